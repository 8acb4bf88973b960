/*
 * Copies one EAS response record from the native layer into plain Java fields. These cover the
 * request and operation codes, the success and finished flags, the attachment name, the message
 * and account identifiers, the attachment ID, the bytes received so far and a native pointer
 * value. One constructor reads a SWIG wrapper object and the other wraps a raw native handle, and
 * both read the same fields. Each constructor also writes the received size into the static
 * MailView.easDownloadedSize, so the last response built sets that shared value. Dump writes every
 * field to the log.
 */
package com.lge.email.data;

import com.lge.email.activity.MailView;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.eas.stEASResponseData_t;

public class EasResponseInfo {
    /**
     * The native enum results are stored as their SWIG int values.
     */
    private int    nRequestCode ;
    private int    nOpCode ;
    private boolean bSuccessful ;
    private boolean bFinished ;
    private String szAttachFileName;
    private int    nMsgID;
    private int    nAccountIndex;
    private int    nAttachmentId;
    private long   nCurRecvAttachSize;
    /**
     * A native pointer value kept as a long; this class only stores it and returns it.
     */
    private long   pvEASCommonData;

    public EasResponseInfo(stEASResponseData_t responseInfo) {
        nRequestCode        = responseInfo.getEnEASReqCode().swigValue();
        nOpCode             = responseInfo.getEnEASOperation().swigValue();
        // A flag is true only when the native value is exactly 1, and any other value reads as
        // false.
        bSuccessful         = responseInfo.getBIsSuccessful().swigValue() == 1;
        bFinished           = responseInfo.getBIsFinished().swigValue() == 1;
        szAttachFileName    = responseInfo.getPcAttachFileName();
        // The casts to int keep only the low 32 bits of each long, so 4294967297 becomes 1.
        nMsgID              = (int) responseInfo.getUlMsgID();
        nAccountIndex       = (int) responseInfo.getUlAccountIndex();
        nAttachmentId       = (int) responseInfo.getUlAttachmentId();
        nCurRecvAttachSize  = responseInfo.getUlCurReceivedAttachSize();
	// This static field is overwritten by every response built, whichever download it belongs to.
	MailView.easDownloadedSize = (int) responseInfo.getUlCurReceivedAttachSize();
        pvEASCommonData     = responseInfo.getPvEASCommonData();
    }

    public EasResponseInfo(long hResponseInfo) {
        // The false argument is SWIG's memory-ownership flag, so this wrapper does not free the
        // native record.
        stEASResponseData_t responseInfo = new stEASResponseData_t(hResponseInfo, false);
        nRequestCode        = responseInfo.getEnEASReqCode().swigValue();
        nOpCode             = responseInfo.getEnEASOperation().swigValue();
        bSuccessful         = (responseInfo.getBIsSuccessful().swigValue() == 1);
        bFinished           = (responseInfo.getBIsFinished().swigValue() == 1);
        szAttachFileName    = responseInfo.getPcAttachFileName();
        nMsgID              = (int) responseInfo.getUlMsgID();
        nAccountIndex       = (int) responseInfo.getUlAccountIndex();
        nAttachmentId       = (int) responseInfo.getUlAttachmentId();
        nCurRecvAttachSize  = responseInfo.getUlCurReceivedAttachSize();
	MailView.easDownloadedSize = (int) responseInfo.getUlCurReceivedAttachSize();
        pvEASCommonData     = responseInfo.getPvEASCommonData();
    }
    
    public int getRequestCode() {
        return nRequestCode;
    }
    public void setRequestCode(int reqcode) {
        nRequestCode = reqcode;
    }
    public int getOpCode() {
        return nOpCode;
    }
    public void setOpCode(int opcode) {
        nOpCode = opcode;
    }
    public boolean getSuccessful() {
        return bSuccessful;
    }
    public void setSuccessful(boolean status) {
        bSuccessful = status;
    }
    public boolean getFinished() {
        return bFinished;
    }
    public void setFinished(boolean status) {
        bFinished = status;
    }
    public String getAttachFileName() {
        return szAttachFileName;
    }
    public void setAttachFileName(String attachFileName) {
        szAttachFileName = attachFileName;
    }
    public int getMsgID() {
        return nMsgID;
    }
    public void setMsgID(int msgid) {
        nMsgID = msgid;
    }
    public int getAccountIndex() {
        return nAccountIndex;
    }
    public void setAccountIndex(int accountIndex) {
        nAccountIndex = accountIndex;
    }
    public int getAttachmentId() {
        return nAttachmentId;
    }
    public void setAttachmentId(int attachId) {
        nAttachmentId = attachId;
    }
    public long getCurRecvAttachSize() {
        return nCurRecvAttachSize;
    }
    public void setCurRecvAttachSize(long recvAttachSize) {
        nCurRecvAttachSize = recvAttachSize;
    }
    public long getPvEASCommonData() {
        return pvEASCommonData;
    }
    public void setPvEASCommonData(long ptrSearchItem) {
        pvEASCommonData = ptrSearchItem; 
    }
    
    /**
     * Logs each field on its own line under one tag.
     */
    public void Dump() {
        GpmLog.i("@EasResponseInfo@", "--nRequestCode = " + nRequestCode);
        GpmLog.i("@EasResponseInfo@", "--nOpCode = " + nOpCode);
        GpmLog.i("@EasResponseInfo@", "--bSuccessful = " + bSuccessful);
        GpmLog.i("@EasResponseInfo@", "--bFinished = " + bFinished);
        GpmLog.i("@EasResponseInfo@", "--szAttachFileName = " + szAttachFileName);
        GpmLog.i("@EasResponseInfo@", "--nMsgID = " + nMsgID);
        GpmLog.i("@EasResponseInfo@", "--nAccountIndex = " + nAccountIndex);
        GpmLog.i("@EasResponseInfo@", "--nAttachmentId = " + nAttachmentId);
        GpmLog.i("@EasResponseInfo@", "--nCurRecvAttachSize = " + nCurRecvAttachSize);
        GpmLog.i("@EasResponseInfo@", "--pvEASCommonData = " + pvEASCommonData);
    }
}
