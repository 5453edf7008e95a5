/*
 * Base screen for live rooms that sets up the window and view model, creates the RTC client in
 * audience or broadcaster role, and hosts two beauty panels in a sliding container. Each panel
 * reports choices through changeMode, which applies them to the preview view and records the
 * current asset per category. getDefaultBeautyData fetches server defaults, downloads them and
 * applies each one as its download finishes. showGiftDialogToUser is the gift entry point: it
 * stores the live id and role, then routes to the free-gift, single-user or multi-user path, and
 * every path ends by broadcasting a "gift" custom message through LiveChatManager. The result
 * launchers are created in loadData and stay null until it has run; the more-menu and share
 * dialogs are built from the room entity passed in.
 */
package com.eltaria.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.RtcGiftContinuityView;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftViewFragment;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.gallery.veltatix.EffectParentFragment;
import com.eltaria.gallery.veltatix.MakeUpParentFragment;
import com.eltaria.gallery.veltatix.VeltaTixListener;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.NvAssetManager;
import com.eltaria.gallery.veltatix.SkinResponse;
import com.eltaria.live.adapter.LiveMemberDialogAdapter;
import com.eltaria.live.dialog.LiveDecorationDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorDetailDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorResultDialog;
import com.eltaria.live.dialog.LiveLuckyBagMainDialog;
import com.eltaria.live.dialog.LiveManagerDialog;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.NvsLiveWindowView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.AtListActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.LiveMoreDialogUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.models.ClientRoleOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间的基类,封装一些共同的功能  , 美颜设置
 */
public abstract class LiveRoomBaseActivity extends BaseFloatLiveWindowActivity implements VeltaTixListener {

    /**
     * Holds both beauty panel fragments. Its translationY is the only shown/hidden signal: 0 when
     * slid in, its height when slid out, while its visibility stays VISIBLE after the first show.
     */
    FrameLayout fragmentFl;
    protected int liveStatus = 0;//直播状态
    /**
     * Created in initViews and null until then.
     */
    LiveViewModel viewModel;
    /**
     * Only read in this class, by the group-picker result callback; while it is null the picked
     * users are stored but no gift panel is refreshed.
     */
    GiftManager.Builder giftBuilder;
    /**
     * Written by showGiftDialogToUser and read by sendFreeGif as the source id, so a free gift
     * sent before any showGiftDialogToUser call carries the int default 0.
     */
    int currentLiveId;//当前直播Id
    /**
     * Replaced by every successful group-picker result and passed back to the picker as its
     * "USERS" extra, so the picker opens with the last selection.
     */
    ArrayList<UserSimple> users;
    ArrayList<UserSimple> freeUsers;//免费礼物的用户
    /**
     * Every send path null-checks this view, so combo animation is skipped when it is unset; the
     * gift broadcast itself does not depend on it.
     */
    RtcGiftContinuityView giftContinuityView;//连送礼物view
    /**
     * Read only by the free-gift picker callback; the send methods take a parameter of the same
     * name that shadows this field.
     */
    FreeGiftBean freeGiftBean;
    /**
     * Copied by showGiftDialogToUser; the free-gift picker callback reads it when it sends to the
     * picked user.
     */
    int currentLiveRole;//当前直播角色

    /**
     * Both registered in loadData. The free-gift launcher is never launched in this class; the
     * other is launched by toSelectGroupGifUser.
     */
    ActivityResultLauncher<Intent> giftListChooseResultLanucher, freeGiftListChooseResultLanucher;
    /**
     * 美颜相关，使用美摄sdk
     */
    MakeUpParentFragment makeUpParentFragment;
    /**
     * Created on the first showFilterFragment call and reused afterwards; hidden, not removed, by
     * hideFilterPannel.
     */
    EffectParentFragment effectParentFragment;


    /**
     * Built by createAudienceClient or createBroadcasterClient, whichever ran last, and handed to
     * the audio-quality dialog from the more menu.
     */
    RtcLive rtcLive;
    /**
     * Target of all beauty rendering. changeMode and the default-beauty success callback log and
     * return early when it is null, so no asset field changes in that case.
     */
    NvsLiveWindowView nvsWindowView;
    /**
     * These fields hold the asset last applied per category. changeMode compares an incoming asset
     * with the stored one to choose between a strength-only setter and a full parameter setter.
     */
    NvAsset skinNvAsset;//美肤
    NvAsset makeUpNvAsset;//美妆
    NvAsset displayNvAsset;//AR面具
    NvAsset skinColorAsset;//肤色
    NvAsset skinBuffingAsset;//磨皮
    NvAsset skinWhiteAsset;//美白
    NvAsset skinReddeningAsset;//红润

    NvAsset skinCareNvAsset;//护肤
    /**
     * Resolved on each getDefaultBeautyData call: the shared instance if one exists, otherwise a
     * new one initialized with the application context.
     */
    NvAssetManager mAssetManager;

