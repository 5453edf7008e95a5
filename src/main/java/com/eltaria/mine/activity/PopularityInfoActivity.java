/*
 * Shows the signed-in user's popularity screen: a line chart of recent daily popularity levels,
 * the current level or boost progress, a list of purchasable popularity cards, a profile-score
 * panel and a marquee of entries. Data comes from separate network requests whose results are
 * applied on the main thread. Home data fills the chart, status text and card list. Marquee data
 * sets phaseNumber, which gates the per-item "shown" reports. Buying a card calls the purchase
 * endpoint and then re-fetches home and info data; a specific error code instead opens a pay
 * dialog that re-fetches after payment.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.bean.PopularityMarqueeBean;
import com.eltaria.bean.UserDataScoreBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.mine.adapter.PopularityCardAdapter;
import com.eltaria.mine.chat.LineChatValueFormatter;
import com.eltaria.mine.chat.LineCustomMarkerView;
import com.eltaria.mine.entity.PopularityHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.PopularityPayDialog;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.PopularityMarqueeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Routed screen. Clicks on the back button, the profile action button and both close icons all go
 * to onClick through this class.
 */
@Route(path = "/app/PopularityInfoActivity")
public class PopularityInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Card kinds passed to buyPopularity as cardType; they choose the analytics event and toast
     * text for success and failure. Any other value gets neither.
     */
    public static final int CARD_POPULARITY_TYPE = 1;
    public static final int SUPER_CARD_POPULARITY_TYPE = 2;
    public static final int BUY_POPULARITY_MONTH_TYPE = 3;
    public static final int BUY_SUPER_POPULARITY_MONTH_TYPE = 4;

    private TextView backTv;
    private ConstraintLayout profileScoreCl;
    private ImageView iconIv;
    private TextView scoreTitleTv;
    private TextView scoreDescTv;
    private TextView perfectTv;

    private ImageView popularityEmojiIv;
    private LineChart lineChart;
    private TextView levelTipTv;
    private TextView exposuresNumberTv;
    private TextView excessTv;
    private LinearLayout exposureLl;
    private LinearLayout popularityCardNumLl;
    private TextView surplusCardTv;
    private TextView buyDescTv;
    private RecyclerView popularityCardRv;
    private TextView propluarIntroTv;
    private PopularityCardAdapter popularityCardAdapter;
    private ImageView profileUpCloseIv;
    private ImageView profileScoreCloseIv;
    /**
     * Card most recently tapped in the adapter. buyPopularity and the pay dialog read its type and
     * money, so it must be set before checkBuyCardCondition runs.
     */
    private PopularityHomeBean.PopularityCardBean rootPopularityCardBean;
    private PopularityMarqueeView popularityMarqueeView;
    /**
     * Marquee item ids already reported through barrageClose, so each id is reported at most once
     * per activity instance.
     */
    private HashSet<Integer> marqueeHashSet = new HashSet<>();
    /**
     * Marquee phase from the server. It stays -1 until loadMarqueeData succeeds, and exposures
     * seen before that are dropped rather than reported.
     */
    private int phaseNumber = -1;

    @Override
    public Object layout() {
        return R.layout.layout_popularity_home;
    }

    @Override
    public void loadData() {
        // The two requests are independent; their callbacks can arrive in either order.
        getPopularityHomeData();
        loadMarqueeData();
    }

    @Override
    public void initViews(View view) {
        // Hides the base title bar so the layout's own backTv acts as the back control.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        backTv = (TextView) findViewById(R.id.backTv);
        popularityEmojiIv = (ImageView) findViewById(R.id.popularityEmojiIv);
        levelTipTv = (TextView) findViewById(R.id.levelTipTv);
        exposuresNumberTv = (TextView) findViewById(R.id.exposuresNumberTv);
        excessTv = (TextView) findViewById(R.id.excessTv);
        lineChart = (LineChart) findViewById(R.id.chart);
        exposureLl = (LinearLayout) findViewById(R.id.exposureLl);
        popularityCardNumLl = (LinearLayout) findViewById(R.id.popularityCardNumLl);
        surplusCardTv = (TextView) findViewById(R.id.surplusCardTv);
        buyDescTv = (TextView) findViewById(R.id.buyDescTv);
        propluarIntroTv = (TextView) findViewById(R.id.propluarIntroTv);

        profileScoreCl = (ConstraintLayout) findViewById(R.id.profileScoreCl);
        iconIv = (ImageView) findViewById(R.id.iconIv);
        scoreTitleTv = (TextView) findViewById(R.id.scoreTitleTv);
        scoreDescTv = (TextView) findViewById(R.id.scoreDescTv);
        perfectTv = (TextView) findViewById(R.id.perfectTv);
        profileUpCloseIv = (ImageView) findViewById(R.id.profileUpCloseIv);
        profileScoreCloseIv = (ImageView) findViewById(R.id.profileScoreCloseIv);
        profileScoreCloseIv.setOnClickListener(this);
        profileUpCloseIv.setOnClickListener(this);
        popularityMarqueeView = (PopularityMarqueeView) findViewById(R.id.popularityMarqueeView);
        // Called when the marquee reports an item as exposed. Null items and exposures before
        // phaseNumber is known are ignored without being recorded, so the same id can still be
        // reported once the phase arrives.
        popularityMarqueeView.setOnItemExposureListener(popularityMarquee -> {
            if (popularityMarquee == null) {
                return;
            }
            if (phaseNumber == -1) {
                return;
            }
            // The set check makes repeated exposures of one id (for example a looping marquee)
            // send only one barrageClose request.
            if (!marqueeHashSet.contains(popularityMarquee.getId())) {
                marqueeHashSet.add(popularityMarquee.getId());
                barrageClose(popularityMarquee.getId());
            }
        });

        backTv.setOnClickListener(this);
        perfectTv.setOnClickListener(this);

        // HTML text so part of the intro can be colored inline with a font tag.
        propluarIntroTv.setText(Html.fromHtml("人气推荐增加会受我的资料、动态完整度，丰富度影响，您可以去<font color='#ff7011'>完善信息、发布动态、更新相册</font>"));

        popularityCardRv = (RecyclerView) findViewById(R.id.popularityCardRv);
        popularityCardRv.setLayoutManager(new LinearLayoutManager(mContext));
        popularityCardAdapter = new PopularityCardAdapter(mContext);
        popularityCardRv.setAdapter(popularityCardAdapter);
        // The adapter hands back the tapped card; it is stored first because checkBuyCardCondition
        // and buyPopularity read rootPopularityCardBean rather than the argument.
        popularityCardAdapter.setOnBuyClickListener(cardBean -> {
            rootPopularityCardBean = cardBean;
            checkBuyCardCondition(cardBean.getType());
        });
    }

    /**
     * Fetches marquee entries off the main thread and delivers them on it. On success it records
     * the phase and starts the marquee only when the list has entries.
     */
    public void loadMarqueeData() {
        //获取人气榜数据
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchPopularityMarqueeData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<PopularityMarqueeBean>(mContext) {
            @Override
            public void onSuccess(PopularityMarqueeBean data) throws Exception {
                if (data == null) {
                    return;
                }
                // Stored even when the list is empty, so later exposure reports carry the current
                // phase.
                phaseNumber = data.getPhase_number();
                // getList() is dereferenced without a null check, so the response must always
                // carry a list, possibly empty.
                if (!data.getList().isEmpty()) {
                    popularityMarqueeView.initMarqueeView(mContext, data.getList());
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                // Only positive error numbers produce a toast; the returned boolean is true in the
                // same cases.
                if (errorNo > 0) {
                    AppToast.showShortText(mContext, errorMsg);
                }
                return errorNo > 0;
            }
        });
    }

    /**
     * 标记已弹
     */
    public void barrageClose(int mTempId) {
        // Reports a marquee item as shown for the current phase. The success body is empty, and
        // errors are not shown to the user.
        RetrofitManager.getRetrofit().create(IAppApi.class).barrageClose(phaseNumber, mTempId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String data) {
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                return errorNo > 0;
            }
        });
    }

    /**
     * 初始化线形图
     */
    public void initLineChart(List<String> dateValueList, List<Integer> wpValueList) {
        // Builds a static chart: touch, drag, scale and zoom are off, and the legend, description
        // and right axis are hidden. Only the X axis labels and the line are visible.
        // dateValueList and wpValueList are read index by index, so they must be the same length.
        lineChart.setNoDataText("暂无数据");
        lineChart.setDrawGridBackground(false);
        //先关闭一下chart的触摸事件
        lineChart.setTouchEnabled(false);
        // 设置描述文本
        lineChart.getDescription().setEnabled(false);
        //右侧设置不显示
        lineChart.getAxisRight().setEnabled(false);
        //可否拖拽
        lineChart.setEnabled(false);
        lineChart.setDragEnabled(false);
        //可否缩放
        lineChart.setScaleEnabled(false);
        //是否双指缩放
        lineChart.setPinchZoom(false);
        //是否启用双击放大
        lineChart.setDoubleTapToZoomEnabled(false);
        //设置图例
        Legend legend = lineChart.getLegend();
        //不显示图例
        legend.setEnabled(false);

        lineChart.setExtraBottomOffset(20);

        // At most six X units are visible at once.
        lineChart.setVisibleXRangeMaximum(6);

        // The marker receives the same date list as the X formatter, so the highlighted point's
        // popup can use that point's date.
        MarkerView mv = new LineCustomMarkerView(mContext, R.layout.custom_line_chart_marker_view, dateValueList);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        //X轴设定
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6, false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setTextSize(14f);
        xAxis.setTypeface(Typeface.DEFAULT_BOLD);
        // The formatter maps each X value back to a label from dateValueList; X values start at 1,
        // not 0.
        xAxis.setValueFormatter(new LineChatValueFormatter(dateValueList));

        //Y轴(左边)
        YAxis leftAxis = lineChart.getAxisLeft();
        // The fixed 0..4 range leaves headroom above and below levels 1 to 3, which setLeveText
        // treats as the known levels.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(4f);
        xAxis.setLabelCount(4, false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        //不绘制标签
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.BLACK);
        //限制线
        LimitLine limitLine = new LimitLine(2);//需要限制的Y坐标点
        limitLine.setLineColor(Color.parseColor("#4D4D4D"));
        limitLine.setLineWidth(1f);//线宽
        //一个长度+空格的长度
        limitLine.enableDashedLine(10f, 10f, 0f);//开启虚线
        leftAxis.addLimitLine(limitLine);

        // Each level becomes an Entry at x = i + 1, so seven days give points at x = 1..7.
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < wpValueList.size(); i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i + 1, wpValueList.get(i)));
        }

        LineDataSet dataSet = new LineDataSet(entries, "Label");
        dataSet.setColor(Color.parseColor("#FAAB0C"));
        dataSet.setLineWidth(3f);
        dataSet.setCircleRadius(6f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        List<Integer> colorList = new ArrayList<>();

        // One circle color per point: every point but the last uses the line color, and the last
        // point gets a distinct red. With three values the colors are yellow, yellow, red.
        for (int i = 0; i < wpValueList.size(); i++) {
            if (i == wpValueList.size() - 1) {
                colorList.add(Color.parseColor("#FA4013"));
            } else {
                colorList.add(Color.parseColor("#FAAB0C"));
            }
        }
        dataSet.setCircleColors(colorList);

        LineData lineData = new LineData(dataSet);
        //设置数据
        lineChart.setData(lineData);
        // Highlights the point at x = size, which is the last entry because X starts at 1; with
        // seven values it highlights x = 7, so the marker shows on the latest day.
        lineChart.highlightValue(wpValueList.size(), 0);
        //刷新
        lineChart.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from every view registered in initViews.
        switch (view.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.perfectTv:
                // Takes the same check as setPopularityScoreInfo's "incomplete profile" branch, so
                // the button opens the profile-completion screen when that branch showed the
                // panel, and otherwise opens the score-improvement screen.
                if (UserPopularityInfoUtils.checkInfoProgress()) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_information_card");
                    ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_score_card");
                    ARouter.getInstance().build("/app/PopularityCompleteActivity").navigation();
                }
                break;
            case R.id.profileUpCloseIv:
            // Either close icon hides the whole score panel.
            case R.id.profileScoreCloseIv:
                profileScoreCl.setVisibility(View.GONE);
                profileScoreCloseIv.setVisibility(View.GONE);
                /**
                 * 设置为true不在显示
                 */
                SpManager.getUserInstance().putBoolean(SpContants.V7200_TODAY_SHOW_POPULARITY_SCORE, true);
                MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_score_card_close");
                break;
        }
    }

    public void getPopularityHomeData() {
        // Loads the home payload and applies it in this order: chart from the daily list, buy
        // description, level or boost status, then the card list.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchPopularityHomeData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<PopularityHomeBean>(mContext) {
            @Override
            public void onSuccess(PopularityHomeBean data) throws Exception {
                if (data == null) {
                    return;
                }
                // Splits the daily list into parallel day and level lists, because initLineChart
                // takes the labels and values separately.
                if (!data.getList().isEmpty()) {
                    //人气曲线图
                    List<String> dayList = new ArrayList<>();
                    List<Integer> levelList = new ArrayList<>();
                    for (int i = 0; i < data.getList().size(); i++) {
                        dayList.add(data.getList().get(i).getDay());
                        levelList.add(data.getList().get(i).getLevel());
                    }
                    initLineChart(dayList, levelList);
                }
                //购买描述
                if (data.getNum() > 0) {
                    buyDescTv.setVisibility(View.VISIBLE);
                    buyDescTv.setText(String.format("%s张人气卡使用中预估%s完成", String.valueOf(data.getNum()), DateTimeUtil.formatMinutes(data.getDuration())));
                } else {
                    buyDescTv.setVisibility(View.GONE);
                }
                // A positive exposure goal means a boost exists. In that case the status shows the
                // top emoji and green color instead of the plain level from setLeveText.
                if (data.getPopularity() != null && data.getPopularity().getGoal_exposure_num() > 0) {
                    //人气提升 有该值
                    popularityEmojiIv.setImageResource(R.mipmap.icon_popularity_3);
                    // After the boost stops, the level text from the daily list replaces the
                    // "rising" text. The green color set just below still overrides the color
                    // setLeveText chose.
                    if (data.getPopularity().getStop_time() > 0) {
                        //结束时间>0
                        setLeveText(data);
                    } else {
                        levelTipTv.setText("您的人气：提升中");
                    }
                    levelTipTv.setTextColor(Color.parseColor("#07C160"));
                    if (data.getPopularity().getExposure_num() > 0) {
                        //曝光数>0. 显示该布局
                        exposureLl.setVisibility(View.VISIBLE);
                        // The label word is chosen by stop_time: a finished word when it is
                        // positive, the rising word otherwise. The count follows it.
                        exposuresNumberTv.setText(String.format("%s推荐数：%d", (data.getPopularity().getStop_time() > 0 ? "完成" : "提升"), data.getPopularity().getExposure_num()));
                        if (data.getPopularity().getCompleteness() > 0) {
                            //完成度>0.显示该条
                            excessTv.setVisibility(View.VISIBLE);
                            // Completeness is a fraction scaled to a percent and rounded by %.0f;
                            // 0.25 becomes "25%" and 1.5 becomes "150%".
                            float s = data.getPopularity().getCompleteness() * 100;
                            excessTv.setText(String.format("(超额%.0f%%)", s));
                        }
                    }

                } else {
                    //人气数值
                    setLeveText(data);
                }
                //人气卡列表
                if (!data.getPopularityCard().isEmpty()) {
                    popularityCardAdapter.setDataList(data.getPopularityCard());
                }


            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                // Cancels the progress dialog because this request also runs after buyPopularity,
                // which shows one; a positive error number is shown as a toast and reported as
                // handled.
                ProgressDialog.cancel();
                if (errorNo > 0) {
                    AppToast.showShortText(mContext, errorMsg);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page-view event on every start, including returning from other screens.
        MobAgentUtils.addAgent(mContext, "xqd_show_popularity_page");
    }

    /**
     * Shows the level of the most recent day, the last item of the list, with a matching emoji,
     * text and color. Levels other than 1, 2 or 3 leave the views unchanged.
     */
    public void setLeveText(PopularityHomeBean data) {
        //设置人气等级
        if (data.getList().isEmpty()) {
            return;
        }
        // The list is in date order as used by the chart, so the last element is the latest day.
        PopularityHomeBean.ListBean lastBean = data.getList().get(data.getList().size() - 1);
        if (lastBean != null) {
            switch (lastBean.getLevel()) {
                case 1:
                    popularityEmojiIv.setImageResource(R.mipmap.icon_popularity_1);
                    levelTipTv.setText("您的人气：非常低");
                    levelTipTv.setTextColor(Color.parseColor("#F55F55"));
                    break;
                case 2:
                    popularityEmojiIv.setImageResource(R.mipmap.icon_popularity_2);
                    levelTipTv.setText("您的人气：比较一般");
                    levelTipTv.setTextColor(Color.parseColor("#1E1E1E"));
                    break;
                case 3:
                    popularityEmojiIv.setImageResource(R.mipmap.icon_popularity_3);
                    levelTipTv.setText("您的人气：比较高");
                    levelTipTv.setTextColor(Color.parseColor("#07C160"));
                    break;
            }
        }
    }

    /**
     * 检查是否可以买卡
     */
    public void checkBuyCardCondition(int cardType) {
        // A positive stored SHOW_IN_RECOMMEND_LIST value blocks buying and shows a toast pointing
        // the user to settings.
        if (UserConfig.getInstance().getInt("SHOW_IN_RECOMMEND_LIST") > 0) {
            AppToast.showCustomText1(mContext, "您当前关闭了曝光展示权限，请到设置打开后再购买");
            return;
        }
        // Both arguments come from the same tapped card: the adapter passed cardBean.getType() and
        // stored cardBean, so popularityCardType and cardType are equal here.
        if (rootPopularityCardBean != null) {
            buyPopularity(rootPopularityCardBean.getType(), cardType);
        }
    }

    /**
     * 购买人气卡
     */

    public void buyPopularity(int popularityCardType, int cardType) {
        // Shows a blocking progress dialog; the success and error paths each cancel it.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IAppApi.class).buyPopularity(popularityCardType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String data) throws Exception {
                ProgressDialog.cancel();
                // Resets two stored close-status flags to 0 after a successful purchase, before
                // the UI refresh.
                SpManager.getUserInstance().putInt(SpContants.V7100_POPULAR_CLOSE_STATUS, 0);
                SpManager.getUserInstance().putInt(SpContants.V7100_FINISH_POPULAR_CLOSE_STATUS, 0);
                switch (cardType) {
                    case CARD_POPULARITY_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_card", new Pair<>("ifbuy", "购买成功"));
                        AppToast.showCustomText1(mContext, "获得人气卡使用成功");
                        break;
                    case SUPER_CARD_POPULARITY_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_supercard", new Pair<>("ifbuy", "购买成功"));
                        AppToast.showCustomText1(mContext, "获得超级人气卡使用成功");
                        break;
                    case BUY_POPULARITY_MONTH_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_monthlycard", new Pair<>("ifbuy", "购买成功"));
                        AppToast.showCustomText1(mContext, "获得人气月卡使用成功");
                        break;
                    case BUY_SUPER_POPULARITY_MONTH_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_monthlysupercard", new Pair<>("ifbuy", "购买成功"));
                        AppToast.showCustomText1(mContext, "获得超级人气月卡使用成功");
                        break;
                }
                // Re-fetches the home screen and the shared popularity info so that the new card
                // state appears and dependent reminders can fire.
                getPopularityHomeData();
                getPopularityInfoData();

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                ProgressDialog.cancel();
                // Error 20002 opens the pay dialog for the stored card with its type, money and
                // cardType instead of showing the error text. The dialog's success listener
                // repeats the post-purchase refresh.
                if (errorNo == 20002) {
                    if (rootPopularityCardBean != null) {
                        PopularityPayDialog popularityPayDialog = new PopularityPayDialog();
                        popularityPayDialog.setPopularityCardId(rootPopularityCardBean.getType());
                        popularityPayDialog.setCardMoney(rootPopularityCardBean.getMoney());
                        popularityPayDialog.setCardType(cardType);
                        popularityPayDialog.setOnPaySuccessNextListener(() -> {
                            getPopularityHomeData();
                            getPopularityInfoData();
                        });
                        popularityPayDialog.show(getSupportFragmentManager(), "dialog");
                    }
                } else {
                    AppToast.showCustomText1(mContext, errorMsg);
                }
                // The failure event is recorded for every error, including the 20002 case that
                // leads on to payment.
                switch (cardType) {
                    case CARD_POPULARITY_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_card", new Pair<>("ifbuy", "购买失败"));
                        break;
                    case SUPER_CARD_POPULARITY_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_supercard", new Pair<>("ifbuy", "购买失败"));
                        break;
                    case BUY_POPULARITY_MONTH_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_monthlycard", new Pair<>("ifbuy", "购买失败"));
                        break;
                    case BUY_SUPER_POPULARITY_MONTH_TYPE:
                        MobAgentUtils.addAgent(mContext, "xqd_click_popularity_page_monthlysupercard", new Pair<>("ifbuy", "购买失败"));
                        break;
                }
                // Reports the error as handled only when its number is positive.
                return errorNo > 0;
            }
        });
    }

    public void getPopularityInfoData() {
        // Fetches the shared popularity info and caches it through UserPopularityInfoUtils, the
        // same cache that checkInfoProgress and setPopularityScoreInfo read.
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchPopularityInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<PopularityInfoBean>(mContext) {
            @Override
            public void onSuccess(PopularityInfoBean data) {
                if (data != null) {
                    UserPopularityInfoUtils.setPopularityInfoData(data);
                    // When isPopularity is 1 and isRecommend is 0, the post-purchase profile
                    // reminder dialog is shown.
                    if (data.getIsPopularity() == 1 && data.getIsRecommend() == 0) {
                        DialogManage.getInstance().showPostPurchaseProfileReminder(mContext);
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                return errorNo > 0;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the marquee's resources; the null check covers destruction before initViews
        // ran.
        if (popularityMarqueeView != null) {
            popularityMarqueeView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests user info on every resume so the score panel reflects changes made on the
        // profile screens opened from perfectTv.
        getUserInfo();
    }


    public void getUserInfo() {
        // Loads the current user's profile and passes its data score to setPopularityScoreInfo;
        // nothing happens when the response or the score is null.
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(UserInfoBean data) throws Exception {
                super.onSuccess(data);
                if (data != null && data.getDataScore() != null) {
                    setPopularityScoreInfo(data.getDataScore());
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                return errorNo > 0;
            }
        });
    }

    /**
     * Chooses how the score panel looks. Nothing changes until the popularity info cache is
     * filled. An incomplete profile always shows a fixed prompt, whatever the dismiss flag says.
     * Otherwise the score card appears only if the user has not dismissed it.
     */
    public void setPopularityScoreInfo(UserDataScoreBean userDataScoreBean) {
        /**
         * 获取今天是否关闭
         */
        boolean todayClose = SpManager.getUserInstance().getBoolean(SpContants.V7200_TODAY_SHOW_POPULARITY_SCORE, false);
        // Without cached popularity info the panel keeps whatever visibility it already had.
        if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
            if (UserPopularityInfoUtils.checkInfoProgress()) {
                //资料未完善
                profileScoreCl.setVisibility(View.VISIBLE);
                profileScoreCloseIv.setVisibility(View.GONE);
                scoreTitleTv.setText("您资料未完善");
                scoreDescTv.setText("无法使用人气卡");
                perfectTv.setText("去完善资料");
                MobAgentUtils.addAgent(mContext, "xqd_show_popularity_page_information_card");
            } else if (!todayClose) {
                //可以显示资料 &&!todayClose
                MobAgentUtils.addAgent(mContext, "xqd_show_popularity_page_score_card");
                profileScoreCl.setVisibility(View.VISIBLE);
                if (userDataScoreBean != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconIv.getLayoutParams();
                    // At a score of 86 or more, a compact layout is used: a 24dp icon, the small
                    // close icon, and no description or action button. Below 86, a 44dp icon, the
                    // large close icon, a description and a "raise" button are shown.
                    if (userDataScoreBean.getScore() >= 86) {
                        layoutParams.height = ScreenUtils.dip2px(mContext, 24f);
                        layoutParams.width = ScreenUtils.dip2px(mContext, 24f);
                        profileScoreCloseIv.setVisibility(View.GONE);
                        profileUpCloseIv.setVisibility(View.VISIBLE);
                        scoreDescTv.setVisibility(View.GONE);
                        perfectTv.setVisibility(View.GONE);
                        // Score and its name are shown plainly here; only the low-score branch
                        // colors the number.
                        scoreTitleTv.setText(String.format("资料得分:%d分 (%s)", userDataScoreBean.getScore(), userDataScoreBean.getName()));
                    } else {
                        layoutParams.height = ScreenUtils.dip2px(mContext, 44);
                        layoutParams.width = ScreenUtils.dip2px(mContext, 44f);
                        profileUpCloseIv.setVisibility(View.GONE);
                        profileScoreCloseIv.setVisibility(View.VISIBLE);
                        scoreDescTv.setVisibility(View.VISIBLE);
                        perfectTv.setVisibility(View.VISIBLE);
                        String text = String.format("资料得分:%d分 (%s)", userDataScoreBean.getScore(), userDataScoreBean.getName());
                        SpannableString spannableString = new SpannableString(text);
                        int scoreIndex = text.indexOf(String.valueOf(userDataScoreBean.getScore()));
                        // The colored span runs from the score's first digit through one extra
                        // character, the unit after it. For a score of 72 in "资料得分:72分 (...)", the
                        // index is 5 and the end is 5 + 2 + 1 = 8, so "72分" is colored. indexOf
                        // finds the score because the prefix contains no digits.
                        int scoreLength = scoreIndex + String.valueOf(userDataScoreBean.getScore()).length() + 1;
                        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(Color.parseColor("#FF215D"));
                        spannableString.setSpan(foreColorSpan, scoreIndex, scoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        scoreTitleTv.setText(spannableString);
                        scoreDescTv.setText(userDataScoreBean.getDesc());
                        perfectTv.setText("去提高");
                    }
                    // Applies the resized params in both branches so the icon size change takes
                    // effect.
                    iconIv.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
