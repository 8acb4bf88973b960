/*
 * Keeps one process-wide set of unified mailboxes (inbox, drafts and outbox), each totalling one
 * folder across every configured account. getMgr creates the singleton and its three boxes on the
 * first call. Lookups by type go through mHandlerMap to a position in mCombinedBoxList. getCount
 * refreshes a box's totals from the sync layer before returning them, and getAccountIndexBoxID
 * maps a per-account folder ID back to its account.
 */
package com.lge.email;

import android.content.Context;

import com.lge.email.data.CombinedBox;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.polaris.EFOLDER_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

public class CombinedBoxMgr {
	private static final boolean DBG_ENABLE = false;
	public static final int MAX_ITEM_NUM_PER_PAGE = 6;
	/**
	 * Six items per page times twenty pages gives 120.
	 */
	public static final int MAX_LIST_LOAD_SIZE = MAX_ITEM_NUM_PER_PAGE * 20;

    private static CombinedBoxMgr mCombinedMgr = null;
	CbHandler mCurHandler;
    /**
     * Maps a box type's ordinal to that box's index in mCombinedBoxList; after getMgr, for
     * example, INBOX maps to 0, DRAFT to 1 and OUTBOX to 2.
     */
    private HashMap<Integer, Integer> mHandlerMap = new HashMap<Integer, Integer>();
    private ArrayList<CombinedBox> mCombinedBoxList = new ArrayList<CombinedBox>();

    public enum LoadType { None, Loading, Pending };
    private int mCurLoadIndex;
    
	public synchronized static CombinedBoxMgr getMgr(Context context) {
		// The context is read only on this first call, to load the localized box titles; later
		// calls ignore it and return the same instance.
		if(mCombinedMgr == null) {
			mCombinedMgr = new CombinedBoxMgr();
			CombinedBox cbInbox = new CombinedBox();
			cbInbox.setBoxTitle(context.getResources().getString(R.string.strUnifiedMailbox));
			cbInbox.setBoxType(CombinedBox.CB_Type.CB_INBOX);
			mCombinedMgr.addCombinedBox(cbInbox);
			
			CombinedBox cbDraft = new CombinedBox();
			cbDraft.setBoxTitle(context.getResources().getString(R.string.draft));
			cbDraft.setBoxType(CombinedBox.CB_Type.CB_DRAFT);
			mCombinedMgr.addCombinedBox(cbDraft);
			
			CombinedBox cbOutbox = new CombinedBox();
			cbOutbox.setBoxTitle(context.getResources().getString(R.string.outbox));
			cbOutbox.setBoxType(CombinedBox.CB_Type.CB_OUTBOX);
			mCombinedMgr.addCombinedBox(cbOutbox);
			
		}
		return mCombinedMgr;
	}



    public void addCombinedBox(CombinedBox combinedBox){
        mCombinedBoxList.add(combinedBox);
        // Adding a second box of the same type keeps both in the list but points the map at the
        // newer one, so lookups by type reach only the latest.
        mHandlerMap.put(combinedBox.getBoxType().ordinal(), mCombinedBoxList.size()-1);
    }
    
    public ArrayList<CombinedBox> getCombinedBoxList(){
        return this.mCombinedBoxList;
    }
    
    public CombinedBox getCombinedBox(CombinedBox.CB_Type cbType){
    	Integer retValue = mHandlerMap.get(cbType.ordinal());
    	int boxIndex;
    	CombinedBox cbox;
    	if(retValue == null){
    		cbox = null;
    	} else {
    		boxIndex = retValue;
    		cbox = mCombinedBoxList.get(boxIndex);
    	}
		return cbox;
    }
    
	public void getCount(CombinedBox.CB_Type cbType, int[] totalCount,
			int[] unreadCount) {
		Integer retValue = mHandlerMap.get(cbType.ordinal());
		// Both arrays are out parameters and need at least one slot; a type with no registered box
		// yields zero for both counts.
		if (retValue == null) {
			totalCount[0] = 0;
			unreadCount[0] = 0;
		} else {
			mCurLoadIndex = retValue;
			CombinedBox cbox = mCombinedBoxList.get(mCurLoadIndex);
			// Set total/unread count while unified box is opened
			initMailCount(cbox);

			totalCount[0] = cbox.getTotalCount();
			unreadCount[0] = cbox.getUnreadCount();
			GpmLog.d(null, "---getCombinedBoxCount():: cbox="
					+ cbox + ",tc=" + totalCount[0] + ",uc=" + unreadCount[0]);
		}
	}

	/**
	 * Scans accounts in list order and returns the accuid of the first one whose inbox, draft or
	 * outbox ID (chosen by cbType) equals nBoxID, or -1 when none match.
	 */
	public int getAccountIndexBoxID(int nBoxID, CombinedBox.CB_Type cbType) {
		ArrayList<MailAccount> accountList = AccountMgr.getMgr()
				.getAccountList();
		for (int i = 0; i < accountList.size(); i++) {
			MailAccount entry = accountList.get(i);
			if (cbType == CombinedBox.CB_Type.CB_DRAFT) {
				if (entry.getDraftBoxID() == nBoxID)
					return entry.getAccuid();
			} else if (cbType == CombinedBox.CB_Type.CB_INBOX) {
				if (entry.getInBoxID() == nBoxID)
					return entry.getAccuid();
			} else if (cbType == CombinedBox.CB_Type.CB_OUTBOX) {
				if (entry.getOutBoxID() == nBoxID)
					return entry.getAccuid();
			}
		}
		return -1;

	}
    
    
	private void initMailCount(CombinedBox cbox) {
		int[] nTotalCount = new int[1];
		int[] nUnreadCount = new int[1];
		int combinednboxTotal = 0;
		int combinednboxUnread = 0;
		// With no accounts, the box counts are reset to zero rather than left unchanged.
		if (AccountMgr.getMgr().getNumAccount() > 0) {
			ArrayList<MailAccount> accountList = AccountMgr.getMgr()
					.getAccountList();
			int index = 0;
			// The sync layer is queried by the account's position in the list, not by its accuid,
			// and the per-account counts are summed; inboxes holding 3 and 5 messages give a total
			// of 8.
			for (index = 0; index < accountList.size(); index++) {
				if (cbox.getBoxType() == CombinedBox.CB_Type.CB_INBOX) {
					EmailSyncAPIs.getObj(null).accountGetMsgCount(index,
							EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_INBOX,
							nTotalCount, nUnreadCount);
				} else if (cbox.getBoxType() == CombinedBox.CB_Type.CB_OUTBOX) {
					EmailSyncAPIs.getObj(null).accountGetMsgCount(index,
							EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX,
							nTotalCount, nUnreadCount);
				} else {
					EmailSyncAPIs.getObj(null).accountGetMsgCount(index,
							EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX,
							nTotalCount, nUnreadCount);
				}

				combinednboxTotal += nTotalCount[0];
				combinednboxUnread += nUnreadCount[0];

			}

		}
		cbox.setUnreadCount(combinednboxUnread);
		cbox.setTotalCount(combinednboxTotal);
	}
	
	public native int CombinedInBox(short nAccUid, int nBoxId, int nTotalCount, int nUnreadCount,
            short nPageNum, short nPageSize, short nMaxPage, int nRetryCount);
	
	
}
