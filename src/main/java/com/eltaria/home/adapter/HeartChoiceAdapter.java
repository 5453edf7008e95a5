/*
 * Shows a paged list in which each page is either a choice page or one of two end pages, picked by
 * the marker strings "normalEnd" and "vipEnd". A choice page holds a nested two-column grid of
 * candidates from currentHeartUserBean, plus a progress count of currentCount over maxCount.
 * Tapping a candidate posts the choice to the server. On success it updates that entry, adds a
 * match entry to the same round's user list if the choice is mutual, sends chat messages, and
 * after two seconds tells the listener to move on. End pages count down the remaining seconds, and
 * a finished countdown or a VIP payment asks the listener to refresh.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.bean.ChooseHeartUserBean;
import com.eltaria.home.bean.HeartUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Page types come from the list items themselves: the two marker strings select end pages, and any
 * other object is bound as a choice page.
 */
public class HeartChoiceAdapter extends ListBaseAdapter<Object> {
    public static final int HEART_USER_TYPE = 0;
    public static final int NORMAL_END_TYPE = 1;
    public static final int VIP_END_TYPE = 2;
    /**
     * The progress counts are read only while binding a choice page, so a changed value shows only
     * after that page is bound again.
     */
    private int maxCount = 0;
    private int currentCount = 0;
    /**
     * The round being shown. chooseHeartUser reads its id and appends match entries to its user
     * list, so it must be set before any candidate can be chosen.
     */
    private HeartUserBean currentHeartUserBean;
    /**
     * Replaced on every choice-page bind, so it always refers to the grid adapter of the most
     * recently bound choice page. chooseHeartUser notifies this instance.
     */
    private HeartUserAdapter heartUserAdapter;
    private OnHeartUserClickListener mOnHeartUserClickListener;
    private OnHideHeartUserSkipClickListener onHideHeartUserSkipClickListener;
    /**
     * Shown on the VIP end page. A value of zero or less hides that entry.
     */
    private int crushesOnMeCount;//喜欢我的数量
    private int myCrushesCount;//我喜欢的数量

    public HeartChoiceAdapter(Context context) {
        super(context);
    }

