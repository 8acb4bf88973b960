/*
 * Builds the rows of an email list shown in an app widget. The factory is created once per widget,
 * taking the widget id from the intent data. onDataSetChanged reloads the limited email list, the
 * single/multi-account flag, the list mode and the theme, and getViewAt then turns each email into
 * a RemoteViews row. Every row has paired normal and "_read" text views that always receive the
 * same text, and the email's read state decides which set is visible. getViewAt relies on
 * onDataSetChanged having run first; before that the list is empty and no rows are built.
 */
package com.lge.email.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lge.email.R;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.SmsSyncUtil;
import com.lge.email.ui.widget.data.Email;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.ui.widget.helper.WidgetThemeUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

class EmailListView implements RemoteViewsService.RemoteViewsFactory {
    
    private static final boolean DEBUG = false;
    
    private static final String TALKBACK_EMAIL_BODY = "??";

    /**
     * Replaced wholesale on every onDataSetChanged and cleared in onDestroy; null means no rows.
     */
    private ArrayList<Email> mEmails = null;

    private Context mContext = null;

    private WidgetThemeUtil mThemeUtil;
    
    /**
     * True when the data layer reports a single account address; it hides the per-account color
     * chip and its stroke background.
     */
    private boolean mIsSingleAccount = true;
    /**
     * Only consulted for AT&T devices, where 0 puts the subject in the sender slot and any other
     * value keeps the sender there.
     */
    private int mListViewMode = 0;
    private boolean isATTOperator = false;
    
    /**
     * Suffix of the preference keys for background and transparency, and the argument to the theme
     * helper, so each widget instance keeps its own look.
     */
    private int mWidgetId = 0;

    public EmailListView(Context context, Intent intent) {
        mContext = context;
        isATTOperator = DeviceInfo.isATTOperator();
        // The widget id is carried as the scheme-specific part of the intent's data URI; an empty
        // part leaves the id at 0.
        String uri = intent.getData().getSchemeSpecificPart();        
        if (uri != null && !uri.isEmpty()) {
            mWidgetId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
        }
        mThemeUtil = new WidgetThemeUtil(mWidgetId);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Resetting here means a later getCount returns 0 until onDataSetChanged reloads data.
        mEmails = null;
        mIsSingleAccount = true;
    }

