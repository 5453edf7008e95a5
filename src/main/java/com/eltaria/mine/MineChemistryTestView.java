/*
 * Renders a profile card for a user's question-test state. setData hides the card when the user is
 * missing or the uid is not positive, and checks whether the viewer is that user by comparing
 * uids. It then fetches the user's config on an IO thread and handles the reply on the main
 * thread. The reply fills the shared state fields, which updateUI turns into one of three view
 * groups or a hidden card, and onClick routes taps to one of three ARouter screens from the same
 * state. Child views are bound in onFinishInflate, so setData must only be called after inflation.
 */
package com.eltaria.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.entity.FitAnswerConfigInfoBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.MediumTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineChemistryTestView extends ConstraintLayout implements View.OnClickListener {

    private Context mContext;
    private TextView hintTv;
    private TextView actionBtn;
    private MediumTextView titleTv;

    private ConstraintLayout statsLl;
    private MediumTextView answerCountTv;
    private MediumTextView perfectScoreCountTv;
    private TextView viewAnswerBtn;
    private Group setQuestionGroup;
    private TextView myQuestionLabelTv;
    private TextView questionContentTv;
    private Group unsetQuestionGroup;
    private Group otherQAAnswerGroup;
    private TextView otherQATitleTv;
    private TextView otherQAQuestionTv;
    private TextView otherQAAnswerTv;

    /**
     * Red-dot flag from the reply: exactly 1 makes pointTv visible, and any other value hides it.
     */
    private int isRed;
    private View pointTv;
    private UserInfoBean mUserInfoBean;
    private ImageView heartbeatBgIv;
    private ConstraintLayout cardCl;

    /**
     * These are filled only from a reply with a non-empty title. The no-title and error paths
     * leave them as they were, but those paths also clear hasSetQuestion, so the show methods that
     * read these values are not reached.
     */
    private String questionContent;
    private int answerCount;
    private int perfectScoreCount;
    private int configId;
    /**
     * Set in setData: false when the logged-in uid string equals the shown uid, so being logged in
     * as "42" and viewing uid 42 gives false.
     */
    private boolean isOtherUser;
    private boolean hasSetQuestion;
    private boolean hasAnswered;
    private MineChemistryAvatarView chemistryAvatarView;

    public MineChemistryTestView(Context context) {
        super(context);
        init(context);
    }

    public MineChemistryTestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineChemistryTestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    private void findViews() {
        titleTv = findViewById(R.id.titleTv);
        chemistryAvatarView = findViewById(R.id.chemistryAvatarView);
        cardCl = findViewById(R.id.cardCl);
        heartbeatBgIv = findViewById(R.id.heartbeatBgIv);
        hintTv = findViewById(R.id.hintTv);
        actionBtn = findViewById(R.id.actionBtn);
        
        myQuestionLabelTv = findViewById(R.id.myQuestionLabelTv);
        questionContentTv = findViewById(R.id.questionContentTv);
        
        statsLl = findViewById(R.id.statsLl);
        answerCountTv = findViewById(R.id.answerCountTv);
        perfectScoreCountTv = findViewById(R.id.perfectScoreCountTv);
        viewAnswerBtn = findViewById(R.id.viewAnswerBtn);

        pointTv = findViewById(R.id.pointTv);

        unsetQuestionGroup = findViewById(R.id.unsetQuestionGroup);
        setQuestionGroup = findViewById(R.id.setQuestionGroup);
        otherQAAnswerGroup = findViewById(R.id.otherQAAnswerGroup);

        otherQATitleTv = findViewById(R.id.otherQATitleTv);
        otherQAQuestionTv = findViewById(R.id.otherQAQuestionTv);
        otherQAAnswerTv = findViewById(R.id.otherQAAnswerTv);

        // titleTv is null-checked here, while the views wired in initListeners are used without
        // checks.
        if (titleTv != null) {
            titleTv.setTextSize(FontUtil.getFontSize(3));
        }
    }

    private void initListeners() {
        actionBtn.setOnClickListener(this);
        viewAnswerBtn.setOnClickListener(this);
        otherQAAnswerTv.setOnClickListener(this);
        // A tap anywhere else on the card reaches onClick with this view's own id, which is
        // handled by the mineChemistryTestView branch when the card carries that id.
        setOnClickListener(this);
    }

    /**
     * Child views exist only after inflation, so lookups and listeners are set here rather than in
     * the constructors.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        initListeners();
    }

    public void setData(UserInfoBean userInfo) {
        // A null user, or a uid of 0 or below, hides the card and skips the request.
        if (userInfo == null) {
            setVisibility(GONE);
            return;
        }
        this.mUserInfoBean = userInfo;
        int uid = userInfo.getUid();
        if (uid <= 0) {
            setVisibility(GONE);
            return;
        }

        // The stored uid is compared as a string, so the int uid is converted first.
        boolean isMyself = TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(uid));
        this.isOtherUser = !isMyself;

        // The avatar is set before the request, so it shows whatever the reply turns out to be.
        chemistryAvatarView.setAvatarUrl(userInfo.getAvatar());
        chemistryAvatarView.initAvatarView(this.mContext);

        // Request API
        RetrofitManager.getRetrofit().create(IMineApi.class)
                .getFitAnswerConfigInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerConfigInfoBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerConfigInfoBean bean) throws Exception {
                        // A non-empty title is the only sign that a question was set; a null bean
                        // or an empty title counts as not set.
                        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                            hasSetQuestion = true;
                            questionContent = bean.getTitle();
                            answerCount = bean.getNumber();
                            perfectScoreCount = bean.getMatchNumber();
                            configId = bean.getConfigId();
                            isRed = bean.getIsRed();
                            // For the owner, this flag decides between the stats group and the
                            // guide.
                            hasAnswered = !TextUtils.isEmpty(bean.getAnswer());
                            if (isRed == 1) {
                                pointTv.setVisibility(VISIBLE);
                            } else {
                                pointTv.setVisibility(GONE);
                            }
                        } else {
                            hasSetQuestion = false;
                            hasAnswered = false;
                        }
                        updateUI();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes show a toast, using the server message, or the
                        // fallback text when it is null. Either way the card drops to the not-set
                        // state, which hides it from other users and shows the owner the guide.
                        if (code > 0) {
                            AppToast.showShortText(MineChemistryTestView.this.mContext, msg == null ? "加载失败" : msg);
                        }
                        hasSetQuestion = false;
                        updateUI();
                        return true;
                    }
                });
    }

    /**
     * Maps the flags to a state. With a question set, another viewer sees the other-user group,
     * and the owner sees the stats if answered, otherwise the same guide as for no question. With
     * no question, the card is hidden from others and shows the guide to the owner. For example,
     * an owner with a title but an empty answer sees the guide.
     */
    private void updateUI() {
        if (hasSetQuestion) {
            if (isOtherUser) {
                // B 访问 A：A设置过
                setVisibility(VISIBLE);
                showOtherUserQuestionState();
            } else {
                // A 看自己：A设置过
                setVisibility(VISIBLE);
                if (hasAnswered) {
                    showSetQuestionState();
                } else {
                    showUnsetQuestionState();
                }
            }
        } else {
            // 没被设置过
            if (isOtherUser) {
                // B 访问 A：未设置=消失
                setVisibility(GONE);
            } else {
                // A 看自己：未设置=展示引导条
                setVisibility(VISIBLE);
                showUnsetQuestionState();
            }
        }
    }

    /**
     * Each show method hides the other two groups before showing its own, so exactly one of the
     * three groups is visible.
     */
    private void showUnsetQuestionState() {
        setQuestionGroup.setVisibility(GONE);
        otherQAAnswerGroup.setVisibility(GONE);
        unsetQuestionGroup.setVisibility(VISIBLE);
    }

    private void showSetQuestionState() {
        unsetQuestionGroup.setVisibility(GONE);
        otherQAAnswerGroup.setVisibility(GONE);
        setQuestionGroup.setVisibility(VISIBLE);
        questionContentTv.setText(questionContent);
        answerCountTv.setText(String.valueOf(answerCount));
        perfectScoreCountTv.setText(String.valueOf(perfectScoreCount));
    }

    private void showOtherUserQuestionState() {
        unsetQuestionGroup.setVisibility(GONE);
        setQuestionGroup.setVisibility(GONE);
        otherQAAnswerGroup.setVisibility(VISIBLE);
        otherQAQuestionTv.setText(questionContent);
        if (mUserInfoBean != null) {
            // The header is built from the shown user's getGenderHe value; without a stored user
            // the previous text stays.
            otherQATitleTv.setText(String.format("%s想问你", mUserInfoBean.getGenderHe()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionBtn) {
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MQCSSETUP_CLICK);
            onSetQuestionClick();
        } else if (id == R.id.viewAnswerBtn) {
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MQCSANSWER_CLICK);
            onViewAnswerClick();
        } else if (id == R.id.otherQAAnswerTv) {
            onAnswerOtherQuestionClick();
        } else if (id == R.id.mineChemistryTestView) {
            // A tap on the whole card repeats the choice made in updateUI. When no question is set
            // and the viewer is another user, nothing happens, and the card is hidden in that case
            // anyway.
            if(hasSetQuestion) {
                if (isOtherUser) {
                    onAnswerOtherQuestionClick();
                } else {
                    if(hasAnswered) {
                        onViewAnswerClick();
                    } else {
                        onSetQuestionClick();
                    }
                }
            } else if(isOtherUser == false){
                onSetQuestionClick();
            }
        }
    }

    private void onSetQuestionClick() {
        // Reads mUserInfoBean without a check, so it relies on setData having stored a user; only
        // the avatar is passed on.
        ARouter.getInstance().build("/app/FitAnswerSelectQuestionActivity")
                .withString("extra_avatar", mUserInfoBean.getAvatar())
                .navigation(mContext);
    }

    private void onViewAnswerClick() {
        // configId comes from the latest reply that had a title, which is the only case in which
        // the owner's card offers this path.
        ARouter.getInstance().build("/app/FitAnswerDetailActivity")
                .withInt("configId", configId)
                .withString("extra_avatar", mUserInfoBean.getAvatar())
                .navigation(mContext);
    }

    private void onAnswerOtherQuestionClick() {
        // Returns without navigating until setData has stored a user.
        if (mUserInfoBean == null) return;
        ARouter.getInstance().build("/app/FitAnswerAnswerOtherActivity")
                .withInt("extra_uid", mUserInfoBean.getUid())
                .withString("extra_nickname", mUserInfoBean.getNickname())
                .withString("extra_avatar", mUserInfoBean.getAvatar())
                .withInt("extra_gender", mUserInfoBean.getGender())
                .navigation(mContext);
    }
}
