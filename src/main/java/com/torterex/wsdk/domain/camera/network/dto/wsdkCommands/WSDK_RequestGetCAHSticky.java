/*
 * Represents a request message with no declared fields. Every tag found while decoding is kept as
 * unknown bytes, and encoding writes exactly those bytes back, so the default instance encodes to
 * zero bytes. The Builder and newBuilder only carry those unknown bytes across. CREATOR moves the
 * message through Android parcels using the same adapter.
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

public final class WSDK_RequestGetCAHSticky extends AndroidMessage<WSDK_RequestGetCAHSticky, WSDK_RequestGetCAHSticky.Builder> {
  public static final ProtoAdapter<WSDK_RequestGetCAHSticky> ADAPTER = new ProtoAdapter_WSDK_RequestGetCAHSticky();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<WSDK_RequestGetCAHSticky> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public WSDK_RequestGetCAHSticky() {
    this(ByteString.EMPTY);
  }

  public WSDK_RequestGetCAHSticky(ByteString unknownFields) {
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
    // Two instances are equal only when their kept unknown bytes match, so any two instances made
    // without extra bytes are equal.
    return other instanceof WSDK_RequestGetCAHSticky
        && unknownFields().equals(((WSDK_RequestGetCAHSticky) other).unknownFields());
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
    // The builder is empty, and replace clamps its end to that length, so it just inserts the name
    // and always gives "WSDK_RequestGetCAHSticky{}".
    return builder.replace(0, 2, "WSDK_RequestGetCAHSticky{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestGetCAHSticky extends ProtoAdapter<WSDK_RequestGetCAHSticky> {
    ProtoAdapter_WSDK_RequestGetCAHSticky() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetCAHSticky.class);
    }

    @Override
    public int encodedSize(WSDK_RequestGetCAHSticky value) {
      // With no known fields, the size is just the unknown bytes, which matches what encode
      // writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestGetCAHSticky value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestGetCAHSticky decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here because the message declares none. Each one is read by its wire
          // type and kept for re-encoding.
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
    public WSDK_RequestGetCAHSticky redact(WSDK_RequestGetCAHSticky value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields leaves nothing, so redaction always yields an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestGetCAHSticky, Builder> {
    @Override
    public WSDK_RequestGetCAHSticky build() {
      return new WSDK_RequestGetCAHSticky(super.buildUnknownFields());
    }
  }
}
