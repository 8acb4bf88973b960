/*
 * Holds one HTML viewer link read from a native link record: its text, its length and its link
 * type as an ordinal. A zero handle yields an empty placeholder, and only an object filled from a
 * native record reports isValidObj true.
 */
package com.lge.email.data;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.ST_EMAIL_HTMLVIEWER_LINK_INFO;

public class HtmlViewerLinkInfo {
	private String szLinkData;
	private int nLength;
	private int nLinkType;
	private boolean bValid;
	
	public HtmlViewerLinkInfo(ST_EMAIL_HTMLVIEWER_LINK_INFO linkInfo) {
		getLinkInfo(linkInfo);
	}
	
	public HtmlViewerLinkInfo(long linkHandle) {
        // linkHandle NULL 체크.
        if (linkHandle != 0) {
        	ST_EMAIL_HTMLVIEWER_LINK_INFO linkInfo = new ST_EMAIL_HTMLVIEWER_LINK_INFO(linkHandle, false);
        	getLinkInfo(linkInfo);
        }
        else {
        	// With no record, the fields get empty defaults and bValid is false so callers can
        	// tell the placeholder from a real link.
        	this.szLinkData = "";
        	this.nLength = 0;
        	this.nLinkType = 0;
        	bValid = false;
        }
	}
	
    private void getLinkInfo(ST_EMAIL_HTMLVIEWER_LINK_INFO linkInfo) {
        this.szLinkData = linkInfo.getM_pLink();
        this.nLength = linkInfo.getM_nLenght();
        // The enum is stored as its ordinal, so a real link of type 0 is told apart from the
        // placeholder's 0 only through isValidObj.
        this.nLinkType = linkInfo.getM_eLinkType().ordinal();
        bValid = true;
    }
        
    public void Dump() {
        GpmLog.i("@linkInfo@", "--szLinkData = " + this.szLinkData);
        GpmLog.i("@linkInfo@", "--nLength = " + this.nLength);
        GpmLog.i("@linkInfo@", "--nLinkType = " + this.nLinkType);
    }

	public String getLinkData() {
		return szLinkData;
	}

	public void setLinkData(String strData) {
		this.szLinkData = strData;
	}

	public int getLength() {
		return nLength;
	}

	public void setLength(int nlength) {
		this.nLength = nlength;
	}

	public int getLinkType() {
		return nLinkType;
	}

	public void setLinkType(int linkType) {
		this.nLinkType = linkType;
	}
	
	public boolean isValidObj() {
		return bValid;
	}
}
