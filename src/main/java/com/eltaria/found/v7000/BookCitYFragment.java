/*
 * Hosts the novel reader home from the ByteDance novel SDK inside containerFl and connects its
 * reward-ad unlocking to the app's own ad flow. initViews starts setup only when DJXSdk has
 * started. init builds a reader config whose unlock listener plays an ad through AdsScanHelper and
 * reports the result back. The same config has a page interceptor that reads lockMap, which the
 * unlock listener updates. The widget's fragment is attached as a child, and this fragment passes
 * its pause, resume, hidden and visibility changes on to it.
 */
package com.eltaria.found.v7000;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.util.AdsScanHelper;

import java.util.LinkedHashMap;

public class BookCitYFragment extends BaseFragment {
    /**
     * Stays null until init attaches a widget that has a fragment; each lifecycle relay below
     * checks it, so they do nothing when setup was skipped or failed.
     */
    private IDJXWidget novWidget;
    /**
     * Maps a chapter id to whether that chapter should be stopped on its first page; a missing key
     * counts as not locked.
     */
    private final LinkedHashMap<String, Boolean> lockMap = new LinkedHashMap<>();
    private void init() {
        try {
            NovReaderConfig config = new NovReaderConfig();
            config.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM);
            // 使用自定义广告，需要设置此回调
            config.setUnlockListener(new INovUnlockListener() {
                @Override
                public void onUnlockStart(@NonNull NovStory story, @NonNull NovPage page) {
                }

                @Override
                public void onShowCustomAd(@NonNull CustomAdCallback customAdCallback) {
                    // Reports the custom ad as showing before the ad is loaded; the AdsScanHelper
                    // callback later supplies the reward outcome.
                    customAdCallback.onShow("");
                    AdsScanHelper.getInstance().setListener(new AdsScanHelper.OnAdsScanImp() {
                        @Override
                        public void onFinishAds(boolean success) {
                            super.onFinishAds(success);
                            // Passes the ad's success flag to the SDK as the reward verification
                            // result.
                            NovRewardAdResult result = new NovRewardAdResult(success, null);
                            customAdCallback.onRewardVerify(result);
                        }
                    }).loadAds(mContext);
                }

                @Override
                public void onUnlockEnd(boolean success, @Nullable UnlockErrorStatus unlockErrorStatus, @Nullable NovStory story, @Nullable NovPage page) {
                    if (page != null && success) {
                        // After a successful unlock the chapter is stored as false, so
                        // onInterceptPage stops blocking its first page.
                        lockMap.put(page.getChapterId(), false);
                    }
                }
            });
            // 拦截阅读器加载，lockMap中标记为锁定的章节在第一页拦截
            config.setLockerInterceptor(new INovLockerInterceptor() {
                @Override
                public boolean onInterceptPage(@NonNull NovPage page) {
                    // The null check comes first because unboxing a missing entry would throw. For
                    // example, a chapter stored as true is intercepted on page index 0, but not on
                    // page 1 and not once its value is false.
                    return lockMap.get(page.getChapterId()) != null &&
                            lockMap.get(page.getChapterId()) &&
                            page.getPageIndex() == 0;
                }
            });
            IDJXWidget widget = NovSdk.factory().createStoryHome(new NovWidgetHomeParams(config));
            if (widget != null && widget.getFragment()!=null) {
                novWidget = widget;
                // Copies this fragment's current visibility hint to the child before the commit,
                // so the child starts in the same visible state.
                novWidget.getFragment().setUserVisibleHint(getUserVisibleHint());
                // Commits synchronously and tolerates an already saved state, so the child is in
                // place by the time initViews returns.
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, novWidget.getFragment()).commitNowAllowingStateLoss();
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException from setup is caught; it leaves novWidget null, so the
            // lifecycle relays stay inert.
            e.printStackTrace();
        }
    }

    public static BookCitYFragment newInstance() {

        Bundle args = new Bundle();

        BookCitYFragment fragment = new BookCitYFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        if (!DJXSdk.isStartSuccess()) {
            return;
        }

        init();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_book_city_home;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if(novWidget!=null&& novWidget.getFragment()!=null){
            novWidget.getFragment().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(novWidget!=null&& novWidget.getFragment()!=null){
            novWidget.getFragment().onResume();
        }
        MobAgentUtils.addPageAgent(mContext,"xqd_show_entertainment_story",pageId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(novWidget!=null&& novWidget.getFragment()!=null){
            novWidget.getFragment().onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(novWidget!=null&& novWidget.getFragment()!=null){
            novWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }
}
