/*
 * Protocol-buffer message on the Wire runtime that holds a required int32 csi_key and two optional
 * values: a string at tag 2 and an int32 at tag 3. Builder collects the fields and enforces
 * csi_key. The nested adapter always encodes csi_key, encodes each optional value only when it is
 * non-null, then appends the preserved unknown bytes. Decode reverses this through the same
 * Builder. CREATOR uses that adapter, so Android parcels hold the protobuf encoding.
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

public final class WSDK_RequestSetCSIValue extends AndroidMessage<WSDK_RequestSetCSIValue, WSDK_RequestSetCSIValue.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetCSIValue> ADAPTER = new ProtoAdapter_WSDK_RequestSetCSIValue();

  public static final Parcelable.Creator<WSDK_RequestSetCSIValue> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decode and build do not apply these DEFAULT_ constants; an absent optional field stays null
   * instead of taking these values.
   */
  public static final Integer DEFAULT_CSI_KEY = 0;

  public static final String DEFAULT_CSI_STRING = "";

  public static final Integer DEFAULT_CSI_INT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer csi_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String csi_string;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer csi_int;

  public WSDK_RequestSetCSIValue(Integer csi_key, @Nullable String csi_string, @Nullable Integer csi_int) {
    this(csi_key, csi_string, csi_int, ByteString.EMPTY);
  }

  public WSDK_RequestSetCSIValue(Integer csi_key, @Nullable String csi_string, @Nullable Integer csi_int, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.csi_key = csi_key;
    this.csi_string = csi_string;
    this.csi_int = csi_int;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.csi_key = csi_key;
    builder.csi_string = csi_string;
    builder.csi_int = csi_int;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetCSIValue)) return false;
    WSDK_RequestSetCSIValue o = (WSDK_RequestSetCSIValue) other;
    // csi_key is compared directly, while the nullable fields go through Internal.equals, so a
    // null field equals only another null.
    return unknownFields().equals(o.unknownFields())
        && csi_key.equals(o.csi_key)
        && Internal.equals(csi_string, o.csi_string)
        && Internal.equals(csi_int, o.csi_int);
  }

  /**
   * The result is cached in the inherited hashCode field. Each step multiplies by 37 before adding
   * the next field, and a null optional field adds 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + csi_key.hashCode();
      result = result * 37 + (csi_string != null ? csi_string.hashCode() : 0);
      result = result * 37 + (csi_int != null ? csi_int.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Optional fields appear only when set. For example, csi_key 5 with only csi_int 7 gives
   * WSDK_RequestSetCSIValue{csi_key=5, csi_int=7}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", csi_key=").append(csi_key);
    if (csi_string != null) builder.append(", csi_string=").append(csi_string);
    if (csi_int != null) builder.append(", csi_int=").append(csi_int);
    return builder.replace(0, 2, "WSDK_RequestSetCSIValue{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetCSIValue extends ProtoAdapter<WSDK_RequestSetCSIValue> {
    ProtoAdapter_WSDK_RequestSetCSIValue() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetCSIValue.class);
    }

    /**
     * Worked example: csi_key 300 takes 1 key byte plus a 2-byte varint, and csi_string "abc"
     * takes a key byte, a length byte and 3 bytes, 5 in all, for 8 bytes before unknown fields. A
     * negative int32 is sign-extended to a 10-byte varint.
     */
    @Override
    public int encodedSize(WSDK_RequestSetCSIValue value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.csi_key)
          + (value.csi_string != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.csi_string) : 0)
          + (value.csi_int != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.csi_int) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in the same order and with the same null checks as encodedSize, so the counted
     * size matches the written bytes. Unknown bytes always go last.
     */
    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetCSIValue value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.csi_key);
      if (value.csi_string != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.csi_string);
      if (value.csi_int != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.csi_int);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Tags 1 to 3 go to their setters, a repeated tag overwrites the earlier value, and any other
     * tag is kept raw as an unknown field. build() then throws if tag 1 never appeared.
     */
    @Override
    public WSDK_RequestSetCSIValue decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.csi_key(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 2: {
            builder.csi_string(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.csi_int(ProtoAdapter.INT32.decode(reader));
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
     * Strips only the unknown fields; all three declared fields are kept because none is marked as
     * redacted.
     */
    @Override
    public WSDK_RequestSetCSIValue redact(WSDK_RequestSetCSIValue value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetCSIValue, Builder> {
    public Integer csi_key;

    public String csi_string;

    public Integer csi_int;

    public Builder() {
    }

    public Builder csi_key(Integer csi_key) {
      this.csi_key = csi_key;
      return this;
    }

    public Builder csi_string(String csi_string) {
      this.csi_string = csi_string;
      return this;
    }

    public Builder csi_int(Integer csi_int) {
      this.csi_int = csi_int;
      return this;
    }

    /**
     * Only csi_key is checked, so csi_string and csi_int may stay null.
     */
    @Override
    public WSDK_RequestSetCSIValue build() {
      if (csi_key == null) {
        throw Internal.missingRequiredFields(csi_key, "csi_key");
      }
      return new WSDK_RequestSetCSIValue(csi_key, csi_string, csi_int, super.buildUnknownFields());
    }
  }
}
