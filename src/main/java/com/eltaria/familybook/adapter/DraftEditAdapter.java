/*
 * Drives an editable list of draft sections. Each row shows a local or remote image or video, an
 * upload progress mask, a caption editor, reorder arrows, a cover selector, an optional tag and a
 * delete button. Notify calls add HEADER_COUNT to data indices, so data index 0 is adapter row 1.
 * folderPosition holds the cover section's index, and the move, delete and select handlers keep it
 * in step. Partial rebinds use the "NOTIFY_TAG" and "NOTIFY_PROGRESS" payloads to refresh only
 * part of a row, and events go out through OnChangedListener.
 */
package com.eltaria.familybook.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.preview.base.CustomJzvdStd;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.familybook.MaskLayout;
import com.eltaria.familybook.R;
import com.eltaria.familybook.Util;
import com.eltaria.familybook.entity.SectionEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import app.media.query.MediaFileLookup;

import java.io.File;
import java.util.List;

public class DraftEditAdapter extends ListBaseAdapter<SectionEntity> {

    /**
     * Offset between a data index and its adapter position; every notify call here adds it.
     */
    private static final int HEADER_COUNT = 1;
    /**
     * Ten dp in pixels, computed once; initUpAndDown builds paddings and margins as multiples of
     * it.
     */
    private final int ref;
    /**
     * Data index of the cover section; it is 0 until setFolderPosition or a user action changes
     * it.
     */
    private int folderPosition;
    /**
     * When false, dealTag hides the tag view in every row.
     */
    private boolean showTag;

    public DraftEditAdapter(Context context) {
        super(context);
        ref = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_edit;
    }

    /**
     * Rebinds only the progress mask of one section, by data index, through the payload path.
     */
    public void notifyItemProgress(int position) {
        notifyItemChanged(position + HEADER_COUNT, "NOTIFY_PROGRESS");
    }

    /**
     * Refreshes one row's arrows, tag and cover label without rebinding its media or caption.
     */
    public void notifyItemTag(int position) {
        notifyItemChanged(position + HEADER_COUNT, "NOTIFY_TAG");
    }

