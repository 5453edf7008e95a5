/*
 * Shows the host's wish in a live room: a grid of the gifts the wish asks for, plus the count and
 * avatars of audience members who have joined. loadData fetches the wish detail for the room whose
 * id comes from the serialized "liveBean" argument, stores it in mDetailBean and fills the
 * participant views and the adapter. A broadcast whose action ends in ".live.wish.detail.refresh"
 * reruns it. Tapping a gift fetches the coin balance and passes it to sendGift, which lets
 * SendGiftManager buy or send one copy. After that succeeds, the gift is posted to the server with
 * the wish id and a gift message is sent to the room chat. Gifts can only be sent after a detail
 * with a wish has loaded.
 */
package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.live.adapter.LiveWishAdapter;
import com.eltaria.live.bean.LiveWishDetailBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveAudienceWishFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LiveWishAdapter adapter;
    /**
     * Replaced by every load, including with null. The send flow reads its wish id from here.
     */
    private LiveWishDetailBean mDetailBean;
    private ImageLayout peopleAvatarLayout;
    private TextView peopleNumTv;
    private LiveListBean.ListsBean liveBean;

    public static LiveAudienceWishFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAudienceWishFragment fragment = new LiveAudienceWishFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_audience_wish;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Read from the arguments set in newInstance; a fragment created any other way fails here.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");

        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Matches the full action, the package name plus the suffix passed to register.
                if ((getContext().getPackageName() + ".live.wish.detail.refresh").equals(action)) {
                    loadData();
                }
            }
        }, ".live.wish.detail.refresh");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        recyclerView = view.findViewById(R.id.recyclerView);
        peopleNumTv = view.findViewById(R.id.peopleNumTv);
        peopleAvatarLayout = view.findViewById(R.id.peopleAvatarLayout);

        adapter = new LiveWishAdapter(mContext,false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing is 10 multiplied by the scaled density, so it follows the font scale.
        recyclerView.addItemDecoration(new GridItemDecoration(3, (int) (DensityUtil.getScaledDensity(getContext()) * 10)));
        // Reacts only to whole-data change notifications. One gift gives one column, two gifts
        // give two, and zero or three or more give three.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                int num = adapter.getItemCount();
                if (num == 1 || num == 2) {
                    layoutManager.setSpanCount(num);
                } else {
                    layoutManager.setSpanCount(3);
                }
                recyclerView.requestLayout();
                recyclerView.invalidate();
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setListener(new LiveWishAdapter.OnLiveWishListener() {
            @Override
            public void onSendGift(LiveWishDetailBean.WishGift wishGift) {
                // Taps are ignored until a detail that includes a wish has loaded, because the
                // send path reads mDetailBean.wish.id.
                if (mDetailBean == null || mDetailBean.wish == null) {
                    return;
                }

                UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {

                    @Override
                    public void onSuccess(Long moneys) throws Exception {
                        super.onSuccess(moneys);

                        // The wish gift is passed as a Gift, and the room bean serves as the
                        // recipient.
                        sendGift(mContext, liveBean, wishGift, moneys);
                    }

                });

            }
        });
    }

    /**
     * Sends one public gift to the room owner described by mSendTo and charges it against
     * haveMoney. The clone is given to SendGiftManager, while the original mGift fills the request
     * body and the chat message. If cloning fails, the stack trace is printed and nothing is sent.
     */
    private void sendGift(Context context, LiveListBean.ListsBean mSendTo, Gift mGift, long haveMoney) {
        try {
            Gift cloneGift = mGift.clone();
            new SendGiftManager.Builder()
                    .with(context)
                    .setIsPrivateGift(0)
                    .setGiftNumber(1)
                    .setGift(cloneGift)
                    .setPageFrom("直播间心愿礼物")
                    .setAutoBuyGift(true)
                    .setHaveMoney(haveMoney)
                    .setSendGiftListener(new SendGiftListener() {
                        @Override
                        public void sendUserGiftSuccess() {
                            // Shown only after the manager reports success; both onSuccess
                            // overloads and the error handler cancel it.
                            ProgressDialog.showNoCount(context,false,"请等待...");

                            final HashMap<String, Object> postBody = new HashMap<>();
                            // The recipient is the room's uid and nickname; the gift is public,
                            // the count is one, the source code is 3 and the room id is the source
                            // id.
                            postBody.put("uid", mSendTo.getUid());
                            postBody.put("giftId", mGift.getId());
                            postBody.put("nickname", mSendTo.getNickname());
                            postBody.put("isPrivate", 0);
                            postBody.put("number", 1);
                            postBody.put("source", 3);
                            postBody.put("sourceId", String.valueOf(mSendTo.getId()));
                            String pageTitle = mSendTo.getTitle();
                            if (!TextUtils.isEmpty(pageTitle)) {
                                // Titles longer than 100 characters are cut to their first 90.
                                // Example: a 120-character title sends 90 characters, a
                                // 100-character title is sent whole, and an empty or null title
                                // becomes "".
                                if (pageTitle.length() > 100) {
                                    pageTitle = pageTitle.substring(0, 90);
                                }
                            } else {
                                pageTitle = "";
                            }
                            postBody.put("sourceTitle", pageTitle);
                            // Falls back to the gift name when the gift has no message.
                            postBody.put("giftMessage", TextUtils.isEmpty(mGift.getMessage()) ? mGift.getName() : mGift.getMessage());
                            // Uses the wish in mDetailBean at the moment the purchase succeeds,
                            // not at the moment of the tap, so a refresh in between changes which
                            // wish is credited.
                            postBody.put("wishId", mDetailBean.wish.id);

                            String livePkId = LiveBaseUtil.getPkId();
                            if (!TextUtils.isEmpty(livePkId)) {
                                postBody.put("livePkId", livePkId);
                            }

                            //发送请求
                            RetrofitManager.getRetrofit().create(IChatApi.class)
                                    .giftSend(postBody)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(context) {
                                        @Override
                                        public void onSuccess(String result) throws Exception {
                                            super.onSuccess(result);
                                            ProgressDialog.cancel();

                                            {
                                                //发送透传消息
                                                MessageGift messageGift = new MessageGift();

                                                messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                                                messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                                                messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                                                messageGift.setNickname(UserConfig.getInstance().getNickName());
                                                messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                                                messageGift.setGiftId(mGift.getId()); // 礼物的ID
                                                messageGift.setGiftNum("1"); //礼物的数量
                                                messageGift.setTitle(mGift.getName()); //礼物的名称
                                                messageGift.setToAvatar(mSendTo.getAvatar()); //接受者的头像
                                                messageGift.setTonickname(mSendTo.getNickname()); // 接受者的昵称
                                                messageGift.setTouid(String.valueOf(mSendTo.getUid())); //接受者的用户ID
                                                messageGift.setGiftPrice(String.valueOf(mGift.getMoney())); //礼物的价格
                                                messageGift.setGiftSurplusNumBer(mGift.getNumber());
                                                messageGift.setIcon(mGift.getIcon()); //礼物的图标
                                                messageGift.setAnim(mGift.getMoveIcon()); //礼物的动画图标
                                                messageGift.setAnimation(mGift.getAnimation()); //礼物的动画
                                                messageGift.setMp4Cartoon(mGift.getMp4Cartoon()); //设置视频播放的地址
                                                messageGift.setGender(UserConfig.getInstance().getGender()); //用户的性别
                                                messageGift.setRole(mSendTo.getCurrentUserRole());
                                                messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0); //是否是VIP 0：不是 1：是
                                                messageGift.setOpenComBo(false);// 是否开启连击 false不开启 true开启
                                                messageGift.setMoney(mGift.getMoney()); //礼物的价格
                                                messageGift.setGiftCharm(mGift.getCharm()); //魅力值
                                                messageGift.buildGiftMessage(mGift);
                                                // The chat message's wish id comes from
                                                // LiveRoomManager, looked up by gift id, not from
                                                // mDetailBean.
                                                messageGift.setWishId(LiveRoomManager.getInstance().getWishGiftId(messageGift.getGiftId()));

                                                // The room chat hears of the gift only after the
                                                // server accepts the send request.
                                                LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);

                                                AppToast.showCustomText1(mContext,"赠送成功");
                                            }
                                        }

                                        @Override
                                        public void onSuccess(List<String> result) throws Exception {
                                            super.onSuccess(result);
                                            // This overload only cancels the progress dialog; it
                                            // sends no chat message.
                                            ProgressDialog.cancel();
                                        }

                                    }, new ThrowableConsumer(context) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            ProgressDialog.cancel();

                                            // A toast appears only for positive codes, and that
                                            // same condition is returned, so non-positive codes
                                            // end silently.
                                            if (code > 0) {
                                                AppToast.makeShortToast(context,msg);
                                            }

                                            return code > 0;
                                        }
                                    });
                        }
                    })
                    .buyOrSendGift();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchWishDetail(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveWishDetailBean>(mContext) {

                    @Override
                    public void onSuccess(LiveWishDetailBean result) throws Exception {
                        super.onSuccess(result);
                        mDetailBean = result;

                        if (result != null) {
                            List<LiveWishDetailBean.WishUser> users = result.users;
                            // With no participants the text shows zero, and the avatar layout is
                            // left as it was, still holding avatars from any earlier load.
                            if (users == null || users.size() <= 0) {
                                peopleNumTv.setText("0人已参与");
                            } else {
                                // The count comes from the wish's participant_count, not from the
                                // size of users. If wish is null, the text keeps its previous
                                // value.
                                if (result.wish != null)
                                    peopleNumTv.setText(String.format("%s人参与", result.wish.participant_count));
                                // Avatar URLs are collected in the order of users.
                                List<String> list = new ArrayList<>();
                                for (LiveWishDetailBean.WishUser user : result.users) {
                                    list.add(user.avatar);
                                }
                                peopleAvatarLayout.setShowEnd(false);
                                peopleAvatarLayout.setDatas(list, 3, new ImageLoader() {
                                    @Override
                                    public void load(String url, ImageView imageView) {
                                        GlideUtil.loadImage(mContext, url, imageView);
                                    }
                                });
                            }

                            List<LiveWishDetailBean.WishGift> gifts = result.gifts;
                            // An empty or missing gift list leaves the adapter's old data in
                            // place, so neither the grid nor its span count changes.
                            if (gifts != null && gifts.size() > 0) {
                                adapter.setDataList(result.gifts);
                            }
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }
    
}
