package com.eltaria.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the profile: a new nickname and signature are kept by the stand-in and shown when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, true)).getText().toString();
    }

    /** Signs in as 春风 (a woman born in 1968), puts off the newer version (offered once a process) and opens the profile editor. */
    private static Phone edit() throws Exception {
        Phone phone = Phone.start().play(String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose", false);
        return (phone.dialog() == null ? phone : phone.play("dialog:button2", false)).play("tap:tv_tab_name#4;tap:editInfoIv", false);
    }

    @Test
    public void anEditedNicknameAndSignatureShowAfterReopeningThePage() throws Exception {
        Phone phone = edit();
        phone.play("tap:userNameLl;type:updateNickNameEt=阿姨", false);
        SignedIn.tapText(phone, "保存");
        phone.play("tap:descLl;type:helloET=，也爱跳舞", false);
        SignedIn.tapText(phone, "保存");
        phone.play("back;tap:editInfoIv", false);
        assertEquals("春风阿姨", text(phone, "userNameTV"));
        assertEquals("爱唱歌，爱旅游，也爱跳舞", text(phone, "descTV"));
        assertEquals("春风阿姨", phone.server.store.user(1001).getString("nickname"));
    }

    @Test
    public void savingTheGenderShownKeepsIt() throws Exception {
        Phone phone = edit().play("tap:genderLl", false);
        SignedIn.tapText(phone, "保存");
        phone.play("dialog:tvConfirm", false);
        assertEquals("女", text(phone, "genderTV"));
        assertEquals(2, phone.server.store.user(1001).getIntValue("gender"));
    }

    @Test
    public void aBirthdayInMayTypedAs05IsSaved() throws Exception {
        Phone phone = edit().play("tap:birthDayLl;type:monthET=05;type:dayET=20", false);
        SignedIn.tapText(phone, "保存");
        phone.play("dialog:tvConfirm", false);
        assertEquals("1968年05月20日", text(phone, "birthdayTV"));
        assertEquals("1968-05-20", phone.server.store.user(1001).getString("birthday"));
    }
}
