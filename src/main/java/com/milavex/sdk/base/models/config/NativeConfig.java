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
 * Wire message NativeConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class NativeConfig extends AndroidMessage<NativeConfig, NativeConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<NativeConfig> ADAPTER = new ProtoAdapter_NativeConfig();

    public static final Parcelable.Creator<NativeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public NativeConfig() {
        this(ByteString.EMPTY);
    }

    public NativeConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NativeConfig)) return false;
        NativeConfig o = (NativeConfig) other;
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
        return "NativeConfig{}";
    }

    public static final class Builder extends Message.Builder<NativeConfig, Builder> {
        public Builder() {
        }

        @Override
        public NativeConfig build() {
            return new NativeConfig(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_NativeConfig extends ProtoAdapter<NativeConfig> {
        public ProtoAdapter_NativeConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, NativeConfig.class);
        }

        @Override
        public int encodedSize(NativeConfig value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NativeConfig value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NativeConfig decode(ProtoReader reader) throws IOException {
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
        public NativeConfig redact(NativeConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
