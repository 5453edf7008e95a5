/*
 * Runs a face liveness check and then submits real-name verification. The launching intent
 * supplies the identity fields and a page type. Tapping the start button requests permissions and
 * asks the server whether another attempt is allowed; if it is not, the user may pay for one.
 * startDetect then drives the liveness SDK through a listener, and a passed action leads to an
 * upload of the captured image. After that comes a server liveness check and a real-name
 * submission. The page type decides which request fields are sent, which analytics events fire and
 * which toast is shown.
 */
package com.eltaria.krtc.certification;

import android.Manifest;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.krtc.widget.AliveBackView;
import com.eltaria.krtc.widget.CustomDetectorCameraView;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/AliveDetectorActivity")
public class AliveDetectorActivity extends BaseActivity {

    /**
     * Intent extra key for the page type; the values below are the page types the rest of the
     * class branches on.
     */
    public static final String REQUEST_PAGE_TYPE = "request_page_type";
    public static final int REQUEST_TYPE_USER_INFO_EDIT_VERIFI = 0;// 用户编辑页认证
    public static final int REQUEST_TYPE_BLIND_VERIFI = 1;// 盲聊认证
    public static final int REQUEST_TYPE_LIVE_VERIFI = 2;// 直播认证
    public static final int REQUEST_TYPE_KRTC_VERIFI = 3;// 实名认证
    public static final int REQUEST_TYPE_FRIEND_VERIFI = 4;//友伴认证
    public static final int REQUEST_TYPE_NONAGE_COMPARE = 5;//未成年认证
    public static final int REQUEST_TYPE_RECHARGE_VIP_VERIFY = 6;

    /**
     * Static, so one value is shared by all instances; initParams overwrites it from each
     * launching intent, falling back to REQUEST_TYPE_KRTC_VERIFI.
     */
    public static int requestPageType = REQUEST_TYPE_KRTC_VERIFI;
    private String TAG = AliveDetectorActivity.class.getSimpleName();
    private LinearLayout preparDetectorLl;
    private RelativeLayout detectorRl;
    private AliveBackView aliveBackView;
    private TextView actionTitleTv;
    private TextView actionTv;
    /**
     * Action sequence from the last onActionCommands callback; onStateTipChanged reads its first
     * entry to pick the image to upload.
     */
    ActionType[] actionTypes;
    /**
     * Prompt texts indexed by SDK action id 0 to 4, in the order given by the comment in
     * onActionCommands.
     */
    private final String[] actions = {"正视前方", "向右转头", "向左转头", "张张嘴", "眨眨眼"};
    private int realSource = -1;
    private String realName;
    private String cardNo;
    private String authPhone;// 手机号
    private String code;
    private String reason;
    private int cardType;
    private String nation;
    private String redirectPath;

    /**
     * Assigned only inside startDetect, so it stays null until permissions are granted and the
     * attempt limit check passes; onDestroy checks for null for that reason.
     */
    private AliveDetector aliveDetector;

