/*
 * Renders a row of editor verdict buttons for one post and submits the chosen verdict to the
 * discovery API. init binds the entity and the click handlers. Five of the buttons open a bottom
 * input dialog that requires a written reason, while the ignore button submits code 5 at once with
 * an empty reason. Both paths end in pushEditorContent, which shows a progress dialog, sends the
 * request off the main thread and reports back through the optional OnEditorListener. setListener
 * and setPageName return this so they can be chained, and pageName only feeds the analytics event
 * fired when a dialog opens.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicEditorView extends LinearLayout implements View.OnClickListener {

    /**
     * Button views looked up by init. They stay null until init runs, so no click handling exists
     * before that call.
     */
    View haowIv;
    View youquIv;
    View jlIv;
    View ignoreIv;
    View youxiuIv;
    View jinghuaIv;

    /**
     * The post being judged. Its id is sent with every submission, so it must be non-null before
     * any button is tapped.
     */
    DiscoveryDynamicEntity entity;
    String pageName;

    public DynamicEditorView(Context context) {
        super(context);
    }

    public DynamicEditorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicEditorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after the layout's children exist, since each lookup expects all six ids to
     * be present. Calling it again rebinds the entity and reattaches the same listener.
     */
    public void init(DiscoveryDynamicEntity entity) {
        this.entity = entity;
        haowIv = findViewById(R.id.haowIv);
        youquIv = findViewById(R.id.youquIv);
        jlIv = findViewById(R.id.jlIv);
        ignoreIv = findViewById(R.id.ignoreIv);
        youxiuIv = findViewById(R.id.youxiuIv);
        jinghuaIv = findViewById(R.id.jinghuaIv);
        haowIv.setOnClickListener(this);
        youquIv.setOnClickListener(this);
        jlIv.setOnClickListener(this);
        ignoreIv.setOnClickListener(this);
        youxiuIv.setOnClickListener(this);
        jinghuaIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Maps each button to a verdict code. Only the ignore button skips the dialog and posts
        // straight away with an empty reason.
        switch (v.getId()) {
            case R.id.haowIv:
                showInputDialog(9);
                break;
            case R.id.youquIv:
                showInputDialog(8);
                break;
            case R.id.jlIv:
                showInputDialog(4);
                break;
            case R.id.ignoreIv:
                pushEditorContent(entity.getId(), 5, "");
                break;
            case R.id.youxiuIv:
                showInputDialog(2);
                break;
            case R.id.jinghuaIv:
                showInputDialog(1);
                break;
        }
    }


    /**
     * 弹出推荐评选输入框
     * 分为
     * 精华推荐（1），
     * 优秀推荐（2），
     * 再接再厉（4），
     * 有趣推荐（8），
     * 好文推荐（9）
     *
     * @param tag 评选类型
     */

    private void showInputDialog(int tag) {
        // Builds a full-width dialog anchored to the bottom that closes on an outside touch or the
        // back key. All per-verdict setup happens in the fetcher once the layout is inflated.
        ADialog.newBuilder()
                .with(getContext())
                .layoutId(R.layout.dynamic_editor_input)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView tagIv = view.findViewById(R.id.tagIv);
                        EditText inputEt = view.findViewById(R.id.et_input);
                        TextView sendTv = view.findViewById(R.id.sendTv);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView coinsTv = view.findViewById(R.id.coinsTv);
                        View selfView = view.findViewById(R.id.sv);
                        // Any touch on this view dismisses the dialog. Returning false lets the
                        // event carry on to the view.
                        selfView.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                dismissController.dismissDialog();
                                return false;
                            }
                        });

                        // The coin label appears only for a positive balance; for example, a coin
                        // value of 5 shows +5金币, and zero or less hides the label.
                        if (DiscoveryMainEntity.getCoin() > 0) {
                            coinsTv.setVisibility(VISIBLE);
                            coinsTv.setText(String.format("+%d金币", DiscoveryMainEntity.getCoin()));
                        } else {
                            coinsTv.setVisibility(GONE);
                        }
                        // These are the values an unknown tag keeps: no icon resource, a threshold
                        // of 30 and an empty type string.
                        int resId = 0;
                        int maxLen = 30;
                        String hintStr;
                        String type = "";
                        if (tag == 1) {
                            resId = R.mipmap.icon_editor_jinghua;
                            hintStr = String.format("请输入推荐原因，不少于%d个字", 30);
                            maxLen = 30;
                            titleTv.setText("编辑部推荐");
                            type = "精华";
                        } else if (tag == 2) {
                            resId = R.mipmap.icon_editor_youxiu;
                            hintStr =  String.format("请输入推荐原因，不少于%d个字", 30);
                            maxLen = 30;
                            titleTv.setText("编辑部推荐");
                            type = "优秀";
                        } else if (tag == 4) {
                            resId = R.mipmap.icon_editor_jieli;
                            maxLen = 10;
                            hintStr = String.format("岛友需要鼓励，不少于%d个字", 10);
                            titleTv.setText("鼓励岛友");
                            type = "再接再厉";
                        } else if (tag == 8) {
                            resId = R.mipmap.icon_editor_youqu;
                            maxLen = 20;
                            type = "有趣";
                            hintStr = String.format("请输入推荐原因，不少于%d个字", 20);
                            titleTv.setText("编辑部推荐");

                        } else if (tag == 9) {
                            resId = R.mipmap.icon_editor_haow;
                            maxLen = 30;
                            hintStr = String.format("请输入推荐原因，不少于%d个字", 30);
                            titleTv.setText("编辑部推荐");
                            type = "好文";
                        } else {
                            hintStr =  String.format("请输入推荐原因，不少于%d个字", 30);
                            titleTv.setText("编辑部推荐");
                        }
                        // Tag 4 sets its icon directly, while every other tag loads it through
                        // GlideUtil.
                        if (tag == 4) {
                            tagIv.setImageResource(resId);
                        } else {
                            GlideUtil.loadIcon(getContext(), resId, tagIv);
                        }
                        inputEt.setHint(hintStr);
                        // Analytics event fired each time a dialog opens, carrying the verdict
                        // type and the page name. The page name is null if setPageName was never
                        // called.
                        MobAgentUtils.addAgent(getContext(), "xqd_community_editorial_office_selectiontab_selection", new Pair<>("type", type)
                                , new Pair<>("pagename", pageName));
                        // Copies into effectively final locals so the click listener below can
                        // capture them.
                        int finalMaxLen = maxLen;
                        String finalType = type;
                        sendTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trims the text and strips line breaks before counting, so a
                                // reason padded with newlines cannot reach the threshold.
                                String content = inputEt.getText().toString().trim().replaceAll("\n|\r", "");
                                // maxLen acts as a minimum here. For tag 4, a 9-character reason
                                // shows a toast and keeps the dialog open, while 10 or more
                                // characters dismiss it and submit.
                                if (content.length() < finalMaxLen) {
                                    AppToast.showCustomText1(getContext(), String.format("%s评选不能少于%d字", finalType, finalMaxLen));
                                    return;
                                }
                                dismissController.dismissDialog();
                                pushEditorContent(entity.getId(), tag, content);
                            }
                        });

                        // Requests the soft keyboard 200 ms later instead of during view setup.
                        // The Handler is bound to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showSoftInput(getContext(), inputEt);
                            }
                        }, 200);

                    }
                })
                .outsideTouchable(true)
                .backCancelable(true)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .show();

    }

    /**
     * Optional. When it is null, a submission still goes out, but neither the success toast nor
     * any callback follows.
     */
    OnEditorListener listener;

    public interface OnEditorListener {
        void onSuccess();

        void onIgnore();
    }

    public DynamicEditorView setListener(OnEditorListener listener) {
        this.listener = listener;
        return this;
    }

    public DynamicEditorView setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * Sends the verdict for dynamicId. It subscribes on the io scheduler and observes on the main
     * thread, so the dialogs and toasts in both consumers run on the UI thread.
     */
    private void pushEditorContent(int dynamicId, int tag, String content) {
        ProgressDialog.show(getContext(), false);
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .pushEditorContent(dynamicId, tag, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(getContext()) {
            @Override
            public void onSuccess(String s) throws Exception {
                super.onSuccess(s);
                // The progress dialog is cancelled on both the success path and the error path.
                ProgressDialog.cancel();
                if (listener != null) {
                    // Code 5 is the ignore action from onClick, so it reports onIgnore without a
                    // toast. Any other code shows the success toast before calling onSuccess.
                    if (tag == 5) {
                        listener.onIgnore();
                    } else {
                        AppToast.showCustomText1(DynamicEditorView.this.getContext(), "评选成功");
                        listener.onSuccess();
                    }
                }

            }
        }, new ThrowableConsumer(getContext()) {

            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                // Shows the server message only for a positive code with non-empty text. It
                // returns true exactly when the code is positive, whether or not a message was
                // shown.
                if (code > 0 && !TextUtils.isEmpty(msg)) {
                    AppToast.showCustomText1(DynamicEditorView.this.getContext(), msg);
                }
                return code>0;
            }
        });
    }
}
