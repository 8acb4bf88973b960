package com.lge.email.jni.eas;

/**
 * Kind of change an EAS response reports (stEASResponseData_t.enEASOperation); values follow
 * declaration order from 0.
 */
public enum EASOperation {
  EAS_OPERATION_NONE,
  EAS_OPERATION_ADD,
  EAS_OPERATION_CHANGE,
  EAS_OPERATION_DELETE,
  EAS_OPERATION_EMAIL_LIST_UPDATE;

  public final int swigValue() {
    return ordinal();
  }

  public static EASOperation swigToEnum(int swigValue) {
    EASOperation[] swigValues = EASOperation.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0)
      return swigValues[swigValue];
    throw new IllegalArgumentException("No enum " + EASOperation.class + " with value " + swigValue);
  }
}
