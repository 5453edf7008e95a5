/*
 * A member picker that lists candidates, lets the user tick up to maxCount of them, and then
 * either returns them or acts on them. initParams reads the intent extras and subscribes to the
 * ChatViewModel at-list stream. load asks the view model for a page in "group" mode, or shows the
 * ktvUsers passed in for "ktv" and "live". The observer puts the pre-selected users first on page
 * 1 and appends later pages. The confirm button sets a day star, opens the car give dialog, or
 * returns USERS. A search screen can send back one user, who is put at the front of both the
 * selection and the list.
 */
package com.eltaria.tim;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.list.LinearDivider;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.ChatViewModel;
import com.tencent.api.IChatApi;
import com.tencent.bean.GroupRelevantBean;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.V2BaseActivity;
import com.eltaria.bean.GroupDressBuyItemBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.SelectMemberAdapter;
import com.eltaria.util.AppToast;
import com.eltaria.widget.SvgaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Reached through this ARouter path; every setting arrives as an intent extra read in initParams.
 */
@Route(path = "/tim/AtListActivity")
public class AtListActivity extends V2BaseActivity {
    private LRecyclerView rvList;
    private TextView tvIndex;
    private TextView tvTip;
    private View llEmpty;
    private TextView tvConfirm;
    /**
     * Upper bound on selections. It defaults to 1 and is passed to SelectMemberAdapter, the tip
     * text, the counter and both search screens.
     */
    private int maxCount;
    private String gid;
    /**
     * Set true at the end of load and reset only by the at-list observer, so a second load call is
     * dropped while one is outstanding.
     */
    private boolean isLoading;
    private SelectMemberAdapter memberAdapter;
    private String pageFrom="group";
    private String title="";
    private ChatViewModel viewModel;
    /**
     * 1-based page number sent as "page". The observer increments it after every delivered list,
     * so page 1 replaces the adapter rows and later pages append.
     */
    private int page = 1;
    private ArrayList<UserSimple> ktvUsers;
    private GroupDressBuyItemBean carItem;
    private ConstraintLayout clCar;
    private ImageView ivCar;
    private TextView tvCarName;
    private TextView tvCarPrice;
    private TextView tvCarPreview;
    /**
     * Sent to the server and to the search screens. addMobAgentFromGroup maps 1 and 3 to type
     * labels, and in group mode only scene 0 demands at least one selection.
     */
    private int scene;

    private ConstraintLayout clBigGift;
    private SVGAImageView svgaImageView;
    private ImageView ivBigGiftTips;
    private TextView tvBigGift;

    private boolean isAutoSendGift;
    private boolean isSetMemberStar;
    /**
     * Starts true and also defaults to true when the extra is absent. It is combined with a stored
     * preference to decide whether the big gift entry is shown.
     */
    private boolean isShowGroupBigGiftTips = true;

