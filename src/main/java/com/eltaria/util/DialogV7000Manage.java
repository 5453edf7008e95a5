/*
 * Shows a non-cancelable survey after a failed payment, listing feedback reasons through
 * ResearcherAdapter and returning the chosen reason id. The adapter keeps single selection by
 * index and reports each new pick through OnFeedbackResultCallback; the dialog stores that pick in
 * the shared instance's feedBackId and payErrorMessage. Submitting requires a pick, logs an
 * analytics event, dismisses, and hands the id to the callback registered with
 * addOnPaymentFailureResearchCallback, which must be set before the dialog is submitted.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.FeedbackBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * Shares the research dialog state across calls through a single instance; the chosen id and
 * message are reset each time the dialog is shown.
 */
public class DialogV7000Manage {

    public static final DialogV7000Manage instance = new DialogV7000Manage();

    /**
     * Stays registered across shows; it is not cleared when the dialog is reset, so a later dialog
     * reuses it unless replaced.
     */
    private OnPaymentFailureResearchCallback onPaymentFailureResearchCallback;
    /**
     * -1 means nothing has been chosen yet; submit refuses while it holds that value.
     */
    private int feedBackId = -1;
    private String payErrorMessage = "";

    public static DialogV7000Manage getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so registration can be chained before showing the dialog.
     */
    public DialogV7000Manage addOnPaymentFailureResearchCallback(OnPaymentFailureResearchCallback onPaymentFailureResearchCallback) {
        this.onPaymentFailureResearchCallback = onPaymentFailureResearchCallback;
        return instance;
    }

    /**
     * 支付失败问卷调查弹窗
     */
    public void showPaymentFailureResearchDialog(Context mContext, List<FeedbackBean> feedbackBeanList) {
        feedBackId = -1;
        payErrorMessage = "";
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false).outsideTouchable(false).backCancelable(false)
                .layoutId(R.layout.dialog_payment_failure_research)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // The show event is logged when the dialog view is built, once per
                        // display.
                        MobAgentUtils.addAgent(mContext, "xqd_show_unpaid_notification");
                        RecyclerView researcherRv = view.findViewById(R.id.researcherRv);
                        TextView submitResearchTv = view.findViewById(R.id.submitResearchTv);
                        ResearcherAdapter researcherAdapter = new ResearcherAdapter(mContext);
                        researcherRv.setLayoutManager(new LinearLayoutManager(mContext));
                        researcherRv.setAdapter(researcherAdapter);
                        // A new adapter is created per display, so its selection index always
                        // starts at -1 for each shown dialog.
                        researcherAdapter.setDataList(feedbackBeanList);
                        researcherAdapter.setOnFeedbackResultCallback(new ResearcherAdapter.OnFeedbackResultCallback() {
                            @Override
                            public void onFeedbackCallBack(FeedbackBean feedbackBean) {
                                // Any pick enables submission and switches the submit background
                                // to its highlighted drawable.
                                feedBackId = feedbackBean.getId();
                                submitResearchTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                                // An empty description leaves the previous message in place; for
                                // example picking a described reason and then one with an empty
                                // desc submits the first message with the second id.
                                if (!TextUtils.isEmpty(feedbackBean.getDesc())) {
                                    payErrorMessage = feedbackBean.getDesc();
                                }
                            }
                        });
                        // Rejects submission with a toast while feedBackId is -1; otherwise logs
                        // the message as type only when it is non-empty, dismisses, then reports
                        // the id.
                        submitResearchTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //未点击
                                if (feedBackId == -1) {
                                    AppToast.showCustomText1(mContext, "请选择支付遇到的问题");
                                    return;
                                }

                                if (!TextUtils.isEmpty(payErrorMessage)) {
                                    MobAgentUtils.addAgent(mContext, "xqd_option_unpaid", new Pair<>("type", payErrorMessage));
                                }

                                dismissController.dismissDialog();

                                if (onPaymentFailureResearchCallback != null) {
                                    onPaymentFailureResearchCallback.onPaymentSuccessCallBack(feedBackId);
                                }
                            }
                        });
                    }

                }).show();

    }


    public interface OnPaymentFailureResearchCallback {
        /**
         * 支付问卷调查结果回调
         */
        void onPaymentSuccessCallBack(int feedBackId);

    }


    public static class ResearcherAdapter extends ListBaseAdapter<FeedbackBean> {

        /**
         * Position of the currently selected row, -1 before the first tap; the selection flag
         * itself lives on each FeedbackBean so it survives rebinding.
         */
        private int tempIndex = -1;
        private OnFeedbackResultCallback onFeedbackResultCallback;

        public ResearcherAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_researcher;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            final FeedbackBean feedbackBean = getDataList().get(position);
            TextView reasonTv = (TextView) holder.getView(R.id.reasonTv);
            ImageView reasonCheckIv = (ImageView) holder.getView(R.id.reasonCheckIv);
            reasonTv.setText(feedbackBean.getDesc());
            // The check icon mirrors the bean's flag, so a rebind after notifyItemChanged redraws
            // the selection correctly.
            reasonCheckIv.setSelected(feedbackBean.isSelected());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the tapped row view selected before any check, including on a repeated
                    // tap of the same row.
                    holder.itemView.setSelected(true);
                    //第一次
                    if (tempIndex == -1) {
                        // First tap: records the position, flags that bean and redraws only that
                        // row.
                        tempIndex = position;
                        feedbackBean.setSelected(true);
                        notifyItemChanged(tempIndex);
                    } else {
                        // Tapping the already selected row returns early, so the callback does not
                        // fire again.
                        if (tempIndex == position) {
                            return;
                        } else {
                            // Switching rows clears the old bean and redraws it, then flags and
                            // redraws the new one; for example going from 0 to 2 rebinds rows 0
                            // and 2.
                            getDataList().get(tempIndex).setSelected(false);
                            notifyItemChanged(tempIndex);
                            tempIndex = position;
                            getDataList().get(tempIndex).setSelected(true);
                            notifyItemChanged(tempIndex);
                        }
                    }
                    // Reports the newly chosen bean only on a first pick or a change of row.
                    if (onFeedbackResultCallback != null) {
                        onFeedbackResultCallback.onFeedbackCallBack(feedbackBean);
                    }
                }
            });
        }

        public interface OnFeedbackResultCallback {
            void onFeedbackCallBack(FeedbackBean feedbackBean);
        }

        public void setOnFeedbackResultCallback(OnFeedbackResultCallback onFeedbackResultCallback) {
            this.onFeedbackResultCallback = onFeedbackResultCallback;
        }
    }
}
