/*
 * Checks whether the Android Keystore can generate an EC key pair for signing and verifying with
 * an attestation challenge attached. It returns true when generation completes and false when any
 * step throws. The generated pair and its certificates are never read back.
 */
package com.netease.htprotect.detector;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import com.netease.htprotect.security.DetectionContext;

public final class AttestationDetector extends SecurityDetector {
    private static final String ATTESTATION_ALIAS = "attestation_test_256";
    /**
     * 0x100 is 256, so every call uses a 256-byte challenge.
     */
    private static final short CHALLENGE_SIZE = 0x100;

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        // Each call fills a new challenge from SecureRandom, so no two runs send the same bytes.
        byte[] challenge = new byte[CHALLENGE_SIZE];
        new SecureRandom().nextBytes(challenge);
        try {
            // 1. 创建密钥对生成器
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            // 2. 配置密钥生成参数并设置证明挑战
            KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(
                    ATTESTATION_ALIAS,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(challenge)
                    .build();
            // 3. 生成密钥对
            generator.initialize(parameterSpec);
            generator.generateKeyPair();
            // Only the success of generateKeyPair decides the result; the pair it returns is
            // discarded.
            return true;
        } catch (Exception e) {
            // Any failure maps to false instead of reaching the caller, for example a missing
            // provider or a rejected spec or challenge.
            return false;
        }
    }
}
