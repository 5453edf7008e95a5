package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.CheckRiskTextBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.DiscoveryRecommendTopicView;
import com.eltaria.common.widget.ForwardArticleAlbumView;
import com.eltaria.common.widget.ForwardArticleView;
import com.eltaria.common.widget.ForwardContentView;
import com.eltaria.common.widget.ForwardGalleryView;
import com.eltaria.common.widget.ForwardLinkView;
import com.eltaria.common.widget.ForwardMusicView;
import com.eltaria.common.widget.ForwardTingView;
import com.eltaria.common.widget.ForwardTopicView;
import com.eltaria.common.widget.ForwardVoiceView;
import com.eltaria.common.widget.PublishAnnexActivityView;
import com.eltaria.common.widget.PublishAnnexAlbumView;
import com.eltaria.common.widget.PublishAnnexArticleAlbumView;
import com.eltaria.common.widget.PublishAnnexGalleryView;
import com.eltaria.common.widget.PublishAnnexKtvView;
import com.eltaria.common.widget.PublishAnnexLinkInfoView;
import com.eltaria.common.widget.PublishAnnexLinkView;
import com.eltaria.common.widget.PublishAnnexLiveView;
import com.eltaria.common.widget.PublishAnnexMusicView;
import com.eltaria.common.widget.PublishAnnexTingInfoView;
import com.eltaria.common.widget.PublishAnnexTopicInfoView;
import com.eltaria.common.widget.PublishAnnexVoiceView;
import com.eltaria.common.widget.PublishInputText;
import com.eltaria.common.widget.PublishMedalView;
import com.eltaria.common.widget.PublishOfflineEventView;
import com.eltaria.common.widget.PublishSelectBonusView;
import com.eltaria.common.widget.PublishSelectGroupView;
import com.eltaria.common.widget.PublishSelectLocationView;
import com.eltaria.common.widget.PublishSelectOriginalView;
import com.eltaria.common.widget.PublishSelectTagView;
import com.eltaria.common.widget.PublishSelectTopicView;
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.common.widget.PublishUserCardView;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.ForwardParamsInfo;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.viewmodel.DiscoveryPublishViewModel;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.island.GroupTaskRootActivity;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.RiskControlTipDialogManage;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/DiscoveryPublishActivity")
public class DiscoveryPublishActivity extends BaseActivity implements PublishAnnexGalleryView.OnAnnexGalleryListener, PublishSelectTagView.OnSelectTagListener {
    /**
     * Log tag used by refreshForwardView and getRecItemType.
     */
    private String TAG = DiscoveryPublishActivity.class.getSimpleName();
    private TextView uploadTv, selectNotePageTv;
    private ConstraintLayout discoverTabCl;
    private LinearLayout publishTalkLl;
    private DiscoveryViewModel discoveryViewModel;
    //岛可能为空
    private IslandBean islandBean;
    private TextView islandTitleTv, islandArrowTv;
    private TopicEntity topicEntity;//从其他界面跳过来才有这个

    private PublishInputText publishInput;
    private PublishSelectGroupView publishSelectGroupView;
    private PublishSelectBonusView publishSelectBonusView;
    private PublishSelectTopicView publishSelectTopicView;
    private DiscoveryRecommendTopicView recommendTopicView;
    private PublishSelectOriginalView publishSelectOriginalView;
    private PublishSelectLocationView publishSelectLocationView;
    private PublishSelectTagView publishSelectTagView;
    private LinearLayout publishMenu;
    private PublishAnnexVoiceView voiceAnnexView;
    private PublishAnnexGalleryView galleryAnnexView;
    private PublishAnnexMusicView musicAnnexView;
    private PublishAnnexLinkView linkAnnexView;
    private PublishAnnexTingInfoView tingAnnexView;
    private PublishAnnexAlbumView albumAnnexView;

    private PublishMedalView medalView;
    private PublishUserCardView usercardAnnexView;
    private PublishOfflineEventView offlineEventView;
    private PublishAnnexTopicInfoView topicInfoAnnexView;

    private PublishAnnexActivityView operationActivityAnnexView;

    private ForwardContentView forwardContentView;
    private ForwardGalleryView forwardGalleryView;
    private ForwardMusicView forwardMusicView;
    private ForwardVoiceView forwardVoiceView;
    private ForwardLinkView forwardLinkView;
    private ForwardTingView forwardTingView;
    private ForwardArticleView forwardArticleView;
    private ForwardArticleAlbumView forwardArticleAlbumView;
    private ForwardTopicView forwardTopicView;
    private RelativeLayout forwardAnnexView;

    private DiscoveryPublishViewModel mViewModel;
    /**
     * Static, so one value is shared by every instance of this screen and is readable from the
     * static startSelf dialog, which forwards whatever the last initParams call read from the
     * "from" extra to the article editor; it is also sent in createParams and, when 1, switches
     * the answer-mode hint in initPublishView.
     */
    private static int from;
    private FrameLayout gallerySelectFl, captureFl, linkFl;
    private LinearLayout titleLl;
    private View nsv;
    private ImageView hideKeyboardIv;
    private View rootLl;
    private PublishAnnexArticleAlbumView articleAlbumView;
    private PublishAnnexLinkInfoView activityLinkView;
    private PublishAnnexLiveView liveAnnexView;
    private PublishAnnexKtvView ktvAnnexView;
    //防止重复点击
    private long clickTime;
    private final static int REQUEST_CODE_AUDIO_RECORD = 2000;
    //选择岛请求码
    private final static int REQUEST_CODE_SELECT_ISLAND = 1001;
    //选择标签请求码
    private final static int REQUEST_CODE_SELECT_TAG = 1002;
    /**
     * Request code whose result carries totalGold, bid and bonusNum, which onActivityResult passes
     * to the bonus view.
     */
    private final static int REQUEST_CODE_SEND_BONUS = 1003;
    /**
     * Request code for the text-to-image composer opened from tvPublishPicture; its result adds
     * one image AlbumFile to selectedList.
     */
    private final static int REQUEST_CODE_TEXT_COMPOSER = 1004;

    /**
     * Body length cap, used both by the PublishInputFilter set in initPublishView and by the
     * truncating TextWatcher in addListener; e.g. a 2,050-character body reaching that watcher is
     * cut back to its first 2,000 characters.
     */
    private static final int MAX_TEXT_COUNT = 2000;
    private NestEditText titleInput;
    private TextView forwardParamsTv;
    private View answerTipsView;
    private String defaultActivityTitle;
    private String defaultLiveTitle;
    private String defaultTopicTitle;

    private String defaultKtvTitle;
    private int liveId;
    private String liveCover;
    private int ktvId;
    private String ktvCover, operationActivityCover, operationActivityUrl;
    private int ktvType;
    private String operationActivityId;

    private String defaultOperationActivityTitle;

