/*
 * Shows one user's live rooms in a two-column grid, fetched page by page from the server with
 * `currentPage` and `maxPagenum`. Pull-to-refresh resets `currentPage` to 1, so the result
 * replaces the list. Load-more increments `currentPage` first, so the result is appended. A failed
 * load-more rolls the page back. A local broadcast updates one item's hide flag in place. When the
 * `uid` extra matches the logged-in user, the title, create-live button and rules link change. A
 * long press on any item opens a bottom dialog to toggle its visibility or delete it after
 * confirmation. A tap opens the live screen with a list of eligible rooms.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.live.adapter.LiveAdapter;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/LiveListActivity")
public class LiveListActivity extends BaseActivity implements View.OnClickListener {

    private TextView backIV;
    private UserHeaderView headIV;
    private SmartRefreshLayout srl;
    private RecyclerView rvLiveList;
    private TextView tvBroadcast;
    private LinearLayout llEmpty;
    private LiveAdapter adapter;
    /**
     * Read from intent extras in `initParams`. `uid` may be absent, in which case `getMyLiveData`
     * asks for the logged-in user's rooms but the owner checks in `initViews` come out false.
     */
    private String curseUrl, uid, avatar, nickName;
    private LinearLayout llCourse;
    private TextView moreCoursesTv, purchasedCourseTv;
    private TextView barTtitleTv;
    private View liveRuleFl;
    /**
     * Only decides whether `urgeLiveIv` is shown. Its click sends a preset chat message to `uid`.
     */
    private boolean isUrgeLive;
    private ImageView urgeLiveIv;

    /**
     * Page index starting at 1. Load-more raises it before the request, and `onErrorAll` lowers it
     * again on failure, so it always names the last page that loaded.
     */
    private int currentPage = 1;
    /**
     * Sent as the "number" parameter, so each request asks for at most this many rooms.
     */
    private int maxPagenum = 10;

    @Override
    public Object layout() {
        return R.layout.activity_livelist;
    }

    @Override
    public void initParams() {
        super.initParams();
        curseUrl = getIntent().getStringExtra("columnUrl");
        uid = getIntent().getStringExtra("uId");
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        isUrgeLive = getIntent().getBooleanExtra("isUrgeLive", false);

        // The action check below joins the package name with the same suffix passed to `register`.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".refresh.live.hide").equals(action)) {//直播列表页刷新
                    int liveId = intent.getIntExtra("liveId", 0);
                    int isHide = intent.getIntExtra("isHide", 0);
                    // A missing "liveId" extra defaults to 0 and is ignored, as is any broadcast
                    // arriving while `adapter` is still null before `initViews` creates it.
                    if (liveId <= 0 || adapter == null) return;
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        LiveListBean.ListsBean listsBean = adapter.getDataList().get(i);
                        if (listsBean.getId() == liveId) {
                            listsBean.setIsHide(isHide);
                            adapter.notifyItemChanged(i);
                            // Only the first item with a matching id is updated, and only its cell
                            // is rebound rather than the whole grid.
                            return;
                        }
                    }
                }
            }
        }, ".refresh.live.hide");

    }

    @Override
    public void initViews(View mainView) {
        setStatusBar(true, Color.WHITE);
        getTitleBarHelper().hideTitleBar();
        backIV = ((TextView) findViewById(R.id.backIV));
        headIV = ((UserHeaderView) findViewById(R.id.headIV));
        srl = ((SmartRefreshLayout) findViewById(R.id.srl));
        rvLiveList = ((RecyclerView) findViewById(R.id.rv_live_list));
        llEmpty = findViewById(R.id.llEmpty);
        tvBroadcast = ((TextView) findViewById(R.id.tvBroadcast));

        llCourse = ((LinearLayout) findViewById(R.id.llCourse));
        purchasedCourseTv = ((TextView) findViewById(R.id.purchasedCourseTv));
        moreCoursesTv = ((TextView) findViewById(R.id.moreCoursesTv));

        barTtitleTv = findViewById(R.id.barTtitleTv);
        liveRuleFl = findViewById(R.id.liveRuleFl);
        urgeLiveIv = findViewById(R.id.urgeLiveIv);

        adapter = new LiveAdapter(mContext);
        rvLiveList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvLiveList.setAdapter(adapter);

        // `equals` is called on the stored uid, so a null `uid` extra gives false and hides the
        // broadcast button.
        boolean isCurrent = UserConfig.getInstance().getUid().equals(uid);

        tvBroadcast.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        headIV.with().setAvatar(avatar).build();
        backIV.setOnClickListener(this);
        tvBroadcast.setOnClickListener(this);
        moreCoursesTv.setOnClickListener(this);
        purchasedCourseTv.setOnClickListener(this);
        urgeLiveIv.setOnClickListener(this);
        urgeLiveIv.setVisibility(isUrgeLive?View.VISIBLE:View.GONE);

        // The page is raised before the request so `onSuccess` can tell from `currentPage > 1`
        // that it must append.
        srl.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;
            getMyLiveData();
        });

        // Resetting to 1 makes `onSuccess` call `setDataList`, replacing rather than appending.
        srl.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            getMyLiveData();
        });

        // Same owner test as `isCurrent`. Both branches show the course row only when "columnUrl"
        // was non-empty. Only the owner gets the rules link.
        if (UserConfig.getInstance().getUid().equals(uid)) {
            barTtitleTv.setText("我的直播");
            llCourse.setVisibility(!TextUtils.isEmpty(curseUrl) ? View.VISIBLE : View.GONE);
            liveRuleFl.setVisibility(View.VISIBLE);
            liveRuleFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_livedetail_rules");
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/activity/notice?id=303")
                            .navigation(mContext);
                }
            });
        } else {
            barTtitleTv.setText("直播列表");
            llCourse.setVisibility(!TextUtils.isEmpty(curseUrl) ? View.VISIBLE : View.GONE);
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // `position` indexes the adapter's current data list directly.
                LiveListBean.ListsBean listsBean = adapter.getDataList().get(position);

                MobAgentUtils.addAgent(mContext, "xqd_live",
                        new Pair<String, String>("pagename", "直播_直播列表"),
                        new Pair<String, String>("mcuid", String.valueOf(listsBean.getUid())),
                        new Pair<String, String>("fromuid", ""),
                        new Pair<String, String>("groupid", ""));

                // The `&&` binds before `||`, so items with status 3 qualify, plus the tapped item
                // itself if its status is 2. Other status-2 items are left out. Example: [A status
                // 3, B status 2 (tapped), C status 2, D status 3], all with empty replay URLs,
                // gives [A, B, D] and `initPosition` 1.
                ArrayList<LiveListBean.ListsBean> replayList = new ArrayList<>();
                List<LiveListBean.ListsBean> dataList = adapter.getDataList();
                int initPosition = 0;
                // For any other status of the tapped item, an empty list and position 0 are passed
                // on.
                if (listsBean.getLiveStatus() == 3 || listsBean.getLiveStatus() == 2) {
                    for (LiveListBean.ListsBean it : dataList) {
                        if (it.getLiveStatus() == 3 || it.getId() == listsBean.getId() && it.getLiveStatus() == 2) {
                            if (TextUtils.isEmpty(it.getReplayUrl())) replayList.add(it);
                            if (listsBean.getId() == it.getId()) {
                                // `indexOf` runs right after the tapped item may have been added,
                                // giving its slot in `replayList`.
                                initPosition = replayList.indexOf(it);
                            }
                        }
                    }
                }
                ActivityConTroller.jumpComingLive(mContext, listsBean.getId(), initPosition, replayList, "用户直播列表");
            }
        });

        adapter.setOnLongClickListener(new LiveAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(int position) {
                // `clickLive` and `position` are captured by every callback below and are used
                // after the dialog closes, for rebinding or removing that cell.
                LiveListBean.ListsBean clickLive = adapter.getDataList().get(position);

                ADialog.newBuilder()
                        .with(mContext)
                        .gravity(Gravity.BOTTOM)
                        .width(1.0f)
                        .layoutId(R.layout.dialog_my_live_list)
                        .viewText(R.id.hideTv, clickLive.isHide() == 1 ? "全部人可见" : "仅自己可见")
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View view, DismissController dismissController) {
                                ImageView hideIv = view.findViewById(R.id.hideIv);
                                if (clickLive.isHide() == 1) {
                                    hideIv.setImageResource(R.mipmap.live_more_show_all);
                                } else {
                                    hideIv.setImageResource(R.mipmap.live_more_show_me);
                                }
                            }
                        })
                        .viewOnClickDismissListener(R.id.hideLl, (view1, view2) ->
                                LiveDialogUtil.hideLive(mContext, clickLive.getId(), clickLive.isHide() == 0, 2, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View view) {
                                        clickLive.setIsHide(clickLive.isHide() == 0 ? 1 : 0);
                                        adapter.notifyItemChanged(position);
                                    }
                                })
                        )
                        .viewOnClickDismissListener(R.id.removeLl, new OnClickDismissListener() {
                            @Override
                            public void onClick(View v, View view1) {
                                // Back, outside touches and cancel are all disabled, so only the
                                // two buttons close this confirmation.
                                FragDialog.newBuilder()
                                        .with(mContext)
                                        .cancelable(false)
                                        .outsideTouchable(false)
                                        .layoutId(R.layout.dialog_red_cancel_confirm)
                                        .backCancelable(false)
                                        .viewText(R.id.titleTv, "确定要删除直播间吗?")
                                        .viewText(R.id.tvContent, "点击确定按钮后，此直播间将不再显示在您的直播列表")
                                        .viewText(R.id.tvCancel, "取消")
                                        .viewText(R.id.tvConfirm, "确定删除")
                                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View v, View view) {
                                                MobAgentUtils.addAgent(mContext, "xqd_live_delete_cancel");
                                            }
                                        })
                                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View v, View view) {
                                                MobAgentUtils.addAgent(mContext, "xqd_live_delete_done");
                                                // The progress dialog is cancelled in both the
                                                // success and the error callback, so it never stays
                                                // up after the request ends.
                                                ProgressDialog.showNoCount(mContext, true, "请等待...");
                                                RetrofitManager.getRetrofit().create(IMainApi.class).editLiveRoom(String.valueOf(clickLive.getId()), 1)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new JsonConsumer<String>(mContext) {
                                                            @Override
                                                            public void onSuccess(String data) throws Exception {
                                                                ProgressDialog.cancel();
                                                                // Removes by the position captured at long-press
                                                                // time.
                                                                adapter.remove(position);
                                                            }
                                                        }, new ThrowableConsumer(mContext) {
                                                            @Override
                                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                                ProgressDialog.cancel();
                                                                // Only positive error codes produce a toast, and the
                                                                // return value reports the same test.
                                                                if (code > 0) {
                                                                    AppToast.showCustomText1(mContext, message);
                                                                }
                                                                return code > 0;
                                                            }
                                                        });
                                            }
                                        })
                                        .width(0.8f)
                                        .show();
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Resource ids are not compile-time constants in library modules, hence the lint suppression
     * for the switch.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.tvBroadcast:
                createLiveRoom();
                break;
            case R.id.purchasedCourseTv:
                ARouter.getInstance().build("/app/CurseListActivity").navigation(mContext);
                break;
            case R.id.moreCoursesTv:
                MobAgentUtils.addAgent(mContext, "xqd_mclivelist_course_more");
                ARouter.getInstance().build("/app/WebActivity")
                        .withTransition(0, 0)
                        .withString("Web", curseUrl)
                        .navigation(mContext);
                break;
            case R.id.urgeLiveIv:
                // Sends a fixed text message to the viewed user, then opens the chat screen with
                // them.
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage("很喜欢你的直播，什么时候再播？期待！"), uid, nickName);
                ActivityConTroller.toChatUser(mContext, uid, nickName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with `onStop` to log page enter and leave events each time the screen becomes
        // visible or hidden.
        MobAgentUtils.addAgent(mContext, "xqd_page_mc_liveliist");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mc_liveliist");
    }

    /**
     * Maps the stored user type to a label for analytics. Any value other than 1 to 4 yields an
     * empty string.
     */
    private String getMobUserType(int type) {
        if (type == 3) {//主播
            return "主播";
        } else if (type == 4) {//群主
            return "群主";
        } else if (type == 1) {//达人
            return "达人";
        } else if (type == 2) {//会员
            return "会员";
        } else {
            return "";
        }
    }

    private void createLiveRoom() {
        // The analytics call is wrapped so that any exception while reading "USER_TYPE" or logging
        // cannot stop `toCreateLive` from running.
        try {
            MobAgentUtils.addAgent(mContext, "xqd_create_live", new Pair<String, String>("usertype", getMobUserType(UserConfig.getInstance().getInt("USER_TYPE"))));
        } catch (Exception ex) {
        }
        LiveBaseUtil.toCreateLive(mContext, true);
    }

    @Override
    public void loadData() {
        getMyLiveData();
    }

    /**
     * Called for the first load, refresh and load-more alike. It reads the shared `currentPage` to
     * pick the page.
     */
    public void getMyLiveData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("number", maxPagenum);
        // Falls back to the logged-in uid when no uid extra was given.
        if (TextUtils.isEmpty(uid)) {
            params.put("uid", UserConfig.getInstance().getUid());
        } else {
            params.put("uid", uid);
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMyLiveData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean data) {
                        // An empty page after the first only ends the load-more spinner, leaving
                        // the loaded items and empty-view state as they were.
                        if (data.getLists().size() <= 0 && currentPage > 1) {
                            srl.finishLoadMore();
                            return;
                        }
                        // An empty first page shows `llEmpty` and hides the refresh layout. A
                        // non-empty page reverses that.
                        llEmpty.setVisibility(data.getLists().size() <= 0 ? View.VISIBLE : View.GONE);
                        srl.setVisibility(data.getLists().size() <= 0 ? View.GONE : View.VISIBLE);
                        if (currentPage == 1) {
                            srl.finishRefresh();
                            adapter.setDataList(data.getLists());
                        } else {
                            srl.finishLoadMore();
                            adapter.addAll(data.getLists());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Example: if page 3 fails, `currentPage` returns to 2, so the next
                        // load-more requests page 3 again. A failed refresh leaves the existing
                        // list in place.
                        if (currentPage > 1) {
                            currentPage--;
                            srl.finishLoadMore(false);
                        } else {
                            srl.finishRefresh(false);
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

}
