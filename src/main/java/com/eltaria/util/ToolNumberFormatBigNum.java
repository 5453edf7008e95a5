/*
 * Turns counts and money amounts into short display strings. Large counts are divided by 1000,
 * 10000 or 100000000 and suffixed with a letter, an escaped unit character or a caller-given unit,
 * mostly truncating rather than rounding. Money helpers multiply or divide by 100 through
 * BigDecimal. Every method is static and keeps no state; the only internal calls are formatBigNum
 * to isNumeric and formatAmountDisplayWithUnit to formatAmountDisplay.
 */
package com.eltaria.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ToolNumberFormatBigNum {
    /**
     * Accepts only a string made of digits, returning "0" otherwise; values below 1000 come back
     * as their number, larger ones are scaled and cut to at most one decimal.
     */
    public static String formatBigNum(String num){
        if(TextUtils.isEmpty(num)){
            return "0";
        }
        try {
            StringBuffer sb = new StringBuffer();
            // Signs, decimal points and spaces fail this test, so "-5" or "1.5" give "0" rather
            // than reaching the BigDecimal constructor.
            if (!isNumeric(num)) {
                return "0";
            }
            BigDecimal thousand = new BigDecimal("1000");
            BigDecimal tenThousand = new BigDecimal("10000");
            BigDecimal oneHundredMillion = new BigDecimal("100000000");
            // Leading zeros are dropped here, so "007" is returned as "7".
            BigDecimal numBig = new BigDecimal(num);
            String result = "";
            String unit = "";
            //小于1000
            if (numBig.compareTo(thousand) == -1) {
                result = "";
                unit = "";
                sb.append(numBig.toString());
            } else if (((numBig.compareTo(thousand) == 0) || (numBig.compareTo(thousand) == 1)) && numBig.compareTo(tenThousand) == -1) {  //大于等于1000，小于10000，用k表示
                // Dividing by a power of ten always terminates, so divide without a scale does not
                // throw, and the scale grows only as needed: 1500 gives 1.5, 2000 gives 2.
                result = numBig.divide(thousand).toString();
                unit = "k";
            } else if (((numBig.compareTo(tenThousand) == 0) || numBig.compareTo(tenThousand) == 1) && numBig.compareTo(oneHundredMillion) == -1) {//大于等于10000，小于100000000，用w表示
                result = numBig.divide(tenThousand).toString();
                unit = "w";
            } else if ((numBig.compareTo(oneHundredMillion) == 0) || (numBig.compareTo(oneHundredMillion) == 1)) {
                result = numBig.divide(oneHundredMillion).toString();
                unit = "\u4ebf";
            }

            if (!"".equals(result)) {
                //如果结果是小数点后面没有值
                if (result.indexOf(".") == -1) {
                    sb.append(result);
                    sb.append(unit);
                }
                else {
                    // Keeps the first decimal when it is non-zero and otherwise drops the whole
                    // fraction, never rounding: 12345 gives 1.2345, so "1.2w"; 1050 gives 1.05,
                    // whose first decimal is 0, so "1k".
                    if (!result.substring((result.indexOf(".")+1), ((result.indexOf(".")+1)+1) ).equals("0")) {

                        sb.append(result.substring(0, ((result.indexOf(".")+1)+1)));
                        sb.append(unit);
                    } else {
                        sb.append(result.substring(0, (result.indexOf(".") + 1-1)));
                        sb.append(unit);
                    }

                }
            }

            if (sb.length() == 0) {
                return "0";
            }

            return sb.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught, returning the input unformatted.
        return num;
    }

    /**
     * 判断字符串是否全部由数字组成
     */
    private static boolean isNumeric(String str){
        // Scans from the last character back; an empty string would pass, but formatBigNum rejects
        // it first.
        int i = str.length();

        while (--i >= 0){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * The "#" pattern rounds half-even to a whole number before the caller's unit is appended:
     * 15000 gives 1.5 and prints "2", 25000 gives 2.5 and also prints "2".
     */
    public static String formatGoldCoinInteger(long originalNum ,String unit){
        NumberFormat df = new DecimalFormat("#");
        if(originalNum<100000000){
            return df.format((double)originalNum/10000)+unit;
        }else{
            return df.format((double)originalNum/100000000)+unit;
        }
    }

    /**
     * Same rounding as formatGoldCoinInteger, with a fixed escaped unit chosen by range.
     */
    public static String bonusPointsFormatNum(long originalNum){
        NumberFormat df = new DecimalFormat("#");
        if(originalNum<100000000){
            return df.format((double)originalNum/10000)+"\u4e07";
        }else{
            return df.format((double)originalNum/100000000)+"\u4ebf";
        }
    }

    public static String pointsFormatNum(long originalNum){
        if(originalNum<10000){
            return String.valueOf(originalNum);
        }else {
            // DOWN truncates to one decimal, which is always printed: 12345 gives "1.2", 10000
            // gives "1.0", each with its unit. No symbols are passed, so the separator follows the
            // default locale.
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            if(originalNum<100000000){
                return df.format((double)originalNum/10000)+"\u4e07";
            }else{
                return df.format((double)originalNum/100000000)+"\u4ebf";
            }
        }
    }




    /**
     * 分和元之间的转换
     * 只保留整数位
     * */
    public static int fenToyuanconvert(long fennumbet){
        BigDecimal bigDecimal = new BigDecimal(fennumbet);
        // A long divided by 100 is exact at two decimals, so HALF_UP never changes it; intValue
        // then drops the fraction toward zero: 199 gives 1, -199 gives -1.
        return  bigDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).intValue();
    }
    /**
     * 分和元之间的转换
     * 只保留2位小数
     * */
    public static double fenToYuanConvertPrecise(long fennumbet){
        BigDecimal bigDecimal = new BigDecimal(fennumbet);
        // 12345 gives 123.45, though the double may not hold the two decimals exactly.
        return  bigDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String fen2yuanconvert(int fennumbet){
        BigDecimal bigDecimal = new BigDecimal(fennumbet);
        // Scale 2 is always printed: 5 gives "0.05", 100 gives "1.00".
        return  bigDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }
    public static String rechargeFen2yuanconvert(int fennumbet){
        BigDecimal bigDecimal = new BigDecimal(fennumbet);
        // This overload keeps the dividend's scale of 0, so the result is rounded to a whole
        // number half away from zero: 150 gives "2", 149 gives "1", -150 gives "-2".
        return  bigDecimal.divide(new BigDecimal(100), BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化数字：多于4位用w做单位（1位小数）
     */
    public static String formatNum(int num)
    {
        if(num<10000){
            return String.valueOf(num);
        }else {
            // Locale.US fixes the separator as a point for the split below; DOWN truncates, so
            // 15678 gives "1.5w".
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.DOWN);
            String formatString = df.format((double) num / 10000);
            // The split has an index 1 because "#.0" always prints a point and one digit.
            String[] split = formatString.split("\\.");
            String last = split[1];
            if ("00".equals(last)) {
                return split[0] + "w";
            } else {
                return formatString + "w";
            }
        }
    }

    public static String formatWithTwoDecimals(int num)
    {
        // An int has no fraction, so only its digits are printed: 123 gives "123".
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(num);
    }

    public static int changeY2F(String amount){
        // Digits past two decimals are dropped: "12.345" becomes 1234.5 and returns 1234; a
        // non-numeric string throws NumberFormatException.
        return new BigDecimal(amount).multiply(new BigDecimal(100)).intValue();
    }
    public static String vipPrice(float num)
    {
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.DOWN);
        // One decimal, truncated, shown only when non-zero: 9.99f prints "9.9", 10f prints "10".
        return df.format(num);
    }

    /**
     * Three bands: below 10000 plain; below 1000000 one truncated decimal that is dropped when 0
     * (20000 gives "2w", 23456 gives "2.3w"); from 1000000 up a truncated whole number (1234567
     * gives "123w").
     */
    public static String formatGroupActiveValue(long num){
        if(num<10000){
            return String.valueOf(num);
        }else if (num<1000000){
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.DOWN);
            String formatString = df.format((double) num / 10000);
            String[] split = formatString.split("\\.");
            //2.0w => 2w
            if ("0".equals(split[1])) {
                return split[0] + "w";
            } else {
                return formatString + "w";
            }
        }else {
            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format((double) num / 10000) + "w";
        }
    }

    public static String getTenThousandOfANumber(long num)
    {
        if(num<10000){
            return String.valueOf(num);
        }
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        // Scales by 10000 with one truncated decimal: 20500 gives "2.0", printed as "2" plus the
        // escaped unit; 25000 gives "2.5" plus the unit.
        String formatString = df.format((double) num / 10000);
        String[] split = formatString.split("\\.");
        String last = split[1];
        //如果只保留1位小数点后的值都是零
        if ("00".equals(last)) {
            return split[0] + "\u4e07";
        }

        char c = split[1].charAt(0);
        if ('0' == c) {
            return split[0] + "\u4e07";
        }

        return formatString + "\u4e07";
    }

    /**
     * Same steps as the single-argument version, with danwei appended in place of the fixed unit.
     */
    public static String getTenThousandOfANumber(long num,String danwei)
    {
        if(num<10000){
            return String.valueOf(num);
        }
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        String formatString = df.format((double) num / 10000);
        String[] split = formatString.split("\\.");
        String last = split[1];
        //如果只保留1位小数点后的值都是零
        if ("00".equals(last)) {
            return split[0] + danwei;
        }

        char c = split[1].charAt(0);
        if ('0' == c) {
            return split[0] + danwei;
        } else {
            return formatString + danwei;
        }
    }

    public static String getMorningTenThousandOfANumber(long num,String danwei)
    {
        // Values up to 999998 print plain; from 999999 they are scaled: 999999 gives "99.9",
        // 1000000 gives "100", 1234567 gives "123.4", each followed by danwei.
        if(num<999999){
            return String.valueOf(num);
        }
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        String formatString = df.format((double) num / 10000);
        String[] split = formatString.split("\\.");
        String last = split[1];
        //如果只保留1位小数点后的值都是零
        if ("00".equals(last)) {
            return split[0] + danwei;
        }

        char c = split[1].charAt(0);
        if ('0' == c) {
            return split[0] + danwei;
        } else {
            return formatString + danwei;
        }
    }




    /**
     * 元转分
     */
    public static long changeY2F(double amount){

        // valueOf goes through Double.toString, so 0.1 stays exactly 0.1 and yields 10; longValue
        // drops any fraction, so 12.345 gives 1234. NaN or infinity makes valueOf throw
        // NumberFormatException.
        BigDecimal bd1 = BigDecimal.valueOf(amount);
        BigDecimal bd2 = new BigDecimal(100);
        BigDecimal multiply = bd1.multiply(bd2);
        return multiply.longValue();

    }
    public static long changeY2F(int amount){
        // 金额转换，乘100
        BigDecimal bd1 = BigDecimal.valueOf(amount);
        BigDecimal bd2 = new BigDecimal(100);
        BigDecimal multiply = bd1.multiply(bd2);
        return multiply.intValue();
    }


    /**
     * 整数金额不显示小数，否则保留2位小数
     */
    public static String formatAmountDisplay(double number) {
        // The cast truncates toward zero, so equality holds only for whole values within long
        // range: 12.0 prints "12", 12.5 prints "12.50". NaN never equals its cast and takes the
        // two-decimal path; String.format uses the default locale's separator.
        long longNumber = (long) number;

        if (number == longNumber) {
            return String.format("%d", longNumber);
        }
        return String.format("%.2f", number);
    }

    public static String formatAmountDisplayWithUnit(double number) {
        // Appends the escaped unit character to the text from formatAmountDisplay.
        return formatAmountDisplay(number) + "\u5143";
    }

}
