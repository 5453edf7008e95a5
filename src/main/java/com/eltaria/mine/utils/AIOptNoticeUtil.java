package com.eltaria.mine.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.util.DensityUtil;

/**
 * Top-of-screen notice that an AI job finished while its own page was not in front: type 1 is an
 * AI-beautified avatar (opens AIOptimizeImageActivity), type 2 an AI poem work (opens
 * DiscoveryVerseWeaverActivity). The card sits on the newest activity's decor view, hides itself
 * after a few seconds, and only one card is shown at a time.
 */
public class AIOptNoticeUtil {

    public static final int TYPE_AVATAR_OPTIMIZE = 1;
    public static final int TYPE_WORKS_POETRY = 2;

    private static final long SHOW_MILLIS = 5000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static View noticeView;

    public static void showRealView(int type) {
        if (type != TYPE_AVATAR_OPTIMIZE && type != TYPE_WORKS_POETRY) {
            return;
        }
        Activity activity = ActivityManager.getInstance().getLast();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        hideView();

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_ai_opt_success_notice, rootView, false);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView contentTv = view.findViewById(R.id.contentTv);
        if (type == TYPE_AVATAR_OPTIMIZE) {
            titleTv.setText("AI美化头像已完成");
            contentTv.setText("点击查看美化后的头像");
        } else {
            titleTv.setText("AI作品注诗已完成");
            contentTv.setText("点击查看生成的作品");
        }
        view.setOnClickListener(v -> {
            hideView();
            ARouter.getInstance()
                    .build(type == TYPE_AVATAR_OPTIMIZE ? "/app/AIOptimizeImageActivity" : "/app/DiscoveryVerseWeaverActivity")
                    .navigation(activity);
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (DensityUtil.getScaledDensity(activity) * 20);
        rootView.addView(view, lp);
        noticeView = view;
        handler.postDelayed(AIOptNoticeUtil::hideView, SHOW_MILLIS);
    }

    private static void hideView() {
        handler.removeCallbacksAndMessages(null);
        if (noticeView != null) {
            ViewGroup parent = (ViewGroup) noticeView.getParent();
            if (parent != null) {
                parent.removeView(noticeView);
            }
            noticeView = null;
        }
    }
}
