/*
 * Shows the user's AI avatar optimization records as a list that pages 10 at a time, with
 * pull-to-refresh and load-more. The page field is shared: the refresh listener resets or advances
 * it, and fetchData reads it both for the request and to decide between replacing and appending
 * rows. An empty first page shows the empty text instead of the list. Each row shows the creation
 * time and both avatars. Tapping an avatar opens a preview, saving downloads the optimized image
 * at full quality into the media directory, and setting it as the profile avatar returns to the
 * main screen's tab 4.
 */
package com.eltaria.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.mine.entity.OptimizationRecordMainBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Route(path = "/app/AIOptimizeHistoryActivity")
public class AIOptimizeHistoryActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTv;
    /**
     * A 1-based page number. Only fetchData sends it, paired with a page size of 10.
     */
    private int page = 1;
    private AIOptimizeAdapter adapter;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("创作记录");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyTv = view.findViewById(R.id.emptyTv);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request and rolled back if it fails; an empty page
                // is skipped on the next load-more.
                page++;
                fetchData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so a successful response replaces the adapter's
                // rows instead of appending to them.
                page = 1;
                fetchData();
            }
        });

        // Adds 10 dp of spacing between records.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 10), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new AIOptimizeAdapter(mContext));
    }

    @Override
    public Object layout() {
        return R.layout.activity_aiopt_history;
    }

    /**
     * The first load uses page 1, because the field starts at 1.
     */
    @Override
    public void loadData() {
        fetchData();
    }

    private void fetchData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchAIAvatarList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OptimizationRecordMainBean>(mContext) {
                    @Override
                    public void onSuccess(OptimizationRecordMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        // Both indicators are finished whichever gesture started the request, so
                        // neither spinner is left running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // An empty first page switches to the empty text. An empty later page
                        // keeps the rows already shown.
                        if (bean.list == null || bean.list.isEmpty()) {
                            if (page == 1) {
                                emptyTv.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        emptyTv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list, for example after a pull-to-refresh, while
                        // later pages append in order.
                        if (page == 1) {
                            adapter.setDataList(bean.list);
                        } else {
                            adapter.addAll(bean.list);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        // Returns true only for positive error codes; the refresh indicators are
                        // finished and a failed load-more page is rolled back.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        if (page > 1) {
                            page--;
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 创作记录列表
     */
    public class AIOptimizeAdapter extends ListBaseAdapter<OptimizationRecordMainBean.OptimizationRecordBean> {

        public AIOptimizeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_aiopt_history;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int i) {
            TextView dateTv = holder.getView(R.id.aiDateTv);
            ImageView originAvatarIv = holder.getView(R.id.originAvatarIv);
            ImageView optAvatarIv = holder.getView(R.id.optAvatarIv);
            TextView saveTv = holder.getView(R.id.saveTv);
            TextView setAvatarTv = holder.getView(R.id.setAvatarTv);
            OptimizationRecordMainBean.OptimizationRecordBean bean = getDataList().get(i);
            // created_at is in seconds, so it is multiplied by 1000 for Date. For example, 1000
            // becomes 1,000,000 ms. The time is formatted in the device's default time zone.
            dateTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.created_at * 1000L)));
            GlideUtil.loadIcon(mContext, bean.avatar, originAvatarIv);
            GlideUtil.loadIcon(mContext, bean.ai_avatar, optAvatarIv);
            // Listeners are rebound on every bind, each capturing this row's bean, so a recycled
            // holder acts on its current record.
            originAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(bean.avatar);
                }
            });
            optAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(bean.ai_avatar);
                }
            });
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(bean.ai_avatar);
                }
            });
            setAvatarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is cancelled in the success callback before navigating.
                    // Tab 4 of the main screen is opened afterwards.
                    ProgressDialog.show(mContext, false, "设置头像中...");
                    DialogShowCameraChooseManage.newInstance().addListener(new DialogShowCameraChooseManage.updateUserHeadSuccessCallback() {
                        @Override
                        public void updateUserHeadCallback(String picpath) {
                            ProgressDialog.cancel();
                            ARouter.getInstance()
                                    .build("/app/MainActivity")
                                    .withInt("jumpTab", 4)
                                    .navigation(mContext);
                        }
                    }).updateUserInfo(mContext, bean.ai_avatar);
                }
            });
        }

        /**
         * Builds a one-image list opened at position 0, with the preview's extra menu turned off.
         */
        private void showPreview(String imageUrl) {
            ArrayList<PreviewBean> list = new ArrayList<>();
            PreviewBean previewBean = new PreviewBean(null, imageUrl, "");
            list.add(previewBean);
            ARouter.getInstance()
                    .build("/gallery/PreviewActivity")
                    .withSerializable("photo_datas", list)
                    .withInt("POS", 0)
                    .withBoolean("showMoreMenu", false)
                    .navigation(mContext);
        }

        /**
         * 下载文件
         */
        private void downloadFile(String optimizedAvatarPath) {
            // Asks for WRITE_EXTERNAL_STORAGE first. If it is refused, nothing is downloaded and
            // no dialog appears.
            PermissionRequest.requestPermissions(new CompletionListener() {
                @Override
                public void onComplete(boolean isSuccess, String msg) {
                    if (!isSuccess) {
                        return;
                    }
                    ProgressDialog.show(mContext, false, "正在保存中");
                    String url = parseQualityUrl(optimizedAvatarPath);
                    // Each save creates a new .jpg with an "Image" prefix under the app's external
                    // "image" media directory, so earlier saves are not overwritten.
                    File destFile = FileUtil.getNewFile(
                            FileUtil.getExternalMediaDirs(mContext, "image"),
                            "Image", ".jpg");
                    RetrofitManagerUD.getInstance().donwloadFile(url, destFile, new OnProgressListener() {
                        @Override
                        public void onProgress(int progress, long current, long total) {
                        }

                        @Override
                        public void onCompleted(Object object) {
                            ProgressDialog.cancel();
                            // The media-scanner broadcast makes the saved file appear in the
                            // gallery.
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                            AppToast.showCustomText(mContext,
                                    R.mipmap.success, "已保存到相册");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialog.cancel();
                            AppToast.showCustomText(mContext,
                                    R.mipmap.failed, "保存失败，请再次点击保存图片");
                        }
                    });
                }
            }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        /**
         * 解析原图url
         */
        private String parseQualityUrl(String url) {
            // An empty or null url yields an empty string, which is then handed to the downloader
            // as is.
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // Rewrites the image-processing suffix to request full quality. For
            // "a.jpg?k=1&x-oss-process=image/quality,q_60", everything from "quality,q_" on
            // becomes "quality,q_100". A suffix without a quality step is cut off, leaving
            // "a.jpg?k=1". A url without "&x-oss-process" is returned unchanged.
            int len1 = url.indexOf("&x-oss-process");
            if (len1 != -1) {
                int len2 = url.indexOf("quality,q_");
                if (len2 != -1) {
                    return url.substring(0, len2) + "quality,q_100";
                }
                return url.substring(0, len1);
            }
            return url;
        }
    }
}
