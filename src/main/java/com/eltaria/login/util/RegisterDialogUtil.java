/*
 * Runs the onboarding dialogs shown after registration, plus a few account and group helpers, all
 * as static methods. For a new user, showRegisterDialog fetches the tag data and shows a goal
 * picker, then a character picker. It posts both selections and finally hands a tab index to the
 * caller through the shared static OnCallBack. A successful submit, closing either picker or a
 * failed tag fetch each report an index, so the caller can carry on. The WX-binding dialogs either
 * show a non-cancelable prompt or call the caller's listener at once, and the recommend-group
 * dialog lists groups whose join action goes through joinGroup. Network calls subscribe on the io
 * scheduler and deliver on the main thread, where all dialog work happens.
 */
package com.eltaria.login.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.RecommendJoinGroupAdapter;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.RecommendGroupBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.login.R;
import com.eltaria.login.adapter.CharacterAdapter;
import com.eltaria.login.adapter.TargetAdapter;
import com.eltaria.login.bean.RegisterTagBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.AutoLineFeedLayoutManager;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.span.RectBgColorSpan;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialogUtil {
    /**
     * Private, only read in this class and never reassigned, so it stays 0. It is the default tab
     * reported whenever the single-goal special case in showCharacterDialog does not apply.
     */
    private static int tabIndex = 0;
    /**
     * Shared by every callback of the registration flow and read at the moment a callback fires. A
     * later showRegisterDialog call therefore replaces the listener that dialogs still open from
     * an earlier call will notify.
     */
    private static OnCallBack mCallback;

    /**
     * callback must be non-null, because the returning-user branch calls it without a check.
     * Returning users get tabIndex (0) at once and see no dialog.
     */
    public static void showRegisterDialog(Context context, boolean isNewUser, OnCallBack callback) {
        mCallback = callback;
        if (!isNewUser) {
            mCallback.onSuccess(tabIndex);
            return;
        }
        // Fetches the goal and character tag lists in one response. The request runs on an io
        // thread and the consumers run on the main thread, so the dialogs below are built on the
        // UI thread.
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getInterestList2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RegisterTagBean>(context) {
                    @Override
                    public void onSuccess(RegisterTagBean data) throws Exception {
                        // A null payload ends the flow here: no dialog is shown and mCallback is
                        // not called.
                        if (data == null) {
                            return;
                        }
                        ADialog.newBuilder()
                                .with(context)
                                .layoutId(R.layout.dialog_register_intention)
                                .gravity(Gravity.BOTTOM)
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, DismissController dismissController) {
                                        MobAgentUtils.addAgent(context, "xqd_new_choice_preference_home_exposure");
                                        TextView confirmTv = view.findViewById(R.id.confirmTv);
                                        RecyclerView targetList = view.findViewById(R.id.mTargetList);
                                        targetList.setLayoutManager(new GridLayoutManager(context, 3));
                                        TargetAdapter targetAdapter = new TargetAdapter(context);
                                        targetList.setAdapter(targetAdapter);
                                        // Preselects the first goal by setting the flag on the
                                        // bean inside data itself, before the adapter gets the
                                        // list. With a null or empty goal list nothing is
                                        // preselected and the adapter receives no data.
                                        if (null != data.getGoals() && data.getGoals().size() > 0) {
                                            data.getGoals().get(0).setSelected(true);
                                            targetAdapter.setDataList(data.getGoals());
                                        }
                                        confirmTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MobAgentUtils.addAgent(context, "xqd_new_choice_preference_home_done");
                                                // Confirm needs at least one selected goal. The goal
                                                // dialog is dismissed before the character dialog
                                                // opens, and the selected beans are what
                                                // showCharacterDialog turns into ids and names.
                                                if (targetAdapter.getSelectedData().size() > 0) {
                                                    dismissController.dismissDialog();
                                                    showCharacterDialog(context, data, targetAdapter.getSelectedData());
                                                } else {
                                                    // With nothing selected the dialog stays open and a
                                                    // toast asks the user to choose an intention.
                                                    AppToast.showCustomText1(context, "请选择您的意向");
                                                }
                                            }
                                        });
                                    }
                                })
                                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View dialogView, View view) {
                                        // Closing the goal picker skips the character step and
                                        // reports tabIndex, so the caller moves on as it would for
                                        // a returning user.
                                        MobAgentUtils.addAgent(context, "xqd_new_choice_preference_home_close");
                                        if (mCallback != null) {
                                            mCallback.onSuccess(tabIndex);
                                        }
                                    }
                                })
                                .show();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        // Only positive error codes are shown to the user; the returned flag is
                        // passed back to ThrowableConsumer. Zero or negative codes show no toast.
                        // The default tab is still reported so the caller moves on.
                        if (mCallback != null) {
                            mCallback.onSuccess(tabIndex);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Receives the tab index the caller should open when onboarding ends. It is 0 by default, or 1
     * when the only goal picked has id 10002.
     */
    public interface OnCallBack {
        void onSuccess(int index);
    }

    /**
     * beanList holds the goals chosen in the first dialog. Each id must be a numeric string, or
     * parseInt throws before any dialog is shown.
     */
    private static void showCharacterDialog(Context context, RegisterTagBean reg, List<InterestingBean> beanList) {
        List<Integer> target_id = new ArrayList<>();
        List<String> targetNameList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            target_id.add(Integer.parseInt(beanList.get(i).getId()));
            targetNameList.add(beanList.get(i).getName());
        }
        int finalJumpTab = tabIndex;
        // Only a single selection with id 10002 stores TARGET_USER_TYPE 1 and switches the tab to
        // 1; any other selection stores 2 and keeps tabIndex. For example, [10002] gives tab 1,
        // while [10002, 3] gives tab 0. The Integer from get(0) is unboxed for ==, so values are
        // compared.
        if (beanList.size() == 1 && target_id.get(0) == 10002) {
            SpManager.getUserInstance().putInt(SpContants.TARGET_USER_TYPE, 1);
            finalJumpTab = 1;
        } else {
            SpManager.getUserInstance().putInt(SpContants.TARGET_USER_TYPE, 2);
        }
        // Copied into an effectively final local so the anonymous listeners below can capture it.
        int jumpTab = finalJumpTab;
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_register_character)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_new_choice_character_home_exposure");
                        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
                        RecyclerView targetList = (RecyclerView) view.findViewById(R.id.mTargetList);
                        targetList.setLayoutManager(new GridLayoutManager(context, 3));
                        CharacterAdapter characterAdapter = new CharacterAdapter(context);
                        targetList.setAdapter(characterAdapter);
                        // Same preselection as in the goal step: the first character bean is
                        // flagged before the adapter receives the list.
                        if (null != reg.getCharacter() && reg.getCharacter().size() > 0) {
                            reg.getCharacter().get(0).setSelected(true);
                            characterAdapter.setDataList(reg.getCharacter());
                        }
                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(context, "xqd_new_choice_character_home_done");
                                if (characterAdapter.getSelectedData().size() > 0) {
                                    // Shows a progress dialog for the submit. Both the success and
                                    // the error consumer cancel it, so it is cleared however the
                                    // request ends.
                                    ProgressDialog.showNoCount(context, false, "请等待...");
                                    //设置提交的数据
                                    List<Integer> character = new ArrayList<>();
                                    List<String> characterList = new ArrayList<>();
                                    // Rebuilds the selected ids and names from the adapter's full
                                    // list by checking each bean's flag, keeping list order. For
                                    // example, beans with ids 5 (selected), 7 and 9 (selected)
                                    // give character [5, 9].
                                    for (int i = 0; i < characterAdapter.getDataList().size(); i++) {
                                        if (characterAdapter.getDataList().get(i).isSelected()) {
                                            character.add(Integer.parseInt(characterAdapter.getDataList().get(i).getId()));
                                            characterList.add(characterAdapter.getDataList().get(i).getName());
                                        }
                                    }
                                    // Both events are logged before the request is sent, so they
                                    // are recorded even if the submit fails. The names go out as
                                    // List.toString text such as "[A, B]".
                                    MobAgentUtils.addAgent(context, 3, "xqd_new_choice_preference", new Pair<>("preferencename", targetNameList.toString()));
                                    MobAgentUtils.addAgent(context, 3, "xqd_new_choice_character", new Pair<>("charactername", characterList.toString()));
                                    // The request body maps goals to the integer ids from the
                                    // first step and character to the ids chosen here.
                                    Map<String, Object> subRegisterInfo = new HashMap<>();
                                    subRegisterInfo.put("goals", target_id);
                                    subRegisterInfo.put("character", character);
                                    RetrofitManager.getRetrofit()
                                            .create(ILoginApi.class)
                                            .addRegisterAB(subRegisterInfo)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(context) {
                                                @Override
                                                public void onSuccess(String data) throws Exception {
                                                    ProgressDialog.cancel();
                                                    // The response must be a JSON object. optInt yields
                                                    // 0 when num is absent, and a body that does not
                                                    // parse throws JSONException before the dialog is
                                                    // dismissed or the callback runs.
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    PhotoDestroyUtil.INSTANCE.setRegisterNum(jsonObject.optInt("num"));
                                                    dismissController.dismissDialog();
                                                    if (mCallback != null) {
                                                        mCallback.onSuccess(jumpTab);
                                                    }
                                                }
                                            }, new ThrowableConsumer(context) {
                                                @Override
                                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                    // On failure the character dialog stays open and
                                                    // mCallback is not called, so pressing confirm again
                                                    // resubmits.
                                                    ProgressDialog.cancel();
                                                    if (errorCode > 0) {
                                                        AppToast.showShortText(context, errorMsg);
                                                    }
                                                    return errorCode > 0;
                                                }
                                            });
                                } else {
                                    AppToast.showCustomText1(context, "请选择您的性格");
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // Closing the character dialog skips the submit but still reports jumpTab,
                        // so the tab chosen from the goals is kept.
                        MobAgentUtils.addAgent(context, "xqd_new_choice_character_home_close");
                        if (mCallback != null) {
                            mCallback.onSuccess(jumpTab);
                        }
                    }
                })
                .show();
    }


    /**
     * Shows the binding prompt only when the BIND_WX_CHANNER_AB setting equals 1. Otherwise
     * positiveOnClickListener runs at once with null for both arguments, so it must not rely on
     * the view or the DismissController it receives.
     */
    public static void showBindWxDialog(Context context, @NonNull OnClickListener positiveOnClickListener) {
        if (UserConfig.getInstance().getInt("BIND_WX_CHANNER_AB") == 1) {
            MobAgentUtils.addAgent(context, "xqd_new_spam_wechat_exposure");
            // Built with outsideTouchable(false) and cancelable(false), so its buttons are the
            // ways out that it wires up.
            ADialog.newBuilder()
                    .with(context)
                    .outsideTouchable(false)
                    .cancelable(false)
                    .layoutId(R.layout.dialog_register_bind_wx)
                    .gravity(Gravity.CENTER)
                    .width(1.0f)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View dialogView, DismissController dismissController) {
                            RoundRectImageView userAvatarIv = dialogView.findViewById(R.id.userAvatarIv);
                            TextView userNickNameTv = dialogView.findViewById(R.id.userNickNameTv);
                            ImageView userGradeIv = dialogView.findViewById(R.id.userGradeIv);
                            TextView userIdTv = dialogView.findViewById(R.id.userIdTv);
                            TextView userDesTv = dialogView.findViewById(R.id.userDesTv);
                            // Fills a profile card from UserConfig: avatar, nickname, grade icon,
                            // uid and a summary line.
                            GlideUtil.loadImage(context, UserConfig.getInstance().getAvatar(), userAvatarIv);
                            userNickNameTv.setText(UserConfig.getInstance().getNickName());
                            GlideUtil.loadImage(context, UserConfig.getInstance().getGradeLevelIcon(), userGradeIv, R.mipmap.icon_grade_level1_1);
                            userIdTv.setText("岛友号：" + UserConfig.getInstance().getUid());
                            // The summary lists the discovery count, fans and points. Points pass
                            // through getTenThousandOfANumber with the 万 (ten-thousand) unit
                            // string.
                            userDesTv.setText("动态 " + UserConfig.getInstance().getUserDiscoveryNumBer() + " 粉丝 " + UserConfig.getInstance().getUserFans() + " 金币 " + ToolNumberFormatBigNum.getTenThousandOfANumber(UserConfig.getInstance().getUserPoints(), "万") + " ");
                        }
                    })
                    .viewOnClickListener(R.id.logOffTv, new OnClickListener() {
                        @Override
                        public void onClick(View dialogView, DismissController dismissController) {
                            ARouter.getInstance().build("/app/LogoutReasonParentActivity")
                                    .navigation(context);
                        }
                    })
                    .viewOnClickListener(R.id.kefuTv, new OnClickListener() {
                        @Override
                        public void onClick(View dialogView, DismissController dismissController) {
                            ActivityConTroller.toKefu(context);
                        }
                    })
                    .viewOnClickListener(R.id.bindWXTv, positiveOnClickListener)
                    .viewOnClickDismissListener(R.id.logOutTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            // Logout goes straight to LogoutManager. Unlike showV7800BindWxDialog,
                            // the stored UID and TOKEN entries are not removed here first.
                            LogoutManager.logout(context);
                        }
                    })
                    .show();
        } else {
            positiveOnClickListener.onClick(null, null);
        }


    }

    /**
     * A smaller binding prompt, shown without any setting check, with only a bind button wired to
     * the caller's listener and a logout button.
     */
    public static void showV7800BindWxDialog(Context context, @NonNull OnClickListener positiveOnClickListener) {
        ADialog.newBuilder()
                .with(context)
                .outsideTouchable(false)
                .cancelable(false)
                .layoutId(R.layout.dialog_v7800_register_bind_wx)
                .gravity(Gravity.CENTER)
                .width(1.0f)
                .viewOnClickListener(R.id.bindWXTv, positiveOnClickListener)
                .viewOnClickDismissListener(R.id.logOutTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // Both stored credentials are cleared from the common store before
                        // LogoutManager.logout runs.
                        SpManager.getCommonInstance().remove("UID");
                        SpManager.getCommonInstance().remove("TOKEN");
                        LogoutManager.logout(context);
                    }
                })
                .show();
    }


    /**
     * Joins the island identified by gid. On a confirmed join it shows the server's chat-room
     * message, broadcasts the join and opens the detail page.
     */
    public static void joinGroup(Context mContext, String gid) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .joinIsland(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // optBoolean gives false when joinStatus is missing, and then nothing
                            // follows: no toast, no broadcast and no navigation.
                            boolean joinStatus = json.optBoolean("joinStatus");
                            if (joinStatus) {
                                String chatRoomMsg = json.optString("chatRoomMsg");
                                if (!TextUtils.isEmpty(chatRoomMsg)) {
                                    AppToast.showCustomText1(mContext, chatRoomMsg);
                                }
                                // The broadcast is sent before the route opens. TAB_INDEX 0 opens
                                // the detail page on its first tab.
                                BroadcastManager.newBuilder(mContext, ".join.island")
                                        .withString("ISLAND_ID", gid)
                                        .sendBroadCast();
                                ARouter.getInstance()
                                        .build("/app/IslandDetailActivity")
                                        .withString("GID", gid)
                                        .withInt("TAB_INDEX", 0)
                                        .navigation(mContext);
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and the user sees no
                            // feedback.
                            e.printStackTrace();
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Same rule as the other requests: only positive error codes show a toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Shows no dialog. It calls clickListener at once with null arguments, so the listener must
     * accept nulls.
     */
    public static void showWelcomeUserAndRecommendGroupDialog(Context context, OnClickDismissListener clickListener) {
        clickListener.onClick(null, null);
    }

    /**
     * 加载推荐群组的数据
     */
    private static void loadRecommendUserGroup(Context context, OnClickDismissListener clickListener) {
        // Asks for three recommended groups with the register source. The replace button in
        // showHomeRecommendGroupDialog rebuilds the same body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("number", 3);
        map.put("from", "register");
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getRecommendedGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendGroupBean>(context) {
                    @Override
                    public void onSuccess(RecommendGroupBean recommendGroupBean) throws Exception {
                        // An empty list sets the EMPTY_GTOUP_IS_SHOW_TODAY_FATE flag and goes
                        // straight to clickListener, skipping the dialog.
                        if (recommendGroupBean.getList().size() <= 0) {
                            SpManager.getUserInstance().putBoolean("EMPTY_GTOUP_IS_SHOW_TODAY_FATE", true);
                            clickListener.onClick(null, null);
                            return;
                        }
                        // A non-empty result stores today's date from DateUtil.getCurrentDate
                        // under HOME_AVATAR_UPDATE before the dialog is shown.
                        SpManager.getUserInstance().putString("HOME_AVATAR_UPDATE", DateUtil.getCurrentDate());
                        showHomeRecommendGroupDialog(context, recommendGroupBean, clickListener);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // On failure the progress dialog is cancelled and clickListener is not
                        // called, so the caller's continuation does not run.
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 欢迎你+推荐群组的dialog
     */
    private static void showHomeRecommendGroupDialog(Context context, RecommendGroupBean recommendGroupBean, OnClickDismissListener clickListener) {
        // Full-screen dialog with cancelable, backCancelable and outsideTouchable all false. It
        // can close through the cancel button, which runs clickListener, or through a join, which
        // dismisses it without calling clickListener.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .layoutId(R.layout.dialog_welcome_and_recommend_group)
                .gravity(Gravity.CENTER)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .outsideTouchable(false)
                .backCancelable(false)
                .viewFetcher((view, controller) -> {
                    TextView userIdTv = (TextView) view.findViewById(R.id.userIdTv);
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    LinearLayout replaceLl = view.findViewById(R.id.replaceLl);

                    TextView interestTagTv = view.findViewById(R.id.interestTagTv);
                    RecyclerView interestRv = view.findViewById(R.id.interestRv);
                    TextView cancel = view.findViewById(R.id.cancel);
                    AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
                    autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
                    interestRv.setLayoutManager(autoLineFeedLayoutManager);

                    userIdTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));

                    // Deferred with post so it runs once the view is attached. It moves the cancel
                    // button below the status bar by StatusBarUtil's height, and the cast requires
                    // cancel's parent to be a ConstraintLayout.
                    cancel.post(new Runnable() {
                        @Override
                        public void run() {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cancel.getLayoutParams();
                            params.topMargin = StatusBarUtil.getHeight(context);
                            cancel.setLayoutParams(params);
                        }
                    });

                    // Spaces out the uid one character at a time and leaves a trailing space, so
                    // uid "12345" becomes "1 2 3 4 5 ".
                    StringBuilder userIdSb = new StringBuilder();
                    for (int i = 0; i < UserConfig.getInstance().getUid().length(); i++) {
                        userIdSb.append(UserConfig.getInstance().getUid().charAt(i));
                        userIdSb.append(" ");
                    }
                    userIdTv.setText(userIdSb);

                    List<InterestingBean> interestingBeanList = new ArrayList<>();
                    // Interest tags are shown only when ISHASINTEREST is true. They come from
                    // INTERESTLIST, a JSON array stored as a string that fastjson parses into
                    // InterestingBean objects.
                    boolean isHasInterest = UserConfig.getInstance().getBoolean("ISHASINTEREST", false);
                    if (isHasInterest) {
                        interestTagTv.setVisibility(View.VISIBLE);
                        String interestingString = UserConfig.getInstance().getString("INTERESTLIST");
                        interestingBeanList = JSON.parseArray(interestingString, InterestingBean.class);
                        //设置与您同样有《标签》兴趣的朋友，加入了这些群组。快来一起玩吧！
                        SpannableStringBuilder interestStrSb = new SpannableStringBuilder();
                        interestStrSb.append("与您同样有");
                        for (int i = 0; i < interestingBeanList.size(); i++) {

                            SpannableString interestStr = new SpannableString(interestingBeanList.get(i).getName());
                            // Each tag name gets a RectBgColorSpan coloured by the bean's color
                            // string, which Color.parseColor must accept or it throws
                            // IllegalArgumentException. The size arguments are 3, 0, 4 and 15
                            // times the scaled density, truncated to int. At a scaled density of
                            // 2.75 they become 8, 0, 11 and 41.
                            RectBgColorSpan span = new RectBgColorSpan(Color.parseColor(interestingBeanList.get(i).getColor()),
                                    (int) (3 * DensityUtil.getScaledDensity(context)),
                                    (int) (0 * DensityUtil.getScaledDensity(context)),
                                    (int) (4 * DensityUtil.getScaledDensity(context)),
                                    Typeface.DEFAULT_BOLD,
                                    Color.parseColor("#FFFFFF"),
                                    (int) (15 * DensityUtil.getScaledDensity(context)),
                                    false);
                            interestStr.setSpan(span, 0, interestingBeanList.get(i).getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Each styled tag is followed by a plain space. Tags A and B therefore
                            // render as the prefix, A, space, B, space, then the closing sentence.
                            interestStrSb.append(interestStr).append(" ");
                        }
                        interestStrSb.append("兴趣的朋友，加入了这些群组。快来一起玩吧！");
                        interestTagTv.setText(interestStrSb);
                    } else {
                        interestTagTv.setVisibility(View.GONE);
                    }


                    RecommendJoinGroupAdapter recommendJoinGroupAdapter = new RecommendJoinGroupAdapter(context);
                    recommendJoinGroupAdapter.setNewUserSource(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(recommendJoinGroupAdapter);

                    recommendJoinGroupAdapter.setDataList(recommendGroupBean.getList());
                    recommendJoinGroupAdapter.setCallback(new RecommendJoinGroupAdapter.joinGroupInterface() {
                        @Override
                        public void joinGroupCallBack(int gid) {
                            // Joining logs the gid, starts joinGroup and dismisses the dialog at
                            // once without waiting for the result. A failed join still closes the
                            // dialog, and clickListener is not called on this path.
                            MobAgentUtils.addAgent(context, "xqd_group_newrecommendjoinin", new Pair<>("gid", String.valueOf(gid)));
                            joinGroup(context, String.valueOf(gid));
                            controller.dismissDialog();
                        }
                    });
                    // Replace fetches a fresh batch with the same number and from fields and swaps
                    // the adapter's list. A null or empty result keeps the current groups and
                    // shows a toast saying there are no more similar groups.
                    replaceLl.setOnClickListener(v -> {
                        MobAgentUtils.addAgent(context, "xqd_group_newrecommendreplace");
                        //更新页面
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("number", 3);
                        map.put("from", "register");
                        RetrofitManager.getRetrofit().create(IBaseApi.class)
                                .getRecommendedGroup(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<RecommendGroupBean>(context) {
                                    @Override
                                    public void onSuccess(RecommendGroupBean recommendGroupBean) throws Exception {
                                        if (recommendGroupBean.getList() == null || recommendGroupBean.getList().size() == 0) {
                                            AppToast.showCustomText1(context, "没有更多相似群组可推荐");
                                        } else {
                                            recommendJoinGroupAdapter.setDataList(recommendGroupBean.getList());
                                        }
                                    }
                                }, new ThrowableConsumer(context) {
                                    @Override
                                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                        ProgressDialog.cancel();
                                        if (errorCode > 0) {
                                            AppToast.showShortText(context, errorMsg);
                                        }
                                        return errorCode > 0;
                                    }
                                });
                    });
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        MobAgentUtils.addAgent(context, "xqd_group_newrecommendclose");
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, clickListener)
                .dialogStyle(R.style.FullSreenDialogTheme)
                .show();


    }

}
