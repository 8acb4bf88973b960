/*
 * Runs scheduled jobs by their id. Job 4096 retries every failed outgoing mail through
 * SendController, and job 8192 starts attachment auto-download through AttachmentController. Each
 * handler does its work on the calling thread and then calls jobFinished without asking for a
 * reschedule.
 */
package com.lge.email.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.send.SendController;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.EmailJobServiceUtils;

public class EmailJobService extends JobService {
    private Context mContext;

    @Override
    public void onCreate() {
        LGEmailLog.d("[EmailJobService][onCreate] getAppContext");
        super.onCreate();
        // The application context kept here is what the auto-download handler later passes on.
        mContext = getApplicationContext();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // A null params returns false, which reports that no work is in progress.
        if (params == null){
            LGEmailLog.e("[EmailJobService] onStartJob JobParams is null");
            return false;
        }
        int jobid = params.getJobId();
        LGEmailLog.d("[EmailJobService] onStartJob jobId: " + jobid);
        // connectivity change job
        if(EmailJobServiceUtils.JOBID_NOTIFY_CONNECTIVITY_ANY == jobid){
            handleConnectivityChangeNotification(params);
        }
        // Wi-Fi connectivity change job
        if(EmailJobServiceUtils.JOBID_NOTIFY_CONNECTIVITY_WIFI == jobid){
            handleWiFiConnectivityChange(params);
        }
        // Returns true for every non-null job, which keeps the job counted as running until
        // jobFinished is called; both handlers call it before this return.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (params == null){
            LGEmailLog.e("[EmailJobService] onStopJob JobParams is null");
        }else{
            LGEmailLog.d("[EmailJobService] onStopJob jobId:" + params.getJobId());
        }
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    @Override
    public void onDestroy() {
        LGEmailLog.d("[EmailJobService][onDestroy]");
        super.onDestroy();
    }

    private void handleConnectivityChangeNotification(JobParameters params) {
        LGEmailLog.d("[ConnectivityChange] [resendAllFailedMail] Network Connected");
        SendController.get().resendAllFailedMail();
        jobFinished(params,false);
    }


    private void handleWiFiConnectivityChange(JobParameters params) {
        LGEmailLog.d("[WiFiConnectivityChange] [startAutodownload] ");
        AttachmentController.get().startAutoDownloadAttachment(mContext, -1L);
        // job consumed, so set reschedule to false
        jobFinished(params, false);
    }
}
