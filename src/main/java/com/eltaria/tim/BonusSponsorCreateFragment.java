/*
 * Lets a member sponsor a red packet of gold coins to a group chat, and pages through that group's
 * sponsor ranking. loadData starts the balance request and the first ranking page, and observes
 * the balance to refresh the sending limits. It also attaches the amount watcher and the send
 * button's checks. A valid amount goes to donateGold, which posts the donation and then sends a
 * sponsor-packet message into the group. The activity closes once that message is delivered. The
 * ranking is requested in pages, with currentPage shared between pull-to-refresh, load-more and
 * the first load.
 */
package com.eltaria.tim;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.api.ChatViewModel;
import com.tencent.api.IChatApi;
import com.tencent.bean.GoldCountBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageSponsorPacketBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.SponsorRecordBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.SponsorRecordAdapter;
import com.eltaria.tim.utils.MaxTextWatcher;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.InputGoldCountTransUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.MediumTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BonusSponsorCreateFragment extends BaseFragment {

    private EditText etCount;
    private MediumTextView sendSponsorPackTv;
    private TextView tvGoldLeft;
    private TextView tvTotalTips;
    /**
     * Balance shown in tvGoldLeft, taken from the observed GoldCountBean; the send checks compare
     * against currentCoins, not this field.
     */
    private long currentGoldCount;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Group rankGroup;

    private String gid;
    private String chatName;
    private ChatViewModel chatViewModel;
    private SponsorRecordAdapter sponsorRecordAdapter;
    /**
     * Page number for the next ranking request: reset to 1 on refresh and incremented before each
     * load-more.
     */
    private int currentPage = 1;
    /**
     * Balance used by the send button's check, set from the ranking response's points or
     * re-fetched after a recharge; while it stays 0 the balance check is skipped.
     */
    private long currentCoins = 0;
    private static final int BONUS_MIN = 100;
    /**
     * The three limits start with these defaults and are replaced by the server's values whenever
     * a GoldCountBean arrives, so a send before that uses the defaults.
     */
    private long BONUS_MAX_VALUE = 2000000;
    private long BONUS_TODAY_TOTAL_MAX_VALUE = 100000000;
    private long BONUS_TODAY_TOTAL_SURPLUS = 100000000;


    @Override
    public void initParams() {
        super.initParams();
        // Arguments are expected from newInstance; both keys feed every request and the outgoing
        // group message.
        gid = getArguments().getString("gid");
        chatName = getArguments().getString("chatName");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        etCount = view.findViewById(R.id.etCount);
        sendSponsorPackTv = view.findViewById(R.id.sendSponsorPackTv);
        tvGoldLeft = view.findViewById(R.id.tvGoldLeft);
        tvTotalTips = view.findViewById(R.id.tvTotalTips);

        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rankGroup = view.findViewById(R.id.rankGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        sponsorRecordAdapter = new SponsorRecordAdapter(mContext);
        recyclerView.setAdapter(sponsorRecordAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so the response replaces the adapter's list
                // instead of appending to it.
                currentPage = 1;
                fetchGroupSponsorRank(currentPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is not rolled back if the request
                // fails, so a failed page is skipped on the next load-more.
                currentPage++;
                fetchGroupSponsorRank(currentPage);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_bonus_sponsor_create;
    }

    @Override
    public void loadData() {
        chatViewModel.getGoldCount(mContext, false);
        fetchGroupSponsorRank(currentPage);
        // Registered with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed; each update overwrites the balance and all three limits.
        chatViewModel.getGoldCountObservable().observe(this, new Observer<GoldCountBean>() {
            @Override
            public void onChanged(GoldCountBean bean) {
                currentGoldCount = bean.getPoints();
                BONUS_MAX_VALUE = bean.getBonusOnlyPoint();
                BONUS_TODAY_TOTAL_MAX_VALUE = bean.getBonusTotalPoint();
                BONUS_TODAY_TOTAL_SURPLUS = bean.getBonusSurplusPoint();
                if (tvGoldLeft != null) {
                    tvGoldLeft.setText(String.format("您当前剩余%d金币", currentGoldCount));
                }
            }
        });
        // The watcher is given the field and an insufficient-coins message; each numeric value it
        // reports is also passed to judgeGoldTips.
        new MaxTextWatcher(etCount, "金币不足") {
            @Override
            public void currentValue(long s) {
                super.currentValue(s);
                judgeGoldTips(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text grows from 16 to 20 and turns bold as soon as any digit is typed, and
                // returns to normal when the field is emptied.
                if (s.toString().length() > 0) {
                    etCount.setTextSize(20);
                    etCount.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    etCount.setTextSize(16);
                    etCount.setTypeface(Typeface.DEFAULT);
                }
            }
        }.attach();

        sendSponsorPackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: empty input, today's
                // remaining total, the per-packet maximum, the minimum of 100, then the balance.
                // For example, 50 passes both maximums but fails the minimum; 3000000 with the
                // default limits fails the per-packet maximum of 2000000.
                if (TextUtils.isEmpty(etCount.getText().toString())) {
                    AppToast.showCustomText1(mContext, "请输入赞助的金币数");
                    return;
                }
                long count = Long.parseLong(etCount.getText().toString());

                if (count > BONUS_TODAY_TOTAL_SURPLUS) {
                    // The message quotes today's full total limit, although the comparison is made
                    // against the remaining amount.
                    AppToast.showCustomText1(mContext, String.format("超出今天红包发放总金额%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_TODAY_TOTAL_MAX_VALUE)));
                    return;
                }

                if (count > BONUS_MAX_VALUE) {
                    AppToast.showCustomText1(mContext, String.format("单个红包金额不可超过%s金币", ToolNumberFormatBigNum.bonusPointsFormatNum(BONUS_MAX_VALUE)));
                    return;
                }

                if (count < BONUS_MIN) {
                    AppToast.showCustomText1(mContext, "赞助红包最少" + BONUS_MIN + "金币");
                    return;
                }
                // When the balance is known and smaller than the amount, the recharge dialog opens
                // instead of sending.
                if (currentCoins > 0) {
                    if (count > currentCoins) {
                        new CoinsRechargeErrorManage.Builder()
                                .setContext(mContext)
                                .setPageName("发赞助包-金币不足")
                                .setManager(getChildFragmentManager())
                                .showCoinRechargeDialog();
                        return;
                    }
                }
                donateGold();
            }
        });
    }

    /**
     * Shows a helper tip only for amounts of four or more digits (above 999), with the text built
     * by InputGoldCountTransUtil; smaller amounts hide the tip.
     */
    private void judgeGoldTips(long count) {
        if (count > 999) {
            tvTotalTips.setVisibility(View.VISIBLE);
            tvTotalTips.setText(InputGoldCountTransUtil.getGoldTips(count));
        } else {
            tvTotalTips.setVisibility(View.GONE);
        }
    }


    /**
     * Factory that stores the group id and chat name in the arguments that initParams reads back.
     */
    public static Fragment newInstance(String gid, String chatName) {
        Fragment fragment = new BonusSponsorCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("chatName", chatName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void sendMessage(MessageInfo messageInfo, IUIKitCallBack callBack) {
        // Every sponsor message goes to the group and chat name this fragment was created with.
        GroupChatManagerKit.sendMessage(messageInfo, gid, chatName, callBack);
    }


    /**
     * Posts the typed amount as text together with the group id; the request runs on the IO
     * scheduler and its result is handled on the main thread. Success sends the in-chat packet
     * message, and failure is logged for analytics and then handled by error code.
     */
    public void donateGold() {
        HashMap<String, Object> firstMap = new HashMap<>();
        firstMap.put("point", etCount.getText().toString());
        firstMap.put("gid", gid);
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .donateGold(firstMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showCustomText1(mContext, "发送成功");

                        MobAgentUtils.addAgent(mContext, "xqd_click_sponsorshipfunds_sponsorship", new Pair<>("state", "赞助成功"));

                        // The amount is read again from the field, so it matches what was posted
                        // only if the text has not changed while the request ran.
                        long finalCount = Long.parseLong(etCount.getText().toString());

                        MessageSponsorPacketBean bean = new MessageSponsorPacketBean();
                        bean.setNickname(UserConfig.getInstance().getNickName());
                        bean.setAmount(finalCount);
                        final MessageInfo messageInfo = MessageInfoUtil.buildGroupSponsorPacketMsg(bean);

                        // Retries the group message from its own error callback, using its
                        // per-callback counter: the first three failures resend and the fourth
                        // shows a failure toast, so up to four sends are made in total.
                        IUIKitCallBack callBack = new IUIKitCallBack() {
                            private int count;

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ProgressDialog.cancel();
                                if (count++ < 3) {
                                    sendMessage(messageInfo, this);
                                } else {
                                    AppToast.showCustomText1(mContext, "发送失败");
                                }
                            }

                            @Override
                            public void onSuccess(Object data) {
                                ProgressDialog.cancel();
                                if (getActivity() != null) {
                                    // A delivered message closes the host activity, ending the
                                    // flow.
                                    getActivity().finish();
                                }
                            }
                        };

                        sendMessage(messageInfo, callBack);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        MobAgentUtils.addAgent(mContext, "xqd_click_sponsorshipfunds_sponsorship", new Pair<>("state", "赞助失败"));
                        // Error code 20002 opens the recharge dialog; after a successful payment
                        // the balance is fetched again and written to both currentCoins and the
                        // label. Any other code shows the server message.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("发赞助包-金币不足")
                                    .setManager(getChildFragmentManager())
                                    .setOnPaySuccessNextListener(new CoinsRechargeErrorManage.Builder.OnPaySuccessNextListener() {
                                        @Override
                                        public void onPaySuccessNextTipCallBack() {
                                            UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                                                @Override
                                                public void onSuccess(Long o) throws Exception {
                                                    super.onSuccess(o);
                                                    currentCoins = o;
                                                    tvGoldLeft.setText(String.format("您当前剩余%d金币", currentCoins));
                                                }
                                            });
                                        }
                                    })
                                    .showCoinRechargeDialog();

                        } else {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        // The boolean returned to ThrowableConsumer is whether the code is
                        // positive.
                        return code > 0;
                    }
                });
    }

    /**
     * Requests one ranking page for the group. On success it stores the returned points as
     * currentCoins, then replaces the list on page 1 or appends on later pages. The matching
     * refresh or load-more indicator is closed whether the request succeeds or fails.
     */
    public void fetchGroupSponsorRank(int page) {
        Map<String, Object> firstMap = new HashMap<>();
        firstMap.put("page", page);
        firstMap.put("gid", gid);
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getGroupSponsorRank(firstMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SponsorRecordBean>(mContext) {
                    @Override
                    public void onSuccess(SponsorRecordBean bean) throws Exception {
                        // A null body returns early, so the refresh or load-more indicator is left
                        // running.
                        if (bean == null) {
                            return;
                        }
                        currentCoins = bean.getPoints();
                        if (bean.getList().size() > 0) {
                            if (page == 1) {
                                sponsorRecordAdapter.setDataList(bean.getList());
                            } else {
                                sponsorRecordAdapter.addAll(bean.getList());
                            }
                        } else {
                            // An empty first page hides the ranking group; an empty later page
                            // makes it visible.
                            if (page == 1) {
                                rankGroup.setVisibility(View.GONE);
                            } else {
                                rankGroup.setVisibility(View.VISIBLE);
                            }
                        }
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        // Errors are not shown here; the refresh or load-more indicator is still
                        // finished on failure.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        return code > 0;
                    }
                });
    }

}
