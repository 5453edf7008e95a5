/*
 * Defines an immutable protobuf message on the Wire runtime that groups integer and boolean
 * settings, four nested config messages, a repeated unsigned-int list and a string-keyed map of
 * ExtField values. Instances come from Builder.build(), which copies the list and map into
 * immutable form, or from ProtoAdapter_Common.decode. decode reads tags 1 to 13 into a fresh
 * Builder and keeps any other tag as raw unknown-field bytes. encode and encodedSize walk the same
 * tags in the same order and append those bytes last, so a decoded message re-encodes with its
 * unrecognised fields intact. Android parceling goes through the same adapter via CREATOR.
 */
package com.milavex.sdk.base.models.config;

import android.os.Parcelable;

import com.squareup.wire.internal.Internal;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Every declared field may be null except dc_log_blacklist and ext, which the constructor replaces
 * with copied collections; equals, hashCode and toString call methods on those two without a null
 * check.
 */
public final class Common extends AndroidMessage<Common, Common.Builder> {
    /**
     * Codec used by the constructor (passed to super), by CREATOR and by any message that embeds
     * Common; it is declared before CREATOR because static fields initialise in order, and CREATOR
     * would otherwise capture a null adapter.
     */
    public static final ProtoAdapter<Common> ADAPTER = new ProtoAdapter_Common();

    public static final Parcelable.Creator<Common> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are read only by Builder(), so a message built without calling setters
     * carries 0 or false rather than null for tags 1 to 6 and 8.
     */
    public static final Integer DEFAULT_CONFIGREFRESH = 0;

    public static final Boolean DEFAULT_IS_GDPR_REGION = false;

    public static final Integer DEFAULT_TRACKING_EXPIRATION_TIME = 0;

    public static final Integer DEFAULT_TRACKING_RETRY_INTERVAL = 0;

    public static final Integer DEFAULT_MAX_SEND_LOG_RECORDS = 0;

    public static final Integer DEFAULT_SEND_LOG_INTERVAL = 0;

    public static final Boolean DEFAULT_DISABLE_UP_LOCATION = false;

    /**
     * UINT32 on the wire but held in a signed Integer, so a wire value above 2147483647 reads back
     * as a negative number; tags 3 to 7 behave the same way.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer configRefresh;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_gdpr_region;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tracking_expiration_time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tracking_retry_interval;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer max_send_log_records;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer send_log_interval;

    /**
     * Repeated tag: each occurrence read during decode appends one element, so wire order is kept
     * and duplicates are not merged.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> dc_log_blacklist;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean disable_up_location;

    /**
     * Nested messages are encoded length-delimited by their own adapters and are redacted
     * recursively by ProtoAdapter_Common.redact.
     */
    @WireField(
            tag = 9,
            adapter = "com.milavex.sdk.base.models.config.UrlConfig#ADAPTER"
    )
    public final UrlConfig urlConfig;

    @WireField(
            tag = 10,
            adapter = "com.milavex.sdk.base.models.config.RvConfig#ADAPTER"
    )
    public final RvConfig rvConfig;

    @WireField(
            tag = 11,
            adapter = "com.milavex.sdk.base.models.config.SplashConfig#ADAPTER"
    )
    public final SplashConfig splashConfig;

    @WireField(
            tag = 12,
            adapter = "com.milavex.sdk.base.models.config.NativeConfig#ADAPTER"
    )
    public final NativeConfig nativeConfig;

    /**
     * Encoded as repeated map entries under tag 13; when decoding, a key seen twice keeps the
     * later ExtField because each entry batch is merged with putAll.
     */
    @WireField(
            tag = 13,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.milavex.sdk.base.models.rtb.ExtField#ADAPTER"
    )
    public final Map<String, ExtField> ext;

