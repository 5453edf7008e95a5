/*
 * Shows a block of identity tags for one user: an introduction line with a badge icon, plus
 * instructor, editor, judge and group-level rows, and two divider views. Call init(UserInfoBean)
 * after the layout is inflated. It binds every child view with findViewById, sets each row's
 * visibility from the bean, and decides whether the whole block is shown. It then starts
 * fetchGroupLevelByUser, which loads on the io scheduler and updates the group-level row and
 * bottom divider on the main thread. That response can make the block visible after init has
 * already hidden it.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.CertificationDetailsDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAuthenticationView extends ConstraintLayout {


    /**
     * Both constructors only call super. The child views are bound later in init, so every field
     * stays null until init runs with a non-null bean.
     */
    public UserInfoAuthenticationView(@NonNull Context context) {
        super(context);
    }

    public UserInfoAuthenticationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearLayout userAttestationLl;
    private TextView recommendTv;
    private ImageView userAttestationIv;
    private LinearLayout userInstructorLl;
    private LinearLayout editorLl;
    private TextView tvEditorTagDesc;
    private LinearLayout judgeLl;
    private TextView groupLevelInfoTv;
    private ViewGroup groupLevelLl;
    private View divideView;
    private View bottomViewDivision;


    /**
     * Requests the user's group level from IIslandApi and reads the "levelDesc" field from the
     * JSON string it returns. The callback writes to views bound in init, so this is only called
     * at the end of init.
     */
    private void fetchGroupLevelByUser(String uid) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupLevelByUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONObject jsonObject = new JSONObject(success);
                            String levelDesc = jsonObject.optString("levelDesc");
                            // A non-empty levelDesc shows the row and divider and also forces this
                            // whole view VISIBLE, overriding a GONE set by init. An empty or
                            // missing value hides only the row and divider and leaves the outer
                            // visibility as init set it.
                            if (!TextUtils.isEmpty(levelDesc)) {
                                setVisibility(VISIBLE);
                                groupLevelLl.setVisibility(VISIBLE);
                                bottomViewDivision.setVisibility(VISIBLE);
                                groupLevelInfoTv.setText(levelDesc);
                            } else {
                                groupLevelLl.setVisibility(GONE);
                                bottomViewDivision.setVisibility(GONE);
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is only logged, so the row keeps
                            // whatever visibility it had.
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Returns true only for positive error codes, and ThrowableConsumer
                        // decides what that result means.
                        return code > 0;
                    }
                });
    }

    /**
     * A null bean returns before any view is bound, leaving all fields null.
     */
    public void init(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        userAttestationLl = findViewById(R.id.userAttestationLl);
        userAttestationIv = findViewById(R.id.userAttestationIv);
        recommendTv = findViewById(R.id.recommendTv);
        userInstructorLl = findViewById(R.id.userInstructorLl);
        editorLl = findViewById(R.id.editorLl);
        tvEditorTagDesc = findViewById(R.id.tvEditorTagDesc);
        judgeLl = findViewById(R.id.judgeLl);
        groupLevelInfoTv = findViewById(R.id.groupLevelInfoTv);
        groupLevelLl = findViewById(R.id.groupLevelLl);
        divideView = findViewById(R.id.divideView);
        bottomViewDivision = findViewById(R.id.bottomViewDivision);
        // An empty or null introduction hides the whole line; for example "" gives GONE, while any
        // text gives VISIBLE.
        userAttestationLl.setVisibility(TextUtils.isEmpty(userInfoBean.getRecommendIntroduction()) ? GONE : VISIBLE);
        recommendTv.setText(userInfoBean.getRecommendIntroduction());

        // Type 2 selects icon_v; any other type value gets the blue recommend icon.
        if (userInfoBean.getType() == 2) {
            userAttestationIv.setImageResource(R.mipmap.icon_v);
        } else {
            userAttestationIv.setImageResource(R.mipmap.icon_mine_recommend_blue);
        }

        // Align the badge icon to the top when the introduction wraps onto several lines
        recommendTv.post(new Runnable() {
            @Override
            public void run() {
                // This runs inside post because getLineCount only reflects wrapping once
                // recommendTv has been laid out. The cast requires the icon's parent to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userAttestationIv.getLayoutParams();
                if (recommendTv.getLineCount() > 1) {
                    params.gravity = Gravity.TOP;
                    // In the multi-line case a 2 dp top margin nudges the icon down to line up
                    // with the first text line.
                    params.setMargins(0, ScreenUtils.dip2px(getContext(), 2), 0, 0);
                } else {
                    params.gravity = Gravity.CENTER_VERTICAL;
                }
                userAttestationIv.setLayoutParams(params);
            }
        });



        // getAmbassador is null-checked before getId is read. The instructor row shows only when
        // an ambassador object exists with a non-empty id.
        userInstructorLl.setVisibility(userInfoBean.getAmbassador() != null && !TextUtils.isEmpty(userInfoBean.getAmbassador().getId()) ? VISIBLE : GONE);
        editorLl.setVisibility(userInfoBean.getIsEditor() == 1 ? VISIBLE : GONE);
        judgeLl.setVisibility(userInfoBean.isTastingGroup() ? VISIBLE : GONE);
        // Hide the whole view when none of the tags is shown
        if (userAttestationLl.getVisibility() == GONE
                && userInstructorLl.getVisibility() == GONE
                && editorLl.getVisibility() == GONE
                && judgeLl.getVisibility() == GONE
                && groupLevelLl.getVisibility() == GONE) {
            // groupLevelLl is read before this call's group-level request returns, so its state
            // comes from the layout or from an earlier response. fetchGroupLevelByUser may later
            // make the view visible again.
            setVisibility(GONE);
            divideView.setVisibility(GONE);
        } else {
            divideView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }

        // Show the certification details dialog only for longer introductions
        userAttestationLl.setOnClickListener(v -> {
            // The check uses the displayed text, not the bean. A 16-character introduction logs
            // the event with the uid and opens the dialog, while 15 characters or fewer does
            // nothing on tap.
            if (recommendTv.getText().toString().length() > 15) {
                MobAgentUtils.addAgent(getContext(), "xqd_userprofile_approve_info", new Pair<>("approveuid", String.valueOf(userInfoBean.getUid())));
                CertificationDetailsDialog.getInstance().certificationDialog(getContext(), userInfoBean.getType(), userInfoBean.getRecommendIntroduction());
            }
        });


        // Editor roles 1, 2 and 3 each set a fixed label. Any other value leaves tvEditorTagDesc
        // with the text it already had.
        if (userInfoBean.getEditorRole() == 1) {
            tvEditorTagDesc.setText("\u5b98\u65b9\u7279\u9080\u8bc4\u5ba1");
        } else if (userInfoBean.getEditorRole() == 2) {
            tvEditorTagDesc.setText("\u5b98\u65b9\u7279\u9080\u4f5c\u8005");
        } else if (userInfoBean.getEditorRole() == 3) {
            tvEditorTagDesc.setText("\u5b98\u65b9\u7279\u9080\u8bfb\u8005");
        }

        // The request is started last, once groupLevelLl, groupLevelInfoTv and bottomViewDivision
        // are bound, because its callback writes to them.
        fetchGroupLevelByUser(String.valueOf(userInfoBean.getUid()));
    }
}
