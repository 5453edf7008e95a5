/*
 * Shows the member section of a group info page: a member count, a five-column grid with a leading
 * share cell and up to four members, a new-join-request badge, a share entry and a group-owner
 * transfer banner. setData wires all click handlers and starts two independent network requests
 * whose results arrive on the main thread. One fetches group details, which fill mOwnerRotate and
 * drive updateTransferUi; the other fetches the member list that fills the grid. The transfer
 * banner's click reads mOwnerRotate, so it can act only after the group-details response has
 * succeeded. A host can register OnTransferRedDotListener to learn whether a pending transfer
 * should show a red dot.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bean.GroupRelevantBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.DialogV8100Manage;
import com.eltaria.island.adapter.IslandInfoMemberV8100Adapter;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.GroupOwnerTransferManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IslandInfoMember8100View extends ConstraintLayout {
    /**
     * Notified at the end of every updateTransferUi run; may be null.
     */
    private OnTransferRedDotListener mRedDotListener;
    /**
     * Written only by a successful group-details response; the invite click handler reads it later
     * to get rotateId.
     */
    private GroupRelevantBean.OwnerRotate mOwnerRotate; // 保存当前转让信息

    // 当前群ID
    private String mCurrentGid;

    public IslandInfoMember8100View(@NonNull Context context) {
        super(context);
    }

    public IslandInfoMember8100View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取群聊相关信息
     */
    private void getGroupRelevant(String gid, OnGroupRelevantListener listener) {
        // Requests group details with the fixed second argument 1 on the io scheduler and delivers
        // results on the main thread, so listener callbacks may touch views directly.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupShowName(gid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupRelevantBean>(getContext()) {
                    @Override
                    public void onSuccess(GroupRelevantBean bean) throws Exception {
                        super.onSuccess(bean);
                        if (listener != null)
                            listener.onSuccess(bean);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        if (listener != null)
                            listener.onError(code, error);
                        // The listener hears every error; the returned flag, true only for
                        // positive codes, goes back to ThrowableConsumer.
                        return code > 0;
                    }
                });
    }

    /**
     * 更新转让ui界面
     */
    private void updateTransferUi(GroupRelevantBean.OwnerRotate ownerRotate, LinearLayout transferStatusLl,
                                  ConstraintLayout inviteCl, LinearLayout inviteStatusLl, TextView remainingTimeTv) {
        boolean showRedDot = false;
        // A null transfer is treated like rotateId 0, which takes the no-transfer branch.
        int rotateId = ownerRotate == null ? 0 : ownerRotate.rotateId;
        if (rotateId > 0) {
            transferStatusLl.setVisibility(View.VISIBLE);
            // In this branch and the next, exactly one of the accept panel and the waiting panel
            // is made visible.
            if (ownerRotate.isOwner == 0) {
                //isOwner 0新群主 1当前群主
                inviteCl.setVisibility(View.VISIBLE);
                inviteStatusLl.setVisibility(View.GONE);
            } else if (ownerRotate.isOwner == 1) {
                inviteCl.setVisibility(View.GONE);
                inviteStatusLl.setVisibility(View.VISIBLE);
                //显示剩余的时间
                String dateText = DateUtil.formatRemainingTime(ownerRotate.outTime);
                // outTime is turned into the countdown text by DateUtil.formatRemainingTime.
                remainingTimeTv.setText(dateText);
            } else {
                // Any other isOwner value hides the whole transfer row, yet showRedDot below still
                // becomes true because rotateId is positive.
                transferStatusLl.setVisibility(View.GONE);
            }
            showRedDot = true;
        } else {
            //没有转让 隐藏ui
            transferStatusLl.setVisibility(View.GONE);
        }
        //显示ui后 回调方法 改变圆点
        if (mRedDotListener != null) {
            // Fires on every run, passing false whenever there is no transfer, so a listener can
            // clear an earlier dot.
            mRedDotListener.onTransferStatusChanged(showRedDot);
        }
    }

    /**
     * requestNumber drives the new-request badge; listener may be null and is used both by the
     * share dialog and by the grid's first cell.
     */
    public void setData(IslandBean islandBean, int requestNumber, onIslandInfoMemberShareListener listener) {
        TextView groupNumberTv = findViewById(R.id.groupNumberTv);
        TextView moreGroupNumberTv = findViewById(R.id.moreGroupNumberTv);
        RecyclerView groupMemberRv = findViewById(R.id.groupMemberRv);
        ConstraintLayout shareGroupCl = findViewById(R.id.shareGroupCl);
        ConstraintLayout newGroupNotifyCl = findViewById(R.id.newGroupNotifyCl);
        TextView newGroupNumberNotifyTv = findViewById(R.id.newGroupNumberNotifyTv);

        // Five columns match the five cells the member-list callback always builds.
        groupMemberRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        IslandInfoMemberV8100Adapter adapter = new IslandInfoMemberV8100Adapter(getContext());
        groupMemberRv.setAdapter(adapter);
        groupNumberTv.setText(String.format("%d人", islandBean.getPeopleNumber()));
        LinearLayout transferStatusLl = findViewById(R.id.transferStatusLl);
        ConstraintLayout inviteCl = findViewById(R.id.groupOwnerTransferAppCl);
        LinearLayout inviteStatusLl = findViewById(R.id.transferInProgressLl);
        TextView remainingTimeTv = findViewById(R.id.remainingTimeTv);
        // 保存当前gid
        mCurrentGid = islandBean.getGid();
        // 获取转让信息
        getGroupRelevant(islandBean.getGid(), new OnGroupRelevantListener() {
            @Override
            public void onSuccess(GroupRelevantBean bean) {
                // A null body leaves the banner and mOwnerRotate as they were.
                if (bean != null) {
                    mOwnerRotate = bean.ownerRotate;
                    updateTransferUi(mOwnerRotate, transferStatusLl, inviteCl, inviteStatusLl, remainingTimeTv);
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure both panels inside the row are hidden, while transferStatusLl keeps
                // its current visibility and the red-dot listener is not called.
                inviteCl.setVisibility(View.GONE);
                inviteStatusLl.setVisibility(View.GONE);
            }
        });
        //正在考虑状态栏
        inviteStatusLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToast.showShortText(getContext(), "对方正在考虑中，请稍后");
            }
        });
        inviteCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用保存的转让信息
                if (mOwnerRotate != null && mOwnerRotate.rotateId > 0) {
                    // Builds a transfer manager from the group's id, owner name, group name and
                    // the saved rotateId, then shows the accept-or-decline dialog.
                    new GroupOwnerTransferManager(getContext(), islandBean.getGid(), islandBean.getOwnerName(), islandBean.getName(), mOwnerRotate.rotateId).showTransferAcceptInquiryDialog(new GroupOwnerTransferManager.OnTransferActionListener() {
                        @Override
                        public void onAcceptSuccess() {
                            AppToast.showCustomText1(getContext(), "您已接受群主之位,请尽心尽责管理好群哦");
                            // Either answer hides the whole transfer row locally; mOwnerRotate is
                            // kept and no new group-details request is made.
                            transferStatusLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRejectSuccess() {
                            AppToast.showCustomText1(getContext(), "您选择了不接受群主之位,您的身份没有任何变化");
                            transferStatusLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                } else {
                    AppToast.showShortText(getContext(), "转让信息不存在");
                }
            }
        });
        newGroupNotifyCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route takes gid as an int, so Integer.parseInt throws NumberFormatException
                // if the gid is not numeric.
                ARouter.getInstance().build("/app/IslandInviteActivity").withInt("gid", Integer.parseInt(islandBean.getGid())).navigation(getContext());
            }
        });
        moreGroupNumberTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "new_qunziliao_quanbuchengyaun1");
                ARouter.getInstance().build("/app/IslandMemberAllActivity").withString("gid", islandBean.getGid()).navigation(getContext());
            }
        });
        shareGroupCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog's callback forwards to listener.shareChat, the same action as
                // tapping the grid's first cell.
                DialogV8100Manage.getInstance().setOnIslandInfoShareListener(() -> {
                    if (listener != null)
                        listener.shareChat();
                }).showShareGroupDialog(getContext(), islandBean);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 holds the placeholder cell added by the member-list callback, so
                // tapping it starts a chat share instead of opening a profile.
                if (position == 0) {
                    MobAgentUtils.addAgent(getContext(), "xqd_groupchat_jyqcylachine_click");
                    if (listener != null)
                        listener.shareChat();
                } else {
                    // Other positions come from the adapter's current list, which holds padding
                    // beans created with no data when fewer than four members were returned.
                    IslandMemberBean memberBean = adapter.getDataList().get(position);
                    MobAgentUtils.addAgent(getContext(), "new_qunziliao_quanyuanziliao");
                    ActivityConTroller.toUserDetail(getContext(), memberBean.getUid(), new Pair[]{new Pair("pagename", "群聊")});
                }
            }
        });
        // The badge shows only for a positive count; its text is set even when it is hidden.
        newGroupNotifyCl.setVisibility(requestNumber > 0 ? View.VISIBLE : View.GONE);
        newGroupNumberNotifyTv.setText(String.valueOf(requestNumber));
        //请求群聊成员列表
        HashMap<String, Object> params = new HashMap<>();
        // Asks for page 1 with five entries, lastTime 0 and selfTop 1.
        params.put("gid", islandBean.getGid());
        params.put("number", 5);
        params.put("page", 1);
        params.put("lastTime", 0);
        params.put("selfTop", 1);
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getIslandMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(getContext()) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> list) throws Exception {
                        // Builds exactly five cells: a placeholder at 0, up to four members, then
                        // padding. For example, two members give placeholder, m1, m2, empty,
                        // empty; ten members give the placeholder plus the first four.
                        List<IslandMemberBean> newList = new ArrayList<>();
                        newList.add(new IslandMemberBean());
                        if (list != null && !list.isEmpty()) {
                            int length = Math.min(list.size(), 4);
                            for (int i = 0; i < length; i++) {
                                newList.add(list.get(i));
                            }
                        }
                        while (newList.size() < 5) {
                            newList.add(new IslandMemberBean());
                        }
                        adapter.setDataList(newList);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        // Only positive error codes show the server's message as a toast.
                        if (code > 0)
                            AppToast.makeShortToast(getContext(), error);
                        return code > 0;
                    }
                });

    }

    /**
     * 设置转让红点监听器
     */
    public void setOnTransferRedDotListener(OnTransferRedDotListener listener) {
        // updateTransferUi reads this field when the group-details response arrives, so setting it
        // after setData still takes effect if done before that response.
        this.mRedDotListener = listener;
    }

    // 调整字体大小
    public void updateFontSize() {
        // 更新群员数量的字体大小
        TextView countText = (TextView) findViewById(R.id.groupNumberTitleTv);
        if (countText != null) {
            // Applies FontUtil's size for level 4; the null check covers layouts without this
            // title view.
            countText.setTextSize(FontUtil.getFontSize(4));
        }
    }

    /**
     * Implemented by the host to start sharing the group into a chat.
     */
    public interface onIslandInfoMemberShareListener {
        void shareChat();
    }

    /**
     * 转让红点监听器
     */
    public interface OnTransferRedDotListener {
        void onTransferStatusChanged(boolean showRedDot);
    }

    /**
     * Bridges getGroupRelevant's network result to setData; its callbacks run on the main thread.
     */
    public interface OnGroupRelevantListener {
        void onSuccess(GroupRelevantBean groupRelevantBean);

        void onError(int code, String error);
    }
}
