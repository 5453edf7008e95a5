/*
 * Runs the screen where a user writes and publishes a community post: a body with an optional
 * title, plus at most one kind of attachment (images, a video, a recording, music or a link) or a
 * share card handed in through intent extras; it also composes reposts of an existing post and
 * edits of an earlier one. initParams copies the extras into fields, then initViews and
 * initPublishView build the UI from those fields, and loadData wires the view models whose server
 * replies tune hints and header tabs. annexType, selectedList and the is...Publish flags are
 * shared state that isDynamicPublish, getRecItemType, getUnType and createParams all read. Sending
 * runs startPublish (server text check), then startPublishWithBonds (optional coin bonus whose id
 * must exist before params are built), then startPublishActually, which hands files or params to
 * the upload proxy and leaves through finishWhenPublish.
 */
package com.eltaria.discovery.v6000;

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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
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
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.common.widget.PublishUserCardView;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.ForwardParamsInfo;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.viewmodel.DiscoveryPublishViewModel;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.island.GroupTaskRootActivity;
import com.eltaria.island.IslandDetailActivity;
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

/**
 * @Description V6000版本的发布页面
 */
@Route(path = "/app/V6000PublishActivity")
public class V6000PublishActivity extends BaseActivity implements PublishAnnexGalleryView.OnAnnexGalleryListener {

        /**
         * Log tag used by the debug output in refreshForwardView and getRecItemType.
         */
        private String TAG = V6000PublishActivity.class.getSimpleName();
        /**
         * 选门户标签
         */
        private static final int REQUEST_CODE_SELECT_ISLAND = 1001;

        /**
         * Request code for the interest-tag picker; onActivityResult passes its "selectBeans" list
         * to menuAnnexView.addInterestTagAnnex.
         */
        private static final int REQUEST_CODE_SELECT_TAG = 1002;

        /**
         * Request code for the coin bonus screen; its result puts totalGold, bid and bonusNum into
         * menuAnnexView, which startPublishWithBonds and createParams read at send time.
         */
        private static final int REQUEST_CODE_SEND_BONUS = 1003;
        /**
         * 选录音
         */
        private static final int REQUEST_CODE_AUDIO_RECORD = 2000;

        /**
         * Header row holding the article and Q&A tabs; setTitleTabVisible swaps it with titleTv,
         * so at most one of the two is visible.
         */
        private ViewGroup tabCl;

        /**
         * Opens the article editor with the current group, the selected topic and the entry
         * source.
         */
        private TextView articleTabTv;
        /**
         * Starts the server check on whether the user may ask a question; the answer arrives
         * through the observer set up in loadData.
         */
        private TextView qaTabTv;

        /**
         * Holds extras chosen from the bottom menu: location (addressName, longitude, latitude),
         * interest categories and the coin bonus (totalGold, bounsNum, bid); createParams copies
         * these into the request.
         */
        private PublishMenuAnnexView menuAnnexView;

        private ViewGroup bottomLl;

        /**
         * Bottom bar that owns the selected topic; getPubTopicList, finishWhenPublish and the
         * article tab all read getSelectTopic from it, so the topic the user ends up with is
         * decided here rather than by topicEntity.
         */
        private PublishBottomView publishBottomView;

        /**
         * Row with the gallery and link entry points; refreshAnnexSelectUI shows it only for type
         * -1 (no attachment) and hides it for every other type.
         */
        private ViewGroup publishMenu;

        /**
         * Template id set by startPublishFromPreview; startPublishActually adds it to the publish
         * params as "tplId" only when it is greater than 0, so the default 0 means no template.
         */
        private int tplId;

        /**
         * Background music id set by startPublishFromPreview; added as "bgmId" only when greater
         * than 0.
         */
        private int bgmId;

        /**
         * Gallery listener callback with an empty body, so this event changes nothing on this
         * screen.
         */
        @Override
        public void OnOldPhoto() {

        }

        /**
         * Applies the workNum from the pre-publish reply, reached only when that reply has
         * isAbTest true. The menu data gets workNum first; then 3 shows the header tabs while 0, 1
         * and 2 hide them, and for each of these four values the topic row is shown only when a
         * topic came in with the intent. Any other workNum changes only the menu data.
         */
        public void displayUIBasedOnUserConditions(int workNum) {
                publishBottomView.setDiscoveryMenuData(workNum);

                if (workNum == 0) {
                        setTitleTabVisible(false);
                        publishBottomView.setTopicVisibile(topicEntity != null ? View.VISIBLE : View.GONE);
                } else if (workNum == 1) {
                        setTitleTabVisible(false);
                        publishBottomView.setTopicVisibile(topicEntity != null ? View.VISIBLE : View.GONE);
                } else if (workNum == 2) {
                        setTitleTabVisible(false);
                        publishBottomView.setTopicVisibile(topicEntity != null ? View.VISIBLE : View.GONE);
                } else if (workNum == 3) {
                        setTitleTabVisible(true);
                        publishBottomView.setTopicVisibile(topicEntity != null ? View.VISIBLE : View.GONE);
                }
        }

        /**
         * Root layout; its height minus the visible window frame gives the keyboard height used to
         * place hideKeyboardIv.
         */
        private View rootLl;

        /**
         * Optional title; its watcher caps it at 60 characters and startPublish joins it with the
         * body for the server text check.
         */
        private NestEditText titleInput;

        /**
         * Body text box, limited to MAX_TEXT_COUNT both by an input filter set in initPublishView
         * and by the watcher in addListener.
         */
        private PublishInputText publishInput;

        /**
         * One-time tip for answer posts; its close button stores a shared-preferences flag so
         * initPublishView never shows it again.
         */
        private View answerTipsView;

        /**
         * Container of the repost preview; refreshAnnexSelectUI hides it and refreshForwardView
         * shows it, so refreshForwardView has to run after any refreshAnnexSelectUI call or the
         * preview stays hidden.
         */
        private RelativeLayout forwardAnnexView;

        private ForwardContentView forwardContentView;

        private ForwardGalleryView forwardGalleryView;

        private ForwardMusicView forwardMusicView;

        private ForwardVoiceView forwardVoiceView;

        private ForwardLinkView forwardLinkView;

        private ForwardTingView forwardTingView;

        private ForwardArticleView forwardArticleView;

        private ForwardArticleAlbumView forwardArticleAlbumView;

        /**
         * Option to also send the post to the group chat; its isSelect() value feeds both
         * setSendToGroupChat and createPublishDynamicParams.
         */
        private V6000SelectGroupView groupSelectView;

        private ForwardTopicView forwardTopicView;

        private TextView forwardParamsTv;

        /**
         * Kept so onBackPressed can detach the keyboard listener from the decor view.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

        /**
         * Button that hides the keyboard; the keyboard listener shows it and sets its bottom
         * margin to the keyboard height.
         */
        private ImageView hideKeyboardIv;

        /**
         * Link back to the older publish screen; initPublishView shows it only when the intent set
         * isBackOldVersion, and any setTitleTabVisible(false) call hides it again.
         */
        private TextView backOldVersionTv;

        /**
         * 当前动态发布的入口来源
         */
        private static int from;

        //*************未选作品*********************

        private static final int MAX_TEXT_COUNT = 2000;
        /**
         * 动态发布的类型（1：视频，2：图片，3：录音，5：链接，6：音乐，-1：未选）
         */
        private int annexType = -1;

        /**
         * Picked images or a single video in pick order; new picks are appended, and the first
         * entry's media type (2 is video) decides whether the UI uses annex type 1 or 2. Each pick
         * is limited to 20 minus the current size.
         */
        private ArrayList<AlbumFile> selectedList = new ArrayList<>();
        //*************未选作品*********************

        /**
         * 选音频标签
         */
        private int audioId;
        /**
         * Recording path; a value starting with "http" means the file is already on the server,
         * anything else is uploaded by startPublishActually.
         */
        private String audioPath;
        /**
         * Recording length, passed unchanged to the voice view and to the upload call.
         */
        private int audioDuration;

        /**
         * Music fields are filled only when editing a music post; as with audioPath, a musicPath
         * starting with "http" skips the upload.
         */
        private String musicId;
        private String musicPath;
        private String musicCoverUrl;
        private String musicArtist;
        private String musicTitle;
        private int musicDuration;
        private File musicCoverFile;

        /**
         * Medal card, shown only in medal share mode with the medal page URL.
         */
        private PublishMedalView medalView;

        /**
         * User card view, shown only in user card share mode.
         */
        private PublishUserCardView usercardAnnexView;

        /**
         * Offline event card, shown only in offline event share mode.
         */
        private PublishOfflineEventView offlineEventView;

        /**
         * Topic card, shown only in topic share mode with cover, title and content.
         */
        private PublishAnnexTopicInfoView topicInfoAnnexView;

        //编辑时的动态实体
        private DiscoveryDynamicEntity editDynamicEntity;

        //转发的动态实体
        private DiscoveryDynamicEntity forwardDynamicEntity;

        /**
         * View model whose pre-publish reply sets the body hint, repost text and header tabs; its
         * request is sent only for new posts.
         */
        private DiscoveryPublishViewModel mViewModel;
        /**
         * View model that reports whether the user may ask; its result opens the ask page or a
         * limit dialog.
         */
        private DiscoveryViewModel discoveryViewModel;

        /**
         * Group the post goes to; set from intent extras, from the edited post's group info, or
         * from the group picker result.
         */
        private IslandBean islandBean;

        /**
         * Anonymous-name view; createParams sends its name only while the view is shown.
         */
        private PublishUnNameView publishUnNameView;

        //*************社区分区***********************

        /**
         * 话题
         */
        private TopicEntity topicEntity;

        /**
         * Category ids copied from menuAnnexView on every createParams call.
         */
        private ArrayList<String> cateIds;

        /**
         * Time of the last accepted send tap, used by the one-second guard in the send handler.
         */
        private long clickTime;

        /**
         * Prefilled body text from the "CONTENT" extra; for article album shares it also decides
         * whether default text is written.
         */
        private String content;

        /**
         * Activity share mode: default body, image, link path, title, description and extra data,
         * all turned into one type 5 annex by createParams.
         */
        private boolean isActivityPublish;
        private String defaultActivityTitle;
        private String activityImageurl;
        private String activityPath;
        private String activityTitle;
        private String activityDesc;
        private String activityExtraData;

        /**
         * Article album share mode; createParams sends it as one type 10 annex and the owner uid
         * chooses the default body text.
         */
        private boolean isArticleAlbumPublish;
        private String articleAlbumTitle;
        private String articleAlbumDesc;
        private int articleAlbumId;
        private String articleAlbumCover;
        private String articleAlbumUid;
        private String articleAlbumAuthor;

        /**
         * Live room share mode; sent as a type 11 annex with the room id and cover.
         */
        private String defaultLiveTitle;
        private String liveCover;
        private int liveId;

        /**
         * KTV share mode; sent as a type 11 annex, and ktvType 1 makes getUnType return 18 instead
         * of 13.
         */
        private String defaultKtvTitle;
        private String ktvCover;
        private int ktvId;
        private int ktvType;

        /**
         * Operation activity share mode; sent as a type 2 annex carrying the default title, cover,
         * URL and id.
         */
        private String defaultOperationActivityTitle;
        private String operationActivityCover;
        private String operationActivityId;
        private String operationActivityUrl;


        /**
         * Medal share mode; medalFileId becomes the annex id while medalId goes into the annex's
         * single field.
         */
        private String defaultMedalTitle;
        private int medalId;
        private String medalH5Url;
        private String medalCover;

        /**
         * User card share mode; cardId is the annex id and cardUid the link.
         */
        private String defaultCardTitle;
        private String cardCoverUrl;
        private String cardId;
        private String cardUid;

        /**
         * Offline event share mode; offlineEventBean supplies the title, description and event id
         * for the annex.
         */
        private String defaultOfflineEventTitle;
        private OfflineExerciseDetailBean offlineEventBean;
        private String offlineCoverUrl;
        private String offlineCardId;
        private int medalFileId;

        /**
         * Topic share mode; sent as one type 12 annex built from these fields.
         */
        private String defaultTopicTitle;
        private int pubTopicId;
        private String pubTopicCover;
        private String pubTopicTitle;
        private String pubTopicContent;
        private String pubTopicLink;

        /**
         * Album share mode; sent as one type 4 annex.
         */
        private String albumId;
        private String albumH5Url;
        private String albumCoverUrl;
        private String albumName;

        /**
         * Audiobook-style share mode handed to the ting card; createParams adds no annex for it.
         */
        private String tingAlbumId;
        private String tingVoiceId;
        private String tingCoverUrl;
        private String tingTitle;
        private String tingContent;

        /**
         * Link entry; while editing a non-link post refreshAnnexSelectUI dims it to alpha 0.5,
         * which its click handler reads as locked.
         */
        private FrameLayout linkFl;
        /**
         * Link editor; haveData tells whether a link was parsed, which isDynamicPublish and
         * createParams both need before treating type 5 as a link.
         */
        private PublishAnnexLinkView linkAnnexView;

        /**
         * Gallery entry; dimmed the same way as linkFl when editing a post that is neither image
         * nor video.
         */
        private ViewGroup gallerySelectFl;
        private PublishAnnexVoiceView voiceAnnexView;
        private PublishAnnexGalleryView galleryAnnexView;
        private PublishAnnexMusicView musicAnnexView;

