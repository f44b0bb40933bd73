package com.torterex.passenger.utils;

import android.util.Log;

import com.torterex.passenger.listener.ICountDownTimerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom CountDownTimer to get callback on scheduled time irrespective of time taken by task
 */

public class AppCountDownTimer {

    private static final String TAG = AppCountDownTimer.class.getSimpleName();
    private long mCountDownInterval;
    int totalIntervals, timeCounter = 0;
    private int totalDurationInSeconds;
    private int timeLeftInSeconds;

    private ICountDownTimerListener mCallbackListener;
    private static final int SECOND_IN_MILLI = 1000;
    private Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            if(status == false){ //skip the tick while the timer is stopped
                return;
            }

            // Ticks run while the counter goes from 0 to totalIntervals, so there are
            // totalIntervals + 1 callbacks. The next tick cancels the timer.
            if (timeCounter <= totalIntervals) {
                // Long division truncates. For 10000 ms in 500 ms steps: totalIntervals 20,
                // duration 10 s, and at timeCounter 3, 3*500/1000 = 1, so 9 s remain. The last
                // tick, at timeCounter 20, gives 0.
                int temptimeRemaining = (int) (totalDurationInSeconds - timeCounter * mCountDownInterval / SECOND_IN_MILLI);
                timeCounter++;

                // Only a drop in whole seconds fires onCountDownChange, so it fires about once per
                // second while onTimerTick fires every interval.
                if (timeLeftInSeconds > temptimeRemaining) {
                    timeLeftInSeconds = temptimeRemaining;
                    mCallbackListener.onCountDownChange(timeLeftInSeconds);
                }
                mCallbackListener.onTimerTick();

                Log.d(TAG, "Count Down Timer, Time remaining: " +timeLeftInSeconds);
            } else {
                status = false;
                // A cancelled java.util.Timer cannot be scheduled again, so this instance cannot
                // be restarted.
                timer.cancel();
            }
            }
    };

    private boolean status = false;

    public AppCountDownTimer(long pMillisInFuture, long pCountDownInterval){

        // pCountDownInterval must not be zero, or this division throws ArithmeticException.
        totalIntervals = (int) (pMillisInFuture / pCountDownInterval);
        mCountDownInterval = pCountDownInterval;
        //Convert in seconds for UI
        totalDurationInSeconds = (int) (pMillisInFuture / SECOND_IN_MILLI);

        timeLeftInSeconds = totalDurationInSeconds;
    }

    public void stop() {
        Log.d(TAG,"Stop Running Timer");
        status = false;
        timeCounter = 0;
        timer.cancel();
    }

    public boolean getStatus(){
        return status;
        }


    public void start(ICountDownTimerListener callback){
        Log.d(TAG,"Custom CountDownLoader:- CountDownTimer Started");

        status = true;
        mCallbackListener= callback;
        timeCounter=0;

        // The same TimerTask cannot be scheduled twice, so start works only once per instance. The
        // first tick runs at once, with delay 0.
        timer.scheduleAtFixedRate(timerTask,0,mCountDownInterval);
    }

    /**
     * send the remaining time left in the counter
     * @return remaining time in seconds
     */
    public int getTimeRemaining() {
        return timeLeftInSeconds;
    }


}
