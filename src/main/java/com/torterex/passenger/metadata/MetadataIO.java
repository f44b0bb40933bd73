package com.torterex.passenger.metadata;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

/**
 * MetadataIO class interfaces all top level I / O operations from Drone to Controller - receives binary data from Drone
 * and hands it to its LiveMetaDataEngine on a background worker thread
 */

public final class MetadataIO {

    private static final String TAG = MetadataIO.class.getSimpleName();


    private static final String THREAD_NAME = "metadata_io_background_thread";

    /**
     * Written on the caller's thread and read on the worker and receiver threads; volatile makes
     * each change visible there without locking.
     */
    private volatile boolean isChannelReady = false;

    /**
     * Notification callback listener
     */

    private MetadataReceiver metadataReceiver;

    /**
     * Handler Thread responsible for processing telemetry data received from drone
     */

    private HandlerThread workerThread;

    /**
     * Worker Thread Handler
     */

    private Handler workerThreadHandler;

    /**
     * DroneMetaData
     * Wrapper containing all possible data interested to listen to from Drone Telemetry
     */

    private DroneMetaData droneMetaData;

    /**
     * LiveMetaDataEngine
     * layer responsible for parsing byte data received from drone as an input
     */

    private LiveMetaDataEngine liveMetaDataEngine;

    /**
     * External interface API to indicate major events related to listening from the drone
     */

    public interface MetadataReceiver {

        void onDroneGimbalProgressChange(DroneGimbal droneGimbal);

        void onDroneLocationUpdate();

        void onDroneBatteryChange(DroneBattery droneBattery);

        void onDroneChangedPosition(DronePositionalData dronePositionalData);

        void onDroneEvent(DroneEventEnum droneEventEnum);
    }

    // time stamps carry relative info so we keep references to them and measure "last" vs "new" value
    private float lastPositionTs;
    /**
     * Both timestamps reset to 0 in prepareChannel, so the first sample of a run is accepted only
     * if its timestamp is above 0.
     */
    private float lastGimbalTs;

    //first index = number of processed items
    //second index = number of sent meta packets
    //third index = number of discarded meta packets
    private long[] packetProcessingData;

    /**
     * The engine holds a back reference to this instance; nothing is accepted until initChannel
     * and then prepareChannel have run.
     */
    public MetadataIO(@NonNull MetadataReceiver metadataReceiver) {
        this.metadataReceiver = metadataReceiver;
        this.liveMetaDataEngine = new LiveMetaDataEngine(this);
    }

    /**
     * Must run before prepareChannel, tearDownChannel, process or destroyChannel, which all use
     * the worker thread or its handler.
     */
    public void initChannel() {

        workerThread = new HandlerThread(THREAD_NAME);
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();
        workerThreadHandler = new Handler(workerThread.getLooper());

        Log.d(TAG, "initialized channel");
    }

