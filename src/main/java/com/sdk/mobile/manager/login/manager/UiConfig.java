/*
 * Gathers the look of the authorization page into one Serializable object: simple flags and texts,
 * nested view settings objects and a list of ViewManager entries. Because it is Serializable, it
 * can travel as an Intent extra, and CucWebViewActivity reads it back under the key "uiConfig".
 * Fields are public and also have getters and setters. The nested objects and the list start null
 * until something assigns them, and serializing this object serializes all of them too.
 */
package com.sdk.mobile.manager.login.manager;

import com.sdk.mobile.manager.login.views.AnimInfo;
import com.sdk.mobile.manager.login.views.AppName;
import com.sdk.mobile.manager.login.views.Brand;
import com.sdk.mobile.manager.login.views.Loading;
import com.sdk.mobile.manager.login.views.LocalMobile;
import com.sdk.mobile.manager.login.views.LoginButton;
import com.sdk.mobile.manager.login.views.Logo;
import com.sdk.mobile.manager.login.views.NavigationBar;
import com.sdk.mobile.manager.login.views.OtherLogin;
import com.sdk.mobile.manager.login.views.Protocol;

import java.io.Serializable;
import java.util.List;

public class UiConfig implements Serializable {

    //背景
    public int background;

    //其他方式登录
    public OtherLogin otherLogin;

    //隐私条款;
    public Protocol protocol;

    //适配系统栏
    public boolean isAdapterSystemBar = true;

    //导航栏
    public NavigationBar navigationBar;

    //是否显示弹窗时的loading
    public boolean isShowLoading = true;

    //开启授权页面时的loding
    public String starMessage = "请稍后...";

    //授权页面loading布局
    public Loading loading;

    /**
     * Logo, localMobile, appName and loginButton are null until set, and each is serialized with
     * this config.
     */
    public Logo logo;

    public LocalMobile localMobile;

    public AppName appName;

    public LoginButton loginButton;

    //是否显示协议勾选框
    public boolean isShowProtocolBox = true;

    //标识
    public Brand brand;

    /**
     * Serializing this config also serializes the list, so the List implementation stored here
     * must itself be Serializable, as ArrayList is; ViewManager already is.
     */
    public List<ViewManager> viewManagers;

    //自定义过渡动画
    public AnimInfo animInfo;

    /**
     * Keeps the field initializers: system-bar adaptation, loading and protocol box are all true,
     * the start message keeps its default text, background is 0 and every nested object is null.
     */
    public UiConfig() {

    }

    /**
     * Overwrites only the four simple settings, so background stays 0 and every nested object
     * stays null. Passing null for starMessage replaces the default text with null.
     */
    public UiConfig(String starMessage, boolean isAdapterSystemBar,
                    boolean isShowLoading, boolean isShowProtocolBox) {
        this.starMessage = starMessage;
        this.isAdapterSystemBar = isAdapterSystemBar;
        this.isShowLoading = isShowLoading;
        this.isShowProtocolBox = isShowProtocolBox;
    }

    public AnimInfo getAnimInfo() {
        return animInfo;
    }

    public AppName getAppName() {
        return appName;
    }

    public int getBackground() {
        return background;
    }

    public Brand getBrand() {
        return brand;
    }

    public Loading getLoading() {
        return loading;
    }

    public LocalMobile getLocalMobile() {
        return localMobile;
    }

    public LoginButton getLoginButton() {
        return loginButton;
    }

    public Logo getLogo() {
        return logo;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public OtherLogin getOtherLogin() {
        return otherLogin;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public String getStarMessage() {
        return starMessage;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    public boolean isAdapterSystemBar() {
        return isAdapterSystemBar;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public boolean isShowProtocolBox() {
        return isShowProtocolBox;
    }

    public void setAdapterSystemBar(boolean adapterSystemBar) {
        isAdapterSystemBar = adapterSystemBar;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    public void setAppName(AppName appName) {
        this.appName = appName;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setLoading(Loading loading) {
        this.loading = loading;
    }

    public void setLocalMobile(LocalMobile localMobile) {
        this.localMobile = localMobile;
    }

    public void setLoginButton(LoginButton loginButton) {
        this.loginButton = loginButton;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public void setOtherLogin(OtherLogin otherLogin) {
        this.otherLogin = otherLogin;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public void setShowProtocolBox(boolean showProtocolBox) {
        isShowProtocolBox = showProtocolBox;
    }

    public void setStarMessage(String starMessage) {
        this.starMessage = starMessage;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this config.
     */
    public void setViewManagers(List<ViewManager> viewManagers) {
        this.viewManagers = viewManagers;
    }
}
