/*
 * Shows the album list of the user named by the "uid" extra in a DiscoveryAlbumSelectFragment with
 * mode 1. The title reads "我的专栏" for the signed-in user, and otherwise uses the "nickName" extra.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;

@Route(path = "/app/DiscoveryAlbumScanActivity")
public class DiscoveryAlbumScanActivity extends BaseActivity {

    @Override

    public Object layout() {
        return R.layout.activity_discovery_album_select;
    }

    @Override

    public void initViews(View view) {
        // The "uid" extra must be present, because calling equals on a null value throws here.
        String mTitle = getIntent().getStringExtra("uid").equals(UserConfig.getInstance().getUid()) ? "我" : getIntent().getStringExtra("nickName");
        getTitleBarHelper().setTitle(mTitle + "的专栏");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl,
                DiscoveryAlbumSelectFragment.newInstance(getIntent().getStringExtra("uid"),1,false,getIntent().getStringExtra("nickName")))
                .commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }

}
