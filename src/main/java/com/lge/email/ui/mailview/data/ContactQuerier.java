/*
 * Looks up contact details for a list of AddressData entries by their email addresses. query turns
 * every address into one IN clause and runs a single contacts lookup. It then scans the rows for
 * each entry and either stores the matching display name and contact id or clears the entry's
 * contact info. Every entry is marked as queried whether it matched or not. Exceptions are logged,
 * and the cursor is closed in every case.
 */
package com.lge.email.ui.mailview.data;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.util.List;

class ContactQuerier {
    /**
     * The caller's list, held by reference; query updates its entries in place.
     */
    List<AddressData> mAddressDataList;

    ContactQuerier(List<AddressData> addressDataList) {
        mAddressDataList = addressDataList;
    }

    void query() {
        Cursor c = null;
        try {
            // The projection order matters: column 0 is the address, 1 the display name and 2 the
            // contact id, and the code below reads them by these indexes.
            c = GlobalEnvironment.getApplicationContext()
                    .getContentResolver()
                    .query(Email.CONTENT_URI, new String[]{
                                    Email.DATA1, Email.DISPLAY_NAME, Email.CONTACT_ID },
                            Email.DATA1 + " in (" + getAllAddress() + ")", null, null);

            if (c == null) {
                return;
            }
            for (AddressData addressData : mAddressDataList) {

                // A miss returns -1, and moveToPosition(-1) is false, so the entry goes to
                // clearContactInfo.
                if (c.moveToPosition(searchIndexByAddress(c,
                        addressData.getEmailAddress()))) {
                    addressData.setContactInfo(
                            c.getString(1), c.getLong(2));
                } else {
                    addressData.clearContactInfo();
                }
                addressData.setQueriedContact();
            }
        } catch (Exception err) {
            // An exception ends the loop, so entries after the failing one are not marked as
            // queried.
            LGEmailLog.e("Exception msg = " + err.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Starts again from the first row on every call and compares addresses without regard to case.
     */
    private int searchIndexByAddress(Cursor c, String address) {
        c.moveToFirst();
        while (!c.isAfterLast()) {
            if (c.getString(0).equalsIgnoreCase(address)) {
                return c.getPosition();
            }
            c.moveToNext();
        }
        return -1;
    }

    private String getAllAddress() {
        if (mAddressDataList.size() == 0) {
            return "";
        }

        String addressStr;
        StringBuffer addressBuf = new StringBuffer();
        for (AddressData addressData : mAddressDataList) {
            if (addressData == null) {
                addressBuf.append("'',");
                continue;
            }

            // Single quotes are doubled to keep the SQL string literal intact, so a'b becomes
            // 'a''b'; two entries a and b give 'a','b' once the trailing comma is dropped below.
            addressStr = addressData.getEmailAddress().replace("'", "''");
            addressBuf.append("'").append(addressStr).append("',");

        }

        addressBuf.deleteCharAt(addressBuf.length() - 1);
        return addressBuf.toString();
    }
}
