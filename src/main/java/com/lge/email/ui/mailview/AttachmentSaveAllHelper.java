/*
 * Shows a non-cancelable dialog with a file count and a percentage bar while a batch of
 * attachments is saved, and reports cancel and completion through SaveAllCallback. Callers add
 * attachments, call showSaveAllDialog (which resets the total to the list size), then feed
 * download events keyed by attachment ID. The percentage is the bytes of finished attachments plus
 * the bytes of the one in progress, over the summed sizes of all listed attachments. In an Arabic
 * locale the count and percent text are written in reversed order.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SystemUtil;

import java.util.ArrayList;

class AttachmentSaveAllHelper {
    private AlertDialog mSaveAllDialog;
    /**
     * Step added to mReceivedCount each time an attachment finishes.
     */
    private static int INCREASE_VALUE = 1;
    private ArrayList<Attachment> mSaveAllAttachList = new ArrayList<>();
    /**
     * Total shown in the count text; set from the constructor, then replaced by the list size in
     * showSaveAllDialog.
     */
    private int mMax; //It should get from attachmentList value.
    private TextView mSavingTextView;
    private TextView mSavingCountTextView;
    private TextView mSavingPercentTextView;
    private ProgressBar mProgressBar;
    /**
     * Sum of file sizes of attachments already finished; the current attachment's downloaded bytes
     * are added on top of it.
     */
    private int mCurrentReceivedSize = 0;
    private int mReceivedCount = 0;
    /**
     * Changed only by increaseFinishCount; independent of mReceivedCount and of the dialog.
     */
    private int mSaveFinishCount;
    private SaveAllCallback mCallback;

    AttachmentSaveAllHelper(Context context, int count) {
        mMax = count;
        mSaveFinishCount = 0;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mail_view_attachment_save_all_dialog, null);
        mSavingTextView = (TextView) view.findViewById(R.id.tvSaving);
        mSavingCountTextView = (TextView) view.findViewById(R.id.tvSavingCount);
        mSavingPercentTextView = (TextView) view.findViewById(R.id.tvSavingPercent);
        mSavingTextView.setText(context.getResources().getString(R.string.txtFileCopyStart));
        // An Arabic locale puts the total first and the percent sign before the number, e.g. 5/0
        // and %0 instead of 0/5 and 0%.
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
            mSavingCountTextView.setText(String.format("%d", mMax) + "/" + String.format("%d", 0));
        } else {
            mSavingCountTextView.setText(String.format("%d", 0) + "/" + String.format("%d", mMax));
        }
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
            mSavingPercentTextView.setText("%" + String.format("%d", 0));
        } else {
            mSavingPercentTextView.setText(String.format("%d", 0) + "%");
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.pbProgressbar_save_all);
        // A max of 100 lets the computed percentage be set directly as progress.
        mProgressBar.setMax(100);
        mSaveAllDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        if (mCallback != null) {
                            mCallback.onSaveAllCancel();
                        }
                    }
                })
                .setCancelable(false)
                .create();
    }

    private void increaseProgress(int attachmentDownloadSize) {
        // 100L makes the multiplication long, so 100 times a large byte sum cannot overflow int;
        // the division truncates. Example: 300 bytes finished, 150 of the current attachment and
        // 1000 in total give 100*450/1000 = 45.
        int totalSize = getTotalAttachsize();
        int progress = totalSize == 0 ? 0 : (int) (100L *
                (mCurrentReceivedSize + attachmentDownloadSize) / totalSize);

        // Example: 5 bytes of 1000 truncates to 0, which is raised to 1 once any attachment has
        // finished, so the bar does not show empty after a file completes.
        if (progress < 1 && (mReceivedCount > 0)) { // progress cannot be zero unless mReceivedCount is zero.
            progress = 1;
        }

        mProgressBar.setProgress(progress);
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
            mSavingPercentTextView.setText("%" + String.format("%d", progress));
        } else {
            mSavingPercentTextView.setText(String.format("%d", progress) + "%");
        }
    }

    private void increaseFileCount() {
        mReceivedCount += INCREASE_VALUE;
        if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
            mSavingCountTextView.setText(String.format("%d", mMax) + "/" + String.format("%d", mReceivedCount));
        } else {
            mSavingCountTextView.setText(String.format("%d", mReceivedCount) + "/" + String.format("%d", mMax));
        }
    }

    /**
     * Updates the percentage for an in-flight download; IDs not in the list are ignored and only
     * the first match is used.
     */
    void onAttachmentDownloading(long lAttachmentId, int downloaded, int fileSize) {
        for (Attachment att : mSaveAllAttachList) {
            if (att == null) {
                continue;
            }
            long attachmentId = att.getM_nAttachID();
            if (attachmentId == lAttachmentId) {
                // A downloaded count above the file size is clamped, so one attachment never adds
                // more than its own size.
                if (downloaded > fileSize) {
                    //In this case the downloaded value is wrong.
                    increaseProgress(fileSize);
                } else {
                    increaseProgress(downloaded);
                }
                break;
            }
        }
    }

    /**
     * Scans from the end of the list and handles only the last entry with a matching ID; each call
     * counts one more finished file.
     */
    void onAttachmentDownloadFinish(long lAttachmentId) {
        for (int i = mSaveAllAttachList.size() - 1; i >= 0; i--) {
            Attachment att = mSaveAllAttachList.get(i);
            long attachmentId = att.getM_nAttachID();
            if (attachmentId == lAttachmentId) {
                increaseFileCount();
                // Completion needs both every expected file counted and a callback set; the
                // callback runs before the bar is forced to 100.
                if (mMax <= mReceivedCount && mCallback != null) {
                    mCallback.onSaveAllFinish();
                    mProgressBar.setProgress(100);
                    if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC) {
                        mSavingPercentTextView.setText("%" + String.format("%d", 100));
                    } else {
                        mSavingPercentTextView.setText(String.format("%d", 100) + "%");
                    }
                } else {
                    // Progress is computed before the size is added to mCurrentReceivedSize;
                    // otherwise this attachment would be counted twice in the percentage.
                    increaseProgress((int) att.getM_nFileSize());
                    mCurrentReceivedSize += att.getM_nFileSize();
                }
                break;
            }
        }
    }

    void showSaveAllDialog() {
        // Attachments must be added before this call, since later count updates take their total
        // from the list size read here.
        mMax = mSaveAllAttachList.size();
        if (mSaveAllDialog != null) {
            LGEmailLog.d("showSaveAllDialog");
            mSaveAllDialog.show();
        }
    }

    void dismissSaveAllDialog() {
        if (mSaveAllDialog != null) {
            LGEmailLog.d("dismissSaveAllDialog");
            mSaveAllDialog.dismiss();
        }
        // Drops the dialog and the list and resets the received count; getSaveAttachment returns
        // null afterwards.
        mSaveAllDialog = null;
        mReceivedCount = 0;
        mSaveAllAttachList = null;
    }

    void addSaveAttachment(Attachment att) {
        mSaveAllAttachList.add(att);
    }

    ArrayList<Attachment> getSaveAttachment() {
        return mSaveAllAttachList;
    }

    void setSaveAllCallback(SaveAllCallback callback) {
        mCallback = callback;
    }

    void increaseFinishCount() {
        mSaveFinishCount++;
    }

    int getSaveFinishCount() {
        return mSaveFinishCount;
    }

    /**
     * This sum is the divisor for every percentage in increaseProgress.
     */
    int getTotalAttachsize() {
        int iTotalSize = 0;
        for (Attachment att : mSaveAllAttachList) {
            iTotalSize += att.getM_nFileSize();
        }
        return iTotalSize;
    }

    /**
     * onSaveAllCancel comes from the dialog's Cancel button, and onSaveAllFinish from the finish
     * event that brings the count up to the total.
     */
    interface SaveAllCallback {
        void onSaveAllCancel();

        void onSaveAllFinish();
    }
}
