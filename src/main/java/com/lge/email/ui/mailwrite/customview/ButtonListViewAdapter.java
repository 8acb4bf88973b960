/*
 * Suggests recipients for a mail address field while the user types. On each filter request the
 * background query collects matches from recently used addresses, the EAS nickname cache and phone
 * contacts, normalises them to one four-column row shape and concatenates them in a MergeCursor,
 * or, for input like "local@do", lists known domains that complete it. When the sending account is
 * an EAS account with GAL search enabled, a remote search is started too: its rows arrive later as
 * handler messages and are merged into the displayed cursor once both the local cursor and the
 * remote response exist. bindView renders each row according to its cursor_type column and
 * highlights the typed text in the theme accent colour.
 */
package com.lge.email.ui.mailwrite.customview;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.GalResultData;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.db.ExtContactSearchDAO;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.util.AccountSettingUtils;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.LanguageUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cursor adapter behind the recipient dropdown; every cursor it hands to the framework uses
 * COMBIND_SEARCH_PROJECTION so rows from different sources can share one list.
 */
public class ButtonListViewAdapter extends ResourceCursorAdapter {

    /**
     * The shared column set for every generated cursor, so MergeCursor can concatenate them and
     * bindView/convertToString can read columns by name regardless of source.
     */
    private static final String[] COMBIND_SEARCH_PROJECTION = new String[] {
            CombindSearchColumns.ID, CombindSearchColumns.NAME, CombindSearchColumns.EMAIL_ADDRESS,
            CombindSearchColumns.CURSOR_TYPE,
    };

    /**
     * Each separator yields a LIKE '%<sep><text>%' clause for word-start matching; "!_" is paired
     * with ESCAPE '!' so the underscore is literal instead of the single-character wildcard.
     */
    private static final String[] SEPARATORS_FOR_FL_SEARCH = new String[] {
            " ", ".", ",", "-", "!_", "@", "<", "'"
    };

    /**
     * Column names read from the recently used address provider.
     */
    private static final String[] USED_ADDRESS_PROJECTION = new String[] {
            "Name", "Address"
    };

    /**
     * Column names read from the EAS recently used address cache.
     */
    private static final String[] EAS_USED_ADDRESS_PROJECTION = new String[] {
            "displayName", "emailAddress"
    };

    private static final String[] CONTACT_PROJECTION = new String[] {
            Email._ID, Email.DATA, Email.CONTACT_ID, Phone.DISPLAY_NAME
    };

    /**
     * Newest history entries come first, so the LIMIT keeps the most recent ones.
     */
    private static final String USED_ADDRESS_SORT_ORDER = "Date DESC";

    /**
     * Highest-ranked cache entries come first, so the LIMIT keeps the best-ranked ones.
     */
    private static final String EAS_USED_ADDRESS_SORT_ORDER = "weightedRank DESC";

    /**
     * Values of the cursor_type column; bindView picks the row layout variant from them.
     */
    public static final int CURSOR_TYPE_NORMAL = 0;

    public static final int CURSOR_TYPE_DOMAIN_SEARCH = 1;

    public static final int CURSOR_TYPE_GAL_SEARCHING = 2;

    public static final int CURSOR_TYPE_NO_SEARCH_RESULTS = 3;

    /**
     * Row limit for the history and nickname-cache queries; the "VZW" operator uses
     * MAX_COUNT_FOR_VZW instead.
     */
    private static final int MAX_COUNT_FOR_GLOBAL = 50;

    private static final int MAX_COUNT_FOR_VZW = 10;

    /**
     * Running _id for rows built with index -1; reset to 0 at the start of each query so ids stay
     * sequential across the merged sections.
     */
    private int mSearchIndex;

    private ExtContactSearchDAO mDBSearch = null;

    /**
     * Handler message codes shared with the GAL search handler and galSearchFailed.
     */
    public static final int GAL_CURSOR_CHANGED = 0;

    public static final int GAL_DATA_CHANGED_RUN = 1;

    public static final int GAL_DATA_CHANGED_STOP_SUCCESS = 2;

    public static final int GAL_DATA_CHANGED_STOP_FAILED = 3;

    /**
     * Read by bindView to decide whether the searching row shows its progress indicator.
     */
    public boolean mIsGalSearchFinished = true;

    /**
     * Set after the first network-failure toast and not reset in this class, so that toast appears
     * at most once per adapter.
     */
    public boolean mIsNetToastShowed = false;

    private static final String CONTACT_SORT_ORDER = Phone.DISPLAY_NAME + " ASC";

    private MailAccount m_oSendMailAccount = null;

    /**
     * Last accepted query text; getApplyTextColor highlights it in every bound row.
     */
    private String mCurrentSearchString = null;

    /**
     * Known domains for "@" completion, built lazily by getDomainListByPrefix.
     */
    private ArrayList<String> mDomainList = null;

    private Handler mDataChangeHandler = null;

    /**
     * Section cursors of the latest merged result, kept so setMergeCurrentCursor can rebuild the
     * list when GAL rows arrive.
     */
    private Cursor mTotalCursor = null;

    private MatrixCursor mGalSearchCursor = null;

    private MatrixCursor mHistoryCursor = null;

    private MatrixCursor mNickNameCahceCursor = null;

    private MatrixCursor mContactCursor = null;

    /**
     * The GAL merge needs both flags: mGalResponseDone when a GAL response has arrived,
     * mMergedCursorCreated when the local merged cursor has been delivered to the handler.
     */
    private boolean mGalResponseDone = false;

    private boolean mMergedCursorCreated = false;

    /**
     * Accumulates GAL results across GAL_DATA_CHANGED_RUN messages until mergeGalDataToCursor
     * consumes and clears it.
     */
    private final ArrayList<GalResultData> mGalDataList = new ArrayList<GalResultData>();

    private ArrayList<RecipientData> mHistoryList = new ArrayList<RecipientData>();

    /**
     * Contact matches keyed by email address, so an address listed under several contacts appears
     * once, with the last name read winning.
     */
    private HashMap<String, String> mContactCursorMap = new HashMap<String, String>();

