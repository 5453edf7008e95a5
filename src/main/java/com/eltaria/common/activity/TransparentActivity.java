/*
 * Shows one pop-up for a pushed message on a see-through activity, then closes the activity when
 * that pop-up goes away. onCreate reads the type and MessageItem extras and picks a dialog
 * builder: praise, apply and ad banners sit at the top and auto-dismiss after three seconds, the
 * web variant stays until its page sends a bridge event, and the comment variant leads to a
 * countdown screen. Each ADialog is stored in aDialog and calls finish() when dismissed.
 * mCountHandler is shared by the three-second dismiss timers and by the countdown that opens an
 * app market page.
 */
package com.eltaria.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.ADialog.ABuilder;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.common.FragDialog.FBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.common.utils.APPMarketUtils;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.h5.WebActivity;
import com.eltaria.h5.entity.TitleEntity;
import com.eltaria.message.entity.MessageItem;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.PushIntentUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.webview.BridgeHandler;
import com.eltaria.widget.webview.CallBackFunction;
import com.eltaria.widget.webview.DialogBridgeWebView;
import com.eltaria.widget.webview.WebViewCallback;
import com.eltaria.widget.webview.WebViewDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  : 透传请求页面
 */
public class TransparentActivity extends Activity {

    public static final String TAG = "TransparentActivity";

