/*
 * Shows one user's matchmaking profile: avatar, name, age, verification badges, greeting text and
 * a tabbed detail pager, and lets the viewer favourite the profile, open the full user page or
 * start a chat. loadData registers observers on MatchMakingViewModel and then requests the
 * profile. Each profile result is stored in mBlindBean, two flags from it are saved to
 * preferences, and the views are rebuilt. The click handlers set up in initViews read mBlindBean
 * and those saved flags to decide whether to act or to show a prompt dialog. The profile-edit
 * screen is opened for a result, and a successful return reloads the profile so the saved flags
 * can change.
 */
package com.eltaria.matchmaking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.BlindInfoTabView;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.OnSpanClickListener;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpViewAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The router path lets other screens open this activity by path; the caller passes the profile's
 * id as "UID" and a display name as "NAME".
 */
@Route(path = "/app/BlindDateDetailActivity")
public class BlindDateDetailActivity extends BaseActivity {
    /**
     * Request code for the profile-edit screen; onActivityResult reloads the profile only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT = 200;
    private TextView tvChat;

    /**
     * Both come from the launching intent and are reused for the title, the chat target and every
     * view-model request.
     */
    private String uid;
    private String nickName;
    private ImageView rrivHeader;
    private VpViewPager asvp;

    private TextView blindTieleTv, blindAgeTv, blindRealNameIcon;

    private MatchMakingViewModel viewModel;
    private BlindInfoTabView blindTabView;
    private ViewPager mVPager;

    /**
     * Null until the first profile result arrives. The click handlers check it, or catch the
     * exception when it is null, so taps made before loading do nothing harmful.
     */
    private BlindInfoBean mBlindBean;


