/*
 * Binds a home-feed card for a discussion topic with a list of vote options, fetching fresh topic
 * data each time it is bound. bindData requests the theme page on an IO thread, writes the result
 * back into the entity's obj field and, on the main thread, fills the title, talk count and vote
 * list, but only if the holder still shows that same entity. The inner adapter draws each option
 * and, once the topic has a chosen item id above zero, shows each option's share as text and as a
 * clipped bar. Tapping an option before voting calls the view model's startVote; on success the
 * counts are bumped locally and the card redrawn, so setViewModel must have been called before any
 * tap.
 */
package com.eltaria.home.v8500.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.DiscoveryThemePageEntity;
import com.eltaria.discovery.entity.VoteEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

public class HomeDouFlowTopicHolder extends SuperViewHolder {

    /**
     * Draws vote options from the outer holder's list; setTopicEntity must run before any row is
     * bound, because onBindItemHolder reads topicEntity for the chosen id and the vote total.
     */
    public class TopicListAdapter extends ListBaseAdapter<VoteEntity> {
        private DiscoveryThemeEntity topicEntity;
        /**
         * Derived only in setTopicEntity; the outer holder reads it to switch its labels and to
         * block a second vote.
         */
        public boolean isVoted;

        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_douflow_topic_vote;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView checkBgIv = (ImageView) holder.getView(R.id.checkBgIv);
            ImageView progressIv = (ImageView) holder.getView(R.id.progressIv);
            ImageView checkIv = (ImageView) holder.getView(R.id.checkIv);
            TextView contentTv = (TextView) holder.getView(R.id.voteContentTv);
            TextView percentTv = (TextView) holder.getView(R.id.votePecentTv);
            VoteEntity voteEntity = getDataList().get(position);
            contentTv.setText(voteEntity.item);

            contentTv.setTextColor(Color.parseColor("#ff000000"));

