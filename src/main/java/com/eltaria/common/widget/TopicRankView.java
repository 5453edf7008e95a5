package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 话题贡献榜: the gift icons of the topic's current ranking, in a row; hidden when there are none.
 */
public class TopicRankView extends LinearLayout {

    private static final int MAX_ICONS = 3;
    private int topicId;

    public TopicRankView(Context context) {
        this(context, null);
    }

    public TopicRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void init(final int topicId) {
        this.topicId = topicId;
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getTopicRankImgList(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // a recycled row may have been bound to another topic meanwhile
                        if (TopicRankView.this.topicId == topicId) {
                            showIcons(data);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        setVisibility(GONE);
                        return true;
                    }
                });
    }

    /**
     * data: an array of image urls, or of objects holding the url as image / img / icon / url.
     */
    private void showIcons(String data) throws Exception {
        removeAllViews();
        JSONArray array = TextUtils.isEmpty(data) || !data.trim().startsWith("[") ? new JSONArray() : new JSONArray(data);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (20 * density);
        int shown = 0;
        for (int i = 0; i < array.length() && shown < MAX_ICONS; i++) {
            Object item = array.get(i);
            String url = null;
            if (item instanceof String) {
                url = (String) item;
            } else if (item instanceof JSONObject) {
                JSONObject json = (JSONObject) item;
                url = json.optString("image", json.optString("img", json.optString("icon", json.optString("url"))));
            }
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageView iconIv = new ImageView(getContext());
            iconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            if (shown > 0) {
                lp.leftMargin = (int) (4 * density);
            }
            addView(iconIv, lp);
            GlideUtil.loadIcon(getContext(), url, iconIv);
            shown++;
        }
        setVisibility(shown > 0 ? VISIBLE : GONE);
    }
}
