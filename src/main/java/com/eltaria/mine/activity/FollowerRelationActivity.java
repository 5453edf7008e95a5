/*
 * Shows the signed-in user's "town": a header with the user's boss and follower count, plus a
 * paged list of followers, loaded through Retrofit and RxJava on the io scheduler and delivered on
 * the main thread. loadData fetches page 1 through getUserFollowerInfo, and the refresh layout's
 * pull and load-more gestures reuse the same call, driven by the shared currentPage. The rescue
 * action runs as a chain: fetch the rescue gift, confirm it in a dialog, buy it, then send it to
 * toBossUid. Per-row callbacks release a follower, open the gift dialog, or open that follower's
 * gift record, and an optional tip dialog shows relation logs and marks them read.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSendResultBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.MyFollowerAdapter;
import com.eltaria.mine.entity.FollowerLostBean;
import com.eltaria.mine.entity.RescueGiftBean;
import com.eltaria.mine.entity.UserFollowerInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * ARouter resolves this path to the activity, as with the "/app/FollowerGiftRecordActivity" route
 * built when a follower's gift record is opened.
 */
@Route(path = "/app/FollowerRelationActivity")
public class FollowerRelationActivity extends BaseActivity {

    private LinearLayout emptyLl;
    private RecyclerView recyclerview;
    private MyFollowerAdapter myFollowerAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index shared by refresh, load-more and both result handlers; refresh resets
     * it to 1, load-more increments it before the request, and a failed load-more decrements it
     * again.
     */
    private int currentPage = 1;
    private View topView;
    private RoundRectImageView bossAvatarIv;
    private TextView rescueTv;
    private TextView boosNickNameTv;
    private TextView topMyFollowerNumTv;
    private LinearLayout emptyBossLl;
    private TextView ruleTipTv;
    //Boss id
    private String toBossUid = "";
    /**
     * Read from the "isShowFollowerTip" intent extra in initParams, defaulting to true when the
     * extra is absent; when false, getFollowerRelationLog is never called.
     */
    private boolean isShowFollowerTip = true; // 是否展示跟随关系弹窗

    @Override
    public Object layout() {
        return R.layout.activity_follower_relation;
    }

