/*
 * Lets the user pick one mail account from a dialog list and installs a shortcut for it. onCreate
 * refreshes the accounts and, if there are none, starts the new-account screen and finishes.
 * Otherwise it builds an AlertDialog around the list layout and shows it only when the launching
 * intent is ACTION_CREATE_SHORTCUT. The single mAccountListItems list is handed to the adapter
 * once in setEventListener and then refilled in place by loadList on every onResume. Tapping a row
 * reads the item from the row's tag, fetches the account by its id, installs the shortcut through
 * ExtLinkedUtil and finishes.
 */
package com.lge.email.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;
import com.lge.email.util.ExtLinkedUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.ResourceUtil;

import java.util.ArrayList;

public class AccountShortCutList extends Activity {
    private ListView accountListView = null;
    private AlertDialog alertDialog = null;
    /**
     * Shared controller from AccountController.get(); onCreate casts it to AccountController to
     * call isThereAccount, so it must stay that concrete type.
     */
    public IAccountController mAccountController = AccountController.get();
    private AccountListAdapter mAccountListAdapter = null;
    /**
     * Owned by the activity and passed by reference to the adapter. loadList clears and refills
     * this same object rather than replacing it, which is why a plain notifyDataSetChanged is
     * enough to redraw the rows.
     */
    private ArrayList<AccountListItem> mAccountListItems = new ArrayList<AccountShortCutList.AccountListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LGEmailLog.d("----[LGEmnail][ShortCut] onCreate !!");

        // The refresh runs before the emptiness check so that the check sees the current accounts.
        mAccountController.refreshAccountList();
        if (!((AccountController) mAccountController).isThereAccount()) {
            LGEmailLog.d("[LGEmnail][ShortCut] Email Account does notee exist Go to Welcom!");
            // With no accounts there is nothing to make a shortcut for. The account-creation
            // screen starts in a new task with selidx -1 and outer true, and this activity
            // finishes without building the dialog.
            Intent intent = new Intent("com.lge.email.action.NEW_ACCOUNT");
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selidx", -1);
            intent.putExtra("outer", true);
            startActivity(intent);
            finish();
        } else {
            // The dialog supplies its own title, so the window's title bar is dropped.
            // requestWindowFeature must run before any content is attached to the window.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.shortcut_account_list, null);
            accountListView = (ListView) layout.findViewById(R.id.account_list_view);
            accountListView.setFooterDividersEnabled(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.sp_shortcut_title_NORMAL));

