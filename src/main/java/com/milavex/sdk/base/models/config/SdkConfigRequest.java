/*
 * Defines a Wire protobuf message with two string fields, an app id under tag 1 and an SDK version
 * under tag 2, which can also be passed between Android components as a Parcelable. Callers fill a
 * Builder and call build() to get an immutable message, together with any unknown fields collected
 * on the way. The nested adapter writes both fields and then the preserved unknown bytes. Its
 * decode reads tags into a fresh Builder and keeps unrecognised ones, so they can be written back
 * out again. The single ADAPTER instance backs both encoding and the Parcelable CREATOR.
 */
package com.milavex.sdk.base.models.config;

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

public final class SdkConfigRequest extends AndroidMessage<SdkConfigRequest, SdkConfigRequest.Builder> {
  public static final ProtoAdapter<SdkConfigRequest> ADAPTER = new ProtoAdapter_SdkConfigRequest();

  public static final Parcelable.Creator<SdkConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_APPID = "";

  public static final String DEFAULT_SDKVERSION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdkVersion;

  public SdkConfigRequest(String appId, String sdkVersion) {
    // Passes ByteString.EMPTY, so a message built this way equals one decoded from bytes that hold
    // only tags 1 and 2.
    this(appId, sdkVersion, ByteString.EMPTY);
  }

  public SdkConfigRequest(String appId, String sdkVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.sdkVersion = sdkVersion;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkConfigRequest)) return false;
    SdkConfigRequest o = (SdkConfigRequest) other;
    // Unknown fields count toward equality, so two messages with the same appId and sdkVersion
    // differ if one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(appId, o.appId)
        && Internal.equals(sdkVersion, o.sdkVersion);
  }

  @Override
  public int hashCode() {
    // The inherited cached hashCode uses 0 to mean not yet computed, so a hash that really comes
    // out as 0 is simply recomputed on each call; the fields are final, so the result stays the
    // same.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appId = appId;
    builder.sdkVersion = sdkVersion;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (appId != null) builder.append(", appId=").append(appId);
    if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
    // Each present field is prefixed with a comma and space, and replacing the first two
    // characters turns that prefix into the class name. For example, appId "a" alone gives
    // "SdkConfigRequest{appId=a}", and both fields null gives "SdkConfigRequest{}".
    return builder.replace(0, 2, "SdkConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkConfigRequest, Builder> {
    public String appId;

    public String sdkVersion;

    /**
     * Starting from empty strings, matching the DEFAULT_ constants, means a decoded message whose
     * input lacks a tag holds "" rather than null.
     */
    public Builder() {
      appId = "";
      sdkVersion = "";
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder sdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    @Override
    public SdkConfigRequest build() {
      return new SdkConfigRequest(appId, sdkVersion, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_SdkConfigRequest extends ProtoAdapter<SdkConfigRequest> {
    public ProtoAdapter_SdkConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkConfigRequest.class);
    }

    @Override
    public int encodedSize(SdkConfigRequest value) {
      // This must add up to exactly the bytes encode writes: both tagged strings plus the raw
      // unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdkVersion)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkConfigRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdkVersion);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message opened by beginMessage is exhausted, which ends the
      // loop before endMessage closes it.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1:
            builder.appId(ProtoAdapter.STRING.decode(reader));
            break;

          case 2:
            builder.sdkVersion(ProtoAdapter.STRING.decode(reader));
            break;

          default:
            // An unrecognised tag is read as a raw value of its wire encoding and stored on the
            // builder, so encode writes it back after fields 1 and 2.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SdkConfigRequest redact(SdkConfigRequest value) {
      // Neither field is marked for redaction, so only the unknown fields are dropped and both
      // strings survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
