/*
 * Stand-in for Firebase App Indexing's document builder (com.google.firebase.appindexing.builders
 * .DigitalDocumentBuilder), which is served only with the Play services app.
 */
package com.google.firebase.appindexing.builders;

public class DigitalDocumentBuilder extends IndexableBuilder<DigitalDocumentBuilder> {
    DigitalDocumentBuilder() {
        super("DigitalDocument");
    }
}
