package com.eltaria.login;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.eltaria.base.common.sp.SpManager;
import com.eltaria.login.ui.LoginAgainFragment;
import com.eltaria.login.ui.LoginChannelFragment;
import com.eltaria.login.ui.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Sign-in offers the channel choice, or signing in again when an account is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest {

    private Fragment shown() {
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void withoutStoredAccountOffersChannels() {
        assertTrue(shown() instanceof LoginChannelFragment);
    }

    @Test
    public void withStoredTokenAndUidOffersSignInAgain() {
        SpManager.getCommonInstance().putString("TOKEN", "t-1");
        SpManager.getCommonInstance().putString("UID", "7");
        assertTrue(shown() instanceof LoginAgainFragment);
    }
}
