/*
 * Holds the per-attachment state of one save operation: the attachment itself, the current save
 * step, the save style, download and copy progress, finish flags, the failure reason and the name
 * to save under. A download module fills in the step, progress, failure reason and
 * download-finished flag while the request runs. The UI side reads these fields after it gets a
 * handler message.
 */
package com.lge.email.data;

import com.lge.email.activity.MailSaveAttachment.FailReason;
import com.lge.email.activity.MailSaveAttachment.SaveStep;
import com.lge.email.activity.MailSaveAttachment.SaveStyle;

public class DownloadFile {
    private Attachment saveAttach;
    /**
     * Each file starts in PREPARE; the EAS module moves it to PREPARE_FAIL, DOWNLOAD_START,
     * DOWNLOAD_OK or DOWNLOAD_FAIL.
     */
    private SaveStep step = SaveStep.PREPARE;
    private SaveStyle type = SaveStyle.DOWNLOAD_AND_COPY;
    /**
     * Bytes received so far; the EAS handler narrows the native running total to int before
     * storing it here.
     */
    private int curDownloadedSize = 0;
    private boolean downloadFinish = false;
    private int curCopiedSize = 0;
    private int totalCopiedSize = 0;
    private boolean copyFinish = false;
    /**
     * NONE until a failure branch sets NORMAL_FAIL, CANCELLED or STORAGE_FULL.
     */
    private FailReason failReason = FailReason.NONE;
    private String saveFileName;
    
    public DownloadFile(Attachment att) {
        this.saveAttach = att;

        long fSize = att.getM_nFileSize();
        if(att.getM_bInvalidData()) {
            fSize = fSize/78 * 57 + (long)(fSize % 78 * 0.75);

        }
       
        
        // The save name defaults to the attachment's display name and can be replaced through
        // setSaveFileName.
        this.saveFileName = att.getM_szDisplayName();
    }

    public Attachment getSaveAttach() {
        return saveAttach;
    }

    public void setSaveAttach(Attachment saveAttach) {
        this.saveAttach = saveAttach;
    }
    
	public SaveStep getStep() {
		return step;
	}

	public void setStep(SaveStep step) {
		this.step = step;
	}
	
	public SaveStyle getType() {
		return type;
	}

	public void setType(SaveStyle type) {
		this.type = type;
	}
	
	public int getCurDownloadedSize() {
		return curDownloadedSize;
	}

	public void setCurDownloadedSize(int curDownloadedSize) {
		this.curDownloadedSize = curDownloadedSize;
	}
	
	public boolean isDownloadFinish() {
		return downloadFinish;
	}

	public void setDownloadFinish(boolean downloadFinish) {
		this.downloadFinish = downloadFinish;
	}

	public int getCurCopiedSize() {
		return curCopiedSize;
	}

	public void setCurCopiedSize(int curCopiedSize) {
		this.curCopiedSize = curCopiedSize;
	}
	
	public int getTotalCopiedSize() {
		return totalCopiedSize;
	}

	public void setTotalCopiedSize(int totalCopiedSize) {
		this.totalCopiedSize = totalCopiedSize;
	}
	
	public boolean isCopyFinish() {
		return copyFinish;
	}

	public void setCopyFinish(boolean copyFinish) {
		this.copyFinish = copyFinish;
	}
	public FailReason getFailReason() {
		return failReason;
	}

	public void setFailReason(FailReason failReason) {
		this.failReason = failReason;
	}
	
	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}
	
	
}
