/*
 * Maps each account-type constant to a fixed int code and back, for values that cross to native
 * code. Codes run 0 to 5 in declaration order, then 255 for the last constant, and swigToEnum
 * turns a code into its constant or throws for any code with no constant.
 */
package com.lge.email.data;

public enum EEMAIL_ACCOUNT_TYPE {
	eEMAIL_ACCOUNT_TYPE_NORMAL(0), eEMAIL_ACCOUNT_TYPE_EAS, eEMAIL_ACCOUNT_TYPE_CSE,
	eEMAIL_ACCOUNT_TYPE_IMAP_DISABLE_SYNC, eEMAIL_ACCOUNT_TYPE_NOT_ORDERED_POP3, eEMAIL_ACCOUNT_TYPE_IMAP_TELSTRA_MYEMAIL,
	/**
	 * No type yet (the 255 that AccountCursorParamValue starts from).
	 */
	eEMAIL_ACCOUNT_TYPE_INIT(255), ;

	public final int swigValue() {
		return swigValue;
	}

	public static EEMAIL_ACCOUNT_TYPE swigToEnum(int swigValue) {
		EEMAIL_ACCOUNT_TYPE[] swigValues = EEMAIL_ACCOUNT_TYPE.class.getEnumConstants();
		// This index shortcut works only when a constant's code equals its position, as for codes
		// 0 to 5. Code 255 is past the 7-entry array, so it falls to the loop below.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (EEMAIL_ACCOUNT_TYPE swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + EEMAIL_ACCOUNT_TYPE.class + " with value " + swigValue);
	}

	private EEMAIL_ACCOUNT_TYPE() {
		this.swigValue = SwigNext.next++;
	}

	private EEMAIL_ACCOUNT_TYPE(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private EEMAIL_ACCOUNT_TYPE(EEMAIL_ACCOUNT_TYPE swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
