/*
 * Maps topic tag strings to fixed label colors and checks whether a string is a hex color; these
 * two static helpers need no setup. getColor resolves a color resource through the context stored
 * by init, so init must run on the singleton first.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

public class ColorUtil {
    private Context mContext;
    private static ColorUtil instance;

    private ColorUtil() {
    }

    public static ColorUtil getInstance() {
        // Takes the lock on every call, not only the first, so only one instance is ever created
        // across threads.
        synchronized (ColorUtil.class) {
            if (instance == null) {
                instance = new ColorUtil();
            }
        }
        return instance;
    }

    //获取类型标签颜色
    public static int getTypeColor(String tagString) {
        int color;
        // A switch on a String throws NullPointerException when tagString is null, so callers must
        // pass a non-null tag.
        switch (tagString) {
            case "历史":
            case "军事":
            case "文学":
                color = Color.parseColor("#556BC4");
                break;
            case "游戏":
            case "唱歌":
            case "跳舞":
                color = Color.parseColor("#AB56FF");
                break;
            case "情感":
            case "美食":
            case "绘画":
                color = Color.parseColor("#F54848");
                break;
            case "相亲":
            case "穿搭":
            case "花艺":
                color = Color.parseColor("#E1457B");
                break;
            case "体育":
            case "搞笑":
            case "游泳":
                color = Color.parseColor("#FF9418");
                break;
            case "养生":
            case "茶艺":
            case "爬山":
            // default shares this branch, so any tag that is not listed, including an empty
            // string, gets #45B058. The cases after it still match by value.
            default:
                color = Color.parseColor("#45B058");
                break;
            case "旅行":
            case "妙招":
                color = Color.parseColor("#27BBFF");
                break;
            case "摄影":
            case "书法":
            case "读书":
                color = Color.parseColor("#9AB527");
                break;
            case "老乡":
            case "手工":
            case "诗词":
                color = Color.parseColor("#6BB2C9");
                break;
            case "影视":
            case "戏曲":
            case "时事":
                color = Color.parseColor("#B64D4D");
                break;
            case "省钱":
            case "钓鱼":
            case "棋牌":
                color = Color.parseColor("#5588C2");
                break;
            case "锻炼":
            case "麻将":
            case "宠物":
                color = Color.parseColor("#FF6F50");
                break;



        }
        return color;
    }

    /**
     * Matches # followed by exactly 6 or 3 hex digits. For example, #FF9418 and #abc match, while
     * FF9418 (no #) and #FF941800 (8 digits) do not.
     */
    private static final String COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

    //判断是否是颜色

    public static  boolean isColor(String color) {
        if(color==null || color.isEmpty()) return false;
        return Pattern.matches(COLOR_PATTERN, color);
    }


    public int getColor(int resId) {
        // Uses the context stored by init; before init runs, mContext is null.
        return ContextCompat.getColor(mContext, resId);
    }

    public void init(Context context) {
        // The singleton keeps this context until init is called again.
        this.mContext = context;
    }
}
