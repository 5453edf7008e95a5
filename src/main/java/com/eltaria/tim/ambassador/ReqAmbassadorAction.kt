package com.eltaria.tim.ambassador

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.eltaria.bean.AmbassadorMemberBean
import com.eltaria.net.consumer.JsonConsumer
import org.json.JSONObject

/**
 * Result of an ambassador action request (e.g. a hello): reads the action, the coins earned and
 * the member data from the response and hands them to onAmbassadorActionSucc.
 */
abstract class ReqAmbassadorAction(context: Context) : JsonConsumer<String>(context) {

    override fun onSuccess(t: String?) {
        super.onSuccess(t)
        val jsonObject = if (TextUtils.isEmpty(t)) JSONObject() else JSONObject(t)
        val memberObj = jsonObject.optJSONObject("memberData")
        onAmbassadorActionSucc(
            jsonObject.optInt("action"),
            jsonObject.optInt("coins"),
            if (memberObj == null) null else JSON.parseObject(memberObj.toString(), AmbassadorMemberBean.AmbassadorMemberListBean::class.java)
        )
    }

    abstract fun onAmbassadorActionSucc(action: Int, coins: Int, memberData: AmbassadorMemberBean.AmbassadorMemberListBean?)
}
