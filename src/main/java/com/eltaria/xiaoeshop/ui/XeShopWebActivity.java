/*
 * Hosts a course web page in an embedded XiaoEWeb view, filling it from the "url" intent extra or
 * a default shop address when that extra is empty. loadData builds the web view, fetches a login
 * token, and loads the optional teacher's profile. A JS bridge listener then drives re-login,
 * toasts, the title, a scan timer and a share button. Shared fields (isFollow, teacherName,
 * teacherHeadUrl, enterTime, isShowFollowDialog) connect the teacher header, the follow request,
 * the back-press follow prompt and the share dialogs. Every network call subscribes on the io
 * scheduler and observes on the main thread, so each callback can touch views directly.
 */
package com.eltaria.xiaoeshop.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/XeShopWebActivity")
public class XeShopWebActivity extends BaseActivity {
    /**
     * Created only in loadData; the lifecycle, key and result overrides below call it without a
     * null check, so they rely on loadData having run first.
     */
    private XiaoEWeb xiaoEWeb;
    private RelativeLayout webLayout;
    private String url;
    /**
     * Teacher id taken as a string extra; the follow paths parse it with Integer.parseInt, and an
     * empty value disables the header, the follow click and the back-press prompt.
     */
    private String teacherUid;
    private String teacherHeadUrl;
    private String teacherName;
    /**
     * Set from the profile response and set again after a follow succeeds; onBackPressed reads it
     * to decide whether to prompt.
     */
    private boolean isFollow;
    /**
     * Time in milliseconds captured in loadData; onBackPressed compares it with the current time
     * to measure how long the page stayed open.
     */
    private long enterTime;
    /**
     * Stays null until the title interaction first adds the share button, which keeps that button
     * from being added more than once.
     */
    public TextView rightTextView;
    private String xeResourceId;
    /**
     * Set as soon as the follow dialog is built, so each visit shows the prompt at most once and a
     * later back press leaves normally.
     */
    private boolean isShowFollowDialog;

