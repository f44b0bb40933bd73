/*
 * Models a response message with three required fields: a generic result code, a provisioning
 * state and a timeout in seconds, built on the Wire protobuf runtime. Incoming bytes go through
 * ADAPTER.decode, which fills a Builder tag by tag and finishes with build(). Outgoing bytes come
 * from encode, which writes tags 1, 2 and 3 in that order and then any unknown bytes kept from an
 * earlier decode. newBuilder() turns a message back into a Builder so a changed copy can be built.
 * CREATOR carries the same encoding through an Android Parcel.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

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

public final class ResponseConnectNew extends AndroidMessage<ResponseConnectNew, ResponseConnectNew.Builder> {

  private static final long serialVersionUID = 0L;

  /**
   * CREATOR below is made from this adapter, so it must be initialised first; the field order here
   * ensures that.
   */
  public static final ProtoAdapter<ResponseConnectNew> ADAPTER = new ProtoAdapter_ResponseConnectNew();

  public static final Parcelable.Creator<ResponseConnectNew> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * build() never falls back to this value; a Builder without result still throws.
   */
  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  public static final EnumProvisioning DEFAULT_PROVISIONING_STATE = EnumProvisioning.PROVISIONING_UNKNOWN;

  /**
   * Like the other defaults, this is not applied by build(); a missing timeout still makes
   * building fail.
   */
  public static final Integer DEFAULT_TIMEOUT_SECONDS = 0;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final EnumResultGeneric result;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumProvisioning#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final EnumProvisioning provisioning_state;

  /**
   * Written as a protobuf varint: 30 takes one byte after its one-byte key, while any negative
   * value takes ten.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Integer timeout_seconds;

  public ResponseConnectNew(EnumResultGeneric result, EnumProvisioning provisioning_state,
      Integer timeout_seconds) {
    this(result, provisioning_state, timeout_seconds, ByteString.EMPTY);
  }

  /**
   * Keeping unknownFields lets bytes under tags this class does not know survive decode and be
   * written back by encode. No null check happens here, so equals and hashCode need every field
   * non-null, as Builder.build() ensures.
   */
  public ResponseConnectNew(EnumResultGeneric result, EnumProvisioning provisioning_state,
      Integer timeout_seconds, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.provisioning_state = provisioning_state;
    this.timeout_seconds = timeout_seconds;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.provisioning_state = provisioning_state;
    builder.timeout_seconds = timeout_seconds;
    // Unknown fields are carried over so a modified copy re-encodes them too.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseConnectNew)) return false;
    ResponseConnectNew o = (ResponseConnectNew) other;
    // Unknown fields take part, so two messages with equal known fields but different kept bytes
    // compare unequal.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && provisioning_state.equals(o.provisioning_state)
        && timeout_seconds.equals(o.timeout_seconds);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache held by the Message base, where 0 means not yet computed; a hash that
    // comes out as 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + provisioning_state.hashCode();
      result = result * 37 + timeout_seconds.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", provisioning_state=").append(provisioning_state);
    builder.append(", timeout_seconds=").append(timeout_seconds);
    // Every field was appended with a leading ", ". Replacing the first two characters swaps that
    // separator for the class name and a brace, giving for example
    // ResponseConnectNew{result=RESULT_UNKNOWN, provisioning_state=PROVISIONING_UNKNOWN,
    // timeout_seconds=0}.
    return builder.replace(0, 2, "ResponseConnectNew{").append('}').toString();
  }

  private static final class ProtoAdapter_ResponseConnectNew extends ProtoAdapter<ResponseConnectNew> {
    ProtoAdapter_ResponseConnectNew() {
      // LENGTH_DELIMITED is how this message is framed when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, ResponseConnectNew.class);
    }

    @Override
    public int encodedSize(ResponseConnectNew value) {
      // Must equal exactly the bytes encode writes, because the length prefix of an enclosing
      // message is sized from it; change both methods together.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + EnumProvisioning.ADAPTER.encodedSizeWithTag(2, value.provisioning_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.timeout_seconds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseConnectNew value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      EnumProvisioning.ADAPTER.encodeWithTag(writer, 2, value.provisioning_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.timeout_seconds);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseConnectNew decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessage so the reader returns to the enclosing bounds;
      // nextTag gives -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number the enum does not know is kept as a raw varint under the same tag, so it
              // round-trips. result then stays null, and build() throws unless a later tag 1
              // brings a known value.
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.provisioning_state(EnumProvisioning.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            // A repeated tag overwrites the earlier value, so the last one read wins.
            builder.timeout_seconds(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Any other tag is read by its wire type and stored untouched, so fields added by a
            // sender do not break this reader.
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
    public ResponseConnectNew redact(ResponseConnectNew value) {
      // No field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ResponseConnectNew, Builder> {
    public EnumResultGeneric result;

    public EnumProvisioning provisioning_state;

    public Integer timeout_seconds;

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    public Builder provisioning_state(EnumProvisioning provisioning_state) {
      this.provisioning_state = provisioning_state;
      return this;
    }

    public Builder timeout_seconds(Integer timeout_seconds) {
      this.timeout_seconds = timeout_seconds;
      return this;
    }

    @Override
    public ResponseConnectNew build() {
      // The exception names every missing field, not just the first.
      if (result == null
          || provisioning_state == null
          || timeout_seconds == null) {
        throw Internal.missingRequiredFields(result, "result",
            provisioning_state, "provisioning_state",
            timeout_seconds, "timeout_seconds");
      }
      return new ResponseConnectNew(result, provisioning_state, timeout_seconds, super.buildUnknownFields());
    }
  }
}
