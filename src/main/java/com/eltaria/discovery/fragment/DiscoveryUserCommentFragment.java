/*
 * Shows the comments on one dynamic for the given uid as a paged list and keeps that list in step
 * with the user's own actions and with local broadcasts. onActivityCreated reads both arguments,
 * attaches the adapter, registers the broadcast receiver, subscribes to each view-model result
 * stream, wires the item callbacks and then requests the first page. Item actions first store
 * their context in commentParams or deleteParams and then call the view model. The matching
 * observer reads that map back when the result arrives, so the map must be filled before the
 * request is sent. On dismissal, the count parsed from the total label is handed to an optional
 * callback.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现页  --用户评论列表
 */
public class DiscoveryUserCommentFragment extends DiscoveryCommentAbsFragment {

    /**
     * Used only as the tag for the Log.d call in the receiver.
     */
    private String TAG = DiscoveryUserCommentFragment.class.getSimpleName();

    private String dynamicId;
    private String uid;

    private final int FIRST_PAGE = 1;
    private final  int PAGE_SIZE = 50;
    /**
     * Next page to request. It starts at FIRST_PAGE and advances only after a non-empty page
     * arrives. A response that arrives while it still equals FIRST_PAGE clears the list first.
     */
    private int page = FIRST_PAGE;

