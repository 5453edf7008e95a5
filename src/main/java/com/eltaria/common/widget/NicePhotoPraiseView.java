/*
 * Extends PhotoPraiseView to drive the author bar and praise panel of a photo detail screen from
 * one DiscoveryPhotoWallEntity.Listbean. init stores the item, the tips flag and pageFrom, runs
 * initPraise and initFollowView, and attaches the gift, follow, praise and chat click handlers.
 * When pageFrom is 1, initPraise only fills the author header and the chat button. Any other value
 * fetches the praise list, stores it in the inherited mPhotoPraiseBean and hands the users to
 * scrollListController. Praise and follow taps go through network calls. Their success handlers
 * update local state, redraw, and send broadcasts so other screens can refresh.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PhotoWallPraiseBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.api.photopreview.preview1.PraiseAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.PhotoPraiseView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NicePhotoPraiseView extends PhotoPraiseView {

    /**
     * The item on screen. Every click handler and network callback reads it, so init must run
     * before any of them.
     */
    private DiscoveryPhotoWallEntity.Listbean listbean;
    /**
     * 1 selects the author-only layout in initPraise. In follow, 0 selects the picture-id
     * broadcast and any other value the uid broadcast.
     */
    private int pageFrom;
    private PraiseAdapter adapter;
    /**
     * When true, the avatar tip is shown for 3000 ms after the praise list loads.
     */
    private boolean showTips;

    public NicePhotoPraiseView(@NonNull Context context) {
        super(context);
    }

    public NicePhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor builds the child views up front. Views made through the other two
     * constructors get them from init, which checks praiseList for null.
     */
    public NicePhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, this);
    }

    private void initPraise() {
        if (pageFrom == 1) {
            // Chat is hidden when the author's uid, as a string, equals the signed-in user's uid.
            if (TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(listbean.user.getUid()))) {
                chatTv.setVisibility(GONE);
            } else {
                chatTv.setVisibility(VISIBLE);
            }
            praiseTv.setVisibility(GONE);
            headerView.with()
                    .setAvatar(listbean.user.getAvatar())
                    .setShowVip(listbean.user.getIsShow())
                    .setDecoration(listbean.user.getAvatarDecoration())
                    .setAvatarStatus(listbean.user.getAvatarStatus())
                    .setShowDefaultDecoration(true)
                    .build();
            nameTv.setText(listbean.user.getNickname());
            // Tapping the avatar or the name does the same thing: it logs the same event and opens
            // the author's profile.
            headerView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_user");
                    ActivityConTroller.toUserDetail(getContext(), String.valueOf(listbean.user.getUid()));
                }
            });
            nameTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_user");
                    ActivityConTroller.toUserDetail(getContext(), String.valueOf(listbean.user.getUid()));
                }
            });
            return;
        } else {
            // Each call creates a new adapter and attaches it to praiseList before the request
            // starts.
            adapter = new PraiseAdapter(getContext());
            praiseList.setAdapter(adapter);
            GalleryApi galleryApi = RetrofitManager.getRetrofit().create(GalleryApi.class);
            Observable<okhttp3.ResponseBody> observable;
            // Items with objType 2 are looked up by objId through the photo wall endpoint; all
            // others use id through the praise list endpoint. praise() makes the same split.
            if (listbean.objType == 2) {
                observable = galleryApi.getPhotoWallInfo(listbean.objId);
            } else {
                observable = galleryApi.getPhotoPraiseList(listbean.id);
            }
            // Work runs on the io scheduler and results are delivered on the Android main thread,
            // so the success and error handlers may touch views directly.
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<PhotoWallPraiseBean>(getContext()) {
                        @Override
                        public void onSuccess(PhotoWallPraiseBean mPhotoPraiseBean) {
                            // Storing the response in the inherited field is what enables the
                            // praise button, whose handler does nothing while mPhotoPraiseBean is
                            // null.
                            NicePhotoPraiseView.this.mPhotoPraiseBean = mPhotoPraiseBean;
                            if (showTips) {
                                avatarTipsIv.setVisibility(VISIBLE);
                                avatarTipsIv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        avatarTipsIv.setVisibility(GONE);
                                    }
                                }, 3000);
                            }
                            // The praised flag comes from listbean, not from the response, and it
                            // is what praise() later receives as its argument.
                            mPhotoPraiseBean.setIsPraise(listbean.isPraise ? 1 : 0);
                            // When the response has no photo info, one is built from the item's
                            // author and praise count. praise() can then adjust getPhotoInfo()
                            // when it changes the count.
                            if (mPhotoPraiseBean.getPhotoInfo() == null && listbean.user != null) {
                                PhotoWallPraiseBean.PhotoInfo photoInfo = new PhotoWallPraiseBean.PhotoInfo();
                                photoInfo.setUid(String.valueOf(listbean.user.getUid()));
                                photoInfo.setNickname(listbean.user.getNickname());
                                photoInfo.setAvatar(listbean.user.getAvatar());
                                photoInfo.setAvatarDecoration(listbean.user.getAvatarDecoration());
                                photoInfo.setIsShow(listbean.user.getIsShow());
                                photoInfo.setPraiseNumber(listbean.praiseNum);
                                mPhotoPraiseBean.setPhotoInfo(photoInfo);
                            }
                            refreshPraiseView();

                            List<UserInfoBean> list = mPhotoPraiseBean.getPraises();
                            // The list is reversed in place before it is handed to
                            // scrollListController; for example, server order [A, B, C] is shown
                            // as [C, B, A].
                            Collections.reverse(list);
                            scrollListController.init(list, adapter);
                        }
                    }, new ThrowableConsumer(getContext()) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Only positive error codes produce a toast. The method returns true
                            // exactly when a toast was shown.
                            if (code > 0) {
                                AppToast.showShortText(getContext(), msg);
                            }
                            return code > 0;
                        }
                    });
        }
    }

    /**
     * Toggles following of uid with a single endpoint, showing a non-cancellable progress dialog
     * until either handler cancels it.
     */
    private void follow(String uid) {
        ProgressDialog.show(getContext(), false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .followAddOrCancel(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FollowResultEntity>(getContext()) {
                    @Override
                    public void onSuccess(FollowResultEntity entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        // When pageFrom is 0, the handler broadcasts the picture id, flips
                        // listbean.isFollow and redraws the button. On other pages it broadcasts
                        // the new state and the uid without flipping the local flag: for example,
                        // isFollow false is sent as isFollow true.
                        if (pageFrom == 0) {
                            BroadcastManager.newBuilder(getContext(), "." + "refresh.photo.wall.follow")
                                    .withInt("picId", listbean.id)
                                    .sendBroadCast();
                            listbean.isFollow = !listbean.isFollow;
                            initFollowView();
                        } else {
                            BroadcastManager.newBuilder(getContext(), "." + "refresh.follow.dynamic.photo")
                                    .withBoolean("isFollow", !listbean.isFollow)
                                    .withString("uid", String.valueOf(listbean.user.getUid()))
                                    .sendBroadCast();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The dialog is always dismissed. Code 423 suppresses the toast, and the
                        // method returns true for every code.
                        if (code != 423) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        return true;
                    }
                });
    }


    /**
     * data is the current praised flag: 0 sends a praise and any other value removes it. The same
     * request is sent either way, and only the success handling differs.
     */
    private void praise(int data) {
        GalleryApi galleryApi = RetrofitManager.getRetrofit().create(GalleryApi.class);
        Observable<okhttp3.ResponseBody> observable;
        Map<String, String> map = new HashMap<>();
        map.put("aims", "5");
        map.put("id", String.valueOf(listbean.id));
        if (listbean.objType == 2) {
            observable = galleryApi.photoWallPraise(listbean.objId);
        } else {
            observable = galleryApi.praise(map);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) {
                        // This broadcast sends objId as picId, while the follow broadcast sends
                        // id.
                        BroadcastManager.newBuilder(getContext(), "." + "refresh.photo.wall.praise")
                                .withInt("picId", listbean.objId)
                                .sendBroadCast();
                        // Plays the praise animation from assets, and hides its view if parsing
                        // fails.
                        if (data == 0) {
                            // svga
                            new SVGAParser(mSVGAIV.getContext()).decodeFromAssets("user_praise.svga", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onError() {
                                    mSVGAIV.setVisibility(GONE);
                                }

                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    mSVGAIV.setVisibility(VISIBLE);
                                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                                    mSVGAIV.setImageDrawable(svgaDrawable);
                                    mSVGAIV.startAnimation();
                                }
                            });
                            // The local state is updated without refetching. The count goes up by
                            // one, and a new entry built from the signed-in user's config, marked
                            // "刚刚" as its time, is added to the scrolling list.
                            mPhotoPraiseBean.setIsPraise(1);
                            mPhotoPraiseBean.getPhotoInfo().setPraiseNumber(mPhotoPraiseBean.getPhotoInfo().getPraiseNumber() + 1);
                            UserInfoBean model = new UserInfoBean();
                            model.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                            model.setNickname(UserConfig.getInstance().getNickName());
                            model.setAvatar(UserConfig.getInstance().getAvatar());
                            model.setTransferTime("刚刚");
                            model.setGender(SpManager.getUserInstance().getInt("GENDER"));
                            model.setAvatarDecoration(UserConfig.getInstance().getAvatarDecoration());
                            scrollListController.add(model);
                        } else {
                            // Un-praising lowers the count by one. It then removes the first list
                            // entry whose uid matches the signed-in user and stops there, so at
                            // most one entry is removed.
                            mPhotoPraiseBean.setIsPraise(0);
                            mPhotoPraiseBean.getPhotoInfo().setPraiseNumber(mPhotoPraiseBean.getPhotoInfo().getPraiseNumber() - 1);
                            for (int i = 0; i < scrollListController.getDataList().size(); i++) {
                                UserInfoBean model = scrollListController.getDataList().get(i);
                                Log.d("praiseRemove", "praiseRemove uid: " + model.getUid());
                                if (TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(model.getUid()))) {
                                    Log.d("praiseRemove", "praiseRemove: " + i);
                                    scrollListController.remove(model);
                                    break;
                                }
                            }
                        }
                        // Runs after either branch so the button and count match the updated
                        // mPhotoPraiseBean.
                        refreshPraiseView();
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Can be called again to rebind. Views are built only if praiseList is still null, and each
     * call replaces the stored item and reattaches all click handlers.
     */
    public void init(DiscoveryPhotoWallEntity.Listbean listbean, boolean show, int pageFrom) {
        if (praiseList == null) {
            initView(getContext(), this);
        }
        this.listbean = listbean;
        this.showTips = show;
        this.pageFrom = pageFrom;
        initPraise();
        initFollowView();
        // The analytics event depends on pageFrom. On a successful send, the animation is played
        // through SvgaUtil when ToolsUtils.isPlayGiftAnim allows it; otherwise a "送礼成功" toast is
        // shown.
        giftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageFrom == 1) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_gift");
                } else {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_prettypic_detail_gift");
                }
                new GiftManager.Builder().with(getContext())
                        .setUid(String.valueOf(listbean.user.getUid()))
                        .setNickName(listbean.user.getNickname())
                        .setNicePhotoSuccessListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftSuccess(MessageGift gift) {
                                if (ToolsUtils.isPlayGiftAnim(gift.getAnimation(), gift.getMp4Cartoon(), gift.getAnim(), gift.getGiftNum())) {
                                    SvgaBean data = new SvgaBean(gift.getAnimation(), gift.getTitle(), gift.getGiftNum());
                                    data.setMp4Cartoon(gift.getMp4Cartoon());
                                    data.setGiftCharm(gift.getGiftCharm());
                                    data.setMoney(gift.getMoney());
                                    data.setAnimGif(gift.getAnim());
                                    SvgaUtil.displaySvg(getContext(), data);
                                } else {
                                    AppToast.showCustomText1(getContext(), "送礼成功");
                                }
                            }
                        })
                        .showGiftDialog();
            }
        });

        followTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing follow needs confirmation in a dialog before follow() toggles it
                // off. Following someone calls follow() directly after logging the event for the
                // page type.
                if (listbean.isFollow) {
                    ADialog.newBuilder()
                            .with(getContext())
                            .layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewText(R.id.titleTV, "是否取消关注?")
                            .width(0.8f)
                            .height(-2f)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确定")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                                @Override
                                public void onClick(View rootView, View view) {
                                    follow(String.valueOf(listbean.user.getUid()));
                                }
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                } else {
                    if (pageFrom == 1) {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_follow");
                    } else {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_prettypic_detail_follow");
                    }
                    follow(String.valueOf(listbean.user.getUid()));
                }
            }
        });

        praiseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_prettypic_detail_like");
                // Taps are ignored until mPhotoPraiseBean has been set.
                if (mPhotoPraiseBean != null) {
                    praise(mPhotoPraiseBean.getIsPraise());
                }
            }
        });

        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat event is logged only when pageFrom is 1, but the chat always opens.
                if (pageFrom == 1) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_chat");
                }
                ActivityConTroller.toChatUser(getContext(), String.valueOf(listbean.user.getUid()), listbean.user.getNickname());
            }
        });
    }

    /**
     * On the user's own item, the follow button is made INVISIBLE, which keeps its space. The name
     * gets 150 instead of 100 times the scaled density: at a scaled density of 3.0 that is 450 px
     * rather than 300 px.
     */
    public void initFollowView() {
        if (UserConfig.getInstance().getUid().equals(String.valueOf(listbean.user.getUid()))) {
            followTv.setVisibility(View.INVISIBLE);
            nameTv.setMaxWidth((int) (DensityUtil.getScaledDensity(getContext()) * 150));
        } else {
            followTv.setVisibility(View.VISIBLE);
            nameTv.setMaxWidth((int) (DensityUtil.getScaledDensity(getContext()) * 100));
            // The button's background, text and colour follow listbean.isFollow, so the pageFrom 0
            // branch of follow() must flip that flag before calling this method.
            if (listbean.isFollow) {
                followTv.setBackgroundResource(R.drawable.shape_e2e2e2_r30);
                followTv.setText("已关注");
                followTv.setTextColor(getContext().getResources().getColor(R.color.color_707070));
            } else {
                followTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                followTv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                followTv.setText("关注");
            }
        }
    }
}
