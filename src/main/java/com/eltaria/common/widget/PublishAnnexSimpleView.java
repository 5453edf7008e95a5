/*
 * Shows picked album files as a three-column grid of thumbnails followed by action tiles, and
 * keeps that grid in step with the caller's selectedList. setData stores the list and listener,
 * builds the adapter and drag helper, then fills the grid from getAdapterList. Every later change,
 * whether a delete or a drag, edits selectedList and the adapter rows together, so index i names
 * the same file in both. Rows whose PreviewBean id is "-1", "-2" or "-3" are tiles rather than
 * files: their clicks go to OnAnnexSimpleListener, while file clicks open the preview route. The
 * list passed in is stored by reference, so removals and swaps here change the caller's list in
 * place.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.listener.OnItemTouchCallbackListener;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishAnnexSimpleView extends RelativeLayout {

    /**
     * Receives tile clicks and delete notices; every call site checks it for null, so passing null
     * only silences those callbacks.
     */
    private OnAnnexSimpleListener mListener;

    private ArrayList<AlbumFile> selectedList;

    /**
     * Cap on picked files: once selectedList holds 20 entries the add tiles are no longer
     * appended, so nothing more can be added from the grid.
     */
    public static final int MAX_PIC_COUNT = 20;

    /**
     * Callbacks raised by the grid: onSelectGallery gets false for the "-1" tile and true for the
     * "-2" tile, OnOldPhoto comes from the "-3" tile, and onGalleryDeleteItem follows a removal;
     * hiddenSoftKeyboard is not invoked by this view.
     */
    public interface OnAnnexSimpleListener {

        void hiddenSoftKeyboard();

        void onSelectGallery(boolean isVideo);

        void onGalleryDeleteItem();

        void OnOldPhoto();
    }

    /**
     * Set by setData; when true, getAdapterList appends only the "-3" tile instead of the two add
     * tiles.
     */
    private boolean isOldPhotoPublish = false;
    private boolean isOldPhotoLimit = false;

    public PublishAnnexSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RecyclerView mRvGallery;
    /**
     * Created anew on each setData call; the touch callback and click listeners read this field,
     * so setData must run before any interaction with the grid.
     */
    private SelectedPhotoAdapter selectedPhotoAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Builds the grid rows: one PreviewBean per entry of selectedList, in the same order, then the
     * tiles. Media type 2 entries use the five-argument constructor, others the three-argument
     * one. For example, three type-1 picks give five rows: three files, then "-1" and "-2"; with
     * 20 picks, or when the first pick is type 2, no tiles follow.
     */
    private List<PreviewBean> getAdapterList() {
        List<PreviewBean> adapterList = new ArrayList<>();
        // Old-photo mode reads selectedList without a null check, so it expects a non-null list;
        // it always ends with exactly one "-3" tile.
        if (isOldPhotoPublish) {
            for (AlbumFile albumFile : selectedList) {
                if (albumFile.getMediaType() == 2) {
                    adapterList.add(new PreviewBean(null, albumFile.getPath(), "", "", ""));
                } else {
                    adapterList.add(new PreviewBean(null, albumFile.getPath(), ""));
                }
            }
            adapterList.add(new PreviewBean("-3"));
        } else {
            if (selectedList != null && selectedList.size() > 0) {
                for (AlbumFile albumFile : selectedList) {
                    if (albumFile.getMediaType() == 2) {
                        adapterList.add(new PreviewBean(null, albumFile.getPath(), "", "", ""));
                    } else {
                        adapterList.add(new PreviewBean(null, albumFile.getPath(), ""));
                    }
                }
                // Only the first pick's media type decides whether add tiles appear, so a list led
                // by a type-2 file gets none whatever follows it.
                if (selectedList.get(0).getMediaType() != 2
                        && selectedList.size() < MAX_PIC_COUNT) {
                    adapterList.add(new PreviewBean("-1"));
                    adapterList.add(new PreviewBean("-2"));
                }
            } else {
                adapterList.add(new PreviewBean("-1"));
                adapterList.add(new PreviewBean("-2"));
            }
        }
        return adapterList;
    }

    /**
     * Wires the adapter's delete and click callbacks to this view; setData calls it after the
     * adapter is filled, and it has to run again whenever a new adapter is created.
     */
    public void addListener() {
        // Removes the same index from selectedList, then rebuilds every row instead of patching
        // them, so tiles left out at 20 picks come back once the count drops to 19.
        selectedPhotoAdapter.setOnDeleteListener(position -> {
            selectedList.remove(position);
            selectedPhotoAdapter.setDataList(getAdapterList());
            if (mListener != null) {
                mListener.onGalleryDeleteItem();
            }
        });

        selectedPhotoAdapter.setOnItemClickListener((itemView, position) -> {
            // Reads the row from the adapter's current list, so the reported position resolves to
            // the right file or tile even after drag reordering.
            PreviewBean previewBean = selectedPhotoAdapter.getDataList().get(position);
            if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-1")) {
                if (mListener != null) {
                    mListener.onSelectGallery(false);
                }
            } else if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-2")) {
                if (mListener != null) {
                    mListener.onSelectGallery(true);
                }
            } else if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-3")) {
                //老照片视频
                MobAgentUtils.addAgent(getContext(),"xqd_oldphoto_drafts_continue_lock");
                if (mListener != null) {
                    mListener.OnOldPhoto();
                }
            } else {//预览
                // Copies the current rows, dropping nulls and the sentinel tiles; the tiles sit
                // last, so POS still indexes this copy.
                ArrayList<PreviewBean> previewBeans = new ArrayList();
                for(PreviewBean subPreviewBean:selectedPhotoAdapter.getDataList() ){
                    if(subPreviewBean!=null && TextUtils.isEmpty(subPreviewBean.getId())) {
                        previewBeans.add(subPreviewBean);
                    }
                }
                // Opens the preview screen with the filtered file rows, the clicked index and the
                // extra menu turned off.
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withSerializable("photo_datas", previewBeans)
                        .withInt("POS", position)
                        .withBoolean("showMoreMenu", false)
                        .navigation(getContext());
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<AlbumFile> selectedList, OnAnnexSimpleListener listener) {
        setData(false, false, selectedList, listener);
    }

    public void setData(boolean isOldPhotoPublish, final boolean isOldPhotoLimit, ArrayList<AlbumFile> selectedList, OnAnnexSimpleListener listener) {
        this.selectedList = selectedList;
        this.mListener = listener;
        this.isOldPhotoPublish = isOldPhotoPublish;
        this.isOldPhotoLimit = isOldPhotoLimit;
        mRvGallery = findViewById(R.id.recyclerView);
        mRvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        selectedPhotoAdapter = new SelectedPhotoAdapter(getContext(), 0);
        selectedPhotoAdapter.setDelete(true);
        mRvGallery.setAdapter(selectedPhotoAdapter);
        mRvGallery.setVisibility(VISIBLE);

        //拖动手势
        itemTouchHelper = new ItemTouchHelper(touchCallBack);
        itemTouchHelper.attachToRecyclerView(mRvGallery);

        selectedPhotoAdapter.setDataList(getAdapterList());
        addListener();
    }


    /**
     * 加减按钮
     */
    public static class SelectedPhotoAdapter extends ListBaseAdapter<PreviewBean> {

        /**
         * Decides whether each file row's iv_flag control shows; the outer view sets it to true in
         * setData.
         */
        private boolean isDelete = false;

        private int type;

        public interface OnDeleteListener {
            void onDelete(int position);
        }

        private boolean lock = false;

        private OnItemClickListener mItemClickListener;

        /**
         * Typed with the listener interface from com.eltaria.common.adapter.SelectedPhotoAdapter,
         * not the nested OnDeleteListener declared above; setOnDeleteListener takes the same type.
         */
        private com.eltaria.common.adapter.SelectedPhotoAdapter.OnDeleteListener onDeleteListener;

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public SelectedPhotoAdapter(Context context) {
            super(context);
        }

        public SelectedPhotoAdapter(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_publish_photo;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            // Rows are told apart by id: "-1", "-2" and "-3" are tiles with fixed icons and no
            // flag or video badge; any other id, including an empty one, is drawn as a file
            // thumbnail.
            PreviewBean item = mDataList.get(position);
            ImageView iv_icon = holder.getView(R.id.iv_icon);
            ImageView iv_flag = holder.getView(R.id.iv_flag);
            ImageView iv_video = holder.getView(R.id.iv_video);

            if (!TextUtils.isEmpty(item.getId()) && item.getId().equals("-1")) {
                //默认加号
                if (getDataList().size() > 2) {
                    iv_icon.setImageResource(R.mipmap.icon_addphoto_purple_110);
                } else {
                    iv_icon.setImageResource(R.mipmap.icon_simple_photo_01);
                }
                iv_flag.setVisibility(View.GONE);
                iv_video.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(item.getId()) && item.getId().equals("-2")) {
                iv_icon.setImageResource(R.mipmap.icon_capture_photo);
                iv_flag.setVisibility(View.GONE);
                iv_video.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(item.getId()) && item.getId().equals("-3")) {
                iv_icon.setImageResource(R.mipmap.icon_add_continue_purple_110);
                iv_flag.setVisibility(View.GONE);
                iv_video.setVisibility(View.GONE);
            } else {
                iv_flag.setVisibility(View.VISIBLE);
                // The video badge shows only for media type 2.
                iv_video.setVisibility(item.getMediaType() == 2 ? View.VISIBLE : View.GONE);

                // Paths containing "http" go to Glide as strings; other non-empty paths become
                // File objects, and an empty path falls back to getFileUrl.
                if (!TextUtils.isEmpty(item.getFilePath()) && item.getFilePath().contains("http")){
                    GlideUtil.loadImage(holder.itemView.getContext()
                            , !TextUtils.isEmpty(item.getFilePath()) ? item.getFilePath() : item.getFileUrl()
                            , iv_icon, R.mipmap.default_img);
                } else {
                    GlideUtil.loadImage(holder.itemView.getContext()
                            , !TextUtils.isEmpty(item.getFilePath()) ? new File(item.getFilePath()) : item.getFileUrl()
                            , iv_icon, R.mipmap.default_img);
                }

                iv_flag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d("onBindItemHolder position: " + position + " holderPosition: " + holder.getLayoutPosition());
                        // Uses the holder's current layout position rather than the bound
                        // position, which can be stale after a drag or a removal.
                        remove(holder.getLayoutPosition());
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete(holder.getLayoutPosition());
                        }
                    }
                });


                // Overrides the VISIBLE set above, so isDelete alone decides whether the flag
                // shows.
                if (isDelete) {
                    iv_flag.setVisibility(View.VISIBLE);
                } else {
                    iv_flag.setVisibility(View.GONE);
                }

            }

            // Set on every row, tiles included; the listener gets the live layout position.
            holder.itemView.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        public void setOnDeleteListener(com.eltaria.common.adapter.SelectedPhotoAdapter.OnDeleteListener onDeleteListener) {
            this.onDeleteListener = onDeleteListener;
        }

        @Override
        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }

    /**
     * Decides which rows can be dragged and applies each drag step to both lists; it is built with
     * the view, but its callbacks read selectedPhotoAdapter, which exists only after setData.
     */
    CustomItemTouchHelperCallback touchCallBack = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {

        @Override
        public boolean currentPositionLongPressEnabled(int position) {
            // getAdapterList always yields at least one row, so count - 1 is a valid index below.
            int count = selectedPhotoAdapter.getDataList().size();
            List<PreviewBean> previewBeanList = selectedPhotoAdapter.getDataList();
            boolean isVideo = false;
            // When the list holds exactly MAX_PIC_COUNT rows, all of them picked files, and the
            // last isn't null, every row can be dragged.
            if (previewBeanList.get(count - 1) != null && selectedPhotoAdapter.getDataList().size() == MAX_PIC_COUNT
                    && selectedList != null && selectedList.size() == MAX_PIC_COUNT) {
                isVideo = true;
            } else {
                //末尾两个加号不可拖动
                if (position == selectedPhotoAdapter.getDataList().size() - 1
                        || position == selectedPhotoAdapter.getDataList().size() - 2) {
                    isVideo = false;
                } else {
                    isVideo = true;
                }
            }


            return isVideo;
        }

        //截止要拖动到其它位置时, 返回true
        @Override
        public boolean onMove(int srcPosition, int targetPosition) {

            LogUtil.d("touchCallBack fromPosition: " + srcPosition + " targetPosition: " + targetPosition);

            //更换数据源中的数据Item的位置
            List<PreviewBean> mDataList = selectedPhotoAdapter.getDataList();
            // The same indices are swapped in the adapter rows and in selectedList, which keeps
            // the two aligned because file rows start at position 0 in both.
            if (mDataList != null && mDataList.size() > 0) {
                Collections.swap(mDataList, srcPosition, targetPosition);
            }
            //刷新位置交换
            if (selectedList != null && selectedList.size() > 0) {
                Collections.swap(selectedList, srcPosition, targetPosition);
            }

            //更新UI中的Item的位置，主要是给用户看到交互效果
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
            // Swiping is off, so rows leave the grid only through the flag control.
            return false;
        }
    });

}
