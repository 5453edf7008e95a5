package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.eltaria.util.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces of the app: the built-in emoji (pictures in the assets' "emoji" folder, one per face,
 * named after the face, whose text form is the name in brackets: "微笑@2x.png" is "[微笑]") and
 * the custom face groups of the UIKit settings. Turns face text in messages into pictures.
 */
public class FaceManager {

    private static final String TAG = "FaceManager";
    private static final String EMOJI_DIR = "emoji";
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    private static final Map<String, Emoji> emojiMap = new LinkedHashMap<>();
    private static final List<Emoji> emojiList = new ArrayList<>();
    private static final List<CustomFaceGroup> customFaceList = new ArrayList<>();

    public static List<Emoji> getEmojiList() {
        if (emojiList.isEmpty()) {
            loadEmojiFiles();
        }
        return emojiList;
    }

    public static List<CustomFaceGroup> getCustomFaceList() {
        return customFaceList;
    }

    /**
     * Reads the built-in emoji from the assets and the custom groups from the settings.
     */
    public static synchronized void loadEmojiFiles() {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        emojiList.clear();
        emojiMap.clear();
        try {
            String[] files = context.getAssets().list(EMOJI_DIR);
            if (files != null) {
                for (String file : files) {
                    int end = file.indexOf('@') > 0 ? file.indexOf('@') : file.lastIndexOf('.');
                    if (end <= 0) {
                        continue;
                    }
                    Emoji emoji = new Emoji();
                    emoji.setFilter("[" + file.substring(0, end) + "]");
                    emoji.setAssetPath(EMOJI_DIR + "/" + file);
                    emojiList.add(emoji);
                    emojiMap.put(emoji.getFilter(), emoji);
                }
            }
        } catch (IOException e) {
            LogUtil.d(TAG + " no emoji assets: " + e.getMessage());
        }
        customFaceList.clear();
        CustomFaceConfig config = TUIKit.getConfigs().getCustomFaceConfig();
        if (config != null) {
            customFaceList.addAll(config.getFaceGroups());
        }
    }

    /**
     * The picture of an emoji, read from the assets once.
     */
    public static Bitmap getEmojiBitmap(Emoji emoji) {
        if (emoji == null) {
            return null;
        }
        if (emoji.getIcon() == null && emoji.getAssetPath() != null && TUIKit.getAppContext() != null) {
            try (InputStream in = TUIKit.getAppContext().getAssets().open(emoji.getAssetPath())) {
                emoji.setIcon(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                LogUtil.d(TAG + " cannot read " + emoji.getAssetPath());
            }
        }
        return emoji.getIcon();
    }

    /**
     * Whether text is the text form of a built-in emoji.
     */
    public static boolean isFaceChar(String text) {
        getEmojiList();
        return emojiMap.containsKey(text);
    }

    /**
     * The text with each known face text shown as its picture, sized to the text.
     */
    private static Spannable toEmojiSpans(CharSequence content, float textSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        getEmojiList();
        Matcher matcher = FACE_PATTERN.matcher(content);
        Context context = TUIKit.getAppContext();
        while (matcher.find()) {
            Emoji emoji = emojiMap.get(matcher.group());
            Bitmap bitmap = getEmojiBitmap(emoji);
            if (bitmap == null || context == null) {
                continue;
            }
            int size = (int) (textSize * 1.2f);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
            builder.setSpan(new ImageSpan(context, scaled), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Shows content in the text view with its faces as pictures; typing keeps the cursor at the end
     * (for text being edited).
     */
    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        if (textView == null) {
            return;
        }
        if (content == null) {
            textView.setText(null);
            return;
        }
        textView.setText(toEmojiSpans(content, textView.getTextSize()));
        if (typing && textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.getText().length());
        }
    }

    /**
     * Puts a face's text at the cursor of the input and shows it as its picture.
     */
    public static void handlerInputEmojiText(EditText editText, String filter) {
        if (editText == null || filter == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        Editable text = editText.getText();
        text.insert(start, filter);
        int cursor = start + filter.length();
        editText.setText(toEmojiSpans(text, editText.getTextSize()));
        editText.setSelection(Math.min(cursor, editText.getText().length()));
    }
}
