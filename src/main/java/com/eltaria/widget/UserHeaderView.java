/*
 * Renders one user's avatar with an optional identity badge, a decoration frame or a looping
 * status animation, and sends taps on it to a live room, a KTV room or a caller's listener.
 * Callers chain the setters, which only store values, and then call build(), which loads the
 * image, sizes the inner frames from the header width and height, and picks what to draw around
 * the avatar. Taps on rootFl all arrive at onClick, which checks the status, then liveUrl, then
 * the two listeners. Static members run a separate carousel that pulls visitor avatars from C2C
 * message history and fades between them on one shared ImageView every three seconds. loopBoolean
 * and findMsgBoolean stop a second loop or a second query from starting, and removeLoop resets all
 * of that state.
 */
package com.eltaria.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.opensource.svgaplayer.SVGADrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.VisitorNoticeBean;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.glide.ToolkitBlurTransformation;
import com.eltaria.util.AppToast;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every listener setter below can point rootFl at onClick,
 * which decides where a tap goes.
 */
public class UserHeaderView extends FrameLayout implements View.OnClickListener {

    private String TAG = UserHeaderView.class.getSimpleName(); //日志TAG
    /**
     * Index into c2cVisitorAvatarList of the avatar the carousel is showing; shared by every
     * instance and set back to 0 by removeLoop.
     */
    public static int currentShowIndex = 0;

    private Context mContext;
    private FrameLayout rootFl;
    private FrameLayout headFL;
    private RoundRectImageView headIV;
    private CircleImageView wxHeadIV;
    private ImageView headDecorationIv;
    private ImageView headLivingBG;
    private ImageView headLivingBGIV;
    private ImageView userTypeIV;
    private FrameLayout exeraFl;
    private SVGAImageView svgaImageView;

    /**
     * onClick parses this with Integer.parseInt, and both "" and "0" mean there is no room to
     * open.
     */
    private String liveUrl = ""; //直播间id 不为空 则点击头像进入直播间
    private String uid = "";
    private int defaultRes;//默认头像

    /**
     * Handed as is to Glide's load, so any model Glide accepts works here; setHeadIV also calls
     * toString on it for the small badge check.
     */
    private Object headUrl;
    private AvatarDecoration avatarDecoration;//装扮
    private AvatarStatus avatarStatus;
    private int type;//身份图标类型
    private int isDefaultAvatar; //是否为默认头像，1 是
    private int vipLevel;
    private OnHeaderListener headerListener;

    private String mIsMineHeadUrl = ""; // 判断是不是自己的头像，如果是则按性别使用默认占位图
    /**
     * These sizes are in raw pixels: XML dimensions are truncated to int, and build writes them
     * straight into the layout params.
     */
    private int mHeaderHeight = 50; //控件高度
    private int mHeaderWidth = 50; //控件宽度
    private int mHeaderPadding = 5; //控件padding
    private int mHeaderMargin;
    private int mBorderColor; //边框颜色
    private float mBorderWidth; //边框宽度
    private int mIsMainTag = 0;
    private int showVip = 0;
    private int isLive; //是否正在直播
    private boolean playVipAnim = false;  //是否播放VIP动画
    private boolean showDefaultDecoration = false; //是否展示默认/佩戴的默认装扮
    private boolean isBlurred = false;

    /**
     * Listener given to setOnClickListener; onClick uses it only when no OnHeaderListener is set.
     */
    private View.OnClickListener thisViewListener;
    /**
     * True while the carousel runnable is scheduled, so a later history result cannot start a
     * second loop.
     */
    public static AtomicBoolean loopBoolean = new AtomicBoolean(false);
    /**
     * True while a history query is in flight; both IM callbacks and removeLoop set it back to
     * false.
     */
    private static AtomicBoolean findMsgBoolean = new AtomicBoolean(false);
    /**
     * One target for the whole app: each call to loadAvatarFromC2CVisitorMsg replaces it, and the
     * running loop animates whichever view was set last.
     */
    private static ImageView sVisitorIv;
    /**
     * Copy-on-write because the main-thread loop reads this list while the IM callback adds to it.
     */
    public static List<String> c2cVisitorAvatarList = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper so the ticks and animators run on the UI thread; removeLoop clears
     * every callback posted to it.
     */
    private static final Handler loopHandler = new Handler(Looper.getMainLooper());

