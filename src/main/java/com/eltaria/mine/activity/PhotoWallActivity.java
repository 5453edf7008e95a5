/*
 * Shows one user's photo wall in a three-column grid and, when the wall belongs to the logged-in
 * user, lets them add, delete, drag-reorder and save photos. New photos go from the gallery picker
 * through compression and watermarking into uploadMultiFileActually, which either reuses a file
 * the server already reports or uploads it; updateUIWhenSuccess then attaches the file to the wall
 * with addPhotoWall. picList mirrors the grid newest first, and in owner mode the adapter list
 * carries an extra null add slot at index 0, so adapter index n maps to picList index n - 1
 * throughout. selectedDatas counts pending gallery uploads so loading views close and flagged
 * files in violationDatas are listed when a batch drains, while uploadIds gathers this session's
 * uploads for the save step, which posts the sort order and can publish them as a dynamic.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import top.zibin.luban.OnCompressListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.eltaria.R;
import com.eltaria.base.bean.CheckUploadFileBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserPhotoWallBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.listener.OnItemTouchCallbackListener;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.CustomItemTouchHelperCallback;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.mine.adapter.PhotoWallAdapter;
import com.eltaria.mine.entity.PhotoWallExpansionBean;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened through ARouter by this path; initParams reads the extras pageType, photoList, uid and
 * stepSource from the launching intent.
 */
