/*
 * Settings screen that routes every row of its layout through one click handler, which records an
 * event via MobAgentUtils where one is defined and then opens a route, web page, share sheet or
 * dialog. On load it shows the built-in version string, fetches the user profile when the
 * launching intent carried none, and asks the activate endpoint for version config. Both responses
 * land in fields (mUserInfoBean, upGradeEntity) that later clicks read, so taps made before they
 * arrive see null and either do nothing or fall back. A logout-request broadcast marks the held
 * profile with status 1, which steers the account-deletion row. The built-in version number 2902
 * is the threshold for offering an update.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.login.bean.ActivateBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import model.UiConfig;
import model.UpdateConfig;
import update.UpdateAppUtils;
import listener.OnBtnClickListener;

/**
 * 设置
 */
@Route(path = "/app/SettingActivity")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Profile from the intent extra "userinfo" or from loadUserInfo; null until one of them supplies
   * it, and read by the share, edit-info and account-deletion rows.
   */
  private UserInfoBean mUserInfoBean;
  private TextView versionTV;
  private FrameLayout updateVersionFL;
  private TextView updateVersionTV;

  /**
   * Version config from the activate response; stays null if the request fails or the response has
   * none, in which case the check-version row shows the up-to-date dialog.
   */
  private ActivateBean.VersionConfig upGradeEntity;
  private LinearLayout kefuBtn;

  @Override public void initParams() {
    super.initParams();
    mUserInfoBean = (UserInfoBean) getIntent().getParcelableExtra("userinfo");

    // The receiver only updates a bean that is already present; a logout request that arrives
    // before the profile loads is not recorded, and the later fetch keeps whatever status the
    // server returns.
    broadcastManager = new BroadcastManager(mContext);
    broadcastManager.register(new XReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if (XActions.equals(context, ".user.logout.request", intent.getAction())) {
          if (mUserInfoBean != null) {
            mUserInfoBean.setStatus(1);
          }
        }
      }
    }, ".user.logout.request");
  }

  @Override public void initViews(View containerView) {
    setStatusBar(true, Color.WHITE);
    getTitleBarHelper().setTitle("设置");
    versionTV = containerView.findViewById(R.id.versionTV);
    updateVersionFL = containerView.findViewById(R.id.updateVersionFL);
    updateVersionTV = containerView.findViewById(R.id.updateVersionTV);
    //用户协议
    containerView.findViewById(R.id.userAgreementTV).setOnClickListener(this);
    containerView.findViewById(R.id.privacyPolicyTV).setOnClickListener(this);
    // 屏蔽名单
    containerView.findViewById(R.id.mineBlackLL).setOnClickListener(this);
    // 免打扰时间
    containerView.findViewById(R.id.mineDonotDistrubLL).setOnClickListener(this);
    //邀请列表
    containerView.findViewById(R.id.mineInvalidLL).setOnClickListener(this);
    //交友设置
    containerView.findViewById(R.id.mineFindFriendLL).setOnClickListener(this);
    //分享
    containerView.findViewById(R.id.mineShareLL).setOnClickListener(this);
    //字体调整
    containerView.findViewById(R.id.mineAdjustFontLL).setOnClickListener(this);
    containerView.findViewById(R.id.mineUpdateInfoLL).setOnClickListener(this);
    kefuBtn = containerView.findViewById(R.id.kefuBtn);
    kefuBtn.setOnClickListener(this);
    containerView.findViewById(R.id.mineUpdateLL).setOnClickListener(this);
    //注销账号
    containerView.findViewById(R.id.mineLogoutAccountLL).setOnClickListener(this);
    //提示音设置
    containerView.findViewById(R.id.mineSoundLL).setOnClickListener(this);
    //清理缓存
    containerView.findViewById(R.id.mineClearCacheLL).setOnClickListener(this);
    //帮助
    containerView.findViewById(R.id.mineHelpLL).setOnClickListener(this);
    containerView.findViewById(R.id.confirmBtn).setOnClickListener(this);
    //长按退出按钮只消费事件
    containerView.findViewById(R.id.confirmBtn).setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        // Returning true marks the long press as handled, so Android does not also fire the click
        // when the finger lifts, and a long press never opens the logout dialog.
        return true;
      }
    });

  }

  @Override public Object layout() {
    return R.layout.activity_setting;
  }

  @Override public void loadData() {
    versionTV.setText("release v2.9.02");
    loadUserInfo();
    // The 2.9.02 shown here corresponds to the integer 2902 that server version codes are compared
    // against below and in onClick, and to the V2.9.02 in versionDialog.
    versionTV.setText("版本:2.9.02");

    // Fetches version config for this device's IP address; results are observed on the main thread
    // because the success callback changes view visibility.
    RetrofitManager.getRetrofit()
        .create(ILoginApi.class)
        .activate(MobAgentUtils.getIPAddress(mContext))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new JsonConsumer<ActivateBean>(mContext) {
          @Override public void onSuccess(ActivateBean activateBean) throws Exception {
            // With no version config the update row keeps its layout visibility and upGradeEntity
            // stays null.
            if (activateBean.getVersionConfig() != null) {
              upGradeEntity = activateBean.getVersionConfig();
              // versionCode must be a decimal integer string; for example "2903" parses to 2903 >
              // 2902 and shows the update row, while "2902" or lower hides it with INVISIBLE,
              // which still keeps its layout space.
              if (upGradeEntity != null
                  && Integer.parseInt(upGradeEntity.getVersionCode()) > 2902) {
                updateVersionFL.setVisibility(View.VISIBLE);
              } else {
                updateVersionFL.setVisibility(View.INVISIBLE);
              }
            }
          }
        }, new ThrowableConsumer(mContext) {
          @Override public boolean onErrorAll(int errorCode, String message) throws Exception {
            // Only positive error codes show their message as a toast, and the method returns true
            // only in that case.
            if (errorCode > 0) {
              AppToast.showShortText(mContext, message);
            }
            return errorCode > 0;
          }
        });
  }

  public void loadUserInfo() {
    // Skips the request when the intent already carried a profile, so what the caller passed in is
    // not refetched.
    if (mUserInfoBean != null) {
      return;
    }
    RetrofitManager.getRetrofit()
        .create(IAppApi.class)
        .getUserInfo(UserConfig.getInstance().getUid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
          @Override public void onSuccess(UserInfoBean userInfoBean) throws Exception {
            // Only stored; no view reads it here, so the next click that needs the profile picks
            // it up.
            mUserInfoBean = userInfoBean;
          }
        }, new ThrowableConsumer(mContext) {
          @Override public boolean onErrorAll(int errorCode, String message) throws Exception {
            if (errorCode > 0) {
              AppToast.showShortText(mContext, message);
              return true;
            }
            return false;
          }
        });
  }

  @Override public void onClick(View v) {
    // Reports each click to the AppLog tracker before the id switch runs.
    Tracker.onClick(v);
    switch (v.getId()) {
      //kefu

      case R.id.kefuBtn: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
        ActivityConTroller.toKefu(mContext);
        break;
      }
      //用户协议
      case R.id.userAgreementTV: {
        MessageUtils.openMessageDetail(mContext, "", "https://h5.app.example/album/pages/agreement/user");
        break;
      }
      //隐私协议
      case R.id.privacyPolicyTV: {
        MessageUtils.openMessageDetail(mContext, "", "https://h5.app.example/album/pages/agreement/privacy");
        break;
      }
      //屏蔽名单
      case R.id.mineBlackLL: {
        ARouter.getInstance().build("/tim/BlackListActivity").navigation(mContext);
        break;
      }
      //免打扰时段
      case R.id.mineDonotDistrubLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_msg_nodisturbing");
        ARouter.getInstance().build("/app/DistrubSettingActivity").navigation(mContext);
        break;
      }
      //邀请列表
      case R.id.mineInvalidLL: {
        ARouter.getInstance().build("/app/BindInvitedActivity").navigation(mContext);
        break;
      }
      //交友设置
      case R.id.mineFindFriendLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_settings_exposure");
        ARouter.getInstance().build("/app/FindFriendSettingActivity").navigation(mContext);
        break;
      }
      //字体调整
      case R.id.mineAdjustFontLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_set_font_size_setting");
        ARouter.getInstance().build("/app/AdjustFontActivity").navigation(mContext);
        break;
      }

      case R.id.mineUpdateInfoLL: {
        // Passes mUserInfoBean under the same "userinfo" key this screen reads in initParams; it
        // may still be null if the profile has not loaded yet.
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_set_edit_personal");
        ARouter.getInstance()
            .build("/app/UserInfoEditActivity")
            .withParcelable("userinfo", mUserInfoBean)
            .navigation(mContext);
        break;
      }
      //注销账号
      case R.id.mineLogoutAccountLL: {
        //event log 注销页面点击
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_logout");
        // The logout-account entry branches on the user status: 1 opens the success page, 2 logs
        // out at once, and any other value opens the reason page. The logout-request broadcast
        // sets status 1, so a later tap goes to the success page. Nothing happens while
        // mUserInfoBean is null.
        if (mUserInfoBean == null) {
          break;
        }
        if (mUserInfoBean.getStatus() == 1) {
          ARouter.getInstance()
              .build("/app/LogoutAccountSuccessActivity")
              .navigation(mContext);
        } else if(mUserInfoBean.getStatus() == 2){
          LogoutManager.logout(this);
        } else {

          ARouter.getInstance()
              .build("/app/LogoutReasonParentActivity")
              .navigation(mContext);
        }
        break;
      }
      //帮助
      case R.id.mineHelpLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_settings_help");
        // Unlike the two agreement pages, the help URL is built from the NetContants H5 base, so
        // it follows whatever base that method returns.
        MessageUtils.openMessageDetail(mContext, "", NetContants.getH5URL() + "/album/pages/island/help");
        break;
      }
      //提示音设置
      case R.id.mineSoundLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_set_videoset");
        ARouter.getInstance().build("/app/SoundSettingActivity").navigation(mContext);
        break;
      }
      //清理缓存
      case R.id.mineClearCacheLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_set_cache");
        ARouter.getInstance().build("/app/ClearCacheActivity").navigation(mContext);
        break;
      }
      case R.id.confirmBtn: {
        logoutDialog();
        break;
      }

      case R.id.mineShareLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_share_wechat_friend", new Pair<>("pagename", "我的"));
        // Sharing needs the profile's recommend share URL, so the tap is recorded but does nothing
        // further until the profile is loaded.
        if (mUserInfoBean == null) {
          break;
        }
        ShareUtils.shareUrlToWechat(mContext,
            mUserInfoBean.getRecommendShareUrl(), R.mipmap.icon_login_sqrt,
            "我正在使用【银龄汇】，退休族乐活社区，推荐给你！", "交友学习，快乐退休！", null);
        break;
      }
      case R.id.mineUpdateLL: {
        MobAgentUtils.addAgent(mContext, "xqd_mine_check_version");
        // Same threshold as loadData: a server code above 2902 opens the update dialog, otherwise
        // (including when no config has arrived) the up-to-date dialog.
        if (upGradeEntity != null
            && Integer.parseInt(upGradeEntity.getVersionCode()) > 2902) {
          showUpDataDialog();
        } else {
          versionDialog();
        }
      }
    }
  }
  //退出
  private void logoutDialog() {
    // The cancel button dismisses with no further action; only the confirm button goes on to log
    // out.
    ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_success)
            .viewVisible(R.id.contentTV, View.GONE)
        .viewText(R.id.titleTV, "是否退出登录?")
        .width(0.8f)
        .height(-2.0f)
            .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_whatup))
        .viewText(R.id.cancelTV, "我点错了")
        .viewText(R.id.confirmTV, "确认退出")

            .viewOnClickDismissListener(R.id.cancelTV,null)

        .viewOnClickDismissListener(R.id.confirmTV,(dialog, view) -> {
          // Clears the AppLog user unique id only when a non-empty CHANNEL value is stored in
          // common preferences, then logs out through LogoutManager with this activity.
          if (!TextUtils.isEmpty(SpManager.getCommonInstance().getString("CHANNEL"))) {
            AppLog.setUserUniqueID(null);
          }
          LogoutManager.logout(this);
        }).outsideTouchable(false)
        .gravity(Gravity.CENTER).create()
        .show();

  }

  //是否是最新版本弹窗
  private void versionDialog() {
    // Reuses the logout dialog layout with the icon, body text and cancel button hidden, leaving a
    // title and a single confirm button that just dismisses.
    ADialog.newBuilder()
        .with(mContext)
        .layoutId(R.layout.dialog_success)
        .viewVisible(R.id.contentTV, View.GONE)
        .viewVisible(R.id.iconIV, View.GONE)
        .viewVisible(R.id.cancelTV, View.GONE)
        .viewText(R.id.titleTV, "已经是最新版本\nV2.9.02")
        .width(0.8f)
        .height(-2.0f)
        .viewText(R.id.confirmTV, "确定")
        .viewOnClickDismissListener(R.id.confirmTV, null)
        .outsideTouchable(false)
        .gravity(Gravity.CENTER).create()
        .show();
  }

  //升级
  private void showUpDataDialog() {
    // Called only after onClick has checked that upGradeEntity is non-null; it reads the entity's
    // update type, code, URL, title and content.
    UiConfig uiConfig = new UiConfig();
    //设置dialog样式
    uiConfig.setUiType("SIMPLE");

    UpdateConfig updateConfig = new UpdateConfig();
    updateConfig.setAlwaysShow(true);
    updateConfig.setShowNotification(true);
    updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
    //是否强制升级
    if (upGradeEntity.getUpdateType().equals("1")) {
      updateConfig.setForce(true);
    } else {
      updateConfig.setForce(false);
    }
    // Repeats the onClick threshold, so the update dialog and its view event are produced only for
    // codes above 2902.
    if (Integer.parseInt(upGradeEntity.getVersionCode()) > 2902) {
      MobAgentUtils.addAgent(mContext, "xqd_home_window_view");
      UpdateAppUtils.getInstance()
          .apkUrl(upGradeEntity.getUrl())
          .updateTitle(upGradeEntity.getUpdateTitle())
          .updateContent(upGradeEntity.getUpdateContent())
          .uiConfig(uiConfig)
          .updateConfig(updateConfig)
          .setCancelBtnClickListener(new OnBtnClickListener() {
            // Both listeners only log an event; returning false passes the click on to
            // UpdateAppUtils' own handling.
            @Override public boolean onClick() {
              MobAgentUtils.addAgent(mContext, "xqd_home_window_close");
              return false;
            }
          })

          .setUpdateBtnClickListener(new OnBtnClickListener() {
            @Override public boolean onClick() {
              MobAgentUtils.addAgent(mContext, "xqd_mine_check_version_upgrade");
              return false;
            }
          })

          .update();
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Records entry to the settings page with pageId; onStop records the matching leave event, so
    // each visible period yields one enter and one leave.
    MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_settings", pageId);
  }

  @Override public void onStop() {
    super.onStop();
    MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_settings", pageId);
  }
}
