/*
 * Renders a template card: a background resource, an optional logo and an optional text block, all
 * sized from the card size passed to setData. init fixes the density scale and the logo size in
 * pixels. setData derives ratio, the card width over a standard width, and multiplies the
 * template's dp-like values by both scale and ratio so the card keeps its proportions at any size.
 * Constraints on the logo and text are cleared and rebuilt from gravity strings on each call. The
 * text alignment is chosen after the next layout pass, once the line count is known.
 */
package com.eltaria.discovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTemplateEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;

/**
 * 基于模板数据实现的模板View
 * 注意： scale 为屏幕缩放密度， ratio 为实际宽度与标准宽度的比例，保证在App 中实际显示比例不变
 *
 */
public class TemplateComposerView extends ConstraintLayout {

    /**
     * The standard card width is this fraction of the screen width; for example, on a 1080-wide
     * screen it is about 988, so a 494-wide card gets a ratio of about 0.5.
     */
    private static final float STANDARD_WIDTH_RATIO = 0.91466665f; // 标准宽度占屏幕宽度的比例
    /**
     * 88 dp, which becomes 264 px at a scale of 3.
     */
    private static final int LOGO_SIZE_DP = 80 + 8; // Logo大小
    ImageView bgIv;
    ImageView logoIv;
    TextView contentTv;

    int viewW;
    int viewH;
    /**
     * Scaled density, multiplied into every template margin, offset and padding.
     */
    private float scale;
    private int logoSize;
    private float ratio;

