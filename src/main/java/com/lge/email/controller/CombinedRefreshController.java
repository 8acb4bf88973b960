/*
 * Keeps one process-wide queue of mailbox sync requests for combined mail lists and works through
 * it one mailbox at a time. init clears the queue and adds one CombinedItem per account for the
 * chosen list type. The first-mailbox methods send a refresh or cancel request for the head item.
 * The next-mailbox methods drop the head and call the first-mailbox method again, so the queue is
 * walked front to back. Whether a box is busy comes from CommandRequester, never from the queue,
 * and every single queue access locks the static list.
 */
package com.lge.email.controller;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.command.CommandRequester;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;
import com.lge.emailcommon.CancelKeys;

import java.util.ArrayList;
import java.util.LinkedList;

public class CombinedRefreshController {

    /**
     * Must be volatile for double-checked locking, so that a thread that reads a non-null value
     * also sees a fully built instance.
     */
    private static volatile CombinedRefreshController sInstance;
    /**
     * Static, so every caller shares one queue, and each access locks on the list itself. The head
     * is the item currently being synced or cancelled.
     */
    private static final LinkedList<CombinedItem> sRequestQueue = new LinkedList<CombinedRefreshController.CombinedItem>();

    private CombinedRefreshController() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that passed the outer check together from building two instances.
     */
    public static CombinedRefreshController get() {
        if (sInstance == null) {
            synchronized (CombinedRefreshController.class) {
                if (sInstance == null) {
                    sInstance = new CombinedRefreshController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null rather than an empty list, so callers need only a null check. The two boolean
     * flags are passed unchanged to the mediator.
     */
    private ArrayList<MailAccount> getExistedMailAccounts() {
        ArrayList<MailAccount> mailaccouts = BaseController.getMediator().getAccountList(true, true);
        if (mailaccouts == null || mailaccouts.isEmpty()) {
        	LGEmailLog.e("[combinedmaillist] get account error in isSyncCombinedList");
            return null;
        }
        return mailaccouts;
    }

	/**
	 * Used for boxes that are already syncing, so the running sync becomes the head and is treated
	 * as the current item.
	 */
	private void addRequestQueueAtTheFirst(CombinedItem combinedItem) {
		synchronized (sRequestQueue) {
		    sRequestQueue.addFirst(combinedItem);
		}
	}

	private void addRequestQueue(CombinedItem combinedItem) {
		synchronized (sRequestQueue) {
		    sRequestQueue.add(combinedItem);
		}
	}

	/**
	 * Peeks without removing the head and returns null on an empty queue, so callers can test for
	 * emptiness without calling getQueueSize.
	 */
	public CombinedItem getFirstQueue() {
		synchronized (sRequestQueue) {
		    return sRequestQueue.isEmpty() ? null : sRequestQueue.getFirst();
		}
	}

	/**
	 * LinkedList.removeFirst throws NoSuchElementException on an empty list, so every caller must
	 * be sure at least one item is queued.
	 */
	private void removeFirstQueue() {
		synchronized (sRequestQueue) {
		    sRequestQueue.removeFirst();
		}
	}

	private int getQueueSize() {
		synchronized (sRequestQueue) {
		    return sRequestQueue.size();
		}
	}

	private void initQueue() {
		synchronized (sRequestQueue) {
		    sRequestQueue.clear();
		}
	}

    /**
     * Clearing first means a repeated init replaces the earlier run instead of adding to it. With
     * no accounts the queue stays empty, and later first-mailbox requests return
     * eMSR_FAIL_UNKNOWN.
     */
    public void init(MAILLISTTYPE maillistype) {
    	LGEmailLog.i("[combinedMaillist] Initialization");
    	initQueue();
        ArrayList<MailAccount> accouts = getExistedMailAccounts();
        if (accouts == null || accouts.size() == 0) {
        	LGEmailLog.e("There is no account");
            return;
        }
        for (MailAccount account : accouts) {
            initCombinedRequestQueue(account,  maillistype);
        }
    }
    
    /**
     * COMBINED_VIP uses the inbox, and POP3 accounts get no entry for the sent or draft lists.
     * Example: account 1 with idle inbox 10, then account 2 with inbox 20 syncing, gives the queue
     * [2/20, 1/10].
     */
    private void initCombinedRequestQueue(MailAccount account,  MAILLISTTYPE mailListtype){
    	int accountId = account.getPrimaryKey();
    	// A negative id from the account getters is still queued. requestMailListSyncFirstMailbox
    	// skips such items later.
    	int boxId = -1;
        switch (mailListtype) {
        case COMBINED_INBOX:
        	boxId = account.getInBoxID();
        	break;
        case COMBINED_SENTBOX:
        	if(BaseController.getMediator().isPOP3Account(account
                    .getPrimaryKey(), account.getAccountType())){
                LGEmailLog.i("Skip POP3 account Sent box sync");
                return;
            }
        	boxId = account.getSentBoxID();
        	break;
        case COMBINED_DRAFT:
        	if(BaseController.getMediator().isPOP3Account(account
                    .getPrimaryKey(), account.getAccountType())){
                LGEmailLog.i("Skip POP3 account Sent box sync");
                return;
            }
        	boxId = account.getDraftBoxID();
        	break;
        case COMBINED_VIP:
        	boxId = account.getInBoxID();
            break;
        default:
            LGEmailLog.w("init():: wrong init request. Please check requst MaillistType");
            return;
        }
        LGEmailLog.i("init():: MailListType : " + mailListtype + " MailboxId : " + boxId);
        CombinedItem newCombinedItem = new CombinedItem(accountId,  mailListtype, boxId);
        // A box that is already syncing goes to the head of the queue
        if (isInSync(boxId)) {
        	LGEmailLog.i("[combinedMaillist] Fullsyncing account(" + accountId + ") is already existed. So. add CombinedQueue as the first item.");
        	addRequestQueueAtTheFirst(newCombinedItem);
        }else{
        	LGEmailLog.i("[combinedMaillist] Add account(" + accountId + ") into CombinedQueue");
        	addRequestQueue(newCombinedItem);
        }
    }

	public boolean isExistedSyncAccount(MAILLISTTYPE maillistype) {
        if (getCurrentSyncAccount(maillistype) == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first account, in list order, whose box for the type is busy. COMBINED_VIP and
     * any other type hit default and return null at once, so isExistedSyncAccount reports false
     * for them.
     */
    public MailAccount getCurrentSyncAccount(MAILLISTTYPE maillistype) {
        ArrayList<MailAccount> mailaccouts = getExistedMailAccounts();
        if (mailaccouts == null){
            return null;
        }

		for (MailAccount mailAccount : mailaccouts) {
			int boxId = -1;
            switch (maillistype) {
            case COMBINED_INBOX:
				boxId = mailAccount.getInBoxID();
				break;
			case COMBINED_SENTBOX:
				boxId = mailAccount.getSentBoxID();
				break;
			case COMBINED_DRAFT:
				boxId = mailAccount.getDraftBoxID();
				break;
			default:
				LGEmailLog
						.d("getCurrentSyncAccount:: Wrong check request.Pelase check request maillist type!");
				return null;
			}
            if (isInSync(boxId)) {
                return mailAccount;
            }
        }
        
        return null;
    }

	/**
	 * -1 marks an empty queue, and cancelMailListSyncInbox treats any negative id as nothing to
	 * cancel.
	 */
	public int getCurrentAccountId() {
		CombinedItem currentItem = getFirstQueue();
		return currentItem == null ? -1 : currentItem.getAccountId();
	}

    /**
     * True when another item would remain after the head is removed.
     */
    public boolean isNextAccountBeforeRemoveCurrentAccount() {
    	return getQueueSize() > 1;
    }
    
    /**
     * Starts the cancel walk at the head. Returns eMSR_FAIL_UNKNOWN when the queue is empty.
     */
    public MSRETURN cancelMailListSyncMailbox(){
    	MSRETURN re = MSRETURN.eMSR_FAIL_UNKNOWN;
        LGEmailLog.i("[combinedMaillist] cancelMailListSyncInbox");
        LGEmailLog.i("Queue size: "+ getQueueSize());
        CombinedItem combinedItem = getFirstQueue();
        LGEmailLog.i("[combinedMaillist] combinedItem is:" + combinedItem);
        if(combinedItem != null){
        	re = requestMailListCancelSyncFirstMailbox(combinedItem);
        }
        return re;
    }

    /**
     * Sends a cancel for the given item, then, while more than one item is queued, drops the head
     * and repeats on the new head. Example: [A,B,C] cancels A, B and C and leaves [C], returning
     * C's result.
     */
    public MSRETURN requestMailListCancelSyncFirstMailbox(final CombinedItem combinedItem) {
        LGEmailLog.i("[combinedMaillist] request cancel");
        MSRETURN re = MSRETURN.eMSR_FAIL_UNKNOWN;
        if (combinedItem != null) {
        	int boxId = combinedItem.getBoxId();        	

			// A box that is not busy gets no cancel, so this step's result stays
			// eMSR_FAIL_UNKNOWN.
			if (isInSync(boxId)) {
				final int accounId = combinedItem.getAccountId();
				
				LGEmailLog.i("[combinedMaillist] request Cancelsync account id "
						+ accounId + ", folderId :" + boxId);
	
				EmailEngineReqData reqData = AsyncEventSet
						.createCancelRefreshMailListReq(accounId, boxId);
	
				// The second argument is true on every cancel path and false on every refresh path
				// in this class.
				re = BaseController.getMediator().refreshMail(reqData, true);
	
				LGEmailLog.i("[combinedMaillist] cancelMailListSyncInbox cancel refesh result "
						+ re + " for account = " + accounId + " and for folder id = " + boxId);
			}
        } else {
        	LGEmailLog.e("[combinedMaillist] Combined Item list is null");
        }
        // The walk stops with one item left, so the last item is never removed here.
        if(isNextAccountBeforeRemoveCurrentAccount()) return requestMailListCancelSyncNextMailboxAfterComplete();
        return re;
    }
    
    public MSRETURN requestMailListCancelSyncNextMailboxAfterComplete() {
        LGEmailLog.i("[combinedMaillist] requestNextAccountAfterCancelComplete");
        removeFirstQueue();
        return requestMailListCancelSyncFirstMailbox(getFirstQueue());
    }

    /**
     * POP3 draft items and items with a negative box id are dropped and the next item is tried.
     * When the queue runs out the result is eMSR_FAIL_UNKNOWN. If the account lookup returns null,
     * failure is returned and the head stays in place.
     */
    public MSRETURN requestMailListSyncFirstMailbox(
            final IEngineConstants.ERefreshType refreshType, final int number) {
        LGEmailLog.i("[combinedMaillist] request fullsync");
        MSRETURN re = MSRETURN.eMSR_FAIL_UNKNOWN;
        CombinedItem combinedItem = getFirstQueue();
        if (combinedItem != null) {
            MailAccount account = BaseController.getMediator().getAccount(
                    combinedItem.getAccountId());
            if(account == null) return re;
            if (account.getIncomingProtocolType().equals(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) && combinedItem.getMailListType() == MAILLISTTYPE.COMBINED_DRAFT) {
            	re = requestMailListSyncNextMailboxAfterComplete(refreshType,
                		number);
            } else if (combinedItem.getBoxId() < 0) {
            	re = requestMailListSyncNextMailboxAfterComplete(refreshType,
                		number);
            } else {
            	LGEmailLog.i("[combinedMaillist] request fullsync account id "
                    + account.getPrimaryKey() + ", folderId : "
                    + combinedItem.getBoxId() + ", syncMailCount : "
                    + number);
	            EmailEngineReqData reqData = AsyncEventSet
	                    .createRefreshMailListReq(account, combinedItem.getBoxId(),
	                            refreshType, number);
	            re = BaseController.getMediator().refreshMail(reqData, false);
            }
        }
        return re;
    }

    /**
     * Called once the head's sync is done: it drops the head and starts the next item. The queue
     * must not be empty, or removeFirstQueue throws.
     */
    public MSRETURN requestMailListSyncNextMailboxAfterComplete(
            final IEngineConstants.ERefreshType refreshType, final int number) {
        LGEmailLog.i("[combinedMaillist] requestNextAccountAfterComplete");
        removeFirstQueue();
        return requestMailListSyncFirstMailbox(refreshType,
                        number);
    }

    /**
     * Widget variant: it does no POP3-draft or negative-box skipping, and it sets widgetEvent as
     * the request's target.
     */
    public MSRETURN requestMailListSyncFirstMailbox(
            final IEngineConstants.ERefreshType refreshType, final int number,
            final IEmailBaseEngineEvent widgetEvent) {
        LGEmailLog.i("[combinedMaillist][widget] request fullsync");
        MSRETURN re = MSRETURN.eMSR_FAIL_UNKNOWN;
        CombinedItem combinedItem = getFirstQueue();
        if (combinedItem != null) {
            MailAccount account = BaseController.getMediator().getAccount(
                    combinedItem.getAccountId());
            if(account != null){
	            EmailEngineReqData reqData = AsyncEventSet
	                    .createRefreshMailListReq(account, combinedItem.getBoxId(),
	                            refreshType, number);
	            re = BaseController.getMediator().refreshMail(reqData.setCurrentTarget(widgetEvent), false);
            }
        }
        return re;
    }

    /**
     * Same walk as the non-widget version and the same non-empty precondition, with widgetEvent
     * passed on to each request.
     */
    public MSRETURN requestMailListSyncNextMailboxAfterComplete(
            final IEngineConstants.ERefreshType refreshType, final int number,
            final IEmailBaseEngineEvent widgetEvent) {
        LGEmailLog.i("[combinedMaillist][widget] requestNextAccountAfterComplete");
        removeFirstQueue();
        return requestMailListSyncFirstMailbox(refreshType,
                        number, widgetEvent);
    }

    /**
     * Cancels the inbox of the head item's account, whatever box the head holds. It neither
     * removes the head nor walks the rest of the queue.
     */
    public MSRETURN cancelMailListSyncInbox(
            IEmailBaseEngineEvent widgetEvent) {
        LGEmailLog.i("[combinedMaillist][widget] cancelMailListSyncInbox");
        int cancelAccountid = getCurrentAccountId();
        if (cancelAccountid < 0) {
            return MSRETURN.eMSR_FAIL_UNKNOWN;
        }

        MailAccount cancelAccount = BaseController.getMediator().getAccount(cancelAccountid);
        if (cancelAccount == null) {
            return MSRETURN.eMSR_FAIL_UNKNOWN;
        }
        EmailEngineReqData reqData = AsyncEventSet
                .createCancelRefreshMailListReq(cancelAccountid, cancelAccount.getInBoxID());
        return BaseController.getMediator().refreshMail(reqData.setCurrentTarget(widgetEvent), true);
    }

    /**
     * After this, first-mailbox requests fail until init runs again.
     */
    public void endCombinedSync() {
        initQueue();
    }
	/**
	 * The box id is widened to long to build the CancelKeys key that CommandRequester checks.
	 */
	private boolean isInSync(int boxId) {
		return CommandRequester.isCommandBusy(CancelKeys.keyOf((long) boxId));
	}

    /**
     * Non-static inner class holding an immutable account, list type and box triple. Its
     * constructor is package-private.
     */
    public class CombinedItem {
        private final int accountId;
        private final MAILLISTTYPE maillistType;
        private final int boxId;

        CombinedItem(final int accountId,
                final MAILLISTTYPE maillistType, final int boxId) {
            this.accountId = accountId;
            this.maillistType = maillistType;
            this.boxId = boxId;
        }

        public int getAccountId() {
            return accountId;
        }

        public MAILLISTTYPE getMailListType() {
            return maillistType;
        }

        public int getBoxId() {
            return boxId;
        }
    }
}
