/*
 * Shows the detail screen for one interest type. The screen has a title, a background image, the
 * islands under that type, a toggle that marks the type as an interest, and a button that creates
 * an island in the type. The type id comes from the launching intent. loadData uses it for the
 * first load, and a ".create.island" broadcast that names the same id triggers a reload. Results
 * come from two IslandViewModel observers. The detail observer fills mInterestingBean and
 * islandBeanList, which the create button and item clicks read later. Both observers pass the
 * interest state through updateInterestingButton, so isSet and the button label stay in step.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.AppToast;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.adapter.IslandListAdapter;
import com.eltaria.island.bean.InterestingBean;
import com.eltaria.island.bean.IslandBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/app/InterestingDetailActivity")
public class InterestingDetailActivity extends BaseActivity {

    public IslandViewModel viewModel;
    public List<IslandBean> islandBeanList;
    public IslandListAdapter islandListAdapter;
    public RecyclerView rvList;

    public String typeId;

    public ImageView ivBackground;
    public TextView tvTitle;
    public TextView tvInterestIn;
    public View tvEmpty;
    public InterestingBean mInterestingBean;
    /**
     * Interest flag kept as an int: any value above zero counts as interested, and zero or below
     * counts as not interested.
     */
    public int isSet;

    @Override
    public void initParams() {
        typeId = getIntent().getStringExtra("TYPE_ID");
        // Defaults to 0 when the extra is absent, so the screen then starts in the not-interested
        // state.
        isSet = getIntent().getIntExtra("IS_SET", 0);

        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String typeId = intent.getStringExtra("TYPE_ID");
                // Only a broadcast for this same type reloads the detail; an island created under
                // another type leaves this screen unchanged.
                if (InterestingDetailActivity.this.typeId.equals(typeId)) {
                    viewModel.getInterestingDetail(InterestingDetailActivity.this.mContext, InterestingDetailActivity.this.typeId, false);
                }
            }
        }, ".create.island");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvEmpty = findViewById(R.id.tv_empty);

        tvTitle = findViewById(R.id.tv_title);

        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        islandListAdapter = new IslandListAdapter(mContext);

        ivBackground = view.findViewById(R.id.iv_background);
        tvInterestIn = view.findViewById(R.id.tv_interest_in);
        // Example: IS_SET 0 gives "设为兴趣" with the view selected, and IS_SET 1 gives "已感兴趣"
        // unselected, so the selected state marks the not-yet-interested case.
        tvInterestIn.setText(isSet <= 0 ? "设为兴趣" : "已感兴趣");
        tvInterestIn.setSelected(isSet <= 0);
        // The click handler is attached only when the screen opens in the not-interested state;
        // later calls to updateInterestingButton change the text and selection but never this
        // handler.
        tvInterestIn.setOnClickListener(isSet > 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSet is read at tap time, so it reflects any update the interest observer has
                // made since the screen opened.
                viewModel.interestedIn(mContext, typeId, isSet > 0, true);
            }
        });
        findViewById(R.id.tv_create_island).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInterestingBean is only filled by the detail observer, so a tap before the
                // first result arrives does nothing.
                if (mInterestingBean == null) {
                    return;
                }
                // Passes the loaded type's id and name so the creation screen starts with this
                // type already chosen.
                ARouter.getInstance().build("/app/CreateIslandActivity").withString("TYPE_ID", mInterestingBean.getId()).withString("TYPE_NAME", mInterestingBean.getName())
                        .navigation(mContext);
            }
        });
        islandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // islandBeanList is the same list the detail observer hands to the adapter, so
                // adapter positions index it directly.
                IslandBean islandBean = islandBeanList.get(position);
                ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", islandBean.getGid()).navigation(mContext);
            }
        });
        rvList.setAdapter(islandListAdapter);
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_interesting_detail;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        // The observer writes into tvTitle, ivBackground, rvList and tvEmpty, so those views must
        // already be found when a detail result is delivered.
        viewModel.getInterestingDetailObservable().observe(this, new Observer<InterestingBean>() {
            @Override
            public void onChanged(InterestingBean interestingBean) {
                InterestingDetailActivity.this.mInterestingBean = interestingBean;
                tvTitle.setText(interestingBean.getName());
                GlideMediaUtil.loadIcon(mContext, interestingBean.getBgimage(), ivBackground);

                islandBeanList = interestingBean.getGoups();
                // A null or empty island list hides the list and shows the empty view, otherwise
                // the reverse, so the two are never visible together.
                if (islandBeanList == null || islandBeanList.isEmpty()) {
                    rvList.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    islandListAdapter.setDataList(islandBeanList);
                }
                // The flag reported with each loaded detail replaces the value that came from the
                // IS_SET extra.
                updateInterestingButton(interestingBean.getIsSet());
            }
        });
        viewModel.getInterestingDetail(mContext, typeId, true);

        viewModel.getInterestedInObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // A true result means the type was just set as an interest and false means it was
                // removed; the toast text and the button state both follow that value.
                AppToast.showShortText(mContext, (result ? "设为兴趣" : "取消兴趣") + "成功");
                updateInterestingButton(result ? 1 : 0);

                // Announces the new state on ".interested.in" with an INTERESTED extra for any
                // registered receiver.
                BroadcastManager.newBuilder(mContext, ".interested.in")
                        .withBoolean("INTERESTED", result)
                        .sendBroadCast();
            }
        });
    }

    private void updateInterestingButton(int isSet) {
        // Stores the flag so later taps read the current state, then applies the same label and
        // selection rule that initViews uses.
        this.isSet = isSet;

        tvInterestIn.setText(isSet <= 0 ? "设为兴趣" : "已感兴趣");
        tvInterestIn.setSelected(isSet <= 0);
    }
}
