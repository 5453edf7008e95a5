/*
 * Shows one of two paged grids of users, chosen by the pageFrom intent extra: the people the
 * current user has a crush on, or the people who have a crush on them. Pull-to-refresh resets
 * currentPage to 1 and load-more increments it, and both then call the same fetch method; its
 * response replaces the adapter list on page 1, appends on later pages, and adds a footer once an
 * empty page arrives. The fetch also stores giftBean, which the adapter's gift callback relies on:
 * it checks the balance, buys the gift, sends it to the clicked user and posts a gift chat
 * message.
 */
package com.eltaria.home.beckoning;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.CrushUserAdapter;
import com.eltaria.home.bean.CrushUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import com.alibaba.android.arouter.utils.TextUtils;

/**
 * 心动列表
 */
@Route(path = "/app/CrushListActivity")
public class CrushListActivity extends BaseActivity implements View.OnClickListener {
    public static final int MY_CRUSH_LIST = 1;//我心动的人
    public static final int LIKED_ME_LIST = 2;//对我心动的人
    private ImageView backIv;
    private TextView titleTv;

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;

    /**
     * Read once in initParams; every later branch compares only against MY_CRUSH_LIST.
     */
    private int pageFrom = MY_CRUSH_LIST; //默认是 我心动的人
    /**
     * Shared by the refresh, load-more and response handlers; page 1 means replace the list,
     * higher pages mean append.
     */
    private int currentPage = 1;
    private CrushUserAdapter crushUserAdapter;

    private View footerView;
    private View topView;

    /**
     * Set only from fetch responses; while it is null, gift clicks do nothing.
     */
    private CrushUserBean.GiftBean giftBean = null;
    /**
     * User captured at click time; sendUserGift reads it after the purchase completes.
     */
    private CrushUserBean.ListBean clickUserBean = null;

    @Override
    public void initParams() {
        super.initParams();
        // Any value other than MY_CRUSH_LIST, LIKED_ME_LIST or an unknown number alike, sends the
        // title, header image and fetches down the liked-me path.
        pageFrom = getIntent().getIntExtra("pageFrom", MY_CRUSH_LIST);
    }

