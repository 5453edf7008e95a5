/*
 * Fetches a user's recent posts through a Retrofit service and shows the qualifying ones in a
 * list. init disposes any earlier request, records the user and subscribes on the io scheduler
 * with results delivered on the main thread. Only the first two entries are checked and those of
 * type 2 or 6 are kept; the view hides itself when none remain or the request fails. Detaching
 * disposes an in-flight request and marks it interrupted, so reattaching runs init again for the
 * same user. Only the two-argument constructor inflates the layout and creates the adapter.
 */
package com.eltaria.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.widget.AnnexGalleryView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FriendStyleDynamicView extends ConstraintLayout {
    RecyclerView recyclerView;
    DynamicAdapter adapter;
    private Disposable disposable;
    /**
     * Kept with interrupted so onAttachedToWindow can retry a request that detaching cut off.
     */
    private UserInfoBean lastUser;
    private boolean interrupted;
    public FriendStyleDynamicView(@NonNull Context context) {
        super(context);
    }

    public FriendStyleDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root=View.inflate(context, R.layout.layout_friend_style_dynamic, this);
        recyclerView=root.findViewById(R.id.recyclerView) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new DynamicAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void init(UserInfoBean userInfoBean){
        IDiscoveryApi service = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        lastUser = userInfoBean;
        // Cleared so a fresh request is retried on the next attach only if a later detach
        // interrupts it.
        interrupted = false;
        // Disposing the earlier subscription keeps a late result for a previous user from
        // overwriting this one.
        if (disposable != null) {
            disposable.dispose();
        }
        //获取用户动态
        disposable = service.getOtherUserInfoDiscoveryInfo(userInfoBean.getUid(), 1, 2, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(getContext()) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity data) throws Exception {
                        if(data.list==null||data.list.size()<=0){
                            setVisibility(GONE);
                            return ;
                        }
                        int totalSize=data.list.size();
                        List<DiscoveryDynamicEntity> list=new ArrayList<>();
                        // Filtering happens after the cut to two: types [1, 2, 6] keep only the
                        // second entry, and the third is never examined.
                        for (int i = 0; i < Math.min(2,totalSize); i++) {
                            DiscoveryDynamicEntity dato =data.list.get(i);
                           if(dato.getType()== 2||dato.getType()== 6){
                               list.add(dato);
                           }
                        }
                        if(list.size()>0){
                            setVisibility(VISIBLE);
                            adapter.setDataList(list);
                        }else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any error hides the view rather than leaving an empty list.
                        setVisibility(GONE);
                        return true;
                    }
                });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interrupted && lastUser != null) {
            init(lastUser);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a subscription not yet disposed marks the request interrupted, which is what
        // triggers a refetch on reattach.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            interrupted = true;
        }
    }
    public class DynamicAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {
        public DynamicAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_friend_style_dynamic;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            DiscoveryDynamicEntity item = getDataList().get(position);

            TextView contentTv=holder.getView(R.id.contentTv);
            View lineView=holder.getView(R.id.lineView);
            // The divider is hidden on the last row only.
            lineView.setVisibility(position==getDataList().size()-1?GONE:VISIBLE);

            contentTv.setText(item.getContent());
            AnnexGalleryView annexGalleryView=holder.getView(R.id.annexGalleryView);
            // The gallery is hidden when pictures are null or empty.
            if(item.getPics()==null||item.getPics().size()==0){
                annexGalleryView.setVisibility(View.GONE);

            }else {
                annexGalleryView.setVisibility(View.VISIBLE);
                annexGalleryView.setData(0,item,null);
            }
        }
    }
}
