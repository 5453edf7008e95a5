package com.cyteno.dialog.picker.wheel;

/**
 * Wheel scrolled listener interface.
 */

public interface OnItemSelectedListener
{
	/**
	 * Callback method to be invoked when current item changed
	 */
	void onItemSelected (int index);
}
