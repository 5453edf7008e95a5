/*
 * Runs a screen for creating a group roll-call bonus: the user enters a gold amount, picks members
 * through a selection activity and may type a wish of up to 15 characters. Tapping send runs
 * checkThenCreate, and when it passes, sendBonus asks the ChatViewModel to create the bonus on the
 * server. The created MessageBonus comes back through the create-bonus observable, is wrapped into
 * a group message and sent with retries; success finishes the host activity. The sending flag and
 * the send button's enabled state are shared by the click handler and these callbacks, so a second
 * send cannot start while one is in flight. Gold-count updates refresh the balance and the limits
 * used by the amount tips.
 */
package com.eltaria.tim;

import android.app.Activity;
import android.content.Intent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.InputGoldCountTransUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.RechargeActivityView;
import com.eltaria.widget.RiskControlEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 点名红包
 */
public class BonusAtCreateFragment extends BaseFragment {
    /**
     * Minimum amount in gold; checkThenCreate refuses 499 but accepts 500.
     */
    private static final int BONUS_MIN = 500;
    /**
     * Candidate hints for the wish field; one is picked at random when the view is built, and
     * sendBonus sends it as the title when no wish is typed.
     */
    private static final String[] WISHES_USER = new String[]{"翻你们牌子了，快出来聊聊天~", "被我呼唤的人，出来说会儿话呀~", "被我点到的人，祝你们顺风顺水"};
    /**
     * These three limits start at defaults and are overwritten by each gold-count update; only the
     * amount watcher reads them, to pick the tip text.
     */
    private long BONUS_MAX_VALUE = 2000000; //单个红包最大金额
    private long BONUS_TODAY_TOTAL_MAX_VALUE = 100000000; //每日发出去的总红包金额
    private long BONUS_TODAY_TOTAL_SURPLUS = 100000000; //每日发出去的总红包金额剩余可发放的
    private static final int TYPE_AT_BONUS = 8; // @红包
    private ChatViewModel chatViewModel;
    private View tvSend;
    private EditText etTotal;
    private TextView tvTotalTips;
    private TextView tvGoldLeft;
    private TextView tvIndex;
    private TextView tvAtUsers;
    private RiskControlEditTextView etWishes;
    private RechargeActivityView rechargeActivityIv;
    private TextView ivLargeBonusTips;

    /**
     * Balance compared against the amount before sending; seeded from stored config in onCreate
     * and replaced by each gold-count update.
     */
    private long currentGoldCount;

    private String chatId;
    private String chatName;
    /**
     * Current selection: null until the selection activity returns or the preset dialog list is
     * applied. It is handed back to that activity so earlier picks show, and it supplies the uids,
     * avatars and mention list.
     */
    private ArrayList<UserSimple> users;
    /**
     * Read from the arguments and sent as the request's "type".
     */
    private int bonusType;

    /**
     * True from a passed check until creation or sending finishes or fails; the click handler
     * skips the check while it is set.
     */
    private boolean sending;

    /**
     * Set from arguments when the screen opens with a preset user; member selection is then
     * locked.
     */
    private boolean isMsgBonus = false;
    /**
     * Replaced in onCreate by the arguments' "USERS" list whenever arguments exist.
     */
    private ArrayList<UserSimple> msgBonusUser = new ArrayList<>();
    //风控校验是否通过
    private boolean isSendCheckSuccess = false;

