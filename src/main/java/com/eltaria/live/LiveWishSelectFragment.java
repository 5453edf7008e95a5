/*
 * Shows a four-column grid of gifts and lets the user pick one gift and a count for a live-room
 * wish list. Gifts load in two steps: loadData asks for the gift scenes with source 3, then
 * getGiftData asks for the gift list of the first scene. The adapter holds the current selection,
 * and liveBean comes from the arguments that newInstance sets. On confirm, the code checks the
 * selection and the count, then passes a CreateWishBean to the listener, so
 * setOnSelectResultListener must be called before the confirm button is tapped.
 */
package com.eltaria.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.eltaria.R;
import com.eltaria.base.bean.CreateWishBean;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class LiveWishSelectFragment extends BaseFragment {
    RecyclerView recyclerView;
    View removeView, addView;
    EditText inputEt;
    TextView openTv;
    WishSelectAdapter adapter;
    /**
     * Read in initParams from the arguments; its wishStartBean's wishlist is used to reject gifts
     * already on the list.
     */
    LiveListBean.ListsBean liveBean;
    OnSelectResultListener listener;

    public static LiveWishSelectFragment newInstance(LiveListBean.ListsBean bean) {

        Bundle args = new Bundle();

        LiveWishSelectFragment fragment = new LiveWishSelectFragment();
        // initParams reads the bean back under this same "liveBean" key.
        args.putSerializable("liveBean", bean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object layout() {
        return R.layout.layout_wish_select;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments holds this key only when the fragment was built through newInstance.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");

    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        removeView = rootView.findViewById(R.id.removeView);
        addView = rootView.findViewById(R.id.addView);
        inputEt = rootView.findViewById(R.id.inputEt);
        openTv = rootView.findViewById(R.id.openTv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter = new WishSelectAdapter(mContext));
        // The span count of 4 matches the GridLayoutManager above, and the spacing is 5 scaled by
        // the screen's scaled density and truncated, so a density of 3 gives 15 pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(4, (int) (5 * DensityUtil.getScaledDensity(getContext()))));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping a cell makes it the only selection. Tapping the selected cell again
                // keeps it selected, because setSelectGift just stores the gift and never toggles
                // it.
                adapter.setSelectGift(adapter.getDataList().get(position));
            }
        });
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text reads as 0, so the tap is ignored here.
                int number = readCount();
                // The count never drops below 1 this way: "2" becomes "1", and "1" stays as it is.
                if (number > 1) {
                    number--;
                    inputEt.setText(String.valueOf(number));
                }
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = readCount();
                // The buttons stop at 999, so "999" stays. A larger value typed by hand is left as
                // it is.
                if (number < 999) {
                    number++;
                    inputEt.setText(String.valueOf(number));
                }
            }
        });
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gift selectGift = adapter.getSelectGift();
                if (selectGift == null) {
                    AppToast.showCustomText1(mContext, "请选择心愿礼物");
                    return;
                }
                // 查看用户选择的礼物是不是已经在心愿列表中，不能添加
                LiveWishStartRequest wishStartBean = liveBean.wishStartBean;
                // A null wishStartBean or wishlist skips the duplicate check. Gifts are matched by
                // their gift id.
                if (wishStartBean != null) {
                    List<CreateWishBean> wishlist = wishStartBean.wishlist;
                    if (wishlist != null)
                        for (CreateWishBean wishBean : wishlist) {
                            if (wishBean.gift_id.equals(selectGift.getId())) {
                                AppToast.showCustomText1(mContext, "这个礼物已经在清单里了哦");
                                return;
                            }
                        }
                }
                // Only the id, icon, name and money are copied from the gift; the count is added
                // below.
                CreateWishBean bean = new CreateWishBean();
                bean.gift_id = selectGift.getId();
                bean.icon = selectGift.getIcon();
                bean.name = selectGift.getName();
                bean.money = selectGift.getMoney();
                // The count comes from the edit text at the moment of the tap. A count below 1
                // resets the field to 1 and nothing is sent, while a typed 5000 is sent as is.
                int num = readCount();
                if (num < 1) {
                    inputEt.setText("1");
                    return;
                }
                bean.num = num;
                // The fragment stays open after handing over the bean; what happens next is up to
                // the listener.
                listener.onSelectResult(bean);
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        // The value source 3 is sent with this request and again in getGiftData.
        map.put("source", 3);
        RetrofitManager.getRetrofit().create(IChatApi.class).getGiftScenes(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GiftScenesBean>(mContext) {
            @Override
            public void onSuccess(GiftScenesBean data) throws Exception {
                super.onSuccess(data);
                // Only the first scene is used. A null or empty scene list sends no second request
                // and leaves the grid empty.
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    GiftScenesBean.ListBean dataBean = data.getList().get(0);
                    getGiftData(dataBean.getId());
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String msgTips) throws Exception {
                // Errors with a positive code close the progress dialog, show msgTips and are
                // reported as handled by returning true; any other code returns false.
                if (errorCode > 0) {
                    ProgressDialog.cancel();
                    AppToast.showShortText(mContext, msgTips);
                    return true;
                }
                return false;
            }
        });
    }

    public void getGiftData(int scenesId) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("id", scenesId);
        map.put("source", 3);

        RetrofitManager.getRetrofit().create(IChatApi.class).getGiftList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {


            @Override
            public void onSuccess(GiftAboutInfo data) throws Exception {
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    return;
                }
                List<Gift> list = data.getList();
                // An entry with id "0" is dropped only when it comes first in the list; later
                // entries are not checked.
                if (list.get(0).getId().equals("0")) {
                    list.remove(0);
                }
                // The selected gift is not reset here. getSelectGift keeps returning the earlier
                // object even when that object is no longer in the new list.
                adapter.setDataList(list);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String msgTips) throws Exception {
                if (errorCode > 0) {
                    ProgressDialog.cancel();
                    AppToast.showShortText(mContext, msgTips);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Holds at most one selected gift by object reference, and this fragment's confirm button
     * reads it.
     */
    public class WishSelectAdapter extends ListBaseAdapter<Gift> {
        private Gift selectGift;

        public WishSelectAdapter(Context context) {
            super(context);

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wish_select;
        }

        public Gift getSelectGift() {
            return selectGift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView priceTv = holder.getView(R.id.priceTv);
            ImageView selectIv = holder.getView(R.id.selectIv);
            Gift data = mDataList.get(position);
            GlideUtil.loadIcon(mContext, data.getIcon(), giftIv);
            nameTv.setText(data.getName());
            priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(data.getMoney()));
            // The check uses ==, so only the very object stored by setSelectGift shows the mark,
            // not an equal copy of it.
            selectIv.setVisibility(selectGift == data ? View.VISIBLE : View.INVISIBLE);
        }

        public void setSelectGift(Gift selectGift) {
            this.selectGift = selectGift;
            // Rebinding every row hides the mark on the old selection and shows it on the new one.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the parsed text of the count field. Empty text, non-digits or a number outside the
     * int range give 0, while "-3" gives -3, which the confirm button then resets to 1.
     */
    private int readCount() {
        try {
            return Integer.parseInt(inputEt.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the finished wish entry with gift fields and a count of at least 1.
     */
    public interface OnSelectResultListener {
        void onSelectResult(CreateWishBean bean);
    }
}
