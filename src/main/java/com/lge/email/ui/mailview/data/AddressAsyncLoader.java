/*
 * Loads the to, cc and bcc recipients of one message off the main thread and wraps them as
 * AddressData. It runs a ContactQuerier over all of them, then hands the three lists to the
 * callback on the main thread. The callback is optional and must be set before execute to receive
 * onStart. On cancellation AsyncTask calls onCancelled instead of onPostExecute, so the callback
 * gets onCancel rather than onFinish.
 */
package com.lge.email.ui.mailview.data;

import android.database.Cursor;
import android.os.AsyncTask;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.controller.MessageController;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;

public class AddressAsyncLoader extends AsyncTask<Void, Void, Void> {
	private final int mMsgId;
	Callback mCallback;
	private ArrayList<AddressData> mToList;
	private ArrayList<AddressData> mCcList;
	private ArrayList<AddressData> mBccList;

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public interface Callback {
		void onStart();

		void onCancel();

		void onFinish(ArrayList<AddressData> toList,
				ArrayList<AddressData> ccList, ArrayList<AddressData> bccList);
	}

	public AddressAsyncLoader(int msgId) {
		mMsgId = msgId;
	}

	protected void onPreExecute() {
		if (mCallback != null) {
			mCallback.onStart();
		}
		super.onPreExecute();
	}

	protected void onCancelled() {
		super.onCancelled();
		if (mCallback != null) {
			mCallback.onCancel();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		Cursor cursor = null;
		MessageController controller = MessageController.get();
		String to = null, cc = null, bcc = null;
		try {
			cursor = GlobalEnvironment
					.getApplicationContext()
					.getContentResolver()
					.query(EmailContent.Message.CONTENT_URI,
							EmailContent.Message.RECIPIENT_PROJECTION,
							"_id=?",
							new String[] { Long.toString(mMsgId) }, null);

			// Only the first matching row is read; columns 1 to 3 are to, cc and bcc. With no row,
			// or after a logged exception, all three stay null and processing goes on.
			if (cursor != null && cursor.moveToNext()) {
				// RECIPIENT_PROJECTION: to, cc, bcc 순서
				to = cursor.getString(1);
				cc = cursor.getString(2);
				bcc = cursor.getString(3);
			}
		} catch (Exception e) {
			LGEmailLog.e("AddressAsyncLoader", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only bcc is unpacked from its stored form and rewritten as an address string before
		// parsing.
		bcc = MimeUtility.addressToString(Address.unpack(bcc));
		ArrayList<com.lge.email.data.Address> toRaw, ccRaw, bccRaw;
		toRaw = controller.getAddress(to);
		ccRaw = controller.getAddress(cc);
		bccRaw = controller.getAddress(bcc);

		mToList = convertAddressData(toRaw);
		mCcList = convertAddressData(ccRaw);
		mBccList = convertAddressData(bccRaw);

		ArrayList<AddressData> addrData = new ArrayList<>();

		addrData.addAll(mToList);
		addrData.addAll(mCcList);
		addrData.addAll(mBccList);
		// The querier receives the same AddressData objects that the three lists hold, so whatever
		// it sets on them is seen in onFinish.
		ContactQuerier querier = new ContactQuerier(addrData);
		querier.query();
		return null;
	}

	/**
	 * A null input yields an empty list, so the addAll calls in doInBackground never receive null.
	 */
	private ArrayList<AddressData> convertAddressData(
			ArrayList<com.lge.email.data.Address> addresses) {
		ArrayList<AddressData> ret = new ArrayList<>();

		if (addresses != null) {
			for (com.lge.email.data.Address address : addresses) {
				AddressData ad = new AddressData(address);
				ret.add(ad);
			}
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			mCallback.onFinish(mToList, mCcList, mBccList);
		}
	}

}
