package com.lge.email.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MailGroupInfoList {
	
	ArrayList<MailGroupInfo> m_mailGroupItems = new ArrayList<MailGroupInfo>();
	MailGroupInfoComparator m_mailGroupInfoComparator = new MailGroupInfoComparator();
	int m_sortType = 0;
	Object lockObj = new Object();

	public MailGroupInfoList ( int sortType ) 
	{
        m_sortType = sortType;
	}
	
	public void clearList()
	{
		synchronized (lockObj)
		{
			m_mailGroupItems.clear();			
		}
	}
	
	/**
	 * Returns the backing list itself, not a copy. Changes made through it bypass lockObj.
	 */
	public ArrayList<MailGroupInfo> getListItems()
	{
		synchronized (lockObj)
		{
			return m_mailGroupItems;
		}
	}
	
	public void addList(MailGroupInfo mailGroup)
	{
		synchronized (lockObj)
		{
			boolean checkdu = false;
			
			int ItemCnt = m_mailGroupItems.size();
			// An empty list takes the group directly. Otherwise the group is appended only when no
			// existing group holds the same title reference.
			if(ItemCnt != 0){
				for(int i = 0; i < ItemCnt; i++)
				{
					MailGroupInfo curGroup = m_mailGroupItems.get(i);
					if(curGroup != null) {
						if(m_mailGroupItems.get(i).getTitle() == mailGroup.getTitle())
						{
							checkdu = true;
							break;
						}
					}
				}
				
				if(checkdu == false)
				{
					m_mailGroupItems.add(mailGroup);
				}	
			}else {
				m_mailGroupItems.add(mailGroup);
			}
		}
	}

	public MailGroupInfo getData(int nIndex)
	{
		// An index of -1 returns null without taking the lock. Any other index outside the list
		// throws IndexOutOfBoundsException.
		if ( nIndex == -1 )
			return null;

		synchronized (lockObj)
		{
			return m_mailGroupItems.get(nIndex);            
		}
	}
	
	public int getSize()
	{
		synchronized (lockObj)
		{
			return m_mailGroupItems.size();
		}
	}
	
	public void removeList(int nIndex)
	{ 
		synchronized (lockObj)
		{
			int pos = 0; 
			// Groups after nIndex move back by the removed group's item count. For example,
			// removing a 4-item group moves a later startPos of 10 to 6.
			int removeItemCount = m_mailGroupItems.get(nIndex).getItemCount();
			if(removeItemCount > 0) {
				for(MailGroupInfo mailGroup : m_mailGroupItems) 
				{ 
					if(nIndex < pos) {
						int startPos = mailGroup.getStartPos() - removeItemCount ;
						int titlePos = mailGroup.getTitlePos() - removeItemCount ;  

						mailGroup.setStartPos(startPos); 
						mailGroup.setTitlePos(titlePos); 
					} 
					pos++; 
				} 
			}
			m_mailGroupItems.remove(nIndex);            
		}
	}
	
	public void changeItemCountByIndex(int grpIndex, MailHeader delHeader, int delCount)
	{
		synchronized (lockObj)
		{
			// A gap of 0 removes the whole group. A positive gap becomes the new item count, and
			// later groups move back by delCount. A negative gap changes nothing.
			int gap = m_mailGroupItems.get(grpIndex).getItemCount() - delCount;
			if(gap == 0) {
				// lockObj is already held here, but Java monitors are reentrant, so removeList's
				// own synchronized block does not block.
				removeList(grpIndex);
			} else if(gap > 0) {
				if( delHeader.getReadStatus() == false ) {
					int curItemCount = m_mailGroupItems.get(grpIndex).getItemCount();
					m_mailGroupItems.get(grpIndex).setItemCount(curItemCount - 1);
				}
				m_mailGroupItems.get(grpIndex).setItemCount(gap);
				
				int pos = 0; 
				for(MailGroupInfo mailGroup : m_mailGroupItems) 
				{ 
					if(grpIndex < pos) {
						int startPos = mailGroup.getStartPos() - delCount ;
						int titlePos = mailGroup.getTitlePos() - delCount ;  

						mailGroup.setStartPos(startPos); 
						mailGroup.setTitlePos(titlePos); 
					} 
					pos++; 
				} 
			}            
		}
	}

    public void changeUnreadCountByIndex(int grpIndex, MailHeaderList mailHeaderList)
    {
        synchronized (lockObj)
        {
        	if(grpIndex > -1) {
	        	MailGroupInfo mailGroup = m_mailGroupItems.get(grpIndex);
	        	if(mailGroup != null) {
	        		int unreadCount = 0;
		        	int startPos = mailGroup.getStartPos();
		        	// Recounts unread mails over the header range [startPos, startPos +
		        	// itemCount). mailHeaderList must hold every position in that range.
		        	int endPos = startPos + mailGroup.getItemCount();
		        	for(int pos = startPos; pos < endPos; pos ++) {
		        		MailHeader header = mailHeaderList.getData(pos);
		        		if(header.getReadStatus() == false) {
		        			unreadCount++;
		        		}
		        	}
		        	mailGroup.setUnreadCount(unreadCount);
	        	}
        	}
        }
    }
    
	public MailGroupInfo getItemByTitle(String title)
	{
		synchronized (lockObj)
		{
			for(MailGroupInfo mailGroup : m_mailGroupItems) {
				String grpTitle = mailGroup.getTitle();
				if(grpTitle != null)
					if(grpTitle.equals(title))
						return mailGroup;
			}
			
			return null;
		}
	}
	
	public int getItemIndexByTitle(String title)
	{
		synchronized (lockObj)
		{
			int index = -1;
			for(MailGroupInfo mailGroup : m_mailGroupItems) {
				index ++;
				String grpTitle = mailGroup.getTitle();
				if(grpTitle != null)
					if(grpTitle.equals(title))
						break;
			}
			
			return index;
		}
	}
	
	public void resetSort() {
		try {
			Collections.sort(m_mailGroupItems, m_mailGroupInfoComparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the list's m_sortType, not each group's own. Only type 0 orders by date, newest first.
	 */
	private class MailGroupInfoComparator implements Comparator<MailGroupInfo> {

		@Override
		public int compare(MailGroupInfo o1, MailGroupInfo o2) {
			int nRet = -1;
			if(m_sortType == 0)
			{
				if(o1.getLastDate().getTime() > o2.getLastDate().getTime())
					nRet = -1;
				else
					nRet = 1;
			}

			return nRet;
		}

	}
	
	/**
	 * Lays the groups end to end in list order. startPos becomes the running item total, and
	 * titlePos moves by the same amount. With counts 3 and 2, a second group at startPos 7,
	 * titlePos 6 moves to 3 and 2. Null entries are skipped.
	 */
	public void resetGroupPositionValue() {
		synchronized (lockObj)
		{
			int pos = 0;
			for(MailGroupInfo mailGroup : m_mailGroupItems) { 
				if(mailGroup != null) {
					int startPos = mailGroup.getStartPos();
					int titlePos = mailGroup.getTitlePos();
					int itemCount = mailGroup.getItemCount();
					
					int value = pos - startPos;
					startPos += value;
					titlePos += value;
					
					mailGroup.setStartPos(startPos);
					mailGroup.setTitlePos(titlePos);
					
					pos += itemCount;
				}
			} 		
		}
	}
}
