/*
 * Shows the user's medal screen: a top row of showcased medals, a three-column grid of all medals
 * with an unlocked count, and a five-step tutorial overlay that moves a single guide image around
 * the page. initViews binds the views and adapters, observes MineViewModel's medal data, and
 * starts the tutorial on a first visit; onResume requests the data again, so both lists refresh
 * each time the screen comes back. guideIndex is the shared tutorial state: the "查看教程" title
 * button and againTv reset it to 0, nextTv increments it, and initGuideView runs the matching step
 * or, past the last step, closes the overlay. Tapping the top area or chooseMedalIv opens the
 * medal editing screen.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.adapter.MineHomeMedalAdapter;
import com.eltaria.mine.adapter.MineUserMedalAdapter;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.shadow.ShadowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/AchievementMedalActivity")
public class AchievementMedalActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout topMedalLl;
    private ConstraintLayout guideMedalView;
    private RecyclerView myHomeMedalRv;
    private RecyclerView showMedalRv;
    private TextView nextTv;
    private TextView titlePaint;
    private TextView datePaint;
    private ImageView chooseMedalIv;
    private TextView unlockTv;
    private TextView againTv;
    private View topAllView;
    private View getView;
    private ImageView guideIv;
    private MineHomeMedalAdapter mineHomeMedalAdapter;
    private MineUserMedalAdapter mineUserMedalAdapter;
    private MineViewModel mineViewModel;
    private GridLayoutManager showAllGridLayoutManager;
    /**
     * One image per tutorial step, read as guideImg[guideIndex]; it needs an entry for each of the
     * cases 0 to 4 in initGuideView, or the step methods index past its end.
     */
    private int[] guideImg = new int[]{
            R.mipmap.bg_medal_guide_1,
            R.mipmap.bg_medal_guide_2,
            R.mipmap.bg_medal_guide_3,
            R.mipmap.bg_medal_guide_4,
            R.mipmap.bg_medal_guide_5
    };

    /**
     * Returns the pixel offset of the grid row that holds item index, assuming three columns. A
     * row is 72dp plus the title height, 3dp, the date height and 18dp, and 160+gap dp is added
     * for the content above the grid. Example: index 4 is row 1, giving one row height plus
     * dip2px(235) when gap is 75; index 0 gives only dip2px(160). It reads the measured heights of
     * titlePaint and datePaint, so it gives correct values only after layout.
     */
    private int getStartY(int index, float gap) {
        int itemHeight = DisplayUtil.dip2px(mContext, 72) + titlePaint.getHeight() + DisplayUtil.dip2px(mContext, 3) + datePaint.getHeight() + DisplayUtil.dip2px(mContext, 18);
        return itemHeight * (index / 3) + DisplayUtil.dip2px(mContext, 160 + gap);
    }

    /**
     * Current tutorial step: 0 to 4 show a step, and any higher value closes the overlay.
     */
    private int guideIndex = 0;

    @Override
    @SuppressLint("DefaultLocale")
    public void initViews(View view) {
        getTitleBarHelper().setTitle("成就勋章");
        getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(
                mContext, "查看教程"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_mine_medallist_check_tutorial");
                // Reopening from the title bar always starts again at the first image.
                guideMedalView.setVisibility(View.VISIBLE);
                guideIndex = 0;
                initGuideView();
            }
        });
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(this.getApplication())).get(MineViewModel.class);
        unlockTv = findViewById(R.id.unlockTv);
        topMedalLl = findViewById(R.id.topMedalLl);
        myHomeMedalRv = findViewById(R.id.myHomeMedalRv);
        chooseMedalIv = findViewById(R.id.chooseMedalIv);
        showMedalRv = findViewById(R.id.showMedalRv);
        guideIv = findViewById(R.id.guideIv);
        nextTv = findViewById(R.id.nextTv);
        topAllView = findViewById(R.id.topAllView);
        guideMedalView = findViewById(R.id.guideMedalView);
        mineHomeMedalAdapter = new MineHomeMedalAdapter(mContext);
        mineUserMedalAdapter = new MineUserMedalAdapter(mContext);
        myHomeMedalRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        showAllGridLayoutManager = new GridLayoutManager(mContext, 3);
        showMedalRv.setLayoutManager(showAllGridLayoutManager);
        // stringIntegerHashMap is a field declared further down, but it is initialised when the
        // object is built, so it already exists here; the spacing is applied only to the top row.
        stringIntegerHashMap.put("right_decoration", 8);
        myHomeMedalRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        myHomeMedalRv.setAdapter(mineHomeMedalAdapter);
        showMedalRv.setAdapter(mineUserMedalAdapter);
        chooseMedalIv.setOnClickListener(this);
        getView = findViewById(R.id.getView);
        againTv = findViewById(R.id.againTv);
        topAllView.setOnClickListener(this);
        // Consumes clicks so the guide overlay does not pass them through
        guideMedalView.setOnClickListener(v -> {

        });
        againTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // getStartY reads these two views' heights; the guide steps that call it run only after
        // initViews has returned, so the views are already bound.
        titlePaint = findViewById(R.id.titlePaint);
        datePaint = findViewById(R.id.datePaint);
        ShadowDrawable.setShadowDrawable(view.findViewById(R.id.topMedalLl),
                Color.parseColor("#FFFFFF"),
                DisplayUtil.dip2px(mContext, 16),
                Color.parseColor("#0DCFE8FF"),
                DisplayUtil.dip2px(mContext, 4),
                0,
                0);
        // Counts a medal as unlocked when get_id > 0. Example: 10 medals, 4 with get_id > 0, shows
        // "已解锁（4/10)".
        mineViewModel.getMedalHomeData().observe(this, medalHomeBean -> {
            int unlockNum = 0;
            for (int a = 0; a < medalHomeBean.getAll_medals().size(); a++) {
                if (medalHomeBean.getAll_medals().get(a).getGet_id() > 0) {
                    unlockNum++;
                }
            }
            unlockTv.setText(String.format("已解锁（%d/%d)", unlockNum, medalHomeBean.getAll_medals().size()));
            // The top row is always padded with null placeholders up to three slots. Example: one
            // showcased medal gives addFull = 2, so the list is [medal, null, null]. With more
            // than three, addFull is negative and all of them are kept.
            List<MedalHomeBean.MedalsBean> medalsBeanList = new ArrayList<>();
            if (medalHomeBean.getShow_medals().isEmpty()) {
                for (int a = 0; a < 3; a++) {
                    medalsBeanList.add(null);
                }
            } else {
                int addFull = 3 - medalHomeBean.getShow_medals().size();
                medalsBeanList.addAll(medalHomeBean.getShow_medals());
                if (addFull > 0) {
                    for (int a = 0; a < addFull; a++) {
                        medalsBeanList.add(null);
                    }
                }
            }
            mineHomeMedalAdapter.setDataList(medalsBeanList);
            // The full grid is replaced only when the list is non-empty, so an empty response
            // leaves the previous grid on screen.
            if (!medalHomeBean.getAll_medals().isEmpty()) {
                mineUserMedalAdapter.setSelf(true);
                mineUserMedalAdapter.setDataList(medalHomeBean.getAll_medals());
            }
        });
        // The flag is written only when the tutorial finishes, so the overlay appears on every
        // visit until the user steps past the last image. The post delays the event and the first
        // step until the view's queue runs it, which is after initViews returns.
        if (!SpManager.getUserInstance().getBoolean(SpContants.MEADL_GUIDE_SHOW)) {
            guideMedalView.setVisibility(View.VISIBLE);
            myHomeMedalRv.post(new Runnable() {
                @Override
                public void run() {
                    MobAgentUtils.addAgent(
                            mContext,
                            "xqd_page_mine_medal_tutorial");
                    initGuideView();
                }
            });
        }
    }

    public void initGuideView() {
        // The default branch stores the seen flag and restores againTv and nextTv to their
        // first-step state, so a later replay from the title button starts out clean.
        switch (guideIndex) {
            case 0:
                showGuide1();
                break;
            case 1:
                showGuide2();
                break;
            case 2:
                showGuide3();
                break;
            case 3:
                showGuide4();
                break;
            case 4:
                showGuide5();
                break;
            default:
                SpManager.getUserInstance().putBoolean(SpContants.MEADL_GUIDE_SHOW, true);
                againTv.setVisibility(View.GONE);
                nextTv.setText("下一步");
                guideMedalView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 第0步引导
     */
    public void showGuide1() {
        // Step 0 centres the guide image vertically in the parent with 38dp side margins and
        // places nextTv 24dp above the image's bottom. It also hides againTv and resets the label,
        // because againTv jumps back here from the last step.
        againTv.setVisibility(View.GONE);
        nextTv.setText("下一步");
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        layoutParams.setMarginStart(DisplayUtil.dip2px(mContext, 38));
        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 38));
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topMargin = 0;
        guideIv.setLayoutParams(layoutParams);
        setViewHighMargin("h,15:16");
        ConstraintLayout.LayoutParams nextParams = (ConstraintLayout.LayoutParams) nextTv.getLayoutParams();
        nextParams.bottomToBottom = R.id.guideIv;
        nextParams.bottomMargin = DisplayUtil.dip2px(mContext, 24);
        nextTv.setLayoutParams(nextParams);
        guideIv.setImageResource(guideImg[guideIndex]);
    }

    /**
     * 第二步引导
     */
    public void showGuide2() {
        // Moves the anchor view getView to the second grid row (index 4, row 1) plus 75dp and
        // hangs the image's bottom from it. topToTop has to be cleared, since step 0 tied both
        // edges to the parent. nextTv moves to 140dp above the parent's bottom.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getView.getLayoutParams();
        layoutParams.topMargin = getStartY(4, 75);
        getView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams guideParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        guideParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        guideParams.bottomToBottom = R.id.getView;
        guideParams.setMarginStart(DisplayUtil.dip2px(mContext, 71));
        guideParams.setMarginEnd(DisplayUtil.dip2px(mContext, 45));
        guideIv.setLayoutParams(guideParams);
        ConstraintLayout.LayoutParams nextParams = (ConstraintLayout.LayoutParams) nextTv.getLayoutParams();
        nextParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        nextParams.bottomMargin = DisplayUtil.dip2px(mContext, 140);
        nextTv.setLayoutParams(nextParams);
        setViewHighMargin("h,260:218");
    }

    /**
     * 第三步图片引导
     */
    public void showGuide3() {
        // The anchor moves to the first grid row, getStartY(0, 0), which is 160dp. The image now
        // hangs below the anchor: its top is attached and its bottom constraint is cleared. nextTv
        // keeps the constraints set in step 1.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getView.getLayoutParams();
        layoutParams.topMargin = getStartY(0, 0);
        getView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams guideParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        guideParams.setMarginStart(DisplayUtil.dip2px(mContext, 20));
        guideParams.setMarginEnd(DisplayUtil.dip2px(mContext, 68));
        guideParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        guideParams.topToTop = R.id.getView;
        guideIv.setLayoutParams(guideParams);
        setViewHighMargin("h,287:227");
    }

    /**
     * 第四步引导
     */
    public void showGuide4() {
        // Releases the image from the anchor and places its top 143dp below the parent's top. It
        // keeps the margins of the earlier steps in the same order so that no constraint from step
        // 2 is left behind.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        layoutParams.setMarginStart(DisplayUtil.dip2px(mContext, 38));
        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 38));
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.topMargin = DisplayUtil.dip2px(mContext, 143);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        guideIv.setLayoutParams(layoutParams);
        setViewHighMargin("h,375:400");
        guideIv.setImageResource(guideImg[guideIndex]);
    }

    /**
     * 第五步引导
     */
    public void showGuide5() {
        // On the final step the label changes to "我知道了" and againTv appears. The next press raises
        // guideIndex to 5, and initGuideView then closes the overlay.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        layoutParams.setMarginStart(DisplayUtil.dip2px(mContext, 16));
        layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 16));
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topMargin = DisplayUtil.dip2px(mContext, 21);
        guideIv.setLayoutParams(layoutParams);
        setViewHighMargin("h,343:296");
        nextTv.setText("我知道了");
        againTv.setVisibility(View.VISIBLE);
    }

    /**
     * 动态设置View
     */
    public void setViewHighMargin(String dimension) {
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        layoutParams1.dimensionRatio = dimension;
        guideIv.setLayoutParams(layoutParams1);
        guideIv.setImageResource(guideImg[guideIndex]);
    }

    @Override
    public Object layout() {
        return R.layout.activity_mine_achievement_medal;
    }

    @Override
    public void loadData() {

    }

    /**
     * Spacing settings passed to RecyclerViewSpacesItemDecoration for the top row.
     */
    HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        // The top area and the choose icon share one case, so both open the editing screen.
        switch (v.getId()) {
            case R.id.topAllView:
            case R.id.chooseMedalIv:
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_mine_medallist_editshow");
                ARouter.getInstance().build("/app/UserAchievementMedalActivity").navigation(mContext);
                break;
            case R.id.nextTv:
                guideIndex++;
                initGuideView();
                break;
            case R.id.againTv:
                guideIndex = 0;
                initGuideView();
                break;
            default:
                break;
        }
    }

    /**
     * Runs every time the screen becomes visible, for example after returning from the editing
     * screen. The result arrives through the LiveData observed in initViews, which rebuilds both
     * lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        mineViewModel.getMedalData(mContext, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(
                mContext,
                "xqd_page_mine_medallist");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(
                mContext,
                "xqd_leftpage_mine_medallist");
    }
}
