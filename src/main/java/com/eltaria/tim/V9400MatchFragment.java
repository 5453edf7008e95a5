/*
 * Drives a match-a-friend screen: it fetches home data from the server, rotates tips in a pager,
 * shows avatars downloaded in the background, and lets one button start, cancel or retry a match.
 * Match state lives in two flags and a server match id: isMatching blocks repeated starts from
 * this screen, while matching and matchId track a match the server has taken, and onClick chooses
 * start, cancel or retry from them. The result arrives by broadcast: success opens the chat room
 * and closes the match activity, and failure shows the server's tips. onResume reloads the data on
 * every return, and onPause stops the avatar view and tip rotation.
 */
package com.eltaria.tim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.MyPagerHelper;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchFriendHomeBean;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.MatchFriendHomeTipAdapter;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogUtil;
import com.eltaria.widget.RandomAvatarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class V9400MatchFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "V9400MatchFragment";
    private TextView freeCountTv;
    private RandomAvatarView randomAvatarView;
    private TextView startMatchTv;
    private TextView matchingTipTv;
    private TextView matchTitleTv;
    /**
     * Created without a Looper argument, so it posts to the thread that builds the fragment; it
     * runs tipRunnable and is fully cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    private MatchFriendHomeBean mMatchFriendHomeBean;
    /**
     * Set while a start request is being made from this screen, so that a second tap cannot send
     * another start; showDefaultState, showMatchFailedState, the start error path and onResume
     * clear it.
     */
    private boolean isMatching = false;
    private boolean isUIPause = false;
    private int matchId = 0;
    /**
     * True once the server has accepted a match or one is restored from home data; onClick reads
     * it together with matchId to decide between cancel and retry.
     */
    private boolean matching = false;
    private ViewPager2 tipViewPage;
    private MatchFriendHomeTipAdapter matchFriendHomeTipAdapter;
    /**
     * Kept in step with the pager by onPageSelected, so the next automatic step starts from the
     * page the user last swiped to rather than from a stale count.
     */
    private int tipCurrentIndex = 0;
    private static final long TIP_TIME = 5000L;

    /**
     * Blocking network download, so it must only run off the main thread, as loadDataView does; it
     * returns null when an IOException is thrown or when the stream cannot be decoded into a
     * bitmap.
     */
    private Bitmap convertImageToBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            // 创建URL对象
            URL url = new URL(imageUrl);

            // 建立连接
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            // 获取输入流
            InputStream inputStream = connection.getInputStream();

            // 解码输入流为位图
            bitmap = BitmapFactory.decodeStream(inputStream);

            // 关闭输入流和连接
            inputStream.close();
            connection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Downloads every avatar URL in parallel and hands the bitmaps that loaded to the avatar view
     * on the main thread; both callers in this class only pass a non-empty list.
     */
    public void loadDataView(List<String> list) {
        AppExecutors.getInstance()
                .computeIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "loadDataView size: " + list.size());
                        // One count per URL; each task counts down whether or not its download
                        // gave a bitmap, so the await below returns once every URL has been tried.
                        CountDownLatch latch = new CountDownLatch(list.size());
                        // 设置线程池大小
                        int poolSize = Math.min(3, list.size());
                        ExecutorService executorService = Executors.newFixedThreadPool(poolSize);
                        // Copy-on-write because several pool threads add to it at the same time.
                        List<Bitmap> bitmapList = new CopyOnWriteArrayList<>();
                        for (String s : list) {
                            executorService.submit(() -> {
                                // 加载图片
                                Bitmap bitmap = convertImageToBitmap(s);
                                if (bitmap != null) {
                                    Log.d(TAG, "loadDataView bitmap size: " + bitmap.getByteCount());
                                    bitmapList.add(bitmap);
                                }
                                latch.countDown(); // 计数器减一
                            });
                        }
                        try {
                            latch.await(); // 等待所有线程执行完毕
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // 关闭线程池
                            executorService.shutdown();
                        }
                        // isUIPause is checked again after the slow downloads, so bitmaps that
                        // finish after onPause are dropped instead of restarting the view; failed
                        // downloads are simply missing from the list.
                        if (!isUIPause && bitmapList.size() > 0) {
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (randomAvatarView != null) {
                                        randomAvatarView.setData(bitmapList);
                                    }
                                }
                            });
                        }
                    }
                });

    }


    /**
     * Reposts itself every TIP_TIME, so once started it keeps running until onPause or onDestroy
     * removes it.
     */
    private final Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            if (matchFriendHomeTipAdapter != null && tipViewPage != null) {
                // Skips the step while the user is dragging or the pager is settling, so an
                // automatic move never fights a swipe; the loop still reposts.
                if (tipViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                    tipCurrentIndex++;
                    MyPagerHelper.setCurrentItem(tipViewPage, tipCurrentIndex, 1 * 1000);
                }
            }
            handler.postDelayed(tipRunnable, TIP_TIME);
        }
    };

    public static V9400MatchFragment newInstance() {
        V9400MatchFragment v9400MatchFragment = new V9400MatchFragment();
        return v9400MatchFragment;
    }

    private void registerMatchBroadcast() {
        BroadcastManager broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The two action strings are built from the package name plus a suffix, the same
                // suffixes passed to register below.
                if ((mContext.getPackageName() + ".match.friend.success").equals(action)) {
                    int uid = intent.getIntExtra("match_uid", 0);
                    // A missing match_uid extra yields 0, which passes this check, so 0 is handled
                    // like any other id.
                    if (uid >= 0) {
                        MatchInfoBean matchInfoBean = new MatchInfoBean();
                        matchInfoBean.uid = uid;
                        ConversationDressUtil.INSTANCE.addMatchUid(String.valueOf(uid), matchInfoBean);
                        // Clears any earlier conversation with this user before the match chat
                        // room opens for the same id.
                        ConversationManagerKit.getInstance().deleteConversation(String.valueOf(uid), false, true);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(String.valueOf(uid));
                        ARouter.getInstance().build("/tim/MatchChatRoomActivity")
                                .withSerializable("chatInfo", chatInfo)
                                .navigation(mContext);
                        // 关闭匹配页面
                        ActivityManager.getInstance().finish(MatchFriendHomeActivity.class.getCanonicalName());
                    }
                } else if ((mContext.getPackageName() + ".match.friend.fail").equals(action)) {
                    String tips = intent.getStringExtra("tips");
                    // A fail broadcast without tips is ignored, leaving the current match state as
                    // it was.
                    if (!TextUtils.isEmpty(tips)) {
                        matching = false;
                        matchId = 0;
                        showMatchFailedState(tips);
                    }
                }
            }
        }, ".match.friend.success", ".match.friend.fail");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9400_match;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        freeCountTv = rootView.findViewById(R.id.freeCountTv);
        startMatchTv = rootView.findViewById(R.id.startMatchTv);
        matchTitleTv = rootView.findViewById(R.id.matchTitleTv);
        randomAvatarView = rootView.findViewById(R.id.randomAvatarView);
        tipViewPage = rootView.findViewById(R.id.tipViewPage);
        matchingTipTv = rootView.findViewById(R.id.matchingTipTv);
        matchFriendHomeTipAdapter = new MatchFriendHomeTipAdapter(mContext);
        tipViewPage.setAdapter(matchFriendHomeTipAdapter);
        // Registered so that manual swipes update tipCurrentIndex; without it tipRunnable would
        // jump back to its own count.
        tipViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tipCurrentIndex = position;
            }
        });
        startMatchTv.setOnClickListener(this);
        // Called from initViews, so the receiver exists as soon as the views do.
        registerMatchBroadcast();
    }

    private void resumeAvatarAnimation() {
        // Only reloads avatars when home data with users exists and the screen is not paused.
        if (mMatchFriendHomeBean != null && mMatchFriendHomeBean.getUsers() != null && mMatchFriendHomeBean.getUsers().size() > 0 && !isUIPause) {
            loadDataView(mMatchFriendHomeBean.getUsers());
        }
    }

    private void stopAvatarAnimation() {
        if (randomAvatarView != null) {
            randomAvatarView.recycleView();
        }
    }

    // 默认状态
    private void showDefaultState() {
        isMatching = false;
        if (startMatchTv != null) {
            startMatchTv.setEnabled(true);
            if (mMatchFriendHomeBean != null) {
                if (mMatchFriendHomeBean.getMatch_num() > 0) {
                    startMatchTv.setText("开始匹配·免费");
                } else {
                    startMatchTv.setText("开始匹配");
                }
            }
        }
        if (matchingTipTv != null) {
            matchingTipTv.setVisibility(View.GONE);
        }
        resumeAvatarAnimation();
    }

    // 匹配状态
    private void showMatchingState(String content) {
        stopAvatarAnimation();
        if (startMatchTv != null) {
            startMatchTv.setEnabled(true);
            startMatchTv.setText("取消匹配");
        }
        if (matchingTipTv != null) {
            matchingTipTv.setVisibility(View.VISIBLE);
            matchingTipTv.setText(content);
        }
    }

    // 匹配失败
    private void showMatchFailedState(String content) {
        // Clears only isMatching; the broadcast handler that calls this has already reset matching
        // and matchId, so the next tap sends a fresh start.
        isMatching = false;
        if (startMatchTv != null) {
            startMatchTv.setEnabled(true);
            startMatchTv.setText("重新匹配");
        }
        if (matchingTipTv != null) {
            matchingTipTv.setVisibility(View.VISIBLE);
            matchingTipTv.setText(content);
        }
        MobAgentUtils.addAgent(mContext, "xqd_show_matching_failed_page");
    }

    public void startMatch() {
        // Guards against double taps while a start request is in flight.
        if (isMatching) {
            return;
        }
        isMatching = true;
        stopAvatarAnimation();
        String content = "正在为你寻找有缘人……";
        showMatchingState(content);
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .fetchMatchFriendStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.optString("content");
                        // optInt gives 0 when matchId is missing, which leaves matching true with
                        // matchId 0; onClick then routes the next tap to againStartMatch instead
                        // of cancel.
                        matchId = jsonObject.optInt("matchId");
                        matching = true;
                        if (!TextUtils.isEmpty(content) && matchingTipTv != null) {
                            matchingTipTv.setText(content);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        isMatching = false;
                        showDefaultState();
                        // Error code 20002 is answered with the gold recharge dialog; any other
                        // error shows the server message as a toast. The button has already been
                        // reset to its default state.
                        if (code == 20002) {
                            MobAgentUtils.addAgent(mContext,"xqd_show_mate_page_recharge_popup");
                            DialogUtil.showMatchRechargeGoldDialog(mContext);
                        } else {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    public void cancelMatch(boolean showPro) {
        // Does nothing unless the server has given a match id and a match is running, so there is
        // nothing to stop before the start response arrives.
        if (matchId > 0 && matching) {
            if (showPro) {
                ProgressDialog.show(mContext, false);
            }
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .stopMatch(matchId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            if (showPro) {
                                ProgressDialog.cancel();
                            }
                            matchId = 0;
                            matching = false;
                            showDefaultState();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // On failure only the progress dialog is dismissed; matchId and
                            // matching stay set, so the button still offers cancel and the user
                            // can try again.
                            if (showPro) {
                                ProgressDialog.cancel();
                            }
                            return code > 0;
                        }
                    });
        }
    }

    /**
     * Retry path used by onClick when matching is set but no match id is known; matching is set
     * before the request, and isMatching is not touched here.
     */
    public void againStartMatch() {
        matching = true;
        String content = "正在努力帮您寻找志趣相投的人~";
        showMatchingState(content);
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .fetchMatchFriendStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.optString("content");
                        matchId = jsonObject.optInt("matchId");
                        if (!TextUtils.isEmpty(content) && matchingTipTv != null) {
                            matchingTipTv.setText(content);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        matching = false;
                        showDefaultState();
                        if (code == 20002) {
                            // Same error code as in startMatch, but here a toast and a
                            // BaseGoldRechargeDialog are shown, and only while the fragment is
                            // attached to an activity.
                            AppToast.showCustomText1(mContext, "金币不足，充值金币后才能匹配到志趣相投的人哦~");
                            if (getActivity() != null) {
                                BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                dialog.setGoldInsufficient(false);
                                dialog.setPagename("匹配好友-重新匹配");
                                dialog.setSkipFirstRushH5(true);
                                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                            }
                        } else {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Called on every onResume; it refreshes the labels and tips and either restores a running
     * match or shows the default state with avatars.
     */
    public void getMatchFriendHomeData() {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .fetchMatchFriendHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MatchFriendHomeBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(MatchFriendHomeBean data) throws Exception {
                        if (data != null) {
                            mMatchFriendHomeBean = data;
                            // %s formats the points value with its own string form, so any numeric
                            // type prints as is.
                            freeCountTv.setText(String.format("每日 1 次免费机会 再来一次%s金币", data.getPoints()));
                            if (!TextUtils.isEmpty(data.getMatch_title())) {
                                matchTitleTv.setText(data.getMatch_title());
                            }
                            if (data.getTips() != null && data.getTips().size() > 0) {
                                matchFriendHomeTipAdapter.setDataList(data.getTips());
                                // Removing first keeps a single tip loop, since each resume
                                // reloads the data and would otherwise add another repeating
                                // chain.
                                handler.removeCallbacks(tipRunnable);
                                handler.postDelayed(tipRunnable, TIP_TIME);
                            }
                            // Status 1 with a positive id means a match is still running on the
                            // server, so the screen comes back in the matching state and the
                            // button cancels it.
                            if (data.getStatus() == 1 && data.getMatchId() > 0) {
                                matchId = data.getMatchId();
                                matching = true;
                                showMatchingState("正在帮您找寻找志趣相投的人~");
                            } else {
                                showDefaultState();
                                if (data.getUsers() != null && data.getUsers().size() > 0 && !isUIPause) {
                                    loadDataView(data.getUsers());
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return false;
                    }
                });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startMatchTv) {
            // Example: after a start response with matchId 42, a tap cancels match 42; with
            // matching set but matchId 0, a tap retries; with matching clear, a tap starts and
            // first logs a free or paid event from whether the title contains the free marker.
            if (matching && matchId > 0) {
                MobAgentUtils.addAgent(mContext,"xqd_click_matching_cancel");
                cancelMatch(true);
            } else if (matching) {
                MobAgentUtils.addAgent(mContext,"xqd_click_matching_failed_page_rematch");
                againStartMatch();
            } else {
                if (mMatchFriendHomeBean != null) {
                    if(mMatchFriendHomeBean.getMatch_title()!=null && mMatchFriendHomeBean.getMatch_title().contains("免费")){
                        MobAgentUtils.addAgent(mContext,"xqd_click_mate_button", new Pair<>("type", "免费"));
                    }else{
                        MobAgentUtils.addAgent(mContext,"xqd_click_mate_button", new Pair<>("type", "收费"));
                    }
                }
                startMatch();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, including tipRunnable.
        handler.removeCallbacksAndMessages(null);
        if (randomAvatarView != null) {
            randomAvatarView.recycleView();
        }
    }

    @Override
    public void onPause() {
        // Set before anything else so that background avatar loads finishing during the pause see
        // it and skip updating the view.
        isUIPause = true;
        super.onPause();
        if (randomAvatarView != null) {
            randomAvatarView.recycleView();
        }
        if (handler != null) {
            handler.removeCallbacks(tipRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isUIPause = false;
        // Cleared so that a start request cut off by leaving the screen does not block the button;
        // the home data fetched next restores any running match from the server.
        isMatching = false;
        getMatchFriendHomeData();
    }
}
