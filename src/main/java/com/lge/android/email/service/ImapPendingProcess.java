/*
 * Pushes locally queued changes for an IMAP account to its server: pending deletes become a
 * DELETED flag plus an expunge, and pending read and favorite changes become SEEN and FLAGGED
 * updates. Both public entry points read the account's queued rows, group the messages by mailbox,
 * open each remote folder read-write and pass each group to
 * processPendingStatusUpdatesSynchronousImpl, which first checks for cancellation and then sets
 * flags in batches. Pending deletes are removed from the delete table as each folder finishes.
 * State changes instead collect finished ids in a set that is reported back in one call at the
 * end, even when processing stops early. All methods are static and keep no state between calls.
 */
package com.lge.android.email.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.lge.android.email.EventRequestList;
import com.lge.android.email.mail.Store;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.CancelationException;
import com.lge.android.emailcommon.mail.Flag;
import com.lge.android.emailcommon.mail.Folder;
import com.lge.android.emailcommon.mail.Message;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.provider.MessageMove;
import com.lge.android.emailcommon.provider.MessageStateChange;
import com.lge.android.emailcommon.utility.Utility;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Processes pending deletes and flag changes against the remote store.
 */
public class ImapPendingProcess {

    /**
     * Messages whose server id starts with this prefix exist only locally, so their state changes
     * are dropped instead of upsynced.
     */
    private static final String LOCAL_SERVERID_PREFIX = "Local-";
    // messages are upsynced in batches of this size
    private static final int UPSYNC_AMOUNT = 500;
    /**
     * Shared single-flag arrays passed to setFlags; passing the DELETED array also makes
     * processPendingStatusUpdatesSynchronousImpl expunge after flagging.
     */
    private static final Flag[] FLAG_LIST_SEEN = new Flag[] {
        Flag.SEEN
    };
    private static final Flag[] FLAG_LIST_FLAGGED = new Flag[] {
        Flag.FLAGGED
    };
    private static final Flag[] FLAG_LIST_DELETED = new Flag[] { Flag.DELETED };
    // Whether checks if upsync is canceled or not
    private static boolean isUpsyncCanceled (long accountId) {
        // The cancel request is looked up in the shared EventRequestList singleton under a key
        // built from the account id, so only a cancel registered for this account's key stops
        // upsync.
        RequestKey requestKey = CancelKeys.forId(accountId);
        EventRequestList mRequestList = EventRequestList.getInstance();
        return mRequestList.isCancelRequest(requestKey);
    }

