/*
 * Shows a feed of posts from the user's saved current city, or, when no city is saved, a panel
 * whose button opens a city picker. A picked city's adcode is sent to the user-info endpoint; on
 * success the name and code are stored in UserConfig and the feed is fetched if the panel is on
 * screen. Each fetch reads the stored city name and pages with the mark of the last stored
 * response. dealResult merges that response's city list and supplementary list, skips ids already
 * shown, and inserts one header row before the supplementary items. loadData runs only while fine
 * location permission is held; otherwise a dialog requests it and loading follows the request.
 */
package com.eltaria.discovery.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.ui.LoginCityChooseActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.LocalManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 同城的信息流
 */
public class DiscoverySameCityFragment extends DiscoveryInfoFlowAbsFragment
{
    /**
     * Last page response, stored by handlerDataResult; its mark is the paging cursor, and it is
     * cleared on page 1 and on pull refresh so the first request sends an empty mark.
     */
    private DiscoveryMainEntity discoveryMainEntity;
    /**
     * City name read from UserConfig at the last fetch; refreshWhenCityChange compares against it.
     */
    private String currentCity = "";
    /**
     * Ids already placed in the feed across pages, used by dealResult to drop repeats; only a pull
     * refresh clears it.
     */
    private HashSet<Integer> cacheIds = new HashSet<>();

    /**
     * Running sum of scroll deltas. With a 2000px screen, scrolling 1200 then 900 gives 2100,
     * which reaches the screen height and shows the back-to-top button.
     */
    private int lastScrollDy = 0;
    /**
     * Keeps the supplementary header row to one insertion until the next pull refresh.
     */
    private boolean isInsertReplenishTitle = false;
    private View noCityLl;
    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * is started.
     */
    ActivityResultLauncher launcher;

