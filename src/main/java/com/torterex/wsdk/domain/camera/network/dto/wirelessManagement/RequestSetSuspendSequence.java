/*
 * Defines a Wire protobuf request holding a repeated list of suspend instruction entries, where
 * each entry has a required time unit, a required power state and a required int32 time value.
 * Builders collect field values and build immutable messages. The nested ProtoAdapters convert
 * between those messages and the protobuf wire format, with the outer message storing every entry
 * under tag 1. Decoding routes known tags into a builder and keeps any other tag as an unknown
 * field, so those bytes are written back out on encode. CREATOR uses the same adapter so Android
 * can parcel each message.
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
import java.util.List;

import okio.ByteString;

public final class RequestSetSuspendSequence extends AndroidMessage<RequestSetSuspendSequence, RequestSetSuspendSequence.Builder> {
  /**
   * ADAPTER must be declared before CREATOR because static fields initialize in order, and
   * newCreator would otherwise receive a null adapter.
   */
  public static final ProtoAdapter<RequestSetSuspendSequence> ADAPTER = new ProtoAdapter_RequestSetSuspendSequence();

  public static final Parcelable.Creator<RequestSetSuspendSequence> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.RequestSetSuspendSequence$SuspendInstructionEntry#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RequestSetSuspendSequence.SuspendInstructionEntry> entries;

  public RequestSetSuspendSequence(List<RequestSetSuspendSequence.SuspendInstructionEntry> entries) {
    this(entries, ByteString.EMPTY);
  }

  public RequestSetSuspendSequence(List<RequestSetSuspendSequence.SuspendInstructionEntry> entries,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message stores an immutable copy, so later changes to the caller's list or the builder's
    // list cannot alter a built message.
    this.entries = Internal.immutableCopyOf("entries", entries);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so editing or redacting it leaves this immutable
    // message untouched.
    builder.entries = Internal.copyOf("entries", entries);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestSetSuspendSequence)) return false;
    RequestSetSuspendSequence o = (RequestSetSuspendSequence) other;
    // Retained unknown bytes count toward equality, so two requests with identical entries but
    // different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && entries.equals(o.entries);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash that
    // truly works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + entries.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!entries.isEmpty()) builder.append(", entries=").append(entries);
    // Each field appends a leading ", " that the replace swaps for the class prefix. With no
    // entries the builder is empty, the replace end is clamped to length 0, and the result is
    // "RequestSetSuspendSequence{}".
    return builder.replace(0, 2, "RequestSetSuspendSequence{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RequestSetSuspendSequence, Builder> {
    public List<RequestSetSuspendSequence.SuspendInstructionEntry> entries;

    public Builder() {
      // The builder starts with an empty mutable list so decode can append entries directly
      // without a setter.
      entries = Internal.newMutableList();
    }

    public Builder entries(List<RequestSetSuspendSequence.SuspendInstructionEntry> entries) {
      // Null elements are rejected here, but the list itself is kept rather than copied, so caller
      // changes show up until build copies it.
      Internal.checkElementsNotNull(entries);
      this.entries = entries;
      return this;
    }

    @Override
    public RequestSetSuspendSequence build() {
      // The outer message has no required fields, so building with an empty list succeeds.
      return new RequestSetSuspendSequence(entries, super.buildUnknownFields());
    }
  }

  public static final class SuspendInstructionEntry extends AndroidMessage<SuspendInstructionEntry, SuspendInstructionEntry.Builder> {
    public static final ProtoAdapter<SuspendInstructionEntry> ADAPTER = new ProtoAdapter_SuspendInstructionEntry();

    public static final Parcelable.Creator<SuspendInstructionEntry> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final EnumTimeUnit DEFAULT_TIME_UNIT = EnumTimeUnit.TIMEUNIT_UNKNOWN;

    public static final EnumPowerState DEFAULT_POWER_STATE = EnumPowerState.UNKNOWN;

    public static final Integer DEFAULT_TIME_VALUE = 0;

    @WireField(
        tag = 1,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumTimeUnit#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final EnumTimeUnit time_unit;

    @WireField(
        tag = 2,
        adapter = "com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumPowerState#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final EnumPowerState power_state;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer time_value;

    public SuspendInstructionEntry(EnumTimeUnit time_unit, EnumPowerState power_state,
        Integer time_value) {
      this(time_unit, power_state, time_value, ByteString.EMPTY);
    }

    public SuspendInstructionEntry(EnumTimeUnit time_unit, EnumPowerState power_state,
        Integer time_value, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Nothing is null-checked here; callers of this constructor must pass non-null values
      // because equals, hashCode and the adapter dereference all three fields. Builder.build
      // enforces this.
      this.time_unit = time_unit;
      this.power_state = power_state;
      this.time_value = time_value;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.time_unit = time_unit;
      builder.power_state = power_state;
      builder.time_value = time_value;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof SuspendInstructionEntry)) return false;
      SuspendInstructionEntry o = (SuspendInstructionEntry) other;
      return unknownFields().equals(o.unknownFields())
          && time_unit.equals(o.time_unit)
          && power_state.equals(o.power_state)
          && time_value.equals(o.time_value);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + time_unit.hashCode();
        result = result * 37 + power_state.hashCode();
        result = result * 37 + time_value.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // All three fields are required, so toString prints each of them without an emptiness check.
      builder.append(", time_unit=").append(time_unit);
      builder.append(", power_state=").append(power_state);
      builder.append(", time_value=").append(time_value);
      return builder.replace(0, 2, "SuspendInstructionEntry{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SuspendInstructionEntry, Builder> {
      public EnumTimeUnit time_unit;

      public EnumPowerState power_state;

      public Integer time_value;

      public Builder time_unit(EnumTimeUnit time_unit) {
        this.time_unit = time_unit;
        return this;
      }

      public Builder power_state(EnumPowerState power_state) {
        this.power_state = power_state;
        return this;
      }

      public Builder time_value(Integer time_value) {
        this.time_value = time_value;
        return this;
      }

      @Override
      public SuspendInstructionEntry build() {
        // If any field is still null, this throws and names the missing ones. Decode also ends
        // here, so a record that lacks a tag, or whose enum number was unrecognised, fails to
        // decode.
        if (time_unit == null
            || power_state == null
            || time_value == null) {
          throw Internal.missingRequiredFields(time_unit, "time_unit",
              power_state, "power_state",
              time_value, "time_value");
        }
        return new SuspendInstructionEntry(time_unit, power_state, time_value, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_SuspendInstructionEntry extends ProtoAdapter<SuspendInstructionEntry> {
      ProtoAdapter_SuspendInstructionEntry() {
        // LENGTH_DELIMITED matches how an entry is embedded as a byte block inside the outer
        // message.
        super(FieldEncoding.LENGTH_DELIMITED, SuspendInstructionEntry.class);
      }

      @Override
      public int encodedSize(SuspendInstructionEntry value) {
        // The size must equal what encode writes: three tagged fields followed by the raw
        // unknown-field bytes.
        return EnumTimeUnit.ADAPTER.encodedSizeWithTag(1, value.time_unit)
            + EnumPowerState.ADAPTER.encodedSizeWithTag(2, value.power_state)
            + ProtoAdapter.INT32.encodedSizeWithTag(3, value.time_value)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SuspendInstructionEntry value) throws IOException {
        EnumTimeUnit.ADAPTER.encodeWithTag(writer, 1, value.time_unit);
        EnumPowerState.ADAPTER.encodeWithTag(writer, 2, value.power_state);
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.time_value);
        // Unknown fields are re-emitted after the known ones, so they survive a decode and
        // re-encode round trip.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public SuspendInstructionEntry decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag returns -1 once the bytes bounded by beginMessage are used up, which ends the
        // loop.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: {
              try {
                builder.time_unit(EnumTimeUnit.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                // An enum number with no matching constant is kept as a varint unknown field under
                // the same tag. For example, number 7 under tag 1 is written back as tag 1 with
                // varint 7, but time_unit stays null, so build then throws.
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 2: {
              try {
                builder.power_state(EnumPowerState.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            // If a tag repeats, the last decoded value wins because the setter overwrites the
            // previous one.
            case 3: builder.time_value(ProtoAdapter.INT32.decode(reader)); break;
            default: {
              // The wire type is read from the tag so the raw adapter can consume exactly that
              // field's bytes without knowing its meaning.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // The required-field check in build runs only after the whole record is consumed and
        // endMessage has been called.
        return builder.build();
      }

      @Override
      public SuspendInstructionEntry redact(SuspendInstructionEntry value) {
        // Redaction keeps all three known fields and removes only the unknown bytes.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_RequestSetSuspendSequence extends ProtoAdapter<RequestSetSuspendSequence> {
    ProtoAdapter_RequestSetSuspendSequence() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestSetSuspendSequence.class);
    }

    @Override
    public int encodedSize(RequestSetSuspendSequence value) {
      // asRepeated sizes each entry as its own tag-1 length-delimited record, so an empty list
      // adds zero bytes.
      return RequestSetSuspendSequence.SuspendInstructionEntry.ADAPTER.asRepeated().encodedSizeWithTag(1, value.entries)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestSetSuspendSequence value) throws IOException {
      RequestSetSuspendSequence.SuspendInstructionEntry.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.entries);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestSetSuspendSequence decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one entry, which preserves wire order and accumulates
          // entries across records.
          case 1: builder.entries.add(RequestSetSuspendSequence.SuspendInstructionEntry.ADAPTER.decode(reader)); break;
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
    public RequestSetSuspendSequence redact(RequestSetSuspendSequence value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced in place with its redacted form, which relies on newBuilder having
      // supplied a mutable copy of the list.
      Internal.redactElements(builder.entries, RequestSetSuspendSequence.SuspendInstructionEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
