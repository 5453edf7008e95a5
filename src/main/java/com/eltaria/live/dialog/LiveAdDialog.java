/*
 * Fetches live-stream pop-up banners of a given type and shows them in a paged dialog. While such
 * a dialog is up, further calls are ignored. showAdBannerDialog requests the list on an IO thread
 * and builds the dialog on the main thread. The static isShow flag gates both the request and the
 * display; it is set when the dialog view is built and cleared on dismiss. Page selections and
 * item clicks report behavior events keyed by each banner's popId, and a click also dismisses the
 * dialog and opens the banner's popUrl.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.live.adapter.LiveAdBannerAdapter;
import com.eltaria.live.bean.LiveBannerBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.indicator.BannerPageIndicator;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 直播广告弹出框
 */
public class LiveAdDialog {

    /**
     * Shared by every call in the process: it becomes true once the dialog's view is built and
     * goes back to false in the dismiss listener, so it marks a dialog from this class as on
     * screen.
     */
    private static boolean isShow;

    public static void showAdBannerDialog(Context context, int type) {

        // Checked before the request, so no banners are fetched while a dialog is already open.
        if (isShow) return;

        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveAdData(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveBannerBean>(context) {
                    @Override
                    public void onSuccess(List<LiveBannerBean> banners) throws Exception {
                        super.onSuccess(banners);
                        // A null or empty list ends here, with no dialog and no tracking event.
                        if (banners == null || banners.size() == 0) {
                            return;
                        }
                        // Checked again because the first check ran before the asynchronous
                        // request. Two calls made close together both pass that first check, and a
                        // later response is dropped if an earlier one has already built its
                        // dialog.
                        if (isShow) return;
                        ADialog.newBuilder()
                                .with(context)
                                .layoutId(R.layout.dialog_live_ad_banner)
                                .onDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(View view) {
                                        isShow = false;
                                    }
                                })
                                .viewFetcher((view, controller) -> {
                                    // The exposure event is logged each time the dialog view is
                                    // built, before any page is selected.
                                    MobAgentUtils.addAgent(context, "xqd_live_pop_exposure");

                                    isShow = true;
                                    AutoScrollViewPager viewPager = view.findViewById(R.id.photoAlbumVP);
                                    BannerPageIndicator indicator = view.findViewById(R.id.photoAlbumIndicator);
                                    LiveAdBannerAdapter adapter = new LiveAdBannerAdapter(context, banners);
                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View itemView, int position) {
                                            MobAgentUtils.addAgent(context, "xqd_live_pop_click");
                                            controller.dismissDialog();
                                            // position indexes straight into banners, the same
                                            // list the adapter was built with, so the adapter's
                                            // item order must match the list order.
                                            LiveBannerBean liveBannerBean = banners.get(position);
                                            // 推荐行为
                                            RecAgentUtils.pushHeatBhv(String.valueOf(liveBannerBean.popId), 101);
                                            ActivityConTroller.toPage(context, liveBannerBean.popUrl, false);
                                        }
                                    });

                                    // 推荐行为
                                    viewPager.addPageListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            Log.e("ViewPager", "position:" + position);
                                            // The lookup is guarded so that a page position
                                            // outside banners only prints a stack trace instead of
                                            // throwing out of the pager callback. A selected page
                                            // reports code 102, where a click reports 101.
                                            try {
                                                LiveBannerBean liveBannerBean = banners.get(position);
                                                RecAgentUtils.pushHeatBhv(String.valueOf(liveBannerBean.popId), 102);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                        }
                                    });

                                    // The adapter is set before the indicator is bound, so the
                                    // count passed to initData matches the banners being paged.
                                    // The indicator attaches to the inner ViewPager that
                                    // getViewPager exposes.
                                    viewPager.setAdapter(adapter);
                                    indicator.setViewPager(viewPager.getViewPager())
                                            .initData(adapter.getCount(), R.drawable.page_live_indicator_select, R.drawable.page_fission_indicator_un_select, 2f, 2f);

                                })
                                .viewOnClickDismissListener(R.id.closeIV, null)
                                .show();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Failures go only to the base handler: no dialog is shown and isShow is
                        // left unchanged.
                        return super.onErrorAll(code, msg);
                    }
                });


    }
}
