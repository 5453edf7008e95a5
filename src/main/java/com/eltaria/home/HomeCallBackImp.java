package com.eltaria.home;

/**
 * The callback a tab page hands to {@link MainActivity#showBackTopView}: MainActivity calls
 * onBackTop when the back-to-top button over the bottom bar is tapped. The page overrides it to
 * scroll its list to the top; the base does nothing, so overrides may call super.
 */
public class HomeCallBackImp {

    public void onBackTop() {
    }
}
