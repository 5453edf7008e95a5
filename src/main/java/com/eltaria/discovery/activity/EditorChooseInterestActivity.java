package com.eltaria.discovery.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets an editor pick the interest (work type) to review. The pick is checked with the server;
 * on success the selection list is told through the ".refresh.editor.interest" broadcast
 * ("editorName", "selectedInterestId") and the page closes.
 * Extra: "selectedInterestId" the current pick, shown highlighted.
 */
@Route(path = "/app/EditorChooseInterestActivity")
public class EditorChooseInterestActivity extends BaseActivity {

    private int selectedInterestId;
    private RecyclerView recyclerView;
    private final List<SelectInterestBean> interests = new ArrayList<>();
    private SelectInterestBean pendingChoice;
    private DiscoveryViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        selectedInterestId = getIntent().getIntExtra("selectedInterestId", 0);
    }

    @Override
    public Object layout() {
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return recyclerView;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("选择评审作品类型");
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                textView.setPadding(pad, pad, pad, pad);
                textView.setTextSize(16);
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SelectInterestBean bean = interests.get(position);
                TextView textView = (TextView) holder.itemView;
                textView.setText(bean.getName());
                boolean selected = String.valueOf(selectedInterestId).equals(bean.getId());
                textView.setTextColor(selected ? Color.parseColor("#FF7A00") : Color.parseColor("#1E1E1E"));
                textView.setOnClickListener(v -> {
                    pendingChoice = bean;
                    viewModel.choiceEditorInterestId(mContext, Integer.parseInt(bean.getId()));
                });
            }

            @Override
            public int getItemCount() {
                return interests.size();
            }
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        viewModel.getSelectInterestObservable().observe(this, list -> {
            interests.clear();
            if (list != null) {
                interests.addAll(list);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        });
        // A null result means the server refused the pick (its message was already shown).
        viewModel.getChoiceEditorInterestObservable().observe(this, result -> {
            if (result == null || pendingChoice == null) {
                return;
            }
            BroadcastManager.newBuilder(mContext, XActions.EDITOR_CHECK_INTEREST_NAME)
                    .withString("editorName", pendingChoice.getName())
                    .withInt("selectedInterestId", TextUtils.isEmpty(pendingChoice.getId()) ? 0 : Integer.parseInt(pendingChoice.getId()))
                    .sendBroadCast();
            finish();
        });
        viewModel.fetchDiscoverySelectInterest(mContext);
    }
}
