/*
 * Receives raw metadata packets as byte arrays, and EMPTY discards every packet.
 */
package com.torterex.media.player.contract;

public interface IMetaDataConsumer {
    void handleMetaData(final byte[] gumiPacket);

    public static IMetaDataConsumer EMPTY = new IMetaDataConsumer() {
        @Override
        public void handleMetaData(byte[] gumiPacket) { }
    };
}
