/*
 * Shows one tab of gift choices in a four-column grid, fetched from the server by scene id, and
 * reports taps to the parent gift panel. newInstance stores the arguments that initParams reads.
 * initViews wires the adapter and derives giftScene from the parent, then loadData sends either
 * the live props request or the gift list request. getGiftData stores the response in
 * mGiftAboutInfo and defGiftList, updates the savings-card banner and passes the list to
 * setGiftListData, which may reorder it. refreshGiftSort and doSortGift later re-sort the shown
 * list, or fetch first when nothing is loaded yet.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftAdapter;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.ScenesBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.GiftSortDataManage;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.LimitGiftDialog;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NewGiftFragment extends BaseFragment {
    /**
     * giftScene stays 0 unless initViews finds a GiftViewFragment parent; getGiftData sends it as
     * the source parameter, and the value 4 also triggers the extra click event for three gift
     * ids.
     */
    private int giftScenesId, giftScene = 0;
    private String giftTitle;
    private String buriedSource;
    private String uid;
    private boolean isFirstPage;
    /**
     * Called at the end of setGiftListData; refreshGiftSort sets it so a sort can be applied once
     * data arrives, and nothing in this class clears it, so later loads run the same sort again.
     */
    private OnGiftDataLoadedListener onGiftDataLoadedListener;
    /**
     * Forwarded to the adapter and compared with 0 on item taps in the 直播间 source to decide
     * whether a fan-club gift can be selected.
     */
    private int joinLiveClubStatus;

    private RecyclerView giftRv;
    private LinearLayout emptyLl;
    private TextView emptyDescTv;
    private GiftAdapter giftAdapter;
    private GiftClickInterface giftClickInterface;
    private RelativeLayout reminderTitleRl;
    private TextView reminderTitleTv;
    /**
     * Holds the unsorted list from the last non-empty response, or that list merged with box
     * entries; doSortGift restores it for type 0 and sorts copies of it for types 1 and 2.
     */
    private List<Gift> defGiftList; // 默认

    /**
     * Controls whether tapping the banner opens the activation page; getGiftData sets it true only
     * for card status 0, updateGift forces it false, and setGiftListData hides the adapter's card
     * tag when it is false.
     */
    private boolean isJumpReminder = true;
    /**
     * Last full gift-list response; setGiftListData reads its box data, so it has to be stored
     * before that call, which getGiftData does.
     */
    private GiftAboutInfo mGiftAboutInfo;

    public NewGiftFragment() {
        // 必须公开
    }

    // 将BoxDataBean转换为Gift
    private Gift convertBoxDataToGift(GiftAboutInfo.BoxDataBean boxData) {
        // Money and charm both take the unit price, and the box id also becomes the string id, so
        // a box entry is priced and identified like any other gift when sorted or selected.
        Gift gift = new Gift();
        gift.setId(String.valueOf(boxData.getBox_id()));
        gift.setName(boxData.getName());
        gift.setIcon(boxData.getIcon());
        gift.setMoney(boxData.getUnit_price());
        gift.setCharm(boxData.getUnit_price());
        gift.setBoxId(boxData.getBox_id()); // 设置盲盒ID
        gift.setUnitPrice(boxData.getUnit_price());
        gift.setTenPrice(boxData.getTen_price());
        gift.setGiftType(22); // 设置为盲盒类型
        return gift;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Depends on arguments set through newInstance; a missing int or boolean key reads as 0 or
        // false.
        giftScenesId = getArguments().getInt("giftScenesId");
        giftTitle = getArguments().getString("giftTitle");
        buriedSource = getArguments().getString("source");
        uid = getArguments().getString("uid");
        isFirstPage = getArguments().getBoolean("isFirstPage");
        joinLiveClubStatus = getArguments().getInt("joinLiveClubStatus");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_gift_view;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        giftRv = view.findViewById(R.id.giftRv);
        reminderTitleRl = view.findViewById(R.id.reminderTitleRl);
        reminderTitleTv = view.findViewById(R.id.reminderTitleTv);
        // Four cells per row, with 5 passed to the decoration as the horizontal spacing.
        giftRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
        emptyLl = view.findViewById(R.id.emptyLl);
        emptyDescTv = view.findViewById(R.id.emptyDescTv);
        giftAdapter = new GiftAdapter(mContext);
        giftAdapter.setJoinLiveClubStatus(joinLiveClubStatus);
        giftRv.setAdapter(giftAdapter);
        reminderTitleRl.setOnClickListener(new View.OnClickListener() {// 省钱卡
            @Override
            public void onClick(View v) {
                if (isJumpReminder) {
                    MobAgentUtils.addAgent(mContext, V8500Agent.XQD_GIFTBOX_OPENMONEYCARD_CLICK
                            , new Pair("type", "礼物"));
                    ARouter.getInstance()
                            .build("/app/MoneySavingCardActivationActivity")
                            .navigation(mContext);
                }
            }
        });
        // The VIP-free prompt does not return, so the gift is still selected after it; gift type 4
        // and locked fan-club gifts return before setSelected, so they are neither selected nor
        // passed to the parent.
        giftAdapter.setOnItemClickListener((view1, position) -> {
            Gift gift = giftAdapter.getDataList().get(position);
            String type;
            // Labels are tested in priority order: a gift with isVip 1 and a positive gender is
            // reported as 免费, not 限定.
            if (gift.getIsVip()==1){
                type = "免费";
            }else if (gift.getGender() > 0){
                type = "限定";
            }else if (gift.getIsVipFree() == 1){
                type = "会员免费";
            }else{
                type = "";
            }
            MobAgentUtils.addAgent(mContext, "xqd_gift_clickgift", new Pair("giftname", gift.getName()),new Pair("type", type));
            if (!UserConfig.getInstance().getIsVip() && gift.getIsVipFree() == 1){
                MobAgentUtils.addAgent(mContext, "xqd_gift_clickgift_notice_vipfree");
                showVipFreeTipDialog(mContext);
            }
            if (gift.getGiftType() == 4) {
                LimitGiftDialog.getInstance().showActivityLimitGiftDialog(mContext, gift.getName(),
                        buriedSource);
                return;
            }
            // 粉丝团专属礼物，未加入粉丝团时提示加入
            if (gift.getFandomGiftUnlockLevel() > 0 && "直播间".equals(buriedSource) && joinLiveClubStatus == 0) {
                AppToast.showCustomText1(mContext, "加入粉丝团，解锁专属礼物");
                BroadcastManager.newBuilder(mContext, ".live.show.fan.club")
                        .sendBroadCast();
                return;
            }
            if (gift.getShowWithdrawalTag() == 1) {// 点击可提现的礼物
                MobAgentUtils.addAgent(mContext, "xqd_click_withdrawable_gift"
                        , new Pair("type", gift.getId()));
            }

            // giftClickInterface is only assigned in onAttach, so this path relies on the parent
            // implementing GiftClickInterface.
            giftAdapter.setSelected(position);
            giftClickInterface.onGiftClick(giftAdapter.getDataList().get(position), position);
            giftClickInterface.onShowTreasureHuntTag(gift, gift.getIsTreasureActivity() == 1);

            if (giftScene == 4
                    && ("239".equals(gift.getId()) || "179".equals(gift.getId()) || "216".equals(gift.getId()))) {
                // 群聊页，点击可提现的礼物
                MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_withdrawable_gift"
                        , new Pair("type", gift.getId()));
            }
        });
        // The preview takes its settings from the parent GiftViewFragment's fields; its send
        // button shows only when the parent's sourceFrom is not 4 and its users list is empty.
        giftAdapter.setOnItemLongClickListener((itemView, position) -> {
            if (getParentFragment() != null && getParentFragment() instanceof GiftViewFragment) {
                boolean needShow = (((GiftViewFragment) getParentFragment()).sourceFrom != 4
                        && ((GiftViewFragment) getParentFragment()).users.size() == 0);
                GiftPreviewDialogManager.newInstance()
                        .addListener(((GiftViewFragment) getParentFragment()).listener)
                        .addSourceFrom(((GiftViewFragment) getParentFragment()).sourceFrom)
                        .addHaveMoney(((GiftViewFragment) getParentFragment()).haveMoney)
                        .addSceneId(((GiftViewFragment) getParentFragment()).sceneId)
                        .addSourceId(((GiftViewFragment) getParentFragment()).sourceId)
                        .addSourceTitle(((GiftViewFragment) getParentFragment()).sourceTitle)
                        .addShowSendGiftButton(needShow)
                        .showGiftPreviewDialog(mContext, giftAdapter.getDataList().get(position));
            }
            return true;
        });

        MobAgentUtils.addAgent(mContext, "xqd_coins_gift_typetab", new Pair("typetab", giftTitle)
                , new Pair("uid", uid));
        // getGiftData sends giftScene, so it is set here before any request; example: parent
        // giftScene -1 with sourceFrom 3 gives 3, and parent giftScene 7 gives 7 whatever
        // sourceFrom is.
        if (getParentFragment() != null && getParentFragment() instanceof GiftViewFragment) {
            if (((GiftViewFragment) getParentFragment()).sourceFrom == 4) {
                giftScene = 4;
            } else {
                giftScene = getSceneSource(((GiftViewFragment) getParentFragment()).giftScene
                        , ((GiftViewFragment) getParentFragment()).sourceFrom);
            }
        }
    }

    @Override
    public void loadData() {
        // Scene id 1001 loads live props instead; that path skips setGiftListData, so no
        // reordering, banner update, empty view or loaded listener applies to it.
        if (giftScenesId != 1001) {
            getGiftData();
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_live_gifttype_props");
            getLivePropsData();
        }
    }

    /**
     * 礼物场景
     */
    private int getSceneSource(int giftScene, int sourceFrom) {
        // Any parent scene other than -1 is used as is; otherwise sourceFrom passes through only
        // for 2, 3, 4 or 5 and every other value maps to 0, e.g. (-1, 1) gives 0 and (-1, 5) gives
        // 5.
        if (giftScene != -1) return giftScene;
        if (sourceFrom == 2
                || sourceFrom == 3
                || sourceFrom == 5
                || sourceFrom == 4) {
            return sourceFrom;
        }
        return 0;
    }

    /**
     * 直播间道具
     */
    public void getLivePropsData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getLivePropGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Gift>(mContext) {
                    @Override
                    public void onSuccess(List<Gift> networkGift) throws Exception {
                        giftAdapter.setLivePropSource(true);
                        giftAdapter.setDataList(networkGift);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only errors with a positive code are handled here, by closing the
                        // progress dialog and toasting the message; other codes return false.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void getGiftData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", giftScenesId);
        map.put("source", giftScene);
        // style is 0 for the first page and 1 for every other tab.
        map.put("style", !isFirstPage ? 1 : 0);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGiftList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo networkGift) throws Exception {
                        mGiftAboutInfo = networkGift;
                        // An empty list keeps the earlier defGiftList, so a later type 0 sort can
                        // show gifts from a previous response.
                        if (!networkGift.getList().isEmpty()) {
                            defGiftList = networkGift.getList();
                        }

                        // 处理省钱卡信息
                        if (networkGift.getCardInfo() != null) {
                            if (giftClickInterface != null) {
                                giftClickInterface.onLoadMoneySavingCard(networkGift.getCardInfo().getCardStatus());
                            }
                            if (!TextUtils.isEmpty(networkGift.getCardInfo().getCardDesc())) {
                                reminderTitleRl.setVisibility(View.VISIBLE);
                                reminderTitleTv.setText(networkGift.getCardInfo().getCardDesc());
                            } else {
                                reminderTitleRl.setVisibility(View.GONE);
                            }
                            // Any status other than 0 disables the banner link, and through
                            // setGiftListData also hides the adapter's card tag.
                            if (networkGift.getCardInfo().getCardStatus() == 0) {
                                isJumpReminder = true;
                            } else {
                                isJumpReminder = false;
                            }
                        }

                        // 设置礼物列表数据
                        setGiftListData(networkGift.getList());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * The three reorderings below all apply only to the 全部 tab and are tried in order: treasure
     * quick gift first, box entries merged in, then the rob-guard pick; other tabs show the list
     * as given. The empty view afterwards is driven by giftList, which only the box branch
     * reassigns.
     */
    public void setGiftListData(List<Gift> giftList) {
        // 寻宝快捷礼物放在第一位
        if (getParentFragment() != null && ((GiftViewFragment) getParentFragment()).treasureQuickGiftId > 0 && "全部".equals(giftTitle)) {
            List<Gift> sortList = new ArrayList<>();
            for (Gift gift : giftList) {
                if (String.valueOf(((GiftViewFragment) getParentFragment()).treasureQuickGiftId).equals(gift.getId())) {
                    sortList.add(0, gift);
                } else {
                    sortList.add(gift);
                }
            }
            giftAdapter.setDataList(sortList);
            // This preselects index 0 and notifies the parent as though it were clicked, unless
            // giftList is empty.
            if (!sortList.isEmpty()) {
                giftAdapter.setSelected(0);
                if (giftClickInterface != null) {
                    giftClickInterface.onGiftClick(giftAdapter.getDataList().get(0), 0);
                    giftClickInterface.onShowTreasureHuntTag(giftAdapter.getDataList().get(0),
                            giftAdapter.getDataList().get(0).getIsTreasureActivity() == 1);
                }
            }
        } else if ("全部".equals(giftTitle) && mGiftAboutInfo != null &&
                mGiftAboutInfo.getBoxData() != null && !mGiftAboutInfo.getBoxData().isEmpty()) {
            // 处理盲盒数据 - 需要将盲盒数据插入到正确位置
            List<GiftAboutInfo.BoxDataBean> boxDataList = mGiftAboutInfo.getBoxData();

            // 过滤出普通礼物（非盲盒）
            List<Gift> normalGifts = new ArrayList<>();
            for (Gift gift : giftList) {
                if (gift.getGiftType() != 22) { // 22表示盲盒类型
                    normalGifts.add(gift);
                }
            }

            // 按照位置顺序排序盲盒数据
            boxDataList.sort((box1, box2) -> Integer.compare(box1.getPosition(), box2.getPosition()));

            // 插入盲盒数据到正确位置
            for (GiftAboutInfo.BoxDataBean boxData : boxDataList) {
                Gift gift = convertBoxDataToGift(boxData);
                int targetIndex = boxData.getPosition() - 1; // position从1开始，索引从0开始

                // Positions of 0 or below, or past the current size, append the box at the end.
                if (targetIndex >= 0 && targetIndex < normalGifts.size()) {
                    // 在指定位置插入盲盒
                    normalGifts.add(targetIndex, gift);
                } else {
                    // 如果位置超出范围，添加到末尾
                    normalGifts.add(gift);
                }
            }
            giftList = normalGifts;
            // defGiftList is replaced by the merged list so that the default sort (type 0) in
            // doSortGift restores the boxes too.
            defGiftList = giftList;
            giftAdapter.setDataList(giftList);
        } else {
            if (getParentFragment() != null && ((GiftViewFragment) getParentFragment()).robGuardMoney > 0
                    && "全部".equals(giftTitle)) {
                int robGuardMoney = ((GiftViewFragment) getParentFragment()).robGuardMoney;
                List<Gift> sortList = new ArrayList<>();
                // Sorts giftList in place by ascending money; when it is the response list,
                // defGiftList is the same object and is reordered too.
                Collections.sort(giftList, new Comparator<Gift>() {
                    @Override
                    public int compare(Gift gift, Gift t1) {
                        return gift.getMoney() - t1.getMoney();
                    }
                });
                // Only the cheapest eligible gift priced above robGuardMoney is flagged and moved
                // to the front, and zero-priced gifts are left out: with robGuardMoney 100, prices
                // 0, 50, 120, 300 give 120, 50, 300.
                boolean isAdd = false;
                // VIP users can get a type 1 gift as the pick; for other users type 1 is skipped
                // along with types 5 and 8.
                if (UserConfig.getInstance().getIsVip()) {
                    for (int i = 0; i < giftList.size(); i++) {
                        Gift gift = giftList.get(i);
                        if (gift.getMoney() > 0 && gift.getMoney() > robGuardMoney && !isAdd && gift.getGiftType() != 5 && gift.getGiftType() != 8) {
                            gift.setRobGuard(true);
                            sortList.add(0, giftList.get(i));
                            isAdd = true;
                        } else {
                            if (giftList.get(i).getMoney() > 0) {
                                sortList.add(giftList.get(i));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < giftList.size(); i++) {
                        Gift gift = giftList.get(i);
                        if (gift.getMoney() > 0 && gift.getMoney() > robGuardMoney && !isAdd && gift.getGiftType() != 5 && gift.getGiftType() != 8 && gift.getGiftType() != 1) {
                            gift.setRobGuard(true);
                            sortList.add(0, giftList.get(i));
                            isAdd = true;
                        } else {
                            if (giftList.get(i).getMoney() > 0) {
                                sortList.add(giftList.get(i));
                            }
                        }
                    }
                }
                giftAdapter.setDataList(sortList);
            } else {
                giftAdapter.setDataList(giftList);
            }
        }

        // A sort deferred by refreshGiftSort runs here, after the adapter already holds the new
        // list.
        if (onGiftDataLoadedListener != null) {
            onGiftDataLoadedListener.onGiftDataLoaded();
        }
        giftAdapter.setHideMoneySavingCardTag(!isJumpReminder);

        if (giftList.isEmpty()) {
            emptyLl.setVisibility(View.VISIBLE);
            if ("福袋".equals(giftTitle)) {
                emptyDescTv.setText("福袋空空如也~");
            } else {
                emptyDescTv.setText("礼物空空如也~");
            }
        } else {
            emptyLl.setVisibility(View.GONE);
        }
    }

    /**
     * Works from defGiftList and falls back to the adapter's list; types other than 0, 1 and 2
     * change nothing. Types 1 and 2 sort a copy, so defGiftList keeps its order for a later type
     * 0.
     */
    private void doSortGift(int type) {
        List<Gift> giftList = defGiftList;
        if (giftList == null || giftList.isEmpty()) {
            giftList = giftAdapter.getDataList();
        }
        if (type == 0) {
            // 综合排序 - 恢复到默认列表（包含盲盒数据）
            if (giftList != null && !giftList.isEmpty()) {
                giftAdapter.setDataList(giftList);
            }
        } else if (type == 1) {
            // 高价优先
            List<Gift> originList = new ArrayList<>(giftList);
            // After the descending sort the last, cheapest gift is moved to index 0: prices 10,
            // 50, 30 become 50, 30, 10 and then 10, 50, 30.
            originList.sort((o1, o2) -> o2.getMoney() - o1.getMoney());
            if (!originList.isEmpty()) {
                Gift last = originList.get(originList.size() - 1);
                originList.remove(originList.size() - 1);
                originList.add(0, last);
            }
            giftAdapter.setDataList(originList);
        } else if (type == 2) {
            // 低价优先
            List<Gift> originList = new ArrayList<>(giftList);
            originList.sort((o1, o2) -> o1.getMoney() - o2.getMoney());
            giftAdapter.setDataList(originList);
        }
    }

    /**
     * Records the choice for the parent's sourceFrom, then sorts at once, or, when neither the
     * adapter nor defGiftList holds data, registers the sort as the loaded listener and fetches.
     * Before initViews has built the adapter it returns without doing anything.
     */
    public void refreshGiftSort(int type, boolean isUpdate) {
        if (giftAdapter == null) return;
        if (getParentFragment() != null && getParentFragment() instanceof GiftViewFragment) {
            GiftSortDataManage.getInstance().addOrUpdateGiftSortData(((GiftViewFragment) getParentFragment()).sourceFrom, type);
        }
        boolean defLoad = (giftAdapter.getDataList() == null || giftAdapter.getDataList().isEmpty());
        if (defLoad && defGiftList == null) {
            setOnGiftDataLoadedListener(() -> doSortGift(type));
            getGiftData();
        } else {
            doSortGift(type);
        }
    }

    public void setOnGiftDataLoadedListener(OnGiftDataLoadedListener listener) {
        this.onGiftDataLoadedListener = listener;
    }

    public interface OnGiftDataLoadedListener {
        void onGiftDataLoaded();
    }

    /**
     * Modal notice whose confirm button dismisses it; back presses and outside taps do not close
     * it, and the width factor passed is 0.8.
     */
    public void giftNoFreeDialog(Context context) {
        ADialog.ABuilder builder = ADialog.newBuilder();
        builder.cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_nofree)
                .backCancelable(false)
                .viewText(R.id.tvContent, "今日会员免费礼物已送完\n请明天再送吧~")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .gravity(Gravity.CENTER).with(context).width(0.8f).create().show();
    }

    /**
     * The bean's id chooses between the props and gift requests, and its title decides the 全部
     * reorderings and the 福袋 empty text.
     */
    public static Fragment newInstance(ScenesBean bean, String source, String uid, boolean isFirstPage, int joinLiveClubStatus) {
        NewGiftFragment fragment = new NewGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("giftScenesId", bean.getId());
        bundle.putString("giftTitle", bean.getTitle());
        bundle.putString("source", source);
        bundle.putString("uid", uid);
        bundle.putBoolean("isFirstPage", isFirstPage);
        bundle.putInt("joinLiveClubStatus", joinLiveClubStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Left null when the parent does not implement GiftClickInterface; getGiftData checks for
        // null, but item taps call it directly.
        if (getParentFragment() instanceof GiftClickInterface) {
            giftClickInterface = (GiftClickInterface) getParentFragment();
        }
    }

    /**
     * Reloads only once the views exist; isJumpReminder is forced false first, and getGiftData
     * sets it back to true only if the new card status is 0.
     */
    public void updateGift() {
        if (giftAdapter != null) {
            isJumpReminder = false;
            loadData();
        }
    }

    /**
     * Shows the membership dialog preset to privilege index 22 through this fragment's child
     * fragment manager.
     */
    public void showVipFreeTipDialog(Context context){
        new VipPayManager.Builder()
                .setDefaultPrivilegeIndex(22)
                .setPageFromName("会员礼物")
                .setMainOpenMember(true)
                .setFragmentManager(getChildFragmentManager())
                .showVipDialog();
    }
}
