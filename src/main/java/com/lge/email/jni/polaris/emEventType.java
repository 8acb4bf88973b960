/*
 * Wraps a native event record. The no-argument constructor allocates it through emailPolarisJNI
 * and owns it. Each getter and setter reads or writes one field through the stored address, and
 * delete or finalize frees the record at most once. After delete the address is 0, so later field
 * calls pass 0 to the native side.
 */
package com.lge.email.jni.polaris;

public class emEventType {
  /**
   * True means this object frees the native record; wrappers built with false only borrow the
   * address.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  protected emEventType(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(emEventType obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
	/**
	 * Frees an owned record when the object is collected, even if delete was never called; errors
	 * from super.finalize are swallowed.
	 */
	protected void finalize() {
		delete();
		
		try {
			super.finalize();
		} catch (Throwable t) {
			// Ignore
		}
	}
	
  /**
   * Clearing ownership before the native free and then zeroing the address makes a second call,
   * from code or finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        emailPolarisJNI.delete_emEventType(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Stores the enum's numeric value; getEventType maps the number back with swigToEnum.
   */
  public void setEventType(POLARIS_EVENT  value) {
	  emailPolarisJNI.emEventType_EventType_set(swigCPtr, this, value.swigValue());
  }
  
  public POLARIS_EVENT  getEventType() {
	  return POLARIS_EVENT.swigToEnum(emailPolarisJNI.emEventType_EventType_get(swigCPtr, this));
  }
  
  public void setNPlatformType(long value) {
    emailPolarisJNI.emEventType_nPlatformType_set(swigCPtr, this, value);
  }
  
  public long getNPlatformType() {
    return emailPolarisJNI.emEventType_nPlatformType_get(swigCPtr, this);
  }
  
  public void setNParam1(long value) {
    emailPolarisJNI.emEventType_nParam1_set(swigCPtr, this, value);
  }
  
  public long getNParam1() {
    return emailPolarisJNI.emEventType_nParam1_get(swigCPtr, this);
  }
  
  public void setNParam2(long value) {
    emailPolarisJNI.emEventType_nParam2_set(swigCPtr, this, value);
  }
  
  public long getNParam2() {
    return emailPolarisJNI.emEventType_nParam2_get(swigCPtr, this);
  }
  
  public emEventType() {
    this(emailPolarisJNI.new_emEventType(), true);
  }
}
