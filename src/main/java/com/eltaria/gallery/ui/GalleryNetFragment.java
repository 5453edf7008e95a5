/*
 * Shows a paged three-column grid of network gallery items in which the user picks files, and
 * reports selection changes to a parent fragment or activity. newInstance stores the options in
 * arguments and the chosen list in a static field; initParams reads the options, initViews builds
 * the adapters, and loadData creates the view model and asks for page 1. Each page the view model
 * publishes is appended, and the page counter moves on. Scrolling to the end requests the next
 * page until the total is reached.
 */
package com.eltaria.gallery.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.scan.ui.OnSelectedChangedListener;
import com.eltaria.bean.AlbumFile;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.GalleryNetAdapter;
import com.eltaria.gallery.adapter.RefreshFlagListener;
import com.eltaria.gallery.bean.PicList;
import com.eltaria.gallery.viewmodel.GalleryViewModel;

import java.util.ArrayList;

public class GalleryNetFragment extends BaseFragment {
    private GalleryNetAdapter galleryNetAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private OnSelectedChangedListener onSelectedChangedListener;
    private LRecyclerView rvFiles;
    private int maxCount;
    /**
     * Static, so the list handed to newInstance is shared by every instance and outlives any one
     * fragment; onDestroy sets it to null unless the activity is changing configuration, so a later
     * instance created without a list starts with null.
     */
    private static ArrayList<AlbumFile> selectedList = new ArrayList<>();
    private int currentPage = 1;
    private boolean supportVideo = true;
    private GalleryViewModel viewModel;

    /**
     * A null list leaves the static selection as it is, so the new fragment shares whatever list
     * an earlier call set.
     */
    public static Fragment newInstance(int maxCount, boolean supportVideo, ArrayList<AlbumFile> list) {
        if (list != null)
            selectedList = list;
        Fragment galleryNetFragment = new GalleryNetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MAX_COUNT", maxCount);
        bundle.putBoolean("SUPPORT_VIDEO", supportVideo);
        galleryNetFragment.setArguments(bundle);
        return galleryNetFragment;
    }

    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxCount = bundle.getInt("MAX_COUNT");
            supportVideo = bundle.getBoolean("SUPPORT_VIDEO", true);
        }
        return false;
    }

    @Override
    public void initViews(View view) {
        rvFiles = view.findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new GridLayoutManager(mContext, 3));
        galleryNetAdapter = new GalleryNetAdapter(mContext, maxCount, 0, supportVideo, true);
        galleryNetAdapter.setSelectedList(selectedList);
        // Inner adapter positions are mapped to the wrapper's positions before notifying, because
        // the wrapper may add rows of its own. The callback reads lRecyclerViewAdapter only when
        // it runs, so it relies on the wrapper assigned just below.
        galleryNetAdapter.setRefreshFlagListener(new RefreshFlagListener() {
            @Override
            public void refresh(int position, int size, String payload) {
                if (size == 1) {
                    lRecyclerViewAdapter.notifyItemChanged(lRecyclerViewAdapter.getAdapterPosition(false, position), payload);
                } else {
                    lRecyclerViewAdapter.notifyItemRangeChanged(lRecyclerViewAdapter.getAdapterPosition(false, position), size, payload);
                }
            }
        });
        lRecyclerViewAdapter = new LRecyclerViewAdapter(galleryNetAdapter);
        rvFiles.setAdapter(lRecyclerViewAdapter);
        rvFiles.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses viewModel, which loadData creates, so a load-more before loadData has run
                // would find it null.
                viewModel.getPicList(mContext,currentPage, false);
            }
        });
        // Only load-more paging is used, with no pull-to-refresh.
        rvFiles.setPullRefreshEnabled(false);
        rvFiles.setLoadMoreEnabled(true);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_gallery_net;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getActivity().getApplication()))
                .get(GalleryViewModel.class);
        viewModel.getPicListObservable().observe(this, new Observer<PicList>() {
            @Override
            public void onChanged(@Nullable PicList bean) {
                // A null result still falls through to refreshComplete, so the loading footer is
                // ended even when nothing arrived.
                if (bean != null) {
                    galleryNetAdapter.addAll(bean.getList());
                    currentPage++;
                    // Paging stops once the loaded count reaches the reported total: with 20 items
                    // a page and a total of 45, the third response gives 45 ≥ 45 and sets no-more.
                    if (galleryNetAdapter.getDataList().size() >= bean.getTotal()) {
                        rvFiles.setNoMore(true);
                    }
                }
                rvFiles.refreshComplete(20, galleryNetAdapter.getDataList().size());
            }
        });
        // The initial request passes true while load-more requests pass false.
        viewModel.getPicList(mContext,currentPage, true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A parent fragment wins over the activity as the listener, and nothing is attached if
        // neither implements the interface. This assumes initViews has already built
        // galleryNetAdapter.
        Object callbackSource = getParentFragment() != null ? getParentFragment() : getActivity();
        if (callbackSource instanceof OnSelectedChangedListener) {
            onSelectedChangedListener = (OnSelectedChangedListener) callbackSource;
            galleryNetAdapter.setOnSelectedChangedListener(onSelectedChangedListener);
        }
    }

    @Override
    public void onDestroy() {
        // The shared selection survives a configuration change and is dropped on a real destroy.
        if (selectedList != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            selectedList = null;
        }
        super.onDestroy();
    }

    public void refreshAll() {
        // The null check covers calls made before initViews has built the adapter.
        if (galleryNetAdapter != null) {
            galleryNetAdapter.notifyDataSetChanged();
        }
    }
}
