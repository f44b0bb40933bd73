/*
 * Holds a paged request for access-point scan results: a start index, an entry limit and a scan
 * id, all required 32-bit protobuf fields. Callers fill a Builder, whose build() rejects any unset
 * field. ADAPTER turns instances into protobuf bytes and back, and its decode feeds each tag into
 * a fresh Builder. Tags this class does not model are kept as unknown fields, so a decode followed
 * by an encode passes them through unchanged. A built instance is immutable; newBuilder copies it
 * back into a mutable Builder for edits.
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

public final class RequestGetApEntries extends AndroidMessage<RequestGetApEntries, RequestGetApEntries.Builder> {
  /**
   * The one shared codec, used by the constructors, CREATOR and the message base; it is declared
   * before CREATOR because CREATOR's static initialiser reads it.
   */
  public static final ProtoAdapter<RequestGetApEntries> ADAPTER = new ProtoAdapter_RequestGetApEntries();

  public static final Parcelable.Creator<RequestGetApEntries> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Zero defaults for the three fields; build() never falls back to them, so callers must still
   * set every field explicitly.
   */
  public static final Integer DEFAULT_START_INDEX = 0;

  public static final Integer DEFAULT_MAX_ENTRIES = 0;

  public static final Integer DEFAULT_SCAN_ID = 0;

  /**
   * Start index within the list of available scan results (first item index is
   * 0)
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer start_index;

  /**
   * Maximum number of entries to return
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer max_entries;

  /**
   * Scan ID returned from a previous request or 0 to get most recent scan
   * results.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer scan_id;

  public RequestGetApEntries(Integer start_index, Integer max_entries, Integer scan_id) {
    this(start_index, max_entries, scan_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes from tags this class does not model, so they can be written back;
   * the three-argument constructor passes an empty set.
   */
  public RequestGetApEntries(Integer start_index, Integer max_entries, Integer scan_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start_index = start_index;
    this.max_entries = max_entries;
    this.scan_id = scan_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start_index = start_index;
    builder.max_entries = max_entries;
    builder.scan_id = scan_id;
    // Carries the unknown fields across so that a message rebuilt from this builder still encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestGetApEntries)) return false;
    RequestGetApEntries o = (RequestGetApEntries) other;
    // Unknown fields are compared first, then each value with equals, so two messages with equal
    // values but different leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && start_index.equals(o.start_index)
        && max_entries.equals(o.max_entries)
        && scan_id.equals(o.scan_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the message base, where 0 means not yet computed; a
    // real hash of 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds each field in with multiplier 37 in tag order, so any two messages that are equal
      // get the same hash.
      result = result * 37 + start_index.hashCode();
      result = result * 37 + max_entries.hashCode();
      result = result * 37 + scan_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each segment starts with ", " so that the first two characters can be replaced by the class
    // name; start 0, max 10 and scan 0 give RequestGetApEntries{start_index=0, max_entries=10,
    // scan_id=0}.
    builder.append(", start_index=").append(start_index);
    builder.append(", max_entries=").append(max_entries);
    builder.append(", scan_id=").append(scan_id);
    return builder.replace(0, 2, "RequestGetApEntries{").append('}').toString();
  }

  private static final class ProtoAdapter_RequestGetApEntries extends ProtoAdapter<RequestGetApEntries> {
    ProtoAdapter_RequestGetApEntries() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestGetApEntries.class);
    }

    @Override
    public int encodedSize(RequestGetApEntries value) {
      // Must add up to exactly what encode writes: three tagged int32 values plus the raw
      // unknown-field bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start_index)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.max_entries)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.scan_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestGetApEntries value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start_index);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.max_entries);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.scan_id);
      // Unknown fields are written unchanged after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestGetApEntries decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage to close this message's
      // bounds in the stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the setter overwrites the earlier value, so the last occurrence
          // wins.
          case 1: builder.start_index(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.max_entries(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.scan_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw by its wire type and stored as an unknown field
            // instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when the bytes lacked any of tags 1 to 3, because build() requires all three
      // fields.
      return builder.build();
    }

    @Override
    public RequestGetApEntries redact(RequestGetApEntries value) {
      // No field is marked redacted, so all three values are kept and only the unknown fields are
      // stripped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RequestGetApEntries, Builder> {
    public Integer start_index;

    public Integer max_entries;

    public Integer scan_id;

    public Builder() {
    }

    /**
     * Start index within the list of available scan results (first item index is
     * 0)
     */
    public Builder start_index(Integer start_index) {
      this.start_index = start_index;
      return this;
    }

    /**
     * Maximum number of entries to return
     */
    public Builder max_entries(Integer max_entries) {
      this.max_entries = max_entries;
      return this;
    }

    /**
     * Scan ID returned from a previous request or 0 to get most recent scan
     * results.
     */
    public Builder scan_id(Integer scan_id) {
      this.scan_id = scan_id;
      return this;
    }

    @Override
    public RequestGetApEntries build() {
      // Any null field makes build fail, and the exception names exactly the fields that are
      // missing.
      if (start_index == null
          || max_entries == null
          || scan_id == null) {
        throw Internal.missingRequiredFields(start_index, "start_index",
            max_entries, "max_entries",
            scan_id, "scan_id");
      }
      return new RequestGetApEntries(start_index, max_entries, scan_id, super.buildUnknownFields());
    }
  }
}
