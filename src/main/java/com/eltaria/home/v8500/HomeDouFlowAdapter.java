/*
 * Backs a feed of HomeDouFlowEntity rows in which each row carries its own viewType.
 * onCreateViewHolder turns that number into one of ten card holders, or an empty card for any
 * other value. onBindItemHolder then gives the holder the row, this adapter and whichever shared
 * collaborators that card uses. The listener and the two view models sit in fields that the
 * setters fill and that are read on every bind, so setting them late affects only rows bound
 * afterwards. Partial refreshes with payloads patch a row in place for group-join and greeting
 * actions.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.home.v8500.holder.HomeDouFlowActivityHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowAdFreeHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowAdsHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowEmptyHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowGroupHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowLiveHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowPeopleHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowRankHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowTopicHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowVideoHolder;
import com.eltaria.home.v8500.holder.HomeDouFlowVipHolder;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class HomeDouFlowAdapter extends ListBaseAdapter<HomeDouFlowEntity> {
    /**
     * Row kinds stored in HomeDouFlowEntity.viewType. onCreateViewHolder matches each one to a
     * layout and a holder class, and any number outside 1 to 10 falls through to the empty holder.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_PEOPLE = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_RANK = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_VIP = 7;
    public static final int TYPE_ACTIVITY = 8;
    public static final int TYPE_ADS = 9;
    public static final int TYPE_AD_FREE = 10;

    /**
     * Passed only to the live, group and video holders.
     */
    private ItemBtnClickListener listener;
    /**
     * Read only when binding people and video cards.
     */
    private MainViewModel mainViewModel;
    /**
     * Read only when binding topic and video cards.
     */
    private DiscoveryViewModel discoveryViewModel;

    public HomeDouFlowAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the row. Adding a card kind therefore means setting
        // viewType on the entity and adding branches in both onCreateViewHolder and
        // onBindItemHolder.
        return getDataList().get(position).viewType;
    }

    /**
     * Runs the base bind first and then looks only at the first payload. ACTION_JOIN_GROUP marks
     * the row's GroupCoverBean as joined. ACTION_WORK_HELLO re-renders a video card from its
     * DiscoveryDynamicEntity. Any other payload, or a row object of another type, leaves the row
     * untouched.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder viewHolder, int position, List<Object> payloads) {
        super.onBindItemHolder(viewHolder, position, payloads);
        Object type = payloads.get(0);
        // Only the bean is changed here; no view is touched in this branch.
        if ("ACTION_JOIN_GROUP".equals(type)) {
            Object obj = getDataList().get(position).obj;
            if (obj instanceof GroupCoverBean) {
                ((GroupCoverBean) obj).setIsJoin(true);
            }
        } else if ("ACTION_WORK_HELLO".equals(type)) {
            Object obj = getDataList().get(position).obj;
            // Both checks are required because only the video holder has refreshBindData, and it
            // takes a DiscoveryDynamicEntity.
            if (obj instanceof DiscoveryDynamicEntity && viewHolder instanceof HomeDouFlowVideoHolder) {
                ((HomeDouFlowVideoHolder) viewHolder).refreshBindData((DiscoveryDynamicEntity) obj);
            }
        }
    }

    /**
     * Stored for the live, group and video cards and read on each bind, so it should be set before
     * rows are shown.
     */
    public void setAdapterClickListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Used by the topic and video cards at bind time.
     */
    public void setDiscoveryViewModel(DiscoveryViewModel discoveryViewModel) {
        this.discoveryViewModel = discoveryViewModel;
    }

    /**
     * Used by the people and video cards at bind time.
     */
    public void setMainViewModel(MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    /**
     * Base-adapter types are checked before the card types, so a card constant that collided with
     * a header type or 10001 would never reach its own holder.
     */
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // header and footer (10001) types are created by the base adapter
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(parent, viewType);
        }
        if (viewType == TYPE_LIVE) {
            // Inflating with attachToRoot false lets the RecyclerView attach the view itself while
            // still taking layout params from parent. For example, viewType 6 inflates
            // item_home_douflow_video into a HomeDouFlowVideoHolder.
            return new HomeDouFlowLiveHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_live,
                    parent, false));
        } else if (viewType == TYPE_PEOPLE) {
            return new HomeDouFlowPeopleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_people,
                    parent, false));
        } else if (viewType == TYPE_TOPIC) {
            return new HomeDouFlowTopicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_topic,
                    parent, false));
        } else if (viewType == TYPE_RANK) {
            return new HomeDouFlowRankHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_rank,
                    parent, false));
        } else if (viewType == TYPE_GROUP) {
            return new HomeDouFlowGroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_group,
                    parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new HomeDouFlowVideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_video,
                    parent, false));
        } else if (viewType == TYPE_VIP) {
            return new HomeDouFlowVipHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_vip,
                    parent, false));
        } else if (viewType == TYPE_ACTIVITY) {
            return new HomeDouFlowActivityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_activity,
                    parent, false));
        } else if (viewType == TYPE_ADS) {
            return new HomeDouFlowAdsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_ads,
                    parent, false));
        } else if (viewType == TYPE_AD_FREE) {
            return new HomeDouFlowAdFreeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_ad_free,
                    parent, false));
        } else {
            // Unknown types, for example 0 or 11, get an empty card rather than an error.
            return new HomeDouFlowEmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_douflow_empty,
                    parent, false));
        }
    }

    /**
     * Dispatches on the holder's class rather than on viewType, so a row whose type was changed
     * still binds through the holder that was actually created. The empty holder has no branch, so
     * unknown rows bind nothing.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeDouFlowEntity douFlowEntity = getDataList().get(position);
        if (holder instanceof HomeDouFlowLiveHolder) {
            HomeDouFlowLiveHolder liveHolder = (HomeDouFlowLiveHolder) holder;
            liveHolder.setListener(listener);
            liveHolder.bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowPeopleHolder) {
            ((HomeDouFlowPeopleHolder) holder).bindData(mainViewModel, this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowTopicHolder) {
            HomeDouFlowTopicHolder topicHolder = (HomeDouFlowTopicHolder) holder;
            topicHolder.setViewModel(discoveryViewModel);
            topicHolder.bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowRankHolder) {
            ((HomeDouFlowRankHolder) holder).bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowGroupHolder) {
            HomeDouFlowGroupHolder groupHolder = (HomeDouFlowGroupHolder) holder;
            groupHolder.setListener(listener);
            groupHolder.bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowVideoHolder) {
            HomeDouFlowVideoHolder videoHolder = (HomeDouFlowVideoHolder) holder;
            videoHolder.setListener(listener);
            // The video card receives the widest set: the listener, both view models, this adapter
            // and the row.
            videoHolder.bindData(mainViewModel, discoveryViewModel, this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowVipHolder) {
            ((HomeDouFlowVipHolder) holder).bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowActivityHolder) {
            ((HomeDouFlowActivityHolder) holder).bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowAdsHolder) {
            ((HomeDouFlowAdsHolder) holder).bindData(this, douFlowEntity);
        } else if (holder instanceof HomeDouFlowAdFreeHolder) {
            ((HomeDouFlowAdFreeHolder) holder).bindData(this, douFlowEntity);
        }
    }


}
