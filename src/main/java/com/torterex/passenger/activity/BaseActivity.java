package com.torterex.passenger.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.torterex.passenger.appanalytic.PassengerAnalytic;
import com.torterex.passenger.appanalytic.UploadLogUtil;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.listener.IUploadLogListener;
import com.torterex.passenger.listener.StartLogUploadingListener;
import com.torterex.wsdk.domain.GpLocationDelegate;

import java.util.List;

/**
 * Base of the app's activities: full screen without navigation bar, the analytics handle, the
 * paused state, the dialog that asks for location services and the upload of the pending analytics
 * logs (for the activity set as the analytics' upload listener).
 */
public abstract class BaseActivity extends FragmentActivity implements StartLogUploadingListener, IUploadLogListener {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected PassengerAnalytic mPassengerAnalytic;
    private boolean mIsPaused = true;
    private AlertDialog mEnableLocationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPassengerAnalytic = PassengerAnalytic.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        hideNavigationBar();
    }

    @Override
    protected void onPause() {
        mIsPaused = true;
        super.onPause();
    }

    /**
     * True between onPause and the next onResume.
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Asks the user to switch location services on, with a button to the location settings.
     */
    protected void showEnableLocationDialog() {
        if (mEnableLocationDialog != null && mEnableLocationDialog.isShowing()) {
            return;
        }
        mEnableLocationDialog = GpLocationDelegate.showAdjustLocationSettingsDialog(this, true, null);
    }

    protected void dismissEnableLocationDialog() {
        if (mEnableLocationDialog != null && mEnableLocationDialog.isShowing()) {
            mEnableLocationDialog.dismiss();
        }
        mEnableLocationDialog = null;
    }

    @Override
    public void onStartLogUploading() {
        List<LogData> pendingLogs = LogDataHandler.getAllLogDataList(this, 0);
        if (pendingLogs != null) {
            UploadLogUtil uploadLogUtil = UploadLogUtil.getInstance(this);
            uploadLogUtil.setiUploadLogListener(this);
            uploadLogUtil.uploadLogs(pendingLogs);
        }
    }

    @Override
    public void uploadLogStatus(UploadLogUtil.UploadingLogStatusEnum uploadingLogStatusEnum) {
        Log.d(TAG, "uploadLog status " + uploadingLogStatusEnum);
    }

    @Override
    public void onUploadLogSuccess(double logSizeInMB) {
        Log.d(TAG, "uploadLog uploaded " + logSizeInMB);
    }

    /**
     * Unregisters the receivers this activity registered.
     */
    protected void unregisterReceiver() {
    }
}
