package com.eltaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.widget.round.RoundRectImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Layouts that build/resgen.py writes hold the views where the code looks them up, of the types it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedLayoutsTest {

    @Test
    public void viewsStandWhereAndAsTheCodeFindsThem() {
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(Activity.class).setup().get());
        // PhotoWallActivity looks the tips up in the empty view it looked up.
        View wall = inflater.inflate(R.layout.activity_photo_wall, null);
        assertNotNull(wall.findViewById(R.id.mEmptyView).findViewById(R.id.tv_tips));
        // FindFriendAdapter casts one row's cover to ImageView and another's to RoundRectImageView.
        View row = inflater.inflate(R.layout.layout_item_predestined_member, null);
        assertTrue(row.findViewById(R.id.ivCover) instanceof RoundRectImageView);
        // IslandUserSearchActivity tints its search icon's picture as the user types: it has one.
        View search = inflater.inflate(R.layout.activity_island_user_search, null);
        assertNotNull(((ImageView) search.findViewById(R.id.searchIV)).getDrawable());
        // A list's row (an adapter's getLayoutId()) is as high as its views; a fragment's page fills its container.
        FrameLayout list = new FrameLayout(inflater.getContext());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, inflater.inflate(R.layout.item_found_splendid_excellent_content, list, false).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, inflater.inflate(R.layout.fragment_island_list, list, false).getLayoutParams().height);
    }
}
