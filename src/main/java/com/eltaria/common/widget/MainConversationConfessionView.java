/*
 * Shows one gift record between two users, fetched from the server, as a clickable card that opens
 * the web confession wall page. The constructors inflate the layout into this view and cache its
 * child views. init then requests the data off the main thread and fills those views in the
 * success callback. A response missing the gift or either user hides the card, and a failed
 * request leaves its visibility unchanged.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainConversationConfessionView extends ConstraintLayout {
    TextView timeTv;
    ImageView fromIv;
    TextView fromTv;
    ImageView giftIv;
    TextView giftTv;
    TextView goldTv;
    ImageView toIv;
    TextView toTv;


    /**
     * Fires a network request each time it is called, and the callback changes views on the main
     * thread. Both constructors inflate the layout and bind the views.
     */
    public void init() {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchConfessionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ConfessionBean>(getContext()){
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(ConfessionBean data) throws Exception {
                        super.onSuccess(data);
                        // All three parts are needed to render, so any one being null hides the
                        // whole card.
                        if (data != null && data.gift != null && data.fromUser != null && data.toUser != null){
                            setVisibility(VISIBLE);
                            GlideUtil.loadIcon(getContext(), data.fromUser.getAvatar(), fromIv);
                            String nickname = data.fromUser.getNickname();
                            // Names longer than 6 characters keep their first 6 plus "...", so a
                            // 9-character name becomes its first 6 characters and the ellipsis.
                            if (!TextUtils.isEmpty(nickname) && nickname.length() > 6){
                                nickname = nickname.substring(0, 6) + "...";
                            }
                            fromTv.setText(nickname);

                            String timeDesc = data.gift.getTimeDesc();
                            // An empty time text hides the label so it takes no space.
                            if (!TextUtils.isEmpty(timeDesc)){
                                timeTv.setVisibility(VISIBLE);
                                timeTv.setText(timeDesc);
                            } else {
                                timeTv.setVisibility(GONE);
                            }
                            GlideUtil.loadIcon(getContext(), data.gift.getIcon(), giftIv);
                            giftTv.setText(data.gift.getName() + " x " + data.gift.getNumber());
                            // The cast makes the multiplication run in long, so large totals do
                            // not wrap: money 520 times number 1000 gives 520000 before
                            // formatting.
                            goldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber((long) data.gift.getMoney() * data.gift.getNumber()));

                            GlideUtil.loadIcon(getContext(), data.toUser.getAvatar(), toIv);
                            nickname = data.toUser.getNickname();
                            if (!TextUtils.isEmpty(nickname) && nickname.length() > 6){
                                nickname = nickname.substring(0, 6) + "...";
                            }
                            toTv.setText(nickname);

                            // The listener is set only on success, so a hidden or never-loaded
                            // card gets no click action from here.
                            setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_confessionwall_ltrk_click");
                                    ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/common/confession_wall/index").navigation(getContext());
                                }
                            });
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext())   {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        // Passes every error to the base handler; this view adds nothing on
                        // failure.
                        return super.onErrorAll(code, desc);
                    }
                });

    }

    public MainConversationConfessionView(@NonNull Context context) {
        // Delegates so both constructors share the inflation and view lookup.
        this(context, null);
    }

    public MainConversationConfessionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // With this view as root, the layout is attached directly and the returned view is this
        // container.
        View view = View.inflate(context, R.layout.layout_confession_view, this);
        timeTv = view.findViewById(R.id.timeTv);
        fromIv = view.findViewById(R.id.fromIv);
        fromTv = view.findViewById(R.id.fromTv);
        giftIv = view.findViewById(R.id.giftIv);
        giftTv = view.findViewById(R.id.giftTv);
        goldTv = view.findViewById(R.id.goldTv);
        toIv = view.findViewById(R.id.toIv);
        toTv = view.findViewById(R.id.toTv);
    }


    /**
     * Response model for init, holding the sender, the receiver and the gift.
     */
    public static class ConfessionBean {
        public UserInfoBean fromUser;
        public UserInfoBean toUser;
        public Gift gift;
    }
}
