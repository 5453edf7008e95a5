/*
 * Runs a form for sending a question bonus (red packet) to a group chat: the user enters a total
 * of gold, a number of packets, a question and its answer. On a send click, checkThenCreate first
 * validates the input on the spot, then checks the question and then the answer for forbidden
 * words. Only then does it ask ChatViewModel to create the bonus. The create observer registered
 * in onCreate turns the returned bonus into a group message, sends it with retries, and closes the
 * activity on success. A gold-count observer refreshes the balance and the limits that the total
 * field's tip text uses. The fields sending and tvSend are shared by the click handler, the
 * word-check callbacks and the send callback, and keep the button disabled while a send is in
 * progress.
 */
package com.eltaria.tim;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.api.ChatViewModel;
import com.tencent.bean.GoldCountBean;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.InputGoldCountTransUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.RechargeActivityView;
import com.eltaria.widget.RiskControlEditTextView;

import java.util.HashMap;
import java.util.Map;

public class BonusQuestionCreateFragment extends BaseFragment {

    /**
     * Smallest total that checkThenCreate accepts; the tip texts in the total watcher state the
     * same figure in their own strings.
     */
    private static final int BONUS_MIN = 500;
    private EditText etTotal, etCount;
    /**
     * Seeded in onCreate from the stored "POINTS" value and overwritten by the gold-count
     * observer; checkThenCreate compares the entered total against it to decide whether to show
     * the recharge dialog.
     */
    private long currentGoldCount;
    private ChatViewModel chatViewModel;

    /**
     * Per-bonus limit, used together with the two daily limits below. They start as defaults, are
     * replaced whenever the gold-count observer fires, and are read only when the total watcher
     * chooses its tip text.
     */
    private long BONUS_MAX_VALUE = 2000000L;
    /**
     * Maximum length of the question and the answer, counted after all whitespace has been
     * stripped.
     */
    private static final int TEXT_MAX_COUNT = 24;
    private long BONUS_TODAY_TOTAL_MAX_VALUE = 100000000L;
    private long BONUS_TODAY_TOTAL_SURPLUS = 100000000L;

    private TextView tvGoldLeft, tvQuestionIndex, tvAnswerIndex, tvLargeBonusTip, tvTotalTips;
    private RiskControlEditTextView etQuestion, etAnswer;
    private String chatId;
    private String chatName;
    /**
     * True from a successful local check until a forbidden-word error or the end of the send;
     * while it is true, the click handler skips checkThenCreate.
     */
    private boolean sending;
    private int bonusType;
    private View tvSend;
    private boolean isSendCheckSuccess = false;

    private RechargeActivityView rechargeActivityIv;
    private TextView tipsTv;

