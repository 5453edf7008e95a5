/*
 * Shows the reward pop-ups for completed tasks: a queued series of task-completion dialogs, a
 * queued series of snackbar toasts, and several one-off reward, gift, gold-info and level-up
 * dialogs. showDialog adds a TaskModel to the dialogs queue and calls showRealDialog, which builds
 * a dialog only when the static aDialog is null. That dialog's dismiss handler clears aDialog,
 * removes the queue head and, after 500 ms, either shows the next entry through continueShow or
 * calls the registered listener's hideAll. showToastDialog works the same way with the
 * haveShowToast flag and toastList, and each snackbar's onDismissed callback pulls the next bean.
 * The one-off dialogs share no state except the static inviteFriendSet, which stops repeat
 * invite-gift dialogs.
 */
package com.eltaria.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.DoneGradleTaskBean;
import com.eltaria.bean.GiftInviteBean;
import com.eltaria.bean.GradeCoinsBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskExpDialogUtil {

    /**
     * Created eagerly, so getInstance returns this object unless the field has been set to null
     * elsewhere.
     */
    private static TaskExpDialogUtil instance = new TaskExpDialogUtil();

    /**
     * True while a task toast snackbar is on screen. While it is set, new toast requests go into
     * toastList instead of being shown at once. The dismiss callback clears it, and the two
     * navigation clicks inside a toast clear it too.
     */
    private static boolean haveShowToast;

    /**
     * The task-completion dialog now on screen, or null. It is static, so every caller shares one
     * slot. showRealDialog builds a new dialog only while this is null, and the dialog's own
     * dismiss handler sets it back to null.
     */
    private static ADialog aDialog;

    private static ADialog toastDialog;

    //动画队列
    private List<Object> dialogs = new ArrayList<>();

    /**
     * Toasts waiting for the current snackbar to close, in arrival order. Only the bean is stored,
     * so a queued toast is later shown with the default bottom gravity even if it was requested
     * with another gravity.
     */
    private List<Object> toastList = new ArrayList<>();

    /**
     * Invite-gift types that have already opened a dialog. A type is added before its dialog is
     * built and is never removed here, so each type opens at most one dialog while the process
     * runs.
     */
    private static  HashSet<String> inviteFriendSet = new HashSet<>();

    private static String TAG = "TaskExpDialogUtil";


    /**
     * Rebuilds the dialog for the queue head, attaching it to the last activity known to
     * ActivityManager. It is only called after a size check, so get(0) does not hit an empty list.
     * The head stays in the queue until that dialog's dismiss handler removes it.
     */
    private void continueShow() {
        if (dialogs.get(0) == null) {
            return;
        }
        showRealDialog(ActivityManager.getInstance().getLast(), ((TaskModel) dialogs.get(0)).content);
    }

    /**
     * One queued task-completion entry. content holds the raw JSON text that showRealDialog
     * parses, and showDialog always sets taskType to 0. As a non-static inner class, each instance
     * needs an enclosing TaskExpDialogUtil.
     */
    public class TaskModel implements Serializable {
        public int taskType;
        public String content;
    }

    /**
     * Returns the shared instance, and creates a new one first if the static field is null. There
     * is no locking here, unlike showDialog.
     */
    public static TaskExpDialogUtil getInstance() {
        if (instance == null) {
            instance = new TaskExpDialogUtil();
        }
        return instance;
    }


    /**
     * Callback that is told when no more queued dialogs are left to show.
     */
    public interface OnTaskExpDialogListener {
        void hideAll();
    }

    /**
     * Set through setOnTaskExpDialogListener. The task dialog's dismiss handler calls hideAll on
     * it once the queue is empty, and a null value just skips that call.
     */
    OnTaskExpDialogListener mListener;

    Runnable runnable;

    Handler handler = new Handler();

    /**
     * Static so that the task dialog's dismiss handler can release whatever pool playSound built
     * last.
     */
    static SoundPool soundpool;


    /**
     * Plays the coin sound once, unless the common preference TASK_FINISH_SOUND_CLOSE_STATE is
     * true. Each call builds a new single-stream pool on the music stream, loads R.raw.level_coins
     * and plays it from the load-complete callback, because play only works once the sample has
     * loaded.
     */
    private static void playSound() {
        if (SpManager.getCommonInstance().getBoolean("TASK_FINISH_SOUND_CLOSE_STATE")) {
            return;
        }
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);

        AudioAttributes.Builder attBuilder= new AudioAttributes.Builder();
        attBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attBuilder.build());
        soundpool = builder.build();
        // The third argument of load is the sample priority. The returned id is captured so the
        // listener below plays this exact sample.
        final int soundID = soundpool.load(APPConfigs.getInstance().getAppContext(), R.raw.level_coins, Integer.MAX_VALUE);
        soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Both volumes are 1, priority is 1, the loop count is 0 so the sound plays once
                // without repeating, and the rate is 1 for normal speed.
                soundpool.play(soundID, 1, 1, 1, 0, 1);
            }
        });

    }

    /**
     * The rotation started by playTaskAnim, kept statically so the task dialog's dismiss handler
     * can cancel it.
     */
    static ObjectAnimator animator;

    /**
     * Spins the view slowly without stopping. It turns 180000 degrees over 6,000,000 ms, which is
     * 30 degrees a second or one full turn every 12 seconds, with linear timing so the speed stays
     * even. With 500 repeats it only stops when the dismiss handler cancels it.
     */
    private static void playTaskAnim(ImageView imageView) {
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 180000);
        animator.setDuration(6000000);
        animator.setInterpolator(new LinearInterpolator());
        //设置动画执行的次数
        animator.setRepeatCount(500);
        animator.start();
    }

    /**
     * Replaces any earlier listener. Only one is kept, and the task dialog's dismiss handler reads
     * it later.
     */
    public void setOnTaskExpDialogListener(OnTaskExpDialogListener onTaskExpDialogListener) {
        this.mListener = onTaskExpDialogListener;
    }


    /**
     * Reward dialog for the new-user guide. The user cannot close it by touching outside or
     * pressing back. Its confirm button leads on to the gold-info dialog.
     */
    public static void showNewGuideRewardDialog(final Context context, final GradeCoinsBean.CoinsBean coinsBean) {
        ADialog.newBuilder().with(context)
                .outsideTouchable(false)
                .cancelable(false)
                .layoutId(R.layout.dialog_register_user_guide_reward)
                .gravity(Gravity.CENTER)
                .width(0.914f)
                .height(1.0f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        // Marks guide task 507 complete as soon as the dialog's view is built,
                        // before the user taps anything.
                        TaskGuideManager.getInstance().completeTask(context, 507, false);

                        final TextView tipsTv = view.findViewById(R.id.tipsTv);
                        final ConstraintLayout dialogLayout = view.findViewById(R.id.dialogCl);
                        TextView coinsTv = view.findViewById(R.id.coinsTv);
                        ConstraintLayout.LayoutParams clParams = (ConstraintLayout.LayoutParams) dialogLayout.getLayoutParams();
                        // Moves the card higher on tall screens. With a scaled density of 3, the
                        // threshold is 2400 px of real height; taller screens get a 480 px bottom
                        // margin and shorter ones 150 px.
                        if (DensityUtil.getRealScreenHeight(context) >= 800 * DensityUtil.getScaledDensity(context)) {
                            clParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 160);
                        } else {
                            clParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 50);
                        }

                        dialogLayout.setLayoutParams(clParams);
                        String congratsHtml = "";
                        // Only bean id 506 gets the highlighted congratulation line and the
                        // exposure event. For any other id the HTML starts empty, so just the
                        // second line appears.
                        if (coinsBean.id == 506) {
                            MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_social_gift_exposure");
                            congratsHtml = "<font color='#FFE500'>恭喜您完成自我介绍！</font>";
                        }

                        tipsTv.setText(Html.fromHtml(congratsHtml + "<br/>接下来可以在小岛中探索娱乐啦~"));
                        // The amount shown is always 1000, whatever the bean holds.
                        coinsTv.setText(String.format("%d金币", 1000));
                    }

                })
                .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        // Same id check as the exposure event, so click and exposure events are
                        // counted for the same beans.
                        if (coinsBean.id == 506) {
                            MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_social_gift_get");
                        }
                        showRewardGoldDialog(context);
                    }
                })
                .show();
    }

    /**
     * Shows a gift won by a multi-day task: the bean's title, gift icon, quantity in the condensed
     * font and message. Tapping receive logs the click and shows a toast that the gift has been
     * put in the backpack.
     */
    public void showManyDaysTaskGiftRewardDialog(final Context mContext, final GradeCoinsBean.CoinsBean bean) {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_task_gift_reward)
                .viewFetcher((view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_daystask_giftnotice_exposure");
                    TextView taskDescTv = view.findViewById(R.id.taskDescTv);
                    ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                    TextView giftNumberTv = view.findViewById(R.id.giftNumberTv);
                    TextView taskMsgTv = view.findViewById(R.id.taskMsgTv);
                    taskDescTv.setText(bean.title);
                    GlideMediaUtil.loadIcon(mContext, bean.giftIcon, giftIconIv);
                    giftNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
                    // Shows the count as, for example, "x3" when giftNumber is 3.
                    giftNumberTv.setText("x" + bean.giftNumber);
                    taskMsgTv.setText(bean.msg);

                })
                .viewOnClickDismissListener(R.id.receiveTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_daystask_giftnotice_click");
                        AppToast.showCustomText1(mContext, "礼物已放入背包中，快去赠送岛友吧~");
                    }
                })
                .gravity(Gravity.CENTER)
                .width(0.8f)
                .show();

    }

    /**
     * Shows the gift reward for a friend invite or a returning user, at most once per type string.
     * The type is recorded before the dialog is built, so a second call with the same type returns
     * at once even if the first dialog was never seen.
     */
    public void showInviteFriendGiftRewardDialog(final Context mContext, String type, final GiftInviteBean giftInviteBean) {
        if (inviteFriendSet.contains(type)) {
            return;
        }
        inviteFriendSet.add(type);
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_invite_task_gift_reward)
                .viewFetcher((view, dismissController) -> {
                    TextView titleTv = view.findViewById(R.id.titleTv);
                    TextView introTv = view.findViewById(R.id.introTv);
                    ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                    TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                    TextView giftNumberTv = view.findViewById(R.id.giftNumberTv);
                    // If the title is empty the title view keeps its layout default and no
                    // exposure event is sent. If it equals the fixed welcome-back text, the
                    // return-gift event is logged; any other title logs the friend-gift event.
                    if(!TextUtils.isEmpty(giftInviteBean.getTitle())) {
                        titleTv.setText(giftInviteBean.getTitle());
                        if ("欢迎回到闲趣岛".equals(giftInviteBean.getTitle())) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_giftnotice_return_exposure");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_activity_friendgift_exposure");
                        }
                    }
                    // The intro line is hidden when empty, so the layout does not keep a blank
                    // gap.
                    if(!TextUtils.isEmpty(giftInviteBean.getIntro())) {
                        introTv.setVisibility(View.VISIBLE);
                        introTv.setText(giftInviteBean.getIntro());
                    } else {
                        introTv.setVisibility(View.GONE);
                    }


                    GlideMediaUtil.loadIcon(mContext, giftInviteBean.getGiftIcon(), giftIconIv);
                    // For a gift named "Rose" with number 3, this gives "Rosex3" and the count
                    // view shows "3个".
                    giftNameTv.setText(giftInviteBean.getGiftName() + "x" + giftInviteBean.getNumber());
                    giftNumberTv.setText(giftInviteBean.getNumber() + "个");
                })
                .viewOnClickDismissListener(R.id.receiveTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        // Chooses the click event with the same title test used for the exposure
                        // event above.
                        if(!TextUtils.isEmpty(giftInviteBean.getTitle())) {
                            if ("欢迎回到闲趣岛".equals(giftInviteBean.getTitle())) {
                                MobAgentUtils.addAgent(mContext, "xqd_mine_giftnotice_return_click");
                            } else {
                                MobAgentUtils.addAgent(mContext, "xqd_mine_activity_friendgift_click");
                            }
                        }
                        AppToast.showCustomText1(mContext, "礼物已放入背包中，快去赠送岛友吧~");
                    }
                })
                .gravity(Gravity.CENTER)
                .width(0.8f)
                .show();

    }

    /**
     * Shows the toast anchored at the bottom. Queued toasts are replayed through this overload as
     * well.
     */
    public void showToastDialog(Context context, GradeCoinsBean.CoinsBean coinsBean) {
        showToastDialog(context, coinsBean, Gravity.BOTTOM);
    }

    /**
     * Shows a completion toast as a transparent snackbar on the activity's decor view, or queues
     * it if one is already on screen. The context must be an Activity, because the cast on the
     * snackbar line would fail for any other type. A null context, or an activity that is
     * finishing or destroyed, makes the call do nothing.
     */
    public void showToastDialog(final Context context, final GradeCoinsBean.CoinsBean coinsBean, int gravity) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        Log.d(TAG, "showToastDialog haveShowToast: " + haveShowToast);
        // A toast is already showing, so this bean waits in toastList until that snackbar's
        // onDismissed callback replays it.
        if (haveShowToast) {
            toastList.add(coinsBean);
            Log.d(TAG, "showToastDialog size: " + toastList.size());
        } else {
            haveShowToast = true;
            final View ll = LayoutInflater.from(context).inflate(R.layout.layout_task_coins_toast, null);
            final ViewGroup rootLl = ll.findViewById(R.id.rootLl);
            final ImageView findIv = ll.findViewById(R.id.findIv);
            final TextView taskTv = ll.findViewById(R.id.taskTv);
            final TextView expTv = ll.findViewById(R.id.expTv);
            final TextView coinsTv = ll.findViewById(R.id.coinsTv);
            final TextView giftTv = ll.findViewById(R.id.giftTv);
            final View msgTipsLl = ll.findViewById(R.id.msgTipsLl);
            final TextView msgTpsTv = ll.findViewById(R.id.msgTpsTv);
            // The message row appears only when the bean carries a message. Tapping it clears the
            // flag and the whole queue before opening the grade screen for this task id, so no
            // queued toasts follow after leaving.
            if (!TextUtils.isEmpty(coinsBean.msg)) {
                msgTipsLl.setVisibility(View.VISIBLE);
                msgTpsTv.setText(coinsBean.msg);
                msgTipsLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        haveShowToast = false;
                        toastList.clear();
                        ARouter.getInstance().build("/app/GradeActivity").withInt("completeTaskId", coinsBean.id).navigation(context);
                    }
                });
            } else {
                msgTipsLl.setVisibility(View.GONE);
            }

            // Multi-day gift tasks show the gift text instead of the coin amount. If giftMsg is
            // empty, the gift view keeps the text from its layout.
            if (TaskParserHelp.getInstance().isMoreDayGiftTask(coinsBean.id)) {
                coinsTv.setVisibility(View.GONE);
                giftTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(coinsBean.giftMsg)) {
                    giftTv.setText(coinsBean.giftMsg);
                }

            } else {
                coinsTv.setVisibility(View.VISIBLE);
                giftTv.setVisibility(View.GONE);
            }

            // Same behaviour as the message row: it drops every queued toast and opens the grade
            // screen with this task's id.
            findIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    haveShowToast = false;
                    toastList.clear();
                    ARouter.getInstance().build("/app/GradeActivity").withInt("completeTaskId", coinsBean.id).navigation(context);
                }
            });
            taskTv.setText(String.format("已完成%s任务", coinsBean.title));
            // exp and coins are formatted with %d, so they must be integer types, or String.format
            // throws IllegalFormatConversionException.
            expTv.setText(String.format("经验值+%d", coinsBean.exp));
            coinsTv.setText(String.format("+%d", coinsBean.coins));

            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) rootLl.getLayoutParams();
            // Leaves 15 scaled units on each side. On a 1080 px wide screen with a scaled density
            // of 3, the card is 1080 - 90 = 990 px wide.
            frameParams.width = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.getScaledDensity(context) * 30);
            rootLl.setLayoutParams(frameParams);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Keeps the toast clear of the screen edge it is anchored to: 55 scaled units above
            // the bottom or 25 below the top. For any other gravity neither margin is set.
            if (gravity == Gravity.BOTTOM) {
                linearParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 55);
            } else if (gravity == Gravity.TOP) {
                linearParams.topMargin = (int) (DensityUtil.getScaledDensity(context) * 25);
            }
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;


            // Uses an empty text and a 2000 ms duration. The inflated layout is added at index 0
            // of the snackbar view and the background is made transparent, so only the custom card
            // shows.
            final Snackbar snackbar = SnackbarUtils.Custom(((Activity) context).getWindow().getDecorView(), "", 2000)
                    .addView(ll, 0, linearParams)
                    .backColor(Color.TRANSPARENT)
                    .gravityFrameLayout(gravity)
                    .getSnackbar();
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    Log.d(TAG, "showToastDialog onDismissed");
                    haveShowToast = false;
                    if (toastList.size() > 0) {
                        showToastDialog(context, (GradeCoinsBean.CoinsBean) toastList.get(0));
                        toastList.remove(0);
                    }
                }

                @Override
                public void onShown(Snackbar transientBottomBar) {
                    super.onShown(transientBottomBar);
                    haveShowToast = true;
                }
            });
            snackbar.show();
        }


    }


    /**
     * Builds and shows the task-completion dialog for one JSON payload, but only while no such
     * dialog exists. Calls made while one is up do nothing here, and their queue entries are shown
     * later from the dismiss handler. Any exception while building is caught and only printed.
     */
    private void showRealDialog(final Context context, final String data) {
        try {
            if (aDialog == null) {
                // The unfinished guide tasks are read once, when the dialog is built. Both the
                // title hint and the continue button use this snapshot, and its keys are cast to
                // Integer.
                final Map<?, ?> guideTaskMap = TaskParserHelp.getInstance().getGuideUnFinishTask();
                aDialog =
                        ADialog.newBuilder()
                                .with(context)
                                .backCancelable(true)
                                .cancelable(true)
                                .gravity(Gravity.CENTER)
                                .viewOnClickDismissListener(R.id.ivClose, null)
                                .layoutId(R.layout.dialog_task_exp_complete)
                                .onDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(View view) {
                                        aDialog = null;
                                        if (soundpool != null) {
                                            soundpool.release();
                                        }
                                        if (animator != null) {
                                            animator.cancel();
                                        }
                                        if (dialogs.size() > 0) {
                                            dialogs.remove(0);
                                        }
                                        new Handler().postDelayed(() -> {
                                            if(dialogs.size() > 0) {
                                                continueShow();
                                            } else {
                                                if (null != mListener) {
                                                    mListener.hideAll();
                                                }
                                            }
                                        }, 500);

                                    }
                                })
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, DismissController dismissController) {
                                        Log.d(TAG, " data: " + data);
                                        final TextView titleTv = view.findViewById(R.id.taskTitleTv);
                                        final ImageView bgIv = view.findViewById(R.id.bgIv);
                                        final ImageView iconIv = view.findViewById(R.id.iv);
                                        final TextView descTv = view.findViewById(R.id.taskDescTv);
                                        final ImageView currentLevelIv = view.findViewById(R.id.currentLevelIv);
                                        final ImageView nextLevelIv = view.findViewById(R.id.nextLevelIv);
                                        final ProgressBar bar = view.findViewById(R.id.proBar);
                                        final TextView proTv = view.findViewById(R.id.proTv);
                                        final TextView currentLevelTv = view.findViewById(R.id.currentlevelTv);
                                        final TextView nextLevelTv = view.findViewById(R.id.nextlevelTv);
                                        final ImageView taskBtnIv = view.findViewById(R.id.taskBtnIv);
                                        // Tapping the board opens the grade screen, with a
                                        // readable title made from the payload's "parent" field,
                                        // or an empty string if that field is missing. The dialog
                                        // is dismissed whether or not data was present or parsed.
                                        view.findViewById(R.id.v_board).setOnClickListener(v -> {
                                            if(!TextUtils.isEmpty(data)) {
                                                try {
                                                    JSONObject dataObj = new JSONObject(data);
                                                    String taskParent = dataObj.optString("parent");
                                                    ARouter.getInstance().build("/app/GradeActivity")
                                                            .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                                                            .navigation(context);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            dismissController.dismissDialog();

                                        });
                                        // Starts the spin. The dismiss handler cancels it through
                                        // the static animator.
                                        playTaskAnim(bgIv);
                                        try {
                                            if (!TextUtils.isEmpty(data)) {
                                                final JSONObject dataObj = new JSONObject(data);
                                                // The "id" field must hold an integer string.
                                                // optString returns an empty string when the field
                                                // is missing, and parseInt then throws
                                                // NumberFormatException, which the JSONException
                                                // catch below does not handle.
                                                int id = Integer.parseInt(dataObj.optString("id"));
                                                final String coins = dataObj.optString("coins");
                                                final String title = dataObj.optString("title");
                                                final String currentLevelIcon = dataObj.optString("currentLevelIcon");
                                                final String currentLevelName = dataObj.optString("currentLevelName");
                                                final String nexLevelName = dataObj.optString("nexLevelName");
                                                final String nexLevelIcon = dataObj.optString("nexLevelIcon");
                                                final int currentExp = dataObj.optInt("currentExp");
                                                final int maxExp = dataObj.optInt("maxExp");
                                                final int exp = dataObj.optInt("exp");
                                                // The reward headline is set only when coins is
                                                // present. Ids other than 100, 109 and 130 get a
                                                // second line that points to the next level text of
                                                // the first unfinished guide task, or to fixed
                                                // placeholder text when none remain.
                                                if (!TextUtils.isEmpty(coins)) {
                                                    final StringBuilder stringBuilder = new StringBuilder();

                                                    stringBuilder.append(String.format("恭喜获得 <font color='#FFDD24'>%s经验值, 奖励%s金币</font>", exp, coins));
                                                    if (id != 100 &&
                                                            id != 109 &&
                                                            id != 130) {
                                                        stringBuilder.append("<br/>");

                                                        if (guideTaskMap.size() > 0) {
                                                            stringBuilder.append(String.format("去%s提升等级", "<font color='#FFDD24'>" + TaskParserHelp.getInstance().getNextLevelText((Integer) guideTaskMap.keySet().iterator().next()) + "</font>"));
                                                        } else {
                                                            stringBuilder.append(String.format("去%s提升等级", "<font color='#FFDD24'>等级界面/任务名称</font>"));
                                                        }
                                                    }

                                                    titleTv.setText(Html.fromHtml(stringBuilder.toString()));
                                                }
                                                descTv.setTypeface(FontUtil.getInstance().getYouSheTypeFace(context));
                                                // The title pops in by scaling from 0 to full size
                                                // in both directions over 500 ms. An empty title
                                                // hides the view.
                                                if (!TextUtils.isEmpty(title)) {
                                                    descTv.setVisibility(View.VISIBLE);
                                                    descTv.setText(title);
                                                    ObjectAnimator xscale = ObjectAnimator
                                                            .ofFloat(descTv, "scaleX", 0, 1);
                                                    ObjectAnimator yscale = ObjectAnimator
                                                            .ofFloat(descTv, "scaleY", 0, 1);
                                                    AnimatorSet set = new AnimatorSet();
                                                    set.playTogether(xscale, yscale);
                                                    set.setDuration(500);
                                                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                                                    set.start();
                                                } else {
                                                    descTv.setVisibility(View.GONE);
                                                }

                                                // Progress percent, truncated. With currentExp 45
                                                // and maxExp 200, this gives 45 / 200 * 100 = 22.5,
                                                // shown as 22. The division is in float, so maxExp 0
                                                // gives Infinity, which the int cast turns into
                                                // Integer.MAX_VALUE, or NaN when currentExp is also
                                                // 0, which the cast turns into 0.
                                                final int newP = (int) (currentExp * 1.0f / maxExp * 100);
                                                bar.setProgress(newP);
                                                GlideMediaUtil.loadIcon(context, currentLevelIcon, currentLevelIv);
                                                GlideMediaUtil.loadIcon(context, nexLevelIcon, nextLevelIv);
                                                currentLevelTv.setText(currentLevelName);
                                                nextLevelTv.setText(nexLevelName);
                                                proTv.setText("+" + exp);
                                                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) proTv.getLayoutParams();
                                                int width = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.getScaledDensity(context) * 90);
                                                // Slides the "+exp" label along the bar. On a 1080
                                                // px screen with a scaled density of 3, the track is
                                                // 1080 - 270 = 810 px, and integer division gives 8
                                                // px per percent, so at 22 percent the left margin
                                                // is 176 px.
                                                params.setMargins(newP * (width / 100), 0, 0, 0);
                                                proTv.setLayoutParams(params);
                                                // The same three ids that skip the next-level hint
                                                // get the collect-coins button image; every other id
                                                // gets the upgrade image.
                                                if (id == 100 ||
                                                        id == 109 ||
                                                        id == 130) {
                                                    taskBtnIv.setImageResource(R.mipmap.icon_task_coins_get);
                                                } else {
                                                    taskBtnIv.setImageResource(R.mipmap.icon_task_coins_upgrade_exp);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        //动态设置图标大小
                                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconIv.getLayoutParams();
                                        // 230 scaled units, so 690 px at a scaled density of 3,
                                        // for both width and height.
                                        lp.width = (int) (context.getResources().getDisplayMetrics().scaledDensity * 230);
                                        lp.height = (int) (context.getResources().getDisplayMetrics().scaledDensity * 230);

                                        iconIv.setLayoutParams(lp);
                                        // The animated image is loaded only while the host
                                        // activity is still running, because the view may be built
                                        // for an activity that is already closing.
                                        if (context != null && (!((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())))) {
                                            GlideMediaUtil.loadGif(context, NetContants.getRemoteFileUrl() + context.getString(R.string.remote_file_url_task_coins_complete_01), iconIv, 1);
                                        }
                                    }
                                })
                                .viewOnClickDismissListener(R.id.taskContinueFl, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View v) {
                                        MobAgentUtils.addAgent(context, "xqd_taskreward_continue");
                                        try {
                                            if (!TextUtils.isEmpty(data)) {

                                                final JSONObject dataObj = new JSONObject(data);
                                                final int taskId = Integer.parseInt(dataObj.optString("id"));
                                                Log.d(TAG, "continue show taskId: " + taskId);
                                                if (taskId != 100 &&
                                                        taskId != 109 &&
                                                        taskId != 130) {
                                                    Log.d(TAG, "guideTaskMap size: " + guideTaskMap.size());
                                                    if (guideTaskMap.size() > 0) {
                                                        final int nextTaskId = (Integer) guideTaskMap.keySet().iterator().next();
                                                        dialogs.clear();
                                                        TaskGuideManager.getInstance().startNoFinishGuideTask(context, nextTaskId);

                                                        return;
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.d(TAG, "continue show error " + e.toString());
                                            e.printStackTrace();
                                        }
                                        if (ActivityManager.getInstance().getLast() != null) {
                                            // The top activity is matched by its full class name,
                                            // so a class with that name loaded here counts as the
                                            // grade screen already being open.
                                            if (ActivityManager.getInstance().getLast().getClass().getCanonicalName().equals("com.eltaria.grade.GradeActivity")) {
                                                return;
                                            }
                                        }
                                        ARouter.getInstance().build("/app/GradeActivity").navigation(context);

                                    }
                                })
                                .withShadow(true)
                                .create();
                aDialog.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for task-completion dialogs. It is synchronized, so concurrent callers append to
     * the queue one at a time. The entry is queued before the show attempt, so if a dialog is
     * already up this one waits and is shown from the dismiss handler.
     */
    public synchronized void showDialog(final Context context, String data) {
        if (context == null) {
            return;
        }
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        TaskModel t = new TaskModel();
        t.content = data;
        t.taskType = 0;
        dialogs.add(t);
        showRealDialog(context, data);

    }

    /**
     * Full-screen gold-info dialog that cannot be cancelled by touching outside or pressing back.
     * Its buttons open the grade screen or the gold wallet, or just log the close.
     */
    public static void showRewardGoldDialog(final Context mContext) {
        ADialog.newBuilder().with(mContext)
                .outsideTouchable(false)
                .cancelable(false)
                .layoutId(R.layout.dialog_reward_gold)
                .gravity(Gravity.CENTER)
                .width(1f)
                .height(1f)
                .dialogStyle(R.style.FullSreenDialogTheme)
                .statusBarDarkMode(true)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_coininfo_exposure");
                        ImageView bannerIv = view.findViewById(R.id.bannerIv);
                        // The banner URL comes from user preferences, and null is turned into an
                        // empty string before it is handed to GlideUtil.
                        String goldUrl = SpManager.getUserInstance().getString("GOLD_IMG_BANNER");
                        if (null == goldUrl) {
                            goldUrl = "";
                        }
                        GlideUtil.loadIcon(mContext, goldUrl, bannerIv);
                    }

                })
                .viewOnClickDismissListener(R.id.gradeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_coininfo_leveltask");
                        ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.rechargeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_coininfo_recharge");
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_coininfo_check_wallet");
                        // Opens the wallet with isGoldInsufficient set to false. Two events are
                        // logged for this one tap.
                        ARouter.getInstance().build("/app/MyGoldV2Activity").withBoolean("isGoldInsufficient", false).navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_coininfo_close");
                    }
                })
                .show();
    }


    /**
     * Shows the first-gold reward. The listener is passed in, not taken from mListener, and its
     * hideAll runs on every dismiss, whichever button or close caused it.
     */
    public void showFirstObtainGoldTasksDialog(final Context mContext,
                                               final GradeCoinsBean.CoinsBean bean,
                                               final OnTaskExpDialogListener listener) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_task_first_gold_reward)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (null != listener) {
                            listener.hideAll();
                        }

                    }
                })
                .viewFetcher((view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_coinnotice_firstinfo_exposure");
                    TextView taskTitleTv = view.findViewById(R.id.taskTitleTv);
                    TextView goldNumberTv = view.findViewById(R.id.goldNumberTv);
                    ImageView scrollIv = view.findViewById(R.id.scrollIv);
                    taskTitleTv.setText(bean.title);
                    GlideMediaUtil.loadIcon(mContext, bean.coinUrl, scrollIv);
                    goldNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
                    // Shows the coin count as, for example, "x50" for 50 coins.
                    goldNumberTv.setText("x" + bean.coins);
                })
                .viewOnClickDismissListener(R.id.toGoldMallTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_coinnotice_firstinfo_wallet");
                        ARouter.getInstance().build("/app/MyGoldV2Activity").navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.toTaskTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_coinnotice_firstinfo_tash");
                        ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .gravity(Gravity.CENTER)
                .width(WindowManager.LayoutParams.MATCH_PARENT)
                .height(WindowManager.LayoutParams.MATCH_PARENT)
                .dialogStyle(R.style.FullSreenDialogTheme)
                .show();
    }


    /**
     * Shows the level-up prompt at most once per user. It runs only when the touch_task_level
     * preference is false and the stored LEVEL is below 2, which is the condition highLevel holds.
     * The grade-task request runs on the io scheduler and the dialog is built on the main thread.
     */
    public static void showStayLevelDialog(Context context) {
        Log.d("showStayLevelDialog", "showStayLevelDialog: " + SpManager.getUserInstance().getBoolean("touch_task_level"));
        boolean highLevel = UserConfig.getInstance().getInt("LEVEL") < 2;
        if (!SpManager.getUserInstance().getBoolean("touch_task_level") && highLevel) {
            RetrofitManager.getRetrofit().create(IBaseApi.class)
                    .fetchDoneGradleTask()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<DoneGradleTaskBean>(context) {
                        @Override
                        public void onSuccess(DoneGradleTaskBean doneGradleTaskBean) throws Exception {
                            super.onSuccess(doneGradleTaskBean);
                            Log.d("showStayLevelDialog", "doneGradleTaskBean.status: " + doneGradleTaskBean.status);

                            ADialog.newBuilder()
                                    .with(context)
                                    .outsideTouchable(false)
                                    .cancelable(false)
                                    .layoutId(R.layout.dialog_register_user_guide_upgrade)
                                    .gravity(Gravity.CENTER)
                                    .width(0.914f)
                                    .height(1.0f)
                                    .viewFetcher(new OnViewFetcher() {
                                        @Override
                                        public void onFetcher(View view, DismissController dismissController) {
                                            MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_levelup_exposure");
                                            // The flag is written when the view is built, not when
                                            // a button is tapped, so even a skipped prompt is not
                                            // shown again.
                                            SpManager.getUserInstance().putBoolean("touch_task_level", true);
                                            final ImageView currentLevelIv = view.findViewById(R.id.currentLevelIv);
                                            final ImageView nextLevelIv = view.findViewById(R.id.nextLevelIv);
                                                final TextView flowerTv = view.findViewById(R.id.flowerTv);
                                                final TextView tipsTv = view.findViewById(R.id.tipsTv);
                                                final ConstraintLayout dialogLayout = view.findViewById(R.id.dialogCl);
                                            ConstraintLayout.LayoutParams clParams = (ConstraintLayout.LayoutParams) dialogLayout.getLayoutParams();
                                            // Same height rule as the guide reward dialog: screens
                                            // at least 800 scaled units tall get a 160-unit bottom
                                            // margin, others 50.
                                            if (DensityUtil.getRealScreenHeight(context) >= 800 * DensityUtil.getScaledDensity(context)) {
                                                clParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 160);
                                            } else {
                                                clParams.bottomMargin = (int) (DensityUtil.getScaledDensity(context) * 50);
                                            }

                                                String levelHtml = "<font color='#FFE500'>" + String.format("当前等级：%s", doneGradleTaskBean.nowLevelName) + "</font>";
                                                tipsTv.setText(Html.fromHtml(levelHtml + "<br/>已经可以在闲趣岛任意遨游啦~"));
                                            GlideMediaUtil.loadIcon(context, doneGradleTaskBean.nowLevelIcon, currentLevelIv);
                                            GlideMediaUtil.loadIcon(context, doneGradleTaskBean.newLevelIcon, nextLevelIv);
                                            flowerTv.setText(String.format("升级到荣耀黄金，可得免费鲜花%d朵", doneGradleTaskBean.flowerNumber));
                                        }

                                    })
                                    .viewOnClickDismissListener(R.id.skipTv, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View v) {
                                            MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_levelup_close");
                                        }
                                    })
                                    .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View v) {
                                            MobAgentUtils.addAgent(context, "xqd_newuser_task_notice_levelup_go");
                                            ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                                        }
                                    })
                                    .show();

                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return super.onErrorAll(code, msg);
                        }
                    });
        }

    }

    /**
     * Empties the queue before dismissing, so the dismiss handler finds nothing to chain. After
     * 500 ms it calls the listener's hideAll instead of showing another dialog.
     */
    public void dismissAll() {
        dialogs.clear();
        dismissDialog();
    }

    /**
     * Dismisses only the current dialog. Queued entries remain, so the dismiss handler drops the
     * head and shows the next one after 500 ms.
     */
    public void dismissDialog() {
        if (null != aDialog) {
            aDialog.dismissDialog();
        }
    }

    /**
     * Counts queued entries, including the one whose dialog is on screen, because the head is only
     * removed on dismiss.
     */
    public int getDialogListSize() {
        return dialogs.size();
    }

}
