/*
 * Holds the reply that carries a client identifier string and a result code as a protobuf message,
 * with the identifier on tag 1 and the result on tag 2, both required. The nested adapter decodes
 * into a Builder whose build() rejects a message lacking either field. It encodes both tags, then
 * any unknown fields kept from decoding. newBuilder() copies an immutable instance back into a
 * Builder, and the Parcelable creator reuses the adapter for parcel round trips.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;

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

public final class WSDK_ResponseGetClientId extends AndroidMessage<WSDK_ResponseGetClientId, WSDK_ResponseGetClientId.Builder> {
  /**
   * Must come before CREATOR, whose initialiser reads it.
   */
  public static final ProtoAdapter<WSDK_ResponseGetClientId> ADAPTER = new ProtoAdapter_WSDK_ResponseGetClientId();

  public static final Parcelable.Creator<WSDK_ResponseGetClientId> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Published defaults only; build() never falls back to them, so an absent client_id or result
   * still fails.
   */
  public static final String DEFAULT_CLIENT_ID = "";

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  /**
   * Client identifier
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String client_id;

  /**
   * Result of command
   */
  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  public WSDK_ResponseGetClientId(String client_id, EnumResultGeneric result) {
    this(client_id, result, ByteString.EMPTY);
  }

  /**
   * Neither argument is checked here; equals and hashCode call methods on both, and only build()
   * guarantees they are non-null.
   */
  public WSDK_ResponseGetClientId(String client_id, EnumResultGeneric result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_id = client_id;
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_id = client_id;
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGetClientId)) return false;
    WSDK_ResponseGetClientId o = (WSDK_ResponseGetClientId) other;
    // Both fields are compared directly, so unknown bytes, identifier and result must all match
    // for equality.
    return unknownFields().equals(o.unknownFields())
        && client_id.equals(o.client_id)
        && result.equals(o.result);
  }

  @Override
  public int hashCode() {
    int result1 = hashCode;
    if (result1 == 0) {
      result1 = unknownFields().hashCode();
      // The value is cached in the base message's field with 0 meaning not yet computed; for
      // unknown-field hash u, identifier hash c and result hash r it is (u*37+c)*37+r.
      result1 = result1 * 37 + client_id.hashCode();
      result1 = result1 * 37 + result.hashCode();
      hashCode = result1;
    }
    return result1;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", client_id=").append(client_id);
    builder.append(", result=").append(result);
    // The leading ", " of the first part is swapped for the class name, giving e.g.
    // WSDK_ResponseGetClientId{client_id=abc, result=X}.
    return builder.replace(0, 2, "WSDK_ResponseGetClientId{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGetClientId, Builder> {
    public String client_id;

    public EnumResultGeneric result;

    public Builder() {
    }

    /**
     * Client identifier
     */
    public Builder client_id(String client_id) {
      this.client_id = client_id;
      return this;
    }

    /**
     * Result of command
     */
    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    @Override
    public WSDK_ResponseGetClientId build() {
      // Both fields are REQUIRED; the exception lists the names paired with null values, so it
      // reports one or both.
      if (client_id == null
          || result == null) {
        throw Internal.missingRequiredFields(client_id, "client_id",
            result, "result");
      }
      return new WSDK_ResponseGetClientId(client_id, result, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_ResponseGetClientId extends ProtoAdapter<WSDK_ResponseGetClientId> {
    ProtoAdapter_WSDK_ResponseGetClientId() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetClientId.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGetClientId value) {
      // Both required fields are always sized, matching encode, which writes them unconditionally.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.client_id)
          + EnumResultGeneric.ADAPTER.encodedSizeWithTag(2, value.result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGetClientId value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.client_id);
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 2, value.result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGetClientId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the identifier read earlier.
          case 1: builder.client_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognised result numbers are preserved as unknown varints under tag 2; with no
              // valid value, result stays null and build() throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are kept raw by their wire encoding so they can be re-encoded unchanged.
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
    public WSDK_ResponseGetClientId redact(WSDK_ResponseGetClientId value) {
      // Only unknown fields are dropped; both declared fields survive redaction, and build() still
      // checks them.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
