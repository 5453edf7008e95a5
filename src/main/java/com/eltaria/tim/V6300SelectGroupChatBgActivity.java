package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.api.IChatApi;
import com.eltaria.base.bean.IslandCustomMainBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 群聊天背景选择（群自定义装扮 type 6）。带 selectData 打开时（编辑群资料页）只把选中项以 "data" 返回，
 * 由打开页保存；否则点选即为本群使用该背景。
 */
@Route(path = "/tim/V6300SelectGroupChatBgActivity")
public class V6300SelectGroupChatBgActivity extends BaseActivity {

    /** 群自定义装扮类型：聊天背景 */
    private static final int TYPE_CHAT_BG = 6;

    RecyclerView recyclerView;
    SelectAdapter adapter;
    String chatId;
    /** 打开页当前的选择；打开页传了它，选择结果就返回给打开页 */
    IslandCustomMainBean.IslandCustomBean selectData;
    boolean forResult;

    @Override
    public Object layout() {
        return R.layout.activity_select_chat_bg;
    }

    @Override
    public void initParams() {
        super.initParams();
        chatId = getIntent().getStringExtra("chatId");
        forResult = getIntent().hasExtra("selectData");
        selectData = (IslandCustomMainBean.IslandCustomBean) getIntent().getSerializableExtra("selectData");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("选择背景图");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new SelectAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chat_chatbackground_page_complete");
                adapter.setSelectPosition(position);
                IslandCustomMainBean.IslandCustomBean bean = adapter.getDataList().get(position);
                if (forResult) {
                    Intent data = new Intent();
                    data.putExtra("data", bean);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    useBg(bean);
                }
            }
        });
    }

    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_show_chat_chatbackground_page");
        RetrofitManager.getRetrofit().create(IChatApi.class).getIslandCustomList(chatId, TYPE_CHAT_BG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandCustomMainBean>(mContext) {
                    @Override
                    public void onSuccess(IslandCustomMainBean result) throws Exception {
                        if (result == null || result.list == null)
                            return;
                        // The caller's selection wins; without one, the background in use is shown
                        // as selected.
                        for (int i = 0; i < result.list.size(); i++) {
                            IslandCustomMainBean.IslandCustomBean bean = result.list.get(i);
                            if (selectData != null ? TextUtils.equals(selectData.id, bean.id) : bean.isUse == 1) {
                                adapter.selectPosition = i;
                                break;
                            }
                        }
                        adapter.setDataList(result.list);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void useBg(IslandCustomMainBean.IslandCustomBean bean) {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class).uploadCustomIslandData(chatId, TYPE_CHAT_BG, bean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext, "背景使用成功");
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return super.onErrorAll(code, message);
                    }
                });
    }

    public class SelectAdapter extends ListBaseAdapter<IslandCustomMainBean.IslandCustomBean> {

        private int selectPosition = -1;

        public SelectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_select_chat_bg;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandCustomMainBean.IslandCustomBean bean = getDataList().get(position);
            RelativeLayout rootRl = (RelativeLayout) holder.getView(R.id.rootRl);
            ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            TextView selectTipTv = (TextView) holder.getView(R.id.selectTipTv);
            float scWidth = (float) DensityUtil.getScreenWidth(mContext);
            float scDentiy = DensityUtil.getScaledDensity(mContext);
            // Three square cells per row, as in SelectChatBgActivity.
            float itemWidth = scWidth - scDentiy * 36;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (itemWidth / 3), (int) (itemWidth / 3));
            if (position % 3 == 0) {
                params.leftMargin = (int) (10 * scDentiy);
            } else {
                params.leftMargin = (int) (8 * scDentiy);
            }
            params.bottomMargin = (int) (10 * scDentiy);
            rootRl.setLayoutParams(params);
            GlideMediaUtil.loadIcon(mContext, bean.img, R.mipmap.default_img, bgIv);
            selectTipTv.setVisibility(TextUtils.isEmpty(bean.name) ? View.GONE : View.VISIBLE);
            selectTipTv.setText(bean.name);
            selectIv.setImageResource(selectPosition == position ? R.mipmap.icon_chat_bg_select : R.mipmap.icon_chat_bg_noselect);
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }
}
