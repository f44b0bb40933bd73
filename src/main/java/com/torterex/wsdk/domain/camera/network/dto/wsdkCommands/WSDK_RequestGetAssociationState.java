/*
 * Wraps one optional string at tag 1, a user id, as a Wire protobuf message. Encoding writes the
 * string only when it is non-null, then appends unknown fields kept from decoding. Decoding fills
 * a Builder, which builds without checks, so a message lacking tag 1 decodes to a null id. equals,
 * hashCode and toString all treat null as absent, and CREATOR passes instances through Android
 * Parcels.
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

/**
 * Request the association state, optionally for a given user id.
 */
public final class WSDK_RequestGetAssociationState extends AndroidMessage<WSDK_RequestGetAssociationState, WSDK_RequestGetAssociationState.Builder> {
  public static final ProtoAdapter<WSDK_RequestGetAssociationState> ADAPTER = new ProtoAdapter_WSDK_RequestGetAssociationState();

  public static final Parcelable.Creator<WSDK_RequestGetAssociationState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GOPRO_USER_ID = "";

  /**
   * Optional: a null value leaves tag 1 out of the encoded bytes entirely.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String gopro_user_id;

  public WSDK_RequestGetAssociationState(@Nullable String gopro_user_id) {
    this(gopro_user_id, ByteString.EMPTY);
  }

  public WSDK_RequestGetAssociationState(@Nullable String gopro_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gopro_user_id = gopro_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gopro_user_id = gopro_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestGetAssociationState)) return false;
    WSDK_RequestGetAssociationState o = (WSDK_RequestGetAssociationState) other;
    // Internal.equals treats two null ids as equal, so two empty requests with matching unknown
    // fields compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gopro_user_id, o.gopro_user_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null id adds 0. The cached result follows the same 0-means-uncomputed rule as other
      // messages.
      result = result * 37 + (gopro_user_id != null ? gopro_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With a null id the builder stays empty, and replace on the next line still works, giving
    // "WSDK_RequestGetAssociationState{}".
    if (gopro_user_id != null) builder.append(", gopro_user_id=").append(gopro_user_id);
    return builder.replace(0, 2, "WSDK_RequestGetAssociationState{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestGetAssociationState extends ProtoAdapter<WSDK_RequestGetAssociationState> {
    ProtoAdapter_WSDK_RequestGetAssociationState() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetAssociationState.class);
    }

    @Override
    public int encodedSize(WSDK_RequestGetAssociationState value) {
      // Tag 1 is counted only when encode below writes it. The two null checks must stay in step,
      // or the length prefix written for this message will not match its bytes.
      return (value.gopro_user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.gopro_user_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestGetAssociationState value) throws IOException {
      if (value.gopro_user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gopro_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestGetAssociationState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If tag 1 appears more than once, the later value replaces the earlier one.
            builder.gopro_user_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This pairs with beginMessage and checks that the reader ended exactly at this message's
      // boundary.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_RequestGetAssociationState redact(WSDK_RequestGetAssociationState value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed. The id is not marked redacted, so it is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestGetAssociationState, Builder> {
    public String gopro_user_id;

    public Builder() {
    }

    public Builder gopro_user_id(String gopro_user_id) {
      this.gopro_user_id = gopro_user_id;
      return this;
    }

    @Override
    public WSDK_RequestGetAssociationState build() {
      // Nothing is required here, so a null id passes straight through to the message.
      return new WSDK_RequestGetAssociationState(gopro_user_id, super.buildUnknownFields());
    }
  }
}
