/*
 * Answers a query by searching the native mail store of every account for messages linked to one
 * contact, and returns them as an in-memory cursor sorted newest first. The contact string is the
 * last segment of the query URI. Each account gets three searches on one shared search handle: its
 * inbox by sender, then its sent box by To and by CC. Results are merged into a date-keyed map and
 * copied into the cursor. Insert, update, delete and getType do nothing and return null or 0.
 */
package com.lge.providers.contactslog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.polaris.EEMAIL_SEARCH_FIELD;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_SEARCH;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.jni.polaris.MSRETURN;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

public class ContactsLogProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    // Returns false with no setup; query checks whether the email app is loaded on every call
    // instead.
    return false;
  }

  @Override
  public Uri insert(Uri uri, ContentValues initialValues) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // Until the email app reports it has loaded, callers get a null cursor rather than an empty
    // one.
    if (!EmailMainApp.isEmailIsLoaded())
      return null;

    // mails ordered by date, newest first
    TreeMap<Long, MailHeader> treeMap = new TreeMap<Long, MailHeader>(new Comparator<Long>() {
      @Override
      public int compare(Long lhs, Long rhs) {
        return Long.compare(rhs, lhs);
      }
    });

    long hSearchList;
    MatrixCursor matrixCursor = null;
    try {
      // One native search handle serves every account and every search below; a zero handle means
      // creation failed.
      hSearchList = EmailSyncAPIs.getObj(null).srchCreateHandle();
      if (0 == hSearchList)
        return null;

      // Column order here must match the order of values in each addRow call below.
      matrixCursor = new MatrixCursor(new String[] { "_id", "isSender", "read", "subject", "timeStamp", "accountid",
          "folderid", "msgid" });
    } catch (Exception e) {
      GpmLog.e("create handle exception");
      return null;
    }

    try {
      // This one string is set as the From, To, CC and BCC condition; the search field chosen
      // before each search decides which of them is used.
      String contactsDesc = uri.getLastPathSegment();
      if (null == AccountMgr.getMgr() | null == AccountMgr.getMgr().getAccountList())
        return null;

      // Each search is asked for at most 1000 results, so one account can add up to 3000 headers.
      final int order = 1;
      final int maxCount = 1000;
      int folderID, inBoxFolderID, accountID;
      MSRETURN ret;
      for (MailAccount account : AccountMgr.getMgr().getAccountList()) {
        Log.d("CP",
            "account:" + account.getAccuid() + ", inboxFolderID:" + account.getInBoxID() + ", sentboxFolderID:"
                + account.getSentBoxID());
        inBoxFolderID = account.getInBoxID();
        accountID = account.getAccuid();
        folderID = account.getSentBoxID();
        MSEMAIL_SEARCH SearchCondi = new MSEMAIL_SEARCH();
        SearchCondi.setM_bRecursive((short) 1);
        SearchCondi.setM_nMsgBoxId(inBoxFolderID);
        SearchCondi.setM_pszFrom(contactsDesc);
        SearchCondi.setM_pszTo(contactsDesc);
        SearchCondi.setM_pszCC(contactsDesc);
        SearchCondi.setM_pszBCC(contactsDesc);
        MSMSG_HEADER msgHeader;
        if (0 != hSearchList) {
          // Inbox pass: matches on the sender, and the false flag marks these headers as received
          // mail.
          SearchCondi.setM_nSearchField(EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_FROM.swigValue());
          ret = EmailPolaris.emEmailSearchList_SearchMessage(hSearchList, SearchCondi, (short) order, (short) 0,
              maxCount, null, null);
          GpmLog.e("SEARCH_TEST", "-- ret = " + ret);
          int index = 0;
          // Headers are read by index from 0 until the native call returns anything other than
          // success, which ends the result list.
          while (true) {
            msgHeader = new MSMSG_HEADER();
            ret = EmailPolaris.emEmailSearchList_GetMsgHeaderByIndex(hSearchList, index, msgHeader);
            if (MSRETURN.eMSR_SUCCESS != ret) {
              break;
            }
            treeMap.put(msgHeader.getM_nDate(), new MailHeader(msgHeader, inBoxFolderID, accountID, false));
            index++;
          }
        } else {
          GpmLog.e("SEARCH_TEST", "-- hSearchList = " + hSearchList);
        }
        // From here the condition targets the sent box, so both the To pass and the CC pass search
        // it and mark their headers as sent.
        SearchCondi.setM_nMsgBoxId(folderID);
        if (0 != hSearchList) {
          SearchCondi.setM_nSearchField(EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_TO.swigValue());
          ret = EmailPolaris.emEmailSearchList_SearchMessage(hSearchList, SearchCondi, (short) order, (short) 0,
              maxCount, null, null);
          GpmLog.e("SEARCH_TEST", "-- ret = " + ret);
          int index = 0;
          while (true) {
            msgHeader = new MSMSG_HEADER();
            ret = EmailPolaris.emEmailSearchList_GetMsgHeaderByIndex(hSearchList, index, msgHeader);
            if (MSRETURN.eMSR_SUCCESS != ret) {
              break;
            }
            treeMap.put(msgHeader.getM_nDate(), new MailHeader(msgHeader, folderID, accountID, true));
            index++;
          }
        } else {
          GpmLog.e("SEARCH_TEST", "-- hSearchList = " + hSearchList);
        }

        if (0 != hSearchList) {
          // The box ID is still the sent box set above, so CC matches are also taken from sent
          // mail.
          SearchCondi.setM_nSearchField(EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_CC.swigValue());
          ret = EmailPolaris.emEmailSearchList_SearchMessage(hSearchList, SearchCondi, (short) order, (short) 0,
              maxCount, null, null);
          GpmLog.e("SEARCH_TEST", "-- ret = " + ret);
          int index = 0;
          while (true) {
            msgHeader = new MSMSG_HEADER();
            ret = EmailPolaris.emEmailSearchList_GetMsgHeaderByIndex(hSearchList, index, msgHeader);
            if (MSRETURN.eMSR_SUCCESS != ret) {
              break;
            }
            treeMap.put(msgHeader.getM_nDate(), new MailHeader(msgHeader, folderID, accountID, true));
            index++;
          }
        } else {
          GpmLog.e("SEARCH_TEST", "-- hSearchList = " + hSearchList);
        }
      }

      // Values come out in the map's newest-first order, so cursor rows are already sorted by date
      // descending.
      Iterator<MailHeader> it = treeMap.values().iterator();
      while (it.hasNext()) {
        MailHeader temp = it.next();
        // The _id packs folder and message IDs together: folder 3 and message 5 give 3 + (5 << 8)
        // = 1283.
        matrixCursor.addRow(new Object[] { (temp.getFolderID() + (temp.getMsgID() << 8)), temp.mIsSentMail,
            temp.getReadStatus(), temp.getSubject(), temp.getDate(), temp.getAccountIndex(), temp.getFolderID(),
            temp.getMsgID() });
        GpmLog.i("TTTT" + temp.getAccountIndex() + temp.getFolderID() + temp.getMsgID());
      }
      // The handle is destroyed only after every account has been searched and the cursor filled.
      EmailSyncAPIs.getObj(null).srchDestroyHandle(hSearchList);
    } catch (Exception e) {
      GpmLog.e("create handle exception");
      // On any failure the partly filled cursor is closed and null is returned.
      if (matrixCursor != null && !matrixCursor.isClosed())
        matrixCursor.close();
      return null;
    }
    return matrixCursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
    // Writes are not supported; update, delete and insert leave nothing changed.
    return 0;
  }

  @Override
  public int delete(Uri uri, String where, String[] whereArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
