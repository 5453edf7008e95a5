package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** The group-nickname screen opens with the group id, pre-filled with the account name, and refuses edits it can't send. */
@RunWith(RobolectricTestRunner.class)
public class UpdateGroupNickNameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Runnable> requests = new ArrayList<>();

    @Before
    public void setUp() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL); // as the splash leaves it
        UserConfig.getInstance().setString("NICKNAME", "Lan");
        // requests are held here unsent
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private UpdateGroupNickNameActivity open(String gid) {
        ARouter.getInstance().build("/app/UpdateGroupNickNameActivity").withString("gid", gid).navigation(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateGroupNickNameActivity.class.getName(), started.getComponent().getClassName());
        UpdateGroupNickNameActivity screen = Robolectric.buildActivity(UpdateGroupNickNameActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    private static void save(UpdateGroupNickNameActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.nickNameEt)).setText(name);
        screen.findViewById(R.id.updateTv).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensPrefilledAndSendsOnlyANewName() {
        UpdateGroupNickNameActivity screen = open("123");
        assertEquals("Lan", ((EditText) screen.findViewById(R.id.nickNameEt)).getText().toString());
        int before = requests.size();
        save(screen, "Lan");
        assertEquals(before, requests.size());
        assertNull(toastText());
        save(screen, "Lan of the isle");
        assertEquals(before + 1, requests.size());
    }

    @Test
    public void emptyNameAndMissingGroupIdAreRefused() {
        UpdateGroupNickNameActivity screen = open("123");
        save(screen, "");
        assertEquals("请填写在本群的昵称", toastText());

        screen = open(null);
        save(screen, "Lan of the isle");
        assertEquals("群Id为空", toastText());
    }
}
