/*
 * Builds the page settings that the quick-login SDK uses to draw its one-tap login screen.
 * getNewUiConfig inflates or creates its own views: a logo, a full-screen loading view, a bottom
 * "other number" link and a close icon. It hands them to the builder together with two listeners.
 * Those listeners record analytics events and open a privacy dialog when login is pressed before
 * the terms are accepted. The two getUiConfig overloads return either an all-default config or a
 * separate style that shows a toast instead of the dialog. Every method is static and creates new
 * views on each call, so no state is kept between calls.
 */
package com.eltaria.login.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.login.R;
import com.eltaria.login.ui.PrivacyDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

public class QuickLoginUiConfig {


    /**
     * isBand chooses both the logo layout and where the "other number" link goes; isRegisterBind
     * is only forwarded as an extra on the binding route. The context is captured by the click
     * listeners, which use it for analytics and navigation after the page is shown.
     */
    public static UnifyUiConfig getNewUiConfig(Context context, boolean isBand, boolean isRegisterBind){
        //自定义logo布局
        View logoView = LayoutInflater.from(context).inflate(isBand ?R.layout.layout_login_logo_bind :R.layout.layout_login_logo, null);
        //        自定义loading布局
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_login_loading, null);
        // The loading view is given MATCH_PARENT in both directions so it covers the whole login
        // page while the SDK is busy.
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        RelativeLayout.LayoutParams fLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin is scaled by the scaled density, so it tracks the user's font-size
        // setting. For example, a scaled density of 3.0 gives (int)(50 * 3.0) = 150 px above the
        // bottom edge.
        float density2 = DensityUtil.getScaledDensity(context);
        fLayoutParams.bottomMargin = (int) (50*density2);
        // The link text is wrapped in a FrameLayout so that the centring and bottom-alignment
        // rules sit on the wrapper, which is the view registered as "otherFl".
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(fLayoutParams);

        TextView imageView = new TextView(context);
        imageView.setText("其它手机号登录");
        imageView.setTextSize(16);
        imageView.setTextColor(Color.parseColor("#FF8F939B"));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(imageView);

