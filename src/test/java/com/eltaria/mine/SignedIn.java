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
        android.view.View found = find(phone.top().getWindow().getDecorView(), text);
        if (found == null) {
            throw new IllegalStateException("no view reads " + text);
        }
        phone.tap(found);
        phone.settle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
