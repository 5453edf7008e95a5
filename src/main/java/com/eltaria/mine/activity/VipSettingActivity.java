/*
 * Shows and edits a member's privacy switches and membership status, and opens the membership
 * purchase dialog. At load, a settings bean is first filled from the locally stored user config so
 * the screen draws at once. The bean is then replaced by a server fetch, and the price list is
 * fetched without showing a dialog. Toggling a switch sends one field to the server, and only on
 * success writes it to the bean and local config. Switch positions 0 to 5 mean the same setting in
 * paramSetting, setSettingSuccess and setSwitchListener, so all three must change together.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.common.widget.switchview.VipSettingSwitchButton;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.vipdialog.VipPayDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;

/**
 * Reached through the router path below; the screen implements View.OnClickListener only to serve
 * the two purchase buttons.
 */
@Route(path = "/app/VipSettingActivity")
public class VipSettingActivity extends BaseActivity implements View.OnClickListener {
    private VipSettingSwitchButton switchVipTag;
    private VipSettingSwitchButton switchHideVisit;
    private VipSettingSwitchButton switchHideCare;
    private VipSettingSwitchButton switchHideFans;
    private VipSettingSwitchButton switchHideGroup;
    private VipSettingSwitchButton switchHideCharm;
    private ImageView ivSettingVipTag;
    private RelativeLayout mtitleBarFl;
    private TextView tvVipPurchaseButton;
    private TextView llVipPurchaseButton;
    private TextView tvVipOverTag;
    private TextView tvVipVoiceTitle;
    private TextView tvVipVoiceTime;
    private TextView tvVipVoiceTimeUnit;
    private LinearLayout llVipVoiceTime;
    private View viewVipVoiceTime;
    private TextView tvVipVideoTitle;
    private TextView tvVipVideoTime;
    private TextView tvVipVideoTimeUnit;
    private LinearLayout llVipVideoTime;
    /**
     * Holds the state that every redraw reads. It is replaced wholesale when the server fetch
     * succeeds, and patched field by field after each successful switch update.
     */
    private VipSettingInfoBean mVipSettingInfoBean;
    /**
     * Price options passed to the pay dialog. An empty list means prices are not loaded yet, and a
     * purchase click fetches them first.
     */
    private List<BuyGoldEntity.ListBean> buyMemberBeanList;
    /**
     * The latest pay dialog, kept so that a second open can dismiss it before showing a new one.
     */
    public VipPayDialogFragment mVipPayDialogFragmnet;
    /**
     * Page name sent with analytics events and handed to the pay dialog.
     */
    private final String MobPageName = "会员设置";

    @Override
    public Object layout() {
        return R.layout.activity_vip_setting;
    }

