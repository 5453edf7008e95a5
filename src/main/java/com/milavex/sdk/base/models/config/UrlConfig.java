package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

/**
 * Wire message UrlConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class UrlConfig extends AndroidMessage<UrlConfig, UrlConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<UrlConfig> ADAPTER = new ProtoAdapter_UrlConfig();

    public static final Parcelable.Creator<UrlConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public UrlConfig() {
        this(ByteString.EMPTY);
    }

    public UrlConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UrlConfig)) return false;
        UrlConfig o = (UrlConfig) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        return "UrlConfig{}";
    }

    public static final class Builder extends Message.Builder<UrlConfig, Builder> {
        public Builder() {
        }

        @Override
        public UrlConfig build() {
            return new UrlConfig(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UrlConfig extends ProtoAdapter<UrlConfig> {
        public ProtoAdapter_UrlConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, UrlConfig.class);
        }

        @Override
        public int encodedSize(UrlConfig value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UrlConfig value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UrlConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UrlConfig redact(UrlConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
