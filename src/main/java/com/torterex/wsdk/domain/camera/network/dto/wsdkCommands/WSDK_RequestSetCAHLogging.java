/*
 * Wraps one optional int32 as an immutable Wire protobuf message that is also Parcelable through
 * its adapter. Unlike required fields, cah_logging may be null, meaning absent. encode() and
 * encodedSize() then skip tag 1, toString() omits it, and build() accepts it. Decoding sets the
 * field when tag 1 appears and keeps every other tag as a raw unknown field. newBuilder() copies
 * the value and unknown fields into a Builder, and redact() rebuilds from that copy without the
 * unknown fields.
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

public final class WSDK_RequestSetCAHLogging extends AndroidMessage<WSDK_RequestSetCAHLogging, WSDK_RequestSetCAHLogging.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetCAHLogging> ADAPTER = new ProtoAdapter_WSDK_RequestSetCAHLogging();

  public static final Parcelable.Creator<WSDK_RequestSetCAHLogging> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A declared constant only: a null cah_logging is not replaced by 0 in build() or encode(), so
   * absent and 0 stay distinct.
   */
  public static final Integer DEFAULT_CAH_LOGGING = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer cah_logging;

  public WSDK_RequestSetCAHLogging(@Nullable Integer cah_logging) {
    this(cah_logging, ByteString.EMPTY);
  }

  /**
   * Passing null here is allowed and produces a message with no tag 1 on the wire.
   */
  public WSDK_RequestSetCAHLogging(@Nullable Integer cah_logging, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cah_logging = cah_logging;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cah_logging = cah_logging;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetCAHLogging)) return false;
    WSDK_RequestSetCAHLogging o = (WSDK_RequestSetCAHLogging) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cah_logging, o.cah_logging);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0, so an absent value and a value whose hash is 0 (the number 0
      // itself) hash alike but still differ in equals.
      result = result * 37 + (cah_logging != null ? cah_logging.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cah_logging != null) builder.append(", cah_logging=").append(cah_logging);
    // With a null field the builder is empty, and replace clamps the end index to the length, so
    // the result is WSDK_RequestSetCAHLogging{}; with 3 it is
    // WSDK_RequestSetCAHLogging{cah_logging=3}.
    return builder.replace(0, 2, "WSDK_RequestSetCAHLogging{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetCAHLogging extends ProtoAdapter<WSDK_RequestSetCAHLogging> {
    ProtoAdapter_WSDK_RequestSetCAHLogging() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetCAHLogging.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetCAHLogging value) {
      // The size for 5 is one key byte plus one value byte, 2 in all; a negative int32 is
      // sign-extended to a 10-byte varint, so -1 costs 11.
      return (value.cah_logging != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.cah_logging) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetCAHLogging value) throws IOException {
      // The null check must match encodedSize above, or the computed length would disagree with
      // the bytes written.
      if (value.cah_logging != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cah_logging);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetCAHLogging decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last occurrence is kept.
          case 1: builder.cah_logging(ProtoAdapter.INT32.decode(reader)); break;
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
    public WSDK_RequestSetCAHLogging redact(WSDK_RequestSetCAHLogging value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetCAHLogging, Builder> {
    public Integer cah_logging;

    public Builder cah_logging(Integer cah_logging) {
      this.cah_logging = cah_logging;
      return this;
    }

    @Override
    public WSDK_RequestSetCAHLogging build() {
      // No required check: an empty message decodes to a null cah_logging without error.
      return new WSDK_RequestSetCAHLogging(cah_logging, super.buildUnknownFields());
    }
  }
}
