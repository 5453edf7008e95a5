/*
 * A self-hiding list panel that fetches the user's task inspiration items and shows them in a
 * vertical RecyclerView. The constructors bind nothing, so the host must call init after the
 * children are inflated. init builds the adapter and starts the request, and the response either
 * fills the adapter and shows the panel or hides the panel when the list is empty.
 */
package com.eltaria.mine;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.MineTaskInspirationAdapter;
import com.eltaria.mine.entity.MineTaskInspirationBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineTaskInspirationView extends ConstraintLayout {

    private RecyclerView recyclerView;
    private MineTaskInspirationAdapter mineTaskInspirationAdapter;


    public MineTaskInspirationView(@NonNull Context context) {
        super(context);
    }

    public MineTaskInspirationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineTaskInspirationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call finds the list, installs a new adapter and sends a new request, so calling it
     * twice replaces the adapter and fetches again.
     */
    public void init(Context context) {
        recyclerView = findViewById(R.id.recyclerView);
        mineTaskInspirationAdapter = new MineTaskInspirationAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mineTaskInspirationAdapter);

        fetchUserTaskInspirationData(context);
    }

    private void fetchUserTaskInspirationData(Context mContext) {
        // The request runs on an io thread and the response is handled on the main thread, where
        // views can be changed.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInspiration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskInspirationBean>(mContext) {
                    @Override
                    public void onSuccess(MineTaskInspirationBean mineTaskInspirationBean) {
                        // An empty list sets the whole panel to GONE instead of leaving an empty
                        // frame, and a non-empty one makes it visible again.
                        if (!mineTaskInspirationBean.getList().isEmpty()) {
                            setVisibility(VISIBLE);
                            mineTaskInspirationAdapter.setDataList(mineTaskInspirationBean.getList());
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        // The server description is toasted only for positive codes, and the
                        // panel's visibility is left as it was.
                        if (code > 0) {
                            AppToast.showShortText(mContext, desc);
                        }
                        return code > 0;
                    }
                });
    }
}
