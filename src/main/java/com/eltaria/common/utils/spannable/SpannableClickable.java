/*
 * Abstract clickable span that draws its text in one chosen color with no underline or shadow;
 * subclasses supply the click action.
 */
package com.eltaria.common.utils.spannable;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {

    private int DEFAULT_COLOR = Color.parseColor("#8290AF");


    private int textColor;

    public SpannableClickable(){
        textColor = DEFAULT_COLOR;
    }

    public SpannableClickable(int color){
        textColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs first, so the color and underline set below replace the link color and underline
        // that ClickableSpan applies.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }


}
