/*
 * Shows the answers to one truth question, using the ChatInfo and TruthDetailBean passed in by
 * newInstance: a header with invite and answer counts, then one row per answer. Each row either
 * shows the answer text or a lock that charges points to reveal it. Unlocking fetches the balance,
 * opens a recharge dialog when it is too low, then calls lookAnswer, which marks the answer seen
 * and rebinds the list. Unlocked answers written by other users offer a reward button that opens
 * the gift dialog and posts the gift as a message to the group chat. The adapter reads the
 * fragment's detailBean and chatInfo directly, so both must be set before any row is bound or
 * clicked.
 */
package com.eltaria.island.truth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.TruthDetailBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TruthAnswerFragment extends BaseFragment{

    TextView answerTitleTv,answerTipsTv;
    RecyclerView recyclerView;
    AnswerAdapter adapter;
    /**
     * Shared with AnswerAdapter, which reads lookPoint from it at bind and click time, so
     * replacing it through refreshData changes the price shown on the next bind.
     */
    TruthDetailBean detailBean;
    ChatInfo chatInfo;

    /**
     * Both objects are stored as Serializable under the keys "data" and "bean", which initParams
     * reads back; a fragment created any other way has no arguments.
     */
    public static TruthAnswerFragment newInstance(ChatInfo chatInfo,TruthDetailBean detailBean){
        Bundle args = new Bundle();
        args.putSerializable("data",chatInfo);
        args.putSerializable("bean",detailBean);
        TruthAnswerFragment fragment = new TruthAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Null when the fragment was not built through newInstance, in which case the lookups
        // below throw.
        Bundle args = getArguments();
        chatInfo = (ChatInfo) args.getSerializable("data");
        detailBean = (TruthDetailBean) args.getSerializable("bean");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        answerTitleTv = rootView.findViewById(R.id.answerTitleTv);
        answerTipsTv = rootView.findViewById(R.id.answerTipsTv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A LinearLayoutManager with no orientation argument lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AnswerAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_truth_answer;
    }

    @Override
    public void loadData() {
        // Fills the views from the bean received in the arguments; no request is made here.
        refreshData(detailBean);
    }

    /**
     * Touches the header views and the adapter, so it must run after initViews. A null or empty
     * list leaves the adapter's current rows unchanged.
     */
    public void refreshData(TruthDetailBean detailBean){
        this.detailBean = detailBean;
        // With braveNumber 5 and answerNumber 3 this reads "共邀请5人参与，已回答3人"; %d requires both
        // fields to be integer types.
        answerTitleTv.setText(String.format("共邀请%d人参与，已回答%d人", detailBean.braveNumber, detailBean.answerNumber));
        answerTipsTv.setText("("+detailBean.lookDesc+")");
        if (detailBean.list != null && detailBean.list.size() > 0){
            adapter.setDataList(detailBean.list);
        }
    }

    /**
     * The view fields below are reassigned on every bind and only hold the row being bound; the
     * click listeners capture the local answer instead, so each keeps the answer of its own row.
     */
    public class AnswerAdapter extends ListBaseAdapter<TruthDetailBean.Answer>{


        ImageView avatarIv;
        TextView timeTv,nameTv,contentTv,lockTv,rewardTv;
        RealtimeBlurView avatarBlurView,nameBlurView;

        public AnswerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_truth_answer;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Kept as a local so the listeners created below refer to this row's answer even after
            // the view fields move on to another row.
            TruthDetailBean.Answer answer = getDataList().get(position);
            avatarIv = holder.getView(R.id.avatarIv);
            timeTv = holder.getView(R.id.timeTv);
            nameTv = holder.getView(R.id.nameTv);
            rewardTv = holder.getView(R.id.rewardTv);
            contentTv = holder.getView(R.id.contentTv);
            lockTv = holder.getView(R.id.lockTv);
            avatarBlurView = holder.getView(R.id.avatarBlurView);
            nameBlurView = holder.getView(R.id.nameBlurView);
            GlideMediaUtil.loadIcon(mContext, answer.avatar, avatarIv);
            // Marks the current user's own answer; getUid() must return a non-null value or this
            // call throws.
            if (UserConfig.getInstance().getUid().equals(answer.uid)) {
                nameTv.setText(answer.nickname+"(自己)");
            }else{
                nameTv.setText(answer.nickname);
            }
            timeTv.setText(answer.createdAt);
            contentTv.setText(answer.answer);
            // The price comes from the fragment's bean, not the answer: lookPoint 20 gives
            // "支付20金币可查看".
            lockTv.setText(String.format("支付%s金币可查看", String.valueOf(detailBean.lookPoint)));
            // lookStatus 0 shows only the lock and any positive value shows only the content; a
            // negative value hides both.
            lockTv.setVisibility(answer.lookStatus == 0 ? View.VISIBLE:View.GONE);
            contentTv.setVisibility(answer.lookStatus > 0?View.VISIBLE:View.GONE);

            // Unlocked rows offer a reward only for other users' answers. The blur overlays use
            // INVISIBLE rather than GONE so the row keeps its layout, and locked rows show them
            // over the avatar and name.
            if (answer.lookStatus > 0){
                rewardTv.setVisibility(UserConfig.getInstance().getUid().equals(answer.uid) ? View.GONE:View.VISIBLE);
                avatarBlurView.setVisibility(View.INVISIBLE);
                nameBlurView.setVisibility(View.INVISIBLE);
            }else {
                rewardTv.setVisibility(View.GONE);
                avatarBlurView.setVisibility(View.VISIBLE);
                nameBlurView.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind because row views are recycled, and they are
            // attached even while the button is hidden.
            rewardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_group_truewords_answerpage_reward");
                    // Gift scene 0 and source 4 are passed as given; the third source argument is
                    // the chat name only when the chat type is 2, otherwise an empty string.
                    new GiftManager.Builder().with(TruthAnswerFragment.this.getContext())
                            .setUid(answer.uid).setNickName(answer.nickname).setGiftScene(0)
                            .setSource(4
                                    , chatInfo.getId()
                                    , chatInfo.getType() == 2 ?chatInfo.getChatName(): "")
                            .setGiftSendListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGift(MessageGift gift, int canMsg) {
                                    // Only when canMsg is zero or less does this listener post a
                                    // gift message; positive values send nothing from here.
                                    if (canMsg <= 0) {
                                        gift.setUid(answer.uid);
                                        gift.setNickname(answer.nickname);
                                        gift.setTitle(String.format("@%s\u2005", gift.getNickname()) + gift.getTitle());
                                        gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), gift.getNickname(), false));
                                        // Sends the gift message to the chat given by chatInfo's
                                        // id and name; only success is reported to the user, as a
                                        // toast.
                                        GroupChatManagerKit.sendMessage(
                                                MessageInfoUtil.buildGiftMsg(gift),
                                                chatInfo.getId(),
                                                chatInfo.getChatName(),
                                                new IUIKitCallBack() {
                                                    @Override
                                                    public void onError(String module, int errCode, String errMsg) {

                                                    }
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        AppToast.showCustomText1(mContext, "赠送礼物成功");
                                                    }
                                                });
                                    }
                                }
                            })
                            .showGiftDialog();
                }
            });

            lockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_group_truewords_answerpage_payview");
                    // Builds a confirm dialog from the shared cancel/confirm layout with its title
                    // hidden; cancel just dismisses, and viewFetcher centers the two-line price
                    // text.
                    ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_cancel_confirm).width(0.85f)
                            .viewVisible(R.id.titleTv, View.GONE)
                            .viewVisible(R.id.titleLineView, View.GONE)
                            .viewText(R.id.tvContent, String.format("查看该回答需支付%s金币\n是否查看？", String.valueOf(detailBean.lookPoint)))
                            .viewText(R.id.tvCancel, "狠心放弃")
                            .viewText(R.id.tvConfirm, "确认查看")
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewFetcher((view, controller) -> {
                                TextView tvContent = view.findViewById(R.id.tvContent);
                                tvContent.setGravity(Gravity.CENTER);
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View dialogView) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_group_truewords_answerpage_payview_popup_yes");
                                    // The spinner shown here is cancelled at once on the
                                    // low-balance path, and otherwise by lookAnswer when its
                                    // request finishes.
                                    ProgressDialog.show(mContext, false);
                                    // The true argument is passed straight to
                                    // UserPointsUtil.fetchUserPoints, which delivers the balance
                                    // to onSuccess.
                                    UserPointsUtil.fetchUserPoints(mContext, true, new JsonConsumer<Long>(mContext) {
                                        @Override
                                        public void onSuccess(Long aLong) throws Exception {
                                            super.onSuccess(aLong);
                                            // With lookPoint 30 a balance of 20 opens the recharge
                                            // dialog, while a balance of exactly 30 goes straight
                                            // to the unlock.
                                            if (detailBean.lookPoint > aLong) {
                                                ProgressDialog.cancel();
                                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                                baseGoldRechargeDialog.setPagename("真心话问题回答");
                                                baseGoldRechargeDialog.setGoldInsufficient(true);
                                                baseGoldRechargeDialog.show(getChildFragmentManager(), "dialog");
                                                // After a successful recharge the spinner is shown
                                                // again and the unlock proceeds without fetching the
                                                // balance a second time.
                                                baseGoldRechargeDialog.setPayResultSuccessCallBack(()->{
                                                    ProgressDialog.show(AnswerAdapter.this.mContext, false);
                                                    lookAnswer(answer);
                                                });
                                            } else {
                                                lookAnswer(answer);
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                }
            });
        }

        /**
         * Calls IChatApi.lookAnswer with the answer id on the io scheduler and handles the result
         * on the main thread. Success closes the spinner, sets lookStatus to 1 and rebinds every
         * row, so this row takes the unlocked branch. Failure closes the spinner and shows the
         * error text when it has any.
         */
        final void lookAnswer(TruthDetailBean.Answer answer) {
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .lookAnswer(answer.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            ProgressDialog.cancel();
                            answer.lookStatus = 1;
                            // A full rebind rather than a single-item update; only the answer
                            // object itself was changed.
                            notifyDataSetChanged();
                        }
                    }, new ThrowableConsumer(TruthAnswerFragment.this.getContext()) {
                        @Override
                        public boolean onErrorAll(int errCode, String error) throws Exception {
                            ProgressDialog.cancel();
                            if (!TextUtils.isEmpty(error)) {
                                AppToast.showCustomText1(AnswerAdapter.this.mContext, error);
                            }
                            // Returns true for positive error codes and false otherwise;
                            // ThrowableConsumer receives this value.
                            return errCode > 0;
                        }
                    });
        }


    }
}
