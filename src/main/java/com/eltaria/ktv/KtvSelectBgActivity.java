/*
 * Lets the user pick a room background from a three-column grid and returns the chosen image URL
 * to the caller. initParams reads the current URL, room id and type from the intent. loadData asks
 * the view model for the list, and the observer set up in initViews preselects the entry matching
 * the current URL before filling the adapter. Tapping a cell only moves the adapter's
 * selectPosition. The title-bar confirm button reads the item at that position and, when a room id
 * was passed, saves it to the room on the server before finishing.
 */
package com.eltaria.ktv;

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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.bean.KtvBgBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.viewmodel.KTVRoomViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

@Route(path = "/app/KtvSelectBgActivity")
public class KtvSelectBgActivity extends BaseActivity {
    RecyclerView recyclerView;
    SelectAdapter adapter;
    private KTVRoomViewModel viewModel;
    /**
     * Passed to fetchKtvBgList to choose which background list to load; defaults to 0 when the
     * intent omits it.
     */
    private int sonType;
    /**
     * URL of the background in use when the screen opened; used only to preselect the matching
     * cell.
     */
    private String selectUrl;
    KtvBgBean bgBean;
    /**
     * When empty or absent, confirming skips the server update and only returns the URL.
     */
    private String ktvId;

    /**
     * Both confirm paths end here, finishing with RESULT_OK and the item's downUrl under the "url"
     * extra.
     */
    private void finishBack(KtvBgBean bgBean) {
        Intent intent = new Intent();
        intent.putExtra("url", bgBean.downUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initParams() {
        super.initParams();
        selectUrl = getIntent().getStringExtra("selectUrl");
        ktvId = getIntent().getStringExtra("ktvId");
        sonType = getIntent().getIntExtra("sonType", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("房间背景");
        getTitleBarHelper().addView(getRightTextView(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the list holds an item at selectPosition, so tapping
                // confirm before the list has loaded is ignored.
                if (adapter.getDataList().size() <= adapter.selectPosition) {
                    return;
                }
                bgBean = adapter.getDataList().get(adapter.selectPosition);
                // With a room id, the background is saved on the server first, and the screen
                // closes only from onSuccess.
                if (!TextUtils.isEmpty(ktvId)) {
                    KTVRoomManager.getInstance().updateRoomInfo(mContext, String.valueOf(ktvId), null, null, -1, bgBean.downUrl, new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            super.onSuccess(result);
                            ProgressDialog.cancel();
                            finishBack(bgBean);

                        }
                    });
                } else {
                    finishBack(bgBean);
                }

            }
        });
        viewModel = ViewModelProviders.of(this).get(KTVRoomViewModel.class);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        adapter = new SelectAdapter(mContext);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_livehouse_chat_set_changebg_choose");
                // Only moves the highlight; nothing is saved until confirm is tapped.
                adapter.setSelectPosition(position);
            }
        });
        viewModel.getKtvBgObservable().observe(this, new Observer<List<KtvBgBean>>() {
            @Override
            public void onChanged(List<KtvBgBean> ktvBgBeans) {
                // A null or empty list is ignored, which leaves any earlier list and selection in
                // place.
                if (ktvBgBeans != null && ktvBgBeans.size() > 0) {
                    // Picks the first item whose downUrl equals selectUrl. For example, with five
                    // items and a match at index 2, the third cell gets the check mark. With no
                    // match, selectPosition keeps its value, which is 0 on first load, so the
                    // first cell is preselected.
                    for (int i = 0; i < ktvBgBeans.size(); i++) {
                        KtvBgBean ktvBgBean = ktvBgBeans.get(i);
                        if (!TextUtils.isEmpty(selectUrl) && selectUrl.equals(ktvBgBean.downUrl)) {
                            // Written straight to the field with no notify, because the list is
                            // handed to the adapter right after.
                            adapter.selectPosition = i;
                            break;
                        }
                    }
                    adapter.setDataList(ktvBgBeans);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_select_chat_bg;
    }

    @Override
    public void loadData() {
        // viewModel is created in initViews, so this needs initViews to have run; results arrive
        // through the observer registered there.
        viewModel.fetchKtvBgList(mContext, sonType);
    }


    public class SelectAdapter extends ListBaseAdapter<KtvBgBean> {

        /**
         * Index of the highlighted item. It starts at 0 and is not checked against the list size;
         * the confirm handler does that check instead.
         */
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
            KtvBgBean bean = getDataList().get(position);
            RelativeLayout rootRl = (RelativeLayout) holder.getView(R.id.rootRl);
            ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            // Cell side is a third of the screen width minus 36 scaled-density units, leaving room
            // for the left margins (10 for the first column, 8 for the others). For example, a
            // 1080 px screen at density 3 gives (1080 - 108) / 3 = 324 px cells with left margins
            // of 30, 24 and 24 px.
            float margin = DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 36;
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams((int) (margin / 3), (int) (margin / 3));
            if (position % 3 == 0) {
                marginLayoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 10);
            } else {
                marginLayoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 8);
            }
            marginLayoutParams.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * 10);
            rootRl.setLayoutParams(marginLayoutParams);
            GlideMediaUtil.loadIcon(mContext, bean.downUrl, R.mipmap.default_img, bgIv);
            if (selectPosition == position) {
                selectIv.setImageResource(R.mipmap.icon_chat_bg_select);
            } else {
                // Resource 0 clears the image so a recycled view does not keep a stale check mark.
                selectIv.setImageResource(0);
            }



        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Rebinds every item so the old check mark is cleared and the new one drawn.
            notifyDataSetChanged();
        }
    }

    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("确认");
        float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
        textView.setTextSize(16);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#ff7011"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mclive_voice_changebg");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext, "xqd_page_mclive_voice_changebg");
    }
}
