/*
 * A media picker screen that shows the device's scanned images and videos in a three-column grid,
 * with a folder list the host can show or hide. newInstance puts the options into the arguments,
 * initParams reads them back, and initViews builds the file and folder adapters. loadData asks for
 * storage permission, scans on a new thread pool, then fills the folder list and opens folder 0
 * through changeFolder. Selections live in one static list shared by the grid adapter, the preview
 * activity and the host; the host listeners are found in onActivityCreated, which uses
 * galleryAdapter directly and so relies on initViews having built it.
 */
package com.cyteno.media.scan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.media.R;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.preview.PreviewForSelectActivity;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.task.MediaCatalogTask;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图库界面
 * 处理布局，和fragment中的交互
 */
public class GalleryFragment extends BaseFragment {
    private RecyclerView rvFiles;
    private RecyclerView rvFolders;
    private View ivLoading;

    private GalleryAdapter galleryAdapter;
    private FolderAdapter folderAdapter;
    private OnSelectedChangedListener onSelectedChangedListener;
    private OnSpecialClickListener onSpecialClickListener;

    private static final int REQUEST_CODE_FOR_PREVIEW = 999;
    private static final int DEFAULT_MAX_SELECTED_IMAGE_COUNT = 9;
    private static final int DEFAULT_MAX_SELECTED_VIDEO_COUNT = 0;
    private static final boolean DEFAULT_CAN_SELECTED_BOTH = false;
    private boolean cameraAutoPublish;
    private OnCameraAutoJumpListener mOnCameraAutoJumpListener;
    private int maxImageCount = DEFAULT_MAX_SELECTED_IMAGE_COUNT;
    private int maxVideoCount = DEFAULT_MAX_SELECTED_VIDEO_COUNT;
    /**
     * Static, so every instance shares one selection list; newInstance replaces it when given a
     * non-null list, and onDestroy clears it only while it is still the list this instance began with.
     */
    private static ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * Read from the static field when the instance is built. newInstance assigns the static field
     * before it calls the constructor, so this holds the list passed to that newInstance call, or
     * the older list when it was given null.
     */
    private final ArrayList<AlbumFile> initialSelectedList = selectedList;
    private boolean canSelectBoth = DEFAULT_CAN_SELECTED_BOTH;
    private boolean supportGif;

    public GalleryFragment() {
    }

    /**
     * A bit mask. The default 16 sets only bit 0x10; a value of 48 sets both 0x10 and 0x20, so
     * loadData inserts both special entries.
     */
    private int extraType = 16;

    private boolean needSelectedIndex;

    private OnChangedListener onChangedListener;

    public ArrayList<AlbumFile> getSelectedList() {
        return selectedList;
    }

    /**
     * Time of the last preview launch that was accepted, used for the 1000 ms double-click guard.
     */
    private long clickTime;

    private boolean needPreview;

