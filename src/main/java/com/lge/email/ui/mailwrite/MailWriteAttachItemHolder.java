/*
 * Inflates and holds the views of one attachment row in the compose screen, switching them between
 * the name-and-size display and a progress bar. Two progress modes share the bar. A plain download
 * mode runs on a 0–100 scale (startAttachmentDownload, updateAttachmentDownloadProgress,
 * stopAttachmentDownload). An EML mode is scaled to a byte total, and per-attachment sizes
 * reported through updateEMLAttachSize are summed on each setEMLAttachProgressRun. Holders built
 * without showProgress have no bar, so every bar call becomes a no-op while the text views are
 * still hidden or shown.
 */
package com.lge.email.ui.mailwrite;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.log.LGEmailLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This Holder class for holding attach item views
 * 
 * 
 */
public class MailWriteAttachItemHolder {

	/**
	 * Shared by all holders; incrementAndGet makes ids start at 1 and stay distinct even when
	 * holders are built on several threads.
	 */
	private static AtomicInteger mIdSeq = new AtomicInteger(0);
	private int mHolderId;
	
    private View mAllViews;
    private LinearLayout mllAttachment;
    private ImageButton mibAttachDelete;
    private TextView mtvDisplayname;
    private TextView mtvFileSize;

    private ImageView mivIcon;
    private LinearLayout mllAttachDisplayName;
    private ProgressBar pbProgressBar;
    private ImageView mivDrmExpiredIcon;
    private ImageView mivDrmNoExpiredIcon;
    
    private Attachment mAttachment;
    /**
     * Ids of the attachments whose downloads feed this row's EML progress; null until
     * setEMLAttachmentIds is called.
     */
    private ArrayList<Integer> mEMLAttachmentIds;
    private boolean isEMLAttachFailPopupShown = false;
    private long mEMLAttachTotalSize;
    /**
     * Latest downloaded size for each attachment id; a repeated report for the same id replaces
     * its value instead of adding to it.
     */
    private HashMap<Integer, Integer> mEMLAttachDownloadedSizeMap = 
    		new HashMap<Integer, Integer>();

    /**
     * Constructs an MailWriteAttachItemHolder.
     * 
     * @param inflater
     * @param showProgress
     */
    public MailWriteAttachItemHolder(LayoutInflater inflater, final boolean showProgress) {
    	mHolderId = mIdSeq.incrementAndGet();
        createAttachItem(inflater, showProgress);
    }

    public int getHolderId(){
    	return mHolderId;
    }
    
    /**
     * Creates the attach item views.
     * 
     * @param inflater
     * @param showProgress
     */
    private void createAttachItem(LayoutInflater inflater, final boolean showProgress) {
        // Inflated with no parent; the caller places the view returned by getAllViews.
        View view = inflater.inflate(R.layout.write_attach_item, null);

        // When showProgress is false the bar is never looked up, so pbProgressBar stays null for
        // this holder's whole life.
        if (showProgress) {
        	pbProgressBar = (ProgressBar) view.findViewById(R.id.AttDownloading);
        } else {
        	pbProgressBar = null;
        }
        mllAttachment = (LinearLayout) view.findViewById(R.id.llAttachment);
        mllAttachDisplayName = (LinearLayout) view
                .findViewById(R.id.llAttachDisplayName);
        mivIcon = (ImageView) view.findViewById(R.id.ivIconCp);
        mtvDisplayname = (TextView) view.findViewById(R.id.tvAttachText);
        mtvFileSize = (TextView) view.findViewById(R.id.tvFilesizeCp);
        mivDrmExpiredIcon = (ImageView) view.findViewById(R.id.ivDrmExpiredCp);
        mivDrmNoExpiredIcon = (ImageView) view.findViewById(R.id.ivDrmNoExpiredCp);
        mibAttachDelete = (ImageButton) view.findViewById(R.id.btnAttachDel);
        mAllViews = view;
    }

