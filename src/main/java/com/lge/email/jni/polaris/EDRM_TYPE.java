/*
 * Gives the four DRM-type constants the codes 0 to 3 and converts native int codes back to
 * constants.
 */
package com.lge.email.jni.polaris;

public enum EDRM_TYPE {
	eDRM_NONE(0), eDRM_FORWARD_LOCK, eDRM_COMBINED_DELIVERY, eDRM_SEPARATE_DELIVERY, ;

	public final int swigValue() {
		return swigValue;
	}

	public static EDRM_TYPE swigToEnum(int swigValue) {
		EDRM_TYPE[] swigValues = EDRM_TYPE.class.getEnumConstants();
		// Codes equal positions here, so 0 to 3 resolve by index. Any other code also misses in
		// the loop and throws IllegalArgumentException.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (EDRM_TYPE swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + EDRM_TYPE.class + " with value " + swigValue);
	}

	private EDRM_TYPE() {
		this.swigValue = SwigNext.next++;
	}

	private EDRM_TYPE(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private EDRM_TYPE(EDRM_TYPE swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	/**
	 * Holds the running counter, because an enum constructor cannot read the enum's own static
	 * fields.
	 */
	private static class SwigNext {
		private static int next = 0;
	}
}
