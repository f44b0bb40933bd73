/*
 * Defines a Wire protobuf message carrying a single required string, the auth code, under tag 1.
 * Builder.build() refuses to create an instance without it, so decoding bytes that lack tag 1
 * fails at the final build() call. ADAPTER always writes the field, followed by any unknown
 * fields. CREATOR reuses ADAPTER so instances can cross a Parcel.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;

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

public final class WSDK_RequestSetAuthCode extends AndroidMessage<WSDK_RequestSetAuthCode, WSDK_RequestSetAuthCode.Builder>
{
    public static final ProtoAdapter<WSDK_RequestSetAuthCode> ADAPTER = new ProtoAdapter_WSDK_RequestSetAuthCode();
    public static final Parcelable.Creator<WSDK_RequestSetAuthCode> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * build() does not apply this default because it requires auth_code to be set; the constant
     * only exposes the proto default.
     */
    public static final String DEFAULT_AUTH_CODE = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )

    public final String auth_code;

    /**
     * Callers must pass a non-null code. This constructor does not check it, while equals,
     * hashCode, toString and encode all read it without a null test.
     */
    public WSDK_RequestSetAuthCode(String auth_code) {
        this(auth_code, ByteString.EMPTY);
    }

    public WSDK_RequestSetAuthCode(String auth_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.auth_code = auth_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.auth_code = auth_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WSDK_RequestSetAuthCode)) return false;
        WSDK_RequestSetAuthCode o = (WSDK_RequestSetAuthCode) other;
        // auth_code is compared directly rather than through a null-tolerant helper, relying on it
        // being non-null.
        return unknownFields().equals(o.unknownFields())
                && auth_code.equals(o.auth_code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The hash is cached like the other messages' hashes; a stored 0 means it has not been
            // computed yet.
            result = result * 37 + auth_code.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field is always printed, and the leading ", " is then replaced by the class name. A
        // code of "x" gives WSDK_RequestSetAuthCode{auth_code=x}.
        builder.append(", auth_code=").append(auth_code);
        return builder.replace(0, 2, "WSDK_RequestSetAuthCode{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<WSDK_RequestSetAuthCode, Builder> {
        public String auth_code;

        public Builder() {
        }

        public Builder auth_code(String auth_code) {
            this.auth_code = auth_code;
            return this;
        }

        @Override
        public WSDK_RequestSetAuthCode build() {
            // When auth_code is null, this throws the exception built by
            // Internal.missingRequiredFields, naming auth_code, rather than creating a message
            // that could not be encoded.
            if (auth_code == null) {
                throw Internal.missingRequiredFields(auth_code, "auth_code");
            }
            return new WSDK_RequestSetAuthCode(auth_code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WSDK_RequestSetAuthCode extends ProtoAdapter<WSDK_RequestSetAuthCode> {
        ProtoAdapter_WSDK_RequestSetAuthCode() {
            super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetAuthCode.class);
        }

        @Override
        public int encodedSize(WSDK_RequestSetAuthCode value) {
            // No null check, since a required field is always written. A code of "1234" takes 6
            // bytes: tag, length and four characters.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.auth_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WSDK_RequestSetAuthCode value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.auth_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WSDK_RequestSetAuthCode decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If tag 1 repeats, the later value replaces the earlier one.
                    case 1: builder.auth_code(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here if tag 1 never appeared, after the whole message has been consumed and
            // endMessage has closed it.
            return builder.build();
        }

        @Override
        public WSDK_RequestSetAuthCode redact(WSDK_RequestSetAuthCode value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed. The auth code field is not marked redacted, so
            // newBuilder carries it into the result unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
