package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message SeatBid. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class SeatBid extends UnknownFieldsMessage<SeatBid, SeatBid.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SeatBid> ADAPTER = new UnknownFieldsMessage.Adapter<>(SeatBid.class, Builder::new);

    public static final Parcelable.Creator<SeatBid> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public SeatBid() {
        this(ByteString.EMPTY);
    }

    public SeatBid(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<SeatBid, Builder> {
        @Override
        public SeatBid build() {
            return new SeatBid(super.buildUnknownFields());
        }
    }
}
