package com.eltaria.mine;

import com.eltaria.Phone;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;

import standin.server.StandInServer;

/**
 * For the tests of this part: a seed user signed in at the stand-in as the sign-in leaves the app
 * (its token and uid, the app config kept at the agreement step), opening a screen by its route the
 * way the app's router opens it.
 */
final class SignedIn {

    /** The start command's sign-in steps for a phone number (see HELPER_RULES). */
    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=%s;tap:btn_confirm;sms:codeEditText";

    private SignedIn() {
    }

    static Phone open(int uid, String route) throws Exception {
        StandInServer server = StandInServer.start();
        UserConfig.getInstance().setString("TOKEN", server.store.issueToken(uid));
        UserConfig.getInstance().setString("UID", String.valueOf(uid));
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        SpManager.getCommonInstance().putString(SpContants.APP_CONFIG_DATA, server.store.seedObject("appConfig").toJSONString());
        return Phone.open(route);
    }

    /** Taps the shown view whose text is text (a title-bar button, which has no id), and settles. */
    static void tapText(Phone phone, String text) throws Exception {
        phone.step("text:" + text);
    }

    /** Waits (settling) until the latest toast reads text, at most 20 s; true when it did. */
    static boolean toast(Phone phone, String text) throws Exception {
        for (int i = 0; i < 40; i++) {
            if (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) {
                return true;
            }
            Thread.sleep(500);
            phone.settle();
        }
        return false;
    }
}
