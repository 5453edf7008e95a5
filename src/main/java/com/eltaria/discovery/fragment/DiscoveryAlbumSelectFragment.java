/*
 * Lists a user's albums in a two-column grid and lets the user pick one, open one or create a new
 * one, with behaviour switched by the type argument (select, own albums, published albums).
 * Arguments are read in initParams, views, observers and listeners are wired in initViews, and
 * loadData starts the first fetch. The view model's album-list observable fills the adapter, and
 * its update observable reports the id of a newly created album. The fields page, pageSize and
 * type are shared by the fetch calls, the observers and the load-more listener. A created album's
 * name is kept until its id arrives, so both can be returned as the activity result.
 */
package com.eltaria.discovery.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.DiscoveryAlbumAdapter;
import com.eltaria.discovery.entity.DiscoveryAlbumEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumListEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one of three modes chosen by the type constants. Most list callbacks come from view-model
 * observers tied to this fragment's lifecycle, so results arriving after destruction are not
 * delivered.
 */
public class DiscoveryAlbumSelectFragment extends BaseFragment {

    /**
     * In this mode, tapping an album or finishing creation returns album_id and album_name to the
     * calling activity and finishes it.
     */
    public static final int SELECT_DISCOVERY_ALBUM = 2;
    /**
     * Page numbers start at 1. The list observer treats page 1 as a fresh list that replaces the
     * adapter data, and any later page as one to append.
     */
    static final int FIRST_PAGE = 1;
    public static final int MY_DISCOVERY_ALBUM = 1;
    public static final int MY_PUBLISH_ALBUM = 3;

    private SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds one of the MY_DISCOVERY_ALBUM, SELECT_DISCOVERY_ALBUM or MY_PUBLISH_ALBUM values, read
     * from the arguments in initParams.
     */
    private int type;
    DiscoveryAlbumAdapter albumAdapter;
    private ImageView createIv;
    private String userId;
    /**
     * Sent to fetchDiscoveryAlbumList as 1 when true and 0 when false.
     */
    private boolean getDraft;
    private DiscoveryViewModel viewModel;
    private LinearLayout mEmptyView;
    private TextView tipsTv;
    private int page = FIRST_PAGE;
    /**
     * Stays 20 except in MY_PUBLISH_ALBUM, where loadData lowers it to 2 until the footer or
     * load-more handler sets it back to 20.
     */
    private int pageSize = 20;
    /**
     * Inflated at most once, because the null check guards inflation, and removed again when
     * tapped.
     */
    private View footerView;
    /**
     * Remember the album created from the dialog, so the update observer and the select_done
     * receiver can both return its id and name.
     */
    private String createArticleCollectId = "", createArticleName = "";
    private TextView moreDiscoveryNumberTv;
    private ConstraintLayout moreDiscoveryRootCl;
    /**
     * Header shown once on the user's own published-album list. The null check stops a second
     * header on later pages.
     */
    private View topView;

    /**
     * Stores the arguments in a Bundle so initParams can read them back when the fragment is
     * recreated. This overload sets no nickname, so initParams reads it as null.
     */
    public static DiscoveryAlbumSelectFragment newInstance(String userId, int type, boolean getDraft) {
        Bundle args = new Bundle();
        DiscoveryAlbumSelectFragment fragment = new DiscoveryAlbumSelectFragment();
        args.putInt("type", type);
        args.putString("userId", userId);
        args.putBoolean("getDraft", getDraft);
        fragment.setArguments(args);
        return fragment;
    }

    private String nickname;

