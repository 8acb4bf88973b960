/*
 * Binds the views of the widget preview layout and recolors them from a WidgetThemeUtil built from
 * a white-background flag and a transparency value. initPreviewHolder must run first, because it
 * stores the context, creates the theme helper and looks up every view that the other methods use.
 * setTheme puts new values into that shared helper and then repaints the background, icons,
 * divider and text colors in one pass through updateTheme. setBackgroundTransparency works on its
 * own and changes only the alpha of the background image.
 */
package com.lge.email.ui.widget.widgetsetting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.ui.widget.helper.WidgetThemeUtil;
import com.lge.email.ui.widget.view.WidgetTextView;

/**
 * Holds the views of the widget preview and applies the theme to them.
 *
 */

public class PreviewHolder {

    /**
     * context
     */
    private Context mContext;
    /**
     * WidgetThemeUtil
     */
    private WidgetThemeUtil mThemeUtil;
    /**
     * background
     */
    public ImageView ivBackground;
    /**
     * title1
     */
    public WidgetTextView tvTitle;
    /**
     * title2
     */
    public WidgetTextView tvSubtitle;
    /**
     * refresh text
     */
    public WidgetTextView tvUpdateTime;
    /**
     * no account text
     */
    public WidgetTextView tvNoAccount;
    /**
     * empty text
     */
    public WidgetTextView tvEmpty;
    /**
     * create mail image
     */
    public ImageView ivCompose;
    /**
     * setting image
     */
    public ImageView ivSetting;
    /**
     * title line
     */
    public ImageView ivTitleDivider;
    /**
     * list view
     */
    public ListView lvEmailList;
    /**
     * manual refresh icon
     */
    public ImageView ivRefresh;

    /**
     * InitPreviewHolder
     * 
     * @param context
     *            context
     * @param convertView
     *            convertView of view
     * @param isWhiteBg
     * @param transparency
     */
    public void initPreviewHolder(Context context, View convertView,
            boolean isWhiteBg, int transparency) {
        // The context is kept because updateTheme resolves every color resource id through it.
        mContext = context;
        // The theme helper is created here, so calling setTheme before this method fails on a null
        // field. Its values reach the views only when setTheme runs.
        mThemeUtil = new WidgetThemeUtil(isWhiteBg, transparency);

        // Each lookup casts without a check, so the inflated layout must contain these ids with
        // these view types.
        ivBackground = (ImageView) convertView
                .findViewById(R.id.img_emailwidget_background);
        tvTitle = (WidgetTextView) convertView
                .findViewById(R.id.txt_emailwidget_title1);
        tvSubtitle = (WidgetTextView) convertView
                .findViewById(R.id.txt_emailwidget_title2);
        ivCompose = (ImageView) convertView
                .findViewById(R.id.img_emailwidget_reply_btn);
        ivSetting = (ImageView) convertView
                .findViewById(R.id.img_emailwidget_setting_btn);
        ivTitleDivider = (ImageView) convertView
                .findViewById(R.id.img_emailwidget_title_divider);
        lvEmailList = (ListView) convertView
                .findViewById(R.id.list_emailwidget);
        tvUpdateTime = (WidgetTextView) convertView
                .findViewById(R.id.txt_emailwidget_refresh_time);
        ivRefresh = (ImageView) convertView
                .findViewById(R.id.img_emailwidget_refresh_btn);
        tvNoAccount = (WidgetTextView) convertView
                .findViewById(R.id.txt_emailwidget_no_account_text);
        tvEmpty = (WidgetTextView) convertView
                .findViewById(R.id.txt_emailwidget_empty_text);
    }

    /**
     * setTheme
     * 
     * @param isWhiteBg
     *            Boolean
     * @param transparency
     *            integer
     */
    public void setTheme(boolean isWhiteBg, int transparency) {
        // The helper is updated before repainting because updateTheme reads every resource id from
        // it.
        mThemeUtil.setTheme(isWhiteBg, transparency);
        updateTheme();
    }

    /**
     * setBackgroundTransparency
     * 
     * @param bgTransParency
     *            integer
     */
    public void setBackgroundTransparency(int bgTransParency) {
        // Turns a transparency percentage into an image alpha. 0 gives 255 (opaque) and 100 gives
        // 0. For example, 30 gives 70 * 255 / 100 = 17850 / 100 = 178 after integer truncation.
        int transparency = (100 - bgTransParency) * 255 / 100;
        ivBackground.setImageAlpha(transparency);
    }

    private void updateTheme() {
        // The theme helper fields hold resource ids, not colors, so each color is resolved through
        // the stored context.
        ivBackground.setImageResource(mThemeUtil.background);
        tvTitle.setTextColor(mContext.getColor(mThemeUtil.txtColorTitle));
        tvSubtitle.setTextColor(mContext.getColor(mThemeUtil.txtColorSubtitle));
        ivCompose.setImageResource(mThemeUtil.iconCompose);
        ivSetting.setImageResource(mThemeUtil.iconSetting);
        ivTitleDivider.setBackgroundColor(mContext
                .getColor(mThemeUtil.bgColorTitleDivider));
        tvUpdateTime.setTextColor(mContext
                .getColor(mThemeUtil.txtColorUpdateUpdating));
        ivRefresh.setImageResource(mThemeUtil.iconRefresh);
        tvNoAccount.setTextColor(mContext
                .getColor(mThemeUtil.txtColorNoAccount));
        tvEmpty.setTextColor(mContext.getColor(mThemeUtil.txtColorEmpty));

        // Stroke is decided once from the theme and applied to all five text views so they match.
        boolean needStroke = mThemeUtil.needStroke();
        tvTitle.setStroke(needStroke);
        tvSubtitle.setStroke(needStroke);
        tvUpdateTime.setStroke(needStroke);
        tvNoAccount.setStroke(needStroke);
        tvEmpty.setStroke(needStroke);
    }
}
