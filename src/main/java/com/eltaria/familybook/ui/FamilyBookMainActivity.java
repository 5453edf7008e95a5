/*
 * Shows family letter categories in one of two switchable views, a two-column grid or a gallery
 * pager, both filled from the same list. Views are built in initViews, and loadData then creates
 * the view model and observes two streams. The category stream copies into bookTypeList, which the
 * grid adapter, the pager factory, the item click handler and the bookmark picker all read. The
 * help-picture stream opens a paged help dialog. Local broadcasts for publishing or refreshing a
 * book list request the categories again, and the grid/pager choice is kept in shared preferences
 * between launches.
 */
package com.eltaria.familybook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.PopupWin;
import com.cyteno.dialog.list.ListADialog;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.familybook.FamilyBookViewModel;
import com.eltaria.familybook.R;
import com.eltaria.familybook.adapter.FamilyBookMainAdapter;
import com.eltaria.familybook.entity.BookTypeInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpViewAdapter;
import com.eltaria.widget.viewpager.VpViewPager;
import com.eltaria.widget.viewpager.transformer.GalleryTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭信件 - 主页
 */
public class FamilyBookMainActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, FamilyBookMainActivity.class));
    }

    public static void startSelfWithCheck(Context context) {
        context.startActivity(new Intent(context, FamilyBookMainActivity.class));
    }

    /**
     * Assigned only in loadData; the broadcast receiver and toHelp both call it, so they rely on
     * loadData having run.
     */
    private FamilyBookViewModel viewModel;
    /*小马模式**/
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvSmall;
    private FamilyBookMainAdapter familyBookMainAdapter;

    /*大马模式**/
    private LinearLayout llBig;
    private ViewPager vpBig;
    /**
     * Updated from the pager's page-change callback.
     */
    private int currentPosition;

    /*书签**/
    private List<BookTypeInfo> bookTypeList = new ArrayList<>();
    /**
     * Kept in a field so the item click callback, created before the dialog exists, can dismiss
     * it.
     */
    private ListADialog<BookTypeInfo> bookMarksDialog;

    /*模式**/
    private View ivChangeMode;

    @Override
    public Object layout() {
        return R.layout.activity_familybook_main;
    }

    @Override
    public void initParams() {
        // Both actions are prefixed with the package name, and the receiver checks them the same
        // way, so the strings must stay identical on both sides.
        IntentFilter filter = new IntentFilter(getPackageName() + ".Publish");
        filter.addAction(getPackageName() + ".Refresh.BookList");
        // Registered on the application context and removed in onDestroy with the same instance;
        // an unmatched register would keep the receiver alive after the activity is gone.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions lead to the same request; the false argument differs from the true used
            // for the first load in loadData.
            if ((mContext.getPackageName() + ".Publish").equals(action)) {
                viewModel.getBookTypeInfos(mContext, false);
            } else if ((getPackageName() + ".Refresh.BookList").equals(action)) {
                viewModel.getBookTypeInfos(mContext, false);
            }
        }
    };

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        /*小马**/
        rvSmall = findViewById(R.id.rv_small);
        // Two columns; the header view added below also takes a grid cell unless the adapter
        // handles its span.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        rvSmall.setLayoutManager(gridLayoutManager);
        familyBookMainAdapter = new FamilyBookMainAdapter(mContext);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_book_main_top_tips, rvSmall, false);
        familyBookMainAdapter.addHeaderView(headerView);
        rvSmall.setAdapter(familyBookMainAdapter);
        /*大马**/
        llBig = findViewById(R.id.ll_big);
        vpBig = findViewById(R.id.vp_big);
        // Keeps two pages on each side built, so the gallery transform has neighbours to draw.
        vpBig.setOffscreenPageLimit(2);
        int dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // A negative margin makes neighbouring pages overlap; at a density of 2.0, 15dp is 30px,
        // so pages overlap by 30px.
        vpBig.setPageMargin(-dp15);
        vpBig.setPageTransformer(false, new GalleryTransformer());
        /*顶部**/
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
        ivChangeMode = findViewById(R.id.iv_change_mode);
        ivChangeMode.setOnClickListener(this);
        View ivToEdit = findViewById(R.id.iv_to_edit);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) ivToEdit.getLayoutParams();
        // The edit button sits at 8% of the screen height from the bottom; on a 2000px-tall screen
        // that is 160px, truncated by the int cast.
        layoutParams1.bottomMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.08f);
        ivToEdit.setOnClickListener(this);

        // Runs after every view it touches is assigned, and reports a switch analytics event even
        // on launch.
        changeMode(APPSharedUtils.getLastMode(mContext));
    }

    /**
     * Shows exactly one of the grid or the pager and saves the choice. The button's selected state
     * mirrors the grid mode, and onClick uses it to pick the opposite mode.
     */
    private void changeMode(boolean isSmall) {
        if (isSmall) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_switch_small");
            llBig.setVisibility(View.GONE);
            rvSmall.setVisibility(View.VISIBLE);
        } else {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_switch_big");
            rvSmall.setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
        }
        // Saving here means the mode chosen in this session is the one restored by initViews on
        // the next launch.
        APPSharedUtils.setLastMode(mContext, isSmall);
        ivChangeMode.setSelected(isSmall);
    }

    @Override
    public void loadData() {
        // The custom factory passes the Application into the view model; the observers below need
        // the adapter and pager built in initViews.
        viewModel = new ViewModelProvider(this, new FamilyBookViewModel.Factory(getApplication())).get(FamilyBookViewModel.class);
        //帮助提示
        viewModel.getHelpPicsObservable().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> pics) {
                // A null list means no pictures have arrived, so no dialog is shown.
                if (pics == null) {
                    return;
                }

                //显示帮助弹窗
                ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_family_book_help)
                        .gravity(Gravity.CENTER)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View rootView, DismissController controller) {
                                rootView.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tracker.onClick(v);
                                        MobAgentUtils.addAgent(mContext, 3, "homebook_video");
                                        mContext.startActivity(new Intent(mContext, FamilyBookIntroduceActivity.class));
                                    }
                                });
                            }
                        })
                        .viewOnClickDismissListener(R.id.iv_close, null)
                        .viewOnClickDismissListener(R.id.tv_to_edit, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View contentView) {
                                FamilyBookMainActivity.this.showBookMarks();
                            }
                        })
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View rootView, DismissController controller) {
                                VpViewPager headVp = rootView.findViewById(R.id.vvp);
                                headVp.setAdapter(new VpViewAdapter(new VpFactory<View>() {
                                    @Override
                                    public int totalCount() {
                                        // Page count follows the emitted list; each page is a
                                        // full-size ImageView loaded by URL with a default
                                        // placeholder.
                                        return pics.size();
                                    }

                                    @Override
                                    public View createView(int position) {
                                        ImageView imageView = new ImageView(mContext);
                                        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        imageView.setLayoutParams(viewParams);
                                        GlideMediaUtil.loadIcon(mContext, pics.get(position), R.mipmap.default_img, imageView);
                                        return imageView;
                                    }
                                }));
                            }
                        }).show();

            }
        });
        //数据
        viewModel.getBookTypeInfosObservable().observe(this, new Observer<List<BookTypeInfo>>() {
            @Override
            public void onChanged(@Nullable List<BookTypeInfo> bookTypeInfos) {
                if (bookTypeInfos == null) {
                    return;
                }
                bookTypeList.clear();
                bookTypeList.addAll(bookTypeInfos);
                // The click listener is set again on each update; setting the same activity each
                // time is harmless.
                familyBookMainAdapter.setDataList(bookTypeList);
                familyBookMainAdapter.setOnItemClickListener(FamilyBookMainActivity.this);

                // A fresh pager adapter is created per update rather than notified, so the pager
                // rebuilds its pages from the refilled list.
                vpBig.setAdapter(new VpViewAdapter(new VpFactory<View>() {
                    @Override
                    public int totalCount() {
                        return bookTypeList.size();
                    }

                    @Override
                    public View createView(int position) {
                        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_main_pager_item, null, false);
                        ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
                        TextView tvTitle = rootView.findViewById(R.id.tv_title);
                        TextView tvNew = rootView.findViewById(R.id.tv_new);
                        TextView tvTitleInfo = rootView.findViewById(R.id.tv_title_info);
                        BookTypeInfo info = bookTypeList.get(position);
                        GlideMediaUtil.loadIcon(mContext, info.getCover_url(), R.mipmap.default_img, ivIcon);
                        tvTitle.setText(info.getTitle());
                        if (info.getTotal() > 0) {
                            // Draft entries (id 0) show a pending count, others a chapter count;
                            // for total 3 this gives "3篇待发布" for drafts and "3篇章" otherwise. With
                            // no items the subtitle is shown instead.
                            tvTitleInfo.setText(String.format(info.getId() == 0 ? "%d篇待发布" : "%d篇章", info.getTotal()));
                        } else {
                            tvTitleInfo.setText(info.getSubtitle());
                        }
                        // Selected state highlights only a draft entry that has pending items.
                        tvTitleInfo.setSelected(info.getId() == 0 && info.getTotal() > 0);
                        tvNew.setVisibility(info.isUnread() ? View.VISIBLE : View.GONE);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                // Pager pages route to the same handler as grid items, so both
                                // modes navigate identically by position in bookTypeList.
                                FamilyBookMainActivity.this.onItemClick(view, position);
                            }
                        });
                        return rootView;
                    }
                }));
                // Each category update adds another listener to the same pager.
                vpBig.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        });
        //加载数据
        viewModel.getBookTypeInfos(mContext, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used as a direct index into bookTypeList.
        BookTypeInfo typeInfo = bookTypeList.get(position);
        MobAgentUtils.addAgent(mContext, 3, "familyletter_check",
                new Pair<String, String>("familyletter_type", typeInfo.getTitle()));
        // Id 0 marks the drafts entry, which opens the draft list. An empty category opens the
        // editor so the first letter can be written, and a category with letters opens its list.
        if (typeInfo.getId() == 0) {
            DraftListActivity.startSelf(mContext, typeInfo);
        } else {
            if (typeInfo.getTotal() <= 0) {
                FamilyBookEditActivity.startSelf(mContext, typeInfo.getId(), typeInfo.getTitle());
            } else {
                // Clears the unread badge locally and refreshes both views so the "new" mark
                // disappears in whichever mode is visible.
                typeInfo.setUnread(false);
                familyBookMainAdapter.notifyDataSetChanged();
                vpBig.getAdapter().notifyDataSetChanged();
                BookListActivity.startSelf(mContext, typeInfo.getId(), typeInfo.getTitle());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right away, so the tips popup appears only on the first resume where
        // it reads true.
        boolean isFirst = APPSharedUtils.getFirstXX(mContext, "FIRST_FAMILY_BOOK");
        if (isFirst) {
            APPSharedUtils.setFirstXX(mContext, "FIRST_FAMILY_BOOK");
            // Anchored to the help button.
            showHelpTips(findViewById(R.id.iv_help));
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_help) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_tutorial");
            toHelp();
        } else if (id == R.id.iv_change_mode) {
            // The button is selected in grid mode, so toggling its state switches to the other
            // mode.
            changeMode(!v.isSelected());
        } else if (id == R.id.iv_to_edit) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_write");
            showBookMarks();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in initParams.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showHelpTips(final View view) {
        // Posted to the anchor's queue so the popup is placed after the anchor has been laid out
        // and has a position.
        view.post(new Runnable() {
            @Override
            public void run() {
                int layoutId = R.layout.dialog_family_book_main_tips;
                PopupWin.newBuilder().with(mContext).layoutId(layoutId).anchor(view).create().showAsDropDown();
            }
        });
    }

    private void toHelp() {
        // Only requests the pictures; the dialog opens when the help-picture observer in loadData
        // receives them.
        viewModel.getHelpPics(mContext, true);
    }

    private void showBookMarks() {
        // Works on a copy so removing drafts does not change bookTypeList, which the grid and
        // pager share.
        List<BookTypeInfo> datas = new ArrayList<>();
        datas.addAll(bookTypeList);
        //去除草稿
        if (!datas.isEmpty()) {
            // The index advances only when nothing is removed, so consecutive drafts are all
            // caught: ids [0,5,0,7] become [5,0,7] at i=0, keep 5, drop the 0 at i=1 to get [5,7],
            // then keep 7.
            for (int i = 0; i < datas.size(); ) {
                BookTypeInfo info = datas.get(i);
                if (info.getId() == 0) {
                    datas.remove(i);
                } else {
                    i++;
                }
            }
        }
        bookMarksDialog = ListADialog.newBuilder(BookTypeInfo.class).with(mContext).layoutId(R.layout.dialog_marks1)
                .recyclerViewId(R.id.rv)
                .fillDatas(datas)
                .bindItem(R.layout.layout_item_book_marks, new DataBinder<BookTypeInfo>() {
                    @Override
                    public void bind(RecyclerView.ViewHolder holder, BookTypeInfo itemData) {
                        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
                        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                        GlideMediaUtil.loadIcon(mContext, itemData.getIcon_url(), R.mipmap.default_img, ivIcon);
                        tvTitle.setText(itemData.getTitle());
                    }
                })
                .maxSelectedCount(1)
                .spanCount(3)
                .maxRowsShow(2)
                .width(1)
                .height(-2)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .withOnItemClickListener(new com.cyteno.dialog.base.list.OnItemClickListener<BookTypeInfo>() {
                    @Override
                    public void onItemClick(View view, int position, List<BookTypeInfo> selectedDatas) {
                        // Dismisses before starting the editor; the chosen category's id and title
                        // are passed on.
                        bookMarksDialog.dismissDialog();
                        BookTypeInfo typeInfo = selectedDatas.get(0);
                        FamilyBookEditActivity.startSelf(mContext, typeInfo.getId(), typeInfo.getTitle());
                        MobAgentUtils.addAgent(mContext, 3, "familyletter_write_type",
                                new Pair<String, String>("familyletter_type", typeInfo.getTitle()));
                    }
                })
                .create();
        bookMarksDialog.show();
    }

}
