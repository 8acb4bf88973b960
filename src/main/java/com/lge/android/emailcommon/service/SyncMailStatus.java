/*
 * Holds the outcome of a mailbox sync: the context, box id, status code, an error detail, a map of
 * message ids and an extra error text. Values are gathered in the nested Builder, where only
 * context, box id and status code are required, and are copied into final fields when build
 * creates the status.
 */
package com.lge.android.emailcommon.service;

import android.content.Context;

import java.util.HashMap;

/**
 * Status of a mailbox sync, built with {@link Builder}.
 */
public class SyncMailStatus {

    private final Context mContext;

    private final long mBoxId;
    private final int mStatusCode;
    private final int mErrorDetail;

    private final HashMap<Long, Long> mMessageIdsMap;
    private final String mExtraErrorString;

    public Context getContext() {
        return mContext;
    }

    public long getBoxId() {
        return mBoxId;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public int getErrorDetail() {
        return mErrorDetail;
    }

    public String getExtraErrorString(){
        return mExtraErrorString;
    }

    /**
     * Returns the map the builder held, not a copy, so changes made through it are seen by every
     * holder of this status.
     */
    public HashMap<Long, Long> getMessageIdsMap(){
        return mMessageIdsMap;
    }
    public SyncMailStatus(Builder builder) {
        mContext = builder.mContext;
        mBoxId = builder.mBoxId;
        mStatusCode = builder.mStatusCode;
        mErrorDetail = builder.mErrorDetail;
        mMessageIdsMap = builder.mMessageIdsMap;
        mExtraErrorString = builder.mExtraErrorString;
    }

    public static class Builder {

        private final Context mContext;

        private final long mBoxId;
        private final int mStatusCode;
        /**
         * These defaults apply when no setter is called: error detail NOT_USED, an empty map and
         * an empty extra string.
         */
        private int mErrorDetail = EmailServiceStatus.NOT_USED;
        private HashMap<Long, Long> mMessageIdsMap = new HashMap<Long, Long>();

        private String mExtraErrorString = "";

        public Builder(Context context, long emailBoxId, int statusCode) {
            mContext = context;
            mBoxId = emailBoxId;
            mStatusCode = statusCode;
        }

        /**
         * The given reference is stored as it is; passing null replaces the default empty map with
         * null.
         */
        public Builder setMessageIdsMap(HashMap<Long, Long> messageIdsMap) {
            mMessageIdsMap = messageIdsMap;

            return this;
        }

        public Builder setErrorDetail(int errorDetail) {
            mErrorDetail = errorDetail;
            return this;
        }

        public Builder setExtraErrorString(String extra) {
            mExtraErrorString = extra;
            return this;
        }

        public SyncMailStatus build() {
            return new SyncMailStatus(this);
        }
    }
}
