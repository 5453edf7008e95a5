package com.eltaria.island.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.bean.IslandCustomMainBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picker of a group's custom avatars (the group's custom list of a type): a horizontal row, one
 * selectable at a time; tapping the selected one again unselects it (the default avatar). The one
 * in use is selected at first.
 */
public class IslandSelectAvatarView extends RecyclerView {
    private final List<IslandCustomMainBean.IslandCustomBean> items = new ArrayList<>();
    private int selectedPosition = -1;

    public IslandSelectAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public IslandSelectAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new AvatarAdapter());
    }

    /** Loads the custom list of type for group gid. */
    public void setData(String gid, int type) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getIslandCustomList(gid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandCustomMainBean>(getContext()) {
                    @Override
                    public void onSuccess(IslandCustomMainBean bean) throws Exception {
                        items.clear();
                        selectedPosition = -1;
                        if (bean != null && bean.list != null) {
                            items.addAll(bean.list);
                        }
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isUse == 1) {
                                selectedPosition = i;
                                break;
                            }
                        }
                        setVisibility(items.isEmpty() ? GONE : VISIBLE);
                        getAdapter().notifyDataSetChanged();
                    }
                }, new ThrowableConsumer(getContext()) {
                });
    }

    /** The selected avatar, or null for the default one. */
    public IslandCustomMainBean.IslandCustomBean getSelectBean() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    private class AvatarAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
            int pad = size / 8;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(pad, pad, pad, pad);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(imageView, new LinearLayout.LayoutParams(size, size));
            TextView nameTv = new TextView(context);
            nameTv.setGravity(Gravity.CENTER);
            item.addView(nameTv);
            return new ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IslandCustomMainBean.IslandCustomBean bean = items.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ImageView imageView = (ImageView) item.getChildAt(0);
            TextView nameTv = (TextView) item.getChildAt(1);
            GlideUtil.loadImage(getContext(), bean.img, imageView, R.mipmap.default_icon);
            nameTv.setText(bean.name);
            boolean selected = position == selectedPosition;
            item.setSelected(selected);
            item.setBackgroundColor(selected ? Color.parseColor("#1A036EFD") : Color.TRANSPARENT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    selectedPosition = pos == selectedPosition ? -1 : pos;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
