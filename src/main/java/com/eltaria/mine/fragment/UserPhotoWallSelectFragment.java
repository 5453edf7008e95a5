/*
 * Lets the user pick photos from their own photo wall and share them. The count label shows the
 * selection against 3. Each onResume reloads the first page of the wall and the profile of the
 * stored UID. Only entries whose getIsPub() is 0 are kept. The profile is kept in mUserInfoBean,
 * and its age tag later decides which tip or dialog appears. The adapter is built once in
 * initViews and refilled by fetchPhotoWallData. A successful share request triggers another wall
 * reload. Tapping a photo opens the gallery preview, and the add button opens the photo wall
 * screen.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 描述：我的照片墙页面
 * <p/>
 */
public class UserPhotoWallSelectFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public TextView addPhotoTv;
    public TextView shareTv;
    public TextView selectCountTv;
    public UserPhotoWallAdapter photoWallAdapter;
    /**
     * Profile id read from the arguments and used for the wall requests; the profile request uses
     * the UID stored in UserConfig instead.
     */
    public String uid;
    public LinearLayout emptyLl;
    public FrameLayout bottomFl; // 最底下分享部分
    /**
     * Set only by getUserinfoData and null until that request succeeds; both the share result and
     * the empty-wall branch read its age tag.
     */
    private UserInfoBean mUserInfoBean;

    public FrameLayout topTipsFl; // 顶部提示部分
    private TextView tvToptipsText;
    private TextView tvTextChanged;

    /**
     * Puts uid into the arguments bundle under the "uid" key that initParams reads back, so the
     * value survives the fragment being recreated.
     */
    public static UserPhotoWallSelectFragment newInstance(String uid) {
        UserPhotoWallSelectFragment fragment = new UserPhotoWallSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.activity_photo_wall_select;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Reads the value newInstance stored under the same key.
        uid = getArguments().getString("uid");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        addPhotoTv = view.findViewById(R.id.addPhotoTv);
        // The RecyclerView id is taken from the com.eltaria.tim R class, not this module's R, so the
        // layout must define it under that name.
        recyclerView = view.findViewById(com.eltaria.tim.R.id.recyclerView);
        shareTv = view.findViewById(R.id.shareTv);
        selectCountTv = view.findViewById(R.id.selectCountTv);
        emptyLl = view.findViewById(R.id.emptyLl);
        bottomFl = view.findViewById(R.id.bottomFl);
        topTipsFl = view.findViewById(R.id.topTipsFl);
        tvToptipsText = view.findViewById(R.id.tv_toptips_text);
        tvTextChanged = view.findViewById(R.id.tv_text_changed);
        photoWallAdapter = new UserPhotoWallAdapter(mContext);
        // Grid of three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        addPhotoTv.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Opens the screen for adding photos; when the user comes back, onResume reloads the
            // wall.
            ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
        });
        photoWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the adapter's whole list with the tapped position, so pos indexes that
                // same list, including the null entry getAdapterList puts first.
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withParcelableArrayList("photo_datas", (ArrayList) photoWallAdapter.getDataList())
                        .withInt("POS", pos)
                        .withBoolean("MORE", true)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise", false)
                        .withBoolean("showMoreMenu", true)
                        .withBoolean("showTips", false)
                        .navigation(UserPhotoWallSelectFragment.this.mContext);
            }
        });
        photoWallAdapter.setOnItemSelectListener(new UserPhotoWallAdapter.OnItemSelectListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSelect(int total) {
                // Ignores the total argument and recounts from getSelectPhotos, e.g. two picked
                // photos show 已选择 2/3.
                selectCountTv.setText(String.format("已选择 %d/3", photoWallAdapter.getSelectPhotos().size()));
            }
        });
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // With nothing selected a hint is shown and no request is sent.
                if (photoWallAdapter.getSelectPhotos().size() == 0) {
                    AppToast.showCustomText1(mContext, "最少选择1张照片，再点击分享\n哦~");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share");
                // Non-cancelable progress dialog; the success consumer and the error consumer both
                // cancel it.
                ProgressDialog.show(mContext, false);
                List<PreviewBean> pictureBeans = photoWallAdapter.getSelectPhotos();
                StringBuilder builder = new StringBuilder();
                // Joins the ids with commas and no trailing one, e.g. ids 12, 7 and 30 give
                // "12,7,30".
                for (PreviewBean b : pictureBeans) {
                    builder.append(b.getId());
                    if (pictureBeans.indexOf(b) != pictureBeans.size() - 1)
                        builder.append(",");
                }
                // The request runs on the io scheduler and the callbacks run on the main thread,
                // so they can update views.
                RetrofitManager.getRetrofit().create(IAppApi.class).pubPhotoWall(builder.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                super.onSuccess(s);
                                ProgressDialog.cancel();
                                // Reloads the wall so the list follows the server state after
                                // publishing.
                                fetchPhotoWallData(uid);

                                // The age tag picks the feedback. The literal "90后" gets an
                                // in-page tip. Any other tag, or a profile that has not loaded,
                                // gets a dialog.
                                if (mUserInfoBean != null && !TextUtils.isEmpty(mUserInfoBean.getAgeTag()) && "90后".equals(mUserInfoBean.getAgeTag())) {
                                    tvToptipsText.setText("您分享的照片正在审核,请稍等哦~");
                                    // After 10000 ms the same tip view switches to its second
                                    // text.
                                    tvToptipsText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvToptipsText.setText("这些美照还没有被展示过,快去分享吧");
                                        }
                                    }, 10000);
                                } else {
                                    // Dialog sized to 60% width and wrap-content height; ivClose
                                    // only dismisses it.
                                    ADialog.newBuilder()
                                            .with(mContext)
                                            .width(0.6f)
                                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .layoutId(R.layout.dialog_photo_wall_share_success)
                                            .viewOnClickDismissListener(R.id.ivClose, (dialog, clickView) -> {

                                            })
                                            .viewOnClickDismissListener(R.id.confirmBtn, (dialog, clickView) -> {
                                                // Confirm dismisses the dialog, logs an event, opens
                                                // MainActivity on tab 1 and sends a local broadcast
                                                // whose action is prefixed with the package name,
                                                // for receivers of that action.
                                                MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_share_see");
                                                ARouter.getInstance().build("/app/MainActivity")
                                                        .withInt("jumpTab", 1)
                                                        .navigation(mContext);
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mContext.getPackageName() + ".refresh.discovery.photo.wall.scan"));
                                            })
                                            .show();
                                }
                            }
                        },
                                new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        // Cancels the progress dialog, then leaves the handling
                                        // and the return value to the base consumer.
                                        ProgressDialog.cancel();
                                        return super.onErrorAll(code, msg);
                                    }
                                });
            }
        });
        // Turns selection mode on with 3, the same limit shown in the count label, before the
        // adapter is attached.
        photoWallAdapter.setSelect(true, 3);
        recyclerView.setAdapter(photoWallAdapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests start here without waiting on each other. The wall callback reads whatever
        // mUserInfoBean holds when it arrives, which is still null on the first resume if the
        // profile has not come back.
        fetchPhotoWallData(uid);
        getUserinfoData();
    }

    public void fetchPhotoWallData(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", 1);
        // Asks only for page 1, with 100 as the page size.
        params.put("number", 100);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getPhotoWall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PictureBean>(mContext) {
                    @Override
                    public void onSuccess(List<PictureBean> pictureBeans) {
                        getTitleBarHelper().hideLoadingView();
                        // A null result is treated as an empty list.
                        if (pictureBeans == null) pictureBeans = new ArrayList<>();
                        List<PictureBean> show = new ArrayList<>();
                        for (PictureBean bean : pictureBeans) {
                            // Keeps only beans whose getIsPub() is 0; all others are left out of
                            // the grid.
                            if (bean.getIsPub() == 0)
                                show.add(bean);
                        }
                        // Empty after filtering: hide the grid and the share bar and show the
                        // empty view. The top tips frame is shown only for the "90后" tag, with the
                        // alternative text, and is hidden again after 10000 ms.
                        if (show.size() == 0) {
                            if (mUserInfoBean != null && "90后".equals(mUserInfoBean.getAgeTag())) {
                                bottomFl.setVisibility(View.GONE);
                                topTipsFl.setVisibility(View.VISIBLE);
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
                            } else {
                                bottomFl.setVisibility(View.GONE);
                                topTipsFl.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyLl.setVisibility(View.VISIBLE);
                                tvTextChanged.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-empty: show the grid, share bar and tips, refill the adapter,
                            // then refresh the count from the adapter's current selection.
                            bottomFl.setVisibility(View.VISIBLE);
                            topTipsFl.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLl.setVisibility(View.GONE);
                            tvTextChanged.setVisibility(View.GONE);
                            tvToptipsText.setVisibility(View.VISIBLE);
                            photoWallAdapter.setDataList(getAdapterList(show));
                            selectCountTv.setText(String.format("已选择 %d/3", photoWallAdapter.getSelectPhotos().size()));
                        }
                    }
                },
                        new ThrowableConsumer(mContext) {
                           @Override
                           public boolean onErrorAll(int code, String msg) throws Exception {
                               getTitleBarHelper().hideLoadingView();
                               // Only positive codes show their message and are reported as
                               // handled; other codes go back to the base consumer.
                               if (code > 0)
                                   AppToast.showShortText(mContext, msg);
                               return code > 0;
                           }
                        });
    }

    /**
     * Maps each bean to a PreviewBean from its id as a string and its photo URL. It adds null as
     * the add-button entry when there are at most 100 beans, then reverses the list. Example:
     * beans A and B give [A, B, null], reversed to [null, B, A], so the add entry comes first and
     * the photos run in reverse order. Null input gives an empty list with no add entry.
     */
    public List<PreviewBean> getAdapterList(List<PictureBean> beans) {
        List<PreviewBean> previewBeans = new ArrayList<>();
        if (beans != null) {
            for (PictureBean b : beans) {
                previewBeans.add(new PreviewBean(String.valueOf(b.getId()), b.getPhotoUrl(), null, ""));
            }
            if (beans.size() <= 100) previewBeans.add(null);//添加照片按钮
        }
        Collections.reverse(previewBeans);
        return previewBeans;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page-enter event tagged with pageId; onStop sends the matching leave event.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_photo_choose", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_photo_choose", pageId);
    }

    public void getUserinfoData() {
        // Progress dialog with a loading text, cancelled by both the success and the error
        // consumer.
        ProgressDialog.show(mContext, false, "加载中");
        // Fetches the profile for the UID stored in UserConfig, not for the uid argument, so the
        // age-tag checks use that profile.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        ProgressDialog.cancel();
                        // Only stored here; no view changes until the next wall or share result
                        // reads it.
                        mUserInfoBean = userInfoBean;
                    }
                },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // For codes of 0 or less the error is left to the base consumer.
                                ProgressDialog.cancel();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                    return true;
                                }
                                return false;
                            }
                        });
    }
}