    /**
     * Fetches a token pair from the app API and hands it to the web view through sync. Bridge
     * interaction type 2 calls this again, so it may run several times per visit.
     */
    private void XiaoeLogin() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .xiaoELogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) {
                        try {

                            JSONObject jo = new JSONObject(json);
                            // optString yields an empty string when a key is absent, so a response
                            // missing either field still builds an XEToken instead of throwing; a
                            // JSONException only arises when the body is not a JSON object.
                            String tokenKey = jo.optString("token_key");
                            String tokenValue = jo.optString("token_value");
                            XEToken xeToken = new XEToken(tokenKey, tokenValue);
                            xiaoEWeb.sync(xeToken);
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errorInfo) throws Exception {
                        // Shows the server message only for positive error codes and returns true
                        // only in that case; zero or negative codes show nothing.
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errorInfo);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Posts a follow request for the numeric teacher id. The success handling comes from the
     * caller's consumer, so the header button and the dialog can update different views; errors
     * share the positive-code toast rule.
     */
    private void follow(int teacherUid, JsonConsumer<String> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .follow(teacherUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errorInfo) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errorInfo);
                        }
                        return errCode > 0;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_xiaoeshop;
    }

    @Override
    public void initParams() {
        super.initParams();
        // All three extras may be null; every later use checks url for null and teacherUid or
        // xeResourceId for emptiness first.
        url = getIntent().getStringExtra("url");
        teacherUid = getIntent().getStringExtra("teacherUid");
        xeResourceId = getIntent().getStringExtra("xeResourceId");
    }

    @Override
    public void initViews(View mainView) {
        getTitleBarHelper().setTitle("");
        webLayout = (RelativeLayout) findViewById(R.id.web_layout);
        // Header follow button: when a teacher id is present it records an analytics event, then
        // follows. On success it marks the teacher as followed and hides the button, so a later
        // back press no longer prompts.
        findViewById(R.id.followTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!TextUtils.isEmpty(teacherUid)) {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_follow", new Pair<>("mcuid", teacherUid));
                    follow(Integer.parseInt(teacherUid), new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            isFollow = true;
                            AppToast.showCustomText1(mContext, "关注成功");
                            findViewById(R.id.followTv).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Start of the stay timer used by the back-press prompt; it is taken before the page is
        // built.
        enterTime = System.currentTimeMillis();
        xiaoEWeb = XiaoEWeb.with(this)
                .setWebParent(webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator(getResources().getColor(R.color.colorPrimaryDark))
                .buildWeb()
                .loadUrl(TextUtils.isEmpty(url) ? "https://" + NetContants.getXeShopAppId() + ".h5.xiaoeknow.com" : url);
        // Login runs right after the page starts loading, and the token reaches the page later
        // through sync.
        XiaoeLogin();
        if (!TextUtils.isEmpty(teacherUid)) {
            getTeacherInfo(teacherUid);
        }
        // Only interaction types 1, 2 and 4 are handled; any other type is ignored.
        xiaoEWeb.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int interactionType, JsCallbackResponse data) {
                switch (interactionType) {
                    case 2:
                        XiaoeLogin();
                        break;
                    case 1:
                        // Type 1 shows the page's response text as a short toast.
                        Toast.makeText(XeShopWebActivity.this, data.getResponseData(), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        // Type 4 sets the title bar text from the page's response data.
                        getTitleBarHelper().setTitle(data.getResponseData());
                        // The scan timer starts only for urls containing "/course/alive"; onPause
                        // ends it.
                        if (url != null && url.contains("/course/alive")) {
                            DiscoveryUtils.startTimerWithScan((TaskScanTimeView) findViewById(R.id.taskScanTimeView), 129);
                        }
                        // Adds the share button only when a resource id exists and none was added
                        // yet, since this type can fire again on later page titles.
                        if (!TextUtils.isEmpty(xeResourceId) && rightTextView == null) {
                            getTitleBarHelper().addView(getRightTextView(), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tracker.onClick(v);
                                    getLiveDetailInfo();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Creates the share label and also stores it in rightTextView, which is the flag the type 4
     * branch checks. Padding scales with scaledDensity: at 3.0 it becomes 30 px left and right and
     * 12 px top and bottom.
     */
    private TextView getRightTextView() {
        rightTextView = new TextView(mContext);
        rightTextView.setText("分享");
        float densityTotal = mContext.getResources().getDisplayMetrics().scaledDensity;
        rightTextView.setPadding((int) (densityTotal * 10), (int) (densityTotal * 4), (int) (densityTotal * 10), (int) (densityTotal * 4));
        rightTextView.setBackgroundResource(R.drawable.shape_1b8df6_4cb3f8);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        rightTextView.setGravity(Gravity.CENTER);
        return rightTextView;
    }

    /**
     * Loads the teacher profile and fills the header with the avatar, the name and the follow
     * button. The button shows only when the profile's isFollow value is 0. It also stores the
     * name and avatar that the follow dialog and the community share text use later.
     */
    private void getTeacherInfo(String teacherUid) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(teacherUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean data) throws Exception {
                        // Any non-zero value counts as already followed.
                        isFollow = data.getIsFollow() != 0;
                        teacherHeadUrl = data.getAvatar();
                        LogUtil.e("uid:" + teacherUid + "\nteacherHeadUrl:" + teacherHeadUrl + "\nuserinfo:" + data);
                        teacherName = data.getNickname();
                        findViewById(R.id.userInfoFl).setVisibility(View.VISIBLE);
                        GlideUtil.loadIcon(mContext, teacherHeadUrl, (ImageView) findViewById(R.id.avatarIv), R.mipmap.default_header_icon);
                        ((TextView) findViewById(R.id.nameTv)).setText(teacherName);
                        if (isFollow) {
                            findViewById(R.id.followTv).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.followTv).setVisibility(View.VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errorInfo) throws Exception {
                        // Unlike the other error handlers, this one returns explicit values, but
                        // with the same result: true and a toast for positive codes, false
                        // otherwise.
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errorInfo);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the web view, for example pickers it launched; this needs xiaoEWeb
        // to already exist.
        xiaoEWeb.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Web history is handled before anything else, so the prompt below only applies once the
        // page cannot go back further.
        if (xiaoEWeb.canGoBack()) {
            xiaoEWeb.handlerBack();
        } else {
            // The prompt needs all of the following: not shown yet, not following, a live-course
            // url, a teacher id, and more than 60 seconds on the page. For example, entering at
            // t=0 and pressing back at 61000 ms gives 61.0 > 60 and shows the dialog, while
            // exactly 60000 ms gives 60.0 and leaves the page.
            if (!isShowFollowDialog && !isFollow && url != null && url.contains("/course/alive") && !TextUtils.isEmpty(teacherUid) && ((System.currentTimeMillis() - enterTime) / 1000f) > 60) {
                showFollowDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        xiaoEWeb.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the web view consumes stop here; the rest go to the default activity handling.
        if (xiaoEWeb.handlerKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        xiaoEWeb.onPause();
        // Stops the scan timer started for live-course pages; it runs even when no timer was
        // started.
        DiscoveryUtils.endTimerWithScan();
    }


    @Override
    public void onResume() {
        super.onResume();
        xiaoEWeb.onResume();
    }

    /**
     * Bottom dialog asking the user to follow the teacher before leaving. It fills in the teacher
     * name and avatar stored by getTeacherInfo, so both are null if that request had not finished.
     */
    private void showFollowDialog() {
        isShowFollowDialog = true;
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_xiaoe_teacher_follow)
                .width(1.0f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        UserHeaderView headView = (UserHeaderView) view.findViewById(R.id.headIV);
                        TextView userNameView = (TextView) view.findViewById(R.id.userNameTV);
                        TextView followTV = (TextView) view.findViewById(R.id.followTV);
                        TextView followContentTV = (TextView) view.findViewById(R.id.followContentTV);
                        userNameView.setText(teacherName);
                        headView.with().setType(3)
                                .setAvatar(teacherHeadUrl)
                                .setIsLive(1)
                                .build();
                        view.findViewById(R.id.followTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                MobAgentUtils.addAgent(mContext, 3, "xqd_live_follow_teacher");
                                // Disabled before the request so repeated taps do not send
                                // duplicate follows; it is not re-enabled on failure.
                                followTV.setEnabled(false);
                                follow(Integer.parseInt(teacherUid), new JsonConsumer<String>(mContext) {

                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        super.onSuccess(s);
                                        // Flips the flag instead of setting it; the prompt only
                                        // appears when isFollow is false, so here it ends up true.
                                        isFollow = !isFollow;
                                        followTV.setText("已关注");
                                        followTV.setTextColor(Color.parseColor("#4D4D4D"));
                                        followTV.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
                                        followContentTV.setText("关注成功\n快去社区-关注看看他的动态");
                                        // After one second the dialog is closed and back is
                                        // pressed again. Because isShowFollowDialog is already
                                        // true, that second press either goes back in the web view
                                        // or leaves the activity.
                                        webLayout.postDelayed(() -> {
                                            controller.dismissDialog();
                                            onBackPressed();
                                        }, 1000l);

                                    }
                                });
                            }
                        });
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page-view analytics event paired with the leave event in onStop, both tagged with
        // pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_livedetail", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_livedetail", pageId);
    }

    /**
     * Fetches course details for xeResourceId behind a blocking progress dialog, then opens the
     * share sheet. Both the success and error paths cancel the progress dialog so it never stays
     * up.
     */
    private void getLiveDetailInfo() {
        ProgressDialog.showNoCount(mContext, false, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getLiveDetailInfo(xeResourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CourseBean>(mContext) {
                    @Override
                    public void onSuccess(CourseBean bean) throws Exception {
                        // The progress dialog is cancelled after the base success handling runs,
                        // then the share dialog is built from the returned bean.
                        super.onSuccess(bean);
                        ProgressDialog.cancel();
                        showShareDialog(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errorInfo) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errorInfo);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Bottom share sheet with four targets and a cancel button; viewOnClickDismissListener
     * attaches each action to a view id, and the cancel button has a null action. Each target logs
     * an analytics event tagged with the course title.
     */
    private void showShareDialog(CourseBean bean) {
        MobAgentUtils.addAgent(mContext, "xqd_livedetails_share", new Pair<>("livename", bean.getTitle()));
        ADialog.newBuilder()
                .with(mContext)
                .width(1.0f)
                .height(-2.0f)
                .layoutId(R.layout.dialog_share1)
                .viewOnClickDismissListener(R.id.shareChatTV, (view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_chat", new Pair<>("livename", bean.getTitle()));
                    // Packs the course fields into a MessageLive and routes it with TYPE 8 to the
                    // conversation picker, which sends it as a chat message.
                    MessageLive ml = new MessageLive();
                    ml.setTeacherUid(bean.getAuthor_uid());
                    ml.setXeResourceId(bean.getXiaoe_resource_id());
                    ml.setUrl(bean.getUrl());
                    ml.setLiveName(bean.getTitle());
                    ml.setSummary(bean.getSummary());
                    ml.setIcon(bean.getImg_url());
                    ml.setLiveStatus(bean.getLive_status());

                    ARouter.getInstance().build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 8)
                            .withSerializable("CONTENT", ml)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.shareCommunityTV, (view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_community", new Pair<>("livename", bean.getTitle()));
                    // Opens the community publish screen in live mode with a prefilled title. That
                    // title is formatted from teacherName, which is null if the teacher profile
                    // never loaded.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isLivePublish", true)
                            .withString("defaultLiveTitle", String.format("我正在看 %s 的直播%s,太精彩了! 大家快来围观吧!", teacherName, bean.getTitle()))
                            .withSerializable("courseInfo", bean)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.shareWechatMomentsTV, (view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_pyq", new Pair<>("livename", bean.getTitle()));
                    // Task 121 is completed only when the share callback reports success; a
                    // cancelled or failed share completes nothing.
                    ShareCallback callback = new ShareCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                            }
                        }
                    };
                    // Shares the live url with the compressed image, the title and the summary;
                    // the other chat share below uses the same arguments.
                    ShareUtils.shareUrlToWechatMoments(mContext, bean.getLive_url(), bean.getImg_url_compressed(), bean.getTitle(), bean.getSummary(), callback);
                })
                .viewOnClickDismissListener(R.id.shareWechatTV, (view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_wechat", new Pair<>("livename", bean.getTitle()));
                    // Same success-only task completion as the moments share, but for the direct
                    // chat share.
                    ShareCallback callback = new ShareCallback() {
                        @Override
                        public void callback(boolean isSuccess) {
                            if (isSuccess) {
                                TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                            }
                        }
                    };
                    ShareUtils.shareUrlToWechat(mContext, bean.getLive_url(), bean.getImg_url_compressed(), bean.getTitle(), bean.getSummary(), callback);
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .gravity(Gravity.BOTTOM)
                .show();
    }
}
