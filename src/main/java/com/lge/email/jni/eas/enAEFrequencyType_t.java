/*
 * Lists two options that compare inactivity time with a frequency value, each tied to an integer
 * code shared with native code. The no-argument constructor numbers constants from a static
 * counter, so here they get 0 and 1, and swigToEnum maps a code back to its constant.
 */
package com.lge.email.jni.eas;

public enum enAEFrequencyType_t {
  enAllow_InactivityTime_Over_AEFrequencyValue,
  enAllow_InactivityTime_Under_AEFrequencyValue;

  public final int swigValue() {
    return swigValue;
  }

  public static enAEFrequencyType_t swigToEnum(int swigValue) {
    enAEFrequencyType_t[] swigValues = enAEFrequencyType_t.class.getEnumConstants();
    // When codes equal ordinals, the code indexes the array directly; otherwise a linear scan
    // runs, and a code matching no constant throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (enAEFrequencyType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + enAEFrequencyType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private enAEFrequencyType_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private enAEFrequencyType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private enAEFrequencyType_t(enAEFrequencyType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
