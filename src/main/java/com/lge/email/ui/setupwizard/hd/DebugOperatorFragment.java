/*
 * A hidden debug screen for editing the device and operator identity values. When it opens, it
 * fills its text fields from DeviceInfo and enables Done only while operator code, country code,
 * MCC and MNC are all non-empty. Done passes every field and both check boxes to
 * DeviceInfo.debugDeviceInformation, resets OperatorConfigLoader and leaves the screen. Restore
 * Default resets both DeviceInfo and OperatorConfigLoader and then reloads the fields without
 * leaving. View Profile shows the text form of OperatorConfigLoader's current data in a nested
 * ProfileDialog.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.operator.OperatorConfigLoader;
import com.lge.email.ui.UiUtil;
import com.lge.email.util.Util;

public class DebugOperatorFragment extends Fragment implements View.OnClickListener {
    private EditText operatorCodeInput;
    private EditText countryCodeInput;
    private EditText mccInput;
    private EditText mncInput;
    private EditText spnInput;
    private EditText gidInput;
    private EditText imsiInput;
    private EditText deviceNameInput;
    private EditText modelNameInput;

    private CheckBox autoProfileBox;
    private CheckBox guestModeBox;

    private Button doneButton;
    private Button cancelButton;
    private Button restoreButton;
    private Button viewButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View popup = inflater.inflate(R.layout.debug_operator_fragment, container, false);

        // TextView holders
        ((TextView) UiUtil.findRequiredView(popup, R.id.operator_code_text)).setText("Operator Code");
        ((TextView) UiUtil.findRequiredView(popup, R.id.country_code_text)).setText("Country Code");
        ((TextView) UiUtil.findRequiredView(popup, R.id.mcc_text)).setText("MCC");
        ((TextView) UiUtil.findRequiredView(popup, R.id.mnc_text)).setText("MNC");
        ((TextView) UiUtil.findRequiredView(popup, R.id.spn_text)).setText("SPN");
        ((TextView) UiUtil.findRequiredView(popup, R.id.gid_text)).setText("GID");
        ((TextView) UiUtil.findRequiredView(popup, R.id.imsi_text)).setText("IMSI");
        ((TextView) UiUtil.findRequiredView(popup, R.id.device_name_text)).setText("Device Name");
        ((TextView) UiUtil.findRequiredView(popup, R.id.model_name_text)).setText("Model Name");

        ((TextView) UiUtil.findRequiredView(popup, R.id.auto_profile_text)).setText("Auto Profile");
        ((TextView) UiUtil.findRequiredView(popup, R.id.guest_mode_text)).setText("Guest Mode");

        // EditText fields
        operatorCodeInput = (EditText) UiUtil.findRequiredView(popup, R.id.operator_code);
        countryCodeInput = (EditText) UiUtil.findRequiredView(popup, R.id.country_code);
        mccInput = (EditText) UiUtil.findRequiredView(popup, R.id.mcc);
        mncInput = (EditText) UiUtil.findRequiredView(popup, R.id.mnc);
        spnInput = (EditText) UiUtil.findRequiredView(popup, R.id.spn);
        gidInput = (EditText) UiUtil.findRequiredView(popup, R.id.gid);
        imsiInput = (EditText) UiUtil.findRequiredView(popup, R.id.imsi);
        deviceNameInput = (EditText) UiUtil.findRequiredView(popup, R.id.device_name);
        modelNameInput = (EditText) UiUtil.findRequiredView(popup, R.id.model_name);

        // Check boxes
        autoProfileBox = (CheckBox) UiUtil.findRequiredView(popup, R.id.auto_profile);
        guestModeBox = (CheckBox) UiUtil.findRequiredView(popup, R.id.guest_mode);
        // The user cannot toggle this box, and loadDeviceValues never sets it, so Done always
        // passes whatever checked state the layout gives it.
        guestModeBox.setEnabled(false);

        // Buttons
        doneButton = (Button) UiUtil.findRequiredView(popup, R.id.done);
        cancelButton = (Button) UiUtil.findRequiredView(popup, R.id.cancel);
        restoreButton = (Button) UiUtil.findRequiredView(popup, R.id.restore);
        restoreButton.setText("Restore Default");
        viewButton = (Button) UiUtil.findRequiredView(popup, R.id.view);
        viewButton.setText("View Profile");

        // This runs before the watcher is attached, so filling the nine fields does not
        // re-evaluate the Done button nine times; the explicit updateDoneButton call below sets
        // the starting state instead.
        loadDeviceValues();

        // A single shared watcher re-checks the whole form after any edit in any field, because
        // enabling Done depends on four fields together, not on the one that changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        };

        operatorCodeInput.addTextChangedListener(watcher);
        countryCodeInput.addTextChangedListener(watcher);
        mccInput.addTextChangedListener(watcher);
        mncInput.addTextChangedListener(watcher);
        spnInput.addTextChangedListener(watcher);
        gidInput.addTextChangedListener(watcher);
        imsiInput.addTextChangedListener(watcher);
        deviceNameInput.addTextChangedListener(watcher);
        modelNameInput.addTextChangedListener(watcher);

        doneButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        // Needed because no watcher callback has fired yet for the values loaded above; without it
        // Done would keep the layout's default enabled state.
        updateDoneButton();

        return popup;
    }

    /**
     * Only these four fields gate Done, so SPN, GID, IMSI, device name and model name may be left
     * empty. For example, clearing MNC disables Done even if every other field is filled.
     */
    private boolean hasRequiredFields () {
        return Util.isTextViewNotEmpty(operatorCodeInput)
                && Util.isTextViewNotEmpty(countryCodeInput)
                && Util.isTextViewNotEmpty(mccInput)
                && Util.isTextViewNotEmpty(mncInput);
    }

    private void updateDoneButton() {
        doneButton.setEnabled(hasRequiredFields());
    }

    /**
     * Operator code, country code, device and model come from static DeviceInfo getters, while
     * MCC, MNC, SPN, GID and IMSI come from the instance for this activity. Auto Profile is always
     * reset to unchecked. This runs both at creation and after Restore Default; on Restore the
     * watcher is already attached, so the Done state follows the reloaded values.
     */
    private void loadDeviceValues() {
        DeviceInfo instance = DeviceInfo.getInstance(getActivity());
        operatorCodeInput.setText(DeviceInfo.getOperatorCode());
        countryCodeInput.setText(DeviceInfo.getCountryCode());
        mccInput.setText(instance.getMcc());
        mncInput.setText(instance.getMnc());
        spnInput.setText(instance.getSpn());
        gidInput.setText(instance.getGid());
        imsiInput.setText(instance.getImsi());
        deviceNameInput.setText(DeviceInfo.getDevice());
        modelNameInput.setText(DeviceInfo.getModelName());
        autoProfileBox.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // Every field is sent exactly as typed, including empty optional ones, together
                // with both check box states.
                DeviceInfo.getInstance(getActivity()).debugDeviceInformation(
                        operatorCodeInput.getText().toString(),
                        countryCodeInput.getText().toString(),
                        mccInput.getText().toString(),
                        mncInput.getText().toString(),
                        spnInput.getText().toString(),
                        gidInput.getText().toString(),
                        imsiInput.getText().toString(),
                        deviceNameInput.getText().toString(),
                        modelNameInput.getText().toString(), autoProfileBox.isChecked(), guestModeBox.isChecked());
                // The loader reset comes after the new values are written and before the screen
                // closes, so a later OperatorConfigLoader.getInstance call is made after the debug
                // values are in place.
                OperatorConfigLoader.resetInstance();
                closeScreen();
                break;
            case R.id.cancel:
                closeScreen();
                break;
            case R.id.restore:
                // Both singletons are reset before reloading, so the fields show what a fresh
                // DeviceInfo reports. The screen stays open so the user can review the restored
                // values.
                DeviceInfo.resetInstance();
                OperatorConfigLoader.resetInstance();
                loadDeviceValues();
                break;
            case R.id.view:
                showProfile();
                break;
        }
    }

    private void closeScreen() {
        // Closing goes through the host activity's back handling rather than finish, so the
        // activity decides whether this pops a fragment or ends the screen.
        getActivity().onBackPressed();
    }

    private void showProfile() {
        OperatorConfigLoader loader = OperatorConfigLoader.getInstance(getActivity());
        // The profile is turned into a string when the button is clicked, so the dialog shows a
        // snapshot that does not follow later loader changes.
        ProfileDialog dialog = ProfileDialog.newInstance(loader.getData().toString());
        dialog.show(getFragmentManager(), "DebugOperatorFragment");
    }

    /**
     * The profile text travels in the fragment arguments under "Profile", so it is still available
     * when the framework recreates the dialog.
     */
    public static class ProfileDialog extends DialogFragment implements DialogInterface.OnClickListener {
        public static ProfileDialog newInstance(String profile) {
            ProfileDialog dialog = new ProfileDialog();
            Bundle arguments = new Bundle();
            arguments.putString("Profile", profile);
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String profile = getArguments().getString("Profile");
            Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(profile);
            builder.setTitle("Profile Info");
            builder.setPositiveButton(R.string.okay_action, this);
            return builder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The only button is the positive one, so any click simply closes the dialog.
            dismiss();
        }
    }
}
