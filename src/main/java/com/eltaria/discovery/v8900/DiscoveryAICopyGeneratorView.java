/*
 * A bar on the publish screen that asks the server to write or polish post text, either from the
 * typed text or from one attached image. The caller passes the content TextView, album files and
 * annex type through setData and gets results through OnAIPolishListener; the view never writes
 * into the content itself. A tap runs polishWork: non-VIP users are sent to a web page, text goes
 * to polishText, and with no text an image is uploaded and its URL sent. currentState moves from
 * initial to generating, then to completed, or back to initial on any failure, and updateState
 * sets the labels and clickability for each state. With repeated image generations,
 * lastUsedImageId makes the images take turns.
 */
package com.eltaria.discovery.v8900;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.discovery.bean.AIPolishBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.mobagent.V8900Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAICopyGeneratorView extends ConstraintLayout {

    // View拥有的状态
    private static final int STATE_INITIAL = 0;     // 初始状态
    private static final int STATE_GENERATING = 1;  // AI生成中
    private static final int STATE_COMPLETED = 2;   // AI生成完成

    Context mContext;

    TextView aiGeneratorTv;
    TextView aiOptTv;

    // View当前所处状态
    int currentState = STATE_INITIAL;

    // 依赖的输入ui或者基础数据
    TextView contentTv;

    List<AlbumFile> albumFiles;
    int annexType;

    long lastUsedImageId = -1; // 清除记忆，不能是0L，因为0L可能有效
    /**
     * Written by updateVisibilityAndText and shown again whenever the state returns to initial;
     * both of its branches assign the same hint.
     */
    String initialText;

    public DiscoveryAICopyGeneratorView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoveryAICopyGeneratorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The one-argument constructor comes here too, so both inflate the layout.
        View view = View.inflate(context, R.layout.layout_discovery_ai_copy_generator, this);

        aiOptTv = view.findViewById(R.id.aiOptTv);
        aiGeneratorTv = view.findViewById(R.id.aiGeneratorTv);

        // Gives the view its labels and click listener before any caller data arrives; with no
        // text and no files the button reads 润色.
        setData(null,null,-1);
    }

    /**
     * contentTv is kept as a reference and read again at each tap and state change, so later
     * typing counts. Each call reinstalls the click listener and refreshes labels, but labels
     * change only in the initial state.
     */
    public void setData(TextView contentTv, List<AlbumFile> albumFiles, int annexType) {
        this.contentTv = contentTv;
        this.albumFiles = albumFiles;
        this.annexType = annexType;
        updateVisibilityAndText();
        setupGradientText();
        setupClickListener();
    }

    private void setupGradientText() {
    }

    // 用于展示AI采集生成的回调接口
    public interface OnAIPolishListener {
        void onPolishSuccess(String result);
        void onPolishFailed(String error);
    }

    // 回调接口实例
    OnAIPolishListener onAIPolishListener;

    private void setupClickListener() {
        aiGeneratorTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a request runs; setViewsClickable(false) blocks them too.
                if (currentState == STATE_GENERATING) {
                    return;
                }
                // Picks the analytics event from the button's current label, so these cases must
                // match the labels that updateState and updateVisibilityAndText set. Any other
                // label logs nothing but still goes on to polishWork.
                switch (aiGeneratorTv.getText().toString().trim()) {
                    case "AI帮写":
                        MobAgentUtils.addAgent(DiscoveryAICopyGeneratorView.this.getContext(), V8900Agent.XQD_RELEASE_AIBX_CLICK);
                        break;
                    case "润色":
                        MobAgentUtils.addAgent(DiscoveryAICopyGeneratorView.this.getContext(), V8900Agent.XQD_RELEASE_AIRS_CLICK);
                        break;
                    case "重新生成":
                        MobAgentUtils.addAgent(DiscoveryAICopyGeneratorView.this.getContext(), V8900Agent.XQD_RELEASE_AICXSC_CLICK);
                        break;
                }

                polishWork();
            }
        });
    }

    /**
     * Checks in order: context, VIP status, then whether there is text or an image to work from.
     */
    private void polishWork() {

        if (mContext == null) {
            return;
        }
        // 非VIP用户跳转到介绍页
        if(!UserConfig.getInstance().getIsVip()){
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", NetContants.getH5URL() + "/common/activity/copywriting_AI")
                    .navigation(mContext);
            return;
        }
        // With no contentTv this counts as empty text.
        String inputText = contentTv == null ? "" : contentTv.getText().toString().trim();

        // 检查输入文本是否为空
        boolean isTextEmpty = TextUtils.isEmpty(inputText);

        // 检查是否有可用的图片
        boolean hasAvailableImage = canImgPolish();

        // 如果文本为空且没有可用的图片，返回错误
        if (isTextEmpty && !hasAvailableImage) {
            // The hint asks only for text when annexType is positive, and for text or an image
            // otherwise.
            AppToast.showCustomText1(mContext, (annexType > 0 ? "给我文案" : "给我图片或文案") +"，AI就能帮你写啦");
            return;
        }

        // 判断是使用文本润色还是图片润色
        if (!TextUtils.isEmpty(inputText)) {
            // 文本非空，直接使用文本进行润色
            polishText();
        } else {
            // 文本为空，使用图片进行润色
            generateFromImage();
        }
    }

    /**
     * True as soon as any file has media type 1; a null or empty list gives false.
     */
    private boolean canImgPolish() {
        if (albumFiles != null && albumFiles.size() > 0) {
            for (AlbumFile albumFile : albumFiles) {
                // 1 表示图片
                if (albumFile.getMediaType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the next image after the one used last, wrapping around. Example: files [image id 5,
     * video, image id 9]. The first call has no last id, so the search starts at 0 and picks 5.
     * The next call finds 5 at index 0, starts at 1, skips the video and picks 9. The call after
     * that wraps from index 3 to 0 and picks 5 again. A last id no longer in the list restarts the
     * search at index 0.
     */
    private void generateFromImage() {
        // 检查albumFiles是否为空
        if (albumFiles == null || albumFiles.size() == 0) {
            return;
        }
        // 安全的图片遍历逻辑
        AlbumFile selectedImage = null;
        int lastUsedImageIndex = -1;
        if (lastUsedImageId != -1) {
            for (int i = 0; i < albumFiles.size(); i++) {
                AlbumFile currentImage = albumFiles.get(i);
                if (currentImage != null && currentImage.getId() == lastUsedImageId) {
                    lastUsedImageIndex = i;
                    break;
                }
            }
        }

        int startIndex = (lastUsedImageIndex + 1) % albumFiles.size();
        int currentIndex = startIndex;

        // Visits each index once, stopping when it gets back to startIndex; if none is an image,
        // selectedImage stays null and the method returns without changing state.
        do {
            AlbumFile currentImage = albumFiles.get(currentIndex);
            if (currentImage != null && currentImage.getMediaType() == 1) {
                selectedImage = currentImage;
                // The id is recorded before the upload; a failure later resets it to -1 through
                // updateState.
                lastUsedImageId = currentImage.getId();
                break;
            }
            currentIndex = (currentIndex + 1) % albumFiles.size();
        } while (currentIndex != startIndex);

        // 检查selectedImage是否有效
        if (selectedImage == null || TextUtils.isEmpty(selectedImage.getPath())) {
            return;
        }

        // 开始上传和处理
        updateState(STATE_GENERATING);
        ArrayList<AlbumFile> selectedMediaPathList = new ArrayList<>();
        selectedMediaPathList.add(selectedImage);
        UploadFileManager uploadFileManager = new UploadFileManager.Builder().build();
        uploadFileManager.uploadMultiFiles(selectedMediaPathList, new OnUploadListener() {
            @Override
            public void onSuccess(List<UploadFileResponseBean> uploadFileResponseBeans) {
                // Only the first response's base URL is used; a null or empty response list is
                // handled as a failed upload.
                if (uploadFileResponseBeans != null && !uploadFileResponseBeans.isEmpty()) {
                    UploadFileResponseBean uploadFileResponseBean = uploadFileResponseBeans.get(0);
                    String imageUrl = uploadFileResponseBean.getBaseUrl();
                    callPolishApiWithImage(imageUrl);
                } else {
                    onFail(uploadFileResponseBeans);
                }
            }

            // A failed upload resets the state like a failed polish. Upload callbacks run off the
            // main thread, so the reset is posted to it.
            @Override
            public void onFail(List<UploadFileResponseBean> uploadFileResponseBeans) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateState(STATE_INITIAL);
                        if (onAIPolishListener != null) {
                            onAIPolishListener.onPolishFailed("图片上传失败");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                // 可以在这里更新上传进度
            }
        });
    }

    /**
     * Sends the image URL with null text. observeOn puts the result on the main thread, so the
     * upload callback that starts this may run on any thread.
     */
    private void callPolishApiWithImage(String imageUrl) {
        IDiscoveryApi discoveryApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        discoveryApi.polishWork(null, imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AIPolishBean>(mContext) {
                    @Override
                    public void onSuccess(AIPolishBean aiPolishBean) throws Exception {
                        super.onSuccess(aiPolishBean);
                        // An empty polishStr counts as a failure and resets the view rather than
                        // reporting success.
                        if (aiPolishBean == null || TextUtils.isEmpty(aiPolishBean.polishStr)) {
                            updateState(STATE_INITIAL);
                            if (onAIPolishListener != null) {
                                onAIPolishListener.onPolishFailed("生成结果为空");
                            }
                            return;
                        }

                        // The completed state keeps lastUsedImageId, so a tap on 重新生成 moves on to
                        // the next image.
                        updateState(STATE_COMPLETED);
                        if (onAIPolishListener != null) {
                            onAIPolishListener.onPolishSuccess(aiPolishBean.polishStr);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // The view resets and notifies its listener before the base error handling
                        // runs, and that handler's return value is passed on.
                        updateState(STATE_INITIAL);
                        if (onAIPolishListener != null) {
                            onAIPolishListener.onPolishFailed(message);
                        }
                        return super.onErrorAll(errorCode, message);
                    }
                });

    }

    /**
     * Reads the text again rather than taking it from polishWork, and sends it with a null image.
     */
    private void polishText() {
        // 设置为润色态
        updateState(STATE_GENERATING);
        String inputText = contentTv == null ? "" : contentTv.getText().toString().trim();
        IDiscoveryApi discoveryApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        discoveryApi.polishWork(inputText, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AIPolishBean>(mContext) {
                    @Override
                    public void onSuccess(AIPolishBean aiPolishBean) throws Exception {
                        super.onSuccess(aiPolishBean);
                        if (aiPolishBean == null || TextUtils.isEmpty(aiPolishBean.polishStr)) {
                            updateState(STATE_INITIAL);
                            if (onAIPolishListener != null) {
                                onAIPolishListener.onPolishFailed("润色结果为空");
                            }
                            return;
                        }

                        updateState(STATE_COMPLETED);
                        if (onAIPolishListener != null) {
                            onAIPolishListener.onPolishSuccess(aiPolishBean.polishStr);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        updateState(STATE_INITIAL);
                        if (onAIPolishListener != null) {
                            onAIPolishListener.onPolishFailed(message);
                        }
                        return super.onErrorAll(errorCode, message);
                    }
                });
    }


    /**
     * The initial state picks the button label again from the current content: 润色 when there is
     * text or no image, and AI帮写 only for no text plus an image. It also clears lastUsedImageId,
     * so the next image generation starts from the first image.
     */
    private void updateState(int newState) {
        currentState = newState;

        // 根据新的状态更新UI
        switch (currentState) {
            case STATE_INITIAL:
                // 更新为等待AI输入状态
                aiOptTv.setText(initialText);
                String inputText = contentTv == null ? "" : contentTv.getText().toString().trim();
                if (!TextUtils.isEmpty(inputText) || !canImgPolish()) {
                    aiGeneratorTv.setText("润色");
                } else {
                    aiGeneratorTv.setText("AI帮写");
                }
                lastUsedImageId = -1;
                setViewsClickable(true);
                break;
            case STATE_GENERATING:
                // 更新为AI生成中状态
                aiOptTv.setText("生成中...");
                setViewsClickable(false);
                break;
            case STATE_COMPLETED:
                // 更新为AI生成完成状态
                aiOptTv.setText("AI生成好了");
                aiGeneratorTv.setText("重新生成");
                setViewsClickable(true);
                break;
        }
    }

    private void setViewsClickable(boolean clickable) {
        aiGeneratorTv.setClickable(clickable);
    }

    /**
     * Always makes the view visible, but changes labels only in the initial state, so a setData
     * call during or after generation keeps the 生成中... or 重新生成 labels.
     */
    private void updateVisibilityAndText() {
        setVisibility(View.VISIBLE);
        // 检查文本和图片的条件，然后决定显示的文本
        boolean hasText = !TextUtils.isEmpty(contentTv == null ? "" : contentTv.getText().toString().trim());
        boolean showImagePolishing = canImgPolish();

        // 根据条件更新UI
        if (!hasText && showImagePolishing) {
            // 用户输入为空且有图片，显示AI帮写为图片提供润色
            initialText = "输入文字/图片AI帮你润色";
            if (currentState == STATE_INITIAL) {
                aiGeneratorTv.setText("AI帮写");
                aiOptTv.setText(initialText);
            }
        } else {
            // 用户有输入文字或没有图片
            initialText = "输入文字/图片AI帮你润色";
            if (currentState == STATE_INITIAL) {
                aiGeneratorTv.setText("润色");
                aiOptTv.setText(initialText);
            }
        }
    }

    /**
     * Optional; every callback checks it for null first.
     */
    public void setOnAIPolishListener(OnAIPolishListener listener) {
        this.onAIPolishListener = listener;
    }

}
