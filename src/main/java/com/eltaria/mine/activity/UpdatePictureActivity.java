/*
 * Lets the signed-in user manage a photo wall. loadData fetches the existing photos into picList
 * and passes them to galleryView, and the gallery callbacks either delete an entry by position or
 * start a pick of new images. Each picked image is compressed, uploaded as a file, then registered
 * with the photo-wall endpoint; the returned id and URL become a new PictureBean appended to
 * picList. selectedDatas holds the picked files still in flight, and the loading view is hidden as
 * they drain or when an upload or registration fails. Every gallery refresh is fed the whole
 * picList, so gallery positions match list indexes.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserPhotoWallBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.UserGalleryView;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.UploadManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable through ARouter at this path; the activity is itself the click listener for the album
 * entry and the gallery widget's listener for delete and pick events.
 */
@Route(path = "/app/UpdatePictureActivity")
public class UpdatePictureActivity extends BaseActivity implements View.OnClickListener, UserGalleryView.OnUserGalleryListener {

    private UserGalleryView galleryView;
    private TextView tvAlbumCount;
    /**
     * Photos on the wall in display order; the position given to onGalleryDeleteItem is an index
     * into this list.
     */
    private ArrayList<PictureBean> picList = new ArrayList<>();
    /**
     * Picked files whose compression or upload has not finished. Each success and failure path
     * removes its own file, and an empty set is the signal to hide the loader. Entries equal by
     * AlbumFile's equals collapse into one.
     */
    private Set<AlbumFile> selectedDatas = new HashSet<>();

