/*
 * Shows live-room bullet comments. It inflates a DanMuView, prepares it and registers it with a
 * DanMuHelper. Each incoming LiveDanmuBean is converted to a DanmukuEntity and handed to the
 * helper with an index that depends on whether the sender is the current user. Sleep and wake
 * calls go straight to the DanMuView, and the helper is released when the view leaves the window.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.anbetter.danmuku.DanMuView;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.danmu.DanMuHelper;
import com.eltaria.danmu.model.DanmukuEntity;
import com.eltaria.live.bean.LiveDanmuBean;

public class LiveDanmuView extends ConstraintLayout {

    DanMuView danMuViewContainer;
    DanMuHelper mDanMuHelper;

    /**
     * Builds neither the helper nor the container, so addData and the sleep and wake calls need
     * the attribute constructor.
     */
    public LiveDanmuView(@NonNull Context context) {
        super(context);
    }

    public LiveDanmuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDanMuHelper = new DanMuHelper(context);
        View root = View.inflate(context, R.layout.layout_danmu_view, this);
        danMuViewContainer = root.findViewById(R.id.danMuViewContainer);
        // The container is prepared before it is handed to the helper.
        danMuViewContainer.prepare();
        mDanMuHelper.add(danMuViewContainer);
    }

    private DanmukuEntity createEntity(LiveDanmuBean data) {
        DanmukuEntity danmukuEntity = new DanmukuEntity();
        // Both badge resources are always stored; the entity's isVip, vipLevel and role fields are
        // copied separately below.
        danmukuEntity.setVipRes(data.vipLevel == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip);
        danmukuEntity.setAdmiRes(R.mipmap.icon_rtc_admi);
        danmukuEntity.setIsVip(data.isVip);
        danmukuEntity.setVipLevel(data.vipLevel);
        // A tycoonIdentity of 1 replaces the sender's name with a fixed "mystery person" label;
        // the avatar and uid are still copied.
        danmukuEntity.setName(data.tycoonIdentity == 1 ? "神秘人" : data.name);
        danmukuEntity.setAvatar(data.avatar);
        danmukuEntity.setUid(data.uid);
        danmukuEntity.setMinIcon(data.minIcon);
        danmukuEntity.setFandomLevel(data.fandomLevel);
        danmukuEntity.setRole(data.role);
        danmukuEntity.setGender(data.gender);
        // Every entity built here gets type 1.
        danmukuEntity.setType(1);
        danmukuEntity.setText(data.text);
        danmukuEntity.setWishId(data.wishId);
        danmukuEntity.setTycoonIdentity(data.tycoonIdentity);
        return danmukuEntity;
    }

    private void insertData(int index, LiveDanmuBean data) {
        mDanMuHelper.addDanMu(index, createEntity(data));
    }

    /**
     * The current user's own comments are added with index 0 and everyone else's with -1; what
     * those positions mean is up to DanMuHelper. The uid comparison calls equals on the stored
     * user id.
     */
    public void addData(LiveDanmuBean data) {
        if (UserConfig.getInstance().getUid().equals(data.uid)) {
            mDanMuHelper.addDanMu(0, createEntity(data));
        } else {
            mDanMuHelper.addDanMu(-1, createEntity(data));
        }
    }

    public void forceSleep() {
        danMuViewContainer.forceSleep();
    }

    public void forceWake() {
        danMuViewContainer.forceWake();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checked because the single-argument constructor leaves the helper unset.
        if (mDanMuHelper != null) {
            mDanMuHelper.release();
        }
    }
}
