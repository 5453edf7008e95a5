package com.eltaria.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.login.R;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * The re-login screen LoginMainActivity shows when a token and a uid are still stored: the last
 * account's avatar and nickname, a button that signs in again with the stored token (the user
 * info is fetched with it, and getUserInfo goes on to main or to phone binding), and a link to the
 * channel login for another account. As on the other login screens, the service agreement has to
 * be ticked first ("loginAgain" privacy prompt).
 */
public class LoginAgainFragment extends LoginParentFragment implements View.OnClickListener {

    private CheckBox selectCB;

    public static LoginAgainFragment newInstance() {
        Bundle args = new Bundle();
        LoginAgainFragment fragment = new LoginAgainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_login_again;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        ImageView avatarIv = rootView.findViewById(R.id.ivAvatar);
        TextView nickNameTv = rootView.findViewById(R.id.tvNickName);
        selectCB = rootView.findViewById(R.id.selectCB);
        WXLoginBtnLL = rootView.findViewById(R.id.tvLoginAgain);
        WXLoginBtnLL.setOnClickListener(this);
        rootView.findViewById(R.id.tvOtherLogin).setOnClickListener(this);
        rootView.findViewById(R.id.userAgreementTV).setOnClickListener(this);
        rootView.findViewById(R.id.privacyPolicyTV).setOnClickListener(this);

        String avatar = UserConfig.getInstance().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            GlideMediaUtil.loadIcon(mContext, avatar, avatarIv);
        }
        nickNameTv.setText(UserConfig.getInstance().getNickName());
        selectCB.setOnCheckedChangeListener((buttonView, isChecked) -> PrivacyDialog.setIsAgreePrivacy(isChecked));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        selectCB.setChecked(PrivacyDialog.isAgreePrivacy());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLoginAgain) {
            if (showAgreePrivacy(selectCB, "loginAgain", isAgree -> loginAgain())) return;
            loginAgain();
        } else if (id == R.id.tvOtherLogin) {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, LoginChannelFragment.newInstance())
                    .commitAllowingStateLoss();
        } else if (id == R.id.userAgreementTV) {
            ARouter.getInstance().build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", "https://h5.example/album/pages/agreement/user")
                    .navigation(mContext);
        } else if (id == R.id.privacyPolicyTV) {
            ARouter.getInstance().build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", "https://h5.example/album/pages/agreement/privacy")
                    .navigation(mContext);
        }
    }

    private void loginAgain() {
        // The stored account is put back in place, so the request carries its token and
        // getUserInfo reads its uid.
        UserConfig.getInstance().setString("UID", SpManager.getCommonInstance().getString("UID"));
        UserConfig.getInstance().setString("TOKEN", SpManager.getCommonInstance().getString("TOKEN"));
        WXLoginBtnLL.setEnabled(false);
        WXLoginBtnLL.setClickable(false);
        getUserInfo(mContext);
    }
}
