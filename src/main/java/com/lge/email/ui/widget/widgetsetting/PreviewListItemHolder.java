/*
 * Looks up the views of one preview list row and applies colors, icons and text stroke from a
 * WidgetThemeUtil. init must be called before any other method: it stores the context and the
 * single-account flag, finds every view and creates the theme helper. The adapter fills texts and
 * visibility itself, asks this holder for the read background and priority icon ids, and calls
 * updateTheme after binding. setTheme changes the helper's values and repaints at once.
 */
package com.lge.email.ui.widget.widgetsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.email.R;
import com.lge.email.ui.widget.helper.WidgetThemeUtil;
import com.lge.email.ui.widget.view.WidgetTextView;

/**
 * Holds the views of one preview list item and applies the theme to them.
 *
 */

public class PreviewListItemHolder {
    /**
     * context
     */
    private Context mContext;
    /**
     * When false and the theme needs stroke, updateTheme gives the account chip a dot background.
     */
    private boolean mIsSingleAccount;
    private WidgetThemeUtil mThemeUtil;
    /**
     * list item
     */
    public LinearLayout llListItem;
    /**
     * chip view
     */
    public ImageView ivAccountChipView;
    /**
     * priority icon
     */
    public ImageView ivNotifyIcon;
    /**
     * attach icon
     */
    public ImageView ivAttachIcon;
    /**
     * sender
     */
    public WidgetTextView tvSender;
    /**
     * read sender
     */
    public WidgetTextView tvSenderRead;
    /**
     * time stamp
     */
    public WidgetTextView tvTimeStamp;
    /**
     * read time stamp
     */
    public WidgetTextView tvTimeStampRead;
    /**
     * title
     */
    public WidgetTextView tvSubject;
    /**
     * read title
     */
    public WidgetTextView tvSubjectRead;
    /**
     * body
     */
    public WidgetTextView tvBody;
    /**
     * read body
     */
    public WidgetTextView tvBodyRead;
    /**
     * line
     */
    public ImageView ivDivider;

    /**
     * init
     * 
     * @param context
     *            context
     * @param convertview
     *            convertview of list item
     * @param isWhiteBg
     * @param transparency
     * @param isSingleAccount
     * 
     */
    public void init(Context context, View convertview, boolean isWhiteBg,
            int transparency, boolean isSingleAccount) {
        mContext = context;
        mIsSingleAccount = isSingleAccount;
        llListItem = (LinearLayout) convertview
                .findViewById(R.id.email_list_click);
        ivAccountChipView = (ImageView) convertview
                .findViewById(R.id.img_emailwidget_chipview);
        ivNotifyIcon = (ImageView) convertview
                .findViewById(R.id.img_emailwidget_notify);
        ivAttachIcon = (ImageView) convertview
                .findViewById(R.id.img_emailwidget_is_attach);
        tvSender = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_sender);
        tvSenderRead = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_sender_read);
        tvTimeStamp = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_time_stamp);
        tvTimeStampRead = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_time_stamp_read);
        tvSubject = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_title);
        tvSubjectRead = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_title_read);
        tvBody = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_body);
        tvBodyRead = (WidgetTextView) convertview
                .findViewById(R.id.txt_emailwidget_body_read);
        ivDivider = (ImageView) convertview
                .findViewById(R.id.img_emailwidget_divider);
        // The helper is created last, after all views are found, so setTheme or updateTheme before
        // init fails on null fields.
        mThemeUtil = new WidgetThemeUtil(isWhiteBg, transparency);
    }

    public void setTheme(boolean isWhiteBg, int transparency){
        mThemeUtil.setTheme(isWhiteBg, transparency);
        updateTheme();
    }

    /**
     * Resolves the theme's read-background resource id through the context. The adapter sets the
     * result only on read rows.
     */
    public Drawable getReadMailBackground() {
        return mContext.getDrawable(mThemeUtil.bgListItemRead);
    }

    /**
     * Returns a resource id, not a drawable, and the adapter passes it to setImageResource. The
     * low-priority getter below works the same way.
     */
    public int getPriorityHighIcon() {
        return mThemeUtil.iconPriorityHigh;
    }

    public int getPriorityLowIcon() {
        return mThemeUtil.iconPriorityLow;
    }

    /**
     * Priority icons and the read background are not set here. The adapter applies them per row
     * because they depend on the email.
     */
    public void updateTheme() {
        ivAttachIcon.setImageResource(mThemeUtil.iconAttach);
        tvSender.setTextColor(mContext.getColor(mThemeUtil.txtColorSender));
        tvSenderRead.setTextColor(mContext.getColor(mThemeUtil.txtColorSenderRead));
        tvTimeStamp.setTextColor(mContext.getColor(mThemeUtil.txtColorTimeStamp));
        tvTimeStampRead.setTextColor(mContext.getColor(mThemeUtil.txtColorTimeStampRead));
        tvSubject.setTextColor(mContext.getColor(mThemeUtil.txtColorSubject));
        tvSubjectRead.setTextColor(mContext.getColor(mThemeUtil.txtColorSubjectRead));
        tvBody.setTextColor(mContext.getColor(mThemeUtil.txtColorBody));
        tvBodyRead.setTextColor(mContext.getColor(mThemeUtil.txtColorBodyRead));
        ivDivider.setBackgroundColor(mContext.getColor(mThemeUtil.bgColorListDivider));

        // Stroke is decided once from the theme and applied to all eight text views so the read
        // and unread copies match.
        boolean needStroke = mThemeUtil.needStroke();
        tvSender.setStroke(needStroke);
        tvSenderRead.setStroke(needStroke);
        tvTimeStamp.setStroke(needStroke);
        tvTimeStampRead.setStroke(needStroke);
        tvSubject.setStroke(needStroke);
        tvSubjectRead.setStroke(needStroke);
        tvBody.setStroke(needStroke);
        tvBodyRead.setStroke(needStroke);

        // The chip gets a dot background only when the theme needs stroke and several accounts are
        // listed. Otherwise the background is set to transparent, so a rethemed row drops an
        // earlier dot.
        if (needStroke && !mIsSingleAccount) {
            ivAccountChipView.setBackground(mContext.getDrawable(R.drawable.widget_account_color_dot_bg));
        } else {
            ivAccountChipView.setBackgroundColor(mContext.getColor(R.color.transparent));
        }
    }
}
