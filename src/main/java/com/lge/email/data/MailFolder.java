/*
 * Holds one mail folder's state (identity, parent link, name, type, sort order, sync keys,
 * counters and an optional list of message headers) and fills it from one of three sources:
 * explicit id, name and type; a native FOLDER_INFO record via setMailFolder; or one Mailbox table
 * row read through a Cursor. Every constructor starts the header list as null, the read,
 * child-folder and tree-depth counters at zero and the list index at -1. Only the Cursor
 * constructor loads unread and total counts. Most setters return this, so several can be chained
 * after getInstance(), and copy() moves field values from one instance to another.
 */
package com.lge.email.data;

import android.database.Cursor;

import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.email.debug.GpmLog;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.jni.polaris.FOLDER_INFO;

import java.io.Serializable;
import java.util.ArrayList;

/***********************************************************************
** 설명: MailFolder 구조체 클래스
************************************************************************/
public class MailFolder implements Serializable {
	/**
	 * Fixed so that instances serialized with this class definition still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = -6994553180093637387L;
    private static final boolean DBG_ENABLE = false;
    
    
    private int m_nParentID;
    private int m_nFolderID;
    /**
     * m_bLocked, m_nDate and m_bAscend are written only by setMailFolder; no accessor returns them
     * and copy() does not carry them over.
     */
    private int m_bLocked;
    private String m_szFolderName;
    private EMSG_SORTTYPE m_eSortType;
    private int m_nDate;
    private boolean m_bAscend; // 정렬방법
    private EFOLDER_TYPE m_nFolderType;
	/**
	 * Folder level as given by its source (the "level" column or FOLDER_INFO) and returned by
	 * getFolderDepth; it is kept apart from m_nTreeDepth, which only setTreeDepth and copy()
	 * change.
	 */
	private int m_nDepth;
        
	private String m_szServerID;
	private String m_szPrevSyncKey;
	private String m_szSyncKey;
	
	private int m_nEstimate;
	private int m_nFolderStatus;
	
	/**
	 * Starts at -1 from every constructor and changes only through setListIndex.
	 */
	private int mListIndex;
	/**
	 * No constructor assigns this, so it stays 0 until setCurSelListMsg is called.
	 */
	private int mListSelMsg;
    private int m_nReadCount;
    private int m_nUnReadCount;
    private int m_nTotalCount;
	
	private int m_nChildFolderCount;
	private int m_nTreeDepth;
	
	/**
	 * Null after construction; it is filled by setHeaderList or replaced by getHeaderList(true).
	 */
	private ArrayList<MailHeader> mHeaderList;
	/** syncTime of the Mailbox row: when the folder was last synced. */
	private long m_nLastModifyDate;
	
	/**
	 * Fields not given here, such as parent id, sort type, server id and sync keys, keep their
	 * Java defaults (0 or null).
	 */
	public MailFolder(int folderID, String folderName, EFOLDER_TYPE folderType) {
        m_nFolderID = folderID;
        m_szFolderName = folderName;
        m_nFolderType = folderType;
        
        mHeaderList = null;
        m_nReadCount = 0;
        m_nUnReadCount = 0;
        m_nTotalCount = 0;
        m_nChildFolderCount = 0;
        m_nTreeDepth = 0;
        mListIndex = -1;
    }
    
    public MailFolder( FOLDER_INFO folderInfo )
    {
        // The resets below do not undo anything setMailFolder wrote, because setMailFolder touches
        // none of these fields.
        setMailFolder( folderInfo );
        
        mHeaderList = null;
        m_nReadCount = 0;
        m_nUnReadCount = 0;
        m_nTotalCount = 0;
        m_nChildFolderCount = 0;
        m_nTreeDepth = 0;
        mListIndex = -1;
    }
    
    /** Reads the Mailbox table row at position of a cursor. */
    public MailFolder(Cursor c, int position)
    {
        // this() applies the common defaults first, so fields not read from the row (read count,
        // previous sync key, estimate) keep them.
        this();
        // The boolean result of moveToPosition is not checked, so the caller must pass a position
        // inside the cursor's rows.
        c.moveToPosition(position);
        m_nFolderID = CursorValues.getInt(c, "_id", 0);
        m_szFolderName = CursorValues.getString(c, "displayName");
        m_szServerID = CursorValues.getString(c, "serverId");
        m_nParentID = CursorValues.getInt(c, "parentKey", 0);
        // The integer type column is mapped through EFOLDER_TYPE.fromMailboxType, with
        // Mailbox.TYPE_NONE passed as the default value.
        m_nFolderType = EFOLDER_TYPE.fromMailboxType(CursorValues.getInt(c, "type", Mailbox.TYPE_NONE));
        m_szSyncKey = CursorValues.getString(c, "syncKey");
        m_nLastModifyDate = CursorValues.getLong(c, "syncTime", 0);
        m_nUnReadCount = CursorValues.getInt(c, "unreadCount", 0);
        m_nTotalCount = CursorValues.getInt(c, "totalCount", 0);
        m_nDepth = CursorValues.getInt(c, "level", 0);
        // Sort type is stored as its integer code and turned back into the enum, with the code of
        // eST_NONE passed as the default.
        m_eSortType = EMSG_SORTTYPE.swigToEnum(CursorValues.getInt(c, "sortType",
                EMSG_SORTTYPE.eST_NONE.swigValue()));
        m_nFolderStatus = CursorValues.getInt(c, "folderStatus", 0);
    }

