/*
 * Shows a grid of rank entries and flips their rank marks one item at a time in a loop. setData
 * picks the column count, spacing and endpoint by page source, installs a fresh adapter and
 * requests the list. refreshData repeats the request for the stored source. A non-empty response
 * replaces the items and starts the flip cycle 500 ms later. Each flipNext animates one mark, and
 * the end of that animation posts the next flipNext a second later on flipHandler. isFlipping and
 * that handler's queue are the state stopFlipCycle clears, and attach and detach start and stop
 * the chain.
 */
package com.eltaria.home.v9200;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoverTopRankBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * setData has to run first. Until it does, pageFrom and rankAdapter are null, refreshData fetches
 * nothing and startFlipCycle returns early.
 */
public class V9200RankView extends ConstraintLayout {

    /**
     * Page sources passed to setData. Each one selects a column count, item spacing and the
     * endpoint that fills the grid. Any other value sets no layout manager and fetches nothing.
     */
    public static final String PAGE_DISCOVERY_RECOMMEND = "discovery_recommend";
    public static final String PAGE_POPULAR_RECOMMEND = "popular_recommend";

    private RecyclerView rankRv;
    private RankAdapter rankAdapter;
    /**
     * Bound to the main looper so queued flipNext steps run on the UI thread, where views and
     * animators are touched. stopFlipCycle empties its whole queue.
     */
    private Handler flipHandler;
    /**
     * Source from the last setData call, reused by refreshData to pick the endpoint.
     */
    private String pageFrom;

    /**
     * Adapter position of the item whose mark flips next. It wraps back to 0 after the last item.
     */
    private int currentFlipPosition = 0;
    
    /**
     * Read at the start of flipNext, so a chain already in flight ends at its next step once
     * stopFlipCycle has cleared this flag.
     */
    private boolean isFlipping = false;

