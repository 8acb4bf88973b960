/*
 * Wraps a native address as a long with no release logic, so its lifetime is handled entirely
 * outside this object.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_enum_EMSG_HTMLEDITOR_STATUS_unsigned_long_p_void__MSRETURN {
  private long swigCPtr;
  
  /**
   * The second argument is accepted but unused.
   */
  protected SWIGTYPE_p_f_enum_EMSG_HTMLEDITOR_STATUS_unsigned_long_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_enum_EMSG_HTMLEDITOR_STATUS_unsigned_long_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_enum_EMSG_HTMLEDITOR_STATUS_unsigned_long_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
