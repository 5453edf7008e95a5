package com.eltaria.base.component

import androidx.compose.runtime.Composable

/**
 * What ComposeBaseActivity shows inside its theme: the activity's BaseScreen, that is the title
 * bar and the page's Content().
 */
@Composable
fun OnCreateContent(activity: ComposeBaseActivity) {
    activity.BaseScreen()
}
