package com.eltaria.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.AlbumBean;
import com.eltaria.gallery.bean.AlbumList;
import com.eltaria.gallery.ui.MyAlbumActivity;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import com.eltaria.base.common.APPConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** My albums: the route opens the list, the server's reply fills it, a deleted album drops out, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startedNormally() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL); // as the splash leaves it
    }

    /** Opens the screen through its route and hands it the server's first page of albums with the given ids. */
    private MyAlbumActivity openWithAlbums(int... ids) {
        ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), started.getComponent().getClassName());
        MyAlbumActivity screen = Robolectric.buildActivity(MyAlbumActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        List<AlbumBean> albums = new ArrayList<>();
        for (int id : ids) {
            AlbumBean album = new AlbumBean();
            album.setId(id);
            album.setJumpUrl("https://h5.example/album?id=" + id);
            albums.add(album);
        }
        AlbumList page = new AlbumList();
        page.setList(albums);
        page.setTotal(ids.length);
        new ViewModelProvider(screen, new GalleryViewModel.Factory(screen.getApplication()))
                .get(GalleryViewModel.class).getAlbumListObservable().setValue(page);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static ListBaseAdapter<AlbumBean> albums(MyAlbumActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        @SuppressWarnings("unchecked")
        ListBaseAdapter<AlbumBean> adapter = (ListBaseAdapter<AlbumBean>) list.getAdapter();
        return adapter;
    }

    @Test
    public void routeOpensListAndDeletedAlbumDropsOut() {
        MyAlbumActivity screen = openWithAlbums(5, 6);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(2, albums(screen).getDataList().size());

        BroadcastManager.newBuilder(screen, ".album.delete").withString("ID", "5").sendBroadCast();
        ShadowLooper.idleMainLooper();
        assertEquals(1, albums(screen).getDataList().size());
        assertEquals(6, albums(screen).getDataList().get(0).getId());
    }

    @Test
    public void emptyReplyShowsEmptyState() {
        MyAlbumActivity screen = openWithAlbums();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void tappingAlbumOpensItsWebPageWithShareAndDeleteShown() {
        MyAlbumActivity screen = openWithAlbums(5);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(screen)); // the placeholder layout declares none
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.eltaria.h5.WebActivity", web.getComponent().getClassName());
        assertEquals("https://h5.example/album?id=5&show_same=0&show_share=1&show_del=1", web.getStringExtra("Web"));
    }
}
