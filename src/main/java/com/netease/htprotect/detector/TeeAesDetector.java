/*
 * Checks whether the Android Keystore yields a working, hardware-backed 256-bit AES-GCM key. It
 * returns true when the generated key reads back null, or when its KeyInfo cannot be obtained or
 * says it is not inside secure hardware. It also returns true when an encrypt-then-decrypt round
 * trip throws or gives different bytes. It returns false when the round trip matches, and when
 * loading the keystore or generating the key throws. The alias is deleted before generation and in
 * the finally block.
 */
package com.netease.htprotect.detector;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;

import com.netease.htprotect.security.DetectionContext;

public final class TeeAesDetector extends SecurityDetector {

    private static final String TEE_ALIAS = "Detector_Tee_Aes";


    private static void deleteAlias(KeyStore ks) {
        try {
            if (ks.containsAlias(TEE_ALIAS)) {
                ks.deleteEntry(TEE_ALIAS);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        KeyStore keyStore = null;
        try {
            // 1. 加载 Android Keystore 并删除旧密钥以保持干净
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            deleteAlias(keyStore); // 确保测试从干净的状态开始

            // 2. 生成一个用于测试的AES密钥
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
            );

            // With randomized encryption required, the encrypting cipher is initialised without an
            // IV, and the generated IV is read back through getIV.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                    TEE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(256)
                    .build();

            keyGenerator.init(keySpec);
            keyGenerator.generateKey();

            // 3. 获取密钥并检查它是否存在
            SecretKey key = (SecretKey) keyStore.getKey(TEE_ALIAS, null);
            if (key == null) {
                return true;
            }

            // 4. 获取 KeyInfo 并验证它是否在安全硬件中
            boolean isInsideSecureHardware;
            // A failed KeyInfo lookup gives true, unlike the outer catch, where failures give
            // false.
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
                isInsideSecureHardware = keyInfo.isInsideSecureHardware();
            } catch (Exception e) {
                return true;
            }
            // A key reported as outside secure hardware gives true even though it was generated
            // successfully.
            if (!isInsideSecureHardware) {
                return true;
            }

            // 5. 尝试加密和解密，验证密钥是否真的可用
            boolean caught = false;
            boolean isFunctional = false;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // The same byte array is both encrypted and compared, so the default charset does
                // not affect the result.
                byte[] testData = "TEE_test_data".getBytes();
                // 初始化加密模式
                cipher.init(Cipher.ENCRYPT_MODE, key);

                // 加密数据
                byte[] encryptedData = cipher.doFinal(testData);
                // Decryption must reuse the IV produced during encryption. The 128 in the next
                // step is the GCM tag length in bits.
                byte[] iv = cipher.getIV();

                // 初始化解密模式，使用第一次获得的IV
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));

                // 解密数据
                byte[] decryptedData = cipher.doFinal(encryptedData);

                isFunctional = java.util.Arrays.equals(testData, decryptedData);
            } catch (Exception e) {
                caught = true;
            }

            // Any exception during the round trip gives true before isFunctional is consulted.
            if (caught) {
                return true;
            }
            return !isFunctional; // 解密结果与原文不一致时返回 true

        } catch (Exception e) {
            // This catches failures from getInstance, load and key generation, which give false.
            // The returns from later steps are already decided inside the try.
            return false;
        } finally {
            // Deletion runs on every path once the keystore object exists, and any exception it
            // raises is swallowed inside deleteAlias.
            if (keyStore != null) {
                deleteAlias(keyStore);
            }
        }
    }
}
