/*
 * Binds a custom IM message that recommends another user, drawing it as a profile card inside a
 * chat row. The lateinit views are looked up in initVariableViews and must be assigned before
 * layoutVariableViews reads them. Each bind decodes the message's custom bytes as UTF-8 JSON into
 * a MessageCustom envelope, then parses that envelope's content string again as the card. It then
 * fills the text, the badges, a photo grid and an interest strip. Any exception while parsing or
 * binding is printed, and views not yet reached keep whatever they last showed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRecommendUserCard
import com.eltaria.ActivityConTroller
import com.eltaria.adpater.UserCardInterestAdapter
import com.eltaria.adpater.UserCardPhotoWallAdapter
import com.eltaria.bean.InterestingBean
import com.eltaria.bean.MessagePhotoWallBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.FontUtil
import com.eltaria.widget.imageview.CircleImageView
import com.eltaria.widget.recyclerview.ListBaseAdapter

class MessageCustomRecommendUserC2cHolder
    constructor(itemView: View) : MessageContentNoBunbleHolder(itemView) {

    private lateinit var tvNick: TextView
    private lateinit var tvInfo: TextView
    private lateinit var tvInterest: TextView
    private lateinit var ivHead: CircleImageView
    private lateinit var ivNameIdentity: ImageView
    private lateinit var ivPhoneIdentity: ImageView
    private lateinit var recyclerViewInterest: RecyclerView
    private lateinit var recyclerViewPhoto: RecyclerView
    private lateinit var tvRecommend: TextView

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_item_recommend_user_c2c
    }

    override fun initVariableViews() {
        ivHead = `rootView`.findViewById<CircleImageView>(R.id.ivHead)
        tvNick = `rootView`.findViewById<TextView>(R.id.tvNick)
        ivPhoneIdentity = `rootView`.findViewById<ImageView>(R.id.ivPhoneIdentity)
        ivNameIdentity = `rootView`.findViewById<ImageView>(R.id.ivNameIdentity)
        tvInfo = `rootView`.findViewById<TextView>(R.id.tvInfo)
        tvInterest = `rootView`.findViewById<TextView>(R.id.tvInterest)
        recyclerViewInterest = `rootView`.findViewById<RecyclerView>(R.id.recyclerViewInterest)
        recyclerViewPhoto = `rootView`.findViewById<RecyclerView>(R.id.recyclerViewPhoto)
        tvRecommend = `rootView`.findViewById<TextView>(R.id.tvRecommend)
    }


    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        // The payload is JSON nested in JSON: the envelope's content field holds the card as a
        // string, so two fromJson calls are needed.
        val custom = msg.timMessage.customElem.data.toString(charset = Charsets.UTF_8)

        try {
            val data = gson.fromJson<MessageCustom>(custom,MessageCustom::class.java)
            val card = gson.fromJson<MessageRecommendUserCard>(data.content,MessageRecommendUserCard::class.java)

            GlideMediaUtil.loadIcon(itemView.context,card.avatar,ivHead)
            tvNick.textSize = FontUtil.getFontSize(6)
            tvInfo.textSize = FontUtil.getFontSize(1)
            tvInterest.textSize = FontUtil.getFontSize(1)
            tvNick.text = card.nickname
            // Example: gender 1, age 25, empty currentCity and city "Y" produce "基本信息: 男 | 25岁 |
            // Y".
            StringBuilder().apply {
                append("基本信息: ")
                // Only gender 1 selects the first label; any other value, including 0, selects the
                // second.
                append(if (card.gender==1) "男" else "女")
                append(" | ")
                // An age of 0 or below is left out.
                if(card.age>0){
                    append("${card.age}岁")
                }
                // currentCity wins; city is used only when currentCity is null or empty, and
                // nothing is appended when both are.
                if(!card.currentCity.isNullOrEmpty()){
                    append(" | ")
                    append(card.currentCity)
                } else if(!card.city.isNullOrEmpty()) {
                    append(" | ")
                    append(card.city)
                }
                tvInfo.text = this
            }
            // Each badge shows only when its flag is exactly 1, and any other value hides it, so a
            // recycled row is reset too.
            ivNameIdentity.isVisible = card.dataRealNameAuth==1
            ivPhoneIdentity.isVisible = card.phoneRealAuth==1

            // A new layout manager and new adapters are created on every bind, so a recycled row
            // cannot keep the previous card's photos or interests.
            recyclerViewPhoto.layoutManager = GridLayoutManager(itemView.context,4)

            val photoAdapter: ListBaseAdapter<MessagePhotoWallBean> = UserCardPhotoWallAdapter(itemView.context)
            photoAdapter.setDataList(card.photoWall)
            recyclerViewPhoto.adapter = photoAdapter

            recyclerViewInterest.layoutManager = LinearLayoutManager(itemView.context,RecyclerView.HORIZONTAL,false)

            val interestAdapter: ListBaseAdapter<InterestingBean> = UserCardInterestAdapter(itemView.context)
            interestAdapter.setDataList(card.interests)
            recyclerViewInterest.adapter = interestAdapter

            // The hint appears only on received messages and names the sender taken from the TIM
            // message.
            tvCommonTips.isVisible = !msg.isSelf
            tvCommonTips.text = "${msg.getTimMessage().getNickName()} 向你推荐了一位朋友"
            // The listener is replaced on every bind, so a tap always opens the uid of the card
            // currently shown.
            msgContentFrame.setOnClickListener{
                ActivityConTroller.toUserDetail(itemView.context,card.uid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
