/*
 * Hosts the discovery follow feed as a child fragment under a floating publish button. The button
 * pulses without end and opens the publish screen when tapped. initParams registers a broadcast
 * receiver that forwards follow-state and deletion events to the child, but the child only exists
 * once loadData has run, so the null checks drop events that arrive earlier. The pulse animator is
 * kept in a field so onDestroyView can cancel it, and the upload view is re-initialised on every
 * resume. Parent screens call triggerRefresh and updatePublishVisibility directly.
 */
package com.eltaria.home.v9200;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.DiscoveryUploadFileView;
import com.eltaria.discovery.fragment.DiscoveryFollowFragment;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;

public class V9200FollowFragment extends BaseFragment {

    /**
     * Child feed, set only in loadData; each use null-checks it because broadcasts or parent calls
     * can arrive before it exists.
     */
    DiscoveryFollowFragment fragment;
    private ImageView publishIv;
    private DiscoveryUploadFileView uploadFileView;
    /**
     * Stays null until the posted runnable has run; kept only so onDestroyView can cancel the
     * endless animation.
     */
    private AnimatorSet publishAnimatorSet;

    public static V9200FollowFragment newInstance(){
        Bundle args = new Bundle();
        V9200FollowFragment fragment = new V9200FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scales the button 1.0 → 0.85 → 1.0 on both axes, linearly, repeating forever. The animation
     * is built inside a runnable posted to the view, so it starts on a later UI-thread message
     * rather than inside initViews.
     */
    private void startPublishAnimation(){
        if (publishIv == null) {
            return;
        }
        publishIv.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ValueAnimator scaleX = ObjectAnimator.ofFloat(publishIv, "scaleX", 1.0f, 0.85f, 1.0f);
                ValueAnimator scaleY = ObjectAnimator.ofFloat(publishIv, "scaleY", 1.0f, 0.85f, 1.0f);
                // The repeat count goes on each child animator because AnimatorSet has no repeat
                // count of its own; without these lines the pulse would play only once.
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                animatorSet.playTogether(scaleX, scaleY);
                // The set's duration overrides the children's, so each full 1.0 → 0.85 → 1.0 cycle
                // takes 1000 ms.
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
                publishAnimatorSet = animatorSet;
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();

        // Actions are matched as the package name plus one of the two suffixes listed after the
        // receiver. A follow change forwards the uid, the follow flag (default false) and the
        // status (default 0); a deletion forwards the dynamicId extra.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".DiscoveryFollowRefresh").equals(action)) {
                    String thisUid = intent.getStringExtra("uid");
                    boolean isFollow = intent.getBooleanExtra("follow", false);
                    int followStatus = intent.getIntExtra("follow_status", 0);
                    if (fragment != null) {
                        fragment.refreshUIWhenFollow(thisUid, isFollow, followStatus);
                    }
                } else if ((mContext.getPackageName() + ".refresh.discovery.delete").equals(intent.getAction())) {
                    String discoveryId = intent.getStringExtra("dynamicId");
                    if (fragment != null) {
                        fragment.refreshDataWhenDelete(discoveryId);
                    }
                }
            }

        },
                ".DiscoveryFollowRefresh",
                ".refresh.discovery.delete"
        );
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        uploadFileView = root.findViewById(R.id.uploadFileView);
        if (uploadFileView != null) {
            uploadFileView.init(false);
        }
        publishIv = root.findViewById(R.id.publishIv);
        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/DiscoveryPublishActivity").navigation(mContext);
            }
        });
        startPublishAnimation();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_follow;
    }

    /**
     * replace rather than add, so a repeated call swaps in a fresh child and the field follows it.
     * commitAllowingStateLoss lets the transaction run even after state has been saved, though the
     * change is then not restored with that state.
     */
    @Override
    public void loadData() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment = DiscoveryFollowFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * Only scrolls the child feed to its top; no data is reloaded here.
     */
    public void triggerRefresh(){
        if (fragment != null) {
            fragment.scrollToTopWhenClickTab();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the button also gives up its layout space; the pulse
     * animation is left running.
     */
    public void updatePublishVisibility(boolean visible) {
        if (publishIv != null) {
            publishIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-initialised on each resume with the same argument as in initViews.
        if (uploadFileView != null) {
            uploadFileView.init(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the infinite animation, which would otherwise keep driving the button
        // after its view is destroyed.
        if (publishAnimatorSet != null) {
            publishAnimatorSet.cancel();
        }
    }
}
