/*
 * Shows and changes a stored community-recommendation setting. init reads the stored flag into the
 * selected state of an icon, then hides the view whether the flag is on or off; it logs an
 * exposure event only when the flag is off. Tapping the icon sends the flipped flag to the server.
 * On success the flag is stored, the icon is updated, the view is hidden and the callback runs.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryRecommendOffView extends ConstraintLayout{
    ImageView offDiscoveryIv;
    /**
     * Set by init and used by the request and its error toast. The click listener that triggers
     * the request is also installed in init, so init always runs before the request.
     */
    Context mContext;
    /**
     * Must be set before init to receive the call that init makes right away.
     */
    OpenDiscoveryRecommendSucceededListener callback;

    public DiscoveryRecommendOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    private void setCommunityRecommend(){
        final Map<String, String> params = new HashMap<>();
        int commuity = SpManager.getUserInstance().getInt(SpContants.COMMUNITY_RECOMMEND_SET);
        // Flips the stored flag: a stored 1 sends "0", and a stored 0 or negative value sends "1".
        if(commuity>0){
            params.put("isCommunityRecommend","0");
        }else{
            params.put("isCommunityRecommend","1");
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfo(params).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String string) throws Exception {
                // The stored flag changes only after the server accepts it, so a failed request
                // leaves both the preference and the icon as they were. For example, sending "0"
                // stores 0 and clears the icon's selection.
                SpManager.getUserInstance()
                        .putInt(SpContants.COMMUNITY_RECOMMEND_SET,Integer.parseInt(params.get("isCommunityRecommend")));
                offDiscoveryIv.setSelected(Integer.parseInt(params.get("isCommunityRecommend"))>0);
                setVisibility(GONE);
                if(callback!=null){
                    callback.openSuccessCallback();
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Toasts only for positive codes and returns that same test to the base consumer.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        });
    }
    public void init(Context context){
        mContext=context;
        offDiscoveryIv=findViewById(R.id.offDiscoveryIv);
        int communityRecommendSet =SpManager.getUserInstance().getInt(SpContants.COMMUNITY_RECOMMEND_SET);
        offDiscoveryIv.setSelected(communityRecommendSet>0);
        if(offDiscoveryIv.isSelected()){
            setVisibility(GONE);
        }else{
            setVisibility(GONE);
            MobAgentUtils.addAgent(context,"xqd_community_recommend_exposure");
        }
        // Calls back on every init, whether the setting is on or off.
        if(callback!=null){
            callback.openSuccessCallback();
        }
        offDiscoveryIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context,"xqd_community_recommend_open");
                setCommunityRecommend();
            }
        });
    }

    public void setCallback(OpenDiscoveryRecommendSucceededListener callback){
        this.callback=callback;
    }
    public interface OpenDiscoveryRecommendSucceededListener{
        void openSuccessCallback();
    }
}
