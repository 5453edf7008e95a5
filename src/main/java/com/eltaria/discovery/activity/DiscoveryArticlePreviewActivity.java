/*
 * Previews an article draft before publishing and lets the user change its letter paper and
 * background music. The draft arrives as an ArticleIntentParams extra, read in initParams, and
 * initViews and onResume dereference it. The chosen paper and music are kept in notePageEntity and
 * musicEntity, and every change is pushed to the top article view. A bottom sheet holds two tabs,
 * paper and music, in a ViewPager. The title-bar next button checks the user-type dialogs and the
 * coin balance, then routes to the publish screen with the updated params.
 */
package com.eltaria.discovery.activity;

import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.DiscoveryArticleTopView;
import com.eltaria.discovery.adapter.holder.SimpleBoldSMusicViewHolder;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryMusicSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryNotePaperFragment;
import com.eltaria.discovery.listener.SimpleGradientDiscoveryListener;
import com.eltaria.discovery.upload.ArticleIntentParams;
import com.eltaria.discovery.util.DiscoveryDialogUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/DiscoveryArticlePreviewActivity")
public class DiscoveryArticlePreviewActivity extends BaseActivity {
    /**
     * View references looked up by id in initViews and initBottomTab from
     * activity_discovery_article_preview.
     */
    ViewGroup bottomSheetView;
    TextView expandTv;
    SuperTabLayout stl;
    VpViewPager vvp;
    AppBarLayout scrollAppbar;
    ViewGroup appBarHeaderView;
    private String TAG = DiscoveryArticlePreviewActivity.class.getSimpleName();
    DiscoveryArticleTopView detailArticleView;

    /**
     * Builds the next button for the title bar in code, so its padding is converted by hand: with
     * a scaledDensity of 2.0 the padding is 30px horizontal and 8px vertical.
     */
    private TextView getRightTextView() {
        TextView commitTv = new TextView(mContext);
        commitTv.setText("下一步");
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        int padding15 = (int) (15 * scale);
        int padding4 = (int) (4 * scale);
        commitTv.setPadding(padding15, padding4, padding15, padding4);
        commitTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        commitTv.setTextSize(15);
        commitTv.setTextColor(getResources().getColor(R.color.colorWhite));
        commitTv.setGravity(Gravity.CENTER);
        return commitTv;
    }

    /**
     * Draft data passed in under the key articleParamsData. Its bgTpl and bgMusic are overwritten
     * with the current picks on next, and the same object is forwarded to the publish screen.
     */
    ArticleIntentParams articleIntentParams;

    @Override
    public void initParams() {
        super.initParams();
        articleIntentParams = (ArticleIntentParams) getIntent().getSerializableExtra("articleParamsData");
    }

    /**
     * Current picks shown in the article view; null means no paper or no music is selected.
     */
    DiscoveryNotePageMainEntity.ListEntity notePageEntity;
    DiscoveryMusicMainEntity.ListEntity musicEntity;
    /**
     * Music saved by onPause so that onResume can restore it. musicPaused is set in onPause and is
     * never cleared in this class.
     */
    private DiscoveryMusicMainEntity.ListEntity pausedMusicEntity;
    private boolean musicPaused;

    VpStateFragmentAdapter vpFragmentAdapter;

