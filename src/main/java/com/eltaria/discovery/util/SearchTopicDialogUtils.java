/*
 * Shows a bottom-sheet dialog where the user searches topics page by page and picks one, then
 * hands the choice to a listener on confirm. searchDialog seeds the selection set from the
 * caller's list and builds the dialog; once its view is inflated, the fetcher binds the widgets
 * and getData wires the adapter and listeners, then loads page 1 through refresh. searchTopic runs
 * each request on an io thread, handles the result on the main thread, and either replaces or
 * appends rows while re-marking rows whose id is already selected. A single shared instance holds
 * the views, the page counter, lastPosition and selectedDatas, so each searchDialog call rebinds
 * all of them.
 */
package com.eltaria.discovery.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.FieldMap;

/**
 * Besides building the dialog, the class is the adapter's item listener, so every row click ends
 * in onBtnClick below.
 */
public class SearchTopicDialogUtils implements ItemBtnClickListener {
    RiskControlEditTextView searchET;
    ImageView searchIV;
    TextView searchTV;
    ImageView closeIV;
    View confirmIV;
    LRecyclerView mList;
    LinearLayout searchBgLL;
    ImageView topicExplainIv;
    ImageView topicExplainInfoIv;

    /**
     * Page size sent with every request, and also the end test: a page with fewer rows than this
     * means there is nothing more to load.
     */
    private static final int MAX_PAGENUM = 20;

    /**
     * Created lazily by getInstance; every dialog opened through it shares this one object's
     * fields.
     */
    private static SearchTopicDialogUtils instance = null;
    ConstraintLayout topicDialogCl;

    private SearchTopicDialogUtils() {

    }

    public static SearchTopicDialogUtils getInstance() {
        if (instance == null) {
            synchronized (SearchTopicDialogUtils.class) {
                if (instance == null) {
                    instance = new SearchTopicDialogUtils();
                }
            }
        }
        return instance;
    }


    SearchTopicAdapter adapter;

    /**
     * Binds search results to rows and keeps selection to a single topic, syncing the outer
     * selectedDatas and lastPosition on each click.
     */
    public class SearchTopicAdapter extends BaseRecycleViewAdapter<TopicEntity, RecyclerView.ViewHolder> {
        public SearchTopicAdapter(Context context) {
            super(context);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            RoundRectImageView logoImg = topicViewHolder.getView(R.id.logoImg);
            ImageView hotIv = topicViewHolder.getView(R.id.hotIv);
            TextView titleTV = topicViewHolder.getView(R.id.titleTV);
            TextView descTV = topicViewHolder.getView(R.id.descTV);
            ImageView officialTopicTagIv = topicViewHolder.getView(R.id.officialTopicTagIv);
            TopicEntity entity = getItem(position);
            // Ranking wins over new: an entity flagged as both shows only the hot tag.
            if (entity.getIsRanking() == 1) {
                hotIv.setVisibility(View.VISIBLE);
                hotIv.setImageResource(R.mipmap.icon_hot_topic_tag);
            } else if (entity.getIsNew() == 1) {
                hotIv.setVisibility(View.VISIBLE);
                hotIv.setImageResource(R.mipmap.icon_new_topic_tag);
            } else {
                hotIv.setVisibility(View.GONE);
            }

            officialTopicTagIv.setVisibility(View.GONE);


            // Id "0" marks the placeholder row that searchTopic builds when a search finds
            // nothing, so it gets its own icon and the create-topic label instead of a participant
            // count.
            GlideUtil.loadImage(mContext, entity.getThumbnailUrl(), logoImg,
                    entity.getId().equals("0") ? R.mipmap.icon_new_topic : R.mipmap.default_img);
            // The display title is HTML, such as the red span around the query on the placeholder
            // row, so it goes through Html.fromHtml; without it the plain title is shown.
            titleTV.setText(
                    TextUtils.isEmpty(entity.getDisplayTitle()) ? entity.getTitle() : Html.fromHtml(entity.getDisplayTitle())
            );
            descTV.setText(
                    entity.getId().equals("0") ? "新建话题" : entity.getTalkNum() + "人参与话题 >"
            );
            holder.itemView.setSelected(entity.isSelected());
            holder.itemView.setOnClickListener(view -> {

                if (topicExplainInfoIv != null) {
                    topicExplainInfoIv.setVisibility(View.GONE);
                }

                // The check reads the rendered text, so markup does not count: a 31-character
                // query shown on the placeholder row shows the toast and cannot be selected.
                if (!TextUtils.isEmpty(titleTV.getText().toString()) && titleTV.getText().toString().length() > 30) {
                    AppToast.showCustomText1(mContext, "最多创建30字话题哦!");
                    return;
                }

                // Clears the previous pick first; when the same row is clicked again it is cleared
                // here and then set again by the toggle below, so it stays selected.
                if (lastPosition >= 0) {
                    adapter.getDatas().get(lastPosition).setSelected(false);
                    if (adapter.getDatas().get(lastPosition) != null) {
                        selectedDatas.remove(adapter.getDatas().get(lastPosition));
                    }
                    notifyItemChanged(lastPosition);
                }

                // Entries seeded from the caller's list that were never on screen are dropped
                // here, leaving at most the one topic added below.
                if (selectedDatas.size() >= 1) {//最多可选1个
                    selectedDatas.clear();
                }
                lastPosition = position;
                entity.setSelected(!entity.isSelected());
                holder.itemView.setSelected(entity.isSelected());
                // Full redraw so every row's selected background matches its entity after the
                // change.
                notifyDataSetChanged();
                if (entity.isSelected()) {
                    selectedDatas.add(entity);
                }

                // Reports btnType 0 when the row ended up selected and 1 when it did not.
                if (itemListener != null) {
                    if (entity.isSelected())
                        itemListener.onBtnClick(view, 0, position, entity);
                    else
                        itemListener.onBtnClick(view, 1, position, entity);
                }
            });

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_topic_search, parent, false);
            return new TopicViewHolder(view);
        }

