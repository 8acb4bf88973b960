/*
 * Wraps a native table of three callback function pointers, for start, process and complete. The
 * table is reached through swigCPtr, and delete frees it only when swigCMemOwn is set, then zeroes
 * the pointer. Setters store the pointer carried by the given wrapper. Getters wrap the stored
 * pointer in a new non-owning object, or return null when it is 0.
 */
package com.lge.email.jni.polaris;

public class MSEMAIL_COMBINED_CB {

    /**
     * Address of the native callback table. It is 0 once delete has run.
     */
    private long swigCPtr;

    protected boolean swigCMemOwn;

    protected MSEMAIL_COMBINED_CB(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Supplies the table address to emailPolarisJNI calls and maps null to 0.
     */
    protected static long getCPtr(MSEMAIL_COMBINED_CB obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
        try {
            super.finalize();
        } catch (Throwable ex) {
        }
    }

    /**
     * Frees the table only when owned. The pointer is zeroed in both cases, so repeated calls do
     * nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                emailPolarisJNI.delete_MSEMAIL_COMBINED_CB(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setM_pOnStart(SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN value) {
        emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnStart_set(swigCPtr, this,
                SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN.getCPtr(value));
    }

    public SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN getM_pOnStart() {
        long cPtr = emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnStart_get(swigCPtr, this);
        // The result is built with ownership false, so dropping it never frees the function. Each
        // call yields a new object, so compare the pointers the objects carry, not the object
        // references.
        return (cPtr == 0) ? null : new SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN(cPtr, false);
    }

    public void setM_pOnProcess(SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN value) {
        emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnProcess_set(swigCPtr, this,
                SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN.getCPtr(value));
    }

    public SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN getM_pOnProcess() {
        long cPtr = emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnProcess_get(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN(cPtr, false);
    }

    public void setM_pOnComplete(SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN value) {
        emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnComplete_set(swigCPtr, this,
                SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN.getCPtr(value));
    }

    public SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN getM_pOnComplete() {
        long cPtr = emailPolarisJNI.MSEMAIL_COMBINED_CB_m_pOnComplete_get(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_f_unsigned_int_p_void__MSRETURN(cPtr, false);
    }

    /**
     * Creates a new native table that this wrapper owns.
     */
    public MSEMAIL_COMBINED_CB() {
        this(emailPolarisJNI.new_MSEMAIL_COMBINED_CB(), true);
    }

}
