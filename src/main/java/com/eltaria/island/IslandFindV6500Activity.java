/*
 * Builds the screen for finding groups: a header with a search entry, a top-three daily ranking
 * and a recruit bonus banner, above a sectioned list of groups. loadGroupData fetches everything
 * with Retrofit on the io scheduler and handles the result on the main thread. It pads and
 * reorders the ranking, wires the header's buttons, chains a second request for the bonus count,
 * and flattens the response into islandList. The response handler uses header views found in
 * initViews, so those must exist before it runs. The create-group button asks IslandViewModel for
 * permission, and the observer registered in loadData opens the create page when the answer
 * arrives.
 */
package com.eltaria.island;

import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.GroupDayRank6500Adapter;
import com.eltaria.island.adapter.IslandFindV6500GroupAdapter;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.island.bean.IslandTitle6500Bean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/IslandFindV6500Activity")
public class IslandFindV6500Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Ties the search screen's result to onActivityResult, which reacts only when it sees this
     * code.
     */
    private static final int REQUEST_CODE_SEARCH = 2001;

    private MediumTextView backTv;
    private TextView createGroupTv, myGroupTv;
    private RecyclerView groupRv;
    private IslandFindV6500GroupAdapter islandFindV6500GroupAdapter;
    /**
     * Holds section title beans and group beans in display order for the main adapter. Entries are
     * only appended, never cleared, so each successful load adds its sections after any that are
     * already there.
     */
    private List<Object> islandList;
    private IslandViewModel viewModel;

    private TextView searchTv, receiveRedPacketTv, tvBonus;
    private RecyclerView dayRankGroupRv;
    private ImageView moreRankIv;
    private ConstraintLayout clBonus;
    private View headerView;

    public static final int PAGE_SOURCE_RECOMMEND = 1;
    public static final int PAGE_SOURCE_DEFAULT = 2;//默认


    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        islandList = new ArrayList<>();
        backTv = findViewById(R.id.backTv);
        myGroupTv = findViewById(R.id.myGroupTv);
        createGroupTv = findViewById(R.id.createGroupTv);
        groupRv = findViewById(R.id.groupRv);

        // The adapter is created first so the header can be added to it before it is attached to
        // groupRv.
        islandFindV6500GroupAdapter = new IslandFindV6500GroupAdapter(mContext);
        groupRv.setLayoutManager(new LinearLayoutManager(mContext));

        backTv.setOnClickListener(this);
        myGroupTv.setOnClickListener(this);
        createGroupTv.setOnClickListener(this);
        MobAgentUtils.addAgent(mContext, "xqd_show_allgrouppages");

        // Inflating only when headerView is null keeps a second header from being added if
        // initViews runs again. Passing groupRv with attachToRoot false gives the header the
        // RecyclerView's layout params and leaves attaching to the adapter.
        if (headerView == null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_island_day_rank_top,
                groupRv, false);
            islandFindV6500GroupAdapter.addHeaderView(headerView);
            searchTv = headerView.findViewById(R.id.searchTv);
            clBonus = headerView.findViewById(R.id.clBonus);
            tvBonus = headerView.findViewById(R.id.tvBonus);
            receiveRedPacketTv = headerView.findViewById(R.id.receiveRedPacketTv);
            moreRankIv = headerView.findViewById(R.id.moreRankIv);
            dayRankGroupRv = headerView.findViewById(R.id.dayRankGroupRv);

            // Opens search for a result, so a group picked there comes back through
            // onActivityResult under REQUEST_CODE_SEARCH.
            searchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/IslandSearchActivity")
                        .navigation(IslandFindV6500Activity.this, REQUEST_CODE_SEARCH);
                }
            });
        }

        // Set after addHeaderView so the header is present from the adapter's first layout.
        groupRv.setAdapter(islandFindV6500GroupAdapter);
    }

    @Override
    public Object layout() {
        return R.layout.activity_island_find_v6500_home;
    }

    @Override
    public void loadData() {
        // The request starts before viewModel exists, which is fine because the response handler
        // never touches viewModel. The create-group click does need it, and it is assigned here.
        loadGroupData();
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        // The emitted Boolean is not read. Any emission, whatever its value, opens the create
        // page.
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean object) {
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });

    }

    public void loadGroupData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
            .fetchV6500IsLandData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<IslandFind6500Bean>(mContext) {
                           @Override
                           public void onSuccess(IslandFind6500Bean islandFind6500Bean) throws Exception {
                               // A null body leaves the screen without a ranking, a banner or any
                               // list entries.
                               if (islandFind6500Bean == null) return;
                               // The ranking grid always shows three cells, so missing places are
                               // filled with placeholder beans marked empty. For example, an empty
                               // list gets rankings 1, 2 and 3. A list with only ranking 1 gets
                               // placeholders for 2 and 3. Lists of three or more are left
                               // unchanged. The padding assumes the real entries hold rankings 1
                               // to n.
                               if (islandFind6500Bean.getDayRankGroups().isEmpty()) {
                                   List<IslandFind6500Bean.DayRankGroupsBean> dayRankGroupsBeans = new ArrayList<>();
                                   for (int i = 1; i <= 3; i++) {
                                       IslandFind6500Bean.DayRankGroupsBean dayRankGroupsBean = new IslandFind6500Bean.DayRankGroupsBean();
                                       dayRankGroupsBean.setName("虚位以待");
                                       dayRankGroupsBean.setRanking(i);
                                       dayRankGroupsBean.setEmpty(true);
                                       dayRankGroupsBeans.add(dayRankGroupsBean);
                                   }
                                   islandFind6500Bean.setDayRankGroups(dayRankGroupsBeans);
                               } else if (islandFind6500Bean.getDayRankGroups().size() < 3) {
                                   for (int i = islandFind6500Bean.getDayRankGroups().size() + 1; i <= 3; i++) {
                                       IslandFind6500Bean.DayRankGroupsBean dayRankGroupsBean = new IslandFind6500Bean.DayRankGroupsBean();
                                       dayRankGroupsBean.setName("虚位以待");
                                       dayRankGroupsBean.setRanking(i);
                                       dayRankGroupsBean.setEmpty(true);
                                       islandFind6500Bean.getDayRankGroups().add(dayRankGroupsBean);
                                   }
                               }

                               // rank 2 is placed before rank 1, everything else in ascending order
                               Collections.sort(islandFind6500Bean.getDayRankGroups(), (o1, o2) -> {
                                   if (o1.getRanking() == 2 && o2.getRanking() == 1) {
                                       return -1;
                                   } else if (o1.getRanking() == 1 && o2.getRanking() == 2) {
                                       return 1;
                                   } else {
                                       return Integer.compare(o1.getRanking(), o2.getRanking());
                                   }
                               });

                               // A new layout manager and adapter are created on every successful
                               // load rather than reused.
                               dayRankGroupRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                               ListBaseAdapter<IslandFind6500Bean.DayRankGroupsBean> dayRankGroupsBeanListBaseAdapter = new GroupDayRank6500Adapter(mContext);
                               dayRankGroupRv.setAdapter(dayRankGroupsBeanListBaseAdapter);
                               dayRankGroupsBeanListBaseAdapter.setDataList(islandFind6500Bean.getDayRankGroups());

                               // These listeners are set only after a successful response, so taps
                               // on the header's ranking arrow or banner before then do nothing.
                               moreRankIv.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_dailyranking_more");
                                       ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=0");
                                   }
                               });

                               receiveRedPacketTv.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_recruit_banner");
                                       ARouter.getInstance().build("/app/GroupExtensionActivity").navigation(mContext);
                                   }
                               });
                               // The bonus request is only started after the group data succeeds.
                               // The banner is made visible only when number is above 0. A missing
                               // field defaults to 0. Nothing here hides the banner again, so its
                               // initial visibility comes from the layout.
                               fetchHomeBonus(new JsonConsumer<String>(mContext) {
                                   @Override
                                   public void onSuccess(String json) throws Exception {
                                       super.onSuccess(json);
                                       JSONObject jsonObject = new JSONObject(json);
                                       int number = jsonObject.optInt("number", 0);
                                       if (number > 0) {
                                           MobAgentUtils.addAgent(mContext, "xqd_show_allgrouppages_recruit_banner");
                                           clBonus.setVisibility(View.VISIBLE);
                                           // With number 5 the text reads the recruit message with
                                           // 5 in place of %s.
                                           tvBonus.setText(String.format("群组招募中，%s个      待领取", number));
                                       }
                                   }
                               });

                               // Section order is fixed: red groups first, then recommended, then
                               // each category. A section with no groups gets no title either.
                               if (!islandFind6500Bean.getRedGroups().isEmpty()) {
                                   IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                                   islandTitle6500Bean.setTitle("红旗小组");
                                   islandTitle6500Bean.setRecommendGroup(false);
                                   islandTitle6500Bean.setRedGroup(true);
                                   islandList.add(islandTitle6500Bean);
                                   islandList.addAll(islandFind6500Bean.getRedGroups());
                               }

                               // Each recommended group is flagged on the bean itself, and the
                               // title is flagged too, so the adapter can treat both rows as part
                               // of the recommended section.
                               if (islandFind6500Bean.getRecommendGroups().size() > 0) {
                                   for (IslandBean recommendGroup : islandFind6500Bean.getRecommendGroups()) {
                                       recommendGroup.setRecommendedGroup(true);
                                   }
                                   IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                                   islandTitle6500Bean.setTitle("热门推荐");
                                   islandTitle6500Bean.setRecommendGroup(true);
                                   islandList.add(islandTitle6500Bean);
                                   islandList.addAll(islandFind6500Bean.getRecommendGroups());
                               }

                               // Each category adds its own title, carrying the category id for a
                               // "more" link, followed directly by that category's groups.
                               if (islandFind6500Bean.getCategoryGroups().size() > 0) {
                                   for (int i = 0; i < islandFind6500Bean.getCategoryGroups().size(); i++) {
                                       IslandTitle6500Bean islandTitle6500Bean = new IslandTitle6500Bean();
                                       islandTitle6500Bean.setTitle(islandFind6500Bean.getCategoryGroups().get(i).getName());
                                       islandTitle6500Bean.setMoreGroupsId(islandFind6500Bean.getCategoryGroups().get(i).getId());
                                       islandTitle6500Bean.setRecommendGroup(false);
                                       islandList.add(islandTitle6500Bean);
                                       islandList.addAll(islandFind6500Bean.getCategoryGroups().get(i).getGroups());
                                   }
                               }

                               // Hands the whole accumulated list to the adapter at once, after
                               // all sections have been appended.
                               islandFindV6500GroupAdapter.setDataList(islandList);
                           }
                       },
                new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // A positive error code shows the server's message and marks the error
                        // handled. Zero or negative codes return false, which leaves them to
                        // ThrowableConsumer's own handling.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Wraps the caller's consumer so the response is still received on the main thread and
     * forwarded to it. Errors get the base ThrowableConsumer behaviour with no extra message.
     */
    private void fetchHomeBonus(JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
            .fetchHomeBonus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<String>(mContext) {
                @Override
                public void onSuccess(String s) throws Exception {
                    consumer.onSuccess(s);
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                    return super.onErrorAll(errorCode, errorMsg);
                }
            });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the code, the result, non-null data and the extra together means the cast below
        // runs only for a search that actually returned a group.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH && data != null
            && data.hasExtra("ISLAND")) {
            IslandBean gr = (IslandBean) data.getSerializableExtra("ISLAND");
            // An isJoin value above 0 is passed as true, telling the controller the user has
            // already joined.
            ActivityConTroller.toGroupAndCheckJoin(mContext, gr.getGid(), gr.getIsJoin() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three title bar buttons, so each branch is picked by the view
        // id.
        int id = v.getId();
        if (id == R.id.backTv) {
            onBackPressed();
        } else if (id == R.id.createGroupTv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_creategroup", new Pair<String, String>("source", "发现群组页"));
            // Only starts the check. Navigation happens in the observer registered in loadData, so
            // this relies on loadData having already assigned viewModel.
            viewModel.checkCanCreateGroup(mContext);
        } else if (id == R.id.myGroupTv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_mygroup", new Pair<String, String>("source", "发现群组页"));
            // Navigates without a context, unlike the other routes on this screen.
            ARouter.getInstance().build("/app/MyGroup6500Activity").navigation();
        }
    }
}
