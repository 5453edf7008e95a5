/*
 * Shows a custom message as up to three tappable tip lines. The custom element bytes are parsed as
 * MessageCustom, and its content is parsed as a list of UserCardMessageBean. Only the first bean's
 * lists is shown, and its size decides which of the three TextViews are visible. Each tip reports
 * a tap to onItemClickListener with its index, 0 to 2, and the message. If parsing or binding
 * throws, the error is printed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.bean.UserCardMessageBean

class MessageCustomUserCardMessageHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private lateinit var tvTip1: TextView
    private lateinit var tvTip2: TextView
    private lateinit var tvTip3: TextView

    override fun getVariableLayout(): Int = R.layout.message_adapter_item_user_card_message


    override fun initVariableViews() {
        tvTip1 = rootView.findViewById(R.id.tvTip1)
        tvTip2 = rootView.findViewById(R.id.tvTip2)
        tvTip3 = rootView.findViewById(R.id.tvTip3)
    }


    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        val str = String(msg.timMessage.customElem.data)
        try {
            val customMsg = gson.fromJson(str, MessageCustom::class.java)
            val jsonContent = customMsg.content

            // A fresh Gson with a TypeToken keeps the List element type, which a plain class
            // argument would lose.
            val messageCards = Gson().fromJson<List<UserCardMessageBean>>(
                jsonContent,
                object : TypeToken<List<UserCardMessageBean>>() {}.type
            )

            // An empty list leaves the visibility and text from the previous bind unchanged.
            if (messageCards.isNotEmpty()) {

                when (messageCards[0].lists.size) {
                    // This branch matches sizes of 3 and above, and only the first three entries
                    // are shown, so a size of 5 displays lists[0] to lists[2].
                    !in 0..2 -> {
                        tvTip1.visibility = View.VISIBLE
                        tvTip2.visibility = View.VISIBLE
                        tvTip3.visibility = View.VISIBLE

                        tvTip1.text = messageCards[0].lists[0]
                        tvTip2.text = messageCards[0].lists[1]
                        tvTip3.text = messageCards[0].lists[2]
                    }
                    2 -> {
                        tvTip1.visibility = View.VISIBLE
                        tvTip2.visibility = View.VISIBLE
                        // Each branch sets all three visibilities explicitly because the reused
                        // holder may still show tips from an earlier message.
                        tvTip3.visibility = View.GONE

                        tvTip1.text = messageCards[0].lists[0]
                        tvTip2.text = messageCards[0].lists[1]
                    }
                    1 -> {
                        tvTip1.visibility = View.VISIBLE
                        tvTip2.visibility = View.GONE
                        tvTip3.visibility = View.GONE

                        tvTip1.text = messageCards[0].lists[0]
                    }
                    else -> {
                        // A size of 0 hides all three tips.
                        tvTip1.visibility = View.GONE
                        tvTip2.visibility = View.GONE
                        tvTip3.visibility = View.GONE
                    }

                }

            }

            // Listeners are attached on every bind, whether or not the tip is visible, and the
            // index passed is the tip's fixed position.
            tvTip1.setOnClickListener {
                run {
                    onItemClickListener.onMessageClick(it, 0, msg)
                }
            }

            tvTip2.setOnClickListener {
                run {
                    onItemClickListener.onMessageClick(it, 1, msg)
                }
            }
            tvTip3.setOnClickListener {
                onItemClickListener.onMessageClick(it, 2, msg)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
