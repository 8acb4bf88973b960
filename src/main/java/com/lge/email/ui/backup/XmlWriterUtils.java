/*
 * Builds an XML document in memory and writes it to the given OutputStream in one step. An
 * XmlSerializer writes into a private StringWriter, so nothing reaches the stream until flush. A
 * caller constructs the writer, emits elements with the write overloads and writeNewAccount in any
 * order, then calls flush once to close the document and copy the text out as bytes. Every element
 * is followed by a newline text node, so the output has one element per line.
 */
package com.lge.email.ui.backup;

import android.util.Xml;

import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.log.LGEmailLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriterUtils {

    /**
     * Shared by every method; its output goes only to writer, never straight to out.
     */
    private final XmlSerializer xmlSerializer;
    /**
     * Receives the whole document at once in flush; it is not touched before then.
     */
    private final OutputStream out;
    /**
     * Holds all serialized text until flush turns it into bytes for out.
     */
    private final StringWriter writer;

    public XmlWriterUtils(final OutputStream out) throws IOException {
        this.out = out;

        xmlSerializer = Xml.newSerializer();
        writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        // Writes the XML declaration with standalone set to yes, followed by a newline so the
        // first element starts on its own line.
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.text("\n");
    }

    public XmlWriterUtils(final OutputStream out, boolean saveInOneFile) throws IOException {
        this.out = out;

        xmlSerializer = Xml.newSerializer();
        writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        // When saveInOneFile is true no declaration is written, so the output holds only the
        // elements added later.
        if (!saveInOneFile) {
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.text("\n");
        }
    }

    /**
     * Emits a single text-only element, for example write("a", "b") gives <a>b</a> followed by a
     * newline.
     */
    public void write(final String key, final String value) throws IOException {
        xmlSerializer.startTag(null, key);
        xmlSerializer.text(value);
        xmlSerializer.endTag(null, key);
        xmlSerializer.text("\n");
    }

    /**
     * Emits the key element with one value child per item, for example key "VipAddress" with
     * ["x@y"] gives <VipAddress>, <value>x@y</value>, </VipAddress> on separate lines;
     * VipAddressParser reads this shape back.
     */
    public void write(final String key, final Iterator<String> iterator) throws IOException {
        xmlSerializer.startTag(null, key);
        xmlSerializer.text("\n");
        while (iterator.hasNext()) {
            xmlSerializer.startTag(null, "value");

            String s = iterator.next();
            // If the serializer rejects an item, the error is logged and the loop goes on; the
            // value element is still closed so the tags stay balanced.
            try {
                xmlSerializer.text(s);
            } catch (Exception e) {
                LGEmailLog.e("invaild address : " + s + " error : " + e);
            }

            xmlSerializer.endTag(null, "value");
            xmlSerializer.text("\n");
        }
        xmlSerializer.endTag(null, key);
        xmlSerializer.text("\n");
    }

    /**
     * Writes a provider element only when the incoming protocol is IMAP4 or POP3; for any other
     * type nothing is written. Name and domain both take the account domain, and the server
     * elements get fulladdress "0" and empty username and password attributes.
     */
    public void writeNewAccount(MailAccount account) throws IOException {

        EEMAIL_PROTOCOL_TYPE protocolIn = account.getIncomingProtocolType();
        if (protocolIn == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4
                || protocolIn == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {

            xmlSerializer.startTag("", "provider");
            xmlSerializer.attribute(null, "name", account.getAccountDomain());
            xmlSerializer.attribute(null, "domain", account.getAccountDomain());
            // The defaultprotocol attribute must be added before the newline text, because the
            // serializer accepts attributes only until the start tag gets content.
            if (account.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                xmlSerializer.attribute(null, "defaultprotocol", "imap");

                xmlSerializer.text("\n");
                xmlSerializer.startTag("", "IMAP4");
                xmlSerializer.attribute(null, "address", account.getIncomingServerAddress());
                xmlSerializer.attribute(null, "port", Integer.toString(account.getIncomingServerPortNumber()));
                // Security is written as the decimal index that convertToIndex returns for the
                // incoming secure-connection setting.
                xmlSerializer.attribute(null, "security",
                        Integer.toString(EEMAIL_SECURE_CONNECTION_TYPE.convertToIndex(account
                                .getNeedSecureConnectionForIncoming())));
                xmlSerializer.attribute(null, "fulladdress", "0");
                xmlSerializer.attribute(null, "username", "");
                xmlSerializer.attribute(null, "password", "");
                xmlSerializer.endTag("", "IMAP4");

                xmlSerializer.text("\n");
            } else {
                xmlSerializer.attribute(null, "defaultprotocol", "pop");

                xmlSerializer.text("\n");
                xmlSerializer.startTag("", "POP3");
                xmlSerializer.attribute(null, "address", account.getIncomingServerAddress());
                xmlSerializer.attribute(null, "port", Integer.toString(account.getIncomingServerPortNumber()));
                xmlSerializer.attribute(null, "security",
                        Integer.toString(EEMAIL_SECURE_CONNECTION_TYPE.convertToIndex(account
                                .getNeedSecureConnectionForIncoming())));
                xmlSerializer.attribute(null, "fulladdress", "0");
                xmlSerializer.attribute(null, "username", "");
                xmlSerializer.attribute(null, "password", "");
                xmlSerializer.endTag("", "POP3");
                xmlSerializer.text("\n");
            }

            xmlSerializer.startTag("", "SMTP");
            xmlSerializer.attribute(null, "address", account.getOutgoingServerAddress());
            xmlSerializer.attribute(null, "port", Integer.toString(account.getOutgoingServerPortNumber()));
            xmlSerializer.attribute(null, "security",
                    Integer.toString(EEMAIL_SECURE_CONNECTION_TYPE.convertToIndex(account
                            .getNeedSecureConnectionForOutgoing())));
            xmlSerializer.attribute(null, "fulladdress", "0");
            // Auth is "1" when the SMTP auth bit is set, whatever the APOP bit; otherwise "0".
            if ((account.getAuthenticationType() & EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH
                    .swigValue()) > 0) {
                xmlSerializer.attribute(null, "auth", "1");
            } else {
                xmlSerializer.attribute(null, "auth", "0");
            }
            xmlSerializer.attribute(null, "username", "");
            xmlSerializer.attribute(null, "password", "");
            xmlSerializer.endTag("", "SMTP");

            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "provider");
            xmlSerializer.text("\n");
        }

    }

    /**
     * Must run after all write calls. endDocument closes any tags still open, and the serializer
     * flush pushes buffered text into writer before its contents are copied to out and out is
     * flushed.
     */
    public void flush() throws IOException {
        xmlSerializer.endDocument();
        xmlSerializer.flush();

        out.write(writer.toString().getBytes());
        out.flush();
    }
}
