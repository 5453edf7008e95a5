/*
 * Renders a short list of comments as child rows, building each row from a CommentEntity. Each row
 * starts with a clickable nickname, then an optional reply target, then either a voice-play
 * control or the text content. setDatas stores the list and calls notifyDataSetChanged, which
 * clears the children and rebuilds them through getView, keeping at most three rows. Because
 * commentUid and totalComment are read while rows are built, setCommentUid and setTotalComment
 * must be called before setDatas to take effect. pageType and both listeners are read only when a
 * tap happens.
 */
package com.eltaria.common.widget.infoflow;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.common.utils.UrlUtils;
import com.eltaria.common.utils.spannable.MomentMovementMethod;
import com.eltaria.common.utils.spannable.SpannableClickable;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * No orientation is set in code, so the row stacking direction comes from the layout attributes or
 * the LinearLayout default.
 */
public class CommentListView extends LinearLayout {

    public static final int MAIN_COMMEN_TYPE = 0;
    public static final int DISCOVERY_COMMEN_TYPE = 1;

    /**
     * setDatas turns null into an empty list. notifyDataSetChanged may replace this with a subList
     * view of its first three entries, so getDatas can return the truncated view instead of the
     * caller's list.
     */
    private List<CommentEntity> mDatas;

    /**
     * Colour of the nickname spans, read from attribute index 0 with a gray fallback.
     */
    private int itemColor;
    /**
     * Read from attribute index 2 with a white fallback, and passed as both arguments to
     * MomentMovementMethod for text rows.
     */
    private int itemStrongColor;
    /**
     * Starts as 15sp converted to pixels, then is replaced by attribute index 1 when present.
     */
    private int itemTextSize;
    private LayoutInflater layoutInflater;

    //所有评论的个数
    private int totalComment;
    //显示类型
    private int showType = MAIN_COMMEN_TYPE  ;

    /**
     * Read inside the voice click handler, so the value at tap time picks the analytics label.
     * Values other than the four checked log nothing.
     */
    private int pageType;
    /**
     * A reply whose toUid equals this value gets no reply label.
     */
    private String commentUid = "";
    private OnItemClickListener onItemClickListener;
    private OnItemMoreCommentClickListener mMoreCommentClickListener;

