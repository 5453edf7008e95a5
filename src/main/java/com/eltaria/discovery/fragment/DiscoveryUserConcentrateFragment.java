/*
 * Builds a user's featured profile tab: the groups they joined, the users they follow most, the
 * topics they took part in, and a paged list of their popular posts. loadData or refresh asks
 * DiscoveryViewModel for the summary; its observer fills the three upper sections, resets the page
 * to 1 and requests the first ten posts, whose observer then replaces or appends rows and settles
 * the empty state. Taps on post rows arrive in onBtnClick as numeric action codes. Several Map
 * fields keep the tapped row's position until a later callback reads it back. Voice comments go
 * from recordAudio through the comment input manager to onFetchAudio and uploadAudio, which posts
 * the comment after the file upload completes.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.library.flowlayout.FlowLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.UserConcentrateFollowAdapter;
import com.eltaria.discovery.adapter.UserConcentrateIslandAdapter;
import com.eltaria.discovery.adapter.UserConcentrateTopicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.RecommendFollowerEntity;
import com.eltaria.discovery.entity.UserConcentrateBean;
import com.eltaria.discovery.entity.UserConcentrateTopicBean;
import com.eltaria.discovery.entity.UserConcentrateUserBean;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.mine.activity.FollowFansActivity;
import com.eltaria.mine.fragment.UserInfoFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.StringUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户主页的精选页：加入的群组、关注、参与的话题和热门动态
 */
public class DiscoveryUserConcentrateFragment extends BaseFragment implements View.OnClickListener, ItemBtnClickListener, DiscoveryCommentInputManager.OnTextFetcher {
    private ConstraintLayout clHisGroup;//他加入的群组
    private ConstraintLayout clTopic;//他参与的话题
    private ConstraintLayout clNoData;//无数据
    private ConstraintLayout clHisAttention;//最常关注
    private ConstraintLayout clDynamic;//热门动态
    private TextView tvGroupTitle;//他加入的组的标题
    private TextView tvTopicTitle;//参与的话题
    private TextView tvDynamicTitle;//热门动态
    private TextView tvEmpty;//无数据提示
    private RecyclerView recyclerViewHisGroup;//他加入的群组RecyclerView
    /**
     * Adapter for the joined-groups list; its rows open the group through ActivityConTroller.
     */
    UserConcentrateIslandAdapter recommendIslandAdapter;
    private UserConcentrateTopicAdapter topicAdapter;//参与的话题adapter
    private RecyclerView recyclerViewHisTopic;//他参与的话题RecyclerView
    private RecyclerView recyclerViewAttention;//他关注用户RecyclerView
    private UserConcentrateFollowAdapter followAdapter;//他关注的用户的adapter
    private DiscoveryDynamicAdapter dynamicAdapter; //热门动态adapter
    /**
     * Only load-more is enabled on this layout, so paging comes from scrolling to the bottom and
     * never from pull-to-refresh.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerViewDynamic;//热门动态Recycler
    private TextView tvMoreGroup;
    private boolean clean = true;

    private TextView tvAttentionCount;//最常关注数量
    private ImageView ivMoreAttention;//查看全部关注
    private TextView tvAttentionAll;//全部关注以上
    private RelativeLayout goToDynamicRl;//查看详情
    /**
     * The latest summary posted by the view model. The posts observer reads its three lists to
     * decide the empty state, so a summary must arrive before any page of posts.
     */
    private UserConcentrateBean userConcentrateBean;
    private UserInfoBean userInfoBean;
    /**
     * Static, so it is shared by every instance of this fragment and survives them. It must be set
     * through the setter before goToDynamicRl is tapped, because onClick calls it without a check.
     */
    private static UserInfoFragment.gotoDynamic mGotoDynamicInterface;
    /**
     * Scoped to this fragment by the ViewModelProvider in initViews; every request and observer in
     * the file goes through this one instance.
     */
    private DiscoveryViewModel viewModel;
    /**
     * One-based page of popular posts last requested. Load-more increments it, and each new
     * summary resets it to 1, which makes the posts observer replace its rows instead of
     * appending.
     */
    private int page = 1;

    /**
     * Static setter, so it replaces the callback for all instances, not only the one that will
     * show the page.
     */
    public static void setGotoDynamicInterface(UserInfoFragment.gotoDynamic gotoDynamicInterface) {
        mGotoDynamicInterface = gotoDynamicInterface;
    }

    /**
     * Reads the user back from the "userInfo" argument, so the fragment must be built through
     * newInstance. Every later method dereferences userInfoBean.
     */
    @Override
    public void initParams() {
        super.initParams();
        userInfoBean = (UserInfoBean) getArguments().getSerializable("userInfo");
    }

