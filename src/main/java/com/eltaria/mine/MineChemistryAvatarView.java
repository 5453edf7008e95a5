/*
 * Shows the current user's avatar in a rounded image and opens a full-size avatar screen when it
 * is tapped. A URL set through setAvatarUrl takes priority. When none is set, initAvatarView falls
 * back to the avatar stored in UserConfig, and it loads nothing if both are empty. Call
 * setAvatarUrl before initAvatarView, which looks up the child views and so has to run after the
 * layout is inflated.
 */
package com.eltaria.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class MineChemistryAvatarView extends ConstraintLayout {
    private RoundRectImageView avatarIv;
    private ImageView blueHeartIv;
    private ImageView questionIv;

    private String avatar;

    public MineChemistryAvatarView(@NonNull Context context) {
        super(context);
    }

    public MineChemistryAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineChemistryAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initAvatarView(final Context mContext) {
        avatarIv = findViewById(R.id.avatarIv);
        blueHeartIv = findViewById(R.id.blueHeartIv);
        questionIv = findViewById(R.id.questionIv);
        String loadAvatar;
        if(TextUtils.isEmpty(avatar)){
            loadAvatar = UserConfig.getInstance().getAvatar();
        }else{
            loadAvatar = avatar;
        }
        if(!TextUtils.isEmpty(loadAvatar)){
            GlideMediaUtil.loadIcon(mContext,loadAvatar,avatarIv);
        }
        avatarIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the UserConfig avatar and uid even when a different URL was
                // passed to setAvatarUrl.
                ARouter.getInstance().build("/app/ShowAvatarActivity").withString("headUrl", UserConfig.getInstance().getAvatar()).withString("uid", String.valueOf(UserConfig.getInstance().getUid())).navigation(mContext);
            }
        });
    }

    /**
     * Returns this so calls can be chained, for example setAvatarUrl(url).initAvatarView(context).
     */
    public MineChemistryAvatarView setAvatarUrl(String avatar) {
        this.avatar = avatar;
        return this;
    }
}
