/*
 * Shows a full-width bottom dialog that lets the user pay to open a limited one-to-one chat,
 * either by sending the chat's configured gift or by buying VIP. showDialog does nothing unless
 * the chat is limited; it fills GiftAdapter with exactly two cells (gift first, VIP second) and
 * tracks which one is selected. The confirm button reads that selection: the gift path runs the
 * SendGiftManager purchase flow and, on success, calls sendGift, while the VIP path runs
 * VipPayManager and may open HotC2CDialog afterwards. sendGift posts the gift to the server,
 * merges the response into the Gift and sends a gift message into the current C2C chat, then calls
 * greet when the chat is flagged for a hello.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.IHelloCallback;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收费 c2c 聊天弹窗：送礼或开通会员后开聊
 */
public class LimitC2CDialog {

    /**
     * Posts a single public gift (isPrivate 0, number 1) to the chat partner on an IO thread and
     * handles the result on the main thread. A gift chat message is sent only after the server
     * accepts the gift, so the chat never shows a gift the server rejected.
     */
    static void sendGift(Context context, ChatInfo chatInfo, Gift gift) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("uid", chatInfo.getId());
        map.put("giftId", gift.getId());
        map.put("isPrivate", 0);
        map.put("number", 1);
        RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(final String json) throws Exception {
                            // Only paid gifts that still have stock lose one from the local count,
                            // so a stock of 3 becomes 2, while a free gift (money 0) or an empty
                            // stock stays unchanged.
                            if (gift.getNumber() > 0 && gift.getMoney() > 0) {
                                gift.setNumber(gift.getNumber() - 1);
                            }
                            // Sets the selected count to 1 so that createMessageGift writes "1" as
                            // the message's gift count, matching the number sent in the request.
                            gift.setSelectNumber(1);
                            try {
                                // Each response field is applied only when its key is present, so
                                // an absent key leaves the gift's existing value in place.
                                JSONObject giftInfo = new JSONObject(json);
                                if (giftInfo.has("giftIncome")) {
                                    String giftIncome = giftInfo.optString("giftIncome");
                                    gift.setGiftIncome(giftIncome);
                                }
                                if (giftInfo.has("isVipTag")) {
                                    int isVipTag = giftInfo.optInt("isVipTag");
                                    gift.setIsVipTag(isVipTag);
                                }
                                GiftSeriesBean bean = null;
                                if (giftInfo.has("series")) {
                                    bean = new Gson().fromJson(giftInfo.optString("series"), GiftSeriesBean.class);
                                }
                                // The series is replaced only when the response carried one that
                                // parsed to a non-null bean.
                                if (bean != null) gift.setSeries(bean);
                                if (giftInfo.has("gift")) {
                                    // When the server returns its own gift object, the chat
                                    // message is built from that parsed copy, and this local
                                    // variable shadows the outer gift. The income, VIP tag and
                                    // series written above therefore reach only the outer object
                                    // and not this message.
                                    Gift gift = new Gson().fromJson(giftInfo.optString("gift"), Gift.class);
                                    gift.setSelectNumber(1);
                                    MessageGift messageGift = createMessageGift(gift);
                                    // A send failure only shows a toast; the gift has already been
                                    // paid on the server side, so nothing is rolled back here.
                                    C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {

                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                            AppToast.showCustomText1(context, "发送失败");
                                        }
                                    });
                                } else {
                                    MessageGift messageGift = createMessageGift(gift);
                                    C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {

                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                            AppToast.showCustomText1(context, "发送失败");
                                        }
                                    });
                                }
                            }catch (Exception e){
                                // If anything thrown while reading the response lands here, a
                                // message is still built from the outer gift, so the chat still
                                // gets a gift message even when the response is malformed.
                                MessageGift messageGift = createMessageGift(gift);
                                C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {

                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        AppToast.showCustomText1(context, "发送失败");
                                    }
                                });
                            }

                            // The hello is sent after whichever message branch ran above, and only
                            // for chats flagged as hot C2C hello chats.
                            if (chatInfo.isHotC2CUserHello()) {
                                greet(context, chatInfo.getId(), chatInfo.getChatName());
                            }
                        }
                    },
                        new ThrowableConsumer(context) {
                            // Shows the server's message as a toast, logs the code remotely and
                            // returns whether the code is positive.
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showCustomText1(context, msg);
                                RemoteLogUtil.log(3, code, msg);
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * Copies a Gift into the MessageGift payload used for chat messages. The title falls back to
     * the gift name when the gift message is empty: a message of "" with the name "Rose" gives the
     * title "Rose". The gift count is the string form of selectNumber.
     */
    private static MessageGift createMessageGift(Gift gift) {
        MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(),
                gift.getMoveIcon(), gift.getAnimation());
        messageGift.setAnim(gift.getMoveIcon());
        messageGift.setTransitionsAnimation(gift.getTransitionsAnimation());
        messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
        if (TextUtils.isEmpty(gift.getMessage())) {
            messageGift.setTitle(gift.getName());
        } else {
            messageGift.setTitle(gift.getMessage());
        }
        messageGift.setName(gift.getName());
        messageGift.setMoney(gift.getMoney());
        messageGift.setGiftCharm(gift.getCharm());
        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
        messageGift.buildGiftMessage(gift);
        return messageGift;
    }

    /**
     * Asks the server to greet one user. The request sends toUids as a one-element array holding
     * only this uid.
     */
    private static void greet(Context context, String uid, String chatName) {
        Map<String, Object> map = new HashMap<>();
        map.put("toUids", new String[]{uid});
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            JSONObject jsonObject = new JSONObject(json);
                            // getInt throws if "surplus" is missing. A count of 0 or less returns
                            // early, so neither the hello message nor the callback runs.
                            int count = jsonObject.getInt("surplus");
                            if (count <= 0) return;
                            // Sends the hello message to this uid and chat name directly, instead
                            // of relying on whichever chat the manager currently has open.
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(jsonObject.optString("message"), "开启新聊天付费弹窗"), uid, chatName);

                            ConversationDressUtil util = ConversationDressUtil.INSTANCE;
                            IHelloCallback callback = util.getHelloCallback();
                            // The shared hello callback is fired once with 1 and then cleared, so
                            // a later greet does not notify the same listener again.
                            if (callback != null) {
                                callback.onCallback(1);
                                util.setHelloCallback(null);
                            }
                        }
                    },
                  new ThrowableConsumer(context) {
                      @Override
                      public boolean onErrorAll(int code, String error) throws Exception {
                          // Failures are silent here: there is no toast, and the method only
                          // returns whether the code is positive.
                          return code > 0;
                      }
                  }
        );
    }

    /**
     * Returns without showing anything unless the chat is limited. The dialog can be closed only
     * from its own buttons, because outside touches and the back key are disabled.
     */
    public static void showDialog(final Context context, final ChatInfo info) {
        if (!info.isLimitChat())
            return;

        ADialog.newBuilder()
                .with(context)
                .width(1f).gravity(Gravity.BOTTOM)   // 设置底部位置
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_limit_c2c)
                .viewText(R.id.vipDescTv, info.getChatVip().desc)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController controller) {
                        // Records a show event each time the dialog's view is fetched.
                        MobAgentUtils.addAgent(context, "xqd_show_sayhello_pay_popup");
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        final TextView confirmTv = view.findViewById(R.id.confirmTv);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        // Uses two columns with a spacing of 16 times the scaled density, so a
                        // density of 3 gives a 48 px gap.
                        recyclerView.addItemDecoration(new GridItemDecoration(2, (int) (DensityUtil.getScaledDensity(context) * 16)));
                        final GiftAdapter adapter = new GiftAdapter(context);
                        recyclerView.setAdapter(adapter);
                        // The order is fixed, with the gift at index 0 and VIP at index 1.
                        // GiftAdapter starts with selectPos 1, so the VIP cell is preselected.
                        List<Object> list = new ArrayList<>();
                        list.add(info.getChatGift());
                        list.add(info.getChatVip());
                        adapter.setDataList(list);

                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                Object object = adapter.getDataList().get(position);
                                // Rebinds all cells so the highlight moves from the old selection
                                // to the new one, then switches the confirm label and analytics
                                // event to match the chosen type.
                                adapter.setSelectPos(position);
                                adapter.notifyDataSetChanged();
                                if (object instanceof Gift) {
                                    confirmTv.setText("送礼开聊");
                                    MobAgentUtils.addAgent(context, "xqd_click_sayhello_pay_popup_gift");
                                } else {
                                    confirmTv.setText("开启聊天");
                                    MobAgentUtils.addAgent(context, "xqd_click_sayhello_pay_popup_member");
                                }
                            }
                        });
                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores a second tap within 1000 ms so the payment flow is not
                                // started twice.
                                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
                                // If getChatGift returned null, that cell holds null, which
                                // matches neither instanceof branch, so tapping confirm does
                                // nothing.
                                Object object = adapter.getDataList().get(adapter.getSelectPos());
                                if (object instanceof Gift) {
                                    final Gift gift = (Gift) object;
                                    // SendGiftManager handles buying or sending the gift. Only its
                                    // success callback posts the gift and dismisses the dialog,
                                    // while the analytics event below fires as soon as the flow
                                    // starts, whatever the outcome.
                                    new SendGiftManager.Builder()
                                            .with(context).setIsPrivateGift(0).setGiftNumber(1)
                                            .setGift(gift)
                                            .setPageFrom("开启新聊天付费弹窗")
                                            .setSendGiftListener(new SendGiftListener() {
                                                @Override
                                                public void sendUserGiftSuccess() {
                                                    sendGift(context, info, gift);
                                                    controller.dismissDialog();
                                                }
                                            }).buyOrSendGift();
                                    MobAgentUtils.addAgent(context, "xqd_click_sayhello_pay_popup_chat_button", new Pair<String, String>("type", gift.getName()));

                                } else if (object instanceof ChatInfo.C2CVipBean) {
                                    MobAgentUtils.addAgent(context, "xqd_click_sayhello_pay_popup_chat_button", new Pair<String, String>("type", "开通会员"));
                                    // Needs the context to be an AppCompatActivity for the
                                    // fragment manager cast, otherwise the cast throws. The dialog
                                    // stays open until payment succeeds.
                                    new VipPayManager.Builder()
                                            .setDefaultPrivilegeIndex(18)
                                            .setPageFromName("开启新聊天付费弹窗")
                                            .setMainOpenMember(true)
                                            .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                            .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                                @Override
                                                public void onPaymentSuccess() {
                                                    AppToast.showCustomText1(context, "已开通会员");
                                                    // After payment, the follow-up HotC2CDialog opens
                                                    // only when the chat has a non-empty gift list. This
                                                    // dialog is dismissed either way.
                                                    if (info.getGifts() != null && info.getGifts().size() > 0) {
                                                        HotC2CDialog.showDialog(context, info);
                                                    }
                                                    controller.dismissDialog();
                                                }
                                            })
                                            .showVipDialog();
                                }
                            }
                        });
                    }
                })
                .viewOnClickListener(R.id.cancelTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Records the close event and hands off to the activity's back handling
                        // instead of dismissing through the controller. This also requires an
                        // AppCompatActivity context.
                        MobAgentUtils.addAgent(context,"xqd_click_sayhello_pay_popup_close_button");
                        ((AppCompatActivity) context).onBackPressed();
                    }
                }).show();
    }

    /**
     * Binds two kinds of item, Gift and ChatInfo.C2CVipBean, into the same cell layout. selectPos
     * starts at 1, the VIP position in showDialog's list, and is changed only by the click
     * listener.
     */
    public static class GiftAdapter extends ListBaseAdapter<Object> {
        private int selectPos = 1;
        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_hot_c2c_gift;
        }

        public int getSelectPos() {
            return selectPos;
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Object object = getDataList().get(position);
            ViewGroup viewGroup = holder.getView(R.id.rootCl);
            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView name = holder.getView(R.id.nameTv);
            TextView money = holder.getView(R.id.moneyTv);

            // The selected cell gets the highlighted border and every other cell gets the plain
            // one, so each bind must run for the highlight to move.
            if (selectPos == position) {
                viewGroup.setBackgroundResource(R.drawable.border_ff0e44_fff4f8_r8);
            } else {
                viewGroup.setBackgroundResource(R.drawable.border_dcdee0_r8);
            }

            if (object instanceof Gift) {
                Gift gift = (Gift) object;
                GlideMediaUtil.loadIcon(mContext, gift.getIcon(), giftIv);
                // An empty name or subtitle leaves whatever text the cell view already holds.
                if (!TextUtils.isEmpty(gift.getName())) {
                    name.setText(gift.getName());
                }
                // The price goes through getTenThousandOfANumber and is then shown with a
                // gold-coin suffix.
                money.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney())));
            } else if (object instanceof ChatInfo.C2CVipBean) {
                ChatInfo.C2CVipBean c2CVipBean = (ChatInfo.C2CVipBean) object;
                giftIv.setImageResource(R.mipmap.icon_limit_c2c_vip);
                if (!TextUtils.isEmpty(c2CVipBean.title)) {
                    name.setText(c2CVipBean.title);
                }
                if (!TextUtils.isEmpty(c2CVipBean.subTitle)) {
                    money.setText(c2CVipBean.subTitle);
                }
            }
        }
    }
}
