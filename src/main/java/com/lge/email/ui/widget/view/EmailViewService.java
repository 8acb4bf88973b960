/*
 * Hands the widget host a new EmailListView for each collection request, built from the
 * application context and the request's intent.
 */
package com.lge.email.ui.widget.view;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.lge.email.log.LGEmailLog;

public class EmailViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LGEmailLog.i("EMAIL_WIDGET","EmailViewService");
        return new EmailListView(getApplicationContext(), intent);
    }
}
