/*
 * Registers this device with a request service. registerDevice builds a device-register request
 * from the stored Activity, hands it to the JCSManager singleton and logs the outcome. The class
 * is itself a lazily created singleton that keeps the Activity passed to its first getmInstance
 * call.
 */
package com.torterex.passenger.appanalytic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.torterex.passenger.listener.IJCSResponseListener;
import com.torterex.passenger.requestdispatcher.DeviceRegisterRequest;
import com.torterex.passenger.wrapper.JCSMakeRequestUtil;
import com.torterex.passenger.wrapper.JCSManager;

public class PassenegerLogUploader {

    private static final String TAG = PassenegerLogUploader.class.getSimpleName();

    /**
     * Lint's static-field warning is suppressed for this Activity-holding singleton.
     */
    @SuppressLint("StaticFieldLeak")
    private static PassenegerLogUploader mInstance;
    private Activity mActivity;

    private PassenegerLogUploader(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their argument and return the instance bound to the first Activity.
     */
    public static synchronized PassenegerLogUploader getmInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new PassenegerLogUploader(activity);
        }
        return mInstance;
    }

    public void registerDevice() {
        DeviceRegisterRequest deviceRegisterRequest = JCSMakeRequestUtil.getRegisterDeviceRequest(mActivity);
        JCSManager jcsManager = JCSManager.getInstance();
        // If no JCSManager instance is available, the request is dropped without notice and
        // neither callback runs.
        if (jcsManager != null) {
            jcsManager.makeRequest(deviceRegisterRequest, new IJCSResponseListener() {
                @Override
                public void onSuccess() {
                    // The success message is posted to the Activity's UI thread, while the debug
                    // line below logs on whichever thread delivers the callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "OnSuccess of Register Device");
                        }
                    });
                    Log.d(TAG, "registerDevice onSuccess");
                }

                @Override
                public void onFailure(int jcsErrorCode, String errorMessage) {
                    // Failure is only logged with its message; the error code is not used and
                    // nothing retries the request.
                    Log.d(TAG, "registerDevice onFailure = " + errorMessage);
                }
            });
        }
    }

}
