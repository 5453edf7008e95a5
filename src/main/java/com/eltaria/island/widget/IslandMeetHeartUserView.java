/*
 * Shows a four-column grid of recommended users fetched from the server and collapses itself when
 * there is nothing to show. initMeetHeartUserView sets up the grid and adapter, starts the request
 * and then attaches the tap handler. The result is delivered on the main thread, so the handler is
 * in place before any rows appear. Tapping a user with a positive uid opens the
 * /app/LeftRightDataMatcherActivity route for that uid.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.adapter.IslandMeetHeartUserAdapter;
import com.eltaria.island.bean.HomeHeartMeetUserBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IslandMeetHeartUserView extends ConstraintLayout {

    private RecyclerView recyclerView;
    private IslandMeetHeartUserAdapter islandMeetHeartUserAdapter;
    public IslandMeetHeartUserView(@NonNull Context context) {
        super(context);
    }

    public IslandMeetHeartUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void fetchRecommendHeartMeetUser(Context mContext){
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .fetchHomeHeartMeetRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeHeartMeetUserBean>(mContext) {
                    @Override
                    public void onSuccess(List<HomeHeartMeetUserBean> data) throws Exception {
                        super.onSuccess(data);
                        // A non-empty result restores wrap-content height, shows the view and
                        // fills the grid. An empty result sets the height to 0 and hides the view,
                        // so no blank space is left.
                        if (!data.isEmpty()) {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            setLayoutParams(params);
                            setVisibility(VISIBLE);
                            islandMeetHeartUserAdapter.setDataList(data);
                        }else{
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.height = 0;
                            setLayoutParams(params);
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Any error hides the view but leaves the height set by an earlier result
                        // unchanged. Positive codes also toast the server message, and the same
                        // test is returned to ThrowableConsumer.
                        setVisibility(GONE);
                        if (errCode > 0) {
                            AppToast.showCustomText1(mContext,errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Must run after inflation, since the grid is looked up by id; each call creates a new adapter
     * and sends a new request.
     */
    public void initMeetHeartUserView(Context mContext) {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        islandMeetHeartUserAdapter = new IslandMeetHeartUserAdapter(mContext);
        recyclerView.setAdapter(islandMeetHeartUserAdapter);
        fetchRecommendHeartMeetUser(mContext);
        islandMeetHeartUserAdapter.setOnItemClickListener((view, position) -> {
            // The position is checked against the current list size, and only non-null entries
            // with a positive uid navigate, so a tap on a stale row does nothing.
            if(islandMeetHeartUserAdapter.getDataList().size() > position){
                HomeHeartMeetUserBean homeHeartMeetUserBean = islandMeetHeartUserAdapter.getDataList().get(position);
                if(homeHeartMeetUserBean != null && homeHeartMeetUserBean.getUid() > 0){
                    MobAgentUtils.addAgent(mContext,"xqd_newhome_zyxyjylist_click");
                    ARouter.getInstance().build("/app/LeftRightDataMatcherActivity")
                            .withInt("uid",homeHeartMeetUserBean.getUid())
                            .navigation(mContext);
                }

            }
        });

    }
}
