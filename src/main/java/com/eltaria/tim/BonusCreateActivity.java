/*
 * Hosts a screen for creating a chat red-packet bonus. It reads chat context from the launching
 * intent's extras, fills a ViewPager2 with creation fragments, and wires a row of tab labels to
 * switch pages through selectTab. When chatType or from is 1, the pager holds a single page and
 * the tab row is hidden; otherwise it holds five pages. Every page except the sponsor page gets a
 * clone of the intent extras with BONUS_TYPE overwritten by getBonusTypeByPos, so the page index
 * decides the bonus type. selectTab reads vp2, so initViews must run before loadData picks the
 * starting page.
 */
package com.eltaria.tim;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserSimple;

import java.util.ArrayList;

/**
 * Registers the activity under this ARouter path so it can be opened by path string.
 */
@Route(path = "/tim/BonusCreateActivity")
public class BonusCreateActivity extends BaseActivity {

    /**
     * Bonus type codes written into BONUS_TYPE; getBonusTypeByPos and getPosByBonusType translate
     * between these codes and pager positions.
     */
    private static final int TYPE_RAIN_BONUS = 1;
    private static final int TYPE_RANDOM_BONUS = 2;
    private static final int TYPE_AT_BONUS = 8;
    private static final int TYPE_QUESTION_BONUS = 9;
    private static final int TYPE_PAIR_BONUS = 15; // 拼拼红包

    private static final int TYPE_COMMON_BONUS = 7;

    /**
     * From the CHATTYPE extra; 1 collapses the pager to one page, and only 2 turns on tab
     * highlighting in selectTab.
     */
    private int chatType;
    private int bonusType;

    private TextView tvTitleRandom;
    private TextView tvTitleRain;
    private TextView tvTitleAt;
    private TextView tvTitleQuestion;
    private TextView sponsorRedPackTv;
    private View ivNewFlag;
    private boolean isMsgBonus = false;
    /**
     * Replaced by the USERS extra in initParams, so it is null when that extra is absent.
     */
    private ArrayList<UserSimple> users = new ArrayList<>();
    private ViewPager2 vp2;

    /**
     * From the FROM extra; 1 also collapses the pager, and it changes which type page 0 and
     * TYPE_RAIN_BONUS map to.
     */
    private int from;

    /**
     * From the SHOWPOS extra; any value above zero makes loadData open page 4 instead of the page
     * for bonusType.
     */
    private int defaultShowPos = 0;

    @Override
    public Object layout() {
        return R.layout.activity_bonus_create;
    }

