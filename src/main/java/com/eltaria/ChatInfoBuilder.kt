package com.eltaria

import com.eltaria.bean.ChatInfo
import java.io.Serializable

/**
 * Collects what the chat page needs and builds the ChatInfo passed to it as "chatInfo". The
 * setters chain for Java callers; Kotlin callers may also assign the properties.
 */
class ChatInfoBuilder : Serializable {
    private val info = ChatInfo()

    var id: String?
        get() = info.id
        @JvmName("putId") set(value) { info.id = value }

    var chatName: String?
        get() = info.chatName
        @JvmName("putChatName") set(value) { info.chatName = value }

    var from: String?
        get() = info.from
        @JvmName("putFrom") set(value) { info.from = value }

    var chatIntercept: Boolean
        @JvmName("chatInterceptValue") get() = info.isChatIntercept
        @JvmName("putChatIntercept") set(value) { info.isChatIntercept = value }

    var hotC2CUserHello: Boolean
        @JvmName("hotC2CUserHelloValue") get() = info.isHotC2CUserHello
        @JvmName("putHotC2CUserHello") set(value) { info.isHotC2CUserHello = value }

    var isHotC2CUserHello: Boolean
        get() = info.isHotC2CUserHello
        @JvmName("putIsHotC2CUserHello") set(value) { info.isHotC2CUserHello = value }

    fun setId(id: String?): ChatInfoBuilder = apply { info.id = id }

    fun setChatName(chatName: String?): ChatInfoBuilder = apply { info.chatName = chatName }

    /** 1 is a C2C chat. */
    fun setChatType(type: Int): ChatInfoBuilder = apply { info.type = type }

    /** Where the chat was opened from, for event reports. */
    fun setFrom(from: String?): ChatInfoBuilder = apply { info.from = from }

    fun setWithRecord(withRecord: Boolean): ChatInfoBuilder = apply { info.isWithRecord = withRecord }

    fun setWithTitleBar(withTitleBar: Boolean): ChatInfoBuilder = apply { info.isWithTitleBar = withTitleBar }

    /** Carries the chat-limit state into the chat page. */
    fun setChatIntercept(chatIntercept: Boolean): ChatInfoBuilder = apply { info.isChatIntercept = chatIntercept }

    /** Marks a chat opened to say hello to a recommended user. */
    fun setHotC2CUserHello(hello: Boolean): ChatInfoBuilder = apply { info.isHotC2CUserHello = hello }

    fun setIconUrlList(icons: List<Any?>?): ChatInfoBuilder = apply {
        @Suppress("UNCHECKED_CAST")
        info.setIconUrlList(icons as List<Any>?)
    }

    fun setUnreadCount(unreadCount: Int): ChatInfoBuilder = apply { info.unreadCount = unreadCount }

    fun setFromConversation(fromConversation: Boolean): ChatInfoBuilder = apply { info.isFromConversation = fromConversation }

    /** Gift shown when the chat opens: its animation files, count, charm and price. */
    fun setAnimation(animation: String?): ChatInfoBuilder = apply { info.animation = animation }

    fun setAnim(anim: String?): ChatInfoBuilder = apply { info.anim = anim }

    fun setMp4Cartoon(mp4Cartoon: String?): ChatInfoBuilder = apply { info.mp4Cartoon = mp4Cartoon }

    fun setGiftNum(giftNum: String?): ChatInfoBuilder = apply { info.giftNum = giftNum }

    fun setGiftCharm(giftCharm: Int): ChatInfoBuilder = apply { info.giftCharm = giftCharm }

    fun setMoney(money: Long): ChatInfoBuilder = apply { info.money = money }

    fun build(): ChatInfo = info
}
