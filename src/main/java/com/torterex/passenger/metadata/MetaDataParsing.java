package com.torterex.passenger.metadata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Packet parsing front end. It picks a parsing strategy depending on whether a data info map is
 * available and delegates the parsing to it.
 */

final class MetaDataParsing {

    /**
     * Chosen once in the constructor and never replaced.
     */
    private ParsingStrategy parsingStrategy;

    /**
     * Initialisation of proper parsing strategy. This will construct the appropriate instance
     * depending on the data info hash map: the hard coded parser when it is null, otherwise the
     * data info based parser.
     *
     * @param dataInfoHashMap A nullable data map that contains all information of a packet.
     * @param eventListener The event listener handed to the parsing strategy.
     */
    MetaDataParsing(@Nullable HashMap<String, DataInfo> dataInfoHashMap, @NonNull EventListener eventListener) {
        // A null map means no data info is available. The hard coded parser then relies on its
        // built-in id sizes.
        if (dataInfoHashMap == null) {
            this.parsingStrategy = new HardCodedMetadataParser();
        } else {
            this.parsingStrategy = new UseDataInfoMetadataParser(dataInfoHashMap);
        }
        // Set for both strategies. The hard coded one ignores the listener and raises no events.
        this.parsingStrategy.setEventReceiver(eventListener);
    }

    /**
     * Parses a packet with the selected strategy.
     *
     * @param receiveData The full packet of byte data.
     * @param telemetryDataBean The telemetry data object to be updated.
     * @return Instance of updated Telemetry Information.
     */
    TelemetryData parse(byte[] receiveData, TelemetryData telemetryDataBean) {
        // LiveMetaDataEngine keeps whatever object comes back as its telemetry bean for the next
        // packet.
        return parsingStrategy.parseMetadata(receiveData, telemetryDataBean);
    }

    /**
     * A common interface to represent the parsing strategy. Any parser must support the
     * look-up(from raw byte array) and output ingestion(of parsed information).
     */
    interface ParsingStrategy {

        /**
         * The main parse approach for raw meta data from a byte array.
         *
         * @param receivedData The incoming raw packet.
         * @param telemetryData The telemetry data object to be updated.
         * @return The parsed Telemetry data object.
         */
        TelemetryData parseMetadata(byte[] receivedData, TelemetryData telemetryData);

        /**
         * Sets the receiver for events found while parsing.
         * @param eventListener The event listener for parsed events.
         */
        void setEventReceiver(EventListener eventListener);
    }
}
