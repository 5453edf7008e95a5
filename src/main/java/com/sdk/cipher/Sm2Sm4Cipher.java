/*
 * Implements CipherProvider with the SM algorithms: SM2 public-key encryption through
 * BouncyCastle, SM4 encryption and decryption through SmUtils, and SM3 hex digests. Ciphertext is
 * returned as Base64 with newlines stripped. decrypt splits its keyIv argument at 16 characters
 * into key and IV. Only encryptByPublicKey validates its input and maps failures to
 * SdkCryptoException codes; the other methods do no checks of their own.
 */
package com.sdk.cipher;

import android.util.Base64;

import com.sdk.request.CodecUtils;
import com.sdk.smcrypto.ErrorCodes;
import com.sdk.smcrypto.SdkCryptoException;
import com.sdk.smcrypto.Sm2KeyHelper;
import com.sdk.smcrypto.SmUtils;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public class Sm2Sm4Cipher implements CipherProvider {

    @Override
    public String encryptByPublicKey(String publicKey, String data) {
        try {
            byte[] bytes = data.getBytes();
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            Sm2KeyHelper keyHelper = SmUtils.keyHelper;
            if (keyBytes == null) {
                throw new SdkCryptoException(ErrorCodes.E10400);
            }
            if (bytes == null) {
                throw new SdkCryptoException(ErrorCodes.E10400);
            }
            if (bytes.length == 0) {
                throw new SdkCryptoException(ErrorCodes.E10415);
            }
            // An uncompressed SM2 point is 65 bytes: the 0x04 prefix checked next, then the
            // 32-byte X and Y coordinates.
            if (keyBytes.length != 65) {
                throw new SdkCryptoException(ErrorCodes.E10417);
            }
            if (keyBytes[0] != 4) {
                throw new SdkCryptoException(ErrorCodes.E10403);
            }
            ECPublicKeyParameters parameters;
            try {
                parameters = keyHelper.decodePublicKey(keyBytes);
            } catch (Exception e) {
                throw new SdkCryptoException(ErrorCodes.E10416);
            }
            SM2Engine engine = new SM2Engine();
            // A fresh SecureRandom makes each encryption of the same data differ.
            engine.init(true, new ParametersWithRandom(parameters, new SecureRandom()));
            byte[] result;
            try {
                byte[] cipherText = engine.processBlock(bytes, 0, bytes.length);
                // The output is C1 (65 bytes) plus the plaintext length plus C3 (32 bytes).
                // Anything under 97 bytes cannot hold both fixed parts.
                if (cipherText == null || cipherText.length < 97) {
                    throw new SdkCryptoException(ErrorCodes.E10406);
                }
                // Reorder the engine output from C1C2C3 to C1C3C2
                result = new byte[cipherText.length];
                // E.g. 10 plaintext bytes give 107 bytes: C1 stays at 0-64, C3 moves from 75-106
                // to 65-96, and C2 moves from 65-74 to 97-106.
                System.arraycopy(cipherText, 0, result, 0, 65);
                System.arraycopy(cipherText, cipherText.length - 32, result, 65, 32);
                System.arraycopy(cipherText, 65, result, 97, cipherText.length - 97);
            } catch (InvalidCipherTextException e) {
                throw new SdkCryptoException(ErrorCodes.E10200, e);
            }
            return Base64.encodeToString(result, Base64.DEFAULT).replaceAll("\n", "");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String decrypt(String keyIv, String data) {
        // keyIv must hold at least 16 characters: the first 16 are the SM4 key and the rest is the
        // IV. data must be in the form CodecUtils.decode accepts.
        byte[] key = keyIv.substring(0, 16).getBytes();
        byte[] iv = keyIv.substring(16).getBytes();
        return new String(SmUtils.sm4Decrypt(CodecUtils.decode(data), key, iv, 2));
    }

    @Override
    public String digestHex(String content) {
        byte[] bytes = SmUtils.sm3Hash(content.getBytes());
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            String hh = Integer.toHexString(bytes[i] & 0xFF);
            if (hh.length() == 1) {
                hex = hex + "0";
            }
            hex = hex + hh;
        }
        // Each byte becomes two zero-padded hex digits, then the result is uppercased, unlike the
        // lowercase SHA-256 digest.
        return hex.toUpperCase();
    }

    @Override
    public String encrypt(String key, String ivStr, String content) {
        // The key and IV are used as given, with no length checks.
        return Base64.encodeToString(SmUtils.sm4Encrypt(content.getBytes(), key.getBytes(), ivStr.getBytes(), 2), Base64.DEFAULT).replaceAll("\n", "");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
