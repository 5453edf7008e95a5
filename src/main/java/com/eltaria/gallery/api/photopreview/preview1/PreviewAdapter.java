/*
 * Fragment pager adapter for the preview. Its pages come from a PreviewVpFactory holding the bean
 * list, a type and a lock value. Removing a page drops the stored fragment and the factory's
 * entry, then refreshes the pager.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class PreviewAdapter extends VpStateFragmentAdapter {

    private final int type;
    private final Context context;
    private int lock;

    /**
     * Passes lock 0 to the factory and leaves the lock field at 0, which setDatas then reuses.
     */
    public PreviewAdapter(Context context, FragmentManager fm, List<PreviewBean> datas, int type) {
        super(fm, new PreviewVpFactory(context, datas, type, 0));
        this.context = context;
        this.type = type;
    }

    public void remove(int position) {
        removeFragment(position);
        ((PreviewVpFactory) vpFactory).remove(position);
        notifyDataSetChanged();
    }

    public void setDatas(List<PreviewBean> data){
        // Swaps in a new factory for the new list, keeping this adapter's type and lock.
        setVpFactory(new PreviewVpFactory(this.context, data, type, lock));
    }

    public PreviewAdapter(Context context, FragmentManager fm, List<PreviewBean> datas, int type,int lock) {
        super(fm, new PreviewVpFactory(context, datas, type,lock));
        this.context = context;
        this.type = type;
        this.lock = lock;
    }
}
