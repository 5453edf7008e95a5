/*
 * Fetches users who took part in the same topic and shows them in a bottom dialog, one user per
 * page. showDialog requests the list off the main thread, then on the main thread builds the
 * dialog, fills a ViewPager2 through CommonTopicUserAdapter, and wires the previous and next
 * buttons and the card click. The adapter binds each user's avatar, name, tag and post preview,
 * and its greeting button sends a chat message and then opens the chat. TopicUserBean is the
 * response shape: its hasSameOption flag picks the dialog title and the type label sent with every
 * analytics event, and its text list supplies the greetings.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHelloDynamic;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * showDialog is its only method; each call makes a new request and a new dialog, and nothing is
 * kept between calls.
 */
public class CommonTopicUserDialogUtils {
    /**
     * Nothing is shown when the response lacks a topic or users, or when the request fails,
     * because the error consumer never builds a dialog.
     */
    public static void showDialog(Context context, String topicId) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchRecommendTopicUser(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicUserBean>(context) {
                    @Override
                    public void onSuccess(TopicUserBean topicUserBean) throws Exception {
                        super.onSuccess(topicUserBean);
                        // The topic title is read for every analytics event and for the greeting,
                        // so a null topic stops here before any dialog is built.
                        if (topicUserBean == null || topicUserBean.topic == null) {
                            return;
                        }
                        // An empty list would give the pager no page and make the next-button
                        // bound (size - 1) equal -1, so the dialog only opens with at least one
                        // user.
                        if (topicUserBean.list == null || topicUserBean.list.size() == 0) {
                            return;
                        }
                        // The dialog is full width and pinned to the bottom of the screen; tapping
                        // closeIv dismisses it with no extra listener.
                        ADialog.newBuilder()
                                .with(context)
                                .layoutId(R.layout.dialog_common_topic_user)
                                .width(1.0f)
                                .gravity(Gravity.BOTTOM)
                                .viewOnClickDismissListener(R.id.closeIv, null)
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, DismissController dismissController) {
                                        // Logs the open event once, when the views are fetched.
                                        // The type label is one of two fixed strings chosen by
                                        // hasSameOption, and the prev, next and greeting events
                                        // use the same pair.
                                        MobAgentUtils.addAgent(context, "xqd_community_release_topic_user_recommend",
                                                Pair.create("type", topicUserBean.hasSameOption ? "相同观点" : "相同话题"),
                                                Pair.create("topicname", topicUserBean.topic.getTitle()));
                                        TextView titleTv = view.findViewById(R.id.titleTv);
                                        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
                                        ViewGroup preFl = view.findViewById(R.id.preFl);
                                        ViewGroup nextFl = view.findViewById(R.id.nextFl);

                                        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                                        // The adapter gets dismissController so its greeting
                                        // button can close this dialog. It is attached before
                                        // setDataList fills the pages.
                                        CommonTopicUserAdapter adapter = new CommonTopicUserAdapter(context, dismissController, topicUserBean);
                                        viewPager.setAdapter(adapter);
                                        adapter.setDataList(topicUserBean.list);
                                        adapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View itemView, int position) {
                                                // position is the pager page, which indexes the same
                                                // list passed to setDataList. The card opens the
                                                // post detail for wid and then closes the dialog, so
                                                // the dialog does not stay over the detail screen.
                                                TopicUserBean.UserEntity userEntity = adapter.getDataList().get(position);
                                                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                                        .withString("dynamic_id", userEntity.wid)
                                                        .navigation(context);
                                                dismissController.dismissDialog();
                                            }
                                        });
                                        // The title is one of two fixed strings, chosen by the
                                        // same hasSameOption flag as the analytics label.
                                        titleTv.setText(topicUserBean.hasSameOption ? "跟您有相同观点的岛友" : "共同参与话题的岛友");
                                        preFl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int curPosition = viewPager.getCurrentItem();
                                                // On the first page (0) a hint toast replaces the
                                                // move, and no analytics event is logged.
                                                if (curPosition <= 0) {
                                                    AppToast.showCustomText1(context, "参与更多话题，认识相同兴趣的朋友吧~");
                                                    return;
                                                }
                                                MobAgentUtils.addAgent(context, "xqd_community_release_topic_user_recommend_last",
                                                        Pair.create("type", topicUserBean.hasSameOption ? "相同观点" : "相同话题"),
                                                        Pair.create("topicname", topicUserBean.topic.getTitle()));
                                                // Passing false for smoothScroll makes the page jump
                                                // without animation.
                                                viewPager.setCurrentItem(curPosition - 1, false);
                                            }
                                        });
                                        nextFl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int curPosition = viewPager.getCurrentItem();
                                                // The last index is size - 1. With 3 users the pages
                                                // are 0, 1 and 2, so on page 2 the toast shows and
                                                // the pager stays put.
                                                if (curPosition >= adapter.getDataList().size() - 1) {
                                                    AppToast.showCustomText1(context, "参与更多话题，认识相同兴趣的朋友吧~");
                                                    return;
                                                }
                                                MobAgentUtils.addAgent(context, "xqd_community_release_topic_user_recommend_next",
                                                        Pair.create("type", topicUserBean.hasSameOption ? "相同观点" : "相同话题"),
                                                        Pair.create("topicname", topicUserBean.topic.getTitle()));
                                                // Steps forward one page with no animation, like the
                                                // previous button.
                                                viewPager.setCurrentItem(curPosition + 1, false);
                                            }
                                        });
                                    }
                                })
                                .show();
                    }
                }, new ThrowableConsumer(context) {
                    // Only delegates to the base consumer. Whatever that does with the code and
                    // message, no dialog is built on error.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }


    /**
     * The pager adapter shows one user card per page. It keeps the whole response, not just each
     * UserEntity, because cards need the topic title, the hasSameOption label and the greeting
     * texts.
     */
    public static class CommonTopicUserAdapter extends ListBaseAdapter<TopicUserBean.UserEntity> {
        DismissController dismissController;
        TopicUserBean topicUserBean;

        public CommonTopicUserAdapter(Context context, DismissController dismissController, TopicUserBean topicUserBean) {
            super(context);
            this.dismissController = dismissController;
            this.topicUserBean = topicUserBean;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_common_topic_user;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Fires the same event name as showDialog, on every bind, so this count follows page
            // bindings rather than dialog openings.
            MobAgentUtils.addAgent(mContext, "xqd_community_release_topic_user_recommend",
                    Pair.create("type", topicUserBean.hasSameOption ? "相同观点" : "相同话题"),
                    Pair.create("topicname", topicUserBean.topic.getTitle()));
            TopicUserBean.UserEntity userEntity = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            View helloTv = holder.getView(R.id.helloTv);
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView contentTv = holder.getView(R.id.contentTv);
            TextView tagNameTv = holder.getView(R.id.interestTagTv);
            tagNameTv.setText(userEntity.tagName);
            GlideMediaUtil.loadIcon(mContext, userEntity.avatar, avatarIv);
            nameTv.setText(userEntity.nickname);
            // When work is null, the cover, title and content views are not touched at all.
            if (userEntity.work != null) {
                // Each part is set to GONE when its text is empty, so the card collapses around
                // whatever the post has.
                if (!TextUtils.isEmpty(userEntity.work.cover)) {
                    coverIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, userEntity.work.cover, coverIv);
                } else {
                    coverIv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userEntity.work.title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(userEntity.work.title);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userEntity.work.content)) {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(userEntity.work.content);
                } else {
                    contentTv.setVisibility(View.GONE);
                }
                // The line limits split the space. With both title and content, the title gets 1
                // line and the content 2. A title alone gets 3 lines, and content alone gets 3.
                // With neither, both views are already GONE, so no limit is set.
                if (!TextUtils.isEmpty(userEntity.work.title) && !TextUtils.isEmpty(userEntity.work.content)) {
                    titleTv.setMaxLines(1);
                    contentTv.setMaxLines(2);
                } else if (!TextUtils.isEmpty(userEntity.work.title) && TextUtils.isEmpty(userEntity.work.content)) {
                    titleTv.setMaxLines(3);
                } else if (TextUtils.isEmpty(userEntity.work.title) && !TextUtils.isEmpty(userEntity.work.content)) {
                    contentTv.setMaxLines(3);
                }
            }
            // Greeting flow: log the event, show progress, build a hello message that carries the
            // user's post as a card, send it, and on success open the chat.
            helloTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_topic_user_recommend_seyhello",
                            Pair.create("type", topicUserBean.hasSameOption ? "相同观点" : "相同话题"),
                            Pair.create("topicname", topicUserBean.topic.getTitle()));
                    // Both send callbacks cancel this progress, so it stays up until the chat kit
                    // answers.
                    ProgressDialog.show(mContext, false);
                    MessageHelloDynamic messageHelloDynamic = new MessageHelloDynamic();
                    MessageDynamic currDynamic = new MessageDynamic();
                    // Reads work only when present, like the binding code above.
                    if (userEntity.work != null) {
                        // work.id is an int and is stored in the message as a string id.
                        currDynamic.setDynamicId(String.valueOf(userEntity.work.id));
                        currDynamic.setTitle(userEntity.work.title);
                        currDynamic.setContent(userEntity.work.content);
                        currDynamic.setIcon(userEntity.work.cover);
                        currDynamic.setContentType(userEntity.work.type);
                        currDynamic.setContentUnType(userEntity.work.unType);
                    }
                    messageHelloDynamic.setMessageDynamic(currDynamic);
                    // Picks one greeting at random from the server texts; the list starts empty,
                    // and nextInt(0) throws IllegalArgumentException, so no text is set when the
                    // list is null or empty.
                    if (topicUserBean.text != null && !topicUserBean.text.isEmpty()) {
                        messageHelloDynamic.setText(topicUserBean.text.get(new Random().nextInt(topicUserBean.text.size())));
                    }
                    // The flag and topic title travel inside the message alongside the post card
                    // and the greeting text.
                    messageHelloDynamic.setHasSameOption(topicUserBean.hasSameOption);
                    messageHelloDynamic.setTopicname(topicUserBean.topic.getTitle());
                    MessageInfo messageInfo = MessageInfoUtil.buildHelloMessageDynamic(messageHelloDynamic);
                    // Sends a one-to-one message to uid; the nickname is passed with it.
                    C2CChatManagerKit.sendMessage(messageInfo, userEntity.uid, userEntity.nickname, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // On success the progress is hidden and the recommendation dialog is
                            // closed before the chat screen for this user opens.
                            ProgressDialog.cancel();
                            dismissController.dismissDialog();
                            ChatInfoBuilder chatInfo = new ChatInfoBuilder();
                            chatInfo.setId(String.valueOf(userEntity.uid));
                            chatInfo.setChatName(userEntity.nickname);
                            ActivityConTroller.toChatUser(mContext, chatInfo);
                        }

                        @Override
                        public void onError(String module, int code, String desc) {
                            // On error only the progress is hidden. The dialog stays open and no
                            // message is shown.
                            ProgressDialog.cancel();
                        }
                    });
                }
            });
        }

    }


    /**
     * Response of fetchRecommendTopicUser. It and its nested types are Serializable.
     */
    public static class TopicUserBean implements Serializable {
        public TopicEntity topic;
        /**
         * Chooses between the two title strings and the two analytics type labels.
         */
        public boolean hasSameOption;
        /**
         * Candidate greetings; one is picked at random on each greeting tap.
         */
        public List<String> text = new ArrayList<>();
        /**
         * The users shown, one per pager page, in this order.
         */
        public List<UserEntity> list;

        public static class UserEntity implements Serializable {
            /**
             * The receiver id for the greeting and the id of the chat that opens afterwards.
             */
            public String uid;
            public String avatar;
            public String nickname;
            public int gender;
            public boolean hasSameOption;
            public String tagId;
            public String tagName;
            public int score;
            public int replyRate;
            /**
             * Preview of one post. It may be null, and both the card binding and the greeting
             * check for that.
             */
            public WorkEntity work;
            /**
             * Passed as dynamic_id when the card itself is tapped. It is separate from work.id,
             * which goes into the greeting message.
             */
            public String wid;

            /**
             * All six fields are copied into the greeting's MessageDynamic; cover, title and
             * content also fill the card.
             */
            public static class WorkEntity implements Serializable {
                public int id;
                public int type;
                public String title;
                public String cover;
                public String content;
                public int unType;
            }

        }
    }
}
