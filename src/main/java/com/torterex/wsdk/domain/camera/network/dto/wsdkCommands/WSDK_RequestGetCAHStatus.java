/*
 * Holds two ordered lists of WSDK_EnumRegisterCAHStatus values and converts them to and from
 * protobuf bytes as field tags 1 and 2. Instances are immutable, so changes go through newBuilder.
 * newBuilder copies the lists into a Builder, and that Builder's build makes a fresh message. The
 * nested adapter decodes each tag into the Builder's lists, and encodes the lists followed by any
 * kept unknown bytes. CREATOR lets Android parcels carry the message through that same adapter.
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
import java.util.List;

import okio.ByteString;

public final class WSDK_RequestGetCAHStatus extends AndroidMessage<WSDK_RequestGetCAHStatus, WSDK_RequestGetCAHStatus.Builder> {
  public static final ProtoAdapter<WSDK_RequestGetCAHStatus> ADAPTER = new ProtoAdapter_WSDK_RequestGetCAHStatus();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<WSDK_RequestGetCAHStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Each element is written as its own tag-1 entry, so an empty list writes nothing and cannot be
   * told apart from an absent field.
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumRegisterCAHStatus#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WSDK_EnumRegisterCAHStatus> register_cah_status;

  @WireField(
      tag = 2,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumRegisterCAHStatus#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WSDK_EnumRegisterCAHStatus> unregister_cah_status;

  public WSDK_RequestGetCAHStatus(List<WSDK_EnumRegisterCAHStatus> register_cah_status, List<WSDK_EnumRegisterCAHStatus> unregister_cah_status) {
    this(register_cah_status, unregister_cah_status, ByteString.EMPTY);
  }

  /**
   * Both lists are stored as unmodifiable copies, so later changes to the caller's lists do not
   * reach this message. unknownFields holds bytes for tags this class does not declare, plus enum
   * numbers that had no constant when decoded.
   */
  public WSDK_RequestGetCAHStatus(List<WSDK_EnumRegisterCAHStatus> register_cah_status, List<WSDK_EnumRegisterCAHStatus> unregister_cah_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.register_cah_status = Internal.immutableCopyOf("register_cah_status", register_cah_status);
    this.unregister_cah_status = Internal.immutableCopyOf("unregister_cah_status", unregister_cah_status);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.register_cah_status = Internal.copyOf("register_cah_status", register_cah_status);
    builder.unregister_cah_status = Internal.copyOf("unregister_cah_status", unregister_cah_status);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestGetCAHStatus)) return false;
    WSDK_RequestGetCAHStatus o = (WSDK_RequestGetCAHStatus) other;
    // List equality depends on order, so [A, B] and [B, A] differ. Messages whose kept unknown
    // bytes differ are unequal even when both lists match.
    return Internal.equals(unknownFields(), o.unknownFields())
        && register_cah_status.equals(o.register_cah_status)
        && unregister_cah_status.equals(o.unregister_cah_status);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cached hash as not yet computed, so a hash that really comes out as zero is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + register_cah_status.hashCode();
      result = result * 37 + unregister_cah_status.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!register_cah_status.isEmpty()) builder.append(", register_cah_status=").append(register_cah_status);
    if (!unregister_cah_status.isEmpty()) builder.append(", unregister_cah_status=").append(unregister_cah_status);
    // Each present field was appended with a leading ", ". Replacing the first two characters
    // turns ", register_cah_status=[X]" into "WSDK_RequestGetCAHStatus{register_cah_status=[X]}".
    // With both lists empty, the result is just the name and braces.
    return builder.replace(0, 2, "WSDK_RequestGetCAHStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_WSDK_RequestGetCAHStatus extends ProtoAdapter<WSDK_RequestGetCAHStatus> {
    ProtoAdapter_WSDK_RequestGetCAHStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestGetCAHStatus.class);
    }

    @Override
    public int encodedSize(WSDK_RequestGetCAHStatus value) {
      // Must stay in step with encode, because this size becomes the length prefix when the
      // message is nested as a length-delimited field.
      return WSDK_EnumRegisterCAHStatus.ADAPTER.asRepeated().encodedSizeWithTag(1, value.register_cah_status)
          + WSDK_EnumRegisterCAHStatus.ADAPTER.asRepeated().encodedSizeWithTag(2, value.unregister_cah_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestGetCAHStatus value) throws IOException {
      WSDK_EnumRegisterCAHStatus.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.register_cah_status);
      WSDK_EnumRegisterCAHStatus.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.unregister_cah_status);
      // Unknown bytes go after tags 1 and 2, so an enum number kept from decoding is written back,
      // but not in its original place.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestGetCAHStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, and the token from beginMessage
      // must then be passed to endMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.register_cah_status.add(WSDK_EnumRegisterCAHStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field under
              // the same tag, instead of being dropped or failing the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.unregister_cah_status.add(WSDK_EnumRegisterCAHStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read raw by its wire type and kept, so it survives a decode and
            // encode round trip.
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
    public WSDK_RequestGetCAHStatus redact(WSDK_RequestGetCAHStatus value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared; both enum lists stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WSDK_RequestGetCAHStatus, Builder> {
    public List<WSDK_EnumRegisterCAHStatus> register_cah_status;

    public List<WSDK_EnumRegisterCAHStatus> unregister_cah_status;

    public Builder() {
      // Empty mutable lists let decode add elements directly and let build succeed with nothing
      // set.
      register_cah_status = Internal.newMutableList();
      unregister_cah_status = Internal.newMutableList();
    }

    /**
     * Throws if the list or any element is null. The list itself is stored, not copied, so the
     * caller's later changes show up until build copies it.
     */
    public Builder register_cah_status(List<WSDK_EnumRegisterCAHStatus> register_cah_status) {
      Internal.checkElementsNotNull(register_cah_status);
      this.register_cah_status = register_cah_status;
      return this;
    }

    public Builder unregister_cah_status(List<WSDK_EnumRegisterCAHStatus> unregister_cah_status) {
      Internal.checkElementsNotNull(unregister_cah_status);
      this.unregister_cah_status = unregister_cah_status;
      return this;
    }

    @Override
    public WSDK_RequestGetCAHStatus build() {
      return new WSDK_RequestGetCAHStatus(register_cah_status, unregister_cah_status, super.buildUnknownFields());
    }
  }
}
