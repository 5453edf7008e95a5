/*
 * Shows the screen telling the user that account deletion was withdrawn. The title bar's back
 * button is hidden and the system back key is ignored. The confirm button logs an analytics event
 * and routes to MainActivity with jumpTab 0. onResume routes there too on every resume after the
 * first.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;

/**
 * 注销账号取消成功
 */
@Route(path = "/app/LogoutAccountCancelSuccessActivity")
public class LogoutAccountCancelSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays false until the first onResume, so only a later resume (returning to this screen)
     * sends the user to MainActivity.
     */
    private boolean isShow = false;
    private TextView confirmBtn;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBack();
        getTitleBarHelper().setTitle("账号注销");
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_logout_account_cancel_success;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmBtn) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_mine_logout_cancel_back_home");
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
        }
    }

    /**
     * Left empty so the back key does nothing; the user can leave only through the confirm button
     * or a later resume.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShow) {
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
        }
        isShow = true;
    }
}
