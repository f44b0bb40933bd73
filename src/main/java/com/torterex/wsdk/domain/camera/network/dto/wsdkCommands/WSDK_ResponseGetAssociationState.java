/*
 * Carries an association state together with a generic result code as a protocol buffer message,
 * built through its Builder and read or written by the nested adapter. The adapter's decode fills
 * a Builder tag by tag and finishes with build(), which rejects a message lacking either field.
 * Parcel support comes from the AndroidMessage base through CREATOR, which is made from the same
 * adapter. Unknown tags and unrecognized enum numbers are kept as unknown fields and written back
 * when the message is encoded.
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

public final class WSDK_ResponseGetAssociationState extends AndroidMessage<WSDK_ResponseGetAssociationState, WSDK_ResponseGetAssociationState.Builder> {
  public static final ProtoAdapter<WSDK_ResponseGetAssociationState> ADAPTER = new ProtoAdapter_WSDK_ResponseGetAssociationState();

  /**
   * Made by the base class from ADAPTER, so the Parcel form is the encoded message; ADAPTER is
   * declared above and static fields are initialized in order, so it is already set when this line
   * runs.
   */
  public static final Parcelable.Creator<WSDK_ResponseGetAssociationState> CREATOR = newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final WSDK_EnumAssociationState DEFAULT_ASSOCIATION_STATE = WSDK_EnumAssociationState.WSDK_ASSOCIATION_STATE_NOT_ASSOCIATED;

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumAssociationState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumAssociationState association_state;

  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  public WSDK_ResponseGetAssociationState(WSDK_EnumAssociationState association_state, EnumResultGeneric result) {
    this(association_state, result, ByteString.EMPTY);
  }

  public WSDK_ResponseGetAssociationState(WSDK_EnumAssociationState association_state, EnumResultGeneric result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.association_state = association_state;
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    // Copies state, result and unknown fields, so an unchanged builder rebuilds an equal message.
    Builder builder = new Builder();
    builder.association_state = association_state;
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_ResponseGetAssociationState)) return false;
    WSDK_ResponseGetAssociationState o = (WSDK_ResponseGetAssociationState) other;
    // Both fields are compared by calling equals on them directly, which depends on them being
    // non-null as build() ensures; unknown fields must match as well.
    return unknownFields().equals(o.unknownFields())
        && association_state.equals(o.association_state)
        && result.equals(o.result);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed yet; the
    // local named result shadows the field, hence this.result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + association_state.hashCode();
      result = result * 37 + this.result.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both fields are appended without a null check, so the builder always starts with ", ", which
    // the replace below turns into the class prefix.
    builder.append(", association_state=").append(association_state);
    builder.append(", result=").append(result);
    return builder.replace(0, 2, "WSDK_ResponseGetAssociationState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_ResponseGetAssociationState, Builder> {
    public WSDK_EnumAssociationState association_state;

    public EnumResultGeneric result;

    public Builder() {
    }

    public Builder association_state(WSDK_EnumAssociationState association_state) {
      this.association_state = association_state;
      return this;
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    @Override
    public WSDK_ResponseGetAssociationState build() {
      if (association_state == null
          || result == null) {
        // The exception names every required field that is still null.
        throw Internal.missingRequiredFields(association_state, "association_state", result, "result");
      }
      return new WSDK_ResponseGetAssociationState(association_state, result, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_ResponseGetAssociationState extends ProtoAdapter<WSDK_ResponseGetAssociationState> {
    ProtoAdapter_WSDK_ResponseGetAssociationState() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetAssociationState.class);
    }

    @Override
    public int encodedSize(WSDK_ResponseGetAssociationState value) {
      // Must equal the byte count that encode writes: tag 1, tag 2, then the unknown-field bytes.
      return WSDK_EnumAssociationState.ADAPTER.encodedSizeWithTag(1, value.association_state)
          + EnumResultGeneric.ADAPTER.encodedSizeWithTag(2, value.result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_ResponseGetAssociationState value) throws IOException {
      WSDK_EnumAssociationState.ADAPTER.encodeWithTag(writer, 1, value.association_state);
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 2, value.result);
      // Unknown fields are appended after the known ones, exactly as stored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_ResponseGetAssociationState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1, the end of this message; beginMessage and endMessage bracket the loop
      // and must use the same token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.association_state(WSDK_EnumAssociationState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An association state number that is not in the enum is kept as a varint unknown
              // field, but the field stays null, so build() then fails with association_state
              // named as missing.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown result numbers get the same handling: they are kept for re-encoding, but
              // the null result makes build() throw.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags other than 1 and 2 are read according to their wire type and kept verbatim.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_ResponseGetAssociationState redact(WSDK_ResponseGetAssociationState value) {
      // Removes only the unknown fields; both required values pass through build() unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
