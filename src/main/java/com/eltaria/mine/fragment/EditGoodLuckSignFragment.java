/*
 * Lets the current user choose which of their lucky gift entries are shown. The list is fetched
 * from the server on loadData, and tapping an entry flips its status between 1 (shown) and 0. The
 * public saveGiftGoodLuckyConfigData is called from outside this fragment. It reads the adapter's
 * current statuses and sends the ids whose status is 1. The adapter and the id set are created in
 * initViews, so both the fetch callback and the save depend on the views being set up first.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.GiftGoodLuckyAdapter;
import com.eltaria.mine.entity.GiftGoodLuckyBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EditGoodLuckSignFragment extends BaseFragment {

    private RecyclerView luckyRv;
    private TextView openBoxTv;
    private TextView tipTv;
    private NestedScrollView emptyLl;
    private GiftGoodLuckyAdapter giftGoodLuckyAdapter;
    /**
     * Rebuilt from the adapter list on every save; as a set it sends each id at most once.
     */
    private HashSet<Integer> giftLuckyIds;

    private void fetchUserGiftLuckyData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMyGiftLuckyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftGoodLuckyBean>(this.mContext) {
                    @Override
                    public void onSuccess(GiftGoodLuckyBean resultData) {
                        // A null result or an empty list shows the empty view and hides the tip,
                        // and leaves the adapter's previous data in place.
                        if (resultData != null && resultData.getList().size() > 0) {
                            emptyLl.setVisibility(View.GONE);
                            tipTv.setVisibility(View.VISIBLE);
                            giftGoodLuckyAdapter.setDataList(resultData.getList());
                        } else {
                            emptyLl.setVisibility(View.VISIBLE);
                            tipTv.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The server message is shown only for positive codes, and the same test
                        // decides the return value.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    public static EditGoodLuckSignFragment newInstance() {
        Bundle bundle = new Bundle();
        EditGoodLuckSignFragment fragment = new EditGoodLuckSignFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View root) {
        this.getTitleBarHelper().hideTitleBar();
        // The save method uses this set, so it cannot run before initViews has created it.
        giftLuckyIds = new HashSet<>();
        luckyRv = root.findViewById(R.id.luckyRv);
        tipTv = root.findViewById(R.id.tipTv);
        emptyLl = root.findViewById(R.id.emptyLl);
        openBoxTv = root.findViewById(R.id.openBoxTv);

        giftGoodLuckyAdapter = new GiftGoodLuckyAdapter(mContext);
        luckyRv.setLayoutManager(new LinearLayoutManager(mContext));
        luckyRv.setAdapter(giftGoodLuckyAdapter);
        giftGoodLuckyAdapter.setOnGiftLuckyOpenShowListener(new GiftGoodLuckyAdapter.OnGiftLuckyOpenShowListener() {
            @Override
            public void onGiftOpenShowListener(int pos) {
                // Any status other than 1 becomes 1. For example, 1 becomes 0, while 0 or 2
                // becomes 1.
                GiftGoodLuckyBean.ListBean bean = giftGoodLuckyAdapter.getDataList().get(pos);
                int status = bean.getStatus();
                bean.setStatus(status == 1 ? 0 : 1);
                // Redraws just the toggled row. The change stays local until
                // saveGiftGoodLuckyConfigData sends it.
                giftGoodLuckyAdapter.notifyItemChanged(pos);
            }
        });
        openBoxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_luckytag_mysterygift");
                // Always opens the gift wall of the logged-in user, not of any other profile.
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_edit_good_lucky;
    }

    @Override
    public void loadData() {
        // Fetches again on each loadData call.
        fetchUserGiftLuckyData();
    }

    public void saveGiftGoodLuckyConfigData() {
        // Clearing first ensures that an entry switched off since the last save is not sent again.
        giftLuckyIds.clear();
        HashMap<String, Object> baseRequestBody = new HashMap<>();
        List<GiftGoodLuckyBean.ListBean> beanList = giftGoodLuckyAdapter.getDataList();
        for (GiftGoodLuckyBean.ListBean bean : beanList) {
            if (bean.getStatus() == 1) {//选中显示
                giftLuckyIds.add(bean.getId());
            }
        }
        // The set goes out under "showIds"; when nothing is selected an empty set is still sent.
        baseRequestBody.put("showIds", giftLuckyIds);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .saveUserGiftGoodLuckyConfig(baseRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String resultData) throws Exception {
                        AppToast.showCustomText1(mContext, "设置成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