    /**
     * Returns false, after a toast or the recharge dialog, when a check made on the spot fails.
     * The checks run in this order: minimum total, balance, positive count, count not above total,
     * non-empty question, non-empty answer. Returns true once the asynchronous word checks have
     * started. For example, total 600 with count 700 passes the first two checks and fails at
     * count > total.
     */
    private boolean checkThenCreate() {
        // An empty field counts as 0, so it is rejected by the minimum check below.
        long bonusTotal = TextUtils.isEmpty(etTotal.getText()) ? 0 : Long.parseLong(etTotal.getText().toString());
        if (bonusTotal < BONUS_MIN) {
            AppToast.showCustomText1(context, "问答红包最少发500金币，少了没诚意");
            return false;
        }
        // A total above the balance opens the recharge dialog instead of a toast. After a
        // successful payment the balance is requested again, and the reminder's listener calls
        // tvSend.performClick() to run the click handler once more.
        if (bonusTotal > currentGoldCount) {
            BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
            baseGoldRechargeDialog.setGoldInsufficient(true);
            baseGoldRechargeDialog.setPagename("发问答红包");
            baseGoldRechargeDialog.setNewRechargeReminder(true);
            baseGoldRechargeDialog.show(getChildFragmentManager(), "发红包");
            baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                chatViewModel.getGoldCount(context, false);
                new RechargeRemindManager.Builder().setContext(context).setTargetTitle(String.format("现在赠送【问答红包给%s群】吗？", chatName)).setRedPacketValue(bonusTotal).setOnRechargeTargetListener(price -> tvSend.performClick()).showRechargeNextTipDialog(5);
            });
            return false;
        }
        int count = TextUtils.isEmpty(etCount.getText()) ? 0 : Integer.parseInt(etCount.getText().toString());
        if (count <= 0) {
            AppToast.showCustomText1(context, "红包个数必须是正整数哦");
            return false;
        }
        if (count > bonusTotal) {
            AppToast.showCustomText1(context, "金币数必须大于等于红包个数");
            return false;
        }
        if (TextUtils.isEmpty(etQuestion.getText())) {
            AppToast.showCustomText1(context, "此红包为问答红包，请输入您要提问的问题");
            return false;
        }
        if (TextUtils.isEmpty(etAnswer.getText())) {
            AppToast.showCustomText1(context, "此红包为问答红包，请输入正确答案");
            return false;
        }
        // Copies of the parsed values, captured by the nested listeners that build the create
        // request.
        long finalBonusTotal = bonusTotal;
        int finalcount = count;
        // The question is checked first. The answer check is started only from the question's
        // success callback, and createBonus only from the answer's, so the request goes out only
        // after both pass.
        etQuestion.startCheckingForbiddenWords(etQuestion.getText().toString());
        etQuestion.setPageFrom("问答红包");
        etQuestion.setSourceType(19);
        etQuestion.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
            @Override
            public void onCheckingForbiddenWordsError() {
                super.onCheckingForbiddenWordsError();
                // A failed check clears sending and re-enables the button, so the user can edit
                // the text and press send again.
                isSendCheckSuccess = false;
                sending = false;
                tvSend.setEnabled(true);
            }

            @Override
            public void onCheckingForbiddenWordsSuccess() {
                super.onCheckingForbiddenWordsSuccess();
                etAnswer.startCheckingForbiddenWords(etAnswer.getText().toString());
                etAnswer.setPageFrom("问答红包");
                etAnswer.setSourceType(19);
                etAnswer.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsError() {
                        super.onCheckingForbiddenWordsError();
                        isSendCheckSuccess = false;
                        sending = false;
                        tvSend.setEnabled(true);
                    }

                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        // Request payload. The bonus type comes from the fragment arguments and is
                        // sent as a string; the result comes back through the create observer
                        // registered in onCreate.
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", String.valueOf(bonusType));
                        map.put("gid", chatId);
                        map.put("total", finalBonusTotal);
                        map.put("number", finalcount);
                        map.put("title", etQuestion.getText().toString());
                        map.put("answer", etAnswer.getText().toString());
                        map.put("pointsType", 0);
                        chatViewModel.createBonus(context, map, 2, true);
                        isSendCheckSuccess = true;
                    }
                });
            }
        });
        // Returning true keeps sending set, so the click handler leaves the button disabled until
        // a callback resets it.
        return true;
    }

    private void initView(View view) {
        tvSend = view.findViewById(R.id.tvSend);
        // The button is disabled at once to block repeated taps. It stays disabled only when
        // sending ends up true; for example, a total of 300 makes checkThenCreate return false,
        // and the button is enabled again.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSend.setEnabled(false);
                MobAgentUtils.addAgent(context, "xqd_groupchat_sendqa");
                if (!sending) {
                    sending = checkThenCreate();
                }
                tvSend.setEnabled(!sending);
            }
        });
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        etTotal = view.findViewById(R.id.etTotal);
        etCount = view.findViewById(R.id.etCount);
        etQuestion = view.findViewById(R.id.etQuestion);
        tvQuestionIndex = view.findViewById(R.id.tvQuestionIndex);
        tvAnswerIndex = view.findViewById(R.id.tvAnswerIndex);
        etAnswer = view.findViewById(R.id.etAnswer);
        tvLargeBonusTip = view.findViewById(R.id.tvLargeBonusTip);
        tvTotalTips = view.findViewById(R.id.tvTotalTips);
        rechargeActivityIv = view.findViewById(R.id.rechargeActivityIv);
        tipsTv = view.findViewById(R.id.tipsTv);

        // Watcher on the total field. Each value it reports is passed to judgeGoldTips, and it
        // restyles the field and picks the tip line as the text changes.
        MaxTextWatcher maxTextWatcherTotal = new MaxTextWatcher(etTotal, "金币不足") {
            @Override
            public void currentValue(long current) {
                super.currentValue(current);
                judgeGoldTips(current);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Larger bold text while the field has content, normal style when it is empty.
                if (s.toString().length() > 0) {
                    etTotal.setTextSize(20);
                    etTotal.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    etTotal.setTextSize(16);
                    etTotal.setTypeface(Typeface.DEFAULT);
                }

                if (!TextUtils.isEmpty(s.toString())) {
                    long total;
                    // Text that does not parse as a long returns early, leaving the previous tip
                    // in place.
                    try {
                        total = Long.parseLong(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The daily surplus is tested before the per-bonus limit, so a total above
                    // both shows the daily message. With the default limits, 3,000,000 shows the
                    // per-bonus warning and 1,000 shows the neutral minimum hint.
                    if (total > BONUS_TODAY_TOTAL_SURPLUS) {
                        tipsTv.setTextColor(Color.parseColor("#FF5F55"));
                        tipsTv.setText(String.format("*超出今天红包发放总金额%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_TODAY_TOTAL_MAX_VALUE)));
                    } else if (total > BONUS_MAX_VALUE) {
                        tipsTv.setTextColor(Color.parseColor("#FF5F55"));
                        tipsTv.setText(String.format("*单个红包金额不可超过%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_MAX_VALUE)));
                    } else {
                        tipsTv.setTextColor(Color.parseColor("#4E4E4F"));
                        tipsTv.setText("*问答红包最少500金币");
                    }
                } else {
                    tipsTv.setTextColor(Color.parseColor("#4E4E4F"));
                    tipsTv.setText("*问答红包最少500金币");
                }
            }
        };
        maxTextWatcherTotal.attach();
        // Watcher on the count field; its maximum is the current total, so the count is held to
        // the gold entered.
        MaxTextWatcher maxTextWatcherCount = new MaxTextWatcher(etCount, "金币数必须大于等于红包个数") {
            @Override
            public long getMaxCount() {
                // An empty total gives a maximum of 0.
                return TextUtils.isEmpty(etTotal.getText()) ? 0 : Long.parseLong(etTotal.getText().toString());
            }

            @Override
            public void currentValue(long current) {
                // Whatever value is reported, this only sets a fixed hint text.
                tvLargeBonusTip.setText("不要大于发放的金币数");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() > 0) {
                    etCount.setTextSize(20);
                    etCount.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    etCount.setTextSize(16);
                    etCount.setTypeface(Typeface.DEFAULT);
                }
            }
        };
        maxTextWatcherCount.attach();
        // Normalises the question on every edit: strips whitespace, cuts it to TEXT_MAX_COUNT and
        // updates the counter.
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Time of the last length toast for this watcher, so the toast repeats at most once
            // every 6 seconds.
            private long lastTime;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself before calling setText and adds itself back at the
                // end, so its own edit does not re-enter afterTextChanged.
                etQuestion.removeTextChangedListener(this);
                // All whitespace is removed, not only at the ends; "a b c" becomes "abc" and the
                // counter shows 3/24.
                String content = s.toString().replaceAll("\\s", "");
                int length = content.length();
                if (length > TEXT_MAX_COUNT) {
                    content = content.substring(0, TEXT_MAX_COUNT);
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(context, String.format("字数控制在%d个字内哦 ~", TEXT_MAX_COUNT));
                        lastTime = System.currentTimeMillis();
                    }
                }
                // The text is rewritten only when stripping or cutting changed it, and the cursor
                // moves to the end.
                if (!TextUtils.equals(s.toString(), content)) {
                    etQuestion.setText(content);
                    etQuestion.setSelection(content.length());
                }
                tvQuestionIndex.setText(String.format("%d/%d", content.length(), TEXT_MAX_COUNT));
                etQuestion.addTextChangedListener(this);
            }
        });
        // Same normalisation as the question field, with its own toast timer and counter.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            private long lastTime;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etAnswer.removeTextChangedListener(this);
                String content = s.toString().replaceAll("\\s", "");
                int length = content.length();
                if (length > TEXT_MAX_COUNT) {
                    content = content.substring(0, TEXT_MAX_COUNT);
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(context, String.format("字数控制在%d个字内哦 ~", TEXT_MAX_COUNT));
                        lastTime = System.currentTimeMillis();
                    }
                }
                if (!TextUtils.equals(s.toString(), content)) {
                    etAnswer.setText(content);
                    etAnswer.setSelection(content.length());
                }
                tvAnswerIndex.setText(String.format("%d/%d", content.length(), TEXT_MAX_COUNT));
                etAnswer.addTextChangedListener(this);
            }
        });
    }

    /**
     * Totals from 1000 upward show a helper text built by InputGoldCountTransUtil; 999 and below
     * hide it.
     */
    private void judgeGoldTips(long current) {
        if (current > 999) {
            tvTotalTips.setVisibility(View.VISIBLE);
            tvTotalTips.setText(InputGoldCountTransUtil.getGoldTips(current));
        } else {
            tvTotalTips.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass a bundle with "CHATID", "CHATNAME" and "BONUS_TYPE", which onCreate reads.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new BonusQuestionCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the chat id and name stay null and the bonus type stays 0.
        if (getArguments() != null) {
            chatId = getArguments().getString("CHATID");
            chatName = getArguments().getString("CHATNAME");
            bonusType = getArguments().getInt("BONUS_TYPE");
        }
        currentGoldCount = UserConfig.getInstance().getLong("POINTS");
        // Both observers are bound to the fragment's lifecycle and are registered before
        // onViewCreated asks for the gold count.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getCreateBonusObservable().observe(this, new Observer<MessageBonus>() {
            @Override
            public void onChanged(MessageBonus customBonusMessage) {
                // Sending starts only when a bonus with a non-empty secret comes back; any other
                // result just resets the button and closes the progress dialog.
                if (customBonusMessage != null && !TextUtils.isEmpty(customBonusMessage.getSecret())) {
                    MessageInfo messageInfo = MessageInfoUtil.buildBonusMsg(customBonusMessage, "send_group_question_bonus");
                    IUIKitCallBack callBack = new IUIKitCallBack() {

                        // Failures counted by this callback instance. Since the same instance is
                        // reused for retries, failures with count 0, 1 and 2 each resend, and the
                        // fourth failure gives up, for at most four attempts.
                        int count;

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            // The progress dialog is cancelled on every failure; the send button is
                            // re-enabled only after the final failure.
                            ProgressDialog.cancel();
                            if (count++ < 3) {
                                sendMessage(messageInfo, this);
                            } else {
                                sending = false;
                                tvSend.setEnabled(true);
                                AppToast.showCustomText1(context, "发送失败");
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // After a successful send the form resets and the hosting activity is
                            // closed.
                            ProgressDialog.cancel();
                            sending = false;
                            tvSend.setEnabled(true);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    };
                    sendMessage(messageInfo, callBack);
                } else {
                    sending = false;
                    tvSend.setEnabled(true);
                    ProgressDialog.cancel();
                }
            }
        });
        chatViewModel.getGoldCountObservable().observe(this, new Observer<GoldCountBean>() {
            @Override
            public void onChanged(GoldCountBean goldCountBean) {
                // Replaces the balance and all three limits together; the balance label is updated
                // only once initView has assigned it.
                currentGoldCount = goldCountBean.getPoints();
                BONUS_MAX_VALUE = goldCountBean.getBonusOnlyPoint();
                BONUS_TODAY_TOTAL_MAX_VALUE = goldCountBean.getBonusTotalPoint();
                BONUS_TODAY_TOTAL_SURPLUS = goldCountBean.getBonusSurplusPoint();
                if (tvGoldLeft != null) {
                    tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up in initView, called from onViewCreated after this layout is
        // inflated.
        return inflater.inflate(R.layout.fragment_bonus_question_create, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // etTotal is null until initView has run, so the keyboard is requested only once the form
        // exists.
        if (etTotal != null) {
            // Posting defers the keyboard request to the view's message queue instead of calling
            // it directly during onResume.
            etTotal.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showSoftInput(context, etTotal);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before the gold-count request, so the observer finds tvGoldLeft assigned
        // when the reply arrives.
        initView(view);
        chatViewModel.getGoldCount(context, true);
    }

    /**
     * Used both for the first attempt and for each retry, always with the same callback, so its
     * failure count carries over.
     */
    private void sendMessage(MessageInfo messageInfo, IUIKitCallBack callBack) {
        GroupChatManagerKit.sendMessage(messageInfo, chatId, chatName, callBack);
    }
}