    @Override
    public void initParams() {
        // initViews sets the title from nickName, so these extras have to be read first.
        uid = getIntent().getStringExtra("UID");
        nickName = getIntent().getStringExtra("NAME");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().getRootView().findViewById(R.id.titlebar_rl_root).setBackgroundColor(getResources().getColor(R.color.colorWhite));
        getTitleBarHelper().setTitle(nickName);
        // Tapping the title and tapping the right-hand button run the same gate: the full user
        // page opens only after the profile has loaded and the saved fill-info flag is true.
        // Otherwise a dialog leads to the edit screen.
        getTitleBarHelper().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBlindBean != null && SpManager.getUserInstance().getBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false)) {
                    ActivityConTroller.toUserDetail(mContext, uid);
                } else {
                    showCompleteInfoTipsDialog("您还没创建个人相亲资料，无法查看对方个人主页");
                }
            }
        });

        // The button text comes from getRightTextView. The analytics event is logged before the
        // gate, so it counts every tap, including refused ones.
        getTitleBarHelper().addView(getRightTextView(), true, view1 -> {
            MobAgentUtils.addAgent(mContext, "xqd_xqxx_chakan");
            if (mBlindBean != null && SpManager.getUserInstance().getBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false)) {
                ActivityConTroller.toUserDetail(mContext, uid);
            } else {
                showCompleteInfoTipsDialog("您还没创建个人相亲资料，无法查看对方个人主页");
            }
        });


        rrivHeader = view.findViewById(R.id.rrivHeader);
        blindCareTv = view.findViewById(R.id.blindCareTv);
        blindCareCancelTv = view.findViewById(R.id.blindCareCancelTv);
        // The cancel-favourite view asks for confirmation through collectUser(false) before
        // anything is sent.
        blindCareCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectUser(false);
            }
        });
        tvChat = view.findViewById(R.id.tvChat);
        view.findViewById(R.id.flChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_xqxx_chat");
                // The chat gate is checked in this order: profile loaded and own info filled, then
                // own avatar verification, then real-name verification, then whether a flower was
                // already sent. The first check that fails decides what the user sees.
                if (mBlindBean != null && SpManager.getUserInstance().getBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false)) {
                    // Only an avatar status of 3 passes. A status of 1 gets a toast only, and any
                    // other value gets a dialog that links to the certification screen.
                    if (SpManager.getUserInstance().getInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, 0) != 3) {
                        if (SpManager.getUserInstance().getInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, 0) == 1) {
                            AppToast.showShortText(mContext, "您的头像认证正在审核中，暂不能和对方聊天哦~");
                        } else {
                            showDialog("提示", "请先完成头像认证", "我再想想", new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    MobAgentUtils.addAgent(mContext, "xqd_xqxx_txrz_no");
                                }
                            }, "去认证", new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    MobAgentUtils.addAgent(mContext, "xqd_xqxx_txrz_yes");
                                    ARouter.getInstance().build("/app/MatchMakingCertificationActivity").navigation(mContext);
                                }
                            });
                        }
                    } else if (UserConfig.getInstance().getBlindUserVerified() == 0) {
                        // Reached once the avatar status is 3. A real-name flag of 0 blocks chat
                        // with a dialog that opens the ID-card screen.
                        showDialog("提示", "实名认证后才能和对方聊天哦让对方看到你的诚意，请进行实名认证", "我再想想", new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_xqxx_smrz_no");
                            }
                        }, "去认证", new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_xqxx_smrz_yes");
                                ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 1).navigation(mContext);
                            }
                        });
                    } else if (mBlindBean.isIsSendFlower())
                        ActivityConTroller.toChatUser(mContext, uid, nickName, "相亲");
                    else {
                        // When no flower has been sent yet, chat does not open here. sendBlossom's
                        // result arrives through the blossom observer in loadData, which sends the
                        // chat message and then opens the chat.
                        MobAgentUtils.addAgent(mContext, "xqd_xqxx_sendlove");
                        viewModel.sendBlossom(mContext, uid, true);
                    }
                } else {
                    showCompleteInfoTipsDialog("您还没创建个人相亲资料，不能聊天哦~");
                }

            }
        });
        asvp = view.findViewById(R.id.asvp);
        blindTabView = view.findViewById(R.id.blindTabView);
        mVPager = view.findViewById(R.id.mVPager);
        blindTieleTv = view.findViewById(R.id.blindTieleTv);
        blindAgeTv = view.findViewById(R.id.blindAgeTv);
        blindRealNameIcon = view.findViewById(R.id.blindRealNameIcon);

        tvIdentify = view.findViewById(R.id.tvIdentify);
        llIdentify = view.findViewById(R.id.llIdentify);
        ivRealIdentify = view.findViewById(R.id.ivRealIdentify);
        ivPhoneIdentify = view.findViewById(R.id.ivPhoneIdentify);
        tvHelloTitle = view.findViewById(R.id.tvHelloTitle);
        tvHello = view.findViewById(R.id.tvHello);

        // Whether to add or remove the favourite depends on the bean's current flag. Removing asks
        // for confirmation first, and adding is sent at once. Both paths go through blindCollect,
        // whose result updates the buttons through the collect observer.
        blindCareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the profile has not loaded, the null bean throws inside this block. The
                // exception is caught, so the tap has no effect.
                try {
                    if (mBlindBean.isIsCollect()) {
                        MobAgentUtils.addAgent(mContext, "xqd_xqxx_cancelcollect");
                        showDialog("提示", "是否取消收藏？", "取消", new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_xqxx_cancelcollect_cancel");
                            }
                        }, "确定", new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_xqxx_cancelcollect_sure");
                                viewModel.blindCollect(mContext, mBlindBean.getBlindDateInfo().getUid(), false, true);

                            }
                        });
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_xqxx_collect");
                        viewModel.blindCollect(mContext, mBlindBean.getBlindDateInfo().getUid(), true, true);
                    }
                } catch (Exception ed) {
                    ed.printStackTrace();
                }
            }
        });

        tvEdit = view.findViewById(R.id.tvEdit);
        tvEdit1 = view.findViewById(R.id.tvEdit1);
        tvEdit2 = view.findViewById(R.id.tvEdit2);
        tvEdit3 = view.findViewById(R.id.tvEdit3);
        // Tapping the badge slides it back open only while it is closed. When open, the tap only
        // logs the event.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_xqxx_clicktxrz");
                if (!isAnimalOpen) {
                    animateTvEdit(tvEdit, !isAnimalOpen);
                }
            }
        });
    }

    /**
     * open is true only when the profile's avatar status is 3 and it has a head image. The reset
     * is posted so that it runs after layout, when tvEdit2 and tvEdit3 have measured widths.
     */
    private void initFunction(boolean open, View tvEdittxrz) {
        if (!open) {
            tvEdittxrz.setVisibility(View.GONE);
        } else {
            tvEdittxrz.setVisibility(View.VISIBLE);
            tvEdittxrz.post(new Runnable() {
                @Override
                public void run() {
                    resetTvEditAnimator();
                }
            });
        }
    }

    //**************************编辑布局动画逻辑 start*****************************************************/
    private View tvEdit;//头像认证布局
    private TextView tvEdit1, tvEdit2, tvEdit3;//头像认证文本
    private ObjectAnimator tvEditAnimator;
    /**
     * Distance the badge moves right when collapsed. It stays 0 until the first reset and is then
     * kept for the life of the activity.
     */
    private float tvEditTranslateX;
    private int animatorState;//0:已收起 1:展开中 2:收起中 3:已展开
    private boolean isAnimalOpen;//编辑动画打开

    /**
     * Called from onDestroy so that a running slide stops along with the activity.
     */
    private void clearTvEditAnimator() {
        if (tvEditAnimator != null) {
            tvEditAnimator.cancel();
            tvEditAnimator = null;
        }
        if (tvEdit != null)
            tvEdit.removeCallbacks(null);
    }


    /**
     * The collapsed offset is the combined width of tvEdit2 and tvEdit3, so only the remaining
     * part of the badge stays in view. For example, widths of 120 and 300 pixels give an offset of
     * 420.
     */
    private void resetTvEditAnimator() {
        if (tvEditTranslateX < 1f)
            tvEditTranslateX = tvEdit2.getWidth() + tvEdit3.getWidth();
        // The view jumps to the collapsed position with no animation, the state is marked
        // collapsed, and then it slides open.
        if (tvEdit != null) {
            tvEdit.setTranslationX(tvEditTranslateX);
            animatorState = 0;
            animateTvEdit(tvEdit, true);
        }
    }

    /**
     * How long the badge stays open before it collapses by itself: 10000 ms, which is ten seconds.
     */
    private static final long ANIMATOR_DURATION = 10000;

    /**
     * Slides the badge open (show) or closed. A finished open schedules the matching close, so one
     * call to open yields an open, a ten-second pause, and a close.
     */
    private void animateTvEdit(View v, boolean show) {
        // Opening when already open and closing when already closed are both ignored. isAnimalOpen
        // is set as soon as a slide starts, so it holds the target state rather than the settled
        // one.
        if (isAnimalOpen && show)
            return;
        if (!isAnimalOpen && !show)
            return;
        // While a slide is running (state 1 or 2), new requests are dropped instead of reversing
        // it midway.
        if (animatorState == 1 || animatorState == 2)
            return;
        // One animator is created on the first call with a 300 ms duration, and later calls reuse
        // it. Each call only replaces its start and end values.
        if (tvEditAnimator == null) {
            tvEditAnimator = ObjectAnimator.ofFloat(v, "translationX", 0, tvEditTranslateX);
            tvEditAnimator.setDuration(300);
        }
        isAnimalOpen = show;
        if (show) {
            tvEditAnimator.setFloatValues(tvEditTranslateX, 0);
        } else {
            tvEditAnimator.setFloatValues(0, tvEditTranslateX);
        }
        // A new listener is added on every run. It removes itself on end or cancel, so listeners
        // do not pile up on the shared animator.
        tvEditAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                animatorState = show ? 3 : 0;
                LogUtil.d("end:" + show);
                // Only a finished open schedules the delayed close. A finished close waits for a
                // tap before opening again.
                if (show) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateTvEdit(v, false);
                        }
                    }, ANIMATOR_DURATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
            }
        });
        tvEditAnimator.start();
        // The state is set to "opening" or "closing" after start(), so the guard above rejects
        // overlapping calls until onAnimationEnd sets 3 or 0.
        animatorState = show ? 1 : 2;
        LogUtil.d("start:" + show);
    }
    //**************************编辑布局动画逻辑 end*****************************************************/

    //**************************个人信息布局 start*****************************************************/
    private View tvIdentify;
    private View llIdentify;
    private View ivPhoneIdentify;
    private View ivRealIdentify;
    private TextView tvHello;
    private View tvHelloTitle;

    //**************************个人信息布局 end*****************************************************/

    private TextView blindCareTv;
    private TextView blindCareCancelTv;


    @Override
    public Object layout() {
        return R.layout.activity_blind_date_detail;
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this activity. Every observer is registered before the first
        // getBlindInfo request at the end of this method.
        viewModel = new ViewModelProvider(this).get(MatchMakingViewModel.class);
        viewModel.getBlindBlossomObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null blossom result closes the screen. Otherwise the value is wrapped in a
                // custom "send_blossom" chat message to this user. Only a successful send marks
                // the flower as sent and opens the chat, so the next chat tap goes straight to the
                // conversation.
                if (s == null) {
                    finish();
                    return;
                }
                //自定义消息
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildBlossomMsg(s, "send_blossom"), uid, nickName, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object v2TIMMessage) {
                        if (mBlindBean != null) {
                            mBlindBean.setIsSendFlower(true);
                        }
                        ActivityConTroller.toChatUser(mContext, uid, nickName, "相亲");
                    }

                    // Send failures are ignored: the flower flag stays false and no chat opens.
                    @Override
                    public void onError(String s, int i, String s1) {

                    }
                });
            }
        });

        viewModel.getmBlindRealObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // The view model reports refusals as codes. 407 shows the same
                // avatar-certification dialog as the chat gate, 408 shows the real-name dialog,
                // and other codes are ignored.
                if (code == 407) {
                    showDialog("提示", "请先完成头像认证", "我再想想", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_xqxx_txrz_no");

                        }
                    }, "去认证", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_xqxx_txrz_yes");
                            ARouter.getInstance().build("/app/MatchMakingCertificationActivity").navigation(mContext);
                        }
                    });
                } else if (code == 408) {
                    showDialog("提示", "实名认证后才能和对方聊天哦让对方看到你的诚意，请进行实名认证", "我再想想", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_xqxx_smrz_no");

                        }
                    }, "去认证", new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_xqxx_smrz_yes");
                            ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 1).navigation(mContext);
                        }
                    });
                }
            }
        });

        // A null profile closes the screen.
        viewModel.getBlindInfoObservable().observe(this, blindInfoBean -> {
            if (blindInfoBean == null) {
                finish();
                return;
            }
            this.mBlindBean = blindInfoBean;
            if (mBlindBean != null) {
                // These two preferences are what the click gates in initViews read. Refreshing
                // them here lets a reload after editing unlock the user page and chat.
                SpManager.getUserInstance().putBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, mBlindBean.isIsFillBlindDateInfo());
                SpManager.getUserInstance().putInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, mBlindBean.getMyAuthenticateStatus());
            }
            settopView(mBlindBean);
            setBottomView(mBlindBean);
            bindDataOnView(blindInfoBean);
        });
        // Only the favourite flag changes, so only the bottom buttons are refreshed instead of the
        // whole profile.
        viewModel.getBlindCollectObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (mBlindBean != null) {
                    mBlindBean.setIsCollect(aBoolean);
                }
                setBottomView(mBlindBean);
            }
        });
        // The true argument is also passed on the reload in onActivityResult.
        viewModel.getBlindInfo(mContext, uid, true);
    }

    /**
     * Loads the avatar, swaps the title to the profile's own name when one is set, fills the
     * one-page photo pager and hands the profile to the tab view.
     */
    private void bindDataOnView(BlindInfoBean blindBean) {
        GlideUtil.loadImage(mContext, blindBean.getUserAvatar(), rrivHeader);
       // A missing detail object throws here. The exception is caught, and the title keeps the
       // intent's name.
       try {
           if (!TextUtils.isEmpty(blindBean.getBlindDateInfo().getName())) {
               getTitleBarHelper().setTitle(blindBean.getBlindDateInfo().getName());
           }
       }catch (Exception ed){
           ed.printStackTrace();
       }
        // The pager always has exactly one page, a single photo.
        VpViewAdapter adapter = new VpViewAdapter(new VpFactory<View>() {
            @Override
            public int totalCount() {
                return 1;
            }

            @Override
            public View createView(int position) {
                ImageView view = new ImageView(mContext);
                String headImgUrl = blindBean.getBlindDateInfo().getHeadImgUrl();
                // When there is no head image URL, the first gallery image is used. If both are
                // absent, the URL stays empty and the default image is shown.
                if (TextUtils.isEmpty(headImgUrl))
                    if (blindBean.getBlindDateInfo() != null && blindBean.getBlindDateInfo().getImages().size() > 0)
                        headImgUrl = blindBean.getBlindDateInfo().getImages().get(0);
                GlideUtil.loadIcon(mContext, headImgUrl, view, R.mipmap.default_img);
                // Copied into a final local so the click listener can capture the chosen URL.
                String finalImageUrl = headImgUrl;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a URL the tap does nothing. Otherwise a one-item preview list is
                        // opened together with the profile's id.
                        if (TextUtils.isEmpty(finalImageUrl)) return;
                        MobAgentUtils.addAgent(mContext, "xqd_xqxx_clickxqtx");
                        ArrayList<PreviewBean> list = new ArrayList<>();
                        list.add(new PreviewBean("", finalImageUrl, null, ""));
                        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", list).withString("UID", uid).navigation(mContext);
                    }
                });
                return view;
            }
        });
        asvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        asvp.setAdapter(adapter);
        // The tab view gets its own pager, the profile, the id, the name and the fragment manager
        // to build the detail tabs.
        blindTabView.init(mVPager, blindBean, uid, nickName, getSupportFragmentManager());


    }


    /**
     * false asks for confirmation in a dialog and only sends the removal when confirm is pressed.
     * true sends the add immediately.
     */
    private void collectUser(boolean add) {
        if (!add) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消收藏?")
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (dialogView, view) -> {
                        // mBlindBean is read when confirm is pressed, not when the dialog is
                        // built, so it uses the profile that is current at that moment.
                        viewModel.blindCollect(mContext, mBlindBean.getBlindDateInfo().getUid(), false, true);
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create().show();
        } else {
            viewModel.blindCollect(mContext, mBlindBean.getBlindDateInfo().getUid(), true, true);
        }
    }

    /**
     * The add flag becomes the view's selected state, which picks the variant of the collect
     * selector drawable.
     */
    private ImageView createImage(boolean add) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.selector_blind_collect);
        imageView.setSelected(add);
        return imageView;
    }

    /**
     * Follows or unfollows the user, with the result passed in as follow. Nothing is sent when uid
     * is empty, and uid must parse as an int.
     */
    private void followUser(final boolean follow) {
        if (TextUtils.isEmpty(uid)) return;
        ProgressDialog.show(mContext, true);
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the views and the progress dialog are touched.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .follow(Integer.parseInt(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        ProgressDialog.cancel();
                        mBlindBean.setFollow(follow);
                        setBottomView(mBlindBean);
                        // Other screens are told about the new follow state in two ways: through
                        // the app's broadcast manager with ".follow.or.not", and through a local
                        // broadcast named from the package plus ".DiscoveryFollowRefresh", both
                        // carrying the uid and the flag.
                        BroadcastManager.newBuilder(mContext, ".follow.or.not")
                                .withBoolean("HAS_FOLLOWED", follow)
                                .withString("UID", uid)
                                .sendBroadCast();
                        Intent intent = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                        intent.putExtra("uid", uid);
                        intent.putExtra("follow", follow);
                        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String se) throws Exception {
                        ProgressDialog.cancel();
                        // The progress dialog is closed on every error. The server message is
                        // shown only for positive codes, and the return value is true only in that
                        // case.
                        if (code > 0) {
                            AppToast.showShortText(mContext, se);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Exactly one of the two buttons is visible: the cancel-favourite view when the profile is
     * favourited, the favourite view otherwise. The null checks cover views that were not found.
     */
    private void setBottomView(BlindInfoBean mBlindBean) {
        if (mBlindBean.isIsCollect()) {
            if (blindCareTv != null)
                blindCareTv.setVisibility(View.GONE);
            if (blindCareCancelTv != null)
                blindCareCancelTv.setVisibility(View.VISIBLE);
        } else {
            if (blindCareTv != null)
                blindCareTv.setVisibility(View.VISIBLE);
            if (blindCareCancelTv != null)

                blindCareCancelTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from a freshly loaded profile: badge text and animation, name, age,
     * real-name icon, verification badges and greeting.
     */
    private void settopView(BlindInfoBean mBlindBean) {
        // The badge text uses the name from the intent, not the profile's own name.
        tvEdit3.setText(nickName + " 已通过平台的审核，确认为真人头像，可放心交友~");
        tvEdit3.setFocusable(true);
        tvEdit3.setFocusableInTouchMode(true);
        tvEdit3.requestFocus();
        try {
            // The badge appears and slides open only for avatar status 3 with a non-empty head
            // image. If reading the detail throws, it is caught and the badge keeps its previous
            // visibility.
            boolean canAnimateTvEdit = mBlindBean.getBlindDateInfo().getAuthenticateStatus() == 3 && !TextUtils.isEmpty(mBlindBean.getBlindDateInfo().getHeadImgUrl());
            initFunction(canAnimateTvEdit, tvEdit);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        blindTieleTv.setText(nickName);

        // The age number is shown followed by the years suffix.
        blindAgeTv.setText(mBlindBean.getBlindDateInfo().getAge() + "岁");
        try {
            // A real-name value of 0 hides the icon, and any other value shows it. The try leaves
            // the icon unchanged if reading fails.
            blindRealNameIcon.setVisibility(mBlindBean.getBlindDateInfo().getRealNameAuth() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        bindIdentifyInfo(mBlindBean.getBlindDateInfo());
        // Line breaks are stripped so the three-line limit counts wrapped lines only. A null
        // declaration is passed on as null and hides the greeting.
        String declaration = mBlindBean.getBlindDateInfo().getDeclaration();
        bindHelloInfo(declaration == null ? null : declaration.replaceAll("\r|\n", ""));
    }

    /**
     * The two badges are driven by separate fields: avatar status 3 shows the real-person icon,
     * and a positive phone value shows the phone icon.
     */
    private void bindIdentifyInfo(BlindInfoBean.DetailInfoBean mdetailInfoBean) {
        // tvIdentify and llIdentify are hidden in both branches, so only the two icons differ
        // between profiles.
        if (mdetailInfoBean.getAuthenticateStatus() != 3 && mdetailInfoBean.getRealPhone() <= 0) {
            tvIdentify.setVisibility(View.GONE);
            llIdentify.setVisibility(View.GONE);
        } else {
            tvIdentify.setVisibility(View.GONE);
            llIdentify.setVisibility(View.GONE);
            ivRealIdentify.setVisibility(mdetailInfoBean.getAuthenticateStatus() == 3 ? View.VISIBLE : View.GONE);
            ivPhoneIdentify.setVisibility(mdetailInfoBean.getRealPhone() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the greeting, or hides it together with its title when the text is null or empty. Text
     * longer than three laid-out lines is cut, and a clickable "全部" link is added to restore it.
     */
    private void bindHelloInfo(final String sayHi) {
        if (TextUtils.isEmpty(sayHi)) {
            tvHelloTitle.setVisibility(View.GONE);
            tvHello.setVisibility(View.GONE);
            return;
        }
        tvHelloTitle.setVisibility(View.VISIBLE);
        tvHello.setVisibility(View.VISIBLE);
        // A link movement method is needed for the clickable span to receive taps.
        tvHello.setMovementMethod(LinkMovementMethod.getInstance());
        // The line count is only known after layout. The check therefore runs in a pre-draw
        // listener that is added before setText and reads the laid-out text on the next draw.
        tvHello.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the check runs once. Restoring the full
                // text later does not truncate it again.
                tvHello.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvHello.getLineCount() > 3) {
                    // getLineEnd(2) is the character offset where the third line ends. Five
                    // characters are cut before it to make room for the ellipsis and the link: if
                    // the third line ends at offset 60, the first 55 characters are kept.
                    int index2 = tvHello.getLayout().getLineEnd(2);
                    try {
                        // The offset is applied to sayHi, which matches the measured text because
                        // tvHello was given sayHi unchanged.
                        String todoStr = sayHi.substring(0, index2 - 5) + "...";
                        SpannableStringBuilder span = new SpannableStringBuilder(todoStr);
                        span.append(SpanUtil.convertTo(new SpanBean("全部", getResources().getColor(R.color.color_1896FF), new OnSpanClickListener() {
                            @Override
                            public void onClick(View v, String clickTag) {
                                tvHello.setText(sayHi);
                            }
                        })));
                        tvHello.setText(span);
                    } catch (Exception ed) {
                        ed.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        tvHello.setText(sayHi);
    }

    /**
     * Shows content in a dialog. Its confirm button logs the button text as the page name and
     * opens the edit screen for a result, and a successful return reloads the profile.
     */
    private void showCompleteInfoTipsDialog(String content) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_blind_complete_info)
                .viewText(R.id.contentTv, content)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_xqlist_create",new Pair<>("pagename",((TextView) view).getText().toString()));
                        ARouter.getInstance().build("/app/BlindDateEditActivity").navigation(BlindDateDetailActivity.this, REQUEST_CODE_EDIT);
                    }
                }).show();
    }

    /**
     * A two-button dialog at 80% of the screen width, with title, message and button texts. Either
     * button dismisses it after running its listener.
     */
    private void showDialog(String title, String content, String cancel, OnClickDismissListener cancelClick, String confirm, OnClickDismissListener listener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, title)
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvCancel, cancel)
                .viewText(R.id.tvConfirm, confirm)
                .viewOnClickDismissListener(R.id.tvCancel, cancelClick).viewOnClickDismissListener(R.id.tvConfirm, listener).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only a successful edit triggers a reload.
        if(resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_EDIT:
                viewModel.getBlindInfo(mContext, uid, true);
                break;
        }
    }

    /**
     * The badge animator is stopped before the base class tears down the activity.
     */
    @Override
    public void onDestroy() {
        clearTvEditAnimator();
        super.onDestroy();
    }

    // 获取右标题view
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("查看");
        // The padding is scaled by scaledDensity, so it follows the font scale as well as the
        // screen density. At 3.0 it comes to 42 pixels horizontal and 24 vertical, and
        // setTextSize(18) is in sp.
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int paddingHorizontal = (int) (14 * density);
        int paddingVertical = (int) (8 * density);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setTextSize(18);
        textView.setBackgroundResource(R.drawable.shape_ff003f_r);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
