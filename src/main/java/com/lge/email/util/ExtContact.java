/*
 * Static helpers that connect the mail app to the Android contacts provider and to the dialer and
 * messaging apps. insertContact, callContact and the message methods only build an Intent and pass
 * it to the given Context. The lookup methods query the ContentResolver, read rows through
 * EMAIL_PROJECTION and its INDEX_ constants, and fill ExtContactData objects. Each cursor-based
 * lookup closes its cursor before returning, and turns query errors into a log entry plus a null
 * or partly filled result. makeSelection builds an IN clause that getContactByEmail accepts as its
 * selection, so the two can be used together.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lge.email.debug.GpmLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.io.InputStream;

public class ExtContact {
	
	/**
	 * Positions of the columns in EMAIL_PROJECTION. They must stay in step with the array order,
	 * because the readers index the cursor by these numbers.
	 */
	public static final int INDEX_CONTACT_ID_COLUMN = 0;
	public static final int INDEX_DISPLAY_NAME_COLUMN = 1;
	public static final int INDEX_MIMETYPE_COLUMN = 2;
	public static final int INDEX_DATA1_COLUMN = 3;
	
	/**
	 * Phone.DATA1 is the generic data1 column of the Data table. The fourth column therefore holds
	 * the number on phone rows and the address on email rows, and MIMETYPE tells which kind a row
	 * is.
	 */
	public static final String [] EMAIL_PROJECTION = new String [] {
		ContactsContract.Data.CONTACT_ID,
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.Data.MIMETYPE,
		ContactsContract.CommonDataKinds.Phone.DATA1
	};
	
	/**
	 * Sorting by IS_SUPER_PRIMARY descending puts a row marked as the default before the others,
	 * so callers that read only the first row get the default entry.
	 */
	public static final String ORDER_BY = ContactsContract.Data.IS_SUPER_PRIMARY + " COLLATE LOCALIZED DESC";     
	
	public static void insertContact(Context context, String strName,
			String strEmail) {
		// INSERT_OR_EDIT lets the user pick an existing contact or create one, prefilled from the
		// name and email extras. The context is cast to Activity, so a non-Activity context throws
		// ClassCastException. The outcome returns to that activity's onActivityResult with request
		// code 3.
		Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
		intent.setType("vnd.android.cursor.item/person");
		intent.putExtra(ContactsContract.Intents.Insert.NAME, strName);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, strEmail);
		((Activity) context).startActivityForResult(intent, 3);
	}

	public static void callContact(Context context, String strPhoneNumber) {
		// ACTION_CALL places the call with no confirmation step and needs the CALL_PHONE
		// permission. Uri.fromParts builds a tel: URI with the number encoded as its
		// scheme-specific part.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel",
				strPhoneNumber, null));
		context.startActivity(callIntent);
	}

	public static void videocallContact(Context context, String strPhoneNumber) {
		Intent videocallIntent = new Intent(
				"android.intent.action.VIDEO_CALL_PRIVILEGED", Uri.fromParts(
						"tel", strPhoneNumber, null));

		context.startActivity(videocallIntent);
	}

	public static void sendMessageContact(Context context, String strPhoneNumber) {
		// The branch depends on two mutable flags in HUB_DEFINE. With their initial values
		// (isBProject false, isGlobal true) the ACTION_VIEW form with the mms-sms type runs; any
		// other combination opens an sms: SENDTO for the number.
		if (!HUB_DEFINE.isBProject && HUB_DEFINE.isGlobal) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", strPhoneNumber);
			sendIntent.putExtra("sms_body", "");
			sendIntent.setType("vnd.android-dir/mms-sms");
			context.startActivity(sendIntent);
		} else {
			Intent sendTotextMessage = new Intent(Intent.ACTION_SENDTO);
			Uri uri = Uri.parse("sms:" + strPhoneNumber);
			sendTotextMessage.setData(uri);
			context.startActivity(sendTotextMessage);
		}
	}

	public static void sendMmsMessageContact(Context context, String subject, String filePath, String mimetype,
			String strPhoneNumber) {
		// filePath goes through Uri.parse, which adds no scheme, so it must already be a full URI
		// string such as a content: or file: URI. mimetype becomes the intent type and decides
		// which apps can receive the send.
		Intent mmsIntent = new Intent(Intent.ACTION_SEND);
		mmsIntent.putExtra("subject", subject);
		mmsIntent.putExtra("sms_body", ""); 
		mmsIntent.putExtra("address", strPhoneNumber);
		mmsIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
		mmsIntent.setType(mimetype);
		context.startActivity(mmsIntent);
	}

	public static String getPhoneNumberByID(Context context, long contactID) {
		if (context == null) {
			GpmLog.e("Fatal_Error", "context == null");
			return null;
		}
		String strPhoneNumber = null;
		// contactID is a long, so concatenating it cannot break the SQL text. With ORDER_BY only
		// the first row is read, which gives the default number when one is marked.
		String strSelection = "contact_id = " + contactID;
		final Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		final String[] projection = { ContactsContract.CommonDataKinds.Phone.DATA1 };
		Cursor c = null;
		try {
			c = context.getContentResolver().query(contactUri, projection,
					strSelection, null, ORDER_BY );
			if (c != null) {
				if (c.moveToFirst()) {
					strPhoneNumber = c.getString(0);
				}
				c.close();
			}
		} catch (SQLiteException e) {
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		}

		// Closes the cursor only when an exception skipped the close inside the try; the
		// isClosed() check prevents a second close on the normal path.
		if (c != null && !c.isClosed())
			c.close();

		return strPhoneNumber;
	}

	/**
	 * Fills id and name from the first row, the email from the argument, and m_phone_number with
	 * at most one number: the first phone row in ORDER_BY order, or null when there is no phone
	 * row. A null context gives null. A null extAddress or a query failure is logged and returns
	 * whatever object had been built by then.
	 */
	public static ExtContactData getContactByAddressData(Context context, ExtAddressData extAddress) {
		if (context == null) {
			GpmLog.e("Fatal_Error", "context == null");
			return null;
		}
		ExtContactData contactData = null;
		Cursor cursor = null;
		try {
			
			Uri emailContentUri = null;
			// The address is appended as an encoded path segment.
			emailContentUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendEncodedPath("emails_reply_by").appendPath(extAddress.m_EmailAddress).build();
			
			cursor = context.getContentResolver().query(emailContentUri,
					EMAIL_PROJECTION, null, null, ORDER_BY);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactData = new ExtContactData();
					contactData.m_contact_id = cursor.getInt(INDEX_CONTACT_ID_COLUMN);
					contactData.m_contact_name = cursor.getString(INDEX_DISPLAY_NAME_COLUMN);
					contactData.m_email = extAddress.m_EmailAddress;
					boolean found_phone_number = false;
					// Only the first row is checked here; if it is a phone row, the loop below
					// does not run.
					if (cursor.getString(INDEX_MIMETYPE_COLUMN).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
						contactData.m_phone_number = new ArrayList<String>();
						contactData.m_phone_number.add(cursor.getString(INDEX_DATA1_COLUMN));
						found_phone_number = true;
					}
					// scan the remaining rows until a phone number row is found
					boolean is_check = !found_phone_number && cursor.moveToNext();
					// Example: for rows email, email, phone, phone, the first row fails the check
					// and is_check moves to row two. Row three then matches, found_phone_number
					// becomes true, and the loop stops with one number in the list.
					while (is_check)
					{
						if (cursor.getString(INDEX_MIMETYPE_COLUMN).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
							contactData.m_phone_number = new ArrayList<String>();
							contactData.m_phone_number.add(cursor.getString(INDEX_DATA1_COLUMN));
							found_phone_number = true;
						}
						is_check = !found_phone_number && cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed())
			cursor.close();

		return contactData;
	}

	/** The contact of the sender of a mail: as getContactByAddressData. */
	public static ExtContactData getContactByContact(Context context, ExtAddressData extAddress) {
		return getContactByAddressData(context, extAddress);
	}

	/** The first contact with this email address (id, name, address), or null. */
	public static ExtContactData getContactByEmailAddress(Context context, String emailAddress) {
		ExtContactData contactData = null;
		if (context == null || emailAddress == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			// The address is bound as a ? argument, so it is compared as a value with = and cannot
			// change the SQL.
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					EMAIL_PROJECTION, ContactsContract.CommonDataKinds.Email.ADDRESS + "=?",
					new String[] { emailAddress }, ORDER_BY);
			if (cursor != null && cursor.moveToFirst()) {
				contactData = new ExtContactData();
				contactData.m_contact_id = cursor.getInt(INDEX_CONTACT_ID_COLUMN);
				contactData.m_contact_name = cursor.getString(INDEX_DISPLAY_NAME_COLUMN);
				contactData.m_email = emailAddress;
			}
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e=" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactData;
	}

	/** The contact with this phone number (id, name, number), or null. */
	public static ExtContactData getContactByPhoneNumber(Context context, String phoneNumber) {
		ExtContactData contactData = null;
		if (context == null || phoneNumber == null || phoneNumber.length() == 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			// Uri.encode escapes characters such as '#' or '+' in the number before it becomes a
			// path segment of the PhoneLookup filter URI.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			cursor = context.getContentResolver().query(uri, new String[] {
					ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				contactData = new ExtContactData();
				// Indexes 0 and 1 follow this query's two-column projection, not the INDEX_
				// constants. The number stored is the caller's input, not the number as saved in
				// the contact.
				contactData.m_contact_id = cursor.getInt(0);
				contactData.m_contact_name = cursor.getString(1);
				contactData.m_phone_number = new ArrayList<String>();
				contactData.m_phone_number.add(phoneNumber);
			}
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e=" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactData;
	}

	/** The photo of a contact, or null when it has none. */
	public static Bitmap getContactPicture(Context context, long contactId) {
		InputStream in = null;
		try {
			in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
			// openContactPhotoInputStream returns null for a contact without a photo, and
			// decodeStream can also return null. The finally block closes the stream after either
			// return.
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e=" + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				GpmLog.e("Fatal_Error", "---e=" + e);
			}
		}
	}

	/** A contact with its name, every phone number and every email address. */
	public static ExtContactData getMultiContactById(Context context, Long contactId) {
		ExtContactData contactData = new ExtContactData();
		// contactId is unboxed before the try, so a null Long throws out of this method.
		// intValue() truncates values beyond int range.
		contactData.m_contact_id = contactId.intValue();
		contactData.m_phone_number = new ArrayList<String>();
		contactData.m_emailList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, EMAIL_PROJECTION,
					ContactsContract.Data.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
			// Every Data row of the contact is read. The name is taken from each row, phone rows
			// go to m_phone_number, email rows go to m_emailList, and other types are skipped. On
			// failure the object still returns with its id and any entries already added.
			while (cursor != null && cursor.moveToNext()) {
				contactData.m_contact_name = cursor.getString(INDEX_DISPLAY_NAME_COLUMN);
				String mimeType = cursor.getString(INDEX_MIMETYPE_COLUMN);
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					contactData.m_phone_number.add(cursor.getString(INDEX_DATA1_COLUMN));
				} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					contactData.m_emailList.add(cursor.getString(INDEX_DATA1_COLUMN));
				}
			}
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e=" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactData;
	}

	/**
	 * Passes the caller's SQL selection, such as makeSelection's IN clause, unchanged to the email
	 * rows and maps each address to its contact. When two rows share an address, the later row
	 * replaces the earlier one. The result is empty when nothing matches and null only for a null
	 * context.
	 */
	public static HashMap<String, ExtContactData> getContactByEmail(Context context,
			String strSelection) {
		if (context == null) {
			GpmLog.e("Fatal_Error", "context == null");
			return null;
		}
		HashMap<String, ExtContactData> contactMap = new HashMap<String, ExtContactData>();
		ExtContactData contactData = null;
		final Uri contactUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		Cursor cursor = null;
		try { 
			cursor = context.getContentResolver().query(contactUri, EMAIL_PROJECTION,
					strSelection, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					contactData = new ExtContactData();
					contactData.m_contact_id = cursor.getInt(INDEX_CONTACT_ID_COLUMN);
					contactData.m_contact_name = cursor.getString(INDEX_DISPLAY_NAME_COLUMN);
					contactData.m_email = cursor.getString(INDEX_DATA1_COLUMN);
					contactMap.put(contactData.m_email, contactData);
				}
				cursor.close();
			}
		} catch (SQLiteException e) { 
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		} catch (Exception e) {
			GpmLog.e("Fatal_Error", "---e="+e);
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed())
			cursor.close();

		return contactMap;
	}

	public static String makeSelection(String field, ArrayList<com.lge.email.data.Address> email_addr_list) {
		int count = email_addr_list.size();
		if (count < 1) {
			GpmLog.e("Fatal_Error", "context == null");
			return null;
		}
		StringBuilder sb = new StringBuilder(field + " in (");

		String email = ExtAddressParser.getExtAddressData(email_addr_list.get(0).toString()).m_EmailAddress;
		sb.append("'" + escapeQuotes(email) + "'");
		for (int i = 1; i < count; i++) {
			email = ExtAddressParser.getExtAddressData(email_addr_list.get(i).toString()).m_EmailAddress;
			sb.append(", '" + escapeQuotes(email) + "'");
		}
		sb.append(")");
		GpmLog.e("contact", "Selection : " + sb.toString());
		return sb.toString();
	}

	// doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeQuotes(String value) {
		// Example: o'k becomes o''k; a null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Logs id, name, email and the phone list under the given heading; m_emailList is not logged.
	 */
	public static void displayContactData(ExtContactData contactData, String columnComment) {
		if (contactData == null) {
			GpmLog.e("contact", "------------contact == null------------");
			return;
		}
		GpmLog.i("contact", ("-------------" + columnComment + "-------------"));
		GpmLog.i("contact", ("m_contact_id : " + contactData.m_contact_id));
		GpmLog.i("contact", ("m_contact_name : " + contactData.m_contact_name));
		GpmLog.i("contact", ("m_email : " + contactData.m_email));
		GpmLog.i("contact", ("m_phone_number : " + contactData.m_phone_number));
		GpmLog.i("contact", "---------------------------------------");
	}
	
}
