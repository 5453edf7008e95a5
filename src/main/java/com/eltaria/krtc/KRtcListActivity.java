/*
 * Shows a paged two-column grid of singing rooms fetched through KRtcViewModel and lets the user
 * join a room or create one. initViews wires the views, listeners and the LiveData observer, and
 * loadData asks for the current page. Each result lands in the observer, which either rebuilds or
 * appends the adapter data and advances page, so page is the state shared by refresh, load-more
 * and the observer. Creating a room first passes a microphone permission check and then a
 * member-limit check before the create dialog opens. A broadcast with the package-prefixed create
 * action can also open that dialog, and the static isNeedUpdat flag can trigger a refresh.
 */
package com.eltaria.krtc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.krtc.viewmodel.KRtcViewModel;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.rtc.callbacks.IRTCCommonCallback;
import com.eltaria.ktv.utils.CheckDoubleClick;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.widget.MessageDialog;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * K歌房列表
 */
@Route(path = "/app/KRtcListActivity")
public class KRtcListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static, so code outside this activity can ask for a reload; onResume consumes it
     * once by clearing it and starting an auto refresh, which resets paging to page 1.
     */
    public static boolean isNeedUpdat;

    LinearLayout krtcRulesLl;
    RecyclerView kRtcRv;
    KRtcListAdapter adapter;
    ImageView createKRtcIv;
    TextView createKRtcTv;
    KRtcViewModel viewModel;
    SmartRefreshLayout smartRefreshLayout;
    View emptyLl;

    /**
     * Next page to request, starting at 1; the observer bumps it only after a non-empty page
     * arrives, so load-more asks for the page after the last one shown. pageNum is the page size
     * sent with every request.
     */
    int page = 1;
    int pageNum = 20;


    @Override
    public void initViews(View view) {
        // Only the action equal to the package name plus ".createKRtcRoom" is acted on; the create
        // dialog is then opened 500 ms later on a new Handler rather than inside onReceive.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getPackageName() + ".createKRtcRoom").equals(action)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCreateRoomDialog();
                        }
                    }, 500);
                }
            }
        }, ".createKRtcRoom");
        getTitleBarHelper().setTitle("唱歌房");
        krtcRulesLl = (LinearLayout) findViewById(R.id.krtcRulesLl);
        kRtcRv = (RecyclerView) findViewById(R.id.kRtcRv);
        createKRtcIv = (ImageView) findViewById(R.id.createKRtcIv);
        createKRtcTv = (TextView) findViewById(R.id.createKRtcTv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        emptyLl = findViewById(R.id.emptyLl);
        adapter = new KRtcListAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        kRtcRv.setLayoutManager(gridLayoutManager);
        // Index 0 holds the title string the observer inserts ahead of page 1, so it spans both
        // columns while each room card takes one; this relies on that header staying first in the
        // adapter data.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        kRtcRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps within 1000 ms of the previous one are dropped, and a missing uid stops the
                // join with a toast before any SDK work starts.
                if (CheckDoubleClick.isFastDoubleClick(1000)) {
                    return;
                }
                if (UserConfig.getInstance().getUid() == null) {
                    AppToast.showShortText(mContext, "未获取到登录信息，请退出重新登录");
                    return;
                }
                // Only room entries act on a tap; the title string at index 0 fails the instanceof
                // check and does nothing.
                Object o = adapter.getDataList().get(position);
                if (o instanceof RoomListInfo.RoomListDTO) {
                    RoomListInfo.RoomListDTO room = (RoomListInfo.RoomListDTO) o;
                    // Joining happens inside the SDK init callback, so the interception check and
                    // loginRoom run only after initSdk reports back.
                    KTVRoomManager.getInstance().initSdk(new IRTCCommonCallback() {
                        @Override
                        public void onRTCCallback(int code) {
                            //拦截进入新房间
                            if (KTVRoomManager.getInstance().getRoomInfo() != null) {
                                // Room ids are compared as strings, so the numeric room.id is
                                // turned into text first; with the floating live window open,
                                // current room "12" and tapped id 15 differ and the switch is
                                // blocked, while tapping the same room or having no window goes on
                                // to log in.
                                if (DialogLiveWindowIntercept.isDialogLiveWindow() &&
                                        !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(String.valueOf(room.id))) {
                                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "进入别的唱歌房");
                                    return;
                                }
                            }
                            MobAgentUtils.addAgent(mContext, "xqd_livehouse_details", new Pair<>("pagename", "唱歌房列表"));
                            KTVRoomManager.getInstance().loginRoom(mContext, room.id);
                        }
                    });
                }
            }
        });

        // Built through the view model's own Factory with the Application; fetched room lists come
        // back to this screen through its room-list LiveData observed below.
        viewModel = new ViewModelProvider(this, new KRtcViewModel.Factory(getApplication())).get(KRtcViewModel.class);

        krtcRulesLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rules page in the in-app web screen with no transition animation,
                // appending the stored VERSION_CODE as the version query parameter.
                ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", NetContants.getH5URL() + "/album/pages/agreement/sing-privacy?version=" + SpManager.getCommonInstance().getInt("VERSION_CODE")).navigation(mContext);
            }
        });
        createKRtcIv.setOnClickListener(this);
        createKRtcTv.setOnClickListener(this);
        // Load-more reuses the current page, which the observer has already advanced; refresh
        // resets it to 1 so the observer clears the list and re-adds the header.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.fetchKtvList(mContext, page, pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.fetchKtvList(mContext, page, pageNum);
            }
        });
        viewModel.getRoomListObserver().observe(this, new Observer<RoomListInfo>() {
            @Override
            public void onChanged(RoomListInfo roomListInfo) {
                // A null result is ignored and leaves the refresh and load-more indicators as they
                // were.
                if (roomListInfo != null) {
                    // An empty first page swaps the list for the empty view and hides the floating
                    // create icon; an empty later page keeps the list, marks that no more data
                    // exists and does not advance page.
                    if (roomListInfo.getRoomList().isEmpty()) {//空列表
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh();
                            emptyLl.setVisibility(View.VISIBLE);
                            createKRtcIv.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            createKRtcIv.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        emptyLl.setVisibility(View.GONE);
                        createKRtcIv.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);


                        List<RoomListInfo.RoomListDTO> roomList = roomListInfo.getRoomList();
                        // Page 1 rebuilds the data as the title string followed by the rooms, so
                        // 20 rooms give 21 items with the header at index 0; later pages append.
                        // Page advances only here, so after page 1 the next load-more asks for
                        // page 2.
                        if (page == 1) {
                            adapter.clear();
                            adapter.add("大家都在唱");
                            adapter.addAll(roomList);
                        } else {
                            adapter.addAll(roomList);
                        }
                        page++;
                    }
                }


            }
        });
    }


    /**
     * Requests whatever page currently holds, which is 1 on a fresh screen; the result arrives
     * through the observer, so viewModel and the observer from initViews must already exist.
     */
    @Override
    public void loadData() {
        viewModel.fetchKtvList(mContext, page, pageNum);
    }

    @Override
    public void onClick(View v) {
        // The text and the icon share one handler: createKRtcTv falls through into the
        // createKRtcIv case.
        switch (v.getId()) {
            case R.id.createKRtcTv:
                //创建房间
            case R.id.createKRtcIv:
                clickCreateButton();
                //创建房间
                break;
            default:
                break;
        }
    }

    private void clickCreateButton() {
        // With RECORD_AUDIO granted, ktvLimitMember is called with 8 and only its success opens
        // the create dialog; failure code 20002 shows the forbidden-action dialog on the topmost
        // activity with the first message string, and other failure codes are ignored. If refused,
        // a dialog offers the system settings page.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    KTVRoomManager.getInstance().ktvLimitMember(mContext, 8, new IExecuteCallback() {
                        @Override
                        public void onFailed(int i, Constants.OperationType operationType, String... strings) {
                            if (i == 20002) {
                                ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), strings[0]);
                            }
                        }

                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            showCreateRoomDialog();
                        }
                    });
                } else {
                    MessageDialog messageDialog = new MessageDialog(mContext, R.layout.dialog_msg);
                    messageDialog.setMsgTitle("");
                    messageDialog.setMsgContent("不开启麦克风权限时，无法唱歌哦，请先开启权限吧");
                    messageDialog.setRightBtnContent("开启权限");
                    messageDialog.setLeftBtnContent("取消");
                    // The left button, labelled cancel, only dismisses and shows a failure toast.
                    messageDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            Toast.makeText(KRtcListActivity.this.mContext, "打开麦克风失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The right button, labelled to open permissions, opens this app's system
                    // settings page with request code 666.
                    messageDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 666);
                        }
                    });
                }
            }
        }, mContext, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Logs the create event before showing the shared create-room dialog; both create buttons and
     * the broadcast receiver end here.
     */
    private void showCreateRoomDialog() {
        MobAgentUtils.addAgent(mContext, "xqd_livehouse_list_create");
        KtvRoomDialogUtils.showCreateRoomDialog(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refreshing so a later resume does not reload again unless the flag is set
        // anew; autoRefresh fires onRefresh, which restarts at page 1.
        if (isNeedUpdat) {
            isNeedUpdat = false;
            smartRefreshLayout.autoRefresh();
        }
    }




    // 上报代码埋点
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the page-view event in onStart, so each visible stretch of the list is
        // bracketed by a view and a leave event.
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_livehouse_list");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, including returns from a room or the settings page, not only on
        // first creation.
        MobAgentUtils.addAgent(mContext, "xqd_page_livehouse_list");
    }

    /**
     * Supplies the layout resource id to BaseActivity, returned as Object per the base class
     * signature.
     */
    @Override
    public Object layout() {
        return R.layout.activity_krtc_list;
    }

}
