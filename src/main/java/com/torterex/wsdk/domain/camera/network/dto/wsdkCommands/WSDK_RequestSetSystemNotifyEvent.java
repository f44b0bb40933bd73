/*
 * Immutable Wire protobuf message with one required WSDK_EnumSystemNotifyEvent, notify_event,
 * under tag 1, plus any unknown fields. Builder collects the value, and build() throws when it is
 * missing instead of using DEFAULT_NOTIFY_EVENT. The nested adapter sizes and writes tag 1, then
 * the kept unknown bytes. Decoding fills a Builder tag by tag, turning enum numbers this code
 * doesn't know into unknown fields. CREATOR is derived from ADAPTER, so parcels carry the same
 * wire bytes, and newBuilder copies the value and unknown fields for edits.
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

import okio.ByteString;

/**
 * Request system notify event command.
 */
public final class WSDK_RequestSetSystemNotifyEvent extends AndroidMessage<WSDK_RequestSetSystemNotifyEvent, WSDK_RequestSetSystemNotifyEvent.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<WSDK_RequestSetSystemNotifyEvent> ADAPTER = new ProtoAdapter_WSDK_RequestSetSystemNotifyEvent();

  public static final Parcelable.Creator<WSDK_RequestSetSystemNotifyEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Records the proto default only; no shown path assigns it, since build() rejects an unset
   * notify_event.
   */
  public static final WSDK_EnumSystemNotifyEvent DEFAULT_NOTIFY_EVENT = WSDK_EnumSystemNotifyEvent.WSDK_ACTIVITY_UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumSystemNotifyEvent#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final WSDK_EnumSystemNotifyEvent notify_event;

  public WSDK_RequestSetSystemNotifyEvent(WSDK_EnumSystemNotifyEvent notify_event) {
    this(notify_event, ByteString.EMPTY);
  }

  /**
   * Precondition: notify_event must be non-null, because equals and hashCode call methods on it
   * and only Builder.build() guarantees this.
   */
  public WSDK_RequestSetSystemNotifyEvent(WSDK_EnumSystemNotifyEvent notify_event, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.notify_event = notify_event;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.notify_event = notify_event;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WSDK_RequestSetSystemNotifyEvent)) return false;
    WSDK_RequestSetSystemNotifyEvent o = (WSDK_RequestSetSystemNotifyEvent) other;
    return unknownFields().equals(o.unknownFields())
        && notify_event.equals(o.notify_event);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field, with 0 meaning unset;
    // if the real hash is 0, it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + notify_event.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", notify_event=").append(notify_event);
    // Writes ", notify_event=..." and then overwrites the leading ", ", giving
    // "WSDK_RequestSetSystemNotifyEvent{notify_event=WSDK_ACTIVITY_UNKNOWN}" for the default
    // constant.
    return builder.replace(0, 2, "WSDK_RequestSetSystemNotifyEvent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WSDK_RequestSetSystemNotifyEvent, Builder> {
    public WSDK_EnumSystemNotifyEvent notify_event;

    public Builder() {
    }

    public Builder notify_event(WSDK_EnumSystemNotifyEvent notify_event) {
      this.notify_event = notify_event;
      return this;
    }

    @Override
    public WSDK_RequestSetSystemNotifyEvent build() {
      if (notify_event == null) {
        // The exception names notify_event and is thrown here, so a message without the required
        // field can never be built.
        throw Internal.missingRequiredFields(notify_event, "notify_event");
      }
      return new WSDK_RequestSetSystemNotifyEvent(notify_event, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WSDK_RequestSetSystemNotifyEvent extends ProtoAdapter<WSDK_RequestSetSystemNotifyEvent> {
    ProtoAdapter_WSDK_RequestSetSystemNotifyEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, WSDK_RequestSetSystemNotifyEvent.class);
    }

    @Override
    public int encodedSize(WSDK_RequestSetSystemNotifyEvent value) {
      // Size is the key plus the enum's varint number plus the unknown-field byte count, and it
      // must agree with encode.
      return WSDK_EnumSystemNotifyEvent.ADAPTER.encodedSizeWithTag(1, value.notify_event)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WSDK_RequestSetSystemNotifyEvent value) throws IOException {
      WSDK_EnumSystemNotifyEvent.ADAPTER.encodeWithTag(writer, 1, value.notify_event);
      // Unknown bytes are written after field 1 unchanged, so fields a newer peer adds survive a
      // round trip through this class.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WSDK_RequestSetSystemNotifyEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A later tag 1 overwrites an earlier one, so the last value wins.
              builder.notify_event(WSDK_EnumSystemNotifyEvent.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // When the number matches no constant, the raw value is saved as a varint unknown
              // field under tag 1 so re-encoding keeps it; notify_event stays null, so build()
              // throws unless an earlier tag 1 decoded successfully.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The peeked wire type chooses a raw adapter that reads exactly one value, which keeps
            // the stream aligned for the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must receive the token from beginMessage, so the reader leaves this message's bounds and
      // returns to the outer ones.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WSDK_RequestSetSystemNotifyEvent redact(WSDK_RequestSetSystemNotifyEvent value) {
      // Redaction strips unknown fields but keeps notify_event, because build() would throw
      // without it.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
