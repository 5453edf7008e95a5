/*
 * Manages the grid of picked photos or videos for a post. setData stores the caller's AlbumFile
 * list, builds a three-column RecyclerView with a SelectedPhotoAdapter and a drag helper, and
 * fills the adapter from getAdapterList. The adapter list mirrors the picked list in the same
 * order, then adds at most one placeholder tile at the end: an add tile with id -1 or an old-photo
 * tile with id -3. Deletes and drags change the caller's list directly and then rebuild or swap
 * the adapter list so the two stay aligned.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.adapter.SelectedPhotoAdapter;
import com.eltaria.common.listener.OnItemTouchCallbackListener;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发布引用 - 相册
 */
public class PublishAnnexGalleryView extends RelativeLayout {

    /**
     * Upper limit on picked items; once it is reached, the add tile is no longer appended.
     */
    public static final int MAX_PIC_COUNT = 20;

    private RecyclerView mRvGallery;
    private SelectedPhotoAdapter selectedPhotoAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * This is the same list object the caller passed in, so removals and swaps made here are
     * visible to the caller.
     */
    private ArrayList<AlbumFile> selectedList;
    private OnAnnexGalleryListener mListener;
    private boolean isOldPhotoPublish = false;


    public PublishAnnexGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Videos (media type 2) get their cover URL in normal mode and an empty cover in old-photo
     * mode. In normal mode the add tile is appended only when the first item is not a video and
     * fewer than 20 items are picked: 19 photos give 20 entries, 20 photos give 20 entries with no
     * tile, and a leading video gives no tile. A null or empty list yields only the add tile.
     */
    private List<PreviewBean> getAdapterList() {
        List<PreviewBean> list = new ArrayList<>();

        // Old-photo mode iterates selectedList directly, so it needs a non-null list, and it
        // always ends with the -3 tile.
        if (isOldPhotoPublish) {
            for (AlbumFile albumFile : selectedList) {
                // media type 2 is a video
                if (albumFile.getMediaType() == 2) {
                    list.add(new PreviewBean(null, albumFile.getPath(), "", "", ""));
                } else {
                    list.add(new PreviewBean(null, albumFile.getPath(), ""));
                }

            }
            list.add(new PreviewBean("-3"));
        } else {
            if (selectedList != null && selectedList.size() > 0) {
                for (AlbumFile albumFile : selectedList) {
                    if (albumFile.getMediaType() == 2) {
                        list.add(new PreviewBean(null, albumFile.getPath(), albumFile.getCoverUrl(), "", ""));
                    } else {
                        list.add(new PreviewBean(null, albumFile.getPath(), ""));
                    }
                }
                if (selectedList.get(0).getMediaType() != 2) {
                    if (selectedList.size() < MAX_PIC_COUNT) {
                        list.add(new PreviewBean("-1"));
                    }
                }
            } else {
                list.add(new PreviewBean("-1"));
            }
        }

        return list;
    }


    public void addListener() {
        selectedPhotoAdapter.setOnDeleteListener(position -> {
            if (selectedList != null && selectedList.size() > 0) {
                // The position check skips the placeholder tile and anything else past the picked
                // items, but the adapter is still rebuilt and the listener is still notified.
                if (position < selectedList.size()) {
                    selectedList.remove(position);
                }
            }
            selectedPhotoAdapter.setDataList(getAdapterList());
            if (mListener != null) {
                mListener.onGalleryDeleteItem();
            }
        });
        selectedPhotoAdapter.setOnItemClickListener((view, position) -> {
            PreviewBean dbBean = selectedPhotoAdapter.getDataList().get(position);
            if (!TextUtils.isEmpty(dbBean.getId()) && dbBean.getId().equals("-1")) {
                if (mListener != null) {
                    mListener.onSelectGallery();
                }
            } else if (!TextUtils.isEmpty(dbBean.getId()) && dbBean.getId().equals("-2")) {
                if (mListener != null) {
                    mListener.onSelectGallery();
                }
            } else if (!TextUtils.isEmpty(dbBean.getId()) && dbBean.getId().equals("-3")) {
                MobAgentUtils.addAgent(getContext(), "xqd_oldphoto_drafts_continue_lock");
                if (mListener != null) {
                    mListener.OnOldPhoto();
                }
            } else {
                // Preview receives only entries that have a file path or URL, which drops the
                // placeholder tile; because that tile is always last, the tapped position still
                // indexes the same item in the filtered list.
                ArrayList<PreviewBean> list = new ArrayList<>();
                for (PreviewBean bean : selectedPhotoAdapter.getDataList()) {
                    if (bean != null && (!TextUtils.isEmpty(bean.getFilePath())
                            || !TextUtils.isEmpty(bean.getFileUrl()))) {
                        list.add(bean);
                    }
                }
                ARouter.getInstance().build("/gallery/PreviewActivity").
                        withSerializable("photo_datas", list).
                        withInt("POS", position).
                        withBoolean("showMoreMenu", false).
                        navigation(getContext());
            }

        });
    }

