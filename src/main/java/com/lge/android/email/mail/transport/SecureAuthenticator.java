/*
 * Authenticates a mail transport connection with SASL mechanisms by writing command lines to a
 * MailTransport and checking each reply before the next step. CRAM-MD5 hashes the server's
 * challenge with the password using HMAC-MD5 and sends a hex digest, while LOGIN, PLAIN and
 * XOAUTH2 send Base64-encoded credentials. Reply checks depend on the transport's protocol string,
 * so SMTP reply codes and POP "+"/"-" replies are judged differently. OAuth fetches a cached
 * access token and retries once with a refreshed token if the first attempt is rejected.
 */
package com.lge.android.email.mail.transport;

import android.content.Context;
import android.util.Base64;

import com.lge.android.email.mail.internet.AuthenticationCache;
import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.AuthenticationFailedException;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.provider.Account;
import com.lge.google.android.mail.common.base.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Handles SASL authentication with the connected server:
 * CRAM-MD5, AUTH LOGIN, AUTH PLAIN and XOAUTH2.
 *
 */
public class SecureAuthenticator {
	
	/**
	 * Each flag is a distinct power of two, so several can be OR'd into one capability mask and
	 * tested with a bitwise AND.
	 */
	public static final int CAPABILITY_START_SCRAMMD5 = 0x0002;
	public static final int CAPABILITY_START_CRAMMD5 = 0x0004;
	public static final int CAPABILITY_NTLM = 0x0008;
	public static final int CAPABILITY_AUTH_LOGIN = 0x0010;
	public static final int CAPABILITY_AUTH_PLAIN = 0x0020;
	public static final int CAPABILITY_XOAUTH2 = 0x0040;

    public static final String AUTH = "AUTH";
    private static final String XOAUTH2 = "XOAUTH2";
    public static final String START_CRAM_MD5 = "CRAM-MD5";
    public static final String START_SCRAM_MD5 = "SCRAM-MD5";
    public static final String START_NTLM = "NTLM";
    //this would be part of the actual tag.
    private static final String AUTH_SECURE_TAG = "__Start_SecureAuthentication__";
    private static final String AUTHENTICATE = "AUTHENTICATE";
    
