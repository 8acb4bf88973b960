/*
 * Holds the parameters of one email-engine request in one map from integer key to boxed value,
 * with a typed setter and getter for each parameter. Setters store values under fixed keys, and
 * most of them refuse null with a warning log. Getters check that the key is present. They return
 * a default (null, -1, 0, false, an empty list or an enum constant) when it is absent, and throw
 * IllegalStateException when the stored value has the wrong runtime type. When a getter finds its
 * key missing and MODE_DETECT_VIOLATION is true, it logs a warning and runs deep_dump, which
 * passes every stored key to loggingRequestData. clearData resets the map, the target list and the
 * flag, so one instance can be reused for a new request.
 */
package com.lge.email.adapter.event.data;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.util.EmailEngineUtility;
import com.lge.email.data.DESTINATION;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.IEndTaskOnWorker;
import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Nothing here locks: the map and the target list are a plain HashMap and ArrayList, so all reads
 * and writes on one instance must come from one thread or be coordinated by the callers.
 */
public class EmailEngineReqData implements IEngineConstants.IEngineRequestConstants {
    /**
     * This flag is public and mutable. While it is true, most getters log a warning and call
     * deep_dump when their key is missing. clearData sets it back to true, so turning it off lasts
     * only until the next reset. The getters for account id, box id, message id, destination,
     * search type, show-toast and OOF body type never read it.
     */
    public boolean MODE_DETECT_VIOLATION;
    // request values, keyed by numeric data id
    private HashMap<Integer, Object> mReqDataMap;
    /**
     * One list is reused for the whole life of the instance. Both setCurrentTarget overloads
     * append to it and store this same list object under key 51, so getCurrentTarget returns this
     * live list, not a copy.
     */
    private final ArrayList<IEmailBaseEngineEvent> mTargets = new ArrayList<IEmailBaseEngineEvent>();

    /**
     * All setup goes through clearData, so a new instance and a reset one start in the same state:
     * empty map, no targets, detection on.
     */
    public EmailEngineReqData() {
        clearData();
    }

    /**
     * clear all data in this instance
     */
    public void clearData() {
        // The flag is set again on every reset, so violation logging is on by default for each new
        // request.
        MODE_DETECT_VIOLATION = true;
        // The map is allocated only on the first call, which comes from the constructor; later
        // resets reuse it. The 5 is only the initial capacity, and the map grows as entries are
        // added.
        if (mReqDataMap == null) {
            mReqDataMap = new HashMap<Integer, Object>(REQUEST_DATA_DEFAULT_CAPACITY);
        }
        mReqDataMap.clear();
        // The target list must be emptied as well as the map, because key 51 only references
        // mTargets. Without this, the next setCurrentTarget would append to the targets of the
        // previous request.
        mTargets.clear();
    }

    /**
     * check data is valid
     * 
     * @param key the requested data key
     * @return {@code true} if valid, otherwise {@code false}
     */
    public boolean isValidValue(int key) {
        // Returns true whenever the key is present, even if the stored value is null
        // (setDestination and setSearchType accept null). It does not check the value's type, so a
        // later getter for the same key can still throw.
        return mReqDataMap.containsKey(key);
    }

    /**
     * Stores the request code under key 1.
     */
    public void setRequestCode(EEmailEngineRequest aRequestCode) {
        if (aRequestCode != null) {
            mReqDataMap.put(KEY_REQUEST_CODE, aRequestCode);
            // A blocking request also stores false under key 100. No accessor in this class reads
            // key 100. A later non-blocking request leaves any earlier key 100 entry in place.
            if (aRequestCode.getBlocking()) {
                mReqDataMap.put(KEY_TRANSACTION_FINISHED_STATUS, false);
            }
        } else {
            // A null code is dropped with only a warning, so any code stored earlier stays in
            // place. The other null-rejecting setters below follow the same rule.
            LGEmailLog.w("WARNING : invalid parameter : aRequestCode is null. ");
        }
    }

