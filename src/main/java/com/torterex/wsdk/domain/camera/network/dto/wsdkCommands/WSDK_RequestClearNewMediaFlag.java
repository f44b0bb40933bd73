/*
 * Represents an empty Wire protobuf message with no declared fields; its only content is whatever
 * unknown fields arrive during decoding. ADAPTER copies those bytes through unchanged on encode,
 * so a decoded instance re-encodes with the same fields, and one made by the no-arg constructor
 * encodes to zero bytes. equals and hashCode depend on the unknown fields alone, and CREATOR lets
 * instances travel in Android Parcels.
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

/**
 * Request to clear the new media flag.
 */
public final class WSDK_RequestClearNewMediaFlag extends AndroidMessage<WSDK_RequestClearNewMediaFlag, WSDK_RequestClearNewMediaFlag.Builder> {
  public static final ProtoAdapter<WSDK_RequestClearNewMediaFlag> ADAPTER = new ProtoAdapter_WSDK_RequestClearNewMediaFlag();

  public static final Parcelable.Creator<WSDK_RequestClearNewMediaFlag> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public WSDK_RequestClearNewMediaFlag() {
    this(ByteString.EMPTY);
  }

  public WSDK_RequestClearNewMediaFlag(ByteString unknownFields) {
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
    // Two instances compare equal when they carry the same unknown fields.
    return other instanceof WSDK_RequestClearNewMediaFlag
        && unknownFields().equals(((WSDK_RequestClearNewMediaFlag) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash comes from the unknown fields only and is cached in the inherited field. A result
      // of 0 looks uncomputed and is recalculated on each call.
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, and replace clamps its end index to the length 0, so this simply
    // yields "WSDK_RequestClearNewMediaFlag{}".
    return builder.replace(0, 2, "WSDK_RequestClearNewMediaFlag{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestClearNewMediaFlag extends ProtoAdapter<WSDK_RequestClearNewMediaFlag> {
    ProtoAdapter_WSDK_RequestClearNewMediaFlag() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestClearNewMediaFlag.class);
    }

    @Override
    public int encodedSize(WSDK_RequestClearNewMediaFlag value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestClearNewMediaFlag value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestClearNewMediaFlag decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // No tag is declared, so every tag lands here and is kept with its wire type.
          default: {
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
    public WSDK_RequestClearNewMediaFlag redact(WSDK_RequestClearNewMediaFlag value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields removes everything this message holds, so the result equals a
      // fresh no-arg instance.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestClearNewMediaFlag, Builder> {
    @Override
    public WSDK_RequestClearNewMediaFlag build() {
      // There are no required fields, so build never throws.
      return new WSDK_RequestClearNewMediaFlag(super.buildUnknownFields());
    }
  }
}
