/*
 * Stand-in for Firebase App Indexing's item builder base (com.google.firebase.appindexing
 * .builders.IndexableBuilder), which is served only with the Play services app: collects
 * properties for an Indexable of one schema.org type.
 */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class IndexableBuilder<T extends IndexableBuilder<?>> {
    private final String mType;
    private String mUrl;
    final Map<String, Object> mProperties = new LinkedHashMap<String, Object>();

    IndexableBuilder(String type) {
        mType = type;
    }

    @SuppressWarnings("unchecked")
    T self() {
        return (T) this;
    }

    public T setUrl(String url) {
        mUrl = url;
        return self();
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T put(String key, Object value) {
        mProperties.put(key, value);
        return self();
    }

    public T put(String key, boolean... values) {
        return put(key, (Object) values);
    }

    public T setMetadata(Indexable.Metadata.Builder metadata) {
        return self();
    }

    public Indexable build() {
        return new Indexable(mType, mUrl, mProperties);
    }
}