    @Override
    public void initParams() {
        maxCount = getIntent().getIntExtra("MAX_COUNT", 1);
        gid = getIntent().getStringExtra("GID");
        carItem = (GroupDressBuyItemBean) getIntent().getSerializableExtra("car");
        scene = getIntent().getIntExtra("scene", 0);
        isAutoSendGift=getIntent().getBooleanExtra("isAutoSendGift",false);
        // Users chosen before this screen opened. This list becomes the adapter's selected list,
        // is put at the top of page 1, and supplies the "uids" request parameter; it may be null.
        selectUsers = (ArrayList<UserSimple>) getIntent().getSerializableExtra("USERS");
        ktvUsers = (ArrayList<UserSimple>) getIntent().getSerializableExtra("ktvUsers");
        title = getIntent().getStringExtra("title");
        pageFrom = getIntent().getStringExtra("pageFrom");
        isSetMemberStar = getIntent().getBooleanExtra("isSetMemberStar",false);
        isShowGroupBigGiftTips=getIntent().getBooleanExtra("isShowGroupBigGiftTips",true);
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // Each emission ends the loading state and closes the load-more footer. It returns early
        // if the adapter has not been created yet.
        viewModel.getAtListObservable().observe(this, new Observer<List<UserSimple>>() {
            @Override
            public void onChanged(List<UserSimple> userSimples) {
                isLoading = false;
                if (rvList!=null){
                    rvList.refreshComplete(0);
                }
                if (memberAdapter==null){
                    return;
                }
                List<UserSimple> data = userSimples;
                if (data == null) {
                    data = new ArrayList<>();
                }
                // An empty page switches off further load-more, which also covers a null result
                // replaced by an empty list.
                if (data.size() == 0) {
                    rvList.setNoMore(true);
                }
                // On page 1 the pre-selected users have their latelyType reset to 0 and are put in
                // front. For example, 2 pre-selected users plus 20 from the server give 22 rows
                // with the 2 first. Later pages are appended unchanged.
                if (page == 1) {
                    if (selectUsers!=null && selectUsers.size()>0){
                        for (UserSimple u : selectUsers) {
                            u.setLatelyType(0);
                        }
                        data.addAll(0,selectUsers);
                    }
                    memberAdapter.setDataList(data);
                } else {
                    memberAdapter.addAll(data);
                }
                // Advances even after an empty page; setNoMore keeps that from causing further
                // requests.
                page++;
                // The empty view depends on the adapter's merged rows, not on this single page.
                if(llEmpty != null) {
                    llEmpty.setVisibility(memberAdapter.getDataList().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Registered here because an activity result launcher must be registered before the
        // activity is started. Both search buttons launch it.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any non-OK result, such as a back press in the search screen, leaves the
                // selection as it is.
                if (RESULT_OK != result.getResultCode()){
                    return ;
                }
                Intent data = result.getData();
                UserSimple resultUser = (UserSimple) data.getSerializableExtra("USER");
                if(resultUser == null) {
                    return;
                }
                // The returned user goes to the front of the selection. List.remove uses equals,
                // so a matching row already in the list is moved to the top rather than shown
                // twice.
                memberAdapter.getSelectedList().add(0, resultUser);
                memberAdapter.getDataList().remove(resultUser);
                memberAdapter.getDataList().add(0, resultUser);
                memberAdapter.notifyDataSetChanged();
                // Refreshes the counter and the confirm button's enabled state from the new
                // selection size.
                updateIndex(memberAdapter.getSelectedList().size());
            }
        });
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(TextUtils.isEmpty(title) ? "选择要点名的人" : title);
        // Logs nothing unless a title is set and the page is in group mode.
        addMobAgentFromGroup("xqd_page_group_giftchoose");
        if (!TextUtils.isEmpty(title)) {
            // The title text picks an extra analytics event for two known caller flows.
            if (title.contains("选择想夸")) {
                MobAgentUtils.addAgent(mContext, "xqd_show_selectpage_praise");
            } else if (title.contains("选择回答")) {
                MobAgentUtils.addAgent(mContext, "xqd_show_group_truewords_candidate_page");
            }
        }
        rvList = findViewById(R.id.rvList);
        tvIndex = findViewById(R.id.tvIndex);
        tvTip = findViewById(R.id.tvTip);
        tvTip.setText("最多选" + maxCount + "人");
        llEmpty = findViewById(R.id.llEmpty);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setText("确定");
        clCar = findViewById(R.id.clCar);
        ivCar = findViewById(R.id.ivCar);
        tvCarName = findViewById(R.id.tvCarName);
        tvCarPrice = findViewById(R.id.tvCarPrice);
        tvCarPreview = findViewById(R.id.tvCarPreview);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMobAgentFromGroup("xqd_group_giftchoose_send");
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains("选择想夸")) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_selectpage_praise_determine");
                    } else if (title.contains("选择回答")) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_group_truewords_andidate_page_determine");
                    }
                }
                // Confirm follows a fixed order: day-star mode wins, then a car item opens the
                // give dialog, and otherwise the selection is returned to the caller.
                if(isSetMemberStar) {
                    setGroupRankMemberStar();
                } else if (carItem != null) {
                    GroupCarDialogUtil.INSTANCE.showGiveDialog(mContext, carItem, memberAdapter.getSelectedList(), new GroupCarDialogUtil.GroupCarGiveListener() {
                        @Override
                        public void onCarGive() {
                            finish();
                        }
                    });
                } else {
                    // Only group mode with scene 0 insists on a selection; other callers may
                    // receive an empty USERS list.
                    if ("group".equals(pageFrom)&&scene==0&&memberAdapter.getSelectedList().size() < 1) {
                        AppToast.showCustomText1(mContext, "点名红包最少选择1人");
                        return;
                    }

                    // The result carries the selected list and passes isAutoSendGift back
                    // unchanged, so the caller knows whether to send right away.
                    Intent intent = new Intent();
                    intent.putExtra("USERS", memberAdapter.getSelectedList());
                    intent.putExtra("isAutoSendGift",isAutoSendGift);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Converts 1dp to pixels for the divider stroke, for example 3px at density 3.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        rvList.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, strokeWidth, Color.parseColor("#F5F6FA")));
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        memberAdapter = new SelectMemberAdapter(mContext, maxCount);

        // The adapter starts with the pre-selected list, so those rows show as ticked once page 1
        // places them first.
        memberAdapter.setSelectedList(selectUsers);
        memberAdapter.setOnSelectedChangedListener(new SelectMemberAdapter.OnSelectedChangedListener() {
            @Override
            public void onChanged(ArrayList<UserSimple> list) {
                // A null or empty list counts as 0, which disables confirm.
                updateIndex(list==null || list.isEmpty() ? 0 : list.size());
            }
        });
        rvList.setAdapter(new LRecyclerViewAdapter(memberAdapter));
        // Pull-to-refresh is off. Page 1 comes only from loadData, and scrolling loads the later
        // pages.
        rvList.setPullRefreshEnabled(false);
        rvList.setLoadMoreEnabled(true);
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(false);
            }
        });

        // Only group mode gets the search buttons, the big gift entry and the car card.
        if("group".equals(pageFrom)) {
            findViewById(R.id.flSearchByCode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点名按查询号
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_dianmsearchnumber");
                    // Both search buttons send the same extras apart from BY_CODE. The current
                    // selection goes along so the search screen receives USERS.
                    Intent intent = new Intent(mContext, SearchAtListActivity.class);
                    intent.putExtra("BY_CODE", true);
                    intent.putExtra("MAX_COUNT", maxCount);
                    intent.putExtra("GID", gid);
                    intent.putExtra("scene", scene);
                    intent.putExtra("USERS", memberAdapter.getSelectedList());
                    activityResultLauncher.launch(intent);
                }
            });
            findViewById(R.id.flSearchByName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点名按用户名,按钮点击统计
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_dianmsearchname");
                    Intent intent = new Intent(mContext, SearchAtListActivity.class);
                    intent.putExtra("BY_CODE", false);
                    intent.putExtra("MAX_COUNT", maxCount);
                    intent.putExtra("GID", gid);
                    intent.putExtra("scene", scene);
                    intent.putExtra("USERS", memberAdapter.getSelectedList());
                    activityResultLauncher.launch(intent);
                }
            });

            clBigGift = findViewById(R.id.clBigGift);
            svgaImageView = findViewById(R.id.svgBigGift);
            ivBigGiftTips = findViewById(R.id.ivBigGiftTips);
            tvBigGift = findViewById(R.id.tvBigGift);
            loadSvga(svgaImageView, "big_gift.svga");
            clBigGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_dalibao_enter");
                    // Tapping the entry clears the stored tip flag, so the badge stays hidden on
                    // later visits as well.
                    UserConfig.getInstance().setBoolean(SpContants.SHOW_BIG_GIFT_TIPS, false);
                    ivBigGiftTips.setVisibility(View.GONE);
                    // Request code 1001 is matched in onActivityResult, which closes this screen
                    // when the gift screen returns OK.
                    ARouter.getInstance().build("/tim/GroupBigGiftActivity")
                            .withString("GID", gid)
                            .navigation(AtListActivity.this,1001);
                }
            });
            tvCarPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SvgaUtil.displaySvg(mContext, new SvgaBean(carItem.getAnimation(), carItem.getName()));
                }
            });

            // A car item replaces the big gift entry with a card showing the car's icon, name and
            // price.
            if (carItem!=null) {
                clCar.setVisibility(View.VISIBLE);
                clBigGift.setVisibility(View.GONE);
                ivBigGiftTips.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, carItem.getIcon(), ivCar);
                tvCarName.setText(carItem.getName());
                // Shows points in units of ten thousand to one decimal, plus the number of days;
                // for example, point 25000 and number 7 give "2.5万/7天".
                tvCarPrice.setText(String.format("%.1f万", carItem.getPoint()*1f/10000)+"/"+carItem.getNumber()+"天");
            } else {
                clCar.setVisibility(View.GONE);
                // The entry and its badge appear only when both the intent flag and the stored
                // preference are true.
                if (isShowGroupBigGiftTips&&
                        UserConfig.getInstance().getBoolean(SpContants.SHOW_BIG_GIFT_TIPS, true)){
                    ivBigGiftTips.setVisibility(View.VISIBLE);
                    clBigGift.setVisibility(View.VISIBLE);
                }else {
                    ivBigGiftTips.setVisibility(View.GONE);
                    clBigGift.setVisibility(View.GONE);
                }
            }
        } else if ("ktv".equals(pageFrom) || "live".equals(pageFrom)) {
            // KTV and live callers hide the top area, since their candidates come from the passed
            // list.
            findViewById(R.id.topCl).setVisibility(View.GONE);
        }
       //成员排行榜设置日星
       if(isSetMemberStar) {
          // In day-star mode the big gift entry is hidden whatever the group branch decided.
          clBigGift.setVisibility(View.GONE);
          ivBigGiftTips.setVisibility(View.GONE);
           tvConfirm.setText("确定");
       }
    }

    /**
     * Adds uid and a type label to group analytics: scene 1 gives 礼物, scene 3 gives 盲盒, and any
     * other scene gives 其它.
     */
    private void addMobAgentFromGroup(String eventID) {
        if (TextUtils.isEmpty(title)||!"group".equals(pageFrom)) {
            return;
        }
//        type 礼物 盲盒 其它
        String type = "其它";
        if (scene == 1){
            type = "礼物";
        } else if (scene == 3) {
            type = "盲盒";
        }
        MobAgentUtils.addAgent(mContext, eventID, new Pair<>("uid", UserConfig.getInstance().getUid()),new Pair<>("type", type));
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_at_members;
    }

    private ArrayList<UserSimple> selectUsers;

    @Override
    public void loadData() {
        load(true);
    }

    /**
     * Group mode requests 20 members per page from the view model. KTV and live only copy ktvUsers
     * into the adapter without a request.
     */
    private void load(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        if("group".equals(pageFrom)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("gid", gid);
            params.put("scene", scene);
            params.put("page", page);
            params.put("number", 20);
            // Pre-selected user ids are sent as strings under "uids".
            if (selectUsers != null && selectUsers.size() > 0) {
                List<String> stringList = new ArrayList<>();
                for (UserSimple u: selectUsers) {
                    stringList.add(String.valueOf(u.getUid()));
                }
                params.put("uids", stringList);
            }
            viewModel.getAtList(mContext, params, isRefresh);
        } else if("ktv".equals(pageFrom) || "live".equals(pageFrom)) {
            if(ktvUsers != null && ktvUsers.size() > 0) {
                memberAdapter.setDataList(ktvUsers);
            }
        }
        // Set after the request is dispatched; only the at-list observer clears it.
        isLoading = true;
    }

    /**
     * Decodes an SVGA file from the app assets and plays it in the given view. A decode error
     * leaves the view unchanged.
     */
    private void loadSvga(SVGAImageView svgaIv, String filePath) {
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(filePath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaIv.setImageDrawable(drawable);
                svgaIv.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Confirm is enabled only when something is selected. The counter shows selected and maximum,
     * for example 2 of 5 gives 已选择2/5.
     */
    private void updateIndex(int selectedCount) {
        tvConfirm.setEnabled(selectedCount > 0);
        tvIndex.setText(String.format("已选择%d/%d", selectedCount, maxCount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the leave event through the same group-only rule as the other analytics calls.
        addMobAgentFromGroup("xqd_leftpage_group_giftchoose");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the big gift screen's request code closes this picker; other results fall through
        // to super.
        if(requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    //设置排行榜日星
    private void setGroupRankMemberStar() {
        // Only the first selected user is sent to the server as the day star, with a flag value of
        // 1.
        List<UserSimple> selectedList = memberAdapter.getSelectedList();
        if (selectedList==null||selectedList.isEmpty()){
            return;
        }
        ProgressDialog.show(mContext,false);
        UserSimple userSimple = selectedList.get(0);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .setGroupRankMemberStar(gid,String.valueOf(userSimple.getUid()),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext){
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext,"设置成功");
                        // The server's "desc" is copied into the broadcast payload along with the
                        // chosen user's details.
                        JSONObject jsonObject = new JSONObject(json);
                        String desc = jsonObject.optString("desc");
                        GroupRelevantBean.DayStarInfo dayStarInfo = new GroupRelevantBean.DayStarInfo();
                        // The creation time is recorded locally in whole seconds since the epoch,
                        // not read from the response.
                        dayStarInfo.created_at = System.currentTimeMillis()/1000;
                        dayStarInfo.uid = String.valueOf(userSimple.getUid());
                        dayStarInfo.nickname = userSimple.getNickname();
                        dayStarInfo.avatar = userSimple.getAvatar();
                        dayStarInfo.isShow = 1;
                        dayStarInfo.desc = desc;
                        // Broadcasts the new day star so listeners for this action can update,
                        // then closes the picker.
                        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".group.day.star.update")
                                .withSerializable("dayStarData", dayStarInfo)
                                .sendBroadCast();
                        finish();
                    }
                }, new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The progress dialog is dismissed before the default error handling runs,
                        // so it never stays on screen after a failure.
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
