/*
 * Binds one card of a vertical video feed and wires its actions: like, double-tap like, say hello
 * or chat, send gift, comment, share and an expandable description. bindData first shows the
 * player and cover from the list entity. It then loads the full post detail and puts it into
 * flowEntity.obj. Only after that does it fill the author, counts and click listeners. Every
 * action reads back the fields that bindData stored: the view models, the adapter, the current
 * HomeDouFlowEntity and the optional ItemBtnClickListener. The holder's flowEntity field is
 * compared with each callback's captured entity, so a late result for an earlier bind is dropped.
 */
package com.eltaria.home.v8500.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZMediaExo;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.IHelloCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.common.widget.OnDoubleClickView;
import com.eltaria.common.widget.TopicSpannableTextView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.fragment.DiscoveryCommentFragment;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.UserVisitorUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HomeDouFlowVideoHolder extends SuperViewHolder {

    /**
     * Pixels per density-independent pixel on this screen, computed once. For example, at density
     * 3.0 it is 3, so 95 dp becomes 285 px in the like animation layout.
     */
    private final float refDimension;
    private MainViewModel mainViewModel;
    private DiscoveryViewModel viewModel;
    /**
     * Used to find the card's position in the adapter's data list for greet and share calls.
     * indexOf returns -1 if the entity is no longer in the list.
     */
    private HomeDouFlowAdapter adapter;
    /**
     * The entity most recently passed to bindData. Async callbacks compare against it to tell
     * whether the holder still shows their item, and sendGift reads its flowGift.
     */
    private HomeDouFlowEntity flowEntity;
    /**
     * Receives share clicks. It stays null until setListener is called, and then a share click
     * only logs analytics.
     */
    private ItemBtnClickListener listener;

    public HomeDouFlowVideoHolder(@NonNull View itemView) {
        super(itemView);
        refDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, itemView.getContext().getResources().getDisplayMetrics());
    }


    /**
     * Places a 190 dp SVGA heart centred on the tap point and plays it once. A second double-tap
     * while it is still animating is ignored, so the view is never moved mid-play.
     */
    private void initLargePraiseAnim(float x, float y, SVGAImageView largePraiseSvgView, DiscoveryDynamicEntity entity) {
        if (largePraiseSvgView.isAnimating()) {
            return;
        }
        // 计算 largePraiseSvgView 的位置和宽度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) largePraiseSvgView.getLayoutParams();
        // The view is offset by half its 190 dp size so that the tap point ends up at its centre.
        // For example, a tap at y=600 px with a refDimension of 3 gives a topMargin of 600 - 285 =
        // 315 px.
        int topMargin = (int) (y - refDimension * 95);
        int leftMargin = (int) (x - refDimension * 95);
        LogUtil.d("initLargePraiseAnim x: " + x + " y: " + y + " topMargin: " + topMargin + " leftMargin: " + leftMargin);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.width = (int) (190 * refDimension);//单位为px,如200dp记得乘以dimension
        params.height = (int) (190 * refDimension);//单位为px,如200dp记得乘以dimension
        // nextInt(30) - 15 gives a random tilt from -15 to 14 degrees, so repeated hearts do not
        // look identical.
        largePraiseSvgView.setRotation(new Random().nextInt(30) - 15);
        largePraiseSvgView.setLayoutParams(params);

        // 使用 SVGAParser 加载动画
        SVGAParser svgaParser = new SVGAParser(largePraiseSvgView.getContext());
        // The asset is parsed again on every double-tap. If parsing fails, onError does nothing
        // and no animation appears.
        svgaParser.decodeFromAssets("double_click_praise.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // 只播放一次动画，结束后清除
                largePraiseSvgView.setClearsAfterStop(true);
                largePraiseSvgView.setImageDrawable(new SVGADrawable(videoItem));
                largePraiseSvgView.setLoops(1);
                largePraiseSvgView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Only swaps the top drawable to match the entity's current praise flag; the count text is
     * updated separately by DiscoveryUtils.refreshPraiseNum.
     */
    private void initPraiseAnim(TextView praiseTv, DiscoveryDynamicEntity entity) {
        praiseTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, entity.getPraise() ? R.mipmap.icon_douflow_video_praise_click : R.mipmap.icon_douflow_video_praise, 0, 0);
    }

    /**
     * Toggles the like optimistically: the flag, the count and the icon change locally before the
     * request is sent. The 500 ms fast-click guard drops rapid repeats, so the flag is not flipped
     * twice by one gesture.
     */
    private void prasie(DiscoveryDynamicEntity flowEntity, TextView tv) {
        if (FastlyDotsClickUtils.isFastDoubleClick(500)) {
            return;
        }
        flowEntity.setPraise(!flowEntity.getPraise());
        // The count moves in the same direction as the new flag. For example, unliked with 10
        // likes becomes liked with 11, and tapping again returns it to 10.
        flowEntity.setPraiseNum(flowEntity.getPraise() ? flowEntity.getPraiseNum() + 1 : flowEntity.getPraiseNum() - 1);
        initPraiseAnim(tv, flowEntity);
        DiscoveryUtils.refreshPraiseNum(tv, flowEntity.getPraiseNum());
        // Both recommendation trackers are told about the new state before the server call.
        // trackLike receives the new praise flag, so it sees unlikes as well as likes.
        RecAgentUtils.pushDatagrandBhv(3, flowEntity.getDatagrandId());
        V2RecAgentUtils.trackLike(flowEntity.getRequest_id(), Collections.singletonList(flowEntity.getId()), "feed", "home", flowEntity.getPraise());
        Map<String, String> params = new HashMap<>();
        params.put("aims", "1");
        params.put("id", String.valueOf(flowEntity.getId()));
        // The server call goes through the DiscoveryViewModel from bindData, so bindData must have
        // run before any like; otherwise viewModel is null.
        viewModel.praise(itemView.getContext(), params);
    }

    /**
     * First asks the server for chat tips for this user in scene 1, then picks one of three routes
     * from the response and the entity's greet flag.
     */
    private void sayHello(DiscoveryDynamicEntity flowEntity, TextView tv) {
        fetchChatInfo(flowEntity.getUid(), 1, new JsonConsumer<FriendlyBean>(itemView.getContext()) {
            @Override
            public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                // A restricted chat, or a non-empty gift list in the response, opens the chat
                // screen with interception and hello mode on. A hello callback is registered that
                // marks the entity as greeted and relabels the button "去聊天" (go chat).
                if (friendlyBean != null && (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && friendlyBean.getGifts().size() > 0))) {
                    ChatInfoBuilder builder = new ChatInfoBuilder();
                    builder.setId(flowEntity.getUid());
                    builder.setChatName(flowEntity.getNickName());
                    builder.setHotC2CUserHello(true);
                    builder.setChatIntercept(true);
                    builder.setFrom("");
                    ActivityConTroller.toChatUser(itemView.getContext(), builder);
                    ConversationDressUtil.INSTANCE.setHelloCallback(new IHelloCallback() {
                        @Override
                        public void onCallback(int isGreet) {
                            flowEntity.setIsGreet(1);
                            tv.setText("去聊天");
                        }
                    });
                } else {
                    // Not yet greeted: the greeting is sent through MainViewModel with the card's
                    // list index, and a visitor record is added. Already greeted: the chat screen
                    // opens directly.
                    if (flowEntity.getIsGreet() == 0) {//没有打招呼
                        // getUid is parsed as an int here, so a non-numeric uid throws inside
                        // onSuccess.
                        V2RecAgentUtils.trackChat(flowEntity.getRequest_id(), Integer.parseInt(flowEntity.getUid()), "home");
                        // The index is looked up with the holder's current flowEntity field, not
                        // with the DiscoveryDynamicEntity parameter, which is the post detail
                        // stored in obj.
                        mainViewModel.greet(itemView.getContext(), String.valueOf(flowEntity.getUid()), flowEntity.getNickName(), adapter.getDataList().indexOf(HomeDouFlowVideoHolder.this.flowEntity), "首页用户作品视频问好", true);
                        UserVisitorUtil.addUserVisitor(itemView.getContext(), flowEntity.getUid(), 13);
                    } else {
                        V2RecAgentUtils.trackChat(flowEntity.getRequest_id(), Integer.parseInt(flowEntity.getUid()), "home");
                        ActivityConTroller.toChatUser(itemView.getContext(), flowEntity.getUid(), flowEntity.getNickName(), "");
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's balance, then lets SendGiftManager buy or send one public gift. When it
     * reports success, the gift is also posted to the server and echoed into the one-to-one chat
     * as a gift message.
     */
    private void sendGift(DiscoveryDynamicEntity flowEntity) {
        UserPointsUtil.fetchUserPoints(itemView.getContext(), false, new JsonConsumer<Long>(itemView.getContext()) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                // The gift comes from the holder's current card, while uid and nickname come from
                // the parameter. Both refer to the same card only if the holder has not been
                // rebound in the meantime.
                Gift gift = HomeDouFlowVideoHolder.this.flowEntity.flowGift;
                new SendGiftManager.Builder().with(itemView.getContext()).setIsPrivateGift(0).setGiftNumber(1).setGift(gift).setPageFrom("首页推荐作品").setAutoBuyGift(true).setHaveMoney(aLong).setSendGiftListener(new SendGiftListener() {
                    @Override
                    public void sendUserGiftSuccess() {
                        // A progress dialog stays up until either consumer below cancels it, so
                        // every result path must call ProgressDialog.cancel.
                        ProgressDialog.showNoCount(itemView.getContext(), false, "请等待...");
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("uid", flowEntity.getUid());
                        params.put("giftId", gift.getId());
                        params.put("nickname", flowEntity.getNickName());
                        params.put("isPrivate", 0);
                        params.put("number", 1);
                        // The gift's own message is used when it has one; otherwise the gift name
                        // is used.
                        params.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());
                        RetrofitManager.getRetrofit()
                                .create(IChatApi.class)
                                .giftSend(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                                               @Override
                                               public void onSuccess(String s) throws Exception {
                                                   super.onSuccess(s);
                                                   ProgressDialog.cancel();

                                                   // The local stock drops by one but never below zero.
                                                   // For example, a count of 0 stays 0 and a count of 3
                                                   // becomes 2, which is then written into the message
                                                   // as the surplus number.
                                                   gift.setNumber(Math.max(0, gift.getNumber() - 1));
                                                   MessageGift messageGift = new MessageGift();
                                                   messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                                                   messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                                                   messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                                                   messageGift.setNickname(UserConfig.getInstance().getNickName());
                                                   messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                                                   messageGift.setGiftId(gift.getId());
                                                   messageGift.setGiftNum("1");
                                                   messageGift.setTitle(gift.getName());
                                                   messageGift.setToAvatar(flowEntity.getAvatar());
                                                   messageGift.setTonickname(flowEntity.getNickName());
                                                   messageGift.setTouid(String.valueOf(flowEntity.getUid()));
                                                   messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
                                                   messageGift.setGiftSurplusNumBer(gift.getNumber());
                                                   messageGift.setIcon(gift.getIcon());
                                                   messageGift.setAnim(gift.getMoveIcon());
                                                   messageGift.setAnimation(gift.getAnimation());
                                                   messageGift.setMp4Cartoon(gift.getMp4Cartoon());
                                                   messageGift.setGender(UserConfig.getInstance().getGender());
                                                   messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                                   messageGift.setOpenComBo(false);
                                                   messageGift.setMoney(gift.getMoney());
                                                   messageGift.setGiftCharm(gift.getCharm());
                                                   messageGift.setName(gift.getName());
                                                   // The fields are set one by one, and then
                                                   // buildGiftMessage is also given the gift. The
                                                   // message is sent only after the server accepted
                                                   // giftSend, so a failed send posts nothing to chat.
                                                   messageGift.buildGiftMessage(gift);
                                                   V2RecAgentUtils.trackSendGift(flowEntity.getRequest_id(), flowEntity.getUid(), gift.getId(), "1", "home");
                                                   C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(flowEntity.getUid()), flowEntity.getNickName());
                                               }

                                               // A list-shaped success only closes the dialog; no
                                               // chat message is sent on this path.
                                               @Override
                                               public void onSuccess(List<String> success) throws Exception {
                                                   super.onSuccess(success);
                                                   ProgressDialog.cancel();
                                               }
                                           },
                                        new ThrowableConsumer(itemView.getContext()) {
                                            @Override
                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                ProgressDialog.cancel();
                                                // Only positive error codes show their message as a
                                                // toast, and the method returns true only for them.
                                                // Zero or negative codes just close the dialog.
                                                if (code > 0) {
                                                    AppToast.makeShortToast(itemView.getContext(), message);
                                                }
                                                return code > 0;
                                            }
                                        });

                    }
                }).buyOrSendGift();
            }
        });
    }

    /**
     * Fits the description into two lines and adds a bold, clickable "展开" (expand) that opens
     * showDescDialog. Shorter text is shown as is.
     */
    private void updateTextViewText(TextView contentTv, String content, DiscoveryDynamicEntity entity) {
        int availableWidth = contentTv.getWidth() - contentTv.getPaddingLeft() - contentTv.getPaddingRight();
        // Before layout the width is zero or less, and the method returns without touching the
        // text. bindData therefore calls it only after a measured width is available.
        if (availableWidth <= 0) {
            return;
        }
        // The trimmed text is measured with the suffix already appended, so the suffix's own width
        // counts toward the two-line limit.
        String text = content.trim() + "展开";
        TextPaint paint = contentTv.getPaint();
        StaticLayout staticLayout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (staticLayout.getLineCount() > 2) {
            // 当内容超过两行时，设置第二行结尾加入省略号和"展开"按钮
            String ellipsizedText = content.substring(0, Math.max(0, Math.min(staticLayout.getLineEnd(1) - 5, content.length()))) + "...";
            SpannableString spannableString = new SpannableString(ellipsizedText + "展开");

            // 设置"展开"的样式为加粗
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            // The span range is the two characters right after the ellipsis, which is exactly the
            // "展开" suffix. The bold span and the clickable span below share this range.
            spannableString.setSpan(boldSpan, ellipsizedText.length(), ellipsizedText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showDescDialog(entity);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The clickable text is drawn white with no underline instead of the default
                    // link style.
                    ds.setColor(Color.parseColor("#FFFFFF"));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, ellipsizedText.length(), ellipsizedText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置内容到TextView
            contentTv.setText(spannableString);
        } else {
            // 内容不超过两行，直接设置到TextView
            contentTv.setText(content);
        }
        // LinkMovementMethod is what delivers touches to the ClickableSpan. Without it, tapping
        // "展开" would do nothing. It is set in both branches.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Binds one video card. It first shows the cover and video from the list item, then fetches
     * the full detail by id and fills in the author, text, counts and all actions when the
     * response arrives. The callbacks capture these views, so a response that arrives after the
     * holder has been rebound to another item is ignored.
     */
    public void bindData(MainViewModel mainViewModel, DiscoveryViewModel viewModel, HomeDouFlowAdapter adapter, HomeDouFlowEntity flowEntity) {
        // These references are kept for the click handlers, which run long after this method
        // returns.
        this.mainViewModel = mainViewModel;
        this.viewModel = viewModel;
        this.adapter = adapter;
        this.flowEntity = flowEntity;
        /*views*/
        final ImageView videoPreviewIv = getView(R.id.videoPreviewIv);
        final BlurringView blurringView = getView(R.id.blurringView);
        OnDoubleClickView doubleClickView = getView(R.id.doubleClickView);
        SVGAImageView largePraiseSvgView = getView(R.id.largePraiseSvgView);
        DiscoveryVideosJzvdStd jzVideo = getView(R.id.jzVideo);

        TextView contentTv = getView(R.id.contentTv);
        UserHeaderView headerIv = getView(R.id.headerIv);
        TextView nickNameTv = getView(R.id.nickNameTv);
        TextView extraInfoTv = getView(R.id.extraInfoTv);
        View followMarkTv = getView(R.id.followMarkTv);
        TextView shareTv = getView(R.id.shareTv);
        ViewGroup sendGiftLl = getView(R.id.sendGiftLl);
        TextView sendGiftTv = getView(R.id.sendGiftTv);
        ImageView sendGiftIv = getView(R.id.sendGiftIv);
        // The gift button keeps the previous card's icon and label when this card has no flowGift.
        // The label is cut to its first three characters, so for example a five-character name
        // shows only three.
        if (flowEntity.flowGift != null) {
            GlideUtil.loadIcon(itemView.getContext(), flowEntity.flowGift.getIcon(), sendGiftIv);
            String name = flowEntity.flowGift.getName();
            sendGiftTv.setText(name.length() > 3 ? name.substring(0, 3) : name);
        }
        TextView commenTv = getView(R.id.commenTv);
        TextView praiseTv = getView(R.id.praiseTv);
        TextView helloTv = getView(R.id.helloTv);
        // obj must hold a DiscoveryDynamicEntity here. These four values are read now because obj
        // is replaced by the fetched detail, whose greet flag and URLs are then overwritten with
        // them.
        int dyId = ((DiscoveryDynamicEntity) flowEntity.obj).getId();
        int isGreet = ((DiscoveryDynamicEntity) flowEntity.obj).getIsGreet();
        String baseUrl = ((DiscoveryDynamicEntity) flowEntity.obj).getBaseUrl();
        String coverUrl = ((DiscoveryDynamicEntity) flowEntity.obj).getCoverUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            // The video is prepared with the ExoPlayer-backed engine and position 0. Playback is
            // not started here.
            jzVideo.setUp(baseUrl, "", 0, JZMediaExo.class);

        }
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideUtil.loadImageFitCenter(itemView.getContext(), coverUrl, jzVideo.posterImageView, 0, 0);
            // The blurred backdrop is pointed at the preview only after the cover bitmap has
            // loaded, so it blurs the real image instead of an empty view.
            GlideUtil.loadIcon(itemView.getContext(), coverUrl, videoPreviewIv, 0, new GlideUtil.OnLoadCallback() {
                @Override
                public void callback(Bitmap bitmap) {
                    blurringView.setBlurredView(videoPreviewIv);
                    blurringView.postInvalidate();
                }
            });
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchHomeDynamicDetail(dyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(itemView.getContext()) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity discoveryDynamicEntity) throws Exception {
                        // Compares by identity with the holder's current entity, so a detail for a
                        // card that has since been rebound is discarded.
                        if (HomeDouFlowVideoHolder.this.flowEntity != flowEntity) {
                            return;
                        }
                        discoveryDynamicEntity.setIsGreet(isGreet);
                        discoveryDynamicEntity.setBaseUrl(baseUrl);
                        discoveryDynamicEntity.setCoverUrl(coverUrl);
                        // Storing the detail in obj means a later rebind of this same card reads
                        // the detail's id, greet flag and URLs.
                        flowEntity.obj = discoveryDynamicEntity;
                        discoveryDynamicEntity.convert7300Data();
                        // The avatar click opens the profile for getUser().uid, the user object of
                        // the post detail.
                        headerIv.with().setAvatar(discoveryDynamicEntity.getAvatar())
                                .setUid(discoveryDynamicEntity.getUid())
                                .setShowDefaultDecoration(true)
                                .setDecoration(discoveryDynamicEntity.getUser().avatarDecoration)
                                .setAvatarStatus(discoveryDynamicEntity.getUser().avatarStatus)
                                .setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                                    @Override
                                    public void onClickAvatar() {
                                        ActivityConTroller.toUserDetail(itemView.getContext(), String.valueOf(discoveryDynamicEntity.getUser().uid));
                                    }
                                }).build();
                        nickNameTv.setText(discoveryDynamicEntity.getNickName());
                        final String content = discoveryDynamicEntity.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            contentTv.setVisibility(View.VISIBLE);
                            // 检查contentTv的宽度是否已经被测量
                            if (contentTv.getWidth() <= 0) {
                                // 宽度未测量，添加一个全局布局监听器
                                contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener is removed before it does any work, so the
                                        // text fitting runs once per bind and not on every later
                                        // layout pass.
                                        contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除监听器
                                        updateTextViewText(contentTv, content, discoveryDynamicEntity);
                                    }
                                });
                            } else {
                                updateTextViewText(contentTv, content, discoveryDynamicEntity);
                            }
                        } else {
                            contentTv.setVisibility(View.GONE);
                        }
                        if (discoveryDynamicEntity.getUser() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getUser().showStr)) {
                            extraInfoTv.setText(discoveryDynamicEntity.getUser().showStr);
                        } else {
                            extraInfoTv.setText("");
                        }
                        // The follow marker is shown only for a positive follow status.
                        followMarkTv.setVisibility(discoveryDynamicEntity.getFollowStatus() > 0 ? View.VISIBLE : View.GONE);
                        DiscoveryUtils.refreshPraiseNum(praiseTv, discoveryDynamicEntity.getPraiseNum());
                        // A zero comment count shows the label "评论" (comment) instead of 0; the
                        // share count below does the same with "分享" (share).
                        commenTv.setText(discoveryDynamicEntity.getCommentNum() > 0 ? String.valueOf(discoveryDynamicEntity.getCommentNum()) : "评论");
                        shareTv.setText(discoveryDynamicEntity.getShareNum() > 0 ? String.valueOf(discoveryDynamicEntity.getShareNum()) : "分享");
                        // Everything from here to the end of the callback runs only when the
                        // detail has at least one picture entry. Without one, no click, double-tap
                        // or play listeners are attached for this bind.
                        if (discoveryDynamicEntity.getPics() != null && discoveryDynamicEntity.getPics().size() != 0) {
                            String videoUrl = discoveryDynamicEntity.getPics().get(0).getBaseUrl();
                            String coverUrl = discoveryDynamicEntity.getPics().get(0).getCoverUrl();
                            // A thumbnail is extracted from the video off the main thread only when
                            // there is no cover URL. The poster and the blurred preview are cleared
                            // now and get the thumbnail once it arrives, if this holder still shows
                            // the same item.
                            if (TextUtils.isEmpty(coverUrl)) {
                                ThumbnailUtil.getThumbnailForVideoAsync(videoUrl, bitmap -> {
                                    if (HomeDouFlowVideoHolder.this.flowEntity != flowEntity) return;
                                    GlideUtil.loadImageFitCenter(itemView.getContext(), bitmap, jzVideo.posterImageView, 0, 0);
                                    videoPreviewIv.setImageBitmap(bitmap);
                                    blurringView.setBlurredView(videoPreviewIv);
                                    blurringView.invalidate();
                                });
                            }
                            // An empty cover passes null, which clears a poster left over from an
                            // earlier bind until the extracted thumbnail arrives.
                            GlideUtil.loadImageFitCenter(itemView.getContext(), !TextUtils.isEmpty(coverUrl) ? coverUrl : null, jzVideo.posterImageView, 0, 0);
                            if (!TextUtils.isEmpty(coverUrl)) {
                                GlideUtil.loadIcon(itemView.getContext(), coverUrl, videoPreviewIv, 0, new GlideUtil.OnLoadCallback() {
                                    @Override
                                    public void callback(Bitmap bitmap) {
                                        blurringView.setBlurredView(videoPreviewIv);
                                        blurringView.postInvalidate();
                                    }
                                });
                            } else {
                                // Without a cover, the preview is cleared and the blur is
                                // refreshed at once, so the blur does not show an earlier card's
                                // image.
                                videoPreviewIv.setImageBitmap(null);
                                blurringView.setBlurredView(videoPreviewIv);
                                blurringView.invalidate();
                            }
                            jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
                                @Override
                                public void onStartPlay() {
                                    // Start and pause report the same click event with the same
                                    // type and id.
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("type", "video_recommend"), new Pair<>("id", String.valueOf(discoveryDynamicEntity.getId())));
                                }

                                @Override
                                public void onPausePlay() {
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("type", "video_recommend"), new Pair<>("id", String.valueOf(discoveryDynamicEntity.getId())));
                                }

                                @Override
                                public void onProgress(int progress, long currentPosition, long duration) {

                                }

                                @Override
                                public void onCompleted() {
                                    // When the video ends it starts again. The argument is true
                                    // only when SoundPlayerManager reports that no other sound is
                                    // playing.
                                    jzVideo.start(!SoundPlayerManager.getInstance().isPlaying());
                                }
                            });
                            //点击判断
                            doubleClickView.setPageFrom("douflow");
                            doubleClickView.setVideoPlayView(jzVideo);
                            initPraiseAnim(praiseTv, discoveryDynamicEntity);
                            // The hello button reads "去聊天" (go chat) for a greet flag of 1 and
                            // "打招呼" (say hello) otherwise; refreshBindData and showDescDialog use
                            // the same rule.
                            helloTv.setText(discoveryDynamicEntity.getIsGreet() == 1 ? "去聊天" : "打招呼");
                            helloTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTSAYHELLO_CLICK);
                                    sayHello(discoveryDynamicEntity, helloTv);
                                }
                            });
                            shareTv.setOnClickListener(v -> {
                                // Posts without a share URL ignore the tap, and no analytics event
                                // is logged for them.
                                if (TextUtils.isEmpty(discoveryDynamicEntity.getShareUrl())) {
                                    return;
                                }
                                MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTSHARE_CLICK);
                                Map<String, String> bundle = DynamicParamsHelper.getDynamicShareParams(discoveryDynamicEntity);
                                if (listener != null) {
                                    // Action code 4, the card's list index and the share
                                    // parameters go to the outer listener, which performs the
                                    // share.
                                    listener.onBtnClick(v, 4, adapter.getDataList().indexOf(flowEntity), bundle);
                                }
                            });
                            commenTv.setOnClickListener(v -> {
                                RecAgentUtils.pushHeatBhv(String.valueOf(discoveryDynamicEntity.getId()), 4);
                                V2RecAgentUtils.trackComment(discoveryDynamicEntity.getRequest_id(), discoveryDynamicEntity.getId(), "feed", "", "home");
                                MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTCOMMENT_CLICK);
                                DiscoveryCommentFragment discoveryCommentFragment = DiscoveryCommentFragment.newInstance(discoveryDynamicEntity, discoveryDynamicEntity.getShowType(), "");
                                // The item's context must be an AppCompatActivity, because the
                                // comment sheet needs its support FragmentManager.
                                discoveryCommentFragment.show(((AppCompatActivity) (itemView.getContext())).getSupportFragmentManager(), "comment");
                                discoveryCommentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                                    @Override
                                    public void operate(int commentNum) {
                                        // The count reported back by the comment sheet becomes the
                                        // entity's count, so a later rebind shows the updated
                                        // number.
                                        discoveryDynamicEntity.setCommentNum(commentNum);
                                        commenTv.setText(discoveryDynamicEntity.getCommentNum() > 0 ? String.valueOf(discoveryDynamicEntity.getCommentNum()) : "评论");
                                    }
                                });
                            });
                            sendGiftLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTGIFT_CLICK);
                                    sendGift(discoveryDynamicEntity);
                                }
                            });
                            doubleClickView.setOnDoubleListener(new OnDoubleClickView.DoubleClickListener() {
                                @Override
                                public void onDoubleClick(float x, float y) {
                                    // Double-tap can only add a like; if the post is already
                                    // liked, nothing happens and no heart plays. The praise button
                                    // is the only way to unlike.
                                    if (discoveryDynamicEntity.getPraise()) {
                                        return;
                                    }
                                    MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTLIKE_CLICK);
                                    prasie(discoveryDynamicEntity, praiseTv);
                                    initLargePraiseAnim(x, y, largePraiseSvgView, discoveryDynamicEntity);
                                }

                                @Override
                                public void onDragToLeft() {

                                }
                            });
                            praiseTv.setOnClickListener(v -> {
                                MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_SPDTLIKE_CLICK);
                                prasie(discoveryDynamicEntity, praiseTv);
                            });
                        }
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Detail load failures leave the card showing only its cover and video;
                        // positive codes return true.
                        return code > 0;
                    }
                });
    }

    /**
     * Errors are only printed, so the consumer's onSuccess never runs on a failed request and the
     * caller gets no callback.
     */
    public void fetchChatInfo(String uid, int currentScene, JsonConsumer<FriendlyBean> consumer) {
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .userChatTipsCheck(uid, currentScene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Updates only the hello label from the greet flag. The other views keep their values, and a
     * layout without helloTv is ignored.
     */
    public void refreshBindData(DiscoveryDynamicEntity data) {
        TextView helloTv = getView(R.id.helloTv);
        if (helloTv != null) {
            helloTv.setText(data.getIsGreet() == 1 ? "去聊天" : "打招呼");
        }
    }

    public void setListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a full-width bottom dialog with the author, the full description, topics, time and
     * location, and the group. The dialog's hello button reuses sayHello.
     */
    public void showDescDialog(DiscoveryDynamicEntity discoveryDynamicEntity) {
        ADialog.newBuilder().with(itemView.getContext()).layoutId(R.layout.dialog_dynamic_video_desc)
                .width(1.0f).gravity(Gravity.BOTTOM)
                .outsideTouchable(true)
                .backCancelable(true).viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView headerIv = view.findViewById(R.id.headerIv);
                        TextView nickNameTv = view.findViewById(R.id.nickNameTv);
                        TextView followTv = view.findViewById(R.id.followTv);
                        TextView contentTv = view.findViewById(R.id.contentTv);
                        TopicSpannableTextView topicSpannableTv = view.findViewById(R.id.topicSpannableTv);
                        TextView localTv = view.findViewById(R.id.localTv);
                        TextView ageGenderTv = view.findViewById(R.id.ageGenderTv);
                        TextView extraInfoTv = view.findViewById(R.id.extraInfoTv);
                        FrameLayout islandTitleLl = view.findViewById(R.id.islandTitleViewLl);
                        TextView islandTitleTv = view.findViewById(R.id.islandTitleTv);
                        ImageView islandTitleTag = view.findViewById(R.id.islandTitleTag);
                        TextView islandCountTv = view.findViewById(R.id.islandCountTv);
                        //赋值
                        GlideMediaUtil.loadIcon(itemView.getContext(), discoveryDynamicEntity.getAvatar(), headerIv);
                        String nickName = discoveryDynamicEntity.getNickName();
                        // Nicknames longer than eight characters are cut and marked. For example,
                        // "abcdefghij" becomes "abcdefgh...".
                        if (discoveryDynamicEntity.getNickName().length() > 8) {
                            nickName = nickName.substring(0, Math.min(8, nickName.length())) + "...";
                        }
                        nickNameTv.setText(nickName);
                        // The age badge shows only when both gender and age are positive. Gender 1
                        // gets the male icon and background, and any other positive value gets the
                        // female ones.
                        if (discoveryDynamicEntity.getUser().gender > 0 && discoveryDynamicEntity.getUser().age > 0) {
                            ageGenderTv.setVisibility(View.VISIBLE);
                            ageGenderTv.setText(String.valueOf(discoveryDynamicEntity.getUser().age));
                            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(
                                    discoveryDynamicEntity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                            ageGenderTv.setBackgroundResource(discoveryDynamicEntity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
                        } else {
                            ageGenderTv.setVisibility(View.GONE);
                        }
                        if (discoveryDynamicEntity.getUser() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getUser().showStr)) {
                            extraInfoTv.setText(discoveryDynamicEntity.getUser().showStr);
                        } else {
                            extraInfoTv.setText("");
                        }
                        contentTv.setText(discoveryDynamicEntity.getContent());
                        // The hello button is hidden for posts with no uid and for the signed-in
                        // user's own posts. Its click listener is still attached.
                        if (TextUtils.isEmpty(discoveryDynamicEntity.getUid()) || discoveryDynamicEntity.getUid().equals(UserConfig.getInstance().getUid())) {
                            followTv.setVisibility(View.GONE);
                        } else {
                            followTv.setVisibility(View.VISIBLE);
                            followTv.setText(discoveryDynamicEntity.getIsGreet() == 1 ? "去聊天" : "打招呼");
                        }
                        followTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sayHello(discoveryDynamicEntity, followTv);
                            }
                        });
                        if (discoveryDynamicEntity.getIsTopic() != null) {
                            topicSpannableTv.setVisibility(View.VISIBLE);
                            List<DiscoveryDynamicTopic> isTopic = discoveryDynamicEntity.getIsTopic();
                            if (isTopic == null) {
                                isTopic = new ArrayList<>();
                            }
                            // Tapping a topic opens its detail page; the topic id string is parsed
                            // as an int.
                            topicSpannableTv.setContent(isTopic, discoveryTopic -> {
                                if (discoveryTopic != null) {
                                    TopicDetailActivity.startSelf(itemView.getContext(), Integer.parseInt(discoveryTopic.topic.getId()));
                                }
                            });
                        } else {
                            topicSpannableTv.setVisibility(View.GONE);
                        }
                        // The line is hidden only when both time and location are empty. When both
                        // are present, they are joined as "time · location".
                        if (TextUtils.isEmpty(discoveryDynamicEntity.getLocation()) && TextUtils.isEmpty(discoveryDynamicEntity.getReleaseTime())) {
                            localTv.setVisibility(View.GONE);
                        } else {
                            localTv.setVisibility(View.VISIBLE);
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(discoveryDynamicEntity.getReleaseTime())) {
                                sb.append(discoveryDynamicEntity.getReleaseTime());
                                if (!TextUtils.isEmpty(discoveryDynamicEntity.getLocation())) {
                                    sb.append(" · ");
                                }
                            }
                            sb.append(discoveryDynamicEntity.getLocation());
                            localTv.setText(sb.toString());
                        }
                        islandTitleTag.setImageResource(R.mipmap.icon_default_island);
                        // The group row shows when there is a named group, with the text "来自群
                        // <name>" (from group), plus " [群活动]" (group activity) when
                        // groupActivityId is positive. The exposure event is logged only for the
                        // version without an activity.
                        if (discoveryDynamicEntity.getGroupInfo() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getGroupInfo().getName())) {
                            islandTitleLl.setVisibility(View.VISIBLE);
                            if (discoveryDynamicEntity.getGroupActivityId() > 0) {
                                islandTitleTv.setText(String.format("来自群 %s", discoveryDynamicEntity.getGroupInfo().getName()) + " [群活动]");
                            } else {
                                islandTitleTv.setText(String.format("来自群 %s", discoveryDynamicEntity.getGroupInfo().getName()));
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_community_article_detail_group_exposure", new Pair<>("gid", discoveryDynamicEntity.getGroupInfo().getGid()));
                            }
                            islandTitleTv.setTextColor(itemView.getContext().getResources().getColor(R.color.color_1E1E1E));
                            // The member count is formatted as "N 人加入" (N people joined).
                            islandCountTv.setText(String.format("%d 人加入", discoveryDynamicEntity.getGroupInfo().getPeopleNumber()));
                            GlideUtil.loadIcon(itemView.getContext(), discoveryDynamicEntity.getGroupInfo().getAvatar(), islandTitleTag);
                        } else {
                            islandTitleLl.setVisibility(View.GONE);
                        }
                        // The click opens the group with a flag saying whether the user has
                        // already joined. The row can only be tapped while it is visible, which
                        // needs a group.
                        islandTitleLl.setOnClickListener(v -> {
                            ActivityConTroller.toGroupAndCheckJoin(itemView.getContext(), discoveryDynamicEntity.getGroupInfo().getGid(), discoveryDynamicEntity.getGroupInfo().getIsJoin() > 0);
                        });
                    }
                }).show();
    }
}
