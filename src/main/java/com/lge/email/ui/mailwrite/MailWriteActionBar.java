/*
 * Builds the compose screen's action bar custom view: a text view showing the composing account's
 * address that opens a modal dropdown of accounts, but only when more than one usable account
 * exists and changing is allowed. The constructor stores the activity, callback and starting
 * account id, then calls initView. initView reads the account list, sizes and fills the text view
 * and builds the adapter; only in the multi-account case does it also build the
 * ComposingAccountsDropdownPopup. Picking a row in the popup updates the text, mSelectedAccountId
 * and the adapter's selection, then notifies Callback. disableChangeAccount sets a flag and reruns
 * initView, so the view is rebuilt in its non-clickable form.
 */
package com.lge.email.ui.mailwrite;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provide the methods to handle the actions of action-bar
 * 
 * 
 */
public class MailWriteActionBar implements IMailWriteConstants {
    private ActionBar mActionBar;
    private TextView mSelectAccountTextView;
    private ComposingAccountsDropdownPopup mComposingAccountsDropdown;
    private MailWriteSelectAccountArrayAdapter mAccountAdapter;
    private Activity mActivity;
    private Context mContext;
    /**
     * Primary key of the account shown as the composing account; set at construction, replaced
     * when a popup row is picked, and passed to every adapter built here.
     */
    private int mSelectedAccountId;

    // when set, the composing account can't be changed
    private boolean mDisableChangeAccount;

    public interface Callback {
        void onChangeComposingAccount(int pos, MailAccount newAccount);
    }

    /**
     * No-op Callback used as the default value of mCallback; one shared INSTANCE is enough because
     * it holds no state.
     */
    private static final class EmptyCallback implements Callback {

        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onChangeComposingAccount(int pos, MailAccount newAccount) {
        }
    }

    /**
     * Keeps the EmptyCallback instance when the constructor gets a null activity or callback,
     * since that branch assigns nothing.
     */
    public Callback mCallback = EmptyCallback.INSTANCE;

    /**
     * Constructs an Actionbar.
     * 
     * @param activity
     * @param callback
     * @param selectedAccountId
     */
    public MailWriteActionBar(Activity activity, Callback callback,
            int selectedAccountId) {
        // On null input only an error is logged, so every view field stays null and the action bar
        // gets no custom view.
        if (activity == null || callback == null) {
            LGEmailLog.e("activity or callback is null.");
        } else {
            LGEmailLog.d("[MailWriteActionbar] selectedAccountId = "
                    + selectedAccountId);

            mActivity = activity;
            // The application context serves resource and package lookups, while the activity
            // itself is kept for the adapter and popup.
            mContext = activity.getApplicationContext();
            mActionBar = activity.getActionBar();
            mSelectedAccountId = selectedAccountId;

            mCallback = callback;

            initView();
        }
    }

