/*
 * Carries a bid request as an immutable protocol-buffer message, made of nested App, Device, User
 * and Imp messages plus strings, and converts it through the Wire library. A Builder collects the
 * fields, and build() passes them with any gathered unknown fields to the full constructor.
 * ProtoAdapter_BidRequest encodes each field under its tag, handing nested messages to their own
 * ADAPTER, and decode reverses this into a fresh Builder. redact() copies the message into a
 * Builder, has each nested message's adapter redact it, and drops unknown fields. encode,
 * encodedSize and decode all handle the fields in tag order, from 1 to 9.
 */
package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class BidRequest extends AndroidMessage<BidRequest, BidRequest.Builder> {
  /**
   * The single adapter for this message; the constructor hands it to the base class, and CREATOR
   * reuses it for parcels.
   */
  public static final ProtoAdapter<BidRequest> ADAPTER = new ProtoAdapter_BidRequest();

  /**
   * Android parcels carry the request as its encoded bytes, which ADAPTER reads back.
   */
  public static final Parcelable.Creator<BidRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_TOKEN = "";

  public static final String DEFAULT_CURRENT_HASH = "";

  public static final String DEFAULT_S_VERSION = "";

  /**
   * 应用信息
   */
  @WireField(
      tag = 1,
      adapter = "com.milavex.sdk.base.models.rtb.App#ADAPTER"
  )
  public final App app;

  /**
   * 设备信息
   */
  @WireField(
      tag = 2,
      adapter = "com.milavex.sdk.base.models.rtb.Device#ADAPTER"
  )
  public final Device device;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  /**
   * 展示位信息
   */
  @WireField(
      tag = 4,
      adapter = "com.milavex.sdk.base.models.rtb.Imp#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Imp> imp;

  /**
   * 用户
   */
  @WireField(
      tag = 5,
      adapter = "com.milavex.sdk.base.models.rtb.User#ADAPTER"
  )
  public final User user;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String current_hash;

  /**
   * Repeated string field: each occurrence of tag 8 adds one element, in wire order.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> s_hash_list;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String s_version;

  /**
   * Convenience constructor for a request with no unknown fields; it delegates with an empty
   * ByteString.
   */
  public BidRequest(App app, Device device, String id, List<Imp> imp, User user, String token,
      String current_hash, List<String> s_hash_list, String s_version) {
    this(app, device, id, imp, user, token, current_hash, s_hash_list, s_version, ByteString.EMPTY);
  }

  public BidRequest(App app, Device device, String id, List<Imp> imp, User user, String token,
      String current_hash, List<String> s_hash_list, String s_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app = app;
    this.device = device;
    this.id = id;
    // Both lists become immutable copies. app, device and user are stored as given and may be
    // null.
    this.imp = Internal.immutableCopyOf("imp", imp);
    this.user = user;
    this.token = token;
    this.current_hash = current_hash;
    this.s_hash_list = Internal.immutableCopyOf("s_hash_list", s_hash_list);
    this.s_version = s_version;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BidRequest)) return false;
    BidRequest o = (BidRequest) other;
    // Internal.equals treats two nulls as equal, so a request without an app matches another
    // without one. Unknown fields also count, so an unrecognised tag alone makes two requests
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app, o.app)
        && Internal.equals(device, o.device)
        && Internal.equals(id, o.id)
        && imp.equals(o.imp)
        && Internal.equals(user, o.user)
        && Internal.equals(token, o.token)
        && Internal.equals(current_hash, o.current_hash)
        && s_hash_list.equals(o.s_hash_list)
        && Internal.equals(s_version, o.s_version);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cache field, where 0 means not yet computed; a real hash of 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Nested messages contribute their own hashCode, with an absent one counting as 0, and each
      // step multiplies the running value by 37.
      result = result * 37 + (app != null ? app.hashCode() : 0);
      result = result * 37 + (device != null ? device.hashCode() : 0);
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + imp.hashCode();
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (current_hash != null ? current_hash.hashCode() : 0);
      result = result * 37 + s_hash_list.hashCode();
      result = result * 37 + (s_version != null ? s_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app = app;
    builder.device = device;
    builder.id = id;
    // Mutable copies for the Builder, so changes made through it never reach this message's lists.
    builder.imp = Internal.<Imp>copyOf("imp", imp);
    builder.user = user;
    builder.token = token;
    builder.current_hash = current_hash;
    builder.s_hash_list = Internal.<String>copyOf("s_hash_list", s_hash_list);
    builder.s_version = s_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nested messages are printed through their own toString, and fields that are null or empty
    // are left out.
    if (app != null) builder.append(", app=").append(app);
    if (device != null) builder.append(", device=").append(device);
    if (id != null) builder.append(", id=").append(id);
    if (!imp.isEmpty()) builder.append(", imp=").append(imp);
    if (user != null) builder.append(", user=").append(user);
    if (token != null) builder.append(", token=").append(token);
    if (current_hash != null) builder.append(", current_hash=").append(current_hash);
    if (!s_hash_list.isEmpty()) builder.append(", s_hash_list=").append(s_hash_list);
    if (s_version != null) builder.append(", s_version=").append(s_version);
    // Turns the leading ", " into "BidRequest{"; with only id "r1" present this gives
    // "BidRequest{id=r1}", and with nothing present it gives "BidRequest{}".
    return builder.replace(0, 2, "BidRequest{").append('}').toString();
  }

  /**
   * Mutable holder that build() turns into an immutable BidRequest; the public fields and the
   * setters write the same state.
   */
  public static final class Builder extends Message.Builder<BidRequest, Builder> {
    public App app;

    public Device device;

    public String id;

    public List<Imp> imp;

    public User user;

    public String token;

    public String current_hash;

    public List<String> s_hash_list;

    public String s_version;

    /**
     * Strings start empty and lists start as empty mutable lists, while app, device and user stay
     * null, so an unset nested message is skipped by encoding and by toString.
     */
    public Builder() {
      id = "";
      imp = Internal.newMutableList();
      token = "";
      current_hash = "";
      s_hash_list = Internal.newMutableList();
      s_version = "";
    }

    public Builder app(App app) {
      this.app = app;
      return this;
    }

    public Builder device(Device device) {
      this.device = device;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Rejects a list holding a null Imp, but keeps the caller's list object, so later additions to
     * it before build() are included.
     */
    public Builder imp(List<Imp> imp) {
      Internal.checkElementsNotNull(imp);
      this.imp = imp;
      return this;
    }

    public Builder user(User user) {
      this.user = user;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder current_hash(String current_hash) {
      this.current_hash = current_hash;
      return this;
    }

    public Builder s_hash_list(List<String> s_hash_list) {
      Internal.checkElementsNotNull(s_hash_list);
      this.s_hash_list = s_hash_list;
      return this;
    }

    public Builder s_version(String s_version) {
      this.s_version = s_version;
      return this;
    }

    @Override
    public BidRequest build() {
      // super.buildUnknownFields() supplies the unknown fields gathered during decoding or added
      // by hand.
      return new BidRequest(app, device, id, imp, user, token, current_hash, s_hash_list, s_version, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BidRequest extends ProtoAdapter<BidRequest> {
    public ProtoAdapter_BidRequest() {
      // LENGTH_DELIMITED because a nested message is written as a length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, BidRequest.class);
    }

    @Override
    public int encodedSize(BidRequest value) {
      // This must add up to exactly what encode writes. Nested sizes come from each message's own
      // adapter, and each Imp is sized as its own tagged entry.
      return App.ADAPTER.encodedSizeWithTag(1, value.app)
          + Device.ADAPTER.encodedSizeWithTag(2, value.device)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.id)
          + Imp.ADAPTER.asRepeated().encodedSizeWithTag(4, value.imp)
          + User.ADAPTER.encodedSizeWithTag(5, value.user)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.token)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.current_hash)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.s_hash_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.s_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BidRequest value) throws IOException {
      // Nested messages are written with their own adapter, and a null one writes nothing.
      App.ADAPTER.encodeWithTag(writer, 1, value.app);
      Device.ADAPTER.encodeWithTag(writer, 2, value.device);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id);
      // Every Imp is written under tag 4 as a separate length-delimited entry, so decode receives
      // them one at a time.
      Imp.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.imp);
      User.ADAPTER.encodeWithTag(writer, 5, value.user);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.token);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.current_hash);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.s_hash_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.s_version);
      // Unknown fields follow all known ones, as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BidRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Bounds reading to this message, so nextTag returns -1 at its end even when the request is
      // nested.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 replaces the earlier App rather than merging into it; the same applies
          // to the other single-valued tags.
          case 1: builder.app(App.ADAPTER.decode(reader)); break;
          case 2: builder.device(Device.ADAPTER.decode(reader)); break;
          case 3: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 4 entry is decoded as one Imp and appended in wire order.
          case 4: builder.imp.add(Imp.ADAPTER.decode(reader)); break;
          case 5: builder.user(User.ADAPTER.decode(reader)); break;
          case 6: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.current_hash(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.s_hash_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.s_version(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are read by their wire encoding and kept, so they survive a decode
          // and re-encode round trip.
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
    public BidRequest redact(BidRequest value) {
      Builder builder = value.newBuilder();
      // Each nested message is redacted by its own adapter; the null checks keep an absent message
      // from being passed in.
      if (builder.app != null) builder.app = App.ADAPTER.redact(builder.app);
      if (builder.device != null) builder.device = Device.ADAPTER.redact(builder.device);
      // Replaces each Imp in the Builder's copy of the list with its redacted form, leaving this
      // message's list as it was.
      Internal.redactElements(builder.imp, Imp.ADAPTER);
      if (builder.user != null) builder.user = User.ADAPTER.redact(builder.user);
      // String fields, including the s_hash_list entries, pass through unchanged; at this level
      // only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
