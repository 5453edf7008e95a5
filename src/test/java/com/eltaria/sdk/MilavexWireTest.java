package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Base64;

import com.milavex.sdk.base.models.rtb.App;
import com.milavex.sdk.base.models.rtb.BidRequest;
import com.milavex.sdk.base.models.rtb.BidResponse;
import com.milavex.sdk.base.models.rtb.DataType;
import com.milavex.sdk.base.models.rtb.Device;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.milavex.sdk.base.models.rtb.Geo;
import com.milavex.sdk.base.models.rtb.Imp;
import com.milavex.sdk.base.models.rtb.StringList;
import com.milavex.sdk.base.models.rtb.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import okio.Buffer;
import okio.ByteString;

/** The ad SDK's wire format: bid requests, bid responses and cached ext fields go through their Wire ADAPTERs unchanged. */
@RunWith(RobolectricTestRunner.class)
public class MilavexWireTest {

    @Test
    public void bidRequestEncodesAndDecodesWhole() throws Exception {
        BidRequest request = new BidRequest.Builder()
                .id("req-1")
                .imp(Collections.singletonList(new Imp.Builder().build()))
                .app(new App.Builder().bundle("com.eltaria").ver("9.6.0").cat(Arrays.asList("social", "chat")).build())
                .device(new Device.Builder().did("d-1").make("Pixel").model("7").os(1).osv("15")
                        .geo(new Geo.Builder().lat(30.25f).lon(120.17f).build())
                        .installed_apps(Arrays.asList("a", "b")).build())
                .user(new User.Builder().build())
                .s_hash_list(Arrays.asList("h1", "h2"))
                .s_version("4.2.5.4")
                .build();

        byte[] body = request.encode();
        BidRequest decoded = BidRequest.ADAPTER.decode(body);
        assertEquals(request, decoded);
        assertEquals("Pixel", decoded.device.make);
        assertEquals(120.17f, decoded.device.geo.lon, 0f);
        assertEquals(Arrays.asList("h1", "h2"), decoded.s_hash_list);
        assertEquals(1, decoded.imp.size());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(request, 0);
        parcel.setDataPosition(0);
        assertEquals(request, parcel.readParcelable(BidRequest.class.getClassLoader(), BidRequest.class));
        parcel.recycle();
    }

    @Test
    public void bidResponseFillsDefaultsAndKeepsUnknownFields() throws Exception {
        ByteString seat = new Buffer().writeByte(0x0a).writeByte(2).writeUtf8("s1").readByteString(); // seat field 1 = "s1"
        Buffer wire = new Buffer()
                .writeByte(0x0a).writeByte(2).writeUtf8("r1")                      // 1: id
                .writeByte(0x1a).writeByte(seat.size()).write(seat)                 // 3: seatbid
                .writeByte(0x20).writeByte(0xcc).writeByte(0x01)                   // 4: code 204
                .writeByte(0xb8).writeByte(0x06).writeByte(0x07);                  // 99: unknown varint 7
        ByteString bytes = wire.readByteString();

        BidResponse response = BidResponse.ADAPTER.decode(bytes);
        assertEquals("r1", response.id);
        assertEquals("", response.bidid);
        assertEquals(Integer.valueOf(204), response.code);
        assertEquals(Integer.valueOf(0), response.nbs);
        assertEquals(seat, response.seatbid.unknownFields());
        ByteString again = ByteString.of(response.encode());
        assertEquals(response, BidResponse.ADAPTER.decode(again));
        assertTrue(again.endsWith(ByteString.of((byte) 0xb8, (byte) 0x06, (byte) 0x07)));

        BidResponse redacted = BidResponse.ADAPTER.redact(response);
        assertEquals(ByteString.EMPTY, redacted.unknownFields());
        assertEquals("r1", redacted.id);
    }

    @Test
    public void extFieldSurvivesTheBase64CacheForm() throws Exception {
        ExtField hashes = new ExtField.Builder().data_type(DataType.TYPE_STRING_LIST)
                .string_list(new StringList(Arrays.asList("x", "y"))).build();
        String cached = Base64.encodeToString(hashes.encode(), Base64.NO_WRAP);
        ExtField restored = ExtField.ADAPTER.decode(Base64.decode(cached, Base64.NO_WRAP));
        assertEquals(hashes, restored);
        assertEquals(Arrays.asList("x", "y"), restored.string_list.values);

        // an enum number this SDK does not know: kept as an unknown field, not a failure
        ExtField future = ExtField.ADAPTER.decode(new byte[]{0x08, 0x09, 0x10, 0x05});
        assertNull(future.data_type);
        assertEquals(Long.valueOf(5), future.int_val);
        assertEquals(ByteString.of((byte) 0x08, (byte) 0x09), future.unknownFields());

        try {
            new ExtField(DataType.TYPE_INT, 1L, null, "two", null, null, null);
            throw new AssertionError("two payloads accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("at most one"));
        }
    }
}
