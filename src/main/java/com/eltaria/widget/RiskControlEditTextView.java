package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.CheckRiskTextBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.RiskControlTipDialogManage;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 风控输入框: an EditText whose text is checked by the server's text check before it is used.
 * startCheckingForbiddenWords sends the text; the page (setPageFrom), the check type
 * (setSourceType, one of the RiskControlTipDialogManage types) and the listener may be set right
 * after it, because they are read when the answer arrives. Passing text reaches
 * onCheckingForbiddenWordsSuccess; text with forbidden words gets them marked red in the field
 * and the sensitive-word dialog, then onCheckingForbiddenWordsError.
 */
public class RiskControlEditTextView extends AppCompatEditText {
    private static final String TIP_TEXT = "红字部分内容包含敏感词，请修改后再尝试";

    private String pageFrom = "";
    private int sourceType;
    //社区问答的输入框: forbidden words are marked in place, see highlightForbiddenWords
    private boolean isQASource;
    private OnCheckingForbiddenWords onCheckingForbiddenWordsListener;
    //高度随内容增长: the field is measured again as the text changes (up to maxLines)
    private boolean autoGrowHeight;
    //与父布局同步滚动: while the field can scroll its own text, the parent does not take the drag
    private boolean syncScrollWithParent;

    public RiskControlEditTextView(Context context) {
        super(context);
    }

    public RiskControlEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiskControlEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RiskControlEditTextView setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public void setAutoGrowHeight(boolean autoGrowHeight) {
        this.autoGrowHeight = autoGrowHeight;
        requestLayout();
    }

    public void setSyncScrollWithParent(boolean syncScrollWithParent) {
        this.syncScrollWithParent = syncScrollWithParent;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoGrowHeight) {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (syncScrollWithParent && getParent() != null) {
            boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
            getParent().requestDisallowInterceptTouchEvent(canScroll
                    && event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setQASource(boolean isQASource) {
        this.isQASource = isQASource;
    }

    public void setOnCheckingForbiddenWords(OnCheckingForbiddenWords listener) {
        this.onCheckingForbiddenWordsListener = listener;
    }

    /**
     * Empty text passes at once, without a request.
     */
    public void startCheckingForbiddenWords(final String text) {
        if (TextUtils.isEmpty(text)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onCheckingForbiddenWordsListener != null) {
                        onCheckingForbiddenWordsListener.onCheckingSuccess();
                    }
                }
            });
            return;
        }
        final Context context = getContext();
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .checkEditText(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CheckRiskTextBean>(context) {
                    @Override
                    public void onSuccess(CheckRiskTextBean bean) throws Exception {
                        if (bean.isStatus()) {
                            if (onCheckingForbiddenWordsListener != null) {
                                onCheckingForbiddenWordsListener.onCheckingSuccess();
                            }
                            return;
                        }
                        if (bean.getViolationWords() != null && bean.getViolationWords().size() > 0) {
                            highlightForbiddenWords(bean.getViolationWords());
                            new RiskControlTipDialogManage.Builder()
                                    .setContext(context)
                                    .setWordTexts(bean.getViolationWords())
                                    .setTipText(TIP_TEXT)
                                    .setFeedbackType(sourceType)
                                    .setPageFrom(pageFrom)
                                    .setEditWords(text)
                                    .showImTextCheckDialog();
                        } else {
                            AppToast.showCustomText1(context, bean.getMsg());
                        }
                        if (onCheckingForbiddenWordsListener != null) {
                            onCheckingForbiddenWordsListener.onCheckingError();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        if (onCheckingForbiddenWordsListener != null) {
                            onCheckingForbiddenWordsListener.onCheckingError();
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Marks every occurrence of each word red. A question's field (setQASource) is marked in
     * place, so its text watchers do not run and the cursor stays; other fields get the marked
     * text set again with the cursor at the end.
     */
    private void highlightForbiddenWords(List<String> violationWords) {
        if (getText() == null) {
            return;
        }
        String text = getText().toString();
        Spannable target = isQASource ? getText() : new SpannableStringBuilder(text);
        for (String word : violationWords) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int start = 0;
            while ((start = text.indexOf(word, start)) >= 0) {
                target.setSpan(new ForegroundColorSpan(Color.RED), start, start + word.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += word.length();
            }
        }
        if (!isQASource) {
            setText(target);
            setSelection(target.length());
        }
    }

    /**
     * The result of a check.
     */
    public interface OnCheckingForbiddenWords {
        //文本检测通过
        void onCheckingSuccess();

        //文本含敏感词或检测失败
        void onCheckingError();
    }

    /**
     * An OnCheckingForbiddenWords whose results do nothing by default; a caller overrides the
     * ones it needs.
     */
    public static class OnCheckingForbiddenWordsListener implements OnCheckingForbiddenWords {
        //文本检测通过
        public void onCheckingForbiddenWordsSuccess() {
        }

        //文本含敏感词或检测失败
        public void onCheckingForbiddenWordsError() {
        }

        @Override
        public final void onCheckingSuccess() {
            onCheckingForbiddenWordsSuccess();
        }

        @Override
        public final void onCheckingError() {
            onCheckingForbiddenWordsError();
        }
    }
}
