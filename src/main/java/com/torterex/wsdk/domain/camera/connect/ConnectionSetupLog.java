/*
 * Records one camera connection attempt. A Builder collects start and end times, a connection
 * type, an overall result and timestamped events, then create() fixes them into an immutable log
 * holding an events array. The log travels through a Parcel inside a LocalBroadcastManager intent:
 * sendBroadcast packs it and unpackBroadcast recovers it for receivers added through
 * registerReceiver. toLogString renders it as "NAME:value" header lines followed by one
 * comma-separated line per event, where each event's time is relative to the log's start time.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * A parcelable subset of the camera's connection setup logs
 */
public class ConnectionSetupLog implements Parcelable {

    private static final String TAG = ConnectionSetupLog.class.getSimpleName();

    /**
     * One action string serves as the broadcast action, the receiver filter and the unpack check,
     * so all three stay in step only while they share this constant.
     */
    public static final String ACTION_CONNECTION_SETUP_LOG = "gopro.intent.action.CONNECTION_SETUP_LOG";

    /**
     * Key under which sendBroadcast stores the log and unpackBroadcast reads it back.
     */
    public static final String EXTRA_CONNECTION_LOG = "connection_log";

//=========================== CUSTOM TO-STRINGS ================================================//
    private static final String LOG_FIELD_DURATION       = "DURATION";
    private static final String LOG_FIELD_TYPE           = "TYPE";
    private static final String LOG_FIELD_RESULT         = "RESULT";
    private static final String LOG_FIELD_TOTAL_EVENTS   = "TOTAL_EVENTS";
    /**
     * Header lines join name and value with ':'. Event lines join their values with ','. Every
     * line, including the last, ends with a newline.
     */
    private static final String LOG_NEWLINE              = "\n";
    private static final String LOG_FIELD_NAME_SEPARATOR = ":";
    private static final String LOG_EVENT_VALUE_SEPARATOR = ",";

    /**
     * String constants carry a source-retained StringDef, so lint can check annotated parameters
     * while the runtime values stay plain strings.
     */
    public static class ConnectionTypeEnum {
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({CONNECTION_TYPE_CONNECT, CONNECTION_TYPE_RECONNECT, CONNECTION_TYPE_UNKNOWN })
        public @interface Value {}
        public static final String CONNECTION_TYPE_CONNECT = "CONNECT";
        public static final String CONNECTION_TYPE_RECONNECT = "RECONNECT";
        public static final String CONNECTION_TYPE_UNKNOWN = "UNKNOWN";
        /**
         * Matching is exact and case-sensitive, so null, "connect" or any other string maps to
         * UNKNOWN.
         */
        public static String toEnum(String connectionTypeStr){
            if( CONNECTION_TYPE_CONNECT.equals(connectionTypeStr)){
                return CONNECTION_TYPE_CONNECT;
            }
            if( CONNECTION_TYPE_RECONNECT.equals(connectionTypeStr) ) {
                return CONNECTION_TYPE_RECONNECT;
            }
            return CONNECTION_TYPE_UNKNOWN;
        }
    }

    /**
     * Event type names for Builder.addEvent; the builder accepts any string and does not check it
     * against these.
     */
    public static final String EVENT_BLE_PAIRING                = "BLE_PAIRING";
    public static final String EVENT_BLE_ENABLE_NOTIFY          = "BLE_ENABLE_NOTIFY";
    public static final String EVENT_BLE_GET_WIFI_CONFIG        = "BLE_GET_WIFI_CONFIG";
    public static final String EVENT_BLE_LOAD_SVC_CHAR          = "BLE_LOAD_SVC_CHAR";
    public static final String EVENT_BLE_GET_CAMERA_INFO        = "BLE_GET_CAMERA_INFO";
    public static final String EVENT_BLE_FIND_CAMERA            = "BLE_FIND_CAMERA";
    public static final String EVENT_BLE_ENABLE                 = "BLE_ENABLE";
    public static final String EVENT_BLE_RESTART                = "BLE_RESTART";
    public static final String EVENT_BLE_PAIRING_COMPLETE       = "BLE_PAIRING_COMPLETE";
    public static final String EVENT_BLE_CANCEL_CONNECT         = "BLE_CANCEL_CONNECT";
    public static final String EVENT_BLE_CONNECT                = "BLE_CONNECT";
    public static final String EVENT_BLE_SET_WIFI_CONFIG        = "BLE_SET_WIFI_CONFIG";
    public static final String EVENT_BLE_SET_CONNECTION_SETTINGS = "BLE_SET_CONNECTION_SETTINGS";
    public static final String EVENT_BLE_TEST_CONNECTION        = "BLE_TEST_CONNECTION";

    /**
     * Values for Result on both the log and its events; the Builder defaults the log result to
     * SUCCESS, and the boolean addEvent maps true and false to these.
     */
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL    = "FAIL";

