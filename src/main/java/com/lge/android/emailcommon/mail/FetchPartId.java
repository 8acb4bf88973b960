/*
 * Wraps one body part identifier so it can sit in a fetch list next to the other Fetchable
 * requests. FetchProfile picks out the first such wrapper and unwraps its identifier.
 */
package com.lge.android.emailcommon.mail;

/**
 * This class holds a bodyPartId (identifying a body part) which is to be processed.
 */
public class FetchPartId implements Fetchable {
    
    /**
     * Assigned once in the constructor and never changed. A null identifier is stored without any
     * check.
     */
    private final String mPartId;

    /**
     * Construct a storage for bodyPartId which is to be processed.
     * @param partId
     *            the bodyPartId which is to be processed.
     */
    public FetchPartId(final String partId) {
        mPartId = partId;
    }

    /**
     * Returns the bodyPartId which has been set during object construction.
     * 
     * @return the bodyPartId which has been set during object construction.
     */
    public String getPartId() {
        return mPartId;
    }
}
