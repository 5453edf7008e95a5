/*
 * Shows one album's list of posts in a pageable RecyclerView and handles the actions on its rows:
 * open, copy to drafts, edit, collect, share and delete. The fragment reads its album id, type,
 * source page and channel from arguments, then builds the views, item listeners and
 * DiscoveryViewModel observers in initViews before loadData asks for the first page. Each fetch
 * result reaches the album observer, which records the album owner and hands the list to
 * updateData; updateData either replaces or appends rows or shows the empty state, depending on
 * the page counter. Collect and delete actions keep their target row in the storeParasm and
 * deleteParams maps, and the matching observers read those maps when the view model reports a
 * result. Observers then update the adapter and send local broadcasts so that other screens can
 * refresh.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.activity.DiscoveryAlbumArticleActivity;
import com.eltaria.discovery.adapter.DiscoveryAlbumArticleAdapter;
import com.eltaria.discovery.entity.DiscoveryAlbumArticleEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Depends on BaseFragment calling initParams, then initViews, then loadData, because loadData and
 * every listener use the viewModel and refreshLayout that initViews assigns.
 */
public class DiscoveryAlbumArticleFragment extends BaseFragment {
    /**
     * 初始页页码
     */
    public final int FIRST_PAGE = 1;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 每页数量
     */
    private int pageSize = 20;

    /**
     * Album id sent with every list fetch, and passed as text to the editor when the publish
     * button is used for an album whose type is not 1.
     */
    private int articleAlbumId = 0;
    /**
     * A value of 1 selects the article-editor navigation, the bottom-sheet menu and the refetch on
     * resume; any other value selects the dynamic-detail and share-dialog paths.
     */
    private int articleAlbumType = 1;
    /**
     * Empty until the first fetch result arrives, then holds the album title that the publish
     * button passes to the editor.
     */
    private String articleAlbumName = "";
    /**
     * Compared with "个人主页" to switch on single-item preview mode, and sent as the pagename value
     * of every analytics event.
     */
    private String pageFrom = "";
    /**
     * Forwarded as fromChannelId when a non-type-1 row opens the dynamic detail page; 0 when the
     * three-argument newInstance was used.
     */
    private int channelId = 0;

    /**
     * Album owner's uid and nickname, copied from each fetch result; updateData uses them to
     * choose the empty-state text.
     */
    private String uid, nickname;

    public RecyclerView recyclerView;

    View emptyLl;
    private NestedScrollView emptySv;
    TextView publishTv;
    private TextView emptyDescTv;

    DiscoveryAlbumArticleAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    DiscoveryViewModel viewModel;
    /**
     * Filled when share action 5 is picked, with the row position and its collect state before the
     * change, both as strings; the store observer reads this map later.
     */
    Map<String, String> storeParasm;
    /**
     * Filled when a delete is confirmed, with the row position and the dynamic id; the delete
     * observer reads this map.
     */
    Map<String, String> deleteParams;

    /**
     * Album from the latest fetch; onPause needs it to send the leave-page event and skips the
     * event while it is still null.
     */
    DiscoveryAlbumEntity albumEntity;

    /**
     * topView is inflated once per instance and added as the adapter header; footerView stays null
     * until preview mode first shows exactly one item.
     */
    private View footerView, topView;
    private TextView moreDiscoveryNumberTv;
    private ConstraintLayout moreDiscoveryRootCl;

    /**
     * Passes channel 0, so rows opened from this instance carry fromChannelId 0.
     */
    public static DiscoveryAlbumArticleFragment newInstance(int articleAlbumId, int articleAlbumType, String pageFrom) {
        return newInstance(articleAlbumId, articleAlbumType, pageFrom, 0);
    }

