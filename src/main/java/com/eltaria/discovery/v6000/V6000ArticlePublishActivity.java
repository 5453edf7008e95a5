/*
 * Screen where an article gets its final details before publishing: title, column (album), topic,
 * location, interest tags, bonus and group, plus a cover preview built from the article's
 * attachments. Launch data arrives as an ArticleIntentParams extra read in initParams, and
 * initViews and loadData dereference it to seed the widgets and the cover, so they rely on
 * initParams having run first. The publish button checks the title and the phone-binding hint,
 * optionally creates a bonus on the server, then startPublish builds the request map, hands it or
 * the local media files to UploadFileProxy, and finishWhenPublish routes onward and closes this
 * screen. Tapping the cover or top area instead writes the current edits back into the same
 * ArticleIntentParams and opens the preview or edit screen. Picker results come back through
 * onActivityResult under request codes 1001 (column), 1002 (interest tags) and 1003 (bonus).
 */
package com.eltaria.discovery.v6000;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.eltaria.common.widget.PublishSelectTagView;
import com.eltaria.common.widget.PublishUnNameView;
import com.eltaria.discovery.activity.DiscoveryArticleEditActivity;
import com.eltaria.discovery.activity.DiscoveryArticlePreviewActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.upload.ArticleIntentParams;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.viewmodel.DiscoveryPublishViewModel;
import com.eltaria.island.GroupTaskRootActivity;
import com.eltaria.island.IslandDetailActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered under this ARouter path so other screens can open it by route. It also serves as the
 * tag-selection callback for PublishSelectTagView and as the shared click handler for the cover
 * image and the top area.
 */
@Route(path = "/app/V6000ArticlePublishActivity")
public class V6000ArticlePublishActivity extends BaseActivity implements PublishSelectTagView.OnSelectTagListener, View.OnClickListener {

    /**
     * Root container; its current height is compared with the visible window frame to place the
     * hide-keyboard button above the soft keyboard.
     */
    private ViewGroup rootLl;
    private EditText titleInput;
    private TopicEntity topicEntity;
    private IslandBean islandBean;
    private V6000SelectGroupView groupSelectView;
    private PublishMenuAnnexView menuAnnexView;
    private PublishBottomView publishBottomView;
    private LinearLayout selectArticleLl;
    private TextView articleAlbumTv;
    private ImageView coverIv;
    private LinearLayout discoveryTopLl;

    private PublishUnNameView publishUnNameView;
    /**
     * Work id passed unchanged into the publish parameters; stays empty unless the launch params
     * supply one.
     */
    private String wid = "";
    private ArticleIntentParams articleIntentParams;
    private String articleTitle;
    /**
     * Column id chosen for the article; set from launch params or from the column picker result
     * (request 1001), sent as the last publish argument and copied back into the params before
     * preview.
     */
    String articleAlbumId = "";

    String articleAlbumName = "";
    private ArrayList<SelectInterestBean> cateIds;
    /**
     * Attachment chosen as the cover in loadData; stays null when there are no attachments.
     */
    AnnexEntity coverAnnexEntity;
    /**
     * Attachments received from the launch params; they drive the cover preview and are converted
     * into the publish attachment list and the local files to upload.
     */
    List<AnnexEntity> annexEntities;
    DiscoveryPublishViewModel mViewModel;

    /**
     * Kept in a field so onBackPressed can detach the same listener instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private ArrayList<String> pubCateIds;
    private ImageView hideKeyboardIv;

    /**
     * Time of the last accepted publish tap, used to ignore repeated taps within one second.
     */
    private long clickTime;
    /**
     * Starts true and is cleared by loadData when no usable cover image exists; onClick uses it to
     * choose between the preview screen and the edit screen with a cover guide.
     */
    private boolean hasCover = true;

