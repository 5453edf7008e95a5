/*
 * Holds one device description as an immutable protobuf message with 49 numbered fields, built on
 * the Wire library, and converts it to and from protobuf bytes and Android Parcels. Instances are
 * usually assembled through the nested Builder. The Builder starts every scalar field at its
 * DEFAULT_ constant, leaves geo null and installed_apps empty, and hands all values to the full
 * constructor in build(). ProtoAdapter_Device owns the byte format: encodedSize and encode walk
 * the fields in tag order, decode feeds tags into a fresh Builder, and redact rebuilds a copy
 * without unknown fields. Tags this class does not recognise survive a decode and encode round
 * trip through the unknownFields bytes, which also take part in equals and hashCode.
 */
package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class Device extends AndroidMessage<Device, Device.Builder> {
    /**
     * The single shared adapter used by CREATOR, by the constructor's super call and by every
     * encode and decode of a Device. It is declared before CREATOR because static fields
     * initialise in textual order; swapping the two would pass null into newCreator.
     */
    public static final ProtoAdapter<Device> ADAPTER = new ProtoAdapter_Device();

    /**
     * Lets a Device cross an Android Parcel by encoding it to protobuf bytes with ADAPTER and
     * decoding them back. Parcel contents therefore follow the same tag numbering as every other
     * encoded form of this message.
     */
    public static final Parcelable.Creator<Device> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Fixed at zero so the Java serialization ID does not shift when members are added or removed.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are applied only by the Builder constructor. The Device constructors
     * store whatever they receive, so a Device made directly can hold null where a Builder-made
     * one holds 0 or an empty string.
     */
    public static final Integer DEFAULT_CARRIER = 0;

    public static final Integer DEFAULT_CONNECTIONTYPE = 0;

    public static final Integer DEFAULT_DEVICETYPE = 0;

    /**
     * String defaults are empty rather than null. Encoding skips only null values, so a
     * Builder-made Device writes these empty strings out as real fields, each costing at least a
     * key byte and a zero length byte.
     */
    public static final String DEFAULT_DID = "";

    public static final String DEFAULT_DIDMD5 = "";

    public static final String DEFAULT_IFAMD5 = "";

    public static final String DEFAULT_DPID = "";

    public static final String DEFAULT_DPIDMD5 = "";

    public static final String DEFAULT_HWV = "";

    public static final String DEFAULT_IP = "";

    public static final String DEFAULT_IFA = "";

    public static final String DEFAULT_IPV6 = "";

    public static final String DEFAULT_MAKE = "";

    public static final String DEFAULT_MODEL = "";

    public static final String DEFAULT_OSV = "";

    /**
     * Integer defaults are boxed zeros. Encoded as INT32 varints, each still takes one value byte
     * plus its key.
     */
    public static final Integer DEFAULT_PPI = 0;

    public static final Integer DEFAULT_W = 0;

    public static final String DEFAULT_MAC = "";

    public static final String DEFAULT_MACMD5 = "";

    public static final String DEFAULT_SSID = "";

    public static final String DEFAULT_WIFI_MAC = "";

    public static final String DEFAULT_ROM_VERSION = "";

    public static final Integer DEFAULT_H = 0;

    public static final Integer DEFAULT_OS = 0;

    public static final String DEFAULT_UA = "";

    public static final String DEFAULT_OID = "";

    public static final String DEFAULT_OIDMD5 = "";

    public static final String DEFAULT_UPDATE_MARK = "";

    public static final String DEFAULT_UPDATE_TIME = "";

    public static final String DEFAULT_BOOT_MARK = "";

    public static final String DEFAULT_BOOT_TIME = "";

    public static final String DEFAULT_SYS_COMPILING_TIME = "";

    public static final String DEFAULT_BIRTH_TIME = "";

    public static final String DEFAULT_PAID_1_4 = "";

    public static final String DEFAULT_HMS_VER = "";

    public static final String DEFAULT_HWAG_VER = "";

    public static final String DEFAULT_CAID = "";

    public static final String DEFAULT_CAID_MD5 = "";

    public static final String DEFAULT_CAID_VERSION = "";

    public static final String DEFAULT_DEVICE_NAME_MD5 = "";

    public static final String DEFAULT_HARDWARE_MACHINE = "";

    public static final String DEFAULT_PHYSICAL_MEMORY = "";

    public static final String DEFAULT_HARD_DISK_SIZE = "";

    public static final String DEFAULT_COUNTRY = "";

    public static final String DEFAULT_LANGUAGE = "";

    public static final String DEFAULT_TIME_ZONE = "";

    public static final String DEFAULT_CPU_NUM = "";

    /**
     * The tag numbers in these annotations must match the cases in encodedSize, encode and decode.
     * Renumbering any of them makes previously encoded bytes land in the wrong field or in
     * unknownFields, and reusing a number for a different type breaks decoding of older bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer carrier;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer connectiontype;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer devicetype;

    /**
     * STRING fields are written as UTF-8 with a length prefix. Left at the empty default, this
     * tag-4 field still encodes as 2 bytes: the key (4 << 3) | 2 = 34, then a zero length.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String did;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String didmd5;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ifamd5;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String dpid;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String dpidmd5;

    /**
     * Nested message with its own adapter. It has no DEFAULT_ constant, so the Builder leaves it
     * null and encode omits it until something sets it. It is also the one field that redact
     * transforms.
     */
    @WireField(
            tag = 9,
            adapter = "com.milavex.sdk.base.models.rtb.Geo#ADAPTER"
    )
    public final Geo geo;

    /**
     * INT32 fields are varints. A value of 0 takes one byte, while a negative number is
     * sign-extended to 64 bits and takes ten bytes.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer h;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hwv;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ip;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String oid;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String oidmd5;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ifa;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ipv6;

    /**
     * From tag 16 on, the key itself needs two varint bytes. For tag 17 the key is (17 << 3) | 2 =
     * 138, which is above 127, so an empty string here costs 3 bytes instead of 2.
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String make;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String model;

    /**
     * With tag 19 the key (19 << 3) | 0 = 152 needs two bytes, so the default 0 encodes in 3 bytes
     * in total.
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer os;

    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String osv;

    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer ppi;

    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ua;

    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer w;

    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mac;

    @WireField(
            tag = 25,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String macmd5;

    @WireField(
            tag = 26,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ssid;

    @WireField(
            tag = 27,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String wifi_mac;

    @WireField(
            tag = 28,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rom_version;

    /**
     * Repeated field that is never null in a Device, because the constructor copies it into an
     * immutable list. Each element is written as its own tag-29 record, so three entries cost
     * three keys and three length prefixes. Element order is preserved and matters for equals and
     * hashCode.
     */
    @WireField(
            tag = 29,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> installed_apps;

    @WireField(
            tag = 30,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String update_mark;

    @WireField(
            tag = 31,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String update_time;

    @WireField(
            tag = 32,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String boot_mark;

    @WireField(
            tag = 33,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String boot_time;

    @WireField(
            tag = 34,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sys_compiling_time;

    @WireField(
            tag = 35,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String birth_time;

    @WireField(
            tag = 36,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String paid_1_4;

    @WireField(
            tag = 37,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hms_ver;

    @WireField(
            tag = 38,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hwag_ver;

    @WireField(
            tag = 39,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String caid;

    @WireField(
            tag = 40,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String caid_md5;

    @WireField(
            tag = 41,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String caid_version;

    @WireField(
            tag = 42,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_name_md5;

    @WireField(
            tag = 43,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hardware_machine;

    @WireField(
            tag = 44,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String physical_memory;

    @WireField(
            tag = 45,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hard_disk_size;

    @WireField(
            tag = 46,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String country;

    @WireField(
            tag = 47,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String language;

    @WireField(
            tag = 48,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String time_zone;

    @WireField(
            tag = 49,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cpu_num;

    /**
     * Form for callers with no unrecognised tags. It passes ByteString.EMPTY so that
     * unknownFields() is never null and equals, hashCode and encode can use it without a guard.
     */
    public Device(Integer carrier, Integer connectiontype, Integer devicetype, String did, String didmd5, String ifamd5, String dpid, String dpidmd5, Geo geo, Integer h, String hwv, String ip, String oid, String oidmd5, String ifa, String ipv6, String make, String model, Integer os, String osv, Integer ppi, String ua, Integer w, String mac, String macmd5, String ssid, String wifi_mac, String rom_version, List<String> installed_apps, String update_mark, String update_time, String boot_mark, String boot_time, String sys_compiling_time, String birth_time, String paid_1_4, String hms_ver, String hwag_ver, String caid, String caid_md5, String caid_version, String device_name_md5, String hardware_machine, String physical_memory, String hard_disk_size, String country, String language, String time_zone, String cpu_num) {
        this(carrier, connectiontype, devicetype, did, didmd5, ifamd5, dpid, dpidmd5, geo, h, hwv, ip, oid, oidmd5, ifa, ipv6, make, model, os, osv, ppi, ua, w, mac, macmd5, ssid, wifi_mac, rom_version, installed_apps, update_mark, update_time, boot_mark, boot_time, sys_compiling_time, birth_time, paid_1_4, hms_ver, hwag_ver, caid, caid_md5, caid_version, device_name_md5, hardware_machine, physical_memory, hard_disk_size, country, language, time_zone, cpu_num, ByteString.EMPTY);
    }

    /**
     * Stores each argument exactly as given, without applying any DEFAULT_ constant; only
     * installed_apps is transformed. Builder.build() and, through it, decode both end here.
     */
    public Device(Integer carrier, Integer connectiontype, Integer devicetype, String did, String didmd5, String ifamd5, String dpid, String dpidmd5, Geo geo, Integer h, String hwv, String ip, String oid, String oidmd5, String ifa, String ipv6, String make, String model, Integer os, String osv, Integer ppi, String ua, Integer w, String mac, String macmd5, String ssid, String wifi_mac, String rom_version, List<String> installed_apps, String update_mark, String update_time, String boot_mark, String boot_time, String sys_compiling_time, String birth_time, String paid_1_4, String hms_ver, String hwag_ver, String caid, String caid_md5, String caid_version, String device_name_md5, String hardware_machine, String physical_memory, String hard_disk_size, String country, String language, String time_zone, String cpu_num, ByteString unknownFields) {
        // Gives the adapter and the unrecognised bytes to the Wire base class, which keeps them
        // for unknownFields() and for its adapter-based serialization and parcel support.
        super(ADAPTER, unknownFields);
        this.carrier = carrier;
        this.connectiontype = connectiontype;
        this.devicetype = devicetype;
        this.did = did;
        this.didmd5 = didmd5;
        this.ifamd5 = ifamd5;
        this.dpid = dpid;
        this.dpidmd5 = dpidmd5;
        this.geo = geo;
        this.h = h;
        this.hwv = hwv;
        this.ip = ip;
        this.oid = oid;
        this.oidmd5 = oidmd5;
        this.ifa = ifa;
        this.ipv6 = ipv6;
        this.make = make;
        this.model = model;
        this.os = os;
        this.osv = osv;
        this.ppi = ppi;
        this.ua = ua;
        this.w = w;
        this.mac = mac;
        this.macmd5 = macmd5;
        this.ssid = ssid;
        this.wifi_mac = wifi_mac;
        this.rom_version = rom_version;
        // Takes an immutable copy, so later changes to the caller's or Builder's list do not reach
        // this Device. A null list is rejected with an exception here, which makes build() fail if
        // a Builder's public list field was set to null directly.
        this.installed_apps = Internal.immutableCopyOf("installed_apps", installed_apps);
        this.update_mark = update_mark;
        this.update_time = update_time;
        this.boot_mark = boot_mark;
        this.boot_time = boot_time;
        this.sys_compiling_time = sys_compiling_time;
        this.birth_time = birth_time;
        this.paid_1_4 = paid_1_4;
        this.hms_ver = hms_ver;
        this.hwag_ver = hwag_ver;
        this.caid = caid;
        this.caid_md5 = caid_md5;
        this.caid_version = caid_version;
        this.device_name_md5 = device_name_md5;
        this.hardware_machine = hardware_machine;
        this.physical_memory = physical_memory;
        this.hard_disk_size = hard_disk_size;
        this.country = country;
        this.language = language;
        this.time_zone = time_zone;
        this.cpu_num = cpu_num;
    }

    /**
     * Value equality over the unknown bytes and all 49 fields.
     */
    @Override
    public boolean equals(Object other) {
        // The identity shortcut skips the field-by-field comparison.
        if (other == this) return true;
        // The instanceof check also makes null and any other message type compare unequal.
        if (!(other instanceof Device)) return false;
        Device o = (Device) other;
        // The unknown bytes are compared first, so two messages with identical known fields but
        // different unrecognised tags are unequal. Internal.equals treats two nulls as equal but
        // null and "" as different. A directly constructed Device with null did therefore does not
        // equal a decoded one whose absent did became "". installed_apps uses plain equals because
        // it is never null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(carrier, o.carrier)
                && Internal.equals(connectiontype, o.connectiontype)
                && Internal.equals(devicetype, o.devicetype)
                && Internal.equals(did, o.did)
                && Internal.equals(didmd5, o.didmd5)
                && Internal.equals(ifamd5, o.ifamd5)
                && Internal.equals(dpid, o.dpid)
                && Internal.equals(dpidmd5, o.dpidmd5)
                && Internal.equals(geo, o.geo)
                && Internal.equals(h, o.h)
                && Internal.equals(hwv, o.hwv)
                && Internal.equals(ip, o.ip)
                && Internal.equals(oid, o.oid)
                && Internal.equals(oidmd5, o.oidmd5)
                && Internal.equals(ifa, o.ifa)
                && Internal.equals(ipv6, o.ipv6)
                && Internal.equals(make, o.make)
                && Internal.equals(model, o.model)
                && Internal.equals(os, o.os)
                && Internal.equals(osv, o.osv)
                && Internal.equals(ppi, o.ppi)
                && Internal.equals(ua, o.ua)
                && Internal.equals(w, o.w)
                && Internal.equals(mac, o.mac)
                && Internal.equals(macmd5, o.macmd5)
                && Internal.equals(ssid, o.ssid)
                && Internal.equals(wifi_mac, o.wifi_mac)
                && Internal.equals(rom_version, o.rom_version)
                && installed_apps.equals(o.installed_apps)
                && Internal.equals(update_mark, o.update_mark)
                && Internal.equals(update_time, o.update_time)
                && Internal.equals(boot_mark, o.boot_mark)
                && Internal.equals(boot_time, o.boot_time)
                && Internal.equals(sys_compiling_time, o.sys_compiling_time)
                && Internal.equals(birth_time, o.birth_time)
                && Internal.equals(paid_1_4, o.paid_1_4)
                && Internal.equals(hms_ver, o.hms_ver)
                && Internal.equals(hwag_ver, o.hwag_ver)
                && Internal.equals(caid, o.caid)
                && Internal.equals(caid_md5, o.caid_md5)
                && Internal.equals(caid_version, o.caid_version)
                && Internal.equals(device_name_md5, o.device_name_md5)
                && Internal.equals(hardware_machine, o.hardware_machine)
                && Internal.equals(physical_memory, o.physical_memory)
                && Internal.equals(hard_disk_size, o.hard_disk_size)
                && Internal.equals(country, o.country)
                && Internal.equals(language, o.language)
                && Internal.equals(time_zone, o.time_zone)
                && Internal.equals(cpu_num, o.cpu_num);
    }

    /**
     * Hash consistent with equals, cached after the first computation.
     */
    @Override
    public int hashCode() {
        // hashCode is a field inherited from the Wire base class that caches the result. Zero
        // means "not computed yet", so a message whose hash really is 0 is recomputed on every
        // call, though still correctly.
        int result = hashCode;
        if (result == 0) {
            // Seeding with the unknown bytes' hash keeps the result consistent with equals, which
            // also compares them.
            result = unknownFields().hashCode();
            // Each field folds in as result * 37 + fieldHash with int wraparound, and null counts
            // as 0. For example, a running result of 10 and carrier 5 gives 370 + 5 = 375, since
            // an Integer hashes to its own value. A null carrier and a carrier of 0 therefore add
            // the same amount, although equals tells them apart.
            result = result * 37 + (carrier != null ? carrier.hashCode() : 0);
            result = result * 37 + (connectiontype != null ? connectiontype.hashCode() : 0);
            result = result * 37 + (devicetype != null ? devicetype.hashCode() : 0);
            result = result * 37 + (did != null ? did.hashCode() : 0);
            result = result * 37 + (didmd5 != null ? didmd5.hashCode() : 0);
            result = result * 37 + (ifamd5 != null ? ifamd5.hashCode() : 0);
            result = result * 37 + (dpid != null ? dpid.hashCode() : 0);
            result = result * 37 + (dpidmd5 != null ? dpidmd5.hashCode() : 0);
            result = result * 37 + (geo != null ? geo.hashCode() : 0);
            result = result * 37 + (h != null ? h.hashCode() : 0);
            result = result * 37 + (hwv != null ? hwv.hashCode() : 0);
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (oidmd5 != null ? oidmd5.hashCode() : 0);
            result = result * 37 + (ifa != null ? ifa.hashCode() : 0);
            result = result * 37 + (ipv6 != null ? ipv6.hashCode() : 0);
            result = result * 37 + (make != null ? make.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (osv != null ? osv.hashCode() : 0);
            result = result * 37 + (ppi != null ? ppi.hashCode() : 0);
            result = result * 37 + (ua != null ? ua.hashCode() : 0);
            result = result * 37 + (w != null ? w.hashCode() : 0);
            result = result * 37 + (mac != null ? mac.hashCode() : 0);
            result = result * 37 + (macmd5 != null ? macmd5.hashCode() : 0);
            result = result * 37 + (ssid != null ? ssid.hashCode() : 0);
            result = result * 37 + (wifi_mac != null ? wifi_mac.hashCode() : 0);
            result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
            // No null check is needed because the constructor guarantees a list. List hashing
            // depends on element order, matching equals.
            result = result * 37 + installed_apps.hashCode();
            result = result * 37 + (update_mark != null ? update_mark.hashCode() : 0);
            result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
            result = result * 37 + (boot_mark != null ? boot_mark.hashCode() : 0);
            result = result * 37 + (boot_time != null ? boot_time.hashCode() : 0);
            result = result * 37 + (sys_compiling_time != null ? sys_compiling_time.hashCode() : 0);
            result = result * 37 + (birth_time != null ? birth_time.hashCode() : 0);
            result = result * 37 + (paid_1_4 != null ? paid_1_4.hashCode() : 0);
            result = result * 37 + (hms_ver != null ? hms_ver.hashCode() : 0);
            result = result * 37 + (hwag_ver != null ? hwag_ver.hashCode() : 0);
            result = result * 37 + (caid != null ? caid.hashCode() : 0);
            result = result * 37 + (caid_md5 != null ? caid_md5.hashCode() : 0);
            result = result * 37 + (caid_version != null ? caid_version.hashCode() : 0);
            result = result * 37 + (device_name_md5 != null ? device_name_md5.hashCode() : 0);
            result = result * 37 + (hardware_machine != null ? hardware_machine.hashCode() : 0);
            result = result * 37 + (physical_memory != null ? physical_memory.hashCode() : 0);
            result = result * 37 + (hard_disk_size != null ? hard_disk_size.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (language != null ? language.hashCode() : 0);
            result = result * 37 + (time_zone != null ? time_zone.hashCode() : 0);
            result = result * 37 + (cpu_num != null ? cpu_num.hashCode() : 0);
            // Stored only after the full fold. All message fields are final, so the cached value
            // stays valid. Concurrent first calls may each compute it, but they all write the same
            // number.
            hashCode = result;
        }
        return result;
    }

    /**
     * Returns an editable copy of this message's state.
     */
    @Override
    public Builder newBuilder() {
        // A new Builder starts from the DEFAULT_ values, but all 49 fields are overwritten below.
        // Nulls in this Device therefore stay null in the copy rather than turning back into
        // defaults.
        Builder builder = new Builder();
        builder.carrier = carrier;
        builder.connectiontype = connectiontype;
        builder.devicetype = devicetype;
        builder.did = did;
        builder.didmd5 = didmd5;
        builder.ifamd5 = ifamd5;
        builder.dpid = dpid;
        builder.dpidmd5 = dpidmd5;
        builder.geo = geo;
        builder.h = h;
        builder.hwv = hwv;
        builder.ip = ip;
        builder.oid = oid;
        builder.oidmd5 = oidmd5;
        builder.ifa = ifa;
        builder.ipv6 = ipv6;
        builder.make = make;
        builder.model = model;
        builder.os = os;
        builder.osv = osv;
        builder.ppi = ppi;
        builder.ua = ua;
        builder.w = w;
        builder.mac = mac;
        builder.macmd5 = macmd5;
        builder.ssid = ssid;
        builder.wifi_mac = wifi_mac;
        builder.rom_version = rom_version;
        // Mutable copy, so adding to builder.installed_apps cannot touch this Device's immutable
        // list.
        builder.installed_apps = Internal.copyOf("installed_apps", installed_apps);
        builder.update_mark = update_mark;
        builder.update_time = update_time;
        builder.boot_mark = boot_mark;
        builder.boot_time = boot_time;
        builder.sys_compiling_time = sys_compiling_time;
        builder.birth_time = birth_time;
        builder.paid_1_4 = paid_1_4;
        builder.hms_ver = hms_ver;
        builder.hwag_ver = hwag_ver;
        builder.caid = caid;
        builder.caid_md5 = caid_md5;
        builder.caid_version = caid_version;
        builder.device_name_md5 = device_name_md5;
        builder.hardware_machine = hardware_machine;
        builder.physical_memory = physical_memory;
        builder.hard_disk_size = hard_disk_size;
        builder.country = country;
        builder.language = language;
        builder.time_zone = time_zone;
        builder.cpu_num = cpu_num;
        // Carries the unrecognised tags over, so editing a decoded Device and rebuilding it still
        // emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Debug text that lists only the fields that are present.
     */
    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator. Fields that are null, and
        // installed_apps when it is empty, are left out.
        StringBuilder builder = new StringBuilder();
        if (carrier != null) builder.append(", carrier=").append(carrier);
        if (connectiontype != null) builder.append(", connectiontype=").append(connectiontype);
        if (devicetype != null) builder.append(", devicetype=").append(devicetype);
        if (did != null) builder.append(", did=").append(did);
        if (didmd5 != null) builder.append(", didmd5=").append(didmd5);
        if (ifamd5 != null) builder.append(", ifamd5=").append(ifamd5);
        if (dpid != null) builder.append(", dpid=").append(dpid);
        if (dpidmd5 != null) builder.append(", dpidmd5=").append(dpidmd5);
        if (geo != null) builder.append(", geo=").append(geo);
        if (h != null) builder.append(", h=").append(h);
        if (hwv != null) builder.append(", hwv=").append(hwv);
        if (ip != null) builder.append(", ip=").append(ip);
        if (oid != null) builder.append(", oid=").append(oid);
        if (oidmd5 != null) builder.append(", oidmd5=").append(oidmd5);
        if (ifa != null) builder.append(", ifa=").append(ifa);
        if (ipv6 != null) builder.append(", ipv6=").append(ipv6);
        if (make != null) builder.append(", make=").append(make);
        if (model != null) builder.append(", model=").append(model);
        if (os != null) builder.append(", os=").append(os);
        if (osv != null) builder.append(", osv=").append(osv);
        if (ppi != null) builder.append(", ppi=").append(ppi);
        if (ua != null) builder.append(", ua=").append(ua);
        if (w != null) builder.append(", w=").append(w);
        if (mac != null) builder.append(", mac=").append(mac);
        if (macmd5 != null) builder.append(", macmd5=").append(macmd5);
        if (ssid != null) builder.append(", ssid=").append(ssid);
        if (wifi_mac != null) builder.append(", wifi_mac=").append(wifi_mac);
        if (rom_version != null) builder.append(", rom_version=").append(rom_version);
        // An empty list is skipped like a null field; the list itself is never null here.
        if (!installed_apps.isEmpty()) builder.append(", installed_apps=").append(installed_apps);
        if (update_mark != null) builder.append(", update_mark=").append(update_mark);
        if (update_time != null) builder.append(", update_time=").append(update_time);
        if (boot_mark != null) builder.append(", boot_mark=").append(boot_mark);
        if (boot_time != null) builder.append(", boot_time=").append(boot_time);
        if (sys_compiling_time != null) builder.append(", sys_compiling_time=").append(sys_compiling_time);
        if (birth_time != null) builder.append(", birth_time=").append(birth_time);
        if (paid_1_4 != null) builder.append(", paid_1_4=").append(paid_1_4);
        if (hms_ver != null) builder.append(", hms_ver=").append(hms_ver);
        if (hwag_ver != null) builder.append(", hwag_ver=").append(hwag_ver);
        if (caid != null) builder.append(", caid=").append(caid);
        if (caid_md5 != null) builder.append(", caid_md5=").append(caid_md5);
        if (caid_version != null) builder.append(", caid_version=").append(caid_version);
        if (device_name_md5 != null) builder.append(", device_name_md5=").append(device_name_md5);
        if (hardware_machine != null) builder.append(", hardware_machine=").append(hardware_machine);
        if (physical_memory != null) builder.append(", physical_memory=").append(physical_memory);
        if (hard_disk_size != null) builder.append(", hard_disk_size=").append(hard_disk_size);
        if (country != null) builder.append(", country=").append(country);
        if (language != null) builder.append(", language=").append(language);
        if (time_zone != null) builder.append(", time_zone=").append(time_zone);
        if (cpu_num != null) builder.append(", cpu_num=").append(cpu_num);
        // Replaces the first ", " with the class prefix. carrier=1 and did="x" give ", carrier=1,
        // did=x", which becomes "Device{carrier=1, did=x}". With nothing appended, replace clamps
        // its end to the empty length and the result is "Device{}".
        return builder.replace(0, 2, "Device{").append('}').toString();
    }

    /**
     * Mutable staging area for one Device. Fields can be set directly because they are public, or
     * through the chaining setters. build() may be called repeatedly, and each call snapshots the
     * current values into a new Device with its own copy of the list.
     */
    public static final class Builder extends Message.Builder<Device, Builder> {
        public Integer carrier;

        public Integer connectiontype;

        public Integer devicetype;

        public String did;

        public String didmd5;

        public String ifamd5;

        public String dpid;

        public String dpidmd5;

        /**
         * Stays null unless set, because the constructor assigns no default to it.
         */
        public Geo geo;

        public Integer h;

        public String hwv;

        public String ip;

        public String oid;

        public String oidmd5;

        public String ifa;

        public String ipv6;

        public String make;

        public String model;

        public Integer os;

        public String osv;

        public Integer ppi;

        public String ua;

        public Integer w;

        public String mac;

        public String macmd5;

        public String ssid;

        public String wifi_mac;

        public String rom_version;

        /**
         * Public and mutable; decode appends to it element by element. Assigning null directly
         * bypasses the setter's check and makes build() fail when the constructor copies the list.
         */
        public List<String> installed_apps;

        public String update_mark;

        public String update_time;

        public String boot_mark;

        public String boot_time;

        public String sys_compiling_time;

        public String birth_time;

        public String paid_1_4;

        public String hms_ver;

        public String hwag_ver;

        public String caid;

        public String caid_md5;

        public String caid_version;

        public String device_name_md5;

        public String hardware_machine;

        public String physical_memory;

        public String hard_disk_size;

        public String country;

        public String language;

        public String time_zone;

        public String cpu_num;

        /**
         * Seeds every scalar field with its DEFAULT_ constant, so tags missing from decoded bytes
         * end up as 0 or an empty string rather than null. geo is the only field left null.
         */
        public Builder() {
            carrier = DEFAULT_CARRIER;
            connectiontype = DEFAULT_CONNECTIONTYPE;
            devicetype = DEFAULT_DEVICETYPE;
            did = DEFAULT_DID;
            didmd5 = DEFAULT_DIDMD5;
            ifamd5 = DEFAULT_IFAMD5;
            dpid = DEFAULT_DPID;
            dpidmd5 = DEFAULT_DPIDMD5;
            h = DEFAULT_H;
            hwv = DEFAULT_HWV;
            ip = DEFAULT_IP;
            oid = DEFAULT_OID;
            oidmd5 = DEFAULT_OIDMD5;
            ifa = DEFAULT_IFA;
            ipv6 = DEFAULT_IPV6;
            make = DEFAULT_MAKE;
            model = DEFAULT_MODEL;
            os = DEFAULT_OS;
            osv = DEFAULT_OSV;
            ppi = DEFAULT_PPI;
            ua = DEFAULT_UA;
            w = DEFAULT_W;
            mac = DEFAULT_MAC;
            macmd5 = DEFAULT_MACMD5;
            ssid = DEFAULT_SSID;
            wifi_mac = DEFAULT_WIFI_MAC;
            rom_version = DEFAULT_ROM_VERSION;
            update_mark = DEFAULT_UPDATE_MARK;
            update_time = DEFAULT_UPDATE_TIME;
            boot_mark = DEFAULT_BOOT_MARK;
            boot_time = DEFAULT_BOOT_TIME;
            sys_compiling_time = DEFAULT_SYS_COMPILING_TIME;
            birth_time = DEFAULT_BIRTH_TIME;
            paid_1_4 = DEFAULT_PAID_1_4;
            hms_ver = DEFAULT_HMS_VER;
            hwag_ver = DEFAULT_HWAG_VER;
            caid = DEFAULT_CAID;
            caid_md5 = DEFAULT_CAID_MD5;
            caid_version = DEFAULT_CAID_VERSION;
            device_name_md5 = DEFAULT_DEVICE_NAME_MD5;
            hardware_machine = DEFAULT_HARDWARE_MACHINE;
            physical_memory = DEFAULT_PHYSICAL_MEMORY;
            hard_disk_size = DEFAULT_HARD_DISK_SIZE;
            country = DEFAULT_COUNTRY;
            language = DEFAULT_LANGUAGE;
            time_zone = DEFAULT_TIME_ZONE;
            cpu_num = DEFAULT_CPU_NUM;
            // A fresh mutable list, so decode and callers can add elements without creating one
            // first.
            installed_apps = Internal.newMutableList();
        }

        /**
         * Setters assign the value as given and return this for chaining. Passing null clears the
         * field to null, not back to its default. A null field is then left out of the encoded
         * bytes, whereas an empty string or 0 is still written.
         */
        public Builder carrier(Integer carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder connectiontype(Integer connectiontype) {
            this.connectiontype = connectiontype;
            return this;
        }

        public Builder devicetype(Integer devicetype) {
            this.devicetype = devicetype;
            return this;
        }

        public Builder did(String did) {
            this.did = did;
            return this;
        }

        public Builder didmd5(String didmd5) {
            this.didmd5 = didmd5;
            return this;
        }

        public Builder ifamd5(String ifamd5) {
            this.ifamd5 = ifamd5;
            return this;
        }

        public Builder dpid(String dpid) {
            this.dpid = dpid;
            return this;
        }

        public Builder dpidmd5(String dpidmd5) {
            this.dpidmd5 = dpidmd5;
            return this;
        }

        /**
         * Stores the reference only; the built Device shares this same Geo instance.
         */
        public Builder geo(Geo geo) {
            this.geo = geo;
            return this;
        }

        public Builder h(Integer h) {
            this.h = h;
            return this;
        }

        public Builder hwv(String hwv) {
            this.hwv = hwv;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder oidmd5(String oidmd5) {
            this.oidmd5 = oidmd5;
            return this;
        }

        public Builder ifa(String ifa) {
            this.ifa = ifa;
            return this;
        }

        public Builder ipv6(String ipv6) {
            this.ipv6 = ipv6;
            return this;
        }

        public Builder make(String make) {
            this.make = make;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Builder osv(String osv) {
            this.osv = osv;
            return this;
        }

        public Builder ppi(Integer ppi) {
            this.ppi = ppi;
            return this;
        }

        public Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder w(Integer w) {
            this.w = w;
            return this;
        }

        public Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder macmd5(String macmd5) {
            this.macmd5 = macmd5;
            return this;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder wifi_mac(String wifi_mac) {
            this.wifi_mac = wifi_mac;
            return this;
        }

        public Builder rom_version(String rom_version) {
            this.rom_version = rom_version;
            return this;
        }

        /**
         * Rejects a list that holds a null element before storing it. The list is kept by
         * reference until build() copies it, so edits made to it before build() still appear in
         * the result.
         */
        public Builder installed_apps(List<String> installed_apps) {
            Internal.checkElementsNotNull(installed_apps);
            this.installed_apps = installed_apps;
            return this;
        }

        public Builder update_mark(String update_mark) {
            this.update_mark = update_mark;
            return this;
        }

        public Builder update_time(String update_time) {
            this.update_time = update_time;
            return this;
        }

        public Builder boot_mark(String boot_mark) {
            this.boot_mark = boot_mark;
            return this;
        }

        public Builder boot_time(String boot_time) {
            this.boot_time = boot_time;
            return this;
        }

        public Builder sys_compiling_time(String sys_compiling_time) {
            this.sys_compiling_time = sys_compiling_time;
            return this;
        }

        public Builder birth_time(String birth_time) {
            this.birth_time = birth_time;
            return this;
        }

        public Builder paid_1_4(String paid_1_4) {
            this.paid_1_4 = paid_1_4;
            return this;
        }

        public Builder hms_ver(String hms_ver) {
            this.hms_ver = hms_ver;
            return this;
        }

        public Builder hwag_ver(String hwag_ver) {
            this.hwag_ver = hwag_ver;
            return this;
        }

        public Builder caid(String caid) {
            this.caid = caid;
            return this;
        }

        public Builder caid_md5(String caid_md5) {
            this.caid_md5 = caid_md5;
            return this;
        }

        public Builder caid_version(String caid_version) {
            this.caid_version = caid_version;
            return this;
        }

        public Builder device_name_md5(String device_name_md5) {
            this.device_name_md5 = device_name_md5;
            return this;
        }

        public Builder hardware_machine(String hardware_machine) {
            this.hardware_machine = hardware_machine;
            return this;
        }

        public Builder physical_memory(String physical_memory) {
            this.physical_memory = physical_memory;
            return this;
        }

        public Builder hard_disk_size(String hard_disk_size) {
            this.hard_disk_size = hard_disk_size;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder time_zone(String time_zone) {
            this.time_zone = time_zone;
            return this;
        }

        public Builder cpu_num(String cpu_num) {
            this.cpu_num = cpu_num;
            return this;
        }

        /**
         * Passes the current field values plus any collected unknown fields to the full
         * constructor. DEFAULT_ values are not re-applied here, so fields cleared to null stay
         * null in the result.
         */
        @Override
        public Device build() {
            // buildUnknownFields gathers whatever addUnknownFields or addUnknownField put into
            // this Builder, for example the bytes copied over by newBuilder or the tags decode did
            // not recognise.
            return new Device(carrier, connectiontype, devicetype, did, didmd5, ifamd5, dpid, dpidmd5, geo, h, hwv, ip, oid, oidmd5, ifa, ipv6, make, model, os, osv, ppi, ua, w, mac, macmd5, ssid, wifi_mac, rom_version, installed_apps, update_mark, update_time, boot_mark, boot_time, sys_compiling_time, birth_time, paid_1_4, hms_ver, hwag_ver, caid, caid_md5, caid_version, device_name_md5, hardware_machine, physical_memory, hard_disk_size, country, language, time_zone, cpu_num, super.buildUnknownFields());
        }
    }

    /**
     * Converts a Device to and from protobuf bytes. encodedSize, encode and decode must agree on
     * the same tag-to-field mapping. encodedSize must also match encode byte for byte, because its
     * result is used as the length prefix when a Device is nested inside another message.
     */
    public static final class ProtoAdapter_Device extends ProtoAdapter<Device> {
        public ProtoAdapter_Device() {
            // LENGTH_DELIMITED means that when Device is a field of another message it is written
            // as a key, a length, and then this encoded body.
            super(FieldEncoding.LENGTH_DELIMITED, Device.class);
        }

        /**
         * Computes the exact byte count that encode will produce for this value.
         */
        @Override
        public int encodedSize(Device value) {
            // Sums each field's key and payload, with null fields contributing 0. For example,
            // carrier left at its default 0 adds 2 bytes (key 0x08 and a zero varint), and an
            // empty did adds 2 (key and zero length). The unknown bytes are added at their raw
            // size because encode copies them unchanged.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.carrier)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.connectiontype)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.devicetype)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.did)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.didmd5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ifamd5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.dpid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.dpidmd5)
                    + Geo.ADAPTER.encodedSizeWithTag(9, value.geo)
                    + ProtoAdapter.INT32.encodedSizeWithTag(10, value.h)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.hwv)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.ip)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.oid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.oidmd5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(15, value.ifa)
                    + ProtoAdapter.STRING.encodedSizeWithTag(16, value.ipv6)
                    + ProtoAdapter.STRING.encodedSizeWithTag(17, value.make)
                    + ProtoAdapter.STRING.encodedSizeWithTag(18, value.model)
                    + ProtoAdapter.INT32.encodedSizeWithTag(19, value.os)
                    + ProtoAdapter.STRING.encodedSizeWithTag(20, value.osv)
                    + ProtoAdapter.INT32.encodedSizeWithTag(21, value.ppi)
                    + ProtoAdapter.STRING.encodedSizeWithTag(22, value.ua)
                    + ProtoAdapter.INT32.encodedSizeWithTag(23, value.w)
                    + ProtoAdapter.STRING.encodedSizeWithTag(24, value.mac)
                    + ProtoAdapter.STRING.encodedSizeWithTag(25, value.macmd5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(26, value.ssid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(27, value.wifi_mac)
                    + ProtoAdapter.STRING.encodedSizeWithTag(28, value.rom_version)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(29, value.installed_apps)
                    + ProtoAdapter.STRING.encodedSizeWithTag(30, value.update_mark)
                    + ProtoAdapter.STRING.encodedSizeWithTag(31, value.update_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(32, value.boot_mark)
                    + ProtoAdapter.STRING.encodedSizeWithTag(33, value.boot_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(34, value.sys_compiling_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(35, value.birth_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(36, value.paid_1_4)
                    + ProtoAdapter.STRING.encodedSizeWithTag(37, value.hms_ver)
                    + ProtoAdapter.STRING.encodedSizeWithTag(38, value.hwag_ver)
                    + ProtoAdapter.STRING.encodedSizeWithTag(39, value.caid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(40, value.caid_md5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(41, value.caid_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(42, value.device_name_md5)
                    + ProtoAdapter.STRING.encodedSizeWithTag(43, value.hardware_machine)
                    + ProtoAdapter.STRING.encodedSizeWithTag(44, value.physical_memory)
                    + ProtoAdapter.STRING.encodedSizeWithTag(45, value.hard_disk_size)
                    + ProtoAdapter.STRING.encodedSizeWithTag(46, value.country)
                    + ProtoAdapter.STRING.encodedSizeWithTag(47, value.language)
                    + ProtoAdapter.STRING.encodedSizeWithTag(48, value.time_zone)
                    + ProtoAdapter.STRING.encodedSizeWithTag(49, value.cpu_num)
                    + value.unknownFields().size();
        }

        /**
         * Writes the value in protobuf form, one tagged record per non-null field.
         */
        @Override
        public void encode(ProtoWriter writer, Device value) throws IOException {
            // Fields go out in ascending tag order and each is skipped only when null, so a
            // Builder-made Device emits all of its zero and empty-string defaults.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.carrier);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.connectiontype);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.devicetype);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.did);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.didmd5);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ifamd5);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.dpid);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.dpidmd5);
            // geo is written as a nested length-delimited record under tag 9 through Geo's own
            // adapter; nothing is written when it is null.
            Geo.ADAPTER.encodeWithTag(writer, 9, value.geo);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.h);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.hwv);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.ip);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.oid);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.oidmd5);
            ProtoAdapter.STRING.encodeWithTag(writer, 15, value.ifa);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.ipv6);
            ProtoAdapter.STRING.encodeWithTag(writer, 17, value.make);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.model);
            ProtoAdapter.INT32.encodeWithTag(writer, 19, value.os);
            ProtoAdapter.STRING.encodeWithTag(writer, 20, value.osv);
            ProtoAdapter.INT32.encodeWithTag(writer, 21, value.ppi);
            ProtoAdapter.STRING.encodeWithTag(writer, 22, value.ua);
            ProtoAdapter.INT32.encodeWithTag(writer, 23, value.w);
            ProtoAdapter.STRING.encodeWithTag(writer, 24, value.mac);
            ProtoAdapter.STRING.encodeWithTag(writer, 25, value.macmd5);
            ProtoAdapter.STRING.encodeWithTag(writer, 26, value.ssid);
            ProtoAdapter.STRING.encodeWithTag(writer, 27, value.wifi_mac);
            ProtoAdapter.STRING.encodeWithTag(writer, 28, value.rom_version);
            // Each list element becomes a separate tag-29 record in list order; an empty list
            // writes nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 29, value.installed_apps);
            ProtoAdapter.STRING.encodeWithTag(writer, 30, value.update_mark);
            ProtoAdapter.STRING.encodeWithTag(writer, 31, value.update_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 32, value.boot_mark);
            ProtoAdapter.STRING.encodeWithTag(writer, 33, value.boot_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 34, value.sys_compiling_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 35, value.birth_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 36, value.paid_1_4);
            ProtoAdapter.STRING.encodeWithTag(writer, 37, value.hms_ver);
            ProtoAdapter.STRING.encodeWithTag(writer, 38, value.hwag_ver);
            ProtoAdapter.STRING.encodeWithTag(writer, 39, value.caid);
            ProtoAdapter.STRING.encodeWithTag(writer, 40, value.caid_md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 41, value.caid_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 42, value.device_name_md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 43, value.hardware_machine);
            ProtoAdapter.STRING.encodeWithTag(writer, 44, value.physical_memory);
            ProtoAdapter.STRING.encodeWithTag(writer, 45, value.hard_disk_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 46, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 47, value.language);
            ProtoAdapter.STRING.encodeWithTag(writer, 48, value.time_zone);
            ProtoAdapter.STRING.encodeWithTag(writer, 49, value.cpu_num);
            // Unknown fields are appended after all known ones. A decoded-then-encoded message may
            // therefore place them in a different position than in the input, though their bytes
            // are kept.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one Device from the reader's current position, tolerating any tag order and
         * unrecognised tags.
         */
        @Override
        public Device decode(ProtoReader reader) throws IOException {
            // The fresh Builder supplies defaults for every tag missing from the input.
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop, so that
            // reading stops at this message's own bounds when it is nested.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up. A scalar tag that appears
            // more than once overwrites the earlier value; only tag 29 accumulates.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.carrier(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.connectiontype(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.devicetype(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.did(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.didmd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.ifamd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.dpid(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.dpidmd5(ProtoAdapter.STRING.decode(reader)); break;
                    // A second tag 9 replaces the earlier Geo instead of merging the two.
                    case 9: builder.geo(Geo.ADAPTER.decode(reader)); break;
                    case 10: builder.h(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.hwv(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
                    case 13: builder.oid(ProtoAdapter.STRING.decode(reader)); break;
                    case 14: builder.oidmd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.ifa(ProtoAdapter.STRING.decode(reader)); break;
                    case 16: builder.ipv6(ProtoAdapter.STRING.decode(reader)); break;
                    case 17: builder.make(ProtoAdapter.STRING.decode(reader)); break;
                    case 18: builder.model(ProtoAdapter.STRING.decode(reader)); break;
                    case 19: builder.os(ProtoAdapter.INT32.decode(reader)); break;
                    case 20: builder.osv(ProtoAdapter.STRING.decode(reader)); break;
                    case 21: builder.ppi(ProtoAdapter.INT32.decode(reader)); break;
                    case 22: builder.ua(ProtoAdapter.STRING.decode(reader)); break;
                    case 23: builder.w(ProtoAdapter.INT32.decode(reader)); break;
                    case 24: builder.mac(ProtoAdapter.STRING.decode(reader)); break;
                    case 25: builder.macmd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 26: builder.ssid(ProtoAdapter.STRING.decode(reader)); break;
                    case 27: builder.wifi_mac(ProtoAdapter.STRING.decode(reader)); break;
                    case 28: builder.rom_version(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends to the Builder's list directly instead of calling the setter, so
                    // repeated tag-29 records build up in input order; three records give a
                    // three-element list.
                    case 29: builder.installed_apps.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 30: builder.update_mark(ProtoAdapter.STRING.decode(reader)); break;
                    case 31: builder.update_time(ProtoAdapter.STRING.decode(reader)); break;
                    case 32: builder.boot_mark(ProtoAdapter.STRING.decode(reader)); break;
                    case 33: builder.boot_time(ProtoAdapter.STRING.decode(reader)); break;
                    case 34: builder.sys_compiling_time(ProtoAdapter.STRING.decode(reader)); break;
                    case 35: builder.birth_time(ProtoAdapter.STRING.decode(reader)); break;
                    case 36: builder.paid_1_4(ProtoAdapter.STRING.decode(reader)); break;
                    case 37: builder.hms_ver(ProtoAdapter.STRING.decode(reader)); break;
                    case 38: builder.hwag_ver(ProtoAdapter.STRING.decode(reader)); break;
                    case 39: builder.caid(ProtoAdapter.STRING.decode(reader)); break;
                    case 40: builder.caid_md5(ProtoAdapter.STRING.decode(reader)); break;
                    case 41: builder.caid_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 42: builder.device_name_md5(ProtoAdapter.STRING.decode(reader)); break;
                    case 43: builder.hardware_machine(ProtoAdapter.STRING.decode(reader)); break;
                    case 44: builder.physical_memory(ProtoAdapter.STRING.decode(reader)); break;
                    case 45: builder.hard_disk_size(ProtoAdapter.STRING.decode(reader)); break;
                    case 46: builder.country(ProtoAdapter.STRING.decode(reader)); break;
                    case 47: builder.language(ProtoAdapter.STRING.decode(reader)); break;
                    case 48: builder.time_zone(ProtoAdapter.STRING.decode(reader)); break;
                    case 49: builder.cpu_num(ProtoAdapter.STRING.decode(reader)); break;
                    // Tags with no case here are kept rather than dropped, so a later encode
                    // writes them back out.
                    default: {
                        // The wire type of the pending field selects the raw adapter that can
                        // consume its bytes, whatever the field means.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Must come after the loop so the reader leaves this message's bounds before the
            // Device is built.
            reader.endMessage(token);
            // Goes through the normal build path, so the accumulated list is copied into an
            // immutable one and unknown fields are attached.
            return builder.build();
        }

        /**
         * Returns a copy fit for logging, where only geo and the unknown bytes change.
         */
        @Override
        public Device redact(Device value) {
            // Starts from a full copy. Every field other than geo and the unknown bytes passes
            // through unchanged, because no Device field is marked for redaction.
            Builder builder = value.newBuilder();
            // Geo gets its own adapter's redaction, applied only when geo is present.
            if (builder.geo != null) builder.geo = Geo.ADAPTER.redact(builder.geo);
            // Unknown fields are dropped because this adapter cannot tell what they contain.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
