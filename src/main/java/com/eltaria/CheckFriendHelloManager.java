/*
 * Offers a greeting flow for suggested friends, plus a check entry point that only sends a local
 * broadcast. The check method does not open any dialog. showDialog stamps today's date and shows a
 * grid of friends, all of them pre-selected. Confirming hands the selection to requestThenSendMsg,
 * which posts the uids on an IO thread and continues on the main thread. On success, sendHello
 * queues one main-thread message per friend, and each message sends a chat hello carrying the text
 * the server returned.
 */
package com.eltaria;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.list.ListADialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.home.bean.FriendBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CheckFriendHelloManager {
    /**
     * Prompt texts; showDialog shows one of them, picked at random, in tvTips.
     */
    private static final String[] TIPS = {"快给兴趣相投的朋友们问个好吧", "这些朋友在线，不妨打个招呼问声好吧", "对方与您有共同爱好，期待得到您的消息哦"};
    /**
     * Shared day-precision format, so the stamp stored by showDialog changes once per calendar day
     * in the default time zone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The from argument is not read. The only effect is a broadcast to receivers in this process
     * on an action built from the package name, and those receivers decide what follows.
     */
    public static void check(Context context, String from) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getPackageName() + ".notice.medal.data"));
    }


    private static void requestThenSendMsg(final Context context, final List<FriendBean> list) {
        // The uid array keeps the order of the selected list.
        final int[] uids = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uids[i] = list.get(i).getUid();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("toUids", uids);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // toast and the Handler that sendHello builds are touched from the main thread.
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String data) throws Exception {
                JSONObject json = new JSONObject(data);
                // optString does not throw when the key is absent, so the hellos are still sent.
                String message = json.optString("message");
                // The same server-supplied text is sent to every friend in the list.
                sendHello(list, message);
                AppToast.showShortText(context, "问好成功");
            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                // No per-code handling here; the consumer returns true for every error code.
                return true;
            }
        });
    }

    /**
     * Wraps each friend in a message with what 1011 and queues it on a main-looper Handler. The
     * chat sends then run one per message, in list order, after the work already on the main
     * thread.
     */
    private static void sendHello(List<FriendBean> list, String message) {
        Looper looper = Looper.getMainLooper();
        if (looper == null) return;
        Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1011 is acted on, which matches the code used by the loop below.
                if (msg.what == 1011) {
                    FriendBean bean = (FriendBean) msg.obj;
                    // A null bean is skipped. Otherwise the uid is passed as a string together
                    // with the nickname.
                    if (bean != null)
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(message, "首页弹框打招呼"), String.valueOf(bean.getUid()), bean.getNickname());
                }
            }
        };

        for (int i = 0; i < list.size(); i++) {
            Message msg = handler.obtainMessage(1011, list.get(i));
            msg.sendToTarget();
        }
    }

    private static void showDialog(Context context, List<FriendBean> list) {
        // The date is saved before the dialog appears, so closing the dialog without greeting
        // still counts as shown for today.
        SpManager.getUserInstance().putString("FRIEND_HELLO_STIMEP", sdf.format(new Date()));
        MobAgentUtils.addAgent(context, "xqd_main_sayhi_display");
        // nextInt(TIPS.length) picks one of the three tips, index 0 to 2.
        ListADialog.newBuilder(FriendBean.class).with(context).layoutId(R.layout.dialog_friend_hello).gravity(Gravity.CENTER).viewText(R.id.tvTips, TIPS[new Random(System.currentTimeMillis()).nextInt(TIPS.length)]).viewOnClickListener(R.id.ivClose, new OnClickListener() {
            @Override
            public void onClick(View view, DismissController baseDialog) {
                // Closing only dismisses the dialog; no flag or event is recorded.
                baseDialog.dismissDialog();
            }
        }).viewOnClickListener(R.id.tvNeverWake, new OnClickListener() {
            @Override
            public void onClick(View view, DismissController baseDialog) {
                // Sets a persistent flag before dismissing, then logs the analytics event.
                SpManager.getUserInstance().putBoolean("FRIEND_HELLO_NEVER_WAKE", true);
                baseDialog.dismissDialog();
                MobAgentUtils.addAgent(context, "xqd_main_sayhi_success");
            }
        }).recyclerViewId(R.id.rv).maxSelectedCount(4).spanCount(2).maxRowsShow(2).fillDatas(list).selectedList(list).bindItem(R.layout.layout_item_friend_hello, new DataBinder<FriendBean>() {
            @Override
            public void bind(RecyclerView.ViewHolder holder, FriendBean friendBean) {
                ImageView ivHeader = holder.itemView.findViewById(R.id.ivHeader);
                TextView tvName = holder.itemView.findViewById(R.id.tvName);
                RecyclerView rvTags = holder.itemView.findViewById(R.id.tags);
                GlideUtil.loadIcon(context, friendBean.getAvatar(), ivHeader);
                tvName.setText(friendBean.getNickname());
                ViewFactory.bindRvTags(rvTags, friendBean.getInterestTags(), 8, 1);
                // A tap on the avatar area logs an event and opens that user's detail page by uid,
                // without changing the selection.
                holder.itemView.findViewById(R.id.flHeader).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(context, "xqd_main_sayhi_touxiang");
                        ActivityConTroller.toUserDetail(context, String.valueOf(friendBean.getUid()));
                    }
                });
            }
        }).confirmResultListener(R.id.ivHello, new OnConfirmResultListener<FriendBean>() {
            @Override
            public void onClick(View view, View v, DismissController dialog, List<FriendBean> selectedList) {
                // With nothing selected, the dialog stays open and only a toast is shown.
                if (selectedList == null || selectedList.isEmpty()) {
                    AppToast.showCustomText1(context, "请至少选择一位岛友");
                    return;
                }
                // The request starts and the dialog is dismissed straight away, without waiting
                // for the server; the success toast arrives later.
                requestThenSendMsg(context, selectedList);
                dialog.dismissDialog();
            }
        }).show();
    }
}
