package com.eltaria.login.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The one-tap phone sign-in the login screens open (the new phone login and the bind-phone step
 * after sign-up, "isBand"): the operator's number is fetched and confirmed on the quick-login
 * page, with the code login as the way out. It is the FetchPhoneActivity flow under the route the
 * login screens use.
 */
@Route(path = "/login/NewFetchPhoneActivity")
public class NewFetchPhoneActivity extends FetchPhoneActivity {
}
