/*
 * Shows the phone's photo folders as a two-column grid of albums after the storage read permission
 * is granted. initViews builds the grid and its click handling, then loadData asks for the
 * permission and runs GatherFolderTask. When the scan finishes, the loading spinner is hidden and
 * the folder list goes to an optional ScanListener, which onActivityCreated looks up on the parent
 * fragment or the host activity. The grid then shows the folders, or an empty view when none come
 * back. The bottom padding comes from newInstance arguments through initParams and is applied in
 * initViews.
 */
package com.eltaria.gallery.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.base.BaseFragment;
import com.cyteno.perm.PermManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.GatherAdapter;
import com.eltaria.gallery.ui.GatherChooseActivity;
import com.eltaria.util.AppToast;

import app.media.scan.ScanCallback;
import app.album.scan.GatherFolderTask;
import app.album.callback.ItemClickListener;
import com.cyteno.perm.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间相册
 */
public class TimePhotoFragment extends BaseFragment {
    /**
     * Stored by initParams before initViews applies it, so it must be set before the view is
     * built.
     */
    private int bottomPadding;
    private View mFlContent;
    private RecyclerView mRv;
    private GatherAdapter gatherAdapter;
    private View llEmpty;
    private View loadView;
    private View ivProgress;
    /**
     * Gets every scan result, including null or empty lists, before the grid is updated.
     */
    private ScanListener scanListener;

    /**
     * Finishes the host activity only if the fragment is still attached to one.
     */
    private void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The Bundle is attached with setArguments, so initParams reads bottomPadding from it.
     */
    public static TimePhotoFragment newInstance(int bottomPadding) {
        TimePhotoFragment fragment = new TimePhotoFragment();
        Bundle args = new Bundle();
        args.putInt("BottomPadding", bottomPadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bottomPadding = bundle.getInt("BottomPadding");
        }
        return false;
    }

    @Override
    public void initViews(View root) {
        llEmpty = root.findViewById(R.id.ll_empty);
        loadView = root.findViewById(R.id.loading);
        ivProgress = loadView.findViewById(R.id.iv_progress);
        mFlContent = root.findViewById(R.id.fl_content);
        // Must come after mFlContent is looked up, because setBottomPadding pads that view.
        setBottomPadding(bottomPadding);
        mRv = root.findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gatherAdapter = new GatherAdapter(getContext());
        mRv.setAdapter(gatherAdapter);
        gatherAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlbumFolder albumFolder = gatherAdapter.getDataList().get(position);
                // Returns early for the null entry that loadData appends when there are fewer than
                // four folders.
                if (albumFolder == null)
                    return;
                // Passes the folder's file count to MobAgentUtils as a string, for example "12"
                // for a folder of twelve files.
                MobAgentUtils.addAgent(getContext(), 3, "local_time_album", new Pair<>("album_num",
                        albumFolder.getAlbumFiles().size() + ""));
                GatherChooseActivity.startSelf(
                        getContext(),
                        (ArrayList) gatherAdapter.getDataList().get(position).getAlbumFiles(),
                        null,
                        gatherAdapter.getDataList().get(position).getName());
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_time_photo_layout;
    }

    @Override
    public void loadData() {
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean isGrant, String permission) {
                if (!isGrant) {
                    AppToast.showShortText(mContext, permission);
                } else {
                    // The rotation runs until scanComplete or onDestroyView clears it.
                    ivProgress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_linear));
                    new GatherFolderTask(mContext, new ScanCallback<List<AlbumFolder>>() {
                        @Override
                        public void scanComplete(List<AlbumFolder> list) {
                            ivProgress.clearAnimation();
                            loadView.setVisibility(View.GONE);
                            // The listener is notified before the empty check, so it also sees
                            // null or empty results.
                            if (scanListener != null) {
                                scanListener.onComplete(list);
                            }
                            if (list == null || list.size() == 0) {
                                mRv.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                // Saves the last-modified date of the first file in the first
                                // folder, which requires that folder to hold at least one file.
                                APPSharedUtils.setNewGatherLastDateTaken(mContext, list.get(0).getAlbumFiles().get(0).getDateLastModify());
                                llEmpty.setVisibility(View.GONE);
                                mRv.setVisibility(View.VISIBLE);
                                gatherAdapter.setDataList(list);
                                // With three folders, for example, a null entry is added at index
                                // 3, so the adapter holds four items.
                                if (list.size() < 4) {
                                    gatherAdapter.add(list.size(), null);
                                }
                            }
                        }
                    }).execute();
                }
            }
        }, getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A parent fragment that implements ScanListener is preferred, and the activity is checked
        // only when the parent does not implement it.
        if (getParentFragment() instanceof ScanListener) {
            scanListener = (ScanListener) getParentFragment();
        }
        if (scanListener == null) {
            if (getActivity() instanceof ScanListener) {
                scanListener = (ScanListener) getActivity();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the spinner's animation before the view is torn down, in case the scan has not
        // finished.
        ivProgress.clearAnimation();
        super.onDestroyView();
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        // Only a positive value replaces the bottom padding, and the other three sides keep their
        // layout values; zero or less is stored but leaves the layout's padding unchanged.
        if (bottomPadding > 0)
            mFlContent.setPadding(mFlContent.getPaddingLeft(), mFlContent.getPaddingTop(), mFlContent.getPaddingRight(), bottomPadding);
    }
}
