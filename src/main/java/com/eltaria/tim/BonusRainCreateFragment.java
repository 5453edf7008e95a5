/*
 * Lets the user set up a bonus rain (a packet count and a wish) and sends it into a group or
 * one-to-one chat. onCreate reads the chat and balance arguments and subscribes to view-model
 * results: the coin price per packet, today's cap and remaining amount, and the created bonus.
 * initView wires the inputs; their watchers normalise the text and recompute the total shown in
 * tvCoin. Pressing send runs checkThenCreate, then sendBonus asks the view model to create the
 * bonus, and the created-bonus observer sends the chat message. The sending flag and the send
 * button's enabled state are shared by the click handler and every callback.
 */
package com.eltaria.tim;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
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
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.RechargeActivityView;
import com.eltaria.widget.RiskControlEditTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BonusRainCreateFragment extends BaseFragment {

    /**
     * Inclusive bounds for the packet count. The count watcher enforces only the upper bound,
     * while checkThenCreate enforces both.
     */
    private static final int MIN_VALUE = 5;
    private static final int MAX_VALUE = 30;
    private static final int TYPE_RAIN_BONUS = 1;
    /**
     * A random entry becomes the wish hint, and sendBonus sends that hint as the title when the
     * wish is left empty.
     */
    private static final String[] WISHES_USER = {"恭喜发财，大吉大利", "人美心善的你出来领红包了", "领红包的人最酷", "祝你开心快乐每一天", "出来聊聊天了朋友", "美好的祝福送给美好的你"};
    private int bonusType;
    private int chatType;
    private String chatId;
    private String chatName;
    private ChatViewModel chatViewModel;
    private TextView tvIndex;
    private TextView tvCoin;
    private TextView tvCoinTips;
    private RiskControlEditTextView etWishes;
    private EditText etCount;
    private RechargeActivityView rechargeActivityIv;
    /**
     * Balance checked against the total in checkThenCreate. When from is 1 it comes from the
     * group-coin argument, otherwise from the user's stored points.
     */
    private long currentGoldCount;
    /**
     * Coins per packet, set by the rain-gold-count observer. It stays 0 until that value arrives,
     * so every computed total shows 0 before then.
     */
    private int rainCoinSingle;
    /**
     * Sent as pointsType; a value of 1 also picks the group-coin wording in toasts and analytics.
     */
    private int from;
    /**
     * True from an accepted send until a success or final failure callback, so further taps cannot
     * start a second create.
     */
    private boolean sending;
    private View tvSend;
    private TextView tvGoldLeft;
    /**
     * Replaced by the gold-count observer and used only in the over-limit warning text.
     */
    private long BONUS_TODAY_TOTAL_MAX_VALUE = 100000000;//抢红包发放总金额 默认一亿
    /**
     * Remaining amount for today, compared with count times price on each count edit.
     */
    private long BONUS_TODAY_TOTAL_SURPLUS = 100000000;//抢红包发放剩余金额 默认一亿

    private void initView(View view) {
        tvSend = view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks a double tap. The next line re-enables the button only if
                // no create was started.
                tvSend.setEnabled(false);
                MobAgentUtils.addAgent(context, "xqd_groupchat_sendhongbaoyu", new Pair<String, String>("pagename", from == 1 ? "群金币" : "个人"));
                if (!sending) {
                    sending = checkThenCreate();
                }
                tvSend.setEnabled(!sending);
            }
        });
        tvIndex = view.findViewById(R.id.tvIndex);
        etCount = view.findViewById(R.id.etCount);
        tvCoin = view.findViewById(R.id.tvCoin);
        tvCoinTips = view.findViewById(R.id.tvCoinTips);
        etWishes = view.findViewById(R.id.etWishes);
        rechargeActivityIv = view.findViewById(R.id.rechargeActivityIv);
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        etCount.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    etCount.setTextSize(20f);
                    etCount.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    etCount.setTextSize(16f);
                    etCount.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Dots are removed, leading zeros stripped and at most two digits kept. For
                    // example, "007" becomes "7", and "456" becomes "45", which then clamps to 30.
                    StringBuilder sb = new StringBuilder(s.toString().replaceAll("\\.", ""));
                    while (sb.toString().startsWith("0")) {
                        sb.deleteCharAt(0);
                    }
                    // Detached so the setText calls below do not re-enter this watcher. Both
                    // branches re-attach it.
                    etCount.removeTextChangedListener(this);
                    if (TextUtils.isEmpty(sb)) {
                        etCount.setText("");
                        tvCoin.setText("0");
                        etCount.addTextChangedListener(this);
                    } else {
                        // Keeping two digits holds parseInt in range; any value from 31 to 99 is
                        // then clamped to MAX_VALUE.
                        if (sb.length() > 2) {
                            sb.delete(2, sb.length());
                        }
                        int i = Integer.parseInt(sb.toString());
                        if (i > MAX_VALUE) {
                            etCount.setText(String.valueOf(MAX_VALUE));
                            i = MAX_VALUE;
                            // The range toast is throttled to once every 6 seconds through
                            // lastTime.
                            if (System.currentTimeMillis() - lastTime > 6000) {
                                AppToast.showCustomText1(context, String.format("红包雨个数%d-%d个之间", MIN_VALUE, MAX_VALUE));
                                lastTime = System.currentTimeMillis();
                            }
                        } else {
                            etCount.setText(sb);
                        }
                        etCount.setSelection(sb.length());
                        // The total is count times price, e.g. 10 packets at 200 coins shows 2000.
                        // checkThenCreate later parses this text back as the amount to send.
                        tvCoin.setText(String.valueOf(i * rainCoinSingle));
                        etCount.addTextChangedListener(this);
                        // A red warning with the formatted daily cap replaces the grey range hint
                        // when the total exceeds what is left for today.
                        if (i * rainCoinSingle > BONUS_TODAY_TOTAL_SURPLUS) {
                            tvGoldLeft.setTextColor(Color.parseColor("#FF5F55"));
                            tvGoldLeft.setText(String.format("*超出今天红包发放总金额%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_TODAY_TOTAL_MAX_VALUE)));
                        } else {
                            tvGoldLeft.setTextColor(Color.parseColor("#4E4E4F"));
                            tvGoldLeft.setText("*红包雨最少发5个，最多发30个");
                        }
                    }
                } else {
                    // Clearing the field resets the total to 0 and restores the grey hint.
                    tvCoin.setText("0");
                    tvGoldLeft.setTextColor(Color.parseColor("#4E4E4F"));
                    tvGoldLeft.setText("*红包雨最少发5个，最多发30个");
                }
            }
        });
        tvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToast.showCustomText1(context, "红包雨金币不可更改，未抢到会退还哦");
            }
        });
        etWishes.setHint(WISHES_USER[new Random(System.currentTimeMillis()).nextInt(WISHES_USER.length)]);
        etWishes.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etWishes.removeTextChangedListener(this);
                // All whitespace is stripped, then the text is cut to 15 characters. Typing 17
                // visible characters keeps the first 15 and shows a throttled toast.
                String blank = s.toString().replaceAll("\\s", "");
                int blankAfter = blank.length();
                if (blankAfter > 15) {
                    blank = blank.substring(0, 15);
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
                        lastTime = System.currentTimeMillis();
                    }
                }
                // The field is rewritten only when normalising changed it, so the cursor is left
                // alone otherwise.
                if (!TextUtils.equals(s.toString(), blank)) {
                    etWishes.setText(blank);
                    etWishes.setSelection(blank.length());
                }
                tvIndex.setText(String.format("%d/%d", blank.length(), 15));
                etWishes.addTextChangedListener(this);
            }
        });
    }

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new BonusRainCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isSendCheckSuccess = false;

    /**
     * Returns whether a send is now in progress. When the wish is non-empty the forbidden-word
     * check may answer later, so true is returned while it runs and its error callback clears
     * sending and re-enables the send button.
     */
    private boolean checkThenCreate() {
        // An empty count parses as 0 and is clamped to MIN_VALUE. For example, 3 becomes 5 with
        // tvCoin showing 5 times price, and false is returned so the user must press send again.
        int tick = TextUtils.isEmpty(etCount.getText()) ? 0 : Integer.parseInt(etCount.getText().toString());
        if (tick < MIN_VALUE || tick > MAX_VALUE) {
            int clamped = tick < MIN_VALUE ? MIN_VALUE : MAX_VALUE;
            etCount.setText(String.valueOf(clamped));
            tvCoin.setText(String.valueOf(clamped * rainCoinSingle));
            AppToast.showCustomText1(context, String.format("红包雨个数%d-%d个之间", MIN_VALUE, MAX_VALUE));
            return false;
        }
        // The amount is read from tvCoin, so it reflects the latest count and price recompute.
        long total = Long.parseLong(tvCoin.getText().toString());
        if (total > currentGoldCount) {
            AppToast.showCustomText1(context, from == 1 ? "群金币不足" : "金币不足");
            return false;
        }
        if (!TextUtils.isEmpty(etWishes.getText()) && etWishes.getText().length() > 15) {
            AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
            return false;
        }
        // With no wish the create request goes out at once and true is returned.
        if (TextUtils.isEmpty(etWishes.getText().toString())) {
            sendBonus(total);
            isSendCheckSuccess = true;
        } else {
            // With a wish, true is returned while the forbidden-word check runs. Success sends the
            // bonus; an error clears sending and re-enables the button.
            isSendCheckSuccess = true;
            etWishes.startCheckingForbiddenWords(etWishes.getText().toString());
            etWishes.setPageFrom("红包雨红包");
            etWishes.setSourceType(19);
            etWishes.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                @Override
                public void onCheckingForbiddenWordsSuccess() {
                    super.onCheckingForbiddenWordsSuccess();
                    sendBonus(total);
                    isSendCheckSuccess = true;
                }

                @Override
                public void onCheckingForbiddenWordsError() {
                    super.onCheckingForbiddenWordsError();
                    isSendCheckSuccess = false;
                    sending = false;
                    tvSend.setEnabled(true);
                }
            });
        }
        return isSendCheckSuccess;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The chat type defaults to 2, which sendMessage routes to the group manager.
            chatType = getArguments().getInt("CHATTYPE", 2);
            chatId = getArguments().getString("CHATID");
            chatName = getArguments().getString("CHATNAME");
            bonusType = getArguments().getInt("BONUS_TYPE");
            from = getArguments().getInt("FROM");
            currentGoldCount = from == 1 ? getArguments().getLong("GROUP_COIN_COUNT") : UserConfig.getInstance().getLong("POINTS");
        }
        // The view model is scoped to this fragment, and each observer is tied to its lifecycle.
        // Values are delivered only once the fragment is started, after onViewCreated has bound
        // the views.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getCreateBonusObservable().observe(this, new Observer<MessageBonus>() {
            @Override
            public void onChanged(MessageBonus messageBonus) {
                // Only a created bonus with a non-empty secret is turned into a chat message. Any
                // other result resets the sending state and closes the progress dialog.
                if (messageBonus != null && !TextUtils.isEmpty(messageBonus.getSecret())) {
                    MessageInfo messageInfo = MessageInfoUtil.buildBonusMsg(messageBonus, "send_group_bonus_rain");
                    IUIKitCallBack callBack = new IUIKitCallBack() {
                        private int count;

                        @Override
                        public void onSuccess(Object data) {
                            // A delivered message closes the dialog, clears the sending state and
                            // finishes the host activity.
                            ProgressDialog.cancel();
                            sending = false;
                            tvSend.setEnabled(true);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            ProgressDialog.cancel();
                            // count belongs to this callback instance, so a failed send is retried
                            // up to three times before the failure toast. The send button is
                            // re-enabled only after the final failure.
                            if (count++ < 3) {
                                sendMessage(messageInfo, this);
                            } else {
                                sending = false;
                                tvSend.setEnabled(true);
                                AppToast.showCustomText1(context, "发送失败");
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
        chatViewModel.getRainGoldCountObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A new price immediately recomputes the displayed total for the current count.
                rainCoinSingle = integer;
                tvCoinTips.setText(String.format("每个红包雨%d金币，未领取会退还至您的账户", rainCoinSingle));
                tvCoin.setText(String.valueOf(TextUtils.isEmpty(etCount.getText()) ? 0 : Integer.parseInt(etCount.getText().toString()) * rainCoinSingle));
            }
        });
        // The gold counts are requested before the observer is attached; attaching an observer
        // still delivers the latest value once the fragment is active.
        chatViewModel.getGoldCount(context, true);
        chatViewModel.getGoldCountObservable().observe(this, new Observer<GoldCountBean>() {
            @Override
            public void onChanged(GoldCountBean goldCountBean) {
                // These values feed only the over-limit warning shown by the count watcher.
                BONUS_TODAY_TOTAL_MAX_VALUE = goldCountBean.getBonusTotalPoint();
                BONUS_TODAY_TOTAL_SURPLUS = goldCountBean.getBonusSurplusPoint();
            }
        });
    }

    private void sendMessage(MessageInfo messageInfo, IUIKitCallBack callBack) {
        // A chat type of 2 goes through the group manager, and any other value through the
        // one-to-one manager.
        if (chatType == 2) {
            GroupChatManagerKit.sendMessage(messageInfo, chatId, chatName, callBack);
        } else {
            C2CChatManagerKit.sendMessage(messageInfo, chatId, chatName, callBack);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_rain_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Requested only after initView, so the price observer has views to update.
        chatViewModel.getRainGoldCount(context, true);
    }

    /**
     * Called only after checkThenCreate has validated the count, so parsing etCount here gets a
     * value between 5 and 30. The title is the wish or, if it is empty, the random hint.
     */
    public void sendBonus(long total) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(bonusType));
        params.put("gid", chatId);
        params.put("total", total);
        params.put("number", Integer.parseInt(etCount.getText().toString()));
        params.put("title", TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());
        params.put("pointsType", from);
        chatViewModel.createBonus(context, params, chatType, true);
    }

}
