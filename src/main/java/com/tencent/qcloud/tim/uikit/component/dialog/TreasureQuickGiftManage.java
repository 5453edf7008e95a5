/*
 * Fetches quick treasure-gift data and shows it in a bottom dialog with a two-column gift grid.
 * When the list is empty or the request fails, it navigates to the treasure hunt page instead.
 * Builder holds the context, chat type, two send listeners and the user's gold balance, which
 * comes from the same response. Every send tap first runs checkUserGold, which may open a recharge
 * prompt, and only then passes the gift to the matching listener and dismisses the dialog.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.TreasureQuickGiftBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.adapter.TreasureQuickGiftAdapter;
import com.eltaria.bean.Gift;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.GiftRechargeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 宝箱快捷礼物弹出管理器
 */
public class TreasureQuickGiftManage {
    /**
     * Call setContext before any send can happen, because checkUserGold uses this field and not
     * the context passed to getQuickGiftData.
     */
    public static class Builder {
        private Context mContext;
        private int chatType = 1;
        private OnSendGiftTypeListener onSendGiftTypeListener;
        private OnC2CSendGiftListener onC2CSendGiftListener;
        private String pageFromName = "";
        /**
         * Stays 0 until the fetch succeeds, so before then any gift with a positive price counts
         * as unaffordable.
         */
        private long userGold ;
        /**
         * 检查用户金币是否充足，不足时弹出充值提示并返回 true
         */
        public boolean checkUserGold(long money) {
            // The comparison is strict, so a gift costing 100 with a balance of 100 passes. When
            // the recharge prompt reports false, a gold recharge dialog opens, which needs
            // mContext to be an AppCompatActivity.
            if (money > userGold) {//金币不足
                GiftRechargeDialog.showDialog(mContext, new GiftRechargeDialog.OnGiftRechargeListener() {
                    @Override
                    public void onResult(boolean aBoolean) {
                        if (!aBoolean) {
                            BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                            baseGoldRechargeDialog.setPagename("快捷寻宝送礼");
                            baseGoldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                        }
                        return;
                    }
                });
                return true;
            }
            return false;
        }


        /**
         * 获取数据展示弹窗
         */
        public void getQuickGiftData(Context mContext) {
            // The parameter shadows the mContext field and is used only for this request and
            // navigation. getList() must not be null, since its size is read directly.
            RetrofitManager.getRetrofit().create(IChatApi.class).fetchQuickGiftData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((new JsonConsumer<TreasureQuickGiftBean>(mContext) {
                        @Override
                        public void onSuccess(TreasureQuickGiftBean bean) throws Exception {
                            if (bean.getList().size() > 0) {
                                showQuickGiftDialog(mContext,bean);
                            } else {
                                ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(mContext);
                            }
                            // The balance is set in the same main-thread callback that shows the
                            // dialog, so it is in place before any click in the dialog can run.
                            userGold = bean.getPoints();
                        }
                    }), new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // On any request error, it falls back to the treasure hunt page rather
                            // than showing an empty dialog.
                            ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(mContext);
                            return false;
                        }
                    });
        }


        /**
         *  设置单聊送礼回调
         */
        public Builder addOnC2CSendGiftListener(OnC2CSendGiftListener onC2CSendGiftListener) {
            this.onC2CSendGiftListener = onC2CSendGiftListener;
            return this;
        }

        /**
         *  设置按礼物 id 送出的回调
         */
        public Builder addOnSendGiftTypeListener(OnSendGiftTypeListener onSendGiftTypeListener) {
            this.onSendGiftTypeListener = onSendGiftTypeListener;
            return this;
        }

        /**
         *  设置当前页面名称
         */
        public Builder addPageFromName(String pageFromName) {
            this.pageFromName = pageFromName;
            return this;
        }

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }



    /**
     * 显示快捷寻宝送礼弹窗
     */
    public void showQuickGiftDialog(Context context, TreasureQuickGiftBean treasureQuickGiftBean) {
        // Builds the dialog with outside touches and cancel disabled, so only the close icon, a
        // send or the treasure-home button closes it.
        ADialog.newBuilder()
                .layoutId(R.layout.dialog_treasure_quick_gift)
                .gravity(Gravity.BOTTOM)
                .cancelable(false)
                .outsideTouchable(false)
                .viewFetcher((view,controller)->{
                    TextView tvTitle = view.findViewById(R.id.titleTv);
                    TextView tvDescribe = view.findViewById(R.id.descTv);
                    RecyclerView rvGiftList = view.findViewById(R.id.giftRv);
                    TextView tvTreasureHome = view.findViewById(R.id.toTreasureHomeTv);
                    rvGiftList.setLayoutManager(new GridLayoutManager(context, 2));
                    tvTitle.setText(treasureQuickGiftBean.getTitle());
                    tvDescribe.setText(treasureQuickGiftBean.getDescribe());
                    TreasureQuickGiftAdapter quickGiftAdapter = new TreasureQuickGiftAdapter(context);
                    rvGiftList.setAdapter(quickGiftAdapter);
                    // The adapter receives the chat type along with the button text and the list;
                    // each of the two send listeners below is attached separately.
                    quickGiftAdapter.setChatType(chatType);
                    quickGiftAdapter.setButtonStr(treasureQuickGiftBean.getBtnText());
                    quickGiftAdapter.setDataList(treasureQuickGiftBean.getList());
                    // chat窗口中点击送出逻辑
                    quickGiftAdapter.setSendGiftClickListener(gift -> {
                        // A send aborts without dismissing when the balance is too low, leaving
                        // the recharge prompt on screen.
                        if (checkUserGold(gift.getMoney())) {
                            return;
                        }
                        // The listener must have been set before sending, and the gift id must be
                        // numeric, because parseInt throws otherwise.
                        onSendGiftTypeListener.onChatTreasureQuickGiftListener(Integer.parseInt(gift.getId()));
                        controller.dismissDialog();
                        return;
                    });
                    // 单聊礼物赠送逻辑
                    quickGiftAdapter.setSendGiftC2CClickListener(gift -> {
                        if (checkUserGold(gift.getMoney())) {
                            return;
                        }
                        // Passes the whole Gift object to the C2C listener, which must also have
                        // been set beforehand.
                        onC2CSendGiftListener.onChatC2CTreeQuickGiftListener(gift);
                        controller.dismissDialog();
                        return;
                    });
                    tvTreasureHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the treasure hunt page and then closes this dialog.
                            ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(context);
                            controller.dismissDialog();
                        }
                    });
                }).viewOnClickDismissListener(R.id.closeIv,null).with(context)
                .width(1f)
                .show();
    }
  }
    //按礼物 id 送出回调
    public interface OnSendGiftTypeListener {
        /**
         * Receives the numeric id of the gift chosen from the grid, after the balance check has
         * passed.
         */
        void onChatTreasureQuickGiftListener(int giftId);
    }

    //单聊礼物赠送回调
    public interface OnC2CSendGiftListener {
        /**
         * Receives the full gift chosen in one-to-one chat, after the balance check has passed.
         */
        void onChatC2CTreeQuickGiftListener(Gift gift);
    }

}
