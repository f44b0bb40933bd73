/*
 * Writes app analytics events into a JSON log file on internal storage, rolls that file over into
 * gzipped files recorded as pending uploads, and starts the companion service that watches the
 * file's size and age. One lazily created instance owns the open RandomAccessFile, the current
 * file name and its start time. Each write patches the end of the file in place, so the file is a
 * complete JSON document after every event. Construction queues any plain logs left on disk, opens
 * a fresh file, starts UploadLogService and registers a local receiver. Callers then need only
 * getInstance, setIsAnalyticsEnable(true) and saveEvent, and events are dropped until analytics is
 * enabled.
 */
package com.torterex.passenger.appanalytic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.database.PassengerSharedPreference;
import com.torterex.passenger.listener.StartLogUploadingListener;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.DateUtil;
import com.torterex.passenger.utils.FileUtil;
import com.torterex.passenger.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data logging class which captures events
 */

@SuppressWarnings("WeakerAccess")
public class PassengerAnalytic {

    /**
     * Read by UploadLogService, which rolls the file over once it is at least this many whole
     * hours old and not empty.
     */
    public static final int MAXIMUM_FILE_TIME_INTERVAL_IN_HOURS = 1; //hours
    public static final int MAX_FILE_SIZE_IN_MB = 3;
    /**
     * Upper bound of the file-name counter; createNewAnalyticLogfile wraps it so file numbers run
     * from 01 to 99.
     */
    private static final int MAX_FILE_NAME_COUNT_FACTOR = 99;
    private static final String TAG = PassengerAnalytic.class.getSimpleName();
    private static PassengerAnalytic instance;
    private final Context context;
    /**
     * Handle on the current log. It is null between closefile and a successful
     * createNewAnalyticLogfile, and writes are skipped while it is null.
     */
    private RandomAccessFile randomAccessFile = null;
    private boolean isAnalyticsEnable;
    /**
     * True from a rollover until the first event is written; it selects how saveJson and
     * writeLogEntryInFile patch the end of the file.
     */
    private boolean isfirstLog = false;
    /**
     * Set when a new file is created and -1 until then; UploadLogService subtracts it from the
     * current time to judge the file's age.
     */
    private long startTimeOfFileInMillis = -1;
    private String currentLogFileName;
    /**
     * Told to start an upload from the local receiver; no upload is started while it is null.
     */
    private StartLogUploadingListener listener;


    /**
     * Private, so getInstance is the only way in; construction touches files, starts the service
     * and registers a receiver.
     */
    private PassengerAnalytic(Context context) {
        this.context = context;
        initBuckhornAnalyticEvent();
    }

    // set listener for starting background  upload task
    public void setStartUploadListener(StartLogUploadingListener buckhornLuncherActivity) {
        this.listener = buckhornLuncherActivity;
    }

    /**
     * This method is used to get the name for current log file being written
     *
     * @return current log file name
     */
    public String getCurrentLogFileName() {
        return currentLogFileName;
    }

    /**
     * This method is used to get the  file start time
     *
     * @return current log file started time
     */
    public long getStartTimeOfFileInMillis() {
        return startTimeOfFileInMillis;
    }


    /**
     * This method is used to fetch Buckhorn App log file's current size
     *
     * @return current log file size in MB. Will return -1 if file size not found
     */
    public double getCurrentLogFileNameSize() {
        // Stays -1 if the size lookup throws a NullPointerException; UploadLogService's tests are
        // size >= 2.0 or size > 0, and -1 meets neither, so no rollover follows.
        double filesize = -1;
        try {
            // Same directory as the one created in initBuckhornAnalyticEvent; this is the plain
            // current log, not its .gz.
            File file = new File("/data/data/com.torterex.passenger/files/" + currentLogFileName);
            filesize = FileUtil.getFileSizeInMB(file);
        } catch (NullPointerException exception) {
            Log.d(TAG, exception.getMessage());
        }
        return filesize;
    }

