/*
 * Shows a security dialog with two switches, signature and encryption, and reports their final
 * states to a caller when OK is pressed. newInstance stores the starting values in the fragment
 * arguments and keeps the callback in a field. onCreateDialog turns those arguments into list
 * items and copies each item's checked state into mMenuChecked, keyed by list position. The
 * adapter draws every switch from that map, onItemClick flips a switch and writes the new state
 * back into the map, and onClick passes map entries 0 and 1 to the callback.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance handles both the dialog button presses and the list row taps, because it implements
 * both listener interfaces.
 */
public class SecurityMenuDialog extends DialogFragment implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "SecurityMenuDialog";

    /**
     * The VALUE keys give each switch's starting checked state. The ENABLE keys say whether a row
     * can be toggled at all.
     */
    public static final String EXTRA_DLG_SMIME_SIGN_VALUE = "extra_dialog_smime_sign_value";
    public static final String EXTRA_DLG_SMIME_ENCRYPT_VALUE = "extra_dialog_smime_encryption_value";
    public static final String EXTRA_DLG_SMIME_SIGN_ENABLE = "extra_dialog_smime_sign_enable";
    public static final String EXTRA_DLG_SMIME_ENCRYPT_ENABLE = "extra_dialog_smime_encryption_enable";

    /**
     * Callback interface so that classes using SecurityMenuDialog can be
     * notified when the menu was confirmed.
     */
    public interface Callback {

        /**
         * called when "ok" button is pressed
         */
        void onChange(boolean isSignChecked, boolean isEncrytChecked);
    }

    private Callback mCallback;
    private SecurityMenuAdapter mSecurityMenuAdapter;
    /**
     * Maps list position to checked state: 0 is signature and 1 is encryption. getView,
     * onItemClick and onClick all read or write this map, and the Switch widgets only mirror it.
     */
    private HashMap<Integer, Boolean> mMenuChecked = new HashMap<Integer, Boolean>();

    /**
     * This method creates a new instance of the security menu dialog box.
     *
     * @param bundle Necessary parameters to build the dialog box. These are
     * contained in EXTRA_DLG_SMIME_SIGN_VALUE, EXTRA_DLG_SMIME_ENCRYPT_VALUE,
     * EXTRA_DLG_SMIME_SIGN_ENABLE and EXTRA_DLG_SMIME_ENCRYPT_ENABLE.
     *
     * @param callback An object (that implements the callback interface) that will be notified
     * when the OK button is pressed.
     */
    public static SecurityMenuDialog newInstance(final Bundle bundle, Callback callback) {
        // Returns null if either argument is null, so callers must check the result before showing
        // it.
        SecurityMenuDialog dialog = null;

        if (bundle != null && callback != null) {
            dialog = new SecurityMenuDialog();
            dialog.setArguments(bundle);
            dialog.setCallback(callback);
        }

        return dialog;
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.smime_menu_popupdialog, null);
        // If a key is missing, the switch starts unchecked (default false) and its row stays
        // enabled (default true).
        boolean sign_value = getArguments().getBoolean(EXTRA_DLG_SMIME_SIGN_VALUE, false);
        boolean enc_value = getArguments().getBoolean(EXTRA_DLG_SMIME_ENCRYPT_VALUE, false);
        boolean sign_enable = getArguments().getBoolean(
                EXTRA_DLG_SMIME_SIGN_ENABLE, true);
        boolean enc_enable = getArguments().getBoolean(
                EXTRA_DLG_SMIME_ENCRYPT_ENABLE, true);

        // The order of the adds fixes the positions: signature is 0 and encryption is 1. onClick
        // relies on that order when it reads the map.
        ArrayList<MenuItem> menus = new ArrayList<MenuItem>();
        MenuItem item = new MenuItem();
        item.title = getString(R.string.account_settings_signature_label);
        item.checked = sign_value;
        item.enabled = sign_enable;
        menus.add(item);
        item = new MenuItem();
        item.title = getString(R.string.sp_encryption_NORMAL);
        item.checked = enc_value;
        item.enabled = enc_enable;
        menus.add(item);

        // Seeds the map from the arguments. Each run of onCreateDialog resets any earlier toggles
        // back to the argument values.
        final int size = menus.size();
        for (int i = 0; i < size; i++) {
            MenuItem curr = menus.get(i);
            mMenuChecked.put(i, curr.checked);
        }
        final ListView menuList = (ListView) view.findViewById(R.id.menu_list);
        // The adapter takes each checked state from mMenuChecked rather than from
        // MenuItem.checked, so a recycled row shows the latest toggle.
        mSecurityMenuAdapter = new SecurityMenuAdapter(activity, R.layout.smime_menu_popupdialog_item, menus);
        menuList.setAdapter(mSecurityMenuAdapter);
        menuList.setOnItemClickListener(this);
        builder.setView(view);
        builder.setTitle(getString(R.string.smime_menu_security));
        builder.setPositiveButton(getString(R.string.okay_action), this);
        builder.setNegativeButton(R.string.cancel_action, this);
        // Back presses and outside touches do not dismiss the dialog, so only OK or Cancel can
        // close it.
        builder.setCancelable(false);
        setCancelable(false);
        return builder.create();
    }


    /**
     * Returns the live map rather than a copy, so later toggles show up in what the caller holds.
     */
    public HashMap<Integer, Boolean> getCheckedStatus() {
        return mMenuChecked != null ? mMenuChecked : null;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: signature starts true and encryption false, and the user taps the signature row
        // once. The map is then {0=false, 1=false}, and the callback receives onChange(false,
        // false).
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (mCallback != null) {
                mCallback.onChange(mMenuChecked.get(0), mMenuChecked.get(1));
            }
            dialog.dismiss();
        }

        // Cancel closes the dialog without notifying the callback. The map still holds any toggles
        // made before Cancel was pressed.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }


    /*
     * Security menu (Sign, Encryption) list adapter
     */
    class SecurityMenuAdapter extends ArrayAdapter<MenuItem> {

        private final LayoutInflater mInflater;
        private int mLayout;

        public SecurityMenuAdapter(Context context, int layoutRes,
                ArrayList<MenuItem> objects) {
            super(context, layoutRes, objects);
            mLayout = layoutRes;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the list supplies one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = mInflater.inflate(mLayout, parent, false);
            }

            Switch sw = (Switch) convertView
                    .findViewById(R.id.swSecurityOption);
            MenuItem item = getItem(position);
            sw.setText(item.title);
            sw.setEnabled(item.enabled);
            // The checked state comes from the shared map by position, so it reflects taps that
            // onItemClick has already recorded.
            sw.setChecked(mMenuChecked.get(position));
            sw.setTag(position);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position){
            // A disabled item makes its row non-clickable, so onItemClick is never reached for it
            // and its map value stays at the starting value.
            return getItem(position).enabled;
        }
    }

    /**
     * checked only seeds mMenuChecked in onCreateDialog and is never updated afterwards. enabled
     * is read by both getView and isEnabled.
     */
    class MenuItem {
        String title = "";
        boolean checked = false;
        boolean enabled = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LGEmailLog.d("[SwitchCmp] onItemClick / position = " + position);
        Switch sw = (Switch) view.findViewById(R.id.swSecurityOption);

        if (sw != null) {
            // Toggles the switch inside the tapped row. For example, encryption at position 1 goes
            // from off to on.
            boolean isChecked = !sw.isChecked();
            sw.setChecked(isChecked);
            // Vendor-specific haptic feedback constant
            sw.performHapticFeedback(65543);

            // Records the switch's state after the flip, so in that example the map now holds
            // 1=true.
            mMenuChecked.put(position, sw.isChecked());
            LGEmailLog.d("[SwitchCmp] update mMenuChecked :: position = "
                    + position + " / checked = " + sw.isChecked());
        }

    }
}
