/*
 * Settings screen where each ImageView works as an on/off switch whose selected state mirrors a
 * stored value. Each init method reads the stored value to set the starting state and installs a
 * click listener. Most clicks do not flip the view themselves: they send a request, and the view
 * is set later from the reported result, either through LiveData observers registered in initViews
 * or in this class's own setMemberConfig. Only the beep switch is handled locally and saved at
 * once. The WeChat notify switch first requires a bound WeChat account and a followed official
 * account, each offered through a dialog.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.ChatViewModel;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.grade.GradeTaskFragment;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.function.BiConsumer;

@Route(path = "/app/MessageSettingActivity")
public class MessageSettingActivity extends BaseActivity {
    /**
     * Used for member config keys 102, 105, 119 and 124 and for fetching user info. Its member
     * config observable feeds toggleMemberConfigSwitch.
     */
    private ChatViewModel chatViewModel;
    private ImageView ivBeepSwitcher;
    private ImageView ivExposeSwitcher;
    private ImageView ivFreeFlowerSwitcher;
    private ImageView ivGreetSwitcher;
    private ImageView ivOnlineRecommend;
    private ImageView ivPreventDisturbSwitcher;
    private ImageView ivRecommendedDailySwitcher;
    private ImageView ivWxNotify;
    private LinearLayout mineBlackLl;
    /**
     * Handles the expose and no-disturb switches through recommendOrNot and noDistrub. Their
     * observables set those two views.
     */
    private MainViewModel viewModel;

    @Override
    public void loadData() {
    }

    /**
     * Only switch that changes its own view on click. It flips the selection, logs the new state,
     * stores it under IM_MESSAGE_RECEIVE_SOUND_STATE and shows a toast, with no server call.
     */
    public void initBeepSwitcher() {

        boolean selected = false;
        boolean soundOn = SpManager.getCommonInstance().getBoolean("IM_MESSAGE_RECEIVE_SOUND_STATE");
        ImageView imageView = this.ivBeepSwitcher;
        if (soundOn) {
            selected = true;
        }
        imageView.setSelected(selected);
        this.ivBeepSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip first so the analytics pair, the saved value and the toast below all read
                // the new state.
                MessageSettingActivity.this.ivBeepSwitcher.setSelected(!MessageSettingActivity.this.ivBeepSwitcher.isSelected());
                MobAgentUtils.addAgent(MessageSettingActivity.this.mContext, "xqd_mine_set_videoset_on", new Pair("switchstate", MessageSettingActivity.this.ivBeepSwitcher.isSelected() ? "on" : "off"), new Pair("pagename", "设置页"));
                SpManager.getCommonInstance().putBoolean("IM_MESSAGE_RECEIVE_SOUND_STATE", MessageSettingActivity.this.ivBeepSwitcher.isSelected());
                if (MessageSettingActivity.this.ivBeepSwitcher.isSelected()) {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已开启聊天提示音");
                } else {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已关闭聊天提示音");
                }
            }
        });
    }

    public void initOnlineRecommend() {
        // On when the stored status is 0.
        this.ivOnlineRecommend.setSelected(UserConfig.getInstance().getInt(SpContants.MINE_ONLINE_USER_MSG_STATUS) == 0);
        this.ivOnlineRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends key 102 with the target value: 1 when the switch is currently on (turning
                // it off), 0 when it is off. The view is not flipped here;
                // toggleMemberConfigSwitch sets it when the result is reported.
                MessageSettingActivity.this.chatViewModel.setMemberConfig(MessageSettingActivity.this.mContext, 102, MessageSettingActivity.this.ivOnlineRecommend.isSelected() ? 1 : 0);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Registers for the .wx.bind action. A non-empty code extra is passed to wxLoginBusiness;
        // an empty or missing one is ignored.
        this.broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".wx.bind", intent.getAction())) {
                    String stringExtra = intent.getStringExtra("code");
                    if (TextUtils.isEmpty(stringExtra)) {
                        return;
                    }
                    Log.d("wxCode", "wxCode received");
                    MessageSettingActivity.this.wxLoginBusiness(stringExtra);
                }
            }
        }, ".wx.bind");
    }

    /**
     * Sends the auth code to bindWechat. On success it records ISBANDWECHAT as 1, which
     * initWxNotify reads for the notify switch's starting state. The switch itself is not redrawn
     * here.
     */
    private void wxLoginBusiness(String code) {
        UserConfig.bindWechat(this.mContext, code, new JsonConsumer<ChangeAccountMainEntity>(this.mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity changeAccountMainEntity) throws Exception {
                super.onSuccess(changeAccountMainEntity);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    public void initPreventDisturbSwitcher() {
        // On when NO_DISTURB is above 0.
        this.ivPreventDisturbSwitcher.setSelected(UserConfig.getInstance().getInt("NO_DISTURB") > 0);
        this.ivPreventDisturbSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the current state: 0 when on, 1 when off. Once the
                // result arrives, the observer in initViews sets the view, shows a toast and logs
                // the change.
                MessageSettingActivity.this.viewModel.noDistrub(MessageSettingActivity.this.mContext, view.isSelected() ? 0 : 1);
            }
        });
    }

    public void initRecommendedDailySwitcher() {
        // On when DAILY_RECOMMEND_SET is 0 or below.
        this.ivRecommendedDailySwitcher.setSelected(UserConfig.getInstance().getInt(SpContants.DAILY_RECOMMEND_SET) <= 0);
        this.ivRecommendedDailySwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageSettingActivity messageSettingActivity = MessageSettingActivity.this;
                // Goes through this activity's setMemberConfig, since toggleMemberConfigSwitch has
                // no case for 104. Example: with the switch on, a click sends 104 with value 1; on
                // success the view turns off and 1 is stored.
                messageSettingActivity.setMemberConfig(messageSettingActivity.mContext, 104, view.isSelected() ? 1 : 0);
            }
        });
    }

    private void showBindWechatDialog() {
        // Shown when WeChat is not bound. Confirm first checks that the WeChat client is
        // installed; if it is missing, a toast is shown and nothing else happens. Otherwise it
        // sets the shared isBandWeChat flag and then starts WeChat auth through sendAuth.
        ADialog.newBuilder().width(0.8f).with(this.mContext).layoutId(R.layout.dialog_ambassador_save).viewText(R.id.tvTitle, "绑定微信号").viewText(R.id.tvContent, "请先绑定微信号后再关注微信公众账号\n才可以接收微信消息提醒。").viewText(R.id.tvSure, "绑定微信号").viewText(R.id.tvCancel, "取消").viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
                if (!WXUtil.isWXAppInstalled(MessageSettingActivity.this.mContext)) {
                    Toast.makeText(MessageSettingActivity.this.mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpContants.getInstance().isBandWeChat = true;
                WXUtil.sendAuth(MessageSettingActivity.this.mContext);
            }
        }).viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
            }
        }).create().show();
    }

    public void initExposeSwitcher() {
        // On when SHOW_IN_RECOMMEND_LIST is 0.
        int i = UserConfig.getInstance().getInt("SHOW_IN_RECOMMEND_LIST");
        this.ivExposeSwitcher.setSelected(i == 0);
        this.ivExposeSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageSettingActivity.this.ivExposeSwitcher.isSelected()) {
                    // Turning the switch off needs confirmation. The dialog hides its title (8 is
                    // View.GONE), Cancel has no listener of its own, and Confirm sends
                    // recommendOrNot with 1. The view waits for the recommendOrNot observer in
                    // initViews.
                    ADialog.newBuilder().with(MessageSettingActivity.this.mContext).layoutId(R.layout.dialog_chat_confirm).width(0.8f).viewVisible(R.id.tvTitle, 8).viewText(R.id.tvContent, "关闭后，岛友不会在 找朋友-推荐 列表中看到你，确认关闭吗？").viewText(R.id.tvConfirm, "确认", Color.parseColor("#1896FF")).viewOnClickDismissListener(R.id.tvCancel, null).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view2, View view3) {
                            MessageSettingActivity.this.viewModel.recommendOrNot(MessageSettingActivity.this.mContext, 1);
                        }
                    }).show();
                    return;
                }
                // Turning the switch on needs no confirmation and sends 0 at once.
                MessageSettingActivity.this.viewModel.recommendOrNot(MessageSettingActivity.this.mContext, 0);
            }
        });
    }

    /**
     * On when AUTO_RECEIVE_FLOWER is 0. Turning it off (key 124, value 1) needs confirmation;
     * turning it on sends 0 at once. toggleMemberConfigSwitch sets the view from the reported value.
     */
    public void initGreetSwitcher() {
        this.ivGreetSwitcher.setSelected(UserConfig.getInstance().getInt("AUTO_RECEIVE_FLOWER") == 0);
        this.ivGreetSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageSettingActivity.this.ivGreetSwitcher.isSelected()) {
                    ADialog.newBuilder().with(MessageSettingActivity.this.mContext).layoutId(R.layout.dialog_chat_confirm).width(0.8f).viewVisible(R.id.tvTitle, 8).viewText(R.id.tvContent, "关闭后，每日不再接收别人的自动送花消息，确认关闭吗？").viewText(R.id.tvConfirm, "确认", Color.parseColor("#1896FF")).viewOnClickDismissListener(R.id.tvCancel, null).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view2, View view3) {
                            MessageSettingActivity.this.chatViewModel.setMemberConfig(MessageSettingActivity.this.mContext, 124, 1);
                        }
                    }).show();
                } else {
                    MessageSettingActivity.this.chatViewModel.setMemberConfig(MessageSettingActivity.this.mContext, 124, 0);
                }
            }
        });
    }

    /**
     * API 24 is required because the member config observer uses Map.forEach with a
     * java.util.function.BiConsumer.
     */
    @Override
    @RequiresApi(api = 24)
    public void initViews(View view) {
        getTitleBarHelper().setTitle("交友曝光设置");
        // MainViewModel needs a factory built with the application; ChatViewModel uses the default
        // one. Both are created before the init methods, whose click listeners call them.
        this.viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        this.chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // All views are looked up before any init method runs, since each init method reads and
        // sets its view straight away.
        this.ivExposeSwitcher = (ImageView) findViewById(R.id.ivExposeSwitcher);
        this.ivPreventDisturbSwitcher = (ImageView) findViewById(R.id.ivPreventDisturbSwitcher);
        this.ivBeepSwitcher = (ImageView) findViewById(R.id.ivBeepSwitcher);
        this.ivGreetSwitcher = (ImageView) findViewById(R.id.ivGreetSwitcher);
        this.ivRecommendedDailySwitcher = (ImageView) findViewById(R.id.ivRecommendedDailySwitcher);
        this.ivOnlineRecommend = (ImageView) findViewById(R.id.ivOnlineRecommend);
        this.ivWxNotify = (ImageView) findViewById(R.id.ivWxNotify);
        this.mineBlackLl = (LinearLayout) findViewById(R.id.mineBlackLl);
        this.ivFreeFlowerSwitcher = (ImageView) findViewById(R.id.ivFreeFlowerSwitcher);
        initExposeSwitcher();
        // A reported 0 means the user is shown in recommendations, so the switch is on. This
        // matches the starting rule in initExposeSwitcher.
        this.viewModel.getRecommendOrNotObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer num) {
                MessageSettingActivity.this.ivExposeSwitcher.setSelected(num.intValue() == 0);
            }
        });
        initPreventDisturbSwitcher();
        this.viewModel.getNoDistrubObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer num) {
                // Any value above 0 turns the switch on, matching initPreventDisturbSwitcher. The
                // toast and the logged switchstate both follow the new view state.
                MessageSettingActivity.this.ivPreventDisturbSwitcher.setSelected(num.intValue() > 0);
                if (num.intValue() > 0) {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已开启消息全天推送");
                } else {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已关闭消息全天推送");
                }
                MobAgentUtils.addAgent(MessageSettingActivity.this.mContext, "xqd_mine_msg_nodisturbing_on", new Pair("switchstate", MessageSettingActivity.this.ivPreventDisturbSwitcher.isSelected() ? "on" : "off"));
            }
        });
        initBeepSwitcher();
        initGreetSwitcher();
        initRecommendedDailySwitcher();
        initOnlineRecommend();
        // Each entry in the map is one changed key. The matching switch is set from its reported
        // value.
        this.chatViewModel.getMemberConfigObservable().observe(this, map -> map.forEach((BiConsumer<Integer, Integer>) (configKey, configValue) -> toggleMemberConfigSwitch(configKey, configValue)));
        // Saves the fetched isSubWechat value under IS_SUB_WECHAT in the user store. onResume
        // triggers the fetch each time the screen resumes.
        this.chatViewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                SpManager.getUserInstance().putInt(SpContants.IS_SUB_WECHAT, userInfoBean.getIsSubWechat());
            }
        });
        initWxNotify();

        this.mineBlackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the block list screen by its ARouter path.
                ARouter.getInstance().build("/tim/BlackListActivity").navigation(MessageSettingActivity.this.mContext);
            }
        });
        initFreeFlowerSwitcher();
    }

    // Sets the switch belonging to each changed member config key from its reported value.
    private void toggleMemberConfigSwitch(Integer configKey, Integer configValue) {
        // Keys are checked independently, and an unknown key changes nothing. Key 119 is on when
        // its value is above 0; the other keys are on when their value is 0. For example, (119, 1)
        // turns the free flower switch on, while (124, 1) turns the greet switch off.
        if (102 == configKey.intValue()) {
            this.ivOnlineRecommend.setSelected(configValue.intValue() == 0);
        }
        if (105 == configKey.intValue()) {
            this.ivWxNotify.setSelected(configValue.intValue() == 0);
        }
        if (119 == configKey.intValue()) {
            this.ivFreeFlowerSwitcher.setSelected(configValue.intValue() > 0);
        }
        if (124 == configKey.intValue()) {
            this.ivGreetSwitcher.setSelected(configValue.intValue() == 0);
        }
    }

    private void showBindWechatSubDialog() {
        // Shown when WeChat is bound but the official account is not followed. Confirm opens a
        // mini program page; Cancel's listener does nothing further.
        ADialog.newBuilder().width(0.8f).with(this.mContext).layoutId(R.layout.dialog_ambassador_save).viewText(R.id.tvTitle, "关注微信公众号").viewText(R.id.tvContent, "请先关注星海港微信公众账号\n才可以接收微信消息提醒。").viewText(R.id.tvSure, "关注公众号").viewText(R.id.tvCancel, "取消").viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
                GradeTaskFragment.launchBusinessMiniProgram(MessageSettingActivity.this.mContext, "/pages/toWXPublic/toWXPublic");
            }
        }).viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
            }
        }).create().show();
    }

    /**
     * Direct call used for the daily recommend switch with key 104. On success it always updates
     * ivRecommendedDailySwitcher and DAILY_RECOMMEND_SET from configValue, whatever configKey is. For example, configValue =
     * 0 marks it on with the "opened" toast.
     */
    public void setMemberConfig(Context context, final int configKey, final int configValue) {
        IChatApi iChatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // onSuccess can update views and show toasts.
        iChatApi.setMemberConfig(configKey, configValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String str) throws Exception {
                MessageSettingActivity.this.ivRecommendedDailySwitcher.setSelected(configValue <= 0);
                if (configValue <= 0) {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已开启每日登录推荐");
                } else {
                    AppToast.showCustomText1(MessageSettingActivity.this.mContext, "您已关闭每日登录推荐");
                }
                UserConfig.getInstance().setInt(SpContants.DAILY_RECOMMEND_SET, configValue);
            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                // A positive error code is shown as a toast with the server message and reported
                // as handled. Any other code returns false and leaves handling to
                // ThrowableConsumer. Since only onSuccess updates the switch, it keeps its old
                // state on failure.
                if (errorCode > 0) {
                    AppToast.showShortText(context, errorMsg);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches user info on every resume, so the stored subscription flag is refreshed, for
        // example after returning from another screen.
        this.chatViewModel.getUserInfo(this.mContext, UserConfig.getInstance().getUid());
    }

    public void initFreeFlowerSwitcher() {
        boolean autoSendOn = false;
        // On when FREE_FLOWER_AUTO_SEND is above 0.
        if (UserConfig.getInstance().getInt(SpContants.FREE_FLOWER_AUTO_SEND) > 0) {
            autoSendOn = true;
        }
        this.ivFreeFlowerSwitcher.setSelected(autoSendOn);
        this.ivFreeFlowerSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other member config switches, this one sends 1 to turn on and 0 to
                // turn off. That matches the above-0 rule for key 119 in toggleMemberConfigSwitch.
                MessageSettingActivity.this.chatViewModel.setMemberConfig(MessageSettingActivity.this.mContext, 119, v.isSelected() ? 0 : 1);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_setting_message;
    }

    public void initWxNotify() {
        boolean notifyOn = false;
        // On only when WeChat is bound (ISBANDWECHAT is 1), the account is followed (IS_SUB_WECHAT
        // is 1) and WX_NOTIFY is 0. Any other combination starts off.
        if (UserConfig.getInstance().getInt("ISBANDWECHAT") == 1 && UserConfig.getInstance().getInt(SpContants.IS_SUB_WECHAT) == 1 && UserConfig.getInstance().getInt("WX_NOTIFY") == 0) {
            notifyOn = true;
        }
        this.ivWxNotify.setSelected(notifyOn);
        this.ivWxNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: if not bound, the bind dialog is shown; if bound but not
                // followed, the follow dialog is shown; only then is key 105 sent, with 1 when on
                // and 0 when off. toggleMemberConfigSwitch sets the view from the reported value.
                if (UserConfig.getInstance().getIsBindWechat() == 0) {
                    MessageSettingActivity.this.showBindWechatDialog();
                } else if (UserConfig.getInstance().getInt(SpContants.IS_SUB_WECHAT) == 0) {
                    MessageSettingActivity.this.showBindWechatSubDialog();
                } else {
                    MessageSettingActivity.this.chatViewModel.setMemberConfig(MessageSettingActivity.this.mContext, 105, MessageSettingActivity.this.ivWxNotify.isSelected() ? 1 : 0);
                }
            }
        });
    }
}
