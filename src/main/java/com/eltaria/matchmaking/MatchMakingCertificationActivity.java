/*
 * Runs a real-person face check for the matchmaking profile. A tap first makes sure the user's
 * profile info has loaded. If the server has no real avatar, the user goes to the profile editor;
 * otherwise the camera opens. The photo is compressed and uploaded, and its URL goes into
 * userFaceImg. Each later step starts from the previous step's success callback: detect a face in
 * the stored avatar, then in the new photo, then compare the two. The isGetHeadImg and
 * isCLickHeadImg flags let a tap made before the info arrives be replayed by the LiveData observer
 * set up in loadData.
 */
package com.eltaria.matchmaking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.net.IAppApi;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindEditInfoBean;
import com.eltaria.matchmaking.bean.FaceIdentifyBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 相亲真人认证界面
 */
@Route(path = "/app/MatchMakingCertificationActivity")
public class MatchMakingCertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in loadData and used by toClick, so a tap before loadData has run would find it
     * null.
     */
    private MatchMakingViewModel viewModel;
    private LinearLayout certificationLl;
    private TextView certificationTv;

    /**
     * Set when a tap arrives before the profile info has loaded; the observer clears it and calls
     * toClick again, so one early tap gives exactly one replay.
     */
    private boolean isCLickHeadImg;
    /**
     * Set to true on the first observer callback and never cleared, so from then on taps skip the
     * info request and go straight to the avatar check.
     */
    private boolean isGetHeadImg;

    /**
     * Server URL of the uploaded photo, set in the upload success callback and read by the second
     * detection, the comparison and the result screen extras.
     */
    private String userFaceImg;
    /**
     * userAvatarDetect and userPortraitDetect record which detection steps have passed; both are
     * cleared after each upload so a later detection failure can be attributed to the right image.
     */
    private boolean userAvatarDetect = false;
    private boolean userPortraitDetect = false;

    /**
     * Entry point for a tap: without loaded info it requests it and waits for the observer; with
     * an empty real avatar it opens the editor; otherwise it opens the camera.
     */
    private void toClick() {
        //如果没有用户头像信息过来的话，那就要获取
        if (!isGetHeadImg) {
            // Set before the request so the observer knows to call back into this method when the
            // data arrives.
            isCLickHeadImg = true;
            viewModel.getBlindEditInfo(mContext, true);
        } else {
            //判断服务端是否有用户头像如果没有，提示用户去完善资料
            if (TextUtils.isEmpty(UserConfig.getInstance().getRealAvatar())) {
                AppToast.makeToast(mContext, "请先上传您的相亲头像");
                // Stays false if the preference read throws, so the editor is still opened.
                boolean isShowDelete = false;
                try {
                    isShowDelete = SpManager.getUserInstance().getBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ARouter.getInstance().build("/app/BlindDateEditActivity")
                        .withBoolean("isShowDelete", isShowDelete)
                        .navigation(mContext);
                // Closing this screen means returning from the editor does not come back to the
                // camera prompt.
                finish();
            } else {
                //有头像信息就继续
                MobAgentUtils.addAgent(mContext, "xqd_certification_msrz");
                GalleryUtil.startShoot(mContext, "相亲真人认证", false, true, file -> {
                    // A null file or an empty path ends the flow silently, with no upload and no
                    // loading view.
                    if (file != null && !TextUtils.isEmpty(file.getPath())) {
                        String imgUrl = file.getPath();
                            // The upload uses the compressed output, not the original photo; if
                            // compression fails only a log line is written and nothing is
                            // uploaded.
                            BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.d("压缩失败：" + imgUrl);
                                }

                                @Override
                                public void onStart() {
                                    LogUtil.d("开始压缩：" + imgUrl);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    LogUtil.d("压缩成功：" + imgUrl);
                                    // The file passed here is the compressed result, which shadows
                                    // the outer camera file of the same name.
                                    uploadFileActually(mContext, file.getAbsolutePath());
                                }
                            });
                    }
                });
            }
        }
    }


    /**
     * 通用上传
     */
    private void uploadFileActually(Context context, String imagePath) {
        // The loading view stays until one of the upload callbacks hides it; each later step shows
        // its own again.
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file", new File(imagePath));
        paramsMap.put("uid", UserConfig.getInstance().getUid());
        paramsMap.put("origin", 1);
        paramsMap.put("position", 1);
        paramsMap.put("extension", StringUtil.getExtension(imagePath));
        RetrofitManagerUD.getInstance().uploadFileCommon(paramsMap, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean bean) throws Exception {
                getTitleBarHelper().hideLoadingView();
                String newFileUrl = bean.getBaseUrl();
                LogUtil.d("上传成功：" + newFileUrl);
                // Stored before detection starts because both the second detection and the
                // comparison read this field rather than a parameter.
                userFaceImg = newFileUrl;
                // Cleared here so the flags from a previous attempt cannot change which failure
                // screen a new attempt shows.
                userAvatarDetect = false;
                userPortraitDetect = false;
                // Type 0 marks this as the avatar step; its success callback chains to the photo
                // step.
                faceDetect(UserConfig.getInstance().getRealAvatar(), 0);
            }
        }, throwable -> {
            // On failure the chain stops here and the flags keep whatever values they had.
            getTitleBarHelper().hideLoadingView();
            LogUtil.d("上传失败：" + imagePath);
            AppToast.makeShortToast(mContext, "上传失败");
        });
    }

    /**
     * 人脸比对
     */
    public void comparedFace(String comparePicture,String portrait) {
        getTitleBarHelper().showLoadingView(mContext);
        // The request runs on an IO thread and delivers on the main thread, so the UI calls inside
        // the callbacks run on the main thread.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .faceIdentify(comparePicture,portrait)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FaceIdentifyBean>(mContext) {
                    @Override
                    public void onSuccess(FaceIdentifyBean bean) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                //相似
                              ARouter.getInstance().build("/app/MatchMakingCertificationReviewActivity")
                                      .navigation(mContext);
                            } else if (bean.getCode() == 1) {
                                //不相似
                              ARouter.getInstance().build("/app/MatchMakingCertificationResultActivity")
                                      .withInt("comparedCode",bean.getCode())
                                      .withString("comparedPicture",portrait)
                                      .navigation(mContext);
                            }else {
                                AppToast.makeToast(mContext,"真人认证失败，请稍后再试");
                            }

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        //code > 0 时提示服务端返回的错误信息
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 人脸检测
     */
    public void faceDetect(String imageUrl, int type) {
        getTitleBarHelper().showLoadingView(mContext);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .faceDetect(imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FaceIdentifyBean>(mContext) {
                    @Override
                    public void onSuccess(FaceIdentifyBean bean) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                //检测成功：先检测头像，再检测拍摄的人像，最后比对
                                if (type == 0) {
                                    userAvatarDetect = true;
                                    faceDetect(userFaceImg, 1);
                                } else {
                                    userPortraitDetect = true;
                                    comparedFace(UserConfig.getInstance().getRealAvatar(),userFaceImg);
                                }
                            } else if (bean.getCode() == 1) {
                                //人像识别异常
                                if (!userAvatarDetect) {
                                   ARouter.getInstance().build("/app/MatchMakingCertificationResultActivity")
                                            .withInt("comparedCode", bean.getCode())
                                            .withString("detectResult", "avatar")
                                            .withString("comparedPicture",userFaceImg)
                                            .navigation(mContext);
                                } else if (!userPortraitDetect) {
                                   ARouter.getInstance().build("/app/MatchMakingCertificationResultActivity")
                                            .withInt("comparedCode", bean.getCode())
                                            .withString("detectResult", "portrait")
                                            .withString("comparedPicture",userFaceImg)
                                            .navigation(mContext);
                                }
                            } else if (bean.getCode() == 2) {
                                //人脸检测失败
                                AppToast.makeToast(mContext,"检测失败,请稍后再试！");
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        //code > 0 时提示服务端返回的错误信息
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        certificationTv = (TextView) findViewById(R.id.certificationTv);
        certificationLl = (LinearLayout) findViewById(R.id.certificationLl);
        certificationTv.setOnClickListener(this);
        certificationLl.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_matchmaking_certification;
    }

    @Override
    public void loadData() {
        /**
         * 1. 新建ViewModelProvider，注意构造方法中的参数“this”可以方便管理ViewModel
         */
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);

        /**
         * 2. 订阅ViewModel层的数据结果。
         */
        //获取用户头像信息
        viewModel.getBlindEditInfoObservable().observe(this, new Observer<BlindEditInfoBean>() {
            @Override
            public void onChanged(BlindEditInfoBean resultNetBean) {
                // Wrapped so that an exception from the helper cannot stop the flag updates below.
                try {
                    getTitleBarHelper().hideLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the info as present even if the body is null, because the observer does
                // not inspect the value.
                isGetHeadImg = true;
                if (isCLickHeadImg) {
                    // Cleared before calling toClick so this tap is replayed only once.
                    isCLickHeadImg = false;
                    toClick();
                }
            }
        });

        /**
         * 3. 获取相亲资料
         */
        viewModel.getBlindEditInfo(mContext, true);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Any other view id is ignored.
        if (vId == R.id.certificationLl || vId == R.id.certificationTv) {
            //开始拍摄
            toClick();
        }
    }
}
