/*
 * Shows a user's charm and wealth levels as two panels, each with an "Lv" label and a progress
 * bar. Level data arrives either as a UserInfoBean, whose score range is turned into a 0 to 100
 * percentage, or as raw numbers through the public setters. Both paths store the values in fields
 * and then push those fields into the child views. Child views are only found in onFinishInflate,
 * so each update method null-checks them, and onSizeChanged redraws from the stored fields once
 * layout happens. Tapping either panel logs an analytics event and opens that level's detail
 * screen.
 */
package com.eltaria.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.WealthLevelInfo;
import com.eltaria.common.widget.LevelProgressView;

/**
 * Registered as the click listener for both panel containers; onClick tells the two apart by view
 * id.
 */
public class MineCharmWealthLevelView extends ConstraintLayout implements View.OnClickListener {
    private ConstraintLayout charmLevelCl;
    private ImageView charmCrownIv;
    private TextView charmLevelTitleTv;
    private FrameLayout charmProgressFl;
    private LevelProgressView charmProgressView;
    private TextView charmLevelTv;
    private ConstraintLayout wealthLevelCl;
    private ImageView wealthCrownIv;
    private TextView wealthLevelTitleTv;
    private FrameLayout wealthProgressFl;
    private LevelProgressView wealthProgressView;
    private TextView wealthLevelTv;
    private View dividerView;

    /**
     * Context the view was built with, used for the analytics call and as the navigation origin
     * when a panel is tapped.
     */
    private Context mContext;
    private UserInfoBean mUserInfoBean;
    /**
     * Last applied level and progress values, kept so refreshUI can redraw them after layout even
     * if data arrived before the child views existed.
     */
    private int charmLevel;
    private int wealthLevel;
    private int charmProgress;
    private int wealthProgress;
    private int charmMaxProgress;
    private int wealthMaxProgress;

