/*
 * Bonus selector row on the publish page. Tapping it opens the bonus activity for a result, and
 * refresh switches between the empty prompt and a summary of the chosen bonus. init must run
 * before refresh or setVisibility, since both use the views it looks up.
 */
package com.eltaria.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mobagent.V8900Agent;

public class PublishSelectBonusView extends RelativeLayout {
    private  String TAG=PublishSelectBonusView.class.getSimpleName();

    private LinearLayout bonusSelectLl;
    private LinearLayout bonusInfoLl;
    private TextView goldNumTv;
    private TextView emptyTv;
    /**
     * Public fields keep the last values given to refresh and setVisibility so callers can read
     * the selection back.
     */
    public long totalGold;
    public int bid;
    public int bounsNum;
    public boolean isFreeBonus;
    public PublishSelectBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(){
        bonusSelectLl = (LinearLayout) findViewById(R.id.bonusSelectLl);
        bonusInfoLl = (LinearLayout) findViewById(R.id.bonusInfoLl);
        goldNumTv = (TextView) findViewById(R.id.goldNumTv);
        emptyTv = findViewById(R.id.emptyTv);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(),"xqd_release_moneyzrq_click");
                MobAgentUtils.addAgent(getContext(), V8900Agent.XQD_RELEASE_POPULARITY_CLICK);
                // The context is cast to Activity so the result comes back to the host's
                // onActivityResult with request code 1003; any other context type fails the cast.
                ARouter.getInstance().build("/app/DiscoverySendBonusActivity").navigation((Activity) getContext(), 1003);
            }
        });
    }

    public void refresh(long goldPrice, int id, int total) {
        this.totalGold = goldPrice;
        this.bid = id;
        this.bounsNum = total;

        // A price of zero or below counts as no bonus and brings back the selection prompt.
        if(goldPrice>0){
            bonusInfoLl.setVisibility(VISIBLE);
            bonusSelectLl.setVisibility(GONE);
            goldNumTv.setText("随机红包："+goldPrice+"金币");
        }else{
            bonusInfoLl.setVisibility(GONE);
            bonusSelectLl.setVisibility(VISIBLE);
        }
    }

    /**
     * Overload that also records isFreeBonus; the prompt text is the same whichever flag is
     * passed.
     */
    public void setVisibility(int v, boolean isFreeBonus) {
        super.setVisibility(v);
        this.isFreeBonus = isFreeBonus;

        emptyTv.setText("作品涨人气");
    }
}
