/*
 * Holds the short two-letter string codes used to identify each supported social network type.
 */
package com.lge.sns.util;

public class Constants
{
	// for SNS Type
	public static final String SNS_MYSPACE = "ms";
	public static final String SNS_TWITTER = "tw";
	public static final String SNS_FACEBOOK = "fb";
	public static final String SNS_ORKUT = "ok";

}
