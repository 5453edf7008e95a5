/*
 * Fragment page that loads one scene's special-gift list into a four-column grid and reports gift
 * choices to its parent fragment. The scene id and source come in through the arguments set by
 * newInstance and are read in initParams. getSpecialGiftData, started from loadData, fetches the
 * list on the io scheduler and fills the adapter on the main thread. After a non-empty load, the
 * first gift is selected and handed to the parent. Taps send the tapped gift through the parent,
 * and long presses open a preview dialog built from the parent GiftViewFragment's fields.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftAdapter;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.ScenesBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SpecialGiftFragment extends BaseFragment {
    private GiftAdapter giftAdapter;

    private RecyclerView giftRv;
    /**
     * This scene id is sent with every list request and is set from the arguments in initParams.
     */
    private int giftScenesId;
    private String source;

    /**
     * The parent fragment acts as the callback. It stays null when the parent does not implement
     * GiftClickInterface.
     */
    private GiftClickInterface giftClickInterface;

    /**
     * Only the scene's id is stored, not the whole ScenesBean, so everything the fragment needs
     * lives in its arguments bundle and survives recreation.
     */
    public static Fragment newInstance(ScenesBean item, String source) {
        Fragment fragment = new SpecialGiftFragment();
        Bundle data = new Bundle();
        data.putInt("giftScenesId", item.getId());
        data.putString("source", source);
        fragment.setArguments(data);
        return fragment;
    }

    public void getSpecialGiftData() {
        // The second request argument is fixed at 0. Results arrive on the main thread, which is
        // where the adapter is updated.
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getSpecialGiftList(giftScenesId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {

                    @Override
                    public void onSuccess(GiftAboutInfo scenesBeans) throws Exception {
                        // An empty list leaves the adapter unchanged, so the grid keeps what it
                        // showed before and no gift is preselected.
                        if (!scenesBeans.getList().isEmpty()) {
                            giftAdapter.setDataList(scenesBeans.getList());
                            // This preselects the first gift. It is flagged special and passed to
                            // the parent's onGiftClick with position 0 only when a callback is
                            // attached and that entry is not null.
                            giftAdapter.setSelected(0);
                            if (giftClickInterface != null && giftAdapter.getDataList().get(0) != null) {
                                giftAdapter.getDataList().get(0).setSpecialGift(true);
                                giftClickInterface.onGiftClick(giftAdapter.getDataList().get(0),0);
                            }
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        // Positive codes are handled here: the progress dialog is cancelled, the
                        // server message is shown as a toast, and true is returned. Any other code
                        // returns false.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(SpecialGiftFragment.this.mContext, error);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // This expects the arguments set by newInstance; Bundle.getInt returns 0 if the key is
        // missing.
        giftScenesId = getArguments().getInt("giftScenesId");
        source = getArguments().getString("source");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        giftRv = view.findViewById(R.id.giftRv);
        // Each row holds four gifts.
        giftRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
        giftAdapter = new GiftAdapter(mContext);
        giftRv.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped gift is flagged special and selected before it and its position are
                // passed to the parent's onSendSpecialGift.
                giftAdapter.getDataList().get(position).setSpecialGift(true);
                giftAdapter.setSelected(position);
                giftClickInterface.onSendSpecialGift(giftAdapter.getDataList().get(position),position);
            }
        });
        giftAdapter.setOnItemLongClickListener((view1, position) -> {
            // The preview takes its listener, source, haveMoney, scene and source ids and title
            // straight from the parent's fields, so it opens only when the parent is a
            // GiftViewFragment.
            if (getParentFragment() != null && getParentFragment() instanceof GiftViewFragment) {
                // source 4 hides the send button in the preview, as does a non-empty user list
                boolean showSendNum = ((GiftViewFragment) getParentFragment()).sourceFrom != 4
                        && ((GiftViewFragment) getParentFragment()).users.isEmpty();
                GiftPreviewDialogManager.newInstance()
                        .addListener(((GiftViewFragment) getParentFragment()).listener)
                        .addSourceFrom(((GiftViewFragment) getParentFragment()).sourceFrom)
                        .addHaveMoney(((GiftViewFragment) getParentFragment()).haveMoney)
                        .addSceneId(((GiftViewFragment) getParentFragment()).sceneId)
                        .addSourceId(((GiftViewFragment) getParentFragment()).sourceId)
                        .addSourceTitle(((GiftViewFragment) getParentFragment()).sourceTitle)
                        .addShowSendGiftButton(showSendNum)
                        .showGiftPreviewDialog(mContext, giftAdapter.getDataList().get(position));
            }


            // Every long press returns true, even when no dialog was shown.
            return true;
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_special_gift_view;
    }

    @Override
    public void loadData() {
        getSpecialGiftData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the parent implements GiftClickInterface. With any other
        // parent, onSuccess skips the first-gift callback.
        if (getParentFragment() instanceof GiftClickInterface) {
            giftClickInterface = (GiftClickInterface) getParentFragment();
        }
    }
}