    public EEmailEngineRequest getRequestCode() {
        final EEmailEngineRequest ret;
        // A missing key gives null, so callers must check for null. The warning and deep_dump
        // happen only while MODE_DETECT_VIOLATION is true.
        if (!mReqDataMap.containsKey(KEY_REQUEST_CODE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : requestCode not exitst");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_REQUEST_CODE);
            if(object instanceof EEmailEngineRequest) {
                ret = (EEmailEngineRequest)object;
            } else {
                // Key 1 is written only by setRequestCode, always with an EEmailEngineRequest.
                // This throw is a consistency guard, not a default.
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setExtraRequestCode(EEmailEngineRequest aExtraRequestCode) {
        if (aExtraRequestCode != null) {
            // The extra code uses its own key 17. Unlike setRequestCode, it never writes the
            // blocking entry at key 100.
            mReqDataMap.put(KEY_EXTRA_REQUEST_CODE, aExtraRequestCode);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aExtraRequestCode is null. ");
        }
    }

    /**
     * Same pattern as getRequestCode, but for key 17: null when unset, with a violation log if
     * detection is on.
     */
    public EEmailEngineRequest getExtraRequestCode() {
        final EEmailEngineRequest ret;
        if (!mReqDataMap.containsKey(KEY_EXTRA_REQUEST_CODE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : extraRequestCode not exitst");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_EXTRA_REQUEST_CODE);
            if(object instanceof EEmailEngineRequest) {
                ret = (EEmailEngineRequest)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setAccountId(long aAccountId) {
        // The long is autoboxed to Long, which is why getAccountId tests for instanceof Long.
        mReqDataMap.put(KEY_ACCOUNT_ID, aAccountId);
    }

    public long getAccountId() {
        final long ret;
        // An absent account id returns -1 without any violation log, so -1 doubles as the marker
        // for not set.
        if (!mReqDataMap.containsKey(KEY_ACCOUNT_ID)) {
            ret = -1L;
        } else {
            Object object = mReqDataMap.get(KEY_ACCOUNT_ID);
            if(object instanceof Long) {
                ret = (Long)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * Appends instead of replacing: calling it with A and then with B leaves [A, B]. Putting the
     * same list under 51 again is what makes the key present for getCurrentTarget. Returns this so
     * calls can be chained.
     */
    public EmailEngineReqData setCurrentTarget(IEmailBaseEngineEvent target) {
        if (target != null) {
            mTargets.add(target);
            mReqDataMap.put(KEY_TARGETS, mTargets);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : targets is null. ");
        }
        return this;
    }

    public EmailEngineReqData setCurrentTarget(ArrayList<IEmailBaseEngineEvent> aTargets) {
        // aTargets must not be null, because the for-each dereferences it directly. Its elements,
        // including any nulls, are appended without checks.
        for (IEmailBaseEngineEvent target : aTargets) {
            mTargets.add(target);
        }

        // Key 51 is set even when aTargets is empty, so getCurrentTarget then returns an empty
        // list without a warning.
        mReqDataMap.put(KEY_TARGETS, mTargets);
        return this;
    }

    public ArrayList<IEmailBaseEngineEvent> getCurrentTarget() {
        final ArrayList<IEmailBaseEngineEvent> ret;
        if (!mReqDataMap.containsKey(KEY_TARGETS)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : targets are null ");
                deep_dump();
            }
            // When no target was ever set, a new empty list is returned rather than mTargets.
            // Adding to it therefore does not register a target.
            ret = new ArrayList<IEmailBaseEngineEvent>();
        } else {
            Object object = mReqDataMap.get(KEY_TARGETS);
            // Only the raw ArrayList type can be checked at run time; the element type is not
            // verified, hence the suppressed warning.
            if(object instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<IEmailBaseEngineEvent> val = (ArrayList<IEmailBaseEngineEvent>)object;
                ret = val;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public EmailEngineReqData setAsyncResult(int result) {
        // Only results above 0 are stored. A 0 or a negative value is dropped with a warning and
        // any earlier result is kept. Because stored results are always positive, -1 from
        // getAsyncResult can only mean none was set.
        if (result > 0) {
            mReqDataMap.put(KEY_ASYNC_RESULT_HANDLER, result);
        }else {
            LGEmailLog.w("WARNING : invalid parameter : handler is null. ");
        }
        return this;
    }

    public int getAsyncResult() {
        int ret;
        if (!mReqDataMap.containsKey(KEY_ASYNC_RESULT_HANDLER)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : async result : -1");
                deep_dump();
            }
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_ASYNC_RESULT_HANDLER);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public EmailEngineReqData setDestination(DESTINATION d) {
        // A null d is stored as given. getDestination then throws, because null fails the
        // instanceof test, instead of falling back to DONTCARE.
        mReqDataMap.put(KEY_DESTINATION, d);
        return this;
    }

    public DESTINATION getDestination() {
        final DESTINATION ret;
        if (!mReqDataMap.containsKey(KEY_DESTINATION)) {
            // An unset destination defaults to DONTCARE, with no log.
            ret = DESTINATION.DONTCARE;
        } else {
            Object object = mReqDataMap.get(KEY_DESTINATION);
            if(object instanceof DESTINATION) {
                ret = (DESTINATION)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setMsgBoxId(long aMsgBoxId) {
        mReqDataMap.put(KEY_MSGBOX_ID, aMsgBoxId);
    }

    public long getMsgBoxId() {
        final long ret;
        if (!mReqDataMap.containsKey(KEY_MSGBOX_ID)) {
            // Like the account id, an unset box id gives -1 and is never logged as a violation.
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_MSGBOX_ID);
            if(object instanceof Long) {
                ret = (Long)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setLink(boolean link) {
        mReqDataMap.put(KEY_LINK_ID, link);
    }

    /**
     * An unset link reads as false, with a violation log and deep_dump when detection is on.
     */
    public boolean getLink() {
        final boolean ret;
        if (!mReqDataMap.containsKey(KEY_LINK_ID)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : linkId : -1");
                deep_dump();
            }
            ret = false;
        } else {
            Object object = mReqDataMap.get(KEY_LINK_ID);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setMsgId(long aMsgId) {
        mReqDataMap.put(KEY_MSG_ID, aMsgId);
    }

    public long getMsgId() {
        final long ret;
        // An unset message id gives -1 silently, the same convention as account and box ids.
        if (!mReqDataMap.containsKey(KEY_MSG_ID)) {
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_MSG_ID);
            if(object instanceof Long) {
                ret = (Long)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set message array list
     * 
     * @param aMsgArrayList message id list
     */
    public void setMsgArrayList(ArrayList<Long> aMsgArrayList) {
        if (aMsgArrayList != null) {
            // The caller's own list object goes into the map, so later changes to that list show
            // through getMsgArrayList.
            mReqDataMap.put(KEY_MSG_ARRAYLIST, aMsgArrayList);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aMsgArrayList is null. ");
        }
    }

    /**
     * get message array list
     * 
     * @return ArrayList<Long>
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Long> getMsgArrayList() {
        final ArrayList<Long> ret;
        if (!mReqDataMap.containsKey(KEY_MSG_ARRAYLIST)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : msgArrayList is null ");
                deep_dump();
            }
            // An unset list comes back as a new empty list, so callers can iterate without a null
            // check.
            ret = new ArrayList<Long>();
        } else {
            Object object = mReqDataMap.get(KEY_MSG_ARRAYLIST);
            if(object instanceof ArrayList) {
                ArrayList<Long> val = (ArrayList<Long>)object;
                ret = val;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set destination messagebox id
     * 
     * @param aDestMsgBoxId destination messagebox id
     */
    public void setDestMsgBoxId(long aDestMsgBoxId) {
        mReqDataMap.put(KEY_DEST_MSGBOX_ID, aDestMsgBoxId);
    }

    /**
     * get destination messagebox id
     * 
     * @return long
     */
    public long getDestMsgBoxId() {
        // Unlike the box id getter, an unset destination box id is reported as a violation before
        // -1 is returned.
        final long ret;
        if (!mReqDataMap.containsKey(KEY_DEST_MSGBOX_ID)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : DestMsgBoxId is -1");
                deep_dump();
            }
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_DEST_MSGBOX_ID);
            if(object instanceof Long) {
                ret = (Long)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set message read status
     * 
     * @param aMsgStatus message status
     */
    public void setMsgStatus(int aMsgStatus) {
        mReqDataMap.put(KEY_MSG_STATUS, aMsgStatus);
    }

    /**
     * get message read status
     * 
     * @return int
     */
    public int getMsgStatus() {
        // Returns -1 when no status was set, so -1 cannot also serve as a real status value.
        final int ret;
        if (!mReqDataMap.containsKey(KEY_MSG_STATUS)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : MsgReadStatus is -1");
                deep_dump();
            }
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_MSG_STATUS);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set total count
     * 
     * @param count total count
     */
    public void setTotalCount(int count) {
        mReqDataMap.put(KEY_MSG_TOTAL_COUNT, count);
    }

    /**
     * get total count
     * 
     * @return int
     */
    public int getTotalCount() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_MSG_TOTAL_COUNT)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : Total count is not exists.");
                deep_dump();
            }
            // -1 for an unset count keeps it apart from a real total of 0.
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_MSG_TOTAL_COUNT);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * Any non-null object is accepted. getUserData returns it untyped, and loggingRequestData logs
     * only that it exists.
     */
    public void setUserData(Object aUserData) {
        if (aUserData != null) {
            mReqDataMap.put(KEY_USER_DATA, aUserData);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aUserData is null. ");
        }
    }

    public Object getUserData() {
        final Object ret;
        if (!mReqDataMap.containsKey(KEY_USER_DATA)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : userdata is null");
                deep_dump();
            }
            ret = null;
        } else {
            // No type check is made here, unlike the other getters; the caller must cast the
            // result.
            ret = mReqDataMap.get(KEY_USER_DATA);
        }
        return ret;
    }

    /*
     * set 2nd Object type userData
     */
    public EmailEngineReqData setUserData2(Object aUserData2) {
        // Any non-null object is stored under key 60. Note that getUserData2 accepts only a
        // Boolean when reading it back.
        if (aUserData2 != null) {
            mReqDataMap.put(KEY_USER_DATA2, aUserData2);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aUserData2 is null. ");
        }

        return this;
    }

    public Object getUserData2() {
        final Object ret;
        if (!mReqDataMap.containsKey(KEY_USER_DATA2)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : userdata2 is null");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_USER_DATA2);
            // Only a Boolean passes this check. Any other non-null object stored by setUserData2
            // makes this getter throw IllegalStateException.
            if (object instanceof Boolean) {
                ret = mReqDataMap.get(KEY_USER_DATA2);
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public EmailEngineReqData setParam1(int aParam1) {
        // Chainable. Key 6 is logged by loggingRequestData as a hidden parameter.
        mReqDataMap.put(KEY_PARAM1, aParam1);
        return this;
    }

    public int getParam1() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_PARAM1)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : param1 : -1");
                deep_dump();
            }
            // An unset param1 reads as -1, with a violation log when detection is on.
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_PARAM1);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setRefreshType(IEngineConstants.ERefreshType aRefreshType) {
        if (aRefreshType != null) {
            // A null refresh type is refused, so getRefreshType can return null only when nothing
            // was ever set.
            mReqDataMap.put(KEY_REFRESH_TYPE, aRefreshType);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aRefreshType is null. ");
        }
    }

    public IEngineConstants.ERefreshType getRefreshType() {
        final IEngineConstants.ERefreshType ret;
        if (!mReqDataMap.containsKey(KEY_REFRESH_TYPE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : RefreshType is null");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_REFRESH_TYPE);
            if(object instanceof IEngineConstants.ERefreshType) {
                ret = (IEngineConstants.ERefreshType)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * @param aSearchKeyword search keyword
     */
    public void setSearchKeyword(String aSearchKeyword) {
        if (aSearchKeyword != null) {
            // Stored under key 22. loggingRequestData prints this keyword in full when deep_dump
            // runs.
            mReqDataMap.put(KEY_SEARCHKEYWORD, aSearchKeyword);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aSearchKeyword is null. ");
        }
    }

    public void setOutOfOfficeOnOff(boolean onOff) {
        // The boolean is autoboxed and read back by getOutOfOfficeOnOff, which treats absence as
        // false.
        mReqDataMap.put(KEY_OUTOFOFFICE_ONOFF, onOff);
    }

    public boolean getOutOfOfficeOnOff() {
        final boolean ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_ONOFF)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeOnOff is not initiated. considered false");
                deep_dump();
            }
            ret = false;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_ONOFF);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeStartDate(Date aStartDate) {
        if (aStartDate != null) {
            // The Date object itself is stored, so changes the caller later makes to it show
            // through the getter.
            mReqDataMap.put(KEY_OUTOFOFFICE_STARTDATE, aStartDate);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aStartDate is null. ");
        }
    }

    public Date getOutOfOfficeStartDate() {
        final Date ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_STARTDATE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeStartDate is null.");
                deep_dump();
            }
            // An unset start date gives null; callers must check before comparing dates.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_STARTDATE);
            if(object instanceof Date) {
                ret = (Date)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeEndDate(Date aEndDate) {
        if (aEndDate != null) {
            mReqDataMap.put(KEY_OUTOFOFFICE_ENDDATE, aEndDate);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aEndDate is null. ");
        }
    }

    public Date getOutOfOfficeEndDate() {
        final Date ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_ENDDATE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeEndDate is null.");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_ENDDATE);
            if(object instanceof Date) {
                ret = (Date)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeInternalReplyMessage(String replyMessages) {
        if (replyMessages != null) {
            // The internal reply uses key 28 and the external one key 50. loggingRequestData
            // reports only the length of key 28, not its text.
            mReqDataMap.put(KEY_OUTOFOFFICE_REPLY_MESSAGE, replyMessages);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : replyMessages is null. ");
        }
    }

    public String getOutOfOfficeInternalReplyMessage() {
        final String ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_REPLY_MESSAGE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeReplyMessage is null.");
                deep_dump();
            }
            // An unset internal reply gives null, with a violation log when detection is on.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_REPLY_MESSAGE);
            if(object instanceof String) {
                ret = (String)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeExternalReplyMessage(String aReplyMessages) {
        if (aReplyMessages != null) {
            mReqDataMap.put(KEY_OUTOFOFFICE_EXTERNAL_REPLY_MESSAGE, aReplyMessages);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : replyMessages is null. ");
        }
    }

    public String getOutOfOfficeExternalReplyMessage() {
        final String ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_EXTERNAL_REPLY_MESSAGE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeReplyMessage is null.");
                deep_dump();
            }
            // An unset external reply gives null; it is independent of the internal reply at key
            // 28.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_EXTERNAL_REPLY_MESSAGE);
            if(object instanceof String) {
                ret = (String)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeTimeBased(boolean aTimeBased) {
        // Stored under key 48 and read back as false when absent.
        mReqDataMap.put(48, aTimeBased);
    }

    public boolean getOutOfOfficeTimeBased() {
        final boolean ret;
        if (!mReqDataMap.containsKey(48)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeReplyMessage is null.");
                deep_dump();
            }
            ret = false;
        } else {
            Object object = mReqDataMap.get(48);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setOutOfOfficeRecipientsType(int aType) {
        // Stored under key 49; getOutOfOfficeRecipientsType returns -1 when it is absent.
        mReqDataMap.put(KEY_OUTOFOFFICE_RECIPIENTS_TYPE, aType);
    }

    public int getOutOfOfficeRecipientsType() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_OUTOFOFFICE_RECIPIENTS_TYPE)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : mOutOfOfficeReplyMessage is null.");
                deep_dump();
            }
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_OUTOFOFFICE_RECIPIENTS_TYPE);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }

        }
        return ret;
    }

    /**
     * set EAS flag status
     * 
     * @param aEasFlagStatus EAS flag status, ignored if -1
     */
    public void setEasFlagStatus(int aEasFlagStatus) {
        // -1 is the value getEasFlagStatus returns for unset, so it is refused here. Any other
        // int, including 0 and other negatives, is stored.
        if (aEasFlagStatus != -1) {
            mReqDataMap.put(KEY_EAS_FLAG_STATUS, aEasFlagStatus);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : aEasFlagStatus is null. ");
        }
    }

    /**
     * get EAS flag status
     * 
     * @return int
     */
    public int getEasFlagStatus() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_EAS_FLAG_STATUS)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : MsgFlagStatus is null");
                deep_dump();
            }
            // -1 here always means never set, since setEasFlagStatus refuses to store it.
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_EAS_FLAG_STATUS);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public void setAttachmentIds(ArrayList<Long> attachmentIds) {
        if (attachmentIds != null) {
            mReqDataMap.put(KEY_ATTACHMENT_IDS, attachmentIds);
            // if requested multi delegate index, set first index as default
            if (!attachmentIds.isEmpty()) {
                // The delegate is set to the first id: with [42, 7] it becomes 42. An empty list
                // leaves any earlier delegate id unchanged, and a later setDelegateAttachmentId
                // call can override it.
                setDelegateAttachmentId(attachmentIds.get(0).longValue());
            }
        } else {
            LGEmailLog.w("WARNING : invalid parameter : attachment key is null. ");
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Long> getAttachmentIds() {
        final ArrayList<Long> ret;
        if (!mReqDataMap.containsKey(KEY_ATTACHMENT_IDS)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : attachment key is null");
                deep_dump();
            }
            // Unset ids give a new empty list, so looping over them does nothing.
            ret = new ArrayList<Long>();
        } else {
            Object object = mReqDataMap.get(KEY_ATTACHMENT_IDS);
            if(object instanceof ArrayList) {
                ArrayList<Long> val = (ArrayList<Long>)object;
                ret = val;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set delegate attachment id
     * 
     * @param attachmentId attachment id
     */
    public void setDelegateAttachmentId(long attachmentId) {
        // Key 8 is shared with the delegate chosen by setAttachmentIds, so whichever of the two
        // calls runs last decides the value.
        mReqDataMap.put(KEY_ATTACHMENT_ID, attachmentId);
    }

    /**
     * get delegate attachment id
     * 
     * @return the delegate attachment id, -1 if not set
     */
    public long getDelegateAttachmentId() {
        final long ret;
        if (!mReqDataMap.containsKey(KEY_ATTACHMENT_ID)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : AttachmentId: -1");
                deep_dump();
            }
            // -1L marks no delegate, matching the documented return value.
            ret = -1L;
        } else {
            Object object = mReqDataMap.get(KEY_ATTACHMENT_ID);
            if(object instanceof Long) {
                ret = (Long)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    public IEndTaskOnWorker getEndTaskOnWorker() {
        final IEndTaskOnWorker ret;
        // An unset end-task hook gives null, so callers must check before invoking it.
        if (!mReqDataMap.containsKey(KEY_SYNC_TASK_ON_WORKER)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) :  sync_task is not exists.");
                deep_dump();
            }
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_SYNC_TASK_ON_WORKER);
            if(object instanceof IEndTaskOnWorker) {
                ret = (IEndTaskOnWorker)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }

        }
        return ret;
    }

    /**
     * A null task is only logged; this is returned either way so chains are not broken.
     */
    public EmailEngineReqData setEndTaskOnWorker(IEndTaskOnWorker aSyncTask) {
        if (aSyncTask != null) {
            mReqDataMap.put(KEY_SYNC_TASK_ON_WORKER, aSyncTask);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : sync_task is null. ");
        }
        return this;
    }

    public void setSyncMailCount(int count) {
        mReqDataMap.put(KEY_SYNC_MAIL_COUNT, count);
    }

    /**
     * get mail server id
     * 
     * @return String
     */
    public String getServerId() {
        final String ret;
        if (!mReqDataMap.containsKey(KEY_EAS_SERVER_ID)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : serverId is null ");
                deep_dump();
            }
            // An unset server id gives null, with a violation log when detection is on.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_EAS_SERVER_ID);
            if(object instanceof String) {
                ret = (String)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set mail server id
     * 
     * @param aServerId mail server id
     */
    public void setServerId(String aServerId) {
        if (aServerId != null) {
            mReqDataMap.put(KEY_EAS_SERVER_ID, aServerId);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : serverId is null. ");
        }
    }

    /**
     * set mail server id
     * 
     * @param aServerId mail server id
     */
    public EmailEngineReqData andSetServerId(String aServerId) {
        // Chaining form of setServerId. A null id is still only logged, and this is returned
        // either way.
        setServerId(aServerId);
        return this;
    }

    /**
     * get parent folder id
     * 
     * @return String
     */
    public String getParentId() {
        final String ret;
        if (!mReqDataMap.containsKey(KEY_EAS_PARENT_ID)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : parentId is null ");
                deep_dump();
            }
            // An unset parent folder id gives null.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_EAS_PARENT_ID);
            if(object instanceof String) {
                ret = (String)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set parent folder id
     * 
     * @param aParentId parent folder id
     */
    public void setParentId(String aParentId) {
        if (aParentId != null) {
            mReqDataMap.put(KEY_EAS_PARENT_ID, aParentId);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : parentId is null. ");
        }
    }

    /**
     * get folder name
     * 
     * @return String
     */
    public String getFolderName() {
        final String ret;
        if (!mReqDataMap.containsKey(KEY_EAS_FOLDER_NAME)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : folderName is null ");
                deep_dump();
            }
            // An unset folder name gives null.
            ret = null;
        } else {
            Object object = mReqDataMap.get(KEY_EAS_FOLDER_NAME);
            if(object instanceof String) {
                ret = (String)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set folder name
     * 
     * @param aFolderName folder name
     */
    public void setFolderName(String aFolderName) {
        if (aFolderName != null) {
            mReqDataMap.put(KEY_EAS_FOLDER_NAME, aFolderName);
        } else {
            LGEmailLog.w("WARNING : invalid parameter : folderName is null. ");
        }
    }

    /**
     * set online search type
     * 
     * @param aType online search type
     */
    public void setSearchType(IEngineConstants.EOnlineSearchType aType) {
        // A null type is stored as given; getSearchType maps it back to ONLINE_SEARCH_TYPE_ALL.
        mReqDataMap.put(KEY_SEARCH_TYPE, aType);
    }

    public IEngineConstants.EOnlineSearchType getSearchType() {
        final IEngineConstants.EOnlineSearchType ret;
        if (!mReqDataMap.containsKey(KEY_SEARCH_TYPE)) {
            // Unlike the other getters, absence is never logged here, and a value of the wrong
            // type or null also falls back to ONLINE_SEARCH_TYPE_ALL instead of throwing.
            ret = IEngineConstants.EOnlineSearchType.ONLINE_SEARCH_TYPE_ALL;
        } else {
            Object object = mReqDataMap.get(KEY_SEARCH_TYPE);
            if(object instanceof IEngineConstants.EOnlineSearchType) {
                ret = (IEngineConstants.EOnlineSearchType)object;
            } else {
                ret = IEngineConstants.EOnlineSearchType.ONLINE_SEARCH_TYPE_ALL;
            }
        }
        return ret;
    }

    /**
     * set Boolean type value 1
     * 
     * @param aBooleanParam1 value
     * @return this instance
     */
    public EmailEngineReqData setBooleanParam1(boolean aBooleanParam1) {
        // Stored under key 59. loggingRequestData has no case for this key, so deep_dump prints
        // nothing for it.
        mReqDataMap.put(KEY_BOOLEAN_PARAM1, aBooleanParam1);

        return this;
    }

    public boolean getBooleanParam1() {
        final boolean ret;
        if (!mReqDataMap.containsKey(KEY_BOOLEAN_PARAM1)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : getBooleanParam1 is not initiated. considered false");
                deep_dump();
            }
            // An unset flag is treated as false, with a violation log when detection is on.
            ret = false;
        } else {
            Object object = mReqDataMap.get(KEY_BOOLEAN_PARAM1);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set Boolean type value 2
     * 
     * @param aBooleanParam2 value
     * @return this instance
     */
    public EmailEngineReqData setBooleanParam2(boolean aBooleanParam2) {
        // Key 1006 is also written by setOOFMsgBodyType with an Integer, and whichever call comes
        // last wins. getBooleanParam2 throws IllegalStateException if an Integer is stored there,
        // and getOOFMsgBodyType throws if a Boolean is.
        mReqDataMap.put(KEY_BOOLEAN_PARAM2, aBooleanParam2);

        return this;
    }

    public boolean getBooleanParam2() {
        final boolean ret;
        if (!mReqDataMap.containsKey(KEY_BOOLEAN_PARAM2)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : getBooleanParam2 is not initiated. considered false");
                deep_dump();
            }
            // An unset flag is treated as false, with a violation log when detection is on.
            ret = false;
        } else {
            Object object = mReqDataMap.get(KEY_BOOLEAN_PARAM2);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set Int type value 1
     * 
     * @param aIntParam1 value
     * @return this instance
     */
    public EmailEngineReqData setIntParam1(int aIntParam1) {
        // Stored under key 61, separate from param1 at key 6.
        mReqDataMap.put(KEY_INT_PARAM1, aIntParam1);

        return this;
    }

    public int getIntParam1() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_INT_PARAM1)) {
            if (MODE_DETECT_VIOLATION) {
                LGEmailLog.w("WARNING : access violation (not initiated variable) : getIntParam1 : -1");
                deep_dump();
            }
            // -1 is returned when unset, so a stored -1 cannot be told apart from absence.
            ret = -1;
        } else {
            Object object = mReqDataMap.get(KEY_INT_PARAM1);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * set whether the notification info will be shown as a toast<br>
     * The default value is <code>false</code><br>
     * 
     * @param flag
     */
    public void setShowToast(boolean flag) {
        // Every call logs the flag at info level before storing it.
        LGEmailLog.i("setUseToastGravity:" + flag);
        mReqDataMap.put(KEY_BOOL_SHOW_TOAST, flag);
    }

    /**
     * get if the notification info will be shown as a toast<br>
     * The default value is <code>false</code><br>
     * 
     * @return whether a toast is shown
     */
    public boolean getShowToast() {
        final boolean ret;
        if (!mReqDataMap.containsKey(KEY_BOOL_SHOW_TOAST)) {
            // Unset means false with no violation log, matching the documented default.
            ret = false;
        } else {
            Object object = mReqDataMap.get(KEY_BOOL_SHOW_TOAST);
            if(object instanceof Boolean) {
                ret = (Boolean)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * shallow dump for request data
     */
    public void shallow_dump() {
        // Logs only the request code, account id, box id and message id, and only the ones
        // present. A present value of the wrong type prints "Not exists" instead of throwing.
        LGEmailLog.i("-- shallow dump of RequestData --");
        try {
            if (mReqDataMap.containsKey(KEY_REQUEST_CODE)) {
                Object object = mReqDataMap.get(KEY_REQUEST_CODE);
                if(object instanceof EEmailEngineRequest) {
                    LGEmailLog.i("RequestCode : " + (EEmailEngineRequest)object);
                } else {
                    LGEmailLog.i("RequestCode : " + "Not exists");
                }
            }
            if (mReqDataMap.containsKey(KEY_ACCOUNT_ID)) {
                Object object = mReqDataMap.get(KEY_ACCOUNT_ID);
                if(object instanceof Long) {
                    LGEmailLog.i("AccountId : " + (Long)object);
                } else {
                    LGEmailLog.i("AccountId : " + "Not exists");
                }
            }
            if (mReqDataMap.containsKey(KEY_MSGBOX_ID)) {
                Object object = mReqDataMap.get(KEY_MSGBOX_ID);
                if(object instanceof Long) {
                    LGEmailLog.i("MsgBoxId : " + (Long)object);
                } else {
                    LGEmailLog.i("MsgBoxId : " + "Not exists");
                }
            }
            if (mReqDataMap.containsKey(KEY_MSG_ID)) {
                Object object = mReqDataMap.get(KEY_MSG_ID);
                if(object instanceof Long) {
                    LGEmailLog.i("MsgId : " + (Long)object);
                } else {
                    LGEmailLog.i("MsgId : " + "Not exists");
                }
            }
        } catch (ClassCastException e) {
            LGEmailLog.e("ClassCastException : ", e);
        }
    }

    /**
     * deep dump for debugging
     */
    private void deep_dump() {
        // Called from the getters when a key is missing. It calls showStackTrace first, then sends
        // every stored key to loggingRequestData.
        EmailEngineUtility.showStackTrace();

        // HashMap iteration order is unspecified, so the dump order need not match the order
        // values were set.
        Set<Integer> keySet = mReqDataMap.keySet();
        LGEmailLog.i("-- dump of RequestData --");
        for (Iterator<Integer> it = keySet.iterator(); it.hasNext();) {
            Integer key = it.next();
            loggingRequestData(key, mReqDataMap.get(key));
        }
    }

    /*
     * set OOF Msg Body Type
     */
    public void setOOFMsgBodyType(int msgBodyType) {
        // Shares key 1006 with setBooleanParam2, so the two overwrite each other.
        mReqDataMap.put(KEY_OOF_MSGBODY_TYPE, msgBodyType);
    }

    /*
     * get OOF Msg Body Type
     */
    public int getOOFMsgBodyType() {
        final int ret;
        if (!mReqDataMap.containsKey(KEY_OOF_MSGBODY_TYPE)) {
            // An unset body type reads as 0, not -1, and is never logged as a violation.
            ret = 0;
        } else {
            Object object = mReqDataMap.get(KEY_OOF_MSGBODY_TYPE);
            if(object instanceof Integer) {
                ret = (Integer)object;
            } else {
                throw new IllegalStateException("invalid data type exists.");
            }
        }
        return ret;
    }

    /**
     * Static and public, so one key/value pair can be logged without an instance. Most keys print
     * the value by string concatenation, where null prints as "null". Key 5, key 9 and keys 18 and
     * 19 print only "exists", and keys 7 and 28 print the string's length instead of its text.
     */
    public static void loggingRequestData(int key, Object object) {
        switch (key) {
            case KEY_REQUEST_CODE:
                LGEmailLog.i("dump_request_code : " + object);
                break;
            case KEY_ACCOUNT_ID:
                LGEmailLog.i("dump_account_id : " + object);
                break;
            case KEY_MSGBOX_ID:
                LGEmailLog.i("dump_msg_box_id : " + object);
                break;
            case KEY_MSG_ID:
                LGEmailLog.i("dump_msg_id : " + object);
                break;
            case KEY_USER_DATA:
                LGEmailLog.i("dump_user_data : exists");
                break;
            case KEY_PARAM1:
                LGEmailLog.i("dump_hidden_param1 : " + object);
                break;
            case KEY_NEWPASSWORD:
                // Casts to String and reads its length, so the value under key 7 must be a
                // non-null String or this call throws.
                LGEmailLog.i("dump_new_password : exists : length : " + ((String)object).length());
                break;
            case KEY_ATTACHMENT_ID:
                LGEmailLog.i("dump_attachment_index : " + object);
                break;
            case KEY_SYNCITEM:
                LGEmailLog.i("dump_key_sync_item : exists");
                break;
            case KEY_USERMEETING_RESPONSE:
                LGEmailLog.i("dump_meeting_response : " + object);
                break;
            case KEY_REFRESH_TYPE:
                LGEmailLog.i("dump_refresh_type : " + object);
                break;
            case KEY_DEST_MSGBOX_ID:
                LGEmailLog.i("dump_refresh_type : " + object);
                break;
            case KEY_DEST_MSGBOX_TYPE:
                LGEmailLog.i("dump_dest_msg_box_type : " + object);
                break;
            case KEY_MSG_STATUS:
                LGEmailLog.i("dump_msg_status : " + object);
                break;
            case KEY_DELETE_TYPE:
                LGEmailLog.i("dump_delete_type : " + object);
                break;
            case KEY_EXTRA_REQUEST_CODE:
                LGEmailLog.i("dump_delete_type : " + object);
                break;
            case KEY_SUCCEED_TASK:
                LGEmailLog.i("dump_succeed_task : exists");
                break;
            case KEY_FAILED_TASK:
                LGEmailLog.i("dump_failed_task : exists");
                break;
            case KEY_MSG_STATUS_MASK:
                LGEmailLog.i("dump_msg_status_mask : " + object);
                break;
            case KEY_MSG_ARRAYLIST:
                // Prints only the list size; the value under key 21 must be a non-null list.
                LGEmailLog.i("dump_msg_array : size : " + ((ArrayList<?>)object).size());
                break;
            case KEY_SEARCHKEYWORD:
                LGEmailLog.i("dump_gal_search_keyword : " + (String)object);
                break;
            case KEY_MSG_TOTAL_COUNT:
                LGEmailLog.i("dump_msg_total_count : " + object);
                break;
            case KEY_MSG_CURRENT_IDX:
                LGEmailLog.i("dump_msg_current_index : " + object);
                break;
            case KEY_OUTOFOFFICE_ONOFF:
                LGEmailLog.i("dump_out_of_office_on_off : " + object);
                break;
            case KEY_OUTOFOFFICE_STARTDATE:
                LGEmailLog.i("dump_out_of_office_start_date : " + object);
                break;
            case KEY_OUTOFOFFICE_ENDDATE:
                LGEmailLog.i("dump_out_of_office_end_date : " + object);
                break;
            case KEY_OUTOFOFFICE_REPLY_MESSAGE:
                // Only the reply length is logged, not the message text.
                LGEmailLog.i("dump_out_of_office_reply_msg : length : " + ((String)object).length());
                break;
            case KEY_EAS_FLAG_STATUS:
                LGEmailLog.i("dump_eas_flag_status : " + object);
                break;
            case KEY_ORIGINAL_MSG_ID:
                LGEmailLog.i("dump_original_msg_id : " + object);
                break;
            case KEY_POP_DELETE_TYPE:
                LGEmailLog.i("dump_pop_delete_type : " + object);
                break;
            case KEY_PROCESS_AT_ONE_GO:
                LGEmailLog.i("dump_out_of_office_on_off : " + object);
                break;
            // Keys without a case, among them 35, 37, 51, 59 and 1006, are ignored without output.
            default:
                break;
        }
    }
}