    /**
     * onActivityCreated reads both values back under the same keys. dynamicId must parse as an
     * int, because every load passes it through Integer.parseInt.
     */
    public static DiscoveryUserCommentFragment newInstance(String dynamicId, String uid) {
        Bundle args = new Bundle();
        DiscoveryUserCommentFragment fragment = new DiscoveryUserCommentFragment();
        args.putString("dynamicId", dynamicId);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Suffixes that get the package name prefixed to form the full action strings. onReceive
     * compares against the same prefixed strings, so a new suffix here also needs its own branch
     * there.
     */
    private static final String[] BROADCAST_ACTION = {
            ".DeleteCommentRefresh",
            ".PraiseCommentRefresh"};


    /**
     * Each branch searches the current data list in order for the first row whose id equals the
     * commentId extra. If no row matches, pos stays -1 and nothing changes. A delete removes that
     * row. A praise overwrites isPraise and praiseNum with the extras, which default to false and
     * 0 when absent. Both branches then redraw the whole list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG,"BroadcastReceiver action: "+action);

            if ((getActivity().getPackageName() + ".DeleteCommentRefresh").equals(action)) {

                String commentId = intent.getStringExtra("commentId");
                if (mAdapter.getDataList().size() > 0) {
                    int pos = -1;
                    for (DiscoveryVideosComment.ListBean bean : mAdapter.getDataList()) {
                        if (bean.id.equals(commentId)) {
                            pos = mAdapter.getDataList().indexOf(bean);
                            break;
                        }
                    }
                    if (pos>=0){
                        mAdapter.getDataList().remove(pos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else  if ((getActivity().getPackageName() + ".PraiseCommentRefresh").equals(action)) {
                String commentId = intent.getStringExtra("commentId");
                boolean isPraise = intent.getBooleanExtra("isPraise",false);
                int praiseNum = intent.getIntExtra("praiseNum",0);
                if (mAdapter.getDataList().size() > 0) {
                    int pos = -1;
                    for (DiscoveryVideosComment.ListBean bean : mAdapter.getDataList()) {
                        if (bean.id.equals(commentId)) {
                            pos = mAdapter.getDataList().indexOf(bean);
                            break;
                        }
                    }

                    if (pos>=0){
                        mAdapter.getDataList().get(pos).isPraise = isPraise;
                        mAdapter.getDataList().get(pos).praiseNum = praiseNum;
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    };



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //注册广播
        IntentFilter filter = new IntentFilter();
        for (String action : BROADCAST_ACTION) {
            filter.addAction(getActivity().getPackageName() + action);
        }
        // Registered on the application context's LocalBroadcastManager. onDestroy unregisters it
        // from the same instance, so the two calls must stay paired.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, filter);

        dynamicId = getArguments().getString("dynamicId");
        uid = getArguments().getString("uid");

        // Positions passed to the adapter callbacks below are used directly as indexes into
        // mAdapter.getDataList().
        mAdapter = new DiscoveryVideosCommentAdapter(getActivity());
        commentRv.setAdapter(new LRecyclerViewAdapter(mAdapter));
        commentRv.setRefreshProgressStyle(-1);
        commentRv.setPullRefreshEnabled(true);
        commentRv.setLoadMoreEnabled(true);

        // Builds a row for the comment just posted from commentParams plus the signed-in user's
        // uid, nickname and avatar, then inserts it at index 0. For example, content "hi" with
        // audio_time "5" gives a row with content "hi", audioTime 5 and praiseNum 0. A missing
        // audio_time gives 0, while a non-numeric one throws NumberFormatException.
        viewModel.getCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {

                if (!TextUtils.isEmpty(commentId)){

                    String commentToString = commentParams.get("content");
                    String imgUrl = commentParams.get("imgUrl");
                    String audio_url = commentParams.get("audio_url");
                    int audio_time =  commentParams.get("audio_time")!=null ? Integer.parseInt(commentParams.get("audio_time")) : 0;

                    DiscoveryVideosComment.ListBean listBean = new DiscoveryVideosComment.ListBean();
                    listBean.content = commentToString;
                    listBean.audioTime = audio_time;
                    listBean.audioUrl = audio_url;
                    listBean.imgUrl = imgUrl;
                    listBean.id = commentId;
                    listBean.uid = UserConfig.getInstance().getUid();
                    listBean.nickName = UserConfig.getInstance().getNickName();
                    listBean.avatar = UserConfig.getInstance().getAvatar();
                    listBean.praiseNum = 0;
                    listBean.createdAt= "刚刚";

                    mAdapter.getDataList().add(0,listBean);
                    mAdapter.notifyDataSetChanged();

                    // Undoes the empty state that the page observer sets when the first page was
                    // empty.
                    if (mAdapter.getDataList().size()> 0) {
                        emptyTv.setVisibility(View.GONE);
                        commentRv.setVisibility(View.VISIBLE);
                    }
                    ((LinearLayoutManager) commentRv.getLayoutManager()).scrollToPositionWithOffset(0,0);//滚动到顶部
                }
            }
        });
        // The parent row is picked by the position that onItemClick or onReplyCommentClick stored
        // in commentParams. Its replys object must exist, but a null replys.list is created here.
        // The new reply goes to the head of that list and the total is incremented. For example,
        // position "2" with replys.total 4 puts the reply first in row 2's list and makes the
        // total 5. Only that row is redrawn.
        viewModel.getReplyCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                LogUtil.d("onSuccess commentmessagecommentId: "+commentId);
                if (!TextUtils.isEmpty(commentId)){
                    int position = Integer.parseInt(commentParams.get("position"));

                    String commentToString = commentParams.get("content");
                    String imgUrl = commentParams.get("imgUrl");
                    String audio_url = commentParams.get("audio_url");
                    int audio_time =  commentParams.get("audio_time")!=null ? Integer.parseInt(commentParams.get("audio_time")) : 0;

                    DiscoveryVideosComment.ListBean comment = mAdapter.getDataList().get(position);
                    List<DiscoveryVideosComment.ListBean> list = comment.replys.list;
                    if(list == null){
                        list = new ArrayList<>();
                        comment.replys.list = list;
                    }

                    DiscoveryVideosComment.ListBean listBean = new DiscoveryVideosComment.ListBean();
                    listBean.content = commentToString;
                    listBean.audioTime = audio_time;
                    listBean.audioUrl = audio_url;
                    listBean.imgUrl = imgUrl;
                    listBean.id = commentId;
                    listBean.commentsId = commentParams.get("commentsId");
                    listBean.uid = UserConfig.getInstance().getUid();
                    listBean.nickName = UserConfig.getInstance().getNickName();
                    listBean.avatar = UserConfig.getInstance().getAvatar();
                    // These come from the tapped row or reply, so the new reply shows whom it
                    // answers.
                    listBean.replyUid = commentParams.get("rep_uid");
                    listBean.replyNickName = commentParams.get("rep_nickname");
                    listBean.praiseNum = 0;
                    listBean.createdAt= "刚刚";

                    list.add(0,listBean);


                    //更新item reply的 total
                    DiscoveryVideosComment.ListBean.ReplyBean replys = comment.replys;
                    replys.total++;

                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        // refreshComplete runs before the null check so the loading indicator stops even when no
        // data came back. For example, a first load of 10 items appends them and moves page to 2,
        // and the next load-more asks for page 2. If that page is empty, no-more is set and the 10
        // rows stay.
        viewModel.getDiscoveryVideosCommentObservable().observe(this, new Observer<DiscoveryVideosComment>() {
            @Override
            public void onChanged(@Nullable DiscoveryVideosComment discoveryVideosComment) {
                if (commentRv!=null){
                    commentRv.refreshComplete(0);
                }
                if (discoveryVideosComment == null){
                    return;
                }

                // This fixed label holds no digits, so onDismiss reports nothing until a delete
                // handler rewrites the label with a count.
                totalCommentTv.setText("好友评论");

                if (page == FIRST_PAGE){
                    mAdapter.clear();
                }

                List<DiscoveryVideosComment.ListBean> list = discoveryVideosComment.list;
                if (list!=null && !list.isEmpty()){
                    emptyTv.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);

                    mAdapter.addAll(list);

                    page ++;
                }else {
                    commentRv.setNoMore(true);
                    // The empty view replaces the list only when the very first page is empty. An
                    // empty later page just stops loading more.
                    if (page == FIRST_PAGE){
                        commentRv.setVisibility(View.GONE);
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Reads the position stored by onMoreMenuClick, removes that row, decrements totalComment
        // and writes it into the label. For example, with totalComment 8 the label becomes 共7条评论,
        // and onDismiss would later report 7. When the last row is removed, the empty view is
        // shown.
        viewModel.getDeleteCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                if (!TextUtils.isEmpty(commentId)){
                    int position = Integer.parseInt(deleteParams.get("position"));
                    mAdapter.getDataList().remove(position);
                    mAdapter.notifyItemRemoved(position);
                    totalCommentTv.setText(String.format("共%s条评论",--totalComment));
                    if(mAdapter.getDataList().size()==0){
                        emptyTv.setVisibility(View.VISIBLE);
                        commentRv.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Runs only when deleteParams holds a position, which showMenuDialog stores. The label
        // count drops before the search, so it drops even when no reply with the stored commentId
        // is found in the parent row.
        viewModel.getDeleteReplyCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                if(!TextUtils.isEmpty(commentId)){
                    String position = deleteParams.get("position");
                    if(!TextUtils.isEmpty(position))
                    {

                        totalCommentTv.setText(String.format("共%s条评论",--totalComment));

                        int index = -1;
                        String deleteCommentId = deleteParams.get("commentId");

                        DiscoveryVideosComment.ListBean  listBean = mAdapter.getDataList().get(Integer.parseInt(position));


                        for(DiscoveryVideosComment.ListBean  child : listBean.replys.list ){
                            if(child.id.equals(deleteCommentId)){
                                index = listBean.replys.list.indexOf(child);
                                break;
                            }
                        }

                        // A match removes the reply and lowers replys.total by one. The redraw is
                        // sent with the "ACTION_DELETE_COMMENT" payload so the adapter can update
                        // only part of the row.
                        if (index>=0 ){
                            //更新item reply的 total
                            DiscoveryVideosComment.ListBean.ReplyBean replys = listBean.replys;
                            int total = replys.total;
                            replys.list.remove(index);
                            listBean.replys.total = total -1;

                        }
                        mAdapter.notifyItemChanged(Integer.parseInt(position),"ACTION_DELETE_COMMENT");

                    }
                }
            }
        });

        // Any non-empty result counts as success; an empty or null result shows the failure text.
        viewModel.getReportCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (!TextUtils.isEmpty(s)){
                    AppToast.showCustomText1(getActivity(),"举报成功");
                }else {
                    AppToast.showCustomText1(getActivity(),"举报失败");
                }
            }
        });

        // Requests the current value of page, which the page observer advanced after the previous
        // non-empty load.
        commentRv.setOnLoadMoreListener(() -> {
            viewModel.getUserAllComments(getActivity(),Integer.parseInt(dynamicId),uid,page,0);
        });


        mAdapter.addListener(new DiscoveryVideosCommentAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_commentlist_comment");
                //参数
                commentParams = new HashMap<>();
                commentParams.put("position",String.valueOf(position));
                commentParams.put("dynamicId",dynamicId);
                commentParams.put("comment_id",mAdapter.getDataList().get(position).id);
                commentParams.put("commentsId",mAdapter.getDataList().get(position).id);
                commentParams.put("rep_uid",mAdapter.getDataList().get(position).uid);
                commentParams.put("rep_nickname",mAdapter.getDataList().get(position).nickName);

                showCommentDialog(dynamicId,true,view,commentRv);
            }

            @Override
            public void onMoreCommentClick(int position) {
                // Opens the reply sheet with the whole row object rather than only its id.
                DiscoveryReplyFragment fragment = DiscoveryReplyFragment.newInstance(dynamicId,"",mAdapter.getDataList().get(position));
                fragment.show(getFragmentManager(),"reply");
            }

            @Override
            public void onMoreMenuClick(int position) {
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
                TextView menuTv01 = dialogView.findViewById(R.id.menuTv01);
                TextView menuCancel = dialogView.findViewById(R.id.menuCancel);

                DiscoveryVideosComment.ListBean listBean = mAdapter.getDataList().get(position);
                // Compares the row's author with the signed-in user: one's own comment offers
                // delete, anyone else's offers report. The same check runs again at click time to
                // pick the action.
                if(listBean.uid.equals(UserConfig.getInstance().getUid())){//删除
                    menuTv01.setText("删除");

                }else {
                    menuTv01.setText("举报");
                }

                mBottomSheetDialog.setContentView(dialogView);

                menuTv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(listBean.uid.equals(UserConfig.getInstance().getUid())){//删除

                            // Only the position is needed here, because the top-level delete
                            // observer removes by index.
                            deleteParams = new HashMap<>();
                            deleteParams.put("position",String.valueOf(position));
                            viewModel.deleteComment(getActivity(),dynamicId,1,listBean.id);
                        }else {
                            // Opens the report screen for this comment id. The result is not tied
                            // to this dialog.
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


            @Override
            public void onPraiseClick(int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_commentlist_like");
                // Only sends the request; the row is not changed here. It changes when a praise
                // broadcast naming this comment id reaches the receiver.
                viewModel.praiseComment(getActivity(),dynamicId,mAdapter.getDataList().get(position).id);
            }

            @Override
            public void onReplyCommentClick(View view,int position ,Map<String,String> map) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_commentlist_comment");
                commentParams = new HashMap<>();
                commentParams.put("position",String.valueOf(position));
                // The adapter's map supplies comment_id, rep_uid and the other reply fields on top
                // of the position. It must contain rep_uid, which is dereferenced on the next
                // line.
                commentParams.putAll(map);
                // Tapping one's own reply offers deletion with isReplyComment set to true. Tapping
                // anyone else's reply opens the reply input instead.
                if(map.get("rep_uid").equals(UserConfig.getInstance().getUid())){//如果是自己的评论条
                    showMenuDialog(position,map.get("comment_id"),true);
                }else{
                    showCommentDialog(dynamicId,true,view,commentRv);
                }
            }

        });

        // Issues the first load after every observer is attached, with page still at FIRST_PAGE,
        // so the response clears and fills the list.
        viewModel.getUserAllComments(getActivity(),Integer.parseInt(dynamicId),uid,page,0);
    }


    /**
     * Offers only a delete option. The commentId and position stored in deleteParams are what the
     * delete observers read back, and isReplyComment decides whether deleteReplyComment or
     * deleteComment is called.
     */
    private void showMenuDialog(int position,String commentId,boolean isReplyComment){
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        TextView menuTv01 = dialogView.findViewById(R.id.menuTv01);
        TextView menuCancel = dialogView.findViewById(R.id.menuCancel);

        menuTv01.setText("删除");

        mBottomSheetDialog.setContentView(dialogView);

        menuTv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteParams = new HashMap<>();
                deleteParams.put("commentId",commentId);
                deleteParams.put("position", String.valueOf(position));
                if(isReplyComment){
                    viewModel.deleteReplyComment(getActivity(),dynamicId,1,commentId);
                }else {
                    viewModel.deleteComment(getActivity(),dynamicId,1,commentId);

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

    @Override
    public void commentContent(Map<String,String> params) {
        // An absent or empty is_reply value posts a new top-level comment, and any other value
        // posts a reply. Either way the result comes back through the comment or reply observer.
        if (TextUtils.isEmpty(params.get("is_reply"))){
            viewModel.comment(getActivity(),params,false);
        }else{
            viewModel.replyComment(getActivity(),params,false);
        }

    }


    @Override
    public void commentVoice(Map<String,String> params) {
        // Routed exactly like commentContent, by the is_reply key.
        if (TextUtils.isEmpty(params.get("is_reply"))){
            viewModel.comment(getActivity(),params,false);
        }else{
            viewModel.replyComment(getActivity(),params,false);
        }

    }

    //获取字符串中的数字 例如 共12条回复  结果为 12
    public String getNumbers(String content) {
        // Returns the first run of digits, or an empty string when there is none. For example,
        // "共12条回复" gives "12" and "好友评论" gives "".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Implemented by the host to receive the comment count that onDismiss parses from the label.
     */
    public interface commentCallback{
        void operate(int commentnum);
    }

    /**
     * Optional. onDismiss skips the callback while this is null.
     */
    private commentCallback mCommentCallback;

    public void setCommentCallback(commentCallback mCommentCallback) {
        this.mCommentCallback = mCommentCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // getActivity() must still be non-null here so the receiver is removed from the same
        // manager it was registered with.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback fires only when a callback is set and the label contains digits. For
        // example, a label reading 共7条评论 passes 7.
        if (mCommentCallback!=null){
           String number = getNumbers(totalCommentTv.getText().toString());
           if (!TextUtils.isEmpty(number)) {
               mCommentCallback.operate(Integer.parseInt(number));
           }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again on every resume, so it stays hidden in this list even if something showed
        // it while the fragment was paused.
        inputTv.setVisibility(View.GONE);
        // Records a page-enter event, which onPause pairs with a leave event.
        MobAgentUtils.addAgent(getContext(), "xqd_page_community_article_follow_commentlist");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(getContext(), "xqd_lleftpage_community_article_follow_commentlist");

    }


}
