/*
 * A ConstraintLayout that lists VIP or SVIP privileges in three vertical lists (dating, identity,
 * advanced) and shows a header with a privilege count. The constructors do no setup, so
 * initVipPrivilegeView must run first: it looks up the child views, builds a layout manager and
 * adapter for each list, shows one set of section groups, and then fetches the privilege config
 * off the main thread. The success callback fills the three adapters and the shared mPrivileges
 * list, which feeds both the header count and the detail dialog. updatePrivilegeData reuses those
 * adapters, fetches again and swaps the visible groups once the response arrives.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.adpater.VipPrivilegeV8600Adapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.bean.VipPrivilegeV8400Bean;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.PrivilegeDetailDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Svip 权益介绍
 */
public class VipPrivilegeView extends ConstraintLayout {

    //1 : 会员中心 2 : VipPrivilegeDialog 3:送会员页面 4 会员续费页面

    public static final int SOURCE_FROM_VIP_CENTER = 1;
    public static final int SOURCE_FROM_VIP_DIALOG = 2;
    public static final int SOURCE_FROM_GIFT_MEMBERSHIP = 3;
    /**
     * Of these constants, only the renewal value 4 changes behaviour here: setPrivilegeCount
     * compares sourceFrom with the literal 4.
     */
    public static final int SOURCE_FROM_RENEWAL_MANAGE = 4;

    private TextView vipPrivilegeNumTv;
    private VipPrivilegeBannerView vipPrivilegeBannerView;
    /**
     * The sVip groups are visible when the style is 1, and the vip groups are visible for any
     * other style; each branch hides the other set.
     */
    private Group sVipDatingGroup;
    private Group sVipIdentityGroup;
    private Group sVipAdvancedGroup;

    private Group vipDatingGroup;
    private Group vipIdentityGroup;
    private Group vipAdvancedGroup;

    /**
     * Assigned only in initVipPrivilegeView, so it stays null until then; the network consumers
     * and the error toast all use it.
     */
    private Context mContext;

    private RecyclerView datingPrivilegeRv;
    private RecyclerView identityPrivilegeRv;
    private RecyclerView advancedPrivilegeRv;

    /**
     * Read when a title is clicked, not when the listener is made, so a later updatePrivilegeData
     * also changes the style passed to the dialog.
     */
    private int mVipStyle = 1;
    /**
     * Holds the friend, identity and high entries in that order, rebuilt on every successful
     * response; used for the header count and handed whole to the detail dialog.
     */
    private List<VipPrivilegeBean> mPrivileges = new ArrayList<>();

    private VipPrivilegeV8600Adapter datingPrivilegeV8600Adapter;
    private VipPrivilegeV8600Adapter identityPrivilegeV8600Adapter;
    private VipPrivilegeV8600Adapter advancedPrivilegeV8600Adapter;

    /**
     * Stored before the adapters get it; setPrivilegeCount uses it to pick the fixed renewal
     * title.
     */
    private int sourceFrom = 1;

    /**
     * Child views are not looked up here, so every field stays null until initVipPrivilegeView
     * runs on an inflated layout.
     */
    public VipPrivilegeView(@NonNull Context context) {
        super(context);
    }

