/*
 * Registers and cancels JobScheduler jobs that start EmailJobService when network connectivity is
 * available, with one job for any network and one for unmetered networks. Each job is identified
 * by a fixed id, which is how the scheduling methods skip jobs that are already pending and how
 * the cancel methods find them.
 */
package com.lge.email.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.lge.email.log.LGEmailLog;
import com.lge.email.service.EmailJobService;

import java.util.List;

public class EmailJobServiceUtils {
	/**
	 * Distinct ids keep the two jobs independent, so cancelling one leaves the other pending.
	 */
	public static final int JOBID_NOTIFY_CONNECTIVITY_ANY = 0x1000;
	public static final int JOBID_NOTIFY_CONNECTIVITY_WIFI = 0x2000;

	// jobscheduler : connectivity wrapper class
	public static void scheduleConnectivityJob(Context context) {
		LGEmailLog.d("[scheduleConnectivityJob]");
		JobScheduler tm = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE);

		// Scheduling is skipped if a job with this id is already pending, so the existing job and
		// its constraints stay as they are.
		List<JobInfo> allPendingJobs = tm.getAllPendingJobs();
		for (final JobInfo item : allPendingJobs) {
			if (item.getId() == JOBID_NOTIFY_CONNECTIVITY_ANY) {
				LGEmailLog.i("job is already registered");
				return;
			}
		}

		JobInfo.Builder builder = new JobInfo.Builder( JOBID_NOTIFY_CONNECTIVITY_ANY, 
				new ComponentName(context, EmailJobService.class));


		// Persisted, so the job is kept across device reboots.
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
		.setPersisted(true);

		tm.schedule(builder.build());
	}

	public static void cancelConnectivityJob(Context context) {
		LGEmailLog.d("[cancelConnectivityJob]");
		JobScheduler tm = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE);
		// Cancelling an id that is not pending has no effect.
		tm.cancel(JOBID_NOTIFY_CONNECTIVITY_ANY);
	}

	public static void scheduleWiFiConnectivityJob(Context context) {
		LGEmailLog.d("[scheduleWiFiConnectivityJob]");
		JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		List<JobInfo> allPendingJobs = tm.getAllPendingJobs();
		for (final JobInfo item : allPendingJobs) {
			if (item.getId() == JOBID_NOTIFY_CONNECTIVITY_WIFI) {
				LGEmailLog.i("job is already registered");
				return;
			}
		}

		JobInfo.Builder builder = new JobInfo.Builder( JOBID_NOTIFY_CONNECTIVITY_WIFI,
				new ComponentName(context, EmailJobService.class));


		// Unmetered only, typically Wi-Fi; unlike the any-network job, this one is not persisted.
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);

		tm.schedule(builder.build());
	}

	public static void cancelWiFiConnectivityJob(Context context) {
		LGEmailLog.d("[cancelWiFiConnectivityJob]");
		JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		tm.cancel(JOBID_NOTIFY_CONNECTIVITY_WIFI);
	}
}
