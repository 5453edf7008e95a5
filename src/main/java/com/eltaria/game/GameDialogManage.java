/*
 * Builds and shows the game's modal dialogs with the ADialog builder and reports the user's
 * choices through a single OnGameListener. A caller sets the context with with(), optionally sets
 * a listener with addOnGameListener(), then calls one of the show methods. Every listener call is
 * null-checked, so the dialogs still open without a listener. Most dialogs are shown and
 * forgotten. The matching dialog and the match-countdown dialog are kept in fields, so a Builder
 * has at most one of each open, and their dismiss listeners clear those fields so a later call can
 * build a new one.
 */
package com.eltaria.game;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FontUtil;
import com.eltaria.util.UserPointsUtil;

public class GameDialogManage {

    /**
     * mContext must be set through with() before any show method, because every builder chain and
     * the activity checks read it.
     */
    public static class Builder {
        private Context mContext;
        private OnGameListener onGameListener;
        /**
         * Non-null while a countdown dialog is open. showGameMatchTimerDialog returns early while
         * it is set, and the dialog's dismiss listener sets it back to null.
         */
        private ADialog gameMatchTimerDialog;
        /**
         * Non-null while a matching dialog is open. showGameMatchingDialog returns it instead of
         * building another, and the dialog's dismiss listener clears it.
         */
        private ADialog gameMatchingDialog;

        public Builder with(Context context) {
            mContext = context;
            return this;
        }

        public Builder addOnGameListener(OnGameListener onGameListener) {
            this.onGameListener = onGameListener;
            return this;
        }

