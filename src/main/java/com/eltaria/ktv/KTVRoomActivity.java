package com.eltaria.ktv;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.component.RtcGiftContinuityView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.ktv.adapter.KTVRoomStageGuestAdapter;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.callback.IKtvRoom;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.utils.BaseKtvDialogUtil;
import com.eltaria.ktv.widget.KtvBottomView;
import com.eltaria.ktv.widget.KtvRoomTopView;
import com.eltaria.ktv.widget.MusicPlayerMenu;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingChatManager;
import com.eltaria.util.AppToast;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌房：房间信息、麦位、演唱区（歌词/音高）、底部送礼与开关麦；房主可关闭房间，其他人可离开。
 * <p>
 * 进房前 KTVRoomManager 已登录房间并记下房间信息和自己的身份；参数 role 为自己的角色。进房后加入房间的聊天群。
 */
@Route(path = "/app/KtvRoomActivity")
public class KTVRoomActivity extends BaseActivity {

    /**
     * 房间里收到的上麦申请/邀请等消息，消息列表弹窗读这里
     */
    public static List<MicActionBean> mMicActionList = new ArrayList<>();

    private int role;
    private RoomInfo roomInfo;
    private KtvRoomTopView topView;
    private MusicPlayerMenu musicPlayerMenu;
    private KtvBottomView bottomView;
    private KTVRoomStageGuestAdapter stageAdapter;

    private final SingChatManager.OnChangeAdapter chatListener = new SingChatManager.OnChangeAdapter() {
        @Override
        public void onKickOut() {
            super.onKickOut();
            int ktvType = roomInfo == null ? 0 : roomInfo.type;
            KtvFloatUtil.closeRoom();
            BaseKtvDialogUtil.showAlreadyKickOutDialog(mContext, ktvType, (view, dialog) -> finish());
        }

        @Override
        public void onCloseRoom() {
            super.onCloseRoom();
            KtvFloatUtil.closeRoom();
            finish();
        }

        @Override
        public void onMicApply(MicActionBean micActionBean) {
            super.onMicApply(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onMicInvite(MicActionBean micActionBean) {
            super.onMicInvite(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onUserApplyEnter(MicActionBean micActionBean) {
            super.onUserApplyEnter(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onMicChanged(UserInfo bean) {
            super.onMicChanged(bean);
            refreshRoomInfo();
        }
    };

    @Override
    public void initParams() {
        super.initParams();
        role = getIntent().getIntExtra("role", 0);
        roomInfo = KTVRoomManager.getInstance().getRoomInfo();
    }

    @Override
    public Object layout() {
        return R.layout.activity_ktv_room;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        if (roomInfo == null) {
            AppToast.showShortText(mContext, "房间已关闭");
            finish();
            return;
        }
        topView = findViewById(R.id.ktvRoomTopView);
        musicPlayerMenu = findViewById(R.id.musicPlayerMenu);
        bottomView = findViewById(R.id.ktvBottomView);
        RtcGiftContinuityView giftContinuityView = findViewById(R.id.giftContinuityView);

        // 麦位：房主在 0 号位，嘉宾依次在后
        stageAdapter = new KTVRoomStageGuestAdapter(mContext);
        RecyclerView stageRv = new RecyclerView(mContext);
        stageRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        stageRv.setAdapter(stageAdapter);
        ViewGroup topParent = (ViewGroup) topView.getParent();
        topParent.addView(stageRv, topParent.indexOfChild(topView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topView.init().addLiveListener(new IKtvRoom() {
            @Override
            public void stopLive() {
                closeRoom();
            }

            @Override
            public void moreLive() {
                leaveRoom();
            }
        });

        // 下麦
        musicPlayerMenu.setListener(null, v -> KTVRoomManager.getInstance().offStageOperation(), null, null);

        bottomView.init(roomInfo, giftContinuityView, new KtvBottomView.OnKtvBottomListener() {
            @Override
            public void sendGift(Gift gift) {
                // 快捷礼物、鲜花送给房主
                UserInfo host = KTVRoomManager.getInstance().getHostInfo();
                if (host != null) {
                    bottomView.toSendGift(gift, host);
                }
            }

            @Override
            public void switchMic() {
                boolean mute = !RTCSDKManager.getInstance().isMicMuted();
                RTCSDKManager.getInstance().muteMicphone(mute);
                AppToast.showShortText(mContext, mute ? "已关麦" : "已开麦");
            }
        });
        refreshRoomInfo();
        SingChatManager.getInstance().addOnChangeListener(chatListener);
        SingChatManager.getInstance().joinChat(roomInfo.getRoomId(), role == 3);
    }

    @Override
    public void loadData() {
        bottomView.inquireGold();
    }

    private void refreshRoomInfo() {
        roomInfo = KTVRoomManager.getInstance().getRoomInfo();
        if (roomInfo == null || topView == null) {
            return;
        }
        UserInfo myInfo = KTVRoomManager.getInstance().getmMyUserInfo();
        if (myInfo != null) {
            topView.setUserInfo(myInfo);
        }
        topView.setUserInfoData(roomInfo);
        stageAdapter.refreshSeatData(roomInfo.type);
        stageAdapter.initUserList();
    }

    private void addMicAction(MicActionBean micActionBean) {
        if (micActionBean != null) {
            mMicActionList.add(0, micActionBean);
        }
    }

    /**
     * 房主关闭房间
     */
    private void closeRoom() {
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomId())) {
            leaveRoom();
            return;
        }
        KTVRoomManager.getInstance().closeRoom(mContext, Long.parseLong(roomInfo.getRoomId()), new IExecuteCallback() {
            @Override
            public void onSuccess(Constants.OperationType operationType) {
                KtvFloatUtil.closeRoom();
                finish();
            }

            @Override
            public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                AppToast.showShortText(mContext, params != null && params.length > 0 ? params[0] : "关闭房间失败");
            }
        });
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {
        KtvFloatUtil.closeRoom();
        finish();
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    @Override
    public void onDestroy() {
        SingChatManager.getInstance().removeOnChangeListener(chatListener);
        super.onDestroy();
    }
}
