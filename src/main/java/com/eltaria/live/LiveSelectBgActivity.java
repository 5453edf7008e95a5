/*
 * Shows the live-room background images in a three-column grid, loaded through LiveViewModel, with
 * the one matching the incoming "selectUrl" marked. On confirm, an existing live (liveId above 0)
 * is edited first and the screen returns once the edit observable fires. Without a live, it
 * returns at once. Either way the chosen image's downUrl goes back as the "url" result extra.
 */
package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.live.bean.LiveBgBean;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

@Route(path = "/app/LiveSelectBgActivity")
public class LiveSelectBgActivity extends BaseActivity {

    SelectAdapter adapter;
    RecyclerView recyclerView;
    private String selectUrl;
    /**
     * Holds the confirmed item so the edit observer can return it after the asynchronous edit
     * finishes.
     */
    LiveBgBean bgBean;
    /**
     * Defaults to 0 when the extra is absent, which means no live is edited on confirm.
     */
    private int liveId;
    private LiveViewModel viewModel;


    @Override
    public Object layout() {
        return R.layout.activity_select_chat_bg;
    }

    @Override
    public void initParams() {
        super.initParams();
        selectUrl = getIntent().getStringExtra("selectUrl");
        liveId = getIntent().getIntExtra("liveId", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("直播背景");
        getTitleBarHelper().addView(getRightTextView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is confirmed until the list has loaded.
                if (adapter.getDataList().isEmpty()) {
                    return;
                }
                // selectPosition starts at 0, so the first background is used when nothing was
                // tapped and none matched selectUrl.
                bgBean = adapter.getDataList().get(adapter.selectPosition);
                if (liveId > 0) {
                    viewModel.editLive(mContext, liveId, bgBean.downUrl, 1);
                } else {
                    finishBack(bgBean);
                }

            }
        });
        viewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getApplication())).get(LiveViewModel.class);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new SelectAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectPosition(position);
            }
        });

        // Any emission returns bgBean; the emitted url is not read.
        viewModel.getEditLiveObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                finishBack(bgBean);
            }
        });

        viewModel.getLiveBgObservable().observe(this, new Observer<List<LiveBgBean>>() {
            @Override
            public void onChanged(List<LiveBgBean> bgBeans) {
                // A null or empty list leaves the adapter untouched.
                if (bgBeans != null && bgBeans.size() > 0) {
                    for (int i = 0; i < bgBeans.size(); i++) {
                        LiveBgBean item = bgBeans.get(i);

                        if (!TextUtils.isEmpty(selectUrl) && selectUrl.equals(item.downUrl)) {
                            // Set before setDataList so the first bind already shows the mark; the
                            // first match wins. With no match the previous position stays in
                            // place.
                            adapter.selectPosition = i;
                            break;
                        }
                    }
                    adapter.setDataList(bgBeans);
                }
            }
        });

    }

    private void finishBack(LiveBgBean bgBean) {
        Intent intent = new Intent();
        intent.putExtra("url", bgBean.downUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadData() {
        viewModel.fetchLiveBgList(mContext);
    }


    public class SelectAdapter extends ListBaseAdapter<LiveBgBean> {


        private int selectPosition;

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_select_chat_bg;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final LiveBgBean item = getDataList().get(position);
            RelativeLayout rootLayout = holder.getView(R.id.rootRl);
            ImageView bgIv = holder.getView(R.id.bgIv);
            ImageView selectIv = holder.getView(R.id.selectIv);

            float v = DensityUtil.getScreenWidth(mContext);
            float v1 = DensityUtil.getScaledDensity(mContext);

            // Each cell is square: the screen width minus 36 scaled units, divided by 3. With a
            // width of 1080 and a factor of 3 that is (1080 − 108) / 3 = 324. The left margins (10
            // for the first column, 8 for the others) and the cell widths share that row.
            float width = (v - v1 * 36f) / 3;
            int w = (int) width;
            int h = w;
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(w, h);
            // Position % 3 is the column in the three-wide grid, so index 0 of each row gets the
            // wider left margin.
            if (position % 3 == 0) {
                layoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 10);
            } else {
                layoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 8);
            }
            layoutParams.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * 10);
            rootLayout.setLayoutParams(layoutParams);

            GlideMediaUtil.loadIcon(mContext, item.downUrl, R.mipmap.default_img, bgIv);

            if (selectPosition == position) {
                selectIv.setImageResource(R.mipmap.icon_chat_bg_select);
            } else {
                // Resource 0 clears the image so a recycled holder loses an old mark.
                selectIv.setImageResource(0);
            }
        }


        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Rebinds every item so the mark moves from the old position to the new one.
            notifyDataSetChanged();
        }
    }

    /**
     * 右侧文字
     */
    private TextView getRightTextView() {
        TextView tv = new TextView(mContext);
        tv.setText("确认");
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        tv.setTextSize(16);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(Color.parseColor("#ff7011"));
        tv.setGravity(Gravity.CENTER);

        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause events pair up to track when the page is entered and left.
        MobAgentUtils.addAgent(mContext, "xqd_page_mclive_voice_changebg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mclive_voice_changebg");
    }
}
