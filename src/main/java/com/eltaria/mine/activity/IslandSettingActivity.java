/*
 * Lets the user toggle whether their island age and login streak are hidden from others. The
 * switch's selected state means hidden, and it is seeded from the stored IS_SHOW_ISLAND value.
 * Tapping the switch sends the opposite value to the server through updateIslandState. The switch
 * and the stored value change only after that request succeeds.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/IslandSettingActivity")
public class IslandSettingActivity extends BaseActivity {

    private View islandSwitcherIv;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("隐藏岛龄和连续登岛");
        islandSwitcherIv = findViewById(R.id.islandSwitcherIv);
        int isShowIsland = UserConfig.getInstance().getInt("IS_SHOW_ISLAND");
        // Selected means hidden: a stored value above 0 (shown) leaves the switch unselected,
        // while 0 or below selects it.
        islandSwitcherIv.setSelected(isShowIsland > 0 ? false : true);
        islandSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning hiding on asks for confirmation first and sends 0 only from the confirm
                // button; turning it off sends 1 at once with no dialog.
                if (!islandSwitcherIv.isSelected()) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_chat_confirm)
                            .width(0.8F)
                            .viewVisible(R.id.tvTitle, View.GONE)
                            .viewText(R.id.tvContent, "打开后，其他人将看不到您的岛龄和连续登岛天数。")
                            .viewText(R.id.tvConfirm, "确认", Color.parseColor("#1896FF"))
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View v) {
                                    updateIslandState(0);
                                }
                            }).show();
                } else {
                    updateIslandState(1);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_setting;
    }


    @Override
    public void loadData() {

    }

    /**
     * 更新岛屿显示状态
     *
     * @param isShown 是否显示岛龄，1显示，0不显示
     */
    public void updateIslandState(int isShown) {
        // Runs the request on the io scheduler and delivers results on the main thread, so the
        // view and config writes in onSuccess happen on the UI thread.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .updateLand(isShown)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Applies the same rule as initViews, so for example isShown 0 selects the
                        // switch. On failure neither the switch nor UserConfig changes, and both
                        // keep their previous value.
                        islandSwitcherIv.setSelected(isShown > 0 ? false : true);
                        UserConfig.getInstance().setInt("IS_SHOW_ISLAND", isShown);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A toast shows the server message only for positive codes, and the
                        // returned flag is true for exactly those codes.
                        if (code > 0) {
                            AppToast.showShortText(IslandSettingActivity.this.mContext, message);
                        }
                        return code > 0;
                    }
                });
    }
}
