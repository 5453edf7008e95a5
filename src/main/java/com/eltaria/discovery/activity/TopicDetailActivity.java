/*
 * Shows one discussion topic: a header with title, description, blurred background, follow buttons
 * and an optional vote or two-sided PK widget, above two switchable post lists. initParams reads
 * the topic from the launch extras, sends a browse request, observes the view model's vote and
 * follow results, and registers for three local broadcasts. initViews binds the views and reads
 * themeId and isEssence, so both must already be set. loadData calls changeTab, which adds both
 * list fragments once and then only hides or shows them. Each fragment's listener sets theme and
 * shareUrl and calls bindHeaderData, and the vote and follow observers update theme in place.
 */
package com.eltaria.discovery.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTopic;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.common.widget.DiscoveryUploadFileView;
import com.eltaria.common.widget.PkTopicView;
import com.eltaria.common.widget.TopicDetailHeadContainerView;
import com.eltaria.common.widget.VoteTopicView;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.VoteEntity;
import com.eltaria.discovery.fragment.TopicNewFragment;
import com.eltaria.discovery.fragment.TopicRecommendFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.OldPhotoChecker;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The activity is its own click listener for the tabs, back, share and participate buttons, and
 * its own app bar offset listener, which cross-fades the two title bars.
 */
@Route(path = "/app/TopicDetailActivity")
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Created lazily by changeTab and afterwards only hidden or shown; both fields stay null until
     * the first changeTab call.
     */
    private TopicRecommendFragment mRecommendFragment;//推荐的fragment
    private TopicNewFragment mNewFragment;//最新的fragment


    /**
     * Enabled only while the app bar offset is 0, so pulling down refreshes only when the header
     * is fully expanded.
     */
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout titleRl;
    /**
     * Header container whose layout height the pull-to-refresh callbacks stretch and then animate
     * back to getHeaderHeight().
     */
    private TopicDetailHeadContainerView topBgFl;
    private ImageView ivBackground;
    /**
     * Gets ivBackground as its source only after the background image has loaded.
     */
    private BlurringView blurringView;
    private TextView pageTitleTv;
    private TextView tvTitle;
    private TextView tvJoinDes;
    private TextView tv_browse_tv;
    private TextView tvContent;
    /**
     * Parent and inner container of the vote or PK widget; bindHeaderData hides both for any other
     * topic type.
     */
    private LinearLayout pkVoteParentFl;
    private FrameLayout pkVoteContainerFl;
    private TextView recomendTabTv;
    private TextView lastTabTv;
    private TextView shareIv;
    private TextView shareTv;
    private TextView backIv;
    /**
     * One follow button per title bar; refreshFollowView always gives both the same text, colour
     * and listener.
     */
    private TextView followTopicTv, followTopicTv02;
    private Animation animation;

    /**
     * Tab positions used by changeTab, currentPos and the TAB_INDEX extra.
     */
    private static final int TOPIC_RECOMMEND_INDEX = 0;
    private static final int TOPIC_NEW_INDEX = 1;

    /**
     * Starts from the TAB_INDEX extra (default 0) and is updated at the end of each changeTab call
     * that gets past its early return.
     */
    private int currentPos = 0;
    /**
     * From the THEME_ID extra, replaced by the id of a THEME extra when one is given, and
     * reassigned by the DiscoveryTheme broadcast.
     */
    private int themeId;//主题ID
    /**
     * Read from the isEssence extra; the value 1 hides the participate button, and the value is
     * passed to both fragments.
     */
    private int isEssence;
    /**
     * Null until a THEME extra or a fragment listener supplies it; while it is null, the tab,
     * share and participate clicks return early and bindHeaderData does nothing.
     */
    private DiscoveryThemeEntity theme;
    /**
     * Set by the fragment listeners; shareUrlTo derives newUrl from it, and the chat and share
     * targets in the dialog read newUrl.
     */
    private String shareUrl;
    private String newUrl;

    /**
     * titleView fades out and titleView02 fades in as the app bar collapses; onOffsetChanged sets
     * a bar to GONE once its alpha reaches 0.
     */
    private RelativeLayout titleView, titleView02;
    private TextView iv_back_02, tv_paticipate;
    private DiscoveryUploadFileView uploadFileView;

    private ImageView topicOldPhotoIv, topicAlbumIv;
    private Toolbar toolbarView;

    /**
     * Last offset handled by onOffsetChanged; callbacks that report the same offset again are
     * skipped.
     */
    private int scrollOffset = 4444;

    /**
     * The AppBarLayout offset i is 0 when fully expanded and falls to -getTotalScrollRange() when
     * fully collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i != scrollOffset) {
            scrollOffset = i;
            swipeRefreshLayout.setEnabled(i == 0);
            LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());

            // Both bars are made visible first, because an earlier callback may have set one of
            // them to GONE.
            titleView.setVisibility(View.VISIBLE);
            titleView02.setVisibility(View.VISIBLE);
            // With a range of 300 and i = -150, both alphas become 0.5; with i = -300, titleView
            // gets 0 and titleView02 gets 1.
            titleView.setAlpha(1 - (Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange()));
            titleView02.setAlpha(Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());

            // A bar with zero alpha is set to GONE so that its hidden buttons stop receiving
            // clicks.
            if (titleView02.getAlpha() == 0) {
                titleView02.setVisibility(View.GONE);
            }
            if (titleView.getAlpha() == 0) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set true in onCreate; while it is true, changeTab does not skip a call for the already
     * current position, so the first call from loadData still creates the fragments.
     */
    private boolean isFirstInto;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isFirstInto = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a 500 ms delay, the toolbar height is set to 120 scaled pixels when the upload
        // view is not shown and to 208 when it is. For example, with a scaledDensity of 3 this
        // gives 360 or 624 px. The null checks cover a callback that runs after the views are
        // gone.
        uploadFileView.init(false);
        new Handler().postDelayed(() -> {
            if (uploadFileView != null && toolbarView != null) {
                CollapsingToolbarLayout.LayoutParams linearParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearParams.gravity = Gravity.TOP;
                if (!uploadFileView.isShown()) {
                    linearParams.height = (int) (getResources().getDisplayMetrics().scaledDensity * 120);
                } else {
                    linearParams.height = (int) (getResources().getDisplayMetrics().scaledDensity * 208);
                }
                toolbarView.setLayoutParams(linearParams);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the LocalBroadcastManager registration made in initParams.
        unregisterReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page enter and leave events are sent with the pageId held by the base activity.
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_topic", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_topic", pageId);
    }


    /**
     * Called by the fragment listeners and by the vote observer. Each call rewrites every header
     * field from theme and rebuilds the vote area, so repeated calls replace the widget rather
     * than stacking new ones.
     */
    private void bindHeaderData() {
        if (theme == null) {
            return;
        }

        pageTitleTv.setText(theme.getTitle());

        //标题
        tvTitle.setText(theme.getTitle());

        //参与话题
        tvJoinDes.setText(theme.getTalkTitle());
        // The real browse count is shown with a fixed suffix.
        tv_browse_tv.setText(theme.getRealBrowseNum() + " 阅读");

        //话题描述
        tvContent.setText(theme.getContent());

        //关注话题
        refreshFollowView(theme.isWhetherFollow());

        //话题图片
        GlideUtil.loadIcon(mContext, theme.getBackgroudUrl(), ivBackground, R.mipmap.default_img, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                blurringView.setBlurredView(ivBackground);
                blurringView.postInvalidate();
            }
        });

        //投票
        pkVoteParentFl.setVisibility(View.VISIBLE);
        pkVoteContainerFl.setVisibility(View.VISIBLE);
        // Cleared on every bind, because a vote result triggers a full rebind that inflates a
        // fresh widget.
        pkVoteContainerFl.removeAllViews();
        // unType 2 builds a VoteTopicView, unType 3 builds a PkTopicView, and any other value
        // hides both vote containers.
        if (theme.getUnType() == 2) {
            VoteTopicView voteTopicView = (VoteTopicView) LayoutInflater.from(mContext).inflate(R.layout.view_vote_topic, null);
            voteTopicView.findViewById(com.bxmb.xqd.R.id.titleLl).setVisibility(View.GONE);
            voteTopicView.init(theme, new VoteTopicView.OnClickVoteListener() {
                @Override
                public void onClick(String itemId, String chooseName) {
                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                    hashMap.put("vote_topic_name", theme.getTitle());
                    hashMap.put("choose_name", chooseName);
                    hashMap.put("from_page", "话题列表页");
                    MobAgentUtils.addAgent(mContext, 1, "discover_vote_choose", hashMap);
                    // The chosen item id is kept in voteParams so that the vote observer can
                    // update that item once the view model reports success. Integer.parseInt
                    // throws if the id is not numeric.
                    voteParams = new HashMap<>();
                    voteParams.put("itemId", itemId);
                    viewModel.startVote(mContext, themeId, Integer.parseInt(itemId));
                }
            });
            pkVoteContainerFl.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            pkVoteContainerFl.addView(voteTopicView);
        } else if (theme.getUnType() == 3) {
            PkTopicView pkTopicView = (PkTopicView) LayoutInflater.from(mContext).inflate(R.layout.view_pk_topic, null);
            // A PK topic needs at least two items; only the first two are read, as the two sides.
            final VoteEntity voteEntity01 = theme.getItems().get(0);
            final VoteEntity voteEntity02 = theme.getItems().get(1);
            int agreeCount = voteEntity01.voteNum;
            int disagreeCount = voteEntity02.voteNum;
            String buttonText01 = "赞同";
            String buttonText02 = "赞同";
            // getIsTopicItemId() > 0 means the user has already voted, and only the side whose id
            // matches gets the selected label. For example, with isTopicItemId 57 and
            // voteEntity01.id "57", the first button changes and the second keeps the default
            // text.
            if (theme.getIsTopicItemId() > 0) {
                if (voteEntity01.id.equals(String.valueOf(theme.getIsTopicItemId()))) {
                    buttonText01 = "已赞同";
                } else {
                    buttonText01 = "赞同";
                }
                if (voteEntity02.id.equals(String.valueOf(theme.getIsTopicItemId()))) {
                    buttonText02 = "已赞同";
                } else {
                    buttonText02 = "赞同";
                }
            }
            // The progress bar gets total = agree + disagree; for example, 30 and 10 give 40,
            // split 30/10.
            pkTopicView.init().setVisibleTitle(false).setTopicTitle(theme.getTitle()).addListener(new PkTopicView.PkTopicListener() {
                @Override
                public void onVotePk(String id) {
                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                    hashMap.put("pk_topic_name", theme.getTitle());
                    // Any id other than the first side's id is reported under the second side's
                    // name.
                    if (id.equals(voteEntity01.id)) {
                        hashMap.put("choose_name", voteEntity01.item);
                    } else {
                        hashMap.put("choose_name", voteEntity02.item);
                    }
                    hashMap.put("from_page", "话题列表页");
                    MobAgentUtils.addAgent(mContext, 1, "discovery_pk_choose", hashMap);
                    voteParams = new HashMap<>();
                    voteParams.put("itemId", id);
                    viewModel.startVote(mContext, themeId, Integer.parseInt(id));
                }

                @Override
                public void onLook() {
                    MobAgentUtils.addAgent(mContext, "xqd_community_topicPK_keeprelease");
                    TopicEntity topicEntity = new TopicEntity();
                    topicEntity.setId(String.valueOf(themeId));
                    topicEntity.setTitle(theme.getTitle());
                    topicEntity.setUnType(theme.getUnType());
                    DiscoveryPublishActivity.startSelf(mContext, topicEntity, null);
                }
            }).setAgreeData(voteEntity01.id, agreeCount, voteEntity01.item, buttonText01, theme.getIsTopicItemId()).setDisAgreeData(voteEntity02.id, disagreeCount, voteEntity02.item, buttonText02, theme.getIsTopicItemId()).setProgressData(agreeCount + disagreeCount, agreeCount, disagreeCount);
            pkVoteContainerFl.setBackgroundColor(getResources().getColor(R.color.white));
            pkVoteContainerFl.addView(pkTopicView);
        } else {
            pkVoteParentFl.setVisibility(View.GONE);
            pkVoteContainerFl.setVisibility(View.GONE);
        }

        // 500 ms after binding, the header container's first-load flag is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topBgFl != null) {
                    topBgFl.setFirstLoad(false);
                }
            }
        }, 500);
    }


    /**
     * Sets the followed or unfollowed look on both buttons and replaces their listeners on every
     * call. A click sends followTopic for the current themeId, and the follow observer then flips
     * theme's flag and calls this method again.
     */
    private void refreshFollowView(boolean isFollow) {
        if (isFollow) {
            followTopicTv.setTextColor(getResources().getColor(R.color.color_4D4D4D));
            followTopicTv.setBackgroundResource(R.drawable.shape_f5f6fa_r6);
            followTopicTv.setText("已关注");
            followTopicTv02.setTextColor(getResources().getColor(R.color.color_4D4D4D));
            followTopicTv02.setBackgroundResource(R.drawable.shape_f5f6fa_r6);
            followTopicTv02.setText("已关注");
        } else {
            followTopicTv.setTextColor(getResources().getColor(R.color.colorWhite));
            followTopicTv.setBackgroundResource(R.drawable.shape_head_4bb3f8_1d8ff6_r6);
            followTopicTv.setText("关注话题");
            followTopicTv02.setTextColor(getResources().getColor(R.color.colorWhite));
            followTopicTv02.setBackgroundResource(R.drawable.shape_head_4bb3f8_1d8ff6_r6);
            followTopicTv02.setText("关注话题");
        }
        followTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_community_follow_topic");
                viewModel.followTopic(mContext, themeId, true);
            }
        });
        followTopicTv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_community_follow_topic");
                viewModel.followTopic(mContext, themeId, true);
            }
        });
    }

    /**
     * The selected tab gets 23 sp bold text, a dark colour and the underline drawable; the other
     * tab gets 19 sp regular text and the drawable without an underline.
     */
    private void setSelected(TextView textView, boolean selected) {
        textView.setSelected(selected);
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.color_1E1E1E : R.color.color_4d4d4d));
        if (selected) {
            textView.setTextSize(23);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_bottom_lint_bg));
            return;
        }
        textView.setTextSize(19);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_bottom_lint_no_bg));
    }

    /**
     * Starts by id only, so theme stays null until a fragment listener delivers it.
     */
    public static void startSelf(Context context, int themeId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("THEME_ID", themeId);
        context.startActivity(intent);
    }

    /**
     * Position 0 shows the recommend list and any other position shows the new list. A call for
     * the current position is ignored unless isFirstInto is set.
     */
    public void changeTab(int pos) {
        if (pos == currentPos && !isFirstInto) {
            //重复点击当前选中的一个不做处理
            return;
        }

        // Both fragments are created and added to the same container on the first call, each in
        // its own transaction, and each is given the topic id and essence flag before being added.
        if (mRecommendFragment == null) {
            mRecommendFragment = TopicRecommendFragment.newInstance();
            mRecommendFragment.setTopicId(themeId, isEssence);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, for example when a broadcast arrives in the background; the change may
            // then be lost if the state is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainerRl, mRecommendFragment).commitAllowingStateLoss();
            // Whichever fragment loads data first supplies the header; a later load from either
            // fragment overwrites theme and shareUrl and rebinds.
            mRecommendFragment.addListener(entity -> {
                this.shareUrl = entity.getShareUrl();
                this.theme = entity.getInfo();
                bindHeaderData();
            });
        }
        if (mNewFragment == null) {
            mNewFragment = TopicNewFragment.newInstance();
            mNewFragment.setTopicId(themeId, isEssence);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainerRl, mNewFragment).commitAllowingStateLoss();
            mNewFragment.addListener(entity -> {
                this.shareUrl = entity.getShareUrl();
                this.theme = entity.getInfo();
                bindHeaderData();
            });
        }

        // Hiding rather than removing keeps each list's loaded items and scroll position across
        // tab switches.
        if (pos == TOPIC_RECOMMEND_INDEX) {
            getSupportFragmentManager().beginTransaction().hide(mNewFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().show(mRecommendFragment).commitAllowingStateLoss();
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_community_topic_new");
            getSupportFragmentManager().beginTransaction().hide(mRecommendFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().show(mNewFragment).commitAllowingStateLoss();
        }

        if (pos != 1) {
            setSelected(recomendTabTv, true);
            setSelected(lastTabTv, false);
        } else {
            setSelected(lastTabTv, true);
            setSelected(recomendTabTv, false);
        }

        currentPos = pos;
    }

    /**
     * Returns 1 while no theme is loaded, otherwise the topic's unType.
     */
    public int getThemeType(){
        return theme!=null?theme.getUnType():1;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            // Tapping the already selected tab scrolls its list to the top instead of switching.
            case R.id.lastTabTv: {
                if (theme == null) return;
                MobAgentUtils.addAgent(mContext, 3, "discover_new",
                        new Pair("topic_name", theme.getTitle()),
                        new Pair("page_name", "话题页"));
                if (currentPos != TOPIC_NEW_INDEX) {
                    changeTab(1);
                } else {
                    if (mNewFragment != null) {
                        mNewFragment.scrollToTopWhenClickTab();
                    }
                }
            }
            break;

            case R.id.recomendTabTv: {
                if (theme == null) return;
                MobAgentUtils.addAgent(mContext, 3, "discover_hot",
                        new Pair("topic_name", theme.getTitle()),
                        new Pair("page_name", "话题页"));
                if (currentPos != TOPIC_RECOMMEND_INDEX) {
                    changeTab(0);
                } else {
                    if (mRecommendFragment != null) {
                        mRecommendFragment.scrollToTopWhenClickTab();
                    }
                }
            }
            break;

            // There are two back buttons, one in each title bar, because either bar may be the
            // only visible one.
            case com.eltaria.tim.R.id.iv_back:
            case R.id.iv_back_02:
                onBackPressed();
                break;

            case com.bxmb.xqd.R.id.shareIv:
            case R.id.shareTv: {
                if (theme == null) return;
                MobAgentUtils.addAgent(mContext, 3, "discover_topic_share",
                        new Pair("topic_name", theme.getTitle())
                );
                // The share is reported to the view model with type 2 only when the share callback
                // reports success and themeId is positive.
                shareUrlTo(mContext, shareUrl, theme.getThumbnailUrl(), theme.getTitle(), theme.getContent(), null, null, new ShareCallback() {
                    @Override
                    public void callback(boolean isSuccess) {
                        if (isSuccess) {
                            if (themeId >0) {
                                viewModel.share(mContext, String.valueOf(themeId), 2);
                            }
                        }
                    }
                });
            }
            break;

            // The participate button is hidden for essence listings (isEssence 1) and opens the
            // publish screen in its dynamic mode with this topic attached.
            case R.id.tv_paticipate: {//参与

                if (theme == null) return;

                MobAgentUtils.addAgent(mContext, "xqd_community_topic_release");

                if (theme.getItems() != null) {
                    for (int i = 0; i < theme.getItems().size(); i++) {
                        VoteEntity item = theme.getItems().get(i);
                        item.id.equals(String.valueOf(theme.getIsTopicItemId()));
                    }
                }
                TopicEntity topicEntity = new TopicEntity();
                topicEntity.setId(String.valueOf(themeId));
                topicEntity.setTitle(theme.getTitle());
                topicEntity.setUnType(theme.getUnType());
                DiscoveryPublishActivity.startSelfForDynamic(mContext, topicEntity);
            }
            break;
        }
    }

    /**
     * Actions are prefixed with the package name and arrive only through LocalBroadcastManager,
     * because registration happens there in initParams.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((getPackageName() + ".DiscoveryTheme").equals(action)) {
                //参与话题
                themeId = intent.getIntExtra("THEME_ID", 0);
                if (themeId == 0) {
                    return;
                }
                changeTab(TOPIC_NEW_INDEX);
                return;
            }

            if ((getPackageName() + ".DiscoveryMain").equals(action)) {
                onBackPressed();
                return;
            }

            // Does the same as a manual pull: resets both lists, then refreshes the visible one.
            if ((getPackageName() + ".AutoDynamicRefresh").equals(action)) {
                if (mRecommendFragment != null) {
                    mRecommendFragment.reset();
                }
                if (mNewFragment != null) {
                    mNewFragment.reset();
                }
                if (currentPos == TOPIC_RECOMMEND_INDEX) {
                    mRecommendFragment.pullRefresh(swipeRefreshLayout);
                } else {
                    mNewFragment.pullRefresh(swipeRefreshLayout);
                }
                return;
            }
        }
    };

    private void unregisterReceiver() {
        // Uses the application context's LocalBroadcastManager, the same instance used for
        // registration.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    private DiscoveryViewModel viewModel;

    /**
     * Launch extras are read here: THEME, THEME_ID, TAB_INDEX and isEssence. A THEME extra's id
     * wins over THEME_ID.
     */
    @Override
    public void initParams() {
        super.initParams();
        theme = getIntent().getParcelableExtra("THEME");
        themeId = getIntent().getIntExtra("THEME_ID", 0);
        currentPos = getIntent().getIntExtra("TAB_INDEX", 0);
        isEssence = getIntent().getIntExtra("isEssence", 0);
        if (theme != null) {
            this.themeId = theme.getId();
        }

        // Sends a browse request for this topic on the io scheduler; both the response and any
        // error are ignored, so the screen does not depend on it.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .browseTopic("", String.valueOf(themeId), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        // On success, the chosen item becomes the user's vote, and that item's count and the topic
        // total each rise by one before the rebind. For example, item "12" at 30 votes with a sum
        // of 40 becomes 31 and 41. The lookup stops at the first id match.
        viewModel.getVoteObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSuccess) {
                if (isSuccess) {
                    String itemId = voteParams.get("itemId");
                    theme.setIsTopicItemId(Integer.parseInt(itemId));
                    for (int i = 0; i < theme.getItems().size(); i++) {
                        VoteEntity item = theme.getItems().get(i);
                        if (item.id.equals(itemId)) {
                            item.voteNum = item.voteNum + 1;
                            break;
                        }
                    }
                    theme.setSumNum(theme.getSumNum() + 1);
                    bindHeaderData();
                }
            }
        });

        // A non-empty result counts as success, and the local follow flag is flipped instead of
        // being re-read from the server.
        viewModel.getFollowTopicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    theme.setWhetherFollow(!theme.isWhetherFollow());
                    refreshFollowView(theme.isWhetherFollow());
                }
            }
        });

        // The three actions handled by the receiver; each is built from the package name so the
        // sender must build it the same way.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".DiscoveryTheme");
        intentFilter.addAction(getPackageName() + ".DiscoveryMain");
        intentFilter.addAction(getPackageName() + ".AutoDynamicRefresh");

        //注册
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public Object layout() {
        return R.layout.activity_topic_detail;
    }

    /**
     * Binds the views, shows the special icons for two fixed topic ids, and wires the click, app
     * bar and pull-to-refresh handlers.
     */
    @Override
    public void initViews(View view) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();
        topBgFl = (TopicDetailHeadContainerView) view.findViewById(R.id.topBgFl);
        ivBackground = (ImageView) view.findViewById(R.id.iv_background);
        blurringView = (BlurringView) view.findViewById(R.id.blurringView);
        pageTitleTv = (TextView) view.findViewById(R.id.pageTitleTv);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvJoinDes = (TextView) view.findViewById(R.id.tv_join_des);
        tv_browse_tv = (TextView) view.findViewById(R.id.tv_browse_tv);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        pkVoteParentFl = (LinearLayout) view.findViewById(R.id.pkVoteParentFl);
        pkVoteContainerFl = (FrameLayout) view.findViewById(R.id.pkVoteContainerFl);
        recomendTabTv = (TextView) view.findViewById(R.id.recomendTabTv);
        lastTabTv = (TextView) view.findViewById(R.id.lastTabTv);
        titleRl = (RelativeLayout) view.findViewById(com.eltaria.tim.R.id.titleRl);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(com.bxmb.xqd.R.id.swipeRefreshLayout);
        shareIv = (TextView) view.findViewById(com.bxmb.xqd.R.id.shareIv);
        shareTv = (TextView) view.findViewById(R.id.shareTv);
        backIv = (TextView) view.findViewById(com.eltaria.tim.R.id.iv_back);
        titleView = (RelativeLayout) view.findViewById(R.id.titleView);
        titleView02 = (RelativeLayout) view.findViewById(R.id.titleView02);
        iv_back_02 = (TextView) view.findViewById(R.id.iv_back_02);
        tv_paticipate = (TextView) view.findViewById(R.id.tv_paticipate);
        uploadFileView = (DiscoveryUploadFileView) view.findViewById(R.id.uploadFileView);

        topicOldPhotoIv = view.findViewById(R.id.topicOldPhotoIv);
        topicAlbumIv = view.findViewById(R.id.topicAlbumIv);//图库入口
        toolbarView = view.findViewById(R.id.toolbarView);

        followTopicTv = view.findViewById(R.id.followTopicTv);
        followTopicTv02 = view.findViewById(R.id.followTopicTv02);
        if (themeId == 140) {//老照片话题特殊处理:增加顶部icon
            topicOldPhotoIv.setVisibility(View.VISIBLE);
            topicOldPhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    MobAgentUtils.addAgent(mContext, "xqd_oldphoto_btn", new Pair("pagename", "老照片-话题"));
                    // Callback type 0 opens the crop screen. Type 3 shares the returned url with a
                    // current-time query parameter appended; if parsing fails, the plain url is
                    // shared, and the finally block shares in both cases.
                    OldPhotoChecker.check(mContext, new OldPhotoChecker.Callback() {
                        @Override
                        public void callback(int type, String url) {
                            if (type == 0) {
                                ARouter.getInstance().build("/gallery/IntelliCropActivity").navigation(mContext);
                            } else if (type == 3) {
                                String shareUrl = url;
                                try {
                                    shareUrl = Uri.parse(url).buildUpon().appendQueryParameter("timestmp", String.valueOf(System.currentTimeMillis())).build().toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    shareUrl = url;
                                } finally {
                                    ShareUtils.shareUrlToWechat(mContext, shareUrl, R.drawable.old_photo_share_icon_default, "点一下帮我解锁老照片张数", "我正在修复美化老照片，免费修复张数用完了，点一下帮我解锁更多修复张数", null);
                                }
                            }
                        }
                    });

                }
            });
        } else {
            topicOldPhotoIv.setVisibility(View.GONE);
        }
        // Shows the gallery entry only for this topic id; for every other topic the icon is set to
        // GONE.
        if (themeId == 162) {
            topicAlbumIv.setVisibility(View.VISIBLE);
            topicAlbumIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    MobAgentUtils.addAgent(mContext, "xqd_gallery_btn", new Pair("pagename", "话题详情页"));
                    ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
                }
            });

        } else {
            topicAlbumIv.setVisibility(View.GONE);
        }

        View firstContent = findViewById(R.id.scroll_collapsingToolbarLayout);
        // The collapsing toolbar content is disabled, so it does not take taps itself.
        firstContent.setEnabled(false);

        tv_paticipate.setOnClickListener(this);
        backIv.setOnClickListener(this);
        iv_back_02.setOnClickListener(this);
        view.findViewById(com.bxmb.xqd.R.id.shareIv).setOnClickListener(this);
        shareTv.setOnClickListener(this);

        AppBarLayout appBarLayout = view.findViewById(com.bxmb.xqd.R.id.scrollAppbar);
        appBarLayout.addOnOffsetChangedListener(this);
        recomendTabTv.setOnClickListener(this);
        lastTabTv.setOnClickListener(this);
        if (isEssence == 1) {
            tv_paticipate.setVisibility(View.GONE);
        } else {
            tv_paticipate.setVisibility(View.VISIBLE);
        }
        // One second after setup, the participate button pulses from 1.0 to 1.1 and back on both
        // axes, with each cycle lasting 1500 ms; the two animators are played together so the
        // scale stays uniform.
        tv_paticipate.postDelayed(new Runnable() {
            @Override
            public void run() {

                //底部按钮跳一下
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleXAnimator = ObjectAnimator
                        .ofFloat(tv_paticipate, "scaleX", 1.0f, 1.1f, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator
                        .ofFloat(tv_paticipate, "scaleY", 1.0f, 1.1f, 1.0f);
                scaleXAnimator.setRepeatCount(1000);
                scaleYAnimator.setRepeatCount(1000);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.setDuration(1500);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            }
        }, 1000);
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDown(float distance) {
                // Negative distances are ignored. Otherwise the header grows by the pull distance;
                // for example, a header height of 600 and a distance of 90 give 690.
                if (distance < 0) return;
                LogUtil.d("swipeRefreshLayout onPullDown distance: " + distance);
                int headerHeight = (int) (topBgFl.getHeaderHeight() + distance);
                topBgFl.getLayoutParams().height = headerHeight;
                topBgFl.requestLayout();
            }

            @Override
            public void onPullUp() {
                LogUtil.d("swipeRefreshLayout onPullUp  paramsHeight: " + topBgFl.getLayoutParams().height + "  headerHeight= " + topBgFl.getHeaderHeight());

                // Animates the stretched height back down to the header height over 300 ms; for
                // example, from 690 to 600.
                ValueAnimator animator = ValueAnimator.ofInt(topBgFl.getLayoutParams().height, topBgFl.getHeaderHeight());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Stops as soon as the height is already at or below the header height,
                        // and clamps the animated values so they never go below it.
                        if ((topBgFl.getLayoutParams().height) <= topBgFl.getHeaderHeight()) {
                            animation.cancel();
                        } else {
                            int value = (int) animation.getAnimatedValue();
                            value = value < topBgFl.getHeaderHeight() ? topBgFl.getHeaderHeight() : value;
                            topBgFl.getLayoutParams().height = value;
                            topBgFl.requestLayout();
                        }
                    }
                });
                animator.setDuration(300).start();
            }

            @Override
            public void onRefresh() {
                LogUtil.d("swipeRefreshLayout onRefresh");
                if (mRecommendFragment != null) {
                    mRecommendFragment.reset();
                }
                if (mNewFragment != null) {
                    mNewFragment.reset();
                }
                if (currentPos == TOPIC_RECOMMEND_INDEX) {
                    mRecommendFragment.pullRefresh(swipeRefreshLayout);
                } else {
                    mNewFragment.pullRefresh(swipeRefreshLayout);
                }
            }
        });


    }




    @Override
    public void loadData() {
        changeTab(currentPos);
    }


    /**
     * The entity is cast to Parcelable and read back in initParams under the THEME key; passing it
     * also sets themeId from its id.
     */
    public static void startSelf(Context context, DiscoveryThemeEntity themeEntity) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("THEME", (Parcelable) themeEntity);
        context.startActivity(intent);
    }

    /**
     * Also passes TAB_INDEX, which initParams stores in currentPos and loadData opens first.
     */
    public static void startSelf(Context context, int themeId, int tabIndexOfTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("THEME_ID", themeId);
        intent.putExtra("TAB_INDEX", tabIndexOfTopic);
        context.startActivity(intent);
    }

    /**
     * newUrl is rebuilt only for a non-empty url starting with "http". A url without the two
     * parameters gets "&from_uid=<uid>" and then "&inviteCode=<uid>" appended, both using the
     * user's uid. For any other url, newUrl keeps whatever it held before.
     */
    public void shareUrlTo(Context context, String url, String imgUrl, String title, String description, String miniProgramId, String miniProgramPath, ShareCallback callback) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            this.newUrl = url;
            if (!url.contains("from_uid")) {
                this.newUrl = this.newUrl.concat("&from_uid=" + UserConfig.getInstance().getUid());
            }
            if (!url.contains("inviteCode")) {
                this.newUrl = this.newUrl.concat("&inviteCode=" + UserConfig.getInstance().getUid());
            }
        }

        // A bottom share sheet that stays open on outside touches. Each option dismisses it and
        // uses newUrl and the given callback.
        ADialog.newBuilder()
                .with(context)
                .width(1)
                .height(-2)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.GONE)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewOnClickDismissListener(R.id.chatTv, (view, clickedView) -> {
                    // The chat option sends the topic as a message card to a conversation chosen
                    // on the selection screen.
                    MessageTopic messageTopic = new MessageTopic();
                    messageTopic.setIcon(theme.getThumbnailUrl());
                    messageTopic.setContent(theme.getContent());
                    messageTopic.setTitle(theme.getTitle());
                    messageTopic.setUrl(newUrl);
                    messageTopic.setTopicId(themeId);
                    ARouter.getInstance().build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 1)
                            .withSerializable("CONTENT", messageTopic).navigation(context);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (view, clickedView) -> {
                    // The plain url share is used only when both mini-program values are null;
                    // otherwise the mini-program share is used.
                    if (miniProgramId == null && miniProgramPath == null) {
                        ShareUtils.shareUrlToWechat(context, newUrl, imgUrl, title, description, callback);
                    } else {
                        ShareUtils.shareMiniProgramToWechat(context, miniProgramId, miniProgramPath, newUrl, imgUrl, title, description, callback);
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (view, clickedView) -> {
                    ShareUtils.shareUrlToWechatMoments(context, newUrl, imgUrl, title, description, callback);
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Passes isEssence as 1 or 0 together with a fixed THEME_ID of 1.
     */
    public static void startSelf(Context context, boolean isEssence) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("isEssence", isEssence ? 1 : 0);
        intent.putExtra("THEME_ID", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the listing behind a tag shown in a dynamic's text (the essence-topic label): tag 1 is
     * the essence listing, any other tag the normal one.
     */
    public static void startSelfFromTag(Context context, int tag) {
        startSelf(context, tag == 1);
    }

    /**
     * Written by the vote and PK click handlers with a single itemId entry and read by the vote
     * observer; it is null until the first vote click.
     */
    private Map<String, String> voteParams;
}