    /**
     * Payload rebind: after the superclass call only the first payload is read. "NOTIFY_TAG"
     * redoes the arrows, spacing, tag and cover label, which change when moves or deletes alter
     * which row is first, last or cover. "NOTIFY_PROGRESS" only updates the mask from the entity's
     * current progress.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        String payloadStr = payloads.get(0).toString();
        if ("NOTIFY_TAG".equals(payloadStr)) {
            View upView = holder.getView(R.id.iv_up);
            View downView = holder.getView(R.id.iv_down);
            View ll_content = holder.getView(R.id.ll_content);

            initUpAndDown(upView, downView, ll_content, position);

            upView.setVisibility(position != 0 && mDataList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            downView.setVisibility(position != mDataList.size() - 1 && mDataList.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            dealTag(holder, position);

            TextView tvSelect = holder.getView(R.id.tv_select);
            // The current cover shows "封面" with no click handler, and other rows offer "设为封面", so
            // tapping the cover again does nothing.
            tvSelect.setText(folderPosition == position ? "封面" : "设为封面");
            tvSelect.setOnClickListener(folderPosition == position ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    dealFolder(position);
                }
            });
        } else if ("NOTIFY_PROGRESS".equals(payloadStr)) {
            MaskLayout maskLayout = holder.getView(R.id.fl_mask);
            SectionEntity sectionEntity = mDataList.get(position);
            dealProgress(maskLayout, sectionEntity.getProgress());
        }
    }

    /**
     * Full bind in this order: arrows and spacing, then media, then caption editor, cover label,
     * delete handler and tag. The click handlers capture position as it was at bind time, so they
     * act on that index until the row is rebound.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        View upView = holder.getView(R.id.iv_up);
        View downView = holder.getView(R.id.iv_down);
        View ll_content = holder.getView(R.id.ll_content);
        EditText etContent = holder.getView(R.id.et_content);
        MaskLayout maskLayout = holder.getView(R.id.fl_mask);
        TextView tvSelect = holder.getView(R.id.tv_select);
        ImageView imageView = holder.getView(R.id.iv_image);
        CustomJzvdStd jzvdStd = holder.getView(R.id.cjs);
        // The retry button lives inside the mask, so it can only be seen while dealProgress keeps
        // the mask visible.
        View reuploadView = maskLayout.findViewById(R.id.tv_reupload);

        initUpAndDown(upView, downView, ll_content, position);

        final SectionEntity sectionEntity = mDataList.get(position);

        reuploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The button hides itself at once and stays hidden until dealProgress is called
                // again with -1.
                v.setVisibility(View.GONE);
                if (onChangedListener != null) {
                    onChangedListener.onReupload(sectionEntity);
                }
            }
        });
        // Stays true unless a local file is found; true selects the remote branch below.
        boolean loadNet = true;
        // A local file is preferred over remote URLs. In that case the mask follows the entity's
        // progress, while the remote branch treats the upload as finished.
        if (!TextUtils.isEmpty(sectionEntity.getUnique())) {
            final AlbumFile albumFile = MediaFileLookup.findMediaById(mContext, sectionEntity.getUnique());
            if (albumFile != null && new File(albumFile.getPath()).exists()) {
                loadNet = false;
                dealProgress(maskLayout, mDataList.get(position).getProgress());

                // media type 2 is a video
                if (albumFile.getMediaType() == 2) {
                    imageView.setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.VISIBLE);
                    // Posted so it runs after layout, when getWidth returns the measured width
                    // rather than 0.
                    jzvdStd.post(new Runnable() {
                        @Override
                        public void run() {
                            int jzvdStdWidth = jzvdStd.getWidth();
                            int[] pxSize = albumFile.getPxSize();
                            // Height follows the media aspect ratio, e.g. width 1080 with a
                            // 1920x1080 video gives 1080*1080/1920 = 607. An unknown size falls
                            // back to 4:3, which gives 810.
                            if (pxSize[0] > 0 && pxSize[1] > 0) {
                                jzvdStd.setSize(jzvdStdWidth, jzvdStdWidth * pxSize[1] / pxSize[0]);
                            } else {
                                jzvdStd.setSize(jzvdStdWidth, jzvdStdWidth * 3 / 4);
                            }

                            GlideMediaUtil.loadIcon(mContext, new File(albumFile.getPath()), R.mipmap.default_img, jzvdStd.posterImageView);
                            jzvdStd.setUp(albumFile.getPath(), "");
                        }
                    });
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    final int[] pxSize = albumFile.getPxSize();
                    // Image height keeps the media aspect ratio at the laid-out view width.
                    if (pxSize[0] > 0 && pxSize[1] > 0) {
                        // Posted for the same reason as the video branch, because the width is
                        // known only after layout. With an unknown size the layout params are not
                        // touched.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = imageView.getWidth() * pxSize[1] / pxSize[0];
                                imageView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                    jzvdStd.setVisibility(View.GONE);
                    GlideMediaUtil.loadIcon(mContext, new File(albumFile.getPath()), R.mipmap.default_img, imageView);
                }
            }
        }
        if (loadNet) {
            // Remote sections have no local upload, so passing 100 hides the mask.
            dealProgress(maskLayout, 100);
            final String videoUrl = sectionEntity.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                imageView.setVisibility(View.VISIBLE);

                // This class's parser returns null on failure, hence the null check. The parsed
                // height is used directly as the view height in pixels, without scaling it to the
                // view width as the local branch does.
                int[] imageSize = parseImageSizeFromUrl(sectionEntity.getImgUrl());
                if (imageSize != null && imageSize[1] > 0) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = imageSize[1];
                    imageView.setLayoutParams(layoutParams);
                }

                jzvdStd.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, sectionEntity.getImgUrl(), R.mipmap.default_img, imageView);
            } else {
                imageView.setVisibility(View.GONE);
                jzvdStd.setVisibility(View.VISIBLE);
                jzvdStd.post(new Runnable() {
                    @Override
                    public void run() {
                        int jzvdStdWidth = jzvdStd.getWidth();
                        // The Util parser returns {0, 0} instead of null, so missing or bad sizes
                        // fall into the 4:3 fallback.
                        int[] imageSize = Util.parseImageSizeFromUrl(videoUrl);
                        if (imageSize[0] > 0 && imageSize[1] > 0) {
                            jzvdStd.setSize(jzvdStdWidth, jzvdStdWidth * imageSize[1] / imageSize[0]);
                        } else {
                            jzvdStd.setSize(jzvdStdWidth, jzvdStdWidth * 3 / 4);
                        }

                        GlideMediaUtil.loadIcon(mContext, sectionEntity.getImgUrl(), R.mipmap.default_img, jzvdStd.posterImageView);
                        jzvdStd.setUp(videoUrl, "");
                    }
                });
            }
        }

        tvSelect.setText(folderPosition == position ? "封面" : "设为封面");

        // Rows are recycled, so the watcher from an earlier bind is removed before setText.
        // Otherwise setting this section's text would fire the old watcher and write it into a
        // different section. The view tag holds the current watcher for this purpose.
        Object tag = etContent.getTag();
        if (tag != null && tag instanceof CTextWatcher) {
            etContent.removeTextChangedListener((CTextWatcher) tag);
        }
        CTextWatcher cTextWatcher = new CTextWatcher(etContent, sectionEntity);
        etContent.addTextChangedListener(cTextWatcher);
        etContent.setTag(cTextWatcher);
        // This runs after the new watcher is attached, so afterTextChanged fires once and stores
        // the same content back, or null when it is empty.
        etContent.setText(sectionEntity.getContent() != null ? sectionEntity.getContent() : "");

        View ivDelete = holder.getView(R.id.iv_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "familyletter_delete_photo");
                // Deleting the cover, or a section with a caption, asks for confirmation first; an
                // empty section that is not the cover is removed at once.
                if (position == folderPosition) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_operation_confirm_f)
                            .viewText(R.id.tv_title, "此节中包含封面，是否删除")
                            .viewText(R.id.tv_confirm, "删除此节")
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialogView) {
                                    deleteDeal(position);
                                }
                            })
                            .viewOnClickDismissListener(R.id.tv_cancel, null)
                            .show();
                } else {
                    if (!TextUtils.isEmpty(sectionEntity.getContent())) {
                        ADialog.newBuilder()
                                .with(mContext)
                                .layoutId(R.layout.dialog_operation_confirm_f)
                                .viewText(R.id.tv_title, "此节中有写好的照片故事，是否删除")
                                .viewText(R.id.tv_confirm, "删除此节")
                                .width(0.8f)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View dialogView) {
                                        deleteDeal(position);
                                    }
                                })
                                .viewOnClickDismissListener(R.id.tv_cancel, null)
                                .show();
                    } else {
                        deleteDeal(position);
                    }
                }
            }
        });
        tvSelect.setOnClickListener(folderPosition == position ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dealFolder(position);
            }
        });
        dealTag(holder, position);
    }

    /**
     * Both the old and the new cover rows are refreshed with the tag payload so their labels swap,
     * and then the listener learns the new index.
     */
    private void dealFolder(int position) {
        int preFolderPosition = folderPosition;
        folderPosition = position;
        notifyItemChanged(preFolderPosition + HEADER_COUNT, "NOTIFY_TAG");
        notifyItemChanged(folderPosition + HEADER_COUNT, "NOTIFY_TAG");
        if (onChangedListener != null) {
            onChangedListener.onFolderChanged(folderPosition);
        }
    }

