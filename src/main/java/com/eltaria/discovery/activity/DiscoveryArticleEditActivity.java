/*
 * Lets the user compose an article as an ordered list of annex entries in the adapter's data list:
 * text (type 9), images (2), videos (1), music (6) and links (5). initParams fixes wid and the
 * edit or draft mode, initViews wires the header, footer, toolbar and row buttons, and loadData
 * fetches an existing article whose entries the ViewModel observer loads into the list and the
 * file maps. Text is written in a separate editor activity opened with request code 1001, and its
 * result is merged in onActivityResult. In draft mode, saveDraftBox posts the list on a background
 * executor on resume, on back and after text edits, and stores the returned id in wid. Confirm
 * checks the title and text, runs the forbidden-word check, then opens the preview: directly in
 * edit mode, or after a draft save otherwise.
 */
package com.eltaria.discovery.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.AudioUtil;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.ArticleIntentParams;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.ArticleGuideDialogUtils;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.ArticleEditSpaceItemDecoration;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 写文章
 */
@Route(path = "/app/DiscoveryArticleEditActivity")
public class DiscoveryArticleEditActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Both are inflated once, by refreshHeaderView and refreshFooterView. The header holds the title
   * input and the empty-content placeholder, and the footer holds the add buttons.
   */
  View headerView, footerView;
  FrameLayout emptyContentFl;
  RiskControlEditTextView titleInput;

  RecyclerView recyclerView;
  DiscoveryArticleEditAdapter adapter;

  TextView insertTextTv, insertImgTv, insertVideoTv, insertMusicTv;
  private LinearLayout discoverButtonLl;
  private ImageView discoverRecommendIv;
  /**
   * For images and videos the limit is applied two ways. In edit mode the gallery may pick only
   * the limit minus the entries already present. In draft mode it gets the full limit plus the
   * current selection, and its result replaces that selection.
   */
  private final int MAX_IMG_NUM = 100;
  private final int MAX_VIDEO_NUM = 10;
  private final int MAX_MUSIC_NUM = 10;
  private String title = "";
  /**
   * An empty wid means no draft id is known yet. loadData fetches nothing in that case, and
   * onResume triggers a draft save. Every successful draft save overwrites it with the id from the
   * response.
   */
  private String wid = "";

  String articleAlbumId = "";
  String articleAlbumName = "";
  boolean showCoverGuide = false;

  IslandBean islandBean = null;
  TopicEntity topicEntity;
  String interestId;

  private DiscoveryViewModel viewModel;

  /**
   * Scratch map keyed by album file id, filled from the latest gallery result. mergeData removes
   * the entries it matches and turns the rest into new annexes.
   */
  LinkedHashMap<String, AlbumFile> cacheFileHashMap = new LinkedHashMap<>();
  /**
   * Keyed by annex localPath, which for gallery picks is the album file id as a string.
   * getAlbumList reads it to preselect the current picks when the gallery reopens.
   */
  LinkedHashMap<String, AlbumFile> selectImgFileHashMap = new LinkedHashMap<>();
  LinkedHashMap<String, AlbumFile> selectVideoFileHashMap = new LinkedHashMap<>();

  /**
   * Guards against overlapping draft saves. saveDraftBox sets it before starting a save, and the
   * save callbacks clear it. It is volatile because it is written both from the callbacks and from
   * the UI thread.
   */
  volatile boolean isSaveDraftBox = false;
  /**
   * Set when the observed entity is null. After that every saveDraftBox call shows a toast and
   * returns without saving.
   */
  volatile boolean isloadError = false;
  /**
   * Time of the last accepted forbidden-word success. A success that arrives within 1000 ms of it
   * is ignored.
   */
  private long clickTime;
  private boolean isEditArticle;
  private int from;
  /**
   * The single bundle handed to the preview activity. It is either received whole or assembled
   * from separate extras in initParams.
   */
  private ArticleIntentParams articleIntentParams;


  @Override
  public void initParams() {
    super.initParams();
    showCoverGuide = getIntent().getBooleanExtra("showCoverGuide", false);
    articleIntentParams = (ArticleIntentParams) getIntent().getSerializableExtra("articleParamsData");
    // Without a bundle, each value is read from its own extra and a bundle is built from them, so
    // the later code can always update and forward articleIntentParams.
    if (articleIntentParams == null) {
      title = getIntent().getStringExtra("title");
      wid = getIntent().getStringExtra("wid");
      articleAlbumId = getIntent().getStringExtra("articleAlbumId");
      articleAlbumName = getIntent().getStringExtra("articleAlbumName");
      islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
      topicEntity = (TopicEntity) getIntent().getSerializableExtra("TOPIC");
      interestId = getIntent().getStringExtra("INTEREST_ID");
      isEditArticle = getIntent().getBooleanExtra("isEditArticle", false);
      from = getIntent().getIntExtra("from", 0);
      articleIntentParams = new ArticleIntentParams();
      articleIntentParams.title = title;
      articleIntentParams.wid = wid;
      articleIntentParams.articleAlbumId = articleAlbumId;
      articleIntentParams.articleAlbumName = articleAlbumName;
      articleIntentParams.islandBean = islandBean;
      articleIntentParams.topicEntity = topicEntity;
      articleIntentParams.interestId = interestId;
      articleIntentParams.isEditArticle = isEditArticle;
      articleIntentParams.from = from;
    } else {
      // With a bundle, its fields are copied into the activity's own fields, which loadData, the
      // draft params and the observer read.
      title = articleIntentParams.title;
      wid = articleIntentParams.wid;
      articleAlbumId = articleIntentParams.articleAlbumId;
      articleAlbumName = articleIntentParams.articleAlbumName;
      islandBean = articleIntentParams.islandBean;
      topicEntity = articleIntentParams.topicEntity;
      interestId = articleIntentParams.interestId;
      isEditArticle = articleIntentParams.isEditArticle;
      from = articleIntentParams.from;
    }
  }

  @Override
  public void initViews(View rootView) {
    getTitleBarHelper().hideTitleBar();
    findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    findViewById(R.id.titleTv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArticleGuideDialogUtils.showGuideDialog(DiscoveryArticleEditActivity.this);
      }
    });
    findViewById(R.id.guideTagIv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArticleGuideDialogUtils.showGuideDialog(DiscoveryArticleEditActivity.this);
      }
    });


    // The checks run in a fixed order. First, an empty trimmed title together with no text annex;
    // then an empty title; then no text annex. The text check looks only for an entry of type 9,
    // not for its content.
    findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(titleInput.getText().toString().trim()) && !haveTextAnnex()) {
          AppToast.showCustomText1(mContext, "您没有输入标题和正文\n请添加标题和正文");
          return;
        }
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
          AppToast.showCustomText1(mContext, "您没有输入标题\n请添加标题");
          return;
        }
        //正文不能为空
        if (!haveTextAnnex()) {
          AppToast.showCustomText1(mContext, "您没有输入正文\n请添加文字");
          return;
        }
        // The check runs on the raw title. Its result arrives through the listener set below, and
        // only the success callback continues.
        titleInput.startCheckingForbiddenWords(titleInput.getText().toString());
        titleInput.setPageFrom("写文章");
        titleInput.setSourceType(15);
        titleInput.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
          @Override
          public void onCheckingForbiddenWordsSuccess() {
            super.onCheckingForbiddenWordsSuccess();
            // Debounce example: if clickTime is 5000 and the success arrives at 5600, the 600 ms
            // gap is under 1000, so nothing happens and clickTime stays at 5000.
            long time = System.currentTimeMillis();
            if ((time - clickTime) < 1000) {
              return;
            }
            clickTime = time;
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preview", new Pair<>("pagename", "写文章"));
            articleIntentParams.title = titleInput.getText().toString().trim();
            articleIntentParams.isEditArticle = isEditArticle;
            // Edit mode goes straight to preview with a copy of the list. Link entries whose
            // baseUrl is empty, such as a link added from the footer and never filled, are left
            // out of the copy.
            if (isEditArticle) {
              articleIntentParams.annexEntities = new ArrayList<>();
              for (AnnexEntity entity : adapter.getDataList()) {
                if (entity.getAnnexType() == 5) {
                  //空的链接
                  if (TextUtils.isEmpty(entity.baseUrl)) {
                    continue;
                  }
                }
                articleIntentParams.annexEntities.add(entity);
              }
              ARouter.getInstance().build("/app/DiscoveryArticlePreviewActivity").
                      withSerializable("articleParamsData", articleIntentParams).
                      navigation(mContext);
            } else {
              // Draft mode first saves the draft so the preview receives a wid. A blocking
              // progress dialog covers the save, and the params are built on the computeIO
              // executor.
              ProgressDialog.show(mContext, false, "");
              AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {
                  Map<String, Object> draftBoxParamsMap = UploadFileProxy.getInstance().createDraftBoxParams(
                          titleInput.getText().toString(),
                          DynamicParamsHelper.convertPublishAnnex(adapter.getDataList()), wid,
                          islandBean
                  );
                  //设置来源
                  if (from > 0) {
                    draftBoxParamsMap.put("from", from);
                  }
                  if (articleIntentParams.topicEntity != null) {
                    if (articleIntentParams.topicEntity.getUnType() == 4) {
                      draftBoxParamsMap.put("unType", 19);
                    }
                  }
                  UploadFileProxy.getInstance().saveDraftBox(mContext, draftBoxParamsMap, new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                      super.onSuccess(s);
                      ProgressDialog.cancel();
                      if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt returns 0 when the response has no numeric "id", so in that case
                        // wid becomes "0".
                        wid = String.valueOf(jsonObject.optInt("id"));
                      }
                      isSaveDraftBox = false;
                      articleIntentParams.wid = wid;
                      articleIntentParams.annexEntities = new ArrayList<>();
                      for (AnnexEntity entity : adapter.getDataList()) {
                        if (entity.getAnnexType() == 5) {
                          //空的链接
                          if (TextUtils.isEmpty(entity.baseUrl)) {
                            continue;
                          }
                        }
                        articleIntentParams.annexEntities.add(entity);
                      }
                      ARouter.getInstance().build("/app/DiscoveryArticlePreviewActivity").
                              withSerializable("articleParamsData", articleIntentParams).
                              navigation(mContext);
                    }
                  }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                      ProgressDialog.cancel();
                      isSaveDraftBox = false;
                      // A positive error code shows the server message and reports the error as
                      // handled. Any other code returns false, so the consumer's own handling
                      // applies.
                      if (code > 0) {
                        AppToast.showCustomText1(mContext, msg);
                        return true;
                      } else {
                        return false;
                      }
                    }
                  });
                }
              });
            }
          }
        });
      }
    });

    recyclerView = findViewById(R.id.recyclerView);
    insertTextTv = findViewById(R.id.insertTextTv);
    insertImgTv = findViewById(R.id.insertImgTv);
    insertVideoTv = findViewById(R.id.insertVideoTv);
    insertMusicTv = findViewById(R.id.insertMusicTv);

    discoverButtonLl = findViewById(R.id.discoverButtonLl);
    discoverRecommendIv = findViewById(R.id.discoverRecommendIv);

    insertTextTv.setOnClickListener(this);
    insertImgTv.setOnClickListener(this);
    insertVideoTv.setOnClickListener(this);
    insertMusicTv.setOnClickListener(this);
    discoverRecommendIv.setOnClickListener(this);

    adapter = new DiscoveryArticleEditAdapter(mContext);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // 20 is converted with scaledDensity, so the spacing between items follows the user's font
    // scale.
    recyclerView.addItemDecoration(new ArticleEditSpaceItemDecoration((int) (20 * mContext.getResources().getDisplayMetrics().scaledDensity), 1));
    recyclerView.setAdapter(adapter);
    // This must run before anything touches titleInput or emptyContentFl, because
    // refreshHeaderView is what assigns both fields.
    refreshHeaderView();
    discoverButtonLl.setVisibility(View.GONE);
    refreshFooterView();

    adapter.setListener(new ItemBtnClickListener() {
      @Override
      public void onBtnClick(View view, int type, int position, Object clickData) {
        // position is an index into the data list. The notify calls below convert it with
        // getNormalCustomAdapterPosition before telling the adapter.
        AnnexEntity annexEntity = adapter.getDataList().get(position);
        if (type == 100) {
          MobAgentUtils.addAgent(mContext, "xqd_community_release_article_edit_delete");
          // Delete asks for confirmation. removeAnnex runs only from the confirm button, and
          // cancel just closes the dialog.
          ADialog.newBuilder().with(mContext).width(0.8f).height(-2.0f).layoutId(R.layout.dialog_article_annex_remove).viewOnClickDismissListener(R.id.tv_cancel, null).viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
            @Override
            public void onClick(View dialogView, View clickedView) {
              removeAnnex(position);
            }
          }).create().show();
        } else if (type == 101) {
          MobAgentUtils.addAgent(mContext, "xqd_community_release_article_edit_move");
          List<AnnexEntity> dataList = adapter.getDataList();
          // Move up swaps the item with its predecessor. For example, position 3 swaps with 2, and
          // the adapter is told of a one-step move up.
          int toPosition = position - 1;
          Collections.swap(dataList, position, toPosition);
          adapter.notifyItemMoved(adapter.getNormalCustomAdapterPosition(position), adapter.getNormalCustomAdapterPosition(position) - 1);
          //刷新操作按钮（首尾互换了）
          if (toPosition == 0 || position == adapter.getDataList().size() - 1) {
            adapter.notifyItemChanged(adapter.getNormalCustomAdapterPosition(position));
            adapter.notifyItemChanged(adapter.getNormalCustomAdapterPosition(position) - 1);
          }
        } else if (type == 102) {
          MobAgentUtils.addAgent(mContext, "xqd_community_release_article_edit_move");
          List<AnnexEntity> dataList = adapter.getDataList();
          // Move down swaps the item with its successor. For example, position 2 swaps with 3.
          int toPosition = position + 1;
          Collections.swap(dataList, position, toPosition);
          adapter.notifyItemMoved(adapter.getNormalCustomAdapterPosition(position), adapter.getNormalCustomAdapterPosition(position) + 1);
          //刷新操作按钮（首尾互换了）
          if (position == 0 || toPosition == adapter.getDataList().size() - 1) {
            adapter.notifyItemChanged(adapter.getNormalCustomAdapterPosition(position));
            adapter.notifyItemChanged(adapter.getNormalCustomAdapterPosition(position) + 1);
          }
        } else if (type == 103) {
          MobAgentUtils.addAgent(mContext, "xqd_community_release_article_edit_set_cover_to");
          // Clears the flag on every entry before setting it on the chosen one, so afterwards
          // exactly one entry has isCover 1.
          for (AnnexEntity item : adapter.getDataList()) {
            item.isCover = 0;
          }
          AnnexEntity annexEntity1 = adapter.getDataList().get(position);
          annexEntity1.isCover = 1;
          adapter.notifyDataSetChanged();
        } else if (type == 104) {
          // The editor receives the length of all other text. Example: 900 characters in total, of
          // which this entry holds 200, gives textPreCount 700.
          int textCount = getTextCount();
          String content = annexEntity.getAnnexContent();
          textCount -= content.length();
          ARouter.getInstance().build("/app/DiscoveryArticleEditTextActivity").
                  withInt("updatePosition", position).
                  withString("content", content).
                  withInt("textPreCount", textCount).
                  navigation(DiscoveryArticleEditActivity.this, 1001);
        } else if (type == 105) {
          // Image preview shows the single entry's baseUrl. The next branch also passes the
          // entry's cover URL.
          ArrayList<PreviewBean> previewDatas = new ArrayList<>();
          previewDatas.add(new PreviewBean(annexEntity.getBaseUrl(), "", ""));
          ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewDatas).withBoolean("showMoreMenu", false).navigation(view.getContext());
        } else if (type == 106) {
          ArrayList<PreviewBean> previewDatas = new ArrayList<>();
          previewDatas.add(new PreviewBean(annexEntity.getBaseUrl(), "", annexEntity.getCoverUrl(), "", ""));
          ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewDatas).withBoolean("showMoreMenu", false).navigation(view.getContext());
        }


      }
    });

    viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).
            get(DiscoveryViewModel.class);

    viewModel.getmDynamicEntityObservable().observe(this, new Observer<DiscoveryDynamicEntity>() {
      @Override
      public void onChanged(DiscoveryDynamicEntity discoveryDynamicEntity) {
        if (discoveryDynamicEntity != null) {
          // In edit mode the fetched article's metadata (album, group, location, topic flag,
          // categories, background template and music) is copied into the bundle so the preview
          // receives it.
          if (isEditArticle) {
            articleIntentParams.title = discoveryDynamicEntity.getTitle();
            if (discoveryDynamicEntity.getAlbum() != null) {
              articleIntentParams.articleAlbumName = discoveryDynamicEntity.getAlbum().title;
              articleIntentParams.articleAlbumId = String.valueOf(discoveryDynamicEntity.getAlbum().id);
            }
            articleIntentParams.islandBean = discoveryDynamicEntity.getGroupInfo();
            articleIntentParams.location = discoveryDynamicEntity.getLocation();
            articleIntentParams.isTopic = discoveryDynamicEntity.getAllIsTopic();
            articleIntentParams.cateIds = new ArrayList<>();
            if (discoveryDynamicEntity.getSelectCateIds() != null) {
              articleIntentParams.cateIds.addAll(discoveryDynamicEntity.getSelectCateIds());
            }
            articleIntentParams.bgTpl = discoveryDynamicEntity.getBgTpl();
            articleIntentParams.bgMusic = discoveryDynamicEntity.getBgMusic();
            titleInput.setText(discoveryDynamicEntity.getTitle());
          } else {
            // In draft mode a title given by the caller takes precedence over the fetched title.
            if (!TextUtils.isEmpty(title)) {
              titleInput.setText(title);
            } else {
              titleInput.setText(discoveryDynamicEntity.getTitle());
            }
          }
          List<AnnexEntity> pics = discoveryDynamicEntity.getPics();
          // Rebuilds the image and video file maps from the fetched entries so the gallery can
          // preselect them later. Entries with an empty localPath are skipped here but still
          // inserted below.
          for (AnnexEntity entity : pics) {
            //本地路径为空，为链接
            if (TextUtils.isEmpty(entity.localPath)) {
              continue;
            }
            if (entity.getAnnexType() == 2) {
              // The media file is looked up by localPath. If it is not found, an AlbumFile is
              // built from the remote baseUrl and annexId instead, with media type 1, so the entry
              // still has a map value.
              AlbumFile mediaFileById = ImageParser.getMediaFileById(mContext, entity.getLocalPath());
              if (mediaFileById != null)
                selectImgFileHashMap.put(entity.getLocalPath(), mediaFileById);
              else {
                AlbumFile mediaFile = new AlbumFile();
                mediaFile.setPath(entity.getBaseUrl());
                mediaFile.setId(Integer.parseInt(entity.annexId));
                int type = 1;
                mediaFile.setMediaType(type);
                selectImgFileHashMap.put(entity.getLocalPath(), mediaFile);
              }
            } else if (entity.getAnnexType() == 1) {
              // Videos follow the same fallback as images, but with media type 2 and the cover URL
              // and duration copied over.
              AlbumFile mediaFileById = VideoParser.getMediaFileById(mContext, entity.getLocalPath());
              if (mediaFileById != null)
                selectVideoFileHashMap.put(entity.getLocalPath(), mediaFileById);
              else {
                AlbumFile mediaFile = new AlbumFile();
                mediaFile.setPath(entity.getBaseUrl());
                mediaFile.setId(Integer.parseInt(entity.annexId));
                mediaFile.setCoverUrl(entity.getCoverUrl());
                int type = 2;
                mediaFile.setMediaType(type);
                mediaFile.setDuration(entity.getDuration());
                selectVideoFileHashMap.put(entity.getLocalPath(), mediaFile);
              }
            }
          }
          // Appends every fetched entry, links included. refreshAdapterData then sets the
          // placeholder and the cover.
          insertAnnex(pics);
        } else {
          // Once this flag is set, saveDraftBox stops saving.
          isloadError = true;
        }
      }
    });

    ///判断是否引导过
    if (!SpManager.getCommonInstance().getBoolean("show_article_guide")) {
      ArticleGuideDialogUtils.showGuideDialog(DiscoveryArticleEditActivity.this);
    }
  }

  @Override
  public Object layout() {
    return R.layout.activity_discovery_article_edit;
  }

  @Override
  public void loadData() {
    // With no wid, only the placeholder is shown. Otherwise the edit or the draft detail is
    // fetched, and the observer receives the result.
    if (TextUtils.isEmpty(wid)) {
      emptyContentFl.setVisibility(View.VISIBLE);
    } else {
      //编辑某篇文章
      if (isEditArticle) {
        viewModel.fetchEditDynamicDetail(mContext, Integer.parseInt(wid), 0);
      } else {
        viewModel.fetchDynamicDetail(mContext, Integer.parseInt(wid), 0);
      }
    }
  }


  /**
   * The footer is inflated and attached once, but its listeners are set again on each call. Each
   * add button calls performClick on the matching toolbar button, so the same limits and editor
   * flow apply.
   */
  public void refreshFooterView() {
    if (footerView == null) {
      footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_article_edit_footer, recyclerView, false);
      adapter.addFooterView(footerView);
    }
    TextView addTextTv = footerView.findViewById(R.id.addTextTv);
    TextView addImgTv = footerView.findViewById(R.id.addImgTv);
    TextView addVideoTv = footerView.findViewById(R.id.addVideoTv);
    TextView addMusicTv = footerView.findViewById(R.id.addMusicTv);
    TextView addLinkTv = footerView.findViewById(R.id.addLinkTv);

    addTextTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_text_b");
        insertTextTv.performClick();
      }
    });
    addImgTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_picture_b");
        insertImgTv.performClick();
      }
    });
    addVideoTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_video_b");
        insertVideoTv.performClick();
      }
    });
    addMusicTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_music_b");
        insertMusicTv.performClick();
      }
    });
    addLinkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_text");
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_link_b");
        // Links need no picker: an entry with empty fields is appended at once, and the row is
        // filled in later.
        insertAnnex(createLinkAnnex("", "", "", ""));
      }
    });
  }

  public void refreshHeaderView() {
    if (headerView == null) {
      headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_article_edit_header, recyclerView, false);
      adapter.addHeaderView(headerView);
    }
    emptyContentFl = headerView.findViewById(R.id.emptyContentFl);
    emptyContentFl.setOnClickListener(this);
    titleInput = headerView.findViewById(R.id.titleInput);
    //title过滤换行
    InputFilter filterSence = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(source instanceof String){
          return source.toString().replace("\n", "");
        }
        return source;
      }
    };
    titleInput.setFilters(new InputFilter[]{
            filterSence,
            new InputFilter.LengthFilter(60)});

  }

  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.insertTextTv: {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_text");
        int textCount = getTextCount();
        // Once the text total reaches 10000 characters, the editor is not opened at all.
        if (textCount >= 10000) {
          AppToast.showShortText(mContext, String.format("最多可输入%d个字", 10000));
          return;
        }
        ARouter.getInstance().build("/app/DiscoveryArticleEditTextActivity").
                withInt("textPreCount", textCount).
                navigation(this, 1001);
      }
      break;
      case R.id.insertImgTv: {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_picture");
        discoverRecommendIv.setVisibility(View.GONE);
        // In edit mode the gallery allows only the remaining count and gets an empty preselection.
        // In draft mode it allows the full count and gets the current picks.
        GalleryUtil.startGalleryForImage(this, "社区文章发布", isEditArticle ? (MAX_IMG_NUM - getAnnexNum(2)) : MAX_IMG_NUM,
                false, getAlbumList(2), new Callback<List<AlbumFile>>() {
                  @Override
                  public void scanComplete(List<AlbumFile> resultList) {
                    if (resultList != null && resultList.size() > 0) {
                      // Edit mode appends one image annex per pick, using the album id as both
                      // baseUrl and localPath. It does not change the file maps.
                      if (isEditArticle) {
                        for (AlbumFile albumFile : resultList) {
                          AnnexEntity imgOrVideoAnnex = createImgOrVideoAnnex("", String.valueOf(albumFile.getId()), 2);
                          adapter.getDataList().add(imgOrVideoAnnex);
                        }
                        refreshAdapterData();
                      } else {
                        // In draft mode the result is taken as the whole new image selection. The
                        // image map is cleared, and mergeData refills it from the kept and new
                        // picks.
                        cacheFileHashMap.clear();
                        selectImgFileHashMap.clear();
                        for (AlbumFile albumFile : resultList) {
                          cacheFileHashMap.put(String.valueOf(albumFile.getId()), albumFile);
                        }
                        mergeData(2);
                      }
                    }
                  }
                }, true);
      }
      break;
      case R.id.insertVideoTv: {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_video");
        GalleryUtil.startGalleryForVideo(this, "社区发布", isEditArticle ? (MAX_VIDEO_NUM - getAnnexNum(1)) : MAX_VIDEO_NUM, false,
                getAlbumList(1), new Callback<List<AlbumFile>>() {
                  @Override
                  public void scanComplete(List<AlbumFile> resultList) {
                    if (resultList != null && resultList.size() > 0) {
                      if (isEditArticle) {
                        for (AlbumFile albumFile : resultList) {
                          AnnexEntity imgOrVideoAnnex = createImgOrVideoAnnex("", String.valueOf(albumFile.getId()), 1);
                          adapter.getDataList().add(imgOrVideoAnnex);
                        }
                        refreshAdapterData();
                      } else {
                        cacheFileHashMap.clear();
                        // This clears the video map. mergeData then refills the video map for
                        // kept and new videos.
                        selectVideoFileHashMap.clear();
                        for (AlbumFile albumFile : resultList) {
                          // Picks with media type 1 are dropped with a toast. The rest are merged
                          // as videos.
                          if (albumFile.getMediaType() == 1) {
                            AppToast.showCustomText1(mContext, "请去编辑页面，点击加图片，进行拍照", 1);
                            continue;
                          }
                          cacheFileHashMap.put(String.valueOf(albumFile.getId()), albumFile);
                        }
                        mergeData(1);
                      }
                    }
                  }
                }, true);
      }
      break;
      case R.id.insertMusicTv: {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_music");
        // Music has no picker-side limit, so the count of existing type 6 entries is checked here
        // against MAX_MUSIC_NUM.
        if (getAnnexNum(6) >= MAX_MUSIC_NUM) {
          AppToast.showCustomText1(mContext, "最多添加" + MAX_MUSIC_NUM + "首音乐");
          return;
        }
        AudioUtil.startSelect(mContext, 0, new Callback<AlbumFile>() {
          @Override
          public void scanComplete(AlbumFile albumFile) {
            if (albumFile != null) {
              // When the track has a cover file, the cover is uploaded first and the annex uses
              // the uploaded baseUrl. If the upload fails, only the dialog is closed and no entry
              // is added.
              if (albumFile.getAlbumCoverFile() != null) {
                ProgressDialog.show(mContext, false, "");
                new UploadFileManager.Builder().build().uploadSingleMusicConverFile(
                        mContext, albumFile.getAlbumCoverFile(),
                        new OnUploadListener() {
                          @Override
                          public void onSuccess(List<UploadFileResponseBean> results) {
                            ProgressDialog.cancel();
                            if (results != null && results.size() > 0) {
                              insertAnnex(createMusicAnnex(albumFile, results.get(0).getBaseUrl()));
                            }
                          }

                          @Override
                          public void onProgress(int progress) {
                          }

                          @Override
                          public void onFail(List<UploadFileResponseBean> failResults) {
                            ProgressDialog.cancel();
                          }
                        });
              } else {
                insertAnnex(createMusicAnnex(albumFile, ""));
              }
            }
          }
        });
      }
      break;
      case R.id.discoverRecommendIv: {
        discoverRecommendIv.setVisibility(View.GONE);
      }
      break;
      // The placeholder opens the editor with isEmptyInput, so onActivityResult inserts the
      // returned text at the top of the list.
      case R.id.emptyContentFl: {
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_add_text");
        int textCount = getTextCount();
        if (textCount >= 10000) {
          AppToast.showShortText(mContext, String.format("最多可输入%d个字", 10000));
          return;
        }
        ARouter.getInstance().build("/app/DiscoveryArticleEditTextActivity").
                withBoolean("isEmptyInput", true).
                withInt("textPreCount", textCount).
                navigation(this, 1001);
      }
      break;
    }
  }

  /**
   * Reconciles one media type with the new gallery selection held in cacheFileHashMap. Example:
   * the list [text, img a, img b] with the selection {b, c} becomes [text, b, c]. a is dropped, b
   * keeps its place, and c is appended.
   */
  private void mergeData(int annexType) {
    ArrayList<AnnexEntity> datas = new ArrayList<>();
    List<AnnexEntity> oldList = adapter.getDataList();
    datas.addAll(oldList);

    for (AnnexEntity entity : oldList) {
      if (entity.getAnnexType() == annexType) {
        if (!cacheFileHashMap.containsKey(entity.getLocalPath())) {
          datas.remove(entity);
        } else {
          //存新的文件对象
          if (annexType == 2) {
            selectImgFileHashMap.put(entity.getLocalPath(), cacheFileHashMap.get(entity.getLocalPath()));
          } else {
            selectVideoFileHashMap.put(entity.getLocalPath(), cacheFileHashMap.get(entity.getLocalPath()));
          }
          //把已经存在的去掉
          cacheFileHashMap.remove(entity.getLocalPath());
        }
      }
    }
    //遍历新增的文件，添加到队列
    for (String path : cacheFileHashMap.keySet()) {
      AlbumFile albumFile = cacheFileHashMap.get(path);
      if (annexType == 2) {
        selectImgFileHashMap.put(path, albumFile);
      } else {
        selectVideoFileHashMap.put(path, albumFile);
      }
      AnnexEntity entity = createImgOrVideoAnnex("", String.valueOf(albumFile.getId()), annexType);
      datas.add(entity);
    }
    // The adapter's list is cleared and refilled in place rather than replaced, because the rest
    // of the activity reads adapter.getDataList().
    adapter.getDataList().clear();
    adapter.getDataList().addAll(datas);
    refreshAdapterData();
  }

  //选择图片和视频的list
  private ArrayList<AlbumFile> getAlbumList(int annexType) {
    ArrayList<AlbumFile> list = new ArrayList<>();

    if (isEditArticle) {
      return list;
    }

    for (AnnexEntity entity : adapter.getDataList()) {
      if (annexType == 2) {
        if (entity.getAnnexType() == annexType) {
          if (selectImgFileHashMap.containsKey(entity.getLocalPath())) {
            list.add(selectImgFileHashMap.get(entity.getLocalPath()));
          }
        }
      } else if (annexType == 1) {
        if (entity.getAnnexType() == annexType) {
          if (selectVideoFileHashMap.containsKey(entity.getLocalPath())) {
            list.add(selectVideoFileHashMap.get(entity.getLocalPath()));
          }
        }
      }
    }
    return list;
  }

  private void insertAnnex(AnnexEntity entity) {
    List<AnnexEntity> list = new ArrayList<>();
    list.add(entity);
    insertAnnex(list);
  }

  /**
   * Appends at the end of the list. refreshAdapterData then sets the placeholder and the cover.
   */
  private void insertAnnex(List<AnnexEntity> entitys) {
    adapter.getDataList().addAll(entitys);
    refreshAdapterData();
  }

  /**
   * With update the entry at position is replaced; otherwise the entry is inserted there and later
   * entries shift down.
   */
  private void insertOrUpdateAnnex(AnnexEntity entity, int position, boolean update) {
    if (update) {
      adapter.getDataList().set(position, entity);
    } else {
      adapter.getDataList().add(position, entity);
    }
    refreshAdapterData();
  }

  /**
   * Updates the placeholder and makes sure a cover exists. The first image or video found becomes
   * the cover unless one is already flagged; failing that, a music entry is used.
   */
  private void refreshAdapterData() {
    if (haveTextAnnex()) {
      emptyContentFl.setVisibility(View.GONE);
    } else {
      emptyContentFl.setVisibility(View.VISIBLE);
    }
    //以第一张图片为封面
    boolean hasCover = false;
    int coverTo = -1;
    int imgvideoIndex = -1;
    // The scan stops at the first flagged image or video. Each music entry seen before that point
    // has its flag cleared. coverTo holds the first music entry, or the last one seen that has a
    // cover URL.
    for (AnnexEntity entity : adapter.getDataList()) {
      if (entity.getAnnexType() == 2 || entity.getAnnexType() == 1) {
        if (imgvideoIndex == -1) {
          imgvideoIndex = adapter.getDataList().indexOf(entity);
        }
        if (entity.isCover == 1) {
          hasCover = true;
          break;
        }
      } else if (entity.getAnnexType() == 6) {
        entity.isCover = 0;
        if (coverTo == -1) {
          coverTo = adapter.getDataList().indexOf(entity);
        }
        if (!TextUtils.isEmpty(entity.getCoverUrl())) {
          coverTo = adapter.getDataList().indexOf(entity);
        }
      }
    }
    // Example: [text, music A without cover, music B with cover URL] has no image or video, so
    // coverTo is 2 and B becomes the cover. Adding an image anywhere would make that image the
    // cover instead.
    if (!hasCover && imgvideoIndex >= 0) {
      AnnexEntity annexEntity = adapter.getDataList().get(imgvideoIndex);
      annexEntity.isCover = 1;
    } else {
      if (coverTo >= 0 && !hasCover) {
        AnnexEntity annexEntity = adapter.getDataList().get(coverTo);
        annexEntity.isCover = 1;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * An out-of-range position is ignored. Removing the cover entry lets refreshAdapterData choose a
   * new one.
   */
  private void removeAnnex(int position) {
    if (adapter.getDataList().size() > 0 && position < adapter.getDataList().size()) {
      adapter.getDataList().remove(position);
      refreshAdapterData();
    }
  }

  /**
   * Sums the character lengths of all text entries. The editor limit of 10000 is checked against
   * this total.
   */
  private int getTextCount() {
    int textCount = 0;
    for (AnnexEntity entity : adapter.getDataList()) {
      if (entity.getAnnexType() == 9) {
        String annexContent = entity.getAnnexContent();
        textCount += annexContent.length();
      }
    }
    return textCount;
  }

  /**
   * True as soon as one text entry exists, whatever its content.
   */
  private boolean haveTextAnnex() {
    for (AnnexEntity entity : adapter.getDataList()) {
      if (entity.getAnnexType() == 9) {
        return true;
      }
    }
    return false;
  }

  private int getAnnexNum(int annexType) {
    int num = 0;
    for (AnnexEntity entity : adapter.getDataList()) {
      if (entity.getAnnexType() == annexType) {
        num++;
      }
    }
    return num;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The editor returns one of three cases. isEmptyInput inserts new text at index 0, a
    // non-negative updatePosition replaces that entry's text, and anything else appends a new text
    // entry.
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      String content = data.getStringExtra("content");
      //是否为空文本，点击的是空内容布局
      boolean isEmptyInput = data.getBooleanExtra("isEmptyInput", false);
      int updatePosition = data.getIntExtra("updatePosition", -1);
      if (isEmptyInput) {
        AnnexEntity entity = createTextAnnex(content);
        insertOrUpdateAnnex(entity, 0, false);
      } else {
        //更新某个文本
        if (updatePosition >= 0 && adapter.getDataList().size() > 0) {
          AnnexEntity textAnnex = adapter.getDataList().get(updatePosition);
          textAnnex.setAnnexContent(content);
          insertOrUpdateAnnex(textAnnex, updatePosition, true);
        }
        //插入新的文本
        else {
          AnnexEntity entity = createTextAnnex(content);
          insertAnnex(entity);
        }
      }
      // Each text change in draft mode triggers a draft save.
      if (isEditArticle == false) {
        saveDraftBox();
      }
    }
  }

  @Override
  public void onBackPressed() {
    MobAgentUtils.addAgent(mContext, "xqd_community_release_article_edit_return");
    // In edit mode, leaving needs confirmation and saves nothing. In draft mode, a background
    // draft save is started and the activity finishes without waiting for it.
    if (articleIntentParams != null && articleIntentParams.isEditArticle) {
      DynamicEditUtil.showConfirmCancelDialog(
              mContext,
              "是否放弃编辑?",
              "继续编辑"
              , "确定",
              (dialogView, view) ->
                      DiscoveryArticleEditActivity.super.onBackPressed());

    } else {
      saveDraftBox();
      super.onBackPressed();
    }
  }

  /**
   * Pauses the video player and the audio player so that neither keeps playing while the editor is
   * hidden.
   */
  @Override
  public void onPause() {
    super.onPause();
    Jzvd.goOnPlayOnPause();
    SoundPlayerManager.getInstance().pausePlay();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Saves only while no draft id is known, so the first successful save yields a wid and later
    // resumes skip this.
    if (TextUtils.isEmpty(wid)) {
      saveDraftBox();
    }
  }

  /**
   * The album id is used as both baseUrl and localPath. The artist is stored as content and the
   * trimmed title as the annex title.
   */
  private AnnexEntity createMusicAnnex(AlbumFile albumFile, String coverUrl) {
    String id = String.valueOf(albumFile.getId());
    String title = albumFile.getTitle().trim();
    String artists = albumFile.getArtist();
    int duration = albumFile.getDuration();
    AnnexEntity entity = new AnnexEntity();
    entity.setAnnexType(6);
    entity.setCoverUrl(coverUrl);
    entity.setBaseUrl(id);
    entity.setLocalPath(id);
    entity.setDuration(duration);
    entity.setAnnexContent(artists);
    entity.setAnnexTitle(title);
    return entity;
  }

  private AnnexEntity createTextAnnex(String content) {
    AnnexEntity entity = new AnnexEntity();
    entity.setAnnexType(9);
    entity.setAnnexContent(content);
    return entity;
  }

  /**
   * 创建文章文件的
   */
  private AnnexEntity createImgOrVideoAnnex(String coverUrl, String url, int type) {
    AnnexEntity entity = new AnnexEntity();
    entity.setAnnexType(type);
    entity.setCoverUrl(coverUrl);
    entity.setBaseUrl(url);
    entity.setLocalPath(url);
    return entity;
  }


  /**
   * 创建链接的数据
   *
   * @param url      链接url
   * @param picUrl   封面图
   * @param title    标题
   * @param urlTitle 链接标题
   */
  private AnnexEntity createLinkAnnex(String url, String picUrl, String title, String urlTitle) {
    AnnexEntity entity = new AnnexEntity();
    entity.setAnnexType(5);
    entity.setCoverUrl(picUrl);
    entity.setBaseUrl(url);
    entity.setAnnexContent(urlTitle);
    entity.setAnnexTitle(title);
    return entity;
  }

  /**
   * 保存到草稿箱
   */
  private synchronized void saveDraftBox() {
    if (isloadError) {
      AppToast.showCustomText1(mContext, "数据出错了，不保存到草稿箱里了，请重试。");
      return;
    }
    String title = titleInput.getText().toString();

    if (TextUtils.isEmpty(title) && adapter.getDataList().size() <= 0) {
      return;
    }
    if (!isSaveDraftBox) {
      isSaveDraftBox = true;
      saveDraftBoxAsync(title);
    }
  }

  private void saveDraftBoxAsync(String title) {
    AppExecutors.getInstance().computeIO().execute(new Runnable() {
      @Override
      public void run() {
        // Builds the params off the UI thread, from the current list, wid and group, and adds the
        // same from and unType values as the confirm path. Without a wid the save has no id to
        // target, and the response then provides one.
        Map<String, Object> draftBoxParamsMap = UploadFileProxy.getInstance().createDraftBoxParams(
                title,
                DynamicParamsHelper.convertPublishAnnex(adapter.getDataList()), wid,
                islandBean
        );

        //设置来源
        if (from > 0) {
          draftBoxParamsMap.put("from", from);
        }

        if (articleIntentParams.topicEntity != null) {
          if (articleIntentParams.topicEntity.getUnType() == 4) {
            draftBoxParamsMap.put("unType", 19);
          }
        }

        UploadFileProxy.getInstance().saveDraftBox(mContext, draftBoxParamsMap, new JsonConsumer<String>(mContext) {
          @Override
          public void onSuccess(String s) throws Exception {
            super.onSuccess(s);
            AppToast.showCustomText1(mContext, "已经保存到草稿箱");
            if (!TextUtils.isEmpty(s)) {
              JSONObject jsonObject = new JSONObject(s);
              wid = String.valueOf(jsonObject.optInt("id"));
            }
            isSaveDraftBox = false;

          }
        }, new ThrowableConsumer(mContext) {
          @Override
          public boolean onErrorAll(int code, String msg) throws Exception {
            isSaveDraftBox = false;
            // A positive code counts as handled with no toast; any other code is left to the
            // consumer's own handling.
            return code > 0 ? true : false;
          }
        });
      }
    });
  }

}