    public long getLastModifyDate()
    {
        return m_nLastModifyDate;
    }

    public MailFolder()
    {
        mHeaderList = null;
        m_nReadCount = 0;
        m_nUnReadCount = 0;
        m_nTotalCount = 0;
        m_nChildFolderCount = 0;
        m_nTreeDepth = 0;
        mListIndex = -1;
    }
    
    public static MailFolder getInstance()
    {
	    return new MailFolder();
    }
    
    public MailFolder setHeaderList(ArrayList<MailHeader> listHeader)
    {
    	
    	// The caller's list object itself is stored, so later changes made through either
    	// reference are seen by both.
    	mHeaderList = listHeader;
    	return this;
    }
    
    public ArrayList<MailHeader> getHeaderList(boolean bNew)
    {
        // With bNew true, any earlier list is dropped and a fresh empty one is stored and
        // returned; with false the current list comes back as is, which is null until
        // setHeaderList or a true call has run.
        if(bNew)
        {
        	mHeaderList = new ArrayList<MailHeader>();
        }
        
    	return mHeaderList;
    }
    
    public MailFolder setParentID(int pid)
    {
    	m_nParentID = pid;
    	return this;
    }
    
    public int getParentID()
    {
    	return m_nParentID;
    }
    
    public MailFolder setID(int id)
    {
    	m_nFolderID = id;
    	return this;
    }
    
    public int getID()
    {
    	return m_nFolderID;
    }
    
    public MailFolder setName(String name)
    {
    	m_szFolderName = name;
    	return this;
    }
    
    public String getName()
    {
    	return m_szFolderName;
    }
    
    
    // 정렬 속성 값 셋팅하기
    public MailFolder setSortType(EMSG_SORTTYPE sortType)
    {
    	m_eSortType = sortType;
    	return this;
    }
    
    //폴더정렬
    public EMSG_SORTTYPE getSortType()
    {
        return m_eSortType;
    }
    
    public MailFolder setFolderType(EFOLDER_TYPE folderType)
    {
    	m_nFolderType = folderType;
    	return this;
    }
    
    //폴더 타입
    public EFOLDER_TYPE getFolderType()
    {
    	return m_nFolderType;
    }
    
    public MailFolder setFolderDepth(int folderDepth)
    {
    	m_nDepth = folderDepth;
    	return this;
    }
    
    public int getFolderDepth()
    {
    	return m_nDepth;
    }
    
    public MailFolder setServerID(String serverID)
    {
    	m_szServerID = serverID;
    	return this;
    }
    
    public String getServerID()
    {
    	return m_szServerID;
    }
    
    public MailFolder setPrevSyncKey(String prevSyncKey)
    {
    	m_szPrevSyncKey = prevSyncKey;
    	return this;
    }
    
    public String getPrevSyncKey()
    {
    	return m_szPrevSyncKey;
    }
    
    public MailFolder setSyncKey(String syncKey)
    {
    	m_szSyncKey = syncKey;
    	return this;
    }
    
    public String getSyncKey()
    {
    	return m_szSyncKey;
    }
    
    public MailFolder setEstimate(int estimate)
    {
    	m_nEstimate = estimate;
    	return this;
    }
    
    public int getEstimate()
    {
    	return m_nEstimate;
    }

    public MailFolder setFolderStatus(int status)
    {
        m_nFolderStatus = status;
        return this;
    }
    
    public int getFolderStatus()
    {
        return m_nFolderStatus;
    }
    
