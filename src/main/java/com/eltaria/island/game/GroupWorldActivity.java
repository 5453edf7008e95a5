/*
 * Shows one chat group's progress on a shared world map. It loads the group's map data, fills the
 * map header, station, rank and contribution views, and opens the task and prompt dialogs.
 * loadData calls fetchDataInfo(0), and each success goes to updateUI. updateUI stores the response
 * in groupWorldMainBean and then calls fetchRankUserList for the map id the response reports.
 * Click handlers, the map picker, the broadcast receiver and the dialogs all read that shared
 * bean. The map picker and the arrival broadcast call fetchDataInfo again, which repeats the same
 * path for another map or after a station is reached.
 */
package com.eltaria.island.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.live.util.V8000LiveGiftDialogUtil;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@Route(path = "/app/GroupWorldActivity")
public class GroupWorldActivity extends BaseActivity {

    /**
     * onActivityResult only acts on results that carry this request code.
     */
    public static final int REQUEST_CODE_SELECT_USERS = 1001;
    /**
     * gid comes from the launching intent in initParams. gName starts empty and is replaced by the
     * group name from each response that has a currentGroup; click handlers read it when they run.
     */
    private String gid, gName = "";

    private AppBarLayout scrollAppbar;
    private ViewGroup selectMapCl;
    private RecyclerView selectMapRv;

    private GroupWorldTopView groupWorldTopView;
    private TextView rankTitleTv;
    private ImageView stationIv, arriveIv;
    private TextView stationNameTv;
    private Group nextStationGroup;
    private TextView nextStationValueTv;
    private ImageView nextTreasureIv;
    private TextView currentStationValueTv;
    private ImageView wordTaskIv, wordThiefIv, wordBananaIv;
    private TextView contributeTitleTv, contributeRankTv, rewardTitleTv;

    private ViewGroup rankUserCl;
    private CircleImageView rankAvatarIv;
    private TextView rankNameTv, expValueTv;
    private RecyclerView rankRv;

    private TextView rankNumTv;
    private ViewGroup tableTitleLl;
    private TextView emptyRankTv;

    private Group stolenGroup;
    private ImageView stolenIv, stolenUnreadIv;

    private GroupWorldRankUserAdapter groupWorldRankUserAdapter;
    private GroupWorldSelectAdapter groupWorldSelectAdapter;

    /**
     * The latest map response, or null until the first fetch succeeds. Handlers that can fire
     * earlier either guard against null or pass it on as it is.
     */
    private GroupWorldMainBean groupWorldMainBean;
    /**
     * Kept from the last task-button click so onActivityResult can return the member selection to
     * the same builder.
     */
    private GameWorldTaskDialogManage.Builder taskDialogBuilder;
    /**
     * Set by the arrival broadcast just before a refetch. openTreasure then shows the station
     * dialog even if one was already shown today, and clears the flag.
     */
    private boolean arrivedStation = false;
    /**
     * Read from the launching intent. It is cleared after the prompt has been shown once.
     */
    private boolean showBananaDialog = false;

