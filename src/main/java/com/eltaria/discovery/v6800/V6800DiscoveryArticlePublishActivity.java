/*
 * Collects the final settings for publishing an article and then publishes it. The settings are
 * title, column, topic, location, group, bonus and anonymity. initParams reads an
 * ArticleIntentParams extra. initViews builds the form from it, and loadData sizes and loads the
 * cover preview and asks the view model whether a random bonus may be added. Tapping the publish
 * button is debounced and the title is checked. An optional phone-binding prompt may follow, then
 * an optional bonus creation request, then startPublish. startPublish builds the request map and
 * either uploads local media or publishes directly, and finishWhenPublish closes the editing
 * screens and routes to a result page. Tapping the cover instead writes the form state back into
 * the shared params object and opens the preview or edit screen.
 */
package com.eltaria.discovery.v6800;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.media.scan.parser.AudioParser;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.PublishSelectBonusView;
import com.eltaria.common.widget.PublishSelectOriginalView;
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.discovery.activity.DiscoveryArticleEditActivity;
import com.eltaria.discovery.activity.DiscoveryArticlePreviewActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.upload.ArticleIntentParams;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.v8900.PublishSelectGroupView8900;
import com.eltaria.discovery.viewmodel.DiscoveryPublishViewModel;
import com.eltaria.island.IslandDetailActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 文章配置
 */
@Route(path = "/app/V6800DiscoveryArticlePublishActivity")
public class V6800DiscoveryArticlePublishActivity extends BaseActivity implements PublishSelectTopicArrowView.OnSelectTopicArrowListener, View.OnClickListener {

    private PublishSelectOriginalView publishSelectOriginalView;
    private PublishSelectBonusView publishSelectBonusView;
    private PublishUnNameView publishUnNameView;
    private TopicEntity topicEntity;
    private V6800PublishSelectTopicView publishSelectTopicView;
    private PublishSelectTopicArrowView publishSelectTopicArrowView;
    private V6800PublishSelectLocationView publishSelectLocationView;
    private PublishSelectGroupView8900 publishSelectGroupView8900;
    private IslandBean islandBean;
    private String wid = "";
    private String articleTitle;
    private LinearLayout selectArticleLl;
    private TextView articleAlbumTv;
    private ImageView coverIv;
    private LinearLayout discoveryTopLl;
    private ArticleIntentParams articleIntentParams;
    /**
     * The attachment list handed over by the previous screen; it can be null when the intent
     * carries no params object, which is why loadData checks it before picking a cover.
     */
    List<AnnexEntity> annexEntities;
    /**
     * The attachment chosen as cover by getCoverAnnexEntity; it is only set when annexEntities is
     * non-empty.
     */
    AnnexEntity coverAnnexEntity;
    EditText titleInput;
    String articleAlbumId = "";
    String articleAlbumName = "";
    /**
     * Starts true and is cleared only for audio without an album cover or for attachment types
     * other than image, video and audio; onClick then opens the edit screen with the cover guide
     * instead of the preview.
     */
    private boolean hasCover = true;

    /**
     * Returns the first attachment flagged isCover == 1, falling back to the first element. An
     * empty list makes get(0) throw, so callers must check the size first, as loadData does.
     */
    private AnnexEntity getCoverAnnexEntity() {
        for (AnnexEntity entity : annexEntities) {
            if (entity.isCover == 1) {
                return entity;
            }
        }
        return annexEntities.get(0);
    }

    /**
     * Builds the publish button for the title bar; its padding scales with scaledDensity, so at a
     * density of 3 it is 45 px horizontally and 12 px vertically.
     */
    private TextView getRightTextView() {
        TextView right = new TextView(mContext);
        right.setText("发布");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int ddp = (int) (15 * density);
        int hdp = (int) (4 * density);
        right.setPadding(ddp, hdp, ddp, hdp);
        right.setBackgroundResource(R.drawable.shape_7c63fb_r);
        right.setTextSize(15);
        right.setTextColor(getResources().getColor(R.color.colorWhite));
        right.setGravity(Gravity.CENTER);
        return right;
    }

