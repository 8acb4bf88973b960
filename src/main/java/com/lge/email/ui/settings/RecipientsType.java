/*
 * Three recipient kinds; toOOFValue maps Internal to 0, External_Known to 1 and External_Unknown
 * to 2.
 */
package com.lge.email.ui.settings;

public enum RecipientsType {
	Internal,
	External_Known,
	External_Unknown;

	public int toOOFValue() {
		switch (this) {
		case External_Known:
			return 1;
		case External_Unknown:
			return 2;
		case Internal:
		default:
			return 0;
		}
	}
}