    /**
     * Pass 0 on the first load. The rank list is then requested for data.currentMapId from the
     * response, not for the mapId sent here.
     */
    private void fetchDataInfo(int mapId) {
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // updateUI can touch views.
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .getGroupWorldInfo(gid, mapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupWorldMainBean>(mContext) {
                    @Override
                    public void onSuccess(GroupWorldMainBean groupWorldMainBean) throws Exception {
                        super.onSuccess(groupWorldMainBean);
                        updateUI(groupWorldMainBean);
                        // Chained after updateUI so the ranking always matches the map the screen
                        // now shows.
                        fetchRankUserList(groupWorldMainBean.currentMapId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Errors get only the base consumer's handling. The screen keeps whatever
                        // it showed before.
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Fills the current user's row and the member list through updateRankUserUI.
     */
    private void fetchRankUserList(int mapId) {
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .getGroupWorldRankUserList(gid, mapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupWorldRankUserMainBean>(mContext) {
                    @Override
                    public void onSuccess(GroupWorldRankUserMainBean groupWorldRankUserMainBean) throws Exception {
                        super.onSuccess(groupWorldRankUserMainBean);
                        updateRankUserUI(groupWorldRankUserMainBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Returns null for null data, a null or empty map list, or no entry whose id equals
     * currentMapId. Callers treat null the same as a map that is not in status 2.
     */
    private GroupWorldMainBean.AllMap getCurrentMap(GroupWorldMainBean data) {
        if (data != null && data.allMap != null && !data.allMap.isEmpty()) {
            for (GroupWorldMainBean.AllMap item : data.allMap) {
                if (item.id == data.currentMapId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first station whose mark is 1, or null if there is none.
     */
    private GroupWorldMainBean.Stations getCurrentStation(GroupWorldMainBean data) {
        for (GroupWorldMainBean.Stations item : data.stations) {
            if (item.mark == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Values below 10000, negatives included, are returned unchanged. Larger values are divided by
     * 10000 and cut, not rounded, to two decimals. Trailing zeros are then dropped and the unit
     * word is added. For example, 123456 becomes "12.34w", 125000 becomes "12.5w", 120000 becomes
     * "12w", and 19999 becomes "1.99w" rather than "2w".
     */
    public static String getTenThousandOfANumber(long num, String word) {
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            //指定输出格式
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            //对除结果进行格式化
            String numRes = decimalFormat.format(num / 10000.0);
            String[] numbers = numRes.split("\\.");
            if ("00".equals(numbers[1])) {
                return numbers[0] + word;
            } else if ('0' == numbers[1].charAt(1)) {
                return numbers[0] + "." + numbers[1].charAt(0) + word;
            } else {
                return numRes + word;
            }
        }
    }

    /**
     * Works on a reversed copy, so it returns the last station with status 1 while the shared
     * stations list keeps its order.
     */
    private GroupWorldMainBean.Stations getTreasureStation(GroupWorldMainBean data) {
        List<GroupWorldMainBean.Stations> treasureStations = new ArrayList<>(data.stations);
        Collections.reverse(treasureStations);
        for (GroupWorldMainBean.Stations item : treasureStations) {
            if (item.status == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the station dialog automatically at most once per calendar day, using the date saved
     * under "open_treasure_date". An arrival broadcast bypasses that check. Only non-arrival
     * openings record today's date, so an arrival does not use up the daily showing.
     */
    private void openTreasure(GroupWorldMainBean data) {
        GroupWorldMainBean.Stations stations = getTreasureStation(data);
        if (stations != null) {
            if (arrivedStation || !DateUtil.getCurrentDate().equals(SpManager.getUserInstance().getString("open_treasure_date"))) {
                new GameWorldTaskDialogManage.Builder()
                        .with(mContext)
                        .setName(gName)
                        .setMapId(data.currentMapId)
                        .setGid(gid)
                        .setGroupWorldMainBean(groupWorldMainBean)
                        .checkGameWorldStationStatus(stations);

                if (!arrivedStation) {
                    SpManager.getUserInstance().putString("open_treasure_date", DateUtil.getCurrentDate());
                } else {
                    arrivedStation = false;
                }
            }
        }
    }

    /**
     * Lists the maps in a copy with the current map moved to the top. For ids [3, 5, 8] with
     * current map 5, the order becomes [5, 3, 8].
     */
    private void showSelectMapView() {
        List<GroupWorldMainBean.AllMap> dataList = new ArrayList<>(groupWorldMainBean.allMap);
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == groupWorldMainBean.currentMapId) {
                // remove(i) returns the element, so it is moved to the front in one step. The
                // break stops the loop because the indexes shift after the move.
                dataList.add(0, dataList.remove(i));
                break;
            }
        }
        groupWorldSelectAdapter.setDataList(dataList);
        selectMapCl.setVisibility(View.VISIBLE);
        // Tapping outside the list closes the panel without changing the map.
        selectMapCl.setOnClickListener(v -> selectMapCl.setVisibility(View.GONE));
        groupWorldSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GroupWorldMainBean.AllMap allMap = groupWorldSelectAdapter.getDataList().get(position);
                // Picking the current map, or a null entry, only closes the panel.
                if (allMap == null || allMap.id == groupWorldMainBean.currentMapId) {
                    selectMapCl.setVisibility(View.GONE);
                    return;
                }
                // A map in status 1 cannot be opened. A toast names it and the panel stays open.
                if (allMap.status == 1) {
                    AppToast.showCustomText1(mContext, String.format("下一站-%s，蓄势待发", allMap.name));
                    return;
                }
                selectMapCl.setVisibility(View.GONE);
                // Loading another map goes through the same path as the first load, including the
                // rank refetch.
                fetchDataInfo(allMap.id);
            }
        });
    }

    /**
     * 更新群相关信息
     */
    private void updateCurrentGroup(GroupWorldMainBean.CurrentGroup data) {
        // Group experience in the ten-thousand format, for example 35000 is shown as "3.5w".
        currentStationValueTv.setText(getTenThousandOfANumber(data.exp, "w"));
    }

    /**
     * Builds "label, rank, unit, link" with fixed offsets. The label is the first 6 characters and
     * the unit text after the rank is 4 characters. Changing either literal means changing those
     * offsets as well.
     */
    private void updateGroupRank(GroupWorldMainBean data) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        String rankNum;
        // A negative rank means the group is outside the listed range and is shown as "100+".
        if (data.currentGroup.rank < 0) {
            rankNum = "100+";
        } else {
            rankNum = String.valueOf(data.currentGroup.rank);
        }
        spanText.append("本群排名: ").append(rankNum).append(" 名  ").append("查看群组总榜");
        spanText.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E1E1E")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For "100+", index is 3. The digits take characters 6 to 9 at 26sp, and the "+" takes
        // characters 9 to 10 at 18sp with its baseline moved.
        if (rankNum.contains("+")) {
            int index = rankNum.indexOf("+");
            spanText.setSpan(new AbsoluteSizeSpan(26, true), 6, 6 + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(18, true), 6 + index, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new V8000LiveGiftDialogUtil.BaselineAdjustedSpan(-0.15f), 6 + index, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // For rank 7, the number takes characters 6 to 7, the unit 7 to 11, and the link text
            // runs from 11 to the end.
            spanText.setSpan(new AbsoluteSizeSpan(26, true), 6, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new V8000LiveGiftDialogUtil.BaselineAdjustedSpan(-0.1f), 6, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD5944")), 6, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + rankNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(15, true), 6 + rankNum.length(), 6 + rankNum.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E1E1E")), 6 + rankNum.length(), 6 + rankNum.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 6 + rankNum.length(), 6 + rankNum.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(13, true), 6 + rankNum.length() + 4, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0070A9")), 6 + rankNum.length() + 4, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rankTitleTv.setText(spanText);
        // The other rank buttons call performClick on this view, so all of them share this
        // navigation.
        rankTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/GroupWorldRankActivity")
                        .withString("gid", gid)
                        .withString("gName", gName)
                        .withInt("currentMapId", groupWorldMainBean != null ? groupWorldMainBean.currentMapId : 0)
                        .navigation();
            }
        });
    }

    /**
     * Shows the gap to the next station, then offers the following station's dialog. The
     * next-station row is hidden if the current station is last or cannot be found in the list.
     */
    private void updateNexStation(GroupWorldMainBean.Stations nextStation) {
        nextStationValueTv.setText(getTenThousandOfANumber(nextStation.diff, "w"));
        // indexOf depends on how Stations defines equality, because the same object comes from
        // that list.
        int index = groupWorldMainBean.stations.indexOf(nextStation);
        if (index < 0 || index >= groupWorldMainBean.stations.size() - 1) {
            nextStationGroup.setVisibility(View.GONE);
        } else {
            nextStationGroup.setVisibility(View.VISIBLE);
            // index is captured when the listener is set. Each update replaces the listener, so it
            // points at the station after the one that is current now.
            nextTreasureIv.setOnClickListener(v -> {
                GroupWorldMainBean.Stations data = groupWorldMainBean.stations.get(index + 1);
                new GameWorldTaskDialogManage.Builder()
                        .with(mContext)
                        .setName(gName)
                        .setMapId(groupWorldMainBean.currentMapId)
                        .setGid(gid)
                        .setGroupWorldMainBean(groupWorldMainBean)
                        .checkGameWorldStationStatus(data);
            });

        }
    }

    /**
     * The user row is shown only when currentUser is present. Otherwise its visibility is left as
     * it was.
     */
    private void updateRankUserUI(GroupWorldRankUserMainBean data) {
        if (data != null && data.currentUser != null) {
            rankUserCl.setVisibility(View.VISIBLE);
            // A negative rank is shown as "-".
            rankNumTv.setText(data.currentUser.rank < 0 ? "-" : String.valueOf(data.currentUser.rank));
            GlideUtil.loadIcon(mContext, data.currentUser.avatar, rankAvatarIv);
            rankNameTv.setText(data.currentUser.nickname);
            expValueTv.setText(String.valueOf(data.currentUser.exp));
        }
        // With no list, the header is hidden and the empty text is shown. The method returns
        // before the adapter is touched.
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            tableTitleLl.setVisibility(View.GONE);
            emptyRankTv.setVisibility(View.VISIBLE);
            return;
        }
        tableTitleLl.setVisibility(View.VISIBLE);
        emptyRankTv.setVisibility(View.GONE);
        groupWorldRankUserAdapter.setDataList(data.getList());
    }

    /**
     * The bean must be stored first, because the map picker, next-station and rank handlers set up
     * below read the field, not the parameter.
     */
    private void updateUI(GroupWorldMainBean data) {
        if (data == null) {
            return;
        }
        groupWorldMainBean = data;

        groupWorldTopView.updateMapView(gid, gName, data, GroupWorldMapView.PAGE_TYPE_WORLD, new GroupWorldTopView.OnSelectMapListener() {
            @Override
            public void onSelectMap() {
                showSelectMapView();
            }
        });

        updateGroupRank(data);

        // The arrival icon and the next-station row are driven only by the station with mark 1.
        GroupWorldMainBean.Stations currentStation = getCurrentStation(data);
        if (currentStation != null) {
            GlideUtil.loadIcon(mContext, currentStation.img, stationIv);
            stationNameTv.setText(currentStation.name == null ? "" : currentStation.name);
            arriveIv.setVisibility(View.VISIBLE);
            //下一站
            updateNexStation(currentStation);
        } else {
            arriveIv.setVisibility(View.GONE);
        }

        if (data.currentGroup != null) {
            // gName is taken from the response so dialogs and rank navigation show the server's
            // current group name.
            gName = data.currentGroup.name;
            updateCurrentGroup(data.currentGroup);
        }

        if (data.currentGroup.rank >= 0) {
            // Same rank rule as the title: a negative rank is shown as 100+.
            contributeRankTv.setText(String.format("群组总榜第%s名 >", data.currentGroup.rank));
        } else {
            contributeRankTv.setText("群组总榜第100+名 >");
        }

        GroupWorldMainBean.AllMap allMap = getCurrentMap(groupWorldMainBean);
        // The steal entry appears only when the current map is in status 2. The red dot follows
        // stolenRedSpot.
        if (allMap != null && allMap.status == 2) {
            stolenGroup.setVisibility(View.VISIBLE);
            stolenUnreadIv.setVisibility(data.stolenRedSpot ? View.VISIBLE : View.GONE);
        } else {
            stolenGroup.setVisibility(View.GONE);
        }

        contributeRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankTitleTv.performClick();
            }
        });

        // On the first load after a launch that asked for it, and only if bananaProp is 1, the
        // prompt dialog's second tab is shown instead of the automatic station dialog. The flag is
        // then cleared, so later refreshes open stations as usual.
        if (showBananaDialog && data.bananaProp == 1) {
            showGameWorldPlayPromptDialog(2, 1);
            showBananaDialog = false;
        } else {
            openTreasure(data);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Registration uses this activity, so mContext must be an AppCompatActivity here.
        HuaweiStepParser.registerHuaweiAuth((AppCompatActivity) mContext);
        gid = getIntent().getStringExtra("gid");
        showBananaDialog = getIntent().getBooleanExtra("showBananaDialog", false);
        // Both actions are matched as the package name followed by the same suffixes passed to
        // register.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".refresh.group.world.treasure.refresh").equals(action)) {
                    // Redraws one station in the top view, using its position in the stored list.
                    // This is ignored until the first response has arrived.
                    if (groupWorldTopView != null && groupWorldMainBean != null) {
                        GroupWorldMainBean.Stations stations = (GroupWorldMainBean.Stations) intent.getSerializableExtra("data");
                        int index = groupWorldMainBean.stations.indexOf(stations);
                        groupWorldTopView.updateStation(index, stations);
                    }
                } else if ((mContext.getPackageName() + ".session.group.world.arrived.station").equals(action)) {
                    int arrivedStationId = intent.getIntExtra("arrivedStationId", 0);
                    int mapId = intent.getIntExtra("mapId", 0);
                    String reqGid = intent.getStringExtra("gid");
                    // Reacts only to arrivals on the map and group shown here. It sets
                    // arrivedStation before refetching so openTreasure skips the daily limit for
                    // this response.
                    if (groupWorldMainBean != null && groupWorldMainBean.currentMapId == mapId && TextUtils.equals(reqGid, gid)) {
                        arrivedStation = true;
                        fetchDataInfo(mapId);
                    }
                }
            }
        }, ".refresh.group.world.treasure.refresh",
                ".session.group.world.arrived.station");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        selectMapCl = view.findViewById(R.id.selectMapCl);
        selectMapRv = view.findViewById(R.id.selectMapRv);

        groupWorldTopView = view.findViewById(R.id.groupWordTopView);
        rankTitleTv = view.findViewById(R.id.rankTitleTv);
        stationIv = view.findViewById(R.id.stationIv);
        arriveIv = view.findViewById(R.id.arriveIv);
        stationNameTv = view.findViewById(R.id.stationNameTv);
        nextStationGroup = view.findViewById(R.id.nextStationGroup);
        nextStationValueTv = view.findViewById(R.id.nextStationValueTv);
        nextTreasureIv = view.findViewById(R.id.nextTreasureIv);
        currentStationValueTv = view.findViewById(R.id.currentStationValueTv);
        wordTaskIv = view.findViewById(R.id.wordTaskIv);
        wordThiefIv = view.findViewById(R.id.wordThiefIv);
        wordBananaIv = view.findViewById(R.id.wordBananaIv);
        contributeTitleTv = view.findViewById(R.id.contributeTitleTv);
        contributeRankTv = view.findViewById(R.id.contributeRankTv);
        rewardTitleTv = view.findViewById(R.id.rewardTitleTv);

        rankUserCl = view.findViewById(R.id.rankUserCl);
        rankAvatarIv = view.findViewById(R.id.rankAvatarIv);
        rankNameTv = view.findViewById(R.id.rankNameTv);
        expValueTv = view.findViewById(R.id.expValueTv);
        rankRv = view.findViewById(R.id.rankRv);
        rankNumTv = view.findViewById(R.id.rankNumTv);
        tableTitleLl = view.findViewById(R.id.tableTitleLl);
        emptyRankTv = view.findViewById(R.id.emptyRankTv);

        stolenGroup = view.findViewById(R.id.stolenGroup);
        stolenIv = view.findViewById(R.id.stolenIv);
        stolenUnreadIv = view.findViewById(R.id.stolenUnreadIv);
        GlideMediaUtil.loadIcon(mContext, R.drawable.group_word_thief, stolenIv);

        rankRv.setLayoutManager(new LinearLayoutManager(mContext));
        // A single spacing map with a bottom gap of 20 is shared by both lists.
        HashMap<String, Integer> integerHashMap = new HashMap<>();
        integerHashMap.put("bottom_decoration", 20);
        rankRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(integerHashMap, mContext));
        groupWorldRankUserAdapter = new GroupWorldRankUserAdapter(mContext);
        rankRv.setAdapter(groupWorldRankUserAdapter);

        selectMapRv.setLayoutManager(new LinearLayoutManager(mContext));
        selectMapRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(integerHashMap, mContext));
        groupWorldSelectAdapter = new GroupWorldSelectAdapter(mContext);
        selectMapRv.setAdapter(groupWorldSelectAdapter);

        view.findViewById(R.id.backTv).setOnClickListener(v -> finish());
        view.findViewById(R.id.rankTv).setOnClickListener(v -> rankTitleTv.performClick());
        view.findViewById(R.id.ruleTv).setOnClickListener(v -> {
            // The rule page opens only when the response carried a non-empty link.
            if (groupWorldMainBean != null && !TextUtils.isEmpty(groupWorldMainBean.ruleLink)) {
                ActivityConTroller.toPage(mContext, groupWorldMainBean.ruleLink);
            }
        });

        // The steal-prompt icon opens its second tab, index 1. The thief button opens the first
        // tab.
        stolenIv.setOnClickListener(v -> showGameWorldPlayPromptDialog(1, 1));

        SpannableString spanText = new SpannableString("* 景点首次到达，前20名群友有奖。");
        // Colours only the leading asterisk, the first character.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD5944")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardTitleTv.setText(spanText);

        wordTaskIv.setOnClickListener(v -> {
            // The task, thief and banana buttons do nothing unless a map has loaded and it is in
            // status 2. That also stops them before the first response.
            GroupWorldMainBean.AllMap allMap = getCurrentMap(groupWorldMainBean);
            if (allMap == null || allMap.status != 2) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_qysjsydailytasks_click");
            // The builder is stored because the task flow may start a member picker whose result
            // comes back through onActivityResult.
            taskDialogBuilder = new GameWorldTaskDialogManage.Builder()
                    .with(mContext)
                    .setName(gName)
                    .setMapId(groupWorldMainBean.currentMapId)
                    .setGroupWorldMainBean(groupWorldMainBean)
                    .setGid(gid);
            taskDialogBuilder.fetchGameWorldTaskData();
        });

        wordThiefIv.setOnClickListener(v -> {
            GroupWorldMainBean.AllMap allMap = getCurrentMap(groupWorldMainBean);
            if (allMap == null || allMap.status != 2) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_qysjsysteal_click");
            showGameWorldPlayPromptDialog(1, 0);
        });

        wordBananaIv.setOnClickListener(v -> {
            GroupWorldMainBean.AllMap allMap = getCurrentMap(groupWorldMainBean);
            if (allMap == null || allMap.status != 2) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_qysjsybanana_click");
            // Members who are not the owner are blocked with a toast when bananaProp is 0. The
            // owner can open the prompt either way.
            if (groupWorldMainBean.isOwner == 0 && groupWorldMainBean.bananaProp == 0) {
                AppToast.showCustomText1(mContext, "群主已关闭香蕉皮功能");
                return;
            }
            showGameWorldPlayPromptDialog(2, 0);
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_world;
    }

    @Override
    public void loadData() {
        MobAgentUtils.addPageAgent(mContext, "xqd_groupchat_groupqysjsy_exposure", pageId);
        // Map id 0 is sent on the first load. The response's currentMapId then decides which map
        // is shown.
        fetchDataInfo(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, cancelled results and missing data.
        if (requestCode == REQUEST_CODE_SELECT_USERS && resultCode == RESULT_OK && data != null) {
            ArrayList users = (ArrayList) data.getSerializableExtra("USERS");
            boolean isAutoSendGift = data.getBooleanExtra("isAutoSendGift", false);
            // A non-empty selection is passed to the builder from the last task click. It is
            // dropped if no task click has happened, and an empty selection only shows a toast.
            if (users != null && !users.isEmpty()) {
                if (taskDialogBuilder != null) {
                    // 调用 Builder 处理选择结果
                    taskDialogBuilder.handleSelectUserResult(users, isAutoSendGift);
                }
            } else {
                AppToast.showCustomText1(this, "至少选择一个群成员送礼");
            }
        }
    }

    /**
     * 群游戏提示
     *
     * @param showDialogType 1偷榜 2香蕉皮
     * @param defTabIndex    默认标签页下标
     */
    public void showGameWorldPlayPromptDialog(int showDialogType, int defTabIndex) {
        GameWorldPlayPromptDialog dialog = new GameWorldPlayPromptDialog();
        Bundle data = new Bundle();
        data.putInt("showDialogType", showDialogType);
        data.putInt("defTabIndex", defTabIndex);
        // Falls back to map 0, and to a null bean, when no response has loaded yet.
        data.putInt("mapId", groupWorldMainBean != null ? groupWorldMainBean.currentMapId : 0);
        data.putString("sourceGid", gid);
        data.putSerializable("data", groupWorldMainBean);
        dialog.setArguments(data);
        // The dialog is shown on the activity's own fragment manager with the tag "dialog".
        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
    }
}