    public void copy(MailFolder srcFolder)
    {
        // Copies identity, sort, type, depth, sync, estimate, status and all counter fields; the
        // header list, list index, selected message, m_nLastModifyDate and the three
        // setMailFolder-only fields keep this object's own values.
        m_nParentID = srcFolder.getParentID();
        m_nFolderID = srcFolder.getID();
        m_szFolderName = srcFolder.getName();
        m_eSortType = srcFolder.getSortType();
        m_nFolderType = srcFolder.getFolderType();
        m_nDepth = srcFolder.getFolderDepth();
        
        m_szServerID = srcFolder.getServerID();
        m_szPrevSyncKey = srcFolder.getPrevSyncKey();
        m_szSyncKey = srcFolder.getSyncKey();
        
        m_nEstimate = srcFolder.getEstimate();
        m_nFolderStatus = srcFolder.getFolderStatus();
        
        m_nReadCount = srcFolder.getReadCount();
        m_nUnReadCount = srcFolder.getUnreadCount();
        m_nTotalCount = srcFolder.getTotalCount();
        m_nChildFolderCount = srcFolder.getChildFolderCount();
        m_nTreeDepth = srcFolder.getTreeDepth();
    }
    
    public int getListIndex()
    {
        return mListIndex;
    }
    
    public void setListIndex(int listIndex)
    {
        mListIndex = listIndex;
    }
    
    public int getCurSelListMsg()
    {
        return mListSelMsg;
    }
    
    public void setCurSelListMsg(int msgID)
    {
        mListSelMsg = msgID;
    }
    
    public int getReadCount()
    {
        return m_nReadCount;
    }
    
    public void setReadCount(int count)
    {
        m_nReadCount = count;
    }
    
    public int getUnreadCount()
    {
        return m_nUnReadCount;
    }
    
    public void setUnreadCount(int count)
    {
        m_nUnReadCount = count;
    }
    
    public int getTotalCount()
    {
        return m_nTotalCount;
    }
    
    public void setTotalCount(int count)
    {
        m_nTotalCount = count;
    }
    
    public int getChildFolderCount()
    {
        return m_nChildFolderCount;
    }
    
    public void setChildFolderCount(int child_fcount)
    {
        m_nChildFolderCount = child_fcount;
    }
    
    public int getTreeDepth()
    {
        return m_nTreeDepth;
    }
    
    public void setTreeDepth(int depth)
    {
        m_nTreeDepth = depth;
    }
    
    public void setMailFolder( FOLDER_INFO folderInfo )
    {
        // Overwrites identity, sort, type, depth and sync fields from the native record; counters,
        // header list and list index are left as they were.
        m_nParentID = folderInfo.getM_nParentID();
        m_nFolderID = folderInfo.getM_nFolderID();
        m_bLocked = folderInfo.getM_bLocked();
        m_szFolderName = folderInfo.getM_szFolderName();
        // Native integer codes become enums through swigToEnum, here for sort type and below for
        // folder type.
        m_eSortType =  EMSG_SORTTYPE.swigToEnum(folderInfo.getM_eSortType());
        m_nDate = folderInfo.getM_nDate();

        // Only the value 1 counts as ascending; 0, 2 or any other value gives false.
        m_bAscend = (folderInfo.getM_bAscend() == 1) ? true : false;
        m_nFolderType = EFOLDER_TYPE.swigToEnum(folderInfo.getM_nFolderType());
        m_nDepth =  folderInfo.getM_nDepth();
        
        m_szServerID = folderInfo.getM_szServerID();
        m_szPrevSyncKey = folderInfo.getM_szPrevSyncKey();
        m_szSyncKey = folderInfo.getM_szSyncKey();
        
        m_nEstimate = folderInfo.getM_nEstimate();
        m_nFolderStatus = folderInfo.getM_nFolderStatus();
    }
    
    public void dump()
    {
        // Logs identity, type, sync and counter fields one per line; sort type, sync key, folder
        // status and m_nDepth are not printed.
        GpmLog.f();
        GpmLog.i( null, "--MailFolder.dump() this = " + this );
        GpmLog.i( null, "--m_nParentID = " + m_nParentID );
        GpmLog.i( null, "--m_nFolderID = " + m_nFolderID );
        GpmLog.i( null, "--m_szFolderName = " + m_szFolderName );
        GpmLog.i( null, "--m_nFolderType = " + m_nFolderType );
        GpmLog.i( null, "--m_szServerID = " + m_szServerID );
        GpmLog.i( null, "--m_nFolderType = " + m_nFolderType );
        GpmLog.i( null, "--m_szPrevSyncKey = " + m_szPrevSyncKey );
        GpmLog.i( null, "--m_nEstimate = " + m_nEstimate );
        GpmLog.i( null, "--m_readCount = " + m_nReadCount );
        GpmLog.i( null, "--m_unreadCount = " + m_nUnReadCount );
        GpmLog.i( null, "--m_totalCount = " + m_nTotalCount );
        GpmLog.i( null, "--m_childFolderCount = " + m_nChildFolderCount );
        GpmLog.i( null, "--m_nDepth = " + m_nTreeDepth );
    }
}
