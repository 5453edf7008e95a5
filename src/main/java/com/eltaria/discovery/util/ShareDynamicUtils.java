/*
 * Builds and shows the bottom share-and-more-actions sheet for a feed post, plus two small
 * informational dialogs. A caller gets a fresh object from getInstance(), chains setters to switch
 * items on or off, then calls showShareDialog, which reads those flags once to set each view's
 * visibility and attaches click handlers. The handlers send analytics events, call
 * DiscoveryViewModel, open screens through ARouter, or report an action code through
 * OnDynamicShareCallBack. Posts with showType 5 take ids and author from their operation object,
 * and showType 9 posts use their zixun article data.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.mobagent.V9000Agent;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DateUtil;

import java.util.Collections;

/**
 * Options for one share dialog; the flags are only read while showShareDialog builds the sheet, so
 * every setter must run before that call.
 */
public class ShareDynamicUtils {

    /**
     * Off by default; the delete row is GONE unless the caller enables it.
     */
    private boolean showDelete = false;
    private boolean showCopyDraft = false;

    /**
     * On by default, but for the viewer's own post the not-interested rows are hidden whatever
     * these flags say.
     */
    private boolean showScanContent = true;
    private boolean showScanUser = true;

    /**
     * Controls the save row, whose tap only reports ACTION_DOWNLOAD_SAVE to the callback.
     */
    private boolean downloadSave = false;
    private boolean showCopyLink = true;
    private boolean showShareGallery = false;

    /**
     * The stick row also needs pageType > 0, so enabling this alone with the default pageType 0
     * still hides it.
     */
    private boolean showStick = false;
    /**
     * An empty value or "置顶动态" selects the stick icon; any other text selects the cancel-stick
     * icon and is shown as the label.
     */
    private String stickText;
    //页面类型
    private int pageType = 0;
    //置顶话题
    private DiscoveryThemeEntity theme;

    /**
     * These two flags only toggle the award badge images on the chat and moments items.
     */
    boolean showChatAward = false;
    boolean showChatMomentsAward = false;

    /**
     * Either WeChat target becomes GONE when its flag is false.
     */
    private boolean isShowWechat = true;
    //是否显示收藏
    private boolean isShowCollect = true;
    /**
     * Default true, like the WeChat friend item.
     */
    private boolean isShowWechatMoment = true;

    //显示收藏，取消收藏的文本
    private String storeText;
    //弹框展示样式
    private ShareStyle shareStyle = ShareStyle.ONLY_SHARE_STYLE;

    /**
     * Replaced on every getInstance() call; each setter returns this field.
     */
    private static ShareDynamicUtils instance = new ShareDynamicUtils();

    /**
     * Creates a new object with default flags on each call and stores it as the shared instance,
     * so options never carry over from a previous dialog.
     */
    public static ShareDynamicUtils getInstance() {
        instance = new ShareDynamicUtils();
        return instance;
    }

    /**
     * 设置是否显示删除
     */
    public ShareDynamicUtils setDeleteText(boolean isShowDelete) {
        this.showDelete = isShowDelete;
        // Returns the static instance rather than this; they are the same object when chaining
        // straight from the getInstance() call that created it.
        return instance;
    }

    /**
     * 设置下载保存
     */
    public ShareDynamicUtils setDownloadSave(boolean isShow) {
        this.downloadSave = isShow;
        return instance;
    }

    /**
     * 设置页面样式
     */
    public ShareDynamicUtils setPageType(int pageType) {
        // Compared against adapter page constants and the literals 96 and 115 to choose the stick
        // target; 0 hides the stick row.
        this.pageType = pageType;
        return instance;
    }

    /**
     * 设置弹框展示样式
     */
    public ShareDynamicUtils setShareStyle(ShareStyle style) {
        // ONLY_SHARE_STYLE hides the more-actions view, ONLY_MORE_STYLE hides the share title and
        // scroll row, and ALL_STYLE shows both.
        this.shareStyle = style;
        return instance;
    }

