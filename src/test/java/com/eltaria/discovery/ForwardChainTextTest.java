package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.discovery.entity.ForwardParamsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A forwarded post's text shows its chain the same way each time its list row is bound again. */
@RunWith(RobolectricTestRunner.class)
public class ForwardChainTextTest {

    @Test
    public void aForwardedPostReadsTheSameWhenBoundAgain() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpannableAllTextView text = new SpannableAllTextView(screen);
        List<ForwardParamsInfo> chain = new ArrayList<>(Arrays.asList(link("1", "甲", "好看"), link("2", "乙", "转给大家")));

        text.setContent(false, false, new ArrayList<>(), chain, "", 0);
        ShadowLooper.idleMainLooper();
        String first = text.getText().toString();

        // The row scrolls away and back: the holder clears the text and binds the same post.
        text.setText("");
        text.setContent(false, false, new ArrayList<>(), chain, "", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(first, text.getText().toString());
    }

    private static ForwardParamsInfo link(String uid, String nickname, String content) {
        ForwardParamsInfo info = new ForwardParamsInfo();
        info.uid = uid;
        info.nickname = nickname;
        info.content = content;
        return info;
    }
}
