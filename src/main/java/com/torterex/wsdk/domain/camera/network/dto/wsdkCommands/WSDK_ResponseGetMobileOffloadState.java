/*
 * Holds a camera's reply about its mobile offload state as an immutable Wire protobuf message: a
 * result code, six required flags and five optional fields, plus any fields this class does not
 * recognise. Instances are built through Builder, whose build() rejects a missing required field,
 * or decoded by the nested adapter, which fills a Builder tag by tag and then calls build().
 * Encoding writes the fields in tag order followed by the kept unknown bytes, so unrecognised data
 * survives a decode and re-encode. The same adapter backs parceling through CREATOR, and
 * newBuilder() turns an instance back into an editable Builder.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import android.os.Parcelable;
import android.support.annotation.Nullable;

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
 * Response carrying the camera's mobile offload state.
 * <p>
 * The fields from result to st_paused are required; the boot counters, the wakeup reason and the last activity are
 * optional.
 */
public final class WSDK_ResponseGetMobileOffloadState extends AndroidMessage<WSDK_ResponseGetMobileOffloadState, WSDK_ResponseGetMobileOffloadState.Builder> {
    /**
     * The single codec for this message; the constructor hands it to the base class and CREATOR
     * wraps it. It is declared before CREATOR so that static initialisation sets it first;
     * swapping the two lines would give CREATOR a null adapter.
     */
    public static final ProtoAdapter<WSDK_ResponseGetMobileOffloadState> ADAPTER = new ProtoAdapter_WSDK_ResponseGetMobileOffloadState();

    /**
     * Lets Android parcel instances by running them through ADAPTER's protobuf encoding, so
     * anything ADAPTER drops is also lost across a parcel.
     */
    public static final Parcelable.Creator<WSDK_ResponseGetMobileOffloadState> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * None of the constructors, the builder or the decoder shown here substitute these defaults,
     * so an absent optional field stays null on the instance.
     */
    public static final EnumResultGeneric DEFAULT_RESULT = EnumResultGeneric.RESULT_UNKNOWN;

    public static final Boolean DEFAULT_MOBILE_OFFLOAD_STATE = false;

    public static final Boolean DEFAULT_NEW_MEDIA_AVAILABLE = false;

    public static final Boolean DEFAULT_BATTERY_OK = false;

    public static final Boolean DEFAULT_SD_CARD_OK = false;

    public static final Boolean DEFAULT_CAMERA_BUSY = false;

    public static final Boolean DEFAULT_ST_PAUSED = false;

    /**
     * Fallback for the three optional counters, tags 8 to 10.
     */
    public static final Integer DEFAULT_CNT_THIS_BOOT_BT = 0;

    public static final Integer DEFAULT_CNT_THIS_BOOT_RC = 0;

    public static final Integer DEFAULT_CNT_THIS_BOOT_AP = 0;

    /**
     * Fallback values for the two optional enum fields, tags 11 and 12.
     */
    public static final WSDK_EnumCameraWakeupReason DEFAULT_CAMERA_WAKEUP_REASON = WSDK_EnumCameraWakeupReason.WSDK_BOOT_REASON_POWER_ON_FROM_SCRATCH;

    public static final WSDK_EnumSystemNotifyEvent DEFAULT_ST_ACTIVITY = WSDK_EnumSystemNotifyEvent.WSDK_ACTIVITY_UNKNOWN;

