/*
 * Hosts the discussion group member list, shown by a DiscussMembersFragment built from the
 * intent's bundle extra. Through TransmitGroupOM the activity hands out a GroupOperationManager
 * tied to ChatViewModel. Results of deputy-owner, guest and member-removal operations come back
 * through view-model observables, and each shows a toast. The deputy-owner and guest results are
 * also broadcast on the member-refresh action, under the keys member and jiabin, so receivers can
 * tell them apart.
 */
package com.eltaria.island

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.api.ChatViewModel
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.island.fragment.DiscussMembersFragment
import com.eltaria.tim.GroupOperationManager
import com.eltaria.tim.TransmitGroupOM
import com.eltaria.util.AppToast

@Route(path = "/app/DiscussMemberActivity")
class DiscussMemberActivity :BaseActivity(),TransmitGroupOM{
    private lateinit var chatViewModel: ChatViewModel

    override fun initParams() {
        super.initParams()
    }

    override fun layout(): Any =R.layout.activity_discuss_member

    override fun initViews(view: View?) {
        titleBarHelper.titleView.text= "讨论组成员"
        chatViewModel= ViewModelProvider(this).get(ChatViewModel::class.java)
        // An operation value of 1 means the role was granted; any other value is reported as
        // cancelled.
        chatViewModel.setMangerObservable.observe(this){ resultInfo: SetManagerResultInfo ->
            AppToast.showCustomText1(mContext,"${(if (resultInfo.operation==1) "设为" else "取消")}副群主成功")
            BroadcastManager.newBuilder(mContext,".refresh.group.member")
                .withSerializable("member",resultInfo)
                .sendBroadCast()
        }
        chatViewModel.groupSetJiabinObservable.observe(this){ resultInfo: SetManagerResultInfo ->
            AppToast.showCustomText1(mContext,"${(if (resultInfo.operation==1) "设为" else "取消")}嘉宾成功")
            BroadcastManager.newBuilder(mContext,".refresh.group.member")
                .withSerializable("jiabin",resultInfo)
                .sendBroadCast()
        }
        // True means the member was also blacklisted; false means a plain removal.
        chatViewModel.deleteGroupMemberObservable.observe(this){
            AppToast.showCustomText1(mContext,if (it) "列入群黑名单成功，对方将无法加入您的群组" else "移出成功")
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.flContent,DiscussMembersFragment.newInstance(intent.getBundleExtra("bundle")))
                .commit()
    }

    override fun loadData() {
    }

    /**
     * Builds a new manager on every call from the bundle's GID, which is null if the bundle or key
     * is missing. initViews must already have set chatViewModel.
     */
    override fun getGroupOM(): GroupOperationManager? {
        return GroupOperationManager.newInstance(this,intent.getBundleExtra("bundle")?.getString("GID"),chatViewModel)
    }
}
