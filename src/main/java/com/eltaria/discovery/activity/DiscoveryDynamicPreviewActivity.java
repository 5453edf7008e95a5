/*
 * Shows a full-screen preview of a dynamic post, with a bottom sheet for choosing its letter paper
 * and background music, and lets the user publish from it. The post entity arrives in the launch
 * intent, and the top view redraws whenever the chosen paper or music changes. The two tab
 * fragments and the resume cycle feed the current choices back into notePageEntity and
 * musicEntity. Publishing first checks that the user may use the chosen items and that the points
 * balance covers their total coin cost. It then hands the chosen ids back to whichever publish
 * activity is still open.
 */
package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.DiscoveryDynamicDetailTopView;
import com.eltaria.discovery.adapter.holder.SimpleBoldSMusicViewHolder;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryMusicSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryNotePaperFragment;
import com.eltaria.discovery.listener.SimpleGradientDiscoveryListener;
import com.eltaria.discovery.util.DiscoveryDialogUtils;
import com.eltaria.discovery.v6000.V6000PublishActivity;
import com.eltaria.discovery.v6800.V6800DiscoveryPublishActivity;
import com.eltaria.net.consumer.JsonConsumer;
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

/**
 * Registered as a route so it can be opened by path; the extras read in initParams must be
 * supplied by the caller.
 */
@Route(path = "/app/DiscoveryDynamicPreviewActivity")
public class DiscoveryDynamicPreviewActivity extends BaseActivity {

    private String TAG = DiscoveryDynamicPreviewActivity.class.getSimpleName();

    DiscoveryDynamicDetailTopView detailTopView;
    ViewGroup bottomSheetView;

    VpViewPager vvp;
    SuperTabLayout stl;
    TextView expandTv;
    AppBarLayout scrollAppbar;
    ViewGroup appBarHeaderView;

    private TextView backTv;
    private TextView publishTv;

    VpStateFragmentAdapter vpFragmentAdapter;

    /**
     * Post being previewed, taken from the "dynamicEntity" extra; onPause and onResume use it to
     * hold the current paper and music choices.
     */
    DiscoveryDynamicEntity dynamicEntity;
    /**
     * Assigned only inside the runnable posted in initBottomTab, so switchBottomState and the tab
     * click listener rely on that runnable having run first.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    /**
     * 音乐
     */
    DiscoveryMusicMainEntity.ListEntity musicEntity;
    /**
     * 纸张
     */
    DiscoveryNotePageMainEntity.ListEntity notePageEntity;

    /**
     * 是否是v6000的发布页面过来
     */
    private boolean isV6000Publish = false;

