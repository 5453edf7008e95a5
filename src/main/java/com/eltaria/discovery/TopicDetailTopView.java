/*
 * Renders the header of a topic detail screen from a DiscoveryThemeEntity. The constructor
 * inflates the layout, caches its child views and wires a vertical group list and a horizontal
 * reward list; init then fills every section from the entity. Each optional section (content,
 * groups, time range, participation steps, rewards, reward description) is shown only when its
 * data is present and is set to GONE otherwise. The header height and the blurred background are
 * deferred through posted runnables so they use measured sizes. Clicking a reward card or the
 * find-all link opens TopicRewardListDialog with all rewards, and clicking a group opens that
 * group's cover page.
 */
package com.eltaria.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.common.widget.TopicDetailHeadContainerView;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailTopView extends ConstraintLayout {

    /**
     * Background container whose header height and layout height are both set in init from the
     * measured content height.
     */
    private TopicDetailHeadContainerView topBgFl;
    private ViewGroup topContentLl;
    private ImageView backgroundIv;
    private BlurringView blurringView;
    private TextView topicTitleTv;
    private TextView topicContentTv;
    private ViewGroup groupLl;
    private RecyclerView groupRv;
    private ViewGroup detailTimeLl;
    private TextView detailTimeTv;
    private ViewGroup detailStepLl;
    private TextView detailStepTv;
    private ViewGroup rewardLl;
    private RecyclerView rewardRv;
    private Group findAllView;
    private TextView findAllTv;
    private TextView rewardDescTv;
    private TextView jonDescTv;
    private TextView topicCircuseeTv;

    /**
     * Both adapters are created once in the two-argument constructor and refilled by each init
     * call.
     */
    private GroupAdapter groupAdapter;
    private RewardAdapter rewardAdapter;
    /**
     * Entity from the latest init call; the reward click handlers read its reward list, so they
     * rely on init having run first.
     */
    private DiscoveryThemeEntity entity;

    public TopicDetailTopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation attaches the layout to this view, so contentView is this view and the lookups
     * below search its own children.
     */
    public TopicDetailTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View contentView = View.inflate(context, R.layout.layout_topic_detail_top, this);

        topBgFl = contentView.findViewById(R.id.topBgFl);
        topContentLl = contentView.findViewById(R.id.topContentLl);
        backgroundIv = contentView.findViewById(R.id.backgroundIv);
        blurringView = contentView.findViewById(R.id.blurringView);
        topicTitleTv = contentView.findViewById(R.id.topicTitleTv);
        topicContentTv = contentView.findViewById(R.id.topicContentTv);
        groupLl = contentView.findViewById(R.id.groupLl);
        groupRv = contentView.findViewById(R.id.groupRv);
        detailTimeLl = contentView.findViewById(R.id.detailTimeLl);
        detailTimeTv = contentView.findViewById(R.id.detailTimeTv);
        detailStepLl = contentView.findViewById(R.id.detailStepLl);
        detailStepTv = contentView.findViewById(R.id.detailStepTv);
        rewardLl = contentView.findViewById(R.id.rewardLl);
        rewardRv = contentView.findViewById(R.id.rewardRv);
        findAllView = contentView.findViewById(R.id.findAllView);
        findAllTv = contentView.findViewById(R.id.findAllTv);
        rewardDescTv = contentView.findViewById(R.id.rewardDescTv);
        jonDescTv = contentView.findViewById(R.id.jonDescTv);
        topicCircuseeTv = contentView.findViewById(R.id.topicCircuseeTv);


        groupAdapter = new GroupAdapter(context);
        groupRv.setLayoutManager(new LinearLayoutManager(context));
        // Puts 10dp of spacing between group rows, converted to pixels for the current screen
        // density.
        groupRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 10), 1));
        groupRv.setAdapter(groupAdapter);
        // Logs a click event, then opens the cover page of the tapped group, using the gid of the
        // item at the clicked position in the adapter's current list.
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_topicsxq_joingroupchat_click");
                IslandBean bean = groupAdapter.getDataList().get(position);
                ActivityConTroller.toGroupCover(getContext(), bean.getGid());
            }
        });

        rewardAdapter = new RewardAdapter(context);
        // Rewards scroll horizontally; RewardAdapter sets each card's width so that two cards fill
        // the screen width minus 35dp.
        rewardRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rewardRv.addItemDecoration(new HorizontalItemDecoration(5, context));
        rewardRv.setAdapter(rewardAdapter);
        // Any reward card opens the full reward list dialog, not only the tapped item. The list is
        // copied into an ArrayList because newInstance takes that type, and getContext must be an
        // AppCompatActivity for the cast to succeed.
        rewardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicRewardListDialog dailog = TopicRewardListDialog.newInstance(new ArrayList<>(entity.getRewardInfo()));
                dailog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Fills the view from the entity. It can be called again to refresh, since each section sets
     * its visibility on every call.
     */
    public void init(DiscoveryThemeEntity entity) {
        this.entity = entity;

        // Posting waits until topContentLl has been laid out, so getHeight returns its measured
        // height instead of 0.
        topContentLl.post(new Runnable() {
            @Override
            public void run() {
                //动态计算top的高度，并设置主题详情的高度
                int topHeight = topContentLl.getHeight();
                // Adds 94dp to the content height. For example, 600px of content on a density-3
                // screen gives 600 + 282 = 882px, which is applied both as the header height and
                // as the layout height.
                int newTopHeight = topHeight + DensityUtil.dip2px(getContext(), 94);
                if (newTopHeight > 0) {
                    topBgFl.setHeaderHeight(newTopHeight);
                    topBgFl.getLayoutParams().height = newTopHeight;
                    topBgFl.requestLayout();
                }

                // 加入到队列到末尾后执行，才能正确计算出contanter的高度
                topBgFl.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideUtil.loadIcon(getContext(), entity.getBackgroudUrl(), backgroundIv,
                                R.mipmap.default_img, new GlideUtil.OnLoadCallback() {
                                    @Override
                                    public void callback(Bitmap bitmap) {
                                        // Once the bitmap is in place, the blur view is pointed at
                                        // backgroundIv and redrawn, so it blurs the loaded image
                                        // rather than what was shown before.
                                        blurringView.setBlurredView(backgroundIv);
                                        blurringView.postInvalidate();
                                    }
                                });

                    }
                });
            }
        });

        topicTitleTv.setText(entity.getTitle());

        if (!TextUtils.isEmpty(entity.getContent())) {
            topicContentTv.setVisibility(VISIBLE);
            topicContentTv.setText(entity.getContent());
        } else {
            topicContentTv.setVisibility(GONE);
        }


        List<IslandBean> initiateGroup = entity.getInitiateGroup();
        // A null or empty group list hides the whole group section; otherwise the adapter receives
        // the entity's list.
        if (initiateGroup != null && !initiateGroup.isEmpty()) {
            groupLl.setVisibility(View.VISIBLE);
            groupAdapter.setDataList(initiateGroup);
        } else {
            groupLl.setVisibility(View.GONE);
        }


        DiscoveryThemeEntity.GroupTopicConfig groupTopicConfig = entity.getGroupTopicConfig();
        // The date range is shown only when the config exists and both timestamps are positive; a
        // missing config or a zero bound hides the row.
        if (groupTopicConfig != null && groupTopicConfig.startTime > 0 && groupTopicConfig.endTime > 0) {
            detailTimeLl.setVisibility(View.VISIBLE);
            detailTimeTv.setText(DateUtil.formatDateRange(groupTopicConfig.startTime, groupTopicConfig.endTime));
        } else {
            detailTimeLl.setVisibility(View.GONE);
        }

        if (groupTopicConfig != null && !TextUtils.isEmpty(groupTopicConfig.participateDesc)) {
            String participateDesc = groupTopicConfig.participateDesc;
            detailStepLl.setVisibility(View.VISIBLE);
            // A width of 0 means the text view has not been laid out yet, so the text is applied
            // on the next global layout. The listener removes itself so it runs only once.
            if (detailStepTv.getWidth() <= 0) {
                detailStepTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        detailStepTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateIntroduceText(detailStepTv, participateDesc, "更多");
                    }
                });
            } else {
                updateIntroduceText(detailStepTv, participateDesc, "更多");
            }
        } else {
            detailStepLl.setVisibility(View.GONE);
        }

        if (entity.getRewardInfo() != null && !entity.getRewardInfo().isEmpty()) {

            rewardLl.setVisibility(View.VISIBLE);

            rewardAdapter.setDataList(entity.getRewardInfo());
            // With more than two rewards the find-all link appears: three rewards show it, two do
            // not. Each init call sets a new click listener, which replaces the previous one.
            if (entity.getRewardInfo().size() > 2) {
                findAllView.setVisibility(View.VISIBLE);
                findAllTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicRewardListDialog dailog = TopicRewardListDialog.newInstance(new ArrayList<>(entity.getRewardInfo()));
                        dailog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "dialog");
                    }
                });

            } else {
                findAllView.setVisibility(View.GONE);
            }
        } else {
            rewardLl.setVisibility(View.GONE);
        }

        if (groupTopicConfig != null && !TextUtils.isEmpty(groupTopicConfig.rewardDesc)) {
            rewardDescTv.setVisibility(View.VISIBLE);
            rewardDescTv.setText(groupTopicConfig.rewardDesc);
        } else {
            rewardDescTv.setVisibility(View.GONE);
        }

        // The discussion count is formatted from the number. The viewer count uses the
        // preformatted string and falls back to 0 when that string is empty.
        jonDescTv.setText(String.format("%d讨论", entity.getTalkNum()));
        if (!TextUtils.isEmpty(entity.getTalkNumStr())) {
            topicCircuseeTv.setText(String.format("%s围观", entity.getTalkNumStr()));
        } else {
            topicCircuseeTv.setText("0围观");
        }

    }


    /**
     * Sets the text and a LinkMovementMethod so that any clickable spans inside the text respond
     * to taps.
     */
    private void updateIntroduceText(TextView textView, String desc1, String desc2) {
        textView.setText(desc1);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Binds group rows with avatar, name and introduction; taps are handled by the listener set in
     * the outer constructor.
     */
    public class GroupAdapter extends ListBaseAdapter<IslandBean> {

        public GroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_topic_detail_island;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandBean bean = getDataList().get(position);
            ImageView groupCoverIv = holder.getView(R.id.groupCoverIv);
            TextView groupNameTv = holder.getView(R.id.groupNameTv);
            TextView groupContentTv = holder.getView(R.id.groupContentTv);
            TextView groupJoinTv = holder.getView(R.id.groupJoinTv);

            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), groupCoverIv);
            groupNameTv.setText(bean.getName());
            groupContentTv.setText(bean.getIntroduction());
        }
    }

    /**
     * Binds horizontal reward cards with icon, name and reward type text.
     */
    public class RewardAdapter extends ListBaseAdapter<DiscoveryThemeEntity.RewardTopicConfig> {

        public RewardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_topic_detail_reward;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            DiscoveryThemeEntity.RewardTopicConfig bean = getDataList().get(position);
            ImageView bgIv = holder.getView(R.id.bgIv);
            ImageView rewardCoverIv = holder.getView(R.id.rewardCoverIv);
            TextView rewardNameTv = holder.getView(R.id.rewardNameTv);
            TextView rewardRankTv = holder.getView(R.id.rewardRankTv);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bgIv.getLayoutParams();
            // Each card background is sized to (screen width − 35dp) / 2. On a 1080px screen where
            // 35dp is 105px, this gives (1080 − 105) / 2 = 487px, so two cards and their spacing
            // span the screen.
            layoutParams.width = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 35)) / 2;
            bgIv.setLayoutParams(layoutParams);

            GlideMediaUtil.loadIcon(mContext, bean.icon, rewardCoverIv);
            rewardNameTv.setText(bean.name);
            rewardRankTv.setText(bean.rewardTypeDesc);
        }
    }

}
