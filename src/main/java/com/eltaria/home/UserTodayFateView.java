/*
 * Renders a card of recommended users in a three-column grid where every user starts selected and
 * taps toggle the selection, but never below one. The say-hi button joins the selected uids with
 * commas and sends them to a greeting endpoint. On success each selected user gets a chat hello
 * message built from the server's per-uid text, and popular users also get a tips check. The
 * conversation list is then told to refresh, and, if a listener is set, the card hides and reports
 * CLOSE_TYPE. initUserToDayFateView must run before any click or greeting, since it inflates the
 * layout and creates the adapter.
 */
package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.TodayFateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.home.adapter.TodayUser6310Adapter;
import com.eltaria.home.bean.HelloSuccessBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserTodayFateView extends ConstraintLayout {
    private ConstraintLayout todayFateRootCl;
    private RecyclerView planARecyclerViewToday;
    private TextView planASayHiTv;
    private ImageView skipIv;
    /**
     * Callback type codes for OnToDayFateListener; this view only ever sends CLOSE_TYPE.
     */
    public static final int SEND_GIFT_TYPE = 1;
    public static final int CLOSE_TYPE = 2;
    /**
     * Created in initUserToDayFateView; selection state lives in the select flag of each bean in
     * its data list.
     */
    private TodayUser6310Adapter todayUser6310Adapter;

    public UserTodayFateView(@NonNull Context context) {
        super(context);
    }

    public UserTodayFateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTodayFateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 当前选择的人数
    private int getTodaySelectCount() {
        // Used by the item click handler to block deselecting the last selected user.
        int count = 0;
        List<TodayFateBean.TodayFateUserBean> dataList = todayUser6310Adapter.getDataList();
        for (TodayFateBean.TodayFateUserBean todayFateUserBean : dataList) {
            if (todayFateUserBean.isSelect()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * uids is the comma-joined list from the say-hi click. The success handler walks the adapter's
     * list again rather than uids, so it acts on the selection as it stands when the response
     * arrives.
     */
    public void dayRecommendGreet(Context context, String uids) {
        RetrofitManager.getRetrofit().create(IMainApi.class).dayRecommendGreet(uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HelloSuccessBean>(context) {
                    @Override
                    public void onSuccess(HelloSuccessBean getKeHuList) {
                        // Each selected user's hello text is looked up in the response's msg map,
                        // keyed by the uid as a string; the uid and nickname address the chat
                        // message.
                        for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayUser6310Adapter.getDataList()) {
                            if (todayFateUserBean.isSelect()) {
                                //发送打招呼消息
                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(getKeHuList.msg.get(String.valueOf(todayFateUserBean.getUid())), "今日缘分打招呼-A测"), todayFateUserBean.getUid() + "", todayFateUserBean.getNickname());

                                // Users whose isPopularity is 1 also get a chat-tips check with
                                // code 3; its result is ignored and errors are only printed.
                                if (todayFateUserBean.getIsPopularity() == 1) {
                                    RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(String.valueOf(todayFateUserBean.getUid()), 3)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(context) {
                                                @Override
                                                public void onSuccess(String msgLeft) throws Exception {

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }

                            }
                        }
                        // Runs after the loop has handed each message to sendMessage; on success,
                        // a broadcast asks the conversation list to reload, while failures go to
                        // the base error handling.
                        ConversationDressUtil.INSTANCE.fetchHelloUids(context, new JsonConsumer<ConversationHelloBean>(context) {
                            @Override
                            public void onSuccess(ConversationHelloBean helloBean) throws Exception {
                                super.onSuccess(helloBean);
                                BroadcastManager.newBuilder(context, ".refresh.conversation.list").sendBroadCast();
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int errCode, String message) throws Exception {
                                return super.onErrorAll(errCode, message);
                            }
                        });
                        // Without a listener the card stays visible after a successful greeting.
                        if (onToDayFateListener != null) {
                            //发送关闭事件
                            setVisibility(View.GONE);
                            onToDayFateListener.onToDayFateCallback(CLOSE_TYPE);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String message) throws Exception {
                        // Passes whether the error code is positive back to the base consumer; the
                        // card stays visible on failure because hiding only happens in onSuccess.
                        return errCode > 0;
                    }
                });

    }

    public void initUserToDayFateView(final Context mContext, TodayFateBean todayFateBean) {
        // Inflates into this view itself, so the findViewById calls below search inside this
        // layout.
        View.inflate(mContext, R.layout.layout_user_today_fate_view, this);
        todayFateRootCl = (ConstraintLayout) findViewById(R.id.todayFateRootCl);
        skipIv = (ImageView) findViewById(R.id.skipIv);
        planARecyclerViewToday = (RecyclerView) findViewById(R.id.planARecyclerViewToday);
        planASayHiTv = (TextView) findViewById(R.id.planASayHiTv);

        planARecyclerViewToday.setLayoutManager(new GridLayoutManager(mContext, 3));
        todayUser6310Adapter = new TodayUser6310Adapter(mContext);
        planARecyclerViewToday.setAdapter(todayUser6310Adapter);
        todayUser6310Adapter.setDataList(todayFateBean.getList());

        // The empty listener makes the root clickable, so it consumes taps instead of letting them
        // reach views behind the card.
        todayFateRootCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Marks every user in the bean's list selected as the starting state.
        for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayFateBean.getList()) {
            todayFateUserBean.setSelect(true);
        }

        planASayHiTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds e.g. "101,205,309" from selected users, adding a comma only once the
                // builder is non-empty. Uids are collected only when the bean's type is 0;
                // otherwise an empty string is sent.
                StringBuilder stringBuilder = new StringBuilder();
                List<TodayFateBean.TodayFateUserBean> dataList = todayUser6310Adapter.getDataList();
                for (TodayFateBean.TodayFateUserBean todayFateUserBean : dataList) {
                    if (todayFateBean.getType() == 0) {
                        if (todayFateUserBean.isSelect()) {
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(todayFateUserBean.getUid());
                        }
                    }
                }
                MobAgentUtils.addAgent(mContext, "xqd_dailyyf_seyhello_click");
                dayRecommendGreet(mContext, stringBuilder.toString());
            }
        });

        // Logs the close event first; the view hides and reports CLOSE_TYPE only if a listener is
        // registered.
        skipIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_dailyyf_close_click");
                if (onToDayFateListener != null) {
                    //发送关闭事件
                    setVisibility(View.GONE);
                    onToDayFateListener.onToDayFateCallback(CLOSE_TYPE);
                }
            }
        });

        todayUser6310Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // E.g. with one of three users selected, tapping that one shows a toast and keeps
                // it selected, while tapping another selects it. Otherwise the flag flips and only
                // that cell is redrawn.
                if (getTodaySelectCount() == 1 && todayUser6310Adapter.getDataList().get(position).isSelect()) {
                    AppToast.showShortText(mContext, "至少选择一位达人");
                } else {
                    todayUser6310Adapter.getDataList().get(position).setSelect(!todayUser6310Adapter.getDataList().get(position).isSelect());
                    todayUser6310Adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Receives close events from both the skip button and a successful greeting; while it is null
     * the card never hides itself.
     */
    private OnToDayFateListener onToDayFateListener;

    public void setOnToDayFateListener(OnToDayFateListener onToDayFateListener) {
        this.onToDayFateListener = onToDayFateListener;
    }

    public interface OnToDayFateListener {
        void onToDayFateCallback(int type);
    }

}
