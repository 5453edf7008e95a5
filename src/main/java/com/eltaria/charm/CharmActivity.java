/*
 * Shows a month-filtered, paged list of charm records for the user whose uid comes in the launch
 * intent, under a header of level and score fed by MineViewModel. initParams reads the intent
 * extras and registers a receiver for gift-sent broadcasts. initViews wires the views, the month
 * picker, the adapter and the header observer, and loadData then fetches page one of the current
 * month. Every list fetch goes through getCharmRecordList, which shares the page, timestamp and
 * isFlowInfoLoading fields with load-more, the month picker and the receiver. On the signed-in
 * user's own page, a header button toggles hiding their charm list through a confirm dialog and a
 * config request.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.CharmRecordEntity;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogV6800Manage;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

@Route(path = "/app/CharmActivity")
public class CharmActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener
{

	private static final String TAG = "CharmActivity";
	private LRecyclerView mRecyclerView = null;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	private CharmRecordAdapter charmRecordAdapter;
	private LinearLayoutManager layoutManager;
	/**
	 * True while a load-more request is in flight. loadMoreListener sets it and both callbacks of
	 * getCharmRecordList clear it, so further load-more triggers and the list fetch in loadData
	 * are skipped until the response arrives.
	 */
	private boolean isFlowInfoLoading = false;
	/**
	 * Page size, sent as the "number" parameter of every record request.
	 */
	private static final int MAX_PAGENUM = 20;
	/**
	 * One-based page of the chosen month. It goes back to 1 whenever the month or data changes,
	 * load-more raises it, and a failed load lowers it again.
	 */
	private int page = 1;

	private View mNoNetWorkView;
	private View mEmptyView;
	private ImageView checkCharmIv;
	private TextView charmOperateTv;
	private TextView charmLevelTv;

	private String charm; // 魅力值
	private LinearLayout recordTimeLl;
	private TextView     recordTimeTv;
	/**
	 * Start of the chosen month in epoch seconds, sent as "monthTime".
	 */
	private long     timestamp;
	private String   uid;
	private TextView charmCountTV;

	private String nickname;
	/**
	 * A value of 1 makes onStart log the personal-centre page name; any other value is logged as
	 * the profile page.
	 */
	private int pageType = 0;
	private TextView tv_tips;

	private MineViewModel mineViewModel;

	/**
	 * Load-more asks for the next page of the chosen month. The page number is raised before the
	 * request, and the flag stops repeated triggers until a response clears it in
	 * getCharmRecordList.
	 */
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener()
	{

		@Override
		public void onLoadMore()
		{
			if (!isFlowInfoLoading)
			{
				// Example: once page 1 has loaded, the first load-more asks for page 2; if that
				// fails, onErrorAll drops page back to 1, so the next trigger asks for 2 again.
				page++;
				Map<String, Object> map = new HashMap<>();
				map.put("uid", uid);
				map.put("page", page);
				map.put("number", MAX_PAGENUM);
				map.put("monthTime", timestamp);
				getCharmRecordList(map, false, false);
				// The request runs on the io scheduler and its callbacks come back later on the
				// main thread, so the flag is already set when they clear it.
				isFlowInfoLoading = true;
			}
		}
	};
	private TextView tvRightOper;

	@Override
	public Object layout()
	{
		return R.layout.activity_charm;
	}

	@Override
	public void initParams()
	{
		super.initParams();
		// uid drives everything downstream: whose records are fetched, whether the owner-only
		// controls show, and whether loadData closes the screen because it is empty.
		uid = getIntent().getStringExtra("uid");
		charm = getIntent().getStringExtra("charm");
		pageType = getIntent().getIntExtra("pageType", 0);
		nickname = getIntent().getStringExtra("nickname");

		broadcastManager = new BroadcastManager(mContext);
		XReceiver xReceiver = new XReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				// The receiver compares the action against the package-qualified form of the two
				// suffixes it is registered for below.
				if ((getPackageName() + ".dynamicGiftSendSuccess").equals(action) ||
						(getPackageName() + ".giftSendFlowerSuccess").equals(action)) {
					// A sent gift resets the screen to page 1 of the current month and updates the
					// label. It then reloads the list without a progress dialog and asks the view
					// model to refresh the header.
					page = 1;
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.MONTH, 0);
					cal.set(Calendar.DAY_OF_MONTH, 1);
					// Dividing by 1000 gives seconds. Only the day is set to 1; the hour and
					// minute of the current time are kept.
					timestamp = cal.getTimeInMillis() / 1000;
					recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
					Map<String, Object> map = new HashMap<>();
					map.put("uid", uid);
					map.put("page", page);
					map.put("number", MAX_PAGENUM);
					map.put("monthTime", timestamp);
					// Clearing the no-more state lets load-more fire again after an earlier end of
					// list.
					mRecyclerView.setNoMore(false);
					getCharmRecordList(map, true, false);
					mineViewModel.getWealthTopInfo(mContext,"charm",uid);
				}
			}
		};
		broadcastManager.register(xReceiver, ".dynamicGiftSendSuccess",".giftSendFlowerSuccess");
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void initViews(View findViewById)
	{
		setStatusBar(true, 0);
		getTitleBarHelper().hideTitleBar();
		// The view model must exist before the observer below and the gift receiver use it; the
		// factory hands it the Application.
		mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
		charmCountTV = findViewById(R.id.charmCountTV);
		findViewById(R.id.backIV).setOnClickListener(this);
		findViewById(R.id.backIV02).setOnClickListener(this);
		mRecyclerView = (LRecyclerView) findViewById.findViewById(R.id.mSearchList);
		mEmptyView = findViewById.findViewById(R.id.mEmptyView);
		mNoNetWorkView = findViewById.findViewById(R.id.mNoNetWorkView);
		tv_tips = (TextView) findViewById.findViewById(R.id.tv_tips);
		checkCharmIv = (ImageView) findViewById.findViewById(R.id.checkCharmIv);
		charmOperateTv = (TextView) findViewById.findViewById(R.id.charmOperateTv);
		charmLevelTv = (TextView) findViewById.findViewById(R.id.charmLevelTv);

		// Tapping the offline view retries the full load, both the list and the header.
		mNoNetWorkView.setOnClickListener(v -> {
			loadData();
		});

		// Same month start that the receiver computes: the first day of the current month, in
		// seconds.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		timestamp = cal.getTimeInMillis() / 1000;
		recordTimeLl = (LinearLayout) findViewById(R.id.recordTimeLl);
		recordTimeTv = (TextView) findViewById(R.id.recordTimeTv);
		recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
		recordTimeLl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MobAgentUtils.addAgent(mContext,
						"xqd_record_screen", new Pair<>("pagename", "魅力值记录"));
				PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>()
				{
					@SuppressLint("SimpleDateFormat")
					@Override
					public void callback(Date response, Integer requestCode)
					{
						MobAgentUtils.addAgent(mContext,
								"xqd_record_screen_sure", new Pair<>("pagename", "魅力值记录"));
						// The label is formatted from the picked Date, and timestamp takes that
						// same Date in seconds, so the requested month follows whatever date and
						// time the picker returns.
						recordTimeTv.setText(new SimpleDateFormat("yyyy年  MM月").format(response));
						page = 1;
						timestamp = response.getTime() / 1000;
						Map<String, Object> map = new HashMap<>();
						map.put("uid", uid);
						map.put("page", page);
						map.put("number", MAX_PAGENUM);
						map.put("monthTime", timestamp);
						mRecyclerView.setNoMore(false);
						// Unlike load-more, a month change shows the progress dialog and replaces
						// the rows, because page is back at 1.
						getCharmRecordList(map, false, true);
					}
				});
			}
		});

		checkCharmIv.setOnClickListener(v -> {
			MobAgentUtils.addAgent(mContext, "xqd_mine_charm_seecharmlist");
			ARouter.getInstance()
					.build("/app/WebActivity")
					.withString("Web", NetContants.getH5URL()+"/common/rank")
					.navigation(mContext);
		});


		// Both flags are true only when the viewed uid is the signed-in user.
		charmRecordAdapter = new CharmRecordAdapter(
				mContext, UserConfig.getInstance().getUid().equals(uid), UserConfig.getInstance().getUid().equals(uid));
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(charmRecordAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		layoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(layoutManager);


		mRecyclerView.setRefreshProgressStyle(23);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.addItemDecoration(new LinearDivider(mContext, 1, 1, Color.parseColor("#f5f5f5")));
		mRecyclerView.setLoadingMoreProgressStyle(22);
		mRecyclerView.setLoadMoreEnabled(true);
		mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
		// Pull-to-refresh is off. New data comes only from load-more, the month picker, the
		// offline retry view and the gift receiver.
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setOnLoadMoreListener(loadMoreListener);

		AppBarLayout scrollAppbar = findViewById.findViewById(R.id.scrollAppbar);
		// The activity itself listens for offset changes; see onOffsetChanged for the title-bar
		// cross-fade.
		scrollAppbar.addOnOffsetChangedListener(this);

		tvRightOper = findViewById.findViewById(R.id.tvRightOper);
		// The hide toggle appears only on the user's own page. Its selected state mirrors the
		// stored hide flag, where 1 means the list is hidden.
		tvRightOper.setVisibility(TextUtils.equals(uid, UserConfig.getInstance().getUid()) ?View.VISIBLE: View.GONE);
		tvRightOper.setText(UserConfig.getInstance().getHideMyCharm() == 1?"不再隐藏":"隐藏");
		tvRightOper.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);
		tvRightOper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHideDialog();
			}
		});

		tvVipHideTag = (TextView) findViewById.findViewById(R.id.tvVipHideTag);
		setVipInter();

		// The empty-state tip and the action button text depend on whether the page is the user's
		// own; the click handler below uses the same check.
		if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
			tv_tips.setText("您还没有收到礼物，多交朋友会收到礼物，\n提高魅力值哦~");
			charmOperateTv.setText("去交友");
		} else {
			tv_tips.setText(nickname + "还没有收到任何礼物~点击送礼物，为" + nickname + "增加魅力值吧~");
			charmOperateTv.setText("送礼物");
		}

		charmOperateTv.setOnClickListener(v -> {
			if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
				MobAgentUtils.addAgent(mContext, "xqd_mine_gomakefriends");
				ARouter.getInstance()
						.build("/app/MainActivity")
						.withInt("jumpTab", 0)
						.navigation(mContext);
			} else {
				MobAgentUtils.addAgent(mContext, "xqd_mine_gift");
				// On another user's page, the button opens the gift dialog aimed at that uid and
				// nickname.
				new GiftManager.Builder()
						.with(mContext)
						.setUid(uid)
						.setNickName(nickname)
						.setSource(104, "0", "")
						.showGiftDialog();

			}
		});

		// Each emitted top bean sets the level text with a suffix and shows the raw score as the
		// count.
		mineViewModel.getWealthCharmTopBeanObservable().observe(this, wealthCharmTopBean -> {
			charmLevelTv.setText(wealthCharmTopBean.getLevelInfo().getLevel() + "级");
			charmCountTV.setText(String.valueOf(wealthCharmTopBean.getLevelInfo().getScore()));
		});
	}

	private TextView tvVipHideTag;

	/**
	 * uid is turned into a string before the compare; the tag shows only on the user's own page.
	 */
	private void setVipInter() {
		if (UserConfig.getInstance().getUid().equals("" + uid)) {
			tvVipHideTag.setVisibility(View.VISIBLE);
		} else {
			tvVipHideTag.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog's layout, title, body text and analytics event names all depend on tvRightOper's
	 * selected state, which means the list is currently hidden.
	 */
	private void showHideDialog() {
		ADialog.newBuilder()
				.with(mContext)
				.layoutId(tvRightOper.isSelected() ?R.layout.dialog_hide_my_group: R.layout.dialog_show_my_group)
				.width(0.8f)
				.viewFetcher(new OnViewFetcher()
				{
					@Override
					public void onFetcher(View view, DismissController controller)
					{
						TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
						// LinkMovementMethod makes the ClickableSpan from getHideText respond to
						// taps.
						tvContent.setMovementMethod(LinkMovementMethod.getInstance());
					}
				})
				.viewText(R.id.tvTitle, tvRightOper.isSelected() ?
						"不再隐藏我的魅力列表" : "隐藏我的魅力列表")
				.viewText(R.id.tvContent, getHideText())
				.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
					@Override
					public void onClick(View v, View view) {
						MobAgentUtils.addAgent(mContext, tvRightOper.isSelected() ?
								"xqd_mycharm_nohide" : "xqd_mycharm_hide",
								new Pair<>("option", "我再想想"));
					}
				})
				.viewOnClickListener(R.id.tvSure, new OnClickListener()
				{
					@Override
					public void onClick(View v, DismissController controller)
					{
						MobAgentUtils.addAgent(mContext, tvRightOper.isSelected() ?
										"xqd_mycharm_nohide" : "xqd_mycharm_hide",
								new Pair<>("option", tvRightOper.isSelected() ?
										"不再隐藏" : "确定隐藏"));
						// The dialog closes before the request starts, and setCharmHide then shows
						// its own progress dialog.
						controller.dismissDialog();
						if (tvRightOper != null) {
							setCharmHide();
						}
					}
				})
				.outsideTouchable(false)
				.gravity(Gravity.CENTER)
				.show();
	}

	/**
	 * Sends the opposite of the current state: 0 when the toggle is selected (hidden), otherwise
	 * 1. Example: with the stored flag at 0 the toggle is unselected, so the request sends 1. On
	 * success the toggle becomes selected, the stored flag becomes 1 and the label switches.
	 */
	private void setCharmHide() {

		ProgressDialog.show(mContext, true, "加载中");

		RetrofitManager.getRetrofit().create(IAppApi.class)
				.editConfig("hideCharmList", tvRightOper.isSelected() ? 0 : 1)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new JsonConsumer<String>(mContext) {
					@Override
					public void onSuccess(String responseBody) throws Exception {
						ProgressDialog.cancel();
						AppToast.showShortText(mContext, "设置成功");
						// Toggle, stored flag and label change only after the server confirms, so
						// a failed request leaves all three as they were.
						tvRightOper.setSelected(!tvRightOper.isSelected());
						UserConfig.getInstance().setHideMyCharm(tvRightOper.isSelected() ? 1 : 0);
						tvRightOper.setText(UserConfig.getInstance().getHideMyCharm() == 1?"不再隐藏":"隐藏");
					}
				}, new ThrowableConsumer(mContext) {
					@Override
					public boolean onErrorAll(int code, String msg) throws Exception {
						ProgressDialog.cancel();
						// A toast appears only for positive error codes, and the handler returns
						// that same test.
						if(code > 0){
							AppToast.showShortText(mContext, msg);
						}
						return code > 0;
					}
				});
	}

	/**
	 * Follows the same request pattern as setCharmHide, but calls IChatApi.changeInvisiableGroup
	 * with the inverse of the selected state.
	 */
	private void changeHideGroupState() {

		ProgressDialog.show(mContext, true);

		RetrofitManager.getRetrofit().create(IChatApi.class)
				.changeInvisiableGroup(tvRightOper.isSelected() ? 0 : 1)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new JsonConsumer<ResponseBody>(mContext) {
					@Override
					public void onSuccess(ResponseBody responseBody) throws Exception {
						super.onSuccess(responseBody);
						ProgressDialog.cancel();
						AppToast.showShortText(mContext, "设置成功");
						tvRightOper.setSelected(!tvRightOper.isSelected());
						UserConfig.getInstance().setHideMyGroup(tvRightOper.isSelected() ? 1 : 0);
						tvRightOper.setText(UserConfig.getInstance().getHideMyGroup() == 1?"不再隐藏":"隐藏");
					}

					@Override
					public void onSuccess(List<ResponseBody> m) throws Exception {
						super.onSuccess(m);
						ProgressDialog.cancel();
						AppToast.showShortText(mContext, "设置成功");
						tvRightOper.setSelected(!tvRightOper.isSelected());
						UserConfig.getInstance().setHideMyCharm(tvRightOper.isSelected() ? 1 : 0);
						tvRightOper.setText(UserConfig.getInstance().getHideMyGroup() == 1?"不再隐藏":"隐藏");
					}
				}, new ThrowableConsumer(mContext) {
					@Override
					public boolean onErrorAll(int code, String msg) throws Exception {
						ProgressDialog.cancel();
						if(code > 0){
							AppToast.showShortText(mContext, msg);
						}
						return code > 0;
					}
				});
	}



	@Override
	public void loadData()
	{
		// Without a uid there is nothing to show, so the screen closes before any request is made.
		if (TextUtils.isEmpty(uid)){
			onBackPressed();
			return;
		}
		// The list fetch is skipped while a load-more is pending, so the two requests cannot both
		// change page. The header request below runs either way.
		if (!isFlowInfoLoading)
		{
			page = 1;
			Map<String, Object> map = new HashMap<>();
			map.put("uid", uid);
			map.put("page", page);
			map.put("number", MAX_PAGENUM);
			map.put("monthTime", timestamp);
			mRecyclerView.setNoMore(false);
			getCharmRecordList(map, false, true);
		}
		// The header request uses type "charm" with the same uid.
		Map<String, Object> map = new HashMap<>();
		map.put("type", "charm");
		map.put("uid", uid);
		mineViewModel.getWealthCharmTopData(mContext, map);
	}

	@Override
	public void onClick(View v)
	{
		// Both back buttons take one path.
		switch (v.getId()){
			case R.id.backIV:
			case R.id.backIV02:
				int isShowTip = 0;
				isShowTip = SpManager.getUserInstance().getInt(SpContants.HIDE_CHARMS_INFO_6900_TIP, 0);
				// Non-SVIP users whose stored tip flag is 1 see the hide-gift-record dialog
				// instead of leaving; everyone else goes back.
				if (!UserConfig.getInstance().getIsSVip() && isShowTip == 1) {
					MobAgentUtils.addAgent(mContext, "xqd_show_othercharmpage_popup");
					DialogV6800Manage.getInstance().showHideGiftRecordDialog(mContext, 2);
				} else {
					onBackPressed();
				}
				break;
		}
	}

	/**
	 * Fetches one page using the given params. When isProgrss is true it shows a loading dialog,
	 * which both callbacks cancel.
	 */
	private void getCharmRecordList(Map<String, Object> map, final boolean isRefresh, boolean isProgrss)
	{
		if (isProgrss) ProgressDialog.show(mContext, true, "加载中");
		RetrofitManager.getRetrofit().create(IAppApi.class).getCharmRecord(map)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new JsonConsumer<CharmRecordEntity>(mContext)
				{
					@Override
					public void onSuccess(List<CharmRecordEntity> charmRecordEntities)
					{
						ProgressDialog.cancel();
						isFlowInfoLoading = false;
						// An empty or null page means one of two things. On page 1 there are no
						// records at all, so the list is hidden, the empty view is shown and old
						// rows are cleared. On later pages the list has simply ended and is marked
						// as having no more.
						if (charmRecordEntities == null || charmRecordEntities.size() == 0)
						{
							if (page == 1)
							{
								mRecyclerView.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								charmRecordAdapter.clear();
								mRecyclerView.refreshComplete(0);
								mLRecyclerViewAdapter.notifyDataSetChanged();
							}
							else
							{
								mRecyclerView.setNoMore(true);
							}

							mRecyclerView.refreshComplete(0);
							return;
						}
						else
						{
							mRecyclerView.setVisibility(View.VISIBLE);
							mEmptyView.setVisibility(View.GONE);
						}

						// Page 1 replaces the rows, so a month switch never mixes months; later
						// pages append.
						if (page == 1)
						{
							charmRecordAdapter.setDatas(charmRecordEntities);
						}
						else
						{
							charmRecordAdapter.addAll(charmRecordEntities);
						}

						// Passes the number of new rows to the list so it can finish its loading
						// state.
						mRecyclerView.refreshComplete(charmRecordEntities.size());
					}
				}, new ThrowableConsumer(mContext)
				{
					@Override
					public boolean onErrorAll(int code, String msg) throws Exception
					{
						ProgressDialog.cancel();
						isFlowInfoLoading = false;
						// Undoes the increment from load-more so the same page is requested next
						// time; page 1 stays at 1.
						if (page > 1) page--;
						mRecyclerView.refreshComplete(0);
						if(code > 0){
							AppToast.showShortText(mContext, msg);
						}
						return code > 0;
					}
				});
	}

	/**
	 * Last AppBar offset handled, so repeated callbacks with the same value do nothing.
	 */
	private int scrollOffset = 4444;

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		if (i != scrollOffset) {
			scrollOffset = i;
			LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
			FrameLayout top01 = findViewById(R.id.titleBarFl);
			FrameLayout top02 = findViewById(R.id.titleBarFl02);
			top01.setVisibility(View.VISIBLE);
			top02.setVisibility(View.VISIBLE);
			// Cross-fades the bars by collapse fraction. With a range of 200 and i = -50, the
			// first bar gets alpha 0.75 and the second 0.25. At i = 0 the second bar is hidden,
			// and at i = -200 the first is.
			top01.setAlpha(1.0f - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
			top02.setAlpha(Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
			if (top02.getAlpha() == 0f) top02.setVisibility(View.GONE);
			if (top01.getAlpha() == 0f) top01.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// When offline on resume, the retry view replaces the empty view; nothing is fetched here.
		if (!NetworkUtils.isNetAvailable(mContext))
		{
			mEmptyView.setVisibility(View.GONE);
			mNoNetWorkView.setVisibility(View.VISIBLE);
		}
		else
		{
			mNoNetWorkView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logs the same event, with a page name chosen by pageType.
		if (pageType == 1) {
			MobAgentUtils.addAgent(mContext, "xqd_charm_btn_mine",
					new Pair<>("pagename", "个人中心"));
		}else {
			MobAgentUtils.addAgent(mContext, "xqd_charm_btn_mine"
					, new Pair<>("pagename", "个人主页"));
		}
	}

	/**
	 * Builds the dialog body. When the list is hidden it holds only the hide_my_charm text.
	 * Otherwise it holds the show_my_charm text followed by a clickable phrase that opens the VIP
	 * explanation route.
	 */
	private SpannableStringBuilder getHideText() {
		SpannableStringBuilder spannableString01 = new SpannableStringBuilder();
		if (tvRightOper != null) {
			if (tvRightOper.isSelected()) {
				spannableString01.append(getResources().getString(R.string.hide_my_charm));
			} else {
				spannableString01.append(getResources().getString(R.string.show_my_charm));
				SpannableString spannable = new SpannableString("开通会员服务");
				spannable.setSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						ActivityConTroller.toVipExplainRoute(mContext);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false); //去掉下划线
						ds.setColor(ContextCompat.getColor(mContext, R.color.color_1896FF)); //字体颜色
					}

				}, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString01.append(spannable);
			}
		}

		return spannableString01;
	}
}
