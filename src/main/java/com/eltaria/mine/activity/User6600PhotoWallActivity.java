package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.BlindAlbum6600Fragment;
import com.eltaria.widget.ViewFactory;

import java.util.ArrayList;

/**
 * 资料页相册（有相亲相册时打开）：展示相亲相册（BlindAlbum6600Fragment，未解锁时需付费解锁），
 * 标题栏右侧进入普通照片墙（按 lock 决定是否可看）。
 */
@Route(path = "/app/User6600PhotoWallActivity")
public class User6600PhotoWallActivity extends BaseActivity {

    private String uid;
    private boolean isUnlockBlind;
    private int lock;
    private ArrayList<String> blindImgs;
    private int unlockBlindDateInfoCost;

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
        isUnlockBlind = getIntent().getBooleanExtra("isUnlockBlind", false);
        // The owner can always see their own photo wall.
        lock = TextUtils.equals(uid, UserConfig.getInstance().getUid()) ? 0 : getIntent().getIntExtra("lock", 0);
        blindImgs = getIntent().getStringArrayListExtra("blindImgs");
        if (blindImgs == null) {
            blindImgs = new ArrayList<>();
        }
        unlockBlindDateInfoCost = getIntent().getIntExtra("unlockBlindDateInfoCost", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_user6600_photo_wall;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("相册");
        getTitleBarHelper().addView(ViewFactory.create282828TextView(mContext, "照片墙"), true, v ->
                ARouter.getInstance().build("/app/UserPhotoWallActivity")
                        .withString("uid", uid)
                        .withInt("lock", lock)
                        .navigation(mContext));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.albumFl, BlindAlbum6600Fragment.newInstance(blindImgs, uid, isUnlockBlind, unlockBlindDateInfoCost))
                .commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }
}
