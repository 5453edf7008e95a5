/*
 * Shows a promotion report: it binds three text views and a three-column grid of top users, then
 * fills the day and people counts with their leading digits enlarged. loadData is empty, so
 * nothing shown here gives the grid adapter any data.
 */
package com.eltaria.matchmaking;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.matchmaking.adapter.BlindPopularizeReportTopUserAdapter;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.NoScrollRecycleView;

/**
 * Describe：相亲推广报告页
 */

@Route(path = "/app/BlindPopularizeReportActivity")
public class BlindPopularizeReportActivity extends BaseActivity {

    private TextView popularizeDayTv, popularizeNumberTv, subscribeAgainTv;
    private NoScrollRecycleView popularizeTopUserRv;
    private BlindPopularizeReportTopUserAdapter blindPopularizeReportTopUserAdapter;


    /**
     * Only the first character is enlarged, to 32sp converted to pixels, so "7天" gets a large "7"
     * and the unit keeps the view's own size. An empty string would make setSpan throw.
     */
    private SpannableString changDayTvSize(String s) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext, 32)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * The span covers the first two characters, which fits a two-digit count: "80人" enlarges "80".
     * A three-digit count would leave its last digit small.
     */
    private SpannableString changNumTvSize(String s) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext, 32)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public Object layout() {
        return R.layout.activity_blind_popularize_report;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        popularizeDayTv = findViewById(R.id.popularizeDayTv);
        popularizeNumberTv = findViewById(R.id.popularizeNumberTv);
        popularizeTopUserRv = findViewById(R.id.popularizeTopUserRv);
        subscribeAgainTv = findViewById(R.id.subscribeAgainTv);
        blindPopularizeReportTopUserAdapter = new BlindPopularizeReportTopUserAdapter(mContext);
        popularizeTopUserRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        popularizeTopUserRv.setAdapter(blindPopularizeReportTopUserAdapter);

        // Both texts are fixed strings set here, not values loaded from data.
        popularizeDayTv.setText(changDayTvSize("7天"));
        popularizeNumberTv.setText(changNumTvSize("80人"));
    }

    @Override
    public void loadData() {

    }


}
