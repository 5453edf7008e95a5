/*
 * Implements CipherProvider with JDK algorithms: RSA with PKCS#1 padding for public-key
 * encryption, AES-CBC with PKCS5 padding for symmetric encryption and decryption, and SHA-256 for
 * hex digests. decrypt receives the 16-character key and the IV joined in one string, key first,
 * while encrypt takes them apart. Ciphertext crosses the string boundary through CodecUtils.
 * encrypt and digestHex log failures and return null, while decrypt rethrows them.
 */
package com.sdk.cipher;

import com.sdk.key.KeyParser;
import com.sdk.log.Logger2;
import com.sdk.request.CodecUtils;
import com.sdk.request.CommonConstants;
import com.sdk.request.CryptoConstants;
import com.sdk.util.StringUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RsaAesCipher implements CipherProvider {

    @Override
    public String encryptByPublicKey(String publicKey, String content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey key = KeyParser.parsePublicKey(publicKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The plaintext is encoded with the platform default charset, and PKCS#1 v1.5 caps it at
        // the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit key.
        byte[] bytes = cipher.doFinal(content.getBytes(Charset.defaultCharset()));
        return CodecUtils.encode(bytes).toString();
    }

    @Override
    public String decrypt(String keyIv, String data) {
        try {
            // keyIv is split at index 16: the first 16 characters are the key and the rest is the
            // IV. A keyIv shorter than 16 throws StringIndexOutOfBoundsException, which the outer
            // catch rethrows unchanged.
            String key = keyIv.substring(0, 16);
            String ivStr = keyIv.substring(16);
            if (data != null) {
                try {
                    // Null, empty or whitespace-only data skips decryption and falls through to
                    // return null.
                    if (data.length() != 0 && data.trim().length() != 0) {
                        if (key == null) {
                            throw new Exception("decrypt key is null");
                        } else if (key.length() != 16) {
                            throw new Exception("decrypt key length error");
                        } else if (ivStr.length() != 16) {
                            throw new Exception(" iv decrypt key length error");
                        } else {
                            byte[] bytes = CodecUtils.decode(data);
                            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"),
                                    new IvParameterSpec(ivStr.getBytes("utf-8")));
                            return new String(cipher.doFinal(bytes), "utf-8");
                        }
                    }
                } catch (Exception e) {
                    // Every failure inside is wrapped in one checked exception with the cause
                    // attached, including the length checks above and a padding error from a wrong
                    // key.
                    throw new Exception("decrypt errot", e);
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String digestHex(String content) {
        String sign = null;
        if (!StringUtils.isEmpty(content)) {
            try {
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.update(content.getBytes(Charset.defaultCharset()));
                byte[] bytes = sha256.digest();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xFF maps the signed byte to 0-255. Single digits get a leading
                    // zero, e.g. 0x0A gives "0a", so the result is always 64 lowercase characters.
                    String hex = Integer.toHexString(bytes[i] & 0xFF);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
                sign = builder.toString();
            } catch (Exception ex) {
                Logger2.logError(CryptoConstants.TAG, "encrypt", ex.getMessage(), CryptoConstants.DEBUG);
            }
        }
        return sign;
    }

    @Override
    public String encrypt(String key, String ivStr, String content) {
        String rt = null;
        try {
            // Blank content is rejected like a bad key, so the result is null rather than an
            // encrypted empty string.
            if (content == null || content.length() == 0 || content.trim().length() == 0) {
                throw new Exception("encrypt content is null");
            }
            if (key == null) {
                throw new Exception("encrypt key is null");
            }
            // Lengths are counted in characters, but the key and IV reach the cipher as UTF-8
            // bytes. Sixteen ASCII characters give the 16-byte AES-128 key and the 16-byte IV that
            // CBC needs.
            if (key.length() != 16) {
                throw new Exception("encrypt key length error");
            }
            if (ivStr.length() != 16) {
                throw new Exception("ivStr length error");
            }
            // 处理数据
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] txtBytes = cipher.doFinal(content.getBytes("utf-8"));
            rt = CodecUtils.encode(txtBytes);
        } catch (Exception e) {
            Logger2.logError(CommonConstants.TAG, "EncryptCbcIv", e.getMessage(), CommonConstants.DEBUG);
            return null;
        }
        return rt;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is, even a checked
     * one the caller never declares. At the call site T is inferred as RuntimeException, and the
     * leading throw only marks the path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
