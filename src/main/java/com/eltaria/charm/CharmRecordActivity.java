/*
 * Shows a user's charm record: a header with avatar, nickname, grade icon and total charm, above a
 * paged list of entries loaded from IBaseApi.getCharmRecordList. loadData fetches page 1 with a
 * progress dialog, and scrolling to the bottom fires loadMoreListener for the next page. Both
 * paths go through getCharmRecordList, whose success callback either replaces or appends rows
 * depending on page. The shared page and isFlowInfoLoading fields tie these paths together. The
 * empty-state tip and the action button change with whether uid is the logged-in user's own id.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.R;
import com.eltaria.base.bean.CharmRecordBean;
import com.eltaria.base.bean.CharmUserInfoBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/CharmRecordActivity")
public class CharmRecordActivity extends BaseActivity
        implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "CharmRecordActivity";
    /**
     * Page size sent as the number parameter on every request, for the first page and for each
     * later page alike.
     */
    private static final int MAX_PAGENUM = 20;
    private UserHeaderView headIV;
    private ImageView gradeIV;
    private TextView userNameTV;
    private TextView charmCountTV;
    private TextView charmOperateTv;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private CharmRecordAdapter charmRecordAdapter;
    // 加载中
    private boolean isFlowInfoLoading = false;
    //  page
    private int page = 1;
    // 空页面
    private View mEmptyView;
    private View mNoNetWorkView;
    private TextView tv_tips;
    private LinearLayoutManager layoutManager;
    /**
     * uid is the user whose record is shown, and loadData closes the screen when it is empty.
     * nickname is only used in texts shown for another user's record.
     */
    private String uid;
    private String nickname;

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        charmCountTV = findViewById(R.id.charmCountTV);
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.backIV02).setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        tv_tips = view.findViewById(R.id.tv_tips);
        charmOperateTv = view.findViewById(R.id.charmOperateTv);
        // Tapping the no-network view retries through loadData, which restarts from page 1.
        mNoNetWorkView.setOnClickListener(v -> loadData());
        headIV = view.findViewById(R.id.headIV);
        userNameTV = view.findViewById(R.id.userNameTV);
        gradeIV = view.findViewById(R.id.gradeIV);


        // The first flag passed to the adapter is true only when the record belongs to the
        // logged-in user.
        charmRecordAdapter = new CharmRecordAdapter(mContext, UserConfig.getInstance().getUid().equals(uid), true, false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(charmRecordAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#f5f5f5")));
        //setting load more view
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark , android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        // Pull-to-refresh is off, so the list only changes through loadData and the load-more
        // listener.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        ((AppBarLayout) view.findViewById(R.id.scrollAppbar)).addOnOffsetChangedListener(this);

        // The empty-state tip and the action button text differ for one's own record and another
        // user's. The click handler below repeats the same uid check to pick the matching action.
        if (TextUtils.equals(uid,UserConfig.getInstance().getUid()))
        {
            tv_tips.setText("您还没有收到礼物，多交朋友会收到礼物，\n提高魅力值哦~");
            charmOperateTv.setText("去交友");
        }
        else
        {
            tv_tips.setText(nickname+"还没有收到任何礼物~点击送礼物，为"+nickname +"增加魅力值吧~");
            charmOperateTv.setText("送礼物");
        }

        // For one's own record this logs an analytics event and opens MainActivity on tab 0. For
        // another user's record it logs a different event and opens the gift dialog addressed to
        // that uid and nickname.
        charmOperateTv.setOnClickListener(v -> {
            if (TextUtils.equals(uid,UserConfig.getInstance().getUid()))
            {
                MobAgentUtils.addAgent(mContext,"xqd_mine_gomakefriends");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
            }
            else
            {
                MobAgentUtils.addAgent(mContext,"xqd_mine_gift");
                GiftManager.Builder builder = new GiftManager.Builder();
                builder.with(mContext)
                        .setUid(uid)
                        .setNickName(nickname)
                        .setSource(104, "0", "")
                        .showGiftDialog();
            }

        });

    }

    /**
     * Registered on the app bar in initViews but takes no action on offset changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }


    @Override
    public Object layout() {
        return R.layout.activity_charm_record;
    }

    @Override
    public void loadData() {
        if (TextUtils.isEmpty(uid)) {
            onBackPressed();
            return;
        }
        // Skipped while a load-more request is still in flight. Otherwise page goes back to 1 and
        // setNoMore(false) clears the end-of-list state, so a list that had reached its end can
        // load more again after this reload.
        if (!isFlowInfoLoading) {
            page = 1;
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("page", page);
            params.put("number", MAX_PAGENUM);
            mRecyclerView.setNoMore(false);

            getCharmRecordList(params, false, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
            case R.id.backIV02:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private OnLoadMoreListener loadMoreListener =new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                // The page is advanced before the request and isFlowInfoLoading is set after it,
                // which blocks overlapping loads until onSuccess or onErrorAll clears it.
                page++;
                // Same parameters as loadData but with the advanced page: the first load-more
                // after a reload sends page 2, and the next sends page 3.
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("page", page);
                params.put("number", MAX_PAGENUM);
                getCharmRecordList(params, false, false);
                isFlowInfoLoading = true;
            }
        }
    };


    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so both
     * callbacks may touch views. Each callback closes the progress dialog and clears
     * isFlowInfoLoading, which lets the next load start.
     */
    private void getCharmRecordList(Map<String, Object> params, final boolean isRefresh, boolean isShowDialog) {

        if (isShowDialog) {
            ProgressDialog.show(mContext, true, "加载中");
        }

        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getCharmRecordList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new JsonConsumer<CharmRecordBean>(mContext) {
                    @Override
                    public void onSuccess(CharmRecordBean charmRecordBean) {
                        ProgressDialog.cancel();
                        isFlowInfoLoading = false;

                        // The header is refreshed from any response carrying user info, on later
                        // pages as well as the first.
                        if (charmRecordBean != null && charmRecordBean.getUserInfo()!=null)
                        {
                            setView(charmRecordBean.getUserInfo());
                        }

                        if (charmRecordBean == null || charmRecordBean.getLists()==null || charmRecordBean.getLists().size() == 0) {
                            // With no rows on page 1, the user has no records at all, so the empty
                            // view is shown and old rows are cleared. With no rows on a later
                            // page, the end has been reached, so the footer switches to its
                            // no-more state.
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                charmRecordAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(0);

                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        // Page 1 replaces the rows, as after a reload, while later pages append:
                        // two pages of 20 give 40 rows.
                        if (page == 1) {
                            charmRecordAdapter.setDatas(charmRecordBean.getLists());
                        } else {
                            charmRecordAdapter.addAll(charmRecordBean.getLists());
                        }
                        mRecyclerView.refreshComplete(charmRecordBean.getLists().size());

                    }
                },
                new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        // Only positive error codes show the server message as a toast, and the
                        // method returns true for exactly those codes. Other codes just end the
                        // loading state.
                        if (errorCode > 0)
                            AppToast.showShortText(mContext, msg);
                        return errorCode > 0;
                    }
                });
    }

    /**
     * A missing nickname or total charm is shown as empty text rather than being left unset. The
     * level value and a default grade icon are passed to GlideUtil for gradeIV.
     */
    private void setView(CharmUserInfoBean userInfoBean)
    {
        // 头像
        headIV.setHeadIV(userInfoBean.getAvatar(), "");
        // 昵称
        userNameTV.setText(TextUtils.isEmpty(userInfoBean.getNickname()) ? "" : userInfoBean.getNickname());
        GlideUtil.loadImage(mContext,userInfoBean.getLevel(),gradeIV,R.mipmap.icon_grade_level1_1);
        charmCountTV.setText(TextUtils.isEmpty(userInfoBean.getSumCharm()) ? "" : userInfoBean.getSumCharm());

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume without network, the no-network view replaces the empty view and nothing is
        // fetched; tapping it calls loadData. With network, the no-network view is hidden and the
        // list is left as it is.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

}