    @Override
    public Object layout() {
        return R.layout.activity_crush_list;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.titleTv);
        smartRefresh = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        backIv.setOnClickListener(this);
        titleTv.setText(pageFrom == MY_CRUSH_LIST ? "我心动过的人" : "对我心动的人");
        crushUserAdapter = new CrushUserAdapter(mContext);
        crushUserAdapter.setPageFrom(pageFrom);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 tells the response handler to replace the list and finish
                // the refresh animation.
                currentPage = 1;
                if (pageFrom == MY_CRUSH_LIST) {
                    fetchMyCrushData(); //获取我心动的人 数据
                } else {
                    fetchLikedMeData(); //获取 对我心动的人 数据
                }
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the handler sees a page above 1, appends and
                // finishes load-more.
                currentPage++;
                if (pageFrom == MY_CRUSH_LIST) {
                    fetchMyCrushData(); //获取我心动的人 数据
                } else {
                    fetchLikedMeData(); //获取 对我心动的人 数据
                }
            }
        });
        crushUserAdapter.setOnSendUerGiftListener(new CrushUserAdapter.OnSendUerGiftListener() {
            @Override
            public void onSendUserGift(CrushUserBean.ListBean user) {
                // Ignored until a fetch has supplied a gift, or when the adapter passes no user.
                if (giftBean != null && user != null) {
                    clickUserBean = user;
                    // The balance is fetched again on every click rather than cached.
                    UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                        @Override
                        public void onSuccess(Long points) throws Exception {
                            super.onSuccess(points);
                            // Equal balance is enough: with 100 points and a gift costing 100 it
                            // buys at once; with 99 it opens the recharge dialog instead.
                            if (points >= giftBean.getMoney()) { //余额够的情况下 直接送
                                MobAgentUtils.addAgent(mContext, "xqd_heartthrob_myheartgift_click"); //点击我心动的人列表中发送礼物
                                buyGift();
                            } else {
                                new CoinsRechargeErrorManage.Builder().setContext(mContext)
                                        .setPageName("我心动过的人赠送礼物")
                                        .setManager(getSupportFragmentManager())
                                        .showCoinRechargeDialog();
                            }
                        }
                    });
                }
            }
        });
        // Two-column grid of user cards.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(crushUserAdapter);
        // The null check stops the header from being added a second time if initViews runs again
        // on this instance.
        if (topView == null) {
            topView = LayoutInflater.from(mContext).inflate(R.layout.layout_crush_user_top, recyclerView, false);
            ImageView textIv = topView.findViewById(R.id.crushTextIv);
            textIv.setImageResource(pageFrom == MY_CRUSH_LIST ? R.mipmap.icon_my_crush_text : R.mipmap.icon_crush_on_me_text);
            crushUserAdapter.addHeaderView(topView);
        }
    }

    @Override
    public void loadData() {
        // The first load uses currentPage as initialised, which is 1, so it replaces the list.
        if (pageFrom == MY_CRUSH_LIST) {
            fetchMyCrushData(); //获取我心动的人 数据
        } else {
            fetchLikedMeData(); //获取 对我心动的人 数据
        }
    }

    /**
     * 购买礼物
     */
    private void buyGift() {
        // Buys one unit of giftBean first; sendUserGift runs only when the purchase succeeds, so a
        // failed purchase sends nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).
                giftBuy(String.valueOf(giftBean.getId()), 1, 0).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String data) throws Exception {
                sendUserGift();
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                AppToast.showCustomText1(mContext, msg);
                return code > 0;
            }
        });
    }


    /**
     * 送礼
     */
    public void sendUserGift() {
        // Sends one unit of the bought gift to the user captured at click time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", clickUserBean.getUid());
        params.put("giftId", giftBean.getId());
        params.put("number", 1);
        params.put("source", 0);
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftSend(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Runs only after the server accepts the send; builds a gift chat message
                        // from giftBean plus the sender's profile read from UserConfig.
                        MessageGift gift = new MessageGift(
                                String.valueOf(giftBean.getId()),
                                giftBean.getMessage(),
                                giftBean.getIcon(),
                                giftBean.getMoveIcon(),
                                giftBean.getAnimation());
                        gift.setAnim(giftBean.getMoveIcon());
                        gift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                        gift.setIsvip(UserConfig.getInstance().getShowVip());
                        gift.setVipLevel(UserConfig.getInstance().getVipLevel());
                        gift.setNickname(UserConfig.getInstance().getNickName());
                        gift.setAvatar(UserConfig.getInstance().getAvatar());
                        gift.setGiftNum("1");
                        gift.setName(giftBean.getName());
                        gift.setMoney(giftBean.getMoney());
                        gift.setGiftCharm(giftBean.getCharm());
                        gift.setGender(UserConfig.getInstance().getGender());
                        // Converts the boolean VIP flag to 1 or 0 for the message.
                        gift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                        // The title prefers the gift message and falls back to the gift name: an
                        // empty message with the name "Rose" gives the title "Rose" and no gift
                        // message, and with both empty no title is set.
                        if (!TextUtils.isEmpty(giftBean.getMessage())) {
                            gift.setGiftMessage(giftBean.getMessage());
                            gift.setTitle(giftBean.getMessage());
                        } else if (!TextUtils.isEmpty(giftBean.getName())) {
                            gift.setTitle(giftBean.getName());
                        }
                        // The chat message is addressed to the clicked user's uid as a string,
                        // with their nickname.
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift), String.valueOf(clickUserBean.getUid()), clickUserBean.getNickname());
                        AppToast.makeToast(mContext, "心意已发送给对方，等待回复");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        AppToast.showCustomText1(mContext, s);
                        return i > 0;
                    }
                });
    }

    /**
     * 获取我心动的人 数据
     */
    private void fetchMyCrushData() {
        // Requests currentPage with a page size of 10.
        RetrofitManager.getRetrofit().create(IAppApi.class).
                fetchMyCrushList(currentPage, 10).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<CrushUserBean>(mContext) {
                    @Override
                    public void onSuccess(CrushUserBean crushUserBean) {
                        // Stops whichever animation started this request, chosen by currentPage.
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        // The gift is taken from any response that carries one, even an empty
                        // page; a response without a gift keeps the previous giftBean.
                        if (crushUserBean.getGift() != null) {
                            giftBean = crushUserBean.getGift();
                        }
                        // An empty page, whether first or later, ends the list: the footer is
                        // added once for the activity's life and the adapter data is left
                        // unchanged.
                        if (crushUserBean.getList().isEmpty()) {
                            if (footerView == null) {
                                footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_crush_user_footer, recyclerView, false);
                                crushUserAdapter.addFooterView(footerView);
                            }
                        } else {
                            // Page 1 replaces the adapter data and later pages append; a refresh
                            // after three loaded pages shows just the first 10 users again.
                            if (currentPage == 1) {
                                crushUserAdapter.setDataList(crushUserBean.getList());
                            } else {
                                crushUserAdapter.addAll(crushUserBean.getList());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // Errors also stop the animation, so the layout does not stay stuck in the
                        // refresh or load-more state.
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        // Only positive codes are shown to the user, and the same test is returned
                        // to ThrowableConsumer.
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * 获取 对我心动的人 数据
     */
    private void fetchLikedMeData() {
        // Same paging and page size as fetchMyCrushData, but against the liked-me list.
        RetrofitManager.getRetrofit().create(IAppApi.class).
                fetchLikedMeList(currentPage, 10).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<CrushUserBean>(mContext) {
                    @Override
                    public void onSuccess(CrushUserBean crushUserBean) {
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        // A null response is handled like an empty page here.
                        if (crushUserBean == null || crushUserBean.getList().isEmpty()) {
                            if (footerView == null) {
                                footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_crush_user_footer, recyclerView, false);
                                crushUserAdapter.addFooterView(footerView);
                            }
                        } else {
                            // Unlike fetchMyCrushData, the gift is taken only from a non-empty
                            // page.
                            if (crushUserBean.getGift() != null) {
                                giftBean = crushUserBean.getGift();
                            }
                            if (currentPage == 1) {
                                crushUserAdapter.setDataList(crushUserBean.getList());
                            } else {
                                crushUserAdapter.addAll(crushUserBean.getList());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        return i > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only backIv registers this listener, so no other id reaches this check.
        if (v.getId() == R.id.backIv) {
            onBackPressed();
        }
    }
}
