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
 * Wire message RvConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class RvConfig extends AndroidMessage<RvConfig, RvConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<RvConfig> ADAPTER = new ProtoAdapter_RvConfig();

    public static final Parcelable.Creator<RvConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public RvConfig() {
        this(ByteString.EMPTY);
    }

    public RvConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RvConfig)) return false;
        RvConfig o = (RvConfig) other;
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
        return "RvConfig{}";
    }

    public static final class Builder extends Message.Builder<RvConfig, Builder> {
        public Builder() {
        }

        @Override
        public RvConfig build() {
            return new RvConfig(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_RvConfig extends ProtoAdapter<RvConfig> {
        public ProtoAdapter_RvConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, RvConfig.class);
        }

        @Override
        public int encodedSize(RvConfig value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RvConfig value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RvConfig decode(ProtoReader reader) throws IOException {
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
        public RvConfig redact(RvConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
