/*
 * Builds a community post from a guided template: the intent's work-info bean supplies prompt and
 * hint pairs that become one input each, plus a topic label and a gallery caption. The user adds
 * up to 20 gallery files, and selectedList and annexType together drive the publish button and the
 * attachment preview. On publish the title and inputs are joined, sent to a server text check, and
 * then either flagged words are highlighted or createParams builds a ParamsBuilder that
 * UploadFileProxy sends before the screen jumps back to the main activity. createParams and
 * getPubTopicList read beforeWorkBean.introWorkInfo without a null check, so they rely on the
 * intent carrying that bean.
 */
package com.eltaria.discovery.v5900;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.CheckRiskTextBean;
import com.eltaria.common.widget.PublishAnnexGalleryView;
import com.eltaria.common.widget.PublishInputText;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.RiskControlTipDialogManage;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布动态
 *
 */
@Route(path = "/app/V5900PublishActivity")
public class V5900PublishActivity extends BaseActivity implements PublishAnnexGalleryView.OnAnnexGalleryListener {
   /**
    * Set from the "workInfoData" extra in initParams; initViews reads leadingText and explainText
    * by the same index, and the topic feeds the topic id and label.
    */
   private BeforeWorkBean beforeWorkBean;
    private static final int MAX_TEXT_COUNT = 1000;
    private ImageView closeIv;
    private ImageView addPhotoIv;
    private NestedScrollView nsv;
    private EditText titleInput;
    private ViewGroup containerLl;
    private TextView galleryTv;
    private ConstraintLayout galleryCl;
    private PublishAnnexGalleryView galleryAnnexView;
    private TextView publishTv;
    private TextView titleTv,topicTv;
    /**
     * Holds one input per template prompt except the photo prompt, in prompt order; startPublish
     * joins them with newlines, while isDynamicPublish and getRecItemType concatenate them with no
     * separator.
     */
    private List<PublishInputText> inputList = new ArrayList<>();
    /**
     * createParams
     *
     * @param title
     * @param content
     */
    private ParamsBuilder createParams(String title, String content) {

        // Receives one entity per selected file with a non-empty path; stays empty for a text-only
        // post.
        ArrayList<DiscoveryAnnexEntity> annexEntiries = new ArrayList<>();
        ParamsBuilder builder = new ParamsBuilder();
        builder.setTitle(title);
        builder.setContent(content);
        builder.setTopicIds(getPubTopicList());
        // Topic id is null when the template has no topic.
        builder.setTopicId(beforeWorkBean.introWorkInfo.topic==null?null:beforeWorkBean.introWorkInfo.topic.getId());
        builder.setLocation("");
        builder.setLocationDu("");
        builder.setItemType(getRecItemType());
        builder.setUnType(1);
        builder.setFrom(1);
        builder.isNewUserPub = true;

        // annexType 1 means video and 2 means images, as set by the gallery callbacks; a non-empty
        // selectedList enters this branch whatever annexType is.
        if (annexType == 2 || annexType == 1 || selectedList.size() > 0) {
            ArrayList<AlbumFile> albumFileList = new ArrayList<>();

            Set<String> uploadIds = new HashSet<>();
            for (int i = 0; i < selectedList.size(); i++) {
                AlbumFile albumFile = selectedList.get(i);
                if (albumFile != null && !TextUtils.isEmpty(albumFile.getPath())) {
                    DiscoveryAnnexEntity bean = new DiscoveryAnnexEntity();


                    // A path containing "http" is treated as an already hosted file: it is skipped
                    // if its id was seen before, and an image (media type 1) uses its path as
                    // cover while a video uses its cover URL as cover and its path as thumbnail.
                    if (albumFile.getPath() != null && albumFile.getPath().contains("http")) {
                        String uuid = String.valueOf(albumFile.getId());
                        if (uploadIds.contains(uuid)) {
                            continue;
                        }
                        bean.id = String.valueOf(albumFile.getId());
                        if (albumFile.getMediaType() == 1) {
                            bean.type = String.valueOf(2);
                            bean.cover = albumFile.getPath();
                        } else {//视频需要封面
                            bean.type = String.valueOf(1);
                            bean.cover = albumFile.getCoverUrl();
                            bean.localThumb = albumFile.getPath();
                        }
                        uploadIds.add(bean.id);
                    } else {
                        // A local file gets its id in both id and path; the file itself is queued
                        // in albumFileList for upload, and local files are not checked for
                        // duplicate ids.
                        bean.id = String.valueOf(albumFile.getId());
                        bean.path = String.valueOf(albumFile.getId());
                        if (albumFile.getMediaType() == 1) {

                            bean.type = "2";
                            bean.localThumb = albumFile.getPath();
                        } else {//视频需要封面
                            bean.type = "1";
                            // A video's thumbnail is a frame grabbed with MediaMetadataRetriever
                            // and saved as a JPEG with a random name in the app cache dir; if no
                            // frame comes back, localThumb stays unset.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(albumFile.getPath());
                            Bitmap bitmap = mmr.getFrameAtTime();
                            if (bitmap != null) {
                                File dir = FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext());
                                File targetFile = FileUtil.getRandomNewFile(dir, "VIDEO_COVER", ".jpg");
                                BitmapUtil.saveBitmap(bitmap, targetFile);
                                bean.localThumb = targetFile.getAbsolutePath();
                            }
                        }
                        if (!TextUtils.isEmpty(albumFile.getPath())) {
                            // Each local file is announced to the media scanner before upload.
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(albumFile.getPath()))));
                        }
                        albumFileList.add(albumFile);
                    }
                    annexEntiries.add(bean);
                }
            }

            MobAgentUtils.addAgent(mContext, "xqd_community_release_pic");


            builder.setAnnexIds(annexEntiries);
            // localFileBean is created only when at least one local file was found, so a selection
            // of only hosted files leaves it null and startPublishActually takes the
            // direct-publish path.
            if (albumFileList.size() > 0) {
                builder.localFileBean = new ParamsBuilder.LocalFileBean();
                builder.localFileBean.uploadFiles = albumFileList;
            }
        } else if ((annexType == -1 || (annexType == 0 && !TextUtils.isEmpty(titleInput.getText().toString())))) {//纯文本
            builder.setContent(content);
            builder.setAnnexIds(annexEntiries);
        }

        return builder;
    }

    /**
     * Returns a one-element list holding the template topic, which may be a null element.
     */
    private ArrayList<TopicEntity> getPubTopicList() {
        ArrayList<TopicEntity> topicList = new ArrayList<>();
        topicList.add(beforeWorkBean.introWorkInfo.topic);
        return topicList;
    }

    /**
     * 根据所选附件（视频时长）和输入文字确定动态类型
     *
     * @return
     */
    private int getRecItemType() {
        // Worked cases: videos of 120 and 400 give a max of 400, over 300, so 3; only a 120 video
        // gives 4; images only give 6 with any text and 1 with none; nothing selected gives 2.
        if (selectedList != null && selectedList.size() > 0) {
            long maxDuration = 0L;
            for (AlbumFile albumFile : selectedList) {
                if (albumFile.getMediaType() == 2) {
                    maxDuration = Math.max(albumFile.getVideoDuration(), maxDuration);
                }
            }
            if (maxDuration > 300L) {
                return 3;
            }
            if (maxDuration > 0L) {
                return 4;
            }
            StringBuilder builder = new StringBuilder();
            for (EditText editText : inputList) {
                builder.append(editText.getText().toString().trim());
            }
            // Unlike isDynamicPublish, this check counts the title as text.
            if (TextUtils.isEmpty(titleInput.getText().toString().trim()) && TextUtils.isEmpty(builder)) {
                return 1;
            }
            return 6;
        }
        return 2;
    }

    /**
     * Runs right after the upload or publish call is started, not after it ends; it closes the
     * progress dialog, sends a local broadcast named from the package name plus ".DynamicPublish",
     * and opens the main screen on the tab given by the three extras.
     */
    public void finishWhenPublish() {
        ProgressDialog.cancel();
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".DynamicPublish"));
        ARouter.getInstance().build("/app/MainActivity")
                .withInt("jumpTab", 0)
                .withInt("mainChildTab", 1)
                .withInt("discoveryChildTab", 3)
                .navigation(this);
        finish();
    }

    @Override
    public void hiddenSoftKeyboard() {
        CommonUtils.hideSoftInput(this,titleInput);
    }

    @Override
    public void initParams() {
        super.initParams();
        beforeWorkBean = (BeforeWorkBean) getIntent().getSerializableExtra("workInfoData");
    }
    /**
     * 提交之前需要使用标红字体 高亮违禁词
     *
     * @param editText
     * @param violationWords
     */
    private void highlightForbiddenWords(EditText editText, List<String> violationWords) {
        // A missing view is skipped, which lets callers pass the title field and every input
        // without checks.
        if(editText==null){
            return;
        }
        String input = editText.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(input);

        for (String word : violationWords) {

            // Searching again from index + 1 marks overlapping hits too: "aa" in "aaa" gets spans
            // 0 to 2 and 1 to 3.
            int index = input.indexOf(word);
            while (index >= 0) {

                spannableString.setSpan(new ForegroundColorSpan(Color.RED),index,index+word.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = input.indexOf(word, index + 1);
            }
        }

        // setText fires the field's text watchers; the length is unchanged, so the length limits
        // do not trim, and the cursor is then moved to the end.
        editText.setText(spannableString);
        editText.setSelection(spannableString.length());
    }
    /**
     * 是否可以点击发动动态
     *
     * @return
     */
    private boolean isDynamicPublish() {
        // Only the template inputs or a chosen attachment (annexType above 0) enable publishing;
        // title text alone does not.
        StringBuilder builder = new StringBuilder();
        for (EditText editText : inputList) {
            builder.append(editText.getText().toString().trim());
        }

        return !TextUtils.isEmpty(builder) || annexType > 0;
    }
    /**
     * 开始发动态
     */
    private void startPublish() {
        StringBuilder contentBuilder = new StringBuilder();
        // A newline goes in only once something has been appended, so inputs "a", "", "b" give
        // "a\n\nb" while leading empty inputs add nothing.
        for(AppCompatEditText editText:inputList){
            if(contentBuilder.length()>0){
                contentBuilder.append("\n");
            }
            contentBuilder.append(editText.getText().toString().trim());

        }

        // The title is not trimmed, unlike the inputs.
        String title = titleInput.getText().toString();


        // With both title and inputs empty it returns with no message, even when attachments have
        // enabled the button.
        if (TextUtils.isEmpty(title + contentBuilder.toString())) {
            return;
        }

        // The progress dialog is shown on the topmost activity and stays up until the check
        // answers.
        ProgressDialog.show(ActivityManager.getInstance().getLast(), false, "发布中");

        // The combined title and content are checked on an IO thread, and the answer is handled on
        // the main thread so views can be changed.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).checkEditText(title + contentBuilder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CheckRiskTextBean>(mContext) {
                    @Override
                    public void onSuccess(CheckRiskTextBean data) throws Exception {
                        ProgressDialog.cancel();
                        // A true status means the text passed and publishing continues with the
                        // same title and content.
                        if (data.isStatus()) {

                            startPublishActually(title, contentBuilder.toString());
                        } else {
                            // Flagged words are painted red in the title and every input, and a
                            // dialog lists them with feedback type 14; without flagged words only
                            // the server message is shown.
                            if(data.getViolationWords().size()>0) {

                                highlightForbiddenWords(titleInput,data.getViolationWords());
                                for (PublishInputText editText:inputList) {
                                    highlightForbiddenWords(editText,data.getViolationWords());
                                }
                                new RiskControlTipDialogManage.Builder()
                                        .setContext(V5900PublishActivity.this.mContext)
                                        .setWordTexts(data.getViolationWords())
                                        .setTipText("红字部分内容包含敏感词，请修改后再尝试")
                                        .setFeedbackType(14)
                                        .setPageFrom("社区动态发布")
                                        .setEditWords(title+String.valueOf(contentBuilder))
                                        .showImTextCheckDialog();
                            }else{
                                AppToast.showCustomText1(V5900PublishActivity.this, data.getMsg());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive codes show a message, and the returned value is true
                        // exactly for those codes.
                        if (code > 0) {
                            AppToast.showCustomText1(V5900PublishActivity.this.mContext, msg);

                        }
                        return code > 0;


                    }
                });


    }

    /**
     * 发动文本，图片，视频
     *
     * @param title
     * @param content
     */
    private void startPublishActually(String title, String content) {


        MobAgentUtils.addAgent(mContext, "xqd_community_release_send");

        // createParams runs here on the main thread, including frame grabs and JPEG writes for
        // local videos.
        ParamsBuilder params = createParams(title, content);

        // A non-null localFileBean means local files must be uploaded first rather than publishing
        // the params directly.
        if (params.localFileBean != null) {
            Map<String, Object> map = UploadFileProxy.getInstance().createPublishDynamicParams(null,
                    false, params);

            if (params.localFileBean.uploadFiles.size() > 0) {//视频一个一个上传
                // The first queued file's media type picks the route: type 1 sends the whole list
                // as images, any other sends only the first file as a single video.
                if (params.localFileBean.uploadFiles.get(0).getMediaType() == 1) {//IMG
                    UploadFileProxy.getInstance().uploadImages(params.localFileBean.uploadFiles);
                } else {//视频
                    UploadFileProxy.getInstance().uploadSingleVideo(params.localFileBean.uploadFiles.get(0));
                }
            } else {
                UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), map);
            }
            // The screen closes as soon as the upload is started; its result is left to
            // UploadFileProxy.
            finishWhenPublish();

        } else {
            // Text-only posts and posts with only hosted files are published directly from the
            // built params.
            Map<String, Object> map = UploadFileProxy.getInstance().createPublishDynamicParams(null,
                    false, params);
            UploadFileProxy.getInstance().startPublish(APPConfigs.getInstance().getAppContext(), map);
            finishWhenPublish();
        }

    }

    @Override
    public void initViews(View view) {

        // The layout has its own close and publish views, so the base title bar is hidden.
        getTitleBarHelper().hideTitleBar();

        closeIv = findViewById(R.id.closeIv);
        titleTv=findViewById(R.id.titleTv);
        publishTv=findViewById(R.id.publishTv);
        nsv=findViewById(R.id.nsv);
        titleInput=findViewById(R.id.titleInput);
        containerLl=findViewById(R.id.containerLl);
        galleryTv=findViewById(R.id.galleryTv);
        galleryCl=findViewById(R.id.galleryCl);
        addPhotoIv = findViewById(R.id.addPhotoIv);
        galleryAnnexView =(PublishAnnexGalleryView) findViewById(R.id.galleryAnnexView);
        topicTv=findViewById(R.id.topicTv);



        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                V5900PublishActivity.this.onBackPressed();
            }
        });
        addPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery may add only what is left of 20: with 3 chosen it allows 17; the
                // media-type argument is 1 while nothing is chosen and 0 after.
                int maxSize = 20 - selectedList.size();
                int currentMediaType=selectedList.size()>0?0:1;
                GalleryUtil.startGalleryForMedia(V5900PublishActivity.this,"社区发布", maxSize,currentMediaType, result -> {
                    if (result != null && result.size() > 0) {
                        selectedList.addAll(result);
                        // The new result's first item decides the mode: media type 2 gives annex
                        // type 1 (video), anything else gives 2 (images).
                        if (result.get(0).getMediaType() == 2) {
                            //视频
                            refreshAnnexSelectUI(1);
                        } else {
                            refreshAnnexSelectUI(2);
                        }
                    }

                });
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_newuser_release_register_send");
                // Taps within 1000 ms of the last are ignored so one post is not sent twice.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    startPublish();
                }
            }
        });
