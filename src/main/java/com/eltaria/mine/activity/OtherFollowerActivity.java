/*
 * Shows another user's mayor and a paged list of that user's residents, and lets the viewer start
 * PK challenges against the mayor or against single residents. initParams reads the target uid,
 * initViews builds the list with a header view for the mayor and wires the refresh and load-more
 * gestures, and loadData fetches the first page. getUserFollowerInfo sends currentPage, a page
 * size of 20 and the uid; its callbacks fill the header, replace or append the adapter data and
 * switch the empty views. currentPage is shared by the listeners and callbacks: refresh sets it to
 * 1, load-more raises it before the request, and a failed load-more lowers it back.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.PkManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.MyFollowerAdapter;
import com.eltaria.mine.entity.UserFollowerInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV6600Manage;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 城圈 TA的居民
 */
@Route(path = "/app/OtherFollowerActivity")
public class OtherFollowerActivity
        extends BaseActivity {

    /**
     * Empty-list placeholder, shown only when page 1 returns no residents; its top margin is set
     * to the header height so it appears below the mayor header.
     */
    private LinearLayout emptyLl;

    private TextView topMyFollowerNumTv;
    private TextView topTitleTv;
    private TextView bossTitleTv;
    private TextView boosNickNameTv;
    private RoundRectImageView bossAvatarIv;
    private TextView rescueTv;


    private RecyclerView recyclerview;
    private MyFollowerAdapter myFollowerAdapter;


    /**
     * 1-based page index; on success, 1 means the response replaces the adapter data and any
     * higher value means it is appended.
     */
    private int currentPage = 1;

    private SmartRefreshLayout refreshLayout;
    private TextView ruleTipTv;
    private LinearLayout emptyBossLl;
    /**
     * Target user id from the "uid" intent extra; when empty, loadData fetches nothing and the
     * mayor PK button returns early.
     */
    private String uid;
    /**
     * Mayor uid, filled only by a successful response that has a mayor avatar; until then a tap on
     * the avatar does nothing.
     */
    private String toBossUid;

    @Override
    public Object layout() {
        return R.layout.activity_other_follower;
    }

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
    }

    /**
     * Header holding the mayor area and resident count; the null check means it is inflated and
     * added as a header at most once, even if initViews runs again.
     */
    private View topView;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("TA的小镇");
        getTitleBarHelper().addView(ViewFactory.createDiyColorTextView(mContext, "规则", "#000000"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gameUrl = NetContants.getH5URL() + "/common/rule/PK_rule";
                ActivityConTroller.toPage(mContext, gameUrl);
            }
        });
        emptyLl = findViewById(R.id.emptyLl);
        recyclerview = findViewById(R.id.recyclerview);
        myFollowerAdapter = new MyFollowerAdapter(mContext);
        myFollowerAdapter.setHideGroup(true);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(myFollowerAdapter);
        if (topView == null) {
            // Inflated with the RecyclerView as parent but not attached, so its layout params fit
            // the list while the adapter adds it as a header.
            topView = LayoutInflater.from(mContext).inflate(R.layout.layout_follower_relation_top, recyclerview, false);
            bossAvatarIv = topView.findViewById(R.id.bossAvatarIv);
            rescueTv = topView.findViewById(R.id.rescueTv);
            boosNickNameTv = topView.findViewById(R.id.boosNickNameTv);

            topMyFollowerNumTv = topView.findViewById(R.id.topMyFollowerNumTv);
            topTitleTv = topView.findViewById(R.id.topTitleTv);
            bossTitleTv = topView.findViewById(R.id.bossTitleTv);
            emptyBossLl = topView.findViewById(R.id.emptyBossLl);
            ruleTipTv = topView.findViewById(R.id.ruleTipTv);
            rescueTv.setText("与TA的市长PK");
            topTitleTv.setText("TA的居民");
            bossTitleTv.setText("TA的市长");
            ruleTipTv.setVisibility(View.GONE);
            rescueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 做点事，夺下他的市长宝座吧
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }

                    // A PK status of 0 shows the guide dialog instead of a challenge; the resident
                    // PK button below checks the same status.
                    if (ConversationDressUtil.INSTANCE.getWorkPkStatus() == 0) {
                        //弹出挑战引导弹框
                        DialogV6600Manage.getInstance().showPkCloseDialog(mContext);
                        return;
                    }

                    MobAgentUtils.addAgent(mContext, "xqd_tade_xiaozhen_pkshizhang");
                    // uid must hold a decimal integer here, because Integer.parseInt throws
                    // NumberFormatException otherwise; the challenge is aimed at this page's user.
                    new PkManager.Builder()
                            .addContext(mContext)
                            .addToPkUid(Integer.parseInt(uid))
                            .checkPkQualification(1);
                }
            });
            myFollowerAdapter.addHeaderView(topView);
        }
        // Posted so it runs after layout, when getHeight returns the measured header height
        // instead of 0; for a 300 px header, emptyLl gets a 300 px top margin.
        topView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams   layoutParams   = (ConstraintLayout.LayoutParams) emptyLl.getLayoutParams();
                layoutParams.topMargin = topView.getHeight();
                emptyLl.setLayoutParams(layoutParams);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 so the next success replaces the list rather than
                // appending to it.
                currentPage = 1;
                getUserFollowerInfo();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, onErrorAll lowers it again.
                currentPage += 1;
                getUserFollowerInfo();
            }
        });

        bossAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(toBossUid)) {
                    ActivityConTroller.toUserDetail(mContext, toBossUid);
                }
            }
        });


        myFollowerAdapter.setOnFollowerClickListener(new MyFollowerAdapter.OnFollowerClickListener() {
            @Override
            public void onSendGiftClick(UserFollowerInfoBean.ListBean listBean) {

            }

            @Override
            public void onCheckUserGiftRecordClick(UserFollowerInfoBean.ListBean listBean) {

            }

            @Override
            public void onReleaseClick(UserFollowerInfoBean.ListBean listBean, final int position) {
                if (ConversationDressUtil.INSTANCE.getWorkPkStatus() == 0) {
                    //弹出挑战引导弹框
                    DialogV6600Manage.getInstance().showPkCloseDialog(mContext);
                    return;
                }

                MobAgentUtils.addAgent(mContext, "xqd_tade_xiaozhen_juminzhengduo");

                // The challenge is aimed at the tapped resident; on success the row at the
                // captured position is removed locally, with no reload from the server.
                new PkManager.Builder()
                        .addContext(mContext)
                        .addToPkUid(listBean.getUid())
                        .setOnSuccessListener(new PkManager.OnPkSuccessListener() {
                            @Override
                            public void onPkSuccessCallback() {
                                AppToast.showCustomText1(mContext, "争夺成功");
                                myFollowerAdapter.remove(position);
                                // Removing the last resident turns off both gestures and shows the
                                // empty-mayor placeholder.
                                if (myFollowerAdapter.getDataList().size() == 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                    refreshLayout.setEnableRefresh(false);
                                    emptyBossLl.setVisibility(View.VISIBLE);
                                }
                                // The count is taken from the adapter after removal, so 5 rows
                                // become "TA的居民人数：4".
                                topMyFollowerNumTv.setText(String.format("TA的居民人数：%d", myFollowerAdapter.getDataList().size()));
                            }
                        })
                        .checkPkQualification(1);
            }
        });
    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(uid)) {
            getUserFollowerInfo();
        }
    }


    public void getUserFollowerInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // Request parameters are the page index, a fixed page size of 20 and the target uid.
        map.put("page", currentPage);
        map.put("number", 20);
        map.put("uid", uid);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFollowerCensus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserFollowerInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserFollowerInfoBean userManageInfoBean) throws Exception {

                        // Ends whichever indicator started this request, judged by currentPage.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // 市长数据
                        if (userManageInfoBean.getBoss() == null || TextUtils.isEmpty(userManageInfoBean.getBoss().getAvatar())) {
                            emptyBossLl.setVisibility(View.VISIBLE);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, userManageInfoBean.getBoss().getAvatar(), bossAvatarIv);
                            boosNickNameTv.setText(userManageInfoBean.getBoss().getNickname());
                            toBossUid = String.valueOf(userManageInfoBean.getBoss().getUid());
                        }
                        if (userManageInfoBean.getList().size() > 0) {
                            emptyLl.setVisibility(View.GONE);
                            // This shows the total number of residents loaded so far across all pages.
                            if (currentPage == 1) {
                                // Page 1 replaces the data and later pages append, so two full
                                // pages give a count of 40.
                                myFollowerAdapter.setDataList(userManageInfoBean.getList());
                            } else {
                                myFollowerAdapter.addAll(userManageInfoBean.getList());
                            }
                            topMyFollowerNumTv.setText(String.format("TA的居民人数：%d", myFollowerAdapter.getDataList().size()));
                        } else {
                            // 没有数据了
                            if (currentPage == 1) {
                                topMyFollowerNumTv.setText(String.format("TA的居民人数：%d", 0));
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadMore(false);
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // On a failed load-more the page goes back down, so after page 3 fails the
                        // next load-more asks for page 3 again.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            currentPage--;
                        }
                        // Only positive error codes show errorMsg as a toast, and the same test is
                        // the value returned to ThrowableConsumer.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

}
