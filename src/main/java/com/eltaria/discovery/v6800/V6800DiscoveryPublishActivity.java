/*
 * Composes and submits a community post in one of several modes, chosen by the launching Intent:
 * free text with optional images, video, voice, music or link; a forward of another post; an edit
 * of an existing post; or a share card for an album, activity, live room, medal, topic and
 * similar. initParams copies the Intent extras into fields, and initViews with initPublishView
 * binds the views and shows the annex panel for the mode. refreshAnnexSelectUI keeps the single
 * current annexType, the panel visibility and the send button's enabled state in step. On send,
 * startPublish screens the text on the server, startPublishWithBonds optionally creates a bonus
 * first, and startPublishActually turns the state into a ParamsBuilder through createParams and
 * passes it to UploadFileProxy before finishWhenPublish navigates away and closes. The fields
 * selectedList, annexType, tplId and bgmId are shared by the picker callbacks, the letter-paper
 * broadcast and the publish path.
 */
package com.eltaria.discovery.v6800;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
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
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.net.IAppApi;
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
import com.eltaria.common.widget.PublishSelectOriginalView;
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.common.widget.PublishUserCardView;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.ForwardParamsInfo;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.v8900.DiscoveryAICopyGeneratorView;
import com.eltaria.discovery.v8900.PublishSelectGroupView8900;
import com.eltaria.discovery.v8900.PublishSelectPageNoteArrowView;
import com.eltaria.discovery.viewmodel.DiscoveryPublishViewModel;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.island.GroupTaskRootActivity;
import com.eltaria.mobagent.V8900Agent;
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
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routable through ARouter at this path; it also receives the gallery panel callbacks
 * (onSelectGallery, onGalleryDeleteItem, OnOldPhoto) and the topic-arrow callback
 * (onSelectTopicArrow) declared at the end of the class.
 */
@Route(path = "/app/V6800DiscoveryPublishActivity")
public class V6800DiscoveryPublishActivity extends BaseActivity implements PublishAnnexGalleryView.OnAnnexGalleryListener, PublishSelectTopicArrowView.OnSelectTopicArrowListener {
    private String TAG = V6800DiscoveryPublishActivity.class.getSimpleName();
    private NestEditText titleInput;
    private PublishInputText publishInput;
    private TextView forwardParamsTv;

    private ViewGroup tvPublishQuestion;

    /**
     * Target group of the post. It comes from the ISLAND extra, from ISLAND_GID and ISLAND_NAME
     * when that extra is absent, from an edited post's group info, or from the
     * REQUEST_CODE_SELECT_ISLAND result. When non-null, the group selector is shown and
     * finishWhenPublish opens the group page.
     */
    private IslandBean islandBean;
    /**
     * Topic passed in by the launcher. A topic with unType 4 switches the page into answer layout,
     * getUnType returns its unType ahead of most mode flags, and finishWhenPublish reopens its
     * detail page when it is still among the chosen topics.
     */
    private TopicEntity topicEntity;
    private PublishSelectOriginalView publishSelectOriginalView;
    private PublishSelectBonusView publishSelectBonusView;
    private V6800PublishSelectLocationView publishSelectLocationView;
    /**
     * Two topic selectors coexist; getPubTopicList, finishWhenPublish and the article button read
     * the list from this view when it is visible and from publishSelectTopicArrowView otherwise.
     * refreshAnswerView initialises this one and hides the arrow view.
     */
    private V6800PublishSelectTopicView publishSelectTopicView;
    private PublishSelectTopicArrowView publishSelectTopicArrowView;
    private PublishUnNameView publishUnNameView;

    private PublishAnnexVoiceView voiceAnnexView;
    private PublishAnnexAlbumView albumAnnexView;
    private PublishAnnexTingInfoView tingAnnexView;
    private PublishAnnexGalleryView galleryAnnexView;
    private PublishAnnexMusicView musicAnnexView;
    private PublishAnnexLinkView linkAnnexView;
    private PublishAnnexLinkInfoView activityLinkView;
    private PublishAnnexArticleAlbumView articleAlbumView;
    private PublishAnnexLiveView liveAnnexView;
    private PublishAnnexKtvView ktvAnnexView;
    private PublishMedalView medalView;
    private PublishAnnexActivityView operationActivityAnnexView;
    private RelativeLayout forwardAnnexView;
    private ForwardContentView forwardContentView;
    private ForwardGalleryView forwardGalleryView;
    private ForwardMusicView forwardMusicView;
    private ForwardVoiceView forwardVoiceView;
    private ForwardLinkView forwardLinkView;
    private ForwardTingView forwardTingView;
    private ForwardArticleView forwardArticleView;
    private ForwardArticleAlbumView forwardArticleAlbumView;
    private ForwardTopicView forwardTopicView;
    private PublishOfflineEventView offlineEventView;
    private PublishUserCardView usercardAnnexView;
    private PublishAnnexTopicInfoView topicInfoAnnexView;

    /**
     * Images or video chosen for the post. Element 0's mediaType (1 image, 2 video) decides
     * whether annexType becomes 2 or 1, and the pickers cap the list at 20 entries. Edit mode
     * fills it from the post's annexes, using remote URLs as paths.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * onActivityResult matches incoming results against 1001, 1003 and 1004.
     */
    private static final int REQUEST_CODE_SELECT_ISLAND = 1001;
    private static final int REQUEST_CODE_SELECT_TAG = 1002;
    private static final int REQUEST_CODE_SEND_BONUS = 1003;

    private static final int REQUEST_CODE_TEXT_COMPOSER = 1004;
    private static final int REQUEST_CODE_AUDIO_RECORD = 2000;

    /**
     * Time of the last accepted send tap; a tap within 1000 ms of it is ignored.
     */
    private long clickTime;

    /**
     * Initial body text from the CONTENT extra. In article-album mode an empty value lets the page
     * insert its own default text.
     */
    private String content;

    private boolean isShowArticlePublish;
    private boolean isOriginPublish;
    private boolean isPrivacySpacePublish;

    private boolean isAlbumPublish;
    private String albumH5Url, albumCoverUrl, albumName, albumId;

    private boolean isTingPublish;
    private String tingAlbumId, tingVoiceId, tingCoverUrl, tingTitle, tingContent;

    /**
     * Starts true. displayUIBasedOnUserConditions may change it, and it decides whether the
     * letter-paper arrow is visible.
     */
    private boolean isShowSelectNotePage = true;

    private boolean isActivityPublish;
    private String defaultActivityTitle;

    private String activityImageurl, activityTitle, activityDesc, activityExtraData;
    private String activityPath;

    private boolean isArticleAlbumPublish;
    private String articleAlbumTitle, articleAlbumDesc, articleAlbumCover, articleAlbumUid, articleAlbumAuthor;
    private int articleAlbumId;

    private boolean isLivePublish;
    private String defaultLiveTitle;
    private int liveId;
    private String liveCover;

    private boolean isKtvPublish;
    private String defaultKtvTitle;
    private int ktvId;
    private String ktvCover;
    private int ktvType;

    private boolean isOperationActivityPublish;
    private String defaultOperationActivityTitle;
    private String operationActivityCover;
    private String operationActivityUrl;
    private String operationActivityId;

    private boolean isMedalPublish;
    private String defaultMedalTitle;
    private int medalId;
    private String medalH5Url;
    private String medalCover;
    private int medalFileId;

    private boolean isUsercardPublish;
    private String defaultCardTitle;
    private String cardCoverUrl;
    private String cardId;
    private String cardUid;

    private boolean isLeaderboardNoticePublish;
    private String leaderboardNoticeCoverUrl;
    private String leaderboardNoticeCoverName;

    private boolean isOfflineEventPublish;
    private String defaultOfflineEventTitle;
    private OfflineExerciseDetailBean offlineEventBean;
    private String offlineCoverUrl;
    private String offlineCardId;

    private boolean isTopicPublish;
    private String defaultTopicTitle;
    private int pubTopicId;
    private String pubTopicCover;
    private String pubTopicTitle;
    private String pubTopicContent;
    private String pubTopicLink;

    private boolean isAnswerPublish;

    private DiscoveryDynamicEntity editDynamicEntity;
    /**
     * When 1, leaving the page through the discard dialog, or after an article-album, live or KTV
     * post, opens MainActivity on a set of fixed tabs.
     */
    private int isDelNotice;
    private boolean isDefaultAnswerTitle;

    /**
     * Current attachment kind, written only through refreshAnnexSelectUI. -1 means none yet, with
     * the pickers shown. 0 means none, with the pickers hidden; this is used for forwards and for
     * edits without annexes. 1 is video, 2 images, 3 voice, 5 link and 6 music, matching the
     * prompts shown by the send button in edit mode.
     */
    private int annexType = -1;
    private ImageView hideKeyboardIv;
    private View rootLl;

    /**
     * Voice annex fields are filled only when editing a post whose first annex is voice. A path
     * starting with "http" is treated as already uploaded.
     */
    private int audioId;
    private String audioPath;
    private int audioDuration;

    /**
     * Music annex fields follow the same rule as the voice ones: they are set only from an edited
     * post, and an "http" path means no upload is needed.
     */
    private String musicId;
    private String musicPath;
    private String musicCoverUrl;
    private File musicCoverFile;
    private String musicArtist;
    private String musicTitle;
    private int musicDuration;

    /**
     * Static, so it is shared by all instances and holds the value from the latest initParams
     * call. It is forwarded to the article editor and the ParamsBuilder and checked for the answer
     * hint.
     */
    private static int from;

    private DiscoveryPublishViewModel mViewModel;

    private DiscoveryViewModel discoveryViewModel;

    private DiscoveryDynamicEntity forwardDynamicEntity;

    private View nsv;

    /**
     * Kept so onBackPressed can detach it from the decor view before closing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Letter-paper template id; 0 means none. startPublishActually adds it to the publish
     * parameters only when it is positive.
     */
    private int tplId;

    /**
     * Background-music id, with the same rules as tplId. The letter-paper receiver and
     * startPublishFromPreview set it, and the clear callback resets it to 0.
     */
    private int bgmId;

    /**
     * Only drives extra analytics events on page show, page leave and send.
     */
    private boolean isOperationTopic = false;

    private TextView uploadTv;
    private LinearLayout titleLl;
    private View selectMediaIv;
    private ViewGroup publishLinkArrowView;
    private PublishSelectGroupView8900 publishSelectGroupView8900;
    private ConstraintLayout discoverTabCl;
    private LinearLayout publishTalkLl;
    private DiscoveryAICopyGeneratorView aICopyGeneratorView;

    /**
     * Sent as "relationUid" only in privacy-space mode, and only when it is non-empty.
     */
    private String relationUid;

    /**
     * Paper and music picked on the preview screen. The preview button copies them into the
     * preview entity when their id is positive.
     */
    private DiscoveryNotePageMainEntity.ListEntity clickDynamicNete = null;
    private DiscoveryMusicMainEntity.ListEntity clickDynamicMusic = null;
    private PublishSelectPageNoteArrowView publishPageNoteArrowView;

    private boolean isGroupActivity;
    private ViewGroup publishOtherView;

    @Override
    public Object layout() {
        return R.layout.activity_v6800_publish_discovery;
    }

