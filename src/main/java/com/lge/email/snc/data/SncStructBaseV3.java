/*
 * Abstract serializable root of the data types; it has one mutable static flag, enabled, which
 * starts true.
 */
package com.lge.email.snc.data;

import java.io.Serializable;

/**
 * {module name} E-mails
 * <p></p>
 * {class description} Representation structure base
 */
public abstract class SncStructBaseV3 implements Serializable {
    public static boolean enabled = true;
}