    /**
     * Arguments read in onCreate: CHATID, CHATNAME, BONUS_TYPE, MSG_BONUS_DIALOG and USERS.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new BonusAtCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns whether a send is under way, which the click handler stores in sending. Checks run
     * in order and the first failure returns false: amount below the minimum, amount above the
     * balance (opens the recharge dialog), no selected user, wish over 15 characters.
     */
    private boolean checkThenCreate() {
        // An empty field counts as 0, so it fails the minimum check with the same toast.
        long total = TextUtils.isEmpty(etTotal.getText()) ? 0 : Long.parseLong(etTotal.getText().toString());
        if (total < BONUS_MIN) {
            AppToast.showCustomText1(context, "点名红包最少发500金币，少了没诚意");
            return false;
        }

        // For example, an amount of 800 against a balance of 600 opens the recharge dialog instead
        // of sending.
        if (total > currentGoldCount) {
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setGoldInsufficient(true);
            dialog.setPagename("发点名红包");
            dialog.setNewRechargeReminder(true);
            dialog.show(getChildFragmentManager(), "发红包");
            // After a successful payment the balance is refetched and a reminder dialog offers to
            // send; accepting it clicks send, which runs all these checks again.
            dialog.setPayResultSuccessCallBack(() -> {
                chatViewModel.getGoldCount(context, false);
                new RechargeRemindManager.Builder()
                        .setContext(context)
                        .setTargetTitle(String.format("现在赠送【点名红包给%s群】吗？", chatName))
                        .setRedPacketValue(total)
                        .setOnRechargeTargetListener(item -> tvSend.performClick())
                        .showRechargeNextTipDialog(5);
            });
            // Returning false leaves sending unset, so the click handler re-enables the button.
            return false;
        }

        if (users == null || users.isEmpty()) {
            AppToast.showCustomText1(context, "请先点名至少一个人呀");
            return false;
        }

        // The text watcher already trims wishes to 15 characters, so this catches only text that
        // got past it.
        if (!TextUtils.isEmpty(etWishes.getText()) && etWishes.getText().length() > 15) {
            AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
            return false;
        }
        // With no wish the request goes out at once, and sendBonus uses the hint as the title.
        if (TextUtils.isEmpty(etWishes.getText())) {
            sendBonus(total);
            isSendCheckSuccess = true;
        } else {
            isSendCheckSuccess = true;
            etWishes.startCheckingForbiddenWords(etWishes.getText().toString());
            etWishes.setPageFrom("点名红包");
            etWishes.setSourceType(19);
            // Copy captured by the anonymous listener below.
            long finalTotal = total;
            etWishes.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                @Override
                public void onCheckingForbiddenWordsError() {
                    super.onCheckingForbiddenWordsError();
                    // The click handler has already stored true in sending, so the error path must
                    // clear it and re-enable the button itself.
                    isSendCheckSuccess = false;
                    sending = false;
                    tvSend.setEnabled(true);
                }

                @Override
                public void onCheckingForbiddenWordsSuccess() {
                    super.onCheckingForbiddenWordsSuccess();
                    // The bonus is created only after the wish passes the check.
                    sendBonus(finalTotal);
                    isSendCheckSuccess = true;
                }
            });
        }
        // With wishes, the flag is set before the forbidden-word check answers later through the
        // listener, so the send button stays disabled while the check runs; an error from the
        // check enables it again.
        return isSendCheckSuccess;
    }

    /**
     * Appends every avatar followed by a comma, with null avatars written as empty; for example,
     * avatars "a" and null give "a,,". The result is set on the created bonus before the message
     * is built.
     */
    private String getAtAvatars() {
        StringBuilder sb = new StringBuilder();
        String avatar;
        for (int i = 0; i < users.size(); i++) {
            avatar = users.get(i).getAvatar();
            sb.append(avatar == null ? "" : avatar).append(",");
        }
        return sb.toString();
    }

    /**
     * Joins uids with commas and drops the last one; uids 12 and 34 give "12,34", and an empty
     * selection gives "". Sent as praiseUids.
     */
    private String getAtUids() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            sb.append(users.get(i).getUid()).append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private void initView(View view) {
        tvSend = view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the check so a second tap cannot start another check meanwhile;
                // it stays disabled only if a send began.
                tvSend.setEnabled(false);
                if (!sending) {
                    sending = checkThenCreate();
                }
                tvSend.setEnabled(!sending);
            }
        });
        // Opens member selection, capped at 20, with the group id and the current picks; the
        // launcher registered in onCreate handles the result.
        view.findViewById(R.id.llAt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发弹层时，不操作
                if (isMsgBonus) return;
                Intent intent = new Intent(context, AtListActivity.class);
                intent.putExtra("MAX_COUNT", 20);
                intent.putExtra("GID", chatId);
                intent.putExtra("scene", 0);
                intent.putExtra("USERS", users);
                intent.putExtra("pageFrom", "group");
                activityResultLauncher.launch(intent);
            }
        });
        tvTotalTips = view.findViewById(R.id.tvTotalTips);
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        tvIndex = view.findViewById(R.id.tvIndex);
        etTotal = view.findViewById(R.id.etTotal);
        tvAtUsers = view.findViewById(R.id.tvAtUsers);
        etWishes = view.findViewById(R.id.etWishes);
        rechargeActivityIv = view.findViewById(R.id.rechargeActivityIv);
        ivLargeBonusTips = view.findViewById(R.id.ivLargeBonusTips);

        // Each value the watcher reports is also passed to judgeGoldTips for the converted-amount
        // tip.
        new MaxTextWatcher(etTotal, "金币不足") {
            @Override
            public void currentValue(long balance) {
                super.currentValue(balance);
                judgeGoldTips(balance);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Digits show at 20 in bold; an empty field goes back to 16 in the default face so
                // the hint looks normal.
                if (s.toString().length() > 0) {
                    etTotal.setTextSize(20);
                    etTotal.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    etTotal.setTextSize(16);
                    etTotal.setTypeface(Typeface.DEFAULT);
                }

                // Text that does not parse as a long, such as an amount too large for one, leaves
                // the tip as it is.
                if (etTotal != null && !TextUtils.isEmpty(etTotal.getText())) {
                    long paint;
                    try {
                        paint = Long.parseLong(etTotal.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Exceeding today's remaining allowance takes precedence over the single-bonus
                    // cap. With the defaults, 3,000,000 passes the 100,000,000 remaining but
                    // exceeds the 2,000,000 cap, so the cap tip shows; 500 shows the grey minimum
                    // tip.
                    if (paint > BONUS_TODAY_TOTAL_SURPLUS) {
                        ivLargeBonusTips.setVisibility(View.VISIBLE);
                        ivLargeBonusTips.setTextColor(Color.parseColor("#FF5F55"));
                        ivLargeBonusTips.setText(String.format("*超出今天红包发放总金额%s金币",
                                ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_TODAY_TOTAL_MAX_VALUE)));
                    } else if (paint > BONUS_MAX_VALUE) {
                        ivLargeBonusTips.setTextColor(Color.parseColor("#FF5F55"));
                        ivLargeBonusTips.setText(String.format("*单个红包金额不可超过%s金币",
                                ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_MAX_VALUE)));
                    } else{
                        ivLargeBonusTips.setTextColor(Color.parseColor("#4E4E4F"));
                        ivLargeBonusTips.setText("*点名红包最少500金币");
                    }
                }else{
                    ivLargeBonusTips.setTextColor(Color.parseColor("#4E4E4F"));
                    ivLargeBonusTips.setText("*点名红包最少500金币");
                }
            }
        }.attach();
        // Seeded with the current time, so the hint can differ each time the view is created.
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
                // Removed while it edits the text, so its own setText does not call it again; it
                // is re-added at the end.
                etWishes.removeTextChangedListener(this);

                // All whitespace is stripped before counting, then the text is cut to 15; "a b"
                // becomes "ab".
                String text = s.toString().replaceAll("\\s", "");
                if (text.length() > 15) {
                    text = text.substring(0, 15);
                    // The length toast appears at most once every 6 seconds while the user keeps
                    // typing past the limit.
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(context, "祝福字数控制在15字内哦");
                        lastTime = System.currentTimeMillis();
                    }
                }

                // The field is rewritten only when stripping or trimming changed it, and the
                // cursor moves to the end.
                if (!TextUtils.equals(s.toString(), text)) {
                    etWishes.setText(text);
                    etWishes.setSelection(text.length());
                }
                // The counter uses the cleaned length, for example "3/15".
                tvIndex.setText(String.format("%d/%d", text.length(), 15));

                etWishes.addTextChangedListener(this);
            }
        });

        // In dialog mode the preset list becomes the selection, and the label names its first
        // member with a count of 1.
        if (this.isMsgBonus && msgBonusUser.size() > 0) {
            this.users = msgBonusUser;
            tvAtUsers.setText(String.format("@%s等1人", users.get(0).getNickname()));
        }

    }

    /**
     * Shows the converted-amount tip from InputGoldCountTransUtil for amounts of 1000 or more, and
     * hides it for 999 and below.
     */
    private void judgeGoldTips(long etTotal) {
        if (etTotal > 999) {
            tvTotalTips.setVisibility(View.VISIBLE);
            tvTotalTips.setText(InputGoldCountTransUtil.getGoldTips(etTotal));
        } else {
            tvTotalTips.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_at_create, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chatId = getArguments().getString("CHATID");
            chatName = getArguments().getString("CHATNAME");
            bonusType = getArguments().getInt("BONUS_TYPE");
            isMsgBonus = getArguments().getBoolean("MSG_BONUS_DIALOG");
            msgBonusUser = (ArrayList<UserSimple>) getArguments().getSerializable("USERS");
        }
        // Stored balance under "POINTS", used until the first server update arrives.
        currentGoldCount = UserConfig.getInstance().getLong("POINTS");
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // A null result, or one without a secret, counts as a failed creation: sending is cleared,
        // the button is re-enabled and the progress dialog closes.
        chatViewModel.getCreateBonusObservable().observe(this, new Observer<MessageBonus>() {
            @Override
            public void onChanged(final MessageBonus messageBonus) {
                if (messageBonus == null || TextUtils.isEmpty(messageBonus.getSecret())) {
                    sending = false;
                    tvSend.setEnabled(true);
                    ProgressDialog.cancel();
                    return;
                }

                // Avatars of the selected users go into the message.
                messageBonus.setAvatar(getAtAvatars());

                final MessageInfo messageInfo;
                // The A/B flag chooses a plain bonus message or an at-message that also carries
                // each selected uid as a string.
                if (!ABTestUtils.isAtMsgTest) {
                    messageInfo = MessageInfoUtil.buildBonusMsg(messageBonus, "send_group_bonus");
                } else {
                    List<String> atUser = new ArrayList<>();
                    for (final UserSimple user : users) {
                        atUser.add(String.valueOf(user.getUid()));
                    }
                    messageInfo = MessageInfoUtil.buildAtBonusMsg(messageBonus, "send_group_bonus", atUser);
                }

                IUIKitCallBack callBack = new IUIKitCallBack() {
                    private int count;

                    @Override
                    public void onError(String module, int errCode, String errDesc) {
                        ProgressDialog.cancel();
                        // count belongs to this callback instance, so up to three resends follow
                        // the first failure, four attempts in all, before the failure toast. The
                        // button is re-enabled only after the final failure.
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
                        // Success clears the send state and closes the host activity, which ends
                        // the flow.
                        ProgressDialog.cancel();
                        sending = false;
                        tvSend.setEnabled(true);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                };

                sendMessage(messageInfo, callBack);
            }
        });
        // Replaces the balance and all three limits; tvGoldLeft is null-checked because this
        // observer is registered in onCreate, before initView assigns it.
        chatViewModel.getGoldCountObservable().observe(this, new Observer<GoldCountBean>() {
            @Override
            public void onChanged(GoldCountBean goldCountBean) {
                currentGoldCount = goldCountBean.getPoints();
                BONUS_MAX_VALUE = goldCountBean.getBonusOnlyPoint();
                BONUS_TODAY_TOTAL_MAX_VALUE = goldCountBean.getBonusTotalPoint();
                BONUS_TODAY_TOTAL_SURPLUS = goldCountBean.getBonusSurplusPoint();
                if (tvGoldLeft != null) {
                    tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
                }
            }
        });
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled selection leaves the previous users untouched.
                        if (Activity.RESULT_OK != result.getResultCode()) {
                            return;
                        }


                        Intent intent = result.getData();
                        // The returned list replaces the selection; an empty or null list clears
                        // the label, otherwise it reads like "@first等3人".
                        users = (ArrayList<UserSimple>) intent.getSerializableExtra("USERS");
                        if (tvAtUsers != null) {
                            if (users == null || users.isEmpty()) {
                                tvAtUsers.setText("");
                            } else {
                                tvAtUsers.setText(String.format("@%s等%d人",
                                        users.get(0).getNickname(), users.size()));
                            }
                        }
                    }
                }
        );

    }

    @Override
    public void onResume() {
        super.onResume();
        if (etTotal != null) {
            // Posted to the view's message queue so the keyboard request runs after the current
            // layout work.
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
        initView(view);
        // Fetches the balance and the limits once the views exist, so the gold label can be
        // filled.
        chatViewModel.getGoldCount(context, true);
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Builds the create request; the answer reaches the create-bonus observer registered in
     * onCreate.
     */
    public void sendBonus(long total) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", String.valueOf(bonusType));//红包类型
        args.put("gid", chatId);//群ID
        args.put("total", total);//金币数
        args.put("praiseUids", getAtUids());//受赞人Uid(可多个，多个之间用英文逗号分隔)
        // An empty wish falls back to the random hint chosen in initView.
        args.put("title", TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());//祝福语（为空时用提示语）
        args.put("pointsType", 0);//金币分类
        chatViewModel.createBonus(context, args, 2, true);
    }

    /**
     * Every retry from the send callback goes through here with the same chat id and name.
     */
    private void sendMessage(MessageInfo messageInfo, IUIKitCallBack callBack) {
        GroupChatManagerKit.sendMessage(messageInfo, chatId, chatName, callBack);
    }
}
