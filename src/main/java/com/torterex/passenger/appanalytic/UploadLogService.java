/*
 * Runs a timer every 20 seconds, starting at once. Each run asks PassengerAnalytic to roll its log
 * over when the file is big or old enough, and asks for an upload when at least two pending log
 * records exist. Both requests go out as local broadcasts that PassengerAnalytic's receiver
 * handles. The timer is created in onCreate and cancelled in onDestroy.
 */
package com.torterex.passenger.appanalytic;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.database.LogDataHandler;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Registered")
public class UploadLogService extends Service {
    private static final String TAG = UploadLogService.class.getSimpleName();
    private Timer timer;
    private TimerTask checkFileSizeTimerTask;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return android.app.Service.START_STICKY;
    }

    private void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        int TIMEOUT =1 * 1000 * 20; // 20 sec
        timer.schedule(checkFileSizeTimerTask, 0, TIMEOUT);
    }

    private void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializeTimerTask() {
        checkFileSizeTimerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's thread. getInstance is synchronized and creates the
                // analytics instance with this service as its context if none exists yet.
                PassengerAnalytic buckhornAnalytic = PassengerAnalytic.getInstance(UploadLogService.this);
                double fileSize = buckhornAnalytic.getCurrentLogFileNameSize();
                Log.d(TAG, "file size" + fileSize);

                // Whole hours since the file started, truncated: 59 minutes gives 0 and 61 minutes
                // gives 1.
                long differnceInFileTime = (Calendar.getInstance().getTimeInMillis() - buckhornAnalytic.getStartTimeOfFileInMillis()) / (60 * 60 * 1000);
                // Rolls over at 2.0 MB or more, or after the hour limit if the file is not empty;
                // the rollover itself runs in PassengerAnalytic's receiver, not on this thread.
                if ((fileSize >= 2.0) ||
                        (differnceInFileTime >= PassengerAnalytic.MAXIMUM_FILE_TIME_INTERVAL_IN_HOURS && fileSize > 0)) {
                    Log.d(TAG, "uploadLog inside checkFileSizeTimerTask fired event");
                    Intent intent = new Intent("com.torterex.passenger.uploadlogservice.event");
                    LocalBroadcastManager.getInstance(UploadLogService.this).sendBroadcast(intent);
                }
                // checks if atleast 2 pending log are there or not..
                List<LogData> list = LogDataHandler.getAllLogDataList(UploadLogService.this, 0);
                // Status 0 selects pending records. The threshold of two matches
                // UploadLogUtil.uploadLogs, which reports nothing to upload for fewer.
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "No of log file Created" + list.size());
                    if (list.size() >= 2) {
                        Intent intent = new Intent("com.torterex.passenger.START_UPLOADING_TASK");
                        LocalBroadcastManager.getInstance(UploadLogService.this).sendBroadcast(intent);
                        Log.i(TAG, "DB_MANAGER_TASK started...");
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "uploadLog service onDestroy");
        // Cancelling the timer stops further checks, and a run already in progress finishes.
        stoptimertask();
    }
}
