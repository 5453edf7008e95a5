/*
 * Works out one device identifier per process and caches it in static volatile fields, so later
 * calls skip all probing. The first caller must be off the main thread. It takes a lock on the
 * ProbeUtils class and checks a file probe and lookups made through ProbeUtils.callStatic. It then
 * sorts the device by the manufacturer, brand, product and display strings and the SDK level read
 * at class load, and passes the Context to the first matching reader class. Once that finishes,
 * whatever the reader returned is stored and the resolved flag is set, so the probing does not run
 * again.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

public final class DeviceIdProvider {
    /**
     * Set once in the static block to SDK_INT >= 29. Most vendor branches in getDeviceId require
     * it alongside their vendor test.
     */
    private static final boolean isAndroid10OrLater;
    private static final boolean isAndroid9OrLater;
    private static final boolean isAndroid8OrLater;
    private static final int sdkInt;
    /**
     * Captured once from Build at class load. isManufacturerOrBrand compares against this and
     * brand, while product is only used for a prefix test.
     */
    private static final String manufacturer;
    private static final String brand;
    private static final String product;
    /**
     * Written inside the lock before resolved is set. Because resolved is volatile and written
     * afterwards, a thread that reads resolved as true without locking also sees this value.
     */
    private static volatile String cachedId;
    private static volatile boolean resolved;

    // Resolves the identifier once (never on the main thread) by picking a vendor-specific reader.
    public static String getDeviceId(Context context) {
        // Lock-free fast path. After the first successful resolution, every call returns here,
        // including calls on the main thread.
        if (resolved) {
            return cachedId;
        }
        synchronized (ProbeUtils.class) {
            // Checked again under the lock, because another thread may have finished resolving
            // while this one waited.
            if (!resolved) {
                // The main-thread rejection only happens during the first resolution, because the
                // probes and readers below run on the calling thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException(
                            decode(new char[]{}, ""));
                }

                // Default kept when no branch assigns a reader result.
                String result = decode(new char[]{}, "");
                // The file probe wins over every other branch. For example, with the file present
                // and sdkInt 30, no reader runs and the default from the line above is cached.
                if (ProbeUtils.fileExists(decode(new char[]{}, ""))) {
                    if (sdkInt >= 31) {
                        result = ReflectiveIdReader.fetchIdReflectively(context);
                    }
                } else if (!TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""))) {
                    // The lookup result itself becomes the identifier. The lookup is repeated,
                    // with its key decoded through StringDecoder instead of decode.
                    result = ProbeUtils.callStatic(StringDecoder.decodeString(new char[]{}, ""), "");
                } else if (isVendorD() && isAndroid10OrLater) {
                    result = OaidServiceBinder.bindOaid(context);
                } else if (isVendorG() && sdkInt >= 30 && !hasPropertyB()) {
                    result = OaidSettingsReader2.getOaid(context);
                } else if (!isVendorE() && !hasPropertyB() && TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""))) {
                    if (isVendorH() && isAndroid10OrLater) {
                        result = ExplicitServiceIdReader.fetchIdByClass(context);
                    } else if (isVendorB() && isAndroid10OrLater) {
                        // Reads through the shared DeviceIdCache singleton, passing its vaidEntry
                        // as the entry to fetch.
                        DeviceIdCache cache = DeviceIdCache.getInstance();
                        result = cache.getId(context, cache.vaidEntry);
                    } else if (isVendorD() && isAndroid10OrLater) {
                        result = ProviderIdReader.fetchIdFromProvider(context);
                    } else if (isVendorI() && sdkInt >= 21) {
                        // AltServiceIdFetcher is used when either of two packages is installed,
                        // and ServiceIdFetcher is tried only if neither is. If none of the three
                        // packages is installed, result keeps its default.
                        if (ProbeUtils.hasPackage(context, AltServiceIdFetcher.decodeString(new char[]{}, "")) || ProbeUtils.hasPackage(context, AltServiceIdFetcher.decodeString(new char[]{}, ""))) {
                            result = AltServiceIdFetcher.getIdFromAltService(context);
                        } else if (ProbeUtils.hasPackage(context, ServiceIdFetcher.decodeString(new char[]{}, ""))) {
                            result = ServiceIdFetcher.getIdFromService(context);
                        }
                    } else if (isVendorK() && isAndroid10OrLater) {
                        result = ClassServiceIdFetcher.getIdFromClassService(context);
                    } else if (hasPropertyC() && isAndroid8OrLater) {
                        result = ProviderIdReader2.getIdFromProvider(context);
                    } else if (isVendorJ() && sdkInt >= 23) {
                        result = ReflectionIdReader.getIdViaReflection(context);
                    } else if (isVendorL() && isAndroid10OrLater) {
                        result = ReflectiveOaidReader.getOaid(context);
                    } else if (hasPropertyE() && isAndroid10OrLater) {
                        result = BindServiceIdReader.fetchId(context);
                    } else if (isVendorF() && isAndroid10OrLater) {
                        result = SettingsIdReader.getIdFromSettings(context);
                    } else if (isVendorD() && isAndroid10OrLater) {
                        result = OaidSettingsReader.readOaid(context);
                    } else if (isVendorD() && isAndroid10OrLater) {
                        result = GlobalIdReader.fetchIdFromGlobal(context);
                    } else if (isPropertyEqual() && isAndroid10OrLater) {
                        result = KeyguardOaidReader.readOaid(context);
                    } else if (hasPropertyG() && sdkInt >= 32) {
                        result = SecureSettingsIdReader.fetchIdFromSettings(context);
                    } else if (ProbeUtils.callStatic(decode(new char[]{}, ""), "").contains(decode(new char[]{}, "")) && sdkInt >= 23) {
                        result = PropertyIdReader.readId(context);
                    }
                } else {
                    result = OaidHelper.getOaid(context);
                }

                // An empty or null reader result is replaced by a decoded constant, so cachedId is
                // not left null once resolved.
                if (TextUtils.isEmpty(result)) {
                    cachedId = decode(new char[]{}, "");
                } else {
                    cachedId = result;
                }
                // Set last so the volatile write publishes cachedId to the fast path. If a reader
                // throws, this line is skipped and the next caller tries again.
                resolved = true;
            }
        }
        return cachedId;
    }

    private static boolean isVendorA() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorB() {
        return isManufacturerOrBrand(decode(new char[]{}, ""))
                || isManufacturerOrBrand(decode(new char[]{}, ""))
                || Build.DISPLAY.toUpperCase().contains(decode(new char[]{}, ""));
    }

    private static boolean isVendorC() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorD() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorE() {
        return isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorF() {
        return isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorG() {
        // Matches either by name or by a non-empty lookup result, whatever the manufacturer.
        return isManufacturerOrBrand(decode(new char[]{}, "")) || !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyA() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyB() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean isVendorH() {
        return isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""))
                || isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorI() {
        // Matches on any of three names, on an upper-cased product prefix, or on a non-empty
        // lookup.
        return isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""))
                || isManufacturerOrBrand(decode(new char[]{}, ""))
                || product.toUpperCase().startsWith(decode(new char[]{}, ""))
                || !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyC() {
        return isManufacturerOrBrand(decode(new char[]{}, "")) || !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyD() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean isVendorJ() {
        return isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""))
                || isManufacturerOrBrand(decode(new char[]{}, "")) || isManufacturerOrBrand(decode(new char[]{}, ""))
                || !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean isVendorK() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean hasPropertyE() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyF() {
        return ProbeUtils.callStatic(decode(new char[]{}, ""), "").contains(decode(new char[]{}, ""));
    }

    private static boolean hasPropertyG() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""))
                || isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isVendorL() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isPropertyEqual() {
        String value = ProbeUtils.callStatic(decode(new char[]{}, ""), "");
        // Requires a non-empty lookup value that equals the decoded constant, ignoring case.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase(decode(new char[]{}, ""));
    }

    private static boolean hasPropertyH() {
        return !TextUtils.isEmpty(ProbeUtils.callStatic(decode(new char[]{}, ""), ""));
    }

    private static boolean hasPropertyI() {
        return ProbeUtils.fileExists(decode(new char[]{}, ""));
    }

    // Decodes an obfuscated string constant in place.
    private static String decode(char[] chars, String key) {
        // The key index cycles with i % keyLen. The input array is overwritten in place and then
        // copied into the returned String.
        int keyLen = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Characters above 0xFF are XORed only with the low byte of the key character, which
            // keeps their high byte.
            if (c > 0xFF) {
                char k = key.charAt(i % keyLen);
                c = (char) (c ^ (k & 0xFF));
                chars[i] = (char) (c & 0xFFFF);
            } else {
                // For a value of at most 0xFF, this shift pair masked to 8 bits rotates right by
                // one bit. For example, 0x03 becomes 0x81.
                int b = (c << 7) | (c >> 1);
                b = (b & 0xFF) + i;
                // Adding i and then XORing with i makes the same input byte transform differently
                // at each position.
                b = b ^ i;
                b = (b + 97) & 0xFF;
                b = (b << 7) | (b >> 1);
                b = (b - 159) & 0xFF;
                // After the mask on the next line, this rotates the byte right by three bits. For
                // example, 0x08 becomes 0x01.
                b = (b << 5) | (b >> 3);
                b = b & 0xFF;
                char k = key.charAt(i % keyLen);
                chars[i] = (char) (b ^ (k & 0xFF));
                // Clears the upper bits so each output character from this path stays within
                // 0x00–0xFF.
                chars[i] = (char) (chars[i] & 0xFF);
            }
        }
        return new String(chars);
    }

    private static boolean isVendorDevice() {
        return isManufacturerOrBrand(decode(new char[]{}, ""));
    }

    private static boolean isManufacturerOrBrand(String vendor) {
        // A null or empty name never matches, whatever Build reports.
        if (vendor == null || vendor.isEmpty()) {
            return false;
        }
        // A match on either field is enough, and case is ignored, so "Abc" matches a brand of
        // "ABC".
        return vendor.equalsIgnoreCase(manufacturer) || vendor.equalsIgnoreCase(brand);
    }

    static {
        // SDK_INT is read once, and every threshold flag below is derived from this single value.
        int sdk = Build.VERSION.SDK_INT;
        isAndroid10OrLater = sdk >= 29;
        isAndroid9OrLater = sdk >= 28;
        isAndroid8OrLater = sdk >= 26;
        sdkInt = sdk;
        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        product = Build.PRODUCT;
        // Starts unresolved, so the first getDeviceId call runs the full probe chain.
        cachedId = null;
        resolved = false;
    }
}