    public void setData(ArrayList<AlbumFile> selectedList, OnAnnexGalleryListener listener) {
        setData(false, selectedList, listener);
    }

    public void setData(boolean isOldPhotoPublish, ArrayList<AlbumFile> selectedList, OnAnnexGalleryListener listener) {
        this.selectedList = selectedList;
        this.mListener = listener;
        this.isOldPhotoPublish = isOldPhotoPublish;

        mRvGallery = findViewById(R.id.galleryRv);
        mRvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        selectedPhotoAdapter = new SelectedPhotoAdapter(getContext(), 0);
        selectedPhotoAdapter.setDelete(true);
        mRvGallery.setAdapter(selectedPhotoAdapter);
        mRvGallery.setVisibility(VISIBLE);
        itemTouchHelper = new ItemTouchHelper(touchCallBack);
        itemTouchHelper.attachToRecyclerView(mRvGallery);
        selectedPhotoAdapter.setDataList(getAdapterList());

        addListener();
    }

    public interface OnAnnexGalleryListener {
        void onSelectGallery();

        void hiddenSoftKeyboard();

        void onGalleryDeleteItem();

        void OnOldPhoto();
    }


    /**
     * Created together with the view, before setData runs; its callbacks read selectedPhotoAdapter
     * only when invoked, so they depend on setData having built the adapter first.
     */
    CustomItemTouchHelperCallback touchCallBack = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {

        // When the list holds exactly 20 entries and the last one is non-null, every position can
        // be dragged; otherwise the last two positions cannot. With 4 photos plus the add tile the
        // size is 5, so positions 3 and 4 are locked.
        @Override
        public boolean currentPositionLongPressEnabled(int position) {
            int size = selectedPhotoAdapter.getDataList().size();
            List<PreviewBean> dataList = selectedPhotoAdapter.getDataList();
            if (dataList.get(size - 1) != null && selectedPhotoAdapter.getDataList().size() == 20) {
                return true;
            }
            return !(position == selectedPhotoAdapter.getDataList().size() - 1
                    || position == selectedPhotoAdapter.getDataList().size() - 2);
        }

        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            LogUtil.d("touchCallBack fromPosition: " + srcPosition + " targetPosition: " + targetPosition);
            // Refuses any move whose source or target is at or past the picked count, which keeps
            // the placeholder tile at the end.
            if (selectedList != null && (srcPosition >= selectedList.size() || targetPosition >= selectedList.size())) {
                return false;
            }

            List<PreviewBean> dataList = selectedPhotoAdapter.getDataList();
            if (dataList != null && dataList.size() > 0) {
                // Both lists are swapped at the same indexes so adapter entries keep matching the
                // picked files used by delete and by the caller.
                Collections.swap(dataList, srcPosition, targetPosition);
            }

            if (selectedList != null && selectedList.size() > 0) {
                Collections.swap(selectedList, srcPosition, targetPosition);
            }


            selectedPhotoAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }


        @Override
        public void onSwiped(int position) {
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder targetViewHolder, int toPos, int x, int y) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Items are reordered by long-press drag.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });

}
