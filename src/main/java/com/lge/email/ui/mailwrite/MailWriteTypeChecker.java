/*
 * Sorts a compose write type into reply, forward and meeting-response families for the mail
 * editor. Most checks first match the given write type directly. When the type is OUTBOX or DRAFT,
 * they read the reopened message instead, map its stored send type back to an EEmailWriteType and
 * match that against the same family. All methods are static, keep no state, and return false for
 * any type outside the family, including DRAFT or OUTBOX with a null message.
 */
package com.lge.email.ui.mailwrite;

import com.lge.email.data.EEmailWriteType;
import com.lge.email.data.MailMessage;
import com.lge.email.log.LGEmailLog;

public class MailWriteTypeChecker {

    /**
     * True for the six smart reply, reply-all and forward types, whether started in this app or
     * from an outer app. For a draft or outbox message the saved send type decides: a message
     * saved as eWRITE_TYPE_SMART_REPLYALL and reopened with eWRITE_TYPE_DRAFT returns true, while
     * one saved as eWRITE_TYPE_REPLY returns false.
     */
    public static boolean isSmartRespond(MailMessage aMessage, EEmailWriteType aWriteType) {
        LGEmailLog.i("---[isSmartRespond]  aWriteType = " + aWriteType);
        // aWriteType must not be null, since a switch on a null enum throws NullPointerException.
        switch(aWriteType) {
            case eWRITE_TYPE_SMART_REPLY:
            case eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_REPLYALL:
            case eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP:
            case eWRITE_TYPE_SMART_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                LGEmailLog.i("---[isSmartRespond] smart respond !!");
                return true;
            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_DRAFT:
                if (aMessage != null) {
                    // A reopened message arrives as DRAFT or OUTBOX rather than its first write
                    // type, so the saved send type is translated back to recover that type.
                    EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
                    if (type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_REPLY ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_REPLY_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL_FROM_OUTER_APP
                            ) {
                        LGEmailLog.i("---[isSmartRespond] smart respond !! in draft mail");
                        return true;
                    }
                }
                break;

            default :
        }
        return false;
    }

    /**
     * Matches only plain forward; the smart forward types are left to isSmartForward, so the two
     * never both return true for the same input.
     */
    public static boolean isForward(MailMessage aMessage, EEmailWriteType aWriteType) {
        switch(aWriteType) {
            case eWRITE_TYPE_FORWARD:
                return true;

            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_DRAFT:
                if (aMessage != null) {
                    EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
                    if (type == EEmailWriteType.eWRITE_TYPE_FORWARD) {
                        return true;
                    }
                }
                break;

            default :
        }
        return false;
    }

    /**
     * Same pattern for the two smart forward types, taken either as the current write type or as
     * the saved send type of a draft or outbox message.
     */
    public static boolean isSmartForward(MailMessage aMessage, EEmailWriteType aWriteType) {
        switch(aWriteType) {
            case eWRITE_TYPE_SMART_FORWARD:
            case eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP:
                return true;

            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_DRAFT:
                if (aMessage != null) {
                    EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
                    if (type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD ||
                            type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP
                            ) {
                        return true;
                    }
                }
                break;

            default :
        }
        return false;
    }

    /**
     * Checks only the saved send type, with no write type involved, so it returns true for any
     * message saved as a smart forward, whether or not it is opened as a draft; a null message
     * gives false.
     */
    public static boolean isSmartForwardInDraft(MailMessage aMessage) {
        if (aMessage != null) {
            EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
            if (type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD ||
                    type == EEmailWriteType.eWRITE_TYPE_SMART_FORWARD_FROM_OUTER_APP
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers all eight meeting response types: accept, decline, maybe and propose new time, each
     * in an in-app form and an outer-app form.
     */
    public static boolean isMeetingResponse(MailMessage aMessage, EEmailWriteType aWriteType) {
        switch(aWriteType) {
            case eWRITE_TYPE_MEETING_RESP_ACCEPT:
            case eWRITE_TYPE_MEETING_RESP_DECLINE:
            case eWRITE_TYPE_MEETING_RESP_MAYBE:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME:
            case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP:
                return true;

            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_DRAFT:
                if (aMessage != null) {
                    EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
                    if (type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP
                            ) {
                        return true;
                    }
                }
                break;

            default :
        }
        return false;
    }

    /**
     * Covers only accept, decline and maybe from an outer app; the outer-app propose-new-time type
     * is not listed, so it returns false here while isMeetingResponse returns true for it.
     */
    public static boolean isMeetingResponseFromOuterApp(MailMessage aMessage, EEmailWriteType aWriteType) {
        switch(aWriteType) {
            case eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP:
            case eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP:
                return true;

            case eWRITE_TYPE_OUTBOX:
            case eWRITE_TYPE_DRAFT:
                if (aMessage != null) {
                    EEmailWriteType type = EEmailWriteType.getEEmailWriteType(
                            aMessage.getSendType());
                    if (type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP ||
                            type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP
                            ) {
                        return true;
                    }
                }
                break;

            default :
        }
        return false;
    }

    /**
     * aWriteType is not read: the result depends only on the message's saved send type, so a saved
     * meeting response gives true even when the current write type is neither DRAFT nor OUTBOX.
     */
    public static boolean isMeetingResponseInDraft(MailMessage aMessage, EEmailWriteType aWriteType) {
        if (aMessage != null) {
            EEmailWriteType type = EEmailWriteType.getEEmailWriteType(aMessage.getSendType());
            if (type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_ACCEPT_FROM_OUTER_APP ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_DECLINE_FROM_OUTER_APP ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_MAYBE_FROM_OUTER_APP ||
                    type == EEmailWriteType.eWRITE_TYPE_MEETING_RESP_PROPOSE_NEW_TIME_FROM_OUTER_APP
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, this reads the message's meeting value rather than its send type,
     * and it requires the current write type to be DRAFT or OUTBOX; a null message gives false.
     */
    public static boolean isProposeNewTimeInDraft(MailMessage aMessage, EEmailWriteType aWriteType) {
        if (aMessage != null) {
            if (EEmailWriteType.eWRITE_TYPE_DRAFT == aWriteType
                 || EEmailWriteType.eWRITE_TYPE_OUTBOX == aWriteType) {
                // 7: meeting message of the propose-new-time kind
                if (aMessage.getMeeting() == 7) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * aMessage is not read, and only three write types count, so a reply-all reopened as a draft
     * or from the outbox, and the outer-app smart reply-all type, give false here.
     */
    public static boolean isReplyAllMail(MailMessage aMessage, EEmailWriteType aWriteType) {
        if (aWriteType == EEmailWriteType.eWRITE_TYPE_REPLYALL
                || aWriteType == EEmailWriteType.eWRITE_TYPE_SMART_REPLYALL
                || aWriteType == EEmailWriteType.eWRITE_TYPE_QUICK_REPLYALL_DOC) {
            return true;
        }
        return false;
    }
}
