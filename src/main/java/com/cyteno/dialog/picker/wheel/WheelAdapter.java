package com.cyteno.dialog.picker.wheel;

/**
 * Wheel adapter.
 */

public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public T getItem(int index);


	/**
	 * Returns a negative value when the item is absent, as List.indexOf does.
	 */
	public int indexOf(T data);

}
