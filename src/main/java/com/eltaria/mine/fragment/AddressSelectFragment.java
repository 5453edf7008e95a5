/*
 * Shows a drill-down address picker. Province data is parsed from JSON off the main thread,
 * sorted, and put into the adapter. Each tap on a province, city or county replaces the list with
 * that entry's children and records the choice in a field exposed by a getter. A tap on a town
 * marks it selected and reports both the previous and new town names to the host activity. A side
 * letter bar scrolls the list to the first row for the chosen letter, and the load callback relies
 * on the adapter created in initViews.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.mine.activity.AddressSelectActivity;
import com.eltaria.mine.adapter.AddressSelectAdapter;
import com.eltaria.mine.entity.CityAddressEntity;
import com.eltaria.mine.entity.CountyAddressEntity;
import com.eltaria.mine.entity.ProvinceAddressEntity;
import com.eltaria.mine.entity.TownAddressEntity;
import com.eltaria.mine.utils.AddressUtil;
import com.eltaria.mine.utils.JsonUitl;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.widget.azlist.AZWaveSideBarView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressSelectFragment extends BaseFragment {
    AZWaveSideBarView mBarList;
    RecyclerView recyclerView;
    AddressSelectAdapter adapter;

    /**
     * Each field is overwritten only by a tap at its own level, so an earlier lower-level choice
     * stays until that level is chosen again.
     */
    private ProvinceAddressEntity provinceEntity;
    private CityAddressEntity cityEntity;
    private CountyAddressEntity countyEntity;
    private TownAddressEntity townEntity;
    public static AddressSelectFragment newInstance() {
        Bundle args = new Bundle();
        // The arguments Bundle is empty; no state is passed in.
        AddressSelectFragment fragment = new AddressSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CityAddressEntity getCityEntity() {
        return cityEntity;
    }

    public CountyAddressEntity getCountyEntity() {
        return countyEntity;
    }

    public ProvinceAddressEntity getProvinceEntity() {
        return provinceEntity;
    }

    public TownAddressEntity getTownEntity() {
        return townEntity;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        mBarList = view.findViewById(R.id.az_list);
        adapter = new AddressSelectAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The runtime type of the tapped element decides the level, tested in order
                // province, city, county, town.
                Object object = adapter.getDatas()[position];
                if(object instanceof ProvinceAddressEntity){
                    ProvinceAddressEntity entity = (ProvinceAddressEntity) object;
                    provinceEntity = entity;
                    // The list now shows this province's cities, so the next tap lands in the city
                    // branch.
                    adapter.setDatas(entity.getCitys().toArray());
                    // The title is refreshed only when the host is an AddressSelectActivity; any
                    // other host just gets the list change.
                    if(getActivity() instanceof AddressSelectActivity){
                        ((AddressSelectActivity) getActivity()).refreshAddressTitle(entity.getName());
                    }
                }else if(object instanceof CityAddressEntity){
                    CityAddressEntity entity = (CityAddressEntity) object;
                    cityEntity = entity;
                    adapter.setDatas(entity.getCounty().toArray());
                    if(getActivity() instanceof AddressSelectActivity){
                        ((AddressSelectActivity) getActivity()).refreshAddressTitle(entity.getName());
                    }
                }else if(object instanceof CountyAddressEntity){
                    CountyAddressEntity entity = (CountyAddressEntity) object;
                    countyEntity = entity;
                    adapter.setDatas(entity.getTown().toArray());
                    if(getActivity() instanceof AddressSelectActivity){
                        ((AddressSelectActivity) getActivity()).refreshAddressTitle(entity.getName());
                    }
                }else if(object instanceof TownAddressEntity){
                    TownAddressEntity entity = (TownAddressEntity) object;
                    // Towns are the last level, so the list is not replaced; the row is marked by
                    // its adcode and the user can tap another town.
                    adapter.setSelect(entity.getAdcode());
                    if(getActivity() instanceof AddressSelectActivity){
                        ((AddressSelectActivity) getActivity()).refreshAddressTitle(townEntity!=null?townEntity.getName():"",entity.getName());
                    }
                    // Assigned after the title call so that call still sees the previous town.
                    townEntity = entity;
                }
            }
        });
        mBarList.setOnLetterChangeListener((letter) ->{
            // A result of -1 means no row matches the letter, and nothing scrolls.
            int position = adapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                // An offset of 0 puts the row at the top; other layout managers only bring it into
                // view.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_address_select;
    }

    @Override
    public void loadData() {
        // The dialog is cancelled in both the success and error callbacks, so it does not stay up
        // after either outcome.
        ProgressDialog.show(mContext,false,"请等待...");
        Observable.just("")
                .map((s) ->{
                    List<ProvinceAddressEntity> list = JsonUitl.stringToList(new AddressUtil().getJSON(mContext),ProvinceAddressEntity.class);
                    Collections.sort(list, new Comparator<ProvinceAddressEntity>() {
                        @Override
                        public int compare(ProvinceAddressEntity o1, ProvinceAddressEntity o2) {
                            // Sorts ascending by the natural order of getPre's value.
                            return o1.getPre().compareTo(o2.getPre());
                        }
                    });
                    return list;
                })
                .subscribeOn(Schedulers.io())//指定被观察者在io线程执行
                .observeOn(AndroidSchedulers.mainThread())//指定观察者在主线程执行
                .subscribe((list) ->{
                    ProgressDialog.cancel();
                    // Runs on the main thread, so the adapter is updated there.
                    adapter.setDatas(list.toArray());
                }, (throwable) ->{
                    // On failure only the dialog is closed; the throwable is ignored and the
                    // adapter keeps its current data.
                    ProgressDialog.cancel();
                });
    }
}
