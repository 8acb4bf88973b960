/*
 * A line-based connection to a mail server (plain, SSL, or upgraded with STARTTLS), for the SASL
 * exchanges of SecureAuthenticator: lines go out with CRLF, answers come back a line at a time.
 */
package com.lge.android.email.mail.transport;

import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.mail.MessagingException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MailTransport {
    private final String mProtocol;
    private Socket mSocket;
    private InputStream mIn;
    private OutputStream mOut;

    public MailTransport(String protocol) {
        mProtocol = protocol;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void open(String host, int port, boolean ssl) throws MessagingException {
        try {
            Socket socket = ssl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(host, port), 30000);
            socket.setSoTimeout(60000);
            if (ssl) {
                // the handshake checks that the certificate names the host
                SSLSocket sslSocket = (SSLSocket) socket;
                SSLParameters params = sslSocket.getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                sslSocket.setSSLParameters(params);
                sslSocket.startHandshake();
            }
            setSocket(socket);
        } catch (IOException e) {
            throw new MessagingException(1, e.toString(), e);
        }
    }

    private void setSocket(Socket socket) throws IOException {
        mSocket = socket;
        mIn = new BufferedInputStream(socket.getInputStream(), 1024);
        mOut = socket.getOutputStream();
    }

    /** Sends a line; sensitiveReplacement, when given, is logged instead of it. */
    public void writeLine(String s, String sensitiveReplacement) throws IOException {
        LogUtils.d(Logging.LOG_TAG, ">>> " + (sensitiveReplacement != null ? sensitiveReplacement : s));
        mOut.write((s + "\r\n").getBytes("UTF-8"));
        mOut.flush();
    }

    /** The next line without CRLF, or null at the end of the stream. */
    public String readLine(boolean loggable) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = mIn.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString("UTF-8");
        if (loggable) {
            LogUtils.d(Logging.LOG_TAG, "<<< " + s);
        }
        return s;
    }

    public void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        mSocket = null;
    }
}
