/*
 * Converts the to, cc and bcc Address lists into AddressData lists when constructed, then on a
 * background thread passes all of them together to MailWriteContactQuerier, which writes contact
 * details into those same AddressData objects. The optional callback gets onStart before the work,
 * onCancel if the task is cancelled, and onFinish with the three lists afterwards. The lists given
 * to onFinish are the very objects the querier updated, so they already carry the contact
 * information. setCallback must be called before execute() for onStart to be delivered.
 */
package com.lge.email.ui.mailwrite.data;

import android.os.AsyncTask;

import com.lge.email.data.Address;
import com.lge.email.ui.mailview.data.AddressData;

import java.util.ArrayList;

/**
 * This class is an asyncTask implementation to load contact information separately.
 */
public class MailWriteAsyncAddressLoader extends AsyncTask<Void, Void, Void>{

    /**
     * May stay null; every lifecycle method checks it, so the lookup still runs without a
     * callback.
     */
    Callback mCallback;
    private ArrayList<AddressData> mToList, mCcList, mBccList;

    /**
     * this methods is used for getting results after the async task.
     * @param callback return callback
     */
    public void setCallback(Callback callback) {
        // onPreExecute reads this field, so a callback set after execute() misses onStart but can
        // still get onFinish or onCancel.
        mCallback = callback;
    }

    /**
     * Constructor, assign list for all data<br>
     * @param toList convertAddressList the list of recipients in "to"
     * @param ccList convertAddressList the list of recipients in "cc"
     * @param bccList convertAddressList the list of recipients in "bcc"
     */
    public MailWriteAsyncAddressLoader(ArrayList<Address> toList, ArrayList<Address> ccList, ArrayList<Address> bccList){
        // Conversion runs on the constructing thread, and a null argument becomes an empty list,
        // so doInBackground never iterates a null list.
        mToList = convertAddressData(toList);
        mCcList = convertAddressData(ccList);
        mBccList = convertAddressData(bccList);
    }

    protected void onPreExecute() {
        if (mCallback != null) {
            mCallback.onStart();
        }
        super.onPreExecute();
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
    @Override
    protected Void doInBackground(Void... params) {
        for (AddressData toTemp : mToList) {
            if (toTemp.getEmailAddress() == null) {
            }
        }

        // Query contact information for all recipients at once
        ArrayList<AddressData> addressDataList = new ArrayList<AddressData>();
        // The combined list holds references to the same AddressData objects as the three fields,
        // so the querier's in-place updates show up in mToList, mCcList and mBccList.
        addressDataList.addAll(mToList);
        addressDataList.addAll(mCcList);
        addressDataList.addAll(mBccList);

        // query() is synchronous, so the background work is finished when it returns.
        MailWriteContactQuerier querier = new MailWriteContactQuerier(addressDataList);
        querier.query();

        return null;
    }

    /**
     * Wraps each address into an AddressData.<br>
     * @param convertList the list of recipients, may be null
     * @return the converted list, empty if convertList is null
     */
    private ArrayList<AddressData> convertAddressData(ArrayList<Address> convertList){
        // Always returns a new list, empty when the input is null or empty, never null.
        ArrayList<AddressData> addressdata = new ArrayList<AddressData>();
        if(convertList!=null){
            for (Address addr: convertList) {
                addressdata.add(new AddressData(addr));
            }
        }
        return addressdata;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (mCallback != null) {
            // AsyncTask runs this on the main thread only if the task was not cancelled, so
            // onFinish and onCancel are never both delivered for one run.
            mCallback.onFinish(mToList, mCcList, mBccList);
        }
    }

    public interface Callback {
        public void onStart();
        public void onCancel();
        public void onFinish(
                ArrayList<AddressData> to,
                ArrayList<AddressData> cc,
                ArrayList<AddressData> bcc);
    }
}
