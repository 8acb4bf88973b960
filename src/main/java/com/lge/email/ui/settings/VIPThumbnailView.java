/*
 * Sender picture of a VIP list row (R.id.sender_photo in vip_list_item).
 */
package com.lge.email.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VIPThumbnailView extends ImageView {
    public VIPThumbnailView(Context context) {
        super(context);
    }

    public VIPThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
