/*
 * Test screen reached through its ARouter path that plays the asset gift_video.mp4 as an endless
 * loop. It plays once in the top AnimView and once in every row of a 50-row list. After a
 * one-second delay the top player gets a logging listener, image and text providers for tagged mix
 * resources, a click toast and center-crop scaling, and then starts. Row players only get
 * fit-center scaling and the loop before starting.
 */
package com.eltaria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Route(path = "/app/GiftVideoTestActivity")
public class GiftVideoTestActivity extends BaseActivity {
    private final String TAG = GiftVideoTestActivity.class.getSimpleName();

    AnimView playerView;
    RecyclerView recyclerView;

    VideoAdapter adapter;

    @Override
    public void initViews(View mainView) {
        playerView = mainView.findViewById(R.id.playerView);

        recyclerView = mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VideoAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // The 50 strings only set the row count; onBindItemHolder never reads them.
        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            dataList.add("position:" + i);
        }
        adapter.setDataList(dataList);

        // The no-argument Handler binds to the looper of the thread calling initViews. The player
        // setup runs 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Every callback only logs, and onVideoConfigReady returns true for any
                // configuration.
                playerView.setAnimListener(new IAnimListener() {
                    @Override
                    public void onFailed(int errorType, @Nullable String errorMsg) {
                        Log.d(TAG, "onFailed: " + errorMsg);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete");
                    }

                    @Override
                    public boolean onVideoConfigReady(@NonNull AnimConfig animConfig) {
                        Log.d(TAG, "onVideoConfigReady");
                        return true;
                    }

                    @Override
                    public void onVideoDestroy() {
                        Log.d(TAG, "onVideoDestroy");
                    }

                    @Override
                    public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {
                        Log.d(TAG, "onVideoRender");
                    }

                    @Override
                    public void onVideoStart() {
                        Log.d(TAG, "onVideoStart");
                    }
                });

                playerView.setFetchResource(new IFetchResource() {
                    @Override
                    public void fetchImage(@NonNull Resource resource, @NonNull Function1<? super Bitmap, Unit> function1) {
                        // Only resources with a non-empty tag get a bitmap, decoded fresh from
                        // resources on each fetch. Untagged ones receive null.
                        if (!TextUtils.isEmpty(resource.getTag())) {
                            function1.invoke(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mystery_avatar));
                        } else {
                            function1.invoke(null);
                        }
                    }

                    @Override
                    public void fetchText(@NonNull Resource resource, @NonNull Function1<? super String, Unit> function1) {
                        // 返回具体文本
                        if (!TextUtils.isEmpty(resource.getTag())) {
                            // Any tagged text resource gets the same fixed string, whatever its
                            // tag.
                            function1.invoke("我是小明哈");
                        } else {
                            function1.invoke(null);
                        }
                    }

                    @Override
                    public void releaseResource(@NonNull List<Resource> list) {
                        // Recycles the bitmaps handed back by the player; null bitmaps are
                        // skipped.
                        for(Resource resource:list){
                            Bitmap resourceBitmap = resource.getBitmap();
                            if(resourceBitmap!=null){
                                resourceBitmap.recycle();
                            }
                        }
                    }
                });

                playerView.setOnResourceClickListener(new OnResourceClickListener() {
                    @Override
                    public void onClick(@NonNull Resource resource) {
                        // 点击事件
                        AppToast.showCustomText1(mContext, resource.getTag());
                    }
                });

                playerView.setScaleType(ScaleType.CENTER_CROP);
                // Integer.MAX_VALUE as the loop count makes playback repeat for practical purposes
                // forever.
                playerView.setLoop(Integer.MAX_VALUE);
                // 通过assets下mp4播放
                playerView.startPlay(getAssets(), "gift_video.mp4");
            }
        }, 1000);

    }

    @Override
    public Object layout() {
        return R.layout.activity_gift_video_test;
    }

    @Override
    public void loadData() {

    }

    /**
     * A non-static inner class, so it can call the activity's getAssets.
     */
    public class VideoAdapter extends ListBaseAdapter<Object> {

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_gift_video;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder viewHolder, int position) {
            // Rows are recycled, so each bind restarts playback on the reused view. The row
            // players get no listener or resource fetcher.
            AnimView playerView = viewHolder.getView(R.id.playerView);
            playerView.setScaleType(ScaleType.FIT_CENTER);
            playerView.setLoop(Integer.MAX_VALUE);
            playerView.startPlay(getAssets(), "gift_video.mp4");
        }
    }

}
