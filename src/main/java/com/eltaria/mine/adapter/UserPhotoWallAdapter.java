/*
 * Lists album photos with an optional multi-select mode, a lock overlay for the tenth photo and
 * later, and placeholders for blind-date pictures. Null entries are add-photo slots. Selected
 * photos are kept in selectMap by id, capped at maxSelectNum. setDataList keeps only the
 * selections whose ids are still present. A tap on a photo goes to the registered item-click
 * listener. A tap on an empty slot, or on any cell when no listener is set, opens the photo wall
 * page. The setters control the display and must be called before the list binds.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：相册列表
 */
public class UserPhotoWallAdapter extends ListBaseAdapter<PreviewBean> {
    /**
     * Starts true, so images load and the blind-date tag stays hidden until setDefaultPic(false)
     * is called.
     */
    private boolean isDefaultPic = true;


    /**
     * Keyed by photo id in insertion order, so getSelectPhotos returns photos in the order they
     * were picked.
     */
    private LinkedHashMap<String, PreviewBean> selectMap = new LinkedHashMap<>();
    private boolean enableSelect;//是否开启选择
    /**
     * Stays 0 until setSelect runs, and with 0 every attempt to add a photo shows the toast.
     */
    private int maxSelectNum;

    private boolean lock;
    private OnItemSelectListener mItemSelectListener;
    private boolean isUnlockBlind;

    public UserPhotoWallAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a new list on each call, so callers can change it without touching selectMap.
     */
    public List<PreviewBean> getSelectPhotos() {
        List<PreviewBean> fileEntities = new ArrayList<>();
        for (Map.Entry<String, PreviewBean> enTry : selectMap.entrySet()) {
            fileEntities.add(enTry.getValue());
        }
        return fileEntities;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_user_photo_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PreviewBean bean = mDataList.get(position);

        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView iv_flag = (ImageView) holder.getView(R.id.iv_flag);
        final View clLock = (ConstraintLayout) holder.getView(R.id.clLock);
        final TextView tagTv = (TextView) holder.getView(R.id.tagTv);

        //从第10张照片起加锁
        clLock.setVisibility(lock && position >= 9 ? View.VISIBLE : View.INVISIBLE);


        // This is reset further down, where the enableSelect branch decides the flag's final
        // visibility.
        iv_flag.setVisibility(View.VISIBLE);
        if (bean == null) {
            iv_icon.setImageResource(R.mipmap.icon_add_revise_purple_110);
            tagTv.setVisibility(View.GONE);
        } else {

            // Real images load only in the default album or after blind-date pictures are
            // unlocked. Otherwise each photo shows the unlock background.
            if (isUnlockBlind || isDefaultPic) {
                //是默认照片 || 已经解锁了盲约照片
                if (!TextUtils.isEmpty(bean.getFilePath()) && !bean.getFilePath().startsWith("http")) {
                    GlideUtil.loadImage(holder.itemView.getContext(), new File(bean.getFilePath()), iv_icon, R.mipmap.default_img);
                } else {

                    GlideUtil.loadImage(holder.itemView.getContext(), bean.getFileUrl(), iv_icon, R.mipmap.default_img);
                }
            } else {
                iv_icon.setImageResource(R.mipmap.bg_photo_unlock_def);
            }
            tagTv.setVisibility(isDefaultPic ? View.GONE : View.VISIBLE);

        }


        iv_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected photo deselects it. Selecting a new one is refused with a
                // toast once the map holds maxSelectNum entries, so with 3 a fourth pick does
                // nothing.
                if (selectMap.containsKey(bean.getId())) {
                    selectMap.remove(bean.getId());
                } else {
                    if (selectMap.size() >= maxSelectNum) {
                        AppToast.showCustomText1(mContext, "三张照片不多不少，可以获得最佳\n展示效果");
                        return;
                    }
                    selectMap.put(bean.getId(), bean);
                }
                // Redraws every cell because the checkmark state of any row could change.
                notifyDataSetChanged();
                if (mItemSelectListener != null) {
                    mItemSelectListener.onSelect(position);
                }
            }
        });

        //是否是选择页面
        if (enableSelect) {
            //是选择页面
            iv_flag.setVisibility(View.VISIBLE);
            // Empty slots get no check flag even in select mode, so the flag's listener is reached
            // only for real photos.
            if (bean == null) {
                iv_flag.setVisibility(View.GONE);
            }

            if (bean != null && selectMap.containsKey(bean.getId())) {
                iv_flag.setBackgroundResource(R.mipmap.icon_check_violet_20);
            } else {
                iv_flag.setBackgroundResource(R.drawable.album_no_select);
            }

        } else {
            iv_flag.setVisibility(View.GONE);
        }


        // The lambda reads the data list at tap time. Position 0 being an empty slot also logs the
        // add-photo event before the same photo wall page opens.
        holder.itemView.setOnClickListener(v -> {
            if (mDataList.get(position) != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.itemView, position);
            } else {
                if (mDataList.get(position) == null
                        && position == 0) {

                    MobAgentUtils.addAgent(mContext, "xqd_mine_photo_choose_add_photo");
                    ARouter.getInstance()
                            .build("/app/PhotoWallActivity")
                            .navigation(mContext);

                    return;
                }
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
            }
        });
    }

    /**
     * Rebuilds selectMap from the new list, dropping ids that are gone and keeping the new bean
     * objects. Order follows the new list, so selections {a, b} with a new list [b, c] leave just
     * {b}.
     */
    @Override
    public void setDataList(Collection<? extends PreviewBean> list) {
        super.setDataList(list);
        LinkedHashMap<String, PreviewBean> selectTempMap = new LinkedHashMap<>();
        for (PreviewBean photoBean : list) {
            if (photoBean != null && selectMap.containsKey(photoBean.getId())) {
                selectTempMap.put(photoBean.getId(), photoBean);
            }

        }
        selectMap = selectTempMap;
    }

    /**
     * Sets select mode and its cap together, since the flag-click logic uses both.
     */
    public void setSelect(boolean select, int maxSelectNum) {
        this.enableSelect = select;
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * 是否是默认照片 如果是默认照片 不显示已解锁标记
     *
     * @param defaultPic
     */
    public void setDefaultPic(boolean defaultPic) {
        isDefaultPic = defaultPic;
    }

    /**
     * 是否锁住第10张及之后的图片
     *
     * @param lock
     */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        mItemSelectListener = itemSelectListener;
    }

    public void setUnlockBlind(boolean unlockBlind) {
        isUnlockBlind = unlockBlind;
    }

    /**
     * 监听用户选择图片事件，通过{@code position}在列表中找到对象。
     */
    public interface OnItemSelectListener {
        void onSelect(int position);
    }

    /**
     * Stores the listener in this class's own field, which the item-click lambda above reads.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private OnItemClickListener mItemClickListener;
}
