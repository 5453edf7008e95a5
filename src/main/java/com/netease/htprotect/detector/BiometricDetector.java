/*
 * Checks whether an authentication-bound AES key can be created on a device that appears ready for
 * biometrics. It returns false when no fingerprint, face or iris feature is present, or when
 * enrollment is not confirmed. It returns true when loading, generating or reading back the key
 * throws, or when the key reads back null. It returns false when a key is read back. The test
 * alias is removed before generation and again in the finally block.
 */
package com.netease.htprotect.detector;

import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.netease.htprotect.security.DetectionContext;

public final class BiometricDetector extends SecurityDetector {
    private static final String BIOMETRIC_ALIAS = "Detector_Biometric";

    private static void deleteAlias(KeyStore keyStore) {
        try {
            if (keyStore.containsAlias(BIOMETRIC_ALIAS)) {
                keyStore.deleteEntry(BIOMETRIC_ALIAS);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        PackageManager pm = context.context.getPackageManager();
        // Any one of the three features is enough; when none is present the method ends at false
        // before it touches the keystore.
        boolean hasHardware = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                || pm.hasSystemFeature(PackageManager.FEATURE_FACE)
                || pm.hasSystemFeature(PackageManager.FEATURE_IRIS);
        if (!hasHardware) {
            return false;
        }

        // 检查是否已录入可用的生物特征
        boolean enrollmented = false;
        // Below API 29 neither branch runs, so enrollmented stays false and the method always
        // returns false on those releases.
        try {
            // R and later ask only about BIOMETRIC_STRONG authenticators, while Q uses the
            // overload that takes no argument. An exception from either query leaves enrollmented
            // false.
            if (sdk >= Build.VERSION_CODES.R) {
                BiometricManager bm = context.context.getSystemService(BiometricManager.class);
                if (bm != null) {
                    enrollmented = bm.canAuthenticate(
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                    ) == BiometricManager.BIOMETRIC_SUCCESS;
                }
            } else if (sdk >= Build.VERSION_CODES.Q) {
                BiometricManager bm = context.context.getSystemService(BiometricManager.class);
                if (bm != null) {
                    enrollmented = bm.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
                }
            }
        } catch (Exception ignored) {}
        if (!enrollmented) {
            return false;
        }
        KeyStore keyStore = null;
        try {
            // 1. 生成密钥
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Clearing any leftover entry first ensures the key read back below is the one
            // generated in this call.
            deleteAlias(keyStore);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
            );
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    BIOMETRIC_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(30)
                    .build();
            // The spec requires user authentication with a 30 second validity window. If the
            // device cannot meet that, generation throws and the catch below turns it into true.
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
            // 2. 从 KeyStore 读取密钥
            SecretKey key = (SecretKey) keyStore.getKey(BIOMETRIC_ALIAS, null);
            if (key == null) {
                return true;
            }
        } catch (Exception e) {
            // Any exception after the hardware and enrollment checks gives true, which is the
            // opposite of those earlier checks, where a failure gives false.
            return true;
        } finally {
            // This runs on every return path once the keystore object exists. The null check
            // covers getInstance throwing before assignment.
            if (keyStore != null) {
                deleteAlias(keyStore);
            }
        }
        // This is reached only when the generated key was read back as a non-null SecretKey.
        return false;
    }
}
