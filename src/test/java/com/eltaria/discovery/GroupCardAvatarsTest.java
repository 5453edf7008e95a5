package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.adapter.RecommendIslandAdapter;
import com.eltaria.discovery.adapter.UserConcentrateIslandAdapter;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A recommended group card shows a few member avatars and a "more" mark, however often it is bound while scrolling. */
@RunWith(RobolectricTestRunner.class)
public class GroupCardAvatarsTest {

    private static final List<String> FIVE = Arrays.asList("a1", "a2", "a3", "a4", "a5");

    @Test
    public void aRecommendedGroupKeepsItsAvatarsWhenBoundAgain() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IslandBean group = group();
        bindTwice(new RecommendIslandAdapter(screen), group, screen);
        assertEquals(FIVE, group.getAvatars());
    }

    @Test
    public void aConcentrateGroupKeepsItsAvatarsWhenBoundAgain() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IslandBean group = group();
        bindTwice(new UserConcentrateIslandAdapter(screen), group, screen);
        assertEquals(FIVE, group.getAvatars());
    }

    private static IslandBean group() {
        IslandBean group = new IslandBean();
        group.setGid("7");
        group.setName("钓友之家");
        group.setIntroduction("周末一起去水库钓鱼");
        group.setInterestType("钓鱼");
        group.setAvatars(new ArrayList<>(FIVE));
        return group;
    }

    private static void bindTwice(ListBaseAdapter<IslandBean> adapter, IslandBean group, AppCompatActivity screen) {
        adapter.setDataList(Arrays.asList(group));
        SuperViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 0);
    }
}
