/*
 * Lets the user answer another user's chemistry quiz and then offers a way into a chat with that
 * user. The other user's id, nickname, avatar and gender arrive as intent extras. loadData fetches
 * that user's quiz title and answer options and fills a single-choice list. Submit stays disabled
 * until an option is picked, then posts the chosen key together with the config id kept from the
 * load. The reply's match status picks the text and picture of a bottom dialog. From that dialog,
 * the user can either close the page or run a chat-tips check that decides how the chat screen is
 * opened.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.MineChemistryAvatarView;
import com.eltaria.mine.adapter.FitAnswerAnswerAdapter;
import com.eltaria.mine.entity.FitAnswerAnswerBean;
import com.eltaria.mine.entity.FitAnswerConfigInfoBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作答他人的默契测试
 */
@Route(path = "/app/FitAnswerAnswerOtherActivity")
public class FitAnswerAnswerOtherActivity extends BaseActivity implements View.OnClickListener {

    /** 对方用户ID */
    public static final String EXTRA_UID = "extra_uid";
    /** 对方昵称 */
    public static final String EXTRA_NICKNAME = "extra_nickname";
    /** 对方头像 */
    public static final String EXTRA_AVATAR = "extra_avatar";
    /** 对方性别 1:男 */
    public static final String EXTRA_GENDER = "extra_gender";

    /**
     * 匹配状态：想法高度一致
     */
    private static final int MATCH_STATUS_PERFECT = 4;

    private View backIv;
    private TextView titleTv;
    private TextView hisQuestionTv;
    private RecyclerView answerRv;
    private TextView submitBtn;
    private TextView hisQuestionLabelTv;
    private MineChemistryAvatarView chemistryAvatarView;

    private FitAnswerAnswerAdapter answerAdapter;

    /**
     * Falls back to 0 when the extra is absent, and loadData treats any value of 0 or below as
     * invalid and closes the page.
     */
    private int otherUid;
    private String otherNickname;
    private String otherAvatar;
    private int otherGender; // 1:男

    private FitAnswerConfigInfoBean configInfo;

