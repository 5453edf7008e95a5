/*
 * Static helpers that map a category label or an integer type code to fixed colours, and build
 * gradient backgrounds from colour pairs. Each method switches on its key and parses hex literals
 * with Color.parseColor, then returns either the packed ARGB int or a newly created
 * GradientDrawable holding a start/end pair. No state is kept between calls, so each drawable
 * returned is a separate instance. Only getCourseGradientRoundShape reaches outside this class: it
 * reads screen density through the application context that APPConfigs returns.
 */
package com.eltaria.island.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.eltaria.base.common.APPConfigs;

public class ColorUtil {
    /**
     * Keeps the RGB channels of color and swaps in the given alpha, which Color.argb expects in
     * 0–255; for example, alpha 128 with 0xFFF54848 gives 0x80F54848.
     */
    public static int getAlphaColor(int alpha, int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * A null type throws NullPointerException, because a Java switch on a String dereferences it.
     */
    public static int getTypeColor(String type) {
        // The initial 0 never survives, since every path, including default, assigns a parsed
        // colour.
        int color = 0;
        switch (type) {
            case "情感":
            case "美食":
            case "绘画":
                color = Color.parseColor("#F54848");
                break;
            case "旅行":
            case "妙招":
                color = Color.parseColor("#27BBFF");
                break;
            case "唱歌":
            case "跳舞":
            case "游戏":
                color = Color.parseColor("#AB56FF");
                break;
            case "搞笑":
            case "体育":
            case "游泳":
                color = Color.parseColor("#FF9418");
                break;
            case "穿搭":
            case "相亲":
            case "花艺":
                color = Color.parseColor("#E1457B");
                break;
            case "摄影":
            case "书法":
            case "读书":
                color = Color.parseColor("#9AB527");
                break;
            case "锻炼":
            case "麻将":
            case "宠物":
                color = Color.parseColor("#FF6F50");
                break;
            case "省钱":
            case "钓鱼":
            case "棋牌":
                color = Color.parseColor("#5588C2");
                break;
            case "时事":
            case "戏曲":
            case "影视":
                color = Color.parseColor("#B64D4D");
                break;
            case "老乡":
            case "手工":
            case "诗词":
                color = Color.parseColor("#6BB2C9");
                break;
            case "历史":
            case "军事":
            case "文学":
                color = Color.parseColor("#556BC4");
                break;
            // These three labels are listed only for visibility; they share the default branch, so
            // any label not named above also gets this green.
            case "养生":
            case "茶艺":
            case "爬山":
            default:
                color = Color.parseColor("#45B058");
                break;

        }
        return color;
    }

    /**
     * Types 1, 2 and 3 each have their own colour pair, and every other value falls to the default
     * pair.
     */
    public static Drawable getGradientShape(int type) {
        int start;
        int end;
        switch (type) {
            case 1:
                start = Color.parseColor("#3888FE");
                end = Color.parseColor("#6A9AFD");
                break;
            case 2:
                start = Color.parseColor("#FB6C3A");
                end = Color.parseColor("#FD7F40");
                break;
            case 3:
                start = Color.parseColor("#19AF84");
                end = Color.parseColor("#41C19C");
                break;
            default:
                start = Color.parseColor("#E0564B");
                end = Color.parseColor("#E66156");
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        // TL_BR puts the start colour at the top-left and the end colour at the bottom-right.
        drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, all 1000 px here.
        drawable.setCornerRadii(new float[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000});
        drawable.setColors(new int[]{start, end});
        return drawable;
    }

    /**
     * Uses the same 1–3 keys with a default as getGradientShape and getTextColor, so callers can
     * pass one type code to all three and get matching looks.
     */
    public static int getMainColor(int type) {
        int color;
        switch (type) {
            case 1:
                color = Color.parseColor("#E7F8FF");
                break;
            case 2:
                color = Color.parseColor("#FFF8E2");
                break;
            case 3:
                color = Color.parseColor("#F3FFEE");
                break;
            default:
                color = Color.parseColor("#FFF0EE");
                break;
        }
        return color;
    }

    public static int getTextColor(int type) {
        int color;
        switch (type) {
            case 1:
                color = Color.parseColor("#1F88FF");
                break;
            case 2:
                color = Color.parseColor("#FF8D20");
                break;
            case 3:
                color = Color.parseColor("#27BC7D");
                break;
            default:
                color = Color.parseColor("#FF2C61");
                break;
        }
        return color;
    }

    /**
     * Types 1 to 5 have colour pairs. isConnect picks between all corners rounded and only two
     * diagonal corners rounded.
     */
    public static Drawable getCourseGradientRoundShape(int type, boolean isConnect) {
        int start;
        int end;
        switch (type) {
            case 1:
                start = Color.parseColor("#4BB2F8");
                end = Color.parseColor("#1D8EF7");
                break;
            case 2:
                start = Color.parseColor("#EBAF4A");
                end = Color.parseColor("#E4970D");
                break;
            case 3:
                start = Color.parseColor("#FF915A");
                end = Color.parseColor("#FA6D3A");
                break;
            case 4:
                start = Color.parseColor("#F93B0A");
                end = Color.parseColor("#F95F45");
                break;
            case 5:
                start = Color.parseColor("#44C29E");
                end = Color.parseColor("#13AC80");
                break;
            default:
                // For unknown types, both ends are 0, which is fully transparent, so the drawable
                // renders invisible rather than throwing.
                start = 0;
                end = 0;
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Multiplying by scaledDensity turns the 5-unit radius into pixels; at a scaledDensity of
        // 3, each rounded corner gets a 15 px radius.
        float scaledDensity = APPConfigs.getInstance().getAppContext().getResources().getDisplayMetrics().scaledDensity;
        if (isConnect) {
            drawable.setCornerRadii(new float[]{5 * scaledDensity, 5 * scaledDensity,
                    5 * scaledDensity, 5 * scaledDensity, 5 * scaledDensity, 5 * scaledDensity,
                    5 * scaledDensity, 5 * scaledDensity});
        } else {
            // Array order is TL, TR, BR, BL, so here the top-left and bottom-right corners are
            // rounded while the top-right and bottom-left stay square.
            drawable.setCornerRadii(new float[]{5 * scaledDensity, 5 * scaledDensity,
                    0, 0, 5 * scaledDensity, 5 * scaledDensity, 0, 0});
        }


        drawable.setColors(new int[]{start, end});
        return drawable;
    }
}
