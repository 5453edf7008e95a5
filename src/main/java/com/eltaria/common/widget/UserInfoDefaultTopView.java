/*
 * Builds the top section of a user profile page from one UserInfoBean: init binds the header
 * background, header info, a four-column photo wall, extra info and authentication views, then
 * dressUser picks the header artwork. When the viewer owns the profile and has no decoration icon,
 * tapping the header background starts showChooseBgImgDialog. That flow takes one gallery image
 * through compression, an Aliyun upload and an editUserInfo request before it shows the new URL.
 * The constructors inflate nothing, so the child views must already be in this layout before init,
 * and dressUser relies on fields that init sets.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.media.GalleryUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.ProfileDecoration;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.UserInfoPhotoAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDefaultTopView extends ConstraintLayout {
    /**
     * Set by init and null until then; dressUser loads images through it, so it must not run
     * before init.
     */
    private Context mContext;
    private ImageView defaultHeaderBg;
    private SVGAImageView userTopSvga;
    private UserInfoDefaultHeaderInfoView defaultUserHeaderView;
    private RecyclerView userPhotoWallRv;
    private UserInfoAuthenticationView authenticationCl;
    private UserInfoPhotoAdapter userInfoPhotoAdapter;
    /**
     * Backing list handed to the photo adapter: the user's photos followed by null entries that
     * act as empty slots.
     */
    private List<PictureBean> selectList;
    private UserExtraInfoView userInfoExtraInfoView;

    public UserInfoDefaultTopView(@NonNull Context context) {
        super(context);
    }

    public UserInfoDefaultTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the header artwork from the decoration icon. An icon URL containing "svga" is played
     * as an animation with the static background hidden. Any other non-empty icon is loaded as an
     * image into the background with the animation hidden. An empty icon falls back to the user's
     * bgImg, with the bundled default image as placeholder.
     */
    public void dressUser(UserInfoBean userInfoBean) {
        ProfileDecoration profileDecoration = userInfoBean.getProfileDecoration();
        if (!TextUtils.isEmpty(profileDecoration.getIcon())) {
            if (profileDecoration.getIcon().contains("svga")) {
                defaultHeaderBg.setVisibility(GONE);
                userTopSvga.setVisibility(VISIBLE);
                ToolsUtils.playSvg(mContext, userTopSvga, profileDecoration.getIcon());
            } else {
                defaultHeaderBg.setVisibility(VISIBLE);
                userTopSvga.setVisibility(GONE);
                GlideMediaUtil.loadIcon(mContext, profileDecoration.getIcon(), defaultHeaderBg);
            }
        } else {           //无头套
            // Unlike the two branches above, this branch does not set the visibility of either
            // view.
            GlideUtil.loadImage(mContext, userInfoBean.getBgImg(), defaultHeaderBg, R.mipmap.bg_revision_userinfo);
        }
    }


    /**
     * Looks up the child views, creates a new photo adapter and fills each sub-view from the bean.
     * It also registers the header click handler, so a second call replaces that listener with one
     * bound to the new bean.
     */
    public void init(Context context, final UserInfoBean userInfoBean) {
        this.mContext = context;
        defaultHeaderBg = findViewById(R.id.defaultHeaderBg);
        userTopSvga = findViewById(R.id.userTopSvga);
        defaultUserHeaderView = findViewById(R.id.defaultUserHeaderView);
        userPhotoWallRv = findViewById(R.id.userPhotoWallRv);
        // Four columns, matching the padding to four slots below.
        userPhotoWallRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        userInfoExtraInfoView = findViewById(R.id.userInfoExtraInfoView);
        authenticationCl = findViewById(R.id.authenticationCl);
        selectList = new ArrayList<>();
        userInfoPhotoAdapter = new UserInfoPhotoAdapter(mContext);
        userPhotoWallRv.setAdapter(userInfoPhotoAdapter);
        defaultUserHeaderView.init(mContext, userInfoBean);
        userInfoPhotoAdapter.setUserInfoBean(userInfoBean);
        selectList.clear();
        // An empty photo wall hides the grid, and the adapter is given no data in that case.
        if (userInfoBean.getPhotoWall().size() <= 0) {
            userPhotoWallRv.setVisibility(GONE);
        } else {
            userPhotoWallRv.setVisibility(VISIBLE);
            selectList.addAll(userInfoBean.getPhotoWall());
            // pad the wall with empty slots up to one full row of 4
            if (userInfoBean.getPhotoWall().size() < 4) {
                // With 2 photos, emptySlots is 4 - 2 = 2, so two nulls follow and the grid shows
                // one full row of 4. With 4 or more photos no padding is added.
                int emptySlots = 4 - userInfoBean.getPhotoWall().size();
                for (int i = 0; i < emptySlots; i++) {
                    selectList.add(null);
                }
            }
            userInfoPhotoAdapter.setDataList(selectList);
        }

        userInfoExtraInfoView.init(userInfoBean);
        authenticationCl.init(userInfoBean);

        // Runs after the fields above are assigned, since dressUser reads defaultHeaderBg,
        // userTopSvga and mContext.
        dressUser(userInfoBean);


        defaultHeaderBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人背景
                ProfileDecoration profileDecoration = userInfoBean.getProfileDecoration();
                // Only the signed-in user's own profile, with the uids compared as strings, opens
                // the picker, and only when there is no decoration icon; with an icon, dressUser
                // shows the decoration rather than bgImg.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) && TextUtils.isEmpty(profileDecoration.getIcon())) {
                    showChooseBgImgDialog();
                }
            }
        });
    }


    /**
     * Picks one image from the gallery through the last activity, compresses it, uploads it, saves
     * the resulting URL as bgImg and then displays it. Each failure point cancels the progress
     * dialog. A violation reported by the upload reopens this same picker from the dialog's click
     * handler, so the flow can repeat.
     */
    public void showChooseBgImgDialog() {
        MobAgentUtils.addAgent(getContext(), "xqd_mine_modify_background_image");
        GalleryUtil.startGalleryForImage(ActivityManager.getInstance().getLast(), "个人页背景选择",
                true, 1, list -> {
                    // A cancelled or empty selection, or an item without a path, ends the flow
                    // before the progress dialog is shown, so there is nothing to cancel.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    AlbumFile albumFile = list.get(0);
                    if (albumFile == null || TextUtils.isEmpty(albumFile.getPath())) {
                        return;
                    }

                    // The progress dialog is also cancelled in the compression onError, so a
                    // compression failure closes it.
                    ProgressDialog.show(getContext(), false, "请等待...");
                    String imgUrl = list.get(0).getPath();


                    // Compression reports back through this listener. Only onSuccess continues to
                    // the upload; onError closes the dialog and shows an upload failure toast.
                    BitmapUtil.compressImage(getContext(), imgUrl, new OnCompressListener() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("压缩失败：" + imgUrl);
                            ProgressDialog.cancel();
                            AppToast.makeShortToast(getContext(), "上传失败");
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + imgUrl);
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtil.d("压缩成功：" + imgUrl);
                            // Metadata sent with the upload: the compressed file's name, byte size
                            // and extension, plus fixed origin, position and type values.
                            Map<String, Object> params = new HashMap<>();
                            params.put("name", file.getName());
                            params.put("size", file.length());

                            String temp = file.getAbsolutePath();
                            String extension = StringUtil.getExtension(temp);
                            params.put("extension", extension);
                            params.put("origin", 1);
                            params.put("position", 8);
                            params.put("type", 2);

                            // Uploads the compressed file rather than the picked original;
                            // progress callbacks are ignored.
                            AliyunManager.getInstance().upload(file.getAbsolutePath(), new OnProgressListener() {
                                @Override
                                public void onProgress(int progress, long speed, long avgSpeed) {
                                }

                                @Override
                                public void onCompleted(Object result) {

                                    // The dialog closes as soon as the upload finishes, before the
                                    // profile update request; the later handlers cancel it again.
                                    ProgressDialog.cancel();
                                    UploadFileResponseBean data = (UploadFileResponseBean) result;
                                    // Only the base URL from the upload response is saved as the
                                    // new background.
                                    final String url = data.getBaseUrl();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("bgImg", url);

                                    // The request runs on the io scheduler and its handlers on the
                                    // main thread, so the image view can be updated directly.
                                    RetrofitManager.getRetrofit().create(IAppApi.class)
                                            .editUserInfo(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(getContext()) {
                                                @Override
                                                public void onSuccess(String s) {
                                                    ProgressDialog.cancel();

                                                    // The header shows the new image only after the
                                                    // server accepts the edit.
                                                    GlideUtil.loadImage(UserInfoDefaultTopView.this.getContext(), url, defaultHeaderBg, R.mipmap.bg_revision_userinfo);

                                                }
                                            }, new ThrowableConsumer(getContext()) {
                                                @Override
                                                public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                                                    ProgressDialog.cancel();
                                                    if (errorCode > 0) {
                                                        AppToast.showShortText(UserInfoDefaultTopView.this.getContext(), errorMessage);
                                                    }
                                                    return errorCode > 0;
                                                }
                                            });
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    ProgressDialog.cancel();
                                    // Error code 450 from a ServerException opens the violation
                                    // dialog instead of the generic toast, and that dialog's
                                    // button restarts the picker.
                                    if (ex != null && ex instanceof ServerException && ((ServerException) ex).getErrorCode() == 450) {
                                        AliyunManager.showViolationDialog(getContext(), new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View view, View dialogView) {
                                                showChooseBgImgDialog();
                                            }
                                        });
                                    } else {
                                        AppToast.makeShortToast(getContext(), "上传失败");
                                    }
                                }
                            }, params);
                        }
                    });

                });
    }
}
