/*
 * Turns a URL into an MD5 hex key and checks whether an entry named by that key exists under the
 * app cache's "http" folder. isCached builds four candidate paths, with no suffix or with ".0",
 * ".1" or ".tmp" appended, and returns true if any one of them exists.
 */
package com.eltaria.common.utils

import android.content.Context
import java.io.File
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest

class SvgPathUtil {
    companion object{
        fun isCached(mContext:Context,cacheKey: URL): Boolean {
            return buildCacheDir(mContext,buildCacheKey(cacheKey)).exists() || buildCacheDir1(mContext,buildCacheKey(cacheKey)).exists() || buildCacheDir2(mContext,buildCacheKey(cacheKey)).exists() || buildCacheDir3(mContext,buildCacheKey(cacheKey)).exists()
        }
        fun buildCacheKey(url: URL): String {
            return buildCacheKey(url.toString())
        }
        private  fun buildCacheKey(url: String): String {
            val md = MessageDigest.getInstance("MD5")
            md.update(url.toByteArray(Charset.forName("UTF-8")))
            val messageDigest = md.digest()
            var result = ""
            for (b in messageDigest) {
                // For a Byte, %02x pads to two lowercase hex digits and treats negatives as
                // unsigned, so -1 becomes "ff"; the 16-byte digest always yields 32 characters.
                result += String.format("%02x", b)
            }
            return result
        }

        fun buildCacheDir(mContext:Context,cacheKey: String): File {
            return File(  mContext.cacheDir?.absolutePath + "/http/" + cacheKey + "/")
        }
        fun buildCacheDir1(mContext:Context,cacheKey: String): File {
            return File(  mContext.cacheDir?.absolutePath + "/http/" + cacheKey + ".0" + "/")
        }
        fun buildCacheDir2(mContext:Context,cacheKey: String): File {
            return File(  mContext.cacheDir?.absolutePath + "/http/" + cacheKey + ".1" + "/")
        }
        fun buildCacheDir3(mContext:Context,cacheKey: String): File {
            return File(  mContext.cacheDir?.absolutePath + "/http/" + cacheKey + ".tmp" + "/")
        }
    }
}
