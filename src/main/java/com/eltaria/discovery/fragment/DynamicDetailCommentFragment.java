/*
 * Shows the first five comments of a post inside its detail screen and keeps that short list, the
 * total-count label, the "see all" entry and the empty view in step with every comment action.
 * onViewCreated calls initViews, which reads the arguments written by newInstance, registers a
 * local broadcast receiver, binds observers to the inherited viewModel's results and requests the
 * first page. Each request stores its context in commentParams or deleteParams, such as the row
 * position, content or comment id. The matching observer reads that context back to patch the list
 * without a reload. The host should call setDynamicUid to supply the post entity, author uid and
 * showType that the analytics calls, menus and request types depend on.
 */
package com.eltaria.discovery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.adpater.BottomSheetAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity;
import com.eltaria.discovery.activity.HomeDynamicDetailActivity;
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

/**
 * @des 详情评论Fragment
 */
public class DynamicDetailCommentFragment extends DynamicDetailCommentAbsFragment {

    /**
     * When pageFrom equals this value, commentContent and commentVoice add "from"="1" to the
     * top-level comment request; replies are sent without it.
     */
    public static final String EDITOR_COMMENT_FROM = "EDITOR_COMMENT_FROM";

    /**
     * Suffixes only. initViews prefixes each one with the package name to build the IntentFilter,
     * and the receiver compares actions built the same way, so the two places must stay in sync.
     */
    private static final String[] BROADCAST_ACTION = new String[] {
            ".DeleteCommentRefresh",
            ".PraiseCommentRefresh",
            ".dynamicGiftSendSuccess"
    };
    ////////////////////////////////////////////////////////////////////////
    //                           ↓↓↓↓For Ui                               //
    ///////////////////////////////////////////////////////////////////////
    public ViewGroup findAllView;
    /**
     * Shows "共有 N 条评论" from totalComment, or "评论" when the total is zero or below.
     */
    public TextView totalCommentTv;
    /**
     * Holds at most five top-level comments. Both the list-result observer and the new-comment
     * observer trim to that size.
     */
    public RecyclerView commentRv;
    public View emptyView;
    public TextView emptyCommentTv;
    private String TAG = DynamicDetailCommentFragment.class.getSimpleName();
    /**
     * Sent as Integer.parseInt(dynamicId) on every load, so it must be a numeric string or each
     * reload throws.
     */
    private String dynamicId;
    private String dynamicUid;
    /**
     * Comment to jump to, taken from the arguments. When it is non-empty, the first page
     * highlights that comment and scrolls to it, and replyComment uses it as the reply target.
     */
    private String commentId;
    /**
     * Read only by replyComment, where an empty value or "0" means the reply goes to the listed
     * comment itself rather than to a stub built from commentId.
     */
    private String replyId;
    /**
     * Parent comment of the target. When the target is itself a reply, the parent is what appears
     * in the top-level list, so the parent's row is used for scrolling and indexing.
     */
    private String commentsId;
    private DiscoveryDynamicEntity dynamicEntity;
    /**
     * Chooses request codes: 5 gives type 2 for deletes and 4 for stick-top, and any other value
     * gives 1 and 3. It is also compared with TYPE_DISCOVER_RECOMMEND_SHOW before the datagrand
     * push.
     */
    private int showType;
    private noCommentCallback mNoCommentCallback;
    /**
     * Passed to pushDatagrandBhv after a successful comment, only when showType is the recommend
     * type and dynamicEntity is set.
     */
    private String datagrandId;
    boolean isRelatedInto;