    public V9200RankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Because inflate is given this view as parent, the layout is attached as children of this
        // view, and rankRv is looked up under it.
        View rootView = inflate(context, R.layout.layout_v9200_rank_view, this);
        rankRv = rootView.findViewById(R.id.rankRv);
        flipHandler = new Handler(Looper.getMainLooper());
    }

    // Flips the rank mark of the current item, then moves on to the next one.
    private void flipNext() {
        if (!isFlipping) {
            return;
        }

        // The size is read on every step because setData or refreshData can swap the list while
        // the chain runs. On an empty list no animation starts, so nothing schedules a further
        // step.
        int itemCount = rankAdapter.getDataList().size();
        if (itemCount == 0) {
            return;
        }

        // findViewHolderForAdapterPosition returns null for a position with no laid-out view. In
        // that case no mark is animated for this step.
        RecyclerView.ViewHolder viewHolder = rankRv
                .findViewHolderForAdapterPosition(currentFlipPosition);
        if (viewHolder != null) {
            ImageView rankMarkIv = viewHolder.itemView.findViewById(R.id.rankMarkIv);
            if (rankMarkIv != null) {
                playFlipAnimation(rankMarkIv);
            }
        }

        // Wraps with the modulo: with 5 items the order is 0, 1, 2, 3, 4, 0. After this step, the
        // next one is triggered by the end listener of the animation started above.
        currentFlipPosition = (currentFlipPosition + 1) % itemCount;
    }

    /**
     * Turns the mark half a turn about its vertical axis over one second, then waits one second
     * before calling flipNext, so each item takes about two seconds. A 180° rotation alone would
     * leave the icon mirrored; running scaleX from 1 to -1 alongside it mirrors the icon back, so
     * it ends the right way round.
     */
    private void playFlipAnimation(ImageView imageView) {
        // Starts from a known upright state, because a recycled holder may keep values from an
        // earlier flip.
        imageView.setVisibility(VISIBLE);
        imageView.setRotationY(0f);
        imageView.setScaleX(1f);

        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(imageView,
                "rotationY", 0f, 180f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView,
                "scaleX", 1f, -1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(flipAnimator, scaleXAnimator);
        animatorSet.setDuration(1000);
        // Decelerate makes the turn fast at first and slow into its end position.
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rotation 180 with scaleX -1 looks the same as 0 with 1, so this reset causes no
                // visible jump and leaves the view ready for its next flip.
                imageView.setRotationY(0f);
                imageView.setScaleX(1f);
                // The delayed step goes through flipHandler so that stopFlipCycle can cancel it.
                // If it runs anyway, the isFlipping check in flipNext ends it.
                flipHandler.postDelayed(() -> {
                    flipNext();
                }, 1000);
            }
        });
    }

    /**
     * Starts a new chain from the first item. It does nothing before setData has created the
     * adapter, or while the list is empty.
     */
    private void startFlipCycle() {
        if (rankAdapter == null || rankAdapter.getDataList().isEmpty()) {
            return;
        }

        // Clears pending steps of an earlier chain before the flag and position are reset for the
        // new one.
        stopFlipCycle();
        isFlipping = true;
        currentFlipPosition = 0;
        flipNext();
    }

    private void stopFlipCycle() {
        isFlipping = false;
        // A null token removes every queued callback and message on this handler, and the only
        // thing this handler is given is the delayed flipNext step.
        flipHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from item 0 each time the view is attached to a window.
        startFlipCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching so no queued step runs against a view that is off the window.
        stopFlipCycle();
        super.onDetachedFromWindow();
    }

    /**
     * Requests the list again for the source set by setData, keeping the current adapter and
     * layout. The flip chain stays stopped until a non-empty response arrives. An empty or failed
     * response leaves the chain stopped and the old items in place.
     */
    public void refreshData() {
        stopFlipCycle();

        if (PAGE_DISCOVERY_RECOMMEND.equals(pageFrom)) {
            // Discovery source: the entries inside the response's rank list are used as they come,
            // so their type values go straight to RankAdapter.
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .fetchHomeTopRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<RankMainBean>(getContext()) {
                                   @Override
                                   public void onSuccess(RankMainBean rankBean) throws Exception {
                                       super.onSuccess(rankBean);

                                       List<V9200RankView.RankBean> rankBeanList = rankBean.rank;
                                       if (rankBeanList != null && rankBeanList.size() > 0) {
                                           rankAdapter.setDataList(rankBean.rank);
                                           // The 500 ms delay gives the RecyclerView time to lay
                                           // out the new rows, so flipNext can find a holder for
                                           // item 0.
                                           rankRv.postDelayed(() -> startFlipCycle(), 500);
                                       }
                                   }
                               },
                            new ThrowableConsumer(getContext()) {
                                // Errors only go through the base consumer's handling. The view
                                // keeps its current items.
                                @Override
                                public boolean onErrorAll(int error, String msg) throws
                                        Exception {
                                    return super.onErrorAll(error, msg);
                                }
                            }
                    );
        } else if (PAGE_POPULAR_RECOMMEND.equals(pageFrom)) {
            // Popular source: each entry is copied field by field into a RankBean so that both
            // sources share one row model.
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .fetchRecommendDiscoveryRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<DiscoverTopRankBean>(getContext()) {
                                   @Override
                                   public void onSuccess(List<DiscoverTopRankBean> discoverTopRankBeans)
                                           throws Exception {
                                       super.onSuccess(discoverTopRankBeans);

                                       if (discoverTopRankBeans.size() > 0) {
                                           List<RankBean> oldList = new ArrayList<>();
                                           for (DiscoverTopRankBean discoverTopRankBean : discoverTopRankBeans) {
                                               RankBean rankBean = new RankBean();
                                               // The suffix keeps these types apart from the
                                               // discovery ones. For example, a rank type of 2
                                               // becomes "2_popular", which RankAdapter shows with
                                               // the team rank icon.
                                               rankBean.type = discoverTopRankBean.getRankType() + "_popular";
                                               rankBean.avatar = discoverTopRankBean.getAvatar();
                                               rankBean.title = discoverTopRankBean.getTitle();
                                               rankBean.url = discoverTopRankBean.getUrl();
                                               oldList.add(rankBean);
                                           }
                                           rankAdapter.setDataList(oldList);
                                           rankRv.postDelayed(() -> startFlipCycle(), 500);
                                       }
                                   }
                               },
                            new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int error, String msg) throws
                                        Exception {
                                    return super.onErrorAll(error, msg);
                                }
                            }
                    );
        }
    }

    /**
     * Sets the page source, rebuilds the grid for it, and then requests its data in the same way
     * refreshData does.
     */
    public void setData(String fromSource) {
        stopFlipCycle();

        pageFrom = fromSource;
        // Drops the decoration added by an earlier call, so repeated calls replace the spacing
        // instead of stacking another decoration.
        if (rankRv.getItemDecorationCount() > 0) {
            rankRv.removeItemDecorationAt(0);
        }
        if (PAGE_DISCOVERY_RECOMMEND.equals(fromSource)) {
            // Discovery uses 5 columns with spacing of 10 times the scaled density. For example, a
            // scaled density of 2.75 gives 27.5, which the int cast cuts to 27 px.
            rankRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
            int spaceNum = (int) (DensityUtil.getScaledDensity(getContext()) * 10f);
            rankRv.addItemDecoration(new GridItemDecoration(5, spaceNum));
        } else if (PAGE_POPULAR_RECOMMEND.equals(fromSource)) {
            // Popular uses 4 columns with wider spacing, 30 times the scaled density: 90 px at a
            // scaled density of 3.
            rankRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            int spaceNum = (int) (DensityUtil.getScaledDensity(getContext()) * 30f);
            rankRv.addItemDecoration(new GridItemDecoration(4, spaceNum));
        }

        // A new adapter on each call drops the previous items, and the grid stays empty until the
        // request succeeds.
        rankAdapter = new V9200RankView.RankAdapter(getContext());
        rankRv.setAdapter(rankAdapter);
        if (PAGE_DISCOVERY_RECOMMEND.equals(fromSource)) {
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .fetchHomeTopRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<RankMainBean>(getContext()) {
                                   @Override
                                   public void onSuccess(RankMainBean rankBean) throws Exception {
                                       super.onSuccess(rankBean);

                                       List<V9200RankView.RankBean> rankBeanList = rankBean.rank;
                                       if (rankBeanList != null && rankBeanList.size() > 0) {
                                           rankAdapter.setDataList(rankBean.rank);
                                           rankRv.postDelayed(() -> startFlipCycle(), 500);
                                       }
                                   }
                               },
                            new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int error, String msg) throws
                                        Exception {
                                    return super.onErrorAll(error, msg);
                                }
                            }
                    );
        } else if (PAGE_POPULAR_RECOMMEND.equals(fromSource)) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .fetchRecommendDiscoveryRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<DiscoverTopRankBean>(getContext()) {
                                   @Override
                                   public void onSuccess(List<DiscoverTopRankBean> discoverTopRankBeans)
                                           throws Exception {
                                       super.onSuccess(discoverTopRankBeans);

                                       if (discoverTopRankBeans.size() > 0) {
                                           List<RankBean> oldList = new ArrayList<>();
                                           for (DiscoverTopRankBean discoverTopRankBean : discoverTopRankBeans) {
                                               RankBean rankBean = new RankBean();
                                               rankBean.type = discoverTopRankBean.getRankType() + "_popular";
                                               rankBean.avatar = discoverTopRankBean.getAvatar();
                                               rankBean.title = discoverTopRankBean.getTitle();
                                               rankBean.url = discoverTopRankBean.getUrl();
                                               oldList.add(rankBean);
                                           }
                                           rankAdapter.setDataList(oldList);
                                           rankRv.postDelayed(() -> startFlipCycle(), 500);
                                       }
                                   }
                               },
                            new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int error, String msg) throws
                                        Exception {
                                    return super.onErrorAll(error, msg);
                                }
                            }
                    );
        }
    }


    /**
     * Binds RankBean rows with avatar, title and a rank mark chosen by type, and opens the entry's
     * url on tap.
     */
    public class RankAdapter extends ListBaseAdapter<RankBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_v9200_rank_view;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            RankBean rankBean = getDataList().get(position);

            ImageView avatarIv = holder.getView(R.id.avatarIv);
            ImageView rankMarkIv = holder.getView(R.id.rankMarkIv);
            TextView rankNameTv = holder.getView(R.id.rankNameTv);

            if (!TextUtils.isEmpty(rankBean.avatar)) {
                GlideUtil.loadIcon(mContext, rankBean.avatar, avatarIv);
            }
            rankNameTv.setText(rankBean.title);

            // Types ending in _popular come from the popular conversion, and the plain names come
            // from the discovery response. A type that matches no case leaves the mark image as it
            // was.
            switch (rankBean.type) {
                case "1_popular":
                    rankMarkIv.setImageResource(R.mipmap.icon_creation_rank);
                    break;
                case "2_popular":
                    rankMarkIv.setImageResource(R.mipmap.icon_team_rank);
                    break;
                case "3_popular":
                    rankMarkIv.setImageResource(R.mipmap.icon_author_rank);
                    break;
                case "7_popular":
                    rankMarkIv.setImageResource(R.mipmap.icon_reader_rank);
                    break;

                case "anchor":
                    rankMarkIv.setImageResource(R.mipmap.icon_anchor_rank);
                    break;
                case "charm":
                    rankMarkIv.setImageResource(R.mipmap.icon_charm_rank);
                    break;
                case "wealth":
                    rankMarkIv.setImageResource(R.mipmap.icon_wealth_rank);
                    break;
                case "group":
                    rankMarkIv.setImageResource(R.mipmap.icon_group_rank);
                    break;
                case "honor":
                    rankMarkIv.setImageResource(R.mipmap.icon_honor_rank);
                    break;
            }

            // Moves the camera back for the Y rotation in playFlipAnimation so the turn shows less
            // perspective stretch. At a density of 3 this is 5400.
            rankMarkIv.setCameraDistance(
                    rankMarkIv.getResources().getDisplayMetrics().density * 1800);
            // Resets the rotation so a holder recycled in the middle of a flip starts upright.
            rankMarkIv.setRotationY(0f);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the five discovery types send an analytics event. Every tap, whatever
                    // its type, then opens the entry's url.
                    switch (rankBean.type) {
                        case "anchor" : MobAgentUtils.addAgent(mContext, "xqd_newhome_bdzbb_click");
                            break;
                        case "charm": MobAgentUtils.addAgent(mContext,"xqd_newhome_bdmlb_click");
                            break;
                        case "wealth": MobAgentUtils.addAgent(mContext,"xqd_newhome_bdcfb_click");
                            break;
                        case "group": MobAgentUtils.addAgent(mContext,"xqd_newhome_bdqzb_click");
                            break;
                        case "honor": MobAgentUtils.addAgent(mContext,"xqd_newhome_bdmrt_click");
                            break;
                    }
                    ActivityConTroller.toPage(mContext, rankBean.url);
                }
            });
        }
    }

    /**
     * Response shape for the discovery request: the entries sit in a list named rank.
     */
    public static class RankMainBean {
        public List<RankBean> rank;
    }

    /**
     * Row model shared by both sources. type picks the mark icon and click event, and url is the
     * tap target.
     */
    public static class RankBean {
        public String type;
        public String title;
        public String avatar;
        public String url;
    }
}
