/*
 * Chooses the status icon for one mail list row from its folder type or combined list type and
 * from the message's network, meeting, forwarded, replied and read state. Steps run in a fixed
 * order and a later assignment overwrites an earlier one. A VZW draft row starts as
 * DRAFT_MAIL_FOR_VZW, but the forwarded, replied and meeting checks in the last branch can still
 * replace it. Outbox and sent box rows ignore the forwarded, replied and meeting flags entirely. A
 * row that matches nothing keeps NONE.
 */
package com.lge.email.ui.maillist;

import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.ICON_STATUS;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.global.DeviceInfo;

public class IconStatusUtil {

	public static ICON_STATUS getMailStatus(final MAILLISTTYPE maillisttype, final EFOLDER_TYPE folderType, final MemberInfo info){
        // Mail status.
        final EMSG_NETWORK_STATUS netStatus = info.getMailNetworkStatus();
        final EEMAIL_MEETING_REQUEST_METHOD meetingStatus = info.getMailMeetingStatus();
        final boolean isForwarded = info.isForwardedMail();
        final boolean isReplied = info.isRepliedMail();
        final boolean isRead = info.isRead();

        // Default when no rule below applies.
        ICON_STATUS mMailCommandStatus = ICON_STATUS.NONE;

        // VZW uses its own draft icon.
        if (DeviceInfo.matchOperator("VZW") && (EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX == folderType || MAILLISTTYPE.COMBINED_DRAFT == maillisttype)) {
            mMailCommandStatus = ICON_STATUS.DRAFT_MAIL_FOR_VZW;
        }

        if (EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX == folderType || MAILLISTTYPE.COMBINED_OUTBOX == maillisttype) {
            // Any status outside these five, including null, falls to the failed icon. So a
            // message in an outbox that is neither preparing, sending nor sent shows as failed.
            if (netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING
                 || netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_FORWARD_PREPARING
                 || netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_RETRIEVE_PREPARING
                 || netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING
                 || netStatus == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENT)
                mMailCommandStatus = ICON_STATUS.OUTBOX_SENDING;
            else
                mMailCommandStatus = ICON_STATUS.OUTBOX_SENDING_FAILED;
        } else if(EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX == folderType || MAILLISTTYPE.COMBINED_SENTBOX == maillisttype) {
        	// Sent rows always show this icon, whatever their read or reply flags.
        	mMailCommandStatus = ICON_STATUS.READMAIL;
        } else {
            // Priority rises down this block: forwarded, then replied, then meeting request.
            // Example: a read mail that is both forwarded and replied and carries a meeting
            // request ends as INVITATION_READ.
            if (isForwarded) {
                mMailCommandStatus = ICON_STATUS.FORWARDED;
            }

            if (isReplied) {
                mMailCommandStatus = ICON_STATUS.REPLIED;
            }

            if (meetingStatus != EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_NONE) {
                mMailCommandStatus = isRead ? ICON_STATUS.INVITATION_READ : ICON_STATUS.INVITATION_UNREAD;
            }
        }
		return mMailCommandStatus;
	}

}
