/*
 * Shows the current user's albums as a paged list with pull-to-refresh and load-more. The refresh
 * listener asks GalleryViewModel for a page. The observer on its album list uses currentPage to
 * decide whether a result replaces or extends the adapter data, and it advances currentPage only
 * while fewer items are shown than the reported total. The total field is shared by three parts:
 * that observer sets it, a delete broadcast receiver drops an album by id and lowers it, and
 * onResume starts an automatic refresh whenever it is zero. Tapping an album opens its jump URL,
 * with extra query parameters, in a web screen.
 */
package com.eltaria.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.AlbumAdapter;
import com.eltaria.gallery.viewmodel.GalleryViewModel;

@Route(path = "/gallery/MyAlbumActivity")
public class MyAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * First page number; a refresh resets currentPage to it, and the observer treats a result as
     * replacing the list only while currentPage equals it.
     */
    private static final int START_PAGE = 1;
    private GalleryViewModel viewModel;

    private SmartRefreshLayout srl;
    private RecyclerView rvList;
    private AlbumAdapter albumAdapter;
    private View llEmpty, ivMakeAlbum;

    /**
     * Page the next request asks for; the observer moves it forward after each page that leaves
     * items unloaded, e.g. total 25 with 10 shown after page 1 gives currentPage 2.
     */
    private int currentPage = START_PAGE;
    private TextView tvCount;
    /**
     * Total reported by the last first-page result, lowered by one per delete broadcast; zero
     * blanks the count label and makes onResume refresh again.
     */
    private int total;

    @Override
    public Object layout() {
        return R.layout.activity_myalbum;
    }

    @Override
    public void initParams() {
        // Removes a deleted album from the list and updates the count
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Item ids are compared through String.valueOf, so the extra must match that text
                // form; the loop breaks at the first match, so a duplicated id removes one item
                // only.
                String id = intent.getStringExtra("ID");
                if(!TextUtils.isEmpty(id) && albumAdapter != null && !albumAdapter.getDataList().isEmpty()){

                    for(int i = 0; i < albumAdapter.getDataList().size(); i++){
                        if(TextUtils.equals(id, String.valueOf(albumAdapter.getDataList().get(i).getId()))){
                            albumAdapter.remove(i);

                            // The total is lowered only while the label exists; e.g. total 1
                            // becomes 0 and the label is emptied.
                            if(tvCount != null) {
                                total -= 1;
                                tvCount.setText(total == 0 ? "" : String.format("%d个", total));
                            }
                            break;
                        }
                    }
                }
            }
        }, ".album.delete");

        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication()))
                .get(GalleryViewModel.class);

        viewModel.getAlbumListObservable().observe(this, albumList -> {
            // A first-page result replaces the list and resets the count; any later page is
            // appended below.
            if(currentPage == START_PAGE){
                total = albumList.getTotal();
                tvCount.setText(total == 0 ? "" : String.format("%d个", total));
                // An empty result hides the list and the make button, shows the empty view and
                // ends the refresh without touching paging state.
                if(albumList.getTotal() <= 0){
                    rvList.setVisibility(View.GONE);
                    ivMakeAlbum.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    srl.finishRefresh();
                }else{
                    llEmpty.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    ivMakeAlbum.setVisibility(View.VISIBLE);
                    albumAdapter.setDataList(albumList.getList());
                    // Example: total 8 with 8 returned ends with no more data; total 25 with 10
                    // returned ends normally and moves to page 2.
                    if(albumAdapter.getDataList().size() >= albumList.getTotal()){
                        srl.finishRefreshWithNoMoreData();
                    }else{
                        srl.finishRefresh();
                        currentPage ++;
                    }
                }
            }else{
                // Example: 10 shown, page 2 adds 10 of total 25, so 20 < 25 and currentPage
                // becomes 3; the page that reaches 25 closes load-more.
                albumAdapter.addAll(albumList.getList());
                if(albumAdapter.getDataList().size() >= albumList.getTotal()){
                    srl.finishLoadMoreWithNoMoreData();
                }else{
                    srl.finishLoadMore();
                    currentPage ++;
                }
            }
        });
    }

    /**
     * Nothing is requested here; the first page comes from the autoRefresh in onResume, since
     * total starts at zero.
     */
    @Override
    public void loadData() { }

    /**
     * Builds the title-bar count label: 15sp, centered, without extra font padding, so it lines up
     * with the other title views.
     */
    private static TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().setTitle("我的影集");
        getTitleBarHelper().hideTitleBack();
        // The default back arrow is hidden and replaced by this inflated view; both it and the
        // count label go back on click.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_back, null);
        getTitleBarHelper().addView(view, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvCount = createTextView(mContext, "");
        getTitleBarHelper().addView(tvCount, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivMakeAlbum = findViewById(R.id.iv_make_album);
        ivMakeAlbum.setOnClickListener(this);
        findViewById(R.id.iv_create_album).setOnClickListener(this);
        llEmpty = findViewById(R.id.ll_empty);
        srl = findViewById(R.id.srl);
        rvList = findViewById(R.id.rv_list);
        albumAdapter = new AlbumAdapter(mContext);
        albumAdapter.setOnItemClickListener((v, position) -> {
            MobAgentUtils.addAgent(mContext, "xqd_gallery_view");
            // The three query parameters are appended to the item's jump URL; if parsing or
            // building throws, url keeps the unmodified jumpUrl and the finally block still
            // navigates with it.
            String jumpUrl = albumAdapter.getDataList().get(position).getJumpUrl();
            String url = jumpUrl;
            try {
                Uri uri = Uri.parse(jumpUrl);
                url = uri.buildUpon().appendQueryParameter("show_same", "0")
                        .appendQueryParameter("show_share", "1")
                        .appendQueryParameter("show_del", "1").build().toString();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(mContext);
            }
        });
        rvList.setAdapter(albumAdapter);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting the page makes the observer treat the answer as a fresh first page.
                currentPage = START_PAGE;
                viewModel.getAlbumList(mContext, UserConfig.getInstance().getUid(), currentPage);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more reuses currentPage, which the observer has already moved past the last
                // loaded page.
                viewModel.getAlbumList(mContext, UserConfig.getInstance().getUid(), currentPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_make_album || id == R.id.iv_create_album) {
            ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whenever the list is empty, which covers the first display and returning after
        // the last album was removed; the null check guards a resume before the views are bound.
        if(total == 0 && srl != null){
            srl.autoRefresh();
        }
    }
}
