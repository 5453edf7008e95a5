/*
 * Fills a caller-supplied map with seven activity routes in the "gallery" group, one per screen
 * class, so that a lookup by path string yields metadata naming the class to open. Every entry has
 * the same null, -1 and Integer.MIN_VALUE trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltaria.gallery.api.photopreview.preview1.PreviewActivity;
import com.eltaria.gallery.ui.AlbumModelActivity;
import com.eltaria.gallery.ui.MyAlbumActivity;

import com.eltaria.gallery.ui.IntelliCropActivity;
import com.eltaria.gallery.api.photopreview.preview2.OldPhotoDraftActivity;
import com.eltaria.gallery.ui.OldPhotoMainActivity;
import com.eltaria.gallery.ui.RepairOldPhotoActivity;
import java.util.Map;

public class ARouter$$Group$$gallery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path, but the path stored inside the metadata is
    // lowercased. A lookup by String equality must match the key exactly:
    // "/gallery/AlbumModelActivity" finds this entry, and "/gallery/albummodelactivity" does not.
    atlas.put("/gallery/AlbumModelActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumModelActivity.class, "/gallery/albummodelactivity", "gallery", null, -1, Integer.MIN_VALUE));
    atlas.put("/gallery/MyAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, MyAlbumActivity.class, "/gallery/myalbumactivity", "gallery", null, -1, Integer.MIN_VALUE));
    atlas.put("/gallery/PreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PreviewActivity.class, "/gallery/previewactivity", "gallery", null, -1, Integer.MIN_VALUE));
    // The literal -2147483648 is the same int value as Integer.MIN_VALUE in the lines above, so
    // these four entries carry the same final argument as the first three.
    atlas.put("/gallery/IntelliCropActivity", RouteMeta.build(RouteType.ACTIVITY, IntelliCropActivity.class, "/gallery/intellicropactivity", "gallery", null, -1, -2147483648));
    atlas.put("/gallery/OldPhotoDraftActivity", RouteMeta.build(RouteType.ACTIVITY, OldPhotoDraftActivity.class, "/gallery/oldphotodraftactivity", "gallery", null, -1, -2147483648));
    atlas.put("/gallery/OldPhotoMainActivity", RouteMeta.build(RouteType.ACTIVITY, OldPhotoMainActivity.class, "/gallery/oldphotomainactivity", "gallery", null, -1, -2147483648));
    atlas.put("/gallery/RepairOldPhotoActivity", RouteMeta.build(RouteType.ACTIVITY, RepairOldPhotoActivity.class, "/gallery/repairoldphotoactivity", "gallery", null, -1, -2147483648));
  }
}
