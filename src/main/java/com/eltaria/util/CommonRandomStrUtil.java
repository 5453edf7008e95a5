package com.eltaria.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Random picks among ready-made phrases, and short number forms.
 */
public class CommonRandomStrUtil {
    private static final Random RANDOM = new Random();

    /** One of the given phrases at random; "" when there are none. */
    public static String getRandomStr(String[] words) {
        if (words == null || words.length == 0) {
            return "";
        }
        return words[RANDOM.nextInt(words.length)];
    }

    /** Thanks sent to whoever gave a scratch (lottery) card. */
    public static String[] getLotteryCardThanksWords() {
        return new String[]{
                "谢谢你的刮刮卡，好运都给你！",
                "收到你的刮刮卡啦，太开心了，谢谢！",
                "谢谢老板的刮刮卡，祝你天天好运！",
                "刮刮卡收到，感谢你的心意～",
                "感谢送我刮刮卡，一起沾沾喜气！"
        };
    }

    /** A number, with 10000 and above as "w" (e.g. 12500 -> "1.25w"). */
    public static String getNumberFormatW(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return new BigDecimal(number).divide(new BigDecimal(10000), 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "w";
    }
}