    /**
     * Makes two round trips: one to start the mechanism and read the challenge, and one to send
     * Base64 of "username hexdigest" and validate the final reply.
     */
    public static void doSendCramId(MailTransport transport, String username, String password) throws MessagingException {
        LogUtils.d(Logging.LOG_TAG, "[doSendCramId] START!!");
        String responseBuf;
        String authToken = null;
        String hexStr = null;
        String sendB64AuthRequest;
        
        String sentAuthCRAMMD5 = null;
        // SMTP takes a bare AUTH command, while any other protocol gets the tagged AUTHENTICATE
        // form.
        if(transport.getProtocol().equals("smtp")) {
            sentAuthCRAMMD5 = (AUTH + " " + START_CRAM_MD5);
        }else {
            sentAuthCRAMMD5 = (AUTH_SECURE_TAG + " " + AUTHENTICATE + " " + START_CRAM_MD5);
        }
        
        try {
            transport.writeLine(sentAuthCRAMMD5, null);
            responseBuf = transport.readLine(true);
        } catch (IOException e) {
            LogUtils.e(LogUtils.TAG, "IOException while [writing a line to the server] ", e);
            throw new MessagingException(1);
        }
        
        // The challenge is whatever follows the first space, so a reply "334 PDEy" yields "PDEy";
        // if there is no space, indexOf gives -1 and the whole line is used.
        authToken = responseBuf.substring((responseBuf.indexOf(" ")+1));
        
        if(authToken == null) {
            LogUtils.e(Logging.LOG_TAG, "[AuthToken error]");
            throw new MessagingException(1);
        }
        LogUtils.d(Logging.LOG_TAG, "authToken: " + authToken);
        
        byte[] keyBytes;
        // A password that starts with a double quote has quotes trimmed from both ends before its
        // bytes become the HMAC key.
        if (password.startsWith("\"")) {
            password = StringUtil.trimEnd(StringUtil.trimStart(password, "\""), "\"");
        }
        keyBytes = password.getBytes();
        byte[] input = Base64.decode(authToken, Base64.DEFAULT);
        byte[] digest;
        
        try {
            // genHmacMD5Key returns null instead of throwing when the key is rejected or a runtime
            // error occurs, so a null digest leaves hexStr null.
            digest = genHmacMD5Key(keyBytes, input);
            if(digest != null) {
                hexStr = convertToHex(digest);
            }else {
                hexStr = null;
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(LogUtils.TAG, "NoSuchAlgorithmException while [generate HmacMd5 hashKey] ", e);
            throw new MessagingException(5);
        }
        
        // With a 16-byte MD5 digest this becomes the username, one space and 32 lowercase hex
        // characters.
        final String cramAuthString = new String(username  + " " + hexStr);
        byte[] base64Auth;
        
        try {
            base64Auth = cramAuthString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(LogUtils.TAG, "UnsupportedEncodingException while [getting bytes from cramAuthString] ", e);
            throw new MessagingException(5);
        }
        
        byte[] b64AuthReq = Base64.encode(base64Auth, Base64.NO_WRAP);
        sendB64AuthRequest = new String(b64AuthReq);
        LogUtils.d(Logging.LOG_TAG, "sendb64AuthRequest: /redacted/");
        try {
            if(sendB64AuthRequest != null) {
                transport.writeLine(sendB64AuthRequest, null);
                responseBuf = transport.readLine(true);
                // The final reply decides success, and a rejection surfaces as an exception from
                // validateResponse.
                validateResponse(responseBuf, transport.getProtocol());
            }
        } catch (IOException e) {
            LogUtils.e(LogUtils.TAG, "SIOException while [writing and reading Auth Request and Response] ", e);
            throw new MessagingException(5);
        }
        LogUtils.d(Logging.LOG_TAG, "[doSendCramId] END!!");
    }
    public static void doSendScramId(MailTransport transport, String username, String password) {
        LogUtils.d(Logging.LOG_TAG, "[doSendScramId] START!!");
        LogUtils.d(Logging.LOG_TAG, "[doSendScramId] END!!");
    }
    /**
     * A reply is accepted if it is SMTP and starts with '2', or if it contains "OK" for any
     * protocol. Otherwise SMTP 4xx and 5xx codes and POP '-' replies throw, and everything else
     * returns quietly. For example, SMTP "334 VXNlcm5hbWU6" passes because '3' matches no branch,
     * while "535 5.7.8" throws AuthenticationFailedException.
     */
    private static void validateResponse(String response, String protocol)
            throws MessagingException {
        boolean valid = false;
        if (response == null) {
            throw new MessagingException(1);
        }
        if((protocol.equals("smtp") && response.startsWith("2")) || response.contains("OK")) {
            valid = true;
        }

        if(!valid) {
            if(protocol.equals("smtp")) {
                // Requiring at least two characters keeps the later charAt(1) in range.
                if (response.length() > 1) {
                    char replyCode = response.charAt(0);
                    if (replyCode == '4') {
                        // 4xx == protocol error, like "not enough space"
                        throw new MessagingException(
                                26,
                                response);
                    } else if (replyCode == '5') {
                        // 5xx == Permanent Negative Completion
                        char secondDigit = response.charAt(1);
                        if (secondDigit == '3') {
                            // 53x == authentication problem (probably misspelled
                            // username/password)
                            throw new AuthenticationFailedException(response);
                        } else {
                            // this may also be any number of hard rejections,
                            // but probably means
                            // a permissions error
                            throw new MessagingException(
                                    27,
                                    response);
                        }
                    } // 2xx and 3xx replies represent non-error responses
                }
            } else if(protocol.equals("pop") || protocol.equals("pop3")) {
                // A POP negative reply such as "-ERR" starts with '-' and is treated as an
                // authentication failure.
                if(response.length() > 1) {
                    char responseCode = response.charAt(0);
                    if (responseCode == '-') {
                        throw new AuthenticationFailedException(response);
                    }
                }
            } else {
                // A tagged NO or BAD reply is an authentication failure.
                String[] parts = response.split(" ");
                if (parts.length > 1 && !parts[0].equals("*") && !parts[0].equals("+")
                        && (parts[1].equalsIgnoreCase("NO") || parts[1].equalsIgnoreCase("BAD"))) {
                    throw new AuthenticationFailedException(response);
                }
            }
        }
    }
    
    private static byte[] genHmacMD5Key(byte[] key, byte[] message) throws NoSuchAlgorithmException {
        byte[] buf ;
        buf = null;
        try{
            // Zero-pad short keys to 16 bytes; longer keys are used whole.
            final SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(key, Math.max(key.length, 16)), "HmacMD5");
            final Mac m = Mac.getInstance("HmacMD5");
            m.init(sks);
            buf = m.doFinal(message);
        }catch(InvalidKeyException e) {
            LogUtils.e(LogUtils.TAG, "InvalidKeyException while [creating SecretKeySpec] ", e);
        }catch(RuntimeException e) {
            LogUtils.e(LogUtils.TAG, "RuntimeException while [creating SecretKeySpec] ", e);
        }
        return buf;
    }
    /**
     * Writes each byte as two lowercase hex digits, high nibble first. For byte 0xA7 (-89), (-89
     * >> 4) & 0x0F is 10, which gives 'a', and the low nibble is 7, so the result is "a7". The
     * mask removes the sign extension that the shift keeps.
     */
    private static String convertToHex(byte[] data) {
       final StringBuffer buf = new StringBuffer();
       for (int i = 0; i < data.length; i++) { 
         int halfOfByte = (data[i] >> 4) & 0x0F;
         int twoHalfBytes = 0;
         do { 
           if ((0 <= halfOfByte) && (halfOfByte <= 9)) 
                buf.append( (char) ('0' + halfOfByte) );
           else buf.append( (char) ('a' + (halfOfByte - 10)) );
           halfOfByte = data[i] & 0x0F;
         } while(twoHalfBytes++ < 1);
       } 
       return buf.toString();
    }
	
