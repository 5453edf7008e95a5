/*
 * Publishing screen for an article that was composed and previewed earlier, shown as an ARouter
 * route. initParams copies the incoming ArticleIntentParams into fields, and initViews builds the
 * title bar, title input and selector widgets (group, topic, location, tags, bonus, unnamed) from
 * those fields. loadData then sizes and loads the cover thumbnail and asks
 * DiscoveryPublishViewModel whether a random bonus can be added. The publish button goes through
 * startPublishWithBonds, which may create a bonus first, then startPublish, which builds the
 * request parameters and hands them or the local media files to UploadFileProxy, and
 * finishWhenPublish, which closes the editing screens and picks where to go next. Tapping the
 * cover writes the current UI state back into the shared ArticleIntentParams before opening the
 * preview or edit screen.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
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
import com.eltaria.common.widget.DiscoveryRecommendTopicView;
import com.eltaria.common.widget.PublishSelectBonusView;
import com.eltaria.common.widget.PublishSelectGroupView;
import com.eltaria.common.widget.PublishSelectLocationView;
import com.eltaria.common.widget.PublishSelectOriginalView;
import com.eltaria.common.widget.PublishSelectTagView;
import com.eltaria.common.widget.PublishSelectTopicView;
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.upload.ArticleIntentParams;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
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

@Route(path = "/app/DiscoveryArticlePublishActivity")
public class DiscoveryArticlePublishActivity extends BaseActivity implements PublishSelectTagView.OnSelectTagListener, View.OnClickListener {

    private ArticleIntentParams articleIntentParams;
    /**
     * Attachments passed in from the previous screen; loadData reads the cover from it and
     * startPublish converts it into upload annexes.
     */
    List<AnnexEntity> annexEntities;
    /**
     * Attachment shown as the cover, chosen by getCoverAnnexEntity in loadData.
     */
    AnnexEntity coverAnnexEntity;
    EditText titleInput;
    FrameLayout islandSelectFl;
    private TextView islandTitleTv;
    private TextView islandArrowTv;
    private ImageView removeIslandIv;

    /**
     * Topic that came with the intent; finishWhenPublish compares selected topics against its id
     * to decide whether to reopen that topic's detail page.
     */
    private TopicEntity topicEntity;
    private IslandBean islandBean;
    private String articleTitle;
    /**
     * Kept as an empty string until initParams assigns it; passed unchanged into the publish
     * parameters.
     */
    private String wid = "";
    String articleAlbumId = "";
    String articleAlbumName = "";
    /**
     * Cleared in loadData when no cover image can be shown; onClick then opens the edit screen
     * with a cover guide instead of the preview.
     */
    private boolean hasCover = true;

    /**
     * Category ids read from the tag view when publishing, so they reflect the tags selected at
     * that moment.
     */
    private ArrayList<String> pubCateIds;
    /**
     * Selected interest tags from the intent, used to seed the tag view; an empty list is used
     * when absent.
     */
    private ArrayList<SelectInterestBean> cateIds;

    private PublishSelectGroupView publishSelectGroupView;
    private PublishSelectTopicView publishSelectTopicView;
    private PublishSelectOriginalView publishSelectOriginalView;
    private PublishSelectLocationView publishSelectLocationView;
    private PublishSelectTagView publishSelectTagView;
    private PublishSelectBonusView publishSelectBonusView;
    private PublishUnNameView publishUnNameView;

    DiscoveryPublishViewModel mViewModel;
    private TextView articleAlbumTv;

    private LinearLayout selectArticleLl;
    private ImageView coverIv;
    private LinearLayout discoveryTopLl;
    private DiscoveryRecommendTopicView recommendTopicView;

    /**
     * Returns the first attachment flagged isCover == 1, otherwise the first attachment. The list
     * must be non-empty, which loadData checks before calling.
     */
    private AnnexEntity getCoverAnnexEntity() {
        for (AnnexEntity annexEntity : annexEntities) {
            if (annexEntity.isCover == 1)
                return annexEntity;
        }

        return annexEntities.get(0);
    }

    /**
     * Builds the title bar's publish button. Padding is 15 by 4 scaled units, so at a
     * scaledDensity of 2.0 it is 30 px left and right and 8 px top and bottom.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("发布");
        float ratio = mContext.getResources().getDisplayMetrics().scaledDensity;
        int paddingR = (int) (15 * ratio);
        int paddingTb = (int) (4 * ratio);
        textView.setPadding(paddingR, paddingTb, paddingR, paddingTb);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Time of the last accepted publish tap in milliseconds, used to drop repeated taps within one
     * second.
     */
    private long clickTime = 0;

    @Override
    public void initParams() {
        // Reads the serialized parameters under "articleParamsData"; when the extra is absent
        // every field stays at its default.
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
            cateIds = articleIntentParams.cateIds;
        }
    }

    @Override
    public void initViews(View v) {
        // The back text and the right-hand publish button are set on the title bar before the
        // views are looked up.
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().setBackViewText("预览");
        // Publish handler. A tap counts only if more than 1000 ms passed since the last accepted
        // one: taps at 5000 and 5600 ms publish once, and a later tap at 6100 ms is accepted
        // again.
        getTitleBarHelper().addView(getRightTextView(), true, tv -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release");
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - clickTime) > 1000) {
                clickTime = currentTimeMillis;
                // An empty or whitespace-only title stops here with a toast and nothing is sent.
                if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                    AppToast.showCustomText1(mContext, "您没有输入标题\n请添加标题");
                    return;
                }

                // With no stored phone number, the bind-phone dialog is shown the first time only.
                // In that case publishing continues solely from the dialog's click callback, and
                // the flag is set so later taps skip the dialog and publish directly.
                String phone = UserConfig.getInstance().getString("PHONE");
                if (TextUtils.isEmpty(phone)) {
                    boolean isBindPhoneTips = UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS);
                    if (!isBindPhoneTips) {
                        DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialog) {
                                startPublishWithBonds();
                            }
                        });
                        UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                        return;
                    }
                }

                startPublishWithBonds();

            }
        });

        titleInput = (EditText) findViewById(R.id.titleInput);
        islandSelectFl = (FrameLayout) findViewById(R.id.islandSelectFl);
        islandTitleTv = (TextView) findViewById(R.id.islandTitleTv);
        islandArrowTv = (TextView) findViewById(R.id.islandArrowTv);
        removeIslandIv = (ImageView) findViewById(R.id.removeIslandIv);

        publishSelectGroupView = (PublishSelectGroupView) findViewById(R.id.publishSelectGroupView);
        publishSelectTopicView = (PublishSelectTopicView) findViewById(R.id.publishSelectTopicView);
        recommendTopicView = (DiscoveryRecommendTopicView) findViewById(R.id.recommendTopicView);
        publishSelectOriginalView = (PublishSelectOriginalView) findViewById(R.id.publishSelectOriginalView);
        publishSelectLocationView = (PublishSelectLocationView) findViewById(R.id.publishSelectLocationView);
        publishSelectTagView = (PublishSelectTagView) findViewById(R.id.publishSelectTagView);
        publishSelectBonusView = (PublishSelectBonusView) findViewById(R.id.publishSelectBonusView);
        selectArticleLl = (LinearLayout) findViewById(R.id.selectArticleLl);
        articleAlbumTv = (TextView) findViewById(R.id.articleAlbumTv);
        coverIv = (ImageView) findViewById(R.id.coverIv);
        discoveryTopLl = (LinearLayout) findViewById(R.id.discoveryTopLl);

        // Found by its layout id; startPublish adds its value only while it is shown.
        publishUnNameView = findViewById(R.id.unNameView);

        // The cover image and the top area share one handler that reopens the preview or edit
        // screen.
        coverIv.setOnClickListener(this);
        discoveryTopLl.setOnClickListener(this);

        // Runs before the group view is initialised, because it sets that view's visibility from
        // islandBean.
        refreshSelectIslandUI();
        // The group option is enabled only when the article belongs to an island with a non-empty
        // gid.
        publishSelectGroupView.init(islandBean != null && !TextUtils.isEmpty(islandBean.getGid()));

        publishSelectTagView.init(cateIds == null ? new ArrayList<>() : cateIds, this);
        publishSelectBonusView.init();
        // Topic list for the topic view. Only the first entry of isTopic is taken because the loop
        // breaks after one item; without isTopic the topic passed in directly is used.
        ArrayList<TopicEntity> topicEntities = new ArrayList<>();
        if (articleIntentParams.isTopic != null && articleIntentParams.isTopic.size() > 0) {
            for (DiscoveryDynamicTopic discoveryDynamicTopic : articleIntentParams.isTopic) {
                topicEntities.add(discoveryDynamicTopic.topic);
                break;
            }
        } else {
            if (topicEntity != null)
                topicEntities.add(topicEntity);
        }
        // A first topic with unType 4 switches the topic view to answer mode through
        // refreshAnswerView; otherwise the normal publish mode is used.
        if (topicEntities.size() > 0 && topicEntities.get(0).getUnType() == 4)
            refreshAnswerView(topicEntities);
        else
            publishSelectTopicView.init(topicEntities, recommendTopicView, "PAGE_TYPE_NORM_PUBLISH", articleIntentParams.isEditArticle);

        // The original-content option starts unselected and is hidden at the end of initViews.
        publishSelectOriginalView.init(false);
        publishSelectLocationView.init(articleIntentParams.location, articleIntentParams.latitude, articleIntentParams.longitude);
        // When editing an existing article the location keeps the value passed in and is not
        // selected again.
        if (articleIntentParams.isEditArticle)
            publishSelectLocationView.setSelectLocation(false);

        titleInput.setText(articleTitle);
        if (!TextUtils.isEmpty(articleAlbumName))
            articleAlbumTv.setText(articleAlbumName);

        // Album selection returns through onActivityResult with request code 1001; it is blocked
        // while editing an existing article.
        selectArticleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleIntentParams.isEditArticle) {
                    AppToast.showCustomText1(mContext, "您正在编辑，不可修改专栏");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_community_release_article_choose_a_portfolio");
                ARouter.getInstance().build("/app/DiscoveryAlbumSelectActivity").navigation(DiscoveryArticlePublishActivity.this, 1001);
            }
        });


        //禁止EditText输入回车
        InputFilter[] filters = {
                new InputFilter() {
                    // Each inserted chunk has its newlines removed, so pasted multi-line text
                    // becomes a single line.
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start, int end, Spanned dest, int dstart,
                                               int dend) {
                        return source.toString().replace("\n", "");
                    }
                }};
        titleInput.setFilters(filters);

        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MobAgentUtils.addAgent(mContext, "xqd_community_release_article_change_title");
                if (!TextUtils.isEmpty(s) && s.length() > 30) { // 最大可以输入30个字符
                    titleInput.setText(s.subSequence(0, 30));
                    titleInput.setSelection(30);
                    AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        publishSelectOriginalView.setVisibility(View.GONE);

    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_article_publish;
    }

    /**
     * Cover sizing and loading depend on annex type: 2 resolves local files with ImageParser, 1
     * with VideoParser, and 6 with AudioParser. Any other type gets a square placeholder.
     */
    @Override
    public void loadData() {
        if (annexEntities != null && annexEntities.size() > 0) {
            coverAnnexEntity = getCoverAnnexEntity();
            if (coverAnnexEntity != null) {
                if (coverAnnexEntity.getAnnexType() == 2 || coverAnnexEntity.getAnnexType() == 1) {
                    if (coverAnnexEntity.getAnnexType() == 2) {
                        // A remote image takes its size from the width and height query
                        // parameters, falling back to 360 by 480. The values go through
                        // Integer.parseInt, so they must be decimal integers.
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String uriWidth = uri.getQueryParameter("width");
                            String uriHeight = uri.getQueryParameter("height");
                            String width = "360";
                            String height = "480";
                            if (!TextUtils.isEmpty(uriWidth))
                                width = uriWidth;
                            if (!TextUtils.isEmpty(uriHeight))
                                height = uriHeight;
                            updateCoverView(new int[]{Integer.parseInt(width), Integer.parseInt(height)});
                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getBaseUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            // A local image is looked up by its id in the media store. If it
                            // cannot be found, the cover keeps its layout size and no image is
                            // loaded.
                            AlbumFile file = ImageParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (file != null) {
                                updateCoverView(file.getPxSize());
                                File imgFile = new File(file.getPath());
                                GlideMediaUtil.loadIcon(mContext, imgFile, R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    } else {
                        // A remote video is sized from its URL query parameters like an image, but
                        // the thumbnail is loaded from getCoverUrl rather than the video URL.
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String uriWidth = uri.getQueryParameter("width");
                            String uriHeight = uri.getQueryParameter("height");
                            String width = "360";
                            String height = "480";
                            if (!TextUtils.isEmpty(uriWidth))
                                width = uriWidth;
                            if (!TextUtils.isEmpty(uriHeight))
                                height = uriHeight;
                            updateCoverView(new int[]{Integer.parseInt(width), Integer.parseInt(height)});
                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            // A local video uses its pixel size and a thumbnail generated from the
                            // file path.
                            AlbumFile file = VideoParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (file != null) {
                                updateCoverView(file.getPxSize());
                                GlideMediaUtil.loadIcon(mContext, ThumbnailUtil.getThumbnailForVideo(file.getPath()), R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    }
                } else if (coverAnnexEntity.getAnnexType() == 6) {
                    // Audio covers are a fixed square of 165 scaled units, for example 330 by 330
                    // px at a scaledDensity of 2.0.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
                    float ratio = mContext.getResources().getDisplayMetrics().scaledDensity;
                    lp.width = (int) (ratio * 165);
                    lp.height = (int) (ratio * 165);
                    // A remote cover URL is loaded directly. Otherwise the local audio file's
                    // album art is used, and when there is none the placeholder is shown and
                    // hasCover is cleared.
                    if (coverAnnexEntity.getCoverUrl().startsWith("http"))
                        GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                    else {
                        AlbumFile file = AudioParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                        if (file != null && file.getAlbumCoverFile() != null) {
                            GlideMediaUtil.loadIcon(mContext, file.getAlbumCoverFile(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                            hasCover = false;
                        }
                    }
                } else {
                    // Any other attachment type has no cover to show, so a square placeholder is
                    // used and hasCover is cleared.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
                    float ratio = mContext.getResources().getDisplayMetrics().scaledDensity;
                    lp.width = (int) (ratio * 165);
                    lp.height = (int) (ratio * 165);
                    GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                    hasCover = false;
                }


            }
        }

        // The view model reports whether a random bonus may be added. The observer shows the bonus
        // view and sets the tag count text's weight to 0 once the result arrives.
        mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(getApplication())).get(DiscoveryPublishViewModel.class);
        mViewModel.getBeforeWorkObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                try {
                    // The result is parsed as a JSON object; a parse failure is only printed and
                    // leaves the layout unchanged.
                    JSONObject jo = new JSONObject(result);
                    boolean couldAddRandBonus = jo.optBoolean("couldAddRandBonus");
                    publishSelectBonusView.setVisibility(View.VISIBLE, !couldAddRandBonus);
                    TextView tagNumTv = findViewById(R.id.tagNumTv);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagNumTv.getLayoutParams();
                    lp.weight = 0f;
                    tagNumTv.setLayoutParams(lp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The request is only made for new articles, so in edit mode this call does not trigger
        // the observer.
        if (!articleIntentParams.isEditArticle) // 非编辑状态
            mViewModel.beforeSaveWork(mContext);
    }

    /**
     * Fits the cover to the media's aspect ratio. The shorter side is set to 165 scaled units and
     * each side is then capped at 220. At scaledDensity 2, a 1080 by 720 image gives height 330
     * and width 495, capped to 440. A 360 by 480 image gives width 330 and height 440, which is
     * kept.
     */
    private void updateCoverView(int[] size) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // An input that is not two entries long, or that has a zero dimension, leaves the layout
        // unchanged; this also avoids dividing by zero.
        if (size.length == 2) {
            if (size[0] != 0 && size[1] != 0) {
                int finalWith, finalHeight;
                if (size[0] > size[1]) {
                    finalHeight = (int) (mDisplayMetrics.scaledDensity * 165);
                    finalWith = (int) ((float) size[0] * 1.0f / size[1] * finalHeight);
                } else {
                    finalWith = (int) (mDisplayMetrics.scaledDensity * 165);
                    finalHeight = (int) ((float) size[1] * 1.0f / size[0] * finalWith);
                }

                if (finalHeight > mDisplayMetrics.scaledDensity * 220)
                    finalHeight = (int) (mDisplayMetrics.scaledDensity * 220);
                if (finalWith > mDisplayMetrics.scaledDensity * 220)
                    finalWith = (int) (mDisplayMetrics.scaledDensity * 220);
                // The layout params object is changed in place; setLayoutParams is not called
                // here.
                lp.width = finalWith;
                lp.height = finalHeight;
            }
        }
    }

    /**
     * Shows a progress dialog and, when gold is set in the bonus view, creates the bonus on the
     * server first. The returned bid is stored in the bonus view so startPublish can attach it.
     */
    private void startPublishWithBonds() {
        ProgressDialog.show(mContext, false);
        if (publishSelectBonusView.totalGold > 0) {
            IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
            api.createBonusFromDiscovery(11, (int) publishSelectBonusView.totalGold, publishSelectBonusView.bounsNum)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            super.onSuccess(json);
                            JSONObject object = new JSONObject(json);
                            int bidNew = object.optInt("bid");
                            publishSelectBonusView.bid = bidNew;
                            startPublish();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            if (code > 0)
                                AppToast.showShortText(mContext, msg);
                            return code > 0;
                        }
                    });
        } else
            startPublish();
    }

    /**
     * Collects the current UI state into the publish parameters. If any attachment resolves to a
     * local media file, those files go to uploadMultiFiles; otherwise the parameters are published
     * directly. A publish broadcast is sent before the screen is closed.
     */
    public void startPublish() {

        String title = titleInput.getText().toString().trim();
        ArrayList<DiscoveryAnnexEntity> annexes = DynamicParamsHelper.convertPublishAnnex(annexEntities);
        String addressName = "", location = "";
        // The address info array holds name, latitude and longitude, as onClick shows. The
        // location string is written as longitude then latitude, so {"Park", "31.2", "121.5"}
        // becomes "121.5,31.2".
        if (publishSelectLocationView.getAddressInfo() != null) {
            addressName = publishSelectLocationView.getAddressInfo()[0];
            location = publishSelectLocationView.getAddressInfo()[2] + "," + publishSelectLocationView.getAddressInfo()[1];
        }

        pubCateIds = publishSelectTagView.getCateIds();

        // Channel 2 is the default, and 1 is used when the original option is selected.
        int publishChannel = 2;
        if (publishSelectOriginalView.isSelect())
            publishChannel = 1;

        // Any selected topic with unType 4 marks the post as an answer, which changes one argument
        // from 1 to 19. When no topic is selected, the recommended topic, if any, is added to the
        // list.
        ArrayList<TopicEntity> topicJson = publishSelectTopicView.getTopicList();
        boolean isAnswer = false;
        if (topicJson != null && topicJson.size() > 0)
            for (TopicEntity topicEntity : topicJson) {
                if (topicEntity.getUnType() == 4) {
                    isAnswer = true;
                    break;
                }
            }
        else {
            if (recommendTopicView.selectTopic != null)
                topicJson.add(recommendTopicView.selectTopic);
        }
        Map<String, Object> params = UploadFileProxy.getInstance().createPublishArticleParams(
                title, topicJson, annexes,
                topicEntity == null ? null : topicEntity.getId(), 0, null,
                islandBean, publishSelectGroupView.isSelect(), publishChannel,
                addressName, location, pubCateIds, 8,
                isAnswer ? 19 : 1,
                wid, 1, articleAlbumId);

        // A bonus is attached only while the bonus view is shown and a bid was created; bonusNum
        // is added only when positive.
        if (publishSelectBonusView.isShown() && publishSelectBonusView.bid > 0) {
            params.put("bonusId", publishSelectBonusView.bid);
            if (publishSelectBonusView.bounsNum > 0)
                params.put("bonusNum", publishSelectBonusView.bounsNum);
        }
        // Optional extras from the intent are copied only when present: source, background
        // template, background music and, while its view is visible, the unnamed setting.
        if (articleIntentParams != null) {
            if (articleIntentParams.from > 0)
                params.put("from", articleIntentParams.from);
            if (articleIntentParams.bgTpl != null)
                params.put("tplId", articleIntentParams.bgTpl.id);
            if (articleIntentParams.bgMusic != null)
                params.put("bgmId", articleIntentParams.bgMusic.id);
            if (publishUnNameView.isShown())
                params.put("unnamed", publishUnNameView.getUnName());


        }

        // Only annexes with a non-empty path are looked up, and the type string decides which
        // parser resolves them. Annexes that resolve to nothing are skipped.
        ArrayList<AlbumFile> finalList = new ArrayList<>();
        for (DiscoveryAnnexEntity annex : annexes) {
            AlbumFile file = null;
            if (!TextUtils.isEmpty(annex.path)) {
                if (annex.type.equals(String.valueOf(2))) {
                    file = ImageParser.getMediaFileById(mContext, annex.path);
                } else if (annex.type.equals(String.valueOf(1))) {
                    file = VideoParser.getMediaFileById(mContext, annex.path);
                } else if (annex.type.equals(String.valueOf(6))) {
                    file = AudioParser.getMediaFileById(mContext, annex.path);
                }
            }
            if (file != null) {
                finalList.add(file);
            }
        }

        if (finalList.size() > 0) {
            UploadFileProxy.getInstance().uploadMultiFiles(finalList);
        } else {
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params,
                    2);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
        finishWhenPublish();

    }

    /**
     * Closes the progress dialog, finishes the edit and preview screens through ActivityManager,
     * then opens the next page and finishes this one.
     */
    public void finishWhenPublish() {
        ProgressDialog.cancel();
        ArrayList<TopicEntity> topicEntities = publishSelectTopicView.getTopicList();
        boolean isAnswerTop = false;
        boolean isExitTopic = false;
        // The loop stops at the first topic with unType 4, or at the first other topic whose id
        // matches the entry topic. If neither is found, island or home navigation follows.
        if (topicEntities != null && topicEntities.size() > 0)
            for (TopicEntity topicEntity : topicEntities) {
                if (topicEntity.getUnType() == 4) {
                    isAnswerTop = true;
                    break;
                } else {
                    if (this.topicEntity != null && topicEntity.getId().equals(this.topicEntity.getId())) {
                        isExitTopic = true;
                        break;
                    }
                }
            }

        ActivityManager.getInstance().finish(DiscoveryArticleEditActivity.class.getCanonicalName());
        ActivityManager.getInstance().finish(DiscoveryArticlePreviewActivity.class.getCanonicalName());
        // Answer posts go to the question result page with the first topic's relation id. A
        // matching entry topic reopens that topic's detail page, and an island post reopens its
        // group page.
        if (isAnswerTop) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
            ARouter.getInstance().build("/app/DiscoveryAskQResultActivity").withInt("pageSource", 2).withInt("questionId", topicEntities.get(0).getRelationId()).navigation(mContext);
        } else if (isExitTopic) {
            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
            TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicEntity.getId()), 1);
        } else {
            if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
                ActivityManager.getInstance().finish(IslandDetailActivity.class.getCanonicalName());
                ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0);
            } else {
                // The default case sends a second publish broadcast and returns to the main screen
                // on the tab indices given here.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(this);
            }


        }
        finish();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when RESULT_OK. 1001 carries the chosen album, 1002 the chosen
        // interest tags, and 1003 the bonus gold, bid and count.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The album id is always replaced, but the label is updated only for a non-empty
                // name, so the previous text stays otherwise.
                articleAlbumId = data.getStringExtra("album_id");
                articleAlbumName = data.getStringExtra("album_name");
                if (!TextUtils.isEmpty(articleAlbumName)) {
                    articleAlbumTv.setText(articleAlbumName);
                }
            } else if (requestCode == 1002) {
                ArrayList<SelectInterestBean> beans = data.getParcelableArrayListExtra("selectBeans");
                // The tag view is re-initialised with the returned selection, replacing the
                // earlier tags.
                publishSelectTagView.init(beans, this);
            } else if (requestCode == 1003) {
                if (data != null) {
                    // Gold arrives as an int extra and is widened to long; a missing extra becomes
                    // 0.
                    long totalGold = data.getIntExtra("totalGold", 0);
                    int bid = data.getIntExtra("bid", 0);
                    int bounsNum = data.getIntExtra("bonusNum", 0);
                    publishSelectBonusView.refresh(totalGold, bid, bounsNum);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The event key is reported before the normal back handling.
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_release_preview");
        super.onBackPressed();
    }

    @Override
    public void onSelectTag(List<SelectInterestBean> selectInterestBeans) {
        MobAgentUtils.addAgent(mContext, "xqd_release_add_tag", new Pair<>("pagename", "发布文章"));
        ARouter.getInstance().build("/app/DiscoverySelectInterestActivity")
                .withParcelableArrayList("selectBeans", (ArrayList<? extends Parcelable>) selectInterestBeans).navigation(this, 1002);

    }

    /**
     * Initialises the topic view in answer mode with the given topics and the edit flag from the
     * intent.
     */
    public void refreshAnswerView(ArrayList<TopicEntity> topicEntityList) {
        publishSelectTopicView.init(topicEntityList, recommendTopicView, "PAGE_TYPE_ANSWER_PUBLISH", articleIntentParams.isEditArticle);
    }

    /**
     * With an island gid present, its name is shown with a "[群活动]" suffix when its activity notice
     * has content, and the group option is shown. Otherwise a selection prompt is shown and the
     * group option is hidden.
     */
    public void refreshSelectIslandUI() {
        islandTitleTv.setVisibility(View.VISIBLE);
        if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
            islandSelectFl.setVisibility(View.VISIBLE);
            removeIslandIv.setVisibility(View.GONE);
            islandArrowTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(islandBean.getActivityNotice().getContent()))
                islandTitleTv.setText(islandBean.getName() + " [群活动]");
            else
                islandTitleTv.setText(islandBean.getName());
            publishSelectGroupView.setVisibility(View.VISIBLE);
        } else {
            islandSelectFl.setVisibility(View.GONE);
            removeIslandIv.setVisibility(View.GONE);
            islandArrowTv.setVisibility(View.VISIBLE);
            islandTitleTv.setText("选择发布的群组");
            publishSelectGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the current title, album, tags and location back into articleIntentParams so the next
     * screen receives them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coverIv:
            case R.id.discoveryTopLl:
                MobAgentUtils.addAgent(mContext, "xqd_community_release_article");
                articleIntentParams.title = titleInput.getText().toString().trim();
                articleIntentParams.articleAlbumId = articleAlbumId;
                articleIntentParams.articleAlbumName = articleAlbumName;
                articleIntentParams.cateIds = publishSelectTagView.getTagList();
                if (publishSelectLocationView.getAddressInfo() != null) {
                    articleIntentParams.location = publishSelectLocationView.getAddressInfo()[0];
                    articleIntentParams.latitude = publishSelectLocationView.getAddressInfo()[1];
                    articleIntentParams.longitude = publishSelectLocationView.getAddressInfo()[2];
                }
                // Selected topics are copied field by field into new DiscoveryDynamicTopic
                // entries. With no selected topic, the recommended topic replaces topicEntity
                // instead.
                if (publishSelectTopicView.getTopicList() != null && publishSelectTopicView.getTopicList().size() > 0) {
                    ArrayList<DiscoveryDynamicTopic> discoveryDynamicTopics = new ArrayList<>();
                    for (TopicEntity topic : publishSelectTopicView.getTopicList()) {
                        DiscoveryDynamicTopic discoveryDynamicTopic = new DiscoveryDynamicTopic();
                        discoveryDynamicTopic.topic = new TopicEntity();
                        discoveryDynamicTopic.topic.setId(topic.getId());
                        discoveryDynamicTopic.topic.setTitle(topic.getTitle());
                        discoveryDynamicTopic.topic.setUnType(topic.getUnType());
                        discoveryDynamicTopic.topic.setRelationId(topic.getRelationId());
                        discoveryDynamicTopic.topic.setUid(topic.getUid());
                        discoveryDynamicTopics.add(discoveryDynamicTopic);
                    }
                    articleIntentParams.isTopic = discoveryDynamicTopics;
                } else if (recommendTopicView.selectTopic != null) {
                    articleIntentParams.topicEntity = recommendTopicView.selectTopic;
                }

                // With a usable cover the preview screen opens; otherwise the edit screen opens
                // with its cover guide turned on.
                Postcard postcard;
                if (hasCover)
                    postcard = ARouter.getInstance().build("/app/DiscoveryArticlePreviewActivity");
                else {

                    postcard = ARouter.getInstance().build("/app/DiscoveryArticleEditActivity");

                    postcard.withBoolean("showCoverGuide", true);
                }
                postcard
                        .withSerializable("articleParamsData", articleIntentParams)
                        .navigation(mContext);
                break;
        }
    }
}