    public void setCrushesOnMeCount(int crushesOnMeCount) {
        this.crushesOnMeCount = crushesOnMeCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMyCrushesCount(int myCrushesCount) {
        this.myCrushesCount = myCrushesCount;
    }

    public void setOnHeartUserClickListener(OnHeartUserClickListener onHeartUserClickListener) {
        this.mOnHeartUserClickListener = onHeartUserClickListener;
    }

    public void setOnHideHeartUserSkipClickListener(OnHideHeartUserSkipClickListener onHideHeartUserSkipClickListener) {
        this.onHideHeartUserSkipClickListener = onHideHeartUserSkipClickListener;
    }

    /**
     * 选择心动备胎用户
     */
    private void chooseHeartUser(HeartUserBean.ChooseBean.UsersBean updateUserBean, int childPosition, int pagePosition) {
        // The round id comes from the shared bean and the user id from the tapped entry. The third
        // argument is passed as the fixed value 1.
        int id = currentHeartUserBean.getChoose().getId();
        int to_uid = updateUserBean.getUid();
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // both callbacks can touch views directly.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .chooseHeart(id, to_uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChooseHeartUserBean>(mContext) {
                               @Override
                               public void onSuccess(ChooseHeartUserBean data) throws Exception {
                                   // The skip control is hidden for the whole success flow,
                                   // including the two-second delay. It is shown again in the
                                   // delayed runnable or on error.
                                   if (onHideHeartUserSkipClickListener != null) {
                                       onHideHeartUserSkipClickListener.onHideHeartUserSkipClick(true);
                                   }
                                   // This toggles the entry's selected flag, which
                                   // HeartUserAdapter uses to show or hide the selection overlay.
                                   updateUserBean.setSelected(!updateUserBean.isSelected());
                                   // A mutual result adds a new entry with isMutual > 0. The grid
                                   // gives such an entry the match layout and a full row: with
                                   // four candidates in a 2x2 grid, the match entry at index 4
                                   // spans both columns below them.
                                   if (data.getIsMutual() > 0) {
                                       HeartUserBean.ChooseBean.UsersBean heartUserRequestBean = new HeartUserBean.ChooseBean.UsersBean();
                                       heartUserRequestBean.setIsMutual(data.getIsMutual());
                                       heartUserRequestBean.setMessage(data.getMessage());
                                       heartUserRequestBean.setRate(data.getRate());
                                       heartUserRequestBean.setUid(updateUserBean.getUid());
                                       heartUserRequestBean.setNickname(updateUserBean.getNickname());
                                       heartUserRequestBean.setAvatar(updateUserBean.getAvatar());
                                       currentHeartUserBean.getChoose().getUsers().add(heartUserRequestBean);
                                   }
                                   // The rate and message from the server are copied onto the
                                   // tapped entry before the grid item and the whole page are
                                   // redrawn, so the overlay and percentage appear at once.
                                   updateUserBean.setRate(data.getRate());
                                   updateUserBean.setMessage(data.getMessage());
                                   heartUserAdapter.notifyItemChanged(childPosition);
                                   notifyItemChanged(pagePosition);
                                   // A tip message is always sent to the chosen user. A second
                                   // greeting is sent only when the server returned a non-empty
                                   // message.
                                   C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHeartHelloTipsMessage("Ta在心动四选一中对你表达了好感"), String.valueOf(updateUserBean.getUid()), updateUserBean.getNickname());
                                   if (!TextUtils.isEmpty(updateUserBean.getMessage())) {
                                       C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(updateUserBean.getMessage(), "心动四选一"), String.valueOf(updateUserBean.getUid()), updateUserBean.getNickname());
                                   }
                                   // Handler() binds to the current thread's looper, which is the
                                   // main looper here because of observeOn. After 2000 ms the
                                   // listener gets this page's position, and the skip control is
                                   // shown again only when that listener is set.
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           if (mOnHeartUserClickListener != null) {
                                               mOnHeartUserClickListener.onHeartUserClick(pagePosition);
                                               if (onHideHeartUserSkipClickListener != null) {
                                                   onHideHeartUserSkipClickListener.onHideHeartUserSkipClick(false);
                                               }
                                           }
                                       }
                                   }, 2000L);
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                                   // Every error shows the skip control again, whatever the error
                                   // code.
                                   if (onHideHeartUserSkipClickListener != null) {
                                       onHideHeartUserSkipClickListener.onHideHeartUserSkipClick(false);
                                   }
                                   // For a positive error code, the server's message is shown as a
                                   // toast and true is returned. Any other code returns false
                                   // without a toast.
                                   if (errorCode > 0) {
                                       AppToast.showShortText(mContext, errorMessage);
                                       return true;
                                   }
                                   return false;
                               }
                           }

                );
    }

    /**
     * 格式化剩余时间
     *
     * @param totalSeconds 总秒数
     * @return 格式化后的时间字符串
     */
    private String formatTime(long totalSeconds) {
        // The seconds are split into units. Hours appear only when nonzero, minutes appear when
        // they or the hours are nonzero, and seconds always appear. 3725 gives 1小时2分5秒, 65 gives
        // 1分5秒, 3600 gives 1小时0分0秒, and 5 gives 5秒.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours).append("小时");
        }

        if (minutes > 0 || hours > 0) {
            sb.append(minutes).append("分");
        }

        sb.append(seconds).append("秒");

        return sb.toString();
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycled end pages stop their countdown, so a timer cannot keep writing into a reused
        // view or fire a refresh from a page that is gone.
        if (holder instanceof NormalEndViewHolder) {
            ((NormalEndViewHolder) holder).cancelTimer();
        } else if (holder instanceof VipEndViewHolder) {
            ((VipEndViewHolder) holder).cancelTimer();
        }
    }

    public void setCurrentHeartUserBean(HeartUserBean currentHeartUserBean) {
        this.currentHeartUserBean = currentHeartUserBean;
    }

    @Override
    public int getItemViewType(int position) {
        // The match uses equals on the string content, so any String item with the same text
        // counts as a marker.
        if (getDataList().get(position) instanceof String && getDataList().get(position).equals("normalEnd")) {
            return NORMAL_END_TYPE;
        } else if (getDataList().get(position) instanceof String && getDataList().get(position).equals("vipEnd")) {
            return VIP_END_TYPE;
        } else {
            return HEART_USER_TYPE;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        if (holder instanceof HeartUserViewHolder) {
            TextView titleTv = ((HeartUserViewHolder) holder).getView(R.id.titleTv);
            TextView currentProgressTv = ((HeartUserViewHolder) holder).getView(R.id.currentProgressTv);
            TextView totalProgressTv = ((HeartUserViewHolder) holder).getView(R.id.totalProgressTv);
            RecyclerView recyclerView = ((HeartUserViewHolder) holder).getView(R.id.recyclerView);

            // Progress is shown as the current count, then "/" and the maximum. For example, 2 and
            // 4 display as 2 and /4.
            currentProgressTv.setText(String.valueOf(currentCount));// 设置当前选择进度
            totalProgressTv.setText(String.format("/%d", maxCount));// 设置总进度

            // Each bind creates a new child adapter and grid, so candidate state is not carried
            // between binds except through the shared bean's list.
            heartUserAdapter = new HeartUserAdapter(mContext);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Mutual entries take both columns and the rest take one. This mirrors the
                    // view type test in HeartUserAdapter.
                    if (heartUserAdapter.getDataList().get(position).getIsMutual() > 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(heartUserAdapter);
            // With no round set, the grid is left empty and no click handler is attached.
            if (currentHeartUserBean == null) {
                return;
            }
            // The title and candidates are applied only when a choice exists with a positive id.
            // An empty user list leaves the child adapter's data untouched.
            if (currentHeartUserBean.getChoose() != null && currentHeartUserBean.getChoose().getId() > 0) {
                titleTv.setText(currentHeartUserBean.getChoose().getTitle());
                List<HeartUserBean.ChooseBean.UsersBean> heartUserList = currentHeartUserBean.getChoose().getUsers();
                if (!heartUserList.isEmpty()) {
                    heartUserAdapter.setDataList(heartUserList);
                }
            }
            // The handler captures this page's position, which chooseHeartUser later passes to
            // notifyItemChanged and to the delayed listener call.
            heartUserAdapter.setOnItemClickListener((childItemView, childPosition) -> {
                HeartUserBean.ChooseBean.UsersBean updateUserBean = heartUserAdapter.getDataList().get(childPosition);
                if (updateUserBean != null && currentHeartUserBean != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_heartthrob_headphoto_click");
                    chooseHeartUser(updateUserBean, childPosition, position);//选择备胎用户
                }
            });
        } else if (holder instanceof NormalEndViewHolder) {
            TextView countdownTv = ((NormalEndViewHolder) holder).getView(R.id.countdownTv);
            TextView openVipTv = ((NormalEndViewHolder) holder).getView(R.id.openVipTv);
            // The exposure event is logged on every bind, not once per page.
            MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjsnomember_exposure");
            // A countdown starts only for positive remaining seconds. Otherwise the text view
            // keeps whatever it already showed.
            if (currentHeartUserBean != null && currentHeartUserBean.getSurplusSecond() > 0) {
                ((NormalEndViewHolder) holder).bindCountdown(currentHeartUserBean.getSurplusSecond(), countdownTv);
            }
            openVipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjsopenvip_click");
                    // mContext must be an AppCompatActivity for this cast to work. After a
                    // successful payment, the listener is asked to refresh with this page's
                    // position.
                    new VipPayManager.Builder().setDefaultPrivilegeIndex(2)
                            .setPageFromName("心动四选一")
                            .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                            .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                @Override
                                public void onPaymentSuccess() {
                                    if (mOnHeartUserClickListener != null) {
                                        mOnHeartUserClickListener.onVipRefreshHeartUserListener(position);// 支付成功后重新获取新心动备胎
                                    }
                                }
                            }).showVipDialog();
                }
            });
        } else if (holder instanceof VipEndViewHolder) {
            TextView countdownTv = ((VipEndViewHolder) holder).getView(R.id.countdownTv);
            ConstraintLayout guestCl = ((VipEndViewHolder) holder).getView(R.id.guestCl);
            ConstraintLayout myCrushCl = ((VipEndViewHolder) holder).getView(R.id.myCrushCl);
            ConstraintLayout likesMeCl = ((VipEndViewHolder) holder).getView(R.id.likesMeCl);
            ImageView guestIv = ((VipEndViewHolder) holder).getView(R.id.guestIv);
            TextView myCrushNumberTv = ((VipEndViewHolder) holder).getView(R.id.myCrushNumberTv);
            TextView likesMeNumberTv = ((VipEndViewHolder) holder).getView(R.id.likesMeNumberTv);
            // VIP users do not see the guest entry. Others see it, with the female icon when their
            // gender is 1 and the male icon otherwise.
            if (UserConfig.getInstance().getIsVip()) {
                guestCl.setVisibility(View.GONE);
            } else {
                guestCl.setVisibility(View.VISIBLE);
                guestIv.setImageResource(UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_guest_female : R.mipmap.icon_guest_male);
            }
            // Each counter entry is shown only when its count is above zero, and then displays
            // that count.
            if (crushesOnMeCount > 0) {
                likesMeCl.setVisibility(View.VISIBLE);
                likesMeNumberTv.setText(String.valueOf(crushesOnMeCount));
            } else {
                likesMeCl.setVisibility(View.GONE);
            }
            if (myCrushesCount > 0) {
                myCrushCl.setVisibility(View.VISIBLE);
                myCrushNumberTv.setText(String.valueOf(myCrushesCount));
            } else {
                myCrushCl.setVisibility(View.GONE);
            }
            guestCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjsopenvip_click");
                    // The guest entry opens the VIP dialog with a different privilege index and
                    // page name, and with no payment success listener, so paying here does not
                    // trigger a refresh.
                    new VipPayManager.Builder().setDefaultPrivilegeIndex(23)
                            .setPageFromName("心动四选一开会员")
                            .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                            .showVipDialog();
                }
            });
            myCrushCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjsmyheart_click");
                    // Both counter entries open the same route and differ only in pageFrom: 1 from
                    // the my-crush entry, 2 from the likes-me entry.
                    ARouter.getInstance().build("/app/CrushListActivity")
                            .withInt("pageFrom", 1)
                            .navigation(mContext);
                }
            });
            likesMeCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjstomyheart_click");
                    ARouter.getInstance().build("/app/CrushListActivity")
                            .withInt("pageFrom", 2)
                            .navigation(mContext);
                }
            });
            MobAgentUtils.addAgent(mContext, "xqd_heartthrob_yjsmember_exposure");
            // The countdown is bound after the click handlers, under the same positive-seconds
            // rule as the normal end page.
            if (currentHeartUserBean != null && currentHeartUserBean.getSurplusSecond() > 0) {
                ((VipEndViewHolder) holder).bindCountdown(currentHeartUserBean.getSurplusSecond(), countdownTv);
            }
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two end types inflates the choice-page layout.
        if (viewType == NORMAL_END_TYPE) {
            return new NormalEndViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_heart_normal_end, parent, false));
        } else if (viewType == VIP_END_TYPE) {
            return new VipEndViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_heart_vip_end, parent, false));
        } else {
            return new HeartUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_heart_choice, parent, false));
        }
    }

    public class HeartUserViewHolder extends SuperViewHolder {
        public HeartUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Owns at most one countdown, which is replaced on each bind and stopped when the holder is
     * recycled.
     */
    public class NormalEndViewHolder extends SuperViewHolder {
        private CountDownTimer normalCountDownTimer;

        public NormalEndViewHolder(View itemView) {
            super(itemView);
        }

        public void bindCountdown(int surplusSecond, TextView countdownTv) {
            // 取消之前的倒计时
            if (normalCountDownTimer != null) {
                normalCountDownTimer.cancel();
            }
            if (surplusSecond > 0) {
                // The duration is surplusSecond × 1000 ms, with a tick every second. For 90 s that
                // is 90000 ms. A tick at 89999 ms floors to 89 s and shows 1分29秒.
                normalCountDownTimer = new CountDownTimer(surplusSecond * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        countdownTv.setText("倒计时：" + formatTime(seconds));
                    }

                    @Override
                    public void onFinish() {
                        countdownTv.setText("倒计时：0秒");
                        // When the countdown ends, the listener always gets position 0, whichever
                        // page the timer belongs to.
                        if (mOnHeartUserClickListener != null) {
                            mOnHeartUserClickListener.onVipRefreshHeartUserListener(0);// 倒计时结束后重新获取新心动备胎
                        }
                    }
                };
                normalCountDownTimer.start();
            } else {
                countdownTv.setText("倒计时：0秒");
            }
        }

        public void cancelTimer() {
            // Setting the field to null makes repeated calls do nothing.
            if (normalCountDownTimer != null) {
                normalCountDownTimer.cancel();
                normalCountDownTimer = null;
            }
        }
    }

    /**
     * Runs the same countdown logic as the normal end page, with its own timer field.
     */
    public class VipEndViewHolder extends SuperViewHolder {
        private CountDownTimer vipCountDownTimer;

        public VipEndViewHolder(View itemView) {
            super(itemView);
        }

        public void bindCountdown(int surplusSecond, TextView countdownTv) {
            // The previous timer is cancelled before a new one replaces it, for the same reason as
            // on the normal end page.
            if (vipCountDownTimer != null) {
                vipCountDownTimer.cancel();
            }
            if (surplusSecond > 0) {
                vipCountDownTimer = new CountDownTimer(surplusSecond * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        countdownTv.setText("倒计时：" + formatTime(seconds));
                    }

                    @Override
                    public void onFinish() {
                        countdownTv.setText("倒计时：0秒");
                        // The refresh also uses position 0 here.
                        if (mOnHeartUserClickListener != null) {
                            mOnHeartUserClickListener.onVipRefreshHeartUserListener(0);// 倒计时结束后重新获取新心动备胎
                        }
                    }
                };
                vipCountDownTimer.start();
            } else {
                countdownTv.setText("倒计时：0秒");
            }
        }

        public void cancelTimer() {
            if (vipCountDownTimer != null) {
                vipCountDownTimer.cancel();
                vipCountDownTimer = null;
            }
        }
    }

    /**
     * 心动四选一点击监听
     */
    public interface OnHeartUserClickListener {
        /**
         * Called with the page position two seconds after a successful choice.
         */
        void onHeartUserClick(int position);

        /**
         * Called with the page position after a VIP payment, or with 0 when a countdown ends.
         */
        void onVipRefreshHeartUserListener(int position);
    }

    /**
     * 显示隐藏心动四选一跳过点击监听
     */
    public interface OnHideHeartUserSkipClickListener {
        /**
         * Receives true when a choice succeeds, and false when the page is about to advance or the
         * request fails.
         */
        void onHideHeartUserSkipClick(boolean isHide);
    }
}
