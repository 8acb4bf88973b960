/*
 * Contract for reading and writing messages: existence checks, folder and server id lookup,
 * addresses, header and content retrieval, saving, loading and updating messages, and queries on a
 * request folder.
 */
package com.lge.email.controller.inf;

import android.database.Cursor;

import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EMSG_ADDRESSTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MessageHeader;

import java.util.ArrayList;

public interface IMessageController {

    boolean isExistMailMsg(long accountId, long messageId);

    int getFolderIdByMailId(long messageId);

    /**
     * getAddress is overloaded: one form takes an int message id and an address type, the other a
     * String message id.
     */
    ArrayList<Address> getAddress(int messageId, EMSG_ADDRESSTYPE type);

    ArrayList<Address> getAddress(String orgMessageId);

    MailHeader getHeader(int messageId);

    String getContent(int messageId);

    MSRETURN saveMessage(MailMessage message, int accountId, int folderId);

    /**
     * Reports an int rather than an MSRETURN, as updateMessage and loadBodyData also do.
     */
    int loadMailMessage(MailMessage message, boolean selectBody,
            ArrayList<Attachment> attachmentList);

    int updateMessage(int accountId, int folderId, MessageHeader updateHeader);

    int loadBodyData(MailMessage message, boolean isSendMail);

    Cursor getCursorInRequestFolder(int accountId);

    ArrayList<Integer> getInvitationRequestMailInMessageList(ArrayList<Integer> savedMessageIdList);

    long getOldestMailReceievedTimeOnRequestFolder(int accountId);

    String getServerIdOfMail(int messageId);

    String getOriginalMsgID(MailMessage message);
}
