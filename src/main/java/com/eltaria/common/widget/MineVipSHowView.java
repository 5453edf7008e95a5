/*
 * Shows a membership-expiry notice whose title highlights the number of remaining days in a
 * colored span.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.bean.UserInfoBean;

public class MineVipSHowView extends RelativeLayout {
    volatile boolean isInit = false;


    private int mDayTime;


    TextView tvVipShowTitle;
    TextView tvVipDiscountGo;
    ImageView ivVipClose;


    public MineVipSHowView(Context context, AttributeSet s) {
        super(context,s);
    }

    private void init(UserInfoBean b) {
    }

    /**
     * Each call stores the day count, shows the view, and runs init while isInit is false. With
     * dayTime 7, the HTML is the prefix, a font tag around 7, and the suffix. String.format with a
     * single %s leaves the tag unchanged, and Html.fromHtml turns it into colored text.
     */
    public void refresh(int dayTime,UserInfoBean userInfoBean){
        mDayTime=dayTime;

        setVisibility(View.VISIBLE);
        if (!isInit) {
            init(userInfoBean);
        }


        String formatYearDayTip=String.valueOf(dayTime);


        String vipTitlePre = "您的会员还有";

        String vipTitleHtml = "<font color='#FA4013'>" + formatYearDayTip + "</font>";

        String vipTitleTail = "天到期，记得续费";
        tvVipShowTitle.setText(Html.fromHtml(vipTitlePre+String.format("%s", vipTitleHtml)+vipTitleTail));

    }

}
