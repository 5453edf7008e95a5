package com.sdk.base.api;

import android.view.View;

/**
 * Click listener for a custom view added to the login page, registered under the view's code.
 */
public interface OnCustomViewListener {

   void onClick(View view);
}
