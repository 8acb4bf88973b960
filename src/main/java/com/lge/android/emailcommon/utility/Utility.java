/*
 * Collects stateless static helpers for the email code: array search and joining, URL and charset
 * conversion, hex formatting, attachment presence checks with cleanup of unloaded attachment rows,
 * subject prefix stripping, and password and token requests sent to the email content provider
 * through ContentResolver.call. No instance state is kept. The only shared data are immutable
 * charsets, an empty array, bundle key names and a compiled pattern. attachmentExists is the
 * building block for hasUnloadedAttachments, and makeBundle builds the extras for both password
 * calls.
 */
package com.lge.android.emailcommon.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.EmailContent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class Utility
{
	/**
	 * Charsets used by toUtf8/fromUtf8 and toAscii/fromAscii through the private encode and decode
	 * helpers.
	 */
	public static final Charset UTF_8 = Charset.forName("UTF-8");
	public static final Charset ASCII = Charset.forName("US-ASCII");
	/**
	 * A shared zero-length array; since it is empty it cannot be changed, so one instance can be
	 * handed to any caller.
	 */
	public static final String[] EMPTY_STRINGS = new String[0];

	/**
	 * Returns true if the specified array contains the specified item according to the equals()
	 * behavior of the item itself.
	 */
	public static final boolean arrayContains(Object[] array, Object item)
	{
		// True exactly when arrayIndex finds a match, so the same equals and null rules apply.
		return arrayIndex(array, item) >= 0;
	}

	/**
	 * Returns the index of the item in the array which is equal according to the equals() behavior
	 * of the item itself.  Returns -1 if the item is not found.
	 */
	public static final int arrayIndex(Object[] array, Object item)
	{
		// Calls equals on each array element, not on item, so elements must be non-null or a
		// NullPointerException is thrown; a null item simply never matches. With duplicates the
		// first equal element wins, and an empty array gives -1.
		int arrayLength = array.length;
		for (int i = 0; i < arrayLength; i++)
		{
			if (array[i].equals(item))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joins a collection of objects into a single string.
	 *
	 * @param array the objects to join together
	 * @param separator the separator character to put between the objects
	 * @return Returns a String containing a concatenation of objects
	 *            from the array separated by the separator character
	 */
	public static String combine(Object[] array, char separator)
	{
		// A null array gives null rather than an empty string; an empty array gives "".
		if (array == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			result.append(array[i].toString());
			// The separator goes only between elements, e.g. {"a", "b", "c"} with ',' gives
			// "a,b,c" with no trailing comma. Elements must be non-null because toString is called
			// on each.
			if (i < array.length-1) result.append(separator);
		}
		return result.toString();
	}

    /**
     * Fast version of URL decoding.
     * Decodes URL's that may contain UTF-8 characters.
     *
     * @param content The string to be decoded
     * @return the decoded string
     */
    public static String fastUrlDecode(String content) {
        try {
            // Decoding is done in place on the UTF-8 bytes. The write index j never passes the
            // read index i, because each '%XY' triple yields one byte, so output never overwrites
            // unread input. The bytes are then rebuilt as UTF-8, which lets multi-byte escapes
            // such as %C3%A9 recombine into one character.
            byte[] bytes = content.getBytes("UTF-8");
            byte ch;
            int i = 0, length = bytes.length, j = 0, ich;
            while (i < length) {
                ich = bytes[i];
                switch (ich) {
                case '+':
                    ch = ' ';
                    break;

                case '%': {
                    // A '%' without two following characters is kept as is.
                    if (i + 2 >= length) {
                        ch = bytes[i];
                        break;
                    }
                    // Hex digits: '0'-'9' and 'A'-'F' in either case
                    int high = Character.toUpperCase(bytes[i + 1]) - '0';
                    int low = Character.toUpperCase(bytes[i + 2]) - '0';
                    // 'A' minus '0' is 17, so subtracting 7 maps letters onto 10 to 15. Example
                    // "%4A": high = 4, low = 17 - 7 = 10, ch = 10 | 4 << 4 = 0x4A. This assumes
                    // two hex digits follow every '%'.
                    if (high > 9) {
                        high -= 7;
                    }
                    if (low > 9) {
                        low -= 7;
                    }
                    ch = (byte) (low | high << 4);
                    // Skips the two hex digits; the ++i below then steps past the last one.
                    i += 2;
                    break;
                }

                default:
                    ch = bytes[i];
                    break;
                }
                bytes[j++] = ch;
                ++i;
            }
            // Only the first j bytes hold decoded output; the rest of the array is leftover input.
            return new String(bytes, 0, j, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(LogUtils.TAG, "UnsupportedEncodingException while [Decoding URL]", e);
            return null;
        }
    }

    private static byte[] encode(Charset charset, String string)
    {
        if (string == null)
        {
            return null;
        } else
        {
            // Charset.encode returns a buffer at position 0 whose limit marks the encoded length,
            // and its backing array can be longer, so exactly limit bytes are copied. Unmappable
            // characters, such as non-ASCII text under ASCII, become the charset's replacement
            // byte instead of causing a failure.
            ByteBuffer buf = charset.encode(CharBuffer.wrap(string));
            int n = buf.limit();
            byte abyte[] = new byte[n];
            buf.get(abyte);
            return abyte;
        }
    }

    private static String decode(Charset charset, byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        } else
        {
            CharBuffer buf = charset.decode(ByteBuffer.wrap(bytes));
            // The backing array may have spare capacity, so only length() chars from position 0
            // are used. Malformed bytes become the replacement character rather than throwing.
            return new String(buf.array(), 0, buf.length());
        }
    }

    /**
     * For all four wrappers, null in gives null out.
     */
    public static byte[] toUtf8(String text) {
        return encode(UTF_8, text);
    }

    public static String fromUtf8(byte[] bytes) {
        return decode(UTF_8, bytes);
    }

    public static byte[] toAscii(String text) {
        return encode(ASCII, text);
    }

    public static String fromAscii(byte[] bytes) {
        return decode(ASCII, bytes);
    }

    /**
     * Example: 0xC3 gives true, while 0xA9 gives false because 0xA9 & 0xC0 is 0x80.
     */
    public static boolean isFirstUtf8Byte(byte b) {
    	// UTF-8 continuation bytes have the form 10xxxxxx; every other byte starts a character.
    	return (b & 0xC0) != 0x80;
    }

    /**
     * Format a single byte as two uppercase hex digits.
     */
	public static String byteToHex(int b) {
		return byteToHex(new StringBuilder(), b).toString();
	}

	public static StringBuilder byteToHex(StringBuilder builder, int b) {
		// Masking lets negative byte values index the digit string: (byte) -1 becomes 255 and
		// formats as "FF", and 0x3C gives '3' from the high nibble and 'C' from the low one.
		b = b & 0xff;
		builder.append("0123456789ABCDEF".charAt(b >> 4));
		builder.append("0123456789ABCDEF".charAt(b & 15));
		return builder;
	}

	/**
	 * Checks in this order: a null attachment gives false, in-memory content bytes give true, then
	 * a readable cached file uri, then a readable content uri. The first stream that opens proves
	 * the attachment exists.
	 */
	public static boolean attachmentExists(Context context, EmailContent.Attachment attachment) {
		if (attachment == null) {
			return false;
		} else if (attachment.mContentBytes != null) {
			return true;
		} else {
			// Not in the database, so let's try to figure out if it exists
			// First, look for a cached file
			String contentUriStr = attachment.getCachedFileUri();
			if (!TextUtils.isEmpty(contentUriStr)) {
				Uri fileCheckUri = Uri.parse(contentUriStr);
				try {
					InputStream in = context.getContentResolver().openInputStream(fileCheckUri);
					try {
						// The stream is opened only to prove the uri is readable, so it is closed
						// at once; a failure to close still counts as existing.
						in.close();
					} catch (IOException e) {
						LogUtils.w(LogUtils.TAG, "IOException while [opening Input Stream of Uri = "
						                + fileCheckUri.toString() + " ]",
								e);
					}
					return true;
				} catch (FileNotFoundException e) {
					// A missing cached file is not final; the content uri is tried next.
					LogUtils.w(LogUtils.TAG, "FileNotFoundException while [opening the file, %s]",
					                fileCheckUri.toString(), e);
				}
			}

			// Next, look at the content uri
			contentUriStr = attachment.getContentUri();
			if (!TextUtils.isEmpty(contentUriStr)) {
				// Here a RuntimeException from parsing or opening the uri is also caught and
				// logged, and the method ends with false.
				try {
					Uri fileCheckUri = Uri.parse(contentUriStr);
					try {
						InputStream in = context.getContentResolver().openInputStream(fileCheckUri);
						try {
							in.close();
						} catch (IOException e) {
							LogUtils.w(LogUtils.TAG, "IOException while [opening file ,contentUri = %s]",
							                contentUriStr, e);
						}
						return true;
					} catch (FileNotFoundException e) {
						LogUtils.w(LogUtils.TAG, "FileNotFoundException while [opening file ,fileUri = %s]",
						                fileCheckUri.toString(), e);
					}
				} catch (RuntimeException e) {
					LogUtils.w(LogUtils.TAG, "RuntimeException while [checking attachment Exists]", e);
				}

			}
		}
		return false;
	}

	/**
	 * Returns whether a message has any unloaded attachments. Unloaded attachments that are not
	 * marked for download are deleted unless the message has synced attachments; attachments
	 * marked for download get their content uri cleared.
	 *
	 * @param context The context.
	 * @param msgId The ID for the message to check.
	 * @return Whether or not there were unloaded attachments.
	 */
	public static boolean hasUnloadedAttachments(Context context, long msgId) {
		// A message that cannot be restored counts as having no unloaded attachments.
		EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(context, msgId);
		if (msg == null) return false;

		// Returns on the first attachment missing locally, after acting on it, so later
		// attachments are neither checked nor changed. The result is false only when all
		// attachments exist or there are none.
		for (EmailContent.Attachment attachment : EmailContent.Attachment.restoreAttachmentsWithMessageId(context, msgId)) {
			// If the attachment is loaded, all is well
			if (attachmentExists(context, attachment)) continue;

			// The attachment is not marked for download (flags 2 and 4)
			if ((attachment.mFlags & 6) == 0) {
				LogUtils.d(LogUtils.TAG, "Unloaded attachment isn't marked for download: " +
						attachment.mFileName + ", #" + attachment.mId);
				Account acct = Account.restoreAccountWithId(context, msg.mAccountKey);
				// Without the account, the unloaded attachment is reported but its row is not
				// deleted.
				if (acct == null) return true;
				// When bit 2 of the message flags is set, the row is kept and the loop moves on
				// without reporting this attachment.
				if ((msg.mFlags & 2) != 0) continue;

				// The row is deleted, and the method still returns true below.
				EmailContent.Attachment.delete(context, EmailContent.Attachment.CONTENT_URI, attachment.mId);
			} else if (attachment.getContentUri() != null) {
				// If an attachment is specifically marked for download and it's not in the
				// file system, it shouldn't be listed as having a local uri
				ContentValues values = new ContentValues();
				// Only the contentUri column is nulled; the attachment row itself stays.
				values.putNull("contentUri");
				EmailContent.Attachment.update(context, EmailContent.Attachment.CONTENT_URI, attachment.mId, values);
			}

			// Reached for every unloaded attachment that was not skipped, including one marked for
			// download that has no content uri.
			return true;
		}

		return false;
	}

	 public static boolean areStringsEqual(String string1, String string2) {
        // Null-safe: two nulls are equal, a null against a string is not, and otherwise
        // String.equals decides.
        return string1 != null && string1.equals(string2) || string1 == null && string2 == null;
    }

	/**
	 * Bundle keys for the provider calls below: getAccessToken reads ACCESS_TOKEN from the result,
	 * and the password calls write and read the HOSTAUTH keys.
	 */
	public static final String ACCESS_TOKEN = "access_token";

	public static final String HOSTAUTH_PASSWORD = "hostAuth_password";

	public static final String HOSTAUTH_EMAILADDRESS = "hostAuth_emailAddress";

    /**
     * Matches only a run of prefixes at the very start, case-insensitively. Each prefix may be
     * wrapped in brackets or parentheses and may be followed by colons or semicolons, but it must
     * be followed by at least one space.
     */
    private static final Pattern REMOVE_PREFIX_FOR_SUBJECT = Pattern
            .compile(
            "^( *(\\[|\\()*(RE|RES|FYI|RIF|I|FS|VB|RV|ENC|ODP|PD|YNT|ILT|SV|VS|VL|AW|WG|ΑΠ|ΣΧΕΤ|ΠΡΘ|FWD|FW|תגובה|הועבר|主题|转发|회신|전달) *(:|;)* *(\\]|\\))*  *(\\]|\\))* *(:|;)*)*",
            Pattern.CASE_INSENSITIVE);

    public static String removePrefixForSubject(String subject) {
        String topic = "";
        if (!TextUtils.isEmpty(subject)) {
            // Example: "RE: FW: Hello" becomes "Hello", while "RE:Hello" stays whole because no
            // space follows the colon.
            topic = REMOVE_PREFIX_FOR_SUBJECT.matcher(subject).replaceAll("").trim();
            if (topic.isEmpty()) {
                // If nothing is left, the text after the last colon is used instead, with a colon
                // added back when the subject ended with one. split drops trailing empty strings,
                // which is why the length is checked.
                String[] split = subject.split(":");
                if (split.length > 0) {
                    StringBuffer topicBuff = new StringBuffer(split[split.length - 1]);
                    if (subject.endsWith(":"))
                        topicBuff.append(":");
                    topic = topicBuff.toString().trim();
                }
            }
        }
        // A null or empty subject gives "" rather than null.
        return topic;
    }

    public static String decryptPassword(final ContentResolver resolver, final String emailAddress,
                                         final String Password)
    {
        final Bundle bundle = makeBundle(emailAddress, Password);
        // Sends the address and password as extras to the provider's "decrypt_key" method. A null
        // result bundle gives null, and a bundle without the password key gives "".
        Bundle bundleresult = resolver.call(EmailContent.CONTENT_URI,
                "decrypt_key",
                "", bundle);
        return bundleresult != null ? bundleresult.getString(HOSTAUTH_PASSWORD, "") : null;
    }

    public static String encryptPassword(final ContentResolver resolver, final String emailAddress,
                                         final String Password)
    {
        final Bundle bundle = makeBundle(emailAddress, Password);
        // Same request and result handling as decryptPassword, but it calls the "encrypt_key"
        // method.
        Bundle bundleresult = resolver.call(EmailContent.CONTENT_URI,
                "encrypt_key",
                "", bundle);
        return bundleresult != null ? bundleresult.getString(HOSTAUTH_PASSWORD, "") : null;
    }

    private static Bundle makeBundle(final String emailAddress, final String Password)
    {
        LogUtils.d(LogUtils.TAG, " Utility -> makeBundle emailAddress " + emailAddress);
        final Bundle bundle = new Bundle();
        bundle.putString(HOSTAUTH_EMAILADDRESS, emailAddress);
        bundle.putString(HOSTAUTH_PASSWORD, Password);
        return bundle;
    }

    public static String getAccessToken(final ContentResolver resolver, final long accountId)
    {
        // The account id is passed as the string argument with no extras. A null result gives
        // null, and a result without the token key gives "".
        Bundle bundleresult = resolver.call(EmailContent.CONTENT_URI,
                "get_accesstoken",
                String.valueOf(accountId), null);
        return bundleresult != null ? bundleresult.getString(ACCESS_TOKEN, "") : null;
    }

}
