/*
 * Binds LiveListBean.ListsBean entries into live-stream cards, either as an endlessly repeating
 * horizontal strip (pageType 3) or as a two-column square grid. Each bind picks a badge by
 * priority, loads the cover or head picture, and chooses a state icon from liveStatus. On pageType
 * 2, a scheduled stream owned by the logged-in user also gets a countdown and an edit button. The
 * countdown is one adapter-wide RxJava interval that decrements the shared second field. The edit
 * button fetches the stream detail and routes to the preview screen. An interest label is sized
 * after layout through a posted Runnable, guarded by a view tag against recycling.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FoundLiveListAdapter extends ListBaseAdapter<LiveListBean.ListsBean> {

    private int pageType;

    public FoundLiveListAdapter(Context mContext,int pageType) {
        super(mContext);
        this.pageType=pageType;
    }

    @Override
    public int getItemCount() {
        // Same counting rule as the room list: at least three items loop forever, one or two show
        // once, and an empty list returns 0 so the modulo in binding is never reached.
        if (pageType==3) {
            if(getDataList().size()>0){
                if(getDataList().size()>=3){
                    return Integer.MAX_VALUE;
                }else{
                    return getDataList().size();
                }
            }
            return 0;
        }else{
            return getDataList().size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_live_list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ConstraintLayout rootCl = (ConstraintLayout) holder.getView(R.id.rootCl);
        ImageView coverIv = holder.getView(R.id.coverIv);
        ImageView blindCoverIv = holder.getView(R.id.blindCoverIv);
        ImageView blindIv = holder.getView(R.id.maskIv);
        ImageView liveStateIv = holder.getView(R.id.liveStateIv);
        ImageView liveGifIv = holder.getView(R.id.liveGifIv);
        TextView liveInterestTv = holder.getView(R.id.liveInterestTv);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView activeTv = holder.getView(R.id.activeTv);
        TextView willTimerTv = holder.getView(R.id.willTimerTv);
        TextView updateWillShowTv = holder.getView(R.id.updateWillShowTv);
        ImageView liveTagIv = holder.getView(R.id.liveTagIv);
        TextView liveTypeTv = holder.getView(R.id.liveTypeTv);
        ImageView officialIv = holder.getView(R.id.officialIv); //官方主播标签
        ImageView redPackIv = holder.getView(R.id.redPackIv);
        ImageView agencyIv = holder.getView(R.id.agencyIv); //官方工会标签
        LiveListBean.ListsBean bean;
        if(pageType==3){
            bean=getDataList().get(position%getDataList().size());
            // Strip cards are square. On a 1080 px screen with a scaled density of 3 this gives
            // (1080 - 96) / 2.5 = 393 px.
            float itemWidth= (DensityUtil.getScreenWidth(mContext)-DensityUtil.getScaledDensity(mContext)*32)/2.5f;
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) itemWidth, (int) itemWidth);
            param.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
            param.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
            rootCl.setLayoutParams(param);
        }else{
            bean=getDataList().get(position);

            // Grid cells here are square, for example (1080 - 120) / 2 = 480 px on each side.
            float valueDP = (DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 40) / 2;
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) valueDP, (int) (valueDP));
            param.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
            param.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
            param.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * 8);
            rootCl.setLayoutParams(param);
        }

        // Badges are exclusive and checked in order: an official image wins, then userType 5 shows
        // the agency badge, and only otherwise are the live type text and tag image considered.
        if (!TextUtils.isEmpty(bean.liveOfficialImg)) {
            officialIv.setVisibility(View.VISIBLE);
            liveTypeTv.setVisibility(View.GONE);
            liveTagIv.setVisibility(View.GONE);
            agencyIv.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, bean.liveOfficialImg, officialIv);
        } else if (bean.getUserType()==5) { // 显示工会认证
            agencyIv.setVisibility(View.VISIBLE);
            officialIv.setVisibility(View.GONE);
            liveTypeTv.setVisibility(View.GONE);
            liveTagIv.setVisibility(View.GONE);
        } else {
            officialIv.setVisibility(View.GONE);
            agencyIv.setVisibility(View.GONE);
            if (bean.liveType == 1) {
                liveTypeTv.setVisibility(View.VISIBLE);
            } else {
                liveTypeTv.setVisibility(View.GONE);
            }
            // The tag image takes its width and height straight from tagInfo, applied as layout
            // pixels.
            if (bean.getTagInfo() != null && !TextUtils.isEmpty(bean.getTagInfo().getImg())) {
                liveTagIv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
                layoutParams.width = bean.getTagInfo().getWidth();
                layoutParams.height = bean.getTagInfo().getHeight();
                liveTagIv.setLayoutParams(layoutParams);
                GlideMediaUtil.loadIcon(mContext, bean.getTagInfo().getImg(), liveTagIv);
            } else {
                liveTagIv.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.liveBonusImg)) {
            redPackIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bean.liveBonusImg, redPackIv);
        } else {
            redPackIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getCoverPic())) {
            GlideMediaUtil.loadIcon(mContext, bean.getCoverPic(), coverIv);
        }
        // With a head picture the mask is hidden and the picture shown; without one only the mask
        // shows.
        if (!TextUtils.isEmpty(bean.getHeadPic())) {
            blindIv.setVisibility(View.GONE);
            blindCoverIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bean.getHeadPic(), blindCoverIv);
        } else {
            blindIv.setVisibility(View.VISIBLE);
            blindCoverIv.setVisibility(View.GONE);
        }
        // These views are reset on every bind because holders are recycled; each status branch
        // below then switches on only what it needs.
        willTimerTv.setVisibility(View.GONE);
        updateWillShowTv.setVisibility(View.GONE);
        activeTv.setVisibility(View.VISIBLE);
        liveGifIv.setVisibility(View.GONE);
        if (bean.getLiveStatus() == 3) {  //正在直播
            liveStateIv.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_found_live_state));
            liveGifIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, R.drawable.live, liveGifIv);
        }  else if (pageType==2&&bean.getLiveStatus() == 2 && UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) { // 修改预告
            activeTv.setVisibility(View.GONE);
            liveStateIv.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_found_live_timer_state));
            willTimerTv.setVisibility(View.VISIBLE);
            updateWillShowTv.setVisibility(View.VISIBLE);
            // startTime is in seconds, so the current time is divided by 1000 to match. Example: a
            // start 1000 s away gives second = 1000, shown as 00:16:40. Any running interval is
            // stopped first, so only the most recently bound own trailer counts down.
            second = (int) (bean.getStartTime() - System.currentTimeMillis() / 1000);
            endTimerForLive();
            if (second > 0) {
                willTimerTv.setText(String.format("还有%s\n开始直播", formatSecondsTo00(second)));
                startTimer(willTimerTv);
            } else {
                willTimerTv.setText("直播迟到了！\n下次要早一点呢");
            }
            updateWillShowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_edit");
                    // Detail is fetched on the io scheduler and handled on the main thread, where
                    // navigation happens.
                    RetrofitManager.getRetrofit()
                            .create(ILiveApi.class).fetchLiveDetail(bean.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {
                                @Override
                                public void onSuccess(LiveDetailBean result) throws Exception {
                                    super.onSuccess(result);
                                    ArrayList<String> goodsList = new ArrayList<>();
                                    // Goods ids are passed to the preview screen as strings;
                                    // goodsList in the response must not be null or isEmpty
                                    // throws.
                                    if(!result.goodsList.isEmpty()) {
                                        goodsList.clear();
                                        for (LiveGoodsBean bean : result.goodsList) {
                                            goodsList.add(String.valueOf(bean.id));
                                        }
                                    }
                                    ARouter.getInstance().build("/app/LivePreviewActivity")
                                            .withString("LIVEID",String.valueOf(result.id))
                                            .withInt("DeleteLiveNotice",1)
                                            .withSerializable("selectIslandBean",result.groupData)
                                            .withStringArrayList("commoDityIds", goodsList)
                                            .navigation(mContext);
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String error) throws Exception {
                                    // Only positive error codes show a toast. The boolean result
                                    // tells ThrowableConsumer whether code > 0.
                                    if (code > 0) {
                                        AppToast.showShortText(mContext,error);
                                    }
                                    return code > 0;
                                }
                            });
                }
            });
        } else if (bean.getLiveStatus() == 2) { //直播预告
            activeTv.setVisibility(View.GONE);
            liveStateIv.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_found_live_will_state));
        } else if (bean.getLiveStatus() == 1) { //直播回放
            liveStateIv.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_found_live_reply_state));
        }
        // Final copies so the posted Runnable can capture the view and item of this bind.
        ImageView liveStateIv1 = liveStateIv;
        LiveListBean.ListsBean bean1 = bean;
        // The item is stored as a tag so the Runnable can tell whether this holder was rebound to
        // another item before it ran, and then skip.
        liveInterestTv.setTag(R.id.liveInterestTv, bean1);
        liveInterestTv.setText("");
        if (bean.getInterest() != null) {
            // Posting waits until liveStateIv has been laid out so its width is known; the
            // interest label is given half that width.
            liveStateIv1.post(new Runnable() {
                @Override
                public void run() {
                    if (liveInterestTv.getTag(R.id.liveInterestTv) != bean1) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams liveInterestTvLP = (ViewGroup.MarginLayoutParams) liveInterestTv.getLayoutParams();
                    liveInterestTvLP.width = liveStateIv1.getWidth() / 2;
                    liveInterestTv.setLayoutParams(liveInterestTvLP);
                    liveInterestTv.setText(bean1.getInterest().getName());
                }
            });
        }
        nameTv.setText(bean.getNickname());
        activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPopularity()));
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
    }

    OnLongClickListener longClickListener;
    /**
     * Callback that receives an adapter position; the listener is stored by
     * setOnLongClickListener.
     */
    public interface OnLongClickListener {
        void onLongClick(int position);
    }

    /**
     * Seconds left before the own trailer starts; written by the bind and decremented by the
     * timer.
     */
    int second;
    public void startTimer(TextView timerTv) {
        // Only one interval exists at a time. While one is running this call does nothing, so
        // callers stop the old one first with endTimerForLive.
        if (disposableObserver == null) {
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver = new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // Each tick removes one second. On reaching zero the interval is
                            // disposed and the start message replaces the countdown.
                            second -= 1;
                            if (second == 0) {
                                endTimerForLive();
                                timerTv.setText("到时间啦！快开始直播吧;");
                            } else {
                                timerTv.setText(String.format("还有%s\n开始直播", formatSecondsTo00(second)));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    DisposableObserver disposableObserver;
    /**
     * Disposing and then clearing the reference lets startTimer create a fresh interval later.
     */
    public void endTimerForLive() {
        if (disposableObserver != null) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }
    /**
     * Splits seconds into zero-padded hours, minutes and seconds. Example: 3725 gives 62 min, then
     * 1 h 2 min 5 s, so "01:02:05"; 45 gives "00:00:45". Hours are not capped, so 100 hours prints
     * three digits.
     */
    public String formatSecondsTo00(int seconds) {
        if (seconds < 60) {
            seconds = seconds % 60;
            return "00:00:" + (seconds >= 10 ? "" + seconds : "0" + (seconds));
        } else {
            int min = seconds / 60;
            seconds = seconds % 60;
            if (min < 60) {
                return "00:" + (min >= 10 ? "" + min : "0" + min) + ":" + (seconds >= 10 ? "" + seconds : "0" + (seconds));
            } else {
                int hour = min / 60;
                min = min % 60;
                return (hour >= 10 ? hour + "" : "0" + hour) + ":" + (min >= 10 ? min + "" : "0" + (min)) + ":" + (seconds >= 10 ? "" + seconds : "0" + (seconds));
            }
        }
    }
}
