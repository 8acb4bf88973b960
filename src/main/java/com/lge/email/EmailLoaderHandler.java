package com.lge.email;

import android.os.Handler;

import com.lge.email.data.MailHeader;

/**
 * Base Handler for mail loading callbacks; subclasses override the hooks
 * they need.
 */
public class EmailLoaderHandler extends Handler {
	/**
	 * Stays true from onError until onResetError. Overrides of onError that skip super leave it
	 * unchanged.
	 */
	public boolean m_isError = false;
	
	public void onStart() {
	}
	
	public void onComplete(boolean isNeedRefresh) {
	}
	
	public void onError(long eventType) {
		m_isError = true;
	}
	
	public void onResetError() {
		m_isError = false;
	}
	
	public void onNewMail(MailHeader emailHeader) {
	}
	
	public void onDeleteMail(int msgid) {
	}
}