    /**
     * Reads every launch extra into fields. It also runs again from onNewIntent, so each call
     * overwrites the fields with the new Intent's values, falling back to defaults when an extra
     * is missing. It also registers another receiver.
     */
    @Override
    public void initParams() {
        super.initParams();
        // Listens for the letter-paper selection. It copies the chosen paper and music into the
        // fields and ids, refreshes the arrow view, and reopens the preview unless the broadcast
        // is flagged as coming back from the preview.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                // Compares against the package name followed by the suffix given at registration,
                // so only this app's action matches.
                if ((mContext.getPackageName() + ".community.action.select.letter.paper").equals(action)) {
                    // Each extra replaces the current choice only when present, so a broadcast
                    // that carries only music keeps the earlier paper and tplId.
                    DiscoveryNotePageMainEntity.ListEntity entity = (DiscoveryNotePageMainEntity.ListEntity) intent.getSerializableExtra("neteEntity");
                    if (entity != null) {
                        clickDynamicNete = entity;
                        tplId = clickDynamicNete.id;
                    }

                    DiscoveryMusicMainEntity.ListEntity musicEntity = (DiscoveryMusicMainEntity.ListEntity) intent.getSerializableExtra("musicEntity");
                    if (musicEntity != null) {
                        clickDynamicMusic = musicEntity;
                        bgmId = clickDynamicMusic.id;
                    }
                    publishPageNoteArrowView.setData(clickDynamicNete, clickDynamicMusic);
                    // A click on the arrow view runs its preview listener again; the
                    // isDynamicPreviewViewBack flag suppresses that when the preview itself sent
                    // the broadcast.
                    boolean isDynamicPreviewViewBack = intent.getBooleanExtra("isDynamicPreviewViewBack", false);
                    if (!isDynamicPreviewViewBack) {
                        publishPageNoteArrowView.performClick();
                    }
                }
            }
        }, ".community.action.select.letter.paper");
        isOperationTopic = getIntent().getBooleanExtra("isOperationTopic", false);

        topicEntity = (TopicEntity) getIntent().getSerializableExtra("TOPIC");
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
        // Without a serialized IslandBean, a group is built from ISLAND_GID, ISLAND_NAME and
        // IS_JOIN. An empty gid leaves islandBean null, and the post goes to no group.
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

        // Media handed in by the launcher replaces selectedList only when the list is non-empty.
        // An absent or empty extra keeps whatever is already selected.
        ArrayList<AlbumFile> albumFiles = getIntent().getParcelableArrayListExtra("album_list");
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

        // Stored in the static field, so an instance launched later changes it for every instance.
        from = getIntent().getIntExtra("from", 0);
        isTopicPublish = getIntent().getBooleanExtra("isTopicPublish", false);
        defaultTopicTitle = getIntent().getStringExtra("defaultTopicTitle");
        pubTopicId = getIntent().getIntExtra("pubTopicId",0);
        pubTopicCover = getIntent().getStringExtra("pubTopicCover");
        pubTopicTitle = getIntent().getStringExtra("pubTopicTitle");
        pubTopicContent = getIntent().getStringExtra("pubTopicContent");
        pubTopicLink = getIntent().getStringExtra("pubTopicLink");
        isAnswerPublish = getIntent().getBooleanExtra("isAnswerPublish", false);

        // 添加隐私空间发布
        isPrivacySpacePublish = getIntent().getBooleanExtra("isPrivacySpacePublish", false);
        // Used only together with isPrivacySpacePublish when the publish parameters are built.
        relationUid = getIntent().getStringExtra("relationUid");
    }

    /**
     * Binds views and wires the send and letter-paper buttons, then runs initPublishView,
     * addListener and listenerKeyboardHeight in that order. The later calls rely on the views
     * looked up here.
     */
    @Override
    public void initViews(View view) {


        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        uploadTv = findViewById(R.id.uploadTv);

        // Send button. It checks in turn the tap debounce, the one-time phone-binding prompt and
        // the edit-mode rules before startPublish.
        uploadTv.setOnClickListener(v -> {
            // Debounce example: with clickTime 10 000 a tap at 10 800 is dropped and a tap at 11
            // 001 passes and becomes the new clickTime.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - clickTime > 1000L) {
                clickTime = currentTimeMillis;
                // With no phone number stored and the tip not yet shown, the bind-phone dialog
                // opens and this tap stops. The flag is saved at once, so later taps skip the
                // prompt; the dialog's button itself calls startPublish.
                if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE"))
                        && UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS) == false) {
                    DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dialog) {
                            startPublish();
                        }
                    });
                    UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                    return;
                }
                // Edit mode keeps the original attachment kind. If the post had a video (1) and
                // annexType is now -1 after deleting it, the tap shows the "select a video" prompt
                // and stops. A mismatch on other kinds, such as a link, stops silently.
                if (editDynamicEntity != null) {
                    AnnexEntity annexEntity = getFirstAnnexForEditDynamic();
                    if (annexEntity != null) {
                        if (annexEntity.getAnnexType() != annexType) {
                            if (annexEntity.getAnnexType() == 1) {
                                AppToast.showCustomText1(mContext, "请选择视频");
                            } else if (annexEntity.getAnnexType() == 2) {
                                AppToast.showCustomText1(mContext, "请选择图片");
                            } else if (annexEntity.getAnnexType() == 3) {
                                AppToast.showCustomText1(mContext, "请录制语音");
                            } else if (annexEntity.getAnnexType() == 6) {
                                AppToast.showCustomText1(mContext, "请选择音乐");
                            }
                            return;
                        }
                    }
                    // A post that had text cannot be saved with a blank body; posts that had no
                    // text may stay empty.
                    if (!TextUtils.isEmpty(editDynamicEntity.getContent())
                            && TextUtils.isEmpty(publishInput.getText().toString().trim())) {
                        AppToast.showCustomText1(mContext, "请输入内容");
                        return;
                    }
                }
                startPublish();
            }
        });

        rootLl = findViewById(R.id.rootLl);
        publishSelectBonusView = findViewById(R.id.publishSelectBonusView);
        publishSelectTopicView = findViewById(R.id.publishSelectTopicView);
        publishSelectOriginalView = findViewById(R.id.publishSelectOriginalView);
        publishSelectLocationView = findViewById(R.id.publishSelectLocationView);
        publishSelectTopicArrowView = findViewById(R.id.publishSelectTopicArrowView);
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
        publishUnNameView = findViewById(R.id.unNameView);
        tvPublishQuestion = findViewById(R.id.tvPublishQuestion);
        publishOtherView = findViewById(R.id.publishOtherView);
        // The CONTENT extra pre-fills the body. initPublishView may then overwrite it in edit mode
        // or append a default title in card modes.
        if (!TextUtils.isEmpty(content)) {
            publishInput.setText(content);
        }
        publishInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        discoverTabCl = findViewById(R.id.discoverTabCl);
        publishTalkLl = findViewById(R.id.publishTalkLl);
        aICopyGeneratorView = findViewById(R.id.aICopyGeneratorView);
        // The AI copy view is shown only when getSudGameStatus() is 1; enablehUploadBtn applies
        // the same check before feeding it data.
        aICopyGeneratorView.setVisibility(ConversationDressUtil.INSTANCE.getSudGameStatus() == 1 ? View.VISIBLE : View.GONE);
        publishSelectGroupView8900 = findViewById(R.id.publishSelectGroupView8900);

        selectMediaIv = findViewById(R.id.selectMediaIv);
        publishLinkArrowView = findViewById(R.id.publishLinkArrowView);

        publishPageNoteArrowView = findViewById(R.id.publishPageNoteArrowView);
        // Clearing the paper resets both ids to 0, so startPublishActually leaves tplId and bgmId
        // out of the parameters.
        publishPageNoteArrowView.init(new PublishSelectPageNoteArrowView.OnSelectPageNoteListener() {
            @Override
            public void onClearSelectPageNote() {
                clickDynamicNete = null;
                tplId = 0;
                clickDynamicMusic = null;
                bgmId = 0;
            }
        });
        // Preview button. It builds a throwaway DiscoveryDynamicEntity that mirrors the draft
        // (forward card or annexes, text, topics, group, unType, paper and music) and opens the
        // preview screen with it. It requires non-empty body text.
        publishPageNoteArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_content_paperbtn");
                    MobAgentUtils.addAgent(mContext, V8900Agent.XQD_RELEASE_STATIONERY_CLICK);
                    DiscoveryDynamicEntity realEditDynamicEntity = new DiscoveryDynamicEntity();
                    // This local variable hides the content field, so the preview always uses the
                    // live text of the input.
                    String content = publishInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        AppToast.showCustomText1(mContext, "先写下想法,再挑选信纸/音乐吧");
                        return;
                    }
                    // createParams is called only for its annex list. For a local video it still
                    // extracts a frame into a new cache JPEG and sends a media-scan broadcast, so
                    // every preview tap repeats that work.
                    ParamsBuilder paramsBuilder = createParams("", content);
                    // A forward preview carries the forward card instead of annexes; the else
                    // branch handles new and edited posts.
                    if (forwardDynamicEntity != null) {
                        realEditDynamicEntity.setForwardId(forwardDynamicEntity == null ? 0 : forwardDynamicEntity.getId());
                        ForwardEntity forward;

                        // Forwarding a post that is itself a forward reuses its stored
                        // ForwardEntity, so the card shows the innermost post; otherwise a card is
                        // built from the post being forwarded.
                        if (forwardDynamicEntity.getForwardId() > 0) {
                            forward = forwardDynamicEntity.getForward();
                        } else {
                            // Type 8 posts use the pic flagged isCover == 1 as the card image, or
                            // none if no pic is flagged. Other types use the first pic.
                            // refreshForwardView chooses the card image the same way.
                            if (forwardDynamicEntity.getType() == 8) {
                                AnnexEntity firstAnnex;
                                if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity.getPics().size() > 0) {
                                    firstAnnex = null;
                                    for (AnnexEntity entity : forwardDynamicEntity.getPics()) {
                                        if (entity.isCover == 1) {
                                            firstAnnex = entity;
                                            break;
                                        }
                                    }
                                    forward = new ForwardEntity();
                                    forward.annex = firstAnnex;
                                    forward.works = new ForwardEntity.WorksBean();
                                    forward.works.content = forwardDynamicEntity.getContent();
                                    forward.works.title = forwardDynamicEntity.getTitle();
                                    forward.works.id = forwardDynamicEntity.getId();
                                    forward.works.nickname = forwardDynamicEntity.getNickName();
                                    forward.works.uid = forwardDynamicEntity.getUid();
                                    forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                    forward.forwardId = forwardDynamicEntity.getId();

                                } else {
                                    forward = new ForwardEntity();
                                    forward.works = new ForwardEntity.WorksBean();
                                    forward.works.content = forwardDynamicEntity.getContent();
                                    forward.works.title = forwardDynamicEntity.getTitle();
                                    forward.works.id = forwardDynamicEntity.getId();
                                    forward.works.nickname = forwardDynamicEntity.getNickName();
                                    forward.works.uid = forwardDynamicEntity.getUid();
                                    forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                    forward.forwardId = forwardDynamicEntity.getId();
                                }
                                // works.type 8 makes refreshForwardView, and presumably the
                                // preview, render the card as an article.
                                forward.works.type = 8;
                            } else {
                                if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity.getPics().size() > 0) {
                                    AnnexEntity firstAnnex = forwardDynamicEntity.getPics().get(0);
                                    forward = new ForwardEntity();
                                    forward.annex = firstAnnex;
                                    forward.works = new ForwardEntity.WorksBean();
                                    forward.works.content = forwardDynamicEntity.getContent();
                                    forward.works.title = forwardDynamicEntity.getTitle();
                                    forward.works.id = forwardDynamicEntity.getId();
                                    forward.works.nickname = forwardDynamicEntity.getNickName();
                                    forward.works.uid = forwardDynamicEntity.getUid();
                                    forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                    forward.forwardId = forwardDynamicEntity.getId();
                                } else {
                                    forward = new ForwardEntity();
                                    forward.works = new ForwardEntity.WorksBean();
                                    forward.works.content = forwardDynamicEntity.getContent();
                                    forward.works.title = forwardDynamicEntity.getTitle();
                                    forward.works.id = forwardDynamicEntity.getId();
                                    forward.works.nickname = forwardDynamicEntity.getNickName();
                                    forward.works.uid = forwardDynamicEntity.getUid();
                                    forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                                    forward.forwardId = forwardDynamicEntity.getId();
                                }
                            }
                        }
                        // Marks the card as available before it is attached to the preview entity.
                        forward.status = true;
                        realEditDynamicEntity.setForward(forward);

                    } else {
                        // Editing starts from a clone of the edited post, so the preview's changes
                        // are made on the clone rather than on the editDynamicEntity object
                        // itself.
                        if (editDynamicEntity != null) {
                            realEditDynamicEntity = editDynamicEntity.clone();
                        }
                        // Converts each DiscoveryAnnexEntity from createParams into the
                        // AnnexEntity form the preview expects, choosing baseUrl and coverUrl from
                        // remote or local sources.
                        List<AnnexEntity> _uploadFileBeans = new ArrayList<>();
                        for (DiscoveryAnnexEntity annexEntity : paramsBuilder.annexIds) {
                            AnnexEntity bean = new AnnexEntity();
                            bean.setAnnexId(annexEntity.id);
                            // type is always a numeric string here, because createParams writes it
                            // from String.valueOf or from digit literals.
                            bean.setAnnexType(Integer.parseInt(annexEntity.type));
                            bean.setAnnexTitle(annexEntity.title);
                            bean.setAnnexContent(annexEntity.content);
                            bean.setCoverUrl(annexEntity.cover);
                            // For images and video, a cover containing "http" means the file is
                            // already remote. A remote video keeps its stream URL in localThumb,
                            // which becomes baseUrl; a remote image uses its URL for both fields.
                            if (bean.getAnnexType() == 2 || bean.getAnnexType() == 1) {
                                if (annexEntity.cover != null && annexEntity.cover.contains("http")) {
                                    if (bean.getAnnexType() == 1) {
                                        bean.setBaseUrl(annexEntity.localThumb);
                                        bean.setCoverUrl(annexEntity.cover);
                                    } else {
                                        bean.setCoverUrl(annexEntity.cover);
                                        bean.setBaseUrl(annexEntity.cover);
                                    }
                                } else {
                                    // For a local video, annexEntity.path holds the media id as
                                    // text, and VideoParser resolves it back to the file path. The
                                    // extracted frame in localThumb becomes the cover. A local
                                    // image uses its file path for both fields.
                                    if (bean.getAnnexType() == 1) {
                                        AlbumFile al = VideoParser.getMediaFileById(APPConfigs.getInstance().getAppContext(), annexEntity.path);
                                        bean.setBaseUrl(al.getPath());
                                        bean.setCoverUrl(annexEntity.localThumb);
                                    } else {
                                        bean.setBaseUrl(annexEntity.localThumb);
                                        bean.setCoverUrl(annexEntity.localThumb);
                                    }
                                }
                            } else if (bean.getAnnexType() == 5) {
                                bean.baseUrl = annexEntity.link;
                                bean.extraData = annexEntity.extraData;
                            }
                            _uploadFileBeans.add(bean);
                        }
                        realEditDynamicEntity.setPics(_uploadFileBeans);
                    }
                    // Topics are copied into wrapper objects and set only when at least one
                    // exists, so an empty selection leaves the entity's topic list as it was (the
                    // clone's list when editing).
                    realEditDynamicEntity.setContent(content);
                    List<DiscoveryDynamicTopic> topics = new ArrayList<>();
                    for (TopicEntity topic : getPubTopicList()
                    ) {
                        DiscoveryDynamicTopic tp = new DiscoveryDynamicTopic();
                        tp.topic = topic;
                        topics.add(tp);
                    }
                    if (!topics.isEmpty()) {
                        realEditDynamicEntity.setIsTopic(topics);
                    }
                    realEditDynamicEntity.setGroupInfo(islandBean);
                    realEditDynamicEntity.setUnType(getUnType());
                    // Paper and music are attached only when a real choice (id > 0) exists.
                    if (clickDynamicNete != null && clickDynamicNete.id > 0) {
                        realEditDynamicEntity.setBgTpl(clickDynamicNete);
                    }
                    if (clickDynamicMusic != null && clickDynamicMusic.id > 0) {
                        realEditDynamicEntity.setBgMusic(clickDynamicMusic);
                    }
                    // isV6800Publish lets the preview route back to this publish flow; the entity
                    // travels as a Serializable extra.
                    ARouter.getInstance().build("/app/DiscoveryDynamicPreviewActivity").withBoolean("isV6800Publish", true).withSerializable("dynamicEntity", realEditDynamicEntity).navigation(mContext);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        initPublishView();

        addListener();

        listenerKeyboardHeight();

    }


    /**
     * Restores an edited post's text, group, first topic, location and first annex, sets up the
     * selectors, picks the first annex panel, and finally applies the first matching card mode
     * from the chain of launch flags. Only one mode branch runs, in the order written.
     */
    public void initPublishView() {
        selectMediaIv.setVisibility(View.VISIBLE);
        ArrayList<TopicEntity> topicEntities = new ArrayList<>();
        String location = "";
        // Edit mode pre-fills the draft. The edited post's group replaces islandBean only when it
        // has a gid.
        if (editDynamicEntity != null) {
            publishInput.setText(editDynamicEntity.getContent());
            if (editDynamicEntity.getGroupInfo() != null && !TextUtils.isEmpty(editDynamicEntity.getGroupInfo().getGid())) {
                islandBean = editDynamicEntity.getGroupInfo();
            }
            List<DiscoveryDynamicTopic> topics = editDynamicEntity.getAllIsTopic();
            if (topics == null) {
                topics = new ArrayList<>();
            }
            // 编辑时只带入第一个话题
            Iterator<DiscoveryDynamicTopic> topicIterator = topics.iterator();
            if (topicIterator.hasNext()) {
                topicEntities.add(topicIterator.next().topic);
            }
            location = editDynamicEntity.getLocation();
            // The first annex decides annexType. For images, every annex becomes an AlbumFile with
            // mediaType 1; for video, only the first, with mediaType 2. annexId must parse as an
            // int or this throws.
            List<AnnexEntity> annexEntities = editDynamicEntity.getPics();
            if (annexEntities != null && annexEntities.size() > 0) {
                AnnexEntity entity = annexEntities.get(0);
                annexType = entity.getAnnexType();
                if (annexType == 2) {
                    for (AnnexEntity ax : annexEntities) {
                        AlbumFile al = new AlbumFile();
                        al.setPath(ax.getBaseUrl());
                        al.setId(Integer.parseInt(ax.annexId));
                        al.setMediaType(1);
                        selectedList.add(al);
                    }
                } else if (annexType == 1) {
                    AlbumFile al = new AlbumFile();
                    al.setPath(entity.getBaseUrl());
                    al.setId(Integer.parseInt(entity.annexId));
                    al.setCoverUrl(entity.getCoverUrl());
                    al.setMediaType(2);
                    al.setDuration(entity.getDuration());
                    selectedList.add(al);
                } else if (annexType == 3) {
                    audioId = Integer.parseInt(entity.getAnnexId());
                    audioPath = entity.getBaseUrl();
                    audioDuration = entity.getDuration();
                } else if (annexType == 6) {
                    musicId = entity.getAnnexId();
                    musicPath = entity.getBaseUrl();
                    musicCoverUrl = entity.coverUrl;
                    musicArtist = entity.getAuthor();
                    musicTitle = entity.getAnnexTitle();
                    musicDuration = entity.getDuration();
                    musicAnnexView.setData(2, musicId, musicPath, musicCoverUrl, musicTitle, musicArtist, musicDuration, () -> refreshAnnexSelectUI(-1));
                }
            } else {
                // An edited post without annexes gets type 0, which hides both pickers; the call
                // further down repeats 0, since selectedList is empty and there is no forward.
                refreshAnnexSelectUI(0);
            }
            // Edit mode hides the extra-options area and the bonus selector.
            publishOtherView.setVisibility(View.GONE);
            publishSelectBonusView.setVisibility(View.GONE);
        } else if (topicEntity != null) {
            topicEntities.add(topicEntity);
        }
        refreshSelectIslandUI();

        publishSelectBonusView.init();
        Log.d("topicEntities", "topicEntities: " + new Gson().toJson(topicEntities));
        // Answer mode is chosen when the first topic has unType 4. refreshAnswerView then uses the
        // full topic view and hides the arrow view and the ask-question button.
        if (topicEntities.size() > 0 && topicEntities.get(0).getUnType() == 4) {//问答模式
            refreshAnswerView(topicEntities);
        } else {
            publishSelectTopicArrowView.setData(topicEntities, editDynamicEntity != null);
        }
        publishSelectOriginalView.init(false);
        publishSelectLocationView.init(location);
        if (editDynamicEntity != null) {
            publishSelectLocationView.setSelectLocation(false);
        }
        // Caps input at MAX_TEXT_COUNT. The body watcher in addListener also trims pasted text
        // above that length.
        PublishInputText.PublishInputFilter inputFilter = new PublishInputText.PublishInputFilter(MAX_TEXT_COUNT);
        publishInput.setFilters(new InputFilter[]{inputFilter});

        // Initial panel: existing media wins (a video gives 1, images give 2); a forward gets 0
        // plus the forward card; otherwise annexType is reapplied. That value is -1 for a new
        // post, or the restored voice (3) or music (6) kind when editing.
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

        // Evaluates the send button once for the restored state; the watchers and
        // refreshAnnexSelectUI keep it current afterwards.
        if (!isDynamicPublish()) {
            unEnableUploadBtn();
        } else {
            enablehUploadBtn();
        }

        // Mode chain. Card modes add their default text, hide the media picker and show their own
        // annex view; answer mode only changes the hint, and only when from is 1.
        if (isAnswerPublish) {
            if (from == 1) {
                publishInput.setHint("回答字数越多，更可能获得精华优秀厉害奖，还能获得额外金币奖励…");
            }
        } else if (isTopicPublish) {
            if (!TextUtils.isEmpty(defaultTopicTitle)) {
                publishInput.append(defaultTopicTitle);
            }
            selectMediaIv.setVisibility(View.GONE);
            topicInfoAnnexView.setVisibility(View.VISIBLE);
            topicInfoAnnexView.setData(pubTopicCover, pubTopicTitle, pubTopicContent);
        } else if (isOfflineEventPublish) {
            //离线活动
            if (!TextUtils.isEmpty(defaultOfflineEventTitle)) {
                publishInput.append(defaultOfflineEventTitle);
            }
            selectMediaIv.setVisibility(View.GONE);
            offlineEventView.setVisibility(View.VISIBLE);
            // Offline-event mode expects offlineEventBean from the Intent; createParams reads its
            // title, description and id as well.
            offlineEventView.init(String.valueOf(offlineEventBean.getId()), offlineCoverUrl, true);
        } else if (isUsercardPublish) {
            // 用户名片
            if (!TextUtils.isEmpty(defaultCardTitle)) {
                publishInput.append(defaultCardTitle);
            }
            selectMediaIv.setVisibility(View.GONE);
            usercardAnnexView.setVisibility(View.VISIBLE);
            usercardAnnexView.init(cardUid, cardCoverUrl, true);
        } else if (isAlbumPublish) {
            //专辑
            if (!TextUtils.isEmpty(albumName)) {
                publishInput.append(albumName);
            }
            selectMediaIv.setVisibility(View.GONE);
            albumAnnexView.setVisibility(View.VISIBLE);
            albumAnnexView.init(albumCoverUrl, albumH5Url, albumName);
        } else if (isTingPublish) {
            selectMediaIv.setVisibility(View.GONE);
            publishSelectOriginalView.setVisibility(View.GONE);
            tingAnnexView.setVisibility(View.VISIBLE);
            tingAnnexView.setData(tingCoverUrl, tingTitle, tingContent, tingAlbumId, tingVoiceId);
        } else if (isActivityPublish) {
            //默认标题
            if (!TextUtils.isEmpty(defaultActivityTitle)) {
                publishInput.setText(defaultActivityTitle);
            }
            selectMediaIv.setVisibility(View.GONE);
            publishSelectOriginalView.setVisibility(View.GONE);
            activityLinkView.setVisibility(View.VISIBLE);
            activityLinkView.setData(activityImageurl, activityTitle, activityDesc, activityExtraData);
            activityLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", activityPath).navigation(mContext);
                }
            });

        } else if (isArticleAlbumPublish) {
            selectMediaIv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(content)) {
                // Without launch text, the body defaults to "share column" when the album belongs
                // to the current user and "forward column" otherwise.
                if (UserConfig.getInstance().getUid().equals(articleAlbumUid)) {
                    publishInput.setText("分享专栏");
                } else {
                    publishInput.setText("转发专栏");
                }
            }
            if (isArticleAlbumPublish &&
                    UserConfig.getInstance().getUid().equals(articleAlbumUid)) {
                publishSelectOriginalView.setVisibility(View.VISIBLE);
            } else {
                publishSelectOriginalView.setVisibility(View.GONE);
            }
            articleAlbumView.setVisibility(View.VISIBLE);
            articleAlbumView.setData(articleAlbumCover, articleAlbumTitle, articleAlbumDesc, articleAlbumAuthor, articleAlbumId);
        } else if (isLivePublish) {
            selectMediaIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(defaultLiveTitle)) {
                publishInput.setText(defaultLiveTitle);
            }
            liveAnnexView.setVisibility(View.VISIBLE);
            liveAnnexView.init(liveCover, "", 0, String.valueOf(liveId), "", true, null);
        } else if (isKtvPublish) {
            selectMediaIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(defaultKtvTitle)) {
                publishInput.setText(defaultKtvTitle);
            }
            ktvAnnexView.setVisibility(View.VISIBLE);
            ktvAnnexView.init(ktvCover, "", String.valueOf(ktvId), "", ktvType, true, null);
        } else if (isOperationActivityPublish) {
            selectMediaIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(defaultOperationActivityTitle)) {
                publishInput.setText(defaultOperationActivityTitle);
            }
            operationActivityAnnexView.setVisibility(View.VISIBLE);
            operationActivityAnnexView.init(operationActivityCover, operationActivityUrl, true);
        } else if (isMedalPublish) {
            selectMediaIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(defaultMedalTitle)) {
                publishInput.setText(defaultMedalTitle);
            }
            medalView.setVisibility(View.VISIBLE);
            medalView.init(medalH5Url);
        } else if (isLeaderboardNoticePublish) {
            // Leaderboard-notice mode scans the local cover file, adds it to selectedList as an
            // image and switches to the image panel.
            File dstFile = new File(leaderboardNoticeCoverUrl);
            new MediaSC(mContext).scan(dstFile, new Callback() {
                @Override
                public void scanComplete(Object result) {
                    AlbumFile al = ImageParser.getMediaFileByPath(mContext, dstFile.getPath());
                    List<AlbumFile> list = new ArrayList<>();
                    list.add(al);
                    selectedList.addAll(list);
                    // The panel refresh is posted to the main looper, so it runs on the UI thread
                    // whichever thread delivers the scan callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAnnexSelectUI(2);
                        }
                    });

                }
            });
        }
        // Runs after every mode branch, so the original/repost selector ends up hidden whatever
        // those branches set.
        publishSelectOriginalView.setVisibility(View.GONE);//发布菜单不显示转载


    }

    /**
     * Enables the send button in its bold orange style and, when the AI view is active, passes it
     * the input plus the image list (only when annexType is 2) and the current kind.
     */
    private void enablehUploadBtn() {
        // The style change is posted to uploadTv's message queue, so calls made from text watchers
        // and early setup apply once the view can process them.
        uploadTv.post(() -> {
            uploadTv.setEnabled(true);
            uploadTv.setClickable(true);
            uploadTv.setTypeface(Typeface.DEFAULT_BOLD);
            uploadTv.setBackgroundResource(R.drawable.shape_ff7011_r);
            uploadTv.setTextColor(getResources().getColor(R.color.colorWhite));
        });
        if (ConversationDressUtil.INSTANCE.getSudGameStatus() == 1) {
            aICopyGeneratorView.setData(publishInput, annexType == 2 ? selectedList : null, annexType);
        }
    }

    /**
     * Greys out and disables the send button; like the enabled style, the change is posted to the
     * view's queue.
     */
    private void unEnableUploadBtn() {
        uploadTv.post(() -> {
            uploadTv.setEnabled(false);
            uploadTv.setClickable(false);
            uploadTv.setTypeface(Typeface.DEFAULT);
            uploadTv.setBackgroundResource(R.drawable.shape_707070_r);
            uploadTv.setTextColor(getResources().getColor(R.color.colorWhite));
        });
    }

    /**
     * Body length limit used by both the input filter and the body watcher's trimming; its toast
     * quotes the same number.
     */
    private static final int MAX_TEXT_COUNT = 2000;


    /**
     * Adjusts the layout from the server's workNum when the A/B flag is on. Privacy-space posts
     * hide the tab area, the extra options and the talk row and return without touching the
     * letter-paper arrow.
     */
    public void displayUIBasedOnUserConditions(int workNum) {
        // Privacy-space publishing overrides workNum entirely.
        if (isPrivacySpacePublish) {
            discoverTabCl.setVisibility(View.GONE);
            publishOtherView.setVisibility(View.GONE);
            publishTalkLl.setVisibility(View.GONE);
            return;
        }
        // Thresholds build on each other: 0 hides the tabs and extras; 1 shows the tabs; 2 also
        // enables letter paper; 3 also shows the extra options. For example, workNum 2 gives
        // visible tabs, hidden extras and a visible paper arrow. In each of these four cases the
        // talk row shows only when a topic was passed in.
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
        // Applies the flag for every non-privacy call, including workNum values that match no
        // branch.
        publishPageNoteArrowView.setVisibility(isShowSelectNotePage ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates both view models, subscribes to the pre-publish configuration and the ask-question
     * check, and requests the configuration only for new posts.
     */
    @Override
    public void loadData() {
        mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(getApplication())).get(DiscoveryPublishViewModel.class);
        discoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);

        // Handles the pre-publish JSON. It sets bonus visibility, picks a random hint from the
        // new-user or old-user list, may pre-fill forward text, applies the A/B layout and may
        // schedule the bonus guide.
        mViewModel.getBeforeWorkObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                try {

                    JSONObject json = new JSONObject(s);
                    // setVisibility is called with VISIBLE plus !couldAddRandBonus as the second
                    // argument.
                    boolean addRandBonus = json.optBoolean("couldAddRandBonus");
                    publishSelectBonusView.setVisibility(View.VISIBLE, !addRandBonus);
                    JSONArray jsonArray = json.optJSONArray("forwardWorkText");
                    // Users in their first 3 days get a random hint from newUserLeadText, and
                    // everyone else from oldUserLeadText. The chosen hint is reported with the
                    // user type.
                    if (ABTestUtils.isUserWithin3Days()) {
                        JSONArray leadTexts = json.optJSONArray("newUserLeadText");
                        publishInput.setHint(leadTexts.getString(new Random().nextInt(leadTexts.length())));
                        MobAgentUtils.addAgent(mContext, "xqd_community_release_word",
                                new Pair<String, String>("usertype", "新用户"),
                                new Pair<String, String>("word", publishInput.getHint().toString()));
                    } else {
                        JSONArray leadTexts = json.optJSONArray("oldUserLeadText");
                        publishInput.setHint(leadTexts.getString(new Random().nextInt(leadTexts.length())));
                        MobAgentUtils.addAgent(mContext, "xqd_community_release_word",
                                new Pair<String, String>("usertype", "老用户"),
                                new Pair<String, String>("word", publishInput.getHint().toString()));
                    }

                    // Forwards get a random suggested text from forwardWorkText, replacing any
                    // body text present, when that list is non-empty.
                    if (jsonArray != null && jsonArray.length() > 0 && forwardDynamicEntity != null) {
                        publishInput.setText(jsonArray.getString(new Random().nextInt(jsonArray.length())));
                    }

                    // A missing isAbTest reads as false, which keeps the default layout; a missing
                    // workNum reads as 0.
                    boolean isAbTest = json.optBoolean("isAbTest");
                    int workNum = json.optInt("workNum");

                    if (isAbTest) {
                        displayUIBasedOnUserConditions(workNum);
                    }

                    // The popularity guide runs once per user and only for workNum > 0. The flag
                    // is stored on dismiss, so closing the page before dismissing brings the guide
                    // back next time.
                    if (!SpManager.getUserInstance().getBoolean(SpContants.V8400_DYNAMIC_PUBLISH_POPULARITY_GUIDE, false)
                            && workNum > 0) {
                        // The 1000 ms delay gives the bonus row time to be laid out before the
                        // guide anchors to it.
                        publishSelectBonusView.findViewById(R.id.bonusSelectLl).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TaskGuideManager.getInstance().startNewTask(0);
                                TaskGuideManager.getInstance().showCommunityPopularityGuide(ActivityManager.getInstance().getLast(),
                                        publishSelectBonusView.findViewById(R.id.bonusSelectLl), new TaskGuideView.OnTaskGuideListener() {
                                            @Override
                                            public void onClickRect() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                SpManager.getUserInstance().putBoolean(SpContants.V8400_DYNAMIC_PUBLISH_POPULARITY_GUIDE, true);
                                                TaskGuideManager.getInstance().stopNewTask();
                                            }
                                        }
                                );
                            }
                        }, 1000L);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Edits skip the request, so no hint, bonus or A/B change comes from the server while
        // editing.
        if (editDynamicEntity == null) {
            mViewModel.beforeSaveWork(mContext);
        }
        // Result of the ask-question check started by the question button: it opens the ask page
        // when allowed and the limit dialog otherwise.
        discoveryViewModel.getInspectDiscoveryQAObservable().observe(this, new Observer<InspectDiscoveryQABean>() {
            @Override
            public void onChanged(InspectDiscoveryQABean inspectAskQAbean) {
                if (inspectAskQAbean != null) {
                    if (inspectAskQAbean.getCanAsk()) {
                        ARouter.getInstance().build("/app/DiscoveryAskQActivity").navigation(mContext);
                    } else {
                        DialogManage.getInstance().askLimitErrorDialog(mContext);
                    }
                    // Coin options are cached only when the server sends at least one.
                    if (inspectAskQAbean.getCoin().size() > 0) {
                        AskCoinUtil.INSTANCE.saveAskCoin(inspectAskQAbean.getCoin());
                    }
                }
            }
        });
    }

    /**
     * Wires the text watchers, the media, link, article, picture-text and question buttons, and
     * the keyboard helpers. Each watcher re-evaluates isDynamicPublish so the send button follows
     * the content.
     */
    private void addListener() {
        aICopyGeneratorView.setOnAIPolishListener(new DiscoveryAICopyGeneratorView.OnAIPolishListener() {
            @Override
            public void onPolishFailed(String text) {

            }

            @Override
            public void onPolishSuccess(String text) {
                publishInput.setText(text);
            }
        });

        // Title watcher. onTextChanged updates the send button, and afterTextChanged trims to 30
        // characters and switches to bold when non-empty.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!isDynamicPublish()) {
                    unEnableUploadBtn();
                } else {
                    enablehUploadBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Trimming calls setText, which re-enters the watcher. Example: 31 characters are
                // cut to 30, and the nested pass sees 30 and stops.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > 30) {
                        titleInput.setText(editable.subSequence(0, 30));
                        titleInput.setSelection(30);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                    }
                }
                // Bold means the title has content.
                if (editable.length() > 0) {
                    titleInput.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    titleInput.setTypeface(Typeface.DEFAULT);
                }

            }
        });

        // Body watcher. It keeps the send button in step and enforces MAX_TEXT_COUNT for text the
        // input filter does not catch.
        publishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!isDynamicPublish()) {
                    unEnableUploadBtn();
                } else {
                    enablehUploadBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself while trimming, so setText does not re-enter it, and
                // reattaches at the end. Example: 2 005 characters become the first 2 000, with
                // the cursor at the end.
                publishInput.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > MAX_TEXT_COUNT) {
                        publishInput.setText(editable.subSequence(0, MAX_TEXT_COUNT));
                        publishInput.setSelection(MAX_TEXT_COUNT);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", MAX_TEXT_COUNT));
                    }
                }
                publishInput.addTextChangedListener(this);
            }
        });

        // Pressing the scroll area hides the keyboard and consumes the down event, so scroll
        // gestures starting there do not reach the scroll view.
        nsv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                CommonUtils.hideSoftInput(mContext, publishInput);
                return true;
            }
            return false;
        });

        // Media picker. It passes the slots left (20 minus the selected count) and affordCount,
        // then switches to the image or video panel according to the first returned item.
        selectMediaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // affordCount is 1 only when nothing is selected yet. Example: 3 images selected
                // gives length 17 and affordCount 0.
                int affordCount = selectedList.size() > 0 ? 0 : 1;
                int length = 20 - selectedList.size();
                // While editing, a video original leaves length 0, and any other original forces
                // affordCount to 0.
                if (getFirstAnnexForEditDynamic() != null) {
                    if (getFirstAnnexForEditDynamic().getAnnexType() != 1) {
                        affordCount = 0;
                    } else {
                        length = 0;
                    }
                }
                GalleryUtil.startGalleryForMedia(V6800DiscoveryPublishActivity.this, "社区发布", length, affordCount, result -> {
                    // An empty or null result leaves the selection and panel unchanged.
                    if (result != null && result.size() > 0) {
                        selectedList.addAll(result);
                        if (result.get(0).getMediaType() == 2) {
                            refreshAnnexSelectUI(1);
                        } else {
                            refreshAnnexSelectUI(2);
                        }
                    }
                });
            }
        });
        publishLinkArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Link mode. Re-tapping while a link is active does nothing. Hiding the link view
                // returns to -1, and a successful parse re-runs refreshAnnexSelectUI(5) so the
                // send button re-checks haveData.
                if (annexType == 5) return;
                hiddenSoftKeyboard();
                refreshAnnexSelectUI(5);
                // The callbacks are attached anew on every tap.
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
                // The animated guide dialog shows until the user confirms with the never-again
                // toggle selected; cancelling or confirming without the toggle keeps it coming
                // back.
                if (APPSharedUtils.getFirstXX(mContext, SpContants.PUBLISH_LINK_GUIDE_SHOW)) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .width(1F)
                            .outsideTouchable(false)
                            .height(-1F)
                            .layoutId(R.layout.layout_link_guide_dialog)
                            .viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View contentView, DismissController dismissController) {
                                    ImageView guideIv = contentView.findViewById(R.id.guideIv);
                                    Glide.with(mContext).asGif().load(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_publish_link)).apply(new RequestOptions().fitCenter()).into(guideIv);
                                    guideIv.setOutlineProvider(new ViewOutlineProvider() {
                                        @Override
                                        public void getOutline(View view, Outline outline) {
                                            // Rounds the GIF's corners by 5 scaled pixels, for
                                            // example 15 px at a scaled density of 3.
                                            outline.setRoundRect(0, 0, view.getWidth(),
                                                    view.getHeight(), 5 * mContext.getResources().getDisplayMetrics().scaledDensity);
                                        }
                                    });
                                    guideIv.setClipToOutline(true);
                                }
                            })
                            .viewOnClickListener(R.id.neverTipsTv, new OnClickListener() {
                                @Override
                                public void onClick(View v, DismissController controller) {

                                    MobAgentUtils.addAgent(mContext, "xqd_release_link_tutorial_nomore");
                                    TextView neverTipsTv = (TextView) v;
                                    if (neverTipsTv.isSelected()) {
                                        neverTipsTv.setSelected(false);
                                    } else {
                                        neverTipsTv.setSelected(true);
                                    }
                                }
                            })
                            .viewOnClickDismissListener(R.id.confirmTv, (v, dialog) -> {
                                MobAgentUtils.addAgent(mContext, "xqd_release_link_tutorial_done");
                                // Reads the toggle's selected state, which the neverTipsTv click
                                // handler flips on each tap.
                                boolean select = ((TextView) v.findViewById(R.id.neverTipsTv)).isSelected();
                                if (select) {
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

        // Article button. It opens the article editor with the group, the first chosen topic (or
        // null) and from, leaving this page open.
        View tvPublishArticle = findViewById(R.id.tvPublishArticle);
        tvPublishArticle.setVisibility(View.VISIBLE);
        tvPublishArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_community_release_item_article");
                MobAgentUtils.addAgent(mContext, V8900Agent.XQD_RELEASE_ARTICLE_CLICK);
                ArrayList<TopicEntity> topics;
                // Uses the same visible-view rule as getPubTopicList.
                if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
                    topics = publishSelectTopicView.getTopicList();
                } else {
                    topics = publishSelectTopicArrowView.getTopicList();
                }
                TopicEntity entity = null;
                if (topics != null && topics.size() > 0) {
                    entity = topics.get(0);
                }
                ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                        .withSerializable("ISLAND", islandBean)
                        .withSerializable("TOPIC", entity)
                        .withInt("from", from)
                        .navigation(mContext);

            }
        });

        findViewById(R.id.tvPublishPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture-text composer is allowed only with no annex or with images. Its
                // result comes back through onActivityResult as an extra image.
                if (annexType != -1 && annexType !=2){
                    AppToast.showCustomText1(mContext, "当前类型不支持发文字");
                }else{
                    MobAgentUtils.addAgent(mContext, "xqd_textimage_button_click");
                    MobAgentUtils.addAgent(mContext, V8900Agent.XQD_RELEASE_PICTURE_CLICK);
                    ARouter.getInstance().build("/app/DiscoveryTextComposerActivity").navigation((Activity) mContext, REQUEST_CODE_TEXT_COMPOSER);
                }
            }
        });

        // Starts the server check; the observer registered in loadData decides between the ask
        // page and the limit dialog.
        tvPublishQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_community_release_ask");
                MobAgentUtils.addAgent(mContext, V8900Agent.XQD_RELEASE_QA_CLICK);
                discoveryViewModel.inspectDiscoveryQa(mContext);

            }
        });

        findViewById(R.id.backIV).setOnClickListener(v -> onBackPressed());

        hideKeyboardIv.setOnClickListener(v -> hiddenSoftKeyboard());
    }

    /**
     * Shows the hide-keyboard button just above the soft keyboard while it is open, using a global
     * layout listener on the decor view.
     */
    private void listenerKeyboardHeight() {
        View decorView = getWindow().getDecorView();
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // 键盘状态：1 弹出，2 收起
            private int type = 0;
            // Kept by the listener but not read by onGlobalLayout.
            private int titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, getResources().getDisplayMetrics());

            @Override
            public void onGlobalLayout() {
                // The listener detaches itself while it edits layout params and reattaches at the
                // end, so its own changes do not call it again within the same pass.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // type records the last state acted on (1 shown, 2 hidden), so repeated layouts in
                // the same state do no work.
                if (type != 1 && CommonUtils.isShowSoftInput(mContext)) {
                    type = 1;
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    // The visible window height gives the keyboard overlap. Example: rootLl 2 000
                    // px high and a visible frame of 1 200 px put the button 800 px above the
                    // bottom.
                    int visibleHeight = rect.bottom - rect.top;
                    hideKeyboardIv.setVisibility(View.VISIBLE);
                    ((ConstraintLayout.LayoutParams) hideKeyboardIv.getLayoutParams()).bottomMargin = rootLl.getHeight() - visibleHeight;
                } else if (type != 2 && !CommonUtils.isShowSoftInput(mContext)) {
                    type = 2;
                    ((ConstraintLayout.LayoutParams) hideKeyboardIv.getLayoutParams()).bottomMargin = 0;
                    hideKeyboardIv.setVisibility(View.GONE);
                }
                // Logs the scroll view's height on every layout pass.
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                LogUtil.d("nsvHeight:" + nsv.getHeight());
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Returns the edited post's first annex, or null when not editing or when it has no annexes.
     * Several checks use it to keep the original attachment kind.
     */
    private AnnexEntity getFirstAnnexForEditDynamic() {
        if (editDynamicEntity == null) {
            return null;
        }
        List<AnnexEntity> entities = editDynamicEntity.getPics();
        if (entities != null && entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }

    /**
     * Returns fresh TopicEntity copies holding only title, id, unType and talkNum, taken from
     * whichever topic view is visible. The selector views must return a non-null list.
     */
    private ArrayList<TopicEntity> getPubTopicList() {
        ArrayList<TopicEntity> topicList;
        if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
            topicList = publishSelectTopicView.getTopicList();
        } else {
            topicList = publishSelectTopicArrowView.getTopicList();
        }
        ArrayList<TopicEntity> topics = new ArrayList<>();
        // An empty selection yields an empty list, never null.
        if (topicList.size() > 0) {
            for (TopicEntity entity : topicList
            ) {
                TopicEntity topic = new TopicEntity();
                topic.setTitle(entity.getTitle());
                topic.setId(entity.getId());
                topic.setUnType(entity.getUnType());
                topic.setTalkNum(entity.getTalkNum());
                topics.add(topic);
            }
        }
        return topics;
    }

    /**
     * Turns the draft into a ParamsBuilder. It fills the shared fields first, then exactly one
     * annex source in this order: a card mode, voice or music or link or plain text or forward,
     * and finally the selected images or video. localFileBean is set only when something must be
     * uploaded, and startPublishActually uses that to choose the upload path.
     */
    private ParamsBuilder createParams(String title, String content) {
        ArrayList<DiscoveryAnnexEntity> entities = new ArrayList<>();
        // 1 when the original option is selected, 2 otherwise.
        int isOriginal = publishSelectOriginalView.isSelect() ? 1 : 2;
        String location = "";
        String locationDu = "";
        // locationDu joins element 2 and element 1 of the address array with a comma. Example:
        // {"Park", "a", "b"} gives location "Park" and locationDu "b,a". Without an address both
        // stay empty.
        if (publishSelectLocationView.getAddressInfo() != null) {
            location = publishSelectLocationView.getAddressInfo()[0];
            locationDu = publishSelectLocationView.getAddressInfo()[2] + "," + publishSelectLocationView.getAddressInfo()[1];
        }
        ParamsBuilder builder = new ParamsBuilder();

        builder.setTitle(title);
        builder.setContent(content);
        builder.setTopicIds(getPubTopicList());
        builder.setTopicId(topicEntity == null ? null : topicEntity.getId());
        builder.setIslandBean(islandBean);
        builder.setOriginal(isOriginal);
        builder.setLocation(location);
        builder.setLocationDu(locationDu);
        // Forwards always use item type 5; everything else asks getRecItemType.
        builder.setItemType(forwardDynamicEntity != null ? 5 : getRecItemType());
        builder.setUnType(getUnType());
        // wid is the edited post's id, or 0 for a new post.
        builder.setWid(editDynamicEntity != null ? editDynamicEntity.getId() : 0);
        builder.setSendToGroupChat(publishSelectGroupView8900.isSelect() ? 1 : 0);
        builder.setFrom(from);
        // The anonymous choice is sent only while its view is shown on screen.
        if (publishUnNameView.isShown()) {
            builder.setUnnamed(publishUnNameView.getUnName());
        }
        // bid becomes positive only after startPublishWithBonds has created the bonus, which is
        // why createParams runs after that step.
        if (publishSelectBonusView.bid > 0) {
            builder.setBonusId(publishSelectBonusView.bid);
            builder.setBonusNum(publishSelectBonusView.bounsNum);
        }
        // Each card mode adds one annex of its own and returns, so selected media or text-only
        // settings are ignored there. isTingPublish has no branch here and continues to the
        // annexType section.
        if (isTopicPublish) {
            DiscoveryAnnexEntity topicAnnexEntity = new DiscoveryAnnexEntity();
            topicAnnexEntity.id = String.valueOf(pubTopicId);
            topicAnnexEntity.type = String.valueOf(12);
            topicAnnexEntity.cover = pubTopicCover;
            topicAnnexEntity.title = pubTopicTitle;
            topicAnnexEntity.content = pubTopicContent;
            topicAnnexEntity.link = pubTopicLink;
            entities.add(topicAnnexEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isOfflineEventPublish) {
            DiscoveryAnnexEntity eventEntity = new DiscoveryAnnexEntity();
            eventEntity.id = offlineCardId;
            eventEntity.type = String.valueOf(2);
            eventEntity.cover = offlineCoverUrl;
            eventEntity.title = offlineEventBean.getTitle();
            eventEntity.content = offlineEventBean.getBewrite();
            eventEntity.link = String.valueOf(offlineEventBean.getId());
            entities.add(eventEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isUsercardPublish) {
            DiscoveryAnnexEntity cardEntity = new DiscoveryAnnexEntity();
            cardEntity.id = cardId;
            cardEntity.type = String.valueOf(2);
            cardEntity.cover = cardCoverUrl;
            cardEntity.title = publishInput.getText().toString().trim();
            cardEntity.link = cardUid;
            entities.add(cardEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isAlbumPublish) {
            DiscoveryAnnexEntity albumEntity = new DiscoveryAnnexEntity();
            albumEntity.id = albumId;
            albumEntity.type = String.valueOf(4);
            albumEntity.cover = albumCoverUrl;
            albumEntity.title = albumName;
            albumEntity.link = albumH5Url;
            entities.add(albumEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isActivityPublish) {
            DiscoveryAnnexEntity activityAnnexEntity = new DiscoveryAnnexEntity();
            activityAnnexEntity.id = "";
            activityAnnexEntity.type = String.valueOf(5);
            activityAnnexEntity.cover = activityImageurl;
            activityAnnexEntity.title = activityTitle;
            activityAnnexEntity.content = activityDesc;
            activityAnnexEntity.link = activityPath;
            activityAnnexEntity.extraData = activityExtraData;
            entities.add(activityAnnexEntity);
            builder.setAnnexIds(entities);
            return builder;
        }
        // Article-album, live, KTV, operation-activity and medal cards follow the same
        // single-annex pattern.
        if (isArticleAlbumPublish) {
            DiscoveryAnnexEntity articleAlbumEntity = new DiscoveryAnnexEntity();
            articleAlbumEntity.id = String.valueOf(articleAlbumId);
            articleAlbumEntity.type = String.valueOf(10);
            articleAlbumEntity.cover = articleAlbumCover;
            articleAlbumEntity.title = articleAlbumTitle;
            articleAlbumEntity.content = articleAlbumDesc;
            entities.add(articleAlbumEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isLivePublish) {
            DiscoveryAnnexEntity liveAnnexEntity = new DiscoveryAnnexEntity();
            liveAnnexEntity.id = String.valueOf(liveId);
            liveAnnexEntity.type = String.valueOf(11);
            liveAnnexEntity.cover = liveCover;
            entities.add(liveAnnexEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isKtvPublish) {
            // KTV cards reuse the live annex type 11 with the KTV id and cover.
            DiscoveryAnnexEntity liveAnnexEntity = new DiscoveryAnnexEntity();
            liveAnnexEntity.id = String.valueOf(ktvId);
            liveAnnexEntity.type = String.valueOf(11);
            liveAnnexEntity.cover = ktvCover;
            entities.add(liveAnnexEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isOperationActivityPublish) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.type = String.valueOf(2);
            annexEntity.title = defaultOperationActivityTitle;
            annexEntity.cover = operationActivityCover;
            annexEntity.link = operationActivityUrl;
            annexEntity.id = operationActivityId;
            entities.add(annexEntity);
            builder.setAnnexIds(entities);
            return builder;
        } else if (isMedalPublish) {
            DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
            annexEntity.id = String.valueOf(medalFileId);
            annexEntity.type = String.valueOf(2);
            annexEntity.single = String.valueOf(medalId);
            annexEntity.cover = medalCover;

            entities.add(annexEntity);
            builder.setAnnexIds(entities);
            return builder;
        }
        // Reached with no images or video selected; annexType then chooses voice, music, link or a
        // text/forward post.
        if (annexType != 2 && annexType != 1 && selectedList.size() <= 0) {
            if (annexType == 3) {
                DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
                annexEntity.id = String.valueOf(audioId);
                annexEntity.type = String.valueOf(3);
                // A remote voice file gets an empty path and no upload record. A local one puts
                // its id in path and fills localFileBean, so startPublishActually uploads it
                // before publishing.
                if (audioPath != null && audioPath.startsWith("http")) {
                    annexEntity.path = "";
                } else {
                    annexEntity.path = String.valueOf(audioId);
                }
                entities.add(annexEntity);
                builder.setContentAudioId(audioId);
                builder.setAnnexIds(entities);
                if (audioPath == null || !audioPath.startsWith("http")) {
                    builder.localFileBean = new ParamsBuilder.LocalFileBean();
                    builder.localFileBean.audioId = String.valueOf(audioId);
                    builder.localFileBean.audioPath = audioPath;
                    builder.localFileBean.audioDuration = audioDuration;
                }
            } else if (annexType == 6) {
                // Music mirrors the voice case and also sends title, artist and cover, with the
                // cover defaulting to an empty string.
                DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
                annexEntity.id = String.valueOf(musicId);
                annexEntity.type = "6";
                annexEntity.title = musicTitle;
                annexEntity.content = musicArtist;
                annexEntity.cover = TextUtils.isEmpty(musicCoverUrl) ? "" : musicCoverUrl;
                if (musicPath != null && musicPath.startsWith("http")) {
                    annexEntity.path = "";
                } else {
                    annexEntity.path = String.valueOf(musicId);
                }
                entities.add(annexEntity);
                builder.setAnnexIds(entities);
                if (musicPath == null || !musicPath.startsWith("http")) {
                    builder.localFileBean = new ParamsBuilder.LocalFileBean();
                    builder.localFileBean.musicId = musicId;
                    builder.localFileBean.musicPath = musicPath;
                    builder.localFileBean.musicDuration = musicDuration;
                    builder.localFileBean.musicArtist = musicArtist;
                }
            } else if (annexType == 5) {
                // Only a parsed link becomes an annex. Without parsed data the post is sent as
                // plain text: item type 2 (5 for a forward) and unType 1.
                if (linkAnnexView.haveData) {
                    DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
                    annexEntity.id = "";
                    annexEntity.type = String.valueOf(5);
                    annexEntity.cover = linkAnnexView.img;
                    annexEntity.title = linkAnnexView.title;
                    annexEntity.content = linkAnnexView.desc;
                    annexEntity.link = linkAnnexView.url;
                    entities.add(annexEntity);
                    builder.setAnnexIds(entities);
                } else {
                    builder.setItemType(forwardDynamicEntity != null ? 5 : 2);
                    builder.setUnType(1);
                }
            } else if (forwardDynamicEntity != null || annexType == 5 || annexType == -1 || (annexType == 0 && !TextUtils.isEmpty(publishInput.getText().toString()))) {
                // For a forward with no title or text the body defaults to "forward article" when
                // the source is type 8 and to "forward post" otherwise. The forward id and the
                // first forward id are empty strings when there is no forward.
                builder.setContent(forwardDynamicEntity != null && TextUtils.isEmpty(title) && TextUtils.isEmpty(content) ? (forwardDynamicEntity.getType() == 8 ? "转发文章" : "转发动态") : content);
                builder.setForwardId(forwardDynamicEntity == null ? "" : String.valueOf(forwardDynamicEntity.getId()));
                builder.setForwardFirstId(forwardDynamicEntity == null ? "" : String.valueOf(forwardDynamicEntity.getForwardId()));
                builder.setAnnexIds(entities);
            }
        } else {
            // Selected media. A remote item (path containing "http") is kept by id only, with no
            // upload, and repeats of an id are skipped through localIds. Each local file is listed
            // for upload in otherList.
            ArrayList<AlbumFile> otherList = new ArrayList<>();
            Set<String> localIds = new HashSet<>();
            for (int i = 0; i < selectedList.size(); i++) {
                AlbumFile file = selectedList.get(i);
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    DiscoveryAnnexEntity annexEntity = new DiscoveryAnnexEntity();
                    //如果为网络地址
                    if (file.getPath() != null && file.getPath().contains("http")) {
                        // Example: two remote entries with id 42 produce one annex; local entries
                        // are not deduplicated.
                        if (localIds.contains(String.valueOf(file.getId()))) {
                            continue;
                        }
                        annexEntity.id = String.valueOf(file.getId());
                        if (file.getMediaType() == 1) {
                            annexEntity.type = String.valueOf(2);
                            annexEntity.cover = file.getPath();
                        } else {
                            annexEntity.type = String.valueOf(1);
                            annexEntity.cover = file.getCoverUrl();
                            annexEntity.localThumb = file.getPath();
                        }
                        localIds.add(annexEntity.id);
                    } else {
                        // For a local file, path carries the media id as text; the preview and
                        // upload code read it back as an id.
                        annexEntity.id = String.valueOf(file.getId());
                        annexEntity.path = String.valueOf(file.getId());
                        annexEntity.content = file.getContent();
                        if (file.getMediaType() == 1) {
                            annexEntity.type = "2";
                            annexEntity.localThumb = file.getPath();
                        } else {
                            annexEntity.type = "1";
                            // A video cover is the frame returned by getFrameAtTime(), written to
                            // a new JPEG in the cache. If no frame can be read, localThumb stays
                            // unset.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(file.getPath());
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            if (bitmap != null) {
                                File dstFile = FileUtil.getRandomNewFile(FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext()), "VIDEO_COVER", ".jpg");
                                BitmapUtil.saveBitmap(bitmap, dstFile);
                                annexEntity.localThumb = dstFile.getAbsolutePath();
                            }
                        }
                        // Asks the media scanner to index each local file before upload.
                        if (!TextUtils.isEmpty(file.getPath())) {
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                        }
                        otherList.add(file);
                    }
                    entities.add(annexEntity);
                }
            }
            MobAgentUtils.addAgent(mContext, "xqd_community_release_pic");
            builder.setAnnexIds(entities);
            // A selection that is entirely remote, as in an unchanged edit, leaves localFileBean
            // null, so the post is published without uploading.
            if (otherList.size() > 0) {
                builder.localFileBean = new ParamsBuilder.LocalFileBean();
                builder.localFileBean.uploadFiles = otherList;
            }
        }
        return builder;
    }

    /**
     * Chooses the item type: card modes map to fixed values. For media the longest video decides
     * (over 300 gives 3, above 0 gives 4); images give 6 with text and 1 without. Without media,
     * voice gives 7, music and link give 5, and anything else gives 2.
     */
    private int getRecItemType() {
        int type = 1;
        // isTingPublish shares type 5 with the other card modes listed here.
        if (isAlbumPublish || isTingPublish || isActivityPublish || isLivePublish || isKtvPublish || isTopicPublish) {
            type = 5;
        } else if (isOperationActivityPublish || isMedalPublish || isUsercardPublish || isOfflineEventPublish) {
            type = 1;
        } else if (isArticleAlbumPublish) {
            type = 9;
        } else {
            // Example: videos of 120 and 400 give a maximum of 400, so type 3; images with the
            // text "hi" give 6.
            if (selectedList != null && selectedList.size() > 0) {
                long maxDuration = 0;
                for (AlbumFile file : selectedList
                ) {
                    if (file.getMediaType() == 2) {
                        maxDuration = Math.max(file.getVideoDuration(), maxDuration);
                    }
                }
                Log.d(TAG, "getRecItemType duration: " + maxDuration);
                // Only items with mediaType 2 contribute a duration, so a list of images keeps
                // maxDuration at 0.
                if (maxDuration > 300) {
                    type = 3;
                } else if (maxDuration > 0) {
                    type = 4;
                } else if (!TextUtils.isEmpty(publishInput.getText().toString().trim())) {
                    type = 6;
                } else {
                    type = 1;
                }
            } else {
                // Reached for new posts without media, including plain text (annexType -1 or 0),
                // which falls to 2.
                if (annexType == 3) {
                    type = 7;
                } else if (annexType == 6) {
                    type = 5;
                } else if (annexType == 5) {
                    type = 5;
                } else {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Chooses the unType. Answer mode, and edits of posts that have a QA topic, return 19 before
     * anything else; after that the first matching case in the chain wins.
     */
    private int getUnType() {
        // isAnswerPublish comes straight from the Intent, not from the topic's unType.
        if (isAnswerPublish) {
            return 19;
        } else {
            if (editDynamicEntity != null && editDynamicEntity.getQATopic() != null) {//问答模式编辑时候，那么问答模式还是问答
                return 19;
            }
        }
        // A launch topic is checked before the music, link, medal, user-card, offline-event and
        // topic flags. Example: a medal post opened with a topic returns the topic's unType, not
        // 14. isActivityPublish reaches 5 only when there is no launch topic.
        if (isAlbumPublish) {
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
        }
        return 1;
    }

    /**
     * True when the draft has something to send: a title; an annex kind other than none, 0 or an
     * unparsed link; body text; a forward; or one of the listed card modes. Example: annexType 5
     * without parsed data and empty inputs gives false, and annexType 3 alone gives true. Ting,
     * offline-event and leaderboard modes are not in the list, so text or media decides for them.
     */
    private boolean isDynamicPublish() {
        return !(TextUtils.isEmpty(titleInput.getText().toString().trim())
                && (annexType <= 0 || annexType == 5) && !(annexType == 5 && linkAnnexView.haveData)
                && !publishInput.isHaveInputText() && forwardDynamicEntity == null && !isAlbumPublish && !isTingPublish && !isActivityPublish && !isArticleAlbumPublish && !isLivePublish && !isKtvPublish && !isOperationActivityPublish && !isMedalPublish && !isTopicPublish && !isUsercardPublish);
    }

    /**
     * Send entry point. After the analytics events it screens title plus body on the server and
     * continues to the bonus step only when the text passes. With no text at all it goes straight
     * to the bonus step.
     */
    private void startPublish() {

        if (topicEntity != null && !TextUtils.isEmpty(topicEntity.getTitle())) {
            MobAgentUtils.addAgent(mContext, 3, "discover_release_finish", new Pair<>("topic_name", topicEntity.getTitle()));//添加topic统计用户发布动态
        } else {
            MobAgentUtils.addAgent(mContext, 3, "discover_release_finish");
        }

        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_topicId_send");
        }
        String content = publishInput.getText().toString();
        String title = titleInput.getText().toString();

        // Title and body are joined without a separator, both for screening and for the risk
        // dialog.
        if (!TextUtils.isEmpty(title + content)) {
            ProgressDialog.show(ActivityManager.getInstance().getLast(), false, "发布中");
            RetrofitManager.getRetrofit()
                    .create(IDiscoveryApi.class)
                    .checkEditText(title + content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<CheckRiskTextBean>(mContext) {
                        @Override
                        public void onSuccess(CheckRiskTextBean checkRiskTextBean) throws Exception {
                            ProgressDialog.cancel();
                            // Three outcomes: clean text continues publishing; listed violation
                            // words are highlighted in the body and shown in the risk dialog; any
                            // other refusal shows the server message. In the last two the draft
                            // stays open.
                            if (checkRiskTextBean.isStatus()) {//文本审核没有问题
                                startPublishWithBonds(title, content);
                            } else if (checkRiskTextBean.getViolationWords().size() > 0) {//文本审核有异常
                                highlightForbiddenWords(checkRiskTextBean.getViolationWords());
                                new RiskControlTipDialogManage.Builder()
                                        .setContext(mContext)
                                        .setWordTexts(checkRiskTextBean.getViolationWords())
                                        .setTipText("红字部分内容包含敏感词，请修改后再尝试")
                                        .setFeedbackType(isAnswerPublish ? 13 : 14)
                                        .setPageFrom(isAnswerPublish ? "社区写回答" : "社区动态发布")
                                        .setEditWords(title + content)
                                        .showImTextCheckDialog();
                            } else {
                                AppToast.showCustomText1(V6800DiscoveryPublishActivity.this, checkRiskTextBean.getMsg());
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int i, String error) throws Exception {
                            ProgressDialog.cancel();
                            // Only positive error codes produce a toast; the return value reports
                            // whether the error was handled here.
                            if (i > 0) {
                                AppToast.showCustomText1(mContext, error);
                            }
                            return i > 0;
                        }
                    });
        } else {
            startPublishWithBonds(title, content);
        }
    }

    /**
     * Colours every occurrence of each flagged word red in the body text (the title is not marked)
     * and moves the cursor to the end.
     */
    private void highlightForbiddenWords(List<String> words) {
        if (publishInput == null) return;
        String content = publishInput.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        for (String word : words) {
            // The search restarts one character after each match, so overlapping matches are also
            // coloured. Example: word "aa" in "aaa" marks positions 0–2 and 1–3.
            int startIndex = content.indexOf(word);
            while (startIndex >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = content.indexOf(word, startIndex + 1);
            }
        }
        publishInput.setText(spannableStringBuilder);
        // setText replaces the whole body, so the cursor is set again to keep it at the end.
        publishInput.setSelection(spannableStringBuilder.length());
    }

    /**
     * Creates the bonus on the server when gold is set and the bonus is not free, stores the
     * returned bid, then publishes; otherwise it publishes directly. On failure the draft stays
     * open.
     */
    private void startPublishWithBonds(String title, String content) {
        if (publishSelectBonusView.totalGold <= 0 || publishSelectBonusView.isFreeBonus) {
            startPublishActually(title, content);
        } else {
            // totalGold is narrowed to int for the request.
            RetrofitManager.getRetrofit()
                    .create(IAppApi.class)
                    .createBonusFromDiscovery(11, (int) publishSelectBonusView.totalGold, publishSelectBonusView.bounsNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing bid reads as 0, and createParams then sends no bonus
                            // fields.
                            int bid = jsonObject.optInt("bid");
                            publishSelectBonusView.bid = bid;
                            startPublishActually(title, content);

                        }

                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int i, String error) throws Exception {
                            ProgressDialog.cancel();
                            if (i > 0) {
                                AppToast.showShortText(mContext, error);
                            }
                            return i > 0;
                        }
                    });
        }
    }

    /**
     * Builds the parameters, then starts the matching upload or a direct publish through
     * UploadFileProxy, and closes the page at once without waiting for the result.
     */
    private void startPublishActually(String title, String content) {

        MobAgentUtils.addAgent(mContext, "xqd_community_release_send");//发布按钮点击统计

        ParamsBuilder builder = createParams(title, content);
        // localFileBean means local media, voice or music must be uploaded first.
        if (builder.localFileBean != null) {

            Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(islandBean, publishSelectGroupView8900.isSelect(), builder);
            if (tplId > 0) {
                params.put("tplId", tplId);
            }
            if (bgmId > 0) {
                params.put("bgmId", bgmId);
            }
            // 添加隐私空间标识
            if (isPrivacySpacePublish && !android.text.TextUtils.isEmpty(relationUid)) {
                // The privacy-space owner id is added only in that mode and only when present.
                params.put("relationUid", relationUid);
            }

            // The first file's mediaType decides between uploading all images or only the first
            // file as a video.
            if (builder.localFileBean.uploadFiles.size() > 0) {
                if (builder.localFileBean.uploadFiles.get(0).getMediaType() == 1) {
                    UploadFileProxy.getInstance().uploadImages(builder.localFileBean.uploadFiles);
                } else {
                    UploadFileProxy.getInstance().uploadSingleVideo(builder.localFileBean.uploadFiles.get(0));
                }
            } else {
                // Without media files, a local voice or music file is uploaded next, and only when
                // neither applies are the prepared parameters published directly.
                if (!TextUtils.isEmpty(builder.localFileBean.audioPath) && !builder.localFileBean.audioPath.startsWith("http")) {
                    UploadFileProxy.getInstance().uploadSingleVoiceAudio(String.valueOf(audioId), this.audioPath, audioDuration);
                } else if (!TextUtils.isEmpty(builder.localFileBean.musicPath) && !builder.localFileBean.musicPath.startsWith("http")) {
                    UploadFileProxy.getInstance().uploadSingleMusicFile(builder.localFileBean.musicId, builder.localFileBean.musicPath, builder.localFileBean.musicDuration, builder.localFileBean.musicArtist);
                } else {
                    UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params);
                }
            }
            // Navigation and finish follow immediately after the upload or publish is started.
            finishWhenPublish();
        } else {

            // Text-only, card, forward and all-remote edit posts take this direct path.
            Map<String, Object> params = UploadFileProxy.getInstance().createPublishDynamicParams(islandBean, publishSelectGroupView8900.isSelect(), builder);

            if (tplId > 0) {
                params.put("tplId", tplId);
            }
            if (bgmId > 0) {
                params.put("bgmId", bgmId);
            }
            // 添加隐私空间标识
            if (isPrivacySpacePublish && !android.text.TextUtils.isEmpty(relationUid)) {
                params.put("relationUid", relationUid);
            }

            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params);
            finishWhenPublish();
        }
    }

    /**
     * Public entry that sets tplId and bgmId and then runs startPublish, without the debounce,
     * phone-binding and edit checks of the send button.
     */
    public void startPublishFromPreview(int tplId, int bgmId) {
        this.tplId = tplId;
        this.bgmId = bgmId;
        startPublish();
    }

    /**
     * Closes the progress dialog, chooses the page to open by the first matching case (answer,
     * launch topic, card result, group, then topic or refresh broadcast), finishes, and broadcasts
     * that any preview should close.
     */
    public void finishWhenPublish() {
        ProgressDialog.cancel();
        ArrayList<TopicEntity> topicList;
        if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
            topicList = publishSelectTopicView.getTopicList();
        } else {
            topicList = publishSelectTopicArrowView.getTopicList();
        }
        boolean inOperationTopic = false;
        // inOperationTopic is true only when the launch topic's id is still among the chosen
        // topics.
        if (topicList != null && topicList.size() > 0 && topicEntity != null) {
            for (TopicEntity topic : topicList) {
                if (topic.getId().equals(topicEntity.getId())) {
                    inOperationTopic = true;
                    break;
                }
            }
        }
        // Answer mode notifies listeners of a new post and opens the result page for the first
        // topic's relationId, so it expects at least one topic.
        if (isAnswerPublish) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
            ARouter.getInstance().build("/app/DiscoveryAskQResultActivity")
                    .withInt("pageSource", 2)
                    .withInt("questionId", topicList.get(0).getRelationId())
                    .navigation(mContext);
        } else if (inOperationTopic) {
            // The existing topic page is closed before a fresh one is opened, so only one copy
            // remains.
            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
            TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicEntity.getId()), 1);
        } else if (isArticleAlbumPublish || isLivePublish || isKtvPublish) {
            // Article-album, live and KTV posts only show a toast, plus the main-tab jump when
            // isDelNotice is 1.
            AppToast.showCustomText1(mContext, "发布成功");
            if (isDelNotice == 1) {
                ARouter.getInstance()
                        .build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .navigation(this);
            }
        } else if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
            // Group posts close any open post-detail and group-task pages before opening the
            // group's post list.
            ActivityManager.getInstance().finish(DiscoveryDynamicDetailActivity.class.getCanonicalName());
            ActivityManager.getInstance().finish(GroupTaskRootActivity.class.getCanonicalName());
            ActivityConTroller.jumpGroupDynamic(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0, islandBean.getOwnerUid(), islandBean);
        } else if (!isPrivacySpacePublish) {
            //专用的话题转跳
            if (topicList.size() > 0) {
                // Opens the first topic whose id is not "0". If every id is "0", nothing is opened
                // and no broadcast is sent.
                for (int i = 0; i < topicList.size(); i++) {
                    if (!TextUtils.equals(topicList.get(i).getId(), "0")) {
                        ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
                        TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicList.get(i).getId()), 1);
                        break;
                    }
                }
            } else {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
            }
        }
        // The preview-finish broadcast is sent after finish() has been called, so an open preview
        // screen can close too.
        finish();

        // 发送广播
        BroadcastManager.newBuilder(mContext, ".discovery.dynamic.preview.finish")
                .sendBroadCast();

    }
    /**
     * Opens the camera. A video shot replaces the whole selection, and a photo is appended; the
     * panel then follows element 0's type.
     */
    public void captureGallery() {
        // Passed as true unless the first selected item is an image (mediaType 1).
        boolean affordCount = selectedList == null || selectedList.size() <= 0 || selectedList.get(0).getMediaType() != 1;
        GalleryUtil.startShoot(mContext, affordCount, new Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile file) {
                if (file == null) return;
                Log.d("recordVideoBack", "scanComplete result: " + file);
                // Example: two photos selected and then a video shot leaves only the video, with
                // annexType 1.
                if (file.getMediaType() == 2) {
                    selectedList.clear();
                    selectedList.add(file);
                } else {
                    selectedList.add(file);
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
     * A new Intent for the running page re-reads all extras and runs the full view setup again on
     * the same instance, including addListener and listenerKeyboardHeight.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParams();
        initViews(getTitleBarHelper().getRootView());
    }

    /**
     * Hides the soft keyboard using the body input's window.
     */
    @Override
    public void hiddenSoftKeyboard() {
        CommonUtils.hideSoftInput(this, publishInput);
    }

    /**
     * Answer layout: the full topic selector takes the topics for an answer page, flagged
     * read-only when editing, and the question button and topic arrow are hidden.
     */
    public void refreshAnswerView(ArrayList<TopicEntity> topics) {
        publishSelectTopicView.init(topics, "PAGE_TYPE_ANSWER_PUBLISH", editDynamicEntity != null);
        tvPublishQuestion.setVisibility(View.GONE);
        publishSelectTopicArrowView.setVisibility(View.GONE);
    }

    /**
     * Shows the group selector only when a group is set, and initialises it with that group.
     */
    public void refreshSelectIslandUI() {
        if (islandBean == null) {
            publishSelectGroupView8900.setVisibility(View.GONE);
        } else {
            publishSelectGroupView8900.init(islandBean);
            publishSelectGroupView8900.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The only writer of annexType. It stores the kind, hides every annex panel, updates the send
     * button for the new kind, then shows the pickers or the single panel that matches.
     */
    public void refreshAnnexSelectUI(int annexType) {
        // The field is set before isDynamicPublish runs below, because that check reads it.
        this.annexType = annexType;
        voiceAnnexView.setVisibility(View.GONE);
        forwardAnnexView.setVisibility(View.GONE);
        musicAnnexView.setVisibility(View.GONE);
        linkAnnexView.setVisibility(View.GONE);
        galleryAnnexView.setVisibility(View.GONE);
        // Runs on every panel change, so deleting the last attachment can disable sending.
        if (!isDynamicPublish()) {
            unEnableUploadBtn();
        } else {
            enablehUploadBtn();
        }
        // With no annex, both pickers show. When editing, they are narrowed to the original kind:
        // media gets the media picker, a link gets the link picker, and anything else gets
        // neither.
        if (annexType == -1) {
            selectMediaIv.setVisibility(View.VISIBLE);
            publishLinkArrowView.setVisibility(View.VISIBLE);
            if (editDynamicEntity != null) {
                AnnexEntity annexEntity = getFirstAnnexForEditDynamic();
                if (annexEntity != null) {
                    if (annexEntity.getAnnexType() == 1 || annexEntity.getAnnexType() == 2) {
                        selectMediaIv.setVisibility(View.VISIBLE);
                        publishLinkArrowView.setVisibility(View.GONE);
                    } else if (annexEntity.getAnnexType() == 5) {
                        selectMediaIv.setVisibility(View.GONE);
                        publishLinkArrowView.setVisibility(View.VISIBLE);
                    } else {
                        selectMediaIv.setVisibility(View.GONE);
                        publishLinkArrowView.setVisibility(View.GONE);
                    }

                }
            }
        } else if (annexType == 0) {
            // Type 0 hides both pickers without showing a panel; forwards and edits of posts
            // without annexes use it.
            selectMediaIv.setVisibility(View.GONE);
            publishLinkArrowView.setVisibility(View.GONE);
        } else {
            selectMediaIv.setVisibility(View.GONE);
            publishLinkArrowView.setVisibility(View.GONE);//已经选中一种类型,后面不能再添加其他类型
            if (annexType == 3) {
                voiceAnnexView.setVisibility(View.VISIBLE);
                // The voice panel's delete callback returns to -1, which shows the pickers again.
                voiceAnnexView.setData(2, 1, audioPath, audioDuration, new PublishAnnexVoiceView.OnAnnexVoiceListener() {
                    @Override
                    public void onDelete() {
                        refreshAnnexSelectUI(-1);
                    }

                    @Override
                    public void onPlayVoice() {

                    }
                });
            } else if (annexType == 2 || annexType == 1) {
                // Images and video share one panel; this activity receives its add and delete
                // callbacks.
                galleryAnnexView.setVisibility(View.VISIBLE);
                galleryAnnexView.setData(false, selectedList, this);
            } else if (annexType == 6) {
                musicAnnexView.setVisibility(View.VISIBLE);
            } else if (annexType == 5) {
                linkAnnexView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lays out the forward card. The input first grows to fill the space; if there is a forward,
     * its matching card view is shown and the input shrinks again when a chain of earlier forwards
     * exists.
     */
    public void refreshForwardView() {

        // The MATCH_PARENT height is applied even when there is no forward, before the early
        // return.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        publishInput.setLayoutParams(params);

        // Without a forward, only the input height changes.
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
        AnnexEntity firstAnnex = null;
        ForwardEntity forward = null;
        // The card is built the same way as in the preview button: a reused inner forward, a type
        // 8 post with its cover pic, or the first pic. A post without pics gets no ForwardEntity
        // here.
        if (forwardDynamicEntity.getForwardId() > 0) {
            forward = forwardDynamicEntity.getForward();
        } else if (forwardDynamicEntity.getType() == 8 && pics != null && pics.size() > 0) {
            for (AnnexEntity entity : pics
            ) {
                if (entity.isCover == 1) {
                    firstAnnex = entity;
                    break;
                }
            }
            forward = new ForwardEntity();
            forward.annex = firstAnnex;
            forward.works = new ForwardEntity.WorksBean();
            forward.works.content = forwardDynamicEntity.getContent();
            forward.works.title = forwardDynamicEntity.getTitle();
            forward.works.id = forwardDynamicEntity.getId();
            forward.works.nickname = forwardDynamicEntity.getNickName();
            forward.works.uid = forwardDynamicEntity.getUid();
            forward.forwardUrl = forwardDynamicEntity.getShareUrl();
            forward.forwardId = forwardDynamicEntity.getId();
        } else if (pics != null && pics.size() > 0) {
            firstAnnex = pics.get(0);
            forward = new ForwardEntity();
            forward.annex = firstAnnex;
            forward.works = new ForwardEntity.WorksBean();
            forward.works.content = forwardDynamicEntity.getContent();
            forward.works.title = forwardDynamicEntity.getTitle();
            forward.works.id = forwardDynamicEntity.getId();
            forward.works.nickname = forwardDynamicEntity.getNickName();
            forward.works.uid = forwardDynamicEntity.getUid();
            forward.forwardUrl = forwardDynamicEntity.getShareUrl();
            forward.forwardId = forwardDynamicEntity.getId();
        }

        // The author shown is the forwarded work's nickname when a card exists, otherwise the
        // post's own nickname.
        String nickName = forward != null ? "@" + forward.works.nickname : "@" + forwardDynamicEntity.getNickName();
        // Article card when the inner work is type 8 or the post itself is type 8; a card is built
        // for the latter if none exists yet.
        if (forward != null && forward.works.type == 8) {
            forwardArticleView.setVisibility(View.VISIBLE);
            forwardArticleView.setData(nickName, forward);
        } else if (forwardDynamicEntity.getType() == 8) {
            forwardArticleView.setVisibility(View.VISIBLE);
            if (forward == null) {
                forward = new ForwardEntity();
                forward.works = new ForwardEntity.WorksBean();
                forward.works.content = forwardDynamicEntity.getContent();
                forward.works.title = forwardDynamicEntity.getTitle();
                forward.works.id = forwardDynamicEntity.getId();
                forward.works.nickname = forwardDynamicEntity.getNickName();
                forward.works.uid = forwardDynamicEntity.getUid();
                forward.forwardUrl = forwardDynamicEntity.getShareUrl();
                forward.forwardId = forwardDynamicEntity.getId();
            }
            forwardArticleView.setData(nickName, forward);
        } else {
            // Without a card image a plain text card is shown, using the card's title and content
            // when available.
            if (firstAnnex == null) {
                forwardContentView.setVisibility(View.VISIBLE);
                if (forward != null) {
                    forwardContentView.setData(forwardDynamicEntity.getForwardUrl(), forwardDynamicEntity.getForwardId(), nickName, forward.works.title, forward.works.content);
                } else {
                    forwardContentView.setData(forwardDynamicEntity.getForwardUrl(), forwardDynamicEntity.getForwardId(), nickName, forwardDynamicEntity.getTitle(), forwardDynamicEntity.getContent());
                }
            } else {
                // The annex type of the card image chooses the view: 1, 2, 4, 7 and 11 use the
                // gallery card. Unlisted types show no inner view, though the container stays
                // visible.
                if (firstAnnex.getAnnexType() == 1 || firstAnnex.getAnnexType() == 2 || firstAnnex.getAnnexType() == 7 || firstAnnex.getAnnexType() == 4) {
                    forwardGalleryView.setVisibility(View.VISIBLE);
                    forwardGalleryView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 3) {
                    forwardVoiceView.setVisibility(View.VISIBLE);
                    forwardVoiceView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 5) {
                    forwardLinkView.setVisibility(View.VISIBLE);
                    forwardLinkView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 6) {
                    forwardMusicView.setVisibility(View.VISIBLE);
                    forwardMusicView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 8) {//听一听语音包
                    forwardTingView.setVisibility(View.VISIBLE);
                    forwardTingView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 10) {
                    //转发文章专辑
                    forwardArticleAlbumView.setVisibility(View.VISIBLE);
                    forwardArticleAlbumView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 11) {
                    // Type 11 shares the gallery card with the image and video types.
                    forwardGalleryView.setVisibility(View.VISIBLE);
                    forwardGalleryView.setData(nickName, forward);
                } else if (firstAnnex.getAnnexType() == 12) {
                    forwardTopicView.setVisibility(View.VISIBLE);
                    forwardTopicView.setData(nickName, forward);
                }
            }
        }
        // A forward chain shrinks the input from MATCH_PARENT, set at the top of this method,
        // to WRAP_CONTENT, leaving room for the "//@name content" lines.
        if (forwardDynamicEntity.getForwardContent().size() > 0) {
            params = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            publishInput.setLayoutParams(params);
            forwardParamsTv.setVisibility(View.VISIBLE);
            forwardParamsTv.setText("");
            List<ForwardParamsInfo> forwardParamsInfos = forwardDynamicEntity.getForwardContent();
            // Reverses the list from getForwardContent in place before the segments are appended.
            Collections.reverse(forwardParamsInfos);
            for (ForwardParamsInfo info : forwardParamsInfos
            ) {
                // Entries without both uid and nickname are skipped. Example: nickname "Amy" with
                // content "nice" appends "//@Amy nice ".
                if (!TextUtils.isEmpty(info.uid) && !TextUtils.isEmpty(info.nickname)) {
                    forwardParamsTv.append("//");
                    SpannableString preSpString = new SpannableString("@" + info.nickname);
                    SpannableAllTextView.ShowAllSpan span = new SpannableAllTextView.ShowAllSpan(mContext) {
                        @Override
                        public void onClick(View widget) {
                            super.onClick(widget);
                        }
                    };
                    preSpString.setSpan(span, 0, preSpString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forwardParamsTv.append(preSpString);
                    forwardParamsTv.append(" " + info.content + " ");
                    Log.d(TAG, "preSpString: " + preSpString + " content: " + info.content);
                }
            }
        } else {
            forwardParamsTv.setVisibility(View.GONE);
        }

    }

    /**
     * Logs leaving the page and pauses playback, except when post music is playing while the
     * floating player is shown.
     */
    @Override
    public void onPause() {
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_release", pageId);

        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_release_topicId");
        }
        // The empty branch deliberately lets that case keep playing.
        if (SoundPlayerManager.getInstance().isPlayDynamicMusic && AppFloatUtil.with(mContext).isShowAppFloat()) {
        } else {
            SoundPlayerManager.getInstance().pausePlay();
        }
        super.onPause();
    }

    /**
     * Logs each page exposure, plus the topic event when launched from an operation topic.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_release", pageId);
        if (isOperationTopic) {
            MobAgentUtils.addAgent(mContext, "xqd_community_page_release_topicId");
        }
        MobAgentUtils.addAgent(mContext, V8900Agent.XQD_RELEASE_DYNAMICS_EXPOSURE);
    }

    /**
     * Applies results from the group picker, the bonus page and the picture-text composer; other
     * codes and null data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_ISLAND && data != null) {
            islandBean = (IslandBean) data.getSerializableExtra("island");
            refreshSelectIslandUI();
        } else if (requestCode == REQUEST_CODE_SEND_BONUS && data != null) {
            // totalGold arrives as an int extra and is widened to long for the bonus view.
            long totalGold = data.getIntExtra("totalGold", 0);
            int bid = data.getIntExtra("bid", 0);
            int bonusNum = data.getIntExtra("bonusNum", 0);
            publishSelectBonusView.refresh(totalGold, bid, bonusNum);
        } else if (requestCode == REQUEST_CODE_TEXT_COMPOSER && data != null) {
            // The composed picture is appended as an image. Its text, when present, replaces the
            // body.
            AlbumFile albumFile = data.getParcelableExtra("data");
            selectedList.add(albumFile);
            refreshAnnexSelectUI(2);
            if (!TextUtils.isEmpty(albumFile.getContent())){
                publishInput.setText(albumFile.getContent());
            }
        }
    }

    /**
     * Stops any voice recording still running when the page stops.
     */
    @Override
    public void onStop() {
        if (DiscoveryRecordAudioUtils.isRecording()) {
            DiscoveryRecordAudioUtils.stopMp3Record(true);
        }
        super.onStop();
    }

    /**
     * Editing always asks before discarding. A new draft with content asks too, and on confirm
     * either jumps to the main tab (isDelNotice 1) or finishes. An empty draft removes the
     * keyboard listener and closes normally.
     */
    @Override
    public void onBackPressed() {
        if (editDynamicEntity != null) {
            DynamicEditUtil.showConfirmCancelDialog(mContext, "是否放弃编辑?",
                    "继续编辑", "确定", (v, dialog) -> finish());
        } else {
            // Uses the same content test as the send button.
            if (isDynamicPublish()) {
                DynamicEditUtil.showConfirmCancelDialog(mContext, "有内容未发布\n要删除内容退出发布吗?",
                        "取消", "确认", (v, dialog) -> {
                            if (isDelNotice == 1) {
                                ARouter.getInstance()
                                        .build("/app/MainActivity")
                                        .withInt("jumpTab", 0)
                                        .withInt("mainChildTab", 1)
                                        .withInt("discoveryChildTab", 3)
                                        .navigation(this);
                            } else {
                                finish();
                            }
                        });
            } else {
                // Only the path with no dialog removes the keyboard listener before closing.
                if (mGlobalLayoutListener != null) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                }

                super.onBackPressed();
            }
        }

    }

    /**
     * Gallery callback with no action on this page.
     */
    @Override
    public void OnOldPhoto() {
    }

    /**
     * Add-more from the gallery panel. Unlike the media button, the panel follows the first item
     * already in selectedList, so added items keep the original kind.
     */
    @Override
    public void onSelectGallery() {
        int length = 20 - selectedList.size();
        int affordCount = selectedList.size() > 0 ? 0 : 1;
        GalleryUtil.startGalleryForMedia(this, "社区发布", length, affordCount, result -> {
            if (result != null && result.size() > 0) {
                selectedList.addAll(result);
                // Example: with one image selected, picking a video still leaves annexType 2,
                // because element 0 is an image.
                if (selectedList.get(0).getMediaType() == 2) {
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }
        });
    }

    /**
     * When the gallery panel has removed its last item, the page returns to -1 and shows the
     * pickers again.
     */
    @Override
    public void onGalleryDeleteItem() {
        if (selectedList.size() == 0) {
            refreshAnnexSelectUI(-1);
        }
    }

    /**
     * Editing blocks topic changes with a toast; otherwise the arrow view opens its own topic
     * selection.
     */
    @Override
    public void onSelectTopicArrow() {
        if (editDynamicEntity != null) {
            AppToast.showCustomText1(mContext, "再编辑不支持选择和修改讨论话题");
            return;
        }
        publishSelectTopicArrowView.selectTopic();
    }
}
