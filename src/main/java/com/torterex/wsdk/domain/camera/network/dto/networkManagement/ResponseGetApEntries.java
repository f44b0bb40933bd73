/*
 * Models a response holding a result code, a scan number and a list of scan entries; each entry is
 * a nested ScanEntry message with its own adapter and Builder. Decoding fills the outer Builder,
 * appending one ScanEntry for each tag-3 record it meets, and ScanEntry.ADAPTER decodes each
 * record through the same tag loop. build() then checks the required fields and freezes the list.
 * Encoding runs the other way: tags 1 and 2, then each entry as its own length-delimited record
 * under tag 3, then any kept unknown bytes. The outer and inner messages share nothing beyond the
 * outer list holding inner instances.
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

public final class ResponseGetApEntries extends AndroidMessage<ResponseGetApEntries, ResponseGetApEntries.Builder> {

  private static final long serialVersionUID = 0L;

  /**
   * CREATOR below depends on this adapter, so it must be initialised first, which the field order
   * guarantees.
   */
  public static final ProtoAdapter<ResponseGetApEntries> ADAPTER = new ProtoAdapter_ResponseGetApEntries();

  public static final Parcelable.Creator<ResponseGetApEntries> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * build() does not substitute this value; a Builder without result still throws.
   */
  public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

  /**
   * Not applied by build(); a missing scan_id makes building fail.
   */
  public static final Integer DEFAULT_SCAN_ID = 0;

  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final EnumResultGeneric result;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer scan_id;

  /**
   * REPEATED: each entry is a separate tag-3 record on the wire. An empty list writes nothing and
   * still builds, unlike the required fields.
   */
  @WireField(
      adapter = "com.torterex.wsdk.domain.camera.network.dto.networkManagement.ResponseGetApEntries$ScanEntry#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<ScanEntry> entries;

  public ResponseGetApEntries(EnumResultGeneric result, Integer scan_id,
      List<ScanEntry> entries) {
    this(result, scan_id, entries, ByteString.EMPTY);
  }

  public ResponseGetApEntries(EnumResultGeneric result, Integer scan_id,
      List<ScanEntry> entries, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.scan_id = scan_id;
    // immutableCopyOf keeps an unmodifiable copy, so later changes to the caller's or a Builder's
    // list do not reach this message.
    this.entries = Internal.immutableCopyOf("entries", entries);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.scan_id = scan_id;
    // copyOf gives the Builder its own mutable list, so adding to it leaves this message
    // unchanged.
    builder.entries = Internal.copyOf("entries", entries);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseGetApEntries)) return false;
    ResponseGetApEntries o = (ResponseGetApEntries) other;
    // List equality depends on order, so the same entries in a different order compare unequal.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && scan_id.equals(o.scan_id)
        && entries.equals(o.entries);
  }

  @Override
  public int hashCode() {
    // Uses the cache in the Message base, where 0 means not yet computed; a hash that is truly 0
    // is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + scan_id.hashCode();
      result = result * 37 + entries.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", scan_id=").append(scan_id);
    // Empty entries are left out. result is always appended first, so the two-character replace
    // below still finds a leading separator.
    if (!entries.isEmpty()) builder.append(", entries=").append(entries);
    return builder.replace(0, 2, "ResponseGetApEntries{").append('}').toString();
  }

  private static final class ProtoAdapter_ResponseGetApEntries extends ProtoAdapter<ResponseGetApEntries> {
    ProtoAdapter_ResponseGetApEntries() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseGetApEntries.class);
    }

    @Override
    public int encodedSize(ResponseGetApEntries value) {
      // Each entry counts its key, its length prefix and its body. An entry with ssid "cam" and
      // three small non-negative ints has a 5+2+2+2=11 byte body, so 13 bytes in total.
      return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.scan_id)
          + ScanEntry.ADAPTER.asRepeated().encodedSizeWithTag(3, value.entries)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseGetApEntries value) throws IOException {
      EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.scan_id);
      // asRepeated writes one tag-3 record per element in list order, so decode rebuilds the list
      // in the same order.
      ScanEntry.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.entries);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseGetApEntries decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessage below, and nextTag returns -1 at the end of this message's
      // bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unknown enum number is kept as a raw varint under tag 1; result stays null, so
              // build() throws unless another tag 1 supplies a known value.
              builder.result(EnumResultGeneric.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // A second tag 2 overwrites the first; the last value read wins.
            builder.scan_id(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 record appends to the list, which works because Builder.entries starts as
            // a mutable list. A nested record missing a required field makes ScanEntry.build()
            // throw, and that fails the whole decode.
            builder.entries.add(ScanEntry.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are read by wire type and kept as unknown fields, so encode writes
            // them back.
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
    public ResponseGetApEntries redact(ResponseGetApEntries value) {
      Builder builder = value.newBuilder();
      // Entries are redacted one by one, so their unknown fields are dropped along with the outer
      // ones.
      Internal.redactElements(builder.entries, ScanEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * One scan result: a name, a signal bar count, a frequency in MHz and an integer of flags, all
   * required. Its adapter serves both for a standalone message and for each element of the outer
   * entries list. Equality, hashing, text form and redaction follow the same pattern as the outer
   * message, including unknown fields in equality.
   */
  public static final class ScanEntry extends AndroidMessage<ScanEntry, ScanEntry.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ScanEntry> ADAPTER = new ProtoAdapter_ScanEntry();

    public static final Parcelable.Creator<ScanEntry> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * build() does not substitute this empty string; ssid must still be set or building fails.
     */
    public static final String DEFAULT_SSID = "";

    public static final Integer DEFAULT_SIGNAL_STRENGTH_BARS = 0;

    public static final Integer DEFAULT_SIGNAL_FREQUENCY_MHZ = 0;

    public static final Integer DEFAULT_SCAN_ENTRY_FLAGS = 0;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 1
    )
    public final String ssid;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final Integer signal_strength_bars;

    /**
     * Tag 3 is not used in this message, so a tag-3 record inside an entry goes to the default
     * branch and is kept as an unknown field.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 4
    )
    public final Integer signal_frequency_mhz;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 5
    )
    public final Integer scan_entry_flags;

    public ScanEntry(String ssid, Integer signal_strength_bars, Integer signal_frequency_mhz,
        Integer scan_entry_flags) {
      this(ssid, signal_strength_bars, signal_frequency_mhz, scan_entry_flags, ByteString.EMPTY);
    }

    public ScanEntry(String ssid, Integer signal_strength_bars, Integer signal_frequency_mhz,
        Integer scan_entry_flags, ByteString unknownFields) {
      // No null checks here; equals and hashCode need all four fields set, as build() ensures.
      super(ADAPTER, unknownFields);
      this.ssid = ssid;
      this.signal_strength_bars = signal_strength_bars;
      this.signal_frequency_mhz = signal_frequency_mhz;
      this.scan_entry_flags = scan_entry_flags;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.ssid = ssid;
      builder.signal_strength_bars = signal_strength_bars;
      builder.signal_frequency_mhz = signal_frequency_mhz;
      builder.scan_entry_flags = scan_entry_flags;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ScanEntry)) return false;
      ScanEntry o = (ScanEntry) other;
      // Unknown bytes count toward equality, so entries differing only in kept fields are unequal.
      return unknownFields().equals(o.unknownFields())
          && ssid.equals(o.ssid)
          && signal_strength_bars.equals(o.signal_strength_bars)
          && signal_frequency_mhz.equals(o.signal_frequency_mhz)
          && scan_entry_flags.equals(o.scan_entry_flags);
    }

    @Override
    public int hashCode() {
      // Cached in the base class field; 0 means uncomputed, so a genuine hash of 0 is recomputed
      // on each call.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + ssid.hashCode();
        result = result * 37 + signal_strength_bars.hashCode();
        result = result * 37 + signal_frequency_mhz.hashCode();
        result = result * 37 + scan_entry_flags.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", ssid=").append(ssid);
      builder.append(", signal_strength_bars=").append(signal_strength_bars);
      builder.append(", signal_frequency_mhz=").append(signal_frequency_mhz);
      builder.append(", scan_entry_flags=").append(scan_entry_flags);
      // The leading ", " of the first field is replaced by the class name, giving for example
      // ScanEntry{ssid=cam, signal_strength_bars=3, signal_frequency_mhz=2412,
      // scan_entry_flags=0}.
      return builder.replace(0, 2, "ScanEntry{").append('}').toString();
    }

    private static final class ProtoAdapter_ScanEntry extends ProtoAdapter<ScanEntry> {
      ProtoAdapter_ScanEntry() {
        super(FieldEncoding.LENGTH_DELIMITED, ScanEntry.class);
      }

      @Override
      public int encodedSize(ScanEntry value) {
        // Must match encode byte for byte. ssid "cam" costs one key byte, one length byte and
        // three UTF-8 bytes, 5 in all; 2412 as a varint takes two bytes after its key.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ssid)
            + ProtoAdapter.INT32.encodedSizeWithTag(2, value.signal_strength_bars)
            + ProtoAdapter.INT32.encodedSizeWithTag(4, value.signal_frequency_mhz)
            + ProtoAdapter.INT32.encodedSizeWithTag(5, value.scan_entry_flags)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ScanEntry value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ssid);
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.signal_strength_bars);
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.signal_frequency_mhz);
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.scan_entry_flags);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ScanEntry decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // The begin/end token keeps the reader inside this entry's length-delimited record, and -1
        // from nextTag ends it.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: {
              builder.ssid(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 2: {
              builder.signal_strength_bars(ProtoAdapter.INT32.decode(reader));
              break;
            }
            case 4: {
              builder.signal_frequency_mhz(ProtoAdapter.INT32.decode(reader));
              break;
            }
            case 5: {
              // As with every tag here, a repeated occurrence overwrites the earlier value.
              builder.scan_entry_flags(ProtoAdapter.INT32.decode(reader));
              break;
            }
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              // Unknown tags are kept with their wire type so the entry re-encodes them unchanged.
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public ScanEntry redact(ScanEntry value) {
        // Nothing is marked redacted, so only unknown fields are cleared.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<ScanEntry, Builder> {
      public String ssid;

      public Integer signal_strength_bars;

      public Integer signal_frequency_mhz;

      public Integer scan_entry_flags;

      public Builder ssid(String ssid) {
        this.ssid = ssid;
        return this;
      }

      public Builder signal_strength_bars(Integer signal_strength_bars) {
        this.signal_strength_bars = signal_strength_bars;
        return this;
      }

      public Builder signal_frequency_mhz(Integer signal_frequency_mhz) {
        this.signal_frequency_mhz = signal_frequency_mhz;
        return this;
      }

      public Builder scan_entry_flags(Integer scan_entry_flags) {
        this.scan_entry_flags = scan_entry_flags;
        return this;
      }

      @Override
      public ScanEntry build() {
        // All four fields are required; the exception names every missing one.
        if (ssid == null
            || signal_strength_bars == null
            || signal_frequency_mhz == null
            || scan_entry_flags == null) {
          throw Internal.missingRequiredFields(ssid, "ssid",
              signal_strength_bars, "signal_strength_bars",
              signal_frequency_mhz, "signal_frequency_mhz",
              scan_entry_flags, "scan_entry_flags");
        }
        return new ScanEntry(ssid, signal_strength_bars, signal_frequency_mhz, scan_entry_flags, super.buildUnknownFields());
      }
    }
  }

  public static final class Builder extends Message.Builder<ResponseGetApEntries, Builder> {
    public EnumResultGeneric result;

    public Integer scan_id;

    /**
     * Starts as a mutable list so decode can append without a null check; build() accepts it
     * empty.
     */
    public List<ScanEntry> entries = Internal.newMutableList();

    public Builder result(EnumResultGeneric result) {
      this.result = result;
      return this;
    }

    public Builder scan_id(Integer scan_id) {
      this.scan_id = scan_id;
      return this;
    }

    public Builder entries(List<ScanEntry> entries) {
      // Rejects null elements up front, then keeps the caller's list itself. The copy is taken
      // only when the message is built, so edits to that list before build() show up in the
      // result.
      Internal.checkElementsNotNull(entries);
      this.entries = entries;
      return this;
    }

    @Override
    public ResponseGetApEntries build() {
      // entries is not checked; only result and scan_id are required.
      if (result == null
          || scan_id == null) {
        throw Internal.missingRequiredFields(result, "result",
            scan_id, "scan_id");
      }
      // The constructor copies entries, so reusing this Builder after build() does not change the
      // built message.
      return new ResponseGetApEntries(result, scan_id, entries, super.buildUnknownFields());
    }
  }
}