    private PublishUnNameView publishUnNameView;
    private int articleAlbumId;
    private String articleAlbumCover, articleAlbumTitle, articleAlbumDesc, articleAlbumUid, articleAlbumAuthor;
    private File musicCoverFile;
    private String musicCoverUrl;
    private String activityImageurl, activityTitle, activityDesc, activityPath, activityExtraData;
    private boolean isActivityPublish;
    private boolean isArticleAlbumPublish;
    private boolean isLivePublish;
    private boolean isKtvPublish;
    private boolean isOperationActivityPublish;
    private ViewGroup tvPublishQuestion;
    private String musicId, musicPath, musicTitle, musicArtist;
    /**
     * Current attachment kind: -1 means none and the attachment menu is shown, 0 hides the menu
     * with no attachment (reposts and edited posts without an annex), and 1 or 2 (video or
     * images), 3 (voice), 5 (link) and 6 (music) pick the views shown by refreshAnnexSelectUI; the
     * edit checks in the send handler compare it with the edited post's first annex type.
     */
    private int annexType = -1;
    private int audioId, audioDuration;
    private String audioPath, albumId, albumH5Url, albumCoverUrl, albumName,
            tingAlbumId, tingVoiceId, tingCoverUrl, tingTitle, tingContent;
    private int musicDuration, tplId, bgmId;
    /**
     * forwardDynamicEntity is the post being reposted (extra forward_dynamic) and
     * editDynamicEntity an existing post being edited (extra editDynamic); each one switches many
     * branches below, from the item type forced to 5 in createParams to the edit-only checks
     * before sending.
     */
    private DiscoveryDynamicEntity forwardDynamicEntity, editDynamicEntity;
    private String content;
    /**
     * Gallery picks, camera captures and composer images share this list; entries whose path
     * contains http are already on the server (restored while editing) and are sent by id, while
     * the rest are local files that createParams queues for upload.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * Refreshed from the tag view on every createParams call, including the one made for the
     * preview.
     */
    private ArrayList<String> cateIds;
    private boolean isAlbumPublish;
    private boolean isTingPublish;
    private boolean isOriginPublish;
    private boolean isMedalPublish;
    private boolean isOfflineEventPublish;
    private boolean isUsercardPublish;
    private boolean isTopicPublish;
    /**
     * Whether enablehUploadBtn also reveals the preview button; displayUIBasedOnUserConditions
     * clears it for workNum 0 and 1, and the new value only shows at the next enable or disable
     * call.
     */
    private boolean isShowSelectNotePage = true;
    private int medalId, medalFileId;
    private String medalH5Url, medalCover;
    private String defaultMedalTitle;
    private OfflineExerciseDetailBean offlineEventBean;
    private String offlineCoverUrl, offlineCardId;
    private String cardCoverUrl, cardId, cardUid;
    private String defaultCardTitle, defaultOfflineEventTitle;
    private int pubTopicId;
    private String pubTopicCover, pubTopicTitle, pubTopicContent, pubTopicLink;
    private boolean isShowArticlePublish;
    private boolean isAnswerPublish;
    private ViewGroup publishOtherView;
    /**
     * When 1, confirming exit with unsent content and finishing a column, live or KTV publish both
     * open the main screen's discovery tab instead of only closing this screen.
     */
    private int isDelNotice;
    private boolean isLeaderboardNoticePublish;
    private String leaderboardNoticeCoverUrl, leaderboardNoticeCoverName;
    private boolean isDefaultAnswerTitle;
    private boolean isGroupActivity;
    /**
     * Keyboard watcher installed by listenerKeyboardHeight; kept in a field so onBackPressed can
     * detach it from the decor view before the normal back handling.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private boolean isOperationTopic;
    private boolean isPrivacySpacePublish;
    private String relationUid;
    FrameLayout islandSelectFl;
    private ImageView removeIslandIv;

    @Override
    public Object layout() {
        return R.layout.activity_publish_discovery;
    }

    /**
     * Binds every view, installs the send and preview click handlers, then runs initPublishView,
     * addListener and listenerKeyboardHeight in that order. onNewIntent calls it again after
     * initParams, so all view setup reads freshly copied extras, and the listeners are installed
     * again on each such call.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        uploadTv = (TextView) findViewById(R.id.uploadTv);
        selectNotePageTv = (TextView) findViewById(R.id.selectNotePageTv);
        // Taps within 1000 ms of the last accepted tap are ignored; e.g. taps at 0 ms and 600 ms
        // publish once, and a third tap at 1,200 ms is accepted again because 1,200 exceeds 1,000.
        uploadTv.setOnClickListener(v -> {
            long time = System.currentTimeMillis();
            if (time - clickTime > 1000) {
                clickTime = time;
                // A user with no stored phone number, who has not yet been shown the bind-phone
                // tip, gets the dialog instead of a publish; the tip flag is written before
                // returning, so the next tap goes straight on, while the dialog's own button calls
                // startPublish directly.
                if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
                    DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            startPublish();
                        }
                    });
                    UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                    return;
                }
                // While editing, the attachment kind must still match the post's first annex; e.g.
                // editing a music post (type 6) after deleting its music leaves annexType at -1,
                // so the toast asks for music and nothing is sent.
                if (editDynamicEntity != null) {
                    AnnexEntity annex = getFirstAnnexForEditDynamic();
                    if (annex != null) {
                        if (annex.getAnnexType() != annexType) {
                            if (annex.getAnnexType() == 6) {
                                AppToast.showCustomText1(mContext, "请选择音乐");
                            } else if (annex.getAnnexType() == 3) {
                                AppToast.showCustomText1(mContext, "请录制语音");
                            } else if (annex.getAnnexType() == 2) {
                                AppToast.showCustomText1(mContext, "请选择图片");
                            } else if (annex.getAnnexType() == 1) {
                                AppToast.showCustomText1(mContext, "请选择视频");
                            }
                            return;
                        }
                    }
                    // A post that had text cannot be saved with a blank body; posts that had no
                    // text are not held to this.
                    if (!TextUtils.isEmpty(editDynamicEntity.getContent())) {
                        if (TextUtils.isEmpty(publishInput.getText().toString().trim())) {
                            AppToast.showCustomText1(mContext, "请输入内容");
                            return;
                        }
                    }
                }
                startPublish();
            }
        });
        // Builds an in-memory post from the current screen state and opens the preview screen with
        // it; nothing is uploaded here, and any exception is only printed, so a failing build
        // leaves the user on this screen with no message.
        selectNotePageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_content_paperbtn");
                    DiscoveryDynamicEntity dynamicEntity = new DiscoveryDynamicEntity();
                    String content = publishInput.getText().toString();
                    // Called with an empty title only to collect the annex list and related fields
                    // for the preview; it also refreshes cateIds from the tag view as a side
                    // effect.
                    ParamsBuilder paramsBuilder = createParams("", content);
                    // For a repost the preview shows a forward card: an existing forward chain is
                    // reused, while for an original post the card is built from its cover annex
                    // when it is an article (type 8) or from its first annex otherwise.
                    if (forwardDynamicEntity != null) {
                        dynamicEntity.setForwardId(forwardDynamicEntity == null ? 0 : forwardDynamicEntity.getId());
                        ForwardEntity forwardEntity = null;
                        // forwardId above 0 means the target is itself a repost, so its embedded
                        // forward is shown rather than a card built from the target.
                        if (forwardDynamicEntity.getForwardId() > 0) {
                            forwardEntity = forwardDynamicEntity.getForward();
                        } else if (forwardDynamicEntity.getType() == 8) {
                            if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity.getPics().size() > 0) {
                                AnnexEntity cannex = null;
                                for (AnnexEntity annexEntity : forwardDynamicEntity.getPics()) {
                                    // isCover == 1 marks the article's cover picture; if no
                                    // picture carries the mark the card is built with a null
                                    // annex.
                                    if (annexEntity.isCover == 1) {
                                        cannex = annexEntity;
                                        break;
                                    }
                                }
                                forwardEntity = new ForwardEntity();
                                forwardEntity.annex = cannex;
                                forwardEntity.works = new ForwardEntity.WorksBean();
                                forwardEntity.works.content = forwardDynamicEntity.getContent();
                                forwardEntity.works.title = forwardDynamicEntity.getTitle();
                                forwardEntity.works.id = forwardDynamicEntity.getId();
                                forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                                forwardEntity.works.uid = forwardDynamicEntity.getUid();
                                forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                                forwardEntity.forwardId = forwardDynamicEntity.getId();
                            } else {
                                ForwardEntity forward = new ForwardEntity();
                                forward.works = new ForwardEntity.WorksBean();
                                forward.works.content = forwardDynamicEntity.getContent();
                                forward.works.title = forwardDynamicEntity.getTitle();
                                forward.works.id = forwardDynamicEntity.getId();
                                forward.works.nickname = forwardDynamicEntity.getNickName();
                                forward.works.uid = forwardDynamicEntity.getUid();
                                forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                forward.forwardId = forwardDynamicEntity.getId();
                                forwardEntity = forward;
                            }
                            // Forced to 8 so the preview draws an article card even when the
                            // target had no pictures.
                            forwardEntity.works.type = 8;
                        } else {
                            if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity.getPics().size() > 0) {
                                AnnexEntity newannex = forwardDynamicEntity.getPics().get(0);
                                forwardEntity = new ForwardEntity();
                                forwardEntity.annex = newannex;
                                forwardEntity.works = new ForwardEntity.WorksBean();
                                forwardEntity.works.content = forwardDynamicEntity.getContent();
                                forwardEntity.works.title = forwardDynamicEntity.getTitle();
                                forwardEntity.works.id = forwardDynamicEntity.getId();
                                forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                                forwardEntity.works.uid = forwardDynamicEntity.getUid();
                                forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                                forwardEntity.forwardId = forwardDynamicEntity.getId();
                            } else {
                                ForwardEntity forward = new ForwardEntity();
                                forward.works = new ForwardEntity.WorksBean();
                                forward.works.content = forwardDynamicEntity.getContent();
                                forward.works.title = forwardDynamicEntity.getTitle();
                                forward.works.id = forwardDynamicEntity.getId();
                                forward.works.nickname = forwardDynamicEntity.getNickName();
                                forward.works.uid = forwardDynamicEntity.getUid();
                                forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                forward.forwardId = forwardDynamicEntity.getId();
                                forwardEntity = forward;
                            }
                        }
                        forwardEntity.status = true;
                        dynamicEntity.setForward(forwardEntity);
                    } else {
                        // When editing, the original post is cloned so fields this screen never
                        // touches survive, and then its annexes are replaced by the current
                        // selection.
                        if (editDynamicEntity != null) {
                            dynamicEntity = editDynamicEntity.clone();
                        }
                        List<AnnexEntity> pics = new ArrayList<>();
                        for (DiscoveryAnnexEntity discoveryAnnexEntity : paramsBuilder.annexIds) {
                            AnnexEntity annexEntity = new AnnexEntity();
                            annexEntity.setAnnexId(discoveryAnnexEntity.id);
                            // type holds a numeric string; a non-numeric value would throw here,
                            // and the catch below only prints it.
                            annexEntity.setAnnexType(Integer.parseInt(discoveryAnnexEntity.type));
                            annexEntity.setAnnexTitle(discoveryAnnexEntity.title);
                            annexEntity.setAnnexContent(discoveryAnnexEntity.content);
                            annexEntity.setCoverUrl(discoveryAnnexEntity.cover);
                            // For videos (1) and images (2), entries with an http cover are remote
                            // and keep server URLs; local ones use localThumb, and a local video's
                            // base URL is looked up through VideoParser by the id that
                            // createParams stored in path.
                            if (annexEntity.getAnnexType() == 2 || annexEntity.getAnnexType() == 1) {
                                if (discoveryAnnexEntity.cover != null && discoveryAnnexEntity.cover.contains("http")) {
                                    if (annexEntity.getAnnexType() == 1) {
                                        annexEntity.setBaseUrl(discoveryAnnexEntity.localThumb);
                                        annexEntity.setCoverUrl(discoveryAnnexEntity.cover);
                                    } else {
                                        annexEntity.setCoverUrl(discoveryAnnexEntity.cover);
                                        annexEntity.setBaseUrl(discoveryAnnexEntity.cover);
                                    }
                                } else {
                                    if (annexEntity.getAnnexType() == 1) {
                                        annexEntity.setBaseUrl(VideoParser.getMediaFileById(APPConfigs.getInstance().getAppContext(), discoveryAnnexEntity.path).getPath());
                                        annexEntity.setCoverUrl(discoveryAnnexEntity.localThumb);
                                    } else {
                                        annexEntity.setBaseUrl(discoveryAnnexEntity.localThumb);
                                        annexEntity.setCoverUrl(discoveryAnnexEntity.localThumb);
                                    }
                                }
                            } else if (annexEntity.getAnnexType() == 5) {
                                annexEntity.baseUrl = discoveryAnnexEntity.link;
                                annexEntity.extraData = discoveryAnnexEntity.extraData;
                            }
                            pics.add(annexEntity);
                        }
                        dynamicEntity.setPics(pics);
                    }
                    // Text, topics, group and unType mirror what createParams sends, so the
                    // preview matches the post that would be published.
                    dynamicEntity.setContent(content);
                    List<DiscoveryDynamicTopic> currentTopicEntities = new ArrayList<>();
                    ArrayList<TopicEntity> pubTopicList = getPubTopicList();
                    for (TopicEntity pubtopic : pubTopicList) {
                        DiscoveryDynamicTopic dynamicTopic = new DiscoveryDynamicTopic();
                        dynamicTopic.topic = pubtopic;
                        currentTopicEntities.add(dynamicTopic);
                    }
                    // isTopic is set only when at least one topic is picked; with none, an edited
                    // post keeps the topics copied by clone.
                    if (currentTopicEntities.size() > 0) {
                        dynamicEntity.setIsTopic(currentTopicEntities);
                    }
                    dynamicEntity.setGroupInfo(islandBean);
                    dynamicEntity.setUnType(getUnType());
                    ARouter.getInstance()
                            .build("/app/DiscoveryDynamicPreviewActivity")
                            .withSerializable("dynamicEntity", dynamicEntity)
                            .navigation(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rootLl = findViewById(R.id.rootLl);
        islandSelectFl = findViewById(R.id.islandSelectFl);
        islandTitleTv = findViewById(R.id.islandTitleTv);
        islandArrowTv = findViewById(R.id.islandArrowTv);
        removeIslandIv = findViewById(R.id.removeIslandIv);
        publishSelectGroupView = findViewById(R.id.publishSelectGroupView);
        publishSelectBonusView = findViewById(R.id.publishSelectBonusView);
        publishSelectTopicView = findViewById(R.id.publishSelectTopicView);
        recommendTopicView = findViewById(R.id.recommendTopicView);
        publishSelectOriginalView = findViewById(R.id.publishSelectOriginalView);
        publishSelectLocationView = findViewById(R.id.publishSelectLocationView);
        publishSelectTagView = findViewById(R.id.publishSelectTagView);

        publishMenu = findViewById(R.id.publishMenu);
        gallerySelectFl = findViewById(R.id.gallerySelectFl);
        captureFl = findViewById(R.id.captureFl);
        linkFl = findViewById(R.id.linkFl);
        voiceAnnexView = findViewById(R.id.voiceAnnexView);
        galleryAnnexView = findViewById(R.id.galleryAnnexView);
        musicAnnexView = findViewById(R.id.musicAnnexView);
        linkAnnexView = findViewById(R.id.linkAnnexView);
        albumAnnexView = findViewById(R.id.albumAnnexView);
        tingAnnexView = findViewById(R.id.tingAnnexView);
        activityLinkView = findViewById(R.id.activityLinkView);
        articleAlbumView = findViewById(R.id.articleAlbumView);
        liveAnnexView = findViewById(R.id.liveAnnexView);
        ktvAnnexView = findViewById(R.id.ktvAnnexView);
        operationActivityAnnexView = findViewById(R.id.operationActivityAnnexView);
        medalView = findViewById(R.id.medalAnnexView);
        usercardAnnexView = findViewById(R.id.usercardAnnexView);
        offlineEventView = findViewById(R.id.offlineEventView);
        topicInfoAnnexView = findViewById(R.id.topicInfoAnnexView);

        forwardAnnexView = findViewById(R.id.forwardRl);
        forwardContentView = findViewById(R.id.forwardContentView);
        forwardGalleryView = findViewById(R.id.forwardGalleryView);
        forwardMusicView = findViewById(R.id.forwardMusicView);
        forwardVoiceView = findViewById(R.id.forwardVoiceView);
        forwardLinkView = findViewById(R.id.forwardLinkView);
        forwardTingView = findViewById(R.id.forwardTingView);
        forwardArticleView = findViewById(R.id.forwardArticleView);
        forwardArticleAlbumView = findViewById(R.id.forwardArticleAlbumView);
        forwardTopicView = findViewById(R.id.forwardTopicView);
        titleLl = findViewById(R.id.titleLl);
        titleInput = findViewById(R.id.titleInput);
        nsv = findViewById(R.id.nsv);
        hideKeyboardIv = findViewById(R.id.hideKeyboardIv);

        publishInput = findViewById(R.id.publishInput);
        forwardParamsTv = findViewById(R.id.forwardParamsTv);
        answerTipsView = findViewById(R.id.answerTipsView);

        publishUnNameView = findViewById(R.id.unNameView);
        tvPublishQuestion = findViewById(R.id.tvPublishQuestion);
        publishOtherView = findViewById(R.id.publishOtherView);

        // Prefill from the CONTENT extra; initPublishView may later overwrite it for edits and for
        // several fixed-card modes.
        if (!TextUtils.isEmpty(content)) {
            publishInput.setText(content);
        }
        publishInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        discoverTabCl = findViewById(R.id.discoverTabCl);
        publishTalkLl = findViewById(R.id.publishTalkLl);
        initPublishView();
        addListener();
        listenerKeyboardHeight();
    }

    /**
     * Copies every launch extra into fields; missing extras become null, false or 0, and flags
     * such as isAlbumPublish choose the fixed card the screen will publish. onNewIntent runs it
     * again before initViews, so view setup always reads these values.
     */
    @Override
    public void initParams() {
        super.initParams();
        isOperationTopic = getIntent().getBooleanExtra("isOperationTopic", false);
        topicEntity = (TopicEntity) getIntent().getSerializableExtra("TOPIC");
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
        // Without a serialized IslandBean a group may still arrive as ISLAND_GID, ISLAND_NAME and
        // IS_JOIN; an empty gid leaves islandBean null, meaning no group is chosen.
        if (islandBean == null) {
            String gid = getIntent().getStringExtra("ISLAND_GID");
            String islandName = getIntent().getStringExtra("ISLAND_NAME");
            if (!TextUtils.isEmpty(gid)) {
                islandBean = new IslandBean(gid, islandName);
                islandBean.setIsJoin(getIntent().getIntExtra("IS_JOIN", 0));
            }
        }

        content = getIntent().getStringExtra("CONTENT");
        forwardDynamicEntity = (DiscoveryDynamicEntity) getIntent().getSerializableExtra("forward_dynamic");
        isOriginPublish = getIntent().getBooleanExtra("isOriginPublish", false);
        isShowArticlePublish = getIntent().getBooleanExtra("isShowArticlePublish", false);

        isAlbumPublish = getIntent().getBooleanExtra("isAlbumPublish", false);
        albumId = getIntent().getStringExtra("albumId");
        albumH5Url = getIntent().getStringExtra("albumH5Url");
        albumCoverUrl = getIntent().getStringExtra("albumCoverUrl");
        albumName = getIntent().getStringExtra("albumName");

        isTingPublish = getIntent().getBooleanExtra("isTingPublish", false);
        tingAlbumId = getIntent().getStringExtra("tingAlbumId");
        tingVoiceId = getIntent().getStringExtra("tingVoiceId");
        tingCoverUrl = getIntent().getStringExtra("tingCoverUrl");
        tingTitle = getIntent().getStringExtra("tingTitle");
        tingContent = getIntent().getStringExtra("tingContent");

        isActivityPublish = getIntent().getBooleanExtra("isActivityPublish", false);
        defaultActivityTitle = getIntent().getStringExtra("defaultActivityTitle");
        activityImageurl = getIntent().getStringExtra("activityImageurl");
        activityPath = getIntent().getStringExtra("activityPath");
        activityTitle = getIntent().getStringExtra("activityTitle");
        activityDesc = getIntent().getStringExtra("activityDesc");
        activityExtraData = getIntent().getStringExtra("activityExtraData");
        isArticleAlbumPublish = getIntent().getBooleanExtra("isArticleAlbumPublish", false);
        articleAlbumTitle = getIntent().getStringExtra("articleAlbumTitle");
        articleAlbumDesc = getIntent().getStringExtra("articleAlbumDesc");
        articleAlbumId = getIntent().getIntExtra("articleAlbumId", 0);
        articleAlbumCover = getIntent().getStringExtra("articleAlbumCover");

        articleAlbumUid = getIntent().getStringExtra("articleAlbumUid");
        articleAlbumAuthor = getIntent().getStringExtra("articleAlbumAuthor");
        isLivePublish = getIntent().getBooleanExtra("isLivePublish", false);
        defaultLiveTitle = getIntent().getStringExtra("defaultLiveTitle");
        liveId = getIntent().getIntExtra("liveId", 0);
        liveCover = getIntent().getStringExtra("liveCover");
        isKtvPublish = getIntent().getBooleanExtra("isKtvPublish", false);
        defaultKtvTitle = getIntent().getStringExtra("defaultKtvTitle");
        ktvId = getIntent().getIntExtra("ktvId", 0);
        ktvCover = getIntent().getStringExtra("ktvCover");
        ktvType = getIntent().getIntExtra("ktvType", 0);

        isOperationActivityPublish = getIntent().getBooleanExtra("isOperationActivityPublish", false);
        defaultOperationActivityTitle = getIntent().getStringExtra("defaultOperationActivityTitle");
        operationActivityCover = getIntent().getStringExtra("operationActivityCover");
        operationActivityUrl = getIntent().getStringExtra("operationActivityUrl");
        operationActivityId = getIntent().getStringExtra("operationActivityId");

        isMedalPublish = getIntent().getBooleanExtra("isMedalPublish", false);
        defaultMedalTitle = getIntent().getStringExtra("defaultMedalTitle");
        medalId = getIntent().getIntExtra("medalId", 0);
        medalH5Url = getIntent().getStringExtra("medalH5Url");
        medalCover = getIntent().getStringExtra("medalCover");
        medalFileId = getIntent().getIntExtra("medalFileId", 0);

        isLeaderboardNoticePublish = getIntent().getBooleanExtra("isLeaderboardNoticePublish", false);
        leaderboardNoticeCoverUrl = getIntent().getStringExtra("leaderboardNoticeCoverUrl");
        leaderboardNoticeCoverName = getIntent().getStringExtra("leaderboardNoticeCoverName");

        editDynamicEntity = (DiscoveryDynamicEntity) getIntent().getSerializableExtra("editDynamic");

        isOfflineEventPublish = getIntent().getBooleanExtra("isOfflineEventPublish", false);
        defaultOfflineEventTitle = getIntent().getStringExtra("defaultOfflineEventTitle");
        offlineEventBean = (OfflineExerciseDetailBean) getIntent().getSerializableExtra("offlineEventBean");
        offlineCoverUrl = getIntent().getStringExtra("offlineCoverUrl");
        offlineCardId = getIntent().getStringExtra("offlineCardId");

        // Preselected album files replace selectedList only when the list is non-empty; otherwise
        // selectedList keeps what it held before, which matters when onNewIntent re-runs this
        // method.
        ArrayList albumFiles = getIntent().getParcelableArrayListExtra("album_list");
        if (albumFiles != null && albumFiles.size() > 0) {
            selectedList.clear();
            selectedList.addAll(albumFiles);
        }

        isDelNotice = getIntent().getIntExtra("isDelNotice", 0);
        isUsercardPublish = getIntent().getBooleanExtra("isUsercardPublish", false);
        defaultCardTitle = getIntent().getStringExtra("defaultCardTitle");
        cardCoverUrl = getIntent().getStringExtra("cardCoverUrl");
        cardId = getIntent().getStringExtra("cardId");
        cardUid = getIntent().getStringExtra("cardUid");
        from = getIntent().getIntExtra("from", 0);

        isTopicPublish = getIntent().getBooleanExtra("isTopicPublish", false);
        defaultTopicTitle = getIntent().getStringExtra("defaultTopicTitle");
        pubTopicId = getIntent().getIntExtra("pubTopicId", 0);
        pubTopicCover = getIntent().getStringExtra("pubTopicCover");
        pubTopicTitle = getIntent().getStringExtra("pubTopicTitle");
        pubTopicContent = getIntent().getStringExtra("pubTopicContent");
        pubTopicLink = getIntent().getStringExtra("pubTopicLink");

        isAnswerPublish = getIntent().getBooleanExtra("isAnswerPublish", false);

        isPrivacySpacePublish= getIntent().getBooleanExtra("isPrivacySpacePublish",false);
        relationUid= getIntent().getStringExtra("relationUid");
    }

