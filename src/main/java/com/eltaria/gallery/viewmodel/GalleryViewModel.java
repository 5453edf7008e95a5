/*
 * Gallery view model: each public action method sends one request and delivers its result into one
 * of the MediatorLiveData fields, which screens observe through the matching getters. Requests
 * built from GalleryApi run on the IO scheduler and call back on the main thread; quard instead
 * hands its consumers to RetrofitManagerUD. Callbacks share state only through those LiveData
 * fields and the global ProgressDialog, which several methods show before subscribing and cancel
 * in a callback. Several failure handlers post null so observers get a value either way, and many
 * toast the server message only when errorCode is positive. The nested Factory creates instances
 * from an Application.
 */
package com.eltaria.gallery.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.eltaria.base.bean.QuardPointBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.bean.AlbumList;
import com.eltaria.gallery.bean.AlbumModelBean;
import com.eltaria.gallery.bean.AlbumModelList;
import com.eltaria.gallery.bean.OldPhotoBean;
import com.eltaria.gallery.bean.PicList;
import com.eltaria.gallery.bean.PushAlbumRequest;
import com.eltaria.gallery.bean.SelectAlbumBean;
import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.gallery.bean.TemplateBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryViewModel extends AndroidViewModel {

    private final MediatorLiveData<Boolean> mDeleteImageObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mTipOffImageObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mPraiseObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mCommentObservable = new MediatorLiveData<>();
    /**
     * Receives the bean from quard on success, or null when that request fails.
     */
    private final MediatorLiveData<QuardPointBean> mQuardObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<SelectAlbumBean>> mSelectAlbumObservable = new MediatorLiveData<>();
    /**
     * Holds the colourize response on success and null on any failure.
     */
    private final MediatorLiveData<UploadFileResponseBean> mColorizeObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mPushAlbumObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<SkinCareBean>> mSkinCareObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<TemplateBean>> mTemplateObservable = new MediatorLiveData<>();
    private final MediatorLiveData<PicList> mPicListObservable = new MediatorLiveData<>();
    /**
     * Carries the list position passed to deleteOldPhoto, not a server value, so observers learn
     * which position was deleted.
     */
    private final MediatorLiveData<Integer> mDeleteOldPhotoObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<OldPhotoBean>> mOldPhotoListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<AlbumModelList> mAlbumModelListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<AlbumList> mAlbumListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<AlbumModelBean> mAlbumModelObservable = new MediatorLiveData<>();
    /**
     * Gets the album id echoed back after addPicAlbumTplFieldNum succeeds, because that method
     * ignores the response string.
     */
    private final MediatorLiveData<String> mAddPicAlbumTplFieldNum = new MediatorLiveData<>();
    /**
     * Holds the raw response string from deletePhoto; failures leave it unchanged.
     */
    private final MediatorLiveData<String> mDeletePhotoObservable = new MediatorLiveData<>();

    public GalleryViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends the album id with a fixed count argument of 1. On success it posts the same albumId
     * rather than the response, and on failure nothing is posted or shown here.
     */
    public void addPicAlbumTplFieldNum(Context context, String albumId) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .addPicAlbumTplFieldNum(albumId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        mAddPicAlbumTplFieldNum.setValue(albumId);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Returns true only for positive server codes; no LiveData value is set on
                        // any failure path.
                        return errorCode > 0;
                    }
                });
    }

    /**
     * The request body is a map with exactly two keys, id and url, filled from the arguments.
     */
    public void colourizePhoto(Context context, int id, String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("url", url);
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .colourizePhoto(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UploadFileResponseBean>(context) {
                    @Override
                    public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                        // The analytics event is recorded only on success, before the result is
                        // posted.
                        MobAgentUtils.addAgent(context, "xqd_api_coloring_oldphoto");
                        mColorizeObservable.setValue(uploadFileResponseBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Null is posted before the code check, so observers receive a value for
                        // every failure, whatever its code.
                        mColorizeObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Comments under the current home id from UserConfigs, with a fixed type argument "1".
     * Observers receive the isFirstBigViewComment flag parsed from the response JSON.
     */
    public void comment(Context context, String imageId, String content) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .comment(imageId, UserConfigs.getInstance().getHomeId(), content, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String value) throws Exception {
                        // The success toast is shown before parsing, so it appears even when the
                        // body cannot be read.
                        AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            // getBoolean throws if the key is missing or not a boolean. Control
                            // then lands in the catch below, which posts false, so a malformed
                            // reply counts as not-first.
                            boolean isFirst = jsonObject.getBoolean("isFirstBigViewComment");
                            mCommentObservable.setValue(isFirst);
                        } catch (JSONException e) {
                            e.printStackTrace();

                            mCommentObservable.setValue(false);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText1(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Deletes by image, user and family ids. Observers only ever receive true, because failure
     * posts nothing and only toasts a message when the code is positive.
     */
    public void deleteImage(Context context, String imageId, String userId, String familyId) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .deleteImage(imageId, userId, familyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                        mDeleteImageObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText(context, R.mipmap.failed, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * The body string is sent to the server as given, while position never leaves the device and
     * is echoed to observers on success. With showLoading true the dialog is shown before
     * subscribing and cancelled in whichever callback runs, so each show pairs with one cancel.
     */
    public void deleteOldPhoto(Context context, String body, int position, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(GalleryApi.class).deleteOldPhoto(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                        mDeleteOldPhotoObservable.setValue(position);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        if (errorCode > 0) {
                            AppToast.showCustomText(context, R.mipmap.failed, errorMessage);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Deletes the photo-wall entry with this numeric id and posts the response string unparsed.
     */
    public void deletePhoto(Context context, int id) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .delPhotoWall(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) {
                        mDeletePhotoObservable.setValue(s);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // The toast and the return value use the same test: a code of 3 toasts and
                        // returns true, and a code of 0 stays silent and returns false.
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Always shows the dialog first. The list overload of onSuccess cancels it and posts only a
     * non-null, non-empty list, so an empty result leaves the observer's previous value in place.
     */
    public void fetchSelectAlbumList(Context context, String familyId, String picId) {
        ProgressDialog.show(context, false, "");
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .fetchSelectAlbums(familyId, picId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SelectAlbumBean>(context) {
                    @Override
                    public void onSuccess(List<SelectAlbumBean> selectAlbumBeans) throws Exception {
                        ProgressDialog.cancel();
                        if (selectAlbumBeans != null && !selectAlbumBeans.isEmpty()) {
                            mSelectAlbumObservable.setValue(selectAlbumBeans);
                        }
                    }

                    @Override
                    public void onSuccess(SelectAlbumBean selectAlbumBeans) throws Exception {
                        super.onSuccess(selectAlbumBeans);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Cancels the dialog and toasts the message for every error code, then
                        // returns true regardless of the code.
                        ProgressDialog.cancel();
                        AppToast.makeShortToast(context, errorMessage);
                        return true;
                    }
                });
    }

    public MediatorLiveData<String> getAddPicAlbumTplFieldNumObservable() {
        return mAddPicAlbumTplFieldNum;
    }

    /**
     * Requests one page of albums for the given id with a fixed page size of 18; page is passed
     * through unchanged.
     */
    public void getAlbumList(Context context, String id, int page) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).getAlbumList(id, page, 18)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AlbumList>(context) {
                    @Override
                    public void onSuccess(AlbumList albumList) throws Exception {
                        mAlbumListObservable.setValue(albumList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Null is posted for every failure, before the toast, so the observer can
                        // tell a failed page from a loaded one.
                        mAlbumListObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<AlbumList> getAlbumListObservable() {
        return mAlbumListObservable;
    }

    /**
     * position is never sent to the server. It is stored on the returned bean with setTag so the
     * observer can match the reply to the item that asked; for example, a call with position 3
     * posts a bean tagged 3.
     */
    public void getAlbumModel(Context context, String id, int position) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).getAlbumModel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AlbumModelBean>(context) {
                    @Override
                    public void onSuccess(AlbumModelBean albumModelBean) throws Exception {
                        albumModelBean.setTag(position);
                        mAlbumModelObservable.setValue(albumModelBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Failure posts null, which carries no tag, so observers cannot tell which
                        // position failed.
                        mAlbumModelObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Requests album-model pages with a fixed page size of 10, using the same null-on-failure and
     * positive-code toast pattern as getAlbumList.
     */
    public void getAlbumModelList(Context context, int page) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).getAlbumModelList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AlbumModelList>(context) {
                    @Override
                    public void onSuccess(AlbumModelList albumModelList) throws Exception {
                        mAlbumModelListObservable.setValue(albumModelList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mAlbumModelListObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<AlbumModelList> getAlbumModelListObservable() {
        return mAlbumModelListObservable;
    }

    public MediatorLiveData<AlbumModelBean> getAlbumModelObservable() {
        return mAlbumModelObservable;
    }

    public MediatorLiveData<UploadFileResponseBean> getColorizeObservable() {
        return mColorizeObservable;
    }

    public MediatorLiveData<Integer> getDeleteOldPhotoObservable() {
        return mDeleteOldPhotoObservable;
    }

    public MediatorLiveData<String> getDeletePhotoObservable() {
        return mDeletePhotoObservable;
    }

    public MediatorLiveData<Boolean> getObservableComment() {
        return mCommentObservable;
    }

    public MediatorLiveData<Boolean> getObservableDelete() {
        return mDeleteImageObservable;
    }

    public MediatorLiveData<Boolean> getObservablePraise() {
        return mPraiseObservable;
    }

    public MediatorLiveData<Boolean> getObservableTipOff() {
        return mTipOffImageObservable;
    }

    /**
     * Loads the old-photo drafts. showLoading pairs show and cancel the same way as in
     * deleteOldPhoto.
     */
    public void getOldPhotoList(Context context, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(GalleryApi.class).getOldPhotoDrafts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OldPhotoBean>(context) {
                    @Override
                    public void onSuccess(List<OldPhotoBean> oldPhotoBeans) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mOldPhotoListObservable.setValue(oldPhotoBeans);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        // Failure posts null without any toast and returns true only for positive
                        // codes.
                        mOldPhotoListObservable.setValue(null);
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<List<OldPhotoBean>> getOldPhotoListObservable() {
        return mOldPhotoListObservable;
    }

    /**
     * Pages pictures for the current home id read from UserConfigs at call time, so a home change
     * takes effect on the next call.
     */
    public void getPicList(Context context, int page, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        // The page number goes to the server unchanged; there is no fixed page size argument here,
        // unlike getAlbumList.
        RetrofitManager.getRetrofit().create(GalleryApi.class).getPicList(UserConfigs.getInstance().getHomeId(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PicList>(context) {
                    @Override
                    public void onSuccess(PicList picList) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mPicListObservable.setValue(picList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        // Null is posted for every failure, after the optional dialog cancel, and
                        // no toast is shown.
                        mPicListObservable.setValue(null);
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<PicList> getPicListObservable() {
        return mPicListObservable;
    }

    public MediatorLiveData<Boolean> getPushAlbumObservable() {
        return mPushAlbumObservable;
    }

    public MediatorLiveData<QuardPointBean> getQuardObservable() {
        return mQuardObservable;
    }

    public MediatorLiveData<List<SelectAlbumBean>> getSelectAlbumObservable() {
        return mSelectAlbumObservable;
    }

    /**
     * On every success, caches the skin-care list as a JSON string in shared preferences. On
     * failure, replays that cached copy instead of showing an error, so observers still get the
     * last good list after a failed request.
     */
    public void getSkinCareList(Context context) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).getSkinCareList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SkinCareBean>(context) {
                    @Override
                    public void onSuccess(List<SkinCareBean> skinCareBeans) throws Exception {
                        //保存皮肤状态说明
                        APPSharedUtils.saveSkinCareInfo(context, JSON.toJSONString(skinCareBeans));
                        mSkinCareObservable.setValue(skinCareBeans);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        //从sp文件中取出皮肤状态说明
                        String skinCare = APPSharedUtils.getSkinCareInfo(context);
                        // An empty or missing cache posts null, and a cached string is parsed back
                        // into SkinCareBean objects with fastjson.
                        if (!TextUtils.isEmpty(skinCare)) {
                            mSkinCareObservable.setValue(JSON.parseArray(skinCare, SkinCareBean.class));
                        } else {
                            mSkinCareObservable.setValue(null);
                        }
                        // Returns true for every error code, cached data or not.
                        return true;
                    }
                });
    }

    public MediatorLiveData<List<SkinCareBean>> getSkinCareObservable() {
        return mSkinCareObservable;
    }

    /**
     * Album templates; only a successful list is posted, a failure shows the default error.
     */
    public void getTemplateList(Context context) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).getTemplateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TemplateBean>(context) {
                    @Override
                    public void onSuccess(List<TemplateBean> templateBeans) throws Exception {
                        mTemplateObservable.setValue(templateBeans);
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    public MediatorLiveData<List<TemplateBean>> getTemplateObservable() {
        return mTemplateObservable;
    }

    /**
     * Likes an image under the current home id with a fixed type argument "1". Observers receive
     * true when the response status field is 1, and false for any other value or a missing field,
     * since optInt returns 0 then.
     */
    public void praise(Context context, String imageId) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .praise(imageId, UserConfigs.getInstance().getHomeId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String value) throws Exception {
                        // The success toast appears before parsing, so a parse failure below shows
                        // a second, failure toast after it.
                        AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(value);
                            mPraiseObservable.setValue(jsonObject.optInt("status") == 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure posts nothing here, whereas comment posts false in
                            // the same case.
                            AppToast.showCustomText(context, R.mipmap.failed, "操作失败");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText(context, R.mipmap.failed, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Shows the dialog, then builds a PushAlbumRequest from the arguments, appending cateIds to
     * the request's cateId list before any network call.
     */
    public void pushAlbum(Context context, String familyId, String picId, List<String> cateIds) {
        ProgressDialog.show(context, false, "");

        PushAlbumRequest pushAlbum = new PushAlbumRequest();
        pushAlbum.familyId = familyId;
        pushAlbum.picId = picId;
        pushAlbum.cateId.addAll(cateIds);

        RetrofitManager.getRetrofit().create(GalleryApi.class).pushAlbum(pushAlbum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                        // Observers only ever receive true: a failure posts nothing.
                        mPushAlbumObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Every failure cancels the dialog and shows the same retry text, ignoring
                        // both errorCode and errorMessage.
                        ProgressDialog.cancel();
                        AppToast.showCustomText(context, R.mipmap.failed, "请重试");
                        return true;
                    }
                });
    }

    /**
     * Sends the file under the single map key file through RetrofitManagerUD, which takes the
     * consumers directly instead of returning a stream to subscribe here.
     */
    public void quard(Context context, File file) {
        ProgressDialog.show(context, false, "智能识别照片...");
        Map<String, Object> map = new HashMap<>();
        map.put("file", file);
        RetrofitManagerUD.getInstance().quardImage(
                map, new JsonConsumer<QuardPointBean>(context) {
                    @Override
                    public void onSuccess(QuardPointBean quardPointBean) throws Exception {
                        // The analytics event is logged before the dialog is cancelled and the
                        // result is posted, and only on success.
                        MobAgentUtils.addAgent(context, "xqd_api_4angle_oldphoto");
                        ProgressDialog.cancel();
                        mQuardObservable.setValue(quardPointBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // The dialog is cancelled and null is posted for every failure, with no
                        // toast, and the handler returns true regardless of the code.
                        ProgressDialog.cancel();
                        mQuardObservable.setValue(null);
                        return true;
                    }
                });
    }

    /**
     * Reports an image with a reason and user id. Success logs the raw response, toasts, and posts
     * true; failure posts nothing and toasts only positive-code messages.
     */
    public void tipOffImage(Context context, String imageId, String reason, String userId) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .tipOffImage(imageId, reason, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        LogUtil.d("tipOffImage: " + s);
                        AppToast.showCustomText(context, R.mipmap.success, "举报成功");
                        mTipOffImageObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText(context, R.mipmap.failed, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Hands the stored Application to each GalleryViewModel it creates.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        /**
         * Returns a GalleryViewModel whatever class is requested. The cast is unchecked, so asking
         * this factory for any other ViewModel class fails only where the caller uses the result.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new GalleryViewModel(application);
        }
    }
}
