/*
 * Reports whether a string contains any character from a fixed set of code point ranges, scanning
 * UTF-16 units from left to right and returning at the first hit.
 */
package com.eltaria.util;

public class EmojiCheckUtils {


    // 检测字符串是否包含表情符号
    public static boolean containsEmoji(String input) {
        // A null input throws NullPointerException here; an empty string skips the loop and
        // returns false.
        int len = input.length();

        for (int i = 0; i < len; i++) {
            char hs = input.charAt(i);
            if (0xd800 <= hs && hs <= 0xdbff) {
                // This checks the position, so a high surrogate at the end of the string
                // is not paired with a following char.
                if (i + 1 < len) {
                    char ls = input.charAt(i + 1);
                    // Standard UTF-16 decoding: for hs 0xD83D and ls 0xDE00, (0x3D * 0x400) +
                    // 0x200 + 0x10000 gives 0x1F600, which lies inside the range checked below.
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // 检测Unicode范围中的表情
                if (0x2100 <= hs && hs <= 0x27FF && hs != 0x263b) {
                    return true;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030
                        || hs == 0x2b55|| hs == 0x2b1c
                        || hs == 0x2b1b || hs == 0x2b50|| hs == 0x231a) {
                    return true;
                }
                // Any unit that is not a high surrogate, followed by U+20E3, counts as a match,
                // whatever that unit is.
                if (input.length() > 1) {
                    if (i < input.length() - 1) {
                        char ls = input.charAt(i + 1);
                        if (ls == 0x20e3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
