/*
 * Lets the user pick up to three of their not-yet-published photos and publish them. onResume
 * re-fetches the photo data through the inherited fetchPhotoWallData, which reports back through
 * handleData, and at the same time reloads the user info into mUserInfoBean. handleData keeps only
 * photos with isPub 0 and switches between the empty layout and the grid; the "90后" age tag
 * chooses which tips are shown. The share button sends the selected ids as one comma-joined
 * string, then refetches the data and shows either a review tip or a success dialog. Both requests
 * run at once, so mUserInfoBean can still be null when handleData or the share callback reads it.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.mine.adapter.UserPhotoWallAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path under which other screens open this activity.
 */
@Route(path = "/app/UserPhotoWallSelectActivity")
public class UserPhotoWallSelectActivity extends UserPhotoWallAbsActivity {

    FrameLayout bottomFl;
    FrameLayout topTipsFl;
    TextView addPhotoTv;
    RecyclerView recyclerView;
    LinearLayout emptyLl;
    TextView selectCountTv;
    TextView shareTv;
    UserPhotoWallAdapter photoWallAdapter;
    /**
     * Read from the "uid" intent extra in initParams and passed to every fetchPhotoWallData call.
     * It is null if the extra is missing.
     */
    String uid;
    /**
     * Null until getUserinfoData succeeds. While it is null, handleData and the share callback
     * take their non-"90后" branch.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Shows a non-cancelable progress dialog and requests user info for the UID stored in
     * UserConfig, not for the uid extra. The work runs on the io scheduler and results are
     * observed on the main thread, so the callbacks can touch views.
     */
    public void getUserinfoData() {
        ProgressDialog.show(mContext, false, "加载中");
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userinfo) throws Exception {
                        ProgressDialog.cancel();
                        // Stored only, with no UI refresh here. The age-tag checks read it later.
                        mUserInfoBean = userinfo;
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errType, String errMsg) throws Exception {
                        // Only positive error types are handled here: the dialog is cancelled,
                        // errMsg is toasted and true is returned. Other types return false and
                        // leave the progress dialog to the consumer's default handling.
                        if (errType > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, errMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }
    /**
     * Intentionally empty. Data is loaded in onResume instead, so it refreshes every time the
     * screen returns.
     */
    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.activity_photo_wall_select;
    }

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
    }

    private TextView tvToptipsText;
    private TextView tvTextChanged;
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择照片");
        addPhotoTv = view.findViewById(R.id.addPhotoTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        shareTv = view.findViewById(R.id.shareTv);
        selectCountTv = view.findViewById(R.id.selectCountTv);
        emptyLl = view.findViewById(R.id.emptyLl);
        bottomFl = view.findViewById(R.id.bottomFl);
        topTipsFl = view.findViewById(R.id.topTipsFl);
        tvToptipsText = view.findViewById(R.id.tv_toptips_text);
        tvTextChanged = view.findViewById(R.id.tv_text_changed);

        photoWallAdapter = new UserPhotoWallAdapter(mContext);
        // Three-column grid of photo cells.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        addPhotoTv.setOnClickListener(view1 -> {
            // Opens the photo wall screen to add photos. Returning from it triggers onResume,
            // which refetches the list.
            ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
        });
        photoWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Passes the adapter's whole data list, not just the selected photos, with the
                // tapped position as POS, so the preview can page through every unpublished photo.
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withParcelableArrayList("photo_datas", (ArrayList) photoWallAdapter.getDataList())
                        .withInt("POS", position)
                        .withBoolean("MORE", true)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise", false)
                        .withBoolean("showMoreMenu", true)
                        .withBoolean("showTips", false)
                        .navigation(mContext);
            }
        });

        photoWallAdapter.setOnItemSelectListener(new UserPhotoWallAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int selectSize) {
                // Counts from the adapter's selection list rather than the selectSize argument.
                // For example, two ticked photos show "已选择 2/3".
                selectCountTv.setText(String.format("已选择 %d/3", photoWallAdapter.getSelectPhotos().size()));
            }
        });

        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one photo is required before sharing. With none selected, a toast is
                // shown and no request is sent.
                if (photoWallAdapter.getSelectPhotos().size() == 0) {
                    AppToast.showCustomText1(mContext, "最少选择1张照片，再点击分享\n哦~");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share");
                ProgressDialog.show(mContext, false);
                List<PreviewBean> selectPhotos = photoWallAdapter.getSelectPhotos();
                StringBuilder photoIdStr = new StringBuilder();
                // Builds the ids into one string with a comma between neighbours. For example,
                // selected ids 11, 12 and 13 become "11,12,13".
                for (PreviewBean photo : selectPhotos) {
                    photoIdStr.append(photo.getId());
                    if (selectPhotos.indexOf(photo) != selectPhotos.size() - 1) {
                        photoIdStr.append(",");
                    }
                }
                RetrofitManager.getRetrofit().create(IAppApi.class).pubPhotoWall(photoIdStr.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                super.onSuccess(s);
                                ProgressDialog.cancel();
                                // Refetching makes handleData re-filter on isPub. Any photos the
                                // server now marks as published drop out of the grid.
                                fetchPhotoWallData(uid);
                                // For users tagged "90后", the top tip says the photos are under
                                // review. After 10000 ms (10 seconds) it reverts to the default
                                // tip. All other users, including those whose info has not loaded
                                // yet, get the success dialog instead.
                                if (mUserInfoBean != null && !TextUtils.isEmpty(mUserInfoBean.getAgeTag()) && "90后".equals(mUserInfoBean.getAgeTag())){
                                    tvToptipsText.setText("您分享的照片正在审核,请稍等哦~");
                                    tvToptipsText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvToptipsText.setText("这些美照还没有被展示过,快去分享吧");
                                        }
                                    }, 10000);
                                }else {
                                    ADialog.newBuilder()
                                            .with(mContext)
                                            .width(0.6f)
                                            .height(-2)
                                            .layoutId(R.layout.dialog_photo_wall_share_success)
                                            .viewOnClickDismissListener(R.id.ivClose, (viewDialog, dialog) -> {
                                            })
                                            .viewOnClickDismissListener(R.id.confirmBtn, (viewDialog, dialog) -> {
                                                // The confirm button logs an analytics event, then
                                                // jumps to the main screen on tab 0, child tab 1,
                                                // discovery child tab 3.
                                                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share_see");
                                                ARouter.getInstance().build("/app/MainActivity")
                                                        .withInt("jumpTab", 0)
                                                        .withInt("mainChildTab", 1)
                                                        .withInt("discoveryChildTab", 3)
                                                        .navigation(mContext);

                                                // The action string is prefixed with the package
                                                // name. Receivers registered through
                                                // LocalBroadcastManager for this exact action can
                                                // reload their photo-wall list.
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(getPackageName() + ".refresh.discovery.photo.wall.scan"));

                                            })
                                            .show();
                                }
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errType, String errMsg) throws Exception {
                                // Cancels the progress dialog for every error type before
                                // delegating to the default handling, so the share spinner never
                                // stays up on failure.
                                ProgressDialog.cancel();
                                return super.onErrorAll(errType, errMsg);
                            }
                        });
            }
        });

        // Turns on selection mode with a cap of 3, matching the "/3" in the count label. It is
        // configured before the adapter is attached to the RecyclerView.
        photoWallAdapter.setSelect(true, 3);
        recyclerView.setAdapter(photoWallAdapter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-leave analytics event, keyed with the inherited pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_photo_choose", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_photo_choose", pageId);
        // Both requests are repeated on every resume, for example after returning from
        // PhotoWallActivity with newly added photos.
        fetchPhotoWallData(uid);
        getUserinfoData();
    }

    @Override
    public void onBackPressed() {
        // When there are unpublished photos, leaving needs confirmation in a dialog that ignores
        // outside taps and back presses. tvCancel only logs and dismisses, while tvConfirm logs
        // and finishes. With no photos, or before the adapter exists, back behaves normally.
        if (photoWallAdapter != null && photoWallAdapter.getDataList().size() > 0) {
            FragDialog.newBuilder()
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_photo_wall_select)
                    .backCancelable(false)
                    .viewOnClickDismissListener(R.id.tvCancel, (viewDialog, dialog) -> {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share_think");
                    }).viewOnClickDismissListener(R.id.tvConfirm, (viewDialog, dialog) -> {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share_leave");
                        finish();
                    })
                    .with(mContext)
                    .width(0.8f)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleData(List<PictureBean> userPhotos, int userPhotoCount) {
        // Hides the title-bar loading view whether or not any photos came back.
        getTitleBarHelper().hideLoadingView();
        // A null list is treated as empty, so the empty layout is shown instead of failing in the
        // loop.
        if (userPhotos == null) {
            userPhotos = new ArrayList<>();
        }
        List<PictureBean> list = new ArrayList<>();
        for (PictureBean pictureBean : userPhotos){
            // Keeps only photos whose isPub is 0. For example, five photos of which two have isPub
            // 1 leave three in the grid.
            if (pictureBean.getIsPub() == 0){
                list.add(pictureBean);
            }
        }
        if (list.size() == 0) {
            // Empty list with the "90后" tag: the empty layout is shown together with the top tip
            // area, using the tvTextChanged text instead of tvToptipsText. The whole tip area is
            // then hidden after 10 seconds.
            if (mUserInfoBean != null && "90后".equals(mUserInfoBean.getAgeTag())){
                topTipsFl.setVisibility(View.VISIBLE);
                bottomFl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLl.setVisibility(View.VISIBLE);
                tvTextChanged.setVisibility(View.VISIBLE);
                tvToptipsText.setVisibility(View.GONE);
                tvTextChanged.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topTipsFl.setVisibility(View.GONE);
                    }
                }, 10000);
            }else {
                // Empty list for any other user, or before user info has loaded: only the empty
                // layout stays visible.
                topTipsFl.setVisibility(View.GONE);
                bottomFl.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLl.setVisibility(View.VISIBLE);
                tvTextChanged.setVisibility(View.GONE);
            }
        } else {

            // Non-empty list: the grid, the bottom share bar and the default top tip are shown,
            // and the empty layout is hidden.
            bottomFl.setVisibility(View.VISIBLE);
            topTipsFl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLl.setVisibility(View.GONE);
            tvTextChanged.setVisibility(View.GONE);
            tvToptipsText.setVisibility(View.VISIBLE);
            // The filtered list goes through the inherited getAdapterList before it replaces the
            // adapter data.
            photoWallAdapter.setDataList(getAdapterList(list));
            // Recomputes the label from the adapter's current selection, because replacing the
            // data may change what is selected.
            selectCountTv.setText(String.format("已选择 %d/3", photoWallAdapter.getSelectPhotos().size()));
        }
    }
}
