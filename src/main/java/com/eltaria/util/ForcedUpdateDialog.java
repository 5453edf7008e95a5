/*
 * Starts a forced app update through the UpdateAppUtils library. It logs a show event and builds a
 * custom-layout UI config plus a forced download config with notification progress. It then hands
 * the library the download URL from the version bean. Only the update button's click is tracked.
 */
package com.eltaria.util;

import android.content.Context;

import listener.OnBtnClickListener;
import model.UiConfig;
import model.UpdateConfig;
import update.UpdateAppUtils;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LoginUserRegisterVersionsBean;

public class ForcedUpdateDialog {

        /**
         * Created eagerly; the class keeps no state of its own.
         */
        public static final ForcedUpdateDialog instance = new ForcedUpdateDialog();

        public static ForcedUpdateDialog getInstance() {
            return instance;
        }

        /**
         * 显示升级弹窗
         */
        public void  showUpDataDialog(Context mContext, LoginUserRegisterVersionsBean versionsBean) {
            MobAgentUtils.addAgent(mContext,"xqd_version_update_show");

            UiConfig uiConfig = new UiConfig();
            uiConfig.setUiType("CUSTOM");//使用自定义的dialog
            uiConfig.setCustomLayoutId(R.layout.dialog_upgrade_version);//设置dialog布局文件，替换自定义的dialog
            uiConfig.setUpdateBtnText("立即下载最新客户端");//设置 '立即更新' 按钮的文字


            UpdateConfig downloadConfig = new UpdateConfig();
            downloadConfig.setShowNotification(true);//显示通知栏进度条
            downloadConfig.setAlwaysShowDownLoadDialog(true);//安装的时候是否自动弹出安装页面
            downloadConfig.setNotifyImgRes(R.mipmap.ic_launcher);//通知栏图标
            downloadConfig.setForce(true);//强制更新，无取消按钮
            downloadConfig.setAlwaysShow(true);

            // versionsBean must not be null, because its Android URL is read here.
            UpdateAppUtils.getInstance().apkUrl(versionsBean.getAndroidUrl())//更新的网址
                    .updateTitle("温馨提示")//更新dialog的title
                    .updateContent("您当前客户端本过低，请下载并安装闲趣岛最新版本")//描述
                    .updateConfig(downloadConfig)
                    .uiConfig(uiConfig)//自定义的dialog界面参数
                    .setCancelBtnClickListener(new OnBtnClickListener() {
                        @Override
                        public boolean onClick() {
                            // Both listeners return false; how that value is used is decided
                            // inside the update library.
                            return false;
                        }
                    })//取消更新
                    .setUpdateBtnClickListener(new OnBtnClickListener() {
                        @Override
                        public boolean onClick() {
                            // Adds only the analytics event and leaves the update flow to the
                            // library.
                            MobAgentUtils.addAgent(mContext,"xqd_version_update_click");
                            return false;
                        }
                    })//点击立即更新
                    .update();

        }




}
