package com.milavex.sdk.base.models;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

/**
 * Base of the Wire messages whose own fields are not known to this code (config's UrlConfig, RvConfig,
 * SplashConfig, NativeConfig; rtb's Imp, User, SeatBid): everything read from the wire is kept as
 * unknown fields and written back out unchanged. Each message gives its Builder's build() and an
 * {@link Adapter} made with its class and its Builder's constructor.
 */
public abstract class UnknownFieldsMessage<M extends UnknownFieldsMessage<M, B>, B extends Message.Builder<M, B>>
        extends AndroidMessage<M, B> {

    private static final long serialVersionUID = 0L;

    protected UnknownFieldsMessage(ProtoAdapter<M> adapter, ByteString unknownFields) {
        super(adapter, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other == null || other.getClass() != getClass()) return false;
        return unknownFields().equals(((UnknownFieldsMessage<?, ?>) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public B newBuilder() {
        B builder = ((Adapter<M, B>) adapter()).builderFactory.newBuilder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{}";
    }

    /** Makes an empty Builder of one message type. */
    public interface BuilderFactory<B> {
        B newBuilder();
    }

    public static final class Adapter<M extends UnknownFieldsMessage<M, B>, B extends Message.Builder<M, B>>
            extends ProtoAdapter<M> {
        final BuilderFactory<B> builderFactory;

        public Adapter(Class<M> type, BuilderFactory<B> builderFactory) {
            super(FieldEncoding.LENGTH_DELIMITED, type);
            this.builderFactory = builderFactory;
        }

        @Override
        public int encodedSize(M value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, M value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public M decode(ProtoReader reader) throws IOException {
            B builder = builderFactory.newBuilder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public M redact(M value) {
            B builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
