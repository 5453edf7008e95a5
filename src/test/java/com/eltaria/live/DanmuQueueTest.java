package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.view.IDanMuParent;
import com.eltaria.danmu.DanMuHelper;
import com.eltaria.danmu.model.DanmukuEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The live room's danmu queue: own comments go first, others queue behind, wish comments take the wish style. */
@RunWith(RobolectricTestRunner.class)
public class DanmuQueueTest {

    /** The danmu container of a live room, as DanMuHelper drives it. */
    private static class Lane implements IDanMuParent {
        final List<DanMuModel> shown = new ArrayList<>();
        int clears, releases;
        @Override public void add(DanMuModel m) { shown.add(m); }
        @Override public void add(int index, DanMuModel m) { shown.add(index, m); }
        @Override public void clear() { clears++; shown.clear(); }
        @Override public void forceSleep() { }
        @Override public void forceWake() { }
        @Override public void release() { releases++; }
    }

    private static DanmukuEntity comment(String id, String text, int wishId) {
        DanmukuEntity e = new DanmukuEntity();
        e.setType(1);
        e.setId(id);
        e.setName("nick");
        e.setText(text);
        e.setWishId(wishId);
        e.setTycoonIdentity(1); // mystery guest: local avatar, no image load
        return e;
    }

    @Test
    public void ownCommentGoesFirstOthersQueueBehind() {
        DanMuHelper helper = new DanMuHelper(RuntimeEnvironment.getApplication());
        Lane lane = new Lane();
        helper.add(lane);
        assertEquals(1, lane.clears);

        helper.addDanMu(-1, comment("a", "hello", 0));
        helper.addDanMu(-1, comment("b", "wish", 7));
        helper.addDanMu(0, comment("me", "mine", 0));

        assertEquals(3, lane.shown.size());
        assertEquals("me", lane.shown.get(0).danmuId);
        assertEquals("a", lane.shown.get(1).danmuId);
        assertEquals("hello", lane.shown.get(1).contentText);
        assertEquals(50, lane.shown.get(1).getStyle());
        assertEquals(51, lane.shown.get(2).getStyle());
        assertEquals("nick", lane.shown.get(2).nameText.toString());
        assertTrue(lane.shown.get(2).marginTop > lane.shown.get(1).marginTop);
    }

    @Test
    public void releasedHelperReleasesLanesAndDropsLaterComments() {
        DanMuHelper helper = new DanMuHelper(RuntimeEnvironment.getApplication());
        Lane lane = new Lane();
        helper.add(lane);
        helper.release();
        assertEquals(1, lane.releases);
        helper.addDanMu(-1, comment("late", "after leaving", 0));
        helper.release();
        assertEquals(0, lane.shown.size());
        assertEquals(1, lane.releases);
    }
}