    @Override
    public void initParams() {
        super.initParams();
        // Read under the same "articleParamsData" key that onClick uses when forwarding to preview
        // or edit; if the extra is absent, every field keeps its default.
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
    public Object layout() {
        return R.layout.activity_v6000_article_publish;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        // The back view carries the "预览" label, and a custom publish button is added on the right.
        getTitleBarHelper().setBackViewText("预览");
        getTitleBarHelper().addView(getRightTextView(), true, v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_b_article_release");
            long time = System.currentTimeMillis();
            // Debounce: only a tap more than 1000 ms after the last accepted one is handled.
            // Example: taps at 0 ms and 600 ms run once; a third tap at 1200 ms runs again and
            // becomes the new reference time.
            if (time - clickTime > 1000) {
                clickTime = time;
                String titleValue = titleInput.getText().toString().trim();
                // The title is trimmed first, so a title of only spaces counts as empty and is
                // rejected with a hint.
                if (TextUtils.isEmpty(titleValue)) {
                    AppToast.showCustomText1(mContext, "您没有输入标题\n请添加标题");

                } else {
                    // The bind-phone dialog appears only when no phone is stored and the hint has
                    // never been shown; publishing continues from the dialog's click listener.
                    if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
                        DialogUtil.showBindPhone(mContext, new OnClickDismissListener() {
                            @Override
                            public void onClick(View target, View dialogView) {
                                startPublishWithBonds();
                            }
                        });
                        // The flag is stored right after the dialog is shown, so later taps skip
                        // the hint and publish directly even if no phone was bound.
                        UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                    } else {
                        startPublishWithBonds();
                    }

                }

            }

        });

