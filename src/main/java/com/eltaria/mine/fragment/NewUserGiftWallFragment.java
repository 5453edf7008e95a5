/*
 * Shows one gift-wall tab as a three-column grid of gifts under an optional full-width series
 * header, fetches it 15 gifts per page and lets the viewer buy and send a gift to the wall's
 * owner. loadGiftWallData asks MineViewModel for a page. The list observer registered in loadData
 * then rebuilds or extends the shared list and passes gift and blind-box data up through
 * GiftWallListInterface. Tapping a gift opens a preview dialog whose buy callback stores the
 * chosen gift. The buy-status observer then sends that gift and lowers the cached POINTS balance,
 * and the send observer raises the gift's receive count. initViews must run before loadData,
 * because the observers use the adapter, view model and refresh layout it creates.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.mine.GiftWallListInterface;
import com.eltaria.mine.adapter.NewUserGiftWallAdapter;
import com.eltaria.mine.entity.UserGiftWallInfoBean;
import com.eltaria.mine.entity.UserGiftWallTopInfoBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.utlis.GiftWallDialogManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserGiftWallFragment extends BaseFragment {

    private RecyclerView recyclerview;
    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page number: load more raises it and refresh resets it to 1. A response for page 1
     * replaces the list, while a later page is appended to it.
     */
    private int currentPage = 1;
    private MineViewModel mineViewModel;
    private NewUserGiftWallAdapter newUserGiftWallAdapter;

    private int wallTabId;
    private String uid;
    /**
     * Set only when a purchase gets past the status and limit checks. Both the buy-status and send
     * observers read it, so it always holds the gift chosen last.
     */
    private UserGiftWallInfoBean.ListBean selectedGiftRecipientBean;
    private UserInfoBean userInfoBean;
    /**
     * Backing list given to the adapter; when a series bean exists it sits at index 0, which is
     * why gift positions elsewhere are shifted by one.
     */
    private List<Object> list;
    private GiftWallListInterface callBack;
    private UserGiftWallTopInfoBean.SeriesListBean mSeriesListBean;
    /**
     * Last box seen in any response, kept so getTabBlindBoxInfo can replay it later.
     */
    private UserGiftWallInfoBean.BoxBean blindBoxBean;


    /**
     * Packs the arguments that initParams reads back; the two beans travel as Serializable extras.
     */
    public static NewUserGiftWallFragment newInstance(String uid, int wallTabId, UserInfoBean userInfoBean, UserGiftWallTopInfoBean.SeriesListBean seriesListBean) {
        NewUserGiftWallFragment userGiftWallFragment = new NewUserGiftWallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putInt("wallTabId", wallTabId);
        bundle.putSerializable("userInfoBean", userInfoBean);
        bundle.putSerializable("seriesListBean", seriesListBean);
        userGiftWallFragment.setArguments(bundle);
        return userGiftWallFragment;
    }

    /**
     * Prefers the parent fragment over the host activity and returns null when neither implements
     * the interface.
     */
    public GiftWallListInterface createGiftWallListInterface() {
        if (getParentFragment() instanceof GiftWallListInterface) {
            return (GiftWallListInterface) getParentFragment();
        }
        if (getActivity() instanceof GiftWallListInterface) {
            return (GiftWallListInterface) getActivity();
        }
        return null;
    }


    /**
     * Replays the cached box; does nothing until the first list response has set callBack or when
     * no box has arrived yet.
     */
    public void getTabBlindBoxInfo() {
        if (callBack != null && blindBoxBean != null) {
            callBack.onBoxDataChanged(blindBoxBean);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Expects the argument bundle built by newInstance.
        uid = getArguments().getString("uid");
        wallTabId = getArguments().getInt("wallTabId");
        userInfoBean = (UserInfoBean) getArguments().getSerializable("userInfoBean");
        mSeriesListBean = (UserGiftWallTopInfoBean.SeriesListBean) getArguments().getSerializable("seriesListBean");

    }

    @Override
    public Object layout() {
        return R.layout.fragment_new_gift_wall;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        list = new ArrayList<>();
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getActivity().getApplication())).get(MineViewModel.class);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        newUserGiftWallAdapter = new NewUserGiftWallAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A gift entry takes one of the three columns; any other entry, such as the series
                // header, takes all three and so fills its own row.
                return newUserGiftWallAdapter.getDataList().get(position) instanceof UserGiftWallInfoBean.ListBean ? 1 : 3;
            }
        });
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(newUserGiftWallAdapter);
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page; the list observer finishes the load-more spinner because
                // currentPage is then above 1.
                currentPage = currentPage + 1;
                loadGiftWallData(currentPage, wallTabId);
            }
        });

        newUserGiftWallAdapter.setCallBack(giftDataBean -> {
            // A gift with no receives counts as unlit and logs an analytics event with its name.
            if (giftDataBean.getReceive_number() <= 0) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_otherprofile_giftwall_unalight", new Pair<String, String>("giftname", giftDataBean.getName()));
            }
            GiftWallDialogManage.getInstance().showNewGiftWallPreviewDialog(mContext, giftDataBean, userInfoBean, new GiftWallDialogManage.BuySelectGiftWall() {
                @Override
                public void buySelectGiftCallBack(UserGiftWallInfoBean.ListBean giftWallInfoBean) {
                    // A gift with status 0 in a series that has a blind box can only be drawn, so
                    // buying stops with a toast.
                    if (giftWallInfoBean.getStatus() == 0 && mSeriesListBean.getBoxId() > 0) {
                        AppToast.showCustomText1(mContext, "礼物只能通过抽取获得");
                        return;
                    }
                    // A gift with status 0 in a series that has an end time shows the limit tip
                    // dialog instead of buying.
                    if (mSeriesListBean.getLimitEndAt() > 0 && giftWallInfoBean.getStatus() == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_notice_limit_exposure");
                        DialogUtil.showGiftLimitTipDialog(mContext);
                        return;
                    }
                    selectedGiftRecipientBean = giftWallInfoBean;
                    // Compares the price with the cached balance. For example, a price of 100
                    // against 60 points opens the recharge dialog; a false result there opens the
                    // gold recharge sheet, which needs mContext to be an AppCompatActivity.
                    long points = UserConfig.getInstance().getLong("POINTS");
                    if (giftWallInfoBean.getMoney() > points) {
                        GiftRechargeDialog.showDialog(mContext, new GiftRechargeDialog.OnGiftRechargeListener() {
                            @Override
                            public void onResult(boolean status) {
                                if (!status) {
                                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                    dialog.setPagename("礼物墙充值");
                                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                                }

                            }
                        });
                    } else {
                        //未点亮的礼物
                        mineViewModel.giftWallBuy(mContext, String.valueOf(giftWallInfoBean.getId()), 1);
                        // The buy result comes back through getGiftWallBuyStatus, which is
                        // observed in loadData.
                        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_unalight_gift", new Pair<String, String>("giftname", giftWallInfoBean.getName()));

                    }

                }
            });

        });
    }


    @Override
    public void loadData() {
        // Requests the current page and then registers the observers that handle the list,
        // purchase and send results.
        loadGiftWallData(currentPage, wallTabId);
        mineViewModel.getUserGiftWallListObservable().observe(this, new Observer<UserGiftWallInfoBean>() {
            @Override
            public void onChanged(UserGiftWallInfoBean userGiftWallInfoBean) {
                if (userGiftWallInfoBean == null) {
                    return;
                }
                // The box is replaced only when the response has one, so an earlier box survives
                // pages that carry none.
                if (userGiftWallInfoBean.getBox() != null) {
                    blindBoxBean = userGiftWallInfoBean.getBox();
                }
                // Only load-more pages finish the spinner here; page 1 comes from the first load
                // or from refresh, which finishes its own indicator.
                if (currentPage > 1) {
                    smartRefresh.finishLoadMore();
                }
                // A wallShowStatus of 1 hides the gift counts; the wall is treated as the viewer's
                // own when uid matches the logged-in user.
                newUserGiftWallAdapter.setHiddenGiftCount(userGiftWallInfoBean.getWallShowStatus() == 1);
                newUserGiftWallAdapter.setOwn(TextUtils.equals(uid, UserConfig.getInstance().getUid()));
                if (!userGiftWallInfoBean.getList().isEmpty()) {
                    // Page 1 clears the list, re-adds the header and adds the gifts, so 15 gifts
                    // give 16 entries; page 2 then appends 15 more, giving 31.
                    if (currentPage == 1) {
                        list.clear();
                        if (mSeriesListBean != null) {
                            list.add(mSeriesListBean);
                        }
                        list.addAll(userGiftWallInfoBean.getList());
                    } else {
                        list.addAll(userGiftWallInfoBean.getList());
                    }
                    newUserGiftWallAdapter.setDataList(list);
                } else {
                    // An empty later page only shows a no-more toast; an empty first page leaves
                    // the existing list as it was.
                    if (currentPage > 1) {
                        AppToast.showCustomText1(mContext, "没有更多礼物了");
                    }
                }

                // The callback is looked up again on every response, not once when the view is
                // created.
                callBack = createGiftWallListInterface();
                if (callBack != null && !newUserGiftWallAdapter.getDataList().isEmpty()) {
                    callBack.getGiftListCallBack(newUserGiftWallAdapter.getGiftWallData());
                }
                // The box is forwarded only when this response carried one.
                if (callBack != null && userGiftWallInfoBean.getBox() != null) {
                    callBack.onBoxDataChanged(blindBoxBean);
                }


            }
        });

        mineViewModel.getGiftWallBuyStatus().observe(this, status -> {
            // A non-empty status means the purchase went through, and the bought gift is then sent
            // to uid.
            if (!TextUtils.isEmpty(status)) {
                if (selectedGiftRecipientBean != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uid", uid);
                    map.put("giftId", selectedGiftRecipientBean.getId());
                    mineViewModel.sendUserGift(mContext, selectedGiftRecipientBean, map);//送礼物
                    AppToast.showCustomText1(mContext, "购买成功");
                    // Lowers the cached balance on the device, never below zero: 500 points and a
                    // price of 120 leave 380; 100 points and a price of 120 leave 0; 0 points are
                    // left as they are.
                    long points = UserConfig.getInstance().getLong("POINTS");
                    if (points > selectedGiftRecipientBean.getMoney()) {
                        UserConfig.getInstance().setLong("POINTS", (points - selectedGiftRecipientBean.getMoney()));
                    } else if (points != 0) {
                        UserConfig.getInstance().setLong("POINTS", 0);
                    }
                }
            }
        });

        mineViewModel.getSendUserGiftObservable().observe(this, gift -> {
            if (gift == null) return;
            // When the viewer is not the wall's owner, a gift chat message goes to uid and the
            // thank dialog appears; the item is refreshed once that dialog calls back.
            if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift), uid, "");
                if (selectedGiftRecipientBean != null) {
                    Gift dialogGift = new Gift();
                    dialogGift.setIcon(selectedGiftRecipientBean.getIcon());
                    GiftWallDialogManage.getInstance().newSendGiftSuccessThankDialog(mContext, dialogGift, userInfoBean, () -> {
                        // Each minus one offsets for the header at data position 0. A gift at data
                        // position 4 maps to gift index 3, and refreshGiftStatus adds the one back
                        // when it notifies.
                        UserGiftWallInfoBean.ListBean item = newUserGiftWallAdapter.getGiftWallData().get(newUserGiftWallAdapter.getDataList().indexOf(selectedGiftRecipientBean) - 1);
                        int index = newUserGiftWallAdapter.getDataList().indexOf(item) - 1;
                        refreshGiftStatus(index);
                    });
                }
            } else {
                // On the viewer's own wall no message is sent; the count is raised only for an
                // item with a positive id.
                UserGiftWallInfoBean.ListBean item = newUserGiftWallAdapter.getGiftWallData().get(newUserGiftWallAdapter.getDataList().indexOf(selectedGiftRecipientBean) - 1);
                int index = newUserGiftWallAdapter.getDataList().indexOf(item) - 1;
                if (item != null && item.getId() > 0) {
                    refreshGiftStatus(index);
                }
            }
        });

    }

    /**
     * Builds the page request: sid carries the tab id and number fixes the page size at 15.
     */
    public void loadGiftWallData(int page, int wallTabId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sid", wallTabId);
        map.put("page", page);
        map.put("number", 15);
        mineViewModel.fetchGiftWallList(mContext, map);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Called by an outer refresh layout. It closes that layout's indicator at once and reloads
     * page 1 for the given tab; a null layout skips the reload.
     */
    public void refresh(SmartRefreshLayout srlRefreshLayout, int wallTabId) {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
            currentPage = 1;
            loadGiftWallData(currentPage, wallTabId);
        }
    }


    //刷新当前点亮Item
    public void refreshGiftStatus(int itemPos) {
        // Raises the receive count of the gift at itemPos and notifies itemPos plus one, the
        // adapter position once the header is counted.
        if (itemPos >= 0 && newUserGiftWallAdapter != null && newUserGiftWallAdapter.getDataList().size() > 0) {
            UserGiftWallInfoBean.ListBean item = newUserGiftWallAdapter.getGiftWallData().get(itemPos);
            item.setReceive_number(item.getReceive_number() + 1);
            newUserGiftWallAdapter.notifyItemChanged(itemPos + 1);
        }
    }


    /**
     * Notifies only the entries flagged for refresh and clears each flag, so a later call does not
     * notify the same entry again.
     */
    public void updateUnLockGiftList(List<UserGiftWallInfoBean.ListBean> unLockGiftList) {
        if (newUserGiftWallAdapter != null) {
            for (int i = 0; i < unLockGiftList.size(); i++) {
                if (unLockGiftList.get(i).isRefreshTag()) {
                    newUserGiftWallAdapter.notifyItemChanged(i + 1);//头布局占一个item所以index索引+1
                    unLockGiftList.get(i).setRefreshTag(false);
                }
            }
        }
    }

    /**
     * Posted so the padding is applied after the view is laid out; height is in dp and converted
     * to pixels.
     */
    public void updateViewMarginBottom(int height) {
        recyclerview.post(new Runnable() {
            @Override
            public void run() {
                recyclerview.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, height));
            }
        });
    }

}
