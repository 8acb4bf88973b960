/*
 * Searches mail headers by a typed keyword, either in one mailbox of one account or across the
 * inbox of every account, and lists the matches with the first matching text in each sender and
 * subject highlighted. Each edit of the search field runs search(), which clears a MailHeaderList
 * registered under a per-instance key in MailHeaderListMgr. It then fills that list through the
 * native search-list sequence (create, search, read headers by index until a read fails, destroy)
 * and refreshes the adapter built on the list's items. Highlighting uses a case-insensitive regex
 * made from the keyword after filterSearchWord escapes it. The list is registered in onCreate and
 * removed in onDestroy.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.ExtActivityManager;
import com.lge.email.MailHeaderListMgr;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_SEARCH_FIELD;
import com.lge.email.jni.polaris.EMSG_PRIORITY;
import com.lge.email.jni.polaris.EMSG_SORTTYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_SEARCH;
import com.lge.email.jni.polaris.MSEMAIL_SEARCH_MULTIBOX;
import com.lge.email.jni.polaris.MSMSG_HEADER;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailSearch extends Activity {
    EditText txtSearch = null;
    TextView tvComment = null;
    ListView lvList = null;
    Button btnFinish = null;
    Button btnSearch = null;

    MailSearchListAdapter m_mailSearchListAdapter = null;
    /**
     * Position of the account in the account list, from the intent; -1 means not given, which is
     * allowed only for combined search.
     */
    public int m_accountListPos = -1;
    /**
     * Mailbox to search, from the intent; -1 means not given, with the same rule as
     * m_accountListPos.
     */
    public int m_mailBoxID = -1;
    /**
     * Trimmed keyword, set by the text watcher or the search button; it is null until then, and
     * search() reads its length, so search() must not run before it is set.
     */
    private String m_strSearchWord = null;

    /**
     * True searches every account's inbox and shows the account color chip on each row; false
     * searches only m_mailBoxID.
     */
    private boolean m_bCombinedSearch = false;

    int m_nMailList_Type = 1;

    private String m_mailHeaderListKey;
    private MailHeaderList m_mailHeaderList;
    private final String PREFIX_MAILLIST_KEY = "SearchList";

    /**
     * Keyword with regex metacharacters escaped, rebuilt on every search and read by
     * getApplyTextColor while rows are bound.
     */
    private String strFilterString = "";

    /**
     * Color chips picked per row by account index modulo mColorArrSize.
     */
    private int mColorArr[] = AccountList.mColorChipResIds;
    private int mColorArrSize = mColorArr.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");

        // The key joins the prefix, the task id and the elapsed time in milliseconds, so two
        // instances in the same task still get different entries; task 12 at 34567 ms gives
        // "SearchList1234567". It is registered before anything can search into it.
        m_mailHeaderListKey = PREFIX_MAILLIST_KEY + Integer.toString(getTaskId()) + Long.toString(SystemClock.elapsedRealtime());
        m_mailHeaderList = new MailHeaderList(0);
        MailHeaderListMgr.getInstance().put(m_mailHeaderListKey, m_mailHeaderList);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_search);

        Intent intent = getIntent();
        m_accountListPos = intent.getIntExtra("accountListPos", -1);
        m_mailBoxID = intent.getIntExtra("mailBoxID", -1);
        m_bCombinedSearch = intent.getBooleanExtra("combinedSearch", false);

        // Without combined search, both the account position and the mailbox id must be
        // non-negative; otherwise the activity finishes before views, listeners or the adapter are
        // set up.
        if (m_bCombinedSearch == false && (m_accountListPos < 0 || m_mailBoxID < 0)) {
            Util.myToast(this, "Critical Error Parameter not Set");
            finish();
        } else {
            setLayout();
            setOnClickListener();
            SetEventListenerMailListView();
        }
    }

    @Override
    protected void onDestroy() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
        super.onDestroy();
        // Drops the entry put in onCreate so the manager no longer holds this activity's result
        // list.
        MailHeaderListMgr.getInstance().remove(m_mailHeaderListKey);
    }

    @Override
    protected void onPause() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
        super.onPause();
        // Hides the soft keyboard for whichever view has focus; any exception here is only logged
        // so the pause still completes.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
        // The application-level pause and resume hooks run only when HUB_DEFINE.mPDP_Enabled() is
        // true, in both onPause and onResume.
        if (HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp) getApplication()).onPause();
        }
    }

    @Override
    protected void onStop() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
        super.onStop();
    }

    @Override
    protected void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();
        if (HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp) getApplication()).onResume();
        }
    }

    @Override
    protected void onRestart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");

        // On return to this activity the rows are rebound from the current headers; the list is
        // disabled around the refresh and enabled again afterwards.
        lvList.setEnabled(false);
        if (m_mailSearchListAdapter != null) {
            m_mailSearchListAdapter.notifyDataSetChanged();
        }
        lvList.setEnabled(true);

        super.onRestart();
    }

    /**
     * Every edit of the search field runs a full search, so results follow the text as it is
     * typed; the field itself keeps any spaces, only the stored word is trimmed.
     */
    TextWatcher watcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            m_strSearchWord = s.toString().trim();
            int searchWordLen = txtSearch.length();
            // Moves the cursor to the end of the field's text.
            txtSearch.setSelection(searchWordLen);
            search();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private void setLayout() {
        txtSearch = (EditText) findViewById(R.id.MailSearch_txtSearch);
        tvComment = (TextView) findViewById(R.id.MailSearch_tvComment);
        lvList = (ListView) findViewById(R.id.MailSearch_lvList);
        btnFinish = (Button) findViewById(R.id.MailSearch_btnFinish);
        btnSearch = (Button) findViewById(R.id.MailSearch_btnSearch);

        txtSearch.addTextChangedListener(watcher);

        LinearLayout llBottomButton = (LinearLayout) findViewById(R.id.MailSearch_btnFinish_layout);
        // The bottom bar and both buttons are hidden, so in this layout a search starts only from
        // the text watcher; the click listeners are still attached.
        llBottomButton.setVisibility(View.GONE);

        btnFinish.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
    }

    private void setOnClickListener() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_strSearchWord = txtSearch.getText().toString().trim();
                // setText fires the text watcher, which stores the word and searches too, so
                // search() also runs from there.
                txtSearch.setText(m_strSearchWord);
                int searchWordLen = txtSearch.length();
                txtSearch.setSelection(searchWordLen);

                search();
            }
        });
    }

    private void search() {
        // The escaped filter is rebuilt before the empty check; for an empty keyword it becomes
        // the empty string.
        strFilterString = filterSearchWord(m_strSearchWord);

        // Clearing first means an empty or failed search leaves the list empty rather than showing
        // the previous results.
        m_mailHeaderList.clearList();
        GpmLog.i("MailSearch", "---search() strFilterString=" + strFilterString);
        // The word is already trimmed, so a keyword of only spaces counts as empty and shows the
        // input-keyword toast instead of searching.
        if (m_strSearchWord.length() > 0) {

            int rtSearchedCount = 0;
            if (m_bCombinedSearch) {
                rtSearchedCount = SearchCombinedMailByKeyword(m_strSearchWord, true);

            } else {
                rtSearchedCount = SearchMailByKeyword(m_accountListPos, m_mailBoxID, m_strSearchWord, true);
            }

            // The not-found text is shown only when a search ran and returned zero headers; it is
            // hidden whenever at least one header was found.
            if (rtSearchedCount > 0) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setText(getString(R.string.txt_Not_Found));
                tvComment.setVisibility(View.VISIBLE);
            }
            m_mailSearchListAdapter.notifyDataSetChanged();

        } else {
            Util.myToast(this, getString(R.string.txt_Input_Keyword));
            m_mailSearchListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Escapes the keyword so it matches literally inside a regex: each backslash is doubled first,
     * then every distinct punctuation or whitespace character (plus ^ $ + ` |) gets a backslash in
     * front. For "a.b c" the matcher finds "." giving "a\.b c", then the space giving "a\.b\ c".
     * \p{Punct} and \p{Space} cover ASCII characters only, so other characters pass through
     * unchanged.
     */
    private String filterSearchWord(String keyword) {
        String s = keyword.replace("\\", "\\\\");
        ArrayList<String> usedPatternList = new ArrayList<String>();

        Pattern pattern = Pattern.compile("\\p{Punct}|\\p{Space}|\\^|\\$|\\+|\\`|\\|"); // !"#$%&'()*+,.:;<=>?@[\]^_`{|}~-\<- Punctuation(특수문자) \p{Space}(White Space), ^$+`|
        // The matcher scans s as it is at this point; later reassignments of s build the result
        // but do not change what the matcher finds.
        Matcher matcher = pattern.matcher(s);
        usedPatternList.clear();

        boolean equalsPattenFlag = false;
        int index = 1;
        while (matcher.find()) {

            // A character already escaped is skipped, because the replace below already covered
            // all its occurrences; for "a..b" the first "." gives "a\.\.b" and the second match
            // changes nothing.
            for (int i = 0; i < usedPatternList.size(); i++) {
                if (usedPatternList.get(i).equals(matcher.group())) {
                    equalsPattenFlag = true;
                    break;
                }
            }

            if (!equalsPattenFlag) {
                s = s.replace(matcher.group(), "\\" + matcher.group());
                usedPatternList.add(matcher.group());
                if (matcher.group().equals("\\")) {
                    s = s.replace("\\\\", "\\");
                }

            }
            index++;
            equalsPattenFlag = false;
        }
        return s;
    }

    /**
     * Adapter over the item list of m_mailHeaderList; search() fills that list and then calls
     * notifyDataSetChanged, so no items are passed to the adapter directly.
     */
    private class MailSearchListAdapter extends ArrayAdapter<MailHeader> {
        private ArrayList<MailHeader> mItems;

        public MailSearchListAdapter(Context context, int textViewResourceId, ArrayList<MailHeader> items) {
            super(context, textViewResourceId, items);
            mItems = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            MailHeader mailItem = mItems.get(position);
            ListItemView itemView;

            if (convertView != null) {
                v = convertView;
                itemView = (ListItemView) v.getTag();
            } else {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.listview_mail_row, null);

                itemView = new ListItemView();
                itemView.indexView = (LinearLayout) v.findViewById(R.id.mail_index);
                itemView.indexView.setVisibility(View.GONE);
                itemView.accountColorView = (View) v.findViewById(R.id.account_color);
                itemView.mailItemView = (LinearLayout) v.findViewById(R.id.mail_item);
                itemView.mailItemView.setVisibility(View.VISIBLE);
                itemView.statusImageView = (ImageView) v.findViewById(R.id.status_icon);
                itemView.priorityImageView = (ImageView) v.findViewById(R.id.priority_icon);
                itemView.senderTextView = (TextView) v.findViewById(R.id.sender_text);
                itemView.attachImageView = (ImageView) v.findViewById(R.id.attach_icon);
                itemView.timeTextView = (TextView) v.findViewById(R.id.time_text);
                itemView.subjectTextView = (TextView) v.findViewById(R.id.subject_text);
                itemView.summaryTextView = (TextView) v.findViewById(R.id.summary_text);
            }

            // The tag must hold the holder before bindView, which reads it back from the view.
            v.setTag(itemView);
            bindView(v, mailItem);

            return v;
        }

        public void bindView(View v, MailHeader mailItem) {
            // Fills every part of the row from the header each time, since a reused row still
            // shows the values of an earlier header.
            ListItemView itemView = (ListItemView) v.getTag();

            // color indicator set
            if(m_bCombinedSearch){
                // The chip wraps around the color table: with five chips, account index 7 picks
                // chip 2.
                int accColor = mColorArr[mailItem.getAccountIndex() % mColorArrSize];
                itemView.accountColorView.setBackgroundResource(accColor);
                itemView.accountColorView.setVisibility(View.VISIBLE);
            }else{
                itemView.accountColorView.setVisibility(View.GONE);
            }

            setStatusMailIcon(mailItem, itemView.statusImageView);
            setPriorityMailIcon(mailItem, itemView.priorityImageView);

            itemView.senderTextView.setText(Html.fromHtml(getApplyTextColor(mailItem.getFrom().toString())));
            // Read mail gets the normal typeface; unread mail gets fake bold on the sender text's
            // paint.
            if (mailItem.getReadStatus()) {

                itemView.senderTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
            } else {
                itemView.senderTextView.getPaint().setFakeBoldText(true);
            }

            itemView.subjectTextView.setText(Html.fromHtml(getApplyTextColor(mailItem.getSubject())));

            if (mailItem.getAttachStatus()) {
                itemView.attachImageView.setVisibility(View.VISIBLE);
            } else {
                itemView.attachImageView.setVisibility(View.GONE);
            }

            itemView.timeTextView.setText(HubUtil.getMailDate(MailSearch.this, mailItem.getDate()));

            // The preference is read on each bind, so a change to the preview setting shows once
            // rows are redrawn.
            if (EmailPreferences.getPreferences(MailSearch.this).isLinePreView()) {
                itemView.summaryTextView.setText(mailItem.getPreviewMsg());
                itemView.summaryTextView.setVisibility(View.VISIBLE);
            } else {
                itemView.summaryTextView.setVisibility(View.GONE);
            }

            // The row background shows read or unread state, matching the sender weight and status
            // icon.
            if (mailItem.getReadStatus()) {
                itemView.mailItemView.setBackgroundResource(R.drawable.list_layout_bg_read);
            } else {
                itemView.mailItemView.setBackgroundResource(R.drawable.list_layout_bg_unread);
            }
        }
    }

    /**
     * Holder for the child views of one row, stored in the row's tag so getView finds them without
     * searching the layout again.
     */
    private class ListItemView {
        private LinearLayout indexView;
        private View accountColorView;
        private LinearLayout mailItemView;

        private ImageView statusImageView;
        private ImageView priorityImageView;
        private TextView senderTextView;
        private ImageView attachImageView;
        private TextView timeTextView;
        private TextView subjectTextView;
        private TextView summaryTextView;
    }

    private void SetEventListenerMailListView() {
        // The adapter and click listener are set up only when the list view exists in the layout.
        if (lvList != null) {

            m_mailSearchListAdapter = new MailSearchListAdapter(this, android.R.layout.simple_list_item_1,
                    m_mailHeaderList.getListItems());
            lvList.setAdapter(m_mailSearchListAdapter);

            lvList.setOnItemClickListener(new MailListViewOnItemClickListener());
        }
    }

    private class MailListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
            // Opens the mail view for the clicked position, passing 100 to
            // ExtActivityManager.startMailView.
            ExtActivityManager.startMailView(MailSearch.this, position, 100);
        }
    };

    /**
     * Unread mail always shows the unread icon; for read mail a reply takes precedence over a
     * forward, so mail both replied to and forwarded shows the replied icon.
     */
    private void setStatusMailIcon(MailHeader mailItem, ImageView mailIcon) {

        // unread, read, forwarded, replied 순서
        int idImage = R.drawable.ic_email_unread;

        if (mailItem.getReadStatus()) {
            if (mailItem.getReplyStatus()) {
                idImage = R.drawable.ic_email_read_replied;
            } else if (mailItem.getForwardStatus()) {
                idImage = R.drawable.ic_email_read_forwarded;
            } else {
                idImage = R.drawable.ic_email_read;
            }
        }

        mailIcon.setImageResource(idImage);
    }

    private void setPriorityMailIcon(MailHeader mailItem, ImageView priorityMailIcon) {
        // LOW, Normal, HIGH
        EMSG_PRIORITY priority = mailItem.getPriority();
        // Normal priority hides the icon; high and low set their own image and show it. Any other
        // value leaves the view as it was.
        if (priority == EMSG_PRIORITY.eMSG_PRIORITY_NORMAL) {
            priorityMailIcon.setVisibility(View.INVISIBLE);
        } else if (priority == EMSG_PRIORITY.eMSG_PRIORITY_HIGH) {
            priorityMailIcon.setImageResource(R.drawable.ic_email_priority_high);
            priorityMailIcon.setVisibility(View.VISIBLE);
        } else if (priority == EMSG_PRIORITY.eMSG_PRIORITY_LOW) {
            priorityMailIcon.setImageResource(R.drawable.ic_email_priority_low);
            priorityMailIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the sentence as HTML for Html.fromHtml, with the first case-insensitive match of the
     * escaped keyword wrapped in an orange font tag. The matched text keeps the sentence's own
     * case: keyword "ab" in "xAby" gives "x<font color='#FF6900'>Ab</font>y".
     */
    private String getApplyTextColor(String sentence) {
        String regEx = "(?i)" + strFilterString;
        String findWordFrist = "";

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(sentence);

        // Only the first match's text is kept. It stays empty when there is no match, and
        // then replaceFirst below finds nothing to wrap.
        if (matcher.find()) {
            findWordFrist = sentence.substring(matcher.start(), matcher.end());
        }

        // slashes and backslashes in the matched word are written as HTML entities ("&#47;", "&#92;")
        findWordFrist = findWordFrist.replaceAll("/", "&#47;").replaceAll("\\\\", "&#92;");
        // < and > in the sentence become numeric entities before the tag is inserted, so text such
        // as "<user@host>" in a sender shows literally instead of being read as markup;
        // quoteReplacement keeps any $ or backslash in the matched word literal in the
        // replacement.
        String strResult = sentence.replaceAll("<", "&#60;").replaceAll(">", "&#62;")
                .replaceFirst(regEx, "<font color='#FF6900'>" + Matcher.quoteReplacement(findWordFrist) + "</font>");
        GpmLog.i("SEARCH_TEST", "getApplyTextColor --> " + strResult);
        return strResult;
    }

    /**
     * Searches one mailbox, including sub-boxes since bRecursive is 1, for the keyword in subject
     * or sender, sorted by date with bAscend 0. The call is synchronous and 1000 is passed as
     * bCount. It then reads headers by index from 0, tags each with accountIndex and appends it to
     * the shared list. The count read is returned, and it is 0 when the native handle cannot be
     * created.
     */
    private int SearchMailByKeyword(int accountIndex, int mailBoxID, String strSearchKeyword, boolean bClearPrevSearch) {
        long hSearchList = 0;
        MSEMAIL_SEARCH pSearch = new MSEMAIL_SEARCH();
        int nfield = 0;
        short bAscend = 0;
        short bRecursive = 1;
        int nDate = 0;

        hSearchList = EmailPolaris.emEmailSearchList_Create();
        // The two field values are OR-ed into one bit mask so a header matches on either field.
        nfield = EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_SUBJECT.swigValue() | EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_FROM.swigValue();

        pSearch.setM_eSortType(EMSG_SORTTYPE.eST_DATE);
        pSearch.setM_nSearchField(nfield);
        pSearch.setM_bAscend(bAscend);
        pSearch.setM_bRecursive(bRecursive);
        pSearch.setM_nDateType(nDate);
        pSearch.setM_nMsgBoxId(mailBoxID);
        pSearch.setM_pszSubject(strSearchKeyword);

        // The same keyword is given for both subject and sender, the two fields set in the mask.
        pSearch.setM_pszFrom(strSearchKeyword);

        int searchedMailCnt = 0;
        if (hSearchList != 0) {

            short bHasList = 1;
            short bAsync = 0;
            int bCount = 1000;

            MSRETURN aReturn = EmailPolaris.emEmailSearchList_SearchMessage(hSearchList, pSearch, bHasList, bAsync, bCount, null, null);
            // The search return value is only logged; if the search failed, the first header read
            // below fails and the loop adds nothing.
            GpmLog.e("SEARCH_TEST", "-- ret = " + aReturn);

            for (int i = 0;; i++) {
                final MSMSG_HEADER msgHeader = new MSMSG_HEADER();
                MSRETURN result = EmailPolaris.emEmailSearchList_GetMsgHeaderByIndex(hSearchList, i, msgHeader);

                // Reading stops at the first index that does not succeed, so the number of results
                // is found by reading until a read fails.
                if (result != MSRETURN.eMSR_SUCCESS) {
                    break;
                }

                MailHeader mailHeader = new MailHeader(msgHeader, mailBoxID);
                mailHeader.setAccountIndex(accountIndex);

                m_mailHeaderList.addList(mailHeader);
                searchedMailCnt++;
            }
            // The native handle is destroyed once all headers are copied into MailHeader objects.
            EmailPolaris.emEmailSearchList_Destroy(hSearchList);

            GpmLog.e("SEARCH_TEST", "-- searchedMailCnt = " + searchedMailCnt);

        } else {
            GpmLog.e("SEARCH_TEST", "-- hSearchList = " + hSearchList);
        }

        return searchedMailCnt;
    }

    /**
     * Same search as SearchMailByKeyword, but over the inbox of every account from AccountMgr,
     * using the multi-box native calls. Each result's mailbox comes from its own header and its
     * account from an out-parameter, since results mix accounts. With no accounts, nothing is
     * searched and 0 is returned.
     */
    private int SearchCombinedMailByKeyword(String strSearchKeyword, boolean bClearPrevSearch) {
        long hSearchList = 0;
        MSEMAIL_SEARCH_MULTIBOX pCombinedSearch = new MSEMAIL_SEARCH_MULTIBOX();
        int nfield = 0;
        short bAscend = 0;
        short bRecursive = 1;
        int nDate = 0;

        hSearchList = EmailPolaris.emEmailSearchList_Create();
        nfield = EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_SUBJECT.swigValue() | EEMAIL_SEARCH_FIELD.eEMAIL_SEARCH_FROM.swigValue();

        // combined inbox 만들기
        ArrayList<MailAccount> accountlist = AccountMgr.getMgr().getAccountList();

        int searchedMailCnt = 0;
        if (accountlist != null && accountlist.size() > 0) {
            int inboxCount = accountlist.size();
            // Inbox ids are collected in account-list order, one per account, and the array length
            // is passed as the box count.
            int[] inboxList = new int[inboxCount];

            for (int i = 0; i < accountlist.size(); i++) {
                inboxList[i] = accountlist.get(i).getInBoxID();
            }

            pCombinedSearch.setM_pnMsgBoxIdArray(inboxList);
            pCombinedSearch.setM_nMsgBoxCount(inboxCount);
            pCombinedSearch.setM_bRecursive(bRecursive);
            pCombinedSearch.setM_nSearchField(nfield);
            pCombinedSearch.setM_eSortType(EMSG_SORTTYPE.eST_DATE);
            pCombinedSearch.setM_bAscend(bAscend);
            pCombinedSearch.setM_pszSubject(strSearchKeyword);
            pCombinedSearch.setM_pszFrom(strSearchKeyword);
            pCombinedSearch.setM_nDateType(nDate);

            if (hSearchList != 0) {

                short bHasList = 1;
                short bAsync = 0;
                int bCount = 1000;
                MSRETURN aReturn = EmailPolaris.emEmailSearchList_MultiBox_SearchMessage(hSearchList, pCombinedSearch, bHasList, bAsync, bCount);
                GpmLog.e("SEARCH_TEST", "-- ret = " + aReturn);

                // One-element array the native read fills with the account of each header read.
                long[] pAccountID = new long[1];
                for (int i = 0;; i++) {
                    final MSMSG_HEADER msgHeader = new MSMSG_HEADER();

                    MSRETURN result = EmailPolaris.emEmailSearchList_MultiBox_GetMsgHeaderByIndex(hSearchList, i, msgHeader, pAccountID);

                    if (result != MSRETURN.eMSR_SUCCESS) {
                        GpmLog.e("SEARCH_TEST", "-- result = " + result);
                        break;
                    }

                    // Results come from many inboxes, so the box id is taken from the header
                    // rather than from a single known mailbox.
                    MailHeader mailHeader = new MailHeader(msgHeader, msgHeader.getM_nBoxID());
                    // The native account value is narrowed to int and stored as the account index,
                    // which bindView uses to pick the color chip.
                    mailHeader.setAccountIndex((int) pAccountID[0]);
                    m_mailHeaderList.addList(mailHeader);
                    searchedMailCnt++;
                }
                EmailPolaris.emEmailSearchList_Destroy(hSearchList);

                GpmLog.e("SEARCH_TEST", "-- searchedMailCnt = " + searchedMailCnt);

            } else {
                GpmLog.e("SEARCH_TEST", "-- hSearchList = " + hSearchList);
            }
        } else {
            // The handle is created before the account list is checked, so it is destroyed here
            // when there is nothing to search.
            if (hSearchList != 0) {
                EmailPolaris.emEmailSearchList_Destroy(hSearchList);
            }
            GpmLog.e("SEARCH_TEST", "-- fail to search combined inbox...");
        }

        return searchedMailCnt;
    }
}