    /**
     * Gets the all views.
     * 
     * @return
     */
    public View getAllViews() {
        return mAllViews;
    }

    /**
     * Sets the attachment.
     * 
     * @param attachment
     */
    public void setAttachment(Attachment attachment) {
        mAttachment = attachment;
    }

    /**
     * Gets the attachment layout.
     * 
     * @return
     */
    public LinearLayout getAttachmentLayout() {
        return mllAttachment;
    }

    /**
     * Gets the attachment.
     * 
     * @return
     */
    public Attachment getAttachment() {
        return mAttachment;
    }

    /**
     * Gets the attach delete.
     * 
     * @return
     */
    public ImageButton getAttachDelete() {
        return mibAttachDelete;
    }

    /**
     * Gets the display name text
     * 
     * @return
     */
    public String getDisplayNameText() {
        return mtvDisplayname.getText().toString();
    }

    /**
     * Sets the icon.
     * 
     * @param icon
     */
    public void setIcon(Drawable icon) {
        mivIcon.setImageDrawable(icon);
    }

    /**
     * Sets the text display name.
     * 
     * @param text
     */
    public void setTextDisplayName(String text) {
        mtvDisplayname.setText(text);
    }

    /**
     * Sets the text file size.
     * 
     * @param fileSize
     */
    public void setTextFileSize(String fileSize) {
        mtvFileSize.setText(fileSize);
    }

    /**
     * Sets the Attach DRM Expired Image.
     */
    public void setAttachDrmExpired() {
    	// The two DRM icons are kept mutually exclusive; each setter shows one and removes the
    	// other from layout.
    	mivDrmExpiredIcon.setVisibility(View.VISIBLE);
    	mivDrmNoExpiredIcon.setVisibility(View.GONE);
    }

    /**
     * Sets the Attach DRM No Expired Image.
     */
    public void setAttachDrmNoExpired() {
    	mivDrmExpiredIcon.setVisibility(View.GONE);
    	mivDrmNoExpiredIcon.setVisibility(View.VISIBLE);
    }
    
    public void setEMLAttachmentIds(ArrayList<Integer> aEMLAttachIds) {
    	mEMLAttachmentIds = aEMLAttachIds;
    }
    
    public ArrayList<Integer> getEMLAttachmentIds() {
    	return mEMLAttachmentIds;
    }
    
    /**
     * Linear search in which each int id is widened to long for the comparison, so id 7 matches
     * 7L; returns false when no ids were set.
     */
    public boolean exitsAttachIdInHolder(long aAttachId) {
    	if (mEMLAttachmentIds != null) {
    		for (int id : mEMLAttachmentIds) {
    			if (id == aAttachId) {
    				return true;
    			}
    		}
    	} 
    	
    	return false;
    }
    
    public boolean isEMLAttachFailPopupShown() {
    	return isEMLAttachFailPopupShown;
    }
    
    public void setEMLAttachFailPopupShown( boolean reult) {
    	isEMLAttachFailPopupShown = reult;
    }
    
    /**
     * Hides the name and size text until setEMLAttachProgressStop runs. The total is stored even
     * without a bar, and setEMLAttachProgressComplete later uses it to fill the bar.
     */
    public void setEMLAttachProgressStart(long aAttachTotalSize) { 
    	mtvDisplayname.setVisibility(View.GONE);
    	if (pbProgressBar != null) {
        	pbProgressBar.setVisibility(View.VISIBLE);
        	pbProgressBar.setMax((int)aAttachTotalSize);
    	}
    	mEMLAttachTotalSize = aAttachTotalSize;
		mtvFileSize.setVisibility(View.GONE);
    }
    
    public void setEMLAttachProgressRun( ) {
    	if (pbProgressBar != null) {
    		// Progress is the sum of all reported sizes from getEMLAttachSize, measured against
    		// the total set at start.
    		pbProgressBar.setProgress(getEMLAttachSize());
    	}
    }
    
