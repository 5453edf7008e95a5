package com.eltaria.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * 我的邀请码：显示当前用户的头像、昵称和邀请二维码（extra "codeUrl" 为二维码图片地址），好友扫码即可受邀。
 */
@Route(path = "/app/QCodeInvitationActivity")
public class QCodeInvitationActivity extends BaseActivity {

    private String codeUrl;

    @Override
    public void initParams() {
        super.initParams();
        codeUrl = getIntent().getStringExtra("codeUrl");
    }

    @Override
    public Object layout() {
        return R.layout.activity_qcode_invitation;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("我的邀请码");
        ImageView avatarIv = findViewById(R.id.avatarIv);
        TextView nickNameTv = findViewById(R.id.nickNameTv);
        ImageView qrCodeIv = findViewById(R.id.qrCodeIv);
        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
        nickNameTv.setText(UserConfig.getInstance().getNickName());
        GlideMediaUtil.loadIcon(mContext, codeUrl, qrCodeIv);
    }

    @Override
    public void loadData() {
    }
}
