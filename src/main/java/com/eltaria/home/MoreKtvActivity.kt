/*
 * Hosts the singing-chat room list in a FoundKtvFragment and starts KTV room creation from two
 * entry points: the title bar button and a broadcast whose action is the package name plus
 * ".create.ktv.room". Both go through createKtvRoom. It stops early when UserLimitUtil reports a
 * limit, then requests RECORD_AUDIO. Only when that permission is granted does it query
 * KTVRoomManager, and only a successful query opens the create-room dialog. A refusal shows a
 * dialog that can lead to the app's system settings page.
 */
package com.eltaria.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.ActivityManager
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.XReceiver
import com.eltaria.found.FoundKtvFragment
import com.eltaria.ktv.callback.IExecuteCallback
import com.eltaria.ktv.constant.Constants
import com.eltaria.ktv.manager.KTVRoomManager
import com.eltaria.util.ForbadeActionDialogUtil
import com.eltaria.util.KtvRoomDialogUtils
import com.eltaria.util.UserLimitUtil
import com.eltaria.widget.MessageDialog
import com.eltaria.widget.ViewFactory

/**
 * 更多聊天室
 */
@Route(path = "/app/MoreKtvActivity")
class MoreKtvActivity : BaseActivity() {

    override fun layout(): Any {
        return R.layout.activity_more_ktv
    }

    override fun initParams() {
        super.initParams()

        // The receiver checks the full action against packageName plus the same suffix that is
        // passed here to register, so the two strings must stay in step.
        broadcastManager.register(object : XReceiver() {

            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val action = intent.action
                // The top-activity check keeps a broadcast from starting the create flow while
                // another activity covers this screen; createKtvRoom runs only when this screen is
                // on top.
                if (packageName + ".create.ktv.room" == action) {
                    //创建KTV房间
                    if (ActivityManager.isTopActivity(
                            "MoreKtvActivity",
                            mContext
                        )
                    ) {
                        createKtvRoom()
                    }
                }
            }
        }, ".create.ktv.room")
    }

    override fun loadData() {

    }

    override fun initViews(view: View?) {
        titleBarHelper.setTitle("唱歌聊天")
        // The trailing lambda is the click action of the added "创建房间" view: it logs an analytics
        // event and then enters the same createKtvRoom flow that the broadcast uses.
        titleBarHelper.addView(
            ViewFactory.createPartyTextView(
                mContext,
                "创建房间"
            ), true
        ) {
            MobAgentUtils.addAgent(mContext, "xqd_square_sing_start")
            createKtvRoom()
        }
        // commitAllowingStateLoss lets the fragment swap go through even if state has already been
        // saved, at the cost that this transaction may be lost if the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, FoundKtvFragment.newInstance()).commitAllowingStateLoss()
    }

    /**
     * 创建KTV房间
     */
    private fun createKtvRoom() {
        // A true result from checkLimit ends the whole flow before any permission prompt is shown.
        if (UserLimitUtil.checkLimit(mContext)) {
            return
        }
        //申请麦克风权限
        PermissionRequest.requestPermissions(
            { allGranted, _ ->
                if (allGranted) {
                    //查询创建KTV房数量
                    KTVRoomManager.getInstance().ktvLimitMember(
                        mContext, 8, object : IExecuteCallback {
                            override fun onFailed(errorCode: Int, type: Constants.OperationType, vararg message: String) {
                                // Only errorCode 20002 gives the user feedback, as a dialog shown
                                // on the last activity from ActivityManager. Every other failure
                                // is silent. The dialog reads message[0], so that code must arrive
                                // with at least one message.
                                if (errorCode == 20002) {
                                    //禁止操作时弹出提示
                                    ForbadeActionDialogUtil.showDialog(
                                        ActivityManager.getInstance().last,
                                        message[0]
                                    )
                                }
                            }

                            override fun onSuccess(type: Constants.OperationType) {
                                showCreateRoomDialog()
                            }
                        })
                } else {
                    //不开启麦克风权限时，无法语音
                    val messageDialog = MessageDialog(mContext, R.layout.dialog_msg)
                    messageDialog.setMsgTitle("")
                    messageDialog.setMsgContent("不开启麦克风权限时，无法语音哦，请先开启权限吧")
                    messageDialog.setRightBtnContent("开启权限")
                    messageDialog.setLeftBtnContent("取消")
                    // The cancel listener is bound to the "取消" side, so cancelling dismisses and
                    // toasts that opening the microphone failed.
                    messageDialog.setCancelListener {
                        messageDialog.dismiss()
                        Toast.makeText(
                            mContext,
                            "打开麦克风失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The sure listener is the one attached to the "开启权限" button: it opens this
                    // app's system detail settings page, where the permission can be granted by
                    // hand.
                    messageDialog.setSureListener {
                        messageDialog.dismiss()
                        var mIntent =
                            Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(
                                Uri.fromParts("package", packageName, null))
                        startActivityForResult(mIntent,666)
                    }
                }
            }
            , mContext, Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 显示创建KTV房间对话框
     */
    private fun showCreateRoomDialog() {
        // This event is logged only after the limit check passes, and separately from the one sent
        // by the title bar click, so a single click can record both events.
        MobAgentUtils.addAgent(mContext, "xqd_livehouse_list_create")
        KtvRoomDialogUtils.showCreateRoomDialog(mContext)
    }
}