    @Override
    public void initParams() {
        super.initParams();
        otherUid = getIntent().getIntExtra(EXTRA_UID, 0);
        // The nickname ends up non-null even when the extra holds null, because it is later passed
        // as the chat name.
        otherNickname = getIntent() != null && getIntent().hasExtra(EXTRA_NICKNAME)
                ? getIntent().getStringExtra(EXTRA_NICKNAME) : "";
        if (otherNickname == null) {
            otherNickname = "";
        }
        otherAvatar = getIntent() != null && getIntent().hasExtra(EXTRA_AVATAR)
                ? getIntent().getStringExtra(EXTRA_AVATAR) : "";
        // A missing gender defaults to 1, so the label then reads as male.
        otherGender = getIntent() != null && getIntent().hasExtra(EXTRA_GENDER)
                ? getIntent().getIntExtra(EXTRA_GENDER, 1) : 1;
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        backIv = rootView.findViewById(R.id.backIv);
        titleTv = rootView.findViewById(R.id.titleTv);
        chemistryAvatarView = rootView.findViewById(R.id.chemistryAvatarView);
        hisQuestionTv = rootView.findViewById(R.id.hisQuestionTv);
        answerRv = rootView.findViewById(R.id.answerRv);
        submitBtn = rootView.findViewById(R.id.submitBtn);
        hisQuestionLabelTv = rootView.findViewById(R.id.hisQuestionLabelTv);

        // For example, gender 2 gives "她的问题", and 1 or a missing extra gives "他的问题".
        hisQuestionLabelTv.setText(otherGender == 1 ? "他的问题" : "她的问题");

        // 设置对方头像
        if (chemistryAvatarView != null) {
            chemistryAvatarView.setAvatarUrl(otherAvatar).initAvatarView(mContext);
        }

        titleTv.setText("回答默契测试");

        backIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Submit only becomes enabled once an option is tapped, which together with the check in
        // onClick keeps an empty answer from being sent.
        submitBtn.setEnabled(false);

        answerRv.setLayoutManager(new LinearLayoutManager(mContext));
        answerAdapter = new FitAnswerAnswerAdapter(mContext);
        answerRv.setAdapter(answerAdapter);

        // Rapid repeat taps are dropped before the selection moves, and once enabled, submit is
        // never disabled again on this page.
        answerAdapter.setOnItemClickListener((view, position) -> {
            if (FastlyDotsClickUtils.isFastDoubleClick()) {
                return;
            }
            answerAdapter.setSelectedPosition(position);
            submitBtn.setEnabled(true);
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_fit_answer_answer_other;
    }

    @Override
    public void loadData() {
        // With no valid target user there is nothing to fetch, so the page exits before any
        // request or progress dialog.
        if (otherUid <= 0) {
            AppToast.showCustomText1(mContext, "用户信息异常");
            finish();
            return;
        }

        // The progress dialog is not cancellable, and both the success and error branches below
        // cancel it.
        ProgressDialog.show(mContext, false, "加载中...");
        RetrofitManager.getRetrofit()
                .create(IMineApi.class)
                .getFitAnswerConfigInfo(otherUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerConfigInfoBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerConfigInfoBean t) throws Exception {
                        ProgressDialog.cancel();
                        // A missing config or an empty title means the other user has no quiz, so
                        // the page closes rather than showing an empty list.
                        if (t == null || TextUtils.isEmpty(t.getTitle())) {
                            AppToast.showCustomText1(mContext, "对方暂未设置默契测试");
                            finish();
                            return;
                        }
                        // A title without any options is treated the same as no quiz at all.
                        Map<String, Object> answerOption = t.getAnswerOption();
                        if (answerOption == null || answerOption.isEmpty()) {
                            AppToast.showCustomText1(mContext, "对方暂未设置默契测试");
                            finish();
                            return;
                        }
                        // configInfo is kept only after both checks pass, and submit refuses to
                        // send while it is still null.
                        configInfo = t;
                        hisQuestionTv.setText(t.getTitle());
                        List<FitAnswerAnswerAdapter.AnswerOptionItem> dataList = buildOptionList(answerOption);
                        // Replaces rather than appends, so the list holds exactly the options of
                        // this response.
                        answerAdapter.getDataList().clear();
                        answerAdapter.getDataList().addAll(dataList);
                        answerAdapter.notifyDataSetChanged();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The server message is shown only for positive codes; in every case the
                        // page closes, because it cannot work without the quiz.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg == null ? "加载失败" : msg);
                        }
                        finish();
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Debounces both buttons, so a second quick tap on submit cannot send the answer twice.
        if (FastlyDotsClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
        } else if (id == R.id.submitBtn) {
            FitAnswerAnswerAdapter.AnswerOptionItem selectedItem = answerAdapter.getSelectedItem();
            // Both the selected option and the loaded config are needed, because the request
            // carries the option key and the config id.
            if (selectedItem == null || configInfo == null) {
                AppToast.showCustomText1(mContext, "请先选择答案");
                return;
            }
            submitAnswer(configInfo.getConfigId(), selectedItem.optionKey);
        }
    }

    /**
     * 构建选项列表
     */
    private List<FitAnswerAnswerAdapter.AnswerOptionItem> buildOptionList(final Map<String, Object> answerOption) {
        // Builds one item per map entry, in the map's iteration order, so the order of the list
        // depends on the Map implementation the response produced.
        List<FitAnswerAnswerAdapter.AnswerOptionItem> result = new ArrayList<>();
        if (answerOption == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : answerOption.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A String value becomes the option text; any other value falls back to the key. For
            // example, {"A":"Yes","B":3} yields ("A","Yes") and ("B","B").
            String optionTitle = value instanceof String ? (String) value : key;
            result.add(new FitAnswerAnswerAdapter.AnswerOptionItem(key, optionTitle));
        }
        return result;
    }

    /**
     * 提交默契测试答案
     */
    private void submitAnswer(int configId, String answerKey) {
        ProgressDialog.show(mContext, false, "提交中...");
        RetrofitManager.getRetrofit()
                .create(IMineApi.class)
                .submitFitAnswer(otherUid, answerKey, configId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerAnswerBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerAnswerBean bean) throws Exception {
                        ProgressDialog.cancel();
                        // A null response is read as status 0, which leads to the non-matching
                        // wording below.
                        int matchStatus = bean != null ? bean.getMatchStatus() : 0;
                        showSubmitSuccessDialog(matchStatus);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The error text is shown only when the message is non-empty, so the
                        // "提交失败" fallback inside is never reached.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(
                                    mContext,
                                    msg == null ? "提交失败" : msg);
                        }
                        // Unlike the load error, this path keeps the page open so the user can
                        // submit again; it returns true only for positive codes.
                        return code > 0;
                    }
                });
    }

    /**
     * 显示提交成功弹框
     * @param matchStatus 匹配状态，4 为想法高度一致
     */
    private void showSubmitSuccessDialog(int matchStatus) {
        // Only status 4 counts as a perfect match, and every other value, including 0 from a null
        // reply, gets the encouraging wording.
        String content = matchStatus == MATCH_STATUS_PERFECT
                ? "你们的想法高度一致，\n遇到这样的人真的太难得了，赶紧聊起来吧"
                : "别灰心，测试只是参考，要不要聊聊你当时为什么选了这个答案？";
        String subtitle = matchStatus == MATCH_STATUS_PERFECT
                ? "这么高的默契度不常见，别错过"
                : "通过聊天了解，可能会发现更多共同点";

        // The dialog can only be left through its close icon or its confirm button, since outside
        // touches and the back key are both disabled.
        ADialog.newBuilder()
                // 设置布局 id
                .with(mContext).layoutId(R.layout.dialog_fit_answer_submit_success)
                // 设置宽度比例
                .width(0.85f)
                // 点击空白是否可以取消
                .outsideTouchable(false)
                // 物理(返回键)按钮是否可以取消
                .backCancelable(false)
                // 设置 dialog 的位置
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    TextView contentTv = view.findViewById(R.id.tvContent);
                    TextView subtitleTv = view.findViewById(R.id.tvSubtitle);
                    ImageView illustrationIv = view.findViewById(R.id.ivIllustration);
                    // The illustration follows the same status test as the two texts, so picture
                    // and wording always agree.
                    if (matchStatus == MATCH_STATUS_PERFECT){
                        illustrationIv.setImageResource(R.mipmap.icon_answer_match_1);
                    }else {
                        illustrationIv.setImageResource(R.mipmap.icon_answer_match_2);
                    }
                    if (contentTv != null) {
                        contentTv.setText(content);
                    }
                    if (subtitleTv != null) {
                        subtitleTv.setText(subtitle);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View target) {
                        // Closing the dialog also closes the page, because the answer has already
                        // been submitted.
                        finish();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View target) {
                        // 进入聊天
                        sayHello();
                    }
                })
                // 开启 dialog
                .show();
    }

    /**
     * 发起打招呼
     */
    private void sayHello() {
        // The chat-tips check expects the user id as a string, and 1 is passed as its source
        // argument.
        String uid = String.valueOf(otherUid);
        fetchChatInfo(uid, 1, new JsonConsumer<FriendlyBean>(mContext) {
            @Override
            public void onSuccess(FriendlyBean bean) throws Exception {
                // Takes the builder route, with hello and intercept flags, when the check reports
                // limited chat or a non-empty gift list; otherwise it opens a plain chat.
                if (bean != null && (bean.isLimitChat() || (bean.getGifts() != null && bean.getGifts().size() > 0))) {
                    ChatInfoBuilder builder = new ChatInfoBuilder();
                    builder.setId(uid);
                    builder.setChatName(otherNickname);
                    builder.setHotC2CUserHello(true);
                    builder.setChatIntercept(true);
                    builder.setFrom("默契测试打招呼");
                    ActivityConTroller.toChatUser(mContext, builder);
                } else {
                    ActivityConTroller.toChatUser(mContext, uid, otherNickname, "默契测试打招呼");
                }
                // The page closes after either route, so going back from the chat skips the quiz.
                finish();
            }
        });
    }

    /**
     * 获取聊天相关信息
     */
    private void fetchChatInfo(final String uid, final int source, JsonConsumer<FriendlyBean> successCallback) {
        // The caller supplies only the success handler, while failures are handled here.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .userChatTipsCheck(uid, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successCallback, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed check still opens a plain chat and closes the page, so a
                        // network error never blocks the user from chatting.
                        ActivityConTroller.toChatUser(mContext, uid, otherNickname, "默契测试打招呼");
                        finish();
                    }
                });
    }
}