    public void setEMLAttachProgressComplete( ) {
    	if (pbProgressBar != null) {
    		// Jumps the bar to its maximum whatever sizes were reported.
    		pbProgressBar.setProgress((int)mEMLAttachTotalSize);
    	}
    }
    
	public void updateEMLAttachSize(long aAttachId, long aCurrFileSize) {
    	LGEmailLog.d(" aAttachId = " + aAttachId
    			+ " aCurrFileSize = " + aCurrFileSize);
    	// Both the id and the size are narrowed to int before being stored.
    	mEMLAttachDownloadedSizeMap.put((int)aAttachId, (int)aCurrFileSize);
    }   
	
	/**
	 * Example: ids 3 and 5 report 200 and 300, then id 3 reports 450; the sum is 450 + 300 = 750.
	 * An empty map gives 0.
	 */
	public int getEMLAttachSize() {
		int sum = 0;
		for (Integer attachId : mEMLAttachDownloadedSizeMap.keySet()) {
			sum += mEMLAttachDownloadedSizeMap.get(attachId);
		}
		return sum;
	}

	/**
	 * Restores the text views but leaves the size map and total untouched, so a later run keeps
	 * adding to earlier reports.
	 */
	public void setEMLAttachProgressStop( ) {
    	mtvDisplayname.setVisibility(View.VISIBLE);
    	if (pbProgressBar != null) {
    		pbProgressBar.setVisibility(View.GONE);
    	}
		mtvFileSize.setVisibility(View.VISIBLE);
    }

    /**
     * Sets attachment layout enable or disable
     * 
     * @param enabled
     */
    public void setAttachLayoutEnabled(boolean enabled) {
    	// The delete button is not included, so it keeps its own enabled state.
    	mllAttachDisplayName.setEnabled(enabled);
    	mivIcon.setEnabled(enabled);
    	mtvDisplayname.setEnabled(enabled);
    	if (null != pbProgressBar) {
    		pbProgressBar.setEnabled(enabled);
    	}
    	mtvFileSize.setEnabled(enabled);
    }

    public boolean isProgressShown() {
        // isShown is true only when the bar and all its ancestors are visible, so a hidden row
        // reports false even during a download.
        return pbProgressBar != null ? pbProgressBar.isShown() : false;
    }
    
    /**
     * Plain downloads use a percentage scale: max 100, starting at 0.
     */
    public void startAttachmentDownload() {
    	if (pbProgressBar != null) {
	    	pbProgressBar.setVisibility(View.VISIBLE);
	    	pbProgressBar.setMax(100);
	    	pbProgressBar.setProgress(0);
    	}
    	mtvDisplayname.setVisibility(View.GONE);
    	mtvFileSize.setVisibility(View.GONE);
    }
    
    public void updateAttachmentDownloadProgress(int progress) {
    	if (pbProgressBar != null) {
	    	// If an update arrives before startAttachmentDownload, the bar is revealed and reset
	    	// to a max of 100; a bar that is already visible keeps whatever max it had.
	    	if (pbProgressBar.getVisibility() == View.GONE) {
	    		pbProgressBar.setVisibility(View.VISIBLE);
	    		pbProgressBar.setMax(100);
	    	}
	    	pbProgressBar.setProgress(progress);
    	}
    	// Only VISIBLE text is hidden; text that is already INVISIBLE or GONE is left as it is.
    	if (mtvDisplayname.getVisibility() == View.VISIBLE) {
    		mtvDisplayname.setVisibility(View.GONE);
    	}
    	if (mtvFileSize.getVisibility() == View.VISIBLE) {
    		mtvFileSize.setVisibility(View.GONE);
    	}
    }
    
    public void stopAttachmentDownload() {
    	if (pbProgressBar != null) {
    		pbProgressBar.setVisibility(View.GONE);
    	}
    	mtvDisplayname.setVisibility(View.VISIBLE);
    	mtvFileSize.setVisibility(View.VISIBLE);
    }
}