    /**
     * Used for messages with no unrecognised fields; it passes ByteString.EMPTY as the
     * unknown-field bytes.
     */
    public Common(Integer configRefresh, Boolean is_gdpr_region, Integer tracking_expiration_time, Integer tracking_retry_interval, Integer max_send_log_records, Integer send_log_interval, List<Integer> dc_log_blacklist, Boolean disable_up_location, UrlConfig urlConfig, RvConfig rvConfig, SplashConfig splashConfig, NativeConfig nativeConfig, Map<String, ExtField> ext) {
        this(configRefresh, is_gdpr_region, tracking_expiration_time, tracking_retry_interval, max_send_log_records, send_log_interval, dc_log_blacklist, disable_up_location, urlConfig, rvConfig, splashConfig, nativeConfig, ext, ByteString.EMPTY);
    }

    public Common(Integer configRefresh, Boolean is_gdpr_region, Integer tracking_expiration_time, Integer tracking_retry_interval, Integer max_send_log_records, Integer send_log_interval, List<Integer> dc_log_blacklist, Boolean disable_up_location, UrlConfig urlConfig, RvConfig rvConfig, SplashConfig splashConfig, NativeConfig nativeConfig, Map<String, ExtField> ext, ByteString unknownFields) {
        // Hands the adapter and the raw unknown-field bytes to the Wire base class, which later
        // serves them from unknownFields().
        super(ADAPTER, unknownFields);
        this.configRefresh = configRefresh;
        this.is_gdpr_region = is_gdpr_region;
        this.tracking_expiration_time = tracking_expiration_time;
        this.tracking_retry_interval = tracking_retry_interval;
        this.max_send_log_records = max_send_log_records;
        this.send_log_interval = send_log_interval;
        // Copied because build() passes the Builder's own list in; without the copy, later edits
        // on the builder would change this message.
        this.dc_log_blacklist = Internal.immutableCopyOf("dc_log_blacklist", dc_log_blacklist);
        this.disable_up_location = disable_up_location;
        this.urlConfig = urlConfig;
        this.rvConfig = rvConfig;
        this.splashConfig = splashConfig;
        this.nativeConfig = nativeConfig;
        this.ext = Internal.immutableCopyOf("ext", ext);
    }