    @Override
    public void loadData() {
        // Seeds a fresh bean from the cached config, so the first draw reflects the last known
        // values without waiting for the network.
        mVipSettingInfoBean = new VipSettingInfoBean();
        mVipSettingInfoBean.setVip(UserConfig.getInstance().getIsVip());
        mVipSettingInfoBean.setIsShow(UserConfig.getInstance().getShowVip());
        mVipSettingInfoBean.setInvisibleVisit(UserConfig.getInstance().getShowVipVisit());
        mVipSettingInfoBean.setInvisibleFollow(UserConfig.getInstance().getShowVipFollow());
        mVipSettingInfoBean.setInvisibleFans(UserConfig.getInstance().getShowVipFans());
        mVipSettingInfoBean.setInvisibleGroup(UserConfig.getInstance().getShowVipGROUP());
        mVipSettingInfoBean.setInvisibleCharm(UserConfig.getInstance().getShowVipCharm());
        mVipSettingInfoBean.setFreeMinutes(UserConfig.getInstance().getFreeMinutes());
        mVipSettingInfoBean.setEndTime(UserConfig.getInstance().getEndTime());

        // Draws the cached state first; the two calls below then refresh it from the server
        // without a loading view.
        upDateUi();
        // Passing false keeps the price fetch silent, so it only fills buyMemberBeanList and does
        // not open the pay dialog.
        getSeetingInfo(false);
        getPrice(false);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        // Starts empty so onClick can test its size before any price response has arrived.
        buyMemberBeanList = new ArrayList<>();
        view.findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                closeActivity();
            }
        });
        mtitleBarFl = (RelativeLayout) view.findViewById(R.id.titleBarFl);
        // Needs mtitleBarFl, so it must stay after the findViewById above.
        setStateTopHeight();
        tvVipPurchaseButton = (TextView) view.findViewById(R.id.tvVipPurchaseButton);
        llVipPurchaseButton = (TextView) view.findViewById(R.id.llVipPurchaseButton);
        tvVipOverTag = (TextView) view.findViewById(R.id.tvVipOverTag);
        tvVipVoiceTitle = (TextView) view.findViewById(R.id.tvVipVoiceTitle);
        tvVipVoiceTime = (TextView) view.findViewById(R.id.tvVipVoiceTime);
        tvVipVoiceTimeUnit = (TextView) view.findViewById(R.id.tvVipVoiceTimeUnit);
        llVipVoiceTime = (LinearLayout) view.findViewById(R.id.llVipVoiceTime);
        viewVipVoiceTime = view.findViewById(R.id.viewVipVoiceTime);

        tvVipVideoTitle = (TextView) view.findViewById(R.id.tvVipVideoTitle);
        tvVipVideoTime = (TextView) view.findViewById(R.id.tvVipVideoTime);
        tvVipVideoTimeUnit = (TextView) view.findViewById(R.id.tvVipVideoTimeUnit);
        llVipVideoTime = (LinearLayout) view.findViewById(R.id.llVipVideoTime);

        ivSettingVipTag = (ImageView) view.findViewById(R.id.ivSettingVipTag);
        llVipPurchaseButton.setOnClickListener(this);
        tvVipPurchaseButton.setOnClickListener(this);

        // Switch fields are assigned here but get no listeners until setSwitchState runs through
        // upDateUi.
        initSwitch(view);
        initView();
    }


    private void initSwitch(View view) {
        switchVipTag = (VipSettingSwitchButton) view.findViewById(R.id.switchVipTag);
        switchHideVisit = (VipSettingSwitchButton) view.findViewById(R.id.switchHideVisit);
        switchHideCare = (VipSettingSwitchButton) view.findViewById(R.id.switchHideCare);
        switchHideFans = (VipSettingSwitchButton) view.findViewById(R.id.switchHideFans);
        switchHideGroup = (VipSettingSwitchButton) view.findViewById(R.id.switchHideGroup);
        switchHideCharm = (VipSettingSwitchButton) view.findViewById(R.id.switchHideCharm);
    }

    private void initView() {
        // Plays the animated member badge from a drawable resource, fitted to the image view's
        // bounds.
        Glide.with(this)
                .asGif()
                .load(R.drawable.gif_rect_vip)
                .apply(new RequestOptions().fitCenter())
                .into(ivSettingVipTag);
    }

    /**
     * 设置标题栏距顶部的高度
     */
    private void setStateTopHeight() {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mtitleBarFl.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
            mtitleBarFl.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Server field names indexed by switch position: 0 badge, 1 visit, 2 follow, 3 fans, 4 group,
     * 5 charm. The same strings pick the toast text in setSuccessToast.
     */
    private String[] paramSetting = new String[]{
            "isShow",
            "invisibleVisit",
            "invisibleFollow",
            "invisibleFans",
            "invisibleGroup",
            "invisibleCharm"
    };

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.llVipPurchaseButton:
            case R.id.tvVipPurchaseButton:
                // Rapid repeat taps are dropped before the analytics event or any request is sent.
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_vip_buy", new Pair<>("pagename", MobPageName));
                // No prices yet: fetch them with the flag set, so the success handler opens the
                // dialog once the list arrives.
                if (buyMemberBeanList.size() <= 0) {
                    getPrice(true);
                } else {
                    showPayDilog();
                }
                break;
        }
    }


    /**
     * 提交会员设置开关
     */
    public void setSeetingSwitch(final VipSettingSwitchButton mSwitch, final int paramPosition, final boolean isChecked) {
        // Sends only the changed field as 1 or 0. For example, position 3 with isChecked true
        // sends invisibleFans=1.
        Map<String, Object> map = new HashMap<>();
        map.put(paramSetting[paramPosition], isChecked ? 1 : 0);

        getTitleBarHelper().showLoadingView(mContext, "数据更新中...");
        // The switch is moved to the requested state at once; the error handler below sets it back
        // if the request fails.
        mSwitch.setChecked(isChecked);

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setVipSettingInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) {
                        getTitleBarHelper().hideLoadingView();
                        // Only after the server accepts is the new value written to the bean and
                        // local config, and then all switches are redrawn.
                        setSettingSuccess(paramPosition, isChecked);
                        AppToast.showShortText(getApplication(), setSuccessToast(paramSetting[paramPosition], isChecked));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        getTitleBarHelper().hideLoadingView();
                        mSwitch.setChecked(!isChecked);
                        ProgressDialog.cancel();
                        // A positive code carries a message to show, and true is returned only in
                        // that case, after the message has been shown here.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void showLoadingDialog() {
        try {
            getTitleBarHelper().showLoadingView(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingDialog() {
        try {
            getTitleBarHelper().hideLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置成功
     */
    private void setSettingSuccess(int position, boolean isChecked) {
        switch (position) {
            case 0://会员标识
                mVipSettingInfoBean.setIsShow(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_identification", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
            case 1://隐身访问
                mVipSettingInfoBean.setInvisibleVisit(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_VISIT", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_invisible", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
            case 2://隐藏我的关注
                mVipSettingInfoBean.setInvisibleFollow(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_follow", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
            case 3://隐藏我的粉丝
                mVipSettingInfoBean.setInvisibleFans(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_FANS", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_fans", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
            case 4://隐藏我加入的群
                mVipSettingInfoBean.setInvisibleGroup(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_GROUP", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_group", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
            case 5://隐藏我的魅力榜
                mVipSettingInfoBean.setInvisibleCharm(isChecked ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_CHARM", isChecked ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_charm", new Pair<>("switchstate", isChecked ? "开启" : "关闭"));
                break;
        }
        setSwitchState(mVipSettingInfoBean.isVip());
    }

    /**
     * 设置成功后的提示文字
     */
    private String setSuccessToast(String param, boolean isChecked) {
        switch (param) {
            case "isShow":
                return isChecked ? "您已开启会员标识显示，别人将能看到您的会员身份" : "您已关闭会员标识显示，将不显示您的会员身份";
            case "invisibleVisit":
                return isChecked ? "您已开启隐身访问，访问别人主页将隐藏您的信息" : "您已关闭隐身访问，访问别人主页将留下痕迹";
            case "invisibleFollow":
                return isChecked ? "您已隐藏我的关注，别人将看不到您关注了谁" : "您已取消隐藏我的关注，别人将能看到您关注了谁";
            case "invisibleFans":
                return isChecked ? "您已隐藏我的粉丝，别人将看不到您有哪些粉丝" : "您已取消隐藏我的粉丝，别人将能看到您有哪些粉丝";
            case "invisibleGroup":
                return isChecked ? "您已隐藏我加入的群，别人将看不到您加入了哪些群" : "您已取消隐藏我加入的群，别人将能看到您加入了哪些群";
            case "invisibleCharm":
                return isChecked ? "您已隐藏我的魅力榜，别人将看不到您的魅力榜" : "您已取消隐藏我的魅力榜，别人将能看到您的魅力榜";
        }
        // An empty string is returned for a name outside the six known fields, so the toast is
        // blank.
        return "";
    }

    /**
     * 设置开关状态
     */
    private void setSwitchState(boolean isVip) {
        setSwitchStateUI(switchVipTag, mVipSettingInfoBean.getIsShow() != 0, isVip);
        setSwitchStateUI(switchHideVisit, mVipSettingInfoBean.getInvisibleVisit() != 0, isVip);
        setSwitchStateUI(switchHideCare, mVipSettingInfoBean.getInvisibleFollow() != 0, isVip);
        setSwitchStateUI(switchHideFans, mVipSettingInfoBean.getInvisibleFans() != 0, isVip);
        setSwitchStateUI(switchHideGroup, mVipSettingInfoBean.getInvisibleGroup() != 0, isVip);
        setSwitchStateUI(switchHideCharm, mVipSettingInfoBean.getInvisibleCharm() != 0, isVip);
    }

    public void closeActivity() {
        onBackPressed();
    }

    /**
     * Besides setting this one switch, each call re-registers the listeners of all six switches
     * with the given isVip. A full setSwitchState therefore binds each listener six times, and the
     * last binding wins.
     */
    private void setSwitchStateUI(VipSettingSwitchButton mSwitch, boolean state, boolean isVip) {
        mSwitch.setChecked(state);
        setSwitchListener(switchVipTag, 0, isVip);
        setSwitchListener(switchHideVisit, 1, isVip);
        setSwitchListener(switchHideCare, 2, isVip);
        setSwitchListener(switchHideFans, 3, isVip);
        setSwitchListener(switchHideGroup, 4, isVip);
        setSwitchListener(switchHideCharm, 5, isVip);
    }


    /**
     * The VIP check and the network check both come before any request, and both leave the
     * switch's displayed state unchanged.
     */
    private void setSwitchListener(VipSettingSwitchButton mSwitch, final int paramPosition, final boolean isVip) {
        try {
            mSwitch.setOnSwitchListner(new VipSettingSwitchButton.SwitchChangedListner() {
                @Override
                public void switchChanged(View v, Integer flag, boolean isChecked) {
                    // For non-members any change, pressed or programmatic, ends in this toast. No
                    // request is sent and the bean is unchanged.
                    if (!isVip) {//不是会员，需要开通会员
                        AppToast.showShortText(getApplicationContext(), "会员专属功能，请先开通会员");
                        return;
                    }
                    // Only a change the user pressed reaches the server. Programmatic setChecked
                    // calls made while redrawing also reach this listener and are ignored here.
                    if (v.isPressed()) {
                        if (!NetworkUtils.isNetAvailable(mContext)) {
                            AppToast.showShortText(mContext, "当前网络不可用，请检查网络设置");
                            return;
                        }
                        // Requests the opposite of the flag the switch reports. For example, a
                        // report of true asks the server to set the field to 0.
                        setSeetingSwitch(mSwitch, paramPosition, !isChecked);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing until the purchase button exists. The redraw is posted to that view's queue, so
     * it runs later on the main thread instead of inside the caller.
     */
    private void upDateUi() {
        if (llVipPurchaseButton != null) {
            llVipPurchaseButton.post(new Runnable() {
                @Override
                public void run() {
                    if (mVipSettingInfoBean != null) {
                        // Three outcomes: a member shows an end date (state 2); a non-member with
                        // no end time at or above 1 has never joined (state 0); otherwise
                        // membership has lapsed (state 1).
                        if (mVipSettingInfoBean.isVip()) {
                            setSwitchState(true);
                            // The member case formats the raw end time with getDate5, while the
                            // lapsed case below multiplies it by 1000 before getDate8. An end time
                            // of 5 is therefore passed as 5 here and as 5000 there.
                            setVipState(2, DateUtil.getDate5(mVipSettingInfoBean.getEndTime()));
                        } else {
                            setSwitchState(false);
                            if (mVipSettingInfoBean.getEndTime() <= 0) {
                                setVipState(0, "0");
                            } else {
                                setVipState(1, DateUtil.getDate8(mVipSettingInfoBean.getEndTime() * 1000L) + "");
                            }
                        }
                        // Zero or negative free minutes show the used-up text with the number and
                        // unit cleared. Otherwise the count is shown, for example 30 followed by
                        // the minutes unit.
                        if (mVipSettingInfoBean.getFreeMinutes() <= 0) {
                            tvVipVoiceTitle.setText("会员免费语音电话额度已用完");
                            tvVipVoiceTime.setText("");
                            tvVipVoiceTimeUnit.setText("");
                        } else {
                            tvVipVoiceTitle.setText("会员免费电话剩余");
                            tvVipVoiceTime.setText(mVipSettingInfoBean.getFreeMinutes() + "");
                            tvVipVoiceTimeUnit.setText("分钟");
                        }

                        // The video allowance follows the same rule as the voice allowance, using
                        // its own bean field.
                        if (mVipSettingInfoBean.getVideoFreeMinutes() <= 0) {
                            tvVipVideoTitle.setText("会员免费视频通话额度已用完");
                            tvVipVideoTime.setText("");
                            tvVipVideoTimeUnit.setText("");
                        } else {
                            tvVipVideoTitle.setText("会员免费视频通话剩余");
                            tvVipVideoTime.setText(mVipSettingInfoBean.getVideoFreeMinutes() + "");
                            tvVipVideoTimeUnit.setText("分钟");
                        }
                    }
                }
            });
        }
    }

    /**
     * The null check lets this run before the view is bound, in which case it does nothing.
     */
    private void setVipPurchaseText(String text) {
        if (tvVipPurchaseButton != null) {
            tvVipPurchaseButton.setText(text);
        }
    }

    private void setVipPurchaseButtonText(String text) {
        if (llVipPurchaseButton != null) {
            llVipPurchaseButton.setText(text);
        }
    }


    /**
     * 设置会员状态
     */
    private void setVipState(int state, String endTime) {
        switch (state) {
            case 0://未开通
                setVipPurchaseText("开通尊贵会员");
                setVipPurchaseButtonText("立即开通尊贵会员");
                tvVipOverTag.setVisibility(View.GONE);
                llVipVoiceTime.setVisibility(View.GONE);
                viewVipVoiceTime.setVisibility(View.GONE);
                llVipVideoTime.setVisibility(View.GONE);
                break;
            case 1://已到期
                setVipPurchaseText("会员已到期" + endTime);
                setVipPurchaseButtonText("续费会员");
                tvVipOverTag.setVisibility(View.VISIBLE);
                llVipVoiceTime.setVisibility(View.GONE);
                viewVipVoiceTime.setVisibility(View.GONE);
                llVipVideoTime.setVisibility(View.GONE);
                break;
            case 2://会员
                setVipPurchaseText("会员" + endTime + "到期");
                setVipPurchaseButtonText("续费会员");
                tvVipOverTag.setVisibility(View.GONE);
                llVipVoiceTime.setVisibility(View.VISIBLE);
                viewVipVoiceTime.setVisibility(View.VISIBLE);
                llVipVideoTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void getSeetingInfo(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showLoadingDialog();
        }
        // An empty parameter map is sent; the request carries no filters.
        HashMap<String, Object> map = new HashMap<>();
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getVipSettingInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(mContext) {
                    @Override
                    public void onSuccess(VipSettingInfoBean data) {
                        hideLoadingDialog();
                        // The server bean replaces the cached one entirely, including the VIP flag
                        // that drives switch listeners after the redraw.
                        mVipSettingInfoBean = data;
                        upDateUi();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        hideLoadingDialog();
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * The flag does two jobs: it shows the loading view and, on success, opens the pay dialog.
     * Silent calls only refresh the list.
     */
    public void getPrice(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showLoadingDialog();
        }
        // Requests the price list with the argument 1 and stores its entries for the pay dialog.
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity goldEntity) throws Exception {
                        hideLoadingDialog();
                        // The server's list replaces any earlier one. If it comes back empty, the
                        // next purchase click fetches again.
                        buyMemberBeanList = goldEntity.getList();
                        if (showLoadingDialog) {
                            showPayDilog();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        hideLoadingDialog();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        // Returns true exactly when the message was shown here, matching the
                        // settings handlers above.
                        return code > 0;
                    }
                });
    }

    private void showPayDilog() {
        // A dialog left from an earlier open is dismissed first, and any failure in doing so is
        // only logged, so two dialogs are never shown together.
        if (mVipPayDialogFragmnet != null) {
            try {
                mVipPayDialogFragmnet.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mVipPayDialogFragmnet = VipPayDialogFragment.newInstance();
        mVipPayDialogFragmnet.setData(buyMemberBeanList, MobPageName);
        // When payment is cancelled, the price list is cleared and both settings and prices are
        // reloaded. The settings reload shows a loading view; the price reload does not. A
        // purchase click before prices return triggers its own fetch.
        mVipPayDialogFragmnet.setPayResultCallBack(new VipPayDialogFragment.PayResultCallBack() {
            @Override
            public void onCancel() {
                buyMemberBeanList = new ArrayList<>();
                getSeetingInfo(true);
                getPrice(false);
            }
        });
        mVipPayDialogFragmnet.show(getSupportFragmentManager(), "confirm_fragment");
    }
}
