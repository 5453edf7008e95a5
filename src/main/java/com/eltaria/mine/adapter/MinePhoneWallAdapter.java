/*
 * Shows a five-slot photo strip for a user: slots 0 to 3 display that user's photos or an add
 * placeholder, and slot 4 always shows an add-with-text icon. A tap opens either the photo upload
 * page or the photo wall, carrying the uid and page type set by the owner.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class MinePhoneWallAdapter extends ListBaseAdapter<PictureBean> {

    /**
     * Defaults to true, so until setIsNullPhoto(false) is called every tap opens the upload page.
     */
    private boolean isPhotoIsNull = true;
    private int uId;
    private int mPageType = 0;

    public MinePhoneWallAdapter(Context context) {
        super(context);
    }

    /**
     * Always reports five slots whatever the list size, so the data list must hold at least five
     * entries, null ones included, or get(i) in binding throws.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_photowall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int i) {
        AppCompatImageView mImageView = (RoundRectImageView) superViewHolder.getView(R.id.image_photo);
        final PictureBean bean=getDataList().get(i);

        // A null entry marks an empty slot and shows the add icon; a URL containing "forbidden"
        // shows the same icon instead of loading the photo.
        if(bean==null&&i<4){
            mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_photo_add));
        }else if(bean!=null&&i<4) {
            if (!bean.getPhotoUrl().contains("forbidden")) {
                GlideUtil.loadImage(mContext,bean.getPhotoUrl(),mImageView);
            } else {
                mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_photo_add));
            }
        }else if(i==4){
            mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_photo_add_text));
        }

        // When the empty flag is set or this slot's entry is null, the tap goes to the upload
        // page; a filled slot opens the photo wall instead.
        superViewHolder.itemView.setOnClickListener(v -> {
            if (isPhotoIsNull || getDataList().get(i) == null) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_add_photo");
                ARouter.getInstance().build("/app/PhotoWallActivity")
                        .withInt("pageType", mPageType)
                        .withString("uid", String.valueOf(uId))
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/UserPhotoWallActivity")
                        .withInt("pageType", mPageType)
                        .withString("uid", String.valueOf(uId))
                        .navigation(mContext);
            }
        });

    }

    public void setIsNullPhoto(boolean b){
        isPhotoIsNull=b;
    }

    public void setUserId(int uid) {
        this.uId = uid;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }
}
