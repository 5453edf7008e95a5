/*
 * Shows a bottom dialog with the outcome of a PK match, then fills it with a contribution ranking
 * list. showMatchPkResultDialog fetches the result on an IO thread and, only when both sides are
 * present, calls showResultDialog on the main thread. showResultDialog creates a fresh
 * DialogState, binds both sides' avatars, labels, result badges, scores and progress bar, and then
 * calls fetchPkRanking. The ranking callbacks read the shared currentState to reach the list
 * views. Dismissing the dialog clears that state, so a late ranking success is dropped.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.live.adapter.MatchPkResultAdapter;
import com.eltaria.live.bean.MatchPkResultBean;
import com.eltaria.live.bean.PKResultBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * PK 结算 + PK 榜单
 * 单例；保存当前主播昵称等，在展示结算后拉取接口并刷新 RecyclerView。
 */
public class PkResultDialogManager {

    /**
     * The one shared instance; getInstance returns this same object, so every caller shares one
     * currentState.
     */
    public static final PkResultDialogManager instance = new PkResultDialogManager();

    /**
     * Holds the request parameters and view references of one open dialog; the ranking callbacks
     * reach the views through currentState rather than through captured locals.
     */
    public static class DialogState {
        Context context;
        String pkId;
        int liveId;
        String anchorNickname;
        RecyclerView recyclerView;
        MatchPkResultAdapter adapter;
        MediumTextView rankTitleTv;
        Group pkRankGroup;
        LinearLayout emptyLl;

        /**
         * Private, so only the manager creates states, one per showResultDialog call.
         */
        private DialogState() {
        }

        /**
         * Resets all nine fields, liveId to 0; the null adapter is what makes a late ranking
         * success return early, and the null views stop the error path.
         */
        public void clear() {
            context = null;
            pkId = null;
            liveId = 0;
            anchorNickname = null;
            recyclerView = null;
            rankTitleTv = null;
            pkRankGroup = null;
            emptyLl = null;
            adapter = null;
        }
    }

    /**
     * Replaced by a new object on every showResultDialog and cleared, not nulled, on dismiss, so
     * it is null only before the first dialog.
     */
    private DialogState currentState;

    public static PkResultDialogManager getInstance() {
        return instance;
    }

