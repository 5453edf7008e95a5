/*
 * Activity for editing one text block of an article, where this block and the textPreCount
 * characters counted elsewhere may total at most textMaxCount. An input filter and a text watcher
 * both hold that cap: the filter trims text as it is inserted, and the watcher truncates the whole
 * buffer afterward. Leaving the screen (back or the right title button) sends the trimmed text to
 * the checkText endpoint. On success the text is returned through setResult, while code 417 opens
 * a dialog. A global layout listener, stored in mGlobalLayoutListener and removed in onBackPressed
 * and finish, moves the tips bar above the soft keyboard.
 */
package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.widget.RiskControlEditTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/DiscoveryArticleEditTextActivity")
public class DiscoveryArticleEditTextActivity extends BaseActivity {

    /**
     * Initial text from the intent; when non-empty it is loaded into the editor with the cursor at
     * its end.
     */
    private String content;
    private RiskControlEditTextView editText;
    /**
     * Defaults to -1 when the intent lacks it; saveText returns it unchanged so the caller can
     * tell which block was edited.
     */
    private int updatePosition;
    /**
     * Read from the intent and returned unchanged in the result; this class does not otherwise use
     * it.
     */
    private boolean isEmptyInput;
    /**
     * Characters already counted outside this editor; both the filter and the watcher subtract it
     * from textMaxCount, so the remaining budget for this block is textMaxCount - textPreCount.
     */
    private int textPreCount = 0;
    private View rootFl;
    private View tipsLl;
    private View tipsChildFl;
    private TextView tipsTv;
    private ImageView hideKeyboardIv;
    /**
     * Kept in a field so onBackPressed and finish can unregister the same instance that
     * listenerKeyboardHeight added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public static final int textMaxCount = 10000;

    /**
     * Holds the 30-second save-toast subscription; onPause clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void initParams() {
        super.initParams();
        content = getIntent().getStringExtra("content");
        updatePosition = getIntent().getIntExtra("updatePosition", -1);
        isEmptyInput = getIntent().getBooleanExtra("isEmptyInput", false);
        textPreCount = getIntent().getIntExtra("textPreCount", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_article_edit_text;
    }

    @Override
    public void initViews(View mRootView) {
        // Title means "edit text" and the back label means "continue adding".
        getTitleBarHelper().setTitle("编辑文字");
        getTitleBarHelper().setBackViewText("继续添加");
        getTitleBarHelper().addView(getRightTextView(), true, v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release_article_preservation");
            // Empty text skips the forbidden-word check and goes straight to onBackPressed, which
            // finishes at once when the trimmed text is empty.
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                editText.startCheckingForbiddenWords(editText.getText().toString());
                editText.setPageFrom("写文章-添加文字");
                editText.setSourceType(15);
                editText.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        // A passing local check still goes through onBackPressed, so the text is
                        // also checked on the server before it is saved.
                        onBackPressed();
                    }
                });
            } else {
                onBackPressed();
            }
        });
        rootFl = findViewById(R.id.rootFl);
        editText = findViewById(R.id.editText);
        tipsLl = findViewById(R.id.tipsLl);
        tipsChildFl = findViewById(R.id.tipsChildFl);
        tipsTv = findViewById(R.id.tipsTv);
        hideKeyboardIv = findViewById(R.id.hideKeyboardIv);
        editText.requestFocus();

        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Compares the full current length plus the inserted length against the remaining
                // budget, without subtracting any range dstart..dend that is being replaced.
                int destCount = dest.toString().length();//目标内容
                int sourceCount = source.toString().length();//原文本长度
                if (sourceCount + destCount > textMaxCount - textPreCount) {
                    String newContent = "";
                    // Keeps only as many leading source characters as fit. Example: textPreCount
                    // 9990, dest 5 chars, pasting 10 chars gives 15 > 10, so c = 10000 - 9990 - 5
                    // = 5 and the first 5 characters are kept.
                    for (int i = 0, c = textMaxCount - textPreCount - destCount; c > 0; c--, i++) {
                        newContent = newContent + source.charAt(i);
                    }
                    // The message states the overall textMaxCount, not the smaller budget left for
                    // this block.
                    AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后保存", textMaxCount));
                    return newContent;
                } else {
                    return source;
                }
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while it runs so that setText below does not call afterTextChanged
                // again recursively; it is re-added at the end.
                editText.removeTextChangedListener(this);
                int addContentCount = textPreCount;
                if (!TextUtils.isEmpty(s)) {
                    addContentCount += s.length();
                    if (addContentCount > textMaxCount) {
                        // Example: textPreCount 9990 and s of 15 chars give 10005; currentEdit 15,
                        // overflow 5, so the first 10 chars are kept and the cursor is put after
                        // them.
                        int currentEdit = addContentCount - textPreCount; // 本次修改总长度
                        int overflowCount = addContentCount - textMaxCount; //本次修改 超出的最大内容长度
                        int currentEditCanNeedCount = currentEdit - overflowCount; //修改后 本次修改可保留长度
                        editText.setText(s.subSequence(0, currentEditCanNeedCount));
                        editText.setSelection(currentEditCanNeedCount);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后保存", textMaxCount));
                    }
                }
                editText.addTextChangedListener(this);
            }
        });
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
        CommonUtils.showSoftInput(mContext, editText);

        // Every 30 seconds on the main thread it shows a "saved" toast while the trimmed text is
        // non-empty; it does not store anything itself.
        compositeDisposable.add(Observable.interval(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    AppToast.showCustomText1(DiscoveryArticleEditTextActivity.this, "保存成功");
                }
            }
        }));

        hideKeyboardIv.setOnClickListener(v -> CommonUtils.hideSoftInput(DiscoveryArticleEditTextActivity.this, editText));
        findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsChildFl.setVisibility(View.GONE);
            }
        });

        // The stored counter is raised each time the tips show, so they appear while it holds 0, 1
        // or 2 and are hidden after that; the close button only hides them for this visit.
        int showTipsCount = SpManager.getUserInstance().getInt(SpContants.ARTICLE_EDIT_CONTENT_TIPS);
        if (showTipsCount <= 2) {
            tipsChildFl.setVisibility(View.VISIBLE);
            SpManager.getUserInstance().putInt(SpContants.ARTICLE_EDIT_CONTENT_TIPS, showTipsCount + 1);
        } else {
            tipsChildFl.setVisibility(View.GONE);
        }
        listenerKeyboardHeight();
    }

    @Override
    public void loadData() {
        // Asks for the keyboard a second time, 200 ms later, after the request made in initViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(mContext, editText);
            }
        }, 200);
    }

    /**
     * Builds the "next step" title-bar button; padding scales with scaledDensity, e.g. at 3.0 it
     * is 66 px across and 12 px down.
     */
    private TextView getRightTextView() {
        TextView rightTextView = new TextView(mContext);
        rightTextView.setText("下一步");
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float scale = displayMetrics.scaledDensity;
        int paddingHorizontal = (int) (22 * scale);
        int paddingVertical = (int) (4 * scale);
        rightTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        rightTextView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        rightTextView.setGravity(Gravity.CENTER);
        return rightTextView;
    }