    public UserHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public UserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Passing this as the root attaches the layout as a child, and the lookups below search
        // that subtree.
        View inflate = View.inflate(context, R.layout.layout_user_header, this);

        rootFl = inflate.findViewById(R.id.rootFl);
        headFL = inflate.findViewById(R.id.headFL);
        headIV = inflate.findViewById(R.id.userHeadIV);

        wxHeadIV = inflate.findViewById(R.id.wxHeadIV);
        headDecorationIv = inflate.findViewById(R.id.headDecorationIv);
        headLivingBG = inflate.findViewById(R.id.headLivingBG);
        headLivingBGIV = inflate.findViewById(R.id.headLivingBGIV);

        userTypeIV = inflate.findViewById(R.id.userTypeIV);
        exeraFl = inflate.findViewById(R.id.exeraFl);

        svgaImageView = inflate.findViewById(R.id.svgImage);

        // Only attributes actually set in XML come back from getIndexCount, so fields with no
        // attribute keep their defaults. Padding and margin are read as plain integers, not
        // dimensions.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserHeaderView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.UserHeaderView_headerHeight) {
                mHeaderHeight = (int) typedArray.getDimension(attr, 50);
            } else if (attr == R.styleable.UserHeaderView_headerWidth) {
                mHeaderWidth = (int) typedArray.getDimension(attr, 50);
            } else if (attr == R.styleable.UserHeaderView_headerPadding) {
                mHeaderPadding = typedArray.getInteger(attr, 5);
            } else if (attr == R.styleable.UserHeaderView_headerMargin) {
                mHeaderMargin = typedArray.getInteger(attr, 0);
            } else if (attr == R.styleable.UserHeaderView_borderColor) {
                mBorderColor = typedArray.getColor(attr, 0);
            } else if (attr == R.styleable.UserHeaderView_borderWidth) {
                mBorderWidth = typedArray.getDimension(attr, 0);
            }
        }
        // Gives the TypedArray back to the framework; it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * When visitorNum is above 1, fetches the newest C2C messages from currentUid, but only as
     * many as there are visitors not yet cached. It collects avatars from visitor notices and,
     * once two or more are cached, starts a loop that fades to the next one every three seconds. A
     * null view or a visitorNum of 0 or 1 stops the loop and clears the cache.
     */
    public static void loadAvatarFromC2CVisitorMsg(ImageView imageView, String currentUid, int visitorNum) {
        sVisitorIv = imageView;
        if (sVisitorIv == null) {
            removeLoop();
            return;
        }
        if (visitorNum > 1) {
            // For example, 5 visitors with 2 avatars cached asks for 3 messages; with 5 already
            // cached the result is 0 and the method returns.
            int size = visitorNum - c2cVisitorAvatarList.size(); //取消息数量不应该大于未查看的访客数量
            if (size <= 0) {
                return;
            }
            // 正在查询消息时不再重复查询，用findMsgBoolean标记状态
            if (findMsgBoolean.get()) {
                return;
            }
            // The flag is set before the async call, so a second call that comes before the
            // callback returns early.
            findMsgBoolean.set(true);
            V2TIMManager.getMessageManager()
                    .getC2CHistoryMessageList(currentUid, size == 0 ? 100 : size, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onError(int i, String s) {
                            findMsgBoolean.set(false);
                        }

                        @Override
                        public void onSuccess(List<V2TIMMessage> list) {
                            // i starts at -1, so the first match goes to index 0 and the next to
                            // index 1. New avatars therefore sit ahead of any cached ones, in the
                            // order the message list gives them.
                            int i = -1;
                            for (V2TIMMessage message : list) {
                                V2TIMCustomElem customElem = message.getCustomElem();
                                if (customElem != null && customElem.getData() != null && customElem.getData().length > 0) {
                                    try {
                                        // The payload bytes are decoded with the platform default
                                        // charset.
                                        String data = new String(customElem.getData());
                                        JSONObject jsonObject = new JSONObject(data);
                                        String businessID = jsonObject.optString("businessID");
                                        String content = jsonObject.optString("content");
                                        Gson gson = new Gson();
                                        if (businessID.equals("visitor_notice")) {
                                            // Only notices with businessID visitor_notice count:
                                            // their content is parsed into VisitorNoticeBean and
                                            // its avatar is stored. Repeats are not filtered, so
                                            // one visitor can show twice.
                                            c2cVisitorAvatarList.add(++i, gson.fromJson(content, VisitorNoticeBean.class).avatar);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            findMsgBoolean.set(false);
                            // The loop needs at least two avatars; with one, the view keeps
                            // whatever image the caller set.
                            if (c2cVisitorAvatarList.size() > 1 && !loopBoolean.get()) {
                                loopBoolean.set(true);
                                // The first tick comes after 3000 ms. Each tick posts itself
                                // again, so ticks repeat until removeLoop clears the handler.
                                loopHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (c2cVisitorAvatarList.size() == 0) {
                                            removeLoop();
                                            return;
                                        }
                                        // The index wraps, so with 3 avatars it runs 0→1→2→0.
                                        if (currentShowIndex >= c2cVisitorAvatarList.size() - 1) {
                                            currentShowIndex = 0;
                                        } else {
                                            ++currentShowIndex;
                                        }

                                        // Fades out to half opacity over 300 ms, swaps the image,
                                        // then fades back in over 300 ms. The 600 ms total fits
                                        // well inside the 3 s period.
                                        sVisitorIv.clearAnimation();
                                        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(sVisitorIv, "alpha", 1f, 0.5f);
                                        alphaOut.setDuration(300);
                                        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(sVisitorIv, "alpha", 0.5f, 1f);
                                        alphaIn.setDuration(300);

                                        alphaOut.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                if (c2cVisitorAvatarList.size() == 0) {
                                                    removeLoop();
                                                    return;
                                                }
                                                // The list may have been cleared or shortened during
                                                // the fade-out, so the index is checked again before
                                                // get.
                                                if (currentShowIndex > c2cVisitorAvatarList.size() - 1) {
                                                    currentShowIndex = 0;
                                                }
                                                GlideUtil.loadIcon(sVisitorIv.getContext(), c2cVisitorAvatarList.get(currentShowIndex), sVisitorIv);
                                                alphaIn.start();
                                            }
                                        });

                                        alphaOut.start();
                                        // The next tick is timed from the start of this one, not
                                        // from the end of the fade.
                                        loopHandler.postDelayed(this, 3000);
                                    }
                                }, 3000);
                            }
                        }
                    });
        } else {
            // Zero or one visitor shows no carousel, so any running loop and its cache are
            // dropped.
            removeLoop();
        }
    }

    /**
     * Stops all pending ticks, clears both flags, the index and the cached avatars, so the next
     * call fetches history from scratch.
     */
    public static void removeLoop() {
        loopHandler.removeCallbacksAndMessages(null);
        loopBoolean.set(false);
        findMsgBoolean.set(false);
        currentShowIndex = 0;
        c2cVisitorAvatarList.clear();
    }

    /**
     * Returns the current step of the 1→2→3 cycle kept by refreshVisitorTypeWhenClick.
     */
    public static int getVisitorType() {
        return visitorType;
    }

    private static int visitorType = 1;

    /**
     * Moves from 1 to 2 only if genderNumber is above 0, and from 2 to 3 only if cityNumber is
     * above 0; every other case goes back to 1. For example, at 1 with genderNumber 0 it stays at
     * 1, and at 3 it always returns to 1.
     */
    public static void refreshVisitorTypeWhenClick(VisitorNoticeBean visitorNoticeBean) {
        if (visitorType == 1 && visitorNoticeBean.genderNumber > 0) {
            visitorType = 2;
        } else if (visitorType == 2 && visitorNoticeBean.cityNumber > 0) {
            visitorType = 3;
        } else {
            visitorType = 1;
        }
    }

    /**
     * Start of the setter chain; nothing set through it shows until build() runs.
     */
    public UserHeaderView with() {
        return this;
    }

    public UserHeaderView setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public UserHeaderView setAvatarStatus(AvatarStatus avatar) {
        this.avatarStatus = avatar;
        return this;
    }

    /**
     * A null value makes setHeadIV return early, which leaves the image that was shown before.
     */
    public UserHeaderView setAvatar(Object url) {
        this.headUrl = url;
        return this;
    }

    public UserHeaderView setBlurred(boolean isBlurred) {
        this.isBlurred = isBlurred;
        return this;
    }

    public UserHeaderView setType(int type) {
        this.type = type;
        return this;
    }

    public UserHeaderView setDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
        return this;
    }

    public UserHeaderView setPlayVipAnim(boolean playVipAnim) {
        this.playVipAnim = playVipAnim;
        return this;
    }

    public UserHeaderView setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * A listener is added at once for a real room id. Clearing liveUrl later does not remove it,
     * but onClick then falls through to the listeners.
     */
    public UserHeaderView setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        if (!TextUtils.isEmpty(liveUrl) && !"0".equals(liveUrl)) {
            rootFl.setOnClickListener(this);
        }
        return this;
    }

    public UserHeaderView setIsLive(int isLive) {
        this.isLive = isLive;
        return this;
    }

    public UserHeaderView setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    public UserHeaderView setMineHeadUrl(String isUrl) {
        mIsMineHeadUrl = isUrl;
        return this;
    }

    public UserHeaderView setShowVip(int show) {
        this.showVip = show;
        return this;
    }

    /**
     * Sets a square size in pixels, replacing any XML size, and takes effect on the next build().
     */
    public UserHeaderView setHeaderWH(int wh) {
        this.mHeaderWidth = wh;
        mHeaderHeight = wh;
        return this;
    }

    /**
     * Passing null does not remove the click listener that an earlier call put on rootFl.
     */
    public UserHeaderView setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
        if (this.headerListener != null) {
            rootFl.setOnClickListener(this);
        }
        return this;
    }

    /**
     * When no status or decoration applies, this still enlarges the outer frame, so this avatar
     * lines up with avatars that wear a decoration.
     */
    public UserHeaderView setShowDefaultDecoration(boolean showDefaultDecoration) {
        this.showDefaultDecoration = showDefaultDecoration;
        return this;
    }

    public UserHeaderView setDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
        return this;
    }

    public void setIsMainTag(int isMainTag) {
        mIsMainTag = isMainTag;
    }

    /**
     * Must run after the setters and may run again to apply new values. It sizes three frames from
     * the header size, sets the badge, and chooses between the status animation, a decoration
     * image or reserved space.
     */
    public void build() {

        // setHeadIV hides the badge, so the badge is shown again on the next line and the type
        // switch below can hide it.
        setHeadIV(headUrl, mIsMineHeadUrl);

        userTypeIV.setVisibility(View.VISIBLE);

        headFL.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams headLayoutParams = (FrameLayout.LayoutParams)headFL.getLayoutParams();
        headLayoutParams.width = mHeaderWidth;
        headLayoutParams.height = mHeaderHeight;
        headFL.setLayoutParams(headLayoutParams);

        // exeraFl starts at avatar size; the decoration branches below enlarge it to four thirds.
        FrameLayout.LayoutParams exeraParams = (FrameLayout.LayoutParams)exeraFl.getLayoutParams();
        exeraParams.width = mHeaderWidth;
        exeraParams.height = mHeaderHeight;
        exeraFl.setLayoutParams(exeraParams);

        FrameLayout.LayoutParams svgaParams = (FrameLayout.LayoutParams)svgaImageView.getLayoutParams();
        // The status animation is four thirds of the avatar, for example 60 px becomes 80 px,
        // truncated to int.
        svgaParams.width = (int) (mHeaderWidth * 1.3333334F);
        svgaParams.height = (int) (mHeaderHeight * 1.3333334F);
        svgaImageView.setLayoutParams(svgaParams);

        // Every build clears any scale animation on the image and hides both live-ring views.
        headIV.clearAnimation();
        headLivingBG.setVisibility(View.GONE);
        headLivingBGIV.setVisibility(View.GONE);

        // Types 1 to 5 each pick a badge; any other value, including 0, hides it.
        switch (type) {
            case 1 :
                userTypeIV.setImageResource(R.mipmap.icon_mvp);
                break;
            case 2 :
                userTypeIV.setImageResource(R.mipmap.icon_v);
                break;
            case 3 :
                userTypeIV.setImageResource(R.mipmap.icon_vt);
                break;
            case 4:
                userTypeIV.setImageResource(R.mipmap.icon_v_group);
                break;
            case 5:
                userTypeIV.setImageResource(R.mipmap.icon_agency_v);
                break;
            default:
                userTypeIV.setVisibility(View.GONE);
                break;
        }

        svgaImageView.setVisibility(View.GONE);
        // Order of priority: status animation, then decoration icon, then reserved space, then
        // nothing. The status branch keeps exeraFl at avatar size.
        if (avatarStatus != null && avatarStatus.type != 0) {
            svgaImageView.setVisibility(View.VISIBLE);
            headDecorationIv.setVisibility(View.INVISIBLE);
            // An animation that is already running is not restarted when build() is called again.
            if (!svgaImageView.isAnimating()) {
                displaySvga();
            }
        } else if (avatarDecoration != null && !TextUtils.isEmpty(avatarDecoration.icon)) {

            float headerW = mHeaderWidth * 1.3333334F;
            float headerH = mHeaderHeight * 1.3333334F;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) exeraFl.getLayoutParams();
            layoutParams.width = (int) headerW;
            layoutParams.height = (int) headerH;
            exeraFl.setLayoutParams(layoutParams);

            headDecorationIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, avatarDecoration==null?"": avatarDecoration.icon, headDecorationIv);
        } else if (showDefaultDecoration) {
            float headerW = mHeaderWidth * 1.3333334F;
            float headerH = mHeaderHeight * 1.3333334F;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) exeraFl.getLayoutParams();
            layoutParams.width = (int) headerW;
            layoutParams.height = (int) headerH;
            exeraFl.setLayoutParams(layoutParams);
            // INVISIBLE, not GONE, so the decoration image still takes up its space.
            headDecorationIv.setVisibility(View.INVISIBLE);
        } else {
            headDecorationIv.setVisibility(View.GONE);
        }

        if (userTypeIV.getVisibility() == View.VISIBLE) {
            // Posted so that it runs after layout; before layout, getWidth and getHeight return 0.
            exeraFl.post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams layoutParams = (LayoutParams)userTypeIV.getLayoutParams();
                    int headerW = headFL.getWidth();
                    int headerH = headFL.getHeight();
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    // The margins move the badge from exeraFl's bottom-right corner to the
                    // avatar's corner. For example, an 80 px frame around a 60 px head gives a
                    // margin of 10 and a badge of 60 / 3.5 = 17 px.
                    int rightMargin = (int) ((exeraFl.getWidth() - headerW) / 2F);
                    int bottomMargin = (int) ((exeraFl.getHeight() - headerH) / 2F);
                   Log.d(TAG, "headerW： " + headerW
                            + " headerH：" + headerH
                            + " paramsW: " + layoutParams.width
                            + " paramsH: "+ layoutParams.height
                            + " rightMargin: "+ rightMargin
                            + " bottomMargin: "+ bottomMargin);
                    // Clamped at 0 in case exeraFl ends up smaller than the head.
                    layoutParams.rightMargin = rightMargin < 0 ? 0 : rightMargin;
                    layoutParams.bottomMargin = bottomMargin < 0 ? 0 : bottomMargin;
                    layoutParams.width = (int)(headerW / 3.5F);
                    layoutParams.height = (int)(headerH / 3.5F);
                    userTypeIV.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Public so callers can swap only the image without running build(). A null url leaves the
     * view as it was.
     */
    public void setHeadIV(Object headUrl, String isUrl) {
        if (headUrl == null) {
            return;
        }
        userTypeIV.setVisibility(GONE); //切换图片时先隐藏身份图标
        // A defaultRes of 0 means no custom placeholder was set, so the built-in default is used.
        int resId = defaultRes != 0 ? defaultRes : R.mipmap.default_header_icon;

        if (isBlurred) {
            // The blurred path uses defaultRes or the built-in image both as placeholder and on
            // error, cropping to the center before the blur.
            RequestOptions options = new RequestOptions().placeholder(resId).error(resId).transform(new CenterCrop(), new ToolkitBlurTransformation(25, 4));
            Glide.with(mContext)
                    .load(headUrl)
                    .apply(options)
                    .into(headIV);
        } else if (!TextUtils.isEmpty(isUrl)) {
            // A non-empty isUrl picks a placeholder by the logged-in user's gender: 1 gives the
            // male image, and any other value gives the female one.
            if (UserConfig.getInstance().getGender() == 1) {
                GlideUtil.loadIcon(mContext, headUrl, headIV,R.mipmap.icon_default_head_man);
            } else {
                GlideUtil.loadIcon(mContext, headUrl, headIV,R.mipmap.icon_default_head_woman);
            }
        } else {
            GlideUtil.loadIcon(mContext, headUrl, headIV, resId);
        }

        // wxHeadIV shows only when uid is the logged-in user and either the url contains a fixed
        // host string or isDefaultAvatar is 1.
        if (!headUrl.toString().contains("thirdwx.qlogo.cn") && isDefaultAvatar != 1) {
            wxHeadIV.setVisibility(GONE);
        } else if (uid.equals(UserConfig.getInstance().getUid())) {
            wxHeadIV.setVisibility(VISIBLE);
        } else {
            wxHeadIV.setVisibility(GONE);
        }

    }

    /**
     * Gives callers the inner image view so they can load or style it directly.
     */
    public RoundRectImageView getHeadImageView() {
        return headIV;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Pulses headFL between 1.05x and 1.1x around its center without end, while the ring on
     * headLivingBGIV grows to 1.2x and fades out each second.
     */
    private void playLiveSVGA() {
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.05f, 1.1f, 1.05f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(1000);
        scaleAnimation1.setFillAfter(false);
        scaleAnimation1.setRepeatCount(Animation.INFINITE);
        headLivingBG.setVisibility(View.VISIBLE);
        headLivingBGIV.setVisibility(VISIBLE);
        headFL.startAnimation(scaleAnimation1);

        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation ha = new AlphaAnimation(1.0F, 0.0F);
        // The pivot types of 1 are Animation.RELATIVE_TO_SELF, so the ring scales around its
        // center.
        ScaleAnimation sa = new ScaleAnimation(
                1.0F,
                1.2F,
                1.0F,
                1.2F,
                1,
                0.5F,
                1,
                0.5F
        );

        ha.setRepeatCount(Animation.INFINITE);
        sa.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(ha);
        animationSet.addAnimation(sa);
        // The set's duration is passed on to both children, and each child also repeats without
        // end.
        animationSet.setDuration(1000);
        animationSet.setFillAfter(false);
        animationSet.setRepeatCount(Animation.INFINITE);
        headLivingBGIV.startAnimation(animationSet);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        thisViewListener = l;
        if (thisViewListener != null) { //自己设置的 点击事件 触发.
            rootFl.setOnClickListener(this);
        }
    }

    /**
     * When both are set, this listener wins over the one given to setOnClickListener.
     */
    public interface OnHeaderListener {
        void onClickAvatar();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rootFl) {
            if (avatarStatus != null && avatarStatus.type != 0) {
                if (TextUtils.isEmpty(avatarStatus.relationId)) {
                    if (headerListener != null) {
                        headerListener.onClickAvatar();
                    } else if (thisViewListener != null) {
                        thisViewListener.onClick(this);
                    }
                    return;
                }
                switch (avatarStatus.type) {
                    case 1:
                    case 1000:
                        if (avatarStatus.type == 1000) {
                            // The analytics event is sent only for type 1000, before the live room
                            // opens.
                            MobAgentUtils.addAgent(mContext, "xqd_chatpage_liveprofilep_click"); //埋点:聊天页
                        }
                        ActivityConTroller.jumpLive(mContext, Integer.parseInt(avatarStatus.relationId));
                        break;
                    case 2:
                    case 3:
                        KTVRoomManager.getInstance().loginRoom(mContext, Integer.parseInt(avatarStatus.relationId));
                        break;
                    default:
                        break;
                }
            } else if (!TextUtils.isEmpty(liveUrl) && !"0".equals(liveUrl)) {
                ActivityConTroller.jumpLive(mContext, Integer.parseInt(liveUrl));
            } else if (headerListener != null) {
                headerListener.onClickAvatar();
            } else {
                if (thisViewListener != null) {
                    thisViewListener.onClick(this);
                }
            }
        }
    }

    /**
     * Maps the status type to a bundled asset, with types 1 and 1000 sharing one. Any other type
     * returns and leaves the view as it was. Decoding runs async, and only a success replaces the
     * drawable and starts it.
     */
    private void displaySvga() {
        String url;
        switch (avatarStatus.type) {
            case 1000:
            case 1:
                url = "head_live.svga";
                break;
            case 2:
                url = "head_ktv.svga";
                break;
            case 3:
                url = "head_live_chat.svga";
                break;
            default:
                return;
        }
        SVGAParser svgaParser = new SVGAParser(getContext());
        svgaParser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onFinishInflate() {
        // Runs only when this view is inflated from XML, after its children are in place.
        super.onFinishInflate();
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks on the server that the room is still open before entering it. For type 1, live status
     * 3 enters the live room; otherwise it shows a toast and opens the profile. For types 2 and 3,
     * room status 3 logs into the KTV room. With no status, or type 0, it opens the profile
     * straight away; type 1000 and other types do nothing.
     */
    public static void toPage(Context mContext, AvatarStatus avatarStatus, String uid) {
        if (avatarStatus != null && avatarStatus.type != 0) {
            switch (avatarStatus.type) {
                case 1:
                    MobAgentUtils.addAgent(mContext, "xqd_newuserpage_liveprofilep_click"); //埋点
                    // Type 1 with an empty relationId only records the analytics event.
                    if (!TextUtils.isEmpty(avatarStatus.relationId)) {
                        RetrofitManager.getRetrofit().create(IBaseApi.class)
                                .fetchLiveDetail(Integer.parseInt(avatarStatus.relationId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {
                                    @Override
                                    public void onSuccess(LiveDetailBean liveDetailBean) throws Exception {
                                        super.onSuccess(liveDetailBean);
                                        if (liveDetailBean != null && liveDetailBean.getLiveStatus() == 3) {
                                            AppToast.showCustomText1(mContext, "已进入该直播间");
                                            ActivityConTroller.jumpLive(mContext, Integer.parseInt(avatarStatus.relationId));
                                        } else {
                                            AppToast.showCustomText1(mContext, "对方已结束直播");
                                            ActivityConTroller.toUserDetail(mContext, uid, new Pair<>("uid", uid), new Pair<>("pagename", "交友"));
                                        }
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        if (code > 0 && !TextUtils.isEmpty(msg)) {
                                            AppToast.showCustomText1(mContext, msg);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                    break;
                case 2:
                case 3:
                    RetrofitManager.getRetrofit().create(IKTVApi.class)
                            .fetchKTVRoomInfo(String.valueOf(avatarStatus.relationId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<RoomInfo>(mContext) {
                                @Override
                                public void onSuccess(RoomInfo roomInfo) throws Exception {
                                    super.onSuccess(roomInfo);
                                    // Status 3 counts as still open; the toast text depends on
                                    // whether the type is 3 or 2.
                                    if (roomInfo.status == 3) {
                                        if (avatarStatus.type == 3) {
                                            AppToast.showCustomText1(mContext, "已进入该语聊室");
                                        } else if (avatarStatus.type == 2) {
                                            AppToast.showCustomText1(mContext, "已进入该唱歌房");
                                        }
                                        KTVRoomManager.getInstance().loginRoom(mContext, Integer.parseInt(avatarStatus.relationId));
                                    } else {
                                        if (avatarStatus.type == 3) {
                                            AppToast.showCustomText1(mContext, "对方已结束语聊");
                                        } else if (avatarStatus.type == 2) {
                                            AppToast.showCustomText1(mContext, "对方已结束唱歌");
                                        }
                                        ActivityConTroller.toUserDetail(mContext, uid, new Pair<>("uid", uid), new Pair<>("pagename", "交友"));
                                    }
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    if (code > 0 && !TextUtils.isEmpty(msg)) {
                                        AppToast.showCustomText1(mContext, msg);
                                    }
                                    return code > 0;
                                }
                            });
                    break;
            }
        } else {
            ActivityConTroller.toUserDetail(mContext, uid, new Pair<>("uid", uid), new Pair<>("pagename", "交友"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (avatarStatus != null) {
            svgaImageView.stopAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Pairs with the stop on detach, so the animation plays again whenever the view comes back
        // with a non-zero status type.
        super.onAttachedToWindow();
        if (avatarStatus != null && avatarStatus.type != 0) {
            displaySvga();
        }
    }
}
