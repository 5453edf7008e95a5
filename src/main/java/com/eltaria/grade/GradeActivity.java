/*
 * Hosts the task-system screen: a title bar with a gift icon that opens the gold screen, and a
 * GradeMainFragment that fills the container. initViews creates the fragment from the
 * completeTaskId and taskParent extras of the launching intent. loadData then requests grade-reset
 * data and, 200 ms later, decides whether to ask the fragment for sign-in. Both paths call the
 * fragment without a null check, so they rely on initViews having set it. refershData passes a
 * refresh on to the fragment.
 */
package com.eltaria.grade;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.grade.bean.GradeRestEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/GradeActivity")
public class GradeActivity extends BaseActivity {
    /**
     * Set in initViews. It is used by the reset callback, the delayed sign-in check and
     * refershData.
     */
    private GradeMainFragment fragment;
    public ImageView sendGiftIV;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews(View viewRoot) {
        getTitleBarHelper().setTitle("任务系统");
        // The icon is added to the title bar before its layout params are read. A view without a
        // parent has no params, so the LinearLayout cast depends on the addView call coming first.
        sendGiftIV = createView();
        getTitleBarHelper().addView(sendGiftIV, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,3,"xqd_coins_btn_lv");

                ARouter.getInstance()
                        .build("/app/MyGoldV2Activity")
                        .withBoolean("isGoldInsufficient", false)
                        .navigation(mContext);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)sendGiftIV.getLayoutParams();
        // The height is 20 times the scaled density, truncated to int. For example, a density of
        // 3.0 gives 60 px.
        layoutParams.height = (int) (DensityUtil.getScaledDensity(mContext) * 20);
        sendGiftIV.setLayoutParams(layoutParams);
        Bundle args = new Bundle();
        // Missing extras become 0 for completeTaskId and null for taskParent.
        args.putInt("completeTaskId", getIntent().getIntExtra("completeTaskId", 0));
        args.putString("taskParent", getIntent().getStringExtra("taskParent"));
        FragmentManager childFM = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = childFM.beginTransaction();
        fragment = GradeMainFragment.newInstance(args);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private ImageView createView(){
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.icon_grade_send_gift);
        return imageView;
    }

    @Override
    public Object layout() {
        return R.layout.activity_grade_container;
    }

    @Override
    public void loadData() {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.gradeRest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeRestEntity>(mContext) {
                    @Override
                    public void onSuccess(GradeRestEntity data) throws Exception {
                        // The reset dialog appears only when the data is present and both the old
                        // and new level icons are non-empty.
                        if (data != null && !TextUtils.isEmpty(data.getOld_level_icon())&& !TextUtils.isEmpty(data.getNew_level_icon())){
                            fragment.showGradeRestDialog(data);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
        // A no-argument Handler uses the current thread's looper (the main thread here), so
        // showSignPopup runs on the main thread 200 ms after loadData.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                showSignPopup();
            }
        }, 200);
    }

    private void showSignPopup(){
        try {
            // SIGN_POPUP_FIRST works as a one-time skip. A non-empty value is cleared and no
            // sign-in is requested this time. An empty value asks the fragment for sign-in. Any
            // exception is printed and ignored.
            String signPopupFirst = SpManager.getUserInstance().getString("SIGN_POPUP_FIRST");
            if (!TextUtils.isEmpty(signPopupFirst)) {
                SpManager.getUserInstance().putString("SIGN_POPUP_FIRST","");
            } else {
                fragment.getSign();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the fragment has not been created yet.
     */
    public void refershData() {
        if(fragment!=null){
            fragment.refershData();
        }
    }
}
