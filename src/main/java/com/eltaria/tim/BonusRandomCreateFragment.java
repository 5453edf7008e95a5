/*
 * Lets the user compose a gold-coin red packet and send it into a chat, either as a random packet
 * split over a count of recipients or as a single fixed-amount packet. onCreate reads the chat and
 * packet settings from the arguments, subscribes to the view model's create-packet and balance
 * results, and asks for the current balance. initView wires the amount, count and wish inputs with
 * their limits. The send button runs checkThenCreate, which validates the inputs and asks the view
 * model to create the packet. The create observer then posts the packet as a chat message and
 * closes the activity on success, while the shared sending flag blocks repeat submits.
 */
package com.eltaria.tim;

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

import com.bytedance.applog.tracker.Tracker;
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
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 红包创建窗口
 */
public class BonusRandomCreateFragment extends BaseFragment {
    /**
     * Cap on a single fixed-amount packet; a random packet is limited only by the balance (see
     * getMaxCount below).
     */
    private static final long BONUS_MAX_VALUE = 1000_000L;
    /**
     * Step used by the large-packet button, and the amount at which a random packet gets the
     * large-packet hint.
     */
    private static final long BIG_BONUS_VALUE = 10000L;
    /**
     * Only equality with this value is tested, so any other bonusType takes the fixed-amount path.
     */
    private static final int TYPE_RANDOM_BONUS = 2;
    private static final int TYPE_COMMON_BONUS = 7;
    /**
     * One of these is picked at random as the wish hint, and the hint becomes the title when the
     * wish field is left empty.
     */
    private static final String[] WISHES_GROUP = new String[]{
            "欢迎岛友，做下自我介绍呀！",
            "友友们，出来聊天了",
            "恭喜发财，大吉大利",
            "友友们，有没有人唱歌啊！",
            "抢红包，图的就是一个开心",
            "友友们，要开心快乐每一天"};

    private static final String[] WISHES_USER = new String[]{
            "恭喜发财，大吉大利",
            "人美心善的你出来领红包了",
            "领红包的人最酷",
            "祝你开心快乐每一天",
            "出来聊聊天了朋友",
            "美好的祝福送给美好的你",
    };
    private static final String MAX_BONUS_TIPS = "金币不够1万了";
    private int bonusType;
    private int chatType;
    private String chatId;
    private String chatName;
    private ChatViewModel chatViewModel;
    private TextView tvGoldLeft;
    /**
     * Starts from the arguments or stored points, then is replaced by each balance result; the
     * send check and the amount limit both read it.
     */
    private long currentGoldCount;
    private EditText etTotal;
    private EditText etCount;

