/*
 * Builds the RemoteViews for an email home-screen widget and pushes it to AppWidgetManager.
 * updateWidget is the main entry point. It fills the titles and picks one of three body states
 * from the EmailData: a message list with footer, an empty-inbox text with footer, or an
 * add-account prompt. It then sets click PendingIntents to match that state and applies the
 * per-widget theme and transparency before pushing the finished layout. List rows come from
 * EmailViewService through a remote adapter whose intent encodes the widget ID, and
 * setUpdating(Context,int) is a separate entry that pushes only the footer's syncing state.
 */
package com.lge.email.ui.widget.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.widget.data.Email;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.ui.widget.helper.FormattedDate;
import com.lge.email.ui.widget.helper.Strings;
import com.lge.email.ui.widget.helper.WidgetThemeUtil;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;

public class EmailWidgetView {

    private static final String TAG = "EMAIL_WIDGET";
    /**
     * Gates the debug-level logs in setFooter and setTheme; because it is a constant true, those
     * logs always run.
     */
    private static final boolean DEBUG = true;

    /**
     * Each call returns a new RemoteViews, so every push starts from the layout's XML defaults and
     * must itself set each visibility and text it relies on.
     */
    private RemoteViews createRemoteView(Context c) {
        return new RemoteViews(c.getPackageName(), R.layout.emailwidget_layout);
    }

