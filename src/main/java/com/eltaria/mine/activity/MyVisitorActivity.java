/*
 * Hosts the visitor list screen. On load it resets the stored visitor count and broadcasts a zero
 * count, then places MyVisitorFragment in the container under a hidden title bar. hideIcon and
 * closeActivity are public entry points: one takes a visitor count to set the hide-record button,
 * the other goes back. The button appears only when there are visitors, the stored INVISIBLE_VISIT
 * flag is 0 and the launching intent did not ask to hide it. Tapping it turns the setting on
 * through the server and then stores the flag locally.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.fragment.MyVisitorFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/MyVisitorActivity")
public class MyVisitorActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fragmentLayout;
    private TextView hideRecordTv;
    private ImageView ivPhoto;
    /**
     * Read from the "isHideBottomBtn" intent extra, defaulting to false; when true, hideIcon never
     * shows the hide-record button.
     */
    private boolean isHideBottomBtn = false;

    @Override
    public void initParams() {
        super.initParams();
        isHideBottomBtn = getIntent().getBooleanExtra("isHideBottomBtn",false);
    }


    @Override
    public void loadData() {
        // Opening the screen sets the stored visitor count to 0 and broadcasts VISITOR 0, so
        // receivers of that action can also drop their count.
        UserConfig.getInstance().setInt("VISITOR_COUNT", 0);

        BroadcastManager.newBuilder(mContext, ".refresh.message.visitor")
                .withInt("VISITOR", 0)
                .sendBroadCast();
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        fragmentLayout = findViewById(R.id.fl);
        hideRecordTv = findViewById(R.id.hideRecordTv);
        ivPhoto = findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(this);
        hideRecordTv.setOnClickListener(this);

        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the transaction not being kept on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, MyVisitorFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.activity_my_visitor;
    }

    public void closeActivity() {
        onBackPressed();
    }

    public void hideIcon(int count) {
        // Example: count 4 with INVISIBLE_VISIT 0 and no hide extra shows the button, while count
        // 0, a stored 1 or the extra set to true each hide it.
        if (count == 0) {
            hideRecordTv.setVisibility(View.GONE);
        } else {
            if (UserConfig.getInstance().getInt("INVISIBLE_VISIT") == 0 && !isHideBottomBtn) {
                hideRecordTv.setVisibility(View.VISIBLE);
            } else {
                hideRecordTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_show_vistor_page_visiblestate", pageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                MobAgentUtils.addAgent(mContext, "xqd_myvisitor_addphotos");
                ARouter.getInstance().build("/app/PhotoWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                break;
            case R.id.hideRecordTv:
                MobAgentUtils.addAgent(mContext, "xqd_myvisitor_addphotos");
                memberSetUp();
                break;
        }
    }

    public void memberSetUp() {
        Map<String, Object> map = new HashMap<>();
        map.put("invisibleVisit", 1);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setMemberSetUp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        // Storing 1 matches the flag hideIcon checks, so later calls keep the
                        // button hidden.
                        UserConfig.getInstance().setInt("INVISIBLE_VISIT", 1);
                        hideRecordTv.setVisibility(View.GONE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        if (code > 0) {
                            AppToast.showShortText(mContext,message);
                        }
                        return code > 0;
                    }
                });
    }
}
