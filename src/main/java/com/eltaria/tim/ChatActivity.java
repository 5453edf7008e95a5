/*
 * Hosts a chat screen for the ChatInfo passed in the intent extras. initParams reads that info,
 * plays a gift animation when ToolsUtils allows it, records the chat id for PhotoDestroyUtil and
 * listens for WeChat bind broadcasts. initViews adds a ChatFragment only while the IM SDK reports
 * a logged-in user. For a type 1 chat with a numeric id that is not the system or discovery-notice
 * conversation, and while a skin top image is set, it also lets the layout reach under the status
 * bar. loadData records analytics and clears the peer's unread count. onNewIntent runs the same
 * three steps again for the new intent.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.ChatInfo;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.SvgaUtil;

@Route(path = "/tim/ChatActivity")
public class ChatActivity extends BaseActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();
    private ChatInfo mChatInfo;
    private ChatFragment mChatFragment;

    @Override
    public void finish() {
        if (mChatFragment != null) {
            mChatFragment.destroyChat();
        }
        super.finish();
    }

    @Override
    public void initParams() {
        // Missing extras close the activity at once; the later steps expect mChatInfo to be set.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // The animation is shown only when ToolsUtils reports that the animation, MP4, GIF and
        // gift count warrant it; an empty MP4 path is passed as an empty string.
        if (ToolsUtils.isPlayGiftAnim(mChatInfo.getAnimation(), mChatInfo.getMp4Cartoon(), mChatInfo.getAnim(), mChatInfo.getGiftNum())) {
            SvgaUtil.displaySvg(mContext, new SvgaBean(mChatInfo.getAnimation(), "", mChatInfo.getGiftNum()).setMp4Cartoon(!TextUtils.isEmpty(mChatInfo.getMp4Cartoon()) ? mChatInfo.getMp4Cartoon() : "").setGiftCharm(mChatInfo.getGiftCharm()).setMoney(mChatInfo.getMoney()).setAnimGif(mChatInfo.getAnim()));
        }
        PhotoDestroyUtil.INSTANCE.setCurC2CChatId(mChatInfo.getId());
        this.broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only actions equal to the package name plus ".wx.bind" are handled, and a
                // broadcast without a code is ignored.
                String tip = mContext.getPackageName() + ".wx.bind";
                if (tip.equals(action)) {
                    String wxCode = intent.getStringExtra("code");
                    if (TextUtils.isEmpty(wxCode)) {
                        return;
                    }
                    Log.d("wxCode", "wxCode:" + wxCode);
                    String wxOpenId = intent.getStringExtra("wxOpenId");

                    wxLoginBusiness(wxCode, wxOpenId);

                }
            }
        }, ".wx.bind");

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // 排除系统消息和发现通知会话
        if (mChatInfo != null && mChatInfo.getType() == 1 && !ConversationManagerIds.isSystemManager(mChatInfo.getId())
                && !ConversationManagerIds.isDiscoveryNotice(mChatInfo.getId())
                && TextUtils.isDigitsOnly(mChatInfo.getId())
                && AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getChatTopImg())) {
            setStatusBar(false, 0);
            ViewGroup rootView = view.findViewById(R.id.ll_root);
            ViewGroup.MarginLayoutParams parmas = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // A negative top margin equal to the status bar height moves the root layout up by
            // that height, so the content starts at the top edge of the screen.
            parmas.topMargin = -StatusBarUtil.getHeight(mContext);
            rootView.setLayoutParams(parmas);
        }
        // When the IM SDK is not logged in, no fragment is added and mChatFragment stays null, so
        // finish and back skip destroyChat.
        if(V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED){
            mChatFragment = ChatFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mChatFragment).commit();
        }

    }

    @Override
    public Object layout() {
        return R.layout.chat_activity;
    }

    @Override
    public void loadData() {
        // Analytics and unread clearing apply only to type 1 chats.
        if (mChatInfo == null || mChatInfo.getType() != 1) {
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_chat_enter_page", new Pair<>("opposite_uid", mChatInfo.getId()));

        // 数字 ID 的会话，清除消息盒子中该用户的未读消息
        if (TextUtils.isDigitsOnly(mChatInfo.getId())) {
            C2CMsgGlobalNoticeUtil.deleteUnreadByUID(mChatInfo.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment's exitNeedDialog returns true, back is consumed and the activity
        // stays open.
        if ((mChatFragment != null && mChatFragment.exitNeedDialog())) {
            return;
        }
        if (mChatFragment != null) {
            mChatFragment.destroyChat();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mChatInfo != null && mChatInfo.getType() == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_chat_leave_page", new Pair<>("opposite_uid", mChatInfo.getId()));

        }
        // Resets the gift combo flag in PhotoDestroyUtil on every destroy, whatever the chat type.
        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A relaunch with a new intent reruns initParams, initViews and loadData, so the chat
        // info, the receiver registration and the fragment are set up again.
        super.onNewIntent(intent);
        initParams();
        initViews(getTitleBarHelper().getRootView());
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ConversationManagerIds.isDiscoveryNotice(mChatInfo.getId())) {
            MobAgentUtils.addAgent(mContext, "xqd_leftpage_chat_chatlist_topicnotice");
        }
        // Pausing the trumpet and the C2C message banner here pairs with the checks in onResume,
        // which show them again.
        V2TrumpetManager.getInstance().goOnPause();
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConversationManagerIds.isDiscoveryNotice(mChatInfo.getId())) {
            MobAgentUtils.addAgent(mContext, "xqd_page_chat_chatlist_topicnotice");
        }

        //如果正在显示公屏喇叭，那么继续显示之前已经显示的消息
        if (V2TrumpetManager.getInstance().containsHorn(7)) {
            V2TrumpetManager.getInstance().init(this);
        }

        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(7)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView(this);
        }
    }
    private void wxLoginBusiness(String wxCode, String wxOpenId) {
        // Sends the WeChat code to UserConfig.bindWechat; only a successful reply records the
        // binding flag, and a failure leaves it unchanged.
        UserConfig.bindWechat(mContext, wxCode, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity o) throws Exception {
                super.onSuccess(o);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1); //1用户有微信号

            }
        });

    }

}