    public MineCharmWealthLevelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MineCharmWealthLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineCharmWealthLevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        // Runs once the XML children exist; the lookups must come first because listener and color
        // setup use the views they find.
        super.onFinishInflate();
        findViews();
        initListeners();
        initProgressColors();
    }

    private void findViews() {
        charmLevelCl = findViewById(R.id.charmLevelCl);
        charmCrownIv = findViewById(R.id.charmCrownIv);
        charmLevelTitleTv = findViewById(R.id.charmLevelTitleTv);
        charmProgressFl = findViewById(R.id.charmProgressFl);
        charmProgressView = findViewById(R.id.charmProgressView);
        charmLevelTv = findViewById(R.id.charmLevelTv);

        wealthLevelCl = findViewById(R.id.wealthLevelCl);
        wealthCrownIv = findViewById(R.id.wealthCrownIv);
        wealthLevelTitleTv = findViewById(R.id.wealthLevelTitleTv);
        wealthProgressFl = findViewById(R.id.wealthProgressFl);
        wealthProgressView = findViewById(R.id.wealthProgressView);
        wealthLevelTv = findViewById(R.id.wealthLevelTv);

        dividerView = findViewById(R.id.dividerView);
    }

    private void initListeners() {
        // Both containers are used without null checks, so the inflated layout has to contain
        // charmLevelCl and wealthLevelCl.
        charmLevelCl.setOnClickListener(this);
        wealthLevelCl.setOnClickListener(this);
    }

    private void initProgressColors() {
        if (charmProgressView != null) {
            charmProgressView.setColor(Color.parseColor("#FE66C9"));
        }
        if (wealthProgressView != null) {
            wealthProgressView.setColor(Color.parseColor("#FEC666"));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applies the stored values on every size change, which covers data that was set before
        // the view was laid out.
        refreshUI();
    }

    public void refreshUI() {
        updateCharmUI();
        updateWealthUI();
    }

    private void updateCharmUI() {
        if (charmLevelTv != null) {
            // The label is the level with an "Lv" prefix, so level 7 shows as "Lv7".
            charmLevelTv.setText("Lv" + charmLevel);
        }
        if (charmProgressView != null) {
            charmProgressView.setProgress(charmProgress);
        }
    }

    private void updateWealthUI() {
        if (wealthLevelTv != null) {
            wealthLevelTv.setText("Lv" + wealthLevel);
        }
        if (wealthProgressView != null) {
            wealthProgressView.setProgress(wealthProgress);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.charmLevelCl) {
            onCharmLevelClick();
        } else if (id == R.id.wealthLevelCl) {
            onWealthLevelClick();
        }
    }

    private void onCharmLevelClick() {
        // 处理魅力等级点击事件
        MobAgentUtils.addAgent(mContext,"xqd_click_newmypage_charm");
        // The uid comes from UserConfig, not from the bean given to setData, so the screen opens
        // for the uid stored there.
        ARouter.getInstance().build("/app/NewCharmActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
    }

    private void onWealthLevelClick() {
        // 处理财富等级点击事件
        MobAgentUtils.addAgent(mContext,"xqd_click_newmypage_wealth");
        ARouter.getInstance().build("/app/WealthActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
    }

    public void setData(UserInfoBean userInfoBean) {
        // A null bean is stored but nothing is redrawn, so the panels keep the values they showed
        // before.
        mUserInfoBean = userInfoBean;
        if (mUserInfoBean != null) {
            loadMeansData();
        }
    }

    private void loadMeansData() {
        if (mUserInfoBean == null) {
            return;
        }

        // 加载魅力等级数据
        WealthLevelInfo charmsLevelInfo = mUserInfoBean.getCharmsLevelInfo();
        // Missing charm info leaves the charm fields and panel at their previous values; the
        // wealth block below is handled independently.
        if (charmsLevelInfo != null) {
            charmLevel = charmsLevelInfo.level;
            charmProgress = calculateProgress(charmsLevelInfo.score, charmsLevelInfo.min, charmsLevelInfo.max);
            charmMaxProgress = 100;
            updateCharmUI();
        }

        // 加载财富等级数据
        WealthLevelInfo wealthLevelInfo = mUserInfoBean.getWealthLevelInfo();
        if (wealthLevelInfo != null) {
            wealthLevel = wealthLevelInfo.level;
            wealthProgress = calculateProgress(wealthLevelInfo.score, wealthLevelInfo.min, wealthLevelInfo.max);
            wealthMaxProgress = 100;
            updateWealthUI();
        }
    }

    /**
     * Maps score to a whole percentage of the range min to max, clamped to 0..100, and treats max
     * <= min as full. For example, score 150 with min 100 and max 300 gives (50 * 100) / 200 = 25.
     * The multiplication is done in long before the cast, and integer division truncates, so a
     * score of 299 in 100..300 gives 99.
     */
    private int calculateProgress(long score, long min, long max) {
        if (max <= min) {
            return 100;
        }
        if (score <= min) {
            return 0;
        }
        if (score >= max) {
            return 100;
        }
        return (int) ((score - min) * 100 / (max - min));
    }

    /**
     * Sets the charm panel directly from caller-supplied numbers without going through
     * calculateProgress, so progress reaches the progress view exactly as given.
     */
    public void setCharmLevelData(int level, int progress, int maxProgress) {
        this.charmLevel = level;
        this.charmProgress = progress;
        this.charmMaxProgress = maxProgress;
        updateCharmUI();
    }

    public void setWealthLevelData(int level, int progress, int maxProgress) {
        this.wealthLevel = level;
        this.wealthProgress = progress;
        this.wealthMaxProgress = maxProgress;
        updateWealthUI();
    }

    public void setLevelData(int charmLevel, int charmProgress, int charmMaxProgress,
                           int wealthLevel, int wealthProgress, int wealthMaxProgress) {
        // Applies charm first, then wealth, and each call redraws its own panel.
        setCharmLevelData(charmLevel, charmProgress, charmMaxProgress);
        setWealthLevelData(wealthLevel, wealthProgress, wealthMaxProgress);
    }
}
