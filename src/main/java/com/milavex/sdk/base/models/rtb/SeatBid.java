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
 * Wire message SeatBid. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class SeatBid extends AndroidMessage<SeatBid, SeatBid.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SeatBid> ADAPTER = new ProtoAdapter_SeatBid();

    public static final Parcelable.Creator<SeatBid> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public SeatBid() {
        this(ByteString.EMPTY);
    }

    public SeatBid(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SeatBid)) return false;
        SeatBid o = (SeatBid) other;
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
        return "SeatBid{}";
    }

    public static final class Builder extends Message.Builder<SeatBid, Builder> {
        public Builder() {
        }

        @Override
        public SeatBid build() {
            return new SeatBid(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SeatBid extends ProtoAdapter<SeatBid> {
        public ProtoAdapter_SeatBid() {
            super(FieldEncoding.LENGTH_DELIMITED, SeatBid.class);
        }

        @Override
        public int encodedSize(SeatBid value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SeatBid value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SeatBid decode(ProtoReader reader) throws IOException {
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
        public SeatBid redact(SeatBid value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
