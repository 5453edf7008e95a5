/*
 * Shows one user's gift wall inside a ConstraintLayout. `init` binds the already inflated
 * children, wires the click handlers and starts a server fetch. Each successful response rebuilds
 * the grid, padding it with placeholder items, and sets the level title, the unlock and improve
 * controls, the name tags and the received-gift count. Two things decide which controls appear:
 * whether the logged-in uid matches the viewed user's uid, and the page source passed to `init`.
 * Unlocking a slot sends a request, refetches on success and reports the coin cost to an optional
 * callback. `init` must run first, because every handler and the fetch read the fields it sets.
 */
package com.eltaria.mine.v6220;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.MineBlindBoxAdapter;
import com.eltaria.mine.adapter.MineGiftWallClassifyAdapter;
import com.eltaria.mine.adapter.MineUserGiftWallAdapter;
import com.eltaria.mine.entity.MineUserGiftWallBean;
import com.eltaria.mobagent.V8900Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FontUtil;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors only call super, so child lookup, adapters and listeners are all deferred to
 * `init`; the view shows no data until `init` is called.
 */
public class UserInfoGiftWallView6220 extends ConstraintLayout {


    private RecyclerView giftInfoRv;
    private MineGiftWallClassifyAdapter mineGiftWallClassifyAdapter;
    private TextView lockImproveGiftWallTv;
    private TextView improveGiftWallTv;
    private ConstraintLayout unlockGiftWallCl;
    private TextView lockGiftWallTv;
    private UserInfoBean userInfoBean;
    /**
     * These are compared against `fromSource`. The only case that enables the share, unlock and
     * improve controls is `PAGE_SOURCE_MINE_HOME` together with the viewer owning the wall.
     */
    public static int PAGE_SOURCE_MINE_HOME = 1;
    public static int PAGE_SOURCE_USER_DETAIL = 2;
    /**
     * Keeps the mine-home value until `init` overwrites it with the caller's source.
     */
    private int fromSource = PAGE_SOURCE_MINE_HOME;
    /**
     * Unlock cost taken from the latest successful fetch. While it is 0, either before any fetch
     * or when the server reports no cost, the lock button does nothing.
     */
    private long unLockGiftCoin = 0;

    /**
     * Implemented by the host to learn that a slot unlock succeeded; the argument is the coin cost
     * held when the unlock response arrived.
     */
    public interface OnGoldUpdateCallback {
        void OnGoldUpdate(long unLockGiftCoin);
    }

    public void setOnGoldUpdateCallback(OnGoldUpdateCallback onGoldUpdateCallback) {
        this.onGoldUpdateCallback = onGoldUpdateCallback;
    }

    private OnGoldUpdateCallback onGoldUpdateCallback;


    public UserInfoGiftWallView6220(@NonNull Context context) {
        super(context);
    }

