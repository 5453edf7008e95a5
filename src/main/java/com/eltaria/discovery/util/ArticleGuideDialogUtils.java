/*
 * Runs the community article tutorial. showGuideDialog logs an analytics event and opens a bottom
 * dialog with a banner; right after the dialog is shown it sets the "show_article_guide"
 * preference to true, whichever button is pressed later. The start button runs startGuide, which
 * places an overlay on the activity's decor view and steps through six background images, one per
 * tap. After the last image the overlay is removed and a completion dialog opens. The skip buttons
 * in the dialog and in the overlay end the tutorial with no further screens.
 */
package com.eltaria.discovery.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.widget.ArticleGuideBannerView;
import com.eltaria.util.DensityUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ArticleGuideDialogUtils {

    private static void refreshLayoutParams(Activity activity, LinearLayout bottomLl, ImageView bgIv) {
        // Posted so the image's on-screen bounds and the decor height are measured after layout;
        // the cast below requires bottomLl to sit in a FrameLayout.
        bgIv.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                bgIv.getGlobalVisibleRect(rect);
                int heightInt = activity.getWindow().getDecorView().getHeight();
                int bheightInt = heightInt - rect.bottom;
                // The margin is the space below the image plus 225dp; for example, a 2000px decor,
                // an image bottom at 1600px and a density of 3 give 400 + 675 = 1075px.
                int margin = bheightInt + DensityUtil.dip2px(activity, 225);
                Log.d("ArticleGuideDialogUtils", "bottom: " + rect.bottom + " margin: " + margin + " scale: " + DensityUtil.getScaledDensity(activity));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLl.getLayoutParams();
                layoutParams.bottomMargin = margin;
                layoutParams.gravity = Gravity.BOTTOM;
                bottomLl.setLayoutParams(layoutParams);
            }
        });
    }

    public static void showGuideDialog(Activity activity) {
        // Each tutorial step logs its own event key: opening, skip and start.
        MobAgentUtils.addAgent(activity, "xqd_communit_article_tutorial");
        ADialog.newBuilder()
                .with(activity)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_article_guide)
                .viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View view, DismissController controller) {
                ArticleGuideBannerView bannerView = view.findViewById(R.id.bannerView);
                bannerView.init();
            }
        }).viewOnClickDismissListener(R.id.skipTv, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(activity, "xqd_communit_article_tutorial_skip");
            }
        }).viewOnClickDismissListener(R.id.startTv, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view2) {
                MobAgentUtils.addAgent(activity, "xqd_communit_article_tutorial_start");
                startGuide(activity);
            }
        }).show();
        // Written as soon as show() is called, so the guide counts as seen even if the user closes
        // the dialog without choosing.
        SpManager.getCommonInstance().putBoolean("show_article_guide", true);
    }

    /**
     * 逐页显示引导图，全部看完后弹出完成对话框
     */
    private static void startGuide(Activity activity) {
        // The images are shown in this order, one per step.
        int[] res = new int[]{R.mipmap.icon_article_guide_bg_01,
                R.mipmap.icon_article_guide_bg_02,
                R.mipmap.icon_article_guide_bg_03,
                R.mipmap.icon_article_guide_bg_04,
                R.mipmap.icon_article_guide_bg_05,
                R.mipmap.icon_article_guide_bg_06};
        // Holds the next image index; both the first display below and every tap on the overlay's
        // start button advance it.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_guide_img, null);
        view.findViewById(R.id.startTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first display uses index 0, taps one to five get indexes 1 to 5 and
                // show images 02 to 06, and the sixth tap gets 6, which equals res.length and ends
                // the guide.
                int index = atomicInteger.getAndIncrement();
                if (index == res.length) {
                    ((ViewGroup)activity.getWindow().getDecorView()).removeView(view);

                    // Both the close and the confirm button of the completion dialog only dismiss
                    // it.
                    ADialog.newBuilder().with(activity)
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .layoutId(R.layout.dialog_article_guide_complete)
                            .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View view2) {

                                }
                            }).viewOnClickDismissListener(R.id.confirmBtn, (v2, controller2) -> {

                    }).show();

                } else {
                    ImageView bgIv = view.findViewById(R.id.bgIv);
                    LinearLayout bottomLl = view.findViewById(R.id.bottomLl);
                    bgIv.setImageResource(res[index]);
                }
            }
        });
        // Skipping removes the overlay immediately and opens no completion dialog.
        view.findViewById(R.id.skipTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)activity.getWindow().getDecorView()).removeView(view);
            }
        });

        ((ViewGroup)activity.getWindow().getDecorView()).addView(view);
        ImageView bgIv = view.findViewById(R.id.bgIv);
        LinearLayout bottomLl = view.findViewById(R.id.bottomLl);
        // Shows the first image right away, using index 0, so the first tap moves on to the second
        // image.
        bgIv.setImageResource(res[atomicInteger.getAndIncrement()]);
    }

}
