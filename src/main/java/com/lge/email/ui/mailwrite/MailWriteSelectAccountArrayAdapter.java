/*
 * Shows mail accounts as checkable rows and checks the one whose primary key equals the selected
 * account id. getView builds each row from the layout and text view ids given to the constructor,
 * and getPosByItemByAccountId maps an account id back to a list position.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.lge.email.data.MailAccount;
import com.lge.email.util.ScreenUtil;

import java.util.List;

/**
 * Email account selection adapter for MailWrite
 */
public class MailWriteSelectAccountArrayAdapter extends ArrayAdapter<MailAccount> {
    private Context mContext;
    private int mSpinnerLayoutId;
    private int mSpinnerLayoutTextViewId;

    /**
     * Compared with each account's primary key. A change through updateSelectAccountId shows only
     * in rows bound after it, because nothing here asks for a refresh.
     */
    private int mSelectedAccountId;

    public MailWriteSelectAccountArrayAdapter(Context context, int dropdownLayoutId,
            int dropdownTextViewId, List<MailAccount> accountList, int selectedAccountId) {
        super(context, dropdownLayoutId, dropdownTextViewId, accountList);
        mContext = context;
        mSpinnerLayoutId = dropdownLayoutId;
        mSpinnerLayoutTextViewId = dropdownTextViewId;
        mSelectedAccountId = selectedAccountId;
    }

    public void updateSelectAccountId(int accountId) {
        mSelectedAccountId = accountId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Reuses convertView when one is given; otherwise inflates the layout without attaching it
        // to parent.
        if (itemView == null) {
            itemView = LayoutInflater.from(mContext).inflate(mSpinnerLayoutId, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) itemView.findViewById(
                mSpinnerLayoutTextViewId);
        MailAccount account = getItem(position);
        // A row whose account is null or has a primary key of 0 or less keeps the text and check
        // state its view already had, which matters when the view is recycled.
        if (textView != null && account != null && account.getPrimaryKey() > 0) {
            // The size is applied in pixels, using ScreenUtil's action bar title text size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtil.getCustomActionbarTitleTextSize(mContext));
            textView.setText(account.getMailAddress());
            textView.setChecked(mSelectedAccountId == account.getPrimaryKey());
        }
        return itemView;
    }

    /**
     * Linear search that returns 0 when no account matches, so an unknown id selects the first
     * row; for example, with keys [3, 7], id 9 gives 0.
     */
    public int getPosByItemByAccountId(int accountId) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).getPrimaryKey() == accountId) {
                return i;
            }
        }
        return 0;
    }
}
