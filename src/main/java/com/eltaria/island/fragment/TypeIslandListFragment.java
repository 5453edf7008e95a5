/*
 * Shows a vertical list of category tabs beside a child IslandListFragment, which lists the
 * islands of the selected tab. The tabs come from the activity-scoped IslandViewModel. The list
 * holds the related islands or a placeholder, then fixed entries, then the user's and other
 * interests. The first selection comes from the "groupClassify" argument through
 * checkGroupClassify, or falls back to the 推荐 entry. onCreate registers the data observer,
 * onCreateView builds the child fragment and the adapter, and onViewCreated requests the data. The
 * observer uses both of those objects, so the request has to come after they are built.
 */
package com.eltaria.island.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.InterestingBean;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeIslandListFragment extends Fragment {
    private RecyclerView rvTypeList;
    private TypeAdapter typeAdapter;
    /**
     * Built in onCreateView; it receives the InterestingBean of each newly selected tab.
     */
    private IslandListFragment islandListFragment;
    private IslandViewModel viewModel;
    /**
     * Handed to the child fragment when that fragment is created, so it must be set before
     * onCreateView.
     */
    private IslandListFragment.ItemClickListener itemClickListener;
    /**
     * Saved in onAttach; getContext falls back to it when the framework context is null.
     */
    private Context mContext;

    /**
     * Read from the arguments in onCreate; when it is null or empty, the 推荐 entry is selected by
     * default.
     */
    private String checkGroupClassifyStr;

    public static TypeIslandListFragment newInstance(int type) {
        TypeIslandListFragment typeIslandListFragment = new TypeIslandListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        typeIslandListFragment.setArguments(bundle);
        return typeIslandListFragment;
    }


    /**
     * Also passes a group-classify label, which picks the first selected tab once the tab list
     * arrives.
     */
    public static TypeIslandListFragment newInstance(int type, String groupClassify) {
        TypeIslandListFragment typeIslandListFragment = new TypeIslandListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("groupClassify", groupClassify);
        typeIslandListFragment.setArguments(bundle);
        return typeIslandListFragment;
    }

    /**
     * Maps a group-classify label to a tab name and returns that tab's index. Some labels map to a
     * different tab name, for example 音乐歌舞 maps to 唱歌. An unknown label or a name missing from the
     * list falls back to the 推荐 tab.
     */
    public int checkGroupClassify(List<InterestingBean> interestingBeanList, String groupClassify) {
        String name = "推荐";//推荐
        // Returned when neither the mapped name nor 推荐 occurs in the list.
        int selectedPos = 2;
        // Callers pass only a non-empty label, since a switch on a null string throws.
        switch (groupClassify) {
            case "推荐":
                name = "推荐";//推荐
                break;

            case "同城同省":
                name = "同城";//同城
                break;

            case "情感交友":
                name = "情感交友"; //情感
                break;

            case "音乐歌舞":
                name = "唱歌";//音乐
                break;

            case "旅游摄影":
                name = "旅行";//旅行摄影
                break;

            case "健康养生":
                name = "健康养生";//健康养生
                break;

            case "休闲生活":
                name = "美食";//美食
                break;

            case "兴趣学习":
                name = "学习";//学习
                break;

            case "阅读写作":
                name = "写作";//写作
                break;
        }
        // Stops at the first exact match and remembers the 推荐 index on the way. For example, with
        // [我的群组, 正在热聊, 推荐, 机构官方, 最新, 同城] and 同城同省, the result is 5.
        for (int i = 0; i < interestingBeanList.size(); i++) {
            if (interestingBeanList.get(i).getName().equals(name)) {
                selectedPos = i;
                break;
            }
            if (interestingBeanList.get(i).getName().equals("推荐")) selectedPos = i;
        }
        return selectedPos;
    }

    @Nullable
    @Override
    public Context getContext() {
        // After detach the framework context can be null, so the context saved in onAttach is
        // returned instead.
        Context context = super.getContext();

        return context == null ? this.mContext : context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        // Without an activity nothing is set up, and viewModel stays null.
        if (fragmentActivity == null) {
            return;
        }
        checkGroupClassifyStr = getArguments().getString("groupClassify");
        // The view model is owned by the activity, so fragments of the same activity that ask for
        // IslandViewModel get the same instance.
        viewModel = new ViewModelProvider(fragmentActivity, new IslandViewModel.Factory(fragmentActivity.getApplication())).get(IslandViewModel.class);
        viewModel.getInterestingListObservable().observe(this, new Observer<InterestingBeanList>() {
            @Override
            public void onChanged(InterestingBeanList interestingBeanList) {
                if (interestingBeanList == null) {
                    return;
                }
                List<InterestingBean> interestingBeans = new ArrayList<>();
                // When there are no related islands, a single 我的群组 placeholder takes their place.
                if (interestingBeanList.getRelatedIsland() != null && !interestingBeanList.getRelatedIsland().isEmpty()) {
                    interestingBeans.addAll(interestingBeanList.getRelatedIsland());
                } else {
                    interestingBeans.add(new InterestingBean("我的群组", -1));
                }
                interestingBeans.add(new InterestingBean("正在热聊", -5));
                // The 推荐 index is its position in the list; with 3 related islands it is 4, and
                // with the placeholder it is 2.
                int recommendPos = interestingBeans.size();
                interestingBeans.add(new InterestingBean("推荐", 0));
                // 机构官方 is added only when getCloseAuthGroupStatus returns 0, so every later tab
                // shifts by one.
                if (ConversationDressUtil.INSTANCE.getCloseAuthGroupStatus() == 0) {
                    interestingBeans.add(new InterestingBean("机构官方", -6));
                }
                interestingBeans.add(new InterestingBean("最新", -2));
                interestingBeans.add(new InterestingBean("同城", -3));
                interestingBeans.add(new InterestingBean("同省", -4));
                if (interestingBeanList.getMyInterest() != null && !interestingBeanList.getMyInterest().isEmpty()) {
                    interestingBeans.addAll(interestingBeanList.getMyInterest());
                }
                if (interestingBeanList.getOtherInterest() != null && !interestingBeanList.getOtherInterest().isEmpty()) {
                    interestingBeans.addAll(interestingBeanList.getOtherInterest());
                }

                typeAdapter.setDataList(interestingBeans);
                if (!TextUtils.isEmpty(checkGroupClassifyStr)) {
                    // The same label lookup drives the highlighted tab, the child's content and
                    // the scroll position.
                    typeAdapter.setSelectedPosition(checkGroupClassify(interestingBeans, checkGroupClassifyStr));
                    islandListFragment.setInteresting(interestingBeans.get(checkGroupClassify(interestingBeans, checkGroupClassifyStr)));
                    rvTypeList.scrollToPosition(checkGroupClassify(interestingBeans, checkGroupClassifyStr));
                } else {
                    // The default selection is the 推荐 tab, whose index depends on how many
                    // entries precede it.
                    typeAdapter.setSelectedPosition(recommendPos);
                    islandListFragment.setInteresting(interestingBeans.get(recommendPos));
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_island_list, container, false);
        // The child is built from this fragment's own arguments, so it sees the same TYPE and
        // groupClassify values.
        islandListFragment = IslandListFragment.newInstance(getArguments());
        islandListFragment.setItemClickListener(itemClickListener);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, islandListFragment).commit();

        rvTypeList = view.findViewById(R.id.rv_type_list);
        rvTypeList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        typeAdapter = new TypeAdapter(mContext);
        rvTypeList.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped tab, logs its name under the "title" key and reloads the
                // child for that tab.
                typeAdapter.setSelectedPosition(position);
                InterestingBean interestingBean = typeAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_group_recommend_list", new Pair<>("title", interestingBean.getName()));
                islandListFragment.setInteresting(interestingBean);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reply arrives through the observer registered in onCreate, which needs typeAdapter
        // and islandListFragment from onCreateView.
        viewModel.getInterestingGroups(mContext, true);
    }

    public class TypeAdapter extends ListBaseAdapter<InterestingBean> {
        /**
         * The first row stays highlighted until the observer sets the real selection.
         */
        private int selectedPosition = 0;

        public TypeAdapter(Context context) {
            super(context);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_island_type;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            InterestingBean interestingBean = mDataList.get(position);
            TextView textView = holder.getView(R.id.tv_title);
            textView.setText(reCreateName(interestingBean.getName()));
            // Full binds apply the same selection styling as the partial rebinds.
            updateTv(textView, position);
        }


        //不超过3个字不换行；4、5个字在第2个字后换行；6个字在第3个字后换行；更长的不变
        private String reCreateName(String originText) {
            if (originText == null) {
                return "";
            }
            int length = originText.length();
            if (length <= 3) {
                return originText;
            }

            if (length < 6) {
                return originText.substring(0, 2) + "\n" + originText.substring(2, length);
            }
            if (length == 6) {
                return originText.substring(0, 3) + "\n" + originText.substring(3, length);
            }

            return originText;

        }

        /**
         * Both the old and new rows get a "REFRESH_SELECT" payload, so only their styling is
         * redrawn; if the position is unchanged, the same row is notified twice.
         */
        public void setSelectedPosition(int selectedPosition) {
            int lastPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(lastPosition,"REFRESH_SELECT");
            notifyItemChanged(this.selectedPosition,"REFRESH_SELECT");
        }

        private void updateTv(TextView tv_text, int position) {
            // The selected tab is bold at 19sp and in the selected state; the others are plain at
            // 17sp.
            boolean isSelectedItem = position == selectedPosition;
            tv_text.setSelected(isSelectedItem);
            tv_text.setTypeface(isSelectedItem?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
            tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelectedItem ? 19 : 17);
        }

        @Override
        public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            // Only the first payload is checked, and a "REFRESH_SELECT" value re-applies the
            // selection styling after the base binding.
            if(payloads != null && !payloads.isEmpty() && "REFRESH_SELECT".equals(payloads.get(0).toString())){
                updateTv(holder.getView(R.id.tv_title),position);
            }
        }
    }

    /**
     * Must be called before onCreateView, since the listener is passed to the child fragment only
     * when that fragment is created.
     */
    public void setItemClickListener(IslandListFragment.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
