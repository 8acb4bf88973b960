/*
 * Shows a list of geocoded Address results in an AlertDialog and reports the tapped one to the
 * hosting activity. newInstance packs the query, a copy of the address list and the current
 * country code into the fragment arguments. onSaveInstanceState stores those arguments again, so
 * onCreateDialog can rebuild the same list after the fragment is recreated. onCreateDialog puts an
 * AddressAdapter into a ListView. A tap on an item looks up the activity as
 * OnLocationListItemClickListener, forwards the address and dismisses the dialog. The adapter
 * draws each row through ViewHolder and formats its text with LocationUtils.getFormattedAddress,
 * which hides the country name for addresses in the current country.
 */
package com.lge.email.ui.mailwrite.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that shows address search results in an alert dialog list.
 */
public class LocationSearchResultDialog extends DialogFragment {

	private static final String TAG = LocationSearchResultDialog.class.getName();

	private static final String KEY_BUNDLE = "bundle";

	private static final String KEY_QUERY_TEXT = "query_text";
	private static final String KEY_ADDRS = "addrs";

	private static final String KEY_CURRENT_COUNTRY_CODE = "current_country_code";

	/**
	 * The list is copied into an ArrayList because Bundle.putParcelableArrayList only takes that
	 * type, so later changes to the caller's list do not reach the dialog.
	 */
	public static LocationSearchResultDialog newInstance(String query, List<Address> addrs, String currentCountryCode) {
		Bundle args = new Bundle();

		args.putString(KEY_QUERY_TEXT, query);
		args.putParcelableArrayList(KEY_ADDRS, new ArrayList<Address>(addrs));
		args.putString(KEY_CURRENT_COUNTRY_CODE, currentCountryCode);

		LocationSearchResultDialog instance = new LocationSearchResultDialog();
		instance.setArguments(args);

		return instance;
	}

	/**
	 * Assigned at click time rather than at attach time, so it refers to whichever activity hosts
	 * the dialog at that moment, including one recreated after a configuration change.
	 */
	private OnLocationListItemClickListener mListener;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the original arguments under KEY_BUNDLE; when the fragment is restored,
		// onCreateDialog reads them back from here first.
		outState.putBundle(KEY_BUNDLE, getArguments());

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = null;
		Dialog ret;

	    ret = null;

		// Saved state takes precedence over getArguments(); both hold the same three keys written
		// by newInstance.
		if (savedInstanceState != null) {
			args = savedInstanceState.getBundle(KEY_BUNDLE);
		} else {
			args = getArguments();
		}

		if (args == null) {

		} else {
			final String queryText = args.getString(KEY_QUERY_TEXT);
			final List<Address> addrs = args.getParcelableArrayList(KEY_ADDRS);
			final String currentCountryCode = args.getString(KEY_CURRENT_COUNTRY_CODE);
			final Activity activity = getActivity();
			final ListView listView;
			final AddressAdapter adapter;

			// Without an activity or an address list no dialog is built, and ret stays null when
			// it is returned.
			if (activity == null || addrs == null) {

			} else {
				adapter = new AddressAdapter(activity, addrs, currentCountryCode);
				listView = new ListView(activity);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The listener is looked up again on every click; if the activity does not
						// implement the interface, the click only dismisses the dialog.
						mListener = getOnLocationListItemSelectedListener();

						if (mListener != null) {
							// position indexes the same list the adapter displays, so it maps
							// directly to the tapped Address.
							mListener.onLocationListItemSelected(addrs.get(position));
						}

						dismiss();
					}
				});

				adapter.notifyDataSetChanged();

				// The query text becomes the dialog title. The cancel button only dismisses, so no
				// listener callback fires on cancel.
				ret = new AlertDialog
						.Builder(activity)
						.setView(listView)
						.setTitle(queryText)
						.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dismiss();
							}
						}).create();

			}
		}

		return ret;
	}

    /**
     * Draws each Address as a two-line row. It keeps the same list that was given to ArrayAdapter,
     * so getView reads items directly by position.
     */
    public class AddressAdapter extends ArrayAdapter<Address> {

        private final List<Address> mAddrList;

        private final String mCurrentCountryCode;

        public AddressAdapter(Context context, List<Address> addrs, String currentCountryCode) {
            super(context, android.R.layout.simple_list_item_2, addrs);

            mAddrList = addrs;
            mCurrentCountryCode = currentCountryCode;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret;

            Address addr = mAddrList.get(position);

            // A new row is inflated only when no recycled view is offered. Its ViewHolder is
            // stored as the tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = ViewHolder.makeLayout(getContext());
                ViewHolder vhrder = new ViewHolder();

                vhrder.inflate(convertView);

                convertView.setTag(vhrder);
            }

            ret = convertView;

            final ViewHolder viewHolder = (ViewHolder) ret.getTag();
            final String countryName;

            if (addr != null) {
                // The country name is passed only when the address is in the current country, and
                // getFormattedAddress then strips it from the start or end of the text. Addresses
                // abroad pass an empty name, so nothing is stripped and their country stays
                // visible.
                if (addr.getCountryCode() != null && addr.getCountryCode().equals(mCurrentCountryCode)) {
                    countryName = addr.getCountryName();
                } else {
                    countryName = "";
                }

                // Without a feature name, the full address is the only line and the sub line is
                // hidden. With one, the feature name goes on top and the address goes below.
                // Visibility is set in both branches because a recycled row may carry the other
                // state.
                if (TextUtils.isEmpty(addr.getFeatureName())) {
                    viewHolder.mMainText.setText(LocationUtils.getFormattedAddress(addr, countryName));
                    viewHolder.mSubText.setVisibility(View.GONE);
                } else {
                    viewHolder.mMainText.setText(addr.getFeatureName());
                    viewHolder.mSubText.setText(LocationUtils.getFormattedAddress(addr, countryName));
                    viewHolder.mSubText.setVisibility(View.VISIBLE);
                }
            }

            return ret;
        }
    }

    /**
     * Holds the two TextViews of a row. makeLayout inflates the row with no parent, and inflate
     * expects that layout to contain android.R.id.text1 and android.R.id.text2.
     */
    private static class ViewHolder {

        TextView mMainText, mSubText;

        public static View makeLayout(Context context) {
            return LayoutInflater
                    .from(context)
                    .inflate(com.lge.R.layout.dialog_c_2, null);
        }

        public void inflate(View view) {
            mMainText = (TextView) view.findViewById(android.R.id.text1);
            mSubText = (TextView) view.findViewById(android.R.id.text2);
        }
    }

    /*
     * Helper method
     */

    private OnLocationListItemClickListener getOnLocationListItemSelectedListener() {
    	// Returns the activity cast to OnLocationListItemClickListener. It returns null, with a
    	// warning, when the fragment is detached or the activity does not implement the interface.
    	final OnLocationListItemClickListener ret;
        final Activity activity = getActivity();

        if (activity == null) {
            Log.w(TAG, "OnLocationListItemClickListener: The activity is null.");
            ret = null;
        } else if (activity != null && activity instanceof OnLocationListItemClickListener) {
        	ret = (OnLocationListItemClickListener) activity;
        } else {
            Log.w(TAG, "OnLocationListItemClickListener: The fragment is null or not instanceof OnItemClickListener.");
            ret = null;
        }

        return ret;
    }

    /*
     * Interface
     */

    public interface OnLocationListItemClickListener {

        /**
         * Receives the tapped Address; it is called before the dialog dismisses.
         */
        public void onLocationListItemSelected(Address address);
    }
}