    /**
     * The command Result
     */
    @WireField(
            tag = 1,
            adapter = "com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final EnumResultGeneric result;

    /**
     * Required flag at tag 2, sent as a one-byte protobuf bool varint; build() refuses a null
     * value here, as it does for tags 1 to 7.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean mobile_offload_state;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean new_media_available;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean battery_ok;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean sd_card_ok;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean camera_busy;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean st_paused;

    /**
     * Optional INT32 at tag 9's neighbour tag 8; null means absent, so it is left out of encoding
     * and toString, adds 0 to hashCode, and is compared null-safely in equals.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer cnt_this_boot_bt;

    /**
     * Optional INT32 at tag 9; absent when null, handled like tag 8.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer cnt_this_boot_rc;

    /**
     * Optional INT32 at tag 10; absent when null, handled like tag 8.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer cnt_this_boot_ap;

    /**
     * Optional enum at tag 11; a wire number with no matching constant is not stored here but kept
     * among the unknown fields.
     */
    @WireField(
            tag = 11,
            adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumCameraWakeupReason#ADAPTER"
    )
    @Nullable
    public final WSDK_EnumCameraWakeupReason camera_wakeup_reason;

    /**
     * Optional enum at tag 12; unknown wire numbers go to the unknown fields as for tag 11.
     */
    @WireField(
            tag = 12,
            adapter = "com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumSystemNotifyEvent#ADAPTER"
    )
    @Nullable
    public final WSDK_EnumSystemNotifyEvent st_activity;

    /**
     * Convenience form that starts with no unknown fields (ByteString.EMPTY).
     */
    public WSDK_ResponseGetMobileOffloadState(EnumResultGeneric result, Boolean mobile_offload_state, Boolean new_media_available, Boolean battery_ok, Boolean sd_card_ok, Boolean camera_busy, Boolean st_paused, @android.support.annotation.Nullable Integer cnt_this_boot_bt, @android.support.annotation.Nullable Integer cnt_this_boot_rc, @android.support.annotation.Nullable Integer cnt_this_boot_ap, @android.support.annotation.Nullable WSDK_EnumCameraWakeupReason camera_wakeup_reason, @android.support.annotation.Nullable WSDK_EnumSystemNotifyEvent st_activity) {
        this(result, mobile_offload_state, new_media_available, battery_ok, sd_card_ok, camera_busy, st_paused, cnt_this_boot_bt, cnt_this_boot_rc, cnt_this_boot_ap, camera_wakeup_reason, st_activity, ByteString.EMPTY);
    }

    /**
     * Performs no null checks; a caller using it directly must pass non-null values for the seven
     * required fields, because equals, hashCode and encode dereference them without checks.
     */
    public WSDK_ResponseGetMobileOffloadState(EnumResultGeneric result, Boolean mobile_offload_state, Boolean new_media_available, Boolean battery_ok, Boolean sd_card_ok, Boolean camera_busy, Boolean st_paused, @android.support.annotation.Nullable Integer cnt_this_boot_bt, @android.support.annotation.Nullable Integer cnt_this_boot_rc, @android.support.annotation.Nullable Integer cnt_this_boot_ap, @android.support.annotation.Nullable WSDK_EnumCameraWakeupReason camera_wakeup_reason, @android.support.annotation.Nullable WSDK_EnumSystemNotifyEvent st_activity, ByteString unknownFields) {
        // Stores the adapter and unknown-field bytes in the base class, which provides
        // unknownFields() and the cached hashCode field used below.
        super(ADAPTER, unknownFields);
        this.result = result;
        this.mobile_offload_state = mobile_offload_state;
        this.new_media_available = new_media_available;
        this.battery_ok = battery_ok;
        this.sd_card_ok = sd_card_ok;
        this.camera_busy = camera_busy;
        this.st_paused = st_paused;
        this.cnt_this_boot_bt = cnt_this_boot_bt;
        this.cnt_this_boot_rc = cnt_this_boot_rc;
        this.cnt_this_boot_ap = cnt_this_boot_ap;
        this.camera_wakeup_reason = camera_wakeup_reason;
        this.st_activity = st_activity;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so a changed copy can be
     * rebuilt while this instance stays unchanged; redact relies on this.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = result;
        builder.mobile_offload_state = mobile_offload_state;
        builder.new_media_available = new_media_available;
        builder.battery_ok = battery_ok;
        builder.sd_card_ok = sd_card_ok;
        builder.camera_busy = camera_busy;
        builder.st_paused = st_paused;
        builder.cnt_this_boot_bt = cnt_this_boot_bt;
        builder.cnt_this_boot_rc = cnt_this_boot_rc;
        builder.cnt_this_boot_ap = cnt_this_boot_ap;
        builder.camera_wakeup_reason = camera_wakeup_reason;
        builder.st_activity = st_activity;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WSDK_ResponseGetMobileOffloadState)) return false;
        WSDK_ResponseGetMobileOffloadState o = (WSDK_ResponseGetMobileOffloadState) other;
        // Unknown bytes are compared first; the required fields are compared with a direct equals
        // call because they are assumed non-null, and the optional ones through Internal.equals,
        // which treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && result.equals(o.result)
                && mobile_offload_state.equals(o.mobile_offload_state)
                && new_media_available.equals(o.new_media_available)
                && battery_ok.equals(o.battery_ok)
                && sd_card_ok.equals(o.sd_card_ok)
                && camera_busy.equals(o.camera_busy)
                && st_paused.equals(o.st_paused)
                && Internal.equals(cnt_this_boot_bt, o.cnt_this_boot_bt)
                && Internal.equals(cnt_this_boot_rc, o.cnt_this_boot_rc)
                && Internal.equals(cnt_this_boot_ap, o.cnt_this_boot_ap)
                && Internal.equals(camera_wakeup_reason, o.camera_wakeup_reason)
                && Internal.equals(st_activity, o.st_activity);
    }

    @Override
    public int hashCode() {
        // Reuses the value cached in the inherited hashCode field; 0 means not yet computed, so a
        // hash that truly comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with an absent optional
            // field adding 0; since Integer 0 also hashes to 0, a message with cnt_this_boot_bt =
            // 0 and one with it absent get the same hash, yet equals still tells them apart.
            int hr$ = unknownFields().hashCode();
            hr$ = hr$ * 37 + this.result.hashCode();
            hr$ = hr$ * 37 + mobile_offload_state.hashCode();
            hr$ = hr$ * 37 + new_media_available.hashCode();
            hr$ = hr$ * 37 + battery_ok.hashCode();
            hr$ = hr$ * 37 + sd_card_ok.hashCode();
            hr$ = hr$ * 37 + camera_busy.hashCode();
            hr$ = hr$ * 37 + st_paused.hashCode();
            hr$ = hr$ * 37 + (cnt_this_boot_bt != null ? cnt_this_boot_bt.hashCode() : 0);
            hr$ = hr$ * 37 + (cnt_this_boot_rc != null ? cnt_this_boot_rc.hashCode() : 0);
            hr$ = hr$ * 37 + (cnt_this_boot_ap != null ? cnt_this_boot_ap.hashCode() : 0);
            hr$ = hr$ * 37 + (camera_wakeup_reason != null ? camera_wakeup_reason.hashCode() : 0);
            hr$ = hr$ * 37 + (st_activity != null ? st_activity.hashCode() : 0);
            // Caching is harmless because every field is final.
            hashCode = hr$;
            result = hr$;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part is written with a leading ", " so that optional parts can be skipped without
        // tracking which one comes first.
        StringBuilder builder = new StringBuilder();
        builder.append(", result=").append(result);
        builder.append(", mobile_offload_state=").append(mobile_offload_state);
        builder.append(", new_media_available=").append(new_media_available);
        builder.append(", battery_ok=").append(battery_ok);
        builder.append(", sd_card_ok=").append(sd_card_ok);
        builder.append(", camera_busy=").append(camera_busy);
        builder.append(", st_paused=").append(st_paused);
        if (cnt_this_boot_bt != null) builder.append(", cnt_this_boot_bt=").append(cnt_this_boot_bt);
        if (cnt_this_boot_rc != null) builder.append(", cnt_this_boot_rc=").append(cnt_this_boot_rc);
        if (cnt_this_boot_ap != null) builder.append(", cnt_this_boot_ap=").append(cnt_this_boot_ap);
        if (camera_wakeup_reason != null) builder.append(", camera_wakeup_reason=").append(camera_wakeup_reason);
        if (st_activity != null) builder.append(", st_activity=").append(st_activity);
        // The result part is always appended, so the text always begins with ", "; replacing those
        // two characters gives, for example, "WSDK_ResponseGetMobileOffloadState{result=...,
        // mobile_offload_state=true, ...}".
        return builder.replace(0, 2, "WSDK_ResponseGetMobileOffloadState{").append('}').toString();
    }

    /**
     * Mutable collector with public fields and chaining setters; nothing is checked until build(),
     * and a setter called twice keeps the last value.
     */
    public static final class Builder extends Message.Builder<WSDK_ResponseGetMobileOffloadState, Builder> {
        public EnumResultGeneric result;

        public Boolean mobile_offload_state;

        public Boolean new_media_available;

        public Boolean battery_ok;

        public Boolean sd_card_ok;

        public Boolean camera_busy;

        public Boolean st_paused;

        public Integer cnt_this_boot_bt;

        public Integer cnt_this_boot_rc;

        public Integer cnt_this_boot_ap;

        public WSDK_EnumCameraWakeupReason camera_wakeup_reason;

        public WSDK_EnumSystemNotifyEvent st_activity;

        /**
         * Starts with every field null, so all seven required fields must be set before build()
         * succeeds.
         */
        public Builder() {
        }

        /**
         * The command Result
         */
        public Builder result(EnumResultGeneric result) {
            // Used by decode for tag 1, and by callers assembling a reply by hand.
            this.result = result;
            return this;
        }

        public Builder mobile_offload_state(Boolean mobile_offload_state) {
            this.mobile_offload_state = mobile_offload_state;
            return this;
        }

        public Builder new_media_available(Boolean new_media_available) {
            this.new_media_available = new_media_available;
            return this;
        }

        public Builder battery_ok(Boolean battery_ok) {
            this.battery_ok = battery_ok;
            return this;
        }

        public Builder sd_card_ok(Boolean sd_card_ok) {
            this.sd_card_ok = sd_card_ok;
            return this;
        }

        public Builder camera_busy(Boolean camera_busy) {
            this.camera_busy = camera_busy;
            return this;
        }

        public Builder st_paused(Boolean st_paused) {
            this.st_paused = st_paused;
            return this;
        }

        /**
         * Passing null clears the counter, so the built message omits tag 8; the setters for tags
         * 9 to 12 behave the same way.
         */
        public Builder cnt_this_boot_bt(Integer cnt_this_boot_bt) {
            this.cnt_this_boot_bt = cnt_this_boot_bt;
            return this;
        }

        public Builder cnt_this_boot_rc(Integer cnt_this_boot_rc) {
            this.cnt_this_boot_rc = cnt_this_boot_rc;
            return this;
        }

        public Builder cnt_this_boot_ap(Integer cnt_this_boot_ap) {
            this.cnt_this_boot_ap = cnt_this_boot_ap;
            return this;
        }

        public Builder camera_wakeup_reason(WSDK_EnumCameraWakeupReason camera_wakeup_reason) {
            this.camera_wakeup_reason = camera_wakeup_reason;
            return this;
        }

        public Builder st_activity(WSDK_EnumSystemNotifyEvent st_activity) {
            this.st_activity = st_activity;
            return this;
        }

        @Override
        public WSDK_ResponseGetMobileOffloadState build() {
            // Only tags 1 to 7 are checked; the five optional fields may stay null.
            if (result == null
                    || mobile_offload_state == null
                    || new_media_available == null
                    || battery_ok == null
                    || sd_card_ok == null
                    || camera_busy == null
                    || st_paused == null) {
                // Produces an exception whose message names each missing field; for example, with
                // only battery_ok and st_paused unset, the message names exactly those two.
                throw Internal.missingRequiredFields(result, "result",
                        mobile_offload_state, "mobile_offload_state",
                        new_media_available, "new_media_available",
                        battery_ok, "battery_ok",
                        sd_card_ok, "sd_card_ok",
                        camera_busy, "camera_busy",
                        st_paused, "st_paused");
            }
            // buildUnknownFields() returns the bytes gathered through addUnknownField during
            // decoding, or those copied in by newBuilder().
            return new WSDK_ResponseGetMobileOffloadState(result, mobile_offload_state, new_media_available, battery_ok, sd_card_ok, camera_busy, st_paused, cnt_this_boot_bt, cnt_this_boot_rc, cnt_this_boot_ap, camera_wakeup_reason, st_activity, super.buildUnknownFields());
        }
    }

    /**
     * Converts between the message and protobuf bytes; LENGTH_DELIMITED is the wire type used when
     * this message is nested inside another.
     */
    private static final class ProtoAdapter_WSDK_ResponseGetMobileOffloadState extends ProtoAdapter<WSDK_ResponseGetMobileOffloadState> {
        ProtoAdapter_WSDK_ResponseGetMobileOffloadState() {
            // The class argument ties this adapter to this message type.
            super(FieldEncoding.LENGTH_DELIMITED, WSDK_ResponseGetMobileOffloadState.class);
        }

        @Override
        public int encodedSize(WSDK_ResponseGetMobileOffloadState value) {
            // The total must match what encode writes byte for byte. Every tag here is below 16,
            // so each key takes one byte: a flag costs 2 bytes and a counter of 300 costs 3 (key
            // plus a two-byte varint). A negative INT32 is written as a 10-byte varint.
            return EnumResultGeneric.ADAPTER.encodedSizeWithTag(1, value.result)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.mobile_offload_state)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.new_media_available)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.battery_ok)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.sd_card_ok)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.camera_busy)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.st_paused)
                    + (value.cnt_this_boot_bt != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.cnt_this_boot_bt) : 0)
                    + (value.cnt_this_boot_rc != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.cnt_this_boot_rc) : 0)
                    + (value.cnt_this_boot_ap != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.cnt_this_boot_ap) : 0)
                    + (value.camera_wakeup_reason != null ? WSDK_EnumCameraWakeupReason.ADAPTER.encodedSizeWithTag(11, value.camera_wakeup_reason) : 0)
                    + (value.st_activity != null ? WSDK_EnumSystemNotifyEvent.ADAPTER.encodedSizeWithTag(12, value.st_activity) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Fields go out in ascending tag order, and each optional one only when non-null.
         */
        @Override
        public void encode(ProtoWriter writer, WSDK_ResponseGetMobileOffloadState value) throws IOException {
            EnumResultGeneric.ADAPTER.encodeWithTag(writer, 1, value.result);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.mobile_offload_state);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.new_media_available);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.battery_ok);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.sd_card_ok);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.camera_busy);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.st_paused);
            if (value.cnt_this_boot_bt != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.cnt_this_boot_bt);
            if (value.cnt_this_boot_rc != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.cnt_this_boot_rc);
            if (value.cnt_this_boot_ap != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.cnt_this_boot_ap);
            if (value.camera_wakeup_reason != null) WSDK_EnumCameraWakeupReason.ADAPTER.encodeWithTag(writer, 11, value.camera_wakeup_reason);
            if (value.st_activity != null) WSDK_EnumSystemNotifyEvent.ADAPTER.encodeWithTag(writer, 12, value.st_activity);
            // The kept unknown bytes are appended unchanged, so tags this class does not know
            // reach the next reader.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WSDK_ResponseGetMobileOffloadState decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks where this message ends; it must go back to
            // endMessage after the loop so that the reader returns to its outer position.
            final long token = reader.beginMessage();
            // nextTag() returns -1 once this message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.result(EnumResultGeneric.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognised enum number is kept as a raw VARINT so that
                            // re-encoding preserves it. result then stays null, however, and the
                            // build() at the end throws for a missing required field.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.mobile_offload_state(ProtoAdapter.BOOL.decode(reader)); break;
                    case 3: builder.new_media_available(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.battery_ok(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.sd_card_ok(ProtoAdapter.BOOL.decode(reader)); break;
                    case 6: builder.camera_busy(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.st_paused(ProtoAdapter.BOOL.decode(reader)); break;
                    case 8: builder.cnt_this_boot_bt(ProtoAdapter.INT32.decode(reader)); break;
                    case 9: builder.cnt_this_boot_rc(ProtoAdapter.INT32.decode(reader)); break;
                    case 10: builder.cnt_this_boot_ap(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: {
                        try {
                            builder.camera_wakeup_reason(WSDK_EnumCameraWakeupReason.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unmatched wake-up reason is kept the same way; as the field is
                            // optional, decoding still succeeds with it absent.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 12: {
                        try {
                            builder.st_activity(WSDK_EnumSystemNotifyEvent.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The same handling applies to an unmatched activity number at tag 12.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // An unknown tag is read with a raw adapter chosen by its wire type and
                        // kept, so it can be written out again in encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closing the message before build() means the reader is left in the right position
            // even if build() then throws for a missing field.
            reader.endMessage(token);
            // Decoding input that lacks any of tags 1 to 7 fails here, not later.
            return builder.build();
        }

        @Override
        public WSDK_ResponseGetMobileOffloadState redact(WSDK_ResponseGetMobileOffloadState value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Because build() runs again, redacting an instance that was made directly with a null
            // required field throws.
            return builder.build();
        }
    }
}
