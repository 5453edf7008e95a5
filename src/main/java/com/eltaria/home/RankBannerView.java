/*
 * Shows a rounded, auto-scrolling banner of ranking images. init builds a BannerPagerAdapter from
 * the list, registers a page listener that rebuilds the indicator dots on each selection, sets a
 * 5000 ms page interval and attaches the adapter. Each page loads its image and opens the item's
 * link in the web route when tapped. The dot row is hidden at the end of init, though page
 * selections still rebuild its children.
 */
package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RankBannerView extends RoundRectFrameLayout {

    private AutoScrollViewPager<BannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private BannerPagerAdapter adapter;

    public RankBannerView(@NonNull Context context) {
        this(context, null);
    }

    public RankBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = View.inflate(context, R.layout.layout_common_banner, this);
        asvpBanner = inflate.findViewById(R.id.asvp_banner);
        pointLl = inflate.findViewById(R.id.pointLl);
    }

    /**
     * Rebuilds the indicator with one dot per page: the focused one is 8 by 3 scaled units, the
     * rest 3 by 3, each with a 2-unit right gap. At scaled density 3 that is 24×9 versus 9×9
     * pixels with 6-pixel gaps.
     */
    private void refreshPointView(int count, int focusPos) {
        pointLl.removeAllViews();
        // The cast requires the dot row to sit in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pointLl.getLayoutParams();
        layoutParams.bottomMargin = (int) (4 * DensityUtil.getScaledDensity(getContext()));
        pointLl.setLayoutParams(layoutParams);

        for (int i = 0; i < count; i++) {
            ImageView p = new ImageView(getContext());
            float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams params;
            if (i == focusPos) {
                params = new LinearLayout.LayoutParams((int) (8 * scale), (int) (3 * scale));
                p.setBackgroundResource(R.drawable.radius_036efd);
            } else {
                params = new LinearLayout.LayoutParams((int) (3 * scale), (int) (3 * scale));
                p.setBackgroundResource(R.drawable.radius_99040404);
            }
            params.rightMargin = (int) (2 * scale);
            pointLl.addView(p, params);
        }
    }

    /**
     * Shows the view and replaces the adapter; the page listener closes over rankList, so the dot
     * count follows this list's size.
     */
    public void init(List<BannerBean> rankList) {
        setVisibility(VISIBLE);

        adapter = new BannerPagerAdapter(getContext(), rankList);

        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e("ViewPager", "position:" + position);
                refreshPointView(rankList.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        asvpBanner.setTime(5000);
        asvpBanner.setAdapter(adapter);

        pointLl.setVisibility(GONE);
    }

    public static class BannerBean implements Serializable {
        public String avatar = "";
        public String link = "";
    }

    /**
     * Keeps its own copy of the list, so later changes to the caller's list do not change the
     * pages.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        private HashSet<Integer> exposureSet = new HashSet<>();
        private Context mContext;
        private List<BannerBean> dataList = new ArrayList<>();

        public BannerPagerAdapter(Context context, List<BannerBean> list) {
            this.mContext = context;
            dataList.addAll(list);
        }

        /**
         * Null or empty input leaves no pages.
         */
        public void setDataList(List<BannerBean> dataList) {
            this.dataList.clear();
            if (dataList != null && !dataList.isEmpty())
                this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BannerBean bannerBean = dataList.get(position);
            // Inflated without a parent, then added to the container by hand below.
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
            ImageView ivImage = inflate.findViewById(R.id.iv_image);
            // An empty avatar leaves the image unset.
            if (!TextUtils.isEmpty(bannerBean.avatar))
                GlideMediaUtil.loadIcon(container.getContext(), bannerBean.avatar, R.mipmap.default_icon, ivImage);
            ivImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_homepage_ranking_4");
                    // Reports an analytics event, then opens the web route with the banner's link
                    // under the key Web.
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", bannerBean.link).navigation(mContext);
                }
            });
            container.addView(inflate);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return inflate;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
