/*
 * Lets the user pick a photo or reuse the stored account avatar, submit it for AI retouching, then
 * save the result to the gallery or set it as the account avatar. Four flags (hasAvatar,
 * isOptimizing, isOptimized, isSaveAvatar) are the shared state: each handler changes them and
 * then calls updateUIState, which maps them onto the visibility of the controls. loadData,
 * selectPicture or setAvatar set the source image. startOptimize then checks the balance, uploads
 * the image if it is a local file, and submits the request, keeping the returned id. The finished
 * result arrives later through the broadcast registered in initParams, matched against that id,
 * and back navigation passes through handleCompleteClick so an unsaved result asks for
 * confirmation first.
 */
package com.eltaria.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.mobagent.V8700Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;

/**
 * AI美化头像
 */
@Route(path = "/app/AIOptimizeImageActivity")
public class AIOptimizeImageActivity extends BaseActivity {

    private ImageView avatarIv; // 头像imageView
    private LinearLayout selectImgLl; // 选择照片
    private TextView resetChooseTv; // 重新选择
    private TextView createTv; // 生成
    private TextView priceTipsTv; // 本次使用将扣除5000金币
    private LinearLayout exampleLl; // 示例图
    private TextView compareTv; // 按住预览原头像
    private LinearLayout aiResultBtnCll; // AI头像的按钮（保存头像和设置为新头像）
    private TextView saveTv;    // 保存
    private TextView setAvatarTv;    // 设置为新头像
    private TextView optimizeTipsTv;    // 优化需要等待的提示

    /**
     * loadData assigns this from its filter test and can set it false; a successful pick and
     * setAvatar set it true, and nothing shown here clears it after that.
     */
    private boolean hasAvatar = false; // 是否已经选择了头像
    /**
     * Becomes true only after the server accepts the request in startOptimize, and false only when
     * the matching push arrives; while true, the create click is ignored and the reselect button
     * is hidden.
     */
    private boolean isOptimizing = false; // 是否正在优化
    /**
     * A new picture resets this to false, which also stops the exit dialog from appearing, because
     * handleCompleteClick checks it together with isSaveAvatar.
     */
    private boolean isOptimized = false; // 是否优化完成（优化完成只是优化好了，没保存至本地，无法关闭页面）
    /**
     * Set true only by a completed download and reset by each new pushed result; setAsNewAvatar
     * leaves it unchanged.
     */
    private boolean isSaveAvatar = false; // 是否保存了最新AI头像至本地
    /**
     * Holds the id returned by the optimisation request and starts at 0; a pushed result is
     * accepted only when its id equals this value.
     */
    private int optimizedId = 0; // 优化id
    private String originalAvatarPath = null;         // 原始头像链接或路径
    /**
     * Filled only by the push handled in initParams; saving and setting the avatar both return
     * early while it is null.
     */
    private String optimizedAvatarPath = null;        // 优化后的头像链接

