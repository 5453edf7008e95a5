/*
 * Routed screen titled "游戏娱乐" whose content comes entirely from activity_home_game_room.
 */
package com.eltaria.home.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/HomeGameRoomActivity")
public class HomeGameRoomActivity extends BaseActivity {

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("游戏娱乐");
    }

    @Override
    public Object layout() {
        return R.layout.activity_home_game_room;
    }


    /**
     * Empty: nothing is fetched beyond the static layout.
     */
    @Override
    public void loadData() {

    }
}
