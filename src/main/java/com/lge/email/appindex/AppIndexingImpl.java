package com.lge.email.appindex;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.appindexing.builders.MessageBuilder;
import com.google.firebase.appindexing.builders.PersonBuilder;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.data.Address;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AppIndexingImpl implements IAppIndexing {
    private static final int COLUMN_BODY_TEXTCONTENT = 0;
    private static final int COLUMN_BODY_MESSAGEKEY = 1;
    private static final int COLUMN_ATTACHMENT_NAME = 0;
    private static final int COLUMN_ATTACHMENT_MESSAGEKEY = 1;

    private static final int COLUMN_MESSAGE_SUBJECT = 0;
    private static final int COLUMN_MESSAGE_DECODED_TO = 1;
    private static final int COLUMN_MESSAGE_DECODED_CC = 2;
    private static final int COLUMN_MESSAGE_DECODED_FROM = 3;
    private static final int COLUMN_MESSAGE_TIMESTAMP = 4;

    private static final int COLUMN_MESSAGE_MESSAGEID = 6;
    private static final int COLUMN_MESSAGE_ACCOUNTKEY = 5;

    private static final int COLUMN_ACCOUNT_ID = 0;
    private static final int COLUMN_ACCOUNT_EMAILADDRESS = 1;

    public static final String TAG = "AppIndexingImpl";
    private static final int SYNC_INDEX_LIMIT = 500;
    private static final int INTENT_INDEX_LIMIT = 100;
    private static final int APP_INDEX_MESSAGE_HEADER_SIZE = 3 * 1024;
    // Maximum accumulated payload size of one indexing batch
    private static final int FIREBASE_INDEX_THRESHHOLD_VALUE = 780 * 1024;
    private static final int TEXTCONTENT_CHUNK_SIZE_LIMIT = 17 * 1024;
    private static final String EMAIL_URI = "email-app://com.lge.email/message";
    private static final String ISSELF_FLAG = "isSelf";

    private class IndexContent {
        private String mSubject;
        private String mTO;
        private String mCC;
        private String mBody;
        private String mSender;
        private long mDate;
        private List<String> mAttNames;
        private int mAccountKey;
        private int mBodyContentSize;

        public void setSubject(final String subject) {
            mSubject = subject;
        }

        public void setTO(final String to) {
            mTO = to;
        }

        public void setCC(final String cc) {
            mCC = cc;
        }

        public void setBody(final String body) {
            mBody = body;
        }

        public void setSender(final String sender) {
            mSender = sender;
        }

        public void setDate(final long date) {
            mDate = date;
        }

        public void setAttachmentNames(final List<String> attachmentName) {
            mAttNames = attachmentName;
        }

        public void setAccountKey(final int accountKey) {
            mAccountKey = accountKey;
        }

        public void setBodyContentSize(final int bodyContentSize) {
            mBodyContentSize = bodyContentSize;
        }

        public String getSubject() {
            return mSubject;
        }

        public String getTO() {
            return mTO;
        }

        public String getCC() {
            return mCC;
        }

        public String getBody() {
            return mBody;
        }

        public String getSender() {
            return mSender;
        }

        public long getDate() {
            return mDate;
        }

        public List<String> getAttachmentNames() {
            return mAttNames;
        }

        public int getAccountKey() {
            return mAccountKey;
        }

        public int getBodyContentSize() {
            return mBodyContentSize;
        }
    }

    @Override
    public void indexMailContent(final Context context, final long msgId, final Map<Integer, String> indexMap) {
        if (msgId > 0) {
            indexMailContent(context, msgId, EmailContent.Body.restoreBodyTextWithMessageId(context, msgId), indexMap);
        } else {
            LGEmailLog.w("AppIndexingImpl indexMailContent INVALID MessageID  msgId " + msgId);
        }
    }

    @Override
    public void indexMailContent(final Context context, final long msgId, final String bodyContent,
            final Map<Integer, String> indexMap) {
        if (msgId <= 0) {
            LGEmailLog.w("AppIndexingImplindexMailContent INVALID MessageID  msgId = " + msgId);
        }
        else {
            try {
                indexMail(context, msgId, bodyContent, indexMap);
            }
            catch (final Exception e) {
                LGEmailLog.e("AppIndexingImpl indexMailContent Exception occured while indexMail msgId:" + msgId, e);
            }
        }

    }

    private void indexMail(final Context context, final long msgId, final String bodyText,
            final Map<Integer, String> indexMap) {

        IndexContent indexContent = new IndexContent();
        Cursor bodyCursor = null;
        Cursor attCursor = null;

        try {
            String[] projection = {
                    "subject", "decodedTo",
                    "decodedCc",
                    "decodedFrom", "timeStamp",
                    "accountKey"
            };
            final String selection = "_id=?";
            bodyCursor = context.getContentResolver().query(EmailContent.Message.CONTENT_URI, projection,
                    selection, new String[] {
                        String.valueOf(msgId)
                    }, null);
            if (bodyCursor != null && bodyCursor.moveToFirst()) {
                indexContent.setSubject(bodyCursor.getString(COLUMN_MESSAGE_SUBJECT));
                indexContent.setTO(bodyCursor.getString(COLUMN_MESSAGE_DECODED_TO));
                indexContent.setCC(bodyCursor.getString(COLUMN_MESSAGE_DECODED_CC));
                indexContent.setSender(bodyCursor.getString(COLUMN_MESSAGE_DECODED_FROM));
                indexContent.setDate(bodyCursor.getLong(COLUMN_MESSAGE_TIMESTAMP));
                indexContent.setAccountKey(bodyCursor.getInt(COLUMN_MESSAGE_ACCOUNTKEY));
                indexContent.setBody(bodyText);
            }
        }
        catch (final SQLException e) {
            LGEmailLog.e("AppIndexingImpl SQLException while query of MessageContent in indexMailContent -----", e);
            return;
        }
        finally {
            if (bodyCursor != null && !bodyCursor.isClosed()) {
                bodyCursor.close();
            }
        }
        try {

            String[] projection = {
                    "fileName"
            };
            final String selection = "messageKey=" + msgId + " AND filetype=1";
            attCursor = context.getContentResolver().query(EmailContent.Attachment.CONTENT_URI, projection,
                    selection, null, null);
            if (attCursor != null && attCursor.moveToFirst()) {
                List<String> tmpAttList = new ArrayList<String>();
                do {
                    tmpAttList.add(attCursor.getString(COLUMN_ATTACHMENT_NAME));
                } while (attCursor.moveToNext());
                indexContent.setAttachmentNames(tmpAttList);
            }
        }
        catch (final SQLException e) {
            LGEmailLog.e("AppIndexingImpl---SQLException while query of attachmentName in indexMailContent-----", e);
            return;
        }
        finally {
            if (attCursor != null && !attCursor.isClosed()) {
                attCursor.close();
            }
        }

        // make message_indexable
        final Indexable messageIndexable = makeIndexableMessage(msgId, indexContent, indexMap);
        if (messageIndexable == null) {
            LGEmailLog.w("AppIndexingImpl invalid indexable message : " + messageIndexable);
            return;
        }
        // add message indexing to index engine
        final FirebaseAppIndex firebaseAppIndex = FirebaseAppIndex.getInstance();
        firebaseAppIndex.update(messageIndexable);

    }

    @Override
    public void unIndexMailContent(final long msgId) {
        if (msgId <= 0) {
            LGEmailLog.w("unIndexMailContent INVALID msgId = " + msgId);
        }
        else {
            final FirebaseAppIndex firebaseAppIndex = FirebaseAppIndex.getInstance();
            try {
                final String uri = getUriForMessage(msgId);
                LGEmailLog.d("unIndexMailContent messageId: " + msgId);
                firebaseAppIndex.update(getUnIndexableMessageFromUri(uri));
                firebaseAppIndex.remove(uri);
            }
            catch (final Exception e) {
                LGEmailLog.e("Exception while unIndexMailContent", e);
            }
        }
    }

    @Override
    public void unIndexMailContent(final Iterator<Long> msgIds) {
        try {
            unIndexMultipleMails(msgIds);
        }
        catch (final Exception e) {
            LGEmailLog.e("AppIndexingImpl Exception while unIndexMailContent  of msgIds", e);
        }
    }

    private void unIndexMultipleMails(final Iterator<Long> msgIds) {

        final FirebaseAppIndex firebaseAppIndex = FirebaseAppIndex.getInstance();
        final ArrayList<String> unIndexIdList = new ArrayList<String>();
        final ArrayList<Indexable> unIndexIndexableList = new ArrayList<Indexable>();

        LGEmailLog.d("AppIndexingImpl unIndexMultipleMails");
        int count = 0;
        while (msgIds.hasNext()) {
            count++;
            final long msgId = msgIds.next();
            final String uri = getUriForMessage(msgId);
            if (uri != null) {
                unIndexIdList.add(uri);
                unIndexIndexableList.add(getUnIndexableMessageFromUri(uri));
            }
            if (count % SYNC_INDEX_LIMIT == 0) {
                firebaseAppIndex.update(unIndexIndexableList.toArray(new Indexable[unIndexIndexableList.size()]));
                firebaseAppIndex.remove(unIndexIdList.toArray(new String[0]));
                unIndexIdList.clear();
                unIndexIndexableList.clear();
            }
        }

        // remove remaining messages from the index engine
        if (!unIndexIdList.isEmpty()) {
            firebaseAppIndex.update(unIndexIndexableList.toArray(new Indexable[unIndexIndexableList.size()]));
            firebaseAppIndex.remove(unIndexIdList.toArray(new String[0]));
        }
    }

    private String getUriForMessage(final long messageId) {
        String uri = null;
        if (messageId > 0) {
            uri = EMAIL_URI + "/" + messageId;
        }
        return uri;
    }

    private Indexable makeIndexableMessage(final long msgId, final IndexContent indexContent,
            final Map<Integer, String> indexMap) {
        Indexable messageIndexable = null;

        if (msgId <= 0) {
            LGEmailLog.w("AppIndexingImpl invalid parameter messageId : " + msgId);
            return messageIndexable;
        }
        final MessageBuilder messageBuilder = Indexables.messageBuilder();
        String uri = getUriForMessage(msgId);
        if (TextUtils.isEmpty(uri)) {
            LGEmailLog.w("AppIndexingImpl invalid uri");
            return messageIndexable;
        }
        messageBuilder.setUrl(uri);
        String subject = indexContent.getSubject();
        if (subject == null) {
            subject = "";
        }
        String text = indexContent.getBody();
        if (text == null) {
            text = "";
        }
        if (subject.isEmpty()) {
            messageBuilder.setName(text);
        } else {
            messageBuilder.setName(subject);
            messageBuilder.setText(text);
        }

        long date = indexContent.getDate();
        Date mailDate = new Date(date);

        String to = indexContent.getTO();
        String cc = indexContent.getCC();
        int accountKey = indexContent.getAccountKey();

        setRecipientInformation(messageBuilder, to, cc, indexMap.get(accountKey));
        if (mailDate != null) {
            messageBuilder.setDateSent(mailDate);
        }

        String fromList = indexContent.getSender();
        setSenderInformation(messageBuilder, fromList, indexMap.get(accountKey));
        if (mailDate != null) {
            messageBuilder.setDateReceived(mailDate);
        }

        List<String> attNames = indexContent.getAttachmentNames();
        setAttachmentInformation(messageBuilder, attNames);

        messageBuilder.setMetadata(new Indexable.Metadata.Builder().setWorksOffline(true));

        messageIndexable = messageBuilder.build();

        return messageIndexable;

    }

    private PersonBuilder[] getPersonBuilder(final String[] indexStrings, final String currentAccount) {
        PersonBuilder[] person = null;

        if (indexStrings != null) {
            int indexStringsCnt = indexStrings.length;
            if (indexStringsCnt > 0) {
                person = new PersonBuilder[indexStringsCnt];

                for (int index = 0; index < indexStringsCnt; index++) {
                    person[index] = Indexables.personBuilder();
                    Address address = new Address(indexStrings[index]);
                    if (address != null && !TextUtils.isEmpty(currentAccount)
                            && address.getAddress().equals(currentAccount)) {
                        person[index] = person[index].put(ISSELF_FLAG, new boolean[] { true });
                    }
                    person[index] = person[index].setName(address.getDisplayName()).setEmail(address.getAddress());
                }
            }
        }

        return person;
    }

    private MessageBuilder setSenderInformation(final MessageBuilder messageBuilder, final String sender,
            final String currentAccount) {
        if (messageBuilder != null && !TextUtils.isEmpty(sender)) {
            PersonBuilder person = Indexables.personBuilder();
            Address address = new Address(sender);
            if (address != null && !TextUtils.isEmpty(currentAccount)
                    && address.getAddress().equals(currentAccount)) {
                person.put(ISSELF_FLAG, new boolean[] { true });
            }
            messageBuilder.setSender(person.setName(address.getDisplayName()).setEmail(address.getAddress()));

        }

        return messageBuilder;
    }

    private MessageBuilder setRecipientInformation(final MessageBuilder messageBuilder, final String toIndexString,
            final String ccIdexString, final String currentAccount) {

        if (messageBuilder != null) {
            String[] receipients = null;
            String[] toStrings = !TextUtils.isEmpty(toIndexString) ? toIndexString
                    .split(String.valueOf('\u0001')) : null;
            String[] ccStrings = !TextUtils.isEmpty(ccIdexString) ? ccIdexString
                    .split(String.valueOf('\u0001')) : null;

            receipients = combineArray(toStrings, ccStrings);
            PersonBuilder[] person = getPersonBuilder(receipients, currentAccount);

            if (person != null && person.length > 0) {
                messageBuilder.setRecipient(person);
            }
        }

        return messageBuilder;
    }

    private String[] combineArray(final String[] toStr, final String[] ccStr) {

        String[] receipients = null;
        if (toStr == null && ccStr == null) {
            return receipients;
        }
        if (toStr != null) {
            if (ccStr == null) {
                receipients = toStr;
            } else {
                receipients = new String[toStr.length + ccStr.length];
                System.arraycopy(toStr, 0, receipients, 0, toStr.length);
                System.arraycopy(ccStr, 0, receipients, toStr.length, ccStr.length);
            }
        } else {
            receipients = ccStr;
        }
        return receipients;
    }

    private MessageBuilder setAttachmentInformation(final MessageBuilder messageBuilder, final List<String> attachmentList) {
        if (attachmentList != null && !attachmentList.isEmpty()) {

            int indexStringsCnt = attachmentList.size();
            DigitalDocumentBuilder[] attachment = new DigitalDocumentBuilder[indexStringsCnt];
            for (int index = 0; index < indexStringsCnt; ++index) {
                attachment[index] = Indexables.digitalDocumentBuilder().setName(attachmentList.get(index));
            }
            messageBuilder.setMessageAttachment(attachment);
        }

        return messageBuilder;
    }

    @Override
    public void setSendAction(final Context context, final long msgId) {
        try {
            indexActionContent(context, msgId, "SendAction");
        }
        catch (final Exception e) {
            LGEmailLog.e("AppIndexingImpl Exception while setSendAction ", e);
        }
    }

    @Override
    public void setViewAction(final Context context, final Iterator<Long> msgIDs) {
        try {
            while (msgIDs.hasNext()) {
                indexActionContent(context, msgIDs.next(), "ViewAction");
            }
        }
        catch (final Exception e) {
            LGEmailLog.e("AppIndexingImpl Exception while setSendAction ", e);
        }
    }

    @Override
    public void setBookmarkAction(final Context context, final Iterator<Long> msgIDs) {
        try {
            while (msgIDs.hasNext()) {
                indexActionContent(context, msgIDs.next(), "BookmarkAction");
            }
        }
        catch (final Exception e) {
            LGEmailLog.e("AppIndexingImpl Exception while setSendAction ", e);
        }
    }

    private void indexActionContent(final Context context, final long msgId, final String Action) {
        if (msgId <= 0) {
            LGEmailLog.e("AppIndexingImpl IndexActionContent msgId is INVALID!!!!");
            return;
        }
        String uri = getUriForMessage(msgId);
        if (uri == null) {
            LGEmailLog.e("AppIndexingImpl invalid uri");
            return;
        }
        final Action action = new Action.Builder(Action).setObject(
                getSubjectForMessage(context, msgId), uri)
                .setMetadata(new Action.Metadata.Builder().setUpload(false))
                .build();
        FirebaseUserActions.getInstance().end(action);
    }

    private String getSubjectForMessage(final Context context, final long msgId) {
        String subject = null;
        Cursor cursor = null;
        try {
            String[] projection = {
                "subject"
            };
            final String selection = "_id=?";
            cursor = context.getContentResolver().query(EmailContent.Message.CONTENT_URI, projection, selection,
                    new String[] {
                        String.valueOf(msgId)
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                subject = cursor.getString(COLUMN_MESSAGE_SUBJECT);
            }
        }
        catch (SQLiteException e) {
            LGEmailLog.e("AppIndexingImpl SQLiteException while getSubjectForMessage e" + e);
        }
        catch (Exception e) {
            LGEmailLog.e("AppIndexingImpl Exception while getSubjectForMessage e" + e);
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return subject == null ? "" : subject;
    }

    private Indexable getUnIndexableMessageFromUri(final String documentUri) {
        final MessageBuilder messageBuilder = Indexables.messageBuilder();
        messageBuilder.setUrl(documentUri);
        messageBuilder.setName("");
        return messageBuilder.build();
    }

    @Override
    public void indexMailsByBatch(final Context context, final List<Long> messageList,
            final Map<Integer, String> indexMap) {
        Map<Long, IndexContent> contentMap = buildIndexContentMessageMap(context, new ArrayList<Long>(messageList));
        buildAttachmentNamesMap(context, messageList, contentMap);
        buildTextContentMap(context, messageList, contentMap);
        indexMessageContent(contentMap, indexMap);
        contentMap.clear();
    }

    @Override
    public Map<Integer, String> buildAccountMap(final Context context) {

        Map<Integer, String> indexMap = new HashMap<Integer, String>();
        if (context == null) {
            LGEmailLog.w("AppIndexingImpl Context is null ");
        }
        else {
            Cursor cursor = null;
            try {
                String[] bodyProjection = {
                        "_id", "emailAddress"
                };
                cursor = context.getContentResolver().query(Account.CONTENT_URI, bodyProjection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        indexMap.put(cursor.getInt(COLUMN_ACCOUNT_ID), new String(
                                cursor.getString(COLUMN_ACCOUNT_EMAILADDRESS)));
                    } while (cursor.moveToNext());
                }
            }
            catch (final SQLiteException e) {
                LGEmailLog.e("AppIndexingImpl SQLiteException while buildAccountMap e", e);
            }
            catch (Exception e) {
                LGEmailLog.e("AppIndexingImpl Exception while buildAccountMap e", e);
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return indexMap;
    }

    private Map<Long, IndexContent> buildIndexContentMessageMap(final Context context, final List<Long> messageList) {

        Map<Long, IndexContent> indexContentMap = new HashMap<Long, IndexContent>();
        Cursor cursor = null;

        if (context == null || TextUtils.isEmpty(messageList.toString())) {
            LGEmailLog.w("AppIndexingImpl context is null or message list is invalid ");
        }
        else {
            String[] projection = new String[] {
                    "subject", "decodedTo",
                    "decodedCc",
                    "decodedFrom", "timeStamp",
                    "accountKey", "_id"
            };
            String sortOrder = null;
            if (messageList.size() > SYNC_INDEX_LIMIT) {
                sortOrder = "timeStamp DESC LIMIT " + SYNC_INDEX_LIMIT;
            }
            LGEmailLog.v("AppIndexingImpl buildIndexContentMessageMap messageList size  " + messageList.size());

            try {
                String msgList =
                        "(" + messageList.toString().trim().replaceAll("(^.|.$)", " ").trim() + ")";
                String selection = "_id" + " IN " + msgList;

                cursor = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                                                            projection,
                        selection, null, sortOrder);

                if (cursor != null && cursor.moveToFirst()) {
                    LGEmailLog.v("AppIndexingImpl buildIndexContentMessageMap cursor count "
                            + cursor.getCount());
                    do {
                        IndexContent indexContent = new IndexContent();
                        indexContent.setSubject(cursor.getString(COLUMN_MESSAGE_SUBJECT));
                        indexContent.setTO(cursor.getString(COLUMN_MESSAGE_DECODED_TO));
                        indexContent.setCC(cursor.getString(COLUMN_MESSAGE_DECODED_CC));
                        indexContent.setSender(cursor.getString(COLUMN_MESSAGE_DECODED_FROM));
                        indexContent.setDate(cursor.getLong(COLUMN_MESSAGE_TIMESTAMP));
                        indexContent.setAccountKey(cursor.getInt(COLUMN_MESSAGE_ACCOUNTKEY));
                        final long messageId = cursor.getLong(COLUMN_MESSAGE_MESSAGEID);
                        messageList.add(messageId);
                        indexContentMap.put(messageId, indexContent);
                    } while (cursor.moveToNext());
                }
            }
            catch (SQLException e) {
                LGEmailLog.e(
                        "AppIndexingImpl SQLException while query of bulk messages in buildIndexContentMessageMap ", e);
            }
            catch (Exception e) {
                LGEmailLog.e(
                        "AppIndexingImpl General Exception while query of bulk messages in buildIndexContentMessageMap ", e);
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return indexContentMap;
    }

    @Override
    public void refreshEmailAppIndex(final Context context, final Map<Integer, String> indexMap) {
        Cursor cursor = null;
        List<Long> messageList = new ArrayList<Long>();
        Map<Long, IndexContent> indexContentMap = new HashMap<Long, IndexContent>();

        LGEmailLog.v("AppIndexingImpl[refreshEmailAppIndex] Received Intent and refreshing MailIndex ");
        try {
            String[] projection = new String[] {
                    "subject", "decodedTo",
                    "decodedCc",
                    "decodedFrom", "timeStamp",
                    "accountKey", "_id"
            };
            String sortOrder = "timeStamp DESC LIMIT " + INTENT_INDEX_LIMIT;
            cursor = context.getContentResolver().query(EmailContent.Message.CONTENT_URI, projection,
                    null, null, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                LGEmailLog.v("AppIndexingImpl refreshEmailAppIndex cursor count "
                        + cursor.getCount());
                do {
                    IndexContent indexContent = new IndexContent();
                    indexContent.setSubject(cursor.getString(COLUMN_MESSAGE_SUBJECT));
                    indexContent.setTO(cursor.getString(COLUMN_MESSAGE_DECODED_TO));
                    indexContent.setCC(cursor.getString(COLUMN_MESSAGE_DECODED_CC));
                    indexContent.setSender(cursor.getString(COLUMN_MESSAGE_DECODED_FROM));
                    indexContent.setDate(cursor.getLong(COLUMN_MESSAGE_TIMESTAMP));
                    indexContent.setAccountKey(cursor.getInt(COLUMN_MESSAGE_ACCOUNTKEY));
                    final long messageId = cursor.getLong(COLUMN_MESSAGE_MESSAGEID);
                    messageList.add(messageId);
                    indexContentMap.put(messageId, indexContent);
                } while (cursor.moveToNext());
            }
            buildAttachmentNamesMap(context, messageList, indexContentMap);
            buildTextContentMap(context, messageList, indexContentMap);
            indexMessageContent(indexContentMap, indexMap);
            indexContentMap.clear();
        }
        catch (SQLiteException e) {
            LGEmailLog.e("AppIndexingImpl refreshEmailAppIndex SQLiteException occured ", e);
        }
        catch (Exception e) {
            LGEmailLog.e("AppIndexingImpl refreshEmailAppIndex Exception while refreshEmailAppIndex ", e);
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        LGEmailLog.v("AppIndexingImpl refreshEmailAppIndex Completed refreshing MailIndex ");
    }

    private void buildTextContentMap(final Context context, final List<Long> messageList,
            final Map<Long, IndexContent> indexMap) {
        if (context == null || TextUtils.isEmpty(messageList.toString()) || indexMap == null) {
            LGEmailLog.w("AppIndexingImpl buildTextContentMap context or messageId list is null ");
        }
        else {
            Cursor bodyCursor = null;
            try {
                String[] bodyProjection = {
                        "substr(textContent," + 0 + "," + TEXTCONTENT_CHUNK_SIZE_LIMIT + ")",
                        "messageKey"
                };
                String msgList =
                        "(" + messageList.toString().trim().replaceAll("(^.|.$)", " ").trim() + ")";
                String bodySelection = "messageKey IN " + msgList;

                bodyCursor = context.getContentResolver().query(EmailContent.Body.CONTENT_URI,
                                                                bodyProjection,
                        bodySelection, null, null);
                if (bodyCursor != null && bodyCursor.moveToFirst()) {
                    LGEmailLog.v("AppIndexingImpl buildTextContentMap cursor count "
                            + bodyCursor.getCount());
                    do {
                        String text = bodyCursor.getString(COLUMN_BODY_TEXTCONTENT);
                        final long msgId = bodyCursor.getLong(COLUMN_BODY_MESSAGEKEY);
                        if (indexMap.containsKey(msgId)) {
                            IndexContent indexContent = indexMap.get(msgId);
                            if (indexContent != null && !TextUtils.isEmpty(text)) {
                                indexContent.setBody(text);
                                indexContent.setBodyContentSize(text.length());
                            }
                            indexMap.put(msgId, indexContent);
                        }
                    } while (bodyCursor.moveToNext());
                }
            }
            catch (final SQLException e) {
                LGEmailLog.e("AppIndexingImpl SQLException while query of attachmentName in buildTextContentMap ", e);
            }
            catch (Exception e) {
                LGEmailLog.e("AppIndexingImpl Exception while query of attachmentName in buildTextContentMap ", e);
            }
            finally {
                if (bodyCursor != null && !bodyCursor.isClosed()) {
                    bodyCursor.close();
                }
            }
        }
    }

    private void buildAttachmentNamesMap(final Context context, final List<Long> messageList,
            final Map<Long, IndexContent> indexMap) {

        Cursor attCursor = null;
        if (context == null || TextUtils.isEmpty(messageList.toString()) || indexMap == null) {
            LGEmailLog.w("AppIndexingImpl buildAttachmentNamesMap context or messageId list or index map is null ");
        }
        else {
            try {
                String[] bodyProjection = {
                        "fileName", "messageKey"
                };
                String msgList =
                        "(" + messageList.toString().trim().replaceAll("(^.|.$)", " ").trim() + ")";
                String attSelection =
                        "messageKey IN " + msgList + " AND filetype=1";

                attCursor = context.getContentResolver().query(EmailContent.Attachment.CONTENT_URI,
                                                               bodyProjection,
                        attSelection, null, null);

                if (attCursor != null && attCursor.moveToFirst()) {
                    LGEmailLog.v("AppIndexingImpl buildAttachmentNamesMap cursor count "
                            + attCursor.getCount());
                    do {
                        String name = attCursor.getString(COLUMN_ATTACHMENT_NAME);
                        final long msgId = attCursor.getLong(COLUMN_ATTACHMENT_MESSAGEKEY);
                        if (indexMap.containsKey(msgId)) {
                            IndexContent indexContent = indexMap.get(msgId);
                            if (indexContent != null && !TextUtils.isEmpty(name)) {
                                List<String> existingNameList = indexContent.getAttachmentNames();
                                if (existingNameList == null) {
                                    existingNameList = new ArrayList<String>();
                                    existingNameList.add(name);
                                }
                                else {
                                    existingNameList.add(name);
                                }
                                indexContent.setAttachmentNames(existingNameList);
                            }
                            indexMap.put(msgId, indexContent);
                        }
                    } while (attCursor.moveToNext());
                }
            }
            catch (final SQLException e) {
                LGEmailLog.e("AppIndexingImpl SQLException while query of attachmentName in buildAttachmentNamesMap ", e);
            }
            catch (Exception e) {
                LGEmailLog.e("AppIndexingImpl Exception while query of attachmentName in buildAttachmentNamesMap ", e);
            }
            finally {
                if (attCursor != null && !attCursor.isClosed()) {
                    attCursor.close();
                }
            }

        }
    }

    private void indexMessageContent(final Map<Long, IndexContent> indexMap, final Map<Integer, String> accountMap) {
        if (indexMap != null) {
            final List<Indexable> messageList = new ArrayList<Indexable>();
            LGEmailLog.v("AppIndexingImpl indexMap size " + indexMap.size());

            int totalPaylaodSize = 0;
            for (Map.Entry<Long, IndexContent> entry : indexMap.entrySet()) {
                final IndexContent value = entry.getValue();

                final Indexable messageIndexable = makeIndexableMessage(entry.getKey(), value, accountMap);
                if (messageIndexable != null) {
                    // Accumulate body size plus header size; once the threshold is exceeded,
                    // push the held messages and start a new batch with the current one.
                    totalPaylaodSize += value.getBodyContentSize() + APP_INDEX_MESSAGE_HEADER_SIZE;
                    if (totalPaylaodSize <= FIREBASE_INDEX_THRESHHOLD_VALUE) {
                        messageList.add(messageIndexable);
                    }
                    else {
                        updateFireBaseIndexByBatch(messageList);
                        messageList.clear();
                        totalPaylaodSize = value.getBodyContentSize() + APP_INDEX_MESSAGE_HEADER_SIZE;
                        messageList.add(messageIndexable);
                    }
                }
                else {
                    LGEmailLog.w("AppIndexingImplinvalid indexable message : ");
                }
            }

            // add remaining message indexing to index engine

            if (messageList != null && messageList.size() > 0) {
                updateFireBaseIndexByBatch(messageList);
                messageList.clear();
            }
        }
    }

    private void updateFireBaseIndexByBatch(final List<Indexable> indexableList) {
        if (indexableList == null || indexableList.size() <= 0) {
            LGEmailLog.w("AppIndexingImpl updateFireBaseIndexByBatch IndexList is invalid ");
        }
        else {
            try {
                LGEmailLog.v("AppIndexingImpl updateFireBaseIndexByBatch message list Size "
                        + indexableList.size());
                final FirebaseAppIndex firebaseAppIndex = FirebaseAppIndex.getInstance();
                firebaseAppIndex.update(indexableList.toArray(new Indexable[indexableList.size()]));
            }
            catch (Exception e) {
                LGEmailLog.e("AppIndexingImpl General exception during updateFireBaseIndexByBatch ", e);
            }
        }
    }

}
