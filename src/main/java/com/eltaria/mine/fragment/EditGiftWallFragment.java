/*
 * Lets the user choose which received gifts are shown on their gift wall, then saves that choice.
 * fetchUserGiftWallConfigData loads the wall settings and gift list for the current sort. It
 * builds temporaryGiftList, a fixed number of slots where id 0 marks an empty one, for the
 * 4-column grid in the header, and uniqueGifts, the gifts not yet placed, for the 3-column grid
 * below. Tapping a lower gift fills the first empty slot, tapping a filled slot sends its gift
 * back down, and autofillLlData picks the gifts with the most total charm. removeGiftIds holds the
 * chosen ids across refetches, and saveGiftConfigData posts the ids of the filled slots.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.PopupWin;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.EditUserAllGiftWallAdapter;
import com.eltaria.mine.adapter.EditUserGiftWallAdapter;
import com.eltaria.mine.entity.EditGiftWallBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The lists and adapters below are created in initViews, so every other method expects initViews
 * to have run first.
 */
public class EditGiftWallFragment extends BaseFragment {


    private ConstraintLayout emptyView;
    private TextView sendGiftTv;
    private RecyclerView recyclerView;
    private EditUserAllGiftWallAdapter editUserAllGiftWallAdapter;
    /**
     * Gifts offered in the lower grid, meaning those not in any slot; this list is handed to
     * editUserAllGiftWallAdapter.
     */
    private List<EditGiftWallBean.AllGiftsBean> uniqueGifts;
    /**
     * Copy of the last non-empty gift list from the server; autofill and slot removal rebuild the
     * lower grid from it.
     */
    private List<EditGiftWallBean.AllGiftsBean> cacheAllGifts;
    private View topView;
    private NoScrollRecycleView mineGiftRv;
    private EditUserGiftWallAdapter editUserGiftWallAdapter;
    private ImageView powerTipIv;
    private LinearLayout screenLl;
    private TextView filtrateTv;
    private PopupWin mPopupWin;
    /**
     * Sort mode sent with each fetch and reused when a slot is cleared: 3 sorts by charm × number,
     * 2 by charm, 1 by number, as set in showScreenPop.
     */
    private int filterType = 3;
    private TextView giftWallLevelTv;
    private TextView charmTv;
    /**
     * Slot count; the fetch response replaces the starting value of 8.
     */
    private int MAX_GIFT_WALL_NUMBER = 8;
    /**
     * Ids of gifts currently chosen for the wall; filled from the server only while empty, so
     * picks made before a re-sort survive the refetch.
     */
    private List<Integer> removeGiftIds;
    /**
     * Slot list behind the top grid: filled slots first, then placeholders with id 0, sized to
     * MAX_GIFT_WALL_NUMBER after each fetch or autofill.
     */
    private List<EditGiftWallBean.AllGiftsBean> temporaryGiftList;


