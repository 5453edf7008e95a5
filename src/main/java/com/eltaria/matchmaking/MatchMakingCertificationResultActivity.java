/*
 * Drives the retry screen of the matchmaking real-person certification: it shows the profile
 * avatar beside the certification photo, says which one failed, and lets the user replace either.
 * A new avatar goes gallery, then compression, then uploadFileActually with mode 1, then
 * updateUserAvatar, then faceDetect in mode 0, which re-checks the stored photo if the avatar
 * passes. A new photo goes camera, then compression, then uploadFileActually with mode 2, then
 * faceDetect in mode 1, then comparedFace. The fields comparedCode, comparedPicture and
 * detectResult come from the launch intent and are overwritten by these callbacks, and
 * checkFaceState turns them into the visible state that onClick later reads back.
 */
package com.eltaria.matchmaking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.eltaria.common.net.IAppApi;
import com.eltaria.matchmaking.bean.FaceIdentifyBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

@Route(path = "/app/MatchMakingCertificationResultActivity")
public class MatchMakingCertificationResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView againPhotographTv;
    private ImageView certificationFeedbackIv;
    private TextView certificationOperateTv;
    private TextView certificationResultTv;
    private TextView certificationScanTv;
    /**
     * Result code of the last face comparison; 1 marks a mismatch and selects the third branch of
     * checkFaceState. It starts from the intent extra, which defaults to 0.
     */
    private int comparedCode;
    /**
     * URL of the certification photo that is compared against the avatar; set from the intent or
     * by a mode-2 upload, and reused when a new avatar passes detection.
     */
    private String comparedPicture;
    /**
     * Which image failed face detection: "avatar", "portrait", or empty or null when the failure
     * was a mismatch or there was none; onClick reads it to choose the action.
     */
    private String detectResult;
    private ImageView userAvatarFeedbackIv;
    private RoundRectImageView userAvatarIv;
    private ImageView userCertificationFeedbackIv;
    private RoundRectImageView userCertificationIv;

    /**
     * Registers an uploaded image id as the profile avatar through editBlindImg. On success it
     * records the URL under REAL_AVATAR, shows it, and runs face detection in mode 0, so the new
     * avatar is checked before the comparison is tried again.
     */
    private void updateUserAvatar(int imageId, final String avatarUrl) {
        getTitleBarHelper().showLoadingView(this.mContext);
        HashMap map = new HashMap();
        map.put("imgId", String.valueOf(imageId));
        // The request runs on the IO scheduler and both callbacks run on the main thread, which is
        // why they can touch views directly.
        RetrofitManager.getRetrofit().create(IAppApi.class).editBlindImg(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(this.mContext) {
            @Override
            public void onSuccess(String response) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                UserConfig.getInstance().setString("REAL_AVATAR", avatarUrl);
                GlideUtil.loadIcon(MatchMakingCertificationResultActivity.this.mContext, avatarUrl, MatchMakingCertificationResultActivity.this.userAvatarIv);
                MatchMakingCertificationResultActivity.this.faceDetect(avatarUrl, 0);
            }
        }, new ThrowableConsumer(this.mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                // Positive codes carry a server message that is shown and reported as handled by
                // returning true; for other codes false lets ThrowableConsumer decide the
                // handling.
                if (errorCode > 0) {
                    AppToast.showShortText(MatchMakingCertificationResultActivity.this.mContext, errorMsg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uploads a compressed image and routes the result by mode: 1 makes it the new avatar, and any
     * other value (certificationFace passes 2) makes it the new certification photo. The loading
     * view is hidden before the next step starts, and that step shows it again.
     */
    private void uploadFileActually(Context context, String filePath, final int mode) {
        getTitleBarHelper().showLoadingView(this.mContext);
        HashMap map = new HashMap();
        map.put("file", new File(filePath));
        map.put("uid", UserConfig.getInstance().getUid());
        // The same boxed 1 is sent as both origin and position.
        Integer num = 1;
        map.put("origin", num);
        map.put("position", num);
        map.put("extension", StringUtil.getExtension(filePath));
        RetrofitManagerUD.getInstance().uploadFileCommon(map, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                String baseUrl = uploadFileResponseBean.getBaseUrl();
                int id = uploadFileResponseBean.getId();
                LogUtil.d("\u4e0a\u4f20\u6210\u529f\uff1a" + baseUrl + id);
                // Example: an image from updateAvatar arrives with mode 1 and goes to
                // updateUserAvatar with its server id; a camera shot arrives with mode 2 and falls
                // through to the lines below.
                if (mode == 1) {
                    MatchMakingCertificationResultActivity.this.updateUserAvatar(id, baseUrl);
                    return;
                }
                // Stored before detection so that comparedFace, and any later avatar retry,
                // compare against this upload.
                MatchMakingCertificationResultActivity.this.comparedPicture = baseUrl;
                GlideUtil.loadIcon(MatchMakingCertificationResultActivity.this.mContext, baseUrl, MatchMakingCertificationResultActivity.this.userCertificationIv);
                MatchMakingCertificationResultActivity.this.faceDetect(baseUrl, 1);
            }
        }, th -> {
            MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
            LogUtil.d("\u4e0a\u4f20\u5931\u8d25\uff1a" + filePath);
            AppToast.makeShortToast(MatchMakingCertificationResultActivity.this.mContext, "\u4e0a\u4f20\u5931\u8d25");
        });
    }

    /**
     * Takes a new certification photo with the camera and feeds it, after compression, into
     * uploadFileActually with mode 2. A cancelled shot or one without a path returns silently.
     */
    public void certificationFace() {
        GalleryUtil.startShoot(this.mContext, "\u76f8\u4eb2\u771f\u4eba\u8ba4\u8bc1", false, true, file -> {
            if (file == null || TextUtils.isEmpty(file.getPath())) {
                return;
            }
            final String path = file.getPath();
            BitmapUtil.compressImage(MatchMakingCertificationResultActivity.this.mContext, path, new OnCompressListener() {
                // A compression failure is only logged, so the flow stops with no message to the
                // user and no upload starts.
                @Override
                public void onError(Throwable th) {
                    LogUtil.d("\u538b\u7f29\u5931\u8d25\uff1a" + path);
                }

                @Override
                public void onStart() {
                    LogUtil.d("\u5f00\u59cb\u538b\u7f29\uff1a" + path);
                }

                @Override
                public void onSuccess(File compressedFile) {
                    LogUtil.d("\u538b\u7f29\u6210\u529f\uff1a" + path);
                    MatchMakingCertificationResultActivity.this.uploadFileActually(MatchMakingCertificationResultActivity.this.mContext, compressedFile.getAbsolutePath(), 2);
                }
            });
        });
    }

    /**
     * Reloads both images and sets the hint, the action label and the feedback icons for the given
     * failure. "avatar" and "portrait" mean no face was found in that image, and an empty value
     * with comparedCode 1 means the two faces differ. Any other combination, such as empty with
     * comparedCode 0, only reloads the images and leaves texts and icons as they were. The value
     * is also kept in detectResult for onClick.
     */
    public void checkFaceState(String failureKind) {
        this.detectResult = failureKind;
        GlideUtil.loadIcon(this.mContext, UserConfig.getInstance().getRealAvatar(), this.userAvatarIv);
        GlideUtil.loadIcon(this.mContext, this.comparedPicture, this.userCertificationIv);
        if (!TextUtils.isEmpty(failureKind) && "avatar".equals(failureKind)) {
            this.userAvatarFeedbackIv.setVisibility(View.VISIBLE);
            this.certificationFeedbackIv.setVisibility(View.GONE);
            this.userCertificationFeedbackIv.setVisibility(View.GONE);
            this.againPhotographTv.setVisibility(View.GONE);
            // This literal is also matched in onClick, so the label itself selects the avatar-edit
            // action, both here and in the mismatch branch.
            this.certificationOperateTv.setText("\u7f16\u8f91\u5934\u50cf");
            this.certificationResultTv.setText("\u76f8\u4eb2\u5934\u50cf\u672a\u68c0\u6d4b\u5230\u4eba\u8138\uff0c\u8bf7\u91cd\u65b0\u7f16\u8f91\u5934\u50cf");
            // The scan text is visible for avatar problems (here and for a mismatch) and gone for
            // a portrait failure; the null check tolerates a missing view.
            TextView scanTv = this.certificationScanTv;
            if (scanTv != null) {
                scanTv.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(failureKind) && "portrait".equals(failureKind)) {
            this.userCertificationFeedbackIv.setVisibility(View.VISIBLE);
            this.userAvatarFeedbackIv.setVisibility(View.GONE);
            this.certificationFeedbackIv.setVisibility(View.GONE);
            this.againPhotographTv.setVisibility(View.GONE);
            this.certificationOperateTv.setText("\u91cd\u65b0\u62cd\u7167");
            this.certificationResultTv.setText("\u8ba4\u8bc1\u7167\u7247\u672a\u68c0\u6d4b\u5230\u4eba\u8138\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167");
            TextView scanTv = this.certificationScanTv;
            if (scanTv != null) {
                scanTv.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(failureKind) && 1 == this.comparedCode) {
            this.againPhotographTv.setVisibility(View.VISIBLE);
            this.certificationFeedbackIv.setVisibility(View.VISIBLE);
            this.userAvatarFeedbackIv.setVisibility(View.GONE);
            this.userCertificationFeedbackIv.setVisibility(View.GONE);
            this.certificationOperateTv.setText("\u7f16\u8f91\u5934\u50cf");
            this.certificationResultTv.setText("\u76f8\u4eb2\u5934\u50cf\u4e0e\u8ba4\u8bc1\u7167\u7247\u975e\u540c\u4e00\u4e2a\u4eba\uff0c\u8bf7\u9009\u62e9\u91cd\u65b0\u4e0a\u4f20");
            TextView scanTv = this.certificationScanTv;
            if (scanTv != null) {
                scanTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the server whether the avatar and the photo show the same person. Code 0 opens the
     * review screen; code 1 stores the code and redraws the mismatch state through
     * checkFaceState(""); any other code shows a toast. A null body only hides the loading view.
     */
    public void comparedFace(String avatarUrl, String pictureUrl) {
        getTitleBarHelper().showLoadingView(this.mContext);
        RetrofitManager.getRetrofit().create(IAppApi.class).faceIdentify(avatarUrl, pictureUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<FaceIdentifyBean>(this.mContext) {
            @Override
            public void onSuccess(FaceIdentifyBean faceIdentifyBean) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                if (faceIdentifyBean != null) {
                    if (faceIdentifyBean.getCode() == 0) {
                        // This activity stays open; the review screen closes it by name when the
                        // user leaves.
                        ARouter.getInstance().build("/app/MatchMakingCertificationReviewActivity").navigation(MatchMakingCertificationResultActivity.this.mContext);
                    } else if (faceIdentifyBean.getCode() == 1) {
                        MatchMakingCertificationResultActivity.this.comparedCode = faceIdentifyBean.getCode();
                        MatchMakingCertificationResultActivity.this.checkFaceState("");
                    } else {
                        AppToast.makeToast(MatchMakingCertificationResultActivity.this.mContext, "\u771f\u4eba\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                }
            }
        }, new ThrowableConsumer(this.mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                if (errorCode > 0) {
                    AppToast.showShortText(MatchMakingCertificationResultActivity.this.mContext, errorMsg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks that imageUrl contains a face; detectMode 0 means the image is the avatar and 1 means
     * the certification photo. The only path to comparedFace is a pass here. An avatar pass
     * triggers faceDetect(comparedPicture, 1), and a photo pass triggers comparedFace with the
     * stored real avatar.
     */
    public void faceDetect(String imageUrl, final int detectMode) {
        getTitleBarHelper().showLoadingView(this.mContext);
        RetrofitManager.getRetrofit().create(IAppApi.class).faceDetect(imageUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<FaceIdentifyBean>(this.mContext) {
            @Override
            public void onSuccess(FaceIdentifyBean faceIdentifyBean) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                if (faceIdentifyBean != null) {
                    // All feedback icons are cleared first, so a pass that chains onward leaves
                    // none of the earlier failure markers showing.
                    MatchMakingCertificationResultActivity.this.userAvatarFeedbackIv.setVisibility(View.GONE);
                    MatchMakingCertificationResultActivity.this.userCertificationFeedbackIv.setVisibility(View.GONE);
                    MatchMakingCertificationResultActivity.this.certificationFeedbackIv.setVisibility(View.GONE);
                    if (faceIdentifyBean.getCode() == 0) {
                        if (detectMode == 0) {
                            MatchMakingCertificationResultActivity matchMakingCertificationResultActivity = MatchMakingCertificationResultActivity.this;
                            matchMakingCertificationResultActivity.faceDetect(matchMakingCertificationResultActivity.comparedPicture, 1);
                            return;
                        } else {
                            MatchMakingCertificationResultActivity.this.comparedFace(UserConfig.getInstance().getRealAvatar(), MatchMakingCertificationResultActivity.this.comparedPicture);
                            return;
                        }
                    } else if (faceIdentifyBean.getCode() == 1) {
                        // Example: code 1 in mode 0 yields "avatar", which shows the avatar icon
                        // and the edit label; in mode 1 it yields "portrait", which shows the
                        // photo icon and the retake label.
                        String failureKind;
                        if (detectMode == 0) {
                            failureKind = "avatar";
                        } else {
                            failureKind = "portrait";
                        }
                        MatchMakingCertificationResultActivity.this.checkFaceState(failureKind);
                        return;
                    } else if (faceIdentifyBean.getCode() == 2) {
                        AppToast.makeToast(MatchMakingCertificationResultActivity.this.mContext, "\u68c0\u6d4b\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                        return;
                    } else {
                        return;
                    }
                }
            }
        }, new ThrowableConsumer(this.mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                MatchMakingCertificationResultActivity.this.getTitleBarHelper().hideLoadingView();
                if (errorCode > 0) {
                    AppToast.showShortText(MatchMakingCertificationResultActivity.this.mContext, errorMsg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the state passed by the launching screen; initViews relies on these fields being set,
     * because it ends by drawing from them. A missing comparedCode becomes 0, so a launch without
     * detectResult matches no branch of checkFaceState.
     */
    @Override
    public void initParams() {
        super.initParams();
        this.comparedCode = getIntent().getIntExtra("comparedCode", 0);
        this.comparedPicture = getIntent().getStringExtra("comparedPicture");
        this.detectResult = getIntent().getStringExtra("detectResult");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        this.userAvatarIv = (RoundRectImageView) findViewById(R.id.userAvatarIv);
        this.userCertificationIv = (RoundRectImageView) findViewById(R.id.userCertificationIv);
        this.userAvatarFeedbackIv = (ImageView) findViewById(R.id.userAvatarFeedbackIv);
        this.userCertificationFeedbackIv = (ImageView) findViewById(R.id.userCertificationFeedbackIv);
        this.certificationFeedbackIv = (ImageView) findViewById(R.id.certificationFeedbackIv);
        this.certificationResultTv = (TextView) findViewById(R.id.certificationResultTv);
        this.certificationScanTv = (TextView) findViewById(R.id.certificationScanTv);
        this.certificationOperateTv = (TextView) findViewById(R.id.certificationOperateTv);
        this.againPhotographTv = (TextView) findViewById(R.id.againPhotographTv);
        this.certificationOperateTv.setOnClickListener(this);
        this.againPhotographTv.setOnClickListener(this);
        // Draws the initial screen from the intent values.
        checkFaceState(this.detectResult);
    }

    @Override
    public Object layout() {
        return R.layout.activity_matchmaking_certification_result;
    }

    @Override
    public void loadData() {
    }

    /**
     * againPhotographTv always retakes the photo. For certificationOperateTv the avatar action
     * wins whenever detectResult is "avatar" or the label is the edit text, which covers the
     * mismatch state where detectResult is empty. Otherwise "portrait" retakes the photo and any
     * other state does nothing.
     */
    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.againPhotographTv) {
            if (id == R.id.certificationOperateTv) {
                if ("avatar".equals(this.detectResult) || "\u7f16\u8f91\u5934\u50cf".equals(this.certificationOperateTv.getText().toString())) {
                    MobAgentUtils.addAgent(this.mContext, "xqd_certification_bjtx");
                    updateAvatar();
                    return;
                } else if ("portrait".equals(this.detectResult)) {
                    certificationFace();
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        certificationFace();
    }

    /**
     * Picks one image from the gallery, compresses it and uploads it with mode 1 so that it
     * becomes the avatar. An empty selection or a null first entry returns silently, and
     * compression errors are only logged.
     */
    public void updateAvatar() {
        GalleryUtil.startGalleryForImage(this.mContext, "\u771f\u4eba\u8ba4\u8bc1", true, 0, list -> {
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                return;
            }
            final String path = list.get(0).getPath();
            BitmapUtil.compressImage(MatchMakingCertificationResultActivity.this.mContext, path, new OnCompressListener() {
                @Override
                public void onError(Throwable th) {
                    LogUtil.d("\u538b\u7f29\u5931\u8d25\uff1a" + path);
                }

                @Override
                public void onStart() {
                    LogUtil.d("\u5f00\u59cb\u538b\u7f29\uff1a" + path);
                }

                @Override
                public void onSuccess(File file) {
                    LogUtil.d("\u538b\u7f29\u6210\u529f\uff1a" + path);
                    MatchMakingCertificationResultActivity.this.uploadFileActually(MatchMakingCertificationResultActivity.this.mContext, file.getAbsolutePath(), 1);
                }
            });
        });
    }
}