        private PublishAnnexAlbumView albumAnnexView;

        private PublishAnnexTingInfoView tingAnnexView;

        private PublishAnnexLinkInfoView activityLinkView;

        private PublishAnnexArticleAlbumView articleAlbumView;

        private PublishAnnexLiveView liveAnnexView;

        private PublishAnnexKtvView ktvAnnexView;

        private PublishAnnexActivityView operationActivityAnnexView;

        /**
         * Share-mode flags read from the intent; initPublishView applies the first true one in a
         * fixed order, while createParams, getRecItemType and getUnType each test them in their
         * own order.
         */
        private boolean isTopicPublish;
        private boolean isUsercardPublish;

        private boolean isMedalPublish;

        private boolean isOfflineEventPublish;


        private String leaderboardNoticeCoverName;
        private String leaderboardNoticeCoverUrl;


        /**
         * More share-mode flags; isDynamicPublish treats most of them as enough content to send on
         * their own.
         */
        private boolean isAlbumPublish;
        private boolean isTingPublish;
        private boolean isGroupActivity;
        private boolean isLivePublish;
        private boolean isKtvPublish;
        private boolean isShowArticlePublish;
        private boolean isOperationActivityPublish;
        private boolean isLeaderboardNoticePublish;
        private boolean isOriginPublish;
        private TextView uploadTv;
        /**
         * Send-allowed flag; it is set inside the same runnable posted to uploadTv that restyles
         * the button, so it changes after the current call returns rather than at once.
         */
        private boolean enablePub;
        /**
         * When 1, finishing a share of an article album, live room or KTV room, or discarding a
         * post, opens the main page's discovery tab.
         */
        private int isDelNotice;
        /**
         * Answer mode: sets the answer hint, makes getUnType return 19 and sends the user to the
         * answer result page after posting.
         */
        private boolean isAnswerPublish;
        private boolean isDefaultAnswerTitle;
        private boolean isOperationTopic;

        /**
         * Set when this screen was opened from the back-to-old link path; it controls only the
         * visibility of backOldVersionTv.
         */
        private boolean isBackOldVersion;
        private TextView titleTv;

        /**
         * 是否有可发布的内容
         *
         * @return
         */
        private boolean isDynamicPublish() {
                // True when there is anything to send: any attachment type above 0 except an
                // unparsed link, body text, a repost, or one of the listed share modes. The title
                // is not part of this check. Example: annexType 5 with haveData false and an empty
                // body gives false, so the send button stays disabled.
                return (annexType > 0 && annexType != 5) || (annexType == 5 && linkAnnexView.haveData) || publishInput
                        .isHaveInputText()
                        || forwardDynamicEntity != null
                        || isAlbumPublish
                        || isTingPublish
                        || isActivityPublish || isArticleAlbumPublish
                        || isLivePublish || isKtvPublish || isOperationActivityPublish || isMedalPublish
                        || isTopicPublish
                        || isUsercardPublish;
        }

        /**
         * Marks sending as allowed and restyles the button; posting to uploadTv queues the change
         * on the UI thread, and it also hides the header tabs.
         */
        private void enablehUploadBtn() {
                uploadTv.post(() -> {
                        enablePub = true;
                        uploadTv.setTypeface(Typeface.DEFAULT_BOLD);
                        uploadTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                        uploadTv.setTextColor(getResources().getColor(R.color.colorWhite));
                        setTitleTabVisible(false);
                });
        }

        /**
         * Counterpart of enablehUploadBtn, also posted; it leaves the header tabs as they are.
         */
        private void unEnableUploadBtn() {
                uploadTv.post(() -> {
                        enablePub = false;

                        uploadTv.setTypeface(Typeface.DEFAULT);
                        uploadTv.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
                        uploadTv.setTextColor(getResources().getColor(R.color.color_8F939B));
                });
        }


        /**
         * Copies every intent extra into fields before any view exists; initViews and
         * initPublishView read only these fields. onNewIntent calls it again, so each field takes
         * the new intent's value, or its default where the extra is missing.
         */
        @Override
        public void initParams() {
                super.initParams();
                isOperationTopic = getIntent().getBooleanExtra("isOperationTopic", false);

                topicEntity = (TopicEntity) getIntent().getSerializableExtra("TOPIC");
                islandBean = ((IslandBean) getIntent().getSerializableExtra("ISLAND"));
                // Without a serialized group, one is built from the id and name extras only when
                // the id is non-empty; IS_JOIN above 0 later means joined in finishWhenPublish.
                if (islandBean == null) {
                        String stringExtra = getIntent().getStringExtra("ISLAND_GID");
                        String stringExtra1 = getIntent().getStringExtra("ISLAND_NAME");
                        if (!TextUtils.isEmpty(stringExtra)) {
                                islandBean = new IslandBean(stringExtra, stringExtra1);
                                islandBean.setIsJoin(getIntent().getIntExtra("IS_JOIN", 0));
                        }
                }
                // Prefill for the body; initViews writes it before initPublishView runs.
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

                // Edit target; when set, initPublishView fills the form from it and loadData skips
                // the pre-publish request.
                editDynamicEntity = (DiscoveryDynamicEntity) getIntent().getSerializableExtra("editDynamic");

                isOfflineEventPublish = getIntent().getBooleanExtra("isOfflineEventPublish", false);
                defaultOfflineEventTitle = getIntent().getStringExtra("defaultOfflineEventTitle");
                offlineEventBean = (OfflineExerciseDetailBean) getIntent().getSerializableExtra("offlineEventBean");
                offlineCoverUrl = getIntent().getStringExtra("offlineCoverUrl");
                offlineCardId = getIntent().getStringExtra("offlineCardId");

                ArrayList<AlbumFile> albumFiles = getIntent().getParcelableArrayListExtra("album_list");
                // Replaces the selection only when the extra holds files; an absent or empty list
                // keeps what selectedList already had.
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

                // The field is static, so its value is shared by every instance and comes from
                // whichever instance read an intent last.
                from = getIntent().getIntExtra("from", 0);

                isTopicPublish = getIntent().getBooleanExtra("isTopicPublish", false);
                defaultTopicTitle = getIntent().getStringExtra("defaultTopicTitle");
                pubTopicId = getIntent().getIntExtra("pubTopicId", 0);
                pubTopicCover = getIntent().getStringExtra("pubTopicCover");
                pubTopicTitle = getIntent().getStringExtra("pubTopicTitle");
                pubTopicContent = getIntent().getStringExtra("pubTopicContent");
                pubTopicLink = getIntent().getStringExtra("pubTopicLink");

                isAnswerPublish = getIntent().getBooleanExtra("isAnswerPublish", false);

                isBackOldVersion = getIntent().getBooleanExtra("isBackOldVersion", false);
        }


