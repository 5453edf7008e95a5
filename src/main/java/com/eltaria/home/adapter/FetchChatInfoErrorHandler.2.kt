/*
 * Singleton `(Throwable) -> Unit` callback whose only action is printing the throwable's stack
 * trace.
 */
package com.eltaria.home.adapter

/**
 * 拉取对方的聊天信息的错误回调
 */
object FetchChatInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
