/*
 * Shows a paged, sortable list of stock items for one gift id, fetched through TreasureViewModel
 * and drawn by TreasureStockAdapter inside a SmartRefreshLayout. Adapter callbacks open a buy
 * confirmation, cancel a sale, or start gifting; in a group chat, gifting first opens a member
 * picker whose result is kept in users. Broadcasts drive the rest: a purchase removes the row and
 * reports its points, and a buy-then-send calls the gift API per recipient, then posts a gift
 * message into the single or group chat. currentPage and sortType are shared by every fetch and by
 * the list observer, which uses currentPage to decide between replacing and appending. loadData
 * needs the viewModel and adapter that initViews creates.
 */
package com.eltaria.tim.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.GiftSendResultBean;
import com.eltaria.bean.GiftTreasureBundleBean;
import com.eltaria.bean.StockTreasureBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.datasource.TreasureViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.AtListActivity;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.listener.OnItemLongClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class TreasureCommodityFragment extends BaseFragment {
    private RadioGroup filterTagGp;
    private RecyclerView stockRv;
    private SmartRefreshLayout smartRefresh;
    private NestedScrollView emptyScrollView;
    private TreasureStockAdapter treasureStockAdapter;
    /**
     * One-based page sent as "page"; a sort change, a refresh and the hide-user broadcast reset it
     * to 1, load-more increments it, and the observer compares it with 1 to replace or append.
     */
    private int currentPage = 1;
    /**
     * Sent as "sortType" with every fetch; pull-to-refresh puts it back to 0 without rechecking
     * the radio buttons.
     */
    private int sortType = 0;//0默认 1单价 2总价
    private TreasureViewModel viewModel;
    /**
     * Sent as "gift_id" to filter the list; stays 0 when no arguments were set.
     */
    private int gift_Id = 0;
    private RadioButton defaultRb ,unitRb,generalRb;
    /**
     * Item last chosen for gifting; it is read later by the buy-and-send broadcast and by
     * sendUserGift, so it must still hold that item when those run.
     */
    private StockTreasureBean.ListsBean imGiftBean;
    /**
     * -1 means no cancel is pending; set before the cancel request so the cancel observer knows
     * which row to drop.
     */
    private int cancelGiftId = -1;
    /**
     * Recipients returned by the member picker; they are passed back to the picker as the current
     * selection, and each one gets its own gift request in group chat.
     */
    private ArrayList<UserSimple> users;
    private ActivityResultLauncher<Intent> treasureGiftResultLanucher;
    private GiftTreasureBundleBean giftTreasureBundleBean;
    private int showViewType; //1: 藏品区可以购买， 2 : 查看别人持有显示库存


    @Override
    public void initParams() {
        super.initParams();
        // Without arguments the fields keep their defaults: gift_Id 0, showViewType 0 and a null
        // bundle, which disables gifting.
        if (getArguments()!=null){
            gift_Id = getArguments().getInt("gift_Id");
            showViewType = getArguments().getInt("showViewType");
            giftTreasureBundleBean = (GiftTreasureBundleBean) getArguments().getSerializable("giftTreasureBundleBean");
        }
        // One receiver handles all three actions listed after it; the branch is chosen by
        // comparing the intent action.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".treasure.buy.success.update", action)) {
                    int giftId = intent.getIntExtra("giftId", -1);
                    String errorId = intent.getStringExtra("errorId");
                    // Only the exact errorId "20002" shows the recharge dialog; in that case the
                    // list is left untouched.
                    if (!TextUtils.isEmpty(errorId)&&"20002".equals(errorId)){
                        BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                        baseGoldRechargeDialog.setPagename("小岛集市");
                        baseGoldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"dialog");
                    }else {
                        // Finds the bought row by id, takes its points, removes it and broadcasts
                        // the points as "giftCoin" only when they are above 0; the loop stops at
                        // the first match.
                        if (giftId != -1 && treasureStockAdapter != null && treasureStockAdapter.getDataList().size() > 0) {
                            for (int i = 0; i < treasureStockAdapter.getDataList().size(); i++) {
                                if (giftId == treasureStockAdapter.getDataList().get(i).getId()) {
                                    long money = treasureStockAdapter.getDataList().get(i).getPoints();
                                    treasureStockAdapter.remove(i);
                                    treasureStockAdapter.notifyItemChanged(i);
                                    if (money > 0) {
                                        BroadcastManager.newBuilder(mContext, ".treasure.buy.success.update.gold")
                                                .withLong("giftCoin", money)
                                                .sendBroadCast();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (XActions.equals(mContext, ".treasure.open.hide.user.update", action)) {
                    // Reloads page 1 with the default sort.
                    currentPage = 1;
                    sortType = 0;
                    getStockTreasureData();
                }else if (XActions.equals(mContext, ".treasure.buy.success.send.gift", action)) {
                    // With no chat context or no chosen item there is nothing to send, so the
                    // broadcast is ignored.
                    if (giftTreasureBundleBean == null || imGiftBean == null) {
                        return;
                    }
                    int giftId = intent.getIntExtra("giftId", -1);
                    // Same points broadcast as a plain purchase, but the row stays in the list.
                    if (giftId != -1 && treasureStockAdapter != null && treasureStockAdapter.getDataList().size() > 0) {
                        for (int i = 0; i < treasureStockAdapter.getDataList().size(); i++) {
                            if (giftId == treasureStockAdapter.getDataList().get(i).getId()) {
                                long money = treasureStockAdapter.getDataList().get(i).getPoints();
                                if (money > 0) {
                                    BroadcastManager.newBuilder(mContext, ".treasure.buy.success.update.gold")
                                            .withLong("giftCoin", money)
                                            .sendBroadCast();
                                }
                                break;
                            }
                        }
                    }
                    // For chat type 1 one request goes to the chat id; otherwise one request is
                    // sent per selected user with sendType 2, so two users mean two giftSend calls
                    // and two group messages.
                    if (giftTreasureBundleBean.getChatType() == 1) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("giftId", imGiftBean.getGift_id());
                        map.put("uid", giftTreasureBundleBean.getChatId());
                        map.put("number", imGiftBean.getNumber());
                        sendUserGift(mContext, map,1,null);
                    } else {
                        if (imGiftBean != null && users != null && users.size() > 0) {
                            for (UserSimple s : users) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("giftId", imGiftBean.getGift_id());
                                map.put("uid", s.getUid());
                                map.put("number", imGiftBean .getNumber());
                                sendUserGift(mContext, map,2,s);
                            }
                        }
                    }
                }
            }
        }, ".treasure.buy.success.update", ".treasure.open.hide.user.update",
                ".treasure.buy.success.send.gift");

        // The Activity Result API requires registration before the fragment is started, so the
        // launcher is created here rather than when the picker is opened.
        treasureGiftResultLanucher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        return;
                    }
                    // An empty or missing selection shows a toast and stops before any
                    // confirmation dialog.
                    users = (ArrayList<UserSimple>) result.getData()
                            .getSerializableExtra("USERS");
                    if (users == null || users.size() == 0) {
                        AppToast.showCustomText1(requireContext(), "至少选择一个群成员送礼");
                        return;
                    }
                    if (imGiftBean != null) {
                       // Mode 2 is the gifting confirmation, the same one used for single chats;
                       // plain buying uses mode 1.
                       TreasureHuntDialogManage.getInstance().showBuyTreasureConfirmDialog(mContext, imGiftBean, 2);
                    }
                }
        );
    }
    /**
     * Packs the three values under the same keys that initParams reads back.
     */
    public static TreasureCommodityFragment newInstance(int giftId,int showViewType ,GiftTreasureBundleBean giftTreasureBundleBean) {
        TreasureCommodityFragment fragment = new TreasureCommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gift_Id", giftId);
        bundle.putInt("showViewType", showViewType);
        bundle.putSerializable("giftTreasureBundleBean", giftTreasureBundleBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The ViewModel is scoped to this fragment and built by a factory that receives the
        // Application.
        viewModel =  new ViewModelProvider(this,
                new TreasureViewModel.Factory(getActivity().getApplication())).get(TreasureViewModel.class);

        filterTagGp = view.findViewById(R.id.filterTagGp);
        stockRv = view.findViewById(R.id.stockRv);
        smartRefresh = view.findViewById(R.id.smartRefresh);
        emptyScrollView = view.findViewById(R.id.emptyScrollView);
        defaultRb = view.findViewById(R.id.defaultRb);
        unitRb = view.findViewById(R.id.unitRb);
        generalRb = view.findViewById(R.id.generalRb);
        stockRv.setLayoutManager(new LinearLayoutManager(mContext));
        treasureStockAdapter = new TreasureStockAdapter(mContext);
        stockRv.setAdapter(treasureStockAdapter);
        // The adapter needs showViewType to choose between the buy layout and the stock-only
        // layout.
        treasureStockAdapter.setShowViewType(showViewType);

        treasureStockAdapter.setCallback(new TreasureStockAdapter.buyTreasureInterface() {
            @Override
            public void buyTreasureCallback(StockTreasureBean.ListsBean bean) {
                if (bean != null) {
                    // Only showViewType 1 records the analytics event; the confirmation dialog
                    // opens either way.
                    if (showViewType == 1) {
                        //藏品区详情埋点
                        MobAgentUtils.addAgent(mContext,"xqd_gift_market_control_buy");
                    }
                    //藏品区
                    TreasureHuntDialogManage.getInstance().showBuyTreasureConfirmDialog(mContext, bean, 1);
                }
            }

            @Override
            public void onCancelSellClick(StockTreasureBean.ListsBean listsBean) {
                if (listsBean != null) {
                    //取消售卖埋点
                    MobAgentUtils.addAgent(mContext,"xqd_gift_market_control_sold");
                    // Stored before the request so the cancel observer can match the row when the
                    // response arrives.
                    cancelGiftId = listsBean.getId();
                    viewModel.cancelGiftOrder(mContext, listsBean.getId());
                }
            }

            @Override
            public void onSendTreasureGiftCallback(StockTreasureBean.ListsBean bean) {
                if (bean == null) {
                    return;
                }
                //赠送埋点
                MobAgentUtils.addAgent(mContext,"xqd_gift_market_control_send");
                imGiftBean = bean;
                // imGiftBean is kept even when there is no chat context, but then no dialog or
                // picker opens.
                if (giftTreasureBundleBean == null || TextUtils.isEmpty(giftTreasureBundleBean.getChatId())) {
                    return;
                }
                //chatType : 1-单聊 2-群聊
                if (giftTreasureBundleBean.getChatType() == 2) {
                    // 群聊选择送谁
                    toSelectGroupUser();
                }else {
                    TreasureHuntDialogManage.getInstance().showBuyTreasureConfirmDialog(mContext, bean, 2);

                }
            }
        });

        treasureStockAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press plays the item's animation when it has one and returns true to
                // consume the event.
                StockTreasureBean.ListsBean bean = treasureStockAdapter.getDataList().get(position);
                if (!TextUtils.isEmpty(bean.getAnimation())){
                    SvgaUtil.displaySvg(mContext,new SvgaBean(bean.getAnimation(),null));
                }
                return true;
            }
        });
        // Each sort option resets to page 1 and refetches before logging the event with its label.
        filterTagGp.setOnCheckedChangeListener((group, checkId) -> {
            if (checkId==R.id.defaultRb){
                currentPage = 1;
                sortType = 0;
                getStockTreasureData();
                MobAgentUtils.addAgent(mContext,"xqd_treasurenative_marketsort",new Pair<>("type","默认排序"));
            } else if(checkId==R.id.unitRb){
                currentPage = 1;
                sortType = 1;
                getStockTreasureData();
                MobAgentUtils.addAgent(mContext,"xqd_treasurenative_marketsort",new Pair<>("type","按单价由低到高"));
            } else if(checkId==R.id.generalRb){
                currentPage = 1;
                sortType = 2;
                getStockTreasureData();
                MobAgentUtils.addAgent(mContext,"xqd_treasurenative_marketsort",new Pair<>("type","按总价由低到高"));
            }
        });

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the sort as well as the page.
                currentPage = 1;
                sortType = 0;
                getStockTreasureData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before fetching so the observer sees a page above 1 and appends.
                currentPage++;
                getStockTreasureData();
            }
        });
    }
    /**
     * Opens the member picker limited to one selection for the group chat id; its result is
     * handled by the launcher registered in initParams.
     */
    private void toSelectGroupUser() {
        Intent intent = new Intent(mContext, AtListActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("GID", giftTreasureBundleBean.getChatId());
        intent.putExtra("USERS", users);
        intent.putExtra("scene", 1); //送礼
        intent.putExtra("title", "送礼物给他");
        intent.putExtra("pageFrom", "group");
        treasureGiftResultLanucher.launch(intent);
    }
    /**
     * Builds the request from the shared page and sort with a fixed page size of 10; the result
     * arrives through the stock observable, not as a return value.
     */
    public void getStockTreasureData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("page",currentPage);
        map.put("number",10);
        map.put("gift_id",gift_Id);
        map.put("sortType",sortType);
        viewModel.getStockTreasureData(mContext,map);
    }
    @Override
    public Object layout() {
        return R.layout.fragment_treasure_commodity;
    }

    @Override
    public void loadData() {
        // The observer is attached after the first fetch, but LiveData hands its latest value to a
        // newly active observer, so that first result is still shown.
        getStockTreasureData();
        viewModel.getStockTreasureDataObservable().observe(this, new Observer<StockTreasureBean>() {
            @Override
            public void onChanged(StockTreasureBean gift) {
                // The matching spinner is finished first, so it stops even when the result is
                // null.
                if (currentPage == 1) {
                    smartRefresh.finishRefresh();
                } else {
                    smartRefresh.finishLoadMore();
                }
                if (gift == null) {
                    return;
                }
                // A non-empty page 1 replaces the list and later pages append; an empty page 1
                // shows the empty view, while an empty later page leaves the list as it is.
                if (gift.getLists().size() > 0) {
                    smartRefresh.setVisibility(View.VISIBLE);
                    emptyScrollView.setVisibility(View.GONE);
                    if (currentPage == 1) {
                        treasureStockAdapter.setDataList(gift.getLists());
                    } else {
                        treasureStockAdapter.addAll(gift.getLists());
                    }
                } else {
                    if (currentPage == 1) {
                        smartRefresh.setVisibility(View.GONE);
                        emptyScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewModel.getCancelObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty result counts as failure, and nothing changes.
                if (!TextUtils.isEmpty(s)){
                    AppToast.showShortText(mContext,"取消出售成功");
                    // Removes every row whose id matches cancelGiftId.
                    if (cancelGiftId != -1 && treasureStockAdapter.getDataList().size() > 0) {
                        for (int i = 0; i < treasureStockAdapter.getDataList().size(); i++) {
                            if (cancelGiftId == treasureStockAdapter.getDataList().get(i).getId()) {
                                treasureStockAdapter.remove(i);
                                treasureStockAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Calls the gift API on the io scheduler and handles the result on the main thread; sendType 2
     * with a user posts a group message addressed to that user, and any other case posts to the
     * single chat id.
     */
    public void sendUserGift(Context context, HashMap<String, Object> map,int sendType,UserSimple userSimple) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .giftSend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftSendResultBean>(context) {
                    @Override
                    public void onSuccess(GiftSendResultBean data) throws Exception {
                        // 自定义消息
                        MessageGift messageGift = new MessageGift(String.valueOf(imGiftBean.getGift_id()),
                                imGiftBean.getMsg(),
                                imGiftBean.getGift_icon(),
                                imGiftBean.getMove_icon(), imGiftBean.getAnimation());
                        messageGift.setAnim(imGiftBean.getMove_icon());
                        messageGift.setGiftNum(String.valueOf(imGiftBean.getNumber()));
                        // The title falls back to the gift name when the item has no message.
                        if (TextUtils.isEmpty(imGiftBean.getMsg())) {
                            messageGift.setTitle(imGiftBean.getGift_name());
                        } else {
                            messageGift.setTitle(imGiftBean.getMsg());
                        }

                        messageGift.setGiftCharm(imGiftBean.getCharm());
                        messageGift.setMoney(imGiftBean.getPoints());
                        messageGift.setName(imGiftBean.getGift_name());
                        if (sendType == 2 && userSimple != null) {
                            messageGift.setUid(String.valueOf(userSimple.getUid()));
                            messageGift.setNickname(userSimple.getNickname());
                            // Prefixes the title with "@", the nickname and U+2005, so nickname
                            // "Ann" with title "Rose" becomes "@Ann" + U+2005 + "Rose".
                            messageGift.setTitle(String.format("@%s\u2005", userSimple.getNickname()) + messageGift.getTitle());
                            GroupChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), giftTreasureBundleBean.getChatId(), giftTreasureBundleBean.getSourceTitle());
                        }else {
                            messageGift.setUid(giftTreasureBundleBean.getChatId());
                            messageGift.setNickname(giftTreasureBundleBean.getSourceTitle());
                            messageGift.setTitle(messageGift.getTitle());
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), giftTreasureBundleBean.getChatId(), giftTreasureBundleBean.getSourceTitle());
                        }

                        AppToast.showCustomText1(context, "赠送成功");
                        // After the message is posted: a toast, then the gift animation (with the
                        // mp4 when it is non-empty), then a broadcast to close the treasure
                        // dialog.
                        SvgaUtil.displaySvg(TreasureCommodityFragment.this.getContext(), new SvgaBean(messageGift.getAnimation(),
                                messageGift.getTitle(), messageGift.getGiftNum())
                                .setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "")
                                .setGiftCharm(messageGift.getGiftCharm())
                                .setMoney(messageGift.getMoney())
                                .setAnimGif(messageGift.getAnim()));
                        BroadcastManager.newBuilder(TUIKit.getAppContext(), ".close.treasure.dialog").sendBroadCast();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        AppToast.showCustomText1(context, message);
                        // Shows the server message and gives ThrowableConsumer back whether the
                        // code is positive.
                        return code > 0;
                    }
                });
    }
}
