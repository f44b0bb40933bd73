/*
 * Holds the reply to a network connect request as a Wire protobuf message with three required
 * fields: a result code, a provisioning state and a timeout in seconds. Instances are immutable.
 * To change one, call newBuilder, set the fields, then call build, which fails unless all three
 * are set. The nested adapter decodes tags into a Builder and encodes fields 1 to 3 in tag order,
 * then any unrecognised bytes kept from decoding. CREATOR provides Android Parcelable support
 * built from the same adapter.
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

/**
 * Connect Response
 */
public final class ResponseConnect extends AndroidMessage<ResponseConnect, ResponseConnect.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Declared before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<ResponseConnect> ADAPTER = new ProtoAdapter_ResponseConnect();

  public static final Parcelable.Creator<ResponseConnect> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  public static final EnumProvisioning DEFAULT_PROVISIONING_STATE = EnumProvisioning.PROVISIONING_UNKNOWN;

  /**
   * build does not fall back to this value, so a reply without a timeout still fails to build.
   */
  public static final Integer DEFAULT_TIMEOUT_SECONDS = 0;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      tag = 1,
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumProvisioning#ADAPTER",
      tag = 2,
      label = WireField.Label.REQUIRED
  )
  public final EnumProvisioning provisioning_state;

  /**
   * Carried as an int32 varint. Decode accepts any int, including negatives, with no range check.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3,
      label = WireField.Label.REQUIRED
  )
  public final Integer timeout_seconds;

  public ResponseConnect(EnumResultGeneric result, EnumProvisioning provisioning_state, Integer timeout_seconds) {
    this(result, provisioning_state, timeout_seconds, ByteString.EMPTY);
  }

  /**
   * No null checks happen here. equals and hashCode dereference all three fields and rely on the
   * non-null values build guarantees.
   */
  public ResponseConnect(EnumResultGeneric result, EnumProvisioning provisioning_state, Integer timeout_seconds, ByteString unknownFields) {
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
    // Unknown fields are copied across, so a rebuilt message still re-encodes bytes it could not
    // interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseConnect)) return false;
    ResponseConnect o = (ResponseConnect) other;
    // Equality covers the unknown fields as well as the three known values.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && provisioning_state.equals(o.provisioning_state)
        && timeout_seconds.equals(o.timeout_seconds);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed. A real hash
    // of 0 is just recomputed on each call.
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
    // All three fields are always printed, and the leading comma and space are replaced by the
    // class name and brace. For example, RESULT_UNKNOWN, PROVISIONING_UNKNOWN and 30 print as
    // ResponseConnect{result=RESULT_UNKNOWN, provisioning_state=PROVISIONING_UNKNOWN,
    // timeout_seconds=30}.
    builder.append(", result=").append(result);
    builder.append(", provisioning_state=").append(provisioning_state);
    builder.append(", timeout_seconds=").append(timeout_seconds);
    return builder.replace(0, 2, "ResponseConnect{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ResponseConnect, Builder> {
    public EnumResultGeneric result;

    public EnumProvisioning provisioning_state;

    public Integer timeout_seconds;

    /**
     * All fields start null, so each must be set before build.
     */
    public Builder() {
    }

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
    public ResponseConnect build() {
      if (result == null
          || provisioning_state == null
          || timeout_seconds == null) {
        // missingRequiredFields lists every null field in one exception. For example, only
        // timeout_seconds is named when decoding filled the other two.
        throw Internal.missingRequiredFields(result, "result",
            provisioning_state, "provisioning_state",
            timeout_seconds, "timeout_seconds");
      }
      return new ResponseConnect(result, provisioning_state, timeout_seconds, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ResponseConnect extends ProtoAdapter<ResponseConnect> {
    ProtoAdapter_ResponseConnect() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseConnect.class);
    }

    @Override
    public int encodedSize(ResponseConnect value) {
      // The total must equal the byte count encode writes, because it sets the length prefix when
      // this message is nested.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + EnumProvisioning.ADAPTER.encodedSizeWithTag(2, value.provisioning_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.timeout_seconds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseConnect value) throws IOException {
      // Tags 1 to 3 are written in order, followed by the preserved unknown bytes.
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      EnumProvisioning.ADAPTER.encodeWithTag(writer, 2, value.provisioning_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.timeout_seconds);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseConnect decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message. A repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined enum number is kept as a varint unknown field instead of failing the
              // read. The field then stays null, so build throws for the missing required value.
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
            // INT32 needs no unknown-value handling, since every decoded int is accepted.
            builder.timeout_seconds(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Other tags are decoded by their wire type and stored so that encode writes them
            // back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage, which requires the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ResponseConnect redact(ResponseConnect value) {
      // Only unknown fields are dropped; the three known values stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
