/*
 * Shows the prop list in a four-column grid and hands a tapped prop to the parent fragment,
 * stamped with the recipient id. newInstance stores the user id and initParams reads it back.
 * initViews sets up the grid with tap and long-press handlers. loadData requests the props on an
 * IO thread and, on the main thread, puts the car list from the response into the adapter.
 * Long-pressing an item opens a preview dialog for that prop.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.GiftPropBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftPropAdapter;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.listener.OnItemLongClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GiftPropFragment extends BaseFragment {
    private RecyclerView giftDressRv;
    private GiftPropAdapter giftPropAdapter;
    private String uid;
    /**
     * Set only when the parent fragment implements the interface. Taps call it without a check, so
     * the parent must implement it.
     */
    private GiftClickInterface giftClickInterface;

    /**
     * The key written here must match the one read in initParams, because getArguments() is read
     * there without a null check.
     */
    public static Fragment newInstance(String uid) {
        Fragment fragment = new GiftPropFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_gift_view;
    }

    @Override
    public void initParams() {
        super.initParams();
        uid = getArguments().getString("uid");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof GiftClickInterface) {
            giftClickInterface = (GiftClickInterface) getParentFragment();
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        giftDressRv = view.findViewById(R.id.giftRv);
        giftDressRv.setLayoutManager(new GridLayoutManager(mContext, 4));//设置为一个4列的纵向网格布局
        giftDressRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
        giftPropAdapter = new GiftPropAdapter(mContext);
        giftDressRv.setAdapter(giftPropAdapter);
        giftPropAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Order of a tap: stamp the recipient, mark the selection, record the analytics
                // event, then notify the parent with the grid position as the int argument.
                GiftPropBean.ListBean.CarBean propDetailsBean = giftPropAdapter.getDataList().get(position);
                propDetailsBean.setToUid(uid);
                giftPropAdapter.setSelected(position);
                MobAgentUtils.addAgent(mContext, "xqd_gift_control_scene", new Pair<>("name", propDetailsBean.getName()));
                giftClickInterface.onGiftPropClickCallBack(propDetailsBean, position);
            }
        });

        giftPropAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                GiftPropBean.ListBean.CarBean propDetailsBean = giftPropAdapter.getDataList().get(position);
                // The long press is consumed even when no bean exists at that position.
                if (propDetailsBean == null) {
                    return true;
                }
                GiftPreviewDialogManager.newInstance().showGiftPropPreviewDialog(mContext, propDetailsBean);
                return true;
            }
        });
    }

    public void getGiftPropData() {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getGiftPropData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftPropBean>(mContext) {
                    @Override
                    public void onSuccess(GiftPropBean giftPropBean) throws Exception {
                        // Only the car list from the response is shown, and it replaces whatever
                        // the adapter held before.
                        giftPropAdapter.setDataList(giftPropBean.getList().getCar());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        // Positive codes close the progress dialog, toast the message and return
                        // true. Other codes return false to the base consumer.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, desc);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void loadData() {
        getGiftPropData();
    }
}