nsv.setOnTouchListener(new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touching the scroll area hides the keyboard and consumes that down event; other events
        // pass through.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            CommonUtils.hideSoftInput(mContext,titleInput);return true;
        }
        return false;
    }
});
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every title change, though isDynamicPublish does not read the
                // title.
                if (!isDynamicPublish()) {
                    unEnableUploadBtn();
                } else {
                    enablehUploadBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Pasting 35 characters keeps the first 30 and shows a toast; the setText call
                    // re-enters this watcher with 30 characters, so it does not trim again.
                    if (s.length() > 30) {
                        titleInput.setText(s.subSequence(0, 30));
                        titleInput.setSelection(30);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", 30));
                    }
                }
                // Bold marks a non-empty title, and the default face shows when it is cleared.
                if(s.length()>0){
                    titleInput.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    titleInput.setTypeface(Typeface.DEFAULT);
                }
            }

        });




        // The container and inputList are cleared first so the template builds the inputs from
        // scratch.
        if(beforeWorkBean!=null&&beforeWorkBean.introWorkInfo!=null){
            int itemCount=beforeWorkBean.introWorkInfo.leadingText.size();
            containerLl.removeAllViews();
            inputList.clear();
            for(int i=0;i<itemCount;i++){
                String title=beforeWorkBean.introWorkInfo.leadingText.get(i);
                // A prompt containing "美照" becomes the gallery caption instead of an input.
                if(title.contains("美照")){
                    galleryTv.setText(title);
                    continue;
                } else{
                    // explainText is read at the same index as leadingText, so it must hold at
                    // least as many entries.
                    String hint=beforeWorkBean.introWorkInfo.explainText.get(i);
                    View itemView= LayoutInflater.from(mContext).inflate(R.layout.layout_v5900_discovery_module,null);
                    TextView titleTv=itemView.findViewById(R.id.titleTv);
                    final  PublishInputText contentInput=itemView.findViewById(R.id.contentInput);
                    titleTv.setText(title);
                    contentInput.setHint(hint);

                    contentInput.addTextChangedListener(new TextWatcher() {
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
                            // The watcher is removed while it trims so its own setText does not
                            // call it again, then added back.
                            contentInput.removeTextChangedListener(this);
                            if (!TextUtils.isEmpty(s)) {
                                if (s.length() > MAX_TEXT_COUNT) {
                                    contentInput.setText(s.subSequence(0, MAX_TEXT_COUNT));
                                    contentInput.setSelection(MAX_TEXT_COUNT);
                                    AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", MAX_TEXT_COUNT));
                                }
                            }
                            contentInput.addTextChangedListener(this);

                        }

                    });
                    inputList.add(contentInput);

                    containerLl.addView(itemView);
                }
            }

            if(beforeWorkBean.introWorkInfo.topic!=null){
                topicTv.setText(String.format("#%s",beforeWorkBean.introWorkInfo.topic.getTitle()));
            }
            // The keyboard opens on the first template input when there is one.
            if(inputList.size()>0){
                CommonUtils.showSoftInput(mContext,inputList.get(0));
            }
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_v5900_publish;
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_newuser_release_register");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext, "xqd_community_page_newuser_release_register");
    }

    /**
     * 旧图片
     */
    @Override
    public void OnOldPhoto() {

    }

    @Override
    public void onSelectGallery() {
        // Same limit and media-type rule as the add-photo button, but the mode is chosen from the
        // first item of the whole selection, not of the new result.
        int maxSize = 20 - selectedList.size();
        int currentMediaType=selectedList.size()>0?0:1;
        GalleryUtil.startGalleryForMedia(this,"社区发布", maxSize,currentMediaType, result -> {
            if (result != null && result.size() > 0) {
                selectedList.addAll(result);
                if (selectedList.get(0).getMediaType() == 2) {
                    //视频
                    refreshAnnexSelectUI(1);
                } else {
                    refreshAnnexSelectUI(2);
                }
            }

        });
    }

    @Override
    public void onGalleryDeleteItem() {

        // Only an empty selection resets to annex type -1, which shows the add button again and
        // re-checks the publish button.
        if (selectedList.size() == 0) {
            refreshAnnexSelectUI(-1);
        }
    }
    /**
     * Posted to the button so the style change runs on the UI thread after the current callback.
     */
    private void enablehUploadBtn() {
        publishTv.post(new Runnable() {
            @Override
            public void run() {

                publishTv.setEnabled(true);
                publishTv.setClickable(true);
                publishTv.setTypeface(Typeface.DEFAULT_BOLD);
                publishTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                publishTv.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });
    }

    /**
     * Mirror of enablehUploadBtn, greying out and disabling the button.
     */
    private void unEnableUploadBtn() {
        publishTv.post(new Runnable() {
            @Override
            public void run() {

                publishTv.setEnabled(false);
                publishTv.setClickable(false);
                publishTv.setTypeface(Typeface.DEFAULT);
                publishTv.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
                publishTv.setTextColor(getResources().getColor(R.color.color_8F939B));
            }
        });
    }
    /**
     * Holds hosted and local files in pick order; createParams and getRecItemType read it, and the
     * gallery view is given it in refreshAnnexSelectUI.
     */
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * annexType is stored before isDynamicPublish runs, so choosing type 1 or 2 enables publishing
     * even with no text; any type above 0 hides the add button, and only 1 or 2 show the gallery.
     */
    public void refreshAnnexSelectUI(int annexType) {
        this.annexType = annexType;
        galleryAnnexView.setVisibility(View.GONE);
        if (!isDynamicPublish()) {
            unEnableUploadBtn();
        } else {
            enablehUploadBtn();
        }
        if (annexType == -1) {//非操作
            addPhotoIv.setVisibility(View.VISIBLE);


        } else if (annexType == 0) {
            addPhotoIv.setVisibility(View.VISIBLE);

        } else {
            addPhotoIv.setVisibility(View.GONE);
            if (annexType == 1 || annexType == 2) {

                galleryAnnexView.setVisibility(View.VISIBLE);
                galleryAnnexView.setData(false,selectedList,this);

            }
        }


    }
    /**
     * Starts at -1, the no-attachment state, so createParams treats a fresh screen as text-only.
     */
    private int annexType = -1;
}