        /**
         * Closes the progress dialog and picks one destination, tested in this order: answer
         * result page, the intent topic's detail page if it is still selected, a toast for article
         * album, live and KTV shares, the group's post list, a newly chosen topic's page, else the
         * main discovery tab with a refresh broadcast. It then finishes and sends the
         * preview-finish broadcast on every path.
         */
        public void finishWhenPublish() {
                ProgressDialog.cancel();
                TopicEntity selectTopic = publishBottomView.getSelectTopic();
                // True only when a topic came in the intent and the user still has a topic with
                // the same id selected.
                boolean isSelectCurrentTopic = (selectTopic != null && topicEntity != null) && selectTopic.getId().equals(topicEntity.getId());
                if (isAnswerPublish) {
                        //发送本地广播
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
                        // 回答
                        ARouter.getInstance().build("/app/DiscoveryAskQResultActivity")
                                .withInt("pageSource", 2)
                                .withInt("questionId", selectTopic != null ? selectTopic.getRelationId() : 0)
                                .navigation(mContext);
                } else if (isSelectCurrentTopic) {
                        // 如果选择的话题跟 之前话题一样
                        // 跳回话题详情页面
                        ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
                        // The detail page takes an int, so the topic's string id is parsed here
                        // and has to be numeric.
                        TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicEntity.getId()), 1);
                } else if (isArticleAlbumPublish || isLivePublish || isKtvPublish) {
                        AppToast.showCustomText1(mContext, "发布成功");

                        // Only in these share modes does isDelNotice send the user on to the
                        // discovery tab; otherwise the toast is shown and the screen just
                        // finishes.
                        if (isDelNotice == 1) {
                                ARouter.getInstance().build("/app/MainActivity")
                                        .withInt("jumpTab", 0)
                                        .withInt("mainChildTab", 1)
                                        .withInt("discoveryChildTab", 3)
                                        .navigation(this);
                        }
                } else if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
                        // Finishes the group, post detail and group task pages in the stack before
                        // opening a fresh group post list, so the stack does not keep older copies
                        // of them.
                        ActivityManager.getInstance().finish(IslandDetailActivity.class.getCanonicalName());
                        ActivityManager.getInstance().finish(DiscoveryDynamicDetailActivity.class.getCanonicalName());
                        ActivityManager.getInstance().finish(GroupTaskRootActivity.class.getCanonicalName());
                        // 跳转进入群组动态列表
                        ActivityConTroller.jumpGroupDynamic(mContext,
                                islandBean.getGid(), islandBean.getIsJoin() > 0,
                                islandBean.getOwnerUid(), islandBean);
                } else if (selectTopic != null && !TextUtils.equals(selectTopic.getId(), "0")) {
                        //如果选择了话题，那么跳转到话题详情页面
                        ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
                        // A topic id of "0" is treated as no topic and falls through to the main
                        // page branch.
                        TopicDetailActivity.startSelf(mContext, Integer.parseInt(selectTopic.getId()), 1);
                } else {
                        //发送本地广播
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));

                        ARouter.getInstance().build("/app/MainActivity")
                                .withInt("jumpTab", 0)
                                .withInt("mainChildTab", 1)
                                .withInt("discoveryChildTab", 3)
                                .navigation(this);
                }
                // Reached after every branch above.
                finish();
                // Sends the preview-finish broadcast after every publish, whichever destination
                // was chosen.
                BroadcastManager.Builder broadcastManager = BroadcastManager.newBuilder(mContext, ".discovery.dynamic.preview.finish");
                broadcastManager.sendBroadCast();
        }

        @Override
        public void onResume() {
                super.onResume();

                // Analytics event for entering the page, tagged with this page's id.
                MobAgentUtils.addPageAgent(mContext, "xqd_community_page_release_b", pageId);
        }

        @Override
        public void onPause() {
                // Analytics event for leaving the page.
                MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_release_b", pageId);

                // Pauses playback unless post music is playing and the floating player is shown;
                // both must be true to keep playing.
                if (!SoundPlayerManager.getInstance().isPlayDynamicMusic ||
                        !AppFloatUtil.with(mContext).isShowAppFloat()
                ) {
                        SoundPlayerManager.getInstance().pausePlay();
                }
                super.onPause();
        }

        @Override
        public void onStop() {
                // Ends a running recording whenever the screen stops being visible.
                if (DiscoveryRecordAudioUtils.isRecording()) {
                        DiscoveryRecordAudioUtils.stopMp3Record(true);
                }
                super.onStop();
        }

        @Override
        public void onBackPressed() {
                // Editing asks before discarding the edit; a new post with content asks before
                // deleting it; only an empty new post leaves at once.
                if (editDynamicEntity != null) {
                        //编辑状态
                        DynamicEditUtil.showConfirmCancelDialog(mContext, "是否放弃编辑?", "继续编辑", "确定", (dismissController, view) -> {
                                finish();
                        });
                } else if (isDynamicPublish()) {
                        DynamicEditUtil.showConfirmCancelDialog(mContext, "有内容未发布\n要删除内容退出发布吗?", "取消", "确认", (dismissController, view) -> {
                                // With isDelNotice 1 the confirm action opens the main discovery
                                // tab instead of only finishing.
                                if (isDelNotice == 1) {
                                        ARouter.getInstance().build("/app/MainActivity")
                                                .withInt("jumpTab", 0)
                                                .withInt("mainChildTab", 1)
                                                .withInt("discoveryChildTab", 3)
                                                .navigation(this);
                                } else {
                                        finish();
                                }
                        });
                } else {
                        // Detaches the keyboard listener on this path before the default back
                        // handling closes the screen.
                        if (mGlobalLayoutListener != null) {
                                getWindow().getDecorView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(mGlobalLayoutListener);
                        }
                        super.onBackPressed();
                }
        }

        @Override
        public void initViews(View view) {
                // The layout has its own header (titleTv, tabs, uploadTv), so the base title bar
                // is hidden.
                getTitleBarHelper().hideTitleBar();

                uploadTv = (TextView) findViewById(R.id.uploadTv);
                uploadTv.setOnClickListener(v -> {
                        // enablePub false means isDynamicPublish was false at the last check, so
                        // nothing is sent.
                        if (!enablePub) {
                                AppToast.showCustomText1(mContext, "请输入内容");
                                return;
                        }
                        long curTime = System.currentTimeMillis();
                        // Taps within 1000 ms of the last accepted tap are ignored, and clickTime
                        // moves only on accepted taps; e.g. taps at t, t+600 and t+1200 ms send at
                        // t and t+1200.
                        if (curTime - clickTime > 1000) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_send");
                                clickTime = curTime;

                                // A user with no stored phone who has never seen the bind prompt
                                // gets it once; the flag is stored at once so the prompt never
                                // repeats, and this tap publishes only through the dialog's
                                // callback.
                                if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) &&
                                        !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)
                                ) {
                                        DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                                                @Override
                                                public void onClick(View dialog, View view) {
                                                        startPublish();
                                                }
                                        });
                                        UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                                        return;
                                }

                                // An edit may not change the attachment kind: the edited post's
                                // first annex type must equal the current annexType. Example: an
                                // image post (2) whose images were all removed has annexType -1,
                                // so it toasts "select images" and stops.
                                if (editDynamicEntity != null) {
                                        AnnexEntity annexForEdit = getFirstAnnexForEditDynamic();
                                        if (annexForEdit != null) {
                                                int annexType = annexForEdit.getAnnexType();
                                                if (annexType != this.annexType) {
                                                        if (annexType == 1) {
                                                                AppToast.showCustomText1(mContext, "请选择视频");
                                                        } else if (annexType == 2) {
                                                                AppToast.showCustomText1(mContext, "请选择图片");
                                                        } else if (annexType == 3) {
                                                                AppToast.showCustomText1(mContext, "请录制语音");
                                                        } else if (annexType == 6) {
                                                                AppToast.showCustomText1(mContext, "请选择音乐");
                                                        }
                                                        // Returns on any mismatch, including kinds with no
                                                        // toast such as a link.
                                                        return;
                                                }
                                        }
                                        //原动态有内容时要求输入内容, 没输入内容不能再次发布
                                        if (!TextUtils.isEmpty(editDynamicEntity.getContent())) {
                                                if (TextUtils.isEmpty(publishInput
                                                        .getText()
                                                        .toString()
                                                        .trim())
                                                ) {
                                                        AppToast.showCustomText1(mContext, "请输入内容");
                                                        return;
                                                }
                                        }
                                }

                                startPublish();
                        }
                });

                rootLl = findViewById(R.id.rootLl);
                // View lookups; every field found here is used by initPublishView and addListener,
                // which run afterwards.
                groupSelectView = (V6000SelectGroupView) findViewById(R.id.groupSelectView);


                titleTv = (TextView) findViewById(R.id.titleTv);
                tabCl = (ViewGroup) findViewById(R.id.tabCl);
                articleTabTv = (TextView) findViewById(R.id.articleTabTv);
                qaTabTv = (TextView) findViewById(R.id.qaTabTv);

                menuAnnexView = (PublishMenuAnnexView) findViewById(R.id.menuAnnexView);

                bottomLl = (ViewGroup) findViewById(R.id.bottomLl);
                publishBottomView = (PublishBottomView) findViewById(R.id.publishBottomView);
                publishMenu = (ViewGroup) findViewById(R.id.publishMenu);

                gallerySelectFl = (ViewGroup) findViewById(R.id.gallerySelectFl);
                linkFl = (FrameLayout) findViewById(R.id.linkFl);

                voiceAnnexView = (PublishAnnexVoiceView) findViewById(R.id.voiceAnnexView);
                galleryAnnexView = (PublishAnnexGalleryView) findViewById(R.id.galleryAnnexView);
                musicAnnexView = (PublishAnnexMusicView) findViewById(R.id.musicAnnexView);
                linkAnnexView = (PublishAnnexLinkView) findViewById(R.id.linkAnnexView);

                albumAnnexView = (PublishAnnexAlbumView) findViewById(R.id.albumAnnexView);
                tingAnnexView = (PublishAnnexTingInfoView) findViewById(R.id.tingAnnexView);
                activityLinkView = (PublishAnnexLinkInfoView) findViewById(R.id.activityLinkView);
                articleAlbumView = (PublishAnnexArticleAlbumView) findViewById(R.id.articleAlbumView);

                liveAnnexView = (PublishAnnexLiveView) findViewById(R.id.liveAnnexView);
                ktvAnnexView = (PublishAnnexKtvView) findViewById(R.id.ktvAnnexView);
                operationActivityAnnexView = (PublishAnnexActivityView) findViewById(R.id.operationActivityAnnexView);
                medalView = ((PublishMedalView) findViewById(R.id.medalAnnexView));
                usercardAnnexView = ((PublishUserCardView) findViewById(R.id.usercardAnnexView));
                offlineEventView = ((PublishOfflineEventView) findViewById(R.id.offlineEventView));
                topicInfoAnnexView = ((PublishAnnexTopicInfoView) findViewById(R.id.topicInfoAnnexView));

                //*************转发作品***********************

                forwardAnnexView = (RelativeLayout) findViewById(R.id.forwardRl);

                forwardContentView = (ForwardContentView) findViewById(R.id.forwardContentView);
                forwardGalleryView = (ForwardGalleryView) findViewById(R.id.forwardGalleryView);
                forwardMusicView = (ForwardMusicView) findViewById(R.id.forwardMusicView);
                forwardVoiceView = (ForwardVoiceView) findViewById(R.id.forwardVoiceView);
                forwardLinkView = (ForwardLinkView) findViewById(R.id.forwardLinkView);
                forwardTingView = (ForwardTingView) findViewById(R.id.forwardTingView);

                forwardArticleView = (ForwardArticleView) findViewById(R.id.forwardArticleView);
                forwardArticleAlbumView = (ForwardArticleAlbumView) findViewById(R.id.forwardArticleAlbumView);
                forwardTopicView = (ForwardTopicView) findViewById(R.id.forwardTopicView);

                //*************转发作品***********************

                titleInput = (NestEditText) findViewById(R.id.titleInput);

                nsv = findViewById(R.id.nsv);
                hideKeyboardIv = (ImageView) findViewById(R.id.hideKeyboardIv);
                backOldVersionTv = (TextView) findViewById(R.id.backOldVersionTv);

                publishInput = (PublishInputText) findViewById(R.id.publishInput);
                forwardParamsTv = findViewById(R.id.forwardParamsTv);

                answerTipsView = findViewById(R.id.answerTipsView);
                publishUnNameView = findViewById(R.id.unNameView);


                // Prefilled text goes in first; initPublishView may overwrite it for edits and
                // some share modes.
                if (!TextUtils.isEmpty(content)) {
                        publishInput.setText(content);
                }
                // Lets the body scroll inside its own bounds.
                publishInput.setMovementMethod(ScrollingMovementMethod.getInstance());

                // Order matters: initPublishView needs every view found above, and addListener
                // attaches the text watchers after the initial text is set, so filling the fields
                // does not run them; initPublishView sets the button state itself instead.
                initPublishView();

                addListener();

                // Starts the keyboard watcher that places hideKeyboardIv.
                listenerKeyboardHeight();

        }

        @Override
        public void loadData() {
                // Factories give each view model the application; both are scoped to this
                // activity.
                mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(getApplication())).get(
                        DiscoveryPublishViewModel.class);

                discoveryViewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(
                        DiscoveryViewModel.class);

                mViewModel.getBeforeWorkObservable().observe(this, new Observer<String>() {

                        @Override
                        public void onChanged(String response) {
                                try {
                                        // The reply is a JSON object with lead-text arrays for new
                                        // and old users, repost texts, isAbTest and workNum.
                                        JSONObject resultObj = new JSONObject(response);
                                        JSONArray forwardWorkText = resultObj.optJSONArray("forwardWorkText");

                                        boolean isAbTest = resultObj.optBoolean("isAbTest");
                                        int workNum = resultObj.optInt("workNum");

                                        // Users within their first 3 days get a random hint from
                                        // newUserLeadText, others from oldUserLeadText; nextInt(n)
                                        // picks an index from 0 to n-1, e.g. n 4 gives 0 to 3.
                                        if (ABTestUtils.isUserWithin3Days()) {
                                                JSONArray newUserLeadText = resultObj.optJSONArray("newUserLeadText");
                                                int newNum = new Random().nextInt(newUserLeadText.length());
                                                publishInput.setHint(newUserLeadText.getString(newNum));
                                        } else {
                                                JSONArray oldUserLeadText = resultObj.optJSONArray("oldUserLeadText");
                                                int oldNum = new Random().nextInt(oldUserLeadText.length());
                                                publishInput.setHint(oldUserLeadText.getString(oldNum));
                                        }


                                        // A random repost text replaces the body only when
                                        // reposting and the server sent at least one option.
                                        if (forwardWorkText != null && forwardWorkText.length() > 0)
                                                if (forwardDynamicEntity != null) {
                                                        int fowRandomNum = new Random().nextInt(forwardWorkText.length());
                                                        publishInput.setText(forwardWorkText.getString(fowRandomNum));
                                                }

                                        // The header tabs and topic row follow workNum only in the
                                        // test group.
                                        if (isAbTest) {
                                                displayUIBasedOnUserConditions(workNum);
                                        }

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                // Edits skip the pre-publish request, so the hint and tab logic above never runs
                // for them.
                if (editDynamicEntity == null) {
                        mViewModel.beforeSaveWork(mContext);
                }
                discoveryViewModel.getInspectDiscoveryQAObservable().observe(this, new Observer<InspectDiscoveryQABean>() {
                        @Override
                        public void onChanged(InspectDiscoveryQABean bean) {
                                // Null results are ignored; otherwise the user either goes to the
                                // ask page or sees the limit dialog.
                                if (bean != null) {
                                        if (bean.getCanAsk()) {
                                                ARouter.getInstance().build("/app/DiscoveryAskQActivity")
                                                        .navigation(mContext);
                                        } else {
                                                DialogManage.getInstance()
                                                        .askLimitErrorDialog(V6000PublishActivity.this.mContext);
                                        }
                                        // Stores the coin values for asking only when the list is
                                        // non-empty.
                                        if (bean.getCoin().size() > 0) {
                                                AskCoinUtil.INSTANCE.saveAskCoin(bean.getCoin());
                                        }
                                }
                        }
                });

        }

        /**
         * Scroll container; touching it hides the keyboard.
         */
        private View nsv;

        /**
         * Attaches focus, text and click handlers; it depends on every view found in initViews.
         */
        private void addListener() {
                // 标题获取焦点  隐藏标签和文章
                titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                                // Both gaining and losing focus hide the header tabs.
                                setTitleTabVisible(false);
                        }
                });
                publishInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                                setTitleTabVisible(false);
                        }
                });

                titleInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Re-checks isDynamicPublish on every title change; the title
                                // itself is not part of that check.
                                if (!isDynamicPublish()) {
                                        unEnableUploadBtn();
                                } else {
                                        enablehUploadBtn();
                                }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                                // Cuts the title to 60 characters and moves the cursor to the end;
                                // setText runs this watcher again, but 60 characters no longer
                                // exceed the limit, so it stops. Example: pasting 75 characters
                                // keeps the first 60.
                                if (!TextUtils.isEmpty(editable) && editable.length() > 60) {
                                        titleInput.setText(editable.subSequence(0, 60));
                                        titleInput.setSelection(60);
                                        AppToast.showShortText(mContext,
                                                String.format("标题最多%d个字", 60));
                                }

                                // Bold while the title has text, normal when empty.
                                if (editable.length() > 0) {
                                        titleInput.setTypeface(Typeface.DEFAULT_BOLD);
                                } else {
                                        titleInput.setTypeface(Typeface.DEFAULT);
                                }
                        }
                });
                publishInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Re-checks the send state on every body change, which is how
                                // typing the first character enables sending.
                                if (!isDynamicPublish()) {
                                        unEnableUploadBtn();
                                } else {
                                        enablehUploadBtn();
                                }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                                // The watcher removes itself before setText so truncation does not
                                // call it again, and re-adds itself afterwards.
                                publishInput.removeTextChangedListener(this);
                                // Example: 2,050 characters become the first 2,000, with the
                                // cursor at the end and a toast.
                                if (!TextUtils.isEmpty(editable) && editable.length() > MAX_TEXT_COUNT) {
                                        publishInput.setText(editable.subSequence(0, MAX_TEXT_COUNT));
                                        publishInput.setSelection(MAX_TEXT_COUNT);
                                        AppToast.showShortText(mContext,
                                                String.format("最多输入%d个字，请修改后提交", MAX_TEXT_COUNT));
                                }
                                publishInput.addTextChangedListener(this);
                        }
                });

                nsv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                // Only the press is consumed; the keyboard closes as soon as the
                                // user touches empty space.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        // 点击空白处时关闭输入法
                                        CommonUtils.hideSoftInput(mContext, publishInput);
                                        return true;
                                }
                                return false;
                        }
                });

                //===========================================================
                //                  发布都存在的功能
                //===========================================================

                gallerySelectFl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Alpha other than 1 means refreshAnnexSelectUI locked this entry
                                // while editing a post of another kind.
                                if (gallerySelectFl.getAlpha() != 1f) {
                                        AppToast.showCustomText1(mContext, "不可修改作品类型");
                                        return;
                                }
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_content_pic");
                                setTitleTabVisible(false);

                                // remainSize is the pick limit: new posts and edits of non-video
                                // posts get 20 minus the current count, e.g. 5 images leave 15,
                                // while edits of a video post keep 0. defMediaType is 1 only while
                                // nothing is selected.
                                int remainSize = 0;
                                int defMediaType = selectedList.size() > 0 ? 0 : 1;
                                int freeSize = 20 - selectedList.size();
                                AnnexEntity firstAnnex = getFirstAnnexForEditDynamic();
                                if (firstAnnex != null) {
                                        if (firstAnnex.getAnnexType() != 1) {
                                                defMediaType = 0;
                                                remainSize = freeSize;
                                        }
                                } else {
                                        remainSize = freeSize;
                                }
                                // New picks are appended; the first returned file's media type (2
                                // is video) chooses annex type 1 or 2.
                                GalleryUtil.startGalleryForMedia(V6000PublishActivity.this, "社区发布", remainSize, defMediaType, albumFiles -> {
                                        if (albumFiles != null && albumFiles.size() > 0) {
                                                selectedList.addAll(albumFiles);
                                                if (albumFiles.get(0).getMediaType() == 2) {
                                                        refreshAnnexSelectUI(1);
                                                } else {
                                                        refreshAnnexSelectUI(2);
                                                }
                                        }
                                });
                        }
                });

                linkFl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (linkFl.getAlpha() != 1f) {
                                        AppToast.showCustomText1(mContext, "不可修改作品类型");
                                        return;
                                }
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_content_link");
                                setTitleTabVisible(false);
                                hiddenSoftKeyboard();
                                // Shows the link editor at once as type 5; its listener switches
                                // to -1 when the editor is closed and re-applies 5 after a parse
                                // so haveData reaches the send button state.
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
                                // Shows the animated link guide while the stored first-time flag
                                // allows; the flag changes only if the user ticks the never-again
                                // box before confirming.
                                if (APPSharedUtils.getFirstXX(mContext, SpContants.PUBLISH_LINK_GUIDE_SHOW)) {
                                        ADialog
                                                .newBuilder()
                                                .with(mContext)
                                                .width(1.0f)
                                                .outsideTouchable(false)
                                                .height(-1f)
                                                .layoutId(R.layout.layout_link_guide_dialog)
                                                .viewFetcher(new OnViewFetcher() {
                                                        @Override
                                                        public void onFetcher(View v, DismissController controller) {
                                                                ImageView guideIv = v.findViewById(R.id.guideIv);
                                                                // The GIF address is the remote file base joined
                                                                // with a string resource path.
                                                                Glide.with(mContext)
                                                                        .asGif()
                                                                        .load(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_publish_link))
                                                                        .apply(new RequestOptions().fitCenter())
                                                                        .into(guideIv);
                                                                // Corner radius is 5 times the scaled density, e.g.
                                                                // 15 px at density 3.0.
                                                                guideIv.setOutlineProvider(new ViewOutlineProvider() {
                                                                        @Override
                                                                        public void getOutline(View view, Outline outline) {
                                                                                outline.setRoundRect(0, 0, view.getWidth(), view
                                                                                        .getHeight(), 5*mContext.getResources().getDisplayMetrics().scaledDensity);
                                                                        }
                                                                });
                                                                // Clipping is needed so the GIF is drawn inside the
                                                                // rounded outline.
                                                                guideIv.setClipToOutline(true);
                                                        }
                                                })
                                                .viewOnClickListener(R.id.neverTipsTv, new OnClickListener() {
                                                        @Override
                                                        public void onClick(View view, DismissController controller) {
                                                                TextView neverTipsTv = (TextView) view;
                                                                // Toggles the never-again box; only its state at
                                                                // confirm time counts.
                                                                if (neverTipsTv.isSelected()) {
                                                                        neverTipsTv.setSelected(false);
                                                                } else {
                                                                        neverTipsTv.setSelected(true);
                                                                }
                                                        }
                                                })
                                                .viewOnClickDismissListener(R.id.confirmTv, (view, baseDialog) -> {
                                                        // Confirm reads the box; cancel closes the dialog
                                                        // without storing anything.
                                                        TextView neverTipsTv = view.findViewById(R.id.neverTipsTv);
                                                        if (neverTipsTv.isSelected()) {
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

                articleTabTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_article");
                                // The article editor gets the bottom bar's topic, not the intent
                                // topic, so a change made here carries over.
                                TopicEntity selectTopic = publishBottomView.getSelectTopic();
                                ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                                        .withSerializable("ISLAND", islandBean)
                                        .withSerializable("TOPIC", selectTopic)
                                        .withInt("from", from)
                                        .navigation(mContext);
                        }
                });

                qaTabTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_anwser");
                                // The result comes back through the observer set in loadData.
                                discoveryViewModel.inspectDiscoveryQa(mContext);
                        }
                });

                findViewById(R.id.backIV).setOnClickListener((v) -> {
                        // The back icon goes through the same confirm logic as the system back
                        // key.
                        onBackPressed();
                });

                hideKeyboardIv.setOnClickListener((v -> {
                        hiddenSoftKeyboard();
                }));

                //===========================================================
                //                  发布都存在的功能
                //===========================================================

                backOldVersionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Analytics event for the back-to-old link.
                                MobAgentUtils.addAgent(mContext, "xqd_community_release_b_content_backold");

                                // Reopens the older publish screen with this intent's extras plus
                                // isBackOldVersion true, so every share mode and prefill carries
                                // over.
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                        .with(getIntent().getExtras())
                                        .withBoolean("isBackOldVersion", true)
                                        .navigation(mContext, new FinishNavigationCallback(mContext) {
                                        });

                        }
                });

        }

        /**
         * 隐藏软键盘
         */
        @Override
        public void hiddenSoftKeyboard() {
                // Hides the keyboard using the body box as the focus view.
                CommonUtils.hideSoftInput(this, publishInput);
        }

        /**
         * Watches layout passes to detect the keyboard showing or hiding and places hideKeyboardIv
         * just above it.
         */
        private void listenerKeyboardHeight() {

                final View decorView = getWindow().getDecorView();
                decorView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                // Last seen keyboard state, so each show or hide is handled once
                                // instead of on every layout pass.
                                private int lastType = 0;//0:默认,1:弹出,2:隐藏
                                /**
                                 * ActionBar高度
                                 */
                                private int ACTION_BAR_HEIGHT =
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f,
                                                getResources().getDisplayMetrics());

                                @Override
                                public void onGlobalLayout() {
                                        // The listener detaches while it runs and re-attaches at
                                        // the end, so it keeps firing on later layout passes.
                                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        //软键盘弹出
                                        if (lastType != 1 && CommonUtils.isShowSoftInput(mContext)) {
                                                lastType = 1;
                                                //获取Activity可以使用的显示高度(percentHeight会随着弹出、隐藏软键盘的变化而变化)
                                                Rect rect = new Rect();
                                                decorView.getWindowVisibleDisplayFrame(rect);
                                                // Visible window height; e.g. root height 2,000 px
                                                // with a visible frame of 1,200 px gives a bottom
                                                // margin of 800 px, lifting the button to the
                                                // keyboard's top edge.
                                                int percentHeight = rect.bottom - rect.top;
                                                hideKeyboardIv.setVisibility(View.VISIBLE);
                                                ((LinearLayout.LayoutParams) hideKeyboardIv.getLayoutParams()).bottomMargin =
                                                        rootLl.getHeight()
                                                                - percentHeight;
                                        } else if (lastType != 2 && !CommonUtils.isShowSoftInput(mContext)) {
                                                //软键盘隐藏
                                                lastType = 2;
                                                ((LinearLayout.LayoutParams) hideKeyboardIv.getLayoutParams()).bottomMargin = 0;
                                                // On hide the margin returns to 0 and the button is
                                                // removed from layout.
                                                hideKeyboardIv.setVisibility(View.GONE);
                                        }
                                        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                                        // Debug log of the scroll container height.
                                        LogUtil.d("nsvHeight:" + nsv.getHeight());
                                }
                        });
        }

        @Override
        public Object layout() {
                // Layout resource for this screen.
                return R.layout.activity_v6000_publish;
        }

        /**
         * Fills the form from the fields read by initParams: the edited post if any, the group,
         * topics, the bottom bar, the attachment area, the send state, and finally the one share
         * mode that applies.
         */
        public void initPublishView() {
                backOldVersionTv.setVisibility(isBackOldVersion ? View.VISIBLE : View.GONE);
                publishMenu.setVisibility(View.VISIBLE);

                List<TopicEntity> topicList = new ArrayList<>();
                List<SelectInterestBean> cateList = new ArrayList<>();
                String location = "";
                // Edit path: title, body, group, topics, location and the first annex are copied
                // from the edited post.
                if (editDynamicEntity != null) {

                        if (!TextUtils.isEmpty(editDynamicEntity.getTitle())) {
                                titleInput.setText(editDynamicEntity.getTitle());
                        }

                        publishInput.setText(editDynamicEntity.getContent());

                        // The edited post's group is used only when it has a non-empty id.
                        if (editDynamicEntity.getGroupInfo() != null && !TextUtils.isEmpty(editDynamicEntity.getGroupInfo().getGid())) {
                                this.islandBean = editDynamicEntity.getGroupInfo();
                        }

                        List<DiscoveryDynamicTopic> discoveryDynamicTopics = editDynamicEntity.getAllIsTopic();
                        if (null == discoveryDynamicTopics) {
                                discoveryDynamicTopics = new ArrayList<>();
                        }
                        for (DiscoveryDynamicTopic contentIsTopic : discoveryDynamicTopics) {
                                topicList.add(contentIsTopic.topic);
                        }
                        location = editDynamicEntity.getLocation();
                        List<AnnexEntity> mAnnexEntities = editDynamicEntity.getPics();
                        if (mAnnexEntities != null && mAnnexEntities.size() > 0) {
                                AnnexEntity firstAnnex = mAnnexEntities.get(0);

                                // The first annex type becomes annexType for the whole post; later
                                // annexes are read only for images.
                                annexType = firstAnnex.getAnnexType();
                                if (annexType == 2) {   //图片
                                        for (AnnexEntity annexEntity : mAnnexEntities) {
                                                AlbumFile albumFile = new AlbumFile();
                                                albumFile.setPath(annexEntity.getBaseUrl());
                                                // Annex ids are parsed to int for AlbumFile; server
                                                // annexes keep their http paths, which createParams
                                                // treats as already uploaded.
                                                albumFile.setId(Integer.parseInt(annexEntity.getAnnexId()));
                                                albumFile.setMediaType(1);
                                                selectedList.add(albumFile);
                                        }
                                } else if (annexType == 1) {  //视频
                                        // A video post keeps only its first annex.
                                        AlbumFile albumFile = new AlbumFile();
                                        albumFile.setPath(firstAnnex.getBaseUrl());
                                        albumFile.setId(Integer.parseInt(firstAnnex.getAnnexId()));
                                        albumFile.setCoverUrl(firstAnnex.getCoverUrl());
                                        albumFile.setMediaType(2);
                                        albumFile.setDuration(firstAnnex.getDuration());
                                        selectedList.add(albumFile);
                                } else if (annexType == 3) {  //录音
                                        // Recording fields feed the voice view later through
                                        // refreshAnnexSelectUI(3).
                                        audioId = Integer.parseInt(firstAnnex.getAnnexId());
                                        audioPath = firstAnnex.getBaseUrl();
                                        audioDuration = firstAnnex.getDuration();
                                } else if (annexType == 6) { //音频
                                        musicId = firstAnnex.getAnnexId();
                                        musicPath = firstAnnex.getBaseUrl();
                                        musicCoverUrl = firstAnnex.getCoverUrl();
                                        musicArtist = firstAnnex.getAuthor();
                                        musicTitle = firstAnnex.getAnnexTitle();
                                        musicDuration = firstAnnex.getDuration();
                                        // The music view gets mode 2 and a delete callback that
                                        // returns to no attachment.
                                        musicAnnexView.setData(
                                                2,
                                                musicId,
                                                musicPath,
                                                musicCoverUrl,
                                                musicTitle,
                                                musicArtist,
                                                musicDuration,
                                                () -> refreshAnnexSelectUI(-1));
                                }

                        } else {
                                //刷新标题栏的作品展示
                                refreshAnnexSelectUI(0);
                        }

                        if (editDynamicEntity.getSelectCateIds() != null) {
                                cateList.addAll(editDynamicEntity.getSelectCateIds());
                        }
                        // Edits never show the header tabs.
                        setTitleTabVisible(false);
                } else if (topicEntity != null) {
                        topicList.add(topicEntity);
                }

                // A group with a non-empty id preselects the group chat option and shows the group
                // name.
                if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
                        groupSelectView.init(true);
                        refreshSelectIslandUI();
                }

                String type = "PAGE_TYPE_NORMAL_PUBLISH";

                if (topicList.size() > 0) {
                        // A first topic with unType 4 switches the bottom bar to answer mode.
                        if (topicList.get(0).getUnType() == 4) {
                                // 第一次显示提示
                                if (!SpManager.getCommonInstance().getBoolean("show_publish_answer_tips")) {
                                        answerTipsView.setVisibility(View.VISIBLE);
                                        answerTipsView.findViewById(R.id.closeAnswerTipsIv).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        answerTipsView.setVisibility(View.GONE);
                                                        SpManager.getCommonInstance().putBoolean("show_publish_answer_tips", true);

                                                }
                                        });
                                }
                                type = "PAGE_TYPE_ANSWER_PUBLISH";
                        }
                }


                // Sets the label of the attachment menu.
                menuAnnexView.init("发布动态");

                // Bottom bar setup: picking a topic or another item hides the header tabs, and
                // picking letter paper or music opens a preview of the post.
                publishBottomView.init(type, "动态", menuAnnexView, new PublishBottomView.OnMenuItemCallBack() {
                        @Override
                        public void selectTopic() {
                                setTitleTabVisible(false);
                        }

                        @Override
                        public void selectOther(int topicFlag) {
                                setTitleTabVisible(false);
                        }

                        @Override
                        public void selectPaperOrMusic(int type) {
                                // Paper (type 1) or music needs content first; when sending is not
                                // allowed a dialog explains this and nothing else happens.
                                if (!enablePub) {
                                        ADialog
                                                .newBuilder()
                                                .with(mContext)
                                                .layoutId(R.layout.dialog_know_base)
                                                .viewText(R.id.titleTv, "温馨提示")
                                                .viewText(R.id.tvContent,
                                                        String.format("请先写完内容再选择合适的%s", type == 1 ? "信纸" : "音乐"))
                                                .viewText(R.id.tvConfirm, "我知道了")
                                                .viewOnClickDismissListener(R.id.tvConfirm, null)
                                                .width(0.8f)
                                                .show();

                                        return;
                                }

                                try {
                                        MobAgentUtils.addAgent(mContext, type == 1 ? "xqd_community_release_b_content_" +
                                                "paper" : "xqd_community_release_b_content_music");
                                        // Builds a throwaway post for the preview page only;
                                        // createParams runs here with an empty title and, for
                                        // local videos, still writes a cover frame to the cache.
                                        DiscoveryDynamicEntity dynamicEntity = new DiscoveryDynamicEntity();
                                        String text = publishInput.getText().toString();
                                        ParamsBuilder paramsBuilder = createParams("", text);
                                        if (forwardDynamicEntity != null) {
                                                dynamicEntity.setForwardId(forwardDynamicEntity == null ? 0 :
                                                        forwardDynamicEntity.getId());

                                                ForwardEntity forwardEntity;
                                                // A nested repost keeps its stored forward; an
                                                // article (type 8) uses the annex flagged isCover,
                                                // or no annex if none is flagged; other posts with
                                                // annexes use the first one; posts without annexes
                                                // get text only.
                                                if (forwardDynamicEntity.getForwardId() > 0) {
                                                        forwardEntity = forwardDynamicEntity.getForward();
                                                } else if (forwardDynamicEntity.getType() == 8) {
                                                        AnnexEntity annexEntity = null;
                                                        if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity
                                                                .getPics().size() > 0) {
                                                                for (AnnexEntity item : forwardDynamicEntity.getPics()) {
                                                                        if (item.isCover == 1) {
                                                                                annexEntity = item;
                                                                                break;
                                                                        }
                                                                }

                                                                forwardEntity = new ForwardEntity();
                                                                forwardEntity.annex = annexEntity;
                                                                forwardEntity.works = new ForwardEntity.WorksBean();

                                                                forwardEntity.works.content = forwardDynamicEntity.getContent();
                                                                forwardEntity.works.title = forwardDynamicEntity.getTitle();
                                                                forwardEntity.works.id = forwardDynamicEntity.getId();
                                                                forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                                                                forwardEntity.works.uid = forwardDynamicEntity.getUid();
                                                                forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                                                                forwardEntity.forwardId = forwardDynamicEntity.getId();
                                                        } else {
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
                                                        // Only the article branch copies the post type into
                                                        // works.
                                                        forwardEntity.works.type = forwardDynamicEntity.getType();

                                                } else if (forwardDynamicEntity.getPics() != null && forwardDynamicEntity.getPics()
                                                        .size() > 0) {
                                                        AnnexEntity first = forwardDynamicEntity.getPics().get(0);

                                                        forwardEntity = new ForwardEntity();
                                                        forwardEntity.annex = first;
                                                        forwardEntity.works = new ForwardEntity.WorksBean();

                                                        forwardEntity.works.content = forwardDynamicEntity.getContent();
                                                        forwardEntity.works.title = forwardDynamicEntity.getTitle();
                                                        forwardEntity.works.id = forwardDynamicEntity.getId();
                                                        forwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                                                        forwardEntity.works.uid = forwardDynamicEntity.getUid();
                                                        forwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                                                        forwardEntity.forwardId = forwardDynamicEntity.getId();
                                                } else {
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
                                                forwardEntity.status = true;
                                                dynamicEntity.setForward(forwardEntity);
                                        } else {
                                                if (editDynamicEntity != null) {
                                                        // Edits start from a clone of the edited post so its
                                                        // other fields reach the preview; the annex list is
                                                        // replaced below.
                                                        dynamicEntity = editDynamicEntity.clone();
                                                }
                                                List<AnnexEntity> mAnnexEntities = new ArrayList<>();
                                                for (DiscoveryAnnexEntity annexEntity : paramsBuilder.annexIds) {
                                                        AnnexEntity showAnnexEntity = new AnnexEntity();
                                                        showAnnexEntity.setAnnexId(annexEntity.id);
                                                        showAnnexEntity.setAnnexType(Integer.parseInt(annexEntity.type));
                                                        showAnnexEntity.setAnnexTitle(annexEntity.title);
                                                        showAnnexEntity.setAnnexContent(annexEntity.content);
                                                        showAnnexEntity.setCoverUrl(annexEntity.cover);

                                                        if (showAnnexEntity.getAnnexType() == 2 ||
                                                                showAnnexEntity.getAnnexType() == 1) {

                                                                // A cover containing "http" marks a server annex;
                                                                // for a server video createParams put the video URL
                                                                // in localThumb, which becomes baseUrl here.
                                                                if (annexEntity.cover != null && annexEntity.cover.contains("http")) {
                                                                        //服务器数据
                                                                        if (showAnnexEntity.getAnnexType() == 1) {
                                                                                showAnnexEntity.setBaseUrl(annexEntity.localThumb);
                                                                                showAnnexEntity.setCoverUrl(annexEntity.cover);
                                                                        } else {
                                                                                showAnnexEntity.setCoverUrl(annexEntity.cover);
                                                                                showAnnexEntity.setBaseUrl(annexEntity.cover);
                                                                        }
                                                                } else {
                                                                        // Local video: path holds the media id, which
                                                                        // VideoParser resolves to the file path, and the
                                                                        // cover is the frame saved by createParams.
                                                                        if (showAnnexEntity.getAnnexType() == 1) {
                                                                                showAnnexEntity.setBaseUrl(VideoParser.getMediaFileById(
                                                                                        APPConfigs
                                                                                                .getInstance()
                                                                                                .getAppContext(),
                                                                                        annexEntity.path).getPath());

                                                                                showAnnexEntity.setCoverUrl(annexEntity.localThumb);
                                                                        } else {
                                                                                showAnnexEntity.setBaseUrl(annexEntity.localThumb);
                                                                                //第一次缩略图与原图地址相同
                                                                                showAnnexEntity.setCoverUrl(annexEntity.localThumb);
                                                                        }
                                                                }

                                                        } else if (showAnnexEntity.getAnnexType() == 5) {
                                                                // Link annexes carry the URL as baseUrl plus the
                                                                // extra data.
                                                                showAnnexEntity.baseUrl = annexEntity.link;
                                                                showAnnexEntity.extraData = annexEntity.extraData;
                                                        }
                                                        mAnnexEntities.add(showAnnexEntity);
                                                }
                                                dynamicEntity.setPics(mAnnexEntities);
                                        }
                                        dynamicEntity.setContent(text);
                                        List<DiscoveryDynamicTopic> topicList = new ArrayList<>();
                                        // Preview topics come from the bottom bar, at most one.
                                        for (TopicEntity entity : getPubTopicList()) {
                                                DiscoveryDynamicTopic tp = new DiscoveryDynamicTopic();
                                                tp.topic = entity;
                                                topicList.add(tp);
                                        }
                                        if (topicList.size() > 0) {
                                                dynamicEntity.setIsTopic(topicList);
                                        }
                                        dynamicEntity.setGroupInfo(islandBean);
                                        // The preview gets the same unType the real post would
                                        // use.
                                        dynamicEntity.setUnType(getUnType());
                                        // The flag tells the preview it was opened from this
                                        // screen.
                                        ARouter.getInstance().build("/app/DiscoveryDynamicPreviewActivity")
                                                .withSerializable("dynamicEntity", dynamicEntity)
                                                .withBoolean("isV6000Publish", true)
                                                .navigation(mContext);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        ;
                }).setDefaultTopic(topicList.size() > 0 ? topicList.get(0) : null).setDefaultMenuList();

                if (!TextUtils.isEmpty(location)) {
                        // Restores the edited post's location in the menu.
                        menuAnnexView.addLocationAnnex(location);
                }

                // Edits cannot change location, tags or the bonus.
                if (editDynamicEntity != null) {
                        publishBottomView.setModifyLocation(false);
                        publishBottomView.setModifyTag(false);
                        publishBottomView.setModifyBonus(false);
                }

                // The filter limits typed input to MAX_TEXT_COUNT; the watcher also cuts longer
                // text set by code or paste.
                publishInput.setFilters(new InputFilter[] {
                        new PublishInputText.PublishInputFilter(MAX_TEXT_COUNT)
                });

                // Picks the first attachment view: selected media chooses 1 or 2; a repost hides
                // the menu and then shows the preview, in that order because refreshAnnexSelectUI
                // hides forwardAnnexView; otherwise annexType is applied, -1 for a new post or the
                // edited post's kind.
                if (selectedList.size() > 0) {
                        if (selectedList.get(0).getMediaType() == 2) {
                                refreshAnnexSelectUI(1);
                        } else {
                                refreshAnnexSelectUI(2);
                        }
                } else {
                        if (forwardDynamicEntity != null) {
                                refreshAnnexSelectUI(0);

                                refreshForwardView();
                        } else {
                                refreshAnnexSelectUI(annexType);
                        }
                }

                // Sets the send state once after the form is filled, since the watchers were not
                // attached yet.
                if (!isDynamicPublish()) {
                        unEnableUploadBtn();
                } else {
                        enablehUploadBtn();
                }

                // One mode is applied, tested in this order; every mode after the answer case
                // hides the attachment menu and shows its own card.
                if (isAnswerPublish) {
                        // The answer hint applies only when the entry source is 1.
                        if (from == 1) {
                                publishInput.setHint("回答字数越多，更可能获得精华优秀厉害奖，还能获得额外金币奖励…");
                        }
                } else if (isTopicPublish) {
                        // append keeps any prefilled CONTENT text, while several modes below use
                        // setText and replace it.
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
                        // The card gets the event id as a string and its cover.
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
                        tingAnnexView.setVisibility(View.VISIBLE);
                        tingAnnexView.setData(tingCoverUrl, tingTitle, tingContent, tingAlbumId, tingVoiceId);
                } else if (isActivityPublish) {
                        if (!TextUtils.isEmpty(defaultActivityTitle)) {
                                publishInput.setText(defaultActivityTitle);
                        }
                        publishMenu.setVisibility(View.GONE);
                        activityLinkView.setVisibility(View.VISIBLE);
                        activityLinkView.setData(activityImageurl, activityTitle, activityDesc, activityExtraData);
                        activityLinkView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        ARouter.getInstance().build("/app/WebActivity")
                                                .withTransition(0, 0).
                                                        withString("Web", activityPath)
                                                .navigation(mContext);
                                }
                        });
                } else if (isArticleAlbumPublish) {
                        publishMenu.setVisibility(View.GONE);
                        // Default body only when no CONTENT came in: one label when the album
                        // belongs to the current user (uid equal), another otherwise.
                        if (TextUtils.isEmpty(content)) {
                                if (UserConfig.getInstance().getUid().equals(articleAlbumUid)) {
                                        publishInput.setText("分享专栏");
                                } else {
                                        publishInput.setText("转发专栏");
                                }
                        }
                        articleAlbumView.setVisibility(View.VISIBLE);
                        articleAlbumView.setData(articleAlbumCover, articleAlbumTitle, articleAlbumDesc, articleAlbumAuthor,
                                articleAlbumId);
                } else if (isLivePublish) {
                        publishMenu.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(defaultLiveTitle)) {
                                publishInput.setText(defaultLiveTitle);
                        }
                        liveAnnexView.setVisibility(View.VISIBLE);
                        // The live card gets the cover and the room id; the other arguments are
                        // empty or default.
                        liveAnnexView.init(liveCover, "", 0, String.valueOf(liveId), "",
                                true, null);
                } else if (isKtvPublish) {
                        publishMenu.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(defaultKtvTitle)) {
                                publishInput.setText(defaultKtvTitle);
                        }

                        ktvAnnexView.setVisibility(View.VISIBLE);
                        ktvAnnexView.init(ktvCover, "", String.valueOf(ktvId), "", ktvType,
                                true, null);
                } else if (isOperationActivityPublish) {
                        publishMenu.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(defaultOperationActivityTitle)) {
                                publishInput.setText(defaultOperationActivityTitle);
                        }
                        operationActivityAnnexView.setVisibility(View.VISIBLE);
                        operationActivityAnnexView.init(operationActivityCover,
                                operationActivityUrl, true);
                } else if (isMedalPublish) {
                        publishMenu.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(defaultMedalTitle)) {
                                publishInput.setText(defaultMedalTitle);
                        }
                        medalView.setVisibility(View.VISIBLE);
                        medalView.init(medalH5Url);
                } else if (isLeaderboardNoticePublish) {
                        // Leaderboard notice: scans the local cover file, then adds it as an
                        // image. The UI update is posted to the main looper so it runs on the main
                        // thread whichever thread delivers the scan callback.
                        File localFile = new File(leaderboardNoticeCoverUrl);
                        new MediaSC(
                                mContext).scan(localFile, s -> {
                                AlbumFile albumFile = ImageParser.getMediaFileByPath(mContext,
                                        localFile.getPath());
                                List<AlbumFile> list = new ArrayList<>();
                                list.add(albumFile);
                                selectedList.addAll(list);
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

        /**
         * The body fills the space by default and shrinks to wrap content only when the repost
         * chain text is shown.
         */
        public void refreshForwardView() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                publishInput.setLayoutParams(layoutParams);

                // Without a repost only the height reset above takes effect.
                if (forwardDynamicEntity == null) {
                        return;
                }
                // Hides every card, then shows at most one below.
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

                List<AnnexEntity> mAnnexEntities = forwardDynamicEntity.getPics();
                AnnexEntity firstAnnex = null;
                ForwardEntity storageForwardEntity = null;

                // Same source rules as the preview builder: a nested repost reuses the stored
                // forward and leaves firstAnnex null; an article with annexes uses the isCover
                // one; other posts with annexes use the first.
                if (forwardDynamicEntity.getForwardId() > 0) {
                        storageForwardEntity = forwardDynamicEntity.getForward();
                } else if (forwardDynamicEntity.getType() == 8 && mAnnexEntities != null && mAnnexEntities.size() > 0) {
                        for (AnnexEntity item : mAnnexEntities) {
                                if (item.isCover == 1) {
                                        firstAnnex = item;
                                        break;
                                }
                        }

                        storageForwardEntity = new ForwardEntity();
                        storageForwardEntity.annex = firstAnnex;
                        storageForwardEntity.works = new ForwardEntity.WorksBean();

                        storageForwardEntity.works.content = forwardDynamicEntity.getContent();
                        storageForwardEntity.works.title = forwardDynamicEntity.getTitle();
                        storageForwardEntity.works.id = forwardDynamicEntity.getId();
                        storageForwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                        storageForwardEntity.works.uid = forwardDynamicEntity.getUid();
                        storageForwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                        storageForwardEntity.forwardId = forwardDynamicEntity.getId();
                } else if (mAnnexEntities != null && mAnnexEntities.size() > 0) {
                        firstAnnex = mAnnexEntities.get(0);

                        storageForwardEntity = new ForwardEntity();
                        storageForwardEntity.annex = firstAnnex;
                        storageForwardEntity.works = new ForwardEntity.WorksBean();

                        storageForwardEntity.works.content = forwardDynamicEntity.getContent();
                        storageForwardEntity.works.title = forwardDynamicEntity.getTitle();
                        storageForwardEntity.works.id = forwardDynamicEntity.getId();
                        storageForwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                        storageForwardEntity.works.uid = forwardDynamicEntity.getUid();
                        storageForwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                        storageForwardEntity.forwardId = forwardDynamicEntity.getId();
                }

                // The author label comes from the stored forward when present, else from the post
                // itself.
                String name = storageForwardEntity != null ? "@" + storageForwardEntity.works.nickname : "@" +
                        forwardDynamicEntity.getNickName();

                // Nested reposts always land on the article or text card, because firstAnnex stays
                // null for them.
                if (storageForwardEntity != null && storageForwardEntity.works.type == 8) {
                        forwardArticleView.setVisibility(View.VISIBLE);
                        forwardArticleView.setData(name, storageForwardEntity);
                } else {
                        if (forwardDynamicEntity.getType() == 8) {
                                forwardArticleView.setVisibility(View.VISIBLE);

                                // An article with no usable annex gets a text-only forward entity
                                // for its card.
                                if (storageForwardEntity == null) {
                                        storageForwardEntity = new ForwardEntity();
                                        storageForwardEntity.works = new ForwardEntity.WorksBean();

                                        storageForwardEntity.works.content = forwardDynamicEntity.getContent();
                                        storageForwardEntity.works.title = forwardDynamicEntity.getTitle();
                                        storageForwardEntity.works.id = forwardDynamicEntity.getId();
                                        storageForwardEntity.works.nickname = forwardDynamicEntity.getNickName();
                                        storageForwardEntity.works.uid = forwardDynamicEntity.getUid();
                                        storageForwardEntity.forwardUrl = forwardDynamicEntity.getShareUrl();
                                        storageForwardEntity.forwardId = forwardDynamicEntity.getId();
                                }

                                forwardArticleView.setData(name, storageForwardEntity);
                        } else if (firstAnnex == null) {
                                // The text card uses the repost's own forward URL and forward id,
                                // with title and content from the stored forward when present.
                                forwardContentView.setVisibility(View.VISIBLE);
                                if (storageForwardEntity != null) {
                                        forwardContentView.setData(forwardDynamicEntity.getForwardUrl(),
                                                forwardDynamicEntity.getForwardId(),
                                                name,
                                                storageForwardEntity.works.title, storageForwardEntity.works.content);
                                } else {

                                        forwardContentView.setData(forwardDynamicEntity.getForwardUrl(),
                                                forwardDynamicEntity.getForwardId(),
                                                name,
                                                forwardDynamicEntity.getTitle(), forwardDynamicEntity.getContent());
                                }
                        } else if (firstAnnex.getAnnexType() == 1
                                || firstAnnex.getAnnexType() == 2
                                || firstAnnex.getAnnexType() == 7
                                || firstAnnex.getAnnexType() == 4
                                || firstAnnex.getAnnexType() == 11) {
                                // Annex types 1, 2, 4, 7 and 11 use the gallery card; below, 3
                                // voice, 10 article album, 5 link, 6 music, 8 ting and 12 topic;
                                // any other type leaves only the empty container.
                                forwardGalleryView.setVisibility(View.VISIBLE);
                                forwardGalleryView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 3) {
                                forwardVoiceView.setVisibility(View.VISIBLE);
                                forwardVoiceView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 10) {
                                forwardArticleAlbumView.setVisibility(View.VISIBLE);
                                forwardArticleAlbumView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 5) {
                                forwardLinkView.setVisibility(View.VISIBLE);
                                forwardLinkView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 6) {
                                forwardMusicView.setVisibility(View.VISIBLE);
                                forwardMusicView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 8) {
                                forwardTingView.setVisibility(View.VISIBLE);
                                forwardTingView.setData(name, storageForwardEntity);
                        } else if (firstAnnex.getAnnexType() == 12) {
                                forwardTopicView.setVisibility(View.VISIBLE);
                                forwardTopicView.setData(name, storageForwardEntity);
                        }
                }
                // Repost chain text; with entries the body shrinks to wrap content so the chain
                // fits under it.
                if (forwardDynamicEntity.getForwardContent().size() > 0) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) publishInput.getLayoutParams();
                        layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        publishInput.setLayoutParams(layoutParams1);

                        forwardParamsTv.setVisibility(View.VISIBLE);

                        forwardParamsTv.setText("");
                        List<ForwardParamsInfo> preForwardEntityList = forwardDynamicEntity.getForwardContent();
                        // Reverses the returned list in place before building the text, so entries
                        // appear in the opposite order to how they are stored.
                        Collections.reverse(preForwardEntityList);
                        for (ForwardParamsInfo info : preForwardEntityList) {

                                // Entries without a uid or nickname are skipped.
                                if (TextUtils.isEmpty(info.uid) || TextUtils.isEmpty(info.nickname)) {
                                        continue;
                                }
                                String username = "@" + info.nickname;
                                forwardParamsTv.append("//");
                                SpannableString forwardSpan = new SpannableString(username);
                                // The span keeps the default click behaviour of ShowAllSpan.
                                SpannableAllTextView.ShowAllSpan clickSpan = new SpannableAllTextView.ShowAllSpan(mContext) {
                                        @Override
                                        public void onClick(View widget) {
                                                super.onClick(widget);
                                        }
                                };
                                forwardSpan.setSpan(clickSpan, 0, forwardSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                forwardParamsTv.append(forwardSpan);
                                forwardParamsTv.append(" " + info.content + " ");
                                Log.d(TAG, "preSpString: " + forwardSpan + " content: " + info.content);

                        }

                } else {
                        forwardParamsTv.setVisibility(View.GONE);
                }
        }

        /**
         * At most one topic: a copy of the bottom bar's selection with title, id, unType and talk
         * count, or an empty list when nothing is selected.
         */
        private ArrayList<TopicEntity> getPubTopicList() {
                ArrayList<TopicEntity> topicList = new ArrayList<>();
                TopicEntity selectTopic = publishBottomView.getSelectTopic();
                if (selectTopic != null) {
                        TopicEntity entity = new TopicEntity();
                        entity.setTitle(selectTopic.getTitle());
                        entity.setId(selectTopic.getId());
                        entity.setUnType(selectTopic.getUnType());
                        entity.setTalkNum(selectTopic.getTalkNum());
                        topicList.add(entity);
                }
                return topicList;
        }

        /**
         * Sets annexType and shows only the matching attachment view; -1 means none with the menu
         * shown, 0 means none with the menu hidden (reposts and edits without attachments).
         */
        public void refreshAnnexSelectUI(int type) {
                annexType = type;

                voiceAnnexView.setVisibility(View.GONE);
                forwardAnnexView.setVisibility(View.GONE);
                musicAnnexView.setVisibility(View.GONE);
                linkAnnexView.setVisibility(View.GONE);
                galleryAnnexView.setVisibility(View.GONE);

                // Runs after annexType is set, so the button state reflects the new kind.
                if (!isDynamicPublish()) {
                        unEnableUploadBtn();
                } else {
                        enablehUploadBtn();
                }

                if (type == -1) {
                        publishMenu.setVisibility(View.VISIBLE);
                        // When editing, both entries are dimmed and only the one matching the
                        // original kind is restored: 1 or 2 re-enables the gallery, 5 the link;
                        // recording or music edits keep both dimmed.
                        if (editDynamicEntity != null) {
                                AnnexEntity firstAnnex = getFirstAnnexForEditDynamic();
                                if (firstAnnex != null) {
                                        int annexType = firstAnnex.getAnnexType();
                                        gallerySelectFl.setAlpha(0.5f);
                                        linkFl.setAlpha(0.5f);
                                        switch (annexType) {
                                                case 1:
                                                case 2:
                                                        gallerySelectFl.setAlpha(1f);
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
                                // The voice view gets mode arguments 2 and 1, and its delete
                                // callback returns to no attachment.
                                voiceAnnexView.setData(2, 1, audioPath, audioDuration, new PublishAnnexVoiceView.OnAnnexVoiceListener() {
                                        @Override
                                        public void onPlayVoice() {

                                        }

                                        @Override
                                        public void onDelete() {
                                                refreshAnnexSelectUI(-1);
                                        }
                                });
                        } else if (type == 2 || type == 1) {
                                galleryAnnexView.setVisibility(View.VISIBLE);
                                // This activity is the gallery listener, so add and delete
                                // requests come back to onSelectGallery and onGalleryDeleteItem.
                                galleryAnnexView.setData(false, selectedList, this);
                        } else if (type == 6) {
                                // The music view already got its data in initPublishView; only its
                                // visibility changes here.
                                this.musicAnnexView.setVisibility(View.VISIBLE);
                        } else if (type == 5) {
                                linkAnnexView.setVisibility(View.VISIBLE);
                        }

                }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Each request code is handled only when result data came back.
                if (requestCode == REQUEST_CODE_SELECT_ISLAND && data != null) {
                        //选门户
                        this.islandBean = ((IslandBean) data.getSerializableExtra("island"));
                        refreshSelectIslandUI();
                } else if (requestCode == REQUEST_CODE_SELECT_TAG && data != null) {
                        ArrayList tagBeanList = data.getParcelableArrayListExtra("selectBeans");
                        menuAnnexView.addInterestTagAnnex(tagBeanList);
                } else if (requestCode == REQUEST_CODE_SEND_BONUS && data != null) {
                        // The extra is read as an int and widened to long.
                        long totalGold = data.getIntExtra("totalGold", 0);
                        int bId = data.getIntExtra("bid", 0);
                        int bonusNum = data.getIntExtra("bonusNum", 0);
                        menuAnnexView.addBonusAnnex(totalGold, bId, bonusNum);
                }
        }

        /**
         * Appends a group activity marker to the name when the group has a non-empty activity
         * notice.
         */
        public void refreshSelectIslandUI() {
                if (islandBean != null) {
                        if (!TextUtils.isEmpty(islandBean.getActivityNotice().getContent())) {
                                groupSelectView.setGroupName(islandBean.getName() + " [群活动]");
                        } else {
                                groupSelectView.setGroupName(islandBean.getName());
                        }
                }

        }

        /**
         * Reloads extras and rebuilds the views in place; loadData is not run again.
         */
        @Override
        public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);

                initParams();
                initViews(getTitleBarHelper().getRootView());
        }

        /**
         * true shows the tabs and makes send invisible while keeping its space; false shows the
         * title and send button and also hides the back-to-old link.
         */
        private void setTitleTabVisible(boolean needShow) {
                if (needShow) {
                        titleTv.setVisibility(View.GONE);
                        tabCl.setVisibility(View.VISIBLE);
                        uploadTv.setVisibility(View.INVISIBLE);
                } else {
                        titleTv.setVisibility(View.VISIBLE);
                        tabCl.setVisibility(View.GONE);

                        backOldVersionTv.setVisibility(View.GONE);
                        uploadTv.setVisibility(View.VISIBLE);
                }
        }

        /**
         * 将EditText中的敏感词标红
         *
         * @param edit           the editext containing the text
         * @param forbiddenWords the words to highlight
         */
        private void highlightForbiddenWords(EditText edit, List<String> forbiddenWords) {
                // Marks every match red, overlapping ones included, since the search resumes one
                // character after each hit; e.g. "aa" in "aaa" marks 0–2 and 1–3. Existing spans
                // are dropped because the builder starts from plain text.
                if (edit == null) {
                        return;
                }
                String text = edit.getText().toString();
                if (TextUtils.isEmpty(text)) {
                        return;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                for (String forbiddenWord : forbiddenWords) {
                        int index = text.indexOf(forbiddenWord);
                        while (index >= 0) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                                        index, index + forbiddenWord.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index = text.indexOf(forbiddenWord, index + 1);
                        }
                }
                // Set the highlighted text back to the EditText
                edit.setText(spannableStringBuilder);
                // Move the cursor to the end of the text
                edit.setSelection(spannableStringBuilder.length());
        }

        /**
         * Joins title and body for one server check; when both are empty the check is skipped and
         * the bonus step runs at once.
         */
        private void startPublish() {
                String publishContent = publishInput.getText().toString();
                String titleContent = titleInput.getText().toString();

                if (!TextUtils.isEmpty(titleContent + publishContent)) {
                        // The progress dialog is shown over the top activity and closed in both
                        // callbacks.
                        ProgressDialog.show(ActivityManager.getInstance().getLast(), false,
                                "发布中");
                        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).checkEditText(titleContent + publishContent)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<CheckRiskTextBean>(mContext) {
                                        @Override
                                        public void onSuccess(CheckRiskTextBean bean) throws Exception {
                                                ProgressDialog.cancel();

                                                // Status true means the text passed; publishing
                                                // continues with the bonus step.
                                                if (bean.isStatus()) {
                                                        startPublishWithBonds(titleContent, publishContent);
                                                } else if (bean.getViolationWords().size() > 0) {
                                                        // Both fields are highlighted with the same word
                                                        // list, and the dialog uses feedback type 13 for
                                                        // answers, 14 otherwise.
                                                        highlightForbiddenWords(titleInput, bean.getViolationWords());
                                                        highlightForbiddenWords(publishInput, bean.getViolationWords());
                                                        new RiskControlTipDialogManage.Builder()
                                                                .setContext(mContext)
                                                                .setWordTexts(bean.getViolationWords())
                                                                .setTipText("红字部分内容包含敏感词，请修改后再尝试")
                                                                .setFeedbackType(isAnswerPublish ? 13 : 14)
                                                                .setPageFrom(isAnswerPublish ? "社区写回答" : "社区动态发布")
                                                                .setEditWords(titleContent + publishContent)
                                                                .showImTextCheckDialog();
                                                } else {
                                                        // Any other rejection shows the server message and
                                                        // stops.
                                                        AppToast.showCustomText1(V6000PublishActivity.this, bean.getMsg());
                                                }
                                        }
                                }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                                ProgressDialog.cancel();
                                                // Only positive codes show the server message, and
                                                // the method returns true only for them.
                                                if (code > 0) {
                                                        AppToast.showCustomText1(mContext, msg);
                                                }
                                                return code > 0;
                                        }
                                });
                } else {
                        startPublishWithBonds(titleContent, publishContent);
                }
        }

        /**
         * Creates the coin bonus first when its total is above 0, because createParams reads
         * menuAnnexView.bid; e.g. a reply {"bid": 57} sets bid 57, which becomes the bonus id in
         * the params.
         */
        private void startPublishWithBonds(String titleContent, String publishContent) {
                if (menuAnnexView.totalGold > 0) {
                        RetrofitManager.getRetrofit()
                                .create(IAppApi.class)
                                .createBonusFromDiscovery(11, (int)menuAnnexView.totalGold,
                                        menuAnnexView.bounsNum)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(this.mContext) {
                                        public void onSuccess(String result) throws Exception {
                                                super.onSuccess(result);
                                                // Reads "bid" from the reply; optInt gives 0 if it
                                                // is missing, and createParams then sends no bonus.
                                                JSONObject resObject = new JSONObject(result);
                                                int bId = resObject.optInt("bid");
                                                menuAnnexView.bid = bId;
                                                startPublishActually(titleContent, publishContent);
                                        }
                                }, new com.eltaria.net.consumer.ThrowableConsumer(this.mContext) {
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                                // A failed bonus request closes the dialog and stops
                                                // the publish.
                                                ProgressDialog.cancel();
                                                if (code > 0) {
                                                        AppToast.showShortText(mContext, msg);
                                                }
                                                return code > 0;
                                        }
                                });
                } else {
                        startPublishActually(titleContent, publishContent);
                }
        }

        /**
         * Builds the params, then either starts an upload for local files or publishes directly;
         * in both cases it leaves through finishWhenPublish.
         */
        private void startPublishActually(String titleContent, String publishContent) {

                ParamsBuilder paramsBuilder = createParams(titleContent, publishContent);
                // localFileBean exists only when createParams found files not yet on the server.
                if (paramsBuilder.localFileBean != null) {
                        // 创建发布动态所需参数
                        Map<String, Object> publishParams = UploadFileProxy.getInstance()
                                .createPublishDynamicParams(islandBean, groupSelectView.isSelect(),
                                        paramsBuilder);

                        // tplId and bgmId are added only when set from the preview.
                        if (tplId > 0) {
                                publishParams.put("tplId", tplId);
                        }

                        if (bgmId > 0) {
                                publishParams.put("bgmId", bgmId);
                        }

                        // Upload choice: local images or video first (all files when the first
                        // file has media type 1, else only the first, a video), then a local
                        // recording, then a local music file; if none applies, it publishes
                        // directly with the params.
                        if (paramsBuilder.localFileBean.uploadFiles.size() > 0) {
                                if (paramsBuilder.localFileBean.uploadFiles.get(0).getMediaType() == 1) {
                                        UploadFileProxy.getInstance()
                                                .uploadImages(paramsBuilder.localFileBean.uploadFiles);
                                } else {
                                        UploadFileProxy.getInstance()
                                                .uploadSingleVideo(paramsBuilder.localFileBean.uploadFiles.get(0));
                                }
                        } else if (!TextUtils.isEmpty(paramsBuilder.localFileBean.audioPath) && !paramsBuilder.localFileBean.audioPath.startsWith("http")) {
                                // Passes the activity's audio fields; createParams copied the same
                                // values into localFileBean.
                                UploadFileProxy.getInstance()
                                        .uploadSingleVoiceAudio(String.valueOf(audioId), audioPath, audioDuration);
                        } else if (!TextUtils.isEmpty(paramsBuilder.localFileBean.musicPath) && !paramsBuilder.localFileBean.musicPath.startsWith("http")) {
                                UploadFileProxy.getInstance()
                                        .uploadSingleMusicFile(
                                                paramsBuilder.localFileBean.musicId,
                                                paramsBuilder.localFileBean.musicPath,
                                                paramsBuilder.localFileBean.musicDuration,
                                                paramsBuilder.localFileBean.musicArtist);
                        } else {
                                UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(),
                                        publishParams);
                        }
                        // finishWhenPublish does not wait for the upload or publish to finish
                        // here.
                        finishWhenPublish();
                } else {
                        // 创建发布动态所需参数
                        Map<String, Object> publishParams = UploadFileProxy.getInstance()
                                .createPublishDynamicParams(islandBean, groupSelectView.isSelect(),
                                        paramsBuilder);

                        if (tplId > 0) {
                                publishParams.put("tplId", tplId);
                        }

                        if (bgmId > 0) {
                                publishParams.put("bgmId", bgmId);
                        }

                        // Without local files the params go straight to the proxy.
                        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(),
                                publishParams);

                        finishWhenPublish();
                }
        }

        /**
         * Stores template and music ids from the preview and starts the normal send path,
         * including the text check and bonus step.
         */
        public void startPublishFromPreview(int tplId, int bgmId) {
                this.tplId = tplId;
                this.bgmId = bgmId;

                startPublish();
        }


        /**
         * Null when not editing or when the edited post has no annexes.
         */
        private AnnexEntity getFirstAnnexForEditDynamic() {
                if (editDynamicEntity == null) {
                        return null;
                }

                List<AnnexEntity> pics = editDynamicEntity.getPics();
                if (pics != null && pics.size() > 0) {
                        return pics.get(0);
                }
                return null;
        }

        /**
         * Item type sent with the post, tested in order: album, ting, activity, live, KTV and
         * topic shares give 5; operation activity, medal, user card and offline event give 1;
         * article album gives 9; then media, recording 7, music 5, link 5, plain text 2.
         */
        private int getRecItemType() {
                if (isAlbumPublish
                        || isTingPublish
                        || isActivityPublish
                        || isLivePublish
                        || isKtvPublish || isTopicPublish) {
                        return 5;
                } else if (isOperationActivityPublish
                        || isMedalPublish
                        || isUsercardPublish
                        || isOfflineEventPublish
                ) {
                        return 1;
                } else if (isArticleAlbumPublish) {
                        //文章专栏
                        return 9;
                } else if (selectedList != null && selectedList.size() > 0) {
                        // The longest video duration decides: above 300 gives 3, above 0 gives 4;
                        // e.g. videos of 120 and 400 give 400, so 3. Images alone give 6 with body
                        // text, else 1.
                        long duration = 0;
                        for (AlbumFile albumFile : selectedList) {
                                if (albumFile.getMediaType() == 2) {
                                        duration = Math.max(albumFile.getVideoDuration(), duration);
                                }
                        }
                        Log.d(TAG, "getRecItemType duration: " + duration);
                        if (duration > 300) {
                                return 3;
                        } else if (duration > 0) {
                                //短视频
                                return 4;
                        } else {
                                //有文字 就算图文
                                if (!TextUtils.isEmpty(publishInput.getText().toString()
                                        .trim())) {
                                        return 6;
                                }
                                //图集
                                return 1;
                        }
                } else if (annexType == 3) {
                        //录音
                        return 7;
                } else if (annexType == 6) {
                        //音乐
                        return 5;
                } else if (annexType == 5) {
                        //链接
                        return 5;
                } else {
                        //纯文本
                        return 2;
                }
        }

        /**
         * Order matters: answers and edits of a Q&A post give 19 first, then album 4, ting 8, live
         * 10, KTV 18 for ktvType 1 else 13, operation activity 11.
         */
        private int getUnType() {
                if (isAnswerPublish) {
                        return 19;
                }
                if (editDynamicEntity != null && editDynamicEntity.getQATopic() != null) {
                        return 19;
                }
                if (isAlbumPublish) {
                        //专辑
                        return 4;
                } else if (isTingPublish) {
                        //听书
                        return 8;
                } else if (isLivePublish) {
                        //直播
                        return 10;
                } else if (isKtvPublish) {
                        //ktv
                        return ktvType == 1 ? 18 : 13;
                } else if (isOperationActivityPublish) {
                        //运营活动
                        return 11;
                }

                // After those, an intent topic's own unType wins over everything below, so e.g. a
                // medal share with an intent topic gets the topic's value instead of 14.
                if (topicEntity != null) {
                        return topicEntity.getUnType();
                } else if (annexType == 6) {
                        return 6;//分享音乐
                } else if (annexType == 5 || isActivityPublish) {
                        return 5;//链接
                } else if (isMedalPublish) {
                        return 14;//徽章
                } else if (isUsercardPublish) {
                        //分享名片
                        return 15;
                } else if (isOfflineEventPublish) {
                        //线下活动
                        return 16;
                } else if (isTopicPublish) {
                        return 17;
                }
                // Plain posts default to 1.
                return 1;
        }

        /**
         * Builds the request for startPublishActually and the preview: shared fields first, then
         * one annex branch chosen by share mode or attachment kind, plus localFileBean for files
         * not on the server.
         */
        private ParamsBuilder createParams(String titleContent, String publishContent) {
                ArrayList<AlbumFile> uploadFileList = new ArrayList<>();
                ArrayList<DiscoveryAnnexEntity> discoveryAnnexEntities = new ArrayList<>();
                String location = "";
                String locationDu = "";
                // Location is sent only with an address name, and coordinates as
                // "longitude,latitude", e.g. "120.1,30.2".
                if (!TextUtils.isEmpty(menuAnnexView.addressName)) {
                        location = menuAnnexView.addressName;
                        locationDu = menuAnnexView.longitude + "," + menuAnnexView.latitude;
                }
                cateIds = menuAnnexView.getCateIds();

                ParamsBuilder param = new ParamsBuilder();

                param.setTitle(titleContent);
                param.setContent(publishContent);
                param.setTopicIds(getPubTopicList());
                param.setTopicId(topicEntity != null ? topicEntity.getId() : null);
                param.setIslandBean(islandBean);
                param.setOriginal(2);
                param.setLocation(location);
                param.setLocationDu(locationDu);
                param.setCateIds(cateIds);
                // Reposts always use item type 5; everything else uses getRecItemType.
                param.setItemType(forwardDynamicEntity != null ? 5 : getRecItemType());

                param.setUnType(getUnType());
                // wid is 0 for new posts and the edited post's id otherwise.
                param.setWid(editDynamicEntity != null ? editDynamicEntity.getId() : 0);
                param.setSendToGroupChat(groupSelectView.isSelect() ? 1 : 0);
                param.setFrom(from);

                // isShown is true only when the view and all its ancestors are visible.
                if (publishUnNameView.isShown()) {
                        param.setUnnamed(publishUnNameView.getUnName());
                }


                //{bid 金币领取id, bounsNum金币红包个数}
                if (menuAnnexView.bid > 0) {
                        // bid is above 0 only after startPublishWithBonds created a bonus.
                        param.setBonusId(menuAnnexView.bid);
                        param.setBonusNum(menuAnnexView.bounsNum);
                }

                // Topic, offline event, user card, album and activity shares return early with one
                // annex; the remaining share types reach the final return without entering the
                // media branches, since the chain is a single if-else.
                if (isTopicPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(pubTopicId);
                        discoveryAnnexEntity.type = String.valueOf(12);
                        discoveryAnnexEntity.cover = pubTopicCover;
                        discoveryAnnexEntity.title = pubTopicTitle;
                        discoveryAnnexEntity.content = pubTopicContent;
                        discoveryAnnexEntity.link = pubTopicLink;
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        //直接返回无需其他处理
                        return param;
                } else if (isOfflineEventPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        // The offline annex id is the card id, and its link holds the event id.
                        discoveryAnnexEntity.id = offlineCardId;
                        discoveryAnnexEntity.type = String.valueOf(2);
                        discoveryAnnexEntity.cover = offlineCoverUrl;
                        discoveryAnnexEntity.title = offlineEventBean.getTitle();
                        discoveryAnnexEntity.content = offlineEventBean.getBewrite();
                        discoveryAnnexEntity.link = String.valueOf(offlineEventBean.getId());
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        //直接返回无需其他处理
                        return param;
                } else if (isUsercardPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = cardId;
                        discoveryAnnexEntity.type = String.valueOf(2);
                        discoveryAnnexEntity.cover = cardCoverUrl;
                        // The user card title is the trimmed body text.
                        discoveryAnnexEntity.title = publishInput.getText().toString().trim();
                        discoveryAnnexEntity.link = cardUid;
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        //直接返回无需其他处理
                        return param;
                } else if (isAlbumPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = albumId;
                        discoveryAnnexEntity.type = String.valueOf(4);
                        discoveryAnnexEntity.cover = albumCoverUrl;
                        discoveryAnnexEntity.title = albumName;
                        discoveryAnnexEntity.link = albumH5Url;
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        //直接返回无需其他处理
                        return param;
                } else if (isActivityPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = "";
                        discoveryAnnexEntity.type = String.valueOf(5);
                        discoveryAnnexEntity.cover = activityImageurl;
                        discoveryAnnexEntity.title = activityTitle;
                        discoveryAnnexEntity.content = activityDesc;
                        discoveryAnnexEntity.link = activityPath;
                        discoveryAnnexEntity.extraData = activityExtraData;
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        //直接返回无需其他处理
                        return param;
                } else if (isArticleAlbumPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(articleAlbumId);
                        discoveryAnnexEntity.type = String.valueOf(10);
                        discoveryAnnexEntity.cover = articleAlbumCover;
                        discoveryAnnexEntity.title = articleAlbumTitle;
                        discoveryAnnexEntity.content = articleAlbumDesc;
                        //文章专栏
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                } else if (isLivePublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(liveId);
                        discoveryAnnexEntity.type = String.valueOf(11);
                        discoveryAnnexEntity.cover = liveCover;
                        //直播
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                } else if (isKtvPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(ktvId);
                        discoveryAnnexEntity.type = String.valueOf(11);
                        discoveryAnnexEntity.cover = ktvCover;
                        //ktv
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                } else if (isOperationActivityPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        // The operation activity annex uses type 2 with its own title, cover, link
                        // and id.
                        discoveryAnnexEntity.type = String.valueOf(2);
                        discoveryAnnexEntity.title = defaultOperationActivityTitle;
                        discoveryAnnexEntity.cover = operationActivityCover;
                        discoveryAnnexEntity.link = operationActivityUrl;
                        discoveryAnnexEntity.id = operationActivityId;
                        //运营活动
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                } else if (isMedalPublish) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        // The medal annex id is the file id; the medal id goes into single.
                        discoveryAnnexEntity.id = String.valueOf(medalFileId);
                        discoveryAnnexEntity.type = String.valueOf(2);
                        // 存放徽章id
                        discoveryAnnexEntity.single = String.valueOf(medalId);
                        discoveryAnnexEntity.cover = medalCover;
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                } else if (annexType == 1
                        || annexType == 2
                        || selectedList.size() > 0) {                   //图片、视频

                        // Server items (path containing "http") are added once per id; the set is
                        // not applied to local items. Local items carry their media id as both id
                        // and path, are queued for upload and get a media scan broadcast.
                        HashSet<String> annexIds = new HashSet<>();
                        for (int i = 0; i < selectedList.size(); i++) {
                                AlbumFile selectedFile = selectedList.get(i);
                                // Null entries and entries with an empty path are skipped.
                                if (selectedFile == null || TextUtils.isEmpty(selectedFile.getPath())) {
                                        continue;
                                }
                                DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                                if (selectedFile.getPath() != null && selectedFile.getPath().contains("http")) {
                                        //服务器行的数据
                                        if (annexIds.contains(String.valueOf(selectedFile.getId()))) {
                                                continue;
                                        }
                                        discoveryAnnexEntity.id = String.valueOf(selectedFile.getId());

                                        if (selectedFile.getMediaType() == 1) {
                                                discoveryAnnexEntity.type = String.valueOf(2);
                                                discoveryAnnexEntity.cover = selectedFile.getPath();
                                        } else {
                                                // A server video keeps its cover URL and puts its
                                                // video URL in localThumb, which the preview reads
                                                // as baseUrl.
                                                discoveryAnnexEntity.type = String.valueOf(1);
                                                discoveryAnnexEntity.cover = selectedFile.getCoverUrl();
                                                discoveryAnnexEntity.localThumb = selectedFile.getPath();
                                        }
                                        annexIds.add(discoveryAnnexEntity.id);
                                } else {
                                        discoveryAnnexEntity.id = String.valueOf(selectedFile.getId());
                                        discoveryAnnexEntity.path = String.valueOf(selectedFile.getId());

                                        if (selectedFile.getMediaType() == 1) {
                                                discoveryAnnexEntity.type = String.valueOf(2);
                                                discoveryAnnexEntity.localThumb =
                                                        selectedFile.getPath();
                                        } else {
                                                discoveryAnnexEntity.type = String.valueOf(1);
                                                // Local video cover: the frame from getFrameAtTime
                                                // is saved as a new jpg in the app cache; when no
                                                // frame comes back, localThumb stays unset.
                                                Bitmap frameAtTime;
                                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                                media.setDataSource(selectedFile.getPath());
                                                frameAtTime = media.getFrameAtTime();
                                                if (frameAtTime != null) {
                                                        File coverFile = FileUtil.getRandomNewFile(
                                                                FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext()),
                                                                "VIDEO_COVER", ".jpg");
                                                        BitmapUtil.saveBitmap(frameAtTime, coverFile);
                                                        discoveryAnnexEntity.localThumb = coverFile.getAbsolutePath();
                                                }
                                        }

                                        if (!TextUtils.isEmpty(selectedFile.getPath())) {
                                                // Asks the media scanner to index the picked file.
                                                mContext.sendBroadcast(
                                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                                                                new File(selectedFile.getPath()))));
                                        }

                                        uploadFileList.add(selectedFile);
                                }
                                discoveryAnnexEntities.add(discoveryAnnexEntity);
                        }

                        // Analytics event for sending images or video.
                        MobAgentUtils.addAgent(mContext, "xqd_community_release_b_content_pic");
                        param.setAnnexIds(discoveryAnnexEntities);
                        // localFileBean is created only when at least one local file is queued.
                        if (uploadFileList.size() > 0) {
                                param.localFileBean = new ParamsBuilder.LocalFileBean();
                                param.localFileBean.uploadFiles = uploadFileList;
                        }
                } else if (annexType == 3
                ) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(audioId);
                        discoveryAnnexEntity.type = String.valueOf(3);
                        // An "http" path means already uploaded, so the annex path is empty;
                        // otherwise the path holds the recording id so the upload can be matched.
                        if (audioPath != null && audioPath.startsWith("http")
                        ) {
                                discoveryAnnexEntity.path = ("");
                        } else {
                                //未上传的文件也算待传文件
                                discoveryAnnexEntity.path = String.valueOf(audioId);
                        }

                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setContentAudioId(audioId);
                        param.setAnnexIds(discoveryAnnexEntities);
                        // Local or missing recordings are queued for upload with id, path and
                        // length.
                        if (audioPath == null || !audioPath.startsWith("http")) {
                                param.localFileBean = new ParamsBuilder.LocalFileBean();
                                param.localFileBean.audioId = String.valueOf(audioId);
                                param.localFileBean.audioPath = audioPath;
                                param.localFileBean.audioDuration = audioDuration;
                        }
                } else if (annexType == 6) {
                        DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                        discoveryAnnexEntity.id = String.valueOf(musicId);
                        discoveryAnnexEntity.type = String.valueOf(6);
                        discoveryAnnexEntity.title = musicTitle;
                        discoveryAnnexEntity.content = musicArtist;
                        // A missing cover is sent as an empty string.
                        discoveryAnnexEntity.cover = (TextUtils.isEmpty(musicCoverUrl)) ? "" : musicCoverUrl;
                        if (musicPath != null && musicPath.startsWith("http")) {
                                discoveryAnnexEntity.path = ("");
                        } else {
                                discoveryAnnexEntity.path = String.valueOf(musicId);
                        }
                        discoveryAnnexEntities.add(discoveryAnnexEntity);
                        param.setAnnexIds(discoveryAnnexEntities);
                        if (musicPath == null || !musicPath.startsWith("http")) {
                                param.localFileBean = new ParamsBuilder.LocalFileBean();
                                param.localFileBean.musicId = musicId;
                                param.localFileBean.musicPath = musicPath;
                                param.localFileBean.musicDuration = musicDuration;
                                param.localFileBean.musicArtist = musicArtist;
                        }
                } else if (annexType == 5) {
                        // A parsed link becomes one type 5 annex with image, title, description
                        // and URL.
                        if (linkAnnexView.haveData) {
                                DiscoveryAnnexEntity contentSpan = new DiscoveryAnnexEntity();
                                contentSpan.id = "";
                                contentSpan.type = String.valueOf(5);
                                contentSpan.cover = linkAnnexView.img;
                                contentSpan.title = linkAnnexView.title;
                                contentSpan.content = linkAnnexView.desc;
                                contentSpan.link = linkAnnexView.url;
                                ArrayList<DiscoveryAnnexEntity> annexEntities = new ArrayList<>();
                                annexEntities.add(contentSpan);
                                param.setAnnexIds(annexEntities);
                        } else {
                                // An unparsed link publishes as plain text: item type 2 (5 for
                                // reposts) and unType 1.
                                param.setItemType(forwardDynamicEntity != null ? 5 : 2);
                                param.setUnType(1);
                        }
                } else if (forwardDynamicEntity != null ||
                        annexType == 5 ||
                        (annexType == -1) ||
                        (annexType == 0
                                && !TextUtils.isEmpty(publishInput.getText()
                                .toString()))
                ) {
                        // Reposts with empty title and body get a default body text, one for
                        // articles (type 8) and one for other posts; this branch also covers posts
                        // with no attachment.
                        publishContent = forwardDynamicEntity != null && TextUtils.isEmpty(titleContent) && TextUtils
                                .isEmpty(publishContent) ? (forwardDynamicEntity.getType() == 8 ?
                                "转发文章" : "转发动态") : publishContent;
                        param.setContent(publishContent);
                        // The forward ids are empty strings when not reposting.
                        param.setForwardId(forwardDynamicEntity == null ? "" : String.valueOf(forwardDynamicEntity.getId()));
                        param.setForwardFirstId(forwardDynamicEntity != null ? String.valueOf(forwardDynamicEntity.getForwardId()) : "");
                        param.setAnnexIds(discoveryAnnexEntities);
                }

                return param;
        }

        /**
         * Called by the gallery view to add more; same limit of 20 minus the current count, e.g. 8
         * selected allow 12. Unlike the entry-point handler, the kind comes from the first file in
         * the whole selection.
         */
        @Override
        public void onSelectGallery() {
                int defMediaType;
                int remainSize = 20 - selectedList.size();
                if (selectedList.size() > 0) {
                        defMediaType = 0;
                } else {
                        defMediaType = 1;
                }
                GalleryUtil.startGalleryForMedia(this, "社区发布", remainSize, defMediaType, albumFiles -> {
                        if (albumFiles != null && albumFiles.size() > 0) {
                                selectedList.addAll(albumFiles);
                                if (selectedList.get(0).getMediaType() == 2) {
                                        refreshAnnexSelectUI(1);
                                } else {
                                        refreshAnnexSelectUI(2);
                                }
                        }
                });
        }

        @Override
        public void onGalleryDeleteItem() {
                //最后一张删除后 会将其归位默认
                if (selectedList.size() == 0) {
                        // Only when the last item is removed does the screen return to no
                        // attachment; otherwise nothing changes here.
                        refreshAnnexSelectUI(-1);
                }
        }
}
