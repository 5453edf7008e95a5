/*
 * Friends tab: hosts a find-friend list as a child fragment under a header that switches between
 * two list modes, opens a filter dialog and jumps to a matcher screen, with pull-to-refresh around
 * it. The mode lives in listType. initViews reads it from UserConfig under HOME_LIST_TYPE, and
 * loadData passes it to the child. A tab click writes it locally and sends it to the server
 * through saveCondition, and a successful response tells the child to redraw. Pull gestures and
 * triggerRefresh both end in the child's refreshData, which is handed the refresh layout.
 */
package com.eltaria.home.v9200;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.FindFriendV2Fragment;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class V9200FriendsFragment extends BaseFragment {

    /**
     * 0 highlights listTv and any other value highlights doubleTv; the tabs themselves only ever
     * set 0 or 1.
     */
    private int listType = 0;
    private TextView listTv,doubleTv,bigTv;
    private ViewGroup filterLl;
    private FindFriendV2Fragment friendV2Fragment;
    private SmartRefreshLayout srl;

    public static V9200FriendsFragment newInstance(){
        Bundle args = new Bundle();
        V9200FriendsFragment fragment = new V9200FriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clicking the tab that is already active does nothing, so it causes no preference write and
     * no request. Otherwise the highlight moves; for example, from mode 0 a tap on doubleTv stores
     * 1 under HOME_LIST_TYPE and sends high_avatar=1.
     */
    private void refreshTabUI(int listType) {
        if (this.listType == listType) {
            return;
        }
        if (listType == 0) {
            listTv.setBackgroundResource(R.drawable.shape_ff7011_r);
            listTv.setTextColor(Color.parseColor("#FFFFFF"));
            doubleTv.setBackgroundResource(0);
            doubleTv.setTextColor(Color.parseColor("#FF4D4D4D"));
        } else {
            listTv.setBackgroundResource(0);
            listTv.setTextColor(Color.parseColor("#FF4D4D4D"));
            doubleTv.setBackgroundResource(R.drawable.shape_ff7011_r);
            doubleTv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Updated before saveCondition because onSuccess reads this field when the response
        // arrives, so it passes the newest mode even if another click came in meanwhile.
        this.listType = listType;
        UserConfig.getInstance().setInt("HOME_LIST_TYPE",listType);
        saveCondition(listType);
    }

    /**
     * Sends the mode as the high_avatar parameter on an IO thread and handles the result on the
     * main thread; only a success reaches the child list.
     */
    private void saveCondition(int coverMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("high_avatar", coverMode);
        RetrofitManager.getRetrofit().create(IMainApi.class).saveCondition(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(requireContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        friendV2Fragment.updateListTypeUI(listType);
                    }
                }, new ThrowableConsumer(requireContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errMessage) throws Exception {
                        // A toast appears only for positive codes and only while getContext() is
                        // non-null, that is, while the fragment is attached; the returned flag is
                        // the same positive-code test.
                        if (code > 0 && getContext() != null) {
                            AppToast.showShortText(getContext(), errMessage);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        filterLl = root.findViewById(R.id.filterLl);
        listTv = root.findViewById(R.id.listTv);
        doubleTv = root.findViewById(R.id.doubleTv);
        bigTv = root.findViewById(R.id.bigTv);
        srl = root.findViewById(R.id.srl);
        // Restored before the listeners and before loadData, so both the duplicate-click check and
        // the child's initial mode start from the stored value.
        listType = UserConfig.getInstance().getInt("HOME_LIST_TYPE", 0);
        filterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child list shows the filter dialog; the first argument is null and the
                // second is a fixed label naming the source of the click.
                friendV2Fragment.showFilterDialog(null,"左上角按钮");
            }
        });
        listTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"xqd_newhome_findsxlb_click");
                refreshTabUI(0);
            }
        });
        doubleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"xqd_newhome_findsxsl_click");
                refreshTabUI(1);
            }
        });
        bigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"xqd_newhome_findsxdt_click");
                ARouter.getInstance().build("/app/LeftRightDataMatcherActivity").navigation(getContext());
            }
        });
        // The pull gesture hands the layout itself to the child's refreshData.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                friendV2Fragment.refreshData(srl);
            }
        });
        // Only pull-to-refresh is active on this layout; load-more is switched off.
        srl.setEnableLoadMore(false);
        // Users whose stored gender is 2 do not see the matcher entry.
        if (UserConfig.getInstance().getGender() == 2) {
            bigTv.setVisibility(View.GONE);
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_friends;
    }

    @Override
    public void loadData() {
        // The child fragment is created with the current listType, which starts from the stored
        // mode unless a tab was clicked earlier.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, friendV2Fragment = FindFriendV2Fragment.newInstance(1,listType,false)).commitAllowingStateLoss();
    }

    /**
     * Scrolls the child to its top, then starts an animated refresh after 100 ms, which fires the
     * onRefresh listener above and so the child's refreshData.
     */
    public void triggerRefresh(){
        if (friendV2Fragment != null) {
            friendV2Fragment.scrollToTop();
        }
        if (srl != null) {
            srl.autoRefresh(100);
        }
    }

}
