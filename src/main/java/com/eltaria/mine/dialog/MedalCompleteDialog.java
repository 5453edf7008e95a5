/*
 * Queues medal-earned notices and shows them one at a time as a full-screen dialog, with a
 * background image spinning behind the medal icon. addDialog records each medal id and enqueues
 * new beans. It starts checkNextMedalDialog only when no dialog is showing. checkNextMedalDialog
 * pops the head only while the user preference HAS_SHOW_PRIVATE_DIALOG is true, so notices wait in
 * the queue until then. The close button moves on to the next queued medal, while the share button
 * hands off to MedalShareDialog without moving on. The context, queue, id set and running animator
 * all live on the one shared instance.
 */
package com.eltaria.mine.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.activity.MedalShareDialog;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

public class MedalCompleteDialog {
    /**
     * Rotation animator of the most recently built notice; it is replaced each time a dialog's
     * views are fetched, and both buttons cancel it through closeAnimator.
     */
    private ValueAnimator animator;
    private Context mContext;
    private ADialog aDialog;

    public Queue<MedalHomeBean.MedalsBean> mDialogQueue = new LinkedList<>();
    /**
     * Ids already accepted by addDialog; nothing here removes them, so a medal id is queued at
     * most once per instance, even after its notice was shown.
     */
    private HashSet<Integer> medalHashSet = new HashSet<>();
    @SuppressLint("StaticFieldLeak")
    private static MedalCompleteDialog instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static MedalCompleteDialog getInstance() {
        if (instance == null) {
            instance = new MedalCompleteDialog();
        }
        return instance;
    }

    /**
     * The context is stored before the bean checks, so even a null or repeated bean replaces it,
     * and later notices use the latest caller's context.
     */
    public void addDialog(Context context, MedalHomeBean.MedalsBean bean) {
        this.mContext = context;
        if (bean != null && !medalHashSet.contains(bean.getId())) {
            medalHashSet.add(bean.getId());
            mDialogQueue.offer(bean);
            // While a notice is on screen the new bean just waits in the queue; the close button
            // of the current notice pulls it later.
            if (aDialog == null || !aDialog.isShowing()) {
                checkNextMedalDialog();
            }
        }
    }

    public void checkNextMedalDialog() {
        // When the preference flag is false the queue is left as is, and nothing shows until a
        // later call finds the flag true.
        if (!mDialogQueue.isEmpty() && SpManager.getUserInstance().getBoolean("HAS_SHOW_PRIVATE_DIALOG")) {
            MedalHomeBean.MedalsBean poll = mDialogQueue.poll();
            if (poll != null) {
                showMedalDialog(poll);
            }
        }
    }

    public void closeAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Builds and shows one notice that back press and outside touches do not close, so the close
     * and share buttons are the ways out.
     */
    public void showMedalDialog(final MedalHomeBean.MedalsBean imMedalShowBean) {
        // A null context or a finishing or destroyed activity aborts without showing anything;
        // when reached through checkNextMedalDialog, the bean has already been polled and is not
        // shown again.
        if (mContext == null || (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()))) {
            return;
        }

        // Only a positive get_id prepares the share view, the same test that decides whether the
        // medal icon is loaded below.
        if (imMedalShowBean.getGet_id() > 0) {
            MedalShareDialog.getInstance().initShareView(mContext, imMedalShowBean);
        }
        aDialog = ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_medal_complete)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onFetcher(View view, final DismissController controller) {
                        CircleImageView medalIv = view.findViewById(R.id.medalIv);
                        if (imMedalShowBean.getGet_id() > 0) {
                            // current_level counts from 1 while the level list is 0-based, so
                            // current_level 3 loads the icon at index 2.
                            GlideUtil.loadIcon(mContext, imMedalShowBean.getLevel().get(imMedalShowBean.getCurrent_level() - 1).getIcon(), medalIv);
                        }
                        final ImageView medalBackgroundIv = view.findViewById(R.id.medalBackgroundIv);
                        // Spins the background from 0 to 360 degrees every 8000 ms, at constant
                        // speed and without end, until closeAnimator cancels it.
                        animator = ValueAnimator.ofFloat(0F, 360F);
                        animator.addUpdateListener(animation -> medalBackgroundIv.setRotation((float) animation.getAnimatedValue()));
                        animator.setDuration(8000);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                    }
                })
                .viewText(R.id.medalTitleTv, imMedalShowBean.getTitle())
                .viewOnClickDismissListener(R.id.medalShareTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anotherView) {

                        MobAgentUtils.addAgent(mContext, "xqd_mine_medal_get_notice_share",
                                new Pair<>("medalname", imMedalShowBean.getTitle()));
                        MedalShareDialog.getInstance().showShareDialog(mContext, imMedalShowBean, "获得成就提醒");
                        // Stops the spin after the share dialog is opened; the queue is not
                        // advanced here.
                        closeAnimator();
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anotherView) {
                        closeAnimator();
                        MobAgentUtils.addAgent(mContext, "xqd_mine_medal_get_notice_close",
                                new Pair<>("medalname", imMedalShowBean.getTitle()));
                        // Shows the next queued medal, if any, after this one is closed.
                        checkNextMedalDialog();
                    }
                })
                .gravity(Gravity.CENTER)
                .with(mContext)
                .height(-1.0F)
                .width(-1.0F)
                .create();
        // The dialog is kept in aDialog so that addDialog can check isShowing before starting the
        // next notice.
        aDialog.show();
    }
}
