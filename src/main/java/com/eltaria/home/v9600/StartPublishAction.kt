/*
 * Starts publishing by calling the report activity's startPublish.
 */
package com.eltaria.home.v9600

/**
 * 开始发布动作对象
 */
class StartPublishAction(
    private val activity: NewPeopleReportActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.startPublish()
    }
}
