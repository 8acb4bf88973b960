/*
 * Launches the Exchange package log activity through an implicit intent with an eas URI when this
 * header is chosen, then finishes the host activity.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class EasPkgHdFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Intent intent = new Intent("com.lge.exchange.PKGLOG_ACTIVITY");
        intent.setData(Uri.parse("eas://com.lge.exchange/pkgcontroller"));
        startActivity(intent);
        
        getActivity().finish();
    }
}
