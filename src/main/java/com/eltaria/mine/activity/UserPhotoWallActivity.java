/*
 * Shows a user's photo wall as a three-column grid, and lets the owner lock or unlock it or lets a
 * viewer of a locked wall ask for access. initParams reads the owner uid, page type and lock flag
 * from the intent, and initViews uses that lock flag, so it depends on initParams having run
 * first. Each onResume calls fetchPhotoWallData, whose result comes back through handleData to
 * fill the adapter via getAdapterList. Locking runs from the tvLock click through an SVIP check
 * and showLockDialog to setSeetingSwitch, which updates the server, the button state and the
 * locally stored PHOTO_WALL_LOCK value.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mine.adapter.UserPhotoWallAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/UserPhotoWallActivity")
public class UserPhotoWallActivity extends UserPhotoWallAbsActivity {

    LinearLayout emptyLl;
    TextView addPhotoTv;
    View tipsView;

    TextView tipsTv;
    LinearLayout shareLl;
    RecyclerView recyclerView;
    UserPhotoWallAdapter photoWallAdapter;

    TextView confirmTv;
    TextView titleTv;
    TextView tvLock;
    ConstraintLayout clLock;

    /**
     * Owner of the shown wall, taken from the "uid" extra; it decides isSelf and is sent to
     * applyPhotoWallScan, the share screen and the preview screen.
     */
    String uid;
    /**
     * Holds the last non-empty list given to handleData; an empty or null result leaves the
     * previous list in place.
     */
    private List<PictureBean> pictureBeans;
    /**
     * Index passed to the preview screen as "POS"; it is shifted down by one when the placeholder
     * cell is dropped from the preview list.
     */
    private int mPosition = 0;
    /**
     * Taken from the "pageType" extra; onResume logs one page name for 1 and the other for any
     * other value, including the default 0.
     */
    private int mPageType = 0;
    /**
     * 1 shows the clLock overlay and puts the adapter in lock mode; it is also copied into every
     * PreviewBean and the preview extras.
     */
    private int lock;
    private boolean isSelf;//是否自己照片墙
    TextView tvApply;

    @Override
    public void handleData(List<PictureBean> obj, int photoWallMaxCount) {
        getTitleBarHelper().hideLoadingView();
        if (obj != null && obj.size() != 0) {
            SpManager.getUserInstance().putInt(SpContants.PHOTO_WALL_MAX_COUNT, photoWallMaxCount);
            pictureBeans = obj;
            emptyLl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            photoWallAdapter.setDataList(getAdapterList(obj, isSelf, uid));
            // The owner gets the lock toggle, while the share and confirm entries stay hidden.
            if (isSelf) {
                tvLock.setVisibility(View.VISIBLE);
                shareLl.setVisibility(View.GONE);
                confirmTv.setVisibility(View.GONE);
                // The first owner load records the "show_user_photo_wall_tips" flag as true;
                // tipsView ends up hidden on both paths.
                if (!SpManager.getCommonInstance().getBoolean("show_user_photo_wall_tips")) {
                    tipsView.setVisibility(View.GONE);
                    SpManager.getCommonInstance().putBoolean("show_user_photo_wall_tips", true);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
            } else {
                // Someone else's wall shows neither the lock toggle nor sharing.
                tvLock.setVisibility(View.GONE);
                shareLl.setVisibility(View.GONE);
            }
        } else {
            emptyLl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
        mPageType = getIntent().getIntExtra("pageType", 0);
        // A missing "uid" extra gives null, for which equals is false, so the page is then treated
        // as another user's wall.
        isSelf = UserConfig.getInstance().getUid().equals(uid);
        // Forcing 0 on the owner's own wall means the owner always sees the full grid and never
        // the lock overlay.
        lock = isSelf ? 0 : getIntent().getIntExtra("lock", 0);
        // When the ".show_photo_wall_upload_avatar" broadcast arrives, this shows a check dialog;
        // its confirm callback uploads the broadcast's "newAvatar" through updateUserInfo.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".show_photo_wall_upload_avatar", intent.getAction())) {
                    String newAvatar = intent.getStringExtra("newAvatar");
                    DialogManage.getInstance().showPhotoWallCheckAvatarDialog(mContext, () -> updateUserInfo(newAvatar));
                }
            }
        }, ".show_photo_wall_upload_avatar");
    }

    @Override
    public void initViews(View parentView) {
        getTitleBarHelper().hideTitleBar();
        emptyLl = parentView.findViewById(R.id.emptyLl);
        addPhotoTv = parentView.findViewById(R.id.addPhotoTv);
        tipsView = parentView.findViewById(R.id.tipsView);
        tipsTv = parentView.findViewById(R.id.tipsTv);
        shareLl = parentView.findViewById(R.id.shareLl);
        recyclerView = parentView.findViewById(R.id.recyclerView);
        confirmTv = parentView.findViewById(R.id.confirmTv);
        titleTv = parentView.findViewById(R.id.titleTv);
        tvLock = parentView.findViewById(R.id.tvLock);
        clLock = parentView.findViewById(R.id.clLock);
        // The overlay, with its apply and my-wall buttons, appears only when lock is exactly 1.
        clLock.setVisibility(lock == 1 ? View.VISIBLE : View.GONE);

        findViewById(R.id.tvApply).setOnClickListener(v -> {
            applyPhotoWallScan();
        });

        // Opens this same route with the logged-in user's uid, so the new page has isSelf true and
        // lock 0.
        findViewById(R.id.tvMyLock).setOnClickListener(v -> {
            ARouter.getInstance().build("/app/UserPhotoWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
        });
        findViewById(R.id.backIV).setOnClickListener(v -> {
            onBackPressed();
        });

        photoWallAdapter = new UserPhotoWallAdapter(mContext);
        // The adapter starts outside selection mode and copies the lock flag so it can treat
        // locked cells differently.
        photoWallAdapter.setSelect(false, 0);
        photoWallAdapter.setLock(lock == 1);
        photoWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mPosition = position;
                // A null entry in the adapter list is the "add photo" cell. Any other entry is
                // a PreviewBean.
                PreviewBean previewBean = photoWallAdapter.getDataList().get(position);
                if (previewBean == null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_photo_list_add_photo");
                    ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
                } else {
                    // Copying the list lets the placeholder be removed without changing the
                    // adapter's list, but the PreviewBean objects are shared, so the fields set
                    // below change the adapter's own items.
                    ArrayList objectList = new ArrayList<>(photoWallAdapter.getDataList());
                    for (int i = 0; i < objectList.size(); i++) {
                        if (objectList.get(i) != null) {
                            ((PreviewBean) objectList.get(i)).showPhotoWallPraise = 1;
                            ((PreviewBean) objectList.get(i)).setLock(lock);
                        }
                    }
                    // the first item is the "add photo" placeholder and is not previewed
                    if (objectList.get(0) == null) {
                        // Example: tapping position 4 with the placeholder at index 0 sends POS 3,
                        // which is the same photo's index in the shortened list.
                        objectList.remove(0);
                        mPosition = position - 1;
                    }
                    // The preview gets the full photo list, the owner uid and the lock flag, so it
                    // can apply the same lock rules while paging.
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", objectList)
                            .withBoolean("showMoreMenu", true)
                            .withBoolean("photoWall", false)
                            .withBoolean("hasPraise", true)
                            .withString("UID", uid)
                            .withInt("lock", lock)
                            .withInt("POS", mPosition)
                            .withBoolean("MORE", false)
                            .navigation(mContext);
                }
            }
        });

        // Three columns; the placeholder cell, when present, takes the first slot.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(photoWallAdapter);

        titleTv.setText("照片墙");
        tipsTv.setText("越分享越有爱");
        // The empty-state button and confirmTv both open the editor; confirmTv also logs a modify
        // event.
        addPhotoTv.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
        });
        confirmTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_photo_list_modify");
            ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
        });
        // Sharing logs an event, hides the tips bubble and opens the selection screen for the same
        // uid.
        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_list_share");
                tipsView.setVisibility(View.GONE);
                ARouter.getInstance().build("/app/BaseUserPhotoWallSelectActivity").withString("uid", uid).navigation(mContext);
            }
        });
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(View.GONE);
            }
        });
        // The selected state means the wall is locked, so the label shows the opposite action; it
        // is read from the locally stored value, not from the server.
        tvLock.setSelected(UserConfig.getInstance().getInt("PHOTO_WALL_LOCK") == 1);
        tvLock.setText(UserConfig.getInstance().getInt("PHOTO_WALL_LOCK") == 1 ? "解锁" : "上锁");


        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without SVIP only see the upsell dialog, and the lock state stays as it
                // is.
                if (!UserConfig.getInstance().getIsSVip()) {
                    showVipDialog();
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_lock", new Pair<>("switchstate", tvLock.isSelected() ? "未上锁" : "上锁"));

                // Passes the wanted new state, the opposite of the current selected state; nothing
                // changes until the dialog's confirm button is pressed.
                showLockDialog(!tvLock.isSelected());
            }
        });
    }

    ///申请开启扫描
    private void applyPhotoWallScan() {
        // Asks the server for access to the wall of uid; on success it only cancels the progress
        // dialog and shows a toast, leaving the grid unchanged.
        ProgressDialog.show(mContext, true);
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class).applyPhotoWallScan(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<PictureBean>(mContext) {
            @Override
            public void onSuccess(List<PictureBean> data) {
                ProgressDialog.cancel();
                AppToast.showCustomText1(mContext, "申请成功");
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                ProgressDialog.cancel();
                // A positive code shows the server's message, and the returned boolean is true in
                // exactly that case; any other code cancels the dialog without a message.
                if (code > 0) {
                    AppToast.showShortText(mContext, message);
                }
                return code > 0;
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_user_photo_wall;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the page-leave event with the base class's pageId, pairing with the event onResume
        // sends.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_photo_list", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: opened from the personal center with pageType 1, the event carries that page
        // name; a default launch carries the home-page name.
        if (mPageType == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_page_photo_list", new Pair<>("pagename", "个人中心"));
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mine_page_photo_list", new Pair<>("pagename", "个人主页"));
        }
        // Fetching again on each resume refreshes the grid after returning from the editor or the
        // preview screen.
        fetchPhotoWallData(uid);
    }

    /**
     * 是否上锁
     *
     * @param lock
     */
    private void showLockDialog(boolean lock) {
        // Here the parameter lock, the wanted state, hides the field of the same name; every text
        // follows it, and only the sure button calls setSeetingSwitch, while the cancel listener
        // is empty and just dismisses.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvContent, lock ? "照片上锁后，其他人只能看到您前9张照片，其他照片需要获得您的许可才可查看" : "照片解锁后，照片对所有人可见")
                .viewText(R.id.tvTitle, lock ? "照片上锁" : "照片解锁")
                .viewText(R.id.tvSure, lock ? "我要上锁" : "我要解锁")
                .viewText(R.id.tvCancel, "再想想")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        setSeetingSwitch(lock);
                    }
                })
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .cancelable(true)
                .outsideTouchable(true)
                .create().show();
    }

    private void showVipDialog() {
        // The sure button logs an event and opens the VIP purchase flow on this activity's support
        // FragmentManager; the dialog itself never changes the lock.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_big_gift_info)
                .viewText(R.id.tvContent, "照片上锁是SVIP会员专属功能，照片上锁后，其他人只能看到您前9张照片，其他照片需要获得您的许可才可查看")
                .viewText(R.id.tvTitle, "请先开通会员")
                .viewText(R.id.tvSure, "我要开会员")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_photo_vipyindao");
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(19)
                                .setPageFromName("照片墙上锁")
                                .setMainOpenMember(true)
                                .setFragmentManager(UserPhotoWallActivity.this.getSupportFragmentManager())
                                .showVipDialog();
                    }
                })
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .cancelable(true)
                .outsideTouchable(true)
                .create().show();
    }

    public void setSeetingSwitch(boolean lock) {
        Map<String, Object> data = new HashMap<>();
        // The server field invisiblePhoto gets 1 to lock and 0 to unlock.
        data.put("invisiblePhoto", lock ? 1 : 0);
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .setVipSettingInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(getApplication(), lock ? "上锁成功" : "解锁成功");
                        // The selected state is flipped rather than set from lock; because lock
                        // was chosen as the negation of that state, the two agree after success.
                        tvLock.setSelected(!tvLock.isSelected());
                        tvLock.setText(tvLock.isSelected() ? "解锁" : "上锁");
                        // Saving the value lets the next initViews show the correct label without
                        // a server call.
                        UserConfig.getInstance().setInt("PHOTO_WALL_LOCK", lock ? 1 : 0);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        ProgressDialog.cancel();
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 上传头像
     */
    private void updateUserInfo(String newAvatar) {
        // On success it clears the DEFAULT_AVATAR flag, stores the new avatar locally and shows a
        // success dialog; errors with a positive code show the server message.
        Map<String, String> data = new HashMap<>();
        data.put("avatar", newAvatar);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        UserConfig.getInstance().setInt("DEFAULT_AVATAR", 0);
                        UserConfig.getInstance().setString("AVATAR", newAvatar);
                        DialogManage.getInstance().showUpLoadAvatarSuccessDialog(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }
}
