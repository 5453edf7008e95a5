/*
 * Lets a user pick local photos and add them to their photo wall, which holds at most 100
 * pictures. On resume or when shown, it checks the storage permission, fetches the wall from the
 * server, sets the selection cap from the space left, and hosts a GalleryFragment for picking.
 * Confirming compresses and watermarks each picked image on a background executor, then zips one
 * upload chain per file: ask the server whether the file is already stored, otherwise upload it to
 * Aliyun, then register it on the wall. Added pictures collect in uploadIds and are published as a
 * post; flagged ones collect in violationDatas and are shown in a dialog.
 */
package com.eltaria.mine.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import top.zibin.luban.Luban;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.scan.ui.GalleryFragment;
import com.cyteno.media.scan.ui.OnCameraAutoJumpListener;
import com.cyteno.media.scan.ui.OnChangedListener;
import com.cyteno.media.scan.ui.OnSelectedChangedListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.bean.CheckUploadFileBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserPhotoWallBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.mine.activity.BaseUserPhotoWallSelectActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.StringUtil;
import com.eltaria.util.WaterUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import com.alibaba.android.arouter.utils.TextUtils;

/**
 * Receives folder and selection events from the hosted GalleryFragment and click events from its
 * own views, so one instance is the listener for both.
 */
public class UploadPhotoFragment extends BaseFragment implements OnChangedListener, OnSelectedChangedListener,
        View.OnClickListener {

    private TextView tvName;
    private TextView tvIndex;
    private TextView tvConfirm;
    private FrameLayout flContent, flOnAuthority;
    private LinearLayout llOnAuthority;
    /**
     * User id read from the arguments; it selects whose wall getLoadPhotoDataSize fetches.
     */
    private String uid;
    /**
     * Created lazily once the wall size is known; nulled again when the storage permission is
     * found missing, so the next successful fetch builds and attaches a fresh one.
     */
    private GalleryFragment galleryFragment;
    private AlbumFolder currentFolder;
    /**
     * Per-batch cap derived from the wall's remaining space, at most 20; stays 0 until the first
     * wall fetch succeeds.
     */
    private int maxImageCount;
    /**
     * Not assigned in this class, so it keeps its default of 0.
     */
    private int maxVideoCount;
    private boolean canSelectBoth;
    private boolean supportGif;
    private boolean needSelectedIndex;
    private String from;
    private ArrayList<AlbumFile> selectedFileList;

    /**
     * True only when the wall already has 100 photos; it blocks uploads in dealSelectedResult and
     * disables confirm in updateIndex.
     */
    private boolean notClickable = false;
    /**
     * Pictures registered on the wall during the current batch, appended from IO threads in the
     * doOnNext callbacks and cleared at the start of each batch.
     */
    private List<PictureBean> uploadIds = new ArrayList<>();

    //违规图片集合
    private List<AlbumFile> violationDatas = new ArrayList<>();
    /**
     * The uid goes into the arguments bundle rather than a field so that it survives fragment
     * re-creation; initParams reads it back.
     */
    public static UploadPhotoFragment newInstance(String uid) {
        UploadPhotoFragment fragment = new UploadPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_upload_photo;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        uid = getArguments().getString("uid");
        canSelectBoth = false;
        supportGif = false;
        from = "";
        selectedFileList = new ArrayList<>();
        needSelectedIndex = true;

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        flContent = view.findViewById(R.id.fl_content);
        flOnAuthority = view.findViewById(R.id.rl_on_authority);
        llOnAuthority = view.findViewById(R.id.ll_on_authority);

        TextView tvTips = view.findViewById(R.id.tv_tips);
        if ("修复老照片".equals(from)) {
            tvTips.setText("请选择要美化的老照片");
            tvTips.setVisibility(View.VISIBLE);
        }

        tvName = view.findViewById(R.id.tv_name);
        tvIndex = view.findViewById(R.id.tv_index);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        llOnAuthority.setOnClickListener(this);
    }

    /**
     * Runs before the gallery exists, so updateIndex takes its early branch and shows a zero count
     * with confirm disabled.
     */
    @Override
    public void loadData() {
        updateIndex();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                MobAgentUtils.addAgent(mContext, "xqd_community_pic_done");
                confirmSelect();
                break;
            }
            case R.id.tv_name: {
                tvName.setSelected(!tvName.isSelected());
                if (galleryFragment != null) {
                    galleryFragment.toggleFolderShow();
                }
                break;
            }
            // Opens this app's system details page so the user can grant the storage permission
            // that the gallery needs.
            case R.id.ll_on_authority: {
                //跳转设置界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // requireNonNull turns a detached fragment into an immediate NullPointerException
                // instead of a malformed package URI.
                intent.setData(Uri.parse("package:" + Objects.requireNonNull(getActivity()).getPackageName()));
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Refreshes the "selected n/max" label and the confirm button from the gallery's current
     * selection.
     */
    @SuppressLint("DefaultLocale")
    private void updateIndex() {
        // With no gallery or a full wall, the label shows 0 of the cap and confirm stays disabled.
        if (galleryFragment == null || notClickable) {
            tvIndex.setText(String.format("已选择 %d/%d", 0, maxImageCount));
            tvConfirm.setEnabled(false);
            return;
        }
        ArrayList<AlbumFile> list = galleryFragment.getSelectedList();
        // 选中的首个文件不是图片时按视频上限显示
        tvIndex.setText(String.format("已选择 %d/%d",
                list == null ? 0 : list.size(),
                !canSelectBoth && list != null && !list.isEmpty() && list.get(0).getMediaType() != 1 ? maxVideoCount : maxImageCount));
        // Confirm is enabled only when at least one file is selected.
        tvConfirm.setEnabled(list != null && !list.isEmpty());
    }

    @Override
    public void onFolderChanged(AlbumFolder folder) {
        tvName.setSelected(false);
        // The title is rewritten only when a different folder is chosen, based on
        // AlbumFolder.equals, while the toggle arrow is always reset.
        if (!folder.equals(currentFolder)) {
            currentFolder = folder;
            tvName.setText(folder.getName());
        }
    }

    @Override
    public void onChanged(ArrayList<AlbumFile> list, int mediaType) {
        // A single-item cap makes a selection final at once. Because maxVideoCount stays 0, only
        // the first condition can match: for example, a wall with 99 photos gives maxImageCount 1,
        // so picking one image uploads it immediately without pressing confirm.
        if ((maxImageCount == 1 && maxVideoCount == 0 && mediaType == 1)
                || (maxImageCount == 0 && maxVideoCount == 1 && mediaType == 2)) {
            dealSelectedResult(list);
        }
        updateIndex();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission check applies only when the host activity reports this fragment as its
        // current tab; the cast assumes the host is a BaseUserPhotoWallSelectActivity.
        boolean isIndex = ((BaseUserPhotoWallSelectActivity) getActivity()).checkIsFragmentIndex();
        if (isIndex) {
            // Only the granted case is handled here, which restores the gallery after the user
            // returns from system settings; the denied case is handled in setUserVisibleHint.
            boolean isHaveAlbumPermission = mContext.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (isHaveAlbumPermission) {
                flContent.setVisibility(View.VISIBLE);
                flOnAuthority.setVisibility(View.GONE);
            }
        }
        // Re-fetching on every resume keeps the cap in step with the wall, which may have changed
        // on another tab or after an upload.
        getLoadPhotoDataSize();
        // The folder-title listener is attached here rather than in initViews, so folder toggling
        // works only after the first resume.
        tvName.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BaseUserPhotoWallSelectActivity activity = (BaseUserPhotoWallSelectActivity) getActivity();
        if (isVisibleToUser) {
            boolean isIndex = activity.checkIsFragmentIndex();
            if (isIndex) {
                boolean isHaveAlbumPermission = mContext.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
                // Without permission the gallery reference is dropped and the permission prompt is
                // shown; the next fetch after permission is granted builds a new gallery.
                if (!isHaveAlbumPermission) {
                    galleryFragment = null;
                    flContent.setVisibility(View.GONE);
                    flOnAuthority.setVisibility(View.VISIBLE);
                    showAuthorityDialog();
                } else {
                    flContent.setVisibility(View.VISIBLE);
                    flOnAuthority.setVisibility(View.GONE);
                    getLoadPhotoDataSize();
                }
            }
        }
    }

    /**
     * Modal prompt asking for album access: confirm opens the app's settings page, the close icon
     * only dismisses, and touches outside are ignored.
     */
    public void showAuthorityDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_photo_authority)
                .viewFetcher((view, controller) -> {
                })
                .viewOnClickDismissListener(R.id.confirmBtn,
                        (v, controller) -> {
                            //跳转设置界面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                            startActivity(intent);
                        })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .width(0.8F)
                .height((float) ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * Logs the confirm event with the source page and then goes through the same delayed finish
     * path as camera auto-jump.
     */
    public void confirmSelect() {
        MobAgentUtils.addAgent(mContext, 3, "select_confirm", new Pair<>("page_name", from));
        onSelectFinishd();
    }

    @Override
    public void onSelectFinishd() {
        // The handler is bound to the calling thread's looper and reads the gallery selection only
        // after the 500 ms delay, so any selection change made in the meantime is included.
        new Handler().postDelayed(() -> {
            ArrayList<AlbumFile> tempList = null;
            if (galleryFragment != null) {
                tempList = galleryFragment.getSelectedList();
            }
            dealSelectedResult(tempList);
        }, 500);
    }


    /**
     * 处理选择返回的数据
     *
     * @param selectList 选中列表
     */
    private void dealSelectedResult(final ArrayList<AlbumFile> selectList) {
        // Refuses to upload once the wall is full, and returns quietly on a null or empty
        // selection.
        if (notClickable) {
            ToastUtil.toastLongMessage("照片墙最多可上传100张哦，已达到上限");
            return;
        }
        if (selectList == null || selectList.size() <= 0) {
            return;
        }
        // Clearing uploadIds here means syncDynamic publishes only the pictures from this batch.
        uploadIds.clear();
        getTitleBarHelper().showLoadingView(mContext);
        // Compression and watermarking do file IO, so the loop runs on the computeIO executor;
        // upload results come back on the main thread through observeOn.
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ObservableSource<ResponseBody>> observables = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    AlbumFile item = selectList.get(i);
                    String path = item.getPath();
                    File dstFile = null;
                    try {
                        // 把原始图片，进行压缩，添加水印
                        dstFile = WaterUtils.createWaterFile(
                                Luban.with(APPConfigs.getInstance().getAppContext()).load(path).get(path).getPath());
                        // Each file gets its own upload chain, which runs only when the zip below
                        // subscribes. A file whose compression throws is skipped, so the batch can
                        // hold fewer chains than the selection.
                        ObservableSource<ResponseBody> observableSource = uploadFiles(dstFile, item);
                        observables.add(observableSource);
                    } catch (IOException e) {
                        AppToast.showCustomText1(mContext, "压缩失败");
                        e.printStackTrace();
                    }
                }
                // zip waits until every chain has emitted once, so the success callback runs once
                // per batch. Any chain's error instead routes the whole batch to the error
                // callback.
                Observable.zip(observables, objects -> objects)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Order matters here: the post is published from uploadIds before
                                // the selection is cleared, and the violation dialog opens last.
                                getTitleBarHelper().hideLoadingView();
                                syncDynamic();
                                switchTabWhenUploadComplte();
                                // On success, dismissing the violation dialog also switches the
                                // host to tab 1; the error path below only clears the list.
                                if (violationDatas.size() > 0) {
                                    AliyunManager.showViolationListDialog(mContext, violationDatas, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v, View dialogView) {
                                            violationDatas.clear();
                                            if (getActivity() != null && getActivity() instanceof BaseUserPhotoWallSelectActivity) {
                                                ((BaseUserPhotoWallSelectActivity) getActivity()).switchTab(1);
                                            }
                                        }
                                    });
                                }

                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                getTitleBarHelper().hideLoadingView();
                                // A toast is shown only for positive error codes, and the same
                                // condition is returned to ThrowableConsumer.
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, errorMsg);
                                }
                                switchTabWhenUploadComplte();
                                if (violationDatas.size() > 0) {
                                    AliyunManager.showViolationListDialog(mContext, violationDatas, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View v, View dialogView) {
                                            violationDatas.clear();
                                        }
                                    });
                                }
                                return (errorCode > 0);
                            }
                        });
            }
        });
    }

    /**
     * Hands off to the host's share page, then empties the gallery selection and resets the label;
     * refreshAll gets the cap from before the upload, and the next wall fetch corrects it.
     */
    private void switchTabWhenUploadComplte() {
        BaseUserPhotoWallSelectActivity activity = (BaseUserPhotoWallSelectActivity) getActivity();
        if (activity != null) {
            activity.jumpSharePage();
        }
        galleryFragment.getSelectedList().clear();
        galleryFragment.refreshAll(maxImageCount);
        tvIndex.setText(String.format("已选择 %d/%d", 0, maxImageCount));
    }

    /**
     * Publishes the batch's wall pictures as one post through UploadFileProxy.
     */
    private void syncDynamic() {
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_release_dynamic");
        ArrayList<DiscoveryAnnexEntity> annexEntityList = new ArrayList<>();
        // The window keeps the newest entries: with 25 pictures it takes indexes 5 to 24, and with
        // 3 it takes all of them, because max(3 - 20, 0) = 0.
        int size = uploadIds.size();
        // 来自照片墙的同步只取最新的二十个id
        List<PictureBean> pictureBeans = uploadIds.subList(Math.max(size - 20, 0), uploadIds.size());

        for (PictureBean item : pictureBeans) {
            DiscoveryAnnexEntity entity = new DiscoveryAnnexEntity();
            entity.id = String.valueOf(item.getId());
            entity.type = String.valueOf(2);//图片type=2
            entity.localThumb = item.getPhotoUrl();
            // A missing owner is sent as "0" so that every attachment carries an owner value.
            if (!TextUtils.isEmpty(item.getOwner())) {
                entity.owner = item.getOwner();
            } else {
                entity.owner = "0";
            }
            annexEntityList.add(entity);
        }
        // Only the attachment list is filled in; the other arguments are empty strings, zeros or
        // nulls apart from the trailing 1 and 9.
        Map<String, Object> params = DynamicParamsHelper.createDynamicParams("",
                "", "", "", new ArrayList<>(),
                annexEntityList, "", 0, null,
                null, 0, "",
                "", null, 1, 9);
        UploadFileProxy.getInstance().startPublish(mContext, params);
    }

    /**
     * Builds the gallery once, from a copy of any preselected files plus the current caps, so the
     * gallery never shares selectedFileList.
     */
    private GalleryFragment getGalleryFragment() {
        if (galleryFragment == null) {
            ArrayList<AlbumFile> albumFiles = new ArrayList<>();
            if (selectedFileList != null && !selectedFileList.isEmpty()) {
                albumFiles.addAll(selectedFileList);
            }

            galleryFragment = GalleryFragment.newInstance(maxImageCount, maxVideoCount,
                    canSelectBoth, supportGif, albumFiles, needSelectedIndex, true);
        }

        return galleryFragment;
    }


    /**
     * Fetches the user's wall, sets the selection cap from the space left, then either attaches a
     * new gallery or refreshes the existing one with the new cap.
     */
    public void getLoadPhotoDataSize() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserPhotoWallData(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPhotoWallBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(UserPhotoWallBean data) {
                        getTitleBarHelper().hideLoadingView();
                        // The cap is the space left, limited to 20: 70 photos give 30 left, so the
                        // cap is 20; 85 give 15; 100 give 0, which also sets notClickable.
                        int useCount = 100 - data.getList().size();
                        if (useCount >= 20) {
                            maxImageCount = 20;
                            notClickable = false;
                        } else {
                            if (useCount == 0) {
                                notClickable = true;
                                maxImageCount = useCount;
                            } else {
                                maxImageCount = useCount;
                                notClickable = false;
                            }
                        }
                        // The first successful fetch builds the gallery and puts it into
                        // fl_content; later fetches only push the new cap into it.
                        // commitAllowingStateLoss lets the commit go ahead even if the state was
                        // already saved.
                        if (galleryFragment == null) {
                            galleryFragment = getGalleryFragment();
                            getChildFragmentManager().beginTransaction().replace(R.id.fl_content, galleryFragment).commitAllowingStateLoss();
                        } else {
                            galleryFragment.refreshAll(maxImageCount);
                        }
                        updateIndex();
                        // With auto-jump on, a camera capture goes straight to confirmSelect, so
                        // the new photo uploads like a manual confirm.
                        galleryFragment.addOnCameraAutoJumpListener(new OnCameraAutoJumpListener() {
                            @Override
                            public boolean isCameraAutoJump() {
                                return true;
                            }

                            @Override
                            public void cameraAutoJump(ArrayList<AlbumFile> result) {
                                confirmSelect();
                            }
                        });
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Builds a lazy chain for one file that emits one ResponseBody per file, so the zip in
     * dealSelectedResult can pair it up. Side effects record the outcome in uploadIds or
     * violationDatas.
     */
    private ObservableSource<ResponseBody> uploadFiles(File dstFile, AlbumFile item) {
        String extension = StringUtil.getExtension(dstFile.getPath());
        Map<String, Object> params = new HashMap<>();
        params.put("extension", extension);
        params.put("file", dstFile);
        params.put("name", dstFile.getName());
        params.put("size", dstFile.length());
        params.put("origin", 1);
        params.put("type", 2);
        params.put("position", 3);
        // The object key is derived from the local path and sent as baseUrl with the upload
        // parameters.
        params.put("baseUrl", AliyunManager.getInstance().getObjectKey(dstFile.getPath()));
        // 应该检查所有的类型 目前只适用于图片
        params.put("mime", "image/jpeg");

        // First asks the server whether this file is already stored, using its path, so a
        // duplicate can skip the Aliyun upload.
        return AliyunManager.getInstance().checkFileExistForServer(dstFile.getPath())
                .concatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ResponseBody body) throws Exception {
                        // body.string() consumes the response, so the body passed on by
                        // Observable.just below can no longer be read, but zip only needs an
                        // emission.
                        JSONObject jsonObject = new JSONObject(body.string());
                        int code = jsonObject.optInt("code");
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The server config in the check reply is saved before any upload, so the
                        // upload below can use it.
                        if (code == 200) {
                            JSONObject jsonObject1 = new JSONObject(data.toString());
                            CheckUploadFileBean result = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                            AliyunManager.saveAliyunConfig(result);
                            // if server has file don't upload file
                            if (jsonObject1.optBoolean("status")) {
                                // 违规图片不添加到照片墙
                                if (result.getData().getCheckType() == 3) {
                                    violationDatas.add(item);
                                    return Observable.just(body).subscribeOn(Schedulers.io());
                                }

                                // Already stored and allowed: the file is registered on the wall
                                // with the server's URL and id, skipping the upload.
                                String url = result.getData().getBaseUrl();
                                return RetrofitManager.getRetrofit().create(IAppApi.class)
                                        .addPhotoWall(url, result.getData().getId())
                                        .doOnNext(new Consumer<ResponseBody>() {
                                            @Override
                                            public void accept(ResponseBody s) throws Exception {
                                                PictureBean bean = new PictureBean();
                                                bean.setPhotoUrl(url);
                                                bean.setId(result.getData().getId());
                                                bean.setOwner(String.valueOf(result.getData().getOwner()));
                                                uploadIds.add(bean);
                                            }
                                        }).subscribeOn(Schedulers.io());
                            }
                        }
                        // Reached when the check code is not 200 or status is false: runs a
                        // resumable upload to Aliyun with the prepared params.
                        return AliyunManager.getInstance().resumableUploadRx(dstFile.getPath(), null, params)
                                .concatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                                    @Override
                                    public ObservableSource<ResponseBody> apply(ResponseBody body) throws Exception {
                                        JSONObject jsonObject = new JSONObject(body.string());
                                        int code = jsonObject.optInt("code");
                                        // Code 200 registers the uploaded file on the wall; 450
                                        // records it as a violation; any other code just passes
                                        // the body through, so the file counts as done without
                                        // being added.
                                        if (code == 200) {
                                            // 上传成功后，上传文件信息到自己服务器
                                            UploadFileResponseBean responseBean = JSON.parseObject(jsonObject
                                                    .optJSONObject("data").toString(), UploadFileResponseBean.class);
                                            String url = responseBean.getBaseUrl();
                                            return RetrofitManager.getRetrofit().create(IAppApi.class)
                                                    .addPhotoWall(url, responseBean.getId())
                                                    .doOnNext(new Consumer<ResponseBody>() {
                                                        @Override
                                                        public void accept(ResponseBody s) throws Exception {
                                                            PictureBean bean = new PictureBean();
                                                            bean.setPhotoUrl(url);
                                                            bean.setId(responseBean.getId());
                                                            bean.setOwner(String.valueOf(responseBean.getOwner()));
                                                            uploadIds.add(bean);
                                                        }
                                                    }).subscribeOn(Schedulers.io());
                                        } else if (code == 450) {
                                            violationDatas.add(item);
                                        }
                                        return Observable.just(body).subscribeOn(Schedulers.io());
                                    }
                                }).doOnError(new Consumer<Throwable>() {
                                    // Only records violations carried in HTTP error bodies with
                                    // code 450; the error itself still propagates and fails the
                                    // whole zipped batch.
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (throwable instanceof HttpException) {
                                            Log.d("Throwable", "ThrowableHttpException");
                                            // errorBody is read once here, so nothing later in the
                                            // chain can read that error body again.
                                            ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
                                            String string = responseBody.string();
                                            JSONObject jsonObject = new JSONObject(string);
                                            int code = jsonObject.optInt("code");
                                            if (code == 450) {
                                                violationDatas.add(item);
                                            }
                                        } else if (throwable instanceof ServerException) {
                                            Log.d("Throwable", "ThrowableServerException");
                                        }
                                    }
                                });

                    }
                });
    }
}
