/*
 * Lists the protocol versions with codes 0 to 3 in ascending version order. The codes are
 * positions in the list, not the version numbers in the names. swigValue() and swigToEnum
 * translate between constants and codes, and swigToEnum rejects unknown codes with
 * IllegalArgumentException.
 */
package com.lge.email.jni.eas;

public enum enProtocol_Version {
  EAS_PROTOCOL_VER_2_5(0),
  EAS_PROTOCOL_VER_12_0(1),
  EAS_PROTOCOL_VER_12_1(2),
  EAS_PROTOCOL_VER_14_0(3);

  public final int swigValue() {
    return swigValue;
  }

  public static enProtocol_Version swigToEnum(int swigValue) {
    enProtocol_Version[] swigValues = enProtocol_Version.class.getEnumConstants();
    // For example, 3 indexes straight to EAS_PROTOCOL_VER_14_0. A code of 4 fails the length test,
    // matches nothing in the scan, and reaches the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enProtocol_Version swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enProtocol_Version.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enProtocol_Version() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enProtocol_Version(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enProtocol_Version(enProtocol_Version swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
