package cn.jiguang.commons.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import cn.jiguang.commons.config.CacheConstants;
import cn.jiguang.commons.log.Logger2;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for AES encryption operations with per-thread cipher caching.
 */
public abstract class CipherUtils {

    /**
     * Thread-local cipher holder for reusable cipher instances.
     */
    private static final ThreadLocal<WeakReference<CipherHolder>> cipherThreadLocal =
            new ThreadLocal<WeakReference<CipherHolder>>() {
                @Override
                public WeakReference<CipherHolder> initialValue() {
                    return createHolder();
                }

                private WeakReference<CipherHolder> createHolder() {
                    try {
                        Cipher cipher = Cipher.getInstance(CacheConstants.cipherTransformation);
                        return new WeakReference<>(new CipherHolder(cipher));
                    } catch (Exception e) {
                        Logger2.error("SECURE", "failed to init thread local cipher: " + e.getMessage());
                        return new WeakReference<>(null);
                    }
                }
            };

    /**
     * Container for cipher instance and its configuration state.
     * Used for caching cipher configuration to avoid redundant initialization.
     */
    public static final class CipherHolder {
        final Cipher cipher;
        String key;
        String iv;
        Boolean encrypting;

        public CipherHolder(Cipher cipher) {
            this.cipher = cipher;
        }
    }

    /**
     * Decrypts AES encrypted data.
     *
     * @param encrypted Base64 encoded encrypted data
     * @param key       Encryption key string
     * @return Decrypted string, or empty string on failure
     */
    public static String decrypt(String encrypted, String key) {
        if (encrypted == null || key == null) return "";

        try {
            final byte[] decoded = decryptFromBase64(encrypted, key, key);
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            Logger2.error("SECURE", "failed to aes decrypt: " + e.getMessage());
            return "";
        }
    }

    /**
     * Encrypts a string using AES.
     *
     * @param plainText Text to encrypt
     * @param key       Encryption key string
     * @return Base64 encoded encrypted data, or empty string on failure
     */
    public static String encrypt(String plainText, String key) {
        if (plainText == null || key == null) return "";

        try {
            return encryptToBase64(plainText.getBytes("UTF-8"), key, key);
        } catch (Exception e) {
            Logger2.error("SECURE", "failed to aes encrypt: " + e.getMessage());
            return "";
        }
    }

    /**
     * Encodes the first and second halves of a string separately and joins them in order.
     */
    private static byte[] encodeHalves(String input, String charset) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(input)) {
            return new byte[0];
        }

        int midPoint = input.length() / 2;
        byte[] firstHalf = input.substring(0, midPoint).getBytes(charset);
        byte[] secondHalf = input.substring(midPoint).getBytes(charset);

        byte[] combined = new byte[firstHalf.length + secondHalf.length];
        System.arraycopy(firstHalf, 0, combined, 0, firstHalf.length);
        System.arraycopy(secondHalf, 0, combined, firstHalf.length, secondHalf.length);
        return combined;
    }

    /**
     * Encrypts byte array and returns Base64 encoded result.
     *
     * @param data Data to encrypt
     * @param key  Encryption key
     * @param iv   Initialization vector
     * @return Base64 encoded encrypted data
     */
    public static String encryptToBase64(byte[] data, final String key, final String iv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (data == null || key == null || iv == null) return null;

        return Base64.encodeToString(doCipher(data, key, iv, true), Base64.NO_WRAP);
    }

    /**
     * Decrypts Base64 encoded and encrypted data.
     *
     * @param base64Data Base64 encoded encrypted data
     * @param key        Encryption key
     * @param iv         Initialization vector
     * @return Decrypted byte array
     */
    public static byte[] decryptFromBase64(final String base64Data, final String key, final String iv)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (base64Data == null || key == null || iv == null) return null;

        final byte[] encrypted = Base64.decode(base64Data, Base64.NO_WRAP);
        return doCipher(encrypted, key, iv, false);
    }

    /**
     * Core cipher operation for AES encryption/decryption.
     * Uses a cached per-thread cipher instance.
     *
     * @param data         Data to process
     * @param key          Encryption key
     * @param iv           Initialization vector
     * @param isEncryption true for encryption, false for decryption
     * @return Processed byte array
     */
    public static byte[] doCipher(final byte[] data, final String key,
                                  final String iv, final boolean isEncryption)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (key == null || iv == null || data == null) return null;

        WeakReference<CipherHolder> weakRef = cipherThreadLocal.get();
        CipherHolder holder = (weakRef != null) ? weakRef.get() : null;

        if (holder == null || holder.cipher == null) {
            // Cipher was recycled or never created, create a new one
            Cipher cipher = Cipher.getInstance(CacheConstants.cipherTransformation);
            holder = new CipherHolder(cipher);
            cipherThreadLocal.set(new WeakReference<>(holder));
        }

        try {
            // Check if re-initialization needed
            if (!TextUtils.equals(holder.key, key) ||
                    !TextUtils.equals(holder.iv, iv) ||
                    !Objects.equals(holder.encrypting, isEncryption)) {

                final byte[] keyBytes = encodeHalves(key, "UTF-8");
                final SecretKeySpec keySpec = new SecretKeySpec(
                        keyBytes,
                        CacheConstants.aesAlgorithm
                );
                final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));

                holder.cipher.init(
                        isEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        keySpec,
                        ivSpec
                );

                // Cache configuration for next reuse
                holder.key = key;
                holder.iv = iv;
                holder.encrypting = isEncryption;
            }

            return holder.cipher.doFinal(data);

        } catch (Exception e) {
            cipherThreadLocal.remove();
            throw e;
        }
    }

}