    @Override
    public void onBackPressed() {
        // Empty or whitespace-only text finishes without setResult, so the caller gets the
        // activity's default result.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            finish();
            return;
        }
        if (mGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        MobAgentUtils.addAgent(mContext, "xqd_community_release_article_continue_to_add");
        CommonUtils.hideSoftInput(mContext, editText);
        ProgressDialog.show(mContext, false, "请等待...");
        // The server check runs on the io scheduler and its result is handled on the main thread.
        // Only success saves the text and closes; the progress dialog is cancelled on both paths.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .checkText(editText.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    ProgressDialog.cancel();
                    saveText();
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    ProgressDialog.cancel();
                    // Only HTTP errors that carry a body are parsed; an unparseable body just
                    // returns after the dialog is cancelled.
                    if (throwable instanceof HttpException) {
                        HttpException exception = (HttpException) throwable;
                        if (exception.response() != null && exception.response().errorBody() != null) {
                            String responseBodyStr = exception.response().errorBody().string();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseBodyStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            String message = jsonObject.optString("message");
                            //敏感词处理
                            if (jsonObject.optInt("code") == 417) {
                                // Shown for code 417 with the server message. "Re-edit" only
                                // dismisses it, keeping the text open for changes, and "don't
                                // save" finishes without a result.
                                ADialog.newBuilder()
                                        .with(mContext)
                                        .outsideTouchable(false)
                                        .backCancelable(false)
                                        .layoutId(R.layout.dialog_success)
                                        .viewVisible(R.id.iconIV, View.GONE)
                                        .viewText(R.id.titleTV, "内容违规")
                                        .viewText(R.id.contentTV, message)
                                        .width(0.8f)
                                        .height(WindowManager.LayoutParams.WRAP_CONTENT)
                                        .viewText(R.id.cancelTV, "重新编辑")
                                        .viewText(R.id.confirmTV, "不保存")
                                        .viewOnClickDismissListener(R.id.cancelTV, null)
                                        .viewOnClickDismissListener(R.id.confirmTV, (dialog, v) -> finish())
                                        .outsideTouchable(false)
                                        .gravity(Gravity.CENTER)
                                        .create().show();
                            }
                        } else {
                            ProgressDialog.cancel();
                            ToastUtil.toastShortMessage("网络错误");
                        }
                    }
                });

    }

    /**
     * Returns the trimmed text, the position and the empty-input flag with RESULT_OK, or
     * RESULT_CANCELED if the trimmed text is empty.
     */
    private void saveText() {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("updatePosition", updatePosition);
            intent.putExtra("isEmptyInput", isEmptyInput);
            intent.putExtra("content", editText.getText().toString().trim());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    // 软键盘弹出时把提示栏移到键盘上方，收起时隐藏
    private void listenerKeyboardHeight() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // 44 dp title bar in pixels, e.g. 132 px at density 3; subtracted from the visible
            // frame height.
            private int titleBarHeight = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                            getResources().getDisplayMetrics());
            // Last state applied: 0 none yet, 1 keyboard shown, 2 keyboard hidden; each branch
            // runs only on a change of state.
            private int type = 0;

            @Override
            public void onGlobalLayout() {
                // The listener detaches while handling the layout and re-attaches at the end, so
                // it stays registered for later layouts.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (type != 1 && CommonUtils.isShowSoftInput(mContext)) {
                    type = 1;
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int availableFrameHeight = rect.bottom - rect.top - titleBarHeight;
                    tipsLl.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsLl.getLayoutParams();
                    // Pushes the tips bar up by the part of rootFl not covered by the visible
                    // frame. Example: frame 0..1200, title 132, so 1068 is available; rootFl 1800
                    // tall gives a bottom margin of 732.
                    layoutParams.bottomMargin = rootFl.getHeight() - availableFrameHeight;
                } else if (type != 2 && !CommonUtils.isShowSoftInput(mContext)) {
                    type = 2;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsLl.getLayoutParams();
                    // Margin is reset before hiding so the bar starts at the bottom next time.
                    layoutParams.bottomMargin = 0;
                    tipsLl.setVisibility(View.GONE);
                }
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onPause() {
        CommonUtils.hideSoftInput(mContext, editText);
        // Stops the 30-second toast; clear leaves the CompositeDisposable usable for later adds.
        compositeDisposable.clear();
        super.onPause();
    }

    @Override
    public void finish() {
        // Also covers exits that skip onBackPressed's removal, such as the empty-text path calling
        // finish directly and the 417 dialog's "don't save" button.
        if (mGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        super.finish();
    }

    /**
     * Server check that only reports: a 417 code in either the success body or an HTTP error body
     * is shown as a toast, and nothing is saved or closed.
     */
    private void checkText(String text){
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .checkText(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    //敏感词处理
                    if (jsonObject.optInt("code") == 417) {
                        AppToast.showCustomText1(DiscoveryArticleEditTextActivity.this, jsonObject.optString("message"));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof HttpException) {
                        HttpException exception = (HttpException) throwable;
                        if (exception.response() != null && exception.response().errorBody() != null) {
                            String responseBodyStr = exception.response().errorBody().string();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseBodyStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            String message = jsonObject.optString("message");
                            //敏感词处理
                            if (jsonObject.optInt("code") == 417) {
                                // Inside the lambda, this is the activity; the extra argument 1 is
                                // passed to the custom toast.
                                AppToast.showCustomText1(this, message, 1);
                            }
                        } else {
                            ProgressDialog.cancel();
                            ToastUtil.toastShortMessage("网络错误");
                        }
                    }
                });
    }

    /**
     * On message 101, checks the current trimmed text with checkText when it is non-empty; other
     * message codes are ignored.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    checkText(content);
                }
            }
        }
    };
}
