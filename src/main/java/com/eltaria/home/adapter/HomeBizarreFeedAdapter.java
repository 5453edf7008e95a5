/*
 * Renders a mixed home feed list, picking one of six row layouts from each item's event_type
 * string. getItemViewType maps that string to a view-type constant, and onCreateViewHolder
 * inflates the matching layout into a matching holder class. onBindItemHolder then branches on the
 * holder's class to fill views and attach click handlers. Dynamic posts are drawn by a one-item
 * DiscoveryDynamicAdapter, after the feed item's user, time and follow data are copied into the
 * post entity; description, picture and live rows are filled directly. The two recommendation rows
 * call their view's initView once per position, tracked in two sets that callers reset with
 * deleteFollowUserSet and deleteGroupSet.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.HomeBizarreRecommendFollowerView;
import com.eltaria.common.widget.HomeBizarreRecommendGroupView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.holder.DynamicViewHolder;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.home.bean.HomeBizarreFeedBean;
import com.eltaria.home.bean.HomeBizarreFeedConstants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 最新动态列表Adapter
 */

public class HomeBizarreFeedAdapter extends ListBaseAdapter<HomeBizarreFeedBean.ListBean> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches; 4 and 5 come
     * from the event types "10001" and "10002".
     */
    public static final int DYNAMIC_TYPE = 0;
    public static final int PIC_TYPE = 1;
    public static final int DESC_TYPE = 2;
    public static final int START_LIVE_TYPE = 3;
    public static final int LOCAL_INSERT_RECOMMENDED_USER_TYPE = 4;
    public static final int LOCAL_INSERT_RECOMMENDED_GROUP_TYPE = 5;

    /**
     * Handed to every DynamicViewHolder in bindData; it stays null until setItemBtnClickListener
     * is called, so rows bound before that get a null listener.
     */
    private ItemBtnClickListener itemBtnClickListener;

    //记录已初始化的位置，避免重复初始化
    private HashSet<Integer> recommendFollowerSet = new HashSet<>();
    /**
     * Both sets hold adapter positions, not item identities. Entries are added only inside the
     * posted runnables in onBindItemHolder and removed only by the two delete methods, so a
     * recommendation row at a recorded position skips initView until the caller clears its set.
     */
    private HashSet<Integer> recommendGroupSet = new HashSet<>();

    public HomeBizarreFeedAdapter(Context context) {
        super(context);
    }

    /**
     * 清空推荐关注已初始化位置记录
     */
    public void deleteFollowUserSet(){
        // Clearing lets the next bind of a recommended-user row at any position run initView
        // again.
        if (recommendFollowerSet != null){
            recommendFollowerSet.clear();
        }
    }

    /**
     * 清空推荐群组已初始化位置记录
     */
    public void deleteGroupSet(){
        // Same as deleteFollowUserSet, for the recommended-group rows.
        if (recommendGroupSet != null){
            recommendGroupSet.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order and the first match wins: "1", then the two
        // HomeBizarreFeedConstants helpers, then the literals "4", "10001" and "10002". Because
        // the helpers are asked first, "4" yields START_LIVE_TYPE only if neither helper accepts
        // it, and a code both helpers accept becomes DESC_TYPE.
        if ("1".equals(getDataList().get(position).getEvent_type())){
            return DYNAMIC_TYPE;
        }else if (HomeBizarreFeedConstants.checkDescType(getDataList().get(position).getEvent_type())) {
            return DESC_TYPE;
        }else if (HomeBizarreFeedConstants.checkUrlType(getDataList().get(position).getEvent_type())) {
            return PIC_TYPE;
        }else if ("4".equals(getDataList().get(position).getEvent_type())) {
            return START_LIVE_TYPE;
        }else if ("10001".equals(getDataList().get(position).getEvent_type())) {
            return LOCAL_INSERT_RECOMMENDED_USER_TYPE;
        }else if ("10002".equals(getDataList().get(position).getEvent_type())) {
            return LOCAL_INSERT_RECOMMENDED_GROUP_TYPE;
        }else {
            // Any type not matched above is drawn as a dynamic post, the same fallback that
            // onCreateViewHolder uses for an unknown view type.
            return DYNAMIC_TYPE;
        }
    }

    /**
     * 关注用户
     */
    public void follow(HomeBizarreFeedBean.ListBean startLiveEntity){
        //关注用户
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .follow(startLiveEntity.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    // The request runs on the IO scheduler and both callbacks run on the main
                    // thread, so onSuccess can change adapter data and notify the list directly.
                    // The same follow(uid) request is sent whether the row currently shows
                    // followed or not; the unfollow path in the live row reaches it through the
                    // confirm dialog.
                    @Override
                    public void onSuccess(String entity) {
                        // Toggles locally after success: 0 becomes 1, and any non-zero value,
                        // including 2, becomes 0. For example, status 2 followed by a confirmed
                        // click gives 0, so on the next bind a live row with gid 0 shows the
                        // orange "关注" button again.
                        startLiveEntity.setFollow_status(startLiveEntity.getFollow_status()==0?1:0);
                        // Rebinds every row, not just this one. Dynamic rows get a fresh one-item
                        // adapter, and recommendation rows repost their runnables, but those
                        // runnables skip initView for positions already recorded.
                        notifyDataSetChanged();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errType, String errMsg) throws Exception {
                        // Only a positive errType shows the server's message as a toast.
                        if (errType > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        // Returns true exactly when the toast was shown, and false for zero or
                        // negative errType.
                        return errType > 0;
                    }
                });
    }

    /**
     * Branches on the holder's runtime class rather than the view type, so each holder class here
     * must stay distinct. Every branch reads the item at the bind-time position; the
     * recommendation branches also capture that position in runnables that run later.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        if (holder instanceof DynamicViewHolder) {
            // The feed item's fields are copied into its nested DiscoveryDynamicEntity, because
            // the shared dynamic holder reads only that entity. The entity is changed in place, so
            // the copied values stay on the feed item across binds.
            HomeBizarreFeedBean.ListBean bizarreFeedEntity = getDataList().get(position);
            DiscoveryDynamicEntity discoveryDynamicEntity = bizarreFeedEntity.getEvent_struct();
            discoveryDynamicEntity.setUser(bizarreFeedEntity.getUser());
            discoveryDynamicEntity.setReleaseTime(bizarreFeedEntity.getCreated_at());
            if (bizarreFeedEntity.getUser() != null) {
                // The entity's own avatar is overwritten only when the user has a non-empty
                // avatar; otherwise the entity keeps whatever it already held.
                if (!TextUtils.isEmpty(bizarreFeedEntity.getUser().avatar)) {
                    discoveryDynamicEntity.setAvatar(bizarreFeedEntity.getUser().avatar);
                }
                discoveryDynamicEntity.setType(bizarreFeedEntity.getUser().type);
                discoveryDynamicEntity.setIsLive(bizarreFeedEntity.getUser().isLive);
                // A null or empty live URL is stored as "", so the entity never receives null
                // here.
                discoveryDynamicEntity.setLiveUrl(TextUtils.isEmpty(bizarreFeedEntity.getUser().liveUrl)?"":bizarreFeedEntity.getUser().liveUrl);
                // The share URL is taken from the entity's own url field, not from the user.
                discoveryDynamicEntity.setShareUrl(discoveryDynamicEntity.getUrl());
                discoveryDynamicEntity.setNickName(bizarreFeedEntity.getUser().nickname);
                //最新动态-发现列表 关注状态
                discoveryDynamicEntity.setFollowStatus(bizarreFeedEntity.getFollow_status());
            }
            // The forward id is set only when a forwarded work exists with a positive id;
            // otherwise forwardId is left unchanged.
            if (discoveryDynamicEntity.getForward() != null &&
                    discoveryDynamicEntity.getForward().works != null &&
                    discoveryDynamicEntity.getForward().works.id > 0){
                discoveryDynamicEntity.setForwardId(discoveryDynamicEntity.getForward().works.id);
            }
            //集合bizarreFeedEntity 数据
            if (bizarreFeedEntity.isReplenishDynamic()){
                discoveryDynamicEntity.setBizarreSourceText("");
            }else if (bizarreFeedEntity.getEvent_struct().getGroupInfo() != null){ //创建群动态
                discoveryDynamicEntity.setBizarreSourceText("");
            }else if (bizarreFeedEntity.getGid() == 0 && bizarreFeedEntity.getFollow_status() != 0){ //好友创建的动态
                discoveryDynamicEntity.setBizarreSourceText("来源：你关注的人");
            }else if (bizarreFeedEntity.getGid() > 0){
                discoveryDynamicEntity.setBizarreSourceText(String.format("来源：“%s”群友",bizarreFeedEntity.getGroup_name()));
            }else {
                discoveryDynamicEntity.setBizarreSourceText("");
            }

            // A new single-item adapter is built on every bind, and it is told this feed position
            // so the dynamic holder's adapter refers back to the right row here. The list holds
            // the same entity instance that is passed to bindData.
            DiscoveryDynamicAdapter discoveryDynamicAdapter = new DiscoveryDynamicAdapter(mContext,0);
            discoveryDynamicAdapter.setHomeBizarreClickIndex(position);
            List<DiscoveryDynamicEntity> list = new ArrayList<>();
            list.add(discoveryDynamicEntity);
            discoveryDynamicAdapter.setDataList(list);
            ((DynamicViewHolder) holder).bindData(mContext,discoveryDynamicAdapter,itemBtnClickListener,0,discoveryDynamicEntity,null,false);
        }else if (holder instanceof DescViewHolder) {
            // In description rows, gid decides the header: gid 0 or below shows the user's
            // nickname and avatar, and a positive gid shows the group's name and avatar.
            HomeBizarreFeedBean.ListBean descEntity = getDataList().get(position);
            CircleImageView avatarIv = holder.getView(R.id.avatarIv);
            ImageView tagIv = holder.getView(R.id.tagIv);
            TextView groupNameTv = holder.getView(R.id.groupNameTv);
            TextView descLogTimeTv = holder.getView(R.id.descLogTimeTv);
            TextView controlsTv = holder.getView(R.id.controlsTv);
            TextView detailsTv = holder.getView(R.id.detailsTv);
            TextView msgSourceTv = holder.getView(R.id.msgSourceTv);

            // The group tag shows only for a group (gid > 0), as the button and name checks below.
            tagIv.setVisibility(descEntity.getGid()<=0?View.GONE:View.VISIBLE);
            // The action button appears only for group items whose event type has a non-empty
            // button title from replaceBtnTitle; that helper is called twice, once to test and
            // once to set the text.
            if (descEntity.getGid() > 0 && !TextUtils.isEmpty(HomeBizarreFeedConstants.replaceBtnTitle(descEntity.getEvent_type()))) {
                controlsTv.setVisibility(View.VISIBLE);
                controlsTv.setText(HomeBizarreFeedConstants.replaceBtnTitle(descEntity.getEvent_type()));
            } else {
                controlsTv.setVisibility(View.GONE);
            }

            if (descEntity.getGid() <= 0) {
                groupNameTv.setText(descEntity.getUser().nickname);
                GlideMediaUtil.loadIcon(mContext, descEntity.getUser().avatar, avatarIv);
            } else {
                groupNameTv.setText(descEntity.getGroup_name());
                GlideMediaUtil.loadIcon(mContext, descEntity.getGroup_avatar(), avatarIv);
            }

            // When checkDescTypeHideBtnTip accepts the event type, the source line is hidden;
            // otherwise it shows the followed-people or group text, chosen by gid.
            if(!HomeBizarreFeedConstants.checkDescTypeHideBtnTip(descEntity.getEvent_type())){
                msgSourceTv.setVisibility(View.VISIBLE);
                if (descEntity.getGid() <= 0){
                    msgSourceTv.setText("来源：你关注的人");
                }else {
                    msgSourceTv.setText(String.format("来源：“%s”群友",descEntity.getGroup_name()));
                }
            }else {
                msgSourceTv.setVisibility(View.GONE);
            }

            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For type "12" the avatar opens a singing room, using event_id as the room
                    // id. If KTVRoomManager's checkKtvFloat reports true for that id, a
                    // live-window dialog is shown and the room is not entered.
                    if ("12".equals(descEntity.getEvent_type())){
                        if (KTVRoomManager.getInstance().checkKtvFloat(String.valueOf(descEntity.getEvent_id()))){
                            DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "进入别的唱歌房");
                            return;
                        }
                        // A second click within 1000 ms is ignored, so one tap cannot start two
                        // room logins.
                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            KTVRoomManager.getInstance().loginRoom(mContext, descEntity.getEvent_id(),"新鲜事列表");
                        }
                    }else {
                        // For other types the avatar opens the user page by uid when gid is 0 or
                        // below, and the group chat otherwise. Each path logs the same analytics
                        // event with a different type label.
                        if (descEntity.getGid() <= 0) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "关注的人头像"));
                            ActivityConTroller.toUserDetail(mContext, String.valueOf(descEntity.getUid()));
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "群头像"));
                            ActivityConTroller.toChatGroup(mContext, String.valueOf(descEntity.getGid()));
                        }
                    }
                }
            });

            // The creation time is shown exactly as the server string, without any formatting.
            descLogTimeTv.setText(descEntity.getCreated_at());

            controlsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached to every row, but it acts only for group items; for
                    // gid 0 or below the button is already hidden.
                    if (descEntity.getGid() > 0){
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_groupbutton", new Pair<>("type", HomeBizarreFeedConstants.replaceBtnMobType(descEntity.getEvent_type())));
                        ActivityConTroller.toChatGroup(mContext,String.valueOf(descEntity.getGid()));
                    }
                }
            });

            // Clicks on the details text react only for three types. "16" opens its own URL when
            // that URL is non-empty, while "14" and "15" open the group ranking page at the H5
            // base URL plus a fixed path; every other type ignores the click.
            detailsTv.setText(descEntity.getEvent_struct().getDesc());
            detailsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String eventType = descEntity.getEvent_type();
                    if ("16".equals(eventType) && !TextUtils.isEmpty(descEntity.getEvent_struct().getUrl())){
                        ActivityConTroller.toPage(mContext,descEntity.getEvent_struct().getUrl());
                    }else if ("14".equals(eventType) || "15".equals(eventType)) {
                        ActivityConTroller.toPage(mContext,NetContants.getH5URL()+"/common/rankingList/group?tab=0");
                    }
                }
            });

        } else if (holder instanceof PicViewHolder) {
            HomeBizarreFeedBean.ListBean picEntity = getDataList().get(position);
            CircleImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nickNameTv = holder.getView(R.id.nickNameTv);
            TextView descLogTimeTv = holder.getView(R.id.descLogTimeTv);
            RoundRectImageView msgPicIv = holder.getView(R.id.msgPicIv);
            TextView msgPicSourceTv = holder.getView(R.id.msgPicSourceTv);
            TextView uploadNewAvatarTv = holder.getView(R.id.uploadNewAvatarTv);
            GlideMediaUtil.loadIcon(mContext, picEntity.getUser().avatar, avatarIv);
            nickNameTv.setText(picEntity.getUser().nickname);
            descLogTimeTv.setText(picEntity.getCreated_at());
            GlideMediaUtil.loadIcon(mContext, picEntity.getEvent_struct().getUrl(), msgPicIv);
            // The upload label is always shown: type "2" reads as a new avatar, and every other
            // picture type reads as a photo-wall upload.
            uploadNewAvatarTv.setVisibility(View.VISIBLE);
            if("2".equals(picEntity.getEvent_type())){
                uploadNewAvatarTv.setText("上传了新头像");
            }else {
                uploadNewAvatarTv.setText("上传了照片墙");
            }
            // The source text uses the same gid rule as the other rows: 0 or below shows the
            // followed-people text, and a positive gid shows the group name.
            if (picEntity.getGid() <= 0) {
                msgPicSourceTv.setText("来源：你关注的人");
            }else {
                msgPicSourceTv.setText(String.format("来源：“%s”群友",picEntity.getGroup_name()));
            }

            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picEntity.getGid() <= 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "关注的人头像"));
                        ActivityConTroller.toUserDetail(mContext, String.valueOf(picEntity.getUid()));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "群头像"));
                        ActivityConTroller.toChatGroup(mContext, String.valueOf(picEntity.getGid()));
                    }
                }
            });
            // A tap logs which kind of picture it was, then opens the gallery preview through
            // ARouter with a one-item list wrapping this image URL and the more-menu turned off.
            msgPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转大图
                    if ("2".equals(picEntity.getEvent_type())){
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_content", new Pair<>("type", "修改资料新头像"));
                    }else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_content", new Pair<>("type", "上传的照片墙"));
                    }
                    ArrayList<PreviewBean> mLists = new ArrayList<>();
                    mLists.add(new PreviewBean(null, picEntity.getEvent_struct().getUrl(), ""));
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", mLists)
                            .withBoolean("showMoreMenu",false)
                            .navigation(mContext);
                }
            });
        } else if (holder instanceof StartLiveViewHolder) {
            HomeBizarreFeedBean.ListBean startLiveEntity = getDataList().get(position);

            CircleImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nickNameTv = holder.getView(R.id.nickNameTv);
            TextView liveTimeTv = holder.getView(R.id.liveTimeTv);
            RoundRectImageView liveCoverIv = holder.getView(R.id.liveCoverIv);
            TextView liveTitleTv = holder.getView(R.id.liveTitleTv);
            TextView msgLiveSourceTv = holder.getView(R.id.msgLiveSourceTv);
            ImageView liveTagIv = holder.getView(R.id.liveTagIv);
            TextView rightMenuTv = holder.getView(R.id.rightMenuTv);

            GlideMediaUtil.loadIcon(mContext, startLiveEntity.getUser().avatar, avatarIv);
            nickNameTv.setText(startLiveEntity.getUser().nickname);
            liveTimeTv.setText(startLiveEntity.getCreated_at());
            liveTitleTv.setText(startLiveEntity.getEvent_struct().getTitle());
            GlideMediaUtil.loadIcon(mContext, startLiveEntity.getEvent_struct().getCover(), liveCoverIv);
            // The live badge is a local drawable, but it is loaded through the same image loader
            // by passing its resource id.
            GlideMediaUtil.loadIcon(mContext, Integer.valueOf(R.drawable.icon_home_live_tag) ,liveTagIv);

            //重要提示：关注状态控制“来源和右Menu关注状态”
            if (startLiveEntity.getFollow_status() == 0 && startLiveEntity.getGid() == 0){  //0(未关注)
                msgLiveSourceTv.setVisibility(View.GONE);
                rightMenuTv.setVisibility(View.VISIBLE);
                if (startLiveEntity.getFollow_status() == 2){   //Follow_status = 2是互相关注，显示灰色相互关注。
                    rightMenuTv.setTextColor(Color.parseColor("#FF969799"));
                    rightMenuTv.setTypeface(Typeface.DEFAULT);
                    rightMenuTv.setBackgroundResource(0);
                    rightMenuTv.setPadding((int) (0 * DensityUtil.getScaledDensity(mContext)),
                            (int) (4 * DensityUtil.getScaledDensity(mContext)),
                            (int) (0 * DensityUtil.getScaledDensity(mContext)),
                            (int) (4 * DensityUtil.getScaledDensity(mContext)));
                    rightMenuTv.setText("相互关注");
                }else  if (startLiveEntity.getFollow_status() == 1){ //1是已关注，显示灰色。
                    rightMenuTv.setTextColor(Color.parseColor("#FF969799"));
                    rightMenuTv.setTypeface(Typeface.DEFAULT);
                    rightMenuTv.setBackgroundResource(0);
                    rightMenuTv.setPadding((int) (0 * DensityUtil.getScaledDensity(mContext)),
                            (int) (4 * DensityUtil.getScaledDensity(mContext)),
                            (int) (0 * DensityUtil.getScaledDensity(mContext)),
                            (int) (4 * DensityUtil.getScaledDensity(mContext)));
                    rightMenuTv.setText("已关注");
                }else{  //0没关注，橘色。
                    // This is the not-followed style: orange text, a rounded background, and
                    // padding scaled by DensityUtil's scaled density. For example, 10 by 6 becomes
                    // 30 by 18 px at a scale of 3, with the result truncated to an int.
                    rightMenuTv.setTextColor(Color.parseColor("#ffff7011"));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_1a7c63fb_r);
                    rightMenuTv.setPadding((int) (10 * DensityUtil.getScaledDensity(mContext)),
                            (int) (6 * DensityUtil.getScaledDensity(mContext)),
                            (int) (10 * DensityUtil.getScaledDensity(mContext)),
                            (int) (6 * DensityUtil.getScaledDensity(mContext)));
                    rightMenuTv.setText("关注");
                }
            }else {
                // INVISIBLE rather than GONE keeps the button's space, so the row's layout does
                // not shift between the two states.
                rightMenuTv.setVisibility(View.INVISIBLE);
                msgLiveSourceTv.setVisibility(View.VISIBLE);
                if (startLiveEntity.getGid() <= 0) {
                    msgLiveSourceTv.setText("来源：你关注的人");
                }else {
                    msgLiveSourceTv.setText(String.format("来源：“%s”群友",startLiveEntity.getGroup_name()));
                }
            }

            rightMenuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行"关注"，关注状态0：未关注、1：已关注、2：互相关注。
                    if (startLiveEntity.getFollow_status() != 0){
                        // For any non-zero status, unfollowing first asks for confirmation. Cancel
                        // only dismisses the dialog, while confirm dismisses it and calls follow,
                        // which sends the request and flips the status on success.
                        ADialog.newBuilder()
                                .with(mContext)
                                .layoutId(R.layout.dialog_success)
                                .viewVisible(R.id.iconIV,View.GONE)
                                .viewVisible(R.id.contentTV,View.GONE)
                                .viewText(R.id.titleTV,"是否取消关注?")
                                .width(0.8f)
                                .height(-2f)
                                .viewText(R.id.cancelTV,"取消")
                                .viewText(R.id.confirmTV,"确定")
                                .viewOnClickDismissListener(R.id.cancelTV,null)
                                .viewOnClickDismissListener(R.id.confirmTV, (view, dialog) -> follow(startLiveEntity))
                                .outsideTouchable(false)
                                .gravity(Gravity.CENTER)
                                .create()
                                .show();
                    }else {
                        /**执行"关注"*/
                        follow(startLiveEntity);
                    }

                }
            });

            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (startLiveEntity.getGid()<=0) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "关注的人头像"));
                        ActivityConTroller.toUserDetail(mContext, String.valueOf(startLiveEntity.getUid()));
                    }else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_headpic", new Pair<>("type", "群头像"));
                        ActivityConTroller.toChatGroup(mContext, String.valueOf(startLiveEntity.getGid()));
                    }
                }
            });
            // A tap anywhere else on the row opens the live room using the event's id; the avatar
            // has its own listener above and does not reach this one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_content", new Pair<>("type", "直播"));
                    ActivityConTroller.jumpLive(mContext,startLiveEntity.getEvent_struct().getId());
                }
            });
        }else if (holder instanceof LocalInsertUserViewHolder) {
            // initView is deferred with post, so it runs on the UI thread after the current bind
            // finishes.
            HomeBizarreRecommendFollowerView homeRecommendFollowerView = holder.getView(R.id.homeRecommendFollowerView);
            homeRecommendFollowerView.post(new Runnable() {
                @Override
                public void run() {
                    //每个位置只初始化一次
                    if (!recommendFollowerSet.contains(position)){
                        recommendFollowerSet.add(position);
                        homeRecommendFollowerView.initView();
                    }
                }
            });
        }else if (holder instanceof LocalInsertGroupViewHolder) {
            HomeBizarreRecommendGroupView recommendGroupView = holder.getView(R.id.homeBizarreRecommendGroupView);
            recommendGroupView.post(new Runnable() {
                @Override
                public void run() {
                    //每个位置只初始化一次
                    if (!recommendGroupSet.contains(position)){
                        recommendGroupSet.add(position);
                        recommendGroupView.initView();
                    }
                }
            });
        }
    }

    /**
     * 设置动态条目按钮点击监听
     */
    public void setItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        // Takes effect only for dynamic rows bound after this call, because the listener is read
        // in onBindItemHolder.
        this.itemBtnClickListener = itemBtnClickListener;
    }

    /**
     * Each view type gets its own layout and holder class, which onBindItemHolder relies on for
     * its instanceof checks. Every layout is inflated without a parent, and an unknown type falls
     * back to the dynamic post layout.
     */
    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType==DYNAMIC_TYPE) {
            return new DynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_discovery_dynamic ,  null));
        }else if (viewType==DESC_TYPE) {
            return new DescViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_bizarre_feed_desc ,  null));
        }else if (viewType==PIC_TYPE) {
            return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_bizarre_feed_pic ,  null));
        }else if (viewType==START_LIVE_TYPE) {
            return new StartLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_bizarre_feed_start_live ,  null));
        }else if (viewType==LOCAL_INSERT_RECOMMENDED_USER_TYPE) {
            return new LocalInsertUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_home_bizarre_recommend_follower,  null));
        }else if (viewType==LOCAL_INSERT_RECOMMENDED_GROUP_TYPE) {
            return new LocalInsertGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_home_bizarre_recommend_group,  null));
        }else  {
            return new DynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_discovery_dynamic ,  null));
        }
    }

    /**
     * These holder subclasses add no behaviour; each exists only so onBindItemHolder can tell its
     * row kind apart with instanceof.
     */
    public class DescViewHolder extends SuperViewHolder{
        public DescViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PicViewHolder extends SuperViewHolder{
        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class StartLiveViewHolder extends SuperViewHolder{
        public StartLiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker holder for the recommended-user row; onBindItemHolder looks up its recommendation
     * view by id.
     */
    public class LocalInsertUserViewHolder extends SuperViewHolder{
        public LocalInsertUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LocalInsertGroupViewHolder extends SuperViewHolder{
        public LocalInsertGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