	/**
	 * Each of the three steps is validated before the next, so an SMTP 334 prompt passes through
	 * validateResponse without throwing and a 5xx reply stops the exchange. The username and
	 * password use the platform default charset and unwrapped Base64.
	 */
	public static void doSendAuthLogin(MailTransport transport, String user, String password) throws MessagingException, IOException {
	    LogUtils.d(Logging.LOG_TAG, "SASL LOGIN authentication");
	    transport.writeLine("AUTH LOGIN", null);
	    validateResponse(transport.readLine(true), transport.getProtocol());
	    
	    String user64 = Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);
	    transport.writeLine(user64, "/username redacted/");
	    validateResponse(transport.readLine(true), transport.getProtocol());
	    String password64 = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
	    transport.writeLine(password64, "/password redacted/");
	    validateResponse(transport.readLine(true), transport.getProtocol());
	}
	
	public static void doSendAuthPlain(MailTransport transport, String user, String password) throws MessagingException, IOException 
	{
        LogUtils.d(Logging.LOG_TAG, "SASL PLAIN authentication");
		// The authorization identity is left empty, so the string is NUL, the user, NUL, then the
		// password. For example, user "a" and password "b" give the bytes 00 61 00 62, which
		// encode to "AGEAYg==".
		String str = "\0" + user + "\0" + password;
        byte[] authPlain = Base64.encode(str.getBytes(), Base64.NO_WRAP);
        final String u64 = new String(authPlain);

        transport.writeLine("AUTH PLAIN " + u64, "AUTH PLAIN /redacted/");
        validateResponse(transport.readLine(true), transport.getProtocol());
	}
	
	/**
	 * Only AuthenticationFailedException triggers one retry with a refreshed token, and a second
	 * failure propagates to the caller. Other MessagingException or IOException errors from the
	 * first attempt are not retried.
	 */
	public static void doOAuth(Context context,
	                           Account account, 
	                           MailTransport transport,
	                           String userName) throws MessagingException, IOException {
        LogUtils.d(Logging.LOG_TAG, "SASL OAUTH authentication");
        
		AuthenticationCache authenticationCache = AuthenticationCache.getInstance();
		String accessToken = authenticationCache.retrieveAccessToken(context, account);
		try {
			saslAuthOAuth(transport, userName, accessToken);
		} catch (AuthenticationFailedException e) {
			accessToken = authenticationCache.refreshAccessToken(context, account);
			saslAuthOAuth(transport, userName, accessToken);
		}
	}
	
	private static void saslAuthOAuth(MailTransport transport,
									  String user,
									  String accessToken) throws MessagingException, IOException {
        // XOAUTH2 expects "user=", a 0x01 byte, "auth=Bearer " plus the token, then two 0x01 bytes
        // to end it. All of this is sent inline after the mechanism name.
        final String str = "user=" + user + (char)0x01 + "auth=Bearer " + accessToken + (char)0x01 + (char)0x01;
        final String u64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
       
        transport.writeLine("AUTH XOAUTH2 " + u64, "AUTH XOAUTH2 /redacted/");
        validateOAuthResponse(transport.readLine(true));
	}
	
	/**
	 * Unlike validateResponse, this ignores the protocol and reply codes. Any non-null reply
	 * without the substring "OK" is treated as an authentication failure, which makes the retry in
	 * doOAuth happen.
	 */
	private static void validateOAuthResponse(String response) throws MessagingException {
		if (response == null) {
            throw new MessagingException(1);
        }				
		if (!response.contains("OK")) {
			throw new AuthenticationFailedException(response);
		}
	}
}