    /**
     * Sets the starting state. Edit mode restores text, group, first topic, location, tags and the
     * first annex into their fields. The selector views are then initialised, the attachment view
     * chosen and the send button state set. Last, at most one fixed-card mode (topic, offline
     * event, user card, album, audio item, activity, column, live, KTV, operation activity, medal
     * or leaderboard cover) fills in its default text and shows its card.
     */
    public void initPublishView() {
        publishMenu.setVisibility(View.VISIBLE);

        ArrayList<TopicEntity> topTopics = new ArrayList<>();
        String selectLocation = "";
        ArrayList<SelectInterestBean> selectInterestBeans = new ArrayList<>();

        if (editDynamicEntity != null) {
            publishInput.setText(editDynamicEntity.getContent());
            // The edited post's group replaces any launch group only when it has a gid.
            if (editDynamicEntity.getGroupInfo() != null && !TextUtils.isEmpty(editDynamicEntity.getGroupInfo().getGid())) {
                islandBean = editDynamicEntity.getGroupInfo();
            }

            List<DiscoveryDynamicTopic> allIsTopic = editDynamicEntity.getAllIsTopic();
            if (allIsTopic == null) {
                allIsTopic = new ArrayList<>();
            }
            for (DiscoveryDynamicTopic dynamicTopic : allIsTopic) {
                TopicEntity topicEntity = dynamicTopic.topic;
                topTopics.add(topicEntity);
                //只取第一个话题
                break;
            }
            selectLocation = editDynamicEntity.getLocation();
            List<AnnexEntity> pics = editDynamicEntity.getPics();
            // The first annex decides the kind: an image post restores every annex as an image
            // AlbumFile, while a video, voice or music post restores only the first annex;
            // annexIds must be numeric strings here because Integer.parseInt reads them.
            if (pics != null && pics.size() > 0) {
                AnnexEntity annexEntity = pics.get(0);
                annexType = annexEntity.getAnnexType();
                // Media type 1 marks images in AlbumFile, the value createParams maps back to
                // annex type 2.
                if (annexType == 2) {
                    for (AnnexEntity annexEntity2 : pics) {
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setPath(annexEntity2.getBaseUrl());
                        albumFile.setId(Integer.parseInt(annexEntity2.annexId));
                        albumFile.setMediaType(1);
                        selectedList.add(albumFile);
                    }

                } else if (annexType == 1) {
                    // Media type 2 marks a video; the cover URL and duration are kept so the
                    // gallery view can show them without the local file.
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(annexEntity.getBaseUrl());
                    albumFile.setId(Integer.parseInt(annexEntity.annexId));
                    albumFile.setCoverUrl(annexEntity.getCoverUrl());
                    albumFile.setMediaType(2);
                    albumFile.setDuration(annexEntity.getDuration());
                    selectedList.add(albumFile);
                } else if (annexType == 3) {
                    audioId = Integer.parseInt(annexEntity.getAnnexId());
                    audioPath = annexEntity.getBaseUrl();
                    audioDuration = annexEntity.getDuration();
                } else if (annexType == 6) {
                    musicId = annexEntity.getAnnexId();
                    musicPath = annexEntity.getBaseUrl();
                    musicCoverUrl = annexEntity.coverUrl;
                    musicArtist = annexEntity.getAuthor();
                    musicTitle = annexEntity.getAnnexTitle();
                    musicDuration = annexEntity.getDuration();
                    // Deleting the restored music from its card resets the screen to no attachment
                    // (-1), which re-enables the menu.
                    musicAnnexView.setData(2, musicId, musicPath, musicCoverUrl, musicTitle, musicArtist, musicDuration, () -> refreshAnnexSelectUI(-1));
                }
            } else {
                // An edited post with no annex keeps the attachment menu hidden (type 0), so
                // text-only posts stay text-only.
                refreshAnnexSelectUI(0);
            }
            if (editDynamicEntity.getSelectCateIds() != null) {
                selectInterestBeans.addAll(editDynamicEntity.getSelectCateIds());
            }
            // Edit mode hides the entry points to other post kinds.
            publishOtherView.setVisibility(View.GONE);
        } else {
            if (topicEntity != null) {
                topTopics.add(topicEntity);
            }
        }
        refreshSelectIslandUI();
        // The send-to-group-chat toggle is initialised as usable only when a group with a gid is
        // set.
        publishSelectGroupView.init(islandBean != null && !TextUtils.isEmpty(islandBean.getGid()));
        publishSelectBonusView.init();
        Log.d("topicEntities", "topicEntities: " + new Gson().toJson(topTopics));
        // A first topic with unType 4 switches the topic picker to answer mode and may show the
        // one-time answer tip; any other topic uses the normal mode.
        if (topTopics.size() > 0 && topTopics.get(0).getUnType() == 4) {
            refreshAnswerView(topTopics);
        } else {
            publishSelectTopicView.init(topTopics, recommendTopicView, "PAGE_TYPE_NORM_PUBLISH", editDynamicEntity != null);
        }
        publishSelectOriginalView.init(false);
        publishSelectLocationView.init(selectLocation);
        if (editDynamicEntity != null) {
            publishSelectLocationView.setSelectLocation(false);
        }
        publishSelectTagView.init(selectInterestBeans, this);
        // Same 2,000 cap as the TextWatcher in addListener, applied as an input filter.
        PublishInputText.PublishInputFilter publishInputFilter = new PublishInputText.PublishInputFilter(MAX_TEXT_COUNT);
        publishInput.setFilters(new InputFilter[]{publishInputFilter});

        // Preselected files come first (the video view when the first item is media type 2, else
        // images), then a repost (card view, no menu), otherwise the kind restored from an edited
        // post or -1.
        if (selectedList.size() > 0) {
            if (selectedList.get(0).getMediaType() == 2) {
                refreshAnnexSelectUI(1);
            } else {
                refreshAnnexSelectUI(2);
            }
        } else if (forwardDynamicEntity != null) {
            refreshAnnexSelectUI(0);
            refreshForwardView();
        } else {
            refreshAnnexSelectUI(annexType);
        }
        if (!isDynamicPublish()) {
            unEnableUploadBtn();
        } else {
            enablehUploadBtn();
        }
        // Answer mode only swaps the hint, and only when opened with from == 1; every fixed-card
        // branch below is then skipped.
        if (isAnswerPublish) {
            if (from == 1) {
                publishInput.setHint("回答字数越多，更可能获得精华优秀厉害奖，还能获得额外金币奖励…");
            }
        } else {
            if (isTopicPublish) {
                if (!TextUtils.isEmpty(defaultTopicTitle)) {
                    publishInput.append(defaultTopicTitle);
                }
                publishMenu.setVisibility(View.GONE);
                topicInfoAnnexView.setVisibility(View.VISIBLE);
                topicInfoAnnexView.setData(pubTopicCover, pubTopicTitle, pubTopicContent);
            } else if (isOfflineEventPublish) {
                if (!TextUtils.isEmpty(defaultOfflineEventTitle)) {
                    publishInput.append(defaultOfflineEventTitle);
                }
                publishMenu.setVisibility(View.GONE);
                offlineEventView.setVisibility(View.VISIBLE);
                // offlineEventBean must be present when isOfflineEventPublish is set, since its id
                // is read here and its title and description are read later in createParams.
                offlineEventView.init(String.valueOf(offlineEventBean.getId()), offlineCoverUrl, true);
            } else if (isUsercardPublish) {
                if (!TextUtils.isEmpty(defaultCardTitle)) {
                    publishInput.append(defaultCardTitle);
                }
                publishMenu.setVisibility(View.GONE);
                usercardAnnexView.setVisibility(View.VISIBLE);
                usercardAnnexView.init(cardUid, cardCoverUrl, true);
            } else if (isAlbumPublish) {
                if (!TextUtils.isEmpty(albumName)) {
                    publishInput.append(albumName);
                }
                publishMenu.setVisibility(View.GONE);
                albumAnnexView.setVisibility(View.VISIBLE);
                albumAnnexView.init(albumCoverUrl, albumH5Url, albumName);
            } else if (isTingPublish) {
                publishMenu.setVisibility(View.GONE);
                publishSelectOriginalView.setVisibility(View.GONE);
                tingAnnexView.setVisibility(View.VISIBLE);
                tingAnnexView.setData(tingCoverUrl, tingTitle, tingContent, tingAlbumId, tingVoiceId);
            } else if (isActivityPublish) {
                if (!TextUtils.isEmpty(defaultActivityTitle)) {
                    publishInput.setText(defaultActivityTitle);
                }
                publishMenu.setVisibility(View.GONE);
                publishSelectOriginalView.setVisibility(View.GONE);
                activityLinkView.setVisibility(View.VISIBLE);
                activityLinkView.setData(activityImageurl, activityTitle, activityDesc, activityExtraData);
                activityLinkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance()
                                .build("/app/WebActivity")
                                .withTransition(0, 0)
                                .withString("Web", activityPath)
                                .navigation(mContext);
                    }
                });
            } else if (isArticleAlbumPublish) {
                publishMenu.setVisibility(View.GONE);
                // A column share with no prefilled text defaults to one wording when the current
                // user owns the column and another when they do not; the owner check also decides
                // whether the original toggle is made visible.
                if (TextUtils.isEmpty(content)) {
                    if (UserConfig.getInstance().getUid().equals(articleAlbumUid)) {
                        publishInput.setText("分享专栏");
                    } else {
                        publishInput.setText("转发专栏");
                    }
                }
                if (isArticleAlbumPublish && UserConfig.getInstance().getUid().equals(articleAlbumUid)) {
                    publishSelectOriginalView.setVisibility(View.VISIBLE);
                } else {

                    publishSelectOriginalView.setVisibility(View.GONE);

                }
                articleAlbumView.setVisibility(View.VISIBLE);
                articleAlbumView.setData(articleAlbumCover, articleAlbumTitle, articleAlbumDesc, articleAlbumAuthor, articleAlbumId);
            } else if (isLivePublish) {
                publishMenu.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(defaultLiveTitle)) {
                    publishInput.setText(defaultLiveTitle);
                }
                liveAnnexView.setVisibility(View.VISIBLE);
                liveAnnexView.init(liveCover, "", 0, String.valueOf(liveId), "", true, null);
            } else if (isKtvPublish) {
                publishMenu.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(defaultKtvTitle)) {
                    publishInput.setText(defaultKtvTitle);
                }

                ktvAnnexView.setVisibility(View.VISIBLE);
                ktvAnnexView.init(ktvCover, "", String.valueOf(ktvId), "", ktvType, true, null);
            } else if (isOperationActivityPublish) {
                publishMenu.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(defaultOperationActivityTitle)) {
                    publishInput.setText(defaultOperationActivityTitle);
                }
                operationActivityAnnexView.setVisibility(View.VISIBLE);
                operationActivityAnnexView.init(operationActivityCover, operationActivityUrl, true);
            } else if (isMedalPublish) {
                publishMenu.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(defaultMedalTitle)) {
                    publishInput.setText(defaultMedalTitle);
                }
                medalView.setVisibility(View.VISIBLE);
                medalView.init(medalH5Url);
            } else if (isLeaderboardNoticePublish) {
                File file = new File(leaderboardNoticeCoverUrl);
                new MediaSC(mContext).scan(file, data -> {
                    final AlbumFile albumFile = ImageParser.getMediaFileByPath(mContext, file.getPath());
                    List<AlbumFile> selectedList1 = new ArrayList<>();
                    selectedList1.add(albumFile);
                    selectedList.addAll(selectedList1);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAnnexSelectUI(2);
                        }
                    });
                });
            }
        }
        // Runs after every branch above, so the original toggle ends up hidden in all modes,
        // including the column owner case.
        publishSelectOriginalView.setVisibility(View.GONE);
    }

    /**
     * Shows the answer tip until the user closes it once, a state kept under
     * show_publish_answer_tips, then sets up the topic picker in answer mode and hides the
     * ask-question entry.
     */
    public void refreshAnswerView(ArrayList<TopicEntity> topTopics) {
        boolean showAnswerTips = SpManager.getCommonInstance().getBoolean("show_publish_answer_tips");
        if (!showAnswerTips) {
            answerTipsView.setVisibility(View.VISIBLE);
            answerTipsView.findViewById(R.id.closeAnswerTipsIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerTipsView.setVisibility(View.GONE);
                    SpManager.getCommonInstance().putBoolean("show_publish_answer_tips", true);
                }
            });
        }
        publishSelectTopicView.init(topTopics, recommendTopicView, "PAGE_TYPE_ANSWER_PUBLISH", editDynamicEntity != null);
        tvPublishQuestion.setVisibility(View.GONE);
    }

    /**
     * Returns copies of the picked topics that carry only title, id, unType and talk count; when
     * none are picked, the topic selected in recommendTopicView is used instead, and the list is
     * empty when neither exists.
     */
    private ArrayList<TopicEntity> getPubTopicList() {
        ArrayList<TopicEntity> pubTopicList = new ArrayList<>();
        ArrayList<TopicEntity> topicEntities = publishSelectTopicView.getTopicList();
        if (topicEntities.size() > 0) {
            for (TopicEntity topicEntity : topicEntities) {
                TopicEntity pubtopic = new TopicEntity();
                pubtopic.setTitle(topicEntity.getTitle());
                pubtopic.setId(topicEntity.getId());
                pubtopic.setUnType(topicEntity.getUnType());
                pubtopic.setTalkNum(topicEntity.getTalkNum());
                pubTopicList.add(pubtopic);
            }
        } else {
            if (recommendTopicView.selectTopic != null) {
                TopicEntity pubtopic = new TopicEntity();
                pubtopic.setTitle(recommendTopicView.selectTopic.getTitle());
                pubtopic.setId(recommendTopicView.selectTopic.getId());
                pubtopic.setUnType(recommendTopicView.selectTopic.getUnType());
                pubtopic.setTalkNum(recommendTopicView.selectTopic.getTalkNum());
                pubTopicList.add(pubtopic);
            }
        }
        return pubTopicList;
    }

    /**
     * With no group the row shows a prompt with an arrow and hides the send-to-group toggle; with
     * one it shows the group name, with a group-activity label added when the bean's activity
     * notice has content. The startSelf dialog clears that content in its clone, so posts started
     * there show the plain name.
     */
    public void refreshSelectIslandUI() {
        islandTitleTv.setVisibility(View.VISIBLE);
        if (islandBean == null) {
            islandSelectFl.setVisibility(View.GONE);
            removeIslandIv.setVisibility(View.GONE);
            islandArrowTv.setVisibility(View.VISIBLE);
            islandTitleTv.setText("选择发布的群组");
            publishSelectGroupView.setVisibility(View.GONE);
        } else {
            islandSelectFl.setVisibility(View.VISIBLE);
            removeIslandIv.setVisibility(View.GONE);
            islandArrowTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(islandBean.getActivityNotice().getContent())) {
                islandTitleTv.setText(islandBean.getName() + " [群活动]");
            } else {
                islandTitleTv.setText(islandBean.getName());
            }

            publishSelectGroupView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the text watchers, keyboard dismissal on the scroll area, the attachment menu items
     * and the entries to other screens; both watchers re-run isDynamicPublish on every change so
     * the send button follows the content.
     */
    private void addListener() {
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!isDynamicPublish()) {
                    unEnableUploadBtn();
                } else {
                    enablehUploadBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Titles are capped at 30 characters by truncating and moving the cursor to the
                // end; setText calls this watcher again, which then sees 30 characters and only
                // sets the bold typeface.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > 30) {
                        titleInput.setText(editable.subSequence(0, 30));
                        titleInput.setSelection(30);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                    }
                }
                // A non-empty title is bold and an empty one uses the default typeface.
                if (editable.length() > 0) {
                    titleInput.setTypeface(Typeface.DEFAULT_BOLD);
                    return;
                }
                titleInput.setTypeface(Typeface.DEFAULT);
            }
        });
        publishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isDynamicPublish()) {
                    unEnableUploadBtn();
                } else {
                    enablehUploadBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while truncating, so the setText below does not call
                // it again, and it reattaches before returning.
                publishInput.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(s)) {
                    // Anything over 2,000 characters is cut to the first 2,000, with the cursor
                    // placed at the end and a toast naming the limit.
                    if (s.length() > MAX_TEXT_COUNT) {
                        publishInput.setText(s.subSequence(0, MAX_TEXT_COUNT));
                        publishInput.setSelection(MAX_TEXT_COUNT);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", MAX_TEXT_COUNT));
                    }
                }
                publishInput.addTextChangedListener(this);
            }
        });
        // A touch-down on the scroll area hides the keyboard and consumes that down event; other
        // actions are passed on.
        nsv.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                CommonUtils.hideSoftInput(mContext, publishInput);
                return true;
            }
            return false;
        });

        gallerySelectFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dimmed item (alpha below 1) was locked by refreshAnnexSelectUI for an edited
                // post whose first annex is of another kind, so the tap only shows a toast.
                if (gallerySelectFl.getAlpha() != 1) {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                    return;
                }
                // num is 1 only when nothing is selected yet, and max is the room left under 20;
                // e.g. 5 chosen images give max 15 and num 0. When editing, a non-video post
                // forces num to 0 and a video post forces max to 0.
                int num = selectedList.size() > 0 ? 0 : 1;
                int max = 20 - selectedList.size();
                if (getFirstAnnexForEditDynamic() != null) {
                    if (getFirstAnnexForEditDynamic().getAnnexType() != 1) {
                        num = 0;
                    } else {
                        max = 0;
                    }
                }
                GalleryUtil.startGalleryForMedia(DiscoveryPublishActivity.this, "社区发布", max, num, result -> {
                    if (result != null && result.size() > 0) {
                        selectedList.addAll(result);
                        // The kind follows the first item returned by this pick; media type 2 is a
                        // video.
                        if (result.get(0).getMediaType() == 2) {
                            refreshAnnexSelectUI(1);
                        } else {
                            refreshAnnexSelectUI(2);
                        }
                    }
                });
            }
        });
        captureFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (captureFl.getAlpha() != 1) {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                    return;
                }
                // Capturing follows the same lock as the gallery item, and the rest is handled in
                // captureGallery.
                captureGallery();
            }
        });
        linkFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkFl.getAlpha() != 1) {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                    return;
                }
                // The keyboard is hidden before the link view opens; hiding the link card returns
                // to no attachment, and a successful parse calls refreshAnnexSelectUI(5) again so
                // isDynamicPublish sees haveData.
                hiddenSoftKeyboard();
                refreshAnnexSelectUI(5);
                linkAnnexView.init(new PublishAnnexLinkView.OnAnnexLinkListener() {
                    @Override
                    public void onHidden() {
                        refreshAnnexSelectUI(-1);
                    }

                    @Override
                    public void parseSuccess() {
                        refreshAnnexSelectUI(5);
                    }
                });
                // The link tutorial shows each time until it is confirmed with the
                // never-show-again item selected; that item only toggles its selected state, and
                // the flag is written only on confirm.
                if (APPSharedUtils.getFirstXX(mContext, SpContants.PUBLISH_LINK_GUIDE_SHOW)) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .width(1.0f)
                            .outsideTouchable(false)
                            .height(-1.0f)
                            .layoutId(R.layout.layout_link_guide_dialog)
                            .viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View view, DismissController controller) {
                                    ImageView gifIv = view.findViewById(R.id.guideIv);

                                    Glide.with(mContext).asGif()
                                            .load(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_publish_link))
                                            .apply(new RequestOptions().fitCenter())
                                            .into(gifIv);
                                    // Clips the GIF to a rectangle whose corner radius is 5 scaled
                                    // pixels; e.g. at a scaledDensity of 3 the radius is 15 px.
                                    gifIv.setOutlineProvider(new ViewOutlineProvider() {
                                        @Override
                                        public void getOutline(View view, Outline outline) {
                                            float scaleDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
                                            outline.setRoundRect(0, (0),
                                                    view.getWidth(), view.getHeight(),
                                                    scaleDensity * 5);
                                        }
                                    });
                                    gifIv.setClipToOutline(true);
                                }
                            })
                            .viewOnClickListener(R.id.neverTipsTv, new OnClickListener() {
                                @Override
                                public void onClick(View v, DismissController dismissController) {
                                    MobAgentUtils.addAgent(mContext, "xqd_release_link_tutorial_nomore");
                                    TextView tv = (TextView) v;
                                    if (tv.isSelected()) {
                                        tv.setSelected(false);
                                    } else {
                                        tv.setSelected(true);
                                    }
                                }
                            })
                            .viewOnClickDismissListener(R.id.confirmTv, (dismissView, v) -> {
                                MobAgentUtils.addAgent(mContext, "xqd_release_link_tutorial_done");
                                TextView tv = dismissView.findViewById(R.id.neverTipsTv);
                                if (tv.isSelected()) {
                                    APPSharedUtils.setFirstXX(mContext, SpContants.PUBLISH_LINK_GUIDE_SHOW);
                                }
                            })
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .show();
                }
            }
        });

        // The text-to-image composer is allowed only with no attachment or with images; its result
        // returns in onActivityResult under REQUEST_CODE_TEXT_COMPOSER.
        findViewById(R.id.tvPublishPicture).setOnClickListener(view -> {
            if (annexType != -1 && annexType != 2) {
                AppToast.showCustomText1(mContext, "当前类型不支持发文字");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_textimage_button_click");
            ARouter.getInstance()
                    .build("/app/DiscoveryTextComposerActivity")
                    .navigation((Activity) mContext, REQUEST_CODE_TEXT_COMPOSER);
        });
        View articleView = findViewById(R.id.tvPublishArticle);
        articleView.setVisibility(View.VISIBLE);
        // Opens the article editor with the group, the first picked topic (or null) and from,
        // leaving this screen open underneath.
        articleView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_item_article");
            ArrayList<TopicEntity> topicEntities = publishSelectTopicView.getTopicList();
            TopicEntity topicEntity = null;
            if (topicEntities != null && topicEntities.size() > 0) {
                topicEntity = topicEntities.get(0);
            }
            ARouter.getInstance()
                    .build("/app/DiscoveryArticleEditActivity")
                    .withSerializable("ISLAND", islandBean)
                    .withSerializable("TOPIC", topicEntity)
                    .withInt("from", from)
                    .navigation(mContext);

        });

        // Asking a question first checks eligibility through discoveryViewModel; the observer set
        // in loadData then opens the ask screen or the limit dialog.
        tvPublishQuestion.setOnClickListener(view -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_ask");
            discoveryViewModel.inspectDiscoveryQa(mContext);

        });
        findViewById(R.id.backIV).setOnClickListener(v -> onBackPressed());
        hideKeyboardIv.setOnClickListener(v -> hiddenSoftKeyboard());
    }

    /**
     * Creates both view models, observes the pre-publish config and the ask-eligibility result,
     * and requests the config only for new posts, so an edited post keeps its own text and layout.
     */
    @Override
    public void loadData() {
        mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(this.getApplication())).get(DiscoveryPublishViewModel.class);
        discoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(this.getApplication())).get(DiscoveryViewModel.class);
        mViewModel.getBeforeWorkObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                try {
                    // The config JSON controls bonus visibility, a random hint for new or old
                    // users, a random default body for reposts and, when isAbTest is true, the
                    // layout variant picked by workNum.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean couldAddRandBonus = jsonObject.optBoolean("couldAddRandBonus");
                    publishSelectBonusView.setVisibility(View.VISIBLE, !couldAddRandBonus);
                    // The tag count text gets a layout weight of 0 so it sizes to its content
                    // instead of sharing the row's spare width.
                    TextView tagNumTv = findViewById(R.id.tagNumTv);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagNumTv.getLayoutParams();
                    layoutParams.weight = 0.0f;
                    tagNumTv.setLayoutParams(layoutParams);
                    JSONArray forwardWorkText = jsonObject.optJSONArray("forwardWorkText");
                    boolean userWithin3Days = ABTestUtils.isUserWithin3Days();

                    // ABTestUtils.isUserWithin3Days picks the new-user hint list, else the
                    // old-user list; nextInt(length) gives an index from 0 to length-1, e.g. 0 to
                    // 3 for four hints, and the chosen hint is logged with the user type.
                    if (userWithin3Days) {
                        JSONArray newUserLeadText = jsonObject.optJSONArray("newUserLeadText");
                        Random random = new Random();
                        publishInput.setHint(newUserLeadText.getString(random.nextInt(newUserLeadText.length())));
                        MobAgentUtils.addAgent(mContext, "xqd_community_release_word", new Pair<String, String>("usertype", "新用户"), new Pair<String, String>("word", publishInput.getHint().toString()));
                    } else {
                        JSONArray oldUserLeadText = jsonObject.optJSONArray("oldUserLeadText");
                        Random random = new Random();
                        publishInput.setHint(oldUserLeadText.getString(random.nextInt(oldUserLeadText.length())));
                        MobAgentUtils.addAgent(mContext, "xqd_community_release_word", new Pair<String, String>("usertype", "老用户"), new Pair<String, String>("word", publishInput.getHint().toString()));
                    }
                    // Reposts get a random default body from forwardWorkText, replacing whatever
                    // text the field held.
                    if (forwardWorkText != null && forwardWorkText.length() > 0) {
                        if (forwardDynamicEntity != null) {
                            Random random = new Random();
                            publishInput.setText(forwardWorkText.getString(random.nextInt(forwardWorkText.length())));
                        }
                    }
                    boolean isAbTest = jsonObject.optBoolean("isAbTest");
                    int workNum = jsonObject.optInt("workNum");
                    if (isAbTest) {
                        displayUIBasedOnUserConditions(workNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (editDynamicEntity == null) {
            mViewModel.beforeSaveWork(mContext);
        }

        discoveryViewModel.getInspectDiscoveryQAObservable().observe(this, new Observer<InspectDiscoveryQABean>() {
            @Override
            public void onChanged(InspectDiscoveryQABean inspectDiscoveryQABean) {
                // A null result is ignored; otherwise the ask screen or the limit dialog is shown,
                // and any returned coin options are stored through AskCoinUtil.
                if (inspectDiscoveryQABean != null) {
                    if (inspectDiscoveryQABean.getCanAsk()) {
                        ARouter.getInstance()
                                .build("/app/DiscoveryAskQActivity")
                                .navigation(mContext);
                    } else {
                        DialogManage.getInstance().askLimitErrorDialog(mContext);
                    }
                    if (inspectDiscoveryQABean.getCoin().size() > 0) {
                        AskCoinUtil.INSTANCE.saveAskCoin(inspectDiscoveryQABean.getCoin());
                    }
                }
            }
        });

    }

    /**
     * Each branch needs a non-null data intent and resultCode is never checked, so a cancelled
     * pick that returns no intent leaves the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_ISLAND) {
            if (data != null) {
                // The chosen group replaces islandBean and the group row is redrawn.
                islandBean = (IslandBean) data.getSerializableExtra("island");
                refreshSelectIslandUI();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_TAG) {
            if (data != null) {
                ArrayList<SelectInterestBean> parcelableArrayListExtra = data.getParcelableArrayListExtra("selectBeans");
                publishSelectTagView.init(parcelableArrayListExtra, this);
            }
        } else if (requestCode == REQUEST_CODE_SEND_BONUS) {
            if (data != null) {
                // totalGold arrives as an int extra and is widened to long for the bonus view.
                long totalGold = data.getIntExtra("totalGold", 0);
                int bid = data.getIntExtra("bid", 0);
                int bounsNum = data.getIntExtra("bonusNum", 0);
                publishSelectBonusView.refresh(totalGold, bid, bounsNum);
            }
        } else if (requestCode == REQUEST_CODE_TEXT_COMPOSER) {
            if (data != null) {
                // The composer returns one image AlbumFile, which is appended to the images; its
                // text, when present, replaces the body.
                AlbumFile albumFile = data.getParcelableExtra("data");
                selectedList.add(albumFile);
                refreshAnnexSelectUI(2);
                if (!TextUtils.isEmpty(albumFile.getContent())) {
                    publishInput.setText(albumFile.getContent());
                }
            }
        }
    }

    /**
     * Edits always ask before discarding; new posts ask only when isDynamicPublish finds content,
     * and with isDelNotice 1 the confirm opens the discovery tab instead of only finishing; an
     * empty screen detaches the keyboard listener before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (editDynamicEntity != null) {
            DynamicEditUtil.showConfirmCancelDialog(mContext, "是否放弃编辑?", "继续编辑", "确定", (v, dismissView) -> finish());
        } else if (isDynamicPublish()) {
            DynamicEditUtil.showConfirmCancelDialog(mContext, "有内容未发布\n要删除内容退出发布吗?","取消", "确认", (v, dismissView) -> {
                if (isDelNotice == 1) {
                    ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(this);
                } else {
                    finish();
                }
            });
        } else {
            if (mGlobalLayoutListener != null) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
            super.onBackPressed();
        }
    }


    /**
     * Reusing this instance re-reads the extras and rebuilds the screen; selectedList is cleared
     * only when the new intent carries a non-empty album_list.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParams();
        initViews(getTitleBarHelper().getRootView());
    }

    @Override
    public void hiddenSoftKeyboard() {
        CommonUtils.hideSoftInput(this, publishInput);
    }

    /**
     * Playback is paused unless both isPlayDynamicMusic is true and the app float is showing; only
     * that combination keeps the sound going while the screen is paused.
     */
    @Override
    public void onPause() {
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_release", this.pageId);
        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_release_topicId");
        }
        if (!SoundPlayerManager.getInstance().isPlayDynamicMusic || !AppFloatUtil.with(mContext).isShowAppFloat()) {
            SoundPlayerManager.getInstance().pausePlay();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_release", this.pageId);
        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_page_release_topicId");
        }
    }

    /**
     * A voice recording still running when the screen stops being visible is stopped here.
     */
    @Override
    public void onStop() {
        if (DiscoveryRecordAudioUtils.isRecording()) {
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }
        super.onStop();
    }

    /**
     * Main switch for the attachment area: stores type in annexType, hides all attachment views,
     * re-checks the send button, then shows the menu (-1), nothing (0) or the one view for 3, 1 or
     * 2, 6 or 5. Any other value, such as 4, hides the menu and shows no view.
     */
    public void refreshAnnexSelectUI(int type) {
        annexType = type;
        voiceAnnexView.setVisibility(View.GONE);
        forwardAnnexView.setVisibility(View.GONE);
        musicAnnexView.setVisibility(View.GONE);
        linkAnnexView.setVisibility(View.GONE);
        galleryAnnexView.setVisibility(View.GONE);
        if (!isDynamicPublish()) {
            unEnableUploadBtn();
        } else {
            enablehUploadBtn();
        }
        if (type == -1) {
            publishMenu.setVisibility(View.VISIBLE);
            // In edit mode the menu items for other kinds are dimmed to 0.5 and their click
            // handlers refuse them; e.g. an edited video post (1) keeps gallery and capture active
            // and dims link, an image post keeps only the gallery, and other kinds dim all three.
            if (editDynamicEntity != null) {
                AnnexEntity annex = getFirstAnnexForEditDynamic();
                if (annex != null) {
                    int firstType = annex.getAnnexType();
                    gallerySelectFl.setAlpha(0.5f);
                    captureFl.setAlpha(0.5f);
                    linkFl.setAlpha(0.5f);
                    switch (firstType) {
                        case 2:
                            gallerySelectFl.setAlpha(1f);
                            break;
                        case 1:
                            gallerySelectFl.setAlpha(1f);
                            captureFl.setAlpha(1f);
                            break;
                        case 5:
                            linkFl.setAlpha(1f);
                            break;
                    }
                }
            }
        } else if (type == 0) {
            publishMenu.setVisibility(View.GONE);
        } else {
            publishMenu.setVisibility(View.GONE);
            if (type == 3) {
                voiceAnnexView.setVisibility(View.VISIBLE);
                // Deleting the recording returns the screen to no attachment (-1).
                voiceAnnexView.setData(2, 1, audioPath, audioDuration, new PublishAnnexVoiceView.OnAnnexVoiceListener() {
                    @Override
                    public void onDelete() {
                        refreshAnnexSelectUI(-1);
                    }

                    @Override
                    public void onPlayVoice() {

                    }
                });
            } else if (type == 2 || type == 1) {
                galleryAnnexView.setVisibility(View.VISIBLE);
                // The gallery view receives selectedList and this activity as its listener, so
                // deletions come back through onGalleryDeleteItem and add requests through
                // onSelectGallery.
                galleryAnnexView.setData(false, selectedList, this);
            } else if (type == 6) {
                musicAnnexView.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                linkAnnexView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void captureGallery() {
        //已选图片时不允许拍视频
        boolean allowVideo = selectedList == null || selectedList.size() <= 0 || selectedList.get(0).getMediaType() != 1;
        // allowVideo is false exactly when the first selected item is an image (media type 1), so
        // a photo selection can only be extended with photos.
        GalleryUtil.startShoot(mContext, allowVideo, new Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile albumFile) {
                if (albumFile == null) {
                    return;
                }
                Log.d("recordVideoBack", "scanComplete result: " + albumFile);
                // A captured video replaces the whole selection, while a photo is appended; the
                // kind is then read from the first item of the list.
                if (albumFile.getMediaType() == 2) {
                    selectedList.clear();
                    selectedList.add(albumFile);
                } else {
                    selectedList.add(albumFile);
                }
                if (selectedList.get(0).getMediaType() == 2) {
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }
        });
    }

    /**
     * Shows the card for the post being reposted. The card comes from the target's embedded
     * forward when the target is itself a repost, from the cover picture of an original article
     * (type 8), or from the first picture of another original; otherwise no card is built. The
     * view is chosen by article type, missing annex or annex type, and any earlier repost comments
     * are listed underneath.
     */
    public void refreshForwardView() {
        // The body first fills the available height; it shrinks to wrap its content only when the
        // forward comment chain below is shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        publishInput.setLayoutParams(layoutParams);
        if (forwardDynamicEntity == null) {
            return;
        }
        publishSelectOriginalView.setVisibility(View.GONE);
        forwardAnnexView.setVisibility(View.VISIBLE);
        forwardContentView.setVisibility(View.GONE);
        forwardGalleryView.setVisibility(View.GONE);
        forwardMusicView.setVisibility(View.GONE);
        forwardVoiceView.setVisibility(View.GONE);
        forwardLinkView.setVisibility(View.GONE);
        forwardTingView.setVisibility(View.GONE);
        forwardArticleView.setVisibility(View.GONE);
        forwardArticleAlbumView.setVisibility(View.GONE);
        forwardTopicView.setVisibility(View.GONE);
        List<AnnexEntity> pics = forwardDynamicEntity.getPics();
        AnnexEntity annex = null;
        ForwardEntity forwardEntity = null;
        if (forwardDynamicEntity.getForwardId() > 0) {
            forwardEntity = forwardDynamicEntity.getForward();
        } else if (forwardDynamicEntity.getType() == 8 && pics != null && pics.size() > 0) {
            for (AnnexEntity annexEntity : pics) {
                if (annexEntity.isCover == 1) {
                    annex = annexEntity;
                    break;
                }
            }
            forwardEntity = new ForwardEntity();
            forwardEntity.annex = annex;
            forwardEntity.works = new ForwardEntity.WorksBean();
            forwardEntity.works.content = forwardDynamicEntity.getContent();
            forwardEntity.works.title = forwardDynamicEntity.getTitle();
            forwardEntity.works.id = forwardDynamicEntity.getId();
            forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
            forwardEntity.works.uid = forwardDynamicEntity.getUid();
            forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
            forwardEntity.forwardId = forwardDynamicEntity.getId();
        } else if (pics != null && pics.size() > 0) {
            annex = pics.get(0);
            forwardEntity = new ForwardEntity();
            forwardEntity.annex = annex;
            forwardEntity.works = new ForwardEntity.WorksBean();
            forwardEntity.works.content = forwardDynamicEntity.getContent();
            forwardEntity.works.title = forwardDynamicEntity.getTitle();
            forwardEntity.works.id = forwardDynamicEntity.getId();
            forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
            forwardEntity.works.uid = forwardDynamicEntity.getUid();
            forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
            forwardEntity.forwardId = forwardDynamicEntity.getId();
        }
        // The @nickname comes from the card's work when a card exists, else from the reposted
        // post.
        String nickname = forwardEntity != null ? "@" + forwardEntity.works.nickname : "@" + forwardDynamicEntity.getNickName();
        // Article cards (type 8) win over annex types, whether they come from the card or from the
        // reposted post itself.
        if (forwardEntity != null && forwardEntity.works.type == 8) {
            forwardArticleView.setVisibility(View.VISIBLE);
            forwardArticleView.setData(nickname, forwardEntity);
        } else if (forwardDynamicEntity.getType() == 8) {
            forwardArticleView.setVisibility(View.VISIBLE);
            if (forwardEntity == null) {
                forwardEntity = new ForwardEntity();
                forwardEntity.works = new ForwardEntity.WorksBean();
                forwardEntity.works.content = forwardDynamicEntity.getContent();
                forwardEntity.works.title = forwardDynamicEntity.getTitle();
                forwardEntity.works.id = forwardDynamicEntity.getId();
                forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                forwardEntity.works.uid = forwardDynamicEntity.getUid();
                forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                forwardEntity.forwardId = forwardDynamicEntity.getId();
            }
            forwardArticleView.setData(nickname, forwardEntity);
        } else if (annex == null) {
            forwardContentView.setVisibility(View.VISIBLE);
            if (forwardEntity != null) {
                forwardContentView.setData(forwardDynamicEntity.getForwardUrl(), forwardDynamicEntity.getForwardId(), nickname, forwardEntity.works.title, forwardEntity.works.content);
            } else {
                forwardContentView.setData(forwardDynamicEntity.getForwardUrl(), forwardDynamicEntity.getForwardId(), nickname, forwardDynamicEntity.getTitle(), forwardDynamicEntity.getContent());
            }
        } else if (annex.getAnnexType() != 1 && annex.getAnnexType() != 2 && annex.getAnnexType() != 7
                && annex.getAnnexType() != 4 && annex.getAnnexType() != 11) {
            if (annex.getAnnexType() == 3) {
                forwardVoiceView.setVisibility(View.VISIBLE);
                forwardVoiceView.setData(nickname, forwardEntity);
            } else if (annex.getAnnexType() != 4) {
                if (annex.getAnnexType() == 5) {
                    forwardLinkView.setVisibility(View.VISIBLE);
                    forwardLinkView.setData(nickname, forwardEntity);
                } else if (annex.getAnnexType() == 6) {
                    forwardMusicView.setVisibility(View.VISIBLE);
                    forwardMusicView.setData(nickname, forwardEntity);
                } else if (annex.getAnnexType() == 8) {
                    forwardTingView.setVisibility(View.VISIBLE);
                    forwardTingView.setData(nickname, forwardEntity);
                } else if (annex.getAnnexType() == 10) {
                    forwardArticleAlbumView.setVisibility(View.VISIBLE);
                    forwardArticleAlbumView.setData(nickname, forwardEntity);
                } else if (annex.getAnnexType() == 12) {
                    forwardTopicView.setVisibility(View.VISIBLE);
                    forwardTopicView.setData(nickname, forwardEntity);
                }
            }
        } else {
            forwardGalleryView.setVisibility(View.VISIBLE);
            forwardGalleryView.setData(nickname, forwardEntity);
        }
        // Earlier reposters' comments are appended as //@nickname content; the stored list is
        // reversed in place first, so stored [A, B] is shown as //@B then //@A, and entries
        // without uid or nickname are skipped.
        if (forwardDynamicEntity.getForwardContent().size() > 0) {
            LinearLayout.LayoutParams wrapParams = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
            wrapParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            publishInput.setLayoutParams(wrapParams);
            forwardParamsTv.setVisibility(View.VISIBLE);
            forwardParamsTv.setText("");
            List<ForwardParamsInfo> forwardContent = forwardDynamicEntity.getForwardContent();
            Collections.reverse(forwardContent);
            for (ForwardParamsInfo paramsInfo : forwardContent) {
                if (!TextUtils.isEmpty(paramsInfo.uid) && !TextUtils.isEmpty(paramsInfo.nickname)) {
                    forwardParamsTv.append("//");
                    SpannableString nicknameSpan = new SpannableString("@" + paramsInfo.nickname);
                    // Each nickname gets a ShowAllSpan whose click only defers to the base class.
                    nicknameSpan.setSpan(new SpannableAllTextView.ShowAllSpan(mContext) {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                        }
                    }, 0, nicknameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forwardParamsTv.append(nicknameSpan);
                    forwardParamsTv.append(" " + paramsInfo.content + " ");
                    Log.d(TAG, "preSpString: " + nicknameSpan + " content: " + paramsInfo.content);
                }
            }
        } else {
            forwardParamsTv.setVisibility(View.GONE);
        }
    }

    /**
     * The change is posted to uploadTv's message queue rather than applied inline, so when enable
     * and disable calls happen close together the last one posted decides the final look; the
     * preview button is shown as well only while isShowSelectNotePage allows it.
     */
    private void enablehUploadBtn() {
        uploadTv.post(() -> {
            uploadTv.setEnabled(true);
            uploadTv.setClickable(true);
            uploadTv.setTypeface(Typeface.DEFAULT_BOLD);
            uploadTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            uploadTv.setTextColor(getResources().getColor(R.color.colorWhite));
            if (isShowSelectNotePage) {
                selectNotePageTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirror of enablehUploadBtn: greys out and disables the send button and always hides the
     * preview button.
     */
    private void unEnableUploadBtn() {
        uploadTv.post(() -> {
            uploadTv.setEnabled(false);
            uploadTv.setClickable(false);
            uploadTv.setTypeface(Typeface.DEFAULT);
            uploadTv.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            uploadTv.setTextColor(getResources().getColor(R.color.color_8F939B));
            selectNotePageTv.setVisibility(View.GONE);
        });
    }

    /**
     * Decides whether there is anything to send: a non-blank title always counts. Otherwise it
     * needs an attachment other than a link (annexType above 0 and not 5), a parsed link, body
     * text, a repost, or one of the fixed-card flags listed. E.g. annexType 5 with an unparsed
     * link and an empty body returns false.
     */
    private boolean isDynamicPublish() {
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            if ((annexType > 0 && annexType != 5) || (annexType == 5 && linkAnnexView.haveData) || publishInput.isHaveInputText() || forwardDynamicEntity != null || isAlbumPublish || isTingPublish || isActivityPublish || isArticleAlbumPublish || isLivePublish || isKtvPublish || isOperationActivityPublish || isMedalPublish || isTopicPublish || isUsercardPublish) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * First annex of the edited post, or null when not editing or when the post had none; its type
     * is the kind that edits are locked to.
     */
    private AnnexEntity getFirstAnnexForEditDynamic() {
        if (editDynamicEntity == null) {
            return null;
        } else {
            List<AnnexEntity> annex = editDynamicEntity.getPics();
            if (annex != null && annex.size() > 0) {
                return annex.get(0);
            }
        }
        return null;
    }

    /**
     * Defaults the interest id to an empty string; the next overload adds canShowAlbum as true.
     */
    public static void startSelf(Context context, TopicEntity topicEntity, IslandBean islandBean) {
        startSelf(context, "", topicEntity, islandBean);
    }

    public static void startSelf(Context context, String cid, TopicEntity topicEntity, IslandBean islandBean) {
        startSelf(context, cid, topicEntity, islandBean, true);
    }

    /**
     * Opens this screen directly with a topic and the article entry enabled, unless
     * UploadFileProxy reports an upload in progress, in which case only a toast is shown.
     */
    public static void startSelfForDynamic(Context context, TopicEntity topicEntity) {
        if (UploadFileProxy.getInstance().isUpload()) {
            AppToast.showShortText(context, "正在上传,请稍后...");
        } else {
            ARouter.getInstance().build("/app/DiscoveryPublishActivity").withSerializable("TOPIC", topicEntity)
                    .withBoolean("isShowArticlePublish", true)
                    .navigation(context);
        }
    }

    /**
     * Opens this screen as a repost of forwardDynamicEntity, with the same upload-in-progress
     * guard.
     */
    public static void startSelf(Context context, boolean isArticlePublish, DiscoveryDynamicEntity forwardDynamicEntity) {
        if (UploadFileProxy.getInstance().isUpload()) {
            AppToast.showShortText(context, "正在上传,请稍后...");
        } else {
            MobAgentUtils.addAgent(context, "xqd_community_release");
            ARouter.getInstance()
                    .build("/app/DiscoveryPublishActivity")
                    .withBoolean("isShowArticlePublish", isArticlePublish)
                    .withSerializable("forward_dynamic", forwardDynamicEntity)
                    .navigation(context);
        }

    }

    /**
     * Shows a bottom chooser instead of opening this screen: text post, article, album or offline
     * exercise. The album entry appears only with no group, no topic and canShowAlbum, and the
     * new-item badges follow stored flags. The tracking event is logged before the upload guard,
     * so it is recorded even when only the toast appears.
     */
    public static void startSelf(Context context, String interestId, TopicEntity topicEntity, IslandBean islandBean, boolean canShowAlbum) {
        MobAgentUtils.addAgent(context, "xqd_community_release");
        if (UploadFileProxy.getInstance().isUpload()) {
            AppToast.showShortText(context, "正在上传,请稍后...");
        } else {
            ADialog.newBuilder()
                    .with(context)
                    .withWindowAnimations(R.style.anim_slide_bottom)
                    .layoutId(R.layout.dialog_discovery_publish)
                    .width(1.0f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .outsideTouchable(true)
                    .gravity(Gravity.BOTTOM)
                    .viewVisible(R.id.publishAlbumTv, islandBean == null && topicEntity == null && canShowAlbum ? View.VISIBLE : View.GONE)
                    .viewVisible(R.id.newArticleIv, SpManager.getCommonInstance().getBoolean("show_article_new", true) ? View.VISIBLE : View.GONE)
                    .viewVisible(R.id.exerciseIv, !SpManager.getUserInstance().getBoolean("show_exercise_new", true) ? View.GONE : View.VISIBLE)
                    .viewOnClickDismissListener(R.id.publishDynamicTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            String cNm;
                            if (topicEntity != null) {
                                cNm = "话题-发文章";
                            } else {
                                if (islandBean != null) {
                                    cNm = "群组-发文章";
                                } else {
                                    cNm = "社区-发文章";
                                }
                            }
                            MobAgentUtils.addAgent(context, "xqd_community_release_dynamic", new Pair<>("pagename", cNm));
                            Postcard p = ARouter.getInstance()
                                    .build("/app/DiscoveryPublishActivity");
                            if (topicEntity != null) {
                                p.withSerializable("TOPIC", topicEntity);
                            }
                            // The group is cloned with its activity notice id and content cleared,
                            // so the new screen shows the plain group name; if cloning throws,
                            // ISLAND is left out and the screen opens without a group.
                            if (islandBean != null) {
                                try {
                                    IslandBean cloneSerializable = islandBean.clone();
                                    cloneSerializable.getActivityNotice().setId(0);
                                    cloneSerializable.getActivityNotice().setContent("");
                                    p.withSerializable("ISLAND", cloneSerializable);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                            p.withString("INTEREST_ID", interestId);
                            p.navigation(context);
                        }
                    })
                    .viewOnClickDismissListener(R.id.publishArticleTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            String cName;
                            if (topicEntity != null) {
                                cName = "话题-发文章";
                            } else {
                                if (islandBean != null) {
                                    cName = "群组-发文章";
                                } else {
                                    cName = "社区-发文章";
                                }
                            }
                            MobAgentUtils.addAgent(context, "xqd_community_release_article", new Pair<>("pagename", cName));

                            // Opening the article editor once clears the article badge for later
                            // dialogs.
                            SpManager.getCommonInstance().putBoolean("show_article_new", false);
                            ARouter.getInstance()
                                    .build("/app/DiscoveryArticleEditActivity")
                                    .withSerializable("TOPIC", topicEntity)
                                    .withSerializable("ISLAND", islandBean)
                                    .withSerializable("INTEREST_ID", interestId)
                                    .withInt("from", from)
                                    .navigation(context);
                        }
                    })
                    .viewOnClickDismissListener(R.id.publishAlbumTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            MobAgentUtils.addAgent(context, "xqd_community_release_gallery");

                            ARouter.getInstance()
                                    .build("/gallery/AlbumModelActivity")
                                    .navigation(context);
                        }
                    })
                    .viewOnClickDismissListener(R.id.publishExerciseTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dismissView) {
                            MobAgentUtils.addAgent(context, "xqd_group_release_activity");
                            // Offline exercises need a group, and its gid must parse as an int;
                            // without a group the tap only logs an event and closes the dialog.
                            if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
                                MobAgentUtils.addAgent(context, "xqd_group_offlineactivity", new Pair<>("groupid", islandBean.getGid()));
                                ARouter.getInstance()
                                        .build("/app/PublishOfflineExerciseActivity")
                                        .withInt("gid", Integer.parseInt(islandBean.getGid()))
                                        .navigation(context);

                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.cancelTv, null)
                    .create()
                    .show();
        }
    }

    /**
     * Rebuilds the body with every occurrence of each flagged word coloured red, searching again
     * from one past each match start so overlapping hits are found; e.g. the word "aa" in "aaa"
     * marks 0-2 and 1-3. The cursor then moves to the end, and setText triggers the watchers,
     * which re-run isDynamicPublish.
     */
    private void highlightForbiddenWords(List<String> forbiddenWords) {
        if (publishInput == null) {
            return;
        }
        String text = publishInput.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        for (String word : forbiddenWords) {
            int startIndex = text.indexOf(word);
            while (startIndex >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = text.indexOf(word, startIndex + 1);
            }
        }
        publishInput.setText(spannableString);
        publishInput.setSelection(spannableString.length());
    }

    /**
     * First step of sending: logs analytics, then, when title plus body is non-empty, shows a
     * progress dialog and asks the server to check the text. A passing check continues to
     * startPublishWithBonds, flagged words are highlighted and explained in a dialog, and any
     * other refusal shows the server message. An empty text skips the check.
     */
    private void startPublish() {
        if (topicEntity != null && !TextUtils.isEmpty(topicEntity.getTitle())) {
            MobAgentUtils.addAgent(mContext, 3, "discover_release_finish", new Pair<>("topic_name", topicEntity.getTitle()));
        } else {
            MobAgentUtils.addAgent(mContext, 3, "discover_release_finish");
        }
        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_topicId_send");
        }

        String content = publishInput.getText().toString();

        String title = titleInput.getText().toString();
        String completeContent = title + content;
        if (!TextUtils.isEmpty(completeContent)) {
            // The progress dialog is attached to the top activity from ActivityManager; it is
            // cancelled when the check returns and again in finishWhenPublish.
            ProgressDialog.show(ActivityManager.getInstance().getLast(), false, "发布中");
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .checkEditText(completeContent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<CheckRiskTextBean>(mContext) {
                                   @Override
                                   public void onSuccess(CheckRiskTextBean checkRiskTextBean) throws Exception {
                                       ProgressDialog.cancel();
                                       if (checkRiskTextBean.isStatus()) {
                                           startPublishWithBonds(title, content);
                                       } else if (checkRiskTextBean.getViolationWords().size() > 0) {
                                           highlightForbiddenWords(checkRiskTextBean.getViolationWords());
                                           new RiskControlTipDialogManage
                                                   .Builder()
                                                   .setContext(mContext)
                                                   .setWordTexts(checkRiskTextBean.getViolationWords())
                                                   .setTipText("红字部分内容包含敏感词，请修改后再尝试")
                                                   .setFeedbackType(isAnswerPublish ? 13 : 14)
                                                   .setPageFrom(isAnswerPublish ? "社区写回答" : "社区动态发布")
                                                   .setEditWords(title + content)
                                                   .showImTextCheckDialog();
                                       } else {
                                           AppToast.showCustomText1(DiscoveryPublishActivity.this, checkRiskTextBean.getMsg());
                                       }
                                   }
                               },
                            new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, @Nullable String errorMsg) throws Exception {
                                    ProgressDialog.cancel();
                                    if (errorCode > 0) {
                                        AppToast.showCustomText1(mContext, errorMsg);
                                    }
                                    // Positive error codes show the server message, and the return
                                    // value is whether the code was positive.
                                    return errorCode > 0;
                                }
                            });
        } else {
            startPublishWithBonds(title, content);
        }
    }

    /**
     * A paid (not free) bonus with gold above 0 is created first, and the returned bid is stored
     * in the bonus view so createParams attaches it; otherwise sending goes straight on. A failed
     * bonus creation cancels the dialog and stops the publish.
     */
    private void startPublishWithBonds(String title, String content) {
        if (publishSelectBonusView.totalGold > 0 && !publishSelectBonusView.isFreeBonus) {
            IAppApi service = RetrofitManager.getRetrofit().create(IAppApi.class);
            service.createBonusFromDiscovery(11, (int) publishSelectBonusView.totalGold, publishSelectBonusView.bounsNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                                   @Override
                                   public void onSuccess(String s) throws Exception {
                                       super.onSuccess(s);
                                       JSONObject jsonObject = new JSONObject(s);
                                       int bid = jsonObject.optInt("bid");
                                       publishSelectBonusView.bid = bid;
                                       startPublishActually(title, content);
                                   }
                               },
                            new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, @Nullable String errorMsg) throws Exception {
                                    ProgressDialog.cancel();
                                    if (errorCode > 0) {
                                        AppToast.showShortText(mContext, errorMsg);
                                    }
                                    return errorCode > 0;
                                }
                            });
        } else {
            startPublishActually(title, content);
        }
    }


    /**
     * Builds the request, adds tplId and bgmId when positive and relationUid for privacy-space
     * posts, then takes one route: upload local images, one local video, a local voice file or a
     * local music file, or publish directly when nothing local remains. Every route calls
     * finishWhenPublish right away, so the screen does not wait for uploads.
     */
    private void startPublishActually(String title, String content) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_send");
        ParamsBuilder paramsBuilder = createParams(title, content);
        if (paramsBuilder.localFileBean != null) {
            Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(islandBean, publishSelectGroupView.isSelect(), paramsBuilder);
            if (tplId > 0) {
                params.put("tplId", tplId);
            }
            if (bgmId > 0) {
                params.put("bgmId", bgmId);
            }
            if (isPrivacySpacePublish&&!TextUtils.isEmpty(relationUid)){
                params.put("relationUid",relationUid);
            }
            if (paramsBuilder.localFileBean.uploadFiles.size() > 0) {
                // The first local file's media type decides: 1 uploads every file as an image, any
                // other value uploads only the first file as a video.
                if (paramsBuilder.localFileBean.uploadFiles.get(0).getMediaType() == 1) {
                    UploadFileProxy.getInstance().uploadImages(paramsBuilder.localFileBean.uploadFiles);
                } else {
                    UploadFileProxy.getInstance().uploadSingleVideo(paramsBuilder.localFileBean.uploadFiles.get(0));
                }
            } else {
                // The voice route uses the activity's audioId, audioPath and audioDuration fields;
                // createParams copied the same values into localFileBean, and a null or http path
                // skips this upload.
                if (!TextUtils.isEmpty(paramsBuilder.localFileBean.audioPath) && !paramsBuilder.localFileBean.audioPath.startsWith("http")) {
                    UploadFileProxy.getInstance().uploadSingleVoiceAudio(String.valueOf(audioId), audioPath, audioDuration);
                } else {
                    if (!TextUtils.isEmpty(paramsBuilder.localFileBean.musicPath) && !paramsBuilder.localFileBean.musicPath.startsWith("http")) {
                        UploadFileProxy.getInstance().uploadSingleMusicFile(paramsBuilder.localFileBean.musicId, paramsBuilder.localFileBean.musicPath, paramsBuilder.localFileBean.musicDuration, paramsBuilder.localFileBean.musicArtist);
                    } else {
                        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params);
                    }
                }
            }
            finishWhenPublish();
        } else {
            Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(islandBean, publishSelectGroupView.isSelect(), paramsBuilder);
            if (tplId > 0) {
                params.put("tplId", tplId);
            }
            if (bgmId > 0) {
                params.put("bgmId", bgmId);
            }
            if (isPrivacySpacePublish&&!TextUtils.isEmpty(relationUid)){
                params.put("relationUid",relationUid);
            }
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params);
            finishWhenPublish();
        }
    }

    /**
     * Cancels the progress dialog, then picks where to go. Answer posts broadcast DynamicPublish
     * and open the answer result for the first topic's relationId. A post that kept the launch
     * topic reopens that topic page, and column, live and KTV posts show a toast. Other posts
     * without a group open the first topic whose id is not "0", or the discovery tab when no topic
     * is picked, and group posts reopen the group feed.
     */
    public void finishWhenPublish() {
        ProgressDialog.cancel();
        ArrayList<TopicEntity> selectedTopics = publishSelectTopicView.getTopicList();
        boolean isSelectPlanTopic = false;
        // isSelectPlanTopic is true when the topic passed in at launch is still among the picked
        // topics, matched by id.
        if (selectedTopics != null && selectedTopics.size() > 0 && topicEntity != null) {
            for (TopicEntity selectTopic : selectedTopics) {
                if (selectTopic.getId().equals(topicEntity.getId())) {
                    isSelectPlanTopic = true;
                    break;
                }
            }
        }

        if (isAnswerPublish) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));

            // Answer mode expects at least one picked topic, since the first one supplies
            // questionId.
            ARouter.getInstance()
                    .build("/app/DiscoveryAskQResultActivity")
                    .withInt("pageSource", 2)
                    .withInt("questionId", selectedTopics.get(0).getRelationId())
                    .navigation(mContext);
        } else if (isSelectPlanTopic) {
            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
            TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicEntity.getId()), 1);
        } else if (isArticleAlbumPublish || isLivePublish || isKtvPublish) {
            AppToast.showCustomText1(mContext, "发布成功");
            if (isDelNotice == 1) {
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(this);
            }
        } else {
            if (islandBean == null || TextUtils.isEmpty(islandBean.getGid())) {
                if (selectedTopics.size() > 0) {
                    for (int i = 0; i < selectedTopics.size(); i++) {
                        if (!TextUtils.equals(selectedTopics.get(i).getId(), "0")) {
                            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
                            TopicDetailActivity.startSelf(mContext, Integer.parseInt(selectedTopics.get(i).getId()), 1);
                            break;
                        }
                    }
                } else {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
                    ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(this);
                }
            } else {
                ActivityManager.getInstance().finish(DiscoveryDynamicDetailActivity.class.getCanonicalName());
                ActivityManager.getInstance().finish(GroupTaskRootActivity.class.getCanonicalName());
                ActivityConTroller.jumpGroupDynamic(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0, islandBean.getOwnerUid(), islandBean);
            }
        }
        // Runs for every branch, after which other screens are told by broadcast that the preview
        // should close.
        finish();
        BroadcastManager.newBuilder(mContext, ".discovery.dynamic.preview.finish")
                .sendBroadCast();
    }

    /**
     * Fills the request from shared fields and views. Each fixed-card mode adds one annex, and
     * most return early. Otherwise the attachment kind decides: gallery items split into remote
     * ones sent by id and local ones queued in localFileBean, voice and music queue local files
     * only for non-http paths, links add the parsed card, and text posts or reposts set the
     * forward ids.
     */
    private ParamsBuilder createParams(String title, String coutent) {
        ArrayList<DiscoveryAnnexEntity> annexIds = new ArrayList<>();
        // Original is sent as 1 when the toggle is selected and 2 otherwise.
        int isOriginal = publishSelectOriginalView.isSelect() ? 1 : 2;
        String location = "";
        String lonLat = "";
        // Index 0 of the address array is the display location, and lonLat is element 2, a comma,
        // then element 1.
        if (publishSelectLocationView.getAddressInfo() != null) {
            location = publishSelectLocationView.getAddressInfo()[0];
            lonLat = publishSelectLocationView.getAddressInfo()[2] + "," + publishSelectLocationView.getAddressInfo()[1];
        }

        cateIds = publishSelectTagView.getCateIds();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.setTitle(title);
        paramsBuilder.setContent(coutent);
        paramsBuilder.setTopicIds(getPubTopicList());
        paramsBuilder.setTopicId(topicEntity == null ? null : topicEntity.getId());
        paramsBuilder.setIslandBean(islandBean);
        paramsBuilder.setOriginal(isOriginal);
        paramsBuilder.setLocation(location);
        paramsBuilder.setLocationDu(lonLat);
        paramsBuilder.setCateIds(cateIds);
        // Reposts are item type 5 whatever they contain; other posts are classified by
        // getRecItemType.
        int itemType = forwardDynamicEntity != null ? 5 : getRecItemType();
        paramsBuilder.setItemType(itemType);
        int unType = getUnType();
        paramsBuilder.setUnType(unType);
        paramsBuilder.setWid(editDynamicEntity != null ? editDynamicEntity.getId() : 0);
        paramsBuilder.setSendToGroupChat(publishSelectGroupView.isSelect() ? 1 : 0);
        paramsBuilder.setFrom(from);
        // The anonymous setting is sent only while its view is showing.
        if (publishUnNameView.isShown()) {
            paramsBuilder.setUnnamed(publishUnNameView.getUnName());
        }
        // bid is positive only after startPublishWithBonds has stored it, so a preview built
        // before sending carries no bonus.
        if (publishSelectBonusView.bid > 0) {
            paramsBuilder.setBonusId(publishSelectBonusView.bid);
            paramsBuilder.setBonusNum(publishSelectBonusView.bounsNum);
        }
        if (isTopicPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = String.valueOf(pubTopicId);
            discoveryAnnexEntity.type = String.valueOf(12);
            discoveryAnnexEntity.cover = pubTopicCover;
            discoveryAnnexEntity.title = pubTopicTitle;
            discoveryAnnexEntity.content = pubTopicContent;
            discoveryAnnexEntity.link = pubTopicLink;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isOfflineEventPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = offlineCardId;
            discoveryAnnexEntity.type = String.valueOf(2);
            discoveryAnnexEntity.cover = offlineCoverUrl;
            discoveryAnnexEntity.title = offlineEventBean.getTitle();
            discoveryAnnexEntity.content = offlineEventBean.getBewrite();
            // For offline events the link field carries the event id, while the annex id is
            // offlineCardId.
            discoveryAnnexEntity.link = String.valueOf(offlineEventBean.getId());
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isUsercardPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = cardId;
            discoveryAnnexEntity.type = String.valueOf(2);
            discoveryAnnexEntity.cover = cardCoverUrl;
            // The user-card title is the trimmed body text at the time of sending.
            discoveryAnnexEntity.title = publishInput.getText().toString().trim();
            discoveryAnnexEntity.link = cardUid;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isAlbumPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = albumId;
            discoveryAnnexEntity.type = String.valueOf(4);
            discoveryAnnexEntity.cover = albumCoverUrl;
            discoveryAnnexEntity.title = albumName;
            discoveryAnnexEntity.link = albumH5Url;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isActivityPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = "";
            discoveryAnnexEntity.type = String.valueOf(5);
            discoveryAnnexEntity.cover = activityImageurl;
            discoveryAnnexEntity.title = activityTitle;
            discoveryAnnexEntity.content = activityDesc;
            discoveryAnnexEntity.link = activityPath;
            discoveryAnnexEntity.extraData = activityExtraData;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isArticleAlbumPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = String.valueOf(articleAlbumId);
            discoveryAnnexEntity.type = String.valueOf(10);
            discoveryAnnexEntity.cover = articleAlbumCover;
            discoveryAnnexEntity.title = articleAlbumTitle;
            discoveryAnnexEntity.content = articleAlbumDesc;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (isLivePublish) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.id = String.valueOf(liveId);
            annexEntity.type = String.valueOf(11);
            annexEntity.cover = liveCover;
            annexIds.add(annexEntity);
            paramsBuilder.setAnnexIds(annexIds);
        } else if (isKtvPublish) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.id = String.valueOf(ktvId);
            annexEntity.type = String.valueOf(11);
            annexEntity.cover = ktvCover;
            annexIds.add(annexEntity);
            paramsBuilder.setAnnexIds(annexIds);
        } else if (isOperationActivityPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.type = String.valueOf(2);
            discoveryAnnexEntity.title = defaultOperationActivityTitle;
            discoveryAnnexEntity.cover = operationActivityCover;
            discoveryAnnexEntity.link = operationActivityUrl;
            discoveryAnnexEntity.id = operationActivityId;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
        } else if (isMedalPublish) {
            DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
            discoveryAnnexEntity.id = String.valueOf(medalFileId);
            discoveryAnnexEntity.type = String.valueOf(2);
            // The medal's own id goes into single, while id holds the medal file id.
            discoveryAnnexEntity.single = String.valueOf(medalId);
            discoveryAnnexEntity.cover = medalCover;
            annexIds.add(discoveryAnnexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            return paramsBuilder;
        } else if (annexType == 1 || annexType == 2 || selectedList.size() > 0) {
            ArrayList<AlbumFile> uploadFiles = new ArrayList<>();
            HashSet<String> hashSet = new HashSet<>();
            for (int i = 0; i < selectedList.size(); i++) {
                AlbumFile albumFile = selectedList.get(i);
                if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                    DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                    // Remote files (path containing http) are de-duplicated by id through hashSet
                    // and not queued for upload; local files are neither checked for duplicates
                    // nor skipped.
                    if (albumFile.getPath() != null && albumFile.getPath().contains("http")) {
                        if (hashSet.contains(String.valueOf(albumFile.getId()))) {
                            continue;
                        }
                        discoveryAnnexEntity.id = String.valueOf(albumFile.getId());
                        if (albumFile.getMediaType() == 1) {
                            discoveryAnnexEntity.type = String.valueOf(2);
                            discoveryAnnexEntity.cover = albumFile.getPath();
                        } else {
                            discoveryAnnexEntity.type = String.valueOf(1);
                            discoveryAnnexEntity.cover = albumFile.getCoverUrl();
                            discoveryAnnexEntity.localThumb = albumFile.getPath();
                        }
                        hashSet.add(discoveryAnnexEntity.id);
                    } else {
                        discoveryAnnexEntity.id = String.valueOf(albumFile.getId());
                        // For local files path holds the AlbumFile id, which the preview builder
                        // uses to look the video up.
                        discoveryAnnexEntity.path = String.valueOf(albumFile.getId());
                        discoveryAnnexEntity.content = albumFile.getContent();
                        if (albumFile.getMediaType() == 1) {
                            discoveryAnnexEntity.type = String.valueOf(2);
                            discoveryAnnexEntity.localThumb = albumFile.getPath();
                        } else {
                            discoveryAnnexEntity.type = String.valueOf(1);
                            // A local video's cover is the frame from getFrameAtTime(), saved as a
                            // random VIDEO_COVER .jpg in the cache directory; when no frame is
                            // returned, localThumb stays unset.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(albumFile.getPath());
                            Bitmap bitmap = media.getFrameAtTime();
                            if (bitmap != null) {
                                File dir = FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext());
                                File file = FileUtil.getRandomNewFile(dir, "VIDEO_COVER", ".jpg");
                                BitmapUtil.saveBitmap(bitmap, file);
                                discoveryAnnexEntity.localThumb = file.getAbsolutePath();
                            }
                        }
                        // Local files without composer text are sent to the media scanner by
                        // broadcast; composer images, which carry text, are not.
                        if (!TextUtils.isEmpty(albumFile.getPath()) && TextUtils.isEmpty(albumFile.getContent())) {
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(albumFile.getPath()))));
                        }
                        uploadFiles.add(albumFile);
                    }
                    annexIds.add(discoveryAnnexEntity);
                }
            }
            MobAgentUtils.addAgent(mContext, "xqd_community_release_pic");
            paramsBuilder.setAnnexIds(annexIds);
            // localFileBean is created only when at least one local file exists, and
            // startPublishActually uses that to choose its upload route.
            if (uploadFiles.size() > 0) {
                paramsBuilder.localFileBean = new ParamsBuilder.LocalFileBean();
                paramsBuilder.localFileBean.uploadFiles = uploadFiles;
            }
        } else if (annexType == 3) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.id = String.valueOf(audioId);
            annexEntity.type = String.valueOf(3);
            // An http audio path means the clip is already uploaded: path stays empty and no
            // upload is queued; a null or local path sends the id as path and queues the file.
            if (audioPath != null && audioPath.startsWith("http")) {
                annexEntity.path = "";
            } else {
                annexEntity.path = String.valueOf(audioId);
            }
            annexIds.add(annexEntity);
            paramsBuilder.setContentAudioId(audioId);
            paramsBuilder.setAnnexIds(annexIds);
            if (audioPath == null || !audioPath.startsWith("http")) {
                paramsBuilder.localFileBean = new ParamsBuilder.LocalFileBean();
                paramsBuilder.localFileBean.audioId = String.valueOf(audioId);
                paramsBuilder.localFileBean.audioPath = audioPath;
                paramsBuilder.localFileBean.audioDuration = audioDuration;
            }
        } else if (annexType == 6) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.id = String.valueOf(musicId);
            annexEntity.type = String.valueOf(6);
            annexEntity.title = musicTitle;
            annexEntity.content = musicArtist;
            // A missing music cover is sent as an empty string instead of null.
            annexEntity.cover = musicCoverUrl == null ? "" : musicCoverUrl;
            if (musicPath != null && musicPath.startsWith("http")) {
                annexEntity.path = "";
            } else {
                annexEntity.path = String.valueOf(musicId);
            }
            annexIds.add(annexEntity);
            paramsBuilder.setAnnexIds(annexIds);
            if (musicPath == null || !musicPath.startsWith("http")) {
                paramsBuilder.localFileBean = new ParamsBuilder.LocalFileBean();
                paramsBuilder.localFileBean.musicId = musicId;
                paramsBuilder.localFileBean.musicPath = musicPath;
                paramsBuilder.localFileBean.musicDuration = musicDuration;
                paramsBuilder.localFileBean.musicArtist = musicArtist;

            }
        } else if (annexType == 5) {
            // Without a parsed link the post goes out as text: item type 2 (5 for reposts), unType
            // 1 and no annex list.
            if (linkAnnexView.haveData) {
                DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
                annexEntity.id = "";
                annexEntity.type = String.valueOf(5);
                annexEntity.cover = linkAnnexView.img;
                annexEntity.title = linkAnnexView.title;
                annexEntity.content = linkAnnexView.desc;
                annexEntity.link = linkAnnexView.url;
                annexIds.add(annexEntity);
                paramsBuilder.setAnnexIds(annexIds);
            } else {
                int forwordType = forwardDynamicEntity != null ? 5 : 2;
                paramsBuilder.setItemType(forwordType);
                paramsBuilder.setUnType(1);
            }

        } else {
            // Last fallback for text-only posts and reposts; an empty repost gets default text,
            // one wording for an article target (type 8) and another for any other post.
            if (forwardDynamicEntity != null || annexType == 5 || annexType == -1
                    || (annexType == 0 && !TextUtils.isEmpty(publishInput.getText().toString()))) {
                if (forwardDynamicEntity != null && TextUtils.isEmpty(title) && TextUtils.isEmpty(coutent)) {
                    coutent = forwardDynamicEntity.getType() == 8 ? "转发文章" : "转发动态";
                }
                paramsBuilder.setContent(coutent);
                paramsBuilder.setForwardId(forwardDynamicEntity == null ? "" : String.valueOf(forwardDynamicEntity.getId()));
                paramsBuilder.setForwardFirstId(forwardDynamicEntity == null ? "" : String.valueOf(forwardDynamicEntity.getForwardId()));
                paramsBuilder.setAnnexIds(annexIds);
            }
        }
        return paramsBuilder;
    }

    /**
     * Classifies the post: card modes map to 5, 1 or 9; selected files use the longest video
     * duration (above 300 gives 3, above 0 gives 4), and images give 6 with body text and 1
     * without; voice is 7, music and links are 5, anything else 2. E.g. videos of 120 and 400 give
     * a maximum of 400, so 3.
     */
    private int getRecItemType() {
        if (isAlbumPublish || isTingPublish || isActivityPublish || isLivePublish || isKtvPublish || isTopicPublish) {
            return 5;
        } else if (isOperationActivityPublish || isMedalPublish || isUsercardPublish || isOfflineEventPublish) {
            return 1;
        } else if (isArticleAlbumPublish) {
            return 9;
        } else if (selectedList != null && selectedList.size() > 0) {
            long time = 0;
            for (AlbumFile albumFile : selectedList) {
                if (albumFile.getMediaType() == 2)
                    time = Math.max(albumFile.getVideoDuration(), time);
            }
            Log.d(TAG, "getRecItemType duration: " + time);
            if (time > 300) {
                return 3;
            } else if (time > 0) {//短视频
                return 4;
            }
            else {
                if (!TextUtils.isEmpty(publishInput.getText().toString().trim())) {
                    return 6;//图文
                } else {
                    return 1;//纯图
                }
            }
        } else if (annexType == 3) {
            return 7;
        } else if (annexType == 6) {
            return 5;
        } else if (annexType == 5) {
            return 5;
        } else {
            return 2;
        }
    }

    /**
     * The first matching rule wins, so answer mode and edited Q&A posts (19) beat every card flag,
     * and a launch topic's own unType beats attachment-based values. E.g. a music post started
     * from a topic returns the topic's unType, not 6. KTV gives 18 for ktvType 1 and 13 otherwise.
     */
    private int getUnType() {
        if (isAnswerPublish) {
            return 19;
        } else if (editDynamicEntity != null && editDynamicEntity.getQATopic() != null) {
            return 19;
        } else if (isAlbumPublish) {
            return 4;
        } else if (isTingPublish) {
            return 8;
        } else if (isLivePublish) {
            return 10;
        } else if (isKtvPublish) {
            return ktvType == 1 ? 18 : 13;
        } else if (isOperationActivityPublish) {
            return 11;
        } else if (topicEntity != null) {
            return topicEntity.getUnType();
        } else if (annexType == 6) {
            return 6;
        } else if (annexType == 5 || isActivityPublish) {
            return 5;
        } else if (isMedalPublish) {
            return 14;
        } else if (isUsercardPublish) {
            return 15;
        } else if (isOfflineEventPublish) {
            return 16;
        } else if (isTopicPublish) {
            return 17;
        } else {
            return 1;
        }
    }

    /**
     * Called by the gallery view after an item is deleted; once selectedList is empty the screen
     * returns to no attachment and the menu reappears.
     */
    @Override
    public void onGalleryDeleteItem() {
        if (selectedList.size() == 0) {
            refreshAnnexSelectUI(-1);
        }
    }

    @Override
    public void OnOldPhoto() {

    }

    /**
     * Adding from the gallery card uses the same 20-item limit as the menu item but without the
     * edit-mode limits, and the kind is read from the first item of the whole list rather than
     * from the new result.
     */
    @Override
    public void onSelectGallery() {
        int max = 20 - selectedList.size();
        int num = selectedList.size() > 0 ? 0 : 1;
        GalleryUtil.startGalleryForMedia(this, "社区发布", max, num, result -> {
            if (result != null && result.size() > 0) {
                selectedList.addAll(result);
                if (selectedList.get(0).getMediaType() == 2) {
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }
        });
    }

    /**
     * Opens the interest picker with the current tags; onActivityResult feeds its result back into
     * the tag view.
     */
    @Override
    public void onSelectTag(List<SelectInterestBean> selectInterestBeans) {
        MobAgentUtils.addAgent(mContext, "xqd_release_add_tag", new Pair<>("pagename", "发布动态"));
        ARouter.getInstance()
                .build("/app/DiscoverySelectInterestActivity")
                .withParcelableArrayList("selectBeans", (ArrayList) selectInterestBeans)
                .navigation(this, REQUEST_CODE_SELECT_TAG);
    }

    /**
     * Privacy-space posts hide the tab row, the other-kinds entries and the topic bar whatever
     * workNum is. Otherwise workNum 0 hides the tab row, 1 and 2 show it, and 3 also shows the
     * other-kinds entries, while the topic bar shows only when the screen was opened with a topic.
     * The preview button is allowed from 2 up, and a negative workNum changes nothing.
     */
    public void displayUIBasedOnUserConditions(int workNum) {
        if (isPrivacySpacePublish){
            discoverTabCl.setVisibility(View.GONE);
            publishOtherView.setVisibility(View.GONE);
            publishTalkLl.setVisibility(View.GONE);
            return;
        }

        if (workNum == 0) {
            discoverTabCl.setVisibility(View.GONE);
            publishOtherView.setVisibility(View.GONE);
            publishTalkLl.setVisibility(topicEntity == null ? View.GONE : View.VISIBLE);
            isShowSelectNotePage = false;
        } else if (workNum == 1) {
            discoverTabCl.setVisibility(View.VISIBLE);
            publishOtherView.setVisibility(View.GONE);
            publishTalkLl.setVisibility(topicEntity == null ? View.GONE : View.VISIBLE);
            isShowSelectNotePage = false;
        } else if (workNum == 2) {
            isShowSelectNotePage = true;
            discoverTabCl.setVisibility(View.VISIBLE);
            publishOtherView.setVisibility(View.GONE);
            publishTalkLl.setVisibility(topicEntity == null ? View.GONE : View.VISIBLE);
        } else if (workNum == 3) {
            isShowSelectNotePage = true;
            discoverTabCl.setVisibility(View.VISIBLE);
            publishOtherView.setVisibility(View.VISIBLE);
            publishTalkLl.setVisibility(topicEntity == null ? View.GONE : View.VISIBLE);
        } else if (workNum > 3) {
            isShowSelectNotePage = true;
        }
    }

    /**
     * Watches global layouts to place the hide-keyboard button just above the soft keyboard. When
     * the keyboard appears, bottomMargin is the root height minus the visible frame height; e.g. a
     * 2,000 px root and a 1,200 px visible frame give 800 px. type remembers the last state so
     * each show or hide is handled once.
     */
    private void listenerKeyboardHeight() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int type;
            private int titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());

            @Override
            public void onGlobalLayout() {
                // The listener removes itself while it changes layout params and re-adds itself at
                // the end.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (type != 1 && CommonUtils.isShowSoftInput(mContext)) {
                    type = 1;
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int vh = r.bottom - r.top;
                    hideKeyboardIv.setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams)hideKeyboardIv.getLayoutParams()).bottomMargin= rootLl.getHeight()-vh;
                } else if (type != 2&&!CommonUtils.isShowSoftInput(mContext)) {
                    type = 2;
                    ((FrameLayout.LayoutParams)hideKeyboardIv.getLayoutParams()).bottomMargin= 0;
                    hideKeyboardIv.setVisibility(View.GONE);
                }
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                LogUtil.d("nsvHeight:" + nsv.getHeight());
            }
        });
    }

    /**
     * Sends with the template and background-music ids given by the caller; startPublishActually
     * adds each only when positive, and both stay set for any later send from this instance.
     */
    public void startPublishFromPreview(int tplId, int bgmId) {
        this.tplId = tplId;
        this.bgmId = bgmId;
        startPublish();
    }
}
