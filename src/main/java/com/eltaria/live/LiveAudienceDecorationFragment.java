/*
 * Shows a two-column grid of live avatar decorations that a viewer can send to the host of the
 * current stream. newInstance stores the stream's LiveListBean.ListsBean in the arguments, and
 * initParams reads it back. loadData fills the adapter from fetchDecorationList. A tap reported by
 * the adapter with type "1" calls sendDress, which checks the viewer's coin balance and either
 * opens a recharge dialog or posts the send request. After the server accepts, it broadcasts a
 * custom "live_decoration" chat message naming sender and host.
 */
package com.eltaria.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.GiftDressBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveDecorationBean;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.adapter.LiveDecorationAdapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveAudienceDecorationFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LiveDecorationAdapter adapter;
    /**
     * Stream and host the decorations go to; sendDress reads its uid, id and nickname.
     */
    private LiveListBean.ListsBean liveBean;

    /**
     * Create the fragment through this method so initParams finds the "liveBean" argument; without
     * arguments getArguments() returns null and initParams fails.
     */
    public static LiveAudienceDecorationFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAudienceDecorationFragment fragment = new LiveAudienceDecorationFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Two columns with a 5dp gap, converted to pixels for the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridItemDecoration(2, DisplayUtil.dip2px(mContext, 5.0F)));
        // The adapter is built with mode value 3 and receives its data in loadData.
        adapter = new LiveDecorationAdapter(mContext, 3);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new LiveDecorationAdapter.OnAdapterListener() {
            @Override
            public void onBtnClick(DressDetailsBean dressBean, String type) {
                // Only type "1" starts a send; any other type reported by the adapter is ignored
                // here.
                if ("1".equals(type)) {
                    sendDress(dressBean);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_audience_decoration;
    }

    /**
     * Requests the list with argument 6 and keeps only its live avatar decoration entries; a null
     * list or sublist leaves the adapter as it was.
     */
    @Override
    public void loadData() {
        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.fetchDecorationList(6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftDressBean>(mContext) {
                    @Override
                    public void onSuccess(GiftDressBean bean) throws Exception {
                        if (bean.getList() != null) {
                            List<DressDetailsBean> list = bean.getList().getLiveAvatarDecoration();
                            if (list != null) {
                                adapter.setDataList(list);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // For a positive code the dialog is closed and the message shown,
                        // returning true; otherwise it returns false with no toast.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches the viewer's current balance before sending, so each attempt compares against a
     * fresh value.
     */
    public void sendDress(DressDetailsBean dressBean) {

        UserPointsUtil.fetchUserPoints(getContext(), false, new JsonConsumer<Long>(getContext()) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                // The check is strictly less-than: a balance of 50 against a price of 100 opens
                // the recharge dialog, while exactly 100 proceeds to send.
                if (aLong < dressBean.getPoints()) {
                    AppToast.showCustomText1(mContext, "金币不足，充值金币后才能赠送装扮哦~");
                    BaseGoldRechargeDialog gold = new BaseGoldRechargeDialog();
                    gold.setGoldInsufficient(false);
                    gold.setPagename("直播封面框");
                    gold.setSkipFirstRushH5(true);
                    // After a successful payment sendDress runs again with the same decoration,
                    // refetching the balance, so it sends only if the balance now covers the price
                    // and may show the dialog again otherwise.
                    gold.setPayResultSuccessCallBack(() -> {
                        AppToast.showCustomText1(mContext, "充值成功");
                        sendDress(dressBean);
                    });
                    gold.show(getChildFragmentManager(), "dialog");
                    return;
                }

                // Request body: host uid as toUid, a count of 1, the decoration id and the stream
                // id, plus a fixed type value.
                ProgressDialog.show(mContext, false);
                HashMap<String, Object> params = new HashMap<>();
                params.put("toUid", liveBean.getUid());//主播ID
                params.put("number", 1);//数量
                params.put("type", 1);
                params.put("decorationId", dressBean.getId());//装扮ID
                params.put("liveId", liveBean.getId());//直播ID


                IChatApi api = RetrofitManager.getRetrofit().create(IChatApi.class);
                api.sendDress(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                ProgressDialog.cancel();

                                // The response must be JSON object text; otherwise the JSONObject
                                // constructor throws after the dialog has closed and before any
                                // chat message is sent.
                                JSONObject jsonObject = new JSONObject(s);
                                jsonObject.optInt("logId");
                                // Sender fields come from UserConfig and receiver fields from
                                // liveBean, with the host uid converted to a String.
                                MessageLiveDecorationBean bean = new MessageLiveDecorationBean();
                                bean.setName(dressBean.getName());
                                bean.setUid(UserConfig.getInstance().getUid());
                                bean.setNickname(UserConfig.getInstance().getNickName());
                                bean.setTouid(String.valueOf(liveBean.getUid()));
                                bean.setTonickname(liveBean.getNickname());
                                // The message goes out under the "live_decoration" key with the
                                // flag set to true, and the success toast follows it.
                                LiveChatManager.getInstance().sendCustomLiveDecoration("live_decoration", bean, true);
                                AppToast.showCustomText1(mContext, "送出成功");
                            }
                        }, new ThrowableConsumer(getContext()) {
                            // Closes the dialog, shows any non-empty server message, and returns
                            // true only for positive codes.
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(getContext(), msg);
                                }

                                return code > 0;
                            }

                        });
            }
        });
    }
}
