/*
 * Fetches the questions for one problem id and shows them in a vertical list, hiding the whole
 * view when the response holds none. Callers set the problem id, and optionally the page source,
 * then call init. init looks up the child RecyclerView, sends the request on an IO thread and
 * handles the result on the main thread.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiscoveryRandomQView extends LinearLayout{
    RecyclerView recyclerView;
    /**
     * Read once, when init builds the request, so it must be set before init; otherwise the
     * request uses 0.
     */
    private int problemId;
    /**
     * Given to each new adapter when a response arrives; defaults to 1.
     */
    private int pageSource = 1;

    public DiscoveryRandomQView(Context context) {
        super(context);

    }

    public DiscoveryRandomQView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must already contain R.id.recyclerView, because it is looked up here and not in a
     * constructor.
     */
    public void init(Context context){
        recyclerView =findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getRandomQuestionList(problemId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<DiscoveryQuestionMainEntity>(context) {
            @Override
            public void onSuccess(DiscoveryQuestionMainEntity discoveryQuestionMainEntity) throws Exception {
                super.onSuccess(discoveryQuestionMainEntity);
                List<DiscoveryQuestionMainEntity.ListEntity> list =discoveryQuestionMainEntity.list;
                // A null or empty list hides the view. Each successful response gets a new adapter
                // rather than reusing the last one.
                if(list!=null&&list.size()>0){
                    setVisibility(VISIBLE);
                    DiscoveryQaAdapter discoveryQaAdapter = new DiscoveryQaAdapter(context);
                    recyclerView.setAdapter(discoveryQaAdapter);
                    discoveryQaAdapter.setPageSource(pageSource);
                    discoveryQaAdapter.setDataList(discoveryQuestionMainEntity.list);
                }else{
                    setVisibility(GONE);
                }
            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Errors go straight to the base consumer's handling, and visibility stays as it
                // was.
                return super.onErrorAll(code, msg);
            }
        });
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }
}
