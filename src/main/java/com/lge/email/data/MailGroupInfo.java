/*
 * Describes one group of list items: its title, the position where it starts, how many items it
 * holds, its latest date, where its title row sits and how many items are unread, plus an open
 * flag and a sort type. compareTo orders groups newest first when the sort type is 0 or 5.
 */
package com.lge.email.data;

import java.io.Serializable;
import java.util.Date;

public class MailGroupInfo implements Comparable<MailGroupInfo>, Serializable {
	private String m_title = null;
	private int m_startPos = 0;
	private int m_itemCount = 0;
	private Date m_lastDate;
	private int m_titlePos = 0;
	private int m_unreadCount = 0;
	private int m_sortType;
	private boolean m_folderOpen = false;
	
    public MailGroupInfo ( String title, int startPos, Date lastDate, int titlePos, boolean isRead) 
    {
		m_title = title; 
		m_startPos = startPos; 
		m_itemCount = 1;
		m_lastDate = lastDate; 
		m_titlePos = titlePos;
		if(isRead == false) {
			m_unreadCount ++;
		}
    }
    
    public void setTitle(String title)
    {
    	m_title = title;
    }
    
    public void setStartPos(int startPos)
    {
    	m_startPos = startPos;
    }
    
    public void setItemCount(int itemCount)
    {
    	m_itemCount = itemCount;
    }
    
    public void setLastDate(Date lastDate)
    {
    	m_lastDate = lastDate; 
    }
    
    public void setTitlePos(int titlePos)
    {
    	m_titlePos = titlePos;
    }
    
    public void setSortType(int sortType)
    {
    	m_sortType = sortType;
    }
    
    public void setUnreadCount(int unreadCount)
    {
    	m_unreadCount = unreadCount;
    }
    
    public void setUnreadCount(boolean isRead)
    {
    	// Adds one for an unread item; a read item leaves the count unchanged.
    	if(isRead == false) {
			m_unreadCount ++;
		}
    }
    
    public void setReadCount(boolean isRead)
    {
    	// Takes one off the unread count when isRead is true, with no clamping, so 1 unread
    	// followed by two true calls gives -1.
    	if(isRead == true) {
			m_unreadCount --;
		}
    }
    
    public void setFolderOpen(boolean isOpen)
    {
    	m_folderOpen = isOpen;
    }
    
    public String getTitle()
    {
    	return m_title;
    }
    
    public int getStartPos()
    {
    	return m_startPos;
    }
    
    public int getItemCount()
    {
    	return m_itemCount;
    }
    
    public Date getLastDate()
    {
    	return m_lastDate;
    }
    
    public int getTitlePos()
    {
    	return m_titlePos; 
    }
    
    public int getSortType()
    {
    	return m_sortType;
    }
    
    public int getUnreadCount()
    {
    	return m_unreadCount;
    }
    
    public boolean getFolderOpen()
    {
    	return m_folderOpen;
    }
    
	/**
	 * Only this group's sort type is read. For 0 or 5, a later lastDate returns -1 so this group
	 * sorts first (2000 ms against 1000 ms gives -1), while an equal or earlier date returns 1.
	 * Any other sort type returns -1, and a null lastDate on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(MailGroupInfo o) 
	{
		int nRet = -1;
		if((m_sortType == 0) || ( m_sortType == 5))
		{
			if(m_lastDate.getTime() > o.getLastDate().getTime())
				nRet = -1;
			else
				nRet = 1;
		}
		
		return nRet;
	}
}
