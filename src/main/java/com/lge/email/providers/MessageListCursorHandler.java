/*
 * Builds ContentResolver queries for the email message list. Each public method checks the
 * request's list type and sort type, then picks a content URI, a WHERE clause, a column list and
 * an ORDER BY from them, and runs the query against the email provider. The member cursor carries
 * the columns for each list row. The preview cursor carries only id and snippet. The select-all
 * cursor carries only id, status fields and what grouping needs. All three share
 * getMemberCursorUri, genQuerySelectionString, getGroupingCaseString and getOrderByString, so for
 * one request they select and order rows by the same rules. Sorting by a derived group uses a CASE
 * expression aliased MemberGroupingColumn, appended to the projection last because the ORDER BY
 * names that alias.
 */
package com.lge.email.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_BODYPART_TYPE;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EMSG_PRIORITY;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ECompareSize;
import com.lge.email.util.SqliteQuerylUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageListCursorHandler {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    static MessageListCursorHandler mInstance = null;
    /**
     * Taken once from the application context in the constructor and used for every query this
     * class runs.
     */
    ContentResolver mResolver;

    public static final int SMARTFILTER_MAIL = 1;

    private MessageListCursorHandler() {
        mResolver = GlobalEnvironment.getApplicationContext().getContentResolver();
    }

    /**
     * Lazily creates the single handler, so GlobalEnvironment's application context must be
     * available by the first call.
     */
    public static MessageListCursorHandler getInstance() {
        if (mInstance == null) {
            mInstance = new MessageListCursorHandler();
        }
        return mInstance;
    }

    /**
     * Returns the rows for the message list. The steps run in a fixed order: validation,
     * projection by sort type, the single-message shortcut, the mailbox id check, and only then
     * URI, selection, grouping and order. The grouping column has to be appended after the
     * sort-type columns so it does not shift the sort-specific positions at 20 and 21.
     */
    public Cursor getMessageListMemberCursor(MessageCursorParamValue requestMessageCursorParam) {

        // on invalid parameters, an empty cursor is returned
        Cursor cursor = Util.getEmptyCursor();

        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();

        if (!checkRequestParamValue(mailListType, sortType)) {
            return cursor;
        }

        // Built before the entry-mode branch, so the single-message query returns the same columns
        // as a list query with this sort type, minus the grouping alias.
        String[] projections = setMemberCursorProjection(requestMessageCursorParam);

        // entry mode 4: query the single requested message only
        if (requestMessageCursorParam.getViewEntryMode() == 4) {
            String uriString = EmailContent.Message.CONTENT_URI + "/"
                    + requestMessageCursorParam.getMsgId();
            Uri uri = Uri.parse(uriString);
            // No selection or order is passed because the URI path already picks one row by id;
            // the box id is not checked on this path.
            return mResolver.query(uri, projections, null, null, null);
        }

        int targetBoxId = requestMessageCursorParam.getBoxId();

        // A normal mailbox needs a positive folder id because that id is written straight into the
        // mailboxKey filter. Combined lists skip this check, since their filter is mostly built
        // from folder types.
        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX && targetBoxId <= 0) {
            LGEmailLog.d("getMessageListMemberCursor.cursor=NULL boxId=" + targetBoxId);
            return cursor;
        }

        Uri memberCursorUri = getMemberCursorUri(requestMessageCursorParam);
        String selectionString = genQuerySelectionString(requestMessageCursorParam);
        // Null for sort types without a derived group (date, oldest date, conversation,
        // conversation child, search, none); getAppendProjection then leaves the projection
        // unchanged.
        String groupingString = getGroupingCaseString(sortType);

        String orderString = getOrderByString(sortType);

        // Appended last so the existing column indexes are not shifted. For example, eST_FROM adds
        // 'decodedFrom AS MemberGroupingColumn' as entry 20, after the 20 base columns.
        projections = getAppendProjection(projections, groupingString);

        return mResolver.query(memberCursorUri, projections, selectionString, null, orderString);
    }

    /**
     * Runs the same query as getMessageListMemberCursor, with URI, selection and order from the
     * same helpers, but reads only _id and snippet; its rows share _id with the member cursor.
     */
    public Cursor getMessageListPreviewCursor(MessageCursorParamValue requestMessageCursorParam) {
        Cursor cursor = Util.getEmptyCursor();

        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();

        if (!checkRequestParamValue(mailListType, sortType)) {
            return cursor;
        }

        // entry mode 4: query the single requested message only
        if (requestMessageCursorParam.getViewEntryMode() == 4) {
            String uriString = EmailContent.Message.CONTENT_URI + "/"
                    + requestMessageCursorParam.getMsgId();
            Uri uri = Uri.parse(uriString);
            return mResolver
                    .query(uri, sPreviewCursorBaserProjection, null, null, null);
        }

        int targetBoxId = requestMessageCursorParam.getBoxId();

        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX && targetBoxId <= 0) {
            LGEmailLog.d("getMessageListPreviewCursor.cursor=NULL boxId=" + targetBoxId);
            return cursor;
        }

        Uri memberCursorUri = getMemberCursorUri(requestMessageCursorParam);
        String selectionString = genQuerySelectionString(requestMessageCursorParam);
        String groupingString = getGroupingCaseString(sortType);

        String orderString = getOrderByString(sortType);

        // The grouping alias is still appended even though only the snippet is shown. The ORDER BY
        // from getOrderByString names MemberGroupingColumn for most sort types and would otherwise
        // refer to a missing column.
        String[] projections = getAppendProjection(sPreviewCursorBaserProjection, groupingString);

        return mResolver.query(memberCursorUri, projections, selectionString, null, orderString);
    }

    /**
     * Rejects nulls and values outside the accepted numeric ranges. The ranges rely on the
     * swigValue order of the enum constants, so a constant whose value lies outside
     * COMBINED_INBOX..NORMAL_MAILBOX or eST_NONE..eST_SEARCH_TYPE is refused here. Every public
     * query method calls this first, because the switch statements below would throw on a null
     * enum.
     */
    private boolean checkRequestParamValue(MAILLISTTYPE mailListType, EMSG_SORTTYPE sortType) {

        if (mailListType != null && sortType != null) {

            if (!(mailListType.swigValue() >= MAILLISTTYPE.COMBINED_INBOX.swigValue()
                    && mailListType.swigValue() <= MAILLISTTYPE.NORMAL_MAILBOX.swigValue())) {

                LGEmailLog.d("checkRequestParamValue mailListType=" + mailListType);
                return false;
            }

            if (!(sortType.swigValue() >= EMSG_SORTTYPE.eST_NONE.swigValue()
                    && sortType.swigValue() <= EMSG_SORTTYPE.eST_SEARCH_TYPE.swigValue())) {

                LGEmailLog.d("checkRequestParamValue sortType=" + sortType);
                return false;
            }
        } else {
            LGEmailLog.d("checkRequestParamValue mailListType=" + mailListType + " sortType="
                    + sortType);
            return false;
        }
        return true;
    }

    /**
     * Returns only what a select-all action needs: id and status columns, memberCount for
     * conversation rows, and accountKey for combined lists, whose rows may come from different
     * accounts. URI, selection, grouping and order come from the same helpers as the member
     * cursor, so it covers the same rows in the same order.
     */
    public Cursor getMessageListSelectAllCursor(MessageCursorParamValue requestMessageCursorParam) {

        // on invalid parameters, an empty cursor is returned
        Cursor cursor = Util.getEmptyCursor();

        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();

        if (!checkRequestParamValue(mailListType, sortType)) {
            return cursor;
        }

        int targetBoxId = requestMessageCursorParam.getBoxId();

        if (mailListType == MAILLISTTYPE.NORMAL_MAILBOX && targetBoxId <= 0) {
            LGEmailLog.d("getMessageListSelectAllCursor.cursor=NULL boxId=" + targetBoxId);
            return cursor;
        }

        Uri memberCursorUri = getMemberCursorUri(requestMessageCursorParam);
        String selectionString = genQuerySelectionString(requestMessageCursorParam);

        String[] projections = {};

        // memberCount is requested only for eST_CONVERSATION, whose URI groups messages into
        // conversations.
        switch (sortType) {
            case eST_CONVERSATION:
                projections = new String[] {
                        "_id AS _id",
                        "messageStatus",
                        "msgNetworkStatus",
                        "memberCount"
                };
                break;

            default:
                projections = new String[] {
                        "_id AS _id",
                        "messageStatus",
                        "msgNetworkStatus"
                };
                break;
        }

        // This short projection lacks accountKey, so combined lists add it; a normal mailbox query
        // is limited to one folder id.
        if (isCombinedbox(mailListType)) {
            projections = getAppendProjection(projections, "accountKey");
        }

        String groupingString = getGroupingCaseString(sortType);
        String orderString = getOrderByString(sortType);

        // The grouping alias goes after accountKey. Column positions here differ from the member
        // cursor, so the COLUMN_INDEX_MEMBER_* constants do not apply to this cursor.
        projections = getAppendProjection(projections, groupingString);

        return mResolver.query(memberCursorUri, projections, selectionString, null, orderString);
    }

    /**
     * Returns the content URI to query for the list type and sort type of the request.
     * 
     * @param requestMessageCursorParam
     * @return
     */
    private Uri getMemberCursorUri(
            MessageCursorParamValue requestMessageCursorParam) {
        Uri uri = null;
        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();
        int targetBoxId = requestMessageCursorParam.getBoxId();
        switch (mailListType) {
            case COMBINED_INBOX:
            case COMBINED_OUTBOX:
            case COMBINED_SENTBOX:
            case COMBINED_DRAFT:
            case COMBINED_FLAGGED:
            case COMBINED_STARRED:

                // Combined conversation lists always group by prefixSubject, with no EAS version
                // check.
                switch (sortType) {
                    case eST_CONVERSATION: {
                        uri = Uri
                                .parse(EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINED_CONVERSATION
                                        + "/prefixSubject");
                        break;
                    }
                    default:
                        uri = EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINEDBOX;
                        break;
                }
                break;

            // The VIP list uses one URI for every sort type, including conversation.
            case COMBINED_VIP:
                uri = EmailContent.Message.sCONTENT_URI_MESSAGE_COMBINED_VIP_MAILBOX;
                break;

            case NORMAL_MAILBOX:

                switch (sortType) {
                    case eST_CONVERSATION: {

                        // The account that owns the folder decides the grouping key. This lookup
                        // is made for every conversation query on a normal mailbox.
                        int accountKey = AccountController.get().getAccountByFolderId(targetBoxId)
                                .getPrimaryKey();
                        int easVersion = Util.getEASProtocolVersion(accountKey);
                        // above protocol version 2, conversations are grouped by EAS conversation id
                        if (easVersion > 2) {
                            uri = Uri
                                    .parse(EmailContent.Message.sCONTENT_URI_MESSAGE_CONVERSATION_BY_ID
                                            + "/EAS_ConversationId");
                        } else {
                            uri = Uri
                                        .parse(EmailContent.Message.sCONTENT_URI_MESSAGE_CONVERSATION
                                        + "/prefixSubject");

                        }
                        break;

                    }
                    // Every other sort type on a normal mailbox uses the plain message URI;
                    // filtering and sorting come from the selection and order strings.
                    default:
                        uri = EmailContent.Message.sCONTENT_URI_MESSAGE;
                }
        }
        return uri;
    }

    /**
     * Starts from the 20 base columns at fixed indexes 0 to 19 and appends sort-specific ones. For
     * eST_CONVERSATION it adds prefixSubject at 20, then EAS_ConversationId at 21 only for a
     * normal mailbox whose account reports an EAS version above 2, then memberCount and
     * unreadCount, whose positions shift by one when the EAS column is absent. For eST_SEARCH_TYPE
     * it adds searchIsSearchResult at 20.
     */
    private String[] setMemberCursorProjection(MessageCursorParamValue requestMessageCursorParam) {

        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();

        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        int boxId = requestMessageCursorParam.getBoxId();

        boolean isCombined = isCombinedbox(mailListType);

        // Other sort types use the shared static list as is; it is only read by toArray, never
        // changed.
        ArrayList<String> aryColumns = sMemberCursorBaseProjection;

        switch (sortType) {

            case eST_CONVERSATION: {
                // Copied before adding, because adding to the shared static list would make every
                // later projection grow.
                aryColumns = new ArrayList<String>(sMemberCursorBaseProjection);
                aryColumns.add("prefixSubject");

                // The lookup runs for combined lists too, but its result is used only when the
                // list is not combined.
                int accountKey = AccountController.get().getAccountByFolderId(boxId)
                        .getPrimaryKey();
                if (!isCombined && Util.getEASProtocolVersion(accountKey) > 2) {
                    aryColumns.add("EAS_ConversationId");
                }

                aryColumns.add("memberCount");
                aryColumns.add("unreadCount");
                break;
            }

            case eST_SEARCH_TYPE:
                aryColumns = new ArrayList<String>(sMemberCursorBaseProjection);
                aryColumns.add("searchIsSearchResult");
                break;

            default:
                break;
        }

        String[] projections = new String[aryColumns.size()];
        aryColumns.toArray(projections);

        return projections;
    }

    /**
     * Builds the SQL expression, aliased MemberGroupingColumn, that rows are grouped and sorted
     * by. Sort types without a case here return null, which callers treat as having no grouping
     * column.
     */
    private String getGroupingCaseString(EMSG_SORTTYPE sortType) {
        String groupingColumn = null;

        switch (sortType) {
            case eST_FROM:
            case eST_Sender_Backword:
                groupingColumn = "decodedFrom AS MemberGroupingColumn";
                break;

            // Bit 1 of messageStatus decides the group: set gives '1', clear gives '-2'. Under the
            // ASC order for eST_READ, '-2' sorts before '1' as text, so rows with the bit clear
            // come first.
            case eST_READ: {
                groupingColumn = "CASE WHEN (messageStatus&1) THEN '1' ELSE  '-2' end AS MemberGroupingColumn";
                break;
            }

            // Bit 16 gives '16', otherwise '-17'. These fall to the default DESC order, where '16'
            // sorts before '-17' as text, so rows with the bit set come first.
            case eST_ATTACH: {

                groupingColumn = "CASE WHEN (messageStatus&16) THEN '16' ELSE "
                        + " '-17' end   AS MemberGroupingColumn";
                break;
            }

            // The nested CASE tests priority against LAST, HIGH, NORMAL and LOW in that order and
            // yields the matched value as text. When none matches it yields NOT_PRESENT's value.
            // Each of the four CASEs is closed by one 'end'. The order for eST_PRIORITY is
            // MemberGroupingColumn ASC, so groups sort by that text.
            case eST_PRIORITY:
                String grouping1 = "CASE WHEN (priority="
                        + EMSG_PRIORITY.eMSG_PRIORITY_LAST.swigValue() + ") THEN '"
                        + EMSG_PRIORITY.eMSG_PRIORITY_LAST.swigValue() + "' ELSE ";

                String grouping2 = grouping1 + "CASE WHEN (priority="
                        + EMSG_PRIORITY.eMSG_PRIORITY_HIGH.swigValue() + ") THEN '"
                        + EMSG_PRIORITY.eMSG_PRIORITY_HIGH.swigValue() + "' ELSE ";

                String grouping3 = grouping2 + "CASE WHEN (priority="
                        + EMSG_PRIORITY.eMSG_PRIORITY_NORMAL.swigValue() + ") THEN '"
                        + EMSG_PRIORITY.eMSG_PRIORITY_NORMAL.swigValue() + "' ELSE ";

                String grouping4 = grouping3 + "CASE WHEN (priority="
                        + EMSG_PRIORITY.eMSG_PRIORITY_LOW.swigValue() + ") THEN '"
                        + EMSG_PRIORITY.eMSG_PRIORITY_LOW.swigValue() + "' ELSE ";

                groupingColumn = grouping4 + " '" + EMSG_PRIORITY.eMSG_PRIORITY_NOT_PRESENT.swigValue()
                        + "' end end end end  AS MemberGroupingColumn";
                break;

            // Maps msgSize in bytes to an ECompareSize index, tested from the largest band down so
            // the first true WHEN wins. For example, 2,000,000 is above ONE_MB and at most
            // FIVE_MB, giving SIZE_ONE_MB_TO_FIVE_MB. 60,000 gives SIZE_FIFTY_KB_TO_HUNDRED_KB,
            // and exactly 51,200 lands there too because that band uses >=. Anything under 10,240
            // falls to SIZE_LESSTHAN_TEN_KB. The eST_MSGSIZE order uses msgSize itself, so the
            // band value does not affect row order.
            case eST_MSGSIZE:
                String size1 = "case when msgSize>" + FIVE_MB + " then '"
                        + ECompareSize.SIZE_MORETHAN_FIVE_MB.getIndex() + "' else ";

                String size2 = size1 + "case when msgSize<=" + FIVE_MB + " AND msgSize>" + ONE_MB
                        + " then '" + ECompareSize.SIZE_ONE_MB_TO_FIVE_MB.getIndex() + "' else ";

                String size3 = size2 + "case when msgSize<=" + ONE_MB + " AND msgSize>"
                        + FIVE_HUNDRED_KB + " then '"
                        + ECompareSize.SIZE_FIVE_HUNDRED_KB_TO_ONE_MB.getIndex() + "' else ";

                String size4 = size3 + "case when msgSize<=" + FIVE_HUNDRED_KB + " AND msgSize>"
                        + HUNDRED_KB + " then '"
                        + ECompareSize.SIZE_HUNDRED_KB_TO_FIVE_HUNDRED_KB.getIndex() + "' else ";

                String size5 = size4 + "case when msgSize<=" + HUNDRED_KB + " AND msgSize>="
                        + FIFTY_KB + " then '"
                        + ECompareSize.SIZE_FIFTY_KB_TO_HUNDRED_KB.getIndex() + "' else ";

                String size6 = size5 + "case when msgSize<=" + FIFTY_KB + " AND msgSize>="
                        + TEN_KB + " then '"
                        + ECompareSize.SIZE_TEN_KB_TO_FIFTY_KB.getIndex() + "' else ";

                groupingColumn = size6 + " '" + ECompareSize.SIZE_LESSTHAN_TEN_KB.getIndex() + "' "
                        + "end end end end end end AS MemberGroupingColumn";
                break;

            // Any meetingRequest above the NONE value is grouped under the REQUEST value, so all
            // request methods share one group; every other row gets NONE's value.
            case eST_MEETINGREQUEST:
                String meetingString1 = "CASE WHEN (meetingRequest>"
                        + EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_NONE.swigValue()
                        + ") THEN '"
                        + EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST.swigValue()
                        + "' ELSE " + " '"
                        + EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_NONE.swigValue()
                        + "' END  AS MemberGroupingColumn";
                groupingColumn = meetingString1;
                break;

            // Subjects that match in their leading characters share a group, and the ORDER BY
            // compares this prefix without regard to case.
            case eST_SUBJECT:
                groupingColumn = "substr(subject, 0, 200) AS MemberGroupingColumn";
                break;

            // Bit 16777216 is the same bit the starred combined list filters on. Set gives
            // '16777216', clear gives '-16777217', and the rows follow the default DESC order.
            case eST_MARKING: {

                groupingColumn = "CASE WHEN (messageStatus&16777216) THEN '16777216' ELSE "
                        + " '-16777217' end AS MemberGroupingColumn";
                break;
            }

            // Bit 8388608 is tested before 4194304, so a row with both set is grouped as
            // '8388608'; with neither set the value is '-12582913'. 8388608 is the same bit the
            // flagged combined list filters on.
            case eST_FLAGGED:
                String grouping = "CASE WHEN (messageStatus&8388608) THEN '8388608' ELSE "
                        + "CASE WHEN (messageStatus&4194304) THEN '4194304' ELSE "
                        + " '-12582913' end end AS MemberGroupingColumn";
                groupingColumn = grouping;
                break;
        }

        return groupingColumn;
    }

    /**
     * Every sort type except eST_CONVERSATIONCHILD and eST_SEARCH_TYPE uses only the mailbox
     * filter. Search appends keyword conditions to that filter, and a conversation child builds
     * its own filter for one conversation in one box. eST_NONE has no case, so its selection stays
     * null.
     */
    private String genQuerySelectionString(MessageCursorParamValue requestMessageCursorParam) {

        EMSG_SORTTYPE sortType = requestMessageCursorParam.getSortType();

        MAILLISTTYPE mailListType = requestMessageCursorParam.getMailListType();
        boolean isCombined = isCombinedbox(mailListType);

        int targetBoxId = requestMessageCursorParam.getBoxId();

        String selectionString = null;
        String mailboxSQ = null;

        switch (sortType) {

            case eST_CONVERSATION: {
                mailboxSQ = genMailboxSelectionStringUsingMailListType(mailListType, targetBoxId);
                selectionString = mailboxSQ;
                break;
            }

            case eST_SEARCH_TYPE:
                mailboxSQ = genMailboxSelectionStringUsingMailListType(mailListType, targetBoxId);
                selectionString = getSearchSelection(requestMessageCursorParam, mailboxSQ);
                break;
            case eST_Date_Oldest:
            case eST_DATE:
            case eST_FROM:
            case eST_Sender_Backword:
            case eST_READ:
            case eST_ATTACH:
            case eST_PRIORITY:
            case eST_MEETINGREQUEST:
            case eST_SUBJECT:
            case eST_MARKING:
            case eST_FLAGGED:
                mailboxSQ = genMailboxSelectionStringUsingMailListType(mailListType, targetBoxId);
                selectionString = mailboxSQ;
                break;
            case eST_MSGSIZE:
                mailboxSQ = genMailboxSelectionStringUsingMailListType(mailListType, targetBoxId);
                selectionString = mailboxSQ;
                break;
            // Selects the members of one conversation in the box given by the request. For
            // combined lists the box id is used directly here, unlike the other sort types, which
            // filter combined lists by folder type.
            case eST_CONVERSATIONCHILD: {
                String prefixSubject = SqliteQuerylUtil.appendEscapedSQLString(requestMessageCursorParam
                        .getConversationGroupingValue());
                String selection;
                // Combined conversation rows are grouped by prefixSubject (see
                // getMemberCursorUri), so the child query matches on that value.
                if (isCombined) {

                    selection = "mailboxKey IN (" + targetBoxId + ")";

                    selection = selection + " AND prefixSubject='" + prefixSubject + "'";
                }
                else {
                    int accountKey = AccountController.get().getAccountByFolderId(targetBoxId)
                            .getPrimaryKey();
                    int easVersion = Util.getEASProtocolVersion(accountKey);
                    selection = "mailboxKey IN (" + targetBoxId + ")";

                    // This test must match getMemberCursorUri and setMemberCursorProjection: the
                    // parent list groups by EAS_ConversationId exactly when the version is above
                    // 2, so the child filters on the same key. sqlEscapeString quotes the value
                    // and doubles any single quote in it.
                    if (easVersion > 2) {
                        selection += " AND EAS_ConversationId="
                                + DatabaseUtils.sqlEscapeString(String.valueOf(
                                        requestMessageCursorParam.getEASConversationId()));
                    }
                    else {
                        selection += " AND prefixSubject='" + prefixSubject + "'";
                    }
                }

                selectionString = selection;
                break;
            }
        }

        return selectionString;
    }

    /**
     * Produces the mailbox part of the WHERE clause. A normal mailbox with box 7 gives 'mailboxKey
     * IN ( 7 )'. Combined lists use folder-type subqueries, and the flagged and starred lists also
     * require their status bit to be set.
     */
    private String genMailboxSelectionStringUsingMailListType(MAILLISTTYPE mailListType, int boxId) {

        String mailboxSQ = null;
        switch (mailListType) {
            case COMBINED_INBOX:
            case COMBINED_OUTBOX:
            case COMBINED_SENTBOX:
            case COMBINED_DRAFT:
            case COMBINED_VIP:
                mailboxSQ = getCombinedBoxSubQuery(mailListType);
                break;
            case COMBINED_FLAGGED:
                mailboxSQ = getCombinedBoxSubQuery(mailListType)
                        + " AND (messageStatus&8388608)!=0";
                break;
            case COMBINED_STARRED:
                mailboxSQ = getCombinedBoxSubQuery(mailListType)
                        + " AND (messageStatus&16777216)!=0";
                break;

            case NORMAL_MAILBOX: {

                mailboxSQ = "mailboxKey IN ( " + boxId + " )";

                break;
            }
        }

        return mailboxSQ;
    }

    /**
     * Appends keyword conditions to the mailbox selection according to the search category. The
     * keyword is wrapped in % wildcards and quoted with sqlEscapeString, so 'abc' becomes LIKE
     * '%abc%'. Every LIKE carries ESCAPE '\', so a backslash in the keyword makes the following %
     * or _ match literally. The keyword must not be null, since isEmpty is called on it.
     */
    private String getSearchSelection(MessageCursorParamValue requestMessageCursorParam,
            String selectionString) {
        MailSearchParamValue searchParam = requestMessageCursorParam.getSearchParam();
        String keyword;
        String searchStr;
        // An empty keyword becomes LIKE null, which SQL never evaluates as true, so the appended
        // conditions match no rows.
        if (searchParam.getSearchKeyword().isEmpty()) {
            keyword = " LIKE " + "null ";
        }
        else {
            keyword = " LIKE "
                    + DatabaseUtils.sqlEscapeString("%" + searchParam.getSearchKeyword() + "%");
        }
        SEARCH_CATEGORY searchCategory = searchParam.getSearchCategory();
        switch (searchCategory) {
            // Outside server search state, NORMAL_SEARCH_ALL falls through to the combined case
            // and gets the same full-text conditions.
            case NORMAL_SEARCH_ALL:
                // server search results are not filtered locally
                if (searchParam.getIsServerSearchState()) {
                    break;
                }

            case COMBINED_SEARCH_ALL:
                // Matches the subject, sender, To and Cc columns, body text through the Body
                // table, or file names of attachment-content rows in the Attachment table. The
                // outer parentheses keep the whole OR group bound to the preceding mailbox filter;
                // without them AND would bind only to the first term.
                selectionString = selectionString
                        + " AND ( (subject" + keyword + QUERY_ESCAPE_STRING
                        + " OR decodedFrom" + keyword + QUERY_ESCAPE_STRING
                        + " OR decodedTo" + keyword + QUERY_ESCAPE_STRING
                        + " OR decodedCc" + keyword + QUERY_ESCAPE_STRING
                        + ") OR (_id IN ( SELECT messageKey FROM Body WHERE textContent" + keyword
                        + QUERY_ESCAPE_STRING
                        + ")) OR (_id IN ( SELECT messageKey FROM Attachment WHERE filetype = "
                        + EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT.swigValue()
                        + " AND fileName" + keyword + QUERY_ESCAPE_STRING + ")) )";
                break;

            case COMBINED_SEARCH_RECIPIENT:
            case NORMAL_SEARCH_RECIPIENT:
                searchStr = " (decodedTo" + keyword + QUERY_ESCAPE_STRING
                        + " OR decodedCc" + keyword + QUERY_ESCAPE_STRING + " ) ";

                selectionString = selectionString
                        + " AND" + searchStr;
                break;

            case COMBINED_SEARCH_SENDER:
            case NORMAL_SEARCH_SENDER:
                searchStr = " decodedFrom" + keyword + QUERY_ESCAPE_STRING;
                selectionString = selectionString
                        + " AND" + searchStr;
                break;

            case COMBINED_SEARCH_SUBJECT:
            case NORMAL_SEARCH_SUBJECT:
                searchStr = " subject" + keyword + QUERY_ESCAPE_STRING;
                selectionString = selectionString
                        + " AND" + searchStr;
                break;

            case COMBINED_SEARCH_BODY:
            case NORMAL_SEARCH_BODY:
                searchStr = " (_id IN ( SELECT messageKey FROM Body WHERE textContent" + keyword
                        + QUERY_ESCAPE_STRING + ") )";
                selectionString = selectionString + " AND" + searchStr;
                break;

            case COMBINED_SEARCH_ATTACHMENTS:
            case NORMAL_SEARCH_ATTACHMENTS:

                searchStr = " _id IN ( SELECT messageKey FROM Attachment WHERE filetype = "
                        + EEMAIL_BODYPART_TYPE.eEMAIL_BODYPART_TYPE_ATTACHCONTENT.swigValue()
                        + " AND fileName" + keyword + QUERY_ESCAPE_STRING + ")";
                selectionString = selectionString + " AND" + searchStr;
                break;

            // Unknown categories leave the mailbox selection unchanged.
            default:
                LGEmailLog.v("searchCategory isn't proper value");
        }

        return selectionString;
    }

    /**
     * Returns the ORDER BY for each sort type. Every order that names MemberGroupingColumn relies
     * on getGroupingCaseString having put that alias in the projection. timeStamp DESC is the
     * secondary key, so rows within one group appear newest first.
     */
    private String getOrderByString(EMSG_SORTTYPE sortType) {
        String orderString = null;

        switch (sortType) {
            case eST_CONVERSATION:
            case eST_CONVERSATIONCHILD:

                orderString = "timeStamp" + " " + "DESC";
                break;

            case eST_SEARCH_TYPE:
                orderString = "timeStamp" + " " + "DESC";
                break;
            case eST_NONE:
            case eST_DATE:
                orderString = "timeStamp" + " " + "DESC";
                break;
            case eST_Date_Oldest:
                orderString = "timeStamp" + " " + "ASC";
                break;
            // Sender groups are compared without regard to case, so names that differ only in case
            // sort together.
            case eST_FROM:
                orderString = "MemberGroupingColumn COLLATE NOCASE, timeStamp DESC";

                break;
            case eST_Sender_Backword:
                orderString = "MemberGroupingColumn COLLATE NOCASE DESC , timeStamp DESC";
                break;
            case eST_READ:
            case eST_PRIORITY:
                orderString = "MemberGroupingColumn ASC, timeStamp DESC";
                break;
            case eST_MSGSIZE:
                orderString = "msgSize" + " DESC";
                break;
            case eST_SUBJECT:

                orderString = "MemberGroupingColumn COLLATE NOCASE ASC , timeStamp DESC";
                break;

            // Used for the attachment, meeting-request, marking and flagged sorts.
            default:
                orderString = "MemberGroupingColumn DESC, timeStamp DESC";
                break;
        }

        return orderString;
    }

    /**
     * Preview rows need only the id and snippet. getMessageListPreviewCursor appends the grouping
     * alias to a new array, never to this one.
     */
    private static final String[] sPreviewCursorBaserProjection = {
            "_id",
            "snippet"
    };

    // column indexes in the member cursor projection
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MSGID = 0;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MSGBOXID = 1;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_DECODE_FROM = 2;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_FROM_ADDRESS = 3;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_ACCOUNTKEY = 4;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_SUBJECT = 5;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_TIMESTAMP = 6;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_PRIORITY = 7;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MESSAGESTATUS = 8;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MESSAGENETWORKSTATUS = 9;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_CALENDARMEETINGREQUESTMETHOD = 10;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MEETINGINFO = 11;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_LIMITEDTO = 12;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_SMIMETYPE = 13;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_DECODESENDTO = 14;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_MSGSIZE = 15;
    /**
     * The search column and the conversation prefixSubject column both sit right after the 20 base
     * columns, so they share index 20, but they never appear in the same projection.
     */
    public static final int COLUMN_INDEX_MEMBER_COLUMN_SEARCHISSEARCHRESULT = 20;
    public static final int COLUMN_INDEX_MEMBER_COLUMN_CONVERSATION_PREFIX_SUBJECT = 20;
    /**
     * Valid only when the EAS column was added; otherwise index 21 holds memberCount.
     */
    public static final int COLUMN_INDEX_MEMBER_COLUMN_EAS_CONVERSATIONID = 21;

    /**
     * The order of this list fixes the COLUMN_INDEX_MEMBER_* positions 0 to 15. Entries 16 to 19
     * (the recipient counts and flagLoaded) have no index constant. Adding or moving an entry
     * shifts every column appended after the list.
     */
    private static final ArrayList<String> sMemberCursorBaseProjection = new ArrayList<String>(
            Arrays.asList("_id AS _id",
                    "mailboxKey",
                    "decodedFrom",
                    "fromAddress",
                    "accountKey AS accountKey",
                    "subject", "timeStamp",
                    "priority",
                    "messageStatus",
                    "msgNetworkStatus",
                    "meetingRequest",
                    "meetingInfo",
                    "limitedTo",
                    "SMimeType",
                    "decodedTo",
                    "msgSize",
                    "TOCount",
                    "CCCount",
                    "BCCCount",
                    "flagLoaded"));

    /**
     * Appended after each LIKE pattern so that backslash is the escape character; the Java literal
     * holds a single backslash.
     */
    private static final String QUERY_ESCAPE_STRING = " ESCAPE '\\'";

    // size constants
    public static final long FIFTY_KB = 51200;
    /**
     * Sizes are in bytes with 1024 as the multiplier, e.g. 100 × 1024 = 102400. They set the band
     * limits in the eST_MSGSIZE grouping.
     */
    public static final long HUNDRED_KB = 102400;
    public static final long FIVE_HUNDRED_KB = 512000;
    public static final long ONE_MB = 1048576;
    public static final long FIVE_MB = 5242880;
    public static final long TEN_KB = 10240;

    // appends a column to the projection; an empty column name leaves it unchanged
    public static String[] getAppendProjection(String[] projections, String appendColumnName) {

        // TextUtils.isEmpty treats null as empty, so a null grouping column from
        // getGroupingCaseString returns the same array instead of adding a null entry.
        if (TextUtils.isEmpty(appendColumnName)) {
            LGEmailLog.w("[getAppendProjection] cannot add empty projection return");
            return projections;
        }

        // Arrays.asList gives a fixed-size list, so the elements are copied into an ArrayList
        // before adding, and the input array is left unchanged. For example, _id and snippet plus
        // a grouping column give a new three-entry array.
        List<String> list = new ArrayList<String>(Arrays.asList(projections));
        list.add(appendColumnName);

        String[] temp = new String[list.size()];
        list.toArray(temp);
        return temp;
    }

    /**
     * True for the seven combined list types; NORMAL_MAILBOX and any other value count as a single
     * mailbox.
     */
    private boolean isCombinedbox(MAILLISTTYPE mailListType) {
        boolean isCombined = false;
        switch (mailListType) {
            case COMBINED_INBOX:
            case COMBINED_OUTBOX:
            case COMBINED_SENTBOX:
            case COMBINED_DRAFT:
            case COMBINED_FLAGGED:
            case COMBINED_STARRED:
            case COMBINED_VIP:
                isCombined = true;
                break;
            default:
                isCombined = false;
        }
        return isCombined;
    }

    /**
     * Returns a mailboxKey subquery that selects every folder of the list's folder type, with no
     * account filter, or null for a null or non-combined type. Inbox and VIP get the same
     * subquery, so only the VIP URI sets them apart. Flagged and starred search inbox, sent and
     * user-created folders, and the caller adds the status bit.
     */
    public String getCombinedBoxSubQuery(MAILLISTTYPE mailType) {
        String subQuery = null;
        if (mailType != null) {
            switch (mailType) {
                case COMBINED_INBOX:
                case COMBINED_VIP:
                    subQuery = "mailboxKey IN " +
                            " ( SELECT _id FROM Mailbox WHERE type IN ( "
                            + Mailbox.TYPE_INBOX
                            + " )  ) ";
                    break;
                case COMBINED_SENTBOX:
                    subQuery = "mailboxKey IN " +
                            " ( SELECT _id FROM Mailbox WHERE type IN ( "
                            + Mailbox.TYPE_SENT
                            + " )  ) ";
                    break;
                case COMBINED_OUTBOX:
                    subQuery = "mailboxKey IN " +
                            " ( SELECT _id FROM Mailbox WHERE type IN ( "
                            + Mailbox.TYPE_OUTBOX
                            + " )  ) ";
                    break;
                case COMBINED_DRAFT:
                    subQuery = "mailboxKey IN " +
                            " ( SELECT _id FROM Mailbox WHERE type IN ( "
                            + Mailbox.TYPE_DRAFTS
                            + " )  ) ";
                    break;
                case COMBINED_FLAGGED:
                case COMBINED_STARRED:
                    subQuery = "mailboxKey IN " +
                            " ( SELECT _id FROM Mailbox WHERE type IN ( "
                            + Mailbox.TYPE_INBOX + ", "
                            + Mailbox.TYPE_SENT + ", "
                            + Mailbox.TYPE_MAIL
                            + " )  ) ";
                    break;
            }
        }
        return subQuery;
    }
}
