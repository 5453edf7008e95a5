/*
 * Shows a profile's personal introduction together with a flower-sending icon. setData fills the
 * text, hides the icon when the profile belongs to the stored user, and wires the icon to a chain
 * of network calls. The introduction is first laid out in full. A one-shot pre-draw check then
 * swaps it for a four-line cut with a clickable expand link when it runs past four lines, and
 * toggleExpand switches between that cut and the full text with a collapse link. Tapping the icon
 * fetches the remaining free flower count, then opens a chat, opens a gift dialog, or sends a
 * flower; a sent flower is followed by a chat message and a greeting request.
 */
package com.eltaria.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every constructor funnels into init, so the inflated layout and view references exist however
 * the view is created.
 */
public class UserPersonalIntro8800View extends ConstraintLayout {
    private Context mContext;
    private ImageView introFlowerIv;
    private TextView personalIntroTv;
    /**
     * Tracks which of the two link states is on screen; toggleExpand flips it, and
     * setIntroTextWithExpandLink resets it to collapsed.
     */
    private boolean isExpanded = false;
    /**
     * Holds the full introduction. After setData it is never empty, because an empty or null value
     * is replaced by a placeholder.
     */
    private String introText = "";
    public UserPersonalIntro8800View(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserPersonalIntro8800View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserPersonalIntro8800View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The layout is attached directly to this ConstraintLayout, so the findViewById calls
        // below search its children.
        LayoutInflater.from(context).inflate
                (R.layout.layout_profile_personal_intro_view, this, true);
        initView();
    }

    private void initView(){
        introFlowerIv = findViewById(R.id.introFlowerIv);
        personalIntroTv = findViewById(R.id.personalIntroTv);

        TextView introTitleTv = findViewById(R.id.introTitleTv);
        // The title and intro views are null-checked, but introFlowerIv is not, and setData uses
        // it directly.
        if (introTitleTv != null) {
            introTitleTv.setTextSize(FontUtil.getFontSize(3));
        }

        if (personalIntroTv != null) {
            personalIntroTv.setTextSize(FontUtil.getFontSize(8));
        }
    }

