/*
 * Extracts the name string from a selected gift name and count pair.
 */
package com.eltaria.live.dialog

object SelectedGiftNameMapper : Function1<Pair<kotlin.String, kotlin.Int>, kotlin.String> {
  override fun invoke(p1: Pair<String, Int>): String = p1.first
}
