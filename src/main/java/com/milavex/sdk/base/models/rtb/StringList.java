/*
 * Holds an immutable protobuf message with one repeated string field, tag 1. Instances come from
 * the constructors or the Builder, and the nested adapter encodes and decodes them. CREATOR lets
 * Android pass instances through a Parcel by way of that adapter. Decoding fills a Builder field
 * by field and then builds. newBuilder copies the list back so an instance can be edited into a
 * new message. Fields with other tags are kept as unknown bytes and written back after tag 1.
 */
package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

/**
 * A list of strings.
 */
public final class StringList extends AndroidMessage<StringList, StringList.Builder> {
    public static final ProtoAdapter<StringList> ADAPTER = new ProtoAdapter_StringList();
    /**
     * Static fields are initialized in order, so ADAPTER is already set when it is passed to
     * newCreator here.
     */
    public static final Parcelable.Creator<StringList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, label = WireField.Label.REPEATED, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final List<String> values;

    public StringList(List<String> values) {
        this(values, ByteString.EMPTY);
    }

    public StringList(List<String> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A copy is stored, so later changes to the caller's list, such as a Builder's, do not
        // reach this message.
        this.values = Internal.immutableCopyOf("values", values);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StringList)) return false;
        StringList o = (StringList) other;
        return unknownFields().equals(o.unknownFields())
            && values.equals(o.values);
    }

    @Override
    public int hashCode() {
        // The hash is cached in an inherited field, with 0 meaning not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // For example, an unknown-fields hash of 2 and a list hash of 5 give 2*37+5 = 79.
            result = result * 37 + values.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.values = Internal.copyOf("values", values);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!values.isEmpty()) builder.append(", values=").append(values);
        // The first two characters, the leading ", ", become "StringList{". An empty list yields
        // "StringList{}", and ["a","b"] yields "StringList{values=[a, b]}".
        return builder.replace(0, 2, "StringList{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<StringList, Builder> {
        public List<String> values;

        public Builder() {
            values = Internal.newMutableList();
        }

        /**
         * Sets {@code StringList.values}
         */
        public Builder values(List<String> values) {
            // Null elements are rejected here, but the list itself is stored uncopied until build
            // copies it.
            Internal.checkElementsNotNull(values);
            this.values = values;
            return this;
        }

        @Override
        public StringList build() {
            return new StringList(values, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_StringList extends ProtoAdapter<StringList> {
        public ProtoAdapter_StringList() {
            super(FieldEncoding.LENGTH_DELIMITED, StringList.class);
        }

        @Override
        public int encodedSize(StringList value) {
            // The size counts each element with its own tag and length prefix, plus the raw
            // unknown bytes.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.values)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StringList value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.values);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StringList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message, and each tag-1 entry appends one
            // string in wire order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.values.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read by their raw wire encoding and kept, so
                        // re-encoding does not lose them.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // The token from beginMessage must be passed back here to close this nested message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StringList redact(StringList value) {
            Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields, and values are kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
