package com.eltaria.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.Phone;
import com.eltaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A daily task that offers a reward video: watching it to the end credits the task's coins to the gold balance, once a day. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    /** The task list's button of the task named name. */
    private static TextView taskButton(Phone phone, String name) throws Exception {
        RecyclerView tasks = phone.top().findViewById(R.id.taskRv);
        for (int i = 0; i < tasks.getAdapter().getItemCount(); i++) {
            tasks.scrollToPosition(i);
            phone.settle();
            for (int c = 0; c < tasks.getChildCount(); c++) {
                View row = tasks.getChildAt(c);
                TextView title = row.findViewById(R.id.taskNameTV);
                if (title != null && name.contentEquals(title.getText())) {
                    return row.findViewById(R.id.finishTaskTV);
                }
            }
        }
        throw new AssertionError("no task " + name);
    }

    @Test
    public void watchingTheTasksVideoRaisesTheGoldBalance() throws Exception {
        // The mine tab's level row opens the grade page; back closes its daily sign dialog.
        Phone phone = Phone.start().play(SIGN_IN + ";dialog:ivClose;dialog:button2;tap:tv_tab_name#4;tap:myLevelCl;dialog:ivClose", false);
        int before = phone.server.store.user(1001).getIntValue("gold");

        phone.tap(taskButton(phone, "看视频领金币"));
        phone.settle();
        // The reward video's stand-in view over the screen: a tap plays it to the end.
        ViewGroup content = phone.top().findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad", ad.getText().toString());
        phone.tap(ad);
        phone.settle();

        assertEquals(before + 30, phone.server.store.user(1001).getIntValue("gold"));
        // The page shows the task done today (the stand-in's taskDone row), with no second video to play.
        assertEquals("已领取", taskButton(phone, "看视频领金币").getText().toString());
    }
}
