package com.eltaria.island.truth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 真心话题库: the questions of one type ("typeId", titled by "typeName"), paged. Tapping one returns
 * it under "question" with RESULT_OK.
 */
@Route(path = "/app/TruthQuestionActivity")
public class TruthQuestionActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private String typeId;
    private String typeName;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private QuestionAdapter adapter;

    @Override
    public void initParams() {
        super.initParams();
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
    }

    @Override
    public Object layout() {
        return R.layout.activity_truth_question;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(typeName == null ? "真心话题库" : typeName);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new QuestionAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            Intent data = new Intent();
            data.putExtra("question", adapter.getDataList().get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            fetchQuestions();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            fetchQuestions();
        });
    }

    @Override
    public void loadData() {
        fetchQuestions();
    }

    private void fetchQuestions() {
        final int requestPage = page;
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchTruthQuestionList(typeId, requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // The reply holds a "list" of questions, each with its "title".
                        List<String> questions = new ArrayList<>();
                        JSONArray list = JSON.parseObject(data).getJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                questions.add(list.getJSONObject(i).getString("title"));
                            }
                        }
                        if (requestPage == 1) {
                            adapter.setDataList(questions);
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addAll(questions);
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.setEnableLoadMore(questions.size() >= PAGE_SIZE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (requestPage > 1) {
                            page--;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    static class QuestionAdapter extends ListBaseAdapter<String> {

        QuestionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_truth_question;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TextView questionTv = holder.getView(R.id.questionTv);
            questionTv.setText(getDataList().get(position));
        }
    }
}
