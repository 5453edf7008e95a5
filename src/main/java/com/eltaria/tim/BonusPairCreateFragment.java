/*
 * Builds and sends a pair red packet into a group chat. The fragment loads the user's gold balance
 * and the per-packet and daily limits through ChatViewModel, and uses them to drive the input
 * tips. On Send it validates amount, count and wishes before asking the ViewModel to create the
 * packet. The created-packet observer wraps the result into a bonus chat message and sends it to
 * the group named by CHATID and CHATNAME, retrying on error. The sending flag and the Send
 * button's enabled state are kept in step across the click handler, the wish-check callbacks and
 * the message callbacks.
 */
package com.eltaria.tim;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.api.ChatViewModel;
import com.tencent.bean.GoldCountBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.InputGoldCountTransUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.RiskControlEditTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BonusPairCreateFragment extends BaseFragment {
    /**
     * Read from BONUS_TYPE and sent as the string "type" parameter in sendBonus.
     */
    private int bonusType;
    private String chatId;
    private String chatName;
    private ChatViewModel chatViewModel;

    private EditText etTotal;
    private TextView tvGoldLeft;
    private EditText etCount;
    private RiskControlEditTextView etWishes;
    private TextView tvSend;
    private TextView tvTotalTips;//总金额转换单位
    private TextView ivLargeBonusTips;
    /**
     * Value returned by checkThenCreate. It is set true before the asynchronous wish check so the
     * click handler keeps sending true while the check runs; the check's error callback sets it
     * false.
     */
    private boolean isSendCheckSuccess = false;//风控是否通过


    private static final String[] WISHES_PAIR_TIPS = new String[]{"看谁跟我最有缘分", "抢了红包，就是我的人啦~"};
    private long currentGoldCount;

    /**
     * True from a successful checkThenCreate until the group message succeeds, fails after its
     * retries, or creation returns null. While it is true, a tap on Send skips checkThenCreate.
     */
    private boolean sending;
    /**
     * These defaults apply until the gold count response replaces them: 2,000,000 per packet and
     * 100,000,000 per day, with today's surplus starting at the full daily limit.
     */
    private long BONUS_MAX_VALUE = 2000000;
    private long BONUS_TODAY_TOTAL_MAX_VALUE = 100000000;
    private long BONUS_TODAY_TOTAL_SURPLUS = BONUS_TODAY_TOTAL_MAX_VALUE;
    /**
     * Kept as a field because sendBonus, which may run later from the wish-check callback, reads
     * it as the number parameter.
     */
    private int bonusCount;


    public static Fragment newInstance(Bundle bundle) {
        BonusPairCreateFragment pairCreateFragment = new BonusPairCreateFragment();
        pairCreateFragment.setArguments(bundle);
        return pairCreateFragment;
    }

    private void sendMessage(MessageInfo message, IUIKitCallBack callBack) {
        GroupChatManagerKit.sendMessage(message, chatId, chatName, callBack);
    }

    @Override
    public void initParams() {
        super.initParams();

        if (getArguments() != null) {
            bonusType = getArguments().getInt("BONUS_TYPE");
            chatId = getArguments().getString("CHATID");
            chatName = getArguments().getString("CHATNAME");
        }
    }

    @Override
    public void initViews(final View view) {
        getTitleBarHelper().hideTitleBar();
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        etTotal = view.findViewById(R.id.etTotal);
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        etCount = view.findViewById(R.id.etCount);
        etWishes = view.findViewById(R.id.etWishes);
        tvSend = view.findViewById(R.id.tvSend);
        tvTotalTips = (TextView) view.findViewById(R.id.tvTotalTips);
        ivLargeBonusTips = view.findViewById(R.id.ivLargeBonusTips);

        // The hint is picked at random from the two pair wishes, and it doubles as the packet
        // title when the wishes field is left empty.
        etWishes.setHint(WISHES_PAIR_TIPS[new Random(System.currentTimeMillis()).nextInt(WISHES_PAIR_TIPS.length)]);
        // Each gold count response refreshes the balance and all three limits that the amount tips
        // and checkThenCreate compare against.
        chatViewModel.getGoldCountObservable().observe(this, (GoldCountBean goldCountBean) -> {
            currentGoldCount = goldCountBean.getPoints();
            BONUS_MAX_VALUE = goldCountBean.getBonusOnlyPoint();
            BONUS_TODAY_TOTAL_MAX_VALUE = goldCountBean.getBonusTotalPoint();
            BONUS_TODAY_TOTAL_SURPLUS = goldCountBean.getBonusSurplusPoint();
            tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
        });
        chatViewModel.getCreateBonusObservable().observe(this, new Observer<MessageBonus>() {
            @Override
            public void onChanged(MessageBonus messageBonus) {
                // A null result means creation produced no packet, so sending is cleared and Send
                // re-enabled for another try.
                if (messageBonus == null) {
                    sending = false;
                    tvSend.setEnabled(true);
                    ProgressDialog.cancel();
                    return;
                }
                // Uses the same title rule as sendBonus: the typed wishes, otherwise the hint.
                messageBonus.setTitle(TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());
                final MessageInfo messageInfo = MessageInfoUtil.buildBonusMsg(messageBonus, "send_group_bonus");
                IUIKitCallBack callBack = new IUIKitCallBack() {

                    private int messageCount;

                    @Override
                    public void onError(String module, int code, String desc) {
                        ProgressDialog.cancel();
                        // The retry counter belongs to this callback. Errors seen at counts 0, 1
                        // and 2 resend the message, so it is tried at most four times before the
                        // failure toast.
                        if (messageCount++ < 3) {
                            sendMessage(messageInfo, this);
                        } else {
                            sending = false;
                            tvSend.setEnabled(true);
                            AppToast.showCustomText1(mContext, "发送失败");
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ProgressDialog.cancel();
                        sending = false;
                        tvSend.setEnabled(true);
                        // On success both the host activity and any open BonusFetchActivity are
                        // finished. The null check skips this when the fragment is no longer
                        // attached.
                        if (getActivity() != null) {
                            getActivity().finish();
                            ActivityManager.getInstance().finish("com.eltaria.tim.BonusFetchActivity");
                        }
                    }
                };
                sendMessage(messageInfo, callBack);
            }
        });
        // The limit message is chosen once, when the watcher is built, from the balance and
        // per-packet limit at that moment. Later gold count updates do not change it.
        new MaxTextWatcher(etTotal, currentGoldCount < BONUS_MAX_VALUE ? "金币不足" : String.format("单个红包上限%d金币哦", BONUS_MAX_VALUE)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//设置提示：
                if (s.toString().length() > 0) {
                    if (!TextUtils.isEmpty(etTotal.getText().toString())) {
                        // Text that does not parse as a long, such as an amount too large for
                        // one, leaves the tip as it is.
                        long l;
                        try {
                            l = Long.parseLong(etTotal.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (l > 0) {
                            etTotal.setTextSize(20);
                            etTotal.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        // The daily surplus is checked before the per-packet limit, but this tip
                        // quotes the daily maximum. With surplus 100,000,000 and a per-packet
                        // limit of 2,000,000, 150,000,000 gives the daily tip, 3,000,000 the
                        // per-packet tip and 5,000 the minimum tip.
                        if (l > BONUS_TODAY_TOTAL_SURPLUS) {
                            ivLargeBonusTips.setText(String.format("*超出今天红包发放总金额%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_TODAY_TOTAL_MAX_VALUE)));
                        } else if (l > BONUS_MAX_VALUE) {
                            ivLargeBonusTips.setText(String.format("*单个红包金额不可超过%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_MAX_VALUE)));
                        } else {
                            ivLargeBonusTips.setText("*红包金额最小为1万金币");
                        }
                    }
                } else {
                    etTotal.setTextSize(16);
                    etTotal.setTypeface(Typeface.DEFAULT);
                    ivLargeBonusTips.setText("*红包金额最小为1万金币");
                }

            }

            @Override
            public void currentValue(long currentValue) {
                // Amounts of 1000 and above get the converted-unit tip, while 999 or less hides
                // it.
                if (currentValue > 999) {
                    tvTotalTips.setVisibility(View.VISIBLE);
                    tvTotalTips.setText(InputGoldCountTransUtil.getGoldTips(currentValue));
                } else {
                    tvTotalTips.setVisibility(View.GONE);
                }
            }

            @Override
            public long getMaxCount() {
                return 0;
            }
        }.attach();
        new MaxTextWatcher(etCount, "金币数必须大于等于红包个数") {
            @Override
            public long getMaxCount() {
                // The count's maximum is the amount typed so far, matching checkThenCreate's rule
                // that the total must not be below the count; an empty amount gives 0.
                return TextUtils.isEmpty(etTotal.getText()) ? 0 : Long.parseLong(etTotal.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (!TextUtils.isEmpty(etTotal.getText().toString()) && Long.parseLong(etTotal.getText().toString()) > 0) {
                        etCount.setTextSize(20);
                        etCount.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                } else {
                    etCount.setTextSize(16);
                    etCount.setTypeface(Typeface.DEFAULT);
                }
            }
        }.attach();
        etWishes.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is removed while the text is rewritten so that setText does not
                // trigger afterTextChanged again, and it is re-added at the end.
                etWishes.removeTextChangedListener(this);

                // All whitespace is stripped, so " a b " becomes "ab", and then anything past 11
                // characters is cut.
                String replaceAllBlank = editable.toString().replaceAll("\\s", "");

                if (replaceAllBlank.length() > 11) {
                    replaceAllBlank = replaceAllBlank.substring(0, 11);

                    // The over-length toast is shown at most once every 6 seconds, however often
                    // the text is trimmed.
                    if (System.currentTimeMillis() - lastTime > 6000L) {
                        AppToast.showCustomText1(mContext, "祝福字数控制在11字内哦");
                        lastTime = System.currentTimeMillis();
                    }
                }

                // The text is replaced only when cleaning changed it, and the cursor is moved to
                // the end.
                if (!TextUtils.equals(editable.toString(), replaceAllBlank)) {
                    etWishes.setText(replaceAllBlank);
                    etWishes.setSelection(replaceAllBlank.length());
                }
                etWishes.addTextChangedListener(this);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled for as long as sending is true, including while an
                // asynchronous wish check is pending.
                tvSend.setEnabled(false);
                if (!sending) {
                    sending = checkThenCreate();
                }
                tvSend.setEnabled(!sending);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_bonus_pair_create;
    }

    @Override
    public void loadData() {
        // Requests the balance and limits that the gold count observer applies.
        chatViewModel.getGoldCount(mContext, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (etTotal != null) {
            // Posted to the field's message queue, so the keyboard request runs after the current
            // UI pass.
            etTotal.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showSoftInput(mContext, etTotal);
                }
            });
        }
    }

    /**
     * Returns true when a create request was issued or a wish check is pending; all failures show
     * a toast or dialog and return false.
     */
    private boolean checkThenCreate() {
        // Only an exact "0" is rejected here. An input such as "00" parses to 0 and is rejected by
        // the 10000 minimum below.
        if (TextUtils.isEmpty(etTotal.getText()) || TextUtils.equals("0", etTotal.getText().toString())) {
            AppToast.showCustomText1(mContext, "红包金额必须是正整数哦");
            return false;
        }

        if (TextUtils.isEmpty(etCount.getText()) || TextUtils.equals("0", etCount.getText().toString())) {
            AppToast.showCustomText1(mContext, "红包个数必须是正整数哦");
            return false;
        }

        long total = Long.parseLong(etTotal.getText().toString());

        bonusCount = Integer.parseInt(etCount.getText().toString());

        // For example, a total of 10000 with a count of 20000 fails here, while 10000 with 5
        // packets passes both this check and the minimum.
        if (total < bonusCount) {
            AppToast.showCustomText1(mContext, "金币数必须大于等于红包个数");
            return false;
        }

        if (total < 10000) {
            AppToast.showCustomText1(mContext, "红包金额最小为10000金币哦");
            return false;
        }

        // When the amount exceeds the balance, a recharge dialog opens instead. After a successful
        // payment the balance is reloaded and a follow-up dialog opens; confirming it clicks Send
        // again, which reruns this check.
        if (total > currentGoldCount) {
            //弹出金币不足弹窗
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setGoldInsufficient(true);
            dialog.setSkipFirstRushH5(true);
            dialog.setPagename("发匹配红包");
            dialog.setNewRechargeReminder(true);
            dialog.show(getChildFragmentManager(), "发匹配红包");
            dialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                @Override
                public void onPaySuccess() {
                    chatViewModel.getGoldCount(mContext, false);
                    new RechargeRemindManager.Builder().setContext(mContext)
                            .setTargetTitle(String.format("现在赠送【配对红包给%s群】吗？",chatName))
                            .setRedPacketValue(total)
                            .setOnRechargeTargetListener(position -> {
                                //成功回调
                                tvSend.performClick();
                            })
                            .showRechargeNextTipDialog(5);
                }
            });
            // Returning false leaves Send enabled, so the later performClick can go through.
            return false;
        }

        // Rechecked here in addition to the trimming done by the wishes watcher.
        if (!TextUtils.isEmpty(etWishes.getText()) && etWishes.getText().length() > 11) {
            AppToast.showCustomText1(mContext, "祝福字数控制在11字内哦");
            return false;
        }

        // With no wishes there is nothing to check, so the create request goes out at once and the
        // true result keeps Send disabled.
        if (TextUtils.isEmpty(etWishes.getText())) {
            sendBonus(total);
            isSendCheckSuccess = true;
        } else {
            // The word check runs asynchronously; sending stays true while it is pending and the
            // callbacks below update it with the result.
            isSendCheckSuccess = true;
            etWishes.startCheckingForbiddenWords(etWishes.getText().toString());
            etWishes.setPageFrom("匹配红包");
            etWishes.setSourceType(20);
            etWishes.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                @Override
                public void onCheckingForbiddenWordsError() {
                    // The click handler has already returned by now, so a failed check clears
                    // sending and re-enables Send directly.
                    super.onCheckingForbiddenWordsError();
                    isSendCheckSuccess = false;
                    sending = false;
                    tvSend.setEnabled(true);
                }

                @Override
                public void onCheckingForbiddenWordsSuccess() {
                    super.onCheckingForbiddenWordsSuccess();
                    // A passing check sends using the total captured from this call of
                    // checkThenCreate.
                    sendBonus(total);
                    isSendCheckSuccess = true;
                }
            });
        }

        return isSendCheckSuccess;
    }

    /**
     * Posts the create request. The title follows the same wishes-or-hint rule as the message
     * title, and number is the count parsed in checkThenCreate.
     */
    public void sendBonus(long total) {
        Map<String, Object> params = new HashMap<>();
        // type goes out as a string, while total and number stay numeric.
        params.put("type", String.valueOf(bonusType));
        params.put("total", total);
        params.put("title", TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());
        params.put("gid", chatId);
        params.put("number", bonusCount);

        chatViewModel.createBonus(mContext, params, 2, true);//匹配红包固定是2
    }
}
