/*
 * Shows the live room's program list as a collapsible panel whose form depends on the role passed
 * to init. Viewers get a list of the checked programs that opens LiveProgramDialog on tap, plus a
 * one-time collapse hint. Anchors instead get a panel with order and modify buttons behind the
 * arrow. init must run after the AttributeSet constructor has bound the views; it fetches the list
 * on an IO thread, filters it on the main thread, and hides the whole panel when nothing is
 * checked or the request fails. refreshUnReadWhenBuyProgram shows unread dots that are cleared by
 * tapping the order button.
 */
package com.eltaria.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.LiveListBean;
import com.eltaria.gallery.ui.widget.ArticleEditSpaceItemDecoration;
import com.eltaria.live.bean.ProgramDataBean;
import com.eltaria.live.bean.ProgramMainBean;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveProgramPopView extends ConstraintLayout {

    ViewGroup rootCl;

    ViewGroup selectView;

    ViewGroup listCl;
    RecyclerView recyclerView;

    ImageView arrowIv;

    ViewGroup listTypeCl;
    ImageView selectUnReadIv;
    ImageView orderUnReadIv;
    TextView orderProgramTv;
    TextView modifyProgramTv;

    ImageView programGuideCollapseIv;

    LiveProgramAdapter adapter;

    private boolean isAnchor;
    /**
     * Set by init. The modify and list taps do nothing while it is null.
     */
    private LiveListBean.ListsBean liveBean;

    public LiveProgramPopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Binds every view used by init and the click handlers. Item spacing is 5 times scaledDensity
     * in px, e.g. 15 px at scaledDensity 3.
     */
    public LiveProgramPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = inflate(context, R.layout.live_program_pop_view, this);
        rootCl = inflate.findViewById(R.id.rootCl);
        selectView = inflate.findViewById(R.id.selectView);
        listCl = inflate.findViewById(R.id.listCl);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        arrowIv = inflate.findViewById(R.id.arrowIv);
        listTypeCl = inflate.findViewById(R.id.listTypeCl);
        selectUnReadIv = inflate.findViewById(R.id.selectUnReadIv);
        orderUnReadIv = inflate.findViewById(R.id.orderUnReadIv);
        orderProgramTv = inflate.findViewById(R.id.orderProgramTv);
        modifyProgramTv = inflate.findViewById(R.id.modifyProgramTv);
        programGuideCollapseIv = inflate.findViewById(R.id.programGuideCollapseIv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ArticleEditSpaceItemDecoration(
                        (int) (5 * context.getResources().getDisplayMetrics().scaledDensity),
                        RecyclerView.VERTICAL
                )
        );
        adapter = new LiveProgramAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item tap reuses listCl's click handler, so it opens the same dialog as
                // tapping the list.
                listCl.performClick();
            }
        });

        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow sits at 0 degrees when the role's panel is expanded and at 180 when
                // collapsed. For viewers, the first toggle also dismisses the collapse hint and
                // stores the preference, so init will not show the hint again.
                if (isAnchor) {
                    if (listTypeCl.getVisibility() == VISIBLE) {
                        listTypeCl.setVisibility(GONE);
                        arrowIv.setRotation(180);
                    } else {
                        listTypeCl.setVisibility(VISIBLE);
                        arrowIv.setRotation(0);
                    }
                } else {
                    if (programGuideCollapseIv.getVisibility() == VISIBLE) {
                        programGuideCollapseIv.setVisibility(GONE);
                        SpManager.getUserInstance().putBoolean(SpContants.V8400_PROGRAM_LIST_COLLAPSE_TIP, true);
                    }
                    if (listCl.getVisibility() == VISIBLE) {
                        listCl.setVisibility(GONE);
                        arrowIv.setRotation(180);
                    } else {
                        listCl.setVisibility(VISIBLE);
                        arrowIv.setRotation(0);
                    }
                }
            }
        });
        orderProgramTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the order dialog clears both unread dots set by
                // refreshUnReadWhenBuyProgram. Its extra true argument is the only difference from
                // the modify and list dialogs. Every dialog here needs the view's context to be an
                // AppCompatActivity, because the context is cast to get the fragment manager.
                selectUnReadIv.setVisibility(GONE);
                orderUnReadIv.setVisibility(GONE);
                LiveProgramDialog.newInstance(isAnchor, true, liveBean)
                        .show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "live_program");
            }
        });
        modifyProgramTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveBean == null) return;

                LiveProgramDialog.newInstance(isAnchor, liveBean)
                        .show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "live_program");
            }
        });
        listCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveBean == null) return;

                LiveProgramDialog.newInstance(isAnchor, liveBean)
                        .show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "live_program");
            }
        });
    }

    /**
     * liveBean must be non-null, since its id is read for the request. The anchor and viewer
     * panels are shown or hidden before the request, while rootCl changes only when the response
     * or error arrives.
     */
    public void init(boolean isAnchor, LiveListBean.ListsBean liveBean) {
        this.isAnchor = isAnchor;
        this.liveBean = liveBean;
        listCl.setVisibility(isAnchor ? GONE : VISIBLE);
        listTypeCl.setVisibility(isAnchor ? VISIBLE : GONE);
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveProgramList(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ProgramMainBean>(getContext()) {
                    @Override
                    public void onSuccess(ProgramMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        // A null or empty response leaves rootCl as it was. Otherwise only checked
                        // items are kept: five programs with two checked show two rows, and none
                        // checked hides the panel.
                        if (bean != null && bean.list != null && !bean.list.isEmpty()) {
                            List<ProgramDataBean> list = new ArrayList<>();
                            for (ProgramDataBean item : bean.list) {
                                if (item.checked) {
                                    list.add(item);
                                }
                            }
                            if (!list.isEmpty()) {
                                rootCl.setVisibility(VISIBLE);
                                adapter.setDataList(list);
                                // The hint appears only for viewers whose preference is not yet
                                // stored. After 6000 ms it hides itself and stores the preference,
                                // so later init calls skip it.
                                if (!SpManager.getUserInstance().getBoolean(SpContants.V8400_PROGRAM_LIST_COLLAPSE_TIP, false)
                                        && !isAnchor) {
                                    programGuideCollapseIv.setVisibility(VISIBLE);
                                    programGuideCollapseIv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            programGuideCollapseIv.setVisibility(GONE);
                                            SpManager.getUserInstance().putBoolean(SpContants.V8400_PROGRAM_LIST_COLLAPSE_TIP, true);
                                        }
                                    }, 6 * 1000);
                                } else {
                                    programGuideCollapseIv.setVisibility(GONE);
                                }
                            } else {
                                rootCl.setVisibility(GONE);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any request error hides the whole panel before the shared error handling
                        // runs, and that handler's result is returned.
                        rootCl.setVisibility(GONE);
                        return super.onErrorAll(code, msg);
                    }
                });
    }
    public static class LiveProgramAdapter extends ListBaseAdapter<ProgramDataBean> {

        public LiveProgramAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_program_pop;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Rows are numbered from 1, so position 0 with name Intro shows 1.Intro.
            ProgramDataBean programDataBean = getDataList().get(position);
            TextView texView = holder.getView(R.id.contentTv);
            texView.setText((1 + position) + "." + programDataBean.name);
        }
    }


    /**
     * Marks the order entry as unread; the dots stay until orderProgramTv is tapped.
     */
    public void refreshUnReadWhenBuyProgram() {
        selectUnReadIv.setVisibility(VISIBLE);
        orderUnReadIv.setVisibility(VISIBLE);
    }
}
