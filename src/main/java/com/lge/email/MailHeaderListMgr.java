/*
 * Holds one process-wide cache of MailHeaderList objects keyed by string, plus a stack of keys
 * ordered by when they were last put, so that getLast returns the most recently stored list. Every
 * access to the map and the stack locks on the shared static lockObj. The static delete and reload
 * methods apply a per-message change to every cached list.
 */
package com.lge.email;

import com.lge.email.data.MailHeaderList;
import com.lge.email.debug.GpmLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Stack;

public class MailHeaderListMgr {
	private static MailHeaderListMgr mailHeaderListMgr = new MailHeaderListMgr();
	private static Object lockObj = new Object();
	private static HashMap<String, MailHeaderList> m_SaveLists = new HashMap<String, MailHeaderList>();
	/**
	 * Holds each key at most once, with the most recently put key on top, because put moves an
	 * existing key to the top.
	 */
	private static Stack<String> m_SaveKeys = new Stack<String>();

	public synchronized static MailHeaderListMgr getInstance() {
		return mailHeaderListMgr;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		lockObj = null;
		m_SaveLists = null;
		mailHeaderListMgr = null;
	}

	public void put(String key, MailHeaderList object) {
		synchronized (lockObj) {

			// Putting an existing key moves it to the top. For example, keys [a, b] followed by
			// put(a) become [b, a], so getLast then returns a's list.
			if (m_SaveKeys.indexOf(key) < 0)
				m_SaveKeys.push(key);
			else {
				int index = m_SaveKeys.indexOf(key);
				m_SaveKeys.remove(index);
				m_SaveKeys.push(key);
			}

			m_SaveLists.put(key, object);
		}
	}

	public MailHeaderList get(String key) {
		synchronized (lockObj) {
			MailHeaderList aList = m_SaveLists.get(key);
			return aList;
		}
	}

	public void remove(String key) {
		synchronized (lockObj) {
			m_SaveLists.remove(key);
			int index = m_SaveKeys.indexOf(key);
			if (index >= 0) {
				m_SaveKeys.remove(index);
			}
		}
	}

	public MailHeaderList getLast() {
		MailHeaderList aList = null;
		synchronized (lockObj) {
			// On an empty stack this logs and returns null, so callers must handle a null result.
			if (m_SaveKeys.empty()) {
				GpmLog.e("Fatal_Error","---getLast()::m_SaveKeys.empty()");
			} else {
				String key = m_SaveKeys.peek();
				aList = m_SaveLists.get(key);
			}
		}
		return aList;
	}

	public static void deleteMessageAllList(int nMessageID) {
		
		synchronized (lockObj) {
			Collection<MailHeaderList> list = m_SaveLists.values();
			try{
				for(MailHeaderList aList: list){
					// The per-list try lets the remaining lists still be updated after one of them
					// throws.
					try{
						aList.removeItemByMsgID(nMessageID);
					}catch(Exception e){e.printStackTrace();}
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}

	public static void reloadMessageAllList(int nMessageID) {

		synchronized (lockObj) {
			Collection<MailHeaderList> list = m_SaveLists.values();
			try{
				for(MailHeaderList aList: list){
					try{
						aList.reloadItemByMsgID(nMessageID);
					}catch(Exception e){e.printStackTrace();}
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}	

}
