/*
 * Immutable protocol-buffer message on the Wire runtime that carries one required enum value,
 * cah_server. Instances come from the constructors or from Builder, whose build() refuses a
 * missing value. The nested adapter turns an instance into tag-1 bytes and back, and CREATOR
 * reuses that adapter, so Android parcels carry the same bytes. Fields with tags the adapter does
 * not know are kept as unknown fields and written back after cah_server. newBuilder copies state
 * out so a changed copy can be made, and redact drops only the unknown fields.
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

public final class WSDK_RequestSetCAHServer extends AndroidMessage<WSDK_RequestSetCAHServer, WSDK_RequestSetCAHServer.Builder> {
  public static final ProtoAdapter<WSDK_RequestSetCAHServer> ADAPTER = new ProtoAdapter_WSDK_RequestSetCAHServer();

  public static final Parcelable.Creator<WSDK_RequestSetCAHServer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decode does not fill in this default: input that lacks tag 1 fails in Builder.build() instead.
   */
  public static final WSDK_EnumCAHServer DEFAULT_CAH_SERVER = WSDK_EnumCAHServer.WSDK_CAH_SERVER_PRODUCTION;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumCAHServer#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumCAHServer cah_server;

  public WSDK_RequestSetCAHServer(WSDK_EnumCAHServer cah_server) {
    this(cah_server, ByteString.EMPTY);
  }

  public WSDK_RequestSetCAHServer(WSDK_EnumCAHServer cah_server, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cah_server = cah_server;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cah_server = cah_server;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetCAHServer)) return false;
    WSDK_RequestSetCAHServer o = (WSDK_RequestSetCAHServer) other;
    return unknownFields().equals(o.unknownFields())
        && cah_server.equals(o.cah_server);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed, so a
   * message whose real hash is 0 recomputes it on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cah_server.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * The leading ", " is replaced by the class prefix, giving
   * WSDK_RequestSetCAHServer{cah_server=...} with the enum value's toString.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", cah_server=").append(cah_server);
    return builder.replace(0, 2, "WSDK_RequestSetCAHServer{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestSetCAHServer extends ProtoAdapter<WSDK_RequestSetCAHServer> {
    ProtoAdapter_WSDK_RequestSetCAHServer() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetCAHServer.class);
    }

    /**
     * Must count exactly the bytes that encode writes: one key byte for tag 1 plus the enum's
     * varint, then the preserved unknown bytes.
     */
    @Override
    public int encodedSize(WSDK_RequestSetCAHServer value) {
      return WSDK_EnumCAHServer.ADAPTER.encodedSizeWithTag(1, value.cah_server)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetCAHServer value) throws IOException {
      WSDK_EnumCAHServer.ADAPTER.encodeWithTag(writer, 1, value.cah_server);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads fields until nextTag returns -1. If tag 1 is repeated, each occurrence overwrites the
     * earlier one, so the last value wins.
     */
    @Override
    public WSDK_RequestSetCAHServer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.cah_server(WSDK_EnumCAHServer.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching enum constant is kept as a raw varint unknown field, so
              // re-encoding preserves it. In that case cah_server stays unset, and build() below
              // throws unless another tag 1 supplied a known constant.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage needs the token that beginMessage returned above, to close this message's
      // bounds.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Only the unknown fields are removed; cah_server is kept because its annotation does not mark
     * it as redacted.
     */
    @Override
    public WSDK_RequestSetCAHServer redact(WSDK_RequestSetCAHServer value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetCAHServer, Builder> {
    public WSDK_EnumCAHServer cah_server;

    public Builder() {
    }

    public Builder cah_server(WSDK_EnumCAHServer cah_server) {
      this.cah_server = cah_server;
      return this;
    }

    @Override
    public WSDK_RequestSetCAHServer build() {
      // Every decode ends here, so input without a known tag-1 value raises the exception that
      // Internal.missingRequiredFields builds.
      if (cah_server == null) {
        throw Internal.missingRequiredFields(cah_server, "cah_server");
      }
      return new WSDK_RequestSetCAHServer(cah_server, super.buildUnknownFields());
    }
  }
}
