package com.eltaria.mine.v6220;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GuardBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;

/**
 * 资料页的"守护"卡片：守护者的头像和昵称（私密守护对他人显示神秘头像），点击打开守护榜 H5。
 * 没有守护数据或 guardStatus 不为 0 时整块隐藏；守护者 uid 为空时显示"暂无守护者"。
 */
public class UserInfoGuardView6220 extends ConstraintLayout {

    /** Page the card sits on; the user detail page is the only one so far. */
    public static int PAGE_SOURCE_USER_DETAIL = 2;

    private Context mContext;

    public UserInfoGuardView6220(@NonNull Context context) {
        super(context);
    }

    public UserInfoGuardView6220(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoGuardView6220(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout's children exist, since it looks them up by id.
     */
    public void init(Context context, UserInfoBean userInfoBean, int fromSource) {
        mContext = context;
        if (userInfoBean == null) {
            setVisibility(GONE);
            return;
        }
        GuardBean guard = userInfoBean.getGuard();
        if (guard == null || guard.guardStatus != 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageView guardAvatarIv = findViewById(R.id.guardAvatarIv);
        TextView guardNameTv = findViewById(R.id.guardNameTv);
        if (!TextUtils.isEmpty(guard.uid)) {
            guardAvatarIv.setVisibility(VISIBLE);
            // Private guards show the mystery avatar to everyone except the guard themself.
            if (!UserConfig.getInstance().getUid().equals(guard.uid) && guard.isPrivate == 1) {
                GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_mystery_avatar, guardAvatarIv);
                guardNameTv.setText("神秘守护者");
            } else {
                GlideMediaUtil.loadIcon(mContext, guard.avatar, guardAvatarIv);
                guardNameTv.setText(TextUtils.isEmpty(guard.guardNickname) ? "" : guard.guardNickname);
            }
        } else {
            guardAvatarIv.setVisibility(GONE);
            guardNameTv.setText("暂无守护者");
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMine = UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()));
                MobAgentUtils.addAgent(mContext, "xqd_profile_carelist",
                        new Pair<>("pagename", isMine ? "我的" : "他人"),
                        new Pair<>("uid", String.valueOf(userInfoBean.getUid())));
                if (userInfoBean.getStatus() == 2) {
                    AppToast.showCustomText1(mContext, "该用户已注销");
                    return;
                }
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/guardList?lookUid=" + userInfoBean.getUid())
                        .navigation(mContext);
            }
        });
    }
}
