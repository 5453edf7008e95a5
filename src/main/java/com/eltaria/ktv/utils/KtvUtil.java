/*
 * Navigation helpers that leave a KTV room for group pages through ARouter. The group detail jump
 * can first ask for float-window permission through KtvFloatUtil. The group list jump fetches the
 * user's other groups from the server and hands them, with the current room id, to a select page.
 */
package com.eltaria.ktv.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.ktv.KtvFloatUtil;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class KtvUtil {

    /** 从KTV中跳转到群详情页面 */
    public static void jumpBindGroupDetailFromKtv(final Context mContext, String gid,int index,boolean jumpPermission) {
        // The permission dialog appears only when permission is missing and the caller passes
        // true. In every other case, including missing permission with false, navigation runs
        // directly.
        if (!PermissionUtils.checkPermission(mContext) && jumpPermission){
            KtvFloatUtil.with(mContext).setListener(new KtvFloatUtil.OnFloatWindowListener() {
                @Override
                public void onPermissonGranted(boolean granted) {
                    // A denied permission only shows a toast, and no navigation happens.
                    if (!granted){
                        AppToast.showCustomText1(mContext,"请打开浮窗授权，才能跳转群组");
                    }else {
                        // Same route and extras as the direct branch: GID carries the group id and
                        // TAB_INDEX the tab to open.
                        ARouter.getInstance()
                                .build("/app/IslandDetailActivity")
                                .withString("GID", gid)
                                .withInt("TAB_INDEX", index)
                                .navigation(mContext);
                    }
                }
            }).showPerDialog();
        }else {
            ARouter.getInstance()
                    .build("/app/IslandDetailActivity")
                    .withString("GID", gid)
                    .withInt("TAB_INDEX", index)
                    .navigation(mContext);
        }
    }

    /** 从KTV中跳转到群组列表页面 */
    public static void jumpBindGroupListFromKtv(Context content, IslandBean mSelectIslandBean, boolean isJump) {
        // isJump is ignored; this overload only forwards to the two-argument version.
        jumpBindGroupListFromKtv(content, mSelectIslandBean);
    }

    public static void jumpBindGroupListFromKtv(final Context mContext, IslandBean mSelectIslandBean) {
        // The user id comes from the room manager's user info and is cast to int. That info must
        // be set, because it is dereferenced without a null check.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getOtherGroups((int) KTVRoomManager.getInstance().getmMyUserInfo().getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OtherIslandBean>(mContext) {
                    @Override
                    public void onSuccess(OtherIslandBean data) {
                        // A null body ends the flow with no navigation and no message.
                        if (data == null) return;
                        // Both branches open the same page with requestType 1 and the room id, and
                        // selectIslandBean is added only when one was passed in. Room info is also
                        // read without a null check.
                        if (mSelectIslandBean != null)
                            ARouter.getInstance()
                                    .build("/app/PublishSelectIslandActivity")
                                    .withSerializable("groupDataList", data)
                                    .withSerializable("selectIslandBean", mSelectIslandBean)
                                    .withInt("requestType", 1)
                                    .withString("ktvId", KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                                    .navigation(mContext);
                        else
                            ARouter.getInstance()
                                    .build("/app/PublishSelectIslandActivity")
                                    .withSerializable("groupDataList", data)
                                    .withInt("requestType", 1)
                                    .withString("ktvId", KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                                    .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes show the server message as a toast; zero or negative
                        // codes show nothing here.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }
}