    /**
     * Two-step upload: the compressed file goes to RetrofitManagerUD first, then its returned base
     * URL and id are registered on the photo wall through IAppApi. The first consumer is bound to
     * the passed context, the registration consumers to the activity context.
     */
    private void uploadFileActually(final Context context, final AlbumFile file, String compressImgPath, final UploadManager.OnUploadProgressListener uploadProgressListener) {

        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(compressImgPath));
        params.put("uid", UserConfig.getInstance().getUid());
        params.put("origin", 1);
        params.put("position", 3);
        // The extension comes from the compressed path, so it reflects the compression output
        // rather than the originally picked file.
        params.put("extension", StringUtil.getExtension(compressImgPath));
        RetrofitManagerUD.getInstance().uploadFileCommon(params, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                // Kept final so the nested registration callback can put the same URL on the new
                // PictureBean.
                final String url = uploadFileResponseBean.getBaseUrl();
                LogUtil.d("上传成功：" + url);

                // Registration runs on the io scheduler and delivers on the main thread, so the
                // list and view changes below happen on the UI thread.
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .addPhotoWall(url, uploadFileResponseBean.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(UpdatePictureActivity.this.mContext) {
                            @Override
                            public void onSuccess(String s) {
                                // Removing before the size check means only the last file to
                                // finish hides the loader; earlier finishers leave it showing.
                                selectedDatas.remove(file);
                                if (selectedDatas.size() == 0)
                                    getTitleBarHelper().hideLoadingView();
                                try {
                                    // The reply is parsed only for its id, and optInt gives 0 when
                                    // the key is absent. If parsing throws, the error is logged
                                    // and no photo is added, although the file has already left
                                    // the pending set.
                                    JSONObject json = new JSONObject(s);
                                    int id = json.optInt("id");
                                    PictureBean photo = new PictureBean();
                                    photo.setPhotoUrl(url);
                                    photo.setId(id);
                                    picList.add(photo);
                                    // Rebuilding the gallery from the whole list keeps its
                                    // positions aligned with picList.
                                    galleryView.setData(picList, UpdatePictureActivity.this);
                                } catch (JSONException e) {
                                    LogUtil.e(e.getMessage());
                                }
                            }
                        }, new ThrowableConsumer(UpdatePictureActivity.this.mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String message) throws Exception {
                                // Unlike the success path, a registration error hides the loader
                                // at once, even when other files are still pending.
                                selectedDatas.remove(file);
                                getTitleBarHelper().hideLoadingView();
                                // Only positive error codes show the server message, and the
                                // method returns true only for those codes.
                                if (errorCode > 0) AppToast.showShortText(UpdatePictureActivity.this.mContext,
                                        message);
                                return errorCode > 0;
                            }
                        });
            }
        }, e -> {
            // A failed file upload hides the loading view and drops this file from the pending set.
            selectedDatas.remove(file);
            getTitleBarHelper().hideLoadingView();
            LogUtil.d("上传失败：" + compressImgPath);
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("照片墙");
        // The title-bar text button just calls onBackPressed; each upload and delete has already
        // been sent to the server by the time the user leaves.
        getTitleBarHelper().addView(ViewFactory.createTextView(mContext, "保存"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        galleryView = findViewById(R.id.galleryView);
        tvAlbumCount = findViewById(R.id.tv_count);

        // The album entry is routed through onClick below.
        findViewById(R.id.fl_myalbum).setOnClickListener(this);
    }


    @Override
    public Object layout() {
        return R.layout.activity_update_picture;
    }

    @Override
    public void loadData() {

        // The loader is shown before the uid check, so with no uid the activity finishes without
        // hiding it.
        getTitleBarHelper().showLoadingView(mContext);
        if (TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
            finish();
            return;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserPhotoWallData(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPhotoWallBean>(mContext) {

                    @Override
                    public void onSuccess(UserPhotoWallBean data) {
                        getTitleBarHelper().hideLoadingView();
                        if (data != null) {
                            // The server list is appended to whatever picList already holds; on a
                            // null body the gallery is still refreshed with the current list.
                            picList.addAll(data.getList());
                        }
                        galleryView.setData(picList, UpdatePictureActivity.this);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Only the album entry is handled; any other view id falls through without action.
        switch (v.getId()) {
            case R.id.fl_myalbum:
                ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(mContext);
                break;

        }
    }


    @Override
    public void onGalleryDeleteItem(int pos) {
        // Out-of-range positions are ignored, for example with 4 photos pos 4 returns before any
        // request or loader.
        if (pos >= picList.size())
            return;
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_delete");//个人中心删除照片
        getTitleBarHelper().showLoadingView(mContext);
        // The server delete uses the id of the entry at pos, read when the request is built.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .delPhotoWall(picList.get(pos).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PictureBean>(mContext) {
                    @Override
                    public void onSuccess(List<PictureBean> data) {
                        getTitleBarHelper().hideLoadingView();
                        // The local entry is dropped only after the server confirms, using the pos
                        // captured when the request started.
                        picList.remove(pos);
                        galleryView.setData(picList, UpdatePictureActivity.this);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Opens the picker limited to the remaining room, then compresses and uploads each chosen
     * image independently, with selectedDatas tracking which ones are still pending.
     */
    @Override
    public void onSelectGallery() {
        // Capped at 9 per pick. With 3 photos present this gives 6; with 9 it gives 0 and the pick
        // is blocked. With more than 9 the value goes negative and is blocked as well.
        final int photoCount = 9 - picList.size() <= 9 ? 9 - picList.size() : 9;
        if (photoCount <= 0) {
            AppToast.showShortText(mContext, "照片墙最多可上传100张哦，已达到上限");
            return;
        }
        GalleryUtil.startGalleryForImage(mContext, "个人照片墙", photoCount, result -> {
            // A null or empty pick returns before the loader is shown, so nothing needs undoing.
            if (result == null || result.size() <= 0) return;
            // All picked files enter the pending set before any compression starts, so an early
            // finisher cannot empty the set while others are still queued.
            selectedDatas.addAll(result);
            getTitleBarHelper().showLoadingView(mContext);
            for (int i = 0; i < result.size(); i++) {
                final String imgUrl = result.get(i).getPath();
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_uploading");//个人中心上传照片
                // The index copy lets each async callback find its own AlbumFile in result.
                final int finalI = i;
                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + imgUrl);
                        // The application context is passed here, so the file-upload consumer is
                        // bound to it while registration stays on the activity context.
                        uploadFileActually(getApplicationContext(), result.get(finalI), file.getAbsolutePath(), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression removes the file from the pending set, hiding the
                        // loading view once no file is left.
                        LogUtil.d("压缩失败：" + imgUrl);
                        selectedDatas.remove(result.get(finalI));
                        if (selectedDatas.size() == 0)
                            getTitleBarHelper().hideLoadingView();
                    }

                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + imgUrl);
                    }
                });
            }
        });

    }
}
