/*
 * On Android 12 and later, generates a P-256 signing key and starts up to twenty SHA256withECDSA
 * signatures on it, each fed different data. It then completes them in creation order and records
 * the sequence number of each one that fails. It returns true when all twenty start and all sign.
 * It also returns true when some signatures fail, those failures are not all among the oldest
 * entries, more than fifteen started, and the oldest success precedes the newest failure. Every
 * other outcome, and any Throwable, gives false. The alias is deleted in the finally block.
 */
package com.netease.htprotect.detector;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.netease.htprotect.security.DetectionContext;

public final class LruKeyDetector extends SecurityDetector {
    private static final String LRU_ALIAS = "KeyDetector_LRU";
    /**
     * This is the number of Signature operations the loop tries to start on the same private key.
     */
    private static final int PRUNE_TEST_COUNT = 20;
    /**
     * Minimum number of started signatures for the check in step 5. It must not exceed
     * PRUNE_TEST_COUNT, or that check can never pass.
     */
    private static final int MIN_VALID_SIGNATURES = 20;
    /**
     * Step 4 uses this to compute the lowest sequence number counted as recent, and step 6
     * requires more than this many started operations.
     */
    private static final int PRUNE_THRESHOLD = 15;

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.S) {
            return false;
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        try {
            // 1. 生成ECDSA密钥
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                    LRU_ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build();
            keyPairGenerator.initialize(keySpec);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();
            // 2. 创建 Signature 对象并初始化
            List<SignatureEntry> signatures = new ArrayList<>();
            // seq and totalInitialized increase together and the loop stops at the first failure.
            // The stored sequence numbers are therefore always 0 to totalInitialized-1 without
            // gaps.
            int seq = 0;
            int totalInitialized = 0;
            for (int i = 0; i < PRUNE_TEST_COUNT; i++) {
                try {
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(privateKey);
                    String data = "pruning_test_" + i;
                    signature.update(data.getBytes());
                    // 存储并记录序列号
                    signatures.add(new SignatureEntry(signature, seq++));
                    totalInitialized++;
                } catch (Exception ignored) {
                    // The loop stops at the first failed start instead of skipping it, so later
                    // entries are never attempted.
                    break;
                }
            }
            // 3. 逐个调用 sign()
            int successCount = 0;
            int failCount = 0;
            List<Integer> failedSeqs = new ArrayList<>();
            List<Integer> successSeqs = new ArrayList<>();

            for (SignatureEntry entry : signatures) {
                try {
                    // Each sign() completes one started operation. A failure is recorded rather
                    // than aborting, so every entry is tried.
                    entry.signature.sign();
                    successCount++;
                    successSeqs.add(entry.seq);
                } catch (Exception e) {
                    failCount++;
                    failedSeqs.add(entry.seq);
                }
            }
            // 4. 判断失败条目是否全部早于最新的一批条目
            boolean allFailedOld = false;
            if (failCount > 0 && !failedSeqs.isEmpty()) {
                // For example, with 20 started and 3 failures this gives 20-15+3 = 8. allFailedOld
                // stays true only if every failed sequence number is below 8.
                int minNewSeq = totalInitialized - PRUNE_THRESHOLD + failCount;
                allFailedOld = true;
                for (int failedSeq : failedSeqs) {
                    if (failedSeq >= minNewSeq) {
                        allFailedOld = false;
                        break;
                    }
                }
            }
            // 5. 签名数量足够且全部成功
            if (totalInitialized >= MIN_VALID_SIGNATURES && successCount == totalInitialized) {
                // Both constants are 20, so this branch requires all twenty starts and all twenty
                // signatures to succeed.
                return true;
            }
            // 6. 顺序检测：较新的条目失败，且最老的成功条目早于最新的失败条目
            if (failCount > 0 && !allFailedOld && totalInitialized > PRUNE_THRESHOLD) {
                // Example: with 20 started where 18 and 19 fail, minNewSeq is 7, so allFailedOld
                // is false. The oldest success, 0, is below the newest failure, 19, so the method
                // returns true. If instead 0 and 1 fail, both are below 7, step 6 is skipped, and
                // the method returns false. If every signature fails, successSeqs is empty and the
                // method also ends at false.
                if (!successSeqs.isEmpty() && !failedSeqs.isEmpty()) {
                    int oldestSuccessSeq = Collections.min(successSeqs);
                    int newestFailedSeq = Collections.max(failedSeqs);
                    if (oldestSuccessSeq < newestFailedSeq) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            // Throwables thrown after load become false; exceptions from getInstance or load leave
            // detect.
            return false;
        } finally {
            // Cleanup exceptions are swallowed so they never replace the value already being
            // returned.
            try {
                if (keyStore.containsAlias(LRU_ALIAS)) {
                    keyStore.deleteEntry(LRU_ALIAS);
                }
            } catch (Exception ignored) {}
        }
    }
    /**
     * Pairs a started Signature with its creation order, so that failures and successes can be
     * compared by age.
     */
    public static final class SignatureEntry {
        final Signature signature;
        final int seq;
        public SignatureEntry(Signature sig, int sequence) {
            this.signature = sig;
            this.seq = sequence;
        }
    }
}