    /**
     * 是否是v6800的发布页面过来
     */
    private boolean isV6800Publish = false;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_dynamic_preview;
    }

    /**
     * Builds a rounded "publish" label; padding scales with scaledDensity, e.g. at 3.0 it is 54 px
     * left and right and 24 px top and bottom.
     */
    private TextView getRightTextView() {
        TextView selectTv = new TextView(mContext);
        selectTv.setText("发布");

        float textSize = mContext.getResources().getDisplayMetrics().scaledDensity;
        selectTv.setPadding((int) (18 * textSize), (int) (8 * textSize), (int) (18 * textSize), (int) (8 * textSize));
        selectTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        selectTv.setTextSize(14);
        selectTv.setTextColor(getResources().getColor(R.color.colorWhite));
        selectTv.setGravity(Gravity.CENTER);
        return selectTv;
    }

    @Override
    public void initParams() {
        super.initParams();
        // May be null if the extra is missing, but initViews, the publish handler, onPause and
        // onResume all dereference it, so callers must always pass it.
        dynamicEntity = (DiscoveryDynamicEntity) getIntent().getSerializableExtra("dynamicEntity");
        // isV6000Publish is tested before isV6800Publish in the publish handler, so if both flags
        // are set the V6000 publish page receives the result.
        isV6000Publish = getIntent().getBooleanExtra("isV6000Publish", false);
        isV6800Publish = getIntent().getBooleanExtra("isV6800Publish", false);

        // Any sender of this action closes the preview, which lets another screen dismiss it after
        // publishing.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, ".discovery.dynamic.preview.finish");
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        detailTopView = findViewById(R.id.detailTopView);
        // Draws the post once before any paper or music is chosen; later changes go through
        // refreshNotePageAndMusic.
        detailTopView.bindData(mContext, null, dynamicEntity, false, 2);

        bottomSheetView = findViewById(R.id.bottomSheetView);
        vvp = findViewById(R.id.vvp);
        stl = findViewById(R.id.stl);
        expandTv = findViewById(R.id.expandTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        appBarHeaderView = findViewById(R.id.appBarHeaderView);
        backTv = findViewById(R.id.backTv);
        publishTv = findViewById(R.id.publishTv);


        // Real metrics include system bars, so heightPixels is the whole physical screen height
        // rather than the usable window height.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // The header starts at half the screen, e.g. 1170 px on a 2340 px screen, so the post
        // keeps at least that much room above the sheet.
        appBarHeaderView.setMinimumHeight(dm.heightPixels / 2);
        // Waits a second so the top view has finished laying out its content before its height is
        // compared with the screen.
        detailTopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "detailTopView height: " + detailTopView.getHeight() + " sW: " + dm.heightPixels);

                // When the post is shorter than the screen, the background image is stretched to
                // full height and freed from its bottom constraint, and the header's minimum
                // height becomes the full screen.
                if (detailTopView.getHeight() < dm.heightPixels) {
                    //设置contentBgIv的高度为全屏高度
                    ImageView contentBgIv = detailTopView.findViewById(R.id.contentBgIv);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentBgIv.getLayoutParams();
                    params.height = dm.heightPixels;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    contentBgIv.setLayoutParams(params);

                    appBarHeaderView.setMinimumHeight(dm.heightPixels);
                }
            }
        }, 1000);

        initBottomTab(rootView);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 判断金币是否足够
                 * 金币如果不足，显示充值弹窗，进行充值。
                 */


                int notePageAsset = 0;
                int musicAsset = 0;

                // Whichever branch runs, the cost is the selected paper's coin value, or 0 when
                // none is selected; the music cost below is worked out the same way.
                if (DiscoveryDynamicPreviewActivity.this.dynamicEntity.getBgTpl() != null && notePageEntity != null && DiscoveryDynamicPreviewActivity.this.dynamicEntity.getBgTpl().id != notePageEntity.id) {
                    notePageAsset += notePageEntity.coin;
                } else if (notePageEntity != null) {
                    notePageAsset += notePageEntity.coin;
                }

                if (DiscoveryDynamicPreviewActivity.this.dynamicEntity.getBgMusic() != null && musicEntity != null && DiscoveryDynamicPreviewActivity.this.dynamicEntity.getBgMusic().id != musicEntity.id) {
                    musicAsset += musicEntity.coin;
                } else if (musicEntity != null) {
                    musicAsset += musicEntity.coin;
                }

                // The choices are written into the post before the checks below, so they stay
                // recorded even if a dialog or the points check stops the publish.
                dynamicEntity.setBgTpl(notePageEntity);
                dynamicEntity.setBgMusic(musicEntity);

                if (null != notePageEntity) {
                    // A true result means a dialog about the item's user type was shown, and
                    // publishing stops there; paper is checked before music, so at most one dialog
                    // appears.
                    if (DiscoveryDialogUtils.showDialogByUserType(mContext, "信纸", notePageEntity.userType)) {
                        return;
                    }
                }

                if (null != musicEntity) {
                    if (DiscoveryDialogUtils.showDialogByUserType(mContext, "音乐", musicEntity.userType)) {
                        return;
                    }
                }

                // Copied into finals so the asynchronous points callback can read them.
                final int finalNotePageAsset = notePageAsset;
                final int finalMusicAsset = musicAsset;
                UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                    @Override
                    public void onSuccess(Long aLong) throws Exception {
                        super.onSuccess(aLong);

                        // E.g. paper 5 + music 3 = 8 against a balance of 7 opens the recharge
                        // dialog and stops; a balance of 8 or more continues.
                        if (finalNotePageAsset + finalMusicAsset > aLong) {
                            AppToast.showCustomText1(mContext, "可用金币不足，请先充值金币");
                            BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                            rechargeDialog.setGoldInsufficient(true);
                            rechargeDialog.setPagename("文章");
                            rechargeDialog.show(getSupportFragmentManager(), "dialog");
                            return;
                        }

                        MobAgentUtils.addAgent(mContext, "xqd_community_release_content_preview_send");

                        // The publish page is looked up by class simple name among the live
                        // activities; if it has already been destroyed, nothing is published.
                        if (isV6000Publish) {
                            Activity activityByName = ActivityManager.getInstance().getActivityByName(V6000PublishActivity.class.getSimpleName());
                            if (activityByName != null) {
                                if (activityByName instanceof V6000PublishActivity) {
                                    V6000PublishActivity v6000ReviewActivity = (V6000PublishActivity) activityByName;
                                    // Passes 0 for any item that is not selected.
                                    v6000ReviewActivity.startPublishFromPreview(DiscoveryDynamicPreviewActivity.this.notePageEntity != null ? DiscoveryDynamicPreviewActivity.this.notePageEntity.id : 0, DiscoveryDynamicPreviewActivity.this.musicEntity != null ? DiscoveryDynamicPreviewActivity.this.musicEntity.id : 0);
                                }
                            }
                        } else if (isV6800Publish) {
                            Activity activityByName = ActivityManager.getInstance().getActivityByName(V6800DiscoveryPublishActivity.class.getSimpleName());
                            if (activityByName != null) {
                                if (activityByName instanceof V6800DiscoveryPublishActivity) {
                                    V6800DiscoveryPublishActivity v6800DiscoveryPublishActivity = (V6800DiscoveryPublishActivity) activityByName;
                                    v6800DiscoveryPublishActivity.startPublishFromPreview(DiscoveryDynamicPreviewActivity.this.notePageEntity != null ? DiscoveryDynamicPreviewActivity.this.notePageEntity.id : 0, DiscoveryDynamicPreviewActivity.this.musicEntity != null ? DiscoveryDynamicPreviewActivity.this.musicEntity.id : 0);
                                }
                            }
                        } else {
                            // With neither flag set, the result goes to the default publish
                            // activity.
                            Activity activityByName = ActivityManager.getInstance().getActivityByName(DiscoveryPublishActivity.class.getSimpleName());
                            if (activityByName != null) {
                                if (activityByName instanceof DiscoveryPublishActivity) {
                                    DiscoveryPublishActivity publishActivity = (DiscoveryPublishActivity) activityByName;
                                    publishActivity.startPublishFromPreview(DiscoveryDynamicPreviewActivity.this.notePageEntity != null ? DiscoveryDynamicPreviewActivity.this.notePageEntity.id : 0, DiscoveryDynamicPreviewActivity.this.musicEntity != null ? DiscoveryDynamicPreviewActivity.this.musicEntity.id : 0);
                                }
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * Sets up the two-tab paper/music picker inside the bottom sheet and configures the sheet
     * itself once it has been laid out.
     */
    private void initBottomTab(View tabView) {


        expandTv = tabView.findViewById(R.id.expandTv);

        final List<DiscoveryTabEntity> tabs = new ArrayList<>();
        DiscoveryTabEntity notePaper = new DiscoveryTabEntity();
        notePaper.title = "换信纸";
        DiscoveryTabEntity music = new DiscoveryTabEntity();
        music.title = "换音乐";
        tabs.add(notePaper);
        tabs.add(music);

        // The limit equals the tab count, so both picker fragments stay alive while switching
        // tabs.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {

                if (position == 0) {
                    // Each fragment is created with the post's current paper or music id, or 0
                    // when there is none.
                    return DiscoveryNotePaperFragment.newInstance(dynamicEntity.getBgTpl() != null ? dynamicEntity.getBgTpl().id : 0, 2);
                } else {
                    return DiscoveryMusicSelectFragment.newInstance(dynamicEntity.getBgMusic() != null ? dynamicEntity.getBgMusic().id : 0, 2);
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        stl.bindData(R.layout.widget_layout_tab_more_article_smusic, tabs, new SimpleBoldSMusicViewHolder(mContext), false);

        stl.setUpWithViewPager(vvp, 0, new SimpleGradientDiscoveryListener());

        // Tapping a tab while the sheet is collapsed expands it; tapping while it is expanded only
        // switches tabs.
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    //收起了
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
                // Page 0 is the paper tab and page 1 the music tab, matching the order tabs were
                // added in.
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_paper", new Pair<String, String>("from", "动态"));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_music", new Pair<String, String>("from", "动态"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //初始信纸和音乐值
        if (dynamicEntity != null && dynamicEntity.getBgTpl() != null && dynamicEntity.getBgTpl().id > 0) {
            // Only one tab is preselected: paper wins when both exist, and the music choice is
            // picked up later in onResume.
            stl.setSelectedTab(0, false);
            notePageEntity = dynamicEntity.getBgTpl();
        } else if (dynamicEntity != null && dynamicEntity.getBgMusic() != null && dynamicEntity.getBgMusic().id > 0) {
            stl.setSelectedTab(1, false);
            musicEntity = dynamicEntity.getBgMusic();
        }

        expandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchBottomState();
            }
        });

        // Posting waits until the sheet is attached and measured before the behavior is read from
        // its layout params.
        bottomSheetView.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup tipsCl = findViewById(R.id.tipsCl);

                // The tips panel shows until the user closes it once; the flag is stored per user,
                // so later visits skip it.
                if (!SpManager.getUserInstance().getBoolean("show_paper_music_tips", false)) {
                    tipsCl.setVisibility(View.VISIBLE);

                    findViewById(R.id.tipsCloseIv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpManager.getUserInstance().putBoolean("show_paper_music_tips", true);
                            tipsCl.setVisibility(View.GONE);
                            // After the tips close, the peek height drops back to the plain 76 dp.
                            mBottomSheetBehavior.setPeekHeight(DensityUtil.dpToPx(mContext, 76), false);
                        }
                    });
                } else {
                    tipsCl.setVisibility(View.GONE);
                }


                mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

                // E.g. with tips visible the collapsed sheet peeks 76 + 64 = 140 dp so the tips
                // stay on screen; without them it peeks 76 dp.
                mBottomSheetBehavior.setPeekHeight(DensityUtil.dpToPx(mContext, 76) + (tipsCl.getVisibility() == View.VISIBLE ? DensityUtil.dpToPx(mContext, 64) : 0), false);

                // Not hideable, so the sheet can only be collapsed or expanded and the tabs stay
                // reachable.
                mBottomSheetBehavior.setHideable(false);

                mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {

                        // Every state other than expanded, including dragging and settling, shows
                        // the expand label.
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

                // The sheet opens expanded so the pickers are visible on entry.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }

    /**
     * 切换底部展开or缩小状态
     */
    private void switchBottomState() {
        // Any state other than collapsed is treated as open, so a sheet that is settling is
        // collapsed.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_open", new Pair<String, String>("from", "动态"));

            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview_close", new Pair<String, String>("from", "动态"));

            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {

        // The parent call runs first and finishes the screen, and the broadcast below is still
        // sent afterwards.
        super.onBackPressed();

        MobAgentUtils.addAgent(mContext, "xqd_community_release_content_preview_back");

        // Sends the current paper under the key "neteEntity" and the current music back to the
        // page that listens for this action, flagged as coming from the dynamic preview.
        BroadcastManager.newBuilder(mContext, ".community.action.select.letter.paper")
                .withSerializable("neteEntity", notePageEntity == null ? null : notePageEntity)
                .withSerializable("musicEntity", musicEntity != null ? musicEntity : null)
                .withBoolean("isDynamicPreviewViewBack", true)
                .sendBroadCast();

    }

    @Override
    public void onPause() {
        super.onPause();

        Jzvd.goOnPlayOnPause();
        // The choices are saved into the post before music is cleared below, so onResume can
        // restore them.
        dynamicEntity.setBgTpl(notePageEntity);
        dynamicEntity.setBgMusic(musicEntity);
        // Clearing music also redraws the top view without it while the screen is in the
        // background.
        refresMusicSelect(null);
        SoundPlayerManager.getInstance().pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the points balance each time the screen returns, e.g. after the recharge
        // dialog.
        updateGold();

        // Restores the choices saved in onPause; each is skipped when null, so an unset choice
        // stays as it was.
        if (dynamicEntity.getBgTpl() != null) {
            refreshNotePaperSelect(dynamicEntity.getBgTpl());
        }

        if (dynamicEntity.getBgMusic() != null) {
            refresMusicSelect(dynamicEntity.getBgMusic());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the music choice and redraws the top view with both current choices; a null entity
     * removes the music.
     */
    public void refresMusicSelect(DiscoveryMusicMainEntity.ListEntity entity) {
        this.musicEntity = entity;
        detailTopView.refreshNotePageAndMusic(notePageEntity, this.musicEntity, 2);
    }

    /**
     * Same as refresMusicSelect but for the paper, passing 1 instead of 2 as the last argument.
     */
    public void refreshNotePaperSelect(DiscoveryNotePageMainEntity.ListEntity entity) {
        this.notePageEntity = entity;
        detailTopView.refreshNotePageAndMusic(notePageEntity, musicEntity, 1);
    }

    /**
     * Requests the user's current points through the shared helper; the result is not used here.
     */
    public void updateGold() {
        UserPointsUtil.fetchUserPoints(mContext);
    }


}
