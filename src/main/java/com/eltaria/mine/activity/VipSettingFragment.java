/*
 * Shows the user's VIP membership state and a grouped list of privilege switches, and sends switch
 * changes to the server. loadData first fills mVipSettingInfoBean from values cached in
 * UserConfig. It then builds one flat row list from the parallel title and description arrays and
 * draws the screen. Next it fetches the server copy, which replaces the bean and triggers a
 * redraw. A switch change sends a single key to the server; only on success are the row, the bean,
 * the cached UserConfig value and the analytics event updated. Purchase buttons open a pay dialog
 * whose callbacks refetch the settings. initViews must run before loadData, because loadData uses
 * settingAdapter.
 */
package com.eltaria.mine.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.mine.adapter.VipSettingAdapter;
import com.eltaria.mine.entity.VipSettingBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the purchase and renewal views, and as the adapter's switch
 * listener.
 */
public class VipSettingFragment extends BaseFragment implements View.OnClickListener, VipSettingAdapter.IOnItemListener {

    /**
     * The arguments Bundle is empty; it is set only so getArguments is non-null.
     */
    public static VipSettingFragment newInstance() {
        Bundle args = new Bundle();
        VipSettingFragment fragment = new VipSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvVipPurchaseButton;

    /**
     * Despite its prefix this is a TextView; it shares the purchase click case with
     * tvVipPurchaseButton and gets its own label in setVipState.
     */
    private TextView llVipPurchaseButton;

    private TextView tvVipOverTag;
    private TextView tvVipVoiceTitle;
    private TextView tvVipVoiceTime;
    private TextView tvVipVoiceTimeUnit;
    private TextView tvVipVideoTitle;
    private TextView tvVipVideoTime;
    private TextView tvVipVideoTimeUnit;

    private LinearLayout llVipVoiceTime;
    private View viewVipVoiceTime;
    private LinearLayout llVipVideoTime;
    private RecyclerView recyclerView;
    private RelativeLayout vipRenewalManagementRl;
    private ImageView ivSettingVipTag;
    private ImageView vipBgIv;
    private ImageView vipIconIv;
    private TextView vipBenefitsTextTv;
    /**
     * Rows shown by the adapter; loadData appends to this list without clearing it, so it is
     * filled once per loadData call.
     */
    private List<VipSettingBean> mList = new ArrayList<>();
    /**
     * Sent as the pagename value of the purchase analytics event and as the pay dialog's source
     * page name.
     */
    private final String MobPageName = "会员设置";

    /**
     * Server request keys indexed as [parentPosition][paramPosition], used by setSeetingSwitch;
     * for example group 1, row 2 gives "invisibleAd". Rows come from settingTitles, so only
     * indexes that have a title are ever sent.
     */
    private String[][] paramSetting = {
            {"isShow", "invisibleNicknameColor", "invisibleJoinCard", "invisibleOnlineMsg"},
            {"invisibleOnlineMsg", "invisibleHide", "invisibleAd"},
            {"invisibleFollow", "invisibleFans", "invisibleGroup", "invisibleCharm", "invisibleWealth",
                    "invisibleHorn"},

    };

    /**
     * Group headers; their count (3) drives the outer loop in loadData, and each row stores its
     * group's header text.
     */
    private String[] settingParentTitles = {"身份特权设置", "功能特权设置", "隐私保护设置"};
    /**
     * Row descriptions, parallel to settingTitles; loadData indexes this array with settingTitles'
     * row counts, so each group here needs at least that many entries.
     */
    private String[][] settingDes = {
            {"开启后，将显示会员标识", "开启后，昵称变为彩色", "开启够，好友页名片与众不同", "开启后，入群展示更加个性"},
            {"开启后，好友上线您会收到提示", "开启后，上线将不会通知您的会员好友", "开启后，您将在大部分位置看不到广告"},
            {"开启后，关注好友列表岛友看不到", "开启后，您的粉丝列表岛友看不到", "开启后，您加入的群组岛友看不到", "开启后，魅力值和收礼物记录岛友看不到", "开启后，岛友看不到您的财富值", "开启后，您收到的小喇叭数量岛友看不到"},
    };
    /**
     * Row titles; the group lengths set the row count, 3 + 3 + 6 = 12 rows in total.
     */
    private String[][] settingTitles = {{"会员标识", "专属昵称颜色", "专属入群卡片"}, {"好友上线通知", "隐身特权", "会员免广告"}, {"关注列表", "粉丝列表", "群组列表", "魅力值记录", "财富值", "小喇叭记录"}};
    /**
     * Current membership and switch state; getSeetingInfo replaces it wholesale, setSettingSuccess
     * changes single fields, and getVipSettingChecked and upDateUi read it.
     */
    private VipSettingInfoBean mVipSettingInfoBean;

    @Override
    public Object layout() {
        return R.layout.activity_vip_setting;
    }

    /**
     * Created in initViews; loadData, upDateUi and the switch callbacks all assume it is already
     * set.
     */
    private VipSettingAdapter settingAdapter;

    @Override
    public void initViews(View view) {
        // The base title bar is hidden; the layout's own titleBarFl is used instead and pushed
        // below the status bar by setStateTopHeight.
        getTitleBarHelper().hideTitleBar();
        mtitleBarFl = view.findViewById(R.id.titleBarFl);
        setStateTopHeight();

        tvVipPurchaseButton = view.findViewById(R.id.tvVipPurchaseButton);
        llVipPurchaseButton = view.findViewById(R.id.llVipPurchaseButton);
        tvVipOverTag = view.findViewById(R.id.tvVipOverTag);
        tvVipVoiceTitle = view.findViewById(R.id.tvVipVoiceTitle);
        tvVipVoiceTime = view.findViewById(R.id.tvVipVoiceTime);
        tvVipVoiceTimeUnit = view.findViewById(R.id.tvVipVoiceTimeUnit);
        llVipVoiceTime = view.findViewById(R.id.llVipVoiceTime);
        viewVipVoiceTime = view.findViewById(R.id.viewVipVoiceTime);

        tvVipVideoTitle = view.findViewById(R.id.tvVipVideoTitle);
        tvVipVideoTime = view.findViewById(R.id.tvVipVideoTime);
        tvVipVideoTimeUnit = view.findViewById(R.id.tvVipVideoTimeUnit);
        llVipVideoTime = view.findViewById(R.id.llVipVideoTime);

        ivSettingVipTag = view.findViewById(R.id.ivSettingVipTag);

        llVipPurchaseButton.setOnClickListener(this);
        tvVipPurchaseButton.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        settingAdapter = new VipSettingAdapter(mContext,this);
        // Registers this fragment for onSwitchChange callbacks, in addition to passing it to the
        // constructor.
        settingAdapter.setListener(this);
        recyclerView.setAdapter(settingAdapter);
        vipRenewalManagementRl = view.findViewById(R.id.vipRenewalManagementRl);
        vipRenewalManagementRl.setOnClickListener(this);
        vipBgIv = view.findViewById(R.id.vipBgIv);
        vipIconIv = view.findViewById(R.id.vipIconIv);
        vipBenefitsTextTv = view.findViewById(R.id.vipBenefitsTextTv);
    }

    /**
     * VIP特权ID与位置关系
     */
    private boolean getVipSettingChecked(int parentPosition, int paramPosition) {

        // Maps a group and row to one bean flag; a flag counts as on only when it equals exactly
        // 1. For example (2, 4) returns getInvisibleWealth() == 1. mVipSettingInfoBean must be
        // non-null before this is called.
        if (parentPosition == 0) {
            if (paramPosition == 0) {
                return mVipSettingInfoBean.getIsShow() == 1;
            } else if (paramPosition == 1) {
                return mVipSettingInfoBean.getInvisibleNicknameColor() == 1;
            } else if (paramPosition == 2) {
                return mVipSettingInfoBean.getInvisibleJoinCard() == 1;
            }
        } else if (parentPosition == 1) {
            if (paramPosition == 0) {
                return mVipSettingInfoBean.getInvisibleOnlineMsg() == 1;
            } else if (paramPosition == 1) {
                return mVipSettingInfoBean.getInvisibleHide() == 1;
            } else if (paramPosition == 2) {
                return mVipSettingInfoBean.getInvisibleAd() == 1;
            }
        } else if (parentPosition == 2) {
            if (paramPosition == 0) {
                return mVipSettingInfoBean.getInvisibleFollow() == 1;
            } else if (paramPosition == 1) {
                return mVipSettingInfoBean.getInvisibleFans() == 1;
            } else if (paramPosition == 2) {
                return mVipSettingInfoBean.getInvisibleGroup() == 1;
            } else if (paramPosition == 3) {
                return mVipSettingInfoBean.getInvisibleCharm() == 1;
            } else if (paramPosition == 4) {
                return mVipSettingInfoBean.getInvisibleWealth() == 1;
            } else if (paramPosition == 5) {
                return mVipSettingInfoBean.getInvisibleHorn() == 1;
            }
        }

        // Any group/row pair outside the mapping reads as switched off.
        return false;

    }


    @Override
    public void loadData() {

        // The bean is seeded from cached values so the switches and header show something before
        // the network reply arrives.
        mVipSettingInfoBean = new VipSettingInfoBean();
        mVipSettingInfoBean.setVip(UserConfig.getInstance().getIsVip());
        mVipSettingInfoBean.setVipLevel(UserConfig.getInstance().getVipLevel());
        mVipSettingInfoBean.setIsShow(UserConfig.getInstance().getShowVip());
        mVipSettingInfoBean.setInvisibleNicknameColor(UserConfig.getInstance().getShowVipNick());
        mVipSettingInfoBean.setInvisibleJoinCard(UserConfig.getInstance().getShowVipGroupCard());
        mVipSettingInfoBean.setInvisibleOnlineMsg(UserConfig.getInstance().getShowVipFriendOnline());
        mVipSettingInfoBean.setInvisibleHide(UserConfig.getInstance().getShowVipOnlineInvisible());
        mVipSettingInfoBean.setInvisibleAd(UserConfig.getInstance().getShowVipAdInvisible());
        mVipSettingInfoBean.setInvisibleVisit(UserConfig.getInstance().getShowVipVisit());
        mVipSettingInfoBean.setInvisibleFollow(UserConfig.getInstance().getShowVipFollow());
        mVipSettingInfoBean.setInvisibleFans(UserConfig.getInstance().getShowVipFans());
        mVipSettingInfoBean.setInvisibleGroup(UserConfig.getInstance().getShowVipGROUP());
        mVipSettingInfoBean.setInvisibleCharm(UserConfig.getInstance().getShowVipCharm());
        mVipSettingInfoBean.setInvisibleHorn(UserConfig.getInstance().getShowVipHorn());
        mVipSettingInfoBean.setFreeMinutes(UserConfig.getInstance().getFreeMinutes());
        mVipSettingInfoBean.setEndTime(UserConfig.getInstance().getEndTime());

        // post is the group index and j the row index; both are stored in each row so adapter
        // callbacks can report them back. The fourth constructor argument is true only for the
        // very first row (0, 0).
        for (int post = 0; post < settingParentTitles.length; post++) {
            for (int j = 0; j < settingTitles[post].length; j++) {
                mList.add(new VipSettingBean(settingParentTitles[post], settingTitles[post][j], settingDes[post][j], post == 0 && j == 0, getVipSettingChecked(post, j), post, j));
            }
        }
        settingAdapter.setDataList(mList);
        // The screen is drawn from the cached bean first; the server fetch then runs without a
        // loading view and redraws when it returns.
        upDateUi();
        getSeetingInfo(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVipPurchaseButton:
            case R.id.tvVipPurchaseButton:
                // A fast repeat tap returns before the analytics event and the dialog, so one
                // burst of taps opens only one pay dialog.
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                MobAgentUtils.addAgent(mContext, "xqd_vip_buy"
                        , new Pair<String, String>("pagename", MobPageName));
                showPayDilog();
                break;
            case R.id.vipRenewalManagementRl:
                // Navigates by route path to the renewal management screen, using the fragment's
                // context.
                ARouter.getInstance().build("/app/VipRenewalManagementActivity").navigation(mContext);
                break;
        }
    }

    @Override
    public void onSwitchChange(int parentPosition, int paramPosition, int position, boolean isOpen) {
        // The row is not changed here; setSeetingSwitch changes the row only after the server
        // accepts the change.
        setSeetingSwitch(parentPosition, paramPosition, position, isOpen);

    }

    /**
     * Passing lv = true shows the loading view during the request. The request map is empty, and
     * the reply is delivered on the main thread.
     */
    public void getSeetingInfo(boolean lv) {
        if (lv) showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        RetrofitManager.getRetrofit().create(IAppApi.class).getVipSettingInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<VipSettingInfoBean>(mContext) {
                    @Override
                    public void onSuccess(VipSettingInfoBean result) {
                        hideLoadingDialog();
                        // The server result replaces the cached-based bean entirely, then upDateUi
                        // redraws every row and label from it.
                        mVipSettingInfoBean = result;
                        upDateUi();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        hideLoadingDialog();
                        ProgressDialog.cancel();
                        // Both kinds of loading indicator are cleared first. A positive code shows
                        // the server message, and the result of that test is returned to
                        // ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    public void setSeetingSwitch(int parentPosition, int paramPosition, int pos, boolean saveStatus) {
        Map<String, Object> map = new HashMap<>();
        // Exactly one key is sent, with 1 for on and 0 for off; for example, switching on group 2,
        // row 1 sends {"invisibleFans": 1}.
        map.put(paramSetting[parentPosition][paramPosition], saveStatus ? 1 : 0);
        getTitleBarHelper().showLoadingView(mContext, "数据更新中...");
        RetrofitManager.getRetrofit().create(IAppApi.class).setVipSettingInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        getTitleBarHelper().hideLoadingView();
                        // pos is the index in the adapter's list, while parentPosition and
                        // paramPosition pick the setting; the row is updated only now that the
                        // server has accepted the change.
                        settingAdapter.getDataList().get(pos).setOpen(saveStatus);
                        settingAdapter.notifyItemChanged(pos);

                        setSettingSuccess(parentPosition, paramPosition, saveStatus);

                        // The toast text comes from setSuccessToast, with the same group, row and
                        // new state.
                        AppToast.showCustomText1(mContext, setSuccessToast(parentPosition, paramPosition, saveStatus), 1);


                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // On failure the row keeps its old state; a positive code shows the server
                        // message in the custom toast.
                        getTitleBarHelper().hideLoadingView();
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void setSettingSuccess(int parentPosition, int paramPosition, boolean saveStatus) {


        // For each group/row pair, the bean field is updated and the same 1/0 value is cached in
        // UserConfig under a fixed key. Most branches also log an analytics event whose
        // switchstate is the on or off label. For example, (1, 1) with true sets
        // setInvisibleHide(1) and caches "SHOW_ONLINE_INVISIBLE" = 1.
        if (parentPosition == 0) {
            if (paramPosition == 0) {
                mVipSettingInfoBean.setIsShow(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_identification"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 1) {
                mVipSettingInfoBean.setInvisibleNicknameColor(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP_NICK", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_colour"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 2) {
                mVipSettingInfoBean.setInvisibleFriendCard(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP_CARD", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_socialcard"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 3) {
                mVipSettingInfoBean.setInvisibleJoinCard(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP_GROUP_CARD", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_groupcard"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            }
        } else if (parentPosition == 1) {

            if (paramPosition == 0) {
                mVipSettingInfoBean.setInvisibleOnlineMsg(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_FRIEND_ONLINE", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_online"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 1) {
                mVipSettingInfoBean.setInvisibleHide(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_ONLINE_INVISIBLE", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_hide"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 2) {
                // This branch, like (2, 4), caches the value but logs no analytics event.
                mVipSettingInfoBean.setInvisibleAd(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("SHOW_VIP_AD", saveStatus ? 1 : 0);
            }

        } else if (parentPosition == 2) {

            if (paramPosition == 0) {
                mVipSettingInfoBean.setInvisibleFollow(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_follow"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 1) {
                mVipSettingInfoBean.setInvisibleFans(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_FANS", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_fans"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 2) {
                mVipSettingInfoBean.setInvisibleGroup(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_GROUP", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_group"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 3) {
                mVipSettingInfoBean.setInvisibleCharm(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_CHARM", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_charm"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            } else if (paramPosition == 4) {
                mVipSettingInfoBean.setInvisibleWealth(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_WEALTH", saveStatus ? 1 : 0);
            } else if (paramPosition == 5) {
                mVipSettingInfoBean.setInvisibleHorn(saveStatus ? 1 : 0);
                UserConfig.getInstance().setInt("INVISIBLE_TRUMPET", saveStatus ? 1 : 0);
                MobAgentUtils.addAgent(mContext, "xqd_vipset_spread"
                        , new Pair<String, String>("switchstate", saveStatus ? "开启" : "关闭"));
            }

        }

        // Switches stay enabled only while the bean says the user is a VIP.
        setSwitchState(mVipSettingInfoBean.isVip());

    }

    private String setSuccessToast(int parentPosition, int paramPosition, boolean saveStatus) {

        // Picks the success message for the group, row and new state; pairs with no message give
        // an empty string.
        if (parentPosition == 0) {
            if (paramPosition == 0) {
                return saveStatus ? "开启成功，您的会员标识已展示" : "关闭成功，您的会员身份不再显示";
            } else if (paramPosition == 1) {
                return saveStatus ? "开启成功，您的昵称已显示为彩色" : "关闭成功，您的昵称已恢复为黑色";
            } else if (paramPosition == 2) {
                return saveStatus ? "开启成功，您的交友名片已显示为VIP会员样式" : "关闭成功，您的交友卡片已显示为普通样式";
            } else if (paramPosition == 3) {
                return saveStatus ? "开启成功，您加入群时的展示卡片已显示为VIP会员样式" : "关闭成功，您加入群时的展示卡片已显示为普通样式";
            }
        } else if (parentPosition == 1) {

            if (paramPosition == 0) {
                return saveStatus ? "开启成功，好友上线时您将会收到通知" : "关闭成功，好友上线时不再接收通知";
            } else if (paramPosition == 1) {
                return saveStatus ? "开启成功，您上线时不再通知给您的会员好友" : "关闭成功，您上线时会通知给您的会员好友";
            } else if (paramPosition == 2) {
                return saveStatus ? "您已开启会员免广告,将看不到大部分广告" : "您已关闭会员免广告,将不再为您隐藏广告";
            }
        } else if (parentPosition == 2) {

            if (paramPosition == 0) {
                return saveStatus ? "开启成功，岛友将不能看到您的关注数和关注列表" : "关闭成功，岛友将可以看到您的关注数和关注列表";
            } else if (paramPosition == 1) {
                return saveStatus ? "开启成功，岛友将不能看到您的粉丝数和粉丝列表" : "关闭成功，岛友将可以看到您的粉丝数和粉丝列表";
            } else if (paramPosition == 2) {
                return saveStatus ? "开启成功，岛友将不能看到您加入的群组数和群组列表" : "关闭成功，岛友将可以看到您加入的群组数和群组列表";
            } else if (paramPosition == 3) {
                return saveStatus ? "开启成功，岛友将不能看到您的魅力值和魅力详情" : "关闭成功，岛友将可以看到您的魅力值和魅力详情";
            } else if (paramPosition == 4) {
                return saveStatus ? "开启成功，岛友将不能看到您的财富值" : "关闭成功，岛友将可以看到您的财富值";
            } else if (paramPosition == 5) {
                return saveStatus ? "开启成功，岛友将不能看到您收到的小喇叭" : "关闭成功，岛友将可以看到您收到的小喇叭";
            }
        }
        return "";
    }


    /**
     * Any exception from the title bar helper is printed and ignored, so a detached fragment does
     * not crash during network callbacks.
     */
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
     * Enables or disables every switch row through the adapter.
     */
    private void setSwitchState(boolean isEdit) {
        settingAdapter.setEnable(isEdit);
    }

    private void setVipPurchaseButtonText(String text) {
        // The null check lets this run safely before initViews has bound the view.
        if (llVipPurchaseButton != null) {
            llVipPurchaseButton.setText(text);
        }
    }

    private void setVipPurchaseText(String text) {
        if (tvVipPurchaseButton != null) {
            tvVipPurchaseButton.setText(text);
        }
    }

    /**
     * VIP状态 0：非VIP，1：VIP过期，2：VIP未过期
     **/
    private void setVipState(int état) {
        // Only the values 0, 1 and 2 change anything; any other value leaves the labels and
        // visibility as they are. Only state 2 shows the free voice and video minute rows.
        switch (état) {
            case 0://非VIP
                setVipPurchaseText("去开通");
                setVipPurchaseButtonText("立即开通");
                tvVipOverTag.setVisibility(View.GONE);
                llVipVoiceTime.setVisibility(View.GONE);
                viewVipVoiceTime.setVisibility(View.GONE);
                llVipVideoTime.setVisibility(View.GONE);
                break;
            case 1://VIP过期
                setVipPurchaseText("去开通");
                setVipPurchaseButtonText("续费会员");
                tvVipOverTag.setVisibility(View.VISIBLE);
                llVipVoiceTime.setVisibility(View.GONE);
                viewVipVoiceTime.setVisibility(View.GONE);
                llVipVideoTime.setVisibility(View.GONE);
                break;
            case 2://VIP中
                setVipPurchaseText("续费会员");
                setVipPurchaseButtonText("续费会员");
                tvVipOverTag.setVisibility(View.GONE);
                llVipVoiceTime.setVisibility(View.VISIBLE);
                viewVipVoiceTime.setVisibility(View.VISIBLE);
                llVipVideoTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showPayDilog() {


        // Opens the pay dialog with privilege index 1 preselected, using the child fragment
        // manager. A successful payment refetches the settings quietly; a payment error refetches
        // them with the loading view.
        new VipPayManager.Builder().setDefaultPrivilegeIndex(1).setPageFromName(MobPageName).setFragmentManager(getChildFragmentManager()).addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                getSeetingInfo(false);
            }
        }).addPaymentErrorListener(() -> getSeetingInfo(true)).showVipDialog();

    }

    private void upDateUi() {
        // Nothing is drawn until the button is bound. posting onto the view's queue runs the
        // update on the main thread after pending layout.
        if (llVipPurchaseButton != null) {
            llVipPurchaseButton.post(new Runnable() {
                @Override
                public void run() {
                    if (mVipSettingInfoBean != null) {
                        // VIP level 1 gets the VIP art and the 11-benefit text; any other VIP
                        // level gets the SVIP art and the 27-benefit text.
                        if (mVipSettingInfoBean.isVip()) {
                            setSwitchState(true);
                            setVipState(2);
                            if (mVipSettingInfoBean.getVipLevel() == 1) {
                                vipBgIv.setImageResource(R.mipmap.bg_vip_setting_vip);
                                vipIconIv.setImageResource(R.mipmap.icon_setting_logo_vip);
                                vipBenefitsTextTv.setText("会员可享11大权益");
                            }else{
                                vipBgIv.setImageResource(R.mipmap.bg_vip_setting_svip);
                                vipIconIv.setImageResource(R.mipmap.icon_setting_logo_svip);
                                vipBenefitsTextTv.setText("会员可享27大权益");
                            }
                        } else {
                            // Non-VIP users see the SVIP art and disabled switches. An endTime of
                            // 0 or less means state 0 (never a member); a positive endTime means
                            // state 1 (expired).
                            vipBgIv.setImageResource(R.mipmap.bg_vip_setting_svip);
                            vipIconIv.setImageResource(R.mipmap.icon_setting_logo_svip);
                            vipBenefitsTextTv.setText("开通会员可享27大权益");
                            setSwitchState(false);
                            if (mVipSettingInfoBean.getEndTime() <= 0) {
                                setVipState(0);
                            } else {
                                setVipState(1);
                            }
                        }

                        // Each row's on state is rebuilt from the bean, so a server reply
                        // overrides any state the row had before.
                        for (VipSettingBean item : settingAdapter.getDataList()) {
                            item.setOpen(getVipSettingChecked(item.getParentPosition(), item.getParamsPosition()));
                        }
                        settingAdapter.notifyDataSetChanged();
                        // Zero or fewer minutes shows the used-up title and blanks the number and
                        // unit; for example 30 minutes shows "30" followed by the minute unit.
                        if (mVipSettingInfoBean.getFreeMinutes() <= 0) {
                            tvVipVoiceTitle.setText("会员免费语音通话额度已用完");
                            tvVipVoiceTime.setText("");
                            tvVipVoiceTimeUnit.setText("");
                        } else {
                            tvVipVoiceTitle.setText("会员免费电话剩余");
                            tvVipVoiceTime.setText("" + mVipSettingInfoBean.getFreeMinutes());
                            tvVipVoiceTimeUnit.setText("分钟");
                        }

                        // The same rule applies to video minutes, which are read from a separate
                        // bean field.
                        if (mVipSettingInfoBean.getVideoFreeMinutes() <= 0) {
                            tvVipVideoTitle.setText("会员免费视频通话额度已用完");
                            tvVipVideoTime.setText("");
                            tvVipVideoTimeUnit.setText("");
                        } else {
                            tvVipVideoTitle.setText("会员免费视频通话剩余");
                            tvVipVideoTime.setText("" + mVipSettingInfoBean.getVideoFreeMinutes());
                            tvVipVideoTimeUnit.setText("分钟");
                        }

                    }
                }
            });
        }
    }

    /**
     * Assigned in initViews just before setStateTopHeight uses it.
     */
    private RelativeLayout mtitleBarFl;

    private void setStateTopHeight() {
        try {
            // The cast requires the title bar's parent to be a RelativeLayout. Setting the top
            // margin to the status bar height puts the custom title bar just below the status bar.
            // Any failure is printed and the layout is left unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mtitleBarFl.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
            mtitleBarFl.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
