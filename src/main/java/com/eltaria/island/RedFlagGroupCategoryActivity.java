/*
 * Lists red-flag group categories fetched directly through Retrofit instead of the view model. It
 * also offers buttons for the user's groups, for creating a group, and for an H5 notice page.
 * loadData starts the fetch and subscribes to the view model's create check, which opens the
 * create screen on any emission. The view model is created in initViews and is used by both
 * loadData and the create button. An optional "hideTitleText" extra blanks the back button's text.
 */
package com.eltaria.island;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.RedFlagGroupCategoryAdapter;
import com.eltaria.island.bean.RedFlagGroupBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/RedFlagGroupCategoryActivity")
public class RedFlagGroupCategoryActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MediumTextView backTv;
    private TextView myGroupTv;
    private TextView createGroupTv;
    private RoundRectImageView redFlagGroupTipIv;

    private RedFlagGroupCategoryAdapter adapter;
    private IslandViewModel viewModel;
    private int currentPage = 1;
    /**
     * Read from the launching Intent, and false when the extra is absent.
     */
    private boolean hideTitleText;

    @Override
    public void initViews(View rootView) {
        hideTitleText = getIntent().getBooleanExtra("hideTitleText", false);
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        backTv = findViewById(R.id.backTv);
        if (hideTitleText)
            backTv.setText("");
        myGroupTv = findViewById(R.id.myGroupTv);
        createGroupTv = findViewById(R.id.createGroupTv);
        redFlagGroupTipIv = findViewById(R.id.redFlagGroupTipIv);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new RedFlagGroupCategoryAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        backTv.setOnClickListener(this);
        myGroupTv.setOnClickListener(this);
        createGroupTv.setOnClickListener(this);
        redFlagGroupTipIv.setOnClickListener(this);


    }


    @Override
    public Object layout() {
        return R.layout.activity_red_flag_group_list;
    }

    @Override
    public void loadData() {
        loadGroupData();

        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOpenedCreate) {
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });
    }

    /**
     * Each call builds a new IAppApi proxy and subscribes once. The request runs on
     * Schedulers.io(), and results come back on the main thread, so the adapter can be updated
     * directly in the callbacks.
     */
    public void loadGroupData() {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.fetchRedGroupData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RedFlagGroupBean>(mContext) {
                               @Override
                               public void onSuccess(RedFlagGroupBean groupBean) throws Exception {
                                   // A null bean or an empty group list leaves the adapter with
                                   // whatever it already shows; only a non-empty list replaces it.
                                   if (groupBean != null && !groupBean.getGroups().isEmpty()) {
                                       adapter.setDataList(groupBean.getGroups());
                                   }
                               }

                           }
                        , new ThrowableConsumer(mContext) {
                            // The return value reports whether the error was handled here.
                            // Positive codes show the server message as a toast and return true,
                            // while zero or negative codes return false without showing anything.
                            @Override
                            public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                                if (errCode > 0) {//服务器有错误信息返回
                                    AppToast.showShortText(mContext, errMsg);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.myGroupTv:
                // Opens the user's group list without requesting a result.
                ARouter.getInstance().build("/app/MyGroup6500Activity").navigation();
                break;
            case R.id.createGroupTv:
                viewModel.checkCanCreateGroup(mContext);
                break;
            case R.id.redFlagGroupTipIv:
                // The notice URL is the H5 base from NetContants followed by a fixed path and
                // query.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/notice?id=644");
                break;
        }
    }
}