            // The option id is a string parsed to int each time, so a non-numeric id throws
            // NumberFormatException here.
            boolean checked = topicEntity.getIsTopicItemId() == Integer.parseInt(voteEntity.id);
            if (isVoted) {
                if (checked) {
                    contentTv.setTextColor(Color.parseColor("#ffffff"));
                    checkBgIv.setVisibility(View.VISIBLE);
                    checkIv.setImageResource(R.mipmap.icon_douflow_vote_check);
                    progressIv.setImageResource(R.drawable.shape_4dffffff_r18);
                    percentTv.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    checkBgIv.setVisibility(View.GONE);
                    checkIv.setImageResource(R.mipmap.icon_douflow_vote_uncheck);
                    progressIv.setImageResource(R.drawable.shape_4dffa552_4df9174e_r18);
                    percentTv.setTextColor(Color.parseColor("#FFF9184E"));
                }

                // Deferred to a later pass of the UI thread so it wraps the drawable just set
                // above; mutate keeps the clip from touching the shared resource state, and
                // ClipDrawable levels run 0 to 10000, so 3 votes of 12 gives level 2500, a quarter
                // of the bar shown.
                progressIv.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = progressIv.getDrawable();
                        if (drawable != null) {
                            drawable.mutate();
                            ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                            progressIv.setImageDrawable(clipDrawable);
                            clipDrawable.setLevel((int) (voteEntity.voteNum * 1.0f / topicEntity.getSumNum() * 10000));
                            progressIv.setVisibility(View.VISIBLE);
                        }
                    }
                });

                percentTv.setVisibility(View.VISIBLE);
                // Share as a percentage with one decimal: 1 of 3 gives 33.333, shown as "33.3%"; 1
                // of 2 gives 50, formatted "50.0" and trimmed to "50%".
                float percent = voteEntity.voteNum * 1.0f / topicEntity.getSumNum() * 100;
                DecimalFormat df = new DecimalFormat("#.0");
                String format = df.format(percent);
                // The pattern "#.0" formats zero as ".0", so zero is replaced by "0" outright.
                if (percent == 0) {
                    format = "0";
                } else {
                    if (format.endsWith(".0")) {
                        format = format.substring(0, format.length() - 2);
                    }
                }
                percentTv.setText(format + "%");
            } else {
                checkBgIv.setVisibility(View.GONE);
                progressIv.setVisibility(View.GONE);
                checkIv.setImageResource(R.mipmap.icon_douflow_vote_uncheck);
                percentTv.setVisibility(View.GONE);
            }
        }

        /**
         * A chosen item id above zero counts as voted; zero or below means no vote yet.
         */
        public void setTopicEntity(DiscoveryThemeEntity topicEntity) {
            this.topicEntity = topicEntity;
            isVoted = topicEntity.getIsTopicItemId() > 0;
        }
    }

    private TextView titleTv,talkNumTv,voteUnCheckTv,voteCheckedTv;
    private RecyclerView topicRv;
    private TopicListAdapter voteAdapter;
    /**
     * Entity of the latest bindData call; async callbacks compare against it so a recycled holder
     * is not overwritten with another card's data.
     */
    private HomeDouFlowEntity boundEntity;



    public HomeDouFlowTopicHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
        talkNumTv = itemView.findViewById(R.id.talkNumTv);
        topicRv = itemView.findViewById(R.id.topicRv);
        voteUnCheckTv = itemView.findViewById(R.id.voteUnCheckTv);
        voteCheckedTv = itemView.findViewById(R.id.voteCheckedTv);

        // Vertical list with a 10dp gap between option rows.
        topicRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        topicRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(itemView.getContext(),10),1));
        voteAdapter = new TopicListAdapter(itemView.getContext());
        topicRv.setAdapter(voteAdapter);
    }

    /**
     * Exactly one of the two labels is shown: the checked label after voting, the unchecked one
     * before.
     */
    private void refreshVoteView(boolean isVoted) {
        if (isVoted) {
            voteUnCheckTv.setVisibility(View.GONE);
            voteCheckedTv.setVisibility(View.VISIBLE);
        } else {
            voteUnCheckTv.setVisibility(View.VISIBLE);
            voteCheckedTv.setVisibility(View.GONE);
        }
    }



    /**
     * Every bind sends a new request, so fast scrolling can leave several in flight; only the one
     * whose entity matches boundEntity updates views.
     */
    public void bindData(HomeDouFlowAdapter homeDouFlowAdapter,HomeDouFlowEntity entity) {
        boundEntity = entity;
        DiscoveryThemeEntity themeEntity = (DiscoveryThemeEntity)entity.obj;
        // Without topic data no request is made and the views keep whatever an earlier binding put
        // there.
        if(themeEntity == null){
            return;
        }

        final IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.getThemePageInfo(themeEntity.getId(),1,1,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryThemePageEntity>(itemView.getContext()) {
                    @Override
                    public void onSuccess(DiscoveryThemePageEntity entityResult) throws Exception {
                        if(entityResult == null){
                            return;
                        }
                        // Stored before the bound check so the entity keeps fresh data even if the
                        // holder has moved on, and a later bind starts from it.
                        entity.obj = entityResult.getInfo();
                        if (boundEntity != entity) {
                            return;
                        }
                        titleTv.setText(((DiscoveryThemeEntity)entity.obj).getTitle());
                        talkNumTv.setText(String.format("%s人参加讨论",((DiscoveryThemeEntity)entity.obj).getTalkNum()));
                        // The checked label opens the topic detail screen with the theme id, after
                        // logging a click event.
                        voteCheckedTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_RMHTXQ_VIEW_CLICK);
                                ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID",((DiscoveryThemeEntity)entity.obj).getId()).navigation(itemView.getContext());
                            }
                        });
                        // Topic entity goes in before the list so isVoted and the vote total are
                        // current when rows bind.
                        voteAdapter.setTopicEntity(((DiscoveryThemeEntity)entity.obj));

                        voteAdapter.setDataList(((DiscoveryThemeEntity)entity.obj).getItems());
                        refreshVoteView(voteAdapter.isVoted);

                        voteAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Taps do nothing once voted; each user gets one vote per topic on
                                // this card.
                                if (!voteAdapter.isVoted) {
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                                            new Pair<>("type", "topic_recommend"),
                                            new Pair<>("id", String.valueOf(((DiscoveryThemeEntity)entity.obj).getId())));
                                    // The option id is captured now so the success callback marks
                                    // and counts the same option even if the list changes.
                                    String voteId = voteAdapter.getDataList().get(position).id;
                                    viewModel.startVote(itemView.getContext(),
                                            ((DiscoveryThemeEntity)entity.obj).getId(),
                                            Integer.parseInt(voteId),
                                            new JsonConsumer<String>(itemView.getContext()){
                                                @SuppressLint("NotifyDataSetChanged")
                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    super.onSuccess(s);
                                                    ((DiscoveryThemeEntity)entity.obj).setIsTopicItemId(Integer.parseInt(voteId));
                                                    for (int i = 0; i < ((DiscoveryThemeEntity)entity.obj).getItems().size(); i++) {
                                                        VoteEntity item = ((DiscoveryThemeEntity)entity.obj).getItems().get(i);
                                                        if (item.id.equals(voteId)) {
                                                            item.voteNum += 1;
                                                            break;
                                                        }
                                                    }

                                                    ((DiscoveryThemeEntity)entity.obj).setSumNum(((DiscoveryThemeEntity)entity.obj).getSumNum() + 1);
                                                    ((DiscoveryThemeEntity) entity.obj).setTalkNum(((DiscoveryThemeEntity)entity.obj).getTalkNum() + 1);
                                                    // The model is updated regardless, but views are
                                                    // redrawn only if this holder still shows the same
                                                    // entity.
                                                    if (boundEntity != entity) {
                                                        return;
                                                    }
                                                    // Resetting the topic entity recomputes isVoted,
                                                    // which is now true because the chosen id is above
                                                    // zero.
                                                    voteAdapter.setTopicEntity(((DiscoveryThemeEntity)entity.obj));
                                                    refreshVoteView(voteAdapter.isVoted);
                                                    // Every row is redrawn because a new total changes
                                                    // each option's percentage, not only the chosen one.
                                                    voteAdapter.notifyDataSetChanged();

                                                    talkNumTv.setText(String.format("%s人参加讨论",((DiscoveryThemeEntity)entity.obj).getTalkNum()));
                                                }
                                            });
                                }
                            }
                        });
                    }
                }, new ThrowableConsumer(itemView.getContext()){
                    @Override
                    public boolean onErrorAll(int error, String msg) throws Exception {
                        // Adds nothing to the base handling; a failed fetch leaves the card as it
                        // was.
                        return super.onErrorAll(error, msg);
                    }
                });


    }

    /**
     * Used only by the option tap handler; set through setViewModel before the user can tap.
     */
    private DiscoveryViewModel viewModel;
    public void setViewModel(DiscoveryViewModel viewModel) {
        this.viewModel = viewModel;
    }

}
