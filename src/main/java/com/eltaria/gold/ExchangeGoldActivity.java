/*
 * Lets the user turn part of a cash balance into gold coins. A GoldViewModel loads the balance and
 * exchange rate into mWithdrawHomeBean, which every later step reads; it stays null until that
 * load arrives, so the handlers return early until then. A text watcher on the amount field limits
 * it to two decimals, enables or greys out the exchange button, flags amounts above the balance
 * and previews the coins. Exchanging needs the agreement box ticked, a balance check and a
 * confirmation dialog. The view model then reports success or a "maxError" message through a
 * second LiveData.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogExchangeAgreement;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.ViewFactory;

import java.text.DecimalFormat;

@Route(path = "/app/ExchangeGoldActivity")
public class ExchangeGoldActivity extends BaseActivity {

    private EditText exchangeGoldAmountEt;
    private TextView exchangeGoldTv;
    private TextView exchangeGoldAllTv;
    private TextView exchangeErrTv;
    private TextView exchangeTv;
    private TextView exchangeGoldSizeTv;
    private GoldViewModel goldViewModel;
    /**
     * Holds the last balance data from the view model, with the balance in fen and an exchange
     * rate. It is null until the first load and is replaced on every emission, null included.
     */
    private WithdrawHomeBean mWithdrawHomeBean;
    private LinearLayout exchangeAgreementLl;
    private CheckBox checkBox;

    @Override
    public Object layout() {
        return R.layout.activity_exchange_gold;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("兑换金币");
        getTitleBarHelper().addView(ViewFactory.createWhiteR6TextView(mContext, "兑换记录"), true, v -> {
            MobAgentUtils.addAgent(mContext, "xqd_withdraw_coin_details_record");
            ARouter.getInstance().build("/app/ExchangeGoldRecordActivity").navigation(mContext);
        });
        // The load started here reports through getWithdrawHomeData, which is observed further
        // down. A LiveData hands its current value to an observer when it starts watching, so
        // registering after the call still sees the result.
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        goldViewModel.getWithdrawHome(mContext);
        exchangeGoldAmountEt = findViewById(R.id.exchangeGoldAmountEt);
        exchangeGoldTv = findViewById(R.id.exchangeGoldTv);
        exchangeGoldAllTv = findViewById(R.id.exchangeGoldAllTv);
        exchangeErrTv = findViewById(R.id.exchangeErrTv);
        exchangeTv = findViewById(R.id.exchangeTv);
        exchangeGoldSizeTv = findViewById(R.id.exchangeGoldSizeTv);
        exchangeAgreementLl = findViewById(R.id.exchangeAgreementLl);
        checkBox = findViewById(R.id.checkBox);
        exchangeAgreementLl.setOnClickListener(v -> {
            //弹框
            DialogExchangeAgreement.getInstance().exchangeAgreementDialog(mContext, 2, new DialogExchangeAgreement.updateCheckBoxStatusCallback() {
                @Override
                public void updateCheckState() {
                    // Sets the box from the stored agreement flag, or unchecked when the key is
                    // missing, so after the dialog calls back the box shows whatever that flag
                    // holds.
                    boolean isFirstOpenExchangeGold = SpManager.getUserInstance().getBoolean(SpContants.FIRST_OPEN_EXCHANGE_GOLD, false);
                    checkBox.setChecked(isFirstOpenExchangeGold);
                }
            });
        });

        // Writes the box's opening state into the flag. The listener below then keeps the flag
        // matching every later tick or untick.
        SpManager.getUserInstance().putBoolean(SpContants.FIRST_OPEN_EXCHANGE_GOLD, checkBox.isChecked());

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpManager.getUserInstance().putBoolean(SpContants.FIRST_OPEN_EXCHANGE_GOLD, isChecked);
        });

        goldViewModel.getWithdrawHomeData().observe(this, new Observer<WithdrawHomeBean>() {

            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onChanged(WithdrawHomeBean withdrawHomeBean) {
                // Assigned before the null check, so a null emission clears the data and the
                // amount handlers stop working again.
                mWithdrawHomeBean=withdrawHomeBean;
                if (withdrawHomeBean != null) {
                    exchangeGoldTv.setText("可兑换余额：" + ToolsUtils.changeF2Y(withdrawHomeBean.getMoney()));
                }
            }
        });

        exchangeGoldAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text and a lone "0" take the else branch, which hides the preview and
                // disables the exchange button with grey colours.
                if (editable.toString().length() > 0 && !"0".equals(editable.toString())) {
                    //最多保留两位小数
                    if (editable.toString().contains(".")) {
                        // Counts the digits after the point. For "1.234" that is 5 - 1 - 1 = 3, so
                        // the text is cut to subSequence(0, 4), which is "1.23". setText runs this
                        // watcher again with the shorter text and that call does the rest, so this
                        // one returns.
                        if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                            exchangeGoldAmountEt.setText(editable.toString().subSequence(0, editable.toString().indexOf(".") + 2 + 1));
                            exchangeGoldAmountEt.setSelection(exchangeGoldAmountEt.getText().length());
                            return;
                        }
                    }

                    exchangeGoldSizeTv.setVisibility(View.VISIBLE);
                    exchangeTv.setEnabled(true);
                    exchangeTv.setTextColor(Color.parseColor("#ffffff"));
                    exchangeTv.setBackgroundResource(R.drawable.shape_7c63fb_r16);
                    //以小数点开头时前面补0
                    if (editable.toString().startsWith(".")) {
                        // For ".5", setText runs this watcher again with "0.5", which takes the
                        // else branch. This call then repeats the checks on the new text.
                        exchangeGoldAmountEt.setText("0" + editable.toString());
                        exchangeGoldAmountEt.setSelection(exchangeGoldAmountEt.getText().length());

                        // Amounts under 0.01, such as "0.00", stop here and leave the error label
                        // and preview as they were.
                        if (Double.parseDouble(exchangeGoldAmountEt.getText().toString()) < 0.01 || mWithdrawHomeBean == null)
                            return;
                        // getMoney() is in fen. 12345 gives "123.45", so the typed yuan amount is
                        // compared in the same unit. The null guard above skips this until the
                        // home data has loaded.
                        @SuppressLint("DefaultLocale") String format = new DecimalFormat("#.00").format(mWithdrawHomeBean.getMoney() / 100.00);

                        // Shows the over-balance label but leaves the button enabled. The exchange
                        // click repeats this check.
                        if (Double.parseDouble(exchangeGoldAmountEt.getText().toString()) > Double.parseDouble(format)) {
                            exchangeErrTv.setVisibility(View.VISIBLE);
                        } else {
                            exchangeErrTv.setVisibility(View.GONE);
                        }

                        double input = Double.parseDouble(exchangeGoldAmountEt.getText().toString().trim());
                        // The preview in coins is the amount rounded to the nearest fen, times
                        // the exchange rate. For example, 1.5 yuan at a rate of 10 gives
                        // 150 × 10 = 1500 coins.
                        exchangeGoldSizeTv.setText("兑换余额数：" + (int) (Math.round(input * 100) * mWithdrawHomeBean.getExchangeRate()));

                    } else {
                        if (mWithdrawHomeBean == null) {
                            return;
                        }
                        @SuppressLint("DefaultLocale") String format = new DecimalFormat("#.00").format(mWithdrawHomeBean.getMoney() / 100.00);
                        // Same comparison as above: with a balance of 12345 fen, typing 123.46
                        // shows the label and typing 123.45 hides it.
                        if (Double.parseDouble(editable.toString()) > Double.parseDouble(format)) {
                            exchangeErrTv.setVisibility(View.VISIBLE);
                        } else {
                            exchangeErrTv.setVisibility(View.GONE);
                        }
                        double input = Double.parseDouble(exchangeGoldAmountEt.getText().toString().trim());
                        exchangeGoldSizeTv.setText("兑换余额数：" + (int) (Math.round(input * 100) * mWithdrawHomeBean.getExchangeRate()));

                    }
                } else {
                    exchangeGoldSizeTv.setVisibility(View.GONE);
                    exchangeTv.setEnabled(false);
                    exchangeTv.setTextColor(Color.parseColor("#595959"));
                    exchangeTv.setBackgroundResource(R.drawable.shape_c5c5c5_r16);
                }

            }
        });
        exchangeGoldAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filling in the full balance is refused until the agreement box is ticked, as the
                // exchange button is.
                if (!checkBox.isChecked()){
                    AppToast.showCustomText1(mContext,"请同意兑换协议");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_coin_details_all");
                // Nothing is filled in until the balance has loaded, and the next check also skips
                // a zero balance.
                if (mWithdrawHomeBean == null) {
                    return;
                }
                if (mWithdrawHomeBean.getMoney() > 0) {
                    // Setting the text runs the watcher, which updates the preview, the label and
                    // the button. Focus and a caret at the end let the user edit the filled
                    // amount.
                    exchangeGoldAmountEt.setText(ToolsUtils.changeF2Y(mWithdrawHomeBean.getMoney()));
                    exchangeGoldAmountEt.requestFocus();
                    exchangeGoldAmountEt.setSelection(exchangeGoldAmountEt.length());
                }


            }
        });
        goldViewModel.getExchangeGold().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String exchangeGold) {
                // A result carrying "maxError" is an error text, shown with that marker removed.
                // Any other result counts as success and closes the screen.
                if (exchangeGold.contains("maxError")) {
                    AppToast.showShortText(mContext, exchangeGold.replace("maxError", ""));
                } else {
                    AppToast.showShortText(mContext, "金币已到账！");
                    finish();
                }
            }
        });
        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only for a non-empty amount other than "0", but the
                // agreement is checked again here on every click.
                if (!checkBox.isChecked()){
                    AppToast.showCustomText1(mContext,"请同意兑换协议");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_coin_details_done");
                if (mWithdrawHomeBean == null) {
                    return;
                }
                @SuppressLint("DefaultLocale") String format = new DecimalFormat("#.00").format(mWithdrawHomeBean.getMoney() / 100.00);
                // Parses the field directly. The watcher's over-balance label does not block the
                // click, so an amount above the balance is refused here with a toast.
                if (Double.parseDouble(exchangeGoldAmountEt.getText().toString()) > Double.parseDouble(format)) {
                    AppToast.showShortText(mContext, "超出兑换金额");
                } else {
                    confirmExchangeDialog();
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void confirmExchangeDialog() {
        double input = Double.parseDouble(exchangeGoldAmountEt.getText().toString().trim());
        FragDialog.FBuilder with = FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, String.format("确定要兑换%d金币", (int) (Math.round(input * 100) * mWithdrawHomeBean.getExchangeRate())))
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定兑换")
                .viewOnClickDismissListener(R.id.tvCancel, (fragDialog, view1) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_coin_details_done_cancel");
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (fragDialog, view1) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_coin_details_done_sure");
                    // Sends the amount in fen, rounded to the nearest fen, so that 0.29 × 100
                    // giving 28.999… in double arithmetic still sends 29.
                    goldViewModel.getExchangeGoldData(mContext, (int) Math.round(input * 100));
                });
        with.with(mContext).width(0.8f).show();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs page entry each time the screen becomes visible, and onStop logs the matching leave
        // event.
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_coin_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_coin_details");
    }
}
