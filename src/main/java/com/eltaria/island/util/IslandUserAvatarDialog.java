package com.eltaria.island.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.ViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.bean.IslandCustomMainBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置我的限定头像: the user's limited avatar decorations, shown in the groups. Tapping one puts it
 * on (use-member-avatar); tapping the one in use takes it off (close-member-avatar). At most one is
 * in use.
 */
public class IslandUserAvatarDialog {

    /** The decoration type asked from group-decoration/member-list: avatar decorations. */
    public static final int TYPE_AVATAR = 1;

    /**
     * Loads the list and shows the dialog; nothing is shown when the user has none.
     *
     * @param gid the group the dialog was opened from; the decorations are the user's own, so it
     *            is not sent
     */
    public static void showDialog(Context context, String gid) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupMemberDecorationList(TYPE_AVATAR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandCustomMainBean>(context) {
                    @Override
                    public void onSuccess(IslandCustomMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        if (bean == null || bean.list == null || bean.list.isEmpty()) {
                            AppToast.showCustomText1(context, "暂无限定头像");
                            return;
                        }
                        show(context, bean);
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    private static void show(Context context, IslandCustomMainBean bean) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_island_user_avatar)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new ViewFetcher() {
                    @Override
                    public void fetchView(View contentView, DismissController controller) {
                        RecyclerView avatarRv = contentView.findViewById(R.id.avatarRv);
                        avatarRv.setLayoutManager(new GridLayoutManager(context, 4));
                        AvatarAdapter adapter = new AvatarAdapter(context);
                        avatarRv.setAdapter(adapter);
                        adapter.setDataList(bean.list);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    private static class AvatarAdapter extends ListBaseAdapter<IslandCustomMainBean.IslandCustomBean> {

        AvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_island_user_avatar;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandCustomMainBean.IslandCustomBean item = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            GlideMediaUtil.loadIcon(mContext, item.img, avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            nameTv.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
            holder.getView(R.id.useTagTv).setVisibility(item.isUse == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int typeId = Integer.parseInt(item.id);
                    IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
                    boolean inUse = item.isUse == 1;
                    (inUse ? api.closeGroupMemberAvatar(typeId) : api.useGroupMemberAvatar(typeId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    for (IslandCustomMainBean.IslandCustomBean other : getDataList()) {
                                        other.isUse = 0;
                                    }
                                    item.isUse = inUse ? 0 : 1;
                                    notifyDataSetChanged();
                                }
                            }, new ThrowableConsumer(mContext) {
                            });
                }
            });
        }
    }
}
