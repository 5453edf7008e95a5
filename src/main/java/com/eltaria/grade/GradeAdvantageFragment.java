/*
 * Lists the rights of one grade level. newInstance stores the level id under levelId, and
 * initParams reads it back. initViews attaches a GradeRightAdapter to a vertical list, and
 * loadData fetches that level's rights and hands the whole list to the adapter. Page analytics
 * events are recorded on resume and on pause.
 */
package com.eltaria.grade;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.base.BaseFragment;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.grade.adapter.GradeRightAdapter;
import com.eltaria.grade.bean.GradeRightsEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 等级特权
 */

public class GradeAdvantageFragment extends BaseFragment {
    private static final String TAG = "GradeAdvantageFragment";
    private RecyclerView recyclerView;
    private GradeRightAdapter gradeRightAdapter;
    /**
     * -1 marks "no level", and loadData then makes no request. A bundle without levelId gives 0
     * from getInt, not -1, so only missing arguments keep -1.
     */
    private int gradeLevelId = -1;

    /**
     * 创建实例
     *
     * @param gradeLevelId 等级id
     */
    public static Fragment newInstance(int gradeLevelId) {
        Fragment fragment = new GradeAdvantageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", gradeLevelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the rights for the given level off the main thread and replaces the adapter's
     * contents with the returned list on the main thread. The adapter must already exist, so this
     * runs after initViews.
     */
    public void initData(int gradeLevelId) {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.fetchGradeRights(gradeLevelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeRightsEntity>(mContext) {
                    @Override
                    public void onSuccess(List<GradeRightsEntity> data) throws Exception {
                        gradeRightAdapter.setDataList(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive codes show the server message, and the return value is
                        // true for exactly those codes.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            gradeLevelId = bundle.getInt("levelId");
        }
        // Returns true whether or not arguments were present.
        return true;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        gradeRightAdapter = new GradeRightAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(gradeRightAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_grade_advantage;
    }

    @Override
    public void loadData() {
        if (gradeLevelId != -1) {
            initData(gradeLevelId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause records the leave event and resume the enter event, both under the same page id.
        MobAgentUtils.addPageAgent(mContext,"xqd_home_leftpage_levelrights",pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext,"xqd_home_page_levelrights",pageId);
    }
}