    private static void checkUpsyncCancel (long accountId) throws CancelationException {
        // The exception propagates out of processPendingStatusUpdatesSynchronousImpl before any
        // flag is sent, so no further group is upsynced in this run.
        if (isUpsyncCanceled(accountId)) {
            LogUtils.i(LogUtils.TAG, "isUpsync Canceled id : " + accountId);
            throw new CancelationException();
        }
    }
    /**
     * Gets all message moves by account.
     * @param context the application context
     * @param selectionArgs the where is account id
     */
    private static List<MessageMove> getAllMessgeMoves(Context context, String[] selectionArgs) {
        // Stays null when no account has moves, so callers must accept a null list;
        // getSrcFolderKeyIfMoveExists does.
        List<MessageMove> messageMoveList = null;
        if (null != selectionArgs) {
            for (int i = 0; i < selectionArgs.length; i++) {
                // Each selection argument is parsed as an int account id, so a non-numeric
                // argument throws NumberFormatException. The first non-empty list returned becomes
                // the result itself, and later lists are appended to it.
                List<MessageMove> moveList = MessageMove.getMoves(context, Integer
                .parseInt(selectionArgs[i]));
                if ((null != moveList) && (moveList.size() > 0)) {
                    if (null != messageMoveList) {
                        messageMoveList.addAll(moveList);
                    } else {
                        messageMoveList = moveList;
                    }
                }
            }
        }
        return messageMoveList;
    }
    /**
     * Process deleted messages during handling messages.
     * @param context the application context
     * @param account the account which deleted messages are synced
     * @param selectionArgs the where is account id
     */
    public static void processPendingDeletesSynchronousEx(Context context, Account account,
            String[] selectionArgs) {
        LogUtils.d(LogUtils.TAG, "processPendingDeletesSynchronous");
        Cursor c = null;
        try {
            // Rows come sorted by mailboxKey, but grouping below is by server id through putMap,
            // so the sort only affects the order within each group.
            c = context.getContentResolver().query(EmailContent.Message.DELETED_CONTENT_URI,
                    EmailContent.Message.CONTENT_PROJECTION, "accountKey=?", selectionArgs,
                    "mailboxKey");
            HashMap<String, ArrayList<EmailContent.Message>> mapMesg 
            	= new HashMap<String, ArrayList<EmailContent.Message>>();

            Mailbox IMAPMailbox = null;
            if (null != c && c.moveToFirst()) {
                // Moves are loaded once for the whole account rather than per message, and each
                // message is then matched against them with a linear scan.
                List<MessageMove> messageMoveList = getAllMessgeMoves(context, selectionArgs);
                do {
                    EmailContent.Message waitDeleteMessage = 
                    	EmailContent.getContent(c, EmailContent.Message.class);
                    if (null != waitDeleteMessage) {
                        long messageId = waitDeleteMessage.mId;
                        // For a message that was moved and then deleted, the delete targets the
                        // move's source mailbox rather than the mailbox the message now has
                        // locally.
                        long srcMailboxKey = getSrcFolderKeyIfMoveExists(
                                messageId, messageMoveList);
                        // no pending move: the message is deleted from its own mailbox
                        if (srcMailboxKey == -1) {
                            srcMailboxKey = waitDeleteMessage.mMailboxKey;
                        }
                        IMAPMailbox = Mailbox.restoreMailboxWithId(context, srcMailboxKey);
                        if ((null != IMAPMailbox) && (null != IMAPMailbox.mServerId)) {
                        	putMap(mapMesg,waitDeleteMessage,IMAPMailbox);
                        } else {
                            // data is invalid (it can't be moved anymore),
                            // remove it from the update list
                            removeMessageFromDeleteTable(context, messageId);
                        }
                    }
                } while (c.moveToNext());
            }
            
        	// Runs even when the cursor was empty; an empty map means no remote store is fetched.
        	// A MessagingException for any single folder ends the whole run, so groups not yet
        	// reached keep their rows for the next call.
        	deleteFromTrashImpl(context, account,mapMesg);		
            
        } catch (SQLiteFullException e) {
            LogUtils.e(LogUtils.TAG, "SQLiteFullException occurs during query/delete , when "
                    + "device memory is full", e);
        } catch (MessagingException me) {
            LogUtils.e(LogUtils.TAG, "MessagingException accountId = " + account.mId, me);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    
    // groups the messages by the server id of their mailbox
    private static void putMap(HashMap<String, ArrayList<EmailContent.Message>> map,
    		EmailContent.Message msg,Mailbox box){
        // Example: messages from two local mailboxes that share a server id end up in one list, so
        // that server folder is opened only once for both.
        ArrayList<EmailContent.Message> mbMessages
				= map.get(box.mServerId);
		if (mbMessages == null) {
			mbMessages = new ArrayList<EmailContent.Message>();
			map.put(box.mServerId,mbMessages);
		}
		mbMessages.add(msg);
    }

    /**
     * Sends the grouped deletes folder by folder. A folder missing on the server just clears its
     * rows. Otherwise the messages are flagged DELETED and expunged, the folder is closed, and
     * only then are the rows removed from the delete table. Because rows are removed only after
     * the server call returns, a failure leaves that folder's deletes queued for a retry.
     */
    private static void deleteFromTrashImpl(Context context,Account account,
    		HashMap<String, ArrayList<EmailContent.Message>> map)
			throws MessagingException{ 
        Folder remoteFolder=null;

        Set<String> keys = map.keySet();
		
        try{
	        for (String key : keys) {
	        	ArrayList<EmailContent.Message> messages = map.get(key);
	            // The store is looked up again for every folder key; a null folder ends the whole
	            // run with an exception.
	            remoteFolder = getRemoteStore(context, account).getFolder(key);
                if(null == remoteFolder) {
                	LogUtils.e(LogUtils.TAG, "remoteFolder null");
                	throw new MessagingException(0);
                }
	
	            if (!remoteFolder.exists()) {
	                removeMessagesFromDeleteTable(context, messages);
	                continue;
	            }
	
	            remoteFolder.open(Folder.OpenMode.READ_WRITE);
	            // Stops here when the folder did not open read-write, so no flags are sent to a
	            // folder without write mode.
	            checkOpenMode(remoteFolder);
	
	            processPendingStatusUpdatesSynchronousImpl(account.mId, messages, remoteFolder,
	                    FLAG_LIST_DELETED, true);
	
	            remoteFolder.close(false);
	
	            removeMessagesFromDeleteTable(context, messages);
	            
	            // Clears the list held in the map, after its ids were already used to delete the
	            // rows.
	            messages.clear();
	        }
		} catch(CancelationException ce ){
            // An open folder is closed before rethrowing on cancellation; after other exceptions
            // the finally block closes it.
            if ((null != remoteFolder) && (remoteFolder.isOpen())) {
                remoteFolder.close(false);
            }
            LogUtils.e(LogUtils.TAG,
            	    "CancelationException while [process Pending Deletes for accountId = ] "
        		    + account.mId, ce);
			throw ce;
		} finally {
            // also releases the connection of a folder that a dropped link already closed
            if (null != remoteFolder) {
                remoteFolder.close(false);
            }
		}

    }

    /**
     * Removes the message from the deleted table.
     * 
     * @param context the application context
     * @param messageId the message identifier
     */
    private static void removeMessageFromDeleteTable(Context context, long messageId) {
        // Deletes a single delete-table row by id; used when the message's source mailbox can no
        // longer be resolved.
        Uri uri = ContentUris.withAppendedId(EmailContent.Message.DELETED_CONTENT_URI, messageId);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Removes the messages from the deleted table.
     * 
     * @param context the application context
     * @param messages the messages to remove
     */
    private static void removeMessagesFromDeleteTable(Context context,
    		ArrayList<EmailContent.Message> messages) {
        // All rows go to the provider authority in one batch. Batch errors are logged and
        // swallowed, so those rows may survive and be sent again on the next run.
        ArrayList<ContentProviderOperation> ops =
            new ArrayList<ContentProviderOperation>();
        for (EmailContent.Message msg : messages) {
            ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(
                    EmailContent.Message.DELETED_CONTENT_URI, msg.mId)).build());
        }
        if (ops.size() > 0) {
            try {
                context.getContentResolver().applyBatch(EmailContent.AUTHORITY, ops);
            } catch (RemoteException e) {
                LogUtils.e(LogUtils.TAG, e);
            } catch (OperationApplicationException e) {
                LogUtils.e(LogUtils.TAG, e);
            }
        }
    }

    /**
     * Returns the source mailbox of a pending move of the message, or -1 if there is none.
     */
    private static long getSrcFolderKeyIfMoveExists(long messageId,
            List<MessageMove> messageMoveList) {
        // Returns the first matching move, so when a message has several moves the earliest in the
        // list decides the source. Example: moves for message 7 from mailbox 3 and then from
        // mailbox 5 give 3.
        if (null != messageMoveList) {
            for (MessageMove messageMove : messageMoveList) {
                if (messageId == messageMove.getMessageId()) {
                    return messageMove.getSourceFolderKey();
                }
            }
        }
        return -1;
    }

    public static void processPendingStatusUpdatesSynchronousEx(Context context, Account account,
            String[] selectionArgs) throws MessagingException {
        LogUtils.d(LogUtils.TAG, "processPendingStatusUpdatesSynchronous");
        // Every id added here, whether upsynced or dropped, is removed from the state-change table
        // in the finally block, so a change stays queued only if it was never reached.
        HashSet<Long> doneIds = new HashSet<Long>();
        ContentResolver resolver = context.getContentResolver();
        try {
            // Only the first selection argument is used as the account id, so selectionArgs must
            // hold at least one numeric element.
            List<MessageStateChange> updateMessages = MessageStateChange.getChanges(context,
                    Integer.parseInt(selectionArgs[0]), false);
            if (null == updateMessages) {
                return;
            }
            LongSparseArray<List<MessageStateChange>> longSparseArray = 
            	MessageStateChange.convertToChangesMap(updateMessages);
            if (null == longSparseArray) {
                return;
            }
            ImapPendingProcess.processPendingStatusUpdates(context, account, doneIds,
                    longSparseArray);
        } catch (MessagingException e) {
            LogUtils.w(LogUtils.TAG, "MessagingException while [process Pending StatusUpdates] ", e);
        } finally {
            // Runs even after an exception, so groups that already finished are recorded and are
            // not sent again.
            long[] primitiveLongs = EmailServiceUtils.convertToPrimitiveArray(doneIds);
            if (primitiveLongs.length > 0) {
                try {
                    MessageStateChange.upsyncSuccessful(resolver, primitiveLongs,
                            primitiveLongs.length);
                } catch (SQLiteFullException e) {
                    LogUtils.e(LogUtils.TAG,
                            "SQLiteFullException occurs during  delete, when device memory is full",
                            e);
                    // Because it is thrown from finally, this exception replaces any exception
                    // already propagating. MessagingException from the processing itself is caught
                    // and logged above.
                    throw new MessagingException(37, "Storage Error");
                }
            }
        }
    }

    /**
     * Upsyncs the pending read and favorite changes, mailbox by mailbox.
     * 
     * @param context the application context
     * @param account the account whose changes are synced
     * @param doneIds the message identifiers whose unread or favorite are
     *            synced.
     * @param changesByMailbox the pending state changes keyed by mailbox id.
     */
    private static void processPendingStatusUpdates(Context context, Account account,
            HashSet<Long> doneIds,// synced ids
            LongSparseArray<List<MessageStateChange>> changesByMailbox) throws MessagingException {
        // The four lists are allocated once and cleared at the start of each mailbox iteration, so
        // no message carries over into another mailbox's update.
        ArrayList<EmailContent.Message> unreadMessages = new ArrayList<EmailContent.Message>();
        ArrayList<EmailContent.Message> readMessages = new ArrayList<EmailContent.Message>();
        ArrayList<EmailContent.Message> favoriteMessages = new ArrayList<EmailContent.Message>();
        ArrayList<EmailContent.Message> unfavoriteMessages = new ArrayList<EmailContent.Message>();

        int mapSize = changesByMailbox.size();
        for (int i = 0; i < mapSize; i++) {
            unreadMessages.clear();
            readMessages.clear();
            favoriteMessages.clear();
            unfavoriteMessages.clear();
            long mailboxId = changesByMailbox.keyAt(i);
            List<MessageStateChange> msgStates = changesByMailbox.valueAt(i);
            Mailbox mailbox = Mailbox.restoreMailboxWithId(context, mailboxId);
			// Changes for a mailbox that no longer exists, has no server id, or has type 2 are
			// marked done without contacting the server.
			if(null == mailbox || null == mailbox.mServerId
					|| Mailbox.getMailboxType(context, mailbox.mId) == Mailbox.TYPE_OUTBOX){
            	// nothing to upsync for this mailbox; drop the pending changes
				addPermanentError(doneIds,msgStates);
            	continue;
			}
            // The store is fetched for every mailbox. A null store or folder throws and ends the
            // loop, leaving the changes of later mailboxes queued.
            Store remoteStore = getRemoteStore(context,account);
			Folder remoteFolder = getRemoteFolder(remoteStore, mailbox);
            // if the folder is not existent, just ignore the status change.
            if (!remoteFolder.exists()) {
				addPermanentError(doneIds,msgStates);
                continue;
            }
            // opens the remote folder in READ_WRITE mode.
            remoteFolder.open(Folder.OpenMode.READ_WRITE);
            try {
            checkOpenMode(remoteFolder);
            
            // Classification reads each message's current local state and sorts the messages into
            // the four lists passed in.
            classifyUpdateStatus(context,doneIds,msgStates,readMessages,
            		unreadMessages,favoriteMessages,unfavoriteMessages);
            
            // The update then pushes each list with its flag and direction, adding the ids to
            // doneIds as each list finishes.
            updateSynchronous(account,remoteFolder,doneIds,readMessages,
            		unreadMessages,favoriteMessages,unfavoriteMessages);
            
            } finally {
                remoteFolder.close(false);
            }
        }
    }

    /**
     * Guards the flag calls: opening can yield a mode other than READ_WRITE, and that case is
     * turned into a MessagingException.
     */
    private static void checkOpenMode(Folder remoteFolder) throws MessagingException{
		if (remoteFolder.getMode() != Folder.OpenMode.READ_WRITE) {
	    	LogUtils.e(LogUtils.TAG, "remote folder is read only");
	    	throw new MessagingException(1);
		}
    }
    /**
     * Turns a null folder from the store into a MessagingException, so callers can use the result
     * without a null check.
     */
    private static Folder getRemoteFolder(Store remoteStore,Mailbox mailbox) 
    		throws MessagingException{
        Folder remoteFolder = remoteStore.getFolder(mailbox.mServerId);
        if(null == remoteFolder) {
        	LogUtils.e(LogUtils.TAG, "remoteFolder null");
        	throw new MessagingException(0);
        }
		return remoteFolder;
    }
	/**
	 * Turns a null store into a MessagingException, so callers can use the result without a null
	 * check.
	 */
	private static Store getRemoteStore(Context context,Account account) 
			throws MessagingException{
		 Store remoteStore = Store.getInstance(account, context);
		if( null == remoteStore ){
            LogUtils.e(LogUtils.TAG, "remoteStore null");
			throw new MessagingException(0);
		}
		return remoteStore;
	}
	
	/**
	 * Marks every change in the group as done, so the finally block in
	 * processPendingStatusUpdatesSynchronousEx removes them; these changes are discarded, not
	 * retried.
	 */
	private static void addPermanentError(
				HashSet<Long> doneIds,List<MessageStateChange>msgStates) {
		for( MessageStateChange msc : msgStates){
			doneIds.add(msc.getMessageId());
		}
	}

	/**
	 * Sends the four groups in order: SEEN set, SEEN cleared, FLAGGED set, FLAGGED cleared. The
	 * ids of a group are added to doneIds only after its call returns, so if a later group fails
	 * or is cancelled, earlier groups still count as done. A message in both a read group and a
	 * favorite group gets both flag updates.
	 */
	private static void updateSynchronous(Account account,Folder remoteFolder,
			HashSet<Long> doneIds,
			ArrayList<EmailContent.Message> readMessages,
			ArrayList<EmailContent.Message> unreadMessages,
			ArrayList<EmailContent.Message> favoriteMessages,
			ArrayList<EmailContent.Message> unfavoriteMessages
			) throws MessagingException{
		final long accountId = account.mId;

		processPendingStatusUpdatesSynchronousImpl(accountId,
				readMessages, remoteFolder, FLAG_LIST_SEEN, true);
		for (EmailContent.Message message : readMessages) {
			doneIds.add(message.mId);
		}

		processPendingStatusUpdatesSynchronousImpl(accountId,        
				unreadMessages, remoteFolder, FLAG_LIST_SEEN, false);    
		for (EmailContent.Message message : unreadMessages) {         
			doneIds.add(message.mId);
		}

		processPendingStatusUpdatesSynchronousImpl(accountId,    
				favoriteMessages, remoteFolder, FLAG_LIST_FLAGGED, true);
		for (EmailContent.Message message : favoriteMessages) {    
			doneIds.add(message.mId);
		}

		processPendingStatusUpdatesSynchronousImpl(accountId,     
				unfavoriteMessages, remoteFolder,    
				FLAG_LIST_FLAGGED, false);
		for (EmailContent.Message message : unfavoriteMessages) {
			doneIds.add(message.mId);
		}
						
	}

    private static void classifyUpdateStatus(Context context,HashSet<Long> doneIds,
    		List<MessageStateChange> msgStates,
    		ArrayList<EmailContent.Message> readMessages,
    		ArrayList<EmailContent.Message> unreadMessages,
    		ArrayList<EmailContent.Message> favoriteMessages,
    		ArrayList<EmailContent.Message> unfavoriteMessages)
    {
        // Each change needs the current message row. A missing message, or one without a real
        // server id, is marked done and skipped.
        for (MessageStateChange msc : msgStates) {
            long oldUnread = 0;
            long messageId = msc.getMessageId();
            long msgNewRead = msc.getNewFlagRead();
            long msgNewFlagFavorite = msc.getNewFlagFavorite();
            EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
            if (null == message) {
                doneIds.add(messageId);
                continue;
            }
            // Skip a serverId starting with "Local-" as it is not uploaded to the server
            // yet.
            if (null == message.mServerId || message.mServerId.equals("")
                    || message.mServerId.startsWith(LOCAL_SERVERID_PREFIX)) {
                doneIds.add(messageId);
                continue;
            }

            // The direction comes from the message's current status bit, not from the value stored
            // in the change. The change value only decides whether the read state is pushed at
            // all, and -1 skips it. Example: a change with new read 0, on a message whose status
            // has bit 0x1 set, lands in readMessages, so SEEN is set.
            if (-1 != msgNewRead) {
                // bit 0x1 of the status: read
                if ((0 != (message.mMessageStatus & 1))) {
                    oldUnread = 0;
                } else {
                    oldUnread = 1;
                }

                if (oldUnread == 0) {
                    readMessages.add(message);
                } else {
                    unreadMessages.add(message);
                }

            }
            // Favorite works the same way: -1 skips it, and otherwise the current status bit picks
            // the set group or the cleared group.
            if (-1 != msgNewFlagFavorite) {
                // bit 0x1000000 of the status: favorite
                if (0 != (message.mMessageStatus & 0x1000000)) {
                    favoriteMessages.add(message);
                } else {
                    unfavoriteMessages.add(message);
                }
            }
        }
    }

    /**
     * Sets the given flags on the remote copies of the messages, in batches of
     * UPSYNC_AMOUNT, and expunges them when the flag is DELETED.
     * 
     * @param accountId the account identifiers
     * @param unsyncedMessages the messages whose state needs to be synced
     * @param folder the remote folder for the messages.
     * @param flagList the flag to be set
     * @param newState whether the flags are set or cleared
     */
    private static void processPendingStatusUpdatesSynchronousImpl(long accountId,
    		ArrayList<EmailContent.Message> unsyncedMessages, 
    		Folder folder, Flag[] flagList, boolean newState)
            throws MessagingException {
        // Cancellation is checked once per call, before the first batch, so a cancel takes effect
        // between groups or folders but never between the batches of one group.
        checkUpsyncCancel(accountId);

        final int unsyncedMessagesSize = unsyncedMessages.size();
        if (unsyncedMessagesSize > 0) {
            ArrayList<com.lge.android.emailcommon.mail.Message> remoteMessages 
            	= new ArrayList<com.lge.android.emailcommon.mail.Message>();
            ArrayList<EmailContent.Message> unsyncedMessagePart 
            	= new ArrayList<EmailContent.Message>();
            int toIndex = 0;

            int fromIndex = 0;
            while (fromIndex < unsyncedMessagesSize) {
                remoteMessages.clear(); 
                // Example with 1200 messages: the batches cover indexes 0 to 500, 500 to 1000 and
                // 1000 to 1200, with the last one cut to the list size.
                toIndex = fromIndex + UPSYNC_AMOUNT;
                if (toIndex >= unsyncedMessagesSize) {
                    toIndex = unsyncedMessagesSize;
                }
                unsyncedMessagePart.clear();
                // Each batch gets a new list built from the slice; the clear above only empties
                // the previous batch's list.
                unsyncedMessagePart = new ArrayList<EmailContent.Message>(unsyncedMessages.subList(
                        fromIndex, toIndex));
                for (EmailContent.Message message : unsyncedMessagePart) {
                    // Messages without a server id are left out of the batch, and a batch with no
                    // remaining messages sends nothing to the server.
                    if (!TextUtils.isEmpty(message.mServerId)) {
                        remoteMessages.add(folder.createMessage(message.mServerId));
                    }
                }
                if (!remoteMessages.isEmpty()) {
            		folder.setFlags(
            			remoteMessages.toArray(
            				new com.lge.android.emailcommon.mail.Message[remoteMessages.size()])
            				, flagList, newState);

                    // For deletes, UID EXPUNGE removes only this batch's messages. Without it, the
                    // plain expunge acts on the whole folder, so any other message there already
                    // marked deleted is removed as well.
                    if (Utility.arrayContains(flagList, Flag.DELETED)) {
                        // delete messages from the remote server
                        if (folder.isUIDExpungeSupported()) {
                            LogUtils.i(LogUtils.TAG, " UID EXPUNGE is supported ");
                            folder.uidExpunge(remoteMessages.toArray(
                            		new Message[remoteMessages.size()]));
                        } else {
                            folder.expunge();
                        }
                    }
                }
                fromIndex = toIndex;
            }
        }
    }
}
