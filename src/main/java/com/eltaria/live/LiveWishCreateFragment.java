/*
 * Lets an anchor build a list of wish gifts and start it. initParams works on a serialized deep
 * copy of the live bean from the arguments, so edits do not touch the object that was passed in.
 * The three-column grid shows the chosen gifts padded with empty slots. Tapping an empty slot
 * swaps in LiveWishSelectFragment, and its result is appended before the grid reloads. The open
 * button calls the startLiveWish API when the live already has an id, otherwise it broadcasts the
 * wish data; either path ends by dismissing the parent LiveWishDialog.
 */
package com.eltaria.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.bean.CreateWishBean;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.live.dialog.LiveWishDialog;
import com.eltaria.live.net.ILiveApi;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveWishCreateFragment extends BaseFragment {
    RecyclerView recyclerView;
    WishCreateAdapter adapter;
    TextView openTv;
    /**
     * Non-null while a picker exists; removeSelectFragment nulls it so the next add builds a fresh
     * picker.
     */
    LiveWishSelectFragment selectFragment;
    ViewGroup contentCl;
    FrameLayout fragmentContainerFl;

    ImageView switchIv;

    /**
     * Private deep copy built in initParams; every edit to wishStartBean here goes only to this
     * copy.
     */
    LiveListBean.ListsBean liveBean;

    public static LiveWishCreateFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveWishCreateFragment fragment = new LiveWishCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", liveBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void dismiss() {
        // Works only when this fragment is a child of LiveWishDialog. Any other parent type makes
        // the cast throw, and a null parent does nothing.
        LiveWishDialog dialog = (LiveWishDialog) getParentFragment();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void openWish() {
        // The progress dialog is cancelled in both the success consumer and the error consumer, so
        // it closes whichever way the request ends.
        ProgressDialog.show(mContext, false);
        LiveWishStartRequest request = new LiveWishStartRequest();
        // The request sends the current carry flag and gift list from the copied bean.
        request.isCarry = liveBean.wishStartBean.isCarry;
        request.liveId = liveBean.getId();
        request.wishlist = liveBean.wishStartBean.wishlist;
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .startLiveWish(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(getContext(), "心愿单已开启");
                        // Only an anchor room host gets its bottom-menu wish tag refreshed; other
                        // hosts are simply dismissed.
                        if (getActivity() instanceof LiveRoomAnchorActivity) {
                            ((LiveRoomAnchorActivity) getActivity()).refreshBottomMenuWishTag(true);
                        }
                        dismiss();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(message))
                            AppToast.showCustomText1(mContext, message);
                        return super.onErrorAll(code, message);
                    }
                });
    }

    public void addSelectFragment() {
        // The result listener is attached only when a picker is created, so a reused picker keeps
        // its existing listener.
        if (selectFragment == null) {
            selectFragment = LiveWishSelectFragment.newInstance(liveBean);
            selectFragment.setOnSelectResultListener(new LiveWishSelectFragment.OnSelectResultListener() {
                @Override
                public void onSelectResult(CreateWishBean createWishBean) {
                    // The picker is removed and the grid shown again before the chosen gift is
                    // appended and the grid rebuilt.
                    removeSelectFragment();
                    liveBean.wishStartBean.wishlist.add(createWishBean);
                    loadData();
                }
            });
        }
        // The picker container and the grid content take turns being visible; removeSelectFragment
        // reverses these two steps.
        fragmentContainerFl.setVisibility(View.VISIBLE);
        contentCl.setVisibility(View.GONE);
        // commitAllowingStateLoss does not throw after the state has been saved, but the
        // transaction may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl, selectFragment).commitAllowingStateLoss();

    }

    @Override
    public void initParams() {
        super.initParams();
        // 建立一个字节数组输出流
        ByteArrayOutputStream baos = null;
        try {
            // Writing the bean to a byte array and reading it back builds a new object graph, so
            // the nested wishlist is copied as well.
            baos = new ByteArrayOutputStream();
            // 将不带缓冲的字节输出流转换为对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象利用字节流写出
            oos.writeObject(getArguments().getSerializable("liveBean"));
            oos.flush();

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            liveBean = (LiveListBean.ListsBean) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews and loadData write into wishStartBean, so it must exist before they run.
        if (liveBean.wishStartBean == null) {
            liveBean.wishStartBean = new LiveWishStartRequest();
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        contentCl = view.findViewById(R.id.contentCl);
        recyclerView = view.findViewById(R.id.recyclerView);
        openTv = view.findViewById(R.id.openTv);
        switchIv = view.findViewById(R.id.switchIv);
        // The switch always starts on, and isCarry is forced to 1 whatever the incoming bean held.
        switchIv.setSelected(true);
        liveBean.wishStartBean.isCarry = 1;
        fragmentContainerFl = view.findViewById(R.id.fragmentContainerFl);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The spacing is 10 scaled-density units; for example, a scaled density of 3.0 gives 30 px
        // between cells.
        recyclerView.addItemDecoration(new GridItemDecoration(3, (int) (10 * DensityUtil.getScaledDensity(getContext()))));
        recyclerView.setAdapter(adapter = new WishCreateAdapter(mContext));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CreateWishBean bean = adapter.getDataList().get(position);
                // Null entries are the padding slots added by loadData. Tapping a filled gift does
                // nothing here; removal goes through its close icon.
                if (bean == null) {//添加
                    addSelectFragment();
                }
            }
        });
        switchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchIv.setSelected(!switchIv.isSelected());
                // A selected switch maps to isCarry 1 and an unselected one to 0.
                liveBean.wishStartBean.isCarry = switchIv.isSelected() ? 1 : 0;
                if (liveBean.wishStartBean.isCarry == 1) {
                    AppToast.showCustomText1(mContext, "下场直播自动开启心愿单");
                }
            }
        });
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CreateWishBean> list = liveBean.wishStartBean.wishlist;
                // At least one gift is required; a null or empty list stops with a toast.
                if (list == null || list.size() == 0) {
                    AppToast.showCustomText1(mContext, "至少设置1个心愿礼物");
                    return;
                }
                // A positive id means the live already exists and is started on the server.
                // Otherwise the data is broadcast on ".live.title" under "wishStartData" so it can
                // start together with the live.
                if (liveBean.getId() > 0) {//开启
                    openWish();
                } else {//创建时随直播开启
                    AppToast.showCustomText1(getContext(), "心愿单已开启");
                    BroadcastManager.newBuilder(getContext(), ".live.title")
                            .withSerializable("wishStartData", liveBean.wishStartBean)
                            .sendBroadCast();
                    if (getActivity() instanceof LiveRoomAnchorActivity) {
                        ((LiveRoomAnchorActivity) getActivity()).refreshBottomMenuWishTag(true);
                    }
                    dismiss();
                }
            }
        });

    }

    public boolean isShowSelectFragment() {
        // True only while a picker exists and its container is showing.
        return selectFragment != null && fragmentContainerFl.getVisibility() == View.VISIBLE;
    }

    @Override
    public Object layout() {
        return R.layout.layout_wish_create;
    }

    @Override
    public void loadData() {
        // Creates the list on first use, so later adds and removes always have a list to work on.
        if (liveBean.wishStartBean != null) {
            if (liveBean.wishStartBean.wishlist == null) {
                liveBean.wishStartBean.wishlist = new ArrayList<>();
            }
            // Padding goes into a copy, so the null slots never enter wishlist. For example, one
            // gift gives [gift, null, null], while three or more gifts are shown unpadded with no
            // empty slot.
            List<CreateWishBean> list = new ArrayList<>(liveBean.wishStartBean.wishlist);
            if (list.size() < 3) {
                for (int size = list.size(); size < 3; size++) {
                    list.add(null);
                }
            }
            adapter.setDataList(list);
        }
    }

    public void removeSelectFragment() {
        // Removal reverses addSelectFragment. Nulling the field afterwards makes the next add
        // build a new picker with its listener.
        getChildFragmentManager().beginTransaction().remove(selectFragment).commitAllowingStateLoss();
        fragmentContainerFl.setVisibility(View.GONE);
        contentCl.setVisibility(View.VISIBLE);
        selectFragment = null;
    }

    public class WishCreateAdapter extends ListBaseAdapter<CreateWishBean> {
        public WishCreateAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wish_create;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            CreateWishBean bean = getDataList().get(position);
            ImageView emptyIv = holder.getView(R.id.emptyIv);
            ViewGroup selectCl = holder.getView(R.id.selectCl);
            // A null entry shows the empty-slot image and hides the gift details, keeping the
            // cell's size.
            if (bean == null) {
                emptyIv.setVisibility(View.VISIBLE);
                selectCl.setVisibility(View.INVISIBLE);
            } else {
                emptyIv.setVisibility(View.INVISIBLE);
                selectCl.setVisibility(View.VISIBLE);
                ImageView closeIv = holder.getView(R.id.closeIv);
                ImageView giftIv = holder.getView(R.id.giftIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView priceTv = holder.getView(R.id.priceTv);
                TextView numTv = holder.getView(R.id.numTv);
                GlideUtil.loadIcon(mContext, bean.icon, giftIv);
                nameTv.setText(bean.name);
                priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.money));
                // Progress always starts at zero. For num 5 the text is "0/5"; its first character
                // is drawn pink at 14sp and the rest white at 12sp.
                String progressText = String.format("0/%s", bean.num);
                SpannableString span = new SpannableString(progressText);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFC9EC1")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.WHITE), 1, progressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(12, true), 1, progressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                numTv.setText(span);
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gift is removed from the real list by equality and the grid is
                        // rebuilt, which adds padding again if fewer than three remain.
                        liveBean.wishStartBean.wishlist.remove(bean);
                        loadData();
                    }
                });
            }
        }
    }
}
