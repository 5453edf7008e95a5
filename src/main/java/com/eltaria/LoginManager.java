/*
 * Logs the user out by ending the IM login, clearing saved user config, opening the login screen
 * and then finishing the home activity.
 */
package com.eltaria;

import android.content.Context;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.tim.helper.ImLoginHelper;

public class LoginManager {

    public static void logout(Context context){
        ImLoginHelper.loginOut(null);
        UserConfig.clear();
        ActivityConTroller.toLogin(context);
        // The home activity is named here by a string, so the compiler will not catch a rename of
        // MainActivity.
        ActivityManager.getInstance().finish("com.eltaria.home.MainActivity");
    }
}
