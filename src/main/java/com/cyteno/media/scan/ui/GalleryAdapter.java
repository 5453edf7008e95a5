/*
 * Shows local photos and videos in a selectable grid, with optional leading camera and wx entries,
 * and tracks which items the user has picked. Full binds draw the thumbnail, video badge,
 * too-large tip, mask and selection badge; binds with the REFRESH_ALL payload only redraw the mask
 * and badge. Taps on the selection badge go through selecteItem, which applies the single-type or
 * mixed limits, updates selectedList and selectedType, and tells the selection listener. The
 * camera entry opens shooting; its result is either passed straight to the auto-jump listener or
 * inserted and selected in the grid.
 */
package com.cyteno.media.scan.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyteno.media.GalleryUtil;
import com.cyteno.media.R;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.util.MediaUtil;
import com.cyteno.media.widget.corner.SquareRCFrameLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends ListBaseAdapter<AlbumFile> {
    /**
     * Payload for partial rebinds that only recompute the mask and selection badge, leaving the
     * thumbnail load alone.
     */
    public static final String REFRESH_ALL = "REFRESH_ALL";
    private static final String LARGER_TIPS = "文件过大";
    private static final String LARGER_VIDEO_TIPS = "文件最长5分钟";
    /**
     * Values of selectedType; 0 means no type is locked yet.
     */
    private static final int VIDEO_SELECTED = 0x1;
    private static final int IMAGE_SELECTED = 0x2;
    private static final int MASK_COLOR = R.color.transparent66;
    /**
     * 25 MiB, which is 26,214,400 bytes; only GIF files are checked against it.
     */
    private static final long MAX_SIZE = 25 * 1024 * 1024;
    //单图模式或混合模式
    private boolean canSelectBoth;
    private int maxImageCount;
    private int maxVideoCount;
    /**
     * Order matters: badge numbers come from indexOf, and in single-pick swaps the entry at index
     * 0 is the one replaced.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    // 记录当前可选择的媒体类型,判定当前媒体是否是可选的类型
    private int selectedType;
    /**
     * When true, selected badges show their 1-based order in selectedList; otherwise they show a
     * tick.
     */
    private boolean needSelectedIndex;
    private OnCameraAutoJumpListener mOnCameraAutoPublishListener;
    private OnPreviewListener onPreviewListener;
    private OnSelectedChangedListener onSelectedChangedListener;

    public GalleryAdapter(Context context, int maxImageCount, int maxVideoCount, boolean canSelectBoth) {
        this(context, maxImageCount, maxVideoCount, canSelectBoth, false);
    }

    public GalleryAdapter(Context context, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean needSelectedIndex) {
        super(context);
        this.maxImageCount = maxImageCount;
        this.maxVideoCount = maxVideoCount;
        this.canSelectBoth = canSelectBoth;
        this.needSelectedIndex = needSelectedIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gallery_item_media;
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // Clears the thumbnail through GlideMediaUtil when the holder is recycled, before it is
        // bound to another item.
        GlideMediaUtil.clear(mContext, iv);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        View flSelectState = holder.getView(R.id.fl_select_state);
        SquareRCFrameLayout srfl = (SquareRCFrameLayout) holder.getView(R.id.srfl);
        View llVideoFlag = holder.getView(R.id.ll_video_flag);
        TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);
        TextView tvTips = (TextView) holder.getView(R.id.tv_tips);
        // Reset first, because holders are reused and the entry branches below return before the
        // tip is set.
        tvTips.setVisibility(View.GONE);
        AlbumFile media = this.mDataList.get(position);
        // 16: camera entry
        if (media.getMediaType() == 16) {
            llVideoFlag.setVisibility(View.GONE);
            flSelectState.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, Integer.valueOf(R.mipmap.icon_gallery_camera), iv);
            return;
        }
        // 32: wx entry
        if (media.getMediaType() == 32) {
            llVideoFlag.setVisibility(View.GONE);
            flSelectState.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, Integer.valueOf(R.mipmap.icon_gallery_wx), iv);
            return;
        }
        // Mask and tip use the same isLagger test, so an oversized item is both dimmed and shown
        // with its tip, and its selection badge is hidden.
        setMask(srfl, media);
        GlideMediaUtil.loadIcon(mContext, Uri.fromFile(new File(media.getPath())), iv);
        if (media.getMediaType() == 2) {
            llVideoFlag.setVisibility(View.VISIBLE);
        } else {
            llVideoFlag.setVisibility(View.GONE);
        }
        if (media.getMediaType() == 2) {
            tvDuration.setText(getDurationText(media.getDuration()));
        }
        if (isLagger(media)) {
            tvTips.setVisibility(View.VISIBLE);
            if (media.getMediaType() == 2) {
                tvTips.setText(LARGER_VIDEO_TIPS);
            } else {
                tvTips.setText(LARGER_TIPS);
            }
            flSelectState.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.GONE);
            flSelectState.setVisibility(View.VISIBLE);
        }
        changeSelectedState(flSelectState, this.selectedList.indexOf(media));
    }

    /**
     * Treats duration as seconds: 125 gives "02:05" and 3725 gives "1:02:05"; hours are shown only
     * when non-zero and are not zero-padded.
     */
    private String getDurationText(int duration) {
        int hour = duration / 60 / 60;
        int minute = duration / 60 % 60;
        int second = duration % 60;
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append(minute < 10 ? "0" : "");
        formatBuilder.append(minute);
        String min = formatBuilder.toString();
        formatBuilder = new StringBuilder();
        formatBuilder.append(second < 10 ? "0" : "");
        formatBuilder.append(second);
        String sec = formatBuilder.toString();
        if (hour > 0) {
            return String.format("%d:%s:%s", hour, min, sec);
        } else {
            return String.format("%s:%s", min, sec);
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, String flag) {
        // Entry rows have no mask or badge to refresh.
        if (position < getDataStartPosition()) {
            return;
        }
        final AlbumFile media = this.mDataList.get(position);
        if (REFRESH_ALL.equals(flag)) {
            setMask((SquareRCFrameLayout) holder.getView(R.id.srfl), media);
            changeSelectedState(holder.getView(R.id.fl_select_state), this.selectedList.indexOf(media));
        }
    }

    @Override
    public void onBindItemPosition(SuperViewHolder holder, final int position) {
        final AlbumFile mediaFile = mDataList.get(position);
        // Every row, entries included, gets a click listener; the selection badge listener below
        // is only attached to media rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaFile.getMediaType() == 16) {
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "拍照");
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, 3, "xqd_community_pic_camera");
                    // The boolean argument is true only when videos may be picked at all.
                    GalleryUtil.startShoot(mContext, maxVideoCount > 0, new Callback<AlbumFile>() {
                        @Override
                        public void scanComplete(final AlbumFile media) {
                            if (media == null) {
                                return;
                            }
                            // In auto-jump mode the captured file is added to the selection and
                            // handed over without being inserted into the grid.
                            if (mOnCameraAutoPublishListener != null && mOnCameraAutoPublishListener.isCameraAutoJump()) {
                                selectedList.add(media);
                                mOnCameraAutoPublishListener.cameraAutoJump(selectedList);
                            } else {
                                // Posting to the item view runs the insert and select on the main
                                // thread after the shooting callback returns.
                                holder.itemView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Inserted right after the entry rows, so the newest
                                        // capture comes first among the media.
                                        add(getDataStartPosition(), media);
                                        selecteItem(true, media);
                                    }
                                });
                            }


                        }
                    });
                } else {
                    // Too-large items can't be previewed; the toast always uses the size text,
                    // even for long videos.
                    if (isLagger(mediaFile)) {
                        AppToast.showShortText(mContext, LARGER_TIPS);
                        return;
                    }
                    if (onPreviewListener != null) {
                        onPreviewListener.preview(position);
                    }
                }
            }
        });
        if (position < getDataStartPosition()) {
            return;
        }
        holder.getView(R.id.fl_select_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return means the selection really changed, so every row is redrawn to
                // update masks and order numbers; a rejected tap leaves the rows as they are.
                if (!selecteItem(!v.isSelected(), mediaFile)) {
                    notifyItemRangeChanged(0, getItemCount(), REFRESH_ALL);
                }
            }
        });
    }

    // Skips the leading camera / wx entries (media type >= 16)
    private int getDataStartPosition() {
        // A list of zero or one item counts as having no entries. For [camera, wx, photo, ...] the
        // loop stops at index 2.
        int dataSize = mDataList.size();
        int i = 0;
        if (dataSize <= 1) {
            return 0;
        }
        for (; i < mDataList.size() && mDataList.get(i).getMediaType() >= 16; i++) {
        }
        return i;
    }

    private void setMask(SquareRCFrameLayout srfl, AlbumFile media) {
        int maskColor = R.color.transparent;
        // Dims an item when a single-type lock is active and the item is the other type (for
        // example videos while a photo is picked), or when it is too large.
        if (media != null && (selectedType != 0 && !canSelectBoth &&
                (selectedType == VIDEO_SELECTED && media.getMediaType() == 1
                        || selectedType == IMAGE_SELECTED && media.getMediaType() == 2)
                || isLagger(media))) {
            maskColor = MASK_COLOR;
        }
        srfl.setMaskColor(mContext.getResources().getColor(maskColor));
    }

    /**
     * Videos are too large when their duration is over 5*60, in the same unit getDurationText
     * splits as seconds. Other files are too large only when they are over MAX_SIZE and their
     * display name ends with ".gif".
     */
    private boolean isLagger(AlbumFile media) {
        if (media.getMediaType() == 2) {
            if (media.getDuration() <= 5 * 60) {
                return false;
            } else {
                return true;
            }
        } else {
            if (media.getSize() > MAX_SIZE && (media.getMediaType() == 2
                    || media.getDisplayName().endsWith(".gif"))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true when the request is rejected or a tip was shown, and false when selectedList
     * was changed.
     */
    private boolean selecteItem(boolean selected, AlbumFile media) {
        // In single-type mode, an item of the other type can't be toggled at all.
        if (!canSelectBoth && (selectedType == VIDEO_SELECTED && media.getMediaType() == 1
                || selectedType == IMAGE_SELECTED && media.getMediaType() == 2)) {
            return true;
        }
        if (!canSelectBoth && selected && !selectedList.isEmpty()) {
            // When that type allows several picks and the limit is reached, a tip is shown instead
            // of adding.
            if (media.getMediaType() == 2 && maxVideoCount > 1
                    && selectedList.size() == maxVideoCount
                    || media.getMediaType() == 1 && maxImageCount > 1
                    && selectedList.size() == maxImageCount) {
                MediaUtil.showTips(mContext, media.getMediaType(), maxImageCount, maxVideoCount);
                return true;
            } else if (media.getMediaType() == 2 && maxVideoCount == 1
                    || media.getMediaType() == 1 && maxImageCount == 1) {
                // When only one item of that type is allowed, picking another replaces the old
                // one, and the old row is refreshed so its badge clears.
                AlbumFile media1 = selectedList.remove(0);
                int index = mDataList.indexOf(media1);
                if (index >= 0) {
                    notifyItemChanged(getRealPosition(index), REFRESH_ALL);
                }
            }
        } else if (canSelectBoth && selected && selectedList.size() == maxImageCount) {
            MediaUtil.showTips(mContext, 3, maxImageCount, maxVideoCount);
            return true;
        }
        if (selected) {
            if (maxImageCount == 0 && media.getMediaType() == 1) {
                AppToast.showShortText(mContext, "图片最多可上传100张哦，已达到上限");
                return true;
            }
            selectedList.add(media);
            // The first pick in single-type mode locks selectedType, and all rows are redrawn so
            // items of the other type get masked.
            if (!canSelectBoth && selectedList.size() == 1) {
                selectedType = media.getMediaType() == 2 ? VIDEO_SELECTED : IMAGE_SELECTED;
                notifyItemRangeChanged(0, getItemCount(), REFRESH_ALL);
            }
        } else {
            selectedList.remove(media);
            // Removing the last pick unlocks the type and removes those masks.
            if (!canSelectBoth && selectedList.isEmpty()) {
                selectedType = 0;
                notifyItemRangeChanged(0, getItemCount(), REFRESH_ALL);
            }
        }
        if (onSelectedChangedListener != null) {
            // The code passed to the listener is 0 when nothing is selected, 3 in mixed mode, 2
            // for videos and 1 for photos.
            onSelectedChangedListener.onChanged(selectedList, selectedList.isEmpty() ? 0 : canSelectBoth ? 3 : selectedType == VIDEO_SELECTED ? 2 : 1);
        }
        return false;
    }

    private void changeSelectedState(View flSelectState, int index) {
        // index is the item's position in selectedList, or -1; for example the third pick shows
        // "3" when needSelectedIndex is set.
        flSelectState.setSelected(index >= 0);
        ((TextView) flSelectState.findViewById(R.id.tv_select_state)).setText(!flSelectState.isSelected() ? "" : needSelectedIndex ? String.valueOf(index + 1) : "√");
    }

    /**
     * Rebuilds selectedType from the first selected item, for use after selectedList was changed
     * from outside, then redraws every row with the REFRESH_ALL payload.
     */
    public void refreshSelected() {
        if (selectedList.isEmpty()) {
            selectedType = 0;
        } else {
            selectedType = selectedList.get(0).getMediaType() == 2 ? VIDEO_SELECTED : IMAGE_SELECTED;
        }
        notifyItemRangeChanged(0, getItemCount(), REFRESH_ALL);
    }


    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setOnCameraAutoJumpListener(OnCameraAutoJumpListener onCameraAutoPublishListener) {
        this.mOnCameraAutoPublishListener = onCameraAutoPublishListener;
    }

    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        this.onPreviewListener = onPreviewListener;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.onSelectedChangedListener = onSelectedChangedListener;
    }

    public void setSelectedList(ArrayList<AlbumFile> selectedList) {
        if (selectedList != null) {
            // The adapter keeps this list object, so later taps modify the caller's list.
            // selectedType is not changed here; refreshSelected derives it.
            this.selectedList = selectedList;
            notifyDataSetChanged();
        }
    }
}