    /**
     * 设置分享聊天好友奖励
     */
    public ShareDynamicUtils setShowChatAward(boolean chatAward, boolean chatMomentsAward) {
        // The first flag drives shareChatAwardIv and the second shareWechatMomentsAwardIv.
        this.showChatAward = chatAward;
        this.showChatMomentsAward = chatMomentsAward;
        return instance;
    }

    /**
     * 设置是否显示收藏
     */
    public ShareDynamicUtils setShowCollect(boolean isShow) {
        // False makes the store row GONE.
        this.isShowCollect = isShow;
        return instance;
    }

    /**
     * 设置是否复制到草稿箱
     */
    public ShareDynamicUtils setShowCopyArticleDraft(boolean isShowCopyDraft) {
        // The copy-to-draft row calls viewModel.copyToDraft and sends no callback code.
        this.showCopyDraft = isShowCopyDraft;
        return instance;
    }

    /**
     * 设置是否展示复制链接
     */
    public ShareDynamicUtils setShowCopyLink(boolean isShowCopyLink) {
        // The copy-link row puts the post's share URL on the clipboard.
        this.showCopyLink = isShowCopyLink;
        return instance;
    }

    /**
     * 设置是否展示不感兴趣内容
     */
    public ShareDynamicUtils setShowScanContent(boolean isNotScanContent) {
        // Despite the parameter name, true shows the not-interested-in-content row.
        this.showScanContent = isNotScanContent;
        return instance;
    }

    /**
     * 设置是否展示不感兴趣用户
     */
    public ShareDynamicUtils setShowScanUser(boolean isNotScanUser) {
        // As above, true shows the row, and it is still hidden on the viewer's own post.
        this.showScanUser = isNotScanUser;
        return instance;
    }

    /**
     * 设置 分享到相册
     */
    public ShareDynamicUtils setShowShareGallery(boolean isShow) {
        // The gallery row reports ACTION_SHARE_GALLERY after logging a click event.
        this.showShareGallery = isShow;
        return instance;
    }

    /**
     * Lets the caller read back the gallery flag set on this object.
     */
    public boolean isShowShareGallery() {
        return showShareGallery;
    }

    /**
     * 设置是否显示微信好友
     */
    public ShareDynamicUtils setShowWechat(boolean isShow) {
        // False makes wechatTv GONE.
        this.isShowWechat = isShow;
        return instance;
    }

    /**
     * 设置是否显示微信朋友圈
     */
    public ShareDynamicUtils setShowWechatMoment(boolean isShow) {
        // False makes wechatMomentsTv GONE.
        this.isShowWechatMoment = isShow;
        return instance;
    }

    /**
     * 设置置顶文本
     */
    public ShareDynamicUtils setStickText(boolean isShow, String isTop) {
        // The second argument is the label text, not a flag; it decides both the stick label and
        // its icon.
        this.showStick = isShow;
        this.stickText = isTop;
        return instance;
    }

    /**
     * 设置收藏文本
     */
    public ShareDynamicUtils setStoreText(String storeText) {
        // Empty falls back to the label "收藏" with the store icon; any text other than "收藏" gets
        // the cancel-store icon.
        this.storeText = storeText;
        return instance;
    }

    /**
     * Topic sticking (pageType 96) sends a request only when this theme is set with an id above 0.
     */
    public ShareDynamicUtils setTheme(DiscoveryThemeEntity theme) {
        this.theme = theme;
        return instance;
    }

