/*
 * Shows one group activity. The activity id comes from the launching intent, and ExerciseViewModel
 * fetches the detail for it. Each response rebuilds an IslandBean that drives the header, the
 * participate button and the embedded DiscoveryExerciseFragment. For members, the participate
 * button opens a topic or the publish page; for others, it asks IslandViewModel to join the group,
 * and a successful join switches the button to member mode. Pull-to-refresh fetches the same id
 * again, and scrolling the app bar cross-fades the two title bars.
 */
package com.eltaria.island.exercise;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.fragment.DiscoveryExerciseFragment;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;

/**
 * 群活动详情页
 */
@Route(path = "/app/ExerciseDetailActivity")
public class ExerciseDetailActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    SmartRefreshLayout refreshLayout;
    AppBarLayout scrollAppbar;
    ImageView ivBackground;
    BlurringView blurringView;
    UserHeaderView headIV;
    TextView nameTv;
    ImageView adminIv;
    TextView timeTv;
    TextView exerciseName;
    RelativeLayout titleView;
    RelativeLayout titleView02;
    TextView paticipateTv;
    /**
     * Read from the "exerciseId" intent extra, and 0 when the extra is absent. It is used for each
     * fetch, as the notice id and as the fragment argument.
     */
    int exerciseId;
    TextView titleTv;
    TextView titleTv02;

    ExerciseViewModel viewModel;
    IslandViewModel islandViewModel;
    DiscoveryExerciseFragment exerciseFragment;
    /**
     * Starts at a positive value, and app-bar offsets run from 0 down to minus the scroll range,
     * so the first onOffsetChanged call is never skipped as unchanged.
     */
    private int scrollOffset = 4444;
    /**
     * Rebuilt from the latest detail response and shared by the click handler and the join
     * observer; it is null until the first response arrives, so early taps do nothing.
     */
    IslandBean islandBean;

    @Override
    public void initParams() {
        super.initParams();
        exerciseId = getIntent().getIntExtra("exerciseId", 0);
        islandViewModel = new IslandViewModel(getApplication());
    }

    @Override
    public void initViews(View findContentView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        refreshLayout = findViewById(R.id.refreshLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        ivBackground = findViewById(R.id.ivBackground);
        blurringView = findViewById(R.id.blurringView);
        headIV = findViewById(R.id.headIV);
        nameTv = findViewById(R.id.nameTv);
        adminIv = findViewById(R.id.adminIv);
        timeTv = findViewById(R.id.timeTv);
        exerciseName = findViewById(R.id.exerciseName);
        titleView = findViewById(R.id.titleView);
        titleView02 = findViewById(R.id.titleView02);
        paticipateTv = findViewById(R.id.paticipateTv);
        titleTv=findViewById(R.id.titleTv);
        titleTv02=findViewById(R.id.titleTv02);

        // Only pull-to-refresh is used; a refresh fetches the same exerciseId again, and the
        // detail observer below handles the result.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.fetchExerciseDetail(mContext, exerciseId);
            }
        });
        scrollAppbar.addOnOffsetChangedListener(this);


        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_back_02).setOnClickListener(this);
        paticipateTv.setOnClickListener(this);

        ExerciseViewModel.Factory factory = new ExerciseViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(ExerciseViewModel.class);
        // Runs on every detail response, from the first fetch and from each refresh; the refresh
        // spinner is stopped before the views are updated.
        viewModel.getExerciseDetailObservable().observe(this, new Observer<ExerciseBean>() {
            @Override
            public void onChanged(ExerciseBean data) {
                refreshLayout.finishRefresh();
                // Each response gets a new IslandBean with the group fields copied in and the join
                // flag mapped from true to 1 and false to 0, so the publish page and the join call
                // see the current state.
                islandBean=new IslandBean();
                islandBean.setIsJoin(data.is_join?1:0);
                islandBean.setGid(data.group_short_info.getGid());
                islandBean.setName(data.group_short_info.getName());
                islandBean.setAvatar(data.group_short_info.getAvatar());
                islandBean.setIntroduction(data.group_short_info.getIntroduction());
                islandBean.getActivityNotice().setContent(data.content);
                // The notice id is the activity id from the intent, while topicId comes from the
                // response's topic_id field.
                islandBean.getActivityNotice().setId(exerciseId);
                islandBean.setTopicId(data.topic_id);
                islandBean.setTopicAttr(data.topic_attr);

                headIV.with().setType(data.author.getType()).setAvatar(data.author.getAvatar())
                        .setIsLive(data.author.getIsLive()).setLiveUrl(data.author.getLiveUrl()).setUid(String.valueOf(data.author.getUid()))
                        .setShowVip(data.author.getIsShow()).setDecoration(data.author.getAvatarDecoration()).setAvatarStatus(data.author.getAvatarStatus())
                        .build();
                nameTv.setText(data.author.getNickname());
                int role = data.creator_role;
                // creator_role 1 shows the admin icon, any other positive value shows the manager
                // icon, and 0 or a negative value hides the badge.
                if (role > 0) {
                    adminIv.setImageResource(role == 1 ? R.mipmap.icon_admin : R.mipmap.icon_manager);
                } else {
                    adminIv.setVisibility(View.GONE);
                }
                timeTv.setText(data.created_at);
                exerciseName.setText(data.content);
                titleTv.setText(islandBean.getName());
                titleTv02.setText(islandBean.getName());
                // Members (isJoin 1) get the participate label and others get the join-group
                // label; onClick branches on the same flag.
                if (islandBean.getIsJoin()==1){
                    paticipateTv.setText("我要参与");
                }else {
                    paticipateTv.setText("加入群组");
                }

                GlideUtil.loadIcon(mContext, islandBean.getAvatar(), ivBackground, R.mipmap.default_img, new GlideUtil.OnLoadCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        int[] location = new int[2];
                        exerciseName.getLocationOnScreen(location);
                        int leftTopY = location[1];
                        float width = bitmap.getWidth();
                        float height = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // Scales the group avatar so its height reaches from the screen top to 20
                        // scaled-density units below the top of exerciseName. For example, a top Y
                        // of 600 at density 3 gives 660, so a bitmap 220 pixels high is scaled by
                        // 3.0 in both directions.
                        float scale = (leftTopY + 20 * DensityUtil.getScaledDensity(mContext)) / height;
                        matrix.postScale(scale, scale);
                        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
                        ivBackground.setImageBitmap(scaleBitmap);
                        // The blur view samples ivBackground, so it is pointed at it again and
                        // invalidated after the scaled bitmap is set.
                        blurringView.setBlurredView(ivBackground);
                        blurringView.postInvalidate();
                    }
                });
                // Each response replaces the list fragment with a fresh one for the same id;
                // commitAllowingStateLoss lets the commit go through even if the response lands
                // after the activity state was saved.
                DiscoveryExerciseFragment fragment = DiscoveryExerciseFragment.newInstance(exerciseId);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentContainerFl, fragment).commitAllowingStateLoss();
            }
        });
        // Receives join results after the join call in onClick. False is ignored; true marks the
        // bean as joined, so the next tap takes the member branch.
        islandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // 加入成功后切换为参与状态
                if (!aBoolean) {
                    return;
                }
                islandBean.setIsJoin(1);
                paticipateTv.setText("我要参与");
            }
        });
        // The only initial fetch, since loadData below is empty.
        viewModel.fetchExerciseDetail(mContext, exerciseId);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_exercise_detail;
    }


    @Override
    public void onClick(View v) {
        // Each title bar has its own back icon, and both go back.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_02:
                onBackPressed();
                break;
            case R.id.paticipateTv:
                // 跳去动态栏发帖
                if (islandBean!=null && islandBean.getIsJoin()==1){
                    // 话题
                    if (islandBean.getTopicAttr()==1){
                        TopicDetailActivity.startSelf(mContext,islandBean.getTopicId());
                    }else {
                        MobAgentUtils.addAgent(mContext, "xqd_group_activity_detail_release");
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity").withSerializable("ISLAND", islandBean).navigation(mContext);
                    }
                }else if (islandBean != null) {
                    // 加入群组
                    MobAgentUtils.addAgent(mContext, "xqd_group_activity_join");
                    // Non-members send a join request for the group's gid; on success, the join
                    // observer updates the button.
                    islandViewModel.joinIsland(mContext,islandBean.getGid(),true);
                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout parent, int offset) {
        // Repeated offsets are skipped, so the title bars are only updated when the scroll
        // position actually changes.
        if (offset==scrollOffset){
            return;
        }
        scrollOffset = offset;

        titleView.setVisibility(View.VISIBLE);
        titleView02.setVisibility(View.VISIBLE);
        // The two title bars cross-fade by the fraction scrolled. With a range of 300, offset -150
        // gives both bars alpha 0.5, offset 0 gives alphas 1 and 0, and offset -300 gives 0 and 1.
        // A bar at alpha exactly 0 is set GONE, so it is neither laid out nor clickable.
        titleView.setAlpha(1-Math.abs(offset)*1f/parent.getTotalScrollRange());
        titleView02.setAlpha(Math.abs(offset)*1f/parent.getTotalScrollRange());
        if (titleView02.getAlpha()==0){
            titleView02.setVisibility(View.GONE);
        }
        if (titleView.getAlpha()==0){
            titleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page-leave and page-enter analytics events share the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_group_leftpage_activity_detail", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_group_page_activity_detail",pageId);
    }
}
