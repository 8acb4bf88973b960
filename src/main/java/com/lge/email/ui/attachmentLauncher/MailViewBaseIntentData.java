/*
 * Holds the URI, action and MIME type shared by launcher intent parameter objects.
 */
package com.lge.email.ui.attachmentLauncher;

import android.net.Uri;

public class MailViewBaseIntentData {
	Uri uri;
	String action;
	String mimeType;
}
