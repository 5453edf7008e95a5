/*
 * Shows the reasons a user can pick when closing their account and opens the next step for the
 * chosen reason. `initViews` sets up the title and an empty vertical list. `loadData` then fetches
 * the reason list off the main thread and, on the main thread, fills the list. A tap on a row
 * opens the free-text edit screen for the "其它" entry and the child reason screen for any other.
 * Page views are reported on `onResume` and `onPause`.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.LogoutReasonEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 注销原因
 */
@Route(path = "/app/LogoutReasonParentActivity")
public class LogoutReasonParentActivity extends BaseActivity {
    private TextView titleTv;
    /**
     * Gets an adapter only once a non-empty reason list arrives, so until then, or after an empty
     * response, it shows nothing.
     */
    private RecyclerView recyclerView;


    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("账号注销");
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The layout manager is set before any adapter so rows can be measured and shown in a
        // vertical list as soon as data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public Object layout() {
        return R.layout.activity_reason_parent;
    }

    @Override
    public void loadData() {
        // Requests the reason list with argument 0. The request runs on the IO scheduler and the
        // callbacks on the main thread, because they touch views.
        RetrofitManager.getRetrofit().create(IAppApi.class).getOfflogList(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LogoutReasonEntity>(mContext) {
                    @Override
                    public void onSuccess(final List<LogoutReasonEntity> responseList) throws Exception {
                        // A null or empty response is ignored: no adapter is attached and no
                        // message is shown.
                        if (null != responseList && responseList.size() > 0) {
                            // A new adapter is made for each successful response, so a repeated
                            // load replaces the old rows rather than appending to them.
                            final ReasonAdapter reasonAdapter = new ReasonAdapter(mContext);
                            recyclerView.setAdapter(reasonAdapter);
                            reasonAdapter.setDataList(responseList);
                            reasonAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Reads the entity from the adapter's current list by the
                                    // clicked position, so the route gets that row's id and name.
                                    LogoutReasonEntity entity = reasonAdapter.getDataList().get(position);
                                    // A name containing "其它" goes to the edit screen with type 0,
                                    // where the user types a reason. Every other name goes to the
                                    // child screen with the same id and name.
                                    if (entity.name.contains("其它")) {
                                        ARouter.getInstance().build("/app/LogoutReasonEditActivity")
                                                .withInt("type", 0)
                                                .withInt("id", entity.id)
                                                .withString("typeName", entity.name)
                                                .navigation(mContext);
                                    } else {
                                        ARouter.getInstance().build("/app/LogoutReasonChildActivity")
                                                .withInt("id", entity.id)
                                                .withString("typeName", entity.name)
                                                .navigation(mContext);
                                    }
                                }
                            });
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A positive error code is treated as a server message: it is toasted and
                        // true is returned to report the error as handled. A zero or negative code
                        // returns false and is left to `ThrowableConsumer`.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public class ReasonAdapter extends ListBaseAdapter<LogoutReasonEntity> {

        public ReasonAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_reason_parent;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            final LogoutReasonEntity entity = getDataList().get(position);
            TextView reasonTv = holder.getView(R.id.reasonTv);
            reasonTv.setText(entity.name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page logs a leave event tagged with the `pageId` field from `BaseActivity`;
        // `onResume` logs the matching enter event.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_logout", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_logout", pageId);
    }


}
