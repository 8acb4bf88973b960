/*
 * Stand-in for Firebase App Indexing's person builder (com.google.firebase.appindexing.builders
 * .PersonBuilder), which is served only with the Play services app.
 */
package com.google.firebase.appindexing.builders;

public class PersonBuilder extends IndexableBuilder<PersonBuilder> {
    PersonBuilder() {
        super("Person");
    }

    public PersonBuilder setEmail(String email) {
        return put("email", email);
    }
}
