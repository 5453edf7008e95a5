/*
 * Runs the waiting screen for a friend match, swapping a large image every 1.5 seconds while the
 * server looks for a partner. Two broadcasts drive the outcome. On success it opens the match chat
 * room with the pushed uid and closes both match screens. On failure it clears matchId and
 * switches to a failed view with retry and back buttons. Back while matchId is positive asks the
 * server to stop the match and finishes only if that succeeds. Retry calls the start endpoint,
 * stores the new matchId and restores the loading view.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * MatchFriendHomeActivity opens this route with the matchTip and matchId extras read in
 * initParams.
 */
@Route(path = "/tim/MatchFriendActivity")
public class MatchFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView matchStateIv;
    private Group bottomGroup;
    private TextView matchErrorTv;
    private TextView tipTv;
    private TextView backTv;
    private String matchTip;
    /**
     * Server id of the pending match; any positive value makes back send stopMatch first, and it
     * is 0 when the extra is missing or after a fail broadcast.
     */
    private int matchId;
    /**
     * Only decides which analytics event the back arrow logs; it is set false by the fail
     * broadcast and true again by a retry.
     */
    private boolean matching = true;

    private ImageView matchStateBigIv;
    private TextView againMatchTv;
    private TextView backPageTv;

    /**
     * Frames for the loading timer, picked as currentIndex modulo 4, so tick 5 shows index 1, the
     * second frame.
     */
    final int[] resArray = {R.mipmap.icon_match_load_big, R.mipmap.icon_match_load_big_2,
            R.mipmap.icon_match_load_big_3, R.mipmap.icon_match_load_big_4};


    @Override
    public void initParams() {
        super.initParams();
        matchTip = getIntent().getStringExtra("matchTip");
        matchId = getIntent().getIntExtra("matchId", 0);
        // One receiver handles both actions listed after it; each branch re-checks the action
        // because both share this callback.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".match.friend.success", action)) {
                    int match_uid = intent.getIntExtra("match_uid", 0);
                    if (match_uid >= 0) {//拿到了匹配推荐的uid 跳到聊天室
                        MatchInfoBean matchInfoBean = new MatchInfoBean();
                        matchInfoBean.uid = match_uid;
                        // The matched uid is recorded with a bean that carries only the uid, and
                        // any existing conversation with that uid is deleted before the chat room
                        // opens.
                        ConversationDressUtil.INSTANCE.addMatchUid(String.valueOf(match_uid), matchInfoBean);
                        ConversationManagerKit.getInstance().deleteConversation(String.valueOf(match_uid), false, true);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(String.valueOf(match_uid));
                        ARouter.getInstance().build("/tim/MatchChatRoomActivity").withSerializable("chatInfo", chatInfo).navigation(mContext);
                        // The home screen is closed by its canonical name as well as this one, so
                        // neither match screen is left behind the chat room.
                        ActivityManager.getInstance().finish(MatchFriendHomeActivity.class.getCanonicalName());
                        finish();
                    }
                } else if (XActions.equals(mContext, ".match.friend.fail", action)) {
                    String stringExtra = intent.getStringExtra("tips");
                    // A fail broadcast with empty tips is ignored, and the waiting view and its
                    // timer keep running.
                    if (!TextUtils.isEmpty(stringExtra)) {
                        matching = false;
                        matchId = 0;//收到匹配失败推送，结束等待
                        showMatchFailed(stringExtra);
                    }
                }
            }
        }, ".match.friend.success", ".match.friend.fail");

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        backTv = findViewById(R.id.backTv);
        matchStateIv = findViewById(R.id.matchStateIv);
        matchErrorTv = findViewById(R.id.matchErrorTv);
        tipTv = findViewById(R.id.tipTv);
        matchStateBigIv = findViewById(R.id.matchStateBigIv);
        againMatchTv = findViewById(R.id.againMatchTv);
        backPageTv = findViewById(R.id.backPageTv);
        bottomGroup = findViewById(R.id.bottomGroup);
        backTv.setOnClickListener(this);
        againMatchTv.setOnClickListener(this);
        backPageTv.setOnClickListener(this);
        if (!TextUtils.isEmpty(matchTip)) {
            tipTv.setText(matchTip);
        }
        // 创建定时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first frame change comes 1500 ms after start, and the runnable reposts
                // itself until the handler is cleared in onDestroy, onBackPressed or
                // showMatchFailed.
                currentIndex++;
                matchStateBigIv.setImageResource(resArray[currentIndex % resArray.length]);
                handler.postDelayed(this, 1500);
            }
        }, 1500);

    }

    @Override
    public Object layout() {
        return R.layout.layout_match_friend;
    }

    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_show_matching_page");
    }

    /**
     * Every frame runnable is posted here, so removeCallbacksAndMessages(null) stops all of them
     * at once.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Drops pending frame ticks so no runnable touches the image view after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The animation stops before the cancel request, so if stopMatch fails the page stays open
        // with a frozen image.
        handler.removeCallbacksAndMessages(null);
        if (matchId > 0) {
            cancelMatch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a progress dialog and sends stopMatch(matchId) on the io scheduler; on success it
     * finishes on the main thread, and on error it only dismisses the dialog so the user stays
     * here.
     */
    public void cancelMatch() {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .stopMatch(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String item) throws Exception {
                        ProgressDialog.cancel();
                        finish();

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return code > 0;
                    }
                });
    }

    public void againStartMatch() {
        // Set before the request, so the back arrow logs the waiting event even while the restart
        // call is still in flight or if it fails.
        matching = true;
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchMatchFriendStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String item) throws Exception {
                        JSONObject jsonObject = new JSONObject(item);
                        String tips = jsonObject.optString("content");
                        // optInt yields 0 when the key is absent, so back would then close the
                        // page without a stop request.
                        matchId = jsonObject.optInt("matchId");
                        showMatchLoadView(tips);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Error code 20002 gets a fixed toast plus a gold recharge dialog; any
                        // other code shows the server message.
                        if (code == 20002) {
                            AppToast.showCustomText1(mContext, "金币不足，充值金币后才能匹配到志趣相投的人哦~");
                            BaseGoldRechargeDialog d = new BaseGoldRechargeDialog();
                            d.setGoldInsufficient(false);
                            d.setPagename("匹配好友-重新匹配");
                            d.setSkipFirstRushH5(true);
                            d.show(getSupportFragmentManager(), "dialog");
                        } else {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            if (matching) {
                MobAgentUtils.addAgent(mContext, "xqd_click_matching_page_return");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_click_matching_failed_page_return");
            }
            onBackPressed();
        } else if (id == R.id.backPageTv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_matching_failed_page_goback_button");
            onBackPressed();
        } else if (id == R.id.againMatchTv) {
            // The view does not change here; showMatchLoadView runs only when the restart response
            // arrives.
            againStartMatch();
            MobAgentUtils.addAgent(mContext, "xqd_click_matching_failed_page_rematch");
        }
    }

    /**
     * Swaps to the failed state: failed icon, bottom group with the retry and back buttons shown,
     * tip hidden, error text shown, timer stopped and the error image set last so no pending tick
     * overwrites it.
     */
    public void showMatchFailed(String tipsStr) {
        MobAgentUtils.addAgent(mContext, "xqd_show_matching_failed_page");
        matchStateIv.setImageResource(R.mipmap.icon_match_failed);
        bottomGroup.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.GONE);
        matchErrorTv.setVisibility(View.VISIBLE);
        matchErrorTv.setText(tipsStr);
        handler.removeCallbacksAndMessages(null);
        matchStateBigIv.setImageResource(R.mipmap.icon_match_error_big);
    }


    /**
     * Shared by both frame runnables; showMatchLoadView resets it to 0 so a restarted animation
     * begins from the first frame.
     */
    int currentIndex = 0;

    /**
     * Restores the waiting state after a successful retry and starts a fresh 1.5 s frame timer.
     */
    public void showMatchLoadView(String tipsStr) {
        matchStateIv.setImageResource(R.mipmap.icon_matching);
        bottomGroup.setVisibility(View.GONE);
        matchStateBigIv.setImageResource(R.mipmap.icon_match_load_big);
        tipTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tipsStr)) {
            tipTv.setText(tipsStr);
        } else {
            // Fallback tip used when the server sends no content.
            tipTv.setText("正在努力帮您寻找志趣相投的人~");
        }
        matchErrorTv.setVisibility(View.GONE);
        // 创建定时器
        currentIndex=0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex++;
                matchStateBigIv.setImageResource(resArray[currentIndex % resArray.length]);
                handler.postDelayed(this, 1500);
            }
        }, 1500);
    }

}
