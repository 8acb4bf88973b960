/*
 * Serializable data holder that is not based on SncStructBaseV3 and declares no members.
 */
package com.lge.email.snc.data;

import java.io.Serializable;

public class SncDomainV3 implements Serializable {
}
