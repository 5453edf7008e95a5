/*
 * Builds and shows many of the app's dialogs and wheel pickers, and runs the network requests that
 * feed them or follow from them. Requests follow one pattern: a Retrofit API from RetrofitManager
 * runs on the io scheduler and delivers to a JsonConsumer on the main thread. Errors go to a
 * ThrowableConsumer that mostly toasts positive codes. Dialogs come from the ADialog or FragDialog
 * builders, which bind views in viewFetcher and attach click handlers through
 * viewOnClickDismissListener. Fields of the shared instance carry choices between steps, such as
 * the morning sign-up chain and partner paging.
 */
package com.eltaria.utlis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.adpater.FeaturedGroupAdapter;
import com.eltaria.adpater.MorningEarnestMoneyAdapter;
import com.eltaria.adpater.RecommendJoinGroupAdapter;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.CountryBean;
import com.eltaria.bean.IdentityTypeBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.MorningApplySuccessBean;
import com.eltaria.bean.MorningEarnestMoneyBean;
import com.eltaria.bean.RecommendGroupBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.adapter.EditorYesterdayTaskAdapter;
import com.eltaria.found.activity.HealthSignActivity;
import com.eltaria.found.entity.MessageStepBean;
import com.eltaria.grade.adapter.GradeRightAdapter;
import com.eltaria.grade.bean.GradeRightsEntity;
import com.eltaria.island.adapter.CanCreateGroupConditionAdapter;
import com.eltaria.island.bean.CanCreateGroupBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.mine.adapter.EditIdentityChoiceAdapter;
import com.eltaria.mine.adapter.FollowerRelationLogAdapter;
import com.eltaria.mine.adapter.PhotoWallBuyExpansionAdapter;
import com.eltaria.mine.adapter.UserPartnerDialogAdapter;
import com.eltaria.mine.adapter.VisitorGuideVipAdapter;
import com.eltaria.mine.entity.EditIdentityChoiceBean;
import com.eltaria.mine.entity.EditorApplyBean;
import com.eltaria.mine.entity.FollowerLostBean;
import com.eltaria.mine.entity.PhotoWallExpansionBean;
import com.eltaria.mine.entity.UserPartnerBean;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.AnimationListener;

/**
 * getInstance returns the one static instance, so callers that go through it share the selection
 * fields below. Two overlapping uses of one flow, such as two pickers of the same kind, read and
 * write the same values.
 */
public class DialogManage {
    /**
     * Identity type the identity wheel last reported. Null means the wheel has reported no choice
     * since the last confirm; confirm then falls back to the first item and sets this back to null
     * after the callback.
     */
    private IdentityTypeBean backIdBean;

    /**
     * Refresh layout of the most recently opened partner dialog. fetchUserPartnerList uses it to
     * end the refresh or load-more animation that started its request.
     */
    private SmartRefreshLayout smartLayout;
    /**
     * Listener set through setPartnerCallback. It receives the confirmed partner, or null when the
     * first page of partners comes back empty or fails.
     */
    private onSelectUserCallBack partnerCallBack;
    /**
     * Adapter of the most recent partner dialog. fetchUserPartnerList replaces its rows for page 1
     * and appends rows for later pages; while it is null, non-dialog pages are dropped.
     */
    private UserPartnerDialogAdapter userPartnerDialogAdapter;
    /**
     * Row picked in the partner dialog. Opening the dialog resets it to a new UsersBean. Confirm
     * passes it on only when its uid is above 0 and it is marked selected.
     */
    private UserPartnerBean.UsersBean resultUserBean;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static final DialogManage instance = new DialogManage();
    private UserInfoBean mUserInfoBean;
    /**
     * Non-null while a purpose sheet built by showDatingPurposeDialog is held, so a second call
     * returns early instead of stacking another sheet. The sheet's submit handler clears it before
     * dismissing.
     */
    private ADialog purposeDialog;
    /**
     * Value of joinPage in showHideUserInfoDialogForVip that selects the invisible-visit texts and
     * analytics events; any other value takes the hidden-profile branch.
     */
    public static final int HIDE_USER_CLICK_JOIN =1;
    /**
     * Value of joinPage that makes the hide-info dialog's cancel button call
     * OnCloseUserHideVipListener and log the own-homepage close event.
     */
    public static final int HIDE_USER_INITIATIVE =2;

    public static DialogManage getInstance() {
        return instance;
    }

    /**
     * Position of the preselected earnest-money option. fetchMorningConfig sets it from the stored
     * MORNING_EARNEST_MONEY_INDEX, and showMorningSignIllustrateDialog uses it for the adapter
     * index and the button label. It must therefore be a valid position in the list passed there.
     * When the stored index falls outside the list, it keeps its earlier value.
     */
    private int defaultIndex =0 ;
    /**
     * Country the country wheel last reported. Null means no choice since the last confirm, and
     * confirm then takes the first country.
     */
    private CountryBean.ListBean pickCountryBean;
    /**
     * Earnest-money option currently chosen. fetchMorningConfig sets it when it finds the stored
     * index, and each tap in the option grid sets it again. The enroll button and the tip row read
     * it, and both do nothing while it is null.
     */
    private MorningEarnestMoneyBean overallMoneyBean ;
    /**
     * Choice in the tendency survey: 0 for none yet, 1 for the appearance option, 2 for the
     * shared-interest option. The survey's dismiss listener puts it back to 0.
     */
    private int friend_intention = 0 ;
    /**
     * Choice in the dating purpose sheet: 0 for none, 1 for meet friends, 2 for intimacy, and 3
     * for any other checked id. editFriendPurpose sends this value and caches it after the server
     * accepts it.
     */
    private int friend_purpose = 0 ;
    /**
     * Date picked on the year picker, as year-month-day with two-digit month and day. Empty means
     * the wheel has reported no date, and confirm then uses January 1 of the given year.
     */
    private String selectedTime = "";
    /**
     * Label of the chosen purpose, sent as the option value of the purpose sheet's analytics
     * events.
     */
    private String mobText = "";

    /**
     * Stores the listener used by fetchUserPartnerList and by the partner dialog's confirm button.
     * It returns the shared instance, so a call to fetchUserPartnerList can be chained after it.
     */
    public DialogManage setPartnerCallback(onSelectUserCallBack callBack){
        partnerCallBack = callBack;
        return instance;
    }



