/*
 * Stand-in for Firebase App Indexing's builder factory (com.google.firebase.appindexing.builders
 * .Indexables), which is served only with the Play services app.
 */
package com.google.firebase.appindexing.builders;

public final class Indexables {
    public static MessageBuilder messageBuilder() {
        return new MessageBuilder();
    }

    public static PersonBuilder personBuilder() {
        return new PersonBuilder();
    }

    public static DigitalDocumentBuilder digitalDocumentBuilder() {
        return new DigitalDocumentBuilder();
    }
}
