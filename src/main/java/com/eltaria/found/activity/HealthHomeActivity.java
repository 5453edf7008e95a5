/*
 * Health check-in home screen with cards for steps, water drinking, sleep, a shareable label and
 * early rising. Each onResume asks FoundViewModel.healthHome to reload data. The observer then
 * sets each card's count and its button text, colour and gold-coin icon. The step card first
 * checks step-data authorization through HealthStepHelper. If the supplier is not "huawei", the
 * card falls back to the ACTIVITY_RECOGNITION runtime permission. Clicks on a card or its button
 * open the matching sub-page. The walk click requests authorization when it is missing and reloads
 * the data once it is granted, so the observer redraws the step card.
 */
package com.eltaria.found.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.FoundActivityBannerView;
import com.eltaria.found.HealthBottomView;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.HealthHomeBean;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.ViewFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

@Route(path = "/app/HealthHomeActivity")
public class HealthHomeActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout scrollAppbar;
    private ConstraintLayout homeWalkCl;
    private TextView stepTv, toStepTv;

    private ConstraintLayout drinkCl;
    private TextView drinkTv, toDrinkTv;
    private TextView drinkLimitTv; //本日限额

    private TextView labelNumberTv;

    private ConstraintLayout sleepCl;
    private TextView sleepTimeTv, toSleepTv;
    private LinearLayout sleepTextLl, clockLl;
    private TextView tipTv;

    private ConstraintLayout labelCl;
    private TextView toLabelTv;

    private ConstraintLayout morningCl;
    private TextView morningRewardTv, toMorningTv;

    private FoundActivityBannerView healthHomeBannerView;
    private FoundViewModel foundViewModel;

    private HealthBottomView healthBottomView;
    private ConstraintLayout healthRankCL;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts mContext to AppCompatActivity, so mContext must be this activity. Registration
        // happens on creation, ahead of any requestHuaweiAuth call from the walk click.
        HuaweiStepParser.registerHuaweiAuth((AppCompatActivity) mContext);
    }

    @Override
    public Object layout() {
        return R.layout.activiity_health_home;
    }


    @Override
    public void initViews(View view) {
        // The same view model instance is observed here and reloaded in onResume and after
        // authorization succeeds.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        getTitleBarHelper().setTitle("健康打卡");
        getTitleBarHelper().addView(ViewFactory.createHealthTextView(mContext, "规则"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_health_rule");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/healthRule");
            }
        });
        scrollAppbar = findViewById(R.id.scrollAppbar);

        homeWalkCl = findViewById(R.id.homeWalkCl);
        stepTv = findViewById(R.id.stepTv);
        toStepTv = findViewById(R.id.toStepTv);
        drinkCl = findViewById(R.id.drinkCl);
        drinkTv = findViewById(R.id.drinkTv);
        toDrinkTv = findViewById(R.id.toDrinkTv);
        drinkLimitTv = findViewById(R.id.drinkLimitTv);

        labelNumberTv = findViewById(R.id.labelNumberTv);

        sleepCl = findViewById(R.id.sleepCl);
        sleepTimeTv = findViewById(R.id.sleepTimeTv);
        toSleepTv = findViewById(R.id.toSleepTv);
        sleepTextLl = findViewById(R.id.sleepTextLl);
        clockLl = findViewById(R.id.clockLl);
        tipTv = findViewById(R.id.tipTv);

        labelCl = findViewById(R.id.labelCl);
        toLabelTv = findViewById(R.id.toLabelTv);
        morningCl = findViewById(R.id.morningCl);
        morningRewardTv = findViewById(R.id.morningRewardTv);
        toMorningTv = findViewById(R.id.toMorningTv);

        healthHomeBannerView = findViewById(R.id.healthHomeBannerView);
        healthBottomView = findViewById(R.id.healthBottomView);
        healthHomeBannerView.init(7);
        healthRankCL = findViewById(R.id.healthRankCL);
        healthBottomView.init(mContext, 1);

        homeWalkCl.setOnClickListener(this);
        toStepTv.setOnClickListener(this);

        drinkCl.setOnClickListener(this);
        toDrinkTv.setOnClickListener(this);

        sleepCl.setOnClickListener(this);
        toSleepTv.setOnClickListener(this);

        labelCl.setOnClickListener(this);
        toLabelTv.setOnClickListener(this);

        morningCl.setOnClickListener(this);
        toMorningTv.setOnClickListener(this);

        healthRankCL.setOnClickListener(this);

        stepTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        drinkTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        sleepTimeTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        drinkLimitTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));




        // Runs after each healthHome reload. Past the null check, the nested health, sleep, drink
        // and card objects are read without further checks.
        foundViewModel.getHealthHomeObservation().observe(this, new Observer<HealthHomeBean>() {
            @Override
            public void onChanged(HealthHomeBean healthHomeBean) {

                if(healthHomeBean == null) return;
                //步数
               checkStepAuthority(healthHomeBean);
                //睡眠
                updateSleepButtonText(healthHomeBean.getHealth().getSleep().getPoints());

                //喝水
                int drinkNumber = healthHomeBean.getHealth().getDrink().getNumber();
                // Drink count 0 to 6 gives grey "喝水领金币" with icon, exactly 7 gives orange "领金币"
                // with icon, and 8 or more gives grey "查看" without adding the icon.
                if (drinkNumber <= 6) {
                    toDrinkTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toDrinkTv.setText("喝水领金币");
                    appendTextImg(toDrinkTv);
                } else if (drinkNumber == 7) {
                    toDrinkTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toDrinkTv.setText("领金币");
                    appendTextImg(toDrinkTv);
                } else {
                    toDrinkTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toDrinkTv.setText("查看");
                }

                //标签
                if (healthHomeBean.getHealth().getCard().getPoints() > 0) {
                    // Any positive card points switch the label button to the orange
                    // share-for-coins text with icon; zero or less shows the grey make-one text.
                    toLabelTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toLabelTv.setText("分享领金币");
                    appendTextImg(toLabelTv);
                } else {
                    toLabelTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toLabelTv.setText("去制作");
                }

                drinkTv.setText(String.valueOf(healthHomeBean.getHealth().getDrink().getNumber()));
                // The people count fills the placeholder, e.g. 25 gives "25名用户".
                labelNumberTv.setText(String.format("%d名用户", healthHomeBean.getHealth().getCard().getPeoples()));
            }
        });

    }

    /**
     * The step count is shown only when authorization succeeds. An unauthorized "huawei" supplier
     * shows "--" and the grant prompt. Any other supplier is decided by the runtime permission
     * check instead. The result arrives in a callback, so the step card may update after the other
     * cards.
     */
    public void checkStepAuthority(HealthHomeBean healthHomeBean) {
        HealthStepHelper.getInstance().checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
            @Override
            public void onResult(boolean isSucess, String supplier) {
                if (!isSucess) {
                   if("huawei".equals(supplier)){
                       stepTv.setText("--");
                       toStepTv.setText("开启步数授权");
                   }else{
                       checkOtherModelStepAuthority(healthHomeBean);
                   }
                } else {
                    stepTv.setText(String.valueOf(healthHomeBean.getHealth().getWalk().getNumber()));
                    updateStepButtonText(healthHomeBean.getHealth().getWalk());
                }
            }
        });
    }

    /**
     * Only a PERMISSION_DENIED result hides the count. Any other result shows the walk number and
     * the step button state.
     */
    public void checkOtherModelStepAuthority(HealthHomeBean healthHomeBean) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED) {
            stepTv.setText("--");
            toStepTv.setText("开启步数授权");
        } else {
            stepTv.setText(String.valueOf(healthHomeBean.getHealth().getWalk().getNumber()));
            updateStepButtonText(healthHomeBean.getHealth().getWalk());
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the cards after returning from a sub-page or a
        // permission screen.
        foundViewModel.healthHome(mContext);

        MobAgentUtils.addPageAgent(mContext, "xqd_health_exposure", pageId);
    }


    @Override
    public void onClick(View view) {
        // Each card and its own button share a case, so tapping either one logs the same event and
        // opens the same page.
        switch (view.getId()) {
            case R.id.homeWalkCl:
            case R.id.toStepTv://走路
                MobAgentUtils.addAgent(mContext, "xqd_health_walk");
                // Authorized users go straight to the steps page. Otherwise a "huawei" supplier
                // gets its own authorization request, and any other supplier gets the
                // ACTIVITY_RECOGNITION permission request. A success in either path only reloads
                // healthHome, and the observer then redraws the step card. Failure of the "huawei"
                // request is ignored, while a denied permission shows the denied string as a
                // toast.
                HealthStepHelper.getInstance().checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
                    @Override
                    public void onResult(boolean isSucess, String supplier) {
                        if (isSucess) {
                            ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                        } else {
                            if("huawei".equals(supplier)){
                                HuaweiStepParser.requestHuaweiAuth((AppCompatActivity) mContext, new OnSuccessListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean s) {
                                       foundViewModel.healthHome(mContext);
                                    }
                                }, new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {

                                    }
                                });
                            }else{
                                PermissionRequest.requestPermissions(new CompletionListener() {
                                    @Override
                                    public void onComplete(boolean isSuccess, String denied) {
                                        if (!isSuccess) {
                                            AppToast.showShortText(mContext, denied);
                                        } else {
                                            foundViewModel.healthHome(mContext);
                                        }
                                    }
                                }, mContext, Manifest.permission.ACTIVITY_RECOGNITION
                                        );
                            }

                        }
                    }
                });
                break;
            case R.id.drinkCl:
            case R.id.toDrinkTv://喝水
                MobAgentUtils.addAgent(mContext, "xqd_health_drink");
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                break;
            case R.id.toSleepTv://睡觉
            case R.id.sleepCl:
                MobAgentUtils.addAgent(mContext, "xqd_health_sleep");
                ARouter.getInstance().build("/app/SleepActivity").navigation(mContext);
                break;
            case R.id.toLabelTv://标签
            case R.id.labelCl:
                MobAgentUtils.addAgent(mContext, "xqd_health_share");
                ARouter.getInstance().build("/app/HealthSignActivity").navigation(mContext);
                break;
            case R.id.toMorningTv://早起
            case R.id.morningCl:
                MobAgentUtils.addAgent(mContext, "xqd_health_morning");
                ARouter.getInstance().build("/app/MorningSignActivity").navigation(mContext);
                break;
            case R.id.healthRankCL: //健康榜
                MobAgentUtils.addAgent(mContext, "xqd_health_healthlist");
                // The step authority value goes into the query, e.g. a return value of 1 gives
                // "…/common/stepList?subTab=0&stepFlag=1".
                String url = NetContants.getH5URL() + "/common/stepList?" + String.format("subTab=0&stepFlag=%d", ToolsUtils.getStepAuthority());
                ActivityConTroller.toPage(mContext, url);
                break;
        }
    }

    /**
     * Formats the current time to HH:mm and parses it back, so it is compared with the fixed
     * bounds as a time of day only. The day splits into 05:00–19:59, where the alarm clock row
     * shows with "查看", 20:00–23:59, where the tip depends on points, and 00:00–04:59, which offers
     * sleep music. For example, 21:30 with points 10 shows "忙了一天,早点睡觉哦" and an orange "睡眠领金币" with
     * icon. A parse exception is printed and leaves the sleep views as they were.
     */
    public void updateSleepButtonText(int points) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentHourString = sdf.format(new Date());
        try {
            if (DateUtil.belongCalendar(sdf.parse(currentHourString), sdf.parse("05:00"), sdf.parse("19:59"))) {
                toSleepTv.setTextColor(Color.parseColor("#4D4D4D"));
                toSleepTv.setText("查看");
                clockLl.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.GONE);
            } else if (DateUtil.belongCalendar(sdf.parse(currentHourString), sdf.parse("20:00"), sdf.parse("23:59"))) {
                clockLl.setVisibility(View.GONE);
                tipTv.setVisibility(View.VISIBLE);
                if (points > 0) {
                    tipTv.setText("忙了一天,早点睡觉哦");
                    toSleepTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toSleepTv.setText("睡眠领金币");
                    appendTextImg(toSleepTv);
                } else {
                    tipTv.setText("晚安,睡个好觉吧");
                    toSleepTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toSleepTv.setText("播放助眠音乐");
                }

            } else if (DateUtil.belongCalendar(sdf.parse(currentHourString), sdf.parse("00:00"), sdf.parse("04:59"))) {
                clockLl.setVisibility(View.GONE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText("明天记得早点睡觉吧");
                toSleepTv.setTextColor(Color.parseColor("#4D4D4D"));
                toSleepTv.setText("播放助眠音乐");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Under 3000 steps the button always shows grey "走路领金币" with icon. From 3000 to 5999 it turns
     * orange "领金币" only when points equal 60. At 6000 or more, points of 30 or 60 give orange
     * "领金币", and any other value gives grey "查看记录" without adding the icon. For example, 4500
     * steps with 60 points gives orange "领金币", and 7000 steps with 0 points gives "查看记录".
     */
    public void updateStepButtonText(HealthHomeBean.HealthBean.WalkBean walkBean) {
        if (walkBean.getNumber() < 3000) {
            toStepTv.setTextColor(Color.parseColor("#4D4D4D"));
            toStepTv.setText("走路领金币");
            appendTextImg(toStepTv);
        } else {
            if (walkBean.getNumber() >= 3000 && walkBean.getNumber() < 6000) {
                if (walkBean.getPoints() == 60) {
                    toStepTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toStepTv.setText("领金币");
                    appendTextImg(toStepTv);
                } else {
                    toStepTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toStepTv.setText("走路领金币");
                    appendTextImg(toStepTv);
                }

            } else {
                if (walkBean.getPoints() == 30) {
                    toStepTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toStepTv.setText("领金币");
                    appendTextImg(toStepTv);
                } else if (walkBean.getPoints() == 60) {
                    toStepTv.setTextColor(Color.parseColor("#FAAB0C"));
                    toStepTv.setText("领金币");
                    appendTextImg(toStepTv);
                } else {
                    toStepTv.setTextColor(Color.parseColor("#4D4D4D"));
                    toStepTv.setText("查看记录");
                }
            }
        }
    }

    /**
     * Puts the gold coin icon at the right of the text and sets the left, top and bottom drawables
     * to none.
     */
    public void appendTextImg(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gold_yellow_16, 0);
    }
}
