/*
 * On Android 12 and later, generates a P-256 signing key under a fixed alias and fetches that
 * key's descriptor through KeyMetadataHelper. It returns true when the descriptor's domain differs
 * from KeyMetadataHelper.getKeyIdDomain() or when its alias field is non-null. Earlier releases,
 * and any Throwable inside the try block, give false. The alias is deleted before generation and
 * again in the finally block.
 */
package com.netease.htprotect.detector;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;

import com.netease.htprotect.security.DetectionContext;

public final class KeyIdDetector extends SecurityDetector {
    private static final String KEY_ID_ALIAS = "Detector_KeyId";

    private static void deleteAlias(KeyStore keyStore) {
        try {
            if (keyStore.containsAlias(KEY_ID_ALIAS)) {
                keyStore.deleteEntry(KEY_ID_ALIAS);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Releases below S return false without touching the keystore.
        if (sdk < Build.VERSION_CODES.S) {
            return false;
        }
        // getInstance and load sit outside the try, so their exceptions leave detect instead of
        // becoming false.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        try {
            // 1. 生成测试密钥并获取底层标识
            deleteAlias(keyStore);
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                    KEY_ID_ALIAS,
                    KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build();
            keyPairGenerator.initialize(keySpec);
            keyPairGenerator.generateKeyPair();

            // 2. 获取密钥标识
            Object keyDescriptor = KeyMetadataHelper.getMetadataDescriptor(
                    KeyMetadataHelper.getKeyEntry(KeyMetadataHelper.getKeystoreService(),
                            KeyMetadataHelper.createAliasDescriptor(KEY_ID_ALIAS)));
            int domain = KeyMetadataHelper.getIntField(keyDescriptor, "domain");
            String namespace = KeyMetadataHelper.getStringField(keyDescriptor, "alias");

            // 3. 检查密钥描述符的 domain 与 alias
            int expectedDomain = KeyMetadataHelper.getKeyIdDomain();
            // Either mismatch alone gives true. Only the expected domain together with a null
            // alias field gives false.
            return (domain != expectedDomain) || (namespace != null);

        } catch (Throwable e) {
            // Catching Throwable means Errors raised during the lookup also become false, not just
            // Exceptions.
            return false;
        } finally {
            // Deletion runs on every path after load, including the early returns, so no test key
            // is left behind.
            deleteAlias(keyStore);
        }
    }
}