    @Override
    public void initParams() {
        super.initParams();
        isShowFollowerTip = getIntent().getBooleanExtra("isShowFollowerTip", true);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的小镇");


        // The "rule" text button in the title bar opens an H5 page built from
        // NetContants.getH5URL() plus a fixed path.
        getTitleBarHelper().addView(ViewFactory.createDiyColorTextView(mContext, "规则", "#000000"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rule/PK_rule");
            }
        });
        emptyLl = findViewById(R.id.emptyLl);
        recyclerview = findViewById(R.id.recyclerview);
        myFollowerAdapter = new MyFollowerAdapter(mContext);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(myFollowerAdapter);
        // The null check means the header view is inflated and added to the adapter only once, so
        // its listeners and the addHeaderView call are not duplicated.
        if (topView == null) {
            // Inflating with the RecyclerView as parent but attachToRoot false gives the header
            // the list's layout params while leaving the adapter to attach it as its header.
            topView = LayoutInflater.from(mContext).inflate(R.layout.layout_follower_relation_top, recyclerview, false);
            bossAvatarIv = topView.findViewById(R.id.bossAvatarIv);
            rescueTv = topView.findViewById(R.id.rescueTv);
            boosNickNameTv = topView.findViewById(R.id.boosNickNameTv);
            topMyFollowerNumTv = topView.findViewById(R.id.topMyFollowerNumTv);
            emptyBossLl = topView.findViewById(R.id.emptyBossLl);
            ruleTipTv = topView.findViewById(R.id.ruleTipTv);
            ruleTipTv.setVisibility(View.VISIBLE);
            rescueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toBossUid stays empty until getUserFollowerInfo has loaded a boss with a
                    // non-empty avatar, so taps before then, or with no boss, do nothing.
                    if (!TextUtils.isEmpty(toBossUid)) {
                        MobAgentUtils.addAgent(mContext, "xqd_wode_xiaozhen_jiejiuziji");
                        getRescueGiftInfo();
                    }
                }
            });
            myFollowerAdapter.addHeaderView(topView);
        }
        // Posted so it runs after layout, when topView.getHeight() is known; the empty-state view
        // then gets a top margin equal to the header height and sits below it instead of under it.
        topView.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires emptyLl to sit directly inside a ConstraintLayout in the
                // activity layout; any other parent type would throw ClassCastException here.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) emptyLl.getLayoutParams();
                lp.topMargin = topView.getHeight();
                emptyLl.setLayoutParams(lp);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                currentPage = 1;
                // Resetting to page 1 makes getUserFollowerInfo replace the adapter list instead
                // of appending, and finish the refresh animation rather than load-more.
                getUserFollowerInfo();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                currentPage++;
                // If this page request fails, the error handler of getUserFollowerInfo rolls
                // currentPage back, so the next load-more asks for the same page again.
                getUserFollowerInfo();

            }
        });
        bossAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(toBossUid)) {
                    ActivityConTroller.toUserDetail(mContext, toBossUid);
                }
            }
        });

        // The adapter reports row actions here; release passes the row position so the row can be
        // removed after the server confirms it.
        myFollowerAdapter.setOnFollowerClickListener(new MyFollowerAdapter.OnFollowerClickListener() {
            @Override
            public void onReleaseClick(UserFollowerInfoBean.ListBean listBean, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_wode_xiaozhen_juminsongli");
                releaseUser(listBean, position);
            }

            @Override
            public void onSendGiftClick(UserFollowerInfoBean.ListBean listBean) {
                MobAgentUtils.addAgent(mContext, "xqd_wode_xiaozhen_juminshifang");
                // Opens the shared gift dialog aimed at this follower's uid and nickname; the
                // dialog handles buying and sending itself, so this screen does not refresh after
                // a gift.
                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(String.valueOf(listBean.getUid()))
                        .setNickName(listBean.getNickname())
                        .setSource(100, "0", "")
                        .showGiftDialog();
            }

            @Override
            public void onCheckUserGiftRecordClick(UserFollowerInfoBean.ListBean listBean) {
                ARouter.getInstance().build("/app/FollowerGiftRecordActivity").withInt("uid", listBean.getUid()).navigation();
            }
        });
        // 判断是否需要展示跟随弹窗
        if (isShowFollowerTip) {
            // Only checked once per initViews call; refresh and load-more do not request the
            // relation log again.
            getFollowerRelationLog();
        }

    }


    @Override
    public void loadData() {
        // The first page load; currentPage is still 1 here unless a gesture has already changed
        // it.
        getUserFollowerInfo();
    }

    /**
     * Builds the confirmation dialog for a rescue gift: the view fetcher fills the icon, name and
     * formatted price, the send button dismisses and starts the purchase, and the cancel and close
     * buttons only dismiss, having null listeners.
     */
    public void showRescueDialog(Gift gift) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_rescue_send_gift)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                        TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                        TextView giftPriceTv = view.findViewById(R.id.giftPriceTv);
                        GlideMediaUtil.loadIcon(FollowerRelationActivity.this.mContext, gift.getIcon(), giftIconIv);
                        giftNameTv.setText(gift.getName());
                        giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
                    }
                })
                .viewOnClickDismissListener(R.id.sendGiftTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_wode_xiaozhen_songchushifangliwu");

                        // Starts step 1 of the rescue chain; step 2, sendUserGift, runs only if
                        // the purchase succeeds.
                        buyGiftAndSend(gift);
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }


    /**
     * Step1 购买礼物
     */
    private void buyGiftAndSend(Gift gift) {
        // Buys one unit of the gift; the third argument is passed as 0 and is not otherwise used
        // on this screen.
        RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(gift.getId(), 1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Keeps the locally cached point balance in step with the purchase without
                        // a server round-trip: with 500 points and a gift costing 120 the cache
                        // becomes 380, while with 100 points and cost 120, or exactly 120, it
                        // becomes 0, never negative.
                        long POINTS = UserConfig.getInstance().getLong("POINTS");
                        if (POINTS > gift.getMoney()) {
                            UserConfig.getInstance().setLong("POINTS", POINTS - gift.getMoney());
                        } else {
                            // Skips the write when the cached balance is already 0.
                            if (POINTS != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0);
                            }
                        }
                        // The gift is sent only after the local balance update, so a send failure
                        // leaves the deducted balance in place.
                        sendUserGift(gift);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        // Error code 20002 gets its own toast and a recharge dialog marked
                        // gold-insufficient with a page name; every other error shows the server
                        // message as a toast.
                        if (error == 20002) {
                            AppToast.showCustomText1(mContext, "金币不足~");
                            BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                            baseGoldRechargeDialog.setGoldInsufficient(true);
                            baseGoldRechargeDialog.setPagename("送礼解救自己");
                            baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");

                        } else {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        // As in the other error handlers, true is returned only for positive error
                        // codes.
                        return error > 0 ? true : false;
                    }
                });
    }

    /**
     * step2 使用购买的礼物解救自己
     */
    public void sendUserGift(Gift gift) {
        HashMap<String, Object> params = new HashMap<>();
        // The gift goes to the current boss, so this relies on toBossUid having been set by
        // getUserFollowerInfo, which the rescueTv guard ensures for the normal flow.
        params.put("uid", toBossUid);
        params.put("giftId", gift.getId());
        // The workPkRescue flag, set to 1, separates this rescue send from an ordinary gift send
        // through the same giftSend endpoint.
        params.put("workPkRescue", 1);
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftSend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftSendResultBean>(mContext) {
                    @Override
                    public void onSuccess(GiftSendResultBean data) throws Exception {
                        AppToast.makeShortToast(mContext, "已成功解救自己");
                        // After a successful rescue the header switches to its no-boss state;
                        // toBossUid itself is not cleared here, so it is reset only by a later
                        // boss load.
                        emptyBossLl.setVisibility(View.VISIBLE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        AppToast.showCustomText1(mContext, msg);
                        return error > 0 ? true : false;
                    }
                });
    }


    /**
     * 获取救援礼物信息
     */
    public void getRescueGiftInfo() {
        // Takes no parameters; the rescue dialog opens only when the response has a gift whose id
        // is non-empty, and otherwise nothing happens.
        RetrofitManager.getRetrofit().create(IAppApi.class).getRescueGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RescueGiftBean>(mContext) {
                    @Override
                    public void onSuccess(RescueGiftBean data) throws Exception {
                        if (data.getGift() != null && !TextUtils.isEmpty(data.getGift().getId())) {
                            showRescueDialog(data.getGift());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        if (error > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return error > 0 ? true : false;
                    }
                });
    }


    /**
     * 释放用户
     */
    public void releaseUser(UserFollowerInfoBean.ListBean gift, int position) {
        // The parameter named gift is the follower row; only its uid is sent to the release
        // endpoint.
        RetrofitManager.getRetrofit().create(IAppApi.class).pkRelease(gift.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        AppToast.makeShortToast(mContext, "释放成功");
                        // Removes by the position captured when the row was clicked, so it assumes
                        // the list has not been reordered or reloaded between the click and this
                        // response.
                        myFollowerAdapter.remove(position);
                        // Releasing the last follower disables both gestures and shows the empty
                        // view, the same end state as an empty first page.
                        if (myFollowerAdapter.getDataList().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableRefresh(false);
                            emptyLl.setVisibility(View.VISIBLE);
                        }
                        // Recomputed from the adapter size after removal, for example 5 loaded
                        // followers become "4" once one is released.
                        topMyFollowerNumTv.setText(String.format("我的居民人数：%d", myFollowerAdapter.getDataList().size()));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        if (error > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return error > 0 ? true : false;
                    }
                });
    }


    /**
     * 获取我家用户信息
     */
    public void getUserFollowerInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // Pages hold up to 20 followers and are requested for the signed-in user's uid.
        params.put("page", currentPage);
        params.put("number", 20);
        params.put("uid", UserConfig.getInstance().getUid());
        RetrofitManager.getRetrofit().create(IAppApi.class).getFollowerCensus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserFollowerInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserFollowerInfoBean data) throws Exception {
                        // The page number tells which gesture started this request, so the
                        // matching animation is finished whether or not the page has data.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A boss counts as present only when it is non-null and has a non-empty
                        // avatar; otherwise the no-boss view is shown and toBossUid keeps its
                        // previous value, which is empty on the first load.
                        if (data.getBoss() != null && !TextUtils.isEmpty(data.getBoss().getAvatar())) {
                            GlideMediaUtil.loadIcon(mContext, data.getBoss().getAvatar(), bossAvatarIv);
                            boosNickNameTv.setText(data.getBoss().getNickname());
                            toBossUid = String.valueOf(data.getBoss().getUid());
                        } else {
                            // Nothing in the shown code hides emptyBossLl again, so once shown it
                            // stays visible even if a later load returns a boss.
                            emptyBossLl.setVisibility(View.VISIBLE);
                        }
                        // The count shows the total of all loaded pages, taken from the adapter's
                        // current list, the same way as after a release.
                        if (data.getList().size() > 0) {
                            emptyLl.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                myFollowerAdapter.setDataList(data.getList());
                            } else {
                                myFollowerAdapter.addAll(data.getList());
                            }
                            topMyFollowerNumTv.setText(String.format("我的居民人数：%d", myFollowerAdapter.getDataList().size()));
                        } else {
                            // An empty first page disables refresh and load-more and shows the
                            // empty view; an empty later page changes nothing, and load-more stays
                            // enabled.
                            if (currentPage == 1) {
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadMore(false);
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        // Failure handling mirrors the success branch, so the refresh or load-more
                        // animation always stops.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Undoes the increment from onLoadMore: a failed request for page 3
                            // leaves currentPage at 2, and the next load-more requests page 3
                            // again.
                            currentPage--;
                        }
                        // Non-positive error codes are not shown to the user, and the method
                        // returns false for them.
                        if (error > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return error > 0 ? true : false;
                    }
                });

    }

    /**
     * 检查是否需要弹窗
     */
    public void getFollowerRelationLog() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getFollowerRelationLog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FollowerLostBean>(mContext) {
                    @Override
                    public void onSuccess(FollowerLostBean data) throws Exception {
                        // The tip dialog appears only when there are log entries; the logs are
                        // marked read only through the dialog's callback, so if it is never
                        // confirmed they stay unread and show again on the next visit.
                        if (data.getList().size() > 0) {
                            DialogManage.getInstance().showFollowerTipDialog(mContext, data.getList(), new DialogManage.OnFollowerLogReadListener() {
                                @Override
                                public void onFollowerLogReadCallBack() {
                                    // The callback is the only caller of followerRelationLogRead
                                    // in this class.
                                    followerRelationLogRead();
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        if (error > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return error > 0 ? true : false;
                    }
                });
    }

    /**
     * 标记关系日志已读
     */
    public void followerRelationLogRead() {
        RetrofitManager.getRetrofit().create(IAppApi.class).followerRelationLogRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    // Success needs no UI change; only a failure with a positive error code
                    // produces a toast.
                    @Override
                    public void onSuccess(String data) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        if (error > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return error > 0 ? true : false;
                    }
                });
    }
}
