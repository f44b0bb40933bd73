/*
 * Splits each buffer passed to onBuffer into consecutive fixed-size transport stream packets and
 * hands them one at a time to onTsPacket, which subclasses implement.
 */
package com.torterex.wsdk.streaming;

import com.torterex.media.player.IBufferListener;
import com.torterex.media.player.StreamingConstants;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class TsPacketListener implements IBufferListener {
    private static final String TAG = TsPacketListener.class.getSimpleName();

    @Override
    public void onBuffer(ByteBuffer buffer) {
        // hand out one 188-byte transport stream packet at a time
        while(buffer.remaining() >= StreamingConstants.MPEG2_TS_PACKET_SIZE) {
            // After onTsPacket returns, the position is set to exactly one packet past this mark
            // whatever the callback read, so each call starts on a packet boundary; a trailing
            // partial packet is left unread, and onTsPacket sees the whole rest of the buffer
            // because the limit is unchanged.
            int mark = buffer.position();
            onTsPacket(buffer);
            ((Buffer) buffer).position(mark + StreamingConstants.MPEG2_TS_PACKET_SIZE);
        }
    }

    /**
     * Called with the buffer positioned at the start of one packet; moving the position here does
     * not change which packet comes next.
     */
    public abstract void onTsPacket(ByteBuffer tsPacket);
}
