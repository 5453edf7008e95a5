package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message UrlConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class UrlConfig extends UnknownFieldsMessage<UrlConfig, UrlConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<UrlConfig> ADAPTER = new UnknownFieldsMessage.Adapter<>(UrlConfig.class, Builder::new);

    public static final Parcelable.Creator<UrlConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public UrlConfig() {
        this(ByteString.EMPTY);
    }

    public UrlConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<UrlConfig, Builder> {
        @Override
        public UrlConfig build() {
            return new UrlConfig(super.buildUnknownFields());
        }
    }
}
