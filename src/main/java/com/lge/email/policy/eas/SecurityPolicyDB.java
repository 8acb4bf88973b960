/*
 * Stores per-account MDM email policy rows through the app's content resolver at
 * EmailContent.MDMPOLICY_URI, keyed by the AccountKey column. setMDMPolicy looks for an existing
 * row for the account and hands the data to updateMDMInfo or insertMDMInfo. The delete methods
 * remove rows either by account alone or by account and MDM component name. The single lazily
 * created instance synchronizes its write methods on itself, so inserts, updates and deletes from
 * different threads run one at a time. Failures are caught, logged and turned into a false result,
 * with a toast when the SQLite error is judged a low-memory case.
 */
package com.lge.email.policy.eas;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

public class SecurityPolicyDB {
	/**
	 * The field is volatile so that a thread passing the unsynchronized null check sees a fully
	 * built instance.
	 */
	private static volatile SecurityPolicyDB sMe = null;
	private final static String TAG = "[LGE-POLICY]SecurityPolicyDB";

	/**
	 * Uses double-checked locking. The outer check skips the lock once the instance exists, and
	 * the inner check under the class lock stops two racing first callers from building two
	 * instances.
	 */
	public static SecurityPolicyDB get() {
		if (sMe == null) {
			synchronized (SecurityPolicyDB.class) {
				if (sMe == null) {
					sMe = new SecurityPolicyDB();
				}
			}
		}
		return sMe;
	}

	public synchronized boolean initializeTheContentsOfDB() {
		return true;
	}

	// Updates the existing MDM policy row of the account, or inserts a new one
	boolean setMDMPolicy(int accountId, MDMInfoData data) {

		boolean ret = false;
		Cursor cursor = null;
		try {
			
			// Only the key column is projected because the query just tests whether a row exists;
			// no column value is read.
			String[] projection = { MDMInfo.Accountkey };
			String selection = MDMInfo.Accountkey + "=?";
			String[] selectionArgs = new String[] { String
					.valueOf(accountId) };
			
			cursor = GlobalEnvironment.getApplicationContext().getContentResolver()
					.query(EmailContent.MDMPOLICY_URI, projection, selection,
							selectionArgs, null);
			
			// A null cursor is handled like an empty result, so the data is inserted.
			if (cursor != null) {
				// moveToFirst is true when at least one row matches the account, in which case the
				// row is updated; otherwise a new row is inserted.
				if (cursor.moveToFirst()) {
					ret = updateMDMInfo(data);
				} else {
					ret = insertMDMInfo(data);
				}
			} else {
				ret = insertMDMInfo(data);
			}
			
		} catch (SQLiteException e) {
			LGEmailLog.e(null, e);
			SystemUtil.isLowMemory(e);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after a caught exception, so it is not
			// left open.
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		// ret stays false when either exception was caught before the chosen write returned.
		LGEmailLog.i(TAG, "---setMDMPolicy():: ret=" + ret);
		return ret;
	}

	public synchronized boolean insertMDMInfo(MDMInfoData data) {

		boolean result = false;

		// The flag passed to toContentValues is true for inserts and false for updates; what it
		// changes in the values lies in MDMInfoData.
		ContentValues cv = data.toContentValues(true);
		try {
			// parseId reads the trailing numeric id of the returned row URI, and an id of -1 is
			// treated as a failed insert.
			Uri rowUri = GlobalEnvironment.getApplicationContext()
					.getContentResolver().insert(EmailContent.MDMPOLICY_URI, cv);
			int id = (rowUri == null) ? -1 : (int) ContentUris.parseId(rowUri);
			if (-1 == id) {//fail..
				LGEmailLog.e(TAG,
						"---insertMDMInfo():: fail...");
			} else {
				result = true;
			}
		} catch (SQLiteException e) {
			LGEmailLog.e(TAG, "---insertMDMInfo():: fail=" + e);
			// The toast appears only when SystemUtil.isLowMemory reports the exception as a
			// low-memory case; other SQLite errors are only logged.
			if (SystemUtil.isLowMemory(e)) {
				ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
					GlobalEnvironment.getApplicationContext().getString(R.string.sp_insufficient_memory_NORMAL),	
					Toast.LENGTH_SHORT);
			}

		} catch (SQLException e) {
			LGEmailLog.i(TAG, "---insertMDMInfo():: fail=" + e);

		}
		return result;
	}

	public synchronized boolean updateMDMInfo(MDMInfoData data) {

		boolean result = false;

		ContentValues cv = data.toContentValues(false);
		try {

			// The row is addressed both by appending data.nAccountKey to the URI and by an
			// AccountKey selection built from the same field, so the target account always comes
			// from data.
			int nAffectedRow = GlobalEnvironment.getApplicationContext().getContentResolver()
					.update(Uri.parse(EmailContent.MDMPOLICY_URI.toString() + "/" + data.nAccountKey), cv,
							MDMInfo.Accountkey + " = " + data.nAccountKey,
							null);
			// Only a negative count counts as failure; an update that touches zero rows still
			// returns true.
			if (nAffectedRow < 0) {
				LGEmailLog.e(TAG, "--- updatePolicy():: fail...");
				result = false;
			} else {
				LGEmailLog.d(TAG,
						"--- updatePolicy():: success...nAffectedRow=" + nAffectedRow);
				result = true;
			}

		} catch (SQLiteException e) {
			LGEmailLog.e(TAG, "--- updatePolicy():: fail=" + e);
			if (SystemUtil.isLowMemory(e)) {
				ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
						GlobalEnvironment.getApplicationContext().getString(R.string.sp_insufficient_memory_NORMAL),
						Toast.LENGTH_SHORT);
			}
		} catch (SQLException e) {
			LGEmailLog.e(TAG, "---updatePolicy():: fail=" + e);
		}

