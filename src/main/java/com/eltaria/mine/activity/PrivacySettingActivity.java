/*
 * Builds a privacy settings screen with two lists of switches: general settings read from locally
 * stored user config, and VIP settings whose server keys follow the order of paramSetting. A tap
 * on a general switch takes one of two paths. The island-age, charm and created-group switches
 * call their own endpoints, and charm and group ask for confirmation first. The guard,
 * gift-illustration, birthday-tip and recent-chat switches go through MainViewModel and come back
 * through one LiveData observer, which uses guardIndex, set at tap time, to find the row and local
 * key. Apart from the guard switch, which flips its row before sending, a row changes only when
 * its request succeeds or the observer delivers a value.
 */
package com.eltaria.mine.activity;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.mine.adapter.PrivacyUniversalSettingAdapter;
import com.eltaria.mine.adapter.PrivacyVipSettingAdapter;
import com.eltaria.mine.entity.PrivacySettingBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * ARouter path under which this screen is opened. The int constants below are the item ids that
 * the adapters report on click and that the switch in initViews dispatches on.
 */
@Route(path = "/app/PrivacySettingActivity")
public class PrivacySettingActivity extends BaseActivity {
    //普通隐私设置项id
    public static final int PRIVACY_SHOW_ISLAND_AGE = 1;
    public static final int PRIVACY_SHOW_CHARM = 2;
    public static final int PRIVACY_SHOW_GUARD = 3;
    public static final int PRIVACY_SHOW_MY_CREATE_GROUP = 4;
    public static final int PRIVACY_SHOW_GIFT_ILLUSTRATION = 5;
    public static final int PRIVACY_SHOW_GROUP_BIRTHDAY_TIP = 6;
    public static final int PRIVACY_SHOW_SUONA_BIRTHDAY_TIP = 7;
    public static final int PRIVACY_SHOW_RECENT_GROUP_CHAT = 8;

    /**
     * 用户自定义 隐藏礼物等级
     */
    public static final int PRIVACY_HIDE_GIFT_WALL_SIZE = 1005;
    //  VIP 隐私设置
    public static final int VIP_PRIVACY_SHOW_FOLLOW = 1; // 我的关注
    public static final int VIP_PRIVACY_SHOW_FANS = 2; // 我的粉丝

    public static final int VIP_PRIVACY_SHOW_MY_GROUP = 3; // 我的群组
    public static final int VIP_PRIVACY_SHOW_CHARM = 4; // 我的魅力及收礼记录

    public static final int VIP_PRIVACY_SHOW_WEALTH = 5;// 我的财富
    public static final int VIP_PRIVACY_SHOW_TRUMPET = 6;// 隐身小喇叭数量

    /**
     * Server field names in the same order as the VIP list built by addAddVipSettingDataList, so
     * paramSetting[position] is the key for the VIP row at that position. For example, position 0
     * (VIP_PRIVACY_SHOW_FOLLOW) maps to "invisibleFollow".
     */
    String[] paramSetting = {"invisibleFollow", "invisibleFans", "invisibleGroup", "invisibleCharm", "invisibleWealth", "invisibleHorn"};
    private PrivacyUniversalSettingAdapter universalSettingAdapter;
    private PrivacyVipSettingAdapter vipSettingAdapter;
    private RecyclerView regularSettingRv;
    private RecyclerView vipSettingRv;
    private MainViewModel viewModel;
    /**
     * Position of the last general row whose change was sent through the view model. It stays -1
     * until such a tap happens, so the observer ignores values that arrive before then.
     */
    private int guardIndex = -1;

