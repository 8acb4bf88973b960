/*
 * Device-verification data type extending SncStructBaseV3, without own members.
 */
package com.lge.email.snc.data;

public class SncVerifyDeviceV3 extends SncStructBaseV3 {
}