    /**
     * Rebuilds a log from a Parcel, which getParcelableExtra needs when unpackBroadcast reads the
     * extra back.
     */
    public static final Creator<ConnectionSetupLog> CREATOR = new Creator<ConnectionSetupLog>() {
        @Override
        public ConnectionSetupLog createFromParcel(Parcel in) {
            return new ConnectionSetupLog(in);
        }

        @Override
        public ConnectionSetupLog[] newArray(int size) {
            return new ConnectionSetupLog[size];
        }
    };

    /**
     * The filter matches only ACTION_CONNECTION_SETUP_LOG, so the receiver gets just the logs sent
     * by sendBroadcast through the same local manager.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter(ACTION_CONNECTION_SETUP_LOG);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Any Throwable from unregistering is swallowed, so the caller gets no signal if it fails.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable t) { }
    }

    @Nullable
    public static ConnectionSetupLog unpackBroadcast(Intent intent) {
        // The intent must be non-null because getAction is called on it directly.
        String action = intent.getAction();

        if( ACTION_CONNECTION_SETUP_LOG.equals(action) ) {
            // Even when the action matches, the result is null if the intent carries no extra
            // under EXTRA_CONNECTION_LOG.
            return intent.getParcelableExtra(EXTRA_CONNECTION_LOG);
        } else {
            return null;
        }
    }

    public final long StartTimeMs;
    public final long EndTimeMs;
    /**
     * Holds one of the ConnectionTypeEnum values when read from a Parcel, but whatever the Builder
     * was given, including null, when created directly.
     */
    public final String ConnectionType; // enum
    public final String Result;         // enum
    public final ConnectionSetupEvent[] Events;

