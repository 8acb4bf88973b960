/*
 * Shared constants for the mail view: enums naming the outcomes of the checks made before an
 * attachment download, and integer request codes.
 */
package com.lge.email.ui.mailview;

public interface MailViewConstant {
	
	/**
	 * To download a attachment, checking storage, policy
	 * DOWNLOAD_AVAILABLE : availabe status
	 * POLICY_ATTACHMENT_DISABLEED : can't download like a attachments policy
	 * POLICY_ATTACHMENT_SIZE_LIMIT : the size of attachments exceeds the maximum size 
	 * 
	 **/
	public static enum ATTACHMENT_DOWNLOAD_AVAILABLE_STATUS { 
	    DOWNLOAD_AVAILABLE,
	    POLICY_ATTACHMENT_DISABLEED, 
	    POLICY_ATTACHMENT_SIZE_LIMIT, 
	    ATTACHMENT_DECRYPING, 
	    STORAGE_UNMOUNTED, 
	    STORAGE_FULL, 
	    STORAGE_INTERNAL_LOW 
	}; 
	
	// For special checking if it it possible the downloading..
    public static enum ATTACHMENT_DOWNLOAD_CHECK_STATUS{
        CHECK_DOWNLOAD_OK,
        CHECK_DOWNLOAD_NONE,
        CHECK_SERVER_SEARCH
    };
 	/**
 	 * REQ_NONE is zero and REQ_DOCUMENTUI_ATTACHMENT_SAVEAS is 7, so the two codes never collide.
 	 */
 	public static final int REQ_NONE = 0x0000;
 	public static final int REQ_DOCUMENTUI_ATTACHMENT_SAVEAS = 7;
}
