/*
 * Shows the comment list for one dynamic post, loads it page by page, and keeps it in step with
 * new comments, replies, deletes, pins, praises and reports. onActivityCreated reads the
 * arguments, builds the adapter, registers a local broadcast receiver, subscribes to the view
 * model's observables, wires the list listeners and then requests the first page. Click handlers
 * store request details in commentParams or deleteParams before calling the view model or opening
 * the comment dialog. The matching observer reads those maps back when the result arrives, so each
 * result is applied using the map written by the latest action. On dismiss, the count shown in the
 * header text is parsed back to an int and handed to an optional callback.
 */
package com.eltaria.discovery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.adpater.BottomSheetAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态评论列表
 */

public class DiscoveryCommentFragment extends DiscoveryCommentAbsFragment {

    private String TAG = DiscoveryCommentFragment.class.getSimpleName();
    /**
     * The list observer treats page 1 as a fresh load that clears the adapter, and the pin
     * observer resets to this value to force a reload.
     */
    private final int FIRST_PAGE = 1;
    /**
     * Sent as the page size with every getAllComments request.
     */
    private final int PAGE_SIZE = 50;
    /**
     * Next page to request; it starts at 1 and is advanced only when a non-empty page arrives.
     */
    private int page = FIRST_PAGE;
    /**
     * Taken from the "dynamicId" argument and replaced by the entity's id when an entity was
     * passed; each list request passes it through Integer.parseInt, so it must hold a decimal
     * number by then.
     */
    private String dynamicId;
    /**
     * When pageFrom equals this value, new top-level comments are sent with "from" set to "1".
     */
    public static final String EDITOR_COMMENT_FROM = "EDITOR_COMMENT_FROM";

    /**
     * Suffixes only: the package name is prepended both when the filter is built and when the
     * receiver matches an action, so senders must build the action the same way.
     */
    private static final String[] BROADCAST_ACTION = {
            ".DeleteCommentRefresh",
            ".PraiseCommentRefresh",
    };

    /**
     * Uid of the post's author, compared with the current user's uid to offer pin and
     * delete-any-comment menu items.
     */
    String dynamicUid;

    /**
     * A value of 5 switches the type codes sent with delete (2 instead of 1) and pin (4 instead of
     * 3); it is also compared with TYPE_DISCOVER_RECOMMEND_SHOW to push a behaviour event after
     * commenting.
     */
    int showType;

    DiscoveryDynamicEntity dynamicEntity;