        rootLl = findViewById(R.id.rootLl);
        titleInput = findViewById(R.id.titleInput);
        groupSelectView = findViewById(R.id.groupSelectView);
        menuAnnexView = findViewById(R.id.menuAnnexView);
        publishBottomView = findViewById(R.id.publishBottomView);
        selectArticleLl = findViewById(R.id.selectArticleLl);
        articleAlbumTv = findViewById(R.id.articleAlbumTv);
        coverIv = findViewById(R.id.coverIv);
        discoveryTopLl = findViewById(R.id.discoveryTopLl);
        publishUnNameView = findViewById(R.id.unNameView);
        hideKeyboardIv = findViewById(R.id.hideKeyboardIv);
        coverIv.setOnClickListener(this);
        discoveryTopLl.setOnClickListener(this);
        //判断是不是群活动
        if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid())) {
            groupSelectView.init(true);
            refreshSelectIslandUI();
        }
        menuAnnexView.init("发布文章");
        List<TopicEntity> defaultTopicEntity = new ArrayList<>();
        // Because of the break, only the first topic of the launch topic list becomes the default;
        // the launch topic entity is used only when that list is null or empty.
        if (articleIntentParams.isTopic != null && articleIntentParams.isTopic.size() > 0) {
            for (DiscoveryDynamicTopic topic : articleIntentParams.isTopic) {
                defaultTopicEntity.add(topic.topic);
                break;
            }
        } else if (topicEntity != null) {
            defaultTopicEntity.add(topicEntity);
        }
        String pageType = "PAGE_TYPE_NORMAL_PUBLISH";
        // A default topic with unType 4 switches the bottom bar into the answer-publish page type;
        // any other topic, or none, keeps the normal type.
        if (defaultTopicEntity.size() > 0 && defaultTopicEntity.get(0).getUnType() == 4) {
            pageType = "PAGE_TYPE_ANSWER_PUBLISH";
        }
        publishBottomView.init(pageType, "文章", menuAnnexView, null).setDefaultTopic(defaultTopicEntity.size() > 0 ? defaultTopicEntity.get(0) : null).setArticleDefaultMenuList();
        // A location passed in at launch is added as an annex up front so it appears as already
        // chosen.
        if (!TextUtils.isEmpty(articleIntentParams.location)) {
            menuAnnexView.addLocationAnnex(articleIntentParams.location, articleIntentParams.latitude, articleIntentParams.longitude);
        }
        // When editing an existing article, location, tags and bonus are locked; for a new article
        // the interest tags from launch, or an empty list when there are none, are added as an
        // annex.
        if (articleIntentParams.isEditArticle) {
            publishBottomView.setModifyLocation(false);
            publishBottomView.setModifyTag(false);
            publishBottomView.setModifyBonus(false);
        } else {

            ArrayList<SelectInterestBean> cateBeans = cateIds == null ? new ArrayList<>() : cateIds;
            menuAnnexView.addInterestTagAnnex(cateBeans);
        }

        titleInput.setText(articleTitle);
        if (!TextUtils.isEmpty(articleAlbumName)) {
            articleAlbumTv.setText(articleAlbumName);
        }
        selectArticleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While editing, the column cannot be changed; otherwise the column picker opens
                // and its result arrives as request 1001.
                if (articleIntentParams.isEditArticle) {
                    AppToast.showCustomText1(mContext, "您正在编辑，不可修改专栏");

                } else {
                    ARouter.getInstance()
                            .build("/app/DiscoveryAlbumSelectActivity")
                            .navigation(V6000ArticlePublishActivity.this, 1001);
                }

            }
        });
        //不允许换行
        titleInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Newline characters are removed from incoming text, so typed Enter keys or pasted
                // line breaks never reach the title.
                String input = charSequence.toString();

                return input.replace("\n", "");
            }
        }});
        titleInput.addTextChangedListener(new TextWatcher() {//限制

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Titles are capped at 30 characters. Example: pasting 35 characters leaves the
                // first 30, moves the cursor to the end and shows a toast; the resulting setText
                // fires this watcher again, but with a length of 30 it does nothing.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > 30) {
                        titleInput.setText(editable.subSequence(0, 30));
                        titleInput.setSelection(30);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                    }
                }
            }

        });
        listenerKeyboardHeight();
    }

    /**
     * 监听键盘显示出来的状态
     */
    private void listenerKeyboardHeight() {
        // The hide-keyboard button closes the soft input tied to the title field.
        hideKeyboardIv.setOnClickListener(v -> {
            CommonUtils.hideSoftInput(this, titleInput);
        });
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 0初始化 1代表显示键盘 2代表隐藏键盘
                    private int type = 0;

                    @Override
                    public void onGlobalLayout() {
                        // The listener detaches itself while it adjusts the button and re-attaches
                        // at the end, so the layout changes it makes during this pass do not run
                        // it again.
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 如果显示软键盘为true，且之前没有记录过软键盘显示的相关信息
                        if (type != 1 && CommonUtils.isShowSoftInput(mContext)) {
                            type = 1;
                            Rect r = new Rect();
                            decorView.getWindowVisibleDisplayFrame(r);
                            // Visible height = frame bottom minus frame top; the gap to the root's
                            // height is the space covered by the keyboard. Example: a root of 2000
                            // px and a visible frame of 1200 px give a bottom margin of 800 px,
                            // placing the button just above the keyboard.
                            int rootBottom = r.bottom - r.top;
                            hideKeyboardIv.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hideKeyboardIv.getLayoutParams();
                            lp.bottomMargin = rootLl.getHeight() - rootBottom;
                            Log.d("hideKeyboardIv", "hideKeyboardIv is show: " + hideKeyboardIv.getVisibility());

                        } else if (type != 2 && !CommonUtils.isShowSoftInput(mContext)) {
                            type = 2;
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hideKeyboardIv.getLayoutParams();
                            lp.bottomMargin = 0;

                            hideKeyboardIv.setVisibility(View.INVISIBLE);
                            Log.d("hideKeyboardIv", "hideKeyboardIv is show: " + hideKeyboardIv.getVisibility());
                        }
                        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void loadData() {
        // The cover is set up only when attachments exist; otherwise the view keeps whatever the
        // layout defines and hasCover stays true.
        if (annexEntities != null && annexEntities.size() > 0) {
            coverAnnexEntity = getCoverAnnexEntity();
            if (coverAnnexEntity != null) {
                // Type 2 attachments are resolved through ImageParser and type 1 through
                // VideoParser; both size the cover from the media's pixel dimensions.
                if (coverAnnexEntity.getAnnexType() == 2 || coverAnnexEntity.getAnnexType() == 1) {
                    if (coverAnnexEntity.getAnnexType() == 2) {
                        // For remote URLs the size comes from width and height query parameters,
                        // defaulting to 360 by 480 when either is missing. Example:
                        // "...?width=1080&height=720" sizes the cover as landscape; a URL without
                        // those parameters sizes it as portrait.
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String width = uri.getQueryParameter("width");
                            String height = uri.getQueryParameter("height");
                            String realWidth = "360";
                            String realHeight = "480";
                            if (!TextUtils.isEmpty(width)) {
                                realWidth = width;
                            }
                            if (!TextUtils.isEmpty(height)) {
                                realHeight = height;
                            }
                            updateCoverView(new int[]{Integer.parseInt(realWidth), Integer.parseInt(realHeight)});

                            // A remote image cover loads its base URL directly, while the remote
                            // video branch below loads the separate cover URL.
                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getBaseUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            // For a local image the base URL is treated as a media id; if the
                            // lookup returns nothing, the cover is left unsized and unloaded.
                            AlbumFile albumFile = ImageParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (albumFile != null) {
                                updateCoverView(albumFile.getPxSize());
                                GlideMediaUtil.loadIcon(mContext, new File(albumFile.getPath()), R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    } else {
                        if (coverAnnexEntity.getBaseUrl().startsWith("http")) {
                            Uri uri = Uri.parse(coverAnnexEntity.getBaseUrl());
                            String width = uri.getQueryParameter("width");
                            String height = uri.getQueryParameter("height");
                            String realWidth = "360";
                            String realHeight = "480";
                            if (!TextUtils.isEmpty(width)) {
                                realWidth = width;
                            }
                            if (!TextUtils.isEmpty(height)) {
                                realHeight = height;
                            }
                            updateCoverView(new int[]{Integer.parseInt(realWidth), Integer.parseInt(realHeight)});

                            GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            AlbumFile albumFile = VideoParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                            if (albumFile != null) {
                                updateCoverView(albumFile.getPxSize());
                                // A local video shows a thumbnail extracted from the file path.
                                GlideMediaUtil.loadIcon(mContext, ThumbnailUtil.getThumbnailForVideo(albumFile.getPath()), R.mipmap.icon_default_publish_article, coverIv);
                            }
                        }
                    }
                } else if (coverAnnexEntity.getAnnexType() == 6) {
                    // Type 6 attachments, resolved through AudioParser, get a square cover 165
                    // scaled units per side. Example: a scaledDensity of 3 gives 495 by 495 px.
                    FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) coverIv.getLayoutParams());
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int sw = (int) (dm.scaledDensity * 165);
                    lp.width = sw;
                    lp.height = sw;
                    if (coverAnnexEntity.getCoverUrl().startsWith("http")) {
                        GlideMediaUtil.loadIcon(mContext, coverAnnexEntity.getCoverUrl(), R.mipmap.icon_default_publish_article, coverIv);
                    } else {
                        AlbumFile albumFile = AudioParser.getMediaFileById(mContext, coverAnnexEntity.getBaseUrl());
                        // A local audio file without embedded album art falls back to the
                        // placeholder and clears hasCover, so tapping the cover opens the edit
                        // screen with the cover guide.
                        if (albumFile != null && albumFile.getAlbumCoverFile() != null) {
                            GlideMediaUtil.loadIcon(mContext, albumFile.getAlbumCoverFile(), R.mipmap.icon_default_publish_article, coverIv);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                            hasCover = false;
                        }

                    }
                } else {
                    // Any other attachment type gets the square placeholder and no cover.
                    FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) coverIv.getLayoutParams());
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int sw = (int) (dm.scaledDensity * 165);
                    lp.width = sw;
                    lp.height = sw;
                    GlideMediaUtil.loadIcon(mContext, "", R.mipmap.icon_default_publish_article, coverIv);
                    hasCover = false;
                }
            }
        }
        // The view model is built through its own factory with the application object.
        mViewModel = new ViewModelProvider(this, new DiscoveryPublishViewModel.Factory(this.getApplication())).get(DiscoveryPublishViewModel.class);

    }

    /**
     * Returns the first attachment flagged isCover == 1, otherwise the first in the list; callers
     * must ensure the list is non-empty.
     */
    private AnnexEntity getCoverAnnexEntity() {
        for (AnnexEntity annexEntity : annexEntities) {
            if (annexEntity.isCover == 1) {
                return annexEntity;
            }
        }
        return annexEntities.get(0);
    }

    /**
     * The short side is fixed at 165 scaled units and the long side follows the aspect ratio; then
     * each side is capped at 220 units independently. Example, scaledDensity 3 and a 1200 by 800
     * image: height 495 px, width 495 × 1.5 = 742 px, capped to 660 px, giving 660 by 495.
     */
    private void updateCoverView(int[] pxSize) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Anything other than a two-element size, or a zero width or height, leaves the layout
        // params untouched, which also avoids dividing by zero.
        if (pxSize.length == 2) {
            int width = pxSize[0];
            if (width != 0) {
                int height = pxSize[1];
                if (height != 0) {
                    int viewHeight;
                    int viewWidth;
                    // 短边固定为165，长边按比例缩放
                    if (width > height) {
                        viewHeight = (int) (dm.scaledDensity * 165.0F);
                        viewWidth = (int) (viewHeight * (width * 1.0F / height));
                    } else {
                        viewWidth = (int) (dm.scaledDensity * 165.0F);
                        viewHeight = (int) (viewWidth * (height * 1.0F / width));
                    }
                    float widthF = viewWidth;
                    float density = dm.scaledDensity;
                    // 宽高都不超过220
                    int limitHeight = viewHeight > density * 220.0F ? (int) (density * 220.0F) : viewHeight;
                    lp.width = widthF > density * 220.0F ? (int) (density * 220.0F) : viewWidth;
                    lp.height = limitHeight;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK; a cancelled picker leaves the current state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The column picker returns an id and a name; the label is updated only when the
                // name is non-empty, but the id is stored either way.
                articleAlbumId = data.getStringExtra("album_id");
                articleAlbumName = data.getStringExtra("album_name");
                if (!TextUtils.isEmpty(articleAlbumName)) {
                    articleAlbumTv.setText(articleAlbumName);
                }
            } else if (requestCode == 1002) {
                // The interest picker returns the full selection, which is handed to the annex
                // view to display.
                ArrayList<SelectInterestBean> selectBeans = data.getParcelableArrayListExtra("selectBeans");
                menuAnnexView.addInterestTagAnnex(selectBeans);
            } else if (requestCode == 1003) {
                if (data != null) {
                    // The bonus total arrives as an int extra and is widened to long; missing
                    // extras default to 0.
                    long totalGold = data.getIntExtra("totalGold", 0);
                    int bid = data.getIntExtra("bid", 0);
                    int bounsNum = data.getIntExtra("bonusNum", 0);
                    menuAnnexView.addBonusAnnex(totalGold, bid, bounsNum);
                }
            }
        }
    }

    @Override
    public void onSelectTag(List<SelectInterestBean> selectBeans) {
        ARouter.getInstance()
                .build("/app/DiscoverySelectInterestActivity")
                .withParcelableArrayList("selectBeans", (ArrayList<? extends Parcelable>) selectBeans)
                .navigation(this, 1002);
    }

    @Override
    public void onBackPressed() {
        // Detaches the keyboard listener registered in listenerKeyboardHeight before the screen
        // goes away.
        if (mGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coverIv:
            case R.id.discoveryTopLl: {
                // Before leaving for preview or edit, the current title, column, tags, location
                // and topic are written back into the same launch params object that is then
                // forwarded.
                String title = titleInput.getText().toString().trim();
                articleIntentParams.title = title;

                articleIntentParams.articleAlbumId = articleAlbumId;
                articleIntentParams.articleAlbumName = articleAlbumName;
                articleIntentParams.cateIds = (ArrayList) menuAnnexView.getTagList();
                // The stored location is overwritten only when an address is set; clearing the
                // address here leaves any earlier location in the params.
                if (!TextUtils.isEmpty(menuAnnexView.addressName)) {
                    articleIntentParams.location = menuAnnexView.addressName;
                    articleIntentParams.latitude = String.valueOf(menuAnnexView.latitude);
                    articleIntentParams.longitude = String.valueOf(menuAnnexView.longitude);
                }
                TopicEntity topicEntity = publishBottomView.getSelectTopic();
                if (topicEntity != null) {
                    ArrayList<DiscoveryDynamicTopic> topics = new ArrayList<>();
                    DiscoveryDynamicTopic discoveryDynamicTopic = new DiscoveryDynamicTopic();
                    // The selected topic is copied field by field into a new TopicEntity wrapped
                    // in a one-element list, replacing the launch topic list.
                    discoveryDynamicTopic.topic = new TopicEntity();
                    discoveryDynamicTopic.topic.setId(topicEntity.getId());
                    discoveryDynamicTopic.topic.setTitle(topicEntity.getTitle());
                    discoveryDynamicTopic.topic.setUnType(topicEntity.getUnType());
                    discoveryDynamicTopic.topic.setRelationId(topicEntity.getRelationId());
                    discoveryDynamicTopic.topic.setUid(topicEntity.getUid());
                    topics.add(discoveryDynamicTopic);
                    articleIntentParams.isTopic = topics;
                }
                Postcard postcard = null;
                // Without a usable cover, the edit screen opens with showCoverGuide set instead of
                // the preview.
                if (hasCover) {
                    postcard = ARouter.getInstance()
                            .build("/app/DiscoveryArticlePreviewActivity");
                } else {
                    postcard = ARouter.getInstance()
                            .build("/app/DiscoveryArticleEditActivity");
                    postcard.withBoolean("showCoverGuide", true);
                }
                postcard.withSerializable("articleParamsData", articleIntentParams)
                        .navigation(mContext);
                break;
            }
        }
    }

    /**
     * Builds the "发布" publish button for the title bar, with 15 by 4 scaled-unit padding, so it
     * scales with the font size setting.
     */
    private TextView getRightTextView() {
        final TextView textView = new TextView(mContext);
        textView.setText("发布");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int padding = (int) (density * 15);
        int paddingV = (int) (density * 4);
        textView.setPadding(padding, paddingV, padding, paddingV);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void refreshSelectIslandUI() {
        if (islandBean != null) {
            // The " [群活动]" marker is appended when the island's activity notice has non-empty
            // content.
            if (!TextUtils.isEmpty(islandBean.getActivityNotice().getContent())) {
                groupSelectView.setGroupName(islandBean.getName() + " [群活动]");
            } else {
                groupSelectView.setGroupName(islandBean.getName());
            }
        }
    }

    private void startPublishWithBonds() {
        // With a positive bonus total, a bonus is first created on the server and its returned id
        // stored on the annex view before publishing; with no bonus, publishing starts right away.
        if (menuAnnexView.totalGold > 0) {
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .createBonusFromDiscovery(11, (int) menuAnnexView.totalGold, menuAnnexView.bounsNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {

                                   @Override
                                   public void onSuccess(String data) throws Exception {
                                       super.onSuccess(data);
                                       // optInt yields 0 when the response lacks "bid", in which
                                       // case startPublish adds no bonus fields.
                                       int bid = new JSONObject(data).optInt("bid");
                                       menuAnnexView.bid = bid;
                                       startPublish();

                                   }
                               }
                            , new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                    // On failure, publishing does not proceed; a toast is shown
                                    // only for positive error codes, and the return value is true
                                    // only in that case.
                                    if (errorCode > 0) {
                                        AppToast.showShortText(mContext, errorMsg);
                                    }
                                    return errorCode > 0;
                                }
                            });
        } else {
            startPublish();
        }
    }


    public void startPublish() {
        String title = titleInput.getText().toString().trim();
        ArrayList<DiscoveryAnnexEntity> list = null;
        // The editor's attachments are converted into the publish format; the same list also
        // drives the local file lookup below.
        list = DynamicParamsHelper.convertPublishAnnex(annexEntities);
        String address = "";
        String point = "";
        if (!TextUtils.isEmpty(menuAnnexView.addressName)) {
            address = menuAnnexView.addressName;
            // The point is written as "longitude,latitude". Example: longitude 120.1 and latitude
            // 30.2 give "120.1,30.2"; with no address both strings stay empty.
            point = menuAnnexView.longitude + "," + menuAnnexView.latitude;
        }
        pubCateIds = menuAnnexView.getCateIds();
        ArrayList<TopicEntity> topics = new ArrayList<>();
        int isAnswerQuestion = 0;
        TopicEntity topicEntity = publishBottomView.getSelectTopic();
        // A selected topic with unType 4 marks the post as an answer, which changes one argument
        // passed to the params builder.
        if (topicEntity != null && topicEntity.getUnType() == 4) {
            isAnswerQuestion = 1;
        }
        if (topicEntity != null) {
            topics.add(topicEntity);
        }
        // The launch topic id is passed separately from the selected topics list, and it is null
        // when the screen opened without a topic.
        Map<String, Object> params = UploadFileProxy.getInstance().createPublishArticleParams(title,
                topics, list, this.topicEntity != null ? this.topicEntity.getId() : null, 0, null, islandBean,
                groupSelectView.isSelect(), 2, address, point, pubCateIds,
                8, isAnswerQuestion == 1 ? 19 : 1, wid, 1, articleAlbumId);
        // Bonus fields are added only when a bonus id exists, and the count only when it is
        // positive.
        if (menuAnnexView.bid > 0) {
            params.put("bonusId", menuAnnexView.bid);
            if (menuAnnexView.bounsNum > 0) {
                params.put("bonusNum", menuAnnexView.bounsNum);
            }
        }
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
            // isShown is true only when the view and all its ancestors are visible, so the
            // anonymous-name value is sent only when that option is on screen.
            if (publishUnNameView.isShown()) {
                params.put("unnamed", publishUnNameView.getUnName());
            }
        }

        ArrayList<AlbumFile> mediaFiles = new ArrayList<>();
        AlbumFile albumFile;
        // Attachments with a local path are resolved by their type string ("2" image, "1" video,
        // "6" audio) through the matching parser; other types and failed lookups are skipped.
        for (DiscoveryAnnexEntity annexEntity : list) {
            if (!TextUtils.isEmpty(annexEntity.path)) {
                albumFile = null;

                if (annexEntity.type.equals(String.valueOf(2))) {
                    albumFile = ImageParser.getMediaFileById(mContext, annexEntity.path);
                } else if (annexEntity.type.equals(String.valueOf(1))) {
                    albumFile = VideoParser.getMediaFileById(mContext, annexEntity.path);
                } else if (annexEntity.type.equals(String.valueOf(6))) {
                    albumFile = AudioParser.getMediaFileById(mContext, annexEntity.path);
                }
                if (albumFile != null) {
                    mediaFiles.add(albumFile);
                }
            }
        }
        // When at least one local media file resolved, the multi-file upload is started; otherwise
        // the prepared parameters go straight to UploadFileProxy with the application context.
        if (mediaFiles.size() > 0) {
            UploadFileProxy.getInstance().uploadMultiFiles(mediaFiles);
        } else {
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), params, 2);
        }
        // Listeners for the package-scoped DynamicPublish broadcast are told a publish has started
        // before this screen navigates away.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
        finishWhenPublish();

    }

    public void finishWhenPublish() {
        // Dismisses any progress dialog still open from the bonus request.
        ProgressDialog.cancel();
        boolean isAnswerQuestion = false;
        boolean isSelectCurrentTopic = false;
        List<TopicEntity> selectTopics = new ArrayList<>();
        TopicEntity topicEntity = publishBottomView.getSelectTopic();
        if (topicEntity != null) {
            selectTopics.add(topicEntity);
        }
        // At most one topic can be present, since only the single selected topic is added; an
        // answer topic takes priority over matching the launch topic.
        if (selectTopics.size() > 0) {
            for (TopicEntity topic : selectTopics) {
                if (topic.getUnType() == 4) {
                    isAnswerQuestion = true;

                    break;
                } else if (this.topicEntity != null && topic.getId().equals(this.topicEntity.getId())) {
                    isSelectCurrentTopic = true;
                    break;
                }
            }
        }
        // The article edit and preview screens are closed so the back stack does not return to
        // them after publishing.
        ActivityManager.getInstance().finish(DiscoveryArticleEditActivity.class.getCanonicalName());
        ActivityManager.getInstance().finish(DiscoveryArticlePreviewActivity.class.getCanonicalName());
        if (isAnswerQuestion) {//选中了回答的话题
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
            ARouter.getInstance().build("/app/DiscoveryAskQResultActivity")
                    .withInt("pageSource", 2).withInt("questionId", selectTopics.get(0).getRelationId())
                    .navigation(mContext);
        } else if (isSelectCurrentTopic) {
            //选中的是当前话题
            ActivityManager.getInstance().finish(TopicDetailActivity.class.getCanonicalName());
            // The old topic detail screen is closed and reopened; the topic id must be numeric,
            // since it is parsed to an int.
            TopicDetailActivity.startSelf(mContext, Integer.parseInt(this.topicEntity.getId()), 1);
        } else if (this.islandBean != null && !TextUtils.isEmpty(this.islandBean.getGid())) {
            ActivityManager.getInstance().finish(IslandDetailActivity.class.getCanonicalName());
            ActivityManager.getInstance().finish(GroupTaskRootActivity.class.getCanonicalName());
            // For a group post, the island detail and group task screens are closed before jumping
            // to the group's feed with its join state and owner.
            ActivityConTroller.jumpGroupDynamic(mContext, this.islandBean.getGid(), this.islandBean.getIsJoin() > 0, this.islandBean.getOwnerUid(), this.islandBean);
        } else {//否则跳转到发现列表页
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
            // Without a topic or group destination, the main screen opens with the tab extras that
            // select the discovery list.
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("jumpTab", 0)
                    .withInt("mainChildTab", 1)
                    .withInt("discoveryChildTab", 3)
                    .navigation(this);
        }

        // This screen always finishes, whichever destination was chosen.
        finish();

    }

}