    public VipPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, so
     * callers can touch views in onSuccess.
     */
    private void getVipPrivilege(JsonConsumer<VipSettingInfoBean> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).getVipPrivilegeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(mContext) {

                    @Override
                    public void onSuccess(VipSettingInfoBean result) throws Exception {
                        // Hands the response to the caller's consumer; the wrapper consumer exists
                        // only to bind the schedulers and the error handler.
                        jsonConsumer.onSuccess(result);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        // Shows the server message only for a positive code and returns true in
                        // exactly that case; for example, code 0 or -1 shows nothing and returns
                        // false.
                        if (code > 0) AppToast.showShortText(VipPrivilegeView.this.mContext, message);
                        return code > 0;
                    }
                });
    }

    /**
     * 优化adapter性能
     */
    private void optimizeRecyclerView(RecyclerView mRecyclerView) {
        // Turns off item animations, keeps up to 20 off-screen item views, and stops the list from
        // scrolling on its own inside a scrolling parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Each call creates a new pool, so the three lists never share recycled views.
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setHorizontalScrollBarEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 设置权益数量
     */
    private void setPrivilegeCount() {
        // The renewal source wins over the style: source 4 always gets the fixed title, whatever
        // mVipStyle is.
        if (sourceFrom == 4) {
            vipPrivilegeNumTv.setText("会员权益说明");
        } else if (mVipStyle == 1) {
            // SVIP counts every entry; for example, 3 friend, 4 identity and 5 high entries give
            // 12.
            vipPrivilegeNumTv.setText(String.format("SVIP尊享%d项特权", mPrivileges.size()));
        } else {
            // Ordinary VIP counts only entries whose getVipOwn() is 1; if 7 of those 12 are
            // flagged, the header reads 7.
            int vipCount = 0;
            for (int i = 0; i < mPrivileges.size(); i++) {
                if (mPrivileges.get(i).getVipOwn() == 1) {
                    vipCount++;
                }
            }
            vipPrivilegeNumTv.setText(String.format("VIP尊享%d项特权", vipCount));
        }
    }

    /**
     * 显示权益对话框
     *
     * @param vipPrivilegeBean 选中的vip权益
     * @param vipStyle         显示权益（SVIP : 1  普通VIP : 2）
     */
    private void showPrivilegeDialog(VipPrivilegeBean vipPrivilegeBean, int vipStyle) {
        // No dialog opens before data has loaded, because the list is empty until the first
        // successful response.
        if (vipPrivilegeBean != null && mPrivileges != null && mPrivileges.size() > 0) {
            PrivilegeDetailDialog.getInstance().showVipPrivilegeDialog(mContext, vipPrivilegeBean.getId(), mPrivileges, vipStyle);
        }
    }

    /**
     * Must be called once after inflation and before updatePrivilegeData, which relies on the
     * adapters and groups created here.
     */
    public void initVipPrivilegeView(Context context, int vipCategory, int from) {

        this.mContext = context;
        this.mVipStyle = vipCategory;
        this.sourceFrom = from;

        vipPrivilegeNumTv = findViewById(R.id.vipPrivilegeNumTv);
        vipDatingGroup = findViewById(R.id.vipDatingGroup);
        vipIdentityGroup = findViewById(R.id.vipIdentityGroup);
        vipAdvancedGroup = findViewById(R.id.vipAdvancedGroup);
        sVipDatingGroup = findViewById(R.id.sVipDatingGroup);
        sVipIdentityGroup = findViewById(R.id.sVipIdentityGroup);
        sVipAdvancedGroup = findViewById(R.id.sVipAdvancedGroup);

        datingPrivilegeRv = findViewById(R.id.datingPrivilegeRv);
        identityPrivilegeRv = findViewById(R.id.identityPrivilegeRv);
        advancedPrivilegeRv = findViewById(R.id.advancedPrivilegeRv);

        vipPrivilegeBannerView = findViewById(R.id.vipPrivilegeBannerView);

        // Each list gets its own LayoutManager, because RecyclerView does not allow one manager on
        // two lists; initial prefetch is set to 0 items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为竖直流饰布局
        layoutManager.setInitialPrefetchItemCount(0);
        datingPrivilegeRv.setLayoutManager(layoutManager);

        LinearLayoutManager identityLayoutManager = new LinearLayoutManager(mContext);
        identityLayoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为竖直流饰布局
        identityLayoutManager.setInitialPrefetchItemCount(0);
        identityPrivilegeRv.setLayoutManager(identityLayoutManager);

        LinearLayoutManager advancedLayoutManager = new LinearLayoutManager(mContext);
        advancedLayoutManager.setOrientation(RecyclerView.VERTICAL); // 设置 recyclerview 布局方式为竖直流饰布局
        advancedLayoutManager.setInitialPrefetchItemCount(0);
        advancedPrivilegeRv.setLayoutManager(advancedLayoutManager);

        optimizeRecyclerView(datingPrivilegeRv);
        optimizeRecyclerView(identityPrivilegeRv);
        optimizeRecyclerView(advancedPrivilegeRv);

        // Source and style go to the adapters before any data arrives, so the first setDataList
        // already renders in the right mode.
        datingPrivilegeV8600Adapter = new VipPrivilegeV8600Adapter(mContext);
        identityPrivilegeV8600Adapter = new VipPrivilegeV8600Adapter(mContext);
        advancedPrivilegeV8600Adapter = new VipPrivilegeV8600Adapter(mContext);

        datingPrivilegeRv.setAdapter(datingPrivilegeV8600Adapter);
        identityPrivilegeRv.setAdapter(identityPrivilegeV8600Adapter);
        advancedPrivilegeRv.setAdapter(advancedPrivilegeV8600Adapter);

        datingPrivilegeV8600Adapter.setPageFromSource(sourceFrom);
        identityPrivilegeV8600Adapter.setPageFromSource(sourceFrom);
        advancedPrivilegeV8600Adapter.setPageFromSource(sourceFrom);

        // Null clicks are dropped here; showPrivilegeDialog still checks that the shared list is
        // not empty.
        datingPrivilegeV8600Adapter.setOnPrivilegeTitleClickListener(vipPrivilegeBean -> {
            if (vipPrivilegeBean != null) {
                showPrivilegeDialog(vipPrivilegeBean, this.mVipStyle);
            }
        });

        identityPrivilegeV8600Adapter.setOnPrivilegeTitleClickListener(vipPrivilegeBean -> {
            if (vipPrivilegeBean != null) {
                showPrivilegeDialog(vipPrivilegeBean, this.mVipStyle);
            }
        });

        advancedPrivilegeV8600Adapter.setOnPrivilegeTitleClickListener(vipPrivilegeBean -> {
            if (vipPrivilegeBean != null) {
                showPrivilegeDialog(vipPrivilegeBean, this.mVipStyle);
            }
        });

        vipPrivilegeBannerView.initVipBannerView();

        datingPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);
        identityPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);
        advancedPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);

        // INVISIBLE, unlike GONE, keeps the hidden groups' space in the layout, so both sets take
        // up the same area.
        if (vipCategory == 1) {
            sVipDatingGroup.setVisibility(VISIBLE);
            sVipIdentityGroup.setVisibility(VISIBLE);
            sVipAdvancedGroup.setVisibility(VISIBLE);

            vipDatingGroup.setVisibility(INVISIBLE);
            vipIdentityGroup.setVisibility(INVISIBLE);
            vipAdvancedGroup.setVisibility(INVISIBLE);

        } else {
            vipDatingGroup.setVisibility(VISIBLE);
            vipIdentityGroup.setVisibility(VISIBLE);
            vipAdvancedGroup.setVisibility(VISIBLE);

            sVipDatingGroup.setVisibility(INVISIBLE);
            sVipIdentityGroup.setVisibility(INVISIBLE);
            sVipAdvancedGroup.setVisibility(INVISIBLE);

        }

        // Asynchronous: until the response arrives, the lists stay empty and the header keeps
        // whatever text the layout gives it.
        getVipPrivilege(new JsonConsumer<VipSettingInfoBean>(mContext) {
            @Override
            public void onSuccess(VipSettingInfoBean result) throws Exception {
                super.onSuccess(result);

                // Cleared before refilling so that repeated responses don't duplicate entries; if
                // the config is missing, the list stays empty and the header is not updated.
                mPrivileges.clear();

                if (result != null && result.getDescConfigs() != null) {

                    // An empty category neither touches its adapter nor adds to mPrivileges, so
                    // that adapter keeps any earlier data.
                    VipPrivilegeV8400Bean vipPrivilegeV8400Bean = result.getDescConfigs();

                    //交友
                    if (!vipPrivilegeV8400Bean.getFriend().isEmpty()) {
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getFriend());
                        datingPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getFriend());
                    }

                    //身份
                    if (!vipPrivilegeV8400Bean.getIdentity().isEmpty()) {
                        identityPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getIdentity());
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getIdentity());
                    }

                    //高级功能
                    if (!vipPrivilegeV8400Bean.getHigh().isEmpty()) {
                        advancedPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getHigh());
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getHigh());
                    }

                    // Runs after all three categories are added, so the count reflects the full,
                    // freshly built list.
                    setPrivilegeCount();
                }
            }
        });
    }

    /**
     * 更新权益
     *
     * @param vipCategory 1 svip : 2 vip
     */
    public void updatePrivilegeData(int vipCategory) {
        // Set at once, so clicks made before the response arrives already use the new style.
        this.mVipStyle = vipCategory;

        // Adapter styles change now, while data and group visibility change only on success; if
        // the request fails, the old groups stay visible.
        datingPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);
        identityPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);
        advancedPrivilegeV8600Adapter.setPrivilegeStyle(vipCategory);

        getVipPrivilege(new JsonConsumer<VipSettingInfoBean>(mContext) {
            @Override
            public void onSuccess(VipSettingInfoBean result) throws Exception {
                super.onSuccess(result);

                // The same clear-then-rebuild step as in initVipPrivilegeView, so the shared list
                // matches only the latest response.
                mPrivileges.clear();

                if (result != null && result.getDescConfigs() != null) {

                    VipPrivilegeV8400Bean vipPrivilegeV8400Bean = result.getDescConfigs();

                    //交友
                    if (!vipPrivilegeV8400Bean.getFriend().isEmpty()) {
                        datingPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getFriend());
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getFriend());
                    }

                    //身份
                    if (!vipPrivilegeV8400Bean.getIdentity().isEmpty()) {
                        identityPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getIdentity());
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getIdentity());
                    }

                    //高级功能
                    if (!vipPrivilegeV8400Bean.getHigh().isEmpty()) {
                        advancedPrivilegeV8600Adapter.setDataList(vipPrivilegeV8400Bean.getHigh());
                        mPrivileges.addAll(vipPrivilegeV8400Bean.getHigh());
                    }

                    setPrivilegeCount();
                }

                // Outside the config check, so the groups switch even when the response carries no
                // config.
                if (vipCategory == 1) {
                    sVipDatingGroup.setVisibility(VISIBLE);
                    sVipIdentityGroup.setVisibility(VISIBLE);
                    sVipAdvancedGroup.setVisibility(VISIBLE);

                    vipDatingGroup.setVisibility(INVISIBLE);
                    vipIdentityGroup.setVisibility(INVISIBLE);
                    vipAdvancedGroup.setVisibility(INVISIBLE);

                } else {
                    vipDatingGroup.setVisibility(VISIBLE);
                    vipIdentityGroup.setVisibility(VISIBLE);
                    vipAdvancedGroup.setVisibility(VISIBLE);

                    sVipDatingGroup.setVisibility(INVISIBLE);
                    sVipIdentityGroup.setVisibility(INVISIBLE);
                    sVipAdvancedGroup.setVisibility(INVISIBLE);

                }
            }
        });
    }
}
