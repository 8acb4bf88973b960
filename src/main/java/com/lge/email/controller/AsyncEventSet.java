/*
 * Static factory methods that each build a new EmailEngineReqData for one engine request. Every
 * method sets a request code from EEmailEngineRequest and then fills only the fields that request
 * uses, such as account id, mailbox id, message id, id lists, the generic int and boolean params,
 * or user data. No state is kept between calls, and every call returns a fresh object that the
 * caller owns. Start and cancel factories come in pairs, and most cancel methods fill the same
 * identifier fields as their start method. Several operations have two overloads: one reads the
 * account id from a MailAccount and the other takes raw ids.
 */
package com.lge.email.controller;

import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.ServerSearchData;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.ArrayList;
import java.util.Date;

public class AsyncEventSet {
	/**
	 * Puts the account in user data under the verify request code and writes the fixed value 7 to
	 * param1. The account's primary key is not read here, so the account id field is left as the
	 * new object has it.
	 */
	public static EmailEngineReqData createVerifyAccountReq(
			MailAccount account, boolean bCancelable) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setParam1(7);
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY);
		reqData.setUserData(account);
		return reqData;
	}

	/**
	 * Builds the same request as the boolean overload, except the caller's trustLevel goes
	 * straight into param1. Passing 7 gives a request identical to that overload's.
	 */
	public static EmailEngineReqData createVerifyAccountReq(
			MailAccount account, int trustLevel) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setParam1(trustLevel);
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY);
		reqData.setUserData(account);
		return reqData;
	}

	/**
	 * account must be non-null because its primary key is read first. bForce is encoded in param1:
	 * true gives 1001 and false gives 1000. The account also rides along as user data.
	 */
	public static EmailEngineReqData createCancelVerifyAccountReq(
			MailAccount account, boolean bForce) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setAccountId(account.getPrimaryKey());
		if (bForce) {
			reqData.setParam1(1001);
		} else {
			reqData.setParam1(1000);
		}
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY_CANCEL);
		reqData.setUserData(account);

		return reqData;
	}

	/**
	 * The account id is set to -1L instead of being read from account, so getPrimaryKey is never
	 * called on this path. The whole MailAccount travels as user data.
	 */
	public static EmailEngineReqData createAccountAutoDiscoveryReq(
			MailAccount account) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_AUTO_DISCOVERY);
		reqData.setUserData(account);

		reqData.setAccountId(-1L);
		return reqData;
	}

	/**
	 * This cancel request is keyed only by the discoveryId string in user data. No account id is
	 * set, so it shares no id field with createAccountAutoDiscoveryReq.
	 */
	public static EmailEngineReqData createCancelAutoDiscoveryReq(
			String discoveryId) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_CANCEL_AUTO_DISCOVERY);
		reqData.setUserData(discoveryId);

		return reqData;
	}

	/**
	 * Built exactly like createVerifyAccountReq(account, bCancelable), with param1 fixed at 7.
	 * Only the request code differs.
	 */
	public static EmailEngineReqData createAddAccountReq(MailAccount account,
			boolean bCancelable) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setParam1(7);
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD);
		reqData.setUserData(account);

		return reqData;
	}

	/**
	 * trustLevel goes straight into param1. With trustLevel 7 this gives the same request as the
	 * boolean overload above.
	 */
	public static EmailEngineReqData createAddAccountReq(MailAccount account,
			int trustLevel) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setParam1(trustLevel);
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD);
		reqData.setUserData(account);

		return reqData;
	}

	/**
	 * Uses the same force encoding as createCancelVerifyAccountReq: 1001 when forced and 1000
	 * otherwise. account must be non-null because its primary key is read.
	 */
	public static EmailEngineReqData createCancelAddAccountReq(
			MailAccount account, boolean bForce) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setAccountId(account.getPrimaryKey());
		if (bForce) {
			reqData.setParam1(1001);
		} else {
			reqData.setParam1(1000);
		}
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD_CANCEL);
		reqData.setUserData(account);

		return reqData;
	}

	/*
	 * 1. Attachment Download
	 */
	public static EmailEngineReqData createAttachmentDownloadReq(
			MailAccount account, int msgBoxId, long mailId, long attaId) {
		// Wraps the single id in a one-element list and delegates to the list overload, so single
		// and batch downloads build identical requests. For example, attaId 42 becomes the list
		// [42].
		ArrayList<Long> attaIdList = new ArrayList<Long>();
		attaIdList.add(Long.valueOf(attaId));

		return createAttachmentDownloadReq(account, msgBoxId, mailId,
				attaIdList);
	}

	/**
	 * The account id comes from account's primary key, so account must be non-null. The list
	 * reference is handed to setAttachmentIds as given, with no copy made here.
	 */
	public static EmailEngineReqData createAttachmentDownloadReq(
			MailAccount account, int msgBoxId, long mailId,
			ArrayList<Long> attaIdList) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD);

		reqData.setAccountId(account.getPrimaryKey());

		reqData.setUserData(account);
		reqData.setMsgBoxId(msgBoxId);
		reqData.setMsgId(mailId);
		reqData.setAttachmentIds(attaIdList);
		// The link flag is set to false explicitly. The cancel variant below leaves it unset.
		reqData.setLink(false);

		return reqData;
	}

	/**
	 * Uses the same one-element-list wrapping as the download overload, then delegates to the list
	 * form.
	 */
	public static EmailEngineReqData createCancelAttachmentDownloadReq(
			MailAccount account, int msgBoxId, long mailId, long attaId) {
		ArrayList<Long> attaIdList = new ArrayList<Long>();
		attaIdList.add(Long.valueOf(attaId));

		return createCancelAttachmentDownloadReq(account, msgBoxId, mailId,
				attaIdList);
	}

	/**
	 * Fills the same account, box, message and attachment fields as createAttachmentDownloadReq,
	 * but under the cancel request code.
	 */
	public static EmailEngineReqData createCancelAttachmentDownloadReq(
			MailAccount account, int msgBoxId, long mailId,
			ArrayList<Long> attaIdList) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD_CANCEL);

		reqData.setAccountId(account.getPrimaryKey());

		reqData.setUserData(account);
		reqData.setMsgBoxId(msgBoxId);
		reqData.setMsgId(mailId);
		reqData.setAttachmentIds(attaIdList);

		return reqData;
	}

	/*
	 * 2. Move Message
	 */
	public static EmailEngineReqData createMoveMessageReq(
			UI_CMD_TYPE requestOption, MailAccount account, int fromBoxID,
			int toBoxID, ArrayList<Long> idsList, boolean isAddHeader,
			boolean showToast, boolean acceptInfo) {
		// The source box goes in msgBoxId and the target in destMsgBoxId. User data holds the UI
		// command type, not the account. booleanParam1 carries isAddHeader and booleanParam2
		// carries acceptInfo, so code reading the request must use those slots in that order.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE);

		reqData.setAccountId(account.getPrimaryKey());
		reqData.setMsgBoxId(fromBoxID);
		reqData.setDestMsgBoxId(toBoxID);
		reqData.setMsgArrayList(idsList);
		reqData.setUserData(requestOption);

		reqData.setBooleanParam1(isAddHeader);
		reqData.setBooleanParam2(acceptInfo);
		reqData.setShowToast(showToast);
		return reqData;
	}

	/**
	 * Network and local removal fill identical fields and differ only in request code
	 * (MAIL_NETWORK_REMOVE versus MAIL_REMOVE). In both, bForce travels in booleanParam1.
	 */
	public static EmailEngineReqData createRemoveMessageFromNetworkReq(
			MailAccount account, int msgBoxId, ArrayList<Long> idsList,
			boolean bForce, boolean showToast) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_NETWORK_REMOVE);

		reqData.setAccountId(account.getPrimaryKey());
		reqData.setMsgBoxId(msgBoxId);
		reqData.setMsgArrayList(idsList);

		reqData.setBooleanParam1(bForce);
		reqData.setShowToast(showToast);
		return reqData;
	}

	/**
	 * Built the same way as createRemoveMessageFromNetworkReq, except for the request code.
	 */
	public static EmailEngineReqData createRemoveMessageFromLocalReq(
			MailAccount account, int msgBoxId, ArrayList<Long> idsList,
			boolean bForce, boolean showToast) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE);

		reqData.setAccountId(account.getPrimaryKey());
		reqData.setMsgBoxId(msgBoxId);
		reqData.setMsgArrayList(idsList);
		reqData.setBooleanParam1(bForce);
		reqData.setShowToast(showToast);

		return reqData;
	}

	/**
	 * Account removal carries both the primary key and the MailAccount object, so account must be
	 * non-null.
	 */
	public static EmailEngineReqData createRemoveAccountReq(MailAccount account) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_REMOVE);

		reqData.setAccountId(account.getPrimaryKey());
		reqData.setUserData(account);

		return reqData;
	}

	/*
	 * 3. Refresh
	 */
	public static EmailEngineReqData createRefreshBoxListReq(int accountId) {
		// A box-list sync needs only the account id. No box, count or user data is set.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC);
		reqData.setAccountId(accountId);
		return reqData;
	}

	/**
	 * This cancel request also sets a mailbox id and a sync mail count of 0, which the start
	 * request does not set.
	 */
	public static EmailEngineReqData createCancelRefreshBoxListReq(
			long accountId, int msgBoxId) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC_CANCEL);
		reqData.setAccountId(accountId);
		reqData.setMsgBoxId(msgBoxId);
		reqData.setSyncMailCount(0);
		return reqData;
	}

	/*
	 * 4. Send MailSend
	 */
	public static EmailEngineReqData createSendMailReq(long acctId,
			long msgBoxId, long msgId, boolean force) {
		// Here the box id is a long, unlike the int box ids in several other factories. force is
		// encoded in param1: true gives 1 and false gives 0.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(msgBoxId);

		reqData.setMsgId(msgId);

		reqData.setParam1(force ? 1 : 0);

		return reqData;
	}

	public static EmailEngineReqData createCancelSendMailReq(long acctId,
			long msgBoxId, long msgId) {
		// Repeats the account, box and message ids of createSendMailReq under the cancel code.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND_CANCEL);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(msgBoxId);
		reqData.setMsgId(msgId);
		return reqData;
	}

	/*
	 * 5. FullSync
	 */
	public static EmailEngineReqData createRefreshMailListReq(
			MailAccount account, long msgBoxId,
			IEngineConstants.ERefreshType refreshType, int syncMailCount) {
		// A full sync of one box. refreshType and syncMailCount pass through unchanged. This
		// matches the raw-id overload below, except the account id is read from account.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
		reqData.setRefreshType(refreshType);
		reqData.setAccountId(account.getPrimaryKey());
		reqData.setMsgBoxId(msgBoxId);
		reqData.setSyncMailCount(syncMailCount);
		return reqData;
	}

	public static EmailEngineReqData createRefreshMailListReq(long acctId,
			long boxId, IEngineConstants.ERefreshType refreshType,
			int syncMailCount) {
		// Same request as the MailAccount overload, for callers that already hold the account id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);
		reqData.setRefreshType(refreshType);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setSyncMailCount(syncMailCount);
		return reqData;
	}

	public static EmailEngineReqData createCancelRefreshMailListReq(
			long acctId, long boxId) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		// The cancel request sets the sync mail count to 0 instead of leaving it unset, as
		// createCancelRefreshBoxListReq also does.
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC_CANCEL);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setSyncMailCount(0);
		return reqData;
	}

	/*
	 * FlagRead/Favorite
	 */

	public static EmailEngineReqData createFlagStatusUpdateReq(long acctId,
			long boxId, ArrayList<Long> idsList, int flagStatus) {
		// flagStatus is written to two fields: param1 and the EAS flag status. A consumer reading
		// either one sees the same value.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FALG_UPDATE);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setMsgArrayList(idsList);
		reqData.setParam1(flagStatus);

		reqData.setEasFlagStatus(flagStatus);
		return reqData;
	}

	public static EmailEngineReqData createUpdateMailReq(long acctId,
			int boxId, ArrayList<Long> idsList, int flag, boolean isSpam) {
		// flag goes in param1 and isSpam in booleanParam1. boxId is an int here, while
		// createFlagStatusUpdateReq takes a long.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setMsgArrayList(idsList);
		reqData.setParam1(flag);

		reqData.setBooleanParam1(isSpam);

		return reqData;
	}

	public static EmailEngineReqData createDownloadMailBodyReq(int acctId,
			int boxId, int msgId, boolean isQuick) {
		// isQuick travels in booleanParam1, next to the account, box and message ids.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setMsgId(msgId);

		reqData.setBooleanParam1(isQuick);

		return reqData;
	}

	public static EmailEngineReqData createCancelDownloadMailBodyReq(int acctId,
			int boxId, int msgId) {
		// Repeats the ids of createDownloadMailBodyReq under the cancel code. No quick flag is
		// set.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD_CANCEL);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setMsgId(msgId);
		return reqData;
	}

	public static EmailEngineReqData createSmartSendMailReq(int acctId,
			int boxId, int msgId, int type) {
		// type goes in param1, next to the usual account, box and message ids.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_SMART_SEND);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);
		reqData.setMsgId(msgId);

		reqData.setParam1(type);
		return reqData;
	}

	public static EmailEngineReqData createStartImapIdleReq() {
		return null;
	}

	public static EmailEngineReqData createStopImapIdleReq() {
		return null;
	}

	public static EmailEngineReqData createUpdatePushMailReq(long acctId,
			long boxId, long lastIndex, long lastUid) {
		// Reuses generic slots: lastIndex is stored as the message id, and lastUid, cast to int,
		// is stored as the message status.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_PUSHED_MAIL_UPDATE);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);

		reqData.setMsgId(lastIndex);
		reqData.setMsgStatus((int) lastUid);
		return reqData;
	}

	public static EmailEngineReqData createRefreshSyncServicReq(
			EEmailEngineRequest engine, int acctId, String sinkId) {
		// Unlike the other factories, the caller supplies the request code, so one method can
		// build any sync-service request. sinkId is stored as the server id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(engine);
		reqData.setAccountId(acctId);
		reqData.setServerId(sinkId);
		return reqData;
	}

	/* ActiveSync ServerSearchSync */
	public static EmailEngineReqData createServerSearchSyncReq(int accountId,
			long folderId, String filterType, String searchText,
			SEARCH_CATEGORY category) {
		// Filter, search text and category are bundled into one ServerSearchData placed in user
		// data. createOnlineSearchSyncReq uses the same ONLINE_SEARCH_SYNC code but fills
		// searchKeyword and searchType instead, so this request code can arrive in two shapes.
		ServerSearchData serverSearchData = new ServerSearchData(filterType,
				searchText, category);
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC);
		reqData.setAccountId(accountId);
		reqData.setMsgBoxId(folderId);
		reqData.setUserData(serverSearchData);
		return reqData;
	}

	public static EmailEngineReqData createCancelServerSearchSyncReq(
			long acctId, String searchID) {
		// The search id is carried in the search keyword field, with only the account id beside
		// it. No box is set.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC_CANCEL);
		reqData.setAccountId(acctId);
		reqData.setSearchKeyword(searchID);
		return reqData;
	}

	public static EmailEngineReqData createProcessMeetingResponse(int acctId,
			int boxid, int msgid, int response, int recurring) {
		// response goes in param1 and recurring in intParam1. The overload below keeps those two
		// slots but finds the item by collectionId in the server id field instead of by box and
		// message ids.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxid);
		reqData.setMsgId(msgid);

		reqData.setParam1(response);
		reqData.setIntParam1(recurring);
		return reqData;
	}

	public static EmailEngineReqData createProcessMeetingResponse(int acctId,
			int response, int recurring, String collectionId) {
		// No box or message id is set. The item is identified only by collectionId, stored as the
		// server id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MEETING_RESPONSE);
		reqData.setAccountId(acctId);

		reqData.setParam1(response);
		reqData.setIntParam1(recurring);
		reqData.setServerId(collectionId);
		return reqData;
	}

	public static EmailEngineReqData createProcessGetOutofOfficeReq(long acctId) {
		// Only the account id and an OOF message body type, fixed at 2, are set for this read
		// request.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA);
		reqData.setAccountId(acctId);
		reqData.setOOFMsgBodyType(2);
		return reqData;
	}

	public static EmailEngineReqData createProcessSetOutofOfficeReq(long acctId,
			boolean bEnabled, boolean bTimeBased, Date startDate, Date endDate,
			String internalReply, String externalReply, int externalFlag) {
		// Each out-of-office setting maps to its own field, and externalFlag is stored as the
		// recipients type. Dates and reply strings are stored as given, with no checks made here.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA);
		reqData.setAccountId(acctId);
		reqData.setOutOfOfficeOnOff(bEnabled);
		reqData.setOutOfOfficeTimeBased(bTimeBased);
		reqData.setOutOfOfficeStartDate(startDate);
		reqData.setOutOfOfficeEndDate(endDate);
		reqData.setOutOfOfficeInternalReplyMessage(internalReply);
		reqData.setOutOfOfficeExternalReplyMessage(externalReply);
		reqData.setOutOfOfficeRecipientsType(externalFlag);
		return reqData;
	}

	public static EmailEngineReqData createCancelGetOutofOfficeReq(long acctId) {
		// The cancel request for the out-of-office read carries only the account id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA_CANCEL);
		reqData.setAccountId(acctId);
		return reqData;
	}

	public static EmailEngineReqData createCancelSetOutofOfficeReq(long acctId) {
		// The cancel request for the out-of-office write also carries only the account id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA_CANCEL);
		reqData.setAccountId(acctId);
		return reqData;
	}

	/* Folder Create/Update/Delete */
	public static EmailEngineReqData createFolderReq(long acctId,
			String parentId, int msgBoxId, String folderPath) {
		// The server id is fixed to the string "-1". The parent is given by parentId, and
		// folderPath is stored as the folder name.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_CREATE);
		reqData.setAccountId(acctId);
		reqData.setServerId("-1");
		reqData.setParentId(parentId);
		reqData.setMsgBoxId(msgBoxId);
		reqData.setFolderName(folderPath);
		return reqData;
	}

	/**
	 * booleanParam1 records isUpdateNeeded. FOLDER_DELETE is attached as an extra request code
	 * only when isUpdateNeeded is false and isRemoveOptionNeeded is true. For example, (false,
	 * true) adds it, while (true, true) and (false, false) leave it unset. cd_id is stored as the
	 * server id and ce_id as the parent id.
	 */
	public static EmailEngineReqData updateFolderReq(boolean isUpdateNeeded,
			boolean isRemoveOptionNeeded, long acctId, String cd_id,
			String ce_id, String pathName) {
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_UPDATE);
		reqData.setAccountId(acctId);
		reqData.setServerId(cd_id);
		reqData.setParentId(ce_id);
		reqData.setFolderName(pathName);
		reqData.setBooleanParam1(isUpdateNeeded);
		if (!isUpdateNeeded && isRemoveOptionNeeded) {
			reqData.setExtraRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_DELETE);
		}

		return reqData;
	}

	public static EmailEngineReqData deleteFolderReq(long acctId, String cd_id) {
		// A delete needs only the account id and the folder's server id, cd_id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_DELETE);
		reqData.setAccountId(acctId);
		reqData.setServerId(cd_id);

		return reqData;
	}

	public static EmailEngineReqData syncEnableReq(long acctId) {
		// Covers the whole account, because no folder or box id is set.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FOLDER_SYNCABLE_UPDATED);
		reqData.setAccountId(acctId);
		return reqData;
	}

	public static EmailEngineReqData inlineAttachDownloadReq(long acctId,
			int boxId, int msgId) {
		// Identifies the mail by account, box and message id, and sets nothing else.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD);
		reqData.setAccountId(acctId);
		reqData.setMsgBoxId(boxId);

		reqData.setMsgId(msgId);
		return reqData;
	}

	public static EmailEngineReqData createOnlineSearchSyncReq(
			MailAccount account, long msgBoxId, String filterType,
			IEngineConstants.EOnlineSearchType searchType) {
		// account must be non-null. filterType is stored as the search keyword, next to
		// searchType. See createServerSearchSyncReq for the other shape of this request code.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_ONLINE_SEARCH_SYNC);
		reqData.setAccountId(account.getPrimaryKey());

		reqData.setMsgBoxId(msgBoxId);
		reqData.setSearchKeyword(filterType);
		reqData.setSearchType(searchType);

		return reqData;
	}

	public static EmailEngineReqData createBodyAttachmentDownloadReq(
			int accountId, int mailboxId, int mailId) {
		// The body-attachment download and its cancel below fill the same three ids and differ
		// only in request code.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_BODY_ATTACHMENT_DOWNLOAD);
		reqData.setAccountId(accountId);
		reqData.setMsgBoxId(mailboxId);
		reqData.setMsgId(mailId);

		return reqData;
	}

	public static EmailEngineReqData createCancelBodyAttachmentDownloadReq(
			int accountId, int mailboxId, int mailId) {
		// Repeats the ids of createBodyAttachmentDownloadReq under the cancel code.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_CANCEL_BODY_ATTACHMENT_DOWNLOAD);
		reqData.setAccountId(accountId);
		reqData.setMsgBoxId(mailboxId);
		reqData.setMsgId(mailId);

		return reqData;
	}

	public static EmailEngineReqData createRemoveIrmProtectionReq(
			int accountId, int mailId, int mailboxId) {
		// The parameter order is account, mail, then box, so mailId comes before mailboxId, unlike
		// most factories here. Callers must match this order.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_REMOVE_IRM_PROTECTION);
		reqData.setAccountId(accountId);
		reqData.setMsgId(mailId);
		reqData.setMsgBoxId(mailboxId);
		return reqData;
	}

	public static EmailEngineReqData createFetchTemplateListReq(int accountId) {
		// Requests the template list for one account. No box or message id is set.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST);
		reqData.setAccountId(accountId);
		return reqData;
	}

	public static EmailEngineReqData createUpdateSmsSyncSettingReq(
			int accountId, boolean isSmsSyncOn) {
		// isSmsSyncOn travels in booleanParam1.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_SETTING_SYNC_SMS);
		reqData.setAccountId(accountId);
		reqData.setBooleanParam1(isSmsSyncOn);
		return reqData;
	}

	public static EmailEngineReqData requestUpsyncSmsMailReq(int accountId,
			int mailboxId) {
		// Identifies the mailbox by account and mailbox id, and sets no message id.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_UPSYNC_SMS_MAIL);
		reqData.setAccountId(accountId);
		reqData.setMsgBoxId(mailboxId);
		return reqData;
	}

	public static EmailEngineReqData createCancelFetchIRMTemplateList(
			long accountId) {
		// Takes a long account id, while createFetchTemplateListReq takes an int.
		EmailEngineReqData reqData = new EmailEngineReqData();
		reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_IRM_PERMISSION_LIST_CANCEL);
		reqData.setAccountId(accountId);
		return reqData;
	}

}
