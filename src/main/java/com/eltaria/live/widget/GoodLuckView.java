/*
 * Shows a tappable cover for a lucky-gift entry once the server returns one, and hides itself
 * otherwise. setData requests the gift data on an IO thread and handles the reply on the main
 * thread. On a usable reply it stores the points, loads the cover and wires a click that builds
 * the seat user list. That click opens GoodLuckDialog with the live data and listener passed to
 * setData. Any error hides the view.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GoodLuckBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.GoodLuckDialog;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodLuckView extends ConstraintLayout {

    ImageView coverIv;

    public GoodLuckView(@NonNull Context context) {
        super(context);
    }

    public GoodLuckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and finds coverIv. In the layout editor it
        // stops right after inflating.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_good_luck, this);
        if (isInEditMode()) {
            return;
        }
        coverIv = (ImageView) root.findViewById(R.id.coverIv);

    }

    public void setData(LiveDetailBean liveDetailBean, GoodLuckDialog.OnDialogInterface listener) {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchGoodLuckGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoodLuckBean>(getContext()) {
                    @Override
                    public void onSuccess(GoodLuckBean goodLuckBean) throws Exception {
                        super.onSuccess(goodLuckBean);
                        // All three must hold to show the view: a non-null bean, a non-empty cover
                        // URL and a non-empty list. A null or empty list hides it even when a
                        // cover is present.
                        if (!(goodLuckBean == null || TextUtils.isEmpty(goodLuckBean.cover)) && goodLuckBean.list != null && goodLuckBean.list.size() > 0) {
                            // Points are stored on every usable reply, before any tap, under the
                            // "POINTS" key.
                            UserConfig.getInstance().setLong("POINTS", goodLuckBean.points);
                            GoodLuckView.this.setVisibility(VISIBLE);
                            GlideMediaUtil.loadIcon(GoodLuckView.this.getContext(), goodLuckBean.cover, coverIv);
                            // Each successful call replaces the previous click listener, so a tap
                            // always uses the latest bean and setData arguments.
                            coverIv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(GoodLuckView.this.getContext(), "xqd_live_luckygift");
                                    // The seat list is read at tap time, not when the reply
                                    // arrived, so it reflects who is seated when the user taps.
                                    List<SeatUserBean> seatUserList = LiveSeatHelper.getHasSeatUserList();
                                    List<UserSimple> userSimples = new ArrayList<>();
                                    for (SeatUserBean userBean : seatUserList) {
                                        UserSimple user = new UserSimple();
                                        user.setAvatar(userBean.getAvatar());
                                        // Integer.parseInt throws NumberFormatException if a uid
                                        // is not a plain decimal int, and the dialog is then not
                                        // shown.
                                        user.setUid(Integer.parseInt(userBean.getUid()));
                                        user.setNickname(userBean.getNickname());
                                        // Only role 1 is mapped to ktv host. Every other role maps
                                        // to false.
                                        user.setKtvHost(userBean.getRole() == 1);
                                        user.setGender(userBean.getGender());
                                        userSimples.add(user);
                                    }
                                    GoodLuckDialog.newInstance().setLiveData(liveDetailBean).setUserList(userSimples).setLuckBean(goodLuckBean).setListener(listener).showDialog(GoodLuckView.this.getContext());
                                }
                            });
                        } else {
                            GoodLuckView.this.setVisibility(GONE);
                        }
                    }

                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        GoodLuckView.this.setVisibility(GONE);
                        // The view is hidden for any code. The value handed back to
                        // ThrowableConsumer is true only for a positive code.
                        return code > 0;
                    }
                });
    }
}
