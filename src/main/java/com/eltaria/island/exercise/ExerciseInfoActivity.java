/*
 * Shows one group exercise. The activity takes or builds a shared IslandBean, fetches the exercise
 * detail by the bean's activity-notice id, and copies the returned group fields, join state and
 * topic into the bean before filling the header, text and action button. The title-bar history
 * button and the action button both branch on the bean's join flag, so they follow the latest
 * detail or join result. Non-members get a join request instead, and a successful join flips the
 * flag and relabels the button. Both observers are registered before the detail fetch starts at
 * the end of initViews.
 */
package com.eltaria.island.exercise;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/ExerciseInfoActivity")
public class ExerciseInfoActivity extends BaseActivity {
    ExerciseViewModel viewModel;
    IslandViewModel islandViewModel;
    ImageView adminIv;
    UserHeaderView headIV;
    TextView nameTv, timeTv, paticipateTv, exerciseName;

    /**
     * Topic linked to the exercise, copied from the detail response. It stays 0 until that
     * response arrives, and at 0 the action button opens the publish page without a topic.
     */
    private int topicId;
    /**
     * Group context shared by every click handler; the detail observer and the join observer
     * overwrite its fields in place.
     */
    private IslandBean islandBean;

    /**
     * Builds the title-bar history button. Padding is scaled by scaledDensity, so at 3.0 it is 24
     * px left and right and 12 px top and bottom; setTextSize(15) is in sp.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("历史活动");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        textView.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        textView.setBackgroundResource(R.drawable.border_white_e0e4ed_r6);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.color_4d4d4d));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initParams() {
        super.initParams();
        // An ISLAND extra, when given, must carry an activity notice, because initViews reads its
        // id to fetch the detail.
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
        int exerciseId = getIntent().getIntExtra("exerciseId",0);
        String exerciseContent = getIntent().getStringExtra("exerciseContent");
        // Without ISLAND, a bare group is built around the exerciseId extra (0 when absent) and
        // exerciseContent. Its gid, name and join state arrive later, from the detail response.
        if (islandBean==null) {
            islandBean=new IslandBean();
            IslandBean.ActivityNotice activityNotice=new IslandBean.ActivityNotice();
            activityNotice.setId(exerciseId);
            activityNotice.setContent(exerciseContent);
            islandBean.setActivityNotice(activityNotice);
        }
        // initViews uses both islandBean and this view model, so it depends on this method having
        // set them.
        islandViewModel = new IslandViewModel(getApplication());
    }

    @Override
    public void initViews(View savedInstanceState) {
        //历史活动入口
        getTitleBarHelper().addView(getRightTextView(), true, view -> {
            // Members open the history list with the whole island bean. Others get a dialog whose
            // confirm button sends a join request for the group's gid.
            if (islandBean.getIsJoin() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_group_activity_history",
                        new Pair<String, String>("pagename", "群活动信息页"));
                ARouter.getInstance().build("/app/ExerciseHistoryActivity")
                        .withSerializable("ISLAND", islandBean)
                        .navigation(mContext);
            } else {
                // Back, outside touch and cancel are all turned off, leaving the two buttons as
                // the way out. The cancel button has no action of its own.
                FragDialog.newBuilder()
                        .cancelable(false)
                        .outsideTouchable(false)
                        .layoutId(R.layout.dialog_cancel_confirm)
                        .backCancelable(false)
                        .viewText(R.id.titleTv, "温馨提示")
                        .viewText(R.id.tvContent, "加入群组才能查看历史活动哦~")
                        .viewText(R.id.tvCancel, "取消")
                        .viewText(R.id.tvConfirm, "我要加入")
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialogView) {

                            }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialogView) {
                                // The join result comes back through getJoinIslandObservable,
                                // whose observer below updates the bean and the action button.
                                islandViewModel.joinIsland(mContext, islandBean.getGid(), true);
                            }
                        }).with(mContext)
                        .width(0.8f)
                        .show();
            }
        });
        headIV = findViewById(R.id.headIV);
        nameTv = findViewById(R.id.nameTv);
        adminIv = findViewById(R.id.adminIv);
        timeTv = findViewById(R.id.timeTv);
        paticipateTv = findViewById(R.id.paticipateTv);
        exerciseName = findViewById(R.id.exerciseName);

        // Members either go to the publish page or, when the exercise has a topic, look the topic
        // up first. Non-members are sent a join request instead.
        paticipateTv.setOnClickListener(view -> {
            if (islandBean.getIsJoin() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_group_activity_news_release");
                if (topicId > 0) {
                    // Topic info is fetched on the io scheduler and handled on the main thread,
                    // where the navigation calls run.
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                            .getTopicInfo(topicId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<TopicEntity>(mContext) {
                                @Override
                                public void onSuccess(TopicEntity entity) throws Exception {
                                    //启动话题详情
                                    if (islandBean.getTopicAttr() == 1) {
                                        MobAgentUtils.addAgent(mContext, "xqd_group_grouptopic_go");
                                        TopicDetailActivity.startSelf(mContext, topicId);
                                    } else {
                                        // The entity's id is overwritten with topicId as a string,
                                        // so the publish page gets the id this page requested.
                                        entity.setId(String.valueOf(topicId));
                                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                                .withSerializable("ISLAND", islandBean)
                                                .withSerializable("TOPIC", entity)
                                                .navigation(mContext);
                                    }
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int resultCode, String errorMsg) throws Exception {
                                    // Only positive result codes show the server message, and the
                                    // return value is that same test.
                                    if (resultCode > 0)
                                        AppToast.showShortText(mContext, errorMsg);
                                    return resultCode > 0;
                                }
                            });
                } else {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withSerializable("ISLAND", islandBean)
                            .navigation(mContext);
                }
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_group_activity_join");
                islandViewModel.joinIsland(mContext, islandBean.getGid(), true);
            }
        });

        // Obtained through ViewModelProvider with this activity as owner, so the factory runs only
        // when no instance exists yet.
        viewModel = new ViewModelProvider(this, new ExerciseViewModel.Factory(getApplication()))
                .get(ExerciseViewModel.class);

        viewModel.getExerciseDetailObservable().observe(this, new Observer<ExerciseBean>() {
            @Override
            public void onChanged(ExerciseBean exerciseBean) {
                // The null check skips a null value; the view model posts to this observable only
                // from a successful response.
                if (exerciseBean != null) {
                    topicId = exerciseBean.topic_id;
                    islandBean.setGid(exerciseBean.group_short_info.getGid());
                    islandBean.setName(exerciseBean.group_short_info.getName());
                    islandBean.setAvatar(exerciseBean.group_short_info.getAvatar());
                    islandBean.setIntroduction(exerciseBean.group_short_info.getIntroduction());
                    // The boolean is stored as 1 or 0 because every join check in this class
                    // compares getIsJoin() with 1.
                    islandBean.setIsJoin(exerciseBean.is_join ? 1 : 0);
                    islandBean.setUser_sf(exerciseBean.creator_role);
                    islandBean.setTopicAttr(exerciseBean.topic_attr);

                    headIV.with()
                            .setType(exerciseBean.author.getType())
                            .setAvatar(exerciseBean.author.getAvatar()) //用户头像
                            .setIsLive(exerciseBean.author.getIsLive()) //是否是个播
                            .setLiveUrl(exerciseBean.author.getLiveUrl())//个播地址
                            .setUid(String.valueOf(exerciseBean.author.getUid())) //用户id
                            .setShowVip(exerciseBean.author.getIsShow()) //是否显示vip标志
                            .setDecoration(exerciseBean.author.getAvatarDecoration())//设置头像装饰
                            .setAvatarStatus(exerciseBean.author.getAvatarStatus())
                            .build();
                    nameTv.setText(exerciseBean.author.getNickname());

                    // creator_role 1 shows the admin icon and any other positive value shows the
                    // manager icon. A value of 0 or less hides the icon.
                    int userSf = exerciseBean.creator_role;
                    if (userSf > 0) {
                        adminIv.setImageResource(userSf == 1 ? R.mipmap.icon_admin : R.mipmap.icon_manager);
                    } else
                        adminIv.setVisibility(View.GONE);

                    timeTv.setText(exerciseBean.created_at);
                    exerciseName.setText(exerciseBean.content);

                    // The label follows the join flag just copied, so it matches the branch the
                    // click handler will take.
                    if (islandBean.getIsJoin() == 1) {
                        paticipateTv.setText("去参与");
                    } else {
                        paticipateTv.setText("加入群组");
                    }

                    // The title comes from the group name in the response, which replaces whatever
                    // the ISLAND extra held.
                    getTitleBarHelper().setTitle(islandBean.getName());
                }
            }
        });

        // Only a true value is a successful join; a refused one leaves the join action.
        islandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    return;
                }
                // Setting the flag here makes the next tap on either button take the member path
                // without refetching the detail.
                islandBean.setIsJoin(1);
                paticipateTv.setText("去参与");
            }
        });
        // This runs after both observers are registered. The id comes from the activity notice,
        // either from the extra or from the fallback built in initParams.
        viewModel.fetchExerciseDetail(mContext, islandBean.getActivityNotice().getId());
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_exercise_info;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports page entry on every start; it pairs with the leave event in onStop, so each
        // visible span is bracketed by one pair.
        MobAgentUtils.addAgent(mContext,"xqd_group_page_activity_news");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The leave event matching the entry event sent from onStart.
        MobAgentUtils.addAgent(mContext,"xqd_group_leftpage_activity_news");
    }
}
