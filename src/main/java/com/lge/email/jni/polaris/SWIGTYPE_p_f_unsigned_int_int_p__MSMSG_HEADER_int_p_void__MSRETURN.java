/*
 * Holds a native address as an opaque Java handle; the only way to read it is the static getCPtr,
 * visible to classes in this package.
 */
package com.lge.email.jni.polaris;

public class SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN {
  private long swigCPtr;
  
  protected SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN() {
    swigCPtr = 0;
  }
  
  /**
   * A null handle yields address 0, so callers can pass null where no object exists.
   */
  protected static long getCPtr(SWIGTYPE_p_f_unsigned_int_int_p__MSMSG_HEADER_int_p_void__MSRETURN obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
