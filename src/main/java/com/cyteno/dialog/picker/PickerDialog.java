/*
 * Builds a dialog of linked wheel pickers keyed by view id. Each registered id has a listener that
 * fills that wheel's data list, a default selected item, and a list of dependent ids. When the
 * dialog view is fetched, each wheel is filled and bound, and selection is hooked so that picking
 * an item stores it in the shared selection map and makes each dependent wheel's listener refill
 * its list and rebind. The four SparseArrays share the view id as key and are populated together
 * by withDataBinderForId.
 */
package com.cyteno.dialog.picker;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.picker.wheel.OnItemSelectedListener;
import com.cyteno.dialog.picker.wheel.WheelAdapter;
import com.cyteno.dialog.picker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerDialog<D> extends FragDialog
{

    /**
     * The class argument only fixes the type parameter D and is otherwise unused.
     */
    public static <D> PBuilder<D> newBuilder(Context context,Class<D> cls)
    {
        return new PBuilder<>(context);
    }


    public static class PBuilder<D> extends FBuilder
    {

        private SparseArray<D> selectedByViewId=new SparseArray<>();//选中的对象

        private SparseArray<ArrayList<D>> dataListList=new SparseArray<>();//data列表

        private SparseArray<List<Integer>> releateIds=new SparseArray<>();//关联的view

        /**
         * The keys of this map decide which wheels create binds and which dependents can be
         * refreshed.
         */
        private SparseArray<SelectedChangedListener<D>> dataBinderByViewId=new SparseArray<>();

        public PBuilder(Context context)
        {
            with(context);
        }

        /**
         * Binds a fresh adapter copy of ds and moves the wheel to index, so the caller must pass
         * an index valid for ds, or 0.
         */
        private void bindData(WheelView wl,List<D> ds,int index)
        {
            WAdapter adapter=new WAdapter(ds);
            wl.setAdapter(adapter);
            wl.setCurrentItem(index);
        }

        /**
         * Registers one wheel; its data list starts empty and is filled only when the listener
         * runs. Registering the same viewId again replaces all four entries. Passing no related
         * ids gives an empty array, so the list is empty, not null.
         */
        public PBuilder<D> withDataBinderForId(int viewId, D defSelected, SelectedChangedListener<D> dataBinder, Integer... releateIds)
        {
            selectedByViewId.put(viewId,defSelected);
            this.releateIds.put(viewId,releateIds==null?new ArrayList<Integer>():Arrays.asList(releateIds));
            dataListList.put(viewId,new ArrayList<D>());
            dataBinderByViewId.put(viewId,dataBinder);
            return this;
        }

        @Override
        public FragDialog create()
        {
            // Runs once the dialog view exists; each registered id must name a WheelView inside v.
            viewFetcher(new OnViewFetcher()
            {
                @Override
                public void onFetcher(final View v, DismissController dc)
                {
                    // SparseArray iterates in ascending view-id order, so wheels are filled in
                    // that order, not in registration order.
                    for (int s=0;s<dataBinderByViewId.size();s++)
                    {
                        final int viewId=dataBinderByViewId.keyAt(s);
                        SelectedChangedListener<D> dataBinder=dataBinderByViewId.get(viewId);
                        final ArrayList<D> dataList=dataListList.get(viewId);
                        boolean result=dataBinder!=null&&dataList!=null;
                        // Ids registered with a null listener are skipped.
                        if(!result)continue;
                        // The listener fills dataList in place and may read other wheels'
                        // selections; its returned index is ignored here, and the stored default
                        // is located by equality instead.
                        dataBinder.onChanged(dataList,selectedByViewId);
                        D sltd=selectedByViewId.get(viewId);
                        //数据发生改变
                        WheelView wl = v.findViewById(viewId);
                        // Example: list [a,b,c] with default c starts at 2; a null default, or one
                        // not in the list (indexOf gives -1), starts at 0.
                        bindData(wl, dataList, sltd == null ? 0 : Math.max(dataList.indexOf(sltd), 0));
                        wl.setOnItemSelectedListener(new OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(int index)
                            {
                                //刷新关联数据
                                ArrayList<D> dataList1=dataListList.get(viewId);
                                // Stored before dependents are refreshed, so their listeners see
                                // the new pick in selectedByViewId.
                                selectedByViewId.put(viewId,dataList1.get(index));

                                List<Integer> releateViewIds=releateIds.get(viewId);
                                for(int s1=0;s1<releateViewIds.size();s1++)
                                {
                                    int releateId=releateViewIds.get(s1);
                                    // Related ids that were never registered are skipped.
                                    SelectedChangedListener<D> dataBinder=dataBinderByViewId.get(releateId);
                                    if(dataBinder!=null)
                                    {
                                        ArrayList<D> releateList=dataListList.get(releateId);
                                        // A negative index is clamped to 0. An empty list leaves
                                        // the linked wheel with no selection.
                                        int selectedIndex=dataBinder.onChanged(releateList,selectedByViewId);
                                        selectedIndex=Math.max(selectedIndex,0);
                                        D selectedValNew=releateList.isEmpty()?null:releateList.get(selectedIndex);
                                        // Storing the new selection, or null for an empty list,
                                        // lets later dependents in this loop see it.
                                        selectedByViewId.put(releateId,selectedValNew);
                                        bindData(v.findViewById(releateId), releateList, selectedIndex);
                                    }
                                }
                            }
                        });
                    }
                }
            });

            return super.create();
        }

    }

    /**
     * Implementations refill the given list in place. When a dependent is refreshed, a negative
     * returned index is clamped to 0.
     */
    public static interface SelectedChangedListener<D>
    {
        /**
         * 刷新列表，返回预计的选中位置
         */
        int onChanged(List<D> dataList, SparseArray<D> sltd);
    }

    public static class WAdapter<D> implements WheelAdapter<D>
    {

        private List<D> dataList=new ArrayList<>();

        /**
         * Copies the items, so later changes to the source list reach a wheel only after bindData
         * builds a new adapter; null or empty input gives an empty adapter.
         */
        public WAdapter(List<D> data)
        {
            if(data!=null&&!data.isEmpty())
            {
                dataList.addAll(data);
            }
        }

        @Override
        public D getItem(int i)
        {
            return dataList.get(i);
        }

        @Override
        public int getItemsCount()
        {
            return dataList.size();
        }

        @Override
        public int indexOf(D d)
        {
            return dataList.indexOf(d);
        }
    }

}
