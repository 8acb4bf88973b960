/*
 * Connects the email content provider to the per-account protocol services. It turns provider
 * URIs, ContentValues and Bundles into service calls for send, body sync, folder sync, online
 * search, attachment download, meeting responses and cancels, and reports outcomes as response
 * bundles through EventController. Mail sync goes through ContentResolver.requestSync. Upsync
 * requests are debounced on a shared main-looper Handler keyed by the static mDelayedSyncRequests
 * set, and are held back while a full mail sync runs for the same account. Search parameters live
 * in the static sSearchParams between uiSearch and load-more calls. Account deletion clears files,
 * conversations, mailboxes, the sync key, PIM data and app-index entries.
 */
package com.lge.email.providers;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.android.email.mail.internet.AuthenticationCache;
import com.lge.android.email.provider.RefreshStatusMonitor;
import com.lge.android.email.provider.Utilities;
import com.lge.android.email.service.EmailServiceUtils;
import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.Address;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.provider.ProviderUtility;
import com.lge.android.emailcommon.service.EmailServiceProxy;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.IEmailService;
import com.lge.android.emailcommon.service.IEmailServiceCallback;
import com.lge.android.emailcommon.service.SearchParams;
import com.lge.android.emailcommon.service.SyncMailStatus;
import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.android.emailcommon.utility.TextUtilities;
import com.lge.email.appindex.AppIndexing;
import com.lge.email.command.CommandRequester;
import com.lge.email.command.data.BundleWithContext;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.EventController;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.service.AttachmentDownloadServiceEx;
import com.lge.email.util.SettingsUtil;
import com.lge.emailcommon.StringCipher;
import com.lge.emailcommon.data.CancelOperation;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;
import com.lge.smime.SmimeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Holds no per-instance state; everything shared between calls (the search parameters, the
 * delayed-sync Handler and the pending upsync set) is static, so every instance sees the same
 * values.
 */
public class EmailProviderUtility {

	/**
	 * Added to the shared search offset each time a search mailbox asks for more results.
	 */
	private static final int SEARCH_MORE_INCREMENT = 10;
	/**
	 * Passed as the delta message count when a normal mailbox asks for more messages, so a
	 * load-more asks the sync for 20 further messages.
	 */
	private static final int VISIBLE_LIMIT_INCREMENT = 20;
	/**
	 * Created lazily by getDelayedSyncHandler on the application's main looper and then reused for
	 * every delayed upsync.
	 */
	private static Handler sDelayedSyncHandler;
	/**
	 * Delay of 30000 ms, that is 30 seconds, before a queued upsync fires or a blocked one is
	 * retried.
	 */
	public static final long SYNC_DELAY_MILLIS = 30000L;
	/**
	 * Method name put into the sync extras next to the provider URI, naming where sync status is
	 * reported.
	 */
	private static final String SYNC_STATUS_CALLBACK_METHOD = "sync_status";

	/**
	 * Used as both the server id and the display name of a search mailbox that getSearchMailbox
	 * has to create.
	 */
	private static final String SEARCH_MAILBOX_SERVER_ID = "__search_mailbox__";

	/**
	 * Set by uiSearch, read by runSearchQuery and uiFolderLoadMore, and kept after a search result
	 * has been reported so a load-more can continue the search.
	 */
	private static SearchParams sSearchParams;
	/**
	 * Pending upsync keys; a key stays in the set from the first processUpsync until its sync
	 * request is issued, which is what stops duplicate delayed messages. All access is inside
	 * synchronized blocks on the set itself.
	 */
	private static final Set<SyncRequestMessage> mDelayedSyncRequests = new HashSet<SyncRequestMessage>();
	/**
	 * Single-column projection used by deleteAccountData to read the account's email address.
	 */
	private static final String[] ACCOUNT_EMAIL_PROJECTION = { "emailAddress" };

