package com.zenvotia.photos.Sync.JobScheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import com.zenvotia.photos.GalleryApplication;

import app.task2.TaskCallback;
import gallery.task.MediaRefreshTask;

/**
 * Runs the auto import whenever new media shows up in the media store.
 */
public class ImportJobSchedulerService extends JobService {
    private static final String TAG = "ImportJobScheduler";
    public static final int JOB_ID = 7001;

    private MediaRefreshTask task;

    public static void schedule(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, ImportJobSchedulerService.class))
                .addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
        Log.d(TAG, "scheduled");
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        GalleryApplication application = (GalleryApplication) getApplication();
        if (application.refreshTask != null) {
            // the running refresh scans again when it is done
            GalleryApplication.pendingRefreshMode = MediaRefreshTask.MODE_SCAN;
            GalleryApplication.refreshPending = true;
            schedule(this);
            return false;
        }
        task = new MediaRefreshTask(this, MediaRefreshTask.MODE_SCAN, new TaskCallback() {
            @Override
            public void onComplete() {
                finish(params);
            }

            @Override
            public void onFailure() {
                finish(params);
            }
        });
        application.refreshTask = task;
        task.execute();
        return true;
    }

    private void finish(JobParameters params) {
        jobFinished(params, false);
        // content trigger jobs fire once: watch for the next new media
        schedule(this);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (task != null) {
            task.cancel(true);
            ((GalleryApplication) getApplication()).refreshTask = null;
        }
        return true;
    }
}
