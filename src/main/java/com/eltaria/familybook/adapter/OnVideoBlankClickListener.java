/*
 * Receives blank-area taps relayed from a list row's player, along with that row's view and
 * position.
 */
package com.eltaria.familybook.adapter;

import android.view.View;

public interface OnVideoBlankClickListener {

    boolean onClick(View view, int position);
}
