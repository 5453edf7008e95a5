// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: the look of the login page; kept, but no login page is ever shown.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifyUiConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;
    private final LoginListener loginListener;
    private final ClickEventListener clickEventListener;

    private UnifyUiConfig(Builder builder) {
        this.values = Collections.unmodifiableMap(new HashMap<>(builder.values));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
        this.loginListener = builder.loginListener;
        this.clickEventListener = builder.clickEventListener;
    }

    /** The settings by name ("loginBtnText", "privacyState", ...). */
    public Map<String, Object> getValues() {
        return values;
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public ClickEventListener getClickEventListener() {
        return clickEventListener;
    }

    /** Connecting word before the first custom protocol; empty when not set. */
    public String getProtocolConnect() {
        String value = getString("protocolConnect");
        return value == null ? "" : value;
    }

    /** Connecting word before the second and third custom protocols; empty when not set. */
    public String getUserProtocolConnect() {
        String value = getString("userProtocolConnect");
        return value == null ? "" : value;
    }

    public String getPrivacyTextStart() {
        return getString("privacyTextStart");
    }

    public String getPrivacyTextEnd() {
        return getString("privacyTextEnd");
    }

    public String getProtocolText() {
        return getString("protocolText");
    }

    public String getProtocol2Text() {
        return getString("protocol2Text");
    }

    public String getProtocol3Text() {
        return getString("protocol3Text");
    }

    public String getProtocolLink() {
        return getString("protocolLink");
    }

    public String getProtocol2Link() {
        return getString("protocol2Link");
    }

    public String getProtocol3Link() {
        return getString("protocol3Link");
    }

    public String getProtocolNavTitle() {
        return getString("protocolPageNavTitle");
    }

    public String getCmProtocolNavTitle() {
        return getString("cmProtocolNavTitle");
    }

    public String getCtProtocolNavTitle() {
        return getString("ctProtocolNavTitle");
    }

    public String getCuProtocolNavTitle() {
        return getString("cuProtocolNavTitle");
    }

    public String getCustomProtocolNavTitle() {
        return getString("customProtocolNavTitle");
    }

    public String getCustomProtocol2NavTitle() {
        return getString("customProtocol2NavTitle");
    }

    public String getCustomProtocol3NavTitle() {
        return getString("customProtocol3NavTitle");
    }

    public boolean isHidePrivacySmh() {
        return Boolean.TRUE.equals(values.get("hidePrivacySmh"));
    }

    public int getPrivacyProtocolColor() {
        return getInt("privacyProtocolColor");
    }

    public int getPrivacyTextColor() {
        return getInt("privacyTextColor");
    }

    public float getPrivacyTextStartSize() {
        Object value = values.get("privacyTextStartSize");
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    private String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    private int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();
        private LoginListener loginListener;
        private ClickEventListener clickEventListener;

        public Builder setBackgroundImage(String value) {
            values.put("backgroundImage", value);
            return this;
        }

        public Builder setCheckBoxGravity(int value) {
            values.put("checkBoxGravity", value);
            return this;
        }

        public Builder setCheckedImageName(String value) {
            values.put("checkedImageName", value);
            return this;
        }

        public Builder setHideLogo(boolean value) {
            values.put("hideLogo", value);
            return this;
        }

        public Builder setHideNavigation(boolean value) {
            values.put("hideNavigation", value);
            return this;
        }

        public Builder setHidePrivacyCheckBox(boolean value) {
            values.put("hidePrivacyCheckBox", value);
            return this;
        }

        public Builder setLoadingView(View value) {
            values.put("loadingView", value);
            return this;
        }

        public Builder setLoadingVisible(boolean value) {
            values.put("loadingVisible", value);
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String value) {
            values.put("loginBtnBackgroundRes", value);
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int value) {
            values.put("loginBtnBottomYOffset", value);
            return this;
        }

        public Builder setLoginBtnHeight(int value) {
            values.put("loginBtnHeight", value);
            return this;
        }

        public Builder setLoginBtnText(String value) {
            values.put("loginBtnText", value);
            return this;
        }

        public Builder setLoginBtnTextColor(int value) {
            values.put("loginBtnTextColor", value);
            return this;
        }

        public Builder setLoginBtnTextSize(int value) {
            values.put("loginBtnTextSize", value);
            return this;
        }

        public Builder setLoginBtnTopYOffset(int value) {
            values.put("loginBtnTopYOffset", value);
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            values.put("loginBtnWidth", value);
            return this;
        }

        public Builder setLoginBtnXOffset(int value) {
            values.put("loginBtnXOffset", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            values.put("logoHeight", value);
            return this;
        }

        public Builder setLogoIconName(String value) {
            values.put("logoIconName", value);
            return this;
        }

        public Builder setLogoTopYOffset(int value) {
            values.put("logoTopYOffset", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            values.put("logoWidth", value);
            return this;
        }

        public Builder setLogoXOffset(int value) {
            values.put("logoXOffset", value);
            return this;
        }

        public Builder setMaskNumberBottomYOffset(int value) {
            values.put("maskNumberBottomYOffset", value);
            return this;
        }

        public Builder setMaskNumberColor(int value) {
            values.put("maskNumberColor", value);
            return this;
        }

        public Builder setMaskNumberSize(int value) {
            values.put("maskNumberSize", value);
            return this;
        }

        public Builder setMaskNumberTopYOffset(int value) {
            values.put("maskNumberTopYOffset", value);
            return this;
        }

        public Builder setMaskNumberTypeface(Typeface value) {
            values.put("maskNumberTypeface", value);
            return this;
        }

        public Builder setMaskNumberXOffset(int value) {
            values.put("maskNumberXOffset", value);
            return this;
        }

        public Builder setNavigationBackIconHeight(int value) {
            values.put("navigationBackIconHeight", value);
            return this;
        }

        public Builder setNavigationBackIconWidth(int value) {
            values.put("navigationBackIconWidth", value);
            return this;
        }

        public Builder setNavigationBackgroundColor(int value) {
            values.put("navigationBackgroundColor", value);
            return this;
        }

        public Builder setNavigationHeight(int value) {
            values.put("navigationHeight", value);
            return this;
        }

        public Builder setNavigationIcon(String value) {
            values.put("navigationIcon", value);
            return this;
        }

        public Builder setNavigationTitle(String value) {
            values.put("navigationTitle", value);
            return this;
        }

        public Builder setNavigationTitleColor(int value) {
            values.put("navigationTitleColor", value);
            return this;
        }

        public Builder setPrivacyBottomYOffset(int value) {
            values.put("privacyBottomYOffset", value);
            return this;
        }

        public Builder setPrivacyCheckBoxHeight(int value) {
            values.put("privacyCheckBoxHeight", value);
            return this;
        }

        public Builder setPrivacyCheckBoxWidth(int value) {
            values.put("privacyCheckBoxWidth", value);
            return this;
        }

        public Builder setPrivacyDialogTextSize(float value) {
            values.put("privacyDialogTextSize", value);
            return this;
        }

        public Builder setPrivacyMarginLeft(int value) {
            values.put("privacyMarginLeft", value);
            return this;
        }

        public Builder setPrivacyMarginRight(int value) {
            values.put("privacyMarginRight", value);
            return this;
        }

        public Builder setPrivacyProtocolColor(int value) {
            values.put("privacyProtocolColor", value);
            return this;
        }

        public Builder setPrivacySize(int value) {
            values.put("privacySize", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            values.put("privacyState", value);
            return this;
        }

        public Builder setPrivacyTextColor(int value) {
            values.put("privacyTextColor", value);
            return this;
        }

        public Builder setPrivacyTextEnd(String value) {
            values.put("privacyTextEnd", value);
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean value) {
            values.put("privacyTextGravityCenter", value);
            return this;
        }

        public Builder setPrivacyTextMarginLeft(int value) {
            values.put("privacyTextMarginLeft", value);
            return this;
        }

        public Builder setPrivacyTextStart(String value) {
            values.put("privacyTextStart", value);
            return this;
        }

        public Builder setPrivacyTopYOffset(int value) {
            values.put("privacyTopYOffset", value);
            return this;
        }

        public Builder setProtocol2Link(String value) {
            values.put("protocol2Link", value);
            return this;
        }

        public Builder setProtocol2Text(String value) {
            values.put("protocol2Text", value);
            return this;
        }

        public Builder setProtocolLink(String value) {
            values.put("protocolLink", value);
            return this;
        }

        public Builder setProtocolPageNavBackIcon(String value) {
            values.put("protocolPageNavBackIcon", value);
            return this;
        }

        public Builder setProtocolPageNavBackIconHeight(int value) {
            values.put("protocolPageNavBackIconHeight", value);
            return this;
        }

        public Builder setProtocolPageNavBackIconWidth(int value) {
            values.put("protocolPageNavBackIconWidth", value);
            return this;
        }

        public Builder setProtocolPageNavColor(int value) {
            values.put("protocolPageNavColor", value);
            return this;
        }

        public Builder setProtocolPageNavTitle(String value) {
            values.put("protocolPageNavTitle", value);
            return this;
        }

        public Builder setProtocolText(String value) {
            values.put("protocolText", value);
            return this;
        }

        public Builder setSloganBottomYOffset(int value) {
            values.put("sloganBottomYOffset", value);
            return this;
        }

        public Builder setSloganColor(int value) {
            values.put("sloganColor", value);
            return this;
        }

        public Builder setSloganSize(int value) {
            values.put("sloganSize", value);
            return this;
        }

        public Builder setSloganTopYOffset(int value) {
            values.put("sloganTopYOffset", value);
            return this;
        }

        public Builder setSloganXOffset(int value) {
            values.put("sloganXOffset", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            values.put("statusBarColor", value);
            return this;
        }

        public Builder setStatusBarDarkColor(boolean value) {
            values.put("statusBarDarkColor", value);
            return this;
        }

        public Builder setUnCheckedImageName(String value) {
            values.put("unCheckedImageName", value);
            return this;
        }

        public Builder setLoginListener(LoginListener listener) {
            this.loginListener = listener;
            return this;
        }

        public Builder setClickEventListener(ClickEventListener listener) {
            this.clickEventListener = listener;
            return this;
        }

        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            customViews.add(view);
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
