/*
 * Hosts the group list screen: it reads an int type from the launching intent and puts a new
 * MyGroupFragment into the content container.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.MyGroupFragment;

/**
 * 我的群组界面
 */

@Route(path = "/app/MyIslandActivity")
public class MyIslandActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MyIslandActivity";
    public static final int MINE_ISLAND = 5;

    private int type;   //类型

    /**
     * Stores type under the key "type"; initParams reads it back and falls back to 0 when the
     * extra is missing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyIslandActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initViews(@Nullable View contentView) {
        getTitleBarHelper().setTitle("我的群组");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace() removes any fragment the container already holds, so only the new instance is
        // shown.
        ft.replace(R.id.fl_content, MyGroupFragment.newInstance()).commit();
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_follower;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void loadData() {

    }

}
