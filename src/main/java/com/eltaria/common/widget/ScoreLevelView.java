/*
 * Shows a task's score levels as horizontally paged cards, with a marquee of level-up messages
 * above them. bindData must run first: it looks up the child views, creates the adapter once and
 * registers page selection. After that, refreshLevel can swap in a new entity. Both paths load the
 * entity's level list into the adapter, rebuild the marquee text and scroll to the first level
 * whose status is 2. ScoreLevelAdapter sizes each card from the screen width, loads its images and
 * fills its labels by status, while page selections and taps on a card's tip go out through the
 * two listener interfaces.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.R;
import com.eltaria.discovery.adapter.OnViewPagerListener;
import com.eltaria.discovery.adapter.ViewPagerLayoutManager;
import com.eltaria.grade.bean.ScoreLevelEntity;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ScoreLevelView extends FrameLayout {

    /**
     * Looked up from the inflated children in bindData, so both are null until it has run.
     */
    private RecyclerView recyclerView;
    private MarqueeTextView scoreTipsTv;

    /**
     * Created on the first bindData only; later calls reuse it and just replace its data list.
     */
    private ScoreLevelAdapter mScoreLevelAdapter;

    /**
     * The entity last passed to bindData or refreshLevel; refreshLeveTips and scrollToCurrentLevel
     * read it, so one of those calls must come first.
     */
    private ScoreTaskEntity scoreTaskEntity;

    public ScoreLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(ScoreTaskEntity scoreTaskEntity) {
        this.scoreTaskEntity = scoreTaskEntity;
        // The lookups happen here instead of in the constructor, so the layout's children must
        // already be inflated when bindData is called.
        recyclerView = findViewById(com.eltaria.tim.R.id.recyclerView);
        scoreTipsTv = findViewById(R.id.scoreTipsTv);
        // A new layout manager is installed on every call, and the page listener below is attached
        // to that new instance.
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(getContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        if (mScoreLevelAdapter == null) {
            mScoreLevelAdapter = new ScoreLevelAdapter(getContext());
            recyclerView.setAdapter(mScoreLevelAdapter);
        }
        mScoreLevelAdapter.setDataList(scoreTaskEntity.getLevelList());
        refreshLeveTips();
        scrollToCurrentLevel();
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The position indexes the adapter's current list, so a selection reports
                // whichever entity refreshLevel last put at that place.
                ScoreLevelEntity scoreLevelEntity = mScoreLevelAdapter.getDataList().get(position);
                if (selectListener != null) {
                    selectListener.onPageSelect(scoreLevelEntity);
                }
            }
        });
    }

    /**
     * The marquee is shown only when there is at least one level-up message; otherwise it is gone.
     * With several messages, each one is followed by a run of spaces, e.g. [A, B] gives A, spaces,
     * B, spaces. With exactly one, the else branch writes it on both sides of the spaces and
     * leaves the loop, e.g. [A] gives A, spaces, A.
     */
    public void refreshLeveTips() {
        if (scoreTaskEntity.getLevelUpLists() != null && scoreTaskEntity.getLevelUpLists().size() > 0) {
            scoreTipsTv.setVisibility(View.VISIBLE);
            StringBuilder showSb = new StringBuilder();
            for (ScoreTaskEntity.LeveUpBean leveUpBean : scoreTaskEntity.getLevelUpLists()) {
                showSb.append(leveUpBean.getMsg());
                if (scoreTaskEntity.getLevelUpLists().size() > 1) {
                    showSb.append("                            ");
                } else {
                    // 只有一条时重复显示，保证跑马灯滚动
                    showSb.append("                            ");
                    showSb.append(leveUpBean.getMsg());
                    break;
                }
            }
            scoreTipsTv.setText(showSb.toString());
            // The text is set before the marquee is switched on, so scrolling starts with the new
            // string.
            scoreTipsTv.setMarquee(true);
        } else {
            scoreTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindData, this neither looks up views nor creates the adapter, so calling it before
     * bindData throws a NullPointerException on the adapter.
     */
    public void refreshLevel(ScoreTaskEntity scoreTaskEntity) {
        this.scoreTaskEntity = scoreTaskEntity;
        mScoreLevelAdapter.setDataList(scoreTaskEntity.getLevelList());
        refreshLeveTips();
        scrollToCurrentLevel();
    }

    /**
     * Only the first level with status 2 is scrolled to; if no level has it, the list stays where
     * it is. A null level list throws on the loop.
     */
    public void scrollToCurrentLevel() {
        for (ScoreLevelEntity scoreLevelEntity : scoreTaskEntity.getLevelList()) {
            if (scoreLevelEntity.status == 2) {
                recyclerView.scrollToPosition(scoreTaskEntity.getLevelList().indexOf(scoreLevelEntity));
                break;
            }
        }
    }

    public class ScoreLevelAdapter extends ListBaseAdapter<ScoreLevelEntity> {

        public ScoreLevelAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent leaves the root without layout params of its own, which
            // is why the bind step accepts null params.
            return new SuperViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_score_level, null));
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ScoreLevelEntity scoreLevelEntity = getDataList().get(position);
            RelativeLayout rootRl = holder.getView(R.id.rootRl);
            ImageView levelBgIv = holder.getView(R.id.levelBgIv);
            TextView levelTv = holder.getView(R.id.levelTv);
            TextView levelTitleTv = holder.getView(R.id.levelTitleTv);
            ImageView levelLargeIv = holder.getView(R.id.levelLargeIv);
            FrameLayout progressFl = holder.getView(R.id.progressFl);
            LevelProgressView levelProgressView = holder.getView(R.id.progressView);
            TextView progressTv = holder.getView(R.id.progressTv);
            TextView progressTipsTv = holder.getView(R.id.progressTipsTv);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootRl.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // scaledDensity follows the user's font scale as well as screen density, so the width
            // and margins below change with both.
            float density = mContext.getResources().getDisplayMetrics().scaledDensity;

            // Card width is the screen width less 56 scaled units, and the height keeps a 1.7 to 1
            // ratio. For example, 1080px at 3.0 gives 1080 - 168 = 912 wide and 912 / 1.7 ≈ 536
            // high.
            layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels - (56 * density));

            layoutParams.height = (int) (layoutParams.width * 1.0f / 1.7f);

            // The first card gets a 19-unit left margin, the last a 15-unit right margin, and
            // every inner side 4.5, e.g. 57, 45 and 13px at 3.0. A list of one item takes the
            // first branch, so its right margin is 4.5, not 15.
            if (position == 0) {
                layoutParams.leftMargin = (int) (19 * density);
                layoutParams.rightMargin = (int) (4.5f * density);
            } else {
                layoutParams.leftMargin = (int) (4.5f * density);
                if (position == getDataList().size()-1) {
                    layoutParams.rightMargin = (int) (15 * density);
                } else {
                    layoutParams.rightMargin = (int) (4.5f * density);
                }
            }

            rootRl.setLayoutParams(layoutParams);

            GlideMediaUtil.loadIcon(mContext, scoreLevelEntity.icon, R.mipmap.default_icon, levelLargeIv);


            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon).centerCrop();
            // The background is fetched as a bitmap through submit and applied by the listener
            // rather than through a view target; post moves each view change onto the ImageView's
            // UI thread.
            Glide.with(mContext)
                    .asBitmap()
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            levelBgIv.post(() -> levelBgIv.setBackgroundResource(R.mipmap.default_icon));
                            // Returning false lets Glide go on with its usual failure handling
                            // after the default icon is set.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            levelBgIv.post(() -> levelBgIv.setBackground(new BitmapDrawable(resource)));
                            // Returning true tells Glide the result is consumed here, so the
                            // request's own target is not handed the bitmap.
                            return true;
                        }
                    })
                    .load(scoreLevelEntity.bgImg)
                    .submit();

            // Holders are recycled, and the status 0 and 1 branches hide the progress row, so it
            // is made visible again before the branch decides.
            progressFl.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            if (scoreLevelEntity.status == 0) {
                levelTv.setText("未达标");
                progressTv.setText(String.format("%d/%d", 0, scoreLevelEntity.max));
                levelProgressView.setProgress(0);
                progressFl.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
            } else if (scoreLevelEntity.status == 1) {
                levelTv.setText("已升级");
                progressTv.setText(String.format("%d/%d", scoreLevelEntity.max, scoreLevelEntity.max));
                levelProgressView.setProgress(100);
                progressFl.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
            } else if (scoreLevelEntity.status == 2) {
                levelTv.setText("当前等级");
                // For status 2, the text and bar show max minus score against max, e.g. max 200
                // and score 50 give 150/200 and 150 / 200 * 100 = 75. With max 0, the float
                // division yields NaN, cast to 0, when score is also 0. Otherwise it yields an
                // infinity, which the cast clamps to Integer.MAX_VALUE or MIN_VALUE.
                progressTv.setText(String.format("%d/%d", scoreLevelEntity.max - scoreLevelEntity.score, scoreLevelEntity.max));
                levelProgressView.setProgress((int) (((scoreLevelEntity.max - scoreLevelEntity.score) * 1.0f) / scoreLevelEntity.max * 100));
            }

            levelTitleTv.setText(scoreLevelEntity.name);

            progressTipsTv.setText(scoreLevelEntity.msg);
            // Tapping the tip asks for the rights explanation of this card's level.
            progressTipsTv.setOnClickListener(v -> {
                // This sends the bound entity's id, not its adapter position, and does nothing
                // while no listener is set; a recycled holder gets a fresh lambda on its next
                // bind.
                if (explainTipClickListener != null) {
                    explainTipClickListener.onExplainTipClick(scoreLevelEntity.id);
                }
            });

        }
    }

    /**
     * Holds a single listener; setting it again replaces it, and null stops page reports.
     */
    private OnPageSelectListener selectListener;

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnPageSelectListener {
        void onPageSelect(ScoreLevelEntity scoreLevelEntity);
    }

    /**
     * Holds a single listener; setting it again replaces it, and null makes tip taps do nothing.
     */
    private OnExplainTipClickListener explainTipClickListener;

    public void setOnExplainTipClickListener(OnExplainTipClickListener listener) {
        this.explainTipClickListener = listener;
    }

    public interface OnExplainTipClickListener {
        void onExplainTipClick(int level);
    }

}
