/*
 * Lists new users, type 1, in a two-column grid fetched from getGradeNewUserData 20 entries per
 * page. Pull-to-refresh and load-more both go through loadGradeUserData and share currentPage. A
 * response for page 1 replaces the adapter's data, later pages are appended, and a later page that
 * fails or comes back empty moves currentPage back one. The callbacks touch smartRefresh and the
 * adapter, so initViews must have set them before a response arrives.
 */
package com.eltaria.grade;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.grade.adapter.TaskSendGiftNewUserAdapter;
import com.eltaria.grade.bean.GradeNewUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 新人用户
 */
public class SendGiftNewUserFragment extends BaseFragment {
    /**
     * Passed as the type argument of every request and set as the adapter's page type.
     */
    public static final int NEW_USER_TYPE = 1;
    private RecyclerView newUserRv;
    private SmartRefreshLayout smartRefresh;
    private TaskSendGiftNewUserAdapter taskSendGiftNewUserAdapter;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int currentPage=1;

    private void loadGradeUserData() {

        // Runs the request on an IO thread and delivers the result on the main thread, where the
        // views are updated.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGradeNewUserData(currentPage,20,NEW_USER_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeNewUserBean>(mContext) {
                    @Override
                    public void onSuccess(List<GradeNewUserBean> beanList) {
                        // Since load-more raises currentPage to 2 or more first, page 1 here can
                        // only come from the first load or a refresh.
                        if (currentPage==1) {
                            smartRefresh.finishRefresh();
                        }else{
                            smartRefresh.finishLoadMore();
                        }
                        // An empty page changes no rows. On a refresh, the old rows stay on
                        // screen. On a load-more, currentPage steps back so the same page is
                        // asked for again.
                        if(beanList.size()==0 && currentPage>1) {
                            currentPage--;
                        }
                        if(beanList.size()>0) {
                            // Example: page 1 gives 20 rows; a load-more for page 2 returning 8
                            // rows appends them for 28 in total.
                            if (currentPage == 1) {
                                taskSendGiftNewUserAdapter.setDataList(beanList);
                            } else {
                                taskSendGiftNewUserAdapter.addAll(beanList);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // A failed load-more undoes the increment, so a failure on page 2 returns
                        // to 1 and the next pull asks for page 2 again; a failed refresh leaves
                        // the shown rows as they were.
                        if (currentPage==1) {
                            smartRefresh.finishRefresh();
                        }else{
                            smartRefresh.finishLoadMore();
                            currentPage--;
                        }
                        // A toast shows the error message only when code is positive, and the
                        // return value reports the same test.
                        if (code>0) {
                            AppToast.showCustomText1(mContext,errorMsg);
                        }
                        return code>0;
                    }
                });
    }

    public static SendGiftNewUserFragment newInstance(){
        SendGiftNewUserFragment fragment=new SendGiftNewUserFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        newUserRv = view.findViewById(R.id.newUserRv);
        smartRefresh = view.findViewById(R.id.smartRefresh);

        taskSendGiftNewUserAdapter = new TaskSendGiftNewUserAdapter(mContext);
        taskSendGiftNewUserAdapter.setPageType(NEW_USER_TYPE);

        newUserRv.setLayoutManager(new GridLayoutManager(mContext,2));
        newUserRv.setAdapter(taskSendGiftNewUserAdapter);

        //刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the reply replace the list rather than extend it.
                currentPage=1;
                loadGradeUserData();
            }
        });
        //加载更多
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; the callbacks lower it again if the page fails or is
                // empty.
                currentPage++;
                loadGradeUserData();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_send_gift_new_user;
    }

    @Override
    public void loadData() {
        loadGradeUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends this tab's page event along with the base class's pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leveltask_nonegift_newtab", pageId);
    }
}
