/*
 * scheduleJob registers a periodic job for this service under a fixed id; each period the system
 * calls onStartJob, which returns false to report the run finished with no work still going.
 */
package com.talriren.color.paint.number.live;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * Keep-alive job: the system wakes the app for it about every 15 minutes. It has no work of its
 * own and ends at once.
 */
public class OpJobService extends JobService {

    public static final int JOB_ID = 1;

    /**
     * Scheduling again replaces the job of the same id.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, OpJobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to retry a run that was stopped early.
        return false;
    }
}
