/*
 * Maps three conversation-list grouping constants to the int codes 1, 2 and 3, and maps codes back
 * to constants for native calls.
 */
package com.lge.email.jni.polaris;

public enum ECONVERSATIONLIST_TYPE {
	eCONVERSATIONLIST_BY_ADDRESS(1), eCONVERSATIONLIST_BY_SUBJECT(2), eCONVERSATIONLIST_BY_COMPLEXKEY(3), ;

	public final int swigValue() {
		return swigValue;
	}

	public static ECONVERSATIONLIST_TYPE swigToEnum(int swigValue) {
		ECONVERSATIONLIST_TYPE[] swigValues = ECONVERSATIONLIST_TYPE.class.getEnumConstants();
		// Codes start at 1, so no constant sits at the index equal to its code: index 1 holds code
		// 2, and code 3 is past the 3-entry array. Every lookup therefore goes through the loop,
		// and 0 or 4 throw.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (ECONVERSATIONLIST_TYPE swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + ECONVERSATIONLIST_TYPE.class + " with value " + swigValue);
	}

	private ECONVERSATIONLIST_TYPE() {
		this.swigValue = SwigNext.next++;
	}

	private ECONVERSATIONLIST_TYPE(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private ECONVERSATIONLIST_TYPE(ECONVERSATIONLIST_TYPE swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
