/*
 * Holds one process-wide Writable and forwards message serialization to it; setWritable2 must run
 * before writeMessage, and a later registration replaces the earlier one for every caller.
 */
package com.lge.smime;

import android.content.Context;

import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.EmailContent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Rfc2046OutputWriter {
	private static Writable writer = null;
	
	public static interface Writable {
		public void writeTo(Context context, EmailContent.Message msg, OutputStream out, 
  			boolean withoutAttachments, boolean prepareForExport, List<EmailContent.Attachment> attachList) 
  					throws MessagingException, IOException;
	}
	public static void setWritable2(Writable w) {
		writer = w;
	}
	public static void writeMessage(Context context, EmailContent.Message msg, OutputStream out, 
  			boolean withoutAttachments, boolean prepareForExport, List<EmailContent.Attachment> attachList) 
  					throws MessagingException, IOException {
		// With no registered Writable nothing can write the message, so the call fails fast with
		// IllegalStateException instead of a NullPointerException.
		if (writer == null) {
			throw new IllegalStateException("writer is null. please use setWritable()");
		}
		writer.writeTo(context, msg, out, withoutAttachments, prepareForExport, attachList);
	}
}
