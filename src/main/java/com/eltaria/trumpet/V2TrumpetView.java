/*
 * Shows one announcement item, either a TrumpetQueueBean or a TopAnnouncementBean.ListBean, as a
 * floating banner made of a remote SVGA animation, a scrolling text view, an optional button label
 * and an optional full-screen particle effect. init stores the item and binds the child views. It
 * then decodes the animation, and on success or on failure schedules the marquee through
 * playSpanAnimView; on success it may also start playGlobalAnimView. A click on the root layout
 * either joins the recruiting group, voice room, singing room or live room, leaving the current
 * room first, or opens the item's jump url or the trumpet list. clear and onDetachedFromWindow
 * stop pending work and release the particle view.
 */
package com.eltaria.trumpet;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzf.easyfloat.EasyFloat;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.bean.TopAnnouncementBean;
import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.ktv.KtvFloatUtil;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.floatview.FloatWindowLiveView;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.widget.TrumpetGiftView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 公告
 */
public class V2TrumpetView extends FrameLayout {
  private String TAG = V2TrumpetView.class.getSimpleName();
  V2TrumpetSpannableView trumpetSpanView;
  TextView btnTv;
  SVGAImageView svgIv;
  TrumpetGiftView trumpetGiftView;
  /**
   * Copied from getRollTimes only on the SVGA success path, so it keeps its earlier value when
   * parsing fails or the item is not a TrumpetQueueBean.
   */
  int totalRollTimes;

  /**
   * The item being shown. It is shared by the click listener and the delayed marquee runnable,
   * which read it when they run rather than when they are created.
   */
  Object object;
  /**
   * Pending messages on this handler are dropped in both clear and onDetachedFromWindow.
   */
  final Handler spanHandler = new Handler();


  public V2TrumpetView(@NonNull Context context) {
    super(context);
  }

  public V2TrumpetView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Compared with String.valueOf(recruitId) on click; a match shows an "already in" toast instead
   * of navigating.
   */
  String sourceId;
  int pageType;

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  /**
   * @param object 公告消息
   */
  public void init(@NonNull Object object) {
    // The field is assigned before the null check, so init(null) leaves the view with no item, and
    // hasData then reports false.
    this.object = object;
    if (object == null) return;
    // The children are found by id, so the layout must already be inflated into this view before
    // init runs.
    svgIv = (SVGAImageView) findViewById(R.id.svgIv);
    trumpetSpanView = (V2TrumpetSpannableView) findViewById(R.id.trumpetSpanView);
    trumpetGiftView = (TrumpetGiftView) findViewById(R.id.trumpetGiftView);
    btnTv = (TextView) findViewById(R.id.btnTv);
    SVGAParser parser = new SVGAParser(getContext());
    try {
      // The animation address is the remote file base joined with a path taken from a string
      // resource.
      String url = NetContants.getRemoteFileUrl() + getContext().getResources().getString(R.string.remote_file_url_trumpet_float_anim);
      parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NonNull final SVGAVideoEntity svgaVideoEntity) {
          svgIv.setImageDrawable(new SVGADrawable(svgaVideoEntity));
          // Plays once; onFinished then fires, and clearsAfterStop(false) keeps the last drawn
          // frame on screen.
          svgIv.setLoops(1);
          svgIv.setClearsAfterStop(false);//播放完成不恢复
          svgIv.setCallback(new SVGACallback() {

            @Override
            public void onFinished() {
              // Example: a 60-frame animation rests on frame 50. With 10 frames or fewer, the
              // animation stays where it stopped.
              int frameCount = svgaVideoEntity.getFrames();
              if (10 < frameCount)
                svgIv.stepToFrame(frameCount - 10, false);//停在倒数第10帧
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }
          });
          svgIv.startAnimation();
          boolean canShowGlobal = false;
          if (object instanceof TrumpetQueueBean) {
            TrumpetQueueBean trumpetQueueBean = (TrumpetQueueBean) object;
            // The particle effect is only for the receiver or the sender. It also needs a
            // non-empty particle image and isShowParticle equal to 1.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(trumpetQueueBean.getReceiverId())) ||
              UserConfig.getInstance().getUid().equals(String.valueOf(trumpetQueueBean.getSenderUid()))) {
              canShowGlobal = !TextUtils.isEmpty(trumpetQueueBean.getParticleImg()) && trumpetQueueBean.getIsShowParticle() == 1;

            }

            if (canShowGlobal) {
              //全局动效
              playGlobalAnimView(trumpetQueueBean.getParticleImg());
            }
            totalRollTimes = trumpetQueueBean.getRollTimes();
          }
          // The marquee starts 1500 ms after the float animation is parsed, or after parsing
          // fails.
          playSpanAnimView(1500);
        }

