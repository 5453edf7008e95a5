// Stand-in for the obfuscated string-check helper (com.bytedance.sdk.commonsdk.biz.proguard.text.StringCheck) the list adapters call.
package com.bytedance.sdk.commonsdk.biz.proguard.text;

public class StringCheck {

    /** True when the text is missing: null or of length 0. */
    public static boolean check(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
