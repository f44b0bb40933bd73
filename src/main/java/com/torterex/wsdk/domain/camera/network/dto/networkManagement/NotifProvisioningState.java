/*
 * Immutable protocol buffer message with one required provisioning-state enum at field tag 1,
 * built on the Wire runtime. Instances come from the constructors or from Builder, whose build()
 * rejects a missing state. The nested adapter converts instances to and from wire bytes and also
 * backs the Parcelable CREATOR. Fields with tags not declared here are kept as raw unknown-field
 * bytes. They survive decode and re-encode, count in equals and hashCode, and are stripped only by
 * redact.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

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

public final class NotifProvisioningState extends AndroidMessage<NotifProvisioningState, NotifProvisioningState.Builder> {
  /**
   * Shared codec for this message; CREATOR is built from it, so it must be initialized first,
   * which this declaration order ensures.
   */
  public static final ProtoAdapter<NotifProvisioningState> ADAPTER = new ProtoAdapter_NotifProvisioningState();

  public static final Parcelable.Creator<NotifProvisioningState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EnumProvisioning DEFAULT_PROVISIONING_STATE = EnumProvisioning.PROVISIONING_UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumProvisioning#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumProvisioning provisioning_state;

  public NotifProvisioningState(EnumProvisioning provisioning_state) {
    this(provisioning_state, ByteString.EMPTY);
  }

  /**
   * Stores the enum without checking it; only Builder.build() enforces non-null, yet equals,
   * hashCode and the adapter all dereference it.
   */
  public NotifProvisioningState(EnumProvisioning provisioning_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.provisioning_state = provisioning_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.provisioning_state = provisioning_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NotifProvisioningState)) return false;
    NotifProvisioningState o = (NotifProvisioningState) other;
    return unknownFields().equals(o.unknownFields())
        && provisioning_state.equals(o.provisioning_state);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a mix
    // that happens to be 0 is recomputed on each call; the mix is the unknownFields hash times 37
    // plus the enum hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + provisioning_state.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", provisioning_state=").append(provisioning_state);
    // Each field line starts with ", ", so replacing the first two characters yields e.g.
    // NotifProvisioningState{provisioning_state=PROVISIONING_UNKNOWN}.
    return builder.replace(0, 2, "NotifProvisioningState{").append('}').toString();
  }

  private static final class ProtoAdapter_NotifProvisioningState extends ProtoAdapter<NotifProvisioningState> {
    ProtoAdapter_NotifProvisioningState() {
      super(FieldEncoding.LENGTH_DELIMITED, NotifProvisioningState.class);
    }

    @Override
    public int encodedSize(NotifProvisioningState value) {
      // Tagged varint of the enum plus the raw unknown bytes, matching exactly what encode writes.
      return EnumProvisioning.ADAPTER.encodedSizeWithTag(1, value.provisioning_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NotifProvisioningState value) throws IOException {
      EnumProvisioning.ADAPTER.encodeWithTag(writer, 1, value.provisioning_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NotifProvisioningState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; a repeated tag 1 overwrites the
      // earlier builder value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.provisioning_state(EnumProvisioning.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number EnumProvisioning does not recognize is kept as an unknown varint
              // under tag 1 rather than failing, but the field stays unset, so unless another tag
              // 1 decodes, build() then throws.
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
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NotifProvisioningState redact(NotifProvisioningState value) {
      // No field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<NotifProvisioningState, Builder> {
    public EnumProvisioning provisioning_state;

    public Builder provisioning_state(EnumProvisioning provisioning_state) {
      this.provisioning_state = provisioning_state;
      return this;
    }

    @Override
    public NotifProvisioningState build() {
      if (provisioning_state == null) {
        throw Internal.missingRequiredFields(provisioning_state, "provisioning_state");
      }
      return new NotifProvisioningState(provisioning_state, super.buildUnknownFields());
    }
  }
}