    /**
     * Initialize view for Actionbar.
     */
    private void initView() {
        // Nothing is built when the activity has no action bar, so the text view, adapter and
        // popup all stay null.
        if (mActionBar != null) {
            // support apps icon as home button action
            if (GlobalEnvironment.getApplicationContext().getResources()
                    .getBoolean(R.bool.composer_action_bar_support_navi_up_button)) {
                mActionBar.setDisplayOptions(
                        ActionBar.DISPLAY_HOME_AS_UP
                                | ActionBar.DISPLAY_SHOW_CUSTOM);
            } else {
                mActionBar.setDisplayOptions(
                        ActionBar.DISPLAY_SHOW_CUSTOM);
            }

            // This list is only counted; the adapter below gets its own reordered list from
            // getMailAccountList.
            ArrayList<MailAccount> mailAccountList = getUpdatedAccountList();

            // check if has multiple accounts : enable/disable dropdown list.
            boolean isMultipleAccount = (mailAccountList != null
                    && mailAccountList.size() > 1 && !mDisableChangeAccount) ? true
                    : false;

            mActionBar.setCustomView(R.layout.composer_custom_actionbar_layout);

            // initialize view
            mSelectAccountTextView = (TextView) mActionBar.getCustomView()
                    .findViewById(R.id.select_account_view);

            // size
            float textSize = ScreenUtil
                    .getCustomActionbarTitleTextSize(mContext);
            mSelectAccountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize);

            MailAccount selectedAccount = AccountController.get().getAccount(
                    mSelectedAccountId);

            LGEmailLog
                    .d("[MailWriteActionbar] initView() / "
                            + "mSelectedAccountId = " + mSelectedAccountId);

            // If the account is missing or its primary key is not positive, the text keeps
            // whatever the layout set.
            if (selectedAccount != null && selectedAccount.getPrimaryKey() > 0) {
                mSelectAccountTextView.setText(selectedAccount.getMailAddress());
            }

            mAccountAdapter = new MailWriteSelectAccountArrayAdapter(
                    mActivity,
                    R.layout.mail_write_select_account_spinner_item,
                    R.id.changeAccountTextView, getMailAccountList(),
                    mSelectedAccountId);

            if (isMultipleAccount) {
                MailAccount currentAccount = AccountController.get()
                        .getAccount(mSelectedAccountId);
                String accountAddress = "";

                if (currentAccount != null && currentAccount.getPrimaryKey() > 0) {
                    accountAddress = currentAccount.getMailAddress();
                }

                // TalkBack reads the dropdown description followed by the current address, or the
                // description alone when the account lookup fails.
                mSelectAccountTextView
                        .setContentDescription(
                                mContext.getString(R.string.dropdown_list_talkback_description)
                                        + " " + accountAddress);
                mSelectAccountTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mComposingAccountsDropdown != null) {
                            mComposingAccountsDropdown.show();
                        }
                    }
                });
                // The popup is created after the listener is set; the listener's null check means
                // a click with no popup does nothing.
                initSelectAccountDropdownList(); // init Dropdown
            } else {
                // Single-account or locked case: click handling, focus and the pressed background
                // are all removed, so the address reads as a plain title.
                mSelectAccountTextView.setOnClickListener(null);
                mSelectAccountTextView.setFocusable(false);
                mSelectAccountTextView.setClickable(false);
                mSelectAccountTextView.setBackground(null);
            }
        }
    }

    /**
     * Initialize select account dropdown list.
     */
    private void initSelectAccountDropdownList() {
        if (mAccountAdapter != null) {
            mComposingAccountsDropdown = new ComposingAccountsDropdownPopup(mActivity);
            mComposingAccountsDropdown.setAdapter(mAccountAdapter);
        }
    }

    /**
     * Disables changing the composing account and rebuilds the view.
     */
    public void disableChangeAccount() {
        mDisableChangeAccount = true;
        // Rerunning initView with the flag set installs a fresh custom view whose text view takes
        // the non-clickable branch.
        initView();
    }

    /**
     * Update all content which is used to accounts dropdown list.
     */
    public void updateComposingAccountsDropdownList() {
        // Only dismisses a popup that is open; the adapter's contents are not rebuilt here.
        if (mComposingAccountsDropdown != null
                && mComposingAccountsDropdown.isShowing()) {
            mComposingAccountsDropdown.dismiss();
        }
    }

    /**
     * Set selected index on dropdown list.
     * 
     * @param index
     */
    public void setPosition(int index) {
        // The index refers to the popup list order, the same order getAccountPosition reports.
        mComposingAccountsDropdown.setSelection(index);
    }

    /**
     * Update Selection Account on dropdown list for preview.
     * 
     * @param position
     */
    public void updateSelectionAccount(int position) {
        // Changes only the shown address and the adapter's selection; unlike a popup click,
        // mSelectedAccountId stays the same and the callback is not called.
        MailAccount item = mAccountAdapter.getItem(position);
        mSelectAccountTextView.setText(item.getMailAddress());
        mAccountAdapter.updateSelectAccountId(item.getPrimaryKey());
    }

    /**
     * Gets the action bar.
     * 
     * @return
     */
    public ActionBar getActionBar() {
        return mActionBar;
    }

    /**
     * Get new selected account details.
     * 
     * @param newPosition
     * @return
     */
    public MailAccount getNewDetails(int newPosition) {
        MailAccount newAccount = null;
        // Replaces mAccountAdapter with one built from the current account list, so the position
        // is resolved against the latest ordering; the popup, when one exists, is given the same
        // adapter.
        mAccountAdapter = new MailWriteSelectAccountArrayAdapter(
                mActivity,
                R.layout.mail_write_select_account_spinner_item,
                R.id.changeAccountTextView, getMailAccountList(),
                mSelectedAccountId);
        if (mComposingAccountsDropdown != null) {
            mComposingAccountsDropdown.setAdapter(mAccountAdapter);
        }
        newAccount = mAccountAdapter.getItem(newPosition);

        return newAccount;
    }

    /**
     * Keeps the order from getUpdatedAccountList, but when the resource flag is on it moves the
     * default account to index 0; e.g. [A, B, C] with default C becomes [C, A, B].
     */
    private ArrayList<MailAccount> getMailAccountList() {
        ArrayList<MailAccount> sortedAccounts = new ArrayList<MailAccount>();
        ArrayList<MailAccount> accountList = getUpdatedAccountList();

        int defaultAccountId = AccountController.get().getDefaultAccountId();
        boolean isDefaultAccountOnTop = GlobalEnvironment
                .getApplicationContext().getResources()
                .getBoolean(R.bool.composer_select_account_dropdown_default_account_on_top);
        for (MailAccount account : accountList) {
            if (isDefaultAccountOnTop
                    && defaultAccountId == account.getPrimaryKey()) {
                sortedAccounts.add(0, account);
            } else {
                sortedAccounts.add(account);
            }
        }

        return sortedAccounts;
    }

    public int getAccountPosition(int accountId) {
        int position = 0;
        // Returns 0 when no adapter exists, which is also the first row's position.
        if (mAccountAdapter == null) {
            LGEmailLog.e("[MailWriteActionbar] mAccountAdapter is null");
        } else {
            position = mAccountAdapter.getPosByItemByAccountId(accountId);
        }
        return position;
    }

    ArrayList<MailAccount> getUpdatedAccountList() {
        ArrayList<MailAccount> accountList = AccountController.get()
                .getAccountList();

        // drop exchange accounts when the exchange package isn't installed
        for (Iterator<MailAccount> it = accountList.iterator(); it.hasNext();) {
            MailAccount account = it.next();
            if (account.isExchangeAccount()
                    && !SystemUtil.isInstalledPackage(mContext,
                            "com.lge.exchange")) {
                it.remove();
            }
        }
        return accountList;
    }

    /**
     * An inner class, so its listener reads and writes the outer adapter, text view, selected id
     * and callback directly.
     */
    class ComposingAccountsDropdownPopup extends ListPopupWindow {

        private Context mContext;

        public ComposingAccountsDropdownPopup(Context context) {
            super(context);

            mContext = context;
            // anchor to the account text view
            setAnchorView(mSelectAccountTextView);
            setVerticalOffset(0);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);

            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

                    MailAccount item = mAccountAdapter.getItem(position);
                    mSelectAccountTextView.setText(item.getMailAddress());
                    // The new id is stored before the callback runs, so the outer object already
                    // reflects the chosen account when the callback sees it.
                    mSelectedAccountId = item.getPrimaryKey();
                    mAccountAdapter.updateSelectAccountId(mSelectedAccountId);

                    if (item != null && mCallback != null) {
                        mCallback.onChangeComposingAccount(position, item);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            // Marks the popup as needing no input method, so the soft keyboard does not change
            // where the popup is placed.
            setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            // The vertical offset is re-read from resources on every show, overriding the 0 set in
            // the constructor.
            setVerticalOffset(mContext.getResources().getDimensionPixelSize(
                    R.dimen.composer_account_spinner_dropdown_vertical_offset));

            super.show();

            // list view can't be set up until show is called
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            getListView().setFooterDividersEnabled(false);

        }
    }
}
