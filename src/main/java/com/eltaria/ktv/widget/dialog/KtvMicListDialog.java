/*
 * Shows a paged list of room members in a bottom sheet and lets the user invite one of them to a
 * mic seat. initView sizes the sheet and picks the title from the room type. It then wires the
 * list and calls loadData. loadData, pull-to-refresh and load-more all lead to fetchKtvList, and
 * the shared page field holds the next page to request; it is reset to 1 before each fresh load.
 * Tapping a member runs local checks, asks KTVRoomManager to allow the invite and, on success,
 * sends a JSON invite notice through RoomAPI. A notice that succeeds raises that member's invite
 * count, which the tap handler checks before any later invite.
 */
package com.eltaria.ktv.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.google.gson.Gson;
import com.cyteno.dialog.common.FragDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.adapter.KtvMicListAdapter;
import com.eltaria.ktv.bean.RoomMembersList;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.protocol.ICommonResponseCallback;
import com.eltaria.ktv.protocol.RoomAPI;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class KtvMicListDialog  extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private TextView ktvCancelTV;
    private RecyclerView rvTransRoom;
    private KtvMicListAdapter mKtvMicListAdapter;
    private KtvTransClickListener mKtvTransClickListener;
    private TextView micNumTv;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * page is the 1-based page the next request asks for and only advances after a non-empty page
     * arrives; pageNum is the page size sent with every request.
     */
    int page = 1 ,pageNum=20;
   View emptyLl;
   /**
    * Seat position passed in by the caller and written unchanged into every invite message this
    * dialog sends.
    */
   int position;
   /**
    * The current user's info; it supplies the sender uid and the sender seat label in invite
    * messages.
    */
   UserInfo mMyInfo;

    /**
     * 回调
     */
    public interface KtvTransClickListener {
        void onTransfrom(UserInfo bean);
    }

    public KtvMicListDialog(int position, UserInfo mMyInfo) {
        this.position = position;
        this.mMyInfo = mMyInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_mic_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sheet height is 87% of the value DensityUtil.getScreenDpHeight returns, cast down to an
        // int.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) * 0.87f));
        setShowHeight(true);
        ktvCancelTV = (TextView) rootView.findViewById(R.id.ktvCancelTV);
        rvTransRoom = (RecyclerView) rootView.findViewById(R.id.rvTransRoom);
        micNumTv = (TextView) rootView.findViewById(R.id.micNumTv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.titleTv);
         smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
         emptyLl = rootView.findViewById(R.id.emptyLl);
        // Room type 1 gets the first title and every other type gets the second.
        if(KTVRoomManager.getInstance().getRoomInfo().type==1){
            titleTv.setText("语聊房内岛友上麦");
        }else{
            titleTv.setText("歌房内岛友上麦");
        }
        ktvCancelTV.setOnClickListener(this);
        initRecycleView();
        // Runs after initRecycleView so the adapter and refresh listener exist before the first
        // results arrive.
        loadData();
    }




    private void initRecycleView() {
        mKtvMicListAdapter = new KtvMicListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvTransRoom.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rvTransRoom.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTransRoom.setAdapter(mKtvMicListAdapter);
        mKtvMicListAdapter.setOnTranstemClickListener(new KtvMicListAdapter.OnSongItemClickListener() {
            @Override
            public void onClick(UserInfo bean) {
                MobAgentUtils.addAgent(mContext, "xqd_livehouse_room_invite");
                // Checks run in order: a member with realNameAuth 0 gets the two-line info dialog,
                // and nothing is sent to the server.
                if(bean.getRealNameAuth()==0){
                    vipInterDialog("无法邀请上麦","对方还未完成实名认证信息，无法上麦");
                    return;
                }
                // A member invited twice already (inviteNum 2) gets the busy dialog. At inviteNum
                // 1 the invite goes ahead, and if the notice succeeds the count becomes 2, so the
                // next tap on that member stops here.
                if(bean.getInviteNum()>=2){
                    vipInterDialog2("对方可能在忙无法上麦，换人邀请试试吧");
                    return;
                }
                // The server-side limit check receives the target user ID as a string, and the
                // invite notice is only built in its onSuccess.
                KTVRoomManager.getInstance().ktvLimitMicUp(mContext, String.valueOf(bean.getUserID()),   new IExecuteCallback() {
                    @Override
                    public void onFailed(int errCode, Constants.OperationType type, String... msgs) {
                        // Only error code 20002 shows a toast; every other failure code is dropped
                        // without feedback.
                        if(errCode==20002){
                            AppToast.showShortText(mContext,"无法邀请上麦");
                        }
                    }

                    @Override
                    public void onSuccess(Constants.OperationType type) {
                        MicActionBean bean1=new MicActionBean();
                        bean1.setBusinessID("ktv_mic_invite");
                        bean1.setSelfUid(String.valueOf(mMyInfo.getUserID()));
                        // The sender label is the host text when the current user sits on mic
                        // index 0, otherwise the index followed by the seat suffix, e.g. index 3
                        // gives "3号麦".
                        if(mMyInfo.getMicIndex()==0){
                            bean1.setSelfName("房主");
                        }else{
                            bean1.setSelfName(mMyInfo.getMicIndex()+"号麦");
                        }
                        bean1.setAuName(""+bean.getNickName());
                        bean1.setMUid(String.valueOf(bean.getUserID()));
                        // Uses the position given to the constructor, not the tapped member's
                        // seat; ask state is fixed at 2 for every invite.
                        bean1.setPositio(position);
                        bean1.setAskState(2);
                        Gson gson = new Gson();
                        // micAct stays null if Gson throws, and the null check below then skips
                        // sending the notice.
                        String micAct = null;
                        try {
                            micAct = gson.toJson(bean1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(micAct!=null&&KTVRoomManager.getInstance().getRoomInfo()!=null){
                       RoomAPI.ktvNotice(mContext, KTVRoomManager.getInstance().getRoomInfo().getRoomId(), bean1.getMUid(), micAct, true, new ICommonResponseCallback() {
                           @Override
                           public void onResponse(int code, String... msgs) {
                               // Code 0 is the only response that counts as sent. The tapped
                               // member's own UserInfo is changed in place, and the whole adapter
                               // is redrawn so the new count takes effect.
                               if(code==0){
                                   bean.setInviteNum(bean.getInviteNum()+1);
                                   mKtvMicListAdapter.notifyDataSetChanged();
                               }
                           }
                       });
                      }
                    }
                });
            }

        });


        // Shows a count of 0 until the first response replaces it.
        micNumTv.setText("在线人数 " + 0);
      smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
          @Override
          public void onRefresh(@NonNull RefreshLayout refreshLayout) {
              // Refresh restarts at page 1, so the success handler replaces the list instead of
              // appending to it.
              page =1;
              fetchKtvList(pageNum);
          }

          @Override
          public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
              // Load-more keeps the current page, which the last non-empty response already
              // advanced.
              fetchKtvList(pageNum);
          }
      });
    }




    private void loadData() {
         // Resets paging so this load replaces anything shown before.
         page=1;
        fetchKtvList(pageNum);
    }
    /**
     * The pageNum parameter hides the field of the same name; every caller here passes the field,
     * so requests use size 20. The page number is always read from the page field.
     */
    public void fetchKtvList(int pageNum) {
        // With no room info, no request is made and nothing in the view changes.
        if (KTVRoomManager.getInstance().getRoomInfo() == null)  return;
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvMembersList(KTVRoomManager.getInstance().getRoomInfo().getRoomId(), page, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomMembersList>(mContext) {
                               @Override
                               public void onSuccess(RoomMembersList response) throws Exception {
                                   // Cleared first so that a null response still shows 0.
                                   micNumTv.setText("在线人数 " + 0);
                                   if(response != null){
                                       micNumTv.setText("在线人数 " + response.getPeopleNumber());
                                       // Loading indicators are finished only in this branch, when
                                       // the returned list has entries.
                                       if (!response.getRoomList().isEmpty()) {
                                           smartRefreshLayout.finishRefresh();
                                           smartRefreshLayout.finishLoadMore();
                                           emptyLl.setVisibility(View.GONE);
                                           smartRefreshLayout.setVisibility(View.VISIBLE);
                                           List<UserInfo> ktvRoomInfoList = response.getRoomList();
                                           // Page 1 replaces the adapter data and later pages
                                           // append. For example, the first load uses page 1 and
                                           // leaves page at 2, the next load-more requests page 2,
                                           // appends it and leaves page at 3.
                                           if (page == 1) {
                                               mKtvMicListAdapter.clearAndAddData(ktvRoomInfoList);
                                           } else {
                                               mKtvMicListAdapter.addData(ktvRoomInfoList);
                                           }
                                           page++;
                                       } else {
                                           // An empty first page swaps the list for the empty
                                           // view; an empty later page only tells the refresh
                                           // layout that there is no more data.
                                           if (page == 1) {
                                               emptyLl.setVisibility(View.VISIBLE);
                                               smartRefreshLayout.setVisibility(View.GONE);
                                           } else {
                                               smartRefreshLayout.setNoMoreData(true);
                                           }
                                       }
                                   }


                               }
                           }
                        ,
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errCode, String msg) {
                                // Both indicators are stopped on any error, whichever action
                                // started the request.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                // A positive error code shows the server message and returns true;
                                // any other code returns false.
                                if (errCode > 0) {
                                    AppToast.showShortText(mContext, msg);
                                    return true;
                                }
                                return false;

                            }
                        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ktvCancelTV:
                dismiss();
                break;
        }

    }

    /**
     * 设置点击回调
     */
    public void setPayResultCallBack(KtvTransClickListener callBack) {
        mKtvTransClickListener = callBack;
    }

    /**
     * Info dialog with a title and a body line, closed by its confirm button, a tap outside or the
     * back key, at 0.8 width.
     */
    public void vipInterDialog(String head,String title) {
        FragDialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)//外部点击消失
                .layoutId(R.layout.dialog_know_base)//弹窗的布局文件
                .backCancelable(true)//返回键消失
                .viewText(R.id.titleTv,head)
                .viewText(R.id.tvContent, title)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(getContext())
                .width(0.8f)//类似上面需要设置宽度的属性可通过此api设置
                .show();
    }
    /**
     * Same dialog layout as vipInterDialog, but the body view is hidden so only the single line in
     * the title slot shows.
     */
    public void vipInterDialog2(String head) {
        FragDialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)//外部点击消失
                .layoutId(R.layout.dialog_know_base)//弹窗的布局文件
                .backCancelable(true)//返回键消失
                .viewText(R.id.titleTv,head)
                .viewVisible(R.id.tvContent, View.GONE)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(getContext())
                .width(0.8f)//类似上面需要设置宽度的属性可通过此api设置
                .show();
    }
}