            builder.setCancelable(true);
            // Both the Cancel button and a back-key or outside-touch cancel finish the activity as
            // well as dismissing the dialog, so no empty screen is left behind.
            builder.setNegativeButton(getResources().getString(R.string.cancel_action),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setView(layout);
            alertDialog = builder.create();

            // The adapter must exist before onResume runs, because loadList calls
            // notifyDataSetChanged on mAccountListAdapter.
            setEventListener();
            String action = getIntent().getAction();
            // Only a shortcut-creation request shows the picker. Any other action finishes at once
            // even though the dialog was already built, and onDestroy later dismisses it.
            if (!Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
                finish();
            } else {
                if (alertDialog != null) {
                    alertDialog.show();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        LGEmailLog.d("[LGEmail][Shortcut]finish ");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LGEmailLog.d("[LGEmail][Shortcut]onDestroy ");
        // Dismissing here keeps the dialog window from outliving the activity, whichever path
        // ended it. Nulling the field marks it as released.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LGEmailLog.d("[LGEmail][Shortcut]onPause ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LGEmailLog.d("[LGEmail][Shortcut]onResume ");
        // Items are rebuilt each time the activity comes to the front, so accounts added or
        // removed in the meantime appear in the list.
        loadList();
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // An extra style is applied on top of every theme the platform applies. The second
        // argument, true, forces it over attributes that are already set.
        theme.applyStyle(34210245, true);
    }

    private void setEventListener() {
        // The row layout id passed here only reaches the ArrayAdapter superclass, because getView
        // inflates shortcut_account_list_row itself.
        mAccountListAdapter = new AccountListAdapter(this, R.layout.shortcut_account_list_row,
                mAccountListItems);
        if (accountListView != null && mAccountListAdapter != null) {
            accountListView.setAdapter(mAccountListAdapter);
            accountListView.setOnItemClickListener(new AccountListViewOnItemClickListener());
        } else {
            LGEmailLog.w("[Email][Shortcut] mAccountListAdapter or accountListView is null ");
        }
    }

    private void loadList() {
        // The list is cleared first, so repeated onResume calls never duplicate rows.
        mAccountListItems.clear();
        mAccountController.refreshAccountList();
        // Items follow the controller's order; for example, two accounts become items at positions
        // 0 and 1. Each item keeps the primary key, which getView and the click listener later use
        // to fetch the full MailAccount again.
        for (MailAccount account : mAccountController.getAccountList()) {
            AccountShortCutList.AccountListItem item = new AccountShortCutList.AccountListItem(
                    account.getAccountName(), account.getMailAddress(), account.getPrimaryKey());
            mAccountListItems.add(item);
        }
        mAccountListAdapter.notifyDataSetChanged();
    }

    private class AccountListViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mAccountController != null) {
                // The refresh lets getAccount resolve against the current accounts. If the tapped
                // account is gone, getAccount gives null, nothing happens and the dialog stays
                // open.
                mAccountController.refreshAccountList();
                // getView sets the tag only after its empty-list check, so a row produced while
                // the list was empty carries no item.
                AccountShortCutList.AccountListItem item = ((AccountShortCutList.AccountListItem) view
                        .getTag());
                if (item == null) {
                    LGEmailLog.w("[LGEmail][Shortcut] onItemClick view is null position");
                    return;
                }
                MailAccount account = mAccountController.getAccount(item.accountId);
                if (account != null) {
                    LGEmailLog.d("[LGEmail][Shortcut] Address:" + account.getMailAddress());
                    FeatureLoggingUtil
                            .sendMLTLog("Email_InstallShortcut");
                    // After the shortcut is installed the activity finishes, and onDestroy then
                    // dismisses the dialog.
                    ExtLinkedUtil.installShortcut(AccountShortCutList.this, account);
                    AccountShortCutList.this.finish();
                }
            }
        }
    }

    /**
     * Fills rows from the shared item list and reuses recycled row views, with an optional
     * provider icon.
     */
    private class AccountListAdapter extends ArrayAdapter<AccountShortCutList.AccountListItem> {
        LayoutInflater layoutInflater;
        private ArrayList<AccountShortCutList.AccountListItem> mItems;
        // Provider logo is only shown for VZW
        private boolean mbSupportProviderIcon = false;

        public AccountListAdapter(Context context, int textViewResourceId,
                ArrayList<AccountShortCutList.AccountListItem> items) {
            super(context, textViewResourceId, items);
            // The icon flag is fixed once, when the adapter is built, and is not re-read for each
            // row.
            if (DeviceInfo.matchOperator("VZW")) {
                mbSupportProviderIcon = true;
            }
            layoutInflater = (LayoutInflater) AccountShortCutList.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mItems = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A recycled view is reused as-is; a new row is inflated only when none is supplied.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.shortcut_account_list_row, null);
            }
            if (mItems == null || mItems.size() == 0) {
                LGEmailLog.d("[LGEmail][Shortcut]AccountListAdapter - mItems  null or size 0");
                return view;
            }
            // position indexes the same list that loadList fills, so it matches the account order
            // at the last refresh.
            AccountShortCutList.AccountListItem item = mItems.get(position);
            // Storing the item on the view lets the click listener recover the account id from the
            // tapped view alone.
            view.setTag(item);

            TextView titleText = (TextView) view.findViewById(R.id.shortcut_account_name);
            TextView emailText = (TextView) view.findViewById(R.id.shortcut_email_address);
            // The icon view comes from UiUtil.findRequiredView and is not null-checked here,
            // unlike the two text views.
            ImageView providerIcon = (ImageView) UiUtil.findRequiredView(view,
                    R.id.provider_icon);
            if (null == titleText || null == emailText) {
                LGEmailLog.w("[LGEmail][Shortcut]Some View is null");
                return view;
            }

            // The item keeps only name, address and id, and the icon choice needs the full
            // account, so the account is looked up again. A null result returns the row without
            // setting its text.
            MailAccount account = mAccountController.getAccount(item.accountId);
            if (account == null) {
                LGEmailLog.w("[LGEmail][Shortcut] A[LGEmail][Shortcut]ll");
                return view;
            }

            titleText.setText(item.providerTitle);
            emailText.setText(item.email);

            // When icons are supported, ResourceUtil picks the image from the account and its
            // address, and the icon is shown only if the drawable resolves. Otherwise the icon is
            // set to GONE, so it takes no space in the row.
            if (mbSupportProviderIcon) {
                int resId = ResourceUtil.getShortcutListImageRes(account, item.email);
                Drawable dr = getResources().getDrawable(resId);
                if (dr != null) {
                    providerIcon.setImageDrawable(dr);
                    providerIcon.setVisibility(View.VISIBLE);
                }
            } else {
                providerIcon.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * A value holder for one row: the display name, the address and the account primary key.
     */
    private class AccountListItem {
        String providerTitle;
        String email;
        int accountId;

        public AccountListItem(String providerTitle, String mailAddress, int id) {
            this.providerTitle = providerTitle;
            this.email = mailAddress;
            this.accountId = id;
        }
    }
}
