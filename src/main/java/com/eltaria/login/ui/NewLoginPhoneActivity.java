package com.eltaria.login.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Sign-in with a phone number and an SMS code, opened from the quick-login page's "other number"
 * button (QuickLoginUiConfig). It is the LoginPhoneActivity screen under the route that button
 * uses.
 */
@Route(path = "/login/NewLoginPhoneActivity")
public class NewLoginPhoneActivity extends LoginPhoneActivity {
}