    /**
     * Puts the user into the argument bundle under the same "userInfo" key that initParams reads,
     * so the user is restored when the system recreates the fragment.
     */
    public static DiscoveryUserConcentrateFragment newInstance(UserInfoBean userInfoBean) {
        Bundle bundle = new Bundle();
        DiscoveryUserConcentrateFragment fragment = new DiscoveryUserConcentrateFragment();
        bundle.putSerializable("userInfo", userInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finds the views, builds one adapter per section and registers the view model observers. It
     * relies on initParams having already set userInfoBean, because the titles are built from it
     * at once.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        clHisGroup = view.findViewById(R.id.clHisGroup);
        goToDynamicRl = view.findViewById(R.id.goToDynamicRl);
        tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
        // The prefix from getGenderHe is put before each section title, so the same layout reads
        // correctly for any user.
        tvGroupTitle.setText(userInfoBean.getGenderHe() + "加入的群组");
        tvTopicTitle = view.findViewById(R.id.tvTopicTitle);
        tvTopicTitle.setText(userInfoBean.getGenderHe() + "参与过的话题");
        tvDynamicTitle = view.findViewById(R.id.tvDynamicTitle);
        tvDynamicTitle.setText(userInfoBean.getGenderHe() + "的热门动态");
        clNoData = view.findViewById(R.id.clNoData);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(userInfoBean.getNickname() + "还没有精选内容");

        //上下拉刷新的控件
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request, so when the result arrives the posts
                // observer sees a value above 1 and appends. For example, after the first page a
                // scroll asks for page 2, ten rows per page.
                page++;
                viewModel.getUserConcentrateDynamic(mContext, page, 10, userInfoBean.getUid());
            }
        });

        recyclerViewHisGroup = view.findViewById(R.id.recyclerViewGroup);
        recyclerViewHisGroup.setLayoutManager(new LinearLayoutManager(mContext));
        tvMoreGroup = view.findViewById(R.id.tvMoreGroup);//查看更多群组

        recommendIslandAdapter = new UserConcentrateIslandAdapter(mContext);
        recommendIslandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is looked up by position in the adapter's own list; a null entry is
                // ignored instead of opening a group.
                IslandBean bean = recommendIslandAdapter.getDataList().get(position);
                if (bean == null) {
                    return;
                }
                // An isJoin value above 0 counts as joined and is passed on so the destination can
                // skip the join step.
                ActivityConTroller.toGroupAndCheckJoin(getContext(), bean.getGid(), bean.getIsJoin() > 0);
            }
        });
        recyclerViewHisGroup.setAdapter(recommendIslandAdapter);

        tvMoreGroup.setOnClickListener(this);
        tvMoreGroup.setText("查看" + userInfoBean.getGenderHe() + "加入的全部群组");
        //最常关注
        clHisAttention = view.findViewById(R.id.clHisAttention);
        tvAttentionCount = view.findViewById(R.id.tvAttentionCount);
        ivMoreAttention = view.findViewById(R.id.ivMoreAttention);
        ivMoreAttention.setOnClickListener(this);
        tvAttentionAll = view.findViewById(R.id.tvAttentionAll);
        tvAttentionAll.setOnClickListener(this);
        goToDynamicRl.setOnClickListener(this);
        recyclerViewAttention = view.findViewById(R.id.recyclerViewAttention);
        // Six columns, so the followed users show as a grid of avatars, six to a row.
        recyclerViewAttention.setLayoutManager(new GridLayoutManager(mContext, 6));
        followAdapter = new UserConcentrateFollowAdapter(mContext);
        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The numeric uid is turned into a string by concatenating it with an empty
                // string, because toUserDetail takes a String id.
                ActivityConTroller.toUserDetail(mContext, "" + followAdapter.getDataList().get(position).getUid());
            }
        });
        recyclerViewAttention.setAdapter(followAdapter);

        //参与的话题
        clTopic = view.findViewById(R.id.clTopic);
        recyclerViewHisTopic = view.findViewById(R.id.recyclerViewTopic);
        // FlowLayoutManager lays the topic chips out in rows instead of one item per line.
        recyclerViewHisTopic.setLayoutManager(new FlowLayoutManager());
        topicAdapter = new UserConcentrateTopicAdapter(mContext);
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logs the topic tap to analytics before the topic detail page is opened by its
                // router path.
                MobAgentUtils.addAgent(mContext, "xqd_community_page_topic", new Pair<String, String>("pagename", "我的话题"));
                ARouter.getInstance().build("/app/TopicDetailActivity")
                        .withInt("THEME_ID", topicAdapter.getDataList().get(position).getId()).navigation(mContext);
            }
        });
        recyclerViewHisTopic.setAdapter(topicAdapter);

        //热门动态
        clDynamic = view.findViewById(R.id.clDynamic);
        recyclerViewDynamic = view.findViewById(R.id.recyclerViewDynamic);
        recyclerViewDynamic.setLayoutManager(new LinearLayoutManager(mContext));
        // TYPE_USER_DYNAMIC tells the shared post adapter which page it is on; getPageFromType and
        // getPageType, used below for analytics and sharing, come from it.
        dynamicAdapter = new DiscoveryDynamicAdapter(mContext, DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC);
        dynamicAdapter.setItemBtnClickListener(this);
        recyclerViewDynamic.setAdapter(dynamicAdapter);

        //viewModel加载数据
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        //用户关注数据回调
        viewModel.getUserConcentrateObservable().observe(getViewLifecycleOwner(), new Observer<UserConcentrateBean>() {
            @Override
            public void onChanged(UserConcentrateBean bean) {
                // A failed request posts null; the page then keeps what it shows.
                if (bean == null) {
                    return;
                }
                userConcentrateBean = bean;
                // Each section is hidden when its list is empty and filled otherwise. The "more
                // groups" link needs at least two groups: one group hides it, two or more show it.
                if (userConcentrateBean.getGroup().size() == 0) {
                    clHisGroup.setVisibility(View.GONE);
                } else {
                    clHisGroup.setVisibility(View.VISIBLE);
                    recommendIslandAdapter.setDataList(userConcentrateBean.getGroup());
                    tvMoreGroup.setVisibility(userConcentrateBean.getGroup().size() >= 2 ? View.VISIBLE : View.GONE);
                }
                if (userConcentrateBean.getFollow().size() == 0) {
                    clHisAttention.setVisibility(View.GONE);
                } else {
                    clHisAttention.setVisibility(View.VISIBLE);
                    followAdapter.setDataList(userConcentrateBean.getFollow());
                    // The button text carries the count of followed users; for example, five users
                    // give "全部关注以上5位同城好友".
                    tvAttentionAll.setText("全部关注以上" + userConcentrateBean.getFollow().size() + "位同城好友");
                }
                // The follow message is set even when the follow section is hidden.
                tvAttentionCount.setText(userConcentrateBean.getFollow_msg());

                if (userConcentrateBean.getTopic().size() == 0) {
                    clTopic.setVisibility(View.GONE);
                } else {
                    clTopic.setVisibility(View.VISIBLE);
                    topicAdapter.setDataList(userConcentrateBean.getTopic());
                }

                //最后获取用户的动态列表
                page = 1;
                // Posts are requested only after a summary has arrived. This order lets the posts
                // observer read userConcentrateBean, and resetting page first makes the result
                // replace the old rows.
                viewModel.getUserConcentrateDynamic(mContext, page, 10, userInfoBean.getUid());
            }
        });
        //动态数据回调
        viewModel.getRecommendDiscoveryObservable().observe(getViewLifecycleOwner(), new Observer<List<DiscoveryDynamicEntity>>() {
            @Override
            public void onChanged(List<DiscoveryDynamicEntity> list) {
                // Page 1 replaces the rows. A later page is appended, and a page shorter than the
                // request size of ten marks the end: for example, page 3 returning 7 rows calls
                // finishLoadMoreWithNoMoreData, which stops further load-more calls.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh();
                    dynamicAdapter.setDataList(list);
                } else {
                    if (list.size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    dynamicAdapter.addAll(list);
                }
                // The "view details" row shows once at least one post is listed.
                goToDynamicRl.setVisibility(dynamicAdapter.getDataList().size() >= 1 ? View.VISIBLE : View.GONE);
                // The empty placeholder below is shown only when followed users, groups, topics
                // and posts are all empty; any one of them being non-empty hides it.
                clDynamic.setVisibility(dynamicAdapter.getDataList().size() == 0 ? View.GONE : View.VISIBLE);
                //判断无数据的状态
                clNoData.setVisibility(userConcentrateBean.getFollow().size() == 0
                        && userConcentrateBean.getGroup().size() == 0
                        && userConcentrateBean.getTopic().size() == 0
                        && dynamicAdapter.getDataList().size() == 0
                        ? View.VISIBLE : View.GONE);
            }
        });
        // Registered with the fragment itself as owner, not the view lifecycle like the observers
        // above.
        viewModel.getCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                //评论成功后更新评论数
                LogUtil.d("onSuccess commentmessagecommentId: " + commentId);
                // A non-empty id means the comment was posted. The row comes from the "POSITION"
                // entry in commentParams, which action 18 stores before recording; its comment
                // count is raised by one and only that row is redrawn.
                if (!TextUtils.isEmpty(commentId)) {
                    // The position is kept as a string in the map, so it is parsed back to an int
                    // before indexing the adapter's list.
                    int pos = Integer.parseInt(commentParams.get("POSITION"));
                    DiscoveryDynamicEntity entity = dynamicAdapter.getDataList().get(pos);
                    entity.setCommentNum(entity.getCommentNum() + 1);
                    dynamicAdapter.notifyItemChanged(pos);
                }
            }
        });


    }

    @Override
    public Object layout() {
        // Returns the layout resource that the base class inflates for this fragment.
        return R.layout.fragment_discovery_user_concentrate;
    }

    @Override
    public void loadData() {
        // Starts the load chain: the summary observer then triggers the first page of posts.
        viewModel.getUserConcentrateInfo(mContext, userInfoBean.getUid());
    }


    //点击对应的item控件
    Map<String, String> praiseParams, commentParams, followParams,
            deleteParams, storeParasm, voteParams;

    /**
     * Handles taps inside a post row. The action code picks the branch and position indexes the
     * adapter's data list; a negative position is dropped before any lookup.
     */
    @Override
    public void onBtnClick(View view, final int action, int position, final Object data) {
        if (position < 0) return;

        // Fetched once for every branch. get throws if the position is beyond the list, so the
        // adapter must hand over a current index.
        final DiscoveryDynamicEntity dynamicEntity = dynamicAdapter.getDataList().get(position);

        Map<String, String> params = new HashMap<>();
        params.put("page_id", dynamicAdapter.getPageId());

        // Actions 3, 2, 4, 18, 14 and 16 set the adapter's static isScanAction flag before their
        // branch runs.
        if (action == 3
                || action == 2
                || action == 4
                || action == 18
                || action == 14
                || action == 16) {
            DiscoveryDynamicAdapter.isScanAction = true;
        }
        //点击动态详情,跳详情页
        if (action == 1) {
            // Posts with showType 9 open their share URL in the web page. Every other post logs
            // analytics, records heat behaviour 2 and opens the detail page, flagged as an article
            // when its type is 8.
            if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", dynamicEntity.getZixun().shareUrl).navigation(mContext);
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_details",
                        new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())));
                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 2);
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                        .withInt("type", dynamicEntity.getIsOperate())
                        .withBoolean("isComment", action == 3)
                        .withBoolean("isArticleDetail", dynamicEntity.getType() == 8)
                        .withBoolean("showGroupStick", false)
                        .navigation(mContext);
            }
        } else if (action == 3) {
            //评论页
            DiscoveryCommentFragment commentFragment = DiscoveryCommentFragment.newInstance(dynamicEntity, dynamicEntity.getShowType(), "");
            // The comment sheet is shown in the child fragment manager, so it is tied to this
            // fragment.
            commentFragment.show(getChildFragmentManager(), "comment");
            // When the sheet reports a new count, the list item is updated by its data index. The
            // redraw uses the adapter position from getCustomAdapterPosition, with the
            // "ACTION_DELETE_COMMENT" payload for a partial rebind.
            commentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                @Override
                public void operate(int commentNum) {
                    int realPosition = dynamicAdapter.getCustomAdapterPosition(position);
                    dynamicAdapter.getDataList().get(position).setCommentNum(commentNum);
                    dynamicAdapter.notifyItemChanged(realPosition, "ACTION_DELETE_COMMENT");
                }
            });
        } else if (action == 2) {
            // The adapter's map is kept in a field and given this row's position, so later praise
            // handling can find the row.
            praiseParams = (Map<String, String>) data;
            praiseParams.put("POSITION", "" + position);
            // The praise type follows showType: 9 sends type 4, 5 sends type 3, and any other post
            // uses the overload without a type.
            if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                viewModel.praise(mContext, 4, praiseParams.get("CONTENT_ID"));
            } else if (dynamicEntity != null && dynamicEntity.getShowType() == 5) {
                viewModel.praise(mContext, 3, praiseParams.get("CONTENT_ID"));
            } else {
                viewModel.praise(mContext, praiseParams.get("CONTENT_ID"));
            }

            //已点赞再次点击取消点赞
            if (Boolean.parseBoolean(praiseParams.get("PRARISE_STATUS"))) {
                // A "PRARISE_STATUS" of true means the post was already praised, so this tap is
                // logged as unlike. Otherwise it is logged as like with the paper and music titles
                // and heat behaviour 3.
                MobAgentUtils.addAgent(mContext, "xqd_community_content_unlike",
                        new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())));
            } else {
                // Titles default to empty strings, so posts without a background template or music
                // still log every key.
                String paperNameTitle = "";
                DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
                DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();
                if (bgTpl != null) {
                    paperNameTitle = bgTpl.title;
                }
                String musicNameTitle = "";
                if (bgMusic != null) {
                    musicNameTitle = bgMusic.title;
                }

                MobAgentUtils.addAgent(mContext, "xqd_community_content_like",
                        new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                        new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                        new Pair<>("paperName", paperNameTitle),
                        new Pair<>("musicName", musicNameTitle));
                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 3);
            }
        } else if (action == 8) {
            // The follow map gets the row's position the same way the praise map does.
            followParams = (HashMap<String, String>) data;
            followParams.put("POSITION", "" + position);

            // viewModel.follow is called in both cases; only when the post's author is already
            // followed does a confirm dialog come first, and the request is sent only if the user
            // presses confirm.
            if (dynamicAdapter.getDataList().get(position).isFollow()) {
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV, View.GONE)
                        .viewVisible(R.id.contentTV, View.GONE)
                        .viewText(R.id.titleTV, "是否取消关注?")
                        .width(0.8f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                            @Override
                            public void onClick(@Nullable View view, @Nullable View clickView) {
                                // Reads followParams from the field when confirm is pressed, so it
                                // uses whatever map the latest follow tap stored.
                                viewModel.follow(getActivity(), followParams.get("FOLLOW_UID"));
                            }
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create().show();
            } else {
                viewModel.follow(getActivity(), followParams.get("FOLLOW_UID"));
            }
            // The event name comes from the follow state at tap time, before any response, so a
            // tap on a followed author logs unfollow.
            String pointName = dynamicAdapter.getDataList().get(position).isFollow() ? "xqd_community_content_unfollow" : "xqd_community_content_follow";

            DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
            DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();

            String paperNameTitle = "";
            if (bgTpl != null) {
                paperNameTitle = bgTpl.title;
            }
            String musicNameTitle = "";
            if (bgMusic != null) {
                musicNameTitle = bgMusic.title;
            }

            MobAgentUtils.addAgent(mContext, pointName, new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                    new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                    new Pair<>("paperName", paperNameTitle),
                    new Pair<>("musicName", musicNameTitle));
        } else if (action == 4) {
            //分享
            isShowDialog = true;
            // Video playback is paused while the share dialog is open; the dialog's onDismiss at
            // the end of the file resumes it.
            Jzvd.goOnPlayOnPause();
            Map<String, String> map = (Map<String, String>) data;

            String paperNameTitle = "";
            DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
            DiscoveryMusicMainEntity.ListEntity bgMusic = dynamicEntity.getBgMusic();
            if (bgTpl != null) {
                paperNameTitle = bgTpl.title;
            }
            String musicNameTitle = "";
            if (bgMusic != null) {
                musicNameTitle = bgMusic.title;
            }

            MobAgentUtils.addAgent(mContext, "xqd_community_content_share",
                    new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                    new Pair<>("content_id", String.valueOf(dynamicEntity.getId())),
                    new Pair<>("paperName", paperNameTitle),
                    new Pair<>("musicName", musicNameTitle));
            // Both WeChat ids are passed as null, so a WeChat share from here always goes through
            // the URL share and never the mini program.
            showShareDialog(mContext, position, map.get("URL")
                    , map.get("IMG_URL")
                    , map.get("TITLE")
                    , map.get("CONTENT")
                    , null, null, map.get("USER_ID"),
                    ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE, new ShareCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            // Only a successful share completes guide task 121 and raises the
                            // share count. For showType 9 the count lives on the zixun object,
                            // otherwise on the post itself; the server is then told with shareAdd
                            // type 4 or 1 when a content id is present.
                            if (isSuccess) {
                                TaskGuideManager.getInstance().completeTask(getActivity(), 121, false);

                                // The row is read again by position inside the callback, because
                                // the share finishes after the dialog.
                                DiscoveryDynamicEntity entity = dynamicAdapter.getDataList().get(position);
                                if (entity.getShowType() == 9) {
                                    entity.getZixun().shareNum = entity.getZixun().shareNum + 1;
                                } else {
                                    int shareNum = entity.getShareNum();
                                    entity.setShareNum(shareNum + 1);
                                }

                                dynamicAdapter.notifyItemChanged(dynamicAdapter.getCustomAdapterPosition(position));
                                String contentId = map.get("CONTENT_ID");

                                if (!TextUtils.isEmpty(contentId)) {
                                    if (dynamicEntity != null && dynamicEntity.getShowType() == 9) {
                                        viewModel.shareAdd(mContext, contentId, 4, 2);
                                    } else {
                                        viewModel.shareAdd(mContext, contentId, 1, 2);
                                    }
                                }
                            }
                        }
                    });
        } else if (action == 6) {
            //话题跳转
            if (dynamicEntity.getShowType() == 4) {
                // Only showType 4 posts carry a topic to open; other types ignore this tap.
                int themId = dynamicEntity.getTopicList().getId();
                TopicDetailActivity.startSelf(mContext, themId);

                String topicName = dynamicEntity.getTopicList().getTitle();
                MobAgentUtils.addAgent(mContext, "xqd_community_content_topic",
                        new Pair<>("topic_name", topicName),
                        new Pair<>("pagename", dynamicAdapter.getPageFromType()));
            }
        } else if (action == 18) {
            //语音评论
            MobAgentUtils.addAgent(mContext, "xqd_community_comments_voice", new Pair<>("pagename", dynamicAdapter.getPageFromType()));
            // A fresh map holding only the row position, read back by the comment observer once
            // the voice comment is posted.
            commentParams = new HashMap<>();
            commentParams.put("POSITION", "" + position);
            // The tapped view anchors the comment input, and the posts list is the view that
            // scrolls under it.
            recordAudio(String.valueOf(dynamicEntity.getId()), view, recyclerViewDynamic);
        } else if (action == 9) {
            //跳转到热门推荐
            MobAgentUtils.addAgent(mContext, "xqd_interest_hottopic_more");
            // navigation is called without a context, so the router starts the page with its own
            // context.
            ARouter.getInstance().build("/app/DiscoveryTopicListActivity").navigation();
        } else if (action == 15) {
            //标签跳转
            TopicDetailActivity.startSelfFromTag(mContext, dynamicEntity.getTag());
        } else if (action == 16) {
            //消息详情跳转
            MessageUtils.openMessageDetail(mContext, "", (String) data);
        } else if (action == 13) {
            //用户详情跳转
            MobAgentUtils.addAgent(mContext, "xqd_community_feed_avatar", new Pair<>("pagename", dynamicAdapter.getPageFromType()));
            // Here data is the avatar's follower entity, whose uid opens that user's page.
            RecommendFollowerEntity followerEntity = (RecommendFollowerEntity) data;
            ActivityConTroller.toUserDetail(getContext(), String.valueOf(followerEntity.uid));
        } else if (action == 7) {
            //投票
            voteParams = (Map<String, String>) data;
            // The vote map gets the row position. A LinkedHashMap is used for the analytics
            // properties so they keep their insertion order.
            voteParams.put("POSITION", "" + position);

            Map<String, String> map = new LinkedHashMap<>();

            map.put("choose_name", voteParams.get("topic_item_name"));
            map.put("from_page", "社区首页");
            // A vote_type of "2" logs a vote choice and "3" logs a PK choice; any other type logs
            // nothing but still votes.
            if (voteParams.get("vote_type").equals("2")) {
                map.put("vote_topic_name", voteParams.get("topic_title"));
                MobAgentUtils.addAgent(getContext(), 1, "discover_vote_choose", map);
            } else if (voteParams.get("vote_type").equals("3")) {
                map.put("pk_topic_name", voteParams.get("topic_title"));
                MobAgentUtils.addAgent(getContext(), 1, "discovery_pk_choose", map);
            }
            // Topic and item ids arrive as strings in the adapter's map and are parsed to ints for
            // the vote request.
            viewModel.startVote(mContext,
                    Integer.parseInt(voteParams.get("topicId")),
                    Integer.parseInt(voteParams.get("itemId")));

        } else if (action == 10) {
            //动态所属群组跳转
            MobAgentUtils.addAgent(mContext, "xqd_community_content_island",
                    new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                    new Pair<>("content_id", String.valueOf(dynamicEntity.getId())));
            // Opens the group the post belongs to, with isJoin above 0 counting as joined.
            ActivityConTroller.toGroupAndCheckJoin(mContext, dynamicEntity.getGroupInfo().getGid(),
                    dynamicEntity.getGroupInfo().getIsJoin() > 0);
        } else if (action == 12) {
            //群组跳转
            MobAgentUtils.addAgent(mContext, "xqd_community_content_island",
                    new Pair<>("pagename", dynamicAdapter.getPageFromType()),
                    new Pair<>("content_id", String.valueOf(dynamicEntity.getId())));
            // Here the group comes from data rather than from the post.
            IslandBean bean = (IslandBean) data;
            ActivityConTroller.toGroupAndCheckJoin(mContext, bean.getGid(), bean.getIsJoin() > 0);
        } else if (action == 300) {
            //文章合集
            if (dynamicEntity.getAlbum() == null) return;

            // isSelf is true only when the album has a non-empty uid equal to the signed-in user's
            // uid. It controls whether the add-article and delete rows appear.
            boolean isSelf = false;
            if (!TextUtils.isEmpty(dynamicEntity.getAlbum().uid)) {
                isSelf = dynamicEntity.getAlbum().uid.equals(UserConfig.getInstance().getUid());
            }
            boolean isCollectAlbum = dynamicEntity.getAlbum().isCollect;
            // The store row's icon and text follow the album's current collect state: collected
            // shows cancel, not collected shows collect.
            int resId = (!isCollectAlbum) ? R.mipmap.menu_store : R.mipmap.icon_cancel_store;
            ADialog.newBuilder()
                    .with(mContext)
                    .gravity(Gravity.BOTTOM)
                    .layoutId(R.layout.layout_article_collection_menu)
                    .viewText(R.id.storeTv, !isCollectAlbum ? "收藏" : "取消收藏")
                    .viewIcon(R.id.storeIv, BitmapFactory.decodeResource(getResources(), resId))
                    .viewVisible(R.id.deleteLl, isSelf ? View.VISIBLE : View.GONE)
                    .viewVisible(R.id.addArticleLl, isSelf ? View.VISIBLE : View.GONE)
                    .viewOnClickDismissListener(R.id.addArticleLl, new OnClickDismissListener() {
                        @Override
                        public void onClick(@Nullable View view, @Nullable View clickView) {
                            //加文章
                            MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_add works");

                            ARouter.getInstance().build("/app/DiscoveryAlbumCreateActivity")
                                    .withString("articleAlbumId", String.valueOf(dynamicEntity.getAlbum().id))
                                    .navigation(mContext);
                        }
                    })
                    .viewOnClickDismissListener(R.id.storeLl, new OnClickDismissListener() {
                        @Override
                        public void onClick(@Nullable View view, @Nullable View clickView) {
                            // The position and current collect state are stored before the store
                            // request, which uses type 3 for an album.
                            storeParasm = new HashMap<>();
                            storeParasm.put("POSITION", String.valueOf(position));
                            storeParasm.put("isCollect", String.valueOf(dynamicEntity.getAlbum().isCollect));
                            viewModel.storeDynamic(mContext, String.valueOf(dynamicEntity.getAlbum().id), 3);
                        }
                    })
                    .viewOnClickDismissListener(R.id.deleteLl, new OnClickDismissListener() {
                        @Override
                        public void onClick(@Nullable View view, @Nullable View clickView) {
                            // The position is stored for the delete, and the album id is sent to
                            // deleteArticleCollect.
                            deleteParams = new HashMap<>();
                            deleteParams.put("POSITION", "" + position);
                            viewModel.deleteArticleCollect(mContext, String.valueOf(dynamicEntity.getAlbum().id), true);
                        }
                    })
                    .width(1)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is one of the four views that registered this fragment as click listener in
        // initViews.
        switch (v.getId()) {
            case R.id.tvMoreGroup:
                //打开群组界面
                ARouter.getInstance().build("/app/UserGroupActivity")
                        .withInt("uid", userInfoBean.getUid())
                        .withString("nickName", userInfoBean.getNickname())
                        .withString("gender", userInfoBean.getGenderHe())
                        .withInt("pageType", 1).navigation(getContext());//跳转到ta加入的群聊列表
                break;
            case R.id.ivMoreAttention://全部关注
                // Compares the signed-in uid with the viewed user's uid as strings. On one's own
                // page the follow root list opens; on another user's page FollowFansActivity opens
                // with type 3.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_attention");
                    ARouter.getInstance().build("/app/FollowRootActivity")
                            .withInt("pageType", 1)
                            .withString("uid", String.valueOf(userInfoBean.getUid()))
                            .withString("nickname", userInfoBean.getNickname())
                            .navigation(getContext());
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_personpage_attention");
                    FollowFansActivity.start(getContext(), 3, userInfoBean.getUid(), userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
                break;
            case R.id.tvAttentionAll: {
                //点击后立即设为不可点击
                tvAttentionAll.setEnabled(false);
                tvAttentionAll.setText("已全部关注以上" + userConcentrateBean.getFollow().size() + "位同城好友");
                tvAttentionAll.setTextColor(ContextCompat.getColor(mContext, R.color.color_707070));
                //批量关注
                if (userConcentrateBean != null && userConcentrateBean.getFollow() != null && userConcentrateBean.getFollow().size() > 0) {
                    // One request is sent per followed user, with no batching: five users mean
                    // five followUser calls.
                    for (UserConcentrateUserBean bean : userConcentrateBean.getFollow()) {
                        followUser("" + bean.getUid());
                    }
                }
                break;
            }
            case R.id.goToDynamicRl:
                //更多动态
                MobAgentUtils.addAgent(getContext(), 3, "xqd_uesrprofile_selected_viewcontent",
                        new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                // Passes control to the callback set through the static setter to show the user's
                // posts.
                mGotoDynamicInterface.gotoDynamic();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one follow request on an io thread and handles the result on the main thread. Success
     * needs no UI change here. onErrorAll returns true only for a positive code, and
     * ThrowableConsumer decides what that result means. requireContext throws if the fragment is
     * already detached when the chain is built.
     */
    private void followUser(String uid) {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .followUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<String>(requireContext()) {
                            @Override
                            public void onSuccess(String bean) throws Exception {
                            }
                        },
                        new ThrowableConsumer(requireContext()) {
                            @Override
                            public boolean onErrorAll(int what, String err) throws Exception {
                                return what > 0;
                            }
                        });
    }

    @Override
    public void onDismiss() {
        // The comment input box closed: let paused videos go on, as the share dialog does.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public boolean onFetch(String comment, String imgId, String imgUrl, String dynamicId, boolean isReply) {
        if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(imgId)) {
            AppToast.showCustomText1(mContext, "评论内容不能为空...");
            return false;
        }
        Map<String, String> params = new HashMap<>();
        if (isReply) {
            // A reply takes comment_id, commentsId and touid from commentParams; the same
            // comment_id is sent as both comment_id and parentId.
            params.put("comment_id", commentParams.get("comment_id"));
            params.put("commentsId", commentParams.get("commentsId"));
            params.put("parentId", commentParams.get("comment_id"));
            params.put("wid", dynamicId);
            params.put("replyUid", commentParams.get("touid"));
            params.put("content", comment);
            // Image fields are added only when an image id is present, so a plain text comment
            // sends just wid and content.
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUrl);
            }
            commentParams.putAll(params);
            viewModel.replyComment(getContext(), params, false);
        } else {
            params.put("wid", dynamicId);
            params.put("content", comment);
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUrl);
            }
            commentParams.putAll(params);
            viewModel.comment(getContext(), params, false);
        }
        return true;
    }

    @Override
    public boolean onFetchAudio(String path, String imgId, String imgUrl, String dynamicId, boolean isReply) {
        // The duration comes from the audioTime field that recordAudio stored, not from the input
        // manager.
        uploadAudio(getActivity(), dynamicId, path, audioTime, isReply, imgId, imgUrl);
        return true;
    }

    //上传录音后发表语音评论
    public void uploadAudio(final Context context, final String dynamicId,
                            final String audioPath, final int soundsTime,
                            boolean isReply, String imgId, String imgUrl) {
        // Nothing happens for an empty path. Otherwise the file metadata goes with a resumable
        // upload, and the comment is posted only after the upload returns an
        // UploadFileResponseBean.
        if (!TextUtils.isEmpty(audioPath)) {
            String extension = StringUtil.getExtension(audioPath);
            Map<String, Object> params = new HashMap<>();
            File file = new File(audioPath);
            params.put("name", file.getName());
            // File.length gives bytes, and 0 when the file does not exist.
            params.put("size", file.length());
            params.put("extension", extension);
            params.put("duration", soundsTime);
            params.put("file", file);
            params.put("type", 3);
            params.put("origin", 1);
            params.put("position", 2);
            // The storage object key is derived from the local path by AliyunManager.
            params.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioPath));
            params.put("mime", "audio/mpeg");
            AliyunManager.getInstance().resumableUpload(audioPath, new OnProgressListener() {
                @Override
                public void onProgress(int progress, long sended, long totalSize) {
                }

                @Override
                public void onCompleted(@Nullable Object object) {
                    // Any other result type is ignored, so no comment is posted and no error is
                    // shown.
                    if (object instanceof UploadFileResponseBean) {
                        UploadFileResponseBean bean = ((UploadFileResponseBean) object);
                        Map<String, String> params = new HashMap<>();
                        params.put("wid", String.valueOf(dynamicId));
                        params.put("audioId", String.valueOf(bean.getId()));
                        params.put("audio_time", String.valueOf(soundsTime));
                        params.put("audio_url", bean.getBaseUrl());
                        // Type "2" marks this as an audio comment, carrying the uploaded file's
                        // id, URL and duration.
                        params.put("type", "2");
                        if (!TextUtils.isEmpty(imgId)) {
                            params.put("imgId", imgId);
                            params.put("imgUrl", imgUrl);
                        }
                        viewModel.comment(getActivity(), params, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The user is told the comment failed; nothing is retried.
                    AppToast.showCustomText1(mContext, "评论失败");
                }
            }, params);
        }
    }


    /**
     * The last recording's path and length, stored by recordAudio and read by onFetchAudio.
     */
    private String audioPath;
    private int audioTime;

    @Override
    public void recordVoice() {
        // The input panels are closed first, then recording starts for the same post, anchor and
        // scrolling view the manager had stored.
        DiscoveryCommentInputManager.getInstance().hideAll(getActivity());
        recordAudio(DiscoveryCommentInputManager.getInstance().getDynamicId(),
                DiscoveryCommentInputManager.getInstance().getAnchorView(),
                DiscoveryCommentInputManager.getInstance().getScrolledView());
    }

    private void recordAudio(final String dynamicId, View anchorView, View scrolledView) {
        //先录音 再上传
        DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int isSuccess, String audioPath, int audioTime) {
                // An empty path means nothing was recorded, so the input is not opened. Otherwise
                // the recording is kept in the fields and the input opens with the audio already
                // attached, a 140-character limit, and this fragment as the fetcher.
                if (!TextUtils.isEmpty(audioPath)) {
                    DiscoveryUserConcentrateFragment.this.audioPath = audioPath;
                    DiscoveryUserConcentrateFragment.this.audioTime = audioTime;
                    DiscoveryCommentInputManager.getInstance().show(getActivity(), anchorView, scrolledView, "点赞是美德，评论显真情", 140,
                            DiscoveryUserConcentrateFragment.this.audioPath, audioTime, dynamicId, false, true,
                            dynamicAdapter.getPageFromType(), DiscoveryUserConcentrateFragment.this);
                }
            }
        });
    }

    public void refresh() {
        // Runs the same request as loadData, so the summary observer reloads every section and
        // posts from page 1.
        viewModel.getUserConcentrateInfo(mContext, userInfoBean.getUid());
    }

    /**
     * True from the moment a share starts until the share dialog is dismissed.
     */
    private boolean isShowDialog = false;

    public void showShareDialog(Context context, int position, String homePageUrl, String imgUrl, String title, String content, String shareWXId, String shareWXPId, String uId, ShareDynamicUtils.ShareStyle shareStyle, ShareCallback shareCallback) {
        // The dialog's store and delete options come from the post at this position.
        final DiscoveryDynamicEntity entity = dynamicAdapter.getDataList().get(position);

        //可复制、可删除
        int mPageType = dynamicAdapter.getPageType();//分享的页面类型
        boolean showCopyArticleDraft;
        boolean isStore = false;
        String storeTitle = "取消收藏";
        boolean isDelete = false;
        // For showType 5 the collect state lives on getOperation() and delete is never offered.
        // For other posts the state is on the post, and delete is offered only when its uid equals
        // the signed-in uid.
        if (entity.getShowType() == 5) {
            isStore = entity.getOperation().isCollect;
            storeTitle = isStore ? "取消收藏" : "收藏";
        } else {
            isStore = entity.isCollect();
            storeTitle = isStore ? "取消收藏" : "收藏";
            if (!TextUtils.isEmpty(entity.getUid())) {
                isDelete = entity.getUid().equals(UserConfig.getInstance().getUid());
            }
        }
        // Copying the article draft is offered only for type 8 posts written by the signed-in
        // user.
        showCopyArticleDraft = entity.getType() == 8 && UserConfig.getInstance().getUid().equals(entity.getUid());

        ShareDynamicUtils.getInstance()
                .setStoreText(storeTitle)//收藏状态
                .setDeleteText(isDelete)
                .setPageType(mPageType)
                .setShowCopyArticleDraft(showCopyArticleDraft)//是否显示复制动态草稿
                .setShareStyle(shareStyle)
                .setShowChatAward(false, false)
                .setShowShareGallery(entity.getUnType() != 19)//是否显示写真
                .showShareDialog(context, viewModel, entity, dynamicAdapter.getPageFromType(), new ShareDynamicUtils.OnDynamicShareCallBack() {
                    @Override
                    public void onShare(int stye) {
                        // Choice 5 only records the position and prior collect state in
                        // storeParasm. Choice 10 opens the share page, 3 shares to WeChat, using
                        // the mini program only when either id is given, and 4 shares to Moments.
                        if (stye == 5) {
                            //收藏
                            storeParasm = new HashMap<>();
                            storeParasm.put("POSITION", String.valueOf(position));
                            if (entity.getShowType() == 5) {
                                storeParasm.put("isCollect", String.valueOf(entity.getOperation().isCollect));
                            } else {
                                storeParasm.put("isCollect", String.valueOf(entity.isCollect()));
                            }
                        } else if (stye == 10) {
                            ARouter.getInstance().build("/app/DiscoveryDynamicShareActivity")
                                    .withInt("dynamicId", entity.getId()).navigation(mContext);
                        } else if (stye == 3) {
                            if (shareWXId == null && shareWXPId == null) {
                                ShareUtils.shareUrlToWechat(context, homePageUrl, imgUrl, title, content, shareCallback);
                            } else {
                                ShareUtils.shareMiniProgramToWechat(context, shareWXId, shareWXPId, homePageUrl, imgUrl, title, content, shareCallback);
                            }
                        } else if (stye == 4) {
                            ShareUtils.shareUrlToWechatMoments(context, homePageUrl, imgUrl, title, content, shareCallback);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the share dialog clears the flag and resumes the videos paused
                        // when sharing began.
                        isShowDialog = false;
                        Jzvd.goOnPlayOnResume();
                    }
                });
    }
}
