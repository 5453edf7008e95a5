/*
 * Shows another user's blind-date album as a three-column photo grid and opens a full-screen
 * preview when a photo is tapped. The image URLs, user id, unlock flag and unlock cost travel from
 * newInstance through the fragment arguments, and initParams reads them back before initViews
 * builds the adapter from them. initParams also registers a receiver, so a matching broadcast
 * triggers unlockBlindInfo. That method calls the server and, on success, marks every photo in the
 * adapter as unlocked. On failure it opens a recharge dialog when the balance is too low.
 */
package com.eltaria.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.matchmaking.api.IMatchMakingApi;
import com.eltaria.mine.adapter.UserPhotoWallAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BlindAlbum6600Fragment extends BaseFragment {

    private RecyclerView albumRv;
    private UserPhotoWallAdapter userPhotoWallAdapter;
    /**
     * Image URLs from the arguments; stays null when the fragment has no arguments.
     */
    private List<String> blindImgList;

    private String uid;
    /**
     * Passed to the adapter, and on tap turned into each preview bean's flag: true gives 0
     * (unlocked) and false gives 1 (locked).
     */
    private boolean isUnlockBlind;
    private int unlockBlindDateInfoCost; //解锁花费金额
    /**
     * Built in initViews with one PreviewBean per URL and handed to the adapter as its data list.
     */
    private List<PreviewBean> previewList;

    public static BlindAlbum6600Fragment newInstance(List<String> blindImgList, String uid, boolean isUnlockBlind,
                                                     int unlockBlindDateInfoCost) {
        Bundle bundle = new Bundle();
        // The cast means the caller must pass an ArrayList (or a subclass); any other List type
        // throws ClassCastException here.
        bundle.putStringArrayList("blindImgList", (ArrayList<String>) blindImgList);
        bundle.putString("uid", uid);
        bundle.putBoolean("isUnlockBlind", isUnlockBlind);
        bundle.putInt("unlockBlindDateInfoCost", unlockBlindDateInfoCost);
        BlindAlbum6600Fragment fragment = new BlindAlbum6600Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those written in newInstance. Without a bundle the fields keep their
            // defaults: null, false and 0.
            blindImgList = bundle.getStringArrayList("blindImgList");
            uid = bundle.getString("uid");
            isUnlockBlind = bundle.getBoolean("isUnlockBlind");
            unlockBlindDateInfoCost = bundle.getInt("unlockBlindDateInfoCost");
        }

        // Every matching broadcast starts one unlock request for this uid, so two broadcasts send
        // two requests.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (XActions.equals(mContext, ".img.buy.blind.for.album", action)){
                    unlockBlindInfo();
                }
            }
        }, ".img.buy.blind.for.album");
    }

    @Override
    public void initViews(View root) {
        this.getTitleBarHelper().hideTitleBar();
        previewList = new ArrayList<>();
        albumRv = (RecyclerView) root.findViewById(R.id.albumRv);
        albumRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        userPhotoWallAdapter = new UserPhotoWallAdapter(mContext);
        userPhotoWallAdapter.setUnlockBlind(isUnlockBlind);
        userPhotoWallAdapter.setDefaultPic(false);
        albumRv.setAdapter(userPhotoWallAdapter);
        // With a null or empty list the adapter is never given data and previewList stays empty.
        if (blindImgList != null && !blindImgList.isEmpty()) {
            for (int i = 0; i < blindImgList.size(); i++) {
                // Only the URL is filled in; the other two constructor values are null and an
                // empty string.
                previewList.add(new PreviewBean(blindImgList.get(i), null, ""));
            }
            userPhotoWallAdapter.setDataList(previewList);
        }
        userPhotoWallAdapter.setSelect(false, 0);
        userPhotoWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Null entries in the adapter list are ignored, so tapping one does nothing.
                PreviewBean photoBean = userPhotoWallAdapter.getDataList().get(pos);
                if (photoBean != null) {
                    List<PreviewBean> imgList = userPhotoWallAdapter.getDataList();
                    int startPos = 0;
                    // When the adapter list starts with a null placeholder, the preview gets the
                    // list without it and the position shifts down. For example, a tap at pos 3
                    // with a leading null opens the preview at index 2.
                    if (imgList.get(0) == null) {//添加了一个null
                        startPos = 1;
                    }

                    // subList is a view backed by the adapter list, and the beans are the same
                    // objects, so the setters below also change the adapter's data.
                    imgList = imgList.subList(startPos, imgList.size());
                    pos = pos - startPos;

                    for (PreviewBean bean : imgList) {
                        if (bean != null) {
                            //1-未解锁，0-已解锁
                            bean.setUnlockBlindPic(isUnlockBlind ? 0 : 1);
                            // A cost of 0 or less is replaced by 10000; a cost of 500 stays 500.
                            bean.setBuyBlindImgCoins(unlockBlindDateInfoCost <= 0 ? 10000 : unlockBlindDateInfoCost);
                            bean.setUnLockBlindSource(2); //相册云照片
                        }
                    }
                    // Copying into a new ArrayList gives the router a serializable list that is
                    // separate from the adapter's backing list.
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", new ArrayList<PreviewBean>(imgList))
                            .withInt("POS", pos)
                            .withString("UID", uid)
                            .navigation(mContext);
                }
            }
        });
    }

    /**
     * 花费金币解锁相册
     */
    private void unlockBlindInfo() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // adapter can be updated directly in the callbacks.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .unlockBlindInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String resultData) throws Exception {

                        MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_paypopup_payment", Pair.create("state", "支付成功"));

                        // Copies the adapter list and sets each bean's flag to 0 (unlocked) before
                        // handing the list back. With an empty list only the adapter's unlock flag
                        // changes.
                        List<PreviewBean> imgList = new ArrayList<>(userPhotoWallAdapter.getDataList());
                        userPhotoWallAdapter.setUnlockBlind(true);
                        if (!imgList.isEmpty()) {
                            for (PreviewBean bean : imgList) {
                                bean.setUnlockBlindPic(0);
                            }
                            userPhotoWallAdapter.setDataList(imgList);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_paypopup_payment", Pair.create("state", "支付失败"));
                        //余额不足错误码
                        if (code == 20002) {//弹出充值框
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(getContext())
                                    .setPageName("解锁相亲资料-金币不足")
                                    .setManager(getChildFragmentManager())
                                    .showCoinRechargeDialog();
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_blind_album_6600;
    }

    @Override
    public void loadData() {

    }
}
