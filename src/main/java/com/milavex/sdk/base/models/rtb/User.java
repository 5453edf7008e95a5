package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message User. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class User extends UnknownFieldsMessage<User, User.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<User> ADAPTER = new UnknownFieldsMessage.Adapter<>(User.class, Builder::new);

    public static final Parcelable.Creator<User> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public User() {
        this(ByteString.EMPTY);
    }

    public User(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<User, Builder> {
        @Override
        public User build() {
            return new User(super.buildUnknownFields());
        }
    }
}
