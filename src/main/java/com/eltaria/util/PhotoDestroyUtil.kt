package com.eltaria.util

/**
 * Process-wide state shared between screens: the C2C chat and group role currently open, the
 * gift-combo flag, the register guide count, the island request id used in event reports, and
 * the per-session counters of home actions.
 */
object PhotoDestroyUtil {
    private var curC2CChatId: String = ""
    private var curGroupCosplayRole: String = ""
    private var meetNum = 0
    private var conditionNum = 0
    private var cityNum = 0

    /** Whether a gift combo is running in the open chat. */
    var giftComboStatus = false

    /** Count left of the register guide; 0 or less means none. */
    var registerNum = 0

    /** Id that ties the steps of one island visit together in event reports. */
    var islandReqId: String = ""

    /** 1 when group props may be given from the car shop. */
    var groupPropSendStatus = 0

    /** 1 when gift messages show charm, 0 when they show money. */
    var charmStatus = 0

    fun setCurC2CChatId(id: String?) {
        curC2CChatId = id ?: ""
    }

    fun getCurC2CChatId(): String = curC2CChatId

    fun setCurGroupCosplayRole(role: String?) {
        curGroupCosplayRole = role ?: ""
    }

    fun getCurGroupCosplayRole(): String = curGroupCosplayRole

    /** Counts one more "meet" action and returns the count so far. */
    fun meetAdd(): Int = ++meetNum

    /** Counts one more saved filter condition and returns the count so far. */
    fun conditionAdd(): Int = ++conditionNum

    /** Counts one more same-city action and returns the count so far. */
    fun cityAdd(): Int = ++cityNum
}
