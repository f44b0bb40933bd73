/*
 * Wraps a command identifier and a result code as a protocol buffer message, with a Builder for
 * creating it and a nested adapter for the binary form. Decoding runs through the adapter, which
 * fills a Builder tag by tag and then calls build(), so bytes that lack either field fail to
 * decode. Unrecognized tags and unrecognized enum numbers are kept as unknown fields and written
 * back out on encode. For Android, writeToParcel and CREATOR pass the message through a Parcel as
 * its encoded bytes, so both sides use the same adapter.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WSDK_ResponseGeneric extends Message<WSDK_ResponseGeneric, WSDK_ResponseGeneric.Builder> implements Parcelable {
  /**
   * The constructor, the Parcel methods and all encoding and decoding share this one adapter
   * instance.
   */
  public static final ProtoAdapter<WSDK_ResponseGeneric> ADAPTER = new ProtoAdapter_WSDK_ResponseGeneric();

  private static final long serialVersionUID = 0L;

  public static final WSDK_EnumCmdId DEFAULT_COMMAND_ID = WSDK_EnumCmdId.WSDK_CMD_ID_INVALID;

  public static final WSDK_EnumResult DEFAULT_RESULT = WSDK_EnumResult.WSDK_RESULT_UNKNOWN;

  /**
   * Command ID this response is for
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumCmdId#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumCmdId command_id;

  /**
   * Result code of attempting to run the command
   */
  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumResult#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumResult result;

  public WSDK_ResponseGeneric(WSDK_EnumCmdId command_id, WSDK_EnumResult result) {
    this(command_id, result, ByteString.EMPTY);
  }

  public WSDK_ResponseGeneric(WSDK_EnumCmdId command_id, WSDK_EnumResult result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.command_id = command_id;
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.command_id = command_id;
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGeneric)) return false;
    WSDK_ResponseGeneric o = (WSDK_ResponseGeneric) other;
    // Internal.equals accepts null on either side, and unknown fields take part, so two messages
    // with the same known fields but different extra tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(command_id, o.command_id)
        && Internal.equals(result, o.result);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the value, with 0 meaning not yet computed; a hash that
    // really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (command_id != null ? command_id.hashCode() : 0);
      // The local variable named result shadows the field, so the field has to be reached as
      // this.result.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The parcel holds only the encoded bytes, and createFromParcel reads them back with the same
    // adapter.
    out.writeByteArray(ADAPTER.encode(this));
  }

  public static final Parcelable.Creator<WSDK_ResponseGeneric> CREATOR = new Parcelable.Creator<WSDK_ResponseGeneric>() {
    public WSDK_ResponseGeneric createFromParcel(Parcel in) {
      try {
        return ADAPTER.decode(in.createByteArray());
      } catch (IOException e) {
        // Malformed bytes surface as an unchecked exception because Parcelable.Creator methods
        // cannot throw IOException.
        throw new RuntimeException(e);
      }
    }
    public WSDK_ResponseGeneric[] newArray(int size) {
      return new WSDK_ResponseGeneric[size];
    }
  };

  @Override
  public int describeContents() { return 0; }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (command_id != null) builder.append(", command_id=").append(command_id);
    if (result != null) builder.append(", result=").append(result);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // for the class prefix; with both fields null the builder is empty, replace clamps its end to
    // length 0, and the text is WSDK_ResponseGeneric{}.
    return builder.replace(0, 2, "WSDK_ResponseGeneric{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGeneric, Builder> {
    public WSDK_EnumCmdId command_id;

    public WSDK_EnumResult result;

    public Builder() {
    }

    /**
     * Command ID this response is for
     */
    public Builder command_id(WSDK_EnumCmdId command_id) {
      this.command_id = command_id;
      return this;
    }

    /**
     * Result code of attempting to run the command
     */
    public Builder result(WSDK_EnumResult result) {
      this.result = result;
      return this;
    }

    @Override
    public WSDK_ResponseGeneric build() {
      // Both fields are required, and the thrown exception names whichever of them is still null.
      if (command_id == null
          || result == null) {
        throw Internal.missingRequiredFields(command_id, "command_id", result, "result");
      }
      return new WSDK_ResponseGeneric(command_id, result, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_ResponseGeneric extends ProtoAdapter<WSDK_ResponseGeneric> {
    ProtoAdapter_WSDK_ResponseGeneric() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGeneric.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGeneric value) {
      // Must match what encode writes byte for byte: the two tagged fields plus the raw
      // unknown-field bytes.
      return WSDK_EnumCmdId.ADAPTER.encodedSizeWithTag(1, value.command_id)
          + WSDK_EnumResult.ADAPTER.encodedSizeWithTag(2, value.result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGeneric value) throws IOException {
      WSDK_EnumCmdId.ADAPTER.encodeWithTag(writer, 1, value.command_id);
      WSDK_EnumResult.ADAPTER.encodeWithTag(writer, 2, value.result);
      // Unknown fields come after the known tags, so tags kept from an earlier decode are written
      // back unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGeneric decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop; endMessage
      // must later receive the token from beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.command_id(WSDK_EnumCmdId.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number missing from this enum is kept as a varint unknown field instead of
              // being dropped, but command_id stays null; if tag 1 carried, say, 9999 and that
              // matched no constant, build() below throws for command_id.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.result(WSDK_EnumResult.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the raw adapter for its wire type and kept, so fields
            // this class does not declare survive a decode and re-encode.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_ResponseGeneric redact(WSDK_ResponseGeneric value) {
      // Strips only the unknown fields; both required fields are kept and checked again by
      // build().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