    @Override
    public int getCount() {
        return mEmails == null ? 0 : mEmails.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = null;
        if (mEmails == null || mEmails.size() == 0) {
            LGEmailLog.i("EMAIL_WIDGET", "mEmails null");
            return rv;
        }

        if (position < 0 || position >= mEmails.size()) {
            LGEmailLog.i("EMAIL_WIDGET", "mEmails posizion="+position);
            return rv;
        }

        rv = new RemoteViews(mContext.getPackageName(), R.layout.emailwidget_listview_layout);
        Email item = mEmails.get(position);

        String senderName = item.getDisplayName();
        // The display name is passed through the SMS address resolver before trimming, so the
        // angle-bracket check below runs on the resolved text.
        senderName = SmsSyncUtil.resolveSmsAddress(mContext, senderName);

        // Strip the "<address>" part, keeping only the display name
        if (senderName.indexOf("<") != 0 && senderName.contains("<")) {
            senderName = senderName.substring(0, senderName.lastIndexOf("<"));
        }
        if (isATTOperator) {
            if (mListViewMode == 0) {
                setSubjectAsTitleViewMode(rv, senderName, item.getSubject());
            } else {
                setSenderAsTitleViewMode(rv, senderName, item.getSubject());
            }
        } else {
            setSenderAsTitleViewMode(rv, senderName, item.getSubject());
        }

        rv.setTextViewText(R.id.txt_emailwidget_time_stamp, item.getTimeStamp(mContext));
        rv.setTextViewText(R.id.txt_emailwidget_time_stamp_read, item.getTimeStamp(mContext));

        // Body and time stamp are written to both view sets so that toggling visibility on read
        // state needs no further text updates.
        rv.setTextViewText(R.id.txt_emailwidget_body, item.getMsgPreview(mContext));
        rv.setTextViewText(R.id.txt_emailwidget_body_read, item.getMsgPreview(mContext));
        
        // Both body views get the fixed TALKBACK_EMAIL_BODY string as content description, not the
        // preview text.
        rv.setContentDescription(R.id.txt_emailwidget_body, TALKBACK_EMAIL_BODY);
        rv.setContentDescription(R.id.txt_emailwidget_body_read, TALKBACK_EMAIL_BODY);

        if (item.isRead()) {
            // Read rows get the theme's read background and show only the "_read" views; unread
            // rows clear the background with resource 0 and show the normal set.
            rv.setInt(R.id.email_list_click, "setBackgroundResource", mThemeUtil.bgListItemRead);

            rv.setViewVisibility(R.id.txt_emailwidget_sender, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_time_stamp, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_title, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_body, View.GONE);
            
            rv.setViewVisibility(R.id.txt_emailwidget_sender_read, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_time_stamp_read, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_title_read, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_body_read, View.VISIBLE);

        } else {
            rv.setInt(R.id.email_list_click, "setBackgroundResource", 0);

            rv.setViewVisibility(R.id.txt_emailwidget_sender, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_time_stamp, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_title, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_emailwidget_body, View.VISIBLE);
            
            rv.setViewVisibility(R.id.txt_emailwidget_sender_read, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_time_stamp_read, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_title_read, View.GONE);
            rv.setViewVisibility(R.id.txt_emailwidget_body_read, View.GONE);
        }

        int priority = item.getPriority();
        // Priority is compared with the enum's swig values; any value other than high or low hides
        // the icon.
        if (priority == EMSG_PRIORITY.eMSG_PRIORITY_HIGH.swigValue()) {
            rv.setInt(R.id.img_emailwidget_notify, "setImageResource", mThemeUtil.iconPriorityHigh);
            rv.setViewVisibility(R.id.img_emailwidget_notify, View.VISIBLE);
        } else if (priority == EMSG_PRIORITY.eMSG_PRIORITY_LOW.swigValue()) {
            rv.setInt(R.id.img_emailwidget_notify, "setImageResource", mThemeUtil.iconPriorityLow);
            rv.setViewVisibility(R.id.img_emailwidget_notify, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.img_emailwidget_notify, View.GONE);
        }

        if (item.isAttach() == 1) {
            rv.setViewVisibility(R.id.img_emailwidget_is_attach, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.img_emailwidget_is_attach, View.GONE);
        }
        // With several accounts the chip drawable is tinted with the account's color; a single
        // account uses INVISIBLE rather than GONE, so the chip keeps its space in the row.
        if (!mIsSingleAccount) {
            Icon color = Icon.createWithResource(mContext,
                    R.drawable.email_list_color_drawer);
            color.setTint(Util.getAccountRgbColor(item.getAccountId()));
            rv.setImageViewIcon(R.id.img_emailwidget_chipview, color);
            rv.setViewVisibility(R.id.img_emailwidget_chipview, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.img_emailwidget_chipview, View.INVISIBLE);
        }
        // Theme colors and stroke flags are applied after visibility, and setTheme reads
        // mIsSingleAccount for the chip background.
        setTheme(rv);
        Intent fillInIntent = new Intent();
        // Only the message id is set here; the host merges this extra into the pending intent
        // template of the collection when the row is tapped.
        fillInIntent.putExtra("MailId", item.getMsgId());
        rv.setOnClickFillInIntent(R.id.email_list_click, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
        LGEmailLog.i("EMAIL_WIDGET" ,"EmailViewService onDataSetChanged");
        EmailData data = new EmailData(mContext);

        // Every field read by getViewAt is refreshed here, so rows built after this call reflect
        // the new list, account mode, list mode and theme.
        mEmails = data.getLimitedEmails();

        // A null single-account address is the only signal for multi-account mode.
        if (data.getSingleAccountAddress() == null) {
            mIsSingleAccount = false;
        } else {
            mIsSingleAccount = true;
        }
        mListViewMode = data.getListViewMode();
        // Both keys are suffixed with the widget id; a missing value falls back to a white
        // background and transparency 0.
        boolean isWhiteTheme = EmailCommonPreferences.getPreferences().getBooleanValue(
                        "widget_background_white" + mWidgetId, true);
        int transparency = EmailCommonPreferences.getPreferences().getIntValue(
                "widget_transparency" + mWidgetId, 0);
        // Wallpaper info is refreshed before setTheme, so the helper's color and resource fields
        // hold the new theme before any row is rebuilt.
        mThemeUtil.updateWallpaperInfo();
        mThemeUtil.setTheme(isWhiteTheme, transparency);
    }

    private void setSenderAsTitleViewMode(RemoteViews rv, String senderName,
            String subject) {
        rv.setTextViewText(R.id.txt_emailwidget_sender, senderName);
        rv.setTextViewText(R.id.txt_emailwidget_sender_read, senderName);

        rv.setTextViewText(R.id.txt_emailwidget_title, subject);
        rv.setTextViewText(R.id.txt_emailwidget_title_read, subject);
        
        rv.setContentDescription(R.id.txt_emailwidget_sender, senderName);
        rv.setContentDescription(R.id.txt_emailwidget_sender_read, senderName);

        rv.setContentDescription(R.id.txt_emailwidget_title, subject);
        rv.setContentDescription(R.id.txt_emailwidget_title_read, subject);
    }
    /**
     * Swaps the roles of the two slots: the subject goes into the sender views and the sender name
     * into the title views. Content descriptions follow the displayed text, so TalkBack reads what
     * is shown.
     */
    private void setSubjectAsTitleViewMode(RemoteViews rv, String senderName,
            String subject) {
        rv.setTextViewText(R.id.txt_emailwidget_sender, subject);
        rv.setTextViewText(R.id.txt_emailwidget_sender_read, subject);

        rv.setTextViewText(R.id.txt_emailwidget_title, senderName);
        rv.setTextViewText(R.id.txt_emailwidget_title_read, senderName);
        
        rv.setContentDescription(R.id.txt_emailwidget_sender, subject);
        rv.setContentDescription(R.id.txt_emailwidget_sender_read, subject);

        rv.setContentDescription(R.id.txt_emailwidget_title, senderName);
        rv.setContentDescription(R.id.txt_emailwidget_title_read, senderName);
    }

    /**
     * Applies the current theme helper values to every text view of both sets. The same color and
     * stroke setup therefore holds whichever set getViewAt made visible.
     */
    private void setTheme(RemoteViews rv) {
        rv.setImageViewResource(R.id.img_emailwidget_is_attach, mThemeUtil.iconAttach);
        rv.setTextColor(R.id.txt_emailwidget_sender, mContext.getColor(mThemeUtil.txtColorSender));
        rv.setTextColor(R.id.txt_emailwidget_sender_read, mContext.getColor(mThemeUtil.txtColorSenderRead));
        rv.setTextColor(R.id.txt_emailwidget_time_stamp, mContext.getColor(mThemeUtil.txtColorTimeStamp));
        rv.setTextColor(R.id.txt_emailwidget_time_stamp_read, mContext.getColor(mThemeUtil.txtColorTimeStampRead));
        rv.setTextColor(R.id.txt_emailwidget_title, mContext.getColor(mThemeUtil.txtColorSubject));
        rv.setTextColor(R.id.txt_emailwidget_title_read, mContext.getColor(mThemeUtil.txtColorSubjectRead));
        rv.setTextColor(R.id.txt_emailwidget_body, mContext.getColor(mThemeUtil.txtColorBody));
        rv.setTextColor(R.id.txt_emailwidget_body_read, mContext.getColor(mThemeUtil.txtColorBodyRead));
        rv.setInt(R.id.img_emailwidget_divider, "setBackgroundResource", mThemeUtil.bgColorListDivider);

        // One stroke flag is applied to all eight text views; with several accounts it also gives
        // the chip a dot background, which is cleared with resource 0 otherwise.
        boolean needStroke = mThemeUtil.needStroke();
        rv.setBoolean(R.id.txt_emailwidget_sender, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_sender_read, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_time_stamp, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_time_stamp_read, "setStroke", needStroke); 
        rv.setBoolean(R.id.txt_emailwidget_title, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_title_read, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_body, "setStroke", needStroke);
        rv.setBoolean(R.id.txt_emailwidget_body_read, "setStroke", needStroke);
        if (needStroke && !mIsSingleAccount) {
            rv.setInt(R.id.img_emailwidget_chipview, "setBackgroundResource", R.drawable.widget_account_color_dot_bg);
        } else {
            rv.setInt(R.id.img_emailwidget_chipview, "setBackgroundResource", 0);
        }
    }
}
