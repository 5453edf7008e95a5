/*
 * Forwards title-bar show, hide and title calls to the activity's update methods, and on
 * construction pushes the activity's current title through that same path.
 */
package com.eltaria.base.component

class ComposeTitleBarHelper(private val activity: ComposeBaseActivity) : TitleBarHelper(activity, true) {
    init {
        setTitle(activity.title.toString())
    }

    override fun showTitleBar() {
        activity.updateTitleBarVisible(true)
    }

    override fun hideTitleBar() {
        activity.updateTitleBarVisible(false)
    }

    override fun hideTitle() {
        activity.updateTitleVisible(false)
    }

    override fun setTitle(title: String) {
        activity.updateTitle(title)
    }
}
