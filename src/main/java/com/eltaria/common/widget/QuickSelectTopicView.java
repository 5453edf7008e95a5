/*
 * Shows up to three suggested topics in a horizontal list and reports a tapped topic to a
 * listener. init stores the listener and creates the adapter on first use only. It then requests
 * page 1 of a topic search with an empty query and size 3 on an IO thread, and fills the adapter
 * on the main thread. The item click handler reads the topic from the adapter's current list and
 * passes it to OnQuickSelectTopicListener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickSelectTopicView extends RelativeLayout {

    RecyclerView topicListRv;
    TopicListAdapter mAdapter;
    OnQuickSelectTopicListener listener;

    public QuickSelectTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after the layout holding topicListRv is inflated. Each call sends a new
     * request and replaces the listener, while the adapter and layout manager from the first call
     * are kept.
     */
    public void init(OnQuickSelectTopicListener listener) {
        this.listener = listener;
        topicListRv = findViewById(R.id.topicListRv);
        if(mAdapter == null) {
            mAdapter = new TopicListAdapter(getContext());
            topicListRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            topicListRv.setAdapter(mAdapter);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 3);
        map.put("query", "");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .searchTopic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicEntity>(getContext()) {
                    @Override
                    public void onSuccess(List<TopicEntity> list) {
                        // The result is capped at three items even if more come back; a null list
                        // leaves the previous items in place.
                        if(list != null) mAdapter.setDataList(list.subList(0, Math.min(3, list.size())));
                    }
                }, new ThrowableConsumer(getContext()){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's list, which holds the same capped items that are
                // shown.
                listener.onSelectItem(mAdapter.getDataList().get(position));
            }
        });
    }

    /**
     * Binds each row as "#" followed by the topic title.
     */
    public class TopicListAdapter extends ListBaseAdapter<TopicEntity> {
        TextView topicNameTv;

        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // topicNameTv is a field reassigned on every bind, so it refers only to the most
            // recently bound row.
            topicNameTv = (TextView)holder.getView(R.id.topicNameTv);
            topicNameTv.setText("#" + getDataList().get(position).getTitle());
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // With a null parent the inflater does not turn the item root's layout attributes into
            // layout params; RecyclerView applies its defaults.
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish_quick_topic, null));
        }
    }

    /**
     * Receives the tapped TopicEntity from the adapter's current list.
     */
    public interface OnQuickSelectTopicListener {
        void onSelectItem(TopicEntity topic);
    }
}