    /**
     * Gate run before every detection: the server reports whether a free attempt remains and how
     * many points a paid one costs.
     */
    private void aliveCheckLimit() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .aliveCheckLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                      @Override
                      public void onSuccess(String t) throws Exception {
                          super.onSuccess(t);
                          JSONObject jsonObject = new JSONObject(t);
                          // optBoolean and optLong default to false and 0 when a key is missing,
                          // so a missing status is treated as over the limit.
                          boolean status = jsonObject.optBoolean("status");
                          long point = jsonObject.optLong("point");
                          // With an attempt left, detection starts at once; otherwise a
                          // confirmation dialog offers a paid attempt at the server-given price.
                          if (status) {
                              startDetect();
                          } else {
                              showCheckLimitDialog(new OnClickDismissListener() {
                                  @Override
                                  public void onClick(View view, View view1) {
                                      // Only the confirm button reaches this; the cancel button
                                      // has a null listener and just dismisses the dialog.
                                      UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                                          @Override
                                          public void onSuccess(Long data) throws Exception {
                                              super.onSuccess(data);
                                              // Compares the fetched balance with the server
                                              // price; for example, a balance of 5000 against a
                                              // price of 20000 opens the recharge dialog instead
                                              // of buying.
                                              if (data < point) {// 余额不足，去充值
                                                  BaseGoldRechargeDialog balanceDialog = new BaseGoldRechargeDialog();
                                                  balanceDialog.setPagename("活体检测金币充值");
                                                  balanceDialog.setGoldInsufficient(true);
                                                  balanceDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                                                  // After a successful payment the purchase is made
                                                  // and detection starts. This happens only when the
                                                  // purchase request succeeds, so a failed purchase
                                                  // leaves the page without a running detector.
                                                  balanceDialog.setPayResultSuccessCallBack(() -> {
                                                      buyAliveCheck(new JsonConsumer<String>(mContext) {
                                                          @Override
                                                          public void onSuccess(String t) throws Exception {
                                                              super.onSuccess(t);
                                                              startDetect();
                                                          }
                                                      });
                                                  });
                                              } else {// 余额充足，调购买接口
                                                  // The balance covers the price, so the purchase is
                                                  // made directly and detection starts on success.
                                                  buyAliveCheck(new JsonConsumer<String>(mContext) {
                                                      @Override
                                                      public void onSuccess(String t) throws Exception {
                                                          super.onSuccess(t);
                                                          startDetect();
                                                      }
                                                  });
                                              }
                                          }
                                      });
                                  }
                              }, point);
                          }
                      }
                  },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                return super.onErrorAll(code, errorMsg);
                            }
                        });
    }

    /**
     * Buys one extra detection attempt; the caller's consumer decides what happens on success, and
     * this method handles only errors.
     */
    private void buyAliveCheck(JsonConsumer<String> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .buyAliveCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer,
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                // Shows any non-empty server message, then returns true only for
                                // positive error codes.
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    AppToast.showCustomText1(mContext, errorMsg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * Final step: submits the identity data from the intent together with the uploaded image's
     * baseUrl as the avatar. The token parameter is not put into the request.
     */
    private void callRealAuthCheck(String baseUrl, String token) {
        ProgressDialog.showNoCount(mContext, true, "正在提交");
        Map<String, Object> params = new HashMap<>();
        params.put("realName", realName);
        params.put("cardNo", cardNo);
        params.put("avatar", baseUrl);
        // The type key is sent only for page types above 0, so the user-info edit page (0) sends
        // none. The friend page (4) sends 0, and every other type sends its own value; for
        // example, live (2) sends type 2.
        if (requestPageType > 0) {
            int type = requestPageType == REQUEST_TYPE_FRIEND_VERIFI ? 0 : requestPageType;//友伴写死认证的type
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(reason))// 原因
        {
            params.put("reason", reason);
        }
        if (!TextUtils.isEmpty(authPhone))// 手机号
        {
            params.put("authPhone", authPhone);
        }
        if (!TextUtils.isEmpty(code))// 验证码
        {
            params.put("code", code);
        }
        params.put("cardType", cardType);
        if (!TextUtils.isEmpty(nation)) {
            params.put("nation", nation);
        }
        // The live page also sends source 3, and the minor-verification page sends isJuvenile 1 on
        // top of type 5.
        if ((requestPageType == REQUEST_TYPE_LIVE_VERIFI)) {
            params.put("source", 3);
        }
        if (requestPageType == REQUEST_TYPE_NONAGE_COMPARE) {
            params.put("isJuvenile", 1);
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .realAutchCheck(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(this.mContext) {
                               @Override
                               public void onSuccess(Object t) throws Exception {
                                   // Success marks the user verified and not limited in local
                                   // config, whatever the page type; only the toast text and the
                                   // extra flags differ by type.
                                   ProgressDialog.cancel();
                                   UserConfig.getInstance().setInt(SpContants.USER_VERIFIED, 1);  // 1 已认证
                                   UserConfig.getInstance().setInt(SpContants.USER_BLIND_VERIFIED, 1);  // 1 已认证
                                   UserConfig.getInstance().setInt(SpContants.USER_IS_LIMIT, 0);  // 0 没有被限制
                                   if (requestPageType == REQUEST_TYPE_KRTC_VERIFI) {
                                       MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_complete");
                                       AppToast.showCustomText1(mContext, "恭喜您！实名认证已通过！");
                                   } else if (requestPageType == REQUEST_TYPE_BLIND_VERIFI) {
                                       AppToast.showCustomText1(mContext, "恭喜您！实名认证已通过！");
                                   } else if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
                                       AppToast.showCustomText1(mContext, "恭喜您！实名认证已通过！");
                                       // Only the live page also records the live real-name flag
                                       // in the user preferences.
                                       SpManager.getUserInstance().putInt(SpContants.LIVE_REAL_AUTH, 1);
                                   } else if (requestPageType == REQUEST_TYPE_NONAGE_COMPARE) {
                                       AppToast.showCustomText1(mContext, "认证已通过！");
                                   } else {
                                       AppToast.showCustomText1(mContext, "恭喜您！实名认证已通过！");
                                   }
                                   // An optional ARouter path from the intent opens the next
                                   // screen before this activity finishes.
                                   if (!TextUtils.isEmpty(redirectPath)) {
                                       ARouter.getInstance().build(redirectPath).navigation(mContext);
                                   }
                                   finish();
                               }
                           },
                        new ThrowableConsumer(this.mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                // The progress dialog is closed on every error; the server message
                                // is shown only for positive codes, which are also the only ones
                                // for which true is returned.
                                ProgressDialog.cancel();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, errorMsg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * Sends the SDK certify token and the uploaded image key for a server liveness check, then
     * branches on the three flags in the response.
     */
    private void checkLivingThenUpload(String baseUrl, String token) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .livingCheck(token, baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LivingCheckEntity>(mContext) {
                               @Override
                               public void onSuccess(LivingCheckEntity response) throws Exception {
                                   // A missing response or status other than 1 counts as a failed
                                   // check; it logs a failure event for the page type and restarts
                                   // detection.
                                   if (response != null && response.status == 1) {
                                       // auth equal to 1 moves on to the real-name submission.
                                       // Otherwise fingerprint equal to 1 counts as a passed
                                       // liveness-only check and closes the page, and any other
                                       // value reports a mismatch with the identity data and
                                       // restarts detection.
                                       if (response.auth == 1) {
                                           callRealAuthCheck(baseUrl, token);
                                       } else {
                                           if (response.fingerprint == 1) {
                                               AppToast.showCustomText1(mContext, "恭喜您！活体检测已通过！");
                                               finish();
                                           } else {
                                               AppToast.showCustomText1(mContext, "图像与实名信息不一致，请重试");
                                               aliveDetector.startDetect();
                                           }
                                       }
                                   } else {
                                       if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
                                           MobAgentUtils.addAgent(mContext, "xqd_live_face_collect_failed");
                                       } else {
                                           MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_gatherface_failed");
                                       }
                                       AppToast.showCustomText1(mContext, "活体检测校验未通过，请重试");
                                       aliveDetector.startDetect();
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                // Network or server errors show the message, or a default retry
                                // text when it is empty, and restart detection; true is returned
                                // in every case.
                                AppToast.showCustomText1(mContext, TextUtils.isEmpty(errorMsg) ? "校验失败，请重试" : errorMsg);
                                aliveDetector.startDetect();
                                return true;
                            }
                        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Reads every value the later requests need; missing string extras stay null, and
        // callRealAuthCheck skips null or empty optional fields.
        requestPageType = getIntent().getIntExtra(REQUEST_PAGE_TYPE, REQUEST_TYPE_KRTC_VERIFI);
        realSource = getIntent().getIntExtra("realSource", -1);
        realName = getIntent().getStringExtra("realName");
        cardNo = getIntent().getStringExtra("cardNo");
        authPhone = getIntent().getStringExtra("authPhone");
        code = getIntent().getStringExtra("code");
        reason = getIntent().getStringExtra("reason");
        cardType = getIntent().getIntExtra("cardType", 0);
        nation = getIntent().getStringExtra("nation");
        redirectPath = getIntent().getStringExtra("redirectPath");
    }

    @Override
    public void initViews(View view) {
        preparDetectorLl = findViewById(R.id.preparDetectorLl);
        detectorRl = (RelativeLayout) findViewById(R.id.detectorRl);
        aliveBackView = (AliveBackView) findViewById(R.id.aliveBackView);
        actionTitleTv = (TextView) findViewById(R.id.actionTitleTv);
        actionTv = (TextView) findViewById(R.id.actionTv);

        // Detection starts only after the start button is tapped and the permissions are granted;
        // a denial closes the activity instead of staying on the prepare panel.
        findViewById(R.id.startDetectorTv).setOnClickListener(v -> {
            PermissionRequest.requestPermissions(new CompletionListener() {
                @Override
                public void onComplete(boolean success, String msg) {
                    if (!success) {
                        finish();
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_submit_gatherface");
                    preparDetectorLl.setVisibility(View.GONE);
                    detectorRl.setVisibility(View.VISIBLE);
                    // Positions the oval overlay from screen metrics: the centre x is half the
                    // screen width, the centre y is 280 and the radius is 110, both scaled by
                    // density. For example, a 1080 px wide screen with density 3 gives centre
                    // (540, 840) and radius 330.
                    aliveBackView.setCircle(DensityUtil.getScreenWidth(mContext) / 2, DensityUtil.getScaledDensity(mContext) * 280, DensityUtil.getScaledDensity(mContext) * 110);
                    // The views are switched before the limit check, so the detector panel is
                    // visible while the server answers.
                    aliveCheckLimit();
                }
            }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_alive_detector;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        // The back event is logged after the default handling, so it is recorded even though the
        // activity is already finishing; the timeout dialog's cancel button also comes through
        // here.
        super.onBackPressed();
        if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
            MobAgentUtils.addAgent(mContext, "xqd_live_face_collect_back");
        }
    }

    /**
     * Asks for confirmation of a paid attempt. The point value is not shown in the dialog text,
     * which is fixed; only the caller's listener uses the price.
     */
    private void showCheckLimitDialog(OnClickDismissListener onClickDismissListener, long point) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.85f)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您的实名认证扫脸以超过三次，接下来每次活体检测认证需要花费两万金币，您是否支付金币")
                .viewText(R.id.tvCancel, "我再想想")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvConfirm, onClickDismissListener)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }


    /**
     * 开始活体检测
     */
    private void startDetect() {
        // The SurfaceView gets a translucent format so the layouts drawn over the camera preview
        // show through.
        final CustomDetectorCameraView cameraView = findViewById(R.id.surface_view);
        cameraView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Each call initialises the shared detector again with this activity's camera view and a
        // new listener. Retries after a failure call aliveDetector.startDetect directly and skip
        // this setup.
        aliveDetector = AliveDetector.getInstance();
        aliveDetector.setDebugMode(false);                               // 设置是否开启调试模式
        // The timeout is in milliseconds; reaching it fires onOverTime.
        aliveDetector.setTimeOut(30000);                                 // 设置超时时长，30秒
        aliveDetector.setSensitivity(1);                                 // 设置活体检测灵敏度
        aliveDetector.init(this, cameraView, "YOUR_BUSINESS_ID");
        aliveDetector.setDetectedListener(new DetectedListener() {
            @Override
            public void onReady(boolean isSuccess) {
            }

            @Override
            public void onActionCommands(ActionType[] actionTypes) {
                // Keeps the sequence for onStateTipChanged, which reads its first action id to
                // decide which image gets uploaded.
                AliveDetectorActivity.this.actionTypes = actionTypes;
                // actionId: 0-正视前方 1-向右转头 2-向左转头 3-用力张嘴 4-用力眨眼
                if ((actionTypes != null) && (actionTypes.length > 0)) {
                    // Builds a log line such as "[0,2,3]" from the action ids.
                    StringBuilder sb = new StringBuilder("onActionCommands 动作序列[");
                    for (int i = 0; i < actionTypes.length; ++i) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(actionTypes[i].actionId);
                    }
                    sb.append("]");
                    Log.d(TAG, sb.toString());
                    // Shows the prompt for the first action whose id falls within 0 to 4 and stops
                    // there; for [0,2,3] the screen shows the prompt for id 0.
                    for (int i = 0; i < actionTypes.length; ++i) {
                        int action = Integer.parseInt(actionTypes[i].actionId);
                        if (action >= 0 && action < 5) {
                            if (action < actions.length) {
                                actionTitleTv.setText("拿起手机, " + actions[action]);
                                actionTv.setText(actions[action]);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onCheck() {
            }

            @Override
            public void onPassed(boolean isSuccess, String certifyId) {
                // The certify id is masked in the log; only whether it is empty shows.
                Log.d(TAG, "onPassed isPassed=" + isSuccess + " token=" + (TextUtils.isEmpty(certifyId) ? "" : "***"));
                // Upload happens only when the SDK reports success and onStateTipChanged recorded
                // an action id; the field is cleared at once so a later callback cannot reuse it.
                if (isSuccess && !TextUtils.isEmpty(pendingActionIdForUpload)) {
                    String imageName = getFileNameByActionId(pendingActionIdForUpload);
                    pendingActionIdForUpload = null;
                    // An id outside 0 to 4 maps to an empty file name, so nothing is uploaded and
                    // detection restarts.
                    if (!TextUtils.isEmpty(imageName)) {
                        uploadAndCallRealAuth(imageName, certifyId);
                    } else {
                        aliveDetector.startDetect();
                    }
                } else {
                    // A success without a recorded action only clears the field and leaves the
                    // detector as it is; a failure logs an event, shows a retry toast and
                    // restarts.
                    pendingActionIdForUpload = null;
                    if (!isSuccess) {
                        if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
                            MobAgentUtils.addAgent(mContext, "xqd_live_face_collect_failed");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_gatherface_failed");
                        }
                        AppToast.showCustomText1(mContext, "活体检测未通过，请确保本人正对摄像头重试");
                        aliveDetector.startDetect();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, String certifyId) {
                // Any SDK error drops the pending upload and restarts detection after showing the
                // SDK message or a default text.
                pendingActionIdForUpload = null;
                Log.e(TAG, "onError code=" + errorCode + " msg=" + msg);
                AppToast.showShortText(mContext, TextUtils.isEmpty(msg) ? "检测异常，请重试" : msg);
                aliveDetector.startDetect();
            }

            @Override
            public void onOverTime() {
                // Detection is stopped before the dialog appears; the dialog cannot be dismissed
                // by back or an outside tap, so the user must pick retry or cancel.
                aliveDetector.stopDetect();
                if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_face_collect_failed");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_gatherface_failed");
                }
                FragDialog.newBuilder()
                        .cancelable(false)
                        .outsideTouchable(false)
                        .layoutId(R.layout.dialog_cancel_confirm)
                        .backCancelable(false)
                        .viewText(R.id.titleTv, "检测超时")
                        .viewText(R.id.tvContent, "请在规定时间内完成动作")
                        .viewText(R.id.tvCancel, "取消")
                        .viewText(R.id.tvConfirm, "重试")
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View view1) {
                                // Cancel leaves through onBackPressed, which closes the page and
                                // logs the back event for the live page type.
                                onBackPressed();
                            }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View view1) {
                                // Retry restarts the same detector without calling init again.
                                aliveDetector.startDetect();
                            }
                        }).with(mContext)
                        .width(0.90f)
                        .show();
            }

            @Override
            public void onStateTipChanged(ActionType actionType, String stateTip) {
                // 显示SDK生成的状态提示
                String actionId = actionType.getActionID();
                Log.d(TAG, "actionType:" + actionId + " stateTip:" + stateTip);
                // A non-numeric action id leaves act at -1, so the prompt texts are not changed
                // for it.
                int act = -1;
                try {
                    act = Integer.parseInt(actionId);
                } catch (NumberFormatException ignored) {
                }
                if (act >= 0 && act < 5) {
                    if (act < actions.length) {
                        actionTitleTv.setText("拿起手机, " + actions[act]);
                        actionTv.setText(actions[act]);
                    }
                }
                // A non-empty SDK tip replaces the action text set just above; the title keeps the
                // action prompt.
                if (!TextUtils.isEmpty(stateTip)) {
                    actionTv.setText(stateTip);
                }
                // 6-动作通过：记下首个动作，待onPassed成功后上传对应动作图片
                if (actionId.equals("6")) {
                    if (actionTypes != null && actionTypes.length > 0) {
                        pendingActionIdForUpload = actionTypes[0].actionId;
                    }
                    actionTv.setText("动作通过，正在验证…");
                }
            }
        });
        // Starts the first detection round after the listener is attached.
        aliveDetector.startDetect();
    }

    /**
     * Written when action id 6 arrives and read and cleared in onPassed; it is cleared in
     * onPassed's other branches and in onError too, so a stale id is not carried into the next
     * round.
     */
    private String pendingActionIdForUpload;

    /**
     * Maps an action id to the image file name the SDK writes for that action; for example, "2"
     * gives leftPic.jpg. Null, empty or unknown ids give an empty string, which callers treat as
     * no image.
     */
    private static String getFileNameByActionId(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "";
        }
        switch (actionId) {
            case "0":
                return "frontalPic.jpg";
            case "1":
                return "rightPic.jpg";
            case "2":
                return "leftPic.jpg";
            case "3":
                return "gapePic.jpg";
            case "4":
                return "eyePic.jpg";
            default:
                return "";
        }
    }


    private void uploadAndCallRealAuth(String imageName, String token) {
        // Looks for the image under Pictures/nis/images in the app's external files directory; if
        // the file is missing, the upload is skipped and a new round starts.
        File file = new File(FileUtil.getExternalFileDir(APPConfigs.getInstance().getAppContext(), "Pictures/nis/images"), imageName);
        if (!file.exists()) {
            AppToast.showShortText(mContext, "检测图片不存在，请重试");
            aliveDetector.startDetect();
            return;
        }
        String extension = StringUtil.getExtension(file.getPath());
        Map<String, Object> param = new HashMap<>();
        param.put("extension", extension);
        param.put("file", new File(file.getPath()));
        param.put("name", file.getName());
        param.put("size", file.length());
        param.put("origin", 1);
        param.put("type", 2);
        param.put("position", 2);
        // The upload key is derived from the local path, and the same key is sent as baseUrl in
        // the parameters.
        param.put("baseUrl", AliyunManager.getInstance().getObjectKey(file.getPath()));
        param.put("mime", "image/jpeg");
        ProgressDialog.show(this.mContext, false, "请等待...");
        // Resumable upload with an empty progress callback; the progress dialog shown above is
        // closed on both completion and error.
        AliyunManager.getInstance().resumableUpload(file.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(int progress, long total, long currentSize) {
            }

            @Override
            public void onCompleted(Object response) {
                ProgressDialog.cancel();
                if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_face_collect_succeed");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_gatherface_succeed");
                }
                // The response is cast to the upload bean; a null bean yields an empty baseUrl,
                // and the server liveness check still runs with it.
                UploadFileResponseBean responseBean = (UploadFileResponseBean) response;
                String baseUrl = responseBean != null ? responseBean.getBaseUrl() : "";
                // Chains to the server liveness check with the certify id from onPassed as the
                // token.
                checkLivingThenUpload(baseUrl, token);
            }

            @Override
            public void onError(Throwable error) {
                // Upload failure shows no message; it only closes the dialog and restarts
                // detection.
                ProgressDialog.cancel();
                aliveDetector.startDetect();
            }
        }, param);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
            // Page-leave analytics are recorded only for the live page type, while onResume always
            // records the general page event and adds the live one for that type.
            MobAgentUtils.addPageAgent(this.mContext, "xqd_live_leftpage_face_collect", this.pageId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(this.mContext, "xqd_page_face_collect", this.pageId);
        if (requestPageType == REQUEST_TYPE_LIVE_VERIFI) {
            MobAgentUtils.addPageAgent(this.mContext, "xqd_live_page_face_collect", this.pageId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detector is released only when the activity is really finishing, so a destroy
        // without finishing does not stop the shared instance.
        if(isFinishing()){
            if (aliveDetector != null) {
                aliveDetector.stopDetect();
                aliveDetector.destroy();
            }
        }
    }
}
