/*
 * Carries a request that returns an integer ownership handle as its one required protobuf field. A
 * Builder collects the handle and refuses to build without it. ADAPTER encodes the message as tag
 * 1 followed by any unknown-field bytes, and decodes by feeding tags into a new Builder.
 * Unrecognised tags survive decoding as unknown fields, and newBuilder copies an instance, unknown
 * fields included, back into a Builder for editing.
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

public final class RequestRelinquishOwnership extends AndroidMessage<RequestRelinquishOwnership, RequestRelinquishOwnership.Builder> {
  /**
   * The shared codec, declared before CREATOR because CREATOR's static initialiser reads it.
   */
  public static final ProtoAdapter<RequestRelinquishOwnership> ADAPTER = new ProtoAdapter_RequestRelinquishOwnership();

  public static final Parcelable.Creator<RequestRelinquishOwnership> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Zero default for the handle; build() never substitutes it, so callers must always set the
   * handle.
   */
  public static final Integer DEFAULT_OWNERSHIP_HANDLE = 0;

  /**
   * Handle assigned when ownership was obtained for this entity.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ownership_handle;

  public RequestRelinquishOwnership(Integer ownership_handle) {
    this(ownership_handle, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps bytes from tags outside this class so they can be written back unchanged.
   */
  public RequestRelinquishOwnership(Integer ownership_handle, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ownership_handle = ownership_handle;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ownership_handle = ownership_handle;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestRelinquishOwnership)) return false;
    RequestRelinquishOwnership o = (RequestRelinquishOwnership) other;
    // Two messages are equal only when both the handle and the leftover unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && ownership_handle.equals(o.ownership_handle);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not computed, so a true hash
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + ownership_handle.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", ownership_handle=").append(ownership_handle);
    // Replaces the leading ", " with the class name, so handle 7 gives
    // RequestRelinquishOwnership{ownership_handle=7}.
    return builder.replace(0, 2, "RequestRelinquishOwnership{").append('}').toString();
  }

  private static final class ProtoAdapter_RequestRelinquishOwnership extends ProtoAdapter<RequestRelinquishOwnership> {
    ProtoAdapter_RequestRelinquishOwnership() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestRelinquishOwnership.class);
    }

    @Override
    public int encodedSize(RequestRelinquishOwnership value) {
      // Has to match encode byte for byte: the tagged int32 plus the unknown-field bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.ownership_handle)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestRelinquishOwnership value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ownership_handle);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestRelinquishOwnership decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned by beginMessage must be passed to endMessage to close this message's
      // bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value is kept.
          case 1: builder.ownership_handle(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is read raw by its wire type and kept as an unknown field rather than
            // discarded.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fails when tag 1 never appeared, because the handle is required.
      return builder.build();
    }

    @Override
    public RequestRelinquishOwnership redact(RequestRelinquishOwnership value) {
      Builder builder = value.newBuilder();
      // The handle is kept; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RequestRelinquishOwnership, Builder> {
    public Integer ownership_handle;

    public Builder() {
    }

    /**
     * Handle assigned when ownership was obtained for this entity.
     */
    public Builder ownership_handle(Integer ownership_handle) {
      this.ownership_handle = ownership_handle;
      return this;
    }

    @Override
    public RequestRelinquishOwnership build() {
      // A null handle makes build fail with an exception that names ownership_handle.
      if (ownership_handle == null) {
        throw Internal.missingRequiredFields(ownership_handle, "ownership_handle");
      }
      return new RequestRelinquishOwnership(ownership_handle, super.buildUnknownFields());
    }
  }
}