    /**
     * 调用 fetchPkRanking 并刷新列表（主线程）
     */
    private void fetchPkRanking() {
        // Without a state there is no liveId or pkId to send and no views to fill.
        if (currentState == null) {
            return;
        }
        // Snapshot used only for the request parameters and the consumer contexts; the callbacks
        // read currentState again when the response arrives.
        final DialogState st = currentState;
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", st.liveId);
        params.put("pkId", st.pkId);
        // The request runs on the IO scheduler and both callbacks are delivered on the main
        // thread, where the view updates below are made.
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchPkRanking(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MatchPkResultBean>(st.context) {
                    @Override
                    public void onSuccess(MatchPkResultBean bean) {
                        // Re-read at response time, because the dialog may have been dismissed or
                        // replaced while the request was in flight.
                        DialogState cur = currentState;
                        // 弹窗关闭后状态已被清空，不再刷新
                        if (cur == null || cur.adapter == null) {
                            return;
                        }
                        // A null bean, a null ranking or an empty ranking all count as no list and
                        // show the empty view instead of the group.
                        boolean hasList = bean != null && bean.getRanking() != null && !bean.getRanking().isEmpty();
                        if (hasList) {
                            cur.adapter.setDataList(bean.getRanking());
                            cur.pkRankGroup.setVisibility(View.VISIBLE);
                            cur.emptyLl.setVisibility(View.GONE);
                        } else {
                            cur.pkRankGroup.setVisibility(View.GONE);
                            cur.emptyLl.setVisibility(View.VISIBLE);
                        }
                        // anchorNickname is set in onFetcher just before fetchPkRanking runs, so
                        // the title is normally filled; it is skipped after clear.
                        if (cur.rankTitleTv != null && cur.anchorNickname != null) {
                            cur.rankTitleTv.setText(cur.anchorNickname + "的PK贡献榜");
                        }
                    }
                }, new ThrowableConsumer(st.context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // On failure the empty view is shown, but only while the views are still
                        // held, that is, before dismiss.
                        DialogState cur = currentState;
                        if (cur != null && cur.pkRankGroup != null && cur.emptyLl != null) {
                            cur.pkRankGroup.setVisibility(View.GONE);
                            cur.emptyLl.setVisibility(View.VISIBLE);
                        }
                        // Returns true only for a positive code; a code of 0 or below gives false.
                        return code > 0;
                    }
                });
    }

    /**
     * Expects bean.getSelf() and bean.getOther() to be non-null, which the caller checks before
     * calling.
     */
    private void showResultDialog(Context mContext, String pkId, int selfLiveId, PKResultBean bean, boolean isAnchor) {
        PKResultBean.SelfDTO self = bean.getSelf();
        PKResultBean.OtherDTO other = bean.getOther();

        // Any earlier state object is dropped here, so from now on ranking callbacks act on this
        // dialog's views.
        currentState = new DialogState();
        final DialogState st = currentState;
        st.context = mContext;
        st.pkId = pkId;
        st.liveId = selfLiveId;

        // Full screen width, 60% of the height, anchored to the bottom.
        ADialog.ABuilder result = ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_match_pk_result)
                .width(1f)
                .height(0.6f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        CircleImageView selfAvatarIv = (CircleImageView) view.findViewById(R.id.selfAvatarIv);
                        TextView selfNickNameTv = (MediumTextView) view.findViewById(R.id.selfNickNameTv);
                        TextView selfPkStatusTv = (TextView) view.findViewById(R.id.selfPkStatusTv);
                        TextView selfPkScoreTv = (TextView) view.findViewById(R.id.selfPkScoreTv);

                        TextView otherNickNameTv = (MediumTextView) view.findViewById(R.id.otherNickNameTv);
                        TextView otherPkStatusTv = (TextView) view.findViewById(R.id.otherPkStatusTv);
                        TextView otherPkScoreTv = (TextView) view.findViewById(R.id.otherPkScoreTv);
                        CircleImageView otherAvatarIv = (CircleImageView) view.findViewById(R.id.otherAvatarIv);

                        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

                        // Stored in the state so the ranking callbacks, which run later, can fill
                        // the list and switch between the group and the empty view.
                        currentState.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        currentState.rankTitleTv = (MediumTextView) view.findViewById(R.id.rankTitleTv);
                        currentState.pkRankGroup = (Group) view.findViewById(R.id.pkRankGroup);
                        currentState.emptyLl = (LinearLayout) view.findViewById(R.id.emptyLl);
                        currentState.adapter = new MatchPkResultAdapter(mContext);
                        currentState.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        currentState.recyclerView.setAdapter(currentState.adapter);

                        GlideMediaUtil.loadIcon(mContext, self.getAvatar(), selfAvatarIv);
                        GlideMediaUtil.loadIcon(mContext, other.getAvatar(), otherAvatarIv);

                        // Only the self label depends on isAnchor; the other side is labelled the
                        // same in both branches.
                        if (isAnchor) {
                            selfNickNameTv.setText("我自己");
                            otherNickNameTv.setText("对方主播");
                        } else {
                            selfNickNameTv.setText("我方主播");
                            otherNickNameTv.setText("对方主播");
                        }

                        setResultStyle(selfPkStatusTv, self.getResult());
                        setResultStyle(otherPkStatusTv, other.getResult());

                        selfPkScoreTv.setText(ToolNumberFormatBigNum.formatGroupActiveValue(self.getGiftPointNum()));
                        otherPkScoreTv.setText(ToolNumberFormatBigNum.formatGroupActiveValue(other.getGiftPointNum()));
                        // Progress is the self share of the combined points, truncated; for
                        // example 300 against 100 gives 30000 / 400 = 75, and 1 against 2 gives
                        // 33.
                        int selfScore = self.getGiftPointNum();
                        int otherScore = other.getGiftPointNum();
                        int totalScore = selfScore + otherScore;
                        int progress = 0;
                        // A total of zero, such as 0 to 0, leaves the bar at 0 rather than
                        // dividing by zero.
                        if (totalScore > 0) {
                            progress = (int) ((selfScore * 100f) / totalScore);
                        }
                        progressBar.setProgress(progress);

                        // Must be set before fetchPkRanking so the success callback can build the
                        // list title from it.
                        currentState.anchorNickname = self.getNickname();
                        fetchPkRanking();
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Clearing instead of nulling lets in-flight callbacks see a state whose
                        // adapter and views are null and skip the update.
                        if (currentState != null) {
                            currentState.clear();
                        }
                    }
                });
        result.show();
    }


    //pk结算
    public void showMatchPkResultDialog(Context mContext, String pkId, int selfLiveId, boolean isAnchor) {
        // The result is looked up by selfLiveId alone; pkId is only passed through to the later
        // ranking request.
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchPkResult(selfLiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PKResultBean>(mContext) {
                    @Override
                    public void onSuccess(PKResultBean bean) {
                        // If either side is missing, no dialog is shown and no error is reported.
                        if (bean == null || bean.getSelf() == null || bean.getOther() == null) {
                            return;
                        }
                        showResultDialog(mContext, pkId, selfLiveId, bean, isAnchor);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        return code > 0;
                    }
                });
    }

    //pk结果
    private void setResultStyle(TextView tv, int result) {
        // Only a win (1) gets the highlighted pink badge with white text; loss, draw and any other
        // value share the grey style.
        if (result == 1) {
            tv.setBackgroundResource(R.drawable.shape_ff00a4_r4);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundResource(R.drawable.shape_ebebeb_r4);
            tv.setTextColor(0xFF4D4D4D);
        }
        tv.setText(getResultText(result));
    }

    //pk结果
    private String getResultText(int result) {
        // Maps 1 to win and 2 to loss; every other value, including 0, is shown as a draw.
        if (result == 1) {
            return "胜利";
        } else if (result == 2) {
            return "失败";
        } else {
            return "平局";
        }
    }

}
