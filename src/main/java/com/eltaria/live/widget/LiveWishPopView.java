/*
 * Shows the live room's wish progress as a small banner that cycles through the wish's gifts. init
 * fetches the progress for the room and stores it in LiveRoomManager. For an active wish with
 * gifts, it rebuilds the room bean's wishStartBean from those gifts and shows each gift for six
 * seconds in turn. With no wish, or on error, the anchor sees a default prompt and other viewers
 * see nothing. currentIndex, isLoop and timerHandler hold the loop state that endTimer resets; a
 * tap opens LiveWishDialog.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.bean.CreateWishBean;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.LiveWishDetailBean;
import com.eltaria.live.dialog.LiveWishDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveWishPopView extends ConstraintLayout {

    ImageView wishGiftIv;
    TextView contentTv;
    LiveListBean.ListsBean liveBean;
    /**
     * Gifts being cycled. It is null until a successful response with gifts arrives, and
     * startTimer and setDataValue read it.
     */
    List<LiveWishDetailBean.WishGift> loopGifts;
    boolean isAnchor;
    int currentIndex = 0;
    final Handler timerHandler = new Handler();
    /**
     * True while a cycling task is posted, which stops startTimer from posting a second one.
     */
    boolean isLoop = false;
    /**
     * Pending progress request, disposed on detach.
     */
    Disposable wishDisposable;

    /**
     * Only the AttributeSet constructor inflates the layout and sets the click handler; this one
     * leaves wishGiftIv and contentTv null.
     */
    public LiveWishPopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Resets the index and the loop flag along with the posts, so the next startTimer begins at
     * the first gift and can post a new loop.
     */
    private void endTimer() {
        currentIndex = 0;
        isLoop = false;
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The anchor gets a default icon and a prompt whose first phrase has its own colour span; for
     * anyone else the view is hidden. In both cases cycling stops.
     */
    private void setAnchorDataWhenEmpty() {
        if (isAnchor) {
            setVisibility(VISIBLE);
            wishGiftIv.setImageResource(R.mipmap.icon_live_wish_pop_default);
            String eStr = "许下心愿";
            String content = eStr + "，待缘分发生";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFC9EC1")), 0, eStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), eStr.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(spannableString);
        } else {
            setVisibility(GONE);
        }
        endTimer();
    }

    /**
     * Shows the gift at currentIndex as name, space, current count, slash, target. For name Rose,
     * count 3 and target 10 the text is "Rose 3/10": white over 0..5, the accent colour over 5..6
     * and white over 6..9.
     */
    private void setDataValue() {
        if (loopGifts.isEmpty()) {
            return;
        }
        try {
            LiveWishDetailBean.WishGift data = loopGifts.get(currentIndex);
            GlideUtil.loadIcon(getContext(), data.getIcon(), wishGiftIv);
            String prefix = data.getName() + " ";
            String eStr = String.valueOf(data.currentCount);
            String posfix = "/" + data.num;
            String content = prefix + eStr + posfix;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFC9EC1")), prefix.length(), prefix.length() + eStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), prefix.length() + eStr.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(spannableString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        // Clamps an index left over from a longer list back to the first gift.
        if (currentIndex >= loopGifts.size()) {
            currentIndex = 0;
        }
        setDataValue();
        // Because of the isLoop guard, a repeat call while looping only refreshes the shown gift
        // and keeps the existing task.
        if (loopGifts.size() > 1 && !isLoop) {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Wraps at the end: with 3 gifts the shown index goes 0, 1, 2, 0, one step
                    // every 6000 ms. loopGifts is read on each tick, so a replaced list takes
                    // effect at the next tick.
                    if (currentIndex >= loopGifts.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex = currentIndex + 1;
                    }
                    setDataValue();
                    timerHandler.postDelayed(this, 6000);
                }
            };
            isLoop = true;
            timerHandler.postDelayed(runnable, 6000);
        } else {
            // A single gift stays on screen while the loop state is reset.
            if (loopGifts.size() <= 1) {
                endTimer();
            }
        }
    }

    public void init(boolean isAnchor, LiveListBean.ListsBean liveBean) {
        this.isAnchor = isAnchor;
        this.liveBean = liveBean;
        // Kept so that onDetachedFromWindow can cancel a request still in flight.
        wishDisposable = RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchWishProgress(liveBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveWishDetailBean>(getContext()) {

                    @Override
                    public void onSuccess(LiveWishDetailBean data) throws Exception {
                        super.onSuccess(data);
                        // Stored before any check, so the manager receives even a null or
                        // wish-less response.
                        LiveRoomManager.getInstance().setWishDetailBean(data);
                        // Only an id above zero counts as an active wish; anything else takes the
                        // empty path below.
                        if (data != null && data.wish != null && data.wish.id > 0) {
                            if (data.gifts != null && !data.gifts.isEmpty()) {
                                // Rebuilt from scratch with one CreateWishBean per gift, replacing
                                // any earlier list on the room bean.
                                liveBean.wishStartBean = new LiveWishStartRequest();
                                liveBean.wishStartBean.wishlist = new ArrayList<>();
                                for (LiveWishDetailBean.WishGift wishGift : data.gifts) {
                                    CreateWishBean createWishBean = new CreateWishBean();
                                    createWishBean.gift_id = wishGift.getId();
                                    createWishBean.num = wishGift.num;
                                    createWishBean.name = wishGift.getName();
                                    createWishBean.icon = wishGift.getIcon();
                                    createWishBean.money = wishGift.getMoney();
                                    liveBean.wishStartBean.wishlist.add(createWishBean);
                                }
                                setVisibility(VISIBLE);
                                loopGifts = data.gifts;
                                startTimer();
                            } else {
                                // An active wish without gifts only stops cycling and leaves the
                                // visibility as it was.
                                endTimer();
                            }
                            return;
                        }
                        // Without an active wish, the room bean drops its wish data before the
                        // empty state is shown.
                        liveBean.wishStartBean = null;
                        setAnchorDataWhenEmpty();
                        endTimer();
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Errors clear the shared wish detail and fall back to the empty state
                        // before the base handler runs.
                        LiveRoomManager.getInstance().setWishDetailBean(null);
                        setAnchorDataWhenEmpty();
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    public LiveWishPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.layout_live_wish_pop, this);
        wishGiftIv = root.findViewById(R.id.wishGiftIv);
        contentTv = root.findViewById(R.id.contentTv);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an AppCompatActivity for this cast. The dialog receives the
                // isAnchor and liveBean values current at tap time.
                LiveWishDialog.newInstance(isAnchor, liveBean).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "live_wish");
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing stops the request's callbacks from reaching a detached view; the loop is then
        // cleared.
        super.onDetachedFromWindow();
        if (wishDisposable != null) {
            wishDisposable.dispose();
        }
        endTimer();
    }
}
