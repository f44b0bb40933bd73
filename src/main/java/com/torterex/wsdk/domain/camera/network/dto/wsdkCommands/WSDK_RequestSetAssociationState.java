/*
 * Defines a Wire protobuf request with two optional fields: a user id string under tag 1 and an
 * association state enum under tag 2. Callers either set the fields on Builder and call build() or
 * pass them to the constructor. ADAPTER turns an instance into tagged bytes and back, and CREATOR
 * reuses ADAPTER for Parcel transport. Unset fields stay null and are left out of the encoding.
 * Fields the decoder does not know, including enum numbers missing from WSDK_EnumAssociationState,
 * are kept as unknown fields and written back after the known ones.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WSDK_RequestSetAssociationState extends AndroidMessage<WSDK_RequestSetAssociationState, WSDK_RequestSetAssociationState.Builder>
{
    public static final ProtoAdapter<WSDK_RequestSetAssociationState> ADAPTER = new ProtoAdapter_WSDK_RequestSetAssociationState();
    public static final Parcelable.Creator<WSDK_RequestSetAssociationState> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither the constructor nor build() applies this default. An unset field stays null, so
     * callers who want the proto default read it from here.
     */
    public static final String DEFAULT_GOPRO_USER_ID = "";

    /**
     * Also exposed but not applied: association_state stays null when it is never set.
     */
    public static final WSDK_EnumAssociationState DEFAULT_ASSOCIATION_STATE = WSDK_EnumAssociationState.WSDK_ASSOCIATION_STATE_NOT_ASSOCIATED;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String gopro_user_id;

    @WireField(
            tag = 2,
            adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumAssociationState#ADAPTER"
    )
    @Nullable
    public final WSDK_EnumAssociationState association_state;

    /**
     * Starts with no unknown fields, for requests created from scratch rather than decoded.
     */
    public WSDK_RequestSetAssociationState(@Nullable String gopro_user_id, @Nullable WSDK_EnumAssociationState association_state) {
        this(gopro_user_id, association_state, ByteString.EMPTY);
    }

    public WSDK_RequestSetAssociationState(@Nullable String gopro_user_id, @Nullable WSDK_EnumAssociationState association_state, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gopro_user_id = gopro_user_id;
        this.association_state = association_state;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown fields, so calling build() on an unchanged builder
        // yields an equal message.
        Builder builder = new Builder();
        builder.gopro_user_id = gopro_user_id;
        builder.association_state = association_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields are compared too, so a decoded message carrying an unrecognized enum
        // number differs from one built with the same known fields.
        if (other == this) return true;
        if (!(other instanceof WSDK_RequestSetAssociationState)) return false;
        WSDK_RequestSetAssociationState o = (WSDK_RequestSetAssociationState) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(gopro_user_id, o.gopro_user_id)
                && Internal.equals(association_state, o.association_state);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 looks
        // uncached and is recalculated on every call. Each null field adds 0 before the next
        // multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (gopro_user_id != null ? gopro_user_id.hashCode() : 0);
            result = result * 37 + (association_state != null ? association_state.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for
        // the class name, so no stray comma appears even when only the state is set. With neither
        // field set the buffer is empty and the result is just the name with {}.
        if (gopro_user_id != null) builder.append(", gopro_user_id=").append(gopro_user_id);
        if (association_state != null) builder.append(", association_state=").append(association_state);
        return builder.replace(0, 2, "WSDK_RequestSetAssociationState{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<WSDK_RequestSetAssociationState, Builder> {
        public String gopro_user_id;

        public WSDK_EnumAssociationState association_state;

        public Builder() {
        }

        public Builder gopro_user_id(String gopro_user_id) {
            this.gopro_user_id = gopro_user_id;
            return this;
        }

        public Builder association_state(WSDK_EnumAssociationState association_state) {
            this.association_state = association_state;
            return this;
        }

        @Override
        public WSDK_RequestSetAssociationState build() {
            return new WSDK_RequestSetAssociationState(gopro_user_id, association_state, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WSDK_RequestSetAssociationState extends ProtoAdapter<WSDK_RequestSetAssociationState> {
        ProtoAdapter_WSDK_RequestSetAssociationState() {
            super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetAssociationState.class);
        }

        @Override
        public int encodedSize(WSDK_RequestSetAssociationState value) {
            // Must agree with encode: a null field adds 0 bytes here and is skipped there. For a
            // user id of "abc" the tag-1 part is 5 bytes: one tag byte, one length byte and three
            // characters.
            return (value.gopro_user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.gopro_user_id) : 0)
                    + (value.association_state != null ? WSDK_EnumAssociationState.ADAPTER.encodedSizeWithTag(2, value.association_state) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WSDK_RequestSetAssociationState value) throws IOException {
            if (value.gopro_user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gopro_user_id);
            if (value.association_state != null) WSDK_EnumAssociationState.ADAPTER.encodeWithTag(writer, 2, value.association_state);
            // Unknown fields are written after the known fields, in the order they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WSDK_RequestSetAssociationState decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If tag 1 appears more than once, each read overwrites the last, so the final
                    // value wins.
                    case 1: builder.gopro_user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            builder.association_state(WSDK_EnumAssociationState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // Any other tag is read in its own wire encoding and stored unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WSDK_RequestSetAssociationState redact(WSDK_RequestSetAssociationState value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped. newBuilder copies both declared fields, and they
            // are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
