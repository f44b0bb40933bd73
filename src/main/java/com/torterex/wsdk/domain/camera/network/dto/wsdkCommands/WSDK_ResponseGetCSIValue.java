/*
 * Holds the reply to a request for a CSI value as a protobuf message: a required result code plus
 * an optional integer and an optional string form of the value. The nested adapter decodes tags 1
 * to 3 into a Builder, and its build() rejects a message without a result. Encoding writes the
 * same tags in order, then any unknown fields kept from decoding. Instances are immutable;
 * newBuilder() copies one back into a mutable Builder, and the Parcelable creator reuses the same
 * adapter, so parcel round trips go through the protobuf bytes.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric;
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

public final class WSDK_ResponseGetCSIValue extends AndroidMessage<WSDK_ResponseGetCSIValue, WSDK_ResponseGetCSIValue.Builder> {
  /**
   * Declared before CREATOR because static initialisers run in textual order and newCreator needs
   * the adapter already set.
   */
  public static final ProtoAdapter<WSDK_ResponseGetCSIValue> ADAPTER = new ProtoAdapter_WSDK_ResponseGetCSIValue();

  public static final Parcelable.Creator<WSDK_ResponseGetCSIValue> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published as constants; decode and build leave absent optional fields
   * null rather than substituting them.
   */
  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  public static final String DEFAULT_CSI_STRING = "";

  public static final Integer DEFAULT_CSI_INT = 0;

  /**
   * Result of command
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  /**
   * INT value of the CSI
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer csi_int;

  /**
   * string value of the CSI
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String csi_string;

  public WSDK_ResponseGetCSIValue(EnumResultGeneric result, @Nullable Integer csi_int, @Nullable String csi_string) {
    this(result, csi_int, csi_string, ByteString.EMPTY);
  }

  /**
   * Nothing here checks result for null; only Builder.build() enforces it, yet equals and hashCode
   * call methods on it.
   */
  public WSDK_ResponseGetCSIValue(EnumResultGeneric result, @Nullable Integer csi_int, @Nullable String csi_string, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.csi_int = csi_int;
    this.csi_string = csi_string;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.csi_int = csi_int;
    builder.csi_string = csi_string;
    // Unknown fields are carried over so an edit-and-rebuild cycle keeps data this class does not
    // model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGetCSIValue)) return false;
    WSDK_ResponseGetCSIValue o = (WSDK_ResponseGetCSIValue) other;
    // Optional fields go through a null-tolerant helper, while result is compared directly and
    // must be non-null.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && Internal.equals(csi_int, o.csi_int)
        && Internal.equals(csi_string, o.csi_string);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field on the base message where 0 means not yet computed, so a hash
    // that is truly 0 is recomputed on every call. With unknown-field hash u and result hash r the
    // value is ((u*37+r)*37 + csi_int hash or 0)*37 + csi_string hash or 0.
    int result1 = hashCode;
    if (result1 == 0) {
      result1 = unknownFields().hashCode();
      result1 = result1 * 37 + result.hashCode();
      result1 = result1 * 37 + (csi_int != null ? csi_int.hashCode() : 0);
      result1 = result1 * 37 + (csi_string != null ? csi_string.hashCode() : 0);
      hashCode = result1;
    }
    return result1;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    if (csi_int != null) builder.append(", csi_int=").append(csi_int);
    if (csi_string != null) builder.append(", csi_string=").append(csi_string);
    // Every part starts with the two-character ", " separator, so replacing the first two
    // characters gives e.g. WSDK_ResponseGetCSIValue{result=X, csi_int=5}.
    return builder.replace(0, 2, "WSDK_ResponseGetCSIValue{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGetCSIValue, Builder> {
    public EnumResultGeneric result;

    public Integer csi_int;

    public String csi_string;

    public Builder() {
    }

    /**
     * Result of command
     */
    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    /**
     * INT value of the CSI
     */
    public Builder csi_int(Integer csi_int) {
      this.csi_int = csi_int;
      return this;
    }

    /**
     * string value of the CSI
     */
    public Builder csi_string(String csi_string) {
      this.csi_string = csi_string;
      return this;
    }

    @Override
    public WSDK_ResponseGetCSIValue build() {
      // result is marked REQUIRED, and a message lacking it fails here with an exception naming
      // the field.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new WSDK_ResponseGetCSIValue(result, csi_int, csi_string, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_ResponseGetCSIValue extends ProtoAdapter<WSDK_ResponseGetCSIValue> {
    ProtoAdapter_WSDK_ResponseGetCSIValue() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetCSIValue.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGetCSIValue value) {
      // Must match encode exactly: absent optional fields add zero bytes, and the kept
      // unknown-field bytes are counted as they are.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + (value.csi_int != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.csi_int) : 0)
          + (value.csi_string != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.csi_string) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGetCSIValue value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      if (value.csi_int != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.csi_int);
      if (value.csi_string != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.csi_string);
      // Unknown fields are appended raw after the known tags, so values this class does not
      // recognise survive re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGetCSIValue decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage; a tag seen twice
      // overwrites the earlier value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number outside EnumResultGeneric is kept as an unknown varint under tag 1
              // instead of failing; result then stays unset unless another tag-1 value is valid,
              // and build() throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.csi_int(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.csi_string(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the raw adapter for their wire encoding so they can
            // be written back unchanged.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_ResponseGetCSIValue redact(WSDK_ResponseGetCSIValue value) {
      // No field is marked redacted, so redaction only drops unknown fields, and build() still
      // requires result.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
