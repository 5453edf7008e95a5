package com.eltaria.discovery.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;

import java.util.List;

/**
 * Full-screen pager over the pictures of one dynamic, opened from its gallery. Extras:
 * "datalist" the pictures (a serializable list of DiscoveryPhotoWallEntity.Listbean), "initPos"
 * the one tapped; "pageFrom" and "dynamicEntity" come along but the pager needs neither.
 */
@Route(path = "/app/DynamicPhotoPreviewActivity")
public class DynamicPhotoPreviewActivity extends NicePhotoPreviewActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void initParams() {
        List<DiscoveryPhotoWallEntity.Listbean> list =
                (List<DiscoveryPhotoWallEntity.Listbean>) getIntent().getSerializableExtra("datalist");
        setPhotos(list, getIntent().getIntExtra("initPos", 0));
    }
}
