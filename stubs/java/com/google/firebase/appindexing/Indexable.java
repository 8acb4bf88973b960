/*
 * Stand-in for Firebase App Indexing's indexable item (com.google.firebase.appindexing.Indexable),
 * which is served only with the Play services app: a typed set of properties under a URL.
 */
package com.google.firebase.appindexing;

import java.util.Collections;
import java.util.Map;

public final class Indexable {
    public static final class Metadata {
        public static final class Builder {
            boolean worksOffline;

            public Builder setWorksOffline(boolean worksOffline) {
                this.worksOffline = worksOffline;
                return this;
            }
        }
    }

    private final String mType;
    private final String mUrl;
    private final Map<String, Object> mProperties;

    public Indexable(String type, String url, Map<String, Object> properties) {
        mType = type;
        mUrl = url;
        mProperties = Collections.unmodifiableMap(properties);
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }
}
