package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message Imp. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class Imp extends UnknownFieldsMessage<Imp, Imp.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Imp> ADAPTER = new UnknownFieldsMessage.Adapter<>(Imp.class, Builder::new);

    public static final Parcelable.Creator<Imp> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public Imp() {
        this(ByteString.EMPTY);
    }

    public Imp(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<Imp, Builder> {
        @Override
        public Imp build() {
            return new Imp(super.buildUnknownFields());
        }
    }
}