@Route(path = "/app/PhotoWallActivity")
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = PhotoWallActivity.class.getSimpleName();
    private TextView tvAlbumCount;
    /**
     * Held newest first to match the grid order; reversed only while building the sort
     * order.
     */
    private ArrayList<PictureBean> picList = new ArrayList<>();
    /**
     * Gallery files whose upload has not finished yet. Each success or failure removes one, and
     * the completion that empties the set hides the loading views and shows the violation dialog.
     * Files handed in through selectedList are never added here.
     */
    private Set<AlbumFile> selectedDatas = new HashSet<>();
    /**
     * Files the server flagged, either checkType 3 on the existence check or error 450 on upload;
     * listed in a dialog when a batch drains and cleared only when that dialog's button is tapped,
     * which reopens the picker.
     */
    private List<AlbumFile> violationDatas = new ArrayList<>();
    private RecyclerView recyclerView = null;
    private PhotoWallAdapter adapter;
    private View mEmptyView;
    private View mNoNetWorkView;
    private boolean isFlowInfoLoading = false;
    /**
     * Only assigned here, so getPhotoWall always takes its page == 1 branch and replaces picList
     * instead of appending.
     */
    private int page = 1;
    /**
     * Owner mode: only then does the adapter list get the null add slot at index 0 and the title
     * bar get the save button.
     */
    private boolean isSelf = false;
    private int pageType = 0;
    /**
     * Time of the last accepted save click, used to ignore repeat clicks within 1000 ms.
     */
    private long clickTime;
    /**
     * When true, a successful save returns the final photo count to the caller as the "photoSize"
     * result extra.
     */
    private boolean stepSource;


    /**
     * One record per file uploaded on this screen, holding the upload's file id (not the wall id),
     * the URL and the owner, in completion order. Its last 20 entries become the dynamic's
     * attachments, and a non-empty list enables the avatar check and the dynamic on save.
     */
    private List<PictureBean> uploadIds = new ArrayList<>();

    /**
     * When checked at save time, and something was uploaded on this screen, the new photos are
     * also published as a dynamic.
     */
    private CheckBox checkBox;
    /**
     * Photos handed in by the caller through the "photoList" extra; uploadPhoto sends them right
     * after the views are built.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * Read from the SpManager cache, which fetchPhotoWallData and expansionPhotoWall write; with
     * the default 0 and an empty wall, onAddGallery reports the limit as reached.
     */
    private int photoExpansionNumber;//当前图片上限，扩容后可增加
    /**
     * Whose wall is shown; without the extra it falls back to the logged-in user, which makes the
     * screen run in owner mode.
     */
    private String uid;

    private ItemTouchHelper itemTouchHelper;
    private TextView photoWallTipTv;

    @Override
    public Object layout() {
        return R.layout.activity_photo_wall;
    }

    /**
     * Runs before initViews, so uid and the cached cap are ready when owner mode and the adapter
     * are set up.
     */
    @Override
    public void initParams() {
        super.initParams();
        pageType = getIntent().getIntExtra("pageType", 0);
        if (getIntent().hasExtra("photoList")) {
            selectedList = getIntent().getParcelableArrayListExtra("photoList");
        }

        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = UserConfig.getInstance().getUid();
        }
        // Cached value from an earlier fetch; loadData refreshes only the cache, and the field is
        // reread when the add slot is tapped.
        photoExpansionNumber = SpManager.getUserInstance().getInt(SpContants.PHOTO_WALL_MAX_COUNT, 0);
        stepSource = getIntent().getBooleanExtra("stepSource", false);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("照片墙");
        tvAlbumCount = (TextView) findViewById(R.id.tv_count);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        photoWallTipTv = (TextView) findViewById(R.id.photoWallTipTv);
        photoWallTipTv.setOnClickListener(this);

        // Compares against the logged-in uid; the save button, delete handling and add slot all
        // follow from this flag.
        isSelf = uid.equals(UserConfig.getInstance().getUid());
        if (isSelf) {
            TextView tv = ViewFactory.create7C63FBTextView(mContext, "保存");
            getTitleBarHelper().addView(tv, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce: with an accepted click at 5000 ms, a click at 5800 ms is ignored
                    // and one at 6100 ms is accepted and becomes the new clickTime.
                    long curClickTime = System.currentTimeMillis();
                    if ((curClickTime - clickTime) > 1000) {
                        clickTime = curClickTime;
                        // With no photos there is no order to save, so the button just leaves the
                        // screen.
                        if (picList != null && picList.size() != 0) {
                            //同步服务器
                            if (!SpManager.getUserInstance().getBoolean(SpContants.PHOTO_WALL_UPLOAD_AVATAR_TODAY, false)) {
                                // Uses picList.get(0), the newest photo in grid order, and only
                                // when this session uploaded something; checkAvatarSize sets the
                                // flag tested above, so this runs at most once while that flag
                                // stays true.
                                if (picList.size() > 0 && uploadIds.size() > 0) {
                                    checkAvatarSize(picList.get(0).getPhotoUrl());
                                }
                            }
                            // The server expects the ids oldest first, so the grid order is
                            // reversed while joining and restored at the second reverse. For a
                            // grid of C, B, A with ids 3, 2, 1 the sent string is "1,2,3".
                            Collections.reverse(picList);
                            getTitleBarHelper().showLoadingView(mContext);
                            // Captured by the bind-phone dialog callback below, so the same joined
                            // ids are sent if the save is deferred to that dialog.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < picList.size(); i++) {
                                PictureBean pictureBean = picList.get(i);
                                stringBuffer.append(pictureBean.getId());
                                if (i < picList.size() - 1) {
                                    stringBuffer.append(",");
                                }
                            }
                            // Restores newest-first order so picList keeps matching the adapter
                            // for later drags, deletes and the result count.
                            Collections.reverse(picList);
                            // The dynamic uses uploadIds, so only photos uploaded during this
                            // visit are published, never older wall photos.
                            if (checkBox.isChecked() && !uploadIds.isEmpty()) {
                                // With no bound phone and the tip not shown before, the bind-phone
                                // dialog shows once; the flag is set at once so it never shows
                                // again, and publishing and saving then run only from the dialog's
                                // click callback.
                                if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
                                    DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View dialogView) {
                                            syncDynamic();
                                            uploadPhotoWall(stringBuffer);
                                        }
                                    });
                                    UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                                    // Skips the direct save below, which would otherwise run
                                    // before the user answers the dialog.
                                    return;
                                } else {
                                    syncDynamic();
                                }
                            }
                            uploadPhotoWall(stringBuffer);
                        } else {
                            // Empty wall: nothing is sent and the screen simply closes.
                            onBackPressed();
                        }
                    }
                }
            });
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        TextView tipsView = mEmptyView.findViewById(R.id.tv_tips);
        tipsView.setText("还没有照片哦～");
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        // Retry view: when the network is back it hides itself and reruns uploadPhoto for the
        // handed-in photos; onResume is then called directly in any case to reload the wall.
        mNoNetWorkView.setOnClickListener(v -> {
            if (NetworkUtils.isNetAvailable(mContext)) {
                mNoNetWorkView.setVisibility(View.GONE);
                uploadPhoto();
            }
            onResume();
        });

        // The owner flag goes to the adapter as well, which the delete listener below relies on
        // for its position mapping.
        adapter = new PhotoWallAdapter(mContext, 0);
        adapter.setDelete(isSelf);
        // position is the adapter index; position - 1 is the picList index because of the add slot
        // at 0. The server delete runs first and local lists change only on success.
        adapter.setOnDeleteListener(position -> {
            // Guards the position - 1 lookups below against an empty wall.
            if (picList.size() <= 0) return;
            MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_delete");
            getTitleBarHelper().showLoadingView(mContext);
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .delPhotoWall(picList.get(position - 1).getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) {
                            getTitleBarHelper().hideLoadingView();
                            // Matched by photo URL, since uploadIds holds file ids; a photo that
                            // was not uploaded on this screen is not in uploadIds.
                            String delUrl = picList.get(position - 1).getPhotoUrl();
                            Iterator<PictureBean> upIterator = uploadIds.iterator();
                            while (upIterator.hasNext()) {
                                if (TextUtils.equals(upIterator.next().getPhotoUrl(), delUrl)) {
                                    upIterator.remove();
                                }
                            }
                            getTitleBarHelper().hideLoadingView();
                            // Removing from picList and rebuilding the adapter list recomputes the
                            // padding and the title count through getAdapterList.
                            picList.remove(position - 1);
                            adapter.setDataList(getAdapterList(picList));

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            // Toasts only positive error codes and returns that same test to
                            // ThrowableConsumer; every error consumer in this class follows this
                            // pattern.
                            getTitleBarHelper().hideLoadingView();
                            if (errorCode > 0) {
                                AppToast.showShortText(mContext, errorMsg);
                            }
                            return errorCode > 0;
                        }
                    });
        });


        // A null entry is either the add slot or one of the padding slots, and both open the add
        // flow; a photo entry opens the preview.
        adapter.setOnItemClickListener((v, position) -> {

            if (position < 0) return;
                PreviewBean previewBean = adapter.getDataList().get(position);
                if (previewBean == null) {
                    // Reread because a purchase in expansionPhotoWall updates only the cache, not
                    // this field.
                    photoExpansionNumber = SpManager.getUserInstance().getInt(SpContants.PHOTO_WALL_MAX_COUNT, 0);
                    MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_add_photo");
                    // Size minus one counts every slot after the add slot, padding included. For 2
                    // photos padded to 6 entries this gives 5, so with a cap of 9 the picker opens
                    // and with a cap of 5 the expansion offer shows instead.
                    if (adapter.getDataList().size() - 1 >= photoExpansionNumber) {
                        buyPhotoWallExpansionData();
                    } else {
                        onAddGallery();
                    }
                    return;
                }
                // Casts to ArrayList because the router's withSerializable needs a Serializable
                // list.
                ArrayList<PreviewBean> previewBeans = (ArrayList<PreviewBean>) adapter.getDataList();
                // Removes the add slot and padding so the preview list holds only photos, and
                // position, less one for the owner's add slot, then points at the tapped one.
                Iterator<PreviewBean> iterator = previewBeans.iterator();
                while (iterator.hasNext()) {
                    PreviewBean temp = iterator.next();
                    if (temp == null) {
                        iterator.remove();
                    }
                }
                ARouter.getInstance().build("/gallery/PreviewActivity")
                    .withSerializable("photo_datas", previewBeans)
                    .withInt("POS", isSelf ? position - 1 : position)
                    .withString("UID", uid)
                    .navigation(mContext);
        });
        // Three columns; getAdapterList pads to at least six entries, so the grid always shows at
        // least two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);

        // Enables long-press drag reordering through touchCallBack; swipe is turned off in the
        // callback.
        itemTouchHelper = new ItemTouchHelper(touchCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Offline at start: the retry view replaces the empty view and the handed-in photos wait
        // until the retry view is tapped.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            //上传多张图片
            uploadPhoto();
        }
    }

    /**
     * Refreshes only the cached photo cap, and for the logged-in user rather than uid, so the
     * value applies on the owner's next read.
     */
    @Override
    public void loadData() {
        fetchPhotoWallData(UserConfig.getInstance().getUid());
    }

    /**
     * Created with the activity, before initViews; its callbacks read adapter and picList only
     * when a drag happens, by which time both exist.
     */
    CustomItemTouchHelperCallback touchCallBack = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {

        // Keeps the adapter list and picList in step by adjacent swaps, with picList indexes one
        // lower. Dragging from 1 to 3 swaps the adapter pairs (1,2),(2,3) and the picList pairs
        // (0,1),(1,2), so the item shifts rather than trading places with the target.
        @Override
        public boolean onMove(int start, int end) {
            //firstPosition是添加item，所以不能交换
            if (end == 0) {
                return false;
            }
            // A null target is a padding slot, so photos can't be dropped into the empty cells.
            if(!(adapter.getDataList().get(end)!=null)){
                return false;
            }
              //拖动交换
            List<PreviewBean> dataList=adapter.getDataList();
            if (start < end) {
                for (int i = start; i < end; i++) {
                    Collections.swap(dataList, i, i + 1);
                    Collections.swap(picList, i - 1, i);
                }
            } else {
                // Backward drag from 3 to 1 swaps the adapter pairs (3,2),(2,1) and the picList
                // pairs (2,1),(1,0).
                for (int j = start; j > end; j--) {
                    Collections.swap(dataList, j, j - 1);
                    Collections.swap(picList, j - 1, j - 2);
                }
            }
            // Only notifies the move; the title count and padding are unchanged, so no full
            // rebuild is needed.
            adapter.notifyItemMoved(start, end);
            return true;
        }

        @Override
        public boolean currentPositionLongPressEnabled(int position) {
            try {
                picList.size();
                if (position == 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        // Left empty because isItemViewSwipeEnabled returns false.
        @Override
        public void onSwiped(int position) {
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder targetViewHolder, int toPos, int x, int y) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Photos are reordered by long-press drag.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

    /**
     * Page-leave analytics event paired with the page-enter event in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_photo_modify", pageId);
    }

    /**
     * Reloads the wall each time the screen returns, from the preview or picker for example, which
     * replaces picList, so any drag order not yet saved is discarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_photo_modify", pageId);
        getPhotoWall(uid);
    }

    /**
     * Loads the wall for uid, replaces picList with the server list, flips it newest first and
     * rebuilds the adapter list, which also refreshes the title.
     */
    private void getPhotoWall(String uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserPhotoWallData(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPhotoWallBean>(mContext) {

                    @Override
                    public void onSuccess(UserPhotoWallBean userPhotoWallBean) {
                        isFlowInfoLoading = false;
                        // Empty result: visitors see the empty view; the owner gets the add slot
                        // and padding instead, with the title set through getAdapterList unless
                        // the bean itself was null.
                        if (userPhotoWallBean == null || userPhotoWallBean.getList() == null || userPhotoWallBean.getList().size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            adapter.clear();

                            if (isSelf) {
                                mEmptyView.setVisibility(View.GONE);
                                adapter.setDataList(getAdapterList(userPhotoWallBean == null ? null : userPhotoWallBean.getList()));
                            }
                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        if (page == 1) {
                            // The cast assumes the bean's list is an ArrayList; the list is used
                            // directly, not copied.
                            picList = (ArrayList<PictureBean>) userPhotoWallBean.getList();
                        } else {
                            picList.addAll(userPhotoWallBean.getList());
                        }
                        // Switches the tip at 80 percent of the cap: with a cap of 10, 8 photos
                        // show the expansion tip and 7 show the drag tip. onClick acts on the tip
                        // only while it shows the expansion text.
                        if (picList.size() >= photoExpansionNumber * 0.8){
                            photoWallTipTv.setText("照片数量不够可增加哦~");
                        } else {
                            photoWallTipTv.setText("长按可拖动照片进行排序哦~");
                        }
                        //倒序，让最近上传得展示在最前面
                        Collections.reverse(picList);
                        adapter.setDataList(getAdapterList(picList));
                    }


                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Also hides the title-bar loading view, since a load can follow a delete
                        // or save that showed it.
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Writes the title as count over cap, for example 4 photos with a cap of 12 give "照片墙 (4/12)",
     * using the cap held in the field.
     */
    public void setPicNumString(int picNum) {
        getTitleBarHelper().setTitle(String.format("照片墙 (%d/" + photoExpansionNumber + ")", picNum));
        int hideLock = SpManager.getUserInstance().getInt(SpContants.HIDE_WALL_LOCK_6900_TIP, 0);
        // Shows the lock offer once: only while the stored flag is 1, the wall has more than 9
        // photos and the user is not SVIP; the flag is reset to 0 right after.
        if (hideLock == 1 && picNum > 9 && !UserConfig.getInstance().getIsSVip()) {
            showLockDialog();
            SpManager.getUserInstance().putInt(SpContants.HIDE_WALL_LOCK_6900_TIP, 0);
            return;
        }

    }


    /**
     * Builds the grid's entries: an owner's null add slot first, then one PreviewBean per photo
     * with the id as a string and the photo URL, then null padding. It also updates the title
     * count, which is why every picList change goes through here.
     */
    private List<PreviewBean> getAdapterList(List<PictureBean> photoWallBeans) {
        List<PreviewBean> previewBeans = new ArrayList<>();
        if (photoWallBeans != null) {
            if (isSelf) {
                previewBeans.add(null);
            }
            for (PictureBean photoWallBean : photoWallBeans) {
                previewBeans.add(new PreviewBean(String.valueOf(photoWallBean.getId()), photoWallBean.getPhotoUrl(), null, ""));
            }
            // 至少展示6个视图
            if (previewBeans.size() < 6) {
                // insertCount is one less than the number of slots added, since the loop runs
                // through i == insertCount. With 2 entries, insertCount is 3, four nulls are added
                // and the list reaches exactly 6.
                int insertCount = 5 - previewBeans.size();
                for (int i = 0; i <= insertCount; i++) {
                    previewBeans.add(null);
                }
            }
            // Counts the non-null entries, which excludes the add slot and padding and so equals
            // the photo count shown in the title.
            int realCount = 0;
            for (int i = 0; i < previewBeans.size(); i++) {
                if (previewBeans.get(i) != null) {
                    realCount++;
                }
            }
            setPicNumString(realCount);
        } else if (isSelf) {
            for (int i = 0; i < 6; i++) {
                previewBeans.add(null);
            }
        }
        return previewBeans;
    }

    /**
     * Opens the picker for as many photos as the cap still allows, at most 20 per pick, then
     * compresses, watermarks and uploads each one on the compute executor.
     */
    public void onAddGallery() {
        // With a cap of 30 and 12 photos the picker allows 18; with a cap of 50 and 5 photos it
        // allows 20.
        int restNumber = photoExpansionNumber - picList.size();
        int maxSize = Math.min(restNumber, 20);
        // The limit toast fires only when the remaining count is exactly zero.
        if (maxSize == 0) {

            AppToast.showShortText(mContext, String.format("照片墙最多可上传%d张哦，已达到上限", photoExpansionNumber));
            return;
        }
        GalleryUtil.startGalleryForImage(mContext, "个人照片墙", maxSize,
                (List<AlbumFile> result) -> {
                    // A cancelled or empty pick ends here, before the progress dialog is shown.
                    if (result == null || result.size() <= 0) {
                        return;
                    }
                    // Stays up until the last file of this pick completes and updateUIWhenSuccess
                    // or updateUIWhenError cancels it.
                    ProgressDialog.showNoCount(mContext, false,"请等待...");
                    // Every file is registered before any upload starts, so an early completion
                    // can't find the set empty and end the batch too soon.
                    selectedDatas.addAll(result);


                    // Compression is started off the main thread; each file then reports through
                    // its own listener.
                    AppExecutors.getInstance().computeIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < result.size(); i++) {
                                String imgUrl = result.get(i).getPath();
                                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_uploading");

                                // Copy of the loop index, since the listener callbacks need an
                                // effectively final value to look up their AlbumFile.
                                int finalI = i;
                                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        LogUtil.d("开始压缩：" + imgUrl);
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        LogUtil.d("压缩成功：" + imgUrl);
                                        // The watermarked copy is what gets uploaded; photos
                                        // handed in through uploadPhoto skip this step.
                                        File waterFile = WaterUtils.createWaterFile(file.getPath());
                                        uploadMultiFileActually(getApplicationContext(), result.get(finalI), waterFile.getAbsolutePath());


                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.d("压缩失败：" + imgUrl);
                                        // A failed compression still counts as a completed file,
                                        // so the batch can drain and close the progress dialog.
                                        updateUIWhenError(result.get(finalI));
                                    }
                                });
                            }

                        }

                    });
                });
    }

    /**
     * Uploads one prepared image: asks the server whether the file already exists, reuses the
     * returned record if so, and otherwise runs a resumable upload with params. Every failure path
     * ends in updateUIWhenError so the pending count still drains.
     */
    private void uploadMultiFileActually(Context context, AlbumFile file, String imgUrl) {

        String extension = StringUtil.getExtension(imgUrl);
        Map<String, Object> params = new HashMap<>();
        params.put("extension", extension);
        params.put("file", new File(imgUrl));

        // Name and size come from the file at imgUrl, the compressed or watermarked copy, not the
        // original pick.
        File f = new File(imgUrl);
        params.put("name", f.getName());
        params.put("size", f.length());
        // Object key computed from the local path and sent as baseUrl in the upload params.
        String baseUrl = AliyunManager.getInstance().getObjectKey(imgUrl);

        // Fixed values passed to the upload as they stand; only baseUrl, name, size and extension
        // vary per file.
        params.put("origin",  1);
        params.put("type", 2);
        params.put("position", 3);
        params.put("baseUrl", baseUrl);
        params.put("mime", "image/jpeg");

            AliyunManager.getInstance()
                    .checkFileExistForServer(imgUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                           // A body that isn't valid JSON throws here, and RxJava routes an
                           // exception thrown in this consumer to the error consumer below, which
                           // counts the file as done.
                           JSONObject object = new JSONObject(responseBody.string());
                            int code = object.optInt("code");
                            JSONObject data = object.optJSONObject("data");

                            // A non-200 code counts as a failure; data is only read after this
                            // check.
                            if (code != 200) {
                                updateUIWhenError(file);
                                return;
                            }

                            // data is read twice: status from the raw JSON and the full record
                            // through Gson, which is also handed to AliyunManager.saveAliyunConfig
                            // before branching.
                            JSONObject checkA = new JSONObject(data.toString());
                            boolean status = checkA.optBoolean("status");
                            CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                            AliyunManager.saveAliyunConfig(checkUploadFileBean);
                            // true means the server already holds this file, so its returned
                            // record is used and no upload runs.
                            if (status){
                                 // A checkType of 3 on an existing file puts it in violationDatas
                                 // instead of the wall.
                                 if (checkUploadFileBean.getData().getCheckType() == 3) {
                                     violationDatas.add(file);
                                     updateUIWhenError(file);
                                 } else {
                                     UploadFileResponseBean uploadFileResponseBean = checkUploadFileBean.getData();
                                     updateUIWhenSuccess(uploadFileResponseBean, file);
                                 }
                            }else {
                                // Not on the server yet: uploads with the params built above, and
                                // the response record goes to updateUIWhenSuccess.
                                AliyunManager.getInstance().resumableUploadRx(imgUrl, null, params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<UploadFileResponseBean>(mContext) {
                                            @Override
                                            public void onSuccess(UploadFileResponseBean responseBean) throws Exception {
                                                updateUIWhenSuccess(responseBean, file);
                                            }
                                        }, new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                if (errorCode > 0) {
                                                    // Error 450 adds the file to violationDatas without
                                                    // a toast, so it appears in the dialog when the
                                                    // batch drains.
                                                    if (errorCode == 450) {
                                                        violationDatas.add(file);
                                                    } else {
                                                        AppToast.showShortText(mContext, errorMsg);
                                                    }

                                                }
                                                // Runs for every upload error, positive code or not,
                                                // so the file always leaves selectedDatas.
                                                updateUIWhenError(file);
                                                return errorCode > 0;
                                            }
                                        });
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            // Failure of the existence check itself; the file is counted as done
                            // before any toast.
                            updateUIWhenError(file);
                            if (errorCode > 0) {
                                AppToast.showShortText(mContext, errorMsg);
                            }
                            return errorCode > 0;
                        }
                    });

    }

    /**
     * Attaches an uploaded file to the wall with addPhotoWall, using the upload's base URL and
     * file id. On success the photo goes to the front of picList under the wall id from the
     * response, while uploadIds keeps the file id for the dynamic.
     */
    private void updateUIWhenSuccess(UploadFileResponseBean uploadFileResponseBean, AlbumFile file) {
        String baseUrl = uploadFileResponseBean.getBaseUrl();
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .addPhotoWall(baseUrl, uploadFileResponseBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        // The completion check runs before the local lists are updated; the dialog
                        // and the list rebuild don't depend on each other.
                        selectedDatas.remove(file);
                        if (selectedDatas.size() == 0) {
                            getTitleBarHelper().hideLoadingView();
                            ProgressDialog.cancel();
                            AliyunManager.showViolationListDialog(mContext, violationDatas, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialogView) {
                                    violationDatas.clear();
                                    onAddGallery();
                                }
                            });
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The wall id, which delPhotoWall and photoWallSort use later; optInt
                            // gives 0 if the response has no id.
                            int id = jsonObject.optInt("id");
                            PictureBean upPic = new PictureBean();
                            upPic.setPhotoUrl(baseUrl);
                            upPic.setId(uploadFileResponseBean.getId());
                            upPic.setOwner(String.valueOf(uploadFileResponseBean.getOwner()));
                            // Keeps the file id and owner, which syncDynamic needs for the
                            // dynamic's attachments.
                            uploadIds.add(upPic);
                            PictureBean photoWall = new PictureBean();
                            photoWall.setPhotoUrl(baseUrl);
                            photoWall.setId(id);
                            // Front insertion keeps picList newest first, so index 0 matches the
                            // first photo after the owner's add slot.
                            picList.add(0, photoWall);
                            adapter.setDataList(getAdapterList(picList));
                        } catch (JSONException e) {
                            // A malformed response is only logged; the photo is already on the
                            // wall server side but won't show until the next reload.
                            LogUtil.e(e.getMessage());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Counts the file as done so the batch can finish; unlike the success path
                        // no violation dialog is shown here.
                        selectedDatas.remove(file);
                        if (selectedDatas.size()==0){
                            getTitleBarHelper().hideLoadingView();
                            ProgressDialog.cancel();
                        }
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }
    /**
     * Uploads the photos handed in by the caller: each is compressed and its compressed file,
     * without a watermark, goes to uploadMultiFileActually. These files never enter selectedDatas,
     * so unless a gallery batch is pending, the first one to finish finds the set empty and hides
     * the loading view.
     */
    public void uploadPhoto(){
        if (null != selectedList && selectedList.size() > 0) {
            getTitleBarHelper().showLoadingView(mContext);
            for (int i = 0; i < selectedList.size(); i++) {
                String imgUrl = selectedList.get(i).getPath();
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_uploading");

                int finalI = i;
                // Started on the calling thread, unlike onAddGallery, which starts compression
                // from the compute executor.
                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + imgUrl);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + imgUrl);
                        // Looks the AlbumFile up by the loop index, so selectedList must not
                        // change while compressions are running.
                        uploadMultiFileActually(getApplicationContext(), selectedList.get(finalI), file.getAbsolutePath());


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is only logged here; it does not pass through
                        // updateUIWhenError.
                        LogUtil.d("压缩失败：" + imgUrl);
                    }
                });
            }
        }
    }


    /**
     * Marks one upload as finished without adding it to the wall; the call that empties
     * selectedDatas ends the batch.
     */
    private void updateUIWhenError(AlbumFile file) {
        selectedDatas.remove(file);
        if (selectedDatas.size() == 0) {
            // 说明是上传完了
            getTitleBarHelper().hideLoadingView();
            ProgressDialog.cancel();
            // The dialog's click clears the violation list and reopens the picker so the flagged
            // photos can be replaced.
            AliyunManager.showViolationListDialog(mContext, violationDatas, new OnClickDismissListener() {
                @Override
                public void onClick(View view, View dialogView) {
                    violationDatas.clear();
                    onAddGallery();
                }
            });
        }
    }

    /**
     * Sends the comma-joined wall ids built by the save button; on success it hides the loading
     * view, returns the photo count when stepSource is set, then leaves. On failure the screen
     * stays open.
     */
    private void uploadPhotoWall(StringBuffer stringBuffer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .photoWallSort(stringBuffer.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        getTitleBarHelper().hideLoadingView();
                        if (stepSource) {
                            Intent data = new Intent();
                            // picList.size() is the count after any deletions and uploads in this
                            // visit.
                            data.putExtra("photoSize", picList.size());
                            setResult(RESULT_OK, data);
                        }
                        onBackPressed();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Tip-text clicks are routed here through the listener set in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_myalbum) {
            ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(mContext);
        } else if (id == R.id.photoWallTipTv) {
            // Matches the text getPhotoWall sets at 80 percent of the cap, so the drag tip does
            // nothing when tapped.
            if (photoWallTipTv.getText().toString().contains("照片数量不够可增加哦")) {
                buyPhotoWallExpansionData();
            }
        }
    }

    /**
     * Fetches the purchasable expansion options and shows the purchase dialog when there is at
     * least one; the chosen option's id goes to expansionPhotoWall.
     */
    public void buyPhotoWallExpansionData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchPhotoWallExpansion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PhotoWallExpansionBean>(mContext) {
                    @Override
                    public void onSuccess(List<PhotoWallExpansionBean> photoWallExpansionBeans) throws Exception {
                        if (photoWallExpansionBeans.size() > 0) {
                            DialogManage.getInstance().buyPhotoWallExpansionDialog(mContext, photoWallExpansionBeans, new DialogManage.photoWallExpansionCallbacksListener() {
                                @Override
                                public void expansionNumberCallBack(PhotoWallExpansionBean data) {
                                    expansionPhotoWall(data.getId());
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }

                });
    }

    /**
     * Stores the server's photo cap in the SpManager cache; neither the field nor the title
     * changes here.
     */
    public void fetchPhotoWallData(String uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserPhotoWallData(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPhotoWallBean>(mContext) {

                    @Override
                    public void onSuccess(UserPhotoWallBean userPhotoWallBean) {
                        SpManager.getUserInstance().putInt(SpContants.PHOTO_WALL_MAX_COUNT, userPhotoWallBean.getPhotoExpansionNumber());
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Applies a purchased expansion by id, caches the new cap from the response and rewrites the
     * title with it. photoExpansionNumber itself is refreshed from the cache only when the add
     * slot is tapped.
     */
    public void expansionPhotoWall(int id) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .expansionPhotoWall(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showCustomText1(mContext, "扩容成功");
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt yields 0 if the response lacks photoExpansionNum, and that 0 is
                        // then cached as the cap.
                        int newNum = jsonObject.optInt("photoExpansionNum");
                        SpManager.getUserInstance().putInt(SpContants.PHOTO_WALL_MAX_COUNT, newNum);
                        getTitleBarHelper().setTitle(String.format("照片墙 (%d/" + newNum + ")", picList.size()));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Runs from the save button with the newest photo's URL. It loads the current avatar and
     * broadcasts the new photo unless that avatar is both larger than 300 by 300 pixels and not
     * marked as the default.
     */
    public void checkAvatarSize(String newAvatar) {
        if (TextUtils.isEmpty(newAvatar)) {
            return;
        }
        // Defaults to 1, so without a stored value the avatar is treated as the default and the
        // broadcast is sent.
        int defaultAvatar = SpManager.getUserInstance().getInt("DEFAULT_AVATAR", 1);
        // Set before the image loads, so the check is not repeated even if the load never
        // completes.
        SpManager.getUserInstance().putBoolean(SpContants.PHOTO_WALL_UPLOAD_AVATAR_TODAY, true);
        Glide.with(mContext).asBitmap().load(UserConfig.getInstance().getAvatar()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // For example a 200 by 400 avatar fails the size test and triggers the broadcast;
                // a 600 by 600 one that isn't the default does nothing.
                if (width > 300 && height > 300 && defaultAvatar != 1) {

                } else {
                    BroadcastManager.newBuilder(mContext, ".show_photo_wall_upload_avatar")
                            .withString("newAvatar", newAvatar)
                            .sendBroadCast();
                }
            }
        });
    }

    /**
     * Sends invisiblePhoto = 1 to the VIP settings endpoint; only on success is PHOTO_WALL_LOCK
     * stored as 1 locally.
     */
    public void setSeetingSwitch() {
        Map<String, Object> params = new HashMap<>();
        params.put("invisiblePhoto", 1);
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setVipSettingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext, "上锁成功");
                        UserConfig.getInstance().setInt("PHOTO_WALL_LOCK", 1);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String tip) {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, tip);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Reports the popup as closed with a fixed argument; a successful response needs no handling.
     */
    private void setClosePop() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .closeDialogPop(6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String tip) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, tip);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Offers the photo lock: "再想想" only reports the popup closed, while "我要上锁" opens the VIP
     * payment dialog.
     */
    private void showLockDialog() {
        MobAgentUtils.addAgent(mContext, "xqd_show_photowallpage_popup");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvContent, "上锁为SVIP会员功能，上锁后他人只能看到您9张照片，其他照片需要获得您的许可才可查看")
                .viewText(R.id.tvTitle, "照片是否需要上锁")
                .viewText(R.id.tvSure, "我要上锁")
                .viewText(R.id.tvCancel, "再想想")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        setClosePop();

                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_photowallpage_popup_lock");
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(19)
                                .setPageFromName("照片墙上锁")
                                .setMainOpenMember(true)
                                .setFragmentManager(getSupportFragmentManager())
                                .addPaymentSuccessListener(() -> {
                                   // Runs only after a successful payment: turns the lock on, then
                                   // reports the popup closed.
                                   setSeetingSwitch();
                                   setClosePop();
                                })
                                .showVipDialog();
                    }
                })
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .cancelable(true)
                .outsideTouchable(true)
                .create()
                .show();
    }

    /**
     * Publishes the photos uploaded on this screen as a dynamic through UploadFileProxy, attaching
     * at most the 20 latest entries of uploadIds by their file ids and URLs.
     */
    private void syncDynamic() {
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_release_dynamic");

        ArrayList<DiscoveryAnnexEntity> attachmentData = new ArrayList<>();
        // Takes the tail of the list: with 25 uploads the range is 5 to 25, so the first 5 uploads
        // are left out.
        for (PictureBean pictureBean : uploadIds.subList(Math.max(uploadIds.size() - 20, 0), uploadIds.size())) {
            DiscoveryAnnexEntity on = new DiscoveryAnnexEntity();
            on.id = String.valueOf(pictureBean.getId());
            on.type = String.valueOf(2);
            on.localThumb = pictureBean.getPhotoUrl();
            // A missing owner is sent as "0" rather than as an empty string.
            if (!TextUtils.isEmpty(pictureBean.getOwner())) {
                on.owner = pictureBean.getOwner();
            } else {
                on.owner = "0";
            }
            attachmentData.add(on);
        }
        // Empty text and lists, with only attachmentData carrying content; the other fixed
        // arguments are passed as they stand.
        Map<String, Object> dynamicParams =
                DynamicParamsHelper.createDynamicParams("", "", "", "", new ArrayList<>(), attachmentData, "", 0, null, null, 0, "", "", new ArrayList<>(), 1, 9);
        UploadFileProxy.getInstance().startPublish(mContext, dynamicParams);
    }
}
