/*
 * Token data type on SncStructBaseV3; it declares nothing beyond the base.
 */
package com.lge.email.snc.data;

public class SncGetTokenV3 extends SncStructBaseV3 {
}
