/*
 * Runs the screen where a user applies to start live streaming. The user first picks a photo from
 * the gallery or takes one with the camera. uploadAvatar compresses it, makes a watermark file
 * from the result and uploads that file through AliyunManager. The returned base URL is stored in
 * imageUrl and shown in avatarIv. submitApply reads imageUrl together with the reason text and the
 * optional inviter ID, sends liveApply, and on success resets the LIVE_APPLY preference to 0 and
 * closes the screen, so a submit only goes through after an upload has completed.
 */
package com.eltaria.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：申请开播
 */
@Route(path = "/app/LiveApplyStartActivity")
public class LiveApplyStartActivity extends BaseActivity {

    /**
     * Shows the uploaded photo once the upload completes, with the default header icon as
     * placeholder.
     */
    private ImageView avatarIv;
    private EditText idInput, contentInput;
    private TextView uploadPhotoTv, takePhotoTv, submitTv;
    private View backIv;
    /**
     * Remote URL of the last uploaded photo; it stays null until an upload succeeds, and each
     * later upload replaces it.
     */
    private String imageUrl;


    /**
     * The camera callback ignores a null result or an empty path, so cancelling the shot leaves
     * the current photo and imageUrl untouched.
     */
    private void openCamera() {
        GalleryUtil.startShoot(this, "申请开播", false, true, new Callback<AlbumFile>() {

            @Override
            public void scanComplete(AlbumFile albumFile) {
                if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                    uploadAndShowAvatar(albumFile.getPath());
                }
            }
        });
    }

    /**
     * Only the first picked file is used; a null or empty result, or an empty path, does nothing.
     */
    private void openGallery() {
        GalleryUtil.startGalleryForImage(this, "申请开播", true, 0, new Callback<List<AlbumFile>>() {

            @Override
            public void scanComplete(List<AlbumFile> result) {
                if (result != null && !result.isEmpty()) {
                    String path = result.get(0).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        uploadAndShowAvatar(path);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order (photo, then reason, then inviter ID), and the first failure shows a
     * toast and returns before any progress dialog appears.
     */
    private void submitApply() {
        if (TextUtils.isEmpty(imageUrl)) {
            AppToast.showCustomText1(mContext, "请上传照片");
            return;
        }
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showCustomText1(mContext, "请输入申请理由");
            return;
        }
        // The inviter ID is optional, so a blank field sends 0; input such as "12a", or
        // "3000000000" (beyond int range), makes parseInt throw, and the submit is aborted with a
        // toast.
        int value = 0;
        String idStr = idInput.getText().toString().trim();
        if (!TextUtils.isEmpty(idStr)) {
            try {
                value = Integer.parseInt(idStr);
            } catch (NumberFormatException e) {
                AppToast.showCustomText1(mContext, "邀请主播ID格式不正确");
                return;
            }
        }

        // The dialog stays non-cancelable until one of the callbacks below closes it.
        ProgressDialog.show(mContext, false, "提交中...");
        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.liveApply(imageUrl, value, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    // Both success overloads cancel the dialog, write 0 to LIVE_APPLY, toast and
                    // finish, so the outcome is the same whichever one JsonConsumer calls.
                    @Override
                    public void onSuccess(List<String> list) throws Exception {
                        super.onSuccess(list);
                        ProgressDialog.cancel();
                        SpManager.getUserInstance().putInt(SpContants.LIVE_APPLY, 0);
                        AppToast.showCustomText1(mContext, "申请成功，等待官方审核");
                        finish();
                    }

                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        SpManager.getUserInstance().putInt(SpContants.LIVE_APPLY, 0);
                        AppToast.showCustomText1(mContext, "申请成功，等待官方审核");
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        // Any non-empty server message is shown; the returned flag is true only
                        // for positive codes and goes back to ThrowableConsumer.
                        return code > 0;
                    }
                });

    }

    /**
     * Shows an upload dialog and hands the path to uploadAvatar; this callback closes the dialog
     * on both outcomes and posts its UI work through runOnUiThread, so it runs on the main thread
     * whichever thread reports the result.
     */
    private void uploadAndShowAvatar(String imagePath) {

        ProgressDialog.show(mContext, false, "上传中...");
        uploadAvatar(mContext, imagePath, new OnProgressImpl() {
            @Override
            public void onError(Throwable t) {
                ProgressDialog.cancel();
                runOnUiThread(() -> {
                    AppToast.showCustomText1(mContext, "上传失败");
                });
            }

            @Override
            public void onCompleted(Object data) {
                ProgressDialog.cancel();
                // Only an UploadFileResponseBean updates imageUrl and the image; any other data
                // closes the dialog but keeps the previous photo and URL.
                if (data instanceof UploadFileResponseBean) {
                    UploadFileResponseBean response = (UploadFileResponseBean) data;
                    imageUrl = response.getBaseUrl();
                    runOnUiThread(() -> {
                        GlideUtil.loadIcon(mContext, imageUrl, avatarIv, R.mipmap.default_header_icon);
                    });
                }
            }
        });
    }

    /**
     * Chains compression, watermark creation and upload; every failure step cancels the dialog and
     * forwards a Throwable to callback, and callback may be null, in which case results are
     * dropped.
     */
    public void uploadAvatar(Context context, String imagePath, OnProgressImpl callback) {
        BitmapUtil.compressImage(context, imagePath, new OnCompressListener() {


            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + imagePath);
                ProgressDialog.cancel();
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + imagePath);
            }

            @Override
            public void onSuccess(File file) {
                // The extension is taken from the compressed file's path, while name and size
                // below describe the watermark file.
                String filePath = file.getAbsolutePath();
                Map<String, Object> params = new HashMap<>();
                String extension = StringUtil.getExtension(filePath);
                //由压缩后的文件生成的水印文件
                File waterFile = WaterUtils.createWaterFile(filePath, 0);
                // A null watermark file ends the chain with an IllegalStateException sent to the
                // callback instead of uploading.
                if (waterFile == null) {
                    ProgressDialog.cancel();
                    if (callback != null) {
                        callback.onError(new IllegalStateException("water file not created"));
                    }
                    return;
                }
                // Metadata sent with the upload: the watermark file's name and byte length, plus
                // fixed values passed through unchanged.
                params.put("name", waterFile.getName());
                params.put("size", waterFile.length());
                params.put("extension", extension);
                params.put("origin", 1);
                params.put("type", 2);
                params.put("position", 24);

                // On completion the upload data is forwarded without cancelling the dialog here;
                // the caller's onCompleted does that.
                AliyunManager.getInstance().upload(waterFile.getAbsolutePath(), new OnProgressListener() {
                    @Override
                    public void onCompleted(Object data) {
                        if (callback != null) {
                            callback.onCompleted(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ProgressDialog.cancel();
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    // Progress is passed straight through with its code, bytes done and total.
                    @Override
                    public void onProgress(int code, long num, long total) {
                        if (callback != null) {
                            callback.onProgress(code, num, total);
                        }
                    }
                }, params);
            }

        });
    }

    /**
     * Views must be bound before initListeners runs, because each listener is set on a field
     * assigned here.
     */
    @Override
    public void initViews(View rootView) {
        setStatusBar(true, Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        avatarIv = rootView.findViewById(R.id.avatarIv);
        uploadPhotoTv = rootView.findViewById(R.id.uploadPhotoTv);
        takePhotoTv = rootView.findViewById(R.id.takePhotoTv);
        idInput = rootView.findViewById(R.id.idInput);
        contentInput = rootView.findViewById(R.id.contentInput);
        submitTv = rootView.findViewById(R.id.submitTv);
        backIv = rootView.findViewById(R.id.backIv);

        initListeners();
    }

    /**
     * Wires the back, gallery, camera and submit buttons; every action starts only from a tap.
     */
    private void initListeners() {
        backIv.setOnClickListener(view -> {
            finish();
        });

        uploadPhotoTv.setOnClickListener(view -> {
            openGallery();
        });

        takePhotoTv.setOnClickListener(view -> {
            openCamera();
        });

        submitTv.setOnClickListener(v -> submitApply());
    }

    @Override
    public Object layout() {
        return R.layout.activity_live_apply_start;
    }

    /**
     * Nothing is fetched when the screen opens; all work starts from the buttons.
     */
    @Override
    public void loadData() {

    }
}
