package com.eltaria.discovery.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.fragment.QAListFragment;

/**
 * Question detail: the question on top, its answers below (QAListFragment, which loads the
 * detail and hands the first page back through refreshData).
 * Extras: "id" the question id, "newPublishWid" an answer just published (0 if none).
 */
@Route(path = "/app/QADetailActivity")
public class QADetailActivity extends BaseActivity {

    private int id;
    private int newPublishWid;
    private TextView titleTv;
    private TextView contentTv;
    private TextView answerNumTv;
    private FrameLayout container;

    @Override
    public void initParams() {
        super.initParams();
        id = getIntent().getIntExtra("id", 0);
        newPublishWid = getIntent().getIntExtra("newPublishWid", 0);
    }

    @Override
    public Object layout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        titleTv = new TextView(this);
        titleTv.setTextSize(18);
        titleTv.setPadding(pad, pad, pad, 0);
        contentTv = new TextView(this);
        contentTv.setPadding(pad, pad / 2, pad, 0);
        answerNumTv = new TextView(this);
        answerNumTv.setPadding(pad, pad / 2, pad, pad / 2);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(titleTv);
        root.addView(contentTv);
        root.addView(answerNumTv);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("问答详情");
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), QAListFragment.newInstance(id, newPublishWid))
                .commitAllowingStateLoss();
    }

    /**
     * Shows the question of the first answer page; hasAnswer tells whether that page holds any
     * answer (the list's own empty view covers the other case).
     */
    public void refreshData(DiscoveryQADetailEntity data, boolean hasAnswer) {
        if (data == null || data.question == null) {
            return;
        }
        DiscoveryQADetailEntity.QuestionEntity question = data.question;
        titleTv.setText(question.title);
        contentTv.setText(question.content);
        contentTv.setVisibility(TextUtils.isEmpty(question.content) ? View.GONE : View.VISIBLE);
        answerNumTv.setText(hasAnswer ? question.answerNum + "个回答" : "暂无回答");
    }
}
