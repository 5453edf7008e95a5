/*
 * Holds shared constants as interface fields, which Java makes public, static and final, so each
 * decoded string is computed once when the interface is first initialized. The top-level strings
 * come from StringDecoder or ByteDecoder over byte arrays, and CipherUtils reads
 * cipherTransformation and aesAlgorithm when it builds and initializes its Cipher. FilePaths
 * supplies file names for cache files, and EncodedKeys is a nested group of further decoded
 * strings.
 */
package cn.jiguang.commons.config;

import cn.jiguang.codec.ByteDecoder;
import cn.jiguang.commons.crypto.StringDecoder;

import java.io.File;

public interface CacheConstants {

    String secretA = StringDecoder.decode(new byte[]{});

    String secretB = StringDecoder.decode(new byte[]{});

    String secretC = StringDecoder.decode(new byte[]{});

    String secretD = StringDecoder.decode(new byte[]{});

    String secretE = StringDecoder.decode(new byte[]{});

    String secretF = ByteDecoder.decode(new byte[]{});

    String secretG = ByteDecoder.decode(new byte[]{});

    String secretH = ByteDecoder.decode(new byte[]{});

    String aesAlgorithm = ByteDecoder.decode(new byte[]{});

    /**
     * CipherUtils passes this to Cipher.getInstance both in its thread-local initializer and when
     * it rebuilds a recycled holder, so a failed lookup shows up there as a logged error or a
     * thrown exception.
     */
    String cipherTransformation = ByteDecoder.decode(new byte[]{});

    /**
     * Each entry is File.separator followed by a name, so it is meant to be appended directly to a
     * directory path; baseDirPath is the separator alone.
     */
    interface FilePaths {
        String separator = File.separator + "";
        String afmCachePath = separator + "afm.cache";
        String scCachePath = separator + "sc.catch";
        String lcCachePath = separator + "lc.cache";
        String adCachePath = separator + "ad.cache";
        String arCachePath = separator + "ar.cache";
        String abCachePath = separator + "ab.cache";
        String asCachePath = separator + "as.cache";
        String abkCachePath = separator + "abk.cache";
        String afbCachePath = separator + "afb.cache";
        String afsCachePath = separator + "afs.cache";
        String baseDirPath = separator + "";
        String apCachePath = separator + "ap.cache";
        String eSCachePath = separator + "e_s.cache";
        String eSTempPath = separator + "e_s.temp";
    }

    interface EncodedKeys {
        String keyOne = StringDecoder.decode(new byte[]{});

        String keyTwo = StringDecoder.decode(new byte[]{});

        String keyThree = StringDecoder.decode(new byte[]{});

        String keyFour = StringDecoder.decode(new byte[]{});

        String keyFive = StringDecoder.decode(new byte[]{});

        String keySix = StringDecoder.decode(new byte[]{});
    }

}
