/*
 * A notice panel that lists pending mic-link asks and invites (MicActionBean) in a RecyclerView
 * and lets the user accept or refuse each one. init must run first: it finds the child views
 * already in the layout, since no constructor inflates any, and creates the adapter, and
 * insertMsg, removeMsg and notifyMessage do nothing before that. Refusing rewrites the bean into a
 * "live_mic_callback" message and sends it as JSON through viewModel.noticeLiveMsg. Accepting an
 * ask calls viewModel.upMic directly, while accepting an invite first shows a choice dialog, a
 * camera and microphone permission prompt and a seat check. Tapping the summary row opens
 * LiveMessageListDialog with the whole list, and its clicks go through the same refuse and accept
 * methods.
 */
package com.eltaria.live.widget;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.live.adapter.LiveMsgNoticeAdapter;
import com.eltaria.live.dialog.LiveMessageListDialog;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.UserLimitUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveMsgNoticeView extends LinearLayout {
    private LiveMsgNoticeAdapter adapter;
    private RecyclerView msgRv;
    private TextView sizeTv;
    private View msgLl;
    private LiveViewModel viewModel;
    /**
     * Room id that is passed to every upMic and noticeLiveMsg call made from this view.
     */
    private int liveId;

    public LiveMsgNoticeView(Context context) {
        super(context);
    }

    public LiveMsgNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMsgNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
    }

    public void init(LiveViewModel viewModel, int liveId) {
        this.viewModel = viewModel;
        this.liveId = liveId;
        msgRv = findViewById(R.id.msgRv);
        msgLl = findViewById(R.id.msgLl);
        sizeTv = findViewById(R.id.sizeTv);
        msgRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveMsgNoticeAdapter(getContext());
        msgRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new LiveMsgNoticeAdapter.OnButtonClickListener() {
            @Override
            public void onClick(MicActionBean mMicActionBean, int agree, int position) {
                // The inline list removes the first entry whatever position was clicked, and it
                // does this before replying. agree 1 means refuse and agree 2 means accept. Any
                // other value only removes the entry.
                removeMsg(0);
                if (agree == 1) {
                    refuseMicUp(mMicActionBean);
                } else if (agree == 2) {
                    agreeMicUp(mMicActionBean);
                }
            }
        });
        msgLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the adapter's current list under the key "dataList", so it
                // shows everything pending and not only the first item.
                final LiveMessageListDialog messageListDialog = new LiveMessageListDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("dataList", (ArrayList) adapter.getDataList());
                messageListDialog.setArguments(bundle);
                messageListDialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), messageListDialog.getTag());
                messageListDialog.setPayResultCallBack(new LiveMessageListDialog.KtvTransClickListener() {
                    @Override
                    public void onClick(MicActionBean mMicActionBean, int agree, int position) {
                        try {
                            // The clicked position is removed while it is still in range.
                            // Otherwise the first entry is removed, so with 3 items a position of
                            // 5 removes index 0. Any exception from the removal or the dialog
                            // refresh is caught, so the reply below still runs.
                            if (adapter.getDataList().size() > position) {
                                removeMsg(position);
                            } else {
                                removeMsg(0);
                            }
                            messageListDialog.updata();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (agree == 1) {
                            // Only invites log an analytics event here before the shared refuse
                            // path. Asks go straight to refuseMicUp.
                            if (mMicActionBean != null && TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_invite")) {
                                MobAgentUtils.addAgent(getContext(), "xqd_live_notice_invitemic_refuse");
                            }
                            refuseMicUp(mMicActionBean);
                        } else if (agree == 2) {
                            if (mMicActionBean != null && TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_invite")) {
                                MobAgentUtils.addAgent(getContext(), "xqd_live_notice_invitemic_agree");
                            }
                            agreeMicUp(mMicActionBean);
                        }
                    }
                });
            }
        });
    }

    //    拒绝
    private void refuseMicUp(MicActionBean mMicActionBean) {
        // The bean is rewritten in place into a reply. mUid takes the original sender's selfUid,
        // selfUid becomes the current user, auName takes the sender's name and resultState is 0.
        // The "+ """ concatenation turns a null value into the text "null".
        mMicActionBean.setBusinessID("live_mic_callback");
        mMicActionBean.setMUid(mMicActionBean.getSelfUid() + "");
        mMicActionBean.setSelfUid(UserConfig.getInstance().getUid());
        mMicActionBean.setAuName(mMicActionBean.getSelfName() + "");
        mMicActionBean.setResultState(0);
        // Both branches send the reply to the original sender, whose uid is now held in mUid. They
        // differ only in the name shown: when askState is 1 it is the fixed host label, otherwise
        // it is the current user's nickname.
        if (mMicActionBean.getAskState() == 1) {
            //拒绝
            mMicActionBean.setSelfName("主播");
            onMicNoticeIM(mMicActionBean, mMicActionBean.getMUid());
        } else {
            //拒绝
            mMicActionBean.setSelfName(UserConfig.getInstance().getNickName());
            onMicNoticeIM(mMicActionBean, mMicActionBean.getMUid());
        }
    }

    // 同意
    private void agreeMicUp(MicActionBean mMicActionBean) {
        // When UserLimitUtil.checkLimit returns true, no accept path runs. The notice has already
        // been removed by the caller at this point.
        if (UserLimitUtil.checkLimit(getContext())) return;
        if (TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_ask")) {
            //允许
            if (LiveSeatHelper.getHasSeatSize() >= 4) {
                AppToast.showShortText(getContext(), "请排队，最多同时4人连麦");
                return;
            }
            // For an ask, the requester's selfUid and the requested type are passed to upMic.
            viewModel.upMic(getContext(), liveId, mMicActionBean.getSelfUid(), mMicActionBean.getType());
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_invite")) {
            MobAgentUtils.addAgent(getContext(), "xqd_live_invitemic_change_notice");
            // The invite dialog takes two handlers. The first joins with type 1. The second joins
            // with type 0 and also needs mic minutes. Each requests CAMERA and RECORD_AUDIO and
            // re-reads the seat count only when the permission result arrives.
            LiveDialogUtil.showMickInviteDialog(getContext(), new OnClickDismissListener() {
                @Override
                public void onClick(View v, View parent) {
                    PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String reason) {
                            // A denied permission shows the reason text and stops before any seat
                            // check.
                            if (!isSuccess) {
                                AppToast.showShortText(getContext(), reason);
                                return;
                            }
                            if (LiveSeatHelper.getHasSeatSize() >= 4) {
                                AppToast.showShortText(getContext(), "请排队，最多同时4人连麦");
                                return;
                            }
                            // Invites use the bean's own mUid (getmUid), not selfUid as the ask
                            // branch does.
                            viewModel.upMic(getContext(), liveId, mMicActionBean.getmUid(), 1);
                        }
                    }, getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

                }
            }, new OnClickDismissListener() {
                @Override
                public void onClick(View v, View parent) {
                    PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean isSuccess, String reason) {
                            if (!isSuccess) {
                                AppToast.showShortText(getContext(), reason);
                                return;
                            }
                            if (LiveSeatHelper.getHasSeatSize() >= 4) {
                                AppToast.showShortText(getContext(), "请排队，最多同时4人连麦");
                                return;
                            }
                            // With no mic minutes left, a buy listener is registered and the
                            // purchase dialog opens. upMic runs only from onBuyMinutesSuccess, and
                            // the return skips the direct call.
                            if (!LiveRoomManager.getInstance().hasMicMinutes()){
                                LiveRoomManager.getInstance().setBuyMinutesListener(new LiveRoomManager.OnBuyMinutesListener() {
                                    @Override
                                    public void onBuyMinutesSuccess() {
                                        viewModel.upMic(getContext(), liveId, mMicActionBean.getmUid(), 0);
                                    }
                                }).fetchBuyMinutesDialog(getContext(),false);
                                return;
                            }
                            viewModel.upMic(getContext(), liveId, mMicActionBean.getmUid(), 0);
                        }
                    }, getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                }
            });
        }
    }

    /**
     * The bean is serialized with Gson. If serialization throws, the JSON stays null and nothing
     * is sent, and no error is shown.
     */
    private void onMicNoticeIM(MicActionBean mMicActionBean, String mUid) {
        Gson gson = new Gson();
        String micActionJson = null;
        try {
            micActionJson = gson.toJson(mMicActionBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (micActionJson != null) {
            viewModel.noticeLiveMsg(getContext(), String.valueOf(liveId), mUid, micActionJson, true);
        }
    }

    /**
     * The invite analytics event is logged even before init. The message itself is dropped while
     * the adapter is null.
     */
    public void insertMsg(int index, MicActionBean message) {
        Log.d("onMicAsk", "onMicAsk insertMsg adapter: " + adapter);
        if (message != null && TextUtils.equals(message.getBusinessID(), "live_mic_invite")) {
            MobAgentUtils.addAgent(getContext(), "xqd_live_notice_invitemic");
        }
        if (null != adapter) {
            adapter.add(index, message);
            notifyMessage();
        }
    }

    /**
     * Refreshes the whole list, then syncs the count badge and the visibility of both parts,
     * treating a null list as empty. For example, 0 items hides both parts, 1 item shows the list
     * but hides the summary row, and 3 items shows both with the badge reading "3".
     */
    public void notifyMessage() {
        if (null != adapter) {
            List<MicActionBean> list = adapter.getDataList();
            if (null == list) {
                list = new ArrayList<>();
            }
            adapter.notifyDataSetChanged();
            if (null != sizeTv) {
                sizeTv.setText(String.valueOf(list.size()));
            }
            if (null != msgLl) {
                if (list.size() > 1) {
                    msgLl.setVisibility(View.VISIBLE);
                } else {
                    msgLl.setVisibility(View.GONE);
                }
            }
            if (null != msgRv) {
                if (list.size() > 0) {
                    msgRv.setVisibility(View.VISIBLE);
                } else {
                    msgRv.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Whether the position is checked against the list size is left to adapter.remove. The count
     * and visibility are refreshed afterwards.
     */
    public void removeMsg(int position) {
        if (null != adapter) {
            adapter.remove(position);
            notifyMessage();
        }

    }

}
