/*
 * Stand-in for Firebase App Indexing's message builder (com.google.firebase.appindexing.builders
 * .MessageBuilder), which is served only with the Play services app.
 */
package com.google.firebase.appindexing.builders;

import java.util.Date;

/**
 * Stores each Message property through put; the sender is built first, while recipients and
 * attachments are passed as builder arrays.
 */
public class MessageBuilder extends IndexableBuilder<MessageBuilder> {
    MessageBuilder() {
        super("Message");
    }

    public MessageBuilder setText(String text) {
        return put("text", text);
    }

    public MessageBuilder setDateSent(Date date) {
        return put("dateSent", date);
    }

    public MessageBuilder setDateReceived(Date date) {
        return put("dateReceived", date);
    }

    public MessageBuilder setSender(PersonBuilder sender) {
        return put("sender", sender.build());
    }

    public MessageBuilder setRecipient(PersonBuilder... recipients) {
        return put("recipient", recipients);
    }

    public MessageBuilder setMessageAttachment(DigitalDocumentBuilder... attachments) {
        return put("messageAttachment", attachments);
    }
}