    /**
     * Hidden when showTag is off. Otherwise the view shows the category name, or empty text with a
     * hint asking to choose a tag. A click sends the position and the section's current category
     * id and name to the listener.
     */
    private void dealTag(SuperViewHolder holder, final int position) {
        TextView tvTag = holder.getView(R.id.tv_tag);
        if (!showTag) {
            tvTag.setVisibility(View.GONE);
            return;
        }
        tvTag.setVisibility(View.VISIBLE);
        final SectionEntity sectionEntity = mDataList.get(position);
        if (!TextUtils.isEmpty(sectionEntity.getCateName())) {
            tvTag.setHint("");
            tvTag.setText(sectionEntity.getCateName());
        } else {
            tvTag.setText("");
            tvTag.setHint("选择照片标签");
        }
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onChangedListener != null) {
                    onChangedListener.onTagSelect(position, new ThemeEntity(sectionEntity.getCateId(), sectionEntity.getCateName(), ""));
                }
            }
        });
    }

    /**
     * Maps a progress value to the mask state. -1 means failed: full overlay with retry shown. 0
     * means waiting: full overlay with the wait label. 100 hides the mask. Any other value draws a
     * partial overlay, e.g. 40 uncovers the top 40 percent.
     */
    private void dealProgress(MaskLayout maskLayout, int progress) {
        View reuploadView = maskLayout.findViewById(R.id.tv_reupload);
        View waitView = maskLayout.findViewById(R.id.tv_wait);
        if (progress == -1) {
            maskLayout.setVisibility(View.VISIBLE);
            waitView.setVisibility(View.GONE);
            reuploadView.setVisibility(View.VISIBLE);
            maskLayout.setProgress(0);
        } else if (progress == 0) {
            maskLayout.setVisibility(View.VISIBLE);
            waitView.setVisibility(View.VISIBLE);
            reuploadView.setVisibility(View.GONE);
            maskLayout.setProgress(0);
        } else if (progress == 100) {
            maskLayout.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.VISIBLE);
            waitView.setVisibility(View.GONE);
            reuploadView.setVisibility(View.GONE);
            maskLayout.setProgress(progress);
        }
    }

    /**
     * Removes a section and repairs folderPosition. If the cover itself was deleted, the section
     * now at that index becomes the cover, wrapping to 0 past the end: deleting index 2 of 3 gives
     * 2 % 2 = 0. This reassignment happens only when a listener is set and sections remain.
     */
    private void deleteDeal(int position) {
        remove(position);
        if (folderPosition == position) {
            if (onChangedListener != null && !mDataList.isEmpty()) {
                folderPosition = position % mDataList.size();
                notifyItemChanged(folderPosition + HEADER_COUNT, "NOTIFY_TAG");
                onChangedListener.onFolderChanged(folderPosition);
            }
        } else if (position < folderPosition) {
            // The cover row moved up by one; the cover itself is unchanged.
            folderPosition--;
        }
        // When the last section was removed, the new last row is refreshed so its down arrow
        // hides.
        if (mDataList.size() == position) { // 最后一个
            notifyItemChanged(position - 1 + HEADER_COUNT, "NOTIFY_TAG");
        }
        if (onChangedListener != null) {
            onChangedListener.onDelete(position);
        }
    }

    /**
     * Sets up one row's arrows, spacing and move handlers. A row with an up arrow gets top padding
     * 3*ref and top margin 2*ref; one without gets ref and 0. A row with a down arrow gets bottom
     * padding 4*ref and bottom margin 2*ref; one without gets 2*ref and 0.
     */
    private void initUpAndDown(View upView, View downView, View content, final int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (position != 0 && mDataList.size() > 1) {
            upView.setVisibility(View.VISIBLE);
            content.setPadding(content.getPaddingLeft(), ref * 3, content.getPaddingRight(), content.getPaddingBottom());
            params.topMargin = ref * 2;
        } else {
            upView.setVisibility(View.INVISIBLE);
            content.setPadding(content.getPaddingLeft(), ref, content.getPaddingRight(), content.getPaddingBottom());
            params.topMargin = 0;
        }

        if (mDataList.size() > 1 && position != mDataList.size() - 1) {
            downView.setVisibility(View.VISIBLE);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), ref * 4);
            params.bottomMargin = ref * 2;
        } else {
            downView.setVisibility(View.INVISIBLE);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), ref * 2);
            params.bottomMargin = 0;
        }

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "familyletter_move_photo");
                // Keeps folderPosition on the same section. A cover moving up drops by one, and a
                // cover in the row above is pushed down by one: with the cover at 2, moving row 3
                // up makes the cover 3.
                if (position == folderPosition) {
                    folderPosition--;
                } else if (position - 1 == folderPosition) {
                    folderPosition++;
                }
                // Swaps two neighbouring entries. The range change rebinds both rows so their
                // captured positions, arrows and cover labels match the new order.
                mDataList.add(position - 1, mDataList.remove(position));
                notifyItemMoved(position + HEADER_COUNT, position - 1 + HEADER_COUNT);
                notifyItemRangeChanged(position - 1 + HEADER_COUNT, 2);
            }
        });
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "familyletter_move_photo");
                // Mirror of the up move: with the cover at 1, moving row 0 down makes the cover 0.
                if (position == folderPosition) {
                    folderPosition++;
                } else if (position + 1 == folderPosition) {
                    folderPosition--;
                }
                mDataList.add(position + 1, mDataList.remove(position));
                notifyItemMoved(position + HEADER_COUNT, position + 1 + HEADER_COUNT);
                notifyItemRangeChanged(position + HEADER_COUNT, 2);
            }
        });
    }

    /**
     * 从url中解析出图片大小
     *
     * @param url 参数中拼接有图片大小width、height
     * @return 0->width | 1->height
     */
    public int[] parseImageSizeFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            int width = Integer.parseInt(uri.getQueryParameter("width"));
            int height = Integer.parseInt(uri.getQueryParameter("height"));
            return new int[]{width, height};
        } catch (Exception ignored) {
            // Unlike Util.parseImageSizeFromUrl, a missing or non-numeric parameter gives null
            // here, not {0, 0}.
            return null;
        }
    }

    /**
     * Full refresh, because every row's cover label and click handler depend on folderPosition.
     */
    public void setFolderPosition(int folderPosition) {
        this.folderPosition = folderPosition;
        notifyDataSetChanged();
    }

    /**
     * Caption watcher tied to one section; it writes edits into that entity and caps the caption
     * at 300 characters.
     */
    public class CTextWatcher implements TextWatcher {
        private final EditText etContent;
        private final SectionEntity sectionEntity;

        public CTextWatcher(EditText etContent, SectionEntity sectionEntity) {
            this.etContent = etContent;
            this.sectionEntity = sectionEntity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Past the limit, the text is cut to its first 300 characters, stored, written back,
            // and the cursor is put at the end. The setText call runs this watcher again with 300
            // characters, which takes the else branch. For example, pasting 320 characters keeps
            // 300.
            if (!TextUtils.isEmpty(s) && s.length() > 300) {
                AppToast.showShortText(mContext, "超过300字，请修改后发表");
                sectionEntity.setContent(s.subSequence(0, 300).toString());
                etContent.setText(s.subSequence(0, 300));
                etContent.setSelection(300);
            } else {
                // Empty text is stored as null, so the delete handler sees the section as having
                // no caption.
                sectionEntity.setContent(TextUtils.isEmpty(s) ? null : s.toString());
            }
        }
    }


    /**
     * May be null; every call site checks before sending reupload, cover, tag or delete events.
     */
    private OnChangedListener onChangedListener;

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public interface OnChangedListener {
        void onReupload(SectionEntity sectionEntity);

        void onFolderChanged(int position);

        void onTagSelect(int position, ThemeEntity themeEntity);

        void onDelete(int position);
    }

    /**
     * Full refresh, because every row's tag visibility depends on this flag.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
        notifyDataSetChanged();
    }
}
