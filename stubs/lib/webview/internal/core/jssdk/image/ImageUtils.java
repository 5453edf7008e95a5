// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class ImageUtils: small image helpers of the JS bridge.
package lib.webview.internal.core.jssdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImageUtils {

    private ImageUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The image urls as a JSON array text.
     */
    public static String encodeImages(List<String> images) {
        JSONArray array = new JSONArray();
        if (images != null) {
            for (String image : images) {
                array.put(image);
            }
        }
        return array.toString();
    }

    /**
     * Loads an image from an http(s) url or a local path; call off the main thread.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Saves bitmap as PNG at path (folders are created); false when nothing was saved.
     */
    public static boolean saveBitmapTo(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Lets the gallery know the file is there.
     */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
