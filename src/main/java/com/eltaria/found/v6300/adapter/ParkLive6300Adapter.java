/*
 * Drives a mixed feed that holds regular live entries and HuiMaiLiveItem entries. getItemViewType
 * maps each object to one of three view types, onCreateViewHolder inflates a layout per type, and
 * onBindItemHolder dispatches on the holder class to fill the views. For an upcoming live owned by
 * the signed-in user, a per-second countdown runs on one Handler with the shared second field, so
 * at most one countdown chain is active across the whole adapter. That row's edit button loads the
 * live detail and opens the preview screen with the live's goods ids.
 */
package com.eltaria.found.v6300.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.found.entity.HuiMaiLiveListEntity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ParkLive6300Adapter extends ListBaseAdapter<Object> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int LIVE_TYPE = 0x01;
    public static final int LIVE_DRAMAS_TYPE = 0x02;
    public static final int HUI_MAI_TYPE = 0x03;

    public ParkLive6300Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a HuiMaiLiveItem is cast to LiveListBean.ListsBean, so the list
        // must hold only these two types or this throws ClassCastException. A ListsBean flagged as
        // a dramas card becomes LIVE_DRAMAS_TYPE.
        Object object = getDataList().get(position);
        if (object instanceof HuiMaiLiveListEntity.HuiMaiLiveItem) {
            return HUI_MAI_TYPE;
        }
        LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) object;
        if (listsBean.isDramasCard()) {
            return LIVE_DRAMAS_TYPE;
        } else {
            return LIVE_TYPE;
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LIVE_TYPE and HUI_MAI_TYPE inflate the same layout, which is why bindHuiMaiItem can look
        // up the same view ids as the live binding. The remaining type, LIVE_DRAMAS_TYPE, gets the
        // dramas layout.
        if (viewType == LIVE_TYPE) {
            return new DefaultLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.itme_park_live, parent, false));
        } else if (viewType == HUI_MAI_TYPE) {
            return new HuiMaiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.itme_park_live, parent, false));
        }
        return new DramasViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_park_live_dramas, parent, false));
    }

    @Override
    public void onBindItemHolder(@NonNull SuperViewHolder holder, int position) {
        // Dispatch is on the holder class created in onCreateViewHolder, not on the view type
        // number.
        if (holder instanceof DefaultLiveViewHolder) {
            LiveListBean.ListsBean liveBean = (LiveListBean.ListsBean) getDataList().get(position);
            RoundRectImageView liveCoverIv = holder.getView(R.id.liveCoverIv);
            TextView liveTypeTv = holder.getView(R.id.liveTypeTv);
            TextView liveClassifyTv = holder.getView(R.id.liveClassifyTv);
            TextView nickNameTv = holder.getView(R.id.nickNameTv);
            TextView activeTv = holder.getView(R.id.activeTv);
            ImageView redPackIv = holder.getView(R.id.redPackIv);
            ImageView luckyBagIv = holder.getView(R.id.luckyBagIv);
            ImageView liveTagIv = holder.getView(R.id.liveTagIv);
            ImageView officialIv = holder.getView(R.id.officialIv);
            ImageView agencyIv = holder.getView(R.id.agencyIv);
            TextView willTimerTv = holder.getView(R.id.willTimerTv);
            TextView updateWillShowTv = holder.getView(R.id.updateWillShowTv);
            ImageView birthdayLiveIv = holder.getView(R.id.birthdayLiveIv);
            //直播封面边框
            ImageView liveCoverBorderIv = holder.getView(R.id.liveCoverBorderIv);
            // The cover border shows only when a decoration with a non-empty png9 image exists;
            // otherwise it is hidden so a recycled view drops a previous row's border.
            if (liveBean.getLiveAvatarDecoration() != null && !TextUtils.isEmpty(liveBean.getLiveAvatarDecoration().png9)) {
                liveCoverBorderIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, liveBean.getLiveAvatarDecoration().png9, liveCoverBorderIv);
            } else {
                liveCoverBorderIv.setVisibility(View.GONE);
            }
            // Both countdown views are hidden up front and turned back on only in the upcoming
            // own-live branch, so a recycled row never keeps them from an earlier item.
            willTimerTv.setVisibility(View.GONE);
            updateWillShowTv.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, liveBean.getCoverPic(), liveCoverIv);

            // Status 3 is labelled as live, with liveType 1 choosing the audio label. Status 2 is
            // the upcoming case, and every other status gets the replay label on the other
            // background.
            if (liveBean.getLiveStatus() == 3) {
                if (liveBean.liveType == 1) {
                    liveTypeTv.setText("音频");
                } else {
                    liveTypeTv.setText("直播");
                }
                liveTypeTv.setBackgroundResource(R.drawable.shape_ff215d_r);
            } else if (liveBean.getLiveStatus() == 2) {
                liveTypeTv.setText("即将");
                liveTypeTv.setBackgroundResource(R.drawable.shape_ff215d_r);
                // The countdown and edit button appear only when the signed-in user's uid string
                // equals this live's uid.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(liveBean.getUid()))) {
                    // startTime is in seconds: for a start 90 seconds from now, second becomes 90
                    // and the text shows 00:01:30. Binding this row cancels any running chain and,
                    // if second is positive, starts the one shared chain from this value.
                    second = (int) (liveBean.getStartTime() - System.currentTimeMillis() / 1000L);
                    endTimerForLive();
                    // At zero or below the fixed not-started text shows and no timer is posted.
                    if (second > 0) {
                        willTimerTv.setText(String.format("还有%s开播", formatSecondsTo00(second)));
                        startTimer(willTimerTv);
                    } else {
                        willTimerTv.setText("直播未按时开始");
                    }
                    willTimerTv.setVisibility(View.VISIBLE);
                    updateWillShowTv.setVisibility(View.VISIBLE);
                    // Each bind of an own upcoming row sets a new listener that captures that
                    // row's liveBean.
                    updateWillShowTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mclive_livetrailer_edit");
                            ILiveApi liveApi = RetrofitManager.getRetrofit().create(ILiveApi.class);
                            Observable<ResponseBody> liveDetail = liveApi.fetchLiveDetail(liveBean.getId());
                            liveDetail.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {
                                        @Override
                                        public void onSuccess(LiveDetailBean data) throws Exception {
                                            super.onSuccess(data);
                                            // Collects the ids of the detail's goods as strings
                                            // for the preview screen; an empty goods list sends an
                                            // empty list.
                                            ArrayList<String> ids = new ArrayList<>();
                                            if (!data.goodsList.isEmpty()) {
                                                ids.clear();
                                                for (LiveGoodsBean liveGood : data.goodsList) {
                                                    ids.add(String.valueOf(liveGood.id));
                                                }
                                            }
                                            // Opens the preview route with the live id, a
                                            // delete-notice flag of 1, the group data and the
                                            // goods ids.
                                            ARouter.getInstance()
                                                    .build("/app/LivePreviewActivity")
                                                    .withString("LIVEID", String.valueOf(data.id))
                                                    .withInt("DeleteLiveNotice", 1)
                                                    .withSerializable("selectIslandBean", data.groupData)
                                                    .withStringArrayList("commoDityIds", ids)
                                                    .navigation(mContext);
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            // Only positive codes show a toast, and the same test
                                            // is returned to the consumer base.
                                            if (code > 0) {
                                                AppToast.showShortText(mContext, msg);
                                            }
                                            return code > 0;
                                        }
                                    });
                        }
                    });
                }


            } else {
                liveTypeTv.setText("回看");
                liveTypeTv.setBackgroundResource(R.drawable.shape_faab0c_r);
            }
            // Birthday lives hide both the status label and the classify label and show the
            // birthday icon set at the end of this branch.
            if (liveBean.isBirthdayTagLive) {
                liveTypeTv.setVisibility(View.GONE);
                liveClassifyTv.setVisibility(View.GONE);
            } else {
                liveTypeTv.setVisibility(View.VISIBLE);
                liveClassifyTv.setVisibility(View.VISIBLE);
            }
            if (liveBean.getInterest() != null) {
                liveClassifyTv.setText(liveBean.getInterest().getName());
            }
            if (!TextUtils.isEmpty(liveBean.remark)) {
                nickNameTv.setText(liveBean.remark);
            } else {
                nickNameTv.setText(liveBean.getNickname());
            }
            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(liveBean.getPopularity()));

            // Badge order: an official image wins and hides the others. Failing that, userType 5
            // shows the agency icon. Otherwise the tag image shows if its url is non-empty.
            if (!TextUtils.isEmpty(liveBean.liveOfficialImg)) {
                officialIv.setVisibility(View.VISIBLE);
                liveTagIv.setVisibility(View.GONE);
                agencyIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, liveBean.liveOfficialImg, officialIv);
            } else if (liveBean.getUserType() == 5) {
                agencyIv.setVisibility(View.VISIBLE);
                officialIv.setVisibility(View.GONE);
                liveTagIv.setVisibility(View.GONE);
            } else {
                officialIv.setVisibility(View.GONE);
                agencyIv.setVisibility(View.GONE);
                if (liveBean.getTagInfo() != null && !TextUtils.isEmpty(liveBean.getTagInfo().getImg())) {
                    liveTagIv.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
                    // The tag image is sized to the width and height from its tag info before
                    // loading, used as raw layout-param values.
                    layoutParams.width = liveBean.getTagInfo().getWidth();
                    layoutParams.height = liveBean.getTagInfo().getHeight();
                    liveTagIv.setLayoutParams(layoutParams);
                    GlideMediaUtil.loadIcon(mContext, liveBean.getTagInfo().getImg(), liveTagIv);
                } else {
                    liveTagIv.setVisibility(View.GONE);
                }
            }

            // The red pack and lucky bag icons each show only when their image url is non-empty.
            if (!TextUtils.isEmpty(liveBean.liveBonusImg)) {
                redPackIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, liveBean.liveBonusImg, redPackIv);
            } else {
                redPackIv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(liveBean.luckyBagImg)) {
                luckyBagIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, liveBean.luckyBagImg, luckyBagIv);
            } else {
                luckyBagIv.setVisibility(View.GONE);
            }

            birthdayLiveIv.setVisibility(liveBean.isBirthdayTagLive ? View.VISIBLE : View.GONE);
        } else if (holder instanceof DramasViewHolder) {

        } else if (holder instanceof HuiMaiViewHolder) {
            bindHuiMaiItem(holder, position);
        }
    }

    /**
     * Logs an exposure event on every bind of this row, so scrolling it back into view logs again.
     * The item supplies only cover and name, and the status and classify labels get fixed text.
     * Every other widget of the shared live layout is hidden.
     */
    private void bindHuiMaiItem(@NonNull SuperViewHolder holder, int position) {
        MobAgentUtils.addAgent(mContext, "xqd_live_huimailbrk_exposure");
        HuiMaiLiveListEntity.HuiMaiLiveItem liveBean = (HuiMaiLiveListEntity.HuiMaiLiveItem) getDataList().get(position);
        RoundRectImageView liveCoverIv = holder.getView(R.id.liveCoverIv);
        TextView liveTypeTv = holder.getView(R.id.liveTypeTv);
        TextView liveClassifyTv = holder.getView(R.id.liveClassifyTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        TextView activeTv = holder.getView(R.id.activeTv);
        ImageView redPackIv = holder.getView(R.id.redPackIv);
        ImageView luckyBagIv = holder.getView(R.id.luckyBagIv);
        ImageView liveTagIv = holder.getView(R.id.liveTagIv);
        ImageView officialIv = holder.getView(R.id.officialIv);
        ImageView agencyIv = holder.getView(R.id.agencyIv);
        TextView willTimerTv = holder.getView(R.id.willTimerTv);
        TextView updateWillShowTv = holder.getView(R.id.updateWillShowTv);
        ImageView birthdayLiveIv = holder.getView(R.id.birthdayLiveIv);
        //直播封面边框
        ImageView liveCoverBorderIv = holder.getView(R.id.liveCoverBorderIv);
        GlideMediaUtil.loadIcon(mContext, liveBean.cover, liveCoverIv);
        nickNameTv.setText(liveBean.name);
        liveTypeTv.setText("直播");
        liveTypeTv.setBackgroundResource(R.drawable.shape_ff215d_r);
        liveTypeTv.setVisibility(View.VISIBLE);
        liveClassifyTv.setText("聊天交友");
        liveClassifyTv.setVisibility(View.VISIBLE);
        activeTv.setVisibility(View.GONE);
        redPackIv.setVisibility(View.GONE);
        luckyBagIv.setVisibility(View.GONE);
        liveTagIv.setVisibility(View.GONE);
        officialIv.setVisibility(View.GONE);
        agencyIv.setVisibility(View.GONE);
        willTimerTv.setVisibility(View.GONE);
        updateWillShowTv.setVisibility(View.GONE);
        birthdayLiveIv.setVisibility(View.GONE);
        liveCoverBorderIv.setVisibility(View.GONE);
    }

    /**
     * Remaining seconds of the single countdown the adapter runs; onBindItemHolder sets it and
     * startTimer's task decrements it.
     */
    int second;
    /**
     * Created on the thread that builds the adapter and shared by all rows; endTimerForLive clears
     * every callback on it.
     */
    final Handler timerHander = new Handler();

    /**
     * Posts a task that runs every 1000 ms, decrements second and updates the given view,
     * reposting itself only while second stays positive. When second is 1 the next tick reaches 0,
     * cancels all callbacks and shows the fixed start-now text. Callers cancel any previous chain
     * with endTimerForLive first, as onBindItemHolder does, so ticks stay at one per second.
     */
    public void startTimer(TextView willTimerTv) {
        timerHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                --second;
                if (second <= 0) {
                    endTimerForLive();
                    willTimerTv.setText("到时间啦！立即开播;");
                    return;
                }
                willTimerTv.setText(String.format("还有%s直播", formatSecondsTo00(second)));
                timerHander.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public void endTimerForLive() {
        // Passing null removes every pending callback and message on the handler, which stops the
        // countdown chain.
        timerHander.removeCallbacksAndMessages(null);
    }

    /**
     * Formats a count of seconds as HH:MM:SS with each part zero-padded to two digits: 3725 gives
     * 01:02:05, 125 gives 00:02:05 and 59 gives 00:00:59. Hours are not capped, so 360000 gives
     * 100:00:00.
     */
    public String formatSecondsTo00(int seconds) {
        String mSecond;
        // This local shadows the second field. The parameter is reused: after each division it
        // holds the remaining whole minutes, then whole hours.
        int second = seconds % 60;
        seconds = seconds / 60;
        if (seconds > 0) {
            int minute = seconds % 60;
            seconds = seconds / 60;
            if (seconds > 0) {
                int hour = seconds;
                if (hour >= 10) {
                    mSecond = "" + hour;
                } else {
                    mSecond = "0" + hour;
                }
                if (minute >= 10) {
                    mSecond = mSecond + ":" + minute;
                } else {
                    mSecond = mSecond + ":0" + minute;
                }
            } else {
                if (minute >= 10) {
                    mSecond = "00:" + minute;
                } else {
                    mSecond = "00:0" + minute;
                }
            }
            if (second >= 10) {
                mSecond = mSecond + ":" + second;
            } else {
                mSecond = mSecond + ":0" + second;
            }
        } else {
            if (second >= 10) {
                mSecond = "00:00:" + second;
            } else {
                mSecond = "00:00:0" + second;
            }
        }
        return mSecond;
    }

    /**
     * The three holder classes add nothing to SuperViewHolder; they exist so onBindItemHolder can
     * tell the row kinds apart with instanceof.
     */
    public class DramasViewHolder extends SuperViewHolder {

        public DramasViewHolder(View v) {
            super(v);


        }
    }

    public class DefaultLiveViewHolder extends SuperViewHolder {

        public DefaultLiveViewHolder(View v) {
            super(v);


        }
    }

    public class HuiMaiViewHolder extends SuperViewHolder {

        public HuiMaiViewHolder(View v) {
            super(v);


        }
    }
}