    @Override
    public boolean initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            maxImageCount = arguments.getInt("MAX_SELECT_IMAGE_COUNT", maxImageCount);
            maxVideoCount = arguments.getInt("MAX_SELECT_VIDEO_COUNT", maxVideoCount);
            canSelectBoth = arguments.getBoolean("CAN_SELECTED_BOTH", canSelectBoth);
            supportGif = arguments.getBoolean("SUPPORT_GIF", supportGif);
            //extra_type 按位标记需要插在列表最前面的特殊条目
            extraType = arguments.getInt("EXTRA_TYPE", extraType);
            needSelectedIndex = arguments.getBoolean("NEED_SELECTED_INDEX", needSelectedIndex);
            cameraAutoPublish = arguments.getBoolean("CAMERA_AUTO_PUBLISH", false);
            needPreview = arguments.getBoolean("NEED_PREVIEW", false);
        }
        return false;
    }

    @Override
    public void initViews(View view) {
        rvFiles = view.findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(mContext, 3));
        galleryAdapter = new GalleryAdapter(mContext, maxImageCount, maxVideoCount, canSelectBoth, needSelectedIndex);
        // The adapter gets the shared static list object itself, so grid selections change the
        // same list the preview activity and the host see.
        galleryAdapter.setSelectedList(selectedList);
        rvFiles.setAdapter(galleryAdapter);
        galleryAdapter.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void preview(int position) {
                // Type 32 entries are the special items inserted by loadData. Their clicks go to
                // the host, and this check comes before the needPreview test, so it works even
                // when preview is off.
                if (galleryAdapter.getDataList().get(position).getMediaType() == 32) {
                    if (onSpecialClickListener != null) {
                        onSpecialClickListener.onClick(32);
                    }
                    return;
                }
                if (!needPreview) {
                    return;
                }
                //保证不是快速点击连续进入预览
                long currentTimeMillis = System.currentTimeMillis();
                // Example: a launch at t=5000 and a tap at t=5800 gives a gap of 800, so the tap
                // is ignored. clickTime only changes on an accepted launch, so a tap at t=6100
                // (gap 1100) opens the preview.
                if (currentTimeMillis - clickTime <= 1000) {
                    return;
                }
                clickTime = currentTimeMillis;
                // Passes the current folder's whole file list and the shared selection. The result
                // comes back to onActivityResult under REQUEST_CODE_FOR_PREVIEW.
                PreviewForSelectActivity.startSelfForResult(GalleryFragment.this,
                        maxImageCount,
                        maxVideoCount,
                        canSelectBoth,
                        REQUEST_CODE_FOR_PREVIEW,
                        galleryAdapter.getDataList(),
                        selectedList, position);
            }
        });
        // The listener's current value is copied here, so addOnCameraAutoJumpListener must be
        // called before initViews for the adapter to get it.
        galleryAdapter.setOnCameraAutoJumpListener(mOnCameraAutoJumpListener);
        rvFolders = view.findViewById(R.id.rv_folders);
        rvFolders.setLayoutManager(new LinearLayoutManager(mContext));
        folderAdapter = new FolderAdapter(mContext);
        rvFolders.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View holder, int position) {
                changeFolder(position);
                rvFolders.setVisibility(View.GONE);
            }
        });

        ivLoading = view.findViewById(R.id.iv_loading);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_gallery_choose;
    }

    @Override
    public void loadData() {
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean result, String lackPermission) {
                if (result) {
                    // The spinner keeps turning until scanComplete clears it.
                    ivLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_linear));
                    // 3：图片和视频，2：仅视频，1：仅图片
                    final int mediaType;
                    // Example: canSelectBoth false, 9 images and 0 videos gives 1; 0 images and 5
                    // videos gives 2; 9 and 5 gives 3. canSelectBoth true always gives 3.
                    if(canSelectBoth){
                        mediaType = 3;
                    } else if(maxImageCount > 0 && maxVideoCount > 0){
                        mediaType = 3;
                    } else if(maxVideoCount > 0){
                        mediaType = 2;
                    } else {
                        mediaType = 1;
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    // A new pool is made on each loadData call. Because core threads may time out,
                    // its threads stop after 10 seconds idle, and the queue holds at most 100
                    // pending tasks.
                    ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(10, 50, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100));
                    poolExecutor.allowCoreThreadTimeOut(true);
                    new MediaCatalogTask(mContext, mediaType, supportGif, new Callback<List<AlbumFolder>>() {
                        @Override
                        public void scanComplete(List<AlbumFolder> folderList) {
                            LogUtil.d("gallery_start_duration:" + (System.currentTimeMillis() - currentTimeMillis));
                            ivLoading.clearAnimation();
                            ivLoading.setVisibility(View.GONE);
                            folderAdapter.setDataList(folderList);
                            LogUtil.i("gallery_size" + folderList.size());

                            LogUtil.i("media_data");
                            // When the scan finds nothing, one placeholder folder named "全部图片" is
                            // shown, holding a single type 16 entry whatever extraType is set to.
                            if (folderList.isEmpty()) {
                                List<AlbumFolder> list = new ArrayList<>();
                                AlbumFolder folder = new AlbumFolder();
                                folder.setName("全部图片");
                                folder.getAlbumFiles().add(0, new AlbumFile(16));
                                list.add(folder);
                                folderAdapter.setDataList(list);
                                changeFolder(0);
                            } else {
                                // Only the first folder gets the special entries. Bit 0x20 is
                                // inserted first and bit 0x10 then goes in at index 0, so with
                                // both bits set the type 16 entry sits at position 0 and type 32
                                // at position 1.
                                if ((extraType & 0x20) > 0) {
                                    folderList.get(0).getAlbumFiles().add(0, new AlbumFile(32));
                                }
                                if ((extraType & 0x10) > 0) {
                                    folderList.get(0).getAlbumFiles().add(0, new AlbumFile(16));
                                }
                                changeFolder(0);
                            }
                            LogUtil.d("gallery_end_duration:" + (System.currentTimeMillis() - currentTimeMillis));
                        }
                    }).executeOnExecutor(poolExecutor);

                } else {
                    // When permission is denied, the missing permission text is shown, no scan
                    // runs and the loading view stays as it is.
                    AppToast.showShortText(mContext, lackPermission);
                }
            }
        }, getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment is preferred over the activity, and one host object may implement
        // any of the three listener interfaces.
        Object onChangedListener = null;
        if (getParentFragment() != null) {
            onChangedListener = getParentFragment();
        } else {
            onChangedListener = getActivity();
        }
        if (onChangedListener instanceof OnChangedListener) {
            this.onChangedListener = (OnChangedListener) onChangedListener;
        }
        if (onChangedListener instanceof OnSelectedChangedListener) {
            this.onSelectedChangedListener = (OnSelectedChangedListener) onChangedListener;
            galleryAdapter.setOnSelectedChangedListener((OnSelectedChangedListener) onChangedListener);
        }
        if (onChangedListener instanceof OnSpecialClickListener) {
            this.onSpecialClickListener = (OnSpecialClickListener) onChangedListener;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            // The preview activity may have changed the shared list, so the grid redraws its
            // selection state before the host is told.
            galleryAdapter.refreshSelected();
            if (onSelectedChangedListener != null) {
                // Only the first selected item decides the type: an empty list sends 0, a first
                // item of type 2 sends 2, and any other first item sends 1, even when later items
                // differ.
                onSelectedChangedListener.onChanged(selectedList, selectedList.isEmpty() ?
                        0 :
                        selectedList.get(0).getMediaType() != 2 ?
                                1 :
                                2);
            }
            // The preview reports through the FINISH extra whether the whole selection should end,
            // and only then is the host's onSelectFinishd called.
            boolean finish = data.getBooleanExtra("FINISH", false);
            if (finish && onChangedListener != null) {
                onChangedListener.onSelectFinishd();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation before the view is torn down, since a load in progress may still be
        // animating it.
        ivLoading.clearAnimation();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The list is cleared only if it is still the one this instance began with. If a later
        // newInstance has put in a newer list, that newer fragment's selection is left alone.
        if (selectedList != null && selectedList == initialSelectedList) {
            selectedList.clear();
        }
        super.onDestroy();
    }

    /**
     * position must be a valid index into the folder adapter's data. The steps are: highlight the
     * folder, tell the host, swap the grid contents, then scroll back to the top.
     */
    private void changeFolder(int position) {
        LogUtil.i("changeFolder position: " + position);
        folderAdapter.setSelectedPos(position);
        AlbumFolder folder = folderAdapter.getDataList().get(position);
        if (onChangedListener != null) {
            onChangedListener.onFolderChanged(folder);
        }
        galleryAdapter.setDataList(folder.getAlbumFiles());

        scrollToStart(rvFiles.getLayoutManager());
    }

    private void scrollToStart(RecyclerView.LayoutManager recyclerViewLayoutManager) {
        int firstCompletelyVisibleItem = 0;
        // GridLayoutManager extends LinearLayoutManager, so it is tested first. Both branches make
        // the same call.
        if (recyclerViewLayoutManager instanceof GridLayoutManager) {
            firstCompletelyVisibleItem = ((GridLayoutManager) recyclerViewLayoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (recyclerViewLayoutManager instanceof LinearLayoutManager) {
            firstCompletelyVisibleItem = ((LinearLayoutManager) recyclerViewLayoutManager).findFirstCompletelyVisibleItemPosition();
        }
        // A result of 0 means the list is already at the top. No fully visible item gives -1, so
        // no scroll happens in that case either.
        if (firstCompletelyVisibleItem > 0) {
            recyclerViewLayoutManager.scrollToPosition(0);
        }
    }

    public void toggleFolderShow() {
        if (rvFolders.getVisibility() == View.VISIBLE) {
            rvFolders.setVisibility(View.GONE);
        } else {
            rvFolders.setVisibility(View.VISIBLE);
        }
    }

    public void refreshAll() {
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both the adapter and the field get the new limit, so later preview launches use it too.
     * Before initViews this does nothing, and the field also stays unchanged.
     */
    public void refreshAll(int maxSelectCount) {
        if (galleryAdapter != null) {
            galleryAdapter.setMaxImageCount(maxSelectCount);
            this.maxImageCount = maxSelectCount;
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each shorter overload ends up in the full nine-argument newInstance. The single-count forms
     * allow 0 videos, set canSelectBoth true and use extraType 16; their empty new list resets the
     * shared selection.
     */
    public static GalleryFragment newInstance(int maxSelectCount) {
        return newInstance(maxSelectCount, 0, true, 16, false, false, new ArrayList<AlbumFile>(), true);
    }

    public static GalleryFragment newInstance(int maxSelectCount, boolean needSelectedIndex) {
        return newInstance(maxSelectCount, 0, true, 16, needSelectedIndex, false, new ArrayList<AlbumFile>(), true);
    }

    public static GalleryFragment newInstance(int maxSelectCount,
                                              boolean needSelectedIndex,
                                              boolean supportGif,
                                              ArrayList<AlbumFile> selectedList, boolean needPreview) {
        return newInstance(maxSelectCount,
                0,
                true,
                supportGif,
                16,
                needSelectedIndex, false, selectedList, needPreview);
    }

    public static GalleryFragment newInstance(int maxSelectCount, boolean needSelectedIndex, ArrayList<AlbumFile> selectedList) {
        return newInstance(maxSelectCount, 0, true, 16, needSelectedIndex, false, selectedList, true);
    }

    /**
     * Unlike the single-count overloads, this one passes canSelectBoth false by default.
     */
    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount) {
        return newInstance(maxImageCount, maxVideoCount, DEFAULT_CAN_SELECTED_BOTH, 16, false, false, new ArrayList<AlbumFile>(), true);
    }

    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth,
                                              ArrayList<AlbumFile> selectedList) {

        return newInstance(maxImageCount, maxVideoCount, canSelectedBoth,
                false, 16, false, false, selectedList, true);
    }

    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth,
                                              boolean supportGif,
                                              ArrayList<AlbumFile> selectedList) {
        return newInstance(maxImageCount, maxVideoCount, canSelectedBoth,
                supportGif, 16, false, false, selectedList, true);
    }

    /**
     * This overload has no supportGif parameter, so it passes false for it.
     */
    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth,
                                              int extraType,
                                              boolean needSelectedIndex,
                                              boolean cameraAutoPublish,
                                              ArrayList<AlbumFile> selectedList, boolean needPreview) {
        return newInstance(maxImageCount, maxVideoCount, canSelectedBoth,
                false,
                extraType, needSelectedIndex, cameraAutoPublish, selectedList, needPreview);
    }

    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth,
                                              boolean supportGif, ArrayList<AlbumFile> selectedList,
                                              boolean needSelectedIndex, boolean needPreview) {
        return newInstance(maxImageCount, maxVideoCount, canSelectedBoth,
                supportGif,
                16, needSelectedIndex, false, selectedList, needPreview);
    }

    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth) {
        return newInstance(maxImageCount, maxVideoCount, canSelectedBoth, 16, false, false, new ArrayList<AlbumFile>(), true);
    }

    public static GalleryFragment newInstance(int maxImageCount, int maxVideoCount,
                                              boolean canSelectedBoth,
                                              boolean supportGif,
                                              int extraType,
                                              boolean needSelectedIndex,
                                              boolean cameraAutoPublish,
                                              ArrayList<AlbumFile> selectedList, boolean needPreview) {
        // A null list keeps the previous static selection. The new instance then captures
        // whichever list is current as its initialSelectedList.
        if (selectedList != null) {
            GalleryFragment.selectedList = selectedList;

        }
        GalleryFragment aibumFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MAX_SELECT_IMAGE_COUNT", maxImageCount);
        bundle.putInt("MAX_SELECT_VIDEO_COUNT", maxVideoCount);
        bundle.putBoolean("CAN_SELECTED_BOTH", canSelectedBoth);
        bundle.putBoolean("SUPPORT_GIF", supportGif);
        bundle.putInt("EXTRA_TYPE", extraType);
        bundle.putBoolean("NEED_SELECTED_INDEX", needSelectedIndex);
        bundle.putBoolean("CAMERA_AUTO_PUBLISH", cameraAutoPublish);
        bundle.putBoolean("NEED_PREVIEW", needPreview);
        aibumFragment.setArguments(bundle);
        return aibumFragment;
    }

    /**
     * Does nothing until initViews has created the adapter.
     */
    public void addHeaderView(View headerView) {
        if (galleryAdapter != null) {
            galleryAdapter.addHeaderView(headerView);
        }
    }

    /**
     * The listener is only stored here; it reaches the adapter when initViews runs.
     */
    public void addOnCameraAutoJumpListener(OnCameraAutoJumpListener onCameraAutoJumpListener) {
        this.mOnCameraAutoJumpListener = onCameraAutoJumpListener;
    }
}
