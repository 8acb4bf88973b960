/*
 * Serializable service holder outside the SncStructBaseV3 hierarchy, declaring no members.
 */
package com.lge.email.snc.data;

import java.io.Serializable;

public class SncServiceV3 implements Serializable {
}
