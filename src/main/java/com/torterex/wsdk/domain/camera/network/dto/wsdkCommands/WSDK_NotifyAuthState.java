/*
 * Wraps one required auth-state enum as a Wire protobuf message, and CREATOR also lets it travel
 * in Android Parcels. ADAPTER writes the state as tag 1, then appends any unknown fields kept from
 * decoding. Decoding goes through the Builder, whose build rejects a missing state, so instances
 * from decoding or the Builder always carry one. equals and hashCode cover both the state and the
 * unknown fields, while toString shows only the state.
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

public final class WSDK_NotifyAuthState extends AndroidMessage<WSDK_NotifyAuthState, WSDK_NotifyAuthState.Builder> {
  public static final ProtoAdapter<WSDK_NotifyAuthState> ADAPTER = new ProtoAdapter_WSDK_NotifyAuthState();

  public static final Parcelable.Creator<WSDK_NotifyAuthState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final WSDK_EnumAuthState DEFAULT_AUTH_STATE_REMOVE_THIS = WSDK_EnumAuthState.WSDK_AUTH_STATE_UNKNOWN;

  /**
   * Required field: Builder.build throws when it is unset.
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumAuthState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumAuthState auth_state_remove_this;

  public WSDK_NotifyAuthState(WSDK_EnumAuthState auth_state_remove_this) {
    this(auth_state_remove_this, ByteString.EMPTY);
  }

  public WSDK_NotifyAuthState(WSDK_EnumAuthState auth_state_remove_this, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth_state_remove_this = auth_state_remove_this;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth_state_remove_this = auth_state_remove_this;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_NotifyAuthState)) return false;
    WSDK_NotifyAuthState o = (WSDK_NotifyAuthState) other;
    return unknownFields().equals(o.unknownFields())
        && auth_state_remove_this.equals(o.auth_state_remove_this);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + auth_state_remove_this.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " is swapped for the class header on the next line, giving for example
    // "WSDK_NotifyAuthState{auth_state_remove_this=X}".
    builder.append(", auth_state_remove_this=").append(auth_state_remove_this);
    return builder.replace(0, 2, "WSDK_NotifyAuthState{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_NotifyAuthState extends ProtoAdapter<WSDK_NotifyAuthState> {
    ProtoAdapter_WSDK_NotifyAuthState() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_NotifyAuthState.class);
    }

    @Override
    public int encodedSize(WSDK_NotifyAuthState value) {
      // This must equal what encode writes: the tag and varint for field 1, plus the raw
      // unknown-field bytes.
      return WSDK_EnumAuthState.ADAPTER.encodedSizeWithTag(1, value.auth_state_remove_this)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_NotifyAuthState value) throws IOException {
      WSDK_EnumAuthState.ADAPTER.encodeWithTag(writer, 1, value.auth_state_remove_this);
      // Unknown fields are written after the known one, so a decoded message re-encodes with the
      // fields it did not understand.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_NotifyAuthState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must go back to endMessage, which checks that the reader stopped exactly at this
      // message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.auth_state_remove_this(WSDK_EnumAuthState.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An enum number fromValue does not know is kept as a varint unknown field instead
              // of failing. The state stays unset, though, so build below throws unless tag 1
              // appears again with a known value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags other than 1 are read with the raw adapter for their wire type and stored
            // unchanged.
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
    public WSDK_NotifyAuthState redact(WSDK_NotifyAuthState value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped. The state is not marked redacted, so it survives.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_NotifyAuthState, Builder> {
    public WSDK_EnumAuthState auth_state_remove_this;

    public Builder auth_state_remove_this(WSDK_EnumAuthState auth_state_remove_this) {
      this.auth_state_remove_this = auth_state_remove_this;
      return this;
    }

    @Override
    public WSDK_NotifyAuthState build() {
      if (auth_state_remove_this == null) {
        // This throws, naming the missing field, so no instance with a null state comes out of the
        // Builder.
        throw Internal.missingRequiredFields(auth_state_remove_this, "auth_state_remove_this");
      }
      return new WSDK_NotifyAuthState(auth_state_remove_this, super.buildUnknownFields());
    }
  }
}
