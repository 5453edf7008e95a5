/*
 * Shows and drives the one-tap login authorization screen on top of the carrier SDK's base
 * activity. onCreate takes the UI config, the token listener and the request id from the
 * LoginUiHelper singleton. bindViews then finds the custom layout views and applies the config in
 * a fixed order: window mode, background, status bar, content, video shadow and custom views.
 * setupContent walks the SDK-built view tree, moves the masked number into the custom field, hides
 * the SDK's own checkbox and login row, and sends the custom button's clicks to that hidden row.
 * The static tokenListener is shared with callers and cleared in finish. Lifecycle overrides
 * forward to configured callbacks and control the optional background video.
 */
package com.netease.nis.quicklogin.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.commonsdk.biz.proguard.carrier.CarrierHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.carrier.LoginReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.carrier.ProtocolConstants;
import com.bytedance.sdk.commonsdk.biz.proguard.carrier.ResourceResolver;
import com.bytedance.sdk.commonsdk.biz.proguard.carrier.ViewLayoutUtils;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.R;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.MaskNumberListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.netease.nis.quicklogin.view.FastClickButton;
import com.netease.nis.quicklogin.view.GifView;
import com.netease.nis.quicklogin.view.PlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
 * 授权页Activity
 */
public class CmccLoginActivity extends GenLoginAuthActivity {

    /**
     * 移动sdk一键登录回调接口
     */
    public static QuickLoginTokenListener tokenListener;

    /**
     * 自定义的UI配置
     * 用于携带配置数据
     */
    public UnifyUiConfig uiConfig;

    /**
     * 弱引用对象——复选框
     * 用来存放复选框对象
     */
    public WeakReference<CheckBox> weakCheckBox;

    /**
     * 资源文件解析器
     */
    public ResourceResolver resourceResolver;

    /**
     * 布局样式
     * 根布局
     * 导航栏布局
     * 中间body
     */
    public RelativeLayout rootLayout, navigationLayout, bodyLayout;

    /**
     * 加载中视图
     */
    public ViewGroup loadingView;

    /**
     * 遮掩手机号码输入框
     */
    public EditText maskNumberView;

    /**
     * 运营商品牌标语
     */
    public TextView brandText;

    /**
     * 隐私条款
     */
    public TextView privacyText;

    /**
     * 登录按钮
     */
    public FastClickButton loginButton;

    /**
     * CheckBox
     */
    public CheckBox privacyCheckBox;

    /**
     * 请求对应的requestId
     */
    public String requestId;

    /**
     * 动态背景视频
     */
    public PlayerView videoView;