    /**
     * The events list is copied into a new exact-size array, so entries the Builder adds later do
     * not change this log; for an empty list the array stays at length zero.
     */
    private ConnectionSetupLog(String connectionType, long startTimeMs, long endTimeMs,
                              String error, ArrayList<ConnectionSetupEvent> events) {
        ConnectionType = connectionType;
        StartTimeMs = startTimeMs;
        EndTimeMs = endTimeMs;
        Result = error;
        Events = new ConnectionSetupEvent[events.size()];
        if( events.size() > 0 ) {
            events.toArray(Events);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: start, end, type, result, event
     * count, then each event. Reordering either side breaks decoding.
     */
    private ConnectionSetupLog(Parcel source) {
        StartTimeMs = source.readLong();
        EndTimeMs = source.readLong();
        // An unrecognised stored type comes back as UNKNOWN rather than as the raw string.
        ConnectionType = ConnectionTypeEnum.toEnum(source.readString());
        Result = source.readString();
        int size = source.readInt();
        Events = new ConnectionSetupEvent[size];
        for(int i = 0; i < size; i++) {
            Events[i] = ConnectionSetupEvent.CREATOR.createFromParcel(source);
        }
    }

    /**
     * Example: start 1000 and end 4500 give 3500. With neither time set the result is 0; if only
     * setStart was called, end stays 0 and the result is negative.
     */
    public long getConnectDurationMs() {
        return EndTimeMs - StartTimeMs;
    }

    // Parcelable
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(StartTimeMs);
        dest.writeLong(EndTimeMs);
        dest.writeString(ConnectionType);
        dest.writeString(Result);
        dest.writeInt( Events.length );
        for( ConnectionSetupEvent event : Events ) {
            // Events are written inline without a class name, so the reader must rebuild them
            // through ConnectionSetupEvent.CREATOR in the same sequence.
            event.writeToParcel(dest, flags);
        }
    }
    // End Parcelable

    public static class Builder {
        /**
         * Times stay 0 and the connection type stays null until set; the result starts as SUCCESS,
         * so a log is reported as successful unless setEnd or setResult overrides it.
         */
        private long mStartTimeMs = 0;
        private long mEndTimeMs = 0;
        private String mConnectionType;
        private String mResult = RESULT_SUCCESS;
        private ArrayList<ConnectionSetupEvent> mEvents = new ArrayList<>();

        public Builder() {

        }

        /**
         * Stamps the current wall-clock time, so call it when the attempt begins; a later
         * setStartTime overwrites it.
         */
        public Builder setStart( String connectionType ) {
            setStartTime(System.currentTimeMillis());
            setConnectionType(connectionType);
            return this;
        }

        /**
         * Stamps the current wall-clock time as the end and replaces the default result.
         */
        public Builder setEnd( String result ) {
            setEndTime(System.currentTimeMillis());
            setResult(result);
            return this;
        }

        public Builder setConnectionType(String connectionType){
            mConnectionType = connectionType;
            return this;
        }

        public Builder setResult(String result){
            mResult = result;
            return this;
        }

        public Builder setStartTime(long startTimeMs) {
            mStartTimeMs = startTimeMs;
            return this;
        }

        public Builder setEndTime( long endTimeMs ) {
            mEndTimeMs = endTimeMs;
            return this;
        }

        /**
         * Events keep the order of the addEvent calls, not their timestamps, which matters when
         * explicit times are passed out of order.
         */
        public Builder addEvent(String eventType, String result, String msg) {
            addEvent(System.currentTimeMillis(), eventType, result, msg);
            return this;
        }

        public Builder addEvent(long eventTimeMs, String eventType, String result, String msg) {
            mEvents.add( new ConnectionSetupEvent(eventTimeMs, eventType, result, msg) );
            return this;
        }


        public Builder addEvent( String eventType, boolean result, String msg ) {
            return addEvent(eventType, result ? RESULT_SUCCESS : RESULT_FAIL, msg);
        }

        /**
         * Each call snapshots the current events into a new log, so the Builder can keep adding
         * events and create again.
         */
        public ConnectionSetupLog create() {
            ConnectionSetupLog log = new ConnectionSetupLog(mConnectionType, mStartTimeMs, mEndTimeMs, mResult, mEvents);
            return log;
        }

    }

    public static class ConnectionSetupEvent implements Parcelable {
        public final long EventTimeMs;
        public final String EventType;
        public final String Result;
        public final String Message;

        /**
         * The error argument becomes the event's Result.
         */
        private ConnectionSetupEvent(long eventTimeMs, String setupEvent, String error, String msg) {
            EventTimeMs = eventTimeMs;
            EventType = setupEvent;
            Result = error;
            Message = msg;
        }

        /**
         * Read order must mirror writeToParcel: time, type, result, message.
         */
        private ConnectionSetupEvent(Parcel source) {
            EventTimeMs = source.readLong();
            EventType = source.readString();
            Result = source.readString();
            Message = source.readString();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(EventTimeMs);
            dest.writeString(EventType);
            dest.writeString(Result);
            dest.writeString(Message);
        }

        public static final Creator<ConnectionSetupEvent> CREATOR = new Creator<ConnectionSetupEvent>() {
            @Override
            public ConnectionSetupEvent createFromParcel(Parcel in) {
                return new ConnectionSetupEvent(in);
            }

            @Override
            public ConnectionSetupEvent[] newArray(int size) {
                return new ConnectionSetupEvent[size];
            }
        };
    }

    /**
     * Example: a CONNECT attempt from 1000 to 4500 with one event gives "DURATION:3500",
     * "TYPE:CONNECT", "RESULT:SUCCESS" and "TOTAL_EVENTS:1" lines, then that event's line.
     */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append(LOG_FIELD_DURATION).append(LOG_FIELD_NAME_SEPARATOR).append(getConnectDurationMs()).append(LOG_NEWLINE);
        sb.append(LOG_FIELD_TYPE).append(LOG_FIELD_NAME_SEPARATOR).append(ConnectionType).append(LOG_NEWLINE);
        sb.append(LOG_FIELD_RESULT).append(LOG_FIELD_NAME_SEPARATOR).append(Result).append(LOG_NEWLINE);
        sb.append(LOG_FIELD_TOTAL_EVENTS).append(LOG_FIELD_NAME_SEPARATOR).append(String.valueOf(Events.length)).append(LOG_NEWLINE);

        getEventsAsLogString(sb);
        return sb.toString();
    }

    public String getEventsAsLogString() {
        StringBuilder sb = new StringBuilder();
        getEventsAsLogString(sb);
        return sb.toString();
    }

    /**
     * Appends to the caller's buffer, so the overload above and toLogString share one formatter.
     * Example: start 1000 and an event at 1250 of type BLE_CONNECT with result SUCCESS and an
     * empty message give "250,BLE_CONNECT,SUCCESS\n". A null or empty message drops its trailing
     * field.
     */
    public void getEventsAsLogString(StringBuilder sb) {
        for(int i = 0; i < Events.length; i++) {
            ConnectionSetupEvent event = Events[i];
            sb.append( String.valueOf(event.EventTimeMs - StartTimeMs) );
            sb.append(LOG_EVENT_VALUE_SEPARATOR).append(event.EventType);
            sb.append(LOG_EVENT_VALUE_SEPARATOR).append(event.Result);
            if( !TextUtils.isEmpty(event.Message) ) {
                sb.append(LOG_EVENT_VALUE_SEPARATOR).append(event.Message);
            }
            sb.append(LOG_NEWLINE);
        }
    }

    /**
     * The log rides as a Parcelable extra, so receivers get it back through CREATOR via
     * unpackBroadcast.
     */
    public void sendBroadcast(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_CONNECTION_SETUP_LOG);
        intent.putExtra(EXTRA_CONNECTION_LOG, this);
        manager.sendBroadcast(intent);
    }
}
