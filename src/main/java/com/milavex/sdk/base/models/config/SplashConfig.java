package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message SplashConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class SplashConfig extends UnknownFieldsMessage<SplashConfig, SplashConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SplashConfig> ADAPTER = new UnknownFieldsMessage.Adapter<>(SplashConfig.class, Builder::new);

    public static final Parcelable.Creator<SplashConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public SplashConfig() {
        this(ByteString.EMPTY);
    }

    public SplashConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<SplashConfig, Builder> {
        @Override
        public SplashConfig build() {
            return new SplashConfig(super.buildUnknownFields());
        }
    }
}
