/*
 * Downloads a list of attachment entries one at a time through a protocol-specific module picked
 * from the sending account. Each call to next() hands the entry at the current index to the module
 * and advances the index. Once the list is used up, it sends message 1 to the UI handler. The
 * module reports progress and results through the handler returned by getUIHandler. Cancel
 * requests, current-file queries and disconnect notices are passed on to the module.
 */
package com.lge.email.data;

import android.content.Context;
import android.os.Handler;

import com.lge.email.R;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.Util;

import java.util.List;

public class Downloader {
    private Context ctx;
    private MailAccount sendAccount;
    private MailMessage mail;
    private List<DownloadFile> downloadFileList;
    private Handler uiHandler;
    private int crtIdx = 0;
    private boolean finish;
    private DownloadModule module;
    
    public Downloader(Context ctx, Handler h, MailMessage mail, MailAccount sendAccount, List<DownloadFile> downloadFileList) {
        this.ctx = ctx;
        this.mail = mail;
        this.uiHandler = h;
        this.finish = false;
        this.sendAccount = sendAccount;
        this.downloadFileList = downloadFileList;

        // EAS accounts get the EAS module, CSE accounts the GME module, and other accounts whose
        // incoming protocol is IMAP4 the Polaris module; when none of these match, module is left
        // null.
        if(sendAccount.getAccountType() ==  EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
        	module = new EASDownloadModule(this);
        }
        else if(sendAccount.getAccountType() ==  EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
        	module = new GMEDownloadModule(this);
        }
        else if(sendAccount.getIncomingProtocolType() ==  EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4){
        	module = new PolarisDownloadModule(this);
        }
    }
    
    public MailAccount getSendAccount() {
        return sendAccount;
    }

    public void setSendAccount(MailAccount sendAccount) {
        this.sendAccount = sendAccount;
    }
    
    public List<DownloadFile> getDownloadFileList() {
        return downloadFileList;
    }

    public void setDownloadFileList(List<DownloadFile> downloadFileList) {
        this.downloadFileList = downloadFileList;
    }
    
    public void cancelDownload() {
        module.cancelDownload();
    }
    
    public MailMessage getMail() {
        return mail;
    }
    
    /**
     * crtIdx is post-incremented, so with two files the first call starts index 0, the second
     * starts index 1 and the third sends message 1.
     */
    public void next() {
    	if(downloadFileList.size() > crtIdx) {
    		module.startDownload(crtIdx++);    		
    	}
    	else {
    		// all files processed
    		uiHandler.sendEmptyMessage(1);
    	}
    }
    
    public Handler getUIHandler() {
        return this.uiHandler;
    }
    
    public DownloadFile getCrtDownloadFile() {
        return module.getCrtDownloadFile();
    }
    
    /**
     * True once crtIdx reaches 2, which means next() has started at least a second file; for
     * example, after two calls crtIdx is 2.
     */
    public boolean hasDownloadedFile() {
        if(crtIdx > 1) return true;
        
        return false;
    }
    
    /**
     * After next() has started a file, this value is one past that file's index.
     */
    public int getCrtDownloadIndex() {
        return crtIdx;
    }
    
    public Context getContext() {
        return ctx;
    }
    
    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
    
    /**
     * Shows the bad-network toast first, then lets the module react to the disconnect.
     */
    public void networkDisconnected() {
    	Util.myToast(ctx, ctx.getString(R.string.strNetBad) );
    	module.notifyDisconnected();
    }
}
