/*
 * Lets the user pick a phone country or region code from a server-supplied list and returns the
 * choice to the screen that started it. loadData fetches the list, sorts it with Chinese-locale
 * collation on getPre, and gives it to the adapter. initViews sets up a letter side bar that jumps
 * to the first row for a letter. It also sets up a row click that puts the row's name and tel into
 * the result Intent under "phoneName" and "tel", sets RESULT_OK and finishes.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.ChoicePhoneDistrictAdapter;
import com.eltaria.mine.entity.ChoicePhoneDistrictEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.azlist.AZWaveSideBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@Route(path = "/app/ChoicePhoneDistrictActivity")
public class ChoicePhoneDistrictActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private AZWaveSideBarView azList;
    private ChoicePhoneDistrictAdapter choicePhoneDistrictAdapter;

    @Override
    public void loadData() {
        getPhoneDistrData();
    }

    @Override
    public Object layout() {
        return R.layout.activity_choice_phone_district;
    }


    /**
     * Fetches on the io scheduler and handles the result on the main thread. The loading view is
     * hidden on both success and failure.
     */
    public void getPhoneDistrData() {
        IAppApi appApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        appApi.getPhoneList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<ChoicePhoneDistrictEntity>(mContext) {
            @Override
            public void onSuccess(List<ChoicePhoneDistrictEntity> choicePhoneDistrictEntities) throws Exception {
                getTitleBarHelper().hideLoadingView();
                // A null or empty response leaves the adapter as it was.
                if (choicePhoneDistrictEntities != null && choicePhoneDistrictEntities.size() > 0) {
                    // A Collator for Locale.CHINA orders strings by that locale's rules rather
                    // than by raw character code.
                    Collections.sort(choicePhoneDistrictEntities, (left, right) ->
                            Collator.getInstance(Locale.CHINA).compare(left.getPre(), right.getPre()));
                    choicePhoneDistrictAdapter.setDataList(choicePhoneDistrictEntities);

                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                getTitleBarHelper().hideLoadingView();
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                // Only positive error codes produce a toast. The boolean returned to
                // ThrowableConsumer reports whether the code was positive.
                return code > 0;
            }
        });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择国家和地区");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        azList = (AZWaveSideBarView) findViewById(R.id.az_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置RecyclerView的适配器
        choicePhoneDistrictAdapter = new ChoicePhoneDistrictAdapter(mContext);
        recyclerView.setAdapter(choicePhoneDistrictAdapter);
        azList.setOnLetterChangeListener(s -> {
            // A result of -1 means no row matches that letter, and the list does not move.
            int position = choicePhoneDistrictAdapter.getSortLettersFirstPosition(s);
            if (position != -1) {
                // An offset of 0 places the matched row at the very top. The fallback
                // scrollToPosition only brings the row into view.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(position);
                }

            }
        });
        choicePhoneDistrictAdapter.setmOnChoucePhoneItemClickListener(position -> {
            Intent intent = new Intent();
            // position indexes the adapter's sorted list, so the extras come from the row that was
            // tapped.
            intent.putExtra("phoneName",  choicePhoneDistrictAdapter.getDataList().get(position).getName());
            intent.putExtra("tel",  choicePhoneDistrictAdapter.getDataList().get(position).getTel());
            // The result is set before finish so the calling screen receives it in
            // onActivityResult.
            setResult(RESULT_OK,intent);
            finish();
        });
    }
}
