/*
 * Keeps the reader's display settings in a private SharedPreferences file and answers the
 * ReaderStyle getters from it, from a few in-memory fields, and from fixed dp sizes. Setters write
 * with apply(). The page-turn-mode, theme and isItalicEnabled setters also send a local broadcast
 * when the value actually changes. Page turn mode is cached in a field at construction and updated
 * by setPaddingTop, while the colour getters read the theme afresh on every call. Fonts for ids 1
 * and 2 are loaded once in the constructor.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.nov.novsdk_core.R;

import java.io.File;
import java.util.HashMap;

public class ReaderConfigStore implements ReaderStyle {

    /**
     * Set only by setTextColor and returned by getHeight. It is not persisted, so every new
     * instance starts at 0.
     */
    private int turnBrightness;
    /**
     * Typefaces loaded at construction, keyed by id. An id without a loadable file is absent, and
     * getTypeface returns null for it.
     */
    private HashMap<Integer, Typeface> fontCache = new HashMap<>();
    protected final SharedPreferences prefs;
    protected final Context appContext;
    protected ReaderClient readerClient;

    // 行间距
    private int lineSpacingMode;
    // 翻页模式
    private int pageTurnMode;

    public SharedPreferences getPrefs(Context appContext) {
        return appContext.getSharedPreferences("reader_lib_config_cache", Context.MODE_PRIVATE);
    }

    public ReaderConfigStore(Context c) {
        this.appContext = c.getApplicationContext();
        this.prefs = getPrefs(appContext);
        // lineSpacingMode defaults to 1 and is never updated afterwards. pageTurnMode defaults to
        // 3 and later changes only through setPaddingTop.
        this.lineSpacingMode=prefs.getInt("reader_lib_key_line_spacing_mode",1);
        this.pageTurnMode =prefs.getInt("reader_lib_page_turn_mode",3);

        loadFontStyle(1);
        loadFontStyle(2);
    }

    @CallSuper
    @Override
    public void onAttach(ReaderClient readerClient) {
        this.readerClient = readerClient;
        // onThemeChanged runs once on attach so that a subclass can apply the current theme.
        onThemeChanged();
    }
    @Override
    public int getIndent() {
        return lineSpacingMode;
    }

    /**
     * Sets the page turn mode. On a real change it persists the new mode unless that mode is 5,
     * and broadcasts both the new and the old mode. The field is updated regardless, so mode 5
     * lives only in memory. For example, going from 3 to 5 broadcasts 5 and 3, leaves 3 in prefs,
     * and makes isNightMode and isUnderlined return true.
     */
    @Override
    public void setPaddingTop(int paddingTop) {
        ReaderLog.infoSecondary("当前翻页模式是: %d, 更新翻页模式: %d.", this.pageTurnMode,paddingTop);
        if (this.pageTurnMode != paddingTop) {
            if (paddingTop != 5) {
                savePageTurnMode(paddingTop);
            }
            Intent intent = new Intent("reader_lib_action_page_turn_mode_changed");
            intent.putExtra("key_turn_mode", paddingTop);
            intent.putExtra("key_old_turn_mode", this.pageTurnMode);
            sendBroadcast(intent);
        }
        this.pageTurnMode = paddingTop;
    }

    @Override
    public int getPaddingTop() {
        return dpToPx(2);
    }

    /**
     * True for modes 4 and 5, the same pair that isNightMode tests.
     */
    @Override
    public boolean isSupported(int paddingTop) {
        return paddingTop == 4 || paddingTop == 5;
    }

    @Override
    public int getAutoPageSpeed(int gear) {
        // lineHeight is 1.75 times the stored getLineSpacing value, truncated; for example, 69px
        // gives 120.
        int lineHeight = (int) (getLineSpacing() + getLineSpacing() * 0.75);
        float height = lineHeight;
        // Gears up to 3 use 50025*gear - 16675 and higher gears use 83375*gear - 116725, so gear 3
        // gives 133400 and gear 4 gives 216775. That factor is multiplied by the height and by the
        // height in sp, divided by 4.418424E06 and rounded.
        return Math.round((gear <= 3 ? gear * 50025 - 16675 : gear * 83375 - 116725) * 1.0F * height
                * WindowUtils.pxToSp(appContext, height) / 4.418424E06F);
    }

    @Override
    public void setPaddingBottom(int paddingBottom) {
        // Stores the gear that getPaddingRight reads back, with 3 as the default.
        prefs.edit().putInt("reader_lib_key_auto_page_speed_gear", paddingBottom).apply();
    }

    @Override
    public int getPaddingBottom() {
        // Returns the in-memory mode, which can be 5 even though 5 is never written to prefs.
        return pageTurnMode;
    }

    @Override
    public int getPaddingLeft() {
        // Reads the persisted mode with a default of 0, so it can differ from getPaddingBottom
        // after a change to mode 5 or before any mode has been saved (in that case 0 versus 3).
        return prefs.getInt("reader_lib_page_turn_mode", 0);
    }

    @Override
    public void setBackground(int background) {
        ReaderLog.infoSecondary("设置亮度为: %d", background);
        prefs.edit().putInt("key_screen_brightness", background).apply();
    }

    public void onThemeChanged() {

    }

    @Override
    public int getBackgroundColor() {
        // Theme ids 1 to 5 select the white, yellow, green, blue and black backgrounds, and any
        // other stored value falls back to white.
        switch (getParagraphSpacing()){
            case 1:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_bg);

            case 2:
                return ContextCompat.getColor(appContext,R.color.reader_yellow_theme_bg);

            case 3:
                return ContextCompat.getColor(appContext,R.color.reader_green_theme_bg);

            case 4:
                return ContextCompat.getColor(appContext,R.color.reader_blue_theme_bg);

            case 5:
                return ContextCompat.getColor(appContext,R.color.reader_black_theme_bg);

            default:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_bg);
        }
    }

    @Override
    public void setTextColor(int textColor) {
        this.turnBrightness = textColor;
    }

    @Override
    public int getTextColor() {
        // Uses the same theme-to-colour mapping as getBackgroundColor, for the text colour.
        switch (getParagraphSpacing()){
            case 1:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_text_color);

            case 2:
                return ContextCompat.getColor(appContext,R.color.reader_yellow_theme_text_color);

            case 3:
                return ContextCompat.getColor(appContext,R.color.reader_green_theme_text_color);

            case 4:
                return ContextCompat.getColor(appContext,R.color.reader_blue_theme_text_color);

            case 5:
                return ContextCompat.getColor(appContext,R.color.reader_black_theme_text_color);

            default:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_text_color);
        }
    }

    @Override
    public int getDividerColor() {
        // Uses the same theme mapping for the lighter colour that PageRenderer uses for the title.
        switch (getParagraphSpacing()){
            case 1:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_light_color);

            case 2:
                return ContextCompat.getColor(appContext,R.color.reader_yellow_theme_light_color);

            case 3:
                return ContextCompat.getColor(appContext,R.color.reader_green_theme_light_color);

            case 4:
                return ContextCompat.getColor(appContext,R.color.reader_blue_theme_light_color);

            case 5:
                return ContextCompat.getColor(appContext,R.color.reader_black_theme_light_color);

            default:
                return ContextCompat.getColor(appContext,R.color.reader_white_theme_light_color);
        }
    }

    @Override
    public boolean isNightMode() {
        // Modes 4 and 5 count as night mode, which makes PageRenderer skip the title, the header
        // and footer rects, and the decorator.
        return pageTurnMode == 4 || pageTurnMode == 5;
    }

    @Override
    public boolean isUnderlined() {
        return pageTurnMode == 5;
    }

    @Override
    public int getTextSize() {
        // Defaults to 28dp in pixels when unset. This key is the one setLineSpacing writes.
        return prefs.getInt("reader_lib_title_text_size", dpToPx(28));
    }

    @Override
    public int getLineSpacing() {
        // Defaults to 23dp in pixels when unset. This key is the one setParagraphSpacing writes,
        // and getAutoPageSpeed reads it.
        return prefs.getInt("reader_lib_para_text_size", dpToPx(23));
    }

    @Override
    public int getParagraphSpacing() {
        // The theme id is read fresh on every call, defaults to 1, and is written by setTextSize.
        return prefs.getInt("reader_lib_theme", 1);
    }

    @Override
    public int getMinTextSize() {
        return dpToPx(34);
    }

    @Override
    public boolean isBoldEnabled() {
        return prefs.getBoolean("reader_lib_key_is_ascend", true);
    }

    @Override
    public boolean isItalicEnabled() {
        return prefs.getBoolean("reader_lib_key_is_eye_protect_open", false);
    }

    @Override
    public boolean isUnderlineEnabled() {
        // Always false, so PageRenderer's outline drawing never runs with this store.
        return false;
    }

    @Override
    public int getHeaderHeight() {
        return WindowUtils.dpToPx(appContext, 40);
    }

    @Override
    public int getFooterHeight() {
        return WindowUtils.dpToPx(appContext, 24);
    }

    @Override
    public int getSmallMargin() {
        return WindowUtils.dpToPx(appContext, 10);
    }

    @Override
    public int getWidth() {
       return 5;
    }

    @Override
    public int getHeight() {
        return turnBrightness;
    }

    @Override
    public int getPaddingRight() {
        return prefs.getInt("reader_lib_key_auto_page_speed_gear", 3);
    }

    @Override
    public int getAlpha() {
        // Returns the last value other than 5 that was passed to setTextSize, with 1 as the
        // default.
        return prefs.getInt("reader_lib_reader_day_theme", 1);
    }

    @Override
    public Typeface getTypeface(int id) {
        return fontCache.get(id);
    }

    @Override
    public int getLetterSpacing() {
        return dpToPx(20);
    }

    @Override
    public void setTextSize(int textSize) {
        SharedPreferences.Editor editor = prefs.edit();
        // Theme 5 is never stored as the day theme. The theme key itself is saved and broadcast
        // only when it differs from the current value. For example, with current theme 2, setting
        // 5 leaves the day theme at 2, makes the theme 5, and sends a broadcast.
        if (textSize != 5) {
            editor.putInt("reader_lib_reader_day_theme", textSize);
        }
        int pre = getParagraphSpacing();
        ReaderLog.infoSecondary("当前主题是: %d, 更新主题是: %d.", pre, textSize);
        if (pre != textSize) {
            editor.putInt("reader_lib_theme", textSize).apply();
            Intent intent = new Intent("reader_lib_theme_changed");
            intent.putExtra("reader_lib_theme", textSize);
            sendBroadcast(intent);
        }
    }


    @Override
    public void setBold(boolean bold) {
        prefs.edit().putBoolean("reader_lib_key_is_ascend", bold).apply();
    }

    @Override
    public void setItalic(boolean italic) {
        boolean pre = isItalicEnabled();
        ReaderLog.infoSecondary("当前护眼模式是: %s, 更新为: %s.", pre ,italic);
        // The write and the broadcast happen only on an actual change, so repeating the same value
        // is silent.
        if (pre != italic) {
            prefs.edit().putBoolean("reader_lib_key_is_eye_protect_open", italic).apply();
            sendBroadcast(new Intent("reader_lib_eye_protection_change"));
        }
    }

    @Override
    public void setLineSpacing(int lineSpacing) {
        prefs.edit().putInt("reader_lib_title_text_size", lineSpacing).apply();
    }

    @Override
    public void setParagraphSpacing(int paragraphSpacing) {
        prefs.edit().putInt("reader_lib_para_text_size", paragraphSpacing).apply();
    }

    public void loadFontStyle(int id) {
        // The font path comes from the prefs key suffixed with the id. A missing, empty or
        // unreadable path leaves that id uncached.
        Typeface typeface = loadTypeface(prefs.getString("reader_lib_key_font_style_" + id, ""));
        if (typeface != null) {
            fontCache.put(id, typeface);
        }
    }

    @Nullable
    private Typeface loadTypeface(String fontPath) {
        File fontFile;
        if (TextUtils.isEmpty(fontPath)) {
            ReaderLog.infoDefaultTag("字体文件路径为空");
            return null;
        }
        fontFile = new File(fontPath);
        if (fontFile.exists()) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                ReaderLog.errorDefaultTag("创建字体失败: filePath is %s, error =  %s.", fontPath, e.toString());
            }
            return typeface;
        } else {
            ReaderLog.infoDefaultTag("字体文件不存在: %s", fontPath);
        }
        return null;
    }

    public void savePageTurnMode(int paggeTurnMode) {
        prefs.edit().putInt("reader_lib_page_turn_mode", paggeTurnMode).apply();
    }
    private void sendBroadcast(Intent intent) {
        WindowUtils.sendLocalBroadcast(appContext, intent);
    }

    public int dpToPx(int dpValue) {
        return WindowUtils.dpToPx(appContext, dpValue);
    }

}
