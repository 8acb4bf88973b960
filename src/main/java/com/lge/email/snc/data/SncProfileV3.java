/*
 * Profile data type on SncStructBaseV3 that nests UnifiedEmailSettings, a non-static serializable
 * inner class with no members.
 */
package com.lge.email.snc.data;

import java.io.Serializable;

/**
 * {module name} E-mails
 * <p></p>
 * {class description} Representation data structure - User profile
 */
public class SncProfileV3 extends SncStructBaseV3 {
    public class UnifiedEmailSettings implements Serializable {
    }
}
