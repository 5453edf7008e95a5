/*
 * Binds NvAsset items into cover tiles, with row 0 set aside as a fixed "none" or "reset" entry
 * instead of an asset. For asset rows, each bind sets the cover, the name and the selection
 * highlight. Assets that are downloadable also get a download icon and a progress bar, driven by
 * their usable, update and downloadStatus fields. A tap starts a download through
 * onItemDownloadClick when the icon is showing. Otherwise it moves selectPositon, redraws every
 * row and reports onItemClick. nvAssetType, set together with the list, picks row 0's label and
 * tap behaviour.
 */
package com.eltaria.gallery.veltatix;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.gallery.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;
import java.util.ArrayList;

public class FilterAndEffectAdapter extends ListBaseAdapter<NvAsset> {
    /**
     * Position drawn as selected; it is changed by taps and by the setters and is not checked
     * against the list size.
     */
    private int selectPositon = 0;
    private int initPosition = 0;
    private OnDownloadClickListener mListener;
    /**
     * Reassigned on each bind of a row above 0; the click handlers look up mDataList by position
     * instead of reading this field.
     */
    private NvAsset nvAsset = null;
    private int nvAssetType;

    /**
     * Replaces the list reference without calling notifyDataSetChanged; also stores the type that
     * decides row 0's label and whether category 1 to 4 assets get download controls.
     */
    public void setAssetDatalist(ArrayList<NvAsset> nvAssetList, int nvAssetType) {
        mDataList = nvAssetList;
        this.nvAssetType = nvAssetType;
        Log.e("Datalist", "DataCount = " + nvAssetList.size());
    }

    public void setAdapterClickerListener(OnDownloadClickListener listener) {
        mListener = listener;
    }

