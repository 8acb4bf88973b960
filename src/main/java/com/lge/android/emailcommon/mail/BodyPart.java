/*
 * A part inside a multipart body.
 */
package com.lge.android.emailcommon.mail;

public abstract class BodyPart implements Part {
}
