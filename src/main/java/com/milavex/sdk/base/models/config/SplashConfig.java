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
 * Wire message SplashConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class SplashConfig extends AndroidMessage<SplashConfig, SplashConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SplashConfig> ADAPTER = new ProtoAdapter_SplashConfig();

    public static final Parcelable.Creator<SplashConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public SplashConfig() {
        this(ByteString.EMPTY);
    }

    public SplashConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SplashConfig)) return false;
        SplashConfig o = (SplashConfig) other;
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
        return "SplashConfig{}";
    }

    public static final class Builder extends Message.Builder<SplashConfig, Builder> {
        public Builder() {
        }

        @Override
        public SplashConfig build() {
            return new SplashConfig(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SplashConfig extends ProtoAdapter<SplashConfig> {
        public ProtoAdapter_SplashConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, SplashConfig.class);
        }

        @Override
        public int encodedSize(SplashConfig value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SplashConfig value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SplashConfig decode(ProtoReader reader) throws IOException {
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
        public SplashConfig redact(SplashConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
