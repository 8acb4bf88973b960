/*
 * Holds the parameters that describe one message query: list type, sort type, box id, message id,
 * optional search parameters and the column projections to request. Three public constructors
 * cover opening a single message, listing a box with a sort order, and searching; each logs and
 * returns early on bad input, leaving the field defaults in place. For conversation sorting,
 * setProjection appends the grouping column plus memberCount and unreadCount, choosing the
 * grouping column by the same combined-list and EAS-version rule as the handler's queries. clone
 * copies every field into a new instance built through the private constructor.
 */
package com.lge.email.providers;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageCursorParamValue implements Cloneable {
    // follow : mail header, mail message
    private MAILLISTTYPE mMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
    private EMSG_SORTTYPE mSortType = EMSG_SORTTYPE.eST_DATE;
    /**
     * The message constructor accepts only 0 to 4; the other constructors always set 0.
     */
    private int mViewEntryMode = 0;
    private int mBoxId;
    private String mConversationGroupingValue;
    
    /**
     * Only changed through its setter, so it stays 0 unless a caller assigns it.
     */
    private int mEASConversationId;

    public String[] getMemberProjection() {
        return mMemberProjection;
    }

    public String[] getPreviewProjection() {
        return mPreviewProjection;
    }

    /**
     * Null until a constructor assigns them; the search constructor and any early return leave
     * both null.
     */
    private String[] mMemberProjection;
    private String[] mPreviewProjection;

    // follow : mail message
    private int mMsgId = -1;

    // follow : mail search
    private MailSearchParamValue mSearchParam;

    /**
     * Only clone uses this, filling every field afterwards.
     */
    private MessageCursorParamValue() {
    }

    public MessageCursorParamValue(int aViewEntryMode, int aBoxId, int aMessageId) {
        // On a rejected mode or a negative message id the object keeps its defaults: message id
        // -1, box 0, null projections.
        if (aViewEntryMode < 0 || aViewEntryMode > 4) {
            LGEmailLog.e("unknown entry move");
            return;
        }

        // Message id 0 passes this check; only negative ids are rejected.
        if (aMessageId < 0) {
            LGEmailLog.e("unknown message id : " + aMessageId);
            return;
        }

        mViewEntryMode = aViewEntryMode;
        mBoxId = aBoxId;

        mMsgId = aMessageId;

        mMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
        mSortType = EMSG_SORTTYPE.eST_DATE;
        // Same base columns as setProjection, with no conversation columns, since this path never
        // sorts by conversation.
        mMemberProjection = new String[] {
                "_id" + " AS " + "_id",
                "mailboxKey",
                "decodedFrom",
                "accountKey" + " AS " + "accountKey",
                "subject",
                "timeStamp",
                "priority", "messageStatus",
                "msgNetworkStatus", "meetingRequest",
                "meetingInfo", "limitedTo", "SMimeType",
                "decodedTo",  "msgSize",
                "TOCount", "CCCount", "BCCCount",
        };

        mPreviewProjection = new String[] {
                "_id", "snippet"
        };

    }

    public MessageCursorParamValue(MAILLISTTYPE aMailListType, EMSG_SORTTYPE aSortType, int aBoxId) {
        if (aMailListType == null) {
            LGEmailLog.e("aMailListType is null");
            return;
        }

        if (aSortType == null) {
            LGEmailLog.e("aSortType is null");
            return;
        }

        // Negative box ids are rejected only for the normal mailbox type, so combined list types
        // may pass one through.
        if (aBoxId < 0 && aMailListType == MAILLISTTYPE.NORMAL_MAILBOX) {
            LGEmailLog.e("aBoxId is wrong");
            return;
        }

        mViewEntryMode = 0;
        mMailListType = aMailListType;
        mSortType = aSortType;
        mBoxId = aBoxId;
        // Must run after mMailListType and mBoxId are assigned, because the conversation branch
        // reads both.
        setProjection(mSortType);
    }

    public MessageCursorParamValue(MailSearchParamValue aSearchParam,
            MAILLISTTYPE aMailListType, int aBoxId) {

        // Unlike the list constructor, any negative box id is rejected whatever the list type; the
        // search parameter itself is not checked and may be null.
        if (aBoxId < 0) {
            LGEmailLog.d("boxId is wrong");
            return;
        }

        mViewEntryMode = 0;
        // Search lists always use the search sort type, so setProjection is never called and both
        // projections stay null.
        mSortType = EMSG_SORTTYPE.eST_SEARCH_TYPE;

        mBoxId = aBoxId;
        mMailListType = aMailListType;

        mSearchParam = aSearchParam;
    }

    /**
     * Logs scalar fields at verbose level only; projections and search parameters are not printed.
     */
    public void dump() {
        try {
            String dummy = "-----------------------------------------------";

            LGEmailLog.v(dummy);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mMailListType="
                    + mMailListType);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mSortType="
                    + mSortType);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mBoxId=" + mBoxId);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mMsgId=" + mMsgId);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mConversationGroupingValue=" + mConversationGroupingValue);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mEASConversationId=" + mEASConversationId);
            LGEmailLog.v("--MessageCursorParamValue-dump:: mViewEntryMode=" + mViewEntryMode);
            LGEmailLog.v(dummy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConversationGroupingValue() {
        return mConversationGroupingValue;
    }

    public void setConversationGroupingValue(String aConversationGroupingValue) {
        this.mConversationGroupingValue = aConversationGroupingValue;
    }

    public int getEASConversationId() {
        return mEASConversationId;
    }

    public void setEASConversationId(int aEASConversationId) {
        this.mEASConversationId = aEASConversationId;
    }

    private void setProjection(EMSG_SORTTYPE sortType) {
        mMemberProjection = new String[] {
                "_id" + " AS " + "_id",
                "mailboxKey",
                "decodedFrom",
                "accountKey" + " AS " + "accountKey",
                "subject",
                "timeStamp",
                "priority", "messageStatus",
                "msgNetworkStatus", "meetingRequest",
                "meetingInfo", "limitedTo", "SMimeType",
                "decodedTo", "msgSize",
                "TOCount", "CCCount", "BCCCount"
        };

        mPreviewProjection = new String[] {
                "_id", "snippet"
        };

        // Example: a conversation sort on a normal box of an EAS account above version 2 ends with
        // the 18 base columns plus EAS_ConversationId, memberCount and unreadCount, 21 in all;
        // other sort types keep the base 18.
        switch (sortType) {
            case eST_CONVERSATION:
                // The account is looked up from the box id even when the combined branch below
                // ignores it.
                int accountId = AccountController.get()
                        .getAccountByFolderId(mBoxId).getPrimaryKey();

                // Combined lists always group by prefixSubject, regardless of the account's
                // protocol version.
                if (isCombinedbox()) {
                    mMemberProjection = getAppendProejection(
                            mMemberProjection, "prefixSubject");
                } else if (Util.getEASProtocolVersion(accountId) > 2) {
                    // If protocol version is more than 2 then use EAS
                    // ConversationId.
                    mMemberProjection = getAppendProejection(
                            mMemberProjection, "EAS_ConversationId");
                } else {
                    mMemberProjection = getAppendProejection(
                            mMemberProjection, "prefixSubject");
                }

                mMemberProjection = getAppendProejection(mMemberProjection,
                        "memberCount");
                mMemberProjection = getAppendProejection(mMemberProjection,
                        "unreadCount");
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new array one element longer and leaves the input array unchanged, so an earlier
     * projection array is never modified.
     */
    private String[] getAppendProejection(String[] projection, String col) {
        List<String> list = new ArrayList<String>(
                Arrays.asList(projection));
        list.add(col);
        String[] returnProjection = new String[list.size()];
        list.toArray(returnProjection);
        return returnProjection;
    }

    public EMSG_SORTTYPE getSortType() {
        return mSortType;
    }

    public void setSortType(EMSG_SORTTYPE aSortType) {
        this.mSortType = aSortType;
    }

    public int getBoxId() {
        return mBoxId;
    }

    public void setBoxId(int aBoxId) {
        this.mBoxId = aBoxId;
    }

    public MAILLISTTYPE getMailListType() {
        return mMailListType;
    }

    public void setMailListType(MAILLISTTYPE aMailListType) {
        this.mMailListType = aMailListType;
    }

    public MailSearchParamValue getSearchParam() {
        return mSearchParam;
    }

    public void setSearchParam(MailSearchParamValue aSearchParam) {
        this.mSearchParam = aSearchParam;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public int getViewEntryMode() {
        return mViewEntryMode;
    }

    /**
     * Does not call Object.clone; the projection arrays and search parameters are shared by
     * reference, while the other fields are copied by value.
     */
    @Override
    public MessageCursorParamValue clone() {

        MessageCursorParamValue targetObject = new MessageCursorParamValue();

        targetObject.mMailListType = this.mMailListType;
        targetObject.mSortType = this.mSortType;
        targetObject.mViewEntryMode = this.mViewEntryMode;
        targetObject.mBoxId = this.mBoxId;
        targetObject.mMemberProjection = this.mMemberProjection;
        targetObject.mPreviewProjection = this.mPreviewProjection;
        targetObject.mConversationGroupingValue = this.mConversationGroupingValue;
        targetObject.mMsgId = this.mMsgId;

        targetObject.mSearchParam = this.mSearchParam; // may be null
        
        targetObject.mEASConversationId = this.mEASConversationId;
        targetObject.mConversationGroupingValue = this.mConversationGroupingValue;

        return targetObject;
    }

    /**
     * True only for the six combined list types; every other type, including the normal mailbox,
     * counts as a single box.
     */
    private boolean isCombinedbox() {
        boolean combined = false;
        switch (mMailListType) {
            // for combined Email View
            case COMBINED_INBOX:
            case COMBINED_SENTBOX:
            case COMBINED_DRAFT:
            case COMBINED_OUTBOX:
            case COMBINED_STARRED:
            case COMBINED_FLAGGED:
                combined = true;
                break;
            default:
                break;
        }
        return combined;
    }

}
