/*
 * Lists the gifts sent on one dynamic post, showing each giver's avatar, name and gift, and lets
 * the post's owner thank or chat with each giver. setData must supply the post before any row
 * binds, because every bind compares the post's uid with the current user. Thanking calls the
 * server first. On success it switches the row to its chat state in place and sends the giver an
 * interaction card about the post, then a thank-you text once the card is delivered.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.RecentInteractionBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoverySendGiftMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DiscoverySendGiftAdapter extends ListBaseAdapter<DiscoverySendGiftMainEntity.DiscoverySendGiftEntity> {

    /**
     * The post the gifts belong to. Its uid decides who sees the action button, and its title,
     * content and first attachment fill the interaction card.
     */
    private DiscoveryDynamicEntity dynamicEntity;

    public DiscoverySendGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_send_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final DiscoverySendGiftMainEntity.DiscoverySendGiftEntity entity = mDataList.get(position);
        ImageView avatartIv = holder.getView(R.id.avatartIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        ImageView giftIv = holder.getView(R.id.giftIv);
        final TextView doTv = holder.getView(R.id.doTv);
        GlideUtil.loadIcon(mContext, entity.user.avatar, avatartIv);
        nameTv.setText(entity.user.nickname);
        // A giftId of "0" marks a flower with no coin value and uses a local icon. Any other id
        // shows its coin price and loads its remote icon.
        if ("0".equals(entity.giftId)) {
            priceTv.setText("");
            giftIv.setImageResource(R.mipmap.icon_gift_tip_flower);
        } else {
            priceTv.setText(entity.giftCoin + "金币价值");
            GlideUtil.loadIcon(mContext, entity.giftIcon, giftIv);
        }
        // Only the post's owner gets the action button; for everyone else it is hidden with GONE.
        if (UserConfig.getInstance().getUid().equals(dynamicEntity.getUid())) {
            // isThanked 1 shows the outlined chat style; any other value shows the filled thank
            // style.
            if (entity.isThanked == 1) {
                doTv.setText("聊一聊");
                doTv.setTextColor(Color.parseColor("#ff7011"));
                doTv.setBackgroundResource(R.drawable.border_7c63fb_r);
            } else {
                doTv.setText("礼貌回谢");
                doTv.setTextColor(Color.parseColor("#FFFFFF"));
                doTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            }
            doTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thank request runs only while isThanked is 0; any other value opens a
                    // chat with the giver instead. A progress dialog stays up until the request
                    // returns on the main thread.
                    if (entity.isThanked == 0) {
                        ProgressDialog.show(mContext, false);
                        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                                .thanksWorkGift(entity.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String result) throws Exception {
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(mContext, "您的感谢已送出");
                                        // Updating the entity and restyling doTv here changes the
                                        // row without a rebind. A later rebind reads isThanked 1
                                        // and keeps the chat state.
                                        entity.isThanked = 1;
                                        doTv.setText("聊一聊");
                                        doTv.setTextColor(Color.parseColor("#ff7011"));
                                        doTv.setBackgroundResource(R.drawable.border_7c63fb_r);
                                        RecentInteractionBean recentInteractionBean = new RecentInteractionBean();
                                        recentInteractionBean.setType(5);
                                        recentInteractionBean.setGender(entity.user.gender);
                                        // The card's cover comes only from the post's first
                                        // attachment, and only when its annex type is 1 or 2;
                                        // otherwise no cover is set.
                                        if (dynamicEntity.getPics() != null && !dynamicEntity.getPics().isEmpty()) {
                                            AnnexEntity annexEntity = dynamicEntity.getPics().get(0);
                                            if (annexEntity.getAnnexType() == 1 || annexEntity.getAnnexType() == 2) {
                                                recentInteractionBean.setCoverUrl(annexEntity.getCoverUrl());
                                            }
                                        }
                                        // The card text falls back in order: the post title, then
                                        // its content, then a fixed default phrase when both are
                                        // empty.
                                        recentInteractionBean.setContent(!TextUtils.isEmpty(dynamicEntity.getTitle()) ? dynamicEntity.getTitle() : !TextUtils.isEmpty(dynamicEntity.getContent()) ? dynamicEntity.getContent() : "想和大家分享的");
                                        recentInteractionBean.setId(dynamicEntity.getId());
                                        recentInteractionBean.setFromGender(UserConfig.getInstance().getGender());
                                        recentInteractionBean.setFromUid(UserConfig.getInstance().getUid());
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildDynamicInteractionCardMsg(recentInteractionBean), String.valueOf(entity.user.uid), entity.user.nickName, new IUIKitCallBack() {
                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {
                                                if (!TextUtils.isEmpty(errMsg)) {
                                                    AppToast.showCustomText1(mContext, errMsg);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Object data) {
                                                // The thank-you text is sent only after the card
                                                // succeeds, so the giver sees the card first. If the
                                                // card fails, only its error message is shown and no
                                                // text follows.
                                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage("礼物收到了，谢谢你的礼物呀！心里暖暖的"), String.valueOf(entity.user.uid),
                                                        entity.user.nickName);
                                            }
                                        });
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        // Any request failure closes the dialog and shows the
                                        // server message when one is present. The row stays in its
                                        // thank state, so the owner can tap again.
                                        ProgressDialog.cancel();
                                        if (!TextUtils.isEmpty(message)) {
                                            AppToast.showCustomText1(mContext, message);
                                        }
                                        return true;
                                    }
                                });
                    } else {
                        ActivityConTroller.toChatUser(mContext, String.valueOf(entity.user.uid), entity.user.nickName);
                    }
                }
            });
            doTv.setVisibility(View.VISIBLE);
        } else {
            doTv.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the list binds, because every bind and every successful thank reads
     * this post.
     */
    public void setData(DiscoveryDynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }
}