	/**
	 * Returns one long per message row of the account, read from the given column; null when the
	 * context is missing, the id is not positive or the column is empty, and an empty list when
	 * the account has no messages.
	 */
	public ArrayList<Long> getMessageListByAccountId(Context context,
			long accountId, String column) {
		ArrayList<Long> messageList = null;
		Cursor cursor = null;

		if (context != null && accountId > 0 && !TextUtils.isEmpty(column)) {
			messageList = new ArrayList<Long>();
			// The id is a long, so concatenating it into the selection needs no escaping; for
			// accountId 7 the selection is accountKey=7.
			StringBuilder stringBuilder = new StringBuilder("accountKey").append("=").append(accountId);
			try {
				cursor = context.getContentResolver().query(
					EmailContent.Message.CONTENT_URI, new String[]{column},
					stringBuilder.toString(), null, null);

				if (cursor != null) {
					// No rows: the empty list is returned and the finally block still closes the
					// cursor.
					if (!cursor.moveToFirst())
						return messageList;
					do {
					    long msgId = cursor.getLong(0);
						if (messageList != null)
							messageList.add(msgId);
						} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return messageList;
	}

	/**
	 * Converts a meeting-response result into a response bundle: a result of -1 gives result 0
	 * with no error detail; any other value gives result 2 and is passed through as error_detail.
	 */
	private void updateMeetingResponseResult(long messageId,int result) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("response",EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE);
		int status;

		LGEmailLog.d("updateMeetingResponseResult Result :" + result + "Msg id" + messageId);
		if (result == -1) {
			status = 0;
		} else {
			status = 2;
			bundle.putInt("error_detail",result);
		}

		bundle.putInt("result", status);
		bundle.putLong("message_id", messageId);
		// Sent through updateStatus with the application context, so the caller needs no context
		// of its own.
		updateStatus(GlobalEnvironment.getApplicationContext(), bundle);
	}

	/**
	 * Parses an EML file into a MIME message and stores it as a new provider message of the given
	 * account, not attached to any mailbox (mailbox key -1). Returns the new message id, or 0 when
	 * the file does not exist or reading, parsing or saving fails.
	 */
	public long parseEMLandSaveMessage(long accountId, String readEmlFileName, Context context) {
		long msgId = 0;
	    MimeMessage mimeMessage = new MimeMessage();

	    File inputFile = new File(readEmlFileName);
	    if(inputFile.exists()) {
	        BufferedInputStream mimeMessageStream = null;

	        try {
	        	mimeMessageStream = SmimeUtil.openFileInputStreamFromPath(readEmlFileName);

	        	mimeMessage.parse(mimeMessageStream, null);
				EmailContent.Message savedMessage = new EmailContent.Message();
				savedMessage.mAccountKey = accountId;
				savedMessage.mMailboxKey = -1L;

				// The message must be stored before msgId is read, since mId is filled in by this
				// copy.
				Utilities.copyOneMessageToProvider(context, mimeMessage, savedMessage, 1, Utilities.LOAD_TYPE_INIT);

				msgId = savedMessage.mId;
				// The parse stream is closed here; the signed branch opens a fresh stream on the
				// same file, because parsing has already consumed this one.
				if (mimeMessageStream != null) {
					mimeMessageStream.close();
				}
				// A signed message also keeps the raw EML content as a temporary attachment
				if (savedMessage.mSmimeType == 1) {
					try (BufferedInputStream messageAttachmentStream = SmimeUtil.openFileInputStreamFromPath(readEmlFileName)) {
						saveSignedDataForEml(savedMessage, inputFile.length(), context, messageAttachmentStream);
					} catch (FileNotFoundException e) {
						LogUtils.e(LogUtils.TAG,"FileNotFoundException while [parsing EML and save]- saving smime application/tmp file failed ", e);
					}
				}

	        } catch (FileNotFoundException e) {
	            LogUtils.e(LogUtils.TAG,"FileNotFoundException while [parsing EML and save] ", e);
	        } catch (IOException e) {
	            LogUtils.e(LogUtils.TAG,"IOException while [parsing EML and save] ", e);
	        } catch (MessagingException e) {
	            LogUtils.e(LogUtils.TAG,"MessagingException while [parsing EML and save] ", e);
	        } finally {
	            // Covers the paths where an exception skips the earlier close; the stream may be
	            // closed twice on the normal path.
	            if(mimeMessageStream != null) {
	                try {
	                    mimeMessageStream.close();
	                } catch (IOException e) {
	                    LogUtils.e(LogUtils.TAG,"IOException while [parsing EML and save] ", e);
	                }
	            }
	        }
	    }

	    return msgId;
	}

	/**
	 * Stores the given stream as a hidden-style attachment row of the message, named
	 * smime_content.tmp with MIME type application/tmp and S/MIME type 1. The row is saved first
	 * so it exists in the provider before its content is written by AttachmentUtilities; the
	 * caller owns and closes the stream.
	 */
	public void saveSignedDataForEml(EmailContent.Message emailMessage,
			long msgSize, Context context, BufferedInputStream mSignedAttachmentStream) {

		EmailContent.Attachment messageattachment = new EmailContent.Attachment();
		messageattachment.mAccountKey = emailMessage.mAccountKey;
		messageattachment.mMessageKey = emailMessage.mId;
		// msgSize is the size of the whole EML file, not of a single part.
		messageattachment.mSize = msgSize;
		messageattachment.mEncoding = "B";
		messageattachment.mMimeType = "application/tmp";
		messageattachment.mFileName = "smime_content.tmp";

		messageattachment.mSmimeType = 1;

		messageattachment.save(context);

		AttachmentUtilities.saveAttachment(context, mSignedAttachmentStream,
				messageattachment);
	}

	/**
	 * Builds the common-mail Address array in the same order as the UI list, using each entry's
	 * edit address and edit user name; an empty list gives an empty array.
	 */
	public Address[] convertToEmailCommonAddress(
			ArrayList<com.lge.email.data.Address> uiAddress) {
		int addessCount = uiAddress.size();
		Address[] emailAddress = new Address[addessCount];

		for (int i = 0; i < addessCount; i++) {
			com.lge.email.data.Address uiAddressDetail = uiAddress.get(i);
			Address emailAddressDetail = new Address(
					uiAddressDetail.getEditAddress(),
					uiAddressDetail.getEditUserName());
			emailAddress[i] = emailAddressDetail;
		}
		return emailAddress;
	}

	/**
	 * Reads accountId and msgId from the URI's query parameters and asks that account's service to
	 * download the message's inline attachments. A missing or non-numeric parameter makes
	 * Long.parseLong throw NumberFormatException before any service is looked up.
	 */
	public void uiInlineAttachmentDownload(Context context, Uri uri){
		EmailServiceProxy service = null;
		long accountId = Long.parseLong(uri.getQueryParameter("accountId"));
		long messageId = Long.parseLong(uri.getQueryParameter("msgId"));
		LogUtils.d(LogUtils.TAG,
				"uiInlineAttachmentDownload. account: %d Message Id : %d",
				accountId,messageId);
		service = EmailServiceUtils.getServiceForAccount(context, accountId);

		if (service != null) {
			try {
				service.inlineAttachmentDownload(messageId);
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG,"RemoteException while [Downloading Inline Attachment] ", e);
			}
		}
	}

	/**
	 * Routes a cancel bundle to the service that owns the request. The cancel_type decides how the
	 * service is found: validation and auto-discovery cancels use the protocol string, because
	 * they may have no account yet, while the others resolve an account id from the message,
	 * attachment, mailbox or explicit account_id in the bundle. An unknown or missing type returns
	 * without doing anything.
	 */
	public void sendCancelReqToService(Context context, Bundle bundle) {
		CancelOperation.CancelType cancelType = null;
        long accountId = -1;
        EmailServiceProxy service = null;

		if (bundle != null) {

			LGEmailLog.d("[ProtocolInterface] sendCancelReqToService : " + bundle.toString());
			Serializable serializable = bundle.getSerializable("cancel_type");
			// instanceof also rejects null, so a bundle without cancel_type ends at the null check
			// below.
			if (serializable instanceof CancelOperation.CancelType) {
				cancelType = (CancelOperation.CancelType) serializable;
			}

			if (cancelType == null) {
				LGEmailLog.w("[ProtocolInterface] cancelType null");
				return;
			}

			switch (cancelType) {
				case REQUEST_VALIDATE_CANCEL:
				case REQUEST_AUTO_DISCOVERY_CANCEL:

					String protocol = bundle.getString("protocol");
					if (protocol != null)
						service = EmailServiceUtils.getService(context, protocol);

					break;
				case REQUEST_MAIL_SEND_CANCEL:
					long messageId = bundle.getLong("message_id");
					EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(context, messageId);

					if (msg != null) {
						accountId = msg.mAccountKey;
					}

					break;
				case REQUEST_ATTACHMENT_DOWNLOAD_CANCEL:
					long attachId = bundle.getLong("attachment_id");
					EmailContent.Attachment attachment = EmailContent.Attachment.restoreAttachmentWithId(context, attachId);

					if (attachment != null) {
						// The attachment row has no account of its own here, so the account comes
						// from its parent message.
						EmailContent.Message dummyMsg = EmailContent.Message.restoreMessageWithId(context, attachment.mMessageKey);

						if (dummyMsg != null) {
							accountId = dummyMsg.mAccountKey;
						}
					}

					break;
				case REQUEST_MAIL_FULLSYNC_CANCEL:
					long boxId = bundle.getLong("box_id");
					Mailbox mailBox = Mailbox.restoreMailboxWithId(context, boxId);

					if (mailBox != null) {
						accountId = mailBox.mAccountKey;
					}

					break;
				case REQUEST_SET_OUT_OF_OFFICE_CANCEL:
				case REQUEST_GET_OUT_OF_OFFICE_CANCEL:
				case REQUEST_MAIL_SEARCH_CANCEL:
				case REQUEST_IRM_PERMISSION_LIST_CANCEL:
						if (bundle != null) {
							accountId = bundle.getLong("account_id");
						}

					break;
				default:
					return;
			}

			// Only reached when the protocol branch found no service; accountId stays -1 when the
			// message, attachment or mailbox could not be restored, and then the error below is
			// logged.
			if (service == null && accountId != -1) {
				service = EmailServiceUtils.getServiceForAccount(context, accountId);
			}

			try {
				if (service != null) {
					// The whole original bundle is forwarded, so the service reads the same keys
					// used above.
					service.cancelRequestGeneric(bundle);
				} else {
					LGEmailLog.e("[ProtocolInterface] service null : " + bundle.toString() + " accountId : " + accountId);
				}
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG, "ERemoteException while [sending CancelReq ToService] ", e);
			}
		}
	}

