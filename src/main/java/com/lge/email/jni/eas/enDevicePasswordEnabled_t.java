/*
 * Pairs the device password enabled flag with integer codes. On is 0 and Off is 1, so the code
 * must not be read as a boolean where nonzero means enabled. swigToEnum maps a code back to its
 * constant, trying a direct array index before a linear scan.
 */
package com.lge.email.jni.eas;

/**
 * Device password security policy enabled/disabled flag.
 **/

public enum enDevicePasswordEnabled_t {
  enDevicePasswordEnabled_On(0),
  enDevicePasswordEnabled_Off(1);

  public final int swigValue() {
    return swigValue;
  }

  public static enDevicePasswordEnabled_t swigToEnum(int swigValue) {
    enDevicePasswordEnabled_t[] swigValues = enDevicePasswordEnabled_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enDevicePasswordEnabled_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enDevicePasswordEnabled_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enDevicePasswordEnabled_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enDevicePasswordEnabled_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enDevicePasswordEnabled_t(enDevicePasswordEnabled_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * SwigNext holds the running counter in a nested class because Java does not let an enum
   * constructor read a non-constant static field of the enum itself.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