    public UserInfoGiftWallView6220(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoGiftWallView6220(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Context mContext;
    private MineBlindBoxAdapter mineBlindBoxAdapter;
    private RecyclerView mineBlindRewardRv;
    private MediumTextView giftWallLevelTv;
    private NoScrollRecycleView mineGiftRv;
    private MineUserGiftWallAdapter mineUserGiftWallAdapter;
    /**
     * A single list that is refilled on each successful fetch: cleared, then real gifts, then
     * placeholders. The same instance is handed to the grid adapter each time.
     */
    private List<GiftWallListBean> defineGiftList;
    private TextView shareGiftWallTv;
    /**
     * The latest successful response, kept for the share button, which does nothing while this is
     * still null.
     */
    private MineUserGiftWallBean shareGiftWallBean;
    private TextView mineGiftWallMoreTv;
    private TextView giftNumberTv;
    private LinearLayout giftWallRootLl;
    private ConstraintLayout giftWallEmptyCl;
    private TextView sendGiftWallTv;

    /**
     * Must be called after the layout's children exist, since every view comes from
     * `findViewById`. On a repeat call, the blind-box and grid adapters are reused because of
     * their null checks, while the classify adapter is replaced.
     */
    public void init(Context context, UserInfoBean bean, int fromSource) {
        mContext = context;
        userInfoBean = bean;
        this.fromSource = fromSource;
        // A fresh list for each `init`, so items from a previous user are not carried over.
        defineGiftList = new ArrayList<>();
        mineBlindRewardRv = findViewById(R.id.mineBlindRewardRv);
        if (mineBlindBoxAdapter == null) {
            mineBlindRewardRv.setLayoutManager(new LinearLayoutManager(mContext));
            mineBlindBoxAdapter = new MineBlindBoxAdapter(mContext);
            mineBlindRewardRv.setAdapter(mineBlindBoxAdapter);
        }
        giftWallLevelTv = findViewById(R.id.giftWallLevelTv);
        shareGiftWallTv = findViewById(R.id.shareGiftWallTv);
        mineGiftWallMoreTv = findViewById(R.id.mineGiftWallMoreTv);
        mineGiftRv = findViewById(R.id.mineGiftRv);
        TextView giftWallTitleTv = findViewById(R.id.giftWallTitleTv);
        if (giftWallTitleTv != null) {
            giftWallTitleTv.setTextSize(FontUtil.getFontSize(3));
        }
        if (giftWallLevelTv != null) {
            giftWallLevelTv.setTextSize(FontUtil.getFontSize(8));
        }
        if (mineGiftWallMoreTv != null) {
            mineGiftWallMoreTv.setTextSize(FontUtil.getFontSize(2));
        }
        // The grid is set up only once per view. Later calls keep the same adapter and just update
        // its uid below.
        if (mineGiftRv.getAdapter() == null) {
            mineGiftRv.setLayoutManager(new GridLayoutManager(context, 4));
            mineUserGiftWallAdapter = new MineUserGiftWallAdapter(context);
            mineGiftRv.setAdapter(mineUserGiftWallAdapter);
        }

        // The uid is set on every `init` because the shown user can change between calls.
        mineUserGiftWallAdapter.setUid(String.valueOf(userInfoBean.getUid()));

        giftInfoRv = findViewById(R.id.giftInfoRv);
        giftInfoRv.setLayoutManager(new GridLayoutManager(context, 4));
        giftInfoRv.addItemDecoration(new HorizontalItemDecoration(4, getContext()));
        mineGiftWallClassifyAdapter = new MineGiftWallClassifyAdapter(mContext);
        mineGiftWallClassifyAdapter.setUid(String.valueOf(userInfoBean.getUid()));
        giftInfoRv.setAdapter(mineGiftWallClassifyAdapter);

        lockImproveGiftWallTv = findViewById(R.id.lockImproveGiftWallTv);
        improveGiftWallTv = findViewById(R.id.improveGiftWallTv);
        unlockGiftWallCl = findViewById(R.id.unlockGiftWallCl);
        lockGiftWallTv = findViewById(R.id.lockGiftWallTv);
        giftNumberTv = findViewById(R.id.giftNumberTv);
        if (giftNumberTv != null) {
            giftNumberTv.setTextSize(FontUtil.getFontSize(3));
        }
        giftWallRootLl = findViewById(R.id.giftWallRootLl);
        giftWallEmptyCl = findViewById(R.id.giftWallEmptyCl);
        sendGiftWallTv = findViewById(R.id.sendGiftWallTv);

        // The view does not open a send-gift flow itself; it records an event and broadcasts an
        // action string for a receiver registered elsewhere.
        sendGiftWallTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, V8900Agent.XQD_PERSONPAGE_LWQDYFLW_CLICK);
                BroadcastManager.newBuilder(mContext, ".gift.wall.send.gift").sendBroadCast();
            }
        });
        mineGiftWallMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 marks the wall as hidden by its owner; the visitor gets a toast and
                // no navigation.
                if (userInfoBean.getGiftWallImg() == 1) {
                    AppToast.showCustomText1(mContext, "对方已隐藏礼物图鉴");
                    return;
                }
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity").withString("uid", String.valueOf(userInfoBean.getUid())).navigation(mContext);
            }
        });
        // Ownership is decided by comparing the logged-in uid string with the viewed user's uid
        // converted to a string.
        boolean isMine = UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()));
        // The fetch starts before the buttons are set up, which is fine: the response is delivered
        // later on the main thread, after `init` has returned.
        fetchUserGiftWallData();
        if (isMine) {
            // Share replaces "more" only when the viewer owns the wall, the share switch reads 1
            // and the source is mine home. Every other combination shows "more" and hides share.
            if (ConversationDressUtil.INSTANCE.getOpenShareGiftWallStatus() == 1) {
                if (isMine && fromSource == PAGE_SOURCE_MINE_HOME) {
                    shareGiftWallTv.setVisibility(VISIBLE);
                    mineGiftWallMoreTv.setVisibility(GONE);
                } else {
                    shareGiftWallTv.setVisibility(GONE);
                    mineGiftWallMoreTv.setVisibility(VISIBLE);
                }
            } else {
                shareGiftWallTv.setVisibility(GONE);
                mineGiftWallMoreTv.setVisibility(VISIBLE);
            }
        } else {
            shareGiftWallTv.setVisibility(GONE);
            mineGiftWallMoreTv.setVisibility(VISIBLE);
        }
        // Visitors tapping a cell go to the viewed user's wall page; the owner goes to the edit
        // screen instead.
        mineUserGiftWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    ARouter.getInstance().build("/app/NewMyUserGiftWallActivity").withString("uid", String.valueOf(userInfoBean.getUid())).navigation(mContext);
                    return;
                }
                MobAgentUtils.addAgent(mContext, "new_wode_liwuqiang_dazao2");
                ARouter.getInstance().build("/app/EditGiftWallActivity").navigation(mContext);
            }
        });
        shareGiftWallTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareGiftWallBean == null) {
                    return;
                }
                GiftWallShareBean shareBean = new GiftWallShareBean();
                shareBean.setGiftList(shareGiftWallBean.getGiftList());
                MessageGiftWall customGiftWall = new MessageGiftWall();
                int wallLevel = shareGiftWallBean.getWallLevel();
                // Levels below 1 are shown as 1 in the title only, for example level 0 gives
                // "分享我的1级礼物墙". `setWallLevel` still receives the raw 0.
                customGiftWall.setTitle("分享我的" + Math.max(1, wallLevel) + "级礼物墙");
                customGiftWall.setWallLevel(wallLevel);
                customGiftWall.covertFromShareBean(shareBean);
                // Opens the conversation picker with the gift-wall message passed as serializable
                // content, so the user can choose a chat to send it to.
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 25)
                        .withSerializable("CONTENT", customGiftWall)
                        .withBoolean("SKIP_TO_CHAT", true)
                        .navigation(mContext);
            }
        });

        lockGiftWallTv.setOnClickListener(view -> {
            if (unLockGiftCoin == 0) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "wode_liwuqiang_jiesuo");
            // Only confirming the dialog triggers the unlock request.
            DialogManage.getInstance().showUnlockGiftWallDialog(mContext, unLockGiftCoin, () -> {
                unLockGiftWall();
            });
        });
        improveGiftWallTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "wode_liwuqiang_buymyself");
                // Opens the logged-in user's own wall page, not the viewed user's; this button is
                // shown only to the owner on mine home.
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
            }
        });
        lockImproveGiftWallTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "wode_liwuqiang_buymyself");
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
            }
        });
    }

    //获取用户礼物墙数据
    private void fetchUserGiftWallData() {
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // the callbacks below can touch views directly.
        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        api.getMineGiftWallData(String.valueOf(userInfoBean.getUid())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineUserGiftWallBean>(mContext) {
                    @Override
                    public void onSuccess(MineUserGiftWallBean bean) {
                        // A null response leaves the current list, visibility and cost unchanged.
                        if (bean == null) {
                            return;
                        }
                        shareGiftWallBean = bean;
                        // Cleared before refilling, so a refetch after an unlock replaces the
                        // items instead of appending to them.
                        defineGiftList.clear();
                        unLockGiftCoin = bean.getUnlockGiftWallNumCoin();
                        boolean isMine = UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()));
                        if (isMine && fromSource == PAGE_SOURCE_MINE_HOME) {
                            // The unlock area shows while open slots are below the maximum. For
                            // example, current 8 and max 12 shows unlock and hides improve;
                            // current 12 and max 12 shows improve.
                            if (bean.getCurrentGiftShowNum() < bean.getMaxGiftShowNum()) {
                                unlockGiftWallCl.setVisibility(VISIBLE);
                                improveGiftWallTv.setVisibility(GONE);
                            } else {
                                unlockGiftWallCl.setVisibility(GONE);
                                improveGiftWallTv.setVisibility(VISIBLE);
                            }
                        } else {
                            unlockGiftWallCl.setVisibility(GONE);
                            improveGiftWallTv.setVisibility(GONE);
                        }
                        giftWallLevelTv.setText(String.format("%d级礼物墙", bean.getWallLevel()));
                        //礼物墙的显示
                        if (!bean.getGiftList().isEmpty()) {
                            giftWallRootLl.setVisibility(VISIBLE);
                            giftWallEmptyCl.setVisibility(GONE);
                            defineGiftList.addAll(bean.getGiftList());
                            int needSupplyCount = 0;
                            // The owner on mine home gets padding up to the open slot count. For
                            // example, 8 slots and 5 gifts gives 3 placeholders. Having more gifts
                            // than slots gives 0, because of `Math.max`.
                            if (isMine && fromSource == PAGE_SOURCE_MINE_HOME) {
                                int currentShowNum = bean.getCurrentGiftShowNum();
                                needSupplyCount = Math.max(0, currentShowNum - bean.getGiftList().size());
                            } else {
                                // Others get padding to the next multiple of 4, capped at 16. For
                                // example, 6 gives 2 and 8 gives 0. From 17 to 20 the result is
                                // negative, and above 20 it stays 0, so neither case adds
                                // placeholders.
                                int dataSize = bean.getGiftList().size();
                                if (dataSize <= 4) {
                                    needSupplyCount = 4 - dataSize;
                                } else if (dataSize <= 8) {
                                    needSupplyCount = 8 - dataSize;
                                } else if (dataSize <= 12) {
                                    needSupplyCount = 12 - dataSize;
                                } else if (dataSize <= 16 || dataSize <= 20) {
                                    needSupplyCount = 16 - dataSize;
                                }
                            }
                            // Each placeholder is a new bean with id 0 and nothing else set here.
                            if (needSupplyCount > 0) {
                                for (int i = 0; i < needSupplyCount; i++) {
                                    GiftWallListBean giftWallListBean = new GiftWallListBean();
                                    giftWallListBean.setId(0);
                                    defineGiftList.add(giftWallListBean);
                                }
                            }
                            safeUpdateGiftWallData(defineGiftList);

                        } else {
                            // On a user-detail page an empty wall shows the empty state with a
                            // gendered "send the first gift" prompt. Any other source shows four
                            // placeholder cells instead.
                            if (fromSource == PAGE_SOURCE_USER_DETAIL) {
                                giftWallRootLl.setVisibility(GONE);
                                giftWallEmptyCl.setVisibility(VISIBLE);
                                sendGiftWallTv.setText(String.format("送%s第一份礼物", userInfoBean.getGenderHe()));
                            } else {
                                giftWallRootLl.setVisibility(VISIBLE);
                                giftWallEmptyCl.setVisibility(GONE);
                                for (int i = 0; i < 4; i++) {
                                    GiftWallListBean giftWallListBean = new GiftWallListBean();
                                    giftWallListBean.setId(0);
                                    defineGiftList.add(giftWallListBean);
                                }
                                safeUpdateGiftWallData(defineGiftList);
                            }
                        }

                        // The name-tag list is hidden when it is null or empty; otherwise it is
                        // shown and handed to the blind-box adapter.
                        if (bean.getNameTag() == null || bean.getNameTag().isEmpty()) {
                            mineBlindRewardRv.setVisibility(GONE);
                        } else {
                            mineBlindRewardRv.setVisibility(VISIBLE);
                            mineBlindBoxAdapter.setDataList(bean.getNameTag());
                        }

                        //收到的礼物数量
                        if (!bean.getSeriesList().isEmpty()) {
                            MineUserGiftWallBean.SeriesListBean seriesListBean = bean.getSeriesList().get(0);
                            if (isMine && fromSource == PAGE_SOURCE_MINE_HOME) {
                                giftNumberTv.setText(String.format("我收到的礼物（%d）", seriesListBean.getMyGiftNum()));
                            } else {
                                giftNumberTv.setText(String.format("收到的礼物（%d）", seriesListBean.getMyGiftNum()));
                            }

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Any progress dialog is cancelled first. The server message is toasted
                        // only for a positive code, and the same test gives the return value.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The adapter update is posted to the view's queue whenever the RecyclerView is detached,
     * computing a layout or frozen. It runs immediately only in the idle, attached case, and the
     * posted task checks the adapter again before using it.
     */
    private void safeUpdateGiftWallData(List<GiftWallListBean> data) {
        if (mineUserGiftWallAdapter == null) {
            return;
        }
        if (mineGiftRv != null && mineGiftRv.isAttachedToWindow()) {
            if (!mineGiftRv.isComputingLayout() && !mineGiftRv.isLayoutFrozen()) {
                mineUserGiftWallAdapter.updateData(data);
            } else {
                mineGiftRv.post(() -> {
                    if (mineUserGiftWallAdapter != null) {
                        mineUserGiftWallAdapter.updateData(data);
                    }
                });
            }
        } else {
            mineGiftRv.post(() -> {
                if (mineUserGiftWallAdapter != null) {
                    mineUserGiftWallAdapter.updateData(data);
                }
            });
        }
    }


    /**
     * Public so the recharge dialog below can retry it. On success the wall is refetched, and the
     * callback runs at once with the cost from the previous fetch, because the refetch has not
     * returned yet.
     */
    public void unLockGiftWall() {
        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        api.unlockGiftWallNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                        fetchUserGiftWallData();
                        if (onGoldUpdateCallback != null) {
                            onGoldUpdateCallback.OnGoldUpdate(unLockGiftCoin);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Code 421 opens a recharge dialog whose payment success retries the
                        // unlock. This path casts `mContext` to `AppCompatActivity`, so the
                        // context given to `init` must be one. Any other code toasts the message.
                        if (code == 421) {
                            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                            dialog.setPagename("解锁礼物墙数量-金币不足");
                            dialog.setPayResultSuccessCallBack(() -> unLockGiftWall());
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                        } else {
                            AppToast.makeShortToast(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }
}
