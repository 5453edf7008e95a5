package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message RvConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class RvConfig extends UnknownFieldsMessage<RvConfig, RvConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<RvConfig> ADAPTER = new UnknownFieldsMessage.Adapter<>(RvConfig.class, Builder::new);

    public static final Parcelable.Creator<RvConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public RvConfig() {
        this(ByteString.EMPTY);
    }

    public RvConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<RvConfig, Builder> {
        @Override
        public RvConfig build() {
            return new RvConfig(super.buildUnknownFields());
        }
    }
}
