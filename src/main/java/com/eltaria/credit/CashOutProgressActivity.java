/*
 * Cash-out success screen. layout() supplies the layout resource, and initViews sets a white
 * status bar and the title and wires the confirm button. The button closes the screen through
 * onBackPressed; loadData does nothing.
 */
package com.eltaria.credit;

import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/CashOutProgressActivity")
public class CashOutProgressActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object layout() {
        return R.layout.activity_cash_out_progress;
    }

    @Override
    public void initViews(View v) {
        setStatusBar(true, Color.WHITE);
        getTitleBarHelper().setTitle("提现成功");
        findViewById(R.id.confirmBtn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so other ids are ignored.
        if(v.getId() == R.id.confirmBtn)//确定
            onBackPressed();
    }
}
