/*
 * Screen for creating a random-split bonus in a group chat, paid from the group coin balance
 * passed in through the intent. The inputs are the wishes text, the total and the count. A watcher
 * strips whitespace from the wishes and cuts them to 15 characters, while watchers on the total
 * and count fields report values and show a hint for large totals. Pressing send validates the
 * inputs and asks the view model to create the bonus. When the view model's observable emits the
 * created bonus, a bonus message is built and sent to the group chat, resent on failure. On
 * success, this screen and the bonus fetch screen are finished.
 */
package com.eltaria.tim;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.ChatViewModel;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.InputGoldCountTransUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter at this path, so the screen is opened by route string.
 */
@Route(path = "/tim/GroupRandomBonusCreateActivity")
public class GroupRandomBonusCreateActivity extends BaseActivity {
    private EditText etWishes, etTotal, etCount;
    private TextView tvIndex;
    private TextView tvTotalTips, tvGoldLeft;
    /**
     * The balance is read once from the intent, defaulting to 0 if absent; send is refused when
     * the total exceeds it.
     */
    private long currentGoldCount;// 当前群金币余额
    private String chatId;
    private String chatName;
    /**
     * The chat type is passed unchanged to the view model's create call.
     */
    private int chatType;
    private int from;
    private int bonusType;
    private ChatViewModel chatViewModel;


    @Override
    public void loadData() {

    }

