/*
 * Serializable service-detail holder, independent of SncStructBaseV3, with no declared members.
 */
package com.lge.email.snc.data;

import java.io.Serializable;

public class SncServiceDetailV3 implements Serializable {
}
