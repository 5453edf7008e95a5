/*
 * Builds a vertical list of comment rows under a discovery video, inflating an audio row for each
 * entry that has an audio URL and a text row for every other entry. bindData stores the two
 * listeners, clears the old children and adds one row per entity in list order. Each row starts
 * with a name prefix made of bold clickable spans that open a user's detail page. Audio rows play
 * through the shared SoundPlayerManager singleton; while a clip plays, a popup offers delete or
 * reply, and every playback callback is passed on to the listener given to bindData.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyteno.dialog.common.PopupWin;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.common.utils.UrlUtils;
import com.eltaria.common.utils.spannable.MomentMovementMethod;
import com.eltaria.common.utils.spannable.SpannableClickable;
import com.eltaria.util.AppToast;

import java.util.List;

public class DiscoveryVideoCommentView extends LinearLayout {
    private String TAG = DiscoveryVideoCommentView.class.getSimpleName();

    /**
     * Popup created on the latest playResume; error, pause and stop dismiss it. Only one reference
     * is held, so each resume overwrites the previous popup.
     */
    private PopupWin mPopupWin;
    /**
     * Receives the forwarded playback callbacks; set on every bindData call.
     */
    private SoundPlayerManager.PlaySoundListener mListener;
    /**
     * Told the row index when a popup tip or a text row body is tapped; if it is null, those taps
     * do nothing.
     */
    private OnVideoCommentListener mCommentListener;

    public DiscoveryVideoCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills an audio row with the name prefix and a duration label, and gives the play area a
     * click handler that starts playback and shows the reply or delete popup while the clip plays.
     */
    private void initCommenAudioView(View view, CommentEntity commentEntity, int index) {
        TextView nameTv = view.findViewById(R.id.nameTv);
        MomentMovementMethod mMomentMovementMethod = new MomentMovementMethod(Color.parseColor("#3CFFEE4E"), Color.parseColor("#3CFFEE4E"));
        nameTv.setMovementMethod(mMomentMovementMethod);
        RelativeLayout audioPlayRL = view.findViewById(R.id.audioPlayRl);
        ImageView audioPlayIv = view.findViewById(R.id.audioPlayIv);
        TextView audioDurationTv = view.findViewById(R.id.audioDurationTv);

        String uid = commentEntity.getUid();
        String toUid = commentEntity.getToUid();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The reply target counts as absent when toUid is empty, "0" or the commenter's own uid.
        // For example, uid "7" with toUid "7" gives the single form "Nickname: " in bold; any
        // other target gives "Nickname 回复 Target: ".
        if (TextUtils.isEmpty(toUid) || "0".equals(toUid) || toUid.equals(uid)) {
            ssb.append(setClickableSpan(commentEntity.getUidNickname() + ": ", commentEntity.getUid()));
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.append(setClickableSpan(commentEntity.getUidNickname(), commentEntity.getUid()));
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, commentEntity.getUidNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" 回复 ");

            ssb.append(setClickableSpan(commentEntity.getToUidNickname() + ": ", commentEntity.getToUid()));
            // The bold start is counted back from the current end by the target nickname's length.
            // For "Al 回复 Bo: " (length 10) with target "Bo", the bold span runs from 8 to 10.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.toString().length() - commentEntity.getToUidNickname().length(), ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameTv.setText(ssb);

        commentEntity.getAudioTime();
        // %d needs an integral value from getAudioTime; a value of 12 shows as "12〃".
        audioDurationTv.setText(String.format("%d〃", commentEntity.getAudioTime()));

        audioPlayRL.setOnClickListener(v -> {
            // When isAudioStatus is false, a toast is shown and the handler returns before the
            // analytics event and playback.
            if (!commentEntity.isAudioStatus()) {
                AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                return;
            }
            MobAgentUtils.addAgent(getContext(), 3, "discover_comments_voice_check", new Pair<>("position", "看视频频道"));
            /**播放语音*/
            SoundPlayerManager.getInstance().playRecorder(audioPlayIv, commentEntity.getAudioUrl(), new SoundPlayerManager.PlaySoundListener() {
                @Override
                public void startPrepare() {
                }

                @Override
                public void playError() {
                    // The popup is dismissed before the error is passed on, so the popup does not
                    // outlive failed playback.
                    if (mPopupWin != null) {
                        mPopupWin.dismissDialog();
                    }
                    if (mListener != null) {
                        mListener.playError();
                    }
                }

                @Override
                public void playResume() {
                    // Picks where the popup goes. If the play area's left edge plus 50 scaled px
                    // is past the screen width, the popup is shown above the area; otherwise it is
                    // shown to its right. For example, with density 3 on a 1080 px screen and the
                    // left edge at 1000, 1000 + 150 > 1080, so the popup goes on top, shifted by
                    // the area's width minus 150.
                    float density = getContext().getResources().getDisplayMetrics().scaledDensity;
                    int[] location = new int[2];
                    audioPlayRL.getLocationOnScreen(location);
                    if (location[0] + 50 * (density) > getContext().getResources().getDisplayMetrics().widthPixels) {
                        mPopupWin = PopupWin.newBuilder()
                                .with(getContext())
                                .layoutId(R.layout.layout_top_tips_comment)
                                .anchor(audioPlayRL)
                                .create();
                        mPopupWin.showVertical(Gravity.TOP, (int) (audioPlayRL.getWidth() - 50 * (density)), 0, false);
                    } else {
                        mPopupWin = PopupWin.newBuilder()
                                .with(getContext())
                                .layoutId(R.layout.layout_right_tips_comment)
                                .anchor(audioPlayRL)
                                .create();
                        mPopupWin.showAtRight(Gravity.CENTER_VERTICAL, 0, 0);
                    }
                    // The tip reads delete when the comment's uid matches the signed-in user's
                    // uid, and reply otherwise.
                    TextView tipTv = mPopupWin.getContentView().findViewById(R.id.tipTv);
                    if (commentEntity.getUid().equals(UserConfig.getInstance().getUid())) {
                        tipTv.setText("删除");
                    } else {
                        tipTv.setText("回复");
                    }
                    // The tap acts only when a comment listener is set. It dismisses the popup and
                    // stops playback before reporting, so the reply or delete flow starts with no
                    // audio playing.
                    tipTv.setOnClickListener(view -> {
                        if (mCommentListener != null) {
                            mPopupWin.dismissDialog();
                            SoundPlayerManager.getInstance().stopPlay();
                            mCommentListener.onCommentTextClick(audioPlayRL, index);
                        }
                    });
                    // The listener is told only after the popup exists, so it can rely on
                    // mPopupWin being set.
                    if (mListener != null) {
                        mListener.playResume();
                    }
                }

                @Override
                public void playPause() {
                    if (mPopupWin != null) {
                        mPopupWin.dismissDialog();
                    }
                    if (mListener != null) {
                        mListener.playPause();
                    }
                }

                @Override
                public void playStop() {
                    if (mPopupWin != null) {
                        mPopupWin.dismissDialog();
                    }
                    if (mListener != null) {
                        mListener.playStop();
                    }
                }
            });
        });

    }

    /**
     * Fills a text row with the same name prefix, followed by the comment content as returned by
     * UrlUtils.formatUrlString.
     */
    private void initCommenTextView(View view, CommentEntity commentEntity, int index) {
        TextView msgTv = view.findViewById(R.id.commonTextTv);
        MomentMovementMethod mMomentMovementMethod = new MomentMovementMethod(Color.parseColor("#3CFFEE4E"), Color.parseColor("#3CFFEE4E"));
        msgTv.setMovementMethod(mMomentMovementMethod);

        String uid = commentEntity.getUid();
        String toUid = commentEntity.getToUid();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (TextUtils.isEmpty(toUid) || "0".equals(toUid) || toUid.equals(uid)) {
            ssb.append(setClickableSpan(commentEntity.getUidNickname() + ": ", commentEntity.getUid()));
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.append(setClickableSpan(commentEntity.getUidNickname(), commentEntity.getUid()));
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, commentEntity.getUidNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" 回复 ");

            ssb.append(setClickableSpan(commentEntity.getToUidNickname() + ": ", commentEntity.getToUid()));
            ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.toString().length() - commentEntity.getToUidNickname().length(), ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(UrlUtils.formatUrlString(commentEntity.getContent()));
        msgTv.setText(ssb);
        // A tap on the row body reaches the comment listener only when this row's movement method
        // reports isPassToTv() as true.
        msgTv.setOnClickListener(view1 -> {
            if (mMomentMovementMethod.isPassToTv()) {
                if (mCommentListener != null) {
                    mCommentListener.onCommentTextClick(msgTv, index);
                }
            }
        });
    }

    /**
     * Wraps text in one SpannableClickable, coloured with color_FFEE4E, over its full length; a
     * null text becomes "". A click opens the user detail page for uid, and an empty uid makes the
     * click do nothing.
     */
    @NonNull
    private SpannableString setClickableSpan(String text, String uid) {
        SpannableString subjectSpanText = new SpannableString(text == null ? "" : text);
        subjectSpanText.setSpan(new SpannableClickable(getResources().getColor(R.color.color_FFEE4E)) {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                ActivityConTroller.toUserDetail(getContext(), uid);
            }
        }, 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    /**
     * Rebuilds every child on each call. Row indices come from indexOf, which matches by equals,
     * so duplicate entries all get the index of the first match.
     */
    public void bindData(List<CommentEntity> commentEntityList, @NonNull SoundPlayerManager.PlaySoundListener listener, OnVideoCommentListener commentListener) {
        mListener = listener;
        mCommentListener = commentListener;
        removeAllViews();
        View root;
        for (CommentEntity commentEntity : commentEntityList) {
            if (!TextUtils.isEmpty(commentEntity.getAudioUrl())) {
                // The row is inflated without a parent, so explicit LayoutParams are set below
                // before addView.
                root = LayoutInflater.from(getContext()).inflate(R.layout.view_commen_audio, null);
                initCommenAudioView(root, commentEntity, commentEntityList.indexOf(commentEntity));
            } else {
                root = LayoutInflater.from(getContext()).inflate(R.layout.view_commen_text, null);
                initCommenTextView(root, commentEntity, commentEntityList.indexOf(commentEntity));
            }
            // Every row except the last gets a bottom margin of 3 scaled px (6 px at density 2). A
            // duplicate of an earlier entry in last place resolves to the earlier index and also
            // gets the margin.
            if (commentEntityList.indexOf(commentEntity) < commentEntityList.size() - 1) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = (int) (3 * getContext().getResources().getDisplayMetrics().scaledDensity);
                root.setLayoutParams(layoutParams);
            } else {
                root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            addView(root);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logs the measured size on every measure pass.
        Log.d(TAG, "onMeasure width: " + getMeasuredWidth() + " height: " + getMeasuredHeight());
    }

    /**
     * Callback through which the host handles a reply or delete for the row at index.
     */
    public interface OnVideoCommentListener {
        void onCommentTextClick(View view, int index);
    }
}
