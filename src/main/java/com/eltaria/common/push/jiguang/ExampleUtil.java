package com.eltaria.common.push.jiguang;

import java.util.regex.Pattern;

/**
 * 字符串小工具 (推送附加字段、正文、支付宝账号)
 */
public class ExampleUtil {

    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+$");

    private ExampleUtil() {
    }

    /**
     * null, empty or only spaces
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 去掉空格、制表符和换行
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * True when account cannot be an Alipay account: it is neither a mobile number nor an
     * e-mail address (the callers then show the format error).
     */
    public static boolean isAliZhiFuBao(String account) {
        if (isEmpty(account)) {
            return true;
        }
        return !MOBILE.matcher(account).matches() && !EMAIL.matcher(account).matches();
    }
}
