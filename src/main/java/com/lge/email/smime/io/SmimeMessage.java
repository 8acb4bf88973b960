/*
 * Parses a MIME stream into this message's part tree and reports progress to a listener. parse
 * hands the stream to a SmimeStreamParser. Its content handler, the inner MessageBodyBuilder,
 * receives each leaf body with its descriptor, decodes it and attaches it to the part on top of
 * the builder's stack. On the way, text/plain and text/html bodies go to
 * SmimeUtil.updateMessageBody with this message's id, and other non-S/MIME parts are
 * numbered as attachments. The callback hears each of these steps and, last, the end of the whole
 * parse.
 */
package com.lge.email.smime.io;

import com.lge.android.emailcommon.internet.MimeMessage;
import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.android.emailcommon.mail.Body;
import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.android.emailcommon.mail.Part;
import com.lge.email.global.GlobalEnvironment;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.BodyDescriptor;

public class SmimeMessage extends MimeMessage {
    /**
     * Starts as the shared no-op listener, so the builder can call it on every body without a null
     * check.
     */
    Callback callback = NoOpCallback.INSTANCE;
    private final int messageId;

    public interface Callback {
        public void onStartParsingAttachment(String contentType, String mimeType,
                String contentId);

        public void onCompleteParsingText();

        public void onCompleteParsingAttachment(String attachmentName, String contentType);

        public void onCompleteAllParsing();
    }

    public static class NoOpCallback implements Callback {
        public static final Callback INSTANCE = new NoOpCallback();

        @Override
        public void onStartParsingAttachment(final String contentType, final String mimeType,
                final String contentId) {
            // Just do nothing
        }

        @Override
        public void onCompleteParsingText() {
            // Just do nothing
        }

        @Override
        public void onCompleteParsingAttachment(String attachmentName, String contentType) {
            // Just do nohting
        }

        @Override
        public void onCompleteAllParsing() {
            // Just do nothing
        }
    }

    public SmimeMessage(int messageId) {
        this.messageId = messageId;
    }

    public int getLocalId() {
        return messageId;
    }

    /**
     * A null argument restores the no-op instance. Set the listener before parse, because the
     * builder reads this field as each body arrives.
     */
    public void setCallback(Callback cb) {
        if (cb == null) {
            callback = NoOpCallback.INSTANCE;
        } else {
            callback = cb;
        }
    }

    /**
     * Parses a MIME message and notifies the callback when all parts are parsed.
     */
    @Override
    public void parse(InputStream in) throws IOException {
        SmimeStreamParser parser = new SmimeStreamParser();
        // A fresh builder is made for each parse, so attachment numbering restarts at 1 every
        // time.
        parser.setContentHandler(new MessageBodyBuilder());
        parser.parse(in);
        SmimeLog.log("======== Complete All Parsing ========");
        // Reached only when parser.parse returns normally; an IOException propagates and this
        // final callback never fires.
        callback.onCompleteAllParsing();
    }

    class MessageBodyBuilder extends MimeMessageBuilder {

        private int attachmentCount = 0;

        public MessageBodyBuilder() {
            super(SmimeMessage.this);
            attachmentCount = 0;
        }

        @Override
        public void body(BodyDescriptor bd, InputStream in) throws IOException {
            // The part that receives this body is the one on top of the builder's stack, checked
            // to be a Part before the cast.
            expect(Part.class);
            Part part = (Part) stack.peek();

            String contentType = bd.getMimeType();

            boolean isSmimeMessage = SmimeUtil.isListed(contentType);

            String contentName = null;

            // Only these two MIME types, compared without regard to case, count as message text;
            // every other type takes the attachment path below.
            boolean isBody = "text/plain".equalsIgnoreCase(contentType)
                    || "text/html".equalsIgnoreCase(contentType);

            if (!isBody) {
                // S/MIME content skips the numbering and the start callback. Ordinary parts get a
                // header with their running number: 1 for the first such part in this parse, 2 for
                // the next, and so on.
                if (!isSmimeMessage) {
                    try {
                        attachmentCount++;
                        part.setHeader("X-Android-Attachment-StoreData",
                                String.valueOf(attachmentCount));
                    } catch (MessagingException me) {
                        // A header failure is rethrown as an Error, which handlers for IOException
                        // or MessagingException do not catch.
                        throw new Error(me);
                    }
                    // The name is whatever the descriptor's parameter map holds under "name".
                    contentName = (String) bd.getParameters().get("name");
                    SmimeLog.log("========== Start Attachment Parsing ========== " + contentName);
                    callback.onStartParsingAttachment(contentName, contentType,
                            getContentId());
                }
            } else {
                SmimeLog.log("========== Start Text Parsing ==========");
            }

            Body body;
            // S/MIME bodies are decoded with a null transfer encoding; ordinary parts use the
            // encoding their descriptor declares.
            if (isSmimeMessage) {
                body = MimeUtility.decodeBody(in, null);
            } else {
                body = MimeUtility.decodeBody(in, bd.getTransferEncoding());
            }

            // This completion callback runs only for the ordinary non-text parts that received the
            // start call. The name is read from the parameters
            // again here.
            if (!isBody) {
                if (!isSmimeMessage) {
                    contentName = (String) bd.getParameters().get("name");
                    callback.onCompleteParsingAttachment(contentName, contentType);
                    SmimeLog.log("========== Finish Attachment Parsing ==========");
                }
            } else {
                // Text is handed over with a flag that is true only for text/html, and the text
                // callback fires after that.
                SmimeUtil
                        .updateMessageBody(GlobalEnvironment.getApplicationContext(),
                                body, messageId, "text/html".equalsIgnoreCase(contentType));
                callback.onCompleteParsingText();
                SmimeLog.log("========== Finish Text body Parsing ==========");
            }

            // The body is attached last, after all callbacks have run.
            part.setBody(body);

        }

        /**
         * Decodes with no transfer encoding and attaches the result to the stack's top part,
         * without the numbering, header or callbacks that body applies.
         */
        public void setDecodedBody(InputStream in) throws IOException {
            expect(Part.class);
            Body body = MimeUtility.decodeBody(in, null);
            ((Part) stack.peek()).setBody(body);
        }
    }
}
