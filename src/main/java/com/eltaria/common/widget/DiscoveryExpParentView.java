/*
 * Overlays a one-time tutorial on an activity's decor view: a spotlight circle around a target
 * rect, plus one of three hints for praise, comment or publish. addGuideView either inflates the
 * single static overlay and passes it to setData, or queues the request by type while an overlay
 * is already up. Tapping the overlay removes it and replays the oldest queued request through
 * addGuideView, so hints appear one at a time. Each hint is recorded with
 * APPSharedUtils.setFirstXX when shown, and addGuideView drops any type whose getFirstXX check
 * returns false.
 */
package com.eltaria.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.util.TaskGuideManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DiscoveryExpParentView extends RelativeLayout {
    public static final int PRAISE_GUIDE = 1;
    public static final int COMMENT_GUIDE = 2;
    public static final int PUBLISH_GUIDE = 3;

    DiscoveryExpGuideView expGuideView;
    LinearLayout praiseGuideLl;
    TextView commentGuideTv;
    TextView publishGuideTv;
    /**
     * Static, so at most one overlay is attached at a time across activities; null means none is
     * attached.
     */
    private static DiscoveryExpParentView sExpParentView;
    /**
     * Activity from the latest accepted addGuideView call. The click handler uses it to replay
     * queued hints.
     */
    private static Activity sActivity;

    public DiscoveryExpParentView(Context context) {
        super(context);
    }

    public DiscoveryExpParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pending requests keyed by guide type. LinkedHashMap keeps insertion order, so the click
     * handler replays the earliest queued type first. A type that is already queued keeps its
     * first rect.
     */
    private static HashMap<Integer, Rect> mRectHashMap = new LinkedHashMap<>();

    /**
     * Synchronized on the class because it reads and writes the shared static overlay and queue.
     * Requests are ignored while TaskGuideManager reports a running guide, or when getFirstXX is
     * false for the matching type's key.
     */
    public static synchronized void addGuideView(Activity activity, int type, Rect rectf) {
        if(TaskGuideManager.getInstance().isStart()){
            return;
        }
        if(!APPSharedUtils.getFirstXX(activity, SpContants.DYNAMIC_PRAISE_GUIDE_SHOW) && type == PRAISE_GUIDE) {
            return;
        }
        if(!APPSharedUtils.getFirstXX(activity, SpContants.DYNAMIC_PUBLISH_GUIDE_SHOW) && type == PUBLISH_GUIDE) {
            return;
        }
        if(!APPSharedUtils.getFirstXX(activity, SpContants.DYNAMIC_COMMENT_GUIDE_SHOW) && type == COMMENT_GUIDE) {
            return;
        }
        if (activity != null) {
            sActivity = activity;
            if (sExpParentView == null) {
                sExpParentView = (DiscoveryExpParentView) LayoutInflater.from(activity).inflate(R.layout.view_discovery_guide, null);
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.addView(sExpParentView);
                sExpParentView.setData(activity, type, rectf);
            } else {
                // While an overlay is showing, the request is only queued; nothing is drawn until
                // the current overlay is tapped away.
                if (!mRectHashMap.containsKey(type)) {
                    mRectHashMap.put(type, rectf);
                }
            }
        }
    }

    /**
     * Detaches the overlay from this activity's decor view and clears the static reference.
     * Entries already queued in mRectHashMap are kept.
     */
    public static void removeExpView(Activity activity) {
        if (activity != null) {
            if (sExpParentView != null) {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(sExpParentView);
                sExpParentView = null;
            }
        }
    }

    /**
     * Lays out the spotlight and the hint for type around rect, and records that hint as shown.
     * Returns early if the overlay is already visible on screen.
     */
    public void setData(Activity activity, int type, @NonNull Rect rect) {
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
        expGuideView = findViewById(R.id.expGuideView);
        praiseGuideLl = findViewById(R.id.praiseGuideLl);
        commentGuideTv = findViewById(R.id.commentGuideTv);
        publishGuideTv = findViewById(R.id.publishGuideTv);
        praiseGuideLl.setVisibility(GONE);
        commentGuideTv.setVisibility(GONE);
        publishGuideTv.setVisibility(GONE);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        int width = Math.abs(right - left);
        int height = Math.abs(bottom - top);
        float mDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // The radius is 25 scaled units for praise and comment; the publish branch widens it to
        // 45. Example with scaledDensity 2 and rect (100,200)-(160,260): width and height are 60,
        // the centre is (130,230) and the radius is 50.
        float mRadius = 25 * mDensity;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) praiseGuideLl.getLayoutParams();
        if (type == PRAISE_GUIDE) {
            praiseGuideLl.setVisibility(VISIBLE);
            // Places the hint 10 units beyond the circle's right edge and 32 units above its
            // centre. In the example, leftMargin = 100 + 30 + 50 + 20 = 200 and topMargin = 200 +
            // 30 - 64 = 166.
            layoutParams.leftMargin = (int) (left + width / 2f + mRadius + 10 * mDensity);
            layoutParams.topMargin = (int) (top + height / 2f - 32 * mDensity);
            praiseGuideLl.setLayoutParams(layoutParams);
            APPSharedUtils.setFirstXX(activity, SpContants.DYNAMIC_PRAISE_GUIDE_SHOW);
        } else if (type == COMMENT_GUIDE) {
            commentGuideTv.setVisibility(VISIBLE);
            layoutParams.leftMargin = (int) (left + width / 2f + mRadius + 10 * mDensity);
            layoutParams.topMargin = (int) (top + height / 2f - 32 * mDensity);
            commentGuideTv.setLayoutParams(layoutParams);
            APPSharedUtils.setFirstXX(activity, SpContants.DYNAMIC_COMMENT_GUIDE_SHOW);
        } else if (type == PUBLISH_GUIDE) {
            publishGuideTv.setVisibility(VISIBLE);
            mRadius = 45 * mDensity;
            // The publish hint's x comes only from the radius, not from the rect. With density 2
            // the radius is 90, so leftMargin = 180 + 10 = 190.
            layoutParams.leftMargin = (int) (2 * mRadius + 5 * mDensity);
            layoutParams.topMargin = (int) (top + height / 2f - 32 * mDensity);
            publishGuideTv.setLayoutParams(layoutParams);
            APPSharedUtils.setFirstXX(activity, SpContants.DYNAMIC_PUBLISH_GUIDE_SHOW);
        }
        // An unknown type shows no hint but still draws the spotlight with the 25-unit radius, and
        // nothing is recorded for it.
        expGuideView.setCircle(left + width / 2f, top + height / 2f, mRadius);
        // A tap anywhere dismisses the overlay. The static reference is cleared before the replay,
        // so addGuideView inflates a new overlay instead of queueing the entry again. The entry is
        // removed after the call even if addGuideView rejects it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryExpParentView.this.setVisibility(GONE);
                ViewGroup decorView = (ViewGroup) DiscoveryExpParentView.this
                        .getParent();
                decorView.removeView(sExpParentView);
                sExpParentView = null;
                if (mRectHashMap.size() > 0) {
                    Integer guideType = (Integer) mRectHashMap.keySet().toArray()[0];
                    addGuideView(sActivity, guideType, mRectHashMap.get(guideType));
                    mRectHashMap.remove(guideType);
                }
            }
        });
    }
}