    private ArrayList<RecipientData> mNickNameCacheList = new ArrayList<RecipientData>();

    private OnSearchResultChangedListener mSearchResultListener;

    /**
     * While false, runQueryOnBackgroundThread returns null without touching any search state.
     */
    private boolean mIsForeground = true;

    private GALSearchFilterHandler mGalSearchHandler = null;

    private boolean isGALSearchEnabled = false;

    private Context mContext;

    /**
     * Opening HTML font tag in the accent colour, built once in the constructor and prepended to
     * each highlighted match.
     */
    private String mColor;

    /**
     * No cursor is passed and auto-requery is off; cursors are supplied only through filtering.
     * Throws when the context or its resources are missing, and opens the contact-search DAO that
     * destoryObject or finalize closes. The colour is formatted as hex and its first two digits
     * (alpha) dropped, e.g. 0xff2196f3 gives "ff2196f3" and then "2196f3".
     */
    public ButtonListViewAdapter(Context context) {
        super(context, R.layout.recipient_dropdown_item, null, false);

        if (context == null) {
            throw new InvalidParameterException("context must not be null");
        }

        Resources resource = context.getResources();
        if (resource == null) {
            throw new IllegalStateException("can not getting resources from context");
        }

        mDBSearch = new ExtContactSearchDAO(context);
        mDBSearch.open();
        mContext = context;


        int colorInt = ThemeUtil.getThemeColor(mContext,
                android.R.attr.colorAccent);
        String count = "<font color='#"
                + String.format("%x", colorInt).substring(2)
                + "'>";
        mColor = count;
        makeHandler();
    }

