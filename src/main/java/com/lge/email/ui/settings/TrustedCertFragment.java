/*
 * Shows the trusted S/MIME certificates held by a TrustedCertAdapter and lets the user open a
 * detail dialog for one or select several and delete them. The fragment runs in three
 * arrangements: without a SettingsBreadCrumb it owns a cancel/delete command bar and a
 * TrustedCertActionBar; with a breadcrumb its delete menu item launches EmptyMailSettingsActivity
 * hosting another instance of this class; that instance has mFromEmptyActivity set, starts in
 * selection mode and finishes its activity with RESULT_CANCELED when selection ends. Deletion runs
 * in DeleteCertTask off the main thread and then reloads the adapter. After each change,
 * updateOptionMenuCommandButton brings the menu item and command buttons back in line with the
 * adapter's count and selection.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.DayUtil;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeCertificate;
import com.lge.smime.SmimeLog;

import java.util.Date;

/**
 * Also acts as the adapter's callback, so selection changes inside TrustedCertAdapter come back
 * through onAdapterSelectedChanged.
 */
public class TrustedCertFragment extends Fragment implements TrustedCertAdapter.Callback {
    private Context mContext;
    private Activity mActivity;
    private TrustedCertActionBar mActionBar = null;
    private TrustedCertAdapter mListAdapter = null;
    private ListView mListView = null;
    private LinearLayout mLayoutNoTrustedCert;
    private ViewGroup mRootView;
    private View mActionMenu;
    private Button mCancelCmdButton;
    private Button mDeleteCmdButton;
    /**
     * Read from the fragment arguments in onCreate; when true, the fragment opens in selection
     * mode, and leaving selection mode finishes the hosting activity instead of returning to the
     * list.
     */
    private boolean mFromEmptyActivity = false;

    private MenuItem mDeleteOptionMenu = null;
    private ImageButton mDeleteImageButton = null;
    private View mMainView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context serves theming, the action bar and date formatting, while
        // dialogs and inflating the command bar use mActivity, since AlertDialog needs an activity
        // context.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SmimeLog.d("[lifecycle]--onCreate()");
        ThemeUtil.applyTheme(mContext);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must not be null here, so this fragment must always be created with an
        // arguments bundle, even one that does not contain the flag.
        mFromEmptyActivity = bundle.getBoolean(EmptyMailSettingsActivity.EXTRA_FROM_EMPTY_SETTING, false);
        LGEmailLog.i("[SettingsBreadCrumb]--onCreate() :: "
                + "breadcrumb = " + SettingsBreadCrumb.get(getActivity()) + " / "
                + "mFromEmptyActivity = " + mFromEmptyActivity);
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");

        super.onResume();
        SettingsBreadCrumb crumb = SettingsBreadCrumb.get(getActivity());

        LGEmailLog.i("[SettingsBreadCrumb]--onResume() :: "
                + "breadcrumb = " + crumb + " / "
                + "mFromEmptyActivity = " + mFromEmptyActivity);
        // Only the normal instance adds an options menu and sets the breadcrumb title; the
        // empty-activity instance relies on its own action bar for selection controls.
        if(!mFromEmptyActivity) {
            setHasOptionsMenu(true);
            if (crumb != null)
                crumb.setTitle(getString(R.string.sp_setting_trusted_certificates_NORMAL), null);
        }
        // Runs on every resume so that the delete item and command buttons match list changes made
        // while the fragment was paused.
        updateOptionMenuCommandButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");

        mMainView = inflater.inflate(R.layout.trusted_cert_fragment_layout, container, false);
        SettingsBreadCrumb crumb = SettingsBreadCrumb.get(getActivity());
        LGEmailLog.i("[SettingsBreadCrumb]--onCreateView() :: "
                + "breadcrumb = " + crumb + " / "
                + "mFromEmptyActivity = " + mFromEmptyActivity);

        if(mMainView == null)
            return mMainView;

