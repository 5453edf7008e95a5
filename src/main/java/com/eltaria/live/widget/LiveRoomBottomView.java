/*
 * Builds the bottom control strip of a live room and routes its taps to an ILive host. init must
 * run first: it looks up the child views, hands the gift view to the hosting activity, picks which
 * menu row is visible from the live status, and wires the click handlers. initData then loads the
 * goods carousel, and joinChat connects the chat room; both store the live id and title that the
 * chat retry button reuses. setLiveType and refreshBottomMenuView restyle the menus later, and the
 * other public methods forward to the child views or to the LiveChatManager singleton.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.ktv.widget.RtcAdsView;
import com.eltaria.live.ILive;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomBottomView extends LinearLayout {
    View bottomMenuLl, bottomMenuLl2;
    LiveRoomBottomMenuView bottomSecondMenuLl;
    FrameLayout liveStartFl, chatErrorFl;
    ViewGroup saveLiveLl;
    TextView liveTv;
    ImageView liveStartPauseIv, saveCheckIv, liveAwardIv;
    ImageView liveStartPKIv;
    ImageView micSeatIv;
    ImageView liveInteractionIv;
    ImageView liveDecorIv;
    V2LiveGoodLoopView groupGoodsView;
    RtcAdsView rtcAdsView;
    RtcAdsView businessAdsView;
    /**
     * Status passed to init; at 101 the room-control buttons and the goods items ignore taps.
     */
    int liveStatus;
    /**
     * Goods total from the last goods fetch. It is reset to 0 when initData starts a fetch, so it
     * reads 0 until the response arrives.
     */
    int backPackSize;
    /**
     * Both are stored by setLiveType (allowedType also by refreshWhenAllowChange) and passed to
     * the second menu row. They stay 0 until set.
     */
    int allowedType;
    int liveType = 0;
    /**
     * Set by initData or joinChat. The chat retry button and the goods analytics read them, so
     * they are null until one of those methods runs.
     */
    String liveTitle, liveId;
    ILive iLive;
    LiveRoomTopView roomTopView;

    RecyclerView chatRv;
    LiveMsgNoticeView liveMsgNoticeView;
    ViewGroup llLiveGift;
    SVGAImageView giftIv;
    public ImageView getLiveStartPKIv() {
        return liveStartPKIv;
    }

    public LiveRoomBottomView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPackBackSize() {
        return backPackSize;
    }

    /**
     * Binds views and handlers for the given status and returns this for chaining. The hosting
     * context must be a BaseFloatLiveWindowActivity, or the cast below throws ClassCastException.
     * The click handlers capture liveStatus as passed here.
     */
    public LiveRoomBottomView init(final int liveStatus, ILive iLive) {
        this.liveStatus = liveStatus;
        this.iLive = iLive;
        liveStartFl = findViewById(R.id.liveStartFl);
        liveTv = findViewById(R.id.liveTv);
        bottomMenuLl = findViewById(R.id.bottomMenuLl);
        bottomMenuLl2 = findViewById(R.id.bottomMenuLl2);
        liveStartPauseIv = findViewById(R.id.liveStartPauseIv);
        saveLiveLl = findViewById(R.id.saveLiveLl);
        saveCheckIv = findViewById(R.id.saveCheckIv);
        chatRv = findViewById(R.id.chatRv);
        groupGoodsView = findViewById(R.id.groupGoodsView);
        chatErrorFl = findViewById(R.id.chatErrorFl);
        liveAwardIv = findViewById(R.id.liveAwardIv);
        liveMsgNoticeView = findViewById(R.id.liveMsgNoticeView);
        rtcAdsView = findViewById(R.id.rtcAdsView);
        businessAdsView = findViewById(R.id.businessAdsView);
        bottomSecondMenuLl = findViewById(R.id.bottomSecondMenuLl);
        llLiveGift = findViewById(R.id.llLiveGift);

        giftIv = findViewById(R.id.giftIv);

        // mark 礼物播放
        ((BaseFloatLiveWindowActivity)getContext()).playGiftSvg(giftIv);

        liveStartPKIv = findViewById(R.id.liveStartPKIv);
        micSeatIv = findViewById(R.id.micSeatIv);
        liveInteractionIv = findViewById(R.id.liveInteractionIv);
        liveDecorIv = findViewById(R.id.liveDecorIv);
        llLiveGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iLive != null) {
                    iLive.sendGift();
                }
            }
        });
        //加入失败重连按钮
        chatErrorFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current liveId field, so it rejoins whichever room initData or
                // joinChat stored last. Unlike joinChat, a successful retry always posts the
                // welcome tip one second later.
                LiveChatManager.getInstance().joinLiveChat(liveId, true, 0, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        chatErrorFl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        chatErrorFl.setVisibility(View.GONE);
                        if (roomTopView != null) roomTopView.refreshOnlineUser(liveTitle);

                        //添加提示消息
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveChatManager.getInstance().insertLiveMessageToLocal("Live_msg_tips", "一定是特别的缘分,欢迎" + UserConfig.getInstance().getNickName() + "进入直播间");
                            }
                        }, 1000);
                    }
                });
                // The log upload runs on every retry tap, right after the join request is issued,
                // without waiting for its result.
                LiveUtil.uploadImLogFile(getContext());
            }
        });

        //初始化界面状态
        bottomMenuLl.setVisibility(GONE);
        bottomMenuLl2.setVisibility(GONE);
        bottomSecondMenuLl.setVisibility(GONE);
        // Statuses 0 and 2 use the pre-live row with the start button. Status 2 also hides the
        // save-live option, and only status 0 shows the second menu row.
        if (liveStatus == 0 || liveStatus == 2) {
            bottomMenuLl.setVisibility(VISIBLE);
            liveTv.setText("开始直播");
            liveStartFl.setBackgroundResource(R.drawable.shape_7c63fb_fb154b_r);
            liveTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (liveStatus == 2) saveLiveLl.setVisibility(GONE);
            if (liveStatus == 0) {
                bottomSecondMenuLl.setVisibility(VISIBLE);
                // Uses the liveType and allowedType from a setLiveType call made before init;
                // without one, both are 0.
                bottomSecondMenuLl.init(liveType, allowedType, iLive);
            }
        } else if (liveStatus == 3) {
            bottomMenuLl2.setVisibility(VISIBLE);
            saveLiveLl.setVisibility(GONE);
            liveAwardIv.setVisibility(GONE);
            liveStartPauseIv.setImageResource(R.mipmap.icon_live_start);

            businessAdsView.init(11,liveId);
        } else if (liveStatus == 100 || liveStatus == 101) {
            bottomMenuLl2.setVisibility(VISIBLE);
            saveLiveLl.setVisibility(GONE);
            liveAwardIv.setVisibility(GONE);
            liveStartPauseIv.setImageResource(R.mipmap.icon_live_stop);
        }

        //是否保存直播
        saveCheckIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_mclive_savelive_click");
                // The selected state is the save-live flag itself; isSaveLive reads it back.
                saveCheckIv.setSelected(!saveCheckIv.isSelected());
            }
        });

        //停止
        liveStartPauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the start container keeps a single code path, so the 101 guard,
                // the analytics event and iLive.toLive apply to both controls.
                liveStartFl.performClick();
            }
        });

        //开始直播
        liveStartFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 101 disables this handler and the four below it before any analytics
                // event is recorded.
                if (liveStatus == 101) return;
                MobAgentUtils.addAgent(getContext(), "xqd_mclive_settings_start");
                if (iLive != null) iLive.toLive();
            }
        });

        //直播玩法
        liveStartPKIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStatus == 101) return;
                MobAgentUtils.addAgent(getContext(), "xqd_live_zbdbpkrk_click");
                if (iLive != null) iLive.toLivePk();
            }
        });

        //麦位开关
        micSeatIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStatus == 101) return;
                MobAgentUtils.addAgent(getContext(), "xqd_live_zbdblmrk_click");
                if (iLive != null) iLive.toMicSeat();
            }
        });
        //互动玩法
        liveInteractionIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStatus == 101) return;
                MobAgentUtils.addAgent(getContext(), "xqd_live_interaction_click");
                if (iLive != null) iLive.toLiveInteraction();
            }
        });

        //直播装扮
        liveDecorIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStatus == 101) return;
                MobAgentUtils.addAgent(getContext(), "xqd_live_zbdbzbrk_click");
                if (iLive != null) iLive.toLiveDecor();
            }
        });

        //直播设置
        findViewById(R.id.liveTopViewMoreIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iLive != null) iLive.moreLive();
            }
        });

        return this;
    }

    /**
     * Stores the id as a string and the title, starts the notice view, then fetches the room's
     * goods and fills the carousel in the callback.
     */
    public void initData(final LiveViewModel liveViewModel, final int liveId, final String liveTitle) {
        this.liveId = String.valueOf(liveId);
        this.liveTitle = liveTitle;
        if (liveMsgNoticeView != null) {
            liveMsgNoticeView.init(liveViewModel, liveId);
        }

        //获取直播商品列表
        backPackSize = 0;
        liveViewModel.fetchLiveGoods(getContext(), liveId, 1, new JsonConsumer<LiveGoodsMainBean>(getContext()) {
            @Override
            public void onSuccess(LiveGoodsMainBean mainBean) throws Exception {
                super.onSuccess(mainBean);
                backPackSize = mainBean.goodsTotal;//背包数量
                List listHasRank = new ArrayList();
                // 岛屿商品
                if (mainBean.group != null
                        && mainBean.group.getGid() != null
                        && mainBean.group.getIsEnabled() != 2
                        && mainBean.group.isUnregister() != true
                        && mainBean.group.isForbidden() != true) {
                    listHasRank.add(mainBean.group);
                }
                // 普通商品
                if (mainBean.lists != null && !mainBean.lists.isEmpty()) {
                    listHasRank.addAll(mainBean.lists);
                }
                //讲解商品置顶
                if (mainBean.explainingGoodsId > 0 && listHasRank.size() > 0) {
                    LiveGoodsBean goodsBean = null;
                    if (mainBean.lists != null && !mainBean.lists.isEmpty()) {
                        for (LiveGoodsBean item3 : mainBean.lists) {
                            if (mainBean.explainingGoodsId == item3.id) {
                                goodsBean = item3;
                                break;
                            }
                        }
                    }
                    if (goodsBean != null) {
                        listHasRank.remove(goodsBean);
                        listHasRank.add(0, goodsBean);
                    }
                }
                groupGoodsView.setData(listHasRank, 1).setListener(new V2LiveGoodLoopView.OnLiveGroupGoodLoopListener() {
                    @Override
                    public void onClickItem(Object originData) {
                        // Reads the status field set by init, so item taps do nothing while it is
                        // 101.
                        if(liveStatus == 101)return;
                        // Islands open the island detail route on its first tab. Goods items
                        // record two analytics events and then open the H5 shop detail page.
                        if (originData instanceof IslandBean) {
                            IslandBean islandBean = (IslandBean) originData;
                            ARouter.getInstance()
                                    .build("/app/IslandDetailActivity")
                                    .withString("GID", islandBean.getGid())
                                    .withInt("TAB_INDEX", 0)
                                    .navigation(getContext());
                        } else if (originData instanceof LiveGoodsBean) {
                            LiveGoodsBean goodsBean = (LiveGoodsBean) originData;
                            MobAgentUtils.addAgent(getContext(), "qd_livedetails_pack_checksku", new Pair("livename", liveTitle == null ? "" : liveTitle),
                                    new Pair("skuname", goodsBean.name), new Pair("type", goodsBean.isExplaining ? "正在讲解" : "未讲解"));
                            // The second event reports sold out only when hasStockLimit is 1 and
                            // stock is 0.
                            MobAgentUtils.addAgent(getContext(), "xqd_exchange_widget_checksku", new Pair("type", (goodsBean.hasStockLimit == 1 && goodsBean.stock == 0) ? "售罄" : "正常"),
                                    new Pair("pagename", "直播间"), new Pair("id", String.valueOf(goodsBean.id)));
                            // Uses the int liveId parameter, not the field. Example: goods id 42
                            // in room 7 gives shopDetail?id=42&shop_source_id=7&app=2.
                            String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", goodsBean.id, String.valueOf(liveId));
                            ActivityConTroller.toPage(getContext(), url, false);
                        }
                    }

                    @Override
                    public void onLoopShow() {
                    }

                    @Override
                    public void onStopLooper() {
                        // When the carousel stops looping while it is still visible, it is hidden,
                        // with the more button passed to hidden.
                        View liveTopViewMoreIv = findViewById(R.id.liveTopViewMoreIv);
                        if (groupGoodsView != null && groupGoodsView.getVisibility() == View.VISIBLE && liveTopViewMoreIv != null) {
                            groupGoodsView.hidden(liveTopViewMoreIv);
                        }
                    }

                    @Override
                    public void onClickBtn(Object originData) {
                    }
                });
            }
        });
    }

    public void insertMsgNotice(int type, MicActionBean micActionBean) {
        if (liveMsgNoticeView != null) {
            liveMsgNoticeView.insertMsg(type, micActionBean);
        }
    }

    public boolean isSaveLive() {
        // Also returns false when init has not yet bound the checkbox.
        return saveCheckIv != null && saveCheckIv.isSelected();
    }

    /**
     * Stores the room data and binds the chat list and more button into the manager; the context
     * must be an Activity. It then joins the room and sets the change listener, and returns this.
     */
    public LiveRoomBottomView joinChat(final String liveId, final String liveTitle, final LiveRoomTopView roomTopView, LiveChatManager.OnChangeListener onChangeListener) {
        this.liveId = liveId;
        this.liveTitle = liveTitle;
        this.roomTopView = roomTopView;
        LiveChatManager.getInstance().initView((Activity) getContext(), findViewById(R.id.liveTopViewMoreIv), chatRv, null);

        // 是否已经加入聊天室
        final boolean isJoinChat = LiveChatManager.getInstance().isJoinChat();

        //加入聊天室
        LiveChatManager.getInstance().joinLiveChat(liveId, true, 0, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                chatErrorFl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                chatErrorFl.setVisibility(View.GONE);
                if (roomTopView != null) roomTopView.refreshOnlineUser(liveTitle);
                // mark 加入聊天室后再显示提示语  用户刚从后台上来不应在显示此文案
                if(!isJoinChat){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveChatManager.getInstance().insertLiveMessageToLocal("Live_msg_tips", "一定是特别的缘分,欢迎" + UserConfig.getInstance().getNickName() + "进入直播间");
                        }
                    }, 1000);
                }
            }
        });
        // The listener is swapped as soon as the join request is sent, not after it succeeds.
        LiveChatManager.getInstance().clearOnChangeListener();
        LiveChatManager.getInstance().addOnChangeListener(onChangeListener);
        return this;
    }

    public void quitChat() {
        LiveChatManager.getInstance().quitLiveChat();
    }

    public void refreshGiftList(LiveDetailBean liveDetailBean) {
    }

    public void refreshGiftList(CreateLiveBean createLiveBean) {
    }

    public void refreshGoodsView(LiveGoodsBean liveGoodsBean) {
        if (groupGoodsView != null) groupGoodsView.updateData(liveGoodsBean);
    }


    /**
     * Stores the type for later second-row inits. bottomSecondMenuLl is used without a null check,
     * so init must have run.
     */
    public void refreshWhenAllowChange(int type) {
        this.allowedType = type;
        bottomSecondMenuLl.refreshWhenAllowChange(type);
    }

    //刷新底部功能栏
    public void refreshBottomMenuView(int bottomMenuType) {
        if (bottomSecondMenuLl != null) {
            if (bottomMenuType == 1000) {
                bottomSecondMenuLl.setVisibility(GONE);
            } else {
                bottomSecondMenuLl.setVisibility(VISIBLE);
                bottomSecondMenuLl.init(bottomMenuType, allowedType, iLive);
            }
        }
    }

    /**
     * 控制心愿贴纸标签的展示
     * @param show
     */
    public void setWishTagVisible(boolean show){
        // Does nothing before init has bound the second menu row; the same holds for the two tag
        // setters below.
        if(bottomSecondMenuLl != null){
            bottomSecondMenuLl.setMenuTagVisibility(21, show);
        }
    }

    /**
     * 控制主播背包标签的展示
     * @param show
     */
    public void setPackTagVisible(boolean show){
        if(bottomSecondMenuLl != null){
            bottomSecondMenuLl.setMenuTagVisibility(10, show);
        }
    }

    /**
     * 控制完成立项标签的展示
     * @param show
     */
    public void setProgramTagVisible(boolean show){
        if(bottomSecondMenuLl != null){
            bottomSecondMenuLl.setMenuTagVisibility(20, show);
        }
    }

    public void refreshProgramNew(boolean isNew) {
    }

    /**
     * Restyles the strip for a live type and returns this. It can run before init because it looks
     * up its own views. Each call first restores the defaults (more button on the right, gift
     * weight 0, pause and PK views visible), so switching away from type 1000 undoes its changes.
     */
    public LiveRoomBottomView setLiveType(int type, int allowedType) {
        this.liveType = type;
        this.allowedType = allowedType;

        //全局的更多
        ImageView liveTopViewMoreIv = findViewById(R.id.liveTopViewMoreIv);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveTopViewMoreIv.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        liveTopViewMoreIv.setLayoutParams(layoutParams);

        //待直播中的底部menu
        llLiveGift = findViewById(R.id.llLiveGift);
        liveTv = findViewById(R.id.liveTv);
        LinearLayout.LayoutParams giftParams = (LayoutParams) llLiveGift.getLayoutParams();
        giftParams.weight = 0;
        llLiveGift.setLayoutParams(giftParams);
        findViewById(R.id.liveStartPauseView).setVisibility(View.VISIBLE);
        findViewById(R.id.liveStartPKView).setVisibility(View.VISIBLE);

        // Type 1000 hides the pause and PK views, centers the more button and gives the gift area
        // weight 1 so it takes the free width. Type 0 gets the video label, and any other type
        // gets the audio label.
        if (type == 1000) {
            findViewById(R.id.liveStartPauseView).setVisibility(View.GONE);
            findViewById(R.id.liveStartPKView).setVisibility(View.GONE);
            layoutParams.gravity = Gravity.CENTER;
            liveTopViewMoreIv.setLayoutParams(layoutParams);
            giftParams.weight = 1;
            llLiveGift.setLayoutParams(giftParams);
            liveTv.setText("进入直播");
        } else {
            if (type == 0) {
                liveTv.setText("开始视频直播");
            } else {
                liveTv.setText("开始音频直播");
            }
        }
        return this;
    }

    //刷新麦位状态
    public void refreshHostMicStatus(int status) {
    }

    /**
     * Does nothing before init has bound the carousel.
     */
    public void stopGroupGoodsTimer() {
        if (groupGoodsView != null) groupGoodsView.stopTimer();
    }

    //刷新美颜
    public void refreshZoomValue(float value, String effectItem) {
    }
}
