/*
 * Shows a bottom panel where the viewer picks a recipient and a lucky gift, then buys one draw or
 * ten draws of that gift for the current live room. showDialog first fetches the coin balance and
 * only then builds the panel. The buy buttons call buyGiftAndSend. If the cached POINTS balance is
 * too low, it opens recharge dialogs. Otherwise it posts the purchase and, on success, passes a
 * MessageGift to the listener, opens a continue dialog that can buy again, and plays an animation.
 * The builder setters must run before showDialog, because the panel reads luckBean, userList and
 * detailBean from fields and every later call shares the context stored there.
 */
package com.eltaria.live.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GoodLuckBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.GiftRechargeDialog;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.BlindBoxSvgaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodLuckDialog {
    /**
     * Set only in showDialog. The recharge dialogs, network consumers and nested dialogs all read
     * it later, so it must be an AppCompatActivity for the fragment-manager casts to work.
     */
    private Context context;
    private List<UserSimple> userList;
    private GoodLuckBean luckBean;
    private LiveDetailBean detailBean;
    /**
     * Kept as fields so the buy-button listeners read the current selections at click time, not
     * the selections from when the panel was built.
     */
    private AvatarAdapter avatarAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Gets each sent MessageGift. A null listener is skipped, and the purchase still completes.
     */
    private OnDialogInterface listener;

    public static GoodLuckDialog newInstance() {
        return new GoodLuckDialog();
    }

    /**
     * Each setter returns this, so calls chain from newInstance().setX(...).showDialog(context).
     * Nothing is copied; the panel reads whatever the fields hold when it is built.
     */
    public GoodLuckDialog setListener(OnDialogInterface listener) {
        this.listener = listener;
        return this;
    }

    public GoodLuckDialog setLiveData(LiveDetailBean liveData) {
        this.detailBean = liveData;
        return this;
    }

    public GoodLuckDialog setLuckBean(GoodLuckBean luckBean) {
        this.luckBean = luckBean;
        return this;
    }

    /**
     * This list object becomes the avatar adapter's data, and its size decides whether a default
     * recipient is preselected.
     */
    public GoodLuckDialog setUserList(List<UserSimple> userList) {
        this.userList = userList;
        return this;
    }

    public void showDialog(Context context) {
        this.context = context;
        // The panel is built only inside the success callback of the balance fetch. If the fetch
        // fails, no panel appears. On success the coin label reads the POINTS cache after the
        // fetch.
        inquireGold(new JsonConsumer<Long>(context) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                ADialog.newBuilder()
                        .with(context)
                        .layoutId(R.layout.dialog_good_luck)
                        .gravity(Gravity.BOTTOM)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View contentView, DismissController controller) {
                                // Analytics exposure event, sent each time the panel view is
                                // built.
                                MobAgentUtils.addAgent(context, "xqd_live_luckygift_exposure");//好运连连面板曝光

                                RecyclerView avatarRv = contentView.findViewById(R.id.avatarRv);
                                RecyclerView giftRv = contentView.findViewById(R.id.giftRv);
                                ImageView closeIv = contentView.findViewById(R.id.closeIv);
                                TextView leftBtn = contentView.findViewById(R.id.leftBtn);
                                TextView rightBtn = contentView.findViewById(R.id.rightBtn);
                                TextView coinsTv = contentView.findViewById(R.id.coinsTv);
                                ImageView titleIv = contentView.findViewById(R.id.titleIv);
                                TextView descTv = contentView.findViewById(R.id.descTv);
                                // luckBean is read here without a null check, so setLuckBean must
                                // have been called. An empty icon falls back to the bundled title
                                // image.
                                GlideMediaUtil.loadIcon(context, luckBean.icon, R.mipmap.icon_good_luck_title, titleIv);

                                // The description keeps its layout default unless the bean
                                // supplies a non-empty title.
                                if (!TextUtils.isEmpty(luckBean.title)) {
                                    descTv.setText(luckBean.title);
                                }

                                avatarRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                                avatarRv.addItemDecoration(new HorizontalItemDecoration(10, context));

                                giftRv.setLayoutManager(new GridLayoutManager(context, 3));
                                // Grid spacing is 8 scaled units. For example, a scaled density of
                                // 3.0 gives (int)(3.0 * 8) = 24 px between the three columns.
                                giftRv.addItemDecoration(new GridItemDecoration(3, (int) (DensityUtil.getScaledDensity(context) * 8)));

                                // A recipient is preselected only when exactly one user is listed.
                                // With zero users or two or more, selectUser starts null and the
                                // buy buttons show the choose-someone toast until an avatar is
                                // tapped.
                                avatarAdapter = new AvatarAdapter(context, userList != null && userList.size() == 1 ? userList.get(0) : null);
                                avatarRv.setAdapter(avatarAdapter);
                                avatarAdapter.setDataList(userList);

                                // With an empty or null gift list, giftAdapter is null and the
                                // button labels are never set. The buy buttons then do nothing.
                                giftAdapter = null;
                                if (luckBean != null && luckBean.list != null && luckBean.list.size() > 0) {
                                    // The first gift starts as selected. The adapter marks the
                                    // selection by object identity, so this must be the same
                                    // instance that setDataList receives next.
                                    GoodLuckBean.Gift currGift = luckBean.list.get(0);
                                    giftAdapter = new GiftAdapter(context, currGift);
                                    giftRv.setAdapter(giftAdapter);

                                    giftAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // The position indexes luckBean.list directly. That is
                                            // valid because the same list is the adapter's data.
                                            GoodLuckBean.Gift gift = luckBean.list.get(position);
                                            giftAdapter.setSelectId(gift);
                                            // The left label shows the per-draw cost (extractCoin)
                                            // and the right label the ten-draw cost
                                            // (continuousExtractCoin) of the tapped gift. Lines
                                            // below set the same labels for the initial gift.
                                            leftBtn.setText(String.format("%s金币/次", ToolNumberFormatBigNum.pointsFormatNum(gift.extractCoin)));
                                            rightBtn.setText(String.format("%s金币/10次", ToolNumberFormatBigNum.pointsFormatNum(gift.continuousExtractCoin)));
                                        }
                                    });
                                    giftAdapter.setDataList(luckBean.list);
                                    leftBtn.setText(String.format("%s金币/次", ToolNumberFormatBigNum.pointsFormatNum(currGift.extractCoin)));
                                    rightBtn.setText(String.format("%s金币/10次", ToolNumberFormatBigNum.pointsFormatNum(currGift.continuousExtractCoin)));
                                }

                                // Shows the POINTS balance that the preceding fetch left in
                                // UserConfig.
                                coinsTv.setText(String.format("%s万金币 去充值", ToolNumberFormatBigNum.pointsFormatNum(UserConfig.getInstance().getLong("POINTS"))));
                                coinsTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_recharge");//好运连连面板中充值按钮点击
                                        BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                                        rechargeDialog.setPagename("好运连连充值");
                                        // Casting context to AppCompatActivity is what makes the
                                        // recharge fragment showable. Any other Context type
                                        // throws here.
                                        rechargeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                                        // After a successful payment the balance is fetched again
                                        // and only the label is refreshed. No purchase is retried
                                        // from this path, unlike the recharge path in
                                        // buyGiftAndSend.
                                        rechargeDialog.setPayResultSuccessCallBack(() -> {
                                            AppToast.makeToast(context, "充值成功");
                                            inquireGold(new JsonConsumer<Long>(context) {
                                                @Override
                                                public void onSuccess(Long aLong) throws Exception {
                                                    super.onSuccess(aLong);
                                                    long points = UserConfig.getInstance().getLong("POINTS");
                                                    coinsTv.setText(String.format("%s万金币 去充值", ToolNumberFormatBigNum.pointsFormatNum(points)));
                                                }
                                            });
                                        });
                                    }
                                });

                                leftBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A recipient is checked first, then a gift adapter. Only
                                        // when both exist does the purchase start, as type 1 (a
                                        // single draw).
                                        UserSimple selectUser = avatarAdapter.getSelectUser();
                                        if (selectUser == null) {
                                            AppToast.showCustomText1(context, "请先选择一个人");
                                            return;
                                        }
                                        if (giftAdapter == null)
                                            return;
                                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_1");//好运连连面板-点击购买按钮点击
                                        // needSendContinue is true, so a successful purchase opens
                                        // the continue dialog and plays the animation.
                                        buyGiftAndSend(coinsTv, controller, giftAdapter.getSelectGift(), selectUser, 1, true);
                                    }
                                });

                                rightBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserSimple selectUser = avatarAdapter.getSelectUser();
                                        if (selectUser == null) {
                                            AppToast.showCustomText1(context, "请先选择一个人");
                                            return;
                                        }
                                        if (giftAdapter == null)
                                            return;
                                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_10");//好运连连面板-点击购买按钮点击
                                        // Type 2 is the ten-draw purchase. buyGiftAndSend uses the
                                        // type both for the cost multiplier and for the request's
                                        // type parameter.
                                        buyGiftAndSend(coinsTv, controller, giftAdapter.getSelectGift(), selectUser, 2, true);
                                    }
                                });

                                closeIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_close");//好运连连面板-点击关闭
                                        // Closes only this panel. Dialogs already opened from it
                                        // are separate.
                                        controller.dismissDialog();
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    private void inquireGold(JsonConsumer<Long> consumer) {
        // Delegates the balance fetch, so the consumer's onSuccess is where callers read the
        // refreshed POINTS value.
        UserPointsUtil.fetchUserPoints(context, false, consumer);
    }

    /**
     * 购买好运连连礼物
     */
    private void buyGiftAndSend(TextView coinsTv, DismissController controller, GoodLuckBean.Gift selectGift, UserSimple seleuser, int wichIndex, boolean needSendContinue) {
        //wichIndex 1为1倍，2为10倍
        long userPoint = UserConfig.getInstance().getLong("POINTS");
        // Compares the cached balance with the gift's money times 10 for type 2, or times 1
        // otherwise. For example, money 500 and type 2 needs at least 5000 points; 4999 takes the
        // recharge branch and no request is sent.
        if (userPoint < selectGift.money * (wichIndex != 1 ? 10 : 1)) {
            //充值完成后，重新查询金币并再次发送礼物
            GiftRechargeDialog.showDialog(context, new GiftRechargeDialog.OnGiftRechargeListener() {
                @Override
                public void onResult(boolean topRecharge) {
                    // A false result opens the full recharge dialog. A true result does nothing
                    // further here, so the purchase is dropped.
                    if (!topRecharge) {
                        BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                        rechargeDialog.setPagename("好运连连充值");
                        rechargeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                        rechargeDialog.setPayResultSuccessCallBack(() -> {
                            AppToast.makeToast(context, "充值成功");
                            inquireGold(new JsonConsumer<Long>(context) {
                                @Override
                                public void onSuccess(Long aLong) throws Exception {
                                    super.onSuccess(aLong);
                                    long points = UserConfig.getInstance().getLong("POINTS");
                                    if (coinsTv != null)
                                        coinsTv.setText(String.format("%s万金币 去充值", ToolNumberFormatBigNum.pointsFormatNum(points)));
                                    // After recharging and refreshing, the purchase is retried
                                    // with the same arguments. The retry checks the balance again,
                                    // so a top-up that is still too small loops back into the
                                    // recharge prompt instead of posting.
                                    buyGiftAndSend(coinsTv, controller, selectGift, seleuser, wichIndex, needSendContinue);
                                }
                            });
                        });
                    }
                }
            });
            // Returning here means no progress dialog is shown and no request is made while the
            // balance is short.
            return;
        }

        // The spinner is cancelled in both the success and the error consumer, so each path must
        // keep its cancel call.
        ProgressDialog.show(context, false, "请稍等");
        HashMap<String, Object> params = new HashMap<>();
        params.put("giftId", selectGift.giftId);
        params.put("type", wichIndex);
        params.put("toUid", seleuser.getUid());
        // detailBean must have been set through setLiveData, since its id is read without a check.
        params.put("liveId", detailBean.id);

        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.buyGoodLuckGift(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(s);
                        // optLong yields 0 for a missing key. sumCharm is the final charm total
                        // shown and sent; startCharm is where the count-up animation begins.
                        long sumCharm = jsonObject.optLong("sumCharm");
                        long startSumCharm = jsonObject.optLong("startCharm");
                        // Maps type 1 to one gift and any other type to ten gifts in the chat
                        // message.
                        MessageGift messageGift = createMessageGift(seleuser, selectGift, wichIndex == 1 ? 1 : 10, sumCharm);
                        if (listener != null)
                            listener.sendGift(messageGift);

                        //对话框显示出后选择继续
                        if (needSendContinue) {
                            // The continue dialog opens before the current dialog is dismissed.
                            // When the purchase came from a continue dialog, a fresh continue
                            // dialog replaces it.
                            showContinueSendDialog(seleuser, selectGift, startSumCharm, sumCharm);
                            // The animation uses the gift's animation source, count, summed charm,
                            // per-gift charm and money taken from the message just built.
                            BlindBoxSvgaUtil.displaySvg(context, new SvgaBean(messageGift.getAnimation(), "", messageGift.getGiftNum()).setSumCharm((int) messageGift.getSumCharm()).setGiftCharm(messageGift.getGiftCharm()).setMoney(messageGift.getMoney()));
                        }
                        // Dismisses whichever dialog started this purchase: the main panel or the
                        // continue dialog whose controller was passed in.
                        controller.dismissDialog();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String msg) throws Exception {
                        // The spinner is cleared before any toast. A non-empty server message is
                        // shown, and ThrowableConsumer gets back whether code i is positive.
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg))
                            AppToast.showCustomText1(context, msg);
                        return i > 0;
                    }
                });
    }

    /**
     * Builds the chat gift message: sender fields come from the logged-in user in UserConfig,
     * recipient fields from seleuser, and gift fields from selectGift. It is flagged as a
     * lucky-gift message with combo off.
     */
    private MessageGift createMessageGift(UserSimple seleuser, GoodLuckBean.Gift selectGift, int giftNum, long charm) {
        MessageGift messageGift = new MessageGift();

        messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
        messageGift.setIsvip(UserConfig.getInstance().getShowVip());
        messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
        messageGift.setNickname(UserConfig.getInstance().getNickName());
        messageGift.setAvatar(UserConfig.getInstance().getAvatar());
        messageGift.setUid(UserConfig.getInstance().getUid());
        messageGift.setGender(UserConfig.getInstance().getGender());
        messageGift.setGiftId(selectGift.giftId);
        // giftNum arrives as 1 or 10 and is stored as text.
        messageGift.setGiftNum(String.valueOf(giftNum));
        messageGift.setTitle(selectGift.name);
        messageGift.setName(selectGift.name);
        messageGift.setToAvatar(seleuser.getAvatar());
        messageGift.setTonickname(seleuser.getNickname());
        messageGift.setTouid(String.valueOf(seleuser.getUid()));
        messageGift.setGiftPrice(String.valueOf(selectGift.money));
        messageGift.setTogender(seleuser.getGender());
        messageGift.setGiftCharm(selectGift.charm);

        // Money is set only when positive. A zero or negative price leaves the field at
        // MessageGift's default, while the price text is always set.
        if (selectGift.money > 0)
            messageGift.setMoney(selectGift.money);
        messageGift.setIcon(selectGift.icon);
        messageGift.setAnim(selectGift.moveIcon);
        messageGift.setAnimation(selectGift.animation);
        messageGift.setOpenComBo(false);
        messageGift.setGoodLuckTag(1);
        messageGift.setSumCharm(charm);
        // The sender's role comes from the live room data, so detailBean is needed here too.
        messageGift.setRole(detailBean.getCurrentUserRole());
        return messageGift;
    }


    /**
     * Shows the result dialog after a successful purchase. It counts the charm value up from
     * startSumCharm to charm and offers buttons that buy the same gift for the same recipient
     * again.
     */
    private void showContinueSendDialog(UserSimple seleuser, GoodLuckBean.Gift selectGift, long startSumCharm, long charm) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_good_luck_continue)
                .width(0.85f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_sendsuccess_exposure");//好运连连继续购买面板曝光

                        TextView tvContent = contentView.findViewById(R.id.tvContent);
                        ImageView ivGift = contentView.findViewById(R.id.ivGift);
                        TextView tvName = contentView.findViewById(R.id.tvName);
                        TextView btn01 = contentView.findViewById(R.id.btn01);
                        TextView btn02 = contentView.findViewById(R.id.btn02);

                        // Both longs are narrowed to int for the animator. For example, startCharm
                        // 120 and sumCharm 150 count the label from +120 to +150 over 3000 ms.
                        ValueAnimator anim = ValueAnimator.ofInt((int) startSumCharm, (int) charm);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int updatedValue = (int) animation.getAnimatedValue();
                                tvContent.setText(String.format("+%s 魅力值", updatedValue));
                            }
                        });
                        anim.setDuration(3000);
                        anim.start();

                        // Puts the starting value on the label right away, so it never shows the
                        // layout's placeholder text.
                        tvContent.setText(String.format("+%s 魅力值", String.valueOf(startSumCharm)));

                        GlideMediaUtil.loadIcon(context, selectGift.moveIcon, ivGift);
                        tvName.setText(selectGift.name);

                        // The button costs reuse the gift's per-draw and ten-draw prices, matching
                        // the main panel's labels.
                        btn01.setText(String.format("再送1个/%s金币", ToolNumberFormatBigNum.pointsFormatNum(selectGift.extractCoin)));
                        btn02.setText(String.format("再送10个/%s金币", ToolNumberFormatBigNum.pointsFormatNum(selectGift.continuousExtractCoin)));
                        btn01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_live_luckygift_sendsuccess_1more");//好运连连继续购买面板-点击再送1个
                                // Passes null for the coin label because this dialog has no
                                // balance text. The recharge retry path checks coinsTv for null
                                // before updating it. This controller is the continue dialog's
                                // own, so a successful repeat dismisses it.
                                buyGiftAndSend(null, controller, selectGift, seleuser, 1, true);
                            }
                        });
                        btn02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_live_luckygift_sendsuccess_10more");//好运连连继续购买面板-点击再送10个
                                buyGiftAndSend(null, controller, selectGift, seleuser, 2, true);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View target) {
                        MobAgentUtils.addAgent(context, "xqd_live_luckygift_sendsuccess_close");//好运连连继续购买面板-点击关闭
                    }
                })
                .show();
    }

    /**
     * Holds the recipient selection for the panel. The selection is compared by reference, so it
     * must be an element of the bound list.
     */
    public class AvatarAdapter extends ListBaseAdapter<UserSimple> {
        private UserSimple selectUser;

        public UserSimple getSelectUser() {
            return selectUser;
        }

        public AvatarAdapter(Context context, UserSimple defaultSelect) {
            super(context);
            selectUser=defaultSelect;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_good_luck_avatar;
        }

        /**
         * Keeps the first two characters and appends an ellipsis when the nickname is longer. For
         * example, "Alice" becomes "Al..." and "Bo" is unchanged.
         */
        public String getNickName(String nickname) {
            if (nickname.length() > 2) {
                return nickname.substring(0, 2) + "...";
            }
            return nickname;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            UserSimple item = getDataList().get(position);
            ViewGroup infoCl = holder.getView(R.id.infoCl);
            RoundRectImageView liveUserAvatarIv = holder.getView(R.id.liveUserAvatarIv);
            TextView userIdentityTv = holder.getView(R.id.userIdentityTv);
            ImageView checkUserIv = holder.getView(R.id.checkUserIv);
            ImageView addIv = holder.getView(R.id.addIv);

            // An item with uid 0 shows only the add icon. It gets no click listener here, so it
            // can never become the selected recipient.
            if (item.getUid() == 0) {
                addIv.setVisibility(View.VISIBLE);
                infoCl.setVisibility(View.GONE);
            } else {
                addIv.setVisibility(View.GONE);
                infoCl.setVisibility(View.VISIBLE);
                // The check mark uses reference equality with selectUser. An equal-looking but
                // different UserSimple instance would not appear selected.
                checkUserIv.setSelected(item == selectUser);

                GlideMediaUtil.loadIcon(mContext, item.getAvatar(), liveUserAvatarIv);
                userIdentityTv.setText(getNickName(item.getNickname()));
                // Host users get light text on one background; everyone else gets muted text on
                // another.
                if (item.isKtvHost()) {
                    userIdentityTv.setTextColor(Color.parseColor("#FFFFFF"));
                    userIdentityTv.setBackgroundResource(R.drawable.shape_7c64fb_stroke_ffffff_r);
                } else {
                    userIdentityTv.setTextColor(Color.parseColor("#D0C5F3"));
                    userIdentityTv.setBackgroundResource(R.drawable.shape_261b49_stroke_9c92bf_r);
                }

                infoCl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //只有1个不能切换用户
                        if (getDataList().size() == 1)
                            return;

                        selectUser = item;
                        // Rebinds every row so the old selection loses its check mark and the new
                        // one gains it.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Holds the gift selection. The selected card gets the highlighted border; the others get the
     * plain background.
     */
    public class GiftAdapter extends ListBaseAdapter<GoodLuckBean.Gift> {

        private GoodLuckBean.Gift selectGift;

        public GoodLuckBean.Gift getSelectGift() {
            return selectGift;
        }

        public GiftAdapter(Context context, GoodLuckBean.Gift selectGift) {
            super(context);
            this.selectGift = selectGift;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_good_luck_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            GoodLuckBean.Gift item = getDataList().get(position);
            ViewGroup infoCl = holder.getView(R.id.infoCl);
            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView coinsTv = holder.getView(R.id.coinsTv);
            TextView maxCharmTv = holder.getView(R.id.maxCharmTv);

            GlideMediaUtil.loadIcon(mContext, item.icon, giftIv);
            nameTv.setText(item.name);
            // Shows the gift's money price, the same value the balance check multiplies.
            coinsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(item.money));
            // The probability text is set only when non-empty; otherwise the view keeps its layout
            // text.
            if (!TextUtils.isEmpty(item.maxIncrProbability))
                maxCharmTv.setText(item.maxIncrProbability);

            // Selection is compared by reference, so selectGift must be an instance from the data
            // list.
            infoCl.setBackgroundResource(item == selectGift ? R.drawable.border_ff5781_r8 : R.drawable.shape_white_r8);
        }

        /**
         * Replaces the selection and rebinds every row so only the new card is highlighted.
         * buyGiftAndSend later reads this value through getSelectGift.
         */
        public void setSelectId(GoodLuckBean.Gift gift) {
            this.selectGift = gift;
            notifyDataSetChanged();
        }
    }

    /**
     * Callback for passing each successfully bought gift message out of this panel, one call per
     * purchase.
     */
    public interface OnDialogInterface {
        void sendGift(MessageGift messageGift);
    }
}
