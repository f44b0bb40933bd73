/*
 * Defines an empty Wire protobuf message with no declared fields, so every field it meets while
 * decoding is kept only as unknown-field bytes. ADAPTER converts between instances and wire bytes.
 * CREATOR reuses ADAPTER so Android can rebuild instances from a Parcel. Builder carries the
 * unknown fields from one instance to the next. A decode followed by an encode therefore passes on
 * whatever fields a peer sent, while an instance made with the no-argument constructor encodes to
 * zero bytes.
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

public final class WSDK_RequestGetMobileOffloadState extends AndroidMessage<WSDK_RequestGetMobileOffloadState, WSDK_RequestGetMobileOffloadState.Builder>
{
    /**
     * ADAPTER is declared before CREATOR because static fields are initialized in textual order
     * and CREATOR is built from ADAPTER.
     */
    public static final ProtoAdapter<WSDK_RequestGetMobileOffloadState> ADAPTER = new ProtoAdapter_WSDK_RequestGetMobileOffloadState();
    public static final Parcelable.Creator<WSDK_RequestGetMobileOffloadState> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Starts with empty unknown fields, so encodedSize reports 0 and encode writes nothing.
     */
    public WSDK_RequestGetMobileOffloadState() {
        this(ByteString.EMPTY);
    }

    public WSDK_RequestGetMobileOffloadState(ByteString unknownFields) {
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
        // With no declared fields, two instances are equal exactly when their unknown-field bytes
        // match, so any two default instances are equal.
        if (!(other instanceof WSDK_RequestGetMobileOffloadState)) return false;
        return unknownFields().equals(((WSDK_RequestGetMobileOffloadState) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The buffer is empty, so replace(0, 2, ...) clamps its end and just inserts the name,
        // giving the class name followed by {}.
        return builder.replace(0, 2, "WSDK_RequestGetMobileOffloadState{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<WSDK_RequestGetMobileOffloadState, Builder> {
        @Override
        public WSDK_RequestGetMobileOffloadState build() {
            return new WSDK_RequestGetMobileOffloadState(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WSDK_RequestGetMobileOffloadState extends ProtoAdapter<WSDK_RequestGetMobileOffloadState> {
        ProtoAdapter_WSDK_RequestGetMobileOffloadState() {
            super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetMobileOffloadState.class);
        }

        @Override
        public int encodedSize(WSDK_RequestGetMobileOffloadState value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WSDK_RequestGetMobileOffloadState value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WSDK_RequestGetMobileOffloadState decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bounds opened by beginMessage are used up. Each tag met
            // is read in its own wire encoding and stored unchanged, so no field is dropped.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WSDK_RequestGetMobileOffloadState redact(WSDK_RequestGetMobileOffloadState value) {
            Builder builder = value.newBuilder();
            // Unknown fields are the only content, so the redacted copy is always an empty
            // message.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
