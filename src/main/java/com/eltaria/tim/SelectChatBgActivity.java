/*
 * Shows a three-column grid of chat background images for one chat and saves the one the user
 * taps. loadData fetches the choices and preselects the entry whose url matches the url stored in
 * per-user preferences under a key made from a prefix and the chat id. Tapping an item marks it in
 * the adapter. saveBgData then sends that item's url to the server and, on success, writes the
 * same key and closes the screen. The adapter's selectPosition field is the state shared by the
 * click handler, saveBgData and the binder's check-mark icons.
 */
package com.eltaria.tim;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.api.IChatApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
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

import java.util.List;

@Route(path = "/tim/SelectChatBgActivity")
public class SelectChatBgActivity extends BaseActivity {

    RecyclerView recyclerView;
    SelectAdapter adapter;

    @Override
    public Object layout() {
        return R.layout.activity_select_chat_bg;
    }

    String chatId;

    @Override
    public void initParams() {
        super.initParams();
        chatId = getIntent().getStringExtra("chatId");
    }

    /**
     * Builds a centred white label reading 完成, padded by 10 times the scaled density on every
     * side, on a rounded background drawable.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("完成");
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().scaledDensity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r6);
        textView.setTextSize(15);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("选择背景图");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new SelectAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        // The order matters: the position is stored first because saveBgData reads
        // adapter.selectPosition to pick the url to send.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chat_chatbackground_page_complete");
                adapter.setSelectPosition(position);
                saveBgData();
            }
        });
    }

    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_show_chat_chatbackground_page");
        // The stored url is read before the request and captured by the success callback for
        // matching.
        String url = SpManager.getUserInstance().getString(SpContants.CHAT_SELECT_BG_PREFIX + chatId);
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchChatBgList(chatId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<ChatBgBean>
                (mContext) {
            @Override
            public void onSuccess(List<ChatBgBean> result) throws Exception {
                // Stops at the first match. With no match, selectPosition keeps its earlier value,
                // which is 0 on a fresh adapter, so the first item shows the check mark.
                for (int i = 0; i < result.size(); i++) {
                    ChatBgBean bean = result.get(i);
                    if (!TextUtils.isEmpty(url) && url.equals(bean.downUrl)) {
                        // Assigned before setDataList so the rows bound from the new list already
                        // show the stored choice.
                        adapter.selectPosition = i;
                        break;
                    }

                }
                adapter.setDataList(result);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                // Positive codes show the server message and return true. All other codes return
                // false.
                if(code>0) {
                    AppToast.showShortText(mContext, message);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * downUrl is both the thumbnail source and the value saved and compared as the chosen
     * background. It starts as an empty string.
     */
    public static class ChatBgBean {
        public String downUrl = "";

        private ChatBgBean() {}
    }

    public class SelectAdapter extends ListBaseAdapter<ChatBgBean> {

        /**
         * Index of the checked item, 0 until set. The outer class reads and writes it directly as
         * well as through setSelectPosition.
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
            ChatBgBean bean = getDataList().get(position);
            RelativeLayout rootRl = (RelativeLayout) holder.getView(R.id.rootRl);
            ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            TextView selectTipTv = (TextView) holder.getView(R.id.selectTipTv);
            float scWidth = (float)DensityUtil.getScreenWidth(mContext);
            float scDentiy = DensityUtil.getScaledDensity(mContext);
            // 36 scaled units are reserved for margins and the rest is split into three square
            // cells. With a 1080 px screen and scaled density 3, that is 1080 − 108 = 972, so each
            // cell is 324 × 324 px.
            float itemWidth = scWidth - scDentiy * 36;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (itemWidth/3), (int) (itemWidth/3));

            // The first cell of each row of three gets a 10-unit left margin, and the other two
            // get 8.
            if (position % 3 == 0) {
                params.leftMargin = (int) (10 *DensityUtil.getScaledDensity(mContext));
            } else {
                params.leftMargin = (int) (8 *DensityUtil.getScaledDensity(mContext));
            }
            params.bottomMargin = (int) (10 *DensityUtil.getScaledDensity(mContext));
            rootRl.setLayoutParams(params);
            GlideMediaUtil.loadIcon(mContext, bean.downUrl, R.mipmap.default_img, bgIv);
            // Exactly one fixed url shows the tip label. Every other item hides it explicitly,
            // since holders are recycled and would otherwise keep a previous item's state.
            if(bean.downUrl.equals("http://cdn.app.example/app/chatBackgrand/im.png")){
                selectTipTv.setVisibility(View.VISIBLE);
            }else{
                selectTipTv.setVisibility(View.GONE);
            }
            // Both icon branches are set on every bind, for the same recycling reason.
            if (selectPosition == position) {
                selectIv.setImageResource(R.mipmap.icon_chat_bg_select);
            } else {
                selectIv.setImageResource(R.mipmap.icon_chat_bg_noselect);
            }
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // A full rebind is needed so the previously checked item loses its mark as well.
            notifyDataSetChanged();
        }
    }


    private void saveBgData() {
        // The dialog is cancelled in both the success and the error callback.
        ProgressDialog.show(mContext, false);

        // Uses the position the click handler has just stored.
        ChatBgBean chatBgBean = adapter.getDataList().get(adapter.selectPosition);
        RetrofitManager.getRetrofit().create(IChatApi.class).setChatBgImg(chatBgBean
                .downUrl, chatId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>
                (mContext) {
            @Override
            public void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                ProgressDialog.cancel();
                if (!TextUtils.isEmpty(chatBgBean.downUrl)) {
                    // Storing under the same prefix and chat id key lets loadData preselect this
                    // image the next time the screen opens.
                    SpManager.getUserInstance().putString(SpContants.CHAT_SELECT_BG_PREFIX + chatId, chatBgBean.downUrl);
                } else {
                    SpManager.getUserInstance().putString(SpContants.CHAT_SELECT_BG_PREFIX + chatId, "");
                }
                AppToast.showCustomText1(mContext, "背景使用成功");
                finish();
            }
        }, new ThrowableConsumer(mContext){
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                ProgressDialog.cancel();
                if(!TextUtils.isEmpty(message)){
                    AppToast.showCustomText1(mContext,message);
                }
                // After its own toast, the method hands the error to the base handling and returns
                // its result.
                return super.onErrorAll(code, message);
            }
        });
    }
}
