package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;

/**
 * 风控拦截器: laid over a tab page. While enabled (the current user is a high-risk user) it takes
 * every touch of the page, and a tap leads the user to real-name verification, or to customer
 * service once verified.
 */
public class RiskControlInterceptorView extends FrameLayout {
    private boolean riskControlEnabled;

    public RiskControlInterceptorView(Context context) {
        super(context);
    }

    public RiskControlInterceptorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiskControlInterceptorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前用户是否风控用户, as last stored from the user info or the risk-state broadcast.
     */
    public static boolean isCurrentUserRisk() {
        return UserConfig.getInstance().getInt(SpContants.V9010_USER_HIGH_RISK, 0) == 1;
    }

    public void setRiskControlEnabled(boolean enabled) {
        this.riskControlEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return riskControlEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!riskControlEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toRiskHandling();
        }
        return true;
    }

    private void toRiskHandling() {
        if (UserConfig.getInstance().getUserVerified() != 1) {
            ARouter.getInstance().build("/app/IDCardActivity")
                    .withInt("request_page_type", 6)
                    .navigation(getContext());
        } else {
            ActivityConTroller.toKefu(getContext());
        }
    }
}