    public FilterAndEffectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_filter_and_effect;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        Log.d("FilterAndEffectAdapter", "onBindItemHolder: " + position);
        final RelativeLayout itemRl = holder.getView(R.id.itemRl);
        final RelativeLayout resRl = holder.getView(R.id.resRl);
        final ImageView coverIv = holder.getView(R.id.coverIv);
        final TextView resNameTv = holder.getView(R.id.resNameTv);
        final ImageView downIv = holder.getView(R.id.downIv);
        final FrameLayout progressBarFl = holder.getView(R.id.progressBarFl);
        final ProgressBar progressBar = holder.getView(R.id.progressBar);
        // Row 0 and null entries take the fixed branch below, so row 0 never shows an asset even
        // if the list holds one there.
        if (position != 0 && mDataList.get(position) != null) {
            nvAsset = mDataList.get(position);

            Glide.with(mContext).load(nvAsset.coverUrl)
                    .optionalTransform(WebpDrawable.class,
                            new WebpDrawableTransformation(new CenterCrop()))
                    .placeholder(R.drawable.item_filter_holder)
                    .into(coverIv);

            resNameTv.setText(nvAsset.name);

            // Category 1 to 4 assets show no download controls unless nvAssetType is 35; for
            // example, type 34 with category 2 hides both downIv and the progress frame.
            if (nvAssetType != 35 && nvAsset.beautyCategoryType >= 1 && nvAsset.beautyCategoryType <= 4) {
                downIv.setVisibility(View.GONE);
                progressBarFl.setVisibility(View.GONE);
                coverIv.setSelected(selectPositon == position);
            } else {
                downIv.setVisibility(View.VISIBLE);
                // Not usable with a remote copy shows the icon, usable with no update hides it,
                // and usable, remote and updatable shows it; any other mix keeps the VISIBLE set
                // just above.
                if (!nvAsset.isUsable() && nvAsset.hasRemoteAsset()) {
                    //未下载
                    downIv.setVisibility(View.VISIBLE);
                } else if (nvAsset.isUsable() && !nvAsset.hasUpdate()) {
                    //已下载
                    downIv.setVisibility(View.GONE);//已下载
                } else if (nvAsset.isUsable() && nvAsset.hasRemoteAsset() && nvAsset.hasUpdate()) {
                    //可升级
                    downIv.setVisibility(View.VISIBLE);//可升级
                }

                int downloadStatus = nvAsset.downloadStatus;

                // downloadStatus overrides the choice above: 5 shows the icon, 4 hides it, and 2
                // shows progress at downloadProgress with the icon hidden; any other value only
                // hides the progress frame.
                if (downloadStatus == 5) {
                    progressBarFl.setVisibility(View.GONE);
                    downIv.setVisibility(View.VISIBLE);
                } else if (downloadStatus == 4) {
                    //下载完成
                    progressBarFl.setVisibility(View.GONE);
                    downIv.setVisibility(View.GONE);//已下载
                } else if (downloadStatus == 2) {//正在下载
                    progressBarFl.setVisibility(View.VISIBLE);
                    progressBar.setProgress(nvAsset.downloadProgress);
                    downIv.setVisibility(View.GONE);
                } else {
                    progressBarFl.setVisibility(View.GONE);
                }

                // For an updatable asset, delete is tried on localDirPath before the download
                // callback runs; the result of delete is not checked.
                downIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataList.get(position).isUsable() && mDataList.get(position).hasRemoteAsset() && mDataList.get(position).hasUpdate()) {
                            File resFile = new File(mDataList.get(position).localDirPath);
                            if (resFile.exists()) {
                                resFile.delete();
                            }
                        }
                        if (mListener != null) {
                            mListener.onItemDownloadClick(holder, position);
                        }
                    }
                });
            }

            coverIv.setSelected(selectPositon == position);
        } else {
            downIv.setVisibility(View.GONE);
            coverIv.setSelected(selectPositon == position);
            progressBarFl.setVisibility(View.GONE);
            // For type 34, row 0 reads as reset and asks for confirmation on tap; any other type
            // reads as none and is selected at once.
            if (nvAssetType == 34) {
                GlideUtil.loadImage(mContext, "", coverIv, R.mipmap.icon_reset_skin_care);
                resNameTv.setText("重置");
            } else {
                GlideUtil.loadImage(mContext, "", coverIv, R.mipmap.icon_no_skin_care);
                resNameTv.setText("无");
            }
        }

        resRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (nvAssetType == 34) {
                        // The selection changes only when confirm is pressed; cancel closes the
                        // dialog with no other effect.
                        showResetSkinDialog(new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialog, View confirm) {
                                selectPositon = position;
                                notifyDataSetChanged();
                                if (mListener != null) {
                                    mListener.onItemClick(holder, position);
                                }
                            }
                        });
                    } else {
                        selectPositon = position;
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onItemClick(holder, position);
                        }
                    }
                } else {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_detail", new Pair<String, String>("filterid", mDataList.get(position).name));
                    // isShown reflects the visibility set during bind, so a tile whose download
                    // icon is visible starts a download instead of being selected.
                    if (downIv.isShown()) {
                        if (mListener != null) {
                            mListener.onItemDownloadClick(holder, position);
                        }
                    } else {
                        NvAsset asset = mDataList.get(position);
                        // && binds tighter than ||, so the category range is a single term; an
                        // asset that passes none of the three checks gets a toast and the
                        // selection stays where it was.
                        if (asset.beautyCategoryType >= 1 && asset.beautyCategoryType <= 4 || asset.isUsable() || asset.skinCareBean != null) {
                            selectPositon = position;
                            notifyDataSetChanged();
                            if (mListener != null) {
                                mListener.onItemClick(holder, position);
                            }
                        } else {
                            Toast.makeText(mContext, "资源不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * A centred confirmation dialog; only the confirm button runs the given listener, while cancel
     * has an empty listener and just dismisses.
     */
    private void showResetSkinDialog(OnClickDismissListener listener) {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "提示")
                .viewText(R.id.tvContent, "确认将所有参数恢复默认吗？")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View cancel) {
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .width(0.8f)
                .height(-2.0f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    /**
     * Moves the selection to initPosition and reports it through onItemClick with a null holder.
     */
    public void setInitPosition(int initPosition) {
        setInitPosition(initPosition, true);
    }

    /**
     * Changes only the highlight, with no listener call and no redraw.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }

    /**
     * With isNotifyChange false, this only stores initPosition and moves the highlight; with it
     * true and a listener set, onItemClick receives a null holder, so implementations must accept
     * null.
     */
    public void setInitPosition(int initPosition, boolean isNotifyChange) {
        this.initPosition = initPosition;
        this.selectPositon = initPosition;
        if (mListener != null && isNotifyChange) {
            mListener.onItemClick(null, initPosition);
        }
    }

    /**
     * onItemClick reports a selection from a tap or from setInitPosition; onItemDownloadClick
     * reports download taps on the icon or on a tile whose icon is showing.
     */
    public interface OnDownloadClickListener {
        void onItemClick(SuperViewHolder holder, int position);

        void onItemDownloadClick(SuperViewHolder holder, int position);
    }
}
