/*
 * Stores an intro text at an index in the activity's introduction list, then refreshes the publish
 * state.
 */
package com.eltaria.home.v9600

/**
 * 保存介绍文案动作对象
 */
class SaveIntroTextAction(
    private val activity: NewPeopleReportActivity
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, text: String) {
        // Text over 150 characters is dropped without notice; exactly 150 is kept.
        if (text.length > 150) {
            return
        }
        activity.introductionList[index] = text
        activity.updatePublishState()
    }
}
