package com.cyteno.dialog.picker.wheel;

public interface IPickerViewData {

    /**
     * @return name
     */
    String getPickerViewText();

}

/**
 * The default interface that if the entity implement this interface,
 * we will show the result by executing getPickerViewText method.
 */
