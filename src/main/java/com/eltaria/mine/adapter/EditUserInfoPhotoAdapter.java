/*
 * Renders a grid of the user's photo tiles from a list of PictureBean, where a null entry is a
 * placeholder drawn with the add-photo icon. A URL containing "forbidden" gets the empty-photo
 * image instead of being loaded. When photoCount is positive, the last tile shows "+N". Tapping
 * the last tile or a placeholder opens the photo wall route. Tapping any other tile opens the
 * gallery preview, built from previewAllList when it is set, otherwise from the adapter's own
 * data. Neither setter refreshes the list, so new values show up only on the next bind.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;

/**
 * 照片适配器
 */
public class EditUserInfoPhotoAdapter extends ListBaseAdapter<PictureBean>  {

    /**
     * Number shown as "+N" on the last tile; zero or a negative value hides the label.
     */
    private  int photoCount = 0;


    /**
     * Full photo set used for preview; when it is null or empty, the preview falls back to the
     * adapter's current data list.
     */
    private ArrayList<PictureBean> previewAllList;

    public EditUserInfoPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_info_photo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Entries may be null, and a null entry is treated as an add-photo placeholder rather than
        // an error.
        final PictureBean bean = getDataList().get(position);
        RoundRectImageView photoIv = holder.getView(R.id.photoIv);
        MediumTextView morePhotoTv = holder.getView(R.id.morePhotoTv);
       if (bean == null) { // 占位
            photoIv.setImageResource(R.mipmap.icon_edit_photo_add);
        } else {
            // 判断图片地址是否被标记为屏蔽
            if (!bean.getPhotoUrl().contains("forbidden")) {
                GlideMediaUtil.loadIcon(mContext, bean.getPhotoUrl(), photoIv);
            } else {
                photoIv.setImageResource(R.mipmap.icon_user_info_photo_empty);
            }
        }

        // Only the final position can carry the label, e.g. photoCount 3 with six items shows "+3"
        // on position 5. The GONE branch matters because holders are recycled and would otherwise
        // keep an earlier "+N".
        if (photoCount >0 && position == getDataList().size()-1){
            morePhotoTv.setVisibility(View.VISIBLE);
            morePhotoTv.setText("+" + photoCount);
        }else {
            morePhotoTv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // The last position always leads to the photo wall, even when it holds a real photo,
            // matching the "+N" tile that stands for the rest of the photos.
            if (position == getDataList().size() - 1 || bean == null) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_edit_photo_upload");
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
            } else {
                ArrayList<PreviewBean> data = new ArrayList<>();

                // 未设置完整图片列表时，预览当前列表中的图片
                if (previewAllList == null || previewAllList.isEmpty()) {
                    // Null placeholders are skipped, and each remaining photo becomes a
                    // PreviewBean keyed by its id as a string, with the photo-wall praise flag set
                    // to 1.
                    for (PictureBean pictureBean : getDataList()) {
                        if (pictureBean != null) {
                            PreviewBean previewItem = new PreviewBean(String.valueOf(pictureBean.getId()), pictureBean.getPhotoUrl(), "", "");
                            previewItem.showPhotoWallPraise = 1;
                            data.add(previewItem);
                        }
                    }
                } else {
                    // Same conversion as above, but over the full list supplied through
                    // setPreviewAllList.
                    for (PictureBean pictureBean : previewAllList) {
                        if (pictureBean != null) {
                            PreviewBean previewItem = new PreviewBean(String.valueOf(pictureBean.getId()), pictureBean.getPhotoUrl(), "", "");
                            previewItem.showPhotoWallPraise = 1;
                            data.add(previewItem);
                        }
                    }

                }

                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_edit_photo");
                // POS is the tapped tile's adapter position, and UID is the current user's id from
                // UserConfig.
                ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", data)
                        .withBoolean("showMoreMenu", true)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise", true)
                        .withString("UID", UserConfig.getInstance().getUid())
                        .withInt("lock", 0)
                        .withInt("POS", position)
                        .withBoolean("MORE", false).navigation(mContext);
            }
        });
    }

    /**
     * Only stores the value; call it before the data is bound or follow it with a refresh.
     */
    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    /**
     * The list is stored by reference and read again on every tile click.
     */
    public void setPreviewAllList(ArrayList<PictureBean> previewAllList) {
        this.previewAllList = previewAllList;
    }

}
