/*
 * Stand-in for Firebase App Indexing's user action (com.google.firebase.appindexing.Action), which
 * is served only with the Play services app: a type of action on an object (name and URL).
 */
package com.google.firebase.appindexing;

public final class Action {
    public static final class Metadata {
        public static final class Builder {
            boolean upload = true;

            public Builder setUpload(boolean upload) {
                this.upload = upload;
                return this;
            }
        }
    }

    public static final class Builder {
        private final String mType;
        private String mName;
        private String mUrl;
        private boolean mUpload = true;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(String name, String url) {
            mName = name;
            mUrl = url;
            return this;
        }

        public Builder setMetadata(Metadata.Builder metadata) {
            mUpload = metadata.upload;
            return this;
        }

        public Action build() {
            return new Action(mType, mName, mUrl, mUpload);
        }
    }

    public final String type;
    public final String name;
    public final String url;
    public final boolean upload;

    Action(String type, String name, String url, boolean upload) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.upload = upload;
    }
}