    @Override
    public void initParams() {
        // Every read dereferences getExtras(), so the activity needs a non-null extras bundle;
        // absent int keys read as 0.
        chatType = getIntent().getExtras().getInt("CHATTYPE");
        bonusType = getIntent().getExtras().getInt("BONUS_TYPE");
        from = getIntent().getExtras().getInt("FROM");
        isMsgBonus = getIntent().getExtras().getBoolean("MSG_BONUS_DIALOG", false);
        // Unchecked cast; createFragment guards against the null this yields when USERS is
        // missing.
        users = (ArrayList<UserSimple>) getIntent().getExtras().getSerializable("USERS");
        defaultShowPos = getIntent().getExtras().getInt("SHOWPOS");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        view.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // The title shows only in single-page mode, where the tab row is hidden instead.
        tvTitle.setVisibility(chatType == 1 || from == 1 ? View.VISIBLE : View.GONE);
        tvTitle.setText("发红包");
        view.findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MobAgentUtils.addAgent(mContext, "xqd_group_redpacket_record");

                ARouter.getInstance()
                    .build("/tim/BonusRecordActivity")
                    .navigation(mContext);
            }
        });
        vp2 = view.findViewById(R.id.vp2);
        // Swiping is off, so pages change only through selectTab.
        vp2.setUserInputEnabled(false);
        vp2.setPageTransformer(null);
        // One page needs no neighbours kept; with five pages, a limit of 5 keeps every page
        // attached while switching tabs.
        if (chatType == 1 || from == 1) {
            vp2.setOffscreenPageLimit(1);
        } else {
            vp2.setOffscreenPageLimit(5);
        }
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 1:
                        // A clone lets each page set its own BONUS_TYPE without altering the
                        // intent's extras or the other pages' bundles.
                        Bundle bundlePair = (Bundle) getIntent().getExtras().clone();
                        bundlePair.putInt("BONUS_TYPE", getBonusTypeByPos(position));
                        return BonusPairCreateFragment.newInstance(bundlePair);//拼拼红包
                    case 2:
                        Bundle bundle = (Bundle) getIntent().getExtras().clone();
                        bundle.putInt("BONUS_TYPE", getBonusTypeByPos(position));
                        bundle.putBoolean("MSG_BONUS_DIALOG", isMsgBonus);
                        // Substitutes an empty list so the fragment always finds a non-null USERS
                        // entry.
                        if (users == null) {
                            bundle.putSerializable("USERS", new ArrayList<>());
                        } else {
                            bundle.putSerializable("USERS", users);
                        }
                        return BonusAtCreateFragment.newInstance(bundle);
                    case 3:
                        Bundle q = (Bundle) getIntent().getExtras().clone();
                        q.putInt("BONUS_TYPE", getBonusTypeByPos(position));
                        return BonusQuestionCreateFragment.newInstance(q);
                    case 4:
                        // The sponsor page gets only the chat id and name, not the cloned extras,
                        // so it receives no BONUS_TYPE.
                        return BonusSponsorCreateFragment.newInstance(getIntent().getExtras().getString("CHATID"),
                            getIntent().getExtras().getString("CHATNAME"));
                    // Position 0 lands here, and it is the only position that exists in
                    // single-page mode.
                    default:
                        Bundle rb = (Bundle) getIntent().getExtras().clone();
                        rb.putInt("BONUS_TYPE", getBonusTypeByPos(position));
                        return BonusRandomCreateFragment.newInstance(rb);
                }
            }

            @Override public int getItemCount() {
                return chatType == 1 || from == 1 ? 1 : 5;
            }
        };
        vp2.setAdapter(adapter);
        ivNewFlag = view.findViewById(R.id.ivNewFlag);
        view.findViewById(R.id.tabs);
        HorizontalScrollView rootTabs = view.findViewById(R.id.rootTabs);
        rootTabs.setVisibility(chatType == 1 || from == 1 ? View.GONE : View.VISIBLE);
        tvTitleRandom = view.findViewById(R.id.tvTitleRandom);
        tvTitleRain = view.findViewById(R.id.tvTitleRain);
        tvTitleAt = view.findViewById(R.id.tvTitleAt);
        tvTitleQuestion = view.findViewById(R.id.tvTitleQuestion);
        sponsorRedPackTv = view.findViewById(R.id.sponsorRedPackTv);
        //赞助开启
        if(ConversationDressUtil.INSTANCE.getSponsorStatus()==1){
            sponsorRedPackTv.setVisibility(View.VISIBLE);
        }else{
            sponsorRedPackTv.setVisibility(View.GONE);
        }
        tvTitleRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        tvTitleRain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        tvTitleAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_group_redpack_call");
                selectTab(2);
            }
        });
        tvTitleQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap hides the new marker and stores the flag in user preferences;
                // later taps skip the write because the marker is already gone.
                if (ivNewFlag.getVisibility() != View.GONE) {
                    ivNewFlag.setVisibility(View.GONE);
                    SpManager.getUserInstance().putBoolean("HAS_SHOW_BONUS_NEW_TIPS", true);
                }

                MobAgentUtils.addAgent(mContext, "xqd_groupchat_qa");

                selectTab(3);
            }
        });
        sponsorRedPackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_sponsorshipfunds");
                selectTab(4);
            }
        });
    }

    private void selectTab(int position) {
        // Labels are highlighted only when chatType is 2; for other values they keep their current
        // state and only the page changes. For example, position 3 selects tvTitleQuestion and
        // clears the other four labels.
        if (chatType == 2) {
            switch (position) {
                case 1:
                    tvTitleRandom.setSelected(false);
                    tvTitleRain.setSelected(true);
                    tvTitleAt.setSelected(false);
                    tvTitleQuestion.setSelected(false);
                    sponsorRedPackTv.setSelected(false);
                    break;
                case 2:
                    tvTitleRandom.setSelected(false);
                    tvTitleRain.setSelected(false);
                    tvTitleAt.setSelected(true);
                    tvTitleQuestion.setSelected(false);
                    sponsorRedPackTv.setSelected(false);
                    break;
                case 3:
                    tvTitleRandom.setSelected(false);
                    tvTitleRain.setSelected(false);
                    tvTitleAt.setSelected(false);
                    tvTitleQuestion.setSelected(true);
                    sponsorRedPackTv.setSelected(false);
                    break;
                case 4:
                    tvTitleRandom.setSelected(false);
                    tvTitleRain.setSelected(false);
                    tvTitleAt.setSelected(false);
                    tvTitleQuestion.setSelected(false);
                    sponsorRedPackTv.setSelected(true);
                    break;
                default:
                    tvTitleRandom.setSelected(true);
                    tvTitleRain.setSelected(false);
                    tvTitleAt.setSelected(false);
                    tvTitleQuestion.setSelected(false);
                    sponsorRedPackTv.setSelected(false);
                    break;
            }
        }
        //如果当前页面中已经是这个页面了，就不切换了
        if (vp2.getCurrentItem() == position) {
            return;
        }
        // false jumps straight to the page with no smooth-scroll animation.
        vp2.setCurrentItem(position, false);
    }

    @Override
    public void loadData() {
        // For example, SHOWPOS 1 opens page 4 whatever BONUS_TYPE says; SHOWPOS 0 falls back to
        // the page mapped from bonusType.
        if (defaultShowPos > 0) {
            selectTab(4); // 默认进赞助tab
        } else {
            selectTab(getPosByBonusType(bonusType));
        }
    }

    /**
     * Maps pages to type codes: 1 to 15, 2 to 8, 3 to 9. Any other page takes the default:
     * chatType 1 gives 7, else from 1 gives 1, else 2. For example, chatType 2, from 0, page 0
     * gives TYPE_RANDOM_BONUS (2). The sponsor page never calls this method.
     */
    private int getBonusTypeByPos(int pos) {
        switch (pos) {
            case 1:
                return TYPE_PAIR_BONUS;
            case 2:
                return TYPE_AT_BONUS;
            case 3:
                return TYPE_QUESTION_BONUS;
            default:
                if (chatType == 1) {
                    return TYPE_COMMON_BONUS;
                } else {
                    return from == 1 ? TYPE_RAIN_BONUS : TYPE_RANDOM_BONUS;
                }
        }
    }

    /**
     * Reverse mapping for the starting page: 8 goes to 2 and 9 goes to 3. TYPE_RAIN_BONUS (1) goes
     * to page 1, or to page 0 when from is 1. Every other code, including 2, 7 and 15, goes to
     * page 0; for example, bonusType 15 yields 0, not the page that getBonusTypeByPos labels 15.
     */
    private int getPosByBonusType(int bonusType) {
        int pos;
        switch (bonusType) {
            case TYPE_AT_BONUS:
                pos = 2;
                return pos;
            case TYPE_QUESTION_BONUS:
                pos = 3;
                return pos;
            default:
                pos = 0;
                if (TYPE_RAIN_BONUS == bonusType) {
                    pos = from == 1 ? 0 : 1;
                }
                return pos;
        }
    }
}
