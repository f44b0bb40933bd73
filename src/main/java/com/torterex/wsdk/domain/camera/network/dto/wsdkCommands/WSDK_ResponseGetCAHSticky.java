/*
 * Carries an optional cah_sticky integer alongside a required generic result code as a protocol
 * buffer message. The nested adapter writes and reads the binary form by filling a Builder, whose
 * build() insists only on the result. Parcel support comes from AndroidMessage through a CREATOR
 * made from the same adapter. Unknown tags and result numbers outside the enum are carried as
 * unknown fields, so they are written back on encode.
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

public final class WSDK_ResponseGetCAHSticky extends AndroidMessage<WSDK_ResponseGetCAHSticky, WSDK_ResponseGetCAHSticky.Builder> {
  public static final ProtoAdapter<WSDK_ResponseGetCAHSticky> ADAPTER = new ProtoAdapter_WSDK_ResponseGetCAHSticky();

  public static final Parcelable.Creator<WSDK_ResponseGetCAHSticky> CREATOR = newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CAH_STICKY = 0;

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  /**
   * Optional, and null means the value was not sent; decoding leaves it null when tag 1 is absent
   * rather than filling in DEFAULT_CAH_STICKY.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer cah_sticky;

  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  public WSDK_ResponseGetCAHSticky(@Nullable Integer cah_sticky, EnumResultGeneric result) {
    this(cah_sticky, result, ByteString.EMPTY);
  }

  public WSDK_ResponseGetCAHSticky(@Nullable Integer cah_sticky, EnumResultGeneric result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cah_sticky = cah_sticky;
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cah_sticky = cah_sticky;
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGetCAHSticky)) return false;
    WSDK_ResponseGetCAHSticky o = (WSDK_ResponseGetCAHSticky) other;
    // cah_sticky is compared with the null-tolerant Internal.equals, while result, which build()
    // makes non-null, is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cah_sticky, o.cah_sticky)
        && result.equals(o.result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null cah_sticky contributes 0; the hash is cached in the inherited field and is
      // recomputed whenever the cached value is 0.
      result = result * 37 + (cah_sticky != null ? cah_sticky.hashCode() : 0);
      result = result * 37 + this.result.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // cah_sticky is left out of the text when null, but result is always written, so there is
    // always a leading ", " for the replace below to swap for the prefix.
    if (cah_sticky != null) builder.append(", cah_sticky=").append(cah_sticky);
    builder.append(", result=").append(result);
    return builder.replace(0, 2, "WSDK_ResponseGetCAHSticky{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGetCAHSticky, Builder> {
    public Integer cah_sticky;

    public EnumResultGeneric result;

    public Builder() {
    }

    public Builder cah_sticky(Integer cah_sticky) {
      this.cah_sticky = cah_sticky;
      return this;
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    @Override
    public WSDK_ResponseGetCAHSticky build() {
      // Only result is required; a null cah_sticky is allowed and gives a message without tag 1.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new WSDK_ResponseGetCAHSticky(cah_sticky, result, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_ResponseGetCAHSticky extends ProtoAdapter<WSDK_ResponseGetCAHSticky> {
    ProtoAdapter_WSDK_ResponseGetCAHSticky() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetCAHSticky.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGetCAHSticky value) {
      // A null cah_sticky adds nothing. A present value is an int32 varint: 5 takes 1 tag byte
      // plus 1 value byte, while a negative value such as -1 is sign-extended to 10 bytes, making
      // 11 in all.
      return (value.cah_sticky != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.cah_sticky) : 0)
          + EnumResultGeneric.ADAPTER.encodedSizeWithTag(2, value.result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGetCAHSticky value) throws IOException {
      // Skipped when null, which matches encodedSize above.
      if (value.cah_sticky != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cah_sticky);
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 2, value.result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGetCAHSticky decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Read as a plain int32 with no enum check; if tag 1 appears more than once, the last
          // value overwrites the earlier ones.
          case 1: builder.cah_sticky(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A result number the enum does not define is kept as a varint unknown field; result
              // stays null and build() then throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read according to their wire type and kept for re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage, using its token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_ResponseGetCAHSticky redact(WSDK_ResponseGetCAHSticky value) {
      // Clears the unknown fields only; cah_sticky and result are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
