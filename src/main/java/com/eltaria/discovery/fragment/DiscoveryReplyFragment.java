/*
 * Shows one comment as a fixed header above a paged list of its replies, and lets the user reply
 * by text or voice, praise, delete or report. The factory methods store the ids and the serialized
 * comment in the arguments. onActivityCreated reads them back, builds the adapter and header,
 * registers LiveData observers on the view model and requests the first page. Each page arrives in
 * the comments observer, which either replaces or appends rows and then advances page. Click
 * handlers fill commentParams or deleteParams just before a view-model call, and the matching
 * observer reads them back when the result arrives, so each result is handled using the values set
 * by the most recent handler.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryReplyFragment extends DiscoveryCommentAbsFragment {


    /**
     * Pages are counted from 1. page is compared with this value to decide whether a loaded page
     * replaces the list or is appended to it.
     */
    private final int FIRST_PAGE = 1;
    /**
     * Requested page size, sent unchanged with every getAllComments call, both for the first load
     * and for load-more.
     */
    private final int PAGE_SIZE = 50;
    /**
     * Next page to request. It advances only after a non-empty page arrives, so an empty response
     * leaves it unchanged and a later load-more asks for the same page again.
     */
    private int page = FIRST_PAGE;//用于加载更多
    /**
     * Index, within the first page's list, of the reply whose id equals replyId, or -1 when there
     * is none. It is reset to -1 once the posted scroll has run.
     */
    int commentIndex = -1;


    private String dynamicId;
    private String dynamicUid;
    private String commentId;
    /**
     * The parent comment shown in the header. Its id becomes commentId, and its uid is compared
     * with the current user's uid to decide between owner and visitor behaviour.
     */
    private DiscoveryVideosComment.ListBean commentData;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Time of the last accepted tap on the header's praise button, used for a 500 ms debounce.
     */
    private long clickTime;
    /**
     * Set only by the second factory. It stays null when the fragment comes from the first one,
     * and in that case nothing is highlighted.
     */
    private String replyId;

    /**
     * 创建回复
     */
    public static DiscoveryReplyFragment newInstance(String dynamicId,String dynamicUid,DiscoveryVideosComment.ListBean commentData) {
        // Both factories write the same argument keys, which onActivityCreated later reads back by
        // name. The comment travels as a Serializable under "data".
        Bundle args = new Bundle();
        DiscoveryReplyFragment fragment = new DiscoveryReplyFragment();
        args.putString("dynamicId", dynamicId);
        args.putString("dynamicUid", dynamicUid);
        args.putSerializable("data", commentData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建二级评论
     */
    public static DiscoveryReplyFragment newInstance(String dynamicId,String dynamicUid,String replyId,DiscoveryVideosComment.ListBean commentData) {
        // Adds replyId to the same arguments, so that the first page highlights that reply and
        // scrolls to it.
        Bundle args = new Bundle();
        DiscoveryReplyFragment fragment = new DiscoveryReplyFragment();
        args.putString("dynamicId", dynamicId);
        args.putString("dynamicUid", dynamicUid);
        args.putString("replyId",replyId);
        args.putSerializable("data", commentData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss() {


    }


    /**
     * Must run after mLRecyclerViewAdapter exists, because the header is added to it.
     * onActivityCreated calls it once, after reading commentData from the arguments.
     */
    public void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_videos_comment_header, commentRv, false);
        mLRecyclerViewAdapter.addHeaderView(headerView);

        UserHeaderView headerImage = headerView.findViewById(R.id.rriv_header);
        TextView nameTv = headerView.findViewById(R.id.tv_name);


        // For the signed-in user's own comment, the name, colour, avatar and VIP details come from
        // UserConfig instead of the comment. Both isEmpty checks keep an empty uid from matching
        // and keep a null local uid away from equals.
        if (!TextUtils.isEmpty(commentData.uid) && !TextUtils.isEmpty(UserConfig.getInstance().getUid()) &&
                UserConfig.getInstance().getUid().equals(commentData.uid)) {
            nameTv.setText(UserConfig.getInstance().getNickName());
            // The nickname uses the color_FF7A00 resource when getShowVipNick() returns 1, and
            // gray_1e1e1e for any other value.
            nameTv.setTextColor(ContextCompat.getColor(getContext(), UserConfig.getInstance().getShowVipNick() == 1 ? R.color.color_FF7A00 : R.color.gray_1e1e1e));
            headerImage.with()
                    .setType(commentData.memberType)
                    .setAvatar(UserConfig.getInstance().getAvatar())
                    .setShowVip(UserConfig.getInstance().getShowVip())
                    .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                    .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                    .build();
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(getContext(),UserConfig.getInstance().getUid());
                }
            });



        } else {
            // For other users' comments, the avatar details and the profile link are read from
            // commentData.user, so that object has to be set.
            nameTv.setText(commentData.nickName);

            headerImage.with()
                    .setType(commentData.memberType)
                    .setAvatar(commentData.avatar)
                    .setShowVip(commentData.user.showVip)
                    .setDecoration(commentData.user.avatarDecoration)
                    .setAvatarStatus(commentData.user.avatarStatus)
                    .build();

            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(getContext(),String.valueOf(commentData.user.uid));

                }
            });
        }

        TextView commentContentTv = headerView.findViewById(R.id.dynamicCommentTv);

        RelativeLayout voiceRl = headerView.findViewById(R.id.voiceRl);
        ImageView audioPlayIv = headerView.findViewById(R.id.audioPlayIv);
        TextView audioPlayTimeTv = headerView.findViewById(R.id.audioPlayTimeTv);
        TextView timeTv = headerView.findViewById(R.id.headerTimeTv);
        LinearLayout praiseLl = headerView.findViewById(R.id.praiseLl);
        ImageView praiseIv = headerView.findViewById(R.id.praiseIv);
        TextView praiseTv = headerView.findViewById(R.id.praiseTv);
        ImageView moreIv = headerView.findViewById(R.id.moreIv);

        timeTv.setText(commentData.releaseTime);
        // The initial icon reflects isPraise as it was when the header was built. The click
        // handler below keeps it in step after that.
        if (commentData.isPraise) {
            praiseIv.setImageResource(R.mipmap.comment_zan_select);
        } else {
            praiseIv.setImageResource(R.mipmap.comment_zan);
        }
        // With praiseNum 3 this shows "点赞(3)".
        praiseTv.setText(String.format("点赞(%d)", commentData.praiseNum));
        praiseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted tap are ignored. For example, with taps
                // at 1000, 1300 and 1600 ms, the tap at 1300 is dropped and the one at 1600 is
                // accepted.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - clickTime > 500) {
                    clickTime = currentTimeMillis;
                    // The praise state and count change locally before the request is sent. The
                    // pre-increment or pre-decrement makes the label show the new count: an
                    // unpraised comment with praiseNum 3 becomes praised and shows "点赞(4)".
                    commentData.isPraise = !commentData.isPraise;
                    if (commentData.isPraise) {
                        praiseIv.setImageResource(R.mipmap.comment_zan_select);
                    } else {
                        praiseIv.setImageResource(R.mipmap.comment_zan);
                    }

                    praiseTv.setText(String.format("点赞(%d)", commentData.isPraise ? ++commentData.praiseNum : --commentData.praiseNum));

                    // Always sends the header comment's id, whichever way the toggle went. The
                    // outcome is handled by the praise observer.
                    viewModel.praiseComment(getActivity(), dynamicId, commentId);
                }
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
                TextView menuDel = contentView.findViewById(R.id.menuTv02);
                View line = contentView.findViewById(R.id.line02);
                TextView menuReport = contentView.findViewById(R.id.menuTv01);
                TextView menuCancel = contentView.findViewById(R.id.menuCancel);
                // For the user's own comment, the first item is relabelled as delete. For someone
                // else's comment it reads as report, and the second item is made visible as delete
                // only when the current user is the dynamic's owner (dynamicUid).
                if(commentData.uid.equals(UserConfig.getInstance().getUid())){
                    menuReport.setText("删除");
                }else{
                    if (UserConfig.getInstance().getUid().equals(dynamicUid)) {
                        menuDel.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        menuDel.setText("删除");
                    }
                    menuReport.setText("举报");
                }

                mBottomSheetDialog.setContentView(contentView);
                // Deleting the header comment puts deleteComment into deleteParams. That sends the
                // delete observer down its broadcast-and-dismiss branch instead of the branch that
                // removes a row by position.
                menuDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments");

                        ADialog.newBuilder()
                                .with(getContext())
                                .width(0.8f)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .layoutId(R.layout.dialog_dynamic_comment_remove)
                                .viewOnClickDismissListener(R.id.tv_cancel, null)
                                .viewOnClickDismissListener(R.id.tv_confirm,new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v,View dialog) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments_determine");
                                        // deleteParams is rebuilt before the request because the
                                        // delete observer reads it when the result comes back.
                                        deleteParams = new HashMap<>();
                                        deleteParams.put("deleteComment","true");
                                        viewModel.deleteComment(getActivity(), dynamicId, 1, commentData.id, 2);
                                    }
                                })
                                .create()
                                .show();
                        mBottomSheetDialog.dismiss();
                    }
                });
                menuReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first menu item does double duty: it deletes the user's own comment
                        // and otherwise opens ReportActivity for this comment id.
                        if(commentData.uid.equals(UserConfig.getInstance().getUid())){
                            MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments");

                            ADialog.newBuilder()
                                    .with(getContext())
                                    .width(0.8f)
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .layoutId(R.layout.dialog_dynamic_comment_remove)
                                    .viewOnClickDismissListener(R.id.tv_cancel, null)
                                    .viewOnClickDismissListener(R.id.tv_confirm,new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v,View dialog) {
                                            MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments_determine");
                                            deleteParams = new HashMap<>();
                                            deleteParams.put("deleteComment","true");
                                            viewModel.deleteComment(getActivity(), dynamicId, 1, commentData.id);
                                        }
                                    })
                                    .create()
                                    .show();

                        }else{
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

        // Voice comments hide the text and show the playback row. An audioTime of 15 is shown as
        // "15〃".
        if(!TextUtils.isEmpty(commentData.audioUrl)){


            commentContentTv.setVisibility(View.GONE);
            voiceRl.setVisibility(View.VISIBLE);

            audioPlayTimeTv.setText(String.format("%d〃", commentData.audioTime));
            voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getActivity(), 3, "discover_feed_voice_check", new Pair<>("position", "个人主页"));

                    // When audioStatus is false, only a toast is shown and playback does not
                    // start.
                    if(!commentData.audioStatus){
                        AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                        return;
                    }

                    SoundPlayerManager.getInstance().playRecorder(audioPlayIv, commentData.audioUrl, null);
                }
            });

        }else{
            commentContentTv.setVisibility(View.VISIBLE);
            voiceRl.setVisibility(View.GONE);
            commentContentTv.setText(commentData.content);
        }

        // The font size is applied to the text view in both branches, including when it is hidden.
        commentContentTv.setTextSize(FontUtil.getDetailCommentFontSize());

    }

    /**
     * The listeners are attached again on every resume. Both build the same parameters aimed at
     * the header comment and differ only in isAudioComment.
     */
    @Override
    public void onResume() {
        super.onResume();
        inputTv.setOnClickListener(v -> {
            isAudioComment = false;
            // A fresh map is built on each tap, so that a comment_id left over from replying to a
            // list row does not carry over. Here comment_id and commentsId are both the header's
            // id.
            commentParams = new HashMap<>();
            commentParams.put("comment_id", commentId);
            commentParams.put("commentsId", commentId);
            commentParams.put("rep_uid", commentData.uid);
            commentParams.put("rep_nickname", commentData.nickName);
            commentParams.put("dynamicId", dynamicId);
            // The null views mean the dialog is not tied to a row, unlike the row reply in
            // onItemClick.
            showCommentDialog(dynamicId, true, null, null);
        });

        recordAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAudioComment = true;
                commentParams = new HashMap<>();
                commentParams.put("comment_id", commentId);
                commentParams.put("commentsId", commentId);
                commentParams.put("rep_uid", commentData.uid);
                commentParams.put("rep_nickname", commentData.nickName);
                commentParams.put("dynamicId", dynamicId);
                showCommentDialog(dynamicId, true, null, null);
            }
        });
    }

    /**
     * The order matters here: arguments are read first, commentId is taken from commentData, the
     * adapter is created before initHeaderView, and the observers are registered before the first
     * getAllComments call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dynamicId = getArguments().getString("dynamicId");
        dynamicUid = getArguments().getString("dynamicUid");
        commentData = (DiscoveryVideosComment.ListBean) getArguments().getSerializable("data");
        replyId = getArguments().getString("replyId");
        // A missing "data" argument makes this line throw, because commentData would be null.
        commentId = commentData.id;

        mAdapter = new DiscoveryVideosCommentAdapter(getActivity());
        mAdapter.setCommentUid(commentData.uid);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        commentRv.setAdapter(mLRecyclerViewAdapter);
        initHeaderView();

        commentRv.setRefreshProgressStyle(-1);
        commentRv.setPullRefreshEnabled(true);
        commentRv.setLoadMoreEnabled(true);

        // A non-empty id means the reply succeeded. A row is then built from commentParams
        // (content, audio_url, imgUrl, audio_time, rep_uid, rep_nickname) and the current user's
        // profile, so commentParams must still hold the values the reply was sent with.
        viewModel.getReplyCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                LogUtil.d("onSuccess commentmessage" + "commentId: " + commentId);
                if (!TextUtils.isEmpty(commentId)) {
                    String content = commentParams.get("content");
                    String audioUrl = commentParams.get("audio_url");
                    String imgUrl = commentParams.get("imgUrl");
                    // A missing audio_time gives 0. A value that is not numeric would make
                    // parseInt throw NumberFormatException.
                    int audioTime = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;

                    DiscoveryVideosComment.ListBean data = new DiscoveryVideosComment.ListBean();
                    data.content = content;
                    data.audioTime = audioTime;
                    data.audioUrl = audioUrl;
                    data.imgUrl = imgUrl;
                    data.id=commentId;
                    data.uid = UserConfig.getInstance().getUid();
                    data.nickName = UserConfig.getInstance().getNickName();
                    data.avatar = UserConfig.getInstance().getAvatar();
                    data.replyUid = commentParams.get("rep_uid");
                    data.replyNickName = commentParams.get("rep_nickname");
                    data.praiseNum = 0;
                    data.createdAt = "刚刚";
                    data.audioStatus = true;

                    // The new reply goes to index 0 of the data list. The header belongs to the
                    // wrapping adapter, so the reply appears directly below it.
                    mAdapter.getDataList().add(0, data);
                    mAdapter.notifyDataSetChanged();
                    emptyTv.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);

                    // The count is pre-incremented, so a total of 4 shows "共5条回复".
                    totalCommentTv.setText(String.format("共%s条回复", ++totalComment));
                    ((LinearLayoutManager) commentRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                }
            }
        });
        viewModel.getDiscoveryVideosCommentObservable().observe(this, new Observer<DiscoveryVideosComment>() {
            @Override
            public void onChanged(@Nullable DiscoveryVideosComment commentData) {
                // The refresh indicator is stopped before the null check, so it also stops when a
                // load returns nothing.
                if(commentRv!=null){

                    commentRv.refreshComplete(0);
                }

                if (commentData == null) {
                    return;
                }

                // The total arrives as a string, and the assignment inside format also updates
                // totalComment. A total of "12" shows "12条回复".
                totalCommentTv.setText(String.format("%s条回复", totalComment = Integer.parseInt(commentData.total)));

                // Clearing here comes before the empty-list check, so an empty first page leaves
                // no stale rows behind.
                if (page == FIRST_PAGE) {
                    mAdapter.clear();
                }

                List<DiscoveryVideosComment.ListBean> list = commentData.list;

                // An empty or missing list ends load-more. On the first page it also shows the
                // empty-state text while the header comment stays visible. On later pages the
                // rows already shown stay as they are.
                if (list == null || list.isEmpty()) {
                    commentRv.setNoMore(true);
                    if (page == FIRST_PAGE) {
                        commentRv.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                emptyTv.setVisibility(View.GONE);
                commentRv.setVisibility(View.VISIBLE);

                // The highlight is searched for only in the first page. A replyId that sits on a
                // later page is neither highlighted nor scrolled to.
                if(!TextUtils.isEmpty(replyId) && page==FIRST_PAGE){
                    for (DiscoveryVideosComment.ListBean data:list) {
                        if(replyId.equals(data.id)){
                            data.localField.isHighlight=true;
                            commentIndex = list.indexOf(data);
                            break;
                        }
                    }
                }

                if (page == FIRST_PAGE) {
                    mAdapter.setDataList(list);
                } else {
                    mAdapter.addAll(list);
                }

                if (commentIndex >= 0) {
                    // The scroll is posted so it runs after the new data has been laid out. The
                    // data index is mapped through getCustomAdapterPosition before scrolling.
                    // Resetting commentIndex stops later pages from scrolling again.
                    commentRv.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) commentRv.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(mAdapter.getCustomAdapterPosition(commentIndex), 0);
                            commentIndex = -1;
                        }
                    });
                }

                // This point is reached only after a non-empty page, so after the first page
                // arrives page becomes 2 and the next load-more requests page 2.
                page++;
            }
        });



        // There are two success paths. A row delete removes the row at the position stored in
        // deleteParams, and that position was captured when the menu opened. A header delete
        // broadcasts the package name plus ".DeleteCommentRefresh" with commentId and then closes
        // the fragment.
        viewModel.getDeleteCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String aBoolean) {
                if (!TextUtils.isEmpty(aBoolean)) {
                    AppToast.showCustomText1(getContext(),"删除成功");
                    if (TextUtils.isEmpty(deleteParams.get("deleteComment"))) {
                        int deletePosition = Integer.parseInt(deleteParams.get("position"));
                        mAdapter.getDataList().remove(deletePosition);
                        mAdapter.notifyItemRemoved(deletePosition);

                        // The count is pre-decremented, so a total of 5 shows 4.
                        totalCommentTv.setText(String.format("共%s条评论", --totalComment));
                    } else {
                        Intent intent = new Intent(getActivity().getPackageName() + ".DeleteCommentRefresh");
                        intent.putExtra("commentId",commentId);
                        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                        dismiss();
                    }
                }
            }
        });
        viewModel.getReportCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A null or empty result is treated as a failed report.
                if(!TextUtils.isEmpty(s)){
                    AppToast.showCustomText1(getActivity(), "举报成功");
                }else{
                    AppToast.showCustomText1(getActivity(), "举报失败");

                }
            }
        });
        viewModel.getPraiseCommentObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.d("onChanged", "getPraiseCommentObservable aBoolean: "+aBoolean);
                // On success, the extras carry the header comment's id and its current isPraise
                // and praiseNum, as set by the header's local toggle.
                if(aBoolean){
                    Intent intent = new Intent(getActivity().getPackageName() + ".PraiseCommentRefresh");
                    intent.putExtra("commentId",commentId);
                    intent.putExtra("isPraise",commentData.isPraise);
                    intent.putExtra("praiseNum",commentData.praiseNum);
                    LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                }
            }
        });


        // Tapping a row the user wrote opens the delete menu. Tapping anyone else's row prepares a
        // reply where comment_id is that row's id and commentsId is the header's id.
        mAdapter.addListener(new DiscoveryVideosCommentAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(View v, int position) {
                // This local variable shadows the commentData field, so everything in this method
                // refers to the tapped row.
                DiscoveryVideosComment.ListBean commentData = mAdapter.getDataList().get(position);
                if (commentData.uid.equals(UserConfig.getInstance().getUid())) {
                    showMenuDialog(position);
                } else {
                    commentParams = new HashMap<>();
                    commentParams.put("comment_id", commentData.id);
                    commentParams.put("commentsId", commentId);
                    commentParams.put("rep_uid", commentData.uid);
                    commentParams.put("dynamicId", dynamicId);
                    commentParams.put("rep_nickname", mAdapter.getDataList().get(position).nickName);
                    showCommentDialog(dynamicId, true, v, commentRv);
                }
            }

            @Override
            public void onReplyCommentClick(View v, int index, Map<String, String> params) {

            }

            @Override
            public void onMoreCommentClick(int index) {

            }

            @Override
            public void onPraiseClick(int position) {
                // Praising a row only sends the request. No local toggle or count change happens
                // here.
                viewModel.praiseComment(getActivity(), dynamicId, mAdapter.getDataList().get(position).id);
            }

            @Override
            public void onMoreMenuClick(int position) {
                showMenuDialog(position);
            }
        });

        // Load-more uses the current page value, which the comments observer advances after each
        // non-empty page.
        commentRv.setOnLoadMoreListener(()->{
            viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), commentId, page, PAGE_SIZE);
        });
        // The first request goes out with page equal to FIRST_PAGE. dynamicId must parse as an
        // int, otherwise parseInt throws.
        viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), commentId, page, PAGE_SIZE);
    }

    /**
     * 删除&举报 弹窗
     */
    private void showMenuDialog(final int position) {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        TextView menuDel = contentView.findViewById(R.id.menuTv02);
        View line = contentView.findViewById(R.id.line02);
        TextView menuReport = contentView.findViewById(R.id.menuTv01);
        TextView menuCancel = contentView.findViewById(R.id.menuCancel);

        // The row is captured once when the menu opens. Both handlers act on this row and on the
        // position passed in.
        final DiscoveryVideosComment.ListBean commentData = mAdapter.getDataList().get(position);
        if(commentData.uid.equals(UserConfig.getInstance().getUid())){
            menuReport.setText("删除");
        }else{
            if (UserConfig.getInstance().getUid().equals(dynamicUid)) {
                menuDel.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                menuDel.setText("删除");
            }
            menuReport.setText("举报");
        }

        mBottomSheetDialog.setContentView(contentView);
        menuDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments");
                ADialog.newBuilder()
                        .with(getContext())
                        .width(0.8f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .layoutId(R.layout.dialog_dynamic_comment_remove)
                        .viewOnClickDismissListener(R.id.tv_cancel, null)
                        .viewOnClickDismissListener(R.id.tv_confirm,new OnClickDismissListener() {
                            @Override
                            public void onClick(View v,View dialog) {
                                MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments_determine");
                                deleteParams = new HashMap<>();
                                // The position is stored as a string and parsed back with parseInt
                                // by the delete observer.
                                deleteParams.put("position", String.valueOf(position));

                                viewModel.deleteComment(getActivity(),dynamicId,1,commentData.id,2);
                            }
                        })
                        .create()
                        .show();
                mBottomSheetDialog.dismiss();
            }
        });
        menuReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commentData.uid.equals(UserConfig.getInstance().getUid())){
                    MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments");
                    ADialog.newBuilder()
                            .with(getContext())
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .layoutId(R.layout.dialog_dynamic_comment_remove)
                            .viewOnClickDismissListener(R.id.tv_cancel, null)
                            .viewOnClickDismissListener(R.id.tv_confirm,new OnClickDismissListener() {
                                @Override
                                public void onClick(View v,View dialog) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments_determine");
                                    deleteParams = new HashMap<>();
                                    deleteParams.put("position", String.valueOf(position));
                                    viewModel.deleteComment(getActivity(),dynamicId,1,commentData.id);
                                }
                            })
                            .create()
                            .show();
                }else{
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

    /**
     * Text and voice replies both go through replyComment with the same flag. Their results reach
     * the reply observer registered in onActivityCreated.
     */
    @Override
    public void commentContent(Map<String, String> params) {
        viewModel.replyComment(getActivity(), params, false);
    }

    @Override
    public void commentVoice(Map<String, String> params) {
        viewModel.replyComment(getActivity(), params, false);
    }


}
