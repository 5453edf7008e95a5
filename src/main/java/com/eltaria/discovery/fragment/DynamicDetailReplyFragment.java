/*
 * Shows one comment on a feed post together with its replies, with the comment drawn as a header
 * row above a paged reply list. newInstance packs the post id and the comment; initParams unpacks
 * them; initViews then builds the list and header, registers view-model observers and requests the
 * first page, so initParams must run first. Reply, delete and praise requests go through
 * viewModel, and their results come back through the observers. Request context is passed through
 * the commentParams and deleteParams fields, which a click handler fills just before the request
 * and the matching observer reads when the result arrives.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.TitleBarHelper;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;

import com.cyteno.media.audio.record.SoundPlayerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDetailReplyFragment extends DynamicDetailCommentAbsFragment {

    /**
     * Voice and text replies both call replyComment; the result arrives in the reply observer
     * registered in initViews, which rebuilds the new row from the commentParams filled in by the
     * click that opened the dialog.
     */
    @Override
    public void commentVoice(Map<String, String> params) {
        viewModel.replyComment(getActivity(), params, false);
    }

    @Override
    public void commentContent(Map<String, String> params) {
        viewModel.replyComment(getActivity(), params, false);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * The two argument keys must match the ones initParams reads back; the comment travels as a
     * Serializable, so the fragment works on its own deserialized copy.
     */
    public static DynamicDetailReplyFragment newInstance(String dynamicId, DiscoveryVideosComment.ListBean data) {
        Bundle args = new Bundle();
        DynamicDetailReplyFragment fragment = new DynamicDetailReplyFragment();
        args.putString("dynamicId", dynamicId);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passed through Integer.parseInt on every page request, so it must hold decimal digits or
     * loading throws NumberFormatException.
     */
    public String dynamicId;

    @Override
    public Object layout() {
        return R.layout.fragment_dynamic_detail_reply;
    }

    public String commentId;

    /**
     * Expects both arguments from newInstance; a missing "data" entry leaves commentData null and
     * the next line throws. commentId is the root comment's id, used as the parent id for paging,
     * replies and broadcasts.
     */
    @Override
    public void initParams() {
        super.initParams();
        dynamicId = getArguments().getString("dynamicId");
        commentData = (DiscoveryVideosComment.ListBean) getArguments().getSerializable("data");
        commentId = commentData.id;
    }

    public DiscoveryVideosComment.ListBean commentData;

    public LRecyclerView commentRv;
    public TextView emptyTv;
    public LinearLayout commentInputLl;

    @Override
    public void initViews(View mainView) {
        super.initViews(mainView);

        // The default back button is replaced by an inflated layout whose click finishes the whole
        // host activity, not just this fragment.
        getTitleBarHelper().hideTitleBack();
        getTitleBarHelper().addView(LayoutInflater.from(mContext).inflate(R.layout.layout_back, null), false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

        commentRv = mainView.findViewById(R.id.commentRv);
        emptyTv = mainView.findViewById(R.id.emptyTv);
        commentInputLl = mainView.findViewById(R.id.commentInputLl);

        mAdapter = new DiscoveryVideosCommentAdapter(getActivity());
        // Gives the adapter the root comment author's uid, so the adapter can compare each reply
        // row against that author.
        mAdapter.setCommentUid(commentData.uid);
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper lets the root comment be added as a header view; positions in the listener
        // below index mAdapter.getDataList() directly.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        commentRv.setAdapter(mLRecyclerViewAdapter);

        // Must come after the wrapper is created, because initHeaderView adds the header through
        // mLRecyclerViewAdapter.
        initHeaderView();

        commentRv.setRefreshProgressStyle(-1);
        // Pull-to-refresh is off and only load-more is on, so pages only grow through the page
        // counter and never restart from the top.
        commentRv.setPullRefreshEnabled(false);
        commentRv.setLoadMoreEnabled(true);

        // On a non-empty new reply id, the row is built locally from commentParams and the current
        // user's profile instead of reloading the page, then inserted at index 0 and scrolled to.
        // For example, with totalComment at 3 the title becomes 4.
        viewModel.getReplyCommentObservable().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                LogUtil.d("onSuccess commentmessagecommentId: " + commentId);
                if (!TextUtils.isEmpty(commentId)) {

                    String content = commentParams.get("content");
                    String audioUrl = commentParams.get("audio_url");
                    // A missing audio_time yields 0, as for a text reply; a present but
                    // non-numeric value would throw in parseInt.
                    int audioTime = (commentParams.get("audio_time") != null)
                            ? Integer.parseInt(commentParams.get("audio_time"))
                            : 0;

                    DiscoveryVideosComment.ListBean listBean = new DiscoveryVideosComment.ListBean();
                    listBean.content = content;
                    listBean.audioTime = audioTime;
                    listBean.audioUrl = audioUrl;
                    listBean.id = commentId;
                    listBean.uid = UserConfig.getInstance().getUid();
                    listBean.nickName = UserConfig.getInstance().getNickName();
                    listBean.avatar = UserConfig.getInstance().getAvatar();
                    listBean.replyUid = commentParams.get("rep_uid");
                    listBean.replyNickName = commentParams.get("rep_nickname");
                    listBean.praiseNum = 0;
                    // The local row shows "刚刚" (just now) in place of a server-provided creation
                    // time.
                    listBean.createdAt = "刚刚";
                    mAdapter.getDataList().add(0, listBean);
                    mAdapter.notifyDataSetChanged();
                    emptyTv.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);
                    getTitleBarHelper().setTitle(String.format("共%s条回复", ++totalComment));
                    ((LinearLayoutManager) commentRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        });

        // refreshComplete(0) runs before the null check, so the load-more spinner stops even when
        // a request yields nothing.
        viewModel.getDiscoveryVideosCommentObservable().observe(this, new androidx.lifecycle.Observer<DiscoveryVideosComment>() {
            @Override
            public void onChanged(@Nullable DiscoveryVideosComment discoveryVideosComment) {
                if (commentRv != null) {
                    commentRv.refreshComplete(0);
                }

                if (discoveryVideosComment == null) {
                    return;
                }

                // total must be numeric text, or parseInt throws; this value overwrites any count
                // the reply or delete observers adjusted locally.
                totalComment = Integer.parseInt(discoveryVideosComment.total);
                getTitleBarHelper().setTitle(String.format("%s条回复", totalComment));
                // Clearing only on the first page keeps earlier pages when later ones append.
                if (page == FIRST_PAGE) {
                    mAdapter.clear();
                }

                final List<DiscoveryVideosComment.ListBean> list = discoveryVideosComment.list;
                // An empty or missing list ends paging. Only on the first page does it show the
                // empty-state text; the list stays shown, as it holds the root comment's header.
                if (list == null || list.isEmpty()) {
                    commentRv.setNoMore(true);
                    if (page == FIRST_PAGE) {
                        commentRv.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTv.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);
                    mAdapter.addAll(list);
                    // page advances only when items arrive. Example: page 1 returns 50 rows, so
                    // page becomes 2; if page 2 then comes back empty, setNoMore stops further
                    // requests and page stays 2.
                    page++;
                }
            }
        });

        // An empty "deleteComment" entry marks a reply deleted from showMenuDialog, whose row is
        // removed at the saved position. Otherwise the root comment was deleted and a
        // DeleteCommentRefresh broadcast carries its id. Either branch then finishes the activity.
        viewModel.getDeleteCommentObservable().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (!TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(deleteParams.get("deleteComment"))) {
                        // The position was saved as text when the menu opened; it indexes the
                        // adapter's data list, not the header-wrapped list.
                        int position = Integer.parseInt(deleteParams.get("position"));
                        mAdapter.getDataList().remove(position);
                        mAdapter.notifyItemRemoved(position);
                        getTitleBarHelper().setTitle(String.format("共%s条评论", --totalComment));
                    } else {
                        Intent intent = new Intent(getActivity().getPackageName() + ".DeleteCommentRefresh");
                        intent.putExtra("commentId", commentId);
                        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                    }
                    getActivity().finish();
                }
            }
        });

        // A non-empty result string counts as success; empty or null shows the failure toast.
        viewModel.getReportCommentObservable().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showCustomText1(getActivity(), "举报成功");
                } else {
                    AppToast.showCustomText1(getActivity(), "举报失败");
                }
            }
        });

        viewModel.getPraiseCommentObservable().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.d("onChanged", "getPraiseCommentObservable aBoolean: " + aBoolean);
                // aBoolean is unboxed here, so a null emission would throw NullPointerException.
                if (aBoolean) {
                    // 点赞成功 通知评论列表更新
                    Intent intent = new Intent(getActivity().getPackageName() + ".PraiseCommentRefresh");
                    intent.putExtra("commentId", commentId);
                    intent.putExtra("isPraise", commentData.isPraise);
                    intent.putExtra("praiseNum", commentData.praiseNum);
                    LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                }
            }
        });

        mAdapter.addListener(new DiscoveryVideosCommentAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping your own reply opens the delete menu. Tapping anyone else's prepares a
                // reply to that reply: comment_id is the tapped row, commentsId stays the root
                // comment, and rep_uid/rep_nickname name the person being answered.
                DiscoveryVideosComment.ListBean data = mAdapter.getDataList().get(position);
                if (data.uid.equals(UserConfig.getInstance().getUid())) {
                    showMenuDialog(position);
                } else {
                    commentParams = new HashMap<>();
                    commentParams.put("comment_id", data.id);
                    commentParams.put("commentsId", commentId);
                    commentParams.put("rep_uid", data.uid);
                    commentParams.put("dynamicId", dynamicId);
                    commentParams.put("rep_nickname", mAdapter.getDataList().get(position).nickName);
                    // The tapped view and the list are passed so the dialog can anchor to that
                    // row; the input bar passes null for both.
                    showCommentDialog(dynamicId, true, view, commentRv);
                }
            }

            @Override
            public void onMoreCommentClick(int position) {
            }

            @Override
            public void onReplyCommentClick(View view, int position, Map<String, String> replyParams) {
            }

            @Override
            public void onMoreMenuClick(int position) {
                showMenuDialog(position);
            }

            // Sends a praise for a reply's id; nothing in this handler changes that row's praise
            // icon or count.
            @Override
            public void onPraiseClick(int position) {
                viewModel.praiseComment(getActivity(), dynamicId, mAdapter.getDataList().get(position).id);
            }
        });
        // Each load-more uses the current page, which only the list observer advances after a
        // successful page.
        commentRv.setOnLoadMoreListener(() -> {
            viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), commentId, page, PAGE_SIZE);
        });
        // First request; page is still FIRST_PAGE here, so its result clears the adapter before
        // adding rows.
        viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), commentId, page, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume, so the listener is replaced rather than stacked. Replying to
        // the root comment sets both comment_id and commentsId to its id and addresses its author.
        commentInputLl.setOnClickListener(v -> {
            commentParams = new HashMap<>();
            commentParams.put("comment_id", commentId);
            commentParams.put("commentsId", commentId);
            commentParams.put("rep_uid", commentData.uid);
            commentParams.put("rep_nickname", commentData.nickName);
            commentParams.put("dynamicId", dynamicId);
            showCommentDialog(dynamicId, true, null, null);
        });
    }

    public LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Pages are 1-based; page starts at this value and the list observer compares against it to
     * decide whether to clear.
     */
    public final int FIRST_PAGE = 1;
    public final int PAGE_SIZE = 50;

    public int page = 1;

    /**
     * Time of the last accepted header praise tap, in milliseconds, used to debounce that button.
     */
    public long clickTime;

    /**
     * Inflated with commentRv as parent but not attached, so its layout params suit the list
     * before addHeaderView takes it. If the root comment belongs to the current user, the name and
     * avatar come from UserConfig instead of the comment.
     */
    public void initHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_videos_comment_header, commentRv, false);
        mLRecyclerViewAdapter.addHeaderView(headView);

        UserHeaderView rriv_header = headView.findViewById(R.id.rriv_header);
        TextView tv_name = headView.findViewById(R.id.tv_name);

        if (!TextUtils.isEmpty(commentData.uid) && !TextUtils.isEmpty(UserConfig.getInstance().getUid()) && UserConfig.getInstance().getUid().equals(commentData.uid)) {
            tv_name.setText(UserConfig.getInstance().getNickName());
            rriv_header.with().setType(commentData.memberType).setAvatar(UserConfig.getInstance().getAvatar()).setIsLive(0).setLiveUrl("").build();
        } else {
            tv_name.setText(commentData.nickName);
            rriv_header.with().setType(commentData.memberType).setAvatar(commentData.avatar).setIsLive(0).setLiveUrl("").build();
        }

        TextView dynamicCommentTv = headView.findViewById(R.id.dynamicCommentTv);
        RelativeLayout voiceRl = headView.findViewById(R.id.voiceRl);
        ImageView audioPlayIv = headView.findViewById(R.id.audioPlayIv);
        TextView audioPlayTimeTv = headView.findViewById(R.id.audioPlayTimeTv);
        TextView timeTv = headView.findViewById(R.id.timeTv);
        TextView headerTimeTv = headView.findViewById(R.id.headerTimeTv);
        LinearLayout praiseLl = headView.findViewById(R.id.praiseLl);
        ImageView praiseIv = headView.findViewById(R.id.praiseIv);
        TextView praiseTv = headView.findViewById(R.id.praiseTv);
        ImageView moreIv = headView.findViewById(R.id.moreIv);
        // The header shows releaseTime in its own field and hides the per-row time view.
        timeTv.setVisibility(View.GONE);
        headerTimeTv.setText(commentData.releaseTime);

        if (commentData.isPraise) {
            praiseIv.setImageResource(R.mipmap.comment_zan_select);
        } else {
            praiseIv.setImageResource(R.mipmap.comment_zan);
        }

        praiseTv.setText(String.format("点赞(%d)", commentData.praiseNum));

        praiseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long curTime = System.currentTimeMillis();
                // Taps less than 500 ms apart are ignored. Example: taps at 1000, 1300 and 1600 ms
                // are accepted, ignored (300 ms gap) and accepted (600 ms gap from 1000).
                if (curTime - clickTime > 500) {
                    clickTime = curTime;
                    commentData.isPraise = !commentData.isPraise;
                    if (commentData.isPraise) {
                        praiseIv.setImageResource(R.mipmap.comment_zan_select);
                    } else {
                        praiseIv.setImageResource(R.mipmap.comment_zan);
                    }
                    // The count changes before the request is sent and is not rolled back here.
                    // Example: praiseNum 4, not praised, tap: icon selected, shows 5.
                    praiseTv.setText(String.format("点赞(%d)", commentData.isPraise ? ++commentData.praiseNum : --commentData.praiseNum));
                    viewModel.praiseComment(getActivity(), dynamicId, commentId);
                }
            }
        });

        // Same bottom-sheet menu as showMenuDialog but for the root comment. Deleting puts
        // "deleteComment" into deleteParams so the delete observer takes the broadcast branch.
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                View bottomView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
                TextView menuTv01 = bottomView.findViewById(R.id.menuTv01);
                TextView menuCancel = bottomView.findViewById(R.id.menuCancel);

                if (commentData.uid.equals(UserConfig.getInstance().getUid())) {
                    menuTv01.setText("删除");
                } else {
                    menuTv01.setText("举报");
                }
                mBottomSheetDialog.setContentView(bottomView);

                menuTv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentData.uid.equals(UserConfig.getInstance().getUid())) {
                            deleteParams = new HashMap<>();
                            deleteParams.put("deleteComment", "true");
                            viewModel.deleteComment(getActivity(), dynamicId, 1, commentData.id);
                        } else {
                            // Opens the report screen for this comment's id; the two integer
                            // arguments are passed unchanged to ReportActivity.
                            ReportActivity.Companion.startSelf(getActivity(), commentData.id, 2, 3);
                        }
                        mBottomSheetDialog.dismiss();
                    }
                });

                menuCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.show();
            }
        });

        // A non-empty audioUrl makes the header a voice comment with its length in seconds;
        // otherwise the text content is shown.
        if (!TextUtils.isEmpty(commentData.audioUrl)) {
            dynamicCommentTv.setVisibility(View.GONE);
            voiceRl.setVisibility(View.VISIBLE);
            int totalTime = commentData.audioTime;
            audioPlayTimeTv.setText(String.format("%d〃", commentData.audioTime));
            voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The analytics event is logged before the audioStatus check, so blocked
                    // playbacks are counted too.
                    MobAgentUtils.addAgent(getActivity(), 3, "discover_feed_voice_check",
                            new Pair<String, String>("position", "个人主页"));

                    // audioStatus false shows a notice instead of playing.
                    if (!commentData.audioStatus) {
                        AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                        return;
                    }
                    // audioPlayIv is handed to the player, which can then drive that icon during
                    // playback.
                    SoundPlayerManager.getInstance().playRecorder(audioPlayIv, commentData.audioUrl, null);
                }
            });
        } else {
            dynamicCommentTv.setVisibility(View.VISIBLE);
            voiceRl.setVisibility(View.GONE);
            dynamicCommentTv.setText(commentData.content);
        }

    }

    /**
     * position indexes mAdapter.getDataList(); the row is captured when the menu opens, so the
     * delete or report acts on that row even if the list changes before the tap.
     */
    private void showMenuDialog(final int position) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View bottomView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        TextView menuTv01 = bottomView.findViewById(R.id.menuTv01);
        TextView menuCancel = bottomView.findViewById(R.id.menuCancel);

        final DiscoveryVideosComment.ListBean listBean = mAdapter.getDataList().get(position);
        if (listBean.uid.equals(UserConfig.getInstance().getUid())) {
            menuTv01.setText("删除");
        } else {
            menuTv01.setText("举报");
        }
        mBottomSheetDialog.setContentView(bottomView);

        menuTv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listBean.uid.equals(UserConfig.getInstance().getUid())) {
                    deleteParams = new HashMap<>();
                    // Saving only the position, with no "deleteComment" key, makes the delete
                    // observer remove this row instead of broadcasting.
                    deleteParams.put("position", String.valueOf(position));
                    // Unlike the root comment's delete, this call passes an extra trailing
                    // argument of 2.
                    viewModel.deleteComment(getActivity(), dynamicId, 1, listBean.id, 2);
                } else {
                    ReportActivity.Companion.startSelf(getActivity(), listBean.id, 2, 3);
                }
                mBottomSheetDialog.dismiss();
            }
        });

        menuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

}
