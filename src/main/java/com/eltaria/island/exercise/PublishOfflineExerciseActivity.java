/*
 * Runs the form screen for creating a new offline event or, when started with isEditExercise,
 * editing one passed in as exerciseDetailBean. initViews wires the widgets, installs input limits,
 * refills the form in edit mode and observes the view model's publish result. The cover picked
 * from the gallery is compressed, watermarked and uploaded, leaving coverId, coverUrl and
 * isUpLoaded set. Publishing runs publishRuleCheck, then a confirmation dialog, then
 * publishOrEditExercise, which sends a parameter map to the view model. The back key compares the
 * form with its starting state to decide whether to ask before leaving.
 */
package com.eltaria.island.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import top.zibin.luban.OnCompressListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.bean.CheckUploadFileBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.island.util.OfflineActivityDialogUtil;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.StringUtil;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * description: 线下活动：发布活动页面
 */
@Route(path = "/app/PublishOfflineExerciseActivity")
public class PublishOfflineExerciseActivity extends BaseActivity implements View.OnClickListener {

    private RoundRectImageView activityImg;//活动封面
    private ImageView againUploadTagIv;
    private NestEditText activityTitleEt;//活动标题
    private NestEditText activityNumberEt;//活动参与人数
    private TextView chooseBeginTimeTv;//选择开始时间
    private TextView chooseEndTimeTimeTv;//选择结束时间
    /**
     * Filled from the "city" extra returned by the city picker, or from the detail bean in edit
     * mode; publishRuleCheck treats empty text as no address chosen.
     */
    private TextView addressTv;//活动地址：XXX市
    private NestEditText detailedAddressEt;//活动详细地址：XX区XX街道
    private TextView typeTv;//活动类型
    private TextView descMaxSizeTv;//描述最大输入字数
    private NestEditText etInput;//活动描述/活动说明
    private TextView publishActivityTv;//发布活动
    /**
     * Enforced by the description watcher in checkInputRule, which cuts longer text and drives the
     * count label.
     */
    private final int MAX_INPUT_LENGTH = 500;//描述最大输入字数
    private static final int REQUEST_CITY = 1;

    /**
     * Set together with addressTv in onActivityResult or reverseDisplayExerciseInfo, and sent as
     * addressCityCode; stays null if neither has run.
     */
    private String cityCode;//城市编码
    /**
     * Becomes true only after a cover upload succeeds, and makes both quit checks ask for
     * confirmation.
     */
    private boolean isUpLoaded = false;

    /**
     * Cover id and URL from the latest upload or from the edited event; publishOrEditExercise
     * sends them only when the id is non-zero and the URL is non-empty.
     */
    private int coverId = 0;
    private String coverUrl = "";
    private String locationCity = "";
    /**
     * Taken from the chosen interest item's id, or from the edited event's category; sent as
     * "category".
     */
    private int categoryId = 0;
    private boolean isEditExercise = false;//是否是编辑活动启动当前页
    /**
     * Group id read from the intent, replaced by the bean's groupId in edit mode, and sent as
     * "groupId".
     */
    private int gid;
    private OfflineExerciseViewModel exerciseViewModel;
    private OfflineExerciseDetailBean exerciseDetailBean;
    /**
     * Parsed from the time labels just before publishing; the millisecond value is divided by
     * 1000, so both fields hold epoch seconds.
     */
    private long startTime;//时间戳-秒
    private long endTime;//结束时间，时间戳-秒

    @Override
    public void initParams() {
        super.initParams();
        // Missing extras fall back to 0, false and null, which gives create mode with no group.
        gid = getIntent().getIntExtra("gid", 0);
        isEditExercise = getIntent().getBooleanExtra("isEditExercise", false);
        exerciseDetailBean = (OfflineExerciseDetailBean) getIntent().getSerializableExtra("exerciseDetailBean");
    }

