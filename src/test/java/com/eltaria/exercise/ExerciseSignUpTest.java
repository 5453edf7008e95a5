package com.eltaria.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.ActivityConTroller;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.island.util.OfflineActivityDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group member opens the offline activities from their link, picks one of the group's and signs up: the page then shows it waiting for the author. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSignUpTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000002;tap:btn_confirm;sms:codeEditText";

    @Test
    public void memberSignsUpForAGroupActivity() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        // The server's links (banners, system messages) name the list as xqd://offline/list.
        ActivityConTroller.toPage(phone.top(), "xqd://offline/list");
        phone.settle();
        assertEquals(WonderfulExerciseActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("附近活动") && phone.text().contains("香山秋游"));

        phone.play("text:香山秋游", false);
        assertEquals(TouristExerciseDetailActivity.class, phone.top().getClass());
        phone.play("tap:inviteFriendTv;dialog:selectCB;dialog:tvConfirm", false); // 报名参加, the notice agreed
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.text(), phone.text().contains("申请中")); // reloaded: waits for the author
        JSONObject apply = phone.server.store.row("exerciseApplies", "uid", 1002);
        assertEquals("2", apply.getString("eid"));
    }

    @Test
    public void publishTimePickerConfirmReportsTheShownTime() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        OfflineActivityDialogUtil.showTimeDialog(screen, "2030年05月01日 09时30分", OfflineActivityDialogUtil.TYPE_END, (time, fromType) -> chosen.add(time));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(Collections.singletonList("2030年05月01日 09时30分"), chosen);
    }
}
