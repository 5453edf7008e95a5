/*
 * Shows a bottom dialog where the user picks one live tag from a three-column grid and hands the
 * choice back on close. newInstance stores the tag data and the preselected id in the arguments;
 * onCreateDialog reads them back, builds the dialog and, through initView, fills LiveTagAdapter
 * and marks the tag whose id matches. Tapping a tag replaces the single selection, and closeTv
 * passes the selected tag, or null, to the OnDialogListener before dismissing.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.LiveBeforeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveTagSetDialog extends DialogFragment {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateDialog, so it is ready
     * when the dialog and adapter are built.
     */
    private Context mContext;
    private LiveBeforeBean liveBeforeBean;
    /**
     * Id of the tag to preselect; stays 0 when no arguments were supplied.
     */
    private int selectId;

    private RecyclerView rvList;
    private LiveTagAdapter adapter;
    private OnDialogListener listener;

    private void initView(View view) {
        rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new LiveTagAdapter(mContext);
        rvList.setAdapter(adapter);

        if (liveBeforeBean != null) {
            // A null or empty tag list leaves the grid empty and nothing selected.
            if (liveBeforeBean.tagList != null && liveBeforeBean.tagList.size() > 0) {
                for (LiveBeforeBean.TagListBean tagListBean : liveBeforeBean.tagList) {
                    // Only the first tag with a matching id is selected; if none matches, the
                    // selection starts empty. It is set before the data list is handed over, as
                    // setSelectList does not refresh the list itself.
                    if (tagListBean.id == selectId) {
                        List<LiveBeforeBean.TagListBean> list = new ArrayList<>();
                        list.add(tagListBean);
                        adapter.setSelectList(list);
                        break;
                    }
                }
                adapter.setDataList(liveBeforeBean.tagList);
            }
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LiveBeforeBean.TagListBean item = adapter.getDataList().get(position);
                // Tapping a tag that is already selected does nothing, so a tag can be replaced
                // but never deselected.
                adapter.setSelectData(item);
            }
        });
    }


    /**
     * Use this factory rather than the constructor, since onCreateDialog reads its values only
     * from the arguments Bundle; LiveBeforeBean goes in as a Serializable.
     */
    public static LiveTagSetDialog newInstance(LiveBeforeBean liveBeforeBean, int selectId) {
        LiveTagSetDialog dialog = new LiveTagSetDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", liveBeforeBean);
        bundle.putInt("selectId", selectId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface OnDialogListener {
        void onSelectLiveTag(LiveBeforeBean.TagListBean data);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveBeforeBean = (LiveBeforeBean) bundle.getSerializable("data");
            selectId = bundle.getInt("selectId");
        }
        // Outside touches and the back key are turned off below, leaving closeTv's handler as the
        // way shown here to close the dialog and reach the listener.
        Dialog dialog = ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_live_tag_set)
                .viewFetcher((view, dismissController) -> initView(view))
                .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View view) {
                        if (listener != null) {
                            List<LiveBeforeBean.TagListBean> selectList = adapter.getSelectList();
                            // The selection holds at most one tag, so its first entry is the
                            // choice; null means nothing was picked.
                            listener.onSelectLiveTag(selectList.size() > 0 ? selectList.get(0) : null);
                        }
                        dismiss();
                    }
                })
                .outsideTouchable(false)
                .backCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public class LiveTagAdapter extends ListBaseAdapter<LiveBeforeBean.TagListBean> {

        /**
         * Holds zero or one tag; setSelectList may swap in the caller's list, which setSelectData
         * then clears and refills in place.
         */
        private List<LiveBeforeBean.TagListBean> selectList = new ArrayList<>();

        public LiveTagAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_adapter_live_tag;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            LiveBeforeBean.TagListBean item = this.getDataList().get(position);

            LinearLayout rootLl = (LinearLayout) holder.getView(R.id.rootLl);
            ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
            ImageView liveTagIv = (ImageView) holder.getView(R.id.liveTagIv);
            GlideUtil.loadIcon(mContext, item.img, liveTagIv);

            // contains relies on TagListBean's equals; the preselected tag is taken straight from
            // tagList, so it matches even by identity.
            selectIv.setSelected(selectList.contains(item));

            // Aligns each cell by its grid column: position 4 gives 4 % 3 = 1, the middle column,
            // so it is centred; column 0 hugs the left and column 2 the right.
            switch (position % 3) {
                case 0:
                    rootLl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case 2:
                    rootLl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    break;
                default:
                    rootLl.setGravity(Gravity.CENTER);
                    break;
            }

            // Each tag image is sized from the item's own width and height before its icon loads.
            ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
            layoutParams.width = item.getWidth();
            layoutParams.height = item.getHeight();
            liveTagIv.setLayoutParams(layoutParams);
            GlideUtil.loadIcon(mContext, item.img, liveTagIv);
        }

        public List<LiveBeforeBean.TagListBean> getSelectList() {
            return selectList;
        }

        public void setSelectList(List<LiveBeforeBean.TagListBean> selectList) {
            this.selectList = selectList;
        }

        public void setSelectData(LiveBeforeBean.TagListBean data) {
            if (selectList.contains(data)) return;
            selectList.clear();
            selectList.add(data);
            // Rebinds every row so the previous selection's indicator clears and the new one
            // shows.
            notifyDataSetChanged();
        }
    }
}
