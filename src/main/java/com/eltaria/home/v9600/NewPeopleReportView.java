/*
 * Card view that inflates its layout in the constructor and is wired up later by init. init logs
 * an exposure event, shows the user's avatar or a gender default, and makes the whole card forward
 * taps to the caller's listener. The close icon sends a close request with code 19. Only a
 * successful response clears the stored pop flag and hides the card, so a failed request leaves it
 * visible.
 */
package com.eltaria.home.v9600;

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
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewPeopleReportView extends ConstraintLayout {
    private CircleImageView avatarIv;
    private View reportBtn;
    private ImageView closeIv;

    public NewPeopleReportView(@NonNull Context context) {
        this(context, null);
    }

    public NewPeopleReportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors delegate here, so the child views are found whether the card is
     * built in code or inflated from XML.
     */
    public NewPeopleReportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_v9600_new_people_report, this);
        avatarIv = findViewById(R.id.avatarIv);
        reportBtn = findViewById(R.id.reportBtn);
        closeIv = findViewById(R.id.closeIv);
    }

    /**
     * Must be called after construction before taps do anything. Calling it again replaces both
     * click listeners and logs another exposure event.
     */
    public void init(OnReportClickListener listener) {
        MobAgentUtils.addAgent(getContext(),"xqd_xrbdcard_tjsy_exposure");
        String avatar = UserConfig.getInstance().getAvatar();
        // Null and empty avatars both fall back to the default. Gender 1 gets the male icon, and
        // any other value gets the female icon.
        if(avatar!=null&&!avatar.isEmpty()){
            //加载用户头像，没有时使用默认性别头像
            GlideUtil.loadIcon(getContext(), avatar, avatarIv);
        }else{
            avatarIv.setImageResource(UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_login_gender_man_new : R.mipmap.icon_login_gender_woman_new);
        }

        // The click event is logged even when no listener was supplied.
        setOnClickListener(v -> {
            MobAgentUtils.addAgent(getContext(),"xqd_xrbdcard_tjsy_click");
            if(listener!=null){
                listener.onReportClick();
            }
        });
        closeIv.setOnClickListener(v -> {
            closePop();
        });
    }

    //关闭接口
    private void closePop(){
        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .closeDialogPop(19)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Runs only after the close request succeeds: it writes 0 under the
                        // report-pop key and then hides the card.
                        UserConfig.getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP,0);
                        setVisibility(GONE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Shows no message for any error code. Positive codes return true and all
                        // others return false.
                        return code > 0;
                    }
                });

    }

    /**
     * Supplied by the host to handle a tap on the card body.
     */
    public interface OnReportClickListener {

        void onReportClick();
    }
}
