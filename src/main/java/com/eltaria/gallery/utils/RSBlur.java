package com.eltaria.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blur with RenderScript's intrinsic blur. Throws RSRuntimeException where RenderScript cannot
 * run; callers then fall back to FastBlur.
 */
public class RSBlur {

    private RSBlur() {
    }

    /**
     * @param radius blur radius, 0 &lt; radius &lt;= 25
     * @return a new bitmap; the source is left as it is
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) throws RSRuntimeException {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = bitmap.copy(config, true);
        RenderScript rs = null;
        Allocation input = null;
        Allocation out = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, output, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            out = Allocation.createTyped(rs, input.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(Math.max(0.1f, Math.min(25f, radius)));
            blur.forEach(out);
            out.copyTo(output);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (out != null) {
                out.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return output;
    }
}
