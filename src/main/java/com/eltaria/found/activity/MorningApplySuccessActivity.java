/*
 * Shows a confirmation screen after a morning sign-up: a tip title and text, a step count and a
 * drink count, all taken from the launching intent, plus three links onward. initParams copies the
 * intent extras into fields, and initViews then writes those fields into the views, so initViews
 * relies on initParams having run first. Each link logs an analytics event and then opens another
 * screen through ARouter.
 */
package com.eltaria.found.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.FontUtil;

@Route(path = "/app/MorningApplySuccessActivity")
public class MorningApplySuccessActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    private String content;
    private int walkNumber;
    private int drinkNumber;
    private TextView tipTitleTv;
    private TextView tipContextTv;
    private TextView stepNumberTv;
    private TextView drinkNumberTv;
    private TextView stepMoreTv;
    private TextView drinkMoreTv;
    private TextView toHealthPageTv;

    @Override
    public void initParams() {
        super.initParams();
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // Missing count extras default to 0, so the counters then read "0" and "0/8".
        walkNumber = getIntent().getIntExtra("walkNumber", 0);
        drinkNumber = getIntent().getIntExtra("drinkNumber", 0);
    }

    @Override
    public void initViews(View rootView) {
        // The bar title is left empty because the heading text goes into tipTitleTv further down.
        getTitleBarHelper().setTitle("");

        tipTitleTv = (TextView) findViewById(R.id.tipTitleTv);
        tipContextTv = (TextView) findViewById(R.id.tipContextTv);
        stepNumberTv = (TextView) findViewById(R.id.stepNumberTv);
        drinkNumberTv = (TextView) findViewById(R.id.drinkNumberTv);
        stepMoreTv = (TextView) findViewById(R.id.stepMoreTv);
        drinkMoreTv = (TextView) findViewById(R.id.drinkMoreTv);
        toHealthPageTv = (TextView) findViewById(R.id.toHealthPageTv);

        stepMoreTv.setOnClickListener(this);
        drinkMoreTv.setOnClickListener(this);
        toHealthPageTv.setOnClickListener(this);

        // Only the two numeric counters get the condensed bold typeface; the text views keep the
        // layout's font.
        stepNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        drinkNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        // These set whatever initParams read, so a missing title or content extra is passed here
        // as null.
        tipTitleTv.setText(title);
        tipContextTv.setText(content);
        stepNumberTv.setText(String.valueOf(walkNumber));
        // The drink count is shown against a fixed total of 8, so a drinkNumber of 3 renders as
        // "3/8".
        drinkNumberTv.setText(String.format("%d/8", drinkNumber));

    }

    @Override
    public Object layout() {
        return R.layout.activity_morning_apply_success;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each case logs an event named after the clicked link before opening its route. Any other
        // view id matches no case and does nothing.
        switch (v.getId()){
            case R.id.stepMoreTv:
                MobAgentUtils.addAgent(mContext, "xqd_health_morningsignupsuccess_walk");
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                break;
            case R.id.drinkMoreTv:
                MobAgentUtils.addAgent(mContext, "xqd_health_morningsignupsuccess_drink");
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                break;
            case R.id.toHealthPageTv:
                MobAgentUtils.addAgent(mContext, "xqd_health_morningsignupsuccess_health");
                ARouter.getInstance().build("/app/HealthHomeActivity").navigation(mContext);
                break;
        }
    }

}