    /**
     * Writes the four argument keys that initParams reads back with the same names.
     */
    public static DiscoveryAlbumArticleFragment newInstance(int articleAlbumId, int articleAlbumType, String pageFrom, int channelId) {
        DiscoveryAlbumArticleFragment fragment = new DiscoveryAlbumArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("articleAlbumId", articleAlbumId);
        bundle.putInt("articleAlbumType", articleAlbumType);
        bundle.putString("pageFrom", pageFrom);
        bundle.putInt("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments without a null check, so the fragment must be created through
     * newInstance.
     */
    @Override
    public void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        articleAlbumId = bundle.getInt("articleAlbumId");
        articleAlbumType = bundle.getInt("articleAlbumType");
        pageFrom = bundle.getString("pageFrom");
        channelId = bundle.getInt("channelId");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_album_article;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // Refetches page 1 when the select-done broadcast arrives, so the list shows the new
        // selection; the action string is checked against the package name plus the suffix passed
        // to register.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".discovery.article.dynamic.select_done")) {
                    page = FIRST_PAGE;
                    viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
                }
            }
        }, ".discovery.article.dynamic.select_done");
        adapter = new DiscoveryAlbumArticleAdapter(mContext);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv);
        emptyLl = view.findViewById(R.id.emptyLl);
        emptySv = view.findViewById(R.id.emptySv);
        publishTv = view.findViewById(R.id.publishTv);
        emptyDescTv = view.findViewById(R.id.emptyDescTv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh stays off; the list only grows through load-more and is reset by the
        // refetches in the receiver, onResume and the observers.
        refreshLayout.setEnableRefresh(false);
        // Type-1 albums keep this text, because updateData only replaces it when the type is not
        // 1.
        emptyDescTv.setText("草稿箱只能存储文章哦！");
        // The adapter reports every row button through this one callback; btnAction 1 opens the
        // row and btnAction 300 opens its menu.
        adapter.addListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View v, int btnAction, int position, Object data) {
                if (btnAction == 1) {
                    // The guard returns before get, so a position past the end of the list, for
                    // example from a stale click after the list shrank, is ignored.
                    if (position >= adapter.getDataList().size()) {
                        return;
                    }
                    DiscoveryDynamicEntity dynamicEntity = adapter.getDataList().get(position);
                    if (null != dynamicEntity) {
                        // Type 1 opens the article editor with the row id as wid; any other type
                        // opens the dynamic detail page with the row id and channelId.
                        if (articleAlbumType == 1) {
                            ARouter.getInstance()
                                    .build("/app/DiscoveryArticleEditActivity")
                                    .withString("wid", String.valueOf(dynamicEntity.getId()))
                                    .navigation(mContext);
                        } else {
                            ARouter.getInstance()
                                    .build("/app/DiscoveryDynamicDetailActivity")
                                    .withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                                    .withInt("fromChannelId",channelId)
                                    .navigation(getContext());
                        }

                    }
                } else if (btnAction == 300) {
                    // Same bounds guard as the open branch; the row is read once and captured by
                    // the menu and share callbacks below.
                    if (position >= adapter.getDataList().size()) {
                        return;
                    }
                    DiscoveryDynamicEntity dynamicEntity = adapter.getDataList().get(position);
                    // Type 1 shows a bottom sheet with copy, edit, delete and cancel entries; any
                    // other type goes through the shared share dialog below.
                    if (articleAlbumType == 1) {
                        ADialog.ABuilder builder = ADialog.newBuilder()
                                .with(mContext)
                                .gravity(Gravity.BOTTOM)
                                .layoutId(R.layout.dialog_article_draftl_sheet)
                                .width(1f)
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, final DismissController controller) {
                                        TextView menuTv01 = view.findViewById(R.id.menuTv01);//复制文章
                                        TextView menuTv02 = view.findViewById(R.id.menuTv02);//修改文章
                                        TextView menuTv03 = view.findViewById(R.id.menuTv03);//删除
                                        View menuCancel = view.findViewById(R.id.menuCancel);
                                        menuTv01.setText("复制文章到草稿箱");
                                        menuTv02.setText("修改文章");
                                        menuTv03.setVisibility(View.VISIBLE);
                                        menuTv03.setText("删除");
                                        menuTv01.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                controller.dismissDialog();
                                                // The copy result arrives through the copy-draft
                                                // observer, which then navigates away.
                                                viewModel.copyToDraft(mContext, String.valueOf(dynamicEntity.getId()), true);
                                            }
                                        });
                                        menuTv02.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                controller.dismissDialog();
                                                ARouter.getInstance()
                                                        .build("/app/DiscoveryArticleEditActivity")
                                                        .withString("wid", String.valueOf(dynamicEntity.getId()))
                                                        .navigation(mContext);
                                            }
                                        });
                                        menuTv03.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the confirm dialog with the row id and
                                                // position; the actual delete only starts when that
                                                // dialog is confirmed.
                                                showDeleteDialog(String.valueOf(dynamicEntity.getId()), position);
                                                controller.dismissDialog();
                                            }
                                        });
                                        menuCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                controller.dismissDialog();
                                            }
                                        });
                                    }
                                });
                        builder.show();
                    } else {
                        // The label switches to the un-collect text when the row is already
                        // collected; isDeleteContent is true only when the row's uid equals the
                        // signed-in uid.
                        String storeText = "收藏";
                        boolean isDeleteContent = false;
                        // Rows with showType 5 keep their collect flag in getOperation(); every
                        // other row uses isCollect(). The store observer reads the flag from the
                        // same place.
                        if (dynamicEntity.getShowType() == 5) {
                            if (dynamicEntity.getOperation().isCollect) {
                                storeText = "取消收藏";
                            }
                        } else {
                            if (dynamicEntity.isCollect()) {
                                storeText = "取消收藏";
                            }
                            if (!TextUtils.isEmpty(dynamicEntity.getUid())) {
                                //判断是否是自己的动态，自己的显示删除按钮
                                String uid = UserConfig.getInstance().getUid();
                                if (dynamicEntity.getUid().equals(uid)) {
                                    isDeleteContent = true;
                                } else {
                                    isDeleteContent = false;
                                }
                            }
                        }
                        // Copy-to-draft appears only for type 8 rows owned by the signed-in user;
                        // the gallery share is hidden for unType 19; the delete entry follows
                        // isDeleteContent.
                        ShareDynamicUtils.getInstance()
                                .setStoreText(storeText)
                                .setDeleteText(isDeleteContent)
                                .setShowScanContent(false)
                                .setShowScanUser(false)
                                .setShareStyle(ShareDynamicUtils.ShareStyle.ALL_STYLE)
                                .setShowCopyArticleDraft(dynamicEntity.getType() == 8 && UserConfig.getInstance().getUid().equals(dynamicEntity.getUid()))
                                .setShowChatAward(false, false)
                                .setShowShareGallery(dynamicEntity.getUnType() == 19 ? false : true)
                                .showShareDialog(mContext, viewModel, dynamicEntity, "专栏", new ShareDynamicUtils.OnDynamicShareCallBack() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onShare(int action) {
                                        // Builds the share card: the first picture supplies the
                                        // image, and the fixed title and content are used only
                                        // when the row has none of its own.
                                        String url = dynamicEntity.getShareUrl();
                                        String imgUrl = "";
                                        if (dynamicEntity.getPics() != null && !dynamicEntity.getPics().isEmpty()) {
                                            // When the first attachment has annexType 2 or 7, its
                                            // base URL is used; otherwise its cover URL is used.
                                            // With no pictures, imgUrl stays empty.
                                            if (dynamicEntity.getPics().get(0).getAnnexType() == 2 || dynamicEntity.getPics().get(0).getAnnexType() == 7) {
                                                imgUrl = dynamicEntity.getPics().get(0).getBaseUrl();
                                            } else {
                                                imgUrl = dynamicEntity.getPics().get(0).getCoverUrl();
                                            }
                                        }
                                        String title = "聊天交友，快乐陪伴";
                                        String content = "有闲一族的兴趣社区";
                                        if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                                            title = dynamicEntity.getTitle();
                                        }
                                        if (!TextUtils.isEmpty(dynamicEntity.getContent())) {
                                            content = dynamicEntity.getContent();
                                        }
                                        // Action 8 asks to delete and action 5 records the collect
                                        // target; 3 and 4 share to WeChat chat and Moments, and 10
                                        // opens the share page. Other actions do nothing here.
                                        if (8 == action) {
                                            showDeleteDialog(String.valueOf(dynamicEntity.getId()), position);
                                        } else if (5 == action) {
                                            // A new map replaces any earlier one, so the store
                                            // observer always acts on the row from the last action
                                            // 5, storing the state from before the change.
                                            storeParasm = new HashMap<>();
                                            storeParasm.put("POSITION", String.valueOf(position));
                                            if (dynamicEntity.getShowType() == 5 ) {
                                                storeParasm.put("isCollect", String.valueOf(dynamicEntity.getOperation().isCollect));
                                            } else {
                                                storeParasm.put("isCollect", String.valueOf(dynamicEntity.isCollect()));
                                            }
                                        } else if (3 == action) {
                                            ShareUtils.shareUrlToWechat(mContext, url, imgUrl, title, content, null);
                                        } else if (4 == action) {
                                            ShareUtils.shareUrlToWechatMoments(mContext, url, imgUrl, title, content, null);
                                        } else if (10 == action) {
                                            ARouter
                                                    .getInstance()
                                                    .build("/app/DiscoveryDynamicShareActivity")
                                                    .withInt("dynamicId", dynamicEntity.getId())
                                                    .navigation(mContext);
                                        }
                                    }
                                });
                    }
                }

            }
        });
        // Each load-more asks for the next page of 20. pageSize goes back to 20 because preview
        // mode may have set it to 1.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageSize = 20;
            page++;
            viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
        });
        // For type 1 the editor opens with no album; otherwise it gets this album's id and the
        // title taken from the last fetch.
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleAlbumType == 1) {
                    ARouter.getInstance()
                            .build("/app/DiscoveryArticleEditActivity")
                            .navigation(mContext);
                } else {
                    ARouter.getInstance()
                            .build("/app/DiscoveryArticleEditActivity")
                            .withString("articleAlbumId", String.valueOf(articleAlbumId))
                            .withString("articleAlbumName", articleAlbumName)
                            .navigation(mContext);
                }

            }
        });
        // The view model is scoped to this fragment, so the observers below and every fetch share
        // one instance.
        viewModel = new

                ViewModelProvider(this, new

                DiscoveryViewModel.Factory(getActivity().
                getApplication()))

                .

                get(DiscoveryViewModel.class);
        // Observers use the host activity as lifecycle owner, so they follow the activity's
        // lifecycle rather than this fragment's view.
        viewModel.getAlbumArticleObservable().

                observe(getActivity(), new

                Observer<DiscoveryAlbumArticleEntity>() {
                    @Override
                    public void onChanged(DiscoveryAlbumArticleEntity entity) {
                        // Stops the load-more spinner for every result, including null, so the
                        // footer never stays in loading state.
                        refreshLayout.finishLoadMore();
                        if (entity != null) {
                            albumEntity = entity.album;
                            articleAlbumName = albumEntity.title;
                            uid = albumEntity.uid;
                            nickname = albumEntity.user != null ? albumEntity.user.nickname : null;
                            // Forwards the whole result to the host only when the host is
                            // DiscoveryAlbumArticleActivity.
                            if (getActivity() != null && getActivity() instanceof
                                    DiscoveryAlbumArticleActivity) {
                                ((DiscoveryAlbumArticleActivity) getActivity()).refreshData(entity);
                            }
                            // The publish button is hidden first; updateData shows it again only
                            // when page 1 comes back empty.
                            publishTv.setVisibility(View.GONE);
                            updateData(entity.list);

                            // Logs the column view event; when the album has no user object, the
                            // owner id is sent as "-1".
                            MobAgentUtils.addAgent(mContext, "xqd_community_page_columnlist",
                                    new Pair<>("column", String.valueOf(albumEntity.id)),
                                    new Pair<>("columname", albumEntity.getTitle()),
                                    new Pair<>("columnuserid", albumEntity.user != null ? String.valueOf(albumEntity.user.uid) : "-1"),
                                    new Pair<>("pagename", pageFrom));
                        }
                    }
                });
        // Completes the collect flip recorded by action 5. For example, with POSITION "2" and
        // isCollect "false", row 2 becomes collected, a toast is shown, and the row goes out in
        // the store refresh broadcast.
        viewModel.getStoreDynamicObservable().

                observe(getActivity(), new

                Observer<String>() {
                    @Override
                    public void onChanged(String action) {
                        int pos = Integer.parseInt(storeParasm.get("POSITION"));
                        boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                        DiscoveryDynamicEntity item = adapter.getDataList().get(pos);
                        // Writes the inverted flag to the same field that the menu read it from:
                        // operation for showType 5, the entity itself otherwise.
                        if (item.getShowType() == 5) {
                            item.getOperation().isCollect = !isCollect;
                        } else {
                            item.setCollect(!isCollect);
                        }
                        AppToast.showCustomText1(mContext, "操作成功");
                        Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.store");
                        intent.putExtra("dynamic_data", item);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                });
        // A non-empty result means the copy succeeded; the app then opens the album screen with
        // albumType 1.
        viewModel.getmCopyArticleDraftObservable().

                observe(getActivity(), new

                Observer<String>() {
                    @Override
                    public void onChanged(String action) {
                        if (!TextUtils.isEmpty(action)) {
                            if (articleAlbumType == 1) {
                                // For type 1 the current album screen is closed through
                                // ActivityManager before the new one opens.
                                ActivityManager.getInstance().finish(DiscoveryAlbumArticleActivity.class.getCanonicalName());
                            }
                            ARouter.getInstance()
                                    .build("/app/DiscoveryAlbumArticleActivity")
                                    .withInt("albumType", 1)
                                    .navigation(mContext);
                        }
                    }
                });
        // Runs only on a true result and only after a delete confirm has filled deleteParams.
        viewModel.getDeleteDynamicObservable().observe(getActivity(), new

                Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            if (deleteParams != null) {
                                int pos = Integer.parseInt(deleteParams.get("POSITION"));
                                // After removing the row it broadcasts the deleted id as
                                // dynamicId, then refetches page 1, so the list is rebuilt from
                                // the server.
                                adapter.notifyItemRemoved(pos);
                                adapter.getDataList().remove(pos);
                                Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.delete");
                                intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                                page = FIRST_PAGE;
                                viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
                            }

                        }
                    }
                });
        // The header invites the user to write an article; its button logs the release event and
        // opens an empty editor.
        if (topView == null) {
            topView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_discover_top_view, recyclerView, false);
            TextView mineTopTitleTv = topView.findViewById(R.id.mineTopTitleTv);
            TextView mineTopDescTv = topView.findViewById(R.id.mineTopDescTv);
            TextView mineButtonTv = topView.findViewById(R.id.mineButtonTv);

            mineTopTitleTv.setText("分享你的心情");
            mineTopDescTv.setText("岛友期待你的文章，快来分享吧");
            mineButtonTv.setText("发文章");
            mineButtonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article", new Pair<>("pagename", "我的-个人中心_发文章"));
                    ARouter.getInstance()
                            .build("/app/DiscoveryArticleEditActivity")
                            .navigation(mContext);
                }
            });
            adapter.addHeaderView(topView);
        }

    }


    /**
     * In preview mode, when pageFrom is "个人主页", only one item is requested and load-more is turned
     * off, so the first page is a single-item preview.
     */
    @Override
    public void loadData() {
        if ("个人主页".equals(pageFrom)) {
            pageSize = 1;
            refreshLayout.setEnableLoadMore(false);
        }
        viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
    }

    /**
     * Stops any fling before the pause and sends the leave-page event once an album has been
     * loaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        if (albumEntity != null) {
            MobAgentUtils.addAgent(mContext, "xqd_community_leftpage_columnlist",
                    new Pair<>("column", String.valueOf(albumEntity.id)),
                    new Pair<>("columname", albumEntity.getTitle()),
                    new Pair<>("columnuserid", albumEntity.user != null ? String.valueOf(albumEntity.user.uid) : "-1"),
                    new Pair<>("pagename", pageFrom));
        }

    }

    /**
     * Type-1 lists go back to page 1 and refetch on every resume, so rows edited on other screens
     * show current data; other types keep their loaded pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (articleAlbumType == 1) {
            page = FIRST_PAGE;
            viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
        }

    }

    //更新数据
    public void updateData(List<DiscoveryDynamicEntity> dtList) {
        // An empty or null list means nothing to add. On page 1 it shows the empty view and the
        // publish button; on a later page it only shows a toast.
        if (dtList == null || dtList.isEmpty()) {
            // Load-more is turned on again unless this is preview mode with a footer already
            // created.
            if ("个人主页".equals(pageFrom) && footerView != null) {

            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (page == FIRST_PAGE) {
                publishTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptySv.setVisibility(View.VISIBLE);
                // For albums of a type other than 1, the message depends on the owner. It is
                // generic when the owner's uid or nickname is missing, invites the signed-in owner
                // to publish, and otherwise names the owner.
                if (articleAlbumType != 1) {
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(nickname)) {
                        ((TextView) getView().findViewById(R.id.emptyDescTv)).setText("还没有在此专栏内添加作品");
                    } else if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                        ((TextView) getView().findViewById(R.id.emptyDescTv)).setText("此专栏没有作品，点击右下角发文章，添加作品吧~");
                    } else {
                        ((TextView) getView().findViewById(R.id.emptyDescTv)).setText(nickname + "还没有在此专栏内添加作品");
                    }

                }

            } else {
                AppToast.showCustomText1(mContext, "没有更多了");
            }
            return;
        }
        // A non-empty list hides the empty view; page 1 replaces the adapter data, and later pages
        // are appended.
        emptySv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        //  如果dtList == null || dtList.isEmpty() 表示没有更多数据了，不添加
        if (page == FIRST_PAGE) {
            adapter.setDataList(dtList);
        } else {
            adapter.addAll(dtList);
        }
        // In preview mode, load-more stays off while pageSize is 1 or once a footer exists; in
        // every other case it is turned back on after new rows arrive.
        if ("个人主页".equals(pageFrom) && (footerView != null || pageSize == 1)) {

        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The footer is added only when preview mode's first page returns exactly one row and no
        // footer exists yet, so repeated fetches never add a second one.
        if (page == FIRST_PAGE && "个人主页".equals(pageFrom) && footerView == null && dtList.size() == 1) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_user_footer, recyclerView, false);
            moreDiscoveryNumberTv = footerView.findViewById(R.id.moreDiscoveryNumberTv);
            moreDiscoveryRootCl = footerView.findViewById(R.id.moreDiscoveryRootCl);
            adapter.addFooterView(footerView);

            // The count shown comes from the stored draft-works number in user preferences, and is
            // 0 when nothing is stored.
            int draftNum = SpManager.getUserInstance().getInt(SpContants.MINE_DRAFT_WORKS_NUM_V6700, 0);

            moreDiscoveryNumberTv.setText(String.format("更多%d条", draftNum));
            moreDiscoveryRootCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_draft_more");
                    page = FIRST_PAGE;
                    pageSize = 20;
                    refreshLayout.setEnableLoadMore(false);
                    viewModel.fetchAlbumArticleList(mContext, articleAlbumId, articleAlbumType, page, pageSize);
                    adapter.removeFooterView();
                }
            });
        }
    }

    /**
     * The cancel button only dismisses the dialog; the confirm button records the target row in
     * deleteParams before starting the delete.
     */
    private void showDeleteDialog(final String dynamicId, final int pos) {
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .height(ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_discovery_remove)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogImpl) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_share_delete_done");
                        deleteParams = new HashMap<>();
                        deleteParams.put("POSITION", pos + "");
                        // The broadcast id is read from the adapter row at pos, while the request
                        // itself uses the dynamicId argument.
                        deleteParams.put("DYNAMIC_ID", String.valueOf(adapter.getDataList().get(pos).getId()));
                        viewModel.deleteDynamic(mContext, dynamicId);
                    }
                });
        // The view model reports the outcome through the delete observer registered in initViews.
        builder.create().show();
    }


}