    @Override
    public void initViews(View savedInstanceState) {
        getTitleBarHelper().setTitle("预览");
        getTitleBarHelper().addView(getRightTextView(), true, view -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_next");

            // Both branches take the selected paper's coin, so the paper cost is
            // notePageEntity.coin whenever a paper is selected and 0 otherwise; the music cost
            // below follows the same rule.
            int notePageCoin = 0;
            if (articleIntentParams.bgTpl != null
                    && notePageEntity != null
                    && articleIntentParams.bgTpl.id != notePageEntity.id) {
                notePageCoin = notePageEntity.coin;
            } else if (notePageEntity != null) {
                notePageCoin = notePageEntity.coin;
            }
            int musicCoin = 0;
            if (articleIntentParams.bgMusic != null
                    && musicEntity != null
                    && articleIntentParams.bgMusic.id != musicEntity.id) {
                musicCoin = musicEntity.coin;
            } else if (musicEntity != null) {
                musicCoin = musicEntity.coin;
            }
            //更新选择的信纸和音乐
            articleIntentParams.bgTpl = notePageEntity;
            articleIntentParams.bgMusic = musicEntity;

            // The picks are already written into articleIntentParams at this point, so they stay
            // saved on the params even when a user-type dialog is shown and the click stops here.
            if (notePageEntity != null
                    && DiscoveryDialogUtils.showDialogByUserType(mContext, "信纸", notePageEntity.userType)) {
                return;
            }

            if (musicEntity != null && DiscoveryDialogUtils.showDialogByUserType(mContext, "音乐", musicEntity.userType)) {
                return;
            }

            // Example: paper costs 10 and music costs 5, giving 15; with 12 stored points the
            // toast and recharge dialog appear and no navigation happens.
            int totalCoin = notePageCoin + musicCoin;

            // Compares against the POINTS value in UserConfig, which updateGold asks to be
            // refreshed on every resume.
            if (totalCoin > UserConfig.getInstance().getLong("POINTS")) {
                AppToast.showCustomText1(mContext, "可用金币不足，请先充值金币");
                BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                dialog.setGoldInsufficient(true);
                dialog.setPagename("文章");
                dialog.show(getSupportFragmentManager(), "dialog");
                return;
            }
            // Passes the same params object, carrying the updated paper and music, to the publish
            // screen under the same key.
            ARouter.getInstance().build("/app/DiscoveryArticlePublishActivity").withSerializable("articleParamsData", articleIntentParams).navigation(mContext);
        });

        detailArticleView = findViewById(R.id.detailArticleView);

        // Renders the draft's title and attachments. The paper and music are applied later,
        // through the refresh methods called from onResume.
        detailArticleView.bindData(null, articleIntentParams.title,
                articleIntentParams.annexEntities, 2, null);
        bottomSheetView = findViewById(R.id.bottomSheetView);
        vvp = findViewById(R.id.vvp);
        stl = findViewById(R.id.stl);
        expandTv = findViewById(R.id.expandTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        appBarHeaderView = findViewById(R.id.appBarHeaderView);
        WindowManager wm = this.getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        // Uses the real display height, including system bars. For example, on a 2400px screen the
        // header's minimum height starts at 1200px.
        appBarHeaderView.setMinimumHeight(displayMetrics.heightPixels / 2);
        // Posted so that it runs after layout, when getHeight returns the measured height. If the
        // article is shorter than the screen, the background image and the header minimum are both
        // stretched to the full 2400px.
        detailArticleView.post(new Runnable() {
            @Override
            public void run() {
                if (detailArticleView.getHeight() < displayMetrics.heightPixels) {
                    ImageView contentBgIv = detailArticleView.findViewById(R.id.contentBgIv);

                    ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentBgIv.getLayoutParams();
                    contentParams.height = displayMetrics.heightPixels;
                    // The image is no longer constrained to the parent's bottom edge, so the
                    // explicit height set above decides its size.
                    contentParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    contentBgIv.setLayoutParams(contentParams);
                    appBarHeaderView.setMinimumHeight(displayMetrics.heightPixels);
                }
            }
        });
        initBottomTab(savedInstanceState);
    }

    BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Builds the two tabs, paper at index 0 and music at index 1, wires them to the pager, and
     * sets up the bottom sheet once it has been laid out.
     */
    private void initBottomTab(View savedInstanceState) {
        expandTv=savedInstanceState.findViewById(R.id.expandTv);
        List<DiscoveryTabEntity> tabs = new ArrayList<>();
        DiscoveryTabEntity paperTab = new DiscoveryTabEntity();
        paperTab.title = "换信纸";
        DiscoveryTabEntity musicTab = new DiscoveryTabEntity();
        musicTab.title = "换音乐";
        tabs.add(paperTab);
        tabs.add(musicTab);
        // With the limit set to the tab count (2), both fragments stay alive while the user
        // switches pages.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Each fragment is created with the id of the paper or music already in the draft,
                // or 0 when the draft has none.
                if (position == 0) {
                    DiscoveryNotePageMainEntity.ListEntity selectEntity = articleIntentParams.bgTpl;
                    return DiscoveryNotePaperFragment.newInstance(selectEntity != null ? selectEntity.id : 0, 1);
                }
                DiscoveryMusicMainEntity.ListEntity selectEntity = articleIntentParams.bgMusic;
                return DiscoveryMusicSelectFragment.newInstance(selectEntity != null ? selectEntity.id : 0, 1);
            }
        });
        vvp.setAdapter(vpFragmentAdapter);

        //绑定
        stl.bindData(R.layout.widget_layout_tab_more_article_smusic, tabs, new SimpleBoldSMusicViewHolder(mContext), false);
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientDiscoveryListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a tab expands a collapsed sheet. In any other state the tap only changes
                // the page through the binding set up just above.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    switchBottomState();
                }
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_paper", new Pair<>("from", "文章"));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_music", new Pair<>("from", "文章"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        expandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBottomState();
            }
        });

        // The behavior is created inside this posted runnable, so mBottomSheetBehavior stays null
        // until the sheet has been laid out. The tab and expandTv click handlers use it.
        bottomSheetView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup tipsCl = findViewById(R.id.tipsCl);
                // The tips bar is shown until the user closes it once. Closing saves the
                // show_paper_music_tips flag for the user, so the bar stays hidden on later
                // visits.
                if (!SpManager.getUserInstance().getBoolean("show_paper_music_tips", false)) {
                    tipsCl.setVisibility(View.VISIBLE);
                    findViewById(R.id.tipsCloseIv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpManager.getUserInstance().putBoolean("show_paper_music_tips", true);
                            tipsCl.setVisibility(View.GONE);
                            // Removes the 64dp that was reserved for the tips, so the peek drops
                            // back to 76dp.
                            mBottomSheetBehavior.setPeekHeight(DensityUtil.dpToPx(mContext, 76), false);
                        }
                    });
                } else {
                    tipsCl.setVisibility(View.GONE);
                }
                //获取BottomSheetBehavior
                mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                // The peek height is 76dp, plus 64dp while the tips bar is visible. For example,
                // at a density of 2 this is 152px, or 280px with the tips.
                mBottomSheetBehavior.setPeekHeight(DensityUtil.dpToPx(mContext, 76) + (tipsCl.getVisibility() == View.VISIBLE ? DensityUtil.dpToPx(mContext, 64) : 0), false);
                mBottomSheetBehavior.setHideable(false);
                //监听状态变化
                mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Sets the toggle label to collapse when the sheet is fully expanded, and
                        // to expand in every other state, including dragging and settling.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            expandTv.setText("收起");
                        } else {
                            expandTv.setText("展开");
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
                // The sheet opens expanded, so the label is set to collapse through the callback
                // just added.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }


    @Override
    public Object layout() {
        return R.layout.activity_discovery_article_preview;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses video and audio. Clearing the music selection also refreshes
        // the article view without music; onResume restores the music held here.
        Jzvd.goOnPlayOnPause();
        pausedMusicEntity = musicEntity;
        musicPaused = true;
        refresMusicSelect(null);
        SoundPlayerManager.getInstance().pausePlay();
    }

    /**
     * Only the collapsed state opens the sheet. Every other state, including dragging and
     * settling, collapses it. Each direction logs its own event key with from set to the article
     * page.
     */
    private void switchBottomState() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_open", new Pair<>("from", "文章"));
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_close", new Pair<>("from", "文章"));
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks UserPointsUtil to fetch the user's points, so the coin check on next compares
        // against an updated balance.
        updateGold();
        // The first resume applies the stored paper and music; after a pause the paper pick stays
        // and the music that onPause cleared is restored. A null stored field leaves the current
        // entity untouched.
        if (!musicPaused && articleIntentParams.bgTpl != null) {
            refreshNotePaperSelect(articleIntentParams.bgTpl);
        }
        if (musicPaused) {
            refresMusicSelect(pausedMusicEntity);
        } else if (articleIntentParams.bgMusic != null) {
            refresMusicSelect(articleIntentParams.bgMusic);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    public void updateGold() {
        UserPointsUtil.fetchUserPoints(mContext);
    }

    /**
     * Replaces only the music and redraws the article view with the current paper. A null argument
     * clears the music, which is how onPause mutes the preview.
     */
    public void refresMusicSelect(DiscoveryMusicMainEntity.ListEntity listEntity) {
        this.musicEntity = listEntity;
        detailArticleView.refreshNotePageAndMusic(notePageEntity, musicEntity, 2);
    }

    /**
     * Replaces only the paper and keeps the current music when redrawing. It passes 1 where the
     * music refresh passes 2.
     */
    public void refreshNotePaperSelect(DiscoveryNotePageMainEntity.ListEntity selectItem) {
        this.notePageEntity = selectItem;
        detailArticleView.refreshNotePageAndMusic(notePageEntity, musicEntity, 1);
    }
}