    @Override
    public void initParams() {
        chatType = getIntent().getExtras().getInt("CHATTYPE");
        from = getIntent().getExtras().getInt("FROM");
        currentGoldCount = getIntent().getLongExtra("GROUP_COIN_COUNT", 0);
        // The chat id serves both as the gid in the create request and as the target when sending
        // the message; the chat name is also passed to the send.
        chatId = getIntent().getStringExtra("CHATID");
        chatName = getIntent().getStringExtra("CHATNAME");
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        etWishes = rootView.findViewById(R.id.etWishes);
        tvIndex = rootView.findViewById(R.id.tvIndex);
        etTotal = rootView.findViewById(R.id.etTotal);
        etCount = rootView.findViewById(R.id.etCount);
        tvTotalTips = rootView.findViewById(R.id.tvTotalTips);
        tvGoldLeft = rootView.findViewById(R.id.tvGoldLeft);
        tvGoldLeft.setText("当前群金币剩余" + currentGoldCount + "金币");
        rootView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootView.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_redpacket_record");
                ARouter.getInstance().build("/tim/BonusRecordActivity")
                        .navigation(mContext);
            }
        });
        // The large-bonus hint fills in 10000, the minimum total the send check demands.
        rootView.findViewById(R.id.ivLargeBonusTips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etTotal.setText("10000");
            }
        });
        rootView.findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a 500 ms window to drop repeated taps, so a quick double press does not
                // start two create requests.
                if (FastlyDotsClickUtils.isFastDoubleClick(500)) return;
                checkThenCreate();
            }
        });
        etWishes.addTextChangedListener(new TextWatcher() {
            // Time of the last over-length toast, kept inside this watcher so the toast shows at
            // most once every 6 seconds.
            private long lastTime = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is detached while it rewrites the text, so the setText below does
                // not call it again, and it is reattached at the end.
                etWishes.removeTextChangedListener(this);
                // All whitespace is stripped before counting, and the text is then cut to 15
                // characters; for example, 18 typed characters keep the first 15 and the counter
                // reads 15/15.
                String content = s.toString().replaceAll("\\s", "");
                int lengthFilter = 15;
                if (content.length() > lengthFilter) {
                    content = content.substring(0, lengthFilter);
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        /**
                         * 每隔6秒 提示一次超过最大长度
                         */
                        AppToast.showCustomText1(mContext, "祝福字数控制在" + lengthFilter + "字内哦");
                        lastTime = System.currentTimeMillis();
                    }
                }
                // The field is rewritten only when stripping or cutting changed it, and the cursor
                // moves to the end.
                if (!TextUtils.equals(s.toString(), content)) {

                    etWishes.setText(content);
                    etWishes.setSelection(content.length());
                }
                tvIndex.setText(String.format("%d/%d", content.length(), lengthFilter));
                etWishes.addTextChangedListener(this);
            }
        });
        // The default wishes pass through the watcher: the space is removed, leaving 13
        // characters, so the counter reads 13/15.
        etWishes.setText("群福利: 群大金包快来抢哦!");


        // Each value typed into the total field is handed to judgeGoldTips to update the
        // large-amount hint.
        MaxTextWatcher watcher1 = new MaxTextWatcher(etTotal, "金币不足") {
            @Override
            public void currentValue(long value) {
                judgeGoldTips(value);
            }

            @Override
            public long getMaxCount() {
                return 0;
            }
        };
        watcher1.attach();

        // The count field watcher is given a maximum of 50 and a message naming that limit; the
        // value callback does nothing.
        MaxTextWatcher watcher2 = new MaxTextWatcher(etCount, "红包个数最大为50个") {
            @Override
            public long getMaxCount() {
                return 50;
            }

            @Override
            public void currentValue(long value) {

            }
        };
        watcher2.attach();

        // The ViewModel is scoped to this activity, and the LiveData observer is bound to its
        // lifecycle, so emissions are delivered only while the screen is at least started.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getCreateBonusObservable()
                .observe(this, new Observer<MessageBonus>() {
                    @Override
                    public void onChanged(final MessageBonus bonus) {
                        // A null emission only closes the progress dialog, and nothing is sent.
                        if (bonus == null) {
                            ProgressDialog.cancel();
                            return;
                        }
                        /**
                         * 红包创建完成后 再构建消息发送
                         */
                        final MessageInfo messageInfo = MessageInfoUtil.buildBonusMsg(bonus, "send_group_bonus");
                        // The callback keeps its own failure counter across resends, because the
                        // same instance is passed again on each retry.
                        IUIKitCallBack callBack = new IUIKitCallBack() {
                            private int count; //失败的次数

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ProgressDialog.cancel();
                                // The post-increment allows three resends: failures with count 0,
                                // 1 and 2 resend, and the fourth failure (count 3) shows the
                                // send-failed toast, so there are at most four sends in total.
                                if ((count++) < 3) {//最多重试3次
                                    GroupChatManagerKit.sendMessage(messageInfo, chatId, chatName, this);
                                } else {
                                    AppToast.showCustomText1(mContext, "发送失败");
                                }
                            }

                            @Override
                            public void onSuccess(Object data) {
                                ProgressDialog.cancel();
                                // On success, this screen finishes and the bonus fetch screen is
                                // then closed by class name through ActivityManager.
                                finish();
                                /**
                                 * 如果发送成功  就结束领取大厅
                                 */
                                ActivityManager.getInstance().finish("com.eltaria.tim.BonusFetchActivity");
                            }
                        };
                        GroupChatManagerKit.sendMessage(messageInfo, chatId, chatName, callBack);
                    }
                });
    }

    /**
     * 校验输入后创建红包
     */
    private boolean checkThenCreate() {
        // An empty total or exactly "0" is rejected with the minimum-amount message; for example,
        // "9999" passes this check but fails the next one.
        if (TextUtils.isEmpty(etTotal.getText()) || TextUtils.equals("0", etTotal.getText().toString())) {
            AppToast.showCustomText1(mContext, "群大金包1万金币起发,最少发1万哦");
            return false;
        }
        long total = Long.parseLong(etTotal.getText().toString());
        if (total < 10000) {
            AppToast.showCustomText1(mContext, "群大金包1万金币起发,最少发1万哦");
            return false;
        }
        // The count must be 10 to 50: for example, 5 and 51 both get the range message, and an
        // empty or "0" field gets the same message earlier.
        if (TextUtils.isEmpty(etCount.getText()) || TextUtils.equals("0", etCount.getText().toString())) {
            AppToast.showCustomText1(mContext, "群大金包红包个数10-50之间,请正确输入");
            return false;
        }
        int count = Integer.parseInt(etCount.getText().toString());
        if (count < 10 || count > 50) {
            AppToast.showCustomText1(mContext, "群大金包红包个数10-50之间,请正确输入");
            return false;
        }
        // The total is compared with the balance only after the amount and count rules pass; for
        // example, 12000 against a balance of 10000 is refused.
        if (total > currentGoldCount) {
            AppToast.showCustomText1(mContext, "群金币余额不足");
            return false;
        }
        // A second guard on the wishes length, although the watcher already keeps it at 15 or
        // fewer.
        if (!TextUtils.isEmpty(etWishes.getText()) && etWishes.getText().length() > 15) {
            AppToast.showCustomText1(mContext, "祝福字数控制在15字内哦");
            return false;
        }
        /**
         * type=2 拼手气红包
         */
        Map<String, Object> map = new HashMap<>();
        // The request body holds type 2, pointsType 1, the total and count, the group id, and a
        // title taken from the hint when the wishes field is empty.
        map.put("type", 2);
        map.put("total", total);
        map.put("title", TextUtils.isEmpty(etWishes.getText()) ? etWishes.getHint().toString() : etWishes.getText().toString());
        map.put("gid", chatId);
        map.put("pointsType", 1);
        map.put("number", count);
        // The result arrives asynchronously through the create observable set up in initViews; the
        // true returned here only means the request was handed off.
        chatViewModel.createBonus(mContext, map, chatType, true);
        return true;
    }

    private void judgeGoldTips(long value) {
        // The hint appears for totals of 1000 or more; for example, 999 hides it and 10000 shows
        // the converted text.
        if (value > 999) {
            tvTotalTips.setVisibility(View.VISIBLE);
            tvTotalTips.setText(InputGoldCountTransUtil.getGoldTips(value));
        } else {
            tvTotalTips.setVisibility(View.GONE);
        }
    }


    @Override
    public Object layout() {
        return R.layout.activity_group_bonus_create;
    }
}