    /**
     * 将点击事件分发给配置的点击监听器
     *
     * @param type      点击类型
     * @param position  附加状态码
     */
    public final void dispatchClickEvent(int type, int position) {
        // The listener is supplied by the integrating app, so any exception it throws is printed
        // and not passed into the click path. Codes used in this class: 1 is the privacy text, 2
        // is the checkbox (1 checked, 0 unchecked), 3 is the navigation back icon, and 4 is the
        // login button (1 privacy agreed, 0 not agreed).
        try {
            if (uiConfig != null && uiConfig.getClickEventListener() != null) {
                uiConfig.getClickEventListener().onClick(type, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化视图背景
     */
    public final void setupBackground() {
        // 获取背景图片
        String backgroundImage = uiConfig.getBackgroundImage();
        // In every background branch below, a configured Drawable takes precedence over the
        // resource name resolved through resourceResolver.
        Drawable backgroundImageDrawable = uiConfig.getBackgroundImageDrawable();
        // 获取背景gif
        String backgroundGif = uiConfig.getBackgroundGif();
        // A static image is applied only when no GIF is configured. When the image is applied,
        // yd_rl_root is made transparent and the image goes on its parent, so it shows through the
        // whole root layout.
        Drawable backgroundGifDrawable = uiConfig.getBackgroundGifDrawable();
        // (背景图片不为空 || 背景Drawable不为空) && 背景Gif为空 && 背景Gif的Drawable为空
        if ((!TextUtils.isEmpty(backgroundImage) || (backgroundImageDrawable != null))
            && (TextUtils.isEmpty(backgroundGif) && (backgroundGifDrawable == null))) {
            // 获取id=yd_rl_root的视图
            View v = findViewById(R.id.yd_rl_root);
            // 设置id=yd_rl_root的背景颜色
            v.setBackgroundColor(Color.TRANSPARENT);
            // 获取id=yd_rl_root的父视图
            View parentView = (View) v.getParent();
            // 处理父视图
            if (backgroundImageDrawable != null) {
                // 将drawable设置为背景
                parentView.setBackground(backgroundImageDrawable);
            } else {
                // 将字符串对应资源设置为背景
                parentView.setBackgroundResource(resourceResolver.getDrawableId(backgroundImage));
            }
        }

        // 获取背景视频地址
        String backgroundVideo = uiConfig.getBackgroundVideo();
        // 获取背景视频图片
        String backgroundVideoImage = uiConfig.getBackgroundVideoImage();
        // 获取背景视频Drawable图片
        Drawable backgroundVideoImageDrawable = uiConfig.getBackgroundVideoImageDrawable();
        // Only one dynamic background is used, and a GIF wins over video. A video needs both a URL
        // and a loading image, given as a name or a Drawable; a URL alone adds nothing. Each
        // dynamic view is inserted at index 0 so it sits beneath every other child of rootLayout,
        // and fitsSystemWindows is turned off so it can extend under the status bar.
        if (!TextUtils.isEmpty(backgroundGif) || (backgroundGifDrawable != null)) {
            // 设置根布局不占据状态栏位置
            rootLayout.setFitsSystemWindows(false);
            // 创建一个GifView视图
            GifView gifView = new GifView(this);
            // 设置gif资源
            if (backgroundGifDrawable != null) {
                // A Drawable is used directly; otherwise the GIF name is turned into a drawable
                // resource id.
                gifView.setGifDrawable(backgroundGifDrawable);
            } else {
                gifView.setGifResId(resourceResolver.getDrawableId(backgroundGif));
            }
            // MATCH_PARENT in both directions makes the GIF fill rootLayout behind the page
            // content.
            gifView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 将gifView添加到rootLayout
            rootLayout.addView(gifView, 0);
        } else if (!TextUtils.isEmpty(backgroundVideo) && (!TextUtils.isEmpty(backgroundVideoImage) || (backgroundVideoImageDrawable != null))) {
            // 设置根布局不占据状态栏位置
            rootLayout.setFitsSystemWindows(false);
            // 创建PlayerView
            videoView = new PlayerView(this);
            // 设置视频资源
            videoView.setVideoURI(Uri.parse(backgroundVideo));
            // 设置视频加载时显示的图片
            if (uiConfig.getBackgroundVideoImageDrawable() != null) {
                // The condition reads the same config getter as the local
                // backgroundVideoImageDrawable, so the local is the value passed here.
                videoView.setLoadingImageResId(backgroundVideoImageDrawable);
            } else {
                // Falls back to the named drawable resource as the image shown while the video
                // loads.
                videoView.setLoadingImageResId(resourceResolver.getDrawableId(backgroundVideoImage));
            }
            // 设置布局参数
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 开始播放
            videoView.play();
            // 将videoView添加到rootLayout
            rootLayout.addView(videoView, 0);
        }

    }

    /**
     * 初始化品牌的slogan
     */
    public final void setupSlogan() {
        // A missing yd_tv_brand view skips all slogan styling. The text is always the carrier
        // service name from ProtocolConstants and is never taken from the config.
        if (brandText != null) {
            brandText.setText(ProtocolConstants.cmServiceName);
            // Plain setTextSize uses scaled pixels, so the sp size wins over the dp size. For
            // example, sp 14 with dp 16 gives 14sp, and 0 for both keeps the layout's size. The
            // same zero-means-unset rule applies to colour and offsets.
            if (uiConfig.getSloganSize() != 0) {
                brandText.setTextSize(uiConfig.getSloganSize());
            } else if (uiConfig.getSloganDpSize() != 0) {
                brandText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getSloganDpSize());
            }
            if (uiConfig.getSloganColor() != 0) {
                brandText.setTextColor(uiConfig.getSloganColor());
            }
            // The top and bottom offsets are checked separately, so both can be applied to the
            // same view.
            if (uiConfig.getSloganTopYOffset() != 0) {
                ViewLayoutUtils.setTopOffset(brandText, uiConfig.getSloganTopYOffset());
            }
            if (uiConfig.getSloganBottomYOffset() != 0) {
                ViewLayoutUtils.setBottomOffset(brandText, uiConfig.getSloganBottomYOffset());
            }
            // An X offset of 0 means "center horizontally", so this config cannot place the slogan
            // at an explicit left offset of zero. The same rule holds for the logo, mask number
            // and login button.
            if (uiConfig.getSloganXOffset() != 0) {
                ViewLayoutUtils.setLeftOffset(brandText, uiConfig.getSloganXOffset());
            } else {
                ViewLayoutUtils.centerHorizontal(brandText);
            }
        }
    }

    /**
     * 初始化登录按钮
     */
    public final void setupLoginButton() {
        // With no yd_btn_oauth button in the layout there is nothing to style. setupContent also
        // checks for null before it attaches the click listener.
        if (loginButton == null) {
            return;
        }
        // Turns off the default all-caps transform so the configured text is shown exactly as
        // given.
        loginButton.setAllCaps(false);
        // 设置按钮宽度
        if (uiConfig.getLoginBtnWidth() != 0) {
            // Width and height are given in dp, converted with dpToPx and written into the
            // button's existing LayoutParams in place.
            loginButton.getLayoutParams().width = ViewLayoutUtils.dpToPx(this, uiConfig.getLoginBtnWidth());
        }
        // 设置按钮高度
        if (uiConfig.getLoginBtnHeight() != 0) {
            loginButton.getLayoutParams().height = ViewLayoutUtils.dpToPx(this, uiConfig.getLoginBtnHeight());
        }
        // 设置按钮文本
        if (!TextUtils.isEmpty(uiConfig.getLoginBtnText())) {
            loginButton.setText(uiConfig.getLoginBtnText());
        }
        // 设置按钮文本颜色
        if (uiConfig.getLoginBtnTextColor() != 0) {
            loginButton.setTextColor(uiConfig.getLoginBtnTextColor());
        }
        // 设置按钮文本大小
        if (uiConfig.getLoginBtnTextSize() != 0) {
            // As for the other text views, the sp size is checked first and the dp size is used
            // only when the sp size is 0.
            loginButton.setTextSize(uiConfig.getLoginBtnTextSize());
        } else if (uiConfig.getLoginBtnTextDpSize() != 0) {
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getLoginBtnTextDpSize());
        }
        // 设置按钮距离屏幕顶部y偏移量
        if (uiConfig.getLoginBtnTopYOffset() != 0) {
            // Vertical offsets are applied before the horizontal rule below, and both go through
            // ViewLayoutUtils on the same LayoutParams.
            ViewLayoutUtils.setTopOffset(loginButton, uiConfig.getLoginBtnTopYOffset());
        }
        // 与上面对应
        if (uiConfig.getLoginBtnBottomYOffset() != 0) {
            ViewLayoutUtils.setBottomOffset(loginButton, uiConfig.getLoginBtnBottomYOffset());
        }
        // 设置按钮距离屏幕左侧x偏移量
        if (uiConfig.getLoginBtnXOffset() != 0) {
            ViewLayoutUtils.setLeftOffset(loginButton, uiConfig.getLoginBtnXOffset());
        } else {
            ViewLayoutUtils.centerHorizontal(loginButton);
        }
        // 设置背景Drawable
        if (uiConfig.getLoginBtnBackgroundDrawable() != null) {
            // A background Drawable wins over a resource name. If neither is set, the layout's own
            // button background stays.
            loginButton.setBackground(uiConfig.getLoginBtnBackgroundDrawable());
        } else {
            // 设置背景资源文件
            if (!TextUtils.isEmpty(uiConfig.getLoginBtnBackgroundRes())) {
                loginButton.setBackground(resourceResolver.getDrawable(uiConfig.getLoginBtnBackgroundRes()));
            }
        }
    }

    /**
     * 初始化LOGO图标按钮
     */
    public final void setupLogo() {
        // 获取id=yd_iv_logo视图
        ImageView logoImageView = (ImageView) findViewById(R.id.yd_iv_logo);
        // A layout without yd_iv_logo skips all logo handling, including the hide flag.
        if (logoImageView == null) {
            return;
        }
        // 设置Logo宽度
        int logoWidth = uiConfig.getLogoWidth();
        int logoHeight = uiConfig.getLogoHeight();

        // 宽度和高度只要有一个不为0
        if (logoWidth != 0 || logoHeight != 0) {
            ViewGroup.LayoutParams params;
            // If only one dimension is configured, the other defaults to 70dp. For example, width
            // 0 and height 50 gives 70dp by 50dp, and width 90 with height 0 gives 90dp by 70dp.
            // If both are 0, the layout's params are kept.
            if (logoWidth == 0) {
                // 构建logo参数
                params = new RelativeLayout.LayoutParams(ViewLayoutUtils.dpToPx(this, 70), ViewLayoutUtils.dpToPx(this, logoHeight));
            } else if (logoHeight == 0) {
                // 构建logo参数
                params = new RelativeLayout.LayoutParams(ViewLayoutUtils.dpToPx(this, logoWidth), ViewLayoutUtils.dpToPx(this, 70));
            } else {
                // 构建logo参数
                params = new RelativeLayout.LayoutParams(ViewLayoutUtils.dpToPx(this, logoWidth), ViewLayoutUtils.dpToPx(this, logoHeight));
            }
            // This replaces the params with fresh RelativeLayout params, which carry no rules.
            // That is why the offset and centering calls come after this line: they must act on
            // the new params.
            logoImageView.setLayoutParams(params);
        }

        // 设置距离顶部的y偏移量
        if (uiConfig.getLogoTopYOffset() != 0) {
            ViewLayoutUtils.setTopOffset(logoImageView, uiConfig.getLogoTopYOffset());
        }
        // 设置距离底部的y偏移量
        if (uiConfig.getLogoBottomYOffset() != 0) {
            ViewLayoutUtils.setBottomOffset(logoImageView, uiConfig.getLogoBottomYOffset());
        }
        // 设置距离左侧的x偏移量
        if (uiConfig.getLogoXOffset() != 0) {
            ViewLayoutUtils.setLeftOffset(logoImageView, uiConfig.getLogoXOffset());
        } else {
            ViewLayoutUtils.centerHorizontal(logoImageView);
        }
        // 设置logo
        if (uiConfig.getLogoIconDrawable() != null) {
            // The Drawable wins over the icon name. If neither is set, the image from the layout
            // stays.
            logoImageView.setImageDrawable(uiConfig.getLogoIconDrawable());
        } else {
            // 获取logo资源文件
            if (!TextUtils.isEmpty(uiConfig.getLogoIconName())) {
                logoImageView.setImageResource(resourceResolver.getDrawableId(uiConfig.getLogoIconName()));
            }
        }
        // 设置logo可见性
        if (uiConfig.isHideLogo()) {
            // INVISIBLE, not GONE, keeps the logo's space, so views positioned relative to it do
            // not move.
            logoImageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化手机掩码视图
     */
    public final void setupMaskNumber() {
        // maskNumberView is the custom yd_et_number field. By the time this runs, setupContent has
        // already copied the SDK's masked number into it.
        if (maskNumberView == null) {
            return;
        }
        // 设置手机掩码文本大小
        if (uiConfig.getMaskNumberSize() != 0) {
            // The sp size is checked before the dp size, as for the other text views; 0 means
            // unset.
            maskNumberView.setTextSize(uiConfig.getMaskNumberSize());
        } else if (uiConfig.getMaskNumberDpSize() != 0) {
            maskNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getMaskNumberDpSize());
        }
        // 设置掩码文本颜色
        if (uiConfig.getMaskNumberColor() != 0) {
            maskNumberView.setTextColor(uiConfig.getMaskNumberColor());
        }
        // 设置文本样式
        if (uiConfig.getMaskNumberTypeface() != null) {
            // A configured Typeface replaces the field's typeface, including any bold or italic
            // style from the layout.
            maskNumberView.setTypeface(uiConfig.getMaskNumberTypeface());
        }
        // 设置掩码距离顶部y偏移量
        if (uiConfig.getMaskNumberTopYOffset() != 0) {
            ViewLayoutUtils.setTopOffset(maskNumberView, uiConfig.getMaskNumberTopYOffset());
        }
        // 与上面对应
        if (uiConfig.getMaskNumberBottomYOffset() != 0) {
            ViewLayoutUtils.setBottomOffset(maskNumberView, uiConfig.getMaskNumberBottomYOffset());
        }
        // 设置背景资源
        if (!TextUtils.isEmpty(uiConfig.getMaskNumberBackgroundRes())) {
            // Unlike the logo and button, the mask number background has only a resource-name form
            // here, with no Drawable variant.
            maskNumberView.setBackground(resourceResolver.getDrawable(uiConfig.getMaskNumberBackgroundRes()));
        }
        // 设置掩码距离左侧x偏移量
        if (uiConfig.getMaskNumberXOffset() != 0) {
            ViewLayoutUtils.setLeftOffset(maskNumberView, uiConfig.getMaskNumberXOffset());
        } else {
            ViewLayoutUtils.centerHorizontal(maskNumberView);
        }
        // 回调掩码监听器
        if (uiConfig.getMaskNumberListener() != null) {
            // The listener receives the view and its current text, which is the masked number
            // copied from the SDK view. This only works because setupContent calls this method
            // after the view-tree walk. Exceptions from the app's listener are printed.
            try {
                MaskNumberListener maskNumberListener = uiConfig.getMaskNumberListener();
                // getText().toString() gives an empty string, not null, if no masked number was
                // found in the SDK views.
                maskNumberListener.onGetMaskNumber(maskNumberView, maskNumberView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 设置topbar
     */
    public final void setupNavigation() {
        // 设置导航栏背景和布局样式
        // 导航栏背景
        if (navigationLayout != null) {
            // 设置背景颜色
            if (uiConfig.getNavBackgroundColor() != 0) {
                // A colour of 0 is treated as unset, so fully transparent black cannot be chosen
                // through this config.
                navigationLayout.setBackgroundColor(uiConfig.getNavBackgroundColor());
            }
            // 是否隐藏
            if (uiConfig.isHideNav()) {
                // 不可见
                navigationLayout.setVisibility(View.INVISIBLE);
            }
            // 导航栏布局样式：高度
            RelativeLayout.LayoutParams navigationParams = (RelativeLayout.LayoutParams) navigationLayout.getLayoutParams();
            // The height is applied on every call, not only when nonzero, so the configured dp
            // value always replaces the layout's navigation height.
            navigationParams.height = ViewLayoutUtils.dpToPx(this, uiConfig.getNavHeight());
            navigationLayout.setLayoutParams(navigationParams);
        }

        // 设置返回键图标视图
        // 获取id=yd_iv_navigation的视图
        ImageView navigationBackImg = (ImageView) findViewById(R.id.yd_iv_navigation);
        // If yd_iv_navigation is missing, the back icon gets no click listener, and only the
        // hardware back key (see onKeyUp) can leave the page.
        if (navigationBackImg != null) {
            // 是否不显示
            if (uiConfig.isHideBackIcon()) {
                navigationBackImg.setVisibility(View.INVISIBLE);
            }
            // 获取返回键图标
            if (uiConfig.getNavBackIconDrawable() != null) {
                // 设置Drawable
                navigationBackImg.setImageDrawable(uiConfig.getNavBackIconDrawable());
            } else {
                // 设置图标资源
                if (!TextUtils.isEmpty(uiConfig.getNavBackIcon())) {
                    // The icon name is resolved to a drawable id only when no Drawable was given.
                    navigationBackImg.setImageResource(resourceResolver.getDrawableId(uiConfig.getNavBackIcon()));
                }
            }
            // 获取导航栏返回键图标布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBackImg.getLayoutParams();
            // 处理布局样式（初始化设置在布局文件）
            // 宽度
            params.width = ViewLayoutUtils.dpToPx(this, uiConfig.getNavBackIconWidth());
            // 高度
            params.height = ViewLayoutUtils.dpToPx(this, uiConfig.getNavBackIconHeight());
            // Gravity 0 in dialog mode puts the back icon on the right. Otherwise only
            // Gravity.RIGHT puts it on the right, and any other value, including 0 in full-screen
            // mode, aligns it left.
            if (uiConfig.getNavBackIconGravity() == 0 && uiConfig.isDialogMode()) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                // 靠右对齐
                if (uiConfig.getNavBackIconGravity() == Gravity.RIGHT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    // 靠左对齐
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            }
            // 边距
            if (uiConfig.getNavBackIconMargin() != 0) {
                // The configured margin is applied only as a left margin, converted from dp. The
                // top, right and bottom margins are set to 0.
                params.setMargins(ViewLayoutUtils.dpToPx(this, uiConfig.getNavBackIconMargin()), 0, 0, 0);
            }
            // 设置布局样式
            navigationBackImg.setLayoutParams(params);
            // A back-icon click reports code 3, tells the token listener the user cancelled, and
            // then closes the page. The cancel call must come first, because finish clears the
            // static tokenListener.
            navigationBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回键点击类型为3
                    dispatchClickEvent(3, 0);
                    // 通知取消获取token
                    if (tokenListener != null) {
                        tokenListener.onCancelGetToken();
                    }
                    // 关闭一键登录页面
                    finish();
                }
            });
        }

        // 设置标题内容视图
        TextView navigationTitle = (TextView) findViewById(R.id.yd_tv_navigation);
        // A missing yd_tv_navigation view skips title styling.
        if (navigationTitle != null) {
            // 设置导航栏标题
            if (!TextUtils.isEmpty(uiConfig.getNavTitle())) {
                navigationTitle.setText(uiConfig.getNavTitle());
            }
            // 设置标题颜色
            if (uiConfig.getNavTitleColor() != 0) {
                navigationTitle.setTextColor(uiConfig.getNavTitleColor());
            }
            // 设置标题内容文本大小
            if (uiConfig.getNavTitleSize() != 0) {
                navigationTitle.setTextSize(uiConfig.getNavTitleSize());
            } else if (uiConfig.getNavTitleDpSize() != 0) {
                navigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getNavTitleDpSize());
            }
            // 标题内容文本是否加粗
            if (uiConfig.isNavTitleBold()) {
                // Bold is applied with the default typeface's BOLD style, which replaces any
                // typeface set on the title in the layout.
                navigationTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // 设置左侧内嵌drawable
            if (uiConfig.getNavTitleDrawable() != null) {
                // setCompoundDrawables draws with the Drawable's existing bounds, so a Drawable
                // without bounds set does not appear. The padding is only applied when a Drawable
                // is present.
                navigationTitle.setCompoundDrawables(uiConfig.getNavTitleDrawable(), null, null, null);
                // 内嵌的Drawable和文本之间的内边距
                if (uiConfig.getNavTitleDrawablePadding() != 0) {
                    navigationTitle.setCompoundDrawablePadding(uiConfig.getNavTitleDrawablePadding());
                }
            }
        }

    }

    /**
     * 设置隐私协议部分视图
     */
    public final void setupProtocol() {
        // 获取id=yd_ll_protocol的线性布局
        LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.yd_ll_protocol);
        // Without yd_ll_protocol, the checkbox, the privacy text and the checkbox change listener
        // are all left unset.
        if (protocolLayout == null) {
            return;
        }

        // 获取复选框的父布局
        RelativeLayout privacyLayout = (RelativeLayout) protocolLayout.findViewById(R.id.yd_rl_privacy);
        // 复选框布局
        if (!uiConfig.isHidePrivacyCheckBox()) {
            // 设置复选框布局的gravity
            if (uiConfig.getCheckBoxGravity() != 0) {
                // The checkbox gravity goes on the LinearLayout params of the checkbox's parent
                // layout, and only when the checkbox is shown.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) privacyLayout.getLayoutParams();
                params.gravity = uiConfig.getCheckBoxGravity();
                privacyLayout.setLayoutParams(params);
            }
        } else {
            // 隐藏复选框
            if (privacyLayout != null) {
                // Hiding uses GONE, so the privacy text takes up the full row. The custom checkbox
                // itself is still styled and checked below, and login still depends on its state.
                privacyLayout.setVisibility(View.GONE);
            }
        }
        // 设置宽度
        if (uiConfig.getPrivacyCheckBoxWidth() != 0) {
            // The checkbox size is given in dp and written into its existing LayoutParams, whether
            // or not its parent is hidden.
            privacyCheckBox.getLayoutParams().width = ViewLayoutUtils.dpToPx(this, uiConfig.getPrivacyCheckBoxWidth());
        }
        // 设置高度
        if (uiConfig.getPrivacyCheckBoxHeight() != 0) {
            privacyCheckBox.getLayoutParams().height = ViewLayoutUtils.dpToPx(this, uiConfig.getPrivacyCheckBoxHeight());
        }
        // 勾选被隐藏的原复选框
        if (CarrierHelper.isReferenceAlive(weakCheckBox)) {
            // The SDK's own checkbox, found and hidden in setupContent before this method runs, is
            // always ticked. The SDK's check is therefore always met, and only the custom checkbox
            // controls the login button's flow.
            weakCheckBox.get().setChecked(true);
        }
        // 处理显示的复选框样式
        if (uiConfig.isPrivacyState()) {
            // The initial state comes from isPrivacyState. The background is set by hand here
            // because setChecked runs before the change listener is attached below, so the
            // listener would not restyle it.
            privacyCheckBox.setChecked(true);
            if (uiConfig.getCheckedImageDrawable() != null) {
                privacyCheckBox.setBackground(uiConfig.getCheckedImageDrawable());
            } else {
                if (!TextUtils.isEmpty(uiConfig.getCheckedImageName())) {
                    privacyCheckBox.setBackgroundResource(resourceResolver.getDrawableId(uiConfig.getCheckedImageName()));
                }
            }
        } else {
            privacyCheckBox.setChecked(false);
            if (uiConfig.getUnCheckedImageNameDrawable() != null) {
                privacyCheckBox.setBackground(uiConfig.getUnCheckedImageNameDrawable());
            } else {
                if (!TextUtils.isEmpty(uiConfig.getUnCheckedImageName())) {
                    privacyCheckBox.setBackgroundResource(resourceResolver.getDrawableId(uiConfig.getUnCheckedImageName()));
                }
            }
        }
        // 复选框状态监听
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each user toggle reports code 2, with 1 for checked and 0 for unchecked, then
                // swaps the checked or unchecked background. A Drawable wins over a resource name,
                // and if neither is set the background is left as it is.
                if (isChecked) {
                    dispatchClickEvent(2, 1);
                    if (uiConfig.getCheckedImageDrawable() != null) {
                        privacyCheckBox.setBackground(uiConfig.getCheckedImageDrawable());
                    } else {
                        if (!TextUtils.isEmpty(uiConfig.getCheckedImageName())) {
                            privacyCheckBox.setBackgroundResource(resourceResolver.getDrawableId(uiConfig.getCheckedImageName()));
                        }
                    }
                } else {
                    dispatchClickEvent(2, 0);
                    // 设置未勾选状态下的drawable
                    if (uiConfig.getUnCheckedImageNameDrawable() != null) {
                        privacyCheckBox.setBackground(uiConfig.getUnCheckedImageNameDrawable());
                    } else {
                        if (!TextUtils.isEmpty(uiConfig.getUnCheckedImageName())) {
                            privacyCheckBox.setBackgroundResource(resourceResolver.getDrawableId(uiConfig.getUnCheckedImageName()));
                        }
                    }
                }
            }
        });
        // The privacy text view is separate from the checkbox. Without it, the text styling and
        // protocol positioning below are skipped, but the checkbox setup above still applies.
        if (privacyText != null) {
            // 点击监听
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on the privacy text reports code 1. The per-link spans set by
                    // CarrierHelper.setPrivacyText respond to their own taps.
                    dispatchClickEvent(1, 0);
                }
            });
            // 处理隐私权协议的相关属性
            if (uiConfig.getPrivacyLineSpacingAdd() != 0) {
                // 设置隐私协议的行间距
                privacyText.setLineSpacing(ViewLayoutUtils.dpToPx(this, uiConfig.getPrivacyLineSpacingAdd()), uiConfig.getPrivacyLineSpacingMul() > 0 ? uiConfig.getPrivacyLineSpacingMul() : 1f);
            }
            // 构建隐私协议视图
            CarrierHelper.setPrivacyText(0, uiConfig, privacyText);
            // Size is applied after setPrivacyText has built the text. As elsewhere, the sp size
            // wins over the dp size.
            if (uiConfig.getPrivacySize() != 0) {
                privacyText.setTextSize(uiConfig.getPrivacySize());
            } else if (uiConfig.getPrivacyDpSize() != 0) {
                privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getPrivacyDpSize());
            }

            // 设置隐私协议文本的左间距
            if (uiConfig.getPrivacyTextMarginLeft() != 0) {
                // The left margin goes on the privacy text inside the row, not on the protocol
                // layout.
                ViewLayoutUtils.setLeftMargin(privacyText, uiConfig.getPrivacyTextMarginLeft());
            }
            // 协议布局距离顶部的y偏移量
            if (uiConfig.getPrivacyTopYOffset() != 0 && uiConfig.getPrivacyBottomYOffset() == 0) {
                // The top offset is used only when no bottom offset is set, and the status bar
                // height is added to it. For example, a top offset of 20 with a status bar height
                // of 24 passes 44 to setTopOffset. When a bottom offset is set, the top offset is
                // ignored.
                ViewLayoutUtils.setTopOffset(protocolLayout, uiConfig.getPrivacyTopYOffset() + ViewLayoutUtils.getStatusBarHeight(this));
            }
            // 与上面相反
            if (uiConfig.getPrivacyBottomYOffset() != 0) {
                // A nonzero bottom offset anchors the whole protocol row from the bottom and takes
                // priority over the top offset above.
                ViewLayoutUtils.setBottomOffset(protocolLayout, uiConfig.getPrivacyBottomYOffset());
            }
            // A nonzero left margin offsets the whole protocol row. Otherwise the row is centered
            // with alignCenterHorizontal, which is a different helper from the centerHorizontal
            // used for single views.
            if (uiConfig.getPrivacyMarginLeft() != 0) {
                ViewLayoutUtils.setLeftOffset(protocolLayout, uiConfig.getPrivacyMarginLeft());
            } else {
                ViewLayoutUtils.alignCenterHorizontal(protocolLayout);
            }
            if (uiConfig.getPrivacyMarginRight() != 0) {
                // The right margin is applied to the privacy text, not to the protocol layout, so
                // it narrows the text area inside the row.
                ViewLayoutUtils.setRightMargin(privacyText, uiConfig.getPrivacyMarginRight());
            }
            // 隐私协议居中
            if (uiConfig.isPrivacyTextGravityCenter()) {
                // CENTER gravity centers the text lines inside the text view. The layout gravity
                // below positions the view itself inside the row.
                privacyText.setGravity(Gravity.CENTER);
            }
            // 隐私协议布局
            if (uiConfig.getPrivacyTextLayoutGravity() != 0) {
                // The layout gravity is written into the text view's LinearLayout params inside
                // the protocol row.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) privacyText.getLayoutParams();
                params.gravity = uiConfig.getPrivacyTextLayoutGravity();
                privacyText.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置状态栏
     */
    public final void setupStatusBar() {
        // Colour and dark status bar text are always applied from the config, with no zero check,
        // so the default config values are applied as well.
        ViewLayoutUtils.setStatusBarColor(this, uiConfig.getStatusBarColor());
        ViewLayoutUtils.setStatusBarTextDark(this, uiConfig.isStatusBarDarkColor());
    }


    /**
     * 初始化授权页内容视图
     */
    public final void setupContent() {
        // 获取界面根布局对象
        ViewGroup contentLayout = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

        // 获取动态背景数据
        String backgroundGif = uiConfig.getBackgroundGif();
        // These are the same dynamic-background fields that setupBackground reads to decide
        // whether a GIF or video is added.
        Drawable backgroundGifDrawable = uiConfig.getBackgroundGifDrawable();
        String backgroundVideo = uiConfig.getBackgroundVideo();

        // With any dynamic background configured, the first content child also stops fitting
        // system windows, matching the rootLayout change in setupBackground. A video URL alone is
        // enough here, even if no video view was created.
        if (!TextUtils.isEmpty(backgroundGif) || (backgroundGifDrawable != null) || !TextUtils.isEmpty(backgroundVideo)) {
            contentLayout.setFitsSystemWindows(false);
        }

        // 设置导航栏部分
        setupNavigation();

        // 设置logo
        setupLogo();

        // 设置运营商品牌slogan
        setupSlogan();

        // 遍历移动sdk构建的视图
        for (View view : ViewLayoutUtils.getAllChildViews(contentLayout)) {
            // Any non-empty TextView whose text contains "****" is taken to be the SDK's masked
            // phone number. The check on viewId skips the custom yd_et_number field, which is also
            // in the tree and would match once filled.
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString();
                // 将移动sdk显示的掩码号码转移到自定义输入框，并隐藏原视图
                if (!TextUtils.isEmpty(text) && text.contains("****")) {
                    // The masked text is copied into the custom EditText, and the SDK view's whole
                    // parent is hidden, so only the custom number field remains visible.
                    int viewId = view.getId();
                    int numberId = R.id.yd_et_number;
                    if (viewId != numberId && findViewById(numberId) != null) {
                        ((EditText) findViewById(numberId)).setText(text);
                        // The parent is hidden with GONE, so it frees its space in the SDK layout.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).setVisibility(View.GONE);
                        }
                    }
                }
            }
            // 隐藏移动sdk自带的复选框，并保存其弱引用
            if (view instanceof CheckBox && view.getId() != R.id.yd_cb_privacy) {
                // Any CheckBox other than the custom yd_cb_privacy is treated as the SDK's
                // checkbox. Its grandparent is hidden, and only a weak reference is kept for
                // setupProtocol. If several match, the last one found wins.
                CheckBox checkBox = (CheckBox) view;
                ViewGroup parentView = (ViewGroup) checkBox.getParent().getParent();
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
                weakCheckBox = new WeakReference<CheckBox>(checkBox);
            }
        }

        // 设置遮掩手机号
        setupMaskNumber();

        // 移动sdk自带的登录按钮布局
        final ViewGroup originLoginLayout;
        // The SDK's login row is taken to be the third child of the content layout, and it must be
        // a RelativeLayout with exactly one child. If not, setupLoginButton is never called and
        // the custom button gets neither its styling nor its click listener.
        if (contentLayout.getChildCount() >= 3 && contentLayout.getChildAt(2) instanceof ViewGroup) {
            originLoginLayout = (ViewGroup) contentLayout.getChildAt(2);
        } else {
            originLoginLayout = null;
        }
        if (originLoginLayout instanceof RelativeLayout && originLoginLayout.getChildCount() == 1) {
            // 隐藏原登录按钮，由自定义按钮代为点击
            originLoginLayout.setVisibility(View.GONE);
            // Styling runs only on this path, together with the click listener that forwards login
            // to the hidden SDK row.
            setupLoginButton();
            if (loginButton != null) {
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With privacy agreed, the loading view is shown if configured, code (4,
                        // 1) is reported, and the button is marked agreed. performClick then runs
                        // the hidden SDK row's click listener, which starts the SDK login even
                        // though the row is GONE.
                        if (privacyCheckBox.isChecked()) {
                            if (uiConfig.getLoadingVisible() && loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                            dispatchClickEvent(4, 1);
                            loginButton.setPrivacyAgreed(true);
                            originLoginLayout.performClick();
                        } else {
                            // Without agreement, any loading view is hidden, the button is marked
                            // not agreed and code (4, 0) is reported before the app's listener is
                            // consulted.
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            loginButton.setPrivacyAgreed(false);
                            dispatchClickEvent(4, 0);
                            LoginListener loginListener = uiConfig.getLoginListener();
                            LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.yd_ll_protocol);
                            TextView privacyView;
                            if (protocolLayout != null) {
                                privacyView = (TextView) protocolLayout.findViewById(R.id.yd_tv_privacy);
                            } else {
                                privacyView = null;
                            }
                            if (privacyView != null) {
                                try {
                                    // 未同意隐私协议时，若监听器未处理则弹窗提示
                                    if (loginListener == null || !loginListener.onDisagreePrivacy(privacyView, loginButton)) {
                                        // The dialog message is the configured text if present.
                                        // Otherwise it is built from the same protocol links as
                                        // the privacy text, wrapped in a fixed Chinese prefix and
                                        // suffix.
                                        Dialog dialog = new AlertDialog.Builder(CmccLoginActivity.this)
                                                .setMessage(TextUtils.isEmpty(uiConfig.getPrivacyDialogText())
                                                        ? CarrierHelper.buildPrivacyText(0, uiConfig, "请您仔细阅读",
                                                        "，点击“确认”，表示您已经阅读并同意以上协议")
                                                        : uiConfig.getPrivacyDialogText())
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        // "Confirm" ticks the custom checkbox, which
                                                        // triggers its change listener and so reports (2, 1)
                                                        // and swaps the background. If auto-login is
                                                        // enabled, a second button click then takes the
                                                        // agreed branch above.
                                                        privacyCheckBox.setChecked(true);
                                                        if (dialogInterface != null) {
                                                            dialogInterface.dismiss();
                                                        }
                                                        if (uiConfig.getPrivacyDialogAuto()) {
                                                            loginButton.performClick();
                                                        }
                                                    }
                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        if (dialogInterface != null) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }
                                                }).create();
                                        // show is skipped when the activity is finishing, which
                                        // avoids showing a dialog on a closing window.
                                        if (!CmccLoginActivity.this.isFinishing()) {
                                            dialog.show();
                                        }
                                        // Window attributes are changed after show. The width is
                                        // 95% of the screen, for example 1026px on a 1080px
                                        // screen, and the dialog is centered. The message view
                                        // then gets LinkMovementMethod so protocol links in it can
                                        // be tapped, and its size is the configured sp value or
                                        // 13sp when 0.
                                        Window window = dialog.getWindow();
                                        WindowManager.LayoutParams attributes = window.getAttributes();
                                        attributes.width = (int) (ViewLayoutUtils.getScreenWidth(CmccLoginActivity.this) * 0.95);
                                        attributes.gravity = Gravity.CENTER;
                                        window.setAttributes(attributes);
                                        ((TextView) dialog.findViewById(android.R.id.message))
                                                .setMovementMethod(LinkMovementMethod.getInstance());
                                        ((TextView) dialog.findViewById(android.R.id.message))
                                                .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                                        uiConfig.getPrivacyDialogTextSize() != 0.0F
                                                                ? uiConfig.getPrivacyDialogTextSize()
                                                                : 13.0F);
                                    }
                                } catch (Exception e) {
                                    // Any failure while building or styling the dialog is printed,
                                    // and the user simply stays on the page.
                                    e.printStackTrace();
                                }
                            } else {
                                // When the privacy text view cannot be found, a long toast with
                                // the yd_privacy_agree string replaces the dialog.
                                Toast.makeText(getApplicationContext(), R.string.yd_privacy_agree, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }

        // 设置隐私协议
        setupProtocol();
    }

    /**
     * 初始化加载状态页
     */
    public final boolean initLoadingView() {
        // 当前界面的根布局为空，则回调错误并关闭页面
        if (rootLayout == null) {
            // A missing root layout means the custom layout was not added to the SDK page. The
            // error is sent to the token listener with the request id and to the reporter with
            // code -3, then the page closes. Returning false stops bindViews. The callback must
            // run before finish, which clears the listener.
            if (tokenListener != null) {
                tokenListener.onGetMobileNumberError(requestId, "移动接口添加易盾布局文件失败");
            }
            LoginReporter.getInstance().recordError(-3, "移动添加易盾布局文件失败");
            LoginReporter.getInstance().report();
            finish();
            return false;
        }
        // 获取自定义视图
        if (uiConfig != null && uiConfig.getLoadingView() != null) {
            // A loading view from the config is added on top of rootLayout. addView is guarded
            // because a view that already has a parent makes ViewGroup.addView throw. Without a
            // configured view, the layout's own yd_rl_loading is used.
            loadingView = uiConfig.getLoadingView();
            // 显示在上层
            loadingView.bringToFront();
            // 将加载布局添加到界面的根布局
            try {
                rootLayout.addView(loadingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The custom loading view starts hidden. The login click shows it only when
            // getLoadingVisible is true and privacy is agreed.
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView = (ViewGroup) findViewById(R.id.yd_rl_loading);
        }
        return true;
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish, so it applies to this exit. It is
        // overridden when either the enter or the exit animation name is configured, and both
        // names are resolved to anim ids.
        super.finish();
        // 添加Activity退出动画
        if (uiConfig != null && (!TextUtils.isEmpty(uiConfig.getActivityEnterAnimation()) || !TextUtils.isEmpty(uiConfig.getActivityExitAnimation()))) {
            ResourceResolver resourceResolver = ResourceResolver.getInstance(this.getApplicationContext());
            overridePendingTransition(resourceResolver.getAnimId(uiConfig.getActivityEnterAnimation()), resourceResolver.getAnimId(uiConfig.getActivityExitAnimation()));
        }
        // Clearing the static listener stops later callbacks from reaching the caller after the
        // page has closed. That is why the cancel and error paths notify it before calling finish.
        if (tokenListener != null) {
            tokenListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to super first and is then forwarded to the app's callback. Exceptions
        // from that callback are printed.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (uiConfig != null && uiConfig.getActivityResultCallbacks() != null) {
                uiConfig.getActivityResultCallbacks().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config, token listener and request id are read from the helper singleton before
        // bindViews, because initLoadingView needs the listener and request id to report a missing
        // layout.
        super.onCreate(savedInstanceState);
        // 获取UI配置
        uiConfig = LoginUiHelper.getInstance().getUnifyUiConfig();
        // 获取回调接口
        tokenListener = LoginUiHelper.getInstance().getQuickLoginTokenListener();
        // 获取requestId
        requestId = LoginUiHelper.getInstance().getRequestId();
        // 处理activity回调接口
        try {
            // The app's onCreate callback runs before any view setup, so it sees the SDK page
            // before customisation. An exception anywhere in this block leaves the page partly
            // configured.
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onCreate(this);
            }
            // 资源文件解析器
            resourceResolver = ResourceResolver.getInstance(getApplicationContext());
            // 加载视图
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定授权页的布局视图并应用UI配置
     */
    public final void bindViews() {
        // The three container layouts are found before the null-config check, so onDestroy can
        // still clear them when no config was supplied.
        rootLayout = (RelativeLayout) findViewById(R.id.yd_rl_root);
        navigationLayout = (RelativeLayout) findViewById(R.id.yd_rl_navigation);
        bodyLayout = (RelativeLayout) findViewById(R.id.yd_rl_body);
        if (uiConfig == null) {
            return;
        }
        // If initLoadingView fails it has already finished the activity, so no further views are
        // bound.
        if (!initLoadingView()) {
            return;
        }
        maskNumberView = (EditText) findViewById(R.id.yd_et_number);
        brandText = (TextView) findViewById(R.id.yd_tv_brand);
        privacyText = (TextView) findViewById(R.id.yd_tv_privacy);
        loginButton = (FastClickButton) findViewById(R.id.yd_btn_oauth);
        privacyCheckBox = (CheckBox) findViewById(R.id.yd_cb_privacy);
        // The helper gets a callback that holds only weak references, so it can close the page,
        // remove custom views or set the checkbox without keeping this activity alive.
        LoginUiHelper.getInstance().setLoginUiCallback(new ActivityUiCallback(this, privacyCheckBox, rootLayout, navigationLayout, bodyLayout));
        // 弹窗模式或全屏模式
        if (uiConfig.isDialogMode()) {
            // Dialog mode sizes and places the window from the config. Full-screen mode only sets
            // the orientation from isLandscape.
            ViewLayoutUtils.setDialogWindow(this, uiConfig.getDialogWidth(), uiConfig.getDialogHeight(), uiConfig.getDialogX(), uiConfig.getDialogY(), uiConfig.isBottomDialog());
        } else {
            ViewLayoutUtils.setScreenOrientation(this, uiConfig.isLandscape());
        }
        // Order matters. The background comes first and puts any GIF or video at index 0.
        // setupContent needs the views found above. The shadow then goes in at index 1, just above
        // the video and below the page. Custom views come last, so they sit on top of root-level
        // content.
        setupBackground();
        setupStatusBar();
        setupContent();
        // 视频背景之上添加阴影层
        if (uiConfig.getBackgroundShadow() != null && videoView != null) {
            // The shadow is added only when a video view was created, not for a GIF or a static
            // image.
            rootLayout.addView(uiConfig.getBackgroundShadow(), 1);
        }
        addCustomViews();
    }

    /**
     * UI回调对象实现，以弱引用持有界面视图
     */
    public static class ActivityUiCallback implements LoginUiHelper.LoginUiCallback {

        // 弱引用对象
        public final WeakReference<CmccLoginActivity> activityWeakReference;
        /**
         * Weak references to the views let these callbacks fail quietly with no effect once the
         * activity and its views have been collected.
         */
        public final WeakReference<CheckBox> checkBoxWeakReference;
        public final WeakReference<RelativeLayout> rootWeakReference, navigationWeakReference, bodyWeakReference;

        @Override
        public void finishActivity() {
            // get() is called twice. If the activity has been collected in between, the second
            // call would return null.
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().finish();
            }
        }

        @Override
        public void removeCustomView(int type, View removedView) {
            // Removal targets follow addCustomView: 1 is the navigation bar, 0 is the body, and
            // any other type is the root layout.
            if (type == 1) {
                if (navigationWeakReference.get() != null) {
                    navigationWeakReference.get().removeView(removedView);
                }
            } else if (type == 0) {
                if (bodyWeakReference.get() != null) {
                    bodyWeakReference.get().removeView(removedView);
                }
            } else {
                if (rootWeakReference.get() != null) {
                    rootWeakReference.get().removeView(removedView);
                }
            }
        }

        @Override
        public void setPrivacyChecked(boolean checked) {
            // setChecked on the custom checkbox triggers its change listener, so a call from the
            // helper also reports code 2 and updates the background.
            if (checkBoxWeakReference.get() != null) {
                checkBoxWeakReference.get().setChecked(checked);
            }
        }

        public ActivityUiCallback(CmccLoginActivity activity, CheckBox checkBox, RelativeLayout root, RelativeLayout navigation, RelativeLayout body) {
            // Each view is held only weakly, so this callback does not keep the page in memory.
            activityWeakReference = new WeakReference<>(activity);
            checkBoxWeakReference = new WeakReference<>(checkBox);
            rootWeakReference = new WeakReference<>(root);
            navigationWeakReference = new WeakReference<>(navigation);
            bodyWeakReference = new WeakReference<>(body);
        }
    }

    /*
     * UI中其他自定义View
     * 点击响应处理对象
     */
    public static class ProtocolClickListener implements View.OnClickListener {
        /**
         * Attached by addCustomView to every custom view. The holder's listener is read on each
         * click, so a listener changed on the holder later is the one that is called.
         */
        public final LoginUiHelper.CustomViewHolder viewHolder;

        public final WeakReference<CmccLoginActivity> activityWeakReference;

        public ProtocolClickListener(CmccLoginActivity activity, LoginUiHelper.CustomViewHolder viewHolder) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            LoginUiHelper.CustomViewListener listener = viewHolder.listener;
            if (listener != null) {
                try {
                    // The app's listener receives the application context and the clicked custom
                    // view. Exceptions from it are printed.
                    listener.onClick(activityWeakReference.get().getApplicationContext(), viewHolder.view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 添加单个自定义视图并设置点击监听
     */
    public final void addCustomView(LoginUiHelper.CustomViewHolder viewHolder) {
        // The view is first removed from any earlier parent, because ViewGroup.addView throws for
        // a view that already has one, for example when a holder is reused for a new instance of
        // this page.
        if (viewHolder.view.getParent() != null && viewHolder.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewHolder.view.getParent()).removeView(viewHolder.view);
        }
        // Position 1 adds the view to the navigation bar, 0 to the body, and 2 to the root. Any
        // other position adds nothing, but the click listener below is still set.
        if (viewHolder.position == 1) {
            navigationLayout.addView(viewHolder.view);
        } else if (viewHolder.position == 0) {
            bodyLayout.addView(viewHolder.view);
        } else if (viewHolder.position == 2) {
            rootLayout.addView(viewHolder.view);
        }

        // Every non-null custom view gets a click listener that forwards to its holder's listener.
        if (viewHolder.view != null) {
            viewHolder.view.setOnClickListener(new ProtocolClickListener(this, viewHolder));
        }
    }

    /**
     * 添加自定义的View
     */
    public final void addCustomViews() {
        // 获取自定义view集合
        ArrayList<LoginUiHelper.CustomViewHolder> customViewHolders = uiConfig.getCustomViewHolders();
        // A null list means no custom views. Holders with a null view are skipped, which keeps
        // addCustomView from dereferencing one.
        if (customViewHolders == null) {
            return;
        }
        // 遍历加载
        for (LoginUiHelper.CustomViewHolder customViewHolder : customViewHolders) {
            if (customViewHolder.view != null) {
                addCustomView(customViewHolder);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The app's onDestroy callback runs first. Then all three containers are emptied, which
        // detaches config-owned views such as the loading view, shadow and custom views so they
        // can be added to a later instance.
        super.onDestroy();
        try {
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onDestroy(this);
            }
            // 清空三个布局并释放播放器对象
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
            if (navigationLayout != null) {
                navigationLayout.removeAllViews();
            }
            if (bodyLayout != null) {
                bodyLayout.removeAllViews();
            }
            if (videoView != null) {
                // Suspending the video and clearing its listeners, then dropping the reference,
                // stops later lifecycle calls from touching the player.
                videoView.suspend();
                videoView.setOnErrorListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When back is disabled, the key-up event is consumed and super.onKeyUp is skipped, so the
     * activity's own back handling does not run. Without a config, back behaves normally.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 点击了物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (uiConfig != null) {
                if (!uiConfig.getBackPressedAvailable()) {
                    // 已经处理该事件
                    return true;
                }
            }
        }
        // 没有处理该事件
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // The app's callback runs first. The video is paused only if it is playing.
        super.onPause();
        try {
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onPause(this);
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the time the authorization page became visible to the user.
        Logger.d("onePass [timeEnd]" + System.currentTimeMillis());
        try {
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onResume(this);
            }
            // Restarts a paused video. start is used here, while onStart uses play.
            if (videoView != null && !videoView.isPlaying()) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onStart(this);
            }
            if (videoView != null && !videoView.isPlaying()) {
                // play is called when the video is not playing, including after onStop has called
                // stopPlayback.
                videoView.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // The app's onStop callback runs, then playback is stopped whenever a video view exists;
        // onStart calls play again when the page returns.
        super.onStop();
        try {
            if (uiConfig != null && uiConfig.getActivityLifecycleCallbacks() != null) {
                uiConfig.getActivityLifecycleCallbacks().onStop(this);
            }
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
