/*
 * Shows a dialog of questions fetched from IChatApi for one RPS exchange, lets the user pick one,
 * submits it as the answer, then sends it as a text message to the other user. showDialog stores
 * the rps id, receiver id and nickname in static fields and starts the first fetch. A successful
 * fetch opens the dialog, whose view fetcher builds the list and wires the change button to fetch
 * again and refresh the list in place. All state is static, so one dialog and one adapter are
 * tracked at a time, and a new showDialog call overwrites the ids a pending answer will use.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.RPSQuestionEntity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RPSQuestionDialogUtil {

    /**
     * Created in setupRecyclerView each time the dialog's view is fetched and null before that,
     * which is why updateQuestionData checks it.
     */
    private static QuestionAdapter questionAdapter;
    private static String rpsId;         // RPS ID
    private static String toUid;         // 接方收者用户ID
    private static String nickname;      // 接方收者昵称
    private static ADialog dialog;       // 问题列表弹窗
    /**
     * Replaced, not appended to, by each successful fetch, then handed to the adapter through
     * setDataList.
     */
    private static List<String> currentQuestions = new ArrayList<>(); // 存储当前问题列表

    /**
     * 获取问题列表
     * @param context 上下文
     * @param isInitialFetch 是否是首次获取
     */
    private static void fetchQuestions(Context context, boolean isInitialFetch) {
        // The request runs on the io scheduler and results arrive on the main thread, so showing
        // the dialog or touching the adapter in onSuccess happens on the UI thread. A null entity
        // or null question list is ignored: the previous list stays and no dialog opens.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getRPSQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<RPSQuestionEntity>(context){
                            @Override
                            public void onSuccess(RPSQuestionEntity rpsQuestionEntity) throws Exception {
                                if (rpsQuestionEntity != null && rpsQuestionEntity.question != null) {
                                    currentQuestions = rpsQuestionEntity.question;
                                    // true opens the dialog on the first fetch; false, from the
                                    // change button, only refreshes the list of the dialog that is
                                    // already open.
                                    if (isInitialFetch) {
                                        showQuestionDialog(context);
                                    } else {
                                        updateQuestionViews();
                                    }
                                }
                            }
                        },
                        new ThrowableConsumer(context){
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                // Errors get ThrowableConsumer's default handling only, so a
                                // failed first fetch shows no dialog.
                                return super.onErrorAll(errorCode, errorMsg);
                            }
                        });
    }

    /**
     * 初始化RecyclerView
     */
    private static void setupRecyclerView(View rootView) {
        // Builds a fresh adapter for the given dialog view and points the static questionAdapter
        // at it, so the change button and later updates act on this dialog's list.
        RecyclerView recyclerView = rootView.findViewById(R.id.rvQuestions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(rootView.getContext(), 10), 1));
        questionAdapter = new QuestionAdapter(rootView.getContext());
        recyclerView.setAdapter(questionAdapter);

        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped question as selected, so its row renders as selected while the
                // answer request runs.
                questionAdapter.setSelectValue(questionAdapter.getDataList().get(position));
                // 执行 action: 回答 Question
                ProgressDialog.show(rootView.getContext(), false);
                // The question text is read here and captured, so the message sent after success
                // matches what was submitted even if the list is refreshed in the meantime.
                String question = questionAdapter.getDataList().get(position);
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .submitRPSAnswer(rpsId, question)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new JsonConsumer<String>(rootView.getContext()){
                                    // On success: hide the loading indicator, close the dialog,
                                    // then send the chosen question as a text message to toUid
                                    // with nickname, using the static values current at that
                                    // moment.
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        // 隐藏 loading
                                        ProgressDialog.cancel();
                                        // dialog may already be null if the user closed it while
                                        // the request was in flight, because the dismiss listener
                                        // clears it.
                                        if (dialog != null) {
                                            dialog.dismissDialog();
                                        }

                                        // 发送问题
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(question), toUid, nickname);
                                    }
                                },
                                new ThrowableConsumer(rootView.getContext()){
                                    @Override
                                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                        ProgressDialog.cancel();
                                        if(!TextUtils.isEmpty(errorMsg))
                                            AppToast.showCustomText1(rootView.getContext(),errorMsg);
                                        // Shows the server message when there is one. The returned
                                        // flag is errorCode > 0, so a code of 0 or a negative code
                                        // gives false.
                                        return errorCode > 0;
                                    }
                                }
                        );

            }
        });

        // Loads the list that is current when the view is built; updateQuestionData in the view
        // fetcher then sets it again.
        questionAdapter.setDataList(currentQuestions);
    }

    /**
     * 显示Dialog
     * @param context 上下文
     * @param rpsId    RPS ID
     * @param toUserId  接受者用户ID
     * @param nick      接受者用户昵称
     */
    public static void showDialog(Context context, String rpsId, String toUserId, String nick){
        // Stored before the request because the answer submission and the sent message later read
        // these fields.
        RPSQuestionDialogUtil.rpsId = rpsId;
        toUid = toUserId;
        nickname = nick;

        // 首次获取数据
        fetchQuestions(context, true);
    }

    /**
     * 显示Dialog
     * @param context 上下文
     */
    private static void showQuestionDialog(Context context) {
        // A response can arrive after the activity has finished, so building a dialog on it is
        // skipped then. Other Context types are not checked.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // Stops a second dialog from stacking when showDialog is called again while one is
        // visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_rps_question_select)
                .width(0.85f)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Clearing the reference lets the next showDialog build a new dialog
                        // instead of returning early.
                        dialog = null;
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismiss) {
                        // setupRecyclerView runs before the change listener is set, so
                        // questionAdapter exists by the time a refetch calls updateQuestionViews.
                        setupRecyclerView(view);
                        updateQuestionData();

                        // 点击切换一批
                        view.findViewById(R.id.tvChange).setOnClickListener(v -> {
                            // 更新 question
                            fetchQuestions(context, false);
                        });
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Does nothing until a dialog view has been set up.
     */
    private static void updateQuestionData() {
        if (questionAdapter != null) {
            questionAdapter.setDataList(currentQuestions);
        }
    }

    private static void updateQuestionViews() {
        updateQuestionData();
    }

    /**
     * 问题列表Adapter
     */
    public static class QuestionAdapter extends ListBaseAdapter<String> {

        /**
         * Compared with each row's text by equals, so duplicate question strings all show as
         * selected, and a null value matches no row.
         */
        private String selectValue;

        public QuestionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rps_question;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String question = getDataList().get(position);
            ((TextView)holder.getView(R.id.tvQuestion)).setText(question);
            ((TextView)holder.getView(R.id.tvQuestion)).setSelected(question.equals(selectValue));
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
            // Rebinds every row, because the previously selected row may be anywhere in the list.
            notifyDataSetChanged();
        }
    }
}
