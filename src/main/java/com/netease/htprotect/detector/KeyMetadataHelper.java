package com.netease.htprotect.detector;

import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * Reflection helpers over the keystore2 service (API 31+), whose classes are hidden from the SDK.
 * Every method throws when the platform lacks the class or member; the detectors treat that as
 * "not detected".
 */
final class KeyMetadataHelper {
    private static final String SERVICE_NAME = "android.system.keystore2.IKeystoreService/default";
    /** android.system.keystore2.Domain.APP */
    private static final int DOMAIN_APP = 0;
    /** android.system.keystore2.Domain.KEY_ID */
    private static final int DOMAIN_KEY_ID = 4;
    /** KeyProperties.NAMESPACE_APPLICATION */
    private static final long NAMESPACE_APPLICATION = -1L;

    private KeyMetadataHelper() {
    }

    /** IKeystoreService from the service manager. */
    static Object getKeystoreService() throws Exception {
        Class<?> serviceManager = Class.forName("android.os.ServiceManager");
        IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, SERVICE_NAME);
        Class<?> stub = Class.forName("android.system.keystore2.IKeystoreService$Stub");
        return stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
    }

    /** A KeyDescriptor naming the app's key with this alias. */
    static Object createAliasDescriptor(String alias) throws Exception {
        Class<?> cls = Class.forName("android.system.keystore2.KeyDescriptor");
        Object descriptor = cls.newInstance();
        cls.getField("domain").setInt(descriptor, DOMAIN_APP);
        cls.getField("nspace").setLong(descriptor, NAMESPACE_APPLICATION);
        cls.getField("alias").set(descriptor, alias);
        cls.getField("blob").set(descriptor, null);
        return descriptor;
    }

    /** service.getKeyEntry(descriptor): a KeyEntryResponse. */
    static Object getKeyEntry(Object service, Object descriptor) throws Exception {
        return service.getClass().getMethod("getKeyEntry", descriptor.getClass()).invoke(service, descriptor);
    }

    /** The KeyDescriptor in response.metadata.key. */
    static Object getMetadataDescriptor(Object keyEntryResponse) throws Exception {
        Object metadata = keyEntryResponse.getClass().getField("metadata").get(keyEntryResponse);
        return metadata.getClass().getField("key").get(metadata);
    }

    static int getIntField(Object target, String name) throws Exception {
        Field field = target.getClass().getField(name);
        return field.getInt(target);
    }

    static String getStringField(Object target, String name) throws Exception {
        Field field = target.getClass().getField(name);
        return (String) field.get(target);
    }

    /** The domain keystore2 gives a key it names by id. */
    static int getKeyIdDomain() {
        return DOMAIN_KEY_ID;
    }

    /** android.security.KeyStore2.getInstance(). */
    static Object createKeyStoreHandle() throws Exception {
        return Class.forName("android.security.KeyStore2").getMethod("getInstance").invoke(null);
    }

    /** The KeyDescriptor of an entry of the app's keystore. */
    static Object keyEntryName(String alias) throws Exception {
        return createAliasDescriptor(alias);
    }
}