    @Override
    public Object layout() {
        return R.layout.activity_publish_0ffline_exercise;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("线下活动");
        // The view model carries the publish request and the LiveData watched below, so it is
        // created before the observer is attached.
        exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getApplication())).get(OfflineExerciseViewModel.class);
        activityImg = (RoundRectImageView) findViewById(R.id.activityImg);
        againUploadTagIv = (ImageView) findViewById(R.id.againUploadTagIv);
        activityTitleEt = (NestEditText) findViewById(R.id.activityTitleEt);
        activityNumberEt = (NestEditText) findViewById(R.id.activityNumberEt);
        chooseBeginTimeTv = (TextView) findViewById(R.id.chooseBeginTimeTv);
        chooseEndTimeTimeTv = (TextView) findViewById(R.id.chooseEndTimeTimeTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        descMaxSizeTv = (TextView) findViewById(R.id.descMaxSizeTv);
        etInput = (NestEditText) findViewById(R.id.etInput);
        publishActivityTv = (TextView) findViewById(R.id.publishActivityTv);
        detailedAddressEt = (NestEditText) findViewById(R.id.detailedAddressEt);

        // Only these six views react to clicks; the text fields take typed input directly.
        activityImg.setOnClickListener(this);
        chooseBeginTimeTv.setOnClickListener(this);
        chooseEndTimeTimeTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        publishActivityTv.setOnClickListener(this);

        // Filters and watchers are installed before the form is refilled, so the refilled title is
        // cut to 15 chars and the description watcher updates the count label for the loaded text.
        checkInputRule();
        if (isEditExercise) {
            reverseDisplayExerciseInfo();
        }
        // Receives the new event id after publishOrEditExercise; an empty id means failure,
        // otherwise the id is parsed as an int and opens the author detail page with a
        // FinishNavigationCallback.
        exerciseViewModel.getPublishExerciseObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String activityId) {
                if (TextUtils.isEmpty(activityId)) {
                    AppToast.showShortText(mContext, "发布失败");
                } else {
                    AppToast.showShortText(mContext, "发布成功");
                    ARouter.getInstance().build("/app/AuthorExerciseDetailActivity")
                            .withInt("activityId", Integer.parseInt(activityId))
                            .withBoolean("backExerciseStatus", true)
                            .navigation(mContext, new FinishNavigationCallback(mContext));
                }
            }
        });
    }


    @Override
    public void loadData() {

    }

    /**
     * Limits the title to mMax UTF-16 chars, so an emoji written as a surrogate pair counts as
     * two; the filter is applied to typed, pasted and programmatically set text.
     */
    public class TitleLengthFilter implements InputFilter {
        private int mMax;
        private Context context;

        public TitleLengthFilter(int mMax, Context context) {
            this.mMax = mMax;
            this.context = context;
        }

        // 核心方法，思路就是已经输入的字符串当做一个整体，截取新输入的字符串的有效部分（从开始到到最大可输入长度）
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //dend、dstart表示光标位置，start、end表示新输入的字符位置

            //已经输入的字符串当做一个整体
            int destLen = dest.length();
            //删除光标位置的字符的字数
            int deleteLen = dend - dstart;
            //新输入字符的个数
            int sourceLen = end - start;

            //最大可输入的长度
            int rightLen = mMax - (destLen - deleteLen);
            // No room is left after removing the replaced range; returning "" drops the whole
            // input and shows a toast whose text assumes a 15-char limit.
            if (rightLen <= 0) { //已经到达输入的最大限制字数
                AppToast.showShortText(mContext, "活动主题最多15个字哦");
                return "";
            }
            // Returning null keeps the source unchanged; for example with mMax 15, 10 chars
            // present and 3 typed, rightLen is 5, which is at least 3.
            if (rightLen >= sourceLen) { //新输入的字符串的长度，都小于最大限制字数
                return null;//返回null，不影响最大可输入范围内正常输入
            }
            // Keeps only rightLen chars of the new input; for example 13 chars present, none
            // replaced, "abcd" pasted: rightLen = 15 - 13 = 2, so s = start + 2 and "ab" is kept.
            int s = start + rightLen;
            //避免把代理对从中间截断
            char newChar = source.charAt(s - 1);//新范围的最后一个字符
            // If the cut would keep a high surrogate without its low half, the cut moves back one
            // char; with rightLen 2 and source "a" plus an emoji, s drops from start+2 to start+1
            // and only "a" is kept.
            if (Character.isHighSurrogate(newChar)) {
                s = s - 1; //如果新范围的最后一个字符是高位代理字符，则最大可输入的新范围得减一
                // With rightLen 1 and an emoji as the first new char, s falls back to start, so
                // nothing is inserted.
                if (s == start) {
                    return ""; //如果新范围只能装下这个高位代理字符，则此次不可以输入
                }
            }
            return source.subSequence(start, s); //只取新的字符串的一部分正常显示
        }

        public int getMax() {
            return mMax;
        }
    }

    /**
     * Installs the input limits: the 15-char title filter, a 1 to 20 range check on the
     * participant count and the 500-char description cap with its count label.
     */
    public void checkInputRule() {
        activityTitleEt.setFilters(new InputFilter[]{new TitleLengthFilter(15, mContext)});
        activityNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A value above 20 or below 1 clears the field; the setText("") call fires this
                // watcher again with empty text, which passes both checks and ends the loop.
                if (!TextUtils.isEmpty(editable) && Integer.parseInt(editable.toString()) > 20) {
                    AppToast.showShortText(mContext, "最多20人哦");
                    activityNumberEt.setText("");
                } else if (!TextUtils.isEmpty(editable) && Integer.parseInt(editable.toString()) < 1) {
                    AppToast.showShortText(mContext, "最少1人哦");
                    activityNumberEt.setText("");
                }
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void afterTextChanged(Editable s) {
                // Longer text is cut to 500 chars and the cursor goes to the end; setText fires
                // this watcher again with 500 chars, which runs the else branch first, after which
                // this branch sets the highlight color and "500/500".
                if (!TextUtils.isEmpty(s) && s.length() > MAX_INPUT_LENGTH) {
                    etInput.setText(s.subSequence(0, MAX_INPUT_LENGTH));
                    etInput.setSelection(MAX_INPUT_LENGTH);
                    AppToast.showCustomText1(mContext, String.format("最多输入%d个字，请修改后保存", MAX_INPUT_LENGTH));
                    descMaxSizeTv.setTextColor(Color.parseColor("#3F80F6"));
                    descMaxSizeTv.setText(MAX_INPUT_LENGTH + "/" + MAX_INPUT_LENGTH);
                } else {
                    descMaxSizeTv.setTextColor(Color.parseColor("#8F939B"));
                    // Shows the current length against the fixed 500 cap, for example "37/500".
                    descMaxSizeTv.setText(String.format("%d/500", s.length()));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activityImg:
                exercisePhotoAlbum();
                break;
            case R.id.chooseBeginTimeTv:

                try {
                    // The picked start time is only written when the dialog returns non-empty
                    // text.
                    OfflineActivityDialogUtil.showTimeDialog(mContext, "", 0, (time, fromType) -> {
                        if (!TextUtils.isEmpty(time)) {
                            chooseBeginTimeTv.setText(time);
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Runs outside the dialog callback, so any earlier end time is cleared as soon as
                // the start dialog opens, whatever is picked.
                chooseEndTimeTimeTv.setText("");

                break;
            case R.id.chooseEndTimeTimeTv:
                // Without a start time the end dialog does not open; the start dialog is shown
                // instead and the method returns, so the user must tap end time again.
                if (TextUtils.isEmpty(chooseBeginTimeTv.getText().toString())) {
                    AppToast.showShortText(mContext, "请先选择开始时间");
                    try {
                        OfflineActivityDialogUtil.showTimeDialog(mContext, "", 0, (time, fromType) -> {
                            if (!TextUtils.isEmpty(time)) {
                                chooseBeginTimeTv.setText(time);
                            }
                        });
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    // Passes the current start time and type 1 to the dialog helper, unlike the
                    // start picker which passes "" and 0.
                    OfflineActivityDialogUtil.showTimeDialog(mContext, chooseBeginTimeTv.getText().toString(), 1, (time, fromType) -> {
                        if (!TextUtils.isEmpty(time)) {
                            chooseEndTimeTimeTv.setText(time);
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.typeTv:
                OfflineActivityDialogUtil.showInterestDialog(mContext, null, (bean, fromType) -> {
                    if (bean != null) {
                        // The item's id is a string and is parsed to an int for categoryId; the
                        // label shows the item name.
                        categoryId = Integer.parseInt(bean.getId());
                        typeTv.setText(bean.getName());
                    }
                });
                break;
            case R.id.addressTv:
                // The picked city and its code come back in onActivityResult under REQUEST_CITY.
                ARouter.getInstance().build("/login/LoginCityChooseActivity").withBoolean("hideOtherCountry", true).navigation(this, REQUEST_CITY);
                break;
            case R.id.publishActivityTv:
                // Taps within 2000 ms of the previous one are ignored, so one publish flow starts
                // per burst of taps.
                if (FastlyDotsClickUtils.isFastDoubleClick(2000)) {
                    return;
                }
                // The confirmation dialog is reached only when every required field is filled; the
                // event key is recorded before it opens.
                if (publishRuleCheck()) {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_creatactivity_upload");
                    publishDialogShow();
                }
                break;
        }
    }

    /**
     * The dialog can be closed only with its two buttons, since back, outside touch and cancel are
     * all off; both buttons dismiss it, and only confirm starts the request.
     */
    public void publishDialogShow() {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm_r16)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "发布后活动将不能修改")
                .viewText(R.id.tvCancel, "我再看看")
                .viewText(R.id.tvConfirm, "确认发布")
                .viewOnClickDismissListener(R.id.tvCancel, (view, clickedView) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_creatactivity_upload_cancel");
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, clickedView) -> {
                    try {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_creatactivity_upload_sure");
                        // The result does not come back here; it arrives through the publish
                        // observer set in initViews.
                        publishOrEditExercise(isEditExercise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .with(mContext)
                .width(0.8F)
                .show();
    }

    /**
     * Turns the form into the request map and passes it to the view model; the map holds epoch
     * seconds for the times, id 0 for a new event, and the cover only when both its id and URL are
     * set.
     */
    public void publishOrEditExercise(boolean isEdit) {
        try {
            // Both labels are parsed with the helper's shared date format; a parse failure skips
            // to the catch, so no request is sent.
            startTime = OfflineActivityDialogUtil.sdfYMD_Hm.parse(chooseBeginTimeTv.getText().toString()).getTime() / 1000;
            endTime = OfflineActivityDialogUtil.sdfYMD_Hm.parse(chooseEndTimeTimeTv.getText().toString()).getTime() / 1000;
            Map<String, Object> param = new HashMap<>();
            // An edit with no bean falls back to id 0, the same as creating a new event.
            if (isEdit && exerciseDetailBean != null) {
                param.put("id", exerciseDetailBean.getId());
            } else {
                param.put("id", 0);
            }
            param.put("title", activityTitleEt.getText().toString());
            param.put("groupId", gid);
            param.put("startTime", startTime);
            param.put("endTime", endTime);
            param.put("addressCity", addressTv.getText().toString());
            param.put("address", detailedAddressEt.getText().toString());
            param.put("addressCityCode", cityCode);
            // The count is sent as the raw field string, not as a number.
            param.put("peopleNumber", activityNumberEt.getText().toString());
            param.put("category", categoryId);

            if (coverId != 0 && !TextUtils.isEmpty(coverUrl)) {
                param.put("coverId", coverId);
                param.put("coverUrl", coverUrl);
            }
            param.put("bewrite", etInput.getText().toString());
            exerciseViewModel.publishExercise(mContext, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the fields in order and stops at the first empty one, so only one toast shows per
     * tap; the cover image is not required.
     */
    public boolean publishRuleCheck() {
        if (TextUtils.isEmpty(activityTitleEt.getText().toString())) {
            AppToast.showShortText(mContext, "请输入活动主题");
            return false;
        }
        if (TextUtils.isEmpty(activityNumberEt.getText().toString())) {
            AppToast.showShortText(mContext, "请输入参与活动人数");
            return false;
        }
        if (TextUtils.isEmpty(chooseBeginTimeTv.getText().toString())) {
            AppToast.showShortText(mContext, "请选择活动开始时间");
            return false;
        }

        if (TextUtils.isEmpty(chooseEndTimeTimeTv.getText().toString())) {
            AppToast.showShortText(mContext, "请选择活动结束时间");
            return false;
        }
        // Already covered by the check above, since an empty end time returns there first.
        if (!TextUtils.isEmpty(chooseBeginTimeTv.getText().toString()) && TextUtils.isEmpty(chooseEndTimeTimeTv.getText().toString())) {
            AppToast.showShortText(mContext, "请选择活动结束时间");
            return false;
        }

        if (TextUtils.isEmpty(typeTv.getText().toString())) {
            AppToast.showShortText(mContext, "请选择活动类型");
            return false;
        }
        if (TextUtils.isEmpty(addressTv.getText().toString())) {
            AppToast.showShortText(mContext, "请选择活动地址");
            return false;
        }
        if (TextUtils.isEmpty(detailedAddressEt.getText().toString())) {
            AppToast.showShortText(mContext, "请输入活动详细地址");
            return false;
        }
        if (TextUtils.isEmpty(etInput.getText().toString())) {
            AppToast.showShortText(mContext, "请输入活动描述");
            return false;
        }
        return true;
    }

    /**
     * Copies the edited event into the form and state fields, so publishing sends the same ids,
     * category, cover and group unless the user changes them.
     */
    @SuppressLint("DefaultLocale")
    public void reverseDisplayExerciseInfo() {
        if (exerciseDetailBean != null) {
            GlideUtil.loadImage(mContext, exerciseDetailBean.getCoverUrl(), activityImg);
            activityTitleEt.setText(exerciseDetailBean.getTitle());
            activityNumberEt.setText(String.valueOf(exerciseDetailBean.getPeopleNumber()));
            // Stored times are epoch seconds, so they are multiplied by 1000 for Date; the same
            // formatting is used in isEditQuitRemind so untouched labels compare equal.
            chooseBeginTimeTv.setText(DateUtil.convertDate(new Date(exerciseDetailBean.getStartTime() * 1000L), DateUtil.YYYY_MM_DD_HH_MM));
            chooseEndTimeTimeTv.setText(DateUtil.convertDate(new Date(exerciseDetailBean.getEndTime() * 1000L), DateUtil.YYYY_MM_DD_HH_MM));
            addressTv.setText(exerciseDetailBean.getAddressCity());
            typeTv.setText(exerciseDetailBean.getCategoryInfo().getName());
            etInput.setText(exerciseDetailBean.getBewrite());
            detailedAddressEt.setText(exerciseDetailBean.getAddress());
            // Sets the count label straight from the loaded description length, for example 120
            // chars gives "120/500".
            descMaxSizeTv.setText(String.format("%d/500", exerciseDetailBean.getBewrite().length()));

            categoryId = exerciseDetailBean.getCategoryInfo().getId();
            coverId = exerciseDetailBean.getCoverId();
            // An empty cover URL leaves coverUrl at "", which keeps the cover out of a later
            // publish request.
            if (!TextUtils.isEmpty(exerciseDetailBean.getCoverUrl())) {
                coverUrl = exerciseDetailBean.getCoverUrl();
            }
            gid = exerciseDetailBean.getGroupId();
            // The bean's code is turned into a string because cityCode is also the string form
            // returned by the city picker.
            cityCode = String.valueOf(exerciseDetailBean.getAddressCityCode());
        }

    }

    /**
     * Uploads a local image as the cover. The server is asked first whether the file is already
     * stored; if so its record is reused, otherwise a resumable upload is run. Both paths set
     * coverId, coverUrl and isUpLoaded and show the image.
     */
    private void uploadFileActually(String path) {
        //文件扩展名
        String extension = StringUtil.getExtension(path);
        // 上传文件参数
        Map<String, Object> callbackParams = new HashMap<>();
        // Metadata passed with the resumable upload; the object key comes from AliyunManager for
        // this path, and the mime type is always sent as image/jpeg.
        callbackParams.put("extension", extension);
        callbackParams.put("file", new File(path));
        File mFile = new File(path);
        callbackParams.put("name", mFile.getName());
        callbackParams.put("size", mFile.length());
        callbackParams.put("origin", 1);
        callbackParams.put("type", 2);
        callbackParams.put("position", 0);
        callbackParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(path));
        callbackParams.put("mime", "image/jpeg");
        // 先询问服务器接口该文件是否已上传
        AliyunManager.getInstance().checkFileExistForServer(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    JSONObject bodyJson = new JSONObject(body.string());
                    int code = bodyJson.optInt("code");
                    JSONObject data = bodyJson.optJSONObject("data");
                    // Any code other than 200 ends the flow with a toast and no upload.
                    if (code != 200) {
                        AppToast.showShortText(mContext, "上传失败，请稍后再试");
                        return;
                    }
                    JSONObject statusJson = new JSONObject(data.toString());
                    boolean status = statusJson.optBoolean("status");
                    // The same data object is read twice: once for the status flag, and once by
                    // Gson into a CheckUploadFileBean whose config is saved before branching.
                    CheckUploadFileBean beanServer = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                    AliyunManager.saveAliyunConfig(beanServer);
                    // A true status means the server already holds the file, so its stored id and
                    // URL are reused without uploading.
                    if (status) {
                        if (beanServer != null && beanServer.getData() != null) {
                            coverId = beanServer.getData().getId();
                            coverUrl = beanServer.getData().getBaseUrl();
                            activityImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            GlideUtil.loadImage(mContext, beanServer.getData().getBaseUrl(), activityImg);
                            againUploadTagIv.setImageResource(R.mipmap.icon_again_upload);
                            isUpLoaded = true;
                        }
                    } else {
                        // Uploads with the metadata above; the response bean gives the new cover
                        // id and URL.
                        AliyunManager.getInstance().resumableUploadRx(path, null, callbackParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<UploadFileResponseBean>(mContext) {
                                    @Override
                                    public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                                        activityImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        GlideUtil.loadImage(mContext, uploadFileResponseBean.getBaseUrl(), activityImg);
                                        againUploadTagIv.setImageResource(R.mipmap.icon_again_upload);
                                        isUpLoaded = true;
                                        coverId = uploadFileResponseBean.getId();
                                        coverUrl = uploadFileResponseBean.getBaseUrl();
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        // Shows the message only for a positive error code and
                                        // returns whether it did.
                                        if (code > 0) {
                                            AppToast.showShortText(mContext, message);
                                        }
                                        return code > 0;
                                    }
                                });

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Same handling as the upload error: a toast for a positive code, with the
                        // result telling the base consumer whether it was handled.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Opens the gallery, takes the first returned image, compresses it, adds a watermark and
     * uploads the watermarked file; a null or empty result does nothing.
     */
    public void exercisePhotoAlbum() {
        GalleryUtil.startGalleryForImage(mContext, "线下活动上传宣传图", true, 4, imagePathes -> {
            if (imagePathes != null && imagePathes.size() > 0 && imagePathes.get(0) != null) {
                String path = imagePathes.get(0).getPath();
                //压缩图片
                BitmapUtil.compressImage(mContext, path, new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is only logged, so the cover stays as it was and
                        // nothing is uploaded.
                        LogUtil.d("压缩失败：" + path);
                    }

                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + path);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + path);
                        // The watermark is applied to the compressed file, and the file that comes
                        // back is the one uploaded.
                        File waterMarkFile = WaterUtils.createWaterFile(file.getPath());
                        //添加水印之后上传图片
                        uploadFileActually(waterMarkFile.getAbsolutePath());
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a returned Intent alone is enough to read the city
        // extras.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CITY) {
            String city = data.getStringExtra("city");
            // Both extras are read together, so the label and the code sent as addressCityCode
            // come from the same pick.
            cityCode = data.getStringExtra("adcode");
            addressTv.setText(city);
        }
    }

    /**
     * Asks before leaving with unsent changes; only the exit button finishes the activity, and the
     * dialog cannot be dismissed by back or outside touch.
     */
    public void backDialogShow() {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm_r16)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您还未发布，如果退出下次需要重新填写哦")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "退出")
                .viewOnClickDismissListener(R.id.tvCancel, (view, clickedView) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_creatactivity_leave_cancel");
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, clickedView) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_creatactivity_leave_sure");
                    finish();
                }).with(mContext)
                .width(0.8F).show();
    }

    @Override
    public void onBackPressed() {
        // Edit mode compares the form with the loaded event; create mode asks if any field holds
        // text or a cover was uploaded.
        if (isEditExercise) {
            if (isEditQuitRemind()) {
                backDialogShow();
            } else {
                finish();
            }
        } else {
            if (isQuitRemind()) {
                backDialogShow();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns true when the form differs from the loaded event or a new cover was uploaded; a
     * missing bean always counts as changed.
     */
    public boolean isEditQuitRemind() {
        if (exerciseDetailBean == null) {
            return true;
        }
        if (isUpLoaded) {
            return true;
        }
        // Each field is compared using the same string form reverseDisplayExerciseInfo wrote, so a
        // form left untouched gives false.
        if (!TextUtils.equals(Objects.requireNonNull(activityTitleEt.getText()).toString(), exerciseDetailBean.getTitle())) {
            return true;
        }

        if (!TextUtils.equals(Objects.requireNonNull(activityNumberEt.getText()).toString(), String.valueOf(exerciseDetailBean.getPeopleNumber()))) {
            return true;
        }

        // Times go through the same seconds-to-Date conversion and format as on load, so an
        // unchanged label matches exactly.
        if (!TextUtils.equals(chooseBeginTimeTv.getText().toString(), DateUtil.convertDate(new Date(exerciseDetailBean.getStartTime() * 1000L), DateUtil.YYYY_MM_DD_HH_MM))) {
            return true;
        }
        if (!TextUtils.equals(chooseEndTimeTimeTv.getText().toString(), DateUtil.convertDate(new Date(exerciseDetailBean.getEndTime() * 1000L), DateUtil.YYYY_MM_DD_HH_MM))) {
            return true;
        }
        if (!TextUtils.equals(addressTv.getText().toString(), exerciseDetailBean.getAddressCity())) {
            return true;
        }

        if (!TextUtils.equals(typeTv.getText().toString(), exerciseDetailBean.getCategoryInfo().getName())) {
            return true;
        }
        if (!TextUtils.equals(Objects.requireNonNull(etInput.getText()).toString(), exerciseDetailBean.getBewrite())) {
            return true;
        }

        if (!TextUtils.equals(Objects.requireNonNull(detailedAddressEt.getText()).toString(), exerciseDetailBean.getAddress())) {
            return true;
        }
        return false;
    }

    /**
     * In create mode any non-empty field or a finished cover upload counts as unsaved work; the
     * checks run in order and stop at the first hit.
     */
    public boolean isQuitRemind() {

        if (isUpLoaded) {
            return true;
        }
        if (!TextUtils.isEmpty(Objects.requireNonNull(activityTitleEt.getText()).toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(Objects.requireNonNull(activityNumberEt.getText()).toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(chooseBeginTimeTv.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(chooseEndTimeTimeTv.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(addressTv.getText().toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(typeTv.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(Objects.requireNonNull(etInput.getText()).toString())) {
            return true;
        }

        if (!TextUtils.isEmpty(Objects.requireNonNull(detailedAddressEt.getText()).toString())) {
            return true;
        }
        return false;
    }


}