    public TemplateComposerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TemplateComposerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // 字体/间距等按屏幕缩放密度换算
        scale = DensityUtil.getScaledDensity(context);
        // Held without ratio here; ratio is applied only when the logo is laid out in setData.
        logoSize = (int) (LOGO_SIZE_DP * scale);
        View.inflate(context, R.layout.layout_template_composer, this);
        bgIv = findViewById(R.id.bgIv);
        logoIv = findViewById(R.id.logoIv);
        contentTv = findViewById(R.id.contentTv);
    }

    public void setData(DiscoveryTemplateEntity bean, int viewW, int viewH) {
        this.viewW = viewW;
        this.viewH = viewH;
        // 根据父布局的实际宽度与标准宽度的比例计算缩放因子
        ratio = viewW / (DensityUtil.getScreenWidth(getContext()) * STANDARD_WIDTH_RATIO);

        DiscoveryTemplateEntity.Template.Background background = bean.template.background;
        // 设置背景
        if (background != null && background.path != 0) {
            bgIv.setBackgroundResource(background.path);
        }

        DiscoveryTemplateEntity.Template.Logo logo = bean.template.logo;
        // Hidden first so that a template without a logo shows none when the view is reused.
        logoIv.setVisibility(View.GONE);

        if (logo != null && !TextUtils.isEmpty(logo.path)) {
            logoIv.setVisibility(View.VISIBLE);
            LayoutParams logoLP = (LayoutParams) logoIv.getLayoutParams();
            // All four constraints are cleared so that gravity from an earlier call does not carry
            // over.
            logoLP.startToStart = LayoutParams.UNSET;
            logoLP.topToTop = LayoutParams.UNSET;
            logoLP.endToEnd = LayoutParams.UNSET;
            logoLP.bottomToBottom = LayoutParams.UNSET;
            // For example, 20 × 3 × 0.5 gives 30 px margins.
            logoLP.setMarginStart((int) (20 * scale * ratio));
            logoLP.setMarginEnd((int) (20 * scale * ratio));
            logoLP.topMargin = logoLP.bottomMargin = (int) (24 * scale * ratio);

            // logo.gravity must be non-null. Substring matching gives left priority over right,
            // and right over center_horizontal; when none matches, the logo gets no horizontal
            // constraint.
            if (logo.gravity.contains("left")) {
                logoLP.startToStart = LayoutParams.PARENT_ID;
            } else if (logo.gravity.contains("right")) {
                logoLP.endToEnd = LayoutParams.PARENT_ID;
            } else if (logo.gravity.contains("center_horizontal")) {
                // 将左右边距设为0，让水平居中生效
                logoLP.setMarginStart(0);
                logoLP.setMarginEnd(0);
                logoLP.startToStart = LayoutParams.PARENT_ID;
                logoLP.endToEnd = LayoutParams.PARENT_ID;
            }
            if (logo.gravity.contains("top")) {
                logoLP.topToTop = LayoutParams.PARENT_ID;
            } else if (logo.gravity.contains("bottom")) {
                logoLP.bottomToBottom = LayoutParams.PARENT_ID;
            }
            // For example, 264 px × 0.5 gives a 132 px square.
            logoLP.width = (int) (logoSize * ratio);
            logoLP.height = (int) (logoSize * ratio);
            logoIv.setLayoutParams(logoLP);
            GlideUtil.loadIcon(getContext(), logo.path, logoIv);
        }


        DiscoveryTemplateEntity.Content content = bean.content;
        if (content != null&&!TextUtils.isEmpty(content.text)) {
            LayoutParams contentTvLP = (LayoutParams) contentTv.getLayoutParams();
            contentTvLP.topToTop = LayoutParams.UNSET;
            contentTvLP.bottomToBottom = LayoutParams.UNSET;
            // The box is 88% of the card's width and 67% of its height; for example, a 900×1200
            // card gives 792×804.
            contentTvLP.width = (int) (viewW * 0.88);
            contentTvLP.height = (int) (viewH * 0.67);

            int yOffset = (int) (content.yOffset * scale * ratio);

            // Only top or bottom is handled; with neither, the text has no vertical constraint and
            // yOffset is unused.
            if (content.gravity.contains("top")) {
                contentTvLP.topToTop = LayoutParams.PARENT_ID;
                contentTvLP.topMargin = yOffset;
            } else if (content.gravity.contains("bottom")) {
                contentTvLP.bottomToBottom = LayoutParams.PARENT_ID;
                contentTvLP.bottomMargin = yOffset;
            }

            contentTv.setWidth(contentTvLP.width);
            contentTv.setHeight(contentTvLP.height);
            contentTv.setLayoutParams(contentTvLP);


            // content.color must be a string that Color.parseColor accepts, such as "#RRGGBB", or
            // this call throws.
            contentTv.setTextColor(Color.parseColor(content.color));

            // 根据字体名获取typeFace
            if (!TextUtils.isEmpty(content.font)) {
                // When the named font cannot be loaded, the previous typeface stays.
                Typeface fileTypeFace = FontUtil.getInstance().getFileTypeFace(content.font);
                if (fileTypeFace != null)  contentTv.setTypeface(fileTypeFace);
            } else {
                contentTv.setTypeface(Typeface.DEFAULT);
            }

            // Truncated to an int; for example, fontMax 24 at a ratio of 0.5 gives 12. The
            // auto-size range set below then governs the final size.
            contentTv.setTextSize((int)(content.fontMax * ratio));
            contentTv.setRotation(content.rotate);

            // 应用内边距
            if (content.padding==null){
                content.padding=new int[]{
                        0,0,0,0
                };
            }
            contentTv.setPadding(
                    (int) (content.padding[0] * scale * ratio),
                    (int) (content.padding[1] * scale * ratio),
                    (int) (content.padding[2] * scale * ratio),
                    (int) (content.padding[3] * scale * ratio)
            );
            TextViewCompat.setAutoSizeTextTypeWithDefaults(contentTv, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // Uniform auto-size between fontMin×ratio and fontMax×ratio sp in 1-sp steps; after
            // truncation the minimum must stay above 0 and below the maximum for this
            // configuration to be accepted.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(contentTv,
                    (int) (content.fontMin * ratio),
                    (int) (content.fontMax * ratio),
                    1, TypedValue.COMPLEX_UNIT_SP);
            contentTv.setLineSpacing(0, 1.5f);
            contentTv.setEllipsize(TextUtils.TruncateAt.END);


            // A one-shot listener: it removes itself on the first layout pass, so getLineCount
            // reflects the text set below.
            contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lineCount = contentTv.getLineCount();
                    // 根据文字量来决定是居中还是左上角显示

                    if (!TextUtils.isEmpty(content.contentGravity)) {
                        // An explicit contentGravity takes precedence. "top|center_horizontal" is
                        // tested before "center" because the shorter string also matches it.
                        if (content.contentGravity.contains("top|center_horizontal")) {
                            contentTv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        } else if (content.contentGravity.contains("center")) {
                            contentTv.setGravity(Gravity.CENTER);
                        } else {
                            contentTv.setGravity(Gravity.TOP | Gravity.START);
                        }
                    } else {
                        // Without a contentGravity, a single line is centred and longer text
                        // starts at the top-start corner.
                        if (lineCount == 1) {
                            contentTv.setGravity(Gravity.CENTER);
                        } else {
                            contentTv.setGravity(Gravity.TOP | Gravity.START);
                        }
                    }
                }
            });

            // The text is set after the listener is registered, and the alignment is applied on
            // the following layout pass.
            contentTv.setText(content.text);
        }
    }


}
