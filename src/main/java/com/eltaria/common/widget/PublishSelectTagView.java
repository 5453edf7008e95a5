/*
 * Shows the tags chosen for a post as a horizontal row of removable chips, or an add prompt while
 * none are chosen, and turns the chosen tags into id strings for the publish request. init looks
 * up addTagLl and tagListRv, so it needs the layout's children to exist. It binds the caller's
 * list, creates the adapter on its first call only, and routes taps on the view or on any chip to
 * the listener. Removing a chip edits that same list and re-runs init, which keeps visibility and
 * the adapter in step with the list.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PublishSelectTagView extends RelativeLayout {
    /**
     * Receives the current list on every tap; while it is null, taps do nothing.
     */
    public OnSelectTagListener listener;
    public LinearLayout addTagLl;
    /**
     * After init this is the caller's list object itself, so chip removals also change the
     * caller's list.
     */
    public ArrayList<SelectInterestBean> tagList = new ArrayList<>();
    public RecyclerView tagListRv;
    public TopicListAdapter mAdapter;
    public PublishSelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<SelectInterestBean> getTagList(){
        return tagList;
    }
    public void init(ArrayList<SelectInterestBean> tagList,OnSelectTagListener listener) {
        this.tagList=tagList;
        this.listener=listener;
        addTagLl = findViewById(R.id.addTagLl);
        tagListRv = findViewById(R.id.tagListRv);
        // Null and empty lists both show the add prompt and hide the chip row.
        if (this.tagList==null||this.tagList.size() == 0) {
            addTagLl.setVisibility(View.VISIBLE);
            tagListRv.setVisibility(View.GONE);
        } else {
            addTagLl.setVisibility(View.GONE);
            tagListRv.setVisibility(View.VISIBLE);
        }

        // The adapter and the horizontal layout manager are made on the first call only; later
        // calls just hand the list to the existing adapter.
        if (mAdapter==null){
            mAdapter=new TopicListAdapter(getContext());
            tagListRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            tagListRv.setAdapter(mAdapter);
        }
        mAdapter.setDataList(this.tagList);
        // Taps on the whole view and on any chip both pass the full list to the listener; the
        // tapped chip's position is not used.
        setOnClickListener(v -> {
            Tracker.onClick(v);
            selectTag();
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectTag();
            }
        });
    }
    private void selectTag(){
        if (listener!=null){
            listener.onSelectTag(tagList);
        }
    }
    public class TopicListAdapter extends ListBaseAdapter<SelectInterestBean> {
        public TextView topicNameTv;
        public ImageView topicCloseIv;
        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish_topic,null));
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            topicNameTv=holder.getView(R.id.topicNameTv);
            topicCloseIv=holder.getView(R.id.topicCloseIv);
            topicNameTv.setText(getDataList().get(position).getName());
            topicCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Removes the item at the position captured when this row was bound, then
                    // re-runs init so that an emptied list brings back the add prompt.
                    tagList.remove(position);
                    init(tagList,listener);
                }
            });

        }

    }
    /**
     * Joins the ids with commas and no trailing comma, e.g. ids 3 and 7 give "3,7"; a null list
     * gives an empty string.
     */
    public String getIdString(){
        StringBuilder stringBuilder=new StringBuilder();
        if (this.tagList==null){
            return stringBuilder.toString();
        }
        for (SelectInterestBean item:this.tagList){
            stringBuilder.append(item.getId());
            // A comma is appended after each item unless the first index of that item in the list
            // is the last index.
            if (tagList.indexOf(item)!=tagList.size()-1){
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
    /**
     * The ids of the chosen tags in their shown order, as the publish request sends them.
     */
    public ArrayList<String> getCateIds(){
        // A null list yields an empty list rather than null.
        ArrayList<String> cateIds = new ArrayList<>();
        if (this.tagList == null) {
            return cateIds;
        }
        for (SelectInterestBean item : this.tagList) {
            cateIds.add(item.getId());
        }
        return cateIds;
    }
    public interface OnSelectTagListener{
        public void onSelectTag(List<SelectInterestBean> list);
    }
}
