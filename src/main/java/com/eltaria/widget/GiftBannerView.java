package com.eltaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.adpater.GiftBannerPagerAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.GiftBannerBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 礼物面板顶部 Banner: the gift banners from the server, auto-scrolling with dots. Hidden while
 * there are none; when it shows, the listener is told so the panel can make room for it.
 */
public class GiftBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<GiftBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;

    public GiftBannerView(@NonNull Context context) {
        this(context, null);
    }

    public GiftBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = View.inflate(context, R.layout.layout_gift_banner, this);
        asvpBanner = rootView.findViewById(R.id.asvp_banner);
        pointLl = rootView.findViewById(R.id.pointLl);
        setVisibility(GONE);
    }

    /**
     * The current dot is 6x3 and the others 3x3 (scaled units).
     */
    private void refreshPointView(int size, int index) {
        pointLl.removeAllViews();
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) ((i == index ? 6 : 3) * scaledDensity), (int) (3 * scaledDensity));
            imageView.setBackgroundResource(R.drawable.shape_white_r);
            lp.rightMargin = (int) (3 * scaledDensity);
            lp.gravity = Gravity.CENTER;
            pointLl.addView(imageView, lp);
        }
    }

    public void init(final OnShowGiftTopViewListener listener) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(final List<GiftBannerBean> list) throws Exception {
                        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getCoverUrl())) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        asvpBanner.setAdapter(new GiftBannerPagerAdapter(getContext(), list));
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int i) {
                                refreshPointView(list.size(), i % list.size());
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {
                            }
                        });
                        if (list.size() == 1) {
                            pointLl.setVisibility(GONE);
                        } else {
                            pointLl.setVisibility(VISIBLE);
                            refreshPointView(list.size(), 0);
                        }
                        if (listener != null) {
                            listener.onShowTopViewListener();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        setVisibility(GONE);
                        return code > 0;
                    }
                });
    }

    public interface OnShowGiftTopViewListener {
        void onShowTopViewListener();
    }
}