        // Each tap first logs the analytics event and then navigates. The route and its extras
        // depend on isBand as it was captured when the config was built.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobAgentUtils.addAgent(context, "xqd_click_mynumberpage_othernumber");
                if (isBand) {
                    //绑定手机号
                    ARouter.getInstance()
                        .build("/app/UpdatePhoneActivity")
                        .withString("bindType", "1")
                        .withBoolean("isRegisterBind", isRegisterBind)
                        .navigation(context);
                } else {
                    // Without binding there are no extras, so the phone-login screen opens in its
                    // default state.
                    ARouter.getInstance().build("/login/NewLoginPhoneActivity").navigation(context);
                }
            }
        });

        //自定义关闭布局
        ImageView closeImageView = new ImageView(context);
        closeImageView.setImageResource(R.mipmap.login_icon_back);
        closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImageView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For a boolean rule such as ALIGN_PARENT_LEFT, RelativeLayout only checks that the
        // subject is nonzero, so 15 acts as true here.
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 15);
        // These margins are raw pixels, unlike the density-scaled 50 used for the bottom link, so
        // the close icon's offset varies with screen density.
        backBtnParams.topMargin = 45;
        backBtnParams.leftMargin=50;
        closeImageView.setLayoutParams(backBtnParams);
        // The SDK logo is hidden because the inflated logoView is added as a custom view instead.
        // The top offsets place the masked number, slogan, login button and privacy line one below
        // another at 240, 280, 320 and 410. The privacy checkbox starts unchecked, so the first
        // login tap ends up in onDisagreePrivacy.
        return new UnifyUiConfig.Builder().setStatusBarColor(Color.WHITE)
            .setStatusBarDarkColor(true)
            .setHideNavigation(false)
            .setNavigationHeight(60)
            .setNavigationTitle("     ")
            .setNavigationTitleColor(Color.BLACK)
            .setNavigationBackgroundColor(Color.WHITE)
            .setNavigationIcon("yd_checkbox_checked2")
            .setNavigationBackIconWidth(40)
            .setNavigationBackIconHeight(40)
            .setLogoIconName("ic_logo")
            .setLogoWidth(70)
            .setLogoHeight(70)
            .setLogoXOffset(0)
            .setLogoTopYOffset(40)
            .setHideLogo(true)
            .setMaskNumberColor(Color.BLACK)
            .setMaskNumberSize(30)
            .setMaskNumberTypeface(Typeface.DEFAULT_BOLD)
            .setMaskNumberXOffset(0)
            .setMaskNumberTopYOffset(240)
            .setMaskNumberBottomYOffset(0)
            .setSloganSize(14)
            .setSloganColor(Color.parseColor("#FF8F939B"))
            .setSloganXOffset(0)
            .setSloganTopYOffset(280)
            .setSloganBottomYOffset(0)
            .setLoginBtnText("本机号码一键登录")
            .setLoginBtnTextColor(Color.WHITE)
            .setLoginBtnBackgroundRes("shape_ff7011_r")
            .setLoginBtnHeight(48)
            .setLoginBtnTextSize(18)
            .setLoginBtnXOffset(0)
            .setLoginBtnTopYOffset(320)
            .setLoginBtnWidth(300)
            .setLoginBtnBottomYOffset(0)
            .setPrivacyTextStart("已阅读并同意")
            .setProtocolText("用户协议")
            .setProtocolLink("https://h5.company.example/album/pages/agreement/user")
            .setProtocol2Text("隐私政策")
            .setProtocol2Link("https://h5.company.example/album/pages/agreement/privacy")
            .setPrivacyTextEnd("")
            .setPrivacyTextColor(Color.parseColor("#4D4D4D"))
            .setPrivacyProtocolColor(Color.parseColor("#4E6C9D"))
            .setPrivacyMarginLeft(44)
            .setPrivacyMarginRight(44)
            .setHidePrivacyCheckBox(false)
            .setPrivacyTextMarginLeft(4)
            .setPrivacyState(false)
            .setPrivacySize(14)
            .setPrivacyTopYOffset(410)
            .setPrivacyTextGravityCenter(false)
            .setCheckedImageName("icon_quick_login_xuanzhong")
            .setUnCheckedImageName("icon_quick_login_weixuanzhong")
            .setPrivacyCheckBoxWidth(16)
            .setPrivacyCheckBoxHeight(16)
            .setPrivacyDialogTextSize(16.0F)
            .setCheckBoxGravity(Gravity.TOP)
            .setProtocolPageNavBackIconHeight( 25)
            .setProtocolPageNavBackIconWidth( 25)
            .setProtocolPageNavTitle("示例应用一键登录服务协议")
            .setProtocolPageNavBackIcon("yd_left")
            .setProtocolPageNavColor(Color.WHITE)
             .setLoadingVisible(true)
             .setLoadingView(loadingView)
            .setLoginListener(new LoginListener() {
                @Override
                public boolean onDisagreePrivacy(TextView textView2, Button button){
                    // Logs the current privacy text and button label before the dialog is shown.
                    Log.d("onDisagreePrivacy", "privacyTv: "+textView2.getText().toString()+"  btnLogin: "+button.getText().toString());
                    // The dialog callback sets the SDK's privacy state to true and then clicks the
                    // login button programmatically. This repeats the login attempt, now with
                    // agreement, without the user tapping again.
                    PrivacyDialog intimacyDialog = new PrivacyDialog(button.getContext(), new PrivacyDialog.PrivacyInterface() {
                        @Override
                        public void privacyClick(boolean IsAgree) {
                            QuickLogin.getInstance().setPrivacyState(true);
                            button.performClick();
                        }
                    });
                    // The trimmed privacy sentence is passed on so the dialog can show the same
                    // wording the page shows.
                    intimacyDialog.fetchLoginPrivacyDialog(button.getContext(), textView2.getText().toString().trim());
                    return true;
                }
            })
            .setClickEventListener(new ClickEventListener() {
                @Override
                public void onClick(int type, int result) {
                    // IsAgree is only meaningful for type 2. Other event types leave it false and
                    // never pass it on.
                    boolean IsAgree = false;
                    // 2: 隐私勾选框点击, 4: 登录按钮点击, 3: 返回点击
                    if(type==2){
                        // A result of 1 is treated as the checkbox becoming checked, and any other
                        // value as unchecked.
                        if (result == 1) {
                            MobAgentUtils.addAgent(context, "xqd_click_mynumber_agreement_term_agree");
                            IsAgree = true;
                        } else {
                            MobAgentUtils.addAgent(context, "xqd_click_mynumber_agreement_term_disagree");
                            IsAgree =false;
                        }
                        // The latest checkbox choice is stored through a static setter on
                        // PrivacyDialog, which shares this state outside this config.
                        PrivacyDialog.setIsAgreePrivacy(IsAgree);
                    }else if(type==4){
                        MobAgentUtils.addAgent(context, "xqd_click_mynumber_login");
                    }else if(type==3){
                        MobAgentUtils.addAgent(context, "xqd_click_mynumberpage_return");
                    }
                }

            })

            .addCustomView(logoView, "logoView", 0, null)
            .addCustomView(frameLayout, "otherFl", 0, null)
            .addCustomView(closeImageView, "close_btn", 1, null)
            .build(context);

    }
            /**
             * 默认UI配置。
             */
            public static UnifyUiConfig getUiConfig(Context context, QuickLogin quickLogin) {
                // Nothing is set on the builder, so every page setting is left at the SDK's
                // defaults. The quickLogin argument is not read.
                return new UnifyUiConfig.Builder()
                        .build(context);
            }

            public static UnifyUiConfig getUiConfig(Context context) {
                // The close icon is built the same way as in getNewUiConfig, with the same
                // raw-pixel margins, but here it is the only custom view.
                ImageView closeImageView = new ImageView(context);
                closeImageView.setImageResource(R.mipmap.login_icon_back);
                closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                closeImageView.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 15);
                backBtnParams.topMargin = 45;
                backBtnParams.leftMargin=50;
                closeImageView.setLayoutParams(backBtnParams);
                // Unlike getNewUiConfig, this style sets a background image, shows the SDK logo
                // and anchors the privacy text 20 from the bottom. It adds no loading view, no
                // "other number" link and no analytics listener.
                return new UnifyUiConfig.Builder().setBackgroundImage("icon_quick_login_bg")
                    .setStatusBarColor(Color.WHITE)
                    .setStatusBarDarkColor(true)
                    .setHideNavigation(false)
                    .setNavigationHeight(60)
                    .setNavigationTitle("手机绑定")
                    .setNavigationTitleColor(Color.BLACK)
                    .setNavigationBackgroundColor(Color.WHITE)
                    .setNavigationIcon("yd_checkbox_checked2")
                    .setNavigationBackIconWidth(40)
                    .setNavigationBackIconHeight(40)
                    .setLogoIconName("ic_logo")
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoXOffset(0)
                    .setLogoTopYOffset(40)
                    .setHideLogo(false)
                    .setMaskNumberColor(Color.BLACK)
                    .setMaskNumberSize(15)
                    .setMaskNumberXOffset(0)
                    .setMaskNumberTopYOffset(130)
                    .setMaskNumberBottomYOffset(0)
                    .setSloganSize(15)
                    .setSloganColor(Color.BLACK)
                    .setSloganXOffset(0)
                    .setSloganTopYOffset(155)
                    .setSloganBottomYOffset(0)
                    .setLoginBtnText("确认一键登录")
                    .setLoginBtnTextColor(Color.WHITE)
                    .setLoginBtnBackgroundRes("shape_color_primary_r_")
                    .setLoginBtnHeight(50)
                    .setLoginBtnTextSize(17)
                    .setLoginBtnXOffset(0)
                    .setLoginBtnTopYOffset(200)
                    .setLoginBtnWidth(300)
                    .setLoginBtnBottomYOffset(0)
                    .setPrivacyTextStart("登录即同意")
                    .setPrivacyTextEnd("")
                    .setPrivacyTextColor(Color.parseColor("#666666"))
                    .setPrivacyProtocolColor(Color.parseColor("#FF8A60"))
                    .setHidePrivacyCheckBox(false)
                    .setPrivacyTextMarginLeft(4)
                    .setPrivacyState(false)
                    .setPrivacySize(12)
                    .setPrivacyBottomYOffset(20)
                    .setPrivacyTextGravityCenter(true)
                    .setCheckedImageName("icon_quick_login_xuanzhong")
                    .setUnCheckedImageName("icon_quick_login_weixuanzhong")
                    .setPrivacyCheckBoxWidth(25)
                    .setPrivacyCheckBoxHeight(25)
                    .setProtocolPageNavBackIconHeight( 25)
                    .setProtocolPageNavBackIconWidth( 25)
                    .setProtocolPageNavTitle("示例应用一键登录服务协议")
                    .setProtocolPageNavBackIcon("yd_left")
                    .setProtocolPageNavColor(Color.WHITE)
                    .setLoginListener(new LoginListener() {
                        @Override
                        public boolean onDisagreePrivacy(TextView textView2, Button button){
                            // Instead of offering a dialog, this style only shows a toast asking
                            // the user to tick the checkbox. The login is not retried.
                            AppToast.makeToast(context,"请先阅读并勾选下方服务条款");
                            return true;
                        }
                    })
                    .addCustomView(closeImageView, "close_btn", 1, null)
                    .build(context);
            }

}