        @Override
        public void onError() {
          // The marquee is still scheduled when decoding fails, so the text appears without the
          // animation.
          playSpanAnimView(1500);
        }
      });
    } catch (MalformedURLException e) {
      // When the address cannot be built, neither callback runs, so the marquee is not scheduled
      // from here.
      e.printStackTrace();
    }
    if (object instanceof TrumpetQueueBean) {
      TrumpetQueueBean trumpetQueueBean = (TrumpetQueueBean) object;
      // Channel 1 is labelled as user-initiated; every other channel value is labelled as
      // official.
      MobAgentUtils.addAgent(getContext(), "xqd_show_newhorn", new Pair<>("type", trumpetQueueBean.getChannel() == 1 ? "用户发起" : "官方发起"));
    }

    // The text is bound at once, while the marquee is shown only later by playSpanAnimView.
    trumpetSpanView.initData(object);
    findViewById(R.id.rootCl).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d(TAG, "trumpetSpanViewClick");
        // This stays empty for any item type other than the two checked below. That leads to the
        // trumpet list page.
        String url = "";
        if (object instanceof TopAnnouncementBean.ListBean) {
          TopAnnouncementBean.ListBean bean = (TopAnnouncementBean.ListBean) object;
          url = bean.getPagePath();
        } else if (object instanceof TrumpetQueueBean) {
          TrumpetQueueBean bean = (TrumpetQueueBean) object;
          url = bean.getJumpUrl();
          MobAgentUtils.addAgent(getContext(), "xqd_click_newhorn", new Pair<>("type",
            bean.getChannel() == 1 ? "用户发起" : "官方发起"), new Pair<>("name", String.valueOf(bean.getTypeId())));
          // The recruit path runs only when both type and id are positive. The switch is always
          // followed by return, so a recruit item never uses its jump url, and an unknown recruit
          // type does nothing.
          if (bean.getRecruitType() > 0 && bean.getRecruitId() > 0) {
            switch (bean.getRecruitType()) {
              case 2:// 群组
                MobAgentUtils.addAgent(getContext(), "xqd_click_groupchat_trumpet_recruit_banner");
                // Example: recruitId 123 with sourceId "123" shows the toast and stops. Any other
                // sourceId, including null, joins the group.
                if (String.valueOf(bean.getRecruitId()).equals(sourceId)) {
                  AppToast.showCustomText1(getContext(), "已进入该群");
                  return;
                } else
                  joinGroup(String.valueOf(bean.getRecruitId()));
                break;
              case 3: // = 3,// 语聊房
              case 4:// = 4// 唱歌房
                MobAgentUtils.addAgent(getContext(), "xqd_click_livehouse_trumpet_recruit_banner",
                  new Pair<>("type", bean.getRecruitType() == 3 ? "语聊房" : "唱歌房"));
                // A non-null room info means the user is in a voice or singing room. If it is the
                // same room, or the user's role is not 1, the user is told and nothing happens.
                // Otherwise that room is closed before the new one is entered.
                if (KTVRoomManager.getInstance().getRoomInfo() != null) {
                  if (String.valueOf(bean.getRecruitId()).equals(sourceId)) {
                    AppToast.showCustomText1(getContext(), bean.getRecruitType() == 3 ? "您已在该语聊房内" : "您已在该唱歌房内");
                    return;
                  }
                  if (KTVRoomManager.getInstance().getmMyUserInfo().getRole() != 1) {
                    AppToast.showCustomText1(getContext(), "您在麦上无法进入");
                    return;
                  }
                  if (EasyFloat.appFloatIsShow("ktvFloat")) {//K歌、语聊悬浮窗关闭
                    try {
                      // The static closeRoom is called by reflection. Any exception is printed,
                      // and the flow still reaches loginRoom.
                      KtvFloatUtil.class.getMethod("closeRoom").invoke(null);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    if (!ActivityManager.getInstance().isFinish("KTVRoomActivity")) {
                      BroadcastManager.newBuilder(getContext(), ".ktv.room.audience.force.close")
                        .sendBroadCast();
                    }
                  }
                } else if (!ActivityManager.getInstance().isFinish("LiveRoomAudienceActivity") ||
                  !ActivityManager.getInstance().isFinish("LiveRoomAnchorActivity") ||
                  EasyFloat.appFloatIsShow("liveFloat")) {
                  //自己在麦上时不能进入
                  Object ob = null;
                  try {
                    ob = LiveSeatHelper.class.getMethod("getSeatUserByUid", String.class).invoke(null, UserConfig.getInstance().getUid());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  if (ob != null) {
                    AppToast.showCustomText1(getContext(), "您在麦上无法进入");
                    return;
                  }
                  if (EasyFloat.appFloatIsShow("liveFloat")) {//直播悬浮窗关闭
                    try {
                      FloatWindowLiveView.class.getMethod("closeRoom").invoke(null);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    BroadcastManager.newBuilder(getContext(), ".live.room.audience.force.close")
                      .sendBroadCast();
                  }
                }
                // Reached on every path of this case without an early return, including after a
                // failed reflective close.
                KTVRoomManager.getInstance().loginRoom(getContext(), bean.getRecruitId(), "小喇叭招募");
                break;
              case 1:// = 1,// 直播间
                // A button text containing "红包" is counted as a red-envelope click; all others
                // count as a live recruit click.
                if (!TextUtils.isEmpty(bean.getButtonText()) && bean.getButtonText().contains("红包")) {
                  MobAgentUtils.addAgent(getContext(), "xqd_click_livebroadcast_redenvelope_floatingscreen");
                } else {
                  MobAgentUtils.addAgent(getContext(), "xqd_click_live_trumpet_recruit_banner");
                }
                // The delay stays 0 unless a live room had to be left. In that case it is 1000 ms,
                // so jumpLive runs one second after the close call or broadcast.
                long postTime = 0;
                // This branch has no same-room check, unlike the live-room branch below; it only
                // checks the role and closes the voice or singing room.
                if (KTVRoomManager.getInstance().getRoomInfo() != null) {
                  if (KTVRoomManager.getInstance().getmMyUserInfo().getRole() != 1) {
                    AppToast.showCustomText1(getContext(), "您在麦上无法进入");
                    return;
                  }
                  if (EasyFloat.appFloatIsShow("ktvFloat")) {//K歌、语聊悬浮窗关闭
                    try {
                      KtvFloatUtil.class.getMethod("closeRoom").invoke(null);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    if (!ActivityManager.getInstance().isFinish("KTVRoomActivity")) {
                      BroadcastManager.newBuilder(getContext(), ".ktv.room.audience.force.close")
                        .sendBroadCast();
                    }
                  }
                } else if (ActivityManager.getInstance().isFinish("LiveRoomAudienceActivity") &&
                  ActivityManager.getInstance().isFinish("LiveRoomAnchorActivity") &&
                  !EasyFloat.appFloatIsShow("liveFloat")) {
                } else {
                  //已在该直播间内则不再进入
                  if (String.valueOf(bean.getRecruitId()).equals(V2TrumpetView.this.sourceId)) {
                    AppToast.showCustomText1(getContext(), "您已在该直播间内");
                    return;
                  }
                  //自己在麦上时不能进入
                  Object ob = null;
                  try {
                    ob = LiveSeatHelper.class.getMethod("getSeatUserByUid", String.class).invoke(null, UserConfig.getInstance().getUid());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  if (ob != null) {
                    AppToast.showCustomText1(getContext(), "您在麦上无法进入");
                    return;
                  }
                  if (EasyFloat.appFloatIsShow("liveFloat")) {//直播悬浮窗关闭
                    try {
                      FloatWindowLiveView.class.getMethod("closeRoom").invoke(null);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    BroadcastManager.newBuilder(getContext(), ".live.room.audience.force.close")
                      .sendBroadCast();
                  }
                  postTime = 1000;
                }

                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    ActivityConTroller.jumpLive(getContext(), bean.getRecruitId(), "小喇叭招募");
                  }
                }, postTime);
                break;
            }
            return;
          }
        }
        // With no url, the trumpet list opens with a default parameter bean.
        if (TextUtils.isEmpty(url)) {
          ARouter.getInstance().build("/app/TrumpetListActivity")
            .withParcelable("trumpetParameterBean", new TrumpetParameterBean())
            .navigation(getContext());
        } else {
          // Links to huimai live pages open by parsed id. An empty id does nothing, and a parse
          // exception falls back to the generic toPage route.
          if (url.startsWith("xqd://huimai/live")) {
            try {
              String id = ActivityConTroller.parseID(url);
              if (!TextUtils.isEmpty(id)) {
                ActivityConTroller.jumpHuimaiLiveById(getContext(), id, "小喇叭");
              }
            } catch (Exception e) {
              e.printStackTrace();
              ActivityConTroller.toPage(getContext(), url);
            }
          } else {
            ActivityConTroller.toPage(getContext(), url);
          }
        }
      }
    });
  }

  private void joinGroup(final String groupId) {
    // The dialog is shown before the request and cancelled in both the success and the error
    // callback.
    ProgressDialog.show(getContext(), false);
    RetrofitManager.getRetrofit().create(IBaseApi.class).joinIsland(groupId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(getContext()) {
        @Override
        public void onSuccess(String data) throws Exception {
          ProgressDialog.cancel();
          JSONObject object = new JSONObject(data);
          boolean isAdd = object.optBoolean("joinStatus");
          String joinLevel = object.optString("level");
          // joinStatus false with a non-empty level shows the level-limit dialog and stops.
          // joinStatus false with an empty level still takes the success path below.
          if (!isAdd && !TextUtils.isEmpty(joinLevel)) {
            // 等级不足
            DialogUtil.showLevelLimitDialog(V2TrumpetView.this.getContext(), joinLevel, "已经加入不少群组啦，先去和群友聊聊，努力升级再加入更多有趣的群组吧！", true);
            return;
          }
          String chatRoomMsg = object.optString("chatRoomMsg");
          // An optional server message is shown before the fixed success toast; then the group
          // detail page opens.
          if (!TextUtils.isEmpty(chatRoomMsg))
            AppToast.showCustomText1(V2TrumpetView.this.getContext(), chatRoomMsg);

          AppToast.showCustomText1(V2TrumpetView.this.getContext(), "加入群组成功");
          ARouter.getInstance().build("/app/IslandDetailActivity")
            .withString("GID", groupId)
            .navigation(V2TrumpetView.this.getContext());
        }
      }, new ThrowableConsumer(getContext()) {
        @Override
        public boolean onErrorAll(int i, String s) throws Exception {
          ProgressDialog.cancel();
          // A toast appears only for a positive error code. The returned boolean is the same test.
          if (i > 0) {
            AppToast.makeShortToast(V2TrumpetView.this.getContext(), s);
          }
          return i > 0;
        }
      });
  }

  /**
   * 播放全屏粒子动画
   *
   * @param globalUrl 粒子图片地址
   */
  private void playGlobalAnimView(String globalUrl) {
    if (trumpetGiftView == null) return;
    // An empty url, or a host activity that is finishing or destroyed, releases the particle view
    // and skips loading.
    if (TextUtils.isEmpty(globalUrl)) {
      trumpetGiftView.release();
      return;
    } else if (getContext() instanceof Activity) {
      if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
        trumpetGiftView.release();
        return;
      }
    }

    ViewGroup.LayoutParams params = trumpetGiftView.getLayoutParams();
    // The cast requires the particle view to sit directly in this FrameLayout. Its size is set to
    // the full screen in pixels.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
    layoutParams.width = DensityUtil.getScreenWidth(getContext());
    layoutParams.height = DensityUtil.getScreenHeight(getContext());

    trumpetGiftView.setLayoutParams(layoutParams);
    Glide.with(getContext()).asBitmap().load(globalUrl).into(new CustomTarget<Bitmap>() {

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
      }

      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {

      }

      @Override
      public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The view is made visible first, and configuration is posted so that it runs after the
        // new layout pass. The effect uses size 20 and speed 8, plays once, and hides and releases
        // itself when it ends.
        trumpetGiftView.setVisibility(VISIBLE);
        trumpetGiftView.post(new Runnable() {
          @Override
          public void run() {
            trumpetGiftView.setGiftAnimationSize(20).setGiftAnimationSpeed(8)
                    .setGiftBitMap(resource).setIsLoop(false)
                    .setListener(new TrumpetGiftView.OnAnimListener() {
                        @Override
                        public void onAnimEnd() {
                            trumpetGiftView.setVisibility(GONE);
                            trumpetGiftView.release();
                        }
                    }).start(true);
          }
        });
      }
    });
  }

  /**
   * @param dur 延遲播放的時間
   */

  //播放跑马灯动画。
  private void playSpanAnimView(long dur) {
    // Nothing is scheduled for a finishing or destroyed activity. A non-Activity context skips
    // this check.
    if (getContext() instanceof Activity) {
      if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
        return;
      }
    }
    // The runnable runs on trumpetSpanView's queue after dur milliseconds and reads the object
    // field at that time.
    trumpetSpanView.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The button is hidden first. It shows again only for a queue item with non-empty button
        // text.
        btnTv.setVisibility(GONE);
        if (object instanceof TrumpetQueueBean) {
          String buttonText = ((TrumpetQueueBean) object).getButtonText();
          if (!TextUtils.isEmpty(buttonText)) {
            btnTv.setText(buttonText);
            btnTv.setVisibility(VISIBLE);
            // The red-envelope show event needs both "红包" in the text and recruit type 1, the live
            // room type.
            if (buttonText.contains("红包") && ((TrumpetQueueBean) object).getRecruitType() == 1)
              MobAgentUtils.addAgent(getContext(), "xqd_show_livebroadcast_redenvelope_floatingscreen");

          }
        }
        trumpetSpanView.setVisibility(VISIBLE);
        trumpetSpanView.startAnim(object);
      }
    }, dur);
  }

  /**
   * Drops the item and the sourceId, so hasData becomes false. It also releases the particle
   * effect and cancels the marquee animator if one exists.
   */
  public void clear() {
    object = null;
    sourceId = null;
    spanHandler.removeCallbacksAndMessages(null);
    if (trumpetGiftView != null) {
      trumpetGiftView.release();
      trumpetGiftView.setVisibility(View.GONE);
    }
    if (trumpetSpanView != null && trumpetSpanView.animator != null) {
      trumpetSpanView.animator.cancel();
    }
  }

  public Object getData() {
    return object;
  }

  public boolean hasData() {
    return object != null;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    spanHandler.removeCallbacksAndMessages(null);
    if (trumpetGiftView != null) {
      trumpetGiftView.release();
      trumpetGiftView.setVisibility(View.GONE);
    }
    if (trumpetSpanView != null && trumpetSpanView.animator != null) {
      trumpetSpanView.animator.cancel();
    }
  }
}
