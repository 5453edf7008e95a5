package com.eltaria.found.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.net.glide.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 健康签: a card of the day's health check-in (walking, drinking water or sleeping, chosen by the
 * "tabIndex" extra or by the tabs) with the user's avatar, nickname and the date, and for walking
 * today's steps. The card is shared as a picture to a WeChat chat or to Moments, and each share is
 * reported to the server.
 */
@Route(path = "/app/HealthSignActivity")
public class HealthSignActivity extends BaseActivity implements View.OnClickListener {

    public static final int JUMP_INDEX_STEP = 0;
    public static final int JUMP_INDEX_DRINK = 1;
    public static final int JUMP_INDEX_SLEEP = 2;

    private static final String[] TAB_TITLES = {"步行", "喝水", "睡眠"};

    private TextView[] tabViews;
    private View signCardCl;
    private TextView signTitleTv;
    private TextView signContentTv;
    private int tabIndex;
    private int todaySteps;
    private FoundViewModel foundViewModel;

    @Override
    public Object layout() {
        return R.layout.activity_health_sign;
    }

    @Override
    public void initViews(View view) {
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        getTitleBarHelper().setTitle("健康签");
        tabIndex = getIntent().getIntExtra("tabIndex", JUMP_INDEX_STEP);
        if (tabIndex < JUMP_INDEX_STEP || tabIndex > JUMP_INDEX_SLEEP) {
            tabIndex = JUMP_INDEX_STEP;
        }
        tabViews = new TextView[]{findViewById(R.id.stepTabTv), findViewById(R.id.drinkTabTv), findViewById(R.id.sleepTabTv)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        signCardCl = findViewById(R.id.signCardCl);
        signTitleTv = findViewById(R.id.signTitleTv);
        signContentTv = findViewById(R.id.signContentTv);
        ImageView avatarIv = findViewById(R.id.avatarIv);
        TextView nickNameTv = findViewById(R.id.nickNameTv);
        TextView dateTv = findViewById(R.id.dateTv);
        GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
        nickNameTv.setText(UserConfig.getInstance().getNickName());
        dateTv.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date()));
        findViewById(R.id.shareWechatTv).setOnClickListener(this);
        findViewById(R.id.shareMomentsTv).setOnClickListener(this);
        showTab();
    }

    @Override
    public void loadData() {
        HealthStepHelper.getInstance().getOnceCurrentSteps(mContext, steps -> {
            todaySteps = steps;
            showTab();
        });
    }

    private void showTab() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tabIndex);
        }
        signTitleTv.setText(String.format("今日%s打卡", TAB_TITLES[tabIndex]));
        if (tabIndex == JUMP_INDEX_STEP) {
            signContentTv.setText(String.format(Locale.CHINA, "今天走了%d步", todaySteps));
        } else if (tabIndex == JUMP_INDEX_DRINK) {
            signContentTv.setText("今天按时喝水了");
        } else {
            signContentTv.setText("今天按时睡觉了");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stepTabTv) {
            tabIndex = JUMP_INDEX_STEP;
            showTab();
        } else if (id == R.id.drinkTabTv) {
            tabIndex = JUMP_INDEX_DRINK;
            showTab();
        } else if (id == R.id.sleepTabTv) {
            tabIndex = JUMP_INDEX_SLEEP;
            showTab();
        } else if (id == R.id.shareWechatTv) {
            ShareUtils.shareImgToWechat(mContext, cardBitmap());
            foundViewModel.putShareHealthSing(mContext);
        } else if (id == R.id.shareMomentsTv) {
            ShareUtils.shareImgToWechatMoments(mContext, cardBitmap());
            foundViewModel.putShareHealthSing(mContext);
        }
    }

    private Bitmap cardBitmap() {
        int width = Math.max(signCardCl.getWidth(), 1);
        int height = Math.max(signCardCl.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        signCardCl.draw(new Canvas(bitmap));
        return bitmap;
    }
}