        /**
         * Offers two choices, start the game or watch an ad, and each button calls its listener
         * method before dismissing. The counter label shows adTime over adMaxTime, so 2 and 5 give
         * a 2/5 count.
         */
        public void showAdDiamondAwardDialog(int adTime, int adMaxTime) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_ad_diamond_award)
                    .width(1f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            TextView lookAdTv = rootView.findViewById(R.id.lookAdTv);
                            TextView startGameTv = rootView.findViewById(R.id.startGameTv);
                            TextView adTimeTv = rootView.findViewById(R.id.adTimeTv);
                            adTimeTv.setText(String.format("看广告得钻石%d/%d", adTime, adMaxTime));

                            startGameTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onGameListener != null) {
                                        onGameListener.onStartGameCallback();
                                    }
                                    dismiss.dismissDialog();
                                }
                            });

                            lookAdTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onGameListener != null) {
                                        onGameListener.onWatchAdCallback();
                                    }
                                    dismiss.dismissDialog();
                                }
                            });
                        }
                    }).show();
        }

        /**
         * 钻石兑换
         */
        public void showGameExchangeDiamondDialog(int goldNum) {
            // Passes an ad count of 0, so the free-diamond icon is drawn unselectable and tapping
            // it only shows the daily-limit toast.
            showGameExchangeDiamondDialog(goldNum, 0);
        }

        /**
         * goldNum is the price checked against the stored POINTS balance, and an adCount above
         * zero enables the free-diamond route.
         */
        public void showGameExchangeDiamondDialog(int goldNum, int adCount) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_gold_exchange_diamond)
                    .width(1f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            TextView goldNumberTv = rootView.findViewById(R.id.goldNumberTv);
                            ImageView startGameIv = rootView.findViewById(R.id.startGameIv);
                            ImageView freeDiamondIv = rootView.findViewById(R.id.freeDiamondIv);

                            goldNumberTv.setText(String.format("%d金币", goldNum));
                            // The icon only signals whether ads remain; the click handler below
                            // repeats the adCount check.
                            if (adCount > 0) {
                                freeDiamondIv.setImageResource(R.mipmap.icon_free_diamond_selectable);
                            } else {
                                freeDiamondIv.setImageResource(R.mipmap.icon_free_diamond_unselectable);
                            }

                            startGameIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Compares the balance cached under POINTS with the price.
                                    // With 120 points and a price of 100, the game starts and the
                                    // dialog closes. With 80 points, the recharge sheet opens and
                                    // this dialog stays open.
                                    if (UserConfig.getInstance().getLong("POINTS") >= goldNum) {
                                        if (onGameListener != null) {
                                            onGameListener.onStartGameCallback();
                                        }
                                        dismiss.dismissDialog();
                                    } else {
                                        BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                        dialog.setPagename("顺峰游戏");
                                        dialog.setSkipFirstRushH5(true);
                                        dialog.setPayResultSuccessCallBack(() -> {
                                            AppToast.makeToast(mContext, "充值成功");
                                            UserPointsUtil.fetchUserPoints(mContext);
                                        });
                                        // The sheet is shown through the support fragment manager,
                                        // so mContext must be an AppCompatActivity here or the
                                        // cast throws. A successful payment only shows a toast and
                                        // refreshes the points, so the player must tap start
                                        // again.
                                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                                        AppToast.showCustomText1(mContext, "金币不足，请充值", 3000);
                                    }
                                }
                            });


                            freeDiamondIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Needs both a listener and a positive adCount. In every other
                                    // case, including when no listener is set, the daily-limit
                                    // toast is shown instead.
                                    if (onGameListener != null && adCount > 0) {
                                        onGameListener.onWatchAdCallback();
                                        dismiss.dismissDialog();
                                    } else {
                                        AppToast.showShortText(mContext, "今日广告次数已达上限");
                                    }
                                }
                            });
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View rootView, View v) {
                            if (onGameListener != null) {
                                // The close icon sends the player back to the game home.
                                onGameListener.onBackGameHomeCallback();
                            }
                        }
                    })
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View v) {
                            if (onGameListener != null) {
                                // Runs whenever this dialog is dismissed. The start and ad buttons
                                // call their own listener method before dismissing, so the home
                                // refresh comes after that call.
                                onGameListener.onRefreshGameHomeCallback();
                            }
                        }
                    })
                    .show();
        }


        /**
         * 转盘免费获取说明钻石弹框
         *
         */
        public void showGameFreeDailyDiamondDialog() {
            // An information dialog with no input besides its two close controls.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_free_daily_diamond)
                    .width(1f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            TextView numberTv = rootView.findViewById(R.id.numberTv);
                            // Only the number label gets the condensed bold typeface.
                            numberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View rootView, View v) {
                            if (onGameListener != null) {
                                // closeTv reports a free-diamond request. closeIv is registered
                                // with a null listener, so tapping it reports nothing to the game
                                // listener.
                                onGameListener.onFreeDiamondsCallback();
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .show();
        }


        /**
         * 游戏匹配中弹框
         *
         */
        public ADialog showGameMatchingDialog(boolean isCancelMatch) {
            // Returns null instead of a dialog when there is no context or the activity is
            // finishing or destroyed, so callers must handle null.
            if (mContext == null) {
                return null;
            }
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return null;
                }
            }

            // Returns the open dialog again. isCancelMatch is then ignored, so a repeat call
            // cannot change whether the cancel button shows.
            if (gameMatchingDialog != null) {
                return gameMatchingDialog;
            }

            gameMatchingDialog = ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_matching)
                    .width(1f)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            ImageView matchIv = rootView.findViewById(R.id.matchIv);
                            TextView closeTv = rootView.findViewById(R.id.closeTv);

                            // The cancel button is shown only when the caller allows cancelling
                            // the match.
                            closeTv.setVisibility(isCancelMatch ? View.VISIBLE : View.GONE);
                            // The animation's image URL is the remote file base followed by a
                            // string resource.
                            GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.game_matching), matchIv);
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View rootView, View v) {
                            if (onGameListener != null) {
                                onGameListener.onCancelGameMatchCallback();
                            }
                        }
                    })
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View v) {
                            // Clearing the field lets the next call build a fresh dialog.
                            gameMatchingDialog = null;
                        }
                    })
                    .create();
            gameMatchingDialog.show();

            return gameMatchingDialog;
        }


        /**
         * 游戏匹配倒计时弹框
         *
         * @param matchExpireTimeStamp
         */
        public void showGameMatchTimerDialog(long matchExpireTimeStamp, OnDismissListener dismissListener) {
            // A call made while a countdown is open is ignored, including its new timestamp and
            // listener.
            if (gameMatchTimerDialog != null) {
                return;
            }

            if (mContext == null) {
                return;
            }

            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
            }
            gameMatchTimerDialog = ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_match_timer)
                    .width(1f)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View v) {
                            gameMatchTimerDialog = null;
                            // Resets the expiry held by GameRoomManager to 0 whenever the
                            // countdown dialog closes, whether through cancel, timeout or another
                            // dismiss.
                            GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                            if (dismissListener != null) {
                                dismissListener.onDismiss(v);
                            }
                        }
                    })
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            ImageView animIv = rootView.findViewById(R.id.animIv);
                            TextView timerTv = rootView.findViewById(R.id.timerTv);
                            // Spins the icon one full turn about its centre each second and
                            // repeats until onFinish cancels it.
                            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(1000);//设置动画持续时间
                            animation.setRepeatCount(Animation.INFINITE);//设置重复次数
                            animIv.startAnimation(animation);

                            // Gives the seconds left: an expiry 30 s ahead yields 30, which runs
                            // as a 30000 ms countdown ticking every 1000 ms.
                            long timer = matchExpireTimeStamp - (System.currentTimeMillis() / 1000);
                            new CountDownTimer(timer * 1000, 1000) {
                                @Override
                                public void onTick(long timeInMillis) {
                                    // Rounds the remaining time up to whole seconds: 29400 ms left
                                    // gives 29 + 1 = 30. Math.max keeps the label at 1 or more
                                    // once under a second remains.
                                    timerTv.setText(String.valueOf(Math.max(1, timeInMillis / 1000 + 1)));
                                }

                                @Override
                                public void onFinish() {
                                    animation.cancel();
                                    animIv.clearAnimation();
                                    // Dismisses only when mContext is an Activity that is still
                                    // alive. With any other kind of context, the dialog stays up
                                    // after the countdown ends.
                                    if (mContext instanceof Activity
                                            && !((Activity) mContext).isFinishing()
                                            && !((Activity) mContext).isDestroyed()) {
                                        dismiss.dismissDialog();
                                    }
                                }
                            }.start();

                            // Sets the label at once, e.g. 31 for a 30-second timer, until the
                            // first tick replaces it.
                            timerTv.setText(String.valueOf(Math.max(1, timer + 1)));
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View rootView, View v) {
                            if (onGameListener != null) {
                                // Cancelling reports to the listener, and the dismiss listener
                                // above then resets the tracked state.
                                onGameListener.onCancelGameMatchCallback();
                            }
                        }
                    })
                    .create();
            gameMatchTimerDialog.show();
        }


        /**
         * 请您退出对局
         */
        public void showKickOutSelfDialog() {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_please_out_room)
                    .width(1f)
                    .gravity(Gravity.CENTER)
                    .viewOnClickDismissListener(R.id.backGameHomeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View rootView, View v) {
                            if (onGameListener != null) {
                                // Leaving the room is reported as a return to the game home.
                                onGameListener.onBackGameHomeCallback();
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeTv, null)
                    .show();
        }


        /**
         * 踢Xx出房间
         *
         * @param userBean
         * @param onClickDismissListener
         */
        public void showKickOutUserDialog(Context context, GameSeatUser userBean, OnClickDismissListener onClickDismissListener) {
            // The avatar image is loaded with the context argument, the nickname fills the
            // confirmation text, and the kick button runs the caller's listener.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_game_kick_out_user)
                    .width(1f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismiss) {
                            ImageView avatarIv = rootView.findViewById(R.id.avatarIv);
                            TextView contentTv = rootView.findViewById(R.id.contentTv);

                            GlideMediaUtil.loadIcon(context, userBean.avatar, avatarIv);
                            contentTv.setText(String.format("是否确定请岛友：%s\n离开游戏？", userBean.nickname));
                        }
                    })
                    .viewOnClickDismissListener(R.id.kickOutTv, onClickDismissListener)
                    .viewOnClickDismissListener(R.id.closeTv, null)
                    .show();
        }
    }
}
