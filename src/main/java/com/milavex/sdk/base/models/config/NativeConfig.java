package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.milavex.sdk.base.models.UnknownFieldsMessage;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Wire message NativeConfig. Its own fields are not known to this code: everything read from the wire
 * is kept as unknown fields and written back out unchanged (see {@link UnknownFieldsMessage}).
 */
public final class NativeConfig extends UnknownFieldsMessage<NativeConfig, NativeConfig.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<NativeConfig> ADAPTER = new UnknownFieldsMessage.Adapter<>(NativeConfig.class, Builder::new);

    public static final Parcelable.Creator<NativeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public NativeConfig() {
        this(ByteString.EMPTY);
    }

    public NativeConfig(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public static final class Builder extends Message.Builder<NativeConfig, Builder> {
        @Override
        public NativeConfig build() {
            return new NativeConfig(super.buildUnknownFields());
        }
    }
}