    /**
     * Runs super first, then closes any app-level floating window shown through EasyFloat, so the
     * room opens without an overlay, and finally creates the view model.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        EasyFloat.dismissAppFloat();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //防止锁屏
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // ViewModelProvider scoped to this activity returns the same LiveViewModel across
        // configuration changes instead of making a new one each time.
        viewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getApplication())).get(LiveViewModel.class);

    }


    /**
     * Only registers the two result launchers. AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED, so this must run early in the lifecycle.
     */
    @Override
    public void loadData() {

        // Free-gift picker result: on RESULT_OK it reads the "USERS" list and sends the stored
        // freeGiftBean with the stored currentLiveRole.
        freeGiftListChooseResultLanucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancel or back leaves freeUsers and every other field untouched.
                if (RESULT_OK != result.getResultCode()) {
                    return;
                }
                Intent data = result.getData();
                // The extra is read as Serializable and cast unchecked to ArrayList of UserSimple.
                // The field is overwritten before the empty check, so an empty pick also replaces
                // the previous list.
                freeUsers = (ArrayList<UserSimple>) data.getSerializableExtra("USERS");
                if (freeUsers == null || freeUsers.size() == 0) {
                    AppToast.showCustomText1(mContext, "至少选择一个麦上成员送礼");
                    return;
                }
                // Only the first picked user receives the free gift, even if several come back.
                sendFreeGif(currentLiveRole, freeGiftBean, freeUsers.get(0));
            }
        });

        // Group-gift picker result: stores the picked users and, when a gift panel exists, pushes
        // them into it.
        giftListChooseResultLanucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (RESULT_OK != result.getResultCode()) {
                    return;
                }

                Intent data = result.getData();
                // Assigned before the empty check, so an empty or missing list also replaces the
                // previous selection in the field.
                users = (ArrayList<UserSimple>) data.getSerializableExtra("USERS");
                boolean isAutoSendGift = data.getBooleanExtra("isAutoSendGift", false);
                if (users == null || users.size() == 0) {
                    AppToast.showCustomText1(mContext, "至少选择一个麦上成员送礼");
                    return;
                }
                if (giftBuilder != null) {
                    GiftViewFragment giftFragment = giftBuilder.getGiftFragment();
                    if (giftFragment != null) {
                        giftFragment.refreshSelectGiftUser(users);
                        // "isAutoSendGift" is echoed back from the launching intent, so a picker
                        // opened with it set sends immediately after refreshing the recipients.
                        if (isAutoSendGift) {
                            giftFragment.sendGifWhenSelectGroupUser();
                        }
                    }
                }
            }
        });
    }


    /**
     * 创建rtc中的身份
     */
    public void createAudienceClient(IRtcEngineEventHandler rtcEventHander) {
        // Audience latency level 1 is set through ClientRoleOptions and passed with the audience
        // role; each call builds a fresh RtcLive that replaces the field.
        ClientRoleOptions options = new ClientRoleOptions();
        options.audienceLatencyLevel = 1;//低延时
        rtcLive = new RtcLive.Builder()
                .setClientRole(Constants.CLIENT_ROLE_AUDIENCE, options)
                .setRtcEventHander(rtcEventHander)
                .build();

    }

    /**
     * Same builder path as the audience client, with the broadcaster role and no role options.
     */
    public void createBroadcasterClient(IRtcEngineEventHandler rtcEventHander) {
        rtcLive = new RtcLive.Builder()
                .setClientRole(Constants.CLIENT_ROLE_BROADCASTER, null)
                .setRtcEventHander(rtcEventHander)
                .build();
    }


    /**
     * 显示美化界面
     */
    public void showSkinCareFragment() {
        // -1 opens the panel on its default tab; any negative value behaves the same because the
        // overload tests pos >= 0.
        showSkinCareFragment(-1);
    }

    /**
     * Reuses the fragment when it is attached, else creates one, then re-registers its asset
     * listener and slides the container up from its own height to 0 over 300 ms; for a 600 px
     * container, translationY animates 600 to 0.
     */
    public void showSkinCareFragment(int pos) {
        fragmentFl.setVisibility(View.VISIBLE);
        // Attachment is checked, not just non-null, so a stored instance that was never attached
        // or was detached is replaced by a new one.
        if (makeUpParentFragment != null && makeUpParentFragment.isAdded()) {
            // commitAllowingStateLoss lets the show run even after instance state was saved; that
            // transaction is then lost on state restore.
            getSupportFragmentManager().beginTransaction().show(makeUpParentFragment).commitAllowingStateLoss();
            if (pos >= 0) {
                makeUpParentFragment.switchToTab(pos);
            }
        } else {
            if (pos >= 0) {
                // Both factories pass 2 as the first argument; the pos variant also opens the
                // given tab on creation.
                makeUpParentFragment = MakeUpParentFragment.newInstance(2, pos);
            } else {
                makeUpParentFragment = MakeUpParentFragment.newInstance(2);
            }
            getSupportFragmentManager().beginTransaction().add(fragmentFl.getId(), makeUpParentFragment).commitAllowingStateLoss();
        }
        // Called on every show, for both new and reused fragments.
        makeUpParentFragment.setAssetDataChangeListener();
        // getHeight() is 0 before the first layout pass, so on a first show then the animation
        // runs 0 to 0 and the panel appears without sliding.
        ObjectAnimator.ofFloat(fragmentFl, "translationY", fragmentFl.getHeight(), 0).setDuration(300).start();
    }

    public void showFilterFragment() {
        showFilterFragment(-1);
    }

    /**
     * Same flow as showSkinCareFragment, except reuse is decided by a null check alone, so a
     * stored instance is always shown, never re-added.
     */
    public void showFilterFragment(int pos) {
        fragmentFl.setVisibility(View.VISIBLE);
        if (effectParentFragment == null) {
            if (pos >= 0) {
                effectParentFragment = EffectParentFragment.newInstance(2, pos);
            } else {
                effectParentFragment = EffectParentFragment.newInstance(2);
            }
            getSupportFragmentManager().beginTransaction().add(fragmentFl.getId(), effectParentFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(effectParentFragment).commitAllowingStateLoss();
            if (pos >= 0) {
                effectParentFragment.switchToTab(pos);
            }
        }
        effectParentFragment.setAssetDataChangeListener();
        // Animates the container from its full height to 0 in 300 ms, matching the skin-care
        // slide-in.
        ObjectAnimator filterIn = ObjectAnimator.ofFloat(fragmentFl, "translationY", fragmentFl.getHeight(), 0).setDuration(300);
        filterIn.start();
    }

    /**
     * 隐藏美化界面
     */
    public void hideFilterPannel() {
        // A positive translationY means the container is already slid out; at exactly 0 it is
        // treated as visible and animated down to its height.
        if (fragmentFl.getTranslationY() > 0) {//已经被隐藏了
            return;
        }
        // Slides from 0 to the container height in 300 ms; the fragments stay visible during the
        // slide so their content moves out with it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragmentFl, "translationY", 0, fragmentFl.getHeight()).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both fragments are hidden, not removed, after the slide, so the show methods can
                // show them again and keep their tab state.
                if (makeUpParentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(makeUpParentFragment).commitAllowingStateLoss();
                }
                if (effectParentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(effectParentFragment).commitAllowingStateLoss();
                }
            }
        });
        animator.start();

    }

    /**
     * Panel close callback: records the analytics event, then slides the panel out through
     * hideFilterPannel.
     */
    @Override
    public void closeView() {
        MobAgentUtils.addAgent(mContext, "xqd_mclive_beauty_chosetype_colse");
        hideFilterPannel();
    }


    /**
     * Applies a panel choice to the preview view by typeId and stores it in the matching field;
     * typeIds without a case are ignored. Example for makeup: picking asset A calls
     * setMakeUpParams(A); moving A's slider sends A again, the uuid matches, and setMakeUpPro(A)
     * runs instead.
     */
    @Override
    public void changeMode(int typeId, Object param, int data) {
        LogUtil.d("changeMode type: " + typeId + " params: " + param);
        if (nvsWindowView == null) {
            LogUtil.e("changeMode nvsWindowView is null,please check");
            return;
        }
        switch (typeId) {
            case 1://美妆
                if (param != null) {
                    // TextUtils.equals also treats two null uuids as equal, so two different
                    // assets that both lack a uuid take the strength-only path.
                    if (null != makeUpNvAsset && TextUtils.equals(((NvAsset) param).uuid, makeUpNvAsset.uuid)) {
                        nvsWindowView.setMakeUpPro((NvAsset) param);
                    } else {
                        nvsWindowView.setMakeUpParams((NvAsset) param);
                    }
                    makeUpNvAsset = (NvAsset) param;
                } else {
                    nvsWindowView.setMakeUpParams(null);
                    makeUpNvAsset = null;
                }
                break;
            case 0://护肤
                if (param != null) {
                    nvsWindowView.setSkinCare((NvAsset) param);
                    skinCareNvAsset = (NvAsset) param;
                } else {
                    nvsWindowView.setSkinCare(null);
                    skinCareNvAsset = null;
                }
                break;
            case 2://AR道具
                if (param != null) {
                    // When LivePropUtil has cached prop data, only renderHelper.displayNvAsset is
                    // swapped and setArSceneFace is not called; without the cache the AR scene is
                    // set directly.
                    if (!LivePropUtil.haveCacheData()) {
                        nvsWindowView.setArSceneFace((NvAsset) param);
                    } else {
                        nvsWindowView.renderHelper.displayNvAsset = (NvAsset) param;
                    }
                    displayNvAsset = (NvAsset) param;
                } else {
                    if (!LivePropUtil.haveCacheData()) {
                        nvsWindowView.setArSceneFace(null);
                    } else {
                        nvsWindowView.renderHelper.displayNvAsset = null;
                    }
                    displayNvAsset = null;
                }
                break;
            case 4:
            // Types 4 and 5 both set the filter on the view; afterwards 5 resets the filter state
            // in the makeup panel and 4 resets the effect panel, each only when that panel exists.
            case 5://滤镜
                if (param != null) {
                    nvsWindowView.setFilterParams((NvAsset) param);
                } else {
                    nvsWindowView.setFilterParams(null);
                }
                //重置相机美颜中的滤镜顺便清除。
                if (makeUpParentFragment != null && typeId == 5) {
                    makeUpParentFragment.resetFilterParams();
                } else if (effectParentFragment != null && typeId == 4) {
                    effectParentFragment.resetEffectParams();
                }
                break;
            case 6://肤色
                if (param != null) {
                    // Skin colour matches on uuid, like makeup, while buffing below matches on id.
                    if (null != skinColorAsset && TextUtils.equals(((NvAsset) param).uuid, skinColorAsset.uuid)) {
                        nvsWindowView.setSkinColorPro((NvAsset) param);
                    } else {
                        nvsWindowView.setSkinColorParams((NvAsset) param);
                    }
                    skinColorAsset = (NvAsset) param;
                } else {
                    nvsWindowView.setSkinColorParams(null);
                    skinColorAsset = null;
                }
                break;
            case 7://磨皮
                if (param != null) {
                    // Buffing compares the id field rather than uuid, so two assets with equal ids
                    // count as the same even when their uuids differ.
                    if (null != skinBuffingAsset && TextUtils.equals(((NvAsset) param).id, skinBuffingAsset.id)) {
                        nvsWindowView.setSkinBuffingPro((NvAsset) param);
                    } else {
                        nvsWindowView.setSkinBuffingParams((NvAsset) param);
                    }
                    skinBuffingAsset = (NvAsset) param;
                } else {
                    nvsWindowView.setSkinBuffingParams(null);
                    skinBuffingAsset = null;
                }
                break;
            case 8://美白
                if (param != null) {
                    // Whitening reaches the view only through the strength setter and only once a
                    // previous asset is stored; the first selection is only recorded. A null param
                    // clears the field without touching the view.
                    if (null != skinWhiteAsset) {
                        nvsWindowView.setSkinWhitePro((NvAsset) param);
                    }
                    skinWhiteAsset = (NvAsset) param;
                } else {
                    skinWhiteAsset = null;
                }
                break;
            case 9://红润
                if (param != null) {
                    // Same rule as whitening: the first reddening selection is only stored, later
                    // ones update strength on the view.
                    if (null != skinReddeningAsset) {
                        nvsWindowView.setSkinReddeningPro((NvAsset) param);
                    }
                    skinReddeningAsset = (NvAsset) param;
                } else {
                    skinReddeningAsset = null;
                }
                break;
            case 3://美肤
                // A null param clears all five skin fields together and resets the makeup panel's
                // skin parameters against the render helper's face effect, the latter only when a
                // skin asset had been set.
                if (param == null) {
                    if (skinNvAsset != null) {
                        makeUpParentFragment.resetSkinParams(nvsWindowView.renderHelper.mArSceneFaceEffect);
                    }
                    skinNvAsset = null;
                    skinColorAsset = null;
                    skinBuffingAsset = null;
                    skinWhiteAsset = null;
                    skinReddeningAsset = null;
                } else {
                    skinNvAsset = (NvAsset) param;
                    nvsWindowView.setBeautyFaceParams(skinNvAsset);
                }

                break;
        }

    }

    /**
     * 获取默认美颜数据
     */
    public void getDefaultBeautyData() {
        // Assigns and tests in one step: keeps the shared manager when one exists, otherwise
        // initializes it with the application context before fetching.
        if ((mAssetManager = NvAssetManager.sharedInstance()) == null) {
            mAssetManager = NvAssetManager.init(this.getApplicationContext());
        }

        // Success path: normalizes the server lists, applies the first buffing default at once,
        // then tags makeup, filter and config entries and downloads them; each finished download
        // is applied by the listener registered below.
        mAssetManager.fetchBeautyData(mContext, new JsonConsumer<SkinResponse>(mContext) {
            @Override
            public void onSuccess(SkinResponse beauty) throws Exception {
                // Cached anchor render data wins over server defaults, so nothing from the
                // response is applied or downloaded when it exists.
                if (LiveAnchorCacheUtils.getAnchorRenderData() != null) {
                    return;
                }
                if (nvsWindowView == null) {
                    LogUtil.e("getDefaultBeautyData nvsWindowView is null,please check");
                    return;
                }
                if (beauty != null) {
                    // Every category is tagged beautyCategoryType 1; children inherit it and take
                    // uuid from code and strength from defaultValue, while a category without
                    // children only gets its uuid from code.
                    if (beauty.category != null && beauty.category.size() > 0) {
                        for (NvAsset nvAsset : beauty.category) {
                            nvAsset.beautyCategoryType = 1;
                            if (nvAsset.children != null && nvAsset.children.size() > 0) {
                                for (NvAsset nvAsset1 : nvAsset.children) {
                                    nvAsset1.beautyCategoryType = nvAsset.beautyCategoryType;
                                    nvAsset1.uuid = nvAsset1.code;
                                    nvAsset1.strength = nvAsset1.defaultValue;
                                }
                            } else {
                                nvAsset.uuid = nvAsset.code;
                            }
                        }
                        // The type check is always true here because the loop above just set it to
                        // 1; the first child of the first category is applied as buffing straight
                        // away, without downloading.
                        NvAsset nvAsset = beauty.category.get(0);
                        if (nvAsset.beautyCategoryType == 1 && nvAsset.children != null && nvAsset.children.size() > 0) {
                            NvAsset nvAsset1 = nvAsset.children.get(0);
                            nvAsset1.downloadStatus = 0;
                            nvsWindowView.setSkinBuffingParams(nvAsset1);
                        }
                    }

                    // nvAssets lists everything to download; the map, keyed by uuid, lets the
                    // download callback find the asset again, and is final because the listener
                    // captures it.
                    ArrayList<NvAsset> nvAssets = new ArrayList<>();
                    final HashMap<String, NvAsset> nvAssetHashMap = new HashMap<>();
                    if (beauty.makeup != null) {//美妆列表
                        for (NvAsset nvAsset : beauty.makeup) {
                            // 1001 tags makeup entries and 1000 tags filter entries; the
                            // download-success switch branches on these values.
                            nvAsset.configType = 1001;
                            nvAsset.strength = nvAsset.defaultValue;
                            nvAssets.add(nvAsset);
                        }
                    }
                    if (beauty.filter != null) {//滤镜列表
                        for (NvAsset nvAsset : beauty.filter) {
                            nvAsset.configType = 1000;
                            nvAsset.strength = nvAsset.defaultValue;
                            nvAssets.add(nvAsset);
                        }
                    }
                    if (beauty.config != null) {//美肤列表
                        // Config entries keep their server configType; those with configType 2 are
                        // also tagged beautyCategoryType 2.
                        for (NvAsset nvAsset : beauty.config) {
                            nvAsset.uuid = nvAsset.code;
                            nvAsset.strength = nvAsset.defaultValue;
                            if (nvAsset.configType == 2) {
                                nvAsset.beautyCategoryType = 2;
                            }
                        }
                        nvAssets.addAll(beauty.config);
                    }
                    if (nvAssets.size() > 0) {
                        // Registered before any download starts, so the earliest completion
                        // already finds the listener and the filled map.
                        mAssetManager.setDefaultBeautyListener(new NvAssetManager.NvAssetManagerListener() {
                            @Override
                            public void onGetRemoteAssetsFailed() {

                            }

                            @Override
                            public void onRemoteAssetsChanged(boolean success) {

                            }

                            @Override
                            public void onDonwloadAssetFailed(String s) {
                                Log.d("getDefaultbeautyData", "onDonwloadAssetFailed uuid: ");
                            }

                            @Override
                            public void onDownloadAssetProgress(String s, int i) {

                            }

                            @Override
                            public void onDonwloadAssetSuccess(String uuid, String effectId) {
                                Log.d("getDefaultbeautyData", "onDonwloadAssetSuccess uuid: " + uuid + "  packageId: " + effectId);
                                // Unknown uuids are ignored. The entry is removed after handling,
                                // so a second success for the same uuid changes nothing.
                                NvAsset asset = nvAssetHashMap.get(uuid);
                                if (asset != null) {
                                    asset.downloadStatus = 4;
                                    asset.effectId = effectId;
                                    // Even when the user has no seat or no render core exists, the
                                    // asset is still marked downloadStatus 4 with its effectId and
                                    // removed from the map; only the rendering is skipped.
                                    if (LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid()) != null && nvsWindowView.renderHelper != null && nvsWindowView.renderHelper.mRenderCoreWrapper != null) {//主播 或连麦嘉宾才能美颜
                                        // 1000 applies a filter, 1001 makeup, 1 beauty-face and 2
                                        // skin colour, storing the asset where changeMode would;
                                        // any other configType is only marked as downloaded.
                                        switch (asset.configType) {
                                            case 1000:
                                                nvsWindowView.setFilterParams(asset);
                                                break;
                                            case 1001:
                                                makeUpNvAsset = asset;
                                                nvsWindowView.setMakeUpParams(asset);
                                                break;
                                            case 1:
                                                skinNvAsset = asset;
                                                nvsWindowView.setBeautyFaceParams(asset);
                                                break;
                                            case 2:
                                                skinColorAsset = asset;
                                                nvsWindowView.setSkinColorParams(asset);
                                                break;
                                        }
                                    }
                                    nvAssetHashMap.remove(uuid);
                                }

                            }

                            @Override
                            public void onFinishAssetPackageInstallation(String s) {

                            }

                            @Override
                            public void onFinishAssetPackageUpgrading(String s) {

                            }
                        });

                        // keeps the previous value for unknown config types
                        int assetType = 0;
                        // For each entry: makeup gets asset type 31; entries lacking licUrl or
                        // fileUrl are never downloaded; the rest map configType 1, 2 and 1000 to
                        // types 34, 35 and 2.
                        for (NvAsset nvAsset : nvAssets) {
                            if (nvAsset.configType == 1001) {
                                assetType = 31;
                            } else if (TextUtils.isEmpty(nvAsset.licUrl) || TextUtils.isEmpty(nvAsset.fileUrl)) {
                                // The Handler uses the calling thread's looper; after 1000 ms,
                                // entries whose className is "Beauty Whitening" or "Beauty
                                // Reddening" get their default strength applied, and other
                                // classNames get only the strength value set.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(nvAsset.className)) {
                                            nvAsset.strength = nvAsset.defaultValue;
                                            if ("Beauty Whitening".equals(nvAsset.className)) {
                                                nvsWindowView.setSkinWhitePro(nvAsset);
                                            } else if ("Beauty Reddening".equals(nvAsset.className)) {
                                                nvsWindowView.setSkinReddeningPro(nvAsset);
                                            }
                                        }

                                    }
                                }, 1000);
                                // Skips the name check and the download for entries without a
                                // licence or file URL.
                                continue;
                            } else {
                                switch (nvAsset.configType) {
                                    case 1:
                                        assetType = 34;
                                        break;
                                    case 2:
                                        assetType = 35;
                                        break;
                                    case 1000:
                                        assetType = 2;
                                        break;
                                }
                            }
                            // Entries with any of these three names are never downloaded, even
                            // with both URLs present; makeup entries also reach this check.
                            if ("粉白".equals(nvAsset.name) || "暖白".equals(nvAsset.name) || "美黑".equals(nvAsset.name)) {
                                continue;
                            }

                            // Download fields are filled and the entry is put into the map before
                            // startDownloadOneAsset, so the success callback can always find it.
                            // Example: a filter entry with both URLs gets type 2 and, once
                            // downloaded, goes to setFilterParams.
                            nvAsset.uuid = nvAsset.code;
                            nvAsset.remotePackageUrl = nvAsset.fileUrl;
                            nvAsset.assetType = assetType;
                            nvAsset.downloadStatus = 0;
                            nvAssetHashMap.put(nvAsset.uuid, nvAsset);
                            mAssetManager.startDownloadOneAsset(assetType, nvAsset);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes false for isFromGiveBtn.
     */
    public void sendMoreUserGift(int liveId, String title, int currentLiveRole, ArrayList<UserSimple> users, FreeGiftBean freeGiftBean, boolean isFromLuckyBag) {
        sendMoreUserGift(liveId, title, currentLiveRole, users, freeGiftBean, isFromLuckyBag, false);
    }

    /**
     * With a free gift it opens a bottom sheet listing the users in a 4-column grid, where tapping
     * one dismisses the sheet and sends the free gift to that user; otherwise it opens the gift
     * panel for the whole group with batch and flow listeners.
     */
    public void sendMoreUserGift(int liveId, String title, int currentLiveRole, ArrayList<UserSimple> users, FreeGiftBean freeGiftBean, boolean isFromLuckyBag, boolean isFromGiveBtn) {
        if (freeGiftBean != null && freeGiftBean.isFreeGift()) {
            //多人免费送礼
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.layout_live_room_gift_member)
                    .viewFetcher((View view, DismissController controller) -> {
                        RecyclerView rvTags = (RecyclerView) view.findViewById(R.id.rvTags);
                        rvTags.setLayoutManager(new GridLayoutManager(rvTags.getContext(), 4));
                        LiveMemberDialogAdapter adapter = new LiveMemberDialogAdapter(rvTags.getContext());
                        rvTags.setAdapter(adapter);

                        // The grid shows the passed list itself, and the tapped position indexes
                        // the adapter's list, which is that same data.
                        adapter.setDataList(users);
                        adapter.setOnDialogItemClickListener(new LiveMemberDialogAdapter.OnDialogItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int pos) {
                                UserSimple item = adapter.getDataList().get(pos);
                                controller.dismissDialog();
                                sendFreeGif(currentLiveRole, freeGiftBean, item);
                            }
                        });
                    })
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .width(-1).height(-2).outsideTouchable(true).gravity(Gravity.BOTTOM).show();
        } else {
            //多人送礼
            new GiftManager.Builder()
                    .with(mContext)
                    .setGiftScene(3)
                    .setSource(3, String.valueOf(liveId), title)
                    .setGroupUidList(users)
                    .setHideLiveFansGiftSourceStatus(!LiveRoomManager.getInstance().isShowFandom())
                    .setJoinLiveClubStatus(LiveRoomManager.getInstance().getFandomLevel())
                    .setLiveFansGiftSendStatus(LiveRoomManager.getInstance().isFanClubSendGift())
                    .setFromLuckyBag(isFromLuckyBag)
                    .setFromGiveBtn(isFromGiveBtn)
                    .setGiftBatchListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendGift(MessageGift gift, int sendType, UserSimple userSimple) {
                            // Runs the base handling first, then returns when there is no target
                            // or sendType is positive, so only sendType 0 or below is broadcast
                            // from here.
                            super.onBatchSendGift(gift, sendType, userSimple);
                            if (userSimple == null || sendType > 0) {
                                return;
                            }
                            gift.setTogender(userSimple.getGender());
                            gift.setTouid(userSimple.getUid() + "");
                            gift.setTonickname(userSimple.getNickname());
                            gift.setToAvatar(userSimple.getAvatar());

                            gift.setRole(currentLiveRole);
                            // The combo flag is a stored int, and only the value 1 counts as
                            // combo; any other value skips the remaining-count update and the
                            // combo view.
                            boolean isCombo = (SpManager.getUserInstance().getInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0) == 1);
                            if (isCombo) {
                                //聊天室礼物连送逻辑
                                if (gift.getGiftSurplusNumBer() >= 1) {
                                    if (!TextUtils.isEmpty(gift.getGiftNum())) {
                                        if (Integer.parseInt(gift.getGiftNum()) > gift.getGiftSurplusNumBer()) {
                                            gift.setGiftSurplusNumBer(0);
                                        } else {
                                            gift.setGiftSurplusNumBer(gift.getGiftSurplusNumBer() - Integer.parseInt(gift.getGiftNum()));
                                        }
                                    }
                                } else {
                                    gift.setGiftSurplusNumBer(0);
                                }
                                if (null != giftContinuityView) {
                                    giftContinuityView.setSource(3, String.valueOf(liveId), title)
                                            .init(gift, String.valueOf(userSimple.getUid()), "直播");
                                }
                                // Clears the stored flag right after use, so the next send counts
                                // as combo only if the flag is set to 1 again.
                                SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0);
                            }
                            gift.setWishId(LiveRoomManager.getInstance().getWishGiftId(gift.getGiftId()));
                            // In the multi-user path the broadcast happens whether or not combo is
                            // active.
                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
                        }
                    })
                    .setOnSendFlowListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendFlow(MessageGift gift, int sendType, UserSimple userSimple) {
                            if (userSimple == null || sendType > 0) {
                                return;
                            }
                            gift.setTogender(userSimple.getGender());
                            gift.setTouid(userSimple.getUid() + "");
                            gift.setTonickname(userSimple.getNickname());
                            gift.setToAvatar(userSimple.getAvatar());
                            gift.setRole(currentLiveRole);
                            gift.setIsvip(UserConfig.getInstance().getShowVip());
                            gift.setNickname(UserConfig.getInstance().getNickName());
                            gift.setAvatar(UserConfig.getInstance().getAvatar());
                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);

                            boolean isCombo = (SpManager.getUserInstance().getInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0) == 1);
                            if (isCombo) {
                                // Only the message passed to the combo view gets openComBo set;
                                // the broadcast above was already handed off before this flag is
                                // set.
                                gift.setOpenComBo(true);
                                SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0);
                                if (null != giftContinuityView) {
                                    giftContinuityView.setSource(3, String.valueOf(liveId), title)
                                            .init(gift, String.valueOf(userSimple.getUid()), "直播");
                                }
                            }
                        }
                    }).showGiftDialog();
        }
    }

    /**
     * lucky bag  anchor gift
     */
    public void sendLuckyBagGiftToAnchor(LiveListBean.ListsBean bean, Gift gift) {
        // Sends one gift to the room owner through the chat API on an IO thread, then on the main
        // thread builds a MessageGift from the sender's profile and the gift and broadcasts it;
        // failures show a toast instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", bean.getUid());
        params.put("giftId", gift.getId());
        params.put("nickname", bean.getNickname());
        params.put("isPrivate", 0);
        params.put("number", gift.getNumber());
        params.put("source", 3);
        params.put("sourceId", String.valueOf(bean.getId()));
        String sourceTitle;
        if (!TextUtils.isEmpty(bean.getTitle())) {
            sourceTitle = bean.getTitle();
            // Titles longer than 100 characters are cut to their first 90: a 120-character title
            // becomes 90, while a 100-character title is kept whole.
            if (sourceTitle.length() > 100) {
                sourceTitle = sourceTitle.substring(0, 90);
            }
        } else {
            sourceTitle = "";
        }
        params.put("sourceTitle", sourceTitle);
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .giftSend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String obj) throws Exception {
                        super.onSuccess(obj);
                        MessageGift messageGift = new MessageGift();
                        messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                        messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                        messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                        messageGift.setNickname(UserConfig.getInstance().getNickName());
                        messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                        messageGift.setGiftId(gift.getId());
                        messageGift.setGiftNum(String.valueOf(gift.getNumber()));
                        messageGift.setTitle(gift.getName());
                        messageGift.setName(gift.getName());
                        messageGift.setToAvatar(bean.getAvatar());
                        messageGift.setTonickname(bean.getNickname());
                        messageGift.setTouid(String.valueOf(bean.getUid()));
                        messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
                        messageGift.setGiftSurplusNumBer(gift.getNumber());
                        messageGift.setIcon(gift.getIcon());
                        messageGift.setAnim(gift.getMoveIcon());
                        // When the gift has no animation but has an mp4 cartoon, the mp4 value
                        // also fills the animation field; otherwise the gift's animation, possibly
                        // empty, is copied.
                        if (TextUtils.isEmpty(gift.getAnimation()) && !TextUtils.isEmpty(gift.getMp4Cartoon())) {
                            messageGift.setAnimation(gift.getMp4Cartoon());
                        } else {
                            messageGift.setAnimation(gift.getAnimation());
                        }
                        messageGift.setMp4Cartoon(gift.getMp4Cartoon());
                        messageGift.setGender(UserConfig.getInstance().getGender());
                        // The role comes from the room entity's current user role, not from a role
                        // parameter, since this path receives none.
                        messageGift.setRole(bean.getCurrentUserRole());
                        messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                        messageGift.setOpenComBo(false);
                        messageGift.setMoney(gift.getMoney());
                        messageGift.setGiftCharm(gift.getCharm());
                        // Runs after every setter, with the original Gift passed in as well.
                        messageGift.buildGiftMessage(gift);
                        LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Positive codes show the server message, or "赠送失败" when it is empty, and
                        // return true; zero or negative codes show nothing and return false.
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, errorMsg.isEmpty() ? "赠送失败" : errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    public void sendOneUserGift(int liveId, String title, int currentLiveRole, UserSimple userSimple, boolean isFromLuckyBag) {
        // Passes false for isFromGiveBtn.
        sendOneUserGift(liveId, title, currentLiveRole, userSimple, isFromLuckyBag, false);
    }

    /**
     * Opens the gift panel for one recipient; unlike the group path, no gift scene is set. The
     * batch, direct and flow listeners all broadcast the gift and update the combo view.
     */
    public void sendOneUserGift(int liveId, String title, int currentLiveRole, UserSimple userSimple, boolean isFromLuckyBag, boolean isFromGiveBtn) {
        //一个用户送礼
        List<UserSimple> users = new ArrayList<>();
        users.add(userSimple);
        new GiftManager.Builder()
                .with(mContext)
                .setGroupUidList(users)
                .setHideLiveFansGiftSourceStatus(!LiveRoomManager.getInstance().isShowFandom())
                .setJoinLiveClubStatus(LiveRoomManager.getInstance().getFandomLevel())
                .setLiveFansGiftSendStatus(LiveRoomManager.getInstance().isFanClubSendGift())
                .setFromLuckyBag(isFromLuckyBag)
                .setFromGiveBtn(isFromGiveBtn)
                .setSource(3, String.valueOf(liveId), title)
                .setGiftBatchListener(new OnSendGiftMsgListener() {
                    @Override
                    public void onBatchSendGift(MessageGift gift, int sendType, UserSimple targetUser) {
                        super.onBatchSendGift(gift, sendType, targetUser);
                        // The same guard as the group path: a null target or a positive sendType
                        // ends the callback with no broadcast.
                        if (targetUser == null || sendType > 0) {
                            return;
                        }
                        gift.setTogender(targetUser.getGender());
                        gift.setTouid(targetUser.getUid() + "");
                        gift.setTonickname(targetUser.getNickname());
                        gift.setToAvatar(targetUser.getAvatar());
                        gift.setRole(currentLiveRole);
                        //聊天室礼物连送逻辑
                        if (gift.getGiftSurplusNumBer() >= 1) {
                            if (!TextUtils.isEmpty(gift.getGiftNum())) {
                                if (Integer.parseInt(gift.getGiftNum()) > gift.getGiftSurplusNumBer()) {
                                    gift.setGiftSurplusNumBer(0);
                                } else {
                                    gift.setGiftSurplusNumBer(gift.getGiftSurplusNumBer() - Integer.parseInt(gift.getGiftNum()));
                                }
                            }
                        } else {
                            gift.setGiftSurplusNumBer(0);
                        }
                        gift.setWishId(LiveRoomManager.getInstance().getWishGiftId(gift.getGiftId()));
                        // The stored combo flag is cleared on every batch send in this path,
                        // before the broadcast.
                        SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0);
                        LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
                        if (null != giftContinuityView) {
                            // The combo view is keyed by the uid of the user passed to this
                            // method, not the callback's targetUser.
                            giftContinuityView.setSource(3, String.valueOf(liveId), title)
                                    .init(gift, String.valueOf(userSimple.getUid()), "直播");
                        }
                    }
                })
                .setGiftSendListener(new OnSendGiftMsgListener() {
                    @Override
                    public void onSendGift(MessageGift gift, int sendType) {

                        if (sendType > 0) {
                            return;
                        }
                        gift.setGender(UserConfig.getInstance().getGender());
                        gift.setRole(currentLiveRole);
                        gift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                        gift.setTogender(userSimple.getGender());
                        gift.setWishId(LiveRoomManager.getInstance().getWishGiftId(gift.getGiftId()));
                        LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
                        if (null != giftContinuityView) {
                            giftContinuityView.setSource(3, String.valueOf(liveId), title)
                                    .init(gift, String.valueOf(userSimple.getUid()), "直播");
                        }
                    }
                })
                .setOnLivePropsSuccessListener(new OnSendGiftMsgListener() {
                    @Override
                    public void onSendLivePropsSuccess(MessageGift gift) {

                    }

                })
                .setOnSendFlowListener(new OnSendGiftMsgListener() {
                    @Override
                    public void onBatchSendFlow(MessageGift gift, int sendType, UserSimple targetUser) {
                        if (targetUser == null || sendType > 0) {
                            return;
                        }
                        gift.setTogender(targetUser.getGender());
                        gift.setTouid(targetUser.getUid() + "");
                        gift.setTonickname(targetUser.getNickname());
                        gift.setToAvatar(targetUser.getAvatar());
                        gift.setRole(currentLiveRole);
                        gift.setIsvip(UserConfig.getInstance().getShowVip());
                        gift.setNickname(UserConfig.getInstance().getNickName());
                        gift.setAvatar(UserConfig.getInstance().getAvatar());
                        LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
                        // Flow sends here always set openComBo and clear the stored flag, without
                        // reading it first as the group path does.
                        gift.setOpenComBo(true);
                        SpManager.getUserInstance().putInt(SpContants.COMBO_LIVE_SEND_GIFT_NUMBER, 0);
                        if (null != giftContinuityView) {
                            giftContinuityView.setSource(3, String.valueOf(liveId), title)
                                    .init(gift, String.valueOf(userSimple.getUid()), "直播");
                        }
                    }
                })
                .showGiftDialog();
    }

    public void showGiftDialogToUser(int liveId, String title, int currentLiveRole, List<SeatUserBean> targetUids, FreeGiftBean freeGiftBean) {
        // Passes false for isFromLuckyBag.
        showGiftDialogToUser(liveId, title, currentLiveRole, targetUids, freeGiftBean, false);
    }

    /**
     * 显示送礼物的弹窗
     */
    public void showGiftDialogToUser(int liveId, String title, int currentLiveRole, List<SeatUserBean> targetUids, FreeGiftBean freeGiftBean, boolean isFromLuckyBag) {
        // Passes false for isFromGiveBtn.
        showGiftDialogToUser(liveId, title, currentLiveRole, targetUids, freeGiftBean, isFromLuckyBag, false);
    }

    /**
     * @param isFromLuckyBag  lucky bag send gift to anchor
     */
    public void showGiftDialogToUser(int liveId, String title, int currentLiveRole, List<SeatUserBean> targetUids, FreeGiftBean freeGiftBean, boolean isFromLuckyBag, boolean isFromGiveBtn) {
        // Storing the id and role here is what lets the free-gift picker callback and sendFreeGif
        // use them later.
        this.currentLiveId = liveId;
        this.currentLiveRole = currentLiveRole;
        ArrayList<UserSimple> users = new ArrayList<>();
        for (SeatUserBean seatUserBean : targetUids) {
            UserSimple userSimple = new UserSimple();
            // Seat uids are parsed as ints, so a non-numeric uid throws NumberFormatException
            // before any dialog opens.
            userSimple.setUid(Integer.parseInt(seatUserBean.getUid()));
            userSimple.setNickname(seatUserBean.getNickname());
            userSimple.setGender(seatUserBean.getGender());
            userSimple.setAvatar(seatUserBean.getAvatar());
            // Role 1 on the seat marks the user as ktv host; every other role clears the flag.
            if (seatUserBean.getRole() == 1) {
                userSimple.setKtvHost(true);
            } else {
                userSimple.setKtvHost(false);
            }
            users.add(userSimple);
        }
        // Exactly one user goes to the free-gift or single-user path; any other count, including
        // an empty list, goes to sendMoreUserGift.
        if (users.size() == 1) {
            if (freeGiftBean != null && freeGiftBean.isFreeGift()) {
                sendFreeGif(currentLiveRole, freeGiftBean, users.get(0));
            } else {
                sendOneUserGift(liveId, title, currentLiveRole, users.get(0), isFromLuckyBag, isFromGiveBtn);
            }
        } else {
            sendMoreUserGift(liveId, title, currentLiveRole, users, freeGiftBean, isFromLuckyBag, isFromGiveBtn);
        }
    }


    /**
     * Opens the member picker limited to one choice, pre-filled with the stored users and the
     * given list as "ktvUsers"; its result arrives in the group launcher's callback in loadData.
     */
    private void toSelectGroupGifUser(boolean isAutoSendGift, ArrayList<UserSimple> freeUsers) {
        Intent intent = new Intent(mContext, AtListActivity.class);
        intent.putExtra("MAX_COUNT", 1);//不能超过这个数量
        intent.putExtra("USERS", users);
        intent.putExtra("ktvUsers", freeUsers);
        intent.putExtra("title", "送礼物给他");
        intent.putExtra("isAutoSendGift", isAutoSendGift);
        intent.putExtra("pageFrom", "live");
        giftListChooseResultLanucher.launch(intent);
    }

    /**
     * Changes the passed bean in place, setting source 3 and the stored currentLiveId rather than
     * a live id argument, then on the callback builds a MessageGift for the target and broadcasts
     * it.
     */
    public void sendFreeGif(int currentLiveRole, FreeGiftBean freeGiftBean, UserSimple userSimple) {
        freeGiftBean.setSource(3);//直播间送免费礼物
        freeGiftBean.setSourceId(String.valueOf(currentLiveId));
        FreeGiftManager.getInstance().sendFreeGift(mContext, freeGiftBean, userSimple, new FreeGiftManager.OnSendGiftCallbackImp() {
            @Override
            public void sendGiftCallBack(FreeGiftBean data, UserSimple targetUser) {
                MessageGift gift = new MessageGift(data.getGiftId() + "", data.getGiftMessage(), data.getGiftIcon(), data.getGiftMoveIcon(), data.getGiftAnimation());
                gift.setAnim(data.getGiftMoveIcon());
                gift.setGiftNum(String.valueOf(data.getNumber()));
                // An empty gift message falls back to the gift name for the title; otherwise the
                // message is the title.
                if (TextUtils.isEmpty(data.getGiftMessage())) {
                    gift.setTitle(data.getGiftName());
                } else {
                    gift.setTitle(data.getGiftMessage());
                }
                gift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                gift.setIsvip(UserConfig.getInstance().getShowVip());
                gift.setNickname(UserConfig.getInstance().getNickName());
                gift.setAvatar(UserConfig.getInstance().getAvatar());
                gift.setTouid(String.valueOf(targetUser.getUid()));
                gift.setTonickname(targetUser.getNickname());
                gift.setToAvatar(targetUser.getAvatar());
                gift.setTogender(targetUser.getGender());
                gift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                gift.setRole(currentLiveRole);
                gift.setWishId(LiveRoomManager.getInstance().getWishGiftId(gift.getGiftId()));
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
            }
        });
    }


    /**
     * 检查悬浮窗权限，有权限时缩小为小窗，否则提示开启
     */
    public void checkPermissionAndSmallShow(boolean isSmallShow, boolean isBackPressed) {
        // With the overlay permission it either runs onBackPressed or finishes the activity, per
        // isBackPressed; without it, it sets the static isShowcheckPermission flag and shows a
        // dialog whose confirm opens the permission request.
        if (FloatWinPermissionCompat.getInstance().check(mContext)) {
            if (isBackPressed) {
                onBackPressed();
            } else {
                finishActivity();
            }
        } else {
            BaseFloatLiveWindowActivity.isShowcheckPermission = true;
            new AlertDialog.Builder(mContext).setTitle("悬浮窗权限未开启")
                    .setMessage("你的手机没有授权星云获得悬浮窗权限，视频悬浮窗功能将无法正常使用")
                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A failure to open the permission screen is only printed, and the
                            // dialog closes either way.
                            try {
                                FloatWinPermissionCompat.getInstance().apply(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }


    /**
     * Builds the menu from role and room flags, in the order added, then dispatches taps by item
     * type. PC start appears only for anchors with isPc 1, camera flip and mirror only when the
     * room is neither PC nor liveType 1, and the live pocket only when watchStatus is 0.
     */
    public void showMoreDialog(LiveListBean.ListsBean entity, boolean isAnchor, ILive live) {
        List<LiveMoreDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new LiveMoreDialogUtil.MenuBean(11, "发小喇叭", R.mipmap.live_more_horn));
        list.add(new LiveMoreDialogUtil.MenuBean(17, "装扮商城", R.mipmap.menu_live_decoration));
        if (isAnchor && entity.isPc == 1) {
            list.add(new LiveMoreDialogUtil.MenuBean(15, "电脑开播", R.mipmap.live_more_pc));
        }

        list.add(new LiveMoreDialogUtil.MenuBean(1, "小窗直播", R.mipmap.more_hide_dilog));
        if (entity.isPc != 1 && entity.liveType != 1) {
            list.add(new LiveMoreDialogUtil.MenuBean(2, "镜头翻转", R.mipmap.live_more_switch));
            list.add(new LiveMoreDialogUtil.MenuBean(3, "镜像", R.mipmap.live_more_reserver));
        }
        list.add(new LiveMoreDialogUtil.MenuBean(5, "清屏", R.mipmap.live_more_clear_screen));
        list.add(new LiveMoreDialogUtil.MenuBean(13, "动画设置", R.mipmap.menu_live_anim));
        if (isAnchor) {
            list.add(new LiveMoreDialogUtil.MenuBean(14, "直播管理", R.mipmap.menu_live_manager));
            if (entity.watchStatus == 0) {
                LiveMoreDialogUtil.MenuBean bean = new LiveMoreDialogUtil.MenuBean(10, "直播口袋", R.mipmap.menu_good);
                // The pocket entry shows the room's backPackSize as its count.
                bean.count = entity.backPackSize;
                list.add(bean);
            }
            list.add(new LiveMoreDialogUtil.MenuBean(19, "音质优化", R.mipmap.menu_live_3a));
            list.add(new LiveMoreDialogUtil.MenuBean(24, "福袋抽奖", R.mipmap.menu_live_lucky_bag));
        }
        list.add(new LiveMoreDialogUtil.MenuBean(25, "分享直播", R.mipmap.menu_live_share));
        LiveMoreDialogUtil.showListDialog(mContext, true, list, new LiveMoreDialogUtil.OnMenuListener() {
            @Override
            public void onItemClick(LiveMoreDialogUtil.MenuBean item) {
                switch (item.type) {
                    case 17:
                        // Marks the decoration tip as seen before opening the shop dialog.
                        SpManager.getUserInstance().putBoolean("showDecorationTips", true);
                        LiveDecorationDialog liveDecorationDialog = LiveDecorationDialog.newInstance(true, entity);
                        liveDecorationDialog.show(getSupportFragmentManager(), "LiveDecorationDialog");
                        break;
                    case 24:
                        if (entity.luckyBagInfo != null) {
                            // Status 2 opens the result dialog, any other status the detail
                            // dialog, and a room without lucky-bag info opens the creation dialog;
                            // the tip flag is set in all three cases.
                            if (entity.luckyBagInfo.status == 2) {
                                LiveLuckyBagAnchorResultDialog.show(mContext, entity.getId(), entity.luckyBagInfo.id);
                            } else {
                                LiveLuckyBagAnchorDetailDialog.show(mContext, entity.getId(), entity.luckyBagInfo.id);
                            }
                        } else {
                            LiveLuckyBagMainDialog luckyBagMainDialog = LiveLuckyBagMainDialog.Companion.newInstance(entity.getId());
                            luckyBagMainDialog.show(getSupportFragmentManager(), "LiveLuckyBagMainDialog");

                        }
                        SpManager.getUserInstance().putBoolean("live_lucky_bag_new_tips", true);
                        break;
                    case 1://小窗直播
                        if (isAnchor) {
                            MobAgentUtils.addAgent(mContext, "xqd_mclive_more_small", new Pair<>("livename", entity.getTitle()));
                            // isBackPressed false means that, once the permission is granted, the
                            // activity is finished.
                            checkPermissionAndSmallShow(true, false);
                        }
                        break;
                    case 2://镜头翻转
                        if (isAnchor) {
                            MobAgentUtils.addAgent(mContext, "xqd_mclive_more_changecamera", new Pair<>("livename", entity.getTitle()));
                            if (live != null) {
                                live.swithFace();
                            }
                        }
                        break;
                    case 3://镜像
                        if (isAnchor) {
                            MobAgentUtils.addAgent(mContext, "xqd_mclive_more_mirror", new Pair<>("livename", entity.getTitle()));
                            if (live != null) {
                                live.reserverFace();
                            }
                        }
                        break;
                    case 5://清屏
                        if (live != null) {
                            live.clearScreen();
                        }
                        break;
                    case 7://开启/关闭摄像头
                        if (isAnchor && live != null) {
                            // Rooms whose liveType is not 1 are asked to turn the camera off,
                            // liveType 1 rooms to turn it on; the matching mute call runs only on
                            // confirm.
                            boolean isMuteLocalVideo = !(entity.liveType == 1);
                            ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_confirm_cancel)
                                    .viewVisible(R.id.titleTv, View.GONE)
                                    .viewVisible(R.id.titleLineView, View.GONE)
                                    .viewText(R.id.tvContent, isMuteLocalVideo ? "是否确定关闭摄像头，更换为音频直播？" : "是否确定打开摄像头，更换为视频直播？")
                                    .viewText(R.id.tvConfirm, "确定")
                                    .viewText(R.id.tvCancel, "取消")
                                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View dialog) {
                                            if (isMuteLocalVideo) {
                                                MobAgentUtils.addAgent(mContext, "xqd_mclive_more_voice");
                                            } else {
                                                MobAgentUtils.addAgent(mContext, "xqd_mclive_more_live");
                                            }
                                            live.muteLocalVideoStream(isMuteLocalVideo);
                                        }
                                    })
                                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View dialog) {

                                        }
                                    })
                                    .width(0.8f)
                                    .show();

                        }
                        break;
                    case 10://直播口袋
                        if (isAnchor) {
                            if (live != null) {
                                MobAgentUtils.addAgent(mContext, "xqd_mclive_more_pack");
                                live.showPackBack();
                            }
                        }
                        break;

                    case 11://发小喇叭
                        if (live != null) {
                            live.sendHorn();
                        }
                        break;
                    case 13://动画
                        LiveDialogUtil.showLiveAnimSetDialog(mContext, entity);
                        break;
                    case 14://直播管理
                        LiveManagerDialog liveManagerDialog = LiveManagerDialog.newInstance(entity.getId());
                        liveManagerDialog.show(getSupportFragmentManager(), "LiveManagerDialog");
                        break;
                    case 15://电脑开播
                        if (live != null) {
                            live.toLivePc();
                        }
                        break;
                    case 19:
                        // Passes the rtcLive field as it stands, which is null if neither
                        // create*Client method has run.
                        LiveDialogUtil.showLive3ASetDialog(mContext, rtcLive);
                        break;
                    case 25:
                        if (live != null) {
                            live.shareLive();
                        }
                        break;
                }
            }
        });
    }


    /**
     * 显示分享弹窗
     */
    public void showShareDialog(LiveListBean.ListsBean listsBean, boolean isAnchor) {
        // Shows a bottom share sheet: chat sends a live card through the conversation picker,
        // discovery opens the publish page with a prefilled title, and the two WeChat options
        // share the room link after a delay and complete task 121 on success.
        MobAgentUtils.addAgent(mContext, "xqd_livedetails_share", new Pair<>("livename", listsBean.getTitle()));
        ADialog.newBuilder().with(mContext).gravity(Gravity.BOTTOM)
                .viewVisible(R.id.chatTv, View.VISIBLE).viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewVisible(R.id.shareChatAwardIv, View.VISIBLE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, View.VISIBLE)
                .layoutId(R.layout.layout_live_room_menu)
                .viewOnClickDismissListener(R.id.chatTv, (view, dialog) -> {
                    if (isAnchor) {
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_share_chat", new Pair<>("livename", listsBean.getTitle()));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_chat", new Pair<>("livename", listsBean.getTitle()));
                    }
                    MessageLiveNative liveMessage = new MessageLiveNative();
                    liveMessage.setIcon(listsBean.getCoverPic());
                    liveMessage.setLiveId(String.valueOf(listsBean.getId()));
                    liveMessage.setTitle(listsBean.getTitle());
                    // The live card travels as a Serializable "CONTENT" extra with TYPE 10 to the
                    // conversation picker route.
                    ARouter.getInstance()
                            .build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 10)
                            .withSerializable("CONTENT", liveMessage)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (view, dialog) -> {
                    if (isAnchor) {
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_share_community", new Pair<>("livename", listsBean.getTitle()));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_community", new Pair<>("livename", listsBean.getTitle()));
                    }
                    // Owner check compares the current uid string with the room uid as a string:
                    // "123" against 123 picks the "我开播了" text, any other uid the viewer text.
                    String defaultLiveTitle = UserConfig.getInstance().getUid().equals(String.valueOf(listsBean.getUid())) ? String.format("我开播了, %s，快来看看吧！", listsBean.getTitle()) :
                            String.format("我正在看 %s 的直播%s,太精彩了! 大家快来围观吧!", listsBean.getNickname(), listsBean.getTitle());
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isLivePublish", true)
                            .withString("defaultLiveTitle", defaultLiveTitle)
                            .withInt("liveId", listsBean.getId())
                            .withString("liveCover", listsBean.getCoverPic())
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (view, dialog) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_wechat", new Pair<>("livename", listsBean.getTitle()));
                    // The share is posted 1000 ms later on the calling thread's looper; only a
                    // successful callback completes the task.
                    new Handler().postDelayed(() -> ShareUtils.shareUrlToWechat(mContext, listsBean.getShareUrl(), listsBean.getAvatar(), listsBean.getTitle(), listsBean.getIntro(), new ShareCallback() {
                        @Override
                        public void callback(boolean success) {
                            if (success) {
                                TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                            }
                        }
                    }), 1000);
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (view, dialog) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_pyq", new Pair<>("livename", listsBean.getTitle()));
                    // Same 1000 ms delay and task completion as the WeChat chat share, sent to
                    // moments instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtils.shareUrlToWechatMoments(mContext, listsBean.getShareUrl(), listsBean.getAvatar(), listsBean.getTitle(), listsBean.getIntro(), new ShareCallback() {
                                @Override
                                public void callback(boolean success) {
                                    if (success) {
                                        TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                                    }
                                }
                            });
                        }
                    }, 1000);
                })
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {

                    }
                })
                .width(1).show();
    }
}
