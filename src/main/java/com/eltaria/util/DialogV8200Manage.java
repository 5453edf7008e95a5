/*
 * Shows four modal dialogs for a group and coin flow: a leave-group reason picker, a list of
 * recommended groups after leaving, a not-enough-coins prompt and a choice between full and
 * partial recharge deduction. It also fetches the recommended groups from the server and joins
 * them in one request. Callers set listeners on the shared static instance through chained
 * setters, then call a show or fetch method, and results come back through those listeners.
 * fetchQuitRecommendGroupData opens showRecommendGroupDialog, whose confirm button calls
 * batchJoinGroup. The instance keeps the picked reason and deduction choice in fields between
 * clicks, and listeners stay registered until they are replaced.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.adpater.LeaveGroupReasonAdapter;
import com.eltaria.adpater.QuitRecommendGroupAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LeaveGroupReasonBean;
import com.eltaria.bean.QuitRecommendGroupBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogV8200Manage {

    /**
     * These two values are the only ones the deduction dialog stores in deductStatus and passes to
     * OnRechargeDeductionListener.
     */
    public static final int FULL_DEDUCTION = 1;
    public static final int PARTIAL_DEDUCTION = 2;

    /**
     * A reasonId of 0 means no reason has been picked yet. Picks set it to 1 through 6, and the
     * reason dialog's confirm button only acts when it is above 0.
     */
    private int reasonId = 0;
    private String reasonText = "";
    /**
     * The deduction choice is reset to FULL_DEDUCTION each time the recharge dialog opens, so a
     * dialog closed without a pick reports FULL_DEDUCTION.
     */
    private int deductStatus = FULL_DEDUCTION;
    /**
     * Each listener lives on the shared instance, so one set by an earlier caller is still used by
     * later dialogs until it is replaced. Every use checks it for null first.
     */
    private OnLeaveGroupListener onLeaveGroupListener;
    private OnQuitRecommendGroupCloseListener onQuitRecommendGroupCloseListener;
    private OnRechargeDeductionListener onRechargeDeductionListener;

    private OnCoinErrorDialogListener onCoinErrorDialogListener;

    /**
     * Created eagerly and returned by getInstance, so all callers share the same listeners and
     * selection state.
     */
    public static final DialogV8200Manage instance = new DialogV8200Manage();
    public static DialogV8200Manage getInstance() {
        return instance;
    }

    // 批量加入群聊
    private void batchJoinGroup(Context context, Map<String, Object> params, DismissController dismissController) {
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the toasts and the dialog dismissal below happen on the UI thread.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .addGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        JSONObject json = new JSONObject(str);
                        // optInt gives 0 for a missing key. A response with neither field
                        // therefore falls through to the failure toast.
                        int count = json.optInt("count");
                        int applyCount = json.optInt("applyCount");

                        // count is checked before applyCount, so a reply with count 2 and
                        // applyCount 1 shows only the success toast.
                        if (count > 0) {
                            AppToast.showCustomText1(context, "加入群组成功");
                        } else if (applyCount > 0) {
                            AppToast.showCustomText1(context, "加群申请中，请等待");
                        } else {
                            AppToast.showCustomText1(context, "加群失败");
                        }
                       // The dialog is closed after every successful reply, whichever toast was
                       // shown.
                       dismissController.dismissDialog();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // The dialog is also closed on error. Otherwise it would stay open, since
                        // it cannot be cancelled by back or by an outside touch.
                        dismissController.dismissDialog();
                        return code > 0;
                    }
                });



    }

    // 退群推荐群列表
    private void showRecommendGroupDialog(Context context, QuitRecommendGroupBean data) {
        // The dialog reuses the reason-picker layout with different texts. It cannot be closed by
        // back or by an outside touch, so it only closes through tvCancel or once the join request
        // finishes.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_leave_group_reason_picker)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                        TextView tvSure = rootView.findViewById(R.id.tvSure);
                        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                        TextView tvContent = rootView.findViewById(R.id.tvContent);

                        tvTitle.setText("退群成功");
                        tvContent.setText(data.getTitle());
                        tvSure.setText("一键加入");

                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        QuitRecommendGroupAdapter adapter = new QuitRecommendGroupAdapter(context);
                        adapter.setDataList(data.getGroups());
                        recyclerView.setAdapter(adapter);

                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_groupchat_exityjjr_click");
                                // 加群
                                int[] gids = new int[adapter.getDataList().size()];
                                for (int i = 0; i < adapter.getDataList().size(); i++) {
                                    int gid = adapter.getDataList().get(i).getGid();
                                    gids[i] = gid;
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("gids", gids);

                                // The dismissController is handed on so that the request's success
                                // or error path closes this dialog.
                                batchJoinGroup(context, params, dismissController);

                            }
                        });

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View contentView) {
                        // The dialog's dismissal runs this callback however it was closed, whether
                        // by cancel or after a join. It then reaches the caller the same way as
                        // the empty and error cases in fetchQuitRecommendGroupData.
                        if (onQuitRecommendGroupCloseListener != null) {
                            onQuitRecommendGroupCloseListener.OnQuitRecommendGroupClose();
                        }
                    }
                })
                .show();

    }

    // 获取退群推荐群列表
    public void fetchQuitRecommendGroupData(Context context, int gid) {
        // The gid of the group being left is sent to get recommendations. The caller gets exactly
        // one close callback on the empty path and on the error path, and on the dialog path when
        // that dialog is dismissed.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getQuitRecommendGroupData(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<QuitRecommendGroupBean>(context) {
                    @Override
                    public void onSuccess(QuitRecommendGroupBean data) throws Exception {
                        super.onSuccess(data);

                        // The dialog is skipped when there are no groups. In that case the close
                        // event is sent straight away, as on the error path. A null group list
                        // would throw here.
                        if (data != null && !data.getGroups().isEmpty()) {
                            showRecommendGroupDialog(context, data);
                        } else if (onQuitRecommendGroupCloseListener != null) {
                            onQuitRecommendGroupCloseListener.OnQuitRecommendGroupClose();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A message is shown only for a positive code. The close listener is still
                        // called for any error, so the caller's flow can go on.
                        if (code > 0)
                            AppToast.showCustomText1(context, message);
                        if (onQuitRecommendGroupCloseListener != null) {
                            onQuitRecommendGroupCloseListener.OnQuitRecommendGroupClose();
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Each setter returns this, so calls chain, for example
     * getInstance().setOnLeaveGroupListener(l).showReasonDialog(ctx).
     */
    public DialogV8200Manage setOnCoinErrorDialogListener(OnCoinErrorDialogListener onCoinErrorDialogListener) {
        this.onCoinErrorDialogListener = onCoinErrorDialogListener;
        return this;
    }

    public DialogV8200Manage setOnLeaveGroupListener(OnLeaveGroupListener onLeaveGroupListener) {
        this.onLeaveGroupListener = onLeaveGroupListener;
        return this;
    }

    public DialogV8200Manage setOnQuitRecommendGroupCloseListener(OnQuitRecommendGroupCloseListener onQuitRecommendGroupCloseListener) {
        this.onQuitRecommendGroupCloseListener = onQuitRecommendGroupCloseListener;
        return this;
    }

    public DialogV8200Manage setOnRechargeDeductionListener(OnRechargeDeductionListener onRechargeDeductionListener) {
        this.onRechargeDeductionListener = onRechargeDeductionListener;
        return this;
    }

    // 金币不足提示
    public void showCoinErrorDialog(Context context) {
        // The three buttons are registered through viewOnClickDismissListener. tvCancel opens the
        // grade activity route, tvSure starts a recharge, and closeIv has no action of its own.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .width(0.8f)
                .layoutId(R.layout.dialog_not_enough_coins_tip)
                .viewText(R.id.tvCancel, "做任务领金币")
                .viewText(R.id.tvSure, "去充值")
                .viewText(R.id.tvContent, "哎呀，你的金币不足啦")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View button) {
                        ARouter.getInstance()
                                .build("/app/GradeActivity")
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View button) {

                        // A registered coin listener takes over the recharge action. Without one,
                        // the default recharge dialog is opened with a fixed page name.
                        if (onCoinErrorDialogListener != null) {
                            onCoinErrorDialogListener.onRecharge();
                        } else {
                            // This fallback casts context to AppCompatActivity for its fragment
                            // manager, so any other Context type throws a ClassCastException here.
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(context)
                                    .setPageName("未读礼物-批量回赠礼物")
                                    .setManager(((AppCompatActivity) context).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();

    }

    /**
     * Only tvCancel is registered as a dismissing view. tvSure closes the dialog itself, and only
     * when a reason is picked and a leave listener is set. With no listener set, tapping it does
     * nothing and the dialog stays open.
     */
    public void showReasonDialog(Context context) {

        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_leave_group_reason_picker)
                .width(0.9f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        LeaveGroupReasonAdapter adapter = new LeaveGroupReasonAdapter(context);
                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                        TextView tvSure = rootView.findViewById(R.id.tvSure);
                        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                        TextView tvContent = rootView.findViewById(R.id.tvContent);

                        tvTitle.setText("确定退出群组吗？");
                        tvContent.setText("告诉我们原因，帮您找到更合适的群");
                        tvSure.setText("退出发现新群");

                        // Three columns hold the six reasons below in two rows.
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

                        List<LeaveGroupReasonBean> reasonList = new ArrayList<>();
                        String[] reasons = new String[]{"群太吵了", "兴趣不符", "太冷清了", "管理有点乱", "有不喜欢的人", "话题不感兴趣"};
                        for (int i = 0; i < reasons.length; i++) {
                            LeaveGroupReasonBean reasonBean = new LeaveGroupReasonBean();
                            // The ids are the array index plus one, so they run from 1 to 6 and 0
                            // stays free to mean no pick. The second reason, for example, gets id
                            // 2.
                            reasonBean.setReasonId(i + 1);
                            reasonBean.setReason(reasons[i]);
                            reasonBean.setSelected(false);
                            reasonList.add(reasonBean);
                        }

                        adapter.setDataList(reasonList);
                        recyclerView.setAdapter(adapter);

                        adapter.setOnLeaveGroupReasonClickListener((position, data) -> {
                            if (data == null) {
                                return;
                            }
                            // The id and text are kept on the manager rather than in the adapter,
                            // so the confirm button reads them from there. Only the tapped
                            // position is refreshed here.
                            adapter.setTempIndex(position);
                            reasonId = data.getReasonId();
                            reasonText = data.getReason();
                            adapter.notifyItemChanged(position);
                        });

                        tvSure.setOnClickListener(v -> {
                            if (reasonId > 0) {
                                if (onLeaveGroupListener != null) {
                                    // The analytics event is sent only when the reason text is not
                                    // empty. The listener gets just the numeric id, and the dialog
                                    // is closed after it returns.
                                    if (!TextUtils.isEmpty(reasonText)) {
                                        MobAgentUtils.addAgent(context, "xqd_groupchat_exitfxxq_click", new Pair<>("type",  reasonText));
                                    }
                                    onLeaveGroupListener.onLeaveGroup(reasonId);
                                    dismissController.dismissDialog();
                                }
                            } else {
                                // This toast is shown when no reason has been picked, and the
                                // dialog stays open.
                                AppToast.showCustomText1(context, "感恩相遇,选个理由让我们更懂您");
                            }
                        });


                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View contentView) {
                        // Clearing the id makes the next opening require a new pick. reasonText is
                        // left as it is, but it is only read when reasonId is above 0, and every
                        // pick sets both fields together.
                        reasonId = 0;
                    }
                })
                .show();
    }

    public void showRechargeDeductionDialog(Context context) {
        // The choice is reset here and not on dismiss, so each opening starts at full deduction
        // whatever the last dialog reported.
        deductStatus = FULL_DEDUCTION;
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_recharge_deduction)
                .width(1.0f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController ignored) {
                        ConstraintLayout deductAllCl = rootView.findViewById(R.id.deductAllCl);
                        ConstraintLayout deductPartCl = rootView.findViewById(R.id.deductPartCl);
                        ImageView deductAllStatusIv = rootView.findViewById(R.id.deductAllStatusIv);
                        ImageView deductPartStatusIv = rootView.findViewById(R.id.deductPartStatusIv);

                        deductAllCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each option updates deductStatus and swaps both icons so that
                                // exactly one shows as selected. The icons' starting state comes
                                // from the layout, since nothing sets them when the dialog opens.
                                deductStatus = FULL_DEDUCTION;
                                deductAllStatusIv.setImageResource(R.mipmap.icon_deduct_selected);
                                deductPartStatusIv.setImageResource(R.mipmap.icon_deduct_unselected);

                            }
                        });

                        deductPartCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deductStatus = PARTIAL_DEDUCTION;
                                deductAllStatusIv.setImageResource(R.mipmap.icon_deduct_unselected);
                                deductPartStatusIv.setImageResource(R.mipmap.icon_deduct_selected);

                            }
                        });


                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View contentView) {
                        // The current choice is reported on every dismissal, including the
                        // tvCancel tap, which is the only way to close this dialog. Cancelling
                        // therefore reports whatever option was last tapped, or FULL_DEDUCTION if
                        // none was.
                        if (onRechargeDeductionListener != null) {
                            onRechargeDeductionListener.OnRechargeDeduction(deductStatus);
                        }
                    }
                })
                .show();
    }



    public interface OnLeaveGroupListener {
        /**
         * Receives the picked reason id, from 1 to 6, once the user confirms in the reason dialog.
         */
        void onLeaveGroup(int reasonId);
    }

    public interface OnQuitRecommendGroupCloseListener {
        /**
         * Called once the recommendation step ends: after the recommended-groups dialog closes,
         * when there are no groups, or after a fetch error.
         */
        void OnQuitRecommendGroupClose();
    }

    public interface OnCoinErrorDialogListener {
        /**
         * When set, this replaces the default recharge dialog that the coin prompt's tvSure button
         * would open.
         */
        void onRecharge();
    }

    public interface OnRechargeDeductionListener {
        /**
         * deductStatus is FULL_DEDUCTION or PARTIAL_DEDUCTION.
         */
        void OnRechargeDeduction(int deductStatus);
    }
}
