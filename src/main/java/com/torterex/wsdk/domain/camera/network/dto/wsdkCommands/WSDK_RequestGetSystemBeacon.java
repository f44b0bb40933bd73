/*
 * Defines a request message with no declared fields, built on Wire's AndroidMessage. Any tagged
 * data a peer includes is kept as unknown fields, so a decode followed by an encode writes the
 * same fields back. ADAPTER does the byte conversion, CREATOR reuses it for Parcel transport, and
 * Builder copies unknown fields between instances. A default instance has empty unknown fields and
 * encodes to nothing.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class WSDK_RequestGetSystemBeacon extends AndroidMessage<WSDK_RequestGetSystemBeacon, WSDK_RequestGetSystemBeacon.Builder>
{
    /**
     * Declared ahead of CREATOR because CREATOR reads ADAPTER during static initialization, which
     * runs top to bottom.
     */
    public static final ProtoAdapter<WSDK_RequestGetSystemBeacon> ADAPTER = new ProtoAdapter_WSDK_RequestGetSystemBeacon();
    public static final Parcelable.Creator<WSDK_RequestGetSystemBeacon> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public WSDK_RequestGetSystemBeacon() {
        this(ByteString.EMPTY);
    }

    public WSDK_RequestGetSystemBeacon(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests only on the unknown-field bytes, since there are no declared fields to
        // compare.
        if (!(other instanceof WSDK_RequestGetSystemBeacon)) return false;
        return unknownFields().equals(((WSDK_RequestGetSystemBeacon) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // replace on the empty buffer inserts the name at position 0, so the result is always the
        // class name with an empty {}.
        return builder.replace(0, 2, "WSDK_RequestGetSystemBeacon{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<WSDK_RequestGetSystemBeacon, Builder> {
        @Override
        public WSDK_RequestGetSystemBeacon build() {
            return new WSDK_RequestGetSystemBeacon(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WSDK_RequestGetSystemBeacon extends ProtoAdapter<WSDK_RequestGetSystemBeacon> {
        ProtoAdapter_WSDK_RequestGetSystemBeacon() {
            super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetSystemBeacon.class);
        }

        @Override
        public int encodedSize(WSDK_RequestGetSystemBeacon value) {
            // Must match what encode writes, because a caller nesting this message uses this size
            // as its length prefix.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WSDK_RequestGetSystemBeacon value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WSDK_RequestGetSystemBeacon decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // No switch on the tag, since no tag is declared; every field goes straight into the
            // unknown fields with its wire encoding.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WSDK_RequestGetSystemBeacon redact(WSDK_RequestGetSystemBeacon value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown fields leaves nothing, so redaction yields a default instance.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