    /**
     * Requests the wall config for the given sort on the IO scheduler and handles the result on
     * the main thread, rebuilding both grids.
     */
    private void fetchUserGiftWallConfigData(int filterType) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGiftWallConfig(filterType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EditGiftWallBean>(mContext) {
                    @Override
                    public void onSuccess(EditGiftWallBean response) {
                        // Both lists are rebuilt from scratch, so a refetch after a sort change
                        // does not append a second copy of the gifts.
                        uniqueGifts.clear();
                        temporaryGiftList.clear();

                        MAX_GIFT_WALL_NUMBER = response.getCurrentGiftShowNum();  //最大礼物墙配置数量
                        giftWallLevelTv.setText(String.format("%d级礼物墙", response.getWallLevel()));

                        if (charmTv != null) {
                            charmTv.setText(String.format("魅力值：%s", ToolNumberFormatBigNum.getTenThousandOfANumber(response.getCharms())));
                        }

                        // Keeps local picks when there are any; otherwise it adopts the server's
                        // configured ids.
                        if (removeGiftIds.isEmpty()) {
                            removeGiftIds = response.getConfigIds();
                        }

                        // With no chosen ids, every slot becomes an empty placeholder.
                        if (removeGiftIds.isEmpty()) {
                            EditGiftWallBean.AllGiftsBean giftBean;
                            for (int i = 0; i < MAX_GIFT_WALL_NUMBER; i++) {
                                giftBean = new EditGiftWallBean.AllGiftsBean();
                                giftBean.setId(0);
                                temporaryGiftList.add(giftBean);
                            }
                        } else {
                            // 限制 DataList 的大小不超过 MAX_GIFT_WALL_NUMBER
                            int dataList_SizeLimit = Math.min(removeGiftIds.size(), MAX_GIFT_WALL_NUMBER);
                            for (int i = 0; i < removeGiftIds.size() && temporaryGiftList.size() < dataList_SizeLimit; i++) {
                                // Walks the ids in order, and queryGiftData appends a copy of each
                                // matching gift. For example, with ids [5,9,12] and 2 slots the
                                // limit is 2, so the loop stops once two gifts are in. An id with
                                // no match adds nothing, which leaves that slot to the padding
                                // below.
                                queryGiftData(removeGiftIds.get(i), response.getAllGifts());
                            }

                            // 如果 temporaryGiftList 的大小小于 MAX_GIFT_WALL_NUMBER，则填充剩余的数据
                            int remainingSlots = MAX_GIFT_WALL_NUMBER - temporaryGiftList.size();
                            for (int i = 0; i < remainingSlots; i++) {
                                EditGiftWallBean.AllGiftsBean giftBean = new EditGiftWallBean.AllGiftsBean();
                                giftBean.setId(0);
                                temporaryGiftList.add(giftBean);
                            }
                        }
                        editUserGiftWallAdapter.setDataList(temporaryGiftList);

                        // When the server returns no gifts, cacheAllGifts and the lower grid keep
                        // their previous contents, and emptyView is not hidden here.
                        if (!response.getAllGifts().isEmpty()) {
                            cacheAllGifts.clear();
                            cacheAllGifts.addAll(response.getAllGifts());

                            emptyView.setVisibility(View.GONE);
                            for (int i = 0; i < response.getAllGifts().size(); i++) {
                                // Records each gift's index in server order; a tap on the lower
                                // grid copies it into the slot it fills.
                                response.getAllGifts().get(i).setGiftPosition(i);
                            }


                            // temporaryGiftList is empty at this point only when the slot count is
                            // zero or less, so the idSet branch covers just that case.
                            Set<Integer> idSet = new HashSet<>(removeGiftIds); // 将 removeGiftIds 转为集合
                            if (!temporaryGiftList.isEmpty()) {
                                Set<Integer> temporaryGiftListSets = new HashSet<>(); // 将 temporaryGiftList 的 id 转为集合
                                for (EditGiftWallBean.AllGiftsBean bean : temporaryGiftList) {
                                    temporaryGiftListSets.add(bean.getId());
                                }
                                for (EditGiftWallBean.AllGiftsBean giftData : response.getAllGifts()) {
                                    // Placeholder ids (0) are in the set too, but the id > 0 test
                                    // already excludes them, so only real gifts not already in a
                                    // slot go to the lower grid.
                                    if (giftData.getId() > 0 && !temporaryGiftListSets.contains(giftData.getId())) {
                                        uniqueGifts.add(giftData);
                                    }
                                }
                            } else {
                                // 遍历全部礼物，收集 id 不在 idSet 中的对象
                                for (EditGiftWallBean.AllGiftsBean giftData : response.getAllGifts()) {
                                    if (giftData.getId() > 0 && !idSet.contains(giftData.getId())) {
                                        uniqueGifts.add(giftData);
                                    }
                                }
                            }

                            editUserAllGiftWallAdapter.setDataList(uniqueGifts);

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads any arguments.
     */
    public static EditGiftWallFragment newInstance() {
        Bundle args = new Bundle();
        EditGiftWallFragment fragment = new EditGiftWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a dropdown under screenLl with three sort options. Each option sets the label and
     * filterType, refetches, and closes the popup. removeGiftIds is not cleared, so the chosen
     * slots come back after the refetch.
     */
    private void showScreenPop() {
        mPopupWin = PopupWin.newBuilder()
                .with(getContext())
                .layoutId(R.layout.pop_gift_wall_screen)
                .viewFetcher((view, dismissController) -> {
                    TextView maxCharmPopTv = view.findViewById(R.id.maxCharmPopTv);
                    TextView charmPopTv = view.findViewById(R.id.charmPopTv);
                    TextView giftNumPopTv = view.findViewById(R.id.giftNumPopTv);

                    maxCharmPopTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_sort",
                                    new Pair<>("name", "总魅力排序"));
                            filtrateTv.setText("总魅力排序");
                            filterType = 3;
                            fetchUserGiftWallConfigData(filterType);
                            mPopupWin.dismiss();
                        }
                    });
                    charmPopTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_sort",
                                    new Pair<>("name", "魅力排序"));
                            filtrateTv.setText("魅力排序");
                            filterType = 2;
                            fetchUserGiftWallConfigData(filterType);
                            mPopupWin.dismiss();
                        }
                    });
                    giftNumPopTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_sort",
                                    new Pair<>("name", "数量排序"));
                            filtrateTv.setText("数量排序");
                            filterType = 1;
                            fetchUserGiftWallConfigData(filterType);
                            mPopupWin.dismiss();
                        }
                    });

                })
                .anchor(screenLl)
                .create();
        mPopupWin.showAsDropDown(screenLl, 0, 0, Gravity.BOTTOM);
    }


    /**
     * Fills the slots with the gifts that have the highest charm × number, but only when that
     * total beats the current wall.
     */
    public void autofillLlData() {
        //自动填充 判断当前总魅力最高是否一致一致，则提示

        if (cacheAllGifts.isEmpty()) {
            AppToast.showCustomText1(mContext, "当前礼物墙魅力值已达到最大值");
            return;
        }

        // An empty lower grid means every gift is already placed, so there is nothing better to
        // add.
        if (editUserAllGiftWallAdapter.getDataList().isEmpty()) {
            AppToast.showCustomText1(mContext, "当前礼物墙魅力值已达到最大值");
            return;
        }

        // 总魅力降序排序
        Collections.sort(cacheAllGifts, (o1, o2) -> {
            int v1 = o1.getCharm() * o1.getNumber();
            int v2 = o2.getCharm() * o2.getNumber();
            return Integer.compare(v2, v1); // 降序排列
        });

        //temporaryGiftList总魅力
        int totalCharm1 = 0;
        // Total of the filled slots only; placeholders add nothing.
        for (EditGiftWallBean.AllGiftsBean giftsBean : temporaryGiftList) {
            if (giftsBean.getId() > 0) {
                totalCharm1 += giftsBean.getCharm() * giftsBean.getNumber();
            }
        }
        //cacheAllGifts总魅力 取前 MAX_GIFT_WALL_NUMBER 位
        int totalCharm2 = 0;
        // Total of the best MAX_GIFT_WALL_NUMBER gifts. For example, current 50 against best 80
        // goes on, while equal totals show the "already at maximum" toast.
        for (int i = 0; i < Math.min(cacheAllGifts.size(), MAX_GIFT_WALL_NUMBER); i++) {
            EditGiftWallBean.AllGiftsBean giftsBean = cacheAllGifts.get(i);
            if (giftsBean.getId() > 0) {
                totalCharm2 += giftsBean.getCharm() * giftsBean.getNumber();
            }
        }
        if (totalCharm1 >= totalCharm2) {
            AppToast.showCustomText1(mContext, "当前礼物墙魅力值已达到最大值");
            return;
        }


        // The slots are rebuilt from the sorted cache in order. The result of copyData() goes into
        // each slot instead of the cached object, and id-0 placeholders fill any slots beyond the
        // cache size.
        temporaryGiftList.clear();
        for (int i = 0; i < MAX_GIFT_WALL_NUMBER; i++) {

            if (i > cacheAllGifts.size() - 1) {
                EditGiftWallBean.AllGiftsBean giftBean = new EditGiftWallBean.AllGiftsBean();
                giftBean.setId(0);
                temporaryGiftList.add(giftBean);
            } else {
                EditGiftWallBean.AllGiftsBean bean = cacheAllGifts.get(i);
                EditGiftWallBean.AllGiftsBean giftBean = bean.copyData();
                temporaryGiftList.add(giftBean);
            }

        }

        editUserGiftWallAdapter.setDataList(temporaryGiftList);

        removeGiftIds.clear();
        // removeGiftIds now mirrors the slots, placeholder zeros included. For example, 5 cached
        // gifts with 8 slots gives five ids followed by three 0s.
        for (int i = 0; i < temporaryGiftList.size(); i++) {
            removeGiftIds.add(temporaryGiftList.get(i).getId());
        }

        List<EditGiftWallBean.AllGiftsBean> uniqueGiftAntecedents = new ArrayList<>();

        // The lower grid gets each cached gift whose id matches no slot.
        for (EditGiftWallBean.AllGiftsBean giftData : cacheAllGifts) {
            boolean isDuplicate = false;
            for (EditGiftWallBean.AllGiftsBean temporaryGift : temporaryGiftList) {
                if (temporaryGift.getId() == giftData.getId()) {
                    isDuplicate = true;
                    break; // 找到重复项后退出内部循环
                }
            }
            for (EditGiftWallBean.AllGiftsBean uniqueGiftAntecedent : uniqueGifts) {
                if (uniqueGiftAntecedent.getId() == giftData.getId()) {
                    uniqueGifts.remove(uniqueGiftAntecedent);
                    break; // 找到重复项后退出内部循环
                }
            }
            if (!isDuplicate) {
                uniqueGiftAntecedents.add(giftData);
            }
        }

        editUserAllGiftWallAdapter.setDataList(uniqueGiftAntecedents);

        // Updates the charm label from the new slots.
        updateGiftCharms();

    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper()
                .hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        sendGiftTv = view.findViewById(R.id.sendGiftTv);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        editUserAllGiftWallAdapter = new EditUserAllGiftWallAdapter(mContext);
        uniqueGifts = new ArrayList<>();
        cacheAllGifts = new ArrayList<>();
        removeGiftIds = new ArrayList<>();

        recyclerView.setAdapter(editUserAllGiftWallAdapter);

        temporaryGiftList = new ArrayList<>();

        // The header holding the slot grid, level, charm label and sort button is inflated once
        // and added as the header of the lower adapter.
        if (topView == null) {
            topView = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_gift_wall_top_view, recyclerView, false);
            giftWallLevelTv = topView.findViewById(R.id.giftWallLevelTv);
            mineGiftRv = topView.findViewById(R.id.mineGiftRv);
            mineGiftRv.setLayoutManager(new GridLayoutManager(mContext, 4));
            editUserGiftWallAdapter = new EditUserGiftWallAdapter(mContext);
            powerTipIv = topView.findViewById(R.id.powerTipIv);
            mineGiftRv.setAdapter(editUserGiftWallAdapter);
            screenLl = (LinearLayout) topView.findViewById(R.id.screenLl);
            filtrateTv = (TextView) topView.findViewById(R.id.filtrateTv);
            charmTv = (TextView) topView.findViewById(R.id.charmTv);
            powerTipIv.setOnClickListener(v -> {
                // Opens an H5 page built on NetContants.getH5URL().
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/notice?id=775");
            });

            editUserAllGiftWallAdapter.addHeaderView(topView);
        }

        // The empty-state button routes to another screen with the current user's uid.
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_empty_getgift");
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .navigation(mContext);
            }
        });
        screenLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenPop();
            }
        });

        // Moves the tapped lower gift into the first empty slot.
        editUserAllGiftWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Filled slots always come before placeholders, so a filled last slot means the
                // wall is full.
                if (temporaryGiftList.get(temporaryGiftList.size() - 1).getId() > 0) {
                    AppToast.showCustomText1(mContext, String.format("最多配置%d个礼物", MAX_GIFT_WALL_NUMBER));
                    return;
                }

                EditGiftWallBean.AllGiftsBean bean = editUserAllGiftWallAdapter.getDataList().get(position);

                //添加到礼物设置 将空id替换

                for (EditGiftWallBean.AllGiftsBean giftBean : temporaryGiftList) {
                    if (giftBean.getId() > 0) {
                        continue;
                    }
                    giftBean.setGift_id(bean.getGift_id());
                    giftBean.setId(bean.getId());
                    giftBean.setIcon(bean.getIcon());
                    giftBean.setNumber(bean.getNumber());
                    giftBean.setName(bean.getName());
                    giftBean.setCharm(bean.getCharm());
                    giftBean.setGiftPosition(bean.getGiftPosition());
                    giftBean.setLabel(bean.getLabel());
                    break;
                }

                editUserGiftWallAdapter.setDataList(temporaryGiftList);

                //移除全部礼物
                uniqueGifts.remove(position);
                editUserAllGiftWallAdapter.remove(position);

                boolean isContain = false;

                // Ids are checked for duplicates when the list is non-empty. On an empty list the
                // added gift is recorded directly.
                if (!removeGiftIds.isEmpty()) {
                    for (int i = 0; i < removeGiftIds.size(); i++) {
                        // Only positive ids are compared. For example, with [4,7], tapping 7
                        // changes nothing, while tapping 9 gives [4,7,9].
                        if (bean.getId() > 0) {
                            if (removeGiftIds.get(i) == bean.getId()) {
                                isContain = true;
                                break;
                            }
                        }
                    }

                    if (!isContain) {
                        removeGiftIds.add(bean.getId());
                    }
                } else {
                    removeGiftIds.add(bean.getId());
                }

                // Updates the charm label to include the gift just placed.
                updateGiftCharms();
            }
        });

        // Takes the tapped filled slot's gift out of the wall and puts it back in the lower grid.
        editUserGiftWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View viewBtm, int positionBtm) {
                EditGiftWallBean.AllGiftsBean bean = temporaryGiftList.get(positionBtm);
                // Tapping an empty placeholder does nothing.
                if (bean.getId() <= 0) {
                    return;
                }
                // Rebuilds the lower list from the cache, leaving out every slotted gift. The
                // tapped slot still holds its id at this point, so its gift is excluded here and
                // then appended as a copy.
                uniqueGifts.clear();

                if (!cacheAllGifts.isEmpty()) {
                    // 遍历 cacheAllGifts，收集不在 temporaryGiftList 中的对象
                    for (EditGiftWallBean.AllGiftsBean giftData : cacheAllGifts) {
                        boolean isContain = false;
                        for (EditGiftWallBean.AllGiftsBean tempPresentSetting : temporaryGiftList) {
                            if (tempPresentSetting.getId() == giftData.getId()) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            uniqueGifts.add(giftData);
                        }
                    }
                }
                uniqueGifts.add(bean.copyData());

                if (!removeGiftIds.isEmpty()) {
                    for (int i = 0; i < removeGiftIds.size(); i++) {
                        // Removes the first matching id from the chosen ids.
                        if (bean.getId() > 0 && removeGiftIds.get(i) == bean.getId()) {
                            removeGiftIds.remove(i);
                            break;
                        }
                    }
                }

                // Sorts the lower list again by the current filterType, so the returned gift lands
                // in its sorted place instead of at the end.
                if (filterType == 2) {
                    // 魅力排序
                    Collections.sort(uniqueGifts, (o1, o2) -> o2.getCharm() - o1.getCharm());
                } else if (filterType == 1) {
                    // 数量排序
                    Collections.sort(uniqueGifts, (o1, o2) -> o2.getNumber() - o1.getNumber());
                } else if (filterType == 3) {
                    Collections.sort(uniqueGifts, (o1, o2) -> {
                        int v1 = o1.getCharm() * o1.getNumber();
                        int v2 = o2.getCharm() * o2.getNumber();
                        return Integer.compare(v2, v1); // 降序排列
                    });
                }

                editUserAllGiftWallAdapter.setDataList(uniqueGifts);

                //更新 底部tempLs
                for (int i = 0; i < temporaryGiftList.size(); i++) {
                    // Sets only the slot's id to 0; its other fields stay, but id 0 is enough to
                    // mark it empty everywhere.
                    if (bean.getId() == temporaryGiftList.get(i).getId()) {
                        temporaryGiftList.get(i).setId(0);
                        break;
                    }
                }
                // 底部排序 id 为0 的在最后面，其他的保持原有顺序
                Collections.sort(temporaryGiftList, (o1, o2) -> {
                    if (o1.getId() != 0 && o2.getId() == 0) {
                        return -1;
                    } else if (o1.getId() == 0 && o2.getId() != 0) {
                        return 1;
                    } else {
                        return 0; // 保持相等的顺序
                    }
                });
                editUserGiftWallAdapter.setDataList(temporaryGiftList);
                updateGiftCharms();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_edit_gift_wall;
    }

    @Override
    public void loadData() {
        // 请求网络并填充数据
        fetchUserGiftWallConfigData(filterType);
    }

    /**
     * Appends a copy of every gift in the list whose id matches; an id with no match adds nothing.
     */
    public void queryGiftData(int id, List<EditGiftWallBean.AllGiftsBean> list) {
        for (EditGiftWallBean.AllGiftsBean giftData : list) {
            if (id == giftData.getId()) {
                temporaryGiftList.add(giftData.copyData());
            }
        }
    }

    /**
     * Posts the ids of the filled slots, in slot order, as "showIds". The response is parsed as
     * JSON, where optInt gives 0 for any missing field, and the level and charm labels are updated
     * from it.
     */
    public void saveGiftConfigData() {
        HashMap<String, Object> object = new HashMap<>();
        List<Integer> giftIds = new ArrayList<>();
        for (EditGiftWallBean.AllGiftsBean giftData : editUserGiftWallAdapter.getDataList()) {
            if (giftData.getId() > 0) {
                giftIds.add(giftData.getId());
            }
        }
        object.put("showIds", giftIds);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .saveUserGiftWallConfig(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        int wallLevel = jsonObject.optInt("wallLevel");
                        int score = jsonObject.optInt("score");
                        int charm = jsonObject.optInt("charm");
                        if (charmTv != null) {
                            charmTv.setText(String.format("魅力值：%s", ToolNumberFormatBigNum.getTenThousandOfANumber(charm)));
                        }
                        giftWallLevelTv.setText(String.format("%d级礼物墙", wallLevel));
                        AppToast.showCustomText1(mContext, "设置成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }


    /**
     * Sums charm × number over the top grid's filled entries and shows it, locally, without a
     * server call. For example, (10×3)+(5×2) shows 40.
     */
    public void updateGiftCharms() {
        int totalCharm = 0;
        for (EditGiftWallBean.AllGiftsBean giftsBean : editUserGiftWallAdapter.getDataList()) {
            if (giftsBean.getId() > 0) {
                totalCharm += giftsBean.getCharm() * giftsBean.getNumber();
            }
        }
        if (charmTv != null) {
            charmTv.setText("魅力值：" + ToolNumberFormatBigNum.getTenThousandOfANumber(totalCharm));
        }
    }


}
