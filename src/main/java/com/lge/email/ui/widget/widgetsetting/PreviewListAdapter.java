/*
 * Turns the limited email list of an EmailData into rows for the widget-setting preview list. Each
 * row is backed by a PreviewListItemHolder stored as the view's tag. The constructor records the
 * emails, whether one account is shown, the operator check and the list view mode. getView then
 * resolves the sender name, fills both the unread and read copies of each field, and shows one
 * copy according to the read flag. It also sets the priority, attachment and account-chip icons.
 * setTheme records new theme values and calls notifyDataSetChanged so the rows are rebound with
 * them.
 */
package com.lge.email.ui.widget.widgetsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lge.email.R;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.SmsSyncUtil;
import com.lge.email.ui.widget.data.Email;
import com.lge.email.ui.widget.data.EmailData;
import com.lge.email.util.Util;

import java.util.ArrayList;

/**
 * Show Preview List for widget setting Korean : 위젯 설정 화면의 미리보기 리스트
 * 
 * 
 */
public class PreviewListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private PreviewListItemHolder previewListItemHolder;
    private ArrayList<Email> mEmails;
    /**
     * Used as the accessibility description of both body views in place of the message preview
     * text.
     */
    private static final String TALKBACK_EMAIL_BODY = "??";
    private boolean mIsSingleAccount;
    private boolean mIsATTOperator;
    private int mListViewMode;
    /**
     * These are the current theme inputs: new holders are created with them, and recycled rows are
     * rethemed with them.
     */
    private boolean mIsWhiteBg;
    private int mTransparency;

    /**
     * constructor
     *
     * @param context
     *            activity
     * @param emailData
     *            DB data
     * @param isWhiteBg
     *            white Background
     * @param transparency
     *            transparency
     */
    public PreviewListAdapter(Context context, EmailData emailData,
            boolean isWhiteBg, int transparency) {
        mIsSingleAccount = true;
        mIsATTOperator = false;
        mContext = context;
        // If this is null, getCount reports zero rows and getItem returns null.
        mEmails = emailData.getLimitedEmails();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null single-account address turns on the per-row account color chip in getView and the
        // chip dot in the holder.
        if (emailData.getSingleAccountAddress() == null) {
            mIsSingleAccount = false;
        }
        mIsATTOperator = DeviceInfo.isATTOperator();
        // Read once here. getView uses it only when the operator check is true, and there 0
        // selects the subject-first arrangement.
        mListViewMode = emailData.getListViewMode();
        mIsWhiteBg = isWhiteBg;
        mTransparency = transparency;
    }

    /**
     * getCount
     *
     * @return count
     */
    @Override
    public int getCount() {
        return mEmails == null ? 0 : mEmails.size();
    }

    /**
     * getItem
     *
     * @param index
     *            index
     */
    @Override
    public Object getItem(int index) {
        return mEmails == null ? null : mEmails.get(index);
    }

    /**
     * getItemId
     *
     * @param position
     *            index
     */
    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no list or the item is null, and the message id otherwise. A
        // position outside the list still throws from ArrayList.get.
        return mEmails == null ? 0 : getItem(position) == null ? 0
                : ((Email) getItem(position)).getMsgId();
    }

    /**
     * getView
     *
     * @param position
     *            position
     * @param convertView
     *            convertView
     * @param parent
     *            parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Null is returned instead of a view when there are no rows or the position falls outside
        // the list.
        if (getCount() == 0) {
            LGEmailLog.d("[WidgetSetting][previewAdapter] count is 0");
            return null;
        }
        if (position < 0 || position >= getCount()) {
            LGEmailLog
                    .d("[WidgetSetting][previewAdapter] position is wrong : "
                            + position);
            return null;
        }

        // A recycled view is reused only if it carries the id that initViewHolder stamps on
        // inflated rows; any other view is replaced by a fresh inflation. Either way the chosen
        // holder ends up in the previewListItemHolder field, which the rest of this method and
        // setTheme rely on.
        if (convertView == null
                || convertView.getId() != R.layout.emailwidget_listview_layout) {
            convertView = initViewHolder();
        } else {
            previewListItemHolder = (PreviewListItemHolder) convertView
                    .getTag();
            // A recycled row may carry an older theme, so it is rethemed with the current values
            // before binding.
            previewListItemHolder.setTheme(mIsWhiteBg, mTransparency);
        }

        Email emailData = mEmails.get(position);
        String smsAddress = emailData.getDisplayName();
        // The display name goes through the SMS address resolver first. The result must not be
        // null, because indexOf is called on it next.
        smsAddress = SmsSyncUtil.resolveSmsAddress(mContext, smsAddress);
        String senderName;
        // Example: for "Sales <box>", '<' is at index 6, so the name becomes "Sales " with its
        // trailing space. A string that starts with '<' or has none is used whole.
        if (smsAddress.indexOf("<") == 0 || !smsAddress.contains("<")) {
            senderName = smsAddress;
        } else {
            senderName = smsAddress.substring(0, smsAddress.lastIndexOf("<"));
        }

        String subject = emailData.getSubject();
        // The list view mode matters only when isATTOperator is true. In that case mode 0 swaps
        // the slots so the subject shows where the sender normally does; every other case keeps
        // the sender first.
        if (mIsATTOperator) {
            if (mListViewMode == 0) {
                setSubjectAsTitleViewMode(previewListItemHolder, senderName, subject);
            }
            else {
                setSenderAsTitleViewMode(previewListItemHolder, senderName, subject);
            }
        }
        else {
            setSenderAsTitleViewMode(previewListItemHolder, senderName, subject);
        }

        // Both the unread and read copies of each field are filled every time. Which copy shows
        // depends on the read flag below, and rows are recycled between read and unread emails.
        previewListItemHolder.tvTimeStamp.setText(emailData.getTimeStamp(mContext));
        previewListItemHolder.tvTimeStampRead.setText(emailData.getTimeStamp(mContext));
        previewListItemHolder.tvBody.setText(emailData.getMsgPreview(mContext));
        previewListItemHolder.tvBodyRead.setText(emailData.getMsgPreview(mContext));
        previewListItemHolder.tvBody.setContentDescription(TALKBACK_EMAIL_BODY);
        previewListItemHolder.tvBodyRead.setContentDescription(TALKBACK_EMAIL_BODY);

        // A read email shows the read-styled views over the theme's read background, and an unread
        // one clears the background and shows the normal views. Every visibility is set in both
        // branches, so a recycled row keeps nothing from its previous email.
        if (emailData.isRead()) {
            previewListItemHolder.llListItem.setBackground(previewListItemHolder.getReadMailBackground());
            previewListItemHolder.tvSender.setVisibility(View.GONE);
            previewListItemHolder.tvTimeStamp.setVisibility(View.GONE);
            previewListItemHolder.tvSubject.setVisibility(View.GONE);
            previewListItemHolder.tvBody.setVisibility(View.GONE);
            previewListItemHolder.tvSenderRead.setVisibility(View.VISIBLE);
            previewListItemHolder.tvTimeStampRead.setVisibility(View.VISIBLE);
            previewListItemHolder.tvSubjectRead.setVisibility(View.VISIBLE);
            previewListItemHolder.tvBodyRead.setVisibility(View.VISIBLE);
        } else {
            previewListItemHolder.llListItem.setBackground(null);
            previewListItemHolder.tvSender.setVisibility(View.VISIBLE);
            previewListItemHolder.tvTimeStamp.setVisibility(View.VISIBLE);
            previewListItemHolder.tvSubject.setVisibility(View.VISIBLE);
            previewListItemHolder.tvBody.setVisibility(View.VISIBLE);
            previewListItemHolder.tvSenderRead.setVisibility(View.GONE);
            previewListItemHolder.tvTimeStampRead.setVisibility(View.GONE);
            previewListItemHolder.tvSubjectRead.setVisibility(View.GONE);
            previewListItemHolder.tvBodyRead.setVisibility(View.GONE);
        }

        int priority = emailData.getPriority();
        // Priority is compared with the enum's numeric values. High and low get the theme's icons,
        // and any other value hides the icon.
        if (priority == EMSG_PRIORITY.eMSG_PRIORITY_HIGH.swigValue()) {
            previewListItemHolder.ivNotifyIcon.setImageResource(previewListItemHolder.getPriorityHighIcon());
            previewListItemHolder.ivNotifyIcon.setVisibility(View.VISIBLE);
        } else if (priority == EMSG_PRIORITY.eMSG_PRIORITY_LOW.swigValue()) {
            previewListItemHolder.ivNotifyIcon.setImageResource(previewListItemHolder.getPriorityLowIcon());
            previewListItemHolder.ivNotifyIcon.setVisibility(View.VISIBLE);
        } else {
            previewListItemHolder.ivNotifyIcon.setVisibility(View.GONE);
        }

        // Only an attach value of exactly 1 shows the attachment icon.
        if (emailData.isAttach() == 1L) {
            previewListItemHolder.ivAttachIcon.setVisibility(View.VISIBLE);
        } else {
            previewListItemHolder.ivAttachIcon.setVisibility(View.GONE);
        }

        // Account color chip is shown only when several accounts are listed
        if (!mIsSingleAccount) {
            // The chip drawable is tinted with the color that Util derives from the email's
            // account id, so rows from different accounts get different chip colors.
            Drawable drawable = mContext.getDrawable(R.drawable.email_list_color_drawer).mutate();
            drawable.setTint(Util.getAccountRgbColor(emailData.getAccountId()));
            previewListItemHolder.ivAccountChipView.setImageDrawable(drawable);
            previewListItemHolder.ivAccountChipView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the chip's space, so the row layout stays the same in single-account
            // mode.
            previewListItemHolder.ivAccountChipView.setVisibility(View.INVISIBLE);
        }

        // Reapplies the holder's theme colors, icons, stroke and chip background after binding.
        previewListItemHolder.updateTheme();

        return convertView;
    }

    private View initViewHolder() {
        // Inflated with a null parent, so the list's layout params are not applied at inflation.
        View convertView = mInflater.inflate(R.layout.emailwidget_listview_layout, null);
        previewListItemHolder = new PreviewListItemHolder();
        previewListItemHolder.init(mContext, convertView, mIsWhiteBg,
                mTransparency, mIsSingleAccount);
        // The layout resource id doubles as the view id, and getView checks it to recognize rows
        // it can recycle.
        convertView.setId(R.layout.emailwidget_listview_layout);
        convertView.setTag(previewListItemHolder);
        return convertView;
    }

    /**
     * The default arrangement puts the sender in the sender slots and the subject in the subject
     * slots, for both read and unread copies, with matching accessibility descriptions.
     */
    private void setSenderAsTitleViewMode(PreviewListItemHolder previewListItemHolder, String senderName, String subject) {
        previewListItemHolder.tvSender.setText(senderName);
        previewListItemHolder.tvSenderRead.setText(senderName);
        previewListItemHolder.tvSubject.setText(subject);
        previewListItemHolder.tvSubjectRead.setText(subject);

        previewListItemHolder.tvSender.setContentDescription(senderName);
        previewListItemHolder.tvSenderRead.setContentDescription(senderName);
        previewListItemHolder.tvSubject.setContentDescription(subject);
        previewListItemHolder.tvSubjectRead.setContentDescription(subject);
    }

    /**
     * The swapped arrangement, used only for mode 0 under the operator check, puts the subject in
     * the sender slots and the sender name in the subject slots.
     */
    private void setSubjectAsTitleViewMode(PreviewListItemHolder previewListItemHolder, String senderName, String subject) {
        previewListItemHolder.tvSender.setText(subject);
        previewListItemHolder.tvSenderRead.setText(subject);
        previewListItemHolder.tvSubject.setText(senderName);
        previewListItemHolder.tvSubjectRead.setText(senderName);

        previewListItemHolder.tvSender.setContentDescription(subject);
        previewListItemHolder.tvSenderRead.setContentDescription(subject);
        previewListItemHolder.tvSubject.setContentDescription(senderName);
        previewListItemHolder.tvSubjectRead.setContentDescription(senderName);
    }

    /**
     * Only the most recently bound holder is rethemed directly. notifyDataSetChanged makes the
     * list call getView again, where recycled rows are rethemed with the stored values and new
     * rows are created with them.
     */
    public void setTheme(boolean isWhiteBg, int transparency) {
        mIsWhiteBg = isWhiteBg;
        mTransparency = transparency;
        if (previewListItemHolder != null) {
            previewListItemHolder.setTheme(mIsWhiteBg, mTransparency);
        }
        notifyDataSetChanged();
    }
}
