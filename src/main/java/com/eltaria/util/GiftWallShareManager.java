/*
 * Builds a shareable image of the current user's gift wall. loadGiftWallData fetches the wall on
 * an IO thread and pads the gift list to the count the wall should show. On the main thread it
 * then opens a preview dialog. Confirming captures the preview's root view as a bitmap, saves it
 * to a file and uploads it, then passes a title, the image URL, the level and the bean to the
 * listener. The Builder fields carry the state between these steps, so addContext must be called
 * before loadGiftWallData, because the context is used by the network consumers and by the dialog.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.adpater.GiftWallShareAdapter;
import com.eltaria.adpater.GiftWallShareIllustrationAdapter;
import com.eltaria.base.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftWallShareManager {


    public static class Builder {
        private Context mContext;
        private onShareViewReadyListener onViewReadyListener;
        private View shareView;
        private List<GiftWallListBean> defineGiftList;
        private List<GiftWallShareBean.NameTagBean> nameTagList;
        private GiftWallShareBean userGiftWallBean;
        /**
         * Stays 1 until a response arrives, and is then replaced by the wall level from the
         * server.
         */
        private int level = 1;

        public Builder addOnViewReadyListener(onShareViewReadyListener listener) {
            this.onViewReadyListener = listener;
            return this;
        }

        public Builder addContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public void loadGiftWallData() {
            // Fresh lists on each load, so the dialog shows only this response's data.
            defineGiftList = new ArrayList<>();
            nameTagList = new ArrayList<>();
            RetrofitManager.getRetrofit().create(IBaseApi.class)
                    .getShareGiftWallData(String.valueOf(UserConfig.getInstance().getUid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<GiftWallShareBean>(mContext) {
                        @Override
                        public void onSuccess(GiftWallShareBean bean) {
                            if (bean != null) {
                                userGiftWallBean = bean;
                                defineGiftList.clear();
                                nameTagList.clear();
                                level = bean.getWallLevel();
                                //等级对应应当显示的总礼物数量
                                if (bean.getGiftList().size() > 0) {
                                    // The number of placeholders to add: for example, a show count
                                    // of 8 with 5 real gifts adds 3 entries with ID 0. If there
                                    // are more real gifts than the show count, the offset is
                                    // negative, the loop does not run, and every real gift stays.
                                    int offsetLength = (bean.getCurrentGiftShowNum() - bean.getGiftList().size());
                                    defineGiftList.addAll(bean.getGiftList());
                                    //没有那么多数据  补全数据
                                    for (int i = 0; i < offsetLength; i++) {
                                        GiftWallListBean giftWallListBean = new GiftWallListBean();
                                        giftWallListBean.setId(0);
                                        defineGiftList.add(giftWallListBean);
                                    }
                                } else {
                                    // With no real gifts, the whole grid is filled with
                                    // placeholders.
                                    for (int i = 0; i < bean.getCurrentGiftShowNum(); i++) {
                                        GiftWallListBean giftWallListBean = new GiftWallListBean();
                                        giftWallListBean.setId(0);
                                        defineGiftList.add(giftWallListBean);
                                    }
                                }
                                if (bean.getNameTag() != null && bean.getNameTag().size() > 0) {
                                    nameTagList.addAll(bean.getNameTag());
                                }
                                // The data is still stored, but no dialog is opened on an Activity
                                // that is finishing or destroyed.
                                if (mContext instanceof Activity) {
                                    if (((Activity) mContext).isFinishing()) {
                                        return;
                                    }
                                    if (((Activity) mContext).isDestroyed()) {
                                        return;
                                    }
                                }
                                showShareGiftWallPreviewDialog(bean);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String e) throws Exception {
                            // Only positive error codes show their message, and the method returns
                            // whether it showed one.
                            if (code > 0) {
                                AppToast.showShortText(mContext, e);
                            }
                            return code > 0;
                        }
                    });
        }


        public void showShareGiftWallPreviewDialog(GiftWallShareBean dataBean) {
            ADialog.newBuilder()
                    .with(mContext)
                    .backCancelable(false)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.layout_gift_wall_share)
                    .viewFetcher((view, dismissController) -> {
                        ConstraintLayout rootShareViewCl = view.findViewById(R.id.rootShareViewCl);
                        TextView levelTv = view.findViewById(R.id.giftWallLevelTv);
                        NoScrollRecycleView shareGiftRv = view.findViewById(R.id.shareGiftRv);
                        RecyclerView shareBlindRewardRv = view.findViewById(R.id.shareBlindRewardRv);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        ListBaseAdapter<GiftWallListBean> giftAdapter = new GiftWallShareAdapter(mContext);
                        // Gifts are laid out in four columns.
                        shareGiftRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        shareGiftRv.setAdapter(giftAdapter);
                        if (defineGiftList.size() > 0) {
                            giftAdapter.setDataList(defineGiftList);
                        }
                        ListBaseAdapter<GiftWallShareBean.NameTagBean> giftIllustrationAdapter = new GiftWallShareIllustrationAdapter(mContext);
                        shareBlindRewardRv.setLayoutManager(new LinearLayoutManager(mContext));
                        levelTv.setText(String.format("%d级礼物墙", dataBean.getWallLevel()));
                        shareBlindRewardRv.setAdapter(giftIllustrationAdapter);
                        // The name-tag list is hidden entirely when the response had no tags.
                        if (nameTagList.size() > 0) {
                            shareBlindRewardRv.setVisibility(View.VISIBLE);
                            giftIllustrationAdapter.setDataList(nameTagList);
                        } else {
                            shareBlindRewardRv.setVisibility(View.GONE);
                        }
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 生成分享图片
                                Bitmap bitmap = BitmapUtil.captureViewForGiftWall(rootShareViewCl);
                                uploadImg(bitmap);
                                dismissController.dismissDialog();
                            }
                        });
                    })
                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dismissController) {
                        }
                    })
                    .width(0.9f)
                    .height(-2)
                    .gravity(Gravity.CENTER).create().show();
        }

        private void uploadImg(Bitmap bitmap) {
            // Each share writes the same file name in the "Chat" directory, replacing the previous
            // image.
            File dir = FileUtil.getExternalFileDir(mContext, "Chat");
            File file = new File(dir, "gitwall.jpg");
            BitmapUtil.saveBitmap(bitmap, file);
            // Upload metadata; the size is read after saveBitmap so that it reflects the written
            // file.
            Map<String, Object> params = new HashMap<>();
            String extension = StringUtil.getExtension(file.getAbsolutePath());
            params.put("name", file.getName());
            params.put("size", file.length());
            params.put("extension", extension);
            params.put("origin", 1);
            params.put("type", 2);
            params.put("position", 0);

            // Progress and errors are ignored, so a failed upload never reaches the listener.
            AliyunManager.getInstance().upload(file.getAbsolutePath(), new OnProgressListener() {
                @Override
                public void onProgress(int current, long offset, long total) {

                }

                @Override
                public void onCompleted(Object object) {
                    UploadFileResponseBean background = (UploadFileResponseBean) object;
                    String url = background.getBaseUrl();
                    if (onViewReadyListener != null) {
                        // The title clamps the level to at least 1 (level 0 reads "1"), but the
                        // raw level is what gets passed as wallLevel.
                        onViewReadyListener.onShareViewResult(String.format("分享我的%s级礼物墙", Math.max(1, level)), url, level, userGiftWallBean);
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }
            }, params);
        }
    }


    /**
     * Receives the share title, the uploaded image URL, the wall level and the full response bean
     * once the upload completes.
     */
    public interface onShareViewReadyListener {

        void onShareViewResult(String title, String imageUrl, int wallLevel, GiftWallShareBean shareBean);
    }


}
