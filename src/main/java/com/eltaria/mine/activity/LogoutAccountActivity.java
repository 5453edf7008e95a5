/*
 * Confirms deletion of the logged-in account. It shows the user's nickname, avatar and id, and
 * keeps the confirm button disabled until the checkbox is ticked. Confirming sends `reasonId` from
 * the launching intent to the server. On success the screen finishes, broadcasts a local logout
 * request, clears the stored last-login type and opens the success screen with the same
 * `reasonId`.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/LogoutAccountActivity")
public class LogoutAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmBtn;
    private CheckBox checkBox;
    private TextView nameTV, userIdTV;
    private CircleImageView headIV;
    /**
     * Taken from the "reasonId" extra, 0 when absent. It is forwarded both to the logout API and
     * to the success screen.
     */
    private int reasonId;
    private TextView contentTv01,contentTv02,contentTv03,contentTv04;

    @Override
    public Object layout() {
        return R.layout.activity_logout_account;
    }

    @Override
    public void initParams() {
        super.initParams();
        reasonId = getIntent().getIntExtra("reasonId",0);
    }

    @Override
    public void initViews(View mainView) {
        getTitleBarHelper().setTitle("账号注销");
        nameTV = findViewById(R.id.nameTV);
        headIV = findViewById(R.id.headIV);
        userIdTV = findViewById(R.id.userIdTV);
        confirmBtn = findViewById(R.id.confirmBtn);
        checkBox = findViewById(R.id.checkBox);
        confirmBtn.setOnClickListener(this);
        // Starts disabled. The checkbox listener set in `loadData` is the only thing that enables
        // it.
        confirmBtn.setEnabled(false);
        userIdTV.setText("岛友号: " + UserConfig.getInstance().getUid());
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        nameTV.setText(UserConfig.getInstance().getNickName());
        GlideUtil.loadImage(mContext, UserConfig.getInstance().getAvatar(), headIV);
        confirmBtn.setEnabled(false);
        // The button's style and enabled state follow the checkbox: checked gives a filled style
        // with white text and enables it, unchecked restores the outlined style with dark text and
        // disables it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                confirmBtn.setBackgroundResource(R.drawable.shape_7c63fb_r14);
                confirmBtn.setTextColor(Color.parseColor("#FFFFFF"));
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setBackgroundResource(R.drawable.shape_ffffff_r14_stroke_ededed);
                confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
                confirmBtn.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn){
            MobAgentUtils.addAgent(mContext,3,"xqd_mine_logout_cancel");
            finish();
        }else if (id == R.id.confirmBtn){
            MobAgentUtils.addAgent(mContext,3,"xqd_mine_logout_determine");
            RetrofitManager.getRetrofit().create(ILoginApi.class).logoutAccount(reasonId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            // The broadcast goes through the application context, so sending it
                            // does not depend on this finishing activity. Its action is the
                            // package name plus ".user.logout.request".
                            finish();
                            Intent intent = new Intent(getPackageName() + ".user.logout.request");
                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);

                            //存过,第三方登陆类型
                            SpManager.getCommonInstance().remove("lastLoginType");
                            ARouter.getInstance()
                                    .build("/app/LogoutAccountSuccessActivity")
                                    .withInt("reasonId",reasonId)
                                    .navigation(mContext);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Only positive error codes show the server message as a toast, and
                            // the return value mirrors that test. On any error the screen stays
                            // open for another attempt.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                                return true;
                            }
                            return false;
                        }
                    });
        }
    }
}
