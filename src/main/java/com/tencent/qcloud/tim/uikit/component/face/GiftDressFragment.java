/*
 * Shows one category of dress-up items in a four-column grid and passes the user's choice to the
 * parent fragment. newInstance stores the category number and the recipient id as arguments, and
 * initParams reads them back. initViews builds the grid and its tap and long-press handlers.
 * loadData then fetches the catalogue on an IO thread and, on the main thread, fills the grid with
 * the list for this category. If a non-VIP user taps a VIP-only item, a tip dialog appears instead
 * of a selection.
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
import com.tencent.bean.GiftDressBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftDressAdapter;
import com.tencent.qcloud.tim.uikit.component.dialog.DressVipTipDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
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

public class GiftDressFragment extends BaseFragment {
    private RecyclerView giftDressRv;
    private GiftDressAdapter giftDressAdapter;
    private String uid;
    /**
     * Set only when the parent fragment implements the interface. Item taps call it without a
     * check, so the fragment must be hosted by such a parent.
     */
    private GiftClickInterface giftClickInterface;
    /**
     * Category from newInstance. The values 1, 2 and 3 choose the avatar, message and profile
     * decoration lists, and any other value loads no list.
     */
    private int loadDressType;

    /**
     * The keys written here must match the ones read in initParams. A fragment created any other
     * way has no arguments bundle there.
     */
    public static Fragment newInstance(int loadDressType, String uid) {
        Fragment fragment = new GiftDressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("loadDressType", loadDressType);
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
        loadDressType = getArguments().getInt("loadDressType");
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
        // Four columns per row, each item tap resolved by its adapter position.
        giftDressRv.setLayoutManager(new GridLayoutManager(mContext, 4));//设置为一个4列的纵向网格布局
        giftDressRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
        giftDressAdapter = new GiftDressAdapter(mContext);
        giftDressRv.setAdapter(giftDressAdapter);
        giftDressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DressDetailsBean dressDetailsBean = giftDressAdapter.getDataList().get(position);
                // Blocks VIP-only items (vip_status 1) for users who are not VIP. A tip dialog is
                // labelled for the category, and the method returns before the item is tracked,
                // selected or sent to the parent.
                if (dressDetailsBean.getVip_status() == 1 && !UserConfig.getInstance().getIsVip()) {
                    String dressName = "";
                    // Types outside 1 to 3 leave the dialog label empty.
                    if (loadDressType == 1) {
                        dressName = "个性相框";
                    } else if (loadDressType == 2) {
                        dressName = "聊天气泡";
                    } else if (loadDressType == 3) {
                        dressName = "主页装扮";
                    }
                    DressVipTipDialog.newInstance().showDressTipDialog(mContext, dressName, "专享", getChildFragmentManager());
                    return;
                }

                // Order of a tap: record the analytics event, stamp the recipient id, mark the
                // selection, then notify the parent with the grid position as the int argument.
                MobAgentUtils.addAgent(mContext, "xqd_gift_control_show", new Pair<>("name", dressDetailsBean.getName()));
                dressDetailsBean.setToUid(uid);
                giftDressAdapter.setSelected(position);
                giftClickInterface.onGiftDressClickCallBack(dressDetailsBean, position);
            }
        });

        giftDressAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                DressDetailsBean dressDetailsBean = giftDressAdapter.getDataList().get(position);
                // The long press is consumed by returning true even when no bean exists at that
                // position.
                if (dressDetailsBean == null) {
                    return true;
                }
                // Type 1 has its own head preview. The other types share the dress preview, which
                // also receives the type.
                if (loadDressType == 1) {
                    GiftPreviewDialogManager.newInstance().showGiftHeadPreviewDialog(mContext, dressDetailsBean);
                } else {
                    GiftPreviewDialogManager.newInstance().showGiftDressPreviewDialog(mContext, loadDressType, dressDetailsBean);
                }
                return true;
            }
        });
    }

    public void getGiftDressData() {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getGiftDressData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftDressBean>(mContext) {
                    @Override
                    public void onSuccess(GiftDressBean giftDressBean) throws Exception {
                        // Chooses one of the three lists in the response by category. For any
                        // other type the adapter keeps its current data.
                        if (loadDressType == 1) {
                            giftDressAdapter.setDataList(giftDressBean.getList().getAvatarDecoration());
                        } else if (loadDressType == 2) {
                            giftDressAdapter.setDataList(giftDressBean.getList().getMessageDecoration());
                        } else if (loadDressType == 3) {
                            giftDressAdapter.setDataList(giftDressBean.getList().getProfileDecoration());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        // Positive codes are handled here: the progress dialog closes, the message
                        // is toasted, and true is returned. Other codes return false to the base
                        // consumer.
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
        getGiftDressData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initViews runs. Each time the fragment resumes, the category
        // is applied to the adapter again.
        if (giftDressAdapter != null) {
            giftDressAdapter.setDressType(loadDressType);
        }
    }


}
