/*
 * Decides whether a mail search can be sent to the server, and maps a search category index and
 * mailbox kind to a SEARCH_CATEGORY value. Server search is allowed only for NORMAL_MAILBOX lists.
 * In those lists a normal account qualifies unless it is POP. Any other account type is treated as
 * EAS: it qualifies when its protocol version is at least 1 and it is not set to retrieve all
 * mail. chooseSearchCategory is independent of those checks, and initializeEndOfDayTimeDate moves
 * a Date to the last second of its day.
 */
package com.lge.email.ui.maillist.search;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.util.Date;

public class MailSearchUtils {
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static MailSearchUtils mInstance = null;

    private MailSearchUtils() {}

    public static MailSearchUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MailSearchUtils();
        }
        return mInstance;
    }

    /**
     * Uses the same category indices as chooseSearchCategory, from 0 (all) to 5 (attachments).
     * Only 4 and 5 are refused, so any other value, including an unknown index, counts as
     * supported.
     */
    public boolean isServerSearchSupportedCategory(int category) {
        switch (category) {
            case 4: // body: not supported in server search
                return false;
            case 5: // attachments: not supported in server search
                return false;
            default:
                return true;
        }
    }

    public boolean isServerSearchSupportedAccount(int accountID,
                                                  EEMAIL_ACCOUNT_TYPE accountType, MAILLISTTYPE type) {
        // Combined and other non-normal list types fall straight through to false, without any
        // account lookup.
        if (type == MAILLISTTYPE.NORMAL_MAILBOX) {
            if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL == accountType) {
                // The returned account is used without a null check, so accountID is expected to
                // resolve to an existing account here.
                if (AccountController.get().getAccount(accountID)
                        .isPopAccount())
                    return false;
                else
                    return true;
            } else {
                // EAS protocol versions below 1 don't support server search
                boolean isSupported = Util.getEASProtocolVersion(accountID) >= 1;

                // The sync-all check overrides the version result: an account that passes the
                // version check still gets false when its retrieve date is set to all.
                if (this.isEASDayToSyncAll(accountID))
                    return false;
                return isSupported;
            }
        }
        return false;
    }

    /**
     * Example: COMBINED_INBOX with category 1 gives COMBINED_SEARCH_SENDER, while NORMAL_MAILBOX
     * with 1 gives NORMAL_SEARCH_SENDER.
     */
    public SEARCH_CATEGORY chooseSearchCategory(MAILLISTTYPE type, int category) {

        boolean isCombined=false;
        switch(type){
            case COMBINED_DRAFT:
            case COMBINED_FLAGGED:
            case COMBINED_INBOX:
            case COMBINED_STARRED:
            case COMBINED_OUTBOX:
            case COMBINED_SENTBOX:
            case COMBINED_VIP:
                isCombined=true;
                break;
            default:
                isCombined=false;
                break;
        }

        // A category outside 0–5 keeps this default, so even a combined list then gets
        // NORMAL_SEARCH_ALL.
        SEARCH_CATEGORY searchCategory = SEARCH_CATEGORY.NORMAL_SEARCH_ALL;

        switch (category) {
            case 0: // all
                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_ALL : SEARCH_CATEGORY.NORMAL_SEARCH_ALL;
                break;

            case 1: // sender
                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_SENDER : SEARCH_CATEGORY.NORMAL_SEARCH_SENDER;
                break;

            case 2: // recipient
                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_RECIPIENT : SEARCH_CATEGORY.NORMAL_SEARCH_RECIPIENT;
                break;

            case 3: // subject

                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_SUBJECT : SEARCH_CATEGORY.NORMAL_SEARCH_SUBJECT;
                break;

            case 4: // body
                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_BODY : SEARCH_CATEGORY.NORMAL_SEARCH_BODY;
                break;

            case 5: // attachments
                searchCategory = isCombined ?
                        SEARCH_CATEGORY.COMBINED_SEARCH_ATTACHMENTS : SEARCH_CATEGORY.NORMAL_SEARCH_ATTACHMENTS;
                break;
            default:
                break;
        }
        return searchCategory;
    }

    /**
     * True only when the account's retrieve-date setting is eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL. Any
     * other setting returns false.
     */
    private boolean isEASDayToSyncAll(int accountID) {
        EMAIL_ACCOUNT_RETRIEVE_DATE type = AccountSettingsController
                .get().getEmailRetrieveDate(accountID);
        LGEmailLog.e("[ASTable_CHECK][EAS][Email sync date] / type = " + type);
        switch (type) {
            case eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Mutates the Date passed in and returns that same instance, so callers holding it see the
     * change. The setters work in the default time zone and leave milliseconds untouched, e.g.
     * 10:15:30.250 becomes 23:59:59.250.
     */
    public static Date initializeEndOfDayTimeDate(Date date) {
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        return date;
    }
}
