/*
 * Builds the part tree of a MIME message from the parser's events: the root message, multiparts,
 * body parts, their headers and decoded bodies, with the current element on top of the stack.
 * getContentId gives the Content-ID header of the part whose headers were read last.
 */
package com.lge.email.smime.io;

import com.lge.android.emailcommon.internet.MimeBodyPart;
import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.internet.MimeMultipart;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.BodyDescriptor;
import org.apache.james.mime4j.ContentHandler;

/**
 * Parser callbacks push and pop Part and MimeMultipart objects on the stack. For a message with a
 * two-part body, the calls run in this order: startMessage pushes the root, startMultipart pushes
 * the multipart, and each startBodyPart and endBodyPart pair pushes and pops one body part.
 * endMultipart and endMessage then leave the stack empty.
 */
public class MimeMessageBuilder implements ContentHandler {
    /**
     * The bottom element is the outermost message. The top element receives the next header, body,
     * preamble or child.
     */
    protected final Stack<Object> stack = new Stack<Object>();
    /**
     * When this is null, startMessage makes a new MimeMessage. A caller that passes a message has
     * it filled in, because the outermost startMessage pushes it.
     */
    private final MimeMessage root;
    /**
     * startHeader sets this to null, so it only holds a value seen in the most recent header
     * block.
     */
    private String contentId;

    public MimeMessageBuilder() {
        this(null);
    }

    public MimeMessageBuilder(MimeMessage root) {
        this.root = root;
    }

    /**
     * Fails fast with the expected and found class names when the callbacks arrive out of order.
     * On an empty stack, peek throws EmptyStackException before any check is made.
     */
    protected void expect(Class<?> c) {
        if (!c.isInstance(stack.peek())) {
            throw new IllegalStateException("Internal stack error: Expected '" + c.getName() + "' found '"
                    + stack.peek().getClass().getName() + "'");
        }
    }

    protected String getContentId() {
        return contentId;
    }

    @Override
    public void startMessage() {
        // Only the first message becomes the root. A later message is nested in a part, so it
        // becomes that part's body and then the new top.
        if (stack.isEmpty()) {
            stack.push(root != null ? root : new MimeMessage());
        } else {
            expect(Part.class);
            MimeMessage m = new MimeMessage();
            ((Part) stack.peek()).setBody(m);
            stack.push(m);
        }
    }

    @Override
    public void endMessage() {
        expect(MimeMessage.class);
        stack.pop();
    }

    @Override
    public void startHeader() {
        expect(Part.class);
        // Clearing here keeps a Content-ID from an earlier part from being reported for this part.
        contentId = null;
    }

    @Override
    public void field(String fieldData) {
        expect(Part.class);
        try {
            // The line splits only at the first colon, so "Subject: a: b" gives the name "Subject"
            // and the value "a: b". With no colon the value is "". Only the value is trimmed.
            String[] tokens = fieldData.split(":", 2);
            String value = tokens.length > 1 ? tokens[1].trim() : "";
            ((Part) stack.peek()).addHeader(tokens[0], value);
            // The name match ignores case, and a later Content-ID in the same block replaces an
            // earlier one.
            if ("Content-ID".equalsIgnoreCase(tokens[0])) {
                contentId = value;
            }
        } catch (MessagingException me) {
            // ContentHandler methods cannot throw MessagingException, so it is rethrown as an
            // Error.
            throw new Error(me);
        }
    }

    @Override
    public void endHeader() {
        expect(Part.class);
    }

    @Override
    public void startMultipart(BodyDescriptor bd) {
        expect(Part.class);
        Part e = (Part) stack.peek();
        try {
            // The multipart is built from the current part's Content-Type header, which was read
            // before this call.
            MimeMultipart multiPart = new MimeMultipart(e.getContentType());
            e.setBody(multiPart);
            stack.push(multiPart);
        } catch (MessagingException me) {
            throw new Error(me);
        }
    }

    @Override
    public void body(BodyDescriptor bd, InputStream in) throws IOException {
        // The stream is decoded with the part's transfer encoding, and the result replaces the top
        // part's body.
        expect(Part.class);
        ((Part) stack.peek()).setBody(MimeUtility.decodeBody(in, bd.getTransferEncoding()));
    }

    @Override
    public void endMultipart() {
        // Unlike the other end callbacks, this pop checks nothing about the top element first.
        stack.pop();
    }

    @Override
    public void startBodyPart() {
        // The new part is attached to its multipart before it is pushed, so the following header
        // and body calls fill it in place.
        expect(MimeMultipart.class);
        try {
            MimeBodyPart bodyPart = new MimeBodyPart();
            ((MimeMultipart) stack.peek()).addBodyPart(bodyPart);
            stack.push(bodyPart);
        } catch (MessagingException me) {
            throw new Error(me);
        }
    }

    @Override
    public void endBodyPart() {
        expect(MimeBodyPart.class);
        stack.pop();
    }

    @Override
    public void epilogue(InputStream is) throws IOException {
        expect(MimeMultipart.class);
        // Reads the epilogue to the end of its stream and keeps none of it.
        IOUtils.toByteArray(is);
    }

    @Override
    public void preamble(InputStream is) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so no preamble byte can fail to decode.
        expect(MimeMultipart.class);
        ((MimeMultipart) stack.peek()).setPreamble(IOUtils.toString(is, "ISO-8859-1"));
    }

    @Override
    public void raw(InputStream is) throws IOException {
        // Raw mode cannot build parts, so it is refused.
        throw new UnsupportedOperationException("Not supported");
    }
}
