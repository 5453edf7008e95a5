/*
 * Binds each live room in a list to the overlay in item_liveroom_audience: user card, follow and
 * fan-club buttons, bottom bar, quick comments and a more menu. A bind without payloads looks up
 * every view, wires listeners and loads room data. A bind with payloads refreshes only the part
 * its first payload string names. Most taps are forwarded to one ItemBtnClickListener as an
 * integer action code with the position and room bean or a map. View fields are overwritten by
 * every bind, so the screen methods act on the last bound item; screenState is shared and copied
 * into LiveChatManager.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.ktv.widget.RtcAdsView;
import com.eltaria.live.LiveRoomBaseActivity;
import com.eltaria.live.dialog.LiveDecorationDialog;
import com.eltaria.live.dialog.LiveFanClubManagerDialog;
import com.eltaria.live.dialog.LiveMysteryManDialog;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveRoomOnlineUserView;
import com.eltaria.live.widget.LiveRoomUserView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.RtcRankView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.LiveMoreDialogUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LiveRoomAdapter extends ListBaseAdapter<LiveListBean.ListsBean> {

    /**
     * 0 while the overlay is shown and 1 after clearScreenView hides it. While it is 1,
     * refreshLiveStatus keeps the bottom bar hidden, and both screen methods pass the value to
     * LiveChatManager.
     */
    public int screenState = 0;
    /**
     * Receiver of all forwarded clicks. Every call site checks it for null first, so taps that
     * only forward do nothing until setItemBtnClickListener is called.
     */
    private ItemBtnClickListener itemBtnClickListener;
    /**
     * Room ids for which a type-1 quick reply has been sent through this adapter. While a room's
     * id is in the set, binds skip building the fast-comment strip for it; duplicate adds are
     * ignored by the HashSet.
     */
    private HashSet<Integer> quickCommentSet = new HashSet<>();
    /**
     * Quick-reply entries handed to each newly built LiveFastCommentAdapter; empty until
     * setQuickList replaces it.
     */
    private List<LiveQuickReplyEntity> quickList = new ArrayList<>();
    RtcLive rtcLive;

    public LiveRoomAdapter(Context context, RtcLive rtcLive) {
        super(context);
        this.rtcLive = rtcLive;
        quickCommentSet.clear();
    }

    @Override
    public int getLayoutId() {
        // Every item uses this one layout, so there is a single view type.
        return R.layout.item_liveroom_audience;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Binds without payloads go through the three-argument form with null, which takes the
        // full-bind path.
        onBindItemHolder(holder, position, null);
    }

    /**
     * These view fields are reassigned on every bind, full or payload, so after several items are
     * bound they point at the last bound holder's views. They stay null until the first bind,
     * which is why the screen methods null-check them.
     */
    LiveRoomUserView liveRoomUserView;
    TextView followTv;
    ViewGroup liveBottomView;
    ImageView fanclubIv;
    TextView anchorSeatStatusTv;
    LiveSeatView liveSeatView;
    RtcAdsView rtcAdsView;
    RtcAdsView businessAdsView;
    RtcRankView rtcRankView;
    RecyclerView chatRv;
    TextView liveScreenTv;
    ImageView liveTagIv;
    RecyclerView fastCommentRv;
    private LiveRoomOnlineUserView onlineUserView;
    private LiveFastCommentAdapter liveFastCommentAdapter;
    View llLiveMore;
    View moreIv;
    View praiseView;
    View shareLl;
    View backIv;
    RtcAdsView v2RtcAdsView;
    TextView beautyTipsTv;
    ViewGroup liveGiftMsgView;
    LiveDanmuView liveDanmuView;
    private LinearLayout liveGiftView;

    /**
     * Payloads are compared as string tokens such as "ACTION_FOLLOW". Only the first payload's
     * toString picks the branch, except ACTION_ONLINE_USER, which is looked for anywhere in the
     * list. For example, ["ACTION_FOLLOW", "ACTION_ONLINE_USER"] refreshes the online users and
     * runs the follow branch, while ["ACTION_ONLINE_USER", "ACTION_FOLLOW"] refreshes the online
     * users only, because no branch matches the first token.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        final ImageView coverIv = holder.getView(R.id.liveCoverIv);
        liveRoomUserView = holder.getView(R.id.liveRoomUserView);
        followTv = holder.getView(R.id.followTv);


        ImageView liveLightIv = holder.getView(R.id.liveLightIv);
        TextView inputTv = holder.getView(R.id.inputTv);
        LinearLayout llLiveGift = holder.getView(R.id.llLiveGift);
        ViewGroup llFanclub = holder.getView(R.id.llFanclub);
        fanclubIv = holder.getView(R.id.fanclubIv);
        liveSeatView = holder.getView(R.id.liveSeatView);
        rtcAdsView = holder.getView(R.id.rtcAdsView);
        businessAdsView = holder.getView(R.id.businessAdsView);
        rtcRankView = holder.getView(R.id.rtcRankView);
        chatRv = holder.getView(R.id.chatRv);
        liveBottomView = holder.getView(R.id.liveBottomView);
        liveScreenTv = holder.getView(R.id.liveScreenTv);
        liveTagIv = holder.getView(R.id.liveTagIv);
        fastCommentRv = holder.getView(R.id.fastCommentRv);
        onlineUserView = holder.getView(R.id.onlineUserView);
        llLiveMore = holder.getView(R.id.llLiveMore);
        moreIv = holder.getView(R.id.moreIv);
        praiseView = holder.getView(R.id.praiseView);
        shareLl = holder.getView(R.id.shareLl);
        backIv = holder.getView(R.id.backIv);
        anchorSeatStatusTv = holder.getView(R.id.anchorSeatStatusTv);
        v2RtcAdsView = (RtcAdsView) holder.getView(R.id.v2RtcAdsView);
        beautyTipsTv = (TextView) holder.getView(R.id.beautyTipsTv);
        liveGiftMsgView = (ViewGroup) holder.getView(R.id.liveGiftMsgView);
        liveDanmuView = (LiveDanmuView) holder.getView(R.id.liveDanmuView);
        liveGiftView = (LinearLayout) holder.getView(R.id.liveGiftView);

        // The bean is read by position at bind time. The listeners below capture this bean and
        // position, so they act on the room this holder showed at its last full bind.
        final LiveListBean.ListsBean liveRoomBean = getDataList().get(position);

        // A non-empty payload list means a partial update: listeners set by the last full bind
        // stay in place and only the named part is redrawn.
        if (payloads != null && payloads.size() > 0) {
            String type = payloads.get(0).toString();
            if (payloads.contains("ACTION_ONLINE_USER")) {
                Log.e("wt", "fentch_data_notify");
                onlineUserView.fetchData(liveRoomBean.getId(),liveRoomBean.getTitle(),false);
            }

            if (type.equals("ACTION_FANCLUB")) {
                liveRoomUserView.setFanClubLevel(liveRoomBean,false);
                // The icon depends only on fandomLevel being above 0. For example, level 3 shows
                // icon_live_room_fanclub and level 0 shows icon_live_room_fanclub_add.
                fanclubIv.setImageResource(liveRoomBean.fandomLevel > 0 ? R.mipmap.icon_live_room_fanclub : R.mipmap.icon_live_room_fanclub_add);
            }else if(type.equals("ACTION_FOLLOW")){
                // Only a change to followed is applied here: the follow button is hidden and the
                // online-user and fan-club displays are updated. When getIsFollow is not 1 nothing
                // changes in this path, while refreshSomeData does show the button again.
                if (liveRoomBean.getIsFollow() == 1) {
                    followTv.setVisibility(View.GONE);
                    onlineUserView.setShowTwoCountWhenFollow(false, true);
                    liveRoomUserView.setFanClubLevel(liveRoomBean,true);
                    fanclubIv.setImageResource(liveRoomBean.fandomLevel > 0 ? R.mipmap.icon_live_room_fanclub : R.mipmap.icon_live_room_fanclub_add);
                }
            }else if(type.equals("ACTION_PRAISE")){

            }else if(type.equals("ACTION_LIVE_STATUS")){
                // The anchor status text is hidden once the anchor has joined. This branch never
                // shows it; that is left to ACTION_LIVE_ANCHOR_NO_JOIN.
                if(liveRoomBean.getIsAnchorJoin() == 1){
                    anchorSeatStatusTv.setVisibility(View.GONE);
                }
                // Uses the same mapping as refreshSomeData. Status 3 with isHerald 0 and
                // isAnchorJoin 0 gives refreshLiveStatus(102), which hides the bottom bar when
                // getHasSeatSize() returns 1. Status 3 with isHerald 0 and isAnchorJoin 1 passes
                // 3, and the bar is shown unless the screen is cleared.
                if (liveRoomBean.getLiveStatus() == 3 && (liveRoomBean.getIsHerald() == 1 || liveRoomBean.getIsAnchorJoin() == 0)) {
                    refreshLiveStatus(102);
                } else {
                    refreshLiveStatus(liveRoomBean.getLiveStatus());
                }
            }else if(type.equals("ACTION_LIVE_ANCHOR_NO_JOIN")){
                // The status text appears only when the stored status is exactly 102; any other
                // status hides it.
                if(liveRoomBean.getLiveStatus() == 102){
                    anchorSeatStatusTv.setVisibility(View.VISIBLE);
                    anchorSeatStatusTv.setText("主播马上回来");
                }else{
                    anchorSeatStatusTv.setVisibility(View.GONE);
                }
            }else if(type.equals("ACTION_LIVE_BROWSE")){
                // Only the popularity figure is redrawn.
                liveRoomUserView.setBrowseData(liveRoomBean.getPopularity());
            }else if(type.equals("ACTION_LIVE_REFRESH")){
                // Reruns the status, follow, popularity and fan-club refresh that a full bind
                // does, without rewiring any listeners.
                refreshSomeData(liveRoomBean);
            }else if (type.equals("ACTION_REFRESH_QUICK")) {
                // Builds the quick-reply strip only while no type-1 reply has been sent in this
                // room. Once the id is in quickCommentSet, this branch leaves fastCommentRv as it
                // is.
                if (!quickCommentSet.contains(liveRoomBean.getId())) {
                    // A new fast-comment adapter is made on each build and stored in the shared
                    // field, replacing the previous one.
                    liveFastCommentAdapter = new LiveFastCommentAdapter(mContext);
                    fastCommentRv.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                    fastCommentRv.setLayoutManager(layoutManager);
                    fastCommentRv.setAdapter(liveFastCommentAdapter);
                    liveFastCommentAdapter.setDataList(quickList);
                    liveFastCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            // The entry is read through the liveFastCommentAdapter field at click
                            // time, so it comes from whichever fast-comment adapter was created
                            // last.
                            LiveQuickReplyEntity bean = liveFastCommentAdapter.getDataList().get(pos);
                            // Type-1 entries are sent straight to chat as text with the user's
                            // role, and the room is added to quickCommentSet so later binds no
                            // longer build the strip. Any other type is forwarded with code 27 and
                            // a map holding the entry under "quickBean" and the room under
                            // "liveBean".
                            if (bean.getType() == 1) {
                                addQuickCommentId(liveRoomBean.getId());
                                MobAgentUtils.addAgent(mContext, "xqd_live_shortcutpz_click");
                                LiveChatManager.getInstance().sendTextLiveMessage(bean.getName(), liveRoomBean.getCurrentUserRole());
                            } else {
                                if (itemBtnClickListener != null) {
                                    Map<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("quickBean", bean);
                                    paramsMap.put("liveBean", liveRoomBean);
                                    itemBtnClickListener.onBtnClick(v, 27,
                                            pos, paramsMap);
                                }
                            }

                        }
                    });
                }
            }

        } else {
            // Full bind: every listener below captures this position and bean and forwards its own
            // action code, for example 31 for this button.
            holder.getView(R.id.moreLiveIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 31,
                                position, liveRoomBean);
                    }
                }
            });

            /**
             * 标签
             */
            if (liveRoomBean.getTagInfo() != null && !TextUtils.isEmpty(liveRoomBean.getTagInfo().getImg())) {
                // The tag image is loaded only when tagInfo exists and its image URL is non-empty;
                // otherwise the tag view is hidden.
                GlideMediaUtil.loadIcon(mContext, liveRoomBean.getTagInfo().getImg(), liveTagIv);
            } else {
                liveTagIv.setVisibility(View.GONE);
            }

            // showFollow is true only when getIsFollow() is 0. Avatar taps forward code 34 with
            // liveRoomUserView as the view, and the uid is passed to the card as a string.
            liveRoomUserView.init()
                    .setUserInfoData(liveRoomBean.getAvatar(), liveRoomBean.getNickname(), liveRoomBean.getIsShow(),
                            liveRoomBean.getAvatarDecoration(), liveRoomBean.avatarStatus)
                    .showFollow(liveRoomBean.getIsFollow() == 0)
                    .setListener(new LiveRoomUserView.OnLiveRoomUserListener() {
                        @Override
                        public void onClickAnchorAvatar() {//点击头像
                            if (itemBtnClickListener != null) {
                                itemBtnClickListener.onBtnClick(liveRoomUserView, 34,
                                        position, liveRoomBean);
                            }
                        }
                    }).liveUserDetails(String.valueOf(liveRoomBean.getUid())).setBackGround(R.drawable.shape_66000000_r);
            GlideUtil.loadIcon(mContext, liveRoomBean.getCoverPic(), coverIv, R.mipmap.default_icon);
            businessAdsView.init(11,String.valueOf(liveRoomBean.getId()));
            // This is shared with the ACTION_LIVE_REFRESH payload, so both paths compute status,
            // follow and fan-club views the same way.
            refreshSomeData(liveRoomBean);

            // Follow taps forward code 8; the button itself is hidden later by the follow payload
            // or refreshSomeData.
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(view, 8,
                                position, liveRoomBean);
                    }
                }
            });

            // Every tap sets show_live_more_anim true, shows moreIv, logs two analytics events and
            // opens the menu. If the beauty tip is visible, it is also hidden and live_beauty_tips
            // is set true.
            llLiveMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpManager.getUserInstance().putBoolean("show_live_more_anim", true);
                    moreIv.setVisibility(View.VISIBLE);
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_more",
                            new Pair<>("pagename", "客户直播"),
                            new Pair<>("uid", UserConfig.getInstance().getUid()),
                            new Pair<>("livename", liveRoomBean == null ? "" : liveRoomBean.getTitle()));
                    MobAgentUtils.addAgent(mContext, "xqd_live_more");
                    showMoreDialog(liveRoomBean, position);
                    if (beautyTipsTv.getVisibility() == View.VISIBLE) {
                        beautyTipsTv.setVisibility(View.GONE);
                        SpManager.getUserInstance().putBoolean("live_beauty_tips", true);
                    }
                }
            });

            // backScreenView acts on the field views of the last bound item. The lines after it
            // restore this holder's own views directly, so the tapped page comes back even when
            // the fields point at another item.
            liveScreenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backScreenView();
                    holder.getView(R.id.liveRoomUserView).setVisibility(View.VISIBLE);
                    holder.getView(R.id.liveBottomView).setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    holder.getView(R.id.onlineUserView).setVisibility(View.VISIBLE);
                    holder.getView(R.id.liveGiftMsgView).setVisibility(View.VISIBLE);
                    holder.getView(R.id.liveDanmuView).setVisibility(View.VISIBLE);
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_clean_recover",
                            new Pair<>("pagename", "客户直播"),
                            new Pair<>("uid", UserConfig.getInstance().getUid()),
                            new Pair<>("livename", liveRoomBean == null ? "" : liveRoomBean.getTitle()));
                }
            });

            // The comment event is logged before forwarding code 3, so it is recorded even with no
            // listener set.
            inputTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_comment");
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 3,
                                position, liveRoomBean);
                    }
                }
            });

            // Praise taps forward code 2; the ACTION_PRAISE payload branch above changes no views.
            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 2,
                                position, liveRoomBean);
                    }
                }
            });
            // Gift, fan-club, share, back and gift-bar taps forward codes 21, 37, 4, 23 and 36 in
            // the same way, each only when a listener is set.
            llLiveGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(view, 21,
                                position, liveRoomBean);
                    }
                }
            });
            llFanclub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(view, 37,
                                position, liveRoomBean);
                    }
                }
            });

            shareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 4,
                                position, liveRoomBean);
                    }
                }
            });

            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit event is logged before forwarding, so it is recorded even when no
                    // listener is set.
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_out");
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 23,
                                position, liveRoomBean);
                    }
                }
            });

            liveGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBtnClickListener != null) {
                        itemBtnClickListener.onBtnClick(v, 36,
                                position, liveRoomBean);
                    }
                }
            });

            /**
             * 即时评论初始化
             */
            if (!quickCommentSet.contains(liveRoomBean.getId())) {
                // Same quick-reply setup as the ACTION_REFRESH_QUICK payload, except that sending
                // a type-1 entry here logs no analytics event.
                liveFastCommentAdapter = new LiveFastCommentAdapter(mContext);
                fastCommentRv.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                fastCommentRv.setLayoutManager(layoutManager);
                fastCommentRv.setAdapter(liveFastCommentAdapter);
                liveFastCommentAdapter.setDataList(quickList);
                liveFastCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        LiveQuickReplyEntity bean = liveFastCommentAdapter.getDataList().get(pos);
                        if (bean.getType() == 1) {
                            addQuickCommentId(liveRoomBean.getId());
                            LiveChatManager.getInstance().sendTextLiveMessage(bean.getName(), liveRoomBean.getCurrentUserRole());
                        } else {
                            if (itemBtnClickListener != null) {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("quickBean", bean);
                                paramsMap.put("liveBean", liveRoomBean);
                                itemBtnClickListener.onBtnClick(v, 27,
                                        pos, paramsMap);
                            }
                        }

                    }
                });
            }

        }
    }

    public void refreshGiftData(LiveListBean.ListsBean liveRoomBean) {

    }

    /**
     * Must run after a bind has set the view fields. It writes to followTv, liveRoomUserView,
     * fanclubIv and, through refreshLiveStatus, liveBottomView, without null checks.
     */
    private void refreshSomeData(final LiveListBean.ListsBean liveRoomBean) {
        // Status 3 becomes 102 when the room has the herald flag or the anchor has not joined; any
        // other status passes through unchanged.
        if (liveRoomBean.getLiveStatus() == 3 && (liveRoomBean.getIsHerald() == 1 || liveRoomBean.getIsAnchorJoin() == 0)) {
            refreshLiveStatus(102);
        } else {
            refreshLiveStatus(liveRoomBean.getLiveStatus());
        }

        refreshGiftData(liveRoomBean);
        /**
         * 是否已经关注
         */
        if (liveRoomBean.getIsFollow() == 1) {
            // Unlike the ACTION_FOLLOW payload, this sets the follow button both ways, so it
            // reappears after an unfollow.
            followTv.setVisibility(View.GONE);
        } else {
            followTv.setVisibility(View.VISIBLE);
        }
        liveRoomUserView.setBrowseData(liveRoomBean.getPopularity());
        liveRoomUserView.setFanClubLevel(liveRoomBean,false);
        fanclubIv.setImageResource(liveRoomBean.fandomLevel > 0 ? R.mipmap.icon_live_room_fanclub : R.mipmap.icon_live_room_fanclub_add);
    }

    /**
     * Restores the normal overlay. screenState returns to 0 before LiveChatManager is told, and
     * each field view is null-checked because the fields are empty until the first bind.
     */
    public void backScreenView() {
        screenState = 0;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomUserView != null) liveRoomUserView.setVisibility(View.VISIBLE);
        if (liveBottomView != null) liveBottomView.setVisibility(View.VISIBLE);
        if (liveScreenTv != null) liveScreenTv.setVisibility(View.GONE);
        if (onlineUserView != null) onlineUserView.setVisibility(View.VISIBLE);
        if (liveGiftMsgView != null) liveGiftMsgView.setVisibility(View.VISIBLE);
        if (liveDanmuView != null) liveDanmuView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and shows only the restore button; menu entry 5 leads here. Setting
     * screenState to 1 also makes later refreshLiveStatus calls keep the bottom bar hidden.
     */
    public void clearScreenView() {
        screenState = 1;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomUserView != null) liveRoomUserView.setVisibility(View.GONE);
        if (liveBottomView != null) liveBottomView.setVisibility(View.GONE);
        if (liveScreenTv != null) liveScreenTv.setVisibility(View.VISIBLE);
        if (onlineUserView != null) onlineUserView.setVisibility(View.GONE);
        if (liveGiftMsgView != null) liveGiftMsgView.setVisibility(View.GONE);
        if (liveDanmuView != null) liveDanmuView.setVisibility(View.GONE);
    }

    private void refreshLiveStatus(int currentLiveStatus) {
        // While the screen is cleared, the bar stays hidden whatever the status, so a status
        // update cannot bring it back over a cleared screen.
        if (screenState == 1) {
            liveBottomView.setVisibility(View.GONE);
            return;
        }
        // Otherwise the bar is hidden only when the status is not 3 and getHasSeatSize() returns
        // 1. For example, 102 with a result of 1 hides it, 3 with a result of 1 shows it, and any
        // status with a result of 2 shows it.
        if (currentLiveStatus != 3 &&
                LiveSeatHelper.getHasSeatSize() == 1) {
            liveBottomView.setVisibility(View.GONE);
        } else {
            liveBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the menu in display order, adding some entries only under conditions, then handles
     * the picked entry by its type number. Entries that open dialog fragments cast mContext to
     * LiveRoomBaseActivity, so the adapter must be created with that activity as its context.
     */
    public void showMoreDialog(final LiveListBean.ListsBean liveRoomBean, final int pos) {
        List<LiveMoreDialogUtil.MenuBean> menuList = new ArrayList<>();

        // The current user's seat decides two entries. With no seat, the mic entry 8 is offered;
        // with a seat of type 0, the beauty entry 12 is offered; a seat of any other type gets
        // neither.
        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
        if (seatUserBean == null) {
            menuList.add(new LiveMoreDialogUtil.MenuBean(8, "连麦", R.mipmap.menu_mic_up));
        }

        //美颜
        if (seatUserBean != null && seatUserBean.getType() == 0) {
            menuList.add(new LiveMoreDialogUtil.MenuBean(12,"美颜",R.mipmap.menu_live_beauty_skin));
        }

        menuList.add(new LiveMoreDialogUtil.MenuBean(11,"发小喇叭",R.mipmap.live_more_horn));
        // The group entry needs groupData with a non-null gid, isEnabled other than 2, and the
        // group neither unregistered nor forbidden; failing any check leaves it out.
        if (liveRoomBean.groupData != null && liveRoomBean.groupData.getGid() != null
                && liveRoomBean.groupData.getIsEnabled() != 2
                && !liveRoomBean.groupData.isUnregister() && !liveRoomBean.groupData.isForbidden()) {
            menuList.add(new LiveMoreDialogUtil.MenuBean(9, "群组", R.mipmap.menu_group));
        }

        menuList.add(new LiveMoreDialogUtil.MenuBean(5, "清屏", R.mipmap.live_more_clear_screen));

        menuList.add(new LiveMoreDialogUtil.MenuBean(13, "动画设置", R.mipmap.menu_live_anim));

        // The backpack entry needs a positive backPackSize and watchStatus 0, and it carries
        // backPackSize as its count; for example, a size of 3 gives count 3.
        if (liveRoomBean.backPackSize > 0 && liveRoomBean.watchStatus == 0) {
            LiveMoreDialogUtil.MenuBean backPackBean = new LiveMoreDialogUtil.MenuBean(10, "直播口袋", R.mipmap.menu_good);
            backPackBean.count = liveRoomBean.backPackSize;
            menuList.add(backPackBean);
        }

        menuList.add(new LiveMoreDialogUtil.MenuBean(16, "设置粉丝牌", R.mipmap.menu_live_fandom));

        menuList.add(new LiveMoreDialogUtil.MenuBean(17, "装扮商城", R.mipmap.menu_live_decoration));

        menuList.add(new LiveMoreDialogUtil.MenuBean(18, "后台播放", R.mipmap.menu_live_float_set));

        menuList.add(new LiveMoreDialogUtil.MenuBean(25, "分享", R.mipmap.menu_live_share));
        menuList.add(new LiveMoreDialogUtil.MenuBean(4, "举报",
                R.mipmap.menu_live_report));

        menuList.add(new LiveMoreDialogUtil.MenuBean(26, "消费管理", R.mipmap.menu_live_expense));

        menuList.add(new LiveMoreDialogUtil.MenuBean(27, "隐藏身份", R.mipmap.menu_live_mystery_man));

        LiveMoreDialogUtil.showListDialog(mContext, false, menuList, new LiveMoreDialogUtil.OnMenuListener() {
            @Override
            public void onItemClick(LiveMoreDialogUtil.MenuBean menuBean) {
                // Several menu types forward a different listener code, always with a null view: 8
                // forwards 24, 11 forwards 28, 12 forwards 29, 13 forwards 30, 25 forwards 4 like
                // shareLl, and 26 forwards 39.
                switch (menuBean.type) {
                    case 5:
                        MobAgentUtils.addAgent(mContext, "xqd_livedetails_more_clean",
                                new Pair<>("pagename", "客户直播"),
                                new Pair<>("uid", UserConfig.getInstance().getUid()),
                                new Pair<>("livename", liveRoomBean == null ? "" : String.valueOf(liveRoomBean.getTitle())));
                        clearScreenView();
                        break;
                    case 8:
                        MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic");
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 24,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 7:
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 25,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 9:
                        MobAgentUtils.addAgent(mContext, "xqd_live_more_group");
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 20,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 10:
                        MobAgentUtils.addAgent(mContext, "xqd_live_more_market");
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 20,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 11:
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 28,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 12:
                        // The beauty entry sets live_beauty_new_tips true before forwarding.
                        SpManager.getUserInstance().putBoolean("live_beauty_new_tips",true);
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 29,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 13:
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 30,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 4:
                        MobAgentUtils.addAgent(mContext, "xqd_livedetails_more_report",
                                new Pair<>("pagename", "客户直播"),
                                new Pair<>("uid", UserConfig.getInstance().getUid()),
                                new Pair<>("livename", liveRoomBean == null ? "" : String.valueOf(liveRoomBean.getTitle())));
                        // Opens the report page through ARouter with the room id as a string
                        // contentId, type 6 and fromType 1.
                        ARouter.getInstance()
                                .build("/app/ReportActivity")
                                .withString("contentId", String.valueOf(liveRoomBean.getId()))
                                .withInt("type", 6)
                                .withInt("fromType", 1)
                                .navigation(mContext);
                        break;
                    case 16:
                        // The fan-club and decoration entries each set their tip preference true
                        // before showing their dialog on the activity's support fragment manager.
                        SpManager.getUserInstance().putBoolean("showFandomTips",true);
                        LiveFanClubManagerDialog.newInstance(liveRoomBean).show(((LiveRoomBaseActivity)mContext).getSupportFragmentManager(),"LiveFanClubManagerDialog");
                        break;
                    case 17:
                        SpManager.getUserInstance().putBoolean("showDecorationTips",true);
                        LiveDecorationDialog.newInstance(false,liveRoomBean).show(((LiveRoomBaseActivity)mContext).getSupportFragmentManager(),"LiveDecorationDialog");
                        break;
                    case 18:
                        LiveDialogUtil.showLiveFloatSetDialog(mContext);
                        break;
                    case 25:
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 4,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 26:
                        if (itemBtnClickListener != null) {
                            itemBtnClickListener.onBtnClick(null, 39,
                                    pos, liveRoomBean);
                        }
                        break;
                    case 27:
                        // The hidden-identity dialog is built from the room's tycoonIdentity
                        // value.
                        LiveMysteryManDialog.newInstance(liveRoomBean.tycoonIdentity).show(((LiveRoomBaseActivity)mContext).getSupportFragmentManager(),"LiveMysteryManDialog");
                        break;
                }
            }
        });
    }

    /**
     * Should be set before users can tap; taps arriving earlier are dropped by the null checks.
     */
    public void setItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        this.itemBtnClickListener = itemBtnClickListener;
    }

    /**
     * Public so callers outside the adapter can also mark a room. Strip setup is skipped only from
     * that room's next bind on, since nothing here triggers a rebind.
     */
    public void addQuickCommentId(int currentRoomId) {
        quickCommentSet.add(currentRoomId);
    }

    /**
     * Replaces the reference used by fast-comment adapters built after this call; adapters already
     * built were handed the previous list.
     */
    public void setQuickList(List<LiveQuickReplyEntity> quickList) {
        this.quickList = quickList;
    }

    /**
     * Returns the list object held in the field, not a copy.
     */
    public List<LiveQuickReplyEntity> getQuickList() {
        return quickList;
    }
}
