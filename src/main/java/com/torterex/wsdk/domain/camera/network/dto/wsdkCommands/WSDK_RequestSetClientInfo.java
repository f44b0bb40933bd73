/*
 * Protocol-buffer message on the Wire runtime with a single optional boolean,
 * developer_prog_accessory, at tag 1. No field is required, so Builder never rejects input and
 * decoding any well-formed input yields a message. The nested adapter writes the boolean only when
 * it is non-null and appends the preserved unknown bytes after it. CREATOR reuses that adapter for
 * Android parcels.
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

public final class WSDK_RequestSetClientInfo extends AndroidMessage<WSDK_RequestSetClientInfo, WSDK_RequestSetClientInfo.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetClientInfo> ADAPTER = new ProtoAdapter_WSDK_RequestSetClientInfo();

  public static final Parcelable.Creator<WSDK_RequestSetClientInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decode and build do not substitute this default: a message without tag 1 keeps a null field,
   * and null is distinct from false for equals, hashCode and encoding.
   */
  public static final Boolean DEFAULT_DEVELOPER_PROG_ACCESSORY = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean developer_prog_accessory;

  public WSDK_RequestSetClientInfo(@Nullable Boolean developer_prog_accessory) {
    this(developer_prog_accessory, ByteString.EMPTY);
  }

  public WSDK_RequestSetClientInfo(@Nullable Boolean developer_prog_accessory, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.developer_prog_accessory = developer_prog_accessory;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.developer_prog_accessory = developer_prog_accessory;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetClientInfo)) return false;
    WSDK_RequestSetClientInfo o = (WSDK_RequestSetClientInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(developer_prog_accessory, o.developer_prog_accessory);
  }

  /**
   * The cached hash counts null as 0 and otherwise uses Boolean.hashCode (1231 for true, 1237 for
   * false), so null, true and false each add a different amount.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (developer_prog_accessory != null ? developer_prog_accessory.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * With the field null the builder is empty and replace clamps its end to 0, giving
   * WSDK_RequestSetClientInfo{}. With true it gives
   * WSDK_RequestSetClientInfo{developer_prog_accessory=true}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (developer_prog_accessory != null) builder.append(", developer_prog_accessory=").append(developer_prog_accessory);
    return builder.replace(0, 2, "WSDK_RequestSetClientInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetClientInfo extends ProtoAdapter<WSDK_RequestSetClientInfo> {
    ProtoAdapter_WSDK_RequestSetClientInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetClientInfo.class);
    }

    /**
     * A set boolean costs 2 bytes: one key byte for tag 1 and one varint byte for 0 or 1. Null
     * costs nothing, so a message with no field and no unknown fields encodes to 0 bytes.
     */
    @Override
    public int encodedSize(WSDK_RequestSetClientInfo value) {
      return (value.developer_prog_accessory != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.developer_prog_accessory) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetClientInfo value) throws IOException {
      if (value.developer_prog_accessory != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.developer_prog_accessory);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Unknown tags are read with the raw adapter for their encoding and kept, so a later encode
     * writes them back after tag 1. If tag 1 is repeated, the last value is kept.
     */
    @Override
    public WSDK_RequestSetClientInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.developer_prog_accessory(ProtoAdapter.BOOL.decode(reader));
            break;
          }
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

    /**
     * Drops the unknown fields but keeps developer_prog_accessory.
     */
    @Override
    public WSDK_RequestSetClientInfo redact(WSDK_RequestSetClientInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetClientInfo, Builder> {
    public Boolean developer_prog_accessory;

    public Builder() {
    }

    public Builder developer_prog_accessory(Boolean developer_prog_accessory) {
      this.developer_prog_accessory = developer_prog_accessory;
      return this;
    }

    /**
     * There is no required-field check, so building from an empty builder gives a message whose
     * field is null.
     */
    @Override
    public WSDK_RequestSetClientInfo build() {
      return new WSDK_RequestSetClientInfo(developer_prog_accessory, super.buildUnknownFields());
    }
  }
}
