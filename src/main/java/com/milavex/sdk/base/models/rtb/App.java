/*
 * Holds application details as an immutable protocol-buffer message and converts it to and from
 * bytes through the Wire library. Callers fill a Builder, whose build() passes the fields and any
 * collected unknown fields to the full constructor. ProtoAdapter_App writes each field under its
 * tag, and decode reads the tags back into a fresh Builder. Tags it does not recognise are kept as
 * unknown fields and written again on encode. newBuilder() goes the other way, copying a message
 * into an editable Builder, and redact() relies on it to drop the unknown fields. The shared
 * ADAPTER is also used by the Parcelable creator and by BidRequest for its field 1.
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

public final class App extends AndroidMessage<App, App.Builder> {
  /**
   * The single adapter for encoding, decoding and redaction; the constructor hands it to the base
   * class, and CREATOR and enclosing messages reuse it.
   */
  public static final ProtoAdapter<App> ADAPTER = new ProtoAdapter_App();

  /**
   * Android parcels carry the message as its encoded protocol-buffer bytes, which ADAPTER reads
   * back.
   */
  public static final Parcelable.Creator<App> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUNDLE = "";

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_VER = "";

  public static final String DEFAULT_STORE_VER = "";

  /**
   * bundle文件包名
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bundle;

  /**
   * 应用id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  /**
   * 应用名称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ver;

  /**
   * Repeated string field: each occurrence of tag 5 on the wire adds one element, in wire order.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cat;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> pagecat;

  /**
   * 关键词
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> keywords;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String store_ver;

  /**
   * Convenience constructor for a message with no unknown fields; it delegates with an empty
   * ByteString.
   */
  public App(String bundle, String id, String name, String ver, List<String> cat,
      List<String> pagecat, List<String> keywords, String store_ver) {
    this(bundle, id, name, ver, cat, pagecat, keywords, store_ver, ByteString.EMPTY);
  }

  public App(String bundle, String id, String name, String ver, List<String> cat,
      List<String> pagecat, List<String> keywords, String store_ver, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown fields, which equals, hashCode, encoding
    // and newBuilder later read through unknownFields().
    super(ADAPTER, unknownFields);
    this.bundle = bundle;
    this.id = id;
    this.name = name;
    this.ver = ver;
    // Lists are held through Internal.immutableCopyOf, so they cannot be changed through the
    // message once it is built.
    this.cat = Internal.immutableCopyOf("cat", cat);
    this.pagecat = Internal.immutableCopyOf("pagecat", pagecat);
    this.keywords = Internal.immutableCopyOf("keywords", keywords);
    this.store_ver = store_ver;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof App)) return false;
    App o = (App) other;
    // Unknown fields take part in equality, so two messages that differ only in an unrecognised
    // tag are not equal; nullable strings go through Internal.equals, while lists are compared
    // directly because the constructor never stores them as null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(bundle, o.bundle)
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(ver, o.ver)
        && cat.equals(o.cat)
        && pagecat.equals(o.pagecat)
        && keywords.equals(o.keywords)
        && Internal.equals(store_ver, o.store_ver);
  }

  @Override
  public int hashCode() {
    // hashCode is a caching field inherited from the base class, where 0 means not yet computed,
    // so a message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result*37 plus its hash, with null counting as 0; for example,
      // an unknown-fields hash h followed by a null bundle gives h*37.
      result = result * 37 + (bundle != null ? bundle.hashCode() : 0);
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (ver != null ? ver.hashCode() : 0);
      result = result * 37 + cat.hashCode();
      result = result * 37 + pagecat.hashCode();
      result = result * 37 + keywords.hashCode();
      result = result * 37 + (store_ver != null ? store_ver.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.bundle = bundle;
    builder.id = id;
    builder.name = name;
    builder.ver = ver;
    // The Builder gets mutable copies, so editing its lists leaves this message's immutable lists
    // untouched.
    builder.cat = Internal.<String>copyOf("cat", cat);
    builder.pagecat = Internal.<String>copyOf("pagecat", pagecat);
    builder.keywords = Internal.<String>copyOf("keywords", keywords);
    builder.store_ver = store_ver;
    // Carries the unrecognised fields across, so build() reproduces them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only present fields are printed, each with a leading ", " that is trimmed below.
    if (bundle != null) builder.append(", bundle=").append(bundle);
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (ver != null) builder.append(", ver=").append(ver);
    if (!cat.isEmpty()) builder.append(", cat=").append(cat);
    if (!pagecat.isEmpty()) builder.append(", pagecat=").append(pagecat);
    if (!keywords.isEmpty()) builder.append(", keywords=").append(keywords);
    if (store_ver != null) builder.append(", store_ver=").append(store_ver);
    // replace(0, 2, ...) swaps the first ", " for "App{": a bundle "x" alone gives ", bundle=x",
    // which becomes "App{bundle=x}". With nothing present, the empty buffer yields "App{}".
    return builder.replace(0, 2, "App{").append('}').toString();
  }

  /**
   * Mutable holder for the fields. The public fields and the fluent setters write the same state,
   * and build() turns it into an immutable App.
   */
  public static final class Builder extends Message.Builder<App, Builder> {
    public String bundle;

    public String id;

    public String name;

    public String ver;

    public List<String> cat;

    public List<String> pagecat;

    public List<String> keywords;

    public String store_ver;

    /**
     * Strings start empty and lists start as empty mutable lists, so a Builder with nothing set
     * builds a message with no null fields; the setters can still put null back.
     */
    public Builder() {
      bundle = "";
      id = "";
      name = "";
      ver = "";
      cat = Internal.newMutableList();
      pagecat = Internal.newMutableList();
      keywords = Internal.newMutableList();
      store_ver = "";
    }

    public Builder bundle(String bundle) {
      this.bundle = bundle;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder ver(String ver) {
      this.ver = ver;
      return this;
    }

    /**
     * Rejects a list that holds a null element, but keeps the caller's list object itself, so
     * anything added to that list before build() ends up in the message.
     */
    public Builder cat(List<String> cat) {
      Internal.checkElementsNotNull(cat);
      this.cat = cat;
      return this;
    }

    public Builder pagecat(List<String> pagecat) {
      Internal.checkElementsNotNull(pagecat);
      this.pagecat = pagecat;
      return this;
    }

    public Builder keywords(List<String> keywords) {
      Internal.checkElementsNotNull(keywords);
      this.keywords = keywords;
      return this;
    }

    public Builder store_ver(String store_ver) {
      this.store_ver = store_ver;
      return this;
    }

    @Override
    public App build() {
      // super.buildUnknownFields() turns the fields added through addUnknownField or
      // addUnknownFields into bytes for the constructor.
      return new App(bundle, id, name, ver, cat, pagecat, keywords, store_ver, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_App extends ProtoAdapter<App> {
    public ProtoAdapter_App() {
      // LENGTH_DELIMITED because an App nested in another message is written as a length-prefixed
      // block.
      super(FieldEncoding.LENGTH_DELIMITED, App.class);
    }

    @Override
    public int encodedSize(App value) {
      // This must match exactly what encode writes. A null field adds nothing, and each list
      // element costs its own tag plus its length-prefixed string.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.bundle)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.ver)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.cat)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.pagecat)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.keywords)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.store_ver)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, App value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bundle);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ver);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.cat);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.pagecat);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.keywords);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.store_ver);
      // Unknown fields are written after all known ones, as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public App decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, so nextTag returns -1 at the end
      // of this message rather than at the end of an enclosing one.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a single-valued tag appears twice, the later value wins.
          case 1: builder.bundle(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.ver(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated tags are appended straight to the Builder's list, skipping the setter's
          // null-element check.
          case 5: builder.cat.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.pagecat.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.keywords.add(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.store_ver(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are read raw by their wire encoding and stored, so re-encoding the
          // message returns them instead of losing them.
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
    public App redact(App value) {
      Builder builder = value.newBuilder();
      // No App field is singled out for redaction here, so redacting only drops the unknown
      // fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
