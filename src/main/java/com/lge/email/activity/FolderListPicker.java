/*
 * Lets the user pick a destination mail folder for the current account and returns its ID to the
 * caller. onCreate reads the account position and source folder ID from the launching intent,
 * selects that account in AccountMgr, and fills m_FolderListItems through FolderMgr;
 * FolderListAdapter draws that list. While resumed, the activity registers its handlers with
 * MailController, EmailGME and EmailEAS, and onPause clears them again. The refresh menu item
 * starts an EAS or IMAP folder sync, and its callbacks toggle the progress bar and reload the
 * list. Tapping a row returns the chosen folder ID with RESULT_OK.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.FolderMgr;
import com.lge.email.R;
import com.lge.email.apiwrap.EmailAPIWrap;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.NetworkProcessInfo;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailController;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASOperation;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROGRESS_STATUS;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class FolderListPicker extends Activity {

    /**
     * Dialog ids handed to showDialog; onCreateDialog builds each one and records it in
     * mDialogHash so DailogListener can tell by identity which dialog was clicked.
     */
    private static final int DLG_ERROR_OK = 18;
    private static final int DLG_ERROR_OK_CANCEL = 17;
    private static final int DLG_DEL_OLD_MSG = 20;
    private static final int DLG_OPT_FOLDER_SYNC = 19;

    /**
     * The second constructor argument is stored as mCmd and is the same slot number these handlers
     * are installed under in onResume (1, 6, 0 and 5 below).
     */
    private MailFolderRecvHandler mPolarisRecvMailHandler = new MailFolderRecvHandler(this, 1 );
    private MailFolderRecvHandler mPolarisImapIdleHandler = new MailFolderRecvHandler(this, 6 );
    private MailFolderSendHandler mPolarisSendMailHandler = new MailFolderSendHandler(this, 0 );
    /**
     * Receives folder sync progress for slot 5: as the default handler while resumed, and as the
     * per-request handler set by refreshIMAP.
     */
    private SyncFolderRecvHandler m_SyncFolderHandler = new SyncFolderRecvHandler();

    private MailAccount m_mailAccount;
    /**
     * Folder the picker must not offer, from the srcFolderID extra; stays -1 when the intent has
     * no such extra.
     */
    private int m_srcFolderID = -1;
    /**
     * Set only by FolderSyncHandler after a successful EAS session and never reset here, so once
     * one sync succeeds, later failed syncs no longer close the activity.
     */
    boolean mSuccess = false;
    /**
     * Index into AccountMgr's account list from the accountListPos extra; a negative value makes
     * SetComponentInit finish the activity.
     */
    private int m_AccountListPos = -1;
    /**
     * Backing list shared with FolderListAdapter; LoadFolderList clears and refills this same
     * instance, so the adapter sees new rows as soon as notifyDataSetChanged is called.
     */
    private ArrayList<FolderListItem> m_FolderListItems = new ArrayList<FolderListItem>();
    private FolderListAdapter m_FolderListAdapter = null;
    private ListView m_FolderList_lvList = null;
    private ProgressBar m_FolderList_pbFolderUpdate = null;
    private TextView m_FolderList_tvFolderName = null;
    private TextView m_FolderList_tvUpdateTime = null;
    /**
     * Message text read by onCreateDialog for the error dialogs; it must be set before showDialog
     * is called.
     */
    private String strErrorMSG = null;

    /**
     * Maps dialog id to the Dialog created for it, so DailogListener can compare the clicked
     * dialog by reference.
     */
    private HashMap<Integer, Dialog> mDialogHash = new HashMap<Integer, Dialog>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
        super.onCreate(savedInstanceState);
        // The order matters: views must be looked up before SetComponentInit writes the account
        // name into them, and the adapter must exist before LoadFolderList fills its list.
        setContentView(R.layout.folder_list);
        SetLayoutComponent();
        SetEventListener();
        SetListAdapter();

        // The && short-circuits, so LoadFolderList runs only once SetComponentInit has set
        // m_mailAccount; on a bad account position neither the load nor the redraw happens.
        if(SetComponentInit() && LoadFolderList()) {
            RefreshFolderListView();
        }
    }

    @Override
    public void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();

        // Redraws from the current list contents without reloading; onRestart does the reload
        // before this runs.
        RefreshFolderListView();

        GpmLog.i("FolderList", "onResume()");

        // Default handlers for slots 0, 1, 6 and 5 are installed here and set to null in onPause,
        // so mail engine events reach this activity only while it is in the foreground.
        MailController.getInstance().setDefHandler(0, mPolarisSendMailHandler);
        MailController.getInstance().setDefHandler(1, mPolarisRecvMailHandler);
        MailController.getInstance().setDefHandler(6, mPolarisImapIdleHandler);
        MailController.getInstance().setDefHandler(5, m_SyncFolderHandler);

        // install push callback
        ArrayList<MailAccount> accountList = AccountMgr.getMgr().getAccountList(this);
        new RecvHandler(accountList, EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL);

        // The CSE handler becomes the GME push handler; onPause removes it with
        // unregisterPushHandler.
        RecvHandler mRecvMsgHandlerCSE = new RecvHandler(accountList, EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE);
        EmailGME.getInstance().registerPushHandler(mRecvMsgHandlerCSE);

        // One EAS handler serves both full sync start and data received events; each code is
        // unregistered separately in onPause.
        RecvHandler mRecvMsgHandlerEAS = new RecvHandler(accountList, EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        EmailEAS.getInstance().registerDefaultHandler(EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal(), mRecvMsgHandlerEAS);
        EmailEAS.getInstance().registerDefaultHandler(EASRequestCode.EAS_REQ_DATA_RECEIVED.ordinal(), mRecvMsgHandlerEAS);

        // When the flag is on, the application object receives the same resume notification;
        // onPause mirrors this.
        if(HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp)this.getApplication()).onResume();
        }
    }

    @Override
    protected void onPause() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
        super.onPause();

        // Each registration made in onResume is undone here, along with the send mail codes and
        // the per-request slot handlers, so no callback keeps a reference to a paused activity.
        EmailGME.getInstance().unregisterDefaultHandler(GMERequestCode.GME_REQ_SYNC_MAILSEND.ordinal());

        EmailGME.getInstance().unregisterPushHandler();

        EmailEAS.getInstance().unregisterDefaultHandler(EASRequestCode.EAS_REQ_MSG_SENDMAIL.ordinal());
        EmailEAS.getInstance().unregisterDefaultHandler(EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal());
        EmailEAS.getInstance().unregisterDefaultHandler(EASRequestCode.EAS_REQ_DATA_RECEIVED.ordinal());

        MailController.getInstance().setDefHandler(0, null);
        MailController.getInstance().setDefHandler(1, null);
        MailController.getInstance().setDefHandler(6, null);
        MailController.getInstance().setDefHandler(5, null);

        // Clearing the per-request slot 5 handler also removes the one refreshIMAP installs, so a
        // sync still running after pause no longer reports here.
        MailController.getInstance().setHandler(0, null);
        MailController.getInstance().setHandler(1, null);
        MailController.getInstance().setHandler(6, null);
        MailController.getInstance().setHandler(5, null);

        if(HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp)this.getApplication()).onPause();
        }
    }

    @Override
    public void onRestart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
        super.onRestart();

        // Rebuilds the folder list with fresh unread counts when the activity returns from being
        // stopped; if the load fails or finds no folders the activity is finished.
        if(LoadFolderList()) {
            RefreshFolderListView();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each menu item is checked again every time the menu opens, because its visibility
        // depends on the current account.
        for(int i=0; i<menu.size(); i++ ){
            MenuItem item = menu.getItem( i );
            setOptionMenuVisible(item);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hides every item first, then shows only refresh, and only for an EAS account or a NORMAL
     * account whose incoming protocol is IMAP4; a NORMAL account with any other protocol never
     * sees refresh.
     */
    public void setOptionMenuVisible( MenuItem item ){
        item.setVisible(false);
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                item.setVisible(false);
                if (m_mailAccount.getAccountType()== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) item.setVisible(true);
                if (m_mailAccount.getAccountType()== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
                    if ( m_mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4 )
                        item.setVisible(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GpmLog.i("FolderListPicker", "onCreateOptionsMenu");

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.folder_list_option, menu);
        return(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_refresh:
                // The network state is compared by ordinal with CONNECTED; any other state shows a
                // toast and leaves the switch without starting a sync.
                if (InterfaceForEmail.getInstance().checkNetworkStatus()
                    != NetworkInfo.State.CONNECTED.ordinal()) {
                    GpmLog.e("FolderList", "network is unavailable");
                    Util.myToast(this, getString(R.string.strNetBad));
                    break;
                }
                // Uses the same account type and protocol rules as setOptionMenuVisible, so only
                // the sync matching the visible refresh item runs.
                if (m_mailAccount.getAccountType()== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    refreshEAS();
                }

                if (m_mailAccount.getAccountType()== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL) {
                    if ( m_mailAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4 )
                        refreshIMAP();
                }

                break;
            default:
                break;
        }

        // Returns false for every item, whether or not a refresh started.
        return(false);
    }
    /**
     * Looks up the views once; the fields are then reused by SetComponentInit, the adapter setup
     * and the progress helpers.
     */
    private void SetLayoutComponent() {
        // TextView
        m_FolderList_tvFolderName = (TextView) findViewById(R.id.FolderList_tvFolderName);
        m_FolderList_tvUpdateTime = (TextView) findViewById(R.id.FolderList_tvUpdateTime);

        // ProgressBar
        m_FolderList_pbFolderUpdate = (ProgressBar)findViewById(R.id.FolderList_pbFolderUpdate);

        // ListView
        m_FolderList_lvList = (ListView)findViewById(R.id.FolderList_lvList);
    }

    private void SetEventListener() {

    }

    /**
     * If the layout has no list view, no adapter is made, and RefreshFolderListView then does
     * nothing because m_FolderListAdapter stays null.
     */
    private void SetListAdapter() {

        if ( m_FolderList_lvList!=null ) {
            // ListView listener and adapter setting
            m_FolderListAdapter = new FolderListAdapter(this, android.R.layout.simple_list_item_1, m_FolderListItems);
            m_FolderList_lvList.setAdapter(m_FolderListAdapter);
            m_FolderList_lvList.setOnItemClickListener(new FolderListViewOnItemClickListener());
        }
    }

    /**
     * Reads the launching intent and picks the account; returns false and finishes the activity
     * when accountListPos is missing or negative.
     */
    private boolean SetComponentInit() {

        int nPos = -1;
        Intent intent = getIntent();
        nPos = intent.getIntExtra("accountListPos", -1);
        int srcFolderID = intent.getIntExtra("srcFolderID", -1);

        GpmLog.i("FolderList", "Intent input Account List Pos : "+nPos);
        GpmLog.i("FolderList", "Intent input Source Folder ID : "+srcFolderID);

        m_AccountListPos = nPos;
        m_srcFolderID = srcFolderID;

        if( nPos<0 ) {
            // invalid account list position
            finish();
            return false;
        }
        else {
            // Selecting the index changes AccountMgr's current account, which is shared state;
            // getCurrentAccount must come after this call to return the requested account.
            AccountMgr.getMgr().setCurrentIndex(m_AccountListPos);
            m_mailAccount = AccountMgr.getMgr().getCurrentAccount();
            m_FolderList_tvFolderName.setText(m_mailAccount.getAccountName());

            // Any failure while reading the inbox update time is only printed, so the picker still
            // opens without that text.
            try {
                m_FolderList_tvUpdateTime.setText(HubUtil.getFolderUpdateTime(m_mailAccount.getInBoxID(), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    /**
     * Tells the adapter that m_FolderListItems changed; it does not reload the data itself.
     */
    private void RefreshFolderListView() {

        if ( m_FolderListAdapter != null ) {
            m_FolderListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds m_FolderListItems from FolderMgr; returns false only when an exception occurred,
     * and finishes the activity on an exception or when no folder row was added.
     */
    private boolean LoadFolderList() {
        GpmLog.i("FolderList", "LoadFolderList");
        try {
            // Cleared first so that repeated loads from onRestart, sync callbacks or updateList
            // never duplicate rows.
            m_FolderListItems.clear();

            FolderMgr mFolderMgr;
            boolean isInbox = true;
            mFolderMgr = new FolderMgr(m_mailAccount,isInbox);

            ArrayList<MailFolder> rootFolderLists = mFolderMgr.getFolderList();

            if (rootFolderLists != null) {
                Iterator<MailFolder> rootFolderListsItr = rootFolderLists.iterator();
                while (rootFolderListsItr.hasNext()) {
                    MailFolder mailFolder = rootFolderListsItr.next();
                    // Unread count for each folder, narrowed to int; it is shown in parentheses
                    // when nonzero.
                    int unreadCount = (int) EmailAPIWrap.getFolderUnreadMessageCount(mailFolder.getID());
                    int folderDepth = mailFolder.getFolderDepth();
                    int folderID =  mailFolder.getID();
                    String folderName = mailFolder.getName();
                    GpmLog.d("FolderList", "mailFolder.getFolderType() :" + mailFolder.getFolderType() );
                    int resIcon = R.drawable.ic_list_folder;
                    // Folders deeper than 2 keep relative indentation: depth 4 becomes display
                    // depth 2, which getView turns into 40 px of left padding. These rows are
                    // added even when they match the source folder, and getView then hides that
                    // row.
                    if(folderDepth > 2){
                        m_FolderListItems.add(new FolderListItem(resIcon, folderDepth-2, folderName, true, unreadCount, mailFolder.getFolderType(), folderID));
                    }else{
                        // Folders at depth 2 or less are shown flush at depth 0, and the source
                        // folder is left out here entirely.
                        if ( m_srcFolderID!=folderID ) {
                            m_FolderListItems.add(new FolderListItem(resIcon, 0, folderName, true, unreadCount, mailFolder.getFolderType(), folderID));
                        }
                    }
                }
            }
            // An empty result shows a toast and finishes the activity but still returns true, so
            // callers go on to refresh the now closing view.
            if(m_FolderListItems.size() < 1) {
                Util.myToast(this, getString(R.string.no_have_folder_list));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.myToast(this, getString(R.string.no_have_folder_list));
            finish();
            return false;
        }
        return true;
    }

    /**
     * Formats a time like 15:07 as "Updated at 03:07 PM " with a trailing space, using a 12 hour
     * clock and the default locale's AM/PM marker.
     */
    private String getUpdateDateStr(Date updateDate) {

        String rtnStr = "";
        Date yesterday = new Date();
        yesterday.setTime(updateDate.getTime() - 86400000); // 1000*60*60*24
        SimpleDateFormat formatter = null;

        formatter = new SimpleDateFormat("'Updated at' hh:mm a ");
        rtnStr = formatter.format(updateDate) + rtnStr;
        return rtnStr;
    }

    /**
     * Plain data for one row; folderDepth is the display depth computed by LoadFolderList, not the
     * folder's stored depth.
     */
    private class FolderListItem {

        int folderDepth;
        int drawableResId;
        String providerTitle;
        /**
         * LoadFolderList passes true for every item, so getView always draws the name in bold.
         */
        boolean isNewMail;
        int nMailCount;
        EFOLDER_TYPE folderType;
        int folderID;

        public FolderListItem(int drawableResId, int folderDepth, String providerTitle, boolean isNewMail, int nMailCount,
            EFOLDER_TYPE pFoldertype, int _folderID) {
            this.folderDepth = folderDepth;
            this.drawableResId = drawableResId;
            this.providerTitle = providerTitle;
            this.isNewMail = isNewMail;
            this.nMailCount = nMailCount;
            this.folderType = pFoldertype;
            this.folderID = _folderID;
        }

    }

    /**
     * Draws folder rows from the shared list; position indexes mItems directly, so rows are hidden
     * rather than removed to keep positions matching m_FolderListItems.
     */
    private class FolderListAdapter extends ArrayAdapter<FolderListItem> {

        private ArrayList<FolderListItem> mItems;

        public FolderListAdapter(Context context, int textViewResourceId,
                ArrayList<FolderListItem> items) {

            super(context, textViewResourceId, items);
            mItems = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View viewLocal = convertView;

            // Recycled rows are reused; a new row is inflated without a parent.
            if (viewLocal == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewLocal = inflater.inflate(R.layout.listview_folder_row, null);
            }
            if (viewLocal != null) {

                LinearLayout llFolderRowItem = (LinearLayout)viewLocal.findViewById(R.id.folderRowItem);

                ImageView ivAccountIcon = (ImageView) viewLocal.findViewById(R.id.ivAccountIcon);
                TextView tvSubject = (TextView) viewLocal.findViewById(R.id.tvSubject);
                FolderListItem item = mItems.get(position);

                GpmLog.d("FolderListAdapter", "curFolderID="+item.folderID+", m_srcFolderID="+m_srcFolderID+", position="+position);

                // The source folder can still reach the list through the deep folder path in
                // LoadFolderList; its row is collapsed to GONE instead of being skipped.
                if ( m_srcFolderID==item.folderID ) {
                    llFolderRowItem.setVisibility(View.GONE);
                }
                else {
                    ivAccountIcon.setVisibility(View.VISIBLE);
                    ivAccountIcon.setImageResource(item.drawableResId);
                    if(item.isNewMail) {
                        // Fake bold is applied to the text paint; the else branch resets the
                        // typeface to normal.
                        tvSubject.getPaint().setFakeBoldText(true);
                    }
                    else {
                        tvSubject.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
                    }

                    // Indents by 20 px for each display depth level.
                    tvSubject.setPadding(item.folderDepth*20, 0, 0, 0);

                    if(item.nMailCount != 0) {
                        // For example, a folder named Work at display depth 1 with 3 unread
                        // messages reads " > Work (3)"; at depth 0 with no unread messages it
                        // reads just "Work".
                        tvSubject.setText(((item.folderDepth>0)?" > " : "") + item.providerTitle + " (" + Integer.toString(item.nMailCount) + ")");
                    }
                    else {
                        tvSubject.setText(((item.folderDepth>0)?" > " : "") + item.providerTitle);
                    }

                    // Set to VISIBLE again because a recycled row may have been hidden earlier for
                    // the source folder.
                    llFolderRowItem.setVisibility(View.VISIBLE);
                }
            }
            return viewLocal;
        }

    }

    private class FolderListViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

            // The position maps straight into m_FolderListItems because hidden rows are still
            // present in the list.
            int selectedFolderID = m_FolderListItems.get(position).folderID;

            // The launching intent is sent back with destFolderID added, so the caller also gets
            // its own accountListPos and srcFolderID extras.
            Intent intent = getIntent();
            intent.putExtra("destFolderID", selectedFolderID);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }
    /**
     * Turns mail engine callbacks into numbered messages: 1 start, 2 item completed, 3 complete, 4
     * stop, 5 error, 101 receive done. handleMessage acts only on 4, reloading the folder list.
     */
    private class MailFolderRecvHandler extends MailHandler {
        private Context ownerCtx;
        private int mCmd;
        private int mTotalCount;
        private long mErrorCode;
        private int mProcessedMsgID;
        private int mProcessedMailIndex;

        private int mCurAccountIndex;
        /**
         * Starts false in the constructor; nothing else in this class changes it.
         */
        private boolean mPendingDeleteNotified;

        public MailFolderRecvHandler(Context ctx, int command){
            ownerCtx = ctx;
            mCmd = command;
            mPendingDeleteNotified = false;
            GpmLog.i(null, "---MailFolderRecvHandler() mPendingDeleteNotified="+mPendingDeleteNotified);
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what="+msg.what);

            switch (msg.what) {
                case 2:
                    if(mCmd == 1){
                    }
                    break;

                case 4:
                    // A stopped network operation triggers a full reload, so changed unread counts
                    // appear.
                    updateList();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
            GpmLog.e("MailHandler", "handleNetworkStartMsg");

            mProcessedMailIndex = mailIndex;
            mTotalCount = totalCount;
            // The message id is narrowed from long to int before it is stored.
            mProcessedMsgID = (int) msgId;
            Message msg = obtainMessage();
            msg.what = 1;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkRunMsg(long processInfo, long msgId) {
            GpmLog.e("MailHandler", "handleNetworkRunMsg");

            // Progress is decoded from the long value; only an ITEM_COMPLETED status records the
            // account index and posts message 2, and every other status is only logged.
            NetworkProcessInfo pInfo = new NetworkProcessInfo(processInfo);
            if (pInfo.getEStatus() != EEMAIL_PROGRESS_STATUS.eEMAIL_PROGRESS_STATUS_ITEM_COMPLETED) {
                GpmLog.i(null, "--### not completed!");
            } else {
                mCurAccountIndex = (int)pInfo.getAccountIndex();

                Message msg = obtainMessage();
                msg.what = 2;
                sendMessage(msg);
            }
        }

        @Override
        public void handleNetworkCompleteMsg(int mailIndex, int totalCount,
                long msgId) {
            GpmLog.e("MailHandler", "handleNetworkCompleteMsg");

            mProcessedMailIndex = mailIndex;
            mTotalCount = totalCount;
            mProcessedMsgID = (int) msgId;
            Message msg = obtainMessage();
            msg.what = 3;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorCode) {
            GpmLog.e("MailHandler", "handleNetworkErrorMsg::totalCount="
                    +totalCount+", msgId="+msgId+", errorCode="+errorCode);

            mProcessedMailIndex = mailIndex;
            mTotalCount = totalCount;
            mProcessedMsgID = (int) msgId;
            mErrorCode = errorCode;
            Message msg = obtainMessage();
            msg.what = 5;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkStopMsg(long a_nMsgID) {
            GpmLog.e("MailHandler", "handleNetworkStopMsg");

            Message msg = obtainMessage();
            msg.what = 4;
            sendMessage(msg);
        }

        @Override
        public void handleReceiveDoneMsg() {
            GpmLog.e("MailHandler", "handleReceiveDoneMsg");
            Message msg = obtainMessage();
            msg.what = 101;
            sendMessage(msg);
        }
    }

    /**
     * Mirrors the receive handler for send events, posting codes 1 to 5 and 100; every code falls
     * to an empty case in handleMessage, so send events change nothing on screen.
     */
    private class MailFolderSendHandler extends MailHandler {
        private Context ownerCtx;
        private int mCmd;

        public MailFolderSendHandler(Context ctx, int command){
            ownerCtx = ctx;
            mCmd = command;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what="+msg.what);

            switch (msg.what) {
                case 2:
                    break;

                case 4:
                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
            GpmLog.e("MailHandler", "handleNetworkStartMsg");

            Message msg = obtainMessage();
            msg.what = 1;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkRunMsg(long processInfo, long msgId) {
            GpmLog.e("MailHandler", "handleNetworkRunMsg");
            Message msg = obtainMessage();
            msg.what = 2;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkCompleteMsg(int mailIndex, int totalCount,
                long msgId) {
            GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
            Message msg = obtainMessage();
            msg.what = 3;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorCode) {
            Message msg = obtainMessage();
            msg.what = 5;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkStopMsg(long a_nMsgID) {
            Message msg = obtainMessage();
            msg.what = 4;
            sendMessage(msg);
        }

        @Override
        public void handleSendDoneMsg() {
            Message msg = obtainMessage();
            msg.what = 100;
            sendMessage(msg);
        }
    }

    /**
     * The slot 5 handler must be installed before syncFolder starts, so that its progress and
     * receive done events reach SyncFolderRecvHandler. Only a full storage result gets a response
     * here, through the low memory dialog; other results are ignored.
     */
    private void refreshIMAP(){
        MailController.getInstance().setHandler(5, m_SyncFolderHandler);

        MSRETURN res = MailController.getInstance().syncFolder(this,
                m_mailAccount, m_mailAccount.getBaseMsgBoxID(), 5);
        if(res == MSRETURN.eMSR_FAIL_STORAGE_FULL){
            showDialogWithoutException(DLG_DEL_OLD_MSG);

        }
    }

    /**
     * Shows the progress bar, then starts an EAS initial sync if the EAS engine is idle; if it is
     * busy, the bar is hidden again after one second instead of starting a second sync.
     */
    private void refreshEAS(){
        if (m_mailAccount.getAccountType()== EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            GpmLog.d(null, "[ActFolder.java] mailFolderRefresh()");
            // This Handler is bound to the calling thread's Looper, so both the show and the
            // delayed hide run on that thread in the order they were posted.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
            if (!EmailEAS.getInstance().isBusy()) {
                // A new FolderSyncHandler is made for each request, so its mRespCode belongs to
                // this sync only.
                FolderSyncHandler mRegHandler = new FolderSyncHandler();
                EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(), EASRequestCode.EAS_REQ_START_INITIALSYNC.ordinal(), 0, mRegHandler);
            }
            else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Callback for the EAS initial sync: handleEnd saves the response code and posts message 3,
     * and handleMessage then reloads the list on success or hides the progress bar on any other
     * result.
     */
    private class FolderSyncHandler extends CbHandler {
        int mRespCode;

        public FolderSyncHandler() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what="+msg.what);
            switch(msg.what) {
                case 2:
                    break;

                case 3:
                    GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode);
                    EasResponseInfo pInfo2 =((EasResponseInfo)msg.obj);
                    // When handleEnd got no response data, msg.obj is null and the request is
                    // treated as an initial sync, so the saved response code is still evaluated.
                    int requestCode2 = (pInfo2 != null) ? pInfo2.getRequestCode() : EASRequestCode.EAS_REQ_START_INITIALSYNC.ordinal();
                    if(requestCode2 == EASRequestCode.EAS_REQ_SYNC_CANCEL.ordinal()) {
                    }
                    else if(requestCode2 == EASRequestCode.EAS_REQ_START_INITIALSYNC.ordinal()) {
                        switch (EASUIResponseCode.swigToEnum(mRespCode)) {
                            case EAS_RESP_SESSION_SUCCESSFUL:
                                mSuccess = true;
                                GpmLog.e("SUCCESS", "SUCCESS");
                                // Waits one second before reloading the folder list and hiding
                                // progress.
                                postDelayed(new Runnable() {
                                    public void run() {
                                        if( LoadFolderList() ) {
                                            RefreshFolderListView();
                                        }
                                        hideProgress();
                                    }
                                }, 1000);
                                GpmLog.e("SUCCESS", "SUCCESS");
                                break;
                            case EAS_RESP_SESSION_CANCELLED:
                            {
                                this.post(new Runnable() {
                                    public void run() {
                                        hideProgress();
                                    }
                                });
                                break;
                            }
                            case EAS_RESP_SPECIFIED_URI_NOT_FOUND:
                            {
                                GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_SPECIFIED_URI_NOT_FOUND");
                                this.post(new Runnable() {
                                    public void run() {
                                        hideProgress();
                                    }
                                });
                                break;
                            }
                            case EAS_RESP_AUTH_FAIL:
                            {
                                GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_AUTH_FAIL");
                                this.post(new Runnable() {
                                    public void run() {
                                        hideProgress();
                                    }
                                });
                                break;
                            }
                            default:
                            {
                                GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!default");
                                this.post(new Runnable() {
                                    public void run() {
                                        hideProgress();
                                    }
                                });
                                break;
                            }
                        }
                    }

                    // This check runs after every end message, including a cancelled sync request,
                    // which skips the switch; if no sync has ever succeeded the activity shows a
                    // toast and closes.
                    if(mSuccess == false) {
                        Util.myToast(FolderListPicker.this, getString(R.string.no_have_folder_list));
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
            GpmLog.e("ActEASTest", "RegHandler::handleStart");
        }

        @Override
        public void handleEnd(int responseCode, long responseData) {
            GpmLog.e("ActEASTest", "RegHandler::handleEnd");
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + responseCode + ", responseData=" + responseData);
            // The code is stored on the handler before the message is queued, because
            // handleMessage reads mRespCode rather than the message.
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            // Response data is wrapped only when positive; otherwise msg.obj stays null, which
            // handleMessage handles.
            if(responseData > 0) {
                EasResponseInfo pInfo = new EasResponseInfo(responseData);
                pInfo.Dump();
                msg.obj = pInfo;
            }
            sendMessage(msg);
        }
    }

    /**
     * Drives the progress bar during an IMAP folder sync: start and run messages show it, complete
     * and stop hide it, and receive done (101) reloads the list and then hides it. Error messages
     * (5) are queued but change nothing.
     */
    private class SyncFolderRecvHandler extends MailHandler {
        int mMailReceivingCurIndex=0;
        int mMailReceivingTotalCnt=0;

        public SyncFolderRecvHandler(){
        }

        @Override
        public synchronized void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what="+msg.what);
            int what = msg.what;
            if (what == 1) {
                // Each reaction is posted again as a Runnable rather than run inline, so it runs
                // after messages already waiting in the queue.
                post(new Runnable() {
                    public void run() {
                        showProgress();
                    }
                });
            } else if (what == 2) {
                post(new Runnable() {
                    public void run() {
                        showProgress();
                    }
                });
            } else if (what == 3) {
                post(new Runnable() {
                    public void run() {
                        hideProgress();
                    }
                });
            } else if (what == 4) {
                post(new Runnable() {
                    public void run() {
                        hideProgress();
                    }
                });
            } else if (what == 101) {
                // refresh FolderList
                post(new Runnable() {
                    public void run() {
                        // The list is reloaded before the bar is hidden, so the spinner stays
                        // visible until the new rows are in place.
                        if( LoadFolderList() ) {
                            RefreshFolderListView();
                        }
                        hideProgress();
                    }
                });
            }

        }


        @Override
        public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
            GpmLog.e("SyncFolderRecvHandler", "handleNetworkStartMsg::totalCount="+totalCount+", msgId="+msgId);
            Message msg = obtainMessage();
            msg.what = 1;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkRunMsg(long processInfo, long msgId) {
            GpmLog.e("SyncFolderRecvHandler", "handleNetworkRunMsg:: msgId="+msgId);
            GpmLog.e("Test", "handleNetworkRunMsg:: msgId="+msgId);
            Message msg = obtainMessage();
            msg.what = 2;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
            GpmLog.e("SyncFolderRecvHandler", "handleNetworkCompleteMsg::totalCount="+totalCount+", msgId="+msgId);
            Message msg = obtainMessage();
            msg.what = 3;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId, long errorCode) {
            GpmLog.e("SyncFolderRecvHandler", "handleNetworkErrorMsg::totalCount="
                    +totalCount+", msgId="+msgId+", errorCode="+errorCode);
            Message msg = obtainMessage();
            msg.what = 5;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkStopMsg(long a_nMsgID) {
            GpmLog.e("SyncFolderRecvHandler", "handleNetworkStopMsg");
            Message msg = obtainMessage();
            msg.what = 4;
            sendMessage(msg);
        }

        @Override
        public void handleReceiveDoneMsg() {
            GpmLog.e("SyncFolderRecvHandler", "handleReceiveDoneMsg");
            Message msg = obtainMessage();
            msg.what = 101;
            sendMessage(msg);
        }
    }


    /**
     * Push and sync callback for one account type; the type chosen at construction decides which
     * callbacks queue messages and what msg.obj holds. Messages 2 and 3 both reload the folder
     * list.
     */
    private class RecvHandler extends CbHandler{
        int mRespCode;
        private ArrayList<MailAccount> mAccountList;
        private EEMAIL_ACCOUNT_TYPE mAccType;
        private MailAccount mEasAccount;
        private int mCurRecvMsgID;

        public RecvHandler(ArrayList<MailAccount> accountList, EEMAIL_ACCOUNT_TYPE accType){
            mAccountList = accountList;
            mAccType = accType;
            // The EAS account is looked up once at construction, whatever type this handler
            // serves.
            mEasAccount = AccountMgr.getMgr().getAccountByType(EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS);
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);
            if(mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
            }
            switch (msg.what) {
                case 1:
                    break;

                case 2:
                    GpmLog.e("CbHandler", "handleRun:");
                    // The list is reloaded before the payload is read, for every account type.
                    updateList();
                    if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        // For EAS, msg.obj is the EasResponseInfo from handleRun(long), which
                        // queues message 2 only when response data is present.
                        EasResponseInfo pInfo = (EasResponseInfo) msg.obj;
                        GpmLog.i(null, "---OpCode="+pInfo.getOpCode());
                        if (pInfo.getOpCode() == EASOperation.EAS_OPERATION_ADD.ordinal()) {

                        } else if (pInfo.getOpCode() == EASOperation.EAS_OPERATION_DELETE.ordinal()) {

                        } else if (pInfo.getOpCode() == EASOperation.EAS_OPERATION_CHANGE.ordinal()) {

                        }
                    }
                    else if(mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
                        MailHeader pInfo = (MailHeader) msg.obj;
                    }
                    break;

                case 3:
                    GpmLog.e("CbHandler", "handleEnd:");
                    updateList();
                    break;

                case 4: // error
                default:
                    break;
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
        }

        /**
         * Only an EAS handler with positive response data queues a message; for other types, or
         * zero or negative data, the event is only logged.
         */
        @Override
        public void handleRun(long responseInfo) {
            GpmLog.e("CbHandler", "handleRun: responseData=" + responseInfo);
            if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                Message msg = obtainMessage();
                msg.what = 2;
                if (responseInfo > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(responseInfo);
                    pInfo.Dump();
                    msg.obj = pInfo;
                    sendMessage(msg);
                }
            }
            else if(mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
            }
        }

        @Override
        public void handleRun(MailHeader header, int currentIndex, int totalCount) {
            GpmLog.e("CbHandler", "handleRun: headerMsgID=" + header.getMsgID());
            Message msg = obtainMessage();
            msg.what = 2;
            if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            }
            else if(mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE){
                if(header != null){
                    msg.obj     = header;
                    msg.arg1    = currentIndex;
                    msg.arg2    = totalCount;
                    sendMessage(msg);
                }
            } else {
                if(header != null){
                    msg.obj     = header;
                    msg.arg1    = currentIndex;
                    msg.arg2    = totalCount;
                    sendMessage(msg);
                }
            }
        }

        @Override
        public void handleEnd(int responseCode, long responseInfo) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode +
                    ", responseData=" + responseInfo);
            Message msg = obtainMessage();
            msg.what = 3;
            sendMessage(msg);
        }

        @Override
        public void GMEhandleEnd(int responseCode, long responseInfo) {
            GpmLog.e("CbHandler", "GMEhandleEnd: mRespCode=" + responseCode +
                    ", responseData=" + responseInfo);
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if(responseInfo > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(responseInfo);
                    pInfo.Dump();
                    msg.obj = pInfo;
                    sendMessage(msg);
                }
            }
        }

        @Override
        public void EAShandleEnd(int responseCode, long responseInfo) {
            GpmLog.e("CbHandler", "EAShandleEnd: mRespCode=" + responseCode +
                    ", responseData=" + responseInfo);
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            if (mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                if(responseInfo > 0) {
                    EasResponseInfo pInfo =  new EasResponseInfo(responseInfo);
                    pInfo.Dump();
                    msg.obj = pInfo;
                    sendMessage(msg);
                }
            }
        }
    }

    /**
     * Shared by all sync handlers; they must call it on the thread that owns the view.
     */
    private void showProgress() {
        m_FolderList_pbFolderUpdate.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // GONE also frees the space the bar took up in the layout.
        m_FolderList_pbFolderUpdate.setVisibility(View.GONE);
    }

    /**
     * Reloads from FolderMgr and redraws only if the load did not throw; on an empty result the
     * activity is already finishing.
     */
    private void updateList() {
        if( LoadFolderList() ) {
            RefreshFolderListView();
        }
    }

    /**
     * A negative code only shows a generic toast; a full memory code sets the message and opens
     * the OK dialog, and a full storage code only sets the message.
     */
    private void printErrorMsg(long tErrorCode) {
        GpmLog.e("printErrorMsg", "printErrorMsg: tErrorCode=" + tErrorCode);

        if (tErrorCode < 0) {
            Util.myToast(this, getString(R.string.strErrorOccurred));
            return;
        }

        if (tErrorCode == MSRETURN.eMSR_FAIL_FULL_MEMORY.swigValue()) {
            // The message has to be assigned before showDialog, because onCreateDialog reads
            // strErrorMSG when it builds the dialog.
            strErrorMSG = getString(R.string.eMSR_FAIL_FULL_MEMORY);
            showDialog(DLG_ERROR_OK);
        }
        else if (tErrorCode == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue()) {
            strErrorMSG = getString(R.string.low_memory_LGEmail);
        }
    }

    /**
     * Builds the three alert dialogs and records each in mDialogHash; an id is built again only
     * after removeDialog drops the cached instance, which is how a new strErrorMSG gets shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch( id ) {
            case DLG_ERROR_OK_CANCEL:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);

                builder.setIcon(android.R.drawable.ic_dialog_alert);

                builder.setTitle(R.string.strNotice);
                builder.setMessage(strErrorMSG);
                builder.setPositiveButton(R.string.sp_btn_ok_SHORT, new DailogListener());
                dlg = builder.create();
                mDialogHash.put(id, dlg);
                break;
            }
            case DLG_ERROR_OK:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);

                builder.setIcon(android.R.drawable.ic_dialog_alert);

                builder.setTitle(R.string.strNotice);
                builder.setMessage(strErrorMSG);
                builder.setPositiveButton(R.string.sp_btn_ok_SHORT, new DailogListener());
                dlg = builder.create();
                mDialogHash.put(id, dlg);
                break;
            }
            case DLG_DEL_OLD_MSG:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(R.string.low_memory_LGEmail);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.low_memory_LGEmail);
                builder.setPositiveButton(R.string.sp_btn_ok_SHORT, new DailogListener());
                dlg = builder.create();
                mDialogHash.put(id, dlg);
                break;
            }
            // Ids not handled here go to the platform default.
            default:
            {
                dlg = super.onCreateDialog(id);
                break;
            }
        }

        return dlg;
    }

    /**
     * Shows a dialog; if showDialog throws, it retries once after 300 ms, carrying the id in
     * msg.what. A second failure is only logged.
     */
    private void showDialogWithoutException(final int dialogId) {
        try {
            showDialog(dialogId);
        } catch(Exception e) {
            GpmLog.e("show dialog : " + e.getMessage());
            // retry once after 300ms
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        showDialog(msg.what);
                    } catch(Exception e) {
                        GpmLog.e("retry show dialog : " + e.getMessage());
                    }
                };
            };
            h.sendEmptyMessageDelayed(dialogId, 300);
        }
    }

    /**
     * Every dialog built here uses this listener for its OK button; it matches the dialog by
     * reference against mDialogHash.
     */
    private class DailogListener implements AlertDialog.OnClickListener, AlertDialog.OnDismissListener {

        public void onClick(DialogInterface dialog, int position) {
            if (dialog == mDialogHash.get(DLG_ERROR_OK_CANCEL)) {
                if (position == DialogInterface.BUTTON_POSITIVE) {
                    // removeDialog discards the cached dialog, so the next showDialog with this id
                    // calls onCreateDialog again and picks up the current message.
                    removeDialog(DLG_ERROR_OK_CANCEL);
                } else if (position == DialogInterface.BUTTON_NEGATIVE) {
                    removeDialog(DLG_ERROR_OK_CANCEL);
                }
            } else if (dialog == mDialogHash.get(DLG_ERROR_OK)) {
                if (position == DialogInterface.BUTTON_POSITIVE) {
                    removeDialog(DLG_ERROR_OK);
                }
            }
            else if (dialog == mDialogHash.get(DLG_DEL_OLD_MSG)) {
                GpmLog.d(null, ">>DailogListener(DLG_DEL_OLD_MSG) position="+position);
                if (position == DialogInterface.BUTTON_POSITIVE) {
                    removeDialog(DLG_DEL_OLD_MSG);
                } else if (position == DialogInterface.BUTTON_NEGATIVE) {
                    removeDialog(DLG_DEL_OLD_MSG);
                }
            }
        }

        /**
         * Nothing happens on dismiss; all clean up is done in onClick.
         */
        public void onDismiss(DialogInterface dialog) {

        }

    }
}
