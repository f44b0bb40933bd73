package com.torterex.passenger.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Meta Data engine for live stream processing. Incoming meta data packets are parsed and the
 * resulting telemetry data and drone events are delivered to the metadata receiver on the main
 * thread.
 */

final class LiveMetaDataEngine implements DataInfoJsonFetcher.DataInfoJsonFetchResult, EventListener {

    private static final String TAG = LiveMetaDataEngine.class.getSimpleName();

    /**
     * Matches the three 2-byte header fields that HardCodedMetadataParser reads before any check.
     */
    private static final int MIN_PACKET_LENGTH = 6;
    private MetaDataPacketHandler metaDataPacketHandler;
    /**
     * Created with this engine as its callback. onDataInfoFetchResult is where the parser gets
     * built.
     */
    private DataInfoJsonFetcher dataInfoJsonFetcher = new DataInfoJsonFetcher(this);
    private MetaDataParsing metaDataPacketParser;
    private TelemetryData metaDataBean;
    private volatile boolean isStarted;


    private LiveMetaDataEngine() {
        // Mandate reference to the metadata receiver.
    }

    /**
     * Recommended constructor approach.
     *
     * @param metadataIO The interface for receiving telemetry parsed data and events are passed
     *                   via the same.
     */
    LiveMetaDataEngine(MetadataIO metadataIO) {
        this();
        // One telemetry object lives as long as the engine and is updated by every packet.
        this.metaDataBean = new TelemetryData();
        this.metaDataPacketHandler = new MetaDataPacketHandler(metadataIO);
    }

    /**
     * Started the engine for live stream data input.
     */
    void start() {
        // Fetching Json Meta Data File structure.
        isStarted = true;
        dataInfoJsonFetcher.fetchJson();
    }

    /**
     * Closing the engine by dropping the packet parser.
     */
    synchronized void stop() {
        // Later packets are ignored until a parser exists again. A fetch result that arrives after
        // stop is ignored until start is called again.
        isStarted = false;
        metaDataPacketParser = null;
    }

    /**
     * Fetching the Json File result from external DataInfoJsonFetcher.
     * @param dataInfoHashMap data info map, or null when none is available.
     */
    @Override
    public synchronized void onDataInfoFetchResult(@Nullable HashMap<String, DataInfo> dataInfoHashMap) {
        // A null map selects the hard coded parser. Until this runs, packets reach no parser.
        if (isStarted) {
            metaDataPacketParser = new MetaDataParsing(dataInfoHashMap, this);
        }
    }

    /**
     * Passing a meta packet for processing to MetaDataEngine. This can be any packet sent each time
     * for parsing and updating the metadata information.
     *
     * @param metaDataPacket the packet in byte array
     * @return true means it has been processed otherwise false means it is discarded
     */
    boolean processMetaDataPacket(byte[] metaDataPacket) {
        // true only means the packet passed the null and length checks. It is also returned when
        // no parser exists yet and nothing was parsed.
        boolean isProcessed = true;
        if (metaDataPacket != null && metaDataPacket.length >= MIN_PACKET_LENGTH) {
            parseMetaDataPacket(metaDataPacket, metaDataPacketHandler);
        } else {
            Log.i(TAG, "meta data packet discarded [Reason : " + ((metaDataPacket == null) ? "NULL PACKET" : "MIN LENGTH CRITERIA FAILED") + "]");
            isProcessed = false;
        }
        return isProcessed;
    }

    /**
     * Parse MetaData packets and update MetaDataPacketHandler.
     *
     * @param metaDataPacket        MetaData Packet
     * @param metaDataPacketHandler Handler delivering the parsed data to the metadata receiver
     */
    private synchronized void parseMetaDataPacket(byte[] metaDataPacket, MetaDataPacketHandler metaDataPacketHandler) {
        if (metaDataPacketParser != null) {
            // With the hard coded parser this is always the same instance, which later packets keep
            // updating, so the main thread is handed a copy of it.
            metaDataBean = metaDataPacketParser.parse(metaDataPacket, metaDataBean);
            Message msg = Message.obtain();
            msg.obj = metaDataBean.copy();
            metaDataPacketHandler.sendMessage(msg);
        }
    }

    @Override
    public void onEvent(int eventId) {
        // If no enum value matches and obj ends up null, handleMessage drops the message, since
        // null fails both instanceof checks.
        DroneEventEnum anEvent = DroneEventEnum.forValue(eventId);
        Message msg = Message.obtain();
        msg.obj = anEvent;
        metaDataPacketHandler.sendMessage(msg);
    }

    /**
     * Private hander class for dealing with meta data package.
     */
    private static class MetaDataPacketHandler extends Handler {
        private final WeakReference<MetadataIO> metadataReceiverWeakReference;

        MetaDataPacketHandler(final MetadataIO metadataIO) {
            // Bound to the main looper, so receiver callbacks run on the main thread whichever
            // thread sent the message.
            super(Looper.getMainLooper());
            // Weak, so pending messages do not keep the receiver alive. Once it is collected,
            // messages are dropped.
            metadataReceiverWeakReference = new WeakReference<>(metadataIO);
        }

        @Override
        public void handleMessage(Message msg) {
            // Hold a strong reference to the receiver while this message is processed
            final MetadataIO metadataReceiver = metadataReceiverWeakReference.get();
            if (metadataReceiver != null) {

                if (msg.obj instanceof TelemetryData) {
                    metadataReceiver.consumeRaw((TelemetryData) msg.obj);
                } else if (msg.obj instanceof DroneEventEnum) {
                    metadataReceiver.consumeEvent((DroneEventEnum) msg.obj);
                }
            }
        }
    }
}
