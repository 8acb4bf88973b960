/*
 * Wraps one node of a native string list: a string and a handle to the next node, with the same
 * ownership and delete rules as the other wrappers. Unlike them, its accessors send
 * emailPolarisJNI only the handle, not the object.
 */
package com.lge.email.jni.polaris;

public class SOCKET_LINKEDSTRING {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SOCKET_LINKEDSTRING(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SOCKET_LINKEDSTRING obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
    try {
      super.finalize();
    } catch(Throwable e) {
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_SOCKET_LINKEDSTRING(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_pString(String value) {
    emailPolarisJNI.SOCKET_LINKEDSTRING_m_pString_set(swigCPtr, value);
  }

  public String getM_pString() {
    return emailPolarisJNI.SOCKET_LINKEDSTRING_m_pString_get(swigCPtr);
  }

  public void setM_pNext(SWIGTYPE_p_SOCKET_LINKEDSTRING value) {
    emailPolarisJNI.SOCKET_LINKEDSTRING_m_pNext_set(swigCPtr, SWIGTYPE_p_SOCKET_LINKEDSTRING.getCPtr(value));
  }

  public SWIGTYPE_p_SOCKET_LINKEDSTRING getM_pNext() {
    long cPtr = emailPolarisJNI.SOCKET_LINKEDSTRING_m_pNext_get(swigCPtr);
    // A zero next handle returns null, which marks the end of the list when walking it; the next
    // node comes back as SWIGTYPE_p_SOCKET_LINKEDSTRING, not as this class.
    return (cPtr == 0) ? null : new SWIGTYPE_p_SOCKET_LINKEDSTRING(cPtr, false);
  }

  public SOCKET_LINKEDSTRING() {
    this(emailPolarisJNI.new_SOCKET_LINKEDSTRING(), true);
  }

}
