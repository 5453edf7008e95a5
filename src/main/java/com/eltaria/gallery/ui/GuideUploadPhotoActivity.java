/*
 * Guides a user through a first photo share. It asks for storage read permission, scans the
 * device's media into album folders and shows them in a two-column grid under a header. When the
 * scan finds nothing it hides the grid, the header count and the bottom panel instead. Tapping a
 * folder opens GatherChooseActivity with that folder's files. Tapping the empty-state upload area
 * opens the image picker and hands the picked files to publishPhoto, which posts a share request
 * for the current home and starts the file upload. A successful post, a skip tap or a local
 * broadcast whose action is the package name plus ".Publish" closes the screen.
 */
package com.eltaria.gallery.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.perm.PermManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.controller.UploadStartController;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.GatherAdapter;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.PushIntentUtils;

import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.task.MediaGatherTask;
import com.cyteno.media.scan.ui.OnItemClickListener;
import com.cyteno.perm.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传第一次登陆
 */

public class GuideUploadPhotoActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivClosed;
    public FrameLayout bottomFL;
    /**
     * Header views, assigned by initHeader rather than looked up directly; the empty-scan branch
     * of loadData dereferences photoCountLL, so initHeader must have run before the scan
     * completes.
     */
    public LinearLayout photoCountLL;
    public TextView tvCount;

    public RecyclerView mRv;
    public GatherAdapter gatherAdapter;
    /**
     * Finishes the activity when the action equals the package name followed by ".Publish"; the
     * filter in initParams already limits delivery to that action, so the check is a second guard.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((getPackageName() + ".Publish").equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void initParams() {
        super.initParams();
        // Registered on the application-context LocalBroadcastManager; onDestroy unregisters from
        // that same instance, otherwise the receiver would keep this activity referenced after it
        // closes.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".Publish");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        ivClosed = findViewById(R.id.iv_closed);
        bottomFL = findViewById(R.id.fl_guide_info);
        ivClosed.setOnClickListener(this);
        findViewById(R.id.ll_empty_upload_photo).setOnClickListener(this);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        gatherAdapter = new GatherAdapter(mContext);
        // Inflated with mRv as parent but not attached, so the grid's layout params apply while
        // the adapter owns the header view.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_photo_info, mRv, false);
        gatherAdapter.addHeaderView(headerView);
        initHeader(headerView);
        mRv.setAdapter(gatherAdapter);
        gatherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // adapterPosition indexes straight into the data list; a null entry ends the click
                // with no logging or navigation.
                AlbumFolder albumFolder = gatherAdapter.getDataList().get(adapterPosition);
                if (albumFolder == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, 3, "new_photo_botton1");
                // The folder's file list is cast to ArrayList, so getAlbumFiles must return an
                // ArrayList for this call to succeed.
                GatherChooseActivity.startSelf(mContext, (ArrayList<AlbumFile>) gatherAdapter.getDataList().get(adapterPosition).getAlbumFiles(), null, gatherAdapter.getDataList().get(adapterPosition).getName(), true);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_guide_photo;
    }

    @Override
    public void loadData() {
        // Nothing is scanned until READ_EXTERNAL_STORAGE is granted; a denial only shows the
        // listener's message and leaves the grid empty.
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean granted, String message) {
                if (!granted) {
                    AppToast.showShortText(mContext, message);
                    return;
                }
                getTitleBarHelper().showLoadingView(mContext);
                // The loading view shown just before the scan is hidden in scanComplete for both
                // the empty and the filled outcome.
                new MediaGatherTask(mContext, new Callback<List<AlbumFolder>>() {

                    @Override
                    public void scanComplete(@Nullable List<AlbumFolder> albumFolders) {
                        getTitleBarHelper().hideLoadingView();

                        // Null and empty results are handled alike: the header count, grid and
                        // bottom panel are all hidden.
                        if (albumFolders == null || albumFolders.isEmpty()) {
                            photoCountLL.setVisibility(View.GONE);
                            mRv.setVisibility(View.GONE);
                            bottomFL.setVisibility(View.GONE);
                        } else {
                            gatherAdapter.setDataList(albumFolders);
                        }
                    }
                }
                ).execute();
            }
        }, this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // iv_close is the close icon in the header and iv_closed the one in the activity layout;
        // both skip the guide, open the top activity and finish.
        if (id == R.id.iv_close || id == R.id.iv_closed) {
            MobAgentUtils.addAgent(view.getContext(), 3, "new_photo_skipbotton");
            PushIntentUtils.openTopActivity(mContext, 0);
            finish();
        } else if (id == R.id.ll_empty_upload_photo) {
            // The pick result arrives in the callback; null or empty selections do nothing,
            // otherwise the files are copied into an ArrayList and published to the user's current
            // home id only.
            GalleryUtil.startGalleryForImage(mContext, "", 20, new Callback<List<AlbumFile>>() {

                @Override
                public void scanComplete(@Nullable List<AlbumFile> galleryTmbImages) {
                    if (galleryTmbImages != null && galleryTmbImages.size() > 0) {
                        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
                        albumFiles.addAll(galleryTmbImages);
                        publishPhoto(albumFiles, new String[]{UserConfigs.getInstance().getHomeId()});
                    }
                }
            });
            // Logged right after the picker is opened, not after a selection, so it counts taps
            // even when nothing is picked.
            MobAgentUtils.addAgent(view.getContext(), 3, "new_photo_botton2");
        }
    }

    private void initHeader(View view) {
        photoCountLL = view.findViewById(R.id.photoCountLL);
        tvCount = view.findViewById(R.id.tv_count);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Requires a non-empty list. Request ids come only from non-null files with a positive id, so
     * ids 5, 0 and 9 give detail ["5","9"], while startUpload still receives all three files.
     */
    private void publishPhoto(ArrayList<AlbumFile> albumFiles, String[] homeIds) {
        if (albumFiles == null || albumFiles.size() == 0) {
            return;
        }
        getTitleBarHelper().showLoadingView(mContext);
        List<String> photoIds = new ArrayList<>();
        for (AlbumFile file : albumFiles) {
            if (file != null && file.getId() > 0) {
                photoIds.add(String.valueOf(file.getId()));
            }
        }

        String fileName = "我在家里的第一次照片分享";

        // 提交分享时计数
        if (!TextUtils.isEmpty(fileName)) {
            // text_num is the literal 12, which equals the character count of the fixed title; it
            // is not computed, so editing the title leaves it at 12. The isEmpty check always
            // passes for this constant title.
            MobAgentUtils.addAgent(mContext, 3, "upload_content_title", new Pair("text_num", 12 + ""));
        }

        // Request body: type 4, the target home ids as familys, the title, and the photo ids as a
        // String array under detail.
        Map<String, Object> json = new HashMap<>(); // 发布照片的请求参数
        json.put("type", 4);
        json.put("familys", homeIds);
        json.put("title", fileName);
        json.put("detail", photoIds.toArray(new String[0]));
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .publishPhoto(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String other) throws Exception {
                        // On success the loading view is hidden, the top activity opened and this
                        // screen finished; the broadcast receiver is then released in onDestroy.
                        getTitleBarHelper().hideLoadingView();
                        PushIntentUtils.openTopActivity(mContext, 0);
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Positive codes show the server message and return true; zero or negative
                        // codes return false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(GuideUploadPhotoActivity.this.mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
        // Runs as soon as the request is subscribed, without waiting for its result, so the upload
        // starts even if publishing later fails.
        UploadStartController.startUpload(mContext, albumFiles);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initParams and uses the same application-context manager.
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .unregisterReceiver(receiver);
        super.onDestroy();
    }
}
