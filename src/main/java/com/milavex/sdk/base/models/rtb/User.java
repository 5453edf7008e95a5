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
 * Wire message User. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged.
 */
public final class User extends AndroidMessage<User, User.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<User> ADAPTER = new ProtoAdapter_User();

    public static final Parcelable.Creator<User> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public User() {
        this(ByteString.EMPTY);
    }

    public User(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof User)) return false;
        User o = (User) other;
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
        return "User{}";
    }

    public static final class Builder extends Message.Builder<User, Builder> {
        public Builder() {
        }

        @Override
        public User build() {
            return new User(super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_User extends ProtoAdapter<User> {
        public ProtoAdapter_User() {
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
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
        public User redact(User value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