    /**
     * setTextView runs before the body branch so that setNoAccountView can still hide the second
     * title after it has been shown, and the layout reaches the widget only at the final
     * updateAppWidget call.
     */
    public void updateWidget(final Context context, final int widgetId,
            final EmailData emailData, final IWidgetStatus onStatusCheck) {

        ArrayList<Email> emails = emailData.getLimitedEmails();
        RemoteViews layout = createRemoteView(context);
        long updateTime = emailData.getUpdatedTime();
        boolean isNoAccount = emailData.getIsNoAccount();
        LGEmailLog.i(TAG, "EmailWidgetView >> updateWidget >> updateStatus : "
                + onStatusCheck.isSyncing());
        LGEmailLog.i(TAG, "EmailWidgetView >> updateWidget >> updateTime : " + updateTime);
        LGEmailLog.i(TAG, "EmailWidgetView >> updateWidget >> email " + emails.size());
        LGEmailLog.i(TAG, "EmailWidgetView updateWidget noaccount " + isNoAccount);
        setTextView(layout, context, emailData);
        // The two tests resolve to three cases. Any emails lead to the list plus footer, even when
        // isNoAccount is set. No emails with isNoAccount leads to the add-account prompt with no
        // footer. No emails with an account leads to the empty text plus footer; for example, 0
        // emails with isNoAccount false fails the outer test and reaches setEmptyView.
        if ((emails != null && emails.size() != 0) || isNoAccount) {
            if ((emails != null && emails.size() != 0) || !isNoAccount) {
                setListView(context, layout, widgetId);
                setFooter(context, layout, updateTime, onStatusCheck);
            } else {
                setNoAccountView(context, layout);
            }
        } else {
            setEmptyView(context, layout);
            setFooter(context, layout, updateTime, onStatusCheck);
        }
        // setPendingIntent repeats the no-emails-and-no-account test, so the click targets always
        // match the body chosen above.
        setPendingIntent(context, widgetId, layout, emails, isNoAccount);

        // Hide the refreshing animation; it is only needed in the medium widget size.
        layout.setViewVisibility(R.id.rl_emailwidget_large_loading, View.INVISIBLE);

        setTheme(context, widgetId, layout);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, layout);
    }

    /**
     * Shows the refresh area and asks onStatusCheck at call time whether to show the syncing text
     * or the last update time.
     */
    private void setFooter(final Context context, final RemoteViews layout,
            final long updateTime, final IWidgetStatus onStatusCheck) {

        if (DEBUG) {
            LGEmailLog.d(TAG, "EmailWidgetView >> SetFooter >> updateTime : " + updateTime);
        }
        layout.setViewVisibility(R.id.rl_emailwidget_refresh, View.VISIBLE);
        if (onStatusCheck.isSyncing()) {
            setUpdating(context, layout);
        } else {
            setUpdated(context, layout, updateTime);
        }
    }

    /**
     * Pushes a fresh RemoteViews that carries only the footer switch to the syncing text, for
     * callers that start a sync without rebuilding the whole widget.
     */
    public void setUpdating(final Context context, final int widgetId) {
        RemoteViews layout = createRemoteView(context);
        setUpdating(context, layout);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, layout);
    }

    /**
     * Hides the last-updated row and shows the syncing row, while setUpdated does the reverse, so
     * exactly one of the two rows is visible after either call.
     */
    private void setUpdating(final Context context, final RemoteViews layout) {
        layout.setViewVisibility(R.id.ll_emailwidget_update, View.GONE);
        layout.setViewVisibility(R.id.ll_emailwidget_updating, View.VISIBLE);
        String updating = context.getResources()
                .getString(R.string.sp_str_updating_index_NORMAL);
        layout.setTextViewText(R.id.txt_emailwidget_updating, updating);
    }

    private void setUpdated(final Context context, final RemoteViews layout,
            final long updateTime) {

        layout.setViewVisibility(R.id.ll_emailwidget_update, View.VISIBLE);
        layout.setViewVisibility(R.id.ll_emailwidget_updating, View.GONE);
        // Change position between Update word and AMPM word according to RTL
        SystemUtil.RTL_LOCALES currentRTLLocale = SystemUtil.getCurrentRTLLocale();
        // In Hebrew and Kurdish the timestamp comes first, as "<time> <update_action>". Every
        // other locale, including other right-to-left ones, gets "<update_action> <time>".
        if (currentRTLLocale == SystemUtil.RTL_LOCALES.LANG_HEBREW
                || currentRTLLocale == SystemUtil.RTL_LOCALES.LANG_KURDISH) {
            layout.setTextViewText(R.id.txt_emailwidget_refresh_time, FormattedDate
                    .getTimeStamp(context, updateTime) + " "
                    + context.getResources().getString(R.string.update_action));
        } else {
            layout.setTextViewText(R.id.txt_emailwidget_refresh_time, context.getResources()
                    .getString(R.string.update_action) + " "
                    + FormattedDate.getTimeStamp(context, updateTime));
        }
    }

    /**
     * Shows the list and hides the empty and no-account views, binds the list to EmailViewService,
     * and sets one click template shared by all rows.
     */
    private void setListView(final Context context, final RemoteViews layout, final int widgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        LGEmailLog.i(TAG, "Email setListView");

        layout.setViewVisibility(R.id.txt_emailwidget_empty_text, View.GONE);
        layout.setViewVisibility(R.id.rl_emailwidget_no_account_layout, View.GONE);
        layout.setViewVisibility(R.id.list_emailwidget, View.VISIBLE);

        // Set up the intent that points to the EmailViewService that will
        // provide the views for this collection.
        Intent intent = new Intent(context, EmailViewService.class);

        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Encode the widget ID in the data URI so each widget gets its own adapter.
        intent.setData(Uri.fromParts("content", Integer.toString(widgetId), null));
        layout.setRemoteAdapter(R.id.list_emailwidget, intent);

        // Request code widgetId gives each widget its own template PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras with whatever getDetailViewIntent builds now.
        // The framework merges each row's fill-in intent into this template when a row is tapped.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId,
                getDetailViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        layout.setPendingIntentTemplate(R.id.list_emailwidget, pendingIntent);

        // Tells the host to reload the list's data from its adapter, so rows refresh even when the
        // adapter intent itself has not changed.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_emailwidget);
    }

    /**
     * The first title depends only on the operator check. The second shows the single account
     * address, or the generic inbox label when there is no such address.
     */
    private void setTextView(final RemoteViews layout, final Context context,
            final EmailData emailData) {
    	if(DeviceInfo.matchOperator("TCL")) {
    		layout.setTextViewText(R.id.txt_emailwidget_title1, context
    				.getResources().getText(R.string.application_name_VZW));
    	} else {
    		layout.setTextViewText(R.id.txt_emailwidget_title1, context
    				.getResources().getText(R.string.application_name_common));
    	}
        if (emailData.getSingleAccountAddress() == null) {
            layout.setTextViewText(
                    R.id.txt_emailwidget_title2,
                    context.getResources().getText(
                            R.string.account_folder_list_summary_inbox));
        } else {
            layout.setTextViewText(R.id.txt_emailwidget_title2,
                    emailData.getSingleAccountAddress());
        }
        // The second title is made visible on every update, and only the no-account branch, which
        // runs later, hides it again.
        layout.setViewVisibility(R.id.txt_emailwidget_title2, View.VISIBLE);
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its space while the empty text
     * shows in its place. The refresh area stays visible so the user can still start a sync.
     */
    private void setEmptyView(final Context context, final RemoteViews layout) {

        LGEmailLog.i(TAG, "Email setEmptyView");

        layout.setViewVisibility(R.id.list_emailwidget, View.INVISIBLE);
        String empty = context.getResources().getString(R.string.sp_no_emails_NORMAL);
        layout.setTextViewText(R.id.txt_emailwidget_empty_text, empty);
        layout.setViewVisibility(R.id.txt_emailwidget_empty_text, View.VISIBLE);
        layout.setViewVisibility(R.id.rl_emailwidget_no_account_layout, View.GONE);
        layout.setViewVisibility(R.id.rl_emailwidget_refresh, View.VISIBLE);
    }

    /**
     * Also hides the refresh area; updateWidget never calls setFooter in this state, so the widget
     * shows no footer at all.
     */
    private void setNoAccountView(final Context context, final RemoteViews layout) {
        LGEmailLog.i(TAG, "Email setNoAccountView");

        layout.setViewVisibility(R.id.list_emailwidget, View.INVISIBLE);
        layout.setViewVisibility(R.id.txt_emailwidget_empty_text, View.GONE);
        layout.setViewVisibility(R.id.txt_emailwidget_title2, View.GONE);
        layout.setViewVisibility(R.id.rl_emailwidget_no_account_layout, View.VISIBLE);
        String noAccount = context.getResources().getString(R.string.sp_add_email_account_NORMAL);
        layout.setTextViewText(R.id.txt_emailwidget_no_account_text, noAccount);

        layout.setViewVisibility(R.id.rl_emailwidget_refresh, View.GONE);
    }

    /**
     * WidgetThemeUtil, built per widget ID, supplies the resource IDs; colour resources are
     * resolved through context.getColor before they are sent to the host.
     */
    private void setTheme(final Context context, final int widgetId, final RemoteViews layout) {
        WidgetThemeUtil wtu = new WidgetThemeUtil(widgetId);
        layout.setImageViewResource(R.id.img_emailwidget_background, wtu.background);
        layout.setTextColor(R.id.txt_emailwidget_title1, context.getColor(wtu.txtColorTitle));
        layout.setTextColor(R.id.txt_emailwidget_title2, context.getColor(wtu.txtColorSubtitle));
        layout.setImageViewResource(R.id.img_emailwidget_reply_btn, wtu.iconCompose);
        layout.setImageViewResource(R.id.img_emailwidget_setting_btn, wtu.iconSetting);
        layout.setInt(R.id.img_emailwidget_title_divider, "setBackgroundResource",
                wtu.bgColorTitleDivider);
        layout.setTextColor(R.id.txt_emailwidget_refresh_time,
                context.getColor(wtu.txtColorUpdateUpdating));
        layout.setTextColor(R.id.txt_emailwidget_updating,
                context.getColor(wtu.txtColorUpdateUpdating));
        layout.setImageViewResource(R.id.img_emailwidget_refresh_btn, wtu.iconRefresh);
        layout.setTextColor(R.id.txt_emailwidget_no_account_text,
                context.getColor(wtu.txtColorNoAccount));
        layout.setTextColor(R.id.txt_emailwidget_empty_text, context.getColor(wtu.txtColorEmpty));
        // One needStroke value covers all six text views. setBoolean calls setStroke by name when
        // the host applies the layout, so each of these IDs must be a view with a remotable
        // setStroke(boolean), such as WidgetTextView.
        boolean needStroke = wtu.needStroke();
        layout.setBoolean(R.id.txt_emailwidget_title1, "setStroke", needStroke);
        layout.setBoolean(R.id.txt_emailwidget_title2, "setStroke", needStroke);
        layout.setBoolean(R.id.txt_emailwidget_refresh_time, "setStroke", needStroke);
        layout.setBoolean(R.id.txt_emailwidget_updating, "setStroke", needStroke);
        layout.setBoolean(R.id.txt_emailwidget_no_account_text, "setStroke", needStroke);
        layout.setBoolean(R.id.txt_emailwidget_empty_text, "setStroke", needStroke);
        
        EmailCommonPreferences commonPrefs = EmailCommonPreferences.getPreferences();
        // The value is stored per widget as a percentage; a missing value reads as 0, which means
        // no transparency.
        int transparency = commonPrefs.getIntValue("widget_transparency" + widgetId, 0);
        // Convert the transparency percentage into an image alpha (0-255).
        int calculatedTransparency = (100 - transparency) * 255 / 100;
        if(DEBUG) {
            LGEmailLog.d(TAG, "setTheme() - transparency: " + transparency
                    + " -> calculated: " + calculatedTransparency);
        }
        // setImageAlpha takes 0 to 255. For example, 30% gives (100 - 30) * 255 / 100 = 178 after
        // integer truncation, 0% gives 255 (fully opaque) and 100% gives 0.
        layout.setInt(R.id.img_emailwidget_background, "setImageAlpha", calculatedTransparency);
    }

    /**
     * Wires every clickable area for the current state. Only the settings button is the same in
     * both branches; the other areas either all lead to account creation or each get their own
     * action.
     */
    private void setPendingIntent(final Context context, final int widgetId,
            final RemoteViews layout, final ArrayList<Email> emails, final boolean isNoAccount) {

        Intent templateIntent = new Intent("com.lge.email.action.WIDGET_SETTING");
        templateIntent.setPackage("com.lge.email");
        templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Request code widgetId keeps a separate settings PendingIntent per widget, so each one
        // carries its own EXTRA_APPWIDGET_ID. With a shared code, FLAG_UPDATE_CURRENT would
        // overwrite that ID for every widget.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, widgetId, templateIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        layout.setOnClickPendingIntent(R.id.img_emailwidget_setting_btn, pendingIntent);

        // Without any account, every click leads to account creation.
        if ((emails == null || emails.size() == 0) && isNoAccount) {
            PendingIntent newAccountIntent = PendingIntent.getActivity(context, 0,
                    this.getNewAccountIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_title_area,
                    newAccountIntent);
            layout.setOnClickPendingIntent(R.id.img_emailwidget_reply_btn,
                    newAccountIntent);
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_update,
                    newAccountIntent);
            // A null intent removes any click handler, so taps on the syncing row do nothing.
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_updating, null);

            layout.setOnClickPendingIntent(R.id.rl_emailwidget_no_account_layout,
                    newAccountIntent);
            layout.setOnClickPendingIntent(R.id.txt_emailwidget_no_account_text,
                    newAccountIntent);
        } else {
            // These PendingIntents use request code 0 for every widget. They carry no widget ID,
            // and their intents differ by action or target, so each stays a distinct PendingIntent
            // shared by all widgets.
            pendingIntent = PendingIntent.getActivity(context, 0,
                    this.getMaillistIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_title_area, pendingIntent);

            pendingIntent = PendingIntent.getActivity(context, 0, this.getMailWirteIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            layout.setOnClickPendingIntent(R.id.img_emailwidget_reply_btn,
                    pendingIntent);

            // The refresh tap is sent as a broadcast within this package rather than starting an
            // activity.
            templateIntent = new Intent(Strings.ACTION_WIDGET_REFRESH_CLICK);
            templateIntent.setPackage("com.lge.email");
            pendingIntent = PendingIntent.getBroadcast(context, 0, templateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_update, pendingIntent);
            // As in the no-account branch, the syncing row gets no handler, so tapping it while a
            // sync is shown starts nothing.
            layout.setOnClickPendingIntent(R.id.ll_emailwidget_updating, null);
        }
    }

    private Intent getDetailViewIntent() {

        Intent intent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
        intent.setPackage("com.lge.email");
        // NEW_TASK is needed because the intent is started from a widget PendingIntent, outside
        // any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("Target", "detailview");

        int accountCount = AccountController.get().getAccountCount();

        // With exactly one account, the intent opens that account's inbox by its real IDs; for
        // example, default account 3 with inbox folder 12 gives AccountId 3 and FolderId 12. With
        // zero or several accounts, both IDs are -1 and the combined-inbox types are used.
        if (accountCount == 1) {
            int accountId = AccountController.get().getDefaultAccountId();
            int folderId = AccountController.get().getAccount(accountId).getInBoxID();
            bundle.putInt("AccountId", accountId);
            bundle.putInt("FolderId", folderId);
            bundle.putInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
            bundle.putInt("MaillistType", MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
        } else {
            bundle.putInt("AccountId", -1);
            bundle.putInt("FolderId", -1);
            bundle.putInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX.swigValue());
            bundle.putInt("MaillistType", MAILLISTTYPE.COMBINED_INBOX
                    .swigValue());
        }
        intent.putExtras(bundle);
        return intent;
    }

    private Intent getNewAccountIntent() {
        Intent intent = new Intent("com.lge.email.action.NEW_ACCOUNT");

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selidx", -1);
        intent.putExtra("outer", true);
        return intent;
    }

    /**
     * Unlike getDetailViewIntent, this always sends -1 for AccountId and FolderId. The
     * single-account case is told apart only by SortMode and the inbox folder and list types.
     */
    private Intent getMaillistIntent() {

        Intent intent = new Intent("com.lge.email.action.noprev.MAILBOX_ACTIVITY");
        intent.setPackage("com.lge.email");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("Target", "maillist");

        if (AccountController.get().getAccountCount() == 1) {
            bundle.putString("SortMode", "normal_inbox");
            bundle.putInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX.swigValue());
            bundle.putInt("MaillistType", MAILLISTTYPE.NORMAL_MAILBOX.swigValue());
        } else {
            bundle.putString("SortMode", "combined");
            bundle.putInt("FolderType",
                    EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_INBOX.swigValue());
            bundle.putInt("MaillistType", MAILLISTTYPE.COMBINED_INBOX
                    .swigValue());
        }
        bundle.putInt("AccountId", -1);
        bundle.putInt("FolderId", -1);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * NEW_DOCUMENT with MULTIPLE_TASK starts a new compose task on each tap instead of bringing
     * back an earlier one, and the empty subject and text open a blank message.
     */
    private Intent getMailWirteIntent() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.lge.email");
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        return intent;
    }
}
