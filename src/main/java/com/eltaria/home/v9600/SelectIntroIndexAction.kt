/*
 * Records the selected intro index on the activity.
 */
package com.eltaria.home.v9600

/**
 * 选择介绍对象
 */
class SelectIntroIndexAction(
    private val activity: NewPeopleReportActivity
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        activity.selectedIntroIndex = index
        // The publish state is refreshed after the new index is set.
        activity.updatePublishState()
    }
}
