/*
 * Carries a pairing result and the phone's name as a protobuf message built with Wire. Instances
 * come from the constructors or from Builder, whose build rejects a missing result or name. The
 * nested adapter writes field 1, then field 2, then any unknown bytes kept from decoding, and it
 * reads fields back into a Builder. CREATOR reuses the same adapter to make the message
 * Parcelable, and equals and hashCode include the retained unknown fields.
 */
package com.torterex.wsdk.domain.camera.network.dto.wirelessManagement;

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

public final class RequestPairingFinish extends AndroidMessage<RequestPairingFinish, RequestPairingFinish.Builder> {
  public static final ProtoAdapter<RequestPairingFinish> ADAPTER = new ProtoAdapter_RequestPairingFinish();

  private static final long serialVersionUID = 0L;

  /**
   * Parceling runs ADAPTER, so the parcel layout follows the protobuf encoding.
   */
  public static final Parcelable.Creator<RequestPairingFinish> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * build does not fill in these defaults, so a Builder left without result or phoneName still
   * throws.
   */
  public static final EnumPairingFinishState DEFAULT_RESULT = EnumPairingFinishState.SUCCESS;

  public static final String DEFAULT_PHONENAME = "";

  /**
   * This is used to notify the result of a phone pairing attempt
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumPairingFinishState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumPairingFinishState result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String phoneName;

  public RequestPairingFinish(EnumPairingFinishState result, String phoneName) {
    this(result, phoneName, ByteString.EMPTY);
  }

  public RequestPairingFinish(EnumPairingFinishState result, String phoneName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.phoneName = phoneName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.phoneName = phoneName;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestPairingFinish)) return false;
    RequestPairingFinish o = (RequestPairingFinish) other;
    // Unknown fields take part in equality, so two messages with the same result and phoneName but
    // different retained unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && phoneName.equals(o.phoneName);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed. It combines
    // as (u*37 + r)*37 + p, where u, r and p are the hashes of the unknown fields, result and
    // phoneName. A hash that truly works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + phoneName.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", phoneName=").append(phoneName);
    // Each part starts with ", ". Replacing the first two characters with the class name yields,
    // for example, RequestPairingFinish{result=SUCCESS, phoneName=A}.
    return builder.replace(0, 2, "RequestPairingFinish{").append('}').toString();
  }

  private static final class ProtoAdapter_RequestPairingFinish extends ProtoAdapter<RequestPairingFinish> {
    ProtoAdapter_RequestPairingFinish() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestPairingFinish.class);
    }

    @Override
    public int encodedSize(RequestPairingFinish value) {
      // The size must match what encode writes: both tagged fields plus the raw unknown bytes.
      return EnumPairingFinishState.ADAPTER.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phoneName)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestPairingFinish value) throws IOException {
      EnumPairingFinishState.ADAPTER.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phoneName);
      // Unknown fields kept from an earlier decode are written back after the known ones, so
      // fields from a newer schema survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestPairingFinish decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, as bounded by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumPairingFinishState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know, such as 5, is kept as a VARINT unknown
              // field. result then stays null, so build throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.phoneName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are read by their wire encoding and kept rather than
            // dropped.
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
    public RequestPairingFinish redact(RequestPairingFinish value) {
      // Redaction only drops unknown fields; result and phoneName are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RequestPairingFinish, Builder> {
    public EnumPairingFinishState result;

    public String phoneName;

    /**
     * This is used to notify the result of a phone pairing attempt
     */
    public Builder result(EnumPairingFinishState result) {
      this.result = result;
      return this;
    }

    public Builder phoneName(String phoneName) {
      this.phoneName = phoneName;
      return this;
    }

    @Override
    public RequestPairingFinish build() {
      // Both required fields must be set, and Internal.missingRequiredFields names the null ones
      // in the thrown exception.
      if (result == null
          || phoneName == null) {
        throw Internal.missingRequiredFields(result, "result",
            phoneName, "phoneName");
      }
      return new RequestPairingFinish(result, phoneName, super.buildUnknownFields());
    }
  }
}
