/*
 * Lets the user pick one signature picture from a four-column grid and reports the chosen picture
 * string to a HealthInterface callback. newInstance stores the picture list in the arguments and
 * the callback in a static field shared by all instances, initParams reads the list back, and
 * initViews shows it. defaultRandomIndex carries the choice between taps and resumes, and onResume
 * sets a random default on the first resume and re-reports the current choice each time.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.adapter.HealthSignMaterialAdapter;
import com.eltaria.found.interfaces.HealthInterface;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Random;

public class HealthSignMaterialFragment extends BaseFragment {

    /**
     * Static, so the callback from the most recent newInstance call is the one every instance
     * uses.
     */
    private static HealthInterface healthInterface;
    private RecyclerView recyclerView;
    private ArrayList<String> healthPics;
    private HealthSignMaterialAdapter healthSignMaterialAdapter;

    /**
     * Stays -1 until a picture is chosen, either by a tap or by the random default.
     */
    private int defaultRandomIndex = -1;

    public HealthSignMaterialFragment() {
        // Required empty public constructor
    }


    public static HealthSignMaterialFragment newInstance(ArrayList<String> healthPics, HealthInterface healthInterface) {
        Bundle args = new Bundle();
        HealthSignMaterialFragment.healthInterface = healthInterface;
        args.putStringArrayList("pics",healthPics);
        HealthSignMaterialFragment fragment = new HealthSignMaterialFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void initParams() {
        super.initParams();
        // Relies on the "pics" key written by newInstance.
        healthPics = getArguments().getStringArrayList("pics");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        healthSignMaterialAdapter = new HealthSignMaterialAdapter(mContext);
        recyclerView.setAdapter(healthSignMaterialAdapter);
        healthSignMaterialAdapter.setDataList(healthPics);
        healthSignMaterialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a callback a tap changes neither the highlight nor the stored choice.
                if(healthInterface != null){
                    healthSignMaterialAdapter.setSelected(position);
                    defaultRandomIndex = position;
                    String pic = healthSignMaterialAdapter.getDataList().get(position);
                    healthInterface.updateHealthSing(pic);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_health_sign_material;
    }

    /**
     * Nothing to load here; the pictures arrive through the arguments.
     */
    @Override
    public void loadData() {


    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 初始化要加载一张默认签名图片
         */
        if(healthPics.size() > 0){
            // Picks a random default only the first time, for example index 0 to 4 for five
            // pictures; later resumes keep the current choice.
            if(defaultRandomIndex < 0){
                defaultRandomIndex = new Random().nextInt(healthPics.size());
            }
            // The choice is highlighted even with no callback; with one it is also reported, so
            // every resume sends the current picture again.
            healthSignMaterialAdapter.setSelected(defaultRandomIndex);
            if(healthInterface != null){
                healthSignMaterialAdapter.setSelected(defaultRandomIndex);
                String pic = healthSignMaterialAdapter.getDataList().get(defaultRandomIndex);
                healthInterface.updateHealthSing(pic);

            }
        }
    }
}
