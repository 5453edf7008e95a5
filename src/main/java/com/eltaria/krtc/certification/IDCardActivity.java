/*
 * Collects a name, ID number, identity type, optional country and reason, then follows a
 * server-checked path to the liveness detector screen. A submit tap validates the form and calls
 * checkRealNameVerification; a passing check goes to commitIDCard, and the reminder dialog can
 * first go through buyRealNameCount, which on success also calls commitIDCard. commitIDCard asks
 * whether a liveness check is allowed. If it is not, the user confirms a paid check, the coin
 * balance is compared with its price, a recharge dialog may come first, and buyAliveCheck runs
 * before jumpAliveCheck. The fields cardType, nation, requestPageType, realSource and redirectPath
 * are shared state, filled from launch extras and pickers and forwarded by jumpAliveCheck. Each
 * request runs on the io scheduler and delivers its result on the main thread.
 */
package com.eltaria.krtc.certification;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.CountryBean;
import com.eltaria.bean.RealNameStatusBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogV8700Manage;
import com.eltaria.util.DialogV9300Manage;
import com.eltaria.util.IDCardUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.utlis.DialogManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 实名获取
 */
@Route(path = "/app/IDCardActivity")
public class IDCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView countryNameTv;
    private LinearLayout liveContextLl, identityLl, pickCountryLl;
    private TextView identityTv;

    /**
     * Read from the "request_page_type" extra, default 0. Value 2 selects the live-room analytics
     * events and page tracking, value 4 shows friendTipsTv, and the value is passed on to the
     * detector.
     */
    private int requestPageType = 0;
    /**
     * Id of the identity type chosen in the picker, 0 until one is chosen. Only while it is 0 does
     * submit check the ID number format; 2 shows the country row, and 3 or 4 set nation to "CHN".
     */
    private int cardType = 0;
    /**
     * Country code passed to the detector; it stays empty until a country is picked or type 3 or 4
     * is chosen.
     */
    private String nation = "";

    private TextView submitTv;

    EditText nameInput, idInput, liveInput;
    TextView friendTipsTv;

    /**
     * Taken from the "realSource" extra with -1 when absent, and forwarded unchanged to the
     * detector.
     */
    private int realSource = -1;
    /**
     * Taken from the "redirectPath" extra, so it is null when the extra is missing; forwarded
     * unchanged.
     */
    private String redirectPath;
    private ViewGroup riskControlAuthHintLl;

    /**
     * Buys one liveness check on the server; the caller's consumer decides what happens on
     * success. On error a non-empty message is toasted and the handler returns whether the code is
     * positive.
     */
    private void buyAliveCheck(JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .buyAliveCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Asks the server for the liveness-check limit; the JSON carries "status" (check allowed) and
     * "point" (its price). Allowed goes straight to the detector; otherwise a paid confirmation
     * dialog is shown.
     */
    private void commitIDCard() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .aliveCheckLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        super.onSuccess(jsonStr);
                        JSONObject jb = new JSONObject(jsonStr);
                        boolean status = jb.optBoolean("status");
                        // Final so the nested point and purchase callbacks can read the price.
                        final long point = jb.optLong("point");
                        if (status) {
                            jumpAliveCheck();
                        } else {
                            //如果没有购买，直接进行会弹付费弹窗
                            showCheckLimitDialog(new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View view2) {
                                    // Fetches the current balance before buying. Example: price
                                    // 20000 and balance 15000 leads to the recharge dialog;
                                    // balance 20000 is not less than the price, so the check is
                                    // bought at once.
                                    UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                                        @Override
                                        public void onSuccess(Long mPoint) throws Exception {
                                            super.onSuccess(mPoint);
                                            if (mPoint < point) {
                                                //跳转充值
                                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                                baseGoldRechargeDialog.setPagename("活体检测金币充值");
                                                baseGoldRechargeDialog.setGoldInsufficient(true);
                                                baseGoldRechargeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                                                // Only after a recharge succeeds is the check bought
                                                // and the detector opened; buying first would run
                                                // into the same coin shortage.
                                                baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                                    buyAliveCheck(new JsonConsumer<String>(mContext) {
                                                        @Override
                                                        public void onSuccess(String s) throws Exception {
                                                            super.onSuccess(s);
                                                            jumpAliveCheck();
                                                        }
                                                    });
                                                });
                                            } else {
                                                //购买并进行活体检测
                                                buyAliveCheck(new JsonConsumer<String>(mContext) {
                                                    @Override
                                                    public void onSuccess(String s) throws Exception {
                                                        super.onSuccess(s);
                                                        jumpAliveCheck();
                                                    }
                                                });
                                            }
                                        }
                                    });

                                }
                            }, point);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Delegates to the default error handling with no extra behavior.
                        return super.onErrorAll(code, message);
                    }
                });

    }

    /**
     * Reads the form fields when called, after the server calls, not at the time submit was
     * tapped, and opens the detector with them plus the shared type, country and launch values.
     */
    private void jumpAliveCheck() {
        String name = nameInput.getText().toString().trim();
        String id = idInput.getText().toString().trim();
        // Line breaks are removed, e.g. "a\nb" becomes "ab", so the reason travels as one line.
        String reason = liveInput.getText().toString().trim().replaceAll("\r|\n", "");
        ARouter.getInstance()
                .build("/app/AliveDetectorActivity")
                .withString("realName", name)
                .withString("cardNo", id)
                .withString("reason", reason)
                .withInt("cardType", cardType)
                .withString("nation", nation)
                .withInt("request_page_type", requestPageType)
                .withInt("realSource", realSource)
                .withString("redirectPath", redirectPath)
                .navigation(mContext, new FinishNavigationCallback(mContext));
    }

    /**
     * Shows the paid-check prompt; confirm runs the given listener, while cancel is given no
     * listener.
     */
    private void showCheckLimitDialog(OnClickDismissListener onClickDismissListener, long userPoint) {
        ADialog.newBuilder().with(mContext)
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
     * Buys another real-name attempt; success continues into commitIDCard. Error 20002 opens the
     * coin recharge dialog, other positive codes are toasted, and both return true; codes of zero
     * or less return false.
     */
    public void buyRealNameCount() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .purchaseTalentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String code) throws Exception {
                        commitIDCard();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            if (code == 20002) {
                                //金币不足，弹出充值弹窗
                                new CoinsRechargeErrorManage.Builder()
                                        .setContext(mContext)
                                        .setPageName("购买实名金币不足")
                                        .setManager(getSupportFragmentManager())
                                        .showCoinRechargeDialog();
                            } else {
                                AppToast.showShortText(mContext, message);
                            }
                            return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * First server step after submit, checking the ID number. A passing status continues to
     * commitIDCard; otherwise the branches below pick what the user sees.
     */
    public void checkRealNameVerification(String cardNo) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkVerifyRealName(cardNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RealNameStatusBean>(mContext) {
                               @Override
                               public void onSuccess(RealNameStatusBean bean) throws Exception {
                                   if (bean.isStatus()) {
                                       commitIDCard();
                                   } else {
                                       // A positive status code with a message shows the failure
                                       // dialog; a message with a code of zero or less offers
                                       // buying another attempt; no message at all gives a generic
                                       // toast.
                                       if (bean.getStatus_code() > 0 && !TextUtils.isEmpty(bean.getPopMsg())) {
                                           DialogV9300Manage.getInstance().showIdCardAuthFailDialog(mContext, bean.getPopMsg(), bean.getStatus_code());
                                       } else {
                                           if (!TextUtils.isEmpty(bean.getPopMsg())) {
                                               DialogV8700Manage.getInstance()
                                                       .setOnSecondaryRealNameConfirmListener(()->{
                                                           buyRealNameCount();
                                                       })
                                                       .showSecondaryRealNameReminder(mContext, bean.getPopMsg());
                                           } else {
                                               AppToast.showShortText(mContext, "实名校验检测失败");
                                           }
                                       }
                                   }
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                    return true;
                                }
                                return false;
                            }
                        });

    }


    /**
     * Stores launch extras that later decide event names, friend tips visibility and the values
     * handed to the detector.
     */
    @Override
    public void initParams() {
        super.initParams();
        requestPageType = getIntent().getIntExtra("request_page_type", 0);
        realSource = getIntent().getIntExtra("realSource", -1);
        redirectPath = getIntent().getStringExtra("redirectPath");
    }

    /**
     * Binds the form views and wires submit, back, customer service, identity and country taps.
     */
    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        nameInput = findViewById(R.id.nameInput);
        idInput = findViewById(R.id.idInput);
        liveInput = findViewById(R.id.liveInput);
        friendTipsTv = findViewById(R.id.friendTipsTv);
        identityLl = findViewById(R.id.identityLl);
        identityTv = findViewById(R.id.identityTv);
        pickCountryLl = findViewById(R.id.pickCountryLl);
        countryNameTv = findViewById(R.id.countryNameTv);
        liveContextLl = findViewById(R.id.liveContextLl);
        submitTv = findViewById(R.id.submitTv);
        riskControlAuthHintLl = findViewById(R.id.riskControlAuthHintLl);

        submitTv.setOnClickListener(this);

        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The service event name differs for request type 2 versus every other type before
        // customer service opens.
        findViewById(R.id.kefuTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestPageType == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_realname_service");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_service");
                }
                ActivityConTroller.toKefu(mContext);
            }
        });

        // Only type 4 makes the friend tips visible; other types leave the layout's setting.
        switch (requestPageType) {
            case 4:
                friendTipsTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        identityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_live_realname_type");
                // The picked identity updates cardType, the label and whether the country row is
                // shown.
                DialogManage.getInstance().showPickIdentityDialog(mContext, bean -> {
                    cardType = bean.getId();
                    // Other types leave nation unchanged, so an earlier country or "CHN" can
                    // remain.
                    if (bean.getId() == 3 || bean.getId() == 4) {
                        nation = "CHN";
                    }
                    identityTv.setText(bean.provideText());
                    identityTv.setTextColor(Color.parseColor("#4D4D4D"));
                    // Only the type 2 choice shows the country row; any other hides it.
                    if (bean.getId() == 2) {
                        pickCountryLl.setVisibility(View.VISIBLE);
                    } else {
                        pickCountryLl.setVisibility(View.GONE);
                    }
                });
            }
        });


        pickCountryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_live_realname_choicecountry");
                // The country list is requested again on each tap.
                loadCountryData();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.activity_idcard;
    }


    /**
     * Loads the country list and shows a picker only when it is non-empty; an empty list shows
     * nothing. A picked item sets nation to its code and shows its country name.
     */
    public void loadCountryData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getCountryData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CountryBean>(mContext) {
                               @Override
                               public void onSuccess(CountryBean bean) throws Exception {
                                   if (bean.getList().size() > 0) {
                                       DialogManage.getInstance().showPickIdentityDialog(mContext, bean.getList(), item -> {
                                           nation = item.getCode();
                                           countryNameTv.setTextColor(Color.parseColor("#4D4D4D"));
                                           countryNameTv.setText(item.getCountry());
                                       });
                                   }
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                    return true;
                                }
                                return false;
                            }
                        });

    }

    /**
     * Validates in order, name, then ID number, then format, stopping at the first failure with a
     * toast. The format check runs only when cardType is 0, so other identity types accept any
     * non-empty number.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitTv) {
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                AppToast.showCustomText1(mContext, "请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(idInput.getText().toString().trim())) {
                AppToast.showCustomText1(mContext, "请填写身份证号");
                return;
            }
            if (cardType == 0 && !IDCardUtil.isIDNumber(idInput.getText().toString().trim())) {
                AppToast.showCustomText1(mContext, "身份证号填写错误");
                return;
            }

            if (requestPageType == 2) {
                MobAgentUtils.addAgent(mContext, "xqd_live_realname_submit");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_submit");
            }

            checkRealNameVerification(idInput.getText().toString().trim());
        }
    }

    /**
     * Page-leave tracking runs only for request type 2.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (requestPageType == 2) {
            MobAgentUtils.addPageAgent(mContext, "xqd_live_leftpage_realname", pageId);
        }
    }

    /**
     * Page-enter tracking runs only for request type 2.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (requestPageType == 2) {
            MobAgentUtils.addPageAgent(mContext, "xqd_live_page_realname", pageId);
        }
    }

    /**
     * Replaces the default back behavior with a confirmation; back presses and outside touches
     * cannot dismiss it. Cancel only dismisses, while confirm logs the give-up event and finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewVisible(R.id.titleTv,View.GONE)
                .viewVisible(R.id.titleLineView,View.GONE)
                .viewText(R.id.tvContent,"是否要放弃实名认证？")
                .viewText(R.id.tvCancel,"取消")
                .viewText(R.id.tvConfirm,"确定")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View rv) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View rv) {
                        MobAgentUtils.addAgent(mContext, "xqd_livehouse_certification_giveup");
                        IDCardActivity.this.finish();
                    }
                })
                .with(mContext)
                .width(0.9f)
                .show();
    }
}
