/*
 * Protocol-buffer message on the Wire runtime with no declared fields, so its whole content is
 * whatever unknown fields it carries. The adapter copies every incoming field into those unknown
 * fields and writes them back unchanged. Equality, hashing and encoded size therefore depend only
 * on those bytes, and a freshly built instance encodes to zero bytes.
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

public final class WSDK_RequestSetCAHSetupMode extends AndroidMessage<WSDK_RequestSetCAHSetupMode, WSDK_RequestSetCAHSetupMode.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetCAHSetupMode> ADAPTER = new ProtoAdapter_WSDK_RequestSetCAHSetupMode();

  public static final Parcelable.Creator<WSDK_RequestSetCAHSetupMode> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public WSDK_RequestSetCAHSetupMode() {
    this(ByteString.EMPTY);
  }

  public WSDK_RequestSetCAHSetupMode(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two instances are equal exactly when their preserved unknown-field bytes match, so any two
   * empty instances are equal.
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof WSDK_RequestSetCAHSetupMode
        && unknownFields().equals(((WSDK_RequestSetCAHSetupMode) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  /**
   * The StringBuilder is empty, but replace(0, 2, ...) still works because the end index is
   * clamped to the length; the result is WSDK_RequestSetCAHSetupMode{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "WSDK_RequestSetCAHSetupMode{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetCAHSetupMode extends ProtoAdapter<WSDK_RequestSetCAHSetupMode> {
    ProtoAdapter_WSDK_RequestSetCAHSetupMode() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetCAHSetupMode.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetCAHSetupMode value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetCAHSetupMode value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    /**
     * No tag is recognized, so every field is decoded with the raw adapter for its wire encoding
     * and stored as an unknown field.
     */
    @Override
    public WSDK_RequestSetCAHSetupMode decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * All content lives in unknown fields, so redacting yields an empty message equal to new
     * WSDK_RequestSetCAHSetupMode().
     */
    @Override
    public WSDK_RequestSetCAHSetupMode redact(WSDK_RequestSetCAHSetupMode value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetCAHSetupMode, Builder> {
    public Builder() {
    }

    @Override
    public WSDK_RequestSetCAHSetupMode build() {
      return new WSDK_RequestSetCAHSetupMode(super.buildUnknownFields());
    }
  }
}
