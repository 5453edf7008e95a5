/*
 * Runs the friend-matching landing screen, refreshing its data on every onResume. The response
 * fills the title, a price line and the discount mark, and feeds a tip pager that auto-advances
 * every 5 s. If the server reports status 1 with a positive matchId, it jumps straight to
 * MatchFriendActivity. Otherwise it shows the start button and downloads avatar bitmaps on
 * background threads for RandomAvatarView. The isUIPause flag, set in onPause and cleared in
 * onResume, gates tip scrolling and avatar delivery, and onPause also recycles the avatars and
 * stops the scroll timer.
 */
package com.eltaria.tim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.utils.MyPagerHelper;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MatchFriendHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.adapter.MatchFriendHomeTipAdapter;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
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

@Route(path = "/tim/MatchFriendHomeActivity")
public class MatchFriendHomeActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = MatchFriendHomeActivity.class.getSimpleName();
    private TextView backTv;
    private TextView titleTv;
    private ViewPager2 tipViewPage;
    private TextView startMatchTv;
    private TextView matchPriceTv;
    private TextView discountTv;

    private RandomAvatarView randomAvatarView;


    private MatchFriendHomeTipAdapter matchFriendHomeTipAdapter;
    private MatchFriendHomeBean mMatchFriendHomeBean;
    /**
     * Pager position shared by the page callback, which syncs it, and the scroll runnable, which
     * advances it.
     */
    private int currentIndex = 0;
    /**
     * When true, back also opens MainActivity on tab 0 before closing this screen.
     */
    private boolean isFromMatchEmpty=false;
    /**
     * A positive value shows the description and active views, replaces the price text and tags
     * analytics with gender 女.
     */
    private int charm;


    @Override
    public void initParams() {
        super.initParams();
        isFromMatchEmpty = getIntent().getBooleanExtra("isFromMatchEmpty", false);
        charm = getIntent().getIntExtra("charm", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        backTv = findViewById(R.id.backTv);
        titleTv = findViewById(R.id.titleTv);
        tipViewPage = findViewById(R.id.tipViewPage);
        startMatchTv = findViewById(R.id.startMatchTv);
        matchPriceTv = findViewById(R.id.matchPriceTv);
        discountTv = findViewById(R.id.discountTv);
        randomAvatarView = findViewById(R.id.randomAvatarView);
        descTv= findViewById(R.id.descTv);
        matchFriendHomeTipAdapter = new MatchFriendHomeTipAdapter(mContext);
        tipViewPage.setAdapter(matchFriendHomeTipAdapter);
        tipViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentIndex in step with manual swipes so the next auto-advance starts
                // from the page the user chose.
                currentIndex = position;
            }
        });
        backTv.setOnClickListener(this);
        startMatchTv.setOnClickListener(this);
        descTv.setOnClickListener(this);

        if(charm>0){
            descTv.setVisibility(View.VISIBLE);
            findViewById(R.id.activeTv).setVisibility(View.VISIBLE);
            //女性
            if(!SpManager.getUserInstance().getBoolean("matchShowDecDialog",false)){
                descTv.performClick();
                SpManager.getUserInstance().putBoolean("matchShowDecDialog",true);
            }
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_match_friend_home;
    }

    /**
     * Left empty because onResume fetches the home data each time the screen comes to the front.
     */
    @Override
    public void loadData() {

    }


    /**
     * Fetches the home data on the io scheduler and updates the views on the main thread; a null
     * item changes nothing.
     */
    public void getMatchFriendHomeData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchMatchFriendHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MatchFriendHomeBean>(mContext) {
                    @Override
                    public void onSuccess(MatchFriendHomeBean item) throws Exception {
                        if (item != null) {
                            mMatchFriendHomeBean = item;
                            titleTv.setText(item.getTitle());
                            if(charm>0){
                                // With charm 5 the line reads 魅力值+5/次 instead of the server's
                                // match title.
                                matchPriceTv.setText(String.format("魅力值+%d/次", charm));
                            }else{
                                matchPriceTv.setText(item.getMatch_title());
                            }
                            if (item.getTips().size() > 0) {
                                matchFriendHomeTipAdapter.setDataList(item.getTips());
                                startScroll();
                            }
                            // The discount mark shows only when it is non-empty and match_num is
                            // 0.
                            if (!TextUtils.isEmpty(item.getMark()) && item.getMatch_num() == 0) {
                                discountTv.setVisibility(View.VISIBLE);
                                discountTv.setText(item.getMark());
                            } else {
                                discountTv.setVisibility(View.GONE);
                            }
                            // Status 1 means a match is already running; if its matchId is not
                            // positive, nothing more happens and the start button is left as it
                            // was.
                            if (item.getStatus() == 1) {
                                //正在匹配中 直接跳到匹配中页面
                                if (item.getMatchId() > 0) {
                                    ARouter.getInstance().build("/tim/MatchFriendActivity")
                                            .withString("matchTip", "正在帮您找寻找志趣相投的人~")
                                            .withInt("matchId", item.getMatchId())
                                            .navigation(mContext);
                                }
                            } else {
                                // The response can arrive after the activity is closing, so the
                                // remaining view updates are skipped.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                startMatchTv.setVisibility(View.VISIBLE);
                                startMatchTv.setText(item.getButton());
                                if (item.getUsers() != null && item.getUsers().size() > 0) {
                                    // Avatars are not loaded while paused; the next onResume
                                    // refetches and retries.
                                    if (!isUIPause) {
                                        loadDataView(item.getUsers());
                                    }
                                }
                            }
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes show the server message as a short toast; other codes are
                        // left to the consumer's default handling.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });

    }


    @Override
    public void onResume() {
        isUIPause = false;
        super.onResume();
        getMatchFriendHomeData();
        MobAgentUtils.addAgent(mContext, "xqd_show_matchpage", new Pair<>("gender",charm>0?"女":"男"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            if (isFromMatchEmpty) {
                // Tab 0 of the main screen is opened first, then this screen closes.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
                onBackPressed();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.descTv) {
            MobAgentUtils.addAgent(mContext, "xqd_show_matchpage_explain_popup");
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.dialog_match_desc)
                    .viewOnClickDismissListener(R.id.knowTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_matchpage_explain_button");
                        }
                    })
                    .show();
        } else if (id == R.id.startMatchTv) {
            if(mMatchFriendHomeBean!=null){
                //免费还是收费
                if(mMatchFriendHomeBean.getMatch_title().contains("免费")){
                    MobAgentUtils.addAgent(mContext, "xqd_click_mate_button",new Pair<>("type","免费"));
                }else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_mate_button",new Pair<>("type","收费"));
                }

            }
            // The start request is sent even when home data has not arrived yet.
            startMatch();
        }
    }

    /**
     * Asks the server to start matching and opens MatchFriendActivity with the returned content as
     * the tip and the matchId, which is 0 if absent.
     */
    public void startMatch() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchMatchFriendStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String item) throws Exception {
                        JSONObject jsonObject = new JSONObject(item);
                        String tips = jsonObject.optString("content");
                        int matchId = jsonObject.optInt("matchId");
                        ARouter.getInstance().build("/tim/MatchFriendActivity")
                                .withString("matchTip", tips)
                                .withInt("matchId", matchId)
                                .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Code 20002 logs an event and opens the recharge dialog; other codes
                        // toast the server message.
                        if (code == 20002) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_mate_page_recharge_popup");
                            DialogUtil.showMatchRechargeGoldDialog(mContext);
                        } else {
                            AppToast.showCustomText1(mContext, msg);

                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Downloads every avatar url off the main thread and delivers the decoded bitmaps to
     * RandomAvatarView.
     */
    public void loadDataView(List<String> iconList) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "loadDataView size: " + iconList.size());
                // The latch counts every url, so await returns after each download has been
                // attempted, successful or not.
                final CountDownLatch latch = new CountDownLatch(iconList.size());
                // At most three downloads run at once; 5 urls give 3 threads and a latch of 5.
                ExecutorService executor = Executors.newFixedThreadPool(Math.min(3, iconList.size()));
                // Pool threads append concurrently, so a copy-on-write list is used; failed urls
                // are absent, so the list can be shorter than iconList and follows completion
                // order.
                List<Bitmap> bitmapList = new CopyOnWriteArrayList<>();
                for (String url : iconList) {
                    executor.submit(() -> {
                        Bitmap bitmap = convertImageToBitmap(url);
                        if (bitmap != null) {
                            Log.d(TAG, "loadDataView size: " + bitmap.getByteCount());
                            bitmapList.add(bitmap);
                        }
                        // Counted down outside the null check so a failed download still releases
                        // the waiting thread.
                        latch.countDown();
                    });
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The pool is shut down in finally so its threads end even if the wait is
                    // interrupted.
                    executor.shutdown();
                }
                // Re-checked after downloading, since the screen may have paused while the images
                // were loading.
                if (!isUIPause) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            randomAvatarView.setData(bitmapList);
                        }
                    });
                }

            }
        });
    }


    /**
     * Opens a plain connection and decodes the stream; an IOException is printed and yields null,
     * and data BitmapFactory cannot decode also leaves the result null.
     */
    private Bitmap convertImageToBitmap(String speedUrlPath) {
        HttpURLConnection conn;
        Bitmap bitmap = null;
        try {
            URL url = new URL(speedUrlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            //连接
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Delay in milliseconds between tip page advances; each advance animates over 1000 ms through
     * MyPagerHelper.
     */
    private final static long TIME = 5000;

    private final Handler handler = new Handler();
    private boolean isUIPause;

    /**
     * Advances only while the pager is idle so it does not fight a drag in progress, and reposts
     * itself either way so ticks continue until onPause removes it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (matchFriendHomeTipAdapter != null && tipViewPage != null && tipViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                currentIndex++;
                MyPagerHelper.setCurrentItem(tipViewPage, currentIndex, 1000);
            }
            handler.postDelayed(this, TIME);
        }
    };

    @Override
    public void onPause() {
        // Set before cleanup so an avatar download finishing now skips delivering bitmaps to the
        // view.
        isUIPause = true;
        super.onPause();
        if (randomAvatarView != null)
            randomAvatarView.recycleView();

        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    private void startScroll() {
        if (!isUIPause) {
            // Posted only while resumed; onPause removes the runnable and the next data load posts
            // it again.
            handler.postDelayed(runnable, TIME);
        }
    }

    private TextView descTv;

}
