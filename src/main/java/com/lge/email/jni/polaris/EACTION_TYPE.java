/*
 * Gives the four action-type constants the int codes 0 to 3 and maps codes back to constants for
 * native calls.
 */
package com.lge.email.jni.polaris;

public enum EACTION_TYPE {
	eACTION_TYPE_NONE(0), eACTION_TYPE_MOVE, eACTION_TYPE_RETRIEVE_ALL, eACTION_TYPE_HEADER_ONLY, ;

	public final int swigValue() {
		return swigValue;
	}

	public static EACTION_TYPE swigToEnum(int swigValue) {
		EACTION_TYPE[] swigValues = EACTION_TYPE.class.getEnumConstants();
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (EACTION_TYPE swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + EACTION_TYPE.class + " with value " + swigValue);
	}

	/**
	 * A constant without an explicit code takes the running counter, so MOVE gets 1 after NONE(0)
	 * set the counter. The counter lives in a nested class because an enum constructor may not
	 * read the enum's own static fields.
	 */
	private EACTION_TYPE() {
		this.swigValue = SwigNext.next++;
	}

	private EACTION_TYPE(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private EACTION_TYPE(EACTION_TYPE swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
