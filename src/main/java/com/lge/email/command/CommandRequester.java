/*
 * Turns engine requests into command objects and either runs them or cancels them through a new
 * CommandInvoker on each call. Each request method first checks its ids or user data. Bad input
 * goes to handleInvalidParams, which may dispatch a global event and returns the failure code
 * without building a command. Valid requests look up the account through the controller mediator
 * and treat a non-positive primary key as not found. They then build a command, wire it through
 * setEventContainer and execute it. Cancels build a GeneralCancel and a RequestKey from
 * CancelKeys. Running-request queries go to the GeneralCommandManager singleton, and responses go
 * out through the ResponseControllerEx singleton.
 */
package com.lge.email.command;

import android.content.Context;
import android.text.TextUtils;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.adapter.event.data.ServerSearchData;
import com.lge.email.command.data.BundleWithContext;
import com.lge.email.command.request.AutoDiscovery;
import com.lge.email.command.request.ChangeStatusMail;
import com.lge.email.command.request.CreateFolder;
import com.lge.email.command.request.DeleteFolder;
import com.lge.email.command.request.DownloadAttachment;
import com.lge.email.command.request.DownloadInlineImage;
import com.lge.email.command.request.DownloadMailBody;
import com.lge.email.command.request.FetchIrmTemplate;
import com.lge.email.command.request.GeneralCancel;
import com.lge.email.command.request.GeneralCommand;
import com.lge.email.command.request.GetOutOfOffice;
import com.lge.email.command.request.MeetingResponse;
import com.lge.email.command.request.RefreshMail;
import com.lge.email.command.request.RefreshMailbox;
import com.lge.email.command.request.RemoveAccount;
import com.lge.email.command.request.RemoveIrmProtection;
import com.lge.email.command.request.SearchOnline;
import com.lge.email.command.request.SendMail;
import com.lge.email.command.request.SetOutOfOffice;
import com.lge.email.command.request.UpdateFolder;
import com.lge.email.command.request.UpdateSmsSyncSetting;
import com.lge.email.command.request.UpsyncSmsMail;
import com.lge.email.command.request.VerifyAccount;
import com.lge.email.command.utils.CommandUtils;
import com.lge.email.command.utils.GlobalEventUtils;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMove;
import com.lge.email.data.MailRemove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SelectedHelper;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.CancelOperation;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Dispatcher for every engine operation. The public methods return an MSRETURN synchronously,
 * except the updateMail and updateCombinedMail methods, which return nothing and report failures
 * only through global events.
 */
public class CommandRequester implements ICommandRequester{

	/**
	 * Always holds the application context taken in the constructor, so every command built here
	 * shares that context rather than the caller's.
	 */
	private final Context mContext;
	/**
	 * Shared with every command through setEventContainer and with GlobalEventUtils; it also
	 * serves all account, conversation and folder lookups made here.
	 */
	private final IControllerMediator mControllerMediator;
	
