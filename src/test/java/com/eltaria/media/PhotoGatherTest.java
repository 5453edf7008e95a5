package com.eltaria.media;

import static org.junit.Assert.assertEquals;

import com.cyteno.media.scan.task.gather.GatherFactory;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.album.scan.group.FolderGrouper;
import app.album.scan.group.GeoUtils;
import app.album.scan.group.GroupPredicate;

/** Photo gathering: five photos taken minutes apart at one place, then five at another place over 500 km away, make two groups. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGatherTest {

    /** Newest first, a minute apart: five in Shanghai, then (earlier) five in Beijing. */
    private static List<AlbumFile> photos() {
        List<AlbumFile> files = new ArrayList<>();
        long now = 1_700_000_000_000L;
        for (int i = 0; i < 10; i++) {
            AlbumFile file = new AlbumFile();
            file.setDateLastModify(now - i * 60_000L);
            file.setDateCreate(now - i * 60_000L);
            file.setLatitude(i < 5 ? 31.23 : 39.90);
            file.setLongitude(i < 5 ? 121.47 : 116.40);
            files.add(file);
        }
        return files;
    }

    /** As the scans judge: a group's first file sets the place; a later one joins within 500 km and 30 minutes. */
    private static GroupPredicate<AlbumFile> nearAndSoon() {
        return new GroupPredicate<AlbumFile>() {
            double lastLat;
            double lastLng;

            @Override
            public boolean accept(List<AlbumFile> group, AlbumFile file) {
                if (group.isEmpty()) {
                    lastLat = file.getLatitude();
                    lastLng = file.getLongitude();
                    return true;
                }
                if (GeoUtils.distance(lastLat, lastLng, file.getLatitude(), file.getLongitude()) > 500.0F) {
                    return false;
                }
                lastLat = file.getLatitude();
                lastLng = file.getLongitude();
                return group.get(group.size() - 1).getDateLastModify() - file.getDateLastModify() < 30 * 60_000L;
            }
        };
    }

    @Test
    public void photosAtANewPlaceFormTheirOwnGroup() {
        List<AlbumFolder> folders = new FolderGrouper(null, photos()).groupIntoFolders(nearAndSoon());
        assertEquals(2, folders.size());
        assertEquals(5, folders.get(1).getAlbumFiles().size());

        GroupPredicate<AlbumFile> predicate = nearAndSoon();
        folders = new GatherFactory(null, photos()).getResult(predicate::accept);
        assertEquals(2, folders.size());
        assertEquals(5, folders.get(1).getAlbumFiles().size());
    }
}
