/*
 * Holds a four-field request message: an EnumNetworkOwner owner type, an access-point enable flag,
 * a timeout in seconds and an owner name, all required. A Builder gathers the fields, and build()
 * rejects any field left unset. ADAPTER writes the fields as tags 1 to 4 followed by unknown-field
 * bytes, and reads them back through a fresh Builder. An owner number that EnumNetworkOwner does
 * not recognise is kept as an unknown varint instead of being decoded into owner_type. newBuilder
 * copies an instance, unknown fields included, into a Builder for edits.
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

public final class RequestTakeOwnership extends AndroidMessage<RequestTakeOwnership, RequestTakeOwnership.Builder> {
  /**
   * The shared codec, declared before CREATOR because CREATOR's static initialiser reads it.
   */
  public static final ProtoAdapter<RequestTakeOwnership> ADAPTER = new ProtoAdapter_RequestTakeOwnership();

  public static final Parcelable.Creator<RequestTakeOwnership> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults are OWNER_NONE, false, 0 and the empty string; build() does not fall back to
   * any of them.
   */
  public static final EnumNetworkOwner DEFAULT_OWNER_TYPE = EnumNetworkOwner.OWNER_NONE;

  public static final Boolean DEFAULT_AP_ENABLE_STATE = false;

  public static final Integer DEFAULT_AP_TIMEOUT_SECONDS = 0;

  public static final String DEFAULT_OWNER_NAME = "";

  /**
   * Held as an enum constant and written by EnumNetworkOwner.ADAPTER under tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.EnumNetworkOwner#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumNetworkOwner owner_type;

  /**
   * Sets Access Point enable state
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean ap_enable_state;

  /**
   * A plain int32 count of seconds; nothing in this class limits its range, so any value is
   * encoded as given.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ap_timeout_seconds;

  /**
   * Written as a length-prefixed UTF-8 string under tag 4; an empty string is a valid value, but
   * null is not.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String owner_name;

  public RequestTakeOwnership(EnumNetworkOwner owner_type, Boolean ap_enable_state, Integer ap_timeout_seconds, String owner_name) {
    this(owner_type, ap_enable_state, ap_timeout_seconds, owner_name, ByteString.EMPTY);
  }

  public RequestTakeOwnership(EnumNetworkOwner owner_type, Boolean ap_enable_state, Integer ap_timeout_seconds, String owner_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.owner_type = owner_type;
    this.ap_enable_state = ap_enable_state;
    this.ap_timeout_seconds = ap_timeout_seconds;
    this.owner_name = owner_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.owner_type = owner_type;
    builder.ap_enable_state = ap_enable_state;
    builder.ap_timeout_seconds = ap_timeout_seconds;
    builder.owner_name = owner_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestTakeOwnership)) return false;
    RequestTakeOwnership o = (RequestTakeOwnership) other;
    // Unknown fields and all four values must match for equality, and owner_name is compared with
    // case-sensitive String.equals.
    return unknownFields().equals(o.unknownFields())
        && owner_type.equals(o.owner_type)
        && ap_enable_state.equals(o.ap_enable_state)
        && ap_timeout_seconds.equals(o.ap_timeout_seconds)
        && owner_name.equals(o.owner_name);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not computed, so a true hash
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + owner_type.hashCode();
      result = result * 37 + ap_enable_state.hashCode();
      result = result * 37 + ap_timeout_seconds.hashCode();
      result = result * 37 + owner_name.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every segment starts with ", ", and the first two characters are then replaced by the class
    // name, which gives output such as RequestTakeOwnership{owner_type=..., ap_enable_state=true,
    // ap_timeout_seconds=30, owner_name=cam}.
    builder.append(", owner_type=").append(owner_type);
    builder.append(", ap_enable_state=").append(ap_enable_state);
    builder.append(", ap_timeout_seconds=").append(ap_timeout_seconds);
    builder.append(", owner_name=").append(owner_name);
    return builder.replace(0, 2, "RequestTakeOwnership{").append('}').toString();
  }

  private static final class ProtoAdapter_RequestTakeOwnership extends ProtoAdapter<RequestTakeOwnership> {
    ProtoAdapter_RequestTakeOwnership() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestTakeOwnership.class);
    }

    @Override
    public int encodedSize(RequestTakeOwnership value) {
      // Must equal what encode writes: the four tagged fields plus the unknown-field bytes.
      return EnumNetworkOwner.ADAPTER.encodedSizeWithTag(1, value.owner_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.ap_enable_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.ap_timeout_seconds)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.owner_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestTakeOwnership value) throws IOException {
      // Fields are written in tag order 1 to 4, and the unknown bytes come last.
      EnumNetworkOwner.ADAPTER.encodeWithTag(writer, 1, value.owner_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.ap_enable_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.ap_timeout_seconds);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.owner_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestTakeOwnership decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned by beginMessage must be passed to endMessage to close this message's
      // bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // EnumNetworkOwner.ADAPTER throws for a number with no matching constant. The catch
          // stores that number as a varint unknown field under tag 1, so re-encoding still emits
          // it. owner_type then stays unset, and build() below fails unless a later tag 1 carries
          // a known value.
          case 1: try {
            builder.owner_type(EnumNetworkOwner.ADAPTER.decode(reader));
          } catch (ProtoAdapter.EnumConstantNotFoundException e) {
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          }
          break;
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 2: builder.ap_enable_state(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.ap_timeout_seconds(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.owner_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are read raw by their wire type and kept as unknown fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of the four required fields never arrived.
      return builder.build();
    }

    @Override
    public RequestTakeOwnership redact(RequestTakeOwnership value) {
      Builder builder = value.newBuilder();
      // All four values, owner_name included, are kept; only the unknown fields are stripped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RequestTakeOwnership, Builder> {
    public EnumNetworkOwner owner_type;

    public Boolean ap_enable_state;

    public Integer ap_timeout_seconds;

    public String owner_name;

    public Builder() {
    }

    public Builder owner_type(EnumNetworkOwner owner_type) {
      this.owner_type = owner_type;
      return this;
    }

    /**
     * Sets Access Point enable state
     */
    public Builder ap_enable_state(Boolean ap_enable_state) {
      this.ap_enable_state = ap_enable_state;
      return this;
    }

    public Builder ap_timeout_seconds(Integer ap_timeout_seconds) {
      this.ap_timeout_seconds = ap_timeout_seconds;
      return this;
    }

    public Builder owner_name(String owner_name) {
      this.owner_name = owner_name;
      return this;
    }

    @Override
    public RequestTakeOwnership build() {
      // All four fields are required; any null makes build fail, and the exception names each
      // missing field.
      if (owner_type == null
          || ap_enable_state == null
          || ap_timeout_seconds == null
          || owner_name == null) {
        throw Internal.missingRequiredFields(owner_type, "owner_type",
            ap_enable_state, "ap_enable_state",
            ap_timeout_seconds, "ap_timeout_seconds",
            owner_name, "owner_name");
      }
      return new RequestTakeOwnership(owner_type, ap_enable_state, ap_timeout_seconds, owner_name, super.buildUnknownFields());
    }
  }
}
