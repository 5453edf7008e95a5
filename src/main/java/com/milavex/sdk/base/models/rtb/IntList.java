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
import java.util.List;

/**
 * Immutable message wrapping a repeated int32 field; an empty list is the default and is not
 * written.
 */
public final class IntList extends AndroidMessage<IntList, IntList.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<IntList> ADAPTER = new ProtoAdapter_IntList();

    public static final Parcelable.Creator<IntList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(
            tag = 1,
            label = WireField.Label.REPEATED,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final List<Integer> values;

    public IntList(List<Integer> values) {
        this(values, ByteString.EMPTY);
    }

    public IntList(List<Integer> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as an immutable copy, so later changes to the caller's or builder's list do not
        // show in the message.
        this.values = Internal.immutableCopyOf("values", values);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof IntList)) return false;
        IntList o = (IntList) other;
        return unknownFields().equals(o.unknownFields())
                && values.equals(o.values);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + values.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so adding to it leaves this message unchanged.
        builder.values = Internal.copyOf("values", values);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out, and the output is then "IntList{}".
        if (!values.isEmpty()) builder.append(", values=").append(values);
        return builder.replace(0, 2, "IntList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<IntList, Builder> {
        public List<Integer> values;

        public Builder() {
            // A mutable list is needed because decode appends to builder.values one element at a
            // time.
            values = Internal.newMutableList();
        }

        public Builder values(List<Integer> values) {
            // Null elements are rejected here. The list itself is kept as given, not copied, so
            // later changes by the caller show up until build.
            Internal.checkElementsNotNull(values);
            this.values = values;
            return this;
        }

        @Override
        public IntList build() {
            return new IntList(values, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_IntList extends ProtoAdapter<IntList> {
        public ProtoAdapter_IntList() {
            super(FieldEncoding.LENGTH_DELIMITED, IntList.class);
        }

        @Override
        public int encodedSize(IntList value) {
            // The repeated adapter sums the size of every element; an empty list adds 0.
            return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.values)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IntList value) throws IOException {
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.values);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IntList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                // Each occurrence of tag 1 adds one element, so values keep their order on the
                // wire and duplicates are kept.
                case 1: builder.values.add(ProtoAdapter.INT32.decode(reader)); break;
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
        public IntList redact(IntList value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
