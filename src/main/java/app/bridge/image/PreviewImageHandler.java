/*
 * Serves the "previewImage" bridge action. It parses the request JSON into a list of image URLs
 * and a start index, starts a read-only multi-image viewer activity, and answers the callback
 * right away without waiting for the viewer.
 */
package app.bridge.image;

import android.content.Context;
import android.content.Intent;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;
import com.xiaoe.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import app.bridge.base.BaseBridgeHandler;
import lib.webview.internal.core.jssdk.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewImageHandler extends BaseBridgeHandler {

    public String requestJson;
    public CallBackFunction callback;

    public PreviewImageHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "previewImage";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        this.requestJson = data;
        this.callback = callBackFunction;

        parseAndPreview();
    }

    /**
     * A null list becomes an empty one. The list is encoded by ImageUtils into the "images" extra,
     * and position goes into "current_item".
     */
    public final void openPreview(List<String> imageList, int position) {

        if (imageList == null) {
            imageList = new ArrayList<>(3);
        }

        List<String> images = imageList;
        Intent intent = new Intent(context, MoreImageShowActivity.class);
        intent.putExtra("images", ImageUtils.encodeImages(images));
        intent.putExtra("current_item", position);
        intent.putExtra("onlyRead", true);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no callback is set. The start index is the position of "current" in
     * "urls", or 0 when it is not in the list; for example, urls [a,b,c] with current b opens at
     * 1. A missing "urls" or "current" key raises JSONException, so no viewer opens and an error
     * is sent instead.
     */
    public final void parseAndPreview() {
        if (callback == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            JSONArray jsonArray = jsonObject.getJSONArray("urls");

            List<String> arr = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                arr.add(jsonArray.getString(i));
            }

            String current = jsonObject.getString("current");

            if (arr.contains(current)) {
                int position = arr.indexOf(current);

                openPreview(arr, position);
            } else {
                openPreview(arr, 0);
            }

            JSONObject jn = new JSONObject();
            jn.put("action", "");

            callback.onCallBack(buildResult(jn));

        } catch (JSONException e) {
            callback.onCallBack(buildError(e.getMessage()));
        }

    }
}
