/*
 * Drives the withdrawal screen: it shows the user's balance, level and service-fee rate, previews
 * the fee and the net amount as the user types, and walks a withdrawal through binding, password
 * setup and password entry. Withdrawal home data arrives through GoldViewModel LiveData and
 * refreshes the UI. Each attempt fetches fresh account state in withdraw(), which picks the next
 * step. WeChat binding takes a round trip: an auth request, a broadcast carrying the code, an
 * openid lookup, and a binding activity whose result re-enters withdraw(). The submit result comes
 * back as a marker-tagged string on a second LiveData and decides whether to show an error dialog
 * or open the waiting page.
 */
package com.eltaria.gold;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.bean.UserWeChatInfoBean;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogExchangeAgreement;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.PasswordEditText;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed screen whose clicks for all-amount, channel choice, agreement, level tip and tax
 * agreement are handled in the single onClick switch below.
 */
@Route(path = "/app/WithdrawActivity")
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private EditText withdrawalAmountEt;
    private TextView balanceTv, allBalanceTv, currentQuotaTv, nowHighestLevelTv, withdrawalGradeTipTv, withdrawErrTv,
                     withdrawalTitleTv, thirdPartyServiceFeeTv,
                     withdrawalAmountTv, withdrawAllTv;
    private RelativeLayout chooseAliRl, chooseWxRl;
    private ImageView chooseWxIv, chooseAliIv;
    private LinearLayout exchangeAgreementLl;
    private CheckBox checkBox;
    private ConstraintLayout taxAgreementCl;
    /**
     * Latest withdrawal info, set both by the LiveData observer and by each withdraw() response;
     * it stays null until the first load, and several handlers return early while it is null.
     */
    private WithdrawHomeBean mWithdrawHomeBean;
    private GoldViewModel goldViewModel;
    /**
     * Kept so the password dialog can be dismissed when a submit result arrives or when the
     * password-error dialog's buttons are tapped.
     */
    private ADialog aPasswordDialog;
    /**
     * Chosen channel, 1 for WeChat and 2 for Ali; 0 means none chosen yet. It is sent as "plat" on
     * submit and passed to the waiting page.
     */
    private int exchangeType = 0;
    /**
     * Request codes for the bind and password-setup activities; onActivityResult uses them to
     * resume withdraw() after the user comes back.
     */
    private static final int SET_TRANSACTION_PASSWORD = 0x01;
    private static final int SET_ALI_INFO = 0x02;
    private static final int SET_WECHAT_INFO = 0x03;
    /**
     * Holds null until getTaxAgreement succeeds, and "" if the response has no "url"; the
     * tax-agreement click does nothing in either case.
     */
    private String taxAgreementUrl;

    /**
     * Fetches the tax-agreement link on an io thread and stores it on the main thread; errors go
     * straight to the base consumer's handling.
     */
    private void getTaxAgreement() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTaxAgreementUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // optString gives "" instead of throwing when "url" is absent, so a bad
                        // response leaves the link unusable rather than crashing.
                        String url = jsonObject.optString("url");
                        taxAgreementUrl = url;
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Second step of WeChat binding: trades the auth code from the broadcast for the user's WeChat
     * info, then opens the binding page for a result under SET_WECHAT_INFO.
     */
    private void getWeChatOpenId(String code) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserWeChatOpenId(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserWeChatInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserWeChatInfoBean userWeChatInfoBean) throws Exception {
                        if (userWeChatInfoBean == null) {
                            return;
                        }

                        // isMatch 0 means the WeChat account differs from the logged-in account,
                        // so the user only sees an explanation and binding stops here.
                        if (userWeChatInfoBean.getIsMatch() == 0) {
                            errorDialog();
                            return;
                        }
                        // Clears the flag that bindWeChatInfo set; it is cleared only on this
                        // matched path, so it stays true after a mismatch, a null body or an
                        // error.
                        SpContants.getInstance().isWeChatWithdrawAuthorize = false;
                        ARouter.getInstance()
                                .build("/app/BindWeChatInfoActivity")
                                .withSerializable("userWeChatInfo", userWeChatInfoBean)
                                .navigation(WithdrawActivity.this, SET_WECHAT_INFO);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes carry a message worth showing and are reported as
                        // handled; any other code returns false and falls through to the base
                        // consumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * First step of WeChat binding: without the client installed it only toasts; otherwise it
     * flags the auth as a withdrawal auth and sends the request, whose code comes back later as a
     * broadcast.
     */
    public void bindWeChatInfo() {
        if (!WXUtil.isWXAppInstalled(mContext)) {
            Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
            return;
        }
        SpContants.getInstance().isWeChatWithdrawAuthorize = true;
        WXUtil.sendAuth(mContext);
    }

    /**
     * Modal notice, closed only by its confirm button, for the case where the authorized WeChat
     * account does not match the logged-in one.
     */
    public void errorDialog() {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您登录的微信号与示例应用登录账号不一致，无法通过微信进行提现。请更换微信账号后再次尝试提现到微信")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(mContext)
                .width(0.8f)
                .show();
    }

    @Override
    public void initParams() {
        super.initParams();
        // The receiver must be registered before any WeChat auth starts, or the broadcast with the
        // code would be missed and getWeChatOpenId never called.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The full action is the package name plus the suffix passed to register, so only
                // this app's withdraw-authorize broadcast starts the openid lookup.
                if ((mContext.getPackageName() + ".wx.withdraw_authorize").equals(action)) {
                    String code = intent.getStringExtra("code");
                    getWeChatOpenId(code);
                }
            }
        }, ".wx.withdraw_authorize");
    }

    /**
     * Runs on every withdraw-home LiveData update: it fills the balance, total, monthly and level
     * texts when data exists, then attaches the amount watcher.
     */
    public void initUi() {
        if (mWithdrawHomeBean != null) {
            balanceTv.setText(ToolsUtils.changeF2Y(mWithdrawHomeBean.getSurplusMoney()) + "元");
            allBalanceTv.setText(ToolsUtils.changeF2Y(mWithdrawHomeBean.getAllMoney()) + "元");
            currentQuotaTv.setText(ToolsUtils.changeF2Y(mWithdrawHomeBean.getMonthWithdraw()) + "元");
            nowHighestLevelTv.setText("当前提现等级：" + mWithdrawHomeBean.getLevelName());
            // The rate is a fraction shown as a percent cut to one decimal: 0.006 × 100 = 0.600,
            // which scales DOWN to "0.6", so the tip reads 0.6%.
            String point = new BigDecimal(String.valueOf(mWithdrawHomeBean.getWithdrawRate()))
                    .multiply(new BigDecimal("100")).setScale(1, RoundingMode.DOWN)
                    .toPlainString();
            withdrawalTitleTv.setText(String.format("根据相关政策要求，您在提现过程中将产生%s%%的第三方服务费。敬请知悉。", point));
        }
        // Keeps the amount field to two decimals and a leading digit, flags amounts above the
        // available money, and recomputes the fee and net-amount previews.
        withdrawalAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text skips every check and resets both previews to zero in the else branch
                // below.
                if (!s.toString().isEmpty()) {
                    if (s.toString().contains(".")) {
                        // Counts the digits after the point. For "12.345", indexOf is 2 and length
                        // is 6, so 6 − 1 − 2 = 3 > 2 and the text is cut to "12.34". The setText
                        // call fires this watcher again on the shortened text, and the return
                        // avoids checking the stale text twice.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            //text 截取到小数点后2位
                            withdrawalAmountEt.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 3));
                            withdrawalAmountEt.setSelection(withdrawalAmountEt.getText().length());
                            return;
                        }
                    }
                    // A leading point such as ".5" becomes "0.5"; setText re-fires the watcher on
                    // the corrected text, and the check below is done on the field's new content.
                    if (s.toString().startsWith(".")) {
                        withdrawalAmountEt.setText("0" + s.toString());
                        withdrawalAmountEt.setSelection(withdrawalAmountEt.getText().length());
                        // getMoney is in fen and is turned into a two-decimal yuan string for the
                        // comparison: 1234 becomes "12.34", so 12.35 shows the error and 12.34
                        // hides it.
                        String money = new DecimalFormat("#.00").format((double) mWithdrawHomeBean.getMoney() / 100);
                        if (Double.parseDouble(withdrawalAmountEt.getText().toString()) > Double.parseDouble(money)) {
                            withdrawErrTv.setVisibility(View.VISIBLE);
                        } else {
                            withdrawErrTv.setVisibility(View.GONE);
                        }
                    } else {
                        // Same over-limit check for ordinary input, parsed straight from the
                        // edited text.
                        String money = new DecimalFormat("#.00").format((double) mWithdrawHomeBean.getMoney() / 100);
                        if (Double.parseDouble(s.toString()) > Double.parseDouble(money)) {
                            withdrawErrTv.setVisibility(View.VISIBLE);
                        } else {
                            withdrawErrTv.setVisibility(View.GONE);
                        }
                    }
                    try {
                        String text = s.toString();
                        // A lone "." cannot be parsed by BigDecimal, so it gets the zero previews
                        // directly.
                        if (TextUtils.isEmpty(text) || text.equals(".")) {
                            thirdPartyServiceFeeTv.setText("第三方服务费：：0.00");
                            withdrawalAmountTv.setText("到账金额：：0.00");
                            return;
                        }
                        // BigDecimal keeps the two-decimal input exact, so the split below has no
                        // double rounding.
                        BigDecimal thirdPartyServiceFeeMoney = new BigDecimal(text);
                        BigDecimal withdrawRate = new BigDecimal(String.valueOf(mWithdrawHomeBean.getWithdrawRate()));
                        // Net amount = input × (1 − rate), truncated to fen: 100 at rate 0.006
                        // gives 99.400, which becomes 99.40.
                        BigDecimal withdrawalAmount = thirdPartyServiceFeeMoney.multiply(BigDecimal.ONE.subtract(withdrawRate))
                                .setScale(2, RoundingMode.DOWN);
                        // The fee is taken as the remainder, not as input × rate, so fee and net
                        // always add up to the input: 100 − 99.40 = 0.60.
                        BigDecimal serviceFeeAmount = thirdPartyServiceFeeMoney.subtract(withdrawalAmount).setScale(2, RoundingMode.DOWN);
                        thirdPartyServiceFeeTv.setText("第三方服务费：" + serviceFeeAmount.toPlainString());
                        withdrawalAmountTv.setText("到账金额：" + withdrawalAmount.toPlainString());
                    } catch (Exception e) {
                        thirdPartyServiceFeeTv.setText("第三方服务费：：0.00");
                        withdrawalAmountTv.setText("到账金额：：0.00元");
                    }
                } else {
                    // Cleared field resets both previews.
                    thirdPartyServiceFeeTv.setText("第三方服务费：：0.00");
                    withdrawalAmountTv.setText("到账金额：：0.00");
                }
            }
        });
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().setTitle("提现");
        // The factory passes the Application to GoldViewModel; this view model serves both the
        // home data and the submit result observed below.
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        // The request starts before the observers are attached; LiveData still hands the latest
        // value to the observer once it subscribes.
        goldViewModel.getWithdrawHome(mContext);
        // Adds a title-bar "提现记录" entry that logs an event and opens the withdrawal record screen.
        getTitleBarHelper().addView(ViewFactory.create282828TextView(mContext, "提现记录"), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提现-提现明细-记录
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_cash_details_record");
                ARouter.getInstance().build("/app/WithdrawRecordActivity").navigation(mContext);
            }
        });
        withdrawalAmountEt = (EditText) findViewById(R.id.withdrawalAmountEt);
        balanceTv = (TextView) findViewById(R.id.balanceTv);
        withdrawAllTv = (TextView) findViewById(R.id.withdrawAllTv);
        withdrawErrTv = (TextView) findViewById(R.id.withdrawErrTv);
        chooseAliRl = (RelativeLayout) findViewById(R.id.chooseAliRl);
        chooseWxRl = (RelativeLayout) findViewById(R.id.chooseWxRl);
        chooseWxIv = (ImageView) findViewById(R.id.chooseWxIv);
        chooseAliIv = (ImageView) findViewById(R.id.chooseAliIv);
        exchangeAgreementLl = (LinearLayout) findViewById(R.id.exchangeAgreementLl);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        allBalanceTv = (TextView) findViewById(R.id.allBalanceTv);
        currentQuotaTv = (TextView) findViewById(R.id.currentQuotaTv);
        nowHighestLevelTv = (TextView) findViewById(R.id.nowHighestLevelTv);
        withdrawalGradeTipTv = (TextView) findViewById(R.id.withdrawalGradeTipTv);
        withdrawalTitleTv = (TextView) findViewById(R.id.withdrawalTitleTv);
        withdrawalAmountTv = (TextView) findViewById(R.id.withdrawalAmountTv);
        thirdPartyServiceFeeTv = (TextView) findViewById(R.id.thirdPartyServiceFeeTv);
        taxAgreementCl = (ConstraintLayout) findViewById(R.id.taxAgreementCl);
        withdrawAllTv.setOnClickListener(this);
        chooseAliRl.setOnClickListener(this);
        chooseWxRl.setOnClickListener(this);
        exchangeAgreementLl.setOnClickListener(this);
        withdrawalGradeTipTv.setOnClickListener(this);
        taxAgreementCl.setOnClickListener(this);
        // Saves the checkbox's current state at once, so the agreement dialog's callback later
        // reads a stored value that matches what the screen shows.
        SpManager.getUserInstance().putBoolean(SpContants.FIRST_OPEN_WITHDRAW, checkBox.isChecked());

        // Every toggle is saved as well; the agreement dialog's callback reads this value back
        // into the checkbox.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SpManager.getUserInstance().putBoolean(SpContants.FIRST_OPEN_WITHDRAW, isChecked);
        });

        // Each new home bean replaces the cached one and redraws through initUi.
        goldViewModel.getWithdrawHomeData().observe(this, new Observer<WithdrawHomeBean>() {
            @Override
            public void onChanged(WithdrawHomeBean withdrawHomeBean) {
                mWithdrawHomeBean = withdrawHomeBean;
                initUi();
            }
        });

        // Submit results arrive as strings. A marker word chooses the error UI and is stripped to
        // leave the message; a string with no marker means the request went through.
        goldViewModel.getWithdraw().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The password dialog is closed first, whatever the outcome; the retry path
                // reopens a fresh one.
                if (aPasswordDialog != null) {
                    aPasswordDialog.dismiss();
                }
                // Markers are tested in this order, so a string holding two of them takes the
                // first branch that matches.
                if (s.contains("pwdError")) {
                    String mag = s.replace("pwdError", "");
                    withdrawPasswordErrDialog(mag);
                    return;
                } else if (s.contains("maxLimit")) {
                    String mag = s.replace("maxLimit", "");
                    AppToast.showShortText(mContext, mag);
                    return;
                } else if (s.contains("ageLimit")) {
                    String mag = s.replace("ageLimit", "");
                    AgeInterceptDialog.showAgeInterceptDialog(mContext, mag, false);
                    return;
                } else if (s.contains("timeError")) {
                    String mag = s.replace("timeError", "");
                    DialogUtil.withdrawalTimeErrorDialog(mContext, mag);
                    return;
                } else if (s.contains("gradeError")) {
                    DialogUtil.withdrawalGradeErrorDialog(mContext);
                    return;
                }
                // A success body with "message" passes that text to the waiting page as
                // successTip; otherwise the page opens without it. The amount sent is the field's
                // current text, and the channel is exchangeType.
                if (!TextUtils.isEmpty(s) && s.contains("message")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.optString("message");
                        ARouter.getInstance().build("/app/WithdrawalWaitingActivity")
                                 .withInt("withdrawType", exchangeType)
                                 .withString("money", withdrawalAmountEt.getText().toString())
                                 .withString("successTip", message)
                                 .navigation(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ARouter.getInstance().build("/app/WithdrawalWaitingActivity")
                             .withInt("withdrawType", exchangeType)
                             .withString("money", withdrawalAmountEt.getText().toString())
                             .navigation(mContext);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void loadData() {
        getTaxAgreement();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without result data ends the flow, so backing out of a bind or password page
        // does not resume the withdrawal.
        if (data == null) {
            return;
        }
        // After the password is set, the page returns which channel to continue with; a missing
        // extra gives 0, which withdraw() ignores.
        if (requestCode == SET_TRANSACTION_PASSWORD) {
            int setPasswordType = data.getIntExtra("setPasswordType", 0);
            withdraw(setPasswordType);
        } else if (requestCode == SET_ALI_INFO || requestCode == SET_WECHAT_INFO) {
            // The bind pages report the channel as "zhifubao" or "wechat", which map to types 2
            // and 1; any other value does nothing.
            String bindInfo = data.getStringExtra("bindInfo");
            if (TextUtils.equals(bindInfo, "zhifubao")) {
                withdraw(2);
            } else if (TextUtils.equals(bindInfo, "wechat")) {
                withdraw(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxAgreementCl:
                // The link is opened only once getTaxAgreement has stored a non-empty URL.
                if (!TextUtils.isEmpty(taxAgreementUrl)) {
                    ActivityConTroller.toPage(mContext, taxAgreementUrl);
                }
                break;
            case R.id.withdrawAllTv:
                // Every withdrawal action needs the agreement checkbox ticked first.
                if (!checkBox.isChecked()) {
                    AppToast.showCustomText1(mContext, "请同意提现协议");
                    return;
                }
                if (mWithdrawHomeBean == null) {
                    return;
                }
                //提现-全部提现
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_cash_details_all");
                // Fills the field with the full getMoney value in changeF2Y form and puts the
                // cursor at the end; the text watcher then recomputes the previews.
                withdrawalAmountEt.setText(ToolsUtils.changeF2Y(mWithdrawHomeBean.getMoney()));
                withdrawalAmountEt.setSelection(withdrawalAmountEt.getText().length());
                break;
            case R.id.chooseAliRl:
                if (!checkBox.isChecked()) {
                    AppToast.showCustomText1(mContext, "请同意提现协议");
                    return;
                }
                // minAmountCheck parses the text with Double.parseDouble, so empty input has to be
                // caught first.
                if (TextUtils.isEmpty(withdrawalAmountEt.getText())) {
                    AppToast.showShortText(mContext, "请输入提现金额");
                    return;
                }
                // Stops when the amount is above the surplus or below 1 yuan; the method shows the
                // toast itself.
                if (minAmountCheck()) {
                    return;
                }
                //提现-提现明细-转到支付宝
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_cash_details_toalipay");
                // exchangeType is set before withdraw(2) because the later password submit reads
                // it as "plat".
                exchangeType = 2;
                chooseAliIv.setVisibility(View.VISIBLE);
                chooseWxIv.setVisibility(View.GONE);
                withdraw(2);
                break;
            case R.id.chooseWxRl:
                if (!checkBox.isChecked()) {
                    AppToast.showCustomText1(mContext, "请同意提现协议");
                    return;
                }
                if (TextUtils.isEmpty(withdrawalAmountEt.getText())) {
                    AppToast.showShortText(mContext, "请输入提现金额");
                    return;
                }
                if (minAmountCheck()) {
                    return;
                }
                //提现-提现明细-转到微信
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_cash_details_towechat");
                // Same as the Ali branch, with type 1 and the WeChat check mark shown.
                exchangeType = 1;
                chooseAliIv.setVisibility(View.GONE);
                chooseWxIv.setVisibility(View.VISIBLE);
                withdraw(1);
                break;
            case R.id.exchangeAgreementLl:
                // The dialog's callback syncs the checkbox with the stored FIRST_OPEN_WITHDRAW
                // value, which lets the dialog change the agreement state.
                DialogExchangeAgreement.getInstance().exchangeAgreementDialog(mContext, 1, () -> {
                    checkBox.setChecked(SpManager.getUserInstance().getBoolean(SpContants.FIRST_OPEN_WITHDRAW, false));
                });
                break;
            case R.id.withdrawalGradeTipTv:
                if (mWithdrawHomeBean == null) {
                    return;
                }
                //提现-等级按钮
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_levelbtn", new Pair<>("level", mWithdrawHomeBean.getLevelName()));
                // The level name is added to both the event and the H5 page URL as the "level"
                // query value.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/introductionOfWithdrawal?level=" + mWithdrawHomeBean.getLevelName());
                break;
        }
    }

    /**
     * 触发点击提现的检验
     *
     * @return 金额不合规时返回 true
     */
    public boolean minAmountCheck() {
        // Compares against getSurplusMoney in fen, turned into yuan: 500 becomes "5.00", so 5.01
        // fails with "超出提现金额" and 0.99 fails the 1-yuan minimum. It needs a non-empty amount and a
        // loaded home bean.
        String s = new DecimalFormat("#.00").format((double) mWithdrawHomeBean.getSurplusMoney() / 100);
        if (Double.parseDouble(withdrawalAmountEt.getText().toString()) > Double.parseDouble(s)) {
            AppToast.showShortText(mContext, "超出提现金额");
            return true;
        }
        // The upper bound is tested first, so an amount that fails both checks shows only the
        // over-limit toast.
        if (Double.parseDouble(withdrawalAmountEt.getText().toString()) < 1) {
            AppToast.showShortText(mContext, "提现金额最小为1元");
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        //提现-页面曝光-提现明细
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_cash_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        //提现-离开页面-提现明细
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_cash_details");
    }

    /**
     * 提现
     *
     * @param withdrawType 提现类型 1微信 2是支付宝
     */
    public void withdraw(int withdrawType) {
        // Type 0 reaches this only when the password page returns no "setPasswordType", and
        // nothing is requested.
        if (withdrawType == 0) {
            return;
        }
        // Always reloads account state, because binding or password setup may have changed it
        // since the last load. The checks then run in order: Ali binding for type 2, WeChat
        // binding for type 1, password setup, and finally the password dialog.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getWithdrawInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<WithdrawHomeBean>(mContext) {
            @Override
            public void onSuccess(WithdrawHomeBean withdrawHomeBean) throws Exception {
                // Replaces the cached bean, so later limit checks use the refreshed numbers.
                mWithdrawHomeBean = withdrawHomeBean;
                if (withdrawHomeBean.getIsBindAliPay() == 0 && withdrawType == 2) {
                    ARouter.getInstance()
                             .build("/app/BindAliInfoActivity")
                             .navigation(WithdrawActivity.this, SET_ALI_INFO);
                } else if (withdrawHomeBean.getIsBindWechat() == 0 && withdrawType == 1) {
                    bindWeChatInfo();
                } else if (withdrawHomeBean.getIsSetPayPassword() == 0) {
                    ARouter.getInstance()
                             .build("/app/SetWithdrawPasswordActivity")
                             .withInt("withdrawType", withdrawType)
                             .navigation(WithdrawActivity.this, SET_TRANSACTION_PASSWORD);
                } else {
                    // Rechecked here because this point can also be reached from onActivityResult,
                    // which does not pass through the click handlers' checks.
                    if (TextUtils.isEmpty(withdrawalAmountEt.getText())) {
                        AppToast.showShortText(mContext, "请输入提现金额");
                        return;
                    }
                    withdrawPasswordDialog();
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 支付密码弹出框
     */
    public void withdrawPasswordDialog() {
        // Builds the password dialog; it reads the amount from the field when the dialog view is
        // created and submits as soon as the password entry reports itself complete.
        aPasswordDialog = ADialog.newBuilder()
                                 .with(mContext)
                                 .layoutId(R.layout.dialog_withdraw_password)
                                 .viewFetcher((view, controller) ->
                                 {
                                     TextView withdrawAmountTv = view.findViewById(R.id.withdrawAmountTv);
                                     PasswordEditText withdrawPasswordEt = view.findViewById(R.id.withdrawPasswordEt);
                                     // The keyboard request is delayed 100 ms so that it runs
                                     // after the dialog view has been attached.
                                     view.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             CommonUtil.showSoftInput(mContext, withdrawPasswordEt);
                                         }
                                     }, 100);
                                     // Shows the amount exactly as typed, in yuan, so it matches
                                     // what is sent below after conversion to fen.
                                     withdrawAmountTv.setText(withdrawalAmountEt.getText().toString());
                                     withdrawPasswordEt.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
                                         @Override
                                         public void onTextChange(String password, boolean isComplete) {
                                             // Submits only when the entry is complete; partial
                                             // input does nothing, and the result comes back
                                             // through the getWithdraw observer.
                                             if (isComplete) {
                                                 Map<String, Object> map = new HashMap<>();
                                                 // Amounts on screen are in yuan with at most two
                                                 // decimals; the server takes integer fen. The product
                                                 // is rounded to the nearest fen, so a double just below
                                                 // the true value, such as 0.29 * 100 =
                                                 // 28.999999999999996, is still sent as 29.
                                                 map.put("money", (int) Math.round(Double.parseDouble(withdrawalAmountEt.getText().toString().trim()) * 100));
                                                 map.put("password", password);
                                                 // "plat" uses exchangeType, the channel last tapped,
                                                 // not the withdrawType that reached withdraw().
                                                 map.put("plat", exchangeType);
                                                 goldViewModel.withdraw(mContext, map);
                                             }
                                         }
                                     });
                                 })
                                 .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                                     @Override
                                     public void onClick(View view, View root) {
                                         //提现-密码弹窗-取消
                                         MobAgentUtils.addAgent(mContext, "xqd_withdraw_password_cancel");
                                     }
                                 }).width(0.8f).height(-2).outsideTouchable(false).gravity(Gravity.CENTER).create();
        // Stored in aPasswordDialog before show, so the result observer and the error dialog can
        // dismiss it.
        aPasswordDialog.show();
        //提现-密码弹窗曝光
        MobAgentUtils.addAgent(mContext, "xqd_withdraw_password_exposure");
    }


    /**
     * 密码错误的弹窗
     *
     * @param msg 弹窗提示内容
     */
    public void withdrawPasswordErrDialog(String msg) {
        // Offered after a pwdError result with the stripped message: cancel goes to password
        // recovery, confirm opens a fresh password dialog.
        ADialog.newBuilder()
               .with(mContext)
               .layoutId(R.layout.dialog_cancel_confirm)
               .viewText(R.id.titleTv, "温馨提示")
               .viewText(R.id.tvContent, msg)
               .viewText(R.id.tvCancel, "忘记密码")
               .viewText(R.id.tvConfirm, "重试")
               .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                   @Override
                   public void onClick(View view, View root) {
                       MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_password_forget");
                       // The null check covers the case where no password dialog was built yet;
                       // the recovery page is told it was opened from a withdrawal.
                       if (aPasswordDialog != null) {
                           aPasswordDialog.dismiss();
                       }
                       ARouter.getInstance().build("/app/RetrieveWithdrawPasswordActivity").withBoolean("isWithdrawProcess", true).navigation(mContext);
                   }
               })
               .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                   @Override
                   public void onClick(View view, View root) {
                       MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_password_retry");
                       // The old dialog is dismissed before a new one is built, since
                       // withdrawPasswordDialog replaces the aPasswordDialog reference.
                       if (aPasswordDialog != null) {
                           aPasswordDialog.dismiss();
                       }
                       // A new dialog starts with an empty password entry and reads the amount
                       // field again.
                       withdrawPasswordDialog();
                   }
               })
               .width(0.8f).height(-2).outsideTouchable(false).gravity(Gravity.CENTER).create().show();
    }
}
