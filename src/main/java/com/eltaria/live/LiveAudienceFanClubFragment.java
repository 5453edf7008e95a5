/*
 * Shows a live host's fan club panel to a viewer and lets the viewer join it. newInstance stores
 * the room bean in the arguments, initParams reads it back, initViews wires the header buttons,
 * both gift lists and the join button, and loadData fetches the club data that refreshInfoData
 * renders. Two pieces of state drive the screen: the room bean's fandomLevel and the fetched
 * FanClubDataBean. A level above zero shows the member section, otherwise the join section. A
 * successful join updates both locally and re-renders without refetching, then may enter a lucky
 * bag draw.
 */
package com.eltaria.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.bean.FanClubDataBean;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.dialog.LiveFanClubRuleDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The close icon and the send buttons dismiss the parent only when it is a LiveFanClubDialog;
 * under any other parent those taps leave the panel open.
 */
public class LiveAudienceFanClubFragment extends BaseFragment {
    /**
     * Room bean read from the arguments; its fandomLevel acts as the membership flag for
     * refreshInfoData and GiftFanAdapter and is overwritten in place after a successful join.
     */
    private LiveListBean.ListsBean liveBean;
    /**
     * Last fetched club data, null until fetchData succeeds; the join success path increments its
     * fansNum and re-renders from it.
     */
    private FanClubDataBean mDataBean;

    private TextView titleTv;
    private ImageView avatarIv;
    private ImageView ruleIv;
    private ImageView closeIv;
    private TextView memberTv;

    /**
     * Container shown only while fandomLevel is zero or below.
     */
    private ViewGroup noJoinCl;
    private TextView exclFanNameTv;
    private TextView joinTv;

    /**
     * Container shown only while fandomLevel is above zero.
     */
    private ViewGroup joinCl;
    private RecyclerView giftRv;
    /**
     * Preview adapter for non-members that shows gift icons only.
     */
    private GiftAdapter giftAdapter;

    //粉丝团专属：
    private TextView fanLevelTv;
    private RecyclerView giftFanRv;
    /**
     * Member adapter whose rows show icon, name, price and a send button.
     */
    private GiftFanAdapter adapter;


    /**
     * The bean goes into the arguments bundle under the same key initParams reads, so it is
     * restored if the fragment is recreated.
     */
    public static LiveAudienceFanClubFragment newInstance(LiveListBean.ListsBean bean) {
        LiveAudienceFanClubFragment fragment = new LiveAudienceFanClubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments() holds this key only when the fragment was built through newInstance.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_audience_fanclub;
    }


