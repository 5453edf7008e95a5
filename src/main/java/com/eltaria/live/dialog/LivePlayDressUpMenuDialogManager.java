/*
 * Builds bottom-anchored menu dialogs that show a four-column grid of items. The two public show
 * methods each build a list of beans with fixed ids, labels and icons, then hand it with a title
 * to showDialog. showDialog inflates the layout, binds the list to an adapter, and on a tap passes
 * the chosen bean to the caller's listener before closing the dialog. The shared instance has no
 * fields, so calls from different screens share no state.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.live.adapter.LivePlayDressUpMenuAdapter;
import com.eltaria.live.bean.LivePlayDressUpMenuBean;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LivePlayDressUpMenuDialogManager {

    /**
     * Returns the one instance created when the class loads; since the class keeps no state,
     * callers can use it from any screen.
     */
    public static LivePlayDressUpMenuDialogManager getInstance() {
        return instance;
    }

    public final static LivePlayDressUpMenuDialogManager instance = new LivePlayDressUpMenuDialogManager();


    /**
     * Setup runs inside the view fetcher, after the layout is inflated, so the lookups of titleTv
     * and recyclerView find real views; an empty list yields a dialog with only its title.
     */
    private void showDialog(final Context context, final String dialogTitle, final List<LivePlayDressUpMenuBean> list, final OnMenuClickListener listener) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_live_play_dress_up_menu)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, final DismissController controller) {
                        TextView titleTv = root.findViewById(R.id.titleTv);
                        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
                        // Four columns per row, so the six-item decor menu lays out as a row of
                        // four and a row of two.
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                        final LivePlayDressUpMenuAdapter menuAdapter = new LivePlayDressUpMenuAdapter(context);
                        recyclerView.setAdapter(menuAdapter);
                        titleTv.setText(dialogTitle);

                        // The tapped bean is looked up by position in the adapter's current data,
                        // which is the list set at the end of this fetcher.
                        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A null listener is allowed: the tap is ignored, but the dialog
                                // still closes.
                                if (listener != null)
                                    listener.onMenuClick(menuAdapter.getDataList().get(position));
                                controller.dismissDialog();
                            }
                        });

                        menuAdapter.setDataList(list);
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .width(1f)
                .show();
    }

    /**
     * Ids 1 to 3 are how the listener tells these entries apart.
     */
    public void showPlayMenuDialog(Context context, OnMenuClickListener listener) {
        List<LivePlayDressUpMenuBean> list = new ArrayList<>();
        list.add(new LivePlayDressUpMenuBean(1, "节目单", R.mipmap.menu_live_program_list));
        list.add(new LivePlayDressUpMenuBean(2, "福袋抽奖", R.mipmap.menu_live_lucky_bag));
        list.add(new LivePlayDressUpMenuBean(3, "心愿单", R.mipmap.menu_live_wish_list));
        showDialog(context, "玩法", list, listener);
    }

    /**
     * A meunType of 0 gives six items (ids 10 to 15), 1 gives ids 15 and 16, and 1000 gives id 15
     * alone; any other value leaves the list empty but still shows the dialog. Id 15 appears in
     * every non-empty set.
     */
    public void showDecorMenuDialog(Context context, int meunType, OnMenuClickListener listener) {
        List<LivePlayDressUpMenuBean> list = new ArrayList<>();
        if (meunType == 0) {
            list.add(new LivePlayDressUpMenuBean(10, "美妆", R.mipmap.menu_live_makeup));
            list.add(new LivePlayDressUpMenuBean(11, "美颜", R.mipmap.menu_live_beauty));
            list.add(new LivePlayDressUpMenuBean(12, "美化", R.mipmap.menu_live_beautify));
            list.add(new LivePlayDressUpMenuBean(13, "道具", R.mipmap.menu_live_prop));
            list.add(new LivePlayDressUpMenuBean(14, "特效", R.mipmap.menu_live_effect));
            list.add(new LivePlayDressUpMenuBean(15, "装扮商城", R.mipmap.menu_live_decoration));
        } else if (meunType == 1) {
            list.add(new LivePlayDressUpMenuBean(15, "装扮商城", R.mipmap.menu_live_decoration));
            list.add(new LivePlayDressUpMenuBean(16, "换背景", R.mipmap.menu_live_change_bg));
        } else if (meunType == 1000) {
            list.add(new LivePlayDressUpMenuBean(15, "装扮商城", R.mipmap.menu_live_decoration));
        }
        showDialog(context, "装扮", list, listener);
    }

    /**
     * Called with the bean of the tapped item, before the dialog is dismissed.
     */
    public interface OnMenuClickListener {
        void onMenuClick(LivePlayDressUpMenuBean bean);
    }
}
