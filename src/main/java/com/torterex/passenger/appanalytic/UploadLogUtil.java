/*
 * Uploads pending gzipped log records one at a time through JCSManager and reports progress to an
 * IUploadLogListener. uploadLogs needs at least two records and marks a run in progress. It
 * registers the device first when there is no manager or device token. Then uploadLogsJCSRequest
 * sends the head of the list, removes it and calls itself until the list is empty, so the caller's
 * list is consumed. A run normally ends in cleanUp, which clears the in-progress flag and deletes
 * uploaded files and their records.
 */
package com.torterex.passenger.appanalytic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.constant.CustomToastTypeEnum;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.database.PassengerSharedPreference;
import com.torterex.passenger.listener.IJCSResponseListener;
import com.torterex.passenger.listener.IUploadLogListener;
import com.torterex.passenger.requestdispatcher.DeviceRegisterRequest;
import com.torterex.passenger.requestdispatcher.UploadFileRequest;
import com.torterex.passenger.utils.ux.CustomAlertToast;
import com.torterex.passenger.wrapper.JCSMakeRequestUtil;
import com.torterex.passenger.wrapper.JCSManager;
import com.torterex.passenger.wrapper.JCSUtils;

import java.io.File;
import java.util.List;

public class UploadLogUtil {

    @SuppressLint("StaticFieldLeak")
    private static UploadLogUtil uploadLog;

    private Activity context;
    private static final String TAG = UploadLogUtil.class.getSimpleName();
    private IUploadLogListener iUploadLogListener;
    /**
     * Set by uploadLogs and cleared only in cleanUp; while it is set, further calls only report
     * RUNNING.
     */
    private boolean isLogUploadingInProgress = false;
    /**
     * Size of the list given to the current run, taken before any entries are removed.
     */
    private int totalLogFileCount = 0;
    /**
     * Counts only successful uploads. It is compared with totalLogFileCount to choose DONE or
     * FAILED.
     */
    private int mUploadedFileCount = 0;

    public int getTotalLogFileCount() {
        return totalLogFileCount;
    }

    public boolean isLogUploadingInProgress() {
        return isLogUploadingInProgress;
    }

    private UploadLogUtil(Activity context) {

        this.context = context;
    }

    /**
     * Not synchronized. The latest Activity passed is kept, so one that has since been destroyed
     * is not used.
     */
    public static UploadLogUtil getInstance(Activity context) {

        if (uploadLog == null)
            uploadLog = new UploadLogUtil(context);
        else
            uploadLog.context = context;
        return uploadLog;
    }

    public void setiUploadLogListener(IUploadLogListener iUploadLogListener) {
        this.iUploadLogListener = iUploadLogListener;
    }

    /**
     * request for registering device
     */
    private void registerDevice(final List<LogData> logDatas) {
        // Reports REGISTERING and, on success, continues with the same list on the Activity's UI
        // thread. Any failure, including a missing manager, ends the run through cleanUp.
        if (iUploadLogListener != null)
            iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.REGISTERING);