    /**
     * This constructor skips initAttrs, so the colours and text size keep Java's zero defaults.
     */
    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }


    /**
     * Builds the row for one position of mDatas. The inflater is created lazily here and later
     * reused by the footer in notifyDataSetChanged.
     */
    private View getView(final int position) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        final CommentEntity commentEntity = mDatas.get(position);
        String uid = commentEntity.getUid();
        String toUid = commentEntity.getToUid();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The author's nickname always leads the row, as a span that opens that author's detail
        // screen.
        ssb.append(setClickableSpan(commentEntity.getUidNickname(), commentEntity.getUid()));

        // Example: with uid "12", toUid "34" and commentUid "56", the row reads "A 回复 B: ". With
        // toUid "0", "12" (a self reply) or "56", the row reads "A: ".
        if (!TextUtils.isEmpty(toUid) && !"0".equals(toUid) && !toUid.equals(uid) && !toUid.equals(commentUid)) {
            ssb.append(" 回复 ");
            ssb.append(setClickableSpan(commentEntity.getToUidNickname(), commentEntity.getToUid()));
        }

        ssb.append(": ");


        final View view;

        // A non-empty audio URL selects the voice layout. This branch never appends the text
        // content, so voice rows show only the name prefix.
        if (!TextUtils.isEmpty(commentEntity.getAudioUrl())) {

            view = layoutInflater.inflate(R.layout.item_audio_comment, null, false);
            //语音评论
            TextView nameTv = view.findViewById(R.id.nameTv);
            // Without a movement method the nickname spans would not receive clicks.
            nameTv.setMovementMethod(LinkMovementMethod.getInstance());
            TextView audioDurationTv = view.findViewById(R.id.audioDurationTv);
            RelativeLayout audioPlayRl = view.findViewById(R.id.audioPlayRl);
            ImageView audioPlayIv = view.findViewById(R.id.audioPlayIv);


            nameTv.setText(ssb);
            // The duration is printed as a plain integer followed by a mark, so 7 shows as "7"
            // plus the mark.
            audioDurationTv.setText(String.format("%d〃", commentEntity.getAudioTime()));

            audioPlayRl.setOnClickListener(view1 -> {


                // The analytics event is logged on every tap, before the audio status check, so
                // taps on blocked clips are counted too.
                if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                    MobAgentUtils.addAgent(getContext(), 3,"discover_comments_voice_check",new Pair<>("position","推荐频道"));
                } else if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_FOLLOW_SHOW) {
                    MobAgentUtils.addAgent(getContext(), 3,"discover_comments_voice_check",new Pair<>("position","关注频道"));
                } else if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW) {
                    MobAgentUtils.addAgent(getContext(), 3,"discover_comments_voice_check",new Pair<>("position","最新频道"));
                } else if (pageType == 96) {
                    MobAgentUtils.addAgent(getContext(), 3,"discover_comments_voice_check",new Pair<>("position","详情页"));
                }


                // When isAudioStatus is false, the handler shows a toast and returns, and the
                // player is never started.
                if (!commentEntity.isAudioStatus()) {
                    AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                    return;
                }
                // The callbacks mirror playback state into a local broadcast. startPrepare and
                // playPause send nothing.
                SoundPlayerManager.getInstance().playRecorder(audioPlayIv, commentEntity.getAudioUrl(), new SoundPlayerManager.PlaySoundListener() {
                    @Override
                    public void startPrepare() {

                    }

                    @Override
                    public void playError() {
                        // The action is the package name plus ".DiscoveryVideosPlaySound". The
                        // playSound extra is false here and in playStop, and true in playResume.
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", false);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void playPause() {

                    }

                    @Override
                    public void playResume() {
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", true);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void playStop() {
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", false);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }
                });
            });

            // Taps on the row outside the play area report this row's position to the item
            // listener.
            view.setOnClickListener(view1 -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view1, position);
                }
            });


        } else {

            view = layoutInflater.inflate(R.layout.item_comment, null, false);
            TextView commentTv = view.findViewById(R.id.commentTv);

            // The same emphasis colour is given for both constructor arguments.
            final MomentMovementMethod momentMovementMethod = new MomentMovementMethod(itemStrongColor, itemStrongColor);
            // The formatted content follows the name prefix in the same builder, so prefix spans
            // and content share one TextView.
            ssb.append(UrlUtils.formatUrlString(commentEntity.getContent()));
            commentTv.setText(ssb);
            commentTv.setMovementMethod(momentMovementMethod);
            commentTv.setTextSize(FontUtil.getDetailReplyFontSize());
            commentTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item click is forwarded only when isPassToTv() returns true and a
                    // listener is set. The movement method decides which taps qualify.
                    if (momentMovementMethod.isPassToTv() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

        return view;

    }


    @NonNull
    private SpannableString setClickableSpan(String nickname, String id) {
        // A null nickname becomes an empty string, so the span then covers zero characters.
        String content = nickname == null ? "" : nickname;
        SpannableString mSpannableString = new SpannableString(content);
        SpannableClickable speak = new SpannableClickable(itemColor) {
            @Override
            public void onClick(View view) {
                // When the id is empty, clicking the span does nothing.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ActivityConTroller.toUserDetail(getContext(), id);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text appended next, such as " 回复 " or ": ", outside the
        // clickable span.
        mSpannableString.setSpan(speak, 0, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }


    public List<CommentEntity> getDatas() {
        return mDatas;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public int getShowType() {
        return MAIN_COMMEN_TYPE;
    }


    public void initAttrs(AttributeSet attrs) {


        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // Reads the PraiseListView styleable by raw index: 0 is the nickname colour, 1 the text
        // size, and 2 the emphasis colour.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(0, Color.parseColor("#808080"));
            itemStrongColor = typedArray.getColor(2, Color.parseColor("#ffffff"));
            itemTextSize = typedArray.getDimensionPixelOffset(1, itemTextSize);

        } finally {
            // Recycling sits in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }
    }

    public void notifyDataSetChanged() {
        // Children are removed first, so repeated calls rebuild the rows instead of appending to
        // them. A null or empty list leaves the view empty.
        removeAllViews();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        showType = getShowType();
        // This caps the display at three rows. For example, 5 comments become subList(0, 3), and
        // only positions 0 to 2 are built.
        int showComment = 3;

        if (mDatas.size() > showComment) {
            // mDatas itself is replaced, so later calls and getDatas see at most three entries.
            mDatas = mDatas.subList(0, showComment);//取前showComment条数据
        }

        // Each view is inserted at index i, matching the position passed to getView and reported
        // to listeners.
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }

            LayoutParams subLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, i, subLayoutParams);
        }

        // The footer is built only when showType equals DISCOVERY_COMMEN_TYPE and totalComment
        // exceeds the three-row cap.
        if (showType == DISCOVERY_COMMEN_TYPE && totalComment > showComment) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // layoutInflater is non-null here because the loop above ran getView at least once for
            // a non-empty list.
            View moreCommentView = layoutInflater.inflate(R.layout.item_comment, null, false);
            // The tag sets the footer apart from the comment rows, which share the same layout.
            moreCommentView.setTag("more_comment_view");

            TextView commentTv = moreCommentView.findViewById(R.id.commentTv);
            // The text uses the full count, not the number shown. For example, totalComment 12
            // gives "查看全部12条评论".
            commentTv.setText(String.format("查看全部%d条评论", totalComment));
            commentTv.setTextColor(getContext().getResources().getColor(R.color.color_AAAAAA));
            commentTv.setTextSize(FontUtil.getDetailReplyFontSize());
            commentTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.mipmap.arrow_right_sqr), null);

            commentTv.setOnClickListener(v -> {
                if (mMoreCommentClickListener != null) {
                    mMoreCommentClickListener.onItemMoreCommentClick(commentTv);
                }
            });
            // Adding at getChildCount() places the footer after every comment row.
            addView(moreCommentView, getChildCount(), layoutParams);

        }


    }

    public void setCommentUid(String UId) {
        this.commentUid = UId;
    }

    public void setDatas(List<CommentEntity> datas) {
        // Null input is stored as a new empty list, so notifyDataSetChanged just clears the view.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void setMoreCommentClickListener(OnItemMoreCommentClickListener moreCommentClickListener) {
        this.mMoreCommentClickListener = moreCommentClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemMoreCommentClickListener {
        public void onItemMoreCommentClick(View view);
    }
}