	/**
	 * Copies a UI attachment into a new provider attachment of the given account. Inline content
	 * without a content id gets a generated one, and afterwards any attachment still without a
	 * content id is stored with the ATTACHCONTENT body-part type.
	 */
	public EmailContent.Attachment getEmailAttFromUiAtt(long accountId,Attachment uiAtt) {

		EmailContent.Attachment emailAtt = new EmailContent.Attachment();
		emailAtt.mId = uiAtt.getM_nAttachID();
		emailAtt.mFileName = uiAtt.getM_szDisplayName();
		emailAtt.mMimeType = uiAtt.getM_szMimeType();
		emailAtt.mMarkedForDownload = (int) uiAtt.getM_bMarkedForDownload();
		emailAtt.mSize = uiAtt.getM_nFileSize();
		emailAtt.mMessageKey = uiAtt.getM_nMsgId();
		emailAtt.setContentUri(uiAtt.getM_szUri());
		emailAtt.mAccountKey = accountId;
		emailAtt.mLocation = uiAtt.getM_szServerFilePath();

		emailAtt.mFileType = uiAtt.getM_nBodyPartType();

		emailAtt.mContentId = uiAtt.getM_szCID();

		emailAtt.mstatus = uiAtt.getM_eStatus().swigValue();

		// Inline content without a content id gets a generated one
		if (emailAtt.mFileType == EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_INLINE_CONTENT.swigValue()
				&& (emailAtt.mContentId == null || emailAtt.mContentId.isEmpty())) {
			StringBuilder sb = new StringBuilder();
			int randomInt = new Random().nextInt();
			// The unsigned shift clears the sign bit, so the number is never negative; for
			// example, -2 becomes 2147483647.
			randomInt = randomInt >>> 1;
			// The id has the form random number, current time in milliseconds, "@", nano time; for
			// example 12345 and 1700000000000 give "123451700000000000000@" followed by the nano
			// time.
			sb.append("" + randomInt + System.currentTimeMillis() + "@");
			sb.append(System.nanoTime());
			emailAtt.mContentId = sb.toString();
		}

		// An inline part keeps its type, since it always has a content id by this point; a
		// non-inline part with no content id is changed to ATTACHCONTENT.
		if (emailAtt.mContentId != null && emailAtt.mContentId.length() > 0) {
			emailAtt.mFileType = uiAtt.getM_nBodyPartType();
		} else {
			emailAtt.mFileType = EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT.swigValue();
		}

		emailAtt.mOriginalAttachId = (int) uiAtt.getM_nOriginalAttachID();

		return emailAtt;
	}

	/**
	 * Asks the account's service to send an already saved message; the account comes from the
	 * mailbox, not from the message.
	 */
	public void startSend(EmailContent.Message msg, Mailbox mailBox) {
		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(GlobalEnvironment.getApplicationContext(), mailBox.mAccountKey);

		try {
			service.sendMailEx(mailBox.mAccountKey, msg.mId);
		} catch (RemoteException e) {
			LogUtils.e(LogUtils.TAG, "RemoteException while [send mail] ", e);
		}

	}

	/**
	 * Requests a body download for one message; total is passed through unchanged in the bundle
	 * for the service to interpret.
	 */
	public void startBodySync(long accountId, long msgId, boolean total) {
		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(GlobalEnvironment.getApplicationContext(), accountId);

		Bundle bundle = new Bundle();
		bundle.putLong("message_id", msgId);
		bundle.putBoolean("total", total);

		try {
			service.syncBody(bundle);
		} catch (RemoteException e) {
			LogUtils.e(LogUtils.TAG, "RemoteException while [Body Sync] ", e);
		}
	}

	/**
	 * Requests a folder list refresh for the account. When the service call fails remotely, folder
	 * sync status 2 with progress 0 is written through EmailServiceStatus, so watchers of the
	 * folder status still get an end state.
	 */
	public void startFolderSync(Context context, final long accountId) {
		LogUtils.d(LogUtils.TAG, "startFolderSync begin accountId "+ accountId);

		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(context, accountId);

		try {
			service.updateFolderList(accountId);
		} catch (RemoteException e) {
			LogUtils.e(LogUtils.TAG, "RemoteException while [Folder Sync] ", e);
			EmailServiceStatus.syncFolderStatus(context.getContentResolver(),
					accountId, 2, 0);
		}
		LogUtils.d(LogUtils.TAG, "startFolderSync end");
	}

	/**
	 * Delivers a response bundle to the UI side; a new EventController is built for each call, so
	 * nothing is kept between responses.
	 */
	public void updateStatus(Context context, Bundle bundle) {
		BundleWithContext bundleWithContext = new BundleWithContext(context, bundle);
		EventController eventController = new EventController(context);
		eventController.sendResponseMessage(bundleWithContext);
	}

