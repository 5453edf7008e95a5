/*
 * Closes the new-people report screen by finishing its activity.
 */
package com.eltaria.home.v9600

/**
 * 新人报告页面动作类
 * 关闭页面
 */
class FinishActivityAction(
    private val activity: NewPeopleReportActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
