/*
 * Shows the end-of-live summary for a broadcast. initParams reads the live id, host details and a
 * serialized StopLiveBean from the launching intent. initViews binds the views and wires their
 * listeners, and loadData then fills them from that bean, so loadData depends on fields set by
 * both earlier methods. A thank-you message box is prefilled with a random entry from the bean's
 * thankMessage list; sending it first runs RiskControlEditTextView's forbidden-word check, then
 * LiveViewModel sends it and an observed result shows a toast. Clicks and page visibility are
 * reported through MobAgentUtils, and several sections open other routes through ARouter.
 */
package com.eltaria.liveoperation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.StopScoredEntity;
import com.eltaria.common.adapter.LiveGiftAdapter;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.island.util.MaxTextWatcher;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.UserHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/app/LiveDataActivity")
public class LiveDataActivity extends BaseActivity {

    //直播Id
    private String liveId;
    private String title;


    /**
     * Created in initParams through LiveViewModel.Factory. It both sends the thank-you message and
     * exposes the observable whose non-empty result triggers the success toast.
     */
    private LiveViewModel viewModel;


    private UserHeaderView rrivHeader;
    private TextView tvName;
    private TextView tvDuration;
    private TextView brokerageTv;
    private TextView giftCountTv;
    private TextView sendGiftCountTv;
    private TextView viewerCountTv;
    private TextView redPackTv;
    private TextView fanCountTv;

    private TextView tvUserCount;

    private TextView tvCommentCount;

    private TextView tvGroupCount;

    private LinearLayout sendRedPackLl;
    private LinearLayout brokerageLl;



    private RecyclerView recyclerView;
    /**
     * Summary deserialized from the LIVE_DATA extra; every count, the duration, the top senders
     * and the thank-you lines shown by loadData come from it.
     */
    private StopLiveBean stopLiveBean;

    private TextView tvLiveStopGiftNum;


    //礼物列表适配器
    private LiveGiftAdapter adapter;

    private String cover;
    private String avatar;
    private String name;
    private String mcuid;

    private RiskControlEditTextView etInput;
    private ImageView liveSendMsgIv;
    private TextView changeTv;
    /**
     * Both pulse animators are kept so startBreathAnimation can cancel earlier ones and
     * stopBreathAnimation can cancel and release them.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    /**
     * Set only when the avatarDecoration extra is present, otherwise it stays null.
     */
    private AvatarDecoration avatarDecoration;