    public void prepareChannel() {

        // Posted rather than called, so the engine starts on the worker thread and ahead of any
        // packet queued after this call.
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                liveMetaDataEngine.start();
            }
        });

        // Position, gimbal, battery and location state and the counters start fresh on every
        // prepare.
        droneMetaData = new DroneMetaData();
        packetProcessingData = new long[3];

        lastPositionTs = 0.0f;
        lastGimbalTs = 0.0f;

        // Set last, so process never queues work before the counters array exists.
        isChannelReady = true;
        Log.d(TAG, "prepared channel");
    }

    public void tearDownChannel() {
        // Cleared before stop is queued: new packets are refused, while packets already queued
        // still run ahead of stop.
        isChannelReady = false;
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                liveMetaDataEngine.stop();
            }
        });

        Log.d(TAG, "teared down channel");
    }

    public void destroyChannel() {
        // quitSafely still runs messages already due, such as a queued stop; posts made after it
        // are dropped.
        workerThread.quitSafely();
        Log.d(TAG, "destroyed channel");
    }


    /**
     * queues the raw metadata packet for parsing on the worker thread
     *
     * @param rawMetaData raw metadata packet bytes
     */

    public void process(final byte[] rawMetaData) {
        if (!isChannelReady) {
            Log.d(TAG, "can't process, channel not ready for IO");
            return;
        }

        // The array reference is captured, not copied, so changes the caller makes before this
        // runs are what gets parsed.
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                //parse the drone metadata packet
                if (!liveMetaDataEngine.processMetaDataPacket(rawMetaData)) {
                    //if parsing failed -> increase the discards counter
                    packetProcessingData[2]++;
                }

                //increase the processed data packets counter
                packetProcessingData[0]++;
            }
        });

    }

    /**
     * query to return drone's last known valid location - if any
     *
     * @return DroneLocation
     */

    public DroneLocation getLastKnownDroneLocation() {
        if (!isChannelReady) {
            return (new DroneMetaData()).getDroneLocationData();
        }
        return this.droneMetaData.getDroneLocationData();
    }

    /**
     * internal consume method called by the metadata processing engine {@link LiveMetaDataEngine}
     *
     * @param droneEventEnum event received from the drone
     */

    @UiThread
    synchronized void consumeEvent(final DroneEventEnum droneEventEnum) {

        // Null events and any event arriving while the channel is not ready are dropped without
        // notifying the receiver.
        if (!isChannelReady || droneEventEnum == null) {
            Log.d(TAG, "can't consume input [status : "
                    + (isChannelReady ? "channel ready" : "event invalid"));
            return;
        }

        metadataReceiver.onDroneEvent(droneEventEnum);
    }

    @UiThread
    synchronized void consumeRaw(final TelemetryData telemetryData) {

        // A discard here is counted on top of the processed count from process, so one packet can
        // add to both.
        if (!isChannelReady || telemetryData == null || !telemetryData.isDataValid()) {
            //increase the discarded items counter for this run of sending data
            packetProcessingData[2]++;

            Log.d(TAG, "can't consume input [status : "
                    + (isChannelReady ? "channel ready" : "channel not ready")
                    + (telemetryData == null ? "data not found" : "data found but invalid"));
            return;
        }

        // Gimbal, then battery, then position, each with its own callback; stale timestamps skip
        // gimbal or position only, battery always goes out.
        updateGimbalData(telemetryData);
        updateBatteryData(telemetryData);
        updatePosition(telemetryData);
    }

    /**
     * utility method that updates positional and location data
     */

    private void updatePosition(TelemetryData telemetryData) {
        //positional data
        //1) check timestamp if its older than what we have last recorded: discard
        if (lastPositionTs >= telemetryData.getPositionTs()) {
            // A stale sample still replaces the stored timestamp, so a timestamp that jumps
            // backwards is accepted again from the next sample: last 5.0, new 2.0 is discarded,
            // then 2.5 passes. An equal timestamp is also discarded.
            lastPositionTs = telemetryData.getPositionTs();

            //increment the discarded items counter
            packetProcessingData[2]++;
            return;
        }

        lastPositionTs = telemetryData.getPositionTs();
        // Negative altitude is clamped, e.g. -1.5 becomes 0.
        droneMetaData.getDronePositionalData().setRelativeAltitude(telemetryData.getRelativeAltitude() <= 0 ? 0 : telemetryData.getRelativeAltitude());
        droneMetaData.getDronePositionalData().setRootMeanSquareSpeed(MetaDataManipulation.rmsVelocityFor(telemetryData.getPositionVx(), telemetryData.getPositionVy(), telemetryData.getPositionVz()));

        metadataReceiver.onDroneChangedPosition(droneMetaData.getDronePositionalData());

        //location data
        //1) check if its invalid (lat long are 0): discard
        if (telemetryData.getDroneLatitude() == 0 && telemetryData.getDroneLongitude() == 0) {
            // Latitude and longitude both exactly 0 mean no fix; the earlier coordinates stay and
            // only the flag drops.
            droneMetaData.getDroneLocationData().setDroneLocationAvailable(false);

            //increment the discarded items counter
            packetProcessingData[2]++;
        } else {
            droneMetaData.getDroneLocationData().setDroneLocationAvailable(true);
            droneMetaData.getDroneLocationData().setDroneLatitude(telemetryData.getDroneLatitude());
            droneMetaData.getDroneLocationData().setDroneLongitude(telemetryData.getDroneLongitude());
        }

        // Sent with or without a fix; the callback carries no data, so receivers read
        // getLastKnownDroneLocation.
        metadataReceiver.onDroneLocationUpdate();
        Log.d(TAG, "location update sent");

        //increase the sent items counter for this run
        packetProcessingData[1]++;
    }

    /**
     * utility method that consumes battery data
     */

    private void updateBatteryData(TelemetryData telemetryData) {

        //battery data
        //1) all ok
        droneMetaData.getDroneBatteryData().setBatteryRemaining(telemetryData.getBatRemaining());
        droneMetaData.getDroneBatteryData().setBatteryTimeToEmpty(telemetryData.getBatteryTimeToEmpty());
        metadataReceiver.onDroneBatteryChange(droneMetaData.getDroneBatteryData());
        Log.d(TAG, "battery update sent");

        //increase the sent items counter for this run
        packetProcessingData[1]++;
    }

    /**
     * utility method that updates gimbal angle values
     * <p>
     * note: the angle is normalised via {@link MetaDataManipulation}
     */

    private void updateGimbalData(TelemetryData telemetryData) {

        //gimbal data
        //1) check timestamp if its older than what we have last recorded: discard
        if (lastGimbalTs >= telemetryData.getGimbalTs()) {
            // Same backwards-timestamp rule as for position.
            lastGimbalTs = telemetryData.getGimbalTs();

            //increment the discarded items counter
            packetProcessingData[2]++;
            return;
        }

        lastGimbalTs = telemetryData.getGimbalTs();
        droneMetaData.getDroneGimbalData().setGimbalPitchAngle(MetaDataManipulation.normaliseRadian(telemetryData.getGimbalAngle()));
        metadataReceiver.onDroneGimbalProgressChange(droneMetaData.getDroneGimbalData());
        Log.d(TAG, "gimbal update sent");

        //increase the sent items counter for this run
        packetProcessingData[1]++;
    }

}
