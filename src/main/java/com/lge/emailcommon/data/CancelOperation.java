/*
 * Lists the kinds of cancel request as an enum in which each constant stores its own name as text.
 */
package com.lge.emailcommon.data;

public class CancelOperation {
    public enum CancelType {
        REQUEST_MAIL_SEND_CANCEL("REQUEST_MAIL_SEND_CANCEL"),
        REQUEST_ATTACHMENT_DOWNLOAD_CANCEL("REQUEST_ATTACHMENT_DOWNLOAD_CANCEL"),
        REQUEST_MAIL_FULLSYNC_CANCEL("REQUEST_MAIL_FULLSYNC_CANCEL"),
        REQUEST_SET_OUT_OF_OFFICE_CANCEL("REQUEST_SET_OUT_OF_OFFICE_CANCEL"),
        REQUEST_GET_OUT_OF_OFFICE_CANCEL("REQUEST_GET_OUT_OF_OFFICE_CANCEL"),
        REQUEST_VALIDATE_CANCEL("REQUEST_VALIDATE_CANCEL"),
        REQUEST_AUTO_DISCOVERY_CANCEL("REQUEST_AUTO_DISCOVERY_CANCEL"),
        REQUEST_MAIL_SEARCH_CANCEL("REQUEST_MAIL_SEARCH_CANCEL"),
        REQUEST_IRM_PERMISSION_LIST_CANCEL("REQUEST_IRM_PERMISSION_LIST_CANCEL");

        /**
         * Set once by the constructor, and always the same text as the constant's own name.
         */
        final String requestString;

        CancelType(String s) {
            requestString = s;
        }
    }
}
