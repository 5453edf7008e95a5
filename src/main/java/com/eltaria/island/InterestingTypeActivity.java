/*
 * Lets the user pick interest tags in a three-column grid, in a mode set by the TYPE intent extra.
 * In edit mode a save button sends the ids of all selected tags through IslandViewModel. When the
 * view model reports success, the activity broadcasts a summary text and shows a dialog whose
 * button closes the screen. In create-island mode it loads interest groups instead and returns the
 * tapped tag's name and id as the activity result. The view model is created and observed in
 * loadData, and the save listener and broadcast receiver use it later, so both depend on loadData
 * having run.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.adapter.Interesting6800Adapter;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.ViewFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/InterestingTypeActivity")
public class InterestingTypeActivity extends BaseActivity {
    /**
     * Any TYPE other than 1, this one included, loads the same list as edit mode; only 0 adds the
     * save button and the save-success observer.
     */
    public static final int TYPE_ALL_MY = 2;

    /// 创建群 选择类型
    public static final int TYPE_CREATE_ISLAND_SELECT = 1;
    /// 修改兴趣
    public static final int TYPE_EDIT = 0;

    /**
     * Default title, replaced by the TITLE extra when one is present.
     */
    private String title = "编辑兴趣";
    private RecyclerView rvList;
    private Interesting6800Adapter interesting6800Adapter;

    private IslandViewModel viewModel;

    private int type = TYPE_EDIT;
    /**
     * Chooses the analytics page name and the broadcast action after a save; "editActivity" and
     * "PopularityComplete" are the values checked.
     */
    private String activityType = "";

    @Override
    public void initParams() {
        // A ".interested.in" broadcast makes the list reload from the view model; this reload
        // passes false where the first load passes true.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /// 刷新
                viewModel.getInterestingList(InterestingTypeActivity.this.mContext, false);
            }
        }, ".interested.in");

        if (getIntent().hasExtra("TITLE")) {
            title = getIntent().getStringExtra("TITLE");
        }
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getIntExtra("TYPE", TYPE_EDIT);
        }
        if (getIntent().hasExtra("ACTIVITY_TYPE")) {
            activityType = getIntent().getStringExtra("ACTIVITY_TYPE");
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle(title);
        if (type == TYPE_EDIT) {
            getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(mContext, "保存"), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the tag event with page name "个人主页" when opened with activityType
                    // "editActivity", and "我的" otherwise.
                    if (!TextUtils.isEmpty(activityType) && "editActivity".equals(activityType)) {
                        MobAgentUtils.addAgent(mContext, "xqd_social_user_interes_tag", new Pair<>("pagename", "个人主页"));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_social_user_interes_tag", new Pair<>("pagename", "我的"));
                    }
                    // Sends every currently selected tag id, so clearing all selections sends an
                    // empty array.
                    viewModel.interestedInAll(mContext, getIds(), true);

                }
            });

        }
        rvList = findViewById(R.id.rv_list);

        interesting6800Adapter = new Interesting6800Adapter(mContext);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(interesting6800Adapter);

        // In selection mode a tap returns RESULT_OK with TYPE_NAME and TYPE_ID and closes the
        // screen.
        if (type == TYPE_CREATE_ISLAND_SELECT) {
            interesting6800Adapter.setOnCreateGroupClickListener(interestingBean -> {
                /// 选择 关闭
                Intent intent = new Intent();
                intent.putExtra("TYPE_NAME", interestingBean.getName());
                intent.putExtra("TYPE_ID", interestingBean.getId());
                setResult(RESULT_OK, intent);
                finish();
            });
        }


    }

    /**
     * Walks the adapter's current rows in order and keeps the ids of the selected ones, e.g. rows
     * A (selected), B, C (selected) give {A, C}.
     */
    private String[] getIds() {
        List<InterestingBean> beanList = interesting6800Adapter.getDataList();
        List<String> ids = new ArrayList<>();
        for (InterestingBean interestingBean: beanList) {
            if (interestingBean.isSelected()) {
                ids.add(interestingBean.getId());
            }
        }
        String[] idArray = ids.toArray(new String[]{});
        return idArray;
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_interesting_type;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(this.getApplication())).get(IslandViewModel.class);
        viewModel.getInterestingListObservable().observe(this, new Observer<InterestingBeanList>() {

            @Override
            public void onChanged(InterestingBeanList interestingBeans) {
                List<InterestingBean> beans = new ArrayList<>();
                // Outside selection mode the user's own interests are flagged selected and listed
                // first, then the other interests, so the grid opens with current choices ticked.
                // Selection mode adds both lists unflagged and only skips null lists.
                if (type != TYPE_CREATE_ISLAND_SELECT) {
                    if (interestingBeans != null && !interestingBeans.getMyInterest().isEmpty()) {
                        for (int i = 0; i < interestingBeans.getMyInterest().size(); i++) {
                            InterestingBean bean = interestingBeans.getMyInterest().get(i);
                            bean.setSelected(true);
                        }
                        beans.addAll(interestingBeans.getMyInterest());
                    }
                    if (interestingBeans != null && !interestingBeans.getOtherInterest().isEmpty()) {
                        beans.addAll(interestingBeans.getOtherInterest());
                    }
                } else {
                    if (interestingBeans != null) {
                        if (interestingBeans.getMyInterest() != null) {
                            beans.addAll(interestingBeans.getMyInterest());
                        }
                        if (interestingBeans.getOtherInterest() != null) {
                            beans.addAll(interestingBeans.getOtherInterest());
                        }
                    }
                }

                // Replaces the grid contents on every emission, including reloads triggered by the
                // broadcast receiver.
                interesting6800Adapter.setDataList(beans);

            }
        });
        if (type == TYPE_CREATE_ISLAND_SELECT) {
            viewModel.getInterestingGroups(mContext, true);
        } else {
            viewModel.getInterestingList(mContext, true);
        }

        if (type == TYPE_EDIT) {
            viewModel.getInterestedInAllObservable().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Only true counts as a saved edit. The summary names the first selected tag
                    // and the count, e.g. Music, Travel and Games give 已选"Music"等3个标签.
                    if (aBoolean) {
                        List<InterestingBean> beanList = interesting6800Adapter.getDataList();
                        List<String> selectNames = new ArrayList<>();
                        for (InterestingBean interestingBean: beanList) {
                            if (interestingBean.isSelected()) {
                                selectNames.add(interestingBean.getName());
                            }
                        }
                        if (!selectNames.isEmpty()) {
                            String msg = String.format("已选\"%s\"等%d个标签", selectNames.get(0), selectNames.size());
                            // The broadcast action depends on activityType, and both actions carry
                            // the summary under TEXT.
                            if ("PopularityComplete".equals(activityType)) {
                                BroadcastManager.newBuilder(mContext, ".interested.edit.success.for.popularity").withString("TEXT", msg).sendBroadCast();
                            } else {
                                BroadcastManager.newBuilder(mContext, ".interested.edit.success").withString("TEXT", msg).sendBroadCast();
                            }
                        }

                        // The dialog appears even when nothing was selected, and its confirm
                        // button finishes the activity.
                        showAddSuccessDialog();

                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs leaving the page with pageId; onResume logs the matching view event.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_type", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_type", pageId);
    }

    public void showAddSuccessDialog() {
        ADialog.newBuilder().with(mContext).gravity(Gravity.CENTER).layoutId(R.layout.dialog_v3_base_know)
                .viewText(R.id.titleTv, "添加成功")
                .viewText(R.id.tvContent, "闲趣岛会给您推荐志同道合的岛友")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        finish();
                    }
                })
                .width(0.8f)
                .show();
    }
}