    /**
     * Only these three keys are stored; onActivityCreated fills dynamicId and dynamicUid from the
     * entity when it is non-null.
     */
    public static DiscoveryCommentFragment newInstance(DiscoveryDynamicEntity dynamicEntity, int showType, String pageFrom) {
        Bundle args = new Bundle();
        DiscoveryCommentFragment fragment = new DiscoveryCommentFragment();
        args.putSerializable("dynamicEntity", dynamicEntity);
        args.putInt("showType", showType);
        args.putString("pageFrom", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bottom sheet with a single delete item; isReplyComment chooses deleteReplyComment or
     * deleteComment, and the outcome arrives later through the matching delete observer.
     */
    private void showMenuDialog(final int position, String commentId, final boolean isReplyComment) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        TextView menuTv01 = sheetView.findViewById(R.id.menuTv01);
        TextView menuCancel = sheetView.findViewById(R.id.menuCancel);
        menuTv01.setText("删除");
        mBottomSheetDialog.setContentView(sheetView);
        menuTv01.setOnClickListener(v -> {
            // A fresh map holds the row position and comment id so the delete observers can find
            // the row once the request returns.
            deleteParams = new HashMap<>();
            deleteParams.put("commentId", commentId);
            deleteParams.put("position", String.valueOf(position));

            // 删除回复
            if (isReplyComment) {
                viewModel.deleteReplyComment(getActivity(), dynamicId, showType==5?2:1, commentId);

            } else {
                // 删除评论
                viewModel.deleteComment(getActivity(), dynamicId, showType==5?2:1, commentId);
            }
            // The sheet closes right after the request is sent, without waiting for the result.
            mBottomSheetDialog.dismiss();
        });
        menuCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        for (String s : BROADCAST_ACTION) {
            // Each suffix becomes a full action by prefixing the package name, matching the
            // strings the receiver compares against.
            intentFilter.addAction(getActivity().getPackageName() + s);
        }
        // Registered through the application context's manager; onDestroy unregisters the same
        // receiver from the same manager.
        LocalBroadcastManager.getInstance(getActivity()
                .getApplicationContext()).registerReceiver(receiver, intentFilter);
        Bundle args = getArguments();
        dynamicId = args.getString("dynamicId");
        pageFrom = args.getString("pageFrom");
        dynamicUid = args.getString("dynamicUid");
        showType=getArguments().getInt("showType");
        dynamicEntity = (DiscoveryDynamicEntity) getArguments().getSerializable("dynamicEntity");
        // The adapter must exist before the observers and listeners below, since they all read and
        // change its data list.
        mAdapter = new DiscoveryVideosCommentAdapter(getActivity());
        // Entity values take priority over the plain argument values read just above.
        if (dynamicEntity != null) {
            dynamicId = String.valueOf(dynamicEntity.getId());
            dynamicUid = dynamicEntity.getUid();
            mAdapter.setDynamicUid(dynamicEntity);
        }
        // The library wrapper supplies the pull-to-refresh and load-more behaviour enabled on the
        // next lines.
        commentRv.setAdapter(new LRecyclerViewAdapter(mAdapter));
        commentRv.setRefreshProgressStyle(-1);
        commentRv.setPullRefreshEnabled(true);
        commentRv.setLoadMoreEnabled(true);
        // 置顶评论监听
        viewModel.getStickTopCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                // A non-empty id means the pin change succeeded; page goes back to 1 so the whole
                // list is reloaded in the server's order and the list observer clears old rows
                // first.
                if (!TextUtils.isEmpty(commentId)) {
                    page = 1;
                    viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
                }
            }
        });

        // 监听评论
        viewModel.getCommentObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String commentId) {
                        // Relies on commentParams set when the comment dialog was opened; a
                        // missing audio_time becomes 0.
                        if (!TextUtils.isEmpty(commentId) && null != commentParams) {
                            String content = commentParams.get("content");
                            String audioUrl = commentParams.get("audio_url");
                            String imgUrl = commentParams.get("imgUrl");
                            int audioTime = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;
                            if (showType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW && dynamicEntity!=null){
                                // Behaviour event 4 is pushed only for the recommend-show type and
                                // only when an entity was passed.
                                RecAgentUtils.pushDatagrandBhv(4,dynamicEntity.getDatagrandId());
                            }
                            // 构造新增的评论数据
                            DiscoveryVideosComment.ListBean item = new DiscoveryVideosComment.ListBean();
                            item.content = content;
                            item.audioTime = audioTime;
                            item.audioUrl = audioUrl;
                            item.imgUrl=imgUrl;
                            item.id = commentId;
                            item.uid = UserConfig.getInstance().getUid();
                            item.nickName = UserConfig.getInstance().getNickName();
                            item.avatar = UserConfig.getInstance().getAvatar();
                            item.praiseNum = 0;
                            item.createdAt = "刚刚";

                            // Inserted at index 0, then the whole list is redrawn; the counter is
                            // incremented before formatting, so 12 comments becomes "共13条评论".
                            mAdapter.getDataList().add(0, item);
                            mAdapter.notifyDataSetChanged();
                            totalCommentTv.setText(String.format("共%s条评论", ++totalComment));
                            // After the insert the list is never empty, so this always swaps the
                            // empty text for the list.
                            if (mAdapter.getDataList().size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                                commentRv.setVisibility(View.VISIBLE);
                            }
                            // Scrolls to position 0 so the comment just inserted is on screen.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) commentRv.getLayoutManager();
                            linearLayoutManager.scrollToPositionWithOffset(0, 0); // 滚动到顶部
                        }
                    }
                });

        // 监听回复
        viewModel.getReplyCommentObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String replyCommentId) {
                        LogUtil.d("onSuccess commentmessagecommentId: " + replyCommentId);
                        if (!TextUtils.isEmpty(replyCommentId)) {
                            // "position" is the parent comment's index, written by
                            // onReplyCommentClick or onItemClick before the reply dialog opened.
                            int position = Integer.parseInt(commentParams.get("position"));
                            String content = commentParams.get("content");
                            String audioUrl = commentParams.get("audio_url");
                            String imgUrl = commentParams.get("imgUrl");
                            int audioTime = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;

                            DiscoveryVideosComment.ListBean video = mAdapter.getDataList().get(position);
                            // video.replys is dereferenced without a null check. When replys.list
                            // is null, a new list is created and assigned back to the comment,
                            // so the added reply is stored on the comment.
                            List<DiscoveryVideosComment.ListBean> replys = video.replys.list;
                            if (replys == null) {
                                replys = new ArrayList<>();
                                video.replys.list = replys;
                            }

                            // 构造回复数据
                            DiscoveryVideosComment.ListBean reply = new DiscoveryVideosComment.ListBean();
                            reply.content = content;
                            reply.audioTime = audioTime;
                            reply.audioUrl = audioUrl;
                            reply.imgUrl=imgUrl;
                            reply.id = replyCommentId;
                            // For a reply to a top-level comment, onItemClick set this to that
                            // comment's id; for a reply to a reply it comes from the adapter's
                            // params.
                            reply.commentsId=commentParams.get("commentsId");
                            reply.uid = UserConfig.getInstance().getUid();
                            reply.nickName = UserConfig.getInstance().getNickName();
                            reply.avatar = UserConfig.getInstance().getAvatar();
                            // rep_uid and rep_nickname identify the person being replied to.
                            reply.replyUid=commentParams.get("rep_uid");
                            reply.replyNickName=commentParams.get("rep_nickname");
                            reply.praiseNum = 0;
                            reply.createdAt = "刚刚";

                            // The newest reply goes first; the reply total and the overall comment
                            // count both grow by one, and only the parent row is redrawn.
                            replys.add(0, reply);
                            ++video.replys.total;
                            mAdapter.notifyItemChanged(position); // 刷新这条评论
                            totalCommentTv.setText(String.format("共%s条评论", ++totalComment));
                        }
                    }
                });

        // 监听获取所有评论
        viewModel.getDiscoveryVideosCommentObservable()
                .observe(this, new Observer<DiscoveryVideosComment>() {
                    @Override
                    public void onChanged(@Nullable DiscoveryVideosComment discoveryVideosComment) {
                        // Refresh is completed before the null check so the loading indicator
                        // stops even when the result is null.
                        if (null != commentRv) {
                            commentRv.refreshComplete(0);
                        }

                        if (null == discoveryVideosComment) {
                            return;
                        }

                        // The server's total replaces the local counter, discarding increments and
                        // decrements made locally since the last load.
                        totalComment = Integer.parseInt(discoveryVideosComment.total);
                        totalCommentTv.setText(String.format("共%s条评论", totalComment));
                        // Page 1 is a first load or reload, so old rows are cleared; later pages
                        // append.
                        if (page == 1) {
                            mAdapter.clear();
                        }

                        List<DiscoveryVideosComment.ListBean> list = discoveryVideosComment.list;

                        // Example: pages 1 and 2 each return 50 rows, so page becomes 3; page 3
                        // returns an empty list, which sets no-more and leaves page at 3; an empty
                        // page 1 shows the empty text instead of the list.
                        if (null != list && !list.isEmpty()) {
                            emptyTv.setVisibility(View.GONE);
                            commentRv.setVisibility(View.VISIBLE);
                            mAdapter.addAll(list);
                            page++;
                        } else {
                            commentRv.setNoMore(true);

                            if (page == 1) {
                                commentRv.setVisibility(View.GONE);
                                emptyTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // 监听删除评论
        viewModel.getDeleteCommentObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String deleteCommentId) {
                        if (!TextUtils.isEmpty(deleteCommentId)) {
                            // The row index comes from deleteParams, set by showMenuDialog or the
                            // delete confirmation before the request.
                            int index = Integer.parseInt(deleteParams.get("position"));
                            mAdapter.getDataList().remove(index);
                            mAdapter.notifyItemRemoved(index);
                            totalCommentTv.setText(String.format("共%s条评论", --totalComment));
                            // Removing the last row switches to the empty text.
                            if (mAdapter.getDataList().size() == 0) {
                                emptyTv.setVisibility(View.VISIBLE);
                                commentRv.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        // 删除回复
        viewModel.getDeleteReplyCommentObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String deleteCommentId) {
                        if (!TextUtils.isEmpty(deleteCommentId)) {
                            String deleteParam = deleteParams.get("position");
                            // Without a stored position nothing changes, not even the counter.
                            if (TextUtils.isEmpty(deleteParam)) {
                                return;
                            }
                            totalCommentTv.setText(String.format("共%s条评论", --totalComment));
                            String commentId = deleteParams.get("commentId");
                            DiscoveryVideosComment.ListBean video = mAdapter.getDataList().get(Integer.parseInt(deleteParam));
                            // cnt becomes the index of the reply whose id matches; if none matches
                            // it stays -1 and the reply list and total are left as they are, while
                            // the overall count is still decremented and the row redrawn.
                            int cnt = -1;
                            //删除回复
                            for (DiscoveryVideosComment.ListBean reply : video.replys.list) {
                                if (reply.id.equals(commentId)) {
                                    cnt = video.replys.list.indexOf(reply);
                                    break;
                                }
                            }
                            if (cnt >= 0) {
                                int startTemp = video.replys.total;
                                video.replys.list.remove(cnt);
                                video.replys.total = startTemp - 1;
                            }
                            // The "ACTION_DELETE_COMMENT" payload lets the adapter do a partial
                            // rebind of the parent row.
                            mAdapter.notifyItemChanged(Integer.parseInt(deleteParam), "ACTION_DELETE_COMMENT");
                        }
                    }
                });
        // An empty or null id shows the failure toast "举报失败"; any other value shows "举报成功".
        viewModel.getReportCommentObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String deleteCommentId) {
                        if (!TextUtils.isEmpty(deleteCommentId)) {
                            AppToast.showCustomText1(getActivity(), "举报成功");
                        } else {
                            AppToast.showCustomText1(getActivity(), "举报失败");
                        }
                    }
                });
        // 加载更多
        commentRv.setOnLoadMoreListener(() -> viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE));

        // 评论列表的点击事件
        mAdapter.addListener(new DiscoveryVideosCommentAdapter.OnAdapterListener() {

            // 评论列表中的回复点击事件
            @Override
            public void onReplyCommentClick(View view, int position, Map<String, String> params) {
                // Params from the adapter are merged over the position; when rep_uid equals the
                // current user's uid, a delete menu for that reply opens, otherwise the reply
                // dialog opens.
                commentParams = new HashMap<>();
                commentParams.put("position", String.valueOf(position));
                commentParams.putAll(params);
                if (params.get("rep_uid").equals(UserConfig.getInstance().getUid())) {
                    showMenuDialog(position, params.get("comment_id"), true);
                } else {
                    showCommentDialog(dynamicId, true, view, commentRv);
                }

            }

            // 评论条目的点击事件
            @Override
            public void onItemClick(View view, int position) {
                // The tapped comment becomes the reply target: its id is stored as both comment_id
                // and commentsId, and its author as rep_uid and rep_nickname, for the reply
                // observer to read back.
                commentParams = new HashMap<>();
                commentParams.put("position", String.valueOf(position));
                commentParams.put("dynamicId", dynamicId);
                commentParams.put("comment_id", mAdapter.getDataList().get(position).id);
                commentParams.put("commentsId", mAdapter.getDataList().get(position).id);
                commentParams.put("rep_uid", mAdapter.getDataList().get(position).uid);
                commentParams.put("rep_nickname", mAdapter.getDataList().get(position).nickName);

                showCommentDialog(dynamicId, true, view, commentRv);
            }

            // 点赞
            @Override
            public void onPraiseClick(int position) {
                // In this code a row's praise state is changed only by the PraiseCommentRefresh
                // broadcast handled in the receiver.
                viewModel.praiseComment(getActivity(), dynamicId, mAdapter.getDataList().get(position).id);
            }

            @Override
            public void onMoreCommentClick(int position) {
                // Opens the full reply list for the tapped comment as a dialog fragment.
                DiscoveryReplyFragment.newInstance(dynamicId, "", mAdapter.getDataList().get(position)).show(getFragmentManager(), "reply");
            }

            @Override
            public void onMoreMenuClick(int position) {
                // Menu items depend on role: type 3 (pin or unpin) for the post author, type 1
                // (delete) for the comment author or the post author, and type 2 (report) for
                // anyone but the comment author; e.g. the post author opening someone else's
                // comment sees pin, delete and report.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                final View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_rv, null);
                RecyclerView mRecyclerView = sheetView.findViewById(R.id.recyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                BottomSheetAdapter menuAdapter = new BottomSheetAdapter(getContext());
                mRecyclerView.setAdapter(menuAdapter);
                List<BottomSheetAdapter.MenuActionItem> list = new ArrayList<>();
                TextView menuCancel = sheetView.findViewById(R.id.menuCancel);
                DiscoveryVideosComment.ListBean listBean = mAdapter.getDataList().get(position);
                if (UserConfig.getInstance().getUid().equals(dynamicUid)) {
                    BottomSheetAdapter.MenuActionItem actionItem = new BottomSheetAdapter.MenuActionItem();
                    actionItem.type = 3;
                    actionItem.name = listBean.isTop ? "取消置顶" : "置顶";
                    list.add(actionItem);
                }
                // 删除自己的评论  发起人可以删除所有评论
                if (listBean.uid.equals(UserConfig.getInstance().getUid())||
                        UserConfig.getInstance().getUid().equals(dynamicUid)) {
                    BottomSheetAdapter.MenuActionItem actionItem = new BottomSheetAdapter.MenuActionItem();
                    actionItem.type = 1;
                    actionItem.name = "删除";
                    list.add(actionItem);
                }
                if (!listBean.uid.equals(UserConfig.getInstance().getUid())) {
                    BottomSheetAdapter.MenuActionItem actionItem = new BottomSheetAdapter.MenuActionItem();
                    actionItem.type = 2;
                    actionItem.name = "举报";
                    list.add(actionItem);
                }
                menuAdapter.setDataList(list);
                mBottomSheetDialog.setContentView(sheetView);
                menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position1) {
                        BottomSheetAdapter.MenuActionItem item = menuAdapter.getDataList().get(position1);
                        if (item.type == 3) {
                            // 置顶评论
                            viewModel.stickTopComment(getContext(), listBean.id, dynamicId,showType==5?4:3);
                            mBottomSheetDialog.dismiss();
                        } else if (item.type == 1) {
                            MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments");
                            ADialog.ABuilder builder = ADialog.newBuilder().with(getContext())
                                    .width(0.8f).height(-2.0F)
                                    .layoutId(R.layout.dialog_dynamic_comment_remove).
                                            viewOnClickDismissListener(R.id.tv_cancel, null);
                            builder.viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View view) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_community_delete_comments_determine");
                                    deleteParams = new HashMap<>();
                                    // The position is found with indexOf when delete is confirmed,
                                    // not taken from the menu position, so it matches the list as
                                    // it is at that moment.
                                    deleteParams.put("position", String.valueOf(mAdapter.getDataList().indexOf(listBean)));
                                    // Deleting one's own comment uses the four-argument call; the
                                    // post author deleting someone else's comment passes an extra
                                    // trailing 2.
                                    if (listBean.uid.equals(UserConfig.getInstance().getUid())) {
                                        viewModel.deleteComment(getActivity(), dynamicId, showType==5?2:1, listBean.id);

                                    } else {
                                        viewModel.deleteComment(getActivity(), dynamicId, showType==5?2:1, listBean.id,2);

                                    }
                                }
                            }).show();
                            mBottomSheetDialog.dismiss();
                        } else if (item.type == 2) {
                            // Reporting hands the comment id to ReportActivity; the result is not
                            // handled by the report observer in this flow.
                            ReportActivity.Companion.startSelf(getActivity(),listBean.id,2, 3);
                            mBottomSheetDialog.dismiss();
                        }
                    }
                });
                menuCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
                mBottomSheetDialog.show();
            }
        });
        // The first page is requested only after every observer is registered, so its result is
        // handled.
        viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()
                .getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners are set again on each resume; each starts a top-level comment with
        // commentParams holding only dynamicId, and isAudioComment picks text or voice input.
        inputTv.setOnClickListener(v -> {
            isAudioComment = false;
            commentParams = new HashMap<>();
            commentParams.put("dynamicId", dynamicId);
            showCommentDialog(dynamicId, false, null, null);
        });

        recordAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAudioComment = true;
                commentParams = new HashMap<>();
                commentParams.put("dynamicId", dynamicId);
                showCommentDialog(dynamicId, false, null, null);
            }
        });
    }

    @Override
    public void commentContent(Map<String, String> params) {
        // An empty "is_reply" marks a new top-level comment, which gets "from" set to "1" when
        // opened from the editor; anything else is sent as a reply.
        if (TextUtils.isEmpty(params.get("is_reply"))) {
            if (EDITOR_COMMENT_FROM.equals(pageFrom)) {
                params.put("from", "1");
            }
            viewModel.comment(getActivity(), params, false);
        } else {
            viewModel.replyComment(getActivity(), params, false);
        }
    }

    @Override
    public void commentVoice(Map<String, String> params) {
        // Same routing as commentContent, applied to voice comments.
        if (TextUtils.isEmpty(params.get("is_reply"))) {
            if (EDITOR_COMMENT_FROM.equals(pageFrom)) {
                params.put("from", "1");
            }
            viewModel.comment(getActivity(), params, false);
        } else {
            viewModel.replyComment(getActivity(), params, false);
        }
    }

    /**
     * Searches only top-level rows for the first one whose id matches the broadcast's commentId;
     * delete removes it and decrements the counter, while praise copies isPraise and praiseNum
     * from the extras, which default to false and 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = -1;
            String action = intent.getAction();
            Log.d(TAG, "BroadcastReceiver action: " + action);
            if ((getActivity().getPackageName() + ".DeleteCommentRefresh").equals(action)) {
                String commentId = intent.getStringExtra("commentId");
                // An empty list, or no matching id, leaves index at -1 and nothing changes.
                if (mAdapter.getDataList().size() > 0) {
                    for (DiscoveryVideosComment.ListBean recVideo : mAdapter.getDataList()) {
                        if (recVideo.id.equals(commentId)) {
                            index = mAdapter.getDataList().indexOf(recVideo);
                            break;
                        }
                    }
                    if (index >= 0) {
                        mAdapter.getDataList().remove(index);
                        mAdapter.notifyDataSetChanged();
                        totalCommentTv.setText(String.format("共%s条评论", --totalComment));
                    }
                }
            } else if ((getActivity().getPackageName() + ".PraiseCommentRefresh").equals(action)) {
                String commentId = intent.getStringExtra("commentId");
                boolean isPraise = intent.getBooleanExtra("isPraise", false);
                int praiseNum = intent.getIntExtra("praiseNum", 0);
                if (mAdapter.getDataList().size() > 0) {
                    for (DiscoveryVideosComment.ListBean recVideo : mAdapter.getDataList()) {
                        if (recVideo.id.equals(commentId)) {
                            index = mAdapter.getDataList().indexOf(recVideo);
                            break;
                        }
                    }
                    if (index >= 0) {
                        mAdapter.getDataList().get(index).isPraise = isPraise;
                        mAdapter.getDataList().get(index).praiseNum = praiseNum;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    /**
     * Optional listener told the final comment count when the dialog is dismissed.
     */
    private commentCallback mCommentCallback;

    public void setCommentCallback(commentCallback commentCallback) {
        mCommentCallback = commentCallback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCommentCallback != null) {
            // The count is read back from the header text, e.g. "共13条评论" gives "13" and then 13.
            mCommentCallback.operate(Integer.parseInt(getNumbers(totalCommentTv.getText().toString())));
        }
    }

    /**
     * Returns the first run of digits in content, or "" when there is none; the loop returns on
     * its first match, so it runs at most once.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    public interface commentCallback {
        void operate(int comments);

    }
}
