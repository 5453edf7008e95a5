/*
 * Shows three dialogs through one eagerly created shared instance: a static notice, a bottom sheet
 * for picking a dating purpose, and a coin-reward popup that closes itself. The purpose sheet
 * fills a list adapter with three fixed options and preselects the caller's current value. Tapping
 * an option sends its id to the profile-edit endpoint, and only on success does the code call the
 * registered listener, show a toast and dismiss the sheet. The listener lives in a field of the
 * shared instance, so it has to be set through the chained setter before the sheet is shown.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.adpater.DatingPurposeAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.DialogPurposeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogV8800Manage {

    /**
     * Held by the shared instance, so it outlives any single dialog and is overwritten by the next
     * setter call; while it is null, a successful save is only toasted.
     */
    private OnDatingPurposeModifyListener onDatingPurposeModifyListener;

    public interface OnDatingPurposeModifyListener {
        void onDatingPurposeModifySuccess(String purposeName);
    }

    public final static DialogV8800Manage instance = new DialogV8800Manage();

    public static DialogV8800Manage getInstance() {
        return instance;
    }

    /**
     * 消费侧权益保护法案弹窗
     */
    public void showConsumerRightsLawDialog(Context context) {
      ADialog.newBuilder()
                .with(context)
				.width(.8f)
				.cancelable(false)
				.outsideTouchable(true)
				.gravity(Gravity.CENTER)
				.layoutId(R.layout.dialog_consumer_rights_protection_law)
				.viewOnClickDismissListener(R.id.tvSure, null)
				.show();
    }

    /**
     * 提交用户意图（相亲找对象为2，交友认识为1）
     */
    private void submitUserPurpose(Context mContext, DialogPurposeBean purposeBean, DismissController dismissController) {
        // The request carries one field, "intention", set to the chosen option's id ("1", "2" or
        // "3", as built in the sheet below).
        Map<String, String> mMaps = new HashMap<>();
        mMaps.put("intention", purposeBean.getPurposeId());
        // The network call runs on the IO scheduler and its result is delivered on the Android
        // main thread, where the toast and the dismiss in the callbacks run.
        RetrofitManager.getRetrofit().create(IBaseApi.class).editUserInfo(mMaps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String onSuccess) throws Exception {
                // The listener receives the option's name, not its id; a null listener or an empty
                // name skips only the callback, and the toast and dismiss still run.
                if (onDatingPurposeModifyListener != null && !TextUtils.isEmpty(purposeBean.getPurposeName())) {
                    onDatingPurposeModifyListener.onDatingPurposeModifySuccess(purposeBean.getPurposeName());
                }
                AppToast.showShortText(mContext, "修改成功");
                if (dismissController != null) {
                    dismissController.dismissDialog();
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Only a positive code has its message toasted, and the sheet stays open on any
                // failure because dismissal happens only in onSuccess. The return value is true
                // exactly when the toast was shown.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        });
    }

    public DialogV8800Manage setOnDatingPurposeModifyListener(OnDatingPurposeModifyListener onDatingPurposeModifyListener) {
        this.onDatingPurposeModifyListener = onDatingPurposeModifyListener;
        // Returns the shared instance so calls can be chained, e.g.
        // getInstance().setOnDatingPurposeModifyListener(l).showModifyDatingPurposeDialog(ctx, 2).
        return instance;
    }

    /**
     * 交友目的修改弹框
     */
    public void showModifyDatingPurposeDialog(Context mContext, int datingPurpose) {
        ADialog.newBuilder()
                .with(mContext)
				.width(1.0f)
				.cancelable(false)
				.outsideTouchable(true)
				.gravity(Gravity.BOTTOM)
				.layoutId(R.layout.dialog_modify_dating_purpose)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RecyclerView purposeListRv = view.findViewById(R.id.purposeListRv);
                        DatingPurposeAdapter mAdapter = new DatingPurposeAdapter(mContext);
                        purposeListRv.setLayoutManager(new LinearLayoutManager(mContext));
                        purposeListRv.setAdapter(mAdapter);

                        // Options are added in display order with ids "2", "1", "3"; all start
                        // unselected, and the initial selection comes only from the adapter
                        // position set below.
                        List<DialogPurposeBean> purposeConfList = new ArrayList<>();
                        DialogPurposeBean datingBean = new DialogPurposeBean();
                        datingBean.setPurposeId("2");
                        datingBean.setPurposeRes(R.mipmap.icon_purpose_relationship);
                        datingBean.setPurposeName("相亲恋爱");
                        datingBean.setPurposeDesc("寻找另一半");
                        datingBean.setSelected(false);
                        purposeConfList.add(datingBean);

                        DialogPurposeBean makeFriendsBean = new DialogPurposeBean();
                        makeFriendsBean.setPurposeId("1");
                        makeFriendsBean.setPurposeRes(R.mipmap.icon_purpose_dating);
                        makeFriendsBean.setPurposeName("兴趣交友");
                        makeFriendsBean.setPurposeDesc("结交志同道合的朋友");
                        makeFriendsBean.setSelected(false);
                        purposeConfList.add(makeFriendsBean);

                        DialogPurposeBean otherBean = new DialogPurposeBean();
                        otherBean.setPurposeId("3");
                        otherBean.setPurposeRes(R.mipmap.icon_purpose_any);
                        otherBean.setPurposeName("记录分享");
                        otherBean.setPurposeDesc("记录日常，分享美好");
                        otherBean.setSelected(false);
                        purposeConfList.add(otherBean);

                        mAdapter.setDataList(purposeConfList);
                        // Compares the caller's int with each string id: datingPurpose 1 selects
                        // position 1, 3 selects position 2, and a value with no match, such as 0,
                        // leaves nothing preselected.
                        for (int i = 0; i < purposeConfList.size(); i++) {
                            if (purposeConfList.get(i).getPurposeId().equals(String.valueOf(datingPurpose))) {
                                mAdapter.setSelectedPosition(i);
                                break;
                            }
                        }

                        // An option without an id is ignored; otherwise the submit call receives
                        // this sheet's controller so it can close the sheet after a successful
                        // save.
                        mAdapter.setOnDatingPurposeListener(purposeBean -> {
                            if (purposeBean != null && !TextUtils.isEmpty(purposeBean.getPurposeId())) {
                                submitUserPurpose(mContext, purposeBean, controller);
                            }
                        });

                    }
                })
				.viewOnClickDismissListener(R.id.closeIv, null)
				.show();
    }


    /**
     * 任务奖励弹窗，1秒后自动关闭
     */
    public void showTaskRewardRegisterDialog(Context mContext, int rewardNum) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_task_reward_register)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView tvRewardCoin = view.findViewById(R.id.rewardTv);
                        // For rewardNum 20 this reads "金币+20".
                        tvRewardCoin.setText(String.format("金币+%d", rewardNum));
                        // The no-argument Handler binds to the calling thread's Looper, so this
                        // has to run on a thread that has one; the runnable fires about 1000 ms
                        // later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dismisses only when the context is an Activity that is neither
                                // finishing nor destroyed; with any other context, this timer does
                                // not close the popup.
                                if (mContext instanceof Activity && (!((Activity) mContext).isFinishing()) && (!((Activity) mContext).isDestroyed())) {
                                    dismissController.dismissDialog();
                                }
                            }
                        }, 1000);
                    }
                })
                .show();

    }
}
