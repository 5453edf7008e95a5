/*
 * Keeps the question-and-answer price list in memory; only saveAskCoin replaces it.
 */
package com.eltaria.discovery

object AskCoinUtil {
    /**
     * 问答价格
     */
    var askCoin = listOf<Int>()
        private set

    /**
     * 保存问答价格
     */
    fun saveAskCoin(askCoins: List<Int>) {
        askCoin = askCoins
    }
}
