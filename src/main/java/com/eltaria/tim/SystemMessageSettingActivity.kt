/*
 * Shows a screen of eleven message notification switches, lets the user toggle them and saves them
 * on confirm. loadData builds settingList from the preferences, index by index across three
 * parallel arrays, and hands it to the adapter. Row taps flip isOpen in that shared list and log
 * an analytics event. The confirm button writes each switch back to the preferences, but if it
 * reaches the game row with isClick set, it first sends the game state to the server and finishes
 * the save in the success callback. Both save paths end with a toast, a refresh broadcast and
 * closing the screen.
 */
package com.eltaria.tim

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.api.IChatApi
import com.tencent.bean.SystemMessageSettingBean
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.tim.adapter.SystemMessageSettingAdapter
import com.eltaria.util.AppToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:系统消息设置页面
 */
@Route(path = "/tim/SystemMessageSettingActivity")
class SystemMessageSettingActivity : BaseActivity() {


    private lateinit var recyclerView: RecyclerView

    private lateinit var tvSure: TextView


    //消息设置
    private val settings = arrayOf(
            "动态通知", "群组通知", "红包通知", "榜单通知", "系统通知", "直播唱歌通知", "闲趣岛小喇叭", "群组推荐", "达人推荐", "好友通知", "天天养鸡游戏通知"
    )
    /**
     * Analytics event keys by row index; three rows (indexes 7, 9 and 10) have an empty key.
     */
    private val mobEventKey = arrayOf(
            "xqd_messageset_shequ", "xqd_messageset_qunzu", "xqd_messageset_hongbao",
            "xqd_messageset_bangdan", "xqd_messageset_xitong", "xqd_messageset_zhibo",
            "xqd_messageset_xiaolaba", "", "xqd_messageset_kolrecommend", "", ""
    )
    /**
     * Preference keys by row index, matching settings and mobEventKey in order and length (11
     * entries); index 10 is the game switch.
     */
    internal val settingSwitchKeys = arrayOf(
            SpContants.MESSAGE_SETTING_DYNAMIC, SpContants.MESSAGE_SETTING_GROUP, SpContants.MESSAGE_SETTING_BONUS,
            SpContants.MESSAGE_SETTING_RANK, SpContants.MESSAGE_SETTING_SYSTEM, SpContants.MESSAGE_SETTING_LIVE,
            SpContants.MESSAGE_SETTING_HORN, SpContants.MESSAGE_SETTING_GROUP_RECOMMEND, SpContants.MESSAGE_SETTING_EXPERT,
            SpContants.MESSAGE_SETTING_FRIEND, SpContants.MESSAGE_SETTING_GAME
    )
    /**
     * Rebuilt by initSettingData and shared by the row click handler, the confirm handler and the
     * server success callback.
     */
    val settingList: ArrayList<SystemMessageSettingBean> = ArrayList()


    override fun initViews(view: View?) {
        // Throws if the base class passes a null view.
        recyclerView = view!!.findViewById(R.id.recyclerView)
        tvSure = view.findViewById(R.id.tvSure)
        titleBarHelper.setTitle("消息通知接收设置")
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = SystemMessageSettingAdapter(mContext)
        adapter.setOnItemClickListener { view, position ->
            settingList[position].isOpen = !settingList[position].isOpen
            // The logged state is the text for the new isOpen value: true logs 关闭 and false logs
            // 开启.
            MobAgentUtils.addAgent(mContext, mobEventKey[position], Pair("switchstate", if (settingList[position].isOpen) "关闭" else "开启"))
            adapter.notifyItemChanged(position)
        }
        recyclerView.adapter = adapter
        tvSure.setOnClickListener({ view ->
            var i = 0
            // Saves rows in order until it reaches the game row; since that row is last, the ten
            // rows before it are stored before any server request.
            for (bean in settingList) {
                // The game notice switch is stored on the server; saving continues after the request succeeds
                if (settingList[i].title.contains("天天养鸡游戏通知") && settingList[i].isClick) {
                    // Sends type 112 with the stored game state flipped: 1 becomes 0, and 0 or any
                    // other value becomes 1. Returning here leaves the rest of the save to
                    // onSuccess.
                    setMemberConfig(mContext, 112, if (UserConfig.getInstance().getInt("USER_GAME_NOTICE_STATE") == 1) 0 else 1)
                    return@setOnClickListener
                }
                UserConfig.getInstance().setBoolean(settingSwitchKeys[i], bean.isOpen)
                i++
            }
            // A count above zero picks the first message, otherwise the second.
            AppToast.showCustomText1(mContext, if (getOpenCount() > 0) "消息通知设置成功,您将不再收到此类通知提醒" else "正常接收系统消息")
            // Notifies receivers of this action that the settings changed.
            BroadcastManager
                    .newBuilder(mContext, ".refresh.system.message.setting")
                    .sendBroadCast()
            finish()
        })
    }

    override fun layout(): Any? {
        return R.layout.activity_system_message_setting
    }

    override fun loadData() {
        initSettingData();
    }

    /**
     * Counts the isOpen rows in the adapter's list, which was set from settingList in
     * initSettingData.
     */
    fun getOpenCount(): Int {
        var count = 0;
        (recyclerView.adapter as SystemMessageSettingAdapter).getDataList().forEach {
            if (it.isOpen) {
                count++
            }
        }
        return count;
    }

    /**
     * Needs recyclerView.adapter to already be a SystemMessageSettingAdapter, or the cast below
     * throws.
     */
    private fun initSettingData() {
        settingList.clear()

        // Copies the stored game state into the game switch key before the list reads it: 0 gives
        // false and any other value gives true.
        if (UserConfig.getInstance().getInt("USER_GAME_NOTICE_STATE", 0) == 0) {
            UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, false)
        } else {
            UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, true)
        }


        for (i in settings.indices) {
            // Each row pairs a title with the preference at the same index, so a shorter
            // settingSwitchKeys would throw here.
            settingList.add(SystemMessageSettingBean(settings[i], UserConfig.getInstance().getBoolean(settingSwitchKeys[i])))
        }
        (recyclerView.adapter as SystemMessageSettingAdapter).setDataList(settingList)
    }

    fun setMemberConfig(context: Context?, type: Int, value: Int) {
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
                .setMemberConfig(type, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<String>(context) {
                    override fun onSuccess(data: String?) {
                        // Stores the new state, then rewrites every switch from the list; the
                        // loop's last entry writes MESSAGE_SETTING_GAME again from the game row's
                        // isOpen, replacing the value set just before.
                        UserConfig.getInstance().setInt("USER_GAME_NOTICE_STATE", value)
                        UserConfig.getInstance().setBoolean(SpContants.MESSAGE_SETTING_GAME, value == 0)
                        var i = 0;
                        for (bean in settingList) {
                            UserConfig.getInstance().setBoolean(settingSwitchKeys[i], bean.isOpen)
                            i++
                        }
                        AppToast.showCustomText1(mContext, if (getOpenCount() > 0) "消息通知设置成功,您将不再收到此类通知提醒" else "正常接收系统消息")
                        BroadcastManager
                                .newBuilder(mContext, ".refresh.system.message.setting")
                                .sendBroadCast()
                        finish();
                    }


                }, object : ThrowableConsumer(context) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        // Positive codes show the server message and report the error as handled;
                        // other codes return false.
                        if (code > 0) {
                            AppToast.showShortText(context, message)
                            return true
                        }
                        return false
                    }

                })
    }


}
