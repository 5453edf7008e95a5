/*
 * Static helpers that show new-user guide dialogs built with ADialog: one recommends groups and
 * joins them all with one button, the other asks for a self-introduction. The introduction dialog
 * sets the static isShowGuideDialog flag while open and clears it on dismiss, and it writes a
 * per-user preference the first time it shows. showNewUserGuideDialog reads both the flag and the
 * preference before showing it, so the dialog is not stacked and does not come back once seen.
 * Each dialog fetches a task's reward points separately and shows them as "+points". A saved
 * introduction goes out as two separate requests: a profile update and a dynamic post.
 */
package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.TaskInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.island.adapter.RecommendCommonIslandAdapter;
import com.eltaria.island.bean.GuideRecommendIslandBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.TaskParserHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterUserGuideUtil {
    private static String TAG = RegisterUserGuideUtil.class.getSimpleName();

    public static final int HELLO_EXPOSE_SIZE = 4;

    public static final int HELLO_ISLAND_EXPOSE_SIZE = 8;
    /**
     * True from the moment the introduction dialog is built until its dismiss listener runs;
     * nothing else in this class sets it.
     */
    public static boolean isShowGuideDialog = false;

    /**
     * Requests three recommended groups tagged "register" and shows them in a dialog; the network
     * work runs on io and the dialog is built on the main thread.
     */
    public static void showGuideIslandDialog(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("number", 3);
        params.put("from", "register");
        RetrofitManager.getRetrofit().create(IBaseApi.class).getRecommendedGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GuideRecommendIslandBean>(context) {
                    @Override
                    public void onSuccess(GuideRecommendIslandBean guideRecommendIslandBean) throws Exception {
                        // A null bean, a null list or an empty list shows a toast and no dialog.
                        if (guideRecommendIslandBean == null || guideRecommendIslandBean.getList() == null || guideRecommendIslandBean.getList().size() <= 0) {
                            AppToast.showCustomText1(context, "没有群可加入");
                            return;
                        }
                        // Outside touches and back presses don't close the dialog, so only the
                        // close icon or the join button can dismiss it.
                        ADialog.newBuilder()
                                .with(context)
                                .outsideTouchable(false)
                                .cancelable(false)
                                .layoutId(R.layout.dialog_register_user_guide_island)
                                .gravity(Gravity.CENTER)
                                .width(0.9f)
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View rootView, DismissController dismissController) {
                                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                                        TextView helloTv = rootView.findViewById(R.id.helloTv);
                                        TextView tipsTv = rootView.findViewById(R.id.tipsTv);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                        RecommendCommonIslandAdapter adapter = new RecommendCommonIslandAdapter(context);
                                        adapter.setShowJoin(false);
                                        recyclerView.setAdapter(adapter);
                                        // The join button is hidden on each row, because the
                                        // dialog's own button joins every listed group at once.
                                        adapter.setDataList(guideRecommendIslandBean.getList());
                                        tipsTv.setText("喜欢人多热闹一起聊天、抢红包吗？加入群组感受热闹吧。");

                                        // Reward points for task 116 load after the dialog is
                                        // shown; if the request fails the label keeps whatever the
                                        // layout set.
                                        TextView rewardCoinsTv = rootView.findViewById(R.id.rewardCoinsTv);
                                        RetrofitManager.getRetrofit().create(IBaseApi.class)
                                                .fetchTaskInfo(116)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new JsonConsumer<TaskInfoBean>(context) {
                                                    @Override
                                                    public void onSuccess(TaskInfoBean taskInfoBean) throws Exception {
                                                        super.onSuccess(taskInfoBean);
                                                        rewardCoinsTv.setText("+" + taskInfoBean.points);
                                                    }
                                                }, new ThrowableConsumer(context) {
                                                    @Override
                                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                                        return super.onErrorAll(code, msg);
                                                    }
                                                });

                                        View closeIv = rootView.findViewById(R.id.closeIv);
                                        closeIv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissController.dismissDialog();
                                            }
                                        });

                                        // Starts joining every group in the list, then dismisses
                                        // without waiting for the joins to finish.
                                        helloTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                toJoinIsland(context, guideRecommendIslandBean.getList());
                                                dismissController.dismissDialog();
                                            }
                                        });
                                    }
                                }).show();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The server message is shown only for positive error codes.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return code > 0 ? true : false;
                    }
                });

    }

    /**
     * Shows the self-introduction dialog at full height and 0.914 of the width; it can only be
     * closed through its skip or submit buttons.
     */
    public static void showGuideUserIntroDialog(Context context) {
        Log.d(TAG, "showGuideUserIntroDialog");
        // Set before the dialog is built, so a call to showNewUserGuideDialog that arrives while
        // it is open returns at once.
        isShowGuideDialog = true;
        ADialog.newBuilder()
                .with(context)
                .outsideTouchable(false)
                .cancelable(false)
                .layoutId(R.layout.dialog_register_user_guide_intro)
                .gravity(Gravity.CENTER)
                .width(0.914f)
                .height(1.0f)
                .viewFetcher(new OnViewFetcher() {
                    // Visible window height measured on the first layout pass, before the keyboard shows
                    int mWindowHeight = 0;

                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_introduce_exposure");
                        // Written as the view is fetched, so the dialog counts as seen even if the
                        // user closes it without submitting.
                        SpManager.getUserInstance().putBoolean("is_show_guide_intro_task", true);

                        TextView skipTv = rootView.findViewById(R.id.skipTv);
                        TextView helloTv = rootView.findViewById(R.id.helloTv);
                        EditText editText = rootView.findViewById(R.id.editText);
                        TextView tipsTv = rootView.findViewById(R.id.tipsTv);
                        ConstraintLayout dialogCl = rootView.findViewById(R.id.dialogCl);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogCl.getLayoutParams();
                        // Picks the card's bottom margin by screen size: with a scaled density of
                        // 3, a 2400 px screen meets 800 × 3 and gets a 480 px margin, while a 2200
                        // px screen gets 150 px.
                        if (DensityUtil.getRealScreenHeight(context) >= DensityUtil.getScaledDensity(context) * 800f) {
                            layoutParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 160f);
                        } else {
                            layoutParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 50f);
                        }
                        dialogCl.setLayoutParams(layoutParams);
                        // Runs on every layout pass and lifts the content above the keyboard by
                        // padding rootCl by the shrink in visible window height.
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect rect = new Rect();
                                rootView.getWindowVisibleDisplayFrame(rect);
                                int height = rect.height();
                                Log.d("showGuideIntroDialog", "height: " + height + " mWindowHeight: " + mWindowHeight + " bottomMargin:" + layoutParams.bottomMargin);
                                // The first pass records the height with no keyboard and clears
                                // any padding; every later pass measures against that height.
                                if (mWindowHeight == 0) {
                                    mWindowHeight = height;
                                    ViewGroup rootCl = rootView.findViewById(R.id.rootCl);
                                    rootCl.setPadding(0, 0, 0, 0);
                                } else {
                                    int paddingBottom = mWindowHeight - height;
                                    ViewGroup rootCl = rootView.findViewById(R.id.rootCl);
                                    // Example: a first height of 2200, then 1400 with the keyboard
                                    // open, gives a shrink of 800; with a 480 margin, 800 − 480 ≥
                                    // 0, so the padding is 800 − 240 = 560. With the keyboard
                                    // closed the shrink is 0 and the padding is 0.
                                    rootCl.setPadding(0, 0, 0, paddingBottom - layoutParams.bottomMargin < 0 ? 0 : (int) (paddingBottom - layoutParams.bottomMargin / 2f));
                                }
                            }
                        });
                        // Only afterTextChanged does work, and it logs an edit event on every
                        // change, not once per session.
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_introduce_edit");
                            }
                        });
                        tipsTv.setText("来做个自我介绍，更容易找到相见恨晚的知己哦~");

                        // Prefills with the introduction cached by toSaveIntro under the same key.
                        String userDesc = UserConfig.getInstance().getString("INTRODUCTION");
                        if (!TextUtils.isEmpty(userDesc)) {
                            editText.setText(userDesc);
                        }

                        // Reward for task 506, the same task whose completion
                        // showNewUserGuideDialog checks.
                        TextView rewardCoinsTv = rootView.findViewById(R.id.rewardCoinsTv);
                        RetrofitManager.getRetrofit().create(IBaseApi.class)
                                .fetchTaskInfo(506)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<TaskInfoBean>(context) {
                                    @Override
                                    public void onSuccess(TaskInfoBean taskInfoBean) throws Exception {
                                        super.onSuccess(taskInfoBean);
                                        rewardCoinsTv.setText("+" + taskInfoBean.points);
                                    }
                                }, new ThrowableConsumer(context) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        return super.onErrorAll(code, msg);
                                    }
                                });
                        // Skipping dismisses the dialog and asks the most recent activity, by
                        // broadcast, to show the next task guide dialog.
                        skipTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_introduce_close");
                                dismissController.dismissDialog();

                                BroadcastManager.newBuilder(ActivityManager.getInstance().getLast(), ".show.find.task.guide.dialog").sendBroadCast();
                            }
                        });

                        helloTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Trims the text and removes CR and LF characters, so "  hi\nthere
                                // " becomes "hithere".
                                String intro = editText.getText().toString().trim().replaceAll("\n|\r", "");
                                // Empty input keeps the dialog open with a toast and sends
                                // nothing.
                                if (TextUtils.isEmpty(intro)) {
                                    AppToast.showCustomText1(context, "请输入内容");
                                    return;
                                }
                                MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_introduce_release");
                                toSaveIntro(context, intro);
                                // Dismisses straight away; the save runs on its own and shows its
                                // own errors.
                                dismissController.dismissDialog();

                            }
                        });
                    }

                }).onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // Clears the flag whichever button closed the dialog, so a later call can
                        // show a guide again.
                        isShowGuideDialog = false;
                    }
                }).show();
    }

    /**
     * Shows the introduction dialog only when all checks pass: no guide dialog open, the register
     * test on, task 506 not done, ABTestUtils.isUserWithin3Days true, and the seen preference
     * unset.
     */
    public static void showNewUserGuideDialog(Context context) {
        if(isShowGuideDialog){
            return;
        }
        // This is the preference showGuideUserIntroDialog writes, so once the dialog has been
        // shown this check keeps it from showing again.
        boolean isShowGuideIntro = SpManager.getUserInstance().getBoolean("is_show_guide_intro_task", false);
        if(ABTestUtils.isOpenRegisterTest() && !TaskParserHelp.getInstance().isDoneTask(context, 506) && ABTestUtils.isUserWithin3Days() && !isShowGuideIntro) {
            showGuideUserIntroDialog(context);
        }
    }

    /**
     * Joins each group in data by its gid with an empty second argument; all requests are combined
     * into one stream and their results are discarded.
     */
    public static void toJoinIsland(Context context, List<IslandBean> data) {
        List<Observable<?>> observables = new ArrayList<>();
        for (IslandBean bean : data) {
            observables.add(RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .joinIsland(bean.getGid(), ""));
        }
        // zip subscribes to every join and emits once each has answered; if any join fails the
        // stream errors. An empty list completes at once without sending any request.
        Observable.zip(observables, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] objects) throws Exception {
                return objects;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, throwable -> {
                    // On error it only cancels any progress dialog; no message is shown.
                    ProgressDialog.cancel();
                });
    }

    /**
     * Sends two requests that do not depend on each other: a profile update with the introduction,
     * and a dynamic post with the same text, which starts whatever the profile update returns.
     */
    private static void toSaveIntro(Context context, String intro) {
        Map<String, String> map = new HashMap<>();
        map.put("introduction", intro);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        // Caches the text under both USER_DESC and INTRODUCTION; the dialog
                        // prefills from INTRODUCTION.
                        UserConfig.getInstance().setString("USER_DESC", intro);
                        UserConfig.getInstance().setString("INTRODUCTION", intro);
                        // Sends a local broadcast whose action is the package name plus
                        // ".grade.refresh".
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getPackageName() + ".grade.refresh"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return code > 0;
                    }
                });

        // The post carries the introduction as its content, with item type 2 and unType 20 and no
        // files.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setContent(intro);
        paramsBuilder.setItemType(2);
        paramsBuilder.setUnType(20);
        Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(null, false, paramsBuilder);
        // Publishes with the application context instead of the context passed in.
        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params);
    }

}