    public static DiscoveryAlbumSelectFragment newInstance(String userId, int type, boolean getDraft,String nickname) {
        Bundle args = new Bundle();
        DiscoveryAlbumSelectFragment fragment = new DiscoveryAlbumSelectFragment();
        args.putInt("type", type);
        args.putString("userId", userId);
        args.putBoolean("getDraft", getDraft);
        args.putString("nickname", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always restarts from page 1 with the plain list endpoint, whatever the type, so the observer
     * replaces the adapter contents instead of appending.
     */
    public void refresh() {
        page = 1;
        viewModel.fetchDiscoveryAlbumList(mContext, userId, getDraft ? 1 : 0, page, pageSize);
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments() is assumed to be non-null, which holds when the fragment is built through
        // a newInstance factory.
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
        getDraft = getArguments().getBoolean("getDraft");
        nickname = getArguments().getString("nickname");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The receiver matters only in select mode. When the select_done broadcast arrives, it
        // returns the last created album's id and name as the result, even if the id is still
        // empty.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (type == SELECT_DISCOVERY_ALBUM && intent.getAction().equals(mContext.getPackageName() + ".discovery.article.dynamic.select_done")) {
                    Intent rsIntent = new Intent();
                    rsIntent.putExtra("album_id", createArticleCollectId);
                    rsIntent.putExtra("album_name", createArticleName);
                    getActivity().setResult(Activity.RESULT_OK, rsIntent);
                    getActivity().finish();
                }
            }
        }, ".discovery.article.dynamic.select_done");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        createIv = view.findViewById(R.id.createIv);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        tipsTv = view.findViewById(R.id.tipsTv);
        albumAdapter = new DiscoveryAlbumAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(albumAdapter);
        // Pull-to-refresh is never enabled here. Load-more stays off until the footer's "more" row
        // is tapped in MY_PUBLISH_ALBUM mode.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        createIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page name sent with the analytics event depends on the mode, and any type
                // other than 2 or 3 falls into the last branch.
                String pageName = "";
                if (type == DiscoveryAlbumSelectFragment.SELECT_DISCOVERY_ALBUM) {
                    pageName = "选择专栏";
                } else if (type == DiscoveryAlbumSelectFragment.MY_PUBLISH_ALBUM) {
                    pageName = "个人中心_新建专栏";
                } else {
                    pageName = "我的专栏";
                }

                MobAgentUtils.addAgent(mContext, "xqd_mine_newly_build_portfolio", new Pair<String, String>("pagename", pageName));
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_update)
                        .viewText(R.id.titleTV, "新建专栏")
                        .width(0.8f)
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickListener(R.id.confirmTV, new OnClickListener() {
                            @Override
                            public void onClick(View view, DismissController controller) {
                                // Walks two parents up from the confirm button to reach the group
                                // that holds the input field, so it relies on that nesting in
                                // dialog_update.
                                EditText nameET = (EditText) ((ViewGroup) view.getParent().getParent()).findViewById(R.id.valueET);
                                String name = nameET.getText().toString().trim();
                                if (TextUtils.isEmpty(name)) {
                                    AppToast.showCustomText1(mContext, "请先输入内容");
                                } else {
                                    // The name is stored before the request so the update observer
                                    // can pair it with the id that comes back.
                                    DiscoveryAlbumSelectFragment.this.createArticleName = name;
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("title", name);
                                    viewModel.createOrEditAlbum(mContext, params, true);
                                    controller.dismissDialog();
                                }
                            }
                        })
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View dialogView, DismissController controller) {
                                // The callback receives the dialog's own root view. From it, it
                                // fetches the input and the confirm button and configures them
                                // before the dialog is shown.
                                controller.dismissDialog();
                                EditText valueET = (EditText) dialogView.findViewById(R.id.valueET);
                                TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirmTV);
                                valueET.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Caps input at 15 characters. Pasting 18 characters sets
                                        // the text back to the first 15, puts the caret at 15 and
                                        // shows a toast. The setText call fires this watcher again
                                        // with length 15, which fails the > 15 test, so it does
                                        // not loop.
                                        if (!TextUtils.isEmpty(s) && s.length() > 15) {
                                            valueET.setText(s.subSequence(0, 15));
                                            valueET.setSelection(15);
                                            AppToast.showCustomText1(mContext, String.format("最多输入%d个字，请修改后提交", 15));
                                        }
                                    }
                                });
                                valueET.setHint("请输入名称, 最多15个字");
                                valueET.requestFocus();
                                confirmTv.setText("完成");
                            }
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .show();

            }
        });
        // Scoped to this fragment through ViewModelProvider(this, ...), so the list and update
        // observables are not shared with other fragments.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        viewModel.getmDiscoveryAlbumListEntityObservable().observe(this, new Observer<DiscoveryAlbumListEntity>() {
            @Override
            public void onChanged(DiscoveryAlbumListEntity entity) {
                // Called before the null check so the load-more spinner stops even when the fetch
                // yields no entity.
                refreshLayout.finishLoadMore();

                if (entity == null) {
                    return;
                }
                List<DiscoveryAlbumEntity> list = entity.list;
                // The placeholder and empty-view handling below runs only for the two own-list
                // modes. Select mode passes the list to the adapter unchanged.
                if (type == MY_DISCOVERY_ALBUM || type == MY_PUBLISH_ALBUM) {
                    boolean hasOtherType = false;
                    if (list != null && !list.isEmpty()) {
                        if (type == MY_DISCOVERY_ALBUM) {
                            // The loop keeps overwriting removeIndex, so at most one album is
                            // removed: the last one whose type is 2 and whose article count is 0.
                            // It is removed from the entity's own list.
                            int removeIndex = -1;
                            for (DiscoveryAlbumEntity d : list) {
                                if (d.type == 2 && d.articleNum == 0) {
                                    removeIndex = list.indexOf(d);
                                }
                            }
                            if (removeIndex >= 0) {
                                list.remove(removeIndex);
                            }
                        }
                        // only the first non-null album is checked
                        for (DiscoveryAlbumEntity d : list) {
                            if (d == null) {
                                continue;
                            }
                            if (d.type > 1) {
                                hasOtherType = true;
                            }
                            break;
                        }
                    }
                    // On page 1 of the user's own list, a null entry is appended when the list is
                    // empty or when the first non-null album has type 1 or lower. For example,
                    // [type-1 album] becomes [album, null]. The item click handler treats null as
                    // the create-album cell.
                    if (page == 1 && (!hasOtherType || list == null || list.size() == 0) &&
                            (UserConfig.getInstance().getUid().equals(userId))) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(null);
                    }

                    // The empty view appears only when viewing someone else's list and nothing
                    // came back. On one's own page 1 the null placeholder keeps the list
                    // non-empty.
                    if ((list == null || list.isEmpty()) && !UserConfig.getInstance().getUid().equals(userId)) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        tipsTv.setText(nickname + "还没有创建专栏");
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
                // Page 1 replaces the data and later pages append. This keeps the loaded order,
                // because the page counter only grows in onLoadMore.
                if (page == 1) {
                    albumAdapter.setDataList(list);
                } else {
                    albumAdapter.addAll(list);
                }
                if (type == MY_PUBLISH_ALBUM) {
                    // The header's button reuses the create icon's click handler, so it opens the
                    // same dialog and logs the same analytics event.
                    if (topView == null && userId.equals(UserConfig.getInstance().getUid())) {
                        topView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_discover_top_view, recyclerView, false);
                        TextView mineTopTitleTv = topView.findViewById(R.id.mineTopTitleTv);
                        TextView mineTopDescTv = topView.findViewById(R.id.mineTopDescTv);
                        TextView mineButtonTv = topView.findViewById(R.id.mineButtonTv);
                        albumAdapter.addHeaderView(topView);
                        mineTopTitleTv.setText("新建你的专栏");
                        mineTopDescTv.setText("打造你的专属空间");
                        mineButtonTv.setText("新建");
                        mineButtonTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createIv.performClick();
                            }
                        });
                    }
                    // The size check counts the null placeholder too. Two real albums plus a
                    // placeholder give size 3, so no footer is added.
                    if (page == 1 && list != null && list.size() <= 2 && UserConfig.getInstance().getUid().equals(userId)
                            && footerView == null) {
                        footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_user_footer, recyclerView, false);
                        moreDiscoveryNumberTv = (TextView) footerView.findViewById(R.id.moreDiscoveryNumberTv);
                        moreDiscoveryRootCl = (ConstraintLayout) footerView.findViewById(R.id.moreDiscoveryRootCl);
                        albumAdapter.addFooterView(footerView);
                        // The "more" count comes from a stored user preference with a default of
                        // 0, not from the fetched list.
                        int albumNum = SpManager.getUserInstance().getInt(SpContants.MINE_ALBUM_NUM_V6700, 0);
                        moreDiscoveryNumberTv.setText(String.format("更多%d条", albumNum));
                        moreDiscoveryRootCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_mine_column_more");
                                // Tapping the footer switches to full paging. It goes back to page
                                // 1 with 20 items, turns on load-more, fetches again and removes
                                // the footer, so it works once.
                                page = 1;
                                pageSize = 20;
                                refreshLayout.setEnableLoadMore(true);
                                viewModel.fetchDiscoveryAlbumListV6700(mContext, userId, page, pageSize);
                                albumAdapter.removeFooterView();
                            }
                        });
                    }
                }
            }
        });
        viewModel.getmUpdateDiscoveryAlbumObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String articleAlbumId) {
                // An empty or null id is ignored. Otherwise the id is kept for the select_done
                // receiver before the mode-specific action runs.
                if (!TextUtils.isEmpty(articleAlbumId)) {
                    createArticleCollectId = articleAlbumId;
                    // In select mode, the new album is returned at once with the name saved when
                    // the dialog was confirmed. In the other modes, the album-create screen opens
                    // with the new id.
                    if (type == SELECT_DISCOVERY_ALBUM) {
                        Intent intent = new Intent();
                        intent.putExtra("album_id", articleAlbumId);
                        intent.putExtra("album_name", createArticleName);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        ARouter.getInstance().build("/app/DiscoveryAlbumCreateActivity").withString("articleAlbumId", articleAlbumId)
                                .navigation(mContext);
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves forward one page and restores a size of 20, since MY_PUBLISH_ALBUM may
                // have left it at 2. The endpoint matches the one loadData chose for this type.
                page++;
                pageSize = 20;
                if (type == MY_PUBLISH_ALBUM) {
                    viewModel.fetchDiscoveryAlbumListV6700(mContext, userId, page, pageSize);
                } else {
                    viewModel.fetchDiscoveryAlbumList(mContext, userId, getDraft ? 1 : 0, page, pageSize);
                }
            }
        });
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In select mode the tapped album's numeric id is returned as a String, under the
                // same extras the creation path uses.
                if (type == SELECT_DISCOVERY_ALBUM) {
                    Intent intent = new Intent();
                    // getDataList() is indexed straight by the adapter position, so the position
                    // is assumed to be a data-list index.
                    DiscoveryAlbumEntity entity = albumAdapter.getDataList().get(position);
                    intent.putExtra("album_id", String.valueOf(entity.id));
                    intent.putExtra("album_name", entity.title);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    DiscoveryAlbumEntity albumEntity = albumAdapter.getDataList().get(position);
                    // A null entry is the placeholder appended by the list observer. Tapping it
                    // logs an event and opens the create dialog through createIv.
                    if (albumEntity != null) {
                        // Albums of type 1 open only after both storage permissions are granted.
                        // The callback returns early if they are refused. Other types open the
                        // album screen directly with the same id and type extras.
                        if (albumEntity.type == 1) {
                            PermissionRequest.requestPermissions(new CompletionListener() {
                                @Override
                                public void onComplete(boolean isOk, String permission) {
                                    if (!isOk) {
                                        return;
                                    }
                                    ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity").withInt("albumId", albumEntity.id)
                                            .withInt("albumType", albumEntity.type)
                                            .navigation(mContext);
                                }
                            }, getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        } else {
                            ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity").withInt("albumId", albumEntity.id)
                                    .withInt("albumType", albumEntity.type)
                                    .navigation(mContext);
                        }


                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_new");
                        createIv.performClick();
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_album_select;
    }

    @Override
    public void loadData() {
        //type = 3 只显示两个专栏
        if (type == MY_PUBLISH_ALBUM) {
            refreshLayout.setEnableLoadMore(false);
            pageSize = 2;
            viewModel.fetchDiscoveryAlbumListV6700(mContext, userId, page, pageSize);
        } else {
            viewModel.fetchDiscoveryAlbumList(mContext, userId, getDraft ? 1 : 0, page, pageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running fling so the list does not keep scrolling while the fragment is not in
        // the foreground. The null check covers a pause before initViews has run.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        // The page-leave event differs depending on whether the shown user is the logged-in one,
        // found by comparing the stored uid with userId.
        if (UserConfig.getInstance().getUid().equals(userId)) {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_portfoliotab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_portfoliotab_others", pageId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the matching page-enter event, using the same own-or-other test as onPause, so each
        // enter event has its leave event.
        if (UserConfig.getInstance().getUid().equals(userId)) {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_portfoliotab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_portfoliotab_others", pageId);
        }
    }

}