    /**
     * Sends the current friend_purpose to editUserInfo under the key intention, as a string such
     * as "2" for the intimacy option. The value is read when the map is built, so a later change
     * to the field does not alter a request already sent.
     */
    public void editFriendPurpose(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("intention", String.valueOf(friend_purpose));

        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        // The local copy under FRIEND_INTENTION_TYPE is written only after the
                        // server accepts the change, so a failed request leaves the cached value
                        // as it was.
                        SpManager.getUserInstance().putInt(SpContants.FRIEND_INTENTION_TYPE, friend_purpose);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // No toast is shown here, so a failed purpose update gives no message
                        // after the sheet has closed; the return value only reflects whether the
                        // code is positive.
                        return code > 0;
                    }
                });
    }
    /**
     * Posts setMemberConfig with the fixed arguments 116 and 1. On success it stores 1 under
     * SHOW_MAKE_FRIEND_DIALOG in the user preferences. The tendency survey calls it from its
     * dismiss listener, so it runs whether or not a choice was submitted.
     */
    public void setGuardConfig ( Context context){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .setMemberConfig(116,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // The flag is written only on success, so a failed request leaves it
                        // unset.
                        SpManager.getUserInstance().putInt("SHOW_MAKE_FRIEND_DIALOG", 1);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Positive codes carry a message to show. Other codes return false without
                        // a toast.
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 保存交友倾向
     */
    private void saveCondition(Context context, int intention) {
        // Object values keep the intention as a number in the request map, whereas
        // editFriendPurpose sends its value as a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("friend_intention", intention);
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .saveCondition(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Sends a broadcast on the condition-changed action only after the save
                        // succeeds, so receivers of that action are told of the new tendency.
                        BroadcastManager.newBuilder(context, ".filter.condition.changed").sendBroadCast();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 重置选中的保证金下标
     */
    public void resetEarnestMoneySp() {
        // Putting 0 back makes the next fetchMorningConfig preselect the first option. The close
        // buttons of the morning dialogs and applyMorning call this, but the back buttons do not,
        // so going back keeps the stored choice.
        SpManager.getUserInstance().putInt("MORNING_EARNEST_MONEY_INDEX", 0);
    }
    /**
     * 获取早起打卡的配置
     */
    public void fetchMorningConfig(Context context) {
        // Loads the earnest-money options, marks the one at the stored index, and opens the option
        // sheet. The back buttons of the recharge, tip and confirmation dialogs call it again to
        // return to the option list with the stored choice.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getMorningConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MorningEarnestMoneyBean>(context) {
                    @Override
                    public void onSuccess(List<MorningEarnestMoneyBean> responseBean) {
                        // An empty list opens nothing, which also keeps the option sheet from
                        // calling data.get on an empty list.
                        if (responseBean.size() > 0) {
                            // Example: stored index 1 with three options marks option 1 selected
                            // and sets defaultIndex to 1 and overallMoneyBean to that option. With
                            // stored index 5, no option matches, and both fields keep what they
                            // held before. Options other than the match are left untouched, so
                            // they keep the selected flag the server sent.
                            int index = SpManager.getUserInstance().getInt("MORNING_EARNEST_MONEY_INDEX", 0);
                            for (int i = 0; i < responseBean.size(); i++) {
                                if (i == index) {
                                    responseBean.get(i).setSelected(true);
                                    defaultIndex = i;
                                    overallMoneyBean = responseBean.get(i);
                                }
                            }
                            // Opens the sheet even when no option matched the stored index.
                            showMorningSignIllustrateDialog(context, responseBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }



    /**
     * 获取推荐群组
     */
    public void fetchFeaturedGroupData(Context context) {
        // Loads recommended groups. A non-empty list opens the selection sheet with every group
        // pre-checked; an empty list only records today's date.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchChatFeaturedGroupData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override                   
                    public void onSuccess(List<IslandBean> responseBean) {
                        if (responseBean.size() > 0) {
                            for (int i = 0; i < responseBean.size(); i++) {
                                // Pre-checking makes the join button join the whole list unless
                                // the user unchecks rows.
                                responseBean.get(i).setSelected(true);
                            }
                            showFeaturedGroupDialog(context, responseBean);
                        }else {
                            // Writes the same date key that the sheet's dismiss listener writes,
                            // so an empty result also counts as shown for today.
                            SpManager.getUserInstance().putString(SpContants.TODAY_SHOW_RECOMMEND_GROUP_6100, DateUtil.getCurrentDate());
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Failures show no toast and write no date, so nothing records the
                        // recommendation as shown.
                        return code > 0;
                    }
                });
    }

    /**
     * 推荐群组弹窗
     */
    public void showFeaturedGroupDialog(Context context, List<IslandBean> data) {
        // Bottom sheet that cannot be cancelled or closed by touching outside. Its dismiss
        // listener records today's date under TODAY_SHOW_RECOMMEND_GROUP_6100, whichever way it
        // closes.
        ADialog.newBuilder()
                .layoutId(R.layout.dialog_featured_group)
                .gravity(Gravity.BOTTOM)
                .cancelable(false)
                .outsideTouchable(false)
                .viewFetcher((view, controller) -> {
                    RecyclerView featuredGroupRv = view.findViewById(R.id.featuredGroupRv);
                    TextView joinGroupTv = view.findViewById(R.id.joinGroupTv);
                    FeaturedGroupAdapter adapter = new FeaturedGroupAdapter(context);
                    featuredGroupRv.setLayoutManager(new LinearLayoutManager(context));
                    featuredGroupRv.setAdapter(adapter);
                    adapter.setDataList(data);
                    joinGroupTv.setOnClickListener(v -> {
                        // Collects the gid of each checked row from the adapter's current list, so
                        // unchecks made in the adapter are reflected.
                        List<Integer> gidList = new ArrayList<>();
                        for (int i = 0; i < adapter.getDataList().size(); i++) {
                            IslandBean islandBean = adapter.getDataList().get(i);
                            if (islandBean.isSelected()) {
                                // The gid arrives as a string. Integer.parseInt throws
                                // NumberFormatException when it is not a decimal integer.
                                gidList.add(Integer.parseInt(islandBean.getGid()));
                            }
                        }
                        // With nothing checked, a prompt asks the user to pick a group and the
                        // sheet stays open.
                        if (gidList.size() == 0) {
                            AppToast.showCustomText1(context, "请先勾选需要加入的群");
                            return;
                        }
                        // The first event carries the checked count, for example "2" when two rows
                        // are checked.
                        MobAgentUtils.addAgent(context, "xqd_click_group_recommendation_popup_check", new Pair<>("number", String.valueOf(gidList.size())));
                        MobAgentUtils.addAgent(context, "xqd_click_group_recommendation_popup_joinbutton");
                        // Copies the boxed list into an int array for the gids parameter. For
                        // example, checked gids "12" and "34" become [12, 34].
                        int[] gids = new int[gidList.size()];
                        for (int i = 0; i < gidList.size(); i++) {
                            gids[i] = gidList.get(i);
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("gids", gids);
                        // The controller is passed along so the sheet is dismissed only after the
                        // server answers, on success and on error.
                        batchJoinGroup(context, params, controller);
                    });
                })
                .viewOnClickDismissListener(R.id.closeIv, (v, view) -> {
                    // This handler only logs the close event.
                    MobAgentUtils.addAgent(context, "xqd_click_group_recommendation_popup_close");
                })
                .onDismissListener(view -> {
                    SpManager.getUserInstance().putString(SpContants.TODAY_SHOW_RECOMMEND_GROUP_6100, DateUtil.getCurrentDate());
                })
                .with(context)
                .width(1f)
                .show();
    }

    /**
     * 批量加入群组
     */
    public void batchJoinGroup(Context context, Map<String, Object> params, DismissController dismissController) {
        // Joins several groups at once. The success JSON carries count and applyCount, and count
        // is checked first. Count 1 with applyCount 2 shows the joined toast, count 0 with
        // applyCount 2 shows the pending toast, and both at 0 show the failure toast. optInt
        // yields 0 for a missing key.
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .addGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        JSONObject object = new JSONObject(response);
                        int count = object.optInt("count");
                        int applyCount = object.optInt("applyCount");
                        if (count > 0) {
                            AppToast.showCustomText1(context, "加入群组成功");
                        } else if (applyCount > 0) {
                            AppToast.showCustomText1(context, "加群申请中，请等待");
                        } else {
                            AppToast.showCustomText1(context, "加群失败");
                        }
                        // Dismisses after whichever toast was shown.
                        dismissController.dismissDialog();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Errors also close the sheet, so it does not stay open after a failed
                        // join.
                        dismissController.dismissDialog();
                        return code > 0;
                    }
                });
    }

    /**
     * 获取等级权益说明
     */
    public void fetchGradeExplainData(Context context, int level) {
        // Loads the rights of the given level and opens the explanation sheet when the list is not
        // empty; an empty list shows nothing.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchGradeRights(level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeRightsEntity>(context) {
                    @Override
                    public void onSuccess(List<GradeRightsEntity> responseBean) throws Exception {
                        if (responseBean.size() > 0) {
                            showGradeExplainDialog(context, responseBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 等级权益说明弹窗
     */
    private void showGradeExplainDialog(Context context, List<GradeRightsEntity> data) {
        // Bottom sheet at full width with a height factor of 0.8, listing one row per rights
        // entry. It sets none of the cancel options the other sheets set.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_grade_explain)
                .width(1f)
                .height(0.8f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    ListBaseAdapter adapter = new GradeRightAdapter(context);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(adapter);
                    adapter.setDataList(data);
                })
                .show();
    }


    /**
     * 金额展示
     */
    public void showMorningSignIllustrateDialog(Context context, List<MorningEarnestMoneyBean> data) {
        // Bottom sheet of earnest-money options in a two-column grid. It reads defaultIndex and
        // overallMoneyBean, so it expects fetchMorningConfig or another caller to have set them.
        // data must be non-empty and defaultIndex must be a valid position; otherwise data.get
        // throws IndexOutOfBoundsException.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_show_morning_illustrate)
                .backCancelable(false)
                .viewFetcher((view, controller) -> {
                    RecyclerView bondRecyclerView = view.findViewById(R.id.bondRecyclerView);
                    TextView clockTimeTv = view.findViewById(R.id.clockTimeTv);
                    TextView enteredTv = view.findViewById(R.id.enteredTv);
                    RelativeLayout activityTipRl = view.findViewById(R.id.activityTipRl);
                    MorningEarnestMoneyAdapter adapter = new MorningEarnestMoneyAdapter(context);
                    adapter.setDataList(data);
                    adapter.setIndex(defaultIndex);
                    bondRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    bondRecyclerView.setAdapter(adapter);
                    // The label is built from the preselected option's name; for example, name
                    // "10" shows 立即报名（10）.
                    enteredTv.setText(String.format("立即报名（%s）", data.get(defaultIndex).getName()));
                    // Each tap updates the chosen option and stores its position, so a later
                    // fetchMorningConfig reselects it. It also refreshes the button label.
                    adapter.setCallback((position, data1) -> {
                        overallMoneyBean = data1;
                        SpManager.getUserInstance().putInt("MORNING_EARNEST_MONEY_INDEX", position);
                        enteredTv.setText(String.format("立即报名（%s）", data1.getName()));
                    });
                    // Shows tomorrow's date followed by the fixed 05:00-08:00 window.
                    clockTimeTv.setText(String.format("%s05:00-08:00期间打卡", DateUtil.tomorrowDateStr()));
                    // The tip row closes this sheet before opening the tip for the current option.
                    // With no option chosen, it only closes.
                    activityTipRl.setOnClickListener(v -> {
                        controller.dismissDialog();
                        if (overallMoneyBean != null) {
                            showMorningActivityTipDialog(context, overallMoneyBean);
                        }
                    });
                }).viewOnClickDismissListener(R.id.ivClose, (v, view) -> {
                    // Closing from the icon forgets the stored choice.
                    resetEarnestMoneySp();
                }).viewOnClickDismissListener(R.id.enteredTv, (v, view) -> {
                    // Compares the balance stored as POINTS with the option's price, using
                    // strictly less than. With 300 points, a 500 option opens the recharge sheet;
                    // with 500 points, the same option opens the confirmation. Nothing happens
                    // while no option is chosen.
                    if (overallMoneyBean != null) {
                        if (UserConfig.getInstance().getLong("POINTS") < overallMoneyBean.getPoint()) {
                            showMorningRechargeDialog(context);
                        } else {
                            showConfirmEarnestMoneyDialog(context, overallMoneyBean);
                        }
                    }
                })
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();
    }
    /**
     * 充值页面
     */
    public void showMorningRechargeDialog(Context context) {
        // Shown when the balance is too low. Back reloads the option list, close resets the
        // choice, and recharge opens the gold recharge fragment.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_show_morning_recharge)
                .backCancelable(false)
                .viewOnClickDismissListener(R.id.ivClose, (v, view) -> {
                    resetEarnestMoneySp();
                })
                .viewOnClickDismissListener(R.id.backTv, (v, view) -> {
                        // Back refetches the config, which preselects the option still stored in
                        // preferences.
                        fetchMorningConfig(context);
                })
                .viewOnClickDismissListener(R.id.rechargeTv, (view, dismissController) -> {
                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                    baseGoldRechargeDialog.setPagename("早起打卡报名");
                    // context must be an AppCompatActivity; any other Context type fails this cast
                    // with ClassCastException.
                    baseGoldRechargeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                })
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();
    }
    /**
     * 早起打卡成功弹窗
     *
     * @param context
     */
    public void showMorningClockSuccessDialog(Context context) {
        // Sheet shown after a morning check-in, with a TextClock in the DIN condensed bold face.
        // Close resets the stored option, and the second button logs an event and opens the
        // morning sign page again.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_show_morning_clock_success)
                .backCancelable(false)
                .viewFetcher((view, controller) -> {
                    TextClock timeText = view.findViewById(R.id.timeText);
                    timeText.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                })
                .viewOnClickDismissListener(R.id.ivClose, (v, view) -> {
                    resetEarnestMoneySp();
                })
                .viewOnClickDismissListener(R.id.againEnrollTv, (v, view) -> {
                    MobAgentUtils.addAgent(context, "xqd_health_morning_clockingoon");
                    ARouter.getInstance().build("/app/MorningSignActivity").navigation(context);
                })
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();
    }
    /**
     * 多大金额的弹窗
     *
     * @param context
     * @param bean
     */
    public void showMorningActivityTipDialog(Context context, MorningEarnestMoneyBean bean) {
        // Details for one option. Its enroll button goes straight to the confirmation for bean,
        // back reloads the option list, and close resets the stored choice.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_show_morning_activity_tip)
                .backCancelable(false)
                .viewFetcher((view, controller) -> {
                    TextView enteredTv = view.findViewById(R.id.enteredTv);
                    // Uses the same label format as the option sheet, built from the bean passed
                    // in rather than from overallMoneyBean.
                    enteredTv.setText(String.format("立即报名（%s）", bean.getName()));
                }).viewOnClickDismissListener(R.id.ivClose, (v, view) -> {
                    resetEarnestMoneySp();
                }).viewOnClickDismissListener(R.id.backTv, (view, dismissController) -> {
                        fetchMorningConfig(context);
                }).viewOnClickDismissListener(R.id.enteredTv, (view, dismissController) -> {
                        showConfirmEarnestMoneyDialog(context, bean);
                })
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();
    }
    /**
     *  展示确认报名
     * @param context
     * @param bean EarnestMoneyBean
     */
    public void showConfirmEarnestMoneyDialog(Context context, MorningEarnestMoneyBean bean) {
        // The sign-up event is logged with the option's price before the confirmation is shown, so
        // it fires even if the user backs out.
        MobAgentUtils.addAgent(context, "xqd_health_morningsignup", new Pair<>("gold", String.valueOf(bean.getPoint())));
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_earnest_money_confirm)
                .backCancelable(false)
                .viewFetcher((view, controller) -> {
                    TextView confirmMoneyTv = view.findViewById(R.id.confirmMoneyTv);
                    confirmMoneyTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                    // The price is shown as a plain integer string; for example, 500 shows "500".
                    confirmMoneyTv.setText(String.valueOf(bean.getPoint()));
                })
                .viewOnClickDismissListener(R.id.confirmTv, (view, dismissController) -> {
                    // Confirm sends the enrollment for this price, and applyMorning resets the
                    // stored choice.
                    applyMorning(context, bean.getPoint());
                })
                .viewOnClickDismissListener(R.id.backTv, (view, dismissController) -> {
                    // Back reloads the options without resetting, so the same option is
                    // preselected.
                    fetchMorningConfig(context);
                })
                .viewOnClickDismissListener(R.id.ivClose, (view, dismissController) -> {
                    resetEarnestMoneySp();
                })
                .with(context)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();
    }
    /**
     * 报名成功
     */
    public void applyMorning(Context context, int point) {
        // Resets before the request, so the next option list starts at the first option whether
        // enrollment succeeds or fails.
        resetEarnestMoneySp();
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .morningEnroll(point)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MorningApplySuccessBean>(context) {
                    @Override
                    public void onSuccess(MorningApplySuccessBean responseBean) {
                        // On success, the server's title, content, walk number and drink number
                        // are forwarded as extras to the success page. Errors with positive codes
                        // are toasted.
                        ARouter.getInstance().build("/app/MorningApplySuccessActivity")
                                .withString("title", responseBean.getTitle())
                                .withString("content", responseBean.getContent())
                                .withInt("walkNumber", responseBean.getWalkNumber())
                                .withInt("drinkNumber", responseBean.getDrinkNumber())
                                .navigation(context);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }






    /**
     * 编辑申请结果弹窗
     *
     * @param context
     * @param data
     */
    public void editResultDialog(Context context, EditResultDialogBean data) {
        // Centred dialog built from an EditResultDialogBean. Cancel only dismisses; confirm opens
        // the bean's link through ActivityConTroller.toPage and then dismisses. For status 1, two
        // analytics events are logged when the view is bound, one with the title and one with the
        // button text.
        ADialog.newBuilder()
                .with(context)
                .width(0.9f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_mine_edit_identity_choice_result)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        TextView tvCancel = view.findViewById(R.id.tvCancel);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        titleTv.setText(data.getDialogTitle());
                        tvContent.setText(data.getDialogContentText());
                        tvCancel.setText("取消");
                        tvConfirm.setText(data.getDialogButtonText());

                        tvCancel.setOnClickListener(v -> {
                            dismissController.dismissDialog();
                        });
                        tvConfirm.setOnClickListener(v -> {
                            ActivityConTroller.toPage(context,data.getDialogLink());
                            dismissController.dismissDialog();
                        });
                        if (data.getStatus() == 1) {
                            MobAgentUtils.addAgent(context,"xqd_editorial_officel_notice_inconformity_exposure",new Pair<>("title",data.getDialogTitle()));
                            MobAgentUtils.addAgent(context,"xqd_editorial_officel_notice_inconformity_btn",new Pair<>("name", data.getDialogButtonText()));
                        }
                    }
                })
                .show();

    }

    /**
     * Value holder that checkEditorApply fills from an EditorApplyBean and the requested role
     * before passing it to editResultDialog.
     */
    public static class EditResultDialogBean {
        private String dialogContentText;
        private String dialogButtonText;
        private String dialogTitle;
        private String dialogLink;
        private int role;
        private int status;

        public String getDialogButtonText() {
            return dialogButtonText;
        }

        public String getDialogContentText() {
            return dialogContentText;
        }

        public String getDialogLink() {
            return dialogLink;
        }

        public int getRole() {
            return role;
        }

        public String getDialogTitle() {
            return dialogTitle;
        }

        public int getStatus() {
            return status;
        }

        public void setDialogButtonText(String dialogButtonText) {
            this.dialogButtonText = dialogButtonText;
        }

        public void setDialogContentText(String dialogContentText) {
            this.dialogContentText = dialogContentText;
        }

        public void setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
        }

        public void setDialogLink(String dialogLink) {
            this.dialogLink = dialogLink;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * 编辑页面权限面板
     *
     * @param context
     * @param mUserInfoBean
     */
    public void mineEditIdentityChoiceDialog(Context context, UserInfoBean mUserInfoBean) {
        // Centred list of two fixed editor roles, 1 and 2, whose rows call checkEditorApply for
        // the tapped role.
        this.mUserInfoBean = mUserInfoBean;
        List<EditIdentityChoiceBean> dataList = new ArrayList<>();
        dataList.add(new EditIdentityChoiceBean(1, "特邀评审", "为打动您的岛友作品，贴上【精华】【优秀】【好文】【有趣】等标签，并留下您的真知灼见。成为指引社区的灯塔！"));
        dataList.add(new EditIdentityChoiceBean(2, "特邀作者", "根据指定话题定期投稿高质量内容。"));
        ADialog.newBuilder()
                .with(context)
                .width(0.9f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_mine_edit_identity_choice)
                .viewFetcher((view, controller) -> {
                    RecyclerView editRv = view.findViewById(R.id.editRv);
                    editRv.setLayoutManager(new LinearLayoutManager(context));
                    EditIdentityChoiceAdapter adapter = new EditIdentityChoiceAdapter(context);
                    editRv.setAdapter(adapter);
                    adapter.setDataList(dataList);
                    // The parameter is read here, not the field, and a null bean skips
                    // preselection.
                    if (mUserInfoBean != null) {
                        // Only roles 1 and 2 have a case: role 1 checks row 0 and role 2 checks
                        // row 1. Any other role leaves every row unchecked.
                        switch (mUserInfoBean.getEditorRole()) {
                            case 1:
                                adapter.setIndex(0);
                                adapter.getDataList().get(0).setChecked(true);
                                break;
                            case 2:
                                adapter.setIndex(1);
                                adapter.getDataList().get(1).setChecked(true);
                                break;
                        }
                    }
                    // Picking a row logs one event for role 1, another for role 2, and a third for
                    // any other role. It then closes the list and asks the server how to proceed
                    // for that role.
                    adapter.setCallback(data -> {
                        if (data.getRole() == 1) {
                            MobAgentUtils.addAgent(context,"xqd_mine_function_editorial_officel_review");
                        } else if (data.getRole() == 2) {
                            MobAgentUtils.addAgent(context,"xqd_mine_function_editorial_officel_author");
                        } else {
                            MobAgentUtils.addAgent(context,"xqd_mine_function_editorial_officel_reader");
                        }
                        controller.dismissDialog();
                        checkEditorApply(context, data.getRole());
                    });
                }).viewOnClickDismissListener(R.id.dissDialogIv,null)
                .show();
    }

    /**
     * 验证是否有提交待处理数据
     *
     * @param context
     * @param role
     */
    public void checkEditorApply(Context context, int role) {
        // Asks the server about an editor application for role. The answer leads to navigation, a
        // result dialog, or nothing.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .editorApply(role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EditorApplyBean>(context) {
                    @Override
                    public void onSuccess(EditorApplyBean data) throws Exception {
                        // When the server asks for no window but gives a link, the app navigates
                        // straight to that link.
                        if (!data.getShowWindow() && !TextUtils.isEmpty(data.getLink())){
                            ActivityConTroller.toPage(context,data.getLink());
                        }else if (data.getShowWindow()){
                            EditResultDialogBean dialogBean = new EditResultDialogBean();
                            dialogBean.setDialogTitle(data.getWindowTitle());
                            dialogBean.setDialogContentText(data.getWindowText());
                            dialogBean.setDialogButtonText(data.getWindowButton());
                            dialogBean.setDialogLink(data.getLink());
                            dialogBean.setStatus(data.getStatus());
                            dialogBean.setRole(role);
                           editResultDialog(context,dialogBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            // Errors here use the custom toast style rather than the short text
                            // toast.
                            AppToast.showCustomText1(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 昨日编辑任务弹窗
     *
     * @param context
     * @param assignment
     */
    public void editorialYesterdayAssignmentDialog(Context context, List<String> assignment) {
        // Centred list of yesterday's task strings. The open-new-day button and the close icon
        // have no extra action.
        ADialog.newBuilder()
                .with(context)
                .width(0.9f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_editorial_yesterday_assignment)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RecyclerView assignmentRv = view.findViewById(R.id.assignmentRv);
                        ListBaseAdapter adapter = new EditorYesterdayTaskAdapter(context);
                        assignmentRv.setLayoutManager(new LinearLayoutManager(context));
                        assignmentRv.setAdapter(adapter);
                        adapter.setDataList(assignment);
                    }
                })
                .viewOnClickDismissListener(R.id.openNewDayTv, null)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }


    /**
     * 交友倾向调查弹窗
     *
     * @param context
     */
    public void friendTendencyInvestigateDDialog(Context context) {
        // Bottom sheet asking for a friend tendency. The view with id cancel acts as the submit
        // button and requires a choice. When the sheet is dismissed, after a submit or otherwise,
        // friend_intention resets to 0 and setGuardConfig runs.
        ADialog.newBuilder()
                .layoutId(R.layout.dialog_tendency_survey)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    RadioGroup friend_radio_group = (RadioGroup) view.findViewById(R.id.rgTendency);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    MobAgentUtils.addAgent(context,"xqd_show_olduser_filter_box");
                    friend_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // Only the two known radio ids change the value; any other id leaves
                            // the earlier choice in place.
                            if (checkedId == R.id.rbAppearance) {
                                friend_intention = 1;
                                MobAgentUtils.addAgent(context,"xqd_click_olduser_appearance_option");
                            } else if (checkedId == R.id.rbSameInterest) {
                                friend_intention = 2;
                                MobAgentUtils.addAgent(context,"xqd_click_olduser_samehobbies_option");
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With no choice, a prompt asks for one and the sheet stays open.
                            if (friend_intention == 0) {
                                AppToast.showCustomText1(context, "请选择交友倾向");
                                return;
                            }
                            // The value is copied into the request map here, so resetting
                            // friend_intention on dismissal does not change the request.
                            saveCondition(context, friend_intention);

                            controller.dismissDialog();

                        }
                    });

                })
                .onDismissListener(view -> {
                    // Runs whenever the survey is dismissed, so setGuardConfig is called each time
                    // the survey closes.
                    friend_intention = 0;
                    setGuardConfig(context);
                })
                .with(context)
                .width(1f)
                .show();
    }


    /**
     * 交友目的弹窗
     *
     * @param context
     */
    public void showDatingPurposeDialog(Context context) {
        // Returns while purposeDialog is set, so only one purpose sheet is held at a time.
        if (purposeDialog != null){
            return;
        }
        purposeDialog = ADialog.newBuilder()
                .layoutId(R.layout.dialog_dating_purpose)
                .gravity(Gravity.BOTTOM)
                .cancelable(false)
                .outsideTouchable(false)
                .viewFetcher((view, controller) -> {
                    RadioGroup friend_radio_group = (RadioGroup) view.findViewById(R.id.rgPurpose);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    // Maps the checked id: rbMeetFriends gives 1, rbIntimacy gives 2, and any
                    // other id gives 3. Each change logs the option label.
                    friend_radio_group.setOnCheckedChangeListener((group, checkedId) -> {

                        if (checkedId == R.id.rbMeetFriends) {
                            friend_purpose = 1;
                            mobText = "认识朋友";
                        } else if (checkedId == R.id.rbIntimacy) {
                            friend_purpose = 2;
                            mobText = "亲密关系";
                        }else {
                            mobText = "不限";
                            friend_purpose = 3;
                        }
                        MobAgentUtils.addAgent(context,"xqd_click_option_purpose_popup",new Pair<>("option",mobText));
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submitting needs a choice. While friend_purpose is still 0, a prompt
                            // is shown and the sheet stays open.
                            if (friend_purpose == 0) {
                                AppToast.showCustomText1(context, "请选择交友目的");
                                return;
                            }
                            MobAgentUtils.addAgent(context,"xqd_click_confirm_purpose_popup",new Pair<>("option",mobText));
                            // Sends the choice before clearing the guard and dismissing.
                            editFriendPurpose(context);
                            purposeDialog = null;
                            controller.dismissDialog();

                        }
                    });

                })
                .with(context)
                .width(1f)
                .create();
        // create builds the dialog first, so the reference is stored before show and the submit
        // handler can clear it.
        purposeDialog.show();
    }


    /**
     * 证件类型选择面板
     *
     * @param context context
     * @param callback 证件类型选择回调
     */
    public void showPickIdentityDialog(Context context, OnPickOptionIDClickListener callback) {
        // Five fixed document types with ids 0 to 4; the wheel starts at position 0.
        List<IdentityTypeBean> data = new ArrayList<>();
        data.add(new IdentityTypeBean(0, "身份证"));
        data.add(new IdentityTypeBean(1, "港澳台居民来往内地通行证"));
        data.add(new IdentityTypeBean(2, "外国人永久居留身份证"));
        data.add(new IdentityTypeBean(3, "定居国外的中国公民护照"));
        data.add(new IdentityTypeBean(4, "港澳台居住证"));

        // context must be an Activity; any other Context type fails this cast.
        OptionPicker picker = new OptionPicker((Activity) context);
        picker.setContentView(R.layout.dialog_picker_identity_type);
        TextView cancelTv = picker.findViewById(R.id.cancelTv);
        OptionWheelLayout wheelLayout = picker.findViewById(R.id.pickerIdentityOptionWheel);
        wheelLayout.setData(data);
        wheelLayout.setDefaultPosition(0);
        // Text sizes are scaled by scaledDensity. For example, with scaledDensity 3.0 the selected
        // item gets 22 * 3.0 = 66 and the other items get 18 * 3.0 = 54.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        wheelLayout.setIndicatorEnabled(false);
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextColor(Color.parseColor("#8080FF"));
        wheelLayout.setSelectedTextSize(22 * density);
        wheelLayout.setTextColor(Color.parseColor("#646566"));
        wheelLayout.setTextSize(18 * density);
        // Saves the item at the reported position from the wheel's own data list, which holds the
        // IdentityTypeBean entries added above.
        wheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                LogUtil.d("----选择的身份证类型 " + wheelLayout.getWheelView().formatItem(position));
                backIdBean = (IdentityTypeBean) wheelLayout.getWheelView().getData().get(position);
            }
        });
        // If the wheel never reported a choice, confirm uses the first type. The callback gets the
        // bean, and the field is then cleared so the next picker starts fresh. Without a callback,
        // the picker closes and the field is left as it is.
        cancelTv.setOnClickListener(v -> {
            if (callback != null) {
                if (backIdBean == null) {
                    backIdBean = (IdentityTypeBean) wheelLayout.getWheelView().getData().get(0);
                }
                callback.pickOptionIDClick(backIdBean);
                backIdBean = null;
            }
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * 日期选择面板
     *
     * @param context context
     * @param callback 时间选择回调
     */
    public void showPickYearDialog(Context context, int curYear, onPickDateSelectedListener callback) {
        // The exposure event is logged before the picker is built.
        MobAgentUtils.addAgent(context,"xqd_show_perfectage_popup");
        // The picker is hosted by the last activity tracked by ActivityManager, not by context.
        // Here context is used only for analytics and display metrics.
        DatePicker picker = new DatePicker(ActivityManager.getInstance().getLast());
        picker.setContentView(R.layout.dialog_picker_year);
        TextView cancelTv = picker.findViewById(R.id.cancelTv);
        DateWheelLayout dateWheelLayout = picker.findViewById(R.id.pickWheelView);
        // Back presses and outside touches do not close the picker; the confirm text does.
        picker.setCancelable(false);
        picker.setCanceledOnTouchOutside(false);
        // The range spans January 1 to December 31 of curYear, so only month and day can change.
        dateWheelLayout.setRange(DateEntity.target(curYear, 1, 1), DateEntity.target(curYear, 12, 31));
        dateWheelLayout.setDateFormatter(new UnitDateFormatter());
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        dateWheelLayout.setIndicatorEnabled(false);
        dateWheelLayout.setSelectedTextBold(true);
        dateWheelLayout.setSelectedTextColor(Color.parseColor("#8080FF"));
        dateWheelLayout.setSelectedTextSize(22 * density);
        dateWheelLayout.setTextColor(Color.parseColor("#646566"));
        dateWheelLayout.setTextSize(18 * density);
        dateWheelLayout.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Example: curYear 1995, month 3 and day 7 give "1995-03-07". The year comes from
                // curYear rather than the year argument, which the range keeps equal.
                selectedTime = curYear +"-" + String.format("%02d",month)+ "-"+String.format("%02d",day);
            }
        });

        cancelTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(context,"xqd_click_perfectage_popup");
            if (callback != null) {
                // With no reported date, the result is January 1; for curYear 1995 that is
                // "1995-01-01".
                if (TextUtils.isEmpty(selectedTime)){
                    selectedTime = String.format("%d-01-01",curYear);
                }
                callback.pickSelectedData(selectedTime);
            }
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * 创建群组条件不满足弹窗
     *
     * @param context
     */
    public void show6220LevelLimitDialog(Context context, CanCreateGroupBean data) {
        // Centred dialog listing the unmet conditions from getCanCreateWhere. A non-empty
        // getOpenSVipDesc shows the two-button row with that text on the membership button.
        // Otherwise the single cancel text is shown.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_create_group_unqualified)
                .width(0.9f)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        LinearLayout btnLL = view.findViewById(R.id.btnLL);
                        TextView vipCancelTv = view.findViewById(R.id.vipCancelTv);
                        RecyclerView conditionRv = view.findViewById(R.id.conditionRv);
                        TextView openVipTv = view.findViewById(R.id.openVipTv);
                        conditionRv.setLayoutManager(new LinearLayoutManager(context));
                        ListBaseAdapter adapter = new CanCreateGroupConditionAdapter(context);
                        conditionRv.setAdapter(adapter);
                        adapter.setDataList(data.getCanCreateWhere());
                        if (!TextUtils.isEmpty(data.getOpenSVipDesc())) {
                            btnLL.setVisibility(View.VISIBLE);
                            vipCancelTv.setVisibility(View.GONE);
                            openVipTv.setText(data.getOpenSVipDesc());
                        } else {
                            // INVISIBLE hides the row but keeps its space in the layout, unlike
                            // GONE.
                            btnLL.setVisibility(View.INVISIBLE);
                            vipCancelTv.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.vipCancelTv,null)
                .viewOnClickDismissListener(R.id.cancelTv,null)
                .viewOnClickDismissListener(R.id.openVipTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        MobAgentUtils.addAgent(context,"new_quntuijian_jianqun_huiyuan");
                        // The membership button logs an event and opens the VIP purchase dialog
                        // through VipPayManager, with the privilege index, source page name and
                        // fragment manager shown. context must be an AppCompatActivity.
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(25)
                                .setMainOpenMember(true)
                                .setPageFromName("创建群组开通会员")
                                .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                .showVipDialog();
                    }
                })
                .show();
    }

    /**
     * 健康打卡达成祝贺弹窗
     *
     * @param context
     */
    public void healthCongratulationsDialog(Context context, int type) {
        // type 0 celebrates 6000 steps, and any other type celebrates 8 cups of water. The type
        // also picks the exposure, share and close events, and on share the tab of
        // HealthSignActivity to open.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_health_congratulations)
                .width(0.8f)
                .viewFetcher((view, controller) -> {
                    TextView numTv = view.findViewById(R.id.numTv);
                    TextView typeTv = view.findViewById(R.id.typeTv);
                    TextView tipTv = view.findViewById(R.id.tipTv);
                    numTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                    // Example: type 0 fills 6000, 步 and the step tip; type 1 fills 8, 杯水 and the
                    // water tip.
                    numTv.setText(type==0?"6000":"8");
                    typeTv.setText(type==0?"步":"杯水");
                    tipTv.setText(type==0?"今天也是健康标兵呢！":"水是生命之源");
                    if (type==0){
                        MobAgentUtils.addAgent(context,"xqd_park_walk_6000notice_exposure");
                    }else {
                        MobAgentUtils.addAgent(context,"xqd_park_drink_8cups_exposure");
                    }
                })
                .viewOnClickDismissListener(R.id.shareTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        if (type==0){
                            MobAgentUtils.addAgent(context,"xqd_park_walk_6000notice_share");
                        }else {
                            MobAgentUtils.addAgent(context,"xqd_park_drink_8cups_share");
                        }
                        ARouter.getInstance().build("/app/HealthSignActivity")
                                .withInt("tabIndex",type==0? HealthSignActivity.JUMP_INDEX_STEP: HealthSignActivity.JUMP_INDEX_DRINK)
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        if (type==0){
                            MobAgentUtils.addAgent(context,"xqd_park_walk_6000notice_close");
                        }else {
                            MobAgentUtils.addAgent(context,"xqd_park_drink_8cups_close");
                        }
                    }
                })
                .show();
    }

    /**
     * 首次点击换一换
     *
     * @param context
     */
    public void showFirstClickReplace(Context context) {
        // Static notice built with FragDialog, with fixed title, body and button text. Back
        // presses and outside touches do not cancel it.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "等待一起开宝箱的新岛友，每天可以更换9次哦。请您注意更换次数。")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * 提现广告间隔提示
     *
     * @param context
     * @param message
     */
    public void showWithdrawalAdIntervalDialog(Context context, String message) {
        // Same notice layout as showFirstClickReplace, with the caller's message as the body.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * 首次更新头像弹窗
     *
     * @param context
     */
    public void showMineUploadHeadDialog(Context context, String userHead, avatarUpdateSuccessListener callback) {
        // The flag is written before the dialog shows, so it is set even when the user closes
        // without uploading.
        SpManager.getUserInstance().putBoolean("FIRST_SHOW_MINE_UPLOAD_HEAD", true);
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_head_update_remind)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RoundRectImageView userHeadIv = view.findViewById(R.id.userHeadIv);
                        GlideMediaUtil.loadIcon(context, userHead, userHeadIv);
                        TextView rewardCoinsTv = view.findViewById(R.id.rewardCoinsTv);
                        TextView tipsTv = view.findViewById(R.id.tipsTv);
                        // The reward and tip texts are fixed here, not taken from the server.
                        rewardCoinsTv.setText("+100");
                        tipsTv.setText("您的头像照不是清晰的真实头像照，快去上传一张吧～");
                    }
                }).viewOnClickDismissListener(R.id.cancel, new OnClickDismissListener() {
            @Override
            public void onClick(View contentView, View dialog) {
                MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_profilephoto_close");
            }
        }).viewOnClickDismissListener(R.id.uploadHeadTv, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                // Opens the chooser from DialogShowCameraChooseManage. When it reports a URL, the
                // shared isShowUpdateAvatarDialog flag is cleared and the URL goes to callback if
                // one was given.
                DialogShowCameraChooseManage.newInstance().addListener(url -> {
                    SpContants.getInstance().isShowUpdateAvatarDialog = false;
                    if (callback != null) {
                        callback.avatarUpdateSuccessCallback(url);
                    }

                }).showCameraChooseDialog(context, "我的页面-等级任务提醒");
            }
        }).show();
    }

    /**
     * 步数点赞邀请弹窗
     *
     * @param context
     */
    public void showStepPraiseDialog(Context context, MessageStepBean messageStepBean,likeStepSucceedListener callback) {
        // Exposure is logged on each call, before the dialog is built.
        MobAgentUtils.addAgent(context,"xqd_health_walkinvite_exposure");
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_step_rank_praise)
                .viewFetcher(new OnViewFetcher() {

                    @Override
                    public void onFetcher(View onFetcher, DismissController dismissController) {
                        RoundRectImageView userHeadIv = onFetcher.findViewById(R.id.userHeadIv);
                        TextView stepTv = onFetcher.findViewById(R.id.stepTv);
                        TextView dayTv = onFetcher.findViewById(R.id.dayTv);
                        TextView userNickTv = onFetcher.findViewById(R.id.userNickTv);
                        stepTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                        dayTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                        // Walk count and days are shown as plain integers in the condensed face,
                        // and the avatar is loaded through GlideMediaUtil.
                        stepTv.setText(String.valueOf(messageStepBean.getWalkNum()));
                        dayTv.setText(String.valueOf(messageStepBean.getDays()));
                        userNickTv.setText(messageStepBean.getNickname());
                        GlideMediaUtil.loadIcon(context, messageStepBean.getAvatar(), userHeadIv);
                    }
                }).viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.praiseTv, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                // Without a callback, the praise button neither logs nor likes.
                if (callback != null){
                    MobAgentUtils.addAgent(context,"xqd_health_walkinvite");
                    callback.likeStepCallback();
                }
            }
        })
                .show();
    }

    /**
     * 取消关注直播弹窗
     *
     * @param context
     */
    public void cancelSubscribeLiveDialog(Context context, cancelSubscribeLiveInterface callback) {
        // Bottom sheet with a close icon and a row that calls cancelSubscribeCallback when a
        // callback was given.
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_cancel_subscribe_live)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.cancelSubscribeLl, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                if (callback != null) {
                    callback.cancelSubscribeCallback();
                }
            }
        }).show();
    }

    /**
     * Receives the confirmation from cancelSubscribeLiveDialog.
     */
    public interface cancelSubscribeLiveInterface {
        void cancelSubscribeCallback();
    }

    /**
     * 购买照片墙扩容
     *
     * @param context
     */
    public void buyPhotoWallExpansionDialog(Context context, List<PhotoWallExpansionBean> data, photoWallExpansionCallbacksListener callback) {
        // Centred list of expansion options. Tapping a row makes it current; confirm logs an event
        // and passes that row on.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_bug_photowall_expansion)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        PhotoWallBuyExpansionAdapter adapter = new PhotoWallBuyExpansionAdapter(context);
                        RecyclerView expansionRv = view.findViewById(R.id.expansionRv);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        expansionRv.setLayoutManager(new LinearLayoutManager(context));
                        expansionRv.setAdapter(adapter);
                        adapter.setDataList(data);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Only moves the adapter's current index; confirm reads the row
                                // back through getCurrentIndexBean.
                                adapter.setIndex(position);
                            }
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context,"xqd_mine_photo_add",new Pair<>("option","立即增加"));
                                // Both conditions must hold for the bean to reach the callback and
                                // the dialog to close; otherwise it stays open.
                                if (callback != null && adapter.getCurrentIndexBean() != null) {
                                    callback.expansionNumberCallBack(adapter.getCurrentIndexBean());
                                    dismissController.dismissDialog();
                                }
                            }
                        });


                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context,"xqd_mine_photo_add",new Pair<>("option","再想想"));
                    }
                })
                .show();

    }

    /**
     * Receives the expansion option confirmed in buyPhotoWallExpansionDialog.
     */
    public interface photoWallExpansionCallbacksListener {
        void expansionNumberCallBack(PhotoWallExpansionBean bean);
    }

    /**
     * 加入推荐群弹窗列表
     *
     * @param context
     */
    public void showRecommendJoinGroupDialog(Context context) {
        // Requests three recommended groups with an empty from value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("number", 3);
        params.put("from", "");
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getRecommendedGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendGroupBean>(context) {
                    @Override
                    public void onSuccess(RecommendGroupBean response) throws Exception {
                        // The sheet opens only when the list holds at least one group; getList
                        // must not be null.
                        if (response.getList().size() <= 0) {
                            return;
                        }
                        ADialog.newBuilder()
                                .with(context)
                                .width(1.0f)
                                .cancelable(true)
                                .outsideTouchable(true)
                                .gravity(Gravity.BOTTOM)
                                .layoutId(R.layout.dialog_recommend_join_group)
                                .viewFetcher((view, controller) -> {
                                    RecommendJoinGroupAdapter adapter = new RecommendJoinGroupAdapter(context);
                                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                    recyclerView.setAdapter(adapter);
                                    adapter.setDataList(response.getList());
                                    // A tap passes the group's gid. The tap is logged, joinGroup
                                    // starts, and the sheet closes without waiting for the join
                                    // result.
                                    adapter.setCallback(data -> {
                                        MobAgentUtils.addAgent(context,"xqd_group_similarrecommend",new Pair<>("gid",String.valueOf(data)));
                                        joinGroup(context, String.valueOf(data));
                                        controller.dismissDialog();
                                    });

                                })
                                .viewOnClickDismissListener(R.id.cancel, (view, dialog) -> {
                                    MobAgentUtils.addAgent(context,"xqd_group_similarrecommendclose");
                                }).show();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Cancels the shared ProgressDialog before reporting the error.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 加入群组
     *
     * @param mContext mContext
     * @param gid gid
     */
    public static void joinGroup(Context mContext, String gid) {
        // Joins one group by gid. It is static and uses no instance state, so it can be called
        // without the shared instance.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .joinIsland(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // optBoolean returns false for a missing key, so such a response is
                            // treated as not joined and does nothing.
                            if (object.optBoolean("joinStatus")) {
                                String chatRoomMsg = object.optString("chatRoomMsg");
                                if (!TextUtils.isEmpty(chatRoomMsg)) {
                                    AppToast.showCustomText1(mContext, chatRoomMsg);
                                }
                                // The broadcast carries the gid as ISLAND_ID so receivers can tell
                                // which group was joined. The detail page then opens on tab 0.
                                BroadcastManager.newBuilder(mContext, ".join.island")
                                        .withString("ISLAND_ID", gid)
                                        .sendBroadCast();
                                
                                ARouter.getInstance().build("/app/IslandDetailActivity")
                                        .withString("GID", gid)
                                        .withInt("TAB_INDEX", 0)
                                        .navigation(mContext);
                            }
                        } catch (JSONException e) {
                            // Parsing errors are printed and nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 头像更换成功弹窗
     *
     * @param context
     */
    public void showUpLoadAvatarSuccessDialog(Context context) {
        // Exposure is logged before the dialog, and the close button logs a second event.
        MobAgentUtils.addAgent(context,"xqd_photo_headblur_change_succeed");
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_upload_success)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        MobAgentUtils.addAgent(context,"xqd_photo_headblur_change_succeed_done");
                    }
                })
                .show();


    }


    /**
     * 同步步数的弹窗
     *
     * @param context
     */
    public void syncStepErrorDialog(Context context) {
        // Scans up to 20 running tasks. For the first task whose base activity belongs to this
        // app's package, it brings the task to the front and shows a reminder dialog. When no task
        // matches, no dialog appears.
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(20);
        for (android.app.ActivityManager.RunningTaskInfo aTaskInfoList : taskInfoList) {
            // Matches on the package name of the task's base activity.
            if (aTaskInfoList.baseActivity.getPackageName().equals(context.getPackageName())) {
                // MOVE_TASK_WITH_HOME also brings the home activity behind the task when it comes
                // to the front.
                am.moveTaskToFront(aTaskInfoList.id, android.app.ActivityManager.MOVE_TASK_WITH_HOME);

                MobAgentUtils.addAgent(context,"xqd_health_wechatsyncstepremind_exposure");
                ADialog.newBuilder()
                        .with(context)
                        .layoutId(R.layout.dialog_cancel_confirm)
                        .viewText(R.id.titleTv, "同步提醒")
                        .viewText(R.id.tvContent, "星光乐园步数大于微信步数将为你保留星光乐园的步数。")
                        .width(0.8f)
                        .height(-2f)
                        .viewText(R.id.tvCancel, "取消")
                        .viewText(R.id.tvConfirm, "我知道了")
                        .viewOnClickDismissListener(R.id.tvCancel, null)
                        .viewOnClickDismissListener(R.id.tvConfirm, null)
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
                // Stops after the first match, so the reminder is shown once per call.
                break;
            }
        }
    }


    /**
     * @param context
     * @param message
     */
    public void showToastMessageDialog(Context context, String message) {
        // Simple notice with a fixed title and button and the caller's message. It sets no cancel
        // options.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_know)
                .width(0.8f)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /**
     * 问答数量达到上限提示
     *
     * @param context
     */
    public void askLimitErrorDialog(Context context) {
        // Non-cancellable notice. Its second button opens the user's question list page.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "最多可创建5个问答")
                .viewText(R.id.tvContent, "您的问答还没有采纳，去采纳回答后，就可继续提问啦")
                .viewText(R.id.tvCancel, "我知道了")
                .viewText(R.id.tvConfirm, "去采纳")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> {
                    ARouter.getInstance().build("/app/UserAskQActivity").navigation(context);
                })
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * 相亲资料提示弹窗
     *
     * @param context
     * @param content
     * @param type
     */
    public void saveBindInfoDialog(Context context, String content, int type) {
        // type chooses both the button text and the click target: 1 for profile editing, 3 or 4
        // for certification, and anything else for a plain acknowledgement.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_blind_save_info)
                .viewText(R.id.tvTitle, "真诚相亲")
                .viewText(R.id.tvContent, content)
                .viewFetcher((view, controller) -> {
                    TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                    // These branches match the click targets below. Type 1 opens
                    // BlindDateEditActivity with delete hidden. Type 3 opens the matchmaking
                    // certification page, and type 4 opens the ID card page with request_page_type
                    // 1. Any other type shows the acknowledgement text and opens nothing.
                    if (type == 1) {
                        tvConfirm.setText("去完善相亲资料");
                    } else if (type != 3 && type != 4) {
                        tvConfirm.setText("我知道了");
                    } else {
                        tvConfirm.setText("去认证");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> {
                    if (type == 1) {
                        ARouter.getInstance().build("/app/BlindDateEditActivity").withBoolean("isShowDelete", false).navigation(context);
                    } else if (type == 3) {
                        ARouter.getInstance().build("/app/MatchMakingCertificationActivity").navigation(context);
                    } else if (type == 4) {
                        ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 1).navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.dissDialogIv, null)
                .show();
    }

    /**
     * 新手任务返回引导弹窗
     *
     * @param context
     */
    public void findTaskGuideDialog(Context context) {
        // Exposure is logged on each call, and the confirm button logs the done event.
        MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_jump_backoff_exposure");
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_guide_find_ip_task)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.confirmTv, (view, dialog) -> {
                    MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_jump_backoff_done");
                })
                .with(context)
                .width(1f)
                .show();
    }

    /**
     * 购买后提示完善资料
     *
     * @param context
     */
    public void showPostPurchaseProfileReminder(Context context) {
        // Non-cancellable reminder. Confirm opens CompleteInfoActivity, and cancel has no extra
        // action.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_popularity_card_complete_profile)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> {
                    ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(context);
                })
                .show();
    }

    /**
     * 群组禁言退出提示
     *
     * @param context
     * @param listener
     */
    public void showQuitGroupDialog(Context context, OnQuitGroupListener listener) {
        // Non-cancellable choice: cancel calls onFinishActivityCallBack and confirm calls
        // onQuitGroupListenerCallBack, each only when listener is non-null.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_group_forbidden_tip)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewOnClickDismissListener(R.id.tvCancel, (view, dialog) -> {
                    if (listener != null) {
                        listener.onFinishActivityCallBack();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> {
                    if (listener != null) {
                        listener.onQuitGroupListenerCallBack();
                    }
                })
                .show();
    }

    /**
     * Receives the two outcomes of showQuitGroupDialog.
     */
    public interface OnQuitGroupListener {
        void onFinishActivityCallBack();

        void onQuitGroupListenerCallBack();
    }


    /**
     * 魅力红包开启动画弹窗
     *
     * @param context
     */
    public void showOpenCharmBonusDialog(Context context, CharmGifDismissCallback callback) {
        // Plays the charm bonus GIF and closes when it finishes. The dismiss listener calls
        // charmGifDismiss, so the caller hears of both the normal end and the early close.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_open_charm_bonus)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        GifImageView gifImageView = view.findViewById(R.id.ivGif);
                        gifImageView.setImageResource(R.drawable.icon_charm_bonus);
                        GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
                        // A null drawable closes the dialog at once, which still triggers the
                        // dismiss callback.
                        if (gifDrawable == null) {
                            dismissController.dismissDialog();
                            return;
                        }
                        // 动画播放完毕后关闭弹窗
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                // Closes after the first completed loop, whatever loopNumber is.
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        if (callback != null)
                            callback.charmGifDismiss();
                    }
                })
                .cancelable(false)
                .show();

    }

    /**
     * 魅力值红包提现弹窗
     *
     * @param context
     */
    public void showCharmCashDialog(Context context, String cash, NoneCharmBonusInterface callBack) {
        // Non-cancellable dialog that shows the cash string as given. The wallet link navigates
        // without closing, and the dismiss text logs and calls NoneCharmBonusCallBack only when a
        // callback exists.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_charm_cash)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView coinTv = view.findViewById(R.id.coinTv);
                        TextView toWalletPageTv = view.findViewById(R.id.toWalletPageTv);
                        coinTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(context));
                        coinTv.setText(cash);
                        toWalletPageTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_mine_charm_redenvelope_open_cashout");
                                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(context);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.dissDialogTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {

                        if (callBack != null) {
                            MobAgentUtils.addAgent(context, "xqd_mine_charm_redenvelopopen_ok");
                            callBack.NoneCharmBonusCallBack();
                        }
                    }
                })
                .with(context)
                .width(0.8f)
                .show();

    }


    /**
     * 查看访客信息提示开通会员
     *
     * @param context
     */
    public void showVisitorOpenVipDialog(Context context,List<String> avatarList) {
        // Centred VIP prompt on the visitor page. It colours the phrase 开通会员 in the existing vipTv
        // text and shows the given avatars in a horizontal row.
        ADialog.newBuilder()
                .layoutId(R.layout.dialog_visitor_open_vip)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_show_joinmember_popups");
                        ImageLayout vipUserLl = view.findViewById(R.id.vipUserLl);
                        TextView vipTv = view.findViewById(R.id.vipTv);
                        RecyclerView vipUserRv = view.findViewById(R.id.vipUserRv);
                        vipUserRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                        VisitorGuideVipAdapter adapter = new VisitorGuideVipAdapter(context);
                        vipUserRv.setAdapter(adapter);
                        int textColor = Color.parseColor("#FF0E44");
                        SpannableString spannableString = new SpannableString(vipTv.getText().toString());
                        ForegroundColorSpan colorSpan= new ForegroundColorSpan(textColor);
                        // indexOf gives -1 when the phrase is missing. The span is applied only
                        // for a start above 0 and covers four characters; for example, start 6
                        // colours characters 6 to 9.
                        int start = vipTv.getText().toString().indexOf("开通会员");
                        if (start > 0){
                            spannableString.setSpan(colorSpan,start,start+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            vipTv.setText(spannableString);
                        }
                        // avatarList must not be null, since its size is read directly. An empty
                        // list hides the row.
                        if (avatarList.size() >0){
                            adapter.setDataList(avatarList);
                        }else {
                            vipUserRv.setVisibility(View.GONE);
                        }
                    }
                }).viewOnClickDismissListener(R.id.openVipTv, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                MobAgentUtils.addAgent(context, "xqd_click_joinmember_popups");
                // Opens the VIP purchase flow. After payment succeeds, it opens the visitor page
                // with the bottom button hidden, using FinishNavigationCallback.
                new VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(2)
                        .setPageFromName("我的访客_我看过谁_弹窗")
                        .setMainOpenMember(true)
                        .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                        .addPaymentSuccessListener(() -> {
                            ARouter.getInstance().build("/app/MyVisitorActivity")
                                    .withBoolean("isHideBottomBtn", true)
                                    .navigation(context,new FinishNavigationCallback(context));

                        }).showVipDialog();
            }
        }).onDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                // Logged whenever the dialog is dismissed.
                MobAgentUtils.addAgent(context, "xqd_click_joinmember_popups_disagree");
            }
        })
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * 展示隐藏用户信息弹窗
     * @param context
     */
    public void showHideUserInfoDialogForVip(Context context,int joinPage,OnVipHideUserHomeInfoListener callback) {
        // Non-cancellable VIP prompt whose texts depend on joinPage. HIDE_USER_CLICK_JOIN shows
        // the invisible-visit wording, and any other value shows the hidden-profile wording.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_hide_user_info_tip)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        if (joinPage == DialogManage.HIDE_USER_CLICK_JOIN){
                            MobAgentUtils.addAgent(context, "xqd_show_homepage_Invisibleaccess_popup");
                            titleTv.setText("是否开启隐身访问？");
                            tvContent.setText("开启隐身后，对方将不知道你来看过，此功能需开通会员");
                        }else {
                            MobAgentUtils.addAgent(context, "xqd_show_myhomepage_hidden_information_popup");
                            titleTv.setText("是否开启隐藏主页信息？");
                            tvContent.setText("开启后，您的关注、粉丝、财富值,对别人隐藏，此功能需开通会员");
                        }


                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dia) {
                        // Only HIDE_USER_INITIATIVE reports the close to the callback; other pages
                        // only log.
                        if (joinPage == DialogManage.HIDE_USER_INITIATIVE){
                            MobAgentUtils.addAgent(context, "xqd_click_myhomepage_hidden_information_popup_close");
                            if (callback!=null){
                                callback.OnCloseUserHideVipListener();
                            }
                        }else {
                            MobAgentUtils.addAgent(context, "xqd_click_homepage_Invisibleaccess_popup_close");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dia) {
                        // Confirm forwards joinPage to the callback before logging, so the caller
                        // can tell which prompt was accepted.
                        if (callback!=null){
                            callback.OnOpenUserHideOpenVipListener(joinPage);
                        }
                        if (joinPage == DialogManage.HIDE_USER_INITIATIVE){
                            MobAgentUtils.addAgent(context, "xqd_click_myhomepage_hidden_information_popup_open");
                        }else {
                            MobAgentUtils.addAgent(context, "xqd_click_homepage_Invisibleaccess_popup_open");
                        }
                    }
                })
                .show();
    }

    /**
     * 会员即将到期或已到期提醒弹窗
     *
     * @param context
     * @param userInfoBean
     * @param callback
     */
    public static void showMineVipExpireTipDialog(Context context, UserInfoBean userInfoBean, OnMineVipExpireTipCloseListener callback) {
        // Static reminder about VIP expiry on the my page. The getVipBeOutPop flag is checked
        // before getVipOutPop. The branch taken picks the texts, events, close code and source
        // page name.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_mine_vip_expire_tip)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        LinearLayout vipValidTitleLl = view.findViewById(R.id.vipValidTitleLl);
                        TextView vipDaysTv = view.findViewById(R.id.vipDaysTv);
                        TextView vipExpireTitleTv = view.findViewById(R.id.vipExpireTitleTv);
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        // Because this branch comes first, the renewal texts win when both flags
                        // are 1. When neither flag is 1, the layout keeps its default texts.
                        if (userInfoBean.getVipBeOutPop() == 1) {
                            MobAgentUtils.addAgent(context, "xqd_show_mypage_vip_renew_popup");
                            tvContent.setText("即将失去24大权益");
                            vipValidTitleLl.setVisibility(View.VISIBLE);
                            vipExpireTitleTv.setVisibility(View.GONE);
                            // endTime is treated as seconds and multiplied by 1000L, which keeps
                            // the product in long arithmetic. For example, endTime 86400 becomes
                            // 86,400,000 ms before DateUtil.diffDay compares it with now.
                            vipDaysTv.setText(String.valueOf(DateUtil.diffDay(System.currentTimeMillis(), userInfoBean.getEndTime() * 1000L)) + "天");
                        } else if (userInfoBean.getVipOutPop() == 1) {
                            MobAgentUtils.addAgent(context, "xqd_show_mypage_vip_expire_popup");
                            tvContent.setText("已失去24大权益");
                            vipValidTitleLl.setVisibility(View.GONE);
                            vipExpireTitleTv.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // The renewal close passes 3 and the expiry close passes 4. When neither
                        // flag is 1, or there is no callback, nothing is logged or passed.
                        if (callback != null) {
                            if (userInfoBean.getVipBeOutPop() == 1) {
                                MobAgentUtils.addAgent(context, "xqd_click_mypage_vip_renew_popup_close");
                                callback.OnMineCloseListener(3);
                            } else if (userInfoBean.getVipOutPop() == 1) {
                                MobAgentUtils.addAgent(context, "xqd_click_mypage_vip_expire_popup_close");
                                callback.OnMineCloseListener(4);
                            }
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Defaults to the renewal page name and switches to the expiry name only
                        // in the expired branch.
                        String pageName = "我的页面-会员临期弹窗";
                        if (userInfoBean.getVipBeOutPop() == 1) {
                            MobAgentUtils.addAgent(context, "xqd_click_mypage_vip_renew_popup_enter");
                        } else if (userInfoBean.getVipOutPop() == 1) {
                            MobAgentUtils.addAgent(context, "xqd_click_mypage_vip_expire_popup_enter");
                            pageName = "我的页面-会员到期弹窗";
                        }
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(1)
                                .setPageFromName(pageName)
                                .setMainOpenMember(true)
                                .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                .showVipDialog();
                    }
                })
                .show();
    }

    /**
     * Called when the follower log dialog is dismissed.
     */
    public interface OnFollowerLogReadListener{
        void onFollowerLogReadCallBack();
    }

    /**
     * 我的页面弹窗广播接受日志提示
     * @param context
     */
    public void showFollowerTipDialog(Context context,List<FollowerLostBean.ListBean> listBeans,OnFollowerLogReadListener onFollowerLogReadListener) {
        // Non-cancellable list of follower relation log entries. However it closes, the dismiss
        // listener tells the caller the log was read.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_follower_relation_tip)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ListBaseAdapter adapter = new FollowerRelationLogAdapter(context);
                        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
                        recyclerview.setLayoutManager(new LinearLayoutManager(context));
                        recyclerview.setAdapter(adapter);
                        adapter.setDataList(listBeans);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .viewOnClickDismissListener(R.id.cancelTv,null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (onFollowerLogReadListener!=null){
                            onFollowerLogReadListener.onFollowerLogReadCallBack();
                        }
                    }
                })
                .show();
    }

    /**
     * 特权说明弹窗
     *
     * @param context
     * @param bean
     */
    public void showPrivilegeDialog(Context context, WealthCharmTopBean.PrivilegeBean bean, int currentUserWealthLevel, int difference, String sourceStr) {
        // Centred privilege card. The privilege counts as unlocked when currentUserWealthLevel is
        // at least bean.getLevel(). For example, privilege level 5 with user level 3 shows 5级特权
        // 未解锁, and the remaining-amount line stays visible.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_show_privilege)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView privilegeTitleTv = view.findViewById(R.id.privilegeTitleTv);
                        TextView muchMoreTv = view.findViewById(R.id.muchMoreTv);
                        ImageView sketchIv = view.findViewById(R.id.sketchIv);
                        TextView descTv = view.findViewById(R.id.descTv);
                        titleTv.setText(bean.getName());
                        // The same comparison drives the remaining-amount line's visibility and
                        // the locked or unlocked word. The remaining-amount text is set either
                        // way.
                        muchMoreTv.setVisibility(currentUserWealthLevel >= bean.getLevel() ? View.GONE : View.VISIBLE);
                        privilegeTitleTv.setText(String.format("%d级特权  %s", bean.getLevel(), currentUserWealthLevel >= bean.getLevel() ? "已解锁" : "未解锁"));
                        muchMoreTv.setText(String.format("还需要%d%s", difference, sourceStr));
                        GlideUtil.loadImage(context, bean.getIcon(), sketchIv);
                        descTv.setText(bean.getIntro());
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .show();
    }

    /**
     * 发布动态红包弹窗
     * @param context
     */
    public void showPublishDynamicBonusDialog(Context context) {
        // Users whose stored LEVEL is below 2 see the first layout, and others see the v2 layout.
        // Both log the same done event on confirm.
        MobAgentUtils.addAgent(context, "xqd_community_release_freepacket_notice");
        if (UserConfig.getInstance().getInt("LEVEL") < 2){
            ADialog.newBuilder()
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_publish_dynamic_bonus)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View contentView, View dialog) {
                            MobAgentUtils.addAgent(context, "xqd_community_release_freepacket_done");
                        }
                    })
                    .with(context)
                    .width(1f)
                    .show();
        }else {
            ADialog.newBuilder()
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_publish_dynamic_bonus_v2)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View contentView, View dialog) {
                            MobAgentUtils.addAgent(context, "xqd_community_release_freepacket_done");
                        }
                    })
                    .with(context)
                    .width(1f)
                    .show();
        }


    }

    /**
     * 用户财富值弹窗
     * @param context
     */
    public void showUserWealthDialog(Context context, UserInfoBean userInfoBean) {
        // Shows the wealth level and medal only when getWealthLevelInfo is present. The total is
        // formatted by ToolNumberFormatBigNum either way.
        ADialog.newBuilder()
                .with(context)
                .width(0.9f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_user_wealth)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {

                        TextView userWealthLevelTv = view.findViewById(R.id.userWealthLevelTv);
                        TextView userWealthTotalTv = view.findViewById(R.id.userWealthTotalTv);
                        ImageView wealthMedalIv = view.findViewById(R.id.wealthMedalIv);
                        if (userInfoBean.getWealthLevelInfo() != null){
                            userWealthLevelTv.setText(userInfoBean.getWealthLevelInfo().level+"级");
                            GlideMediaUtil.loadIcon(context,userInfoBean.getWealthLevelInfo().icon,wealthMedalIv);
                        }
                        userWealthTotalTv.setText(ToolNumberFormatBigNum.formatNum(userInfoBean.getWealth()));
                    }
                })
                .viewOnClickDismissListener(R.id.cancelIv, null)
                .show();
    }

    /**
     * Loads partner candidates. With isMindPartner true, a non-empty result opens a new partner
     * dialog; with false, the page feeds the open dialog's adapter. Paging reads
     * partenrCurrentPage, which the dialog's refresh and load-more handlers set before calling
     * here.
     */
    public void fetchUserPartnerList(Context context, Map<String, Object> params, boolean isMindPartner) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserPartner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPartnerBean>(context) {
                    @Override
                    public void onSuccess(UserPartnerBean response) throws Exception {
                        if (response.getUsers().size() > 0) {
                            if (isMindPartner) {
                                showUserInfoPartnerListDialog(context, response.getUsers());
                            } else {
                                // A null adapter means no partner dialog has been opened, so the
                                // page is dropped.
                                if (userPartnerDialogAdapter != null) {
                                    if (partenrCurrentPage == 1) {
                                        userPartnerDialogAdapter.setDataList(response.getUsers());
                                    } else {
                                        userPartnerDialogAdapter.addAll(response.getUsers());
                                    }
                                }
                            }
                        }else {
                            // An empty first page passes null to the listener. Empty later pages
                            // pass nothing.
                            if (partnerCallBack !=null && partenrCurrentPage ==1){
                                partnerCallBack.onSelectPartnerBack(null);
                            }
                        }
                        // Uses smartLayout only once a partner dialog has bound it. It is
                        // assigned only in showUserInfoPartnerListDialog.
                        if (smartLayout != null) {
                            // Page 1 results end the refresh animation, and later pages end
                            // load-more.
                            if (partenrCurrentPage == 1) {
                                smartLayout.finishRefresh();
                            } else {
                                smartLayout.finishLoadMore();
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // A failed first page also reports null, before any toast.
                        if (partnerCallBack !=null && partenrCurrentPage ==1){
                            partnerCallBack.onSelectPartnerBack(null);
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
    /**
     * Receives the confirmed partner, or null when the first page has no partners.
     */
    public interface onSelectUserCallBack{
        void onSelectPartnerBack(UserPartnerBean.UsersBean usersBean);
    }


    /**
     * 滚动选择组队伙伴
     */
    private int partenrCurrentPage = 1;
    /**
     * Dialog for choosing a partner. Each call makes a new adapter and rebinds smartLayout, so
     * fetchUserPartnerList updates the newest dialog. Refresh and load-more both request 10 rows;
     * for example, pulling up twice requests pages 2 and 3.
     */
    public void showUserInfoPartnerListDialog(Context context, List<UserPartnerBean.UsersBean> data) {
        resultUserBean = new UserPartnerBean.UsersBean();
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_user_partner)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewFetcher((view, controller) -> {
                    userPartnerDialogAdapter = new UserPartnerDialogAdapter(context);
                    smartLayout = view.findViewById(R.id.smartLayout);
                    RecyclerView userPartnerRv = view.findViewById(R.id.userPartnerRv);
                    userPartnerRv.setLayoutManager(new LinearLayoutManager(context));
                    userPartnerRv.setAdapter(userPartnerDialogAdapter);
                    TextView tvSure = view.findViewById(R.id.tvSure);
                    userPartnerDialogAdapter.setDataList(data);
                    smartLayout.setOnRefreshListener(new OnRefreshListener() {
                        @Override
                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                            // Pull to refresh restarts from page 1, so the adapter's rows are
                            // replaced rather than appended.
                            partenrCurrentPage = 1;
                            Map<String, Object> params = new HashMap<>();
                            params.put("page", partenrCurrentPage);
                            params.put("number", 10);
                            fetchUserPartnerList(context, params, false);
                        }
                    });
                    smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            // The page is incremented before the request is built.
                            partenrCurrentPage++;
                            Map<String, Object> params = new HashMap<>();
                            params.put("page", partenrCurrentPage);
                            params.put("number", 10);
                            fetchUserPartnerList(context, params, false);
                        }
                    });
                    userPartnerDialogAdapter.setCallback(new UserPartnerDialogAdapter.onSelectUserListener() {
                        @Override
                        public void onSelectUserClick(UserPartnerBean.UsersBean userPartnerBean) {
                            // Keeps the last tapped row; the adapter controls the isSelected flag
                            // that confirm checks.
                            resultUserBean = userPartnerBean;
                        }
                    });
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no row whose uid is above 0, a prompt asks the user to pick a
                            // partner.
                            if (resultUserBean !=null && resultUserBean.getUid() > 0){
                                // Both conditions must hold for the listener to get the row and
                                // the dialog to close; otherwise the dialog stays open silently.
                                if (partnerCallBack !=null && resultUserBean.isSelected()){
                                    partnerCallBack.onSelectPartnerBack(resultUserBean);
                                    controller.dismissDialog();
                                }
                            }else {
                                AppToast.showCustomText1(context,"请选择想要展示的岛伴");
                            }

                        }
                    });
                })
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .show();
    }

    /**
     * 解锁礼品墙弹窗
     * @param context
     * @param number
     * @param listener
     */
    public void showUnlockGiftWallDialog(Context context,long number,OnUnlockGiftWallListener listener) {
        // Shows the unlock price in three places; for example, number 50 shows "50", "x50" and
        // 50金币解锁. The confirm button logs and calls the listener only when one is given.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_mine_unlock_gift_wall_tip)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .viewFetcher((view, controller) -> {
                    TextView titleTv = view.findViewById(R.id.titleTv);
                    TextView priceTv = view.findViewById(R.id.priceTv);
                    TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                    titleTv.setText(String.valueOf(number));
                    priceTv.setText(String.format("x%d",number));
                    tvConfirm.setText(String.format("%d金币解锁",number));
                })
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialog) -> {
                    if (listener !=null){
                        MobAgentUtils.addAgent(context,"wode_liwuqiang_jiesuobinggoumai");
                        listener.onUnlockGiftWallSizeListener();
                    }
                })
                .show();
    }
    /**
     * Called when the unlock button is pressed with a listener set.
     */
    public interface OnUnlockGiftWallListener{
        void onUnlockGiftWallSizeListener();
    }

    /**
     * 会员到期弹窗关闭回调
     *
     */
    public interface OnMineVipExpireTipCloseListener{
        /**
         * Receives 3 when the renewal reminder is closed and 4 when the expiry reminder is closed.
         */
        void OnMineCloseListener(int vipType);
    }

    public interface OnVipHideUserHomeInfoListener{
        /**
         * Receives joinPage from the accepted hide-info prompt.
         */
        void OnOpenUserHideOpenVipListener(int vipType);
        /**
         * Called only when the HIDE_USER_INITIATIVE prompt is closed.
         */
        void OnCloseUserHideVipListener();
    }
    /**
     * 国家选择回调
     */
    public interface OnPickOptionCountryClickListener {
        /**
         * Receives the confirmed country.
         */
        void pickOptionCountryClick(CountryBean.ListBean data);
    }


    /**
     * 国家选择面板
     * @param context
     */
    public void showPickIdentityDialog(Context context, List<CountryBean.ListBean> datas,OnPickOptionCountryClickListener callback) {

        // Country picker with the same styling as the identity picker, filled from datas and
        // starting at position 0. context must be an Activity.
        OptionPicker picker = new OptionPicker((Activity) context);
        picker.setContentView(R.layout.dialog_picker_country);
        TextView cancelTv = picker.findViewById(R.id.cancelTv);
        OptionWheelLayout wheelLayout = picker.findViewById(R.id.pickerCountryOptionWheel);
        wheelLayout.setData(datas);
        wheelLayout.setDefaultPosition(0);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        wheelLayout.setIndicatorEnabled(false);
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextColor(Color.parseColor("#8080FF"));
        wheelLayout.setSelectedTextSize(22 * density);
        wheelLayout.setTextColor(Color.parseColor("#646566"));
        wheelLayout.setTextSize(18 * density);
        wheelLayout.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                pickCountryBean = (CountryBean.ListBean) wheelLayout.getWheelView().getData().get(position);
            }
        });
        cancelTv.setOnClickListener(v -> {
            if (callback != null) {
                // Fallback when the wheel never reported a choice, which needs datas to hold at
                // least one country. The field is cleared after the callback.
                if (pickCountryBean ==null){
                    pickCountryBean = (CountryBean.ListBean) wheelLayout.getWheelView().getData().get(0);
                }
                callback.pickOptionCountryClick(pickCountryBean);
                pickCountryBean = null;
            }
            picker.dismiss();
        });
        picker.show();
    }

    public interface OnPickOptionIDClickListener {
        /**
         * Receives the confirmed identity type.
         */
        void pickOptionIDClick(IdentityTypeBean data);
    }

    /**
     * 日期选择回调
     */
    public interface onPickDateSelectedListener {
        /**
         * Receives the date string built by showPickYearDialog.
         */
        void pickSelectedData(String time);
    }

    /**
     * 同步步数前提：绑定微信提示
     *
     * @param context
     */
    public void bindWxTipDialog(Context context, syncStepBindWxTipBack back) {
        // Centred prompt saying an account must be bound before steps can sync. Confirm calls
        // syncStepBindWxCallback when a callback is given, and cancel has no extra action.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "需要绑定微信才可以同步微信步数哦！")
                .width(0.8f)
                .height(-2f)
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "绑定微信")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        if (back != null) {
                            back.syncStepBindWxCallback();
                        }
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 绑定微信成功的弹窗
     *
     * @param context
     */
    public void syncStepBindWxSuccessDialog(Context context) {
        // Centred success notice; neither button has any extra action.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_sync_step_wx_success)
                .width(0.8f)
                .height(-2f)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Receives the URL reported by the avatar chooser.
     */
    public interface avatarUpdateSuccessListener {
        void avatarUpdateSuccessCallback(String url);
    }

    /**
     * Called from the cash dialog's dismiss text when a callback was given.
     */
    public interface NoneCharmBonusInterface {
        void NoneCharmBonusCallBack();
    }

    /**
     * Called whenever the charm GIF dialog is dismissed.
     */
    public interface CharmGifDismissCallback {
        void charmGifDismiss();
    }

    /**
     * Called when the bind prompt's confirm button is pressed.
     */
    public interface syncStepBindWxTipBack {
        void syncStepBindWxCallback();
    }

    /**
     * Called when the praise button is pressed.
     */
    public interface likeStepSucceedListener {
        void likeStepCallback();
    }

    /**
     * 照片墙头像检查弹窗
     *
     * @param context
     */
    public void showPhotoWallCheckAvatarDialog(Context context, OnPhotoWallUpLoadAvatarListener listener) {
        // Shows the user's avatar from UserConfig with three actions. Check opens
        // ShowAvatarActivity with the avatar URL and uid, replace calls the listener, and the
        // close icon logs an event.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_photo_wall_avatar)
                .width(0.8f)
                .viewFetcher((view, controller) -> {
                    MobAgentUtils.addAgent(context,"xqd_photo_notice_headblur_exposure");
                    ImageView userAvatarIv = view.findViewById(R.id.userAvatarIv);
                    GlideUtil.loadIcon(context, UserConfig.getInstance().getAvatar(), userAvatarIv);
                }).viewOnClickDismissListener(R.id.checkAvatarTv, (view, dialog) -> {
            MobAgentUtils.addAgent(context,"xqd_photo_notice_headblur_check");
                    ARouter.getInstance().build("/app/ShowAvatarActivity")
                            .withString("headUrl", UserConfig.getInstance().getAvatar())
                            .withString("uid", UserConfig.getInstance().getUid())
                            .navigation(context);
                })
                .viewOnClickDismissListener(R.id.replaceAvatarTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        MobAgentUtils.addAgent(context,"xqd_photo_notice_headblur_change");
                        if (listener != null) {
                            listener.onPhotoWallUpLoadAvatar();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.dissDialogIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View contentView, View dialog) {
                        MobAgentUtils.addAgent(context,"xqd_photo_notice_headblur_close");
                    }
                })
                .show();
    }

    /**
     * Called when the user chooses to replace the avatar.
     */
    public interface OnPhotoWallUpLoadAvatarListener {
        void onPhotoWallUpLoadAvatar();
    }

    /**
     * 发布动态封面跳转页面的参与话题弹窗
     *
     * @param context
     * @param coverUrl
     */
    public void showXqdStoryDiscoveryDialog(Context context, String coverUrl, int discoveryId) {
        // Full-width prompt with a topic cover. Tapping the cover logs, opens the dynamic detail
        // page for discoveryId and closes, and cancel logs the close event with the same id.
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_show_story_discovery)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView coverIv = view.findViewById(R.id.coverIv);
                        GlideUtil.loadIcon(context, coverUrl, coverIv);
                        coverIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context,"xqd_community_topic_notice_click", new Pair<>("contentid", String.valueOf(discoveryId)));
                                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                        .withString("dynamic_id", String.valueOf(discoveryId))
                                        .navigation(context);
                                controller.dismissDialog();
                            }
                        });
                    }
                }).viewOnClickDismissListener(R.id.cancel, (view, dialog) -> {
                    MobAgentUtils.addAgent(context, "xqd_community_topic_notice_close", new Pair<>("contentid", String.valueOf(discoveryId)));
                })
                .show();

    }

}
