package com.eltaria.login.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The city picker of the sign-up address page (LoginAddressActivity opens it for the current and
 * the home city): it hands the chosen city back as "city" and "adcode", as LoginCityChooseActivity
 * does, whose screen it is.
 */
@Route(path = "/login/LoginAddressChooseActivity")
public class LoginAddressChooseActivity extends LoginCityChooseActivity {
}