    //私信感谢主播
    private String getRandomMessage() {
        // Picks a random thank-you line: Math.random() is in [0,1), so multiplying by size and
        // truncating gives an index from 0 to size-1; for example, size 3 and 0.7 give 2.1, index
        // 2. Returns null when the bean or its list is null or empty, and callers then leave the
        // input unchanged.
        if (stopLiveBean != null && stopLiveBean.thankMessage != null && !stopLiveBean.thankMessage.isEmpty()) {
            int size = stopLiveBean.thankMessage.size();
            int randomIndex = (int) (Math.random() * size);
            return stopLiveBean.thankMessage.get(randomIndex);
        }
        return null;
    }
    private void initGiftView(){
        tvLiveStopGiftNum = findViewById(R.id.tvLiveStopGiftNum);
        recyclerView = (RecyclerView) findViewById(R.id.rvLiveStopGifList);
        // Gift senders are laid out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter = new LiveGiftAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item after the first gets a left offset of minus 10dp, so it overlaps the
                // item before it by that amount. The first item keeps its normal position so the
                // row does not shift past its start.
                if (parent.getChildAdapterPosition(view) != 0){
                    outRect.left = -ScreenUtils.dip2px(mContext,10);
                }
            }
        });
        findViewById(R.id.llLiveStopGiftitem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf on a null mcuid yields the text "null", so the event still
                // carries a value.
                MobAgentUtils.addAgent(mContext,"xqd_mclive_data_giftlist",
                        new Pair<>("mcuid", String.valueOf(mcuid)),
                        new Pair<>("uid", UserConfig.getInstance().getUid()),
                        new Pair<>("livename", title));
                // Opens the gift list page in the web activity, appending the live id as a query
                // parameter to the H5 base URL.
                String url =  NetContants.getH5URL()+"/album/pages/giftlist/index?liveId="+liveId;
                ARouter.getInstance().build("/app/WebActivity").withString("Web",url).navigation(mContext);
            }
        });
    }
    //设置次数
    private void setCount(TextView textView,int count){
        // Shows the count as plain decimal text, e.g. 1200 as "1200".
        textView.setText(String.valueOf(count));
    }

    private void startBreathAnimation() {
        // Any running pair is cancelled first, so calling this again, as each onResume does, does
        // not leave earlier infinite animators still driving the same view.
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        // Scales from 1.0 up to 1.1 and back to 1.0 every 2000 ms on a linear curve, so the peak
        // comes at 1000 ms. The X and Y animators share these settings and start together, so the
        // icon grows evenly.
        scaleXAnimator = ObjectAnimator.ofFloat(liveSendMsgIv, "scaleX", 1.0f, 1.1f, 1.0f);
        scaleXAnimator.setDuration(2000);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleYAnimator = ObjectAnimator.ofFloat(liveSendMsgIv, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleYAnimator.setDuration(2000);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleXAnimator.start();
        scaleYAnimator.start();
    }
    private void stopBreathAnimation() {
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }
        // Cancel leaves the view at whatever scale it had reached, so the scale is reset to 1.0 to
        // keep the icon from staying enlarged while paused.
        if (liveSendMsgIv != null) {
            liveSendMsgIv.setScaleX(1.0f);
            liveSendMsgIv.setScaleY(1.0f);
        }
    }

    /**
     * Reads all inputs from the launching intent, and each string extra is null when absent. The
     * ViewModel is obtained from a ViewModelProvider scoped to this activity.
     */
    @Override
    public void initParams() {
        liveId = getIntent().getStringExtra("LIVEID");
        title = getIntent().getStringExtra("TITLE");
        mcuid = getIntent().getStringExtra("MCUID");
        name = getIntent().getStringExtra("NAME");
        avatar = getIntent().getStringExtra("AVATAR");
        cover = getIntent().getStringExtra("COVER");
        stopLiveBean = (StopLiveBean) getIntent().getSerializableExtra("LIVE_DATA");
        Serializable serializable = getIntent().getSerializableExtra("avatarDecoration");
        if(serializable!=null){
            avatarDecoration = (AvatarDecoration) serializable;
        }

        viewModel = new ViewModelProvider(this,new LiveViewModel.Factory(getApplication())).get(LiveViewModel.class);

    }
    /**
     * Binds views and registers listeners only; nothing from stopLiveBean is shown here, because
     * that happens in loadData.
     */
    @Override

    public void initViews(View v) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_mclive_data_close");
                onBackPressed();
            }
        });
        findViewById(R.id.errorTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both log uploads are keyed by the live id, so a tap on the error text sends the
                // logs for this broadcast.
                LiveUtil.uploadMeicamLogFile(mContext, liveId);
                LiveUtil.uploadLogFile(mContext, liveId);
            }

        });
        rrivHeader = findViewById(R.id.rrivHeader);
        tvName = findViewById(R.id.tvName);
        tvDuration = findViewById(R.id.tvDuration);

        tvUserCount = findViewById(R.id.tvUserCount);

        tvCommentCount = findViewById(R.id.tvCommentCount);

        tvGroupCount = findViewById(R.id.tvGroupCount);
        etInput = findViewById(R.id.etInput);
        brokerageLl = findViewById(R.id.brokerageLl);
        brokerageTv = findViewById(R.id.brokerageTv);
        redPackTv = findViewById(R.id.redPackTv);
        giftCountTv = findViewById(R.id.giftCountTv);
        viewerCountTv = findViewById(R.id.viewerCountTv);
        fanCountTv = findViewById(R.id.fanCountTv);
        sendGiftCountTv = findViewById(R.id.sendGiftCountTv);
        sendRedPackLl = findViewById(R.id.sendRedPackLl);
        changeTv = findViewById(R.id.changeTv);
        liveSendMsgIv = findViewById(R.id.liveSendMsgIv);
        etInput.addTextChangedListener(new MaxTextWatcher(etInput, "谢谢你来直播间捧场哦",300));


        initGiftView();
        liveSendMsgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so whatever the user edited after the prefill or
                // a change tap is what gets sent.
                String text = etInput.getText().toString();
                // Empty input shows a prompt toast and returns before the event is logged or the
                // check starts.
                if (TextUtils.isEmpty(text)) {
                    AppToast.showShortText(mContext, "请输入您要发送的话");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_live_closethank_click");
                etInput.startCheckingForbiddenWords(text);
                etInput.setPageFrom("直播结束-私信感谢");
                etInput.setSourceType(26);
                etInput.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                        @Override
                        public void onCheckingForbiddenWordsSuccess() {
                            super.onCheckingForbiddenWordsSuccess();
                            // The id is sent as an int, so only non-empty all-digit strings reach
                            // Integer.parseInt. For any other id the success callback does
                            // nothing.
                            if (!TextUtils.isEmpty(liveId) && liveId.matches("\\d+")) {
                                viewModel.sendLiveDataThanksMsg(mContext, Integer.parseInt(liveId), text);
                            }
                        }

                });
            }
        });

        // Observed with this activity as the lifecycle owner, so updates arrive only while it is
        // at least started. An empty or null result produces no toast.
        viewModel.getLiveDataSendThanksObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)){
                    AppToast.showCustomText1(mContext, "发送私信成功");
                }
            }
        });

    }


    @Override
    public Object layout() {
        return R.layout.activity_live_data;
    }

    /**
     * Fills the summary from stopLiveBean. It must run after initViews, because it writes to the
     * views and the adapter bound there.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void loadData() {

        rrivHeader.with().setAvatar(avatar).build();
        tvName.setText(name);
        // A difference under 60 is shown with the seconds format, e.g. 45 stays 45. Longer ones
        // are rounded up to whole minutes: 125 / 60 = 2.08, and the ceiling gives 3.
        if (stopLiveBean.endTime - stopLiveBean.startTime < 60) {
            tvDuration.setText(String.format("%d秒", stopLiveBean.endTime - stopLiveBean.startTime));
        } else {
            int ceilTime = (int)Math.ceil((float)(stopLiveBean.endTime - stopLiveBean.startTime) / 60);
            tvDuration.setText(String.format("%d分钟", ceilTime));
        }
        setCount(tvUserCount,stopLiveBean.popularity);
        setCount(tvCommentCount,stopLiveBean.commentNum);
        setCount(tvGroupCount,stopLiveBean.groupJoinNum);
        viewerCountTv.setText(String.valueOf(stopLiveBean.viewPeopleNum));
        sendGiftCountTv.setText(String.valueOf(stopLiveBean.giftPeopleNumber));
        fanCountTv.setText(String.valueOf(stopLiveBean.fandomNumber));

        // The commission row is hidden when the value is 0. Otherwise it shows the value converted
        // by ToolsUtils.changeF2Y and opens the goods order page for this live.
        if (stopLiveBean.goodsOrderBrokerage == 0) {
            brokerageLl.setVisibility(View.GONE);
        } else {
            brokerageLl.setVisibility(View.VISIBLE);
            brokerageTv.setText(ToolsUtils.changeF2Y(stopLiveBean.goodsOrderBrokerage));
            brokerageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_data_sku_unit");
                    ARouter.getInstance().build("/app/LiveGoodsOrderActivity").withString("liveId",liveId).navigation(mContext);
                }
            });
        }

        // The red packet row follows the same zero rule, and its exposure event is logged only
        // when the row is shown.
        if (stopLiveBean.bonusTotal == 0) {
            sendRedPackLl.setVisibility(View.GONE);
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mclive_data_redpacket_exposure");
            sendRedPackLl.setVisibility(View.VISIBLE);
            redPackTv.setText(String.format("%d", stopLiveBean.bonusTotal));
            sendRedPackLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_data_redpacket_click");
                    ARouter.getInstance().build("/app/LiveBonusRecordActivity").withString("liveId",liveId).navigation(mContext);
                }
            });
        }
        if (tvLiveStopGiftNum!=null){
            tvLiveStopGiftNum.setText(stopLiveBean.giftPointNum);
            giftCountTv.setText(String.valueOf(stopLiveBean.giftPointNum));
        }
        // The top-sender list from getTop3List is reversed in place before display, so its last
        // entry appears first in the overlapping row. With no top senders the adapter gets an
        // empty list, so no stale items remain.
        if (adapter!=null && stopLiveBean.getTop3List() !=null && !stopLiveBean.getTop3List().isEmpty()){
            ArrayList<StopScoredEntity> dataList = stopLiveBean.getTop3List();
            try {
                Collections.reverse(dataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setDataList(dataList);
        }else {
            adapter.setDataList(new ArrayList<StopScoredEntity>());
        }
        // Prefills the input once with a random thank-you line. changeTv lets the user draw
        // another, which can repeat the current one because each pick is independent.
        if (stopLiveBean!=null && stopLiveBean.thankMessage!=null && !stopLiveBean.thankMessage.isEmpty()){
            String text = getRandomMessage();
            if (text!=null){
                etInput.setText(text);
            }
        }
        changeTv.setOnClickListener(v -> {
            String text = getRandomMessage();
            if (text!=null){
                etInput.setText(text);
            }
        });
    }

    @Override
    public void onPause() {
        // The animation stops before super.onPause and restarts in onResume, so the infinite
        // animators run only while the screen is in the foreground.
        stopBreathAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBreathAnimation();
    }

    /**
     * The page exposure event is logged on each start and the leave event on each stop, so
     * returning from another screen counts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        //页面曝光
        MobAgentUtils.addAgent(mContext,"xqd_page_mclive_data");
    }

    @Override
    public void onStop(){
        //页面停留时间结束
        MobAgentUtils.addAgent(mContext,"xqd_leftpage_mclive_data");
        super.onStop();
    }


}
