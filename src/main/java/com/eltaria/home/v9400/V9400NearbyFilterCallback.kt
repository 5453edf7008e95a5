/*
 * Filter dialog callback that passes the chosen filter values to the fragment's view model, taking
 * a different path depending on the VIP flag fixed at construction.
 */
package com.eltaria.home.v9400

class V9400NearbyFilterCallback(private val isVip: Boolean,
                                private val fragment: V9400NearbyFragment) : com.eltaria.home.FilterDialog.Callback {
    override fun callback(fg: kotlin.Int, fi: kotlin.Int, fy: kotlin.String, sc: kotlin.Int,
        distanceData: kotlin.Int, genderIntention: kotlin.Int, friendIntention: kotlin.Int) {
        // VIP users get every filter value applied at once through applyFilter.
        if (isVip) {
            val context: android.content.Context = fragment.requireContext()
            fragment.viewModel.applyFilter(context, fg, fi, fy, sc, distanceData, genderIntention, friendIntention)
        } else {
            // Non-VIP users only get the filter stored, not applied right away.
            val context: android.content.Context = fragment.requireContext()
            fragment.viewModel.saveFilterOnly(context, fg, fi, fy, sc, distanceData, genderIntention,
                friendIntention)
            // Tells the user that recommendations will follow this preference starting the next
            // day.
            com.eltaria.util.AppToast.showCustomText1(fragment.requireContext(), "明日将根据此偏好为你推荐合适的人")
        }
    }
}
