/*
 * Shows the result of opening a red-packet bonus in a group chat and offers follow-up actions
 * toward its sender. initParams reads the group, sender, type and secret from the launching
 * Intent, parses the JSON "RESULT" extra into mBonusBean and broadcasts its claim status.
 * initViews and loadData then read that bean to choose which buttons, amount text and claimer list
 * to show. onClick routes the thank, send-again, return-gift and flower buttons: thanks post an
 * @-mention message to the group, the gift button opens a gift dialog whose callbacks post a gift
 * message, and the flower button calls the server before posting a flower message.
 */
package com.eltaria.tim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.api.IChatApi;
import com.tencent.bean.BonusBean;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.adapter.BonusUserListAdapter;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens open it by path and supply the extras
 * read in initParams.
 */
@Route(path = "/tim/BonusFetchActivity")
public class BonusFetchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Group id and name, reused as the target of every message this screen posts and as extras for
     * the create screen.
     */
    private String gid;
    private String gname;
    /**
     * Id and display name of the packet's sender, used as the @-mention target of thank messages
     * and as the flower recipient.
     */
    private String senderId;
    private String senderName;
    /**
     * Bonus type code kept as a string; the code compares it with "2", "8", "9" and "15" and
     * parses it to an int for BonusCreateActivity.
     */
    private String type;
    /**
     * Packet secret, only forwarded in the unread-status broadcast.
     */
    private String secret;

    private TextView tvTitle;
    private TextView tvQuestion;
    private TextView tvAnswer;
    private TextView tvGoldCount;
    private TextView tvDesc;
    private UserHeaderView rrivHeader;
    private TextView tvName;
    private TextView tvLeftDesc;
    private TextView tvAppreciate;
    private View flAppreciate;
    private View flTvAppreciate;
    private ImageView ivAppreciate;
    private ImageView ivMeSend;
    private RecyclerView rvList;
    private BonusUserListAdapter bonusUserListAdapter;
    private ImageView ivBonusAppreciate;
    private ImageView ivBonusGift;
    private ImageView ivBonusFlower;

    /**
     * Defaults to true when the Intent omits IS_SMALL_BONUS; for type "2" it selects between the
     * send-again button and the thank and gift controls.
     */
    private boolean isSmallBonus = true;

    /**
     * Set in initViews for large type "2" packets: true when the current user is in the claimer
     * list with reward status 0 and the packet allows thanks.
     */
    private boolean shouldShwoGift = false;

    /**
     * Parsed packet result that initViews, loadData and onClick all read, so they rely on
     * initParams having filled it from RESULT.
     */
    private BonusBean mBonusBean;

    @Override
    public void initParams() {
        gid = getIntent().getStringExtra("GID");
        gname = getIntent().getStringExtra("GNAME");
        senderId = getIntent().getStringExtra("SENDERID");
        senderName = getIntent().getStringExtra("SENDERNAME");
        type = getIntent().getStringExtra("TYPE");
        secret = getIntent().getStringExtra("SECRET");
        isSmallBonus = getIntent().getBooleanExtra("IS_SMALL_BONUS", true);
        // RESULT carries the open-packet response as JSON; when it is null or empty no bean is
        // built and no broadcast is sent.
        String result = getIntent().getStringExtra("RESULT");
        if (!TextUtils.isEmpty(result)) {
            try {
                mBonusBean = new Gson().fromJson(result, BonusBean.class);
                // Tells other components how this packet now stands: get is 1 only for a positive
                // amount, so amount 5 gives 1 while 0 or the expired value -1 give 0; status is
                // copied from the bean.
                BroadcastManager
                        .newBuilder(mContext, ".refresh.unread.bonus.statu")
                        .withString("secret", secret)
                        .withInt("get", mBonusBean.getAmount() > 0 ? 1 : 0)
                        .withInt("status", mBonusBean.getStatus())
                        .sendBroadCast();
            } catch (Exception e) {
                // A malformed RESULT is only logged; the broadcast is skipped because it follows
                // fromJson inside the same try block.
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_bonus_fetch;
    }

    @Override
    public void initViews(View v) {
        // The stock title bar is hidden because the layout supplies its own back button, title and
        // record link.
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle = findViewById(R.id.tvTitle);
        findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_group_redpacket_record");
                ARouter.getInstance().build("/tim/BonusRecordActivity").navigation(mContext);
            }
        });
        tvGoldCount = findViewById(R.id.tvGoldCount);
        tvDesc = findViewById(R.id.tvDesc);
        rrivHeader = findViewById(R.id.rrivHeader);
        tvName = findViewById(R.id.tvName);
        tvLeftDesc = findViewById(R.id.tvLeftDesc);
        flAppreciate = findViewById(R.id.flAppreciate);
        flTvAppreciate = findViewById(R.id.flTvAppreciate);
        tvAppreciate = findViewById(R.id.tvAppreciate);
        ivAppreciate = findViewById(R.id.ivAppreciate);
        ivMeSend = findViewById(R.id.ivMeSend);
        rvList = findViewById(R.id.rvList);
        ivBonusAppreciate = findViewById(R.id.ivBonusAppreciate);
        ivBonusGift = findViewById(R.id.ivBonusGift);
        ivBonusFlower = findViewById(R.id.ivBonusFlower);
        ivBonusFlower.setOnClickListener(this);
        // The question and answer views are looked up only for type "9", and loadData touches them
        // only under the same check.
        if (TextUtils.equals("9", type)) {
            tvQuestion = findViewById(R.id.tvQuestion);
            tvAnswer = findViewById(R.id.tvAnswer);

        }
        // Flower mode takes precedence over every other button set: it applies when the bean
        // allows sending flowers and the current user's uid string differs from getBonusUid.
        if (mBonusBean.isSendFlower() && !UserConfig.getInstance().getUid().equals(mBonusBean.getBonusUid())) {
            flAppreciate.setVisibility(View.VISIBLE);
            ivBonusAppreciate.setVisibility(View.VISIBLE);
            ivBonusFlower.setVisibility(View.VISIBLE);
        } else {
            ivBonusFlower.setVisibility(View.GONE);
            // With no server-supplied button name the type picks the controls; with one, the text
            // button shows that name instead.
            if (TextUtils.isEmpty(mBonusBean.getBtnName())) {
                if (TextUtils.equals("8", type)) {
                    ivAppreciate.setVisibility(View.VISIBLE);
                    flTvAppreciate.setVisibility(View.GONE);
                } else if (TextUtils.equals("2", type)) {
                    // Small type "2" packets show the send-again button here, but the isBtnSend
                    // check after this block overrides ivMeSend's visibility for every type.
                    if (isSmallBonus) {
                        ivMeSend.setVisibility(View.VISIBLE);
                        ivAppreciate.setVisibility(View.GONE);
                    } else {
                        if (mBonusBean.getList() != null) {
                            // Looks for the current user among the claimers; the uid is
                            // concatenated with "" so it compares as a string with the stored uid,
                            // and the first match ends the search.
                            for (BonusBean.UserBean userBean : mBonusBean.getList()) {
                                if (UserConfig.getInstance().getUid().equals(userBean.getUid() + "")) {
                                    shouldShwoGift = userBean.getRewardStatus() == 0 && mBonusBean.isThank();

                                    break;
                                }
                            }
                        }
                        // Large type "2" packets show the gift and image thank buttons only when
                        // the bean allows thanks.
                        ivBonusGift.setVisibility(mBonusBean.isThank() ? View.VISIBLE : View.GONE);
                        ivAppreciate.setVisibility(View.GONE);
                        flTvAppreciate.setVisibility(View.GONE);
                        ivBonusAppreciate.setVisibility(mBonusBean.isThank() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // Any other type falls back to the text button with the default thanks label.
                    ivAppreciate.setVisibility(View.GONE);
                    ivBonusGift.setVisibility(View.GONE);
                    ivBonusAppreciate.setVisibility(View.GONE);
                    flTvAppreciate.setVisibility(View.VISIBLE);
                    tvAppreciate.setText("表示感谢");
                }

            } else {
                ivAppreciate.setVisibility(View.GONE);
                flTvAppreciate.setVisibility(View.VISIBLE);
                tvAppreciate.setText(mBonusBean.getBtnName());
            }
        }
        // A limit status of 1 is only reported to analytics here.
        if (mBonusBean.getGetLimitStatus() == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_newred_coinlimit");
        }

        // Runs after the type-based branches, so isBtnSend alone decides ivMeSend's final
        // visibility.
        ivMeSend.setVisibility(mBonusBean.isBtnSend() ? View.VISIBLE : View.GONE);

        // All action buttons share onClick, which dispatches on the view id.
        ivAppreciate.setOnClickListener(this);
        flTvAppreciate.setOnClickListener(this);
        ivMeSend.setOnClickListener(this);
        ivBonusGift.setOnClickListener(this);
        ivBonusAppreciate.setOnClickListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new LinearDivider(mContext, 1, 2, getResources().getColor(R.color.color_f5f6fa)));
        // The adapter is built with the type code and stays empty until loadData calls
        // setDataList.
        bonusUserListAdapter = new BonusUserListAdapter(mContext, type);
        rvList.setAdapter(bonusUserListAdapter);


        // The header shows the current user's own name and avatar from UserConfig, not the
        // sender's.
        tvName.setText(UserConfig.getInstance().getNickName());
        rrivHeader.with().setAvatar(UserConfig.getInstance().getAvatar())
                .setShowVip(UserConfig.getInstance().getShowVip())
                .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                .build();
    }

    private void setGuideVisible() {

    }

    @Override
    public void loadData() {
        // For type "9" the title is shown as the question with the answer beneath; each line is
        // hidden when its text is empty.
        if (TextUtils.equals("9", type)) {
            if (TextUtils.isEmpty(mBonusBean.getTitle())) {
                tvQuestion.setVisibility(View.GONE);
            } else {
                tvQuestion.setText("问题：" + mBonusBean.getTitle());
                tvQuestion.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mBonusBean.getAnswer())) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setText("答案：" + mBonusBean.getAnswer());
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }
        if ("15".equals(type))
            MobAgentUtils.addAgent(mContext, "xqd_click_pair_redpacket_open");
        tvTitle.setText(mBonusBean.getTypeName());
        // flAppreciate holds the thank controls: visible with a button name or for small type "2";
        // otherwise type "8" follows isReport and other types follow isThank, so type "5" with
        // isThank false hides it.
        if (TextUtils.isEmpty(mBonusBean.getBtnName())) {
            if (TextUtils.equals("2", type) && isSmallBonus) {
                flAppreciate.setVisibility(View.VISIBLE);
            } else {
                flAppreciate.setVisibility(TextUtils.equals("8", type) ?
                        mBonusBean.isReport() ? View.VISIBLE : View.GONE : mBonusBean.isThank() ? View.VISIBLE : View.GONE);
            }
        } else {
            flAppreciate.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("2", type) && !isSmallBonus) setGuideVisible();
        // Amount encodes three cases: positive shows the count, e.g. 20 shows "20" with the coin
        // label; -1 hides the count and shows the expired text; 0 or other non-positive values
        // show the server's apiDesc.
        if (mBonusBean.getAmount() > 0) {
            tvGoldCount.setText(String.valueOf(mBonusBean.getAmount()));
            tvGoldCount.setVisibility(View.VISIBLE);
            tvDesc.setText("金币");
        } else if (mBonusBean.getAmount() == -1) {
            tvGoldCount.setVisibility(View.GONE);
            tvDesc.setText("红包已过期");
        } else {
            tvGoldCount.setVisibility(View.GONE);
            tvDesc.setText(mBonusBean.getApiDesc());
        }
        tvLeftDesc.setText(mBonusBean.getDescribe());
        // Hands the claimer list straight to the adapter, null included.
        bonusUserListAdapter.setDataList(mBonusBean.getList());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All three thank buttons send the same @-mention message to the group and then close the
        // screen.
        if (id == R.id.ivAppreciate || id == R.id.flTvAppreciate || id == R.id.ivBonusAppreciate) {
            // Type "8" logs the call-answer event; otherwise typeName chooses between the new-user
            // thanks event and the general thanks event.
            MobAgentUtils.addAgent(mContext, TextUtils.equals("8", type) ? "xqd_group_redpack_call_answer" : mBonusBean.getTypeName().equals("新人红包") ? "xqd_groupchat_newred_thanks" : "xqd_groupchat_redpack_thanks");
            String text = "";
            String toastText = "感谢";
            // Message text priority is the server's btnText, then the type "8" reply, then the
            // default thanks; the toast word is replaced by btnName whenever that is set.
            if (!TextUtils.isEmpty(mBonusBean.getBtnText())) {
                text = mBonusBean.getBtnText();
            } else if (TextUtils.equals("8", type)) {
                text = "，听说你点我名了，我出来了[玫瑰]";
                toastText = "报到";
            } else {
                text = "，感谢超大红包哦";
            }
            if (!TextUtils.isEmpty(mBonusBean.getBtnName())) {
                toastText = mBonusBean.getBtnName();
            }
            // The message is "@" + senderName + U+2005 + text; e.g. sender "Ann", type "8" and no
            // btnText give "@Ann", the U+2005 space and the roll-call reply.
            GroupChatManagerKit.sendMessage(MessageInfoUtil
                            .buildAtMsg(new MessageAt(senderId, senderName, String.format("@%s\u2005", senderName)
                                    + text))
                    , gid, gname);
            // Type "8" always shows the fixed check-in toast; other types append "成功" to the toast
            // word, so btnName "谢谢" gives "谢谢成功".
            AppToast.showCustomText1(mContext, TextUtils.equals("8", type) ? "报到成功" : toastText + "成功");
            // Closes without waiting for the send result, unlike the gift and flower paths, which
            // close only on success.
            finish();
        } else if (id == R.id.ivMeSend) {
            MobAgentUtils.addAgent(mContext, "xqd_click_pair_redpacket_page_send");
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_redpacket_metoo");
            // Opens the create screen for a group chat (CHATTYPE 2) with the same packet type, so
            // type must parse as an int or parseInt throws.
            Bundle bundle = new Bundle();
            bundle.putInt("CHATTYPE", 2);
            bundle.putString("CHATID", gid);
            bundle.putString("CHATNAME", gname);
            bundle.putInt("BONUS_TYPE", Integer.parseInt(type));
            bundle.putInt("FROM", 0);
            ARouter.getInstance().build("/tim/BonusCreateActivity").with(bundle).navigation(mContext);
        } else if (id == R.id.ivBonusGift) {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_bigred_returngift");
            List<UserSimple> list = new ArrayList<>();
            // The packet owner is the only recipient offered in the gift dialog; getBonusUid must
            // be numeric for parseInt.
            list.add(new UserSimple(Integer.parseInt(mBonusBean.getBonusUid()), mBonusBean.getBonusNickname(), mBonusBean.getBonusAvatar()));
            // Only the two batch listeners act on a send; the single-send listener has an empty
            // body.
            new GiftManager.Builder()
                    .with(mContext)
                    .setGroupUidList(list)
                    .setGiftScene(0)
                    .setSource(4, mBonusBean.getBonusGid(), gname)
                    .setBonusId(mBonusBean.getBonusId())
                    .setOnSendFlowListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendFlow(MessageGift gift, int sum, UserSimple simple) {
                            // Both batch callbacks readdress the gift to the packet owner and
                            // prefix an @-mention; this flower variant puts no U+2005 space after
                            // the name, while the gift variant does.
                            super.onBatchSendFlow(gift, sum, simple);
                            gift.setUid(String.valueOf(mBonusBean.getBonusUid()));
                            gift.setNickname(mBonusBean.getBonusNickname());
                            gift.setTitle(String.format("@%s", gift.getNickname()) + gift.getTitle());
                            gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), gift.getNickname(), false));
                            // The screen closes only when the send succeeds; on error it stays
                            // open after a failure toast.
                            GroupChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildFlowMsg(gift), false, new IUIKitCallBack() {
                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    AppToast.showCustomText1(mContext, "发送失败");
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    AppToast.showShortText(mContext, "回礼成功");
                                    finish();
                                }
                            });
                        }
                    })
                    .setGiftBatchListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendGift(MessageGift gift, int sum, UserSimple simple) {
                            super.onBatchSendGift(gift, sum, simple);
                            gift.setUid(String.valueOf(mBonusBean.getBonusUid()));
                            gift.setNickname(mBonusBean.getBonusNickname());
                            gift.setTitle(String.format("@%s\u2005", gift.getNickname()) + gift.getTitle());
                            gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), gift.getNickname(), false));
                            GroupChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(gift), false, new IUIKitCallBack() {
                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    AppToast.showCustomText1(mContext, "发送失败");
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    AppToast.showShortText(mContext, "回礼成功");
                                    finish();
                                }
                            });
                        }
                    }).setGiftSendListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onSendGift(MessageGift gift, int sum) {
                        }
                    })
                    .showGiftDialog();
        } else if (view.getId() == R.id.ivBonusFlower) {
            // Sends one flower to the packet sender in this group; sendFlower posts the chat
            // message only after the server accepts the request.
            Map<String, Object> param = new HashMap<>();
            param.put("gid", gid);
            param.put("toUid", senderId);
            param.put("number", 1);
            sendFlower(param);
        }
    }

    /**
     * Calls the flower API on an IO thread and handles the reply on the main thread; on success it
     * stores the remaining counts, then builds a flower message from the server's text and posts
     * it to the group.
     */
    public void sendFlower(Map<String, Object> param) {
        IChatApi api = RetrofitManager.getRetrofit().create(IChatApi.class);
        api.sendFlower(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<ImBean>(mContext) {
            @Override
            public void onSuccess(ImBean imBean) throws Exception {
                // Negative remaining flower counts are clamped, e.g. -2 is stored as 0; the ad
                // count is stored exactly as returned.
                UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                MessageGift gift = new MessageGift();
                gift.setGiftId("0");
                gift.setUid(String.valueOf(mBonusBean.getBonusUid()));
                gift.setNickname(senderName);
                // The title is "@" + senderName + U+2005 + the server's message text.
                gift.setTitle(String.format("@%s\u2005", gift.getNickname()) + imBean.getMessage());
                gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), gift.getNickname(), false));
                GroupChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildFlowMsg(gift), false, new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        AppToast.showCustomText1(mContext, "发送失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The screen closes only after the group message has been sent.
                        AppToast.showShortText(mContext, "送花成功");
                        finish();
                    }
                });
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String error) throws Exception {
                AppToast.showCustomText1(mContext, "送花失败");
                return code > 0;
            }
        });
    }
}
