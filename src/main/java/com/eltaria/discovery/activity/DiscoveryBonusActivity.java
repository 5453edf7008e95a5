/*
 * Shows the detail screen of a red packet attached to a discovery dynamic. The bonus entity and
 * dynamic id come from the intent, and the header is filled from them. The claim result and the
 * list of claimers are then fetched from the server. From this screen the user can praise the
 * dynamic, comment on it with text, an image or a recorded voice clip, or send a random thanks
 * text as a comment. initViews reads bonusEntity and viewModel, which initParams sets, so it
 * relies on initParams having run first. Praise and claim results are broadcast locally with the
 * dynamic id, and any successful comment closes the screen.
 */
package com.eltaria.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.discovery.adapter.DiscoveryBonusAdapter;
import com.eltaria.discovery.entity.DynamicBonusEntity;
import com.eltaria.discovery.entity.DynamicBonusListEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The screen is registered under this router path, so it can be opened by path as well as by
 * class.
 */
@Route(path = "/app/DiscoveryBonusActivity")
public class DiscoveryBonusActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /***标题***/
    View titleView;

    /***返回按钮***/
    TextView iv_back;

    /**中间列表布局**/
    RecyclerView recyclerView;

    /***列表标题***/
    TextView titleTv;

    /**顶部滑动Bar***/
    AppBarLayout scrollAppbar;

    /***用户信息***/
    View userInfoLl;

    /***头像***/
    UserHeaderView avatarIv;

    /***用户昵称***/
    TextView userNameTv;

    /***祝福语***/
    TextView blessingTv;

    /***顶部背景图片***/
    ImageView topBgIv;

    /***顶部遮罩***/
    ImageView maskIv;

    /***金额布局***/
    View goldLl;

    /***用户领取之后金额***/
    TextView goldTv;

    /***金额描述***/
    TextView goldDescTv;

    /***回复信息***/
    TextView replyTv;

    /***领取人信息***/
    TextView getBonusTv;

    /***红包列表***/
    DiscoveryBonusAdapter adapter;

    /***有抽中红包信息的父布局***/
    View haveBonusInfoLl;

    /***未抽中红包信息的父布局***/
    View noBonusInfoCl;

    /***底部点赞按钮***/
    TextView praiseTv;

    /***底部评论按钮***/
    TextView commentTv;

    /***点赞ViewModel***/
    DiscoveryViewModel viewModel;

    /***传递过来的红包数据***/
    DynamicBonusEntity bonusEntity;

    /**
     * Server response for this bonus. It stays null until the request in loadData succeeds, which
     * is why every analytics block checks it first; an amount of 0 means the user drew nothing.
     */
    DynamicBonusListEntity bonusListEntity;

    /**
     * Used as the praise target, as the "wid" of every comment and as the key in both local
     * broadcasts.
     */
    String dynamicId;

    /**
     * Set only after the first successful load, so onResume repeats the page-view event only once
     * data has arrived.
     */
    private boolean isFirstInto = false;

    /**
     * Kept so that recordVoice can reopen the input panel with this same callback once a recording
     * finishes.
     */
    DiscoveryCommentInputManager.OnTextFetcher onTextFetcher;

    /**
     * Last recorded clip. It is written on the main thread after recording and read by
     * onFetchAudio, and the field duration also goes into the audio comment as audio_time.
     */
    private String audioPath;
    private int audioTime;
    @Override
    public void initParams() {
        super.initParams();
        bonusEntity = (DynamicBonusEntity) getIntent().getSerializableExtra("bonus");
        dynamicId = getIntent().getStringExtra("dynamicId");
        // The provider is scoped to this activity, so the factory-built view model is shared by
        // the praise observer and the click handler below.
        ViewModelProvider.Factory factory = new DiscoveryViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(DiscoveryViewModel.class);
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_bonus;
    }

    @Override
    public void initViews(View mRootView) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();

        titleView =  mRootView.findViewById(R.id.titleView);
        iv_back =  mRootView.findViewById(R.id.iv_back);
        recyclerView =  mRootView.findViewById(R.id.recyclerView);
        titleTv =  mRootView.findViewById(R.id.titleTv);
        scrollAppbar =  mRootView.findViewById(R.id.scrollAppbar);
        userInfoLl =  mRootView.findViewById(R.id.userInfoLl);
        avatarIv =  mRootView.findViewById(R.id.avatarIv);
        userNameTv =  mRootView.findViewById(R.id.userNameTv);
        blessingTv =  mRootView.findViewById(R.id.blessingTv);
        topBgIv =  mRootView.findViewById(R.id.topBgIv);
        maskIv =  mRootView.findViewById(R.id.maskIv);
        goldLl =  mRootView.findViewById(R.id.goldLl);
        goldTv =  mRootView.findViewById(R.id.goldTv);
        goldDescTv =  mRootView.findViewById(R.id.goldDescTv);
        replyTv =  mRootView.findViewById(R.id.replyTv);
        getBonusTv =  mRootView.findViewById(R.id.getBonusTv);
        haveBonusInfoLl =  mRootView.findViewById(R.id.haveBonusInfoLl);
        noBonusInfoCl =  mRootView.findViewById(R.id.noBonusInfoCl);
        praiseTv =  mRootView.findViewById(R.id.praiseTv);
        commentTv =  mRootView.findViewById(R.id.commentTv);

        // Registers this activity as the offset listener, so the title background follows the
        // collapsing header.
        scrollAppbar.addOnOffsetChangedListener(this);

        adapter = new DiscoveryBonusAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The initial icon and label come from the passed entity; the praise observer below keeps
        // them in step afterwards.
        praiseTv.setCompoundDrawablesWithIntrinsicBounds(bonusEntity.isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.icon_bonus_info_praise,0,0,0);
        praiseTv.setText(bonusEntity.isPraise ? "已赞" : "点赞");


        iv_back.setOnClickListener(v-> onBackPressed());



        // Each true value flips the local isPraise instead of reading a state from the server, so
        // one emission must match one toggle. The broadcast carries the new state under the key
        // "parsieStatus", spelled as here, which receivers must match.
        viewModel.getPraiseObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                if(refresh){
                    //修改数据状态
                    bonusEntity.isPraise = !bonusEntity.isPraise;
                    praiseTv.setCompoundDrawablesWithIntrinsicBounds(bonusEntity.isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.icon_bonus_info_praise,0,0,0);
                    praiseTv.setText(bonusEntity.isPraise ? "已赞" : "点赞");

                    //发送广播数据
                    Intent intent = new Intent(getPackageName() + ".refresh.discovery.praise");
                    intent.putExtra("dynamicId",dynamicId);
                    intent.putExtra("parsieStatus",bonusEntity.isPraise);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }
        });



        // Does nothing without a jumpUrl; otherwise it reports heat behavior 101 for the ad id
        // before opening the page (display of the cover reports 102 in loadData).
        topBgIv.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(bonusEntity.jumpUrl)){
                RecAgentUtils.pushHeatBhv(bonusEntity.adId,101);
                ActivityConTroller.toPage(mContext,bonusEntity.jumpUrl);
            }
        });

        userInfoLl.setOnClickListener(view -> {
            ActivityConTroller.toUserDetail(mContext,String.valueOf(bonusEntity.uid));
        });

        praiseTv.setOnClickListener(view -> {
            //点赞
            viewModel.praise(mContext,dynamicId);
        });

        // Fast repeated taps are dropped. The analytics event is sent only when both entities
        // exist, with type chosen from amount == 0. The fetcher passed to the input panel is also
        // stored in onTextFetcher for reuse after a recording.
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论
                if(FastlyDotsClickUtils.isFastDoubleClick()) return;
                if(bonusEntity != null && bonusListEntity != null){
                    Pair pagePair = new Pair<>("adid", TextUtils.isEmpty(bonusEntity.adId) ? "" : bonusEntity.adId);
                    Pair senduid = new Pair<>("senduid", String.valueOf(bonusEntity.uid));
                    Pair type =  new Pair<>("type",bonusListEntity.amount == 0 ? "没抽中" : "抽中");
                    MobAgentUtils.addAgent(mContext,"xqd_community_random_redpacket_detail_comments",pagePair,senduid,type);
                }
                DiscoveryCommentInputManager.getInstance().show(mContext, null, null, "点赞是美德，评论显真情", 140, "", 0, dynamicId, false,true, "动态列表", onTextFetcher = new DiscoveryCommentInputManager.OnTextFetcher() {
                    @Override
                    public boolean onFetch(String content, String imgId, String imgPath, String commentId, boolean isRecord) {
                        if(TextUtils.isEmpty(content) && TextUtils.isEmpty(imgId)){
                            AppToast.showCustomText1(mContext, "评论内容不能为空...");
                            return false;
                        }
                        commentCallBack(content,"","",imgId,imgPath);
                        return true;
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onFetchAudio(String commentId, String imgId, String imgPath, String map, boolean isRecord) {
                        uploadAudio(mContext, map, audioPath, audioTime, isRecord, imgId, imgPath);
                        return false;
                    }

                    @Override
                    public void recordVoice() {
                        // The completion is posted to the main looper before fields and views are
                        // touched. An empty path does nothing and errorCode is not checked; a
                        // recorded clip reopens the input panel with its path and duration, an
                        // empty dynamic-id argument and the saved onTextFetcher.
                        DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
                            @Override
                            public void onComplete(int errorCode, String path, int time) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!TextUtils.isEmpty(path)){
                                            audioPath = path;
                                            audioTime = time;
                                            DiscoveryCommentInputManager.getInstance().show(mContext, null, null, "点赞是美德，评论显真情", 140, path, time, "", false,true, "动态列表",onTextFetcher);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // The thanks text is sent as a plain text comment, so a success also closes the screen.
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //随机发送一条感谢语

                if(bonusEntity != null && bonusListEntity != null){
                    Pair pagePair = new Pair<>("adid",TextUtils.isEmpty(bonusEntity.adId) ? "" : bonusEntity.adId);
                    Pair senduid = new Pair<>("senduid", String.valueOf(bonusEntity.uid));
                    Pair type =  new Pair<>("type",bonusListEntity.amount == 0 ? "没抽中" : "抽中");
                    MobAgentUtils.addAgent(mContext,"xqd_community_random_redpacket_detail_thanks",pagePair,senduid,type);
                }


                // The size check is needed because Random.nextInt(0) throws
                // IllegalArgumentException; with three texts, nextInt(3) picks index 0, 1 or 2
                // with equal chance.
                if(bonusEntity != null && bonusEntity.thanksText != null && bonusEntity.thanksText.size() > 0){
                    commentCallBack(bonusEntity.thanksText.get(new Random().nextInt(bonusEntity.thanksText.size())),"","","","");
                }
            }
        });


    }

    @Override
    public void loadData() {
        // Without a bonus entity neither the header nor the network request is set up.
        if(bonusEntity != null){

            avatarIv
                    .with()
                    .setAvatar(bonusEntity.avatar)
                    .setDecoration(bonusEntity.avatarDecoration)
                    .setAvatarStatus(bonusEntity.avatarStatus)
                    .build();

            userNameTv.setText(bonusEntity.nickname + "发的红包");

            // The cover is 0.74 of the screen width when there is an image and 0.3 otherwise,
            // truncated to int; on a 1080 px screen that is 799 or 324 px. The mask and the 102
            // heat report apply only when an image is shown. The cast requires the cover's parent
            // to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBgIv.getLayoutParams();
            if(!TextUtils.isEmpty(bonusEntity.coverImg)){
                layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * 0.74);
                GlideMediaUtil.loadIcon(mContext,bonusEntity.coverImg,topBgIv);
                maskIv.setVisibility(View.VISIBLE);
                RecAgentUtils.pushHeatBhv(bonusEntity.adId,102);
            }else{
                layoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * 0.3);
                maskIv.setVisibility(View.GONE);
            }
            topBgIv.setLayoutParams(layoutParams);


           // The request runs on the io scheduler and its result is delivered on the main thread,
           // so onSuccess may touch views directly.
           RetrofitManager.getRetrofit()
                    .create(IAppApi.class)
                    .getBonusTrendsListFromDiscovery(bonusEntity.bonusId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<DynamicBonusListEntity>(mContext) {
                        @Override
                        public void onSuccess(DynamicBonusListEntity infoEntity) throws Exception {
                            super.onSuccess(infoEntity);

                            bonusListEntity = infoEntity;

                            // A zero amount shows the no-bonus panel and sends no broadcast.
                            // Otherwise allReceived compares the counts from the passed entity,
                            // not from the response; for example, 5 claimed of 5 gives true.
                            if(infoEntity.amount == 0){
                                haveBonusInfoLl.setVisibility(View.GONE);
                                noBonusInfoCl.setVisibility(View.VISIBLE);
                            }else{
                                //广播通知列表刷新红包领取状态
                                Intent intent = new Intent();
                                intent.setAction(getPackageName() + ".refresh.discovery.bonus");
                                intent.putExtra("dynamicId",dynamicId);
                                boolean allReceived = false;
                                if(bonusEntity.claimedBonusNum >= bonusEntity.bonusNum){
                                    allReceived = true;
                                }
                                intent.putExtra("allReceived",allReceived);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                                haveBonusInfoLl.setVisibility(View.VISIBLE);
                                noBonusInfoCl.setVisibility(View.GONE);

                                goldTv.setText(String.valueOf(infoEntity.amount));


                            }

                            // describe is always applied, but the list is replaced only when
                            // non-empty, so an empty response keeps any rows already shown.
                            getBonusTv.setText(infoEntity.describe);

                            if(infoEntity.list != null && infoEntity.list.size() > 0){
                                adapter.setDataList(infoEntity.list);
                            }


                            // The first page-view event is sent here, because onResume ran before
                            // the data existed; setting isFirstInto afterwards lets later resumes
                            // repeat it.
                            Pair pagePair = new Pair<>("adid",TextUtils.isEmpty(bonusEntity.adId) ? "" : bonusEntity.adId);
                            Pair senduid = new Pair<>("senduid", String.valueOf(bonusEntity.uid));
                            Pair type =  new Pair<>("type",bonusListEntity.amount == 0 ? "没抽中" : "抽中");
                            MobAgentUtils.addAgent(mContext,"xqd_page_community_random_redpacket_detail",pagePair,senduid,type);

                            isFirstInto = true;

                        }
                    }, new ThrowableConsumer(mContext){
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // Errors with a positive code show the server message and count as
                            // handled; others return false and are left to the base consumer.
                            if(code > 0){
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            return false;
                        }
                    });


        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Re-reads the bonus and dynamic id from getIntent() and runs loadData again, which
        // resizes the header and repeats the request.
        super.onNewIntent(intent);

        bonusEntity = (DynamicBonusEntity) getIntent().getSerializableExtra("bonus");
        dynamicId = getIntent().getStringExtra("dynamicId");
        loadData();

    }

    /**
     * AppBarLayout offsets are zero or negative, so this positive start value never matches and
     * the first callback always updates the title.
     */
    private int scrollOffset = 4444;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated offsets are skipped. The title turns solid once the scroll passes the cover
        // height; with a 799 px cover, an offset of -800 turns it solid and -799 keeps it
        // transparent.
        if(verticalOffset != scrollOffset){
            scrollOffset = verticalOffset;
            if(Math.abs(verticalOffset) > topBgIv.getHeight()){
                //标题显示
                titleView.setBackgroundColor(getResources().getColor(R.color.color_F35F46));
            }else{
                //标题隐藏
                titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }


    /**
     * The leave-page event is sent only after the claim result has loaded, because its type field
     * needs bonusListEntity.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(bonusEntity != null && bonusListEntity != null){
            Pair pagePair = new Pair<>("adid",TextUtils.isEmpty(bonusEntity.adId) ? "" : bonusEntity.adId);
            Pair senduid = new Pair<>("senduid", String.valueOf(bonusEntity.uid));
            Pair type =  new Pair<>("type",bonusListEntity.amount == 0 ? "没抽中" : "抽中");
            MobAgentUtils.addAgent(mContext,"xqd_leftpage_community_random_redpacket_detail",pagePair,senduid,type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(bonusEntity != null && bonusListEntity != null && isFirstInto){
            Pair pagePair = new Pair<>("adid",TextUtils.isEmpty(bonusEntity.adId) ? "" : bonusEntity.adId);
            Pair senduid = new Pair<>("senduid", String.valueOf(bonusEntity.uid));
            Pair type =  new Pair<>("type",bonusListEntity.amount == 0 ? "没抽中" : "抽中");
            MobAgentUtils.addAgent(mContext,"xqd_page_community_random_redpacket_detail",pagePair,senduid,type);
        }
    }

    /***红包评论 - 文字/语音/图片**/
    private void commentCallBack(String commentStr,String audioUrl,String commentId,String imgCommentId, String coverImgPath){
        Map<String, String> map = new HashMap<String, String>();
        map.put("wid", dynamicId);
        if (!TextUtils.isEmpty(commentStr)) {
            map.put("content", commentStr);
        }else if (!TextUtils.isEmpty(audioUrl)) {
            map.put("audioId", commentId);
            map.put("audio_time", String.valueOf(audioTime));
            map.put("audio_url", audioUrl);
            map.put("type","2");
        }

        if(!TextUtils.isEmpty(imgCommentId)){
            map.put("imgId", imgCommentId);
            map.put("imgUrl", coverImgPath);
        }

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .comment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext){
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showShortText(mContext,"评论成功");
                        onBackPressed();
                    }
                }, new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(code > 0){
                            AppToast.showShortText(mContext,"评论失败");
                            return true;
                        }
                        return false;
                    }
                });
    }

    /***红包评论 - 语音**/
    public  void uploadAudio(Context context, String commentStr, String soundPath, int time, boolean isTest, String imgCommentId, String coverImgPath){
        DiscoveryCommentInputManager.getInstance().uploadVoiceFile(context, commentStr, soundPath, time, isTest, new OnProgressListener() {
            @Override
            public void onProgress(int requestId, long progress, long total) {

            }

            @Override
            public void onError(Throwable e) {
                AppToast.showCustomText1(context, "语音上传失败");
            }

            @Override
            public void onCompleted(Object s) {
                if(s instanceof UploadFileResponseBean){
                    UploadFileResponseBean bean = (UploadFileResponseBean) s;
                    commentCallBack("", bean.getBaseUrl(),String.valueOf(bean.getId()),imgCommentId,coverImgPath);
                }
            }
        });
    }


}