    @Override
    public boolean equals(Object other) {
        // Checks identity, then type, then unknown-field bytes before each declared field in tag
        // order, returning false at the first mismatch; nullable fields go through Internal.equals
        // so two nulls match, while the list and map are compared directly.
        if (other == this) {
            return true;
        } else if (!(other instanceof Common)) {
            return false;
        } else {
            Common o = (Common) other;
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.configRefresh, o.configRefresh) ? false : (!Internal.equals(this.is_gdpr_region, o.is_gdpr_region) ? false : (!Internal.equals(this.tracking_expiration_time, o.tracking_expiration_time) ? false : (!Internal.equals(this.tracking_retry_interval, o.tracking_retry_interval) ? false : (!Internal.equals(this.max_send_log_records, o.max_send_log_records) ? false : (!Internal.equals(this.send_log_interval, o.send_log_interval) ? false : (!this.dc_log_blacklist.equals(o.dc_log_blacklist) ? false : (!Internal.equals(this.disable_up_location, o.disable_up_location) ? false : (!Internal.equals(this.urlConfig, o.urlConfig) ? false : (!Internal.equals(this.rvConfig, o.rvConfig) ? false : (!Internal.equals(this.splashConfig, o.splashConfig) ? false : (!Internal.equals(this.nativeConfig, o.nativeConfig) ? false : this.ext.equals(o.ext)))))))))))));
        }
    }

    @Override
    public int hashCode() {
        // Caches the result in the hashCode field inherited from the Wire base class, with 0
        // meaning not yet computed; a message whose combined hash is exactly 0 is recomputed on
        // every call, giving the same value each time since all fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, null counting as 0;
            // starting from unknown hash u with configRefresh 5 and is_gdpr_region null, the
            // running value is u*37+5, then (u*37+5)*37.
            result = result * 37 + (this.configRefresh != null ? this.configRefresh.hashCode() : 0);
            result = result * 37 + (this.is_gdpr_region != null ? this.is_gdpr_region.hashCode() : 0);
            result = result * 37 + (this.tracking_expiration_time != null ? this.tracking_expiration_time.hashCode() : 0);
            result = result * 37 + (this.tracking_retry_interval != null ? this.tracking_retry_interval.hashCode() : 0);
            result = result * 37 + (this.max_send_log_records != null ? this.max_send_log_records.hashCode() : 0);
            result = result * 37 + (this.send_log_interval != null ? this.send_log_interval.hashCode() : 0);
            result = result * 37 + this.dc_log_blacklist.hashCode();
            result = result * 37 + (this.disable_up_location != null ? this.disable_up_location.hashCode() : 0);
            result = result * 37 + (this.urlConfig != null ? this.urlConfig.hashCode() : 0);
            result = result * 37 + (this.rvConfig != null ? this.rvConfig.hashCode() : 0);
            result = result * 37 + (this.splashConfig != null ? this.splashConfig.hashCode() : 0);
            result = result * 37 + (this.nativeConfig != null ? this.nativeConfig.hashCode() : 0);
            result = result * 37 + this.ext.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public Common.Builder newBuilder() {
        // Scalars and nested messages are shared by reference, while the list and map are copied
        // into mutable collections so edits on the builder never reach this message.
        Common.Builder builder = new Common.Builder();
        builder.configRefresh = this.configRefresh;
        builder.is_gdpr_region = this.is_gdpr_region;
        builder.tracking_expiration_time = this.tracking_expiration_time;
        builder.tracking_retry_interval = this.tracking_retry_interval;
        builder.max_send_log_records = this.max_send_log_records;
        builder.send_log_interval = this.send_log_interval;
        builder.dc_log_blacklist = Internal.copyOf("dc_log_blacklist", this.dc_log_blacklist);
        builder.disable_up_location = this.disable_up_location;
        builder.urlConfig = this.urlConfig;
        builder.rvConfig = this.rvConfig;
        builder.splashConfig = this.splashConfig;
        builder.nativeConfig = this.nativeConfig;
        builder.ext = Internal.copyOf("ext", this.ext);
        // Carries the unrecognised bytes over so a message rebuilt from this builder still
        // re-encodes them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and null fields, empty collections
        // and unknown fields are left out.
        StringBuilder builder = new StringBuilder();
        if (this.configRefresh != null) {
            builder.append(", configRefresh=").append(this.configRefresh);
        }

        if (this.is_gdpr_region != null) {
            builder.append(", is_gdpr_region=").append(this.is_gdpr_region);
        }

        if (this.tracking_expiration_time != null) {
            builder.append(", tracking_expiration_time=").append(this.tracking_expiration_time);
        }

        if (this.tracking_retry_interval != null) {
            builder.append(", tracking_retry_interval=").append(this.tracking_retry_interval);
        }

        if (this.max_send_log_records != null) {
            builder.append(", max_send_log_records=").append(this.max_send_log_records);
        }

        if (this.send_log_interval != null) {
            builder.append(", send_log_interval=").append(this.send_log_interval);
        }

        if (!this.dc_log_blacklist.isEmpty()) {
            builder.append(", dc_log_blacklist=").append(this.dc_log_blacklist);
        }

        if (this.disable_up_location != null) {
            builder.append(", disable_up_location=").append(this.disable_up_location);
        }

        if (this.urlConfig != null) {
            builder.append(", urlConfig=").append(this.urlConfig);
        }

        if (this.rvConfig != null) {
            builder.append(", rvConfig=").append(this.rvConfig);
        }

        if (this.splashConfig != null) {
            builder.append(", splashConfig=").append(this.splashConfig);
        }

        if (this.nativeConfig != null) {
            builder.append(", nativeConfig=").append(this.nativeConfig);
        }

        if (!this.ext.isEmpty()) {
            builder.append(", ext=").append(this.ext);
        }

        // Swaps the first two characters for "Common{": with only configRefresh 5 set, ",
        // configRefresh=5" becomes "Common{configRefresh=5}"; with nothing set, replace clamps its
        // end to the empty buffer and the result is "Common{}".
        return builder.replace(0, 2, "Common{").append('}').toString();
    }

    public static final class ProtoAdapter_Common extends ProtoAdapter<Common> {
        /**
         * Built once per adapter instance and reused for sizing, encoding and decoding tag 13.
         */
        private final ProtoAdapter<Map<String, ExtField>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ExtField.ADAPTER);

        public ProtoAdapter_Common() {
            super(FieldEncoding.LENGTH_DELIMITED, Common.class);
        }

        @Override
        public int encodedSize(Common value) {
            // Must add up exactly the bytes encode writes, with the same tags plus the raw unknown
            // bytes, because Wire uses this size as the length prefix when Common is nested in
            // another message; a null field contributes 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.configRefresh) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_gdpr_region) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.tracking_expiration_time) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.tracking_retry_interval) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.max_send_log_records) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.send_log_interval) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(7, value.dc_log_blacklist) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.disable_up_location) + UrlConfig.ADAPTER.encodedSizeWithTag(9, value.urlConfig) + RvConfig.ADAPTER.encodedSizeWithTag(10, value.rvConfig) + SplashConfig.ADAPTER.encodedSizeWithTag(11, value.splashConfig) + NativeConfig.ADAPTER.encodedSizeWithTag(12, value.nativeConfig) + this.ext.encodedSizeWithTag(13, value.ext) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Common value) throws IOException {
            // Writes known fields in tag order, skipping null values, so an empty list or map
            // writes nothing for its tag; the saved unknown bytes follow verbatim.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.configRefresh);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_gdpr_region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.tracking_expiration_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.tracking_retry_interval);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.max_send_log_records);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.send_log_interval);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 7, value.dc_log_blacklist);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.disable_up_location);
            UrlConfig.ADAPTER.encodeWithTag(writer, 9, value.urlConfig);
            RvConfig.ADAPTER.encodeWithTag(writer, 10, value.rvConfig);
            SplashConfig.ADAPTER.encodeWithTag(writer, 11, value.splashConfig);
            NativeConfig.ADAPTER.encodeWithTag(writer, 12, value.nativeConfig);
            this.ext.encodeWithTag(writer, 13, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Common decode(ProtoReader reader) throws IOException {
            Common.Builder builder = new Common.Builder();
            // The token from beginMessage is handed back to endMessage so the reader can confirm
            // this message's bytes were consumed before returning.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag yields -1 once the message's bytes are used up; only then is the builder
                // turned into a Common, so fields absent from the wire keep the Builder's 0 or
                // false defaults.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A scalar tag that appears more than once overwrites the earlier value,
                        // so the last occurrence wins.
                        builder.configRefresh(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.is_gdpr_region(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.tracking_expiration_time(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.tracking_retry_interval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.max_send_log_records(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.send_log_interval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        // Adds to the mutable list created by Builder() rather than calling the
                        // setter, which would replace the whole list.
                        builder.dc_log_blacklist.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.disable_up_location(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.urlConfig(UrlConfig.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.rvConfig(RvConfig.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.splashConfig(SplashConfig.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.nativeConfig(NativeConfig.ADAPTER.decode(reader));
                        break;
                    case 13:
                        // Each tag-13 occurrence decodes to a small map that is merged into the
                        // builder's map.
                        builder.ext.putAll(this.ext.decode(reader));
                        break;
                    default:
                        // Any tag not listed above is read by its wire type into a raw value and
                        // kept on the builder, so it survives a decode and re-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public Common redact(Common value) {
            // Starts from newBuilder so the map is a mutable copy that redactElements can change
            // in place, leaving the input message untouched.
            Common.Builder builder = value.newBuilder();
            // Nested messages are swapped for their redacted forms only when present; null ones
            // stay null.
            if (builder.urlConfig != null) {
                builder.urlConfig = UrlConfig.ADAPTER.redact(builder.urlConfig);
            }

            if (builder.rvConfig != null) {
                builder.rvConfig = RvConfig.ADAPTER.redact(builder.rvConfig);
            }

            if (builder.splashConfig != null) {
                builder.splashConfig = SplashConfig.ADAPTER.redact(builder.splashConfig);
            }

            if (builder.nativeConfig != null) {
                builder.nativeConfig = NativeConfig.ADAPTER.redact(builder.nativeConfig);
            }

            Internal.redactElements(builder.ext, ExtField.ADAPTER);
            // Unknown bytes are dropped entirely, so the redacted message re-encodes without them.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object with public fields that decode and redact set directly and callers
     * may set through the chaining setters; nothing in it is synchronised.
     */
    public static final class Builder extends Message.Builder<Common, Common.Builder> {
        public Integer configRefresh;

        public Boolean is_gdpr_region;

        public Integer tracking_expiration_time;

        public Integer tracking_retry_interval;

        public Integer max_send_log_records;

        public Integer send_log_interval;

        public List<Integer> dc_log_blacklist;

        public Boolean disable_up_location;

        public UrlConfig urlConfig;

        public RvConfig rvConfig;

        public SplashConfig splashConfig;

        public NativeConfig nativeConfig;

        public Map<String, ExtField> ext;

        /**
         * Starts scalars at the DEFAULT_ constants and the list and map as empty mutable
         * collections, which decode relies on when it adds to them directly.
         */
        public Builder() {
            this.configRefresh = Common.DEFAULT_CONFIGREFRESH;
            this.is_gdpr_region = Common.DEFAULT_IS_GDPR_REGION;
            this.tracking_expiration_time = Common.DEFAULT_TRACKING_EXPIRATION_TIME;
            this.tracking_retry_interval = Common.DEFAULT_TRACKING_RETRY_INTERVAL;
            this.max_send_log_records = Common.DEFAULT_MAX_SEND_LOG_RECORDS;
            this.send_log_interval = Common.DEFAULT_SEND_LOG_INTERVAL;
            this.disable_up_location = Common.DEFAULT_DISABLE_UP_LOCATION;
            this.dc_log_blacklist = Internal.newMutableList();
            this.ext = Internal.newMutableMap();
        }

        public Common.Builder configRefresh(Integer configRefresh) {
            this.configRefresh = configRefresh;
            return this;
        }

        public Common.Builder is_gdpr_region(Boolean is_gdpr_region) {
            this.is_gdpr_region = is_gdpr_region;
            return this;
        }

        public Common.Builder tracking_expiration_time(Integer tracking_expiration_time) {
            this.tracking_expiration_time = tracking_expiration_time;
            return this;
        }

        public Common.Builder tracking_retry_interval(Integer tracking_retry_interval) {
            this.tracking_retry_interval = tracking_retry_interval;
            return this;
        }

        public Common.Builder max_send_log_records(Integer max_send_log_records) {
            this.max_send_log_records = max_send_log_records;
            return this;
        }

        public Common.Builder send_log_interval(Integer send_log_interval) {
            this.send_log_interval = send_log_interval;
            return this;
        }

        /**
         * Rejects a list holding null elements but stores the caller's list itself, so changes the
         * caller makes to it before build() still show up; build() then copies it.
         */
        public Common.Builder dc_log_blacklist(List<Integer> dc_log_blacklist) {
            Internal.checkElementsNotNull(dc_log_blacklist);
            this.dc_log_blacklist = dc_log_blacklist;
            return this;
        }

        public Common.Builder disable_up_location(Boolean disable_up_location) {
            this.disable_up_location = disable_up_location;
            return this;
        }

        public Common.Builder urlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public Common.Builder rvConfig(RvConfig rvConfig) {
            this.rvConfig = rvConfig;
            return this;
        }

        public Common.Builder splashConfig(SplashConfig splashConfig) {
            this.splashConfig = splashConfig;
            return this;
        }

        public Common.Builder nativeConfig(NativeConfig nativeConfig) {
            this.nativeConfig = nativeConfig;
            return this;
        }

        public Common.Builder ext(Map<String, ExtField> ext) {
            // Same rule as the list setter: null values in the map are rejected, and the map
            // itself is stored without copying until build().
            Internal.checkElementsNotNull(ext);
            this.ext = ext;
            return this;
        }

        @Override
        public Common build() {
            // Creates a new Common on each call from the current field values plus unknown fields
            // gathered by addUnknownField or addUnknownFields; the builder stays usable afterwards
            // because the constructor copies the list and map.
            return new Common(this.configRefresh, this.is_gdpr_region, this.tracking_expiration_time, this.tracking_retry_interval, this.max_send_log_records, this.send_log_interval, this.dc_log_blacklist, this.disable_up_location, this.urlConfig, this.rvConfig, this.splashConfig, this.nativeConfig, this.ext, super.buildUnknownFields());
        }
    }
}
