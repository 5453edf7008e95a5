/*
 * Shows a list of recommended experts with per-row follow, follow-all and skip actions. setData
 * loads the list; a missing or empty result hides the view and calls the listener, as does tapping
 * skip. Follow actions send a request, and on success mark the entities as followed and refresh
 * the adapter, so the adapter's entities hold the follow state shown. The empty-result callback
 * and the skip button reach the caller only once setListener has run.
 */
package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltaria.R;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.bean.RecommendExpertEntity;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页推荐专家View
 */
public class RecommendExpertView extends ConstraintLayout {

    private RecyclerView expertRv;
    private TextView followAllExpertTv;
    private TextView expertSkipTv;

    private RecommendExpertAdapter mAdapter;

    /**
     * Notified when the view hides itself; without it the skip button does nothing.
     */
    private OnExpertListener mListener;

    public RecommendExpertView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendExpertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 一键关注
     */
    private void followAllExperts() {
        // Two passes: the first counts unfollowed experts to size the array, the second fills it.
        // With isFollow values 0, 1, 0 the count is 2 and uids holds the first and third uid.
        List<RecommendExpertEntity.ExpertUser> datas = mAdapter.getDataList();
        int limit = 0;
        for (RecommendExpertEntity.ExpertUser entity : datas) {
            if (entity.isFollow == 0)
                limit++;
        }
        // When every expert is already followed, a toast says so and no request is sent.
        if (limit == 0) {
            AppToast.showCustomText1(getContext(), "都已经关注啦");
            return;
        }
        Object[] uids = new Object[limit];
        int index = 0;
        for (RecommendExpertEntity.ExpertUser entity : datas) {
            if (entity.isFollow == 0) {
                uids[index] = entity.uid;
                index++;
            }
        }
        ProgressDialog.show(getContext(), false, "关注中...");
        Map<String, Object> map = new HashMap<>();
        // The uid array is serialized and parsed back into a JSON array, so the body carries a
        // list under the key uids.
        map.put("uids", JSON.parseArray(JSON.toJSONString(uids)));
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .destinyOnekeyFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // The progress dialog is cancelled on both success and error so it does
                        // not stay open.
                        ProgressDialog.cancel();
                        // Marks every entity as followed, including ones already followed, then
                        // redraws all rows.
                        for (RecommendExpertEntity.ExpertUser entity : mAdapter.getDataList()) {
                            entity.isFollow = 1;
                        }
                        mAdapter.notifyDataSetChanged();
                        AppToast.showCustomText1(getContext(), "关注成功");
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The server message is shown whenever it is non-empty, whatever the code.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 关注某个人
     *
     * @param entity 专家对象
     */
    private void followUser(RecommendExpertEntity.ExpertUser entity, int position) {
        // Sends the uid with action 1; position is the row index captured at click time and is
        // used to redraw just that row.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .followAddOrCancel(String.valueOf(entity.uid), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        entity.isFollow = 1; // 更新关注状态
                        mAdapter.notifyItemChanged(position);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_recommend_expert, this);
        expertRv = findViewById(R.id.expertRv);
        followAllExpertTv = findViewById(R.id.followAllExpertTv);
        expertSkipTv = findViewById(R.id.expertSkipTv);

        // LinearLayoutManager(context) lays the rows out vertically.
        expertRv.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecommendExpertAdapter(context);
        expertRv.setAdapter(mAdapter);

        mAdapter.setOnFollowListener(new RecommendExpertAdapter.OnFollowListener() {
            @Override
            public void onFollowClick(int position, RecommendExpertEntity.ExpertUser entity) {
                // Already-followed rows ignore the tap, so no duplicate request is sent.
                if (entity.isFollow == 1)
                    return;
                followUser(entity, position);
            }
        });

        followAllExpertTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followAllExperts();
            }
        });

        expertSkipTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the skip tap is ignored and the view stays visible.
                if (mListener != null) {
                    setVisibility(GONE);
                    mListener.onExpertCallback();
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData() {
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .getRecommendExpert(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendExpertEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendExpertEntity data) {
                        // Null data, null users and an empty list are all treated as nothing to
                        // show.
                        if (data == null || data.users == null || data.users.isEmpty()) {
                            setVisibility(GONE);
                            if (mListener != null) {
                                mListener.onExpertCallback();
                            }
                        } else {
                            setVisibility(VISIBLE);
                            mAdapter.setDataList(data.users);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Errors show no toast and leave the visibility unchanged.
                        return code > 0;
                    }
                });
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public RecommendExpertView setListener(OnExpertListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnExpertListener {
        void onExpertCallback();
    }
}
