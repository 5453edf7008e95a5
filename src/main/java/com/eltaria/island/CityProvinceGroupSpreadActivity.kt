/*
 * Shows one switch that turns promotion of a city or province group on or off. The switch starts
 * from the intent's status extra. A tap asks ChatViewModel for the opposite state and does not
 * change the switch itself. When groupSpreadObservable emits, the observer flips the switch, logs
 * an analytics event, shows a toast and broadcasts the new status. That observer must be
 * registered before any tap can produce a result.
 */
package com.eltaria.island

import android.util.Pair
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.api.ChatViewModel
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.util.AppToast

@Route(path = "/app/CityProvinceGroupSpreadActivity")
class CityProvinceGroupSpreadActivity : BaseActivity() {
    private lateinit var chatViewMode: ChatViewModel
    private lateinit var ivSwitch: ImageView
    override fun layout(): Any = R.layout.activity_group_spread

    override fun initViews(view: View?) {
        titleBarHelper.setTitle("推广群组")
        ivSwitch = findViewById(R.id.ivSwitch)
        chatViewMode = ViewModelProvider(this).get(ChatViewModel::class.java)
        // The emitted value is never read; each emission just flips the switch, so the switch
        // stays correct only if the observable fires once per successful change.
        chatViewMode.groupSpreadObservable.observe(this){
            ivSwitch.isSelected = !ivSwitch.isSelected
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_citygroup_promote", Pair("switchstate", if (ivSwitch.isSelected) "开启" else "关闭"))
            AppToast.showCustomText1(mContext,if(ivSwitch.isSelected)"您已开启推广群组,符合条件用户将被自动拉入本群" else "您已关闭推广群组,不会自动为您拉入用户,其他用户可手动申请加入")
            BroadcastManager.newBuilder(mContext,".change.group.spread.status")
                .withInt("status",if(ivSwitch.isSelected)1 else 0)
                .sendBroadCast()
        }
        // A missing status extra defaults to 1, so the switch starts on; 1 means on and 0 off,
        // matching the broadcast below.
        ivSwitch.isSelected = intent.getIntExtra("status", 1) == 1
        ivSwitch.setOnClickListener {
            // Sends the opposite of the current state, so selected sends 0 and unselected sends 1;
            // the gid extra may be null if it was not supplied.
            chatViewMode.changeGroupSpreadStatus(mContext,intent.getStringExtra("gid"),if (ivSwitch.isSelected) 0 else 1)
        }
    }

    override fun loadData() {
    }

}
