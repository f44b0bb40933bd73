/*
 * Holds a network-management capabilities reply as a Wire protobuf message: a required result code
 * plus three repeated enum lists of commands, policies and options. Instances are immutable. To
 * change one, call newBuilder, which copies the lists into a Builder, then call build, which
 * rejects a missing result. The nested adapter reads fields by tag into a Builder. It writes them
 * back in tag order 1 to 4, followed by any unknown fields, so bytes it did not recognise survive
 * a decode and re-encode. CREATOR gives Android Parcelable support built from the same adapter.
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
import java.util.List;

import okio.ByteString;

/**
 * Capabilities
 */
public final class ResponseCapabilities extends AndroidMessage<ResponseCapabilities, ResponseCapabilities.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * The single adapter is shared by encoding, decoding, the superclass constructor and CREATOR. It
   * is declared before CREATOR, so it is already set when static initialisation builds CREATOR
   * from it.
   */
  public static final ProtoAdapter<ResponseCapabilities> ADAPTER = new ProtoAdapter_ResponseCapabilities();

  public static final Parcelable.Creator<ResponseCapabilities> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      tag = 1,
      label = WireField.Label.REQUIRED
  )
  public final EnumResultGeneric result;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumNetworkCommand#ADAPTER",
      tag = 2,
      label = WireField.Label.REPEATED
  )
  public final List<EnumNetworkCommand> commands;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumNetworkPolicy#ADAPTER",
      tag = 3,
      label = WireField.Label.REPEATED
  )
  public final List<EnumNetworkPolicy> polices;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumNetworkOption#ADAPTER",
      tag = 4,
      label = WireField.Label.REPEATED
  )
  public final List<EnumNetworkOption> options;

  /**
   * Convenience form for a message that carries no unknown fields.
   */
  public ResponseCapabilities(EnumResultGeneric result, List<EnumNetworkCommand> commands, List<EnumNetworkPolicy> polices, List<EnumNetworkOption> options) {
    this(result, commands, polices, options, ByteString.EMPTY);
  }

  public ResponseCapabilities(EnumResultGeneric result, List<EnumNetworkCommand> commands, List<EnumNetworkPolicy> polices, List<EnumNetworkOption> options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    // Wire's immutableCopyOf stores a read-only copy, so later edits to the list that was passed
    // in, including a Builder's list, do not reach this message.
    this.commands = Internal.immutableCopyOf("commands", commands);
    this.polices = Internal.immutableCopyOf("polices", polices);
    this.options = Internal.immutableCopyOf("options", options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    // Each list is copied into a fresh mutable list, so appending through the builder leaves this
    // instance's lists untouched.
    builder.commands = Internal.copyOf("commands", commands);
    builder.polices = Internal.copyOf("polices", polices);
    builder.options = Internal.copyOf("options", options);
    // Unknown fields are carried over, so a rebuilt message still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseCapabilities)) return false;
    ResponseCapabilities o = (ResponseCapabilities) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved bytes are unequal. result is dereferenced directly because build never
    // lets it be null.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && commands.equals(o.commands)
        && polices.equals(o.polices)
        && options.equals(o.options);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache field where 0 means not yet computed. A message whose real
    // hash is 0 is simply recomputed on each call with the same answer.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with the multiplier 37. int overflow wraps, as Java arithmetic
      // does.
      result = result * 37 + this.result.hashCode();
      result = result * 37 + commands.hashCode();
      result = result * 37 + polices.hashCode();
      result = result * 37 + options.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part begins with a comma and space, and replace swaps the first two characters for the
    // class prefix. For example, result RESULT_UNKNOWN with empty lists prints as
    // ResponseCapabilities{result=RESULT_UNKNOWN}.
    builder.append(", result=").append(result);
    // Empty lists are left out of the text entirely.
    if (!commands.isEmpty()) builder.append(", commands=").append(commands);
    if (!polices.isEmpty()) builder.append(", polices=").append(polices);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    return builder.replace(0, 2, "ResponseCapabilities{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ResponseCapabilities, Builder> {
    public EnumResultGeneric result;

    public List<EnumNetworkCommand> commands;

    public List<EnumNetworkPolicy> polices;

    public List<EnumNetworkOption> options;

    public Builder() {
      // Lists start empty and mutable so decode can append elements to them one at a time.
      commands = Internal.newMutableList();
      polices = Internal.newMutableList();
      options = Internal.newMutableList();
    }

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    public Builder commands(List<EnumNetworkCommand> commands) {
      // Null elements are rejected, but the list itself is kept by reference until build copies
      // it.
      Internal.checkElementsNotNull(commands);
      this.commands = commands;
      return this;
    }

    public Builder polices(List<EnumNetworkPolicy> polices) {
      Internal.checkElementsNotNull(polices);
      this.polices = polices;
      return this;
    }

    public Builder options(List<EnumNetworkOption> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    @Override
    public ResponseCapabilities build() {
      // Only result is required; all three lists may be empty.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new ResponseCapabilities(result, commands, polices, options, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ResponseCapabilities extends ProtoAdapter<ResponseCapabilities> {
    ProtoAdapter_ResponseCapabilities() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseCapabilities.class);
    }

    @Override
    public int encodedSize(ResponseCapabilities value) {
      // The sum must match exactly the bytes encode writes, because the size is used as the length
      // prefix when this message is nested.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + EnumNetworkCommand.ADAPTER.asRepeated().encodedSizeWithTag(2, value.commands)
          + EnumNetworkPolicy.ADAPTER.asRepeated().encodedSizeWithTag(3, value.polices)
          + EnumNetworkOption.ADAPTER.asRepeated().encodedSizeWithTag(4, value.options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseCapabilities value) throws IOException {
      // Fields are written in tag order and unknown fields last.
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      EnumNetworkCommand.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.commands);
      EnumNetworkPolicy.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.polices);
      EnumNetworkOption.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseCapabilities decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Each occurrence of tags 2 to 4 appends one
      // element, while a repeated tag 1 keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number the local enum does not define is kept as a raw varint unknown
              // field, so encode writes it back unchanged. For tag 1 this leaves result null, and
              // build then throws.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.commands.add(EnumNetworkCommand.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.polices.add(EnumNetworkPolicy.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.options.add(EnumNetworkOption.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept as
            // unknown fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's scope in the
      // reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ResponseCapabilities redact(ResponseCapabilities value) {
      // Redaction strips only the unknown fields; every known field is kept as-is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
