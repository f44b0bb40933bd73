/*
 * Models a network request that asks to join an access point, and converts it to and from protobuf
 * bytes and an Android Parcel. The only required values are the access point name and its
 * password, and build() rejects a request without them. The static address settings, the DNS
 * entries and the preference flag are optional: null means absent, and an absent field is left out
 * of the encoded bytes. Builder collects values, the nested adapter writes and reads the message
 * in tag order 1 to 8, and decoding always ends in Builder.build(). Unrecognised tags are kept as
 * unknown fields, so a decode followed by an encode carries them along.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

import android.os.Parcelable;
import android.support.annotation.Nullable;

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
 * An immutable message: every field is final and is set once, in the nine-argument constructor.
 * The hash is cached in the inherited hashCode field.
 */
public final class RequestConnectNew extends AndroidMessage<RequestConnectNew, RequestConnectNew.Builder> {
  /**
   * A single shared adapter that does all encoding and decoding. Both CREATOR and the superclass
   * constructor depend on it.
   */
  public static final ProtoAdapter<RequestConnectNew> ADAPTER = new ProtoAdapter_RequestConnectNew();

  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<RequestConnectNew> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SSID = "";

  public static final String DEFAULT_PASSWORD = "";

  public static final ByteString DEFAULT_STATIC_IP = ByteString.EMPTY;

  public static final ByteString DEFAULT_GATEWAY = ByteString.EMPTY;

  public static final ByteString DEFAULT_SUBNET = ByteString.EMPTY;

  public static final ByteString DEFAULT_DNS_PRIMARY = ByteString.EMPTY;

  public static final ByteString DEFAULT_DNS_SECONDARY = ByteString.EMPTY;

  public static final Boolean DEFAULT_SET_TO_LEAST_PREFERRED_AP = false;

  /**
   * The access point to connect to.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String ssid;

  /**
   * The password used to connect to the access point (if needed).
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String password;

  /**
   * Optional raw address bytes. Null omits tag 3 from the encoding, while a non-null value, even
   * an empty one, is written.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 3
  )
  @Nullable
  public final ByteString static_ip;

  /**
   * If the static ip address is populated, the user can populate the gateway field
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 4
  )
  @Nullable
  public final ByteString gateway;

  /**
   * If the static ip address is populated, then the user can optionally populate the subnet field.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 5
  )
  @Nullable
  public final ByteString subnet;

  /**
   * If the static ip address is populated, then the user can optionally populate the dns field.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 6
  )
  @Nullable
  public final ByteString dns_primary;

  /**
   * Optional, like dns_primary. Null leaves tag 7 out of the encoding.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 7
  )
  @Nullable
  public final ByteString dns_secondary;

  /**
   * If the set_to_least_preferred_ap flag is set, then the connected ap is moved to the bottom of the
   * list so that it is the last preferred.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 8
  )
  @Nullable
  public final Boolean set_to_least_preferred_ap;

  /**
   * Starts with no unknown fields, so a message built here encodes only the eight declared tags.
   */
  public RequestConnectNew(String ssid, String password, @Nullable ByteString static_ip, @Nullable ByteString gateway, @Nullable ByteString subnet, @Nullable ByteString dns_primary, @Nullable ByteString dns_secondary, @Nullable Boolean set_to_least_preferred_ap) {
    this(ssid, password, static_ip, gateway, subnet, dns_primary, dns_secondary, set_to_least_preferred_ap, ByteString.EMPTY);
  }

