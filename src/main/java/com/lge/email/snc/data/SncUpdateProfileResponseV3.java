package com.lge.email.snc.data;

/**
 * The data structure - Update user profile.
 */
public class SncUpdateProfileResponseV3 extends SncStructBaseV3 {
}
