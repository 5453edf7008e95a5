/*
 * Shows the confirmation after the faces match and records certification status 1 in the user
 * preferences. When the user leaves, by the system back key or the on-screen back text, it closes
 * the matchmaking certification screens and reopens the matchmaking home with a refresh request.
 */
package com.eltaria.matchmaking;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/MatchMakingCertificationReviewActivity")
public class MatchMakingCertificationReviewActivity extends BaseActivity {
    private TextView certificationBackTv;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        TextView textView = (TextView) findViewById(R.id.certificationBackTv);
        this.certificationBackTv = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                MatchMakingCertificationReviewActivity.this.onBackClicked(view2);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_matchmaking_certification_review;
    }

    @Override
    public void loadData() {
        try {
            // A failed write is printed and ignored, so the screen still shows.
            SpManager.getUserInstance().putInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The on-screen back text goes through onBackPressed, so both exits run the same cleanup.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MobAgentUtils.addAgent(this.mContext, "xqd_certification_shzfh");
        // Screens are named by fully qualified class-name strings, which must be kept in step with
        // the class names.
        ActivityManager.getInstance().finish("com.eltaria.matchmaking.MatchMakingActivity");
        ActivityManager.getInstance().finish("com.eltaria.matchmaking.MatchMakingCertificationActivity");
        ActivityManager.getInstance().finish("com.eltaria.matchmaking.MatchMakingCertificationResultActivity");
        ActivityManager.getInstance().finish("com.eltaria.matchmaking.BlindDateDetailActivity");
        ActivityManager.getInstance().finish("com.eltaria.matchmaking.BlindDateEditActivity");
        // REFRESH asks the new matchmaking screen to
        // reload, and FinishNavigationCallback is handed this activity as the navigation callback.
        ARouter.getInstance().build("/app/MatchMakingActivity").withBoolean("REFRESH", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(this.mContext, new FinishNavigationCallback(this));
        // The default back handling runs last, after the other screens are closed and the new one
        // has been requested.
        super.onBackPressed();
    }
}
