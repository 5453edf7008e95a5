/*
 * Shows the interest list as a three-column grid and opens a user search for the tapped interest.
 * loadData fetches the list once over Retrofit with RxJava and hands it to InterestAdapter. Each
 * cell navigates by ARouter to /app/SearchUserByInterestActivity, passing the chosen
 * InterestingBean as the "interest" parcelable.
 */
package com.eltaria.island;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/app/SearchInterestActivity")
public class SearchInterestActivity extends BaseActivity {
    private RecyclerView mList;
    private InterestAdapter adapter;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View view) {
        // The grid is found in the inflated view passed in, then given a three-column
        // GridLayoutManager and the adapter.
        mList = view.findViewById(R.id.mSearchList);
        adapter = new InterestAdapter(mContext);
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.setAdapter(adapter);

    }

    @Override
    public Object layout() {
        return R.layout.activity_search_interest;
    }

    @Override
    public void loadData() {
        // Fetches all interests in one request with no paging. Results are delivered on the main
        // thread, so the adapter can be updated directly.
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getInterestList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBean>(mContext) {
                    @Override
                    public void onSuccess(List<InterestingBean> type) throws Exception {
                        // A null or empty response leaves the grid as it was and shows no message.
                        if (type == null || type.size() == 0) {
                            return;
                        }
                        adapter.setDataList(type);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a positive error code shows the message as a toast and returns
                        // true; other failures return false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(SearchInterestActivity.this.mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Binds each InterestingBean to one grid cell showing its name, reading rows from mDataList,
     * which is filled by setDataList in loadData.
     */
    public class InterestAdapter extends ListBaseAdapter<InterestingBean> {
        public InterestAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_adapter_search_interest;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder viewHolder, int position) {
            InterestingBean interestingBean = mDataList.get(position);
            // The click listener captures this position's bean, so a tapped cell opens the search
            // for the interest it shows. Rebinding the holder replaces the listener with one for
            // the new bean.
            viewHolder.itemView.setOnClickListener(view -> {
                ARouter.getInstance().build("/app/SearchUserByInterestActivity")
                        .withParcelable("interest", interestingBean)
                        .navigation(mContext);
            });
            TextView nameTV = viewHolder.getView(R.id.contentTV);
            nameTV.setText(interestingBean.getName());
        }
    }
}
