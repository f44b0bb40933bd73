/*
 * Carries one required 32-bit integer, csi_key, as protobuf field tag 1, and converts it to and
 * from bytes through the nested adapter. The Builder is the checked entry point, because its build
 * rejects a missing key. decode also goes through the Builder, so bytes without tag 1 fail to
 * decode. Other tags are kept as unknown bytes and written back after the key.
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

public final class WSDK_RequestGetCSIValue extends AndroidMessage<WSDK_RequestGetCSIValue, WSDK_RequestGetCSIValue.Builder> {
  public static final ProtoAdapter<WSDK_RequestGetCSIValue> ADAPTER = new ProtoAdapter_WSDK_RequestGetCSIValue();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<WSDK_RequestGetCSIValue> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_CSI_KEY = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer csi_key;

  public WSDK_RequestGetCSIValue(Integer csi_key) {
    this(csi_key, ByteString.EMPTY);
  }

  /**
   * csi_key must be non-null. Unlike Builder.build, this constructor does not check it, and equals
   * and hashCode call methods on it.
   */
  public WSDK_RequestGetCSIValue(Integer csi_key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.csi_key = csi_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.csi_key = csi_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestGetCSIValue)) return false;
    WSDK_RequestGetCSIValue o = (WSDK_RequestGetCSIValue) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && csi_key.equals(o.csi_key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + csi_key.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The key is always printed because it is required; csi_key 5 gives
    // "WSDK_RequestGetCSIValue{csi_key=5}".
    builder.append(", csi_key=").append(csi_key);
    return builder.replace(0, 2, "WSDK_RequestGetCSIValue{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestGetCSIValue extends ProtoAdapter<WSDK_RequestGetCSIValue> {
    ProtoAdapter_WSDK_RequestGetCSIValue() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetCSIValue.class);
    }

    @Override
    public int encodedSize(WSDK_RequestGetCSIValue value) {
      // INT32 is a plain varint. csi_key 5 costs one key byte plus one value byte, 2 in all, while
      // a negative key is sign-extended to ten value bytes, 11 in all.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.csi_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestGetCSIValue value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.csi_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestGetCSIValue decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each setter call overwrites the last, so the final
          // value wins.
          case 1: builder.csi_key(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws here when no tag 1 was read, so an incomplete message fails the decode
      // instead of yielding a null key.
      return builder.build();
    }

    @Override
    public WSDK_RequestGetCSIValue redact(WSDK_RequestGetCSIValue value) {
      Builder builder = value.newBuilder();
      // The key is kept; only unknown bytes are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestGetCSIValue, Builder> {
    public Integer csi_key;

    /**
     * The builder starts with no key, so build throws until csi_key is set.
     */
    public Builder() {
    }

    public Builder csi_key(Integer csi_key) {
      this.csi_key = csi_key;
      return this;
    }

    @Override
    public WSDK_RequestGetCSIValue build() {
      if (csi_key == null) {
        // missingRequiredFields builds an exception naming csi_key, and that exception is thrown
        // here.
        throw Internal.missingRequiredFields(csi_key, "csi_key");
      }
      return new WSDK_RequestGetCSIValue(csi_key, super.buildUnknownFields());
    }
  }
}
