/*
 * Lets the user tick mail accounts in a checkbox list and removes the ticked ones in the
 * background, refusing any account that MDMUtil reports as managed. On each resume,
 * loadAddedAccountList rebuilds the preference headers from the account controller. Alongside each
 * header it adds an entry to the static mAccountListItems list, in the same order, so a list
 * position is also an index into that list. Row taps and the select-all box flip the entries'
 * flags, and updateAccountSelected keeps the counter, the select-all box and the Delete button in
 * step. Delete opens a confirm dialog whose positive button calls doExcute, which starts
 * RemoveAccountTask. Its completion and dialog callbacks then leave for MailSettingsActivity, or
 * for the setup wizard when no account is left.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.policy.mdm.porting.MDMUtil;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.settings.customDialog.CannotRemoveMDMAccountDialog;
import com.lge.email.ui.settings.customDialog.ChangePasswordByPolicyAlertDialog;
import com.lge.email.ui.setupwizard.SetupWizardIntentHandler;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;

public class RemoveAccountSettingsActivity extends PreferenceActivity implements View.OnClickListener,
        OnCheckedChangeListener, RemoveAccountTask.Callback, ChangePasswordByPolicyAlertDialog.Callback {

    /**
     * Selection state with one entry per shown header, in header order, so a header's list
     * position is also its index here. It is static, so it outlives an activity instance. Null
     * means there is no selection state; every handler that reads it checks for null first, except
     * updateAccountSelected.
     */
    public static ArrayList<AccountListItem> mAccountListItems = null;

    private HeaderAdapter mHeaderAdapter = null;

    private CheckBox mSelectAllCheckBox;

    private TextView mSelectedText;

    private Button mDeleteCancel, mDeleteButton;

    /**
     * Headers built by loadAddedAccountList; onBuildHeaders copies them into the framework's
     * target list.
     */
    private ArrayList<Header> mAccountHeaderArrayList = new ArrayList<Header>();

    private List<Header> mHeaders;

    /**
     * Snapshot of the previous selection, taken at the start of each reload and used only by
     * restoreCheckboxState, which then drops it.
     */
    private ArrayList<AccountListItem> mBeforeAccountListItems;

    private IAccountController mAccountController = AccountController.get();

    /**
     * True only while updateAccountSelected sets the select-all box itself, so onCheckedChanged
     * ignores that change instead of applying it to every entry.
     */
    private boolean isChildCheck = false;

    /**
     * Per-row state: accId is the account's primary key, used for lookups and the MDM check, and
     * mailAddress is the key used to carry checks across reloads.
     */
    private static class AccountListItem {
        private boolean checked;

        private int accId;
        private String mailAddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so that it is in place before the activity
        // builds its views.
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);

        LGEmailLog.i("[lifecycle]onCreate()");

        setCustomListPadding();

        ActivityController.get().registerActivity(this);

        initializeView();
        // Any selection left over from an earlier instance is dropped, so mAccountListItems is
        // always null on the next line.
        clearAccountListItems();

        // Because the list was just cleared, a RemoveAccountAlertDialog restored by the fragment
        // manager is always dismissed here.
        checkRemoveAccountDialog();
    }

    private void setCustomListPadding() {
        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setPaddingRelative(0, 0, 0, 0);
    }

    private void initializeView() {
        LayoutInflater inflater = getLayoutInflater();
        // Cancel/Delete button bar, attached below the account rows as the list footer at the end
        // of this method.
        View btnView = inflater.inflate(R.xml.cancel_delete_btn, null);

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);

        actionbar.setDisplayShowCustomEnabled(true);
        // setDisplayOptions replaces every display flag, leaving only the custom view visible.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.delete_account_settings_custom_actionbar);
        View view = actionbar.getCustomView();

        mSelectAllCheckBox = (CheckBox) (view.findViewById(R.id.cbCustomCheck));
        // The select-all box reports to this activity's onCheckedChanged, which applies its state
        // to every row.
        mSelectAllCheckBox.setOnCheckedChangeListener(this);
        mSelectAllCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtil.getCustomActionbarTitleTextSize(getApplicationContext()));
        mSelectedText = (TextView) (view.findViewById(R.id.tvSelectedText));
        // The counter starts at zero and is updated by updateAccountSelected.
        mSelectedText.setText(getString(R.string.sp_maillist_selected_NORMAL, 0));

        mDeleteButton = (Button) btnView.findViewById(R.id.Settings_btnDelete);
        mDeleteCancel = (Button) btnView.findViewById(R.id.Settings_btnCancel);

        mDeleteButton.setOnClickListener(this);
        mDeleteCancel.setOnClickListener(this);

        setListFooter(btnView);
    }

    @Override
    protected void onResume() {
        LGEmailLog.i("[lifecycle]onResume()");
        super.onResume();

        mSelectAllCheckBox.setText(getResources().getString(R.string.txt_select_all));
        // Called with true here and with false in onPause, bracketing the visible period.
        MDMUpdateManager.get().updateConfigDisplay(this, true);

        // The list is rebuilt on every resume, so accounts added or removed elsewhere are
        // reflected; checkAccountList then leaves if none remain.
        loadAddedAccountList();
        checkAccountList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window background is read again from the current theme after a configuration change
        // and reapplied.
        int[] attrs = new int[] { android.R.attr.windowBackground };
        TypedArray a = obtainStyledAttributes(attrs);
        Drawable background = a.getDrawable(0);
        a.recycle();
        Window window = getWindow();
        if (window != null && background != null) {
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * With no accounts left, this jumps to the setup wizard, unless a restored password-policy
     * dialog is still showing. In that case the dialog's callback is pointed at this instance, and
     * leaving waits for the user's answer.
     */
    private void checkAccountList() {
        ArrayList<MailAccount> accountList = mAccountController.getAccountList();
        if (accountList != null) {
            LGEmailLog.d("checkAccountList() : accountList Size = " + accountList.size());
        }
        if (accountList == null || accountList.size() == 0) {

            ChangePasswordByPolicyAlertDialog policyAlertDialog = (ChangePasswordByPolicyAlertDialog) getFragmentManager()
                    .findFragmentByTag(ChangePasswordByPolicyAlertDialog.TAG);
            LGEmailLog.d("checkAccountList() : policyAlertDialog = " + policyAlertDialog);
            if (policyAlertDialog != null)
                policyAlertDialog.setCallback(this);

            if (policyAlertDialog == null || !policyAlertDialog.isAdded()) {
                clearAccountListItems();
                goEmailProviderList();
            }
        }
    }

    private void checkRemoveAccountDialog() {
        if (mAccountListItems == null) {
            hideRemoveAccountAlertDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LGEmailLog.i("[lifecycle]onPause()");
        MDMUpdateManager.get().updateConfigDisplay(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LGEmailLog.i("[lifecycle]onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LGEmailLog.i("[lifecycle]onDestroy()");
        ActivityController.get().unregisterActivity(this);
    }

    /**
     * Rebuilds headers and selection entries from the current accounts. The default account comes
     * first, then the others in controller order. EAS accounts are included only after their login
     * completes. Ticks from before the reload are reapplied by mail address, and invalidateHeaders
     * at the end makes the framework call onBuildHeaders.
     */
    private void loadAddedAccountList() {
        LGEmailLog.d("loadAddedAccountList() : mAccountListItems = " + mAccountListItems);

        if (mAccountListItems != null) {

            // ArrayList.clone copies only the list, so the old entry objects and their checked
            // flags stay reachable after the original list is emptied below.
            mBeforeAccountListItems = (ArrayList<AccountListItem>) mAccountListItems.clone();

            mAccountListItems.clear();
            mAccountListItems = null;
        }

        if (mAccountHeaderArrayList == null) {
            mAccountHeaderArrayList = new ArrayList<Header>();
        } else {
            mAccountHeaderArrayList.clear();
        }

        Header aHeader;

        ArrayList<MailAccount> accountList = mAccountController.getAccountList();
        if (accountList != null && accountList.size() > 0) {
            mAccountListItems = new ArrayList<AccountListItem>();

            LGEmailLog.d("loadAddedAccountList() : accountList.size() = " + accountList.size());

            // The default account is added first so it heads the list; the loop below skips it so
            // it is not listed twice.
            int accountId = mAccountController.getDefaultAccountId();
            MailAccount defaultAcc = mAccountController.getAccount(accountId);

            // Same filter as in the loop: non-EAS accounts always appear, EAS accounts only once
            // getEasLoginComplete is true.
            if ((defaultAcc.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
                    || defaultAcc.getEasLoginComplete()) {
                aHeader = getHeaderAccount(defaultAcc);
                mAccountHeaderArrayList.add(aHeader);
            }

            for (MailAccount account : accountList) {
                if ((account.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS)
                        || account.getEasLoginComplete()) {
                    if (accountId != account.getPrimaryKey()) {
                        aHeader = getHeaderAccount(account);
                        mAccountHeaderArrayList.add(aHeader);
                    }
                }
            }

        } else {
            // With no accounts, the counter and the select-all box are reset. mAccountListItems
            // stays null, so the click and check handlers do nothing.
            mSelectedText.setText(getString(R.string.sp_maillist_selected_NORMAL, 0));
            mSelectAllCheckBox.setChecked(false);
        }

        // Ticks are restored only when both the old snapshot and the new list have entries.
        if (mBeforeAccountListItems != null && mBeforeAccountListItems.size() > 0) {
            if (mAccountListItems != null && mAccountListItems.size() > 0) {
                restoreCheckboxState();
            }
        }

        // Passing false also sets the select-all box to match the restored ticks.
        if (mAccountListItems != null)
            updateAccountSelected(false);

        invalidateHeaders();
    }

    /**
     * Builds a header whose title is the account name, summary the mail address and id the primary
     * key. It also appends a matching unchecked entry, and that entry is what keeps header
     * positions and mAccountListItems indexes aligned.
     */
    private Header getHeaderAccount(MailAccount account) {
        Header aHeader = new Header();

        aHeader.title = account.getAccountName();
        aHeader.summary = account.getMailAddress();
        aHeader.iconRes = 0;
        aHeader.id = account.getPrimaryKey();

        AccountListItem accountItem = new AccountListItem();
        accountItem.accId = account.getPrimaryKey();
        accountItem.mailAddress = account.getMailAddress();

        if (mAccountListItems != null)
            mAccountListItems.add(accountItem);

        return aHeader;
    }

    /**
     * Copies ticks from the snapshot to new entries with an equal mail address; it only ever sets
     * flags, never clears them. Example: before [a checked, b unchecked], now [b, c, a] gives a
     * checked and b, c unchecked. An account that vanished simply loses its tick.
     */
    private void restoreCheckboxState() {
        for (AccountListItem listItem : mAccountListItems) {
            for (AccountListItem beforeList : mBeforeAccountListItems) {
                if (listItem.mailAddress.equals(beforeList.mailAddress) == true) {
                    if (beforeList.checked == true) {
                        listItem.checked = true;
                    }
                }
            }
        }
        // The snapshot is released so a later reload reapplies only what was ticked at that point.
        mBeforeAccountListItems.clear();
        mBeforeAccountListItems = null;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {

        LGEmailLog.d("onBuildHeaders()");

        // The target list is refilled from scratch with the non-null prepared headers.
        target.clear();

        if (mAccountHeaderArrayList != null) {
            int headerCount = mAccountHeaderArrayList.size();
            LGEmailLog.d("onBuildHeaders(): headerCount = " + headerCount);
            for (int i = 0; i < headerCount; ++i) {
                Header aHeader = mAccountHeaderArrayList.get(i);
                if (aHeader != null)
                    target.add(aHeader);
            }
        }

        mHeaders = target;
        // A fresh HeaderAdapter replaces the list adapter on every build. The custom item listener
        // replaces the list's earlier one, so a tap toggles the row's tick.
        mHeaderAdapter = new HeaderAdapter(this, mHeaders);
        getListView().setOnItemClickListener(mItemClickListener);
        getListView().setAdapter(mHeaderAdapter);
        getListView().invalidate();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {

        LGEmailLog.d("setListAdapter()");

        if (mHeaders == null) {
            mHeaders = new ArrayList<Header>();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    mHeaders.add((Header) adapter.getItem(i));
                }
            }
        }
        // At this point we take over the job of making the list items.
        mHeaderAdapter = new HeaderAdapter(this, mHeaders);
        getListView().setOnItemClickListener(mItemClickListener);
        super.setListAdapter(mHeaderAdapter);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The row position is used directly as an index into mAccountListItems, which relies
            // on the header/entry alignment kept by getHeaderAccount.
            if (mAccountListItems != null) {
                AccountListItem item = mAccountListItems.get(position);

                item.checked = !item.checked;

                // Ticking a managed account is undone at once and explained in a dialog. Unticking
                // one is always allowed.
                if (item.checked && MDMUtil.checkMDMAccount(item.accId)) {
                    LGEmailLog.d("Single check: MDM Account : mail address = " + item.mailAddress);
                    showCannotRemoveMDMAccountDialog();

                    item.checked = false;
                }

                // Rebinding calls setChecked on the row checkbox, and that checkbox's listener
                // updates the counter. No count update is needed here, and nothing changes if the
                // tick was undone.
                mHeaderAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LGEmailLog.d("onCheckedChanged(): All checked = " + isChecked);

        // Skips changes made by updateAccountSelected itself, which would otherwise overwrite
        // every entry with the box's computed state.
        if (!isChildCheck) {
            if (mAccountListItems != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    buttonView.playSoundEffect(SoundEffectConstants.CLICK);
                }
                boolean hasMDMAccounts = false;
                for (AccountListItem item : mAccountListItems) {
                    // Every entry takes the box's state, except that managed accounts are forced
                    // back to unchecked when checking.
                    item.checked = isChecked;

                    if (isChecked && MDMUtil.checkMDMAccount(item.accId)) {
                        LGEmailLog.d("All check: MDM Account : mail address = "
                                + item.mailAddress);
                        item.checked = false;

                        hasMDMAccounts = true;
                    }
                }

                // Example: three accounts, one managed, select all leaves two ticked. Passing
                // false then sets the box unchecked because 2 != 3, and the counter reads 2. With
                // no managed accounts, passing true leaves the box as the user set it.
                if (hasMDMAccounts) {
                    updateAccountSelected(false);
                } else {
                    updateAccountSelected(true);
                }

                mHeaderAdapter.notifyDataSetChanged();

                if (hasMDMAccounts) {
                    showCannotRemoveMDMAccountDialog();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Settings_btnCancel:
                LGEmailLog.d("Cancel button clicked!!!!!");
                // Selection is dropped so a later visit starts with nothing ticked.
                clearAccountListItems();
                finish();
                break;

            case R.id.Settings_btnDelete:
                LGEmailLog.d("Remove button clicked!!!!!");
                showRemoveAccountDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups.
     */
    private class HeaderViewHolder {
        TextView title;

        TextView summary;
        TextView defaultAccount;

        CheckBox chkBox;
    }

    private class HeaderAdapter extends ArrayAdapter<Header> {

        private HeaderViewHolder holder;
        private LayoutInflater mInflater;

        public HeaderAdapter(Context context, List<Header> objects) {
            super(context, 0, objects);

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LGEmailLog.d("getView() => position : " + position);

            final Header header = getItem(position);

            // New rows are inflated and tagged with their holder; recycled rows reuse the tagged
            // holder and are rebound below.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = initHeaderHolder(parent, holder, convertView, header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            updateHeaderHolder(holder, header, position);

            return convertView;
        }

        private View initHeaderHolder(ViewGroup parent, HeaderViewHolder holder, View convertView, final Header header) {

            View scrapView = mInflater.inflate(R.layout.preference_header_item_delete, parent, false);
            holder.title = (TextView) scrapView.findViewById(R.id.title);
            holder.title.setEllipsize(TruncateAt.END);
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.summary = (TextView) scrapView.findViewById(R.id.summary);
            holder.defaultAccount = (TextView) scrapView.findViewById(R.id.defaultAccount);
            holder.chkBox = (CheckBox) scrapView.findViewById(R.id.cbDeleteAccount);

            // The row checkbox changes only through setChecked in updateHeaderHolder. This
            // listener therefore fires when a row is rebound with a different tick state, and
            // refreshes the counter, the select-all box and the Delete button.
            holder.chkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LGEmailLog.d("onCheckedChanged(): Single checked = " + isChecked);

                    updateAccountSelected(false);
                }
            });

            return scrapView;
        }

        private void updateHeaderHolder(HeaderViewHolder holder, Header header, final int position) {

            // The row checkbox takes no clicks itself, so taps reach the list's item click
            // listener.
            holder.chkBox.setClickable(false);
            holder.chkBox.setSelected(false);

            holder.title.setText(header.getTitle(getContext().getResources()));
            CharSequence summary = header.getSummary(getContext().getResources());
            // The tick is bound only for rows with a summary. If the position is outside
            // mAccountListItems, the exception is logged and the checkbox keeps its earlier state.
            if (!TextUtils.isEmpty(summary)) {
                holder.summary.setVisibility(View.VISIBLE);
                holder.summary.setText(summary);
                if (mAccountListItems != null) {
                    try {
                        holder.chkBox.setChecked(mAccountListItems.get(position).checked);
                    } catch (IndexOutOfBoundsException e) {
                        LGEmailLog.i("[updateHeaderHolder] : " + e);
                    }
                }
            } else {
                holder.summary.setVisibility(View.GONE);
            }

            MailAccount account = null;
            // The account is found again by the mail address shown as the summary, and the default
            // marker appears only when its key equals the default account id.
            account = AccountController.get().getAccountByAddress((String) summary);

            if (mAccountController.getDefaultAccountId() == account.getPrimaryKey()) {
                holder.defaultAccount.setVisibility(View.VISIBLE);
                holder.defaultAccount.setText("(" + GlobalEnvironment.getApplicationContext().getString(R.string.default_ringtone) + ")");
            } else {
                holder.defaultAccount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts ticked entries and shows the count. Delete is enabled only for a non-zero count.
     * Unless updateOnly is true, the select-all box is also set, and it ends up checked only when
     * every entry is ticked. Example: two of three ticked gives an unchecked box, "2" selected and
     * Delete enabled. mAccountListItems must be non-null.
     */
    private void updateAccountSelected(boolean updateOnly) {
        int count = 0;

        for (AccountListItem item : mAccountListItems) {
            if (item.checked) {
                count++;
            }
        }

        LGEmailLog.d("selected count : " + count);

        /**
         * Loop guard.
         */
        if (!updateOnly) {
            // setChecked on the select-all box calls onCheckedChanged, and this flag makes that
            // call a no-op.
            isChildCheck = true;
            mSelectAllCheckBox.setChecked(mAccountListItems.size() == count);
            isChildCheck = false;
        }

        mSelectedText.setText(getString(R.string.sp_maillist_selected_NORMAL, count));

        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(count != 0);
        }

    }

    /**
     * Gathers the accounts for the ticked entries and, if there are any, removes them on a
     * background task. Delete stays disabled while the task runs and is enabled again in
     * onCompletedRemoveAccount. With nothing ticked, no task starts.
     */
    public void doExcute() {

        LGEmailLog.d("doExcute()");

        int index = 0;
        ArrayList<MailAccount> accountList = new ArrayList<MailAccount>();

        if (mAccountListItems != null) {
            for (AccountListItem item : mAccountListItems) {

                if (item.checked) {
                    accountList.add(mAccountController.getAccount(item.accId));
                    LGEmailLog.d("Remove email Address[" + (++index) + "]: " + item.mailAddress);
                }
            }
        } else {
            LGEmailLog.w("doExcute:: accountListItem is null");
        }

        if (accountList != null && accountList.size() > 0) {
            if (mDeleteButton != null) {
                mDeleteButton.setEnabled(false);
            }

            // Run on the thread pool executor rather than AsyncTask's default serial executor, so
            // it does not wait behind other queued tasks.
            new RemoveAccountTask(this, accountList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            LGEmailLog.d("doExcute():: RemoveAccountTask!! ");
        } else {
            LGEmailLog.w("doExcute():: accountList is null");
        }

    }

    /**
     * The number of ticked entries, passed to the confirm dialog to choose between its single and
     * multiple messages.
     */
    private int getRemoveAccountCount() {
        int result = 0;
        if (mAccountListItems != null) {
            for (AccountListItem item : mAccountListItems) {

                if (item.checked) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * True as soon as one ticked entry maps to an account with a positive key and the EAS type.
     * The confirm dialog uses this for its title and message.
     */
    private boolean haveEASAccount() {
        if (mAccountListItems != null) {
            for (AccountListItem item : mAccountListItems) {

                if (item.checked) {
                    MailAccount account = mAccountController.getAccount(item.accId);
                    if (account != null && account.getPrimaryKey() > 0
                            && account.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back also drops the static selection.
        clearAccountListItems();

        super.onBackPressed();
    }

    /**
     * Static because the list it clears is static. It sets the list to null, which every handler
     * treats as no selection.
     */
    private static void clearAccountListItems() {
        if (mAccountListItems != null) {
            mAccountListItems.clear();
            mAccountListItems = null;
        }
    }

    /**
     * Called when RemoveAccountTask finishes. It drops the selection, re-enables Delete and shows
     * a toast chosen from the failure count. If a password policy flag is set, the screen stays up
     * behind a non-cancelable dialog. Otherwise it goes to mail settings when accounts remain, or
     * to setup when none do.
     */
    @Override
    public void onCompletedRemoveAccount(int removeFailedCount, boolean isPasswordByPolicy,
            boolean isStrongPasswordByPolicy) {
        LGEmailLog
                .d("onCompletedRemoveAccount():: removeFailedCount : " + removeFailedCount
                        + " / passwordPolicy = "
                        + isPasswordByPolicy + " / strongPolicy = " + isStrongPasswordByPolicy);
        clearAccountListItems();

        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(true);
        }

        SettingsUtil.showToastMsgIdForRemoveAccount(RemoveAccountSettingsActivity.this,
                removeFailedCount);

        if (isPasswordByPolicy || isStrongPasswordByPolicy) {
            LGEmailLog.d("onCompletedRemoveAccount:: passwordPolicy : " + isPasswordByPolicy
                    + " ::: strongPolicy : " + isStrongPasswordByPolicy);
            showChangePasswordByPolicyAlertDialog(isPasswordByPolicy, isStrongPasswordByPolicy,
                    removeFailedCount);
            // The selection was cleared above, so the rebuilt list shows the remaining accounts
            // with nothing ticked.
            loadAddedAccountList();
            return;
        } else {
            ArrayList<MailAccount> accountList = mAccountController.getAccountList();
            if (accountList != null && accountList.size() > 0)
                finishThisActivity(this);
            else {
                SetupWizardIntentHandler.startNormalSetup(RemoveAccountSettingsActivity.this);
                ActivityController.get().finishAllActivity();
            }
        }

    }

    /**
     * Starts normal setup and finishes every activity registered with ActivityController.
     */
    private void goEmailProviderList() {
        SetupWizardIntentHandler.startNormalSetup(RemoveAccountSettingsActivity.this);
        ActivityController.get().finishAllActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LGEmailLog.d("onActivityResult:: requestCode : " + requestCode + " ::: resultCode : "
                + resultCode);
        // For request code 1, this uses the same exit as after a removal: mail settings if
        // accounts remain, setup otherwise.
        if (requestCode == SettingsConstants.REQ_CHANGE_PASSWORD_LOCK) {
            ArrayList<MailAccount> accountList = mAccountController.getAccountList();
            if (accountList != null && accountList.size() > 0)
                finishThisActivity(this);
            else {
                SetupWizardIntentHandler.startNormalSetup(RemoveAccountSettingsActivity.this);
                ActivityController.get().finishAllActivity();
            }
        }
    }

    private void showRemoveAccountDialog() {
        LGEmailLog.d("showRemoveAccountDialog()");
        // The count and the EAS flag are fixed now and stored in the dialog's arguments, so a
        // recreated dialog shows the same text.
        RemoveAccountAlertDialog removeAccountAlertDialog = RemoveAccountAlertDialog.newInstance(
                getRemoveAccountCount(), haveEASAccount());
        removeAccountAlertDialog.show(getFragmentManager(), RemoveAccountAlertDialog.TAG);
    }

    private void showCannotRemoveMDMAccountDialog() {
        LGEmailLog.d("showCannotRemoveMDMAccountDialog()");
        CannotRemoveMDMAccountDialog cannotRemoveMDMAccountDialog = CannotRemoveMDMAccountDialog
                .newInstance();
        cannotRemoveMDMAccountDialog
                .show(getFragmentManager(), CannotRemoveMDMAccountDialog.TAG);
    }

    private void showChangePasswordByPolicyAlertDialog(boolean isPasswordByPolicy,
            boolean isStrongPasswordByPolicy, int xxRemoveFailedCount) {
        ChangePasswordByPolicyAlertDialog changePasswordByPolicyAlertDialog = ChangePasswordByPolicyAlertDialog
                .newInstance(isPasswordByPolicy, isStrongPasswordByPolicy);

        // The dialog cannot be dismissed by Back or an outside touch. Its callback is set on this
        // instance, and checkAccountList sets it again on a restored instance.
        changePasswordByPolicyAlertDialog.setCancelable(false);
        changePasswordByPolicyAlertDialog.show(getFragmentManager(),
                ChangePasswordByPolicyAlertDialog.TAG);

        if (changePasswordByPolicyAlertDialog != null)
            changePasswordByPolicyAlertDialog.setCallback(this);

    }

    /**
     * Confirm dialog. Its arguments bundle keeps the count and the EAS flag across recreation, and
     * the positive button calls back into the host activity. That cast requires the host to be
     * RemoveAccountSettingsActivity.
     */
    public static class RemoveAccountAlertDialog extends DialogFragment implements
            DialogInterface.OnClickListener {

        public static final String TAG = RemoveAccountAlertDialog.class.getSimpleName();
        private static final String BUNDLE_KEY_REMOVE_ACCOUNT_COUNT = "remove_account_count";
        private static final String BUNDLE_KEY_CONTAIN_EAS_ACCOUNT = "contain_eas_account";

        public static RemoveAccountAlertDialog newInstance(int xxRemoveAccountCount,
                boolean containEASAccount) {
            RemoveAccountAlertDialog dialog = new RemoveAccountAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_KEY_REMOVE_ACCOUNT_COUNT, xxRemoveAccountCount);
            bundle.putBoolean(BUNDLE_KEY_CONTAIN_EAS_ACCOUNT, containEASAccount);
            dialog.setArguments(bundle);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int removeAccountCount = getArguments().getInt(BUNDLE_KEY_REMOVE_ACCOUNT_COUNT);
            boolean containEASAccount = getArguments().getBoolean(BUNDLE_KEY_CONTAIN_EAS_ACCOUNT);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // The title is set only when an EAS account is among those ticked.
            if (containEASAccount) {
                builder.setTitle(getString(R.string.account_delete_dlg_title));
            }
            // Example: one EAS account gives the one-EAS message; three accounts without EAS give
            // the selected-accounts message. A count of 0 or 1 takes the single-account branch.
            if (removeAccountCount > 1) {
                if (containEASAccount) {
                    builder.setMessage(getString(R.string.popup_desc_delete_eas_and_other_account));
                } else {
                    builder.setMessage(getString(R.string.popup_desc_delete_selected_accounts));
                }
            } else {
                if (containEASAccount) {
                    builder.setMessage(getString(R.string.popup_desc_delete_one_eas_account));
                } else {
                    builder.setMessage(getString(R.string.popup_desc_delete_one_all_account));
                }
            }
            builder.setPositiveButton(getString(R.string.sp_btn_remove__NORMAL), this);
            builder.setNegativeButton(getString(R.string.cancel_action), this);

            return builder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    ((RemoveAccountSettingsActivity)getActivity()).doExcute();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    }

    /**
     * Dismisses a showing confirm dialog found by its tag. dismissAllowingStateLoss does not throw
     * if the state has already been saved.
     */
    private void hideRemoveAccountAlertDialog() {
        RemoveAccountAlertDialog removeAccountAlertDialog = (RemoveAccountAlertDialog) getFragmentManager()
                .findFragmentByTag(RemoveAccountAlertDialog.TAG);
        if (removeAccountAlertDialog != null && removeAccountAlertDialog.isAdded()) {
            removeAccountAlertDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Same exit as after a removal: drop the selection, then go to mail settings if any account
     * remains, or to normal setup with every activity finished.
     */
    @Override
    public void onClearAccountListItems() {
        clearAccountListItems();

        ArrayList<MailAccount> accountList = mAccountController.getAccountList();
        if (accountList != null && accountList.size() > 0) {
            LGEmailLog
                    .d("onClearAccountListItems:: accountList size : " + accountList.size());
            finishThisActivity(this);
        } else {
            SetupWizardIntentHandler.startNormalSetup(RemoveAccountSettingsActivity.this);
            ActivityController.get().finishAllActivity();
        }
    }

    /**
     * Finishes every MailSettingsActivity registered with ActivityController, then starts a new
     * one and finishes this activity. The stack then holds one new settings screen instead of the
     * old ones.
     */
    private void finishThisActivity(Activity activity) {

        List<Activity> previousActivities = ActivityController.get().getActivityFromClassString(
                MailSettingsActivity.class);
        int previousActivitiesSize = previousActivities.size();

        for (int i = 0; i < previousActivitiesSize; i++) {
            previousActivities.get(i).finish();
        }

        Intent intent = new Intent();
        intent.setClass(activity, MailSettingsActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