    private View ivLargeBonusTips;
    /**
     * Set while a create or send is in flight. Cleared by a null create result, by a successful
     * send, or once resends run out.
     */
    private boolean sending;

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new BonusRandomCreateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A chat type of 2 routes messages through the group kit; any other value goes through
            // the one-to-one kit.
            chatType = getArguments().getInt("CHATTYPE", 2);
            chatId = getArguments().getString("CHATID");
            chatName = getArguments().getString("CHATNAME");
            bonusType = getArguments().getInt("BONUS_TYPE");
            // With FROM equal to 1 the group's coin count is the budget; otherwise the user's
            // stored points are used.
            currentGoldCount = getArguments().getInt("FROM") == 1 ? getArguments().getLong("GROUP_COIN_COUNT") : UserConfig.getInstance().getLong("POINTS");
        }

        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getCreateBonusObservable().observe(this, new Observer<MessageBonus>() {
            @Override
            public void onChanged(MessageBonus messageBonus) {
                // A null result means the packet was not created, so sending is cleared to let the
                // user press send again.
                if (messageBonus == null) {
                    sending = false;
                    return;
                }
                // The message key depends on the packet type: random packets use the group key,
                // fixed ones the only-key.
                MessageInfo msg = MessageInfoUtil.buildBonusMsg(messageBonus, bonusType == TYPE_RANDOM_BONUS ? "send_group_bonus" : "send_group_bonus_only");
                IUIKitCallBack callBack = new IUIKitCallBack() {
                    // Counts resends for this one message; the same callback instance is passed to
                    // each resend.
                    private int count;

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // Allows three resends after the first failure, four attempts in all,
                        // before the failure toast is shown; sending is cleared and the create's
                        // progress dialog closed only then.
                        if (count++ < 3) {
                            if (chatType == 2) {
                                GroupChatManagerKit.sendMessage(msg, chatId, chatName, this);
                            } else {
                                C2CChatManagerKit.sendMessage(msg, chatId, chatName, this);
                            }
                        } else {
                            sending = false;
                            ProgressDialog.cancel();
                            AppToast.showCustomText1(context, "发送失败");
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The activity may already be gone if the fragment was detached, hence the
                        // null check.
                        sending = false;
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                };
                if (chatType == 2) {
                    GroupChatManagerKit.sendMessage(msg, chatId, chatName, callBack);
                } else {
                    C2CChatManagerKit.sendMessage(msg, chatId, chatName, callBack);
                }
            }
        });
        chatViewModel.getGoldCountObservable().observe(this, new Observer<GoldCountBean>() {
            @Override
            public void onChanged(GoldCountBean goldCountBean) {
                // Because getMaxCount reads this field on demand, the amount limit follows the new
                // balance without re-attaching the watcher.
                currentGoldCount = goldCountBean.getPoints();
                tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
            }
        });
        // Requests a fresh balance; the answer arrives through the gold-count observer above.
        chatViewModel.getGoldCount(context, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_random_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private TextView tvIndex;
    private EditText etWishes;

    private void initView(View view) {
        // The count row and the large-packet button only apply to random packets.
        view.findViewById(R.id.lineCount).setVisibility(bonusType == TYPE_RANDOM_BONUS ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.llCount).setVisibility(bonusType == TYPE_RANDOM_BONUS ? View.VISIBLE : View.GONE);
        ivLargeBonusTips = view.findViewById(R.id.ivLargeBonusTips);
        ivLargeBonusTips.setVisibility(bonusType == TYPE_RANDOM_BONUS ? View.VISIBLE : View.GONE);
        ivLargeBonusTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(context, "xqd_groupchat_redpack_sobig");
                Editable text = etTotal.getText();
                if (TextUtils.isEmpty(text)) {
                    // With no amount entered yet, the button fills in 10000, or the whole balance
                    // if that is smaller.
                    if (currentGoldCount < BIG_BONUS_VALUE) {
                        AppToast.showCustomText1(context, MAX_BONUS_TIPS);
                        etTotal.setText(String.valueOf(currentGoldCount));
                    } else {
                        etTotal.setText(String.valueOf(BIG_BONUS_VALUE));
                    }
                } else {
                    // Integer division drops the remainder, so the amount rounds down to a
                    // multiple of 10000 and then rises one step. For example, 23456 gives 20000 +
                    // 10000 = 30000; with a balance of 25000 the field gets 25000 and the tip is
                    // shown.
                    final int total = (int) (Math.floor(Long.parseLong(text.toString()) / BIG_BONUS_VALUE * BIG_BONUS_VALUE + BIG_BONUS_VALUE));
                    if (currentGoldCount < total) {
                        AppToast.showCustomText1(context, MAX_BONUS_TIPS);
                        etTotal.setText(String.valueOf(currentGoldCount));
                    } else {
                        etTotal.setText(String.valueOf(total));
                    }
                }
            }
        });
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
        TextView tvBonusValue = view.findViewById(R.id.tvBonusValue);
        tvBonusValue.setText(bonusType == TYPE_RANDOM_BONUS ? "总金额" : "单个金额");
        view.findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(context, bonusType == TYPE_RANDOM_BONUS ? "xqd_group_redpacket_grant" : "xqd_redpacket_grant");
                // checkThenCreate returns true only when a create request went out, so taps after
                // that are ignored until the flag is cleared.
                if (!sending) {
                    sending = checkThenCreate();
                }
            }
        });

        tvIndex = view.findViewById(R.id.tvIndex);
        etTotal = view.findViewById(R.id.etTotal);
        etCount = view.findViewById(R.id.etCount);
        etWishes = view.findViewById(R.id.etWishes);
        if (bonusType == TYPE_RANDOM_BONUS) {
            // A random hint from the list that matches the packet type.
            etWishes.setHint(WISHES_GROUP[new Random(System.currentTimeMillis()).nextInt(WISHES_GROUP.length)]);
        } else {
            etWishes.setHint(WISHES_USER[new Random(System.currentTimeMillis()).nextInt(WISHES_USER.length)]);
        }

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
                // The listener is removed first so the setText below does not re-enter this
                // method, and it is added back at the end.
                etWishes.removeTextChangedListener(this);
                // All whitespace is stripped and the text is cut to 15 characters. The over-length
                // toast appears at most once every 6 seconds while the user keeps typing.
                String newValue = s.toString().replaceAll("\\s", "");
                if (newValue.length() > 15) {
                    newValue = newValue.substring(0, 15);
                    if (System.currentTimeMillis() - lastTime > 6 * 1000) {
                        AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
                        lastTime = System.currentTimeMillis();
                    }
                }
                // The text is only rewritten when it changed, and the cursor is then moved to the
                // end.
                if (!TextUtils.equals(s.toString(), newValue)) {
                    etWishes.setText(newValue);
                    etWishes.setSelection(newValue.length());
                }
                tvIndex.setText(String.format("%d/%d", newValue.length(), 15));
                etWishes.addTextChangedListener(this);
            }
        });

        // The over-limit message is chosen once, from the balance at this moment: the per-packet
        // cap message for a fixed packet with at least 1,000,000 coins, otherwise the
        // not-enough-coins message.
        new MaxTextWatcher(etTotal, bonusType != TYPE_RANDOM_BONUS && currentGoldCount >= BONUS_MAX_VALUE ? String.format("单个红包上限%d金币哦", BONUS_MAX_VALUE) : "金币不足") {
            @Override
            public long getMaxCount() {
                // For example, with a balance of 2,500,000 a random packet may use all of it,
                // while a fixed packet stops at 1,000,000.
                return bonusType == TYPE_RANDOM_BONUS ? currentGoldCount : Math.min(BONUS_MAX_VALUE, currentGoldCount);
            }

            @Override
            public void currentValue(long value) {
                if (bonusType == TYPE_RANDOM_BONUS && value >= BIG_BONUS_VALUE) {
                    etWishes.setHint("超大红包，大家快来抢哦");
                }
            }
        }.attach();
        new MaxTextWatcher(etCount, "金币数必须大于等于红包个数") {
            @Override
            public long getMaxCount() {
                // The count may not exceed the entered total, so each packet gets at least one
                // coin; with no total, the maximum is 0.
                return TextUtils.isEmpty(etTotal.getText()) ? 0 : Long.parseLong(etTotal.getText().toString());
            }
        }.attach();
    }

    private boolean checkThenCreate() {
        if (TextUtils.isEmpty(etTotal.getText()) || TextUtils.equals("0", etTotal.getText().toString())) {
            AppToast.showCustomText1(context, "红包金额必须是正整数哦");
            return false;
        }

        if (bonusType == TYPE_RANDOM_BONUS && TextUtils.isEmpty(etCount.getText()) || TextUtils.equals("0", etCount.getText().toString())) {
            AppToast.showCustomText1(context, "红包个数必须是正整数哦");
            return false;
        }

        final long total = Long.parseLong(etTotal.getText().toString());
        // Fixed packets send no count, so 0 is only a placeholder that skips the
        // total-versus-count check.
        final int count = bonusType == TYPE_RANDOM_BONUS ? Integer.parseInt(etCount.getText().toString()) : 0;
        if (bonusType == TYPE_RANDOM_BONUS && total < count) {
            AppToast.showCustomText1(context, "金币数必须大于等于红包个数");
            return false;
        }
        // The watchers limit typing, but the amount is checked against the latest balance again
        // here, since the balance may have changed after it was entered.
        if (total > currentGoldCount) {
            AppToast.showCustomText1(context, "金币不足");
            return false;
        }
        if (!TextUtils.isEmpty(etWishes.getText())
                && etWishes.getText().length() > 15) {
            AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
            return false;
        }

        // The type travels as a string. Random packets are addressed to the group with gid and a
        // count, fixed packets to the user with toUid.
        final Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(bonusType));
        params.put("total", total);
        params.put("title", TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());
        if (bonusType == TYPE_RANDOM_BONUS) {
            params.put("gid", chatId);
            params.put("number", count);
        } else {
            params.put("toUid", chatId);
        }
        // The result comes back through the create-packet observer registered in onCreate, which
        // then sends the chat message.
        chatViewModel.createBonus(context, params, chatType, true);
        return true;
    }
}