    /**
     * userBean must be non-null. Each call replaces the icon's click listener and resets the intro
     * to its collapsed state.
     */
    public void setData(UserInfoBean userBean){
        if (userBean.getChum() != null) {
            // Both branches apply the same rule. The icon is hidden only when the stored uid
            // string equals the profile uid rendered as a string, for example "123" against uid
            // 123.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(userBean.getUid()))) {
                introFlowerIv.setVisibility(GONE);
            } else {
                introFlowerIv.setVisibility(VISIBLE);
            }
        } else {
            if (UserConfig.getInstance().getUid().equals(String.valueOf(userBean.getUid()))) {
                introFlowerIv.setVisibility(GONE);
            } else {
                introFlowerIv.setVisibility(VISIBLE);
            }
        }
        introText = userBean.getIntroduction();
        if (TextUtils.isEmpty(introText)) {
            introText = "暂无个人介绍";
        }
        // This must run after introText is set, because the pre-draw check measures the text
        // placed here.
        setIntroTextWithExpandLink();
        introFlowerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getFlowerNum(userBean);
            }
        });
    }

    private void appendExpandLink() {
        // Called while the full text is laid out, so getTextForFourLines can read the line breaks
        // of the complete introduction.
        String limitedText = getTextForFourLines();
        String linkText = " 展开";
        SpannableString spannableString = new SpannableString(limitedText + linkText);

        // The +1 skips the leading space, so only the two visible link characters are tappable.
        // For example, an 82-character cut gives a string of 85 characters and a span of [83, 85).
        int startIndex = limitedText.length() + 1;
        int endIndex = spannableString.length();

        ClickableSpan clickableSpan = new CustomClickableSpan(() -> {
            toggleExpand();
        });
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        personalIntroTv.setText(spannableString);
        personalIntroTv.setMaxLines(4);
        // Ellipsize is off because the cut text already ends with its own "...", and the link must
        // not be truncated.
        personalIntroTv.setEllipsize(null);
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        personalIntroTv.setMovementMethod(LinkMovementMethod.getInstance());
        personalIntroTv.setOnClickListener(null);
    }

    private void toggleExpand() {
        isExpanded = !isExpanded;
        if (isExpanded) {
            showFullTextWithCollapseLink();
        } else {
            appendExpandLink();
        }
    }

    private void showFullTextWithCollapseLink() {
        // The span is built the same way as in appendExpandLink, but over the full text. A
        // 100-character introduction gives 103 characters and a span of [101, 103).
        String linkText = " 收起";
        SpannableString spannableString = new SpannableString(introText + linkText);

        int startIndex = introText.length() + 1;
        int endIndex = spannableString.length();

        ClickableSpan clickableSpan = new CustomClickableSpan(() -> {
            toggleExpand();
        });
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        personalIntroTv.setText(spannableString);
        // Lifting the four-line limit lets the whole text plus the collapse link show.
        personalIntroTv.setMaxLines(Integer.MAX_VALUE);
        personalIntroTv.setEllipsize(null);
        personalIntroTv.setMovementMethod(LinkMovementMethod.getInstance());
        personalIntroTv.setOnClickListener(null);
        // Asks the parent to re-measure, because the view's height grows with the expanded text.
        requestLayout();
    }

    private void getFlowerNum(UserInfoBean userBean) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getFlowerNum()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        JSONObject jsonObject = new JSONObject(msg);
                        int surplusNum = jsonObject.optInt("surplusNum");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");
                        // The stored count is clamped so that it never goes below zero, though the
                        // branches below test the raw value.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum < 0 ? 0 : surplusNum);
                        //屏蔽打招呼
                        if (blockHelloStatus == 1) {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(() -> ActivityConTroller.toChatUser(mContext,
                                            String.valueOf(userBean.getUid()),
                                            userBean.getNickname(),
                                            "",
                                            true),(long) 500);
                            return;
                        }
                        // Only exactly zero opens the gift dialog. Any other count, negative
                        // included, goes on to sendFlower.
                        if (surplusNum == 0) {
                            new GiftManager.Builder()
                                    .with(mContext)
                                    .setUid(String.valueOf(userBean.getUid()))
                                    .setNickName(userBean.getNickname())
                                    .setSource(0,"0","")
                                    .showGiftDialog();
                        } else {
                            sendFlower(userBean);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int id, String msg) throws Exception {
                        // A toast appears only for a positive error id, and the same test is
                        // returned to the consumer.
                        if (id > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return id > 0;
                    }
                });
    }

    private void sendFlower(UserInfoBean userBean) {

        RetrofitManager.getRetrofit().create(IMainApi.class)
                .sendFlower(String.valueOf(userBean.getUid()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(mContext) {
                    @Override
                    public void onSuccess(ImBean message) throws Exception {
                        // The same clamped count is stored and shown in the success toast. A count
                        // of -2, for example, is shown as 0.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", (message.getSurplusNum() < 0 ? 0 : message.getSurplusNum()));
                        AppToast.showCustomText1(mContext, String.format("送花成功，今日还剩余%d朵免费鲜花，当日有效", (message.getSurplusNum() < 0 ? 0 : message.getSurplusNum())));
                        // The flower chat message, and the greeting that follows it, are sent only
                        // when the raw count is zero or more.
                        if (message.getSurplusNum() >= 0) {

                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(message.getMessage()), String.valueOf(userBean.getUid()), userBean.getNickname(), new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The greeting runs only after the flower message has been
                                    // sent successfully. A failed send ends the chain silently.
                                    greet(userBean);
                                }

                                @Override
                                public void onError(String module, final int errCode, final String errMsg) {

                                }

                            });

                        }
                    }

                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int id, String msg) throws Exception {
                        // For non-positive ids a fixed failure text is shown; otherwise the server
                        // message is shown.
                        ToastUtil.toastShortMessage(id <= 0 ? "送花失败" : msg);
                        return true;
                    }
                });
    }

    private void greet(UserInfoBean userBean) {
        Map<String, Object> map = new HashMap<>();
        String[] toUids = {String.valueOf(userBean.getUid())};
        // The request body carries an array holding just this profile's uid.
        map.put("toUids", toUids);
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject json = new JSONObject(s);
                        // getInt throws a JSONException when "surplus" is missing, unlike the
                        // optInt calls used elsewhere.
                        int left = json.getInt("surplus");
                        int blockHelloStatus = json.optInt("blockHelloStatus");
                        // With no greetings left, neither the hello message nor the chat
                        // navigation happens.
                        if (left <= 0) {
                            return;
                        }
                        String msg = json.optString("message");
                        String data = "资料页送花打招呼";
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(msg, data), String.valueOf(userBean.getUid()), userBean.getNickname());
                        // The chat opens 500 ms after the hello message is sent, passing whether
                        // hello is blocked as a flag.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> ActivityConTroller.toChatUser(mContext,
                                        String.valueOf(userBean.getUid()),
                                        userBean.getNickname(),
                                        "他人主页大图模式送花打招呼",
                                        blockHelloStatus == 1),(long) 500);
                    }
                },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int id, String msg) throws Exception {
                                return id > 0;
                            }
                        });

    }
    private String getTextForFourLines() {
        // The cut is by characters first: text over 80 characters becomes its first 79 plus
        // "...", which is 82 characters. When the laid-out text runs past four lines, it is also
        // cut inside the fourth line so that "..." and the link still fit there.
        String text;
        if (introText.length() > 80) {
            text = introText.substring(0, 79) + "...";
        } else {
            text = introText;
        }
        Layout layout = personalIntroTv.getLayout();
        if (layout != null && layout.getLineCount() > 4) {
            TextPaint paint = personalIntroTv.getPaint();
            // Line index 3 is the fourth line. Fitting starts there and stops at that line's end.
            int lineStart = layout.getLineStart(3);
            // breakText counts how many characters of the fourth line fit in the layout width once
            // the width of "... 展开" is reserved.
            int fit = paint.breakText(introText, lineStart, layout.getLineEnd(3), true,
                    layout.getWidth() - paint.measureText("... 展开"), null);
            // Trailing whitespace is trimmed so that the ellipsis sits right after the last
            // visible word.
            String lineCut = introText.substring(0, lineStart + fit).replaceAll("\\s+$", "") + "...";
            // The shorter of the two cuts wins, so the result satisfies both the character limit
            // and the four-line limit.
            if (lineCut.length() < text.length()) {
                text = lineCut;
            }
        }
        return text;
    }
    private void setIntroTextWithExpandLink() {
        isExpanded = false;
        // Removing any earlier four-line limit is needed so that getLineCount in the pre-draw
        // check reports the true line count of the full text.
        personalIntroTv.setMaxLines(Integer.MAX_VALUE);
        personalIntroTv.setEllipsize(null);
        personalIntroTv.setText(introText);
        personalIntroTv.setMovementMethod(null);
        personalIntroTv.setOnClickListener(null);

        // The line count is only known after layout, so the decision waits for the first pre-draw
        // pass.
        ViewTreeObserver observer = personalIntroTv.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the check runs once per setData and is not
                // retriggered by the text changes it makes.
                personalIntroTv.getViewTreeObserver().removeOnPreDrawListener(this);

                int lineCount = personalIntroTv.getLineCount();
                if (lineCount > 4) {
                    appendExpandLink();
                } else {
                    personalIntroTv.setText(introText);
                    personalIntroTv.setMaxLines(Integer.MAX_VALUE);
                }
                // Returning true lets the current frame draw as usual.
                return true;
            }
        });
    }
    /**
     * A non-static inner span whose tap runs the given action. A null action makes taps do
     * nothing.
     */
    public class CustomClickableSpan extends ClickableSpan {
        private final Runnable onClickRunnable;

        public CustomClickableSpan(Runnable onClickRunnable) {
            this.onClickRunnable = onClickRunnable;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (onClickRunnable != null) {
                onClickRunnable.run();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The link is drawn without an underline, in a fixed color instead of the default link
            // color.
            ds.setUnderlineText(false);
            ds.setColor(0xFFFF7011);
        }
    }
}
