package com.eltaria.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MoodBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.ToDayMoodAdapter;
import com.eltaria.mine.entity.UserMoodBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日心情: the mood grid from the server ("list" of the mood-list reply). Picking a mood opens
 * ToDayEditMoodActivity to write its words; once that one sets the mood this page closes too.
 */
@Route(path = "/app/ToDayMoodActivity")
public class ToDayMoodActivity extends BaseActivity {

    private static final int REQUEST_CODE_EDIT_MOOD = 1001;

    private ToDayMoodAdapter adapter;
    /**
     * The server moods, in the adapter's order; they carry the id the adapter rows do not.
     */
    private final List<MoodBean> moods = new ArrayList<>();

    @Override
    public Object layout() {
        return R.layout.activity_today_mood;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("今日心情");
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new ToDayMoodAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setCallBack(listBean -> {
            MoodBean mood = moods.get(adapter.getDataList().indexOf(listBean));
            ARouter.getInstance().build("/app/ToDayEditMoodActivity")
                    .withInt("typeId", mood.getId())
                    .withString("name", mood.getName())
                    .withString("icon", mood.getIcon())
                    .navigation((Activity) mContext, REQUEST_CODE_EDIT_MOOD);
        });
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchMoodData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONArray list = JSON.parseObject(data).getJSONArray("list");
                        moods.clear();
                        List<UserMoodBean.ListBean> rows = new ArrayList<>();
                        if (list != null) {
                            for (MoodBean mood : list.toJavaList(MoodBean.class)) {
                                moods.add(mood);
                                UserMoodBean.ListBean row = new UserMoodBean.ListBean();
                                row.setIcon(mood.getIcon());
                                row.setName(mood.getName());
                                rows.add(row);
                            }
                        }
                        adapter.setDataList(rows);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_MOOD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