    public static DiscoverySameCityFragment newInstance()
    {

        Bundle args = new Bundle();

        DiscoverySameCityFragment fragment = new DiscoverySameCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The picker returns "city" and "adcode" extras; a result without data, such as a
        // cancelled pick, does nothing.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>()
                {
                    @Override
                    public void onActivityResult(ActivityResult o)
                    {
                        Intent data = o.getData();
                        if (data != null)
                        {
                            String cityName = data.getStringExtra("city");
                            String cityAdcode = data.getStringExtra("adcode");
                            Map<String, String> request = new HashMap<>();
                            request.put("currentCityAdcode", cityAdcode);
                            // The server is updated first, and the local city is changed only in
                            // onSuccess, so a failed request leaves the stored city as it was.
                            RetrofitManager.getRetrofit().create(ILoginApi.class).editUserInfo(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext)
                                            {
                                                @Override
                                                public void onSuccess(String info) throws Exception
                                                {
                                                    UserConfig.getInstance().setString("CURRENTCITYNAME",
                                                            cityName);
                                                    // An empty adcode is stored as 0; a non-numeric one
                                                    // makes parseInt throw.
                                                    UserConfig.getInstance().setInt("CURRENTCITYCODE", TextUtils.isEmpty(cityAdcode) ? 0 : Integer.parseInt(cityAdcode));
                                                    // Refetches only while the no-city panel is visible;
                                                    // a feed already on screen is left until its next
                                                    // fetch.
                                                    if (noCityLl.isShown() && !TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME")))
                                                    {
                                                        fetchInfoFlowData(false);
                                                    }
                                                }
                                            }
                                            , new ThrowableConsumer(mContext)
                                            {
                                                @Override
                                                public boolean onErrorAll(int i, String s) throws Exception
                                                {
                                                    ProgressDialog.cancel();
                                                    // Positive codes show the server message as a toast;
                                                    // the return value is true only for those codes.
                                                    if (i > 0)
                                                    {
                                                        AppToast.showShortText(mContext, s);
                                                    }
                                                    return i > 0;
                                                }
                                            }
                                    );
                        }
                    }
                });
    }

    @Override
    public int getDynamicPageType()
    {
        return 108;
    }

    @Override
    public int getRequestType()
    {
        return 0;
    }

    @Override
    public void initViews(View rootView)
    {
        setEmptyView(rootView.findViewById(R.id.emptyLl));
        super.initViews(rootView);

        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // dy is negative when scrolling up, so the total falls as the user scrolls back.
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });

        noCityLl = rootView.findViewById(R.id.noCityLl);

        TextView chooseCityTv = rootView.findViewById(R.id.chooseCityTv);
        chooseCityTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MobAgentUtils.addAgent(mContext, "xqd_leftpage_community_nearby_empty_choosecity");
                // The chosen adcode is saved by this fragment's launcher callback, not by the
                // picker.
                Intent intent = new Intent(mContext, LoginCityChooseActivity.class);
                intent.putExtra("isUploadModifi", false);
                intent.putExtra("hideOtherCountry", true);
                launcher.launch(intent);
            }
        });
    }

    @Override
    public synchronized void dealResult(List<DiscoveryDynamicEntity> list)
    {
        // Rows come from the entity stored by handlerDataResult, not from the list argument.
        List<DiscoveryDynamicEntity> resultList = new ArrayList<>();

        int cityDynamicSize = 0;
        if (discoveryMainEntity.list.size() > 0)
        {
            for (DiscoveryDynamicEntity item : discoveryMainEntity.list)
            {
                // A seen id is skipped unless its showType is 3; those items pass every time and
                // are re-added. With ids 5 and 6 cached, a page of 5 and 7 keeps only 7, unless
                // item 5 has showType 3.
                if (cacheIds.contains(item.getId()) && item.getShowType() != 3)
                    continue;
                resultList.add(item);
                cacheIds.add(item.getId());
                // Counts kept city items, which becomes the header's insert index.
                cityDynamicSize++;
            }
        }

        if (discoveryMainEntity.replenishList.size() > 0)
        {
            for (DiscoveryDynamicEntity item : discoveryMainEntity.replenishList)
            {
                if (cacheIds.contains(item.getId()) && item.getShowType() != 3)
                    continue;
                resultList.add(item);
                cacheIds.add(item.getId());
            }
        }

        // Inserted only when the response has supplementary items and something survived
        // filtering. Four city items kept plus three supplementary ones put the header at index 4,
        // for eight rows.
        if (!isInsertReplenishTitle && discoveryMainEntity.replenishList.size() > 0 && resultList.size() > 0)
        {
            isInsertReplenishTitle = true;
            DiscoveryDynamicEntity dd = new DiscoveryDynamicEntity();
            // A row with showType 80008 carries no id and acts as the header.
            dd.setShowType(80008);
            resultList.add(cityDynamicSize, dd);
        }

        super.dealResult(resultList);
    }

    @Override
    public void loadData()
    {
        // When permission is missing, loading is deferred to the dialog's permission callback.
        if (showLocationDialog())
            super.loadData();
    }

    @Override
    public void fetchInfoFlowData(boolean needFetchBanner)
    {
        if (currentPage == 1)
        {
            // Dropping the entity makes the request below send an empty mark.
            discoveryMainEntity = null;
        }

        currentCity = UserConfig.getInstance().getString("CURRENTCITYNAME");
        if (!TextUtils.isEmpty(currentCity))
        {
            noCityLl.setVisibility(View.GONE);
            viewModel.getSameCityDynamicList(mContext, currentPage, discoveryMainEntity != null ? discoveryMainEntity.mark : "", needFetchBanner);
        }
        else
        {
            // With no saved city, the panel is shown and no request is sent.
            noCityLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity data)
    {
        super.handlerDataResult(data);
        discoveryMainEntity = data;
    }

    @Override
    public int layoutId()
    {
        return R.layout.fragment_discovery_same_city;
    }

    @Override
    public void onPullRefresh()
    {
        super.onPullRefresh();
        // These resets make the next first page behave like a new feed: the header can be inserted
        // again, old ids no longer suppress items, and the scroll total restarts at zero, which
        // hides the back-to-top button.
        isInsertReplenishTitle = false;
        lastScrollDy = 0;
        discoveryMainEntity = null;
        cacheIds.clear();
        refreshScrollTopView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshScrollTopView();

        // The analytics page name depends on whether the no-city panel is showing; noCityLl is
        // null until initViews runs.
        if (noCityLl != null && noCityLl.isShown())
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_nearby_empty", pageId);
        else
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_nearby", pageId);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Uses the same empty or non-empty pairing as onResume, so leave events match their enter
        // events.
        if (noCityLl != null && noCityLl.isShown())
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_nearby_empty", pageId);
        else
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_nearby", pageId);
    }

    /**
     * 当切换的城市的时候如果和原来的城市不同则刷新数据
     */
    public void refreshWhenCityChange(String cityName)
    {
        // cityName must not be null; a change of city scrolls to the top through
        // scrollToTopWhenClickTab.
        if (!cityName.equals(currentCity))
        {
            scrollToTopWhenClickTab();
        }
    }

    /**
     * 滚动到列表顶部
     */
    public void scrollToTop()
    {
        ((LinearLayoutManager) rvInfoFlow.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * Only acts when the host is MainActivity. The back-to-top callback zeroes the scroll total
     * before scrolling, so the button hides on the next check.
     */
    private void refreshScrollTopView()
    {
        if (getActivity() != null && getActivity() instanceof MainActivity)
        {
            if (lastScrollDy >= DensityUtil.getScreenHeight(mContext))
            {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp()
                {
                    @Override
                    public void onBackTop()
                    {
                        lastScrollDy = 0;
                        scrollToTopWhenClickTab();
                    }
                }, 1);
            }
            else
            {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    public boolean showLocationDialog()
    {
        // Only fine location counts as granted here, even though the request also asks for coarse.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            // The dialog cannot be closed with back or an outside touch, so the confirm button,
            // which dismisses it and starts the permission request, is the only way on.
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_know)
                    .viewText(R.id.titleTv, "温馨提示")
                    .backCancelable(false)
                    .outsideTouchable(false)
                    .width(0.8f)
                    .viewText(R.id.tvContent, "附近用户需要您授予位置权限哦，更方便为您提供高质量用户作品")
                    .viewText(R.id.tvConfirm, "我知道了")
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener()
                    {
                        @Override
                        public void onClick(View view, View view1)
                        {
                            PermissionRequest.requestPermissions(new CompletionListener()
                            {
                                @Override
                                public void onComplete(boolean b, String s)
                                {
                                    // When permission is granted, loading waits for a location
                                    // result; when it is denied, loading still runs, so the feed
                                    // loads once the request completes either way.
                                    if (b)
                                    {
                                        LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener()
                                        {
                                            @Override
                                            public void onResult(double p1, double p2, String[] strings)
                                            {

                                                // Calls the base loadData directly, skipping this
                                                // class's override, which would check permission and
                                                // show the dialog again.
                                                DiscoverySameCityFragment.super.loadData();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        DiscoverySameCityFragment.super.loadData();
                                    }
                                }
                            }, getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    })
                    .show();
            // false tells loadData not to load now.
            return false;
        }
    }
}
