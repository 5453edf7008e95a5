// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served AAR decodes through a native library
// that has no build for a desktop JVM): only the members this app calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/** An ImageView that shows a GIF drawable or raw resource as a GifDrawable, and any other image as ImageView does. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        Resources res = getResources();
        String type = res.getResourceTypeName(resId);
        if ("drawable".equals(type) || "raw".equals(type)) {
            try {
                setImageDrawable(new GifDrawable(res, resId));
                return;
            } catch (IOException | Resources.NotFoundException ignored) {
                // not a GIF: shown as a plain image below
            }
        }
        super.setImageResource(resId);
    }
}
