/*
 * Holds a latitude and longitude pair as a protobuf message with two optional floats under tags 1
 * and 2. Geo objects are immutable and are built through Geo.Builder, which starts with both
 * fields null. ProtoAdapter_Geo writes the set fields and then any preserved unknown bytes, reads
 * the fields back through the Builder, and redacts by dropping the unknown bytes only.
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

public final class Geo extends AndroidMessage<Geo, Geo.Builder> {
  public static final ProtoAdapter<Geo> ADAPTER = new ProtoAdapter_Geo();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Geo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are never applied by the shown code: the Builder starts with null, so a
   * coordinate missing from the wire decodes as null, not 0.
   */
  public static final Float DEFAULT_LAT = 0f;

  public static final Float DEFAULT_LON = 0f;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
  public final Float lat;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
  public final Float lon;

  public Geo(Float lat, Float lon) {
    this(lat, lon, ByteString.EMPTY);
  }

  /**
   * No range is checked, so any float, including NaN, is stored as given.
   */
  public Geo(Float lat, Float lon, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.lat = lat;
    this.lon = lon;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.lat = lat;
    builder.lon = lon;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Geo)) return false;
    Geo o = (Geo) other;
    // Float equality follows Float.equals, so two NaN values compare equal while 0.0f and -0.0f do
    // not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lat, o.lat)
        && Internal.equals(lon, o.lon);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; a computed value of 0 is indistinguishable from
    // "not yet computed" and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (lat != null ? lat.hashCode() : 0);
      result = result * 37 + (lon != null ? lon.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (lat != null) builder.append(", lat=").append(lat);
    if (lon != null) builder.append(", lon=").append(lon);
    // Dropping the leading ", " gives, for example, "Geo{lat=1.5, lon=2.0}", and "Geo{}" when both
    // values are null.
    return builder.replace(0, 2, "Geo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Geo, Builder> {
    public Float lat;

    public Float lon;

    public Builder() {
    }

    public Builder lat(Float lat) {
      this.lat = lat;
      return this;
    }

    public Builder lon(Float lon) {
      this.lon = lon;
      return this;
    }

    @Override
    public Geo build() {
      return new Geo(lat, lon, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Geo extends ProtoAdapter<Geo> {
    public ProtoAdapter_Geo() {
      super(FieldEncoding.LENGTH_DELIMITED, Geo.class);
    }

    @Override
    public int encodedSize(Geo value) {
      // Each FLOAT field that is set is a fixed 32-bit value under a one-byte tag, adding 5 bytes.
      // With both fields set and no unknown bytes, the total is 10.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.lat)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.lon)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Geo value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.lat);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.lon);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Geo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag repeated on the wire keeps its last value, because the setter simply overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.lat(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.lon(ProtoAdapter.FLOAT.decode(reader)); break;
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
    public Geo redact(Geo value) {
      // Geo declares no redacted fields, so redaction only clears the unknown bytes; lat and lon
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