        DeviceRegisterRequest deviceRegisterRequest = JCSMakeRequestUtil.getRegisterDeviceRequest(context);
        JCSManager jcsManager = JCSManager.getInstance();
        if (jcsManager != null) {
            jcsManager.makeRequest(deviceRegisterRequest, new IJCSResponseListener() {
                @Override
                public void onSuccess() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadLogsJCSRequest(logDatas);

                        }
                    });
                    Log.d(TAG, "registerDevice onSuccess");
                }

                @Override
                public void onFailure(int code, String response) {
                    Log.d(TAG, "registerDevice onFailure = " + response);
                    if (iUploadLogListener != null)
                        iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.REGISTER_FAILED);
                    cleanUp();
                }
            });
        } else {
            if (iUploadLogListener != null)
                iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.REGISTER_FAILED);
            cleanUp();
        }
    }

    /**
     * Counters are reset only when a new run starts; a call during a run changes nothing.
     */
    public void uploadLogs(List<LogData> uploadableDataList) {
        if (!isLogUploadingInProgress) {
            isLogUploadingInProgress = true;
            totalLogFileCount = uploadableDataList.size();
            mUploadedFileCount = 0;
            Log.i(TAG, "total File Count=" + totalLogFileCount);
            // With a list of one record, the run reports NOLOGSTOUPLOAD and ends without
            // uploading, so that file waits for a later call with more records.
            if (uploadableDataList.size() > 1) {
                if (iUploadLogListener != null)
                    iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.STARTED);
                // A device that already has a manager and token skips registration and goes
                // straight to uploading.
                if (JCSManager.getInstance() == null || JCSManager.getInstance().getDeviceToken() == null) {
                    Log.d(TAG, "uploadLog :sent for device registration");
                    registerDevice(uploadableDataList);
                } else {
                    uploadLogsJCSRequest(uploadableDataList);
                }
            } else {
                if (iUploadLogListener != null)
                    iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.NOLOGSTOUPLOAD);
                cleanUp();
            }
        } else {
            Log.d(TAG, "uploadLog: log already uploading");
            if (iUploadLogListener != null)
                iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.RUNNING);
        }
    }


    private void uploadLogsJCSRequest(final List<LogData> uploadableDataList) {
        // An empty or null list ends the run without a DONE or FAILED status.
        if (uploadableDataList == null || uploadableDataList.size() < 1) {
            cleanUp();
            return;
        }
        JCSManager jcsManager = JCSManager.getInstance();
        if (jcsManager != null) {
            // Always works on index 0, because the list shrinks as each entry is dropped.
            LogData logData = uploadableDataList.get(0);
            final String logId = logData.getId();
            Log.i(TAG, "logFile id =" + logId);

            String logFilePath = logData.getLogFilePath();
            File logFile = new File(logFilePath);
            Log.i(TAG, "logFile, file timestamp =" + logFile.getName() + " ," + logFile.lastModified());
            // A record is uploaded only if its file exists, its name differs from the file
            // PassengerAnalytic is writing, and it was modified after the last saved log time in
            // preferences. Otherwise it is dropped from the list without being counted.
            if (logFile.exists() &&
                    !logFile.getName().equalsIgnoreCase(PassengerAnalytic.getInstance(context).getCurrentLogFileName()) &&
                    (logFile.lastModified() > PassengerSharedPreference.getInstance(context).getLastSavedLogTimeInMilis())) {

                UploadFileRequest uploadFileRequest = JCSMakeRequestUtil.getUploadLogsJCSRequest(logFile, JCSUtils.getDeviceId(), context);
                jcsManager.makeRequest(uploadFileRequest, new IJCSResponseListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "uploadLogsJCSRequest onSuccess ");
                        // Status 1 marks the record uploaded, so cleanUp will delete its file and
                        // row.
                        LogDataHandler.updateUploadStatus(context, logId, 1);
                        handleSuccessFailureOfLogRequest(true, uploadableDataList);
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        Log.d(TAG, "uploadLogsJCSRequest onFailure = " + JCSUtils.getErrorStringForUploadLog(code, response, context));
                        // A failed file shows a toast and reports FAILED at once, then the run
                        // goes on with the next file.
                        showcustomAlert(JCSUtils.getErrorStringForUploadLog(code, response, context));
                        if (iUploadLogListener != null)
                            iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.FAILED);
                        handleSuccessFailureOfLogRequest(false, uploadableDataList);
                    }
                });
            } else {
                // Skipped files still lower the success ratio: with 3 records, one skipped and two
                // uploaded, 2 is not 3 and the run ends FAILED.
                deleteFileRecord(uploadableDataList);
                if (uploadableDataList.size() >= 1) {
                    uploadLogsJCSRequest(uploadableDataList);
                } else {
                    if (iUploadLogListener != null) {
                        if (totalLogFileCount == mUploadedFileCount)
                            iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.DONE);
                        else
                            iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.FAILED);
                    }
                    cleanUp();
                }
            }
        }
    }

    private void showcustomAlert(final String message) {
        // The field's type is Activity, so this is false only when it is null.
        if (context instanceof Activity) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomAlertToast alertToast = new CustomAlertToast(context, 0, CustomToastTypeEnum.TEXT_WITH_INFINITE_LOADER);
                    alertToast.showToast(message);
                }
            });
        }
    }

    private void handleSuccessFailureOfLogRequest(boolean isSuccess, final List<LogData> uploadableDataList) {
        if (isSuccess) {
            // The running count is passed to the listener, for example 1 after the first success
            // and 2 after the second.
            mUploadedFileCount++;
            if (iUploadLogListener != null)
                iUploadLogListener.onUploadLogSuccess(mUploadedFileCount);
        }
        // Success or failure, the head entry is dropped and the next one is sent, so one failed
        // file does not stop the rest.
        deleteFileRecord(uploadableDataList);
        if (uploadableDataList.size() >= 1) {
            uploadLogsJCSRequest(uploadableDataList);
        } else {
            if (iUploadLogListener != null) {
                if (totalLogFileCount == mUploadedFileCount)
                    iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.DONE);
                else iUploadLogListener.uploadLogStatus(UploadingLogStatusEnum.FAILED);
            }
            cleanUp();
        }

    }

    /**
     * Removes the entry only from the in-memory list; the stored record keeps its status.
     */
    private void deleteFileRecord(List<LogData> uploadableDataList) {
        if (uploadableDataList != null && uploadableDataList.size() >= 1) {
            uploadableDataList.remove(0);
        }
    }

    private void cleanUp() {

        isLogUploadingInProgress = false;
        int len = 0;
        // Status 1 selects uploaded records.
        List<LogData> list = LogDataHandler.getAllLogDataList(context, 1);
        if (list != null)
            len = list.size();
        Log.d(TAG, "cleanUp" + len);
        for (int i = 0; i < len; i++) {
            String filePath = list.get(i).getLogFilePath();
            String id = list.get(i).getId();

            File dataFile = new File(filePath);
            // A record is deleted only after its file has been deleted; a record whose file is
            // already gone stays stored.
            if (dataFile.exists()) {
                boolean isDeleted = dataFile.delete();
                Log.d(TAG, "cleanUp : isDeleted" + isDeleted);
                if (isDeleted) {
                    LogDataHandler.deleteLog(context, id);
                    Log.d(TAG, "cleanUp : Row id deleted" + id);
                }
            }
        }
    }

    /**
     * Statuses sent to uploadLogStatus: STARTED, then REGISTERING if needed, then DONE or FAILED,
     * with FAILED also sent after each failed file. A run can instead end early with
     * NOLOGSTOUPLOAD or REGISTER_FAILED, and a call made during a run gets RUNNING.
     */
    public enum UploadingLogStatusEnum {
        REGISTERING,
        REGISTER_FAILED,
        STARTED,
        RUNNING,
        NOLOGSTOUPLOAD,
        DONE,
        FAILED,
    }


}
