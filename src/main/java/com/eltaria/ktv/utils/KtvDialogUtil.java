/*
 * Builds the KTV room dialogs with the ADialog builder: each is centred, 80% of the width, wraps
 * its content height and is built with outsideTouchable(false). showKtvDialogFromHost first asks
 * the server for a room the current user hosts. Only when one comes back does it offer to enter or
 * close that room, and closing sends a second request behind a progress dialog. The other methods
 * show fixed-content dialogs for adding a group, confirming a chosen group and a host warning,
 * handing the confirm click to the caller's listener. Exposures and button clicks are logged as
 * MobAgentUtils events.
 */
package com.eltaria.ktv.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.adpater.AutoDialogPagerAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AutoBannerBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.viewpager.AutoScrollViewWidthPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KtvDialogUtil {

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, where the
     * dialog is built. The context must still be usable when the response arrives.
     */
    public static void showKtvDialogFromHost(Context context) {
        IKTVApi ktvApi = RetrofitManager.getRetrofit().create(IKTVApi.class);
        ktvApi.getKtvFromHost().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<RoomListInfo.RoomListDTO>(context) {
                    @Override
                    public void onSuccess(RoomListInfo.RoomListDTO bean) throws Exception {
                        super.onSuccess(bean);
                        // An id of 0 is treated as no hosted room, so nothing is shown and the
                        // exposure event is not logged.
                        if (bean != null && bean.id != 0) {
                            MobAgentUtils.addAgent(context, "xqd_livehouse_notice_backroom_exposure");
                            ADialog.newBuilder().with(context).layoutId(R.layout.dialog_ktv_host).viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View rootView, DismissController dismiss) {
                                    ImageView bgIv = rootView.findViewById(R.id.bgIv);
                                    TextView titleTv = rootView.findViewById(R.id.tv_title);
                                    TextView memberTv = rootView.findViewById(R.id.memberTv);
                                    TextView activeTv = rootView.findViewById(R.id.activeTv);
                                    ImageView lockIv = rootView.findViewById(R.id.lockIv);
                                    UserHeaderView userHeaderView = rootView.findViewById(R.id.roomHeadIv);
                                    TextView roomTagTv = rootView.findViewById(R.id.roomTagTv);
                                    ImageView roomAnimIv = rootView.findViewById(R.id.roomAnimIv);
                                    TextView tvCancel = rootView.findViewById(R.id.tvCancel);
                                    TextView tvConfirm = rootView.findViewById(R.id.tvConfirm);
                                    // enterCheck 0 hides the lock icon; any other value shows it.
                                    lockIv.setVisibility(bean.enterCheck == 0?View.GONE:View.VISIBLE);
                                    GlideMediaUtil.loadIcon(context,bean.bgImage,bgIv);
                                    // The header shows the current user's own avatar from
                                    // UserConfig, not a value taken from the room.
                                    userHeaderView.with().setAvatar(UserConfig.getInstance().getAvatar()).build();
                                    Glide.with(context)
                                            .asGif()
                                            .load(R.drawable.ktv_list)
                                            .into(roomAnimIv);
                                    // Type 1 labels the room tag and both buttons with voice-chat
                                    // wording; every other type gets the singing wording.
                                    if (bean.type == 1){//语聊房间
                                        roomTagTv.setTextColor(Color.parseColor("#FA4013"));
                                        roomTagTv.setText("语聊");
                                        tvCancel.setText("结束语聊房");
                                        tvConfirm.setText("进入语聊房");
                                    }else {
                                        roomTagTv.setTextColor(Color.parseColor("#4D4D4D"));
                                        roomTagTv.setText("唱歌");
                                        tvCancel.setText("结束歌房");
                                        tvConfirm.setText("进入唱歌房");
                                    }
                                    // When a song name is present, the title gets the "在唱" suffix
                                    // and is kept to one line; otherwise the plain title may wrap
                                    // to two lines.
                                    if (!TextUtils.isEmpty(bean.nowSongName)){
                                        titleTv.setMaxLines(1);
                                        titleTv.setText(bean.title+ "在唱");
                                    }else {
                                        titleTv.setMaxLines(2);
                                        titleTv.setText(bean.title);
                                    }
                                    memberTv.setText(bean.viewPeopleNumber+"人");
                                    // popularity is shown through
                                    // ToolNumberFormatBigNum.getTenThousandOfANumber rather than
                                    // as the raw number.
                                    activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.popularity));
                                }
                            }).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View dialogView) {
                                    // Logs the enter event, then joins the hosted room by its id
                                    // through KTVRoomManager.
                                    MobAgentUtils.addAgent(context, "xqd_livehouse_notice_backroom_enterroom");
                                    KTVRoomManager.getInstance().loginRoom(context,bean.id);
                                }
                            }).viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View dialogView) {
                                    MobAgentUtils.addAgent(context, "xqd_livehouse_notice_backroom_endroom");
                                    // The progress dialog stays up until one of the two callbacks
                                    // below cancels it, so both the success path and the error
                                    // path call ProgressDialog.cancel.
                                    ProgressDialog.show(context,true,"正在结束房间,请稍后...");
                                    IKTVApi ktvApi = RetrofitManager.getRetrofit().create(IKTVApi.class);
                                    // The room id is sent as its decimal string.
                                    ktvApi.ktvHouseClose(String.valueOf(bean.id)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<Object>(context) {
                                                @Override
                                                public void onSuccess(List<Object> list) throws Exception {
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(context, "房间已结束");
                                                }
                                            },new ThrowableConsumer(context){
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    // A toast appears only for a positive code, and the
                                                    // handler returns true exactly when it showed that
                                                    // toast.
                                                    if (code>0)
                                                        AppToast.showShortText(context, msg);
                                                    return code>0;
                                                }
                                            });
                                }
                            }).gravity(Gravity.CENTER).width(0.8f).height(LinearLayout.LayoutParams.WRAP_CONTENT).outsideTouchable(false).show();
                        }
                    }
                }, new ThrowableConsumer(context) {
                            // Error handling is left entirely to ThrowableConsumer's default.
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                return super.onErrorAll(code, msg);
                            }
                });
    }

    /**
     * The banner holds a single cover of type 1 built from a local drawable. The entry row runs
     * the caller's listener, and the cancel row only logs an event.
     */
    public static void showBindGroupGuideDialog(Context context,OnClickDismissListener listener){
        List<AutoBannerBean> cover = new ArrayList<>();
        AutoBannerBean coverBean = new AutoBannerBean();
        coverBean.setCoverType(1);
        coverBean.setCoverDrawId(R.mipmap.icon_dialog_create_ktv_bg);
        cover.add(coverBean);
        ADialog.ABuilder dialogBuilder = ADialog.newBuilder().with(context).layoutId(R.layout.dialog_ktvroom_create_choice)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismiss) {
                        AutoScrollViewWidthPager bannerVp = (AutoScrollViewWidthPager) rootView.findViewById(R.id.photoAlbumVP);
                        AutoDialogPagerAdapter autoBannerPagerAdapter = new AutoDialogPagerAdapter(context, cover);
                        bannerVp.setAdapter(autoBannerPagerAdapter);

                    }
                }).viewText(R.id.tv_cancel, "取消")
                .viewText(R.id.tv_entry, "去添加群组")
                .viewOnClickDismissListener(R.id.rl_entry, listener)
                .viewOnClickDismissListener(R.id.rl_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(context,"xqd_livehouse_room_group_cancel");
                    }
                });

        // Unlike showKtvDialogFromHost, this builder calls create() before show().
        dialogBuilder.width(0.8f)
                .height(LinearLayout.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false).gravity(Gravity.CENTER).create().show();
    }

    /**
     * The title and hint texts are chosen while the builder is assembled, from the current room's
     * type in KTVRoomManager, so room info must already be loaded. Type 1 uses voice-chat wording
     * and every other type uses singing wording.
     */
    public static void showSelectGroupDialog(Context context, IslandBean bean,OnClickDismissListener listener){
        ADialog.newBuilder().with(context)
                .layoutId(R.layout.dialog_select_group)
                .viewFetcher((rootView, dismiss) -> {
                    ImageView coverIv = rootView.findViewById(R.id.coverIv);
                    TextView nameTv = rootView.findViewById(R.id.nameTv);
                    TextView descTv = rootView.findViewById(R.id.descTv);
                    GlideMediaUtil.loadIcon(context,bean.getAvatar(),R.mipmap.default_icon,coverIv);
                    nameTv.setText(bean.getName());
                    // The member count is formatted with %d, so getPeopleNumber must return an
                    // integral value.
                    descTv.setText(String.format("%d人加入",bean.getPeopleNumber()));
                }).viewText(R.id.titleTv, KTVRoomManager.getInstance().getRoomInfo().type == 1?"语聊房内岛友都可以看到此群组，并且可以快速加入群组":"歌房内岛友都可以看到此群组，并且可以快速加入群组")
                .viewText(R.id.tvContent, KTVRoomManager.getInstance().getRoomInfo().type == 1?"语聊房显示10秒后会收到“群组”按钮中，点击可再次查看":"歌房显示10秒后会收到“群组”按钮中，点击可再次查看")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定添加")
                .viewOnClickDismissListener(R.id.tvConfirm,listener)
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_livehouse_room_group_affirm_cancel");
                    }
                }).width(0.8f)
                .height(LinearLayout.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false).gravity(Gravity.CENTER).create().show();
    }


    /**
     * pageName must be non-null, because equals is called on it. "ktv" and "live" pick the event
     * names; any other value logs nothing.
     */
    public static void showWarnDialogForHost(Context context,String msg,String pageName) {
        ADialog.newBuilder().with(context)
                .layoutId(R.layout.dialog_warn_host)
                .viewText(R.id.tvContent, msg)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismiss) {
                        // The page's exposure event is logged when the view fetcher runs, as the
                        // dialog's view is set up.
                        if (pageName.equals("ktv")){
                            MobAgentUtils.addAgent(context,"xqd_livehouse_system_notice");
                        }else  if (pageName.equals("live")){
                            MobAgentUtils.addAgent(context,"xqd_live_system_notice");
                        }
                        ImageView bgIv = rootView.findViewById(R.id.topIv);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgIv.getLayoutParams();
                        // The top image height follows the screen width at a 3.5 ratio: on a 1080
                        // px wide screen, 1080 / 3.5 = 308.57, which truncates to 308. The cast
                        // requires the image's parent to be a LinearLayout.
                        layoutParams.height = (int)(DensityUtil.getScreenWidth(context)/3.5f);
                        bgIv.setLayoutParams(layoutParams);
                    }
                }).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialogView) {
                // Confirm logs a page-specific button event; the caller gets no callback.
                if (pageName.equals("ktv")){
                    MobAgentUtils.addAgent(context,"xqd_livehouse_system_notice_btn");
                }else  if (pageName.equals("live")){
                    MobAgentUtils.addAgent(context,"xqd_live_system_notice_btn");
                }

            }
        }).viewOnClickDismissListener(R.id.tvCancel, null)
                .width(0.8f)
                .height(LinearLayout.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false).gravity(Gravity.CENTER).create().show();
    }
}
