package com.milavex.sdk.base.models.rtb;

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
 * Wire message Imp. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class Imp extends AndroidMessage<Imp, Imp.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Imp> ADAPTER = new ProtoAdapter_Imp();

    public static final Parcelable.Creator<Imp> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public Imp() {
        this(ByteString.EMPTY);
    }

    public Imp(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Imp)) return false;
        Imp o = (Imp) other;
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
        return "Imp{}";
    }

    public static final class Builder extends Message.Builder<Imp, Builder> {
        public Builder() {
        }

        @Override
        public Imp build() {
            return new Imp(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Imp extends ProtoAdapter<Imp> {
        public ProtoAdapter_Imp() {
            super(FieldEncoding.LENGTH_DELIMITED, Imp.class);
        }

        @Override
        public int encodedSize(Imp value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Imp value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Imp decode(ProtoReader reader) throws IOException {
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
        public Imp redact(Imp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