        public class TopicViewHolder extends SuperViewHolder {
            public TopicViewHolder(View view) {
                super(view);
            }
        }
    }


    int page = 1;
    LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    LinearLayoutManager layoutManager;

    /**
     * Needs the view fields that the dialog's view fetcher has just assigned; each open builds a
     * fresh adapter, so rows from an earlier dialog are not reused.
     */
    private void getData(View view, DismissController controller) {
        adapter = new SearchTopicAdapter(mContext);
        adapter.setItemListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        mList.setLayoutManager(layoutManager);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mList.setAdapter(mLRecyclerViewAdapter);
        mList.setRefreshProgressStyle(23);
        mList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mList.setLoadingMoreProgressStyle(22);

        // 设置是否可以上拉加载更多
        mList.setLoadMoreEnabled(true);

        // 设置是否可以下拉刷新
        mList.setPullRefreshEnabled(false);

        // 设置头部加载颜色
        mList.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        // 设置底部加载颜色
        mList.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);

        //设置脚布局颜色和字体
        mList.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, R.color.white);
        // Footer texts for the loading, reached-the-end and network-error states, in that order.
        mList.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");

        //上拉加载的监听
        mList.setOnLoadMoreListener(loadMoreListener);

        // Clearing the text fires afterTextChanged, which then hides this button.
        closeIV.setOnClickListener(view23 -> {
            searchET.setText("");

        });
        searchET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        // Blocks typed spaces and line breaks in the search box.
        setEditTextInputSpace(searchET);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mutating first keeps the tint on this view's drawable instead of on others
                // loaded from the same resource.
                if (searchIV.getDrawable() != null) {
                    searchIV.getDrawable().mutate();
                }
                // Blue icon and visible clear button while there is text; grey and INVISIBLE,
                // which keeps its space in the layout, when empty.
                if (editable.toString().length() > 0) {
                    searchIV.getDrawable().setTint(Color.parseColor("#1896FF"));
                    closeIV.setVisibility(View.VISIBLE);
                } else {
                    searchIV.getDrawable().setTint(Color.parseColor("#D2D5DB"));
                    closeIV.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Passes a copy of the selection, so later changes to selectedDatas do not reach the
        // caller; the dialog closes only when a listener is set.
        confirmIV.setOnClickListener(view22 -> {
            if (listener != null) {
                listener.chooseResult(new ArrayList<>(selectedDatas));
                controller.dismissDialog();
            }
        });

        // A search first runs the forbidden-word check; the list reloads from page 1 only from its
        // success callback.
        searchTV.setOnClickListener(view1 -> {
            if (searchET == null) {
                return;
            }
            if (TextUtils.isEmpty(searchET.getText().toString())) {
                AppToast.showCustomText1(mContext, "请输入查找的话题");
            } else {
                searchET.startCheckingForbiddenWords(searchET.getText().toString());
                searchET.setPageFrom("社区-话题");
                searchET.setSourceType(16);
                searchET.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        page = 1;
                        refresh();
                    }
                });
            }
        });
        // First load runs with the still-empty query.
        refresh();
    }

    /**
     * Starts a new search at page 1; the clicked row's entity is unselected and removed from the
     * set, so it is not carried into the new results. Needs lastPosition to be -1 or a valid index
     * into the current rows.
     */
    private void refresh() {
        page = 1;
        mList.setNoMore(false);
        if (lastPosition >= 0 && adapter.getDatas().get(lastPosition) != null) {
            adapter.getDatas().get(lastPosition).setSelected(false);
            selectedDatas.remove(adapter.getDatas().get(lastPosition));
            lastPosition = -1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", MAX_PAGENUM);
        map.put("query", searchET.getText());
        searchTopic(map);
    }

    /**
     * Shows a blocking progress dialog that both the success and the error path cancel.
     */
    private void searchTopic(@FieldMap Map<String, Object> map) {
        ProgressDialog.show(mContext, false, "数据加载中");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).searchTopic(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new JsonConsumer<TopicEntity>(mContext) {
                    @Override
                    public void onSuccess(List<TopicEntity> data) {
                        ProgressDialog.cancel();
                        // With no rows on page 1 and an empty query the list stays empty; with a
                        // query, e.g. "abc", a single placeholder row with id "0" and the query in
                        // red is offered instead. In every empty case loading more is switched
                        // off.
                        if (data == null || data.size() == 0) {
                            if (page == 1) {
                                adapter.clear();
                                if (TextUtils.isEmpty(searchET.getText().toString())) {
                                    mList.refreshComplete(0);
                                } else {
                                    TopicEntity entity = new TopicEntity();
                                    entity.setId("0");
                                    entity.setTitle(searchET.getText().toString());
                                    entity.setDisplayTitle("<span style='color:red'>" + searchET.getText().toString() + "</span>");
                                    List<TopicEntity> entityList = new ArrayList<>();
                                    entityList.add(entity);
                                    adapter.setDatas(entityList);
                                    mList.refreshComplete(entityList.size());
                                }
                            }
                            mList.setNoMore(true);
                        } else {
                            // Re-marks rows whose id matches a topic already in the set, and
                            // lastPosition becomes that row's index i in this response.
                            if (selectedDatas != null && selectedDatas.size() > 0) {
                                for (TopicEntity selectEntity : selectedDatas) {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (selectEntity.getId().equals(data.get(i).getId())) {
                                            lastPosition = i;
                                            data.get(i).setSelected(true);
                                        }
                                    }
                                }
                            }
                            if (page == 1) {
                                adapter.setDatas(data);
                            } else {
                                adapter.addAll(data);
                            }
                            // E.g. 20 rows back means another page may exist; 7 rows back means
                            // this was the last one.
                            if (data.size() < MAX_PAGENUM) {
                                //the end
                                mList.setNoMore(true);
                            }
                            mList.refreshComplete(data.size());
                        }
                    }
                },
                new ThrowableConsumer(mContext) {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Page 1 is never rolled back, so a failed first load keeps page at 1.
                        if (page > 1) {
                            page--;
                        }
                        mList.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        // The message is shown only for positive codes, and the same test is the
                        // return value.
                        return code > 0;
                    }
                }
        );
    }

    //加载更多
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number is raised before the request and is rolled back if it fails, so
            // a retry asks for the same page.
            page++;
            // The query is read from the box at the time of the scroll, so text typed after the
            // last search is used for the next page.
            Map<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("size", MAX_PAGENUM);
            map.put("query", searchET.getText());
            searchTopic(map);
        }
    };

    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                searchBgLL.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            } else {
                searchBgLL.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
            }
        }
    }

    @Override
    public void onBtnClick(View view, int btnType, int position, Object object) {
        TopicEntity entity = null;
        for (TopicEntity e : selectedDatas) {
            if (e.isSelected()) {
                entity = e;
                break;
            }
        }

    }


    /**
     * Assigned on each searchDialog call and used by the adapter, the toasts and the progress
     * dialog.
     */
    Context mContext;
    OnChooseTopicListener listener;
    /**
     * Topics chosen so far: seeded from the caller's list, reduced to at most one after any row
     * click.
     */
    Set<TopicEntity> selectedDatas;

    /**
     * Entry point; entities must not be null, since its contents are added straight into the new
     * set.
     */
    public void searchDialog(Context context, ArrayList<TopicEntity> entities, final OnChooseTopicListener listener) {
        this.listener = listener;
        this.mContext = context;
        selectedDatas = new HashSet<>();
        selectedDatas.addAll(entities);
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_discovery_topic_search)
                .viewOnClickListener(R.id.backIV, new OnClickListener() {
                    @Override
                    public void onClick(View view, final DismissController dismissController) {
                        dismissController.dismissDialog();
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(final View view, final DismissController controller) {
                        searchET = view.findViewById(R.id.searchET);
                        searchIV = view.findViewById(R.id.searchIV);
                        searchTV = view.findViewById(R.id.searchTV);
                        closeIV = view.findViewById(R.id.closeIV);
                        confirmIV = view.findViewById(R.id.confirmIV);
                        mList = view.findViewById(R.id.mSearchList);
                        searchBgLL = view.findViewById(R.id.searchBgLL);
                        topicExplainIv = view.findViewById(R.id.topicExplainIv);
                        topicExplainInfoIv = view.findViewById(R.id.topicExplainInfoIv);
                        topicDialogCl = view.findViewById(R.id.topicDialogCl);
                        getData(view, controller);
                    }
                })
                .viewOnClickListener(R.id.topicExplainIv, new OnClickListener() {
                    @Override
                    public void onClick(View view, final DismissController dismissController) {
                        // The explain icon toggles the info image, and tapping the image or any
                        // result row hides it.
                        if (topicExplainInfoIv.getVisibility() == View.GONE) {
                            topicExplainInfoIv.setVisibility(View.VISIBLE);
                        } else {
                            topicExplainInfoIv.setVisibility(View.GONE);
                        }
                    }
                })
                .viewOnClickListener(R.id.topicExplainInfoIv, new OnClickListener() {
                    @Override
                    public void onClick(View view, final DismissController dismissController) {
                        topicExplainInfoIv.setVisibility(View.GONE);
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The next open calls refresh against a fresh, empty adapter; leaving an
                        // old index here would make it read a row that does not exist.
                        lastPosition = -1;
                    }
                })
                .show();
    }


    /**
     * Index of the row last clicked or restored as selected in the adapter's data; -1 means none.
     */
    private int lastPosition = -1;

    public void setEditTextInputSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Drops an insertion only when it is exactly one space or one newline, so pasting
                // "a b" still keeps the space; returning null accepts the input unchanged.
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Replaces the listener that searchDialog stored, so it must run after searchDialog to take
     * effect.
     */
    public void setListener(OnChooseTopicListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen topics in a new list when the confirm button is tapped.
     */
    public interface OnChooseTopicListener {
        void chooseResult(ArrayList<TopicEntity> entities);
    }
}
