package com.eltaria.ktv.lyricview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltaria.ktv.lyricview.model.LineInfo;
import com.eltaria.ktv.lyricview.model.LyricInfo;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;

/**
 * 歌词视图：显示当前行和下一行歌词；没有歌词时显示 reset 给的默认文字
 */
public class ZegoLyricView extends View {

    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LyricInfo lyricInfo;
    private String defaultText = "";
    /**
     * 当前演唱到的行
     */
    private int currentLine;

    public ZegoLyricView(Context context) {
        this(context, null);
    }

    public ZegoLyricView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZegoLyricView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        currentPaint.setColor(Color.parseColor("#FF3751"));
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        nextPaint.setColor(Color.WHITE);
        nextPaint.setTextSize(textSize * 0.875f);
        nextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 载入一首歌的歌词；有逐字（krc）格式时优先用它
     */
    public void setupLyric(ZGKTVLyric lyric) {
        if (lyric == null) {
            lyricInfo = null;
        } else if (lyric.isHasKrcFormat() && lyric.getLines() != null) {
            lyricInfo = ZegoLyricViewHelper.parseKrcLyric(lyric);
        } else if (!TextUtils.isEmpty(lyric.getLrcFormat())) {
            lyricInfo = ZegoLyricViewHelper.parseLrcLyric(lyric);
        } else {
            lyricInfo = null;
        }
        currentLine = 0;
        invalidate();
    }

    /**
     * 清空歌词，显示 defaultText
     */
    public void reset(String defaultText) {
        this.defaultText = defaultText == null ? "" : defaultText;
        lyricInfo = null;
        currentLine = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float lineHeight = currentPaint.getFontSpacing() * 1.5f;
        float firstBaseline = getHeight() / 2f - lineHeight / 2f;
        if (lyricInfo == null || lyricInfo.song_lines == null || lyricInfo.song_lines.isEmpty()) {
            canvas.drawText(defaultText, centerX, getHeight() / 2f, nextPaint);
            return;
        }
        LineInfo current = lyricInfo.song_lines.get(Math.min(currentLine, lyricInfo.song_lines.size() - 1));
        canvas.drawText(current.content == null ? "" : current.content, centerX, firstBaseline, currentPaint);
        if (currentLine + 1 < lyricInfo.song_lines.size()) {
            LineInfo next = lyricInfo.song_lines.get(currentLine + 1);
            canvas.drawText(next.content == null ? "" : next.content, centerX, firstBaseline + lineHeight, nextPaint);
        }
    }
}