    /**
     * This method initialise the Logger and its corresponding service
     */
    private void initBuckhornAnalyticEvent() {
        Intent intent = new Intent(context, UploadLogService.class);
        // Every plain log and .gz file lives under this fixed internal files path.
        File storageLogDir = new File("/data/data/com.torterex.passenger/files/");
        boolean success = true;
        // mkdirs runs only when the directory is missing. If it fails, no file is opened and
        // saveEvent writes nothing, but the service is still started below.
        if (!storageLogDir.exists()) {
            success = storageLogDir.mkdirs();
        }

        if (success) {
            Log.d(TAG, "logs directory created");
            // A plain log left by an earlier process is gzipped and queued like a rolled-over one.
            File[] files = storageLogDir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Matches names ending in the text the pattern gives for an empty name; a failure
                // to queue one file is logged and the loop goes on.
                if (files[i].getName().endsWith(String.format(AppConstant.ANALYTIC_LOG_FILE_PATTERN, ""))) {
                    try {
                        queueLogFile(files[i].getName());
                    } catch (IOException e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
            // Runs after the loop so leftover files are queued first; its closefile call does
            // nothing here because no handle is open yet.
            createNewAnalyticLogfile();
        } else {
            Log.d(TAG, "Unable to create log directory in sd card");
        }
        context.startService(intent);
        // The service's size/age event rolls the log over; its pending-logs event, or the internet
        // coming back, starts the upload through the listener.
        IntentFilter filter = new IntentFilter(AppConstant.BROADCAST_MAX_FILE_SIZE_EVENT);
        filter.addAction(AppConstant.DB_MANAGER_LOG_EVENT);
        filter.addAction(AppConstant.INTERNET_CONNECTED_EVENT);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A rollover closes and queues the current file before opening the next one; any
                // other action reaches only a listener that has been set.
                if (AppConstant.BROADCAST_MAX_FILE_SIZE_EVENT.equals(intent.getAction())) {
                    createNewAnalyticLogfile();
                } else if (listener != null && (AppConstant.DB_MANAGER_LOG_EVENT.equals(intent.getAction())
                        || intent.getBooleanExtra(AppConstant.IS_CONNECTED, false))) {
                    // Reached for the pending-logs action, or for any received intent whose
                    // IS_CONNECTED extra is true; a missing extra counts as false.
                    listener.onStartLogUploading();
                }
            }
        }, filter);
    }

    /**
     * Lazy, synchronized singleton. The context passed on the first call is kept and later ones
     * are ignored. UploadLogService's timer also calls this from its own thread.
     */
    public static synchronized PassengerAnalytic getInstance(Context context) {
        if (instance == null)
            instance = new PassengerAnalytic(context);

        return instance;
    }

    /**
     * Each overload turns milliseconds into seconds with three decimals: 1500000000123 gives
     * 1500000000.123. Locale.US keeps a dot as the decimal separator. The event is serialized with
     * Gson and handed to saveJson only while analytics is enabled.
     */
    public void saveEvent(long timeInMillis, AnalyticEventEnum eventType, String eventValue) {
        if (isAnalyticsEnable) {
            EventString event = new EventString();
            double timestampInMiliSecondPrecision = timeInMillis / 1000.0;
            String timeStampString = String.format(Locale.US, "%.3f", timestampInMiliSecondPrecision);
            event.setTimestamp("" + timeStampString);
            event.setEventId(String.valueOf(eventType.getValue()));
            event.setEventValue(eventValue);
            Gson gson = new Gson();
            String eventAnalytics = gson.toJson(event);
            saveJson(eventAnalytics);
        } else {
            Log.i(TAG, "Event analycs is disable.");
        }
    }

    /**
     * Same flow as the String overload, with a numeric event value.
     */
    public void saveEvent(long timeInMillis, AnalyticEventEnum eventType, int eventValue) {
        if (isAnalyticsEnable) {
            EventInt event = new EventInt();
            double timestampInMiliSecondPrecision = timeInMillis / 1000.0;
            String timeStampString = String.format(Locale.US, "%.3f", timestampInMiliSecondPrecision);
            event.setTimestamp("" + timeStampString);
            event.setEventId(String.valueOf(eventType.getValue()));
            event.setEventValue(eventValue);
            Gson gson = new Gson();
            String eventAnalytics = gson.toJson(event);
            saveJson(eventAnalytics);
        } else {
            Log.i(TAG, "Event analytics is disable.");
        }
    }

    /**
     * Same flow again, with a boolean value; a NumberFormatException thrown while building the
     * event is logged and the event is dropped.
     */
    public void saveEvent(long timeInMillis, AnalyticEventEnum eventType, boolean eventValue) {
        if (isAnalyticsEnable) {
            try {
                EventBoolean event = new EventBoolean();
                double timestampInMiliSecondPrecision = timeInMillis / 1000.0;
                String timeStampString = String.format(Locale.US, "%.3f", timestampInMiliSecondPrecision);
                event.setTimestamp("" + timeStampString);
                event.setEventId(String.valueOf(eventType.getValue()));
                event.setEventValue(eventValue);
                Gson gson = new Gson();
                String eventAnalytics = gson.toJson(event);
                saveJson(eventAnalytics);
            } catch (NumberFormatException e) {
                Log.d(TAG, e.getMessage());
            }
        } else {
            Log.i(TAG, "Event analycs is disable.");
        }
    }

    /**
     * Patches the tail in place. The header ends with the empty events value "" and a closing
     * brace. The first entry arrives as [e1]} and overwrites those three characters, giving
     * "events":[e1]}. Later entries arrive as e2]}, get a leading comma and overwrite the final
     * ]}, giving [e1,e2]}. The seek offsets and saveJson's brackets must change together.
     */
    private void writeLogEntryInFile(String logEntry) {
        try {
            if (randomAccessFile != null) {
                if (!isfirstLog) {
                    randomAccessFile.seek(randomAccessFile.length() - 2);
                    randomAccessFile.writeBytes("," + logEntry);
                } else {
                    // Cleared only here, after saveJson has already read it to add the opening
                    // bracket.
                    isfirstLog = false;
                    randomAccessFile.seek(randomAccessFile.length() - 3);
                    randomAccessFile.writeBytes(logEntry);
                }
            }
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Nothing is written while this is false, which is its default.
     */
    public void setIsAnalyticsEnable(boolean isAnalyticsEnable) {
        this.isAnalyticsEnable = isAnalyticsEnable;
    }

    /**
     * The file is queued only after a successful close; if close throws, the handle stays set and
     * the file is not queued. Does nothing when no file is open.
     */
    public void closefile() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
                randomAccessFile = null;
                queueLogFile(currentLogFileName);
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /** Gzips a closed plain log, deletes it and records the .gz as pending upload. */
    private void queueLogFile(String fileName) throws IOException {
        String filePath = "/data/data/com.torterex.passenger/files/" + fileName;
        fileName = fileName + ".gz";
        String zipFilePath = "/data/data/com.torterex.passenger/files/" + fileName;
        Log.i(TAG, "source file path : " + filePath);
        Log.i(TAG, "destination file path : " + zipFilePath);
        Utils.convertIntogzipFile(filePath, zipFilePath);

        File txtFile = new File(filePath);
        Log.i(TAG, "Delete last file : " + txtFile.delete());

        File gzipFile = new File(zipFilePath);
        // The .gz file's modification time becomes the record's upload date.
        long timeInMilis = gzipFile.lastModified();
        Date fileModifyDate = AppUtils.getDate(timeInMilis);

        LogData data = new LogData();
        // The random UUID keeps ids distinct when the 01 to 99 counter wraps and a file name is
        // reused.
        data.setId(fileName + "_" + UUID.randomUUID());
        data.setLogFilePath(zipFilePath);
        // Status 0 marks the record pending. UploadLogService counts these records, UploadLogUtil
        // sets status 1 after a successful upload, and its cleanUp deletes status-1 files.
        data.setUploadStatus(0);
        data.setUploadDate(fileModifyDate);
        LogDataHandler.saveLogRecord(context, data);
    }

    private String createHeaderJSON() {
        // A device value missing from preferences is written as unknown: the model when it is -1,
        // the other two when null.
        String UNKNOWN_VALUE = "unknown";
        String buckhornModelNumber = UNKNOWN_VALUE;
        String buckhornSerialNumber = UNKNOWN_VALUE;
        String buckhornFirmwareVersion = UNKNOWN_VALUE;

        // get model
        if (PassengerSharedPreference.getInstance(context).getPilotModel() != -1) {
            buckhornModelNumber = "" + PassengerSharedPreference.getInstance(context).getPilotModel();
        }
        // get firmware
        if (PassengerSharedPreference.getInstance(context).getPilotFirmwareVersion() != null) {
            buckhornFirmwareVersion = PassengerSharedPreference.getInstance(context).getPilotFirmwareVersion();
        }
        // get buckhorn app version as serial number.
        if (PassengerSharedPreference.getInstance(context).getBuckhornAppVersion() != null) {
            buckhornSerialNumber = PassengerSharedPreference.getInstance(context).getBuckhornAppVersion();
        }

        final String LOG_FILE_HEADER = "App Log File";
        final String LOG_VERSION = "1.0.0";
        final String LOG_FILE_HEADER_KEY = "logs";
        final String LOG_VERSION_KEY = "logVersion";
        final String DATE_TIME_STAMP_KEY = "dateTimeStamp";
        final String DEVICES_KEY = "devices";
        final String SERIAL_NUMBER_KEY = "SN";
        final String FIRMWARE_VERSION_KEY = "fwVer";
        final String MODEL_NUMBER_KEY = "model";
        final String DATA_INFO_KEY = "events";
        final String DATA_INFO_URL_KEY = "dataInfoURL";

        final String DATA_INFO_URL_VALUE = "dataInfo_E513_App_0.0.2.json";

        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put(LOG_FILE_HEADER_KEY, LOG_FILE_HEADER);
            headerJson.put(LOG_VERSION_KEY, LOG_VERSION);
            headerJson.put(DATE_TIME_STAMP_KEY, DateUtil.getDateInLogDateFormat(Calendar.getInstance().getTimeInMillis()));
            headerJson.put(DATA_INFO_URL_KEY, DATA_INFO_URL_VALUE);

            JSONArray deviceJsonArray = new JSONArray();
            JSONObject buckhornJsonObject = new JSONObject();
            buckhornJsonObject.put(MODEL_NUMBER_KEY, buckhornModelNumber);
            buckhornJsonObject.put(SERIAL_NUMBER_KEY, buckhornSerialNumber);
            buckhornJsonObject.put(FIRMWARE_VERSION_KEY, buckhornFirmwareVersion);

            deviceJsonArray.put(buckhornJsonObject);

            headerJson.put(DEVICES_KEY, deviceJsonArray);
            // The placeholder that the first write overwrites; writeLogEntryInFile expects the
            // header text to end with this empty value and the closing brace.
            headerJson.put(DATA_INFO_KEY, "");

        } catch (JSONException e) {
            // On a JSON error, the partly built object is still returned as text.
            e.printStackTrace();
        }
        return headerJson.toString();
    }

    /**
     * Closes and queues the current file, then opens a new one named from a counter kept in
     * preferences. It runs at construction and on each size or age broadcast.
     */
    public void createNewAnalyticLogfile() {

        closefile();
        // Set before the file exists so the first event after a rollover opens the events array.
        isfirstLog = true;
        // creating new empty log file
        int fileCount = PassengerSharedPreference.getInstance(context).getFileCount();
        // Counter wrap: a stored 98 gives file 99, and a stored 99 is reset to 0 and gives file
        // 01, so the number always has two digits.
        if (fileCount >= MAX_FILE_NAME_COUNT_FACTOR) {
            PassengerSharedPreference.getInstance(context).setFileNameCount(0);
            fileCount = 0;
        }
        fileCount++;
        PassengerSharedPreference.getInstance(context).setFileNameCount(fileCount);
        currentLogFileName = FileUtil.getAnalyticLogFileName(String.format("%02d", fileCount));

        Log.d(TAG, "uploadLog: new fiel created =" + currentLogFileName);
        File file = new File("/data/data/com.torterex.passenger/files/" + currentLogFileName);

        // If a file with this name already exists, no handle is opened and the start time is not
        // reset, so events are dropped until a later rollover creates a new file.
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if (success) {
                    // The start time is taken before the header is written, and the service
                    // measures file age from here.
                    startTimeOfFileInMillis = Calendar.getInstance().getTimeInMillis();
                    randomAccessFile = new RandomAccessFile("/data/data/com.torterex.passenger/files/" + currentLogFileName, "rw");
                    if (randomAccessFile != null) {
                        randomAccessFile.writeBytes(createHeaderJSON());
                    }
                } else {
                    Log.d(TAG, "Unable to create file in SdCard");
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Appends ]} to each entry, plus an opening [ for the first one, so writeLogEntryInFile can
     * overwrite the tail and leave the array closed.
     */
    private void saveJson(String logEntry) {
        if (isfirstLog)
            writeLogEntryInFile("[" + logEntry + "]}");
        else
            writeLogEntryInFile(logEntry + "]}");
    }

}
