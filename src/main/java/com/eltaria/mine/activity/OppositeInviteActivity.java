/*
 * Shows an invite QR code for the share link passed in "shareUrl", first tagging http links with
 * the current user's uid and the app version.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.QRCodeUtil;

@Route(path = "/app/OppositeInviteActivity")
public class OppositeInviteActivity extends BaseActivity {
    public String newUrl="";
    private ImageView userInviteCodeIv;

    @Override
    public void initParams() {
        super.initParams();
        // getStringExtra gives null when the extra is absent, which replaces the "" default.
        newUrl=getIntent().getStringExtra("shareUrl");
    }

    @Override
    public void initViews(View convertView) {
        getTitleBarHelper().setTitle("邀请有礼");
        userInviteCodeIv = (ImageView) this.findViewById(R.id.userInviteCodeIv);
        if (!TextUtils.isEmpty(newUrl)) {
            // Only links starting with "http" are tagged. Each parameter is appended after "&",
            // and only when its name does not already appear anywhere in the string.
            if (newUrl.startsWith("http")) {
                if (!newUrl.contains("from_uid")) {
                    newUrl = newUrl.concat("&from_uid=" + UserConfig.getInstance().getUid());
                }
                // If reading the app version fails, the stack trace is printed and the link is
                // kept without a version.
                try {
                    if (!newUrl.contains("version")) {
                        newUrl = newUrl.concat("&version=" + String.valueOf(APPConfigs.getInstance().getAppVersion()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The QR bitmap is 200dp square, converted to pixels for this screen's density.
        userInviteCodeIv.setImageBitmap(QRCodeUtil.createQRImage(newUrl,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics()), null));
    }

    @Override
    public Object layout() {
        return R.layout.activity_opposite_invite;
    }

    @Override
    public void loadData() {

    }
}