	/**
	 * Must run after a command is built and before CommandInvoker.execute. It wraps the request
	 * data in a new event container whose second argument is null and tags it with the engine
	 * protocol mapped from the account's protocol. It then hands both the container and this
	 * requester to the command and gives it the mediator. It is public because the helper
	 * listeners call it back through CommandRequester.this.
	 */
	public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol, EmailEngineReqData data, GeneralCommand cmd) {
		final EmailEngineEventContainer eventcontainer = new EmailEngineEventContainer(data, null);
		eventcontainer.setContainerProtocol(convertToEngineProtocol(targetProtocol));
		cmd.setEventContainerAndWorker(eventcontainer, this);
		cmd.setControllerMediator(mControllerMediator);
	}
	
	/**
	 * Stamps this requester onto the bundle before it reaches the response controller, so the
	 * response carries the requester that produced the command.
	 */
	public void sendResponseMessage(BundleWithContext data) {
		data.setCommandRequester(this);
		ResponseControllerEx.getInstance().sendResponseMessage(data);
	}
	
	/**
	 * Only the application context is kept, never the context passed in, even if that is an
	 * Activity.
	 */
	public CommandRequester(Context context, IControllerMediator mediator) {
		mContext = context.getApplicationContext();
		mControllerMediator = mediator;
	}
	
	/**
	 * A key counts as busy for as long as the command manager still holds it. Callers can use this
	 * to avoid starting a duplicate request with the same key.
	 */
	public static boolean isCommandBusy(RequestKey key) {
		return GeneralCommandManager.getInstance().isContainRequest(key);
	}
	
	/**
	 * Counts the running requests with this request code, not the running requests for a single
	 * key.
	 */
	public static int getRunningRequestSize(EEmailEngineRequest reqCode) {
		return GeneralCommandManager.getInstance().getRunningRequestSize(reqCode);
	}
	
	public static Set<RequestKey> getKeySet() {
		return GeneralCommandManager.getInstance().getKeySet();
	}
	
	/**
	 * Runs only the invoker's network check for the request code. No command is created or queued,
	 * so a success here does not reserve anything.
	 */
	public static MSRETURN isAvailableRequest(EEmailEngineRequest reqCode) {
		return new CommandInvoker().checkNetwork(reqCode);
	}
	
	/**
	 * Every validation failure in this class goes through here. GlobalEventUtils decides from the
	 * data and code whether an event goes out, and the same code is returned so callers can assign
	 * it straight to their result.
	 */
	private MSRETURN handleInvalidParams(EmailEngineReqData data, MSRETURN retCode) {
		new GlobalEventUtils(mContext, mControllerMediator).dispatchGlobalEventIfNeed(data, retCode);
		return retCode;
	}
	
	/**
	 * Maps the account's protocol enum to the engine's protocol enum used by the event container.
	 * For example, IMAP4 becomes eEMAIL_PROTOCOL_IMAP. Any protocol value not listed falls through
	 * to UNKNOWN rather than failing.
	 */
	private IEngineConstants.EEngineProtocol convertToEngineProtocol(final EEMAIL_PROTOCOL_TYPE target) {
		final IEngineConstants.EEngineProtocol protocol;
		
		switch (target) {
		case eEMAIL_PROTOCOL_TYPE_EAS:
			protocol = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_EAS;
			break;
		case eEMAIL_PROTOCOL_TYPE_POP3:
			protocol = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_POP;
			break;
		case eEMAIL_PROTOCOL_TYPE_IMAP4:
			protocol = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_IMAP;
			break;
		default:
			protocol = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_UNKNOWN;
			break;
		}
		
		return protocol;
	}
	
	/**
	 * Adding an account and verifying one take the same path and build the same VerifyAccount
	 * command. Only the request code carried inside the data differs between the two.
	 */
	public MSRETURN addAccount(EmailEngineReqData data) {
		return verifyAccount(data);
	}
	
	public MSRETURN verifyAccount(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		final Object userData = data.getUserData();
		
		// The account is carried as the data's user data rather than looked up by id, because the
		// account being verified may not be stored yet.
		if (userData == null || !(userData instanceof MailAccount)) {
			LGEmailLog.e("[ENGINE] user data invalid");
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			
			final MailAccount account = (MailAccount)userData;
			final EEMAIL_PROTOCOL_TYPE protocol = account.getIncomingProtocolType();
			final EEmailEngineRequest reqCode = data.getRequestCode();
			// The data's param1 travels unchanged into VerifyAccount as its option.
			final int option = data.getParam1();
			
			// A request code is required here even though this method does not branch on it,
			// because the event container built from the data carries it onward.
			if (protocol == null || reqCode == null ) {
	
				LGEmailLog.e("[ENGINE]  invaild parameter protocol : " + protocol + " reqCode : " + reqCode);
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
	
			}
			else {
				final VerifyAccount cmd = new VerifyAccount(mContext, account, option);
				
				setEventContainer(protocol, data, cmd);
	
				ret = new CommandInvoker().execute(mContext, cmd); 
			}	
		}

		return ret;
	}
	
	/**
	 * Shares the cancel path with verification. cancelVerifyAccount tells the two apart by request
	 * code only for protocols other than EAS.
	 */
	public MSRETURN cancelAddAccount(EmailEngineReqData data) {
		return cancelVerifyAccount(data);
	}
	
	/**
	 * EAS accounts are cancelled through a GeneralCancel command sent along with the verify key.
	 * Other protocols only cancel a key, chosen by request code. Both branches need a non-empty
	 * mail address and a protocol.
	 */
	public MSRETURN cancelVerifyAccount(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		final Object userData = data.getUserData();
		
		if (userData == null || !(userData instanceof MailAccount)) {
			LGEmailLog.e("[ENGINE] user data invalid");
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			
			final MailAccount account = (MailAccount)userData;
			final String emailAddress = account.getMailAddress();
			final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
			
			if (TextUtils.isEmpty(emailAddress) || targetProtocol == null) {
				LGEmailLog.e("[ENGINE]  invaild email address : " + emailAddress + " targetProtocol : " + targetProtocol);
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
			}
			else {				
			
				final CommandInvoker invoker = new CommandInvoker();

				// Only the EAS branch sends a cancel command to the protocol side. The other
				// branch just drops the running request by key.
				if (targetProtocol ==  EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
					
					// Use the login id, appending the server address as domain when it has none;
					// fall back to the mail address if either is missing.
					
					final String easEmailDomain = account.getIncomingServerAddress();
					final String userIDFromUI = account.getIncomingLoginID();
					
					String adjustedEmailAddress = emailAddress;
					
					// Both values must be non-empty before the login id is used. With an empty
					// login id, or an empty server address, the account's mail address stays as
					// the target.
					if (!TextUtils.isEmpty(userIDFromUI) && !TextUtils.isEmpty(easEmailDomain)) {
						if (userIDFromUI.contains("@")) adjustedEmailAddress = userIDFromUI;
						else adjustedEmailAddress = userIDFromUI  + "@" + easEmailDomain;
					}
					
					final EEMAIL_PROTOCOL_TYPE targetProtocol2 = EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS;
					// The same adjusted address goes into both the cancel command and the verify
					// key, so the two always name the same request.
					final GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_VALIDATE_CANCEL)
										.setEmailAddress(adjustedEmailAddress)
										.setProtocol(EEMAIL_PROTOCOL_TYPE.enumToString(targetProtocol2))
										.build();

					final RequestKey targetRequest = CancelKeys.accountVerifyKey(adjustedEmailAddress);

					// The three-argument cancelExecute sends the cancel command together with the
					// key to drop. The final true is passed the same way by every cancel in this
					// class.
					ret = invoker.cancelExecute(cmd, targetRequest, true);

				}
				else {

					final EEmailEngineRequest reqCode = data.getRequestCode();

					// An add cancel and a verify cancel use different key builders on the same
					// address. Any other request code throws IllegalStateException instead of
					// returning an MSRETURN, so callers must send one of these two codes.
					if (reqCode == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY_CANCEL) {
						ret = invoker.cancelExecute(CancelKeys.accountVerifyKey(emailAddress));
					}
					else if (reqCode == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD_CANCEL) {
						ret = invoker.cancelExecute(CancelKeys.accountAddKey(emailAddress));
					}
					else {
						// naive checking
						throw new IllegalStateException("[ENGINE] invalid request code");
					}

				}
			}
		}

		return ret;
	}
	
	/**
	 * All three ids must be positive. For example, a message id of 0 returns
	 * eMSR_FAIL_ACCOUNT_INVALID_PARAM before any account lookup is done.
	 */
	public MSRETURN downloadInlineImage(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		long messageId = data.getMsgId();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;
		
		if (accountId <= 0  || mailBoxId <= 0 || messageId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " messageId : " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			// The id is narrowed to int for the lookup, and this lookup variant also returns EAS
			// accounts whose setup is not complete. A missing account shows up as a non-positive
			// primary key on the result, which the next check turns into
			// eMSR_FAIL_ACCOUNT_NOT_FOUND.
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				targetProtocol = account.getIncomingProtocolType();
				
				final DownloadInlineImage cmd = new DownloadInlineImage(mContext, accountId, mailBoxId, messageId);
				
				setEventContainer(targetProtocol, data, cmd);

				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		return ret;
	}
	
	/**
	 * A refresh needs a refresh type in addition to positive account and box ids. The type is
	 * passed unchanged to RefreshMail.
	 */
	public MSRETURN refreshMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		IEngineConstants.ERefreshType refreshType = data.getRefreshType();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;

		if (accountId <= 0  || mailBoxId <= 0 || refreshType == null ) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " refreshType : " + refreshType);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				targetProtocol = account.getIncomingProtocolType();
		
				final RefreshMail cmd = new RefreshMail(mContext, accountId, mailBoxId, refreshType);
				// A new helper is created for each refresh, bound to the same account and box ids
				// as the command.
				final RefreshMailHelper helper = new RefreshMailHelper(mContext, accountId, mailBoxId);
				
				// The listener is attached before the command is wired and executed, so it is
				// already in place whenever the command reports sync progress.
				cmd.setRefreshMailSyncListener(helper);
				
				setEventContainer(targetProtocol, data, cmd);
				
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		
		return ret;
	}
	
	/**
	 * The account id is only checked. The cancel key depends on the mailbox id alone, so it
	 * targets that box's full sync whichever account started it.
	 */
	public MSRETURN cancelRefreshMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();

		if (accountId <= 0  || mailBoxId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
		
			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_MAIL_FULLSYNC_CANCEL)
									.setBoxId(mailBoxId)
									.build();

			final RequestKey targetRequest = CancelKeys.mailFullSyncKey(mailBoxId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;
	}
	
	/**
	 * Sends a message as a plain send. smartSendMail repeats the same checks but builds the
	 * command with an extra true flag.
	 */
	@Override
	public MSRETURN sendMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		long messageId = data.getMsgId();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;
		
		if (accountId <= 0  || mailBoxId <= 0 || messageId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " messageId : " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				targetProtocol = account.getIncomingProtocolType();

				final SendMail cmd = new SendMail(mContext, accountId, mailBoxId, messageId);

				setEventContainer(targetProtocol, data, cmd);

				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		
		return ret;
	}
	
	/**
	 * No account lookup is done. The key and the cancel command use only the message id, so
	 * account and box must be positive yet play no further part.
	 */
	public MSRETURN cancelSendMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		long messageId = data.getMsgId();

		if (accountId <= 0  || mailBoxId <= 0 || messageId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " messageId : " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);	
		}
		else {
		
			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_MAIL_SEND_CANCEL)
									.setMessageId(messageId)
									.build();

			final RequestKey targetRequest = CancelKeys.mailSendKey(messageId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;
	}
	
	/**
	 * Same validation and lookup as downloadInlineImage. Only the command type differs.
	 */
	public MSRETURN downloadMailbody(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		long messageId = data.getMsgId();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;
		
		if (accountId <= 0  || mailBoxId <= 0 || messageId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " messageId : " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
			
				targetProtocol = account.getIncomingProtocolType();
				
				final DownloadMailBody cmd = new DownloadMailBody(mContext, accountId, mailBoxId, messageId);
				
				setEventContainer(targetProtocol, data, cmd);
				
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		
		return ret;
	}
	
	/**
	 * Removal logic lives in RemoveMailHelper. The listener passes the helper's setEventContainer
	 * calls back to this requester, so the commands the helper builds are wired exactly like the
	 * ones built here. A new helper is created for each call.
	 */
	@Override
	public MSRETURN removeMail(MailRemove req) {

		RemoveMailHelper helper =
				new RemoveMailHelper(mContext, 
									 new RemoveMailHelper.IRemoveMailHelperListener () {

										@Override
										public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol, 
													  EmailEngineReqData data, 
													  GeneralCommand cmd) {
											CommandRequester.this.setEventContainer(targetProtocol, data, cmd);
										}}, mControllerMediator);

		// Every field of the remove request is handed over as is, and the helper's MSRETURN is
		// returned unchanged.
		return helper.removeMessage(req.getMailAccount(), 
									req.getSrcBoxId(), 
									req.getMessageList(),
									req.isDoNotNotifyUi(),
									req.isShowDeletedToast(), 
									req.isDoNotRemoveCalendar(), 
									req.getDestination(),
									req.getCurrentTarget());
	}
	
	/**
	 * Works on a selection spread over several mailboxes, described by the SelectedHelper and the
	 * sort type. The work and the result both come from the helper.
	 */
	public MSRETURN removeCombinedMail(final SelectedHelper sh, final EMSG_SORTTYPE eType, final boolean isSelectAll, final boolean isForceRemove) {

		RemoveMailHelper helper =
				new RemoveMailHelper(mContext, 
									 new RemoveMailHelper.IRemoveMailHelperListener () {

										@Override
										public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol, 
													  EmailEngineReqData data, 
													  GeneralCommand cmd) {
											CommandRequester.this.setEventContainer(targetProtocol, data, cmd);
										}}, mControllerMediator);
	
		return helper.removeCombinedMessage(sh, eType, isSelectAll, isForceRemove);
	}
	
	/**
	 * Folder operations look up the account with getAccount rather than the variant that includes
	 * EAS accounts whose setup is not complete, so such accounts are reported as not found here.
	 */
	public MSRETURN createFolder(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		LGEmailLog.d("[ENGINE] create folder");

		final long accountId = data.getAccountId();
		final String parentServerId = data.getParentId();
		final String name = data.getFolderName();
		
		final EEmailEngineRequest reqCode = data.getRequestCode();
		
		// The request code is checked before the parameters, so a wrong code throws even when the
		// ids are also invalid.
		if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_FOLDER_CREATE) {
			// naive checking
			throw new IllegalStateException("[ENGINE] invalid request code");
		}
		
		// The parent server id and the name are only checked for null. Their contents are passed
		// to CreateFolder unchanged.
		if (accountId <= 0 || parentServerId == null || name == null) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " parentId : " + parentServerId + " folderName : " + name);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {

				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				
				final CreateFolder cmd = new CreateFolder(mContext, accountId, name, parentServerId);
				
				setEventContainer(targetProtocol, data, cmd);
	
				ret = new CommandInvoker().execute(mContext, cmd);
				
			}
		}
		
		return ret;
	}
	
	/**
	 * Renames or moves a folder. It needs the folder's own server id as well as the parent id and
	 * the new name, and checks the request code first just as createFolder does.
	 */
	public MSRETURN updateFolder(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		LGEmailLog.d("[ENGINE] update folder");
		
		final long accountId = data.getAccountId();
		final String serverId = data.getServerId();
		final String parentServerId = data.getParentId();
		final String name = data.getFolderName();
		final EEmailEngineRequest reqCode = data.getRequestCode();
		
		if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_FOLDER_UPDATE) {
			// naive checking
			throw new IllegalStateException("[ENGINE] invalid request code");
		}
		
		// This failure logs at warning level, unlike createFolder's error-level log, but it
		// returns the same invalid-parameter code.
		if (accountId <= 0 || parentServerId == null || serverId == null || name == null) {
			LGEmailLog.w("[ENGINE] invalid parameter accountId : " + accountId + " parentId : " + parentServerId + " serverId : " + serverId + " folderName : " + name);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {

				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();

				final UpdateFolder cmd = new UpdateFolder(mContext, accountId, name, parentServerId, serverId);

				setEventContainer(targetProtocol, data, cmd);

				ret = new CommandInvoker().execute(mContext, cmd);
				
			}
		}
		
		return ret;
	}
	
	/**
	 * Needs only the account id and the folder's server id. The request code must be the folder
	 * delete code, or the method throws before validating anything.
	 */
	public MSRETURN deleteFolder(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		LGEmailLog.d("[ENGINE] delete folder");
		
		final long accountId = data.getAccountId();
		final String serverId = data.getServerId();
		final EEmailEngineRequest reqCode = data.getRequestCode();
		
		if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_FOLDER_DELETE) {
			// naive checking
			throw new IllegalStateException("[ENGINE] invalid request code");
		}
		
		if (accountId <= 0 || serverId == null ) {
			LGEmailLog.w("[ENGINE] invalid parameter accountId : " + accountId + " serverId : " + serverId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {

				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				
				final DeleteFolder cmd = new DeleteFolder(mContext, accountId, serverId);
				
				setEventContainer(targetProtocol, data, cmd);
	
				ret = new CommandInvoker().execute(mContext, cmd);
				
			}
		}
		
		return ret;
	}
	
	/**
	 * The data's param1 is the status type passed to ChangeStatusMail, and the message list must
	 * hold at least one id. The account id is used only to find the protocol; the command itself
	 * gets the type, the list and the box id.
	 */
	public MSRETURN changeStatusMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		int type = data.getParam1();
		ArrayList<Long> messageList = data.getMsgArrayList();
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;

		if (accountId <= 0  || mailBoxId <= 0 || messageList == null || messageList.size() <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " mMessageArrayList : " + messageList);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
			
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				targetProtocol = account.getIncomingProtocolType();
	
				final ChangeStatusMail cmd = new ChangeStatusMail(type, messageList, mailBoxId, mContext);
				
				setEventContainer(targetProtocol, data, cmd);	
				
				// Call ChangeStatusMail		
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}

		return ret;
	}
	
	/**
	 * Only a positive account id is required. The command refreshes the folder list of that one
	 * account.
	 */
	public MSRETURN refreshMailboxList(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();

		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] refreshMailboxList invalid accountId: "+accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
	
			if (primaryKey <= 0) {
				// naive checking
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				
				final RefreshMailbox cmd = new RefreshMailbox(mContext, accountId);
				
				setEventContainer(targetProtocol, data, cmd);	
				
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		
		return ret;
	}
	
	/**
	 * Validation, lookup and wiring match sendMail exactly. The only difference is the true passed
	 * as the last SendMail argument.
	 */
	public MSRETURN smartSendMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		long mailBoxId = data.getMsgBoxId();
		long messageId = data.getMsgId();
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;
		
		if (accountId <= 0  || mailBoxId <= 0 || messageId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId : " + mailBoxId + " messageId : " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				targetProtocol = account.getIncomingProtocolType();

				final SendMail cmd = new SendMail(mContext, accountId, mailBoxId, messageId, true);

				setEventContainer(targetProtocol, data, cmd);

				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
		
		return ret;
	}
	
	/**
	 * Moving messages also goes through RemoveMailHelper, using the same listener pattern as
	 * removeMail. Every field of the move request, including delay, sort and list type, is passed
	 * straight to the helper.
	 */
	public MSRETURN moveMessage(MailMove req) {
		RemoveMailHelper helper =
				new RemoveMailHelper(mContext, 
									 new RemoveMailHelper.IRemoveMailHelperListener () {

										@Override
										public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol, 
																  	  EmailEngineReqData data, 
																  	  GeneralCommand cmd) {
											CommandRequester.this.setEventContainer(targetProtocol, data, cmd);
										}}, mControllerMediator);
		
		return helper.moveMessage(req.getMailAccount(), 
								  req.getSrcBoxId(), 
								  req.getDstBoxId(), 
								  req.getMessageList(), 
								  req.getDelay(),
								  req.getSortType(),
								  req.isMoveToInbox(),
								  req.getMailListType(),
								  req.isShowToastOption(),
								  req.getDestination(),
								  req.getCurrentTarget());
	}
	
	/**
	 * Follows the same checks as verifyAccount on a MailAccount carried as user data, but passes
	 * no option to the command.
	 */
	public MSRETURN autoDiscovery(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		final Object userData = data.getUserData();
		
		if (userData == null || !(userData instanceof MailAccount)) {
			LGEmailLog.e("[ENGINE] user data invalid");
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			
			final MailAccount account = (MailAccount)userData;
			final EEMAIL_PROTOCOL_TYPE protocol = account.getIncomingProtocolType();
			final EEmailEngineRequest reqCode = data.getRequestCode();

			if (protocol == null || reqCode == null ) {
				LGEmailLog.e("[ENGINE]  invalid parameter protocol : " + protocol + " reqCode : " + reqCode);
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
			}
			else {
				final AutoDiscovery cmd = new AutoDiscovery(mContext, account);
				setEventContainer(protocol, data, cmd);
				ret = new CommandInvoker().execute(mContext, cmd); 
			}	
		}

		return ret;
	}
	
	/**
	 * Here the user data must be the mail address itself as a String, not a MailAccount. The
	 * protocol sent with the cancel is always EAS, and the key is built from that address.
	 */
	public MSRETURN cancelAutoDiscovery(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		final Object userData = data.getUserData();
		
		if (userData == null || !(userData instanceof String)) {
			LGEmailLog.e("[ENGINE] user data invalid");
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			
			final String emailAddress = (String)userData;
			if (TextUtils.isEmpty(emailAddress)) {
				LGEmailLog.w("[ENGINE]  invalid email address : " + emailAddress);
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
			}
			else {	
				GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_AUTO_DISCOVERY_CANCEL)
				.setEmailAddress(emailAddress)
				.setProtocol(EEMAIL_PROTOCOL_TYPE.enumToString(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS))
				.build();
	
				RequestKey targetRequest = CancelKeys.autoDiscoveryKey(emailAddress);
				ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
			}
		}

		return ret;
	}

	/**
	 * RemoveAccountHelper is set as the command's listener before the command is wired and
	 * executed, as refreshMail does with its helper.
	 */
	public MSRETURN removeAccount(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		
		long accountId = data.getAccountId();
		
		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();
	
			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
									
				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
	
				final RemoveAccount cmd = new RemoveAccount(mContext, accountId);
	
				final RemoveAccountHelper helper = new RemoveAccountHelper(mContext, accountId);
	
				cmd.setRemoveAccountListener(helper);
				setEventContainer(targetProtocol, data, cmd);
	
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}
 
		return ret;
	}
	
	/**
	 * Issues one DownloadAttachment command per id, each with its own event container built from
	 * the same request data. Execution stops at the first result that is not success and returns
	 * that result; commands already issued are left running. For ids [5, 6, 7], if 6 fails then 7
	 * is never issued and 6's code is returned.
	 */
	public MSRETURN downloadAttachment(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		EEMAIL_PROTOCOL_TYPE targetProtocol = null;

    	long accountId = data.getAccountId();
    	ArrayList<Long> attList = data.getAttachmentIds();
		
		if (accountId <= 0 || attList == null || attList.size() <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " attachList " + attList);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {

				// The ids are copied into a primitive array before any command is built, and the
				// loop reads from that copy.
				final int size = attList.size();
				long[] atts = new long[size];
				for (int i = 0; i < size; i++) {
					atts[i] = attList.get(i);
				}

				for (int i = 0; i < attList.size(); i++) {
	
					targetProtocol = account.getIncomingProtocolType();
				
					// Each attachment id is narrowed to int for the command.
					final DownloadAttachment cmd = new DownloadAttachment(mContext, (int)atts[i]);
	
					setEventContainer(targetProtocol, data, cmd);
	
					ret = new CommandInvoker().execute(mContext, cmd);
					
					// Break operation if return code is not success
					if (ret != MSRETURN.eMSR_SUCCESS) break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Needs no account lookup. It sends one cancel per attachment id, each keyed by that id
	 * narrowed to int.
	 */
	public MSRETURN cancelDownloadAttachment(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;

    	long accountId = data.getAccountId();
    	ArrayList<Long> attList = data.getAttachmentIds();
		
		if (accountId <= 0 || attList == null || attList.size() <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " attachList " + attList);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);	
		}
		else {

			final int size = attList.size();
			final long[] atts = new long[size];
			for (int i = 0; i < size; i++) {
				atts[i] = attList.get(i);
			}
			
			for (int i = 0; i < attList.size(); i++) {
				final GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_ATTACHMENT_DOWNLOAD_CANCEL)
										.setAttachmentId(atts[i])
										.build();

				final RequestKey targetRequest = CancelKeys.attachmentDownloadKey((int)atts[i]);
				// The result of each cancel is not kept. The loop always reaches every id, and the
				// method reports success once validation has passed.
				new CommandInvoker().cancelExecute(cmd, targetRequest, true);
			}
			
			ret = MSRETURN.eMSR_SUCCESS;
		}

		return ret;
	}
	
	/**
	 * The data's message id slot carries the value passed as the command's second argument. It is
	 * narrowed to int and not range-checked, so zero or a negative value passes through.
	 */
	public MSRETURN fetchIrmTemplate(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
		long messageId = data.getMsgId();
		
		if (accountId <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				final FetchIrmTemplate cmd = new FetchIrmTemplate(mContext, (int)accountId, (int) messageId);
				setEventContainer(targetProtocol, data, cmd);
				// Call FetchIrmTemplate		
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}

		return ret;
	}
			
	/**
	 * Both the account id and the message id must be positive. Each is narrowed to int for
	 * RemoveIrmProtection.
	 */
	public MSRETURN removeIrmProtection(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
		long messageId = data.getMsgId();
		
		if (accountId <= 0 || messageId <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " messageId " + messageId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				final RemoveIrmProtection cmd = new RemoveIrmProtection(mContext, (int)accountId, (int) messageId);
				setEventContainer(targetProtocol, data, cmd);
				// Call RemoveIrmProtection		
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}

		return ret;
	}

	/**
	 * The user data type is checked before the ids, so a missing ServerSearchData fails even when
	 * the ids are valid. The search data object is handed to SearchOnline as it is.
	 */
	public MSRETURN searchOnline(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		Object userData = data.getUserData();
		
		if (userData == null || !(userData instanceof ServerSearchData)) {
			LGEmailLog.e("[ENGINE] user data invalid");
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			long accountId = data.getAccountId();
			long mailBoxId = data.getMsgBoxId();
			
			if (accountId <= 0 || mailBoxId <= 0) {
				LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailBoxId " + mailBoxId);
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
			}
			else {				
				final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
				final long primaryKey = account.getPrimaryKey();
	
				if (primaryKey <= 0) {
					ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
				}
				else {				
					EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
					ServerSearchData searchData = (ServerSearchData)userData;
					final SearchOnline cmd = new SearchOnline(mContext, (int) accountId, (int) mailBoxId, searchData);
					setEventContainer(targetProtocol, data, cmd);
					// Call SearchOnline
					ret = new CommandInvoker().execute(mContext, cmd);
				}
			}
		}

		return ret;
	}
	
	/**
	 * Search cancels are keyed by account only. The id is narrowed to int and widened back to long
	 * for the key, which leaves it unchanged for any id within int range.
	 */
	public MSRETURN cancelSearchOnline(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
					
		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,CancelOperation.CancelType.REQUEST_MAIL_SEARCH_CANCEL)
									.setAccountId(accountId)
									.build();

			final RequestKey targetRequest = CancelKeys.mailSearchKey((long) (int) accountId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;
	}

	/**
	 * The message id comes from one of two slots. The msg id is used when
	 * isValidValue(KEY_MSG_ID) holds; otherwise param1 is used when isValidValue(KEY_EAS_SERVER_ID)
	 * holds. If neither holds, the method returns early with an invalid-parameter result and skips
	 * the account lookup.
	 */
	public MSRETURN meetingResponse(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();				

		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final long messageId;
			
			if (data.isValidValue(EmailEngineReqData.KEY_MSG_ID)) {
				messageId = data.getMsgId();
			} else {
				LGEmailLog.v("[" + data + "]MeetingResponse : invalid param (msgboxId is not set).");
				if (data.isValidValue(EmailEngineReqData.KEY_EAS_SERVER_ID)) {
					messageId = data.getParam1();
				} else {
					return handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
				}
			}
			
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {				
				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				// The response action is read from the int param and passed with the message id.
				// The account id is used only for the lookup and the protocol.
				int action = data.getIntParam1();
				final MeetingResponse cmd = new MeetingResponse(messageId, action, mContext);
				
				setEventContainer(targetProtocol, data, cmd);
				
				// Call MeetingResponse
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}

		return ret;
	}
	
	/**
	 * The request code is checked before anything else, and a wrong code throws. Only the account
	 * id is validated; the mailbox id and the boolean flag go to the command unchecked.
	 */
	public MSRETURN updateSmsSyncSetting(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();		
		long mailboxId = data.getMsgBoxId();
		boolean bFlag = data.getBooleanParam1();
		
		final EEmailEngineRequest reqCode = data.getRequestCode();
		
		if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_SETTING_SYNC_SMS) {
			LGEmailLog.w("[ENGINE] invalid RequestCode for updateSmsSyncSetting " + data.getRequestCode());
			// naive checking
			throw new IllegalStateException("[ENGINE] invalid request code");
		}

		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {				
				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				final UpdateSmsSyncSetting cmd = new UpdateSmsSyncSetting(mContext, accountId, mailboxId, bFlag);

				
				setEventContainer(targetProtocol, data, cmd);
																
				// Call UpdateSmsSyncSetting
				ret = new CommandInvoker().execute(mContext, cmd);

			}
		}

		return ret;
	}

	/**
	 * Unlike updateSmsSyncSetting, this method also requires a positive mailbox id. It uses the
	 * getAccount lookup as well.
	 */
	public MSRETURN upsyncSmsMail(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();		
		long mailboxId = data.getMsgBoxId();
		
		final EEmailEngineRequest reqCode = data.getRequestCode();
		
		if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_UPSYNC_SMS_MAIL) {
			LGEmailLog.w("[ENGINE] invalid RequestCode for manageSmsSync " + data.getRequestCode());
			// naive checking
			throw new IllegalStateException("[ENGINE] invalid request code");
		}

		if (accountId <= 0  || mailboxId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId + " mailboxId " + mailboxId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {				
				final EEMAIL_PROTOCOL_TYPE targetProtocol = account.getIncomingProtocolType();
				final UpsyncSmsMail cmd = new UpsyncSmsMail(mContext, accountId, mailboxId);

				setEventContainer(targetProtocol, data, cmd);
																
				// Call UpsyncSmsMail
				ret = new CommandInvoker().execute(mContext, cmd);

			}
		}

		return ret;
	}
	
	/**
	 * SetOutOfOffice receives the whole request data rather than separate fields. The lookup here
	 * includes EAS accounts whose setup is not complete, while getOutOfOffice uses plain
	 * getAccount.
	 */
	public MSRETURN setOutOfOffice(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
		
		if (accountId <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccountIncludeUncompleteEas((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {				
				final SetOutOfOffice cmd = new SetOutOfOffice(mContext, data);
				
				setEventContainer(account.getIncomingProtocolType(), data, cmd);
																
				// Execute
				ret = new CommandInvoker().execute(mContext, cmd);
			}
		}

		return ret;
	}
			
	
	/**
	 * GetOutOfOffice also receives the whole request data. The account's protocol is passed
	 * straight into setEventContainer.
	 */
	public MSRETURN getOutOfOffice(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
			
		long accountId = data.getAccountId();
		
		if (accountId <= 0) {

			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final MailAccount account = mControllerMediator.getAccount((int)accountId);
			final long primaryKey = account.getPrimaryKey();

			if (primaryKey <= 0) {
				ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_NOT_FOUND);
			}
			else {
				final GetOutOfOffice cmd = new GetOutOfOffice(mContext, data);
				setEventContainer(account.getIncomingProtocolType(), data, cmd);
				// Call GetOutOfOffice		
				ret = new CommandInvoker().execute(mContext, cmd);		
			}
		}
		
		return ret;
	}
			

	/**
	 * Unlike the folder methods, the request code is checked only after the account id passes. An
	 * invalid id with a wrong code therefore returns invalid-param instead of throwing.
	 */
	public MSRETURN cancelSetOutOfOffice(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
		CancelOperation.CancelType type = CancelOperation.CancelType.REQUEST_SET_OUT_OF_OFFICE_CANCEL;
		
		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final EEmailEngineRequest reqCode = data.getRequestCode();
			if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA_CANCEL) {
				LGEmailLog.w("[ENGINE] invalid cancelType for cancelSetOutOfOffice " + data.getRequestCode());
				// naive checking
				throw new IllegalStateException("[ENGINE] invalid cancelType code");
			}
			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,type)
									.setAccountId(accountId)
									.build();

			final RequestKey targetRequest = CancelKeys.setOutOfOfficeKey(accountId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;		
	}

	/**
	 * Same order of checks as cancelSetOutOfOffice. It uses the get-side cancel type, request code
	 * and key.
	 */
	public MSRETURN cancelGetOutOfOffice(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
		CancelOperation.CancelType type = CancelOperation.CancelType.REQUEST_GET_OUT_OF_OFFICE_CANCEL;

		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final EEmailEngineRequest reqCode = data.getRequestCode();
			if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA_CANCEL) {
				LGEmailLog.w("[ENGINE] invalid cancelType for cancelGetOutOfOffice " + data.getRequestCode());
				// naive checking
				throw new IllegalStateException("[ENGINE] invalid cancelType code");
			}

			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,type)
									.setAccountId(accountId)
									.build();

			final RequestKey targetRequest = CancelKeys.getOutOfOfficeKey(accountId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;
	}
	
	/**
	 * Flag-based update of a mailbox's messages through UpdateMailHelper. Any failure stays inside
	 * the helper, because this method returns nothing.
	 */
	public void updateMail(final long accountId, 
						   final int mailboxId, 
						   final int flags,
						   final int state,
						   final boolean showToast,
						   final EMSG_SORTTYPE type,
						   final MAILLISTTYPE listtype) {
		
		UpdateMailHelper helper = 
				new UpdateMailHelper(mContext, new UpdateMailHelper.IUpdateMailHelperListener() {

					@Override
					public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol,
												  EmailEngineReqData data, 
												  GeneralCommand cmd) {
						CommandRequester.this.setEventContainer(targetProtocol, data, cmd);
					}}, mControllerMediator);
		
		helper.updateMessage(accountId, mailboxId, flags, state, showToast, type, listtype);
	}

	/**
	 * Updates an explicit list of message ids. updateCombinedMail calls this overload by position,
	 * passing its statusMask as state and its statusValue as clearKeys.
	 */
	public void updateMail(final long accountId, 
						   final int mailboxId, 
						   final ArrayList<Long> messageIdArrayList,
						   final int state,
						   final boolean clearKeys) {
		
		UpdateMailHelper helper = 
				new UpdateMailHelper(mContext, new UpdateMailHelper.IUpdateMailHelperListener() {

					@Override
					public void setEventContainer(EEMAIL_PROTOCOL_TYPE targetProtocol,
												  EmailEngineReqData data, 
												  GeneralCommand cmd) {
						CommandRequester.this.setEventContainer(targetProtocol, data, cmd);
					}}, mControllerMediator);
	
		helper.updateMessage(accountId, mailboxId, messageIdArrayList, state, clearKeys);
	}
	
	/**
	 * Returns at once; all the work runs on a new thread. The mediator groups the selection into a
	 * map from account id to message ids. A first pass keeps only the accounts whose message list
	 * resolves to a positive folder id. A second pass issues one list-based updateMail per kept
	 * account.
	 */
	public void updateCombinedMail(final SelectedHelper selHelper,
								   final int statusMask, 
								   final boolean statusValue, 
								   final EMSG_SORTTYPE aType,
								   final boolean isCombinedBox) {
		
		final Thread workerThread = new Thread() {
			
			@Override
			public void run() {
				// Runs at background priority, because the conversation and folder lookups below
				// happen off the caller's thread.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				LGEmailLog.d("[ENGINE]---updateCombinedMessage()");
				
				HashMap<Integer, ArrayList<Integer>> smartMap = mControllerMediator.getConversation(selHelper, aType, isCombinedBox);

				// An empty map reaches the else branch below and is reported as a failed message
				// operation.
				final Set<Integer> accountSet = smartMap.keySet();
				
				if (accountSet != null && accountSet.size() > 0) {
					ArrayList<Integer> accountList = new ArrayList<Integer>();
					ArrayList<Integer> inboxList = new ArrayList<Integer>();

					// The loop works on a snapshot array of the keys rather than on the live key
					// set.
					Integer[] accountArray = accountSet.toArray(new Integer[0]);
					
					for (int i = 0; i < accountArray.length; i++) {
						
						ArrayList<Integer> selectedMessageList = smartMap.get(accountArray[i]);
						
						if (selectedMessageList != null && selectedMessageList.size() > 0) {
							
							final int mailboxId = 
									mControllerMediator.getFolderIdByMailList(selectedMessageList);
							
							// accountList and inboxList grow together, so the same index pairs an
							// account with its folder. For example, the map {1: [10, 11], 2: []}
							// with folder 7 for [10, 11] gives accountList [1] and inboxList [7].
							if (mailboxId > 0) {
								inboxList.add(mailboxId);
								accountList.add(accountArray[i]);
							}
						}
					}
					
					// Every selected account was dropped, either because its list was empty or
					// because no positive folder id was found. The failure event is the only
					// signal the caller gets.
					if (accountList.size() == 0) {
						LGEmailLog.w("[ENGINE]accountList is zero. Maybe selected item is already deleted from the mailbox");

						new GlobalEventUtils(mContext, mControllerMediator)
							.dispatchGlobalEvent(EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED, 
												 EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE, 
												 -1, 
												 MSRETURN.eMSR_FAIL_UNKNOWN);
					}
					else {
						LGEmailLog.d("[ENGINE][updateCombinedMessage]setCombinedRequestData accountList = " + accountList.toString());
						final int accountSize = accountList.size();
						for (int i = 0; i < accountSize; i++) {
							// The map is read again by account id, and inboxList.get(i) supplies
							// the folder paired in the first pass.
							ArrayList<Integer> selectedMessageList = smartMap.get(accountList.get(i));
							if (selectedMessageList != null && selectedMessageList.size() > 0) {
								updateMail(accountList.get(i),
										   inboxList.get(i), 
										   CommandUtils.toLongArray(selectedMessageList),
										   statusMask, 
										   statusValue);
							}
						}
					}
				}
				else {
					LGEmailLog.d("[ENGINE]---updateCombinedMessage() handleMsgOperationFailed()");
					
					new GlobalEventUtils(mContext, mControllerMediator)
						.dispatchGlobalEvent(EmailEngineBaseGlobalEvent.EGlobalEventType.eTYPE_MSG_OPERATION_FAILED, 
											 EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE, 
											 -1, 
											 MSRETURN.eMSR_FAIL_UNKNOWN);
				}
			}
		};
		
		// The thread is never joined. Callers learn the outcome only through the commands' events
		// or the failure event.
		workerThread.setName("uCbT");
		workerThread.start();
	}
	
	/**
	 * Interface form of the static getRunningRequestSize. It reads the same command manager count.
	 */
	@Override
	public int getSizeRunningRequest(EEmailEngineRequest request) {
		return GeneralCommandManager.getInstance().getRunningRequestSize(request);
	}
	
	/**
	 * The request code is checked only once the account id is positive, and the key is built from
	 * the account id narrowed to int.
	 */
	public MSRETURN cancelFetchIrmTemplateList(EmailEngineReqData data) {
		MSRETURN ret = MSRETURN.eMSR_SUCCESS;
		long accountId = data.getAccountId();
					
		if (accountId <= 0) {
			LGEmailLog.e("[ENGINE] invalid parameter accountId : " + accountId);
			ret = handleInvalidParams(data, MSRETURN.eMSR_FAIL_ACCOUNT_INVALID_PARAM);
		}
		else {
			final EEmailEngineRequest reqCode = data.getRequestCode();
			if (reqCode != EEmailEngineRequest.ENGINE_REQUEST_IRM_PERMISSION_LIST_CANCEL) {
				LGEmailLog.w("[ENGINE] invalid cancelType for cancelIRMPermissionList " + data.getRequestCode());
				// naive checking
				throw new IllegalStateException("[ENGINE] invalid cancelType code");
			}
			
			CancelOperation.CancelType type = CancelOperation.CancelType.REQUEST_IRM_PERMISSION_LIST_CANCEL;
			final GeneralCancel cmd = new GeneralCancel.Builder(mContext,type)
									.setAccountId(accountId)
									.build();

			final RequestKey targetRequest = CancelKeys.irmPermissionListKey((int) accountId);

			ret = new CommandInvoker().cancelExecute(cmd, targetRequest, true);
		}

		return ret;
	}
}
