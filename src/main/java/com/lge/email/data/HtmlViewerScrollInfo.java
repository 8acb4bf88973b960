/*
 * Holds the HTML viewer's scroll state copied from a native scroll record: canvas size, viewport
 * position and drag offsets. One constructor reads from a wrapper object and the other from a raw
 * handle. A zero handle leaves every value at 0. The getters and setters work only on the copied
 * fields, so changes made here are never written back to the native record.
 */
package com.lge.email.data;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.ST_MSG_HTMLVIEWER_SCROLL_INFO;

public class HtmlViewerScrollInfo {
	/**
	 * Canvas dimensions are held as long; the viewport and drag values are int.
	 */
	private long m_nCanvasWidth;
	private long m_nCanvasHeight;
	private int m_nViewportX;
	private int m_nViewportY;
	private int m_nDragX;
	private int m_nDragY;

	public HtmlViewerScrollInfo(ST_MSG_HTMLVIEWER_SCROLL_INFO scrollInfo) {
		getScrollInfo(scrollInfo);
	}
	
    public HtmlViewerScrollInfo(long scrollHandle) {
        // scrollHandle NULL 체크.
        if (scrollHandle != 0) {
        	// A nonzero handle is wrapped in the generated struct class so that one copy routine
        	// serves both constructors.
        	ST_MSG_HTMLVIEWER_SCROLL_INFO scrollInfo = new ST_MSG_HTMLVIEWER_SCROLL_INFO(scrollHandle, false);
        	getScrollInfo(scrollInfo);
        }
        else {
        	// There is no validity flag here, unlike HtmlViewerLinkInfo, so an object built from a
        	// zero handle looks the same as a real record whose values are all 0.
        	this.m_nCanvasWidth = 0;
        	this.m_nCanvasHeight = 0;
        	this.m_nViewportX = 0;
        	this.m_nViewportY = 0;
        	this.m_nDragX = 0;
        	this.m_nDragY = 0;
        }
	}
	
    /**
     * Copies all six values at once and overwrites anything set earlier; it runs only during
     * construction.
     */
    private void getScrollInfo(ST_MSG_HTMLVIEWER_SCROLL_INFO scrollInfo) {
        this.m_nCanvasWidth = scrollInfo.getM_nCanvasWidth();
        this.m_nCanvasHeight = scrollInfo.getM_nCanvasHeight();
        this.m_nViewportX = scrollInfo.getM_nViewportX();
        this.m_nViewportY = scrollInfo.getM_nViewportY();
        this.m_nDragX = scrollInfo.getM_nDragX();
        this.m_nDragY = scrollInfo.getM_nDragY();
    }
        
    /**
     * Logs the six values under one tag, one line each, so canvas size can be compared with
     * viewport position in the log.
     */
    public void Dump() {
        GpmLog.i("@scrollInfo@", "--m_nCanvasWidth = " + this.m_nCanvasWidth);
        GpmLog.i("@scrollInfo@", "--m_nCanvasHeight = " + this.m_nCanvasHeight);
        GpmLog.i("@scrollInfo@", "--m_nViewportX = " + this.m_nViewportX);
        GpmLog.i("@scrollInfo@", "--m_nViewportY = " + this.m_nViewportY);
        GpmLog.i("@scrollInfo@", "--m_nDragX = " + this.m_nDragX);
        GpmLog.i("@scrollInfo@", "--m_nDragY = " + this.m_nDragY);
    }

	/**
	 * @return the m_nCanvasWidth
	 */
	public long getM_nCanvasWidth() {
		return m_nCanvasWidth;
	}

	/**
	 * @param mNCanvasWidth the m_nCanvasWidth to set
	 */
	public void setM_nCanvasWidth(long mNCanvasWidth) {
		m_nCanvasWidth = mNCanvasWidth;
	}

	/**
	 * @return the m_nCanvasHeight
	 */
	public long getM_nCanvasHeight() {
		return m_nCanvasHeight;
	}

	/**
	 * @param mNCanvasHeight the m_nCanvasHeight to set
	 */
	public void setM_nCanvasHeight(long mNCanvasHeight) {
		m_nCanvasHeight = mNCanvasHeight;
	}

	/**
	 * @return the m_nViewportX
	 */
	public int getM_nViewportX() {
		return m_nViewportX;
	}

	/**
	 * @param mNViewportX the m_nViewportX to set
	 */
	public void setM_nViewportX(int mNViewportX) {
		// Viewport coordinates are stored as given; there is no clamping against the canvas size.
		m_nViewportX = mNViewportX;
	}

	/**
	 * @return the m_nViewportY
	 */
	public int getM_nViewportY() {
		return m_nViewportY;
	}

	/**
	 * @param mNViewportY the m_nViewportY to set
	 */
	public void setM_nViewportY(int mNViewportY) {
		m_nViewportY = mNViewportY;
	}

	/**
	 * @return the m_nDragX
	 */
	public int getM_nDragX() {
		return m_nDragX;
	}

	/**
	 * @param mNDragX the m_nDragX to set
	 */
	public void setM_nDragX(int mNDragX) {
		// Drag offsets are stored as given, including negative values, with no range check.
		m_nDragX = mNDragX;
	}

	/**
	 * @return the m_nDragY
	 */
	public int getM_nDragY() {
		return m_nDragY;
	}

	/**
	 * @param mNDragY the m_nDragY to set
	 */
	public void setM_nDragY(int mNDragY) {
		m_nDragY = mNDragY;
	}
}