        mMainView.setPaddingRelative(0, 0, 0, 0);

        // The accessibility announcement is posted to the view's queue and runs 200 ms later,
        // after onCreateView has returned the view.
        mMainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainView.announceForAccessibility(
                        GlobalEnvironment.getApplicationContext()
                                .getString(R.string.sp_setting_trusted_certificates_NORMAL));
            }
        }, 200);

        mListView = (ListView)mMainView.findViewById(R.id.trusted_cert_list_view);
        mRootView = (ViewGroup)mMainView.findViewById(R.id.trusted_cert_root_view);
        mLayoutNoTrustedCert = (LinearLayout)mMainView.findViewById(R.id.layout_no_trusted_certificates);

        // The command bar is always inflated because updateOptionMenuCommandButton changes its
        // visibility whenever an action bar exists, but it is added to the layout, and its buttons
        // looked up, only in the branch below.
        mActionMenu = mActivity.getLayoutInflater().inflate(
                R.layout.trusted_cert_action_menu_layout, null);

        // Without a breadcrumb the fragment shows its own cancel/delete command bar.
        if(crumb == null) {
            mCancelCmdButton = (Button)mActionMenu.findViewById(R.id.trusted_cert_cancel_button);
            mDeleteCmdButton = (Button)mActionMenu.findViewById(R.id.trusted_cert_delete_button);

            mRootView.addView(mActionMenu);

            mCancelCmdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishSelectionMode();
                }
            });

            mDeleteCmdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
        }
        // In plain breadcrumb mode mActionBar stays null, so every action-bar call below is
        // skipped by null checks, and the first block of updateOptionMenuCommandButton does
        // nothing.
        if(crumb == null || mFromEmptyActivity) {
            mActionBar = new TrustedCertActionBar(mContext, mActivity,
                    new TrustedCertActionBarCallback());
        }
        mListAdapter = new TrustedCertAdapter(mActivity, this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new TrustedCertOnItemClickListener());

        // Uses the adapter's count at this moment; later data changes become visible only through
        // refreshLayout, which notifyDataSetChanged and the selection updates call.
        refreshNoTrustedCert();

        // enterSelectionMode does nothing for an empty list, so with no certificates the
        // empty-activity instance opens outside selection mode.
        if(mFromEmptyActivity)
            enterSelectionMode();

        return mMainView;
    }

    /**
     * Returns false when the back press was used to leave selection mode, and true when the host
     * should handle it as usual.
     */
    public boolean checkBackPressed() {
        LGEmailLog.i("[SettingsBreadCrumb]--checkBackPressed() :: "
                + "breadcrumb = " + SettingsBreadCrumb.get(getActivity()) + " / "
                + "mFromEmptyActivity = " + mFromEmptyActivity);

        if (mListAdapter.getSelectionMode()) {
            finishSelectionMode();
            return false;
        } else
            return true;
    }

    private void refreshLayout() {

        refreshNoTrustedCert();

        if (mActionBar != null)
            mActionBar.refresh();
    }

    private void refreshNoTrustedCert() {
        // If Adapter does not exist, treat as list is empty.
        if ((mListAdapter != null) && (mListAdapter.getCount() > 0)) {
            // Exactly one of the list and the empty-state layout is visible at any time.
            mLayoutNoTrustedCert.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            mLayoutNoTrustedCert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded by the count: with 0 certificates selection mode cannot start, and nothing on screen
     * changes.
     */
    public void enterSelectionMode() {
        LGEmailLog.i("enterSelectionMode --");

        if (mListAdapter.getCount() > 0) {
            mListAdapter.setSelectionMode(true);
            if (mActionBar != null)
                mActionBar.enterSelectionMode();

            updateOptionMenuCommandButton();
        }
    }

    /**
     * Re-syncs selection UI after any selection change. With an empty list, finishSelectionMode
     * turns selection off first, so the else branch runs and enterSelectionMode again does nothing
     * because the count is 0.
     */
    public void updateSelectionMode() {
        LGEmailLog.i("updateSelectionMode --");

        if(mListAdapter.getCount() == 0)
            finishSelectionMode();

        // A selection change that arrives while selection mode is off switches it on through the
        // else branch.
        if (mListAdapter.getSelectionMode()) {
            if (mActionBar != null) {
                // The action bar can ask for a one-time forced exit; the flag is cleared right
                // after the exit so it acts only once.
                if (mActionBar.isForceExitSelectionMOde()) {
                    finishSelectionMode();
                    mActionBar.resetForceExitSelectionMode();
                } else {
                    refreshLayout();
                }
            }

            updateOptionMenuCommandButton();
        } else
            enterSelectionMode();
    }

    /**
     * Safe to call with no adapter. The selection is cleared before the mode is switched off, and
     * the flag passed to clearSelection is false only in the empty-activity case.
     */
    public void finishSelectionMode() {
        if (mListAdapter != null) {
            if (mListAdapter.getSelectedSet().size() > 0)
                mListAdapter.clearSelection(!mFromEmptyActivity);

            mListAdapter.setSelectionMode(false);

            // The empty-activity instance ends its activity with RESULT_CANCELED, which is the
            // result onActivityResult reacts to by reloading the list.
            if(mFromEmptyActivity) {
                if(getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            } else {
                if (mActionBar != null)
                    mActionBar.exitSelectionMode();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Driven by the action bar's select-all checkbox: true selects every item and false clears
     * them, then updateSelectionMode re-syncs the command buttons.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            mListAdapter.onSelectAll();
        } else {
            mListAdapter.clearSelection(true);
        }

        updateSelectionMode();
    }

    /**
     * Only refreshes visibility and the action bar; it does not reload certificates from the
     * store.
     */
    public void notifyDataSetChanged() {
        refreshLayout();
    }

    /**
     * With a breadcrumb, the menu resource comes from the breadcrumb, and -1 means no menu, so
     * mDeleteOptionMenu keeps its earlier value. Without one, the fragment's own
     * trusted_cert_actions menu is used.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SmimeLog.d("[lifecycle]--onCreateOptionsMenu()");
        SettingsBreadCrumb crumb = SettingsBreadCrumb.get(getActivity());
        if(crumb != null) {
            int menuId = crumb.getOptionMenuId(false);
            if (menuId != -1) {
                inflater.inflate(menuId, menu);
                mDeleteOptionMenu = menu.findItem(R.id.trusted_cert_delete);
                updateOptionMenuCommandButton();
            }
        } else {
            inflater.inflate(R.menu.trusted_cert_actions, menu);
            mDeleteOptionMenu = menu.findItem(R.id.trusted_cert_delete);
            updateOptionMenuCommandButton();
        }
    }

    /**
     * The shared step that syncs the delete controls with the adapter. It runs after resume, after
     * menu creation, after item clicks, after selection-mode changes and inside
     * updateSelectionMode.
     */
    private void updateOptionMenuCommandButton() {
        LGEmailLog.i("[updateOptionMenuCommandButton] mActionBar = "+mActionBar + " / mListAdapter = " + mListAdapter);
        LGEmailLog.i("[updateOptionMenuCommandButton] DeleteOptionMenu = "+mDeleteOptionMenu +" / DeleteImageButton(Split) = "+mDeleteImageButton+
                " / CmdButtonView = " + mActionMenu +" / CmdDeleteButton = " +mDeleteCmdButton	);

        // Needs an action bar, so in plain breadcrumb mode the menu item's state is never changed
        // here.
        if (mActionBar != null && mListAdapter != null) {
            LGEmailLog.i("[updateOptionMenuCommandButton][ActionBar] isSelectionMode() = "+mActionBar.isSelectionMode());
            LGEmailLog.i("[updateOptionMenuCommandButton][ListAdapter] getCount() = "+mListAdapter.getCount()+
                    " / getSelectedSet().size() = "+mListAdapter.getSelectedSet().size());

            // When selection mode.
            if(mActionBar.isSelectionMode()){

                if (mDeleteOptionMenu != null)
                    mDeleteOptionMenu.setVisible(false);
                mActionMenu.setVisibility(View.VISIBLE);

                // Delete
                if (mListAdapter.getSelectedSet().size() > 0) {
                    if (mDeleteCmdButton != null)
                        mDeleteCmdButton.setEnabled(true);
                } else {
                    if (mDeleteCmdButton != null)
                        mDeleteCmdButton.setEnabled(false);
                }

            }else{	// selection mode off.
                // A delete menu

                if (mListAdapter.getCount() > 0) {
                    if (mDeleteOptionMenu != null)
                        mDeleteOptionMenu.setEnabled(true);
                } else {
                    if (mDeleteOptionMenu != null)
                        mDeleteOptionMenu.setEnabled(false);
                }

                if (mDeleteOptionMenu != null)
                    mDeleteOptionMenu.setVisible(true);
                mActionMenu.setVisibility(View.GONE);
            }

        }

        // Delete Button(split)
        if (mDeleteImageButton != null && mListAdapter != null){

            if (mListAdapter.getCount() > 0) {
                mDeleteImageButton.setEnabled(true);
            } else {
                mDeleteImageButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SmimeLog.d("[lifecycle]--onOptionsItemSelected()");

        switch (item.getItemId()) {
            // Without a breadcrumb, deletion happens in place through selection mode; with a
            // breadcrumb it moves to a separate EmptyMailSettingsActivity. The super call's result
            // is returned in both cases.
            case R.id.trusted_cert_delete:
                if(SettingsBreadCrumb.get(getActivity()) == null) {
                    enterSelectionMode();
                } else
                    moveToEmptyMailSettingsActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCertInfoDialog(SmimeCertificate certificate) {

        // A missing certificate shows no dialog.
        if (certificate == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(
                R.layout.trusted_cert_info_dialog, null);

        TextView emailMessage = (TextView) view
                .findViewById(R.id.trusted_cert_info_email_message);
        emailMessage.setText(certificate.getEmailAddress());

        TextView issuer = (TextView) view
                .findViewById(R.id.trusted_cert_info_issuer_message);
        issuer.setText(certificate.getIssuer());

        // Validity start and end are passed to Date(long), so they are milliseconds since the
        // epoch; each is shown after its localized label.
        String validityStart = getResources().getString(R.string.issued_on)
                + " "
                + DayUtil.getDateFormatStringForUI(mContext, new Date(certificate.getValidityStart()));
        String validityEnd = getResources().getString(R.string.expires_on)
                + " "
                + DayUtil.getDateFormatStringForUI(mContext, new Date(certificate.getValidityEnd()));
        TextView validityStartTextView = (TextView) view
                .findViewById(R.id.trusted_cert_info_validity_start);
        validityStartTextView.setText(validityStart);

        TextView validityEndTextView = (TextView) view
                .findViewById(R.id.trusted_cert_info_validity_end);
        validityEndTextView.setText(validityEnd);

        builder.setTitle(certificate.getEmailAddress());
        builder.setView(view);

        builder.setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Exactly one selected item gets the singular message; every other count, including 0,
        // gets the plural one.
        if (mListAdapter.getSelectedSet().size() == 1) {
            builder.setMessage(R.string.popup_desc_delete_one_certificate);
        } else {
            builder.setMessage(R.string.popup_desc_delete_selected_certificates);
        }

        builder.setPositiveButton(R.string.delete_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                        // Rechecked when Delete is pressed, so no task starts if the selection
                        // emptied while the dialog was open.
                        if (mListAdapter.getSelectedSet().size() > 0) {
                            (new DeleteCertTask()).execute();
                        }
                    }
                });

        builder.setNegativeButton(R.string.cancel_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                        dialogInterface.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Lets the action bar read counts from the adapter and forward select-all. Starting or ending
     * selection invalidates the options menu, so onCreateOptionsMenu runs again and re-syncs the
     * delete item.
     */
    private class TrustedCertActionBarCallback implements
            TrustedCertActionBar.Callback {
        @Override
        public int getActionBarSelectedCount() {
            return mListAdapter.getSelectedSet().size();
        }

        @Override
        public int getActionBarCount() {
            return mListAdapter.getCount();
        }

        @Override
        public void onActionBarSelectionStarted() {
            mActivity.invalidateOptionsMenu();
        }

        @Override
        public void onActionBarSelectionExit() {
            mActivity.invalidateOptionsMenu();
        }

        @Override
        public void onActionBarSelectAll(boolean isChecked) {
            selectAll(isChecked);
        }

    }

    private class TrustedCertOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // In selection mode a tap toggles the item by its id instead of opening details.
            if (mListAdapter.getSelectionMode() == true) {
                // The tag is unboxed to long, so the adapter must set a Long under
                // TrustedCertificateId on every row, or this throws.
                long certId = (Long) view.getTag(R.id.TrustedCertificateId);
                SmimeLog.d("TrustedCertOnItemClickListener, certId : " + certId);
                mListAdapter.toggleSelected(certId);

                updateOptionMenuCommandButton();
            } else {
                // Outside selection mode the row's SmimeCertificate tag feeds the detail dialog;
                // certificate.getId() below assumes the tag is present.
                SmimeCertificate certificate = (SmimeCertificate) view
                        .getTag(R.id.TrustedCertificate);

                SmimeLog.d("TrustedCertOnItemClickListener, certId : "
                        + certificate.getId());

                showCertInfoDialog(certificate);
            }
        }

    }

    /**
     * The selected certificates are removed from SmimeCapabilityStore on a background thread, and
     * onPostExecute updates the UI on the main thread.
     */
    private class DeleteCertTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            SmimeCapabilityStore
                    .getInstance(mActivity)
                    .removeCertificates(mListAdapter.getSelectedSet());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The list is reloaded before finishSelectionMode so that its refreshLayout sees the
            // new count; for example, deleting 2 of 2 leaves the empty-state layout showing.
            mListAdapter.loadList();
            mListAdapter.notifyDataSetChanged();
            finishSelectionMode();
        }
    }

    // Move to email settings activity by using delete button
    private void moveToEmptyMailSettingsActivity() {
        if(getActivity() != null) {
            LGEmailLog.d("[Split_Settings] VIPList_removeButton :: "
                    + "move to EmptyMailSettingsActivity.. / "
                    + "getActivity() = "+getActivity());
            // Asks the new activity to host this same fragment class. FLAG_ACTIVITY_CLEAR_TOP is
            // set, and request code 3000 is used; the result goes to the host activity, not
            // directly to this fragment.
            Intent intent = new Intent(mContext, EmptyMailSettingsActivity.class);
            intent.putExtra(EmptyMailSettingsActivity.EXTRA_FRAGMENT_NAME, 
                    TrustedCertFragment.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                
            getActivity().startActivityForResult(intent, 3000); 
        }
    }

    /**
     * Sent from the adapter; routing through updateSelectionMode means selecting an item outside
     * selection mode enters it.
     */
    @Override
    public void onAdapterSelectedChanged() {
        updateSelectionMode();
    }

    @Override
    public void onAdapterQueryCompleted() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LGEmailLog.d("[onActivityResult :: requestCode= "+requestCode+" / resultCode = "+resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked; any RESULT_CANCELED reloads the certificates and refreshes
        // the layout, which covers the empty-activity instance finishing after a deletion.
        if(resultCode == Activity.RESULT_CANCELED) {
            if (mListAdapter != null) {
                mListAdapter.loadList();
                mListAdapter.notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }
    }

}
