package com.lge.email.jni.polaris;

import com.lge.email.jni.MailListener;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Native JNI bridge methods for network, rule, storage, template, utility and attachment
// operations, along with constructors for the native structures, accessors for the
// emNetLinkEntryPoint string fields and the readers and writers for attachment, folder
// and message header data.
class emailPolarisJNI {
  /**
   * Each constructor returns the address of a new native structure as a plain long rather than a
   * Java object. Store it in the matching wrapper before handing it to any method below that takes
   * an address together with its wrapper.
   */
  public final static native long new_emEventType();
  public final static native long new_emNetLinkEntryPoint();
  public final static native long new_MSEMAIL_ACCOUNT_INFO();
  public final static native long new_MSEMAIL_EXTERNAL_DATA();
  public final static native long new_MSGNETWORK_USERCALLBACK();
  public final static native long new_MSGSTORAGE_USERCALLBACK();
  public final static native long new_MSLISTUP_CONDITION();
  public final static native long new_MSEMAIL_PROGRESS_INFO();
  public final static native long new_MSEMAIL_SEARCH_CB();
  public final static native long new_MSEMAIL_SEARCH();
  public final static native long new_MSEMAIL_SEARCH_MULTIBOX();
  public final static native long new_MSEMAIL_COMBINED_CB();
  public final static native long new_MSMSG_STORAGE_REMOVEALL_PROGRESSPARAM();
  public final static native long new_MSG_STORAGE_EVENT_ERRORPRAM();
  public final static native long new_MSG_STORAGE_EVENT_PROGRESSPARAM();
  public final static native long new_MSG_SEARCH_DATA();
  public final static native long new_MSHTTP_CALLBACK();
  /**
   * Accessors take the structure's native address and its wrapper together. Both must come from
   * the same emNetLinkEntryPoint; the long is what the native side reads, so a mismatched pair
   * touches a different structure. Strings cross the boundary by value, so changing a returned
   * String does not change the stored field.
   */
  public final static native void emNetLinkEntryPoint_m_szID_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szID_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szPassword_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szPassword_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szAPN_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native void emNetLinkEntryPoint_m_szDialNumber_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szDialNumber_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szDeviceName_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szDeviceName_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szSecondaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szSecondaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native void emNetLinkEntryPoint_m_szPrimaryDNS_set(long jarg1, emNetLinkEntryPoint jarg1_, String jarg2);
  public final static native String emNetLinkEntryPoint_m_szPrimaryDNS_get(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native long new_MSEMAIL_ATTACHMENT_INFO();
  public final static native long new_MSEMAIL_MESSAGE_OPTION();
  public final static native long new_MSEMAIL_TEMPLATE_INFO();
  public final static native long new_MSMSG_HEADER();
  public final static native long new_FOLDER_INFO();
  public final static native long new_MSGLOG_INFO();
  public final static native long new_SOCKET_CERTINFO();
  public final static native long new_SOCKET_LINKEDSTRING();
  public final static native long new_SOCKET_X509NAMEOBJ();
  public final static native long new_SOCKET_X509PUBKEY();
  public final static native long new_SSL_SOCKET_EVENT();
  public final static native long new_PL_WIN_EVENT();
  public final static native long new_MSRULE_INFO();
  public final static native long new_EAS_SYSTEM_TIME();
  public final static native long new_EAS_SQT();
  public final static native long new_EAS_TIME_ZONE();
  public final static native long new_EAS_MEETING_REQUEST();
  public final static native long new_FOLDER_SYNC_INFO();
  public final static native long new_ST_EMAIL_HTMLVIEWER_LINK_INFO();
  public final static native long new_ST_MSG_HTMLVIEWER_SCROLL_INFO();
  public final static native long new_STHTMLEDITOR_MOVEINFO();
  public final static native long new_STHTMLEDITOR_POSITIONINFO();
  public final static native long new_STHTMLEDITOR_SIZEINFO();
  public final static native long new_MSCHARFORMAT();
  public final static native long new_MSCONVERSATIONLIST_HEADER();
  public final static native long new_MSCONVERSATIONLIST_HEADER_m_uHeader();
  public final static native long new_MSCONVERSATION_ADDRESS_HEADER();
  public final static native long new_MSCONVERSATION_SUBJECT_HEADER();
  public final static native long new_MSGVIEWER_CALLBACKDATA();
  public final static native long new_MSGVIEWER_FOCUSDATA();
  public final static native long new_MSMSG_VIEWER_SCROLLINFO();
  public final static native long new_MSG_SYNC_INFO();
  public final static native int emUtility_GetEncodedBufferLen(int jarg1, int jarg2);
  public final static native int emUtility_Encode(String jarg1, int jarg2, int jarg3, String jarg4);
  public final static native int emUtility_Decode(String jarg1, int jarg2, String jarg3, long jarg4);
  public final static native int emTemplateManager_ConstructDB(String jarg1);
  public final static native int emTemplateManager_Add(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Update(long jarg1, MSEMAIL_TEMPLATE_INFO jarg1_);
  /**
   * A long[] argument is how a count or other number comes back to Java, because Java primitives
   * cannot be passed by reference. Pass a freshly allocated array and read it after the call; the
   * int return is separate from that value.
   */
  public final static native int emTemplateManager_GetChildCount(int jarg1, long[] jarg2);
  public final static native int emTemplateManager_GetChildList(int jarg1, int jarg2, long[] jarg3, short jarg4);
  public final static native int emTemplateManager_GetbyID(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Get(int jarg1, long jarg2, MSEMAIL_TEMPLATE_INFO jarg2_);
  public final static native int emTemplateManager_Remove(int jarg1);
  public final static native int emTemplateManager_RemovebyID(int jarg1);
  /**
   * The folder count arrives in the long[] argument, not in the int return value. Check both
   * before looping over folders with emStorage_GetFolderInfo.
   */
  public final static native int emStorage_GetFolderCount(long[] jarg1);
  public final static native int emStorage_GetFolderInfo(int jarg1, long jarg2, FOLDER_INFO jarg2_);
  public final static native int emStorage_GetSearchedList(int jarg1, short jarg2, String jarg3, short jarg4, long jarg5, long jarg5_);
  public final static native int emStorage_GetMessageHeader(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  public final static native int emStorage_MoveTo(long jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int emStorage_LoadMessage(int jarg1, long jarg2, long jarg3);
  public final static native int emStorage_LoadMessageByIndex(int jarg1, long jarg2, long jarg3);
  public final static native int emStorage_CopyTo(long jarg1, int jarg2, int jarg3, int jarg4, long[] jarg5);
  public final static native int emStorage_CreateFolder(long jarg1, FOLDER_INFO jarg1_);
  public final static native int emStorage_DeleteFolder(int jarg1, short jarg2);
  public final static native int emStorage_DeleteAllFolders(short jarg1);
  public final static native int emStorage_SetFolderName(int jarg1, String jarg2);
  public final static native int emStorage_SetFolderInfo(int jarg1, long jarg2, FOLDER_INFO jarg2_);
  public final static native int emStorage_SetFolderProtection(int jarg1, short jarg2);
  public final static native int emStorage_SetFolderDate(int jarg1, long jarg2);
  /**
   * Methods with two long[] arguments return two values from one call. Give each its own array so
   * one result does not overwrite the other.
   */
  public final static native int emStorage_GetEmailMessageCount(int jarg1, long jarg2, long[] jarg3, long[] jarg4);
  public final static native int emStorage_GetMessageCount(int jarg1, int jarg2, long[] jarg3);
  public final static native int emStorage_GetMessageCountEx(int jarg1, int jarg2, int jarg3, long[] jarg4);
  public final static native int emStorage_GetMessageCountByType(int jarg1, short jarg2, long jarg3, short jarg4, short jarg5, long[] jarg6, long[] jarg7);
  public final static native int emStorage_GetUsedSpace(int jarg1, int jarg2, long[] jarg3, long[] jarg4);
  public final static native int emStorage_GetUsedSpaceEx(int jarg1, int jarg2, int jarg3, long[] jarg4, long[] jarg5);
  public final static native int emStorage_GetUsedSpaceByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, long[] jarg6, long[] jarg7);
  public final static native int emStorage_GetUnreadMessageCount(int jarg1, int jarg2, long[] jarg3);
  public final static native int emStorage_GetReadMessageCount(int jarg1, int jarg2, long[] jarg3);
  public final static native int emStorage_GetMessagePriorityCount(int jarg1, int jarg2, short jarg3, long[] jarg4, long[] jarg5);
  public final static native int emStorage_RemoveAll(int jarg1, short jarg2);
  public final static native int emStorage_RemoveAllAsync(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, long jarg6, long jarg7);
  public final static native int emStorage_CancelRemoveAll(int jarg1);
  public final static native int emStorage_RemoveAllByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, short jarg6);
  public final static native int emStorage_RemoveAllAsyncByType(int jarg1, short jarg2, short jarg3, short jarg4, short jarg5, short jarg6, long jarg7, long jarg8);
  public final static native int emStorage_RemoveMessage(int jarg1, long jarg2, short jarg3);
  public final static native int emStorage_RemoveMessageAndLog(int jarg1, int jarg2, long jarg3, short jarg4);
  public final static native int emStorage_SaveMessage(int jarg1, long jarg2, long[] jarg3);
  public final static native int emStorage_SaveAsMessage(int jarg1, long jarg2, long[] jarg3);
  public final static native int emStorage_SetMessageHeader(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  public final static native int emStorage_GetLastMessageHeaderByOption(int jarg1, long jarg2, MSLISTUP_CONDITION jarg2_, int jarg3, short jarg4, long jarg5, MSMSG_HEADER jarg5_);
  public final static native int emStorage_GetMessageList(int jarg1, long jarg2, MSLISTUP_CONDITION jarg2_, long jarg3, long[] jarg4);
  public final static native int emStorage_GetSortType(int jarg1, long jarg2, short[] jarg3);
  public final static native int emStorage_Sort(int jarg1, int jarg2, short jarg3);
  public final static native int emStorage_GetIndex(int jarg1, long jarg2, long[] jarg3);
  public final static native int emStorage_GetSMSCardSegmentCount(int jarg1, short jarg2, short jarg3, long jarg4);
  public final static native int emStorage_GetSMSSIMSegmentCount(int jarg1, long jarg2);
  public final static native int emStorage_GetFolderProtection(int jarg1, short[] jarg2);
  /**
   * The callback structure is passed by address and wrapper, like the other structures, so it
   * needs an address from new_MSGSTORAGE_USERCALLBACK first.
   */
  public final static native int emStorage_SetCallback(long jarg1, MSGSTORAGE_USERCALLBACK jarg1_);
  public final static native int emStorage_SetSaveLogFlag(short jarg1);
  public final static native int emStorage_GetFolderDate(int jarg1, long[] jarg2);
  public final static native int emStorage_SetDate(int jarg1, long jarg2, long jarg3);
  public final static native int emStorage_GetURL(int jarg1, long jarg2, String jarg3);
  public final static native int emStorage_LoadMessageBox(int jarg1, long[] jarg2);
  public final static native int emStorage_UnloadMessageBox(int jarg1);
  public final static native int emStorage_GetMessageID(int jarg1, long jarg2, long[] jarg3);
  public final static native int emStorage_LoadMultiSMSMessage(int jarg1, long jarg2, long jarg3, long jarg4);
  public final static native int emStorage_GetConversationList(long jarg1, int jarg2, int jarg3, long jarg3_, long jarg4);
  public final static native int emStorage_GetConversation(long jarg1, int jarg2, int jarg3, String jarg4, long jarg5);
  public final static native int emStorage_GetVoiceMailMessageHeader(int jarg1, long jarg2, MSMSG_HEADER jarg2_);
  /**
   * Network operations take either a MSGNETWORK_USERCALLBACK address and wrapper or a
   * MailListener. Which one an entry point expects is fixed by its signature; the two cannot be
   * swapped.
   */
  public final static native int emNetwork_Retrieve(long jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_Send(long jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_DeleteEmails(long jarg1, long jarg2, long jarg3, short jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg5_);
  public final static native int emNetwork_Cancel(long jarg1);
  public final static native int emNetwork_CancelDeleteEmails(long jarg1, long jarg2, long jarg3);
  /**
   * The MailListener is a Java object passed directly, without a native address beside it.
   */
  public final static native int emNetwork_SendEmail(long jarg1, long jarg2, MailListener jarg2_);
  public final static native int emNetwork_CancelRetrieveEmails(long jarg1);
  public final static native int emNetwork_CancelSyncFolder(long jarg1, int jarg2);
  public final static native int emNetwork_GetNetworkStatus(long jarg1, int jarg2);
  public final static native int emNetwork_GetCurrentTransactionStatus(int jarg1, long[] jarg2, int[] jarg3);
  /**
   * Pause and Resume work on a link described by an emNetLinkEntryPoint: ID, password, APN, dial
   * number, device name and primary and secondary DNS, as the accessors above set them. Fill these
   * fields before passing the structure.
   */
  public final static native int emNetwork_Pause(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native int emNetwork_Resume(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native int emNetwork_CancelVerifyByUserData(long jarg1);
  public final static native int emNetwork_SendByID(int jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_);
  public final static native int emNetwork_RetrieveByID(int jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_);
  public final static native int emNetwork_RetrieveByURL(String jarg1, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_CancelVerifyEmailAccount(long jarg1, MSEMAIL_ACCOUNT_INFO jarg2, short jarg3);
  public final static native int emNetwork_SyncFolder(long jarg1, int jarg2, int jarg3, short jarg4, MailListener jarg4_);
  public final static native int emNetwork_SendEmailByID(long jarg1, int jarg2, long jarg3, MailListener jarg3_);
  public final static native int emNetwork_RetrieveEmailAttachment(int jarg1, long jarg2, long[] jarg3, long jarg4, MailListener jarg4_);
  /**
   * The cancel call takes the same first four arguments as emNetwork_RetrieveEmailAttachment,
   * without the listener. Pass the same values used to start the transfer, including the same
   * long[] contents.
   */
  public final static native int emNetwork_CancelRetrieveEmailAttachment(int jarg1, long jarg2, long[] jarg3, long jarg4);
  public final static native int emNetwork_RetrieveEmails(long jarg1, int jarg2, short jarg3, MailListener jarg3_);
  /**
   * Its first three arguments match emNetwork_RetrieveSelectedEmails, so pass the same values to
   * cancel that request.
   */
  public final static native int emNetwork_CancelRetrieveSelectedEmails(int jarg1, long[] jarg2, long jarg3);
  public final static native int emNetwork_RetrieveSelectedEmails(int jarg1, long[] jarg2, long jarg3, short jarg4, MailListener jarg4_);
  /**
   * Registering and unregistering both take the same emNetLinkEntryPoint address and wrapper.
   * Unregister with the structure that was registered.
   */
  public final static native int emNetwork_RegisterNetLinkCB(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, long jarg3);
  public final static native int emNetwork_UnRegisterNetLinkCB(long jarg1, emNetLinkEntryPoint jarg1_);
  public final static native int emNetwork_DisconnectPPP(long jarg1, long jarg2);
  public final static native int emNetwork_ConnectPPP(long jarg1, long jarg2);
  public final static native int emNetwork_IdleEmails(long jarg1, MailListener jarg1_);
  public final static native int emNetwork_CancelIdleEmails(long jarg1, MailListener jarg1_);
  public final static native int emNetwork_VerifyEmailAccount(long jarg1, MSEMAIL_ACCOUNT_INFO jarg1_, short jarg2, MailListener jarg2_, long jarg3);
  public final static native int emNetwork_CancelIdleAllEmails(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  /**
   * The Ex variants also take an emNetLinkEntryPoint, so the link can be chosen per call. In
   * several of them the wrapper comes after its own long argument rather than directly after the
   * first one, so read each signature instead of copying argument order from its plain
   * counterpart.
   */
  public final static native int emNetwork_RetrieveByIDEx(int jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg3_, long jarg4, MSGNETWORK_USERCALLBACK jarg4_);
  public final static native int emNetwork_DeleteEmailsEx(long jarg1, long jarg2, long jarg3, short jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg7_);
  public final static native int emNetwork_VerifyEmailAccountEx(long jarg1, MSEMAIL_ACCOUNT_INFO jarg2, short jarg3, long jarg4, emNetLinkEntryPoint jarg5, MailListener jarg5_, long jarg6);
  public final static native int emNetwork_RetrieveEx(long jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_RetrieveEmailsEx(long jarg1, int jarg2, short jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7);
  public final static native int emNetwork_RetrieveByURLEx(String jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_RetrieveEmailAttachmentEx(int jarg1, long jarg2, long jarg3, long jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg8);
  public final static native int emNetwork_SendEx(long jarg1, long jarg2, emNetLinkEntryPoint jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_SendByIDEx(int jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6);
  public final static native int emNetwork_SendEmailByIDEx(long jarg1, int jarg2, long jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7);
  public final static native int emNetwork_RetrieveSelectedEmailsEx(int jarg1, long jarg2, long jarg3, short jarg4, long jarg5, emNetLinkEntryPoint jarg6, long jarg7, MSGNETWORK_USERCALLBACK jarg7_);
  public final static native int emNetwork_SendEmailEx(long jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6);
  public final static native int emNetwork_SendReadReplyEmail(long jarg1, long jarg2, long jarg3, MSGNETWORK_USERCALLBACK jarg3_, long jarg4);
  public final static native int emNetwork_SendReadReplyEmailByID(long jarg1, int jarg2, long jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg4_, long jarg5);
  /**
   * Idle-all and cancel-idle-all have the same signature. Pass the same link structure and
   * callback to both.
   */
  public final static native int emNetwork_IdleAllEmails(long jarg1, emNetLinkEntryPoint jarg1_, long jarg2, MSGNETWORK_USERCALLBACK jarg2_);
  public final static native int emNetwork_SendReadReplyEmailEx(long jarg1, long jarg2, long jarg3, emNetLinkEntryPoint jarg4, long jarg5, MSGNETWORK_USERCALLBACK jarg6, long jarg7);
  public final static native int emNetwork_SendReadReplyEmailByIDEx(long jarg1, int jarg2, long jarg3, long jarg4, emNetLinkEntryPoint jarg5, long jarg6, MSGNETWORK_USERCALLBACK jarg7, long jarg8);
  public final static native int emNetwork_SendByIDList(int jarg1, long jarg2, int jarg3, long jarg4, MSGNETWORK_USERCALLBACK jarg5);
  public final static native int emNetwork_CancelByMessageType(int jarg1);
  /**
   * Two header lookups exist, one named by index and one not, with the same argument shape. They
   * are not interchangeable, because the second argument means something different in each.
   */
  public final static native int emStorage_GetMessageHeaderByIndex(int jarg1, long jarg2, long jarg3, MSMSG_HEADER jarg3_);
  public final static native int emRule_Get(int jarg1, long jarg2, long jarg3, MSRULE_INFO jarg3_);
  public final static native int emRule_GetCount(int jarg1);
  public final static native int emRule_Add(long jarg1, MSRULE_INFO jarg1_);
  public final static native int emRule_Update(int jarg1, long jarg2, long jarg3, MSRULE_INFO jarg3_);
  public final static native int emRule_Remove(int jarg1, long jarg2);
  public final static native int emRule_Activate(int jarg1, long jarg2, short jarg3);
  public final static native int emRule_ActivateAll(int jarg1, short jarg2);
  public final static native int emRule_RemoveAll(int jarg1);
  /**
   * Results come back through the two long[] arguments. The int return does not carry them.
   */
  public final static native int emRule_CheckSpamText(long jarg1, int jarg2, String jarg3, long[] jarg4, long[] jarg5);
  public final static native int emailAdapt_GetAttachInfo(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg3_);
  public final static native int emailAdapt_GetAttachCount(long jarg1);
  public final static native int emailAdapt_UpdateNetworkStatusAll(int jarg1, int jarg2);
  public final static native int emailAdapt_UpdateNetworkStatusAllByType(int jarg1, int jarg2);
  public final static native int emailAdapt_GetAttachInfoByAttachID(long jarg1, long jarg2, long jarg3, MSEMAIL_ATTACHMENT_INFO jarg3_);
  public final static native int emailAdapt_BuildEASAttachInfo(long jarg1);
  /**
   * The byte array is the only place besides the int return where data can come back. Allocate it
   * before the call, because the native side cannot enlarge a Java array.
   */
  public final static native int message_GetServerId(int jarg1, byte[] jarg2, int jarg3);
  /**
   * The write and read methods come in pairs for folder, message header and attachment structures.
   * Data written with a write method has to be read back with the matching read method on a stream
   * that holds the same sequence. Reading another structure type, or reading out of order,
   * misaligns every later object on that stream.
   */
  public final static native int writeFolderInfo(long jarg1, FOLDER_INFO jarg1_, ObjectOutputStream jarg2);
  /**
   * Reading fills the structure at the given address, so it must already exist, for example from
   * new_FOLDER_INFO.
   */
  public final static native int readFolderInfo(long jarg1, FOLDER_INFO jarg1_, ObjectInputStream jarg2);
  public final static native int writeMsgHeader(long jarg1, MSMSG_HEADER jarg1_, ObjectOutputStream jarg2);
  public final static native int readMsgHeader(long jarg1, MSMSG_HEADER jarg1_, ObjectInputStream jarg2);
  public final static native int writeAttachmentInfo(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, ObjectOutputStream jarg2);
  public final static native int readAttachmentInfo(long jarg1, MSEMAIL_ATTACHMENT_INFO jarg1_, ObjectInputStream jarg2);
  /**
   * These constructors follow the same rule as the others above: each returns a raw native address
   * to wrap before use.
   */
  public final static native long new_CONFIG_ATTACHLIST_FONTSTYLE();
  public final static native long new_CONFIG_BGIMAGE();
  public final static native long new_CONFIG_FOCUSDATA();
  public final static native long new_CONFIG_ROOTVIEWERINFO();
  public final static native long new_CONFIG_TEXTSIZE();
}
