/*
 * Lets the user compose a reward question, or edit an existing one passed in the intent as
 * "questionEntity", with a title, a description, a coin reward, a public or anonymous mode and at
 * most one kind of attachment. initViews builds the reward grid, the input limits and the
 * observers, then calls initPublishView, which turns an edited question's attachments into
 * selectedList and annexType. refreshAnnexSelectUI is the single place that switches annexType and
 * the attachment views. On publish, the title and then the content pass a forbidden-word check
 * before createParams builds the request. Text-only questions go through DiscoveryViewModel, whose
 * observers broadcast and open the result page; questions with local media go through
 * UploadFileProxy instead.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.PublishAnnexGalleryView;
import com.eltaria.common.widget.PublishAnnexLinkView;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.adapter.AwardCoinsAdapter;
import com.eltaria.discovery.entity.DiscoveryAskRewardGoldBean;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.QAParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/DiscoveryAskQActivity")
public class DiscoveryAskQActivity extends BaseActivity implements View.OnClickListener, PublishAnnexGalleryView.OnAnnexGalleryListener {

    /**
     * Grid of reward amounts, four per row; its row count changes with the height of coinCl.
     */
    RecyclerView awardCoinsRv;
    AwardCoinsAdapter adapter;
    private RiskControlEditTextView inputTitleEt;
    private RiskControlEditTextView inputContentEt;
    private ConstraintLayout questionsSuggestionsCl;
    private ImageView closeQuestionsSuggestionsIv;
    private TextView coinsTv, backIV, titleTv, uploadTv, questionModeTv;
    TextView rotationTv;
    ViewGroup coinCl, rotationLl;
    private ViewGroup publishMenu;
    ImageView rotationIv;
    private ImageView questionModeSwitcher;
    /**
     * Last known coin balance, set by updateGold and re-read from UserConfig's "POINTS" whenever a
     * reward is tapped.
     */
    private long userGold;
    /**
     * Reward choices shown in the grid: either AskCoinUtil's list or a built-in set of eight
     * amounts.
     */
    private List<DiscoveryAskRewardGoldBean> goldAmounts = new ArrayList<>();
    private DiscoveryViewModel viewModel;
    /**
     * Media attached to the question, each with mediaType 1 for an image or 2 for a video; holds
     * both remote items from an edited question and newly picked local files.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();

    private PublishAnnexLinkView linkAnnexView;
    private PublishAnnexGalleryView galleryAnnexView;
    private FrameLayout gallerySelectFl,captureFl, linkFl;

    //-1 未选附件
    // 0 后台没有 类型 无
    // 1 视频
    // 2 图集
    // 5 链接
    int annexType = -1;

    private static final int MAX_TITLE_COUNT = 30;//标题最多字数
    private static final int MAX_PROFILE_COUNT = 300;//描述最多字个数

    /**
     * Sent as the unnamed flag: 0 while the mode switcher is selected (public), 1 after it is
     * toggled to anonymous.
     */
    private int  unnamed = 0;
    /**
     * Reward sent with the question; it changes only when a tapped amount is within userGold, so a
     * rejected tap leaves the previous value.
     */
    private int userCoin=0;
    /**
     * Question being edited, read from the intent; null when a new question is being asked.
     */
    private DiscoveryQADetailEntity.QuestionEntity questionEntity;
    /**
     * Id of the question being edited; 0 for a new question. Values above 0 make createParams send
     * the id and send the text-only path to editQuestion instead of publishAskQuestion.
     */
    private int problemId=0;

    @Override
    public void initParams(){
        super.initParams();
        // Must run before initViews, which reads questionEntity to choose edit or create mode.
        questionEntity = (DiscoveryQADetailEntity.QuestionEntity) getIntent().getSerializableExtra("questionEntity");
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_askq;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        awardCoinsRv = findViewById(R.id.awardCoinsRv);
        inputTitleEt = findViewById(R.id.inputTitleEt);
        inputContentEt = findViewById(R.id.inputContentEt);
        questionModeTv = findViewById(R.id.questionModeTv);
        questionModeSwitcher = findViewById(R.id.questionModeSwitcher);
        questionsSuggestionsCl = findViewById(R.id.questionsSuggestionsCl);
        closeQuestionsSuggestionsIv = findViewById(R.id.closeQuestionsSuggestionsIv);
        coinsTv = findViewById(R.id.coinsTv);
        backIV = findViewById(R.id.backIV);
        titleTv = findViewById(R.id.titleTv);
        uploadTv = findViewById(R.id.uploadTv);
        coinCl = findViewById(R.id.coinCl);
        rotationLl = findViewById(R.id.rotationLl);
        rotationTv = findViewById(R.id.rotationTv);
        rotationIv = findViewById(R.id.rotationIv);
        publishMenu = findViewById(R.id.publishMenu);
        galleryAnnexView = findViewById(R.id.galleryAnnexView);
        linkAnnexView = findViewById(R.id.linkAnnexView);
        gallerySelectFl = findViewById(R.id.gallerySelectFl);
        captureFl = findViewById(R.id.captureFl);
        linkFl = findViewById(R.id.linkFl);
        inputContentEt.setQASource(true);
        adapter = new AwardCoinsAdapter(mContext);
        awardCoinsRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        awardCoinsRv.setAdapter(adapter);
        // The amounts are loaded into goldAmounts before either mode below looks up the preset
        // reward by index.
        loadGoldAmountsData();
        if (goldAmounts.size() > 0) {
            adapter.setDataList(goldAmounts);
        }
        // Starts the reward panel collapsed to a fixed height and attaches the expand/collapse
        // toggle.
        updateCointsView();
        // Selected means public, matching the initial unnamed value of 0.
        questionModeSwitcher.setSelected(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only marks the tapped cell; the amount itself reaches userCoin through the
                // rewardCoin callback below.
                adapter.setTempIndex(position);
            }
        });
        adapter.setCallback(new AwardCoinsAdapter.rewardCoinCallback() {
            @Override
            public void rewardCoin(int coin) {
                // The stored balance is read again here instead of trusting userGold, which may be
                // stale until updateGold returns.
                userGold = UserConfig.getInstance().getLong("POINTS");
                // With a balance of 300 and a tap on 500, the recharge dialog opens and userCoin
                // keeps its old value; a tap on 200 sets userCoin to 200.
                if (userGold < coin) {
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setPagename("发布问题");
                    dialog.setGoldInsufficient(true);
                    dialog.show(getSupportFragmentManager(), "dialog");
                    dialog.setPayResultSuccessCallBack(() -> {
                        //更新金币余额
                        updateGold(true);
                    });
                } else {
                    userCoin = coin;
                    MobAgentUtils.addAgent(mContext, "xqd_community_ask_release_coin");
                }
            }
        });
        questionModeSwitcher.setOnClickListener(this);
        closeQuestionsSuggestionsIv.setOnClickListener(this);
        backIV.setOnClickListener(this);
        uploadTv.setOnClickListener(this);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any vertical scroll hides the keyboard so the fields do not keep it open while
                // the user scrolls down to the reward and attachment areas.
                if (Math.abs(scrollY) > 0) {
                    CommonUtils.hideSoftInput(mContext, inputContentEt);
                }
            }
        });
        inputTitleEt.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The toggle text reads "收起" only while the reward panel is expanded; clicking
                // rotationLl collapses it so the field being edited stays in view.
                if (rotationTv.getText().toString().equals("收起")) {
                    rotationLl.performClick();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the title returns here before checkPublishStatus, so the upload button
                // state is not recomputed for an empty title.
                if (TextUtils.isEmpty(editable)) {
                    return;
                }
                checkPublishStatus();
                // The watcher removes itself before setText and adds itself back afterwards;
                // otherwise the setText below would call afterTextChanged again for the same edit.
                inputTitleEt.removeTextChangedListener(this);
                // Whitespace is removed only to measure and trim; the stripped text is written
                // back only when it is over the limit. For 32 non-space characters, the field is
                // reset to the first 30 and the cursor is moved to the end.
                String input = editable.toString().replaceAll("\\s", "");
                if (input.length() > MAX_TITLE_COUNT) {
                    input = input.substring(0, MAX_TITLE_COUNT);
                    // The length toast shows at most once every 6000 ms, so repeated typing at the
                    // limit does not stack messages.
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(mContext, String.format("标题最多%d个字", MAX_TITLE_COUNT));
                        lastTime = System.currentTimeMillis();
                    }
                    inputTitleEt.setText(input);
                    inputTitleEt.setSelection(input.length());
                }
                inputTitleEt.addTextChangedListener(this);
            }
        });
        inputContentEt.addTextChangedListener(new TextWatcher() {
            private long lastTime;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same collapse rule as the title watcher: editing the description folds an
                // expanded reward panel.
                if (rotationTv.getText().toString().equals("收起")) {
                    rotationLl.performClick();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty description returns early with no trimming and no change to the publish
                // button.
                if (TextUtils.isEmpty(editable)) {
                    return;
                }
                checkPublishStatus();
                inputContentEt.removeTextChangedListener(this);
                // Same trim as the title, with a 300-character limit and its own toast throttle
                // timestamp.
                String input = editable.toString().replaceAll("\\s", "");
                if (input.length() > MAX_PROFILE_COUNT) {
                    input = input.substring(0, MAX_PROFILE_COUNT);
                    if (System.currentTimeMillis() - lastTime > 6000) {
                        AppToast.showCustomText1(mContext, String.format("介绍最多%d个字", MAX_PROFILE_COUNT));
                        lastTime = System.currentTimeMillis();
                    }
                    inputContentEt.setText(input);
                    inputContentEt.setSelection(input.length());
                }
                inputContentEt.addTextChangedListener(this);
            }
        });
        inputTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus, not losing it, collapses the reward panel when it is expanded.
                if (b) {
                    if (rotationTv.getText().toString().equals("收起")) {
                        rotationLl.performClick();
                    }
                }
            }
        });
        inputContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (rotationTv.getText().toString().equals("收起")) {
                        rotationLl.performClick();
                    }
                }
            }
        });
        // Edit mode fills in the old title, content, reward and id, and marks every amount that
        // equals the old reward; if none match, no cell is marked, but userCoin still keeps the
        // old reward.
        if (questionEntity!=null){
            titleTv.setText("编辑问题");
            inputTitleEt.setText(questionEntity.title);
            inputContentEt.setText(questionEntity.content);
            uploadTv.setText("发布");
            userCoin = questionEntity.coin;
            problemId = questionEntity.id;
            for (int i = 0; i < goldAmounts.size(); i++) {
                if (questionEntity.coin == goldAmounts.get(i).getAmount()) {
                    goldAmounts.get(i).setSelected(true);
                    adapter.setTempIndex(i);
                }
            }
        }else {
            uploadTv.setText("发布");
            // A new question defaults to a reward of 500 and highlights the amount equal to it,
            // if the list contains one.
            userCoin = 500;
            for (int i = 0; i < goldAmounts.size(); i++) {
                if (userCoin == goldAmounts.get(i).getAmount()) {
                    goldAmounts.get(i).setSelected(true);
                    adapter.setTempIndex(i);
                    break;
                }
            }
        }

        viewModel.getAskQuestionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty response is ignored; otherwise the question lists are told to refresh
                // and the result page opens with the new id parsed from the JSON "id" field.
                if (!TextUtils.isEmpty(s)) {
                    final JSONObject json;
                    try {
                        BroadcastManager.newBuilder(mContext, ".update.qa.list.discovery.status").sendBroadCast();
                        json = new JSONObject(s);
                        // optInt returns 0 when "id" is missing, so the result page then receives
                        // 0.
                        int questionId = json.optInt("id");
                        // FinishNavigationCallback is passed so this screen can close once the
                        // result page is reached.
                        ARouter.getInstance().build("/app/DiscoveryAskQResultActivity").withInt("questionId",questionId).navigation(mContext, new FinishNavigationCallback(mContext));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        viewModel.getEditQuestionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Edits reuse problemId for the result page, since the edit response is not parsed
                // for an id.
                if (!TextUtils.isEmpty(s)) {
                    BroadcastManager.newBuilder(mContext, ".update.qa.editor.status").
                            withInt("userQaUpdateStatus", 1).sendBroadCast();
                    ARouter.getInstance().build("/app/DiscoveryAskQResultActivity").withInt("questionId",problemId).navigation(mContext, new FinishNavigationCallback(mContext));
                }
            }
        });

        initPublishView();

    }

    @Override
    public void loadData() {
        // Forces a fresh balance fetch (isRefresh true) each time data loads, so coinsTv shows a
        // current value.
        updateGold(true);
    }

    public void loadGoldAmountsData() {
        // Server-supplied amounts take precedence; the built-in eight are used only when
        // AskCoinUtil returns an empty list. Calling this twice would append duplicate entries.
        if (AskCoinUtil.INSTANCE.getAskCoin().size()>0){
            for (Integer  coin : AskCoinUtil.INSTANCE.getAskCoin() ){
                goldAmounts.add(new DiscoveryAskRewardGoldBean(coin));
            }
        }else {
            goldAmounts.add(new DiscoveryAskRewardGoldBean(0));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(100));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(200));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(500));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(1000));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(1500));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(2000));
            goldAmounts.add(new DiscoveryAskRewardGoldBean(5000));
        }
    }

    private void updateCointsView() {
        ViewGroup.LayoutParams layoutParams = coinCl.getLayoutParams();
        // The collapsed height is 90 scaled-density units; at a scaled density of 3 that is 270
        // pixels, showing only part of the grid.
        layoutParams.height = (int) (90 * DensityUtil.getScaledDensity(mContext));
        coinCl.setLayoutParams(layoutParams);
        rotationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle's own text acts as the state flag: "展开" means collapsed, so the click
                // expands to WRAP_CONTENT and rotates the arrow 180 degrees.
                if (rotationTv.getText().toString().equals("展开")) {
                    ViewGroup.LayoutParams layoutParams = coinCl.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    coinCl.setLayoutParams(layoutParams);
                    rotationTv.setText("收起");
                    rotationIv.setRotation(180);
                    if (goldAmounts.size() > 0) {
                        // The same list is set again so the grid rebinds at the new height;
                        // selection flags on the beans are kept.
                        adapter.setDataList(goldAmounts);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = coinCl.getLayoutParams();
                    layoutParams.height = (int) (90 * DensityUtil.getScaledDensity(mContext));
                    coinCl.setLayoutParams(layoutParams);
                    rotationTv.setText("展开");
                    rotationIv.setRotation(0);
                    if (goldAmounts.size() > 0) {
                        adapter.setDataList(goldAmounts);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.closeQuestionsSuggestionsIv:
                questionsSuggestionsCl.setVisibility(View.GONE);
                break;
            case R.id.questionModeSwitcher:
                // Each click flips the mode: the text, the unnamed flag and the toast all follow
                // the new selected state.
                questionModeSwitcher.setSelected(!questionModeSwitcher.isSelected());
                questionModeTv.setText(questionModeSwitcher.isSelected() ? "公开提问" : "匿名提问");
                unnamed = (questionModeSwitcher.isSelected() ? 0 : 1);
                AppToast.showCustomText1(mContext, questionModeSwitcher.isSelected() ? "已切换为公开提问，提问会显示在个人主页" : "已切换为匿名提问，岛友不会知道是你发起的提问");
                break;
            case R.id.uploadTv:
                // Title and content must both be non-empty before the debounce, so rejected taps
                // still show their toast.
                if (TextUtils.isEmpty(inputTitleEt.getText().toString())) {
                    AppToast.showCustomText1(mContext, "标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inputContentEt.getText().toString())) {
                    AppToast.showCustomText1(mContext, "问题不能为空");
                    return;
                }
                // Taps within 1000 ms of the previous one are dropped, so one publish does not
                // start two checks.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                // The checks are chained: the content check starts only when the title passes, and
                // the request is built only when the content passes too. A failing check stops the
                // chain here.
                inputTitleEt.startCheckingForbiddenWords(inputTitleEt.getText().toString());
                inputTitleEt.setPageFrom("社区提问题-标题");
                inputTitleEt.setSourceType(12);
                inputTitleEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        inputContentEt.startCheckingForbiddenWords(inputContentEt.getText().toString());
                        inputContentEt.setPageFrom("社区提问题-内容");
                        inputContentEt.setSourceType(12);
                        inputContentEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                            @Override
                            public void onCheckingForbiddenWordsSuccess() {
                                super.onCheckingForbiddenWordsSuccess();
                                // createParams is called only after both checks pass, so it reads
                                // the final text and the current reward, mode and attachments.
                                QAParamsBuilder builder = createParams();
                                // No localFileBean means nothing needs uploading (text, links or
                                // already-hosted media), so the ViewModel sends the request and
                                // its observer handles navigation.
                                if (builder.localFileBean == null) {
                                    if (problemId > 0) {
                                        viewModel.editQuestion(mContext, builder.build());
                                    } else {
                                        MobAgentUtils.addAgent(mContext, "xqd_community_ask_release_send");
                                        viewModel.publishAskQuestion(mContext, builder.build());
                                    }
                                } else {
                                    // The publish parameters are built before the upload starts;
                                    // with local files present, an upload is started instead of
                                    // startPublish.
                                    Map<String, Object> param = UploadFileProxy.getInstance().createQAParams(builder);
                                    if (builder.localFileBean.uploadFiles.size() > 0) {
                                        // The first file decides the route: an image (mediaType 1)
                                        // uploads the whole list as images, and anything else
                                        // uploads only the first file as a single video.
                                        if (builder.localFileBean.uploadFiles.get(0).getMediaType() == 1) {
                                            UploadFileProxy.getInstance().uploadImages(builder.localFileBean.uploadFiles);
                                        } else {
                                            UploadFileProxy.getInstance().uploadSingleVideo(builder.localFileBean.uploadFiles.get(0));
                                        }
                                    } else {
                                        UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), param);
                                    }
                                    // This path does not wait for the upload; it broadcasts the
                                    // publish event and jumps straight to the main screen's
                                    // discovery tab.
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
                                    // The tab extras 0, 1 and 3 select the main tab, the child tab
                                    // and the discovery child tab.
                                    ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(DiscoveryAskQActivity.this);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Any typed text or any attachment state above 0 (video, images or link) asks for
        // confirmation; states -1 and 0 count as empty.
        if (!TextUtils.isEmpty(inputTitleEt.getText().toString()) || !TextUtils.isEmpty(inputContentEt.getText().toString()) || annexType > 0) {
            DynamicEditUtil.showConfirmCancelDialog(mContext, "有内容未发布\n要删除内容退出发布吗?",
                    "取消",
                    "确认",
                    (view, view1) -> {
                        // Confirming calls finish directly instead of super.onBackPressed, so the
                        // dialog is not shown again.
                        finish();
                    });
        } else {
            super.onBackPressed();
        }
    }

    public void updateGold(boolean isRefresh) {
        // The balance is fetched asynchronously; userGold and the label change only in onSuccess,
        // so a failed request leaves the old values.
        UserPointsUtil.fetchUserPoints(mContext, isRefresh, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long data) throws Exception {
                super.onSuccess(data);
                userGold = data;
                // The balance is formatted by ToolNumberFormatBigNum.getTenThousandOfANumber
                // before display.
                coinsTv.setText("金币余额: " + ToolNumberFormatBigNum.getTenThousandOfANumber(data));
            }
        });
    }

    /**
     * Builds the request from the current fields. Attachments are turned into AnnexEntity entries,
     * and localFileBean is set only when at least one file is local and must be uploaded first.
     */
    private QAParamsBuilder createParams() {
        ArrayList<AnnexEntity> annexes = new ArrayList<>();
        QAParamsBuilder paramsBuilder = new QAParamsBuilder();
        String title = inputTitleEt.getText().toString();
        String question = inputContentEt.getText().toString();
        paramsBuilder.setTitle(title);
        paramsBuilder.setContent(question);
        // userCoin is sent as is; it was checked against the balance only when an amount was
        // tapped, not here.
        paramsBuilder.setCoin(userCoin);
        paramsBuilder.setUnnamed(unnamed);
        if (problemId > 0) {
            paramsBuilder.setId(problemId);
        }
        // Media goes through this branch for a video or image state, or whenever selectedList has
        // items, even if annexType says otherwise.
        if (annexType == 2 || annexType == 1 || selectedList.size() > 0) {
            ArrayList<AlbumFile> uploadFiles = new ArrayList<>();
            HashSet<String> set =new HashSet<>();
            for (int i = 0; i < selectedList.size(); i++) {
                AlbumFile albumFile = selectedList.get(i);
                // Entries with no path are skipped and produce no annex.
                if (albumFile == null || TextUtils.isEmpty(albumFile.getPath())) {
                    continue;
                }
                AnnexEntity entity = new AnnexEntity();
                // A path containing "http" is treated as already hosted: its annex reuses the
                // existing URLs and it is not added to uploadFiles.
                if (albumFile.getPath() != null && albumFile.getPath().contains("http")) {
                    if (set.contains(String.valueOf(albumFile.getId()))){
                        continue;
                    }
                    entity.annexId = String.valueOf(albumFile.getId());
                    // An image keeps its URL as both cover and base; a video takes the cover URL
                    // stored on the AlbumFile.
                    if (albumFile.getMediaType() == 1) {
                        entity.annexType = 2;
                        entity.coverUrl = albumFile.getPath();
                        entity.baseUrl = albumFile.getPath();
                    } else {
                        entity.annexType = 1;
                        entity.coverUrl = albumFile.getCoverUrl();
                        entity.baseUrl = albumFile.getPath();
                    }
                    set.add(entity.id);
                } else {
                    // Local files carry their id in both id and annexId and are added to
                    // uploadFiles for upload.
                    entity.id=String.valueOf(albumFile.getId());
                    entity.annexId = String.valueOf(albumFile.getId());
                    if (albumFile.getMediaType() == 1) {
                        entity.annexType = 2;
                        entity.localPath = albumFile.getPath();
                    } else {
                        entity.annexType = 1;
                        // 取视频首帧作为本地封面
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // setDataSource and getFrameAtTime block the UI thread while the file is
                        // read; a null frame leaves localPath unset for this video.
                        retriever.setDataSource(albumFile.getPath());
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap != null) {
                            // The frame is written to a new randomly named .jpg in the app cache
                            // so the cover has a local file path.
                            File saveFile = FileUtil.getRandomNewFile(FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext()), "VIDEO_COVER", ".jpg");
                            BitmapUtil.saveBitmap(bitmap, saveFile);
                            entity.localPath = saveFile.getAbsolutePath();
                        }
                    }

                    if (!TextUtils.isEmpty(albumFile.getPath())) {
                        // Broadcasts a media-scanner request for the local file.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(albumFile.getPath()))));
                    }
                    uploadFiles.add(albumFile);
                }
                annexes.add(entity);
            }
            paramsBuilder.setAnnexes(annexes);
            // With only hosted media, uploadFiles stays empty and localFileBean stays null, which
            // sends the request down the text-only path in onClick.
            if (uploadFiles.size() > 0) {
                paramsBuilder.localFileBean = new ParamsBuilder.LocalFileBean();
                paramsBuilder.localFileBean.uploadFiles = uploadFiles;
            }
        } else if (annexType == 5) {
            // A link annex is added only once linkAnnexView has parsed data; without it, no
            // annexes are set.
            if (linkAnnexView.haveData) {
                AnnexEntity entity = new AnnexEntity();
                // Links have no stored annex id, so "0" is sent with the parsed cover, title,
                // description and address.
                entity.annexId = "0";
                entity.annexType = 5;
                entity.coverUrl = linkAnnexView.img;
                entity.annexTitle = linkAnnexView.title;
                entity.annexContent = linkAnnexView.desc;
                entity.linkAddress = linkAnnexView.url;
                annexes.add(entity);
                paramsBuilder.setAnnexes(annexes);
            }
        } else if (annexType == 5 || annexType == -1) {
            // Only reached for state -1 here, sending the content again with an empty annex list.
            paramsBuilder.setContent(question);
            paramsBuilder.setAnnexes(annexes);
        }
        return paramsBuilder;
    }

    private void unEnableUploadBtn() {
        // Posting to uploadTv's queue applies the change on the UI thread after pending layout
        // work.
        uploadTv.post(() -> {
            uploadTv.setEnabled(false);
            uploadTv.setClickable(false);
            uploadTv.setTypeface(Typeface.DEFAULT);
            // Disabled look: default typeface, grey background and grey text, and the view no
            // longer takes clicks.
            uploadTv.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            uploadTv.setTextColor(getResources().getColor(R.color.color_8F939B));
        });
    }
    private void enablehUploadBtn() {
        uploadTv.post(() -> {
            uploadTv.setEnabled(true);
            uploadTv.setClickable(true);
            uploadTv.setTypeface(Typeface.DEFAULT_BOLD);
            // Enabled look: bold typeface, filled background and white text.
            uploadTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            uploadTv.setTextColor(getResources().getColor(R.color.colorWhite));
        });
    }

    /**
     * Called from the text watchers after a non-empty change; the button state depends only on the
     * title being non-empty.
     */
    public void checkPublishStatus() {
        if (isDynamicPublish()) {
            enablehUploadBtn();
        } else {
            unEnableUploadBtn();
        }
    }

    private boolean isDynamicPublish() {
        return !TextUtils.isEmpty(inputTitleEt.getText().toString());
    }

    /**
     * Returns the first attachment of the edited question, or null for a new question or one with
     * no attachments; the gallery tile and link setup use it to keep the edited type.
     */
    private AnnexEntity getFirstAnnexByEditQuestion() {
        if (questionEntity == null) {
            return null;
        }
        List<AnnexEntity> annexEntities = questionEntity.annexes;
        if (annexEntities == null || annexEntities.size() <= 0) {
            return null;
        }
        return annexEntities.get(0);
    }

    public void initPublishView() {
        gallerySelectFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tile whose alpha is not exactly 1 is treated as locked, and the user is told
                // the content type cannot be changed.
                if (gallerySelectFl.getAlpha() != 1f) {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                    return;
                }
                // With nothing selected the picker opens with mediaType 1; once items exist it
                // uses 0. The limit is 20 minus the current count: with 3 items, 17 more can be
                // picked.
                int mediaType = selectedList.size() > 0 ? 0 : 1;
                int limit = 0;
                int remaining = 20 - selectedList.size();
                AnnexEntity editAnnex = getFirstAnnexByEditQuestion();
                if (editAnnex != null) {
                    // When editing a question whose first attachment is a video (type 1), limit
                    // and mediaType keep their defaults of 0 and the current count's choice.
                    if (editAnnex.getAnnexType() != 1) {
                        mediaType = 0;
                        limit = remaining;
                    }
                } else {
                    limit = remaining;
                }
                GalleryUtil.startGalleryForMedia(DiscoveryAskQActivity.this, "问题发布", limit, mediaType, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> result) {
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        selectedList.addAll(result);
                        // The first newly picked item sets the state: a video gives 1 and an image
                        // gives 2.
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
            public void onClick(View v) {
                if (captureFl.getAlpha() == 1f) {
                    captureGallery();
                } else {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                }
            }
        });
        linkFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkFl.getAlpha() != 1f) {
                    AppToast.showCustomText1(mContext, "不可修改作品类型");
                    return;
                }
                // The keyboard is hidden and the link state shown before the link view is set up;
                // onHidden returns to -1 and a successful parse sets 5 again.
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
            }
        });
        // The menu starts visible; the calls below hide it again when the edited question already
        // has an attachment state.
        publishMenu.setVisibility(View.VISIBLE);
        if (questionEntity != null) {
            List<AnnexEntity> annexEntities = questionEntity.annexes;
            if (annexEntities != null && annexEntities.size() > 0) {
                AnnexEntity annexEntity = annexEntities.get(0);
                // annexType takes the edited question's first attachment type before selectedList
                // is filled, so a link question keeps 5 here.
                annexType = annexEntity.getAnnexType();
                if (annexType == 2) {
                    for (AnnexEntity entity : annexEntities) {
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setPath(entity.getBaseUrl());
                        // annexId must be numeric text; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        albumFile.setId(Integer.parseInt(entity.annexId));
                        albumFile.setMediaType(1);
                        // For an image set (type 2) every annex becomes an image entry with
                        // mediaType 1.
                        selectedList.add(albumFile);
                    }
                } else if (annexType == 1) {
                    // For a video (type 1) only the first annex is used, with its cover URL and
                    // duration, as mediaType 2.
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.setPath(annexEntity.getBaseUrl());
                    albumFile.setId(Integer.parseInt(annexEntity.annexId));
                    albumFile.setCoverUrl(annexEntity.getCoverUrl());
                    albumFile.setMediaType(2);
                    albumFile.setDuration(annexEntity.getDuration());
                    selectedList.add(albumFile);
                }
            } else {
                // An edited question with no attachments is put in state 0, which hides the
                // attachment menu.
                refreshAnnexSelectUI(0);
            }
        }
        // When media is present, the state comes from the first item; otherwise the current
        // annexType is reapplied, which shows the link view for an edited link question.
        if (selectedList.size() > 0) {
            if (selectedList.get(0).getMediaType() == 2) {
                refreshAnnexSelectUI(1);
            } else {
                refreshAnnexSelectUI(2);
            }
        } else {
            refreshAnnexSelectUI(annexType);
            AnnexEntity editAnnex = getFirstAnnexByEditQuestion();
            if (editAnnex != null && editAnnex.getAnnexType() == 5) {
                // The link view is given the edited question's link annex together with the same
                // hide and parse callbacks used for a new link.
                linkAnnexView.init(new PublishAnnexLinkView.OnAnnexLinkListener() {
                    @Override
                    public void onHidden() {
                        refreshAnnexSelectUI(-1);
                    }

                    @Override
                    public void parseSuccess() {
                        refreshAnnexSelectUI(5);
                    }
                }, editAnnex);
            }
        }
    }

    @Override
    public void onGalleryDeleteItem() {
        // Returns to the no-attachment state only once the selection is empty, bringing back the
        // attachment menu.
        if (selectedList.size() == 0) {
            refreshAnnexSelectUI(-1);
        }
    }

    @Override
    public void OnOldPhoto() {

    }

    @Override
    public void onSelectGallery() {
        // Adds to the existing selection with the same 20-item limit and mediaType rule as the
        // gallery tile, but without the edit-mode restriction.
        int limit = 20 - selectedList.size();
        int mediaType = selectedList.size() > 0 ? 0 : 1;
        GalleryUtil.startGalleryForMedia(DiscoveryAskQActivity.this, "问题发布", limit, mediaType, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> result) {
                if (result == null || result.size() <= 0) {
                    return;
                }
                selectedList.addAll(result);
                // Here the state follows the first item of the whole list, not of the new result,
                // so existing items set the type.
                if (selectedList.get(0).getMediaType() == 2) {
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }
        });
    }

    public void captureGallery() {
        // Opens the shoot flow in video mode unless the current selection starts with an image
        // (mediaType 1).
        boolean isVideo = selectedList == null || selectedList.size() <= 0 || selectedList.get(0).getMediaType() != 1;
        GalleryUtil.startShoot(mContext, isVideo, new Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile result) {
                if (result == null) {
                    return;
                }
                Log.d("recordVideoBack", "scanComplete result: " + result);
                // A captured video replaces the whole selection; a captured image is appended to
                // it.
                if (result.getMediaType() == 2) {
                    selectedList.clear();
                    selectedList.add(result);
                } else {
                    selectedList.add(result);
                }
                if (selectedList.get(0).getMediaType() == 2) {
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }
        });
    }

    @Override
    public void hiddenSoftKeyboard() {
        CommonUtils.hideSoftInput(this, inputContentEt);
    }

    /**
     * Records the state in annexType, hides both attachment views, then shows only the one that
     * matches: -1 shows the menu, 0 hides everything, 1 or 2 show the gallery with selectedList,
     * and 5 shows the link view.
     */
    public void refreshAnnexSelectUI(int type) {
        this.annexType = type;
        linkAnnexView.setVisibility(View.GONE);
        galleryAnnexView.setVisibility(View.GONE);
        if (type == -1) {//未选附件
            publishMenu.setVisibility(View.VISIBLE);
        } else if (type == 0) {//预设状态
            publishMenu.setVisibility(View.GONE);
        } else {
            publishMenu.setVisibility(View.GONE);
            if (type == 2 || type == 1) {
                galleryAnnexView.setVisibility(View.VISIBLE);
                // The gallery is rebound with selectedList and this activity as its listener, so
                // deletions come back through onGalleryDeleteItem.
                galleryAnnexView.setData(false, selectedList, this);
            } else if (type == 5) {
                linkAnnexView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the page-enter event tag each time the activity becomes visible.
        MobAgentUtils.addAgent(mContext, "xqd_page_community_ask_release");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the matching page-leave event tag each time the activity stops being visible.
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_community_ask_release");
    }
}
