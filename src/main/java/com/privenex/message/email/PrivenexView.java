/*
 * Declares the contract between native HTML editor or viewer code and a view. Integer status codes
 * name editor and viewer events. An implementor receives them through update together with four
 * integers, and also provides moveWindow.
 */
package com.privenex.message.email;

public abstract interface PrivenexView
{

    /**
     * The codes are plain ints compared by value, so each must stay distinct within its own class.
     */
    public static class EditorStatus
    {
        public static final int eMSG_HTMLEDITOR_STATUS_NONE = 0;
        public static final int eMSG_HTMLEDITOR_STATUS_WINDOW_MOVED = 1;
        public static final int eMSG_HTMLEDITOR_STATUS_CONTENTSIZE_CHANGED = 2;
        
        /**
         * 21 lies outside the 0 to 9 run of the other editor codes, so a range check over 0 to 9
         * would miss it.
         */
        public static final int eMSG_HTMLEDITOR_STATUS_CARET_POSITION = 21;
        public static final int eMSG_HTMLEDITOR_STATUS_CARET_OUTRANGED = 3;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_DRAGED = 4;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONDOWN = 5;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONUP = 6;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONMOVE = 7;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONLONG = 8;
        public static final int eMSG_HTMLEDITOR_STATUS_MOUSE_LBUTTONDOUBLECLICK = 9;
    }
    
	/**
	 * The viewer codes run without gaps from 0 to 21 and overlap the editor values; for example,
	 * 21 also means CARET_POSITION. A receiver must therefore know which set a status comes from.
	 */
	public static class ViewerStatus
	{
	    public static final int eMSG_HTMLVIEWER_STATUS_LOAD_START = 0;
	    public static final int eMSG_HTMLVIEWER_STATUS_LOAD_PROCESS = 1;
	    public static final int eMSG_HTMLVIEWER_STATUS_LOAD_END = 2;
	    public static final int eMSG_HTMLVIEWER_STSTUS_SIZE_CHANGED = 3;
	    public static final int eMSG_HTMLVIEWER_STATUS_LOAD_ERROR = 4;
        public static final int eMSG_HTMLVIEWER_STATUS_REMOTE_RESOURCE = 5;
        public static final int eMSG_HTMLVIEWER_STATUS_NOTIFY_HYPERLINK = 6;
        public static final int eMSG_HTMLVIEWER_STATUS_SCROLL = 7;
        public static final int eMSG_HTMLVIEWER_STATUS_DRAGZOOM = 8;
        public static final int eMSG_HTMLVIEWER_STATUS_MOUSEDOWN = 9;
        public static final int eMSG_HTMLVIEWER_STATUS_MOUSEMOVE = 10;
        public static final int eMSG_HTMLVIEWER_STATUS_MOUSEUP = 11;
        public static final int eMSG_HTMLVIEWER_STATUS_MOUSEDOUBLECLICK = 12;
	    public static final int eMSG_HTMLVIEWER_STATUS_FINALIZE = 13;
	    public static final int eMSG_HTMLVIEWER_STATUS_FAIL_RENDER_BIG_IMAGE = 14;
	    public static final int eMSG_HTMLVIEWER_MOUSE_COPYCOMPLETE = 15;
	    public static final int eMSG_HTMLVIEWER_STATUS_SELECTED_CONTENTS = 16;
	    public static final int eMSG_HTMLVIEWER_STATUS_OFFLINE_SUSPENDED = 17;
	    public static final int eMSG_HTMLVIEWER_STATUS_ERROR_NETWORK_REQUEST= 18;
        public static final int eMSG_HTMLVIEWER_STATUS_MOUSELONGDOWN = 19;
        public static final int eMSG_HTMLVIEWER_STATUS_UNKNOWN = 20;
        public static final int eMSG_HTMLVIEWER_STATUS_HIDE_PROGRESS = 21;
	}
	
	/**
	 * The status argument holds a code from one of the sets above; the same method serves both
	 * sets.
	 */
	public abstract void update( int cx, int cy, int dx, int dy, int status );
	public abstract void moveWindow();
}
