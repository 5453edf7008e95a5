package com.eltaria.island.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.ViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.GroupDynamicAdapter;
import com.eltaria.island.adapter.GroupFunctionAdapter;
import com.eltaria.island.bean.V9200GroupRelevantBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.tencent.bean.GroupRelevantBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 新群友弹窗 (v9.2.0): shown to a member who has just joined, with the group's avatar, name and
 * introduction, its latest dynamics and the group's functions (games, kuakua...). The dynamics and
 * functions are fetched first; the dialog is shown once they arrive.
 */
public class V9200GroupInfoDialogManage {

    public interface OnKuakuaClickListener {
        void onKuakuaClick();
    }

    private final Context context;
    private final IslandBean islandBean;
    private final GroupRelevantBean groupRelevantBean;
    private final OnKuakuaClickListener onKuakuaClickListener;

    private V9200GroupInfoDialogManage(Builder builder) {
        context = builder.context;
        islandBean = builder.islandBean;
        groupRelevantBean = builder.groupRelevantBean;
        onKuakuaClickListener = builder.onKuakuaClickListener;
    }

    private void fetch() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupRelevantData(Integer.parseInt(islandBean.getGid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<V9200GroupRelevantBean>(context) {
                    @Override
                    public void onSuccess(V9200GroupRelevantBean bean) throws Exception {
                        super.onSuccess(bean);
                        show(bean);
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    private void show(V9200GroupRelevantBean bean) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_group_info_v9200)
                .width(0.85f)
                .gravity(Gravity.CENTER)
                .viewText(R.id.groupNameTv, islandBean.getName() == null ? "" : islandBean.getName())
                .viewText(R.id.introduceTv, TextUtils.isEmpty(groupRelevantBean.introduceName) ? "" : groupRelevantBean.introduceName)
                .viewFetcher(new ViewFetcher() {
                    @Override
                    public void fetchView(View contentView, DismissController controller) {
                        ImageView groupAvatarIv = contentView.findViewById(R.id.groupAvatarIv);
                        GlideMediaUtil.loadIcon(context, islandBean.getAvatar(), groupAvatarIv);

                        RecyclerView dynamicRv = contentView.findViewById(R.id.dynamicRv);
                        GroupDynamicAdapter dynamicAdapter = new GroupDynamicAdapter(context);
                        dynamicRv.setLayoutManager(new LinearLayoutManager(context));
                        dynamicRv.setAdapter(dynamicAdapter);
                        if (bean.getDynamic() != null) {
                            dynamicAdapter.setDataList(bean.getDynamic());
                        }
                        dynamicRv.setVisibility(dynamicAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                        RecyclerView functionRv = contentView.findViewById(R.id.functionRv);
                        GroupFunctionAdapter functionAdapter = new GroupFunctionAdapter(context);
                        functionAdapter.setIslandBean(islandBean);
                        functionAdapter.setDismissAction(controller::dismissDialog);
                        functionAdapter.setOnFunctionClickListener(new GroupFunctionAdapter.OnFunctionClickListener() {
                            @Override
                            public void onKuaKuaClick() {
                                if (onKuakuaClickListener != null) {
                                    onKuakuaClickListener.onKuakuaClick();
                                }
                            }
                        });
                        functionRv.setLayoutManager(new GridLayoutManager(context, 4));
                        functionRv.setAdapter(functionAdapter);
                        if (bean.getGames() != null) {
                            functionAdapter.setDataList(bean.getGames());
                        }
                        functionRv.setVisibility(functionAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    public static class Builder {
        private Context context;
        private IslandBean islandBean;
        private GroupRelevantBean groupRelevantBean;
        private OnKuakuaClickListener onKuakuaClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setIslandBean(IslandBean islandBean) {
            this.islandBean = islandBean;
            return this;
        }

        public Builder setGroupRelevantBean(GroupRelevantBean groupRelevantBean) {
            this.groupRelevantBean = groupRelevantBean;
            return this;
        }

        public Builder setOnKuakuaClickListener(OnKuakuaClickListener onKuakuaClickListener) {
            this.onKuakuaClickListener = onKuakuaClickListener;
            return this;
        }

        /**
         * Fetches the dynamics and functions of the group and then shows the dialog.
         */
        public void fetchGroupDialogData() {
            new V9200GroupInfoDialogManage(this).fetch();
        }
    }
}
