/*
 * Binds a mixed list in which String items become section titles and SearchExperienceBean.ListBean
 * items become user cards, with avatar, tags, info line, introduction and a follow button. A tap
 * on the follow button calls the follow API, flips the item's isFollow flag on success and redraws
 * the list. Each uid seen for the first time is queued. After 1500 ms with no new uid, the handler
 * sends the queue in one exposure request. setSearchSource picks which page name the analytics
 * events carry.
 */
package com.eltaria.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.SearchExperienceBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Items are typed Object so headers and user cards can share one list. An item of any other type
 * is bound without touching the views.
 */
public class SearchRecommendUserAdapter extends ListBaseAdapter<Object> {

    public SearchRecommendUserAdapter(Context context) {
        super(context);
        exposureSet.clear();
        paramsSet.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_recommend_user;
    }
    /**
     * Read at bind time and at click time to choose the analytics page name, so a change only
     * affects rows bound or tapped afterwards. False selects the recommend-follow page name.
     */
    private boolean isSearchSource = false;
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object item = mDataList.get(position);
        if (item instanceof String) {
            TextView tv_title = holder.getView(R.id.tv_title);
            // Recycled holders keep the visibility left by the last item bound, so each branch
            // shows its own view and hides the other.
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText((String) item);
            LinearLayout userInfoLayout = holder.getView(R.id.container);
            userInfoLayout.setVisibility(View.GONE);
        }
        if (item instanceof SearchExperienceBean.ListBean) {
            // Logged on every bind of a user row, including rebinds after scrolling or
            // notifyDataSetChanged. The server exposure below differs: it is sent once per uid.
            MobAgentUtils.addAgent(mContext,"xqd_recommend_exposure",new Pair<>("pagename",isSearchSource?"搜索岛友号列表":"我的推荐关注列表"));
            LinearLayout userInfoLayout = holder.getView(R.id.container);
            userInfoLayout.setVisibility(View.VISIBLE);
            TextView tv_title = holder.getView(R.id.tv_title);
            tv_title.setVisibility(View.GONE);
            UserHeaderView headIV = holder.getView(R.id.headIV);
            SearchExperienceBean.ListBean data = (SearchExperienceBean.ListBean) item;
            headIV.with()
                    .setType(data.getType())
                    .setAvatar(data.getAvatar())
                    .setIsLive(data.getIsLive())
                    .setLiveUrl(data.getLiveUrl())
                    .setUid(String.valueOf(data.getUid()))
                    .setShowVip(data.getShowVip())
                    .setDecoration(data.getAvatarDecoration())
                    .setAvatarStatus(data.getAvatarStatus())
                    .build();
            RecyclerView tags = holder.getView(R.id.tags);
            ViewFactory.bindRvTags(tags, data.getInterestTags());
            TextView isFollowTV = holder.getView(R.id.isFollowTV);
            // isFollow 0 shows the follow icon, and isFollow 1 with isFans 1 shows the mutual
            // icon. Anything else, such as isFollow 1 with isFans 0, shows the followed icon.
            if (data.getIsFollow() == 0) {
                isFollowTV.setBackgroundResource(R.mipmap.icon_user_action_follow);
            } else if (data.getIsFollow() == 1 && data.getIsFans() == 1) {
                isFollowTV.setBackgroundResource(R.mipmap.icon_user_action_interrelation);
            } else {
                isFollowTV.setBackgroundResource(R.mipmap.icon_user_action_followed);
            }
            TextView userNameTV = holder.getView(R.id.userNameTV);
            userNameTV.setText(data.getNickname());
            ImageView gradeIV = holder.getView(R.id.gradeIV);
            GlideUtil.loadImage(mContext, data.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);
            TextView userInfoTV = holder.getView(R.id.userInfoTV);
            // Starts with the gender name and appends each non-empty part after a slash separator,
            // with the zodiac part also prefixed by 属. For example, gender G, age tag A, an empty
            // zodiac and city C give "G / A / C".
            StringBuffer sb = new StringBuffer();
            sb.append(data.getGenderName());
            sb.append(TextUtils.isEmpty(data.getAgeTag()) ? "" : " / " + data.getAgeTag());
            sb.append(TextUtils.isEmpty(data.getZodiac()) ? "" : " / " + "属" + data.getZodiac());
            sb.append(TextUtils.isEmpty(data.getCurrentCity()) ? "" : " / " + data.getCurrentCity());
            userInfoTV.setText(sb.toString());

            // mutate gives this view its own drawable state, so the tint below does not spread to
            // other views sharing the same background resource.
            if (userInfoLayout.getBackground() != null) {
                userInfoLayout.getBackground().mutate();
            }
            // Gender 2 selects the first colour and any other value selects the second.
            userInfoLayout.getBackground().setTint(Color.parseColor(2==data.getGender()?"#FFF3F1":"#ECF6FF"));
            // The card and the avatar both open the detail page, passing the uid as a string.
            userInfoLayout.setOnClickListener(v -> {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(data.getUid()));
            });
            TextView descTV = holder.getView(R.id.descTV);
            // A null or empty introduction shows the fallback sentence. Otherwise the text is
            // wrapped in curly quotes.
            descTV.setText(TextUtils.isEmpty(data.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + data.getIntroduction() + "”");
            headIV.setOnClickListener(v -> {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(data.getUid()));
            });
            TextView recommendReasonTv = holder.getView(R.id.recommendReasonTv);
            // Hiding the view when the reason is empty keeps a recycled row from showing the
            // previous user's reason.
            if(!TextUtils.isEmpty(data.getRecommendReason())){
                recommendReasonTv.setVisibility(View.VISIBLE);
                recommendReasonTv.setText(data.getRecommendReason());
            } else {
                recommendReasonTv.setVisibility(View.GONE);
            }
            isFollowTV.setOnClickListener(v -> {
                // The flag is read at tap time, not at bind time, so it reflects any toggle made
                // by an earlier successful call. A followed user gets a confirm dialog first,
                // while a user not yet followed is followed at once.
                if (data.getIsFollow() != 0) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewText(R.id.titleTV, "是否取消关注?")
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确定")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, (dialog, view) -> {
                                //取消关注
                                RetrofitManager.getRetrofit()
                                        .create(IAppApi.class)
                                        .follow(data.getUid())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String json) {
                                                // The dialog's confirm button calls the same follow
                                                // endpoint as the direct path. Success flips
                                                // isFollow between 0 and 1 and redraws every row,
                                                // which recomputes the icon.
                                                data.setIsFollow(data.getIsFollow() == 0 ? 1 : 0);
                                                notifyDataSetChanged();
                                            }
                                        }, new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                // Only positive error codes show the server message
                                                // as a toast. The return value reports whether the
                                                // code was positive.
                                                if (errorCode > 0) {
                                                    AppToast.showShortText(mContext, errorMsg);
                                                }
                                                return errorCode > 0;
                                            }
                                        });
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                } else {
                    //关注此用户
                    MobAgentUtils.addAgent(mContext,"xqd_recommend_follow",new Pair<>("pagename",isSearchSource?"搜索岛友号列表":"我的推荐关注列表"));
                    // The request runs on the io scheduler and its callbacks on the main thread,
                    // where changing the item and notifying the adapter are allowed.
                    RetrofitManager.getRetrofit()
                            .create(IAppApi.class)
                            .follow(data.getUid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String json) {
                                    // Same toggle as the confirm path: 0 becomes 1 after a first
                                    // follow.
                                    data.setIsFollow(data.getIsFollow() == 0 ? 1 : 0);
                                    notifyDataSetChanged();
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                    if (errorCode > 0) {
                                        AppToast.showShortText(mContext, errorMsg);
                                    }
                                    return errorCode > 0;
                                }
                            });
                }
            });
            // exposureSet keeps every uid already queued, so each uid is reported at most once per
            // adapter. Each new uid cancels the pending message and restarts the 1500 ms timer,
            // batching a burst of binds. For example, uids 5 and 7 bound one second apart produce
            // a single request holding both, 1500 ms after 7 is bound.
            if (!exposureSet.contains(String.valueOf(data.getUid()))) {
                exposureSet.add(String.valueOf(data.getUid()));
                paramsSet.add(String.valueOf(data.getUid()));
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 1500);
            }
        }
    }

    /**
     * Uids already queued for exposure. Outside the constructor this set is never cleared, so it
     * only grows.
     */
    HashSet<String> exposureSet = new HashSet<>();
    /**
     * Uids waiting for the next exposure request. It is emptied after each send.
     */
    HashSet paramsSet = new HashSet();

    /**
     * 记录曝光
     */
    public void recordExposure(Object[] target) {
        Map<String, Object> param = new HashMap<>();
        param.put("userIds", JSON.parseArray(JSON.toJSONString(target)));
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .recordExposure(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        return errorCode > 0;
                    }
                });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * adapter, so handleMessage, and with it the exposure request, starts there. In the code here,
     * 1001 is the only message posted.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Skips the request when nothing is pending. The set is cleared only after its
            // contents have been copied into the array passed to recordExposure.
            if (paramsSet.size() > 0) {
                recordExposure(paramsSet.toArray());
                paramsSet.clear();
            }
        }
    };

    /**
     * Should be called before rows bind if the search page name is wanted for every exposure
     * event.
     */
    public void setSearchSource(boolean searchSource) {
        isSearchSource = searchSource;
    }
}
