/*
 * Shows a screen titled 直播列表 from a fixed layout; it only sets the title, and loadData is empty,
 * so nothing is fetched.
 */
package com.eltaria.found.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

/**
 * @Description: 直播推荐
 */
@Route(path = "/app/RecommendedLiveActivity")
public class RecommendedLiveActivity extends BaseActivity {
  @Override
  public void initViews(View view) {
    getTitleBarHelper().setTitle("直播列表");
  }

  @Override
  public Object layout() {
    return R.layout.activity_recommended_live;
  }

  @Override
  public void loadData() {

  }
}