    /**
     * The Handler is built without an explicit Looper, so it runs on the constructing thread's
     * looper; messages posted from the background query are therefore handled on that thread. The
     * GAL filter handler is created while m_oSendMailAccount is still null; the account is set on
     * it before each filter call in runQueryOnBackgroundThread.
     */
    private void makeHandler() {
        mDataChangeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Stores the new section cursors and reports the row count; if the GAL
                    // response came in before this message, the GAL rows are merged straight away,
                    // otherwise a later STOP_SUCCESS does it.
                    case GAL_CURSOR_CHANGED:
                        LGEmailLog.i("GAL_CURSOR_CHANGED");

                        mIsGalSearchFinished = false;
                        CursorData cursorData = (CursorData)msg.obj;
                        // A domain search posts a null CursorData, so then only the progress flag
                        // is cleared and the listener is not notified.
                        if (cursorData != null) {
                            assignToGlobalCursor(cursorData);
                            
                            if (mSearchResultListener != null) {
                                LGEmailLog.i("-->[GAL_CURSOR_CHANGED] merged cursor count = " + msg.arg1);
                                mSearchResultListener.onSearchCountChanged(msg.arg1);
                            }

                            mMergedCursorCreated = true;
                            if (mGalResponseDone == true) {
                                mIsGalSearchFinished = true;
                                mergeGalDataToCursor();
                            }
                        }
                        break;
                    // Appends a batch of GAL results; an early merge happens only when the local
                    // cursor exists and exactly 100 entries are collected, otherwise the rows wait
                    // for the stop message.
                    case GAL_DATA_CHANGED_RUN:
                        Object obj = msg.obj;
                        if (obj instanceof ArrayList<?>) {
                            ArrayList<?> galDataList = (ArrayList<?>)obj;

                            synchronized (ButtonListViewAdapter.this) {
                                mGalDataList.addAll((ArrayList<GalResultData>)galDataList);
                            }
                        }
                        mGalResponseDone = true;
                        if (mMergedCursorCreated == true && mGalDataList.size() == 100) {
                            mergeGalDataToCursor();
                        }
                        break;
                    case GAL_DATA_CHANGED_STOP_SUCCESS:
                        LGEmailLog.i("GAL_DATA_CHANGED_STOP_SUCCESS ");
                        // msg.obj carries an Integer; when it is 0, closeCursor may first swap a
                        // placeholder-only list for the no-results row.
                        if (((Integer)msg.obj).intValue() == 0) {
                            closeCursor();
                        }
                        mGalResponseDone = true;
                        // If the local cursor has not been delivered yet, mGalResponseDone makes
                        // the GAL_CURSOR_CHANGED case do the merge instead.
                        if (mMergedCursorCreated == true) {
                            mIsGalSearchFinished = true;
                            mergeGalDataToCursor();
                        }
                        break;
                    case GAL_DATA_CHANGED_STOP_FAILED:
                        // Failure ends the search unconditionally, so the list is settled and
                        // merged without waiting for the local cursor flag.
                        mIsGalSearchFinished = true;
                        if (msg.obj instanceof MSRETURN) {
                            LGEmailLog.i("---[galSearchFailed] return value is = "
                                    + (MSRETURN)msg.obj);
                        }
                        closeCursor();
                        mergeGalDataToCursor();
                        break;
                }
                // Returning false lets Handler.handleMessage run as well.
                return false;
            }
        });
        mGalSearchHandler = new GALSearchFilterHandler(m_oSendMailAccount,
                false, null);
        mGalSearchHandler.setHandler(mDataChangeHandler);
    }

    /**
     * Copies the section cursors of the latest result into the fields that setMergeCurrentCursor
     * reads.
     */
    private void assignToGlobalCursor(CursorData cursorData) {
        if (cursorData != null) {
            mTotalCursor = cursorData.mMergedCursor;
            mHistoryCursor = cursorData.mHistoryCursor;
            mNickNameCahceCursor = cursorData.mNickNameCursor;
            mContactCursor = cursorData.mContactCursor;
            mGalSearchCursor = cursorData.mGalCursor;          
        }
    }

    /**
     * A single-row list here is the searching placeholder left alone when no local source matched;
     * it is closed and replaced with the no-results row.
     */
    private void closeCursor() {
        if (mTotalCursor != null) {
            if (mTotalCursor.getCount() == 1) {
                mTotalCursor.close();
                Cursor cursor = getNoSearchResultDummyCursor();
                changeCursor(cursor);
            }
        }
    }

    /**
     * Converting the list to a map keyed by address collapses duplicate GAL entries, the last
     * display name winning. Resetting both flags afterwards makes the next query wait for its own
     * cursor and response again.
     */
    private synchronized void mergeGalDataToCursor() {
        HashMap<String, String> galDataMap = new HashMap<String, String>();
        for (GalResultData galData : mGalDataList) {
            galDataMap.put(galData.mEmailAddress, galData.mDisplayName);
        }

        setMergeCurrentCursor(galDataMap);
        galDataMap.clear();
        mGalDataList.clear();
        mMergedCursorCreated = false;
        mGalResponseDone = false;
    }

    /**
     * With no GAL rows it only calls notifyDataSetChanged, so the searching row re-binds and hides
     * its progress once mIsGalSearchFinished is set. Otherwise it rebuilds the list as history,
     * nickname cache, contacts and GAL rows; the searching placeholder is not re-added, so it
     * disappears.
     */
    private void setMergeCurrentCursor(HashMap<String, String> galDataMap) {
        if (galDataMap == null || galDataMap.size() == 0) {
            LGEmailLog.w("-->[setMergeCurrentCursor] galDataMap is null or mGalSearchCursor is null");
            notifyDataSetChanged();
            return;
        }

        ArrayList<Cursor> cursors = new ArrayList<Cursor>();
        if (mHistoryList.size() > 0) {
            // History entries whose address the GAL returned take the GAL name, and those
            // addresses are removed from the map so they are not listed again in the GAL section.
            updateHistoryList(mHistoryList, galDataMap);
            MatrixCursor cursor = getMatrixCursorFromList(mHistoryList, 0);
            cursors.add(cursor);       
        }
        if (mNickNameCahceCursor != null && mNickNameCahceCursor.getCount() > 0) {
            // Clones are needed because changeCursor closes the old merged cursor, and closing a
            // MergeCursor closes its child cursors, including these.
            MatrixCursor cursor2 = cloneMatrixCursor(mNickNameCahceCursor);
            cursors.add(cursor2);   
        }
        
        if (mContactCursor != null && mContactCursor.getCount() > 0) {
            MatrixCursor cursor3 = cloneMatrixCursor(mContactCursor);
            cursors.add(cursor3);    
        }
        
        int searchCount = -1;
        // GAL row ids start at the current GAL cursor's row count, or continue from mSearchIndex
        // when that cursor is missing or closed (index -1).
        if (mGalSearchCursor != null && !mGalSearchCursor.isClosed()) {
            searchCount = mGalSearchCursor.getCount();
        } 
        if (galDataMap != null && galDataMap.size() > 0) {
            MatrixCursor cursor4 = getMatrixCursorFromMap(galDataMap, searchCount);
            cursors.add(cursor4);
        }
       
        
        if (cursors.size() > 0) {
            MergeCursor mergedCursor = new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
            
            // The displayed cursor is replaced only when the rebuilt list has rows.
            if (mergedCursor != null && mergedCursor.getCount() > 0) {
                changeCursor(mergedCursor);
            }
        }
    }

    /**
     * Copies every row as strings into a new cursor with the shared projection, leaving the source
     * open and unchanged. If reading fails, the exception is logged and the rows copied so far are
     * returned.
     */
    private MatrixCursor cloneMatrixCursor(MatrixCursor mMatrixCursor) {
        MatrixCursor newMatrixCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION); 
        if (mMatrixCursor != null) {
            try {
                int rowCount = mMatrixCursor.getColumnCount();
                if(mMatrixCursor.moveToFirst()) {
                    do{
                        Object[] row = new Object[rowCount];
                        for (int i = 0; i < COMBIND_SEARCH_PROJECTION.length; i++) {
                            row[i] = mMatrixCursor.getString(i);
                        }
                        newMatrixCursor.addRow(row);
                    } while(mMatrixCursor.moveToNext());
                }
            } catch (Exception e) {
                LGEmailLog.e("[ButtonListViewAdapter][cloneMatrixCursor]", e);
            }
        }

        return newMatrixCursor;
    }

    /**
     * Only a network failure is acted on: it shows the toast once per adapter and posts
     * GAL_DATA_CHANGED_STOP_FAILED so the handler ends the search state; other codes are just
     * logged.
     */
    public void galSearchFailed(MSRETURN retVal) {  
        if (MSRETURN.eMSR_FAIL_NETWORK == retVal) {
            if (!mIsNetToastShowed) {
                ToastEx.showToast(mContext, mContext.getString(R.string.sp_Network_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
                mIsNetToastShowed = true;

            }
            if (mDataChangeHandler != null) {
                Message msg = new Message();
                msg.what = GAL_DATA_CHANGED_STOP_FAILED;
                mDataChangeHandler.sendMessage(msg);
            }
        } else {
            LGEmailLog.i("---[galSearchFailed] return value is = " + retVal);
        }
    }

    /**
     * Closes the DAO if destoryObject has not done so already.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mDBSearch != null) {
            mDBSearch.close();
        }
        super.finalize();
    }

    /**
     * Nulls the DAO after closing it, so finalize does not close it again.
     */
    public void destoryObject() {
        if (mDBSearch != null) {
            mDBSearch.close();
            mDBSearch = null;
        }
    }

    /**
     * The account must not be null because its primary key is read at once; it also selects the
     * per-account GAL setting used by the next query.
     */
    public void setSendMailAccount(MailAccount curAccount) {
        m_oSendMailAccount = curAccount;
        isGALSearchEnabled = AccountSettingsController.get().getGALSearchMailAddress(
                m_oSendMailAccount.getPrimaryKey());
    }

    /**
     * Text placed into the field when a row is chosen: "name<address>", or the bare address when
     * the name is empty or the row is a domain completion. Placeholder rows have empty name and
     * address, so they yield "".
     */
    @Override
    public final String convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            String name = cursor.getString(cursor.getColumnIndex(CombindSearchColumns.NAME));
            String email = cursor.getString(cursor
                    .getColumnIndex(CombindSearchColumns.EMAIL_ADDRESS));
            int type = cursor.getInt(cursor.getColumnIndex(CombindSearchColumns.CURSOR_TYPE));

            if (name == null || name.length() == 0 || type == CURSOR_TYPE_DOMAIN_SEARCH) {
                return email;
            } else {
                return (name + "<" + email + ">");
            }
        }
    }

    /**
     * One layout serves all four row kinds; each case shows exactly one of the no-results text,
     * the address container or the progress container and hides the others.
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            TextView noSearchResultsTV = (TextView)view.findViewById(R.id.tvNoSearchResults);
            View emailAddressContainer = view.findViewById(R.id.email_address_container);
            TextView emailNameTV = (TextView)view.findViewById(R.id.email_name);
            TextView emailAddressTV = (TextView)view.findViewById(R.id.email_address);
            View searchingProgress = view.findViewById(R.id.llSearchingContainer);

            // Passing a null listener clears any previous listener; View.setOnClickListener also
            // marks the view clickable.
            noSearchResultsTV.setOnClickListener(null);
            searchingProgress.setOnClickListener(null);

            int cursorType = cursor.getInt(cursor
                    .getColumnIndex(CombindSearchColumns.CURSOR_TYPE));
            LGEmailLog.i("---[bindView] cursorType = " + cursorType);
            switch (cursorType) {
                case CURSOR_TYPE_NO_SEARCH_RESULTS:
                    noSearchResultsTV.setVisibility(View.VISIBLE);
                    emailAddressContainer.setVisibility(View.GONE);
                    searchingProgress.setVisibility(View.GONE);
                    break;
                // Domain completions hide the name line, since the name column there only repeats
                // the local part already in the address.
                case CURSOR_TYPE_DOMAIN_SEARCH:
                    noSearchResultsTV.setVisibility(View.GONE);
                    emailAddressContainer.setVisibility(View.VISIBLE);
                    searchingProgress.setVisibility(View.GONE);
                    emailNameTV.setVisibility(View.GONE);
                    emailAddressTV.setText(Html.fromHtml(getApplyTextColor(cursor
                            .getString(cursor
                                    .getColumnIndex(CombindSearchColumns.EMAIL_ADDRESS)))));
                    break;
                case CURSOR_TYPE_GAL_SEARCHING:
                    noSearchResultsTV.setVisibility(View.GONE);
                    emailAddressContainer.setVisibility(View.GONE);
                    // The progress indicator stays visible only until the handler marks the GAL
                    // search finished.
                    searchingProgress.setVisibility(mIsGalSearchFinished ? View.GONE
                            : View.VISIBLE);
                    break;
                default: // CURSOR_TYPE_NORMAL
                    noSearchResultsTV.setVisibility(View.GONE);
                    emailAddressContainer.setVisibility(View.VISIBLE);
                    searchingProgress.setVisibility(View.GONE);
                    emailNameTV.setVisibility(View.VISIBLE);
                    emailNameTV.setText(Html.fromHtml(getApplyTextColor(cursor.getString(cursor
                            .getColumnIndex(CombindSearchColumns.NAME)))));
                    emailAddressTV.setText(Html.fromHtml(getApplyTextColor(cursor.getString(cursor
                            .getColumnIndex(CombindSearchColumns.EMAIL_ADDRESS)))));
            }
        }
    }

    /**
     * Finds the first case-insensitive match of the query, keeps its original casing, turns '<'
     * and '>' of the whole text into numeric entities so Html.fromHtml shows them literally, then
     * wraps the first match in the accent font tag. Example: query "an", input "Dan" gives "D" +
     * mColor + "an</font>". If pattern compilation throws, "" is returned; if the replacement
     * throws, the escaped text without highlight is returned.
     */
    private String getApplyTextColor(String inputString) {
        String returnString = "";
        if (!TextUtils.isEmpty(inputString)) {
            try {
                String keyword = "(?i)" + convertCharacter(mCurrentSearchString);
                String replacedString = "";
                Pattern p = Pattern.compile(keyword);
                Matcher m = p.matcher(inputString);
                if (m.find()) {
                    replacedString = inputString.substring(m.start(), m.end());
                }
                replacedString = replacedString.replaceAll("/", "&#47;");
                // A backslash in the matched text is turned into an entity because replaceFirst
                // treats backslashes in the replacement string as escapes.
                replacedString = replacedString.replaceAll("\\\\", "&#92;");
                returnString = inputString.replaceAll("<", "&#60;");
                returnString = returnString.replaceAll(">", "&#62;");

                returnString = returnString.replaceFirst(keyword, mColor + Matcher.quoteReplacement(replacedString) + "</font>");
            } catch (Exception e) {
                LGEmailLog.e("[ButtonListViewAdapter][getApplyTextColor]", e);
            }
        }
        return returnString;
    }

    /**
     * Prefixes regex metacharacters with a backslash so the user's text is matched literally, e.g.
     * "a.b" becomes "a\.b". Backslash is handled first so the escapes added afterwards are not
     * doubled. Empty or null input gives "".
     */
    private String convertCharacter(String input) {
        String returnString = "";
        if (!TextUtils.isEmpty(input)) {
            returnString = input.replace("\\", "\\\\");
            returnString = returnString.replace("*", "\\*");
            returnString = returnString.replace("+", "\\+");
            returnString = returnString.replace("^", "\\^");
            returnString = returnString.replace("|", "\\|");
            returnString = returnString.replace("[", "\\[");
            returnString = returnString.replace("(", "\\(");
            returnString = returnString.replace(".", "\\.");
            returnString = returnString.replace("]", "\\]");
            returnString = returnString.replace(")", "\\)");
            returnString = returnString.replace("?", "\\?");
            returnString = returnString.replace("{", "\\{");
            returnString = returnString.replace("}", "\\}");
        }
        return returnString;
    }

    /**
     * Runs on the filter's worker thread and returns the cursor the filter delivers to the
     * adapter; null is returned for empty input, while in background, or when no sending account
     * is set. Besides returning the cursor it posts GAL_CURSOR_CHANGED so the handler records the
     * section cursors and waits for GAL rows.
     */
    @Override
    public synchronized Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor = null;
        int totalCount = 0;

        if (!TextUtils.isEmpty(constraint)) {
            if (!mIsForeground) {
                LGEmailLog.d("-->[runQueryOnBackgroundThread] current status is background ");
            } else {
                mCurrentSearchString = constraint.toString();
                if (!TextUtils.isEmpty(mCurrentSearchString) && m_oSendMailAccount != null) {
                    LGEmailLog.d("-->[runQueryOnBackgroundThread] mCurrentSearchString = "
                            + mCurrentSearchString);

                    MatrixCursor galSearchDummyCursor = null;
                    MatrixCursor galSearchCursor = null;

                    // Rows of a new query are numbered from 0 again.
                    mSearchIndex = 0;

                    // All per-query collections are emptied before the source queries refill them.
                    mHistoryList.clear();
                    mContactCursorMap.clear();
                    mNickNameCacheList.clear();
                    mGalDataList.clear();

                    // Cleared so the GAL merge for this query waits for both the new local cursor
                    // and a new GAL response.
                    mGalResponseDone = false;
                    mMergedCursorCreated = false;

                    // Input such as "name@do" gets only domain completions; the other sources are
                    // not queried.
                    if (checkDomainSearch(mCurrentSearchString) == true) {
                        cursor = getDomainCursor(mCurrentSearchString);
                    } else {                        
                        getHistoryCursorList(mCurrentSearchString, m_oSendMailAccount);                    
                        getEASNickNameCacheCursorList(mCurrentSearchString, m_oSendMailAccount);                       
                        getContractCursorMap(mCurrentSearchString);                                               

                       
                        // GAL is only used for EAS accounts with GAL search enabled; the GAL
                        // cursor starts empty, since its rows arrive later through the handler.
                        if (isEASAccount(m_oSendMailAccount)           
                                && isGALSearchEnabled == true) {
                            galSearchDummyCursor = getGalSearchDummyCursor();
                            galSearchCursor = new MatrixCursor(
                                    COMBIND_SEARCH_PROJECTION);
                            MSRETURN retVal = MSRETURN.eMSR_FAIL_UNKNOWN;
                            if (mGalSearchHandler != null) {
                                // Offline, no remote search is started and the network-failure
                                // path runs instead.
                                if (ConnectivityUtil.isConnected() == true) {                                   
                                    mGalSearchHandler
                                            .setSendMailAccount(m_oSendMailAccount);
                                    mGalSearchHandler
                                            .setCurrentConstraint(mCurrentSearchString);
                                    mGalSearchHandler.filter(mCurrentSearchString);
                                    retVal = MSRETURN.eMSR_SUCCESS;
                                } else {
                                    retVal = MSRETURN.eMSR_FAIL_NETWORK;
                                }
                            }

                            // On failure the GAL cursor is dropped, so getMergeCursor adds neither
                            // a GAL section nor the searching placeholder.
                            if (retVal != MSRETURN.eMSR_SUCCESS) {
                                galSearchFailed(retVal);
                                if (galSearchCursor != null) {
                                    galSearchCursor.close();
                                    galSearchCursor = null;
                                }
                            }
                        }
                    }
                    // Nothing matched and no GAL search is running, so the single no-results row
                    // is shown.
                    if (mContactCursorMap.size() == 0 && mHistoryList.size() == 0
                            && mNickNameCacheList.size() == 0
                            && galSearchCursor == null && cursor == null) {
                        cursor = getNoSearchResultDummyCursor();
                    } else {
                        CursorData cursorData = null;
                        // A domain cursor is returned as is; cursorData stays null for it.
                        if (cursor == null) {
                            cursorData = getMergeCursor(galSearchCursor, galSearchDummyCursor);
                            cursor = cursorData.mMergedCursor;
                        }

                        Message msg = new Message();
                        msg.what = GAL_CURSOR_CHANGED;
                        // The count includes the searching placeholder when a GAL search is
                        // pending; totalCount (0) is used only for a null cursor.
                        msg.arg1 = (cursor != null) ? cursor.getCount() : totalCount;
                        msg.obj = cursorData;
                        mDataChangeHandler.sendMessage(msg);
                    }
                }
            }
        }
        return cursor;
    }

    private boolean checkDomainSearch(String constraint) {
        boolean domainSearch = false;
        if (DeviceInfo.matchOperator("VZW") == false) {     
            int atSymbolPosition = constraint.indexOf("@");
            if (atSymbolPosition > 0 && atSymbolPosition != constraint.length() - 1) {
                domainSearch = true;
            } 
        }
        return domainSearch;
    }

    private boolean isEASAccount(MailAccount curAccount) {
        if (curAccount != null) {
            if (EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS == curAccount.getAccountType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sections are ordered history, nickname cache, contacts, then the empty GAL cursor and the
     * searching placeholder; all numbered from mSearchIndex. History names are replaced with
     * contact names where addresses match, and those contacts are removed from mContactCursorMap
     * so they appear once. The caller only gets here when at least one of history, nickname cache,
     * contacts or GAL is present, so the merged cursor is set.
     */
    private CursorData getMergeCursor(MatrixCursor galSearchCursor, MatrixCursor galSearchDummyCursor) {
        Cursor mergedCursor = null;
        MatrixCursor historyCursor = null;
        MatrixCursor nickNameCursor = null;
        MatrixCursor contactCursor = null;
        CursorData cursorData = new CursorData();

        ArrayList<Cursor> cursors = new ArrayList<Cursor>();

        if (mHistoryList.size() != 0) {
            if (mContactCursorMap.size() > 0) {
                updateHistoryList(mHistoryList, mContactCursorMap);
            }
            historyCursor = getMatrixCursorFromList(mHistoryList, -1);
            cursors.add(historyCursor);
        }
        if (mNickNameCacheList.size() > 0) {
            nickNameCursor = getMatrixCursorFromList(mNickNameCacheList, -1);
            cursors.add(nickNameCursor);
        }
        if (mContactCursorMap.size() > 0) {
            contactCursor = getMatrixCursorFromMap(mContactCursorMap, -1);
            cursors.add(contactCursor);
        }
        if (galSearchCursor != null) {
            cursors.add(galSearchCursor);
            cursors.add(galSearchDummyCursor);
        }

        if (cursors.size() > 0) {
            mergedCursor = new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
            cursorData.mMergedCursor = mergedCursor;
            cursorData.mHistoryCursor = historyCursor;
            cursorData.mNickNameCursor = nickNameCursor;
            cursorData.mContactCursor = contactCursor;
            cursorData.mGalCursor = galSearchCursor;
        }
        return cursorData;
    }

    /**
     * Sorts the addresses by their mapped display name in natural String order, null names last,
     * then emits one NORMAL row each. Ids count up from index, or from mSearchIndex when index is
     * -1. Example: map {k1:"Bo", k2:"Al"} with index 5 gives (5,"Al",k2) then (6,"Bo",k1).
     */
    private MatrixCursor getMatrixCursorFromMap(
            final HashMap<String, String> contactCursorMap, int index) {
        MatrixCursor matrixCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION);
        ArrayList<String> idArray = new ArrayList<String>();
        idArray.addAll(contactCursorMap.keySet());
        Collections.sort(idArray, new Comparator<Object>() {
            public int compare(Object obj0, Object obj1) {
                Object value0 = contactCursorMap.get(obj0);
                Object value1 = contactCursorMap.get(obj1);

                if (value0 == null) {
                    return (value1 == null) ? 0 : 1;
                }
                if (value1 == null) {
                    return -1;
                }

                if (value0 instanceof Comparable) {
                    return ((Comparable)value0).compareTo(value1);
                }
                return 0;
            }
        });
        Iterator<String> it = idArray.iterator();
        while (it.hasNext()) {
            String idx = null; 
            String cursorType = Integer.toString(CURSOR_TYPE_NORMAL);           
            if (index != -1) {
                idx = String.valueOf(index++);
            } else {
                idx = String.valueOf(mSearchIndex++);               
            }
            String key = it.next();
            String contractName = contactCursorMap.get(key);
            String emailAddress = key;
            matrixCursor.addRow(new Object[] {
                    idx, contractName, emailAddress, cursorType,
            });
        }
        return matrixCursor;
    }
    
    /**
     * For each history entry not yet renamed whose address is in the map, it takes the map's name,
     * marks the entry changed and removes the address from the map. mChanged keeps a name applied
     * from contacts from being overwritten later by a GAL name. The map passed in is modified.
     */
    private void updateHistoryList(ArrayList<RecipientData> historyList,
            HashMap<String, String> contactCursorMap) {
        Iterator<RecipientData> it = historyList.iterator();
        while (it.hasNext()) {
            RecipientData recipientData = it.next();
            if (recipientData.mChanged == false
                    && contactCursorMap.containsKey(recipientData.mEmailAddress)) {
                recipientData.mDisplayName = contactCursorMap.get(recipientData.mEmailAddress);               
                recipientData.mChanged = true;
                contactCursorMap.remove(recipientData.mEmailAddress);
            }
        }
    }


    /**
     * Emits one NORMAL row per entry in list order, numbering ids like getMatrixCursorFromMap.
     */
    private MatrixCursor getMatrixCursorFromList(
            ArrayList<RecipientData> recipientList, int index) {
        MatrixCursor matrixCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION);
        Iterator<RecipientData> it = recipientList.iterator();
        while (it.hasNext()) {           
            RecipientData recipientData = it.next();
            String idx = null; 
            String contractName = recipientData.mDisplayName;           
            String cursorType = Integer.toString(CURSOR_TYPE_NORMAL);           

            if (index != -1) {
                idx = String.valueOf(index++);
            } else {
                idx = String.valueOf(mSearchIndex++);               
            }   
            String emailAddress = recipientData.mEmailAddress;
            matrixCursor.addRow(new Object[] {
                    idx, contractName, emailAddress, cursorType,
            });
        }
        return matrixCursor;
    }

    /**
     * The name condition ends in " OR ", so the appended address clause completes a WHERE of the
     * form "name-match OR data LIKE '%text%'". Results land in mContactCursorMap, which drops the
     * query's sort order; getMatrixCursorFromMap sorts again by name. Rows with an empty address
     * are skipped and query errors are logged, leaving the map partly filled.
     */
    private void getContractCursorMap(CharSequence inConstraint) {
        if (inConstraint == null || TextUtils.isEmpty(inConstraint)) {
            return;
        }
        
        String constraint = inConstraint.toString();

        StringBuilder searchCondition = new StringBuilder();
        if (isNeedFLSearch(constraint)) {
            searchCondition.append(getConditionForFLSearch(constraint, Phone.DISPLAY_NAME));
        } else {
            searchCondition.append(getConditionForSubStrSearch(constraint, Phone.DISPLAY_NAME));
        }
        searchCondition.append(Email.DATA + " LIKE ");
        DatabaseUtils.appendEscapedSQLString(searchCondition, "%" + constraint + "%");

        LGEmailLog.i("---[getContractCursorMap] searching condition = " + searchCondition.toString());

        Cursor cursor = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(Email.CONTENT_URI,
                    CONTACT_PROJECTION, searchCondition.toString(), null, CONTACT_SORT_ORDER);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {                      
                        String contractName = cursor.getString(cursor
                                .getColumnIndex(Phone.DISPLAY_NAME));
                        String emailAddress = cursor.getString(cursor.getColumnIndex(Email.DATA));

                        if (emailAddress != null && emailAddress.length() != 0) {                           
                            mContactCursorMap.put(emailAddress, contractName);                          
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LGEmailLog.e("[ButtonListViewAdapter][getContractCursorMap]", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Fills mHistoryList from the recently used address provider; the row limit is appended to the
     * sort order, e.g. "Date DESC LIMIT 50". An empty name is replaced by the address inside
     * RecipientData.
     */
    private void getHistoryCursorList(CharSequence inConstraint, MailAccount account) {       
        if (inConstraint == null || inConstraint.length() == 0) {
            return;
        }      
        String constraint = inConstraint.toString();
        int min = MAX_COUNT_FOR_GLOBAL;
        if (DeviceInfo.matchOperator("VZW")) {
            min = MAX_COUNT_FOR_VZW;
        }      
        StringBuilder searchCondition = new StringBuilder();
        if (isNeedFLSearch(constraint)) {
            searchCondition.append(getConditionForFLSearch(constraint, "Name"));
        } else {
            searchCondition.append(getConditionForSubStrSearch(constraint, "Name"));
        }
        searchCondition.append("Address LIKE ");
        DatabaseUtils.appendEscapedSQLString(searchCondition, "%" + constraint + "%");

        LGEmailLog.i("---[getHistoryCursor] searching condition = " + searchCondition.toString());

        Cursor cursor = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS, USED_ADDRESS_PROJECTION,
                    searchCondition.toString(), null, USED_ADDRESS_SORT_ORDER + " LIMIT " + min);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String displayName = cursor.getString(cursor
                                .getColumnIndex("Name"));
                        String emailAddress = cursor.getString(cursor
                                .getColumnIndex("Address"));
                        mHistoryList.add(new RecipientData(displayName, emailAddress));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LGEmailLog.e("[ButtonListViewAdapter][getHistoryCursorList]", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Queries the current account's cache first, then fills the remaining slots from other
     * accounts. Example: limit 50 and 12 rows for this account gives a second query with LIMIT 38;
     * with no rows the second query keeps 50. The account must not be null, and the constraint is
     * not checked here; the caller passes non-empty text.
     */
    private void getEASNickNameCacheCursorList(String constraint, MailAccount account) {
        int min = MAX_COUNT_FOR_GLOBAL;
        if (DeviceInfo.matchOperator("VZW")) {
            min = MAX_COUNT_FOR_VZW;
        }

        StringBuilder searchCondition = new StringBuilder();
        if (isNeedFLSearch(constraint)) {
            searchCondition.append(getConditionForFLSearch(constraint, "displayName"));
        } else {
            searchCondition.append(getConditionForSubStrSearch(constraint, "displayName"));
        }
        searchCondition.append("emailAddress LIKE ");
        DatabaseUtils.appendEscapedSQLString(searchCondition, "%" + constraint + "%");

        Cursor cursor = null;

        try {
            String condition = "accountID = "
                    + account.getPrimaryKey()
                    + " AND (" + searchCondition.toString() + ")";

            LGEmailLog.i("---[getEASNickNameCacheCursorList] searching condition = " + condition);

            cursor = fillNickNameCacheList(condition, min);

            if (cursor != null && cursor.moveToFirst() == true) {
                min = min - cursor.getCount();
            }

            // Fill the remaining slots from the other accounts' cache
            if (min > 0) {             
                // The first cursor is closed before the variable is reused; the finally block
                // closes whichever cursor is current.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
               
                String anotherCondition = "accountID != "
                        + account.getPrimaryKey()
                        + " AND (" + searchCondition.toString() + ")";

                LGEmailLog.i("---[getEASNickNameCacheCursorList] searching condition = "
                        + anotherCondition);

                cursor = fillNickNameCacheList(anotherCondition, min);
            }

        } catch (Exception e) {
            LGEmailLog.e("[ButtonListViewAdapter][getEASNickNameCacheCursorList]", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Appends the matching cache rows to mNickNameCacheList and returns the still-open cursor, so
     * the caller can count its rows and must close it. On a query error null is returned and
     * nothing is added.
     */
    private Cursor fillNickNameCacheList(String condition, int min) {
        Cursor cursor = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    Account.sCONTENT_URI_EAS_RECENTUSED_MAILADDRESS,
                    EAS_USED_ADDRESS_PROJECTION,
                    condition, null, EAS_USED_ADDRESS_SORT_ORDER + " LIMIT " + min);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String displayName = cursor.getString(cursor
                                .getColumnIndex("displayName"));
                        String emailAddress = cursor.getString(cursor
                                .getColumnIndex("emailAddress"));           
                        mNickNameCacheList.add(new RecipientData(displayName, emailAddress));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LGEmailLog.e("[ButtonListViewAdapter][getNickNameCursor]", e);
        } 
        return cursor;
    }

    /**
     * Builds "col LIKE 'text%' OR col LIKE '% text%' OR col LIKE '%.text%' OR ..." for each
     * separator, ending with " OR " that the caller completes. appendEscapedSQLString quotes the
     * patterns, while % and _ typed by the user still act as LIKE wildcards.
     */
    private StringBuilder getConditionForFLSearch(String inConstraint, String searchColumn) {
        StringBuilder conditions = new StringBuilder();

        conditions.append(searchColumn + " LIKE ");
        DatabaseUtils.appendEscapedSQLString(conditions, inConstraint + "%");
        conditions.append(" OR ");
        for (String separator : SEPARATORS_FOR_FL_SEARCH) {
            conditions.append(searchColumn + " LIKE ");
            DatabaseUtils.appendEscapedSQLString(conditions, "%" + separator + inConstraint + "%");
            if (separator.equals("!_")) {
                conditions.append(" ESCAPE ");
                DatabaseUtils.appendEscapedSQLString(conditions, "!");
            }
            conditions.append(" OR ");
        }

        return conditions;
    }

    /**
     * Builds "col LIKE '%text%' OR " so the name can match anywhere; the caller appends the
     * address clause.
     */
    private StringBuilder getConditionForSubStrSearch(String inConstraint, String searchColumn) {
        StringBuilder conditions = new StringBuilder();

        conditions.append(searchColumn + " LIKE ");
        DatabaseUtils.appendEscapedSQLString(conditions, "%" + inConstraint + "%");
        conditions.append(" OR ");

        return conditions;
    }

    /**
     * Selects word-start matching for Latin-language settings when the text has special or Latin
     * characters and no Korean, for country code "CN" when the text has no Korean, and always for
     * Arabic/Farsi settings; otherwise names are matched as a substring anywhere.
     */
    private boolean isNeedFLSearch(String constraint) {
        return (LanguageUtil.isLatinLanguage() && LanguageUtil.containsSpecialCharacter(constraint)
                && !LanguageUtil.containsKorean(constraint)
                || (LanguageUtil.isLatinLanguage()
                        && LanguageUtil.containsLatinLanguage(constraint)
                        && !LanguageUtil.containsKorean(constraint))
                || (DeviceInfo.getCountryCode().equals("CN") && !LanguageUtil
                        .containsKorean(constraint)) || LanguageUtil.isArabFarsiLanguage());
    }

    /**
     * Splits at the first "@", lowercases the part after it and emits one DOMAIN_SEARCH row per
     * known domain starting with it, with the local part as name. Example: "abc@gm" yields
     * "abc@<domain>" for each domain starting with "gm". A null result makes the caller show the
     * no-results row, since the other lists were just cleared.
     */
    private MatrixCursor getDomainCursor(CharSequence inConstraint) {
        MatrixCursor domainCursor = null;
        LGEmailLog.i("---[getDomainCursor]");
        if (inConstraint != null) {
            String constraint = inConstraint.toString();
            int atSymbolPosition = constraint.indexOf("@");
            boolean domainSearch = atSymbolPosition > 0;

            String domainSuffix = null;
            if (domainSearch) {
                domainSuffix = constraint.substring(atSymbolPosition + 1).toLowerCase();
                constraint = constraint.substring(0, atSymbolPosition);
            }

            ArrayList<String> domainList = null;
            if (domainSearch && domainSuffix.length() > 0) {
                domainList = getDomainListByPrefix(domainSuffix);
                if (domainList != null && domainList.size() != 0) {
                    domainCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION);
                    Iterator<String> it = domainList.iterator();
                    while (it.hasNext()) {
                        String domain = it.next();
                        String emailAddress = constraint + "@" + domain;
                        domainCursor.addRow(new String[] {
                                String.valueOf(mSearchIndex++), constraint, emailAddress,
                                Integer.toString(CURSOR_TYPE_DOMAIN_SEARCH),
                        });
                    }
                }
            }
        }
        return domainCursor;
    }

    /**
     * Single placeholder row with empty name and address; bindView shows only the no-results text
     * for it.
     */
    private MatrixCursor getNoSearchResultDummyCursor() {
        MatrixCursor matrixCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION);
        matrixCursor.addRow(new Object[] {
                0, "", "", CURSOR_TYPE_NO_SEARCH_RESULTS,
        });
        return matrixCursor;
    }

    /**
     * Placeholder appended after the GAL section; bindView shows progress on it while
     * mIsGalSearchFinished is false.
     */
    public MatrixCursor getGalSearchDummyCursor() {
        MatrixCursor matrixCursor = new MatrixCursor(COMBIND_SEARCH_PROJECTION);
        matrixCursor.addRow(new Object[] {
                0, "", "", CURSOR_TYPE_GAL_SEARCHING,
        });
        return matrixCursor;
    }

    /**
     * Combines provider domains with operator domains, then removes later duplicates, keeping each
     * first occurrence. j is stepped back after a removal so the element shifted into position j
     * is checked too, e.g. [a,b,a,a] becomes [a,b].
     */
    public void setUpDomainList(Context context) {
        mDomainList = new ArrayList<String>();
        mDomainList = AccountSettingUtils.collectProviderDomains(context, mDomainList);
        mDomainList = AccountTypeBase.getOperator(context, mDomainList);

        // Remove duplicate domains
        for (int i = 0; i < mDomainList.size() - 1; i++) {
            String nameI = mDomainList.get(i);
            for (int j = i + 1; j < mDomainList.size(); j++) {
                String nameJ = mDomainList.get(j);

                if (nameI.equals(nameJ)) {
                    mDomainList.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Builds the domain list on first use and returns the domains that start with prefix, compared
     * case-sensitively (the caller lowercases the prefix). Returns null for an empty prefix and an
     * empty list when nothing matches.
     */
    public ArrayList<String> getDomainListByPrefix(String prefix) {
        LGEmailLog.d("---[getDomainListByPrefix] : prefix = " + prefix);
        ArrayList<String> resultList = null;

        if (mDomainList == null) {
            setUpDomainList(mContext);           
        }

        if (TextUtils.isEmpty(prefix)) {
            LGEmailLog.w("Invalid prefix.");
        } else {
            resultList = new ArrayList<String>();
            for (String item : mDomainList) {
                int index = item.indexOf(prefix);
                if (index == 0) {
                    resultList.add(item);
                }
            }
        }

        return resultList;
    }

    /**
     * Column names of COMBIND_SEARCH_PROJECTION, read by convertToString and bindView.
     */
    interface CombindSearchColumns {
        String ID = "_id";

        String NAME = "name";

        String EMAIL_ADDRESS = "email_address";

        String CURSOR_TYPE = "cursor_type";
    }

    /**
     * Receives the merged cursor's row count, including the searching placeholder when present.
     */
    public interface OnSearchResultChangedListener {
        public void onSearchCountChanged(int count);
    }

    /**
     * A history or cache entry; an empty display name falls back to the address, and mChanged
     * records that the name was already replaced from another source.
     */
    private class RecipientData {
        public String mDisplayName;
        public String mEmailAddress;
        public boolean mChanged;

        RecipientData(String disPlayName, String emailAddress) {
            if (TextUtils.isEmpty(disPlayName)) {
                mDisplayName = emailAddress;
            } else {
                mDisplayName = disPlayName;
            }
            mEmailAddress = emailAddress;
            mChanged = false;
        }
    }

    /**
     * Bundles a merged cursor with its section cursors so the handler can rebuild the list once
     * GAL rows arrive.
     */
    private class CursorData {
        public Cursor mMergedCursor = null;

        public MatrixCursor mHistoryCursor = null;

        public MatrixCursor mNickNameCursor = null;

        public MatrixCursor mContactCursor = null;

        public MatrixCursor mGalCursor = null;
    }

    public void setOnSearchResultChangedListener(OnSearchResultChangedListener listener) {
        mSearchResultListener = listener;
    }

    /**
     * Lets the owner suspend searching; while false, runQueryOnBackgroundThread returns null
     * without changing any search state.
     */
    public void setIsForeground(boolean mIsForegroundIn) {
        mIsForeground = mIsForegroundIn;
    }
}
