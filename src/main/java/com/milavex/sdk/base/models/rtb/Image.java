/*
 * Holds an image description made of a width, a height and a URL, as a protobuf message with tags
 * 1 to 3. Image objects are immutable and are built through Image.Builder, which starts at width
 * 0, height 0 and an empty URL. ProtoAdapter_Image sizes, writes and reads these fields in the
 * same order as the Builder, keeps unknown tags as raw bytes, and redacts by dropping those bytes.
 */
package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

public final class Image extends AndroidMessage<Image, Image.Builder> {
  public static final ProtoAdapter<Image> ADAPTER = new ProtoAdapter_Image();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Image> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Image.Builder copies these defaults as its starting values, but the constructors do not, so
   * new Image(null, null, null) keeps nulls while new Builder().build() gives 0, 0 and "".
   */
  public static final Integer DEFAULT_W = 0;

  public static final Integer DEFAULT_H = 0;

  public static final String DEFAULT_URL = "";

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer w;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer h;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String url;

  public Image(Integer w, Integer h, String url) {
    this(w, h, url, ByteString.EMPTY);
  }

  /**
   * No check is made on the values: a negative size or a malformed URL is stored as given.
   */
  public Image(Integer w, Integer h, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.w = w;
    this.h = h;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.w = w;
    builder.h = h;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Image)) return false;
    Image o = (Image) other;
    // Unknown bytes count toward equality, so a decoded image that carried extra tags differs from
    // one built by hand with the same w, h and url.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(w, o.w)
        && Internal.equals(h, o.h)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; a computed value of 0 is recomputed on each call,
    // because 0 also marks "not yet computed".
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (w != null ? w.hashCode() : 0);
      result = result * 37 + (h != null ? h.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (w != null) builder.append(", w=").append(w);
    if (h != null) builder.append(", h=").append(h);
    if (url != null) builder.append(", url=").append(url);
    // For example, w 300, h 250 and url "a" print as "Image{w=300, h=250, url=a}". Only null
    // fields are skipped, so the Builder's empty url still prints as "url=".
    return builder.replace(0, 2, "Image{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Image, Builder> {
    /**
     * These starting values make a decoded message that lacks a tag report 0 or "" for it instead
     * of null; the setters accept null and overwrite the starting value.
     */
    public Integer w = 0;

    public Integer h = 0;

    public String url = "";

    public Builder() {
    }

    public Builder w(Integer w) {
      this.w = w;
      return this;
    }

    public Builder h(Integer h) {
      this.h = h;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public Image build() {
      return new Image(w, h, url, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Image extends ProtoAdapter<Image> {
    public ProtoAdapter_Image() {
      super(FieldEncoding.LENGTH_DELIMITED, Image.class);
    }

    @Override
    public int encodedSize(Image value) {
      // The shown code passes every field through without comparing it to its default. INT32
      // values are varints, so w 300 takes a one-byte tag plus two value bytes, 3 bytes in all.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.w)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.h)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Image value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.w);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.h);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
      // Unknown bytes are written last, so tags read but not modelled here are kept on re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Image decode(ProtoReader reader) throws IOException {
      // Because decoding starts from a fresh Builder, any of w, h or url missing from the wire
      // keeps the Builder's starting value rather than becoming null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.w(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.h(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The peeked wire type picks the raw adapter that consumes exactly this unknown
            // field's bytes, so the following tags stay aligned.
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
    public Image redact(Image value) {
      // No field of Image is marked as redacted, so redaction leaves w, h and url unchanged and
      // clears only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