		return result;
	}

	public synchronized boolean deleteMDMInfo(int nAccountId) {

		// Starts true, so an id of -1 skips the delete and reports success; it turns false only
		// when the delete throws.
		boolean result = true;
		if (nAccountId != -1) {
			try {

				String selection = MDMInfo.Accountkey + "=?";
				String[] selectionArgs = new String[] { String
						.valueOf(nAccountId) };
				// The number of deleted rows is not checked, so deleting for an account that has
				// no row still logs success and returns true.
				GlobalEnvironment.getApplicationContext().getContentResolver().delete(
						EmailContent.MDMPOLICY_URI, selection, selectionArgs);
				LGEmailLog.d(TAG,
						"--- deleteMDMInfo():: success...");

			} catch (SQLiteException e) {
				LGEmailLog.e(TAG, "--- deleteMDMInfo():: fail=" + e);
				result = false;
				if (SystemUtil.isLowMemory(e)) {
					ToastEx.showToast(GlobalEnvironment.getApplicationContext(),
							GlobalEnvironment.getApplicationContext().getString(R.string.sp_insufficient_memory_NORMAL));
				}

			} catch (SQLException e) {
				LGEmailLog.e(TAG, "---deleteMDMInfo():: fail=" + e);
				result = false;
			}
		}
		return result;
	}

	public synchronized boolean deleteMDMInfoForMDM(int nAccountId,
			String mdmComponentName) {

		boolean result = true;
		
		// Both conditions must hold; with an id of -1 or a null component name nothing is deleted
		// and true is returned.
		if (nAccountId != -1 && mdmComponentName != null) {
			try {
				// Builds a selection on AccountKey and mMDMComponentName with both values bound
				// through selectionArgs, so only the account's row written for the given component
				// is removed.
				StringBuffer selectionBuf = new StringBuffer();
				selectionBuf.append(MDMInfo.Accountkey).append("=?")
						.append(" AND ").append(MDMInfo.MDMCOMPONENTNAME)
						.append("=?").append(";");
				String selection = selectionBuf.toString();
				String[] selectionArgs = new String[] { String
						.valueOf(nAccountId), mdmComponentName };
				GlobalEnvironment.getApplicationContext().getContentResolver().delete(
						EmailContent.MDMPOLICY_URI, selection, selectionArgs);
				LGEmailLog.d(TAG,
						"--- deleteMDMInfoForMDM():: success...");

			} catch (SQLiteException e) {
				LGEmailLog
						.e(TAG, "--- deleteMDMInfoForMDM():: fail=" + e);
				result = false;
				if (SystemUtil.isLowMemory(e)) {
					ToastEx.showToast(
							GlobalEnvironment.getApplicationContext(),
							GlobalEnvironment.getApplicationContext().getString(R.string.sp_insufficient_memory_NORMAL),
							Toast.LENGTH_SHORT);
				}

			} catch (SQLException e) {
				LGEmailLog.e(TAG, "---deleteMDMInfoForMDM():: fail=" + e);
				result = false;
			}
		}
		return result;
	}

	public final static class EASServerPolicyInfo{
		public final static String EAS_POLICYINFO_TABLENAME = "eas_serverpolicyinfo";     
	}
	
	/**
	 * Column names of the MDM policy table, which is named by MDM_ADDINFO_TABLENAME; Accountkey
	 * and MDMCOMPONENTNAME drive the selections above.
	 */
	public final static class MDMInfo {
		public final static String ID = BaseColumns._ID;
    
		public final static String Accountkey = "AccountKey";
		public final static String MDMACCOUNT = "MDMAccount";
    
		public final static String MDMMAXEMAILAGEFILTER = "MaxEmailAgeFilter";
		public final static String MDMALLOWHTMLEMAIL = "AllowHTMLEmail";
		public final static String MDMMAXEMAILHTMLBODYTRUNCATIONSIZE = "MaxEmailHTMLBodyTruncationSize";
		public final static String MDMREQUIRESIGNEDSMIMEMESSAGES = "RequireSignedSMIMEMessages";
		public final static String MDMREQUIREENCRYPTEDSMIMEMESSAGES = "RequireEncryptedSMIMEMessages";
		public final static String MDMMAXEMAILBODYTRUNCATIONSIZE = "MaxEmailBodyTruncationSize";
		public final static String MDMMAXCALENDARAGEFILTER = "MaxCalendarAgeFilter";
		public final static String MDMCERTIFICATEID = "CertificateID";
		public final static String MDMMAXATTACHMENTSIZE = "MaxAttachmentSize";
		public final static String MDMATTACHMENTSENABLED = "AttachmentsEnabled";
    
		public final static String MDMREQUIRESIGNEDSMIMEALGORITHM = "RequireSignedSMIMEAlgorithm";
		public final static String MDMREQUIREENCRYPTIONSMIMEALGORITHM = "RequireEncryptionSMIMEAlgorithm";
		public final static String MDMALLOWSMIMEENCRYPTIONALGORITHMNEGOTIATION = "AllowSMIMEEncryptionAlgorithmNegotiation";
		public final static String MDMALLOWSMIMESOFTCERTS = "AllowSMIMESoftCerts";
    
		public final static String MDMRETRIEVEINTERVAL = "RetrieveInterval";
		public final static String MDMBLOCKEDCONSUMERLIST = "BlockedConsumerList";
    
		/**
		 * The column name is the literal string mMDMComponentName, which deleteMDMInfoForMDM
		 * matches against the caller's component name.
		 */
		public final static String MDMCOMPONENTNAME = "mMDMComponentName";
		public final static String MDM_ADDINFO_TABLENAME = "MDMPolicy";

	}
    
}
