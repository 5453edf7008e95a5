/*
 * Grid of network pictures that lets the user pick items under per-type limits. A full bind loads
 * the thumbnail, video badge, mask and selection mark; a bind with the REFRESH_ALL label only
 * updates the mask and mark. Tapping the select frame goes through selecteItem, which checks type
 * rules and limits, updates selectedList and selectedType, and asks the RefreshFlagListener to
 * redraw rows whose mask or mark changed. When needSelectedIndex is set, an item's place in
 * selectedList gives the number on its mark.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyteno.media.base.ListBaseAdapterChild;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.scan.ui.OnPreviewListener;
import com.cyteno.media.scan.ui.OnSelectedChangedListener;
import com.cyteno.media.util.MediaUtil;
import com.cyteno.media.widget.corner.SquareRCFrameLayout;
import com.eltaria.bean.AlbumFile;
import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.Objects;

public class GalleryNetAdapter extends ListBaseAdapterChild<NetPicEntity> {

    /**
     * Sub-label sent through RefreshFlagListener.refresh and received by the labelled bind to
     * request only a mask and mark update.
     */
    public static final String REFRESH_ALL = "REFRESH_ALL";
    /**
     * 只允许选择一样
     */
    private static final int IMAGE_SELECTED = 2;
    /**
     * selectedType is 0 when nothing is picked. Otherwise it holds IMAGE_SELECTED or
     * VIDEO_SELECTED, which locks picking to one kind while canSelectBoth is false.
     */
    private static final int VIDEO_SELECTED = 1;

    /**
     * Colour resource used to dim items that cannot be picked.
     */
    private static final int MASK_COLOR = R.color.transparent66;
    /**
     * Picked items in tap order; an item's index here decides the number on its mark.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    private boolean needSelectedIndex;

    private int maxImageCount;
    private int maxVideoCount;
    private boolean canSelectBoth;
    private OnPreviewListener onPreviewListener;
    private OnSelectedChangedListener onSelectedChangedListener;
    private RefreshFlagListener refreshFlagListener;
    private int selectedType;

    public GalleryNetAdapter(Context context, int maxImageCount, int maxVideoCount, boolean canSelectBoth) {
        this(context, maxImageCount, maxVideoCount, canSelectBoth, false);
    }

    /**
     * A max count of 0 for a type masks every item of that type and refuses taps on it.
     * needSelectedIndex switches the mark from a check symbol to the 1-based pick order.
     */
    public GalleryNetAdapter(Context context, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean needSelectedIndex) {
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
        // The thumbnail's Glide request is cleared when the row is recycled.
        super.onViewRecycled(holder);
        ImageView iv = holder.getView(com.cyteno.media.R.id.iv);
        GlideMediaUtil.clear(mContext, iv);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, String subLabel) {
        // Leading items with a media type of 16 or more are skipped; only items after them get
        // mask and mark updates.
        if (position < getDataStartPosition())
            return;
        final AlbumFile albumFile = mDataList.get(position);

        // Only the REFRESH_ALL label is handled; any other label leaves the row unchanged.
        if (REFRESH_ALL.equals(subLabel)) {
            SquareRCFrameLayout srfl = holder.getView(com.cyteno.media.R.id.srfl);
            TextView tipsTv = holder.getView(com.cyteno.media.R.id.tv_tips);
            setMask(srfl, tipsTv, albumFile);

            View selectStateFl = holder.getView(com.cyteno.media.R.id.fl_select_state);
            changeSelectedState(selectStateFl, getIndex(albumFile));
        }
    }

    @Override
    public void onBindItemPosition(SuperViewHolder holder, final int position) {
        // Every row, including the leading ones, opens the preview with its bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPreviewListener != null)
                    onPreviewListener.preview(position);
            }
        });

        if (position < getDataStartPosition())
            return;

        final AlbumFile albumFile = mDataList.get(position);
        holder.getView(R.id.fl_select_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame's current selected state picks the direction: a selected frame is
                // deselected, an unselected one is selected.
                boolean successed = selecteItem(!v.isSelected(), albumFile);
                // selecteItem returns true when the tap was refused, so every row is redrawn to
                // restore its mask and mark.
                if (!successed) {
                    if (refreshFlagListener != null)
                        refreshFlagListener.refresh(0, mDataList.size(), REFRESH_ALL);
                }
            }
        });
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView imageIv = holder.getView(com.cyteno.media.R.id.iv);
        View selectState = holder.getView(com.cyteno.media.R.id.fl_select_state);
        SquareRCFrameLayout srfl = holder.getView(com.cyteno.media.R.id.srfl);
        View videoFlagRl = holder.getView(com.cyteno.media.R.id.ll_video_flag);
        TextView timeTv = holder.getView(com.cyteno.media.R.id.tv_duration);
        // The duration label is always hidden for these items.
        timeTv.setVisibility(View.GONE);
        final NetPicEntity albumFile = mDataList.get(position);
        setMask(srfl, holder.getView(com.cyteno.media.R.id.tv_tips), albumFile);
        GlideMediaUtil.loadIcon(mContext, albumFile.getImg_url(), imageIv);

        videoFlagRl.setVisibility(isVideo(albumFile) ? View.VISIBLE : View.GONE);
        selectState.setVisibility(View.VISIBLE);
        // getIndex returns -1 for an item that is not picked, which clears the mark.
        changeSelectedState(selectState, getIndex(albumFile));
    }

    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        this.onPreviewListener = onPreviewListener;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.onSelectedChangedListener = onSelectedChangedListener;
    }

    public void setRefreshFlagListener(RefreshFlagListener refreshFlagListener) {
        this.refreshFlagListener = refreshFlagListener;
    }

    /**
     * Replaces the selection with the caller's list, kept by reference, and redraws every row.
     * Null is ignored.
     */
    public void setSelectedList(ArrayList<AlbumFile> selectedList) {
        if (selectedList != null) {
            this.selectedList = selectedList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the tap is refused and false when selectedList changed. With canSelectBoth
     * false, a tap is refused if the item's type is blocked by selectedType or has a limit of 0. A
     * full list under a limit above 1 shows a tip, and a limit of exactly 1 swaps the old pick
     * out. With canSelectBoth true, only the image limit is checked, against the total count.
     */
    private boolean selecteItem(boolean selected, AlbumFile albumFile) {

        if (!canSelectBoth) {
            if (albumFile.getMediaType() == 1 &&
                    (selectedType == VIDEO_SELECTED || maxImageCount == 0)
                    || albumFile.getMediaType() == 2 &&
                    (selectedType == IMAGE_SELECTED || maxVideoCount == 0)) {
                return true;
            }
            if (selected && !selectedList.isEmpty()) {
                // 已达到要选择最大值
                if (isVideo(albumFile) && maxVideoCount > 1 && selectedList.size() == maxVideoCount
                        || isImage(albumFile) && maxImageCount > 1 && selectedList.size() == maxImageCount) {
                    MediaUtil.showTips(mContext, isVideo(albumFile) ? 2 : 1, maxImageCount, maxVideoCount);
                    return true;
                } else
                    if (isVideo(albumFile) && maxVideoCount == 1 || isImage(albumFile) && maxImageCount == 1) {
                        // With a limit of 1 the earlier pick is dropped and its row redrawn, so
                        // the selection moves instead of being refused. Example: maxImageCount 1,
                        // one image picked, tap another image; the first is removed here and the
                        // new one is added below.
                        AlbumFile albumFile1 = selectedList.remove(0);
                        int selectedPos = mDataList.indexOf(albumFile1);
                        if (selectedPos >= 0 && refreshFlagListener != null)
                            refreshFlagListener.refresh(selectedPos, 1, REFRESH_ALL);
                    }
            }
        } else {
            if (selected && selectedList.size() == maxImageCount) {
                MediaUtil.showTips(mContext, 3, maxImageCount, maxVideoCount);
                return true;
            }
        }
        if (selected) {
            selectedList.add(albumFile);
            // The first pick locks the kind, so every row is redrawn to mask items of the other
            // kind.
            if (!canSelectBoth && selectedList.size() == 1) {
                selectedType = isVideo(albumFile) ? VIDEO_SELECTED : IMAGE_SELECTED;
                if (refreshFlagListener != null)
                    refreshFlagListener.refresh(0, mDataList.size(), REFRESH_ALL);
            }
        } else {
            // Removal is by position in selectedList, as found by getIndex.
            selectedList.remove(getIndex(albumFile));
            // Emptying the list unlocks the kind and redraws every row to lift the masks.
            if (!canSelectBoth && selectedList.isEmpty()) {
                selectedType = 0;
                if (refreshFlagListener != null)
                    refreshFlagListener.refresh(0, mDataList.size(), REFRESH_ALL);
            }
        }
        if (onSelectedChangedListener != null) {
            // The second argument is 0 for an empty selection, 3 when both kinds may be mixed, and
            // otherwise derived from selectedType.
            onSelectedChangedListener.onChanged(selectedList, selectedList.isEmpty() ? 0 : !canSelectBoth ? selectedType == VIDEO_SELECTED ? IMAGE_SELECTED : VIDEO_SELECTED : 3);
        }
        return false;
    }

    /**
     * Dims the item and shows the tip when its type has a limit of 0, or when the selection is
     * locked to the other kind. A null item only hides the tip and leaves the mask transparent.
     */
    private void setMask(SquareRCFrameLayout srfl, TextView tipsTv, AlbumFile albumFile) {
        int maskColor = com.cyteno.media.R.color.transparent;
        if (albumFile == null) {
            tipsTv.setVisibility(View.GONE);
        } else {
            if (isImage(albumFile) && maxImageCount == 0
                    || isVideo(albumFile) && maxVideoCount == 0) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("视频不可选");
                maskColor = MASK_COLOR;
            } else if (selectedType != 0 && !canSelectBoth && (
                    selectedType == VIDEO_SELECTED && isImage(albumFile)
                            || selectedType == IMAGE_SELECTED && isVideo(albumFile))) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("视频不可选");
                maskColor = MASK_COLOR;
            } else {
                tipsTv.setVisibility(View.GONE);
            }
        }
        // The colour resource is resolved to a colour value before it is applied as the mask.
        srfl.setMaskColor(mContext.getResources().getColor(maskColor));
    }

    /**
     * Example: index 2 with needSelectedIndex gives the text "3". Without it a picked item gets a
     * check mark. Index -1 gives empty text and an unselected frame.
     */
    private void changeSelectedState(View selectStateFl, int index) {
        selectStateFl.setSelected(index >= 0);
        ((TextView) selectStateFl.findViewById(com.cyteno.media.R.id.tv_select_state))
                .setText(selectStateFl.isSelected() ? needSelectedIndex ? String.valueOf(index + 1) : "√" : "");
    }

    /**
     * Counts leading items whose media type is 16 or more, stopping at the first smaller one. An
     * empty list gives 0, and a list made only of such items gives its size.
     */
    private int getDataStartPosition() {
        int i = 0;
        while (i < mDataList.size() && mDataList.get(i).getMediaType() >= 16) {
            ++i;
        }
        return i;
    }

    /**
     * Treats the duration as seconds. Example: 3725 gives 1:02:05 and 65 gives 01:05.
     */
    private String getDurationText(int duration) {
        long mTimeInMs = duration;
        long hours = mTimeInMs / 60 / 60;
        long minutes = (mTimeInMs / 60) % 60;
        long seconds = mTimeInMs % 60;
        String minutesText = String.format("%s%d", minutes < 10 ? "0" : "", minutes);
        String secondsText = String.format("%s%d", seconds < 10 ? "0" : "", seconds);
        String mDurationText = hours > 0 ? String.format("%d:%s:%s", hours, minutesText, secondsText) : String.format("%s:%s", minutesText, secondsText);
        return mDurationText;
    }

    /**
     * Items are compared after convert, which yields null for anything that is not a NetPicEntity.
     * Returns the first matching index, or -1.
     */
    private int getIndex(AlbumFile albumFile) {
        if (selectedList == null || selectedList.isEmpty())
            return -1;
        for (int i = 0; i < selectedList.size(); ++i) {
            if (Objects.equals(convert(albumFile), convert(selectedList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Media type 1 marks an image and 2 a video throughout this class.
     */
    public boolean isImage(AlbumFile albumFile) {
        return albumFile.getMediaType() == 1;
    }

    public boolean isVideo(AlbumFile albumFile) {
        return albumFile.getMediaType() == 2;
    }

    /**
     * Narrows the item to NetPicEntity, or returns null for any other AlbumFile kind.
     */
    public NetPicEntity convert(AlbumFile albumFile) {
        if (albumFile instanceof NetPicEntity)
            return (NetPicEntity) albumFile;
        return null;
    }
}