    @Override
    public void initViews(View view) {
        // The fragment draws its own header with title, avatar, rule and close icons, so the base
        // title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        titleTv = view.findViewById(R.id.titleTv);
        avatarIv = view.findViewById(R.id.avatarIv);
        ruleIv = view.findViewById(R.id.ruleIv);
        closeIv = view.findViewById(R.id.closeIv);
        ruleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveFanClubRuleDialog.newInstance().show(getChildFragmentManager(), "live_rule");
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test already rejects a null parent, so the close icon does
                // nothing when the fragment is hosted elsewhere.
                if (getParentFragment() != null && getParentFragment() instanceof LiveFanClubDialog) {
                    ((LiveFanClubDialog) getParentFragment()).dismiss();
                }
            }
        });

        memberTv = view.findViewById(R.id.memberTv);


        //非粉丝时
        noJoinCl = view.findViewById(R.id.noJoinCl);
        exclFanNameTv = view.findViewById(R.id.exclFanNameTv);
        joinTv = view.findViewById(R.id.joinTv);


        //粉丝后
        joinCl = view.findViewById(R.id.joinCl);
        //非粉丝时展示的专属礼物
        giftRv = view.findViewById(R.id.giftRv);
        giftRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        giftRv.addItemDecoration(
                new HorizontalItemDecoration(14, getContext()));
        giftAdapter = new GiftAdapter(mContext);
        giftRv.setAdapter(giftAdapter);

        //粉丝专属
        fanLevelTv = view.findViewById(R.id.fanLevelTv);
        giftFanRv = view.findViewById(R.id.giftFanRv);
        //礼物
        giftFanRv.addItemDecoration(new SpaceItemDecoration(
                (int) (DensityUtil.getScaledDensity(mContext) * 10f), 1));
        giftFanRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false));
        adapter = new GiftFanAdapter(mContext);
        giftFanRv.setAdapter(adapter);

        joinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /**
                 * 获取用户积分并判断是否足够
                 */
                UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                    @Override
                    public void onSuccess(Long aLong) throws Exception {
                        super.onSuccess(aLong);
                        // Joining needs a balance of at least 10000: a balance of 9999 opens the
                        // recharge dialog, and 10000 or more goes straight to the join request.
                        if(10000 > aLong){
                            /**
                             * 积分不足，弹出充值弹窗
                             */
                            BaseGoldRechargeDialog baseDialog = new BaseGoldRechargeDialog();
                            baseDialog.setPagename("加入粉丝团");
                            baseDialog.setGoldInsufficient(true);
                            // mContext must be a FragmentActivity here, or this cast throws
                            // ClassCastException.
                            baseDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "dialog");
                            // After a successful recharge the join tap is replayed, so the points
                            // check runs again against the new balance instead of joining
                            // unchecked.
                            baseDialog.setPayResultSuccessCallBack(() -> {
                                AppToast.makeToast(mContext, "充值成功");
                                joinTv.performClick();
                            });
                        }else{

                            // The blocking progress dialog is cancelled in both the success and
                            // error callbacks, so neither path leaves it on screen.
                            ProgressDialog.show(mContext, false);
                            /**
                             * 加入粉丝团：
                             */
                            RetrofitManager.getRetrofit().create(ILiveApi.class)
                                    .joinFanClub(liveBean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String s) throws Exception {
                                            super.onSuccess(s);
                                            MobAgentUtils.addAgent( mContext,"xqd_fanclub_join");
                                            ProgressDialog.cancel();
                                            AppToast.showCustomText1(mContext, "已成功加入粉丝团");
                                            // In the park fans scene only a rank refresh broadcast
                                            // is sent; the room broadcast and chat tip below are
                                            // skipped.
                                            if (liveBean != null && liveBean.isParkFansScene()) {
                                                BroadcastManager.newBuilder(mContext, ".park.fans.rank.refresh")
                                                        .sendBroadCast();
                                            }

                                            // Membership and the count change locally instead of
                                            // through a refetch, so refreshInfoData switches to
                                            // the member layout and, for example, 41 members
                                            // becomes 42. This step relies on mDataBean having
                                            // been set by fetchData.
                                            liveBean.fandomLevel = 1;//成为粉丝。
                                            mDataBean.fansNum = mDataBean.fansNum + 1;
                                            refreshInfoData(mDataBean);

                                            // Outside the park scene the room hears the new level
                                            // through a broadcast, and a chat tip announces the
                                            // join with the current user's nickname.
                                            if (!liveBean.isParkFansScene()) {
                                                BroadcastManager.newBuilder(mContext, ".live.room.audience.fan.club")
                                                        .withInt("liveId", liveBean.getId())
                                                        .withInt("fandomLevel", liveBean.fandomLevel)
                                                        .sendBroadCast();
                                                LiveChatManager.getInstance().sendCustomLiveTips("Live_msg_tips", String.format("恭喜 %s 加入粉丝团", UserConfig.getInstance().getNickName()), true);
                                            }

                                            // When the panel was opened from a lucky bag that
                                            // requires membership, the join is followed by entry
                                            // into that bag, using the id stored on the room bean.
                                            if (liveBean != null && liveBean.isFromLuckyBagJoinFanClub) {
                                                //需要发起领取福袋请求
                                                int luckyBagIdForJoin = liveBean.luckyBagIdForJoin;
                                                joinLuckyBag(luckyBagIdForJoin);
                                            }

                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String message) throws Exception {
                                            // The server message is shown only when it is
                                            // non-empty; the base consumer still gets the error
                                            // for its default handling.
                                            ProgressDialog.cancel();
                                            if (!TextUtils.isEmpty(message)) {
                                                AppToast.showCustomText1(mContext, message);
                                            }
                                            return super.onErrorAll(code, message);
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        fetchData();
    }


    /**
     * Requests club data for the host uid on the io scheduler and delivers it on the main thread.
     * On success the data is cached in mDataBean before rendering; on failure the views and
     * mDataBean stay as they were.
     */
    private void fetchData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchFanClubData(liveBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FanClubDataBean>(mContext) {
                    @Override
                    public void onSuccess(FanClubDataBean fanClubDataBean) throws Exception {
                        super.onSuccess(fanClubDataBean);
                        mDataBean=fanClubDataBean;
                        refreshInfoData(fanClubDataBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * 加入福袋
     *
     * @param luckyBagId
     */
    private void joinLuckyBag(int luckyBagId) {
        // Enters the bag for this room after a join. A success shows a toast, and an error shows
        // the server message when there is one.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .joinLuckyBag(luckyBagId, liveBean.getId(), 3, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        AppToast.showCustomText1(mContext, "参与福袋成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Called after each fetch and after a join. The avatar and title come from liveBean, and the
     * counts, fan name and gifts come from the bean passed in, which must not be null.
     */
    private void refreshInfoData(FanClubDataBean fanClubDataBean) {

        GlideUtil.loadIcon(mContext, liveBean.getAvatar(), avatarIv);
        String nickName = liveBean.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            // Names longer than six characters keep the first six plus an ellipsis, so a
            // nine-character name shows six characters followed by "...". An empty or null name
            // leaves the title unchanged.
            if (nickName.length() > 6) {
                nickName = nickName.substring(0, 6) + "...";
            }

            titleTv.setText(String.format("%s的粉丝团", nickName));
        }

        // Members see the plain member count. Non-members see an invitation to be the first fan
        // when the count is zero, otherwise the club size.
        if (liveBean.fandomLevel > 0) {
            memberTv.setText(String.format("入团成员 %s 人", fanClubDataBean.fansNum));
        } else {
            if (fanClubDataBean.fansNum == 0) {
                memberTv.setText("做我第1个粉丝，你就是元老VIP");
            } else {
                memberTv.setText(String.format("TA的粉丝团：%s人", fanClubDataBean.fansNum));
            }
        }

        // Exactly one of the two containers is made visible, and the other is set to GONE so it
        // takes no space.
        if (liveBean.fandomLevel > 0) {
            /**
             * 粉丝享受的信息
             */
            joinCl.setVisibility(View.VISIBLE);
            noJoinCl.setVisibility(View.GONE);

            //专属粉丝名
            fanLevelTv.setText(LiveRoomManager.getInstance().getFormatFandomName(fanClubDataBean.fandomName));

            //礼物
            List<Gift> giftList = fanClubDataBean.fandomGifts;
            // A null or empty gift list leaves the adapter's earlier items in place instead of
            // clearing it.
            if (giftList != null && giftList.size() > 0) {
                adapter.setDataList(fanClubDataBean.fandomGifts);
            }

        } else {
            //非粉丝享受的权益。
            noJoinCl.setVisibility(View.VISIBLE);
            joinCl.setVisibility(View.GONE);
            //专属粉丝名
            exclFanNameTv.setText(LiveRoomManager.getInstance().getFormatFandomName(fanClubDataBean.fandomName));

            //礼物：
            List<Gift> giftList = fanClubDataBean.fandomGifts;
            // Same rule as the member list: no gifts means the preview row keeps whatever it last
            // showed.
            if (giftList != null && giftList.size() > 0) {
                giftAdapter.setDataList(fanClubDataBean.fandomGifts);
            }
        }
    }

    /**
     * Binds one icon per gift into the horizontal preview row.
     */
    public class GiftAdapter extends ListBaseAdapter<Gift> {

        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fanclub_excl_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // The position indexes the list set through setDataList in refreshInfoData.
            Gift gift = getDataList().get(position);
            ImageView giftIv = holder.getView(R.id.giftIv);
            GlideUtil.loadIcon(mContext, gift.getIcon(), giftIv);
        }
    }

    /**
     * Binds the member gift rows, each with a send button that hands off to the live room.
     */
    public class GiftFanAdapter extends ListBaseAdapter<Gift> {

        public GiftFanAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fanclub_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Gift gift = getDataList().get(position);
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView pointsTv = holder.getView(R.id.pointsTv);
            TextView sendTv = holder.getView(R.id.sendTv);
            GlideUtil.loadIcon(mContext, gift.getIcon(), coverIv);
            titleTv.setText(gift.getName());
            // The price is formatted by pointsFormatNum and followed by the coin unit text.
            pointsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(gift.getMoney()) + "金币");

            // In the park fans scene the send button is hidden with INVISIBLE, so it keeps its
            // space and rows keep the same layout.
            if (liveBean != null && liveBean.isParkFansScene()) {
                sendTv.setVisibility(View.INVISIBLE);
            } else {
                sendTv.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, so a recycled row never keeps a stale click
            // handler.
            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending is requested through a broadcast rather than a direct call, and the
                    // parent dialog is then dismissed when it is a LiveFanClubDialog.
                    BroadcastManager.newBuilder(mContext, ".live.fan.club.send.gift").sendBroadCast();
                    if (getParentFragment() != null && getParentFragment() instanceof LiveFanClubDialog) {
                        ((LiveFanClubDialog) getParentFragment()).dismiss();
                    }

                }
            });


        }
    }
}
