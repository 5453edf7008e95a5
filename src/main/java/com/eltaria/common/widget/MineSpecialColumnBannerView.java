/*
 * Shows a rounded, auto-scrolling banner of a user's albums with a dot indicator. init looks up
 * the pager and dot row, sets the pager's timer, and requests the album banner list for the user's
 * uid off the main thread, handling the reply on the main thread. A non-empty list shows the view,
 * fills a new adapter tagged with pageTag, and keeps the dots following the selected page. An
 * empty or missing list hides the view. Both the success path and the error path dismiss the
 * shared ProgressDialog.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.adapter.MineSpecialColumnBannerAdapter;
import com.eltaria.discovery.entity.DiscoveryAlbumListEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineSpecialColumnBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<MineSpecialColumnBannerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private MineSpecialColumnBannerAdapter mineSpecialColumnBannerAdapter;

    public MineSpecialColumnBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears and recreates every dot on each page change. The selected dot is 8 by 2 scaled units
     * and the rest are 4 by 2, so at scaled density 3 that is 24 by 6 pixels against 12 by 6, each
     * followed by a 15-pixel margin.
     */
    private void refreshPointView(int totalNum, int curIndex) {
        pointLl.removeAllViews();

        for (int i = 0; i < totalNum; i++) {
            View view = new ImageView(getContext());
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams lp;
            if (i == curIndex) {
                lp = new LinearLayout.LayoutParams((int) (8 * density), (int) (2 * density));
                view.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else {
                lp = new LinearLayout.LayoutParams((int) (4 * density), (int) (2 * density));
                view.setBackgroundResource(R.drawable.radius_d8d8d8);
            }

            lp.rightMargin = (int) (5 * density);
            pointLl.addView(view, lp);
        }

    }

    /**
     * Convenience overload that passes page tag 0.
     */
    public void init(UserInfoBean userInfoBean) {
        init(userInfoBean,0);
    }
    public void init(UserInfoBean userInfoBean,int pageTag) {
        asvpBanner = findViewById(R.id.asvp_banner);
        // The pager's time value is set before any adapter is attached.
        asvpBanner.setTime(5000L);
        pointLl = findViewById(R.id.pointLl);
        // The request uses the uid of the given user, so userInfoBean must not be null here.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).fetchAlbumBannerList(1,20,String.valueOf(userInfoBean.getUid())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryAlbumListEntity>(getContext()) {
                    @Override
                    public void onSuccess(DiscoveryAlbumListEntity discoveryAlbumListEntity) throws Exception {
                        // The dialog is dismissed before the list is checked, so it closes whether
                        // the list turns out empty or not.
                        ProgressDialog.cancel();
                        // Guards in turn against a missing body, a missing list and an empty list.
                        // Any of the three hides the banner.
                        if (discoveryAlbumListEntity != null && discoveryAlbumListEntity.list != null && discoveryAlbumListEntity.list.size() > 0) {
                            setVisibility(VISIBLE);
                            mineSpecialColumnBannerAdapter = new MineSpecialColumnBannerAdapter(getContext(),discoveryAlbumListEntity.list,userInfoBean);
                            asvpBanner.setAdapter(mineSpecialColumnBannerAdapter);
                            // The page tag reaches the adapter only after the adapter has been
                            // attached to the pager.
                            mineSpecialColumnBannerAdapter.setPageTag(pageTag);
                            // A single album needs no indicator, so the dot row is hidden. With
                            // more albums, the dots start at index 0.
                            if (discoveryAlbumListEntity.list.size() == 1) {
                                pointLl.setVisibility(GONE);
                            } else {
                                pointLl.setVisibility(VISIBLE);
                                refreshPointView(discoveryAlbumListEntity.list.size(), 0);
                            }

                            asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    // Uses the list captured from this reply, so the dot count
                                    // stays equal to the adapter's page count.
                                    refreshPointView(discoveryAlbumListEntity.list.size(),i);
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });

                        } else
                            setVisibility(GONE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive codes are toasted, and true is returned in exactly that
                        // case.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }


}
