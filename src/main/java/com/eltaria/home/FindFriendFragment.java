/*
 * Shows a paged list of member cards, either recommended (type 1) or latest (type 2), fetched
 * through MainViewModel and drawn by PredestinedMemberAdapter inside a SmartRefreshLayout.
 * Observers registered in initParams receive every result: the friends observer replaces or
 * appends rows, adds a filter card or a group row, and switches a short filtered recommendation
 * list over to the unfiltered list. For the recommended type, filter conditions come from a stored
 * JSON string or the server, and a ten second countdown that pauses and resumes with the fragment
 * opens the filter dialog once. A tips bar lets the user ask to be shown in or hidden from the
 * list; the result shows one-time dialogs and inserts or removes the user's own card.
 */
package com.eltaria.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.home.adapter.PredestinedMemberAdapter;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.mine.activity.CompleteInfoActivity;
import com.eltaria.net.NetContants;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.opensource.svgaplayer.SVGAParser;

/**
 * Paging, filter and countdown state is kept in fields that the view-model observers, the refresh
 * callbacks and the dialogs all read and change.
 */
public class FindFriendFragment extends BaseFragment {
    /**
     * Values for type, passed in under "TYPE" by newInstance; the recommended type is the default
     * when no argument is given.
     */
    private static final int TYPE_LASTEST = 2;
    private static final int TYPE_RECOMMEND = 1;
    /**
     * Total visible time, in milliseconds, before the countdown opens the filter dialog.
     */
    private static final int DURATION_FILTER = 10 * 1000;
    /**
     * Static, so these two are shared by every instance: startDelayTime marks when a countdown
     * began, and hasDelayTime adds up time already counted before pauses. Example: paused 4000 ms
     * after resuming gives hasDelayTime 4000, so the next resume waits 10000 - 4000 = 6000 ms.
     */
    private static long hasDelayTime;
    private static long startDelayTime;
    private static final int PAGE_START = 1;

    private SmartRefreshLayout srl;
    /**
     * Set once a condition JSON has been parsed; the countdown and the filter dialog both wait for
     * it.
     */
    private boolean hasParseCondition;

    private PredestinedMemberAdapter predestinedMemberAdapter;
    private TextView tvTips, tvTipsBtn;
    private RecyclerView lrv;
    private Handler handler;
    private Runnable filterTask;
    private MainViewModel viewModel;
    private IslandViewModel islandViewModel;
    /**
     * currentPage is the page number sent to the server and goes back to 1 when the unfiltered
     * list starts; currentPageTotal counts pages shown overall and is not reset then, so it alone
     * decides replace versus append and where extra rows go.
     */
    private int currentPage = PAGE_START;
    private int currentPageTotal = 1;
    private View llShowTips;
    /**
     * True once a filter is chosen, from the server's is_set flag or the filter dialog; it selects
     * the full filter request and keeps the countdown from starting.
     */
    private boolean isSet;
    private String filterYear = "";
    // 1 once the filtered results ran short and the unfiltered list is appended
    private int isAll;
    /**
     * Filter values from the condition JSON; optInt leaves them 0 when a key is missing.
     */
    private int filterGender, filterInterest;
    /**
     * Cursor for the latest list: the last wake time of the last member received, sent with the
     * next page and reset to 0 on a fresh start.
     */
    private int lastTime;
    private int type = TYPE_RECOMMEND;
    private FindFriendFooter footerView;
    /**
     * Outer refresh layout handed in through refresh(); while it is set, a first page finishes
     * that layout's animation instead of srl's refresh.
     */
    private RefreshLayout srlParent;
    /**
     * Group list from the island view model, inserted among members on later pages.
     */
    private List<IslandBean> islandBeans;
    /**
     * 2 when the condition has common_province set, otherwise the common_city value.
     */
    private int sameCity;
    /**
     * When false, results of the show-me or hide-me request are ignored by its observer.
     */
    private boolean showRecommendTips;

