/*
 * Shows the signed-in user's albums for picking, in a DiscoveryAlbumSelectFragment with mode 2
 * placed in the fragment container under the title "选择专栏".
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;

@Route(path = "/app/DiscoveryAlbumSelectActivity")
public class DiscoveryAlbumSelectActivity extends BaseActivity {

    @Override

    public Object layout() {
        return R.layout.activity_discovery_album_select;
    }

    @Override

    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择专栏");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl,
                DiscoveryAlbumSelectFragment.newInstance(UserConfig.getInstance().getUid(), 2, false))
                .commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }

}
