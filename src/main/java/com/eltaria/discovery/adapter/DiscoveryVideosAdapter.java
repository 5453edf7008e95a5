/*
 * Shows a list of discovery posts as full-screen video pages, one player per item, and wires each
 * page's praise, comment, share, flower and gift actions. Binding first points the player at the
 * list entry's video URL, then fetches the post's full detail off the main thread. Only if the
 * holder still shows the same entry is that entry replaced and the counts, cover, blurred
 * background, play listeners and click handlers set up. Praise is changed in the list first and
 * then reported through the ItemBtnClickListener, and flowers are sent in two chained requests.
 * The adapter-wide fields for click time, play state and the last bottom view are shared by every
 * item.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.JZMediaExo;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.common.widget.DiscoveryVideoBottomView;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.common.widget.OnDoubleClickView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class DiscoveryVideosAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {
    private String TAG = DiscoveryVideosAdapter.class.getSimpleName();
    /**
     * Set by whichever item starts playback and cleared by the first progress tick with a positive
     * position, so the "videoPlaying" event is sent once per start; it is shared by all items, not
     * kept per item.
     */
    private boolean videoPreparPlaying = false;
    /**
     * Time of the last accepted praise click, shared by every item, so two praise actions on any
     * items within 500 ms collapse into one.
     */
    private long clickTime;
    private ItemBtnClickListener mListener;
    private String pageFrom;
    private OnScanVideoListener mScanVideoListener;
    private SoundPlayerManager.PlaySoundListener mSoundListener;
    /**
     * Pixels in one dp on this screen; other sizes are multiples of it, e.g. at a density of 3 it
     * is 3.0 and the 32 dp praise icon becomes 96 px.
     */
    private final float refDimension;
    /**
     * Bottom view of the item bound most recently, overwritten on every bind; clearLiveAnim and
     * refreshLiveAnim act on this view only.
     */
    DiscoveryVideoBottomView videoBottomView;
    private SVGAImageView currentLiveSvgView;

    public DiscoveryVideosAdapter(Context context) {
        super(context);
        // applyDimension with a value of 1 in COMPLEX_UNIT_DIP gives the display density scale
        // factor in pixels.
        refDimension = TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions keep the base adapter's types; every data row returns 1, so
        // onCreateViewHolder inflates the same video layout for all of them.
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        }
        // adjPosition is the index into the data list once headers are skipped, and it is used
        // only in the log line.
        int adjPosition = position - mHeaderViews.size();
        LogUtil.d(TAG + " Position: " + position + " adjPosition: " + adjPosition + " size: " + getDataList().size() + " itemCount: " + getItemCount());
        return 1;
    }

    /**
     * Delegates with null payloads, so a plain bind goes through the full path below.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder viewHolder, int position) {
        onBindItemHolder(viewHolder, position, null);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewHolder, int position, List<Object> payloads) {
        // A store payload means the view needs no changes, so the bind returns before any view
        // lookups happen.
        if (payloads != null && payloads.size() > 0 && payloads.get(0).toString().equals("ACTION_STORE")) return;
        ImageView videoPreviewIv = viewHolder.getView(R.id.videoPreviewIv);
        final BlurringView blurringView = viewHolder.getView(R.id.blurringView);
        final DiscoveryVideosJzvdStd jzVideo = viewHolder.getView(R.id.jzVideo);
        RelativeLayout rightViewLayout = viewHolder.getView(R.id.rightViewRl);
        final LinearLayout praiseLl = viewHolder.getView(R.id.praiseLl);
        final TextView praiseTv = viewHolder.getView(R.id.praiseTv);
        final TextView commenTv = viewHolder.getView(R.id.commenTv);
        final TextView shareTv = viewHolder.getView(R.id.shareTv);
        final SVGAImageView praiseSvgView = viewHolder.getView(R.id.praiseSvgView);
        final OnDoubleClickView doubleClickView = viewHolder.getView(R.id.doubleClickView);
        final SVGAImageView largePraiseSvgView = viewHolder.getView(R.id.largePraiseSvgView);
        final DiscoveryVideoBottomView itemBottomView = viewHolder.getView(R.id.videoBottomView);
        // Assigned even for partial payload binds below, so the shared field tracks the last bound
        // holder, not the one on screen.
        videoBottomView = itemBottomView;
        // 获取动态
        final DiscoveryDynamicEntity entity = getDataList().get(position);
        // Comment reply and delete payloads are handled outside this method, and returning here
        // keeps the player and the pending detail request untouched.
        if (payloads != null && payloads.size() > 0 && (payloads.get(0).equals("REPLY_COMMENT") || payloads.get(0).equals("ACTION_DELETE_COMMENT"))) {
            LogUtil.d(" REPLY_COMMENT");
            return;
        }
        // Setting up from the list entry gives the player a source right away; the detail callback
        // later skips its own setUp when one is already in place.
        if (entity.getPics() != null && !entity.getPics().isEmpty()) {
            jzVideo.setUp(entity.getPics().get(0).getBaseUrl(), "", 0, JZMediaExo.class);
        }
        // Handlers are cleared before the async fetch so a recycled holder cannot act on the
        // entity it showed before; they are set again only when the detail arrives for this same
        // entry.
        shareTv.setOnClickListener(null);
        commenTv.setOnClickListener(null);
        viewHolder.getView(R.id.flowerLl).setOnClickListener(null);
        viewHolder.getView(R.id.giftTv).setOnClickListener(null);
        praiseLl.setOnClickListener(null);
        doubleClickView.setOnDoubleListener(null);
        // The exact object now in the list at this position, kept for an identity check when the
        // response comes back.
        final DiscoveryDynamicEntity boundEntity = entity;
        //获取动态详细数据
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).fetchHomeDynamicDetail(entity.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        //详细数据获取转换
                        entity.convert7300Data();
                        // When the page label given to setPageFrom matches this value, the fetched
                        // post is marked with the recommend show type before it is stored.
                        if ("首页-动态".equals(pageFrom)) {
                            entity.setShowType(DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW);
                        }
                        // The response can arrive after the holder is recycled or the list has
                        // changed, and without this check another row's views and list slot would
                        // be overwritten.
                        if (!isStillBound(viewHolder, position, boundEntity)) return;
                        // Replaces the list entry with the detailed object, so later praise
                        // toggles and the thumbnail identity check work on this new instance.
                        getDataList().set(position, entity);
                        // 底部细节填充
                        itemBottomView.initData(entity, new DiscoveryVideoBottomView.OnVideoBottomListener() {
                            @Override
                            public void onFollow() {

                            }
                        });
                        // 点赞数，评论数，分享数
                        DiscoveryUtils.refreshPraiseNum(praiseTv, entity.getPraiseNum());
                        // A count of zero shows a text label instead of "0"; the share count below
                        // works the same way.
                        commenTv.setText(entity.getCommentNum() > 0 ? String.valueOf(entity.getCommentNum()) : "评论");
                        shareTv.setText(entity.getShareNum() > 0 ? String.valueOf(entity.getShareNum()) : "分享");
                        // With no pictures only the counts and bottom view are filled in; the
                        // player and cover stay as a previous bind left them, and the click
                        // handlers stay cleared.
                        if (entity.getPics() == null || entity.getPics().size() == 0) {
                            return;
                        }
                        String videoUrl = entity.getPics().get(0).getBaseUrl();
                        String imgUrl = entity.getPics().get(0).getCoverUrl();
                        Log.d(TAG, "videoUrl: " + videoUrl);
                        Log.d(TAG, "imgUrl: " + imgUrl);
                        // 尚未设置播放地址时才设置
                        if (jzVideo.jzDataSource == null || jzVideo.jzDataSource.getCurrentUrl() == null) {
                            jzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);
                        }
                        // Without a cover URL a frame is taken from the video off the main thread;
                        // once ready it is used both for the poster and for the blurred background.
                        if (TextUtils.isEmpty(imgUrl)) {// 没有封面时从视频截取缩略图
                            // The callback runs later, so it re-checks the binding against the
                            // detailed entity now in the list before it touches the poster,
                            // preview and blur views.
                            ThumbnailUtil.getThumbnailForVideoAsync(videoUrl, bitmap -> {
                                if (!isStillBound(viewHolder, position, entity)) return;
                                GlideUtil.loadImageFitCenter(mContext, bitmap, jzVideo.posterImageView, 0, 0);
                                videoPreviewIv.setImageBitmap(bitmap);
                                blurringView.setBlurredView(videoPreviewIv);
                                blurringView.invalidate();
                            });
                        }
                        // With no cover URL, null is passed for the poster until the extracted
                        // thumbnail, if any, arrives.
                        GlideUtil.loadImageFitCenter(mContext, TextUtils.isEmpty(imgUrl) ? null : imgUrl, jzVideo.posterImageView, 0, 0);
                        //模糊处理背景
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // The blur view is pointed at the preview image only after its bitmap
                            // has loaded, then redrawn with postInvalidate.
                            GlideUtil.loadIcon(mContext, imgUrl, videoPreviewIv, 0, new GlideUtil.OnLoadCallback() {
                                @Override
                                public void callback(Bitmap bitmap) {
                                    blurringView.setBlurredView(videoPreviewIv);
                                    blurringView.postInvalidate();
                                }
                            });
                        } else {
                            // Clears any image left from a previous bind so the blur does not show
                            // another post's cover while the thumbnail is being made.
                            videoPreviewIv.setImageBitmap(null);
                            blurringView.setBlurredView(videoPreviewIv);
                            blurringView.invalidate();
                        }
                        //设置播放状态的监听
                        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
                            @Override
                            public void onCompleted() {
                                // Restarts the video when it ends, so each page loops; the
                                // argument passed is true only when SoundPlayerManager is not
                                // playing.
                                jzVideo.start(!SoundPlayerManager.getInstance().isPlaying());
                            }

                            @Override
                            public void onPausePlay() {
                                if (mScanVideoListener != null) {
                                    // The URL passed back is the video URL unchanged, see
                                    // getVideoUri.
                                    mScanVideoListener.stopPlay(getVideoUri(videoUrl));
                                }
                            }

                            @Override
                            public void onProgress(int current, long position, long duration) {
                                // Sends one "videoPlaying" event with the first picture's annexId
                                // once real playback progress follows a start, then clears the
                                // flag so later ticks send nothing.
                                if (videoPreparPlaying && position > 0) {
                                    String videoId = entity.getPics().get(0).annexId;
                                    MobAgentUtils.addAgent(mContext, "videoPlaying", new Pair<String, String>("time", String.valueOf(System.currentTimeMillis())), new Pair<String, String>("videoid", videoId));
                                    videoPreparPlaying = false;
                                }
                            }

                            @Override
                            public void onStartPlay() {
                                // Raising the flag here pairs the "videoPreparing" event with the
                                // single "videoPlaying" event that follows it.
                                videoPreparPlaying = true;
                                String videoId = entity.getPics().get(0).annexId;
                                MobAgentUtils.addAgent(mContext, "videoPreparing", new Pair<String, String>("time", String.valueOf(System.currentTimeMillis())), new Pair<String, String>("videoid", videoId));
                                if (mScanVideoListener != null) {
                                    mScanVideoListener.startPlay(getVideoUri(videoUrl));
                                }
                            }
                        });
                        //设置双击点赞动画和拖动点击头像
                        doubleClickView.setVideoPlayView(jzVideo);
                        // Sets only the small praise icon's size and state; the double-tap
                        // animation is built on demand in initLargePraiseAnim.
                        initPraiseAnim(praiseSvgView, entity);
                        //设置分享
                        viewHolder.getView(R.id.shareTv).setOnClickListener(view -> {
                            // Posts without a share URL ignore the tap, and listener action code 4
                            // receives the share parameters.
                            if (TextUtils.isEmpty(entity.getShareUrl())) return;
                            Map<String, String> messageMap = DynamicParamsHelper.getDynamicShareParams(entity);
                            if (mListener != null) mListener.onBtnClick(view, 4, position, messageMap);
                        });
                        //设置评论
                        viewHolder.getView(R.id.commenTv).setOnClickListener(view -> {
                            // Action code 3 opens comments, passing the post's URL and not a map.
                            if (mListener != null) mListener.onBtnClick(view, 3, position, entity.getUrl());
                        });
                        //设置送花
                        viewHolder.getView(R.id.flowerLl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendFlower(entity);
                            }
                        });
                        //设置送礼
                        viewHolder.getView(R.id.giftTv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The gift source label falls back from the title, to the content,
                                // to a fixed label when both are empty.
                                String giftSource = "社区动态";
                                if (!TextUtils.isEmpty(entity.getTitle())) {
                                    giftSource = entity.getTitle();
                                } else if (!TextUtils.isEmpty(entity.getContent())) {
                                    giftSource = entity.getContent();
                                }
                                MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(entity);
                                // Opens the gift dialog for the post's author, using the dynamic
                                // message built from this entity as the gift's context.
                                new GiftManager.Builder().with(mContext)
                                        .setUid(entity.getUid())
                                        .setNickName(entity.getNickName())
                                        .setMessageDynamic(messageDynamic)
                                        .setSource(2, messageDynamic.getDynamicId(), giftSource)
                                        .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                                            @Override
                                            public void onSendGiftFromDiscovery(String text) {
                                                DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, text);
                                            }
                                        })
                                        .setGiftSendListener(
                                                new OnSendGiftMsgListener() {
                                                    @Override
                                                    public void onSendGift(MessageGift messageGift, int bonusAmount) {
                                                        super.onSendGift(messageGift, bonusAmount);
                                                        // After each gift send, behaviour code 7 is reported
                                                        // with the post's datagrand id; praise reports code
                                                        // 3.
                                                        RecAgentUtils.pushDatagrandBhv(7, entity.getDatagrandId());
                                                    }
                                                }
                                        )
                                        .showGiftDialog();
                            }
                        });
                        // 设置双击点赞
                        doubleClickView.setOnDoubleListener(new OnDoubleClickView.DoubleClickListener() {
                            @Override
                            public void onDoubleClick(float x, float y) {
                                // Double tap only adds a praise, never removes one; an already
                                // praised post gets no animation either.
                                if (entity.getPraise()) {
                                    return;
                                }
                                // Runs the same debounced toggle as the praise button, then plays
                                // the large animation at the tap point.
                                prasie(position, praiseLl, praiseSvgView, entity, praiseTv);
                                initLargePraiseAnim(x, y, largePraiseSvgView, entity);
                            }

                            @Override
                            public void onDragToLeft() {
                                LogUtil.d(TAG + "  onDragToLeft: " + DiscoveryDragTouchHelper.getUid());
                                // The uid comes from DiscoveryDragTouchHelper's shared state, so
                                // no page opens when that is empty.
                                if (!TextUtils.isEmpty(DiscoveryDragTouchHelper.getUid())) {
                                    ActivityConTroller.toUserDetail(mContext, DiscoveryDragTouchHelper.getUid());
                                }
                            }
                        });
                        praiseLl.setOnClickListener(view -> {
                            prasie(position, praiseLl, praiseSvgView, entity, praiseTv);
                        });
                    }// 获取动态详细信息数据成功
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // The result of code > 0 is returned to ThrowableConsumer; on failure no
                        // handlers are restored, so the item stays non-interactive.
                        return code > 0;
                    }
                });
    }

    /**
     * Must be called before the user interacts, because every click path checks mListener and
     * praise does nothing while it is null.
     */
    public void addListener(ItemBtnClickListener mListener, OnScanVideoListener mScanVideoListener, @NonNull SoundPlayerManager.PlaySoundListener mSoundListener) {
        this.mListener = mListener;
        this.mScanVideoListener = mScanVideoListener;
        this.mSoundListener = mSoundListener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types and type 10001 go to the base adapter, and every other type gets the video
        // item layout.
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new SuperViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_discovery_videos, parent, false));
    }

    private void initPraiseAnim(SVGAImageView praiseSvgView, DiscoveryDynamicEntity dynamicEntity) {
        // Mutates the existing LinearLayout params in place to 32 dp square with 3 dp padding, so
        // the icon size does not depend on the layout file.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseSvgView.getLayoutParams();
        layoutParams.width = (int) (refDimension * 32);
        layoutParams.height = (int) (refDimension * 32);
        praiseSvgView.setPadding((int) (refDimension * 3), (int) (refDimension * 3), (int) (refDimension * 3), (int) (refDimension * 3));
        // The icon shows the entity's current praise state, so it must be called again after each
        // toggle.
        if (dynamicEntity.getPraise()) {
            praiseSvgView.setImageResource(R.mipmap.video_commen_praise_click);
        } else {
            praiseSvgView.setImageResource(R.mipmap.video_commen_praise);
        }
    }

    private void initLargePraiseAnim(float x, float y, SVGAImageView largePraiseSvgView, DiscoveryDynamicEntity dynamicEntity) {
        // A tap during a running animation is ignored, so rapid double taps do not restart or move
        // it.
        if (largePraiseSvgView.isAnimating()) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) largePraiseSvgView.getLayoutParams();
        // Centres the 190 dp square on the tap point by moving it back 95 dp on each axis; e.g. at
        // density 2 a tap at (400, 600) gives leftMargin 210, topMargin 410 and a 380 px square.
        int topMargin = (int) (y - refDimension * 95);
        int leftMargin = (int) (x - refDimension * 95);
        LogUtil.d("initLargePraiseAnim x: " + x + " y: " + y + " topMargin: " + topMargin + " leftMargin: " + leftMargin);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.width = (int) (refDimension * 190);
        layoutParams.height = (int) (refDimension * 190);
        // nextInt(30) yields 0 to 29, so the tilt is a whole number of degrees from -15 to 14.
        largePraiseSvgView.setRotation(new Random().nextInt(30) - 15);
        largePraiseSvgView.setLayoutParams(layoutParams);
        SVGAParser parser = new SVGAParser(largePraiseSvgView.getContext());
        parser.decodeFromAssets("double_click_praise.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // Plays the asset exactly once and clears the frame when it stops, so no heart
                // stays on screen; a parse error leaves the view unchanged.
                largePraiseSvgView.setClearsAfterStop(true);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                largePraiseSvgView.setImageDrawable(drawable);
                largePraiseSvgView.setLoops(1);
                largePraiseSvgView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void prasie(int position, View view, SVGAImageView praiseSvgView, DiscoveryDynamicEntity entity, TextView praiseTv) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped; a click that passes resets
        // the timer even when no listener is set.
        long deltaTime = currentTimeMillis - clickTime;
        if (deltaTime > 500) {
            clickTime = currentTimeMillis;
            if (mListener != null) {
                LogUtil.d("onClickPosition: " + position);
                // The map is built before the toggle, so PRARISE_STATUS holds the old state; e.g.
                // an unpraised post with 10 praises sends "false" while it locally becomes praised
                // with 11.
                Map<String, String> messageMap = new HashMap<>();
                messageMap.put("PRARISE_STATUS", entity.getPraise() + "");
                messageMap.put("CONTENT_ID", entity.getId() + "");
                // 获取动态
                DiscoveryDynamicEntity dynamicEntity = getDataList().get(position);
                dynamicEntity.setPraise(!dynamicEntity.getPraise());
                if (dynamicEntity.getPraise()) {
                    dynamicEntity.setNeedAnim(true);
                }
                // Count goes up by one on praise and down by one on unpraise, with no lower bound
                // applied here.
                dynamicEntity.setPraiseNum(dynamicEntity.getPraise() ? dynamicEntity.getPraiseNum() + 1 : dynamicEntity.getPraiseNum() - 1);
                initPraiseAnim(praiseSvgView, entity);
                DiscoveryUtils.refreshPraiseNum(praiseTv,entity.getPraiseNum());
                // Action code 2 reports the praise change after the UI has already been updated,
                // without waiting for a server result.
                mListener.onBtnClick(view, 2, position, messageMap);
                RecAgentUtils.pushDatagrandBhv(3, dynamicEntity.getDatagrandId());
            }
        }
    }

    public void setPageFrom(String title) {
        this.pageFrom = title;
    }

    /**
     * Returns the URL as given; both scan listener callbacks pass through it.
     */
    private String getVideoUri(String videoUrl) {
        return videoUrl;
    }

    private boolean isStillBound(SuperViewHolder viewHolder, int position, DiscoveryDynamicEntity boundEntity) {
        // True only if the holder still sits at the adapter position for this data index and the
        // list slot still holds the same object by reference; a changed list or a replaced entry
        // fails it.
        return viewHolder.getAdapterPosition() == getCustomAdapterPosition(position)
                && position < getDataList().size() && getDataList().get(position) == boundEntity;
    }

    /**
     * 清除直播动画
     * @param currentLiveSvgView 直播中的view
     * @param bottomUserHeaderView 头像动态
     */
    public void clearLiveAnim(SVGAImageView currentLiveSvgView, UserHeaderView bottomUserHeaderView){
        // Does nothing until at least one item has been bound.
        if(videoBottomView!=null ){
            videoBottomView.clearLiveAnim(currentLiveSvgView, bottomUserHeaderView);
        }
    }

    /**
     * 刷新直播动画
     */
    public void refreshLiveAnim(SVGAImageView currentLiveSvgView, UserHeaderView bottomUserHeaderView, DiscoveryDynamicEntity dynamicEntity) {
        // Acts on the same last-bound bottom view and is skipped while it is null.
        if (videoBottomView != null ) {
            videoBottomView.refreshLiveAnim(currentLiveSvgView, bottomUserHeaderView, dynamicEntity);
        }

    }

    /**
     * 送花
     */
    public void sendFlower(DiscoveryDynamicEntity mEntity){
        // The non-cancelable progress dialog stays up across both chained requests and is
        // cancelled on each success or error path.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IMainApi.class).getFlowerNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String json) throws Exception {
                                JSONObject jsonObject = new JSONObject(json);
                                int surplusNum = jsonObject.optInt("surplusNum");
                                // With no flowers left, no send request is made; the dialog is
                                // closed and the flower-obtaining dialog is shown.
                                if (surplusNum <= 0) {
                                    ProgressDialog.cancel();
                                    AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(mContext);
                                } else {
                                    Map<String, Object> params = new HashMap<>();
                                    // Sends exactly one flower to the post's author.
                                    params.put("toUid", mEntity.getUid());
                                    params.put("number", 1);
                                    RetrofitManager.getRetrofit().create(IChatApi.class).sendFlower(params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                            new JsonConsumer<ImBean>(mContext) {
                                                @Override
                                                public void onSuccess(ImBean user) throws Exception {
                                                    ProgressDialog.cancel();
                                                    // A negative remaining count from the server is
                                                    // stored as 0; the ad count is stored as returned.
                                                    int surplusNum = Math.max(user.getSurplusNum(), 0);
                                                    UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum);
                                                    UserConfig.getInstance().setInt("SURPLUS_AD_NUM", user.getSurplusAdNum());

                                                    MessageGift messageGift = new MessageGift();
                                                    messageGift.setGiftId("0");
                                                    messageGift.setUid(mEntity.getUid());
                                                    messageGift.setNickname(mEntity.getNickName());
                                                    String text = user.getMessage();
                                                    // The title is "@" and the nickname, then a U+2005
                                                    // four-per-em space, then the server's message text.
                                                    messageGift.setTitle(String.format("@%s\u2005", messageGift.getNickname()) + text);
                                                    messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), messageGift.getNickname(), false));

                                                    // Delivers the flower as a one-to-one chat message
                                                    // to the author, and then the success toast is
                                                    // shown.
                                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowMsg(messageGift), mEntity.getUid(), mEntity.getNickName(), null);
                                                    AppToast.showCustomText1(mContext, "送花成功");
                                                }
                                            },
                                            new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int errorCode, String message) throws Exception {
                                                    // The failure toast shows for every send error, and
                                                    // code > 0 is returned to the base consumer.
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(mContext, "送花失败");
                                                    return errorCode > 0;
                                                }
                                            }
                                    );
                                }
                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String message) throws Exception {
                                // Closes the dialog when the count request fails and leaves error
                                // handling to the base consumer.
                                ProgressDialog.cancel();
                                return super.onErrorAll(errorCode, message);
                            }
                        }
                );
    }

    /**
     * Told when an item's video starts or pauses, with that video's URL; it may be null, and both
     * callbacks are skipped while it is.
     */
    public interface OnScanVideoListener {
        void startPlay(String url);

        void stopPlay(String url);
    }
}
