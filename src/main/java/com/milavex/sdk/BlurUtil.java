/*
 * Blurs bitmaps in place with the RenderScript intrinsic blur, using one RenderScript context that
 * init creates and every call shares. init must run before getInstance, which otherwise throws.
 */
package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    private static BlurUtil instance;
    private static RenderScript renderScript;

    public static BlurUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    public static void init(Context context) {
        // Repeat calls keep the first instance and context.
        if (instance != null) {
            return;
        }
        instance = new BlurUtil();
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    /**
     * Writes the result back into sentBitmap and returns that same object. Any failure, such as a
     * radius outside the intrinsic's 1 to 25 range, is logged and the unblurred bitmap is
     * returned.
     */
    public Bitmap blur(Bitmap sentBitmap, int radius){
        try{
            Allocation input = Allocation.createFromBitmap(renderScript, sentBitmap);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(sentBitmap);
        } catch (Throwable e) {
            Logger2.error("blur error: ",e);
        }
        return sentBitmap;
    }

}
