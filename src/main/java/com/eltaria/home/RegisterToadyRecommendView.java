/*
 * A panel of recommended friends for a newly registered user, with a button that greets every
 * member not yet greeted in one request and a button that skips the panel. setData fetches the
 * list and either fills the adapter or hides the view at once. The greeting path runs from the
 * click handler into dayRecommendGreet, which sends each chat hello locally and marks members as
 * greeted. Both paths share the adapter's member list and end by hiding the view and calling the
 * listener, so the host can move on to its next step.
 */
package com.eltaria.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.bean.HelloSuccessBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterToadyRecommendView extends ConstraintLayout {
    private RecyclerView registerToadyRv;
    private TextView todayTipsTv;
    /**
     * Holds the member list shared by the greet button, setData and the greet response, which
     * reads it again after the request returns.
     */
    private RegisterTodayRecommendAdapter mAdapter;
    private TextView todayDayHelloTv;
    private TextView registerTodaySkipTv;
    /**
     * When null, the skip button does nothing and a successful greeting leaves the panel visible;
     * an empty result still hides it.
     */
    private OnToDayFateListener mListener;

    public RegisterToadyRecommendView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RegisterToadyRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this ConstraintLayout and wires both buttons; both constructors
     * call it, so the views exist before setData is called.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.layout_register_today_recommend, this);
        registerToadyRv = (RecyclerView) findViewById(R.id.registerToadyRv);
        todayTipsTv = (TextView) findViewById(R.id.todayTipsTv);
        todayDayHelloTv = (TextView) findViewById(R.id.todayDayHelloTv);
        registerTodaySkipTv = (TextView) findViewById(R.id.registerTodaySkipTv);
        registerToadyRv.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RegisterTodayRecommendAdapter(context);
        registerToadyRv.setAdapter(mAdapter);


        // Builds a comma-joined uid list of members whose isGreet is not 1, e.g. uid 11 greeted,
        // 12 and 13 not, gives "12,13"; the separator goes in only after the first uid.
        todayDayHelloTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder uids = new StringBuilder();
                for (PredestinedMember member : mAdapter.getDataList()) {
                    if (member.getIsGreet() == 1) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(uids)) {
                        uids.append(",");
                    }
                    uids.append(member.getUid());
                }
                String uidString = uids.toString();
                // Nothing left to greet: a toast is shown, and no analytics event or request is
                // sent.
                if (TextUtils.isEmpty(uidString)) {
                    AppToast.showCustomText1(getContext(), "都已经打过招呼啦");
                    return;
                }
                MobAgentUtils.addAgent(getContext(), V8800Agent.XQD_REGISTER_SEVENTHXPYYJ_CLICK);
                dayRecommendGreet(getContext(), uidString);
            }
        });

        // Hides the panel and hands control to the listener without greeting anyone.
        registerTodaySkipTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    MobAgentUtils.addAgent(getContext(), V8800Agent.XQD_REGISTER_SEVENTHXP_YTG_CLICK);
                    setVisibility(GONE);
                    mListener.onToDayFateCallback();
                }
            }
        });
    }

    /**
     * Asks the server for the recommended friends and shows or hides the panel from the answer;
     * the network call runs on the io scheduler and the result is applied on the main thread.
     */
    public void setData() {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getRegisterRecommendFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(getContext()) {
                    @Override
                    public void onSuccess(FriendsResult result) {
                        // A null result, a null list or an empty list all hide the panel and still
                        // call the listener, so the host never waits on an empty panel.
                        if (result == null || result.getList() == null || result.getList().isEmpty()) {
                            setVisibility(GONE);
                            if (mListener != null) {
                                mListener.onToDayFateCallback();
                            }
                        } else {
                            setVisibility(VISIBLE);
                            MobAgentUtils.addAgent(getContext(), V8800Agent.XQD_REGISTER_SEVENTHTJHY_EXPOSURE);
                            String conditionStr = result.getConditionStr();
                            // The server's condition text is put into a fixed template and
                            // coloured; the template has a six-character prefix, so a
                            // four-character condition gives start 6 and end 10.
                            String tips = String.format("根据您选择的%s等为您智能推荐", conditionStr);
                            SpannableString ss = new SpannableString(tips);
                            int start = tips.indexOf(conditionStr);
                            int end = start + conditionStr.length();
                            // Colouring is skipped if indexOf finds no match (-1).
                            if (start >= 0) {
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFff7011")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            todayTipsTv.setText(ss);
                            mAdapter.setDataList(result.getList());
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0 ? true : false;
                    }

                });

    }

    /**
     * Returns this so it can be chained after construction.
     */
    public RegisterToadyRecommendView setListener(OnToDayFateListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnToDayFateListener {
        void onToDayFateCallback();
    }

    /**
     * Sends the comma-joined uids in one request behind a progress dialog that cannot be
     * cancelled; the dialog is closed on both success and error.
     */
    private void dayRecommendGreet(Context context, String uids) {
        ProgressDialog.show(context, false, "打招呼中...");
        RetrofitManager.getRetrofit().create(IMainApi.class).dayRecommendGreet(uids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<HelloSuccessBean>(context) {
            @Override
            public void onSuccess(HelloSuccessBean result) {
                // Walks the adapter list again rather than the uid string, so the members skipped
                // here match those collected at click time only if the list has not changed in
                // between.
                for (PredestinedMember member : mAdapter.getDataList()) {
                    if (member.getIsGreet() == 1) {
                        continue;
                    }
                    // The hello text for each member comes from result.msg, looked up by the uid
                    // as a string, and is sent to that uid with the member's nickname.
                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(result.msg.get(String.valueOf(member.getUid())), "今日打招呼-注册")
                            , member.getUid() + "", member.getNickname());
                    // Marking the member as greeted keeps a later click from sending to it again
                    // and lets the redraw below show the new state.
                    member.setIsGreet(1);
                    // Members flagged as popular also get a chat-tips check call of type 3; its
                    // result is ignored and errors are only printed.
                    if (member.getIsPopularity() == 1) {
                        RetrofitManager.getRetrofit().create(IChatApi.class)
                                .userChatTipsCheck(String.valueOf(member.getUid()), 3)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(context) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
                // Refreshes every row at once, since any number of members may have changed.
                mAdapter.notifyDataSetChanged();

                // Re-fetches the greeted uids and, on success, broadcasts a conversation-list
                // refresh so other screens pick up the new chats.
                ConversationDressUtil.INSTANCE.fetchHelloUids(context, new JsonConsumer<ConversationHelloBean>(context) {
                    @Override
                    public void onSuccess(ConversationHelloBean conversationHelloBean) throws Exception {
                        super.onSuccess(conversationHelloBean);
                        BroadcastManager.newBuilder(context, ".refresh.conversation.list").sendBroadCast();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
                AppToast.showCustomText1(getContext(), "问候已发送");
                ProgressDialog.cancel();

                // As with skip, the panel hides itself only when a listener is set.
                if (mListener != null) {
                    setVisibility(GONE);
                    mListener.onToDayFateCallback();
                }
            }

        }, new ThrowableConsumer(context) {

            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // On failure the dialog is closed and the server message shown if present; members
                // keep their old greet state, so the button can be pressed again.
                ProgressDialog.cancel();
                if (!TextUtils.isEmpty(msg))
                    AppToast.showCustomText1(context, msg);
                return code > 0;
            }

        });
    }
}
