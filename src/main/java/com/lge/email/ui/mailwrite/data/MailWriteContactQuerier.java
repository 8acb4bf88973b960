/*
 * Looks up display names and contact IDs for a list of recipient addresses with a single query on
 * the contacts Email table, and writes the result back into each AddressData. The selection is an
 * IN clause built from every address. The returned rows are indexed by e-mail address in a map.
 * Each AddressData then gets setContactInfo from its matching row or clearContactInfo when there
 * is none. query() is synchronous and is called from MailWriteAsyncAddressLoader's background
 * thread.
 */
package com.lge.email.ui.mailwrite.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.ContactsContract;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.AddressData;

import java.util.ArrayList;
import java.util.HashMap;

public class MailWriteContactQuerier {

    /**
     * The caller's list is held by reference, and its AddressData objects are changed in place
     * rather than copied.
     */
    ArrayList<AddressData> mAddressDataList = null;

    MailWriteContactQuerier(ArrayList<AddressData> addrList) {
        mAddressDataList = addrList;
    }

    void query() {
        Cursor cursor = null;
        String[] projections = new String[] {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.CONTACT_ID
        };

        try {
            String selection = ContactsContract.CommonDataKinds.Email.DATA;
            selection += " in (" + getAllAddress() + ")";

            ContentResolver resolver = GlobalEnvironment.getApplicationContext().getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projections, selection, null, null);
            if (cursor != null) {
                // When no row matches, no AddressData is touched, so any contact info it already
                // had stays as it was.
                if (cursor.moveToFirst()) {
                    int iColumnIndexDatas = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                    int iColumnIndexDisplayNames = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                    int iColumnContactID = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);

                    // Map each e-mail address to its cursor position
                    HashMap<String, Integer> addressValues = new HashMap<String, Integer>(cursor.getCount());
                    do {
                        // If two rows share an address, the later row's position replaces the
                        // earlier one, so the last matching contact wins.
                        addressValues.put(cursor.getString(iColumnIndexDatas), cursor.getPosition());
                    } while (cursor.moveToNext());

                    for (AddressData addressData : mAddressDataList) {
                        String emailAddress = addressData.getEmailAddress();
                        int valueOfPosition;
                        // Lookup is an exact, case-sensitive string match against the address
                        // stored in the contact.
                        if (addressValues.containsKey(emailAddress)) {
                            valueOfPosition = addressValues.get(emailAddress);
                        } else {
                            valueOfPosition = -1;
                        }

                        // -1 marks an address with no row; otherwise the cursor goes back to the
                        // recorded row to read its name and ID.
                        if (valueOfPosition > -1 && cursor.moveToPosition(valueOfPosition)) {
                            String dispName = cursor.getString(iColumnIndexDisplayNames);
                            long contactID = cursor.getLong(iColumnContactID);
                            addressData.setContactInfo(dispName, contactID);
                        } else {
                            // A recipient with no matching contact row has any earlier contact
                            // info removed.
                            addressData.clearContactInfo();
                        }
                    }
                }
            }
        } catch (SQLiteException ex) {
            LGEmailLog.e("[MailWriteContactQuerier][query] ", ex);
            for (AddressData addressData : mAddressDataList) {
                String emailAddress = addressData.getEmailAddress();
                emailAddress = emailAddress.replaceAll("[A-Za-z0-9]", "x");
                LGEmailLog.i("[MailWriteContactQuerier][query]" + emailAddress);
            }
        } finally {
            // Runs on every path, including the exception path, so the cursor is released after a
            // failed query too.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Joins the addresses as single-quoted SQL literals separated by commas, doubling any embedded
     * single quote as SQL string literals require.
     */
    private String getAllAddress() {
        if (mAddressDataList.size() == 0) {
            return "";
        }

        StringBuffer strbuf = new StringBuffer();
        for (AddressData addressData : mAddressDataList) {
            String emailAddress = addressData.getEmailAddress();

            emailAddress = emailAddress.replace("'", "''");
            strbuf.append("'").append(emailAddress).append("',");
        }

        // The list is not empty at this point, so the loop always leaves one trailing comma to
        // remove.
        strbuf.deleteCharAt(strbuf.length() - 1);
        return strbuf.toString();

    }
}
