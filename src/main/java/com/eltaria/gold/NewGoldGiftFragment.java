/*
 * Shows one gift scene's gold-coin gifts in a three-column grid, loading either the normal gift
 * list or the special-item list depending on pageFrom, and lets the user buy gifts or pass them to
 * the host activity for sending. newInstance stores the scene id, mode, target gift id and page
 * source in the arguments. It also attaches the giftCheckListener, which every load result reports
 * its selected position to. initParams reads those arguments and registers broadcast receivers.
 * initViews builds the adapter, which the receivers, the click callbacks and both loaders all
 * share. The fields msCardStatus, isJumpReminder and userUseCard carry money-saving-card state
 * from the list response and broadcasts into the reminder bar, the adapter and purchase requests.
 */
package com.eltaria.gold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.ScenesBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gold.adapter.NewGiftAdapter;
import com.eltaria.mine.dialog.DressVipEquityDialog;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.LimitGiftDialog;
import com.eltaria.util.MoneySavingCardSelectDialog;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.utlis.LinearTopSmoothScroller;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewGoldGiftFragment extends BaseFragment {
    private RecyclerView newGoldGiftRv;
    /**
     * Scene id read from the arguments; it is sent with every purchase and used for both list
     * requests made through loadData.
     */
    private int giftScenesId;
    private GridLayoutManager gridLayoutManager;
    private NewGiftAdapter newGiftAdapter;
    /**
     * True when gifting to another user: the list request asks for owned gifts, the empty state
     * keeps its button, and item clicks and sends go to GiveGiftActivity instead of
     * GoldGiftActivity.
     */
    private boolean isGive = false;//是否是给TA送礼

    private LinearLayout mEmptyView;
    private TextView buyGoldGiftTv;
    private TextView tv_tips; //空布局
    /**
     * Target gift id from the arguments; it defaults to 0 when not supplied, so a list entry whose
     * id is "0" would also match it.
     */
    private int mGiftId = 0; //接收跳转过来的礼物Id
    private String pageFrom = ""; //接收跳转过来的信息
    /**
     * Set to false only when a list entry matches mGiftId and never set back, so after one match
     * every later reload skips the fallback selection of position 0.
     */
    private boolean isDefaultChecked = true; //是否是默认选中首页礼物
    /**
     * Raised by the guide-check broadcast just before a reload. While it is set, an empty result
     * does not report -1 to the listener. It is cleared only at the end of a non-empty load.
     */
    private boolean isFastDefaultChecked = false;
    private RelativeLayout reminderTitleRl;
    private TextView reminderTitleTv;
    /**
     * Taken from the list's cardInfo or forced to 1 by the card-status broadcast; 1 hides the
     * adapter's card tag, and the value is handed to the card selection dialog.
     */
    private int msCardStatus = 0;//省钱卡状态(0：未开通(是),1：已开通(否))
    /**
     * Written only by the card selection callback and never reset, so once chosen it is also sent
     * as useCard on later purchases that skip the dialog.
     */
    private int userUseCard = 0;//使用省钱卡类型,0为不使用
    /**
     * Gates the reminder bar click; true sends the user to the card activation page, false makes
     * the click do nothing.
     */
    private boolean isJumpReminder = true;//是否跳转省钱卡开通页面




    /**
     * Buys one unit of a gift for the scene, then updates the cached coin balance, the item count
     * at position and the bag size.
     */
    private void buySendGift(Gift gift,int giftScenesId,int position) {
        // Gift id 0 is refused with a toast before any balance check or request.
        if (Integer.parseInt(gift.getId()) == 0){
            AppToast.makeToast(mContext,"鲜花不可购买哦~");
            return;
        }
        // Checks the balance against the locally cached POINTS value, not the server. For example,
        // 50 points against a 80-coin gift opens the insufficient-balance dialog, whose confirm
        // button opens the recharge dialog.
        if (UserConfig.getInstance().getLong("POINTS") < gift.getMoney()) {
            ADialog.newBuilder()
                    .with(getContext())
                    .layoutId(R.layout.dialog_v2_base_know)
                    .width(0.8f)
                    .viewText(R.id.titleTv, "温馨提示")
                    .viewText(R.id.tvContent, "金币余额不足")
                    .viewText(R.id.tvConfirm, "去充值")
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, final DismissController controller) {
                            TextView tvContent = view.findViewById(R.id.tvContent);
                            tvContent.setGravity(Gravity.CENTER);
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View areaView) {
                            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                            dialog.setPagename("金币商城");
                            dialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    // After a successful recharge the balance is fetched again, so
                                    // the next purchase attempt compares against fresh points.
                                    UserPointsUtil.fetchUserPoints(getContext());
                                    AppToast.makeToast(mContext, "充值成功");
                                }
                            });
                            dialog.show(getChildFragmentManager(), "showDialog");
                        }
                    }).show();
            return;
        }
        // Blocking progress dialog; both the success handler and the error handler cancel it.
        ProgressDialog.show(mContext, false, "请稍等");

        Map<String, Object> params = new HashMap<>();
        //相关参数
        //礼物id
        params.put("giftId", gift.getId());
        //购买数量
        params.put("number", 1);
        //使用场景id
        params.put("sceneId", giftScenesId);


        //使用省钱卡时传入卡类型
        if(userUseCard>0){
            params.put("useCard", userUseCard);
        }

        // Posts the purchase on the io scheduler and delivers the JSON string result on the main
        // thread.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftBuy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        // A positive wealth field in the reply is shown as a toast; zero or a
                        // missing field shows nothing.
                        if (new JSONObject(s).optInt("wealth") > 0) {
                            AppToast.showShortText(mContext, String.format("恭喜您，获得%d财富值", new JSONObject(s).optInt("wealth")));
                        }
                        // Deducts the price from the cached balance without waiting for a refresh.
                        // 100 points and a 30-coin gift leave 70. 30 points and a 30-coin gift
                        // fall into the else branch and become 0, because the comparison is
                        // strict.
                        long mPoint = UserConfig.getInstance().getLong("POINTS");
                        if (mPoint > gift.getMoney()) {
                            UserConfig.getInstance().setLong("POINTS", mPoint - gift.getMoney());
                        } else {
                            if (mPoint != 0) {
                                UserConfig.getInstance().setLong("POINTS", 0);
                            }
                        }
                        // The local count goes up by one and only that cell is redrawn; the list
                        // is not reloaded.
                        gift.setNumber(gift.getNumber() + 1);
                        newGiftAdapter.notifyItemChanged(position);
                        //需要通知更新背包数量
                        BroadcastManager.newBuilder(mContext, ".gift.refresh.size").withInt("giftSize", 1).sendBroadCast();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Server codes 397 and 396 open the limited-gift dialog in its mode 1 and
                        // mode 2. Code 20002 opens the coin-recharge error dialog, and any other
                        // code shows the message as a toast.
                        if (code == 397) { //限制礼物的提示弹窗
                            DialogUtil.sendLimitGiftErrorDialog(mContext, 1, errorMsg);
                        } else if (code == 396) {
                            DialogUtil.sendLimitGiftErrorDialog(mContext, 2, errorMsg);
                        } else if(code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("金币礼物")
                                    .setManager(getChildFragmentManager())
                                    .showCoinRechargeDialog();
                        }else {
                            AppToast.showCustomText1(mContext,errorMsg);
                        }
                        // Reports the error as handled only for positive codes; zero or negative
                        // codes return false.
                        return true && code > 0;
                    }
                });

    }

    /**
     * The scene's id, title and the other values go into the arguments Bundle. The check listener
     * is set directly on the new instance.
     */
    public static NewGoldGiftFragment newInstance(ScenesBean giftTitlesObject, boolean isGive, int giftId,String pageFrom,giftCheckListener giftCheckListener) {
        NewGoldGiftFragment fragmentOne = new NewGoldGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("giftScenesId", giftTitlesObject.getId());
        bundle.putString("giftTitle", giftTitlesObject.getTitle());
        bundle.putBoolean("isGive", isGive);
        bundle.putInt("giftId", giftId);
        bundle.putString("pageFrom", pageFrom);
        fragmentOne.setDefaultChecked(giftCheckListener);
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    /**
     * @param i 空降的列表位置
     */
    private void showVipExclusiveGuideView(int i) {
        // Shows the VIP exclusive gift guide over the visible grid cell of the gift at list
        // position i.
        Gift dataBean = newGiftAdapter.getDataList().get(i);
        //开启引导页
        TaskGuideManager.getInstance().startNewTask(0);

        // Looks through the currently attached child views for one whose tag equals the gift id
        // string. Cells scrolled out of view are not children, so they cannot match.
        for (int j = 0; j < newGoldGiftRv.getChildCount(); j++) {
            // Position 0 ends the loop at once, so a target gift at the top of the list never gets
            // the guide.
            if (i > 0) {
                if (dataBean.getId().equals(newGoldGiftRv.getChildAt(j).getTag())) {
                    View view1 = newGoldGiftRv.getChildAt(j);
                    if (view1 != null) {//先记录用户已经引导过vip免费礼物
                        // The shown flag is saved before the guide is displayed, so the guide
                        // appears at most once per user even if displaying it fails.
                        SpManager.getUserInstance().putBoolean(SpContants.USER_GIFT_VIP_FREE_GIFT_GUIDE, true);
                        TaskGuideManager.getInstance().showVipExclusiveGiftGuide(getActivity(), view1);
                        MobAgentUtils.addAgent(mContext, "xqd_click_vipgift_knapsack_guide");
                    }
                    break;
                }
            } else {
                break;
            }
        }

    }


    /**
     * 获取礼物列表数据
     *
     * @param giftScencisId 礼物场景id
     */
    public void getGiftData(int giftScencisId) {
        // Builds the list query from the give mode. Gifting sends isOwn 1 and style 0. The own
        // store sends isOwn 0, style 1 and an extra from value of 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", giftScencisId);
        params.put("isOwn", this.isGive ? 1 : 0);
        params.put("style", this.isGive ? 0 : 1);
        if (!this.isGive) {
            params.put("from", 1);
        }

        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getGiftList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo model) throws Exception {
                        // A null or empty list shows the empty view instead of the grid and
                        // reports position -1 unless a guide reload is in progress. In that case
                        // the method returns before the card info, the selection flags or
                        // isFastDefaultChecked are touched.
                        if (model.getList() == null || model.getList().isEmpty()) {
                            if (isGive) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                newGoldGiftRv.setVisibility(View.GONE);
                                if(!isFastDefaultChecked) {
                                    mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,-1);
                                }
                            } else {
                                mEmptyView.setVisibility(View.VISIBLE);
                                newGoldGiftRv.setVisibility(View.GONE);
                                // Only the non-give store changes the tip text and hides the buy
                                // button; in give mode the button stays visible to lead back to
                                // the store.
                                tv_tips.setText("暂无礼物");
                                buyGoldGiftTv.setVisibility(View.GONE);
                                if(!isFastDefaultChecked) {
                                    mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,-1);
                                }
                            }

                            return;
                        }

                        // Card info is optional; when absent, msCardStatus, isJumpReminder and the
                        // reminder bar keep their previous values.
                        if (model.getCardInfo() != null){
                            msCardStatus = model.getCardInfo().getCardStatus();
                            if(!TextUtils.isEmpty(model.getCardInfo().getCardDesc())) {
                                reminderTitleRl.setVisibility(View.VISIBLE);
                                reminderTitleTv.setText(model.getCardInfo().getCardDesc());
                            } else {
                                reminderTitleRl.setVisibility(View.GONE);
                            }
                            // Status 0 means the card is not opened, so the reminder bar stays
                            // clickable; any other status disables the jump.
                            if (model.getCardInfo().getCardStatus() == 0) {//未开通
                                isJumpReminder = true;
                            } else {//已开通
                                isJumpReminder = false;
                            }
                        }

                        // The data is replaced first so that the position reported to the listener
                        // refers to the new list.
                        newGiftAdapter.setDataList(model.getList());
                        for (int i = 0; i < model.getList().size(); i++) {
                            // Looks for the gift id passed in the arguments. If mGiftId is 15 and
                            // the ids are 3, 15 and 8, the listener gets 1, the grid scrolls so
                            // position 1 is at the top, and the loop stops at the first match.
                            if(mGiftId == Integer.parseInt(model.getList().get(i).getId())){
                                mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,i);
                                isDefaultChecked = false;
                                int finalI = i;
                                // Posted to the RecyclerView so that the scroll runs after the new
                                // data has been laid out.
                                newGoldGiftRv.post(()->{
                                    RecyclerView.SmoothScroller smoothScroller = new LinearTopSmoothScroller(mContext, true);
                                    smoothScroller.setTargetPosition(finalI);
                                    gridLayoutManager.startSmoothScroll(smoothScroller);
                                    // The VIP guide is scheduled only if this user has never seen
                                    // it, and the show event is logged here, before the delay.
                                    boolean isHaveShowGiftGuide = SpManager.getUserInstance().getBoolean(SpContants.USER_GIFT_VIP_FREE_GIFT_GUIDE, false);
                                    if (!isHaveShowGiftGuide) {
                                        MobAgentUtils.addAgent(mContext, "xqd_show_vipgift_knapsack_guide");
                                        //延迟显示vip专属引导
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showVipExclusiveGuideView(finalI);
                                            }
                                        }, 500);
                                    }

                                });
                                break;
                            }

                        }
                        // Without a matching target gift the first item is reported as selected.
                        if(isDefaultChecked){
                            mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,0);
                        }
                        isFastDefaultChecked = false;
                        // Card status 1 (opened) hides the money-saving-card tag on the cells.
                        newGiftAdapter.setHideMoneySavingCardTag( msCardStatus == 1);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String msg) throws Exception {
                        // Positive error codes cancel any progress dialog, show the message and
                        // count as handled; others return false.
                        if (i > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * 特殊道具列表
     */
    public void getSpecialGiftData() {
        // Requests special items for this scene with a fixed second argument of 1. It never looks
        // at mGiftId or card info.
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getSpecialGiftList(giftScenesId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo model) throws Exception {
                        // An empty list shows the empty view with its own tip and no buy button. A
                        // non-empty list replaces the data and always reports position 0.
                        if (model.getList().isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            newGoldGiftRv.setVisibility(View.GONE);
                            tv_tips.setText("暂无道具");
                            buyGoldGiftTv.setVisibility(View.GONE);
                            if(!isFastDefaultChecked) {
                                mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,-1);
                            }
                        } else {
                            newGiftAdapter.setDataList(model.getList());
                            mGiftCheckListener.checkedGiftListChanged(newGiftAdapter,0);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String msg) throws Exception {
                        if (i > 0) {
                            // Same split as the gift list error handler, except that no progress
                            // dialog is cancelled here.
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * 读取参数并注册广播
     */
    @Override
    public void initParams() {
        super.initParams();
        // Reads the values that newInstance put into the arguments.
        giftScenesId = getArguments().getInt("giftScenesId");
        isGive = getArguments().getBoolean("isGive");
        mGiftId = getArguments().getInt("giftId");
        pageFrom = getArguments().getString("pageFrom");
        // One receiver handles three actions: a guide-triggered reload, a decrement after a gift
        // is sent, and a card status refresh.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".gift.guide.check")) {
                    // The flag suppresses the empty-list -1 callback during this reload. The scene
                    // id comes from the intent, defaulting to 0, not from this fragment's own
                    // giftScenesId.
                    isFastDefaultChecked = true;
                    int giftScenesId = intent.getIntExtra("scenesId", 0);
                    // The special-item page ignores guide reloads.
                    if (!"特殊道具".equals(pageFrom)){
                        getGiftData(giftScenesId);
                    }
                }else if (intent.getAction().equals(mContext.getPackageName() + ".gift.ctc.success")) {
                    // Decrements the count of the first gift whose id matches the sent gift and
                    // redraws only that cell. An id absent from the list, including the default
                    // -1, changes nothing.
                    int mGiftId = intent.getIntExtra("giftId", -1);
                    for (int i = 0; i < newGiftAdapter.getDataList().size(); i++) {
                        if (Integer.parseInt(newGiftAdapter.getDataList().get(i).getId()) == mGiftId){
                            newGiftAdapter.getDataList().get(i).setNumber(newGiftAdapter.getDataList().get(i).getNumber() -1);
                            newGiftAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                } else if ((mContext.getPackageName() + ".refresh.money.saving.card.status").equals(intent.getAction())){
                    // The broadcast is taken as proof the card is now open: the tag is hidden on
                    // the next load and the reminder click no longer navigates.
                    msCardStatus = 1;
                    isJumpReminder = false;

                    String cardDesc = intent.getStringExtra("cardDesc");
                    // An empty description keeps the current reminder text rather than clearing
                    // it.
                    if(!TextUtils.isEmpty(cardDesc)) {
                        reminderTitleTv.setText(cardDesc);
                    }

                    // Reloads only once initViews has created the adapter.
                    if(newGiftAdapter != null){
                        loadData();
                    }
                }
            }
        }, ".gift.guide.check", ".gift.ctc.success",".refresh.money.saving.card.status");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        newGoldGiftRv = view.findViewById(R.id.newGoldGiftRv);
        mEmptyView = (LinearLayout) view.findViewById(R.id.mEmptyView);
        buyGoldGiftTv = view.findViewById(R.id.buyGoldGiftTv);
        tv_tips = view.findViewById(R.id.tv_tips);
        reminderTitleRl = (RelativeLayout) view.findViewById(R.id.reminderTitleRl);
        reminderTitleTv = (TextView) view.findViewById(R.id.reminderTitleTv);
        //创建列表的布局管理器
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        newGoldGiftRv.setLayoutManager(gridLayoutManager);
        newGiftAdapter = new NewGiftAdapter(mContext);
        newGoldGiftRv.setAdapter(newGiftAdapter);

        reminderTitleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only while the card is not opened, tagging the click event with the
                // gold gift type.
                if (isJumpReminder) {
                    MobAgentUtils.addAgent(mContext,
                            V8500Agent.XQD_GIFTBOX_GIFTOPEN_CLICK,
                            new Pair<>("type", "金币礼物"));
                    ARouter.getInstance().build("/app/MoneySavingCardActivationActivity").navigation(mContext);
                }
            }
        });

        buyGoldGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_coin_gift_bag_empty_tobuy");
                ((GiveGiftActivity)getActivity()).onBackPressed();
            }
        });

        newGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Gift stockBean = newGiftAdapter.getDataList().get(position);
                String type = "普通";
                // Chooses the analytics label by priority: VIP only, then any gender restriction,
                // then VIP free, otherwise ordinary. For example, a gift with isVip 0, gender 2
                // and isVipFree 1 is labelled as gender limited.
                if (stockBean.getIsVip() == 1) {
                    type = "会员限定";
                } else if (stockBean.getGender() > 0) {
                    type = "性别限定";
                } else if (stockBean.getIsVipFree() == 1) {
                    type = "会员免费";
                }
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_coin_gift_clickgift",
                        new Pair<>("giftname", stockBean.getName()),
                        new Pair<>("type", type)
                );
                // Marks the cell as selected, then shows the gift preview in whichever host
                // activity matches the give mode.
                newGiftAdapter.setSelected(position);
                if (isGive){
                    ((GiveGiftActivity) getActivity()).showGiftImg(stockBean);
                }else {
                    ((GoldGiftActivity) getActivity()).showGiftImg(stockBean);
                }
            }
        });
        newGiftAdapter.setBuyGiftClickListener(new NewGiftAdapter.buyGiftClickListener() {
            //礼物购买
            @Override
            public void buyGiftListener(int position) {
                Gift buyBean = newGiftAdapter.getDataList().get(position);
                //已拥有该礼物时直接购买
                if (buyBean.getNumber() >= 1) {
                    buySendGift(buyBean,giftScenesId,position);
                } else {
                    //1会员专享,2会员免费,3性别限定,4活动限定
                    if (buyBean.getGiftType() == 3 && UserConfig.getInstance().getGender() != buyBean.getGender()){ //性别限定
                        DressVipEquityDialog.getInstance().giftLimitDialog(mContext, buyBean.getGender());
                    } else if (buyBean.getGiftType() == 1 && !UserConfig.getInstance().getIsVip()) {
                        DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,"礼物","专享",getChildFragmentManager());
                    } else if (buyBean.getGiftType() == 2 && !UserConfig.getInstance().getIsVip()) {
                        DressVipEquityDialog.getInstance().showEquityTipDialog(mContext,"礼物","免费",getChildFragmentManager());
                    } else if(buyBean.getGiftType() == 4) { //活动限定礼物
                        LimitGiftDialog.getInstance().showActivityLimitGiftDialog(mContext,buyBean.getName(),"金币礼物");
                    } else if(buyBean.getLabelType() == 1){
                        AppToast.showCustomText1(mContext,"您未获得长老权杖道具，无法购买");
                    } else {
                        // Gifts with label 3 first open the card selection dialog. The chosen card
                        // type is stored in userUseCard, then the purchase runs with it.
                        if(buyBean.getLabel() == 3){ //省钱卡标签的礼物，判断点击购买的时候是否需要选择省钱卡弹窗
                            MoneySavingCardSelectDialog.getInstance()
                                    .addOnMoneySavingCardSelectListener(type -> {
                                        userUseCard = type ;
                                        buySendGift(buyBean,giftScenesId,position);
                                    })
                                    .showMoneySavingCardSelectDialog(mContext,buyBean,msCardStatus);
                        }else {
                            buySendGift(buyBean,giftScenesId,position);
                        }

                    }
                }
            }

            @Override
            public void sendGiftListener(int position, int Type) {
                //礼物赠送
                Gift sendBean = newGiftAdapter.getDataList().get(position);
                // A count of zero or less blocks sending with a toast.
                if (sendBean.getNumber() <= 0) {
                    AppToast.makeToast(mContext, "礼物数量不足，请先购买吧~");
                } else {
                    // Type 1 sends through GoldGiftActivity into a chat and logs the bag event;
                    // any other type sends through GiveGiftActivity.
                    if (Type == 1) {
                        MobAgentUtils.addAgent(mContext,"xqd_coin_gift_bag_tosend");
                        ((GoldGiftActivity) getActivity()).sendGiftChat(newGiftAdapter.getDataList().get(position));
                    } else {
                        ((GiveGiftActivity)getActivity()).sendGift(newGiftAdapter.getDataList().get(position));
                    }
                }
            }
        });
        // Passes the give mode on to the adapter.
        newGiftAdapter.setGive(isGive);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_new_gold_gift;
    }

    @Override
    public void loadData() {
        // The page source picks the loader: the special-item label loads special items, and
        // everything else loads the scene's gift list.
        if ("特殊道具".equals(pageFrom)) {
            getSpecialGiftData();
        } else {
            getGiftData(giftScenesId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set through newInstance; the load callbacks call it without a null check, so it must be set
     * before any list result arrives.
     */
    private giftCheckListener mGiftCheckListener;
    public void setDefaultChecked(giftCheckListener mGiftCheckListener){
        this.mGiftCheckListener = mGiftCheckListener;
    }
    /**
     * Receives the adapter and the selected position after each load; -1 means the list came back
     * empty.
     */
    public interface giftCheckListener{
        void checkedGiftListChanged(NewGiftAdapter adapter,int position);
    }
}