    /**
     * Read from the "type" extra in onCreate, where a missing extra counts as 1; it picks which
     * dialog is shown.
     */
    private int type;
    /**
     * Holds the most recent ADialog so the delayed dismiss tasks and the web bridge handler can
     * close it.
     */
    private ADialog aDialog;
    private MessageItem messageItem;
    /**
     * Bound in showLoadingComment's view fetcher; until then it is null, which is why the handler
     * checks it before setting text.
     */
    private TextView countSecondsTV;
    /**
     * Countdown value. Starting at 4, the first message shows "3秒...", then "2秒..." and "1秒...",
     * each a second apart; the message after that jumps to the market page, about three seconds
     * after the start.
     */
    private int countSeconds = 4;
    @SuppressLint("HandlerLeak")
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Example: at 2 this branch lowers the value to 1, shows "1秒..." and queues one more
            // message; that next message takes the else branch.
            if (countSeconds > 1) {
                countSeconds--;
                if (countSecondsTV != null) {
                    countSecondsTV.setText(countSeconds + "秒...");
                }
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Reset before launching the market page and finishing.
                countSeconds = 3;
                APPMarketUtils.launchAppDetail(TransparentActivity.this, "com.bxmb.xqd", "");
                finish();
            }
        }
    };


    /**
     * Starts the activity with the message as a Parcelable extra. A non-Activity context has no
     * task to join, so Android requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void newInstance(Context context, int type, MessageItem bean) {
        Intent intent = new Intent(context, TransparentActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("messageItem", bean);
        context.startActivity(intent);
    }

    private void goHome(Context context) {
    }

    /**
     * 点赞消息
     */
    private void showPraise(Context context, MessageItem messageItem) {
        // Builds a full-width, top-aligned banner with no shadow; tapping mDialogLL opens the
        // message's detail from its source and URL.
        ABuilder dialogBuilder = ADialog.newBuilder()
                .with(context)
                .withShadow(false)
                .layoutId(R.layout.dialog_message_praise)
                .width(1f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.mDialogLL, (view, clickView) -> {
                    MessageUtils.openMessageDetail(context, messageItem.getSource(), messageItem.getUrl());
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView headIV = view.findViewById(R.id.headIV);
                        ImageView dynamicIV = view.findViewById(R.id.dynamicIV);
                        // The ImageView's current drawable is passed as the placeholder, so the
                        // layout's default image stays until the avatar loads.
                        GlideUtil.loadImage(context, messageItem.getAvatar(), headIV, headIV.getDrawable());
                        GlideUtil.loadImage(context, messageItem.getContentCover(), dynamicIV, dynamicIV.getDrawable());
                        TextView timeTV = view.findViewById(R.id.timeTV);
                        timeTV.setText(messageItem.getTime());
                        TextView titleTV = view.findViewById(R.id.titleTV);
                        titleTV.setText(messageItem.getNickname() + ":" + messageItem.getContent());
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.TOP);
        aDialog = dialogBuilder.create();
        aDialog.show();
        if (aDialog != null) {
            // Dismissing the banner in any way (timer, tap or outside touch) finishes the
            // activity, so no empty see-through screen is left behind.
            aDialog.setOnDismissListener(dialog -> {
                finish();
            });
        }

        // 隐藏
        mCountHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aDialog.dismiss();
            }
        }, 3 * 1000);
    }


    /**
     * 家族申请
     */
    private void showApply(Context context, MessageItem messageItem) {
        // Same top banner as the praise variant, but it shows the family application state instead
        // of images.
        ABuilder dialogBuilder = ADialog.newBuilder()
                .with(context)
                .withShadow(false)
                .layoutId(R.layout.dialog_message_apply)
                .width(1f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.mDialogLL, (view, clickView) -> {
                    MessageUtils.openMessageDetail(context, messageItem.getSource(), messageItem.getUrl());
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTV = view.findViewById(R.id.titleTV);
                        titleTV.setText(messageItem.getNickname() + ":" + messageItem.getContent());
                        TextView timeTV = view.findViewById(R.id.timeTV);
                        timeTV.setText(messageItem.getTime());

                        TextView applyTV = view.findViewById(R.id.applyTV);
                        View agreeTV = view.findViewById(R.id.agreeTV);
                        View refuseTV = view.findViewById(R.id.refuseTV);

                        // Status 1 shows "已通过" and 2 shows "已拒绝"; any other value hides that label
                        // and shows the agree and refuse buttons.
                        if (messageItem.getApplyStatus() == 1) {
                            applyTV.setText("已通过");
                        } else if (messageItem.getApplyStatus() == 2) {
                            applyTV.setText("已拒绝");
                        } else {
                            applyTV.setVisibility(View.GONE);
                            agreeTV.setVisibility(View.VISIBLE);
                            refuseTV.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.TOP);

        aDialog = dialogBuilder.create();
        aDialog.show();

        if (aDialog != null) {
            aDialog.setOnDismissListener(dialog -> {
                finish();
            });
        }

        // 隐藏
        mCountHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aDialog.dismiss();
            }
        }, 3 * 1000);
    }


    /**
     * 消息浮窗
     */
    private void showAd(Context context, MessageItem messageItem) {
        // Top banner shared by types 4, 5 and 7; its tap action depends on the item's showType
        // string, not on the activity type.
        ABuilder dialogBuilder = ADialog.newBuilder()
                .with(context)
                .withShadow(false)
                .layoutId(R.layout.dialog_message_ad)
                .width(1f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.mDialogLL, (view, clickView) -> {
                    // showType "6" does nothing on tap; "7" opens the main screen on tab 0, adding
                    // isRefresh only when a family id is present; "12" calls openTopActivity; any
                    // other value opens the message detail.
                    if ("6".equals(messageItem.getShowType())) {
                        // 不做跳转
                    } else if ("7".equals(messageItem.getShowType())) {
                        Postcard postcard = ARouter.getInstance().build("/app/MainActivity").withInt("SWITCH_TO_TAB", 0);
                        if (!TextUtils.isEmpty(messageItem.getFamilyId())) {
                            postcard.withBoolean("isRefresh", true);
                        }
                        // Here "this" is the activity, since the lambda does not rebind it; it is
                        // the context passed to the router.
                        postcard.navigation(this);
                    } else if ("12".equals(messageItem.getShowType())) {
                        PushIntentUtils.openTopActivity(this, 3, false, true);
                    } else {
                        MessageUtils.openMessageDetail(context, messageItem.getSource(), messageItem.getUrl());
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView headIV = view.findViewById(R.id.headIV);
                        GlideUtil.loadImage(context, messageItem.getAvatar(), headIV, headIV.getDrawable());
                        TextView timeTV = view.findViewById(R.id.timeTV);
                        timeTV.setText(messageItem.getTime());
                        TextView titleTV = view.findViewById(R.id.titleTV);
                        titleTV.setText(messageItem.getContent());
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.TOP);

        aDialog = dialogBuilder.create();
        aDialog.show();
        if (aDialog != null)
            aDialog.setOnDismissListener(dialog -> {
                finish();
            });

        // 隐藏
        mCountHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aDialog.dismiss();
            }
        }, 3 * 1000);
    }

    /**
     * 透传处理网页
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showUrl(Context context, MessageItem messageItem) {
        // Full-screen dialog that loads the message URL in a bridge web view. Outside touches do
        // not close it and no timer is set, so only the page's "h5App" events dismiss it.
        ABuilder dialogBuilder = ADialog.newBuilder()
                .with(context)
                .withShadow(false)
                .layoutId(R.layout.dialog_webview)
                .width(1f)
                .height(1f)
                .viewFetcher(new OnViewFetcher() {

                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        DialogBridgeWebView mWebView = view.findViewById(R.id.mWebView);
                        // Software layers and transparent backgrounds on both the wrapper and the
                        // inner WebView let the page draw over the see-through activity.
                        mWebView.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mWebView.setBackgroundColor(Color.TRANSPARENT);
                        mWebView.getWebview().setBackgroundColor(Color.TRANSPARENT);
                        mWebView.getWebview().registerHandler("h5App", new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                // Bridge data is read as {"type":...,"params":...}. Type "8" only
                                // closes the dialog; type "3" parses params as a TitleEntity,
                                // opens it in WebActivity, then closes the dialog.
                                String[] dataArr = parseJSON(data);

                                //执行消失--取消提醒
                                if ("8".equals(dataArr[0])) {
                                    if (aDialog != null && aDialog.isShowing()) {
                                        // The web view is destroyed before the dismiss; the
                                        // dismiss listener then finishes the activity.
                                        mWebView.onDestroy();
                                        aDialog.dismiss();
                                    }
                                } else if ("3".equals(dataArr[0])) {
                                    TitleEntity entity = JSON.parseObject(dataArr[1], TitleEntity.class);
                                    WebActivity.newInstance(context, entity.getUrl(), entity.getTitle(), "", true, false);
                                    if (aDialog != null && aDialog.isShowing()) {
                                        mWebView.onDestroy();
                                        aDialog.dismiss();
                                    }
                                }
                            }
                        });
                        // The URL is set and loaded only after the handler is registered, so the
                        // page can call "h5App" as soon as it runs.
                        mWebView.setCurWebUrl(messageItem.getUrl());
                        mWebView.refresh();
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER);

        aDialog = dialogBuilder.create();
        aDialog.show();

        if (aDialog != null) {
            aDialog.setOnDismissListener(dialog -> finish());
        }
    }

    /**
     * 透传处理网页
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showUrl(Context context) {
        // Loads a fixed page into a WebViewDialog and shows the dialog only when progress reaches
        // 100, so no half-loaded page appears.
        WebViewDialog dialog = new WebViewDialog(context);
        dialog.loadUrl("http://shop.app.example/pages/shop/cover/index");
        dialog.getWebView().startCallback(new WebViewCallback() {

            @Override
            public void onFinished(WebView view, String url) {
                LogUtil.e("onFinish()");
            }

            @Override
            public void onProgress(int curProgress) {
                if (curProgress == 100) {
                    dialog.show();
                }
                LogUtil.e("TransparentActivity" + "curProgress=" + curProgress);
            }

        });
    }

    /**
     * 评价弹窗
     */
    private void showComment(Context context) {
        // Rating prompt that can't be closed with back or an outside touch. Close finishes the
        // activity; "不好" opens the contact URL in WebActivity and finishes; "挺好" moves on to the
        // countdown dialog.
        FBuilder dialogBuilder = FragDialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.closeIV, View.VISIBLE)
                .viewText(R.id.titleTV, "感谢您一直使用示例应用您觉得我们如何呢？")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .viewText(R.id.cancelTV, "不好")
                .viewText(R.id.confirmTV, "挺好")
                .viewOnClickDismissListener(R.id.closeIV, (view, clickView) -> {
                    finish();
                })
                .viewOnClickDismissListener(R.id.cancelTV, (view, clickView) -> {  //不满意
                    WebActivity.newInstance(context, APPSharedUtils.getShareUrls(context).getContactUrl(), true, false);
                    finish();
                })
                .viewOnClickDismissListener(R.id.confirmTV, (view, clickView) -> {  //满意
                    showLoadingComment(context);
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .backCancelable(false);
        dialogBuilder.show();
    }

    /**
     * 提示加载器
     */
    private void showLoadingComment(Context context) {
        // Thank-you dialog with only the title and bottom text visible; it is not cancelled by
        // outside touches.
        ABuilder dialogBuilder = ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.cancelTV, View.GONE)
                .viewVisible(R.id.confirmTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.bottomTV, View.VISIBLE)
                .viewFetcher((view, controller) -> {   //绑定布局监听
                    // Keeps the bottom label so mCountHandler can write the remaining seconds into
                    // it.
                    countSecondsTV = view.findViewById(R.id.bottomTV);
                })
                .viewText(R.id.titleTV, "感谢您对示例应用的支持将跳转到")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .outsideTouchable(false)
                .gravity(Gravity.CENTER);

        aDialog = dialogBuilder.create();
        aDialog.show();
        // The first message is sent at once and runs the first step without delay; later steps
        // come from the handler's own one-second re-sends.
        mCountHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        StatusBarUtil.setTransparent(getWindow());

        // A missing "type" extra is treated as 1, the praise banner.
        type = getIntent().getIntExtra("type", 1);
        messageItem = getIntent().getParcelableExtra("messageItem");
        // Every branch reads this item, so without one the activity closes before any dialog is
        // built. Type 6 is still refused here even though it doesn't use the item.
        if (messageItem == null) {
            finish();
            return;
        }
        // For a type outside these cases no dialog is built, so nothing calls finish().
        switch (type) {
            case 1:  //点赞
                showPraise(this, messageItem);
                break;
            case 2:  //家族申请
                showApply(this, messageItem);
                break;
            case 3:  //透传处理网页
                showUrl(this, messageItem);
                break;
            case 4:
            case 5:
            case 7:
                showAd(this, messageItem);
                break;
            case 6:  //评价
                showComment(this);
                break;
            case 110:
                goHome(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.pageStart("透传响应页面");
    }

    /**
     * 解析JSON操作事件
     */
    public String[] parseJSON(String fromJson) {
        // Returns {type, params}. If the keys are missing, optString gives empty strings; if the
        // text is not valid JSON, both slots stay null. Example: {"type":"8"} gives ["8", ""].
        // Callers compare with "8".equals(...), so null entries simply match no case.
        String[] result = new String[2];

        try {
            JSONObject jsonObj = new JSONObject(fromJson);
            result[0] = jsonObj.optString("type");
            result[1] = jsonObj.optString("params");
        } catch (JSONException e) {
            LogUtil.e("TransparentActivity" + e.getMessage());
        }
        return result;
    }
}