	/**
	 * The account id is the URI's last path segment; a non-numeric segment throws
	 * NumberFormatException. With no service for the account nothing happens.
	 */
	public void uiFoldersToSync(Context context, Uri uri) {
		long accountId = Long.parseLong(uri.getLastPathSegment());
		LogUtils.d(LogUtils.TAG, "uiFoldersToSync. account: %d ", accountId);

		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(context, accountId);

		if (service != null) {
			try {
				service.updateFoldersToSync(accountId);
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG,"EmailProvider.java - RemoteException while [uiFoldersToSync()] ", e);
			}
		}
	}

    /**
     * Builds a three-column cursor (accountType, emailAddress, MDMAccount) from the MDMPolicy
     * table. Returns null when the query gives no cursor or when no account is found for a row; an
     * exception is logged and the rows gathered so far are returned.
     */
    public synchronized Cursor getMDMAccountInfo(SQLiteDatabase db) {
        String[] cols = new String[] { "accountType", "emailAddress", "MDMAccount" };
        MatrixCursor ret = new MatrixCursor(cols);
        Cursor mdmCursor = db.query("MDMPolicy", null, null, null, null, null,
                null);
        MailAccount mailAcc = null;

        if (mdmCursor == null) {
            return null;
        } else {
            try {
                if (mdmCursor.moveToFirst()) do {
                    int mdmAccountKey = mdmCursor
                            .getInt(mdmCursor
                                    .getColumnIndex("AccountKey"));

                    if (mdmAccountKey > 0) {
                        mailAcc = AccountController.get()
                                .getAccountIncludeUncompleteEas(mdmAccountKey);
                        LogUtils.d(LogUtils.TAG, "Account Key : %d ",
                                mdmAccountKey);
                    }
                    if(mailAcc != null) {
                        ret.addRow(new Object[] {
                                mailAcc.getAccountType(),
                                mailAcc.getMailAddress(),
                                mdmCursor.getInt(mdmCursor
                                        .getColumnIndex("MDMAccount")) });
                    } else {
                        return null;
                    }
                } while (mdmCursor.moveToNext());
            } catch (Exception e) {
                LogUtils.e(LogUtils.TAG,"Exception while [getting MDM Account Info] ", e);
            } finally {
                if (mdmCursor != null) {
                    mdmCursor.close();
                }
            }

            // The notification URI lets clients observing EmailContent.CONTENT_URI re-query when
            // the provider notifies that URI.
            ret.setNotificationUri(GlobalEnvironment.getApplicationContext()
                    .getContentResolver(), EmailContent.CONTENT_URI);

            return ret;
        }

    }

	/**
	 * Turns a search bundle from the service into a response: a status of -1 gives result 0, any
	 * other status gives result 2 with that status as error_detail. The account id is added and
	 * the shared search parameters are kept. A null bundle is still passed to updateStatus
	 * unchanged.
	 */
	private void updateSearchResult(Context context, int accountId,
			Bundle bundle) {
		LogUtils.d(LogUtils.TAG, "EmailProvider#updateSearchResult Begin ");
		int status = 2;

		if (bundle != null) {
			int errorCode = bundle.getInt("status");

			if (errorCode == -1) {
				status = 0;
			} else {
				status = 2;
				bundle.putInt("error_detail", errorCode);
			}

			LogUtils.d(LogUtils.TAG, "updateSearchResult() result  : " + status);
			bundle.putInt("result", status);
			bundle.putSerializable("response",
					EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC);
			bundle.putLong("account_id", accountId);
		}

		updateStatus(context, bundle);
		LogUtils.d(LogUtils.TAG, "EmailProvider#updateSearchResult End ");
	}

	/**
	 * The _id is aliased to itself and mailboxKey is qualified with the Message table and aliased
	 * back, so the cursor columns are named _id and mailboxKey.
	 */
	public String[] getGlobalSearchProjection() {
		// Columns from message table
		String[] projection = new String[] { "_id AS _id",
				"Message.mailboxKey AS mailboxKey",
				"decodedFrom",
				"subject", "snippet" };

		return projection;
	}

	/**
	 * Returns a WHERE fragment matching the query as a substring of subject, decodedFrom or
	 * snippet, or null for a null query. For the query O'Neil the fragment contains subject LIKE
	 * '%O''Neil%'. The % and _ characters are not escaped, so they act as LIKE wildcards.
	 */
	public String getGlobalSearchSelection(final String query) {
		
		String selection = null;
		
		if (query != null) {
			// Quotes in the query are doubled so it stays inside the SQL string literal
			String escapedQuery = query.replace("'", "''");
		
			String postColumnsProjection = "(subject LIKE '%" + escapedQuery + "%' OR "
					+ "decodedFrom LIKE '%" + escapedQuery + "%' OR "
					+ "snippet LIKE '%" + escapedQuery + "%') ";
			
			selection = postColumnsProjection;
		
		}
		
		return selection;

	}

	/**
	 * Restores the mailbox whose id is the URI's last path segment; returns null when no such
	 * mailbox exists.
	 */
	public Mailbox getMailbox(Uri uri) {
		long mailboxId = Long.parseLong(uri.getLastPathSegment());
		Context context = GlobalEnvironment.getApplicationContext();

		return Mailbox.restoreMailboxWithId(context, mailboxId);
	}

	/**
	 * Maps a provider account id to the AccountManager account used for sync requests; returns
	 * null when the provider account does not exist.
	 */
	private Account getAccountManagerAccount(long accountId) {
		Context context = GlobalEnvironment.getApplicationContext();
		com.lge.android.emailcommon.provider.Account account = com.lge.android.emailcommon.provider.Account.restoreAccountWithId(context, accountId);

		if (account == null)
			return null;

		return getAccountManagerAccount(context, account.mEmailAddress, account.getProtocol(context));
	}

	private Account getAccountManagerAccount(Context context, String emailAddress, String protocol) {
		EmailServiceUtils.EmailServiceInfo info = EmailServiceUtils.getServiceInfo(context, protocol);
		// The AccountManager account is named by the email address and typed by the account type
		// registered for the protocol's service.
		return new Account(emailAddress, info.accountType);
	}

	/**
	 * Requests an expedited, forced, non-retried sync of one mailbox. A deltaCount of 0 leaves out
	 * __deltaMessageCount__, so only a load-more (delta 20) asks for extra messages.
	 */
	public void startSync(Account account, long mailboxId, int deltaCount) {
		Bundle extras = Mailbox.createSyncBundle(mailboxId);

		extras.putBoolean("force", true);
		extras.putBoolean("do_not_retry", true);
		extras.putBoolean("expedited", true);
		if (0 != deltaCount) {
			extras.putInt("__deltaMessageCount__", deltaCount);
		}

		extras.putString("callback_uri", EmailContent.CONTENT_URI.toString());
		extras.putString("callback_method", SYNC_STATUS_CALLBACK_METHOD);

        ContentResolver.requestSync(account, EmailContent.AUTHORITY, extras);
		LogUtils.i(LogUtils.TAG, "requestSync EmailProvider startSync %s, %s", account.toString(), extras.toString());
		return;
	}

	/**
	 * Does nothing when the mailbox's account cannot be mapped to an AccountManager account.
	 */
	public void startSync(Mailbox mailbox, int deltaCount) {
		// get the AccountManager account for the mailbox's account
		Account account = getAccountManagerAccount(mailbox.mAccountKey);

		if (account != null) {
			startSync(account, mailbox.mId, deltaCount);
		}
		return;
	}

	/**
	 * Registers a refresh failure callback for the mailbox before starting the sync, so a failure
	 * reported early is not missed. The callback writes sync status 2 with the error detail.
	 * Always returns null; results arrive through the provider and the status updates.
	 */
	public Cursor uiFolderRefresh(Mailbox mailbox, int delta) {
		if (mailbox != null) {
            RefreshStatusMonitor.getInstance(GlobalEnvironment.getApplicationContext()).monitorRefreshStatus(mailbox.mId,
            		new RefreshStatusMonitor.Callback() {

                @Override
                public void onRefreshFail(long mailboxId, int errorDetail) {
					LGEmailLog.e("[ProtocolInterface] mail sync fail : " + errorDetail);
                    EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(GlobalEnvironment.getApplicationContext(), mailboxId,
                            2)
        					.setErrorDetail(errorDetail)
        					.build());
                }

            });
			startSync(mailbox, delta);
		}

		return null;
	}

	/**
	 * Type 6 is the mailbox type getSearchMailbox creates, so a search mailbox reruns the search
	 * with its offset moved on by 10; any other mailbox gets a refresh that asks for 20 more
	 * messages. Always returns null.
	 */
	public Cursor uiFolderLoadMore(Mailbox mailBox) {
		if (mailBox != null) {
			if (mailBox.mType == Mailbox.TYPE_SEARCH) {
				// Send searchMore command
				sSearchParams.mOffset += SEARCH_MORE_INCREMENT;
				runSearchQuery(GlobalEnvironment.getApplicationContext(), mailBox.mAccountKey, mailBox.mId);
			} else {
				uiFolderRefresh(mailBox, VISIBLE_LIMIT_INCREMENT);
			}
		}

		return null;
	}

	/**
	 * Runs the search synchronously through the account's service with the shared search
	 * parameters and reports the returned bundle through updateSearchResult. With no service for
	 * the account nothing is reported.
	 */
	private void runSearchQuery(Context context, long accountId,
			long searchMailboxId) {
		LogUtils.d(LogUtils.TAG,
				"runSearchQuery. account: %d Search mailbox id: %d", accountId,
				searchMailboxId);

		EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(
				context, accountId);

		if (service != null) {
			try {
				Bundle bun = service.searchMessages(accountId, sSearchParams,
						searchMailboxId);
				updateSearchResult(context, (int) accountId, bun);
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG, "RemoteException while [runSearch Query operation] ", e);
			}
		}
	}

	/**
	 * Parses the search URI: the account id is the last path segment, query and box_id are
	 * required, and startdate, enddate, offset and searchcategory are optional. Results go into
	 * the account's search mailbox, created if missing, and are reported through updateStatus; the
	 * method always returns null.
	 */
	public Cursor uiSearch(Uri uri, String[] uiProjection) {

		LogUtils.d(LogUtils.TAG, "uiSearch in search %s", uri);
		long accountId = Long.parseLong(uri.getLastPathSegment());

		String query = uri.getQueryParameter("query");
		String searchcategoryMailbox = uri.getQueryParameter("searchcategory");
		// A missing query fails before any mailbox is created or any service call is made.
		if (query == null) {
			throw new IllegalArgumentException("No query parameter in search query");
		}

		String startDate = uri.getQueryParameter("startdate");
		String endDate = uri.getQueryParameter("enddate");
		String offsetIndex = uri.getQueryParameter("offset");
		// Unlike the other parameters, box_id has no fallback; a missing value makes
		// Long.parseLong throw NumberFormatException.
		long mailBoxKey = Long.parseLong(uri.getQueryParameter("box_id"));
		Mailbox searchMailbox = getSearchMailbox(accountId);
		long searchMailboxId = searchMailbox.mId;
		startDate = SettingsUtil.convertUTCFormat(SettingsUtil.convertGMTDate(startDate));
		endDate = SettingsUtil.convertUTCFormat(SettingsUtil.convertGMTDate(endDate));

		sSearchParams = new SearchParams(mailBoxKey, query, searchMailboxId,startDate, endDate,searchcategoryMailbox);
		if (offsetIndex != null) {
			// When no offset is given, the offset is whatever the SearchParams constructor sets.
			sSearchParams.mOffset = Integer.parseInt(offsetIndex);
		}
		runSearchQuery(GlobalEnvironment.getApplicationContext(), accountId,searchMailboxId);

		return null;
	}

	/**
	 * Updates the attachment given by the uri's last segment; returns 1 on success, else 0.
	 */
	public int uiUpdateAttachment(Uri uri, ContentValues values) {
		// Returned as 1 once the update has been issued; the update's own outcome is not checked.
		int numRows = 0;
		long attachId = Long.parseLong(uri.getLastPathSegment());
		Context context = GlobalEnvironment.getApplicationContext();
		EmailContent.Attachment att = EmailContent.Attachment
				.restoreAttachmentWithId(context, attachId);

		if (att == null) {
			LogUtils.e(LogUtils.TAG, " Attachment is null ", attachId);
			return 0;
		}

		// Keep the saved flags and add flag bit 2
		final int savedFlags = att.mFlags;
		// Writes into the caller's ContentValues, so the caller sees the added flags entry; saved
		// flags 5 become 7, and saved flags 2 stay 2.
		values.put("flags", savedFlags | 2);
		att.update(context, values);
		numRows = 1;

		return numRows;
	}

	/**
	 * A non-numeric last segment throws NumberFormatException; a missing message gives null.
	 */
	private EmailContent.Message getMessageFromLastSegment(final Uri uri) {
		final long messageId = Long.parseLong(uri.getLastPathSegment());
		return EmailContent.Message.restoreMessageWithId(
				GlobalEnvironment.getApplicationContext(), messageId);
	}

	/**
	 * Returns 1 whenever the message and its mailbox exist, whether or not a meeting response was
	 * sent or succeeded, and 0 otherwise. Only the respond key triggers service work here; no
	 * other value is written to the message.
	 */
	public int uiUpdateMessage(Uri uri, ContentValues values) {

		int result = 0;
		Context context = GlobalEnvironment.getApplicationContext();
		EmailContent.Message msg = getMessageFromLastSegment(uri);

		if (msg != null) {
			Mailbox mailBox = Mailbox.restoreMailboxWithId(context,msg.mMailboxKey);
			if (mailBox != null) {
				if (values.containsKey("respond")) {
					EmailServiceProxy service = EmailServiceUtils
							.getServiceForAccount(context, mailBox.mAccountKey);
					try {
						// The service returns a result code, which updateMeetingResponseResult
						// turns into the UI response.
						int respond =	service.sendMeetingResponse(
								msg.mId, values.getAsInteger("respond"));
						updateMeetingResponseResult(msg.mId,respond);
					} catch (RemoteException e) {
						LogUtils.e(LogUtils.TAG, "RemoteException while [updating message] ", e);
					}
				}

				result = 1;
			}
		}

		return result;
	}

	/**
	 * Clears an account's local data without deleting the account row. It removes attachment
	 * files, EAS conversations and mailboxes, clears the sync key so the next sync starts over,
	 * asks the service to delete PIM data for the account's address, and removes the account's
	 * messages from app indexing.
	 */
	private void deleteAccountData(Context context, long accountId) {
		// Find the Email address for this account, so we can use it for deleting
		// the account's PIM data
        String emailAddress = ProviderUtility.getFirstRowString(context, com.lge.android.emailcommon.provider.Account.CONTENT_URI,
        		ACCOUNT_EMAIL_PROJECTION, "_id =?",
        		new String[] { Long.toString(accountId) }, null, 0);
        // The address is only needed for PIM deletion, so a missing address is logged and the
        // other steps still run.
        if (emailAddress == null) {
        	LogUtils.e(LogUtils.TAG, "Could not find email address for account %d", accountId);
        }

		AttachmentUtilities.deleteAllAccountAttachmentFiles(context, accountId);

		ContentResolver resolver = context.getContentResolver();
		String[] accountIdArgs = new String[] { Long.toString(accountId) };
		// Both deletes use special URIs with the account id appended; the provider decides what
		// rows each removes.
		resolver.delete(ContentUris.withAppendedId(com.lge.android.emailcommon.provider.Account.sCONTENT_URI_ACCOUNT_REMOVE_EAS_CONVERSATION, accountId), null, null);
		resolver.delete(ContentUris.withAppendedId(Mailbox.sMAILBOX_CLEAR_ACCOUNT, accountId), null, null);

		ContentValues cv = new ContentValues();
		cv.putNull("synckey");
		resolver.update(com.lge.android.emailcommon.provider.Account.CONTENT_URI, cv, "_id =?", accountIdArgs);

		if (emailAddress != null) {
			IEmailService ems = EmailServiceUtils.getServiceForAccount(context, accountId);
			if (ems != null) {
				try {
					ems.deleteAccountPIMData(emailAddress);
				} catch (RemoteException e) {
					LogUtils.w(LogUtils.TAG, "RemoteException while [delete AccountData operation] ", e);
				}
			}
		}

		unIndexMessageListForAccount(context, accountId);
	}

	/**
	 * Deletes the account's data, then its row, then starts orphan-data cleanup on a new thread so
	 * this call does not wait for it. Returns 1 when the account existed, 0 when it did not; any
	 * exception is logged and also gives 0, even if some deletes already ran.
	 */
	public int uiDeleteAccount(Uri uri) {
		int result = 0;

		final Context context = GlobalEnvironment.getApplicationContext();

		final long accountId = Long.parseLong(uri.getLastPathSegment());

		try {
			if (com.lge.android.emailcommon.provider.Account.restoreAccountWithId(context, accountId) != null) {
				deleteAccountData(context, accountId);
				Uri existingUri = ContentUris.withAppendedId(com.lge.android.emailcommon.provider.Account.CONTENT_URI, accountId);
				context.getContentResolver().delete(existingUri, null, null);

				Runnable orphanTask = new Runnable() {
					@Override
					public void run() {
						context.getContentResolver().delete(com.lge.android.emailcommon.provider.Account.sCONTENT_URI_ACCOUNT_REMOVE_ORPHAN_DATA, null, null);
					}
				};

				Thread accThread = new Thread(orphanTask);
				accThread.start();
				result++;
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG,"Exception while [ui Delete Account operation] ", e);
		}

		return result;
	}

	/**
	 * Clears the account's data but keeps the account row; returns 0 when the account does not
	 * exist, otherwise 1.
	 */
	public int uiDeleteAccountData(Uri uri) {
		int result = 0;
		final Context context = GlobalEnvironment.getApplicationContext();

		final long accountId = Long.parseLong(uri.getLastPathSegment());

		if (com.lge.android.emailcommon.provider.Account.restoreAccountWithId(context, accountId) == null) {
			return 0;
		}

		deleteAccountData(context, accountId);
		result = 1;

		return result;
	}

	/**
	 * Carries a protocol, mailbox id and account id; the no-argument constructor leaves an empty
	 * protocol and -1 ids.
	 */
	public class LocalMessageInfo {
        String mProtocol = "";
        long mMailboxId = -1;
        long mAccountId = -1;

        LocalMessageInfo() {
        }

        public LocalMessageInfo(String protocol, long mailboxId, long accountId) {
        	this.mProtocol = protocol;
        	this.mMailboxId = mailboxId;
        	this.mAccountId = accountId;
        }
    }

	/**
	 * Creates a system mailbox of the given type and saves it at once, so the returned mailbox has
	 * its provider id.
	 */
	private Mailbox createMailbox(long accountId, int mailBoxType) {
		Context context = GlobalEnvironment.getApplicationContext();
		Mailbox mailBox = Mailbox.newSystemMailbox(context, accountId, mailBoxType);
		mailBox.save(context);
		return mailBox;
	}

	/**
	 * Never returns a missing-mailbox result by design: when the type has no mailbox for the
	 * account, one is created and saved.
	 */
	public Mailbox getMailboxByAccountIdAndType(long accountId, int mailBoxType) {
		Mailbox mailBox = Mailbox.restoreMailboxOfType(GlobalEnvironment.getApplicationContext(), accountId, mailBoxType);
		if (mailBox == null) {
			// try to create the system mailbox as well
			mailBox = createMailbox(accountId, mailBoxType);
		}
		return mailBox;
	}

	/**
	 * Notifies observers of the base URI, with the path appended when given and the id appended
	 * when it parses to a positive number. For path message and id "42" the URI gets /message/42
	 * added. A null, non-numeric, zero or negative id notifies the URI without an id.
	 */
	public void sendNotifierChange(Uri notify,String path,String id) {
		if (notify != null) {
			final Context context = GlobalEnvironment.getApplicationContext();
			final ContentResolver resolver = context.getContentResolver();
			if (path != null) {
				// appendEncodedPath adds the path as given, so a path with several segments is
				// added without encoding the slashes.
				notify = notify.buildUpon().appendEncodedPath(path).build();
			}
			long notifyId = 0;

			try {
				notifyId = Long.valueOf(id);
			} catch (NumberFormatException e) {
				LogUtils.w(LogUtils.TAG, "NumberFormatException while [converting String value to long] ", e);
			}

			if (notifyId > 0) {
				resolver.notifyChange(ContentUris.withAppendedId(notify, notifyId), null);
			} else {
				resolver.notifyChange(notify, null);
			}
		}

	}

	/**
	 * Returns the account's mailbox of type 6, creating and saving one with the search server id,
	 * no sync interval and no parent when none exists.
	 */
	private Mailbox getSearchMailbox(long accountId) {
		Mailbox searchMailbox = null;
		Context context = GlobalEnvironment.getApplicationContext();

		searchMailbox = Mailbox.restoreMailboxOfType(context,accountId, Mailbox.TYPE_SEARCH);
		if (searchMailbox == null) {
			searchMailbox = new Mailbox();
			searchMailbox.mAccountKey = accountId;
			searchMailbox.mServerId = SEARCH_MAILBOX_SERVER_ID;
			searchMailbox.mFolderStatus |= Mailbox.FLAG_FOLDER_STATUS_INVISIBLE;
			searchMailbox.mDisplayName = SEARCH_MAILBOX_SERVER_ID;
			searchMailbox.mSyncInterval = 0;
			searchMailbox.mType = Mailbox.TYPE_SEARCH;
			searchMailbox.mFolderStatus |= Mailbox.FLAG_HOLDS_MAIL;
			searchMailbox.mParentKey = -1L;
			searchMailbox.save(context);
		}

		return searchMailbox;
	}

	/**
	 * Builds a batch that brings the stored message in line with the in-memory one: update or
	 * insert each attachment, delete stored attachments no longer on the message, then update the
	 * message and its body. Returns null and logs when the context or message is missing or the
	 * message has no id. The caller applies the operations.
	 */
	public ArrayList<ContentProviderOperation> getMessageUpdateOps(Context context, EmailContent.Message msg) {

		ArrayList<ContentProviderOperation> ops = null;

		if (context != null && msg != null && msg.mId > 0) {

			ops = new ArrayList<ContentProviderOperation>();

			ArrayList<Long> savedAttachmentList = getSavedAttachmentList(context, msg.mId);

			if (msg.mAttachments != null && msg.mAttachments.size() > 0) {
				for (EmailContent.Attachment attachment : msg.mAttachments) {
					// An attachment is updated only when it already has an id and belongs to this
					// message; anything else is inserted as a new row of this message.
					if (attachment.mId > 0 && attachment.mMessageKey == msg.mId) {
						ops.add(ContentProviderOperation
								.newUpdate(EmailContent.Attachment.CONTENT_URI)
								.withSelection("_id=?",new String[] { Long.toString(attachment.mId) })
								.withValues(attachment.toContentValues())
								.build());
						// attachment.mId is a long, so it is boxed to Long and remove(Object)
						// deletes that id from the list, not an index. Example: stored 10, 11, 12
						// and message attachments 10 and 12 leave 11 to be deleted.
						savedAttachmentList.remove(attachment.mId);
					} else {
						attachment.mMessageKey = msg.mId;
						ops.add(ContentProviderOperation
								.newInsert(EmailContent.Attachment.CONTENT_URI)
								.withValues(attachment.toContentValues())
								.build());
					}
				}
			}

			// Attachments that are no longer in the message are deleted
			if (savedAttachmentList != null && !savedAttachmentList.isEmpty()) {
				for (Long attachmentId : savedAttachmentList) {
					ops.add(ContentProviderOperation
							.newDelete(EmailContent.Attachment.CONTENT_URI)
							.withSelection("_id=?",new String[] {Long.toString(attachmentId.longValue())})
							.build());
				}
			}

			 // Plain text takes priority for the snippet; the snippet must be set before
			 // toContentValues below so the message update carries it.
			 if (msg.mText != null) {
                 msg.mSnippet = TextUtilities.makeSnippetFromPlainText(msg.mText);
             } else if (msg.mHtml != null) {
                 msg.mSnippet = TextUtilities.makeSnippetFromHtmlText(msg.mHtml);
             }

			ops.add(ContentProviderOperation
					.newUpdate(EmailContent.Message.CONTENT_URI)
					.withSelection("_id=?",new String[] { Long.toString(msg.mId) })
					.withValues(msg.toContentValues())
					.build());

			// Only the body fields that are set are written; with neither text nor HTML the body
			// update has no values.
			ContentValues bodyValues = new ContentValues();

			if (msg.mText != null) {
				bodyValues.put("textContent", msg.mText);
			}

			if (msg.mHtml != null) {
				bodyValues.put("htmlContent", msg.mHtml);
			}

			ops.add(ContentProviderOperation
					.newUpdate(EmailContent.Body.CONTENT_URI)
					.withSelection("messageKey=?",new String[] { Long.toString(msg.mId) })
					.withValues(bodyValues)
					.build());

		} else {
			LogUtils.e(LogUtils.TAG, "getMessageUpdateOps error occured, check ctx|msg values");
		}

		return ops;
	}

	/**
	 * Returns the ids of all stored attachments of the message; the list is empty, never null,
	 * when there are none.
	 */
	private ArrayList<Long> getSavedAttachmentList(Context context, long messageId) {
		ArrayList<Long> savedAttachmentList = new ArrayList<Long>();
		String[] projection = new String[]{"_id"};
		StringBuilder selection = new StringBuilder("messageKey").append("=").append(messageId);
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(EmailContent.Attachment.CONTENT_URI
					, projection
					, selection.toString()
					, null
					, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					long attId = cursor.getLong(0);
					savedAttachmentList.add(attId);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return savedAttachmentList;
	}

	/**
	 * Removes every message of a positive account id from app indexing; a non-positive id does
	 * nothing.
	 */
	public void unIndexMessageListForAccount(Context context, long accountId) {
		if (accountId > 0) {
			ArrayList<Long> messageList = getMessageListByAccountId(context, accountId, "_id");
			if (messageList != null && messageList.size() > 0) {
				AppIndexing.getInstance(context).unIndexMailContent(messageList.iterator());
			}
		}
	}

	/**
	 * Removes the messages of one mailbox from app indexing; nothing happens when the mailbox is
	 * invalid or empty.
	 */
	public void unIndexMessageListForMailbox(Context context, long mailboxId) {
        ArrayList<Long> messageList = getMessageListByFolderId(context,mailboxId);
		if (null != messageList && messageList.size() > 0) {
			AppIndexing.getInstance(context).unIndexMailContent(messageList.iterator());
		}
	}

	/**
	 * Returns null for a non-positive folder id, otherwise the ids of the folder's messages. A
	 * query error is logged and the ids read so far are returned.
	 */
	private ArrayList<Long> getMessageListByFolderId(Context context, long folderId) {
	    ArrayList<Long> messageList = null;
		Cursor cursor = null;

		if (folderId <= 0) {
			LGEmailLog.d("getMailMessageHeaderlistByFolderId - folderId is INVALID="+ folderId);
		} else {
			messageList = new ArrayList<Long>();

			try {
				String[] projection = new String[] { "_id" };
				StringBuilder selection = new StringBuilder("mailboxKey").append("=").append(folderId);
				
				cursor = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
													   projection, 
													   selection.toString(),
													   null, null);

				if ( (cursor != null) && (cursor.moveToFirst()) ) {
					do {
						long id = cursor.getLong(0);
				        messageList.add(id);
				    } while (cursor.moveToNext());
				}
				
			} catch (SQLiteException e) {
	            LogUtils.e(LogUtils.TAG, "SQLiteException while [getMessageListByFolderId] ", e);
			} catch (Exception e) {
				LogUtils.e(LogUtils.TAG, "Exception while [getMessageListByFolderId] ", e);
			} finally {
	            if (cursor != null)
					cursor.close();
			}
		}

		return messageList;
	}

	/**
	 * Uses a sub-select so every message in the mailboxes matched by the caller's WHERE clause is
	 * found in one query; the arguments are bound to the clause's placeholders. Query errors are
	 * logged and nothing is unindexed.
	 */
	public void unIndexMessageListForMailbox(Context context, SQLiteDatabase messageDB, String mailBoxWhereClause, String[] mailBoxWhereClauseArgs) {
		Cursor cursor = null;
		ArrayList<Long> messageList = null;

		try {
			cursor = messageDB.rawQuery("SELECT _id FROM Message WHERE mailboxKey IN (SELECT _id FROM Mailbox WHERE "
							+ mailBoxWhereClause + ")", mailBoxWhereClauseArgs);

			if (cursor != null && cursor.moveToFirst()) {
				messageList = new ArrayList<Long>();
				do {
					messageList.add(Long.valueOf(cursor.getLong(0)));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			LogUtils.e(LogUtils.TAG, "SQLiteException while [unIndexMessageListForMailbox] ", e);
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG, "Exception while [unIndexMessageListForMailbox] ", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		if ((null != messageList) && (messageList.size() > 0)) {
			AppIndexing.getInstance(context).unIndexMailContent(messageList.iterator());
		}
	}

	public void unIndexMessage(Context context, long messageId) {
		AppIndexing.getInstance(context).unIndexMailContent(messageId);
	}

	/**
	 * Acts only when flag bit 2 is set: flags 3 start a download, flags 1 do nothing. A missing
	 * attachment is reported as failed with detail 15, and an attachment with UI state 2 is left
	 * alone. Otherwise the account's service loads it, with progress delivered to a new
	 * ServiceCallback.
	 */
	public void downloadAttachment(Context context, long attachmentId, int flags) {
		if ((flags & 2) != 0) {
			EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
			if (att == null) {
				EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver()
						, attachmentId
						, 2
						, -1L
						, 15);
			} else if (att.mUiState == 2) {
				LogUtils.w(LogUtils.TAG, " User request is ignored, auto download is in progress for attachId "+ att.mId);
			} else {
				EmailServiceProxy service = EmailServiceUtils.getServiceForAccount(context, att.mAccountKey);
				try {
					LogUtils.d(LogUtils.TAG, "[downloadAttachment] Start user request download for attachId :"+ att.mId);
					service.loadAttachment(new ServiceCallback(), att.mId, false);
				} catch (SQLiteFullException sqe) {
					LogUtils.e(LogUtils.TAG, "SQLiteFullException occurs during update, when device memory is full", sqe);
					EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver()
							, att.mId
							, 2
							, -1L
							, 37);
				} catch (RemoteException re) {
					LogUtils.e(LogUtils.TAG, "notify after fail of attachment downloading", re);
					EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver()
							, att.mId
							, 2
							, -1L
							,0);
				}
			}
		}
	}

    /**
     * Reads the address and password from the hostAuth keys; a missing key or bundle passes null
     * to the cipher. Any exception is logged and null is returned.
     */
    public String decryptPassword(Bundle bundle) {
        String decryptedPassword = null;
        String emailID = null;
        String accountPassword = null;

        if(bundle != null) {
            if (bundle.containsKey("hostAuth_emailAddress"))
                emailID = bundle.getString("hostAuth_emailAddress");
            if (bundle.containsKey("hostAuth_password"))
                accountPassword = bundle.getString("hostAuth_password");
        }

        try {
            decryptedPassword = (StringCipher.decrypt(emailID, accountPassword));
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, " Exception while [decryptPassword] ", e);
        }

        return decryptedPassword;
    }

    /**
     * Same key handling as decryptPassword, with encryption instead; any exception is logged and
     * null is returned.
     */
    public String encryptPassword(Bundle bundle) {
        String ecryptedPassword = null;
        String emailID = null;
        String accountPassword = null;

        if(bundle != null) {
            if (bundle.containsKey("hostAuth_emailAddress"))
                emailID = bundle.getString("hostAuth_emailAddress");
            if (bundle.containsKey("hostAuth_password"))
                accountPassword = bundle.getString("hostAuth_password");
        }

        try {
            ecryptedPassword = (StringCipher.encrypt(emailID, accountPassword));
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, " Exception while [encryptPassword] ", e);
        }
        return ecryptedPassword;
    }

	/**
	 * Returns the access token of the account whose id is given as a string.
	 */
	public String getAccessToken(Context context, String strAccountId) {
		String accessToken = null;
		
		// Empty or null ids return null without touching the provider.
		if (TextUtils.isEmpty(strAccountId)) {
			LogUtils.e(LogUtils.TAG, "[getAccessToken] invalid accountId");
			return accessToken;
		}
		
		com.lge.android.emailcommon.provider.Account account = com.lge.android.emailcommon.provider.Account.restoreAccountWithId(context, Long.valueOf(strAccountId));
		try {
			if (account != null) {
				AuthenticationCache instance = AuthenticationCache.getInstance();
				// Asks the shared AuthenticationCache for the token; a missing account or any
				// exception leaves the result null.
				accessToken = instance.retrieveAccessToken(context, account);
			}
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG, " Exception while [getAccessToken] ", e);
		}
		
		return accessToken;
	}

	/**
	 * Binder callback for attachment downloads started by downloadAttachment; it stores progress
	 * in the attachment row and forwards each state change through EmailServiceStatus.
	 */
	private class ServiceCallback extends IEmailServiceCallback.Stub {

		@Override
		public void loadAttachmentStatus(long accountId, long attachmentId, int statusCode, int progress, int errorDetail) {
			Context context = GlobalEnvironment.getApplicationContext();
			EmailContent.Attachment attachment = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
			// When the row is gone, the end state is still forwarded so observers of the id stop
			// waiting: status 0 is passed as 0, anything else as 2 with the error detail.
			if(attachment==null){
				LogUtils.w(LogUtils.TAG,"attachment not exists callback received for id:"+attachmentId);
				if(statusCode==0){ 
					EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver(),
							attachmentId, 
							0, 
							-1L,
							-1);
				}else{ 
					EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver()
							, attachmentId
							, 2
							, -1L
							, errorDetail);
				}
			} else {
				switch (statusCode) {
				case -1:
				case 3:
					// no action for these status codes
					break;
				case 1:
					LogUtils.d(LogUtils.TAG, "attachment in progress : "+ attachment.mId +" statusCode : "+ statusCode +" progressingSize : "+ progress);

					ContentValues updateValue = new ContentValues();
					// Stores the downloaded size in the row before broadcasting it, so a UI that
					// re-reads the row sees the same progress.
					updateValue.put("uiDownloadedSize",progress);
					attachment.update(context, updateValue);

					EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver(),
						attachment.mId, 
						1, 
						progress,
						-1);
					break;
				default:
					LogUtils.d(LogUtils.TAG, "End download for attachment : "+ attachment.mId +" statusCode : "+ statusCode +" errorDetail : "+ errorDetail);
					// Any status other than -1, 1 and 3 is treated as the end of the download; the
					// row is finalized before the status goes out, so observers read the finished
					// state.
					AttachmentDownloadServiceEx.updateAttachmentAfterDownload(context, statusCode, attachment.mId);
					if (statusCode == 0) { 
						EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver(),
								attachment.mId, 
								0, 
								-1L,
								-1);
					} else { 
						EmailServiceStatus.syncAttachmentDownloadStatus(context.getContentResolver()
								, attachment.mId
								, 2
								, -1L
								, errorDetail);
					}
					break;
				}
			}
		}

	}

	/**
	 * Key for a pending upsync; two requests with the same authority, account and mailbox id are
	 * equal, which lets the HashSet hold at most one per mailbox.
	 */
	private class SyncRequestMessage {

		private final String mAuthority;
		private final Account mAccount;
		private final long mMailboxId;

		private SyncRequestMessage(String authorityParam, Account accountParam, long mailBoxId) {
			mAuthority = authorityParam;
			mAccount = accountParam;
			mMailboxId = mailBoxId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			SyncRequestMessage that = (SyncRequestMessage) o;

			if (!mAccount.equals(that.mAccount)) return false;
			if (mMailboxId != that.mMailboxId) return false;
			if (!mAuthority.equals(that.mAuthority)) return false;
			return true;
		}

		@Override
		public int hashCode() {
			int result = mAuthority.hashCode();
			result = 31 * result + mAccount.hashCode();
			// Folds the long id into an int by XOR of its high and low halves; mailbox id 5
			// contributes 5.
			result = 31 * result + (int) (mMailboxId ^ (mMailboxId >>> 32));

			return result;
		}
	}

	/**
	 * Returns the shared delayed-sync Handler, creating it on first use on the main looper, so
	 * queued upsyncs run on the main thread.
	 */
	public synchronized Handler getDelayedSyncHandler() {
		if (null == sDelayedSyncHandler) {
			Handler.Callback callback = new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Locks the same set as processUpsync, so an upsync cannot be added or
					// rescheduled while this message is decided.
					synchronized (mDelayedSyncRequests) {
						SyncRequestMessage syncRequestMessage = (SyncRequestMessage) msg.obj;
						Account account = syncRequestMessage.mAccount;

						// Upsync waits while a full sync runs for a folder of the same account
						boolean isUpSyncBlockedByFolderSync = false;
						// Scans the active command keys for a full mail sync whose folder belongs
						// to the same account as the mailbox to upsync.
						for (RequestKey requestKey : CommandRequester.getKeySet()) {
							if (requestKey.getRequest() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC) {
								MailAccount mailAccount = AccountController.get().getAccountByFolderId((int) requestKey.getMailboxId());
								MailAccount currentMailAccount = AccountController.get().getAccountByFolderId((int) syncRequestMessage.mMailboxId);

								if (currentMailAccount.getPrimaryKey() == mailAccount.getPrimaryKey()) {
									isUpSyncBlockedByFolderSync = true;
									break;
								}
							}
						}

						if (isUpSyncBlockedByFolderSync) {
							LogUtils.i(LogUtils.TAG, "upsync need to delay, account : "+ account.name +" mailboxId : "+ syncRequestMessage.mMailboxId);

							// A blocked upsync is posted again for 30 seconds later and stays in
							// the pending set, so new requests for it do not add a second message.
							Message message = sDelayedSyncHandler.obtainMessage((int) syncRequestMessage.mMailboxId, syncRequestMessage);
							sDelayedSyncHandler.sendMessageDelayed(message, SYNC_DELAY_MILLIS);

						} else {
							Bundle extras = Mailbox.createSyncBundle(syncRequestMessage.mMailboxId);

							extras.putBoolean("__upsync__", true);
							// Ignoring sync settings and backoff makes the upsync run even when
							// automatic sync is off or the adapter is backing off.
							extras.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS, true);
							extras.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_BACKOFF, true);
							ContentResolver.requestSync(account, syncRequestMessage.mAuthority, extras);
							LogUtils.i(LogUtils.TAG, "requestSync getDelayedSyncHandler %s, %s", account.toString(), extras.toString());

							// Removed only after the request is issued, so a later processUpsync
							// for the mailbox queues a fresh delayed request.
							mDelayedSyncRequests.remove(syncRequestMessage);
						}

						return true;
					}
				}
			};

			sDelayedSyncHandler = new Handler(GlobalEnvironment.getApplicationContext().getMainLooper(), callback);
		}

		return sDelayedSyncHandler;
	}

	/**
	 * Queues a delayed upsync for the mailbox whose id is passed as originalMessageId. The first
	 * call for a mailbox posts a message 30 seconds out; later calls while it is pending are
	 * dropped, except for mailbox type 1, where the pending message is removed and posted again.
	 * Three calls 10 seconds apart thus sync 30 seconds after the first call for most mailboxes,
	 * but 30 seconds after the last for type 1.
	 */
	public void processUpsync(long accountId, long originalMessageId) {
		Uri syncedMessageUri = EmailContent.Message.SYNCED_CONTENT_URI;
		Handler delayedSyncHandler = getDelayedSyncHandler();

		// get the AccountManager account for the account id
		Account account = getAccountManagerAccount(accountId);

		if (account != null) {
			LogUtils.v(LogUtils.TAG, "processUpsync : "+ account.name +" type : "+ account.type +" accountId : "+ accountId +" mailboxid : "+ originalMessageId );

			SyncRequestMessage syncRequestMessage = new SyncRequestMessage(syncedMessageUri.getAuthority(), account, originalMessageId);

			int mailBoxType = Mailbox.getMailboxType(GlobalEnvironment.getApplicationContext(), originalMessageId);

			synchronized (mDelayedSyncRequests) {
				// If we don't already have a sync pending for this mailbox, create a new one
				if (!mDelayedSyncRequests.contains(syncRequestMessage)) {
					mDelayedSyncRequests.add(syncRequestMessage);
					// The message's what value is the mailbox id cast to int, which is what
					// removeMessages matches on below.
					delayedSyncHandler.sendMessageDelayed(delayedSyncHandler.obtainMessage((int) originalMessageId, syncRequestMessage), SYNC_DELAY_MILLIS);
				} else {
					if (mailBoxType == 1) {
						LogUtils.d(LogUtils.TAG,"[draft-sync] further delay upsync for draftbox:"+originalMessageId+"accountId: "+accountId);
						// Delete the redundant drafts sync request and post it again
						delayedSyncHandler.removeMessages((int) originalMessageId);
						delayedSyncHandler.sendMessageDelayed(delayedSyncHandler.obtainMessage((int) originalMessageId, syncRequestMessage), SYNC_DELAY_MILLIS);

					}
				}
			}
		} else {
			// No AccountManager account could be built for the id, so no sync is queued.
			LogUtils.w(LogUtils.TAG, "Attempted to start delayed sync for invalid account %d", accountId);
		}
	}

}
