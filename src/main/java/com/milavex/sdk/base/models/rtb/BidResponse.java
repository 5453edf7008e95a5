/*
 * Models a bid response as an immutable protobuf message read and written with the Wire library:
 * two strings, one nested SeatBid and three 32-bit integers under tags 1 to 6. Fields are set on
 * the nested Builder and frozen by build, and newBuilder copies a message back into a Builder for
 * changes. The nested adapter converts between messages and bytes. It keeps any tags it does not
 * recognise as unknown fields, so they are written out again on re-encoding. Equality and hashing
 * cover every field plus those unknown bytes.
 */
package com.milavex.sdk.base.models.rtb;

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

public final class BidResponse extends AndroidMessage<BidResponse, BidResponse.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<BidResponse> ADAPTER = new ProtoAdapter_BidResponse();

    public static final Parcelable.Creator<BidResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These defaults are applied only by the Builder constructor; the public constructors keep
     * whatever is passed, so a message made directly can hold nulls where a built one holds "" or
     * 0.
     */
    public static final String DEFAULT_ID = "";

    public static final String DEFAULT_BIDID = "";

    public static final Integer DEFAULT_CODE = 0;

    public static final Integer DEFAULT_NBS = 0;

    public static final Integer DEFAULT_NBT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bidid;

    @WireField(
            tag = 3,
            adapter = "com.milavex.sdk.base.models.rtb.SeatBid#ADAPTER"
    )
    public final SeatBid seatbid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer nbs;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer nbt;

    public BidResponse(String id, String bidid, SeatBid seatbid, Integer code, Integer nbs,
            Integer nbt) {
        this(id, bidid, seatbid, code, nbs, nbt, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given with no null check; the adapter omits null fields when encoding,
     * while the Builder's non-null "" and 0 defaults are written as real tagged values.
     */
    public BidResponse(String id, String bidid, SeatBid seatbid, Integer code, Integer nbs,
            Integer nbt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.bidid = bidid;
        this.seatbid = seatbid;
        this.code = code;
        this.nbs = nbs;
        this.nbt = nbt;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BidResponse)) return false;
        BidResponse o = (BidResponse) other;
        // Unknown fields take part in equality, so two messages with the same known fields differ
        // if one was decoded with extra tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(id, o.id)
                && Internal.equals(bidid, o.bidid)
                && Internal.equals(seatbid, o.seatbid)
                && Internal.equals(code, o.code)
                && Internal.equals(nbs, o.nbs)
                && Internal.equals(nbt, o.nbt);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose real hash is 0 is simply recomputed on each call, which gives the same
        // result because the fields never change.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (bidid != null ? bidid.hashCode() : 0);
            result = result * 37 + (seatbid != null ? seatbid.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (nbs != null ? nbs.hashCode() : 0);
            result = result * 37 + (nbt != null ? nbt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.bidid = bidid;
        builder.seatbid = seatbid;
        builder.code = code;
        builder.nbs = nbs;
        builder.nbt = nbt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (bidid != null) builder.append(", bidid=").append(bidid);
        if (seatbid != null) builder.append(", seatbid=").append(seatbid);
        if (code != null) builder.append(", code=").append(code);
        if (nbs != null) builder.append(", nbs=").append(nbs);
        if (nbt != null) builder.append(", nbt=").append(nbt);
        // Each present field adds a leading ", ", and replacing the first two characters turns
        // that into "BidResponse{"; with only id "a", ", id=a" becomes "BidResponse{id=a}", and
        // with no fields the empty buffer becomes "BidResponse{}".
        return builder.replace(0, 2, "BidResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BidResponse, Builder> {
        public String id;

        public String bidid;

        public SeatBid seatbid;

        public Integer code;

        public Integer nbs;

        public Integer nbt;

        /**
         * seatbid has no default and starts null, so a built message carries no tag 3 unless one
         * is set.
         */
        public Builder() {
            id = DEFAULT_ID;
            bidid = DEFAULT_BIDID;
            code = DEFAULT_CODE;
            nbs = DEFAULT_NBS;
            nbt = DEFAULT_NBT;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder bidid(String bidid) {
            this.bidid = bidid;
            return this;
        }

        public Builder seatbid(SeatBid seatbid) {
            this.seatbid = seatbid;
            return this;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder nbs(Integer nbs) {
            this.nbs = nbs;
            return this;
        }

        public Builder nbt(Integer nbt) {
            this.nbt = nbt;
            return this;
        }

        @Override
        public BidResponse build() {
            // buildUnknownFields gathers what addUnknownField or addUnknownFields supplied, so a
            // decoded or copied message keeps its unrecognised tags.
            return new BidResponse(id, bidid, seatbid, code, nbs, nbt, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_BidResponse extends ProtoAdapter<BidResponse> {
        public ProtoAdapter_BidResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, BidResponse.class);
        }

        @Override
        public int encodedSize(BidResponse value) {
            // The sizes must match what encode writes, tag by tag, and a null field counts as 0;
            // for id "ab", the tag byte, one length byte and two content bytes give 4, and code 0
            // adds one tag byte plus one varint byte, 2.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.bidid)
                    + SeatBid.ADAPTER.encodedSizeWithTag(3, value.seatbid)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.code)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.nbs)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.nbt)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BidResponse value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bidid);
            SeatBid.ADAPTER.encodeWithTag(writer, 3, value.seatbid);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.code);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.nbs);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.nbt);
            // Unknown fields are appended after the known ones as already-encoded bytes, so they
            // survive though their order relative to known tags may change.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BidResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1 at the end of this message; if a tag repeats,
            // the later value replaces the earlier one through the Builder setter, and for seatbid
            // this is a replacement, not a merge.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
                case 2: builder.bidid(ProtoAdapter.STRING.decode(reader)); break;
                case 3: builder.seatbid(SeatBid.ADAPTER.decode(reader)); break;
                case 4: builder.code(ProtoAdapter.INT32.decode(reader)); break;
                case 5: builder.nbs(ProtoAdapter.INT32.decode(reader)); break;
                case 6: builder.nbt(ProtoAdapter.INT32.decode(reader)); break;
                // An unrecognised tag is read raw with the adapter for its wire encoding and kept
                // as an unknown field instead of being dropped.
                default: {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BidResponse redact(BidResponse value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into seatbid through its own adapter; the other fields are copied
            // unchanged and only the unknown fields are dropped on the next line.
            if (builder.seatbid != null) builder.seatbid = SeatBid.ADAPTER.redact(builder.seatbid);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