    /**
     * Shown instead of a stick request when the post's report value is 2; its only button closes
     * it with no further action.
     */
    public void dynamicReviewInterceptDialog(final Context context) {
        ADialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(true)
                .viewText(R.id.titleTv,"温馨提示")
                .viewText(R.id.tvContent,"此内容为待审核，不能设为置顶。换个内容试试吧！")
                .viewText(R.id.tvConfirm,"我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * Codes passed to onShare tell the caller which item was tapped; the caller performs the
     * share, delete or save itself.
     */
    public interface OnDynamicShareCallBack {
        int ACTION_NO_SCAN_CONTENT = 1;//不想看此内容
        int ACTION_NO_SCAN_USER = 2;//不想看此用户
        int ACTION_SHARE_WECHAT = 3;//微信分享
        int ACTION_SHARE_WECHAT_MOMENTS = 4; //微信朋友圈
        int ACTION_STORE = 5; //收藏
        int ACTION_STICK = 6; //置顶
        int ACTION_CHAT = 7; //聊天
        int ACTION_DELETE = 8;//删除
        int ACTION_DOWNLOAD_SAVE = 9;//保存到相册（下载）
        int ACTION_SHARE_GALLERY = 10;//分享至相册

        /**
         * Invoked from the sheet's dismiss listener.
         */
        void onDismiss();

        void onShare(int actionCode);
    }

    /**
     * Decides which of the sheet's two sections, the share row or the more-actions area, are
     * visible.
     */
    public enum ShareStyle {
        //1.全部都展示
        ALL_STYLE,
        //2.只展示分享消息
        ONLY_SHARE_STYLE,
        //3.只展示更多-历史习惯
        ONLY_MORE_STYLE
    }

    /**
     * Handlers dereference dynamicEntity without checks; only the uid lookup tolerates null, and
     * only the forward handler null-checks viewModel.
     */
    public void showShareDialog(Context context,
                                DiscoveryViewModel viewModel,
                                DiscoveryDynamicEntity dynamicEntity,
                                String pageName,
                                @NonNull final OnDynamicShareCallBack callBack) {

        // Stays empty when there is no entity, so ISOWN is then true only if the current user's
        // uid is also empty.
        String uid = "";
        if (dynamicEntity != null)
            uid = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().uid : dynamicEntity.getUid();
        // Captured as an effectively final copy for use below.
        final String onlyUid = uid;
        // Example: storeText "取消收藏" is neither empty nor "收藏", so the cancel-store icon is used.
        int imgStoreId = TextUtils.isEmpty(storeText) || storeText.equals("收藏") ? R.mipmap.menu_store :
                R.mipmap.icon_cancel_store;
        // Same rule as the store icon, keyed on the default stick label "置顶动态".
        int imgStickId = (TextUtils.isEmpty(stickText) || stickText.equals("置顶动态")) ? R.mipmap.icon_stick : R.mipmap.icon_stick_cancel;
        // getUid() must be non-null here; for the viewer's own post, report and not-interested
        // rows become INVISIBLE, which keeps their layout space, rather than GONE.
        final boolean ISOWN = UserConfig.getInstance().getUid().equals(onlyUid);

        // Sets all visibilities first, then texts, icons and click handlers; shareActivityIv is
        // always GONE here.
        ADialog.newBuilder()
                .with(context)
                .width(1f)
                .height(-2f)
                .layoutId(R.layout.dialog_share)
                //以下是弹框所有的展示事件颜色文字;实际显示根据对应的业务进行显示隐藏
                .viewVisible(R.id.chatTv, View.VISIBLE)//聊天
                .viewVisible(R.id.discoveryTv, View.VISIBLE)//转发
                .viewVisible(R.id.wechatTv, isShowWechat ? View.VISIBLE : View.GONE)//微信好友
                .viewVisible(R.id.wechatMomentsTv, isShowWechatMoment ? View.VISIBLE : View.GONE)//微信朋友圈
                .viewVisible(R.id.reportTv, ISOWN ? View.INVISIBLE : View.VISIBLE) //举报
                .viewVisible(R.id.notScanContentTv, ISOWN ? View.INVISIBLE : (showScanContent ? View.VISIBLE : View.INVISIBLE)) //不想看此内容
                .viewVisible(R.id.notScanUserTv, ISOWN ? View.INVISIBLE : (showScanUser ? View.VISIBLE : View.INVISIBLE))   //不想看此用户
                .viewVisible(R.id.storeLl, isShowCollect ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.deleteLl, showDelete ? View.VISIBLE : View.GONE) //删除
                .viewVisible(R.id.stickLl, showStick && pageType > 0 ? View.VISIBLE : View.GONE) // 置顶
                .viewVisible(R.id.copyArticleDraftLl, showCopyDraft ? View.VISIBLE : View.GONE) // 复制到草稿箱
                .viewVisible(R.id.saveLl, downloadSave ? View.VISIBLE : View.GONE) // 保存图片（下载）
                .viewVisible(R.id.shareMoreView, shareStyle == ShareStyle.ONLY_SHARE_STYLE ? View.GONE : View.VISIBLE)
                .viewVisible(R.id.shareTitleTv, shareStyle == ShareStyle.ONLY_MORE_STYLE ? View.GONE : View.VISIBLE)
                .viewVisible(R.id.shareScrollView, shareStyle == ShareStyle.ONLY_MORE_STYLE ? View.GONE : View.VISIBLE)
                .viewVisible(R.id.copylinkTv, showCopyLink ? View.VISIBLE : View.GONE) // 复制链接
                .viewVisible(R.id.shareChatAwardIv, showChatAward ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, showChatMomentsAward ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.shareGalleryLl, showShareGallery ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.shareActivityIv, View.GONE)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View maskView) {
                        // Forwards the dismissal so the caller can clear any state it holds for
                        // this dialog.
                        callBack.onDismiss();
                    }
                })
                .viewOnClickDismissListener(R.id.shareGalleryLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View viewClicked) {
                        // The event is logged before the callback so the click is recorded even if
                        // the caller's share fails.
                        MobAgentUtils.addAgent(context, V9000Agent.XQD_DYNAMICFX_FXT_CLICK);
                        callBack.onShare(OnDynamicShareCallBack.ACTION_SHARE_GALLERY);
                    }
                })
                .viewText(R.id.storeTv, TextUtils.isEmpty(storeText) ? "收藏" : storeText)
                .viewIcon(R.id.storeIv, BitmapFactory.decodeResource(context.getResources(), imgStoreId))
                .viewOnClickDismissListener(R.id.shareActivityIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View viewClicked) {
                        // Opens the web page at the H5 base URL plus "/common/share", with both
                        // transition animations set to 0.
                        ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0)
                                .withString("Web", NetContants.getH5URL() + "/common/share").navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.saveLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View viewClicked) {
                        // Only reports the code; the download itself is the caller's job.
                        callBack.onShare(OnDynamicShareCallBack.ACTION_DOWNLOAD_SAVE);
                    }
                }).viewOnClickDismissListener(R.id.deleteLl, new OnClickDismissListener() {//删除
                    @Override
                    public void onClick(View view, View viewClicked) {
                        // Logs the delete click, then leaves the actual deletion to the caller.
                        MobAgentUtils.addAgent(context, "xqd_community_share_delete");
                        callBack.onShare(OnDynamicShareCallBack.ACTION_DELETE);
                    }
                })
                .viewOnClickDismissListener(R.id.storeLl, (view, viewClicked) -> {
                    // The store request and its analytics run before the caller is notified, so
                    // the entity's isCollect still holds the state from before the toggle.
                    storeStaticsCheck(context, viewModel, dynamicEntity, pageName);
                    callBack.onShare(OnDynamicShareCallBack.ACTION_STORE);
                })
                .viewOnClickDismissListener(R.id.copyArticleDraftLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View viewClicked) {
                        MobAgentUtils.addAgent(context, "xqd_community_content_more_copy draft");
                        // Copies the post by its id into the draft box; the callback gets no code
                        // for this item.
                        viewModel.copyToDraft(context, String.valueOf(dynamicEntity.getId()), true);
                    }
                })
                .viewText(R.id.stickTv, !TextUtils.isEmpty(stickText) ? stickText : "置顶动态")
                .viewIcon(R.id.stickIv, BitmapFactory.decodeResource(context.getResources(), imgStickId))
                .viewOnClickDismissListener(R.id.stickLl, (view, viewClicked) -> {
                    // Value 2 stops here with the review dialog, so no stick request and no
                    // ACTION_STICK callback are sent.
                    int reportType = dynamicEntity.getReport();
                    if (reportType == 2) { // 待审核，不能设置为置顶
                        dynamicReviewInterceptDialog(context);
                    } else {
                        // 置顶类型：1 群组，2 用户，100 话题
                        int stickType = 0;
                        // TYPE_ISLAND_NEWEST maps to 1, TYPE_USER_DYNAMIC or 115 to 2, and 96 to
                        // 100; any other page leaves 0, and the tap then does nothing beyond the
                        // click.
                        if (pageType > 0) {
                            if (pageType == DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST) {
                                stickType = 1;
                            } else if (pageType == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC || pageType == 115){
                                stickType = 2;
                            } else if (pageType == 96) {
                                stickType = 100;
                            }
                            if (stickType > 0) {
                                String stickString = "";
                                String groupId = "";
                                boolean isgoup = false;
                                //是否置顶
                                if (pageType == DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST) {
                                    // The group feed checks the group-level stick flag and every
                                    // other page the post's own; true means the post is already
                                    // stuck and this tap unsticks it.
                                    isgoup = dynamicEntity.isGroupTop();
                                } else isgoup = dynamicEntity.isTop();
                                if (!isgoup) {
                                    if (stickType == 1) {
                                        // Group sticking is keyed by the group id, while user
                                        // sticking uses the post author's uid.
                                        groupId = dynamicEntity.getGroupInfo().getGid();
                                        MobAgentUtils.addAgent(context, "xqd_chat_group_top", new Pair<String, String>("groupid", dynamicEntity.getGroupInfo().getGid()));
                                    }
                                    if (stickType == 100) {
                                        // With no theme or a theme id of 0, no request is sent,
                                        // but the event and callback below still run.
                                        if (theme != null && theme.getId() > 0) {
                                            MobAgentUtils.addAgent(context, "xqd_community_topic_top");
                                            viewModel.stickNewDynamic(context, dynamicEntity.getId(), theme.getId(), stickType);
                                        }
                                    } else
                                        viewModel.stickDynamic(context, stickType == 1 ? groupId : dynamicEntity.getUid(), stickType, String.valueOf(dynamicEntity.getId()));
                                    // On the topic page neither branch matches, so the event name
                                    // passed on stays empty.
                                    if (pageType == DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST) {
                                        stickString = "xqd_group_dynamic_top";
                                    } else if (pageType == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC || pageType == 115) {
                                        stickString = "xqd_mine_more_top";
                                    }
                                    MobAgentUtils.addAgent(context, stickString);
                                } else {

                                    if (stickType == 100) {
                                        if (theme != null && theme.getId() > 0) {
                                            // Unsticking mirrors sticking: topic pages use theme
                                            // and post ids, the others the group id or author uid.
                                            viewModel.cancelNewStickDynamic(context, dynamicEntity.getId(), theme.getId(), stickType);
                                        }
                                    } else
                                        viewModel.cancelStickDynamic(context, stickType == 1 ? dynamicEntity.getGroupInfo().getGid() : dynamicEntity.getUid(), stickType);
                                    // Picks the unstick event by the same page rules as the stick
                                    // event.
                                    if (pageType == DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST) {
                                        stickString = "xqd_group_dynamic_untop";
                                    } else if (pageType == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC || pageType == 115) {
                                        stickString = "xqd_mine_more_untop";
                                    }
                                    MobAgentUtils.addAgent(context, stickString);
                                }
                                // The same code is sent for both sticking and unsticking, after
                                // the request has been issued.
                                callBack.onShare(OnDynamicShareCallBack.ACTION_STICK);
                            }
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.chatTv, (view, viewClicked) -> {//聊天
                    // Logs the page name and post id; heat behavior 5 below is the same value the
                    // forward handler sends.
                    MobAgentUtils.addAgent(context, "xqd_community_share_chat", new Pair<String, String>("pagename", pageName), new Pair<String, String>("content_id", String.valueOf(dynamicEntity.getId())));
                    RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 5);
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        // Recommendation tracking runs only on the recommend feed page.
                        RecAgentUtils.pushDatagrandBhv(5, dynamicEntity.getDatagrandId());
                        V2RecAgentUtils.trackShare(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community");
                    }
                    // The chosen payload depends on showType; see shareChat.
                    shareChat(context, dynamicEntity);
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (view, viewClicked) -> {//转发
                    // Share type: 1 for a normal post, 3 for a showType 5 repost, and 4 for a
                    // showType 9 article.
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_forwarding", new Pair<String, String>("pagename", pageName));
                    int type = 1;
                    if (dynamicEntity.getShowType() == 5) {
                        type = 3;
                        // Overwrites the entity in place with the operation's content and ids, so
                        // from here on getId() and getUid() return the original post's values, and
                        // the caller's object keeps the change.
                        dynamicEntity.setPics(dynamicEntity.getOperation().pics);
                        dynamicEntity.setContent(dynamicEntity.getOperation().content);
                        dynamicEntity.setTitle(dynamicEntity.getOperation().title);
                        dynamicEntity.setId(dynamicEntity.getOperation().id);
                        dynamicEntity.setNickName(dynamicEntity.getOperation().author.nickname);
                        dynamicEntity.setUid(String.valueOf(dynamicEntity.getOperation().author.uid));
                        dynamicEntity.setForwardUrl(dynamicEntity.getOperation().shareUrl);
                    } else if (dynamicEntity.getShowType() == 9) {
                        // Articles open the publish screen prefilled with the article data instead
                        // of the post.
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withBoolean("isActivityPublish", true)
                                .withString("defaultActivityTitle", "转发美文")
                                .withString("activityImageurl", dynamicEntity.getZixun().coverUrl)
                                .withString("activityPath", dynamicEntity.getZixun().shareUrl)
                                .withString("activityTitle", dynamicEntity.getZixun().title)
                                .withString("activityDesc", dynamicEntity.getZixun().shortContent)
                                .navigation(context);
                        type = 4;
                        // Counts the share with the article id, then returns early, skipping heat
                        // and recommendation tracking.
                        viewModel.shareAdd(context, String.valueOf(dynamicEntity.getZixun().id), type, 1);
                        return;
                    }
                    if (viewModel != null) {
                        // For a repost this id is already the operation id because of the
                        // overwrite above.
                        viewModel.shareAdd(context, String.valueOf(dynamicEntity.getId()), type, 1);
                    }
                    RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 5);
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        RecAgentUtils.pushDatagrandBhv(5, dynamicEntity.getDatagrandId());
                        V2RecAgentUtils.trackShare(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community");
                    }
                    // Opens the publish screen with the possibly rewritten entity.
                    DiscoveryPublishActivity.startSelf(context, false, dynamicEntity);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (view, viewClicked) -> {//微信分享
                    //判断是转发的关联的动态或者自己的
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_wechat", new Pair<String, String>("pagename", pageName));
                    // Reposts send heat behavior 11 with the operation id, but recommendation
                    // tracking still uses the outer post id.
                    if (dynamicEntity.getShowType() == 5 && dynamicEntity.getOperation() != null) {
                        RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getOperation().id), 11);
                        if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                            RecAgentUtils.pushDatagrandBhv(5, dynamicEntity.getDatagrandId());
                            V2RecAgentUtils.trackShare(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community");
                        }
                    } else {
                        RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 11);
                        if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                            RecAgentUtils.pushDatagrandBhv(5, dynamicEntity.getDatagrandId());
                            V2RecAgentUtils.trackShare(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community");
                        }
                    }
                    //记录当天的分享情况
                    SpManager.getUserInstance().putBoolean("share_dynamic_" + DateUtil.getCurrentDate(), true);
                    // The WeChat share itself is left to the callback; the daily flag above is
                    // written first.
                    callBack.onShare(OnDynamicShareCallBack.ACTION_SHARE_WECHAT);
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (view, viewClicked) -> {
                    //微信朋友圈分享
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_pyq", new Pair<String, String>("pagename", pageName));
                    // Same heat rule as the WeChat friend share, but with no recommendation
                    // tracking and no daily flag.
                    if (dynamicEntity.getShowType() == 5 && dynamicEntity.getOperation() != null) {
                        RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getOperation().id), 11);
                    } else {
                        RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 11);
                    }
                    // The moments share is carried out by the caller.
                    callBack.onShare(OnDynamicShareCallBack.ACTION_SHARE_WECHAT_MOMENTS);
                })
                .viewOnClickDismissListener(R.id.copylinkTv, (view, viewClicked) -> {
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_copylink", new Pair<String, String>("pagename", pageName));
                    // Stores the share URL under the clip label "dynamic_detail_url" and shows a
                    // success toast; no callback code is sent.
                    ClipBoardUtil.copyTextToClipboard(context, "dynamic_detail_url", dynamicEntity.getShareUrl());
                    AppToast.showCustomText(context, R.mipmap.success, "操作成功");
                })
                .viewOnClickDismissListener(R.id.dislikeTv, (view, viewClicked) -> {
                    // dislikeTv gets no visibility setting in this builder, so its shown state
                    // comes from the layout.
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_ignore", new Pair<String, String>("pagename", pageName));
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        V2RecAgentUtils.trackDislike(dynamicEntity.getRequest_id(), Collections.singletonList(dynamicEntity.getId()), "feed", "community", null);
                    }
                })
                .viewOnClickDismissListener(R.id.reportTv, (view, viewClicked) -> {
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_report", new Pair<String, String>("pagename", pageName));
                    // Reposts are reported and tracked under the operation id, other posts under
                    // their own id.
                    int showId = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().id : dynamicEntity.getId();
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        V2RecAgentUtils.trackReport(dynamicEntity.getRequest_id(), showId, "feed", "", null, "community");
                    }
                    if (dynamicEntity.getShowType() == 5) {
                        // Both branches open the report screen with the same two numeric
                        // arguments; only the id differs.
                        ReportActivity.Companion.startSelf(context, String.valueOf(dynamicEntity.getOperation().id), 1, 3);
                    } else {
                        ReportActivity.Companion.startSelf(context, String.valueOf(dynamicEntity.getId()), 1, 3);
                    }
                })
                .viewOnClickDismissListener(R.id.notScanContentTv, (view, viewClicked) -> {//屏蔽此内容
                    // Logs the block-content click with the page name.
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_itemld", new Pair<String, String>("pagename", pageName));
                    // For showType 5 the operation must be non-null or this line throws.
                    int showId = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().id : dynamicEntity.getId();
                    // Behavior code 6 is sent for every page, unlike the recommend-only tracking
                    // below.
                    RecAgentUtils.pushDatagrandBhv(6, dynamicEntity.getDatagrandId());
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        V2RecAgentUtils.trackDislike(dynamicEntity.getRequest_id(), Collections.singletonList(showId), "feed", "community", null);
                    }
                    // Type 2 blocks content, with the post id passed as both the target and the
                    // post argument.
                    viewModel.blockUserOrDynamic(context, 2, showId, showId);
                    // Tells the caller so it can react to the blocked post.
                    callBack.onShare(OnDynamicShareCallBack.ACTION_NO_SCAN_CONTENT);
                })
                .viewOnClickDismissListener(R.id.notScanUserTv, (view, viewClicked) -> {//屏蔽此用户
                    MobAgentUtils.addAgent(context, "xqd_community_shareplug_itemuser", new Pair<String, String>("pagename", pageName));
                    // The uid is a String and is parsed to int below, so a non-numeric uid throws
                    // NumberFormatException.
                    String showId = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().uid : dynamicEntity.getUid();
                    // The post id sent along with the blocked user follows the same repost rule.
                    int dynaeId = dynamicEntity.getShowType() == 5 ? dynamicEntity.getOperation().id : dynamicEntity.getId();
                    //埋点
                    if (pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                        V2RecAgentUtils.trackBlock(dynamicEntity.getRequest_id(), Integer.parseInt(showId), null);
                    }
                    // Type 1 blocks the user, passing the parsed uid and the post id.
                    viewModel.blockUserOrDynamic(context, 1, Integer.parseInt(showId), dynaeId);
                    // Tells the caller so it can react to the blocked user.
                    callBack.onShare(OnDynamicShareCallBack.ACTION_NO_SCAN_USER);
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(true) //点击外部消失
                .gravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    /**
     * Articles (showType 9) are sent as a link message with TYPE 0; every other post goes as a
     * post message with TYPE 2.
     */
    private void shareChat(Context mContext, DiscoveryDynamicEntity info) {
        //跳转到普通的选择列表
        if (info.getShowType() == 9) {
            // The first MessageLink argument is empty; the article's share URL is set separately
            // below.
            MessageLink messageLink = new MessageLink("", info.getZixun().coverUrl, info.getZixun().title, info.getZixun().shortContent);
            // Sets the article's share URL on the link message.
            messageLink.setUrl(info.getZixun().shareUrl);
            ARouter.getInstance().build("/tim/ConversationSelectActivity")
                    .withInt("TYPE", 0)
                    .withSerializable("CONTENT", messageLink)
                    .navigation(mContext);
        } else {
            // The message is built from the post by DynamicParamsHelper.
            ARouter.getInstance().build("/tim/ConversationSelectActivity")
                    .withInt("TYPE", 2)
                    .withSerializable("CONTENT", DynamicParamsHelper.createMessageDynamic(info))
                    .navigation(mContext);
        }
    }

    /**
     * Standalone confirmation dialog; its confirm handler is empty, so tapping confirm only closes
     * it.
     */
    public void showStoreSuccessDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .height(-2f)
                .layoutId(R.layout.dialog_store_dynamic_success)
                .viewVisible(R.id.notScanUserTv, View.VISIBLE)
                .viewOnClickDismissListener(R.id.confirmBtn, (view, viewClicked) -> {
                    // 仅关闭弹框
                })
                .show();
    }

    /**
     * Sends one store request whose target depends on showType: operation id with type 2 for
     * reposts, article id with type 4 for showType 9, and post id with type 1 otherwise.
     */
    private void storeStaticsCheck(Context context, DiscoveryViewModel viewModel, DiscoveryDynamicEntity dynamicEntity, String pageName) {
        if (dynamicEntity.getShowType() == 5) {
            // For reposts the request targets the original post's id.
            viewModel.storeDynamic(context, String.valueOf(dynamicEntity.getOperation().id), 2);
            //这是转发的动态需要判断是否需要埋点
            if (dynamicEntity.getOperation().isCollect) { // 已收藏则为取消收藏
                MobAgentUtils.addAgent(context, "xqd_community_shareplug_collect_cancel", new Pair<String, String>("pagename", pageName));

            } else {
                // Logs the collect event when the post was not yet collected.
                MobAgentUtils.addAgent(context, "xqd_community_shareplug_collect", new Pair<String, String>("pagename", pageName));

            }
        } else if (dynamicEntity.getShowType() == 9) {
            //收藏资讯
            viewModel.storeDynamic(context, String.valueOf(dynamicEntity.getZixun().id), 4);

        } else {
            // For plain posts the request uses the post's own id.
            viewModel.storeDynamic(context, String.valueOf(dynamicEntity.getId()), 1);
            // Same rule as for reposts, read from the post itself instead of its operation.
            if (dynamicEntity.isCollect()) {
                // 已收藏则为取消收藏
                MobAgentUtils.addAgent(context, "xqd_community_shareplug_collect_cancel", new Pair<String, String>("pagename", pageName));

            } else {
                // Logs the collect event when the post was not yet collected.
                MobAgentUtils.addAgent(context, "xqd_community_shareplug_collect", new Pair<String, String>("pagename", pageName));

            }
        }
    }
}
