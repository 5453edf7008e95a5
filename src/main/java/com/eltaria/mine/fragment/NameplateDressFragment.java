/*
 * Shows one type of nameplate, chosen by the type argument, in a two-column grid loaded from the
 * server for that type. initParams reads the type before loadData fetches the list. A tapped plate
 * is passed to the host's listener together with the type, and its position is remembered. The
 * host can then flag that remembered item through updateSelectedPlate or clear a plate's selection
 * through resetSelect.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.NameplateDressAdapter;
import com.eltaria.mine.entity.NameplateDressBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NameplateDressFragment extends BaseFragment {
    /**
     * These values are sent to fetchHomePlate and passed back to the listener as the plate type.
     */
    public   static  final  int  ACTIVITY_NAMEPLATE =0;//活动铭牌
   public  static  final  int   IDENTITY_NAMEPLATE =1;//身份铭牌
    private RecyclerView recyclerView;
    private NameplateDressAdapter nameplateDressAdapter;
    private OnNameplateSelectedListener listener;
   /**
    * initParams overwrites this default. If the argument is absent, Bundle.getInt yields 0, which
    * is ACTIVITY_NAMEPLATE and not this default.
    */
   private int  namePlateType= IDENTITY_NAMEPLATE; //默认身份铭牌
   /**
    * -1 means no tap has been recorded yet; updateSelectedPlate does nothing in that state.
    */
   private int  tempIndex =-1;

    public static NameplateDressFragment newInstance(int namePlateType) {
        NameplateDressFragment fragment = new NameplateDressFragment();
        Bundle args = new Bundle();
        args.putInt("namePlateType",namePlateType);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnNameplateSelectedListener {
        void onNameplateSelected(NameplateDressBean.PlateListBean data,int  type);

    }

    /**
     * Loads the plates for namePlateType. The adapter's data is replaced only when the response
     * has a non-empty list, so an empty result keeps whatever was already shown.
     */
    public void  fetchHomePlate(){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHomePlate(namePlateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NameplateDressBean>(mContext) {
                    @Override
                    public void onSuccess(NameplateDressBean  nameplateDressBean) throws Exception {
                       if(nameplateDressBean !=null){
                           if(!nameplateDressBean.getPlateList().isEmpty()){
                               nameplateDressAdapter.setDataList(nameplateDressBean.getPlateList());
                           }
                       }
                    }
                },new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {

                        // A positive error code shows the server's message and returns true; all
                        // other codes return false without a message.
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        namePlateType=getArguments().getInt("namePlateType");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView=rootView.findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));

        nameplateDressAdapter  =new NameplateDressAdapter(mContext);

        recyclerView.setAdapter(nameplateDressAdapter);
        nameplateDressAdapter.setOnItemClickListener(new NameplateDressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NameplateDressBean.PlateListBean data, int index) {
                // The tap position is recorded only when a listener is set, so without one
                // updateSelectedPlate has nothing to act on.
                if (listener != null) {
                    tempIndex=index;
                    listener.onNameplateSelected(data,namePlateType);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_nameplate_dress;
    }

    @Override
    public void loadData() {
        fetchHomePlate();
    }


    /**
     * Finds the plate through List.indexOf, which uses the bean's equals and falls back to
     * identity unless equals is overridden. A null bean, a missing adapter or a bean not in the
     * list is ignored. A match is deselected and only that row is redrawn.
     */
    public  void  resetSelect(NameplateDressBean.PlateListBean PlateListBean){
        if(nameplateDressAdapter!=null){
           if(PlateListBean!=null){
                   int   index =nameplateDressAdapter.getDataList().indexOf(PlateListBean);
                     if(index>-1){
                         NameplateDressBean.PlateListBean plateListBean   =nameplateDressAdapter.getDataList().get(index);
                         plateListBean.setSelected(false);
                         nameplateDressAdapter.notifyItemChanged(index);
                     }
           }
        }
    }






    public void setOnNameplateSelectedListener(OnNameplateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     *改变选择
     */
    public void updateSelectedPlate(int isPlate) {
      // Applies isPlate to the last tapped row only if that position is still inside the current
      // list. A later fetch may have shortened it: with tempIndex 5 and four items, nothing
      // changes.
      if(tempIndex!=-1){
          if(nameplateDressAdapter.getDataList().size()> tempIndex){
              nameplateDressAdapter.getDataList().get(tempIndex).setIsShow(isPlate);
              nameplateDressAdapter.notifyItemChanged(tempIndex);
          }
      }
    }
}
