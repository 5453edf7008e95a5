/*
 * Extends PhotoPraiseView with liking and unliking a photo-wall picture. init() stores the preview
 * entry, loads the picture's praise info and wires the praise button. The loaded bean's isPraise
 * value decides whether a click likes or unlikes. Each successful request broadcasts a refresh
 * with the picture id, updates the bean's flag and count, adds or removes the current user in the
 * scrolling avatar list, and redraws through refreshPraiseView. The praising flag blocks further
 * clicks from the click until the request succeeds or fails.
 */
package com.eltaria.gallery.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PhotoWallPraiseBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.api.photopreview.preview1.PraiseAdapter;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.PhotoPraiseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class PhotoWallPraiseView extends PhotoPraiseView {
    private PreviewBean previewEntity;
    private PraiseAdapter adapter;
    private boolean showTips;
    /**
     * True from a click until the praise request succeeds or fails.
     */
    private boolean praising;

    public PhotoWallPraiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(getContext(), this);
    }

    private void initPraise() {
        // Builds the inherited views if they have not been created yet.
        if (praiseList == null) {
            initView(getContext(), this);
        }
        adapter = new PraiseAdapter(getContext());
        praiseList.setAdapter(adapter);
        // The id is stored as a string and parsed here. A non-numeric id throws
        // NumberFormatException before any request is made.
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .getPhotoWallInfo(Integer.parseInt(previewEntity.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PhotoWallPraiseBean>(getContext()) {
                    @Override
                    public void onSuccess(PhotoWallPraiseBean mPhotoPraiseBean) {
                        PhotoWallPraiseView.this.mPhotoPraiseBean = mPhotoPraiseBean;
                        // The avatar tip shows for 3 seconds, and only when init was given
                        // showTips true.
                        if (showTips) {
                            avatarTipsIv.setVisibility(VISIBLE);
                            avatarTipsIv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    avatarTipsIv.setVisibility(GONE);
                                }
                            }, 3000);
                        }
                        refreshPraiseView();

                        List<UserInfoBean> praises = PhotoWallPraiseView.this.mPhotoPraiseBean.getPraises();
                        // Reverses the returned list in place before handing it to the scroll
                        // controller.
                        Collections.reverse(praises);
                        scrollListController.init(praises, adapter);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code shows the message as a toast. The method returns true
                        // only for positive codes.
                        if (code > 0) {
                            AppToast.showShortText(PhotoWallPraiseView.this.getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * isPraise is the bean's current state: nonzero means already liked, so success is handled as
     * an unlike, and 0 means a like. The same request with only the id is sent in both cases.
     */
    private void praise(final int isPraise) {
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .photoWallPraise(Integer.parseInt(previewEntity.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String response) {
                        // Cleared first so the next click is accepted.
                        praising = false;
                        // Sent with the picture id after both a like and an unlike.
                        BroadcastManager.newBuilder(PhotoWallPraiseView.this.getContext(), ".refresh.photo.wall.praise")
                                .withInt("picId", Integer.parseInt(previewEntity.getId()))
                                .sendBroadCast();

                        if (isPraise != 0) {
                            MobAgentUtils.addAgent(PhotoWallPraiseView.this.getContext(), 3, "xqd_mine_photo_unlike");
                            mPhotoPraiseBean.setIsPraise(0);
                            mPhotoPraiseBean.getPhotoInfo().setPraiseNumber(mPhotoPraiseBean.getPhotoInfo().getPraiseNumber() - 1);
                            // Removes the first entry whose uid matches the logged-in user and
                            // then stops. If none matches, the list is unchanged.
                            for (int i = 0; i < scrollListController.getDataList().size(); i++) {
                                UserInfoBean info = scrollListController.getDataList().get(i);
                                if (TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(info.getUid()))) {
                                    scrollListController.remove(info);
                                    break;
                                }
                            }
                        } else {
                            MobAgentUtils.addAgent(PhotoWallPraiseView.this.getContext(), 3, "xqd_mine_photo_like");
                            // Plays the like animation from an asset. If parsing fails, the
                            // animation view is hidden and the rest of the update still runs.
                            SVGAParser svgaParser = new SVGAParser(mSVGAIV.getContext());
                            svgaParser.decodeFromAssets("user_praise.svga", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onError() {
                                    mSVGAIV.setVisibility(GONE);
                                }

                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    mSVGAIV.setVisibility(VISIBLE);
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    mSVGAIV.setImageDrawable(drawable);
                                    mSVGAIV.startAnimation();
                                }
                            });
                            mPhotoPraiseBean.setIsPraise(1);
                            mPhotoPraiseBean.getPhotoInfo().setPraiseNumber(mPhotoPraiseBean.getPhotoInfo().getPraiseNumber() + 1);
                            UserInfoBean info = new UserInfoBean();
                            // Builds an entry for the current user from stored profile data so the
                            // avatar list updates without another request. The stored uid must
                            // parse as an int.
                            info.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                            info.setNickname(UserConfig.getInstance().getNickName());
                            info.setAvatar(UserConfig.getInstance().getAvatar());
                            // Time label for the new entry, meaning "just now".
                            info.setTransferTime("刚刚");
                            info.setGender(SpManager.getUserInstance().getInt("GENDER"));
                            info.setAvatarDecoration(UserConfig.getInstance().getAvatarDecoration());
                            scrollListController.add(info);
                        }

                        // Redraws once from the updated bean for both branches.
                        refreshPraiseView();

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Also cleared on failure, so the button is not left locked.
                        praising = false;
                        if (code > 0) {
                            AppToast.showShortText(PhotoWallPraiseView.this.getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    public void init(PreviewBean previewEntity, boolean showTips) {
        this.previewEntity = previewEntity;
        this.showTips = showTips;
        // Needs previewEntity, which is set just above. The request starts before the click
        // listener exists.
        initPraise();
        // The inherited gift and follow buttons are hidden in this view.
        giftTv.setVisibility(GONE);
        followTv.setVisibility(GONE);
        praiseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the initial info request has filled in
                // mPhotoPraiseBean, and while a praise request is still pending.
                if (mPhotoPraiseBean != null && !praising) {
                    praising = true;
                    PhotoWallPraiseView.this.praise(mPhotoPraiseBean.getIsPraise());
                }
            }
        });
    }
}