    @Override
    public void initParams() {
        super.initParams();
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is compared against the package name plus the same suffix passed to
                // register, so any other action reaching this receiver is ignored.
                if ((getPackageName() + ".aiOptimizedSuccess").equals(action)) {
                    int id = intent.getIntExtra("optimizedId", 0);
                    String url = intent.getStringExtra("optimizedUrl");
                    // 服务器推送
                    if (optimizedId == id) {
                        optimizedAvatarPath = url;
                        isOptimizing = false;
                        isOptimized = true;
                        // Clearing the saved flag means each new result must be downloaded again
                        // before back can exit without the dialog.
                        isSaveAvatar = false;
                        updateUIState();
                        // 显示优化后的头像
                        showOptimizedAvatar();
                    }
                }
            }
        }, ".aiOptimizedSuccess");
    }

    @Override
    public void initViews(View view) {
        // 初始化标题
        getTitleBarHelper().setTitle("AI美化头像");
        // 右侧 创作记录，跳转AI优化历史页面
        getTitleBarHelper().addView(getRightTextView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is opened by route path with no extras.
                ARouter.getInstance().build("/app/AIOptimizeHistoryActivity")
                        .navigation(mContext);
            }
        });
        // The views must be looked up before listeners are attached, because setupClickListeners
        // dereferences each field.
        initViewComponents(view);
        setupClickListeners();
    }

    private TextView getRightTextView() {
        TextView tv = new TextView(mContext);
        tv.setText("创作记录");
        // Padding is 10 units scaled by the font density: with scaledDensity 3.0 it is 30 px on
        // every side, and the cast truncates, so 2.75 gives 27.
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (scale * 10.0f);
        tv.setPadding(px, px, px, px);
        // A bare number passed to setTextSize is taken as sp.
        tv.setTextSize(16);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(getResources().getColor(R.color.color_4D4D4D));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void initViewComponents(View view) {
        avatarIv = (ImageView) view.findViewById(R.id.avatarIv);
        selectImgLl = view.findViewById(R.id.selectImgLl);
        resetChooseTv = view.findViewById(R.id.resetChooseTv);
        createTv = view.findViewById(R.id.createTv);
        priceTipsTv = view.findViewById(R.id.priceTipsTv);
        exampleLl = view.findViewById(R.id.exampleLl);
        compareTv = view.findViewById(R.id.compareTv);
        aiResultBtnCll = view.findViewById(R.id.aiResultBtnCll);
        saveTv = view.findViewById(R.id.saveTv);
        setAvatarTv = view.findViewById(R.id.setAvatarTv);
        optimizeTipsTv = view.findViewById(R.id.optimizeTipsTv);
    }

    private void setupClickListeners() {
        // 相册
        selectImgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });
        // 重新选择
        resetChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });
        // 生成
        createTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled without an image and hidden while a request runs, but
                // this guard still prevents a second request from a click that arrives in either
                // state.
                if (!hasAvatar || isOptimizing) {
                    return;
                }

                startOptimize();
            }
        });
        // 查看原头像
        compareTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-and-hold comparison: DOWN swaps in the original and UP or CANCEL restore
                // the result. Returning true on DOWN keeps the later UP or CANCEL coming to this
                // listener; other actions return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showOptimizedAvatar();
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        showOriginalAvatar();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        showOptimizedAvatar();
                        return true;
                }
                return false;
            }
        });
        // 保存
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery();
            }
        });
        // 设为新头像
        setAvatarTv.setOnClickListener(view -> {
            setAsNewAvatar();
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_aiopt_img;
    }

    @Override
    public void loadData() {
        // 先取用户头像
        String avatar = UserConfig.getInstance().getAvatar();
        // A stored avatar counts only when it is non-empty, does not contain the filtered host and
        // the DEFAULT_AVATAR flag is 0; otherwise the screen starts in the pick-a-photo state with
        // the create button disabled.
        hasAvatar = !TextUtils.isEmpty(avatar)
                && !avatar.contains("thirdwx.qlogo.cn") // 过滤微信头像
                && UserConfig.getInstance().getInt("DEFAULT_AVATAR") == 0; // 不是默认头像
        // originalAvatarPath stays null here, which is how startOptimize later chooses to send the
        // stored avatar URL instead of uploading a file.
        if (hasAvatar) {
            GlideUtil.loadIcon(mContext, avatar, avatarIv);
        }
        updateUIState();
        // 埋点
        MobAgentUtils.addPageAgent(mContext, V8700Agent.XQD_AIOPTIMIZETX_HOMEPAGE_EXPOSURE, pageId);
    }

    /**
     * 选择相册图片
     */
    private void selectPicture() {
        GalleryUtil.startGalleryForImage(mContext, "头像AI优化", true, 0, list -> {
            // A null or empty list, or a null first entry, returns without touching any state;
            // only the first entry of the list is used.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                return;
            }
            String imgUrl = list.get(0).getPath();
            // 压缩图片
            BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                @Override
                public void onError(Throwable e) {
                    // On a failed compression only a log line is written: the flags and the shown
                    // image stay as they were.
                    LogUtil.d("压缩失败：" + imgUrl);
                }

                @Override
                public void onStart() {
                    LogUtil.d("开始压缩：" + imgUrl);
                }

                @Override
                public void onSuccess(File file) {
                    LogUtil.d("压缩成功：" + imgUrl);
                    hasAvatar = true;
                    isOptimized = false; // 需要在点击生成
                    // The compressed file, not the picked original, becomes the source, so
                    // startOptimize takes the upload branch for it.
                    originalAvatarPath = file.getAbsolutePath();
                    // 显示图片
                    loadImageToImageView(originalAvatarPath);
                    updateUIState();
                }
            });
        });
    }

    /**
     * Maps the flags onto the controls in priority order: no image, then optimizing, then
     * optimized, then ready to create. Each branch sets every control it relies on explicitly,
     * because the previous state may have left any of them visible; for example, going from
     * optimized back to ready must hide the compare hint and result buttons again.
     */
    private void updateUIState() {
        if (hasAvatar) {
            // 选择照片 隐藏
            selectImgLl.setVisibility(View.GONE);
            // 示例图 隐藏
            exampleLl.setVisibility(View.GONE);
            // 重新选择 隐藏
            resetChooseTv.setVisibility(View.GONE);
            // isOptimizing is tested before isOptimized, so if both were true the waiting view
            // would win.
            if (isOptimizing) {
                // 生成 提示文字 隐藏
                createTv.setVisibility(View.GONE);
                // 本次使用将扣除5000金币 隐藏
                priceTipsTv.setVisibility(View.GONE);
                // 长按查看原图 提示文字 隐藏
                compareTv.setVisibility(View.GONE);
                // ai美化结果后按钮部分 保存和设置为新头像 隐藏
                aiResultBtnCll.setVisibility(View.GONE);
                // 优化需要等待的提示 显示
                optimizeTipsTv.setVisibility(View.VISIBLE);
            } else if (isOptimized) {
                // 生成 提示文字 隐藏
                createTv.setVisibility(View.GONE);
                // 本次使用将扣除5000金币 隐藏
                priceTipsTv.setVisibility(View.GONE);
                // 长按查看原图 提示文字 显示
                compareTv.setVisibility(View.VISIBLE);
                // ai美化结果后按钮部分 保存和设置为新头像 显示
                aiResultBtnCll.setVisibility(View.VISIBLE);
                // 优化需要等待的提示 隐藏
                optimizeTipsTv.setVisibility(View.GONE);
            } else {
                // 生成 提示文字 显示
                createTv.setVisibility(View.VISIBLE);
                // Re-enabling is needed because the no-image branch disables the button and swaps
                // its background to grey.
                createTv.setEnabled(true);
                createTv.setClickable(true);
                createTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                // 本次使用将扣除5000金币 显示
                priceTipsTv.setVisibility(View.VISIBLE);
                // 长按查看原图 提示文字 隐藏
                compareTv.setVisibility(View.GONE);
                // ai美化结果后按钮部分 保存和设置为新头像 隐藏
                aiResultBtnCll.setVisibility(View.GONE);
                // 优化需要等待的提示 隐藏
                optimizeTipsTv.setVisibility(View.GONE);
                // 示例图 显示
                exampleLl.setVisibility(View.VISIBLE);
                // 重新选择 显示
                resetChooseTv.setVisibility(View.VISIBLE);
            }
        } else {
            // 选择照片 显示
            selectImgLl.setVisibility(View.VISIBLE);
            // 示例图 显示
            exampleLl.setVisibility(View.VISIBLE);
            // 重新选择 隐藏
            resetChooseTv.setVisibility(View.GONE);
            // 生成
            createTv.setEnabled(false);
            // Here the button stays visible but disabled, unlike the other states where it is
            // hidden.
            createTv.setClickable(false);
            createTv.setBackgroundResource(R.drawable.shape_bcbcbc_r);
            createTv.setVisibility(View.VISIBLE);
            // 本次使用将扣除5000金币 隐藏
            priceTipsTv.setVisibility(View.GONE);
            // 长按查看原图 提示文字 隐藏
            compareTv.setVisibility(View.GONE);
            // ai美化结果后按钮部分 保存和设置为新头像 隐藏
            aiResultBtnCll.setVisibility(View.GONE);
            // 优化需要等待的提示 隐藏
            optimizeTipsTv.setVisibility(View.GONE);
        }
    }

    private void loadImageToImageView(String origionAvatarPath) {
        // A null path is ignored instead of clearing the image.
        if (origionAvatarPath == null) return;
        GlideUtil.loadIcon(mContext, origionAvatarPath, avatarIv);
    }

    private void showOriginalAvatar() {
        // With no picture chosen in this session, this falls back to the stored account avatar,
        // the same image loadData displayed.
        if (originalAvatarPath != null) {
            GlideUtil.loadIcon(mContext, originalAvatarPath, avatarIv);
        } else {
            GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
        }
    }

    private void showOptimizedAvatar() {
        // Before any result exists this leaves the current image in place, so releasing the
        // compare hint changes nothing.
        if (optimizedAvatarPath != null) {
            GlideUtil.loadIcon(mContext, optimizedAvatarPath, avatarIv);
        }
    }

    /**
     * Runs the balance check, the upload when needed and the optimisation request in that order.
     * The progress dialog opened here is cancelled on each outcome handled below: low balance,
     * upload error, request success and request error.
     */
    private void startOptimize() {
        if (!hasAvatar) {
            return;
        }
        ProgressDialog.show(mContext, false, "请稍等...");
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                // Example: a balance of 4999 opens the recharge dialog and 5000 proceeds. After a
                // successful payment the callback re-enters startOptimize, which fetches the
                // balance again instead of assuming it is now enough.
                if (aLong < 5000) {
                    ProgressDialog.cancel();
                    BaseGoldRechargeDialog bgrd = new BaseGoldRechargeDialog();
                    bgrd.setPagename("AI头像优化页面");
                    bgrd.setGoldInsufficient(true);
                    bgrd.show(((FragmentActivity) AIOptimizeImageActivity.this.mContext).getSupportFragmentManager(), "dialog");
                    // 回调
                    bgrd.setPayResultSuccessCallBack(() -> AIOptimizeImageActivity.this.startOptimize());
                    return;
                }
                // 网络图片不需要去上传优化
                if (!TextUtils.isEmpty(originalAvatarPath) && new File(originalAvatarPath).exists()) {

                    // 上传原图文件,也就是去生成优化图片
                    new UploadFileManager.Builder()
                            .setWaterPosition(1)
                            .build()
                            .uploadAvatar(AIOptimizeImageActivity.this.mContext, originalAvatarPath, new OnProgressImpl() {

                                @Override
                                public void onCompleted(Object result) {
                                    super.onCompleted(result);
                                    // The upload result is cast to UploadFileResponseBean, and
                                    // only its base URL is passed on to the optimisation request.
                                    UploadFileResponseBean bean = (UploadFileResponseBean) result;
                                    String baseUrl = bean.getBaseUrl();
                                    // 去生成美化的图片
                                    RetrofitManager.getRetrofit().create(IAppApi.class)
                                            .updateAIAvatar(baseUrl)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(AIOptimizeImageActivity.this.mContext) {

                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    super.onSuccess(s);
                                                    // 解析返回的数据
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // optInt gives 0 when the response has no id. The
                                                    // retouched image does not come back here:
                                                    // isOptimizing switches to the waiting view until
                                                    // the push with this id arrives in initParams.
                                                    optimizedId = jsonObject.optInt("id");
                                                    isOptimizing = true;
                                                    updateUIState();
                                                    ProgressDialog.cancel();
                                                }
                                            }, new ThrowableConsumer(AIOptimizeImageActivity.this.mContext) {

                                                @Override
                                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                    if (!TextUtils.isEmpty(errorMsg)) {
                                                        AppToast.showCustomText1(AIOptimizeImageActivity.this.mContext, errorMsg);
                                                    }
                                                    // Returning errorCode > 0 marks positive server
                                                    // codes as handled here; other codes are left to the
                                                    // base consumer. The progress dialog is
                                                    // cancelled on this path.
                                                    ProgressDialog.cancel();
                                                    return errorCode > 0;
                                                }
                                            });

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    ProgressDialog.cancel();
                                    if (throwable instanceof ServerException) {
                                        int errorCode = ((ServerException) throwable).getErrorCode();
                                        // Only code 450 gets a specific message; other upload
                                        // errors close the dialog with no toast from this method
                                        // beyond whatever super.onError does.
                                        if (errorCode == 450) {
                                            AppToast.showCustomText1(AIOptimizeImageActivity.this.mContext, "图片上传失败或审核失败");
                                        }
                                    }
                                }
                            });

                } else {
                    RetrofitManager.getRetrofit().create(IAppApi.class).updateAIAvatar(UserConfig.getInstance().getAvatar())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(AIOptimizeImageActivity.this.mContext) {

                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    // 解析返回的数据
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Same success handling as the upload branch: store the id and
                                    // switch to the waiting view.
                                    optimizedId = jsonObject.optInt("id");
                                    isOptimizing = true;
                                    updateUIState();
                                    ProgressDialog.cancel();
                                }
                            }, new ThrowableConsumer(AIOptimizeImageActivity.this.mContext) {

                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        AppToast.showCustomText1(AIOptimizeImageActivity.this.mContext, errorMsg);
                                    }
                                    // Same rule as the upload branch: positive codes count as
                                    // handled after the toast, and the progress dialog is closed.
                                    ProgressDialog.cancel();
                                    return errorCode > 0;
                                }
                            });
                }
            }
        });
    }

    /**
     * 保存到图片库
     */
    private void saveToGallery() {
        // Saving needs a finished result; setAsNewAvatar uses the same guard.
        if (!isOptimized || optimizedAvatarPath == null) {
            return;
        }
        // 下载图片文件操作
        downloadFile();
    }

    /**
     * 下载图片
     */
    private void downloadFile() {
        PermissionRequest.requestPermissions(new CompletionListener() {

            @Override
            public void onComplete(boolean success, String message) {
                // When permission is not granted this returns with no message and no progress
                // dialog.
                if (!success) return;
                ProgressDialog.show(mContext, false, "正在保存中");
                String url = optimizedAvatarPath;
                // The URL is rewritten to ask for full quality before downloading; see
                // parseQualityUrl.
                String downloadUrl = parseQualityUrl(url);
                File localFile = FileUtil.getNewFile(
                        FileUtil.getExternalMediaDirs(mContext, "image"),
                        "Image", ".jpg");
              RetrofitManagerUD.getInstance().donwloadFile(downloadUrl, localFile, new OnProgressListener() {
                  @Override
                  public void onProgress(int progress, long read, long total) {}

                  @Override
                  public void onCompleted(Object obj) {
                      ProgressDialog.cancel();
                      // 广播相册更新
                      mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile)));
                      AppToast.showCustomText(mContext, R.mipmap.success, "已保存到相册");
                      // Marking the result saved lets back exit without the unsaved-result dialog.
                      isSaveAvatar = true;
                  }

                  @Override
                  public void onError(Throwable e) {
                      ProgressDialog.cancel();
                      // isSaveAvatar stays false after a failure, so back still warns.
                      AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存图片");
                  }
              });
            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 解析并获取图片质量链接
     */
    private String parseQualityUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            // Empty input yields an empty string, which downloadFile still passes to the
            // downloader.
            return "";
        }
        String u;
        // Example: 'a.jpg?s=1&x-oss-process=image/quality,q_80' has both markers and becomes
        // 'a.jpg?s=1&x-oss-process=image/quality,q_100';
        // 'a.jpg?s=1&x-oss-process=image/resize,w_200' has no quality marker and is cut to
        // 'a.jpg?s=1'. A URL without the '&x-oss-process' marker is returned unchanged, even if it
        // contains a quality setting.
        int processIndex = downloadUrl.indexOf("&x-oss-process");
        if (processIndex != -1) {
            String qUrl = downloadUrl.substring(0, processIndex);
            int qualityIndex = downloadUrl.indexOf("quality,q_");
            if (qualityIndex != -1) {
                // Everything after the quality marker is dropped, so 'quality,q_80/format,webp'
                // also ends as 'quality,q_100'.
                qUrl = downloadUrl.substring(0, qualityIndex) + "quality,q_100";
            }
            u = qUrl;
        } else {
            u = downloadUrl;
        }
        return u;
    }

    /**
     * 退出页面提示框
     */
    private void showExitDialog() {
        // 生成的头像尚未保存，提示退出将导致丢弃头像
        ADialog.newBuilder()
                .with(this.mContext)
                .width(0.85f)
                .layoutId(R.layout.dialog_cancel_confirm)
                .cancelable(false)
                .backCancelable(false)
                .viewVisible(R.id.titleTv, View.GONE) // 标题
                .viewVisible(R.id.titleLineView, View.GONE) // 标题下面的分界线
                .viewText(R.id.tvContent, "您刚刚生成的专属头像尚未保存，退出页面将导致此头像丢失") // 内容
                .viewText(R.id.tvCancel, "继续退出") // 取消
                .viewText(R.id.tvConfirm, "设置为新头像") // 确定
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickedView) {
                        // The dialog cannot be dismissed by an outside tap or back, so these two
                        // buttons are the only ways out; this one finishes and discards the
                        // unsaved result.
                        AIOptimizeImageActivity.this.finish();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickedView) {
                        // This does not finish the screen itself; the callback registered in
                        // setAsNewAvatar routes to the main screen.
                        setAsNewAvatar();
                    }
                })
                .show();
    }

    /**
     * 设置新头像
     */
    private void setAsNewAvatar() {
        if (!isOptimized || optimizedAvatarPath == null) {
            return;
        }
        ProgressDialog.show(mContext, false, "设置头像中...");
        // The profile update is handed to updateUserInfo with the result URL; the registered
        // callback closes the progress dialog and routes to the main screen with jumpTab 4.
        // isSaveAvatar is not changed here, so this alone does not stop the exit dialog.
        DialogShowCameraChooseManage.newInstance().addListener(new DialogShowCameraChooseManage.updateUserHeadSuccessCallback() {

            @Override
            public void updateUserHeadCallback(String avatar) {
                ProgressDialog.cancel();
                // 跳转我的页面
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 4)
                        .navigation(mContext);
            }
        }).updateUserInfo(this.mContext, optimizedAvatarPath);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; handleCompleteClick decides whether to finish or to
        // ask first.
        handleCompleteClick();
    }

    private void handleCompleteClick() {
        // 已生成头像但用户没有保存头像时提示
        if (isOptimized && !isSaveAvatar) {
            showExitDialog();
            return;
        }
        this.finish();
    }

    /**
     * 设置头像
     * @param avatarPath 头像路径
     */
    public void setAvatar(String avatarPath) {
        // Sets the source with no compression step; null is ignored. The path is used as given,
        // and startOptimize uploads it only if it names an existing file.
        if (avatarPath == null) return;

        this.originalAvatarPath = avatarPath;
        this.hasAvatar = true;
        // isOptimizing is left as it is, so calling this while a request is pending keeps the
        // waiting view.
        this.isOptimized = false;

        // 显示图片
        loadImageToImageView(originalAvatarPath);
        updateUIState();
    }
}