    /**
     * Builds a card from the user's own info and inserts it at the first fully visible row, so it
     * shows up where the list is scrolled to. Returns without change when no row is fully visible
     * (position -1).
     */
    private void checkTranslateThenInsert(final UserInfoBean userInfoBean) {
        if (predestinedMemberAdapter == null) {
            return;
        }

        int itemPosition = ((LinearLayoutManager) lrv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (itemPosition < 0) {
            return;
        }
        PredestinedMember predestinedMember = new PredestinedMember();
        predestinedMember.setUid(String.valueOf(userInfoBean.getUid()));
        predestinedMember.setNickname(userInfoBean.getNickname());
        predestinedMember.setAvatar(userInfoBean.getAvatar());
        predestinedMember.setGender(userInfoBean.getGender());
        predestinedMember.setAgeTag(userInfoBean.getAgeTag());
        predestinedMember.setZodiac(userInfoBean.getZodiac());
        predestinedMember.setInterestTags(userInfoBean.getInterestTags());
        predestinedMember.setPhotoWall(userInfoBean.getPhotoWall());
        predestinedMemberAdapter.add(itemPosition, predestinedMember);
        // At the top of the list the inserted row would sit at index 0; scrolling there after
        // layout keeps it on screen.
        if (itemPosition == 0) {
            lrv.post(new Runnable() {
                @Override
                public void run() {
                    lrv.scrollToPosition(itemPosition);
                }
            });
        }
    }

    /**
     * Runs after the filter dialog confirms: the footer's no-more text gets a click that reopens
     * the dialog, the paging is reset, and page 1 is requested with the filter values and isAll 0.
     */
    private void filterRefresh() {
        scrollToStart();
        srl.autoRefresh(100);
        footerView.setNoMoreData("已展示所有筛选结果", "\n", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showFilterDialog(null, "页面最底部");
            }
        });
        initStartPage();
        viewModel.getRecommendFriends(mContext, currentPage, isAll, filterGender, filterInterest, filterYear, sameCity, 0, 0, 0);
    }

    /**
     * Ends whichever animation the last request started; it runs before the page counters advance,
     * so currentPageTotal still describes the page just received. The no-more state is set only
     * while isAll is 1, so the latest list and an unfiltered recommendation list (both keep isAll
     * 0) never mark the end here.
     */
    private void finishAnim(boolean isLoadMoreEnd) {
        // First page: when an outer layout started the refresh, that layout is finished and srl
        // only takes the no-more flag.
        if (currentPageTotal == PAGE_START) {
            if (srlParent != null) {
                if (srl != null) {
                    if (isAll == 1) {
                        srl.setNoMoreData(isLoadMoreEnd);
                    }
                }
                srlParent.finishRefresh();
            } else {
                if (srl != null) {
                    if (isLoadMoreEnd && isAll == 1) {
                        srl.finishRefreshWithNoMoreData();
                    } else {
                        srl.finishRefresh();
                    }
                }
            }
        } else {
            if (srl != null) {
                if (isLoadMoreEnd && isAll == 1) {
                    srl.finishLoadMoreWithNoMoreData();
                } else {
                    srl.finishLoadMore();
                }
            }
        }
    }

    /**
     * Starts over from the first page in the filtered phase and clears the no-more state so
     * load-more works again.
     */
    private void initStartPage() {
        isAll = 0;
        currentPage = PAGE_START;
        currentPageTotal = PAGE_START;
        lastTime = 0;
        srl.setNoMoreData(false);
    }

    /**
     * Decodes an animation from the app's assets and plays it in the given view; on error the view
     * is left as it was.
     */
    private void loadSvga(final SVGAImageView svgaIv, String svgaUrl) {
        new SVGAParser(mContext).decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaIv.setImageDrawable(new SVGADrawable(videoItem));
                svgaIv.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The arguments are read back in initParams.
     */
    public static FindFriendFragment newInstance(int type, boolean showRecommendTips) {
        FindFriendFragment findFriendFragment = new FindFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putBoolean("SHOW_RECOMMEND_TIPS", showRecommendTips);
        findFriendFragment.setArguments(bundle);
        return findFriendFragment;
    }

    /**
     * Only the JSONObject constructor can throw here, so malformed data changes no field and
     * leaves hasParseCondition as it was. Missing keys give 0 or an empty age string.
     */
    private void parseCondition(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            filterGender = obj.optInt("gender");
            filterYear = obj.optString("age");
            filterInterest = obj.optInt("interest");
            sameCity = obj.optInt("common_province");
            isSet = obj.optInt("is_set") > 0;
            // The province flag takes precedence over the city value.
            if (sameCity > 0) {
                sameCity = 2;
            } else {
                sameCity = obj.optInt("common_city");
            }
            hasParseCondition = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending dialog task and adds the time since startDelayTime to hasDelayTime, so
     * the next start waits only for what is left.
     */
    private void pauseCountTime() {
        if (type != TYPE_RECOMMEND) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(filterTask);
            hasDelayTime += System.currentTimeMillis() - startDelayTime;
        }
    }

    /**
     * Picks the request for the current type. A recommendation with a filter sends every filter
     * value, otherwise only page and isAll; the latest list sends the lastTime cursor.
     */
    private void refreshOrLoadMore() {
        if (type == TYPE_RECOMMEND) {
            if (isSet) {
                viewModel.getRecommendFriends(mContext, currentPage, isAll, filterGender, filterInterest, filterYear, sameCity, 0, 0, 0);
            } else {
                viewModel.getRecommendFriends(mContext, currentPage, isAll, 0);
            }
        } else {
            viewModel.getLastestFriends(mContext, currentPage, lastTime);
        }
    }

    /**
     * The selected state decides what the next click on the button sends: selected asks to be
     * shown (status 0, or profile completion first), unselected asks to be hidden (status 1).
     */
    private void refreshTips(boolean opened) {
        if (!opened) {
            tvTipsBtn.setSelected(false);
            tvTips.setText("我很害羞，不让别人看到自己");
            tvTipsBtn.setText("确认");
        } else {
            tvTipsBtn.setSelected(true);
            tvTips.setText("我喜欢交朋友，想出现在这里");
            tvTipsBtn.setText("开启");
        }
    }

    /**
     * Removes the first row whose uid matches the current user; rows that are not member cards,
     * such as the filter card or group rows, are skipped.
     */
    private void removeSelf() {
        if (predestinedMemberAdapter == null || predestinedMemberAdapter.getDataList().isEmpty()) {
            return;
        }

        for (int i = 0; i < predestinedMemberAdapter.getDataList().size(); i++) {
            Object item = predestinedMemberAdapter.getDataList().get(i);
            if (!(item instanceof PredestinedMember)) {
                continue;
            }
            IslandMemberBean member = (PredestinedMember) item;
            if (TextUtils.equals(UserConfig.getInstance().getUid(), member.getUid())) {
                predestinedMemberAdapter.remove(i);
                break;
            }
        }
    }

    /**
     * The info arrives through the user-info observer, which hands it to checkTranslateThenInsert.
     */
    private void requestSelfInfoThenInsert() {
        viewModel.getUserInfo(mContext);
    }

    private void scrollToStart() {
        if (lrv == null) {
            return;
        }
        lrv.scrollToPosition(0);
        if (srl == null) return;
        srl.closeHeaderOrFooter();
    }

    /**
     * Title and logged event both follow isClickOpen, which the caller takes from the tips
     * button's selected state.
     */
    private void showCloseDialog(boolean isClickOpen) {
        ADialog.ABuilder aBuilder = ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_confirm1)
                .width(0.8f)
                .viewText(R.id.tv_title, isClickOpen ? "想出现在这里" : "不想出现在这里")
                .viewText(R.id.tv_desc, "可以去【我的】-【设置】-找朋友曝光 设置");

        aBuilder.viewOnClickDismissListener(R.id.iv_confirm, new OnClickDismissListener() {
            @Override
            public void onClick(View dialog, View view) {
                MobAgentUtils.addAgent(mContext, isClickOpen ? "xqd_findriend_like_friends_close_know" : "xqd_findriend_notpeople_seeme_close_know");
            }
        }).show();
    }

    /**
     * Shown at most once: the flag is written on dismiss, so any way of closing the dialog counts
     * as seen.
     */
    private void showDisRecommendSuccessDialog() {
        if (SpManager.getUserInstance().getBoolean("DIS_RECOMMEND_SUCCESS_DIALOG")) {
            return;
        }

        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_recommend_show)
                .width(0.8f)
                .viewVisible(R.id.tvDesc, View.GONE)
                .viewText(R.id.tvTitle, "害羞的你不会出现在这里啦，\n不过你可以主动和朋友们打招呼聊天哦~")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController dismissController) {
                        loadSvga((SVGAImageView) root.findViewById(R.id.siv), "shy.svga");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        SpManager.getUserInstance().putBoolean("DIS_RECOMMEND_SUCCESS_DIALOG", true);
                    }
                })
                .show();
    }

    /**
     * Only the recommended list shows the dialog, and only while resumed. The callback stores the
     * chosen values, sets isSet and reloads from page 1; distance and the two intention values are
     * not used here.
     */
    private void showFilterDialogInternal(String agentDesc, final String pageName) {
        if (type != TYPE_RECOMMEND || !isResumed()) {
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_makefriends_show", new Pair<>("pagename", pageName));
        FilterDialog filterDialog = new FilterDialog(mContext, filterGender, filterInterest, filterYear, sameCity, new FilterDialog.Callback() {
            @Override
            public void callback(int gender, int interest, String age, final int city, int distance, int genderIntention, int friendIntention) {
                filterGender = gender;
                filterInterest = interest;
                filterYear = age;
                sameCity = city;
                isSet = true;
                filterRefresh();
            }
        });
        filterDialog.showFilterDialog(agentDesc, pageName, isSet, new OnShowListener() {
            @Override
            public void onShow(View dialog, final DismissController dismissController) {
                // Posted to run once the dialog is laid out; if the fragment is no longer resumed
                // by then the dialog is closed again.
                dialog.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed()) {
                            dismissController.dismissDialog();
                            return;
                        }
                        // Recording MAIN_FILTER_AUTO stops every later countdown from starting,
                        // and removing the pending task keeps the timed dialog from following one
                        // opened by hand.
                        SpManager.getUserInstance().putBoolean("MAIN_FILTER_AUTO", true);
                        if (handler != null && filterTask != null) {
                            handler.removeCallbacks(filterTask);
                        }
                    }
                });
            }
        });
    }

    /**
     * Status 0 leads to the shown-in-list dialogs, any other value to the hidden dialog.
     */
    private void showRecommendDialog(int status) {
        if (status == 0) {
            showRecommendSuccessDialog(0);
        } else {
            showDisRecommendSuccessDialog();
        }
    }

    /**
     * Two steps: step 0 is the success dialog with an animation, step 1 asks for a clear personal
     * photo. Each step's seen flag is written on dismiss; a seen step 0 jumps to step 1, and a
     * seen step 1 shows nothing.
     */
    private void showRecommendSuccessDialog(final int step) {
        if (step == 0 && SpManager.getUserInstance().getBoolean("RECOMMEND_SUCCESS_DIALOG")) {
            showRecommendSuccessDialog(1);
            return;
        }

        if (step == 1 && SpManager.getUserInstance().getBoolean("RECOMMEND_SUCCESS_AVATAR_DIALOG")) {
            return;
        }

        if (step == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_findfriend_photo_notice");
        }

        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_recommend_show)
                .width(0.8f)
                .viewVisible(R.id.tvDesc, step == 0 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tvTitle, step == 0 ? "恭喜你将会出现在这里\n让更多朋友认识你" : "上传真人清晰的个人照片\n更容易获得岛友青睐哦~")
                .viewText(R.id.tvDesc, step == 0 ? "（完善资料、提升等级可以增加曝光机会哦~）" : "")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController dismissController) {
                        if (step == 0) {
                            loadSvga((SVGAImageView) root.findViewById(R.id.siv), "happy.svga");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        if (step == 0) {
                            showRecommendSuccessDialog(1);
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        if (step == 0) {
                            SpManager.getUserInstance().putBoolean("RECOMMEND_SUCCESS_DIALOG", true);
                        } else {
                            SpManager.getUserInstance().putBoolean("RECOMMEND_SUCCESS_AVATAR_DIALOG", true);
                        }
                    }
                })
                .show();
    }

    /**
     * Starts the countdown only for the recommended list, after conditions are parsed, while
     * resumed, with no filter set and before the dialog has ever been auto-shown. Called from
     * onResume and again when conditions arrive, since they may not be parsed at the first resume.
     */
    private void startCountTime() {
        if (type != TYPE_RECOMMEND) {
            return;
        }
        if (!hasParseCondition) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        if (isSet) {
            return;
        }
        if (SpManager.getUserInstance().getBoolean("MAIN_FILTER_AUTO")) {
            return;
        }

        startDelayTime = System.currentTimeMillis();
        if (filterTask == null) {
            filterTask = new Runnable() {
                @Override
                public void run() {
                    showFilterDialog("还没找到合适的？筛选一下，帮你快速找到“意中人”", "10S钟弹窗");
                }
            };
        }
        // Created lazily, so it posts to the thread that first starts the countdown.
        if (handler == null) {
            handler = new Handler();
        }
        // Waits only for the remaining time; when hasDelayTime already reaches 10000 the delay is
        // zero or less and the task runs without waiting.
        handler.postDelayed(filterTask, DURATION_FILTER - hasDelayTime);
    }

    /**
     * Reads the arguments and registers every observer; the rest of the class only sends requests,
     * and their results come back through these callbacks.
     */
    @Override
    public void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE", TYPE_RECOMMEND);
            showRecommendTips = bundle.getBoolean("SHOW_RECOMMEND_TIPS", false);
        }

        islandViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        // Groups are fetched before each page from the third on (see onLoadMore), so their arrival
        // triggers the next friend request.
        islandViewModel.getRecommendGroupListObservable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> islandBeans) {
                FindFriendFragment.this.islandBeans = islandBeans;
                refreshOrLoadMore();
            }
        });

        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                checkTranslateThenInsert(userInfoBean);
            }
        });
        // Shows the new state in the tips bar and the matching dialog, then inserts the user's own
        // card for status 0 or removes it otherwise.
        viewModel.getRecommendOrNotObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (!showRecommendTips) {
                    return;
                }

                refreshTips(integer > 0);
                showRecommendDialog(integer);
                if (integer == 0) {
                    requestSelfInfoThenInsert();
                } else {
                    removeSelf();
                }
            }
        });
        viewModel.getGreetObservable().observe(this, new Observer<GreetBean>() {
            @Override
            public void onChanged(GreetBean greetBean) {
                int integer = greetBean.getPosition();
                // Positions outside the current list (-1, or past it after a refresh) and rows that
                // are not members are dropped.
                if (predestinedMemberAdapter == null || integer < 0 || integer >= predestinedMemberAdapter.getDataList().size()
                        || !(predestinedMemberAdapter.getDataList().get(integer) instanceof PredestinedMember)) {
                    return;
                }
                PredestinedMember predestinedMember = (PredestinedMember) predestinedMemberAdapter.getDataList().get(integer);
                predestinedMember.setIsGreet(1);
                predestinedMemberAdapter.set(integer, predestinedMember, "REFRESH_OPERATOR_TAG");
            }
        });
        // Same bounds and row-type check as the greet observer; the row is marked welcomed and
        // greeted, rebound with a payload tag, and a remote welcome animation is played.
        viewModel.getWelcomeObservable().observe(this, new Observer<UserTipsBean>() {
            @Override
            public void onChanged(UserTipsBean integer) {
                if (predestinedMemberAdapter == null || integer.getPosition() < 0 || integer.getPosition() >= predestinedMemberAdapter.getDataList().size()
                        || !(predestinedMemberAdapter.getDataList().get(integer.getPosition()) instanceof PredestinedMember)) {
                    return;
                }

                PredestinedMember predestinedMember = (PredestinedMember) predestinedMemberAdapter.getDataList().get(integer.getPosition());
                predestinedMember.setIsWelcome(1);
                predestinedMember.setIsGreet(1);
                predestinedMemberAdapter.set(integer.getPosition(), predestinedMember, "REFRESH_OPERATOR_TAG");
                SvgaUtil.displaySvg(mContext, new SvgaBean(NetContants.getRemoteFileUrl() + getString(R.string.remote_file_url_chat_welcome), null));
            }
        });

        // Parsing comes first because startCountTime waits for hasParseCondition.
        viewModel.getConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                parseCondition(data);
                startCountTime();
            }
        });
        // Applies each page of members. Example of the switch to the unfiltered list: a filtered
        // page 1 returning 5 members sets both counters to 2, then isAll becomes 1, currentPage
        // goes back to 1 and a "TryOtherFilter" row is added; the next load-more then fetches
        // unfiltered page 1 and appends it.
        viewModel.getFriendsObservable().observe(this, new Observer<FriendsResult>() {
            @Override
            public void onChanged(FriendsResult friendsResult) {
                // A failed request only stops the animation and keeps the no-more state off.
                if (friendsResult == null) {
                    finishAnim(false);
                    return;
                } else {
                    List<PredestinedMember> members = friendsResult.getLists();
                    if (type == TYPE_LASTEST) {
                        if (!members.isEmpty()) {
                            lastTime = members.get(members.size() - 1).getLastWakeTime();
                        }
                    }
                    // A first page replaces the list, except in the unfiltered phase of a
                    // recommendation, where it is appended after the "TryOtherFilter" row.
                    if (currentPageTotal == PAGE_START && (type != TYPE_RECOMMEND || isAll == 0)) {
                        predestinedMemberAdapter.setDataList(members);
                    } else {
                        predestinedMemberAdapter.addAll(members);
                    }

                    // Extra rows go only on pages after the first that bring more than 3 members:
                    // the second page of an unfiltered recommendation gets the filter card at the
                    // end, other pages get the group row after their third new member. Example: 20
                    // rows plus 10 new gives size 30, insert at 30 - (10 - 3) = 23, just after
                    // rows 20 to 22.
                    if (currentPageTotal > PAGE_START && members.size() > 3) {
                        if (type == TYPE_RECOMMEND && !isSet && currentPageTotal == 2) {
                            predestinedMemberAdapter.add("Filter");
                        } else {
                            if (islandBeans != null && !islandBeans.isEmpty()) {
                                predestinedMemberAdapter.add(predestinedMemberAdapter.getDataList().size() - (members.size() - 3), islandBeans);
                            }
                        }
                    }
                    finishAnim(members.isEmpty());

                    // An empty page leaves both counters unchanged, so the same page is asked for
                    // again next time.
                    if (!members.isEmpty()) {
                        currentPage++;
                        currentPageTotal++;
                    }

                    // Fewer than 8 filtered results switch to the unfiltered list. If nothing has
                    // been shown yet (the first filtered page came back empty), the unfiltered
                    // page is fetched at once and the guide check is skipped.
                    if (type == TYPE_RECOMMEND && isSet && isAll == 0 && members.size() < 8) {
                        currentPage = PAGE_START;
                        isAll = 1;
                        predestinedMemberAdapter.add("TryOtherFilter");
                        if (currentPageTotal == PAGE_START) {
                            refreshOrLoadMore();
                            return;
                        }
                    }
                }
                // The task guide is checked only after recommended pages.
                if (type == TYPE_LASTEST) {
                    return;
                }
                startNewTask(1000);
            }
        });
    }

    /**
     * Wires the tips bar, the list with its adapter callbacks, and the refresh layout's refresh
     * and load-more listeners.
     */
    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        llShowTips = v.findViewById(R.id.ll_show_tips);
        // Closing the tips bar records that it was shown, hides it and explains where to change
        // the setting.
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                MobAgentUtils.addAgent(mContext, "xqd_findriend_not_people_seeme_close");
                SpManager.getUserInstance().putBoolean("HAS_SHOW_FIND_FRIEND_RECOMMEND_TIPS", true);
                llShowTips.setVisibility(View.GONE);
                showCloseDialog(tvTipsBtn.isSelected());
            }
        });
        llShowTips.setVisibility(View.GONE);
        tvTips = v.findViewById(R.id.tvTips);
        tvTipsBtn = v.findViewById(R.id.tv_open);
        // Starting state comes from the profile state or the stored SHOW_IN_RECOMMEND_LIST
        // setting.
        refreshTips(CommonUserInfoUtil.getState() > 0 || UserConfig.getInstance().getInt("SHOW_IN_RECOMMEND_LIST") > 0);
        tvTipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!v.isSelected()) {
                    MobAgentUtils.addAgent(mContext, "xqd_findfriend_mine_close");
                    viewModel.recommendOrNot(mContext, 1);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_findfriend_mine_open");
                    // With a nonzero profile state, the profile screen is opened first;
                    // onActivityResult sends the request once it returns with state 0.
                    if (CommonUserInfoUtil.getState() > 0) {
                        startActivityForResult(new Intent(mContext, CompleteInfoActivity.class), 1000);
                    } else {
                        viewModel.recommendOrNot(mContext, 0);
                    }
                }
            }
        });

        lrv = v.findViewById(com.eltaria.tim.R.id.recyclerView);
        lrv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        predestinedMemberAdapter = new PredestinedMemberAdapter(mContext, "0", type);
        predestinedMemberAdapter.setOnFilterListener(new PredestinedMemberAdapter.OnFilterListener() {
            @Override
            public void onClickFilter() {
                showFilterDialog(null, "推荐筛选卡片");
            }
        });
        // Only member cards open the user detail screen; filter cards and group rows are ignored.
        predestinedMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Object object = predestinedMemberAdapter.getDataList().get(position);
                if (object == null || !(object instanceof PredestinedMember)) {
                    return;
                }
                PredestinedMember predestinedMember = (PredestinedMember) object;
                MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view", new Pair<String, String>("uid", predestinedMember.getUid()));
                ActivityConTroller.toUserDetail(mContext, predestinedMember.getUid());
            }
        });
        predestinedMemberAdapter.setViewModel(viewModel);
        lrv.setAdapter(predestinedMemberAdapter);

        srl = v.findViewById(R.id.srl);
        footerView = (FindFriendFooter) srl.getRefreshFooter().getView();
        // Pull-to-refresh is enabled only for the latest list; the recommended list reloads
        // through refresh() or filterRefresh().
        srl.setEnableRefresh(type == TYPE_LASTEST);
        // Restores the plain no-more footer text, which filterRefresh may have replaced, then
        // reloads from page 1.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                srl.autoRefresh(80);
                footerView.setNoMoreData("没有更多数据了", "\n", null);
                initStartPage();
                refreshOrLoadMore();
            }
        });
        // The second page is requested directly; for any other page the group list is fetched
        // first and its observer requests the members.
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (currentPageTotal == 2) {
                    refreshOrLoadMore();
                } else {
                    islandViewModel.getRecommendGroupList(mContext, false, 0);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_find_friend;
    }

    /**
     * The recommended list always starts with the unfiltered first page; filter conditions are
     * then read from the stored JSON, or requested from the server when none is stored.
     */
    @Override
    public void loadData() {
        if (type != TYPE_LASTEST) {
            viewModel.getRecommendFriends(mContext, currentPage, isAll, 0);
            String data = SpManager.getUserInstance().getString("FILTER_CONDITION");
            if (TextUtils.isEmpty(data)) {
                viewModel.getCondition(mContext);
            } else {
                parseCondition(data);
            }
        } else {
            viewModel.getLastestFriends(mContext, currentPage, lastTime);
        }
    }

    /**
     * Request 1000 is the profile screen opened from the tips button; the show-me request is sent
     * only when it returns OK and the profile state is now 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && CommonUserInfoUtil.getState() == 0) {
                viewModel.recommendOrNot(mContext, 0);
            }
        }
    }

    /**
     * Pausing the countdown here and restarting it in onResume means only resumed time counts
     * toward the ten seconds.
     */
    @Override
    public void onPause() {
        pauseCountTime();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addPageAgent(mContext, "xqd_makefriends_page_new", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_makefriends_leftpage_new", pageId);
    }

    /**
     * A non-null outer layout reloads page 1 directly and is kept so finishAnim ends its
     * animation; null starts the inner refresh, which goes through onRefresh.
     */
    public void refresh(RefreshLayout refreshLayout) {
        srlParent = refreshLayout;
        if (refreshLayout != null) {
            initStartPage();
            refreshOrLoadMore();
        } else {
            srl.autoRefresh();
        }
    }

    public void scrollToTop() {
        srl.closeHeaderOrFooter();
        lrv.scrollToPosition(0);
    }

    /**
     * Opens the dialog once conditions are parsed, using the stored JSON when present. Without
     * stored data it only requests conditions; their observer parses them and starts the
     * countdown, so this call does not open the dialog.
     */
    public void showFilterDialog(String agentDesc, final String pageName) {
        if (hasParseCondition) {
            showFilterDialogInternal(agentDesc, pageName);
            return;
        }

        String data = SpManager.getUserInstance().getString("FILTER_CONDITION");
        if (!TextUtils.isEmpty(data)) {
            parseCondition(data);
            showFilterDialogInternal(agentDesc, pageName);
        } else {
            viewModel.getCondition(mContext);
        }
    }

    /**
     * Does nothing unless a guide task is running with id 114 or 115. After the delay it attaches
     * the guide to the first visible row that has a SuperViewHolder and an operator button, then
     * stops.
     */
    public void startNewTask(long delayMs) {
        if (!TaskGuideManager.getInstance().isStart() || (TaskGuideManager.getInstance().getTaskId() != 114 && TaskGuideManager.getInstance().getTaskId() != 115)) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View itemView = null;
                if (lrv == null || lrv.getChildCount() <= 0) {
                    return;
                }

                for (int i = 0; i < lrv.getChildCount(); i++) {
                    itemView = lrv.getChildAt(i);
                    if (!(lrv.getChildViewHolder(itemView) instanceof SuperViewHolder) || itemView.findViewById(R.id.iv_operator) == null) {
                        continue;
                    }
                    // Task 114 points at the operator button and changes its text once the row is
                    // greeted; clicking the highlighted area ends the task.
                    if (TaskGuideManager.getInstance().getTaskId() == 114) {
                        String desc = "和岛友问好吧~";
                        // The greet state is read from the row the guide is attached to.
                        int position = lrv.getChildAdapterPosition(itemView);
                        Object item = position >= 0 && position < predestinedMemberAdapter.getDataList().size() ? predestinedMemberAdapter.getDataList().get(position) : null;
                        if (item instanceof PredestinedMember && ((PredestinedMember) item).getIsGreet() > 0) {
                            desc = "点击聊天吧~";
                        }
                        TaskGuideManager.getInstance().startNewChatUserTask(getActivity(), itemView.findViewById(R.id.iv_operator), desc, new TaskGuideView.OnTaskGuideListener() {
                            @Override
                            public void onClickRect() {
                                TaskGuideManager.getInstance().stopNewTask();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else if (TaskGuideManager.getInstance().getTaskId() == 115) {
                        TaskGuideManager.getInstance().startNewGiveGiftTask(getActivity(), itemView, "点击进入送礼物", null);
                    }
                    break;
                }
            }
        }, delayMs);

    }
}
