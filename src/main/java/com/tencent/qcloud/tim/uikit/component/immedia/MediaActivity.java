/*
 * Pages through a list of image and video messages in a ViewPager, starting at the index passed in
 * the intent. Callers fill the shared static list with setTimMessages before starting the
 * activity. The adapter copies that list and makes one image or video fragment per message. Only
 * the current page is resumed, which is what makes ImVideoFragment fetch a video only when its
 * page is shown.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseActivity {
    /**
     * Static list shared between the caller and this activity; it must be filled before initViews
     * builds the adapter.
     */
    private static List<V2TIMMessage> timMessages = new ArrayList<>();
    private StretchPager vp2;
    private int index;

    /**
     * Clears the list and copies in the given one; a null or empty argument leaves it empty.
     */
    public static void setTimMessages(List<V2TIMMessage> list) {
        if (!timMessages.isEmpty()) timMessages.clear();
        if (list != null && !list.isEmpty()) timMessages.addAll(list);
    }

    @Override
    public Object layout() {
        return R.layout.activity_im_media;
    }

    @Override
    public void initParams() {
        // Start page, from the "Index" extra; it defaults to 0.
        index = getIntent().getIntExtra("Index", 0);
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(false, Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vp2 = findViewById(R.id.vp2);
        // Only onRefresh is overridden; the other callbacks keep the empty versions from
        // SimpleStretchListener.
        vp2.setOnStretchListener(new SimpleStretchListener() {
            private long lastTime;

            @Override
            public void onRefresh(int position, int count) {
                long time = System.currentTimeMillis();

                // Shows the toast at most once every 3000 ms. Because lastTime starts at 0, the
                // first call always shows it.
                if (time - lastTime > 3000) {
                    AppToast.showCustomText1(mContext, "没有更多了，别滑了哦");
                    lastTime = time;
                }
            }
        });
        vp2.setAdapter(new FVpAdapter(getSupportFragmentManager(), timMessages));
        vp2.setCurrentItem(index, false);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        // The shared list is emptied on leaving; the adapter keeps its own copy, so the pages it
        // already built are not affected.
        timMessages.clear();
        super.onBackPressed();
    }

    public final class FVpAdapter extends FragmentStatePagerAdapter {

        /**
         * Private copy of the message list, so later changes to the static list do not change the
         * page count.
         */
        private List<V2TIMMessage> datas = new ArrayList<>();

        public FVpAdapter(@NonNull FragmentManager fm, List<V2TIMMessage> list) {
            // With this behaviour only the visible page's fragment reaches onResume; the pages
            // next to it stop at started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            datas.clear();

            if (list == null || list.isEmpty()) {
                return;
            }

            datas.addAll(list);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            V2TIMMessage msg = datas.get(position);
            // Image messages get an image page; every other element type is shown as a video page.
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                return ImImageFragment.newInstance(msg);
            } else {
                return ImVideoFragment.newInstance(msg);
            }
        }
    }
}