    /**
     * Copies the fields of the serialized params object into the activity. The rest of the screen
     * (initViews, loadData, onClick) reads articleIntentParams directly, so the extra must be
     * present for the screen to work.
     */
    @Override
    public void initParams() {
        super.initParams();
        articleIntentParams = (ArticleIntentParams) getIntent().getSerializableExtra("articleParamsData");
        if (articleIntentParams != null) {
            wid = articleIntentParams.wid;
            articleTitle = articleIntentParams.title;
            topicEntity = articleIntentParams.topicEntity;
            islandBean = articleIntentParams.islandBean;
            articleAlbumId = articleIntentParams.articleAlbumId;
            articleAlbumName = articleIntentParams.articleAlbumName;
            annexEntities = articleIntentParams.annexEntities;
        }
    }

    /**
     * Wires the title bar, finds every child view and fills them from the params. The publish
     * click handler is attached here, before titleInput is assigned, but it only runs on a later
     * tap, after the field is set.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().setBackViewText("预览");
        getTitleBarHelper().addView(getRightTextView(), true, r -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release");
            long time = System.currentTimeMillis();
            // Debounce: a tap is accepted only when more than 1000 ms have passed since the last
            // accepted one. clickTime starts at 0, so the first tap always passes.
            if (time - clickTime > 1000) {
                clickTime = time;
            } else {
                return;
            }
            // A title made only of whitespace counts as empty and stops publishing here.
            if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                AppToast.showCustomText1(mContext, "您没有输入标题\n请添加标题");
                return;
            }
            // The phone-binding prompt appears only when no phone number is stored and the prompt
            // has never been shown. Publishing then continues from the dialog's click callback
            // instead of directly.
            if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
                DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View d) {
                        startPublishWithBonds();
                    }
                });
                // The flag is stored as soon as the dialog is shown, not when it is clicked, so
                // the prompt is offered at most once.
                UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
            } else {
                startPublishWithBonds();
            }
        });
        titleInput = findViewById(R.id.titleInput);
        publishSelectTopicView = findViewById(R.id.publishSelectTopicView);
        publishSelectOriginalView = findViewById(R.id.publishSelectOriginalView);
        publishSelectLocationView = findViewById(R.id.publishSelectLocationView);
        publishSelectTopicArrowView = findViewById(R.id.publishSelectTopicArrowView);
        publishSelectBonusView = findViewById(R.id.publishSelectBonusView);
        selectArticleLl = (LinearLayout) findViewById(R.id.selectArticleLl);
        articleAlbumTv = (TextView) findViewById(R.id.articleAlbumTv);
        coverIv = (ImageView) findViewById(R.id.coverIv);
        discoveryTopLl = (LinearLayout) findViewById(R.id.discoveryTopLl);
        publishUnNameView = findViewById(R.id.unNameView);
        publishSelectGroupView8900 = (PublishSelectGroupView8900) findViewById(R.id.publishSelectGroupView8900);
        coverIv.setOnClickListener(this);
        discoveryTopLl.setOnClickListener(this);
        // Hides the group selector when no island was passed in, otherwise initializes it with
        // that island.
        refreshSelectIslandUI();
        publishSelectTopicArrowView.init(this);
        publishSelectBonusView.init();
        ArrayList<TopicEntity> topicList = new ArrayList<>();
        // Topics from a previous edit take priority over the single topicEntity. Only the first of
        // them is kept, because the loop breaks after one add.
        List<DiscoveryDynamicTopic> topics = articleIntentParams.isTopic;
        if (topics != null && topics.size() > 0) {
            for (DiscoveryDynamicTopic topic : articleIntentParams.isTopic) {
                topicList.add(topic.topic);
                break;
            }
        } else {
            if (topicEntity != null) {
                topicList.add(topicEntity);
            }
        }
        // A first topic with unType 4 switches to publishSelectTopicView in answer mode and hides
        // the arrow view. Later methods pick the topic list by checking which of the two views is
        // visible, so that visibility decides where topics are read from.
        if (topicList.size() > 0 && topicList.get(0).getUnType() == 4) {
            refreshAnswerView(topicList);
        } else {
            publishSelectTopicArrowView.setData(topicList, articleIntentParams.isEditArticle);
        }
        // The original-content selector is initialized unselected here and hidden at the end of
        // initViews, so startPublish reads it in that state unless something else changes it.
        publishSelectOriginalView.init(false);
        publishSelectLocationView.init(articleIntentParams.location, articleIntentParams.latitude, articleIntentParams.longitude);
        // When editing an existing article the location is shown but can no longer be changed.
        if (articleIntentParams.isEditArticle) {
            publishSelectLocationView.setSelectLocation(false);
        }
        titleInput.setText(articleTitle);
        if (!TextUtils.isEmpty(articleAlbumName)) {
            articleAlbumTv.setText(articleAlbumName);
        }
        //选择专栏
        selectArticleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column cannot be changed while editing; otherwise the album selector opens
                // with request code 1001, whose result onActivityResult handles.
                if (articleIntentParams.isEditArticle) {
                    AppToast.showCustomText1(mContext, "您正在编辑，不可修改专栏");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_community_release_article_choose_a_portfolio");
                ARouter.getInstance().build("/app/DiscoveryAlbumSelectActivity").navigation(V6800DiscoveryArticlePublishActivity.this, 1001);
            }
        });
        titleInput.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Strips newlines from every inserted piece of text, including pasted text, so the
                // title stays on one line.
                return source.toString().replace("\n", "");
            }
        }});
        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MobAgentUtils.addAgent(mContext, "xqd_community_release_article_change_title");
                // Titles longer than 30 characters are cut to the first 30 and the cursor is moved
                // to the end. The setText call fires this watcher again, but the length is then
                // exactly 30, so it does not loop.
                if (!TextUtils.isEmpty(s) && s.length() > 30) {
                    titleInput.setText(s.subSequence(0, 30));
                    titleInput.setSelection(30);
                    AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                }
            }
        });
        publishSelectOriginalView.setVisibility(View.GONE);
    }

    @Override
    public Object layout() {
        return R.layout.activity_v6800_discovery_article_publish;
    }

    /**
     * Sizes and loads the cover preview from the chosen cover attachment, then sets up the view
     * model that reports bonus availability. Types 2 and 1 are read through ImageParser and
     * VideoParser and type 6 through AudioParser; any other type gets a fixed square placeholder.
     */
    @Override
    public void loadData() {
        if (annexEntities!=null && annexEntities.size()>0) {
            coverAnnexEntity = getCoverAnnexEntity();
            if (coverAnnexEntity!=null) {
                // For images and videos the frame follows the media's own aspect ratio. Remote
                // URLs take it from their width and height query parameters and fall back to 360
                // by 480 when those are missing.
                if (coverAnnexEntity.getAnnexType()==2 || coverAnnexEntity.getAnnexType()==1) {
                    int width = 360;
                    int height = 480;
                    if (coverAnnexEntity.getAnnexType() == 2) {
                        // Remote images load the base URL itself; local images are found in the
                        // media store by the base URL, which serves as their id, and nothing loads
                        // if no file is found.
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String w = uri.getQueryParameter("width");
                            String h = uri.getQueryParameter("height");
                            if (TextUtils.isEmpty(w)) {
                                w = width+"";
                            }
                            if (TextUtils.isEmpty(h)) {
                                h = height+"";
                            }
                            updateCoverView(new int[]{Integer.parseInt(w), Integer.parseInt(h)});
                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getBaseUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            AlbumFile file = ImageParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (file!=null) {
                                updateCoverView(file.getPxSize());
                                GlideMediaUtil.loadIcon(mContext, new File(file.getPath()), R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    } else {
                        // Remote videos show the separate cover URL, while local videos show a
                        // thumbnail generated from the video file path.
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String w = uri.getQueryParameter("width");
                            String h = uri.getQueryParameter("height");
                            if (TextUtils.isEmpty(w)) {
                                w = width+"";
                            }
                            if (TextUtils.isEmpty(h)) {
                                h = height+"";
                            }
                            updateCoverView(new int[]{Integer.parseInt(w), Integer.parseInt(h)});
                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            AlbumFile file = VideoParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (file!=null) {
                                updateCoverView(file.getPxSize());
                                GlideMediaUtil.loadIcon(mContext, ThumbnailUtil.getThumbnailForVideo(file.getPath()), R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    }
                } else if (coverAnnexEntity.getAnnexType()==6) {
                    // Audio covers use a fixed 165 by 165 square scaled by scaledDensity, because
                    // no pixel size is read for audio.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
                    float density = mContext.getResources().getDisplayMetrics().scaledDensity;
                    params.width = (int) (165*density);
                    params.height = (int) (165*density);
                    // Audio checks the cover URL for http, not the base URL. A local audio file
                    // shows its album art when it has one; otherwise the default image shows and
                    // hasCover is cleared.
                    if (coverAnnexEntity.getCoverUrl().startsWith("http")) {
                        GlideMediaUtil.loadIcon(mContext,coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                    } else {
                        AlbumFile file = AudioParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                        if (file!=null && file.getAlbumCoverFile()!=null) {
                            GlideMediaUtil.loadIcon(mContext, file.getAlbumCoverFile(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                            hasCover = false;
                        }
                    }
                } else {
                    // Any other attachment type has no usable preview, so it gets the default
                    // image in the square frame and is marked as having no cover.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
                    float density = mContext.getResources().getDisplayMetrics().scaledDensity;
                    params.width = (int) (165*density);
                    params.height = (int) (165*density);
                    GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                    hasCover = false;
                }
            }
        }
        // The observer decodes the JSON pushed by the view model and passes the inverse of
        // couldAddRandBonus to the bonus view along with VISIBLE. A malformed payload is only
        // logged.
        mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(getApplication())).get(DiscoveryPublishViewModel.class);
        mViewModel.getBeforeWorkObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    boolean couldAddRandBonus = obj.optBoolean("couldAddRandBonus");
                    publishSelectBonusView.setVisibility(View.VISIBLE, !couldAddRandBonus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The pre-publish check that feeds the observer above runs only for new articles, so while
        // editing the bonus view keeps the state that init gave it.
        if (!articleIntentParams.isEditArticle) {
            mViewModel.beforeSaveWork(mContext);
        }
    }

    /**
     * Created in loadData; it must exist before beforeSaveWork is called.
     */
    DiscoveryPublishViewModel mViewModel;

    /**
     * Fits the cover frame to a pixel size. The shorter side is set to 165 scaled units, the
     * longer side follows the aspect ratio, and each side is capped at 220. Arrays that do not
     * hold two non-zero values leave the frame unchanged.
     */
    private void updateCoverView(int[] sizes) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        if (sizes.length==2 && sizes[0]!=0 && sizes[1]!=0) {
            int h;
            int w;
            // Example at scaledDensity 3 with a 1080 by 1920 portrait image: w = 495, h =
            // (int)(1920/1080 × 495) = 880, capped to 660, giving 495 by 660. A 1920 by 1080
            // landscape image gives 660 by 495, and a square image gives 495 by 495.
            if (sizes[0]>sizes[1]) {
                h = (int) (165*metrics.scaledDensity);
                float size = sizes[0] *1.0f/ sizes[1];
                w = (int) (size*h);
            } else {
                w = (int) (165*metrics.scaledDensity);
                float size = sizes[1] *1.0f/ sizes[0];
                h = (int) (size*w);
            }
            // The caps clip one side without rescaling the other, so very tall or wide media are
            // shown in a cropped-ratio frame at most 220 units on a side.
            if (h>220*metrics.scaledDensity) {
                h = (int) (220*metrics.scaledDensity);
            }
            if (w>220*metrics.scaledDensity) {
                w = (int) (220*metrics.scaledDensity);
            }
            params.width = w;
            params.height = h;
        }
    }

    /**
     * Shows a blocking progress dialog and, when gold was allotted, first creates the bonus on the
     * server. The returned bid is stored on the bonus view so startPublish can attach it; with no
     * gold it publishes at once.
     */
    private void startPublishWithBonds() {
        ProgressDialog.show(mContext, false);
        if (publishSelectBonusView.totalGold > 0){
            IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
            api.createBonusFromDiscovery(11, (int) publishSelectBonusView.totalGold, publishSelectBonusView.bounsNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String json) throws Exception {
                                    super.onSuccess(json);
                                    JSONObject object = new JSONObject(json);
                                    // optInt yields 0 when the response has no bid. startPublish
                                    // only attaches a bid greater than 0, so in that case the
                                    // article publishes without a bonus.
                                    int bid = object.optInt("bid");
                                    publishSelectBonusView.bid = bid;
                                    startPublish();
                                }
                            }
                            , new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                                    // On failure the dialog is dismissed and publishing stops.
                                    // Only positive error codes show the server message to the
                                    // user.
                                    ProgressDialog.cancel();
                                    if (errCode > 0)
                                        AppToast.showShortText(mContext, errMsg);
                                    return errCode > 0;
                                }
                            });
        }else {
            startPublish();
        }
    }

    /**
     * Closes the progress dialog, the article edit and preview screens and this screen, and
     * navigates by a fixed precedence. An answer topic opens the question result page, a topic
     * matching the incoming topicEntity reopens its detail page, a group opens the group page, and
     * otherwise only the publish broadcast is sent.
     */
    public void finishWhenPublish() {
        ProgressDialog.cancel();
        ArrayList<TopicEntity> topicEntities;
        // The topic list comes from whichever topic view is visible, the same choice made in
        // startPublish and onClick.
        if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
            topicEntities = publishSelectTopicView.getTopicList();
        } else {
            topicEntities = publishSelectTopicArrowView.getTopicList();
        }
        boolean postToTopic = false;
        boolean postToTopicAnswer = false;
        if (topicEntities != null && topicEntities.size() > 0) {
            // The scan stops at the first answer-type topic or the first topic whose id equals
            // topicEntity's, so the order of the list decides which flag wins when both kinds are
            // present.
            for (TopicEntity topic : topicEntities) {
                if (topic.getUnType() == 4) {
                    postToTopicAnswer = true;
                    postToTopic = false;
                    break;
                }
                if (topicEntity != null) {
                    if (topic.getId().equals(topicEntity.getId())) {
                        postToTopic = true;
                        break;
                    }
                }
            }
        }
        ActivityManager.getInstance().finish(DiscoveryArticleEditActivity.class.getCanonicalName());
        ActivityManager.getInstance().finish(DiscoveryArticlePreviewActivity.class.getCanonicalName());
        if (postToTopicAnswer) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(getApplicationContext());
            Intent intent = new Intent(getPackageName() + ".DynamicPublish");
            localBroadcastManager.sendBroadcast(intent);
            // The question id comes from the first topic in the list, not necessarily the
            // answer-type one the loop found.
            ARouter.getInstance().build("/app/DiscoveryAskQResultActivity").withInt("pageSource", 2).withInt("questionId", topicEntities.get(0).getRelationId()).navigation(mContext);
        } else if (postToTopic) {
            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
            // The old topic detail page is closed first so that only one instance stays on the
            // stack. The topic id must parse as an int or this call throws.
            TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicEntity.getId()), 1);
        } else if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
            ActivityManager.getInstance().finish(IslandDetailActivity.class.getCanonicalName());
            // isJoin greater than 0 is passed as already joined.
            ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0 ? true : false);
        } else {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(getApplicationContext());
            Intent intent = new Intent(getPackageName() + ".DynamicPublish");
            localBroadcastManager.sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Time of the last accepted publish tap, in milliseconds; the debounce in initViews compares
     * against it.
     */
    private long clickTime;

    /**
     * Handles two results: 1001 from the column picker updates the selected column, and 1003
     * refreshes the bonus view with the amount, bid and count it returns. Any other result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The id is taken even when empty, but the label only changes when a name came
                // back, so an empty name keeps the old text.
                articleAlbumId = data.getStringExtra("album_id");
                articleAlbumName = data.getStringExtra("album_name");
                if (!TextUtils.isEmpty(articleAlbumName)) {
                    articleAlbumTv.setText(articleAlbumName);
                }
            } else if (requestCode == 1003){
                if (data != null){
                    // The gold amount is sent as an int extra and widened to long for refresh.
                    long totalGold = data.getIntExtra("totalGold", 0);
                    int bid = data.getIntExtra("bid", 0);
                    int bonusNum = data.getIntExtra("bonusNum", 0);
                    publishSelectBonusView.refresh(totalGold, bid, bonusNum);
                }
            }
        }
    }

    /**
     * Logs the back-to-preview event before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release_preview");
        super.onBackPressed();
    }

    /**
     * Tapping the cover or the top bar saves the current form into the shared params object and
     * opens the next screen, so that screen and any later return to this one see the edits.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.coverIv || id == R.id.discoveryTopLl) {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article");
            // The address info array is read as location text at index 0, latitude at 1 and
            // longitude at 2, matching the names of the fields it fills.
            articleIntentParams.title = titleInput.getText().toString().trim();
            articleIntentParams.articleAlbumId = articleAlbumId;
            articleIntentParams.articleAlbumName = articleAlbumName;
            if (publishSelectLocationView.getAddressInfo()!=null) {
                articleIntentParams.location = publishSelectLocationView.getAddressInfo()[0];
                articleIntentParams.latitude = publishSelectLocationView.getAddressInfo()[1];
                articleIntentParams.longitude = publishSelectLocationView.getAddressInfo()[2];
            }
            ArrayList<TopicEntity> topicEntities;
            if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
                topicEntities = publishSelectTopicView.getTopicList();
            } else {
                topicEntities = publishSelectTopicArrowView.getTopicList();
            }
            // Topics are copied into new TopicEntity objects with id, title, type, relation id and
            // uid only. An empty selection leaves the previous isTopic value in place rather than
            // clearing it.
            if (topicEntities != null && topicEntities.size() > 0) {
                ArrayList<DiscoveryDynamicTopic> topics = new ArrayList<>();
                for (TopicEntity topic : topicEntities) {
                    DiscoveryDynamicTopic dynamicTopic = new DiscoveryDynamicTopic();
                    dynamicTopic.topic = new TopicEntity();
                    dynamicTopic.topic.setId(topic.getId());
                    dynamicTopic.topic.setTitle(topic.getTitle());
                    dynamicTopic.topic.setUnType(topic.getUnType());
                    dynamicTopic.topic.setRelationId(topic.getRelationId());
                    dynamicTopic.topic.setUid(topic.getUid());
                    topics.add(dynamicTopic);
                }
                articleIntentParams.isTopic = topics;
            }
            Postcard postcard;
            // With a usable cover the preview opens; without one the edit screen opens with
            // showCoverGuide set.
            if (hasCover) {
                postcard = ARouter.getInstance().build("/app/DiscoveryArticlePreviewActivity");
            }  else {
                postcard = ARouter.getInstance().build("/app/DiscoveryArticleEditActivity");
                postcard.withBoolean("showCoverGuide", true);
            }
            postcard.withSerializable("articleParamsData", articleIntentParams).navigation(mContext);
        }
    }

    /**
     * Called back by the arrow view, which was given this activity as its listener in initViews.
     */
    @Override
    public void onSelectTopicArrow() {
        publishSelectTopicArrowView.selectTopic();
    }

    /**
     * Shows the group selector only when an island was passed in.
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
     * Switches to the answer-mode topic view in the same edit state and hides the arrow view,
     * which moves topic reading to publishSelectTopicView.
     */
    public void refreshAnswerView(ArrayList<TopicEntity> topicEntities) {
        publishSelectTopicView.init(topicEntities, "PAGE_TYPE_ANSWER_PUBLISH",articleIntentParams.isEditArticle);
        publishSelectTopicArrowView.setVisibility(View.GONE);
    }

    /**
     * Builds the publish parameter map from the form and hands the work to UploadFileProxy, then
     * broadcasts and closes through finishWhenPublish. It runs right after the progress dialog is
     * shown, either directly or once the bonus was created.
     */
    public void startPublish() {
        String title = titleInput.getText().toString().trim();
        // Converts the attachments into the upload form; the loop below reads their type and local
        // path.
        ArrayList<DiscoveryAnnexEntity> annexs = DynamicParamsHelper.convertPublishAnnex(annexEntities);
        // 地理位置中文描述
        String location = "";
        //地理位置，英文逗号","连接，格式为"经度,纬度"
        String locationName = "";
        // locationName joins index 2 and index 1 with a comma, longitude first as the comment
        // above describes, while location keeps the readable text.
        if (publishSelectLocationView.getAddressInfo() != null) {
            location = publishSelectLocationView.getAddressInfo()[0];
            locationName = publishSelectLocationView.getAddressInfo()[2]+","+publishSelectLocationView.getAddressInfo()[1];
        }
        int isOriginal;
        // Maps the original-content choice to 1 when selected and 2 otherwise.
        if (publishSelectOriginalView.isSelect()) {
            isOriginal = 1;
        } else {
            isOriginal = 2;
        }

        ArrayList<TopicEntity> topicEntities;
        if (publishSelectTopicView.getVisibility() == View.VISIBLE) {
            topicEntities = publishSelectTopicView.getTopicList();
        } else {
            topicEntities = publishSelectTopicArrowView.getTopicList();
        }

        // Any answer-type topic anywhere in the list makes the request use type 19 instead of 1 in
        // the parameter call below.
        boolean postToTopicAnswer = false;
        if (topicEntities != null && topicEntities.size() > 0) {
            for (TopicEntity topic : topicEntities) {
                if (topic.getUnType() == 4) {
                    postToTopicAnswer = true;
                    break;
                }
            }
        }
        // The positional arguments are passed in the fixed order createPublishArticleParams
        // expects, including the group selector state, the column id and the existing article id.
        Map<String, Object> params = UploadFileProxy.getInstance().createPublishArticleParams(
                title, topicEntities, annexs, topicEntity != null ? topicEntity.getId() : null,
                0, null, islandBean, publishSelectGroupView8900.isSelect(),
                isOriginal, location, locationName, null
                , 8
                , postToTopicAnswer ? 19 : 1, wid, 1
                ,articleAlbumId);
        // The bonus is attached only when its view is shown and a positive bid exists, and the
        // count only when it is positive.
        if (publishSelectBonusView.isShown()){
            if (publishSelectBonusView.bid > 0){
                params.put("bonusId", publishSelectBonusView.bid);
                if (publishSelectBonusView.bounsNum > 0){
                    params.put("bonusNum", publishSelectBonusView.bounsNum);
                }
            }
        }

        // The optional source, template, music and anonymity values are added only when present or
        // when their view is shown.
        if (articleIntentParams != null) {
            if (articleIntentParams.from > 0) {
                params.put("from", articleIntentParams.from);
            }
            if (articleIntentParams.bgTpl != null) {
                params.put("tplId", articleIntentParams.bgTpl.id);
            }
            if (articleIntentParams.bgMusic != null) {
                params.put("bgmId", articleIntentParams.bgMusic.id);
            }
            if (publishUnNameView.isShown()) {
                params.put("unnamed", publishUnNameView.getUnName());
            }
        }

        // Only attachments with a local path are looked up in the media store by type: 2 for
        // images, 1 for videos and 6 for audio. Other types and ids the store cannot resolve are
        // skipped.
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        for (DiscoveryAnnexEntity annex : annexs) {
            if (!TextUtils.isEmpty(annex.path)) {
                AlbumFile file = null;
                if (annex.type.equals(String.valueOf(2))) {
                    file = ImageParser.getMediaFileById(mContext, annex.path);
                } else if (annex.type.equals(String.valueOf(1))) {
                    file = VideoParser.getMediaFileById(mContext, annex.path);
                } else if (annex.type.equals(String.valueOf(6))){
                    file = AudioParser.getMediaFileById(mContext, annex.path);
                }
                if (file!=null) {
                    albumFiles.add(file);
                }
            }
        }
        // When any local files were resolved they go to uploadMultiFiles. Otherwise the map is
        // published directly through the application context, which stays valid after this
        // activity finishes.
        if (albumFiles.size() > 0) {
            UploadFileProxy.getInstance().uploadMultiFiles(albumFiles);
        } else {
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params,
                    2);
        }

        // This broadcast is sent on every publish, before finishWhenPublish, which can send the
        // same action again on its answer and fallback paths.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getApplicationContext());
        Intent intent = new Intent(getPackageName() + ".DynamicPublish");
        localBroadcastManager.sendBroadcast(intent);

        finishWhenPublish();
    }
}
