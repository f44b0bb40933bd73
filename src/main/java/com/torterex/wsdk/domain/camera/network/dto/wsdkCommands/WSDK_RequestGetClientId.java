/*
 * Models a request message that declares no fields. Decoding keeps every tag as raw unknown bytes,
 * and encoding writes those bytes back unchanged. A message built with no extra bytes encodes to
 * nothing. newBuilder passes only those bytes to the Builder, and CREATOR sends the message
 * through Android parcels using the same adapter.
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

public final class WSDK_RequestGetClientId extends AndroidMessage<WSDK_RequestGetClientId, WSDK_RequestGetClientId.Builder> {
  public static final ProtoAdapter<WSDK_RequestGetClientId> ADAPTER = new ProtoAdapter_WSDK_RequestGetClientId();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<WSDK_RequestGetClientId> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public WSDK_RequestGetClientId() {
    this(ByteString.EMPTY);
  }

  public WSDK_RequestGetClientId(ByteString unknownFields) {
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
    // Equality rests solely on the kept unknown bytes, so two default instances are equal.
    return other instanceof WSDK_RequestGetClientId
        && unknownFields().equals(((WSDK_RequestGetClientId) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // StringBuilder.replace clamps its end to the empty builder's length, so the result is always
    // "WSDK_RequestGetClientId{}".
    return builder.replace(0, 2, "WSDK_RequestGetClientId{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestGetClientId extends ProtoAdapter<WSDK_RequestGetClientId> {
    ProtoAdapter_WSDK_RequestGetClientId() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetClientId.class);
    }

    @Override
    public int encodedSize(WSDK_RequestGetClientId value) {
      // Must match encode, which writes only the unknown bytes, so a default instance has size
      // zero.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestGetClientId value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestGetClientId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no declared tags, every field is read raw by its wire type and stored, so nothing
          // is lost on re-encoding.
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
    public WSDK_RequestGetClientId redact(WSDK_RequestGetClientId value) {
      Builder builder = value.newBuilder();
      // Redaction removes the only content this message can hold, which leaves an empty instance.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestGetClientId, Builder> {
    @Override
    public WSDK_RequestGetClientId build() {
      // buildUnknownFields gathers everything added through addUnknownField or addUnknownFields
      // into the bytes the message keeps.
      return new WSDK_RequestGetClientId(super.buildUnknownFields());
    }
  }
}
