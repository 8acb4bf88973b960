/*
 * Shows a cancelable dialog with two switches, read receipt first and delivery receipt second,
 * seeded from boolean arguments, and reports the final switch states to a caller-supplied Callback
 * when OK is pressed. Callers build the arguments with getTrackingOptionBundle and create the
 * fragment with newInstance, which also stores the callback. onCreateDialog copies the flags into
 * mMenuChecked, keyed by list position. onItemClick flips a row's switch and writes the new state
 * back under the same position, and the adapter reads that map each time it binds a row. onClick
 * then takes positions 0 and 1 from the map and passes them to the callback.
 */
package com.lge.email.ui.mailwrite;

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
import java.util.List;

public class MailWriteTrackingOptionDialog extends DialogFragment implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Argument keys for the initial flags; onCreateDialog reads both with a default of false, so a
     * missing key shows that switch off.
     */
    public  static final String EXTRA_DLG_IS_READ_RECEIPT = "dialog_is_read_receipt";
    public  static final String EXTRA_DLG_IS_DELIVERY_RECEIPT = "dialog_is_delivery_receipt";

    private boolean mReadReceipt;
    private boolean mDeliveryReceipt;

    /**
     * Checked state per list row, keyed by row position: once onCreateDialog has filled it, 0 is
     * read receipt and 1 is delivery receipt. Rows are rebuilt from it in getView, so it is what
     * the switches show.
     */
    private HashMap<Integer, Boolean> mMenuChecked = new HashMap<Integer, Boolean>();

    public interface Callback {
        void onPositiveButtonClick(boolean readReceipt, boolean deliveryReceipt);
    };

    /**
     * Only the two flags go into the bundle; aContext and aTitle are not stored, and the dialog
     * title comes from a string resource instead.
     */
    public static Bundle getTrackingOptionBundle(Context aContext, String aTitle,
            boolean aReadReceiptFlag, boolean aDeliveryReceiptFlag) {
        Bundle aBundle = new Bundle();
        aBundle.putBoolean(EXTRA_DLG_IS_READ_RECEIPT, aReadReceiptFlag);
        aBundle.putBoolean(EXTRA_DLG_IS_DELIVERY_RECEIPT, aDeliveryReceiptFlag);
        return aBundle;
    }

    /**
     * Sets the arguments and callback before the fragment is shown, so onCreateDialog finds both
     * flags in getArguments.
     */
    public static MailWriteTrackingOptionDialog newInstance(Bundle aBundle,
            Callback aCallback) {
        MailWriteTrackingOptionDialog aDialog = new MailWriteTrackingOptionDialog();
        aDialog.setArguments(aBundle);
        aDialog.setOnCallback(aCallback);
        return aDialog;
    }

    private Callback mCallback;

    public void setOnCallback(Callback aCallback) {
        mCallback = aCallback;
    }

    Context mContext;
    ListView mListView;
    AlertDialog.Builder mDialog;
    AlertDialog mAlertDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // The flags are reloaded from the arguments on every dialog creation, so the initial
        // switch states always come from the bundle.
        mReadReceipt = getArguments().getBoolean(EXTRA_DLG_IS_READ_RECEIPT, false);
        mDeliveryReceipt = getArguments().getBoolean(EXTRA_DLG_IS_DELIVERY_RECEIPT, false);

        final LayoutInflater layoutInflaterFromContext = LayoutInflater.from(mContext);
        View view = layoutInflaterFromContext.inflate(R.layout.tracking_option_dialog, null,
                false);
        mListView = (ListView) view.findViewById(R.id.tracking_options_menu_list);

        TrackingOptionsItem aTrackingOptionsItem1 = new TrackingOptionsItem();
        aTrackingOptionsItem1.trackingoptiontext = getString(R.string.request_delivery_receipt);
        aTrackingOptionsItem1.trackingoptionflag = mDeliveryReceipt;
        TrackingOptionsItem aTrackingOptionsItem2 = new TrackingOptionsItem();
        aTrackingOptionsItem2.trackingoptiontext = getString(R.string.txt_request_read_receipt);
        aTrackingOptionsItem2.trackingoptionflag = mReadReceipt;

        List<TrackingOptionsItem> aList = new ArrayList<TrackingOptionsItem>();
        // The read receipt item is added first, though it is built second, so positions match the
        // callback order (readReceipt, deliveryReceipt) that onClick relies on: readReceipt true
        // and deliveryReceipt false give the map {0=true, 1=false}.
        aList.add(aTrackingOptionsItem2);
        aList.add(aTrackingOptionsItem1);
        int listsize = aList.size();
        // Seeds the map before the adapter is attached, because getView unboxes
        // mMenuChecked.get(position) and needs an entry for every row.
        for(int idx = 0; idx < listsize; idx++) {
            mMenuChecked.put(idx, aList.get(idx).trackingoptionflag);
        }

        TrackingOptionAdapter aTrackingOptionAdapter = new TrackingOptionAdapter(mContext,
                R.layout.tracking_options_item_layout, aList);
        mListView.setAdapter(aTrackingOptionAdapter);
        mListView.setOnItemClickListener(this);

        mDialog = new AlertDialog.Builder(mContext);
        mDialog.setTitle(R.string.tracking_options);
        mDialog.setView(view);
        // Back press or an outside touch cancels without calling the callback; only the positive
        // button reports.
        mDialog.setCancelable(true);
        mDialog.setPositiveButton(R.string.okay_action, this);
        mDialog.setNegativeButton(R.string.cancel_action, this);
        mAlertDialog = mDialog.create();
        return mAlertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions 0 and 1 become the callback's readReceipt and deliveryReceipt arguments, in
        // that order; with no callback set, the click only dismisses.
        if (which == Dialog.BUTTON_POSITIVE) {
            final Callback callback = mCallback;
            if (callback != null) {
                callback.onPositiveButtonClick(
                        mMenuChecked.get(0), mMenuChecked.get(1));
            }
            dialog.dismiss();
        }
        if (which == Dialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
        LGEmailLog.d("[SwitchCmp] onItemClick / position = " + position);

        // Toggles the row's switch directly rather than through the adapter, then stores the new
        // value so a later rebind in getView shows the same state.
        View mSwitch = view.findViewById(R.id.swTrackingOption);
        if (mSwitch != null) {
            Switch sw = (Switch) mSwitch;
            sw.setChecked(!sw.isChecked());
            sw.performHapticFeedback(65543);
            mMenuChecked.put(position, sw.isChecked());
            LGEmailLog.d("[SwitchCmp] update mMenuChecked :: position = "
                         + position + " / checked = " + sw.isChecked());
        }
    }

    class TrackingOptionsItem {
        private String trackingoptiontext;
        private boolean trackingoptionflag;
    }

    class TrackingOptionAdapter extends ArrayAdapter<TrackingOptionsItem> {
        private int mLayout;
        private final LayoutInflater mInflater;

        public TrackingOptionAdapter(final Context context,
                final int layout, final List<TrackingOptionsItem> objects) {
            super(context, layout, objects);
            mLayout = layout;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position,
                final View convertView, final ViewGroup parent) {
            // Reuses convertView when given; the switch state is set on every bind from
            // mMenuChecked, so a recycled row never keeps the previous row's check.
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(mLayout, parent, false);
            }
            final TrackingOptionsItem item = getItem(position);
            final Switch aswitch = (Switch) view.findViewById(R.id.swTrackingOption);
            aswitch.setText(item.trackingoptiontext);
            aswitch.setChecked(mMenuChecked.get(position));
            return view;
        }
    }
    /**
     * Returns the live map itself, so changes the caller makes affect what the dialog shows and
     * reports.
     */
    public HashMap<Integer, Boolean> getTrackingOptionStatus() {
        return mMenuChecked;
    }
}