  /**
   * Performs no null checks on the required fields. Only Builder.build() enforces them, and
   * equals() and hashCode() call methods on ssid and password directly.
   */
  public RequestConnectNew(String ssid, String password, @Nullable ByteString static_ip, @Nullable ByteString gateway, @Nullable ByteString subnet, @Nullable ByteString dns_primary, @Nullable ByteString dns_secondary, @Nullable Boolean set_to_least_preferred_ap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ssid = ssid;
    this.password = password;
    this.static_ip = static_ip;
    this.gateway = gateway;
    this.subnet = subnet;
    this.dns_primary = dns_primary;
    this.dns_secondary = dns_secondary;
    this.set_to_least_preferred_ap = set_to_least_preferred_ap;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ssid = ssid;
    builder.password = password;
    builder.static_ip = static_ip;
    builder.gateway = gateway;
    builder.subnet = subnet;
    builder.dns_primary = dns_primary;
    builder.dns_secondary = dns_secondary;
    builder.set_to_least_preferred_ap = set_to_least_preferred_ap;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestConnectNew)) return false;
    RequestConnectNew o = (RequestConnectNew) other;
    return unknownFields().equals(o.unknownFields())
        && ssid.equals(o.ssid)
        && password.equals(o.password)
        && Internal.equals(static_ip, o.static_ip)
        && Internal.equals(gateway, o.gateway)
        && Internal.equals(subnet, o.subnet)
        && Internal.equals(dns_primary, o.dns_primary)
        && Internal.equals(dns_secondary, o.dns_secondary)
        && Internal.equals(set_to_least_preferred_ap, o.set_to_least_preferred_ap);
  }

  @Override
  public int hashCode() {
    // Zero means the hash has not been computed yet. If the real hash happens to be 0, it is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in with a multiplier of 37, and a null optional field adds 0.
      result = result * 37 + ssid.hashCode();
      result = result * 37 + password.hashCode();
      result = result * 37 + (static_ip != null ? static_ip.hashCode() : 0);
      result = result * 37 + (gateway != null ? gateway.hashCode() : 0);
      result = result * 37 + (subnet != null ? subnet.hashCode() : 0);
      result = result * 37 + (dns_primary != null ? dns_primary.hashCode() : 0);
      result = result * 37 + (dns_secondary != null ? dns_secondary.hashCode() : 0);
      result = result * 37 + (set_to_least_preferred_ap != null ? set_to_least_preferred_ap.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each part begins with ", ". For ssid "home" and password "pw" the text is ", ssid=home,
    // password=pw", and the replace() below swaps its first two characters, giving
    // "RequestConnectNew{ssid=home, password=pw}". Null optional fields are skipped.
    StringBuilder builder = new StringBuilder();
    builder.append(", ssid=").append(ssid);
    builder.append(", password=").append(password);
    if (static_ip != null) builder.append(", static_ip=").append(static_ip);
    if (gateway != null) builder.append(", gateway=").append(gateway);
    if (subnet != null) builder.append(", subnet=").append(subnet);
    if (dns_primary != null) builder.append(", dns_primary=").append(dns_primary);
    if (dns_secondary != null) builder.append(", dns_secondary=").append(dns_secondary);
    if (set_to_least_preferred_ap != null) builder.append(", set_to_least_preferred_ap=").append(set_to_least_preferred_ap);
    return builder.replace(0, 2, "RequestConnectNew{").append('}').toString();
  }

  /**
   * Mutable staging area that decode() and newBuilder() fill in. Each setter returns this for
   * chaining. Setting a value a second time overwrites the first one.
   */
  public static final class Builder extends Message.Builder<RequestConnectNew, Builder> {
    public String ssid;

    public String password;

    public ByteString static_ip;

    public ByteString gateway;

    public ByteString subnet;

    public ByteString dns_primary;

    public ByteString dns_secondary;

    public Boolean set_to_least_preferred_ap;

    public Builder() {
    }

    /**
     * The access point to connect to.
     */
    public Builder ssid(String ssid) {
      this.ssid = ssid;
      return this;
    }

    /**
     * The password used to connect to the access point (if needed).
     */
    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder static_ip(ByteString static_ip) {
      this.static_ip = static_ip;
      return this;
    }

    /**
     * If the static ip address is populated, the user can populate the gateway field
     */
    public Builder gateway(ByteString gateway) {
      this.gateway = gateway;
      return this;
    }

    /**
     * If the static ip address is populated, then the user can optionally populate the subnet field.
     */
    public Builder subnet(ByteString subnet) {
      this.subnet = subnet;
      return this;
    }

    /**
     * If the static ip address is populated, then the user can optionally populate the dns field.
     */
    public Builder dns_primary(ByteString dns_primary) {
      this.dns_primary = dns_primary;
      return this;
    }

    public Builder dns_secondary(ByteString dns_secondary) {
      this.dns_secondary = dns_secondary;
      return this;
    }

    /**
     * If the set_to_least_preferred_ap flag is set, then the connected ap is moved to the bottom of the
     * list so that it is the last preferred.
     */
    public Builder set_to_least_preferred_ap(Boolean set_to_least_preferred_ap) {
      this.set_to_least_preferred_ap = set_to_least_preferred_ap;
      return this;
    }

    @Override
    public RequestConnectNew build() {
      // Both required strings must have been set. Otherwise Internal.missingRequiredFields builds
      // the exception naming the missing ones, and the throw happens here.
      if (ssid == null
          || password == null) {
        throw Internal.missingRequiredFields(ssid, "ssid",
            password, "password");
      }
      // Passes the unknown fields gathered through addUnknownField into the message.
      return new RequestConnectNew(ssid, password, static_ip, gateway, subnet, dns_primary, dns_secondary, set_to_least_preferred_ap, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RequestConnectNew extends ProtoAdapter<RequestConnectNew> {
    ProtoAdapter_RequestConnectNew() {
      // Length-delimited encoding lets this message be nested as a field of another message.
      super(FieldEncoding.LENGTH_DELIMITED, RequestConnectNew.class);
    }

    @Override
    public int encodedSize(RequestConnectNew value) {
      // Must match encode() byte for byte. For example, ssid "ab" costs 1 tag byte, 1 length byte
      // and 2 data bytes, 4 in total, and a set flag at tag 8 costs 2 bytes. Null optional fields
      // add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ssid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.password)
          + (value.static_ip != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.static_ip) : 0)
          + (value.gateway != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.gateway) : 0)
          + (value.subnet != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.subnet) : 0)
          + (value.dns_primary != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.dns_primary) : 0)
          + (value.dns_secondary != null ? ProtoAdapter.BYTES.encodedSizeWithTag(7, value.dns_secondary) : 0)
          + (value.set_to_least_preferred_ap != null ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.set_to_least_preferred_ap) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestConnectNew value) throws IOException {
      // Fields go out in ascending tag order. The required strings are written unconditionally,
      // and the stored unknown bytes are appended last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ssid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.password);
      if (value.static_ip != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.static_ip);
      if (value.gateway != null) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.gateway);
      if (value.subnet != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.subnet);
      if (value.dns_primary != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.dns_primary);
      if (value.dns_secondary != null) ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.dns_secondary);
      if (value.set_to_least_preferred_ap != null) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.set_to_least_preferred_ap);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestConnectNew decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the bounds of this message. nextTag() returns -1 once they are reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the setter keeps the last value read.
          case 1: builder.ssid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.password(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.static_ip(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.gateway(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.subnet(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.dns_primary(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.dns_secondary(ProtoAdapter.BYTES.decode(reader)); break;
          case 8: builder.set_to_least_preferred_ap(ProtoAdapter.BOOL.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and stored, so it
          // survives a later encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 or tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public RequestConnectNew redact(RequestConnectNew value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
