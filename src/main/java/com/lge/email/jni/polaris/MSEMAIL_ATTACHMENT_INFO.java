/*
 * Wraps a native attachment record reached through the pointer in swigCPtr. Each getter and setter
 * passes that pointer and this object to a matching emailPolarisJNI call, so no field values are
 * kept on the Java side. Ownership is tracked by swigCMemOwn: delete releases the native record
 * only when this wrapper owns it and then zeroes the pointer, and finalize calls delete as a
 * fallback. Java serialization is replaced so the record's contents, not its address, travel
 * through EmailPolaris.writeAttachmentInfo and readAttachmentInfo, followed by the ownership flag.
 */
package com.lge.email.jni.polaris;

import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;

import com.lge.email.debug.GpmLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MSEMAIL_ATTACHMENT_INFO implements Serializable {

    private static final long serialVersionUID = 6861781768872409536L;

    /**
     * Address of the native record. A value of 0 means there is no record, either because none was
     * set or because delete released it.
     */
    private long swigCPtr;

    /**
     * True when this wrapper must free the native record. Wrappers built with false only drop
     * their pointer on delete.
     */
    protected boolean swigCMemOwn;

    /**
     * Adopts an existing pointer as given. When cMemoryOwn is true, delete or finalize will later
     * free it.
     */
    protected MSEMAIL_ATTACHMENT_INFO(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Hands the raw pointer to emailPolarisJNI calls and maps a null wrapper to 0.
     */
    protected static long getCPtr(MSEMAIL_ATTACHMENT_INFO obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Releases the record for wrappers that were never deleted explicitly. Any Throwable from the
     * superclass finalize is ignored.
     */
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
        try {
            super.finalize();
        } catch (Throwable ex) {
        }
    }

    /**
     * The method is synchronized and can be called more than once. The flag is cleared before the
     * native free and the pointer is zeroed after it, so a later call, for example from finalize
     * after an explicit delete, finds 0 and does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                emailPolarisJNI.delete_MSEMAIL_ATTACHMENT_INFO(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setM_szFileFullPath(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_set(swigCPtr, this, value);
    }

    /**
     * Every accessor reads or writes the native record at call time. Two getter calls can
     * therefore return different values if the record changes natively between them.
     */
    public String getM_szFileFullPath() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szFileFullPath_get(swigCPtr, this);
    }

    public void setM_nFileSize(long value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nFileSize_set(swigCPtr, this, value);
    }

    public long getM_nFileSize() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nFileSize_get(swigCPtr, this);
    }

    /**
     * The enum crosses to native code as its int swigValue. A null value throws
     * NullPointerException here, before any native call is made.
     */
    public void setM_eStatus(EEMAIL_ATTACHMENT_STATUS value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_eStatus_set(swigCPtr, this,
                value.swigValue());
    }

    /**
     * Turns the stored int back into a constant through EEMAIL_ATTACHMENT_STATUS.swigToEnum.
     */
    public EEMAIL_ATTACHMENT_STATUS getM_eStatus() {
        return EEMAIL_ATTACHMENT_STATUS.swigToEnum(emailPolarisJNI
                .MSEMAIL_ATTACHMENT_INFO_m_eStatus_get(swigCPtr, this));
    }

    public void setM_bReadMark(short value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bReadMark_set(swigCPtr, this, value);
    }

    public short getM_bReadMark() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bReadMark_get(swigCPtr, this);
    }

    public void setM_bInvalidData(short value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_set(swigCPtr, this, value);
    }

    public short getM_bInvalidData() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bInvalidData_get(swigCPtr, this);
    }

    public void setM_bStoredonServer(short value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_set(swigCPtr, this, value);
    }

    public short getM_bStoredonServer() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bStoredonServer_get(swigCPtr, this);
    }

    public void setM_nBodyPartType(short value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_set(swigCPtr, this, value);
    }

    public short getM_nBodyPartType() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nBodyPartType_get(swigCPtr, this);
    }

    public void setM_szDisplayName(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_set(swigCPtr, this, value);
    }

    public String getM_szDisplayName() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szDisplayName_get(swigCPtr, this);
    }

    public void setM_szServerID(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szServerID_set(swigCPtr, this, value);
    }

    public String getM_szServerID() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szServerID_get(swigCPtr, this);
    }

    public void setM_nAttachID(long value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nAttachID_set(swigCPtr, this, value);
    }

    public long getM_nAttachID() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nAttachID_get(swigCPtr, this);
    }

    public void setM_nDownloadedSize(long value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_set(swigCPtr, this, value);
    }

    public long getM_nDownloadedSize() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nDownloadedSize_get(swigCPtr, this);
    }

    public void setM_bMarkedForDownload(long value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_set(swigCPtr, this, value);
    }

    public long getM_bMarkedForDownload() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_bMarkedForDownload_get(swigCPtr, this);
    }

    public void setM_nDate(long value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nDate_set(swigCPtr, this, value);
    }

    public long getM_nDate() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_nDate_get(swigCPtr, this);
    }

    public void setM_szMimeType(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szMimeType_set(swigCPtr, this, value);
    }

    public String getM_szMimeType() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szMimeType_get(swigCPtr, this);
    }

    public void setM_szCID(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szCID_set(swigCPtr, this, value);
    }

    public String getM_szCID() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szCID_get(swigCPtr, this);
    }

    public void setM_szCl(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szCl_set(swigCPtr, this, value);
    }

    public String getM_szCl() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szCl_get(swigCPtr, this);
    }

    public void setM_szServerFilePath(String value) {
        emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_set(swigCPtr, this, value);
    }

    public String getM_szServerFilePath() {
        return emailPolarisJNI.MSEMAIL_ATTACHMENT_INFO_m_szServerFilePath_get(swigCPtr, this);
    }

    /**
     * Allocates a fresh native record and takes ownership of it, so delete or finalize frees it.
     */
    public MSEMAIL_ATTACHMENT_INFO() {
        this(emailPolarisJNI.new_MSEMAIL_ATTACHMENT_INFO(), true);
    }

    /**
     * Default field writing is not used, so swigCPtr itself is never written. The record's fields
     * go out through EmailPolaris.writeAttachmentInfo and are followed by the ownership flag, and
     * readObject must read them back in that same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            EmailPolaris.writeAttachmentInfo(this, out);
            out.writeBoolean(swigCMemOwn);
        } catch (IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Deserialization runs no constructor of this class, so swigCPtr starts at 0. A new owned
     * native record is therefore allocated before EmailPolaris.readAttachmentInfo fills it through
     * this wrapper.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            if (swigCPtr == 0) {
                swigCPtr = emailPolarisJNI.new_MSEMAIL_ATTACHMENT_INFO();
                swigCMemOwn = true;
            }
            EmailPolaris.readAttachmentInfo(this, in);
            // Read last to match the write order. The sender's flag is not applied, since the
            // struct allocated above is owned by this wrapper.
            in.readBoolean();
        } catch (IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Logs field values one per line, and each value is read fresh from the native record. All
     * lines go out at info level except the body part type, which is logged at error level under
     * the __SODEV__ tag.
     */
    public void dump() {
        GpmLog.f();

        GpmLog.i(null, " -- getM_szFileFullPath = " + getM_szFileFullPath());
        GpmLog.i(null, " -- getM_nFileSize = " + getM_nFileSize());
        GpmLog.i(null, " -- getM_eStatus = " + getM_eStatus());
        GpmLog.i(null, " -- getM_bReadMark = " + getM_bReadMark());
        GpmLog.i(null, " -- getM_bInvalidData = " + getM_bInvalidData());
        GpmLog.i(null, " -- getM_bStoredonServer = " + getM_bStoredonServer());
        GpmLog.i(null, " -- getM_szDisplayName = " + getM_szDisplayName());
        GpmLog.i(null, " -- getM_nAttachID = " + getM_nAttachID());
        GpmLog.i(null, " -- getM_nDownloadedSize = " + getM_nDownloadedSize());
        GpmLog.i(null, " -- getM_bMarkedForDownload = " + getM_bMarkedForDownload());
        GpmLog.i(null, " -- getM_nDate = " + getM_nDate());
        GpmLog.i(null, " -- getM_szMimeType = " + getM_szMimeType());
        GpmLog.i(null, " -- getM_szCID = " + getM_szCID());
        GpmLog.i(null, " -- getM_szCl = " + getM_szCl());
        GpmLog.e("__SODEV__", " -- getM_nBodyPartType = " + getM_nBodyPartType());
    }
}
