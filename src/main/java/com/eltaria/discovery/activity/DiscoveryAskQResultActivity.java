/*
 * Shows the result screen after the user posts a question (pageSource 1) or submits an answer
 * (pageSource 2); both values and questionId come from the launching Intent in initParams.
 * Question mode shows its success state right away in initViews, while answer mode shows a
 * submitting state until a broadcast carrying the new dynamicId arrives and refreshFindResultBtn
 * switches it to success. loadData fetches the question detail and rewrites the description to
 * show the bounty coin with an inline gold icon. Button taps and page resume/pause are logged
 * through MobAgentUtils, with the event name chosen by pageSource.
 */
package com.eltaria.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.DiscoveryRandomQView;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 问答 发布问题/提交回答结果页
 */
@Route(path = "/app/DiscoveryAskQResultActivity")
public class DiscoveryAskQResultActivity extends BaseActivity {

    /**
     * Falls back to 1 (question mode) when the Intent has no "pageSource" extra; any value other
     * than 1 takes the answer-mode branches for the title, icon, texts and analytics.
     */
    private int pageSource = 1; //1.发布问题 2.回答
    /**
     * Stays 0 when the Intent has no "questionId" extra, and in that case loadData makes no
     * request.
     */
    private int questionId;
    private ImageView resultTopIv;
    private TextView resultTopTv;
    private TextView resultTopDescTv;
    private DiscoveryRandomQView discoveryRandomQView;
    private TextView moreAskTv;
    TextView findResultTv;
    /**
     * Empty until the answer-publish broadcast fills it; the "view answer" button then passes it
     * to the detail page as an int, or 0 while it is still empty.
     */
    String answerDynamicId = "";

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(pageSource == 1 ? "发布问题" : "提交回答");
        resultTopIv = findViewById(R.id.resultTopIv);
        resultTopTv = findViewById(R.id.resultTopTv);
        resultTopDescTv = findViewById(R.id.resultTopDescTv);
        discoveryRandomQView = findViewById(R.id.discoveryRandomQView);
        moreAskTv = findViewById(R.id.moreAskTv);
        findResultTv = findViewById(R.id.findResultTv);
        // Gives the question id and page source to the random-question widget, so it knows which
        // question and which mode it is shown for.
        discoveryRandomQView.setProblemId(questionId);
        discoveryRandomQView.init(mContext);
        discoveryRandomQView.setPageSource(pageSource);

        resultTopIv.setImageResource(pageSource == 1 ? R.mipmap.icon_discovery_askq_publish : R.mipmap.icon_discovery_askq_submit);
        resultTopTv.setText(pageSource == 1 ? "问题发布成功" : "正在提交回答");
        // Only question mode finishes here; answer mode keeps the submitting text and shows no
        // find button until the receiver calls refreshFindResultBtn.
        if (pageSource == 1) {
            resultTopDescTv.setText("您的问题已经发给大约2000网友热心岛友\n有一大波网友赶来中，请耐心等等～");

            refreshFindResultBtn();
        }

        moreAskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                if (pageSource == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_ask_releasefinish_moreask");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_answer_releasefinish_moreask");
                }
                ARouter.getInstance().build("/app/MoreQAActivity").navigation(mContext);
            }
        });
    }

    /**
     * Switches the screen to its success state with the green check icon and reveals findResultTv.
     * In question mode the button opens the question detail. In answer mode it also sets the
     * success title and opens the detail with newPublishWid, so the page can locate the newly
     * published answer. It is called from initViews in question mode and from the receiver in
     * answer mode.
     */
    private void refreshFindResultBtn() {
        resultTopIv.setImageResource(R.mipmap.icon_check_green_112);
        if (pageSource == 1) {
            findResultTv.setVisibility(View.VISIBLE);
            findResultTv.setText("查看问题");
            findResultTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    MobAgentUtils.addAgent(mContext, "xqd_community_ask_releasefinish_check");
                    ARouter.getInstance().build("/app/QADetailActivity").withInt("id", questionId).navigation(mContext);
                }
            });
        } else if (pageSource == 2) {
            resultTopTv.setText("回答发布成功");
            findResultTv.setVisibility(View.VISIBLE);
            findResultTv.setText("查看回答");
            findResultTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    MobAgentUtils.addAgent(mContext, "xqd_community_answer_releasefinish_check");
                    // The listener reads answerDynamicId at tap time, so a later broadcast changes
                    // which answer id is sent.
                    ARouter.getInstance().build("/app/QADetailActivity")
                            .withInt("id", questionId)
                            .withInt("newPublishWid", TextUtils.isEmpty(answerDynamicId) ? 0 : Integer.parseInt(answerDynamicId))
                            .navigation(mContext);
                }
            });
        }
    }

    @Override
    public void loadData() {
        // A non-positive id skips the request, which leaves the description set in initViews in
        // place (empty in answer mode).
        if (questionId > 0) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .getQuestionDetail(questionId, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<DiscoveryQADetailEntity>(mContext) {
                        @Override
                        public void onSuccess(DiscoveryQADetailEntity data) throws Exception {
                            if (data != null && data.question != null) {
                                //富文本
                                SpannableString ss = new SpannableString("若您的回答被提问者采纳\n将会得到问题悬赏金额："+data.question.coin+" ");
                                int imgCharacterStart = ss.length();
                                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_gold_yellow_16);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                // Start index length-1 and end index length cover exactly the last
                                // character.
                                ss.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), imgCharacterStart-1, imgCharacterStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                resultTopDescTv.setText(ss);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Positive error codes have their message shown as a toast and are
                            // reported as handled by returning true; zero and negative codes
                            // return false.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                                return true;
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_askq_result;
    }

    @Override
    public void initParams() {
        super.initParams();
        pageSource = getIntent().getIntExtra("pageSource", 1);
        questionId = getIntent().getIntExtra("questionId", 0);

        // Registered before any view exists, so an answer-publish broadcast that arrives early can
        // still update the screen.
        broadcastManager.register(refresh, ".refresh.dynamic.answer.publish");
    }

    XReceiver refresh=new XReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Accepts only the action prefixed with this app's package name; the extra is read as
            // a string and parsed to an int only when the find button is tapped.
            if ((getPackageName() + ".refresh.dynamic.answer.publish").equals(intent.getAction())) {
                answerDynamicId = intent.getStringExtra("dynamicId");
                refreshFindResultBtn();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so each page-visibility event is logged under the same
        // mode-specific name set.
        if (pageSource == 1) {
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_ask_releasefinish", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_answer_releasefinish", pageId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageSource == 1) {
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_ask_releasefinish", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_answer_releasefinish", pageId);
        }
    }
}
