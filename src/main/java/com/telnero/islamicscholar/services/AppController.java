package com.telnero.islamicscholar.services;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.android.volley.Request;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.volley.VolleySingleton;

/**
 * The Application (named in the manifest). Schedules the background book sync, and lets code
 * without a Context, such as that sync, queue Volley requests; they go to the same queue as
 * VolleySingleton's.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the sync is scheduled, so getInstance returns this for the rest of the
        // process.
        instance = this;
        scheduleBookSync();
    }

    /**
     * The background book sync (BookService): every MIN_PERIOD_MILLIS while a network is there.
     * Scheduling under the same JOB_ID replaces the job, so each start leaves one.
     */
    private void scheduleBookSync() {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // JobInfo raises a period below the platform's minimum to that minimum. The job also waits
        // for any network to be connected.
        scheduler.schedule(new JobInfo.Builder(Constants.JOB_ID, new ComponentName(this, BookService.class))
                .setPeriodic(Constants.MIN_PERIOD_MILLIS)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Passes the Application as the context, so the queue never holds an activity.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
