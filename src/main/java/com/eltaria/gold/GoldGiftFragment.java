/*
 * Shows a three-column grid of gifts bought with gold, handles purchases, and shows a level-reward
 * popup when the fragment loads. initViews must run before setDataList, which builds a new adapter
 * on the grid and wires item clicks and the buy action. A successful purchase raises the gift's
 * local count and calls the updateGoldSize callback so the host can refresh the balance. loadData
 * asks for a grade reward; its dialog can lead to a points-reward dialog, and the last dialog
 * closed starts a one-time gold guide. Taps on locked gifts go to the OnGiftClickListener set by
 * the host.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.adapter.GoldGiftAdapter;
import com.eltaria.grade.bean.GradeRestEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoldGiftFragment extends BaseFragment implements View.OnClickListener {
    private TextView getGoldTV, rechargeTV;
    private RecyclerView goldGiftRv;
    private GoldGiftAdapter goldGiftAdapter;
    private List<Gift> giftList = new ArrayList<>();
    private OnGiftClickListener listener;
    private int leftMoney;
    /**
     * Called after every successful purchase with no null check, so setUpdateGoldSize must be
     * called before a purchase can succeed.
     */
    private updateGoldSize mUpdateGoldSize;

    /**
     * The Bundle is empty and the fragment reads no arguments; gifts and balance arrive later
     * through setDataList.
     */
    public static GoldGiftFragment Instance() {
        GoldGiftFragment f = new GoldGiftFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Runs the request on the IO scheduler and handles the result on the main thread. On success
     * it updates the row at position in place rather than reloading the list.
     */
    private void buyGift(Gift gift, int position) {
        RetrofitManager.getRetrofit().create(IAppApi.class).giftBuy(gift.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(String result) throws Exception {
                        JSONObject object = new JSONObject(result);
                        int wealth = object.optInt("wealth");
                        // optInt gives 0 when "wealth" is missing, so the plain success toast
                        // shows. With wealth 30 the formatted toast shows 30.
                        if (wealth > 0) {
                            AppToast.showCustomText1(GoldGiftFragment.this.mContext, String.format("购买成功，恭喜您，获得%d财富值", wealth));
                        } else {
                            AppToast.showCustomText1(GoldGiftFragment.this.mContext, "购买成功");
                        }
                        // Reads the gift from the adapter's list by position, adds one to its
                        // number, and redraws only that row.
                        Gift gift1 = goldGiftAdapter.getDataList().get(position);
                        gift1.setNumber(gift1.getNumber() + 1);
                        goldGiftAdapter.notifyItemChanged(position);
                        mUpdateGoldSize.updateRemainingGoldSize();
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        AppToast.showCustomText1(GoldGiftFragment.this.mContext, errorMsg);
                        // Shows the server message for every error, but returns true only for a
                        // positive code, the same rule the loadData handler uses.
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        getGoldTV = v.findViewById(R.id.getGoldTV);
        rechargeTV = v.findViewById(R.id.rechargeTV);

        getGoldTV.setOnClickListener(this);
        rechargeTV.setOnClickListener(this);

        goldGiftRv = v.findViewById(R.id.goldGiftRv);
        goldGiftRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Adds spacing between grid cells; the 5 is passed as given.
        goldGiftRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
    }

    @Override
    public Object layout() {
        return R.layout.fragment_gold_gift;
    }

    @Override
    public void loadData() {
        // Asks for pending grade rewards; the reward dialog shows only when the entity is present
        // and both the old and new level icon URLs are non-empty.
        RetrofitManager.getRetrofit().create(IAppApi.class).gradeRest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeRestEntity>(mContext) {

                    @Override
                    public void onSuccess(GradeRestEntity entity) throws Exception {
                        if (entity != null && !TextUtils.isEmpty(entity.getOld_level_icon())
                                && !TextUtils.isEmpty(entity.getNew_level_icon())) {
                            showGradeRestDialog(entity);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(GoldGiftFragment.this.mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getGoldTV) {
            // Only getGoldTV navigates; the recharge button records an analytics event and does
            // nothing else here.
            ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
        } else if (id == R.id.rechargeTV) {
            MobAgentUtils.addAgent(mContext, "xqd_coins_recharge");
        }
    }

    /**
     * Each call replaces the adapter and its listeners. goldGiftRv must already be bound by
     * initViews. The money argument is captured by the buy callback and used for its balance check
     * until the next call.
     */
    public void setDataList(List<Gift> list, int money) {
        this.giftList = list;
        this.leftMoney = money;
        goldGiftAdapter = new GoldGiftAdapter(mContext);
        goldGiftRv.setAdapter(goldGiftAdapter);
        goldGiftAdapter.setDataList(list);
        goldGiftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Gift gift = list.get(position);
                // A locked gift is passed to the host listener and is never selected.
                if (gift.isLock()) {
                    lockTips(gift, listener);
                    return;
                }
                goldGiftAdapter.setSelected(position);
                // A VIP-only gift stays selected even for a non-VIP user; the VIP purchase dialog
                // then opens in the child fragment manager.
                if (gift.getIsVip() == 1 && !UserConfig.getInstance().getIsVip()) {
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(22)
                            .setPageFromName("购买会员专属礼物")
                            .setMainOpenMember(true)
                            .setFragmentManager(getChildFragmentManager())
                            .showVipDialog();
                }
            }
        });
        goldGiftAdapter.setSendGoldBuy(position -> {
            Gift gift = goldGiftAdapter.getDataList().get(position);
            // The check allows equal amounts: with money 120, a gift costing 120 is bought, while
            // one costing 121 shows the not-enough-gold toast and sends no request.
            if (money >= gift.getMoney()) {
                MobAgentUtils.addAgent(mContext, "xqd_coins_gidt_buy");
                buyGift(gift, position);
            } else {
                AppToast.showCustomText1(mContext, "金币不足！");
            }
        });
    }

    /**
     * 点击锁定礼物响应事件
     */
    private void lockTips(Gift gift, OnGiftClickListener listener) {
        // Does nothing when the host has not set a listener.
        if (listener != null) {
            listener.onGiftLocked(gift);
        }
    }

    /**
     * 显示积分奖励金币弹框
     */
    private void showCreditRestDialog(GradeRestEntity entity) {
        // The coin count sits in an HTML font tag, so Html.fromHtml renders it in the highlight
        // color.
        String content = "奖励 <font color='#FFE077'>" + entity.getPoints_coins() + " 金币</font>";
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_grade_credit_gold)
                .viewText(R.id.goldTV, Html.fromHtml(content))
                .viewOnClickDismissListener(R.id.closeIV, (dialog1, view) -> {
                    // The gold guide appears only once per install: the flag is saved after the
                    // first showing. It is anchored to the grid's first attached child view.
                    if (!SpManager.getCommonInstance().getBoolean(SpContants.GOLD_GUIDE, false)) {
                        TaskGuideManager.getInstance().startNewTask(0);
                        TaskGuideManager.getInstance().showGoldGuideDialog(getActivity(), goldGiftRv.getChildAt(0));
                        SpManager.getCommonInstance().putBoolean(SpContants.GOLD_GUIDE, true);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 显示等级奖励金币弹框
     */
    private void showGradeRestDialog(GradeRestEntity entity) {
        // Dialog chain: closing this dialog opens the points-reward dialog when points coins are
        // above zero; otherwise it starts the gold guide itself. Either way, the guide follows
        // only the last dialog in the chain.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_grade_rest)
                .viewFetcher((v, d) -> {
                    TextView titleTv = v.findViewById(R.id.titleTv);
                    ImageView oldGradeIV = v.findViewById(R.id.oldGradeIV);
                    ImageView newGradeIV = v.findViewById(R.id.newGradeIV);
                    TextView goldTV = v.findViewById(R.id.goldTV);
                    // Both icon URLs were checked non-empty in loadData before this dialog is
                    // built.
                    GlideUtil.loadImage(mContext, entity.getOld_level_icon(), oldGradeIV);
                    GlideUtil.loadImage(mContext, entity.getNew_level_icon(), newGradeIV);
                    String content = "奖励 <font color='#FFE077'>" + entity.getLevel_coins() + " 金币</font>";
                    goldTV.setText(Html.fromHtml(content));
                    // This layout's title is always hidden.
                    titleTv.setVisibility(View.GONE);
                })
                .viewOnClickDismissListener(R.id.closeIV, (dialog12, view) -> {
                    if (entity.getPoints_coins() > 0) {
                        showCreditRestDialog(entity);
                    } else {
                        if (!SpManager.getCommonInstance().getBoolean(SpContants.GOLD_GUIDE, false)) {
                            TaskGuideManager.getInstance().startNewTask(0);
                            TaskGuideManager.getInstance().showGoldGuideDialog(getActivity(), goldGiftRv.getChildAt(0));
                            SpManager.getCommonInstance().putBoolean(SpContants.GOLD_GUIDE, true);
                        }
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }


    public void setUpdateGoldSize(updateGoldSize goldSize) {
        mUpdateGoldSize = goldSize;
    }

    /**
     * Host callback interface; of its three methods, only onGiftLocked is called in this fragment.
     */
    public interface OnGiftClickListener {
        void onGiftSend(Gift gift);

        void onGiftBuy(Gift gift);

        void onGiftLocked(Gift gift);
    }

    /**
     * Lets the host reload the remaining gold after a purchase, since the fragment keeps only the
     * value passed to setDataList.
     */
    public interface updateGoldSize {
        void updateRemainingGoldSize();
    }
}
