/*
 * Holds one message row for the mail view and loads its heavier parts on demand. A MessageData is
 * built from a cursor positioned at a row, copies the columns into fields and derives its status
 * checks from bits of the message status value. The body, the sender's contact details and the
 * attachment list are each fetched on AsyncTask background threads. Results land in fields and are
 * reported on the main thread through OnFinishTaskListener or an OnFinishQueryHandler. Folder type
 * and account are looked up through the controllers on each call rather than stored, and the
 * S/MIME loader exists only after createSmimeAsyncLoader has run.
 */
package com.lge.email.ui.mailview.data;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;

import com.lge.email.controller.AccountController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MailAccount;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.smime.io.SmimeInput;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.MailStatusUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageData {
    private int mMsgId;
    private int mFolderId;
    private int mMessageStatus;
    private long mMsgSize;
    private String mSubject;
    private AddressData mFromAddress;
    private AddressData mDecodedSendToAddress;
    private Date mReceivedTime;
    /**
     * Taken from the status bits; when it is false, queryAttachmentList skips the controller
     * query.
     */
    private boolean mHasAttachment;
    private int mFlaggedStatus;
    private String mBody;
    /**
     * BodyLoader writes this on a background thread after mBody; being volatile, it lets a reader
     * that sees true also see the body written before it.
     */
    private volatile boolean mBodyLoaded;
    private EMSG_NETWORK_STATUS mMsgNetworkStatus;
    private ArrayList<Attachment> mAttachmentList;
    private int mToCount;
    private int mCcCount;
    private int mBccCount;
    /**
     * Only one listener is kept, and setting another replaces it; BodyLoader calls it on the main
     * thread once the body is loaded.
     */
    private OnFinishTaskListener mOnFinishTaskListener;
    private boolean mIsSearchResult;
    private int mSmimeType;
    private EEMAIL_MEETING_REQUEST_METHOD mMeetingStatus;
    private String mMeetingInfo;
    /**
     * The raw flagLoaded value from the cursor, compared with BODY_NOT_TRUNCATED and
     * BODY_TRUNCATED; setBodyNotTruncated overwrites it.
     */
    private int mTruncated;
    
    /**
     * These are the values matched against mTruncated.
     */
    public static final int BODY_NOT_TRUNCATED = 1;
    public static final int BODY_TRUNCATED     = 5;

    private SecurityData mSecurityData;
    /**
     * Null until createSmimeAsyncLoader runs; each call replaces it.
     */
    private SmimeAsyncLoader mSmimeAsyncLoader;

    /**
     * Class constructor for empty message data.
     */
    public MessageData() {
        // Every field keeps its default, including a null mSecurityData; the logged stack trace
        // shows where the empty object was built.
        LGEmailLog.w("MessageData", "created empty data", new Throwable());
    }

    /**
     * Class constructor.
     *
     * @param messageCursor
     *        a base cursor
     * @param position
     *        a position
     */
    public MessageData(Cursor messageCursor, int position) {
        setDataByCursor(messageCursor, position);
        // Must follow setDataByCursor, because SecurityData takes the id, S/MIME type and status
        // just read; if the cursor could not be used, these are all 0.
        mSecurityData = new SecurityData(mMsgId, mSmimeType, mMessageStatus);
    }

    /**
     * Sets the address by query
     *
     * @param addressData
     *            The data having the contact info
     */
    public void setAddressByQuery(AddressData addressData) {
        // Runs the contact lookup on the calling thread and updates addressData in place before
        // returning.
        ArrayList<AddressData> AddressList = new ArrayList<AddressData>();
        if (AddressList != null) {
            AddressList.add(addressData);
            new ContactQuerier(AddressList).query();
        }
    }

    private void setDataByCursor(Cursor c, int rowNum) {
        // Leaves the caller's cursor at rowNum. If the cursor is null or the move fails, nothing
        // is read and every field keeps its default.
        if (c != null && c.moveToPosition(rowNum))
            setDataByCursor(c);
        else {
            LGEmailLog.e("MessageData", "can't use cursor", new Throwable());
        }
    }

    private void setDataByCursor(Cursor c) {

        // Every column except searchIsSearchResult is read without checking that it exists, so the
        // cursor must carry all of them.
        mMsgId = c.getInt(c.getColumnIndex("_id"));
        mFolderId = c.getInt(c.getColumnIndex("mailboxKey"));
        mMessageStatus = c.getInt(c.getColumnIndex("messageStatus"));
        mMsgSize = c.getLong(c.getColumnIndex("msgSize"));
        mSubject = c.getString(c.getColumnIndex("subject"));
        String from = c.getString(c.getColumnIndex("decodedFrom"));
        // Sender and primary recipient come from already decoded columns and are wrapped as
        // AddressData so that contact lookups can fill them later.
        mFromAddress = new AddressData(new Address(from));
        String decodedSendTo = c.getString(c.getColumnIndex("decodedTo"));
        mDecodedSendToAddress = new AddressData(new Address(decodedSendTo));

        long receivedTime = c.getLong(c.getColumnIndex("timeStamp"));
        mReceivedTime = new Date(receivedTime);
        // Flag and attachment state are computed once here from the status bits.
        mFlaggedStatus = MailStatusUtil.getFlagstatus(mMessageStatus);
        mHasAttachment = MailStatusUtil.hasAttachmentMail(mMessageStatus);
        mSmimeType = c.getInt(c.getColumnIndex("SMimeType"));
        // Integer columns are mapped to enum constants through EnumUtil.swigToEnum.
        mMeetingStatus = EnumUtil
                .swigToEnum(EEMAIL_MEETING_REQUEST_METHOD.class,
                        c.getInt(c.getColumnIndex("meetingRequest")));
        mMeetingInfo = c.getString(c.getColumnIndex("meetingInfo"));
        mMsgNetworkStatus = EnumUtil.swigToEnum(EMSG_NETWORK_STATUS.class,
                c.getInt(c.getColumnIndex("msgNetworkStatus")));

        mToCount = c.getInt(c.getColumnIndex("TOCount"));
        mCcCount = c.getInt(c.getColumnIndex("CCCount"));
        mBccCount = c.getInt(c.getColumnIndex("BCCCount"));

        // This column is optional; when it is absent, mIsSearchResult stays false.
        int col = c.getColumnIndex("searchIsSearchResult");
        if (col != -1) {
            mIsSearchResult = c.getInt(col) == 1;
        }

        mTruncated = c.getInt(c.getColumnIndex("flagLoaded"));        
        LGEmailLog.d("msg id: " + mMsgId + ", truncated: " + mTruncated);
    }

    public int getFlagStatus() {
        return mFlaggedStatus;
    }

    /**
     * Register to listen to "FinishTask" event
     *
     * @param listener Registered listener
     */
    public void setOnFinishTaskListener(OnFinishTaskListener listener) {
        mOnFinishTaskListener = listener;
    }

    /**
     * Executes the AsyncTask for loading the body on the thread pool executor.
     */
    public void executeBodyLoader() {
        // Runs on the shared pool, so several bodies may load at once and their listeners may fire
        // in any order.
        new BodyLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Executes the AsyncTask for loading the body on the serial executor.
     */
    public void executeBodyLoaderSerialy() {
        // On the serial executor, loaders started this way run one after another in the order they
        // were started.
        new BodyLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Returns a folder type.
     *
     * @return a EFOLDER_TYPE
     */
    public EFOLDER_TYPE getFolderType() {
        // Looked up through FolderController from mFolderId on every call; nothing is cached.
        return FolderController.get().getFolderbyID(mFolderId).getFolderType();
    }

    /**
     * Return a meeting status.
     *
     * @return a EEMAIL_MEETING_REQUEST_METHOD
     */
    public EEMAIL_MEETING_REQUEST_METHOD getMeetingStatus() {
        return mMeetingStatus;
    }

    public boolean isMeetingMessage() {
        boolean isMeetingMessage = false;
        // Each comparison is ORed into the result, so any of the six meeting kinds gives true, and
        // none or any other value gives false.
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST);
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_COUNTER);
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_CANCEL);
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_ACCEPT);
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_TENTATIVE);
        isMeetingMessage |= (mMeetingStatus == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_DECLINE);
        return isMeetingMessage;
    }

    /**
     * Return the received time.
     *
     * @return a date
     */
    public Date getReceivedTime() {
        return mReceivedTime;
    }

    /**
     * Return your account's id.
     *
     * @return a account id.
     */
    public int getAccountId() {
        // Resolves the folder id to its account and returns that account's primary key; getAccount
        // then fetches the account again by that key.
        return AccountController.get().getAccountByFolderId(mFolderId).getPrimaryKey();
    }

    public MailAccount getAccount() {
        return AccountController.get().getAccount(getAccountId());
    }

    /**
     * Returns whether outbox or not.
     *
     * @return true as an outbox or false as an other.
     */
    public boolean isOutbox() {
        // getAccount is checked first, so the folder type is consulted only when an account is
        // found; the folder lookup can run twice.
        return getAccount() != null &&
              ((getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) ||
               (getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX));
    }

    /**
     * Returns whether trashbox or not.
     *
     * @return true as a trashbox or false as an other.
     */
    public boolean isTrashbox() {
        return getAccount() != null &&
               getFolderType() == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX;
    }

    /**
     * Returns whether an eas account or not.
     *
     * @return true as an eas account or otherwise.
     */
    public boolean isEasAccount() {
        return getAccount() != null &&
               getAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS;
    }

    /**
     * Returns whether an pop3 account or not.
     *
     * @return true as an pop3 account or otherwise.
     */
    public boolean isPop3Account() {
        return getAccount() != null &&
               getAccount().getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3;
    }

    /**
     * Returns whether have a request for read reply or not.
     *
     * @return true as a  request for read reply or otherwise.
     */
    public boolean hasRequestForReadReply() {
        // check ANDs the mask with mMessageStatus; for a status of 1536, 1536 & 1024 is 1024, so
        // this returns true, and so does needFetchRequest, because 1536 & 512 is 512.
        return check(1024);
    }

    /**
     * Returns whether need fetch request or not.
     *
     * @return true as a need fetch request or otherwise.
     */
    public boolean needFetchRequest() {
        return check(512);
    }

    public int getTruncatedStatus() {
        // Outbox messages always report BODY_NOT_TRUNCATED, whatever flagLoaded held.
        return (isOutbox()) ? BODY_NOT_TRUNCATED : mTruncated;
    }
    
    public boolean isSmimeTruncated() {
        // True only when flagLoaded held exactly BODY_TRUNCATED and the message is not in an
        // outbox.
        return (isOutbox()) ? false : (mTruncated == BODY_TRUNCATED); 
    }

    /**
     * Returns whether mark on or not.
     *
     * @return true as a mark on or otherwise.
     */
    public boolean isStarOn() {
        return check(16777216);
    }

    public int getToCount() {
        return mToCount;
    }

    public int getCcCount() {
        return mCcCount;
    }

    public int getBccCount() {
        return mBccCount;
    }

    /**
     * Return a decoded send to address.
     *
     * @return a AddressData
     */
    public AddressData getDecodedSendToAddress() {
        return mDecodedSendToAddress;
    }

    /**
     * Return a address
     *
     * @return a AddressData
     */
    public AddressData getFromAddress() {
        return mFromAddress;
    }

    public interface OnFinishQueryHandler<T> {
        void onFinish(T data);
    }

    /**
     * Query and set the contact info from ContactsDb of from-address.
     *
     * @param handler
     *            called back when the query has finished
     */
    public void queryFromAddress(final OnFinishQueryHandler<Integer> handler) {
        // The lookup runs on a pool thread and fills mFromAddress in place. The handler receives
        // only the message id, on the main thread, and reads the result through getFromAddress.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<AddressData> AddressList = new ArrayList<AddressData>();
                AddressList.add(mFromAddress);
                new ContactQuerier(AddressList).query();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                handler.onFinish(mMsgId);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Return a message Id.
     *
     * @return a message id
     */
    public int getMsgId() {
        return mMsgId;
    }

    /**
     * Return a folder Id.
     *
     * @return a folder id
     */
    public int getFolderId() {
        return mFolderId;
    }

    /**
     * Returns whether a search result or not.
     *
     * @return true as a a search result or otherwise
     */
    public boolean isSearchResult() {
        return mIsSearchResult;
    }

    /**
     * Return a message status.
     *
     * @return a message status
     */
    public int getMessageStatus() {
        return mMessageStatus;
    }

    /**
     * Return a size of message.
     *
     * @return a size of message.
     */
    public long getMsgSize() {
        return mMsgSize;
    }

    /**
     * Returns a body loaded with this MessageData object as String data.
     * Note that if async task has not loaded the body yet, this method throws
     * IllegalStateException.
     *
     * @return a body as String data
     *
     * @throws IllegalStateException if called when async task is not finished.
     */
    public String getBody() {
        // Stops reads made before BodyLoader has stored the body; callers can check isBodyLoaded
        // first.
        if (!mBodyLoaded) {
            throw new IllegalStateException("getBody(): async task is not finished.");
        }
        return mBody;
    }

    public boolean isBodyLoaded() {
        return mBodyLoaded;
    }

    /**
     * Return a security data.
     *
     * @return a SecurityData
     */
    public SecurityData getSecurityData() {
        return mSecurityData;
    }

    /**
     * Return a message network  status.
     *
     * @return a EMSG_NETWORK_STATUS
     */
    public EMSG_NETWORK_STATUS getMsgNetworkStatus() {
        return mMsgNetworkStatus;
    }

    /**
     * Returns whether a sms follow or not.
     *
     * @return true as a sms follow or otherwise
     */
    public boolean isSmsMessage() {
        return check(256);
    }

    /**
     * Returns whether a message is note message or not.
     *
     * @return true as a message is note message or otherwise
     */
    public boolean isNoteMessage() {
        return check(8);
    }

    /**
     * Returns whether a forwarded message or not.
     *
     * @return true as a forwarded message or otherwise
     */
    public boolean isForwarded() {
        return check(8192);
    }

    /**
     * Returns whether a reply message or not.
     *
     * @return true as a reply message or otherwise
     */
    public boolean isReplied() {
        return check(4096);
    }

    /**
     * True when any bit of flags is also set in the status; every caller passes a single-bit mask,
     * so this tests that one bit.
     */
    private boolean check(int flags) {
        return (mMessageStatus & flags) != 0;
    }

    /**
     * Query and get the list of attachments belonged to this MessageData.
     *
     * @param handler
     *            called back when the query has finished
     */
    public void queryAttachmentList(final OnFinishQueryHandler<List<Attachment>> handler) {
        // Without attachments, no query runs and an empty list is stored. mAttachmentList is
        // replaced on each call, and this task is started with execute() rather than an explicit
        // executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LGEmailLog.d("mHasAttachment:" + mHasAttachment);
                if (mHasAttachment) {
                    mAttachmentList = AttachmentController.get().getAttachmentList(mMsgId);
                } else {
                    mAttachmentList = new ArrayList<Attachment>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                handler.onFinish(mAttachmentList);
            }
        }.execute();
    }

    /**
     * Returns true as having an attachment or otherwise.
     *
     * @return true as having an attachment or otherwise.
     */
    public boolean hasAttachment() {
        return mHasAttachment;
    }

    /**
     * Returns a subject.
     *
     * @return a subject
     */
    public String getSubject() {
        return mSubject;
    }

    /**
     * Strips markup from the body in a fixed order. It reads mBody directly, so it returns an
     * empty string when the body is not yet loaded instead of throwing as getBody does.
     */
    public String getBodyPlainText() {

        final String regEx_script = "<(no)?script[^>]*>.*?</(no)?script>"; // regex for all script tags and
                                                                           // content between them
        final String regEx_style = "<style[^>]*>.*?</style>"; // regex for style tags and content between them
        final String regEx_tags = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"; // regex for all tags(html, xml, etc) --
                                                                      // allowing
        // right-angle-brackets within
        // tag attribute values
        final String regEx_tags_extra = "<\\w+\\s+[^<]*\\s*>"; // removing all extra tags such as <mail ...> </mail> or
                                                               // <html ...> </html>
        final String regEx_html_character = "&[^;]+;";// regex for html characters such as &nbsp etc
        // Matches runs of two or more whitespace characters, which the last step replaces with one
        // space.
        final String regEx_whitespace = "\\s\\s+"; // no special characters can reside between the quotes


        final Pattern scripts = Pattern.compile(regEx_script, Pattern.DOTALL);
        // With DOTALL and a reluctant .*?, each style block is removed up to its own closing
        // style tag, line breaks included.
        final Pattern styles = Pattern.compile(regEx_style, Pattern.DOTALL);
        final Pattern tags = Pattern.compile(regEx_tags);
        final Pattern extraTags = Pattern.compile(regEx_tags_extra);
        final Pattern characters = Pattern.compile(regEx_html_character);
        final Pattern nWhiteSpace = Pattern.compile(regEx_whitespace);
        String plain = null;
        try {
            plain = mBody;
            if (mBody == null) {
                plain = "";
            } else {
                Matcher m;
                // Scripts and styles go first, so that their contents are removed with them
                // instead of being left as text once the tags are stripped.
                m = scripts.matcher(plain);
                plain = m.replaceAll("");
                m = styles.matcher(plain);
                plain = m.replaceAll("");
                m = tags.matcher(plain);
                plain = m.replaceAll("");
                m = extraTags.matcher(plain);
                plain = m.replaceAll("");
                // Html.fromHtml decodes the entities the regexes left; any &...; sequence still
                // present afterwards is deleted by the next step.
                plain = Html.fromHtml(plain).toString();
                m = characters.matcher(plain);
                plain = m.replaceAll("");
                m = nWhiteSpace.matcher(plain);
                // For example, "a \n\n b" becomes "a b"; a lone space or newline is left as it is.
                plain = m.replaceAll(" ");
            }
        } catch (OutOfMemoryError memoryError) {
            // On OutOfMemoryError, the method returns plain as it stood after the last completed
            // step, which may still be the raw body.
            LGEmailLog.e("OutOfMemoryError while getting plain BodyText of size" + mBody.length(), memoryError);
        }

        return plain;

    }

    /**
     * Create a SmimeAsyncLoader object and return it.
     *
     * @return a SmimeAsyncLoader
     */
    public SmimeAsyncLoader createSmimeAsyncLoader() {
        // Builds the loader from the S/MIME type held in mSecurityData and the sender's email
        // address, passed both to SmimeInput and to the loader; the loader is kept for
        // getSmimeAsyncLoader.
        mSmimeAsyncLoader = new SmimeAsyncLoader(
                mSecurityData.getSmimeType(),
                getFolderId(),
                getMsgId(),
                new SmimeInput(
                        GlobalEnvironment.getApplicationContext(),
                        getAccountId(),
                        getMsgId(),
                        getFromAddress().getEmailAddress()),
                getFromAddress().getEmailAddress());
        return mSmimeAsyncLoader;
    }

    /**
     * Return a SmimeAsyncLoader.
     *
     * @return a SmimeAsyncLoader.
     */
    public SmimeAsyncLoader getSmimeAsyncLoader() {
        return mSmimeAsyncLoader;
    }

    public String getMeetingInfo() {
        return mMeetingInfo;
    }

    /**
     * Marks the body as not truncated.
     */
    public void setBodyNotTruncated() {
        LGEmailLog.d("setBodyNotTruncated()");
        // Changes only the in-memory value; nothing here writes it back.
        mTruncated = BODY_NOT_TRUNCATED;
    }


    /**
     * Interface definition for a callback to be invoked when loading message body is finished.
     */
    public interface OnFinishTaskListener {

        /**
         * Called when loading message body is finished.
         *
         * @param msgId
         *        the message which was calling onFinish
         * @param messageData
         *        a message data
         */
        void onFinish(int msgId, MessageData messageData);
    }

    /**
     * Reads the body with BodyReader on a background thread, then reports to the registered
     * listener from onPostExecute on the main thread.
     */
    private class BodyLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            LGEmailLog.d("LoadBodyTask msgId:" + mMsgId);
            // Load body as String.
            mBody = BodyReader.read(mMsgId);
            // Set only after mBody is assigned, so a caller that sees the flag also sees the body.
            mBodyLoaded = true;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With no listener registered, the body is still loaded and stored but not reported.
            if (mOnFinishTaskListener != null) {
                mOnFinishTaskListener.onFinish(mMsgId, MessageData.this);
            }
        }
    }

}
