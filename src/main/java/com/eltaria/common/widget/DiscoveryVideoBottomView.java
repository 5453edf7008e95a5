/*
 * Binds one discovery video item's author, group, caption and live state into an inflated bottom
 * overlay, and opens a bottom dialog with the full details. initData is the entry point: it stores
 * the entity, fills the row views, defers caption layout until the caption view has a width, and
 * calls refreshLiveAnim to start or stop the live effect. The live effect pairs an SVGA player
 * animation with a pulsing scale on the header view, and the AnimatorSet that drives the pulse is
 * stored as a tag on the header so cancelLiveAnim can find it later. A caption that would run past
 * two lines is cut and ends in a clickable expand label that calls showDescDialog, which reads the
 * entity stored by initData.
 */
package com.eltaria.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryVideoBottomView extends ConstraintLayout {
    /**
     * Log tag used by the pivot debug line in the live animation setup.
     */
    private String TAG = DiscoveryVideoBottomView.class.getSimpleName();
    TextView contentTv;
    TextView nickNameTv;
    ViewGroup groupCl;
    TextView nameTv;
    UserHeaderView headerIv;
    SVGAImageView liveSvgView;
    TextView ageGenderTv;
    TextView extraInfoTv;
    /**
     * Label appended after a cut caption; its length decides the span range that gets the color
     * and the click handler.
     */
    String expandText = "展开";
    /**
     * Set by initData and read later by showDescDialog, so the dialog shows whichever item was
     * bound last.
     */
    DiscoveryDynamicEntity entity;
    /**
     * Kept from initData alongside the entity.
     */
    OnVideoBottomListener listener;
    /**
     * Pixels per one dp, used to size the live ring; it is set only by the two-argument
     * constructor, so in the one-argument path it stays 0.
     */
    float refDimension;

    public DiscoveryVideoBottomView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the overlay layout into this view and caches every child that the binding code
     * writes to.
     */
    public DiscoveryVideoBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // For example, at a density of 2.75 this is 2.75, so the 62 dp ring later becomes (int)
        // 170.5 = 170 px.
        refDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        View rootView = View.inflate(context, R.layout.layout_discovery_video_bottom, this);
        contentTv = rootView.findViewById(R.id.contentTv);
        nickNameTv = rootView.findViewById(R.id.nickNameTv);
        groupCl = rootView.findViewById(R.id.groupCl);
        nameTv = rootView.findViewById(R.id.nameTv);
        headerIv = rootView.findViewById(R.id.headerIv);
        liveSvgView = rootView.findViewById(R.id.liveSvgView);
        ageGenderTv = rootView.findViewById(R.id.ageGenderTv);
        extraInfoTv = rootView.findViewById(R.id.extraInfoTv);
    }

    /**
     * Sizes the live ring, decodes the SVGA asset off the assets folder, then on success starts
     * both the ring animation and a pulsing scale on the header.
     */
    private void initLiveAnim(SVGAImageView liveSvgView, UserHeaderView headerIv) {
        // Guard so repeated refreshLiveAnim calls on an already running ring do not decode again
        // or stack a second AnimatorSet on the header.
        if (liveSvgView.isAnimating()) {
            return;
        }
        // The cast requires the ring's parent to be a FrameLayout; any other parent would throw a
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveSvgView.getLayoutParams();
        params.width = (int) (refDimension * 62);
        params.height = (int) (refDimension * 62);
        liveSvgView.setLayoutParams(params);
        new SVGAParser(liveSvgView.getContext()).decodeFromAssets(
                "video_live_anim.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        // Clearing after stop makes the ring vanish once cancelLiveAnim stops it
                        // instead of freezing on its last frame.
                        liveSvgView.setClearsAfterStop(true);
                        liveSvgView.setImageDrawable(new SVGADrawable(videoItem));
                        // 1000 loops keeps the ring running for as long as the item is bound in
                        // practice; the pulse below repeats without limit instead.
                        liveSvgView.setLoops(1000);
                        AnimatorSet animatorSet = new AnimatorSet();
                        // Kept on the header itself: the adapter may route a later clear through another row's bottom view.
                        headerIv.setTag(R.id.headerIv, animatorSet);
                        // The pivot is 25 scaled pixels from the top-left of the header, so at a
                        // scaledDensity of 3 the pulse centers on (75, 75) px.
                        headerIv.setPivotX(25 * getContext().getResources().getDisplayMetrics().scaledDensity);
                        headerIv.setPivotY(25 * getContext().getResources().getDisplayMetrics().scaledDensity);
                        Log.d(TAG, "PivotX: " + headerIv.getPivotX() + " PivotY: " + headerIv.getPivotY());
                        // Both axes animate 1 to 0.95 to 1 and are played together, so the header
                        // shrinks evenly around the pivot.
                        ValueAnimator animatorX = ObjectAnimator.ofFloat(headerIv, "scaleX", 1, .95f, 1);
                        ValueAnimator animatorY = ObjectAnimator.ofFloat(headerIv, "scaleY", 1, .95f, 1);
                        // Each one-second cycle scales 1 to 0.95 and
                        // back to 1, and this repeats until the animator is cancelled.
                        animatorX.setRepeatCount(ValueAnimator.INFINITE);
                        animatorY.setRepeatCount(ValueAnimator.INFINITE);
                        animatorSet.play(animatorX).with(animatorY);

                        // Duration is set on the set, which applies it to both child animators, so
                        // each half of the shrink-and-return cycle takes half a second under the
                        // linear interpolator.
                        animatorSet.setDuration(1000);
                        animatorSet.setInterpolator(new LinearInterpolator());
                        liveSvgView.startAnimation();
                        animatorSet.start();
                    }

                    @Override
                    public void onError() {

                    }
                }
        );
    }

    /**
     * Fits the caption into two lines with the expand label, or shows it whole when it already
     * fits; it needs a measured width, which is why initData may delay this call.
     */
    private void updateTextViewText(String des) {
        int contentWidth = contentTv.getWidth() - contentTv.getPaddingLeft() - contentTv.getPaddingRight();
        // A view that has not been laid out yet reports width 0; measuring then would put one
        // character per line, so the call does nothing and waits to be called again.
        if (contentWidth <= 0) {
            return;
        }
        // measure with the expand label appended to see whether it fits in two lines
        String measureText = des.trim() + expandText;
        TextPaint paint = contentTv.getPaint();
        // Plain single-spaced layout with no extra leading or font padding, meant to match how the
        // caption view will break lines.
        StaticLayout staticLayout = new StaticLayout(measureText, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (staticLayout.getLineCount() > 2) {
            // Offset just past the second line of the measured text; for example, if that line
            // ends at 40, the kept text is des characters 0 to 35, then the three dots, then the
            // label.
            int endOffset = staticLayout.getLineEnd(1);
            // Dropping five more characters leaves room for the dots and label on line two;
            // Math.max keeps the cut from going negative for very short second lines.
            String contentEllipsize = des.substring(0, Math.max(0, endOffset - 5)) + "...";
            SpannableString spannableString = new SpannableString(contentEllipsize + expandText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff7011")), contentEllipsize.length(), contentEllipsize.length() + expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showDescDialog();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ffff7011"));
                    ds.setUnderlineText(false);
                }
            }, contentEllipsize.length(), contentEllipsize.length() + expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(spannableString);
        } else {
            contentTv.setText(des);
        }

        // ClickableSpan only receives taps when the text view uses a link movement method; without
        // it the expand label would not open the dialog.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Public stop for the live effect, for callers that hold the views, such as an adapter
     * clearing a row; null views are ignored.
     */
    public void clearLiveAnim(SVGAImageView liveSvgView, UserHeaderView headerIv) {
        if (liveSvgView == null || headerIv == null) {
            return;
        }
        liveSvgView.clearAnimation();
        headerIv.clearAnimation();
        cancelLiveAnim(liveSvgView, headerIv);
    }

    /**
     * Looks up the AnimatorSet tagged onto the header by initLiveAnim, cancels it and drops the
     * tag so a later cancel does not touch a finished set.
     */
    private void cancelLiveAnim(SVGAImageView liveSvgView, UserHeaderView headerIv) {
        Object animatorSet = headerIv.getTag(R.id.headerIv);
        if (animatorSet instanceof AnimatorSet) {
            ((AnimatorSet) animatorSet).cancel();
            headerIv.setTag(R.id.headerIv, null);
        }
        // Cancel leaves the header at whatever scale the pulse was on, so both axes are reset to 1
        // by hand.
        headerIv.setScaleX(1f);
        headerIv.setScaleY(1f);
        liveSvgView.stopAnimation();
    }

    /**
     * Binds one item to the row; each call replaces the stored entity and listener and rewrites
     * every view, so a recycled row shows no text from its previous item.
     */
    public void initData(DiscoveryDynamicEntity entity, OnVideoBottomListener listener) {
        this.entity = entity;
        this.listener = listener;
        // A missing group or an empty group id hides the group chip and leaves no click handler to
        // run.
        if (entity.getGroupInfo() == null || TextUtils.isEmpty(entity.getGroupInfo().getGid())) {
            groupCl.setVisibility(GONE);
        } else {
            groupCl.setVisibility(VISIBLE);
            // The group name is shown followed by a vertical bar separator.
            nameTv.setText(entity.getGroupInfo().getName() + " | ");
            groupCl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the entity captured by this call, so tapping opens the
                    // group of the item bound when the listener was set.
                    ActivityConTroller.toGroupCover(getContext(), entity.getGroupInfo().getGid());
                }
            });
        }

        headerIv.setOnClickListener(v ->
        {
            ActivityConTroller.toUserDetail(getContext(), entity.getUid());
        });

        String content = entity.getContent();
        // An empty caption hides the caption view entirely instead of laying out an empty string.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(VISIBLE);
            // When the view has no width yet, the fit is done once after the next layout pass; the
            // listener removes itself first so later layouts do not cut the text again.
            if (contentTv.getWidth() <= 0) {
                contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateTextViewText(content);
                    }
                });
            } else {
                updateTextViewText(content);
            }
        } else {
            contentTv.setVisibility(GONE);
        }

        String nickName = entity.getUser().nickName;
        // Names longer than 8 characters keep their first 8 and gain three dots, so a 10-character
        // name shows 8 characters plus the dots.
        if (nickName.length() > 8) {
            nickName = nickName.substring(0, Math.min(8, nickName.length())) + "...";
        }
        nickNameTv.setText("@" + nickName);
        // Gender 1 picks the male icon and background; any other positive value picks the female
        // ones; 0 or less hides the badge.
        if (entity.getUser().gender > 0) {
            ageGenderTv.setVisibility(VISIBLE);
            // The badge shows only its icon, so any text from a previous bind is cleared.
            ageGenderTv.setText("");
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(entity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
            ageGenderTv.setBackgroundResource(entity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
        } else {
            ageGenderTv.setVisibility(GONE);
        }

        // Empty extra info is set to an empty string rather than hidden, so the view keeps its
        // place in the layout.
        if (entity.getUser() != null && !TextUtils.isEmpty(entity.getUser().showStr)) {
            extraInfoTv.setText(entity.getUser().showStr);
        } else {
            extraInfoTv.setText("");
        }

        // The live effect is refreshed before the header is rebuilt, using the same views this row
        // cached.
        refreshLiveAnim(liveSvgView, headerIv, entity);
        // Live and non-live items rebuild the header through the same builder with the same
        // avatar, decoration and status; the two chains differ only in how setShowVip is called.
        if (entity.getIsLive() == 1) {
            headerIv.with()
                    .setShowVip(0)
                    .setAvatar(entity.getAvatar())
                    .setDecoration(entity.getUser().avatarDecoration)
                    .setAvatarStatus(entity.getUser().avatarStatus)
                    .setShowVip(entity.getUser().showVip)
                    .build();
        } else {
            headerIv.with()
                    .setShowVip(entity.getUser().showVip)
                    .setAvatar(entity.getAvatar())
                    .setDecoration(entity.getUser().avatarDecoration)
                    .setAvatarStatus(entity.getUser().avatarStatus)
                    .setAvatarStatus(entity.getUser().avatarStatus)
                    .build();
        }
    }

    /**
     * Starts the live effect for an item whose isLive is 1 and stops and hides it for any other
     * value; clearing view animations first removes any view animation left on the ring or header.
     */
    public void refreshLiveAnim(SVGAImageView liveSvgView, UserHeaderView headerIv, DiscoveryDynamicEntity entity) {
        if (liveSvgView == null || headerIv == null) {
            return;
        }
        if (entity.getIsLive() == 1) {
            liveSvgView.setVisibility(VISIBLE);
            liveSvgView.clearAnimation();
            headerIv.clearAnimation();
            initLiveAnim(liveSvgView, headerIv);
        } else {
            liveSvgView.clearAnimation();
            headerIv.clearAnimation();
            cancelLiveAnim(liveSvgView, headerIv);
            liveSvgView.setVisibility(GONE);
        }
    }

    /**
     * Opens a full-width dialog at the bottom of the screen, closable by an outside tap or Back,
     * and fills it from the entity stored by the last initData.
     */
    public void showDescDialog() {
        ADialog.newBuilder().with(getContext())
                .layoutId(R.layout.dialog_dynamic_video_desc)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .outsideTouchable(true)
                .backCancelable(true)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView headerIv = view.findViewById(R.id.headerIv);
                        TextView nickNameTv = view.findViewById(R.id.nickNameTv);
                        TextView followTv = view.findViewById(R.id.followTv);
                        TextView contentTv = view.findViewById(R.id.contentTv);
                        TopicSpannableTextView topicSpannableTv = view.findViewById(R.id.topicSpannableTv);
                        TextView localTv = view.findViewById(R.id.localTv);
                        TextView ageGenderTv_ = view.findViewById(R.id.ageGenderTv);
                        TextView extraInfoTv_ = view.findViewById(R.id.extraInfoTv);
                        FrameLayout islandTitleViewLl = view.findViewById(R.id.islandTitleViewLl);
                        TextView islandTitleTv = view.findViewById(R.id.islandTitleTv);
                        ImageView islandTitleTag = view.findViewById(R.id.islandTitleTag);
                        TextView islandCountTv = view.findViewById(R.id.islandCountTv);

                        // The dialog header loads the avatar as a plain icon rather than through
                        // the row's header builder.
                        GlideMediaUtil.loadIcon(getContext(), entity.getAvatar(), headerIv);

                        // Same 8-character cut as the row, but the name here comes from the entity
                        // itself and is shown without the at sign.
                        String nickName = entity.getNickName();
                        if (entity.getNickName().length() > 8) {
                            nickName = nickName.substring(0, Math.min(8, nickName.length())) + "...";
                        }
                        nickNameTv.setText(nickName);

                        if (entity.getUser().gender > 0) {
                            ageGenderTv_.setVisibility(View.VISIBLE);
                            ageGenderTv_.setText("");
                            ageGenderTv_.setCompoundDrawablesWithIntrinsicBounds(entity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                            ageGenderTv_.setBackgroundResource(entity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
                        } else {
                            ageGenderTv_.setVisibility(View.GONE);
                        }

                        if (entity.getUser() != null && !TextUtils.isEmpty(entity.getUser().showStr)) {
                            extraInfoTv_.setText(entity.getUser().showStr);
                        } else {
                            extraInfoTv_.setText("");
                        }

                        contentTv.setText(entity.getContent());
                        // The follow button appears only for items with an author id that differs
                        // from the signed-in user's id, so users never see it on their own posts.
                        if (!TextUtils.isEmpty(entity.getUid()) &&
                                !entity.getUid().equals(UserConfig.getInstance().getUid())) {
                            followTv.setVisibility(View.VISIBLE);
                        } else {
                            followTv.setVisibility(View.GONE);
                        }
                        followTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sending a greeting goes through a new view model built on the
                                // application context, tagged with the fixed source string passed
                                // as the fourth argument.
                                new MainViewModel((Application) APPConfigs.getInstance().getAppContext())
                                        .greet(getContext(), String.valueOf(entity.getUid()), entity.getNickName(), "作品视频问好", new JsonConsumer<String>(getContext()) {

                                            @Override
                                            public void onSuccess(String result) throws Exception {
                                                super.onSuccess(result);
                                                // The chat screen opens half a second after the
                                                // greeting succeeds, posted to the main looper so it
                                                // runs on the UI thread.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // A result equal to the fixed code 1001 opens chat
                                                        // through the five-argument form with the flag set
                                                        // to true; any other result uses the four-argument
                                                        // form.
                                                        if (!TextUtils.isEmpty(result) && "1001".equals(result)) {
                                                            //去聊天
                                                            ActivityConTroller.toChatUser(
                                                                    getContext(),
                                                                    String.valueOf(entity.getUid()),
                                                                    entity.getNickName(),
                                                                    "",
                                                                    true);
                                                        } else {
                                                            ActivityConTroller.toChatUser(
                                                                    getContext(),
                                                                    String.valueOf(entity.getUid()),
                                                                    entity.getNickName(),
                                                                    "");
                                                        }
                                                    }
                                                }, 500);

                                            }


                                        });
                            }
                        });
                        // Topics are shown only when the entity has a topic list; the list is
                        // handed to the topic view along with a tap handler.
                        if (entity.getIsTopic() != null) {
                            topicSpannableTv.setVisibility(View.VISIBLE);
                            List<DiscoveryDynamicTopic> list = entity.getIsTopic();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            topicSpannableTv.setContent(list, topic -> {
                                if (topic != null) {
                                    // The topic id is a string parsed into an int here, so a
                                    // non-numeric id would throw NumberFormatException.
                                    TopicDetailActivity.startSelf(getContext(), Integer.parseInt(topic.topic.getId()));
                                }
                            });
                        } else {
                            topicSpannableTv.setVisibility(View.GONE);
                        }

                        // The line is hidden only when both release time and location are empty.
                        if (TextUtils.isEmpty(entity.getLocation()) && TextUtils.isEmpty(entity.getReleaseTime())) {
                            localTv.setVisibility(View.GONE);
                        } else {
                            localTv.setVisibility(View.VISIBLE);
                            StringBuilder builder = new StringBuilder();
                            // Release time goes first, and the separator is added only when a
                            // location follows, so "R" and "L" give "R · L" while a location alone
                            // gives "L".
                            if (!TextUtils.isEmpty(entity.getReleaseTime())) {
                                builder.append(entity.getReleaseTime());
                                if (!TextUtils.isEmpty(entity.getLocation())) {
                                    builder.append(" · ");
                                }
                            }
                            builder.append(entity.getLocation());
                            localTv.setText(builder.toString());
                        }

                        // The default group icon is set first so a recycled dialog view or a
                        // failed load still shows an icon; the Glide load below replaces it.
                        islandTitleTag.setImageResource(R.mipmap.icon_default_island);
                        if (entity.getGroupInfo() == null || TextUtils.isEmpty(entity.getGroupInfo().getName())) {
                            islandTitleViewLl.setVisibility(View.GONE);
                        } else {
                            islandTitleViewLl.setVisibility(View.VISIBLE);
                            // A positive activity id adds the activity tag to the title; the
                            // exposure event is logged only in the branch without one.
                            if (entity.getGroupActivityId() > 0) {
                                islandTitleTv.setText(String.format("来自群 %s", entity.getGroupInfo().getName()) + " [群活动]");
                            } else {
                                islandTitleTv.setText(String.format("来自群 %s", entity.getGroupInfo().getName()));
                                MobAgentUtils.addAgent(getContext(), "xqd_community_article_detail_group_exposure",
                                        new Pair<>("gid", entity.getGroupInfo().getGid()));
                            }
                            islandTitleTv.setTextColor(getResources().getColor(R.color.color_1E1E1E));
                            // The member count is formatted as an integer ahead of the join
                            // suffix, for example 12 becomes "12" followed by the suffix.
                            islandCountTv.setText(String.format("%d" + " 人加入", entity.getGroupInfo().getPeopleNumber()));
                            GlideUtil.loadIcon(getContext(), entity.getGroupInfo().getAvatar(), islandTitleTag);
                        }

                        // The tap opens the group and passes whether the user has joined, taken
                        // from isJoin being greater than 0.
                        islandTitleViewLl.setOnClickListener(v -> {
                            ActivityConTroller.toGroupAndCheckJoin(
                                    getContext(), entity.getGroupInfo().getGid(), entity.getGroupInfo().getIsJoin() > 0);
                        });
                    }
                })
                .show();
    }

    /**
     * Callback type stored by initData, with a single follow notification method.
     */
    public interface OnVideoBottomListener {
        void onFollow();
    }
}
