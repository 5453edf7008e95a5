/*
 * Shows a home-screen banner naming the followed users whose birthday is today, with their avatars
 * and a button to the birthday gift screen. setData fetches the list on an IO thread and fills the
 * banner on the main thread. The banner stays hidden when there are no entries, or when the user
 * closed it earlier the same day. Closing stores today's date under the birthday_notice key in
 * user preferences, and setData compares that date with today before showing anything. Nicknames
 * are HTML-escaped before they go into the colored markup.
 */
package com.eltaria.home;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeFriendsBirthdayView extends ConstraintLayout {

    FlowLayout flowLayout;
    TextView contentTv;
    TextView sendGiftTv;
    ImageView closeIv;
    ImageView backgroundIv;

    /**
     * Inflates nothing; the layout, background and click handlers are set up only by the
     * AttributeSet constructor.
     */
    public HomeFriendsBirthdayView(@NonNull Context context) {
        super(context);
    }

    public HomeFriendsBirthdayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.layout_home_friends_birthday, this);
        flowLayout = view.findViewById(R.id.flowLayout);
        contentTv = view.findViewById(R.id.contentTv);
        sendGiftTv = view.findViewById(R.id.sendGiftTv);
        closeIv = view.findViewById(R.id.closeIv);
        backgroundIv = view.findViewById(R.id.backgroundIv);

        // An AB value of "A", in any letter case, picks the first background; any other value,
        // including null, picks the second.
        if ("A".equalsIgnoreCase(ABTestUtils.getNewHomeAB())) {
            backgroundIv.setBackgroundResource(R.mipmap.icon_friends_birthday_bg);
        } else {
            backgroundIv.setBackgroundResource(R.mipmap.icon_friends_birthday_bg1);
        }

        sendGiftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_newhome_hybirthday_click");
                ARouter.getInstance().build("/home/FriendsBirthdayGiftActivity")
                        .navigation(getContext());
            }
        });
        // The dismissal lasts for the rest of the current date, because setData hides the banner
        // whenever the stored date equals today.
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SpManager.getUserInstance()
                        .putString("birthday_notice", DateUtil.getCurrentDate());
                setVisibility(GONE);
            }
        });
    }

    // Nicknames are user input and go into HTML markup, so they are escaped
    private static String escapeHtml(String text) {
        // String.valueOf turns a null nickname into the text "null" instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Each call issues a new request; results arrive on the main thread, so the callbacks can
     * touch views directly.
     */
    public void setData() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchFollowersBirthday()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsBirthdayBean>(getContext()) {
                    @Override
                    public void onSuccess(FriendsBirthdayBean bean) throws Exception {
                        super.onSuccess(bean);
                        // Avatars are cleared first, so a repeated call or a later hide never
                        // leaves avatars from an earlier result behind.
                        flowLayout.removeAllViews();
                        String notice_birthday = SpManager.getUserInstance()
                                .getString("birthday_notice");
                        // Checked on every response, so a banner closed today stays hidden even
                        // when new data arrives.
                        if (DateUtil.getCurrentDate().equals(notice_birthday)) {
                            setVisibility(GONE);
                            return;
                        }

                        // Hidden when the count is 0 or there are no entries. A single entry gets
                        // the one-name text whatever the total.
                        if (bean.total == 0 || bean.list == null || bean.list.isEmpty()) {
                            setVisibility(GONE);
                            return;
                        }

                        setVisibility(VISIBLE);

                        // The exposure event is sent only when the banner is actually shown.
                        MobAgentUtils.addAgent(HomeFriendsBirthdayView.this.getContext(), "xqd_newhome_hybirthday_exposure");

                        StringBuilder sb = new StringBuilder();
                        // Example: total 5 with three entries falls to the last branch and renders
                        // the first two names followed by 等5位. Total 2 with two entries renders
                        // two names. Total 3 with two entries also falls to the last branch and
                        // shows the count 3.
                        if (bean.total == 1 || bean.list.size() < 2) {
                            sb.append("今天是好友 ");
                            sb.append("<font color='#FF215D'>");
                            sb.append(escapeHtml(bean.list.get(0).getNickname()));
                            sb.append("</font>");
                            sb.append(" 的生日，赶快送上祝福吧!");
                        } else if (bean.total == 2) {
                            sb.append("今天是好友 ");
                            sb.append("<font color='#FF215D'>");
                            sb.append(escapeHtml(bean.list.get(0).getNickname()));
                            sb.append("</font>");
                            sb.append(" 和 ");
                            sb.append("<font color='#FF215D'>");
                            sb.append(escapeHtml(bean.list.get(1).getNickname()));
                            sb.append("</font>");
                            sb.append(" 的生日，赶快送上祝福吧!");
                        } else {
                            sb.append("今天是好友 ");
                            sb.append("<font color='#FF215D'>");
                            sb.append(escapeHtml(bean.list.get(0).getNickname()));
                            sb.append("</font>");
                            sb.append(" 和 ");
                            sb.append("<font color='#FF215D'>");
                            sb.append(escapeHtml(bean.list.get(1).getNickname()));
                            sb.append("</font>");
                            sb.append(" 等");
                            sb.append(bean.total);
                            sb.append("位好友的生日，赶快送上祝福吧!");
                        }

                        // Html.fromHtml turns the font tags into colored spans; because the names
                        // were escaped, they cannot add tags of their own.
                        contentTv.setText(Html.fromHtml(sb.toString()));


                        if (bean.list == null || bean.list.isEmpty()) {
                            return;
                        }
                        // One avatar is added for each entry in list, however many there are and
                        // whatever total says.
                        for (int i = 0; i < bean.list.size(); i++) {
                            FriendsBirthdayBean.User user = bean.list.get(i);
                            View view = LayoutInflater.from(HomeFriendsBirthdayView.this.getContext())
                                    .inflate(R.layout.layout_home_friends_birthday_avatar, null);
                            ImageView avatarIv = view.findViewById(R.id.avatarIv);
                            GlideUtil.loadIcon(HomeFriendsBirthdayView.this.getContext(), user.getAvatar(), avatarIv);
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each avatar's listener captures its own user, so a tap opens
                                    // that user's detail page by uid.
                                    ActivityConTroller.toUserDetail(HomeFriendsBirthdayView.this.getContext(),
                                            String.valueOf(user.getUid()));
                                }
                            });
                            flowLayout.addView(view);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }


    /**
     * Response model for the birthday request. setData reads total and list directly through the
     * enclosing class, and treats total as a count that can exceed the number of entries in list.
     */
    public static class FriendsBirthdayBean {

        private String desc;
        private List<User> list;
        private int total;

        public String getDesc() {
            return desc;
        }

        public List<User> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setList(List<User> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One birthday entry: uid opens the detail page, avatar fills the avatar row and nickname
         * goes into the banner text.
         */
        public static class User {

            private String avatar;
            private String nickname;
            private int uid;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