    private final int FIRST_PAGE = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Reset to FIRST_PAGE before every full reload. The list observer highlights comments and
     * shows the empty view only when this equals FIRST_PAGE.
     */
    private int page = FIRST_PAGE;
    /**
     * Row in the displayed list of the target comment or its parent, or -1 before one is found.
     * replyComment treats a value of 0 or more as proof that the target was loaded, then calls
     * findCommentIndex to locate it in the current data.
     */
    int commentIndex = -1;
    /**
     * 接收广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared against the package name plus each suffix, matching the filter
            // built in initViews.
            String action = intent.getAction();
            Log.d(TAG, "BroadcastReceiver action: " + action);
            // Shared by the delete and praise branches as the position of the matched comment; -1
            // means it is not among the rows on screen.
            int deleteIndex = -1;
            if ((getActivity().getPackageName() + ".DeleteCommentRefresh").equals(action)) {
                String commentId = intent.getStringExtra("commentId");
                if (mAdapter.getDataList().size() > 0) {
                    for (DiscoveryVideosComment.ListBean listBean1 : mAdapter.getDataList()) {
                        if (listBean1.id.equals(commentId)) {
                            deleteIndex = mAdapter.getDataList().indexOf(listBean1);
                            break;
                        }
                    }
                    // A comment that is not among the up-to-five loaded rows leaves the list and
                    // the count unchanged.
                    if (deleteIndex >= 0) {
                        mAdapter.getDataList().remove(deleteIndex);
                        mAdapter.notifyDataSetChanged();
                        // Pre-decrement means a total of 3 shows "共有 2 条评论" and a total of 1 shows
                        // "共有 0 条评论". A total already at 0 shows "评论" and is not lowered.
                        totalCommentTv.setText(totalComment > 0 ? String.format("共有 %s 条评论", --totalComment) : "评论");
                    }
                }
            } else if ((getActivity().getPackageName() + ".PraiseCommentRefresh").equals(action)) {
                String commentId = intent.getStringExtra("commentId");
                boolean isPraise = intent.getBooleanExtra("isPraise", false);
                // praiseNum falls back to 0 and isPraise to false when the sender leaves the
                // extras out.
                int praiseNum = intent.getIntExtra("praiseNum", 0);
                if (mAdapter.getDataList().size() > 0) {
                    for (DiscoveryVideosComment.ListBean listBean1 : mAdapter.getDataList()) {
                        if (listBean1.id.equals(commentId)) {
                            deleteIndex = mAdapter.getDataList().indexOf(listBean1);
                            break;
                        }
                    }
                    if (deleteIndex >= 0) {
                        // Copies the praise state in place and rebinds; the total count is not
                        // touched for praise changes.
                        mAdapter.getDataList().get(deleteIndex).isPraise = isPraise;
                        mAdapter.getDataList().get(deleteIndex).praiseNum = praiseNum;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if ((getActivity().getPackageName() + ".dynamicGiftSendSuccess").equals(action)) {
                // A gift sent elsewhere triggers a reload of the first page so the list reflects
                // the server state.
                page = FIRST_PAGE;
                viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);

            }
        }
    };

    /**
     * The four keys must match the getString calls in initViews, which read them back once the
     * view exists.
     */
    public static DynamicDetailCommentFragment newInstance(String dynamicId, String commentId, String replyId, String commentsId) {
        Bundle args = new Bundle();
        DynamicDetailCommentFragment fragment = new DynamicDetailCommentFragment();
        args.putString("dynamicId", dynamicId);
        args.putString("commentId", commentId);
        args.putString("replyId", replyId);
        args.putString("commentsId", commentsId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delete sheet for the current user's own reply. The position and commentId stored in
     * deleteParams are what the delete observers use to find the row and reply to remove.
     */
    private void showMenuDialog(int pos, String commentId, boolean isReplyComment) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        TextView deleteTv = (TextView) sheetView.findViewById(R.id.menuTv01);
        TextView cancelTv = (TextView) sheetView.findViewById(R.id.menuCancel);
        deleteTv.setText("删除");
        mBottomSheetDialog.setContentView(sheetView);
        deleteTv.setOnClickListener(v -> {
            deleteParams = new HashMap();
            deleteParams.put("commentId", commentId);
            deleteParams.put("position", String.valueOf(pos));
            if (isReplyComment) {
                // Reply and top-level deletes share the type code: 2 when showType is 5, otherwise
                // 1.
                viewModel.deleteReplyComment(getActivity(), dynamicId, showType != 5 ? 1 : 2, commentId);
            } else {
                viewModel.deleteComment(getActivity(), dynamicId, showType != 5 ? 1 : 2, commentId);
            }
            mBottomSheetDialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
    }

    /**
     * Prepares commentParams for a reply, then opens the reply dialog. position may be -1 when
     * called from replyComment, and the reply observer then only shows a toast.
     */
    public void clickComment(int position, @Nullable View view, DiscoveryVideosComment.ListBean listBean) {
        commentParams = new HashMap<>();
        commentParams.put("position", String.valueOf(position));
        commentParams.put("dynamicId", dynamicId);
        // A reply belongs to its thread's root. If the tapped item has a parent commentsId other
        // than "0", that parent is used; otherwise the item's own id is used. For example, a reply
        // with commentsId "7" threads under 7, while a top-level comment with id "9" threads under
        // 9.
        if (!TextUtils.isEmpty(listBean.commentsId) && !listBean.commentsId.equals("0")) {
            commentParams.put("commentsId", listBean.commentsId);
        } else {
            commentParams.put("commentsId", listBean.id);
        }
        commentParams.put("comment_id", listBean.id);
        commentParams.put("rep_uid", listBean.uid);
        commentParams.put("rep_nickname", listBean.nickName);
        // The true flag marks this as a reply. commentRv and the tapped view are passed so the
        // dialog can anchor to the row.
        showCommentDialog(dynamicId, true, view, commentRv);
    }


    ////////////////////////////////////////////////////////////////////////
    //                           ↓↓↓↓对外暴露的方法↓↓↓↓                  //
    ///////////////////////////////////////////////////////////////////////


    @Override
    public void initViews(View view) {
        super.initViews(view);
        findAllView = view.findViewById(R.id.findAllView);
        totalCommentTv = view.findViewById(R.id.totalCommentTv);
        commentRv = view.findViewById(R.id.commentRv);
        emptyView = view.findViewById(R.id.emptyView);
        emptyCommentTv = view.findViewById(R.id.emptyCommentTv);
        // The observers cast this layout manager to LinearLayoutManager for
        // scrollToPositionWithOffset, so it must stay a LinearLayoutManager.
        commentRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 注册评论相关广播监听器
        IntentFilter filter = new IntentFilter();
        for (String action : BROADCAST_ACTION) {
            filter.addAction(getActivity().getPackageName() + action);
        }

        // Registered with the application context's LocalBroadcastManager. onDestroy unregisters
        // the same receiver from the same instance.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(receiver, filter);
        // The arguments must have been set through newInstance; otherwise getArguments() returns
        // null here.
        dynamicId = getArguments().getString("dynamicId");
        commentId = getArguments().getString("commentId");
        replyId = getArguments().getString("replyId");
        commentsId = getArguments().getString("commentsId");
        // The adapter only exists from this point on. A setDynamicUid call before this stores the
        // fields, and the list observer passes the entity to the adapter on the next result.
        mAdapter = new DiscoveryVideosCommentAdapter(getActivity());
        commentRv.setAdapter(mAdapter);

        ConsecutiveScrollerLayout scrollView = (ConsecutiveScrollerLayout) view.findViewById(R.id.scrollView);
        scrollView.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollmovestate) {
                Log.d("onScrollChange", "onScrollChange: " + scrollY + " oldScrollY: " + oldScrollY + " getOwnScrollY: " + scrollView.getOwnScrollY() + " isScrollBottom: " + scrollView.isScrollBottom() + "  scrollState: " + scrollView.getScrollState());
                // Asks the host to show recommendations once the scroller reaches the bottom and
                // its scroll state is 0, which is the resting value in this check.
                if (scrollView.isScrollBottom() && scrollView.getScrollState() == 0) {
                    if (mNoCommentCallback != null) {
                        mNoCommentCallback.showRecommend();
                    }
                }
            }

        });

        // With no comments on screen, tapping the empty view starts a top-level comment.
        emptyView.setOnClickListener(v -> {
            startComment();
        });

        // Opens the full comment list in a dialog. Any operation reported back reloads the first
        // page, because the five rows here may no longer match.
        findAllView.setOnClickListener(v -> {
            DiscoveryCommentFragment commentFragment = DiscoveryCommentFragment.newInstance(dynamicEntity, showType, pageFrom);
            commentFragment.show(getChildFragmentManager(), "comment");
            commentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                @Override
                public void operate(int type) {
                    page = FIRST_PAGE;
                    viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
                }
            });

        });

        // The new-comment observer follows the view lifecycle, as do the other observers below.
        viewModel.getCommentObservable().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                // The analytics pushes run for every emission, including an empty id. The request
                // id falls back to null when no entity has been supplied.
                if (showType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW && dynamicEntity != null) {
                    RecAgentUtils.pushDatagrandBhv(4, datagrandId);
                }
                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicId), 4);

                String content = commentParams.get("content");
                V2RecAgentUtils.trackComment(dynamicEntity != null ? dynamicEntity.getRequest_id() : null,
                        Integer.parseInt(dynamicId), "feed", content == null ? "" : content, "community");

                // A non-empty id means the comment was created. A local item is built from
                // commentParams and the user profile so the new comment shows without a reload.
                if (!TextUtils.isEmpty(commentId)) {
                    String content1 = commentParams.get("content");
                    String audioUrl1 = commentParams.get("audio_url");
                    // audio_time is parsed only when present, so a text comment gets 0.
                    int audioTime1 = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;
                    DiscoveryVideosComment.ListBean listBean1 = new DiscoveryVideosComment.ListBean();
                    listBean1.content = content1;
                    listBean1.audioTime = audioTime1;
                    listBean1.audioUrl = audioUrl1;
                    listBean1.id = commentId;
                    listBean1.uid = UserConfig.getInstance().getUid();
                    listBean1.nickName = UserConfig.getInstance().getNickName();
                    listBean1.avatar = UserConfig.getInstance().getAvatar();
                    listBean1.praiseNum = 0;
                    // Display text for the local item; the server's timestamp replaces it on the
                    // next load.
                    listBean1.createdAt = "刚刚";
                    listBean1.audioStatus = true;
                    String imgUrl = commentParams.get("imgUrl");
                    if(!TextUtils.isEmpty(imgUrl)){
                        listBean1.imgUrl = imgUrl;
                    }
                    DiscoveryVideosComment.ListBean.User user = new DiscoveryVideosComment.ListBean.User();
                    user.avatar = UserConfig.getInstance().getAvatar();
                    user.nickName = UserConfig.getInstance().getNickName();
                    user.currentCity = SpManager.getUserInstance().getString("CURRENTCITYNAME");
                    user.levelIcon = UserConfig.getInstance().getString("USER_LEVEL_ICON");
                    listBean1.user = user;

                    // An empty list before insertion marks this as the first comment, which sets
                    // firstComment and shows the toast.
                    if (mAdapter.getDataList().size() == 0) {
                        listBean1.firstComment = 1;
                        AppToast.showCustomText1(mContext, "您是给此岛友评论的第一人哦~");
                    }
                    // The newest comment goes to the top, then the list is cut back to five. With
                    // five rows shown, the sixth entry, the oldest shown, is dropped. The copy
                    // into a new ArrayList detaches it from the subList view of the old list.
                    mAdapter.getDataList().add(0,listBean1);

                    List<DiscoveryVideosComment.ListBean> cuttingList = mAdapter.getDataList().subList(0, Math.min(5, mAdapter.getDataList().size()));
                    mAdapter.setDataList(new ArrayList<>(cuttingList));

                    // The new comment counts: 3 becomes "共有 4 条评论", the first one "共有 1 条评论".
                    totalCommentTv.setText(String.format("共有 %s 条评论", ++totalComment));
                    // "See all" appears at five or more comments in total, the same threshold used
                    // after loads and deletes.
                    if (totalComment >= 5) {
                        findAllView.setVisibility(View.VISIBLE);
                    } else {
                        findAllView.setVisibility(View.GONE);
                    }

                    if (mAdapter.getDataList().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        commentRv.setVisibility(View.VISIBLE);
                    }
                    // Scrolls to row 0 so the inserted comment is visible.
                    LinearLayoutManager manager = (LinearLayoutManager) commentRv.getLayoutManager();
                    manager.scrollToPositionWithOffset(0, 0);
                    // Each host activity type gets the new total for its own comment counter;
                    // other hosts get nothing.
                    if (getActivity() != null) {
                        if (getActivity() instanceof DiscoveryDynamicDetailActivity) {
                            ((DiscoveryDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                        } else if (getActivity() instanceof HomeDynamicDetailActivity) {
                            ((HomeDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                        }
                    }

                }
            }
        });

        // Handles a created reply. The row to update is the position saved in commentParams when
        // the reply dialog was opened.
        viewModel.getReplyCommentObservable().observe(getViewLifecycleOwner(), stringRequestResult -> {
            String commentId = stringRequestResult;
            LogUtil.d("onSuccess commentmessagecommentId: " + commentId);
            if (!TextUtils.isEmpty(commentId)) {
                // A negative position means the replied-to comment is not in the loaded rows, as
                // when replyComment passes -1, so only a success toast is shown.
                int position = Integer.parseInt(commentParams.get("position"));
                if (position < 0) {
                    AppToast.showCustomText1(mContext, "回复评论成功");
                    return;
                }
                String content1 = commentParams.get("content");
                String audioUrl1 = commentParams.get("audio_url");
                int audioTime1 = commentParams.get("audio_time") != null ? Integer.parseInt(commentParams.get("audio_time")) : 0;


                // Uses the position recorded at tap time, so the rows must not have shifted since
                // then. replys must be non-null, though its list may be null.
                DiscoveryVideosComment.ListBean listBean1 = mAdapter.getDataList().get(position);
                List<DiscoveryVideosComment.ListBean> replyComments = listBean1.replys.list;
                if (replyComments == null) {
                    replyComments = new ArrayList<>();
                    listBean1.replys.list = replyComments;
                }
                DiscoveryVideosComment.ListBean listBean2 = new DiscoveryVideosComment.ListBean();
                listBean2.content = content1;
                listBean2.audioTime = audioTime1;
                listBean2.audioUrl = audioUrl1;
                listBean2.id = commentId;
                // commentsId here is the thread root chosen in clickComment, or the value supplied
                // by the adapter map.
                listBean2.commentsId = commentParams.get("commentsId");
                listBean2.uid = UserConfig.getInstance().getUid();
                listBean2.nickName = UserConfig.getInstance().getNickName();
                listBean2.avatar = UserConfig.getInstance().getAvatar();
                listBean2.replyUid = commentParams.get("rep_uid");
                listBean2.replyNickName = commentParams.get("rep_nickname");
                listBean2.praiseNum = 0;
                listBean2.createdAt = "刚刚";
                listBean2.audioStatus = true;

                String imgUrl = commentParams.get("imgUrl");
                if(!TextUtils.isEmpty(imgUrl)){
                    listBean2.imgUrl = imgUrl;
                }
                // The newest reply is placed first, and the reply total is raised by one so the
                // row's count stays right without a reload.
                replyComments.add(0,listBean2);
                listBean1.replys.total += 1;
                mAdapter.notifyItemChanged(position);
                // Unlike a new comment, the count only rises when it is already above zero. From 4
                // it becomes "共有 5 条评论", and from 0 it stays "评论" at 0.
                totalCommentTv.setText(totalComment > 0 ? String.format("共有 %s 条评论", ++totalComment) : "评论");
                if(getActivity() != null){
                    if (getActivity() instanceof DiscoveryDynamicDetailActivity) {
                        ((DiscoveryDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                    } else if (getActivity() instanceof HomeDynamicDetailActivity) {
                        ((HomeDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                    }
                }

            }

        });
        // Result of getAllComments. It replaces totalComment with the server total and replaces
        // the rows with the first five of the returned list.
        viewModel.getDiscoveryVideosCommentObservable().observe(getViewLifecycleOwner(), result -> {
            if (result == null) return;
            mAdapter.setWorkTag(result.worksTag);
            // result.total is a string and must parse as an int.
            totalComment = Integer.parseInt(result.total);
            totalCommentTv.setText(totalComment > 0 ? String.format("共有 %s 条评论", totalComment) : "评论");
            List<DiscoveryVideosComment.ListBean> dataList = result.list;
            if (dataList != null && !dataList.isEmpty()) {
                // Only the first five are kept, copied so that later edits do not write through to
                // the result's list.
                List<DiscoveryVideosComment.ListBean> cuttingList = dataList.subList(0, Math.min(5, dataList.size()));
                cuttingList = new ArrayList<>(cuttingList);
                emptyView.setVisibility(View.GONE);
                commentRv.setVisibility(View.VISIBLE);
                // Target matching runs only on the first page and only when commentId was given.
                if (!TextUtils.isEmpty(commentId) && page == FIRST_PAGE) {
                    for (DiscoveryVideosComment.ListBean listBean1 : cuttingList) {
                        // Matching the parent records its row and continues without highlighting.
                        // A later exact match on commentId overrides that row and is highlighted.
                        // For example, with rows [id 7, id 9] and commentsId 7: a commentId of 12
                        // gives row 0 unhighlighted, and a commentId of 9 gives row 1 highlighted.
                        if (!TextUtils.isEmpty(commentsId) && commentsId.equals(listBean1.id)) {
                            commentIndex = cuttingList.indexOf(listBean1);
                            continue;
                        }
                        if (commentId.equals(listBean1.id)) {
                            listBean1.localField.isHighlight = true;
                            commentIndex = cuttingList.indexOf(listBean1);
                            break;
                        }
                    }
                }
                mAdapter.setDataList(cuttingList);
                if (commentIndex >= 0) {
                    // Posted so the scroll runs after the adapter has taken the new rows.
                    commentRv.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager manager = (LinearLayoutManager) commentRv.getLayoutManager();
                            manager.scrollToPositionWithOffset(commentIndex, 0);
                        }
                    });
                }

            } else {
                // An empty result hides the list only on the first page, but the recommendation
                // callback runs for any page.
                if (page == FIRST_PAGE) {
                    commentRv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (mNoCommentCallback != null) {
                    mNoCommentCallback.showRecommend();
                }
            }
            if (totalComment >= 5) {
                findAllView.setVisibility(View.VISIBLE);
            } else {
                findAllView.setVisibility(View.GONE);
            }
            // 根据动态作者判断是否可以删除评论
            if (!TextUtils.isEmpty(dynamicUid)) {
                mAdapter.setDynamicUid(dynamicEntity);
            }
        });
        // Removes the top-level row at the position stored in deleteParams when the delete was
        // confirmed, then lowers the count by the same pre-decrement rule as the broadcast path.
        viewModel.getDeleteCommentObservable().observe(getViewLifecycleOwner(), stringRequestResult -> {
            if (!TextUtils.isEmpty(stringRequestResult)) {
                AppToast.showCustomText1(mContext, "删除成功");
                int position = Integer.parseInt(deleteParams.get("position"));
                mAdapter.getDataList().remove(position);
                mAdapter.notifyItemRemoved(position);
                totalCommentTv.setText(totalComment > 0 ? String.format("共有 %s 条评论", --totalComment) : "评论");
                if (totalComment >= 5) {
                    findAllView.setVisibility(View.VISIBLE);
                } else {
                    findAllView.setVisibility(View.GONE);
                }
                // Removing the last visible row swaps the list for the empty view.
                if (mAdapter.getDataList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    commentRv.setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    if (getActivity() instanceof DiscoveryDynamicDetailActivity) {
                        ((DiscoveryDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                    } else if (getActivity() instanceof HomeDynamicDetailActivity) {
                        ((HomeDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                    }
                }

            }

        });
        // Handles a deleted reply. The stored position is the parent row, and the reply is found
        // inside that row's replys.list by the stored commentId.
        viewModel.getDeleteReplyCommentObservable().observe(getViewLifecycleOwner(), stringRequestResult -> {
            if (!TextUtils.isEmpty(stringRequestResult)) {
                //根据标识更新 相对应的item
                String indexPos = deleteParams.get("position");
                if (!TextUtils.isEmpty(indexPos)) {
                    // The count drops before the search, so it is lowered even when the reply is
                    // not in the loaded replies.
                    totalCommentTv.setText(totalComment > 0 ? String.format("共有 %s 条评论", --totalComment) : "评论");
                    String commentId = deleteParams.get("commentId");
                    int deleteIndex = -1;
                    DiscoveryVideosComment.ListBean listBean = mAdapter.getDataList().get(Integer.parseInt(indexPos));
                    for (DiscoveryVideosComment.ListBean listBean1 : listBean.replys.list) {
                        if (listBean1.id.equals(commentId)) {
                            deleteIndex = listBean.replys.list.indexOf(listBean1);
                            break;
                        }

                    }
                    // Only a found reply is removed and the thread total lowered. The row is
                    // rebound with the "ACTION_DELETE_COMMENT" payload either way.
                    if (deleteIndex >= 0) {
                        int oldTotal = listBean.replys.total;
                        listBean.replys.list.remove(deleteIndex);
                        listBean.replys.total = oldTotal - 1;
                    }
                    mAdapter.notifyItemChanged(Integer.parseInt(indexPos), "ACTION_DELETE_COMMENT");
                    if (getActivity() != null) {
                        if (getActivity() instanceof DiscoveryDynamicDetailActivity) {
                            ((DiscoveryDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                        } else if (getActivity() instanceof HomeDynamicDetailActivity) {
                            ((HomeDynamicDetailActivity) getActivity()).refreshCommentUI(totalComment);
                        }
                    }
                }

            }

        });
        // An empty result is treated as failure and any non-empty result as success.
        viewModel.getReportCommentObservable().observe(getViewLifecycleOwner(), success -> {
            if (!TextUtils.isEmpty(success)) {
                AppToast.showCustomText1(getActivity(),"举报成功");
            } else {
                AppToast.showCustomText1(getActivity(),"举报失败");
            }
        });
        // A changed top flag can reorder comments, so the first page is reloaded instead of being
        // patched locally.
        viewModel.getStickTopCommentObservable().observe(getViewLifecycleOwner(), success -> {
            if (!TextUtils.isEmpty(success)) {
                page = FIRST_PAGE;
                viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
            }
        });

        mAdapter.addListener(new DiscoveryVideosCommentAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickComment(position, view, mAdapter.getDataList().get(position));
            }

            @Override
            public void onReplyCommentClick(View view, int position, Map<String, String> map) {


                // When the tapped text is ellipsized on its last line, the full reply thread opens
                // instead of the reply dialog or menu.
                if ((view instanceof TextView)) {
                    TextView textView = (TextView) view;
                    if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_comment_detail");
                        DiscoveryReplyFragment replyFragment = DiscoveryReplyFragment.newInstance(dynamicId, dynamicUid, map.get("comment_id"), mAdapter.getDataList().get(position));
                        replyFragment.show(getFragmentManager(), "reply");

                        return;
                    }

                }


                // The adapter's map supplies comment_id, rep_uid and the other reply fields, on
                // top of the row position.
                commentParams = new HashMap<>();
                commentParams.put("position", String.valueOf(position));
                commentParams.putAll(map);
                // Tapping the current user's own reply offers deletion; any other reply opens the
                // reply dialog. The map must contain rep_uid.
                if (map.get("rep_uid").equals(UserConfig.getInstance().getUid())) {
                    showMenuDialog(position, map.get("comment_id"), true);
                } else {
                    showCommentDialog(dynamicId, true, view, commentRv);
                }


            }

            @Override
            public void onMoreCommentClick(int position) {
                // Opens the full reply thread of the row's comment in a child dialog.
                DiscoveryReplyFragment replyFragment = DiscoveryReplyFragment.newInstance(dynamicId, dynamicUid, mAdapter.getDataList().get(position));
                replyFragment.show(getChildFragmentManager(), "reply");
            }

            @Override
            public void onPraiseClick(int position) {
                // Only sends the request here. The displayed praise state changes through the
                // PraiseCommentRefresh broadcast.
                viewModel.praiseComment(getActivity(), dynamicId, mAdapter.getDataList().get(position).id);
            }

            @Override
            public void onMoreMenuClick(int position) {
                // Builds the menu from roles: type 3 toggles top, type 1 deletes and type 2
                // reports.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_rv, null);
                RecyclerView menuRv = (RecyclerView) sheetView.findViewById(R.id.recyclerView);
                menuRv.setLayoutManager(new LinearLayoutManager(mContext));
                BottomSheetAdapter menuAdapter = new BottomSheetAdapter(mContext);
                menuRv.setAdapter(menuAdapter);
                List<BottomSheetAdapter.MenuActionItem> menuActionDataList = new ArrayList<>();

                TextView cancelTv = (TextView) sheetView.findViewById(R.id.menuCancel);
                DiscoveryVideosComment.ListBean listBean = mAdapter.getDataList().get(position);

                // 我是动态作者
                if (UserConfig.getInstance().getUid().equals(dynamicUid)) {
                    BottomSheetAdapter.MenuActionItem menuTop = new BottomSheetAdapter.MenuActionItem();
                    menuTop.type = 3;
                    menuTop.name = listBean.isTop ? "取消置顶" : "置顶";
                    menuActionDataList.add(menuTop);
                }

                // 我是评论作者 或者 我是动态本人
                if (listBean.uid.equals(UserConfig.getInstance().getUid()) || UserConfig.getInstance().getUid().equals(dynamicUid)) {
                    BottomSheetAdapter.MenuActionItem menuDelete = new BottomSheetAdapter.MenuActionItem();
                    menuDelete.type = 1;
                    menuDelete.name = "删除";

                    menuActionDataList.add(menuDelete);
                }

                // 不是评论作者
                if (!listBean.uid.equals(UserConfig.getInstance().getUid())) {
                    BottomSheetAdapter.MenuActionItem menuReport = new BottomSheetAdapter.MenuActionItem();
                    menuReport.type = 2;
                    menuReport.name = "举报";
                    menuActionDataList.add(menuReport);
                }

                menuAdapter.setDataList(menuActionDataList);
                mBottomSheetDialog.setContentView(sheetView);
                menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        BottomSheetAdapter.MenuActionItem actionItem = menuAdapter.getDataList().get(i);
                        if (actionItem.type == 3) {
                            if (listBean.isTop) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_comments_canceltop");
                            } else {
                                MobAgentUtils.addAgent(mContext, "xqd_community_comments_top");
                            }
                            // showType 5 sends type 4 and other values send 3, and the observer
                            // reloads on success.
                            viewModel.stickTopComment(mContext, listBean.id, dynamicId, showType == 5 ? 4 : 3);
                            mBottomSheetDialog.dismiss();
                        } else if (actionItem.type == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_delete_comments");

                            // Deletion needs confirmation in a dialog 0.8 of the width, with
                            // height -2. deleteParams is written only when confirmed.
                            ADialog.newBuilder().with(mContext).width(0.8f).height(-2)
                                    .layoutId(R.layout.dialog_dynamic_comment_remove)
                                    .viewOnClickDismissListener(R.id.tv_cancel, null)
                                    .viewOnClickDismissListener(R.id.tv_confirm,
                                            new OnClickDismissListener() {
                                                @Override
                                                public void onClick(View v, View dialogView) {
                                                    MobAgentUtils.addAgent(mContext, "xqd_community_delete_comments_determine");
                                                    deleteParams = new HashMap();
                                                    deleteParams.put("position", String.valueOf(position));
                                                    // Deleting one's own comment uses the four-argument
                                                    // call. A post author deleting someone else's
                                                    // comment uses the overload with an extra 2. Both
                                                    // map showType 5 to 2 and other values to 1.
                                                    if (listBean.uid.equals(UserConfig.getInstance().getUid())) {
                                                        viewModel.deleteComment(getActivity(), dynamicId, showType != 5 ? 1 : 2, listBean.id);
                                                    } else {
                                                        viewModel.deleteComment(getActivity(), dynamicId, showType == 5 ? 2 : 1, listBean.id, 2);
                                                    }
                                                }
                                            }).show();


                            mBottomSheetDialog.dismiss();
                        } else if (actionItem.type == 2) {
                            // Hands the comment id to the report screen; the result is not
                            // observed here.
                            ReportActivity.Companion.startSelf(getActivity(), listBean.id, 2, 3);

                            mBottomSheetDialog.dismiss();
                        }


                    }
                });

                cancelTv.setOnClickListener(v -> {
                    mBottomSheetDialog.dismiss();
                });
                mBottomSheetDialog.show();

            }
        });
        // Initial load, issued after all observers are bound so the first result is handled.
        viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here rather than in onCreateView, so the view lifecycle owner used by the
        // observers exists.
        initViews(view);
    }


    @Override
    public Object layout() {
        // The content view comes from onCreateView instead of this method.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_detail_comment, container, false);
    }


    /**
     * Unregisters the receiver registered in initViews, using the same application-context
     * LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }




    @Override
    public void loadData() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Requests the current page only while the list is attached, visible and has a layout manager.
     * The result goes through the same observer, which keeps at most five rows.
     */
    public void loadMore() {
        if (commentRv != null && commentRv.isShown() && commentRv.getLayoutManager() != null) {
            viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
        }
    }




    /**
     * May run before or after initViews. The adapter is updated now only if it already exists;
     * otherwise the list observer applies the entity. dynamic must be non-null.
     */
    public void setDynamicUid(DiscoveryDynamicEntity dynamic, int showType) {
        this.dynamicUid = dynamic.getUid();
        this.dynamicEntity = dynamic;
        this.showType = showType;
        if (mAdapter != null) {
            mAdapter.setDynamicUid(dynamic);
        }
    }

    public void setPageFrom(String from) {
        this.pageFrom = from;
    }

    /**
     * Public full reload from the first page, the same steps as the gift and stick-top paths.
     */
    public void refreshComments() {
        page = FIRST_PAGE;
        viewModel.getAllComments(getActivity(), Integer.parseInt(dynamicId), "", page, PAGE_SIZE);
    }

    /**
     * Chooses the reply target when the host asks to reply. With the target loaded and replyId
     * empty or "0", it replies to that row. Otherwise, with a commentId and a rep_uid other than
     * the current user, it replies to a stub comment. In every other case it starts a top-level
     * comment.
     */
    public void replyComment(String rep_uid, String rep_nickname) {
        // findCommentIndex runs only when the last load found the target, and it searches the
        // current rows, which may have changed since.
        int index = commentIndex >= 0 ? findCommentIndex() : -1;
        if (index >= 0 && (TextUtils.isEmpty(replyId) || replyId.equals("0"))) {
            clickComment(index, null, mAdapter.getDataList().get(index));
            return;
        } else {
            if (!TextUtils.isEmpty(commentId) && !UserConfig.getInstance().getUid().equals(rep_uid)) {
                // The stub carries only the ids and the reply user. Its index may be -1, in which
                // case the reply observer only shows a toast.
                DiscoveryVideosComment.ListBean listBean = new DiscoveryVideosComment.ListBean();
                listBean.id = commentId;
                listBean.commentsId = commentsId;
                listBean.uid = rep_uid;
                listBean.nickName = rep_nickname;
                clickComment(index, null, listBean);
                return;
            }

        }


        startComment();
    }

    public void setAudioComment(boolean audioComment) {
        isAudioComment = audioComment;
    }

    /**
     * An exact commentId match wins; otherwise the first row whose id equals commentsId is
     * returned, else -1. With rows [7, 9, 12], commentId "9" gives 1. With commentId "30" and
     * commentsId "12" it gives 2.
     */
    private int findCommentIndex() {
        int index = -1;
        List<DiscoveryVideosComment.ListBean> dataList = mAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            String id = dataList.get(i).id;
            if (commentId.equals(id)) {
                return i;
            }
            if (index < 0 && !TextUtils.isEmpty(commentsId) && commentsId.equals(id)) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void commentContent(Map<String, String> map) {
        // A missing or empty "is_reply" marks a top-level comment; any value sends a reply. The
        // created-comment and created-reply observers then patch the list from commentParams.
        if (TextUtils.isEmpty(map.get("is_reply"))) {
            if (EDITOR_COMMENT_FROM.equals(pageFrom)) {
                map.put("from", "1");
            }
            viewModel.comment(getActivity(), map, false);
        } else {
            viewModel.replyComment(getActivity(), map, false);
        }
    }

    @Override
    public void commentVoice(Map<String, String> map) {
        // Voice input follows the same top-level or reply split as text.
        if (TextUtils.isEmpty(map.get("is_reply"))) {
            if (EDITOR_COMMENT_FROM.equals(pageFrom)) {
                map.put("from", "1");
            }
            viewModel.comment(getActivity(), map, false);
        } else {
            viewModel.replyComment(getActivity(), map, false);
        }
    }

    public void startComment() {
        // A fresh map without "position", so a top-level comment never reuses the row context of
        // an earlier reply.
        commentParams = new HashMap<>();
        commentParams.put("dynamicId", dynamicId);
        showCommentDialog(dynamicId, false, null, null);
    }

    public void setNoCommentCallback(noCommentCallback callback) {
        this.mNoCommentCallback = callback;
    }

    public void setDatagrandId(String datagrandId) {
        this.datagrandId = datagrandId;
    }

    public void setRecommendSourceFrom(String recommendSourceFrom) {
        this.recommendSourceFrom = recommendSourceFrom;
    }

    public void setRelatedInto(boolean isRelatedInto) {
        this.isRelatedInto = isRelatedInto;
    }

    /**
     * The host's hook for showing recommended content. It is called when the scroller comes to
     * rest at the bottom and when a load returns no comments.
     */
    public interface noCommentCallback {
        void showRecommend();
    }


}
