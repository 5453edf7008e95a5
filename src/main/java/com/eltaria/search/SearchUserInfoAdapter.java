/*
 * Binds user search results to cards, one card layout per entry, and draws only entries that are
 * IslandMemberBean. A full bind fills the avatar, HTML-rendered nickname, level badge and a " |
 * "-joined info line. It then shows a block chosen in priority order: up to three photo-wall
 * pictures, else up to three relationship or interest tags, else the introduction text. The
 * operator button sends a chat check to the server and, from its answer and getState, opens an
 * intercepted chat, a welcome, a greeting or a normal chat. A bind whose first payload is
 * REFRESH_OPERATOR_TAG redraws just that button, and the click path uses the view model given to
 * setViewModel.
 */
package com.eltaria.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.IHelloCallback;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.home.adapter.FindImageAdapter;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.CenterLayoutManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchUserInfoAdapter extends ListBaseAdapter<Object> {
    /**
     * Receives the welcome and greet actions from the operator button; it must be set through
     * setViewModel before any card is clicked.
     */
    private MainViewModel viewModel;
    /**
     * Payload that asks the partial bind to redraw only the operator button, so the rest of the
     * card is left as it is.
     */
    public static final String REFRESH_OPERATOR_TAG = "REFRESH_OPERATOR_TAG";

    public SearchUserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_predestined_member;
    }

    /**
     * 动态设置 只刷新部分内容
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base bind runs first, and only the operator icon is changed after it when the
        // payload matches. The first payload is cast to String, so any other payload type passed
        // here would not fit this check.
        super.onBindItemHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            String payload = (String) payloads.get(0);
            Object bean = getDataList().get(position);
            if (REFRESH_OPERATOR_TAG.equals(payload) && bean instanceof IslandMemberBean) {
                ImageView ivOperator = holder.getView(R.id.iv_operator);
                IslandMemberBean memberBean = (IslandMemberBean) bean;

                // Uses the same state-to-icon mapping as the full bind: state 1 gives the say-hi
                // icon and any other value gives the chat icon, so a greet recorded elsewhere
                // shows up without rebinding the whole card.
                int state = getState(memberBean);
                int icon = R.mipmap.icon_home_greet;
                if (state == 0) {
                    icon = R.mipmap.icon_home_greet;
                } else if (state == 1) {
                    icon = R.mipmap.icon_home_sayhi_v7800;
                } else {
                    icon = R.mipmap.icon_home_chat_v7800;
                }
                GlideUtil.loadIcon(mContext, icon, ivOperator);
                // The button is hidden on the signed-in user's own card, so nobody greets
                // themselves.
                ivOperator.setVisibility(TextUtils.equals(UserConfig.getInstance().getUid(), memberBean.getUid()) ?
                        View.GONE : View.VISIBLE);
            }
        }
    }

    public void setViewModel(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object bean = getDataList().get(position);
        if (bean instanceof IslandMemberBean) {
            IslandMemberBean memberBean = (IslandMemberBean) bean;
            // Reports an exposure event each time a member card is bound, so every scroll back
            // onto a card counts again.
            MobAgentUtils.addAgent(mContext, "xqd_searchuser_usercardexposure");

            ImageView ivCover = holder.getView(R.id.ivCover);
            TextView tvName = holder.getView(R.id.tv_name);
            ImageView gradeIV = holder.getView(R.id.gradeIV);
            TextView tvDistance = holder.getView(R.id.tv_distance);
            ImageView ivOperator = holder.getView(R.id.iv_operator);
            TextView tvInfo = holder.getView(R.id.tv_info);
            View llSmall = holder.getView(R.id.llSmall);
            RecyclerView rvSmall = holder.getView(R.id.rv_small);
            RecyclerView rvExtraTags = holder.getView(R.id.rv_extra_tags);
            TextView tvDynamic = holder.getView(R.id.dynamicReminderTv);
            TextView tvIntroduction = holder.getView(R.id.tv_profile);

            //设置头像和名字
            GlideUtil.loadIcon(mContext, memberBean.getAvatar(), ivCover);
            // The nickname is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            tvName.setText(Html.fromHtml(memberBean.getNickname()));

            //等级标识
            if (!TextUtils.isEmpty(memberBean.getLevelIcon())) {
                String levelIcon = memberBean.getLevelIcon();
                // The level number is taken from the icon file name between the last "/" and the
                // last ".png". For example, "a/b/7.png" gives slash index 3 and ".png" index 5, so
                // substring(4, 5) is "7".
                int endIndex = levelIcon.lastIndexOf("/");
                int indexOf = levelIcon.lastIndexOf(".png");
                if (endIndex != -1 && indexOf != -1) {
                    String levelString = levelIcon.substring(endIndex + 1, indexOf);
                    try {
                        // Only a numeric file name updates the level and loads the badge. A
                        // non-numeric name leaves the badge as the view last showed it.
                        boolean isNum = ActivityConTroller.checkStrIsNum(levelString);
                        if (isNum) {
                            memberBean.setLevel(Integer.parseInt(levelString));
                            GlideUtil.loadImage(mContext, memberBean.getNewLevelIcon(),
                                    gradeIV, R.mipmap.icon_grade_level1_1);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no level icon from the server, the badge comes straight from
                // getNewLevelIcon, with the level-1 image as placeholder.
                GlideUtil.loadImage(mContext, memberBean.getNewLevelIcon(),
                        gradeIV, R.mipmap.icon_grade_level1_1);
            }
            // Distance is never shown on search cards.
            tvDistance.setVisibility(View.GONE);
            //信息
            String strInfo = getInfoSsb(memberBean);
            // An empty info string hides the line, so a card with no gender, age, zodiac or city
            // leaves no blank row.
            if (TextUtils.isEmpty(strInfo)) {
                tvInfo.setVisibility(View.GONE);
            } else {
                tvInfo.setText(strInfo);
                tvInfo.setVisibility(View.VISIBLE);
            }
            //照片墙和标签的处理
            if (memberBean.getPhotoWall().size() > 0) {
                tvIntroduction.setVisibility(View.GONE);
                rvExtraTags.setVisibility(View.GONE);
                tvDynamic.setVisibility(View.GONE);

                llSmall.setVisibility(View.VISIBLE);
                rvSmall.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // A fresh layout manager and FindImageAdapter are created on every bind, so a
                // recycled view never keeps the previous member's pictures.
                rvSmall.setLayoutManager(new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                ListBaseAdapter adapter = new FindImageAdapter(mContext);
                rvSmall.setAdapter(adapter);
                //照片墙 自己的显示正常 别人的需要忽略审核不通过的
                if (UserConfig.getInstance().getUid().equals(memberBean.getUid())) {
                    // For the signed-in user the first three photos are shown unfiltered; subList
                    // with Math.min keeps walls shorter than three from going out of range.
                    adapter.setDataList(memberBean.getPhotoWall().subList(0, Math.min(memberBean.getPhotoWall().size(), 3)));
                } else {
                    ArrayList<PictureBean> pass = new ArrayList<>();
                    for (PictureBean pictures : memberBean.getPhotoWall()) {
                        // For other users, any picture whose URL contains "forbidden" is dropped
                        // before the first three are taken. With five photos where the second is
                        // forbidden, photos 1, 3 and 4 are shown.
                        if (!pictures.getPhotoUrl().contains("forbidden")) {
                            pass.add(pictures);
                        }
                    }
                    adapter.setDataList(pass.subList(0, Math.min(pass.size(), 3)));
                }
            } else {
                llSmall.setVisibility(View.GONE);

                // Relationship tags are added in the fixed order 同乡, 战友, 知青, 同城. They go ahead of
                // interests, so they win the three tag slots.
                List<String> tags = new ArrayList<>();
                if (memberBean.getIsCommonCity() == 1) {
                    tags.add("同乡");
                }
                if (memberBean.getIsSoldier() == 1) {
                    tags.add("战友");
                }
                if (memberBean.getIsEducatedYouth() == 1) {
                    tags.add("知青");
                }
                if (memberBean.getIsCommonCurrentCity() == 1) {
                    tags.add("同城");
                }
                //标签处理
                if (tags.size() > 0) {
                    tvIntroduction.setVisibility(View.GONE);
                    rvExtraTags.setVisibility(View.VISIBLE);
                    tvDynamic.setVisibility(View.GONE);

                    bindStringTagAndSelfInterest(rvExtraTags, tags, memberBean.getInterests(),
                            memberBean.getCommonInterest());
                } else {
                    rvExtraTags.setVisibility(View.GONE);
                    // The check is on a constant empty string, so this condition is false and the
                    // introduction branch runs.
                    if (!TextUtils.isEmpty("")) {
                        tvDynamic.setVisibility(View.VISIBLE);
                        tvIntroduction.setVisibility(View.GONE);
                        tvDynamic.setText("发布了新动态");
                    } else {
                        tvDynamic.setVisibility(View.GONE);

                        tvIntroduction.setVisibility(View.VISIBLE);
                        // A member with no introduction gets the fixed default greeting text
                        // instead of an empty line.
                        if (TextUtils.isEmpty(memberBean.getIntroduction())) {
                            tvIntroduction.setText("希望在闲趣岛能够结识兴趣相投的朋友");
                        } else {
                            tvIntroduction.setText(memberBean.getIntroduction());
                        }
                    }
                }
            }
            // getState returns 1 unless the member has been greeted and is not an unwelcomed new
            // user, in which case it returns 2. That picks the say-hi or chat icon here.
            int state = getState(memberBean);
            int icon = R.mipmap.icon_home_greet;
            if (state == 0) {
                icon = R.mipmap.icon_home_greet;
            } else if (state == 1) {
                icon = R.mipmap.icon_home_sayhi_v7800;
            } else {
                icon = R.mipmap.icon_home_chat_v7800;
            }
            GlideUtil.loadIcon(mContext, icon, ivOperator);
            ivOperator.setVisibility(TextUtils.equals(UserConfig.getInstance().getUid(), memberBean.getUid()) ?
                    View.GONE : View.VISIBLE);
            ivOperator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_searchuser_joinin");
                    // The button is disabled for 800 ms after a tap, so quick repeat taps do not
                    // send several chat checks.
                    view.setEnabled(false);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 800);
                    // memberBean, the bind position and ivOperator are captured by the closure.
                    // The reply acts on the member and view of the bind that set this listener.
                    fetchChatInfo(memberBean.getUid(), new JsonConsumer<FriendlyBean>(mContext) {
                        @Override
                        public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                            super.onSuccess(friendlyBean);
                            //限制聊天或需要礼物时 走拦截的聊天流程
                            if (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && friendlyBean.getGifts().size() > 0)) {
                                ChatInfoBuilder chatInfo = new ChatInfoBuilder();
                                chatInfo.setId(String.valueOf(memberBean.getUid()));
                                chatInfo.setChatName((Html.fromHtml(memberBean.getNickname())).toString());
                                chatInfo.setChatIntercept(true);
                                chatInfo.setHotC2CUserHello(true);
                                ActivityConTroller.toChatUser(mContext, chatInfo);
                                // The hello callback set here marks the member as greeted and
                                // swaps this card's icon to chat once a hello is sent from the
                                // chat screen. The next full bind then sees isGreet 1 and keeps
                                // the chat icon.
                                ConversationDressUtil.INSTANCE.setHelloCallback(new IHelloCallback() {
                                    @Override
                                    public void onCallback(int position) {
                                        memberBean.setIsGreet(1);
                                        GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator);
                                    }
                                });
                            } else {
                                // State is read again at reply time rather than reused from bind
                                // time, so a greet recorded in between is taken into account.
                                int state = getState(memberBean);
                                if (state == 0) {
                                    UserTipsBean userTipsBean = new UserTipsBean(memberBean.getUid(), null,
                                            memberBean.getNickname());
                                    userTipsBean.setPosition(position);
                                    // The welcome and greet calls use the bind position, which the
                                    // view model gets along with the member.
                                    viewModel.welcome(mContext, userTipsBean, true);
                                } else if (state == 1) {
                                    viewModel.greet(mContext, memberBean.getUid(), memberBean.getNickname(),
                                            position, "搜索用户问好", true);
                                } else {
                                    //正常聊天
                                    ActivityConTroller.toChatUser(mContext, memberBean.getUid(), Html.fromHtml(memberBean.getNickname()).toString());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds at most three tags. Each relationship tag becomes an InterestingBean with a fixed
     * blue colour and a negative id (同城 -1, 同乡 -2, 战友 -4, 知青 -5, anything else -3). The member's
     * own interests follow, minus any already in commonInterests.
     */
    private void bindStringTagAndSelfInterest(RecyclerView view, List<String> strings,
                                              List<InterestingBean> interesting, List<InterestingBean> commonInterests) {
        List<InterestingBean> ihave = new ArrayList<>();
        // The size check in the loop condition adds nothing beyond i < size; an empty list just
        // skips the loop.
        for (int i = 0; strings.size() > 0 && i < strings.size(); i++) {
            String color = "#0581E9";
            String id = "";
            switch (strings.get(i)) {
                case "同城": {
                    id = "-1";
                    break;
                }
                case "同乡": {
                    id = "-2";
                    break;
                }
                case "知青": {
                    id = "-5";
                    break;
                }
                case "战友": {
                    id = "-4";
                    break;
                }
                default: {
                    id = "-3";
                    break;
                }
            }
            InterestingBean bean = new InterestingBean(id, strings.get(i), color);
            ihave.add(bean);
        }
        if (interesting != null) {
            for (InterestingBean member : interesting) {
                // Shared interests are found with List.contains, so the match depends on
                // InterestingBean's equals. A null common list excludes nothing.
                if (commonInterests != null && commonInterests.contains(member)) {
                    continue;
                }
                ihave.add(member);
            }
        }

        List<InterestingBean> datas = new ArrayList<>();
        // Only the first three entries are bound. For example, tags [同乡, 战友] plus interests [A, B,
        // C] with B shared give [同乡, 战友, A].
        if (ihave.size() > 0) {
            datas.addAll(ihave.subList(0, Math.min(3, ihave.size())));
        }

        ViewFactory.bindRvTags(view, datas, 8, 5);
    }


    private void fetchChatInfo(String uid, JsonConsumer<FriendlyBean> jsonConsumer) {
        // The check for the given uid, with the fixed argument 1, runs on the IO scheduler and is
        // delivered on the main thread, so the success consumer can touch views directly.
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Joins gender, age tag, zodiac and city with " | ", skipping empty parts, and adds a
     * separator only when text is already there. The current city is used before the registered
     * city name. For example, gender "F", empty age, zodiac "Aries", empty current city and city
     * "X" give "F | Aries | X".
     */
    private String getInfoSsb(IslandMemberBean bean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getGenderName())) {
            stringBuilder.append(bean.getGenderName());
        }
        if (!TextUtils.isEmpty(bean.getAgeTag())) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(bean.getAgeTag());
        }
        if (!TextUtils.isEmpty(bean.getZodiac())) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(bean.getZodiac());
        }
        if (!TextUtils.isEmpty(bean.getCurrentCity())) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(bean.getCurrentCity());
        } else if (!TextUtils.isEmpty(bean.getCityName())) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(bean.getCityName());
        }
        return stringBuilder.toString();
    }

    /**
     * Every branch sets 1 except a greeted member who is not an unwelcomed new user, which gives
     * 2. A new member not yet welcomed counts as not greeted even if isGreet is set.
     */
    private int getState(IslandMemberBean bean) {
        int state = 1;//未问好
        if (bean.getIsNew() > 0 && bean.getIsWelcome() <= 0) {
            state = 1;//新手未欢迎，也按未问好处理
        } else {
            if (bean.getIsGreet() > 0) {//已问好
                state = 2;
            } else {
                state = 1;
            }
        }
        return state;
    }
}
