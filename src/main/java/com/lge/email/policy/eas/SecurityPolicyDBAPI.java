/*
 * Reads and updates security-policy values kept by two content providers: an EAS policy table
 * keyed by accountId and an MDM policy table keyed by AccountKey. Every query follows one pattern:
 * query through the application context's ContentResolver, read only the first row, and fall back
 * to -1, null or false when no row exists or a database error is caught. SQLite errors also go
 * through isLowMemory, and every cursor is released by cursorClose in a finally block.
 * compareAndUpdatePolicy merges the stored EAS policy into an MDM configuration, and
 * backupMDMAccounts and restoreMDMAccounts move rows' MDMAccount type between 1 and 3.
 */
package com.lge.email.policy.eas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;
import com.lge.exchangecommon.provider.EasPolicy;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;

/**
 * All members are static; the public synchronized methods share the class lock, while the
 * package-private getters and the private helpers are not synchronized.
 */
public final class SecurityPolicyDBAPI {

    private static final String TAG = "[LGE-POLICY]SecurityPolicyDBAPI";

    /**
     * Reads the given column from the first row the EAS policy provider returns, with no
     * selection, so the value is not tied to any account. Returns -1 when the cursor is null or
     * empty or a database error is caught.
     */
    static int getPolicy(String column) {
        Cursor query = null;
        int result = -1;   
        
        try{
            String[] column_list = new String[] {column};
            query = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    com.lge.exchangecommon.provider.EasPolicy.CONTENT_URI, column_list,
                    null, null, null);

            if (query != null && query.moveToFirst()) {
                result = query.getInt(0);
            }
        } catch (SQLiteException e) {
            // SQLiteException must be caught before SQLException because it is a subclass; the
            // opposite order would not compile. Both cases leave result at -1.
            LGEmailLog.e(null, e.getMessage());
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(query);
        }
        LGEmailLog.i(TAG, "---getPolicy():: " + "column"+ " = " + column  + " : " + result);
        return result;
    }

    /**
     * Looks up one integer column of the MDM policy row whose AccountKey equals accountKey,
     * passing the id as a selection argument. Only the first matching row counts; -1 means no row,
     * a null cursor or a caught database error.
     */
    static int getMDMAccountPolicy(int accountKey, String column) {
        Cursor cur = null;
        int result = -1;
        LGEmailLog.i(TAG, "---IN getMDMAccountPolicy(int accountKey, String column):: accountKey=" + accountKey + ", column=" +column);
        
        try{
            String[] projection = new String[] {column};
            String[] selectionArgs = {String.valueOf(accountKey)};
            cur = GlobalEnvironment.getApplicationContext().getContentResolver().query(EmailContent.MDMPOLICY_URI,
                 projection,
                 "AccountKey=?",
                 selectionArgs, null);

            
            if (cur != null && cur.moveToFirst()) {
                result = cur.getInt(0);
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(cur);
        }

        LGEmailLog.i(TAG, "---OUT getMDMAccountPolicy(int accountKey, String column " +
              "returnret):: accountKey=" + accountKey + ", column=" + column + ", ret=" + result);

        return result;
    }

    /**
     * Same lookup as getMDMAccountPolicy but against the EAS policy provider, whose key column is
     * accountId instead of AccountKey. For example, accountKey 7 with column "maxAttachmentSize"
     * reads that column of the row with accountId 7, or returns -1.
     */
    static int getEASAccountPolicy(int accountKey, String column) {
        Cursor cur = null;
        int result = -1;
        LGEmailLog.i(TAG, "---IN getEASAccountPolicy(int accountKey, String column):: accountKey=" + accountKey + ", column=" +column);
        
        try{
            String[] projection = new String[] {column};
            String[] selectionArgs = {String.valueOf(accountKey)};
            cur = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    com.lge.exchangecommon.provider.EasPolicy.CONTENT_URI, projection,
                    "accountId=?", selectionArgs, null);
            
            if (cur != null && cur.moveToFirst()) {
                result = cur.getInt(0);
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(cur);
        }
        LGEmailLog.i(TAG, "---OUT getEASAccountPolicy(int accountKey, String column " +
              "ret):: accountKey=" + accountKey + ", column=" + column + ", ret=" + result);
        return result;
    }

    /**
     * Delegates entirely to EasPolicy.restoreEasPolicyWithId with the application context;
     * compareAndUpdatePolicy checks its result for null before use.
     */
    static com.lge.exchangecommon.provider.EasPolicy getEASPolicy(int accountKey) {
        
        com.lge.exchangecommon.provider.EasPolicy easPolicy = com.lge.exchangecommon.provider.EasPolicy.restoreEasPolicyWithId(GlobalEnvironment.getApplicationContext(), accountKey);
        
        return easPolicy;
    }
    
    /**
     * Builds a ProvisionData from the first MDM policy row for the account, using ProvisionData's
     * own projection so the constructor gets the columns it reads. Returns null when no row
     * matches or the query fails.
     */
    static ProvisionData getMDMPolicyInfo(int accountKey) {
        ProvisionData mpd = null;
        Cursor query = null;
        
        try{
            String[] projection = ProvisionData.CONTENT_PROJECTION_MDM_POLICYINFO;
            String[] selectionArgs = {String.valueOf(accountKey)};
            query = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    EmailContent.MDMPOLICY_URI, projection,
                    "AccountKey=?",
                    selectionArgs, null);
            
            
            if (query != null && query.moveToFirst()) {

                mpd = new ProvisionData(query);
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(query);
        }
        return mpd;
    }

    /**
     * Compares the stored EAS policy of accountId with mdmConfig field by field and copies the EAS
     * value into a fresh config whenever a rule below selects it; mdmConfig itself is only read.
     * Returns the new config if at least one field was selected, otherwise null, including when no
     * EAS policy is found.
     */
    static LGMDMEXCHANGEConfig compareAndUpdatePolicy(int accountId, LGMDMEXCHANGEConfig mdmConfig) {
        boolean policyChanged = false;

        // Fields whose rule does not fire keep these starting values, -100 for numbers and the
        // fixed booleans below, so a returned config holds EAS values only in the fields whose
        // rule fired.
        LGMDMEXCHANGEConfig tempConfig = new LGMDMEXCHANGEConfig();
        tempConfig.maxCalenderAgeFilter = -100;
        tempConfig.maxEmailAgeFilter = -100;
        tempConfig.attachmentsEnabled = true;
        tempConfig.allowHTMLEmail = true;
        tempConfig.maxAttachmentSize = -100;
        tempConfig.maxEmailBodyTruncationSize = -100;
        tempConfig.maxEmailHTMLBodyTruncationSize = -100;
        tempConfig.requireEncryptedSMIMEMessages = false;
        tempConfig.requireEncryptionSMIMEAlgorithm = -100;
        tempConfig.requireSignedSMIMEMessages = false;
        tempConfig.allowSMIMEEncryptionAlgorithmNegotiation = -100;
        tempConfig.signedSMIMEAlgorithm = -100;
        tempConfig.allowSMIMESoftCerts = false;

        //get eas policy
        com.lge.exchangecommon.provider.EasPolicy easPolicy = 
                com.lge.email.policy.eas.SecurityPolicyDBAPI.getEASPolicy(accountId);

        if (easPolicy != null) {
        
            // The EAS age filter is taken when it is positive and below the MDM value, or whenever
            // it is above it. With MDM 3, EAS 2 or 5 is taken while EAS 0 or 3 is not. The email
            // age filter below uses the same rule.
            if ((easPolicy.maxCalendarAgeFilter < mdmConfig.maxCalenderAgeFilter && easPolicy.maxCalendarAgeFilter > 0)
                    || easPolicy.maxCalendarAgeFilter > mdmConfig.maxCalenderAgeFilter) {
                tempConfig.maxCalenderAgeFilter = easPolicy.maxCalendarAgeFilter;
                policyChanged = true;
            }

            if ((easPolicy.maxEmailAgeFilter < mdmConfig.maxEmailAgeFilter && easPolicy.maxEmailAgeFilter > 0)
                    || easPolicy.maxEmailAgeFilter > mdmConfig.maxEmailAgeFilter) {
                tempConfig.maxEmailAgeFilter = easPolicy.maxEmailAgeFilter;
                policyChanged = true;
            }

            // This boolean is copied only from enabled to disabled: EAS 0 with MDM true yields
            // false, and any other combination leaves the starting value true. HTML email below
            // works the same way.
            if (easPolicy.attachmentsEnabled == 0 && mdmConfig.attachmentsEnabled) {
                tempConfig.attachmentsEnabled = false;
                policyChanged = true;
            }

            if (easPolicy.allowHtmlEmail == 0 && mdmConfig.allowHTMLEmail) {
                tempConfig.allowHTMLEmail = false;
                policyChanged = true;
            }

            // Size limits use the age-filter rule but also accept 0, since the lower bound is
            // greater than -1. With MDM 100, EAS 0, 50 or 200 is taken while EAS -1 or 100 is not.
            // Both truncation sizes below follow this rule.
            if ((easPolicy.maxAttachmentSize < mdmConfig.maxAttachmentSize && easPolicy.maxAttachmentSize > -1)
                    || easPolicy.maxAttachmentSize > mdmConfig.maxAttachmentSize) {
                tempConfig.maxAttachmentSize = easPolicy.maxAttachmentSize;
                policyChanged = true;
            }

            if ((easPolicy.maxEmailBodyTruncationSize < mdmConfig.maxEmailBodyTruncationSize && easPolicy.maxEmailBodyTruncationSize > -1)
                    || easPolicy.maxEmailBodyTruncationSize > mdmConfig.maxEmailBodyTruncationSize) {
                tempConfig.maxEmailBodyTruncationSize = easPolicy.maxEmailBodyTruncationSize;
                policyChanged = true;
            }

            if ((easPolicy.maxEmailHtmlBodyTruncationSize < mdmConfig.maxEmailHTMLBodyTruncationSize && easPolicy.maxEmailHtmlBodyTruncationSize > -1)
                    || easPolicy.maxEmailHtmlBodyTruncationSize > mdmConfig.maxEmailHTMLBodyTruncationSize) {
                tempConfig.maxEmailHTMLBodyTruncationSize = easPolicy.maxEmailHtmlBodyTruncationSize;
                policyChanged = true;
            }
            // Signing and encryption requirements are added only when the EAS value is 1 and the
            // MDM config does not already require them.
            if (easPolicy.requireSignedSmimeMessages == 1 && !mdmConfig.requireSignedSMIMEMessages) {
                tempConfig.requireSignedSMIMEMessages = true;
                policyChanged = true;
            }
            if (easPolicy.requireEncryptedSmimeMessages == 1 && !mdmConfig.requireEncryptedSMIMEMessages) {
                tempConfig.requireEncryptedSMIMEMessages = true;
                policyChanged = true;
            }
            if (easPolicy.requireSignedSmimeAlgorithm == 1 && mdmConfig.signedSMIMEAlgorithm == 0) {
                tempConfig.signedSMIMEAlgorithm = 1;
                policyChanged = true;
            }
            // Only the first matching branch of this chain runs, so at most one value is written.
            // Each branch lists the MDM values it replaces: EAS 3 replaces MDM 0, 1 or 4, while
            // EAS 2 replaces any MDM value other than 2.
            if (easPolicy.requireEncryptionSmimeAlgorithm == 0 && mdmConfig.requireEncryptionSMIMEAlgorithm == 1) {
                tempConfig.requireEncryptionSMIMEAlgorithm = 0;
                policyChanged = true;
            } else if (easPolicy.requireEncryptionSmimeAlgorithm == 4 && 
                    (mdmConfig.requireEncryptionSMIMEAlgorithm == 1 || mdmConfig.requireEncryptionSMIMEAlgorithm == 0)) {
                tempConfig.requireEncryptionSMIMEAlgorithm = 4;
                policyChanged = true;
            } else if (easPolicy.requireEncryptionSmimeAlgorithm == 3 && (mdmConfig.requireEncryptionSMIMEAlgorithm == 4 
                    || mdmConfig.requireEncryptionSMIMEAlgorithm == 0 || mdmConfig.requireEncryptionSMIMEAlgorithm == 1)) {
                tempConfig.requireEncryptionSMIMEAlgorithm = 3;
                policyChanged = true;
            } else if (easPolicy.requireEncryptionSmimeAlgorithm == 2 
                    && mdmConfig.requireEncryptionSMIMEAlgorithm != 2) {
                tempConfig.requireEncryptionSMIMEAlgorithm = 2;
                policyChanged = true;
            }
            // The EAS value is taken only when it is lower than the MDM value: EAS 2 replaces MDM
            // 3 or more, EAS 1 replaces MDM 2 or more, and EAS 0 is never taken here.
            if (easPolicy.allowSmimeEncryptionAlgorithmNegotiation == 2 
                    && mdmConfig.allowSMIMEEncryptionAlgorithmNegotiation > 2) {
                tempConfig.allowSMIMEEncryptionAlgorithmNegotiation = 2;
                policyChanged = true;
            } else if (easPolicy.allowSmimeEncryptionAlgorithmNegotiation == 1 
                    && mdmConfig.allowSMIMEEncryptionAlgorithmNegotiation > 1) {
                tempConfig.allowSMIMEEncryptionAlgorithmNegotiation = 1;
                policyChanged = true;
            }
            if (easPolicy.allowSmimeSoftCerts == 0 && mdmConfig.allowSMIMESoftCerts) {
                tempConfig.allowSMIMESoftCerts = false;
                policyChanged = true;
            }
        }

        return (policyChanged) ? tempConfig : null;
    }

    /** 
     * To check whether accountID belongs to an undeletable mdm account (MDMAccount == 1) or not.
     * 
     * @param accountID specify the EAS account id 
     * 
     * @return boolean undeletable mdm account or not  
     */
    public static synchronized boolean isMDMAccount(int accountID) {
        // Any MDM value other than 1, or no row at all, reports false, so rows marked 3 by
        // backupMDMAccounts report false until restoreMDMAccounts sets them back to 1.
        Cursor cursor = null;
        boolean isMDMAccount = false;

        try {
            String[] columnName = new String[] {
                "MDMAccount"
            };
            String[] args = new String[] {
                String.valueOf(accountID)
            };

            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    EmailContent.MDMPOLICY_URI, columnName,
                    "AccountKey=?", args, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isMDMAccount = (cursor.getInt(0) == 1) ? true : false;
                }
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
        }
        LGEmailLog.i(TAG, "--- isMDMAccount() isMDMAccount="+ isMDMAccount);
        return isMDMAccount;
    }

    /**
     * Checks whether the given mdm component name is stored for the account.
     * 
     * @return true if the component name exists, otherwise false
     */
    public static synchronized boolean checkMDMComponentName(int accountID, String inputComponentName) {
        Cursor cur = null;
        boolean isComponentName = false;

        try {
            String[] columnName = new String[] {
                "mMDMComponentName"
            };

            // Both the account and the component name must match; the projected column is not
            // read, because only the row count matters.
            String where = "AccountKey=?" + " and "
                    + "mMDMComponentName" + "=?";

            // String.valueOf on a null inputComponentName yields the text "null", so a null name
            // is matched against that text rather than rejected.
            String[] args = new String[] {
                String.valueOf(accountID),
                String.valueOf(inputComponentName),
            };

            cur = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    EmailContent.MDMPOLICY_URI, columnName, where, args, null);

            if (cur != null) {
                // One or more matching rows yields true; a null cursor or a caught error leaves
                // false.
                int count = cur.getCount();
                if (count > 0)
                    isComponentName = true;
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(cur);
        }

        return isComponentName;
    }

    /** 
     * Returns the mdm component name stored for the account.
     * 
     * @return mdm component name, or null if it does not exist
     */
    public static synchronized String getMDMComponentName(int accountID) {
        Cursor cur = null;
        String mdmcomponentname = null;
        try {
            String[] column_list = new String[] {
                "mMDMComponentName"
            };
            String[] args = new String[] {
                String.valueOf(accountID),
            };

            cur = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    EmailContent.MDMPOLICY_URI, column_list,
                    "AccountKey=?", args, null);

            // With several rows for the account only the first one's name is returned; null means
            // no row, a null cursor or a caught database error.
            if (cur != null && cur.moveToFirst()) {
                mdmcomponentname = cur.getString(0);
                LGEmailLog.d(TAG, "---mdmcomponentname():: " + mdmcomponentname);
            }
        } catch (SQLiteException e) {
            LGEmailLog.e(null, e);
            isLowMemory(e);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursorClose(cur);
        }

        return mdmcomponentname;
    }

    /**
     * To get mdm account ids with the specific certificateId.
     * 
     * @return id array of mdm account if it exists, otherwise null
     */
    public synchronized static long[] getMdmAccountIds(String certificateId) {
        // A null id is rejected here; queryMDMAccount also returns null for an empty string.
        if (certificateId == null) {
            LGEmailLog.e(TAG, "certificateId is null!");
            return null;
        }
        return queryMDMAccount("CertificateID", certificateId);
    }

    /**
     * If SQLiteException occurs due to the low memory, show the low memory toast.
     * If not just ignore the exception.
     * 
     * @param e SQLiteException instance
     */
    public static void isLowMemory(SQLiteException e) {
        // Despite its name it returns nothing: it asks SystemUtil whether the exception signals
        // low memory and only then shows a short toast with the insufficient-memory string. Every
        // SQLiteException handler in this class calls it after logging.
        if (SystemUtil.isLowMemory(e)) {
            ToastEx.showToast(GlobalEnvironment.getApplicationContext(), GlobalEnvironment
                    .getApplicationContext().getString(R.string.sp_insufficient_memory_NORMAL),
                    Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * cursor close
     * 
     * @param cursor cursor
     */
    public static void cursorClose(Cursor cursor) {
        // Accepts null and already-closed cursors so finally blocks can call it unconditionally,
        // even when the query threw before the cursor was assigned.
        if (cursor != null) {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Backup MDM account.
     * To backup mdm account type for all mdm accounts.
     */
    public static void backupMDMAccounts() {
        // Rows already at 3 are untouched, so calling this twice marks nothing new;
        // restoreMDMAccounts reverses it by moving every type-3 row back to 1.
        long[] mdmAccountIDList = getMDMAccountIdsForType(1);
        // mark undeletable mdm accounts (1) as backed up (3)
        updateMDMTypeForAccounts(mdmAccountIDList, 3);
    }

    /**
     * Restore MDM account.
     * To restore account type of backed up accounts to MDM account.
     */
    public static void restoreMDMAccounts() {
        // Every row of type 3 returns to 1, including rows that were already 3 before any backup,
        // since the type alone selects them.
        long[] backupAccountIDList = getMDMAccountIdsForType(3);
        // restore MDM account as MDM
        updateMDMTypeForAccounts(backupAccountIDList, 1);
    }

	/**
	 * Query mdm account's account_id with the specific values.
	 * 
	 * @param column, value
	 * @return account_id array or null if does not exist
	 */
	private static long[] queryMDMAccount(String column, String value) {
		Cursor c = null;
		long[] ids = null;

		// column is concatenated into the selection while value goes through a selection argument,
		// so column must be a real column name; the callers here pass only "CertificateID" and
		// "MDMAccount".
		if (TextUtils.isEmpty(column) || TextUtils.isEmpty(value)) {
			LGEmailLog.w(TAG, "queryMDMAccount, query column or value is null or empty");
			return null;
		}

		try {
			c = GlobalEnvironment.getApplicationContext().getContentResolver()
					.query(EmailContent.MDMPOLICY_URI,
							new String[]{"AccountKey"},
							column + "=?", new String[]{value}, null);
			if (c != null && c.moveToFirst()) {
				// The array is sized from getCount and filled by a do-while because moveToFirst
				// already sits on row one; a plain while on moveToNext would skip it. For three
				// matching rows the result holds their three AccountKey values in cursor order.
				ids = new long[c.getCount()];
				int i = 0;
				do {
					ids[i] = c.getLong(0);
					i++;
				} while (c.moveToNext());
			} else {
				LGEmailLog.w(TAG, "There is no mdm account matched '"
						+ column + "' value." + value);
			}
		} catch (SQLiteException e) {
			LGEmailLog.e("SQLiteException in queryMDMAccount() ", e);
			SecurityPolicyDBAPI.isLowMemory(e);
		} catch (SQLException e) {
			LGEmailLog.e("SQLException in queryMDMAccount() ", e);
		} catch (Exception e) {
			// Unlike the getters above, any other exception is also caught and logged, so a
			// failure always ends in a null return instead of propagating.
			LGEmailLog.e("Exception in queryMDMAccount() ", e);
		} finally {
			cursorClose(c);
		}

		return ids;
	}

    /**
     * Get MDM account.
     * To get all mdm account ids with specific mdm account type.
     * 
     * @param specific mdm account type
     * @return mdm account ids array or null if does not exist
     */
    private static long[] getMDMAccountIdsForType(int mdmAccountType) {
        return queryMDMAccount(
                "MDMAccount", String.valueOf(mdmAccountType));
    }

    /**
     * Update MDM account.
     * To update mdm account type with the specific values.

     * @param mdm account ids array
     * @param mdm account type
     */
    private static void updateMDMTypeForAccounts(long[] mdmAccountIDList, int accountType) {
        int affectedRow = 0;

        // Null or empty lists, which queryMDMAccount returns when no row matches, end here with a
        // warning and no update.
        if (mdmAccountIDList == null || mdmAccountIDList.length == 0) {
            LGEmailLog.w(TAG, "mdmAccountID list is null or empty ");
            return;
        }

        // One ContentValues setting only MDMAccount is built once and reused for every account.
        ContentValues cv = new ContentValues(1);
        cv.put("MDMAccount", accountType);

        try {
            for (long mdmAccountID : mdmAccountIDList) {
                long accountID = mdmAccountID;

                // Each account is updated by its own call, with the id both appended to the URI
                // and written into the where clause as a number; the returned counts are summed.
                affectedRow += GlobalEnvironment.getApplicationContext().getContentResolver().update(
                        Uri.parse(EmailContent.MDMPOLICY_URI + "/" + accountID), cv,
                        "AccountKey" + " = " + accountID, null);

            }
        } catch (Exception e) {
            // An exception stops the loop, so accounts after the failing one keep their old type;
            // the finally block still logs how many rows were updated before the failure.
            LGEmailLog.e(TAG, "---updateMDMTypeForAccounts():: fail=", e);
        } finally {
            LGEmailLog.i(TAG, "updateMDMTypeForAccounts, affectedRow is " + affectedRow);
        }
    }
}
