/*
 * A diagnostic screen for automatic email updates: the user types an email address and presses a
 * button to see why that account's updates are or are not available. Each press looks the account
 * up by address and builds one block of text. The block shows
 * UpdateScheduleUtil.isAvailableUpdateSchedule with additionalCheck false and true, followed by
 * the separate inputs in four groups: device status, sync status, roaming policy and the account's
 * roaming option. Nothing is kept between presses except the views, so every press computes the
 * values again.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.MailAccount;
import com.lge.email.data.WhenRoamingType;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.UpdateScheduleUtil;

public class UpdateScheduleHiddenFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private EditText mAddressInfo;
    private TextView mUSInfoView;

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifeCycle] -- onAttach --");
        // The activity itself is kept as the context, and the toast for an unknown address uses
        // it.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreate --");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");

        View view = inflater.inflate(R.layout.update_schedule_hidden_fragment_layout,
                container, false);

        // Text
        mAddressInfo = (EditText) view.findViewById(R.id.address_info);

        // Button
        Button checkAddressButton = (Button) view.findViewById(R.id.check_button);
        // The fragment is the click listener, and onClick tells buttons apart by view id.
        checkAddressButton.setOnClickListener(this);

        mUSInfoView = (TextView) view.findViewById(R.id.us_info);

        return view;
    }

    @Override
    public void onClick(View view) {

        IAccountController accountController = AccountController.get();

        int id = view.getId();

        switch (id) {
            case R.id.check_button: {
                // Stays null only if reading the text throws; that exception is swallowed and the
                // press then does nothing. An empty address is still looked up.
                String address = null;
                try {
                    address = mAddressInfo.getText().toString();
                } catch (Exception e) {

                }

                if (address != null) {
                    MailAccount targetAccount = accountController.getAccountByAddress(address);
                    // An unknown address, an account whose primary key is not positive, or a
                    // missing info view all fall through to the "No account!" toast.
                    if (targetAccount != null && targetAccount.getPrimaryKey() > 0 && mUSInfoView != null) {

                        String informationString = null;
                        // Build update schedule diagnostic info
                        WhenRoamingType whenRoamingType = AccountSettingsController.get().getRoamingValue(targetAccount.getPrimaryKey());
                        SecurityPolicy policy = SecurityPolicy.get();
                        // Each helper runs at the moment of the press; the device roaming state is
                        // queried separately in groups 3 and 4, and the MDM roaming line is true
                        // only when the policy value equals 1.
                        informationString = "- isAvailableUpdateSchedule\n"
                                + "1. additionalCheck false => " + UpdateScheduleUtil.isAvailableUpdateSchedule(targetAccount, false, whenRoamingType) + "\n"
                                + "2. additionalCheck true => " + UpdateScheduleUtil.isAvailableUpdateSchedule(targetAccount, true, whenRoamingType) + "\n"
                                + "===================================\n"
                                // 1. Device status
                                + "1. Manual sync (Device Status) = " + UpdateScheduleUtil.isDeviceStatusLow() + "\n"
                                + "2. isStorageLow = " + GlobalEnvironment.getAppEnvData().isStorageLowStatus() + "\n"
                                + "3. isBatteryLow = " + SystemUtil.m_BatteryStatusLow + "\n"
                                + "===================================\n"
                                // 2. SyncStatus
                                + "1. Manual sync (Sync Status) = " + UpdateScheduleUtil.isManualSyncForSyncStatus(targetAccount) + "\n"
                                + "2. deviceMasterSyncValue = " + SettingsUtil.checkSystemMasterSync() + "\n"
                                + "3. isAccountSyncOptions = " + SettingsUtil.checkSystemAccountSync(GlobalEnvironment.getApplicationContext(), targetAccount, null) + "\n"
                                + "===================================\n"
                                // 3. roaming Policy
                                + "1. Manual sync (Roaming Policy) = " + UpdateScheduleUtil.isRoamingPolicy(targetAccount) + "\n"
                                + "2. isRoamingState = " + NetworkUtil.isRoaming(GlobalEnvironment.getApplicationContext()) + "\n"
                                + "3. isMDMAccount = " + policy.isMDMAccount(targetAccount.getPrimaryKey()) + "\n"
                                + "4. isMDMRoamingPolicy = " + (policy.getPolicy("requireManualSyncWhenRoaming") == 1 ? true : false) + "\n"
                                + "5. accountType = " + targetAccount.getAccountType() + "\n"
                                + "6. isEASRoamingPolicy = " + SettingsUtil.getRoamingPolicyByAccount(GlobalEnvironment.getApplicationContext(), targetAccount.getPrimaryKey()) + "\n"
                                + "===================================\n"
                                // 4. Roaming option
                                + "1. Manual sync (Email Roaming option) = " + UpdateScheduleUtil.isManualSyncForRoaming(whenRoamingType) + "\n"
                                + "2. connectMobile = " + ConnectivityUtil.isConnectedMobile() + "\n"
                                + "3. roamingArea = " + NetworkUtil.isRoaming(GlobalEnvironment.getApplicationContext()) + "\n"
                                + "4. roamingType = " + whenRoamingType + "\n"
                                + "===================================\n";


                        if (informationString != null)
                            mUSInfoView.setText(informationString);
                    } else {
                        ToastEx.showToast(mContext, "No account!");
                    }
                }
                break;
            }
        }
    }
}
