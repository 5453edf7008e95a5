/*
 * Gives text sizes that follow the user's stored font-size setting, where an ADJUST_FONT_SIZE
 * value of 1 means large mode, and caches Typeface objects. The static size helpers read the
 * preference on every call, so a change takes effect on the next lookup. The singleton builds
 * asset typefaces on first use. It keeps typefaces loaded from files in a concurrent map, filled
 * by loadFontFile and read by getFileTypeFace.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtil {

    /**
     * Each RANGE_ constant is a row index into FONT_SIZE_RANGES, and its name gives that row's
     * normal and large sizes, so the constants and the rows must stay in the same order.
     */
    public static final int RANGE_17_22 = 0;
    public static final int RANGE_16_18 = 1;
    public static final int RANGE_14_18 = 2;
    public static final int RANGE_18_22 = 3;
    public static final int RANGE_16_22 = 4;
    public static final int RANGE_20_24 = 5;
    public static final int RANGE_18_20 = 6;
    public static final int RANGE_14_16 = 7;
    public static final int RANGE_16_20 = 8;
    public static final int RANGE_11_14 = 9;
    public static final int RANGE_12_16 = 10;
    public static final int RANGE_14_20 = 11;
    public static final int RANGE_15_18 = 12;
    public static final int RANGE_11_13 = 13;
    public static final int RANGE_12_14 = 14;
    // 定义字体大小范围，每个范围对应一个索引
    private static final int[][] FONT_SIZE_RANGES = {
            {17, 22}, // 0: 17-22
            {16, 18}, // 1: 16-18
            {14, 18}, // 2: 14-18
            {18, 22}, // 3: 18-22
            {16, 22}, // 4: 16-22
            {20, 24}, // 5: 20-24
            {18, 20}, // 6: 18-20
            {14, 16}, // 7: 14-16
            {16, 20},  // 8: 16-20
            {11, 14},
            {12, 16},
            {14, 20},
            {15, 18},
            {11, 13},
            {12, 14},
    };

    /**
     * 获取指定范围的字体大小
     * @param rangeIndex 范围索引
     * @return 根据当前设置返回范围内的最小值或最大值
     */
    public static float getFontSize(int rangeIndex) {
        // 检查索引是否有效
        if (rangeIndex < 0 || rangeIndex >= FONT_SIZE_RANGES.length) {
            // An index outside 0..14 gives 14 in either mode.
            return 14; // 默认返回小号字体
        }

        int[] range = FONT_SIZE_RANGES[rangeIndex];
        int savedSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        // Any stored value other than 1 counts as normal mode. For example, RANGE_16_20 (8) gives
        // 16 in normal mode and 20 in large mode.
        boolean isBigMode = savedSize == 1;

        // 根据当前模式返回范围内的最小值或最大值
        return isBigMode ? range[1] : range[0];
    }

    public static int getDynamicContentFontSize() {
        // All seven getters of this shape share one rule: 18 in normal mode and 20 when the stored
        // setting is 1.
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }

        return size;
    }

    public static int getDetailArticleTitleFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    public static int getDetailArticleContentFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    public static int getDetailContentFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    public static int getDetailCommentFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    public static int getDetailReplyFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    public static int getImMessageFontSize() {
        int size = 18;
        int fontSize = SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE);
        if (fontSize == 1) {
            size = 20;
        }
        return size;
    }

    /**
     * Created eagerly; the typeface fields and the cache below belong to this one instance.
     */
    private static FontUtil instance = new FontUtil();

    public static FontUtil getInstance() {
        return instance;
    }

    /**
     * Created from the app assets on first request and reused afterwards.
     */
    private Typeface dinCondensedFont = null;
    private Typeface youSheFont = null;
    private Typeface friendlyFont = null;
    /**
     * Keyed by file name without its extension, so "title.ttf" is stored under "title".
     */
    private final Map<String, Typeface> cache = new ConcurrentHashMap<>();

    public Typeface getDinCondensedBoldTypeFace(Context context) {
        if (this.dinCondensedFont == null) {
            this.dinCondensedFont = Typeface.createFromAsset(context.getAssets(), "fonts/din_condensed_bold.ttf");
        }
        return this.dinCondensedFont;
    }

    public Typeface getYouSheTypeFace(Context context) {
        if (youSheFont == null) {
            youSheFont = Typeface.createFromAsset(context.getAssets(), "fonts/din_condensed_bold.ttf");
        }

        return youSheFont;
    }

    /**
     * load字体资源文件
     */
    public Typeface loadFontFile(File font) {
        String fileName = font.getName();
        int ind = fileName.lastIndexOf('.');
        // A name with no dot returns null and is never cached.
        if (ind == -1) return null;
        // Files that share a base name but differ in extension share one key, and the first one
        // loaded stays cached.
        String key = fileName.substring(0, ind);


        // Double-checked: the outer test skips the lock for cached keys, and the inner test stops
        // two threads that both passed the outer one from loading the same file twice.
        if (!this.cache.containsKey(key)) {
            synchronized (this) {
                if (!this.cache.containsKey(key)) {
                    try {
                        Typeface typeface = Typeface.createFromFile(font);
                        this.cache.put(key, typeface);
                    } catch (Exception e) {
                        // A failed load leaves the key absent, so the method returns null and a
                        // later call tries the file again.
                        Log.e("FontCache", "字体加载失败: " + font.getName(), e);
                    }
                }
            }
        }
        return this.cache.get(key);
    }

    /**
     * 获取字体文件
     */
    public Typeface getFileTypeFace(String key) {
        // Returns only what loadFontFile has already cached; a key never loaded, or whose load
        // failed, gives null.
        if (this.cache.containsKey(key)) {
            return this.cache.get(key);
        }
        return null;
    }

    /**
     * 是否大字体
     */
    public static boolean isLargeFont() {
        // Uses the same large-mode test as the size helpers.
        return SpManager.getUserInstance().getInt(SpContants.ADJUST_FONT_SIZE) == 1;

    }
}
