/*
 * Immutable protocol buffer message holding one required string, ssid, at field tag 1. Builder
 * gathers the value, and build() refuses a null ssid. The nested adapter writes and reads the
 * length-delimited wire form and also backs the Parcelable CREATOR. Unrecognized tags are kept as
 * raw bytes through round trips until redact removes them.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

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

public final class RequestConnect extends AndroidMessage<RequestConnect, RequestConnect.Builder> {
  public static final ProtoAdapter<RequestConnect> ADAPTER = new ProtoAdapter_RequestConnect();

  public static final Parcelable.Creator<RequestConnect> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SSID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String ssid;

  public RequestConnect(String ssid) {
    this(ssid, ByteString.EMPTY);
  }

  /**
   * Does not validate ssid; equals and hashCode dereference it, so callers bypassing Builder must
   * pass non-null.
   */
  public RequestConnect(String ssid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ssid = ssid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ssid = ssid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestConnect)) return false;
    RequestConnect o = (RequestConnect) other;
    return unknownFields().equals(o.unknownFields())
        && ssid.equals(o.ssid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached in the inherited hashCode field, 0 meaning not yet computed: the unknownFields hash
      // times 37 plus the ssid hash.
      result = result * 37 + ssid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", ssid=").append(ssid);
    // Yields e.g. RequestConnect{ssid=cam} once the leading ", " is replaced.
    return builder.replace(0, 2, "RequestConnect{").append('}').toString();
  }

  private static final class ProtoAdapter_RequestConnect extends ProtoAdapter<RequestConnect> {
    ProtoAdapter_RequestConnect() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestConnect.class);
    }

    @Override
    public int encodedSize(RequestConnect value) {
      // String fields are length-delimited: for ssid "cam" this is 1 key byte, 1 length byte and 3
      // UTF-8 bytes, 5 in total, plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ssid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestConnect value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ssid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestConnect decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops to the end of this message; a second tag 1 replaces the first ssid.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ssid(ProtoAdapter.STRING.decode(reader)); break;
          // Other tags are read by their reported encoding and kept as unknown fields for
          // re-encoding.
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
    public RequestConnect redact(RequestConnect value) {
      Builder builder = value.newBuilder();
      // Redaction only strips unknown fields; ssid is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RequestConnect, Builder> {
    public String ssid;

    public Builder ssid(String ssid) {
      this.ssid = ssid;
      return this;
    }

    @Override
    public RequestConnect build() {
      // Rejects a decoded or built message that never set ssid, naming the field in the exception.
      if (ssid == null) {
        throw Internal.missingRequiredFields(ssid, "ssid");
      }
      return new RequestConnect(ssid, super.buildUnknownFields());
    }
  }
}
