package com.eltaria.utlis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.trumpet.adapter.TrumpetListAdapter;
import com.eltaria.trumpet.entity.TrumpetBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet for sending a horn (小喇叭): lists the horn types like the horn list page and opens
 * the send page of the chosen type. Arguments: "from" (0 chat, 2 group, 3/4 KTV room), and the
 * source the horn is about: "sourceId", "sourceTitle", "sourceAvatar". A caller may instead give
 * the user the horn is about with setTrumpetParameterBean.
 */
public class HornDialogManage extends DialogFragment {
    private TrumpetParameterBean trumpetParameterBean;
    private TrumpetListAdapter adapter;
    private Context mContext;

    public void setTrumpetParameterBean(TrumpetParameterBean trumpetParameterBean) {
        this.trumpetParameterBean = trumpetParameterBean;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int pad = DensityUtil.dip2px(mContext, 16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(mContext);
        title.setText("闲趣岛小喇叭");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new TrumpetListAdapter(mContext);
        rv.setAdapter(adapter);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvParams.topMargin = pad;
        root.addView(rv, rvParams);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        int from = args == null ? 0 : args.getInt("from", 0);
        if (trumpetParameterBean == null && args != null && !TextUtils.isEmpty(args.getString("sourceId"))) {
            trumpetParameterBean = new TrumpetParameterBean();
            trumpetParameterBean.setFromUid(args.getString("sourceId"));
            trumpetParameterBean.setFromNickname(args.getString("sourceTitle"));
            trumpetParameterBean.setFromAvatar(args.getString("sourceAvatar"));
        }
        loadTypes(from);
    }

    private void loadTypes(int from) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTrumpetList(1, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrumpetBean>(mContext) {
                    @Override
                    public void onSuccess(TrumpetBean trumpetBean) throws Exception {
                        if (!isAdded() || trumpetBean == null || trumpetBean.getList() == null || trumpetBean.getList().isEmpty()) {
                            return;
                        }
                        // As on the horn list page, the custom type is left out of the grid and
                        // shown as the trailing blank item when allowed.
                        List<TrumpetBean.ListBean> list = trumpetBean.getList();
                        for (Iterator<TrumpetBean.ListBean> it = list.iterator(); it.hasNext(); ) {
                            if (it.next().getId() == trumpetBean.getCustomHornTypeId()) {
                                it.remove();
                            }
                        }
                        adapter.setDataList(list);
                        adapter.setTrumpetBean(trumpetBean);
                        adapter.setTrumpetParameterBean(trumpetParameterBean);
                        if (trumpetBean.isShowMore()) {
                            adapter.add(new TrumpetBean.ListBean());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