    @Override
    public void initViews(View viewRoot) {
        getTitleBarHelper().setTitle("隐私设置");
        // The view model is scoped to this activity and built with the application-level factory.
        // Its guard-config LiveData carries the result of every setGuardConfig call made below.
        viewModel = new ViewModelProvider(PrivacySettingActivity.this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        regularSettingRv = findViewById(R.id.regularSettingRv);
        vipSettingRv = findViewById(R.id.vipSettingRv);
        universalSettingAdapter = new PrivacyUniversalSettingAdapter(mContext);
        regularSettingRv.setLayoutManager(new LinearLayoutManager(mContext));
        regularSettingRv.setAdapter(universalSettingAdapter);
        universalSettingAdapter.setDataList(addUniversalSettingDataList());

        vipSettingAdapter = new PrivacyVipSettingAdapter(mContext);
        vipSettingRv.setLayoutManager(new LinearLayoutManager(mContext));
        vipSettingRv.setAdapter(vipSettingAdapter);
        vipSettingAdapter.setDataList(addAddVipSettingDataList());

        // One observer serves every general switch routed through setGuardConfig. The value is 1
        // for "hidden/on" and 0 for "off", and it is applied to the row at guardIndex.
        viewModel.getGuardConfigObservable().observe(PrivacySettingActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (guardIndex != -1) {
                    // The row's selection always follows the observed value, which overrides any
                    // optimistic toggle made at tap time.
                    universalSettingAdapter.getDataList().get(guardIndex).setSelected(integer == 1);
                    universalSettingAdapter.notifyItemChanged(guardIndex);
                    // Each branch turns the position back into an item id by adding one. This
                    // works because addUniversalSettingDataList adds ids 1 to 7 in order, so the
                    // row for id n sits at position n - 1. For example, position 4 + 1 = 5 selects
                    // the gift-illustration branch.
                    if (guardIndex + 1 == PRIVACY_HIDE_GIFT_WALL_SIZE) {
                        UserConfig.getInstance().setHideGiftSizeStatus(integer);
                    } else if (guardIndex + 1 == PRIVACY_SHOW_GIFT_ILLUSTRATION) {
                        UserConfig.getInstance().setHideGiftIllustration(integer);
                        AppToast.showCustomText1(mContext, integer == 1 ? "您已打开，岛友看不到您的礼物图鉴" : "您已关闭，岛友可以看到您的礼物图鉴");
                    } else if (guardIndex + 1 == PRIVACY_SHOW_GROUP_BIRTHDAY_TIP) {
                        // The stored flag is the inverse of the switch. For example, turning the
                        // switch on gives integer 1, which stores false, and
                        // addUniversalSettingDataList later rebuilds the row as !false = selected.
                        SpManager.getUserInstance().putBoolean("INVISIBLE_GROUP_BIRTHDAY_TIP", integer == 0);
                        MobAgentUtils.addAgent(mContext, "xqd_mine_settings_birthday_group_hide", new Pair<>("option", integer != 0 ? "确定隐藏" : "确认展示"));
                        AppToast.showCustomText1(mContext, integer == 1 ? "您已打开，不再展示群生日提醒" : "您已关闭，开启群生日提醒");
                    } else if (guardIndex + 1 == PRIVACY_SHOW_SUONA_BIRTHDAY_TIP) {
                        SpManager.getUserInstance().putBoolean("INVISIBLE_TRUMPET_BIRTHDAY_TIP", integer == 0);
                        MobAgentUtils.addAgent(mContext, "xqd_mine_settings_birthday_spread_hide", new Pair<>("option", integer != 0 ? "确定隐藏" : "确认展示"));
                        AppToast.showCustomText1(mContext, integer == 1 ? "您已打开，不再展示小喇叭生日提醒" : "您已关闭，开启小喇叭生日提醒");
                    } else if (guardIndex + 1 == PRIVACY_SHOW_RECENT_GROUP_CHAT) {
                        // This key stores the observed value as is, not inverted like the
                        // birthday-tip flags.
                        SpManager.getUserInstance().putInt("C2C_LATELY_CHAT_GROUP", integer);
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupstatez_switch", new Pair<>("state", integer == 0 ? "开" : "关"));
                        AppToast.showCustomText1(mContext, integer == 1 ? "您已打开，不再展示创建的群组" : "您已关闭，岛友可以看到您创建的群组");
                    } else if (guardIndex + 1 == PRIVACY_SHOW_GUARD) {
                        AppToast.showCustomText1(mContext, integer == 1 ? "您已打开，岛友看不到您的守护榜" : "您已关闭，岛友可以看到您守护榜");
                    }
                    // This open/close event is sent for every value that reaches a valid
                    // guardIndex, whichever setting it came from.
                    if (integer > 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_set_hidecarelist_open");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_set_hidecarelist_close");
                    }
                }
            }
        });

        //普通隐私设置信息点击
        universalSettingAdapter.setUniversalSwitcherClick(new PrivacyUniversalSettingAdapter.universalSwitcherClick() {
            @Override
            public void universalSwitcherCallBack(final int viewId, int position) {
                // The bean is looked up by position, while viewId is the item's id, so the case
                // chosen depends on the id and not on where the row sits.
                final PrivacySettingBean bean = universalSettingAdapter.getDataList().get(position);
                switch (viewId) {
                    case PRIVACY_SHOW_ISLAND_AGE:
                        // A selected row means the island age is hidden, so tapping it shows the
                        // age again at once (status 1). Hiding it (status 0) first needs the
                        // confirm dialog.
                        if (bean.isSelected()) {
                            updateIslandState(1, position);
                        } else {
                            ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_show_my_group).width(0.8f)
                                    .viewText(R.id.tvTitle, "隐藏岛龄和登岛天数")
                                    .viewText(R.id.tvContent, "打开后，其他人将看不到您的岛龄和连续登岛天数。")
                                    .viewOnClickDismissListener(R.id.tvCancel, null)
                                    .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialogView, View v) {
                                            updateIslandState(0, position);
                                        }
                                    }).show();
                        }
                        break;
                    case PRIVACY_SHOW_CHARM:
                        // The new wanted state is the inverse of the current one. The row changes
                        // only in setCharmHide's success callback.
                        showCharmHideDialog(!bean.isSelected(), position);
                        break;
                    case PRIVACY_SHOW_GUARD:
                        // guardIndex must be set before the request so the observer can find this
                        // row when the value comes back.
                        guardIndex = position;
                        // The guard row is flipped before the request, and the value it now holds
                        // is what gets sent. The observer then sets the row again from the result.
                        bean.setSelected(!bean.isSelected());
                        viewModel.setGuardConfig(mContext, bean.isSelected() ? 1 : 0);
                        break;
                    case PRIVACY_SHOW_MY_CREATE_GROUP:
                        showGroupHideDialog(!bean.isSelected(), position);
                        break;
                    case PRIVACY_SHOW_GIFT_ILLUSTRATION:
                        guardIndex = position;
                        // Unlike the guard case, these rows are not touched here. The wanted state
                        // (!selected) is sent together with a numeric config code, and the row
                        // updates only in the observer.
                        viewModel.setGuardConfig(mContext, 125, !bean.isSelected() ? 1 : 0);
                        break;
                    case PRIVACY_SHOW_GROUP_BIRTHDAY_TIP:
                        guardIndex = position;
                        viewModel.setGuardConfig(mContext, 111, !bean.isSelected() ? 1 : 0);
                        break;
                    case PRIVACY_SHOW_SUONA_BIRTHDAY_TIP:
                        guardIndex = position;
                        viewModel.setGuardConfig(mContext, 110, !bean.isSelected() ? 1 : 0);
                        break;
                    case PRIVACY_SHOW_RECENT_GROUP_CHAT:
                        guardIndex = position;
                        viewModel.setGuardConfig(mContext, 123, !bean.isSelected() ? 1 : 0);
                        break;
                    case PRIVACY_HIDE_GIFT_WALL_SIZE:
                        guardIndex = position;
                        viewModel.setGuardConfig(mContext, 108, bean.isSelected() ? 1 : 0);
                        break;
                }
            }
        });
        //vip隐私设置信息点击
        vipSettingAdapter.setVipSwitcherClick((view, position) -> {
            // open is the inverse of the row's current selection. The position is passed both as
            // the paramSetting/storage index and as the row to update, since VIP rows are kept in
            // paramSetting order.
            boolean open = !(vipSettingAdapter.getDataList().get(position)).isSelected();
            setVipSwitch(position, position, open);
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void loadData() {

    }


    /**
     * Builds the general rows for ids 1 to 7 in id order, which the observer's position-to-id
     * mapping depends on. Each row's selection means "hidden". Island age reads IS_SHOW_ISLAND ==
     * 0 as hidden, the birthday tips invert their stored booleans, and the others compare a stored
     * int with 1.
     */
    public List<PrivacySettingBean> addUniversalSettingDataList() {
        List<PrivacySettingBean> list = new ArrayList<>();
        int isShowIsland = UserConfig.getInstance().getInt("IS_SHOW_ISLAND");
        list.add(new PrivacySettingBean(PRIVACY_SHOW_ISLAND_AGE, "开启后,隐藏岛龄", isShowIsland == 0));
        list.add(new PrivacySettingBean(PRIVACY_SHOW_CHARM, "开启后,隐藏送礼人信息", UserConfig.getInstance().getHideMyCharm() == 1));
        boolean isSelected = UserConfig.getInstance().getInt(SpContants.MINE_GUARD_STATUS) == 1;
        list.add(new PrivacySettingBean(PRIVACY_SHOW_GUARD, "开启后,隐藏守护榜", isSelected));
        list.add(new PrivacySettingBean(PRIVACY_SHOW_MY_CREATE_GROUP, "开启后,隐藏我创建的群组", UserConfig.getInstance().getHideMyGroup() == 1));
        list.add(new PrivacySettingBean(PRIVACY_SHOW_GIFT_ILLUSTRATION, "开启后,隐藏礼物图鉴", UserConfig.getInstance().getHideGiftIllustration() == 1));
        list.add(new PrivacySettingBean(PRIVACY_SHOW_GROUP_BIRTHDAY_TIP, "开启后,隐藏群生日提醒", !SpManager.getUserInstance().getBoolean("INVISIBLE_GROUP_BIRTHDAY_TIP")));
        list.add(new PrivacySettingBean(PRIVACY_SHOW_SUONA_BIRTHDAY_TIP, "开启后,隐藏小喇叭生日提醒", !SpManager.getUserInstance().getBoolean("INVISIBLE_TRUMPET_BIRTHDAY_TIP")));
        return list;
    }

    /**
     * Builds the six VIP rows in the same order as paramSetting. Each is selected when its stored
     * flag equals 1, and the group row also carries an extra tip line.
     */
    public List<PrivacySettingBean> addAddVipSettingDataList() {
        List<PrivacySettingBean> list = new ArrayList<>();
        list.add(new PrivacySettingBean(VIP_PRIVACY_SHOW_FOLLOW, "开启后,隐藏我的关注数及关注列表", UserConfig.getInstance().getShowVipFollow() == 1));
        list.add(new PrivacySettingBean(VIP_PRIVACY_SHOW_FANS, "开启后,隐藏我的粉丝数及粉丝列表", UserConfig.getInstance().getShowVipFans() == 1));
        PrivacySettingBean privacySettingBean = new PrivacySettingBean(VIP_PRIVACY_SHOW_MY_GROUP, "开启后,隐藏我的群组及群组列表", UserConfig.getInstance().getShowVipGROUP() == 1);
        privacySettingBean.setPrivacyTips("(群主在自己群聊天时，无法隐藏该群展示)");
        list.add(privacySettingBean);

        list.add(new PrivacySettingBean(VIP_PRIVACY_SHOW_CHARM, "开启后,隐藏我的魅力值及收礼列表", UserConfig.getInstance().getShowVipCharm() == 1));
        list.add(new PrivacySettingBean(VIP_PRIVACY_SHOW_WEALTH, "开启后,隐藏我的财富值", UserConfig.getInstance().getShowWealth() == 1));
        list.add(new PrivacySettingBean(VIP_PRIVACY_SHOW_TRUMPET, "开启后,隐藏我的小喇叭数", UserConfig.getInstance().getShowVipHorn() == 1));
        return list;
    }


    /**
     * Sends one VIP flag. index chooses the key and position chooses the row; both get the same
     * value from the click handler. For example, index 1 with isChecked true posts
     * {"invisibleFans": 1}, and on success selects row 1, stores INVISIBLE_FANS = 1 and shows the
     * "您已开启" fans message.
     */
    public void setVipSwitch(int index, int position, boolean isChecked) {
        Map<String, Object> param = new HashMap<>();
        param.put(paramSetting[index], isChecked ? 1 : 0);
        RetrofitManager.getRetrofit().create(IAppApi.class).setVipSettingInfo(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        // The row is changed only here, so a failed request leaves the stored
                        // selection as it was.
                        vipSettingAdapter.getDataList().get(position).setSelected(isChecked);
                        vipSettingAdapter.notifyItemChanged(position);
                        setSettingSuccess(index, isChecked);
                        // setSuccessToast's flag means "hiding switched off", so the inverse of
                        // isChecked is passed.
                        AppToast.showCustomText1(getApplication(), setSuccessToast(index, !isChecked), 1);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(final int errorCode, final String errorMsg) {
                        getTitleBarHelper().hideLoadingView();
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Sends the hideCharmList config as 1 or 0. On success it selects the row to match setState
     * and saves the flag to UserConfig. Errors with a positive code are shown as a short toast and
     * leave the row unchanged.
     */
    private void setCharmHide(boolean setState, final int position) {
        RetrofitManager.getRetrofit().create(IAppApi.class).editConfig("hideCharmList", setState ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(final String info) throws Exception {
                        AppToast.showShortText(mContext, "设置成功");
                        universalSettingAdapter.getDataList().get(position).setSelected(setState);
                        universalSettingAdapter.notifyItemChanged(position);
                        // The flag is read back from the row just updated, so the stored value
                        // always matches what the list shows.
                        UserConfig.getInstance().setHideMyCharm(universalSettingAdapter.getDataList().get(position).isSelected() ? 1 : 0);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(final int errorCode, final String error) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, error);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * status 1 shows the island age and 0 hides it. On success the row is selected when status is
     * 0, and status is saved to IS_SHOW_ISLAND, which addUniversalSettingDataList reads the same
     * way.
     */
    public void updateIslandState(final int status, final int position) {
        RetrofitManager.getRetrofit().create(IAppApi.class).updateLand(status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        AppToast.showCustomText1(mContext, "设置成功");
                        universalSettingAdapter.getDataList().get(position).setSelected(status == 0);
                        universalSettingAdapter.notifyItemChanged(position);
                        UserConfig.getInstance().setInt("IS_SHOW_ISLAND", status);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(final int errorCode, final String error) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, error);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Sets the created-group visibility through the chat API. Both success overloads apply the
     * same update, so the row and stored flag change whether the response arrives as a single body
     * or as a list.
     */
    private void changeGroupHideGroupState(boolean setState, final int position) {
        RetrofitManager.getRetrofit().create(IChatApi.class).changeInvisiableGroup(setState ? 1 : 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ResponseBody>(mContext) {
                    @Override
                    public void onSuccess(ResponseBody info) throws Exception {
                        super.onSuccess(info);
                        AppToast.showShortText(mContext, "设置成功");
                        universalSettingAdapter.getDataList().get(position).setSelected(setState);
                        universalSettingAdapter.notifyItemChanged(position);
                        UserConfig.getInstance().setHideMyGroup(setState ? 1 : 0);
                    }

                    @Override
                    public void onSuccess(List<ResponseBody> datas) throws Exception {
                        super.onSuccess(datas);
                        AppToast.showShortText(mContext, "设置成功");
                        universalSettingAdapter.getDataList().get(position).setSelected(setState);
                        universalSettingAdapter.notifyItemChanged(position);
                        UserConfig.getInstance().setHideMyGroup(setState ? 1 : 0);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String error) throws Exception {
                        // Cancels any progress dialog before deciding whether to show the error,
                        // so the screen is not left blocked when the request fails.
                        ProgressDialog.cancel();
                        if (errorCode > 0) AppToast.showShortText(mContext, error);
                        return errorCode > 0;
                    }
                });
    }

    /**
     * vip隐私设置成功后保存状态并上报统计
     *
     * @param index 隐私设置在列表中的位置
     * @param text  是否开启隐藏
     */
    private void setSettingSuccess(int index, boolean text) {
        // Cases 0 to 5 follow the paramSetting order. Each saves the flag as 1 or 0 under an
        // INVISIBLE_ key, and all cases except 4 also send an analytics event. Any other index
        // saves nothing.
        switch (index) {
            case 0:
                UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", text ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_follow", new Pair<>("switchstate", !text ? "关闭" : "开启"));
                break;
            case 1:
                UserConfig.getInstance().setInt("INVISIBLE_FANS", text ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_fans", new Pair<>("switchstate", !text ? "关闭" : "开启"));
                break;
            case 2:
                UserConfig.getInstance().setInt("INVISIBLE_GROUP", text ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_group", new Pair<>("switchstate", !text ? "关闭" : "开启"));
                break;
            case 3:
                UserConfig.getInstance().setInt("INVISIBLE_CHARM", text ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_charm", new Pair<>("switchstate", !text ? "关闭" : "开启"));
                break;
            case 4:
                UserConfig.getInstance().setInt("INVISIBLE_WEALTH", text ? 1 : 0);
                break;
            case 5:
                UserConfig.getInstance().setInt("INVISIBLE_TRUMPET", text ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_spread", new Pair<>("switchstate", text ? "关闭" : "开启"));
                break;
            default:
        }
    }

    /**
     * Builds the confirm-dialog body text. type 0 picks the charm strings and any other value
     * picks the group strings. When hide is true, the text is followed by a tappable "开通会员服务" link
     * that opens the VIP explanation page.
     */
    private SpannableStringBuilder getHideText(boolean hide, final int type) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        if (hide) {
            if (type == 0) {
                sb.append(getResources().getString(R.string.show_my_charm));
            } else {
                sb.append(getResources().getString(R.string.show_my_group));
            }
            SpannableString spannableString = new SpannableString("开通会员服务");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityConTroller.toVipExplainRoute(mContext);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Shows the link in blue with no underline instead of the default link style.
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_1896FF));
                }
            }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.append(spannableString);
        } else {
            if (type == 0) {
                sb.append(getResources().getString(R.string.privacy_hide_my_charm));
            } else {
                sb.append(getResources().getString(R.string.privacy_hide_my_group));
            }
        }
        return sb;
    }

    /**
     * 设置成功后的文字提示
     *
     * @param index 隐私设置在列表中的位置
     * @param text  是否已关闭隐藏
     */
    private String setSuccessToast(int index, boolean text) {
        switch (index) {
            case 0:
                return text ? "您已关闭，岛友可以看到您的关注列表" : "您已开启，岛友看不到您的关注列表";
            case 1:
                return text ? "您已关闭，岛友可以看到您的粉丝列表" : "您已开启，岛友看不到您的粉丝列表";
            case 2:
                return text ? "您已关闭，岛友可以看到您加入的群组" : "您已开启，岛友看不到您的加入的群组";
            case 4:
                return text ? "您已关闭，岛友可以看到您收的财富值" : "您已开启，岛友看不到您的财富值";
            case 3:
                return text ? "您已关闭，岛友可以看到您的魅力详情" : "您已开启，岛友看不到您的魅力详情";
            case 5:
                return text ? "您已关闭，岛友可以看到您收到的小喇叭" : "您已开启，岛友看不到您收到的小喇叭";
            default:
                return "";
        }
    }

    /**
     * Shows the charm confirmation. setState true means "hide" and picks the show-group layout,
     * the VIP-link text and "确认隐藏". Both buttons log the choice, and only confirm goes on to
     * setCharmHide.
     */
    private void showCharmHideDialog(final boolean setState, final int position) {
        ADialog.newBuilder().with(mContext).layoutId(setState ? R.layout.dialog_show_my_group : R.layout.dialog_hide_my_group).width(0.8f)
                .viewText(R.id.tvContent, getHideText(setState, 0))
                .viewText(R.id.tvTitle, setState ? "隐藏我的送礼人信息" : "展示我的送礼人信息")
                .viewText(R.id.tvSure, setState ? "确认隐藏" : "确认展示")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView tvContent = dialogView.findViewById(R.id.tvContent);
                        // Without LinkMovementMethod the ClickableSpan from getHideText would not
                        // respond to taps inside the TextView.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View v) {
                        MobAgentUtils.addAgent(mContext
                                , setState ? "xqd_mycharm_hide" : "xqd_mycharm_nohide"
                                , new Pair<>("option", "我再想想"));
                    }
                })
                .viewOnClickListener(R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View dialogView, DismissController controller) {
                        MobAgentUtils.addAgent(mContext
                                , setState ? "xqd_mycharm_hide" : "xqd_mycharm_nohide"
                                , new Pair<>("option", setState ? "确定隐藏" : "不再隐藏"));

                        // The dialog is closed before the request starts, so the request's result
                        // is reported only through the toast and the list row.
                        controller.dismissDialog();
                        setCharmHide(setState, position);
                    }
                }).outsideTouchable(false).gravity(Gravity.CENTER).show();
    }

    /**
     * Shows the created-group confirmation. It is built the same way as the charm dialog but uses
     * type 1 text, different analytics event names, and changeGroupHideGroupState on confirm.
     */
    private void showGroupHideDialog(final boolean setState, final int position) {
        ADialog.newBuilder().with(mContext)
                .layoutId(setState ? R.layout.dialog_show_my_group : R.layout.dialog_hide_my_group)
                .viewText(R.id.tvTitle, setState ? "隐藏我创建的群" : "展示我创建的群")
                .viewText(R.id.tvSure, setState ? "确认隐藏" : "确认展示")
                .width(0.8f)
                .viewText(R.id.tvContent, getHideText(setState, 1))
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController controller) {
                        TextView tvContent = dialogView.findViewById(R.id.tvContent);
                        // Lets the VIP link in the body text receive taps, as in the charm dialog.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View v) {
                        MobAgentUtils.addAgent(mContext
                                , setState ? "xqd_group_mygroup_hide" : "xqd_group_mygroup_nohide"
                                , new Pair<>("option", "我再想想"));
                    }
                })
                .viewOnClickListener(R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View dialogView, DismissController controller) {
                        MobAgentUtils.addAgent(mContext
                                , setState ? "xqd_group_mygroup_hide" : "xqd_group_mygroup_nohide"
                                , new Pair<>("option", setState ? "确定隐藏" : "不再隐藏"));
                        controller.dismissDialog();
                        // The row and the stored group flag change only if this request succeeds;
                        // cancelling the dialog leaves both as they were.
                        changeGroupHideGroupState(setState, position);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }


}
